package com.milatec.salary.edit.ui;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.shell.ClientShell;
import com.milatec.salary.business.BusinessFixture;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.PersonInput;
import com.solrinix.tools.sreport.data.ReportModel;
import com.solrinix.tools.sreport.print.PrintPreview;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** The edit screens opened from the shell and worked with the mouse; units come from the business fixture. */
public abstract class EditScreenFixture extends BusinessFixture {
	protected static ClientShell shell;

	@BeforeClass
	public static void startShell() throws Exception {
		shell = ClientShell.start("salary-menu.xml");
	}

	/** The unit in the platform's unit list, which the screens' unit trees show. */
	protected static void platformUnit(String code) {
		dao().executeBySql("insert into ele_enterprise (chr_id, chr_code, chr_name, disp_code, level_num, is_leaf, set_year,"
				+ " rg_code) values (?, ?, ?, ?, 1, 1, ?, '000000')",
				new Object[] { "EN_" + code, code, "单位" + code, code, year() });
	}

	protected static Container open(String classOrTitle) throws Exception {
		shell.close();
		Container screen = (Container) shell.open(classOrTitle);
		idle();
		return screen;
	}

	protected static void idle() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	protected static Object control(Container c, String id) {
		return UITools.getFirstControlById(c, id);
	}

	protected static void set(Container c, String id, Object value) throws Exception {
		final AbstractDataField f = (AbstractDataField) control(c, id);
		final Object v = value;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				f.setValue(v);
			}
		});
	}

	/** Presses, releases and clicks the left button on the component at (x, y); invokeLater when a modal dialog follows. */
	public static void mouse(final Component c, final int x, final int y, final int clicks, boolean wait)
			throws Exception {
		Runnable r = new Runnable() {
			public void run() {
				int[] ids = { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED };
				for (int i = 0; i < ids.length; i++)
					c.dispatchEvent(new MouseEvent(c, ids[i], System.currentTimeMillis(), 0, x, y, clicks, false,
							MouseEvent.BUTTON1));
			}
		};
		if (wait)
			SwingUtilities.invokeAndWait(r);
		else
			SwingUtilities.invokeLater(r);
	}

	protected static void click(Container c, String id) throws Exception {
		mouse(reachable(c, id), 5, 5, 1, true);
	}

	/** The control by its id, where a user can press it: shown, and (5, 5) within what its panels show of it. */
	protected static Component reachable(Container c, String id) {
		return reachable((JComponent) control(c, id), id);
	}

	/** The control (named so in the failure) where a user can press it. */
	protected static Component reachable(JComponent b, String id) {
		assertTrue(id + " lies outside what its panel shows", b.isShowing() && b.getVisibleRect().contains(5, 5));
		return b;
	}

	/** Clicks the button of this text where a user can press it. */
	protected static void clickButton(Container c, String text) throws Exception {
		mouse(reachable((JComponent) button(c, text), text), 5, 5, 1, true);
	}

	/** Clicks a button where a user can press it, without waiting: a modal dialog follows. */
	protected static void press(Container c, String id) throws Exception {
		mouse(reachable(c, id), 5, 5, 1, false);
	}

	/** Clicks a button that opens a modal dialog and returns the dialog once it shows. */
	protected static JDialog clickForDialog(Container c, String id, Class dialogClass) throws Exception {
		press(c, id);
		return dialog(dialogClass);
	}

	/** Clicks a print button and returns the text of its print preview (tab-separated), the preview closed. */
	protected static String printed(Container c, String id) throws Exception {
		JDialog preview = clickForDialog(c, id, PrintPreview.class);
		Field f = PrintPreview.class.getDeclaredField("rm");
		f.setAccessible(true);
		String text = ((ReportModel) f.get(preview)).exportToTabString();
		preview.dispose();
		return text;
	}

	protected static JDialog dialog(Class dialogClass) throws Exception {
		for (int i = 0; i < 200; i++) {
			Window[] w = Window.getWindows();
			for (int k = 0; k < w.length; k++)
				if (dialogClass.isInstance(w[k]) && w[k].isShowing())
					return (JDialog) w[k];
			Thread.sleep(50);
		}
		throw new AssertionError("no " + dialogClass.getName() + " shown");
	}

	/** Clicks the dialog's button and waits until the dialog is closed. */
	protected static void clickAndClose(JDialog d, String id) throws Exception {
		click(d, id);
		for (int i = 0; i < 200 && d.isShowing(); i++)
			Thread.sleep(50);
		idle();
	}

	/** Clicks the tree node of the unit with this code. */
	protected static void selectUnit(Container screen, String code) throws Exception {
		selectUnit(screen, "tree_en", code);
	}

	/** Clicks the node of the unit with this code in the tree of this id. */
	protected static void selectUnit(Container screen, String treeId, String code) throws Exception {
		selectUnit((FTree) control(screen, treeId), code);
	}

	/** Clicks the node of the unit with this code in the tree (in a tree of check boxes, the click checks it). */
	protected static void selectUnit(final FTree tree, String code) throws Exception {
		final String c = code;
		final Rectangle[] at = new Rectangle[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < tree.getRowCount(); i++)
					tree.expandRow(i);
				for (int i = 0; i < tree.getRowCount(); i++) {
					TreePath p = tree.getPathForRow(i);
					Object row = ((com.milatec.pf.control.PfTreeNode) ((DefaultMutableTreeNode) p.getLastPathComponent())
							.getUserObject()).getCustomerObject();
					if (row != null && c.equals(((java.util.Map) row).get("chr_code"))) {
						tree.setSelectionPath(p);
						at[0] = tree.getRowBounds(i);
					}
				}
			}
		});
		if (at[0] == null)
			throw new AssertionError("unit " + code + " not in the tree");
		mouse(tree, at[0].x + 5, at[0].y + 3, 1, true);
	}

	/** The first table shown inside the container (list panels made in code have no id). */
	protected static FTable table(Container c) {
		List tables = components(c, FTable.class);
		for (int i = 0; i < tables.size(); i++)
			if (((FTable) tables.get(i)).isShowing())
				return (FTable) tables.get(i);
		return null;
	}

	/** The components of this type in the component (itself included), in their order. */
	protected static List components(Component c, Class type) {
		List found = new ArrayList();
		if (type.isInstance(c))
			found.add(c);
		for (int i = 0; c instanceof Container && i < ((Container) c).getComponentCount(); i++)
			found.addAll(components(((Container) c).getComponent(i), type));
		return found;
	}

	/** The first component of this type in a dialog showing, or null. */
	protected static Component showing(Class type) {
		Window[] w = Window.getWindows();
		for (int k = 0; k < w.length; k++)
			if (w[k].isShowing() && w[k] instanceof JDialog && !components(w[k], type).isEmpty())
				return (Component) components(w[k], type).get(0);
		return null;
	}

	/** The first component of this type in a dialog shown, once one shows. */
	protected static Component shown(Class type) throws Exception {
		for (int i = 0; i < 200; i++) {
			Component c = showing(type);
			if (c != null)
				return c;
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getName() + " shown");
	}

	/** Chooses this file or folder in the file chooser that shows. */
	protected static void choose(final File file) throws Exception {
		final JFileChooser chooser = (JFileChooser) shown(JFileChooser.class);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
	}

	/** Types the text into the input box that shows and presses its first button (OK). */
	protected static void answer(final String text) throws Exception {
		final Container box = (Container) shown(JOptionPane.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JTextField) components(box, JTextField.class).get(0)).setText(text);
				((JButton) components(box, JButton.class).get(0)).doClick();
			}
		});
		idle();
	}

	/** Ticks the rows of the units whose codes start so (other tests' units may be listed too), selecting each as a click
	 * does; returns the last. */
	protected static int tick(final FTable table, String unit) throws Exception {
		final List rows = new ArrayList();
		for (int i = 0; i < table.getData().size(); i++)
			if (String.valueOf(((Map) table.getData().get(i)).get("en_code")).startsWith(unit))
				rows.add(new Integer(i));
		if (rows.isEmpty())
			throw new AssertionError("no bill of " + unit + " listed");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < rows.size(); i++) {
					int r = ((Integer) rows.get(i)).intValue();
					table.setRowSelectionInterval(r, r);
					table.getModel().setValueAt(Boolean.TRUE, r, 0);
				}
			}
		});
		return ((Integer) rows.get(rows.size() - 1)).intValue();
	}

	/** Clicks the table's row (clicks on a row tick it). */
	protected static void clickRow(FTable table, final int row) throws Exception {
		final JTable grid = grid(table);
		final Rectangle[] at = new Rectangle[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				grid.setRowSelectionInterval(row, row);
				at[0] = grid.getCellRect(row, grid.getColumnCount() > 1 ? 1 : 0, true);
			}
		});
		mouse(grid, at[0].x + 3, at[0].y + 3, 1, true);
	}

	/** The grid (JTable) inside the table. */
	protected static JTable grid(FTable table) throws Exception {
		Field f = FTable.class.getDeclaredField("table");
		f.setAccessible(true);
		return (JTable) f.get(table);
	}

	/** The first row of the table whose column (key) holds the value, or -1. */
	protected static int row(FTable table, String key, String value) {
		for (int i = 0; i < table.getData().size(); i++)
			if (value.equals(((Map) table.getData().get(i)).get(key)))
				return i;
		return -1;
	}

	/** Types the old code O+unit of each unit in 编码对照 (the dialog of the import screen's button), ticks the rows
	 * given an old code and saves. */
	protected static void contrast(Container screen, final String[] units) throws Exception {
		JDialog contrast = clickForDialog(screen, "btn_contrast", com.milatec.salary.sysmanage.ui.second.EncodeContrast.class);
		final FTable codes = (FTable) control(contrast, "table_main");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				List rows = codes.getData();
				for (int i = 0; i < rows.size(); i++)
					if (java.util.Arrays.asList(units).contains(((Map) rows.get(i)).get("en_code")))
						((Map) rows.get(i)).put("old_code", "O" + ((Map) rows.get(i)).get("en_code"));
				codes.setData(rows);
				for (int i = 0; i < rows.size(); i++)
					if (((Map) rows.get(i)).get("old_code") != null)
						codes.getModel().setValueAt(Boolean.TRUE, i, 0);
			}
		});
		click(contrast, "btn_save");
		clickAndClose(contrast, "btn_exit");
	}

	/** Imports the text folder on the import screen's 导入 dialog: the business month, the folder chosen by its button
	 * (…), the units' file columns and the persons' ({file column, local field}, each column of the file) mapped as chosen
	 * in their lists, then 确定 (the import runs on its own thread). */
	protected static void importFolder(Container screen, Class dialogClass, File folder, String[][] persons) throws Exception {
		JDialog d = clickForDialog(screen, "btn_import", dialogClass);
		set(d, "combo_month", month());
		FTable persal = (FTable) control(d, "table_persal");
		List shown = persal.getData();
		Object earlier = shown.isEmpty() ? null : shown.get(0); // a row of an earlier folder, if any
		press(d, "btn_look");
		choose(folder);
		for (int i = 0; i < 200 && (persal.getData().size() < persons.length || persal.getData().get(0) == earlier); i++)
			Thread.sleep(50); // the files are read on their own thread
		for (int i = 0; i < 400 && showing(JProgressBar.class) != null; i++)
			Thread.sleep(50); // and their saved columns set after, under a progress bar
		map((FTable) control(d, "table_en"), new String[][] { { "单位编码", "en_code" }, { "单位名称", "en_name" } });
		map(persal, persons);
		click(d, "btn_ok");
	}

	/** Chooses the local column of each file column, as the table's list would. */
	private static void map(final FTable table, final String[][] columns) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				List rows = table.getData();
				for (int i = 0; i < rows.size(); i++)
					for (int k = 0; k < columns.length; k++)
						if (columns[k][0].equals(((Map) rows.get(i)).get("importData")))
							((Map) rows.get(i)).put("localData", columns[k][1]);
				table.setData(rows);
			}
		});
	}

	/** Enables the platform's unit for salaries on the unit screen: 启用 with the dialog's proposals. */
	protected static void enableUnit(String code) throws Exception {
		Container screen = open("EnterpriseBasicInfo");
		selectUnit(screen, code);
		set(screen, "combo_perState", "1");
		final FTable list = table(screen);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				list.setRowSelectionInterval(0, 0);
			}
		});
		pressAndClose(clickForDialog(screen, "btn_add", com.milatec.salary.basedata.ui.OpenUnifiedPaymentUnit.class), "启用");
	}

	/** Presses the dialog's button of this text and waits until the dialog has closed. */
	protected static void pressAndClose(final JDialog d, final String text) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button(d, text).doClick();
			}
		});
		for (int i = 0; i < 200 && d.isShowing(); i++)
			Thread.sleep(50);
		idle();
	}

	/** Names, enables and gives a nature (gzxxz) to reserved items on the item screen: {field, name, nature}. */
	protected static void nameItems(final String[][] items) throws Exception {
		Container screen = open("SalItemManage");
		final FTable list = (FTable) control(screen, "121003005");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				String[] ids = { "field_cname", "enabled", "gzxxz" };
				for (int i = 0; i < list.getData().size(); i++)
					for (int k = 0; k < items.length; k++)
						if (items[k][0].equals(((Map) list.getData().get(i)).get("field_name"))) {
							String[] values = { items[k][1], "1", items[k][2] };
							for (int c = 0; c < ids.length; c++) {
								assertTrue(ids[c] + " editable", list.getColumnById(ids[c]).isEditable());
								list.getModel().setValueAt(values[c], i, list.getColumnModelIndex(ids[c]) + 1);
							}
						}
			}
		});
		click(screen, "btn_save");
	}

	/** Collects the items for the unit's salary type 001001 on the item collection screen (">" on each) and saves. */
	protected static void collect(String unit, String[] fields) throws Exception {
		Container screen = open("SalaryItemCollect");
		set(screen, "salary_type", "001001");
		set(screen, "en_code", unit);
		final FTable from = (FTable) control(screen, "table_01");
		for (int k = 0; k < fields.length; k++) {
			final String field = fields[k];
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					for (int i = 0; i < from.getData().size(); i++)
						if (field.equals(((Map) from.getData().get(i)).get("field_name")))
							from.setRowSelectionInterval(i, i);
				}
			});
			click(screen, "btn_right");
		}
		click(screen, "btn_save");
	}

	/** Puts reserved items back as shipped (unnamed and off) and drops their collection. */
	protected static void dropItems(String[] fields) {
		for (int i = 0; i < fields.length; i++) {
			dao().executeBySql("update sal_salitem_manager set field_cname = '预留' || substr(field_name, 8), enabled = 0,"
					+ " gzxxz = 0 where field_name = ?", new Object[] { fields[i] });
			dao().executeBySql("delete from sal_salitem_select where field_name = ?", new Object[] { fields[i] });
			dao().executeBySql("update sys_uidetail set is_enabled = 0, title = upper(id) where upper(id) = ?",
					new Object[] { fields[i] });
			dao().executeBySql("update sys_uidetail set is_enabled = 0, title = '预留' || substr(?, 8) where id = 'sal_' || lower(?)",
					new Object[] { fields[i], fields[i] });
		}
	}

	/** The month of the units whose codes start so closed on MonthEndMain (查询, ticked, 月结), once their salaries have
	 * left it; the business month goes on with it. */
	protected static void endMonth(String units) throws Exception {
		String month = month();
		Container screen = open("MonthEndMain");
		click(screen, "btn_search");
		tick((FTable) control(screen, "table_bill"), units);
		click(screen, "btn_audit");
		for (int i = 0; i < 200 && (!"0".equals(one("select count(*) from sal_salary where en_code like ? and month = ?",
				new Object[] { units + "%", month })) || showing(JProgressBar.class) != null); i++)
			Thread.sleep(50);
		idle();
	}

	/** Persons entered in the form (录入) of the person screen: each row's values set in the fields of these ids, then 确定;
	 * returns the messages shown. */
	protected static String enterPersons(String unit, String[] ids, Object[][] persons) throws Exception {
		Container screen = open("PersonInfoMain per");
		selectUnit(screen, unit);
		JDialog input = clickForDialog(screen, "btn_add", PersonInput.class);
		StringBuffer said = new StringBuffer();
		for (int i = 0; i < persons.length; i++) {
			for (int k = 0; k < ids.length; k++)
				set(input, ids[k], persons[i][k]);
			said.append(clickForMessages(input, "btn_ok"));
		}
		clickAndClose(input, "btn_cancel");
		return said.toString();
	}

	/** Clicks the button and returns what the message boxes shown meanwhile said (under the tests they answer by
	 * themselves and print their message). */
	protected static String clickForMessages(Container c, String id) throws Exception {
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream said = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(said, true, "UTF-8"));
		try {
			click(c, id);
		} finally {
			System.setOut(out);
		}
		return said.toString("UTF-8");
	}

	/** Enables the platform's unit for salaries from this month on (deployment 0, unified pay 0, unit nature 001) as
	 * the enabling dialog of the unit screen saves it. */
	protected static void enableUnit(String code, String month) throws Exception {
		platformUnit(code);
		enable(code, month);
	}

	/** Saves the unit's items of salary type 001001 on the item collection screen (保存), then sets the item's formula,
	 * typed with the items' names, in its formula dialog (公式设置). */
	protected static void setFormula(String unit, String item, String formula) throws Exception {
		Container screen = open("SalaryItemCollect");
		set(screen, "salary_type", "001001");
		set(screen, "en_code", unit);
		click(screen, "btn_save");
		JDialog f = clickForDialog(screen, "btn_config", com.milatec.salary.sysmanage.ui.second.SalFormulaSet.class);
		set(f, "combo_salitem", item);
		set(f, "tarea_formula", formula);
		set(f, "tfield_order", "50");
		click(f, "btn_save");
		clickAndClose(f, "exit");
	}

	/** Adds the tax brackets ({lower, upper, rate, deduction} each) and saves them with the tax base on the tax-rate
	 * screen. */
	protected static void saveBrackets(int base, int[][] brackets) throws Exception {
		Container screen = open("com.milatec.salary.basedata.ui.TaxRateMain");
		FTable table = (FTable) control(screen, "table_tax");
		for (int i = 0; i < brackets.length; i++)
			click(screen, "btn_add");
		java.util.List rows = table.getData();
		String[] columns = { "lower_limit", "upper_limit", "tax_rate", "deduction" };
		for (int i = 0; i < brackets.length; i++)
			for (int c = 0; c < columns.length; c++)
				((java.util.Map) rows.get(rows.size() - brackets.length + i)).put(columns[c], String.valueOf(brackets[i][c]));
		table.setData(rows);
		set(screen, "tax_basemoney", new Integer(base));
		click(screen, "btn_save");
	}

	/** The brackets saved would tax other classes' salaries: removed as 保存 on the tax-rate screen with every row
	 * deleted removes them. */
	@AfterClass
	public static void removeBrackets() throws Exception {
		ServiceFactory.getBaseDataService().saveTaxData(new ArrayList());
	}

	/** Reissues (补发) this 基本工资 over November and December of last year in the reissue dialog: its 确定 pressed. */
	protected static void reissueLastYear(JDialog bf, String jsdjgz) throws Exception {
		String last = String.valueOf(Integer.parseInt(year()) - 1);
		set(bf, "text_year", last);
		set(bf, "text_endyear", last);
		set(bf, "combo_startmonth", "11");
		set(bf, "combo_endmonth", "12");
		set(bf, "jsdjgz", jsdjgz);
		clickAndClose(bf, "btn_ok");
	}

	/** Enters the person's base pay (基本工资) in the salary form (修改) of the salary screen, which computes the row. */
	protected static void enterPay(String unit, String personCode, String jsdjgz) throws Exception {
		Container screen = open("SalaryInfoMain sal");
		selectUnit(screen, unit);
		set(screen, "assist_saltype", "001001");
		clickRow(table(screen), row(table(screen), "chr_code", personCode));
		JDialog form = clickForDialog(screen, "btn_modify", com.milatec.salary.util.commonui.SalaryModify.class);
		set(form, "jsdjgz", jsdjgz);
		clickAndClose(form, "btn_ok");
	}

	/** Sets a column of an item's row on the item screen (e.g. 代扣方式 dkfs: 1 单位代扣, 2 个人代扣; 标准类别 bzlb) and saves;
	 * returns what the message boxes said. */
	protected static String setItem(final String field, final String column, final Object value) throws Exception {
		Container screen = open("SalItemManage");
		final FTable list = (FTable) control(screen, "121003005");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < list.getData().size(); i++)
					if (field.equals(((Map) list.getData().get(i)).get("field_name")))
						list.getModel().setValueAt(value, i, list.getColumnModelIndex(column) + 1);
			}
		});
		return clickForMessages(screen, "btn_save");
	}

	/** Opens the chooser of the form's tree field (its button) and takes the row of this code, or clears the field
	 * (清除) when the code is null; returns the codes the chooser lists. */
	protected static List choose(Window form, String id, final String code) throws Exception {
		mouse(button((Container) control(form, id), "..."), 3, 3, 1, false);
		JDialog chooser = null;
		for (int i = 0; i < 200 && chooser == null; i++) {
			Window[] owned = form.getOwnedWindows();
			for (int k = 0; k < owned.length; k++)
				if (owned[k].isShowing())
					chooser = (JDialog) owned[k];
			Thread.sleep(50);
		}
		assertTrue("the chooser of " + id + " opens", chooser != null);
		final Container c = chooser;
		final List listed = new ArrayList();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				FTree tree = (FTree) components(c, FTree.class).get(0);
				for (int i = 0; code != null && i < tree.getRowCount(); i++) {
					tree.expandRow(i);
					Object row = ((com.milatec.pf.control.PfTreeNode) ((DefaultMutableTreeNode) tree.getPathForRow(i)
							.getLastPathComponent()).getUserObject()).getCustomerObject();
					if (row != null)
						listed.add(((Map) row).get("chr_code"));
					if (row != null && code.equals(((Map) row).get("chr_code")))
						tree.setSelectionRow(i);
				}
				button(c, code == null ? "清除" : "确定").doClick();
			}
		});
		idle();
		return listed;
	}
}
