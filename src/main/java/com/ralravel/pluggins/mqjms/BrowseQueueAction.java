package com.ralravel.pluggins.mqjms;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.JTree;

/**
 * Opens the selected queue manager: connects and lists its queues in the table.
 */
public class BrowseQueueAction extends AbstractAction {

    private final ExportMessageDialog dialog;

    public BrowseQueueAction(ExportMessageDialog dialog, JTree tree, JTable table) {
        super("Open");
        putValue(SHORT_DESCRIPTION, "connect and list the queues");
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        dialog.reloadQueues();
    }
}
