package com.ralravel.pluggins.mqjms;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * The right-click menu of the property table: adds a property row or removes the clicked one.
 */
public class PropertyTableMouseHandler extends PopupMenuHandler {

    public PropertyTableMouseHandler(ExportMessageDialog dialog, JTable table) {
        super(dialog, table);
    }

    protected int clickedRow(MouseEvent event) {
        return table.rowAtPoint(event.getPoint());
    }
}
