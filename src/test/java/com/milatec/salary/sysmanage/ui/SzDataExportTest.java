/*
 * Registers T17X as a unit-version unit through the base data service and enters two salaries for
 * it. Then szDataExport is opened, its private path field is pointed by reflection at a temporary
 * folder, and OK is pressed. The EmpWageInfo file of the year and month is polled until its text
 * ends with </xml>, and then checked for both employee numbers and for the net pay.
 */
package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertTrue;

import com.milatec.pf.util.XMLData;
import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.util.ServiceFactory;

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
		// enabled as a unit-version (单位版) unit of the unified pay, whose bills the SZ export writes
		XMLData d = new XMLData();
		d.put("deploymode_code", "1");
		d.put("deploymode_name", "单位版");
		// The month is stored without a leading zero, through parseInt, while the file name below
		// uses month() unchanged.
		d.put("month", String.valueOf(Integer.parseInt(month())));
		d.put("ennature_code", "001");
		d.put("ennature_name", "行政");
		d.put("tf_type_code", "0");
		d.put("enabled", "1");
		d.put("set_year", year());
		// chr_id, en_code and en_name are parallel arrays, one entry per unit, here a single unit.
		d.put("chr_id", new Object[] { "EN_T17X" });
		d.put("en_code", new Object[] { "T17X" });
		d.put("en_name", new Object[] { "单位T17X" });
		ServiceFactory.getBaseDataService().addEnterpiseBasicInfo(d);
		formulas("T17X");
		for (int i = 1; i <= 2; i++)
			enterSalary("T17X", addPerson("T17X", "T17X0" + i, "0"), items("5000", "0", "500"));
		File dir = Files.createTempDirectory("szexport").toFile();

		JDialog export = (JDialog) shell.open("szDataExport");
		set(export, "assist_en", new String[] { "T17X" });
		set(export, "combo_month", month());
		// The dialog's own output path is replaced so that the files land in the temporary folder.
		Field path = szDataExport.class.getDeclaredField("path");
		path.setAccessible(true);
		path.set(export, dir.getAbsolutePath() + File.separator);
		click(export, "btn_ok");

		File wages = new File(dir, "EmpWageInfo" + year() + month() + ".xml");
		String text = "";
		// Polls for up to 100 × 50 ms, about 5 s, and treats a missing file as empty text until it
		// appears.
		for (int i = 0; i < 100 && !text.endsWith("</xml>"); i++) {
			Thread.sleep(50);
			text = wages.exists() ? new String(Files.readAllBytes(wages.toPath()), "UTF-8") : "";
		}
		assertTrue(text, text.contains("employee_no='T17X01'") && text.contains("employee_no='T17X02'"));
		// The expected 4500 is the 5000 of the first item less the 500 of the third.
		assertTrue(text, text.contains("total_by_fact='4500"));
	}
}
