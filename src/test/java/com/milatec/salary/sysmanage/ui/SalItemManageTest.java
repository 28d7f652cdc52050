package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.EditScreenFixture;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/**
 * The salary-item screen: two shipped reserved items named, enabled and made an earning and a deduction; one tied to
 * the shipped standard (标准类别), which fails on the item still off and leaves the dictionary as it was.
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
}
