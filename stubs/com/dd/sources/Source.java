// Stand-in for a document source of the host editor (see README): keeps what is set.
package com.dd.sources;

import java.util.LinkedHashMap;
import java.util.Map;

public class Source {

    private final Map<String, Object> properties = new LinkedHashMap<>();
    private String name;
    private String toolTip;
    private String contents;

    public void addProperty(String key, Object value) {
        properties.put(key, value);
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToolTip() {
        return toolTip;
    }

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
