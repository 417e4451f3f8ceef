// Stand-in for the host editor's plug-in manager (see README): hands out its content handlers.
package com.dd.handler;

public final class PlugInManager {

    private static final PlugInManager INSTANCE = new PlugInManager();

    private PlugInManager() {
    }

    public static PlugInManager getInstance() {
        return INSTANCE;
    }

    /** The handler of "xml" or "txt" documents; null for any other type. */
    public ContentHandler getContentHandler(String type) {
        return "xml".equals(type) || "txt".equals(type) ? new ContentHandler(type) : null;
    }
}
