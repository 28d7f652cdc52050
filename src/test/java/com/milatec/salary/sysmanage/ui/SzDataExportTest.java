package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertTrue;

import com.milatec.salary.edit.ui.EditScreenFixture;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.JDialog;

import org.junit.Test;

/** The SZ export: the salaries of a unified-pay unit written as the wage files of the month. */
public class SzDataExportTest extends EditScreenFixture {
	@Test
	public void aUnitsSalariesAreExported() throws Exception {
		platformUnit("T17X");
		dao().executeBySql("insert into sal_enterprise (bill_id, en_id, en_code, en_name, year, month) values ('T17XE', 'EN_T17X', 'T17X',"
				+ " '单位T17X', ?, ?)", new Object[] { year(), month() });
		dao().executeBySql("insert into sal_salary_bill (bill_id, en_code, year, month, tf_type) values ('T17XB', 'T17X', ?,"
				+ " ?, '0011')", new Object[] { year(), month() });
		String[] persons = { "T17X01", "T17X02" };
		for (int i = 0; i < persons.length; i++) {
			dao().executeBySql("insert into sal_person (chr_id, chr_code, chr_name, en_code, year, month, ic_id) values (?, ?,"
					+ " ?, 'T17X', ?, ?, ?)", new Object[] { "P" + persons[i], persons[i], "人员" + persons[i], year(),
					month(), "44030019800101001" + i });
			dao().executeBySql("insert into sal_salary (per_id, bill_id, en_code, year, month, yfx, sfgz) values (?, 'T17XB',"
					+ " 'T17X', ?, ?, 5000, 4500)", new Object[] { "P" + persons[i], year(), month() });
		}
		File dir = Files.createTempDirectory("szexport").toFile();

		JDialog export = (JDialog) shell.open("szDataExport");
		set(export, "assist_en", new String[] { "T17X" });
		set(export, "combo_month", month());
		Field path = szDataExport.class.getDeclaredField("path");
		path.setAccessible(true);
		path.set(export, dir.getAbsolutePath() + File.separator);
		click(export, "btn_ok");

		File wages = new File(dir, "EmpWageInfo" + year() + month() + ".xml");
		String text = "";
		for (int i = 0; i < 100 && !text.endsWith("</xml>"); i++) {
			Thread.sleep(50);
			text = wages.exists() ? new String(Files.readAllBytes(wages.toPath()), "UTF-8") : "";
		}
		assertTrue(text, text.contains("employee_no='T17X01'") && text.contains("employee_no='T17X02'"));
		assertTrue(text, text.contains("total_by_fact='4500"));
	}
}
