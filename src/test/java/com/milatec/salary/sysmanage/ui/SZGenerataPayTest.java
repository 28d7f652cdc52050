package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.sysmanage.ui.second.SZGenerataPay;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Container;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The SZ person-to-budget screen: an audited batch's salaries linked (关联) to a budget, then pay generated (生成支付). */
public class SZGenerataPayTest extends EditScreenFixture {
	/** Ticks every row of the table. */
	private static void tickAll(final FTable table) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < table.getData().size(); i++)
					table.getModel().setValueAt(Boolean.TRUE, i, 0);
			}
		});
	}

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
		List bills = dao().findBySql("select * from sal_salary_bill where en_code = 'T16S'", null);
		String bill = (String) ((Map) bills.get(0)).get("bill_id");
		ServiceFactory.getSalaryManageService().sendToAudit(bills, "055");
		Container audit = open("SZAuditingSalaryInfo");
		selectUnit(audit, "tree_01", "T16S");
		click(audit, "btn_search");
		tickAll((FTable) control(audit, "table_bill"));
		click(audit, "btn_audit");

		Container screen = open("PersonToBudgetForSZ");
		selectUnit(screen, "T16S");
		set(screen, "combo_times", bill);
		set(screen, "combo_state", "0");
		FTable budgets = table((Container) control(screen, "panel_budget"));
		clickRow(budgets, 0);
		tickAll((FTable) control(screen, "table_person"));
		JDialog link = clickForDialog(screen, "btn_connect", BudgetInputForSZ.class);
		clickAndClose(link, "btn_ok");
		set(screen, "combo_state", "1");
		JDialog generate = clickForDialog(screen, "btn_generate", SZGenerataPay.class);
		assertEquals(1, table(generate.getContentPane()).getData().size());
		clickAndClose(generate, "btn_ok");

		assertEquals("6000", one("select cast(sum(pay_money) as int) from pay_salary_interface where en_bill_id = ?",
				new Object[] { bill }));
		assertEquals("2", one("select count(*) from sal_salary where bill_id = ? and pay_flag = 1", new Object[] { bill }));
	}
}
