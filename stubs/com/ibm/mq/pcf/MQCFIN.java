// Stand-in for IBM MQ (see README): an integer parameter of a PCF command.
package com.ibm.mq.pcf;

public class MQCFIN extends PCFParameter {

    private final int value;

    public MQCFIN(int parameter, int value) {
        super(parameter);
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
