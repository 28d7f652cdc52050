package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milatec.salary.util.commonui.SalaryBfInput;
import com.milatec.salary.util.commonui.SalaryModify;

import java.awt.Container;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A person's salary items changed in the salary form of the salary screen (修改), a reserved item named and collected
 * on the item screens among them; a negative value refused. A reissue (补发) entered from the form.
 */
public class SalaryModifyTest extends EditScreenFixture {
	private static String perId;

	@BeforeClass
	public static void unit() throws Exception {
		enterUnit("M41");
		platformUnit("M41");
		nameItems(new String[][] { { "SALHOLD46", "岗位津贴", "1" } });
		collect("M41", new String[] { "SALHOLD46" });
		perId = addPerson("M41", "M4101", "0");
		addPerson("M41", "M4102", "0");
		enterSalary("M41", perId, items("3000", "0", "0"));
	}

	@AfterClass
	public static void items() {
		dropItems(new String[] { "SALHOLD46" });
	}

	@Test
	public void changesAnItemThatTheFormViewAddsAndRefusesANegativeOne() throws Exception {
		Container screen = open("SalaryInfoMain sal");
		selectUnit(screen, "M41");
		set(screen, "assist_saltype", "001001");
		List rows = table(screen).getData();
		for (int i = 0; i < rows.size(); i++)
			if ("M4101".equals(((Map) rows.get(i)).get("chr_code")))
				clickRow(table(screen), i);
		JDialog form = clickForDialog(screen, "btn_modify", SalaryModify.class);
		set(form, "jsdjgz", "-10");
		click(form, "btn_ok");
		assertEquals(3000, Double.parseDouble(one("select jsdjgz from sal_salary where per_id = ?", new Object[] { perId })), 0.001);

		set(form, "jsdjgz", "3500");
		set(form, "salhold46", "500");
		clickAndClose(form, "btn_ok");
		assertEquals(3500, Double.parseDouble(one("select jsdjgz from sal_salary where per_id = ?", new Object[] { perId })), 0.001);
		assertEquals(500, Double.parseDouble(one("select salhold46 from sal_salary where per_id = ?", new Object[] { perId })), 0.001);
		assertEquals(4000, Double.parseDouble(one("select yfx from sal_salary where per_id = ?", new Object[] { perId })), 0.001);
	}

	/** 补发 on the form of a person without salaries in the months chosen: the dialog refuses an end past the current
	 * month, then saves the amount over two months of last year, and the person's salary after it. */
	@Test
	public void reissuesPastMonthsAndRefusesAnEndPastTheCurrentMonth() throws Exception {
		Container screen = open("SalaryInfoMain sal");
		selectUnit(screen, "M41");
		set(screen, "assist_saltype", "001001");
		clickRow(table(screen), row(table(screen), "chr_code", "M4102"));
		JDialog form = clickForDialog(screen, "btn_modify", SalaryModify.class);
		JDialog bf = clickForDialog(form, "btn_bf", SalaryBfInput.class);
		String bfRows = "select bf_year, bf_month, gzxz, jsdjgz, bfgzyfe, bfgz from sal_salarybf where per_id = (select chr_id"
				+ " from sal_person where chr_code = 'M4102') order by gzxz, bf_month";
		set(bf, "text_endyear", year());
		set(bf, "combo_endmonth", month());
		set(bf, "jsdjgz", "200");
		click(bf, "btn_ok");
		assertTrue(bf.isShowing() && dao().findBySql(bfRows, null).isEmpty());

		reissueLastYear(bf, "200");
		String last = String.valueOf(Integer.parseInt(year()) - 1);
		clickAndClose(form, "btn_ok");
		// the reissue's total, then its months each with their share; the salary's 补发工资, 应发项 and 实发工资 as listed
		assertEquals("[0 0 0 200 0 0, " + last + " 11 1 200 100 100, " + last + " 12 1 200 100 100]",
				rows(dao().findBySql(bfRows, null), new String[] { "bf_year", "bf_month", "gzxz", "jsdjgz", "bfgzyfe", "bfgz" }));
		assertEquals("[200 200 200]", rows(table(screen).getData().subList(row(table(screen), "chr_code", "M4102"),
				row(table(screen), "chr_code", "M4102") + 1), new String[] { "bfgz", "yfx", "sfgz" }));
	}
}
