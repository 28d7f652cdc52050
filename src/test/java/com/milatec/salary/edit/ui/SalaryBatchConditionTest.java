/*
 * Sets conditions on the batch-replace condition dialog, saves each one under a name, and reads
 * its stored text back from sal_condition by flag SALARYBATCH and that name. Each test picks a
 * field, an operator code, a value and a joiner, adds the row with its OK button, then saves. The
 * expected texts show operator 2 written as "=" and operator 0 as ">". Each row is followed by its
 * joiner, and the text ends with " 1=1".
 */
package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.salary.edit.ui.second.SalaryBatchMainTermSet;


import javax.swing.JDialog;

import org.junit.Test;

/** A condition of the batch replacement saved on its condition screen (条件设置), opened from the menu. */
public class SalaryBatchConditionTest extends EditScreenFixture {
	@Test
	public void savesACondition() throws Exception {
		open("com.milatec.salary.edit.ui.second.SalaryBatchMainTermSet");
		JDialog terms = dialog(SalaryBatchMainTermSet.class);
		set(terms, "combo_enInfo", "LXR");
		set(terms, "combo_enInfoCondition", "2");
		set(terms, "text_enInfoCondition", "十");
		set(terms, "combo_enInfoAddOr", "and");
		click(terms, "btn_enInfoOK");
		press(terms, "btn_save");
		answer("联系人为十");
		assertEquals("EN.LXR = 十 and  1=1",
				one("select condition_value from sal_condition where condition_flag = 'SALARYBATCH' and condition_name = ?",
						new Object[] { "联系人为十" }));
	}

	@Test
	public void savesTwoConditionsAddedInARow() throws Exception {
		open("com.milatec.salary.edit.ui.second.SalaryBatchMainTermSet");
		JDialog terms = dialog(SalaryBatchMainTermSet.class);
		// Empties any rows already in the dialog, so the saved text holds only this test's two
		// rows.
		click(terms, "btn_clean");
		set(terms, "combo_enInfo", "LXR");
		set(terms, "combo_enInfoCondition", "2");
		set(terms, "text_enInfoCondition", "十");
		set(terms, "combo_enInfoAddOr", "or");
		click(terms, "btn_enInfoOK");
		set(terms, "text_enInfoCondition", "百");
		set(terms, "combo_enInfoAddOr", "and");
		// The second row reuses the field and operator still selected. The first row's "or" joins
		// the two rows, and this row's "and" comes before the closing 1=1, which gives the text
		// asserted below.
		click(terms, "btn_enInfoOK");
		press(terms, "btn_save");
		answer("联系人为十或百");
		clickAndClose(terms, "btn_exit");
		assertEquals("EN.LXR = 十 or EN.LXR = 百 and  1=1",
				one("select condition_value from sal_condition where condition_flag = 'SALARYBATCH' and condition_name = ?",
						new Object[] { "联系人为十或百" }));
	}

	@Test
	public void savesASalaryCondition() throws Exception {
		open("com.milatec.salary.edit.ui.second.SalaryBatchMainTermSet");
		JDialog terms = dialog(SalaryBatchMainTermSet.class);
		click(terms, "btn_clean");
		set(terms, "combo_salInfo", "JSDJGZ");
		set(terms, "combo_salInfoCondition", "0");
		set(terms, "text_salInfoCondition", "100");
		set(terms, "combo_salInfoAddOr", "and");
		click(terms, "btn_salInfoOK");
		press(terms, "btn_save");
		answer("JSDJGZ大于100");
		clickAndClose(terms, "btn_exit");
		// JSDJGZ comes from the salary list, so it is written with the SAL. prefix, while the
		// person field of the first test got EN.
		assertEquals("SAL.JSDJGZ > 100 and  1=1",
				one("select condition_value from sal_condition where condition_flag = 'SALARYBATCH' and condition_name = ?",
						new Object[] { "JSDJGZ大于100" }));
	}
}
