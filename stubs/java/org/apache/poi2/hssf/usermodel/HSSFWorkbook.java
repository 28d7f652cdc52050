// Stand-in for the renamed old copy of Apache POI (org.apache.poi2): hands on to org.apache.poi HSSF.
package org.apache.poi2.hssf.usermodel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HSSFWorkbook {
	public static final short ENCODING_UTF_16 = 1;

	final org.apache.poi.hssf.usermodel.HSSFWorkbook wb;

	public HSSFWorkbook() {
		wb = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
	}

	public HSSFWorkbook(InputStream in) throws IOException {
		wb = new org.apache.poi.hssf.usermodel.HSSFWorkbook(in);
	}

	public HSSFSheet createSheet() {
		return new HSSFSheet(wb.createSheet());
	}

	public HSSFSheet createSheet(String name) {
		return new HSSFSheet(wb.createSheet(name));
	}

	public HSSFSheet getSheetAt(int index) {
		return new HSSFSheet(wb.getSheetAt(index));
	}

	/** The encoding is ignored: sheet names are always stored as Unicode. */
	public void setSheetName(int index, String name, short encoding) {
		wb.setSheetName(index, name);
	}

	public HSSFCellStyle createCellStyle() {
		return new HSSFCellStyle(wb.createCellStyle());
	}

	public HSSFFont createFont() {
		return new HSSFFont(wb.createFont());
	}

	public void write(OutputStream out) throws IOException {
		wb.write(out);
	}
}
