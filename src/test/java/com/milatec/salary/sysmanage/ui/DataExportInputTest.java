/*
 * Round-trips one unit's month. A person is entered with a 3000 basic salary, and DataExport
 * writes the unit's zip into a temporary folder. The salary is then raised to 5000, and DataInput
 * of that zip must bring back 3000. Both the export and the input are awaited with bounded polling
 * loops of 50 ms.
 */
package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milatec.salary.edit.ui.EditScreenFixture;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Test;

/** A unit's month exported to its zip file (DataExport) and read back (DataInput): the salaries changed since come
 * back as exported. */
public class DataExportInputTest extends EditScreenFixture {
	@Test
	public void aUnitsMonthIsExportedAndInput() throws Exception {
		platformUnit("E38D");
		enterUnit("E38D");
		String perId = addPerson("E38D", "E38D01", "0");
		enterSalary("E38D", perId, items("3000", "0", "0"));
		File dir = Files.createTempDirectory("export").toFile();

		Container export = (Container) shell.open("DataExport");
		set(export, "assist_en", new String[] { "E38D" });
		set(export, "check_enterprise", Boolean.TRUE);
		press(export, "btn_select");
		choose(dir);
		idle();
		click(export, "btn_ok");
		// The zip is named after the unit and the month read as a number, so a month string such
		// as 05 gives E38D_5.zip.
		File zip = new File(dir, "E38D_" + Integer.parseInt(month()) + ".zip");
		// Waits up to 200 times 50 ms, until the zip exists and is the only file in the folder.
		for (int i = 0; i < 200 && (!zip.exists() || dir.listFiles().length > 1); i++)
			Thread.sleep(50);
		ZipFile z = new ZipFile(zip);
		// Reads the zip's first entry whole as GB2312 text; the \A delimiter makes next() return
		// the entire stream.
		String xml = new java.util.Scanner(z.getInputStream(z.entries().nextElement()), "GB2312").useDelimiter("\\A").next();
		z.close();
		assertTrue(xml, xml.contains("<table name=\"sal_salary\">") && xml.contains(perId));

		enterSalary("E38D", perId, items("5000", "0", "0"));
		assertEquals("5000", one("select cast(jsdjgz as int) from sal_salary where per_id = ?", new Object[] { perId }));
		Container input = (Container) shell.open("DataInput");
		idle();
		press(input, "btn_select");
		choose(zip);
		idle();
		click(input, "btn_ok");
		String pay = null;
		// The sleep sits in the loop's update, so the query is retried every 50 ms, at most 200
		// times, until the input has put back 3000.
		for (int i = 0; i < 200 && !"3000".equals(pay); i++, Thread.sleep(50))
			pay = one("select cast(jsdjgz as int) from sal_salary where per_id = ?", new Object[] { perId });
		assertEquals("3000", pay);
	}
}
