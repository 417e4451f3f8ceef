// Stand-in for IBM MQ (see README): hands ActiveMQ's connection, session and sender on, with
// MQQueue and MQTemporaryQueue in place of ActiveMQ's destinations, and leaves out the JMS header
// of what is sent to a queue whose target client is 1.
package com.ibm.mq.jms;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.jms.Message;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.TemporaryQueue;

final class MQSessionHandler implements InvocationHandler {

    private final Object target;
    private final String queueManager;
    private final MQQueue queue;

    private MQSessionHandler(Object target, String queueManager, MQQueue queue) {
        this.target = target;
        this.queueManager = queueManager;
        this.queue = queue;
    }

    static <T> T wrap(Class<T> type, Object target, String queueManager, MQQueue queue) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                new MQSessionHandler(target, queueManager, queue)));
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        switch (method.getName()) {
            case "createQueueSession":
                return wrap(QueueSession.class, call(method, args), queueManager, null);
            case "createQueue":
                return new MQQueue((String) args[0]);
            case "createTemporaryQueue":
                return new MQTemporaryQueue((TemporaryQueue) call(method, args), queueManager);
            case "createSender":
                return wrap(QueueSender.class, call(method, args), queueManager, (MQQueue) args[0]);
            case "send":
                if (queue != null && queue.targetClient == 1 && args[0] instanceof Message) {
                    ((Message) args[0]).clearProperties();
                    ((Message) args[0]).setJMSType(null);
                }
                // sends as any other call does
            default:
                return call(method, args);
        }
    }

    private Object call(Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
