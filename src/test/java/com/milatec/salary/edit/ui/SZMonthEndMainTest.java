package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Container;

import org.junit.Test;

/** A unit's month closed on the month-end screen (refused while a salary is unpaid) and the close undone. */
public class SZMonthEndMainTest extends PayScreenFixture {
	private static String count(String table) {
		return one("select count(*) from " + table + " where en_code = 'G35'", null);
	}

	/** The month-end screen showing the unit's month. */
	private static Container monthEnd() throws Exception {
		Container screen = open("com.milatec.salary.edit.ui.SZMonthEndMain");
		selectUnit(screen, "tree_en", "G35");
		set(screen, "combo_month", month());
		return screen;
	}

	@Test
	public void endsTheMonthOnceAllIsPaidAndUndoesIt() throws Exception {
		enterUnit("G35");
		platformUnit("G35");
		enterSalary("G35", addPerson("G35", "G3501", "0"), items("3000", "0", "300"));
		enterSalary("G35", addPerson("G35", "G3502", "0"), items("2500", "0", "250"));
		// the outside budget system's budget of the unit, then one of the two salaries paid (SZ 生成支付)
		dao().executeBySql("insert into sal_budget (budget_id, set_year, en_code, en_name, bs_code, bsi_code, bsi_name, pk_code,"
				+ " budget_money, is_deleted) values ('BG_G35', ?, 'G35', '单位G35', 'BS1', 'BSI1', '工资福利', 'PK1', 100000, 0)",
				new Object[] { year() });
		szAudited("G35");
		szPaid("G35", "G3501");
		Container screen = monthEnd();
		assertEquals(1, table(screen).getData().size());
		click(screen, "btn_audit");
		assertEquals("a salary not yet paid keeps the month open", "2", count("sal_salary"));

		szPaid("G35", "G3502");
		screen = monthEnd();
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
