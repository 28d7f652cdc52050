/*
 * Tests the salary screen of type sal in two ways: computing a unit's salaries with its formulas,
 * and refusing an import file that names one id number twice. The first test enters amounts before
 * the formulas exist, so the totals must come from the compute. The second builds an .xls file
 * with POI, starts the import and watches standard output for the refusal.
 */
package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milatec.salary.edit.ui.second.ImportData;

import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.swing.JDialog;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A unit's salaries of the month computed by its formulas on the salary screen (type sal).
 */
public class SalaryInfoMainTest extends EditScreenFixture {
	private static String perId;

	@BeforeClass
	public static void unit() throws Exception {
		// the salary entered before the unit has formulas, which are saved afterwards
		platformUnit("S73");
		enableUnit("S73");
		perId = addPerson("S73", "S7301", "0");
		enterSalary("S73", perId, items("3000", "200", "100"));
		formulas("S73");
	}

	@Test
	public void computesTheUnitsSalariesByItsFormulas() throws Exception {
		Container screen = open("SalaryInfoMain sal");
		selectUnit(screen, "S73");
		click(screen, "btn_comput");
		String totals = "select yfx || ' ' || sfgz from sal_salary where per_id = ?";
		// Polls up to 200 times at 50 ms each, about 10 seconds, until yfx and sfgz read 3200.00
		// and 3100.00.
		for (int i = 0; i < 200 && !"3200.00 3100.00".equals(one(totals, new Object[] { perId })); i++)
			Thread.sleep(50);
		assertEquals("3200.00 3100.00", one(totals, new Object[] { perId }));
	}

	@Test
	public void importRefusesAFileWithAnIdNumberTwice() throws Exception {
		enterUnit("S74");
		platformUnit("S74");
		enterPersons("S74", new String[] { "chr_name", "ic_id", "saltype_id" },
				new String[][] { { "周一", "110101198505050055", "001001" } });
		File f = File.createTempFile("import", ".xls");
		HSSFWorkbook book = new HSSFWorkbook();
		HSSFSheet sheet = book.createSheet();
		String[][] rows = { { "身份证号", "补发工资" }, { "110101198505050055", "100" }, { "110101198505050055", "200" } };
		for (int r = 0; r < rows.length; r++) {
			// The header goes in sheet row 2, then the same id number in rows 3 and 4 with 100 and
			// 200.
			sheet.createRow(2 + r).createCell(0).setCellValue(rows[r][0]);
			sheet.getRow(2 + r).createCell(1).setCellValue(rows[r][1]);
		}
		FileOutputStream out = new FileOutputStream(f);
		book.write(out);
		out.close();

		Container screen = open("SalaryInfoMain sal");
		JDialog im = clickForDialog(screen, "btn_import", ImportData.class);
		set(im, "en_tree", "S74");
		set(im, "txtPath", f.getPath());
		PrintStream stdout = System.out;
		ByteArrayOutputStream said = new ByteArrayOutputStream();
		// Standard output is swapped for a UTF-8 buffer so the import's 重复 message can be caught.
		// The finally block puts it back even if the wait fails.
		System.setOut(new PrintStream(said, true, "UTF-8"));
		try {
			click(im, "btnRestore");
			for (int i = 0; i < 200 && !said.toString("UTF-8").contains("重复"); i++)
				Thread.sleep(50);
		} finally {
			System.setOut(stdout);
		}
		assertTrue(said.toString("UTF-8"), said.toString("UTF-8").contains("身份证号[110101198505050055]重复。"));
		// bfgz still at 0 shows that neither row was imported.
		assertEquals("0", one("select bfgz from sal_salary where en_code = 'S74'", null));
	}
}
