// Stand-in for IBM MQ (see README): an integer list parameter of a PCF command.
package com.ibm.mq.pcf;

public class MQCFIL extends PCFParameter {

    private final int[] values;

    public MQCFIL(int parameter, int[] values) {
        super(parameter);
        this.values = values;
    }

    public Object getValue() {
        return values;
    }
}
