/*
 * Checks salary items: defining them in the dictionary, collecting them for units and salary
 * types, the subtotal and item formulas that collecting writes, copying a template unit, and
 * linking items to budgets. Four T6 items are added once before the class and removed after it,
 * and every check shares the service kept in items. The gzxxz value of an item decides where
 * collecting puts it: per the asserts, 1 adds it to YFX, 3 to KFXJ, 8 to DWDKXJ, and 4 subtracts
 * it from YFX. The helper formulas reads back a unit's formulas as a map from item code to
 * formula.
 */
package com.milatec.salary.sysmanage.bs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.salary.SalaryTestBase;
import com.milatec.salary.sysmanage.ibs.ISalItemManage;
import com.milatec.salary.util.ServiceFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Salary items, their collection per unit and salary type, and their formulas. */
public class SalItemManageBOTest extends SalaryTestBase {
	private static ISalItemManage items;

	@BeforeClass
	public static void defineItems() throws Exception {
		items = ServiceFactory.getSalItemManageService();
		// The item screen saves the whole dictionary: the rows it read plus the new ones.
		List all = items.getAllSalItem(" and item_flag <> 0 and field_name not like 'T6%'");
		all.add(item("T6JB", "基本工资T6", "1"));
		all.add(item("T6JT", "津贴T6", "1"));
		all.add(item("T6KK", "扣款T6", "3"));
		// Together these cover each gzxxz value that the subtotal checks trace: 1 twice, 3 and 8.
		all.add(item("T6DK", "单位代扣T6", "8"));
		items.saveAllSalItem(all);
	}

	@AfterClass
	public static void removeItems() throws Exception {
		items.saveAllSalItem(items.getAllSalItem(" and item_flag <> 0 and field_name not like 'T6%'"));
		// and the units' collections of them (a search showing every collected item would name their absent columns)
		dao().executeBySql("delete from sal_salitem_select where field_name like 'T6%'");
	}

	private static Map item(String code, String name, String gzxxz) {
		Map m = new XMLData();
		m.put("field_name", code);
		m.put("field_cname", name);
		m.put("gzxxz", gzxxz);
		// Left disabled: the tables have no columns of these items, and other services list the enabled ones.
		m.put("enabled", "0");
		m.put("item_flag", "1");
		m.put("input_flag", "1");
		m.put("field_disptype", "decimal");
		return m;
	}

	/**
	 * Each code becomes a row with chr_code and chr_name (the code plus 名), which is how units and
	 * salary types are passed to the service.
	 */
	private static List codes(String... codes) {
		List list = new ArrayList();
		for (int i = 0; i < codes.length; i++) {
			Map m = new HashMap();
			m.put("chr_code", codes[i]);
			m.put("chr_name", codes[i] + "名");
			list.add(m);
		}
		return list;
	}

	private static Map formulas(String enCode, String saltype) {
		Map result = new HashMap();
		// The unit and type codes go straight into the condition text, so they must not contain
		// quotes.
		List rows = items.getData("sal_formula", " and en_code = '" + enCode + "' and saltype_code = '" + saltype + "'");
		for (int i = 0; i < rows.size(); i++) {
			Map r = (Map) rows.get(i);
			result.put(r.get("salitem_code"), r.get("formula_code"));
		}
		return result;
	}

	@Test
	public void definesSalaryItemsAndKeepsTheFixedOnes() {
		List saved = items.getAllSalItem(" and field_name like 'T6%' order by field_name");
		assertEquals(4, saved.size());
		assertEquals("扣款T6", ((Map) saved.get(3)).get("field_cname"));
		// KFXJ is a fixed item (item_flag 0) and outlives the whole-dictionary save.
		assertEquals(1, items.getAllSalItem(" and field_name = 'KFXJ' and item_flag = 0").size());
	}

	@Test
	public void collectingItemsForAUnitWritesTheSubtotalFormulas() throws Exception {
		List chosen = items.getAllSalItem(" and field_name like 'T6%' order by field_name");
		items.saveSalaryData(codes("T6EN1"), codes("T6ST"), chosen);
		Map f = formulas("T6EN1", "T6ST");
		// T6JB and T6JT have gzxxz 1 and add up to YFX; T6KK (3) alone makes KFXJ, and T6DK (8)
		// alone makes DWDKXJ.
		assertEquals("T6JB+T6JT", f.get("YFX"));
		assertEquals("T6KK", f.get("KFXJ"));
		assertEquals("T6DK", f.get("DWDKXJ"));
		assertEquals("YFX - KFXJ", f.get("SFGZ"));
		// ISALLITEM 3: the link screens offer every collected item
		assertEquals(Arrays.asList("T6DK", "T6JB", "T6JT", "T6KK"), ownNames(items.getCollectedSalItem("T6EN1", "T6ST")));
		assertEquals(Arrays.asList("T6DK", "T6JB", "T6JT", "T6KK"), ownNames(items.getBatchCollectedSalItem(codes("T6EN1"), "T6ST")));
	}

	/** The names of this test's own items (T6...). */
	private static List ownNames(List rows) {
		List names = column(rows, "field_name");
		// The sort makes the compared order fixed, whatever order the service returns.
		java.util.Collections.sort(names);
		for (java.util.Iterator it = names.iterator(); it.hasNext();)
			if (!((String) it.next()).startsWith("T6"))
				it.remove();
		return names;
	}

	@Test
	public void appendingItemsExtendsTheSubtotalsAndDeductsTypeFourItems() throws Exception {
		items.saveSalaryData(codes("T6EN2"), codes("T6ST"), items.getAllSalItem(" and field_name = 'T6JB'"));
		Map extra = item("T6JT", "津贴T6", "1");
		Map deducted = item("T6KK", "扣款T6", "4");
		items.addSalaryData(codes("T6EN2"), codes("T6ST"), new ArrayList(Arrays.asList(extra, deducted)));
		// T6EN2 starts with T6JB; appending T6JT (gzxxz 1) adds +T6JT, and T6KK, given gzxxz 4
		// here, is subtracted, giving T6JB+T6JT-T6KK.
		assertEquals("T6JB+T6JT-T6KK", formulas("T6EN2", "T6ST").get("YFX"));
		// With no gzxxz 3 item collected, KFXJ is the formula "0".
		assertEquals("0", formulas("T6EN2", "T6ST").get("KFXJ"));
	}

	@Test
	public void definesAndDeletesAFormulaOfAnItem() throws Exception {
		items.saveSalaryData(codes("T6EN3"), codes("T6ST"), items.getAllSalItem(" and field_name like 'T6J%'"));
		// 20 is the compute order; saving the formula also marks the item is_sum = 1 in the unit's
		// collection.
		items.savaFormulaData(codes("T6EN3"), codes("T6ST"), "T6JT", "津贴T6", "T6JB * 0.1", "基本工资T6*0.1", 20);
		assertEquals("T6JB * 0.1", formulas("T6EN3", "T6ST").get("T6JT"));
		List sum = items.getData("sal_salitem_select", " and en_code = 'T6EN3' and field_name = 'T6JT' and is_sum = 1");
		assertEquals(1, sum.size());
		// A compute order another formula of the unit holds (YFX: 30) is reported; the item's own is not.
		assertEquals(1, items.getQuerySortNum(codes("T6EN3"), codes("T6ST"), "T6JT", 30).size());
		// 30 is held by the unit's YFX formula and so is reported, while 20 belongs to T6JT itself
		// and is not.
		assertEquals(0, items.getQuerySortNum(codes("T6EN3"), codes("T6ST"), "T6JT", 20).size());
		// Only T6JT's formula goes; the subtotal formulas such as SFGZ stay.
		items.deleteFormulaList(codes("T6EN3"), codes("T6ST"), "T6JT");
		assertFalse(formulas("T6EN3", "T6ST").containsKey("T6JT"));
		assertTrue(formulas("T6EN3", "T6ST").containsKey("SFGZ"));
	}

	@Test
	public void aComputeOrderHeldInAnyChosenUnitIsReported() throws Exception {
		// T6EN8's YFX holds 30; T6EN9, chosen after it, has no formula.
		items.saveSalaryData(codes("T6EN8"), codes("T6ST"), items.getAllSalItem(" and field_name like 'T6J%'"));
		// Each chosen unit is checked, so T6EN9, which has no formula, doesn't hide the clash in
		// T6EN8.
		assertEquals(1, items.getQuerySortNum(codes("T6EN8", "T6EN9"), codes("T6ST"), "T6JT", 30).size());
	}

	@Test
	public void copiesTheItemsAndFormulasOfATemplateUnit() throws Exception {
		items.saveSalaryData(codes("T6EN4"), codes("T6ST"), items.getAllSalItem(" and field_name like 'T6%'"));
		// The copy carries every formula unchanged and all four collected T6 items.
		assertEquals("复制成功！", items.saveBatchSalaryData("T6EN4", codes("T6ST"), codes("T6EN5")));
		assertEquals(formulas("T6EN4", "T6ST"), formulas("T6EN5", "T6ST"));
		assertEquals(4, ownNames(items.getCollectedSalItem("T6EN5", "T6ST")).size());
		// A salary type the template has no items for gets a message starting 模板单位没有 instead of a
		// copy.
		assertTrue(items.saveBatchSalaryData("T6EN4", codes("T6NONE"), codes("T6EN5")).startsWith("模板单位没有"));
		items.deleteBatchSalaryData(codes("T6EN5"), codes("T6ST"));
		assertTrue(formulas("T6EN5", "T6ST").isEmpty());
	}

	@Test
	public void aUnitWithoutItemsStartsWithTheWholeDictionary() {
		List start = items.getCollectSalItem(" and a.en_code = 'T6EN7' and a.saltype_code = 'T6ST'", "T6EN7", "单位T6", "T6ST", "类别T6");
		List names = column(start, "field_name");
		assertTrue(names.containsAll(Arrays.asList("SFGZ", "T6JB", "T6JT", "T6KK", "T6DK")));
		// A unit with no collection starts with every dictionary item except those with item_flag
		// 2, the same count that query returns.
		assertEquals(names.size(), items.getAllSalItem(" and item_flag <> 2").size());
	}

	@Test
	public void tellsWhetherAnItemIsUsedAndReadsSystemParameters() throws Exception {
		items.saveSalaryData(codes("T6EN6"), codes("T6ST"), items.getAllSalItem(" and field_name = 'T6JB'"));
		assertTrue(items.isUsed("sal_salitem_select", " and field_name = 'T6JB'"));
		assertFalse(items.isUsed("sal_salitem_select", " and field_name = 'T6NOPE'"));
		assertEquals("3", items.getPara("ISALLITEM"));
		// The item screens that build their own factory get the same service.
		assertSame(items, BeanFactoryUtil.getBeanFactory("com/milatec/salary/sysmanage/conf/SalItemConf.xml").getBean("sal.salItemManageService"));
	}

	/**
	 * One budget link row in INPUT mode; only budget_id changes between calls.
	 */
	private static XMLData link(String budgetId) {
		XMLData d = new XMLData();
		d.put("EDIT_FLAG", "INPUT");
		d.put("en_code", "T6BEN");
		d.put("saltype_code", "T6ST");
		d.put("saltype_id", "T6STID");
		d.put("salitem_code", "T6JB");
		d.put("budget_id", budgetId);
		d.put("rg_code", "000000");
		d.put("payee", "T6NOPAYEE");
		return d;
	}

	@Test
	public void linksAnItemToBudgetsInOrderAndUnlinksThem() throws Exception {
		items.saveSalItemToBudget(link("T6BUD1"));
		items.saveSalItemToBudget(link("T6BUD2"));
		List linked = items.getSelectedBudget("T6BEN", "T6STID", "T6JB");
		assertEquals(Arrays.asList("T6BUD1", "T6BUD2"), Arrays.asList(((Map) linked.get(0)).get("budget_id"), ((Map) linked.get(1)).get("budget_id")));
		// Links are numbered in the order they are saved, so the second link gets order_num "2".
		assertEquals("2", ((Map) linked.get(1)).get("order_num"));
		assertEquals("T6BUD1", items.getSalItemBuegetByKey(link("T6BUD1")).get("budget_id"));
		items.deleteSalItemToBudget(link("T6BUD1"));
		assertEquals(1, items.getSelectedBudget("T6BEN", "T6STID", "T6JB").size());
		// Once deleted, the link reads back as an empty map rather than null.
		assertTrue(items.getSalItemBuegetByKey(link("T6BUD1")).isEmpty());
	}
}
