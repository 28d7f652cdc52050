// Stand-in for the platform's grid export (com.milatec.pf.control.excelexport.FTableExcelExport): writes
// an FTable's shown columns and rows, as shown, to an .xls file through Apache POI. With a page roller of
// several pages, the pages chosen in an ExportExcelDialog are exported. The system property
// salary.exportFile names the file and skips all dialogs (all pages then), for tests.
package com.milatec.pf.control.excelexport;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;

public class FTableExcelExport {
	private final FPageRoller roller;
	private final FTable table;

	/** roller may be null: then the rows shown are exported. */
	public FTableExcelExport(FPageRoller roller, FTable table) {
		this.roller = roller;
		this.table = table;
	}

	public void ftableExportWithView() {
		table.stopEditing();
		String testFile = System.getProperty("salary.exportFile");
		List rows = collectRows(testFile != null);
		if (rows == null) {
			return;
		}
		File file = testFile != null ? new File(testFile) : chooseFile();
		if (file == null) {
			return;
		}
		try {
			write(file, table.getShowColumns(), rows);
		} catch (Exception e) {
			e.printStackTrace();
			if (testFile == null) {
				MessageBox.msgBox(table, "导出失败: " + e.getMessage(), 1);
			}
			return;
		}
		if (testFile == null) {
			MessageBox.msgBox(table, "导出成功!", 2);
		} else {
			System.out.println("exported " + rows.size() + " rows to " + file);
		}
	}

	/** The rows to export, or null when the page dialog was cancelled. */
	private List collectRows(boolean allPages) {
		if (roller == null || roller.getTotalRows() <= roller.getPageRows()) {
			return table.getData();
		}
		int pageCount = (roller.getTotalRows() + roller.getPageRows() - 1) / roller.getPageRows();
		int from = 1;
		int end = pageCount;
		if (!allPages) {
			Window owner = SwingUtilities.getWindowAncestor(table);
			ExportExcelDialog dialog = owner instanceof Dialog
					? new ExportExcelDialog((JDialog) owner, "EXCEL导出条件设置", true, pageCount)
					: new ExportExcelDialog(owner instanceof JFrame ? (JFrame) owner : null, "EXCEL导出条件设置", true, pageCount);
			dialog.setLocationRelativeTo(owner);
			dialog.setVisible(true);
			if (!dialog.isOk()) {
				return null;
			}
			from = dialog.getFromPageNum();
			end = dialog.getEndPageNum();
		}
		int current = roller.getCurrentPageIndex();
		List rows = new ArrayList();
		for (int page = from; page <= end; page++) {
			roller.onJump(page);
			rows.addAll(table.getData());
		}
		roller.onJump(current);
		return rows;
	}

	private File chooseFile() {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("导出到Excel");
		chooser.setFileFilter(new FileNameExtensionFilter("Excel (*.xls)", new String[] { "xls" }));
		if (chooser.showSaveDialog(table) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		File file = chooser.getSelectedFile();
		if (!file.getName().toLowerCase().endsWith(".xls")) {
			file = new File(file.getPath() + ".xls");
		}
		if (file.exists()) {
			MessageBox box = new MessageBox(table, "文件已经存在，是否覆盖？", 3, 3);
			box.setVisible(true);
			if (box.getResult() != 1) {
				return null;
			}
		}
		return file;
	}

	private void write(File file, FBaseTableColumn[] columns, List rows) throws Exception {
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet("Sheet1");
		HSSFCellStyle headStyle = workbook.createCellStyle();
		HSSFFont bold = workbook.createFont();
		bold.setBold(true);
		headStyle.setFont(bold);
		HSSFRow head = sheet.createRow(0);
		for (int c = 0; c < columns.length; c++) {
			HSSFCell cell = head.createCell(c);
			cell.setCellStyle(headStyle);
			cell.setCellValue(columns[c].getTitle() == null ? "" : columns[c].getTitle());
			sheet.setColumnWidth(c, Math.min(255 * 256, columns[c].getWidth() * 256 / 7));
		}
		for (int r = 0; r < rows.size(); r++) {
			HSSFRow row = sheet.createRow(r + 1);
			Map data = (Map) rows.get(r);
			for (int c = 0; c < columns.length; c++) {
				Object value = data.get(columns[c].getId());
				if (value == null) {
					continue;
				}
				BigDecimal number = isNumeric(columns[c], value) ? toNumber(value) : null;
				if (number != null) {
					row.createCell(c).setCellValue(number.doubleValue());
				} else {
					row.createCell(c).setCellValue(columns[c].getDisplayValue(value));
				}
			}
		}
		OutputStream out = new FileOutputStream(file);
		try {
			workbook.write(out);
		} finally {
			out.close();
			workbook.close();
		}
	}

	private static boolean isNumeric(FBaseTableColumn column, Object value) {
		return value instanceof Number || column.getEditDataField() instanceof FDecimalField
				|| column.getEditDataField() instanceof FIntegerField;
	}

	private static BigDecimal toNumber(Object value) {
		try {
			return new BigDecimal(value.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
