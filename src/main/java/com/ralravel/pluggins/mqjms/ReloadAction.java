/*
 * Makes the tree re-read the queue manager list from its configuration by calling refresh on the
 * tree's model. That model must be a QueueManagerTreeModel, or the cast throws ClassCastException.
 */
package com.ralravel.pluggins.mqjms;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.JTree;

/**
 * Reloads the queue manager list into the tree.
 */
public class ReloadAction extends AbstractAction {

    private final JTree tree;

    public ReloadAction(ExportMessageDialog dialog, JTree tree, JTable table) {
        super("Reload", new ImageIcon(IconResources.class.getResource("refresh.gif")));
        putValue(SHORT_DESCRIPTION, "reload the queueManager list");
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent event) {
        ((QueueManagerTreeModel) tree.getModel()).refresh();
    }
}
