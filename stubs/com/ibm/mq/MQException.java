// Stand-in for IBM MQ (see README): a failed call, with its completion and reason codes.
package com.ibm.mq;

public class MQException extends Exception {

    public int completionCode;
    public int reasonCode;

    public MQException(int completionCode, int reasonCode, String detail) {
        super("Completion code " + completionCode + ", reason " + reasonCode + ": " + detail);
        this.completionCode = completionCode;
        this.reasonCode = reasonCode;
    }
}
