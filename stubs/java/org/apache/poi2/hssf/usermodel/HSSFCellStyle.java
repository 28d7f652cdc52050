// Stand-in for the renamed old copy of Apache POI (org.apache.poi2): hands on to org.apache.poi HSSF.
package org.apache.poi2.hssf.usermodel;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;

public class HSSFCellStyle {
	public static final short ALIGN_LEFT = 1;
	public static final short ALIGN_CENTER = 2;
	public static final short VERTICAL_CENTER = 1;
	public static final short BORDER_THIN = 1;

	final org.apache.poi.hssf.usermodel.HSSFCellStyle style;

	HSSFCellStyle(org.apache.poi.hssf.usermodel.HSSFCellStyle style) {
		this.style = style;
	}

	/** The old codes are the enum's positions (general, left, center, ...). */
	public void setAlignment(short align) {
		style.setAlignment(HorizontalAlignment.values()[align]);
	}

	public void setVerticalAlignment(short align) {
		style.setVerticalAlignment(VerticalAlignment.values()[align]);
	}

	public void setBorderBottom(short border) {
		style.setBorderBottom(BorderStyle.valueOf(border));
	}

	public void setBottomBorderColor(short color) {
		style.setBottomBorderColor(color);
	}

	public void setDataFormat(short fmt) {
		style.setDataFormat(fmt);
	}

	public void setFont(HSSFFont font) {
		style.setFont(font.font);
	}

	public void setWrapText(boolean wrapped) {
		style.setWrapText(wrapped);
	}
}
