/*
 * Opens szExcelExport and sets its unit tree input to E38X on the event thread. The temporary
 * folder is chosen through the ".." button's file chooser, then 导出 is clicked. The test waits for
 * 人员信息表格.xls and reads it with POI, expecting the headers on row 2 and the two persons on rows 3
 * and 4.
 */
package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.salary.edit.ui.EditScreenFixture;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;

/** 导出 writes the chosen unit's persons (name, identity card, unit) below the template's headers to 人员信息表格.xls. */
public class SzExcelExportTest extends EditScreenFixture {
	@Test
	public void aUnitsPersonsAreWritten() throws Exception {
		platformUnit("E38X");
		enterUnit("E38X");
		addPerson("E38X", "E38X01", "0");
		addPerson("E38X", "E38X02", "0");
		File dir = Files.createTempDirectory("persons").toFile();

		final JDialog d = (JDialog) shell.open("szExcelExport");
		idle();
		// The first FTreeAssistInput in the dialog is taken as the unit choice.
		final FTreeAssistInput unit = (FTreeAssistInput) components(d, FTreeAssistInput.class).get(0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				unit.setValue(new String[] { "E38X" });
			}
		});
		mouse(button(d, ".."), 3, 3, 1, false);
		choose(dir);
		idle();
		mouse(button(d, "导出"), 3, 3, 1, true);
		File file = new File(dir, "人员信息表格.xls");
		// Waits up to 200 × 50 ms for the file to appear. The extra 500 ms after that gives the
		// writer time to finish before POI opens the file.
		for (int i = 0; i < 200 && !file.exists(); i++)
			Thread.sleep(50);
		Thread.sleep(500);
		HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(file));
		Sheet sheet = book.getSheetAt(0);
		assertEquals("姓名", sheet.getRow(2).getCell(0).getStringCellValue());
		// getLastRowNum is zero-based, so a value of 4 means nothing follows the two person rows.
		assertEquals(4, sheet.getLastRowNum());
		java.util.Set persons = new java.util.TreeSet();
		for (int r = 3; r <= 4; r++)
			persons.add(sheet.getRow(r).getCell(0).getStringCellValue() + " " + sheet.getRow(r).getCell(2).getStringCellValue());
		assertEquals("[人员E38X01 E38X, 人员E38X02 E38X]", persons.toString());
		book.close();
	}
}
