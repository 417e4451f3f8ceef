package com.ralravel.pluggins.mqjms;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTree;

/**
 * Marks the selected queue manager as not connected and clears the selection, which empties the
 * queue table.
 */
public class DisconnectAction extends AbstractAction {

    private final JTree tree;

    public DisconnectAction(ExportMessageDialog dialog, JTree tree) {
        super("Disconnect");
        putValue(SHORT_DESCRIPTION, "disconnect the queueManager");
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent event) {
        Object node = tree.getLastSelectedPathComponent();
        if (node instanceof QueueManager) {
            ((QueueManager) node).errorCode = 0;
            tree.clearSelection();
            tree.repaint();
        }
    }
}
