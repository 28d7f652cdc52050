package com.milatec.salary.audit.bs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;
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
	private final GeneralDAO dao = (GeneralDAO) SessionUtil.getServerBean("sal.dao");
	private final String month = SessionUtil.getParaMap().get("SAL_MONTH").toString();

	private static List column(List rows, String key) {
		List result = new ArrayList();
		for (int i = 0; i < rows.size(); i++)
			result.add(((Map) rows.get(i)).get(key));
		return result;
	}

	/** A unit enabled this month with one person (salary type 001001, budget subject BS1) paid yfx. */
	private void bill(String enCode, int yfx) throws Exception {
		enterUnit(enCode);
		String perId = addPerson(enCode, enCode + "001", "0");
		// the budget subject comes with the budget system's subjects: no screen of this program enters it
		dao.executeBySql("update sal_person set bsi_code = 'BS1' where chr_id = ?", new Object[] { perId });
		enterSalary(enCode, perId, items(String.valueOf(yfx), "0", "0"));
		// the budget send lists bills without a name (bill_name doubles as the send state), unlike those of enabling
		dao.executeBySql("update sal_salary_bill set bill_name = null where en_code = ?", new Object[] { enCode });
	}

	private String billOf(String enCode) {
		return (String) ((Map) dao.findBySql("select bill_id from sal_salary_bill where en_code = ?", new Object[] { enCode })
				.get(0)).get("bill_id");
	}

	/** Links the unit's yfx of salary type ST001001 to a budget of the given amount. */
	private void budget(String enCode, int money) {
		dao.executeBySql("insert into sal_budget (budget_id, set_year, en_code, en_disp_code, bs_code, budget_money,"
				+ " budget_balance, is_deleted) values (?, 2026, ?, ?, 'BS1', ?, ?, 0)",
				new Object[] { "T7BUD" + enCode, enCode, enCode, money, money });
		dao.executeBySql("insert into sal_salitem_budget (en_code, salitem_code, saltype_id, budget_id, is_deleted, bs_code)"
				+ " values (?, 'YFX', 'ST001001', ?, 0, 'BS1')", new Object[] { enCode, "T7BUD" + enCode });
	}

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
		audit.saveAuditItem("2", "T7审核", new ArrayList(Arrays.asList(new Object[] { column })));
		assertEquals(Arrays.asList(new Object[] { "YFX", "CHR_ID", "CHR_NAME", "CHR_CODE" }),
				column(audit.getAuditItem("2", "T7审核"), "field_code"));
		audit.saveAuditItem("2", "T7审核", new ArrayList(Arrays.asList(new Object[] { column })));
		assertEquals(4, audit.getAuditItem("2", "T7审核").size());
		assertEquals(0, audit.getAuditItem("1", "T7审核").size());
	}

	@Test
	public void salariesWithTheirBudgetAreSentOnAndTheOthersHeldBack() throws Exception {
		bill("909", 3000);
		budget("909", 50000);
		bill("910", 3000);
		List rows = sendable("909");
		rows.addAll(sendable("910"));
		assertEquals(2, rows.size());

		List sent = audit.sendData(rows, "066");
		assertEquals(Arrays.asList(new Object[] { "909" }), column(sent, "en_code"));
		assertEquals(0, sendable("909").size());
		assertEquals(1, sendable("910").size());
		assertTrue(column(audit.getBudgetSendData("003"), "en_code").contains("909"));
		assertTrue(column(audit.getBudgetSendData("002"), "en_code").contains("910"));
		assertEquals(1, dao.findBySql("select 1 from sys_wf_current_tasks where entity_id = ? and next_node_id = 'SA02'",
				new Object[] { billOf("909") }).size());
	}

	@Test
	public void aBudgetSmallerThanTheSalariesIsReportedWhenSent() throws Exception {
		bill("911", 12000);
		budget("911", 10000);
		String[] result = audit.sendDataForNB(sendable("911"), "072");
		assertEquals("", result[0]);
		assertEquals("911,", result[1]);
		assertEquals("可用指标金额不够", ((Map) dao.findBySql("select reason from sal_salary_bill where en_code = '911'").get(0)).get("reason"));
	}

	@Test
	public void aUnitIsWarnedWhenItsBudgetDoesNotLastTheYear() throws Exception {
		bill("912", 12000);
		budget("912", 10000);
		ReturnMessage warning = audit.warningBudget("912");
		assertFalse(warning.isTrue());
		// A month's salary of 12000 against 10000 left: short from the current month by 12000 a month up to the 12th.
		int m = Integer.parseInt(month);
		assertEquals("从" + m + "月开始指标不够发放工资，差额为" + (146000 - 12000 * m) + "元。", warning.getMessage());

		bill("913", 1000);
		budget("913", 500000);
		assertTrue(audit.warningBudget("913").isTrue());
	}

	@Test
	public void personsWithoutAValidFingerprintAreListed() throws Exception {
		SearchFixture.load();
		dao.executeBySql("insert into sal_interface (chr_id, en_code, kqgostop_flag) values ('T7B', '908', 0)");
		String units = "and ( per.en_code='908')";
		assertEquals(2, audit.getOffTotalCount("sal_person", "per", units));
		List invalid = audit.getFingerprintInfo(" and per.logout_flag = 0 and per.gostop_flag = 0 and per.inout_flag = 0 " + units);
		assertEquals(Arrays.asList(new Object[] { "张三" }), column(invalid, "chr_name"));
		assertEquals("无效", ((Map) invalid.get(0)).get("kqgostop_flag"));
	}
}
