package com.milatec.salary.basedata.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.shell.ClientShell;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.SalaryTestBase;
import com.milatec.salary.basedata.ui.second.DutySalaryMainAdd;
import com.milatec.salary.dao.SalaryDAO;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The post screen (type DUTY): a post added through its add dialog is saved in sal_possalgr and listed. */
public class DutySalaryMainTest extends SalaryTestBase {
	static void click(final Component button, boolean wait) throws Exception {
		Runnable r = new Runnable() {
			public void run() {
				button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED,
						System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			}
		};
		if (wait)
			SwingUtilities.invokeAndWait(r);
		else
			SwingUtilities.invokeLater(r); // the click opens a modal dialog
	}

	/** The showing window of this class, waited for up to 20 s. */
	static Window window(Class type) throws Exception {
		for (int i = 0; i < 400; i++) {
			Window[] ws = Window.getWindows();
			for (int j = 0; j < ws.length; j++)
				if (type.isInstance(ws[j]) && ws[j].isShowing())
					return ws[j];
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getName() + " shown");
	}

	static void set(final Object field, final String value) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((AbstractDataField) field).setValue(value);
			}
		});
	}

	@Test
	public void aPostAddedInTheDialogIsSavedAndListed() throws Exception {
		ClientShell shell = ClientShell.start("salary-menu.xml");
		DutySalaryMain screen = (DutySalaryMain) shell.open("DutySalaryMain DUTY");
		click((Component) UITools.getFirstControlById(screen, "btn_add"), false);
		Window add = window(DutySalaryMainAdd.class);
		String code = (String) ((AbstractDataField) UITools.getFirstControlById(add, "text_code")).getValue();
		set(UITools.getFirstControlById(add, "text_name"), "界面科长T8");
		set(UITools.getFirstControlById(add, "text_standard"), "2300");
		click((Component) UITools.getFirstControlById(add, "btn_save"), true);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});

		SalaryDAO dao = (SalaryDAO) SessionUtil.getServerBean("sal.dao");
		List rows = dao.findBySql("select chr_code, level_num, money, enabled from sal_possalgr where chr_name = ?",
				new Object[] { "界面科长T8" });
		assertEquals(1, rows.size());
		Map row = (Map) rows.get(0);
		assertEquals(code, row.get("chr_code"));
		assertEquals("1", row.get("level_num").toString());
		assertEquals(2300.0, Double.parseDouble(row.get("money").toString()), 0.001);
		assertEquals("1", row.get("enabled").toString());

		screen = (DutySalaryMain) shell.open("DutySalaryMain DUTY");
		boolean listed = false;
		List data = ((FTable) UITools.getFirstControlById(screen, "table_duty")).getData();
		for (int i = 0; i < data.size(); i++)
			listed |= "界面科长T8".equals(((Map) data.get(i)).get("chr_name"));
		assertTrue(listed);
	}
}
