package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Container;

import org.junit.BeforeClass;
import org.junit.Test;

/** A unit's salaries of the month computed by its formulas on the salary screen (type sal). */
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
}
