package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.sysmanage.ui.second.InfoImportUi;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.swing.JDialog;

import org.junit.Test;

/** Persons imported from a text file on PersonInfoImport stay in the database: another connection reads them. */
public class PersonInfoImportTest extends EditScreenFixture {

	@Test
	public void importedPersonsAreCommitted() throws Exception {
		enterUnit("ZF2");
		File file = File.createTempFile("persons", ".txt");
		file.deleteOnExit();
		String head = "单位编码,单位名称,人员编码,姓名,人事性质,工资类别,身份证号,工资卡号,性别,内设处（科）室编码,内设处（科）室\n";
		Files.write(file.toPath(), (head + "ZF2,单位ZF2,ZF201,张一,在职人员,行政人员工资,ZF2IC1,6200001,男,01,办公室\n"
				+ "ZF2,单位ZF2,ZF202,李二,在职人员,行政人员工资,ZF2IC2,6200002,女,01,办公室\n").getBytes("UTF-8"));

		Container screen = open("PersonInfoImport");
		JDialog d = clickForDialog(screen, "btn_import", InfoImportUi.class);
		set(d, "file_type", "0");
		set(d, "split_symbol", ",");
		set(d, "txt_path", file.getPath());
		clickAndClose(d, "btnRestore");

		Connection other = DriverManager.getConnection(System.getProperty("salary.db.url"), "sa", "");
		try {
			int n = 0;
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
}
