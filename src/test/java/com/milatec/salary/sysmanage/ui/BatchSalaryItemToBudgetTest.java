package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.EditScreenFixture;

import java.awt.Container;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/** The batch rule screen: a rule on the budget subject, saved for an item of two units. */
public class BatchSalaryItemToBudgetTest extends EditScreenFixture {
	/** The items are no columns of the salary table: other screens must not list them. */
	@After
	public void dropItems() {
		dao().executeBySql("delete from sal_salitem_manager where field_name like 'T16%'");
		dao().executeBySql("delete from sal_salitem_select where field_name like 'T16%'");
		dao().executeBySql("delete from sal_salitem_budget where en_code like 'T16B%'");
	}

	@Test
	public void aRuleIsSavedForTwoUnits() throws Exception {
		dao().executeBySql("insert into sal_salitem_manager (field_name, field_cname, field_disptype, enabled, input_flag,"
				+ " item_flag, gzxxz) values ('T16G', '规则项', 'decimal', 1, 1, 2, 8)");
		String[] units = { "T16B1", "T16B2" };
		for (int i = 0; i < units.length; i++) {
			platformUnit(units[i]);
			dao().executeBySql("insert into sal_salitem_select (field_name, field_cname, en_code, en_name, saltype_code,"
					+ " saltype_name, order_num, is_delete) values ('T16G', '规则项', ?, ?, '001001', '行政人员工资', 1, 0)",
					new Object[] { units[i], "单位" + units[i] });
		}

		Container screen = open("BatchSalaryItemToBudget");
		set(screen, "salary_type", "001001");
		set(screen, "en_code", units);
		clickRow((FTable) control(screen, "table_01"), 0);
		click(screen, "btn_add");
		FTable rules = table((Container) UITools.getFirstControlById(screen, "panel_bill"));
		List rows = rules.getData();
		((Map) rows.get(0)).put("order_num", "1");
		((Map) rows.get(0)).put("bs_code", "201");
		rules.setData(rows);
		click(screen, "btn_save");

		for (int i = 0; i < units.length; i++)
			assertEquals("bs_code like '201%'", one("select trim(rule_sql) from sal_salitem_budget where en_code = ?"
					+ " and salitem_code = 'T16G' and saltype_code = '001001' and is_deleted = 0", new Object[] { units[i] }));
	}
}
