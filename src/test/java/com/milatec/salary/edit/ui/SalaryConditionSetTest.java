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
		Container screen = open("PersonBatchInfo");
		press(screen, "btn_termset");
		final JDialog set = dialog(SalaryConditionSet.class);
		final FComboBox item = (FComboBox) control(set, "combo_perInfo");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; !"SEX_NAME".equals(((Map) item.getValue()).get("field_name")); i++)
					item.setSelectedIndex(i);
				((AbstractDataField) components((FPanel) control(set, "panel_perInfoCondition"), AbstractDataField.class).get(0))
						.setValue("男");
			}
		});
		set(set, "combo_perInfoCondition", "2");
		click(set, "btn_perInfoOK");
		press(set, "btn_save");
		answer("性别男");
		clickAndClose(set, "btn_exit");

		String condition = one("select condition_value from sal_condition where condition_name = '性别男'", null);
		assertEquals("1", one("select count(*) from sal_person per where 1=1 " + condition + " and per.en_code = 'XC1'",
				null));
	}
}
