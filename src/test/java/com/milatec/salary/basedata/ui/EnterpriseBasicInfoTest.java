package com.milatec.salary.basedata.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.shell.ClientShell;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.SalaryTestBase;
import com.milatec.salary.basedata.ui.second.EnterpriseBaseInfoBatchModifyMain;
import com.milatec.salary.dao.SalaryDAO;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/** The unit screen: units enabled, changed, renamed and changed together through its dialogs. */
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
				new Object[] { "EN_T8E", "A8E", "单位T8E", SessionUtil.getUserInfoContext().getSetYear(), "000000" });
		ClientShell shell = ClientShell.start("salary-menu.xml");
		final EnterpriseBasicInfo screen = (EnterpriseBasicInfo) shell.open("EnterpriseBasicInfo");
		final FTree tree = (FTree) UITools.getFirstControlById(screen, "tree_en");
		final FTable list = (FTable) UITools.getFirstControlById(screen, "121002003");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int r = 0; r < tree.getRowCount(); r++) {
					Object unit = ((PfTreeNode) ((DefaultMutableTreeNode) tree.getPathForRow(r).getLastPathComponent())
							.getUserObject()).getCustomerObject();
					if (unit != null && "A8E".equals(((Map) unit).get("chr_code")))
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

		assertEquals(1, dao.findBySql("select 1 from sal_ele_enterprise where chr_code = 'A8E' and enabled = 1").size());
		// the bills are of the business month that the other screens read, as the dialog proposes it
		assertEquals(1, dao.findBySql("select 1 from sal_enterprise_bill where en_code = 'A8E' and month = ?",
				new Object[] { SessionUtil.getParaMap().get("SAL_MONTH") }).size());
		assertEquals(0, list.getData().size());
	}

	private static SalaryDAO dao() {
		return (SalaryDAO) SessionUtil.getServerBean("sal.dao");
	}

	private static String one(String sql, String code) {
		Object v = ((Map) dao().findBySql(sql, new Object[] { code }).get(0)).values().iterator().next();
		return v == null ? null : v.toString();
	}

	/** Units of the platform enabled for salaries as the enabling dialog does it with its proposals. */
	private static void enabled(String[] codes) throws Exception {
		Object[] ids = new Object[codes.length], names = new Object[codes.length];
		for (int i = 0; i < codes.length; i++) {
			ids[i] = "EN_" + codes[i];
			names[i] = "单位" + codes[i];
			dao().executeBySql("insert into ele_enterprise (chr_id, chr_code, chr_name, set_year, rg_code) values (?, ?, ?, ?, ?)",
					new Object[] { ids[i], codes[i], names[i], SessionUtil.getUserInfoContext().getSetYear(), "000000" });
		}
		XMLData data = new XMLData();
		data.put("deploymode_code", "0");
		data.put("deploymode_name", "财政版");
		data.put("month", SessionUtil.getParaMap().get("SAL_MONTH").toString());
		data.put("tf_type_code", "0");
		data.put("enabled", "1");
		data.put("set_year", SessionUtil.getUserInfoContext().getSetYear());
		data.put("chr_id", ids);
		data.put("en_code", codes);
		data.put("en_name", names);
		ServiceFactory.getBaseDataService().addEnterpiseBasicInfo(data);
	}

	/** The unit screen listing the enabled units (of deployment mode version), the unit of this code selected. */
	private static EnterpriseBasicInfo openEnabled(final String version, final String code) throws Exception {
		final EnterpriseBasicInfo screen = (EnterpriseBasicInfo) ClientShell.start("salary-menu.xml").open("EnterpriseBasicInfo");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((AbstractDataField) UITools.getFirstControlById(screen, "combo_perState")).setValue("1");
				((AbstractDataField) UITools.getFirstControlById(screen, "combo_perState")).setValue("0");
				((AbstractDataField) UITools.getFirstControlById(screen, "combo_perVersion")).setValue(version);
				if (code != null)
					select(screen, code);
			}
		});
		return screen;
	}

	private static Map select(EnterpriseBasicInfo screen, String code) {
		FTable list = (FTable) UITools.getFirstControlById(screen, "121002003");
		for (int i = 0; i < list.getData().size(); i++)
			if (code.equals(((Map) list.getData().get(i)).get("en_code"))) {
				list.setRowSelectionInterval(i, i);
				return (Map) list.getData().get(i);
			}
		return null;
	}

	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Clicks the screen's button, fills the dialog's fields (name, value pairs) and presses its button of this text. */
	private static void inDialog(EnterpriseBasicInfo screen, String buttonId, Class dialogClass, final String[] values,
			final String ok) throws Exception {
		DutySalaryMainTest.click((Component) UITools.getFirstControlById(screen, buttonId), false);
		final Window dialog = DutySalaryMainTest.window(dialogClass);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					for (int i = 0; i < values.length; i += 2)
						((AbstractDataField) field(dialog, values[i])).setValue(values[i + 1]);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				button(dialog, ok).doClick();
			}
		});
		for (int i = 0; i < 200 && dialog.isShowing(); i++)
			Thread.sleep(50);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void twoUnitsAreChangedInTheUpdateDialog() throws Exception {
		enabled(new String[] { "A8M1", "A8M2" });
		final EnterpriseBasicInfo screen = openEnabled("0", null);
		String[][] changes = { { "A8M1", "002", "12", "1" }, { "A8M2", "003", "7", "0" } };
		for (int i = 0; i < changes.length; i++) {
			final String code = changes[i][0];
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					select(screen, code);
				}
			});
			// the counts of a unit not yet given any are NULL
			inDialog(screen, "btn_modify", UpdateUnifiedPaymentUnitInfo.class, new String[] { "button_2", changes[i][1],
					"btnText1", changes[i][2], "button_3", changes[i][3] }, "确定");
		}
		final Map[] shown = new Map[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				shown[0] = select(screen, "A8M1");
				shown[1] = select(screen, "A8M2");
			}
		});
		assertEquals("事业", shown[0].get("ennature_name"));
		assertEquals("12", shown[0].get("sybzs"));
		assertEquals("其它", shown[1].get("ennature_name"));
		assertEquals("7", shown[1].get("sybzs"));
		assertEquals("0020", one("select tf_type from sal_enterprise where en_code = ?", "A8M1"));
		assertEquals("0010", one("select tf_type from sal_enterprise where en_code = ?", "A8M2"));
	}

	@Test
	public void aUnitIsRenamed() throws Exception {
		enabled(new String[] { "A8R" });
		EnterpriseBasicInfo screen = openEnabled("0", "A8R");
		inDialog(screen, "btn_rename", EnterpriseChangeInfo.class, new String[] { "button_3", "A8RN", "button_4", "新单位T8R" },
				"确定");
		assertEquals("新单位T8R", one("select chr_name from ele_enterprise where chr_code = ?", "A8RN"));
		assertEquals("新单位T8R", one("select chr_name from sal_ele_enterprise where chr_code = ?", "A8RN"));
	}

	@Test
	public void twoUnitsAreChangedTogether() throws Exception {
		enabled(new String[] { "A8B1", "A8B2" });
		EnterpriseBasicInfo screen = openEnabled("0", null);
		DutySalaryMainTest.click((Component) UITools.getFirstControlById(screen, "btn_batch_modify"), false);
		Window dialog = DutySalaryMainTest.window(EnterpriseBaseInfoBatchModifyMain.class);
		DutySalaryMainTest.set(UITools.getFirstControlById((Container) dialog, "combo_istf"), "1");
		final AbstractDataField units = (AbstractDataField) UITools.getFirstControlById((Container) dialog, "assist_en");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				units.setValue(new String[] { "A8B1", "A8B2" });
			}
		});
		DutySalaryMainTest.click((Component) UITools.getFirstControlById((Container) dialog, "btn_ok"), true);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		dialog.dispose();
		for (String code : new String[] { "A8B1", "A8B2" }) {
			assertEquals("1", one("select deploymode_code from sal_ele_enterprise where chr_code = ?", code));
			assertEquals("0021", one("select tf_type from sal_enterprise where en_code = ?", code));
		}
		// listed under the deployment mode chosen
		screen = openEnabled("1", "A8B2");
		assertNotNull(select(screen, "A8B1"));
	}
}
