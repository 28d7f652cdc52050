package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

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
			String[] codes = new String[sheet.getLastRowNum()];
			for (int r = 1; r <= sheet.getLastRowNum(); r++)
				codes[r - 1] = sheet.getRow(r).getCell(0).toString();
			return codes;
		} finally {
			in.close();
		}
	}

	@Test
	public void exportsTheBillsNotYetGenerated() throws Exception {
		File f = File.createTempFile("generatepay", ".xls");
		Container screen = open("com.milatec.salary.edit.ui.GeneratePayMain");
		click(screen, "btn_search");
		System.setProperty("salary.exportFile", f.getPath());
		try {
			click(screen, "btn_export");
		} finally {
			System.clearProperty("salary.exportFile");
		}
		List rows = java.util.Arrays.asList(firstColumn(f));
		assertTrue(rows.toString(), rows.contains("G31") && rows.contains("G32"));
		assertEquals(((com.milatec.pf.control.FPageRoller) control(screen, "page_bill")).getTotalRows(), rows.size());
	}

	@Test
	public void exportsThePersonsDeductionsForTheBank() throws Exception {
		dao().executeBySql("update sal_salitem_manager set dkfs = 2 where field_name = 'KZFGJJ'");
		dao().executeBySql("insert into sal_salitem_select (field_name, field_cname, en_code, saltype_code, order_num,"
				+ " is_delete) values ('KZFGJJ', '扣住房公积金', 'G31', '001001', 1, 0)");
		String second = addPerson("G31", "G3102", "0");
		enterSalary("G31", second, items("2000", "0", "200"));
		List persons = dao().findBySql("select chr_id from sal_person where en_code = 'G31' order by chr_code", null);
		for (int i = 0; i < persons.size(); i++)
			dao().executeBySql("insert into sal_dkdj (chr_id, bank_code, bank_name, per_id, dk_type, en_id, dk_item_code,"
					+ " dk_item_name, dk_account) values (?, 'GJJ', '公积金中心', ?, '2', 'EN_G31', 'KZFGJJ', '扣住房公积金', ?)",
					new Object[] { "DK" + i, ((java.util.Map) persons.get(i)).get("chr_id"), "6200" + i });
		try {
			exportDeductions();
		} finally {
			dao().executeBySql("update sal_salitem_manager set dkfs = null where field_name = 'KZFGJJ'");
		}
	}

	private static void exportDeductions() throws Exception {
		Container screen = open("com.milatec.salary.edit.ui.GenerateCommitData");
		selectUnit(screen, "treeEn", "G31");
		set(screen, "comDklb", "2");
		set(screen, "comDkx", "KZFGJJ");
		set(screen, "comBank", "GJJ");
		idle();
		assertEquals(2, table(screen).getData().size());
		javax.swing.JDialog export = clickForDialog(screen, "btnExport", ExportDkdjData.class);
		File f = File.createTempFile("dkdj", ".txt");
		f.delete();
		set(export, "txtPath", f.getPath());
		click(export, "btnBak");
		set(export, "txtDigit", new Integer(0));
		clickAndClose(export, "btnBak");
		List lines = java.nio.file.Files.readAllLines(f.toPath());
		assertEquals("[G31^人员G3101^null^62000^300^, G31^人员G3102^null^62001^200^]", lines.toString());
	}
}
