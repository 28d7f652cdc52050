/*
 * Runs salary bills through the budget audit screens. sentToAudit gives a unit a 3100 bill with
 * 3050 net and puts it in the workflow; each test then opens a screen, selects the unit and clicks
 * its buttons. The bill's node is read after each click: SA02 moves to SA03 on audit, back to SA02
 * on repeal, and to SA01 on send back.
 */
package com.milatec.salary.audit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Container;
import java.util.Map;

import org.junit.Test;

/** Salary bills sent to audit on the budget audit screens. */
public class BudgetAuditTest extends EditScreenFixture {
	/**
	 * Every bill here comes from the same salary, with a 50 deduction.
	 */
	private static void sentToAudit(String unit) throws Exception {
		AuditScreenTest.unitWithSalary(unit, "50");
		AuditScreenTest.sendToAudit(unit);
	}

	@Test
	public void auditingBudgetInfoAuditsRepealsAndSendsTheBillBack() throws Exception {
		sentToAudit("D38B");
		// the budget system's budget of the unit, to which its 应发 is linked
		dao().executeBySql("update sal_person set bsi_code = 'BS1' where en_code = 'D38B'");
		dao().executeBySql("insert into sal_budget (budget_id, en_code, set_year, bs_code, budget_money, budget_balance,"
				+ " is_deleted, rg_code) values ('B38B', 'D38B', ?, 'BS1', 5000, 5000, 0, '000000')", new Object[] { year() });
		link("D38B", "YFX", "B38B");
		Container screen = open("AuditingBudgetInfo");
		selectUnit(screen, "D38B");
		FTable table = (FTable) control(screen, "table_bill");
		tick(table, "D38B");
		click(screen, "btn_audit");
		assertEquals("SA03", waitsAt("sal_salary_bill", "D38B"));
		set(screen, "combo_state", "002");
		tick(table, "D38B");
		click(screen, "btn_repeal");
		assertEquals("SA02", waitsAt("sal_salary_bill", "D38B"));
		set(screen, "combo_state", "001");
		tick(table, "D38B");
		click(screen, "btn_back");
		assertEquals("SA01", waitsAt("sal_salary_bill", "D38B"));
	}

	@Test
	public void auditingBudgetInfoSendsNothingBackWithoutATickedBill() throws Exception {
		sentToAudit("D38R");
		Container screen = open("AuditingBudgetInfo");
		selectUnit(screen, "D38R");
		// Selecting a row and ticking it are different: the first row is selected on load, but
		// send back acts only on ticked rows, so it asks for data and the bill stays at SA02.
		assertEquals(1, ((FTable) control(screen, "table_bill")).getSelectedData().size()); // the first row preselected, none ticked
		String said = clickForMessages(screen, "btn_back");
		assertTrue(said, said.contains("请选择您要操作的数据！") && !said.contains("退回成功"));
		assertEquals("SA02", waitsAt("sal_salary_bill", "D38R"));
	}

	@Test
	public void ningBoBudgetAuditListsTheBillsSentToAudit() throws Exception {
		sentToAudit("D38K");
		Container screen = open("NingBoBudgetAudit");
		selectUnit(screen, "D38K");
		FTable table = (FTable) control(screen, "table_bill");
		// tick returns the bill's row index, and the bill's money is read from that row's data map
		// by key.
		Map bill = (Map) table.getData().get(tick(table, "D38K"));
		assertEquals(1, table.getData().size());
		assertEquals(3100.0, Double.parseDouble(String.valueOf(bill.get("salary_money"))), 0.001);
		assertEquals(3050.0, Double.parseDouble(String.valueOf(bill.get("grant_money"))), 0.001);
	}
}
