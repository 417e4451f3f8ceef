// Stand-in for an IBM MQ queue manager (see README): an embedded ActiveMQ broker named after the
// queue manager, listening on 127.0.0.1, that answers the queue inquiry (PCF command 13) which
// com.ibm.mq.pcf.PCFAgent puts on SYSTEM.ADMIN.COMMAND.QUEUE.
//
// Usage: StandInQueueManager NAME PORT [TYPE:QUEUE ...], TYPE one of QLOCAL QMODEL QALIAS QREMOTE QCLUSTER
package standin;

import java.util.Map;
import java.util.TreeMap;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;

public final class StandInQueueManager {

    /** queue types by definition keyword, as PCF parameter 20 gives them */
    private static final Map<String, Integer> TYPES = Map.of("QLOCAL", 1, "QMODEL", 2, "QALIAS", 3, "QREMOTE", 6, "QCLUSTER", 7);

    private StandInQueueManager() {
    }

    public static void main(String[] args) throws Exception {
        Map<String, Integer> queues = new TreeMap<>();
        for (int i = 2; i < args.length; i++) {
            String[] definition = args[i].split(":", 2);
            queues.put(definition[1], TYPES.get(definition[0]));
        }
        BrokerService broker = start(args[0], Integer.parseInt(args[1]), queues);
        System.out.println("Queue manager " + args[0] + " listening on 127.0.0.1:" + args[1] + " with queues " + queues);
        broker.waitUntilStopped();
    }

    /**
     * Starts the queue manager with the given queues (name to type) and the two system queues.
     */
    public static BrokerService start(String name, int port, Map<String, Integer> definitions) throws Exception {
        Map<String, Integer> queues = new TreeMap<>(definitions);
        queues.put("SYSTEM.ADMIN.COMMAND.QUEUE", 1);
        queues.put("SYSTEM.DEFAULT.MODEL.QUEUE", 2);
        BrokerService broker = new BrokerService();
        broker.setBrokerName(name);
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.addConnector("tcp://127.0.0.1:" + port);
        broker.start();
        Connection connection = new ActiveMQConnectionFactory("vm://" + name + "?create=false").createConnection();
        connection.start();
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        MessageProducer replies = session.createProducer(null);
        session.createConsumer(session.createQueue("SYSTEM.ADMIN.COMMAND.QUEUE")).setMessageListener(request -> {
            try {
                answer(session, replies, (MapMessage) request, queues);
            } catch (JMSException e) {
                e.printStackTrace();
            }
        });
        return broker;
    }

    /**
     * Answers an inquiry of the queues whose name matches parameter 2016 ("*", a prefix ending in
     * "*", or a name) and whose type is parameter 20 (1001 for all): one reply a queue, with its
     * name (2016) and type (20). None found gives reason 2085.
     */
    private static void answer(Session session, MessageProducer replies, MapMessage request, Map<String, Integer> queues)
            throws JMSException {
        String pattern = request.getString("2016");
        int type = request.getInt("20");
        MapMessage reply = null;
        for (Map.Entry<String, Integer> queue : queues.entrySet()) {
            boolean nameMatches = pattern.endsWith("*")
                    ? queue.getKey().startsWith(pattern.substring(0, pattern.length() - 1))
                    : queue.getKey().equals(pattern);
            if (request.getIntProperty("command") == 13 && nameMatches && (type == 1001 || type == queue.getValue())) {
                if (reply != null) {
                    send(replies, request, reply, false);
                }
                reply = session.createMapMessage();
                reply.setIntProperty("reason", 0);
                reply.setString("2016", queue.getKey());
                reply.setInt("20", queue.getValue());
            }
        }
        if (reply == null) {
            reply = session.createMapMessage();
            reply.setIntProperty("reason", 2085);
        }
        send(replies, request, reply, true);
    }

    private static void send(MessageProducer replies, Message request, Message reply, boolean last) throws JMSException {
        reply.setBooleanProperty("last", last);
        reply.setJMSCorrelationID(request.getJMSMessageID());
        replies.send(request.getJMSReplyTo(), reply);
    }
}
