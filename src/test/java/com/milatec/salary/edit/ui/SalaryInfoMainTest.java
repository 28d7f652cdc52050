package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Container;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A unit's salaries of the month computed by its formulas on the salary screen (type sal); a unit's formulas of YFX,
 * KFXJ and SFGZ made by collecting an item named an earning and one named a deduction.
 */
public class SalaryInfoMainTest extends EditScreenFixture {
	private static String perId;

	@BeforeClass
	public static void unit() throws Exception {
		enterUnit("S73");
		platformUnit("S73");
		perId = addPerson("S73", "S7301", "0");
		dao().executeBySql("update sal_salary set jsdjgz = 3000, bfgz = 200, kzfgjj = 100, ksds = 0, yfx = null,"
				+ " sfgz = null where per_id = ?", new Object[] { perId });
	}

	@Test
	public void computesTheUnitsSalariesByItsFormulas() throws Exception {
		Container screen = open("SalaryInfoMain sal");
		selectUnit(screen, "S73");
		click(screen, "btn_comput");
		for (int i = 0; i < 200 && one("select sfgz from sal_salary where per_id = ?", new Object[] { perId }) == null; i++)
			Thread.sleep(50);

		assertEquals(3200, Double.parseDouble(one("select yfx from sal_salary where per_id = ?", new Object[] { perId })), 0.001);
		assertEquals(3100, Double.parseDouble(one("select sfgz from sal_salary where per_id = ?", new Object[] { perId })), 0.001);
	}

	@Test
	public void computesTheTotalsOfACollectedEarningAndDeduction() throws Exception {
		String[] items = { "SALHOLD47", "SALHOLD48" };
		enterUnit("S74");
		platformUnit("S74");
		dao().executeBySql("delete from sal_formula where en_code = 'S74'"); // a new unit's formulas come with its items
		String person = addPerson("S74", "S7401", "0");
		try {
			nameItems(new String[][] { { items[0], "岗位津贴", "1" }, { items[1], "房租", "3" } });
			collect("S74", items);
			dao().executeBySql("update sal_salary set salhold47 = 800, salhold48 = 300 where per_id = ?", new Object[] { person });
			Container screen = open("SalaryInfoMain sal");
			selectUnit(screen, "S74");
			click(screen, "btn_comput");
			String totals = "select yfx || ' ' || kfxj || ' ' || sfgz from sal_salary where per_id = ?";
			for (int i = 0; i < 200 && !"800.00 300.00 500.00".equals(one(totals, new Object[] { person })); i++)
				Thread.sleep(50);
			assertEquals("800.00 300.00 500.00", one(totals, new Object[] { person }));
		} finally {
			dropItems(items);
		}
	}
}
