package com.milatec.salary.edit.ui;


import java.util.Map;

import java.awt.Container;

import javax.swing.SwingUtilities;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.sysmanage.ui.BudgetInputForSZ;
import com.milatec.salary.sysmanage.ui.second.SZGenerataPay;
import com.milatec.salary.util.ServiceFactory;

/** The pay, refund and bank screens: rows ticked, a batch audited and paid on the SZ screens. */
public abstract class PayScreenFixture extends EditScreenFixture {
	/** Ticks the check box of every row, as the user does. */
	protected static void tickAll(final FTable table) throws Exception {
		tick(table, "");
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
		Container screen = szLinked(unit, persons);
		clickAndClose(clickForDialog(screen, "btn_generate", SZGenerataPay.class), "btn_ok");
	}

	/** The salaries of the audited batch's persons whose codes start so linked (关联) to the unit's budget on
	 * PersonToBudgetForSZ, which is returned listing the linked salaries. */
	protected static Container szLinked(String unit, final String persons) throws Exception {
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
		return screen;
	}
}
