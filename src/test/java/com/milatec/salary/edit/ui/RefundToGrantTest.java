package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.service.ibs.ISalaryForPayService;
import com.milatec.salary.util.ServiceFactory;

import com.milatec.salary.edit.ui.second.ReConnectBudget;
import com.milatec.salary.sysmanage.ui.BudgetInputForSZ;
import com.milatec.salary.sysmanage.ui.second.SZRefundToPay;
import com.milatec.salary.util.commonui.RefundModify;
import com.milatec.salary.util.commonui.SalaryBfInput;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

import org.junit.BeforeClass;
import org.junit.Test;

/** Two salaries of a paid batch refunded by the pay system, listed, amended, linked to a budget again and paid again. */
public class RefundToGrantTest extends PayScreenFixture {
	@BeforeClass
	public static void paidBatch() throws Exception {
		enterUnit("G71");
		platformUnit("G71");
		ServiceFactory.getSalItemManageService().getCollectSalItem(" and a.en_code = 'G71' and a.saltype_code = '001001'",
				"G71", "单位G71", "001001", "行政人员工资");
		enterSalary("G71", addPerson("G71", "G7101", "0"), items("3000", "0", "300"));
		enterSalary("G71", addPerson("G71", "G7102", "0"), items("2000", "0", "200"));
		dao().executeBySql("insert into sal_budget (budget_id, set_year, en_code, en_name, bs_code, bs_name, bsi_code, bsi_name,"
				+ " pk_code, budget_money, payed_money, is_deleted) values ('BG_G71', ?, 'G71', '单位G71', 'BS7', '一般预算', 'BSI7',"
				+ " '工资福利', 'PK1', 100000, 0, 0)", new Object[] { year() });
		szAudited("G71");
		szPaid("G71", "G71");
	}

	/** The refund voucher as the pay system sends it: one detail per returned salary, naming its row. */
	private static void refundedByThePaySystem() throws Exception {
		refundedByThePaySystem("G71");
	}

	/** The refund voucher of the unit's salaries. */
	private static void refundedByThePaySystem(String unit) throws Exception {
		List details = new ArrayList();
		List rows = dao().findBySql("select pk_salary from sal_salary where en_code = ?", new Object[] { unit });
		for (int i = 0; i < rows.size(); i++) {
			XMLData d = new XMLData();
			d.put("pf_code", "004001");
			d.put("person_id", ((Map) rows.get(i)).get("pk_salary"));
			details.add(d);
		}
		XMLData voucher = new XMLData();
		voucher.put("details", details);
		((ISalaryForPayService) SessionUtil.getServerBean("sal.salaryForPayService")).refundSalary(
				Collections.singletonList(voucher), "1");
	}

	/** A refund voucher whose first detail has another system's code: the salary detail after it is still applied, and a
	 * salary that is not there is reported. */
	@Test
	public void appliesTheRefundDetailsAfterADetailOfAnotherSystem() throws Exception {
		XMLData other = new XMLData(), refund = new XMLData(), voucher = new XMLData();
		other.put("pf_code", "003001");
		refund.put("pf_code", "004001");
		refund.put("person_id", "G71NONE");
		voucher.put("details", Arrays.asList(new Object[] { other, refund }));
		try {
			((ISalaryForPayService) SessionUtil.getServerBean("sal.salaryForPayService")).refundSalary(
					Collections.singletonList(voucher), "1");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("G71NONE"));
		}
	}

	@Test
	public void listsAmendsRelinksAndPaysTheRefunds() throws Exception {
		refundedByThePaySystem();
		Container screen = open("com.milatec.salary.edit.ui.RefundToGrant");
		selectUnit(screen, "tree_en", "G71");
		assertEquals(2, table(screen).getData().size());

		clickRow(table(screen), 0);
		String perId = (String) ((Map) table(screen).getSelectedData().get(0)).get("per_id");
		JDialog modify = clickForDialog(screen, "btn_modify", RefundModify.class);
		set(modify, "kzfgjj", "500");
		clickAndClose(modify, "btn_ok");
		assertEquals(500, Double.parseDouble(one("select yfx - sfgz from sal_salary where per_id = ?", new Object[] { perId })), 0.001);

		table(screen).setRowSelectionInterval(0, 1);
		JDialog relink = clickForDialog(screen, "btn_reconnect", ReConnectBudget.class);
		table(relink).setRowSelectionInterval(0, 0);
		JDialog link = clickForDialog(relink, "btn_connect", BudgetInputForSZ.class);
		clickAndClose(link, "btn_ok");
		assertEquals("2", one("select count(*) from sal_salitem_budget b, sal_salary s where b.pk_salary = s.pk_salary"
				+ " and b.budget_id = 'BG_G71' and s.en_code = 'G71'", null));

		JDialog grant = clickForDialog(screen, "btn_grant", SZRefundToPay.class);
		assertEquals(1, table(grant).getData().size());
		clickAndClose(grant, "btn_ok");
		assertEquals("paid again", "0", one("select count(*) from sal_salary where en_code = 'G71' and pay_flag = 8", null));
		assertEquals("paid, then paid again", "4", one("select count(*) from pay_salary_detail_interface d, sal_salary s"
				+ " where d.chr_id = s.pk_salary and s.en_code = 'G71'", null));
	}

	/** The budget spent by the budget system after the refunds were linked to it again, under budget control that only
	 * warns: the whole refunds are paid again, as their details carry them. */
	@Test
	public void paysTheWholeRefundsFromABudgetSpentSinceTheyWereLinked() throws Exception {
		enterUnit("G72");
		platformUnit("G72");
		enterSalary("G72", addPerson("G72", "G7201", "0"), items("3000", "0", "300"));
		dao().executeBySql("insert into sal_budget (budget_id, set_year, en_code, en_name, bs_code, bs_name, bsi_code, bsi_name,"
				+ " pk_code, budget_money, payed_money, is_deleted) values ('BG_G72', ?, 'G72', '单位G72', 'BS7', '一般预算', 'BSI7',"
				+ " '工资福利', 'PK1', 10000, 0, 0)", new Object[] { year() });
		szAudited("G72");
		szPaid("G72", "G72");
		refundedByThePaySystem("G72");
		Container screen = open("com.milatec.salary.edit.ui.RefundToGrant");
		selectUnit(screen, "tree_en", "G72");
		table(screen).setRowSelectionInterval(0, 0);
		JDialog relink = clickForDialog(screen, "btn_reconnect", ReConnectBudget.class);
		table(relink).setRowSelectionInterval(0, 0);
		clickAndClose(clickForDialog(relink, "btn_connect", BudgetInputForSZ.class), "btn_ok");
		dao().executeBySql("update sal_budget set payed_money = 9000 where budget_id = 'BG_G72'", null);

		clickAndClose(clickForDialog(screen, "btn_grant", SZRefundToPay.class), "btn_ok");
		assertEquals("paid again", "0", one("select count(*) from sal_salary where en_code = 'G72' and pay_flag = 8", null));
		assertEquals("paid, then paid again", "2", one("select count(*) from pay_salary_interface where en_code = 'G72'", null));
		assertEquals(one("select cast(sum(field_money) as int) from pay_salary_detail_interface d, pay_salary_interface p"
				+ " where d.salary_interface_id = p.id and p.en_code = 'G72'", null),
				one("select cast(sum(pay_money) as int) from pay_salary_interface where en_code = 'G72'", null));
	}

	/** 补发 on the refund form: 200 of 基本工资 over the last two months of last year (the dialog's months end at the
	 * month before), saved by the dialog's 确定 as two reissue months and by the form's 确定 into the salary. */
	@Test
	public void reissuesFromTheRefundForm() throws Exception {
		refundedByThePaySystem();
		Container screen = open("com.milatec.salary.edit.ui.RefundToGrant");
		selectUnit(screen, "tree_en", "G71");
		clickRow(table(screen), row(table(screen), "chr_code", "G7102"));
		JDialog form = clickForDialog(screen, "btn_modify", RefundModify.class);
		JDialog reissue = clickForDialog(form, "btn_bf", SalaryBfInput.class);
		set(reissue, "combo_startmonth", "11");
		set(reissue, "jsdjgz", "200");
		clickAndClose(reissue, "btn_ok");
		assertEquals(200, Double.parseDouble(String.valueOf(((RefundModify) form).getInputpanel().getData().get("bfgz"))), 0.001);
		clickAndClose(form, "btn_ok");
		String perId = one("select chr_id from sal_person where chr_code = 'G7102'", null);
		assertEquals("[11 100, 12 100]", rows(dao().findBySql("select bf_month, bfgz from sal_salarybf where per_id = ? and gzxz = 1"
				+ " order by bf_month", new Object[] { perId }), new String[] { "bf_month", "bfgz" }));
		assertEquals("[200 2200 2200]", rows(dao().findBySql("select bfgz, yfx, sfgz + kzfgjj n from sal_salary where per_id = ?",
				new Object[] { perId }), new String[] { "bfgz", "yfx", "n" }));
		Map listed = (Map) table(screen).getData().get(row(table(screen), "chr_code", "G7102"));
		assertEquals("[200 2200]", rows(Collections.singletonList(listed), new String[] { "bfgz", "yfx" }));
	}

	/** 打印 with no salary type chosen prints the summary of the default type, as 补发 takes it. */
	@Test
	public void printsWithNoSalaryTypeChosen() throws Exception {
		refundedByThePaySystem();
		Container screen = open("com.milatec.salary.edit.ui.RefundToGrant");
		selectUnit(screen, "tree_en", "G71");
		String printed = printed(screen, "btn_print");
		assertTrue(printed, printed.contains("汇总\t2\t"));
	}

	/** 计算 before a unit is chosen says there is nothing to compute and closes its progress bar. */
	@Test
	public void computingNothingClosesTheProgressBar() throws Exception {
		Container screen = open("com.milatec.salary.edit.ui.RefundToGrant");
		click(screen, "btn_comput");
		Thread.sleep(1000); // the computation runs on its own thread
		assertNull(showing(JProgressBar.class));
	}
}
