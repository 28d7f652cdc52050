// Stand-in for the renamed old copy of Apache POI (org.apache.poi2): a merged cell range, handed on
// to org.apache.poi's CellRangeAddress by HSSFSheet.addMergedRegion.
package org.apache.poi2.hssf.util;

public class Region {
	private final int rowFrom, colFrom, rowTo, colTo;

	public Region(int rowFrom, short colFrom, int rowTo, short colTo) {
		this.rowFrom = rowFrom;
		this.colFrom = colFrom;
		this.rowTo = rowTo;
		this.colTo = colTo;
	}

	public int getRowFrom() {
		return rowFrom;
	}

	public int getRowTo() {
		return rowTo;
	}

	public short getColumnFrom() {
		return (short) colFrom;
	}

	public short getColumnTo() {
		return (short) colTo;
	}
}
