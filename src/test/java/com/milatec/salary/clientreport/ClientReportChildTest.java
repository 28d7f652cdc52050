/*
 * Fills sal_salary with three rows for two units in one year and month, then runs the summary
 * screen once per unit: the query fields are typed and the first button pressed on the Swing
 * thread, then the second button exports to an .xls file that is read back with POI. The shown row
 * and the exported row of each unit are collected inside the loop and compared after it.
 */
package com.milatec.salary.clientreport;

import static org.junit.Assert.assertEquals;

import com.milatec.salary.edit.ui.EditScreenFixture;

import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/** The unit salary summary report (menu 134): the salaries of a unit of a month summed, with the default parameters,
 * shown and exported. */
public class ClientReportChildTest extends EditScreenFixture {
	@Test
	public void theSummaryOfEachUnitIsShownAndExported() throws Exception {
		// Unit T9R1 has two persons with 5000 and 3000, T9R2 one with 2000, so the expected
		// summaries are 2 persons and 8000 for T9R1 and 2000 for T9R2.
		Object[][] rows = { { "T9R1", "A", 5000 }, { "T9R1", "B", 3000 }, { "T9R2", "C", 2000 } };
		for (int i = 0; i < rows.length; i++)
			dao().executeBySql("insert into sal_salary (bill_id, per_id, year, month, en_id, en_code, en_name, tf_type, yfx)"
					+ " values ('T9RB', ?, 2026, 4, ?, ?, ?, '0010', ?)", new Object[] { rows[i][1], "EN_" + rows[i][0], rows[i][0],
					"单位" + rows[i][0], rows[i][2] });
		Container screen = open("ClientReportChild");
		// Text fields and buttons are taken by their order on the screen: fields 0 to 2 are unit,
		// year and month, button 0 queries and button 1 exports.
		final List fields = components(screen, JTextField.class), buttons = components(screen, JButton.class);
		final JTable table = (JTable) components(screen, JTable.class).get(0);
		final String[] units = { "T9R1", "T9R2" };
		final Object[][] shown = new Object[2][];
		final String[][] exported = new String[2][];
		for (int u = 0; u < 2; u++) {
			// k is a final copy of u for the anonymous Runnable.
			final int k = u;
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// unit, year, month; transfer type and batch stay 全部
					((JTextField) fields.get(0)).setText(units[k]);
					((JTextField) fields.get(1)).setText("2026");
					((JTextField) fields.get(2)).setText("4");
					((JButton) buttons.get(0)).doClick();
					int rs = table.getColumnModel().getColumnIndex("rs"), yfx = table.getColumnModel().getColumnIndex("yfx");
					shown[k] = new Object[] { table.getRowCount(), table.getValueAt(0, table.getColumnModel().getColumnIndex("en_code")),
							table.getValueAt(0, rs).toString(), table.getValueAt(0, yfx).toString() };
				}
			});
			// invokeLater returns without waiting for the click, so this thread can go on to
			// answer the file dialog with choose while the export runs.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					((JButton) buttons.get(1)).doClick(); // 导出
				}
			});
			// The temp file is deleted at once so that its appearing below marks the export as
			// written; the loop waits up to 200 × 50 ms = 10 s.
			File file = File.createTempFile("report", ".xls");
			file.delete();
			choose(file);
			for (int i = 0; i < 200 && !file.exists(); i++)
				Thread.sleep(50);
			idle();
			HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(file));
			HSSFSheet sheet = book.getSheetAt(0);
			int code = -1, yfx = -1;
			// Finds the columns of en_code and yfx by the headers in row 0; a header that is not
			// found leaves -1.
			for (int c = 0; c < sheet.getRow(0).getLastCellNum(); c++) {
				code = "en_code".equals(sheet.getRow(0).getCell(c).getStringCellValue()) ? c : code;
				yfx = "yfx".equals(sheet.getRow(0).getCell(c).getStringCellValue()) ? c : yfx;
			}
			// A last row number of 1 means rows 0 and 1, the title row and the single unit row;
			// yfx is kept as the text of a double, so 8000 reads "8000.0".
			exported[u] = new String[] { String.valueOf(sheet.getLastRowNum()), sheet.getRow(1).getCell(code).getStringCellValue(),
					String.valueOf(sheet.getRow(1).getCell(yfx).getNumericCellValue()) };
			book.close();
			file.delete();
		}
		assertEquals(1, shown[0][0]);
		assertEquals("T9R1", shown[0][1]);
		assertEquals("2", shown[0][2]);
		// BigDecimal compareTo ignores scale, so a shown 8000.00 also equals 8000.
		assertEquals(0, new java.math.BigDecimal("8000").compareTo(new java.math.BigDecimal((String) shown[0][3])));
		assertEquals("T9R2", shown[1][1]);
		assertEquals(0, new java.math.BigDecimal("2000").compareTo(new java.math.BigDecimal((String) shown[1][3])));
		// the title row and the unit's row of each report are written as shown
		assertEquals("1", exported[0][0]);
		assertEquals("T9R1", exported[0][1]);
		assertEquals("8000.0", exported[0][2]);
		assertEquals("1", exported[1][0]);
		assertEquals("T9R2", exported[1][1]);
		assertEquals("2000.0", exported[1][2]);
		// the rows of the first query are released when the second is made
		assertEquals("1", one("select count(1) from sal_dwgzhzb", new Object[0]));
	}
}
