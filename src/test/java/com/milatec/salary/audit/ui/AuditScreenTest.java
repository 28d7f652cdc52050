/*
 * Drives the salary audit screens end to end: each test builds a unit and its bill with the
 * fixture helpers, puts the bill into the workflow, opens a screen by its title, selects the unit
 * in its tree, ticks the bill row and clicks buttons, then reads from the database the node the
 * bill waits at. The static helpers unitWithSalary, sendToAudit and shown are reused by the other
 * audit test classes in this package. A unit must be entered and hold a bill before sendToAudit
 * finds anything to send. State carried between steps lives in the shared database, not in fields.
 */
package com.milatec.salary.audit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.sessionmanager.SessionUtil;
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
		// Finds the column by its visible title, then reads the row's Map under that column's id,
		// because row data is keyed by id, not by title; the first column with an equal title
		// wins.
		FBaseTableColumn[] cs = table.getAllColumns();
		for (int i = 0; i < cs.length; i++)
			if (title.equals(cs[i].getTitle()))
				return ((Map) table.getData().get(row)).get(cs[i].getId());
		// Reached only when no column has the title, so a renamed header fails with the title in
		// the message instead of passing on a null value.
		throw new AssertionError("no column " + title);
	}

	/**
	 * Builds a unit with one person A1 whose items are 3000 and 100 plus the given kzfgjj, then
	 * registers the unit on the platform; with kzfgjj "50" the other tests expect 3100 and 3050 in
	 * the two money columns.
	 */
	static void unitWithSalary(String unit, String kzfgjj) throws Exception {
		enterUnit(unit);
		enterSalary(unit, addPerson(unit, "A1", "0"), items("3000", "100", kzfgjj));
		platformUnit(unit);
	}

	/**
	 * Sends, in one list, every sal_salary_bill row whose en_code matches the unit, so all bills
	 * of that unit are sent together.
	 */
	static void sendToAudit(String unit) throws Exception {
		ServiceFactory.getSalaryManageService().sendToAudit(
				dao().findBySql("select * from sal_salary_bill where en_code = ?", new Object[] { unit }), "055");
	}

	@Test
	public void szAuditListsTheMoneyAndRepealsTheAuditOfABillWithoutAName() throws Exception {
		enterUnit("T14S");
		platformUnit("T14S");
		// Imports a bill directly instead of entering salary; the imported yfx 3100 and sfgz 3050
		// are what the two money columns must show below.
		imported("T14S", new Object[] { "jsdjgz", 3000, "bfgz", 100, "kzfgjj", 50, "yfx", 3100, "sfgz", 3050 });
		sendToAudit("T14S");
		Container screen = open("SZAuditingSalaryInfo");
		selectUnit(screen, "tree_01", "T14S");
		// Loads the selected unit's bills into table_bill before any row is ticked.
		click(screen, "btn_search");
		FTable table = (FTable) control(screen, "table_bill");
		// tick returns the index of the ticked row, which the reads below use instead of assuming
		// row 0.
		int row = tick(table, "T14S");
		assertEquals(3100.0, Double.parseDouble(String.valueOf(shown(table, row, "应发合计"))), 0.001);
		assertEquals(3050.0, Double.parseDouble(String.valueOf(shown(table, row, "实发工资"))), 0.001);
		click(screen, "btn_audit");
		// The audit moves the bill from SA02, where sendToAudit left it, to SA03.
		assertEquals("SA03", waitsAt("sal_salary_bill", "T14S"));

		set(screen, "combo_state", "002");
		// After combo_state changes, the bill has to be ticked again in the reloaded list; the
		// repeal then returns it to SA02.
		tick(table, "T14S");
		click(screen, "btn_repeal");
		assertEquals("SA02", waitsAt("sal_salary_bill", "T14S"));
	}

	@Test
	public void batchAuditSendsTheUnitsBillFromTheEntryNode() throws Exception {
		unitWithSalary("T14Q", "0");
		Container screen = open("SalaryBatchAuditingUI");
		selectUnit(screen, "tree_01", "T14Q");
		FTable table = (FTable) control(screen, "table_bill");
		tick(table, "T14Q");
		// The send shows a message box, and closeOptionPane must close it before the bill's node
		// is read.
		press(screen, "btn_sendaudit");
		closeOptionPane();
		assertEquals("SA02", waitsAt("sal_salary_bill", "T14Q"));
		set(screen, "combo_state", "002");
		tick(table, "T14Q"); // listed as sent
	}

	/** Closes the message that JOptionPane shows. */
	static void closeOptionPane() throws Exception {
		// Disposes the window that holds the showing JOptionPane on the event thread, then waits
		// for the UI to settle so later steps do not race the closing dialog.
		final Window d = SwingUtilities.getWindowAncestor(shown(JOptionPane.class));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				d.dispose();
			}
		});
		idle();
	}

	@Test
	public void personBillsSentFromThePersonScreenPassTheirFlow() throws Exception {
		unitWithSalary("T14P", "0");
		// The person bill's id is read before the send, so the workflow tables can be looked up by
		// entity id afterwards.
		String bill = one("select bill_id from sal_person_bill where en_code = 'T14P'", null);
		Container screen = open("PersonInfoMain per");
		selectUnit(screen, "T14P");
		click(screen, "btn_sendToAudit");
		// One send sets audit_flag to 1 and leaves an ended workflow task for the bill.
		assertEquals("1", one("select audit_flag from sal_person_bill where bill_id = ?", new Object[] { bill }));
		assertNotNull(one("select task_id from sys_wf_end_tasks where entity_id = ?", new Object[] { bill }));
	}

	@Test
	public void budgetDetailComparesTheBillWithItsBudget() throws Exception {
		unitWithSalary("T14G", "0");
		sendToAudit("T14G");
		// the budget system's budget and the person's budget subject; the budget linked to the unit's 应发
		dao().executeBySql("update sal_person set bsi_code = 'BS1' where en_code = 'T14G'");
		dao().executeBySql("insert into sal_budget (budget_id, en_code, set_year, bs_code, budget_money, is_deleted, rg_code)"
				+ " values ('B14G', 'T14G', ?, 'BS1', 5000, 0, '000000')", new Object[] { year() });
		link("T14G", "YFX", "B14G");
		// 查看 shows with 离线预算信息审核 on (AuditingParaSetting, read at the next start): on for this screen
		SessionUtil.getParaMap().put("IS_OFFLINEBUDGETCHECK", "1");
		Container screen;
		// The parameter goes back to 0 in finally even when opening fails, because the session's
		// parameter map is shared with later tests.
		try {
			screen = open("AuditingBudgetInfo");
		} finally {
			SessionUtil.getParaMap().put("IS_OFFLINEBUDGETCHECK", "0");
		}
		selectUnit(screen, "tree_en", "T14G");
		tick((FTable) control(screen, "table_bill"), "T14G");
		// Opens the detail of the ticked bill; table_salitem holds the compared budgets, and the
		// loop below picks the row of B14G.
		JDialog detail = clickForDialog(screen, "btn_seek", AuditingBudgetDetailInfo.class);
		List rows = ((FTable) control(detail, "table_salitem")).getData();
		Map budget = null;
		for (int i = 0; i < rows.size(); i++)
			if ("B14G".equals(((Map) rows.get(i)).get("budget_id")))
				budget = (Map) rows.get(i);
		assertNotNull("the budget is compared", budget);
		assertEquals("3100.0", budget.get("salitem_money"));
		// The remainder is 5000 less the bill's 3100, which gives 1900; the money comes back as
		// the string 3100.0 and the remainder as 1900.
		assertEquals("1900", budget.get("remain_budget"));
		// Disposed on the event thread so the dialog does not stay open into the next test.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				detail.dispose();
			}
		});
	}

	@Test
	public void budgetSendHoldsBackAUnitWithAPersonOutsideItsLinkedBudgetSubject() throws Exception {
		enterUnit("T14N");
		addPerson("T14N", "A2", "0");
		// Only the imported person gets subject 001 and A2 gets none, and this is what makes the
		// send hold the unit back.
		imported("T14N", new Object[] { "jsdjgz", 3000, "yfx", 3000 });
		// the imported person's budget subject (the budget system's), on which the unit's budget is linked; A2 has none
		dao().executeBySql("update sal_person set bsi_code = '001' where en_code = 'T14N' and chr_code = 'T14N01'");
		dao().executeBySql("insert into sal_budget (budget_id, en_code, set_year, bs_code, budget_money, is_deleted, rg_code)"
				+ " values ('B14N', 'T14N', ?, '001', 50000, 0, '000000')", new Object[] { year() });
		link("T14N", "YFX", "B14N");
		Container screen = open("BudgetSend");
		tick((FTable) control(screen, "table_main"), "T14N");
		click(screen, "btn_send");
		// The held-back bill keeps bill_name 0 and stays at SA01, the node before audit.
		assertEquals("0", one("select bill_name from sal_salary_bill where en_code = 'T14N'", null));
		assertEquals("SA01", waitsAt("sal_salary_bill", "T14N"));
	}
}
