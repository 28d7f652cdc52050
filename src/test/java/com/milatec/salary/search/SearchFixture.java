package com.milatec.salary.search;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.UITools;
import com.milatec.pf.framework.shell.ClientShell;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.SalaryTestBase;
import com.milatec.salary.edit.ui.EditScreenFixture;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Unit 908 of the year 2026: month 3 open (张三, 李四 of bank 002) and month 2 closed into the histories
 * (张三, 王五 who left). Loaded where its open month is not there (once per JVM, again after a month's import
 * (NBInfoImport) has cleared the open month). Also the search screens, opened from the menu and searched.
 */
public class SearchFixture {
	public static final String WHERE = "where 1=1 and per.year=2026 and per.month in (2, 3) and en.en_code=per.en_code"
			+ " and per.year=en.year and per.month=en.month and en.en_code in ('908')"
			+ " and per.inout_flag=0 and per.gostop_flag=0 and per.logout_flag=0 ";
	public static final String SALARY = " and per.chr_id=sal.per_id and per.year=sal.year and per.month=sal.month ";

	public static GeneralDAO dao() {
		return SalaryTestBase.dao();
	}

	public static synchronized void load() {
		if (!dao().findBySql("select 1 from sal_person where chr_id = 'T7A'").isEmpty())
			return;
		String[] tables = { "sal_enterprise", "sal_enterprise_history" };
		for (int i = 0; i < tables.length; i++) {
			dao().executeBySql("delete from " + tables[i] + " where en_code = '908'");
			dao().executeBySql("delete from " + tables[i].replace("enterprise", "person") + " where en_code = '908'");
			dao().executeBySql("delete from " + tables[i].replace("enterprise", "salary") + " where en_code = '908'");
		}
		for (int m = 3; m >= 2; m--)
			dao().executeBySql("insert into " + tables[3 - m] + " (bill_id, year, month, en_id, en_code, en_name, ennature_code,"
					+ " pay_bank_code) values (?, 2026, ?, 'T7EN8', '908', '八号单位', '002', '001')", new Object[] { "T7E" + m, m });
		Object[][] persons = { { "sal_person", "T7A", 3, "908001", "张三", "11010119800101001X", "001" },
				{ "sal_person", "T7B", 3, "908002", "李四", "110101198202020022", "002" },
				{ "sal_person_history", "T7A", 2, "908001", "张三", "11010119800101001X", "001" },
				{ "sal_person_history", "T7C", 2, "908003", "王五", "110101197003030033", "001" } };
		Object[][] salaries = { { 5000, 1500, 45, 4955 }, { 3000, 0, 0, 3000 }, { 4800, 1300, 39, 4761 }, { 2000, 0, 0, 2000 } };
		for (int i = 0; i < persons.length; i++) {
			Object[] p = persons[i];
			dao().executeBySql("insert into " + p[0] + " (chr_id, year, month, chr_code, chr_name, en_code, en_name, ic_id,"
					+ " dept_name, bzlx_code, saltype_code, pay_bank1_code, inout_flag, gostop_flag, logout_flag)"
					+ " values (?, 2026, ?, ?, ?, '908', '八号单位', ?, '办公室', '001', '001001', ?, 0, 0, 0)",
					new Object[] { p[1], p[2], p[3], p[4], p[5], p[6] });
			Object[] s = salaries[i];
			dao().executeBySql("insert into " + ((String) p[0]).replace("person", "salary") + " (bill_id, per_id, year, month,"
					+ " en_id, en_code, yfx, ynssde, ksds, kfxj, sfgz) values (?, ?, 2026, ?, 'T7EN8', '908', ?, ?, ?, ?, ?)",
					new Object[] { "T7S" + p[2], p[1], p[2], s[0], s[1], s[2], s[2], s[3] });
		}
	}

	/** A search format of the user 1 for the screen and format flag, saved as 保存 of the screen's format dialog (格式设置)
	 * saves the items ticked: field code, name, item flag, sorted, grouped. */
	public static void format(String name, int flag, String screen, Object[][] columns) throws Exception {
		java.util.List list = new java.util.ArrayList();
		for (int i = 0; i < columns.length; i++) {
			java.util.Map m = new java.util.HashMap();
			m.put("field_code", columns[i][0]);
			m.put("field_name", columns[i][1]);
			m.put("item_flag", String.valueOf(columns[i][2]));
			m.put("printed", "1");
			m.put("sorted", String.valueOf(columns[i][3]));
			m.put("sorttype", "1");
			m.put("column_fix", "0");
			m.put("field_disptype", "4".equals(String.valueOf(columns[i][2])) ? "decimal" : "text");
			m.put("is_group", String.valueOf(columns[i][4]));
			list.add(m);
		}
		com.milatec.salary.util.ServiceFactory.getFormatSetManageService().saveSearchFormatInfo(name, list, flag, "1", screen);
	}

	/** The search screen opened from the menu with the units, this year and month and its first format chosen. */
	public static Container open(String screen, final String[] units) throws Exception {
		final Container c = (Container) ClientShell.start("salary-menu.xml").open(screen);
		final String[] period = { SessionUtil.getUserInfoContext().getSetYear(),
				SessionUtil.getParaMap().get("SAL_MONTH").toString() };
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((AbstractDataField) UITools.getFirstControlById(c, "trEnterprise")).setValue(units);
				((AbstractDataField) UITools.getFirstControlById(c, "comSelectFormat")).setValue("0");
				String[] ids = { "comYear1", "comYear2", "comMonth1", "comMonth2" };
				for (int i = 0; i < ids.length; i++)
					((AbstractDataField) UITools.getFirstControlById(c, ids[i])).setValue(period[i / 2]);
			}
		});
		return c;
	}

	/** Chooses the screen's format of this name (where one is named), clicks 查询 and waits until the search has ended. */
	public static void search(final Container screen, final String format) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				FComboBox formats = (FComboBox) UITools.getFirstControlById(screen, "comSelectFormat");
				for (int i = 0; format != null && i < 20; i++)
					if (format.equals(formats.getRefModel().getNameByValue(String.valueOf(i))))
						formats.setValue(String.valueOf(i));
			}
		});
		click(screen, "butSearch");
		searched();
	}

	/** Clicks the button later (a modal progress or preview dialog may follow). */
	public static void click(Container c, String id) {
		try {
			EditScreenFixture.mouse((Component) UITools.getFirstControlById(c, id), 5, 5, 1, false);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits until no progress dialog of a search shows. */
	public static void searched() throws Exception {
		Thread.sleep(300);
		for (int i = 0; i < 200; i++) {
			boolean busy = false;
			Window[] w = Window.getWindows();
			for (int k = 0; k < w.length; k++)
				busy |= w[k].isShowing() && w[k] instanceof JDialog && "正在查询,请稍候...".equals(((JDialog) w[k]).getTitle());
			if (!busy)
				break;
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/** The screen's field of this name (its table). */
	public static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
