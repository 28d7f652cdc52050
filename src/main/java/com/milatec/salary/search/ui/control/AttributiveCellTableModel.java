package com.milatec.salary.search.ui.control;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * A table model whose cells carry a merge state (getCellAttribute, which is a CellSpan). Setting
 * new data gives every cell a plain, unmerged state; inserted rows and added columns keep the
 * state in step.
 */
public class AttributiveCellTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	private CellAttribute cellAtt;

	public AttributiveCellTableModel() {
		super();
	}

	public void setDataVector(Vector newData, Vector columnNames) {
		super.setDataVector(newData, columnNames);
		cellAtt = new DefaultCellAttribute(getRowCount(), getColumnCount());
	}

	public void insertRow(int row, Vector rowData) {
		cellAtt.insertRow(row);
		super.insertRow(row, rowData);
	}

	public void addColumn(Object columnName, Vector columnData) {
		cellAtt.addColumn();
		super.addColumn(columnName, columnData);
	}

	public CellAttribute getCellAttribute() {
		return cellAtt;
	}
}
