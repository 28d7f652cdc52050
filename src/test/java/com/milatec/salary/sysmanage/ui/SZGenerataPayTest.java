package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.salary.edit.ui.PayScreenFixture;

import org.junit.Test;

/** The SZ person-to-budget screen: an audited batch's salaries linked (关联) to a budget, then pay generated (生成支付). */
public class SZGenerataPayTest extends PayScreenFixture {
	@Test
	public void payIsGeneratedForALinkedBatch() throws Exception {
		platformUnit("T16S");
		enterUnit("T16S");
		for (int i = 1; i <= 2; i++)
			enterSalary("T16S", addPerson("T16S", "T16SP" + i, "0"), items("3000", "0", "0"));
		// the budget system's budget of the unit
		dao().executeBySql("insert into sal_budget (budget_id, set_year, en_code, en_name, bs_code, bsi_code, bsi_name,"
				+ " budget_money, is_deleted) values ('T16SBUD', ?, 'T16S', '单位T16S', '201', '30101', '基本工资', 100000, 0)",
				new Object[] { year() });
		String bill = one("select bill_id from sal_salary_bill where en_code = 'T16S'", null);
		szAudited("T16S");
		szPaid("T16S", "T16S");

		assertEquals("6000", one("select cast(sum(pay_money) as int) from pay_salary_interface where en_bill_id = ?",
				new Object[] { bill }));
		assertEquals("2", one("select count(*) from sal_salary where bill_id = ? and pay_flag = 1", new Object[] { bill }));
	}
}
