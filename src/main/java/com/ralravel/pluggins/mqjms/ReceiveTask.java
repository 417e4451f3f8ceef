package com.ralravel.pluggins.mqjms;

import com.ibm.mq.jms.MQTemporaryQueue;

import javax.jms.Message;
import javax.jms.MessageConsumer;

/**
 * The background receive of a reply on a temporary queue; cancelled stops it.
 */
public abstract class ReceiveTask extends ConnectTask {

    protected MQTemporaryQueue temporaryQueue;

    protected MessageConsumer consumer;

    protected Message replyMessage;

    public volatile boolean cancelled = false;

    public MQTemporaryQueue getTempQueue() {
        return temporaryQueue;
    }
}
