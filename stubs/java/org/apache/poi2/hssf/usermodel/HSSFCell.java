// Stand-in for the renamed old copy of Apache POI (org.apache.poi2): hands on to org.apache.poi HSSF.
package org.apache.poi2.hssf.usermodel;

import org.apache.poi.ss.usermodel.CellType;

public class HSSFCell {
	public static final int CELL_TYPE_NUMERIC = 0;
	public static final int CELL_TYPE_STRING = 1;
	public static final int CELL_TYPE_FORMULA = 2;
	public static final int CELL_TYPE_BLANK = 3;
	public static final int CELL_TYPE_BOOLEAN = 4;
	public static final int CELL_TYPE_ERROR = 5;
	public static final short ENCODING_UTF_16 = 1;

	final org.apache.poi.hssf.usermodel.HSSFCell cell;

	HSSFCell(org.apache.poi.hssf.usermodel.HSSFCell cell) {
		this.cell = cell;
	}

	/** One of the CELL_TYPE_ codes. */
	public int getCellType() {
		return cell.getCellType().getCode();
	}

	public void setCellType(int cellType) {
		cell.setCellType(CellType.forInt(cellType));
	}

	/** The encoding is ignored: text is always stored as Unicode. */
	public void setEncoding(short encoding) {
	}

	public void setCellValue(String value) {
		cell.setCellValue(value);
	}

	public void setCellValue(double value) {
		cell.setCellValue(value);
	}

	public String getCellFormula() {
		return cell.getCellFormula();
	}

	public double getNumericCellValue() {
		return cell.getNumericCellValue();
	}

	public String getStringCellValue() {
		return cell.getStringCellValue();
	}

	public HSSFCellStyle getCellStyle() {
		return new HSSFCellStyle(cell.getCellStyle());
	}

	public void setCellStyle(HSSFCellStyle style) {
		cell.setCellStyle(style.style);
	}
}
