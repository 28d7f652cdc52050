// Stand-in for the commercial report engine's report (com.fr.report.Report): cells and column widths
// (in pixels).
package com.fr.report;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Report {
	private final List cells = new ArrayList();
	private final Map columnWidths = new HashMap();

	public void addCellElement(CellElement cell) {
		cells.add(cell);
	}

	public List getCellElements() {
		return cells;
	}

	public void setColumnWidth(int column, int width) {
		columnWidths.put(new Integer(column), new Integer(width));
	}

	/** The column's width in pixels, -1 if none was set. */
	public int getColumnWidth(int column) {
		Integer width = (Integer) columnWidths.get(new Integer(column));
		return width == null ? -1 : width.intValue();
	}
}
