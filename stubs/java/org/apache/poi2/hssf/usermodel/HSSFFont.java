// Stand-in for the renamed old copy of Apache POI (org.apache.poi2): hands on to org.apache.poi HSSF.
package org.apache.poi2.hssf.usermodel;

public class HSSFFont {
	public static final short COLOR_RED = 0xa;
	public static final short BOLDWEIGHT_BOLD = 0x2bc;

	final org.apache.poi.hssf.usermodel.HSSFFont font;

	HSSFFont(org.apache.poi.hssf.usermodel.HSSFFont font) {
		this.font = font;
	}

	public void setFontHeightInPoints(short height) {
		font.setFontHeightInPoints(height);
	}

	public void setColor(short color) {
		font.setColor(color);
	}

	public void setFontName(String name) {
		font.setFontName(name);
	}

	/** Weights of 700 and more are bold. */
	public void setBoldweight(short weight) {
		font.setBold(weight >= BOLDWEIGHT_BOLD);
	}

	public void setItalic(boolean italic) {
		font.setItalic(italic);
	}
}
