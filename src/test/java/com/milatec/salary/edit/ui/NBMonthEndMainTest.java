package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Container;

import org.junit.Test;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.util.ServiceFactory;

/** A unit's paid month, passed by the bank, closed on the month-end screen (月结) and the close undone (撤销月结). */
public class NBMonthEndMainTest extends EditScreenFixture {
	private static String salaryMonth() {
		return one("select month from sal_salary where en_code = 'D38N'", null);
	}

	@Test
	public void endsTheMonthAndUndoesIt() throws Exception {
		String month = month();
		String next = String.valueOf(Integer.parseInt(month) + 1);
		enterUnit("D38N");
		platformUnit("D38N");
		enterSalary("D38N", addPerson("D38N", "N1", "0"), items("3000", "0", "300"));
		paid("D38N", "BS1");
		ServiceFactory.getPayManageService().goFlowOfBankData(
				dao().findBySql("select * from sal_month_bill where en_code = 'D38N'", null), "076");
		try {
			Container screen = open("NBMonthEndMain");
			selectUnit(screen, "D38N");
			FTable table = (FTable) control(screen, "table_bill");
			tick(table, "D38N");
			click(screen, "btn_audit");
			assertEquals("MB04", waitsAt("sal_month_bill", "D38N"));
			assertEquals(next, salaryMonth());
			assertEquals(month, one("select month from sal_salary_history where en_code = 'D38N'", null));
			// The business month moves on once no unit's salary bill is left in it.
			String left = one("select count(*) from sal_salary_bill where month = ?", new Object[] { month });
			assertEquals("0".equals(left) ? next : month, one("select chr_value from sys_userpara where chr_code = 'SAL_MONTH'", null));

			set(screen, "combo_state", "002");
			tick(table, "D38N");
			click(screen, "btn_repeal");
			assertEquals("MB03", waitsAt("sal_month_bill", "D38N"));
			assertEquals(month, salaryMonth());
			assertEquals("0", one("select count(*) from sal_salary_history where en_code = 'D38N'", null));
			assertEquals(month, one("select chr_value from sys_userpara where chr_code = 'SAL_MONTH'", null));
		} finally {
			setMonth(month);
		}
	}

	/** December closed on the month-end screen goes on to the thirteenth month; 撤销月结 restores December, and the
	 * business month with it. */
	@Test
	public void endsDecemberAndUndoesIt() throws Exception {
		String month = month();
		SessionUtil.getParaMap().put("SAL_MONTH", "12");
		try {
			enterUnit("D38D");
			platformUnit("D38D");
			enterSalary("D38D", addPerson("D38D", "N1", "0"), items("3000", "0", "300"));
			paid("D38D", "BS1");
			ServiceFactory.getPayManageService().goFlowOfBankData(
					dao().findBySql("select * from sal_month_bill where en_code = 'D38D'", null), "076");
			Container screen = open("NBMonthEndMain");
			selectUnit(screen, "D38D");
			FTable table = (FTable) control(screen, "table_bill");
			tick(table, "D38D");
			click(screen, "btn_audit");
			assertEquals("13", one("select month from sal_salary where en_code = 'D38D'", null));
			assertEquals("13", one("select chr_value from sys_userpara where chr_code = 'SAL_MONTH'", null));

			set(screen, "combo_state", "002");
			tick(table, "D38D");
			click(screen, "btn_repeal");
			assertEquals("MB03", waitsAt("sal_month_bill", "D38D"));
			assertEquals("12", one("select month from sal_salary where en_code = 'D38D'", null));
			assertEquals("0", one("select count(*) from sal_salary_history where en_code = 'D38D'", null));
			assertEquals("12", one("select chr_value from sys_userpara where chr_code = 'SAL_MONTH'", null));
		} finally {
			setMonth(month);
			// The list of closed months looks for the highest month of all month bills.
			dao().executeBySql("delete from sal_month_bill where en_code = 'D38D'");
		}
	}

	/** The unit's month paid and passed by the bank, as the month-end screen lists it. */
	private static java.util.List passed(String unit) throws Exception {
		enterUnit(unit);
		enterSalary(unit, addPerson(unit, unit + "1", "0"), items("3000", "0", "300"));
		paid(unit, "BS1");
		java.util.List bills = dao().findBySql("select * from sal_month_bill where en_code = ?", new Object[] { unit });
		ServiceFactory.getPayManageService().goFlowOfBankData(bills, "076");
		return bills;
	}

	/** 月结 of one unit leaves another unit's bills in their month. */
	@Test
	public void endsTheMonthOfTheChosenUnitOnly() throws Exception {
		enterUnit("D39M");
		ServiceFactory.getPayManageService().nbaudit(passed("D39N"), "#SAL_MONTH_BILL#", "#BILL_ID#", 3, "033");
		assertEquals(String.valueOf(Integer.parseInt(month()) + 1), one("select month from sal_person_bill where en_code = 'D39N'", null));
		assertEquals(month(), one("select month from sal_person_bill where en_code = 'D39M'", null));
	}

	/** 月结 of a unit changed to the unit version (batch change, 部署方式 1) together with a unit of the financial version
	 * enters only the latter's bills of the next month into the workflow. */
	@Test
	public void entersTheNextMonthOfTheFinancialVersionUnitsOnly() throws Exception {
		java.util.List bills = passed("D39R");
		bills.addAll(passed("D39S"));
		com.milatec.pf.util.XMLData en = new com.milatec.pf.util.XMLData();
		en.put("chr_id", "EN_D39R");
		en.put("chr_code", "D39R");
		en.put("chr_name", "单位D39R");
		en.put("enabled", "1");
		en.put("tf_type_code", "1");
		en.put("deploymode_code", "1");
		ServiceFactory.getBaseDataService().updateEnterpiseBasicInfo(en);
		ServiceFactory.getPayManageService().nbaudit(bills, "#SAL_MONTH_BILL#", "#BILL_ID#", 3, "033");
		assertEquals("PE01", waitsAt("sal_person_bill", "D39S"));
		assertEquals(null, waitsAt("sal_person_bill", "D39R"));
		assertEquals(null, waitsAt("sal_enterprise_bill", "D39R"));
	}

	/** 撤销月结 of two units' closed months, salaries issued by unit (SAL_ISISSUESALARYINGROUP 0), recalls both. */
	@Test
	public void undoesTheMonthEndOfEachUnit() throws Exception {
		java.util.List bills = passed("D39P");
		bills.addAll(passed("D39Q"));
		ServiceFactory.getPayManageService().nbaudit(new java.util.ArrayList(bills), "#SAL_MONTH_BILL#", "#BILL_ID#", 3, "033");
		Object before = SessionUtil.getParaMap().put("SAL_ISISSUESALARYINGROUP", "0");
		try {
			ServiceFactory.getPayManageService().cancelAudit(bills, "#SAL_MONTH_BILL#", "#BILL_ID#", 3, "033");
		} finally {
			SessionUtil.getParaMap().put("SAL_ISISSUESALARYINGROUP", before);
		}
		assertEquals("MB03", waitsAt("sal_month_bill", "D39P"));
		assertEquals("MB03", waitsAt("sal_month_bill", "D39Q"));
	}
}
