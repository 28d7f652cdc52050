package com.milatec.salary.search.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.shell.ClientShell;
import com.milatec.salary.business.BusinessFixture;
import com.solrinix.tools.sreport.print.PrintPreview;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The search screens on units T9P and T9Q of March 2026: in T9P 甲 in service and 乙 stopped, in T9Q 丙 in
 * service. Each screen searches with a format of its own.
 */
public class SearchScreensTest extends BusinessFixture {
	@BeforeClass
	public static void load() {
		Object[][] persons = { { "T9P", "T9P1", "甲", 0, 5000 }, { "T9P", "T9P2", "乙", 1, 3000 }, { "T9Q", "T9Q1", "丙", 0, 2000 } };
		for (int u = 0; u < 2; u++) {
			String code = u == 0 ? "T9P" : "T9Q";
			dao().executeBySql("insert into ele_enterprise (chr_id, chr_code, chr_name, set_year, rg_code) values (?, ?, ?, '2026',"
					+ " '000000')", new Object[] { "EN_" + code, code, "单位" + code });
			dao().executeBySql("insert into sal_enterprise (bill_id, year, month, en_id, en_code, en_name) values (?, 2026, 3,"
					+ " ?, ?, ?)", new Object[] { "T9E" + code, "EN_" + code, code, "单位" + code });
		}
		for (int i = 0; i < persons.length; i++) {
			Object[] p = persons[i];
			dao().executeBySql("insert into sal_person (chr_id, year, month, chr_code, chr_name, en_code, en_name, inout_flag,"
					+ " gostop_flag, logout_flag) values (?, 2026, 3, ?, ?, ?, ?, 0, ?, 0)", new Object[] { p[1], p[1], p[2], p[0],
					"单位" + p[0], p[3] });
			dao().executeBySql("insert into sal_salary (bill_id, per_id, year, month, en_code, yfx) values ('T9S', ?, 2026, 3, ?, ?)",
					new Object[] { p[1], p[0], p[4] });
		}
	}

	/** A search format of the user 1 for the screen (format flag): field code, name, item flag, sorted, is_group. */
	private static void format(String screen, String name, Object[][] columns) {
		dao().executeBySql("insert into sal_format_bill (format_name, format_flag, user_id) values (?, ?, '1')",
				new Object[] { name, screen });
		for (int i = 0; i < columns.length; i++)
			dao().executeBySql("insert into sal_format_info (chr_id, field_code, field_name, item_flag, order_num, sorted,"
					+ " sorttype, printed, is_group, field_disptype, field_flag, feature_code, user_id) values (?, ?, ?, ?, ?, ?, 1,"
					+ " 1, ?, 'string', 8, ?, '1')", new Object[] { name + i, columns[i][0], columns[i][1], columns[i][2], i,
					columns[i][3], columns[i][4], name });
	}

	/** The screen opened from the menu with the units, March 2026 and the first format chosen. */
	private static Container open(String screen, final String[] units) throws Exception {
		final Container c = (Container) ClientShell.start("salary-menu.xml").open(screen);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((AbstractDataField) UITools.getFirstControlById(c, "trEnterprise")).setValue(units);
				((AbstractDataField) UITools.getFirstControlById(c, "comSelectFormat")).setValue("0");
				String[] ids = { "comYear1", "comYear2", "comMonth1", "comMonth2" };
				for (int i = 0; i < ids.length; i++)
					((AbstractDataField) UITools.getFirstControlById(c, ids[i])).setValue(i < 2 ? "2026" : "3");
			}
		});
		return c;
	}

	/** Clicks the button later (a modal progress or preview dialog may follow). */
	private static void click(Container c, String id) {
		final Component b = (Component) UITools.getFirstControlById(c, id);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false,
						MouseEvent.BUTTON1));
			}
		});
	}

	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Waits until no progress dialog of a search shows. */
	private static void searched() throws Exception {
		Thread.sleep(300);
		for (int i = 0; i < 200; i++) {
			boolean busy = false;
			Window[] w = Window.getWindows();
			for (int k = 0; k < w.length; k++)
				busy |= w[k].isShowing() && w[k] instanceof javax.swing.JDialog
						&& "正在查询,请稍候...".equals(((javax.swing.JDialog) w[k]).getTitle());
			if (!busy)
				break;
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	private static List names(FTable table) {
		List r = new ArrayList();
		for (int i = 0; i < table.getData().size(); i++)
			r.add(((Map) table.getData().get(i)).get("chr_name"));
		return r;
	}

	@Test
	public void personsAreSearchedByTheirState() throws Exception {
		format("PersonChangedInfoSearch", "T9变动", new Object[][] { { "CHR_NAME", "姓名", 3, 1, 0 } });
		// this screen searches with a saved condition only
		dao().executeBySql("insert into sal_condition (condition_name, condition_value, condition_flag, user_id) values"
				+ " ('本年', ' and per.year=2026', 'PersonChangedInfoSearch', '1')");
		Container screen = open("PersonChangedInfoSearch", new String[] { "T9P" });
		final AbstractDataField term = (AbstractDataField) UITools.getFirstControlById(screen, "comSelectTerm");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				term.setValue(" and per.year=2026");
			}
		});
		FTable table = (FTable) field(screen, "fTable");
		String[][] states = { { "001", "甲" }, { "005", "乙" } };
		for (int i = 0; i < states.length; i++) {
			final AbstractDataField state = (AbstractDataField) UITools.getFirstControlById(screen, "combo_perState");
			final String value = states[i][0];
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					state.setValue(value);
				}
			});
			click(screen, "butSearch");
			searched();
			assertEquals(value, java.util.Collections.singletonList(states[i][1]), names(table));
		}
	}

	@Test
	public void aGroupedSearchIsPrintedThroughThePreview() throws Exception {
		format("GeneralSearch", "T9综合", new Object[][] { { "EN_CODE", "单位编码", 2, 1, 1 }, { "CHR_NAME", "姓名", 3, 0, 0 },
				{ "YFX", "应发项", 4, 0, 0 } });
		Container screen = open("GeneralSearch", new String[] { "T9P", "T9Q" });
		click(screen, "butSearch");
		searched();
		JTable shown = (JTable) field(screen, "mTable");
		// 总计, 页面小计, and per unit its 小计 row and its persons in service (甲; 丙)
		assertEquals(6, shown.getRowCount());
		click(screen, "btn_print");
		PrintPreview preview = null;
		for (int i = 0; i < 200 && preview == null; i++) {
			Window[] w = Window.getWindows();
			for (int k = 0; k < w.length; k++)
				if (w[k] instanceof PrintPreview && w[k].isShowing())
					preview = (PrintPreview) w[k];
			Thread.sleep(50);
		}
		assertEquals(6, ((List) field(preview, "bodyData")).size());
		preview.dispose();
	}

	/** Persons entered in two units of this month, an item entered in one only: its column is totalled over both. */
	@Test
	public void unitsWhoseItemsDifferAreSearchedTogether() throws Exception {
		final String[] units = { "T9R", "T9T" };
		for (int u = 0; u < units.length; u++) {
			enterUnit(units[u]);
			dao().executeBySql("insert into ele_enterprise (chr_id, chr_code, chr_name, set_year, rg_code) values (?, ?, ?, ?,"
					+ " '000000')", new Object[] { "EN_" + units[u], units[u], "单位" + units[u], year() });
		}
		Map entered = items("3000", "0", "0");
		entered.put("salhold49", "100");
		enterSalary("T9R", addPerson("T9R", "T9R1", "0"), entered);
		enterSalary("T9T", addPerson("T9T", "T9T1", "0"), items("2000", "0", "0"));
		format("GeneralSearch", "T9项目", new Object[][] { { "EN_CODE", "单位编码", 2, 1, 1 }, { "CHR_NAME", "姓名", 3, 0, 0 },
				{ "SALHOLD49", "预留49", 4, 0, 0 } });
		try {
			searchTwoUnits(open("GeneralSearch", units));
		} finally { // the other search takes the first format
			dao().executeBySql("delete from sal_format_bill where format_name = 'T9项目'");
			dao().executeBySql("delete from sal_format_info where feature_code = 'T9项目'");
		}
	}

	private static void searchTwoUnits(final Container screen) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				String[] ids = { "comYear1", "comYear2", "comMonth1", "comMonth2" };
				for (int i = 0; i < ids.length; i++)
					((AbstractDataField) UITools.getFirstControlById(screen, ids[i])).setValue(i < 2 ? year() : month());
				FComboBox formats = (FComboBox) UITools.getFirstControlById(screen, "comSelectFormat");
				for (int i = 0; i < 9; i++)
					if ("T9项目".equals(formats.getRefModel().getNameByValue(String.valueOf(i))))
						formats.setValue(String.valueOf(i));
			}
		});
		click(screen, "butSearch");
		searched();
		JTable shown = (JTable) field(screen, "mTable");
		// 总计, 页面小计, and per unit its 小计 row and its person
		assertEquals(6, shown.getRowCount());
		assertEquals("100", String.valueOf(shown.getValueAt(0, 2)));
		assertEquals("0", String.valueOf(shown.getValueAt(5, 2)));
	}
}
