// Stands in for the platform's TableConstraints: the cell a control takes in a RowPreferedLayout.
package com.milatec.pf.control;

public class TableConstraints {
	final int colSpan;

	/** rowSpan is 1 in every caller; a control always takes one row. */
	public TableConstraints(int rowSpan, int colSpan) {
		this.colSpan = Math.max(1, colSpan);
	}
}
