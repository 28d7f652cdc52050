package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Container;

import org.junit.BeforeClass;
import org.junit.Test;

/** A salary item of a unit's persons replaced by a formula on the batch-replace screen. */
public class SalaryBatchMainTest extends EditScreenFixture {
	private static String perId;

	@BeforeClass
	public static void unit() throws Exception {
		enterUnit("B74");
		platformUnit("B74");
		perId = addPerson("B74", "B7401", "0");
		java.util.Map pay = items("0", "0", "0");
		pay.put("possalgr_money", "1000");
		enterSalary("B74", perId, pay);
	}

	@Test
	public void replacesAnItemByAFormula() throws Exception {
		Container screen = open("com.milatec.salary.edit.ui.SalaryBatchMain");
		selectUnit(screen, "B74");
		set(screen, "combo_replacedsalitem", "BFGZ");
		set(screen, "radio_select", "1");
		set(screen, "text_replacesalitem", "岗位工资*2");
		click(screen, "btn_search");
		assertEquals(1, table(screen).getData().size());
		click(screen, "btn_replace");
		assertEquals(2000, Double.parseDouble(one("select bfgz from sal_salary where per_id = ?", new Object[] { perId })), 0.001);
	}
}
