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
	private static final String[] ITEMS = { "SALHOLD171", "SALHOLD172" };

	/** The items back as shipped; the budget link is the budget system's row. */
	@After
	public void drop() {
		dropItems(ITEMS);
		dao().executeBySql("delete from sal_salitem_select where en_code = 'T16R'");
		dao().executeBySql("delete from sal_formula where en_code = 'T16R'");
		dao().executeBySql("delete from sal_salitem_budget where en_code = 'T16R'");
	}

	@Test
	public void aCopiedLinkNamesTheTargetItem() throws Exception {
		platformUnit("T16R");
		nameItems(new String[][] { { ITEMS[0], "项目甲", "8" }, { ITEMS[1], "项目乙", "8" } });
		collect("T16R", ITEMS);
		dao().executeBySql("insert into sal_salitem_budget (en_code, en_name, saltype_id, saltype_code, saltype_name,"
				+ " salitem_code, salitem_name, budget_id, is_deleted, order_num) values ('T16R', '单位T16R', 'ST001001',"
				+ " '001001', '行政人员工资', 'SALHOLD171', '项目甲', 'B16R', 0, 1)");

		Container screen = open("SalaryItemToBudget");
		set(screen, "salary_type", "001001");
		set(screen, "en_code", "T16R");
		clickRow((FTable) control(screen, "table_01"), row((FTable) control(screen, "table_01"), ITEMS[0]));
		FTable linked = table((Container) UITools.getFirstControlById(screen, "panel_bill"));
		clickRow(linked, 0);
		JDialog copy = clickForDialog(screen, "btn_fuzhi", SalaryItemToBudgetReplace.class);
		// the screen builds the dialog twice (constructor, then with its lists): the second panel is the one shown
		Container shown = (Container) copy.getContentPane().getComponent(copy.getContentPane().getComponentCount() - 1);
		clickRow((FTable) control(shown, "table_targetitem"), row((FTable) control(shown, "table_targetitem"), ITEMS[1]));
		clickAndClose(copy, "btn_save");

		assertEquals("项目乙", one("select salitem_name from sal_salitem_budget where en_code = 'T16R'"
				+ " and salitem_code = 'SALHOLD172' and budget_id = 'B16R'", null));
	}

	/** The row of the item in the item list (the unit's deductions collected by default are listed too). */
	private static int row(FTable items, String field) {
		for (int i = 0; i < items.getData().size(); i++)
			if (field.equals(((java.util.Map) items.getData().get(i)).get("field_name")))
				return i;
		return -1;
	}
}
