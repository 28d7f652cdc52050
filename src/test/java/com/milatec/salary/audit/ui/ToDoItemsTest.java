package com.milatec.salary.audit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.dto.FTaskItemDTO;
import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The main window lists the signed-in user's to-do items; a click opens the module, and an audit changes the list. */
public class ToDoItemsTest extends EditScreenFixture {
	public static JList todo(Container c) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] instanceof JList && "todo".equals(cs[i].getName()))
				return (JList) cs[i];
			if (cs[i] instanceof Container && todo((Container) cs[i]) != null)
				return todo((Container) cs[i]);
		}
		return null;
	}

	/** The index of the listed item of the menu, and its text in [1]. */
	public static Object[] item(JList list, String menuId) {
		for (int i = 0; i < list.getModel().getSize(); i++) {
			FTaskItemDTO t = (FTaskItemDTO) list.getModel().getElementAt(i);
			if (menuId.equals(t.getMenu_id()))
				return new Object[] { new Integer(i), t.getTask_content() };
		}
		return null;
	}

	/**
	 * Turns an entry such as 未办理：3条； into 3 by parsing the text between the full-width colon and
	 * 条; a menu with no entry counts as 0.
	 */
	static int waiting(JList list, String menuId) {
		Object[] it = item(list, menuId);
		if (it == null)
			return 0;
		String text = (String) it[1];
		return Integer.parseInt(text.substring(text.indexOf('：') + 1, text.indexOf('条')));
	}

	@Test
	public void billsWaitingAtTheUsersNodesAreListedAndAnAuditChangesTheList() throws Exception {
		String[] units = { "T14A", "T14B" };
		for (int i = 0; i < units.length; i++) {
			enterUnit(units[i]);
			enterSalary(units[i], addPerson(units[i], "A1", "0"), items("3000", "100", "0"));
			platformUnit(units[i]);
		}
		shell.close();
		JList list = todo(Global.mainFrame);
		int before = waiting(list, "065");
		ServiceFactory.getSalaryManageService().sendToAudit(
				dao().findBySql("select * from sal_salary_bill where en_code in ('T14A', 'T14B')", null), "055");
		shell.refreshTasks();
		assertEquals(before + 2, waiting(list, "065"));
		// Beyond the count, the whole entry text is fixed, including its trailing full-width
		// semicolon and space.
		assertEquals("未办理：" + (before + 2) + "条； ", item(list, "065")[1]);

		// a click on the item opens the salary audit screen
		final Rectangle at = list.getCellBounds(((Integer) item(list, "065")[0]).intValue(),
				((Integer) item(list, "065")[0]).intValue());
		// A click three pixels inside the entry's cell opens the screen, and idle waits for it
		// before the table is searched.
		mouse(list, at.x + 3, at.y + 3, 1, true);
		idle();
		// The screen is found as the AuditingSalaryInfo ancestor of the main frame's table_bill,
		// which confirms that the click opened this class.
		AuditingSalaryInfo screen = (AuditingSalaryInfo) SwingUtilities.getAncestorOfClass(AuditingSalaryInfo.class,
				(Component) control(Global.mainFrame.getContentPane(), "table_bill"));
		assertNotNull("the audit screen is open", screen);
		selectUnit(screen, "tree_01", "T14A");
		click(screen, "btn_refresh");
		FTable table = (FTable) control(screen, "table_bill");
		assertEquals(1, table.getData().size());
		// Ticks row 0 through the model's first column, since the refreshed table holds only the
		// bill of T14A.
		table.getModel().setValueAt(Boolean.TRUE, 0, 0);
		click(screen, "btn_audit");
		shell.close();
		// Only T14A was audited, so one of the two added bills is still waiting.
		assertEquals(before + 1, waiting(list, "065"));
	}

	/** A user whose data rights name another unit is not counted this unit's waiting bill. */
	@Test
	public void countsOnlyTheBillsOfTheUsersUnits() throws Exception {
		enterUnit("T14C");
		enterSalary("T14C", addPerson("T14C", "C1", "0"), items("3000", "100", "0"));
		platformUnit("T14C");
		platformUnit("T14D");
		ServiceFactory.getSalaryManageService().sendToAudit(
				dao().findBySql("select * from sal_salary_bill where en_code = 'T14C'", null), "055");
		String user = SessionUtil.getUserInfoContext().getUserID();
		// Granting the user only EN_T14D's data rights must take T14C's waiting bill out of the
		// count; the grant is deleted in finally so later tests do not inherit it.
		dao().executeBySql("insert into sys_user_org (user_id, org_id) values (?, 'EN_T14D')", new Object[] { user });
		try {
			shell.refreshTasks();
			assertEquals(0, waiting(todo(Global.mainFrame), "065"));
		} finally {
			dao().executeBySql("delete from sys_user_org where user_id = ?", new Object[] { user });
		}
	}
}
