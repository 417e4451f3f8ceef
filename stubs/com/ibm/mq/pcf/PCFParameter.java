// Stand-in for IBM MQ (see README): a parameter of a PCF command.
package com.ibm.mq.pcf;

public abstract class PCFParameter {

    private final int parameter;

    protected PCFParameter(int parameter) {
        this.parameter = parameter;
    }

    public int getParameter() {
        return parameter;
    }

    public abstract Object getValue();
}
