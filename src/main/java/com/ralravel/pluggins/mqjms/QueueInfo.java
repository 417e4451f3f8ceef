package com.ralravel.pluggins.mqjms;

import com.ibm.mq.MQMessage;
import com.ibm.mq.pcf.PCFMessage;

/**
 * One reply of the queue inquiry: the queue's name and type.
 */
public class QueueInfo {

    public String queueName;

    /** LOCAL_Q, MODEL_Q, ALIAS_Q, REMOTE_Q or CLUSTER_Q, as filterQueues compares them */
    public String queueType;

    public QueueInfo(MQMessage reply) {
        PCFMessage pcfMessage = new PCFMessage(reply);
        // 2016: queue name, 20: queue type
        queueName = pcfMessage.getStringParameterValue(2016).trim();
        int type = pcfMessage.getIntParameterValue(20);
        switch (type) {
            case 1: queueType = "LOCAL_Q"; break;
            case 2: queueType = "MODEL_Q"; break;
            case 3: queueType = "ALIAS_Q"; break;
            case 6: queueType = "REMOTE_Q"; break;
            case 7: queueType = "CLUSTER_Q"; break;
            default: queueType = Integer.toString(type);
        }
    }
}
