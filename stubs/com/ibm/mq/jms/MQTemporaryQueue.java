// Stand-in for IBM MQ (see README): a temporary queue of the connected queue manager.
package com.ibm.mq.jms;

import javax.jms.JMSException;
import javax.jms.TemporaryQueue;

/**
 * Unlike IBM MQ, whose MQTemporaryQueue extends MQQueue, this stub only implements TemporaryQueue.
 */
public class MQTemporaryQueue implements TemporaryQueue {

    private final TemporaryQueue queue;
    private String baseQueueManagerName;

    MQTemporaryQueue(TemporaryQueue queue, String queueManager) {
        this.queue = queue;
        this.baseQueueManagerName = queueManager;
    }

    public String getQueueName() throws JMSException {
        return queue.getQueueName();
    }

    public void delete() throws JMSException {
        queue.delete();
    }

    public String getBaseQueueManagerName() {
        return baseQueueManagerName;
    }

    public void setBaseQueueManagerName(String baseQueueManagerName) {
        this.baseQueueManagerName = baseQueueManagerName;
    }
}
