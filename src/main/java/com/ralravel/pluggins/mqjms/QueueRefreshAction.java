/*
 * Fits each column of the queue table to the widest preferred size among its header and its cells,
 * using the same renderers the table paints with. Firing the action and calling refresh directly
 * do the same work, but only the action checks that a table is set.
 */
package com.ralravel.pluggins.mqjms;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Sizes each column of the queue table to its widest header or cell.
 */
public class QueueRefreshAction extends AbstractAction {

    public JTable table;

    public QueueRefreshAction(JTable table) {
        super("Fit columns");
        putValue(SHORT_DESCRIPTION, "fit the columns to their contents (Ctrl + numeric-keypad +)");
        this.table = table;
    }

    public void actionPerformed(ActionEvent event) {
        if (table != null) {
            refresh();
        }
    }

    public void refresh() {
        for (int column = 0; column < table.getColumnCount(); column++) {
            TableColumn tableColumn = table.getColumnModel().getColumn(column);
            TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer() != null
                    ? tableColumn.getHeaderRenderer() : table.getTableHeader().getDefaultRenderer();
            // Row -1 tells the renderer it is drawing the header, which has no row.
            int width = headerRenderer.getTableCellRendererComponent(table, tableColumn.getHeaderValue(),
                    false, false, -1, column).getPreferredSize().width;
            for (int row = 0; row < table.getRowCount(); row++) {
                width = Math.max(width, table.prepareRenderer(table.getCellRenderer(row, column), row, column)
                        .getPreferredSize().width);
            }
            // Adds the intercell spacing plus a 4 pixel margin so text is not clipped at the edge;
            // for example, a widest cell of 120 with spacing 1 gives 125.
            tableColumn.setPreferredWidth(width + table.getIntercellSpacing().width + 4);
        }
    }
}
