/*
 * Drives the message-options step of the export dialog against queue manager QM1. It checks what
 * arrives on the destination queue, and what the dialog shows for a bad option, a lost connection,
 * or a missing or non-text reply. It also checks that settings survive a save and load, and that a
 * host message prefills the step. Most tests call toStepTwo first, set options through named
 * components, then press Send or SendReceive. Request tests start a replier thread on its own
 * connection. The dialog field is shared by the helpers and disposed after each test.
 */
package com.ralravel.pluggins.mqjms;

import static com.ralravel.pluggins.mqjms.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.CardLayout;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.command.ActiveMQTextMessage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInQueueManager;

class MessageStepTest {

    /**
     * Set by whichever test opens a dialog; the helpers below all act on it.
     */
    private ExportMessageDialog dialog;

    @AfterEach
    void closeDialog() throws Exception {
        // sendOverALostConnectionFails never opens a dialog, so the field stays null for that test
        // instance.
        if (dialog != null) {
            onEdt(() -> dialog.dispose());
        }
    }

    /** Connects to QM1, chooses APP.IN and presses Next, then points the destination at the queue. */
    private void toStepTwo(String queue) throws Exception {
        // null goes where messageFromTheHostPrefillsStepTwo passes a host message.
        dialog = open(null, queueManager("QM1", queueManagerPort()));
        JTree tree = get(dialog, "queueManagerTree");
        JTable table = get(dialog, "queueTable");
        // Double-clicking tree row 1, the first queue manager under the root, connects and fills
        // the queue table before a row can be chosen.
        onEdt(() -> clickRow(tree, 1, MouseEvent.BUTTON1, 2));
        onEdt(() -> table.setRowSelectionInterval(0, 0));
        click("Next >>");
        JTextField destination = get(dialog, "destinationField");
        // The chosen row is overridden here, so each test sends to a queue of its own name and
        // never reads a message left by another test.
        onEdt(() -> destination.setText("queue://QM1/" + queue));
    }

    private void select(String radio) throws Exception {
        JRadioButton button = get(dialog, radio);
        onEdt(() -> button.setSelected(true));
    }

    private void type(String field, String text) throws Exception {
        JTextField textField = get(dialog, field);
        onEdt(() -> textField.setText(text));
    }

    /**
     * Writes name and value into the last row, which relies on addRow appending its blank row at
     * the end.
     */
    private void addProperty(String name, Object value) throws Exception {
        PropertyTable table = get(dialog, "propertiesTable");
        onEdt(() -> {
            PropertyTableModel model = (PropertyTableModel) table.getModel();
            model.addRow();
            model.setValueAt(name, model.getRowCount() - 1, 0);
            model.setValueAt(value, model.getRowCount() - 1, 1);
        });
    }

    @Test
    void sendDeliversTheDocumentWithTheChosenOptions() throws Exception {
        toStepTwo("T.SEND");
        select("highPriorityRadio");
        select("otherTtlRadio");
        // 600000 ms is ten minutes ahead, which is why the expiration checked below must lie after
        // the current time.
        type("ttlField", "600000");
        select("persistentNoRadio");
        type("jmsTypeField", "order");
        type("correlationIdField", "c-1");
        // Arrives as ActiveMQQueue("T.ANSWERS"): only the queue name after the queue manager part
        // is compared.
        type("replyToField", "queue://QM1/T.ANSWERS");
        addProperty("color", "blue");
        click("Send");

        TextMessage message = (TextMessage) receive("T.SEND");
        assertEquals(DOCUMENT, message.getText());
        assertEquals(9, message.getJMSPriority());
        assertTrue(message.getJMSExpiration() > System.currentTimeMillis());
        assertEquals(DeliveryMode.NON_PERSISTENT, message.getJMSDeliveryMode());
        assertEquals("order", message.getJMSType());
        assertEquals("c-1", message.getJMSCorrelationID());
        assertEquals(new ActiveMQQueue("T.ANSWERS"), message.getJMSReplyTo());
        assertEquals("blue", message.getStringProperty("color"));
        // A successful send closes the dialog.
        assertFalse(dialog.isDisplayable());
    }

    @Test
    void withoutTheJmsHeaderTypeAndPropertiesStayBehind() throws Exception {
        toStepTwo("T.NOHEADER");
        // Sending without the JMS header drops the JMS type and user properties set below, while
        // the default persistent mode is still carried.
        select("includeHeaderNoRadio");
        type("jmsTypeField", "order");
        addProperty("color", "blue");
        click("Send");

        Message message = receive("T.NOHEADER");
        assertEquals(DeliveryMode.PERSISTENT, message.getJMSDeliveryMode());
        assertNull(message.getJMSType());
        assertNull(message.getStringProperty("color"));
    }

    @Test
    void badOptionIsShownAndNothingIsSent() throws Exception {
        toStepTwo("T.BADOPTION");
        select("otherPriorityRadio");
        type("priorityField", "high");
        // The error dialog is modal, so Send is clicked later on the event thread and this thread
        // stays free to await and close it.
        SwingUtilities.invokeLater(button("Send")::doClick);
        JDialog error = await(JDialog.class, d -> "Message Options".equals(d.getTitle()));
        // Setting the pane's value closes the dialog it sits in.
        onEdt(() -> ((JOptionPane) error.getContentPane().getComponent(0)).setValue(JOptionPane.OK_OPTION));
        // A null receive shows nothing reached the queue, and the dialog stays open for
        // correction.
        assertNull(receive("T.BADOPTION"));
        assertTrue(dialog.isDisplayable());
    }

    @Test
    void sendOverALostConnectionFails() throws Exception {
        int port = freePort();
        BrokerService broker = StandInQueueManager.start("QM3", port, Map.of());
        // The sender is built while QM3 runs; the broker is then stopped and awaited, so the send
        // can only fail with JMSException.
        MqSender sender = new MqSender("QM3", port, "localhost", "", "", "", "queue://QM3/T.LOST");
        broker.stop();
        broker.waitUntilStopped();
        assertThrows(JMSException.class, () -> sender.send(sender.createTextMessage(DOCUMENT)));
    }

    /** Answers the first request on the queue with a text message, or a bytes message for null. */
    private Thread replier(String queue, String text) throws Exception {
        // The connection is opened and started on the calling thread, so a failure to connect
        // surfaces in the test rather than in the thread.
        Connection connection = new ActiveMQConnectionFactory("tcp://127.0.0.1:" + queueManagerPort()).createConnection();
        connection.start();
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        Thread thread = new Thread(() -> {
            try {
                // Waits up to 10 seconds; the reply goes to whatever JMSReplyTo the request names,
                // here the temporary reply queue.
                Message request = session.createConsumer(session.createQueue(queue)).receive(10000);
                session.createProducer(request.getJMSReplyTo())
                        .send(text == null ? session.createBytesMessage() : session.createTextMessage(text));
                connection.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        thread.start();
        return thread;
    }

    @Test
    void requestWithTemporaryReplyOpensTheTextReplyInTheHost() throws Exception {
        toStepTwo("T.REQUEST");
        select("temporaryReplyRadio");
        button("SendReceive");
        // Started before SendReceive so a reply is ready when the dialog listens for it.
        Thread replier = replier("T.REQUEST", "<?xml version=\"1.0\"?><ack/>");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The ContentHandler stub prints an opened source as "Opened as type: name (tooltip) ...",
        // so standard output is captured to check it; the finally block restores it even if the
        // click throws.
        System.setOut(new PrintStream(printed, true));
        try {
            click("SendReceive");
        } finally {
            System.setOut(out);
        }
        // Joining makes sure the replier has sent its reply and closed its connection before the
        // output is checked.
        replier.join();
        // The source is opened by the xml handler and named by a JMS message ID; its tool tip
        // holds a queue URL whose name is such an ID.
        assertTrue(printed.toString().contains("Opened as xml: ID:"), printed.toString());
        assertTrue(printed.toString().contains("(queue://QM1/ID:"), printed.toString());
        assertTrue(printed.toString().contains("<?xml version=\"1.0\"?><ack/>"), printed.toString());
    }

    @Test
    void requestWithoutReplySaysSoWhenCancelled() throws Exception {
        toStepTwo("T.UNANSWERED");
        select("temporaryReplyRadio");
        // No replier is started, so the modal wait dialog stays up until Cancel is pressed, which
        // leads to the "No Reply Received." message.
        SwingUtilities.invokeLater(button("SendReceive")::doClick);
        JDialog wait = await(JDialog.class, d -> "WaitDialog".equals(d.getTitle()));
        AbstractButton cancel = onEdt(() -> find(wait, AbstractButton.class, b -> "Cancel".equals(b.getText())));
        onEdt(() -> cancel.doClick());
        JDialog noReply = await(JDialog.class, d -> "No Reply Received.".equals(d.getTitle()));
        onEdt(() -> ((JOptionPane) noReply.getContentPane().getComponent(0)).setValue(JOptionPane.OK_OPTION));
    }

    @Test
    void nonTextReplySaysItCannotBeShown() throws Exception {
        toStepTwo("T.BYTES");
        select("temporaryReplyRadio");
        // Its bytes reply gives a "Reply Received." message instead of opening the reply in the
        // host.
        replier("T.BYTES", null);
        SwingUtilities.invokeLater(button("SendReceive")::doClick);
        JDialog received = await(JDialog.class, d -> "Reply Received.".equals(d.getTitle()));
        onEdt(() -> ((JOptionPane) received.getContentPane().getComponent(0)).setValue(JOptionPane.OK_OPTION));
    }

    @Test
    void propertyMenusAddAndRemoveRowsOfTheCurrentModel() throws Exception {
        dialog = open(null);
        CardLayout cards = get(dialog, "cardLayout");
        JPanel cardPanel = get(dialog, "cardPanel");
        // Shows step two directly, with no queue manager connected.
        onEdt(() -> cards.show(cardPanel, "2"));
        PropertyTable table = get(dialog, "propertiesTable");
        Hashtable<String, Object> saved = new Hashtable<>();
        saved.put("a", "1");
        // The table gets a new one-row model, so the menus below must act on this model rather
        // than the one the dialog built.
        onEdt(() -> table.setModel(new PropertyTableModel(saved)));
        // A right press with the popup-trigger flag set on the header brings up the add menu.
        onEdt(() -> table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(),
                MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
        JMenuItem add = await(JMenuItem.class, item -> "Add property".equals(item.getText()));
        onEdt(() -> add.doClick());
        assertEquals(2, table.getModel().getRowCount());

        // The y coordinate falls inside row 0, so the remove menu targets the saved row "a".
        onEdt(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5,
                table.getRowHeight() / 2, 1, true, MouseEvent.BUTTON3)));
        JMenuItem remove = await(JMenuItem.class, item -> "Remove property".equals(item.getText()));
        onEdt(() -> remove.doClick());
        assertEquals(1, table.getModel().getRowCount());
        // Row "a" is gone and the blank added row remains, proving removal hit the clicked row.
        assertEquals("", table.getModel().getValueAt(0, 0));
    }

    @Test
    void savedSettingsLoadBackIntoEveryField(@TempDir Path folder) throws Exception {
        dialog = open(null);
        type("destinationField", "queue://QM1/APP.IN");
        type("replyToField", "queue://QM1/T.ANSWERS");
        type("tempReplyQmField", "QM.ALIAS");
        select("temporaryReplyRadio");
        type("correlationIdField", "c-1");
        type("jmsTypeField", "order");
        select("persistentNoRadio");
        select("otherPriorityRadio");
        type("priorityField", "7");
        select("otherTtlRadio");
        type("ttlField", "5000");
        select("includeHeaderNoRadio");
        addProperty("count", 3);
        File file = folder.resolve("settings.xml").toFile();
        // The settings are written from the event thread to a temporary file.
        SettingsWriter.write(onEdt(() -> dialog.buildSetting()), file);
        ExportSetting saved = dialog.buildSetting();

        // A fresh dialog makes sure the checked values come from the file, not from fields still
        // filled in.
        onEdt(() -> dialog.dispose());
        dialog = open(null);
        ExportSetting loaded = SettingsReader.read(file);
        onEdt(() -> dialog.applySetting(loaded));
        ExportSetting shown = onEdt(() -> dialog.buildSetting());
        // Both the setting read from the file and the one rebuilt after applying it to the dialog
        // must match.
        for (ExportSetting setting : new ExportSetting[]{loaded, shown}) {
            assertEquals(saved.getDestination(), setting.getDestination());
            assertEquals(saved.getReplyToDestination(), setting.getReplyToDestination());
            assertEquals(saved.getTempReplyToQM(), setting.getTempReplyToQM());
            assertTrue(setting.isTempReplyQ());
            assertEquals("c-1", setting.getCorrelationId());
            assertEquals("order", setting.getJmsType());
            assertFalse(setting.isModePersistent());
            assertEquals(7, setting.getPriority());
            assertEquals(5000L, setting.getTimeToLive());
            assertFalse(setting.isTargetClientJMS());
            // assertEquals compares Integer 3 with the stored object, so the property must come
            // back as an Integer, not as text or a Long.
            assertEquals(3, setting.getPropList().get("count"));
        }
    }

    @Test
    void messageFromTheHostPrefillsStepTwo() throws Exception {
        ActiveMQTextMessage message = new ActiveMQTextMessage();
        message.setJMSReplyTo(new ActiveMQQueue("T.ANSWERS"));
        message.setJMSCorrelationID("c-9");
        message.setJMSType("invoice");
        message.setJMSPriority(2);
        message.setStringProperty("color", "red");
        // JMSXDeliveryCount is set on purpose: the propList check below shows it is not carried
        // into the properties, only color is.
        message.setIntProperty("JMSXDeliveryCount", 1);
        dialog = open(message);
        ExportSetting shown = onEdt(() -> dialog.buildSetting());
        // The expected value is the ActiveMQ destination's own string form, which carries no queue
        // manager part.
        assertEquals("queue://T.ANSWERS", shown.getReplyToDestination());
        assertEquals("c-9", shown.getCorrelationId());
        assertEquals("invoice", shown.getJmsType());
        assertEquals(2, shown.getPriority());
        // With no expiration on the message, the time to live is 0.
        assertEquals(0L, shown.getTimeToLive());
        assertEquals(Hashtable.class, shown.getPropList().getClass());
        assertEquals(Map.of("color", "red"), shown.getPropList());

        message.setJMSTimestamp(1_000L);
        message.setJMSExpiration(61_000L);
        onEdt(() -> dialog.loadMessageFields(message));
        // The time to live is expiration minus timestamp: 61000 - 1000 = 60000 ms.
        assertEquals(60_000L, onEdt(() -> dialog.buildSetting()).getTimeToLive());
    }
}
