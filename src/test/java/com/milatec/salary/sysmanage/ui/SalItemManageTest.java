package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.EditScreenFixture;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The salary-item screen: two shipped reserved items named, enabled and made an earning and a deduction; one tied to
 * the shipped standard (标准类别), which fails on the item still off and leaves the dictionary as it was. On this
 * screen and the unit-item screen, an item in use set to 否 on the row being edited is switched back on.
 */
public class SalItemManageTest extends EditScreenFixture {
	private static final String[] ITEMS = { "SALHOLD41", "SALHOLD42" };

	@After
	public void drop() {
		dropItems(ITEMS);
		dao().executeBySql("update sal_salitem_manager set bzlb = null, std_id = null where field_name = ?",
				new Object[] { ITEMS[0] });
	}

	@Test
	public void namesEnablesAndSetsTheNatureAndStandardOfReservedItems() throws Exception {
		String item = "select field_cname || ' ' || enabled || ' ' || gzxxz from sal_salitem_manager where field_name = ?";
		assertEquals("预留41 0 0", one(item, new Object[] { "SALHOLD41" }));
		// the standard chosen on the item still off: 保存 fails and the dictionary stays as it was
		String std = one("select chr_id from sal_salstd_manager where std_name = '工龄津贴标准'", null);
		String dictionary = "select * from sal_salitem_manager order by field_name";
		List before = dao().findBySql(dictionary);
		assertTrue(setItem("SALHOLD41", "bzlb", std).contains("保存工资信息项数据时出错！"));
		assertEquals(before, dao().findBySql(dictionary));

		nameItems(new String[][] { { "SALHOLD41", "岗位津贴", "1" }, { "SALHOLD42", "房租", "3" } });
		assertEquals("岗位津贴 1 1", one(item, new Object[] { "SALHOLD41" }));
		assertEquals("房租 1 3", one(item, new Object[] { "SALHOLD42" }));
		// the salary form's field takes the name
		assertEquals("房租", one("select title from sys_uidetail where ui_id = 'UI121001004' and id = 'salhold42'", null));

		// tied to the standard
		setItem("SALHOLD41", "bzlb", std);
		assertEquals("1 " + std, one("select bzlb || ' ' || std_id from sal_salitem_manager where field_name = 'SALHOLD41'", null));
		FTable reopened = (FTable) control(open("SalItemManage"), "121003005");
		Object shown = ((Map) reopened.getData().get(row(reopened, "field_name", "SALHOLD41"))).get("bzlb");
		assertEquals("工龄津贴标准", reopened.getColumnById("bzlb").getDisplayValue(shown));
	}

	/** 实发工资 (used in formats, collected) set to 否 while no row is ticked. */
	@Test
	public void aSalaryItemInUseStaysOnWhenEditedUnticked() throws Exception {
		FTable list = (FTable) control(open("SalItemManage"), "121003005");
		int r = row(list, "field_name", "SFGZ");
		String said = disable(list, r, -1);
		assertTrue(said, said.contains("实发工资 已经"));
		assertEquals("1", String.valueOf(((Map) list.getData().get(r)).get("enabled")));
	}

	/** 行政编制数 (collected for each unit nature) set to 否 while another row (联系人) is ticked and selected too. */
	@Test
	public void aUnitItemInUseStaysOnWhenEditedWithAnotherRowTicked() throws Exception {
		FTable list = (FTable) control(open("EnItemManage"), "121003002");
		int r = row(list, "field_name", "XZBZS");
		String said = disable(list, r, row(list, "field_name", "LXR"));
		assertTrue(said, said.contains("行政编制数 已经被采集"));
		assertEquals("1", String.valueOf(((Map) list.getData().get(r)).get("enabled")));
	}

	/** Ticks and selects the row ticked (if not -1), adds row r to the selection (as a ctrl-click does) and edits its 启用
	 * to 否 as its cell editor does; returns what was said. */
	private static String disable(final FTable list, final int r, final int ticked) throws Exception {
		final JTable grid = grid(list);
		PrintStream out = System.out;
		ByteArrayOutputStream said = new ByteArrayOutputStream();
		System.setOut(new PrintStream(said, true, "UTF-8"));
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					if (ticked >= 0) {
						list.getModel().setValueAt(Boolean.TRUE, ticked, 0);
						list.setRowSelectionInterval(ticked, ticked);
					}
					list.addRowSelectionInterval(r, r);
					grid.editCellAt(r, grid.convertColumnIndexToView(list.getColumnModelIndex("enabled") + 1));
					((AbstractDataField) list.getSubControl("enabled_sub")).setValue("0");
				}
			});
		} finally {
			System.setOut(out);
		}
		return said.toString("UTF-8");
	}
}
