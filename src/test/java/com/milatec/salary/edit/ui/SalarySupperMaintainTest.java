package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;

import org.junit.Test;

/** The salary maintenance screen (SalarySupperMaintain): a unit's salaries computed (计算), checked against the month
 * before (执行过程) and printed as the unit's summary (打印). */
public class SalarySupperMaintainTest extends EditScreenFixture {
	@Test
	public void computesChecksAndPrintsTheUnitsSalaries() throws Exception {
		// the salaries entered before the unit has formulas, which are saved afterwards
		enableUnit("SS1", String.valueOf(Integer.parseInt(month())));
		enterSalary("SS1", addPerson("SS1", "SS101", "0"), items("3000", "200", "100"));
		enterSalary("SS1", addPerson("SS1", "SS102", "0"), items("4000", "0", "300"));
		formulas("SS1");

		Container screen = open("SalarySupperMaintain");
		selectUnit(screen, "SS1");
		set(screen, "assist_saltype", "001001");
		click(screen, "btn_comput");
		String totals = "select sum(yfx) || ' ' || sum(sfgz) from sal_salary where en_code = 'SS1'";
		for (int i = 0; i < 200 && !"7200.00 6800.00".equals(one(totals, null)); i++)
			Thread.sleep(50);
		assertEquals("7200.00 6800.00", one(totals, null));

		click(screen, "btn_refresh");
		tick(table(screen), "SS1");
		click(screen, "btn_execProcedure");
		assertEquals("2 6800.00", one("select stat || ' ' || amount from sal_salarycheckresult where en_code = 'SS1'"
				+ " and type = 'all' and lev = '100002'", null));

		String printed = printed(screen, "btn_print");
		// the header, the unit's total, then a row for each salary type (the type's name is the person's saltype_name)
		String[] lines = printed.trim().split("\n");
		assertEquals(printed, 3, lines.length);
		assertTrue(printed, lines[1].startsWith("单位SS1\t2\t7200\t6800\t0\t400\t") && lines[2].contains("\t2\t7200\t6800\t0\t400\t"));
	}
}
