package com.milatec.salary.basedata.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.shell.ClientShell;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.SalaryTestBase;
import com.milatec.salary.dao.SalaryDAO;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/** The unit screen: a unit not yet enabled is enabled through the dialog and gets its rows for salaries. */
public class EnterpriseBasicInfoTest extends SalaryTestBase {
	private static AbstractButton button(Component c, String text) {
		if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
			return (AbstractButton) c;
		Component[] cs = c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (int i = 0; i < cs.length; i++)
			if (button(cs[i], text) != null)
				return button(cs[i], text);
		return null;
	}

	@Test
	public void enablingAUnitEntersItForSalaries() throws Exception {
		final SalaryDAO dao = (SalaryDAO) SessionUtil.getServerBean("sal.dao");
		dao.executeBySql("insert into ele_enterprise (chr_id, chr_code, chr_name, set_year, rg_code) values (?, ?, ?, ?, ?)",
				new Object[] { "EN_T8E", "T8E", "单位T8E", SessionUtil.getUserInfoContext().getSetYear(), "000000" });
		ClientShell shell = ClientShell.start("salary-menu.xml");
		final EnterpriseBasicInfo screen = (EnterpriseBasicInfo) shell.open("EnterpriseBasicInfo");
		final FTree tree = (FTree) UITools.getFirstControlById(screen, "tree_en");
		final FTable list = (FTable) UITools.getFirstControlById(screen, "121002003");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int r = 0; r < tree.getRowCount(); r++) {
					Object unit = ((PfTreeNode) ((DefaultMutableTreeNode) tree.getPathForRow(r).getLastPathComponent())
							.getUserObject()).getCustomerObject();
					if (unit != null && "T8E".equals(((Map) unit).get("chr_code")))
						tree.setSelectionRow(r);
				}
				assertNotNull("the unit is in the tree", tree.getSelectedData());
				// the units not enabled yet, of the unit chosen in the tree
				((AbstractDataField) UITools.getFirstControlById(screen, "combo_perState")).setValue("1");
				assertEquals(1, list.getData().size());
				list.setRowSelectionInterval(0, 0);
			}
		});
		DutySalaryMainTest.click((Component) UITools.getFirstControlById(screen, "btn_add"), false);
		final Window dialog = DutySalaryMainTest.window(OpenUnifiedPaymentUnit.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button(dialog, "启用").doClick();
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});

		assertEquals(1, dao.findBySql("select 1 from sal_ele_enterprise where chr_code = 'T8E' and enabled = 1").size());
		assertEquals(1, dao.findBySql("select 1 from sal_enterprise_bill where en_code = 'T8E'").size());
		assertEquals(0, list.getData().size());
	}
}
