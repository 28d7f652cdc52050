/*
 * Checks the person and enterprise item dictionaries and the items each nature collects. A
 * dictionary is saved whole: the checks read the rows that are not T6 items, add their own and
 * save the list. The @AfterClass saves the list again without the T6 rows to remove those items,
 * then deletes the T6 natures' collections. The helper item builds one disabled, input string
 * item.
 */
package com.milatec.salary.sysmanage.bs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milatec.pf.util.XMLData;
import com.milatec.salary.SalaryTestBase;
import com.milatec.salary.sysmanage.ibs.IEnItemManage;
import com.milatec.salary.sysmanage.ibs.IPerItemManage;
import com.milatec.salary.util.ServiceFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Test;

/** Person and enterprise items: the dictionaries and the items collected per nature. */
public class PerEnItemManageBOTest extends SalaryTestBase {

	@AfterClass
	public static void removeItems() throws Exception {
		IPerItemManage per = ServiceFactory.getPerItemManageService();
		// Saving the non-T6 rows alone is how the T6 items are removed, because these saves take
		// the whole dictionary.
		per.saveAllPerItem(per.getAllPerItem(" and item_flag <> 0 and field_name not like 'T6%'"));
		IEnItemManage en = ServiceFactory.getEnItemManageService();
		en.saveAllEnItem(en.getAllEnItem(" and item_flag <> 0 and field_name not like 'T6%'"));
		// and the natures' collections (a search showing every collected item would name their absent columns)
		dao().executeBySql("delete from sal_peritem_select where pernature_code like 'T6%'");
		dao().executeBySql("delete from sal_enitem_select where ennature_code like 'T6%'");
	}

	/**
	 * Built as an XMLData, the same map type the services return.
	 */
	private static Map item(String code, String name) {
		Map m = new XMLData();
		m.put("field_name", code);
		m.put("field_cname", name);
		// Left disabled: the tables have no columns of these items, and other services list the enabled ones.
		m.put("enabled", "0");
		m.put("item_flag", "1");
		m.put("input_flag", "1");
		m.put("field_disptype", "string");
		return m;
	}

	@Test
	public void definesPersonItemsAndCollectsThemForANature() throws Exception {
		IPerItemManage per = ServiceFactory.getPerItemManageService();
		List all = per.getAllPerItem(" and item_flag <> 0 and field_name not like 'T6%'");
		all.add(item("T6PA", "职务T6"));
		all.add(item("T6PB", "学历T6"));
		per.saveAllPerItem(all);
		// Ordered by field_name, T6PA comes before T6PB.
		assertEquals(Arrays.asList("职务T6", "学历T6"), column(per.getAllPerItem(" and field_name like 'T6%' order by field_name"), "field_cname"));

		Map chosen = item("T6PA", "职务T6");
		chosen.put("order_num", "5");
		per.saveCollectPerItem(new ArrayList(Arrays.asList(chosen)), "T6PN", "性质T6");
		List collected = per.getCollectPerItem(" and a.pernature_code = 'T6PN' order by a.order_num, a.field_name", "T6PN", "性质T6");
		assertEquals("T6PA", ((Map) collected.get(0)).get("field_name"));
		// The collection holds more than the chosen item: fixed items such as CHR_CODE and
		// CHR_NAME, and the unchosen T6PB, follow it.
		assertTrue(column(collected, "field_name").containsAll(Arrays.asList("CHR_CODE", "CHR_NAME", "T6PB")));
		// isUsed takes a table and a condition whose names are wrapped in #.
		assertTrue(per.isUsed("#SAL_PERITEM_SELECT#", "and #FIELD_NAME# = 'T6PA'"));

		// Renaming an item renames it where it was collected.
		all = per.getAllPerItem(" and item_flag <> 0");
		for (int i = 0; i < all.size(); i++)
			if ("T6PA".equals(((Map) all.get(i)).get("field_name")))
				((Map) all.get(i)).put("field_cname", "职级T6");
		per.saveAllPerItem(all);
		collected = per.getCollectPerItem(" and a.pernature_code = 'T6PN' and a.field_name = 'T6PA'", "T6PN", "性质T6");
		assertEquals("职级T6", ((Map) collected.get(0)).get("field_cname"));
	}

	@Test
	public void aNatureWithoutCollectedItemsStartsWithAllButTheHiddenOnes() {
		IPerItemManage per = ServiceFactory.getPerItemManageService();
		// T6NEW has no stored collection, so the list comes from the dictionary and includes
		// CHR_CODE, CHR_NAME and EN_CODE.
		List collected = per.getCollectPerItem(" and a.pernature_code = 'T6NEW'", "T6NEW", "新性质T6");
		assertTrue(column(collected, "field_name").containsAll(Arrays.asList("CHR_CODE", "CHR_NAME", "EN_CODE")));
		assertFalse(per.isUsed("#SAL_PERITEM_SELECT#", "and #FIELD_NAME# = 'T6NOPE'"));
	}

	@Test
	public void definesEnterpriseItemsAndCollectsThemForANature() throws Exception {
		IEnItemManage en = ServiceFactory.getEnItemManageService();
		List all = en.getAllEnItem(" and item_flag <> 0 and field_name not like 'T6%'");
		Map item = item("T6EA", "隶属关系T6");
		// The item maps to a field of the same name, and the read below checks that mapping_field
		// was stored.
		item.put("mapping_field", "T6EA");
		all.add(item);
		en.saveAllEnItem(all);
		assertEquals(1, en.getAllEnItem(" and field_name = 'T6EA' and mapping_field = 'T6EA'").size());

		Map chosen = item("T6EA", "隶属关系T6");
		chosen.put("order_num", "1");
		en.saveCollectEnItem(new ArrayList(Arrays.asList(chosen)), "T6EN", "单位性质T6");
		// order_num 1 puts the chosen item first, ahead of the fixed EN_CODE and EN_NAME.
		List collected = en.getCollectEnItem(" and a.ennature_code = 'T6EN' order by a.order_num", "T6EN", "单位性质T6");
		assertEquals("T6EA", ((Map) collected.get(0)).get("field_name"));
		assertTrue(column(collected, "field_name").containsAll(Arrays.asList("EN_CODE", "EN_NAME")));
		assertTrue(en.isUsed("#SAL_ENITEM_SELECT#", "and #FIELD_NAME# = 'T6EA'"));
	}
}
