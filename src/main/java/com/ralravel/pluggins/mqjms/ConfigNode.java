package com.ralravel.pluggins.mqjms;

/**
 * A named node of the queue manager tree: the configuration (the root) or a queue manager.
 */
public class ConfigNode {

    protected String name;

    public ConfigNode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
