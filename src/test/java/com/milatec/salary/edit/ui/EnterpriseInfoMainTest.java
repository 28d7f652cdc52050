/*
 * Edits field lxr of unit E72 through the modify dialog, then sends the unit to audit. It checks
 * sal_enterprise for the new value and sal_enterprise_bill for audit flag 1.
 */
package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.util.commonui.EnterpriseInput;

import java.awt.Container;

import javax.swing.JDialog;

import org.junit.BeforeClass;
import org.junit.Test;

/** A unit's information of the month modified and sent to audit on the unit screen (type en). */
public class EnterpriseInfoMainTest extends EditScreenFixture {
	@BeforeClass
	public static void unit() throws Exception {
		enterUnit("E72");
		platformUnit("E72");
	}

	@Test
	public void modifiesTheUnitAndSendsItToAudit() throws Exception {
		Container screen = open("EnterpriseInfoMain en");
		selectUnit(screen, "E72");
		FTable units = table(screen);
		clickRow(units, 0);
		JDialog input = clickForDialog(screen, "btn_modify", EnterpriseInput.class);
		set(input, "lxr", "赵六");
		clickAndClose(input, "btn_ok");
		// The row is clicked again after the dialog closes, so btn_sendtoaudit acts on a selected
		// row.
		clickRow(units, 0);
		click(screen, "btn_sendtoaudit");

		assertEquals("赵六", one("select lxr from sal_enterprise where en_code = ?", new Object[] { "E72" }));
		assertEquals("1", one("select audit_flag from sal_enterprise_bill where en_code = ?", new Object[] { "E72" }));
	}
}
