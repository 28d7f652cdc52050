/*
 * Tests pay generation with two units, G31 and G32. In the class setup, each unit gets one person,
 * and that person's salary bill is sent to audit (055) and audited (065). One test exports the
 * ungenerated month bills from GeneratePayMain to a temporary .xls file and reads it back with
 * POI. The other gives KZFGJJ dkfs 2, types two persons' bank accounts on PeasonAccount, and
 * exports their deductions from GenerateCommitData to a text file.
 */
package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.second.ExportDkdjData;
import com.milatec.salary.util.ServiceFactory;

/** The month bills of two audited units on the pay-generation screen. */
public class PayGenerationScreensTest extends PayScreenFixture {
	@BeforeClass
	public static void auditedUnits() throws Exception {
		String[] units = { "G31", "G32" };
		for (int i = 0; i < units.length; i++) {
			enterUnit(units[i]);
			platformUnit(units[i]);
			String perId = addPerson(units[i], units[i] + "01", "0");
			enterSalary(units[i], perId, items("3000", "0", "300"));
			List bill = dao().findBySql("select * from sal_salary_bill where en_code = ?", new Object[] { units[i] });
			ServiceFactory.getSalaryManageService().sendToAudit(bill, "055");
			ServiceFactory.getSalaryManageService().audit(bill, "065");
		}
	}

	/** Reads the rows of the first sheet below its title row: column 0 of each. */
	static String[] firstColumn(File f) throws Exception {
		FileInputStream in = new FileInputStream(f);
		try {
			HSSFSheet sheet = new HSSFWorkbook(in).getSheetAt(0);
			// getLastRowNum is the zero-based index of the last row, so after a title row it
			// equals the data row count. For example, a title and two rows give 2, filled from
			// rows 1 and 2.
			String[] codes = new String[sheet.getLastRowNum()];
			for (int r = 1; r <= sheet.getLastRowNum(); r++)
				codes[r - 1] = sheet.getRow(r).getCell(0).toString();
			return codes;
		} finally {
			// The stream is closed in finally, so a failed read still releases the file.
			in.close();
		}
	}

	@Test
	public void exportsTheBillsNotYetGenerated() throws Exception {
		File f = File.createTempFile("generatepay", ".xls");
		Container screen = open("com.milatec.salary.edit.ui.GeneratePayMain");
		click(screen, "btn_search");
		// The export path is passed through the salary.exportFile system property. It is cleared
		// in finally so it cannot reach later tests.
		System.setProperty("salary.exportFile", f.getPath());
		try {
			click(screen, "btn_export");
		} finally {
			System.clearProperty("salary.exportFile");
		}
		List rows = java.util.Arrays.asList(firstColumn(f));
		assertTrue(rows.toString(), rows.contains("G31") && rows.contains("G32"));
		// Every ungenerated bill the pager counts must appear as one row of the file.
		assertEquals(((com.milatec.pf.control.FPageRoller) control(screen, "page_bill")).getTotalRows(), rows.size());
	}

	@Test
	public void exportsThePersonsDeductionsForTheBank() throws Exception {
		setItem("KZFGJJ", "dkfs", "2");
		try {
			Container collect = open("SalaryItemCollect");
			set(collect, "salary_type", "001001");
			set(collect, "en_code", "G31");
			// A second person, G3102, with 200 as the third item gives the unit two deduction
			// rows.
			String second = addPerson("G31", "G3102", "0");
			enterSalary("G31", second, items("2000", "0", "200"));
			// the persons' accounts at bank 001 typed on the person account screen: a row is saved when another is clicked
			Container accounts = open("PeasonAccount");
			selectUnit(accounts, "G31");
			set(accounts, "combo_dkitem", "KZFGJJ");
			set(accounts, "combo_bank", "001");
			assertEquals(2, ((com.milatec.pf.control.FPageRoller) control(accounts, "page_main")).getTotalRows());
			final FTable rows = table(accounts);
			// Each row is pressed before its account is typed, and pressing the next row saves the
			// last one. Row 0 gets 62000 and row 1 gets 62001.
			for (int i = 0; i < 2; i++) {
				press(rows, i);
				final int row = i;
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						rows.getModel().setValueAt("6200" + row, row, rows.getColumnModelIndex("dk_account") + 1);
					}
				});
			}
			// Pressing row 0 again saves the account typed into row 1, the last row edited.
			press(rows, 0);
			exportDeductions();
		} finally {
			// dkfs is cleared even on failure, so later classes do not see KZFGJJ with dkfs 2.
			dao().executeBySql("update sal_salitem_manager set dkfs = null where field_name = 'KZFGJJ'");
		}
	}

	/** Clicks the row with the mouse alone, as a user does: its press and its release each report the selection. */
	private static void press(FTable table, int row) throws Exception {
		// The press lands 3 pixels inside the top-left corner of the row's cell in column 1.
		java.awt.Rectangle at = grid(table).getCellRect(row, 1, true);
		mouse(grid(table), at.x + 3, at.y + 3, 1, true);
	}

	private static void exportDeductions() throws Exception {
		Container screen = open("com.milatec.salary.edit.ui.GenerateCommitData");
		selectUnit(screen, "treeEn", "G31");
		set(screen, "comDklb", "2");
		set(screen, "comDkx", "KZFGJJ");
		set(screen, "comBank", "001");
		// idle() runs before the row count is read; the count must be the unit's two persons.
		idle();
		assertEquals(2, table(screen).getData().size());
		javax.swing.JDialog export = clickForDialog(screen, "btnExport", ExportDkdjData.class);
		File f = File.createTempFile("dkdj", ".txt");
		// The temporary file is deleted, so only the export creates a file at that path.
		f.delete();
		set(export, "txtPath", f.getPath());
		click(export, "btnBak");
		set(export, "txtDigit", new Integer(0));
		clickAndClose(export, "btnBak");
		List lines = java.nio.file.Files.readAllLines(f.toPath());
		// Each line joins unit, name, a null field, account and deduction with ^. G3101 carries
		// 62000 and the 300 entered in setup; G3102 carries 62001 and 200.
		assertEquals("[G31^人员G3101^null^62000^300^, G31^人员G3102^null^62001^200^]", lines.toString());
	}
}
