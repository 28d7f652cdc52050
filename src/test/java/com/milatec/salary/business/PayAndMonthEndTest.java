/*
 * Drives one unit's audited salary month through the pay service: pay is generated from the month
 * bill, a voucher is handed back through the pay-system bean, the bank step is run and the month
 * is ended. The month bill's workflow node is checked after the generate, bank and month-end
 * calls, from MB01 to MB04, together with the rows left in the pay, interface and salary tables.
 * The calls must run in this order, since each assertion expects the state the previous call left.
 */
package com.milatec.salary.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import com.milatec.salary.business.ibs.IPayManage;
import com.milatec.salary.service.ibs.ISalaryForPayService;
import com.milatec.salary.util.ServiceFactory;

import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** An audited month of a unit: pay generated from its budget (a payment returned by the pay system), passed by the
 * bank, and closed by month end. */
public class PayAndMonthEndTest extends BusinessFixture {
	@BeforeClass
	public static void auditedMonth() throws Exception {
		enterUnit("T5P");
		String perId = addPerson("T5P", "M1", "0");
		// One person with items 4000, 0 and 400 is entered and the month audited, so the pay
		// checked below is 4000 − 400 = 3600.
		enterSalary("T5P", perId, items("4000", "0", "400"));
		audited("T5P", "BS1");
	}

	/**
	 * Read again at each use, so every service call gets the month bill as it stands after the
	 * previous step.
	 */
	private static List monthBill() {
		return dao().findBySql("select * from sal_month_bill where en_code = 'T5P'", null);
	}

	@Test
	public void payIsGeneratedPassedByTheBankAndTheMonthEnded() throws Exception {
		IPayManage pay = ServiceFactory.getPayManageService();
		assertEquals("MB01", waitsAt("sal_month_bill", "T5P"));
		pay.createPayData(monthBill(), "030", null);
		assertEquals("MB02", waitsAt("sal_month_bill", "T5P"));
		assertEquals(3600.0, Double.parseDouble(one("select sum(pay_money) from sal_pay where en_code = 'T5P'", null)), 0.001);
		String payId = one("select id from pay_salary_interface where en_code = 'T5P'", null);
		assertNotNull(payId);
		// The returned voucher holds a details list with one row that names the generated
		// interface row by its id in salary_id.
		XMLData returned = new XMLData();
		returned.put("pf_code", "004002");
		returned.put("salary_id", payId);
		XMLData voucher = new XMLData();
		voucher.put("details", Collections.singletonList(returned));
		ISalaryForPayService paySystem = (ISalaryForPayService) SessionUtil.getServerBean("sal.salaryForPayService");
		assertTrue(paySystem.returnSalaryVoucher(Collections.singletonList(voucher), "1"));
		assertEquals("the payment came back", "5", one("select is_flag from pay_salary_interface where id = ?", new Object[] { payId }));
		assertEquals("0", one("select is_valid from pay_salary_interface where id = ?", new Object[] { payId }));
		pay.goFlowOfBankData(monthBill(), "076");
		assertEquals("MB03", waitsAt("sal_month_bill", "T5P"));

		// The month is read before month end, because afterwards the salary rows move on to month
		// + 1 while the history keeps this month.
		int month = Integer.parseInt(month());
		pay.endCurrentMonth((XMLData) monthBill().get(0), "033");
		assertEquals("MB04", waitsAt("sal_month_bill", "T5P"));
		assertEquals(String.valueOf(month + 1), one("select month from sal_salary where en_code = 'T5P'", null));
		assertEquals(String.valueOf(month), one("select month from sal_salary_history where en_code = 'T5P'", null));
		assertEquals(String.valueOf(month + 1), one("select month from sal_person_bill where en_code = 'T5P'", null));
		// The net pay carried into the new month is still the 4000 − 400 of the audited one.
		assertEquals(3600.0, Double.parseDouble(one("select sfgz from sal_salary where en_code = 'T5P'", null)), 0.001);
	}
}
