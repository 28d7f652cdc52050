package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.FComboBox;
import com.milatec.salary.edit.ui.second.SalaryConditionSet;
import com.milatec.salary.edit.ui.second.SalaryInfoMainReissue;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Deductions (补扣) of the salary screen for the persons of a condition set up in the condition dialog. */
public class SalaryDeductTest extends EditScreenFixture {
	@BeforeClass
	public static void unit() throws Exception {
		enterUnit("R61");
		platformUnit("R61");
		ServiceFactory.getSalItemManageService().getCollectSalItem(" and a.en_code = 'R61' and a.saltype_code = '001001'",
				"R61", "单位R61", "001001", "行政人员工资");
		dao().executeBySql("update sal_salary set yfx = 5000, ynssde = 5000, ksds = 0 where per_id = ?",
				new Object[] { addPerson("R61", "R6101", "0") });
		dao().executeBySql("update sal_salary set yfx = 1000, ynssde = 1000, ksds = 0 where per_id = ?",
				new Object[] { addPerson("R61", "R6102", "0") });
		// the unit's formulas on the deduction's item (they are computed in one statement), a tax rate, and the month
		// paid (its salaries in the history)
		dao().executeBySql("update sal_formula set formula_code = 'JSDJGZ' where en_code = 'R61'");
		dao().executeBySql("insert into sal_tax_rate (level_num, lower_limit, upper_limit, tax_rate, deduction) values"
				+ " (61, -99999999, 99999999, 10, 0)");
		dao().executeBySql("insert into sal_salary_history select * from sal_salary where en_code = 'R61'");
	}

	@AfterClass
	public static void items() {
		dao().executeBySql("delete from sal_tax_rate where level_num = 61");
	}

	@Test
	public void savesTheDeductionOfTheConditionsPersons() throws Exception {
		Container screen = open("SalaryInfoMain sal");
		selectUnit(screen, "R61");
		set(screen, "assist_saltype", "001001");
		mouse((Component) control(screen, "btn_deduct"), 5, 5, 1, false);
		JDialog deduct = dialog(SalaryInfoMainReissue.class);
		set(deduct, "treeassist_salType", "001001");

		mouse((Component) control(deduct, "btn_setting"), 5, 5, 1, false);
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
				amount.setValue("3000");
			}
		});
		click(conditions, "btn_salInfoOK");
		mouse((Component) control(conditions, "btn_save"), 5, 5, 1, false);
		answer("应发过三千");
		clickAndClose(conditions, "btn_exit");

		set(deduct, "combo_condition", one("select condition_value from sal_condition where condition_flag = 'SALARYREISSUE'", null));
		set(deduct, "jsdjgz", "100");
		clickAndClose(deduct, "btn_ok");
		assertEquals("1", one("select count(1) from sal_salarybf where en_code = 'R61'", null));
		assertEquals(one("select chr_id from sal_person where chr_code = 'R6101'", null),
				one("select per_id from sal_salarybf where en_code = 'R61' and jsdjgz = 100", null));
	}

	/** Types the answer into the input dialog that shows and presses its first button (OK). */
	static void answer(final String text) throws Exception {
		for (int i = 0; i < 200; i++) {
			final Window[] w = Window.getWindows();
			for (int k = 0; k < w.length; k++) {
				if (w[k] instanceof JDialog && w[k].isShowing()
						&& ((JDialog) w[k]).getContentPane().getComponent(0) instanceof JOptionPane) {
					final Container pane = (Container) ((JDialog) w[k]).getContentPane().getComponent(0);
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							((JTextField) first(pane, JTextField.class)).setText(text);
							((JButton) first(pane, JButton.class)).doClick();
						}
					});
					idle();
					return;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no input dialog shown");
	}

	private static Component first(Container c, Class type) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component x = c.getComponent(i);
			if (type.isInstance(x))
				return x;
			if (x instanceof Container && first((Container) x, type) != null)
				return first((Container) x, type);
		}
		return null;
	}
}
