// Stand-in for IBM MQ (see README): one PCF message, holding its parameters by their ids.
package com.ibm.mq;

import java.util.HashMap;
import java.util.Map;

public class MQMessage {

    public final Map<Integer, Object> parameters = new HashMap<>();
}
