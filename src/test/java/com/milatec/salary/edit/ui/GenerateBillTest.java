package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.basedata.ui.OpenUnifiedPaymentUnit;
import com.milatec.salary.edit.ui.second.GenerateBill;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The unit screens offer no 生成: a unit's bills of the month come from enabling it; a person bill is generated (生成)
 * on the person screen. */
public class GenerateBillTest extends EditScreenFixture {
	@BeforeClass
	public static void unit() throws Exception {
		platformUnit("XG1");
	}

	@Test
	public void unitScreensShowNoGenerate() throws Exception {
		assertFalse(((Component) control(open("EnterpriseInfoMain en"), "btn_generate")).isVisible());
		assertFalse(((Component) control(open("EnterpriseSupperMaintain"), "btn_generate")).isVisible());
	}

	@Test
	public void enabledUnitGetsAPersonBillGenerated() throws Exception {
		Container screen = open("EnterpriseBasicInfo");
		selectUnit(screen, "XG1");
		set(screen, "combo_perState", "1");
		clickRow((FTable) control(screen, "121002003"), 0);
		final JDialog enable = clickForDialog(screen, "btn_add", OpenUnifiedPaymentUnit.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button(enable, "启用").doClick();
			}
		});
		idle();

		screen = open("PersonInfoMain per");
		selectUnit(screen, "XG1");
		JDialog d = clickForDialog(screen, "btn_generate", GenerateBill.class);
		set(d, "tree_en", "XG1");
		set(d, "combo_genMonth", month());
		set(d, "text_billName", "人员单");
		click(d, "btn_ok");
		clickAndClose(d, "btn_cancel");

		assertEquals("1", one("select count(*) from sal_person_bill where en_code = 'XG1' and bill_name = '人员单'", null));
		assertEquals("2", one("select count(*) from sal_salary_bill where en_code = 'XG1'", null));
	}

	private static AbstractButton button(Container c, String text) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] instanceof AbstractButton && text.equals(((AbstractButton) cs[i]).getText()))
				return (AbstractButton) cs[i];
			if (cs[i] instanceof Container && button((Container) cs[i], text) != null)
				return button((Container) cs[i], text);
		}
		return null;
	}
}
