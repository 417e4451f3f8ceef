/*
 * Checks that the queue manager configuration writes parseable XML, keeping special characters,
 * defaults and empty values, and that setting the configuration file path stores it in the host's
 * user preferences.
 */
package com.ralravel.pluggins.mqjms;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class QueueManagerConfigTest {

    @Test
    void toXmlGivesWellFormedXmlWithTheFieldsEscaped() throws Exception {
        QueueManagerConfig config = new QueueManagerConfig();
        // The name, description and password carry <, &, quotes and an apostrophe; reading them
        // back unchanged after parsing shows they were escaped.
        config.appendChild(new QueueManager("QM<1>", "R&D \"test\"", "mq.example", 1414, "", "app", "p'w"));
        config.appendChild(new QueueManager("LOCAL", "local", null, 0, "CH1", "", ""));

        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(config.toXml(0, false).getBytes(StandardCharsets.UTF_8)))
                .getDocumentElement();
        assertEquals("queueManagerConfiguration", root.getTagName());
        assertEquals(2, root.getElementsByTagName("queueManager").getLength());
        Element first = (Element) root.getElementsByTagName("queueManager").item(0);
        assertEquals("QM<1>", text(first, "name"));
        assertEquals("R&D \"test\"", text(first, "description"));
        assertEquals("1414", text(first, "port"));
        // An empty channel is written as SYSTEM.DEF.SVRCONN, while the given CH1 below is kept.
        assertEquals("SYSTEM.DEF.SVRCONN", text(first, "channelName"));
        assertEquals("p'w", text(first, "password"));
        Element local = (Element) root.getElementsByTagName("queueManager").item(1);
        // A null host name is written as an empty element.
        assertEquals("", text(local, "hostName"));
        assertEquals("CH1", text(local, "channelName"));
    }

    /**
     * Reads the first descendant with that tag; a missing tag throws NullPointerException.
     */
    private static String text(Element parent, String tag) {
        return parent.getElementsByTagName(tag).item(0).getTextContent();
    }

    @Test
    void configFileIsRememberedInTheHostPreferences() {
        new QueueManagerConfig().setConfigFileAbsolutePath("/tmp/queue-managers.xml");
        // The path is read from the user preferences node of the host's Preferences class under
        // MQJMS_PLUGIN_LAST_CONFIG_FILE.
        assertEquals("/tmp/queue-managers.xml", java.util.prefs.Preferences
                .userNodeForPackage(com.ralravel.xmlspear.Preferences.class).get("MQJMS_PLUGIN_LAST_CONFIG_FILE", null));
    }
}
