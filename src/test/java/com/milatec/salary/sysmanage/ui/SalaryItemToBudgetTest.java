package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.sysmanage.ui.second.SalaryItemToBudgetReplace;

import java.awt.Container;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Test;

/** The item-to-budget screen: a budget linked to one item, copied (复制) to another item, keeps the new item's name. */
public class SalaryItemToBudgetTest extends EditScreenFixture {
	/** The items are no columns of the salary table: other screens must not list them. */
	@After
	public void dropItems() {
		dao().executeBySql("delete from sal_salitem_manager where field_name like 'T16%'");
		dao().executeBySql("delete from sal_salitem_select where field_name like 'T16%'");
		dao().executeBySql("delete from sal_salitem_budget where en_code = 'T16R'");
	}

	@Test
	public void aCopiedLinkNamesTheTargetItem() throws Exception {
		platformUnit("T16R");
		String[][] items = { { "T16X", "项目甲" }, { "T16Y", "项目乙" } };
		for (int i = 0; i < items.length; i++) {
			dao().executeBySql("insert into sal_salitem_manager (field_name, field_cname, field_disptype, enabled, input_flag,"
					+ " item_flag, gzxxz) values (?, ?, 'decimal', 1, 1, 2, 8)", new Object[] { items[i][0], items[i][1] });
			dao().executeBySql("insert into sal_salitem_select (field_name, field_cname, en_code, en_name, saltype_code,"
					+ " saltype_name, order_num, is_delete) values (?, ?, 'T16R', '单位T16R', '001001', '行政人员工资', ?, 0)",
					new Object[] { items[i][0], items[i][1], new Integer(i) });
		}
		dao().executeBySql("insert into sal_salitem_budget (en_code, en_name, saltype_id, saltype_code, saltype_name,"
				+ " salitem_code, salitem_name, budget_id, is_deleted, order_num) values ('T16R', '单位T16R', 'ST001001',"
				+ " '001001', '行政人员工资', 'T16X', '项目甲', 'B16R', 0, 1)");

		Container screen = open("SalaryItemToBudget");
		set(screen, "salary_type", "001001");
		set(screen, "en_code", "T16R");
		clickRow((FTable) control(screen, "table_01"), 0);
		FTable linked = table((Container) UITools.getFirstControlById(screen, "panel_bill"));
		clickRow(linked, 0);
		JDialog copy = clickForDialog(screen, "btn_fuzhi", SalaryItemToBudgetReplace.class);
		// the screen builds the dialog twice (constructor, then with its lists): the second panel is the one shown
		Container shown = (Container) copy.getContentPane().getComponent(copy.getContentPane().getComponentCount() - 1);
		clickRow((FTable) control(shown, "table_targetitem"), 0);
		clickAndClose(copy, "btn_save");

		assertEquals("项目乙", one("select salitem_name from sal_salitem_budget where en_code = 'T16R'"
				+ " and salitem_code = 'T16Y' and budget_id = 'B16R'", null));
	}
}
