// Stand-in for the commercial report engine's Excel export (com.fr.report.io.ExcelExporter): writes a
// report's cells, styles and column widths as an .xls workbook through Apache POI HSSF.
package com.fr.report.io;

import java.io.OutputStream;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;

import com.fr.base.Style;
import com.fr.report.CellElement;
import com.fr.report.Report;

public class ExcelExporter {
	private final OutputStream out;

	public ExcelExporter(OutputStream out) {
		this.out = out;
	}

	/** Writes the report to the stream (flushed, left open). */
	public void exportReport(Report report) throws Exception {
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet("Sheet1");
		Map styles = new IdentityHashMap();
		List cells = report.getCellElements();
		for (int i = 0; i < cells.size(); i++) {
			CellElement element = (CellElement) cells.get(i);
			HSSFRow row = sheet.getRow(element.getRow());
			if (row == null) {
				row = sheet.createRow(element.getRow());
			}
			HSSFCell cell = row.createCell(element.getColumn());
			Object value = element.getValue();
			if (value instanceof Number) {
				cell.setCellValue(((Number) value).doubleValue());
			} else if (value != null) {
				cell.setCellValue(value.toString());
			}
			if (element.getStyle() != null) {
				HSSFCellStyle style = (HSSFCellStyle) styles.get(element.getStyle());
				if (style == null) {
					style = toPoi(workbook, element.getStyle());
					styles.put(element.getStyle(), style);
				}
				cell.setCellStyle(style);
			}
			int width = report.getColumnWidth(element.getColumn());
			if (width > 0) {
				sheet.setColumnWidth(element.getColumn(), Math.min(255 * 256, width * 256 / 7));
			}
		}
		workbook.write(out);
		out.flush();
		workbook.close();
	}

	private static HSSFCellStyle toPoi(HSSFWorkbook workbook, Style style) {
		HSSFCellStyle poi = workbook.createCellStyle();
		if (style.getFRFont() != null) {
			HSSFFont font = workbook.createFont();
			font.setFontName(style.getFRFont().getName());
			font.setBold(style.getFRFont().isBold());
			font.setItalic(style.getFRFont().isItalic());
			font.setFontHeightInPoints((short) style.getFRFont().getSize());
			poi.setFont(font);
		}
		poi.setBorderTop(style.getBorderTop() > 0 ? BorderStyle.THIN : BorderStyle.NONE);
		poi.setBorderLeft(style.getBorderLeft() > 0 ? BorderStyle.THIN : BorderStyle.NONE);
		poi.setBorderBottom(style.getBorderBottom() > 0 ? BorderStyle.THIN : BorderStyle.NONE);
		poi.setBorderRight(style.getBorderRight() > 0 ? BorderStyle.THIN : BorderStyle.NONE);
		int align = style.getHorizontalAlignment();
		poi.setAlignment(align == SwingConstants.CENTER ? HorizontalAlignment.CENTER
				: align == SwingConstants.RIGHT ? HorizontalAlignment.RIGHT : HorizontalAlignment.LEFT);
		return poi;
	}
}
