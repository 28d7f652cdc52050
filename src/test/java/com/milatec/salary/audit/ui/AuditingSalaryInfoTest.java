package com.milatec.salary.audit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Container;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The audit screen: the salary bill a unit sent to audit, listed with its gross and net pay, ticked and audited, leaves the workflow. */
public class AuditingSalaryInfoTest extends EditScreenFixture {
	@Test
	public void aBillSentToAuditIsAudited() throws Exception {
		enterUnit("T8A");
		enterSalary("T8A", addPerson("T8A", "A1", "0"), items("3000", "100", "50"));
		// the unit as the dictionary lists it for the unit tree
		platformUnit("T8A");
		List bill = dao().findBySql("select * from sal_salary_bill where en_code = 'T8A'", null);
		ServiceFactory.getSalaryManageService().sendToAudit(bill, "055");
		String billId = (String) ((Map) bill.get(0)).get("bill_id");

		Container screen = open("AuditingSalaryInfo");
		selectUnit(screen, "tree_01", "T8A");
		click(screen, "btn_refresh");
		FTable table = (FTable) control(screen, "table_bill");
		assertEquals(1, table.getData().size());
		assertEquals(3100.0, Double.parseDouble(String.valueOf(AuditScreenTest.shown(table, 0, "应发工资"))), 0.001);
		assertEquals(3050.0, Double.parseDouble(String.valueOf(AuditScreenTest.shown(table, 0, "实发工资"))), 0.001);
		tick(table, "T8A");
		click(screen, "btn_audit");

		assertEquals(null, one("select next_node_id from sys_wf_current_tasks where entity_id = ?", new Object[] { billId }));
		assertNotNull(one("select task_id from sys_wf_end_tasks where entity_id = ?", new Object[] { billId }));
		assertEquals(3100.0, Double.parseDouble(one("select salary_money from sal_month_bill where en_code = 'T8A'", null)), 0.001);
	}
}
