/*
 * Takes one bill through the AuditingSalaryInfo screen: a unit whose salary has a 50 deduction is
 * sent to audit, listed with 3100 under 应发工资 and 3050 under 实发工资, ticked and audited. The database
 * must then show the bill's workflow ended and a month bill of 3100.
 */
package com.milatec.salary.audit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.EditScreenFixture;

import java.awt.Container;

import org.junit.Test;

/** The audit screen: the salary bill a unit sent to audit, listed with its gross and net pay, ticked and audited, leaves the workflow. */
public class AuditingSalaryInfoTest extends EditScreenFixture {
	@Test
	public void aBillSentToAuditIsAudited() throws Exception {
		AuditScreenTest.unitWithSalary("T8A", "50");
		AuditScreenTest.sendToAudit("T8A");
		String billId = one("select bill_id from sal_salary_bill where en_code = 'T8A'", null);

		Container screen = open("AuditingSalaryInfo");
		selectUnit(screen, "tree_01", "T8A");
		click(screen, "btn_refresh");
		FTable table = (FTable) control(screen, "table_bill");
		// Exactly one row is expected, because the unit selected in tree_01 has only the bill just
		// sent, so row 0 is that bill.
		assertEquals(1, table.getData().size());
		assertEquals(3100.0, Double.parseDouble(String.valueOf(AuditScreenTest.shown(table, 0, "应发工资"))), 0.001);
		assertEquals(3050.0, Double.parseDouble(String.valueOf(AuditScreenTest.shown(table, 0, "实发工资"))), 0.001);
		tick(table, "T8A");
		click(screen, "btn_audit");

		// After the audit no next node remains for the bill and an ended task is recorded, so the
		// bill has left the workflow.
		assertEquals(null, one("select next_node_id from sys_wf_current_tasks where entity_id = ?", new Object[] { billId }));
		assertNotNull(one("select task_id from sys_wf_end_tasks where entity_id = ?", new Object[] { billId }));
		assertEquals(3100.0, Double.parseDouble(one("select salary_money from sal_month_bill where en_code = 'T8A'", null)), 0.001);
	}
}
