package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.SalaryBfInput;
import com.milatec.salary.util.commonui.SalaryInput;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.table.FTable;

import java.awt.Container;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The thirteenth month of last year produced for two units from this month's (January's) salaries, listed, computed and
 * changed. */
public class ThirteenthSalaryTest extends EditScreenFixture {
	private static String perId;

	@BeforeClass
	public static void units() throws Exception {
		String[] codes = { "T31", "T32", "T33", "T34" };
		String[][] pay = { { "3000", "200", "100" }, { "0", "500", "0" }, { "3000", "0", "0" }, { "3000", "0", "0" } };
		String[] taxed = { "0", "0", "1", "0" };
		for (int i = 0; i < codes.length; i++) {
			platformUnit(codes[i]);
			enableUnit(codes[i]);
			ServiceFactory.getSalItemManageService().getCollectSalItem(" and a.en_code = '" + codes[i]
					+ "' and a.saltype_code = '001001'", codes[i], "单位" + codes[i], "001001", "行政人员工资");
			enterSalary(codes[i], addPerson(codes[i], codes[i] + "01", taxed[i]), items(pay[i][0], pay[i][1], pay[i][2]));
		}
		perId = one("select chr_id from sal_person where chr_code = 'T3101'", null);
		// the second unit clears 补发工资 in the thirteenth month (十三月清零 on the item collection screen)
		Container collect = open("SalaryItemCollect");
		set(collect, "salary_type", "001001");
		set(collect, "en_code", "T32");
		final FTable items = (FTable) control(collect, "table_02");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < items.getData().size(); i++)
					if ("BFGZ".equals(((Map) items.getData().get(i)).get("field_name")))
						items.getModel().setValueAt("1", i, items.getColumnModelIndex("month13_clean") + 1);
			}
		});
		click(collect, "btn_save");
		// the formulas saved after the salaries were entered: the thirteenth month's 计算 computes them
		formulas("T31");
		formulas("T32");
		formulas("T33");
	}

	@Test
	public void producesListsAndComputesTheThirteenthMonth() throws Exception {
		Container produce = open("com.milatec.salary.edit.ui.ThirteenthSalaryProduce");
		// the model is January's (the business month): its thirteenth month is last year's
		set(produce, "combo_year", String.valueOf(Integer.parseInt(year()) - 1));
		selectUnit(produce, "T31");
		clickRow(table(produce), 0);
		click(produce, "btn_produce");
		selectUnit(produce, "T32");
		clickRow(table(produce), 0);
		click(produce, "btn_produce");
		set(produce, "combo_state", "002");
		selectUnit(produce, "T31");
		assertEquals(1, table(produce).getData().size());
		selectUnit(produce, "T32");
		assertEquals(1, table(produce).getData().size());
		assertEquals("0", one("select bfgz from sal_salary where en_code = 'T32' and month = 13", null));

		Container maintain = open("com.milatec.salary.edit.ui.ThirteenthSalaryMaintain");
		selectUnit(maintain, "T31");
		set(maintain, "assist_saltype", "001001");
		assertEquals(1, table(maintain).getData().size());
		click(maintain, "btn_comput");
		String sfgz = "select sfgz from sal_salary where per_id = ? and month = 13";
		for (int i = 0; i < 200 && Double.parseDouble(one(sfgz, new Object[] { perId })) != 3100; i++)
			Thread.sleep(50);
		assertEquals(3100, Double.parseDouble(one(sfgz, new Object[] { perId })), 0.001);

		for (int i = 0; i < 200 && (table(maintain) == null || table(maintain).getData().size() != 1
				|| showing(JProgressBar.class) != null); i++)
			Thread.sleep(50);
		clickRow(table(maintain), 0);
		JDialog form = clickForDialog(maintain, "btn_modify", SalaryInput.class);
		set(form, "jsdjgz", "4000");
		clickAndClose(form, "btn_ok");
		assertEquals(4100, Double.parseDouble(one(sfgz, new Object[] { perId })), 0.001);
	}

	/** 送审 of this year's thirteenth month sends its bill on to the salary audit. */
	@Test
	public void sendsTheThirteenthMonthToAudit() throws Exception {
		Container produce = open("com.milatec.salary.edit.ui.ThirteenthSalaryProduce");
		set(produce, "combo_year", year());
		selectUnit(produce, "T34");
		clickRow(table(produce), 0);
		click(produce, "btn_produce");
		Container maintain = open("com.milatec.salary.edit.ui.ThirteenthSalaryMaintain");
		selectUnit(maintain, "T34");
		set(maintain, "assist_saltype", "001001");
		assertTrue(clickForMessages(maintain, "btn_sendToAudit").contains("数据送审成功！"));
		assertEquals("SA02", one("select t.next_node_id from vw_sys_wf_current_end_tasks t, sal_salary_bill b"
				+ " where t.entity_id = b.bill_id and b.en_code = 'T34' and b.month = 13", null));
	}

	/** 补发 on the thirteenth month's form (修改) of a taxed person, the tax brackets saved: the reissue dialog refuses a
	 * period that ends before it starts; 200 over the last two months of last year (no tax due on 100 a month) makes a
	 * reissue row of 100 for each, and the form, the salary and the list show 补发工资 200 with 应发项 and 实发工资
	 * recomputed. */
	@Test
	public void reissuesOnTheThirteenthMonthsForm() throws Exception {
		String last = String.valueOf(Integer.parseInt(year()) - 1);
		saveBrackets(3500, new int[][] { { 0, 1500, 3, 0 }, { 1500, 4500, 10, 105 } });
		Container produce = open("com.milatec.salary.edit.ui.ThirteenthSalaryProduce");
		set(produce, "combo_year", last);
		selectUnit(produce, "T33");
		clickRow(table(produce), 0);
		click(produce, "btn_produce");
		Container maintain = open("com.milatec.salary.edit.ui.ThirteenthSalaryMaintain");
		selectUnit(maintain, "T33");
		set(maintain, "assist_saltype", "001001");
		clickRow(table(maintain), 0);
		JDialog form = clickForDialog(maintain, "btn_modify", SalaryInput.class);
		JDialog bf = clickForDialog(form, "btn_bf", SalaryBfInput.class);
		set(bf, "text_year", last);
		set(bf, "text_endyear", last);
		set(bf, "combo_startmonth", "12");
		set(bf, "combo_endmonth", "11");
		set(bf, "jsdjgz", "200");
		assertTrue(clickForMessages(bf, "btn_ok").contains("请确认补发年度月份是否正确！"));
		reissueLastYear(bf, "200");
		assertEquals(200, Double.parseDouble(((AbstractDataField) control(form, "bfgz")).getValue().toString()), 0.001);
		clickAndClose(form, "btn_ok");

		assertEquals("[" + last + " 11 100, " + last + " 12 100]", rows(dao().findBySql("select bf_year, bf_month, bfgz from"
				+ " sal_salarybf where en_code = 'T33' and gzxz = 1 order by bf_month", null), new String[] { "bf_year",
				"bf_month", "bfgz" }));
		String[] items = { "bfgz", "yfx", "sfgz" };
		assertEquals("[200 3200 3200]", rows(dao().findBySql("select * from sal_salary where en_code = 'T33' and month = 13",
				null), items));
		assertEquals("[200 3200 3200]", rows(table(maintain).getData(), items));
	}
}
