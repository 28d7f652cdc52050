package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.FComboBox;
import com.milatec.salary.edit.ui.second.SalaryConditionSet;
import com.milatec.salary.edit.ui.second.SalaryInfoMainReissue;
import com.milatec.salary.search.SearchFixture;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Container;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Deductions (补扣) of a closed month for the persons of a condition: units 961 (two persons) and 962 (one), their
 * items, taxable income formula, tax brackets and salaries entered on their screens, the month paid and closed on the
 * month-end screen. */
public class SalaryDeductTest extends PayScreenFixture {
	private static String month;

	@BeforeClass
	public static void closedMonth() throws Exception {
		month = month();
		String[][] persons = { { "961", "96101", "5000" }, { "961", "96102", "1000" }, { "962", "96201", "2000" } };
		for (int u = 961; u <= 962; u++) {
			platformUnit(String.valueOf(u));
			enableUnit(String.valueOf(u));
			setFormula(String.valueOf(u), "YNSSDE", "JSDJGZ+补发工资");
		}
		saveBrackets(3500, new int[][] { { 0, 1500, 3, 0 }, { 1500, 4500, 10, 105 }, { 4500, 99999999, 20, 555 } });
		for (int i = 0; i < persons.length; i++)
			addPerson(persons[i][0], persons[i][1], "1");
		for (int i = 0; i < persons.length; i++)
			enterPay(persons[i][0], persons[i][1], persons[i][2]);
		// the month audited and paid from the units' budgets (the budget system's rows), then closed on its screen
		paid("961", "BS1");
		paid("962", "BS1");
		ServiceFactory.getPayManageService().goFlowOfBankData(
				dao().findBySql("select * from sal_month_bill where en_code in ('961', '962')", null), "076");
		endMonth("96");
	}

	/** The month closed here is the others' month again. */
	@AfterClass
	public static void reopen() {
		setMonth(month);
	}

	@Test
	public void savesTheDeductionOfTheConditionsPersons() throws Exception {
		Container screen = open("SalaryInfoMain sal");
		selectUnit(screen, "961");
		set(screen, "assist_saltype", "001001");
		press(screen, "btn_deduct");
		JDialog deduct = dialog(SalaryInfoMainReissue.class);
		set(deduct, "treeassist_salType", "001001");

		press(deduct, "btn_setting");
		final JDialog conditions = dialog(SalaryConditionSet.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				FComboBox items = (FComboBox) control(conditions, "combo_salInfo");
				for (int i = 0; !"YFX".equals(((Map) items.getValue()).get("field_name")); i++)
					items.setSelectedIndex(i);
			}
		});
		Field value = SalaryConditionSet.class.getDeclaredField("salControl");
		value.setAccessible(true);
		final AbstractDataField amount = (AbstractDataField) value.get(conditions);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				amount.setValue("500");
			}
		});
		click(conditions, "btn_salInfoOK");
		press(conditions, "btn_save");
		answer("应发过五百");
		clickAndClose(conditions, "btn_exit");

		set(deduct, "combo_condition", one("select condition_value from sal_condition where condition_flag = 'SALARYREISSUE'"
				+ " and condition_name = '应发过五百'", null));
		// from the closed month to the current one, whose bill the deduction is entered in
		set(deduct, "combo_startmonth", month);
		set(deduct, "combo_endmonth", month());
		set(deduct, "jsdjgz", "100");
		clickAndClose(deduct, "btn_ok");

		// the deduction's rows in the current month's bill: the taxable income 100 on each closed month's 5000 and 1000,
		// taxed in the brackets of those sums ((5100 - 4500) * 20% - 45 paid, 1100 * 3% - 0 paid); the items left empty 0,
		// its formulas computed in one statement from the row as saved (KFXJ and SFGZ from its YFX and tax of before)
		String bf = "select per.chr_code, bf.jsdjgz, bf.possalgr_money, bf.yfx, bf.ynssde, bf.ksds, bf.kfxj, bf.sfgz"
				+ " from sal_salarybf bf, sal_person per where per.chr_id = bf.per_id and bf.year = ? and bf.month = ?"
				+ " order by per.chr_code";
		assertEquals("[96101 100 0 100 100 75 0 0, 96102 100 0 100 100 33 0 0]",
				rows(bf, new String[] { "chr_code", "jsdjgz", "possalgr_money", "yfx", "ynssde", "ksds", "kfxj", "sfgz" }));
		// the current month's rows: items and taxable income raised by three times the deduction's, its tax added
		String sal = "select per.chr_code, sal.jsdjgz, sal.possalgr_money, sal.ynssde, sal.ksds from sal_salary sal,"
				+ " sal_person per where per.chr_id = sal.per_id and sal.year = ? and sal.month = ? and sal.en_code = '961'"
				+ " order by per.chr_code";
		assertEquals("[96101 5300 0 5300 120, 96102 1300 0 1300 33]",
				rows(sal, new String[] { "chr_code", "jsdjgz", "possalgr_money", "ynssde", "ksds" }));

		SearchFixture.format("T28补扣", 8, "GeneralSearch", new Object[][] { { "EN_CODE", "单位编码", 2, 1, 1 },
				{ "CHR_NAME", "姓名", 3, 0, 0 }, { "YNSSDE", "应纳税所得额", 4, 0, 0 } });
		try {
			assertEquals("[人员96101, 人员96102, 人员96201]", generalSearch("T28补扣", new String[] { "961", "962" }));
		} finally {
			ServiceFactory.getFormatSetManageService().delFormat("T28补扣", 8, "1", "GeneralSearch");
		}
	}

	/** The rows of this month's query, each its columns' values joined by spaces. */
	private static String rows(String sql, String[] columns) {
		return rows(dao().findBySql(sql, new Object[] { year(), month() }), columns);
	}

	/** The persons' names that 查询 of the general search lists for the units in this month with the format. */
	private static String generalSearch(String format, String[] units) throws Exception {
		Container screen = SearchFixture.open("GeneralSearch", units);
		SearchFixture.search(screen, format);
		JTable shown = (JTable) SearchFixture.field(screen, "mTable");
		List names = new java.util.ArrayList();
		for (int r = 2; r < shown.getRowCount(); r++) // below 总计 and 页面小计: per unit its 小计 and its persons
			if (!"".equals(String.valueOf(shown.getValueAt(r, shown.getColumnModel().getColumnIndex("姓名")))))
				names.add(shown.getValueAt(r, shown.getColumnModel().getColumnIndex("姓名")));
		java.util.Collections.sort(names);
		return names.toString();
	}
}
