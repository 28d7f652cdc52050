// Stand-in for the renamed old copy of Apache POI (org.apache.poi2): hands on to org.apache.poi HSSF.
package org.apache.poi2.hssf.usermodel;

public class HSSFRow {
	final org.apache.poi.hssf.usermodel.HSSFRow row;

	HSSFRow(org.apache.poi.hssf.usermodel.HSSFRow row) {
		this.row = row;
	}

	/** One more than the last cell's index, -1 for a row without cells. */
	public short getLastCellNum() {
		return row.getLastCellNum();
	}

	/** Returns null where the cell does not exist. */
	public HSSFCell getCell(int cellnum) {
		org.apache.poi.hssf.usermodel.HSSFCell c = row.getCell(cellnum);
		return c == null ? null : new HSSFCell(c);
	}

	public HSSFCell createCell(int column) {
		return new HSSFCell(row.createCell(column));
	}
}
