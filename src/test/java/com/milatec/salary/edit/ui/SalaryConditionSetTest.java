/*
 * Enters persons into units XC1 and XC2, saves a person condition through the 条件设置 dialog of
 * PersonBatchInfo, and checks it by splicing the saved text into a count over sal_person aliased
 * per. saveCondition drives the dialog and returns the stored condition_value. Each test then
 * limits the count to its own unit's persons.
 */
package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.salary.edit.ui.second.SalaryConditionSet;

import java.awt.Container;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** A person condition set and saved from the batch person screen (条件设置), then read by its search. */
public class SalaryConditionSetTest extends EditScreenFixture {
	@BeforeClass
	public static void unit() throws Exception {
		enterUnit("XC1");
		platformUnit("XC1");
		// a man and a woman entered in the person form of the person screen
		enterPersons("XC1", new String[] { "chr_name", "ic_id", "sex_name", "saltype_id" }, new String[][] {
				{ "张一", "110101198001010011", "男", "001001" }, { "李二", "110101198202020022", "女", "001001" } });
	}

	@Test
	public void savesAConditionTheSearchRuns() throws Exception {
		String condition = saveCondition("SEX_NAME", "男", "2", "性别男");
		// Of XC1's man and woman, only the one with SEX_NAME 男 matches, so the count is 1.
		assertEquals("1", one("select count(*) from sal_person per where 1=1 " + condition + " and per.en_code = 'XC1'",
				null));
	}

	@Test
	public void savesAStartsWithConditionOnANumber() throws Exception {
		enterUnit("XC2");
		platformUnit("XC2");
		enterPersons("XC2", new String[] { "chr_name", "ic_id", "gl", "saltype_id" }, new String[][] {
				{ "王三", "110101198303030033", "12", "001001" }, { "赵四", "110101198404040044", "3", "001001" } });
		// Operator 6 with value 1 counts the person with 工龄 12 and not the one with 3.
		String condition = saveCondition("GL", "1", "6", "工龄一开头");
		assertEquals("1", one("select count(*) from sal_person per where 1=1 " + condition + " and per.en_code = 'XC2'",
				null));
	}

	/** On PersonBatchInfo's 条件设置: the person item, its value and the operator, 确定, 保存 under the name; returns the
	 * condition saved. */
	private static String saveCondition(final String field, final String value, String operator, String name)
			throws Exception {
		Container screen = open("PersonBatchInfo");
		press(screen, "btn_termset");
		final JDialog set = dialog(SalaryConditionSet.class);
		final FComboBox item = (FComboBox) control(set, "combo_perInfo");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Runs on the event thread. Starting from the current selection, it selects index
				// 0, 1, 2 and onward until the selected row's field_name is the requested one,
				// then sets the value in the first data field of the condition panel.
				for (int i = 0; !field.equals(((Map) item.getValue()).get("field_name")); i++)
					item.setSelectedIndex(i);
				((AbstractDataField) components((FPanel) control(set, "panel_perInfoCondition"), AbstractDataField.class).get(0))
						.setValue(value);
			}
		});
		set(set, "combo_perInfoCondition", operator);
		click(set, "btn_perInfoOK");
		press(set, "btn_save");
		answer(name);
		clickAndClose(set, "btn_exit");
		// Looked up by name alone, with no condition_flag.
		return one("select condition_value from sal_condition where condition_name = ?", new Object[] { name });
	}
}
