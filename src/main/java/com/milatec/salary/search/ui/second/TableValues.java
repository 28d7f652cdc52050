/*
 * Holds a fixed seven-row, six-column table of sample records in an array and exposes it as an
 * editable Swing table model. Every cell is editable, and each write replaces the array element
 * and then tells listeners that the whole table changed. getValues returns the live array rather
 * than a copy, and setValues swaps the array without firing any event.
 */
package com.milatec.salary.search.ui.second;

import java.util.GregorianCalendar;

import javax.swing.table.AbstractTableModel;

public class TableValues extends AbstractTableModel {

    /**
     * These constants are indices into each row and into columnNames, so their order must match
     * the row layout.
     */
    public static final int FIRST_NAME = 0;
    public static final int LAST_NAME = 1;
    public static final int DATA_OF_BIRTH = 2;
    public static final int ACCOUNT_BALANCE = 3;
    public static final int GENDER = 4;
    public static final int AGE = 5;

    public static final boolean GENDER_MALE = true;
    public static final boolean GENDER_FEMALE = false;

    public static final String[] columnNames = {
        "Frist Name", "Last Name ",
        "Date of Birth", "Account Balance",
        "Gender", "age"
    };
    /**
     * GregorianCalendar months start at zero, so a month argument of 1 means February.
     */
    public Object[][] values = {
        {
        "jOHN1", "DOE1",
        new GregorianCalendar(1962, 1, 12).getTime(),
        new Float(1234.56), new Boolean(GENDER_MALE), new Integer(0)},
        {
        "jOHN2", "DOE2",
                        new GregorianCalendar(1962, 0, 23).getTime(),
                        new Float(1234.56), new Boolean(GENDER_MALE), new Integer(1)},
        {"jOHN3", "DOE3",
        new GregorianCalendar(1962, 9, 3).getTime(),
        new Float(1234.56), new Boolean(GENDER_FEMALE), new Integer(2)},
        {"jOHN4", "DOE4",
        new GregorianCalendar(1962, 8, 12).getTime(),
        new Float(1234.56), new Boolean(GENDER_FEMALE), new Integer(0)},
        {"jOHN5", "DOE5",
        new GregorianCalendar(1962, 1, 1).getTime(),
        new Float(1234.56), new Boolean(GENDER_MALE), new Integer(0)},
        {"jOHN6", "DOE6",
        new GregorianCalendar(1962, 1, 2).getTime(),
        new Float(1234.56), new Boolean(GENDER_FEMALE), new Integer(0)},
        {"jOHN7", "DOE7",
        new GregorianCalendar(1962, 1, 4).getTime(),
        new Float(1234.56), new Boolean(GENDER_MALE), new Integer(0)}
    };

    public int getColumnCount() {
        // The column count comes from the first row, so an empty array throws here and all rows
        // are assumed to have the same length.
        return values[0].length;
    }

    public int getRowCount() {
        return values.length;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return values[rowIndex][columnIndex];
    }

    public Class getColumnClass(int columnIndex) {
        // AbstractTableModel returns Object.class for every column, so no type-specific renderer
        // or editor is picked.
        return super.getColumnClass(columnIndex);
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
            return true;
    }
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        values[rowIndex][columnIndex] = aValue;
        // This sends a whole-table event rather than one naming the changed cell.
        fireTableDataChanged();
    }

    public Object[][] getValues() {
        return values;
    }

    public void setValues(Object[][] values) {
        this.values = values;
    }
}
