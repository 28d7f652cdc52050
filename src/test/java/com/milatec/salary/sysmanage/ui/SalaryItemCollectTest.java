package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.EditScreenFixture;

import java.awt.Container;
import java.lang.reflect.Field;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

/** The item collection screen: a unit's first collection with ">" and double-click, another unit's with ">>", saved. */
public class SalaryItemCollectTest extends EditScreenFixture {
	/** The items are no columns of the salary table: other screens must not list them. */
	@After
	public void dropItems() {
		dao().executeBySql("delete from sal_salitem_manager where field_name like 'T16%'");
		dao().executeBySql("delete from sal_salitem_select where field_name like 'T16%' or en_code like 'T16U%'");
	}

	@Test
	public void itemsCollectedEachWayAreSaved() throws Exception {
		String[] items = { "T16A", "T16B", "T16C" };
		for (int i = 0; i < items.length; i++)
			dao().executeBySql("insert into sal_salitem_manager (field_name, field_cname, field_disptype, enabled, input_flag,"
					+ " item_flag, gzxxz) values (?, ?, 'decimal', 1, 1, 2, 2)", new Object[] { items[i], "采集项" + items[i] });
		platformUnit("T16U1");
		platformUnit("T16U2");

		Container screen = open("SalaryItemCollect");
		set(screen, "salary_type", "001001");
		set(screen, "en_code", "T16U1");
		FTable from = (FTable) control(screen, "table_01");
		Field f = FTable.class.getDeclaredField("table");
		f.setAccessible(true);
		click(screen, "btn_right");
		mouse((JTable) f.get(from), 5, 5, 2, true);
		click(screen, "btn_save");
		assertEquals("2", one("select count(*) from sal_salitem_select where en_code = 'T16U1' and saltype_code = '001001'"
				+ " and field_name like 'T16%' and is_delete = 0", null));

		set(screen, "en_code", "T16U2");
		click(screen, "btn_allright");
		click(screen, "btn_save");
		assertEquals("3", one("select count(*) from sal_salitem_select where en_code = 'T16U2' and saltype_code = '001001'"
				+ " and field_name like 'T16%' and is_delete = 0", null));
	}
}
