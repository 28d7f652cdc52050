/*
 * Tests the batch rule screen end to end. Two T16B units are made and given the item, and the
 * screen is opened for salary type 001001 with both units. The item's row is clicked and a rule
 * row is added with order 1 and budget subject 201. After saving, each unit must hold its own rule
 * for the item.
 */
package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.EditScreenFixture;

import java.awt.Container;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/** The batch rule screen: a rule on the budget subject, saved for an item of two units. */
public class BatchSalaryItemToBudgetTest extends EditScreenFixture {
	/**
	 * Only this item is made and dropped; the query in the assert names it by the same literal
	 * code.
	 */
	private static final String[] ITEMS = { "SALHOLD173" };

	/** The item back as shipped. */
	@After
	public void drop() {
		dropItems(ITEMS);
		// The like patterns catch both units of the test, T16B1 and T16B2, and any other code with
		// that prefix.
		dao().executeBySql("delete from sal_salitem_select where en_code like 'T16B%'");
		dao().executeBySql("delete from sal_formula where en_code like 'T16B%'");
		dao().executeBySql("delete from sal_salitem_budget where en_code like 'T16B%'");
	}

	@Test
	public void aRuleIsSavedForTwoUnits() throws Exception {
		nameItems(new String[][] { { ITEMS[0], "规则项", "8" } });
		String[] units = { "T16B1", "T16B2" };
		for (int i = 0; i < units.length; i++) {
			platformUnit(units[i]);
			collect(units[i], ITEMS);
		}

		Container screen = open("BatchSalaryItemToBudget");
		set(screen, "salary_type", "001001");
		set(screen, "en_code", units);
		FTable items = (FTable) control(screen, "table_01");
		clickRow(items, row(items, "field_name", ITEMS[0]));
		click(screen, "btn_add");
		FTable rules = table((Container) UITools.getFirstControlById(screen, "panel_bill"));
		// The added rule row is edited through the list from getData, and that list is passed back
		// to setData before saving.
		List rows = rules.getData();
		((Map) rows.get(0)).put("order_num", "1");
		((Map) rows.get(0)).put("bs_code", "201");
		rules.setData(rows);
		click(screen, "btn_save");

		// One rule per unit: the subject 201 is saved as the prefix match bs_code like '201%'.
		for (int i = 0; i < units.length; i++)
			assertEquals("bs_code like '201%'", one("select trim(rule_sql) from sal_salitem_budget where en_code = ?"
					+ " and salitem_code = 'SALHOLD173' and saltype_code = '001001' and is_deleted = 0", new Object[] { units[i] }));
	}
}
