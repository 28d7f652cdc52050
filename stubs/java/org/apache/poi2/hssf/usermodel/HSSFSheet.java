// Stand-in for the renamed old copy of Apache POI (org.apache.poi2): hands on to org.apache.poi HSSF.
package org.apache.poi2.hssf.usermodel;

import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi2.hssf.util.Region;

public class HSSFSheet {
	final org.apache.poi.hssf.usermodel.HSSFSheet sheet;

	HSSFSheet(org.apache.poi.hssf.usermodel.HSSFSheet sheet) {
		this.sheet = sheet;
	}

	public int getLastRowNum() {
		return sheet.getLastRowNum();
	}

	/** Returns null where the row does not exist. */
	public HSSFRow getRow(int rownum) {
		org.apache.poi.hssf.usermodel.HSSFRow r = sheet.getRow(rownum);
		return r == null ? null : new HSSFRow(r);
	}

	public HSSFRow createRow(int rownum) {
		return new HSSFRow(sheet.createRow(rownum));
	}

	public int addMergedRegion(Region region) {
		return sheet.addMergedRegion(new CellRangeAddress(region.getRowFrom(), region.getRowTo(),
				region.getColumnFrom(), region.getColumnTo()));
	}
}
