/*
 * Runs the unit bill audit on two screens with the same steps. auditRepealAndSendBack puts the
 * unit's enterprise bill into the workflow, audits it to EN03, repeals to EN02 and sends it back
 * to EN01. The row is ticked again after each combo_state change.
 */
package com.milatec.salary.audit.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Container;

import org.junit.Test;

/** The unit bill's audit on the two unit audit screens: audited, the audit repealed (撤销审核), sent back (退回). */
public class EditAuditingInfoTest extends EditScreenFixture {
	private static void auditRepealAndSendBack(String title, String unit) throws Exception {
		enterUnit(unit);
		platformUnit(unit);
		// The unit's enterprise bills are sent together with their table and key column names,
		// unlike the salary service's send, which takes only the bills and a code.
		ServiceFactory.getEnterpriseManageService().sendToAudit(
				dao().findBySql("select * from sal_enterprise_bill where en_code = ?", new Object[] { unit }),
				"SAL_ENTERPRISE_BILL", "BILL_ID", "027");
		Container screen = open(title);
		selectUnit(screen, unit);
		tick(table(screen), unit);
		click(screen, "btn_audit");
		assertEquals("EN03", waitsAt("sal_enterprise_bill", unit));
		set(screen, "combo_state", "002");
		tick(table(screen), unit);
		click(screen, "btn_repeal");
		assertEquals("EN02", waitsAt("sal_enterprise_bill", unit));
		set(screen, "combo_state", "001");
		tick(table(screen), unit);
		click(screen, "btn_back");
		assertEquals("EN01", waitsAt("sal_enterprise_bill", unit));
	}

	@Test
	public void editAuditingInfoRepealsTheAuditAndSendsTheBillBack() throws Exception {
		auditRepealAndSendBack("EditAuditingInfo", "D38E");
	}

	@Test
	public void copyOfEditAuditingInfoRepealsTheAuditAndSendsTheBillBack() throws Exception {
		auditRepealAndSendBack("CopyOfEditAuditingInfo", "D38C");
	}
}
