package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.sysmanage.ui.second.SZGenerataPay;

import java.awt.Container;

import javax.swing.JDialog;

import org.junit.Test;

/** The SZ person-to-budget screen: pay generated (生成支付) for a batch whose salaries are linked to a budget. */
public class SZGenerataPayTest extends EditScreenFixture {
	@Test
	public void payIsGeneratedForALinkedBatch() throws Exception {
		platformUnit("T16S");
		dao().executeBySql("insert into sal_budget (budget_id, set_year, en_code, en_name, bs_code, bsi_code, bsi_name,"
				+ " budget_money, is_deleted) values ('T16SBUD', ?, 'T16S', '单位T16S', '201', '30101', '基本工资', 100000, 0)",
				new Object[] { year() });
		dao().executeBySql("insert into sal_salary_bill (bill_id, en_code, year, month, times, bill_name, audit_flag,"
				+ " pay_flag) values ('T16SB', 'T16S', ?, ?, 1, '第1批', 5, 0)", new Object[] { year(), month() });
		String[] persons = { "T16SP1", "T16SP2" };
		for (int i = 0; i < persons.length; i++) {
			String pk = one("select seq_sal_salary.nextval from dual", null); // a salary row's key, from its sequence
			dao().executeBySql("insert into sal_salitem_budget (en_code, en_name, en_id, set_year, budget_id, bsi_code,"
					+ " bsi_name, bill_id, per_id, pk_salary, is_deleted, salitem_code) values ('T16S', '单位T16S', 'EN_T16S', ?,"
					+ " 'T16SBUD', '30101', '基本工资', 'T16SB', ?, ?, 0, 'sfgz')",
					new Object[] { year(), persons[i], pk });
			dao().executeBySql("insert into sal_person (chr_id, chr_code, chr_name, en_code, year, month) values (?, ?, ?,"
					+ " 'T16S', ?, ?)", new Object[] { persons[i], persons[i], "人员" + persons[i], year(), month() });
			dao().executeBySql("insert into sal_salary (per_id, pk_salary, bill_id, en_code, year, month, sfgz, pay_flag,"
					+ " rela_budget) values (?, ?, 'T16SB', 'T16S', ?, ?, 3000, 0, 1)",
					new Object[] { persons[i], pk, year(), month() });
		}

		Container screen = open("PersonToBudgetForSZ");
		selectUnit(screen, "T16S");
		set(screen, "combo_times", "T16SB");
		set(screen, "combo_state", "1");
		JDialog generate = clickForDialog(screen, "btn_generate", SZGenerataPay.class);
		assertEquals(1, table(generate.getContentPane()).getData().size());
		clickAndClose(generate, "btn_ok");

		assertEquals("6000", one("select cast(sum(pay_money) as int) from pay_salary_interface where en_bill_id = 'T16SB'", null));
		assertEquals("2", one("select count(*) from sal_salary where bill_id = 'T16SB' and pay_flag = 1", null));
	}
}
