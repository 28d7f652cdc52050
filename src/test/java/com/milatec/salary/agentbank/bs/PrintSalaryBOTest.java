/*
 * Runs the print-salary and pay-manage services against the data SearchFixture loads before each
 * test. Each listing test first sets the BANK_POSITIOIN session parameter to "0" or "1", which
 * changes which persons a bank's list holds. The value read when the instance is built is put back
 * after each test. The last test inserts two payment rows by SQL, produces a tentative bill for
 * one budget subject, then sets its audit flag to "1" and then "2".
 */
package com.milatec.salary.agentbank.bs;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.SalaryTestBase;
import com.milatec.salary.agentbank.ibs.IPrintSalary;
import com.milatec.salary.business.ibs.IPayManage;
import com.milatec.salary.search.SearchFixture;
import com.milatec.salary.util.ServiceFactory;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The bank agency's salary lists: the list printed for a bank and the confirmation lists of the payments. */
public class PrintSalaryBOTest extends SalaryTestBase {
	private final IPrintSalary print = ServiceFactory.getPrintSalaryService();
	/**
	 * JUnit builds a new instance for each test method, so this field holds the parameter as it
	 * was before that test changed it. The key is used exactly as the session stores it.
	 */
	private final Object bankPosition = SessionUtil.getParaMap().get("BANK_POSITIOIN");

	@Before
	public void load() {
		SearchFixture.load();
	}

	@After
	public void unload() {
		SessionUtil.getParaMap().put("BANK_POSITIOIN", bankPosition);
	}

	/**
	 * Unit and salary-type arguments are passed as XMLData holding only chr_code.
	 */
	private static XMLData code(String code) {
		XMLData data = new XMLData();
		data.put("chr_code", code);
		return data;
	}

	@Test
	public void theListOfAUnitsBankHoldsItsPersonsSalaries() throws Exception {
		SessionUtil.getParaMap().put("BANK_POSITIOIN", "0");
		// The arguments are unit 908, salary type 001001, bank 001, month 3, year 2026, and an
		// empty extra condition.
		assertEquals(2, print.getPrintSalaryTotalCount(code("908"), code("001001"), "001", "3", "2026", ""));
		// Page 1 with 20 rows per page returns both persons, each as a map keyed by column name.
		List rows = print.getPrintSalaryData(1, 20, code("908"), code("001001"), "001", "3", "2026", "");
		assertEquals(Arrays.asList(new Object[] { "张三", "李四" }), column(rows, "per_chr_name"));
		// sal_sfgz comes back as a String. compareTo is used because BigDecimal.equals would treat
		// 4955.00 and 4955 as different values.
		assertEquals(0, new BigDecimal("4955").compareTo(new BigDecimal((String) ((Map) rows.get(0)).get("sal_sfgz"))));
		assertEquals(Arrays.asList(new Object[] { "王五" }),
				column(print.getPrintSalaryData(2, 1, code("908"), code("001001"), "001", "2", "2026", ""), "per_chr_name"));
		assertEquals(2, print.getPrintSalaryTotalCount(code("908"), code("001001"), "001", "2", "2026", ""));
	}

	@Test
	public void withoutAUnitChosenNoPersonIsListed() throws Exception {
		SessionUtil.getParaMap().put("BANK_POSITIOIN", "0");
		// An XMLData without chr_code names no unit, so both the count and the page are empty.
		assertEquals(0, print.getPrintSalaryTotalCount(new XMLData(), code("001001"), "001", "3", "2026", ""));
		assertEquals(0, print.getPrintSalaryData(1, 20, new XMLData(), code("001001"), "001", "3", "2026", "").size());
	}

	@Test
	public void byThePersonsBankEachBankListsItsOwnPersons() throws Exception {
		SessionUtil.getParaMap().put("BANK_POSITIOIN", "1");
		assertEquals(1, print.getPrintSalaryTotalCount(code("908"), code("001001"), "002", "3", "2026", ""));
		assertEquals(Arrays.asList(new Object[] { "李四" }),
				column(print.getPrintSalaryData(1, 20, code("908"), code("001001"), "002", "3", "2026", ""), "per_chr_name"));
		// The last argument is a raw SQL fragment that starts with " and ". Here it narrows bank
		// 001's list to person codes beginning 9080.
		assertEquals(Arrays.asList(new Object[] { "张三" }), column(print.getPrintSalaryData(1, 20, code("908"), code("001001"),
				"001", "3", "2026", " and per.chr_code like '9080%'"), "per_chr_name"));
	}

	@Test
	public void aConfirmationListIsProducedFromThePaymentsAndAudited() throws Exception {
		IPayManage pay = ServiceFactory.getPayManageService();
		// Two payments exist for unit 914 in month 3: 7955 under BS1 and 100 under BS2. Only BS1
		// is produced below.
		dao().executeBySql("insert into sal_pay (pay_id, set_year, month, en_code, bs_code, salitem_code, pay_money)"
				+ " values ('T7PAY1', 2026, 3, '914', 'BS1', 'YFX', 7955), ('T7PAY2', 2026, 3, '914', 'BS2', 'YFX', 100)", new Object[0]);
		String billId = pay.produceTentBillAndDetail("2026", "3", "914", "BS1");

		String from = "sal_tentwitness_detail sp,sal_tentwitness_bill tb";
		// The shared condition joins each detail to its bill and keeps only bills whose audit_flag
		// is '0'.
		String where = " and sp.bill_id=tb.bill_id and tb.audit_flag='0' and sp.month='3' and sp.en_code='914' and sp.set_year='2026'";
		List details = pay.getData("money,salitem_code,tb.bill_id", from, where + " and sp.bs_code='BS1'");
		assertEquals(1, details.size());
		assertEquals(billId, ((Map) details.get(0)).get("bill_id"));
		// A single detail of 7955 shows that BS2's 100 was not drawn into BS1's bill.
		assertEquals(0, new BigDecimal("7955").compareTo(new BigDecimal((String) ((Map) details.get(0)).get("money"))));

		List bills = pay.getData("bill_id", "sal_tentwitness_bill", "and en_code='914'");
		pay.updateTentwitnessBillAuditFlag(bills, "1");
		// After the flag becomes "1", the audit_flag='0' condition matches nothing, so selecting
		// the constant 1 returns no rows.
		assertEquals(0, pay.getData("1", from, where).size());
		pay.updateTentwitnessBillAuditFlag(bills, "2");
		// A second update to "2" overwrites the flag, and it reads back as "2".
		assertEquals(Arrays.asList(new Object[] { "2" }), column(pay.getData("audit_flag", "sal_tentwitness_bill", "and en_code='914'"),
				"audit_flag"));
	}
}
