package com.ralravel.pluggins.mqjms;

import javax.swing.JTable;

/**
 * The table of the message properties.
 */
public class PropertyTable extends JTable {

    public PropertyTable(PropertyTableModel model) {
        super(model);
    }
}
