package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Container;

import org.junit.BeforeClass;
import org.junit.Test;

/** A salary item replaced by a formula on a computed item (应发项), which the formula dialog offers. */
public class SalaryBatchComputedItemTest extends EditScreenFixture {
	private static String perId;

	@BeforeClass
	public static void unit() throws Exception {
		enterUnit("B81");
		platformUnit("B81");
		perId = addPerson("B81", "B8101", "0");
		enterSalary("B81", perId, items("3000", "0", "0"));
	}

	@Test
	public void replacesAnItemByAFormulaOnAComputedItem() throws Exception {
		Container screen = open("com.milatec.salary.edit.ui.SalaryBatchMain");
		selectUnit(screen, "B81");
		set(screen, "combo_replacedsalitem", "BFGZ");
		set(screen, "radio_select", "1");
		set(screen, "text_replacesalitem", "应发项*0.1");
		click(screen, "btn_search");
		assertEquals(1, table(screen).getData().size());
		click(screen, "btn_replace");
		assertEquals(300, Double.parseDouble(one("select bfgz from sal_salary where per_id = ?", new Object[] { perId })), 0.001);
	}
}
