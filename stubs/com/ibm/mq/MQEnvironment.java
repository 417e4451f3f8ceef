// Stand-in for IBM MQ (see README): where MQQueueManager connects in client mode.
package com.ibm.mq;

public class MQEnvironment {

    public static String hostname;
    public static int port = 1414;
    public static String channel;
    public static String userID;
    public static String password;
}
