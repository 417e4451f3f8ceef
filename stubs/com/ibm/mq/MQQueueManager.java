// Stand-in for IBM MQ (see README): a connection to the stand-in queue manager (standin.StandInQueueManager)
// through ActiveMQ.
package com.ibm.mq;

import javax.jms.Connection;
import javax.jms.JMSException;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;

public class MQQueueManager {

    private final Connection connection;

    /** Client mode: connects to MQEnvironment's host and port. */
    public MQQueueManager(String name) throws MQException {
        connection = open(name, MQEnvironment.hostname, MQEnvironment.port, MQEnvironment.userID, MQEnvironment.password);
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * Opens a started connection to the queue manager "name" at host:port. Nothing listening gives
     * reason 2538, a queue manager of another name 2058.
     */
    public static Connection open(String name, String host, int port, String userid, String password)
            throws MQException {
        ActiveMQConnection connection;
        try {
            connection = (ActiveMQConnection) new ActiveMQConnectionFactory("tcp://" + host + ":" + port)
                    .createConnection(userid, password);
            connection.start();
        } catch (JMSException e) {
            throw new MQException(2, 2538, "host " + host + "(" + port + ") not available");
        }
        String serverName = connection.getBrokerName();
        if (!name.equals(serverName)) {
            try {
                connection.close();
            } catch (JMSException e) {
                e.printStackTrace();
            }
            throw new MQException(2, 2058, "queue manager name " + name + " not known at " + host + "(" + port
                    + "), which runs " + serverName);
        }
        return connection;
    }
}
