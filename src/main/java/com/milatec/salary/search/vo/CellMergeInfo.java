package com.milatec.salary.search.vo;

/**
 * One block of merged cells for the Excel export: the row indexes and column indexes it covers.
 */
public class CellMergeInfo {

	private int[] rows;

	private int[] cols;

	public int[] getRows() {
		return rows;
	}

	public void setRows(int[] rows) {
		this.rows = rows;
	}

	public int[] getCols() {
		return cols;
	}

	public void setCols(int[] cols) {
		this.cols = cols;
	}
}
