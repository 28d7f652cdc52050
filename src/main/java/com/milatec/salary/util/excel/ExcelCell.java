package com.milatec.salary.util.excel;

/**
 * One cell for ExcelExport: its text, its place (column x, row y), and optionally a merged block
 * from column m, row n to column p, row q. A cell is written as a label or as a number.
 */
public class ExcelCell {

	private String value;

	private int m, n, p, q;

	private int x, y;

	private boolean merge;

	private boolean label = true;

	private boolean number;

	private boolean bold;

	/** font size in points */
	private int size = 10;

	/** column width in characters */
	private int width = 15;

	/**
	 * A plain, unmerged label at column x, row y.
	 */
	public ExcelCell(String value, int x, int y) {
		this.value = value;
		this.x = x;
		this.y = y;
	}

	public ExcelCell(String value, int m, int n, int p, int q, int x, int y,
			boolean isMerge, boolean isLabel, boolean isNumber, boolean isBold) {
		this.value = value;
		this.m = m;
		this.n = n;
		this.p = p;
		this.q = q;
		this.x = x;
		this.y = y;
		this.merge = isMerge;
		this.label = isLabel;
		this.number = isNumber;
		this.bold = isBold;
	}

	public String getValue() {
		return value;
	}

	public int getM() {
		return m;
	}

	public int getN() {
		return n;
	}

	public int getP() {
		return p;
	}

	public int getQ() {
		return q;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public boolean isMerge() {
		return merge;
	}

	public boolean isLabel() {
		return label;
	}

	public boolean isNumber() {
		return number;
	}

	public boolean isBold() {
		return bold;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getWidth() {
		return width;
	}
}
