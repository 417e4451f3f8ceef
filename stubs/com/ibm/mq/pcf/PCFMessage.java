// Stand-in for IBM MQ (see README): reads the parameters of a PCF reply.
package com.ibm.mq.pcf;

import com.ibm.mq.MQMessage;

public class PCFMessage {

    private final MQMessage message;

    public PCFMessage(MQMessage message) {
        this.message = message;
    }

    public String getStringParameterValue(int parameter) {
        return (String) message.parameters.get(parameter);
    }

    public int getIntParameterValue(int parameter) {
        return (Integer) message.parameters.get(parameter);
    }
}
