// Stand-in for IBM MQ (see README): queue connections to the stand-in queue manager through ActiveMQ,
// whose sessions hand out MQQueue and MQTemporaryQueue.
package com.ibm.mq.jms;

import com.ibm.mq.MQException;
import com.ibm.mq.MQQueueManager;

import javax.jms.JMSException;
import javax.jms.QueueConnection;

import org.apache.activemq.ActiveMQConnectionFactory;

public class MQQueueConnectionFactory extends ActiveMQConnectionFactory {

    private String queueManager = "";
    private String hostName = "localhost";
    private int port = 1414;

    public void setQueueManager(String queueManager) {
        this.queueManager = queueManager;
    }

    /** Only client mode (1) is stood in for. */
    public void setTransportType(int transportType) {
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /** The stand-in has no channels. */
    public void setChannel(String channel) {
    }

    public QueueConnection createQueueConnection() throws JMSException {
        return createQueueConnection(null, null);
    }

    public QueueConnection createQueueConnection(String userid, String password) throws JMSException {
        try {
            QueueConnection connection = (QueueConnection) MQQueueManager.open(queueManager, hostName, port, userid, password);
            return MQSessionHandler.wrap(QueueConnection.class, connection, queueManager, null);
        } catch (MQException e) {
            JMSException jmsException = new JMSException(e.getMessage(), Integer.toString(e.reasonCode));
            jmsException.setLinkedException(e);
            throw jmsException;
        }
    }
}
