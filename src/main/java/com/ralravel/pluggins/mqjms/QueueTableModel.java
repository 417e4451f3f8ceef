/*
 * A read-only table of QueueInfo entries, with the queue name in column 0 and the type in column
 * 1. setQueues replaces the whole list and fires a data-changed event, so the table re-reads every
 * row.
 */
package com.ralravel.pluggins.mqjms;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The queues of the selected queue manager: name (column 0) and type.
 */
public class QueueTableModel extends AbstractTableModel {

    private static final String[] COLUMNS = {"Queue name", "Type"};

    /**
     * Must be non-null and hold only QueueInfo objects, since getRowCount calls size and
     * getValueAt casts each entry.
     */
    private List queues;

    public QueueTableModel(List queues) {
        this.queues = queues;
    }

    public void setQueues(List queues) {
        this.queues = queues;
        fireTableDataChanged();
    }

    public int getRowCount() {
        return queues.size();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    public Object getValueAt(int row, int column) {
        QueueInfo queueInfo = (QueueInfo) queues.get(row);
        return column == 0 ? queueInfo.queueName : queueInfo.queueType;
    }
}
