package com.milatec.salary.audit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Container;
import java.awt.Window;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** The audit screens opened from the shell's menu with bills that units sent to audit. */
public class AuditScreenTest extends EditScreenFixture {
	/** What the table's row shows under the column with this title. */
	static Object shown(FTable table, int row, String title) {
		FBaseTableColumn[] cs = table.getAllColumns();
		for (int i = 0; i < cs.length; i++)
			if (title.equals(cs[i].getTitle()))
				return ((Map) table.getData().get(row)).get(cs[i].getId());
		throw new AssertionError("no column " + title);
	}

	/** The row of the unit's bill in the table, ticked. */
	static int tick(final FTable table, String unit) throws Exception {
		int row = -1;
		for (int i = 0; i < table.getData().size(); i++)
			if (unit.equals(((Map) table.getData().get(i)).get("en_code")))
				row = i;
		if (row < 0)
			throw new AssertionError("no bill of " + unit + " listed");
		final int r = row;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				table.setRowSelectionInterval(r, r);
				table.getModel().setValueAt(Boolean.TRUE, r, 0);
			}
		});
		return row;
	}

	static String waitsAt(String unit) {
		return one("select t.next_node_id from sys_wf_current_tasks t, sal_salary_bill b where t.entity_id = b.bill_id"
				+ " and b.en_code = ?", new Object[] { unit });
	}

	static void unitWithSalary(String unit, String kzfgjj) throws Exception {
		enterUnit(unit);
		enterSalary(unit, addPerson(unit, "A1", "0"), items("3000", "100", kzfgjj));
		platformUnit(unit);
	}

	static void sendToAudit(String unit) throws Exception {
		ServiceFactory.getSalaryManageService().sendToAudit(
				dao().findBySql("select * from sal_salary_bill where en_code = ?", new Object[] { unit }), "055");
	}

	@Test
	public void szAuditListsTheMoneyAndRepealsTheAuditOfABillWithoutAName() throws Exception {
		unitWithSalary("T14S", "50");
		dao().executeBySql("update sal_salary_bill set bill_name = null where en_code = 'T14S'");
		sendToAudit("T14S");
		Container screen = open("SZAuditingSalaryInfo");
		selectUnit(screen, "tree_01", "T14S");
		click(screen, "btn_search");
		FTable table = (FTable) control(screen, "table_bill");
		int row = tick(table, "T14S");
		assertEquals(3100.0, Double.parseDouble(String.valueOf(shown(table, row, "应发合计"))), 0.001);
		assertEquals(3050.0, Double.parseDouble(String.valueOf(shown(table, row, "实发工资"))), 0.001);
		click(screen, "btn_audit");
		assertEquals(null, waitsAt("T14S"));

		set(screen, "combo_state", "002");
		tick(table, "T14S");
		click(screen, "btn_repeal");
		assertEquals("SA02", waitsAt("T14S"));
	}

	@Test
	public void batchAuditSendsTheUnitsBillFromTheEntryNode() throws Exception {
		unitWithSalary("T14Q", "0");
		Container screen = open("SalaryBatchAuditingUI");
		selectUnit(screen, "tree_01", "T14Q");
		FTable table = (FTable) control(screen, "table_bill");
		tick(table, "T14Q");
		mouse((java.awt.Component) control(screen, "btn_sendaudit"), 5, 5, 1, false);
		closeOptionPane();
		assertEquals("SA02", waitsAt("T14Q"));
		set(screen, "combo_state", "002");
		tick(table, "T14Q"); // listed as sent
	}

	/** Closes the message that JOptionPane shows. */
	static void closeOptionPane() throws Exception {
		for (int i = 0; i < 200; i++) {
			Window[] w = Window.getWindows();
			for (int k = 0; k < w.length; k++)
				if (w[k] instanceof JDialog && w[k].isShowing()
						&& ((JDialog) w[k]).getContentPane().getComponent(0) instanceof JOptionPane) {
					final Window d = w[k];
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							d.dispose();
						}
					});
					idle();
					return;
				}
			Thread.sleep(50);
		}
		throw new AssertionError("no message shown");
	}

	@Test
	public void personBillsSentFromThePersonScreenPassTheirFlow() throws Exception {
		unitWithSalary("T14P", "0");
		String bill = one("select bill_id from sal_person_bill where en_code = 'T14P'", null);
		Container screen = open("PersonInfoMain per");
		selectUnit(screen, "T14P");
		click(screen, "btn_sendToAudit");
		assertEquals("1", one("select audit_flag from sal_person_bill where bill_id = ?", new Object[] { bill }));
		assertNotNull(one("select task_id from sys_wf_end_tasks where entity_id = ?", new Object[] { bill }));
	}

	@Test
	public void budgetDetailComparesTheBillWithItsBudget() throws Exception {
		unitWithSalary("T14G", "0");
		sendToAudit("T14G");
		dao().executeBySql("insert into sal_budget (budget_id, en_code, set_year, budget_money, is_deleted) values"
				+ " ('B14G', 'T14G', ?, 5000, 0)", new Object[] { year() });
		dao().executeBySql("insert into sal_salitem_budget (en_code, saltype_code, salitem_code, salitem_name, budget_id,"
				+ " is_deleted, order_num) values ('T14G', '001001', 'YFX', '应发合计', 'B14G', 0, 1)");
		Container screen = open("AuditingBudgetInfo");
		selectUnit(screen, "tree_en", "T14G");
		tick((FTable) control(screen, "table_bill"), "T14G");
		JDialog detail = clickForDialog(screen, "btn_seek", AuditingBudgetDetailInfo.class);
		List rows = ((FTable) control(detail, "table_salitem")).getData();
		Map budget = null;
		for (int i = 0; i < rows.size(); i++)
			if ("B14G".equals(((Map) rows.get(i)).get("budget_id")))
				budget = (Map) rows.get(i);
		assertNotNull("the budget is compared", budget);
		assertEquals("3100.0", budget.get("salitem_money"));
		assertEquals("1900", budget.get("remain_budget"));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				detail.dispose();
			}
		});
	}

	@Test
	public void budgetSendHoldsBackAUnitWhosePeopleHaveNoBudgetSubject() throws Exception {
		unitWithSalary("T14N", "0");
		dao().executeBySql("update sal_salary_bill set bill_name = null where en_code = 'T14N'");
		dao().executeBySql("insert into sal_salitem_budget (en_code, saltype_code, salitem_code, bs_code, budget_id,"
				+ " is_deleted) values ('T14N', '001001', 'YFX', '001', 'B14N', 0)");
		Container screen = open("BudgetSend");
		tick((FTable) control(screen, "table_main"), "T14N");
		click(screen, "btn_send");
		assertEquals("0", one("select bill_name from sal_salary_bill where en_code = 'T14N'", null));
		assertEquals("SA01", waitsAt("T14N"));
	}
}
