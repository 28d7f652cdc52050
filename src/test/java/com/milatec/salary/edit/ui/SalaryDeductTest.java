package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.edit.ui.second.SalaryConditionSet;
import com.milatec.salary.edit.ui.second.SalaryInfoMainReissue;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Deductions (补扣) of a closed month for the persons of a condition: the unit's items, taxable income formula, tax
 * brackets and salaries entered on their screens, the month paid and closed on the month-end screen. */
public class SalaryDeductTest extends PayScreenFixture {
	private static String month;

	@BeforeClass
	public static void closedMonth() throws Exception {
		month = month();
		platformUnit("961");
		enableUnit("961");
		setFormula("961", "YNSSDE", "JSDJGZ");
		saveBrackets(3500, new int[][] { { 0, 1500, 3, 0 }, { 1500, 4500, 10, 105 }, { 4500, 99999999, 20, 555 } });
		addPerson("961", "96101", "1");
		addPerson("961", "96102", "1");
		enterPay("961", "96101", "5000");
		enterPay("961", "96102", "1000");
		// the month audited and paid from the unit's budget (the budget system's rows), then closed on its screen
		paid("961", "BS1");
		ServiceFactory.getPayManageService().goFlowOfBankData(
				dao().findBySql("select * from sal_month_bill where en_code = '961'", null), "076");
		Container screen = open("MonthEndMain");
		click(screen, "btn_search");
		FTable bills = (FTable) control(screen, "table_bill");
		tick(bills, "961");
		click(screen, "btn_audit");
		for (int i = 0; i < 200 && month.equals(one("select month from sal_salary where en_code = '961'", null)); i++)
			Thread.sleep(50);
		idle();
	}

	/** The brackets would tax other classes' salaries; the month closed here is the others' month again. */
	@AfterClass
	public static void reopen() {
		dao().executeBySql("delete from sal_tax_rate");
		dao().executeBySql("update sys_userpara set chr_value = ? where chr_code = 'SAL_MONTH'", new Object[] { month });
		SessionUtil.getParaMap().put("SAL_MONTH", month);
	}

	@Test
	public void savesTheDeductionOfTheConditionsPersons() throws Exception {
		Container screen = open("SalaryInfoMain sal");
		selectUnit(screen, "961");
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
				amount.setValue("500");
			}
		});
		click(conditions, "btn_salInfoOK");
		mouse((Component) control(conditions, "btn_save"), 5, 5, 1, false);
		answer("应发过五百");
		clickAndClose(conditions, "btn_exit");

		set(deduct, "combo_condition", one("select condition_value from sal_condition where condition_flag = 'SALARYREISSUE'"
				+ " and condition_name = '应发过五百'", null));
		// from the closed month to the current one, whose bill the deduction is entered in
		set(deduct, "combo_startmonth", month);
		set(deduct, "combo_endmonth", month());
		set(deduct, "jsdjgz", "100");
		clickAndClose(deduct, "btn_ok");

		screen = open("SalaryBFSearch");
		JDialog search = clickForDialog(screen, "btn_search", com.milatec.salary.search.ui.SearchConditionBF.class);
		set(search, "assist_saltype", "001001");
		set(search, "assist_encode", "961");
		clickAndClose(search, "btn_ok");
		List rows = table(screen).getData();
		assertEquals(2, rows.size());
		double tax = 0;
		for (int i = 0; i < rows.size(); i++)
			tax += Double.parseDouble(((Map) rows.get(i)).get("ksds").toString());
		// the deduction's taxable income 100 on each closed month's 5000 and 1000, in the brackets of those sums:
		// (5100 - 4500) * 20% - 45 paid, and 1100 * 3% - 0 paid
		assertEquals(75 + 33, tax, 0.001);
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
