/*
 * Keeps message properties as a list of two-cell rows, filled from a Hashtable and read back into
 * a new one by getProperties. Rows can be added, removed and edited in place, and each change
 * fires the matching table event so the table redraws. Rows start in the Hashtable's iteration
 * order, which is unordered.
 */
package com.ralravel.pluggins.mqjms;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * The message properties as editable name and value rows.
 */
public class PropertyTableModel extends AbstractTableModel {

    private static final String[] COLUMNS = {"Name", "Value"};

    private final List<Object[]> rows = new ArrayList<>();

    /**
     * Each entry becomes its own {key, value} array, so editing rows never writes into the given
     * table.
     */
    public PropertyTableModel(Hashtable properties) {
        for (Object entry : properties.entrySet()) {
            rows.add(new Object[]{((Map.Entry) entry).getKey(), ((Map.Entry) entry).getValue()});
        }
    }

    /**
     * The rows that have a name, as name and value.
     */
    public Hashtable getProperties() {
        Hashtable properties = new Hashtable();
        for (Object[] row : rows) {
            // Rows with a null or empty name are dropped, a repeated name keeps its last row's
            // value, and a null value becomes "" because Hashtable refuses nulls. For example,
            // rows {"a","1"}, {"","x"}, {"a",null} give {a=""}.
            if (row[0] != null && row[0].toString().length() > 0) {
                properties.put(row[0].toString(), row[1] == null ? "" : row[1]);
            }
        }
        return properties;
    }

    public void addRow() {
        rows.add(new Object[]{"", ""});
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    public void removeRow(int row) {
        rows.remove(row);
        fireTableRowsDeleted(row, row);
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    public Object getValueAt(int row, int column) {
        return rows.get(row)[column];
    }

    public boolean isCellEditable(int row, int column) {
        return true;
    }

    public void setValueAt(Object value, int row, int column) {
        rows.get(row)[column] = value;
        fireTableCellUpdated(row, column);
    }
}
