package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.salary.edit.ui.EditScreenFixture;

import java.awt.Container;

import org.junit.Test;

/** The taxable income (应纳税所得额) of a unit: its formula set in the formula dialog of the item collection screen,
 * computed with the salaries, and the tax taken from it by the brackets of the tax-rate screen. */
public class TaxableIncomeTest extends EditScreenFixture {
	@Test
	public void theFormulaGivesTheTaxableIncomeAndTheTax() throws Exception {
		platformUnit("Y22");
		enableUnit("Y22");
		setFormula("Y22", "YNSSDE", "JSDJGZ-500");
		String perId = addPerson("Y22", "Y2201", "1");
		enterPay("Y22", "Y2201", "6000");
		saveBrackets(3500, new int[][] { { 0, 1500, 3, 0 }, { 1500, 4500, 10, 105 } });
		Container screen = open("SalaryInfoMain sal");
		selectUnit(screen, "Y22");
		click(screen, "btn_comput");
		for (int i = 0; i < 100 && !"95".equals(one("select ksds from sal_salary where per_id = ?", new Object[] { perId })); i++)
			Thread.sleep(50);

		assertEquals(5500, Double.parseDouble(one("select ynssde from sal_salary where per_id = ?", new Object[] { perId })), 0.001);
		// (5500 - 3500) in the second bracket: 2000 * 10% - 105
		assertEquals(95, Double.parseDouble(one("select ksds from sal_salary where per_id = ?", new Object[] { perId })), 0.001);
	}
}
