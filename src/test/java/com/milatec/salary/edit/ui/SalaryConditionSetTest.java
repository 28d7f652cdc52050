package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.salary.edit.ui.second.SalaryConditionSet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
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
		Container screen = open("PersonInfoMain per");
		selectUnit(screen, "XC1");
		JDialog input = clickForDialog(screen, "btn_add", com.milatec.salary.util.commonui.PersonInput.class);
		String[][] persons = { { "张一", "110101198001010011", "男" }, { "李二", "110101198202020022", "女" } };
		for (int i = 0; i < persons.length; i++) {
			set(input, "chr_name", persons[i][0]);
			set(input, "ic_id", persons[i][1]);
			set(input, "sex_name", persons[i][2]);
			set(input, "saltype_id", "001001");
			click(input, "btn_ok");
		}
		clickAndClose(input, "btn_cancel");
	}

	@Test
	public void savesAConditionTheSearchRuns() throws Exception {
		Container screen = open("PersonBatchInfo");
		mouse((Component) control(screen, "btn_termset"), 5, 5, 1, false);
		final JDialog set = dialog(SalaryConditionSet.class);
		final FComboBox item = (FComboBox) control(set, "combo_perInfo");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; !"SEX_NAME".equals(((Map) item.getValue()).get("field_name")); i++)
					item.setSelectedIndex(i);
				field((FPanel) control(set, "panel_perInfoCondition")).setValue("男");
			}
		});
		set(set, "combo_perInfoCondition", "2");
		click(set, "btn_perInfoOK");
		mouse((Component) control(set, "btn_save"), 5, 5, 1, false);
		answer("性别男");
		clickAndClose(set, "btn_exit");

		String condition = one("select condition_value from sal_condition where condition_name = '性别男'", null);
		assertEquals("1", one("select count(*) from sal_person per where 1=1 " + condition + " and per.en_code = 'XC1'",
				null));
	}

	private static AbstractDataField field(Container c) {
		for (int i = 0; i < c.getComponentCount(); i++)
			if (c.getComponent(i) instanceof AbstractDataField)
				return (AbstractDataField) c.getComponent(i);
		return null;
	}

	/** Types the text into the input box shown and presses its OK button. */
	private static void answer(final String text) throws Exception {
		for (int n = 0; n < 200; n++) {
			Window[] w = Window.getWindows();
			for (int k = 0; k < w.length; k++)
				if (w[k] instanceof JDialog && w[k].isShowing() && find((Container) w[k], JOptionPane.class) != null) {
					final Container box = (Container) w[k];
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							((JTextField) find(box, JTextField.class)).setText(text);
							((JButton) find(box, JButton.class)).doClick();
						}
					});
					return;
				}
			Thread.sleep(50);
		}
		throw new AssertionError("no input box shown");
	}

	private static Component find(Container c, Class type) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component k = c.getComponent(i);
			if (type.isInstance(k))
				return k;
			if (k instanceof Container && find((Container) k, type) != null)
				return find((Container) k, type);
		}
		return null;
	}
}
