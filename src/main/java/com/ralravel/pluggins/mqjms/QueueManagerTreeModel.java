/*
 * Presents a QueueManagerConfig as a two-level TreeModel: the config is the root and each queue
 * manager is a leaf under it. Every call reads the config directly and keeps no copy, so config
 * changes reach the tree only when refresh sends a structure-changed event from the root. Edits
 * made through the tree are ignored.
 */
package com.ralravel.pluggins.mqjms;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The configuration as root, its queue managers as leaves.
 */
public class QueueManagerTreeModel implements TreeModel {

    private final QueueManagerConfig config;
    private final EventListenerList listeners = new EventListenerList();

    public QueueManagerTreeModel(QueueManagerConfig config) {
        this.config = config;
    }

    /**
     * Tells the tree that the queue manager list changed.
     */
    public void refresh() {
        TreeModelEvent event = new TreeModelEvent(this, new Object[]{config});
        for (TreeModelListener listener : listeners.getListeners(TreeModelListener.class)) {
            listener.treeStructureChanged(event);
        }
    }

    public Object getRoot() {
        return config;
    }

    public Object getChild(Object parent, int index) {
        // The parent is not checked, because the tree asks for children only where getChildCount
        // is above zero, and that is only the root.
        return config.getChild(index);
    }

    public int getChildCount(Object parent) {
        return parent == config ? config.nbMQQueueManagerNode() : 0;
    }

    public boolean isLeaf(Object node) {
        return node instanceof QueueManager;
    }

    public int getIndexOfChild(Object parent, Object child) {
        // Gives -1 for anything that is not a queue manager under the root, as TreeModel asks for
        // an unknown child.
        return parent == config && child instanceof QueueManager ? config.index((QueueManager) child) : -1;
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public void addTreeModelListener(TreeModelListener listener) {
        listeners.add(TreeModelListener.class, listener);
    }

    public void removeTreeModelListener(TreeModelListener listener) {
        listeners.remove(TreeModelListener.class, listener);
    }
}
