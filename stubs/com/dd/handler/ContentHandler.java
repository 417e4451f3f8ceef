// Stand-in for a content handler of the host editor (see README): where the editor would open a
// source in a new window, this prints it to standard output.
package com.dd.handler;

import com.dd.sources.Source;

public class ContentHandler {

    private final String type;

    ContentHandler(String type) {
        this.type = type;
    }

    public Source getSource() {
        return new Source();
    }

    public void open(Source source) {
        System.out.println("Opened as " + type + ": " + source.getName() + " (" + source.getToolTip() + ") properties "
                + source.getProperties().keySet() + "\n" + source.getContents());
    }
}
