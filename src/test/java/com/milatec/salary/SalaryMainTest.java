/*
 * Gives a new unit one person and sends its salary bill to audit with code "055", then starts the
 * program through SalaryMain.main. The checks then cover the frame it leaves in Global.mainFrame:
 * the titles of the menus, their item count against salary-menu.xml, the title of the last menu,
 * and a to-do entry with code "065".
 */
package com.milatec.salary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milatec.pf.util.Global;
import com.milatec.salary.audit.ui.ToDoItemsTest;
import com.milatec.salary.business.BusinessFixture;
import com.milatec.salary.util.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

import org.dom4j.io.SAXReader;
import org.junit.Test;

/** The start opens the main window with the menu of salary screens and the signed-in user's to-do items. */
public class SalaryMainTest extends BusinessFixture {
	@Test
	public void mainOpensTheWindowWithItsMenuAndToDoItems() throws Exception {
		enterUnit("E38M");
		addPerson("E38M", "E38M01", "0");
		ServiceFactory.getSalaryManageService().sendToAudit(
				dao().findBySql("select * from sal_salary_bill where en_code = 'E38M'", null), "055");

		// The frame from before the start is kept, so the check can tell that main installed a new
		// frame.
		java.awt.Frame before = Global.mainFrame;
		SalaryMain.main(new String[0]);
		JFrame frame = (JFrame) Global.mainFrame;
		try {
			assertTrue(frame != before && frame.isShowing());
			JMenuBar bar = frame.getJMenuBar();
			List menus = new ArrayList();
			int items = 0;
			// The last menu is left out here and checked on its own by title, so only the menus
			// built from salary-menu.xml are summed.
			for (int i = 0; i < bar.getMenuCount() - 1; i++) {
				menus.add(bar.getMenu(i).getText());
				items += bar.getMenu(i).getItemCount();
			}
			assertEquals("[基础数据 Base data, 数据编辑 Editing, 审核 Audit, 代发银行 Bank agency, 查询 Search, 系统管理 System]",
					menus.toString());
			assertEquals(new SAXReader().read(getClass().getClassLoader().getResource("salary-menu.xml"))
					.selectNodes("//item").size(), items);
			assertEquals("窗口", bar.getMenu(bar.getMenuCount() - 1).getText());
			assertTrue(ToDoItemsTest.item(ToDoItemsTest.todo(frame), "065") != null);
		} finally {
			// Disposed in finally, so the window does not outlive a failed assertion.
			frame.dispose();
		}
	}
}
