/*
 * Drives the generate dialog GenerateBill on several screens. One test checks that the two unit
 * screens hide btn_generate. Another generates a person bill for the enabled unit XG1, then counts
 * its person bill and its two salary bills. The longest test pays and bank-passes units XR1 and
 * XR2 and closes their month on MonthEndMain. It then generates person and salary bills by
 * reference for each unit and compares the new salaries with the closed month.
 */
package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milatec.salary.edit.ui.second.GenerateBill;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.JDialog;

import org.junit.BeforeClass;
import org.junit.Test;

/** Bills generated (生成): the unit screens offer none (a unit's bills of the month come from enabling it), a person
 * bill on the person screen, and after a month end the person and salary bills by reference to the month closed. */
public class GenerateBillTest extends PayScreenFixture {
	@BeforeClass
	public static void unit() throws Exception {
		platformUnit("XG1");
	}

	@Test
	public void unitScreensShowNoGenerate() throws Exception {
		assertFalse(((Component) control(open("EnterpriseInfoMain en"), "btn_generate")).isVisible());
		assertFalse(((Component) control(open("EnterpriseSupperMaintain"), "btn_generate")).isVisible());
	}

	@Test
	public void enabledUnitGetsAPersonBillGenerated() throws Exception {
		enableUnit("XG1");
		Container screen = open("PersonInfoMain per");
		selectUnit(screen, "XG1");
		JDialog d = clickForDialog(screen, "btn_generate", GenerateBill.class);
		set(d, "tree_en", "XG1");
		set(d, "combo_genMonth", month());
		set(d, "text_billName", "人员单");
		click(d, "btn_ok");
		// btn_ok leaves the dialog open, so it is closed with btn_cancel before the counts are
		// read.
		clickAndClose(d, "btn_cancel");

		assertEquals("1", one("select count(*) from sal_person_bill where en_code = 'XG1' and bill_name = '人员单'", null));
		assertEquals("2", one("select count(*) from sal_salary_bill where en_code = 'XG1'", null));
	}

	/** The unit's month audited, paid and passed by the bank, up to the month end. */
	private static void paidMonth(String code, int persons) throws Exception {
		enterUnit(code);
		platformUnit(code);
		// Person codes join the unit code, a 0 and the index, and the first item rises by 1000 per
		// person. XR1 gets XR101 at 4000 and XR102 at 5000; XR2 gets XR201 at 4000.
		for (int p = 1; p <= persons; p++)
			enterSalary(code, addPerson(code, code + "0" + p, "0"), items(String.valueOf(3000 + 1000 * p), "0", "300"));
		paid(code, "BS1");
		List monthBill = dao().findBySql("select * from sal_month_bill where en_code = ?", new Object[] { code });
		ServiceFactory.getPayManageService().goFlowOfBankData(monthBill, "076");
	}

	@Test
	public void generatesTheNextMonthsBillsByReferenceAfterAMonthEnd() throws Exception {
		String month = month();
		paidMonth("XR1", 2);
		paidMonth("XR2", 1);
		Container screen = open("MonthEndMain");
		tick(table(screen), "XR");
		click(screen, "btn_audit");
		String open = "select count(*) from sys_wf_current_tasks t, sal_month_bill b where t.entity_id = b.bill_id"
				+ " and b.en_code like 'XR%'";
		// Polls every 50 ms, up to 200 times (about 10 s), until no workflow task remains for any
		// XR month bill.
		for (int i = 0; i < 200 && !"0".equals(one(open, null)); i++)
			Thread.sleep(50);
		// Bills are generated for two months past the starting business month; for example, month
		// 5 gives "7".
		String next = String.valueOf(Integer.parseInt(month) + 2);
		try {
			String[][] screens = { { "PersonInfoMain per", "人员单" }, { "SalaryInfoMain sal", "工资单" } };
			for (int s = 0; s < screens.length; s++) {
				screen = open(screens[s][0]);
				for (String code : new String[] { "XR1", "XR2" }) {
					JDialog d = clickForDialog(screen, "btn_generate", GenerateBill.class);
					try {
						set(d, "radio_genCategory", "1");
						set(d, "tree_en", code);
						set(d, "combo_tfType", "001");
						set(d, "combo_compYear", year());
						set(d, "combo_compMonth", month);
						set(d, "combo_genMonth", next);
						set(d, "text_billName", screens[s][1]);
						// Only on the person screen: a first OK with no reference row chosen is
						// refused with 请选择参照单据. A second OK after success reports that the bill
						// already exists.
						if (s == 0)
							assertTrue(clickForMessages(d, "btn_ok").contains("请选择参照单据"));
						clickRow(table(d), 0);
						assertTrue(clickForMessages(d, "btn_ok").contains("数据生成成功"));
						if (s == 0)
							assertTrue(clickForMessages(d, "btn_ok").contains("单已经存在"));
					} finally {
						// Cancel runs in finally, so a failed assertion still closes this dialog
						// before the next one is opened.
						clickAndClose(d, "btn_cancel");
					}
				}
			}
		} finally {
			// The business month is restored even when generation fails, so later tests start from
			// the same month.
			setMonth(month);
		}
		String[] tables = { "sal_person_bill", "sal_salary_bill" };
		// Each table must hold one bill per XR unit, two in all, in the generated month.
		for (int t = 0; t < tables.length; t++)
			assertEquals(tables[t], "2", one("select count(*) from " + tables[t] + " where en_code like 'XR%' and month = ?",
					new Object[] { next }));
		// The persons of the generated month must be exactly the three codes made by paidMonth.
		assertEquals("XR101,XR102,XR201", one("select listagg(chr_code, ',') within group (order by chr_code) from sal_person"
				+ " where en_code like 'XR%' and month = ?", new Object[] { next }));
		// XR1's generated salaries must add up to the same sfgz as its closed month in history.
		assertEquals(one("select sum(sfgz) from sal_salary_history where en_code = 'XR1'", null),
				one("select sum(sfgz) from sal_salary where en_code = 'XR1' and month = ?", new Object[] { next }));
		// 3700 is XR201's 4000 less the 300 entered as its third item.
		assertEquals("3700", one("select sum(sfgz) from sal_salary where en_code = 'XR2' and month = ?", new Object[] { next }));
	}
}
