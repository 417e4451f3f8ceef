/*
 * A tree action that expands the queue manager tree row by row.
 */
package com.ralravel.pluggins.mqjms;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTree;

public class ExpandAction extends AbstractAction {

    private final JTree tree;

    public ExpandAction(ExportMessageDialog dialog, JTree tree) {
        super("Expand");
        putValue(SHORT_DESCRIPTION, "expand the tree");
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent event) {
        // getRowCount is read on each pass, so the rows an expansion adds below are reached and
        // expanded in turn.
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
    }
}
