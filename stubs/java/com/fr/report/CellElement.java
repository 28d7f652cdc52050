// Stand-in for the commercial report engine's cell (com.fr.report.CellElement): a value at a column and
// row of a report, with a style.
package com.fr.report;

import com.fr.base.Style;

public class CellElement {
	private int column;
	private int row;
	private Object value;
	private Style style;

	public CellElement() {
	}

	public CellElement(int column, int row, Object value) {
		this.column = column;
		this.row = row;
		this.value = value;
	}

	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	public Object getValue() {
		return value;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}
}
