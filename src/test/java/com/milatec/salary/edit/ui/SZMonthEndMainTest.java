package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Container;

import org.junit.Test;

/** A unit's month closed on the month-end screen (refused while a salary is unpaid) and the close undone. */
public class SZMonthEndMainTest extends PayScreenFixture {
	private static String count(String table) {
		return one("select count(*) from " + table + " where en_code = 'G35'", null);
	}

	@Test
	public void endsTheMonthOnceAllIsPaidAndUndoesIt() throws Exception {
		enterUnit("G35");
		platformUnit("G35");
		enterSalary("G35", addPerson("G35", "G3501", "0"), items("3000", "0", "300"));
		enterSalary("G35", addPerson("G35", "G3502", "0"), items("2500", "0", "250"));
		dao().executeBySql("update sal_salary set pay_flag = decode(per_id, (select chr_id from sal_person where"
				+ " chr_code = 'G3501'), 1, 0) where en_code = 'G35'");
		Container screen = open("com.milatec.salary.edit.ui.SZMonthEndMain");
		selectUnit(screen, "tree_en", "G35");
		set(screen, "combo_month", month());
		assertEquals(1, table(screen).getData().size());
		click(screen, "btn_audit");
		assertEquals("a salary not yet paid keeps the month open", "2", count("sal_salary"));

		dao().executeBySql("update sal_salary set pay_flag = 1 where en_code = 'G35'");
		click(screen, "btn_audit");
		assertEquals("0", count("sal_salary"));
		assertEquals("2", count("sal_salary_history"));
		assertEquals("1", count("sal_salary_bill_history"));

		set(screen, "combo_state", "002");
		set(screen, "combo_month", month());
		assertEquals(1, table(screen).getData().size());
		click(screen, "btn_repeal");
		assertEquals("2", count("sal_salary"));
		assertEquals("0", count("sal_salary_history"));
		assertEquals("1", count("sal_salary_bill"));
		assertEquals("0", count("sal_salary_bill_history"));
	}
}
