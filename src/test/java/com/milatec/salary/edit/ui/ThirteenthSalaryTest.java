package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.SalaryInput;

import java.awt.Container;

import javax.swing.JDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The thirteenth month of last year produced for two units from this month's (January's) salaries, listed, computed and
 * changed. */
public class ThirteenthSalaryTest extends EditScreenFixture {
	private static String perId;

	@BeforeClass
	public static void units() throws Exception {
		String[] codes = { "T31", "T32" };
		for (int i = 0; i < codes.length; i++) {
			enterUnit(codes[i]);
			platformUnit(codes[i]);
			ServiceFactory.getSalItemManageService().getCollectSalItem(" and a.en_code = '" + codes[i]
					+ "' and a.saltype_code = '001001'", codes[i], "单位" + codes[i], "001001", "行政人员工资");
			addPerson(codes[i], codes[i] + "01", "0");
		}
		perId = one("select chr_id from sal_person where chr_code = 'T3101'", null);
		dao().executeBySql("update sal_salary set jsdjgz = 3000, bfgz = 200, kzfgjj = 100, ksds = 0, sfgz = null where per_id = ?",
				new Object[] { perId });
		// the second unit clears 补发工资 in the thirteenth month; its other items have no month13_clean
		dao().executeBySql("update sal_salary set bfgz = 500 where en_code = 'T32'");
		dao().executeBySql("update sal_salitem_select set month13_clean = case when field_name = 'BFGZ' then 1 end"
				+ " where en_code = 'T32'");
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
		for (int i = 0; i < 200 && one(sfgz, new Object[] { perId }) == null; i++)
			Thread.sleep(50);
		assertEquals(3100, Double.parseDouble(one(sfgz, new Object[] { perId })), 0.001);

		for (int i = 0; i < 200 && (table(maintain) == null || table(maintain).getData().size() != 1); i++)
			Thread.sleep(50);
		clickRow(table(maintain), 0);
		JDialog form = clickForDialog(maintain, "btn_modify", SalaryInput.class);
		set(form, "jsdjgz", "4000");
		clickAndClose(form, "btn_ok");
		assertEquals(4100, Double.parseDouble(one(sfgz, new Object[] { perId })), 0.001);
	}
}
