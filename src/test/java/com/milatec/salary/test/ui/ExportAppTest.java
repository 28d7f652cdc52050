/*
 * Creates two units and three persons, and logs one of them out through the person service.
 * ExportApp.main is then run with its driver, URL, user, password and output folder given as
 * system properties. The URL is the test's own H2 database, so the export sees these rows. The
 * workbooks, named by unit code, are read back with jxl.
 */
package com.milatec.salary.test.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.util.XMLData;
import com.milatec.salary.business.BusinessFixture;
import com.milatec.salary.util.ServiceFactory;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ExportApp on the program's database: one workbook per unit of the salary bills, listing its persons in service. */
public class ExportAppTest extends BusinessFixture {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesAWorkbookPerUnitWithItsPersons() throws Exception {
		enterUnit("T9E1");
		enterUnit("T9E2");
		addPerson("T9E1", "E1", "0");
		String e2 = addPerson("T9E1", "E2", "0");
		addPerson("T9E2", "E3", "0");
		// E2 logged out (注销) as the person screen does with the chosen row
		XMLData row = new XMLData();
		// The logout call takes the person's full row as XMLData, copied here from sal_person.
		row.putAll((Map) dao().findBySql("select * from sal_person where chr_id = ?", new Object[] { e2 }).get(0));
		ServiceFactory.getPersonManageService().logout(Collections.singletonList(row));
		File dir = folder.getRoot();
		System.setProperty("export.db.driver", "org.h2.Driver");
		// Reusing salary.db.url points the export at the same database the rows were just written
		// to.
		System.setProperty("export.db.url", System.getProperty("salary.db.url"));
		System.setProperty("export.db.user", "sa");
		System.setProperty("export.db.password", "");
		System.setProperty("export.dir", dir.getPath());
		ExportApp.main(new String[0]);

		Sheet s1 = Workbook.getWorkbook(new File(dir, "T9E1.xls")).getSheet(0);
		assertEquals("人员名称", s1.getCell(0, 2).getContents());
		assertEquals("人员E1", s1.getCell(0, 3).getContents());
		// Four rows cover the title rows 0 and 1, the header row 2 and E1 on row 3. A row for the
		// logged-out E2 would make five.
		assertEquals("the logged-out person is left out", 4, s1.getRows());
		Sheet s2 = Workbook.getWorkbook(new File(dir, "T9E2.xls")).getSheet(0);
		assertEquals("人员E3", s2.getCell(0, 3).getContents());
	}
}
