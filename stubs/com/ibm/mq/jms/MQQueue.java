// Stand-in for IBM MQ (see README): a queue named by queue://QM/NAME or a bare NAME.
package com.ibm.mq.jms;

import javax.jms.JMSException;
import javax.jms.Queue;

public class MQQueue implements Queue {

    private final String queueManager;
    private final String queueName;
    int targetClient = 0;

    public MQQueue(String url) {
        String path = url.startsWith("queue://") ? url.substring("queue://".length()) : "/" + url;
        int slash = path.indexOf('/');
        queueManager = slash < 0 ? "" : path.substring(0, slash);
        queueName = path.substring(slash + 1);
    }

    public String getQueueName() {
        return queueName;
    }

    /** 0: the receiver gets the JMS header; 1: it gets none, so no JMS type or user properties. */
    public void setTargetClient(int targetClient) throws JMSException {
        this.targetClient = targetClient;
    }

    public String toString() {
        return "queue://" + queueManager + "/" + queueName;
    }
}
