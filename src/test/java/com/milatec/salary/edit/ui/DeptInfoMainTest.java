/*
 * Adds department 01 to unit D71 through the department screen's add dialog, then checks the
 * stored row and the screen's list.
 */
package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.second.DeptInfoMainAdd;

import java.awt.Container;
import java.util.Map;

import javax.swing.JDialog;

import org.junit.BeforeClass;
import org.junit.Test;

/** Departments of a unit entered through the add dialog of the department screen. */
public class DeptInfoMainTest extends EditScreenFixture {
	/**
	 * D71 must be in the platform's unit list before a test opens the screen, because the screen's
	 * unit tree shows that list.
	 */
	@BeforeClass
	public static void unit() throws Exception {
		platformUnit("D71");
	}

	@Test
	public void addsADepartmentToTheSelectedUnit() throws Exception {
		Container screen = open("com.milatec.salary.edit.ui.DeptInfoMain");
		selectUnit(screen, "D71");
		JDialog add = clickForDialog(screen, "btn_add", DeptInfoMainAdd.class);
		set(add, "chr_code", "01");
		set(add, "chr_name", "财务科");
		set(add, "lxr", "王五");
		clickAndClose(add, "btn_ok");

		assertEquals("财务科", one("select chr_name from sal_department where en_code = ? and chr_code = '01'",
				new Object[] { "D71" }));
		// The stored level_num is expected to be 1 for this department.
		assertEquals("1", one("select level_num from sal_department where en_code = ? and chr_code = '01'",
				new Object[] { "D71" }));
		FTable depts = (FTable) control(screen, "table_dept");
		// Once the dialog has closed, the list holds only this department, with the contact name
		// typed in the dialog.
		assertEquals(1, depts.getData().size());
		assertEquals("王五", ((Map) depts.getData().get(0)).get("lxr"));
	}
}
