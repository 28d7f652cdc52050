/*
 * Drives the item collection screen through its buttons. Reserved items are first named with a
 * nature (1 for 岗位津贴 and 交通补贴, 3 for 房租). Then each test picks salary type 001001 and one or two
 * units, and moves items between table_01 (offered) and table_02 (collected). The tests check
 * sal_salitem_select and sal_formula directly. The @After drops the items and deletes every
 * selection and formula of the T16U units, so no test depends on rows left by another.
 */
package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.sysmanage.ui.second.SalFormulaSet;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The item collection screen: reserved items named on the item screen, a unit's first collection with ">" and
 * double-click, another unit's with ">>", saved; the unit's YFX and KFXJ formulas add its earnings and deductions.
 */
public class SalaryItemCollectTest extends EditScreenFixture {
	private static final String[] ITEMS = { "SALHOLD43", "SALHOLD44", "SALHOLD45" };

	@After
	public void drop() {
		dropItems(ITEMS);
		// The pattern T16U% covers every unit these tests create, T16U1 through T16U6.
		dao().executeBySql("delete from sal_salitem_select where en_code like 'T16U%'");
		dao().executeBySql("delete from sal_formula where en_code like 'T16U%'");
	}

	@Test
	public void itemsCollectedEachWayAreSaved() throws Exception {
		nameItems(new String[][] { { "SALHOLD43", "岗位津贴", "1" }, { "SALHOLD44", "房租", "3" }, { "SALHOLD45", "交通补贴", "1" } });
		platformUnit("T16U1");
		platformUnit("T16U2");

		Container screen = open("SalaryItemCollect");
		set(screen, "salary_type", "001001");
		set(screen, "en_code", "T16U1");
		FTable from = (FTable) control(screen, "table_01");
		// The ">" button moves one item, and the double-click near the top-left of table_01 moves
		// another, so the save holds two of the three items.
		click(screen, "btn_right");
		mouse(grid(from), 5, 5, 2, true);
		click(screen, "btn_save");
		assertEquals("2", one("select count(*) from sal_salitem_select where en_code = 'T16U1' and saltype_code = '001001'"
				+ " and field_name in ('SALHOLD43', 'SALHOLD44', 'SALHOLD45') and is_delete = 0", null));

		set(screen, "en_code", "T16U2");
		// ">>" moves every offered item, so T16U2 gets all three.
		click(screen, "btn_allright");
		click(screen, "btn_save");
		assertEquals("3", one("select count(*) from sal_salitem_select where en_code = 'T16U2' and saltype_code = '001001'"
				+ " and field_name in ('SALHOLD43', 'SALHOLD44', 'SALHOLD45') and is_delete = 0", null));
		String formula = "select formula_code from sal_formula where en_code = 'T16U2' and salitem_code = ?";
		String yfx = one(formula, new Object[] { "YFX" });
		// YFX must hold the two items of nature 1 (SALHOLD43, SALHOLD45) and not the nature-3
		// SALHOLD44, which belongs in KFXJ instead.
		assertTrue(yfx, yfx.contains("SALHOLD43") && yfx.contains("SALHOLD45") && !yfx.contains("SALHOLD44"));
		assertTrue(one(formula, new Object[] { "KFXJ" }), one(formula, new Object[] { "KFXJ" }).contains("SALHOLD44"));
		// Net pay is derived from the two generated sums as YFX - KFXJ.
		assertEquals("YFX - KFXJ", one(formula, new Object[] { "SFGZ" }));
	}

	/** 单项追加 with a formula: the formula dialog offers every collected item for the new item's formula. */
	@Test
	public void theAddedItemsFormulaOffersEveryCollectedItem() throws Exception {
		nameItems(new String[][] { { "SALHOLD43", "岗位津贴", "1" }, { "SALHOLD44", "房租", "3" }, { "SALHOLD45", "交通补贴", "1" } });
		platformUnit("T16U3");
		collect("T16U3", new String[] { "SALHOLD43", "SALHOLD44" });

		Container screen = open("SalaryItemCollect");
		set(screen, "salary_type", "001001");
		set(screen, "en_code", "T16U3");
		final FTable from = (FTable) control(screen, "table_01");
		List collected = new ArrayList();
		List rows = ((FTable) control(screen, "table_02")).getData();
		for (int i = 0; i < rows.size(); i++)
			collected.add(((Map) rows.get(i)).get("field_name"));
		assertTrue(collected.toString(), collected.contains("SALHOLD43") && collected.contains("SALHOLD44"));
		// SALHOLD45 is still in table_01, and selecting it makes it the item that 单项追加 adds.
		final int item = row(from, "field_name", "SALHOLD45");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				from.setRowSelectionInterval(item, item);
			}
		});
		JDialog formula = clickForDialog(screen, "btn_addOne", SalFormulaSet.class);
		List offered = new ArrayList();
		rows = ((FTable) control(formula, "table_01")).getData();
		for (int i = 0; i < rows.size(); i++)
			offered.add(((Map) rows.get(i)).get("field_name"));
		clickAndClose(formula, "exit");
		// The comparison is of whole lists, so the offered items must match the collected ones in
		// content and in order.
		assertEquals(collected, offered);
	}

	/** A formula with as many "(" as ")" but a ")" before its "(": the formula dialog refuses it and saves none. */
	@Test
	public void aFormulaClosingABracketBeforeOpeningItIsNotSaved() throws Exception {
		platformUnit("T16U4");
		// The formula has two "(" and two ")", but reading left to right the depth goes 1, 0, -1
		// at the second ")". A count of 0 below shows nothing was saved.
		setFormula("T16U4", "YNSSDE", "(JSDJGZ)-500)+(1");
		assertEquals("0", one("select count(*) from sal_formula where en_code = 'T16U4' and salitem_code = 'YNSSDE'", null));
	}

	/** "<" on an item of two units chosen together: its formula in either unit is asked about and dropped. */
	@Test
	public void removingAnItemOfSeveralUnitsDropsItsFormula() throws Exception {
		nameItems(new String[][] { { "SALHOLD43", "岗位津贴", "1" } });
		platformUnit("T16U5");
		platformUnit("T16U6");
		collect("T16U5", new String[] { "SALHOLD43" });
		collect("T16U6", new String[] { "SALHOLD43" });
		// Only T16U6 gets a formula on SALHOLD43, so the question must come from that unit even
		// though two units are chosen.
		setFormula("T16U6", "SALHOLD43", "JSDJGZ");

		Container screen = open("SalaryItemCollect");
		set(screen, "salary_type", "001001");
		set(screen, "en_code", new String[] { "T16U5", "T16U6" });
		final FTable to = (FTable) control(screen, "table_02");
		final int item = row(to, "field_name", "SALHOLD43");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				to.setRowSelectionInterval(item, item);
			}
		});
		// Pressing "<" must produce the 采集项已设置公式 message, and T16U6's formula must be gone
		// afterwards.
		assertTrue(clickForMessages(screen, "btn_left").contains("采集项已设置公式"));
		assertEquals("0", one("select count(*) from sal_formula where en_code = 'T16U6' and salitem_code = 'SALHOLD43'", null));
	}
}
