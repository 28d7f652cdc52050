/*
 * Imports persons from a comma-separated text file through PersonInfoImport's InfoImportUi dialog.
 * One test reads the two imported persons through a second JDBC connection at salary.db.url, so
 * they must be committed and not only seen by the screen's own session. The other test imports one
 * person twice. The second run must log a refused row in sal_flaginfo with the duplicate-ID
 * reason, while sal_person keeps one row.
 */
package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.sysmanage.ui.second.InfoImportUi;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

import org.junit.Test;

/** Persons imported from a text file on PersonInfoImport stay in the database: another connection reads them. */
public class PersonInfoImportTest extends EditScreenFixture {

	@Test
	public void importedPersonsAreCommitted() throws Exception {
		enterUnit("ZF2");
		importPersons(personsFile("ZF2,单位ZF2,ZF201,张一,在职人员,行政人员工资,ZF2IC1,6200001,男,01,办公室\n"
				+ "ZF2,单位ZF2,ZF202,李二,在职人员,行政人员工资,ZF2IC2,6200002,女,01,办公室\n"));

		// A separate connection sees only committed rows; it is closed in finally whether or not
		// the assert holds.
		Connection other = DriverManager.getConnection(System.getProperty("salary.db.url"), "sa", "");
		try {
			int n = 0;
			// Polled up to 200 times 50 ms, with the sleep in the update, until both rows are
			// visible.
			for (int i = 0; i < 200 && n < 2; i++, Thread.sleep(50)) {
				ResultSet rs = other.createStatement().executeQuery("select count(*) from sal_person where en_code = 'ZF2'");
				rs.next();
				n = rs.getInt(1);
			}
			assertEquals(2, n);
		} finally {
			other.close();
		}
	}

	/** The same persons imported again are refused as already in the system (身份证号码在系统中是存在重复), not added twice. */
	@Test
	public void personsWhoseIdCardIsInTheSystemAreRefused() throws Exception {
		enterUnit("ZF4");
		File file = personsFile("ZF4,单位ZF4,ZF401,王三,在职人员,行政人员工资,ZF4IC1,6300001,男,01,办公室\n");
		importPersons(file);
		// The second import starts only after the first has stored its person and its progress bar
		// has closed.
		for (int i = 0; i < 200 && one("select count(*) from sal_person where en_code = 'ZF4'", null).equals("0"); i++)
			Thread.sleep(50); // the import runs on its own thread
		for (int i = 0; i < 400 && showing(JProgressBar.class) != null; i++)
			Thread.sleep(50);
		importPersons(file);
		// Waits for a failure row, success_flag '0', that the second import logs for the unit.
		for (int i = 0; i < 200 && one("select count(*) from sal_flaginfo where en_code = 'ZF4' and success_flag = '0'", null)
				.equals("0"); i++)
			Thread.sleep(50);
		assertEquals("1", one("select count(*) from sal_person where en_code = 'ZF4'", null));
		assertTrue(one("select reason from sal_flaginfo where en_code = 'ZF4'", null).indexOf("身份证号码在系统中是存在重复") >= 0);
	}

	private static File personsFile(String rows) throws Exception {
		File file = File.createTempFile("persons", ".txt");
		file.deleteOnExit();
		// The header names the eleven columns each row must give, in order; the file is written as
		// UTF-8.
		Files.write(file.toPath(), ("单位编码,单位名称,人员编码,姓名,人事性质,工资类别,身份证号,工资卡号,性别,内设处（科）室编码,内设处（科）室\n"
				+ rows).getBytes("UTF-8"));
		return file;
	}

	private static void importPersons(File file) throws Exception {
		Container screen = open("PersonInfoImport");
		JDialog d = clickForDialog(screen, "btn_import", InfoImportUi.class);
		set(d, "file_type", "0");
		set(d, "split_symbol", ",");
		set(d, "txt_path", file.getPath());
		// With split_symbol set to a comma to match the file, btnRestore starts the import and the
		// dialog is closed.
		clickAndClose(d, "btnRestore");
	}
}
