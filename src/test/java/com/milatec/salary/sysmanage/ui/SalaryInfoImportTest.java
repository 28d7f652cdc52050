package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.sysmanage.ui.second.InfoImportUi;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Test;

/** Salaries imported from a text file (unit code, unit name, name, person code, then items by their names). */
public class SalaryInfoImportTest extends EditScreenFixture {
	/** The shipped item back under its field name. */
	/** The item's shipped name again, saved on the item screen, which gives the views' titles the name too. */
	@After
	public void unnameItem() throws Exception {
		nameItems(new String[][] { { "JSDJGZ", "JSDJGZ", "1" } });
	}

	@Test
	public void salariesOfTwoPersonsAreImported() throws Exception {
		enterUnit("F17");
		String p1 = addPerson("F17", "F1701", "0");
		String p2 = addPerson("F17", "F1702", "0");
		nameItems(new String[][] { { "JSDJGZ", "基本工资", "1" } });
		File file = File.createTempFile("salaries", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), ("单位编码,单位名称,姓名,人员编码,基本工资\n" + "F17,单位F17,人员F1701,F1701,3000\n"
				+ "F17,单位F17,人员F1702,F1702,3200\n").getBytes("UTF-8"));

		Container screen = open("com.milatec.salary.sysmanage.ui.SalaryInfoImport");
		JDialog d = clickForDialog(screen, "btn_import", InfoImportUi.class);
		set(d, "file_type", "0");
		set(d, "split_symbol", ",");
		set(d, "txt_path", file.getPath());
		clickAndClose(d, "btnRestore");

		for (int i = 0; i < 200 && one("select count(*) from sal_flaginfo where en_code = 'F17'", null).equals("0"); i++)
			Thread.sleep(50); // the import runs on its own thread
		assertEquals("3000", one("select cast(jsdjgz as int) from sal_salary where per_id = ?", new Object[] { p1 }));
		assertEquals("3200", one("select cast(jsdjgz as int) from sal_salary where per_id = ?", new Object[] { p2 }));
	}
}
