/*
 * Walks unit T5W's salary bill through send, recall, send-back and audit with the salary service,
 * checking the workflow node (SA01 to SA03) and audit_flag after each step. A second test sends
 * and audits the unit bill and the person bill and looks for their workflow tasks. The calls of
 * the first test depend on one another, because each expects the node the previous call left.
 */
package com.milatec.salary.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.ServiceFactory;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** The salary bill through the workflow: sent to audit and recalled, sent back by the auditor, audited. */
public class SalaryWorkflowTest extends BusinessFixture {
	@BeforeClass
	public static void unit() throws Exception {
		enterUnit("T5W");
		// One person with items 2000, 100 and 0 gives the 2100 that the audited month bill
		// carries.
		enterSalary("T5W", addPerson("T5W", "W1", "0"), items("2000", "100", "0"));
	}

	/**
	 * Read again for every call, so no call is given rows from before the previous step.
	 */
	private static List bill() {
		return dao().findBySql("select * from sal_salary_bill where en_code = 'T5W'", null);
	}

	@Test
	public void billIsSentRecalledSentBackAndAudited() throws Exception {
		ISalaryManage sal = ServiceFactory.getSalaryManageService();
		assertEquals("SA01", waitsAt("sal_salary_bill", "T5W"));
		assertEquals("OK", sal.sendToAudit(bill(), "055"));
		assertEquals("SA02", waitsAt("sal_salary_bill", "T5W"));
		assertEquals("1", one("select audit_flag from sal_salary_bill where en_code = 'T5W'", null));
		// getCompare returns an empty string when the check result stored on sending agrees with
		// the bill.
		assertEquals("the check made on sending agrees with the bill", "", sal.getCompare(bill()));
		assertEquals("1", one("select stat from sal_salarycheckresult where en_code = 'T5W' and type = 'all' and lev = '100003'", null));
		sal.cancelSend(bill(), "055");
		assertEquals("SA01", waitsAt("sal_salary_bill", "T5W"));
		sal.sendToAudit(bill(), "055");
		// Sent back by the auditor, the bill returns to SA01 with audit_flag 0, as after a recall.
		sal.rollback(bill(), "065");
		assertEquals("SA01", waitsAt("sal_salary_bill", "T5W"));
		assertEquals("0", one("select audit_flag from sal_salary_bill where en_code = 'T5W'", null));
		sal.sendToAudit(bill(), "055");
		sal.audit(bill(), "065");
		assertEquals("SA03", waitsAt("sal_salary_bill", "T5W"));
		// The audit writes the month bill with 2000 + 100 = 2100.
		assertEquals(2100.0, Double.parseDouble(one("select salary_money from sal_month_bill where en_code = 'T5W'", null)), 0.001);
	}

	@Test
	public void unitAndPersonBillsAreSentAndAudited() throws Exception {
		List en = dao().findBySql("select * from sal_enterprise_bill where en_code = 'T5W'", null);
		List per = dao().findBySql("select * from sal_person_bill where en_code = 'T5W'", null);
		String enBill = (String) ((java.util.Map) en.get(0)).get("bill_id");
		String perBill = (String) ((java.util.Map) per.get(0)).get("bill_id");
		ServiceFactory.getEnterpriseManageService().sendToAudit(en, "SAL_ENTERPRISE_BILL", "BILL_ID", "027");
		assertEquals("EN02", one("select next_node_id from sys_wf_current_tasks where entity_id = ?", new Object[] { enBill }));
		ServiceFactory.getEnterpriseManageService().audit(en, "SAL_ENTERPRISE_BILL", "BILL_ID", "068");
		assertNotNull(one("select task_id from sys_wf_end_tasks where entity_id = ?", new Object[] { enBill }));
		// The person bill shows audit_flag 1 and a finished task right after sending, with no
		// audit call.
		ServiceFactory.getPersonManageService().sendToAudit(per, "041");
		assertEquals("1", one("select audit_flag from sal_person_bill where bill_id = ?", new Object[] { perBill }));
		assertNotNull(one("select task_id from sys_wf_end_tasks where entity_id = ?", new Object[] { perBill }));
	}
}
