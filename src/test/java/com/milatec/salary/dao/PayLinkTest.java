package com.milatec.salary.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.BusinessFixture;
import com.milatec.salary.business.bs.BusinessManageBO;
import com.milatec.salary.util.ServiceFactory;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

/** Pay generated for an audited month: with each pay interface type (BK_INTERFACESET), 0 into the local interface
 * table, 1 and 2 into the pay system's table over the database link @ldb_pay; and by NBGeneratePayMain's 生成. The budget
 * database's connection. */
public class PayLinkTest extends BusinessFixture {

	private static void auditedMonth(String unit) throws Exception {
		enterUnit(unit);
		enterSalary(unit, addPerson(unit, unit + "M1", "0"), items("4000", "0", "400"));
		audited(unit, "BS1");
	}

	private static void generate(String unit, String type) throws Exception {
		Object before = SessionUtil.getParaMap().get("BK_INTERFACESET");
		SessionUtil.getParaMap().put("BK_INTERFACESET", type);
		try {
			ServiceFactory.getPayManageService().createPayData(
					dao().findBySql("select * from sal_month_bill where en_code = ?", new Object[] { unit }), "030", null);
		} finally {
			SessionUtil.getParaMap().put("BK_INTERFACESET", before);
		}
	}

	@Test
	public void payIsGeneratedWithEachInterfaceType() throws Exception {
		auditedMonth("ZF60");
		generate("ZF60", "0");
		assertEquals("1", one("select count(*) from pay_salary_interface where en_code = 'ZF60'", null));

		dao().executeBySql("delete from pay_salary@ldb_pay where en_code in ('ZF61', 'ZF62')");
		dao().executeBySql("delete from budget_subject_item@ldb_pay where disp_code = 'BSI1'");
		dao().executeBySql("insert into budget_subject_item@ldb_pay (in_code, disp_code, set_year) values ('IN-BSI1', 'BSI1', ?)",
				new Object[] { year() });
		auditedMonth("ZF61");
		generate("ZF61", "1");
		assertEquals("IN-BSI1", one("select bsi_code from pay_salary@ldb_pay where en_code = 'ZF61'", null));
		auditedMonth("ZF62");
		generate("ZF62", "2");
		assertEquals(3600.0, Double.parseDouble(one("select pay_money from pay_salary@ldb_pay where en_code = 'ZF62'", null)), 0.001);
	}

	/** NBGeneratePayMain's 生成 (a ? in the select lists of a union). */
	@Test
	public void nbPayIsGenerated() throws Exception {
		auditedMonth("ZF63");
		ServiceFactory.getPayManageService().nbaudit(
				dao().findBySql("select * from sal_month_bill where en_code = 'ZF63'", null), "#SAL_MONTH_BILL#", "#BILL_ID#", 1, "030");
		assertEquals(3600.0, Double.parseDouble(one("select sum(pay_money) from sal_pay where en_code = 'ZF63'", null)), 0.001);
	}

	/** The budget subject's id of the platform's element list written with the pay, by 生成 (BK_INTERFACESET 0) and by
	 * NBGeneratePayMain's 生成. */
	@Test
	public void payCarriesTheSubjectId() throws Exception {
		dao().executeBySql("insert into ele_budget_subject (chr_id, chr_code, chr_name, set_year) values ('BSID64', 'BS64', '科目', ?)",
				new Object[] { year() });
		enterUnit("ZF64");
		enterSalary("ZF64", addPerson("ZF64", "ZF64M1", "0"), items("4000", "0", "400"));
		audited("ZF64", "BS64");
		generate("ZF64", "0");
		enterUnit("ZF65");
		enterSalary("ZF65", addPerson("ZF65", "ZF65M1", "0"), items("4000", "0", "400"));
		audited("ZF65", "BS64");
		ServiceFactory.getPayManageService().nbaudit(
				dao().findBySql("select * from sal_month_bill where en_code = 'ZF65'", null), "#SAL_MONTH_BILL#", "#BILL_ID#", 1, "030");
		assertEquals("BSID64", one("select bs_id from pay_salary_interface where en_code = 'ZF64'", null));
		assertEquals("BSID64", one("select bs_id from pay_salary_interface where en_code = 'ZF65'", null));
	}

	/** A unit whose name has an apostrophe: enabled, its net pay linked to its budget, paid. */
	@Test
	public void payCarriesAUnitNameWithAnApostrophe() throws Exception {
		enable("ZF66", String.valueOf(Integer.parseInt(month())), "O'Brien 中学");
		formulas("ZF66");
		enterSalary("ZF66", addPerson("ZF66", "ZF66M1", "0"), items("4000", "0", "400"));
		audited("ZF66", "BS1");
		generate("ZF66", "0");
		assertEquals("O'Brien 中学", one("select en_name from sal_pay where en_code = 'ZF66'", null));
		assertEquals("O'Brien 中学", one("select en_name from pay_salary_interface where en_code = 'ZF66'", null));
	}

	/** The budget database reached with its own password when the pay database has another. */
	@Test
	public void budgetConnectionUsesTheBudgetPassword() throws Exception {
		String url = SalaryConfig.budgetUrl, pwd = SalaryConfig.budgetPwd;
		Connection open = DriverManager.getConnection("jdbc:h2:mem:budgetpw;MODE=Oracle", SalaryConfig.budgetUser, "budget-pw");
		SalaryConfig.budgetUrl = "jdbc:h2:mem:budgetpw;MODE=Oracle";
		SalaryConfig.budgetPwd = "budget-pw";
		try {
			Connection c = ((BusinessManageBO) ServiceFactory.getPayManageService()).getBudgetConn();
			assertNotNull(c);
			c.close();
		} finally {
			SalaryConfig.budgetUrl = url;
			SalaryConfig.budgetPwd = pwd;
			open.close();
		}
	}
}
