package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Container;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A unit's salaries of the month computed by its formulas on the salary screen (type sal).
 */
public class SalaryInfoMainTest extends EditScreenFixture {
	private static String perId;

	@BeforeClass
	public static void unit() throws Exception {
		// the salary entered before the unit has formulas, which are saved afterwards
		platformUnit("S73");
		enableUnit("S73");
		perId = addPerson("S73", "S7301", "0");
		enterSalary("S73", perId, items("3000", "200", "100"));
		formulas("S73");
	}

	@Test
	public void computesTheUnitsSalariesByItsFormulas() throws Exception {
		Container screen = open("SalaryInfoMain sal");
		selectUnit(screen, "S73");
		click(screen, "btn_comput");
		String totals = "select yfx || ' ' || sfgz from sal_salary where per_id = ?";
		for (int i = 0; i < 200 && !"3200.00 3100.00".equals(one(totals, new Object[] { perId })); i++)
			Thread.sleep(50);
		assertEquals("3200.00 3100.00", one(totals, new Object[] { perId }));
	}
}
