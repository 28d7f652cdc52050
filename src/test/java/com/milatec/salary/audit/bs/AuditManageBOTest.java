/*
 * Runs the audit service against units built by private helpers. bill imports one person's salary
 * and sets the budget subject by SQL. budget inserts a budget row and links it to the unit's YFX
 * item. sendable keeps only the named unit's rows from getBudgetSendData("001"). The tests cover
 * person changes against last month, the saved audit columns, a budget shortfall when sending, the
 * warning for the year, and persons without a valid fingerprint.
 */
package com.milatec.salary.audit.bs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milatec.salary.audit.ibs.IAuditManage;
import com.milatec.salary.business.BusinessFixture;
import com.milatec.salary.search.SearchFixture;
import com.milatec.salary.util.ReturnMessage;
import com.milatec.salary.util.ServiceFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Auditing persons, salaries and budgets through sal.auditManageService. */
public class AuditManageBOTest extends BusinessFixture {
	private final IAuditManage audit = ServiceFactory.getAuditManageService();

	/** A unit enabled this month whose salary file is imported: one person (salary type 001001, budget subject BS1)
	 * paid yfx. */
	private void bill(String enCode, int yfx) throws Exception {
		enterUnit(enCode);
		// The imported file sets jsdjgz and yfx to the same amount, so the bill's total equals
		// yfx.
		imported(enCode, new Object[] { "jsdjgz", yfx, "yfx", yfx });
		// the budget subject comes with the budget system's subjects: no screen of this program enters it
		dao().executeBySql("update sal_person set bsi_code = 'BS1' where en_code = ?", new Object[] { enCode });
	}

	/** A budget of the outside budget system for the unit (subject BS1), linked to its yfx of salary type 001001. */
	private void budget(String enCode, int money) throws Exception {
		// budget_money and budget_balance are both set to money, so the whole budget is still
		// available.
		dao().executeBySql("insert into sal_budget (budget_id, set_year, en_code, en_disp_code, bs_code, budget_money,"
				+ " budget_balance, is_deleted, rg_code) values (?, ?, ?, ?, 'BS1', ?, ?, 0, '000000')",
				new Object[] { "T7BUD" + enCode, year(), enCode, enCode, money, money });
		link(enCode, "YFX", "T7BUD" + enCode);
	}

	/**
	 * The send data covers every unit in the database, so rows are filtered by en_code to keep
	 * units from other tests out.
	 */
	private List sendable(String enCode) {
		List result = new ArrayList();
		List rows = audit.getBudgetSendData("001");
		for (int i = 0; i < rows.size(); i++)
			if (enCode.equals(((Map) rows.get(i)).get("en_code")))
				result.add(rows.get(i));
		return result;
	}

	@Test
	public void theUnitsPersonChangesAreCountedAndListedAgainstLastMonth() {
		SearchFixture.load();
		assertEquals(2, audit.getLastPersonTotal(2, 2026, "%", "908"));
		assertEquals(2, audit.getThisPersonTotal(3, 2026, "001", "908"));
		// The arguments give this year and month first, then the previous year and month, then the
		// salary type and unit.
		assertEquals(Arrays.asList(new Object[] { "李四" }), column(audit.getAddList1(2026, 3, 2026, 2, "001", "908"), "chr_name"));
		assertEquals(Arrays.asList(new Object[] { "王五" }), column(audit.getreeleaseList1(2026, 3, 2026, 2, "001", "908"), "chr_name"));
		assertTrue(column(audit.getAddList(2026, 3, 2026, 2, "001", "908"), "chr_name").contains("李四"));
		assertTrue(column(audit.getreeleaseList(2026, 3, 2026, 2, "001", "908"), "chr_name").contains("王五"));
	}

	@Test
	public void auditColumnsAreSavedWithTheCodeColumnsAddedWhenMissing() throws Exception {
		Map column = new HashMap();
		column.put("field_code", "YFX");
		column.put("field_name", "应发项");
		column.put("item_flag", "4");
		// Saving one column yields four: the three code columns are added after it. Saving again
		// still gives four, so they are not added twice. Type "1" under the same name stays empty,
		// so columns are kept per type.
		audit.saveAuditItem("2", "T7审核", new ArrayList(Arrays.asList(new Object[] { column })));
		assertEquals(Arrays.asList(new Object[] { "YFX", "CHR_ID", "CHR_NAME", "CHR_CODE" }),
				column(audit.getAuditItem("2", "T7审核"), "field_code"));
		audit.saveAuditItem("2", "T7审核", new ArrayList(Arrays.asList(new Object[] { column })));
		assertEquals(4, audit.getAuditItem("2", "T7审核").size());
		assertEquals(0, audit.getAuditItem("1", "T7审核").size());
	}

	@Test
	public void aBudgetSmallerThanTheSalariesIsReportedWhenSent() throws Exception {
		bill("T7911", 12000);
		budget("T7911", 10000);
		// The first element is empty and the second lists the unit followed by a comma; the reason
		// is written onto the unit's salary bill.
		String[] result = audit.sendDataForNB(sendable("T7911"), "072");
		assertEquals("", result[0]);
		assertEquals("T7911,", result[1]);
		assertEquals("可用指标金额不够", ((Map) dao().findBySql("select reason from sal_salary_bill where en_code = 'T7911'").get(0)).get("reason"));
	}

	@Test
	public void aUnitIsWarnedWhenItsBudgetDoesNotLastTheYear() throws Exception {
		bill("T7912", 12000);
		budget("T7912", 10000);
		ReturnMessage warning = audit.warningBudget("T7912");
		assertFalse(warning.isTrue());
		// A month's salary of 12000 against 10000 left: short from the current month by 12000 a month up to the 12th.
		int m = Integer.parseInt(month());
		// From month m to month 12 the need is 12000 × (13 − m). Less the 10000 left, that is
		// 146000 − 12000m; for m = 3 it gives 120000 − 10000 = 110000.
		assertEquals("从" + m + "月开始指标不够发放工资，差额为" + (146000 - 12000 * m) + "元。", warning.getMessage());

		bill("T7913", 1000);
		budget("T7913", 500000);
		// 1000 a month needs at most 12000 for the rest of the year, far below 500000, so no
		// warning is given.
		assertTrue(audit.warningBudget("T7913").isTrue());
	}

	@Test
	public void personsWithoutAValidFingerprintAreListed() throws Exception {
		SearchFixture.load();
		// An interface row for person T7B in unit 908 has kqgostop_flag set to 0.
		dao().executeBySql("insert into sal_interface (chr_id, en_code, kqgostop_flag) values ('T7B', '908', 0)");
		String units = "and ( per.en_code='908')";
		// The unit condition is passed as an SQL fragment using the per alias; unit 908 has two
		// persons.
		assertEquals(2, audit.getOffTotalCount("sal_person", "per", units));
		List invalid = audit.getFingerprintInfo(" and per.logout_flag = 0 and per.gostop_flag = 0 and per.inout_flag = 0 " + units);
		// Only one of the unit's persons is listed, and its flag comes back as display text rather
		// than the stored 0.
		assertEquals(Arrays.asList(new Object[] { "张三" }), column(invalid, "chr_name"));
		assertEquals("无效", ((Map) invalid.get(0)).get("kqgostop_flag"));
	}
}
