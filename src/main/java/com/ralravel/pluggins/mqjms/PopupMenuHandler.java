package com.ralravel.pluggins.mqjms;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * The right-click menu of the property table's header: adds a property row. The table's model is
 * read each time, as the dialog replaces it.
 */
public class PopupMenuHandler extends MouseAdapter {

    protected final JTable table;

    public PopupMenuHandler(ExportMessageDialog dialog, JTable table) {
        this.table = table;
    }

    public void mousePressed(MouseEvent event) {
        showMenu(event);
    }

    public void mouseReleased(MouseEvent event) {
        showMenu(event);
    }

    private void showMenu(MouseEvent event) {
        if (!event.isPopupTrigger()) {
            return;
        }
        final PropertyTableModel model = (PropertyTableModel) table.getModel();
        final int row = clickedRow(event);
        JPopupMenu popupMenu = new JPopupMenu();
        popupMenu.add(new AbstractAction("Add property") {
            public void actionPerformed(ActionEvent e) {
                model.addRow();
            }
        });
        if (row >= 0) {
            popupMenu.add(new AbstractAction("Remove property") {
                public void actionPerformed(ActionEvent e) {
                    if (table.isEditing()) {
                        table.getCellEditor().cancelCellEditing();
                    }
                    model.removeRow(row);
                }
            });
        }
        popupMenu.show(event.getComponent(), event.getX(), event.getY());
    }

    /**
     * The row the menu acts on; the header has none.
     */
    protected int clickedRow(MouseEvent event) {
        return -1;
    }
}
