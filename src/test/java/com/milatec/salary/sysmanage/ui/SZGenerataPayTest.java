package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.salary.edit.ui.PayScreenFixture;
import com.milatec.salary.sysmanage.ui.second.SZGenerataPay;

import java.awt.Container;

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

	/** The budget spent by the budget system after the salaries were linked to it, under budget control that only warns:
	 * the whole salaries are paid, as their details carry them. */
	@Test
	public void theWholeSalariesArePaidFromABudgetSpentSinceTheyWereLinked() throws Exception {
		platformUnit("T16B");
		enterUnit("T16B");
		for (int i = 1; i <= 2; i++)
			enterSalary("T16B", addPerson("T16B", "T16BP" + i, "0"), items("3000", "0", "0"));
		dao().executeBySql("insert into sal_budget (budget_id, set_year, en_code, en_name, bs_code, bsi_code, bsi_name,"
				+ " budget_money, is_deleted) values ('T16BBUD', ?, 'T16B', '单位T16B', '201', '30101', '基本工资', 10000, 0)",
				new Object[] { year() });
		String bill = one("select bill_id from sal_salary_bill where en_code = 'T16B'", null);
		szAudited("T16B");
		Container screen = szLinked("T16B", "T16B");
		dao().executeBySql("update sal_budget set payed_money = 5000 where budget_id = 'T16BBUD'", null);
		clickAndClose(clickForDialog(screen, "btn_generate", SZGenerataPay.class), "btn_ok");

		assertEquals("6000", one("select cast(sum(pay_money) as int) from pay_salary_interface where en_bill_id = ?",
				new Object[] { bill }));
		assertEquals("6000", one("select cast(sum(d.field_money) as int) from pay_salary_detail_interface d, pay_salary_interface p"
				+ " where d.salary_interface_id = p.id and p.en_bill_id = ?", new Object[] { bill }));
	}
}
