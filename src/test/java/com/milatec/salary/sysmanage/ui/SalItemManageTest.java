package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.shell.ClientShell;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.SalaryTestBase;
import com.milatec.salary.dao.SalaryDAO;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The salary-item screen: an item switched off in the list and saved is stored disabled. */
public class SalItemManageTest extends SalaryTestBase {
	@Test
	public void anItemSwitchedOffIsSavedDisabled() throws Exception {
		SalaryDAO dao = (SalaryDAO) SessionUtil.getServerBean("sal.dao");
		dao.executeBySql("insert into sal_salitem_manager (field_name, field_cname, field_disptype, enabled, item_flag, gzxxz)"
				+ " values ('T8SI', '界面项目T8', 'decimal', 1, 1, '1')");
		try {
			SalItemManage screen = (SalItemManage) ClientShell.start("salary-menu.xml").open("SalItemManage");
			final FTable list = (FTable) UITools.getFirstControlById(screen, "121003005");
			final Component save = (Component) UITools.getFirstControlById(screen, "btn_save");
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					List rows = list.getData();
					for (int i = 0; i < rows.size(); i++)
						if ("T8SI".equals(((Map) rows.get(i)).get("field_name")))
							((Map) rows.get(i)).put("enabled", "0");
					list.setData(rows);
					save.dispatchEvent(new MouseEvent(save, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5,
							1, false, MouseEvent.BUTTON1));
				}
			});
			List saved = dao.findBySql("select enabled from sal_salitem_manager where field_name = 'T8SI'");
			assertEquals(1, saved.size());
			assertEquals("0", ((Map) saved.get(0)).get("enabled").toString());
		} finally {
			dao.executeBySql("delete from sal_salitem_manager where field_name = 'T8SI'");
		}
	}
}
