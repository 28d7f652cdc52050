/*
 * Checks that 导入 on EnterpriseInfoInput, PersonInfoInput and SalaryInfoInput lists a file's rows
 * in the en_code, en_name and ennature_name columns. All three screens read a tab-separated text
 * file of two units. An .xls workbook with a numeric first cell must list 12345678 as written.
 * Each screen is opened and its import pointed at the file. Its first FListPanel is then polled
 * until it holds the expected row count.
 */
package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.salary.edit.ui.EditScreenFixture;

import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/** 导入 on the unit, person and salary input screens lists a text file's rows (tab separated, in the list's columns). */
public class InfoInputTest extends EditScreenFixture {
	@Test
	public void aFilesRowsAreListed() throws Exception {
		File file = File.createTempFile("units", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "E38I1\t单位一\t行政\nE38I2\t单位二\t事业\n".getBytes());
		String[] screens = { "EnterpriseInfoInput", "PersonInfoInput", "SalaryInfoInput" };
		for (int s = 0; s < screens.length; s++) {
			List rows = imported(screens[s], file, 2);
			assertEquals(screens[s], 2, rows.size());
			assertEquals("E38I1 单位一 行政", text((Map) rows.get(0)));
			assertEquals("E38I2 单位二 事业", text((Map) rows.get(1)));
		}
	}

	@Test
	public void aWorkbooksNumberIsListedWhole() throws Exception {
		File file = File.createTempFile("units", ".xls");
		file.deleteOnExit();
		HSSFWorkbook book = new HSSFWorkbook();
		HSSFRow row = book.createSheet().createRow(0);
		// A numeric cell: the list must show it whole, without a decimal part such as 12345678.0.
		row.createCell(0).setCellValue(12345678);
		row.createCell(1).setCellValue("单位一");
		row.createCell(2).setCellValue("行政");
		FileOutputStream out = new FileOutputStream(file);
		book.write(out);
		out.close();
		book.close();
		List rows = imported("EnterpriseInfoInput", file, 1);
		assertEquals(1, rows.size());
		assertEquals("12345678 单位一 行政", text((Map) rows.get(0)));
	}

	/**
	 * Joins the three listed columns with spaces, so a row reads like the tab-separated line it
	 * came from.
	 */
	private static String text(Map row) {
		return row.get("en_code") + " " + row.get("en_name") + " " + row.get("ennature_name");
	}

	/** The rows that the screen's 导入 lists from the file, once it lists as many as expected. */
	private static List imported(String name, File file, int expected) throws Exception {
		Container screen = open(name);
		press(screen, "btn_import");
		choose(file);
		FListPanel list = (FListPanel) components(screen, FListPanel.class).get(0);
		// Polls up to 200 times 50 ms; if the count is never reached, the rows found so far are
		// returned and the size assert fails.
		for (int i = 0; i < 200 && list.getRowCount() < expected; i++)
			Thread.sleep(50);
		idle();
		return list.getData();
	}
}
