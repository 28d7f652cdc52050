package com.milatec.salary.util.excel;

import static org.junit.Assert.assertEquals;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.After;
import org.junit.Test;

/** The main writes the sample salary confirmation sheet to c:\test.xls, on Linux a file of that name in the working folder. */
public class ExcelExportTest {
	private final File file = new File("c:\\test.xls");

	@After
	public void removeFile() {
		file.delete();
	}

	@Test
	public void mainWritesTheSampleSheet() throws Exception {
		ExcelExport.main(new String[0]);
		Workbook book = Workbook.getWorkbook(file);
		try {
			Sheet sheet = book.getSheet(0);
			assertEquals("XXXX年XX月工资统发数据确认表", sheet.getCell(0, 0).getContents());
			assertEquals("上月", sheet.getCell(1, 2).getContents());
			assertEquals("应发金额", sheet.getCell(6, 3).getContents());
			assertEquals("项4[0]", sheet.getCell(0, 8).getContents());
			assertEquals("项4", sheet.getCell(6, 8).getContents());
			assertEquals("经办人（签章）：", sheet.getCell(5, 10).getContents());
			assertEquals(11, sheet.getMergedCells().length);
		} finally {
			book.close();
		}
	}
}
