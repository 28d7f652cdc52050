package com.milatec.salary.dao;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.BusinessFixture;
import com.milatec.salary.util.ServiceFactory;

import java.util.List;

import org.junit.Test;

/** Pay generated for an audited month: with each pay interface type (BK_INTERFACESET), 0 into the local interface
 * table, 1 and 2 into the pay system's table over the database link @ldb_pay; and by NBGeneratePayMain's 生成. */
public class PayLinkTest extends BusinessFixture {

	private static void auditedMonth(String unit) throws Exception {
		enterUnit(unit);
		String perId = addPerson(unit, unit + "M1", "0");
		dao().executeBySql("update sal_person set bsi_code = 'BS1' where chr_id = ?", new Object[] { perId });
		enterSalary(unit, perId, items("4000", "0", "400"));
		dao().executeBySql("insert into sal_budget (budget_id, set_year, en_code, en_disp_code, en_name, bs_code, bs_disp_code,"
				+ " bsi_code, bsi_disp_code, pk_code, budget_money, budget_balance, payed_money, is_deleted) values (?, ?, ?, ?, ?,"
				+ " 'BS1', 'BS1', 'BSI1', 'BSI1', 'PK1', 100000, 100000, 0, 0)", new Object[] { "BG_" + unit, year(), unit, unit, "单位" + unit });
		dao().executeBySql("insert into sal_salitem_budget (en_code, en_name, salitem_code, salitem_name, saltype_id,"
				+ " saltype_code, saltype_name, budget_id, bs_code, bs_disp_code, bsi_code, bsi_disp_code, pk_code, payee_account,"
				+ " payee_name, set_year, is_deleted) values (?, ?, 'SFGZ', '实发工资', 'ST001001', '001001', '行政人员工资', ?,"
				+ " 'BS1', 'BS1', 'BSI1', 'BSI1', 'PK1', '6222000011112222', ?, ?, 0)",
				new Object[] { unit, "单位" + unit, "BG_" + unit, "单位" + unit, year() });
		List bill = dao().findBySql("select * from sal_salary_bill where en_code = ?", new Object[] { unit });
		ServiceFactory.getSalaryManageService().sendToAudit(bill, "055");
		ServiceFactory.getSalaryManageService().audit(bill, "065");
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
}
