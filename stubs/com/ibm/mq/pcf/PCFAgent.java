// Stand-in for IBM MQ (see README): sends PCF commands to the stand-in queue manager's
// SYSTEM.ADMIN.COMMAND.QUEUE and collects its replies. A request is a map message of the parameters
// keyed by their ids, with the command in property "command"; each reply carries one answer's
// parameters, "reason" (0 when it worked) and "last" on the last one.
package com.ibm.mq.pcf;

import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueueManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TemporaryQueue;

public class PCFAgent {

    private static final long WAIT_MILLIS = 10000;

    private final Connection connection;

    public PCFAgent(MQQueueManager queueManager) {
        connection = queueManager.getConnection();
    }

    /** Local bindings: the queue manager on this machine, at port 1414. */
    public PCFAgent(String queueManagerName) throws MQException {
        // IBM MQ's PCFAgent connects this way in bindings mode, without a network port. This stub
        // instead opens a client connection to localhost on port 1414.
        connection = MQQueueManager.open(queueManagerName, "localhost", 1414, null, null);
    }

    public MQMessage[] send(int command, PCFParameter[] parameters) throws MQException {
        try {
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            try {
                TemporaryQueue replyQueue = session.createTemporaryQueue();
                MessageConsumer consumer = session.createConsumer(replyQueue);
                MapMessage request = session.createMapMessage();
                request.setIntProperty("command", command);
                for (PCFParameter parameter : parameters) {
                    Object value = parameter.getValue();
                    // Integer lists are sent as text such as "[1, 2]" in a map entry, where IBM MQ
                    // sends binary PCF structures.
                    request.setObject(Integer.toString(parameter.getParameter()),
                            value instanceof int[] ? Arrays.toString((int[]) value) : value);
                }
                request.setJMSReplyTo(replyQueue);
                session.createProducer(session.createQueue("SYSTEM.ADMIN.COMMAND.QUEUE")).send(request);
                List<MQMessage> replies = new ArrayList<>();
                MapMessage reply;
                do {
                    reply = (MapMessage) consumer.receive(WAIT_MILLIS);
                    if (reply == null) {
                        throw new MQException(2, 2033, "no reply to command " + command);
                    }
                    if (reply.getIntProperty("reason") != 0) {
                        throw new MQException(2, reply.getIntProperty("reason"), "command " + command + " failed");
                    }
                    MQMessage message = new MQMessage();
                    for (Enumeration names = reply.getMapNames(); names.hasMoreElements(); ) {
                        String name = (String) names.nextElement();
                        message.parameters.put(Integer.valueOf(name), reply.getObject(name));
                    }
                    replies.add(message);
                } while (!reply.getBooleanProperty("last"));
                return replies.toArray(new MQMessage[0]);
            } finally {
                session.close();
            }
        } catch (JMSException e) {
            throw new MQException(2, 2009, "connection broken: " + e.getMessage());
        }
    }

    public void disconnect() throws MQException {
        try {
            connection.close();
        } catch (JMSException e) {
            throw new MQException(2, 2009, "connection broken: " + e.getMessage());
        }
    }
}
