/*
 * A tree action that collapses every visible row of the queue manager tree it was given.
 */
package com.ralravel.pluggins.mqjms;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTree;

public class CollapseAction extends AbstractAction {

    private final JTree tree;

    public CollapseAction(ExportMessageDialog dialog, JTree tree) {
        super("Collapse");
        putValue(SHORT_DESCRIPTION, "collapse the tree");
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent event) {
        // Walks from the last row up, so collapsing a row cannot shift the indices of rows not yet
        // visited.
        for (int row = tree.getRowCount() - 1; row >= 0; row--) {
            tree.collapseRow(row);
        }
    }
}
