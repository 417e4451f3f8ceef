// Stand-in for IBM MQ (see README): a string parameter of a PCF command.
package com.ibm.mq.pcf;

public class MQCFST extends PCFParameter {

    private final String value;

    public MQCFST(int parameter, String value) {
        super(parameter);
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
