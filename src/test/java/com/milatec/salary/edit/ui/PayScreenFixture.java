package com.milatec.salary.edit.ui;


import java.util.Map;

import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.sysmanage.ui.BudgetInputForSZ;
import com.milatec.salary.sysmanage.ui.second.SZGenerataPay;
import com.milatec.salary.util.ServiceFactory;

/** The pay, refund and bank screens: ticked rows, file choosers. */
public abstract class PayScreenFixture extends EditScreenFixture {
	/** Ticks the check box of every row, as the user does. */
	protected static void tickAll(final FTable table) throws Exception {
		tick(table, "");
	}

	/** Ticks the rows of the units whose codes start so (other tests' units may be listed too). */
	protected static void tick(final FTable table, final String unitPrefix) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int r = 0; r < table.getData().size(); r++)
					if (String.valueOf(((Map) table.getData().get(r)).get("en_code")).startsWith(unitPrefix))
						table.getModel().setValueAt(Boolean.TRUE, r, 0);
			}
		});
	}

	/** The unit's salary bill sent to audit, then audited on the SZ audit screen (审核). */
	protected static void szAudited(String unit) throws Exception {
		ServiceFactory.getSalaryManageService().sendToAudit(
				dao().findBySql("select * from sal_salary_bill where en_code = ?", new Object[] { unit }), "055");
		Container audit = open("SZAuditingSalaryInfo");
		selectUnit(audit, "tree_01", unit);
		click(audit, "btn_search");
		tick((FTable) control(audit, "table_bill"), unit);
		click(audit, "btn_audit");
	}

	/** The salaries of the audited batch's persons whose codes start so linked (关联) to the unit's budget and paid
	 * (生成支付) on PersonToBudgetForSZ. */
	protected static void szPaid(String unit, final String persons) throws Exception {
		Container screen = open("PersonToBudgetForSZ");
		selectUnit(screen, unit);
		set(screen, "combo_times", one("select bill_id from sal_salary_bill where en_code = ?", new Object[] { unit }));
		set(screen, "combo_state", "0");
		clickRow(table((Container) control(screen, "panel_budget")), 0);
		final FTable list = (FTable) control(screen, "table_person");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int r = 0; r < list.getData().size(); r++)
					if (String.valueOf(((Map) list.getData().get(r)).get("chr_name")).startsWith("人员" + persons))
						list.getModel().setValueAt(Boolean.TRUE, r, 0);
			}
		});
		clickAndClose(clickForDialog(screen, "btn_connect", BudgetInputForSZ.class), "btn_ok");
		set(screen, "combo_state", "1");
		clickAndClose(clickForDialog(screen, "btn_generate", SZGenerataPay.class), "btn_ok");
	}

	/** Chooses this file or folder in the file chooser that the screen shows. */
	protected static void choose(final File file) throws Exception {
		for (int i = 0; i < 200; i++) {
			Window[] w = Window.getWindows();
			for (int k = 0; k < w.length; k++) {
				if (!(w[k] instanceof JDialog) || !w[k].isShowing())
					continue;
				final JFileChooser chooser = (JFileChooser) find((JDialog) w[k], JFileChooser.class);
				if (chooser != null) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							chooser.setSelectedFile(file);
							chooser.approveSelection();
						}
					});
					return;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no file chooser shown");
	}

	private static Object find(Container c, Class type) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			if (type.isInstance(c.getComponent(i)))
				return c.getComponent(i);
			if (c.getComponent(i) instanceof Container && find((Container) c.getComponent(i), type) != null)
				return find((Container) c.getComponent(i), type);
		}
		return null;
	}
}
