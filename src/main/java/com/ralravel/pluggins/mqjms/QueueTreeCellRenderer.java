/*
 * Draws tree nodes as the default renderer does. For a queue manager it then sets a tooltip naming
 * the connection state, followed by the description after a colon when one is set, and uses red
 * text after a failed connect. Other nodes get no tooltip.
 */
package com.ralravel.pluggins.mqjms;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows each queue manager's state (errorCode 0 not connected yet, 1 connected, 2 last connect
 * failed) in its colour and tooltip, with its description.
 */
public class QueueTreeCellRenderer extends DefaultTreeCellRenderer {

    /**
     * Indexed by errorCode, so only 0, 1 and 2 are valid. For example, errorCode 1 with
     * description "prod" shows "connected: prod".
     */
    private static final String[] STATES = {"not connected", "connected", "connect failed"};

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        if (value instanceof QueueManager) {
            QueueManager queueManager = (QueueManager) value;
            String description = queueManager.description;
            setToolTipText(description == null || description.isEmpty()
                    ? STATES[queueManager.errorCode] : STATES[queueManager.errorCode] + ": " + description);
            if (queueManager.errorCode == 2) {
                setForeground(Color.RED);
            }
        } else {
            // One renderer draws every row, so the tooltip left by the last queue manager drawn
            // has to be cleared here.
            setToolTipText(null);
        }
        return this;
    }
}
