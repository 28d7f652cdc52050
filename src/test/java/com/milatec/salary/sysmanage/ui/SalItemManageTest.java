package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.salary.edit.ui.EditScreenFixture;

import org.junit.After;
import org.junit.Test;

/** The salary-item screen: two shipped reserved items named, enabled and made an earning and a deduction. */
public class SalItemManageTest extends EditScreenFixture {
	private static final String[] ITEMS = { "SALHOLD41", "SALHOLD42" };

	@After
	public void drop() {
		dropItems(ITEMS);
	}

	@Test
	public void namesEnablesAndSetsTheNatureOfReservedItems() throws Exception {
		String item = "select field_cname || ' ' || enabled || ' ' || gzxxz from sal_salitem_manager where field_name = ?";
		assertEquals("预留41 0 0", one(item, new Object[] { "SALHOLD41" }));
		nameItems(new String[][] { { "SALHOLD41", "岗位津贴", "1" }, { "SALHOLD42", "房租", "3" } });
		assertEquals("岗位津贴 1 1", one(item, new Object[] { "SALHOLD41" }));
		assertEquals("房租 1 3", one(item, new Object[] { "SALHOLD42" }));
		// the salary form's field takes the name
		assertEquals("房租", one("select title from sys_uidetail where ui_id = 'UI121001004' and id = 'salhold42'", null));
	}
}
