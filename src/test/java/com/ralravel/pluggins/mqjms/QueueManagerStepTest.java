/*
 * Exercises the queue-manager step of the export dialog: the tree of queue managers, connecting by
 * double click or menu, the queue table and its type filters, and the tree and column tools. Each
 * test gets a fresh dialog built around QM1, disposed afterwards. The tests read connection state
 * from errorCode, observed as 0 after disconnect, 1 when connected and 2 after a failed connect.
 * The last test goes on to step two with the chosen queue's URL.
 */
package com.ralravel.pluggins.mqjms;

import static com.ralravel.pluggins.mqjms.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class QueueManagerStepTest {

    private QueueManager qm1;
    private ExportMessageDialog dialog;
    private JTree tree;
    private JTable table;

    @BeforeEach
    void openDialog() throws Exception {
        qm1 = queueManager("QM1", queueManagerPort());
        dialog = open(null, qm1);
        tree = get(dialog, "queueManagerTree");
        table = get(dialog, "queueTable");
    }

    @AfterEach
    void closeDialog() throws Exception {
        onEdt(() -> dialog.dispose());
    }

    /**
     * Each row is read as its name and type columns joined by a space, for example "APP.IN
     * LOCAL_Q".
     */
    private List<String> rows() throws Exception {
        return onEdt(() -> {
            TableModel model = table.getModel();
            List<String> rows = new ArrayList<>();
            for (int row = 0; row < model.getRowCount(); row++) {
                rows.add(model.getValueAt(row, 0) + " " + model.getValueAt(row, 1));
            }
            return rows;
        });
    }

    private void connect() throws Exception {
        // Row 0 is the root, so row 1 is QM1; a click count of 2 makes it a double click.
        onEdt(() -> clickRow(tree, 1, MouseEvent.BUTTON1, 2));
    }

    @Test
    void opensWithTheQueueManagerTreeAndAnEmptyTable() throws Exception {
        assertTrue(dialog.isShowing());
        assertEquals("Available queueManagers", tree.getModel().getRoot().toString());
        assertEquals(qm1, tree.getModel().getChild(tree.getModel().getRoot(), 0));
        // The table stays empty until a queue manager is connected.
        assertEquals(List.of(), rows());
    }

    @Test
    void doubleClickConnectsAndListsTheQueuesOfTheShownTypes() throws Exception {
        connect();
        // Only alias and local queues show at first; remote and system queues are filtered out.
        assertEquals(List.of("APP.ALIAS ALIAS_Q", "APP.IN LOCAL_Q"), rows());
        assertEquals(1, qm1.errorCode);
    }

    @Test
    void rightClickMenuOpensTheQueueManager() throws Exception {
        // A single right click opens the menu, and choosing Open connects just as a double click
        // does.
        onEdt(() -> clickRow(tree, 1, MouseEvent.BUTTON3, 1));
        await(JMenuItem.class, item -> "Disconnect".equals(item.getText()));
        await(JMenuItem.class, item -> "Properties".equals(item.getText()));
        JMenuItem open = await(JMenuItem.class, item -> "Open".equals(item.getText()));
        onEdt(() -> open.doClick());
        assertEquals(List.of("APP.ALIAS ALIAS_Q", "APP.IN LOCAL_Q"), rows());
    }

    @Test
    void unreachableQueueManagerShowsTheReasonAndItsFailedState() throws Exception {
        // Nothing listens on a free port, so connecting fails with reason 2538.
        QueueManager down = queueManager("QM9", freePort());
        onEdt(() -> dialog.dispose());
        dialog = open(null, down);
        JTree downTree = get(dialog, "queueManagerTree");
        // The error dialog is modal, so the double click runs later on the event thread while this
        // thread waits for the dialog.
        SwingUtilities.invokeLater(() -> clickRow(downTree, 1, MouseEvent.BUTTON1, 2));
        JDialog error = await(JDialog.class, d -> "Cannot Connect To Queue Manager".equals(d.getTitle()));
        JOptionPane pane = (JOptionPane) error.getContentPane().getComponent(0);
        assertTrue(pane.getMessage().toString().contains("2538"), pane.getMessage().toString());
        onEdt(() -> pane.setValue(JOptionPane.OK_OPTION));
        assertEquals(2, down.errorCode);
        // The renderer is asked directly for the failed node to read the tool tip the tree would
        // show.
        String tip = onEdt(() -> ((QueueTreeCellRenderer) downTree.getCellRenderer().getTreeCellRendererComponent(
                downTree, down, false, false, true, 1, false)).getToolTipText());
        assertTrue(tip.startsWith("connect failed"), tip);
    }

    @Test
    void typeTogglesRefilterWithoutReconnecting() throws Exception {
        connect();
        // errorCode staying 1 afterwards proves the toggles filtered the listed queues rather than
        // reconnecting.
        qm1.port = freePort(); // a reconnect would fail now
        JToggleButton system = get(dialog, "systemQueuesToggle");
        JToggleButton remote = get(dialog, "remoteQueuesToggle");
        JToggleButton alias = get(dialog, "aliasQueuesToggle");
        onEdt(() -> {
            system.doClick();
            remote.doClick();
            alias.doClick();
        });
        // Turning system and remote on and alias off leaves local, remote and system queues.
        assertEquals(List.of("APP.IN LOCAL_Q", "APP.OUT REMOTE_Q", "SYSTEM.ADMIN.COMMAND.QUEUE LOCAL_Q"), rows());
        assertEquals(1, qm1.errorCode);
    }

    @Test
    void treeToolsExpandCollapseReloadAndDisconnect() throws Exception {
        connect();
        click("Collapse");
        assertFalse(tree.isExpanded(0));
        click("Expand");
        assertTrue(tree.isExpanded(0));

        QueueManagerConfig config = (QueueManagerConfig) tree.getModel().getRoot();
        config.appendChild(queueManager("QM2", 1415));
        click("Reload");
        // The root plus QM1 and the added QM2 give three rows after reload.
        assertEquals(3, (int) onEdt(() -> tree.getRowCount()));

        // A single click selects QM1 so Disconnect knows which queue manager to close; the
        // selection and table are cleared afterwards.
        onEdt(() -> clickRow(tree, 1, MouseEvent.BUTTON1, 1));
        click("Disconnect");
        assertEquals(0, qm1.errorCode);
        assertEquals(0, tree.getSelectionCount());
        assertEquals(List.of(), rows());
    }

    @Test
    void propertiesToolEditsTheQueueManager() throws Exception {
        onEdt(() -> clickRow(tree, 1, MouseEvent.BUTTON1, 1));
        SwingUtilities.invokeLater(button("Properties")::doClick);
        JDialog form = await(JDialog.class, d -> "QueueManager Properties".equals(d.getTitle()));
        // The form's fields are located by their current text, the description and QM1's port.
        JTextField description = await(JTextField.class, f -> "test queue manager".equals(f.getText()));
        JTextField port = await(JTextField.class, f -> Integer.toString(qm1.port).equals(f.getText()));
        JOptionPane pane = (JOptionPane) form.getContentPane().getComponent(0);
        onEdt(() -> {
            description.setText("edited");
            port.setText("1499");
            pane.setValue(JOptionPane.OK_OPTION);
        });
        // The edit is waited for rather than asserted at once; the host name is untouched since
        // only two fields changed.
        eventually(() -> "edited".equals(qm1.description));
        assertEquals(1499, qm1.port);
        assertEquals("localhost", qm1.hostName);
    }

    @Test
    void columnToolFitsTheColumnsToTheirCells() throws Exception {
        connect();
        // The table binds Ctrl with the keypad plus to the same action the dialog keeps as
        // queueToolAction.
        QueueRefreshAction tool = (QueueRefreshAction) table.getActionForKeyStroke(
                KeyStroke.getKeyStroke(KeyEvent.VK_ADD, InputEvent.CTRL_MASK));
        // The column is shrunk to 3 pixels so fitting must widen it to at least the first cell's
        // preferred width.
        onEdt(() -> table.getColumnModel().getColumn(0).setPreferredWidth(3));
        click("Fit columns");
        int cellWidth = onEdt(() -> table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0).getPreferredSize().width);
        assertTrue(table.getColumnModel().getColumn(0).getPreferredWidth() >= cellWidth);
        assertSame(get(dialog, "queueToolAction"), tool);
    }

    @Test
    void chosenQueueOpensStepTwoWithItsUrl() throws Exception {
        connect();
        JTextField destination = get(dialog, "destinationField");
        // Row 1 is APP.IN, after APP.ALIAS.
        onEdt(() -> table.setRowSelectionInterval(1, 1));
        click("Next >>");
        assertEquals("queue://QM1/APP.IN", destination.getText());
        button("Send");
        click("<< Back");
        button("Next");
        // Back and Next move between the steps; Cancel then disposes the dialog.
        click("Cancel");
        assertFalse(dialog.isDisplayable());
    }
}
