package com.milatec.salary.search.ui.second;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Cell editor that picks a sort value: "0" for unsorted, or a position from 1 to the table's row
 * count.
 */
public class ComboBoxEditor extends DefaultCellEditor {

    private static final long serialVersionUID = 1L;

    public ComboBoxEditor() {
        super(new JComboBox());
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        JComboBox combo = (JComboBox) getComponent();
        combo.removeAllItems();
        for (int i = 0; i <= table.getRowCount(); i++) {
            combo.addItem(String.valueOf(i));
        }
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }
}
