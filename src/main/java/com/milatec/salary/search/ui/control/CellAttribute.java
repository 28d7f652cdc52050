package com.milatec.salary.search.ui.control;

import java.awt.Dimension;

/**
 * Size is read and replaced as a whole through one Dimension.
 */
public interface CellAttribute {
    // add row to last
    public void addRow();

    // add row to specic position
    public void insertRow(int startRow);

    public void addColumn();

    public Dimension getSize();

    public void setSize(Dimension d);
}
