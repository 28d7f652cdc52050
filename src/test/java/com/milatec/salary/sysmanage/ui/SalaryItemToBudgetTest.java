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

/** The item-to-budget screen: a budget linked (添加) to the net pay with the payee's account typed in its dialog, copied
 * (复制) to another item, keeps the new item's name and the account. */
public class SalaryItemToBudgetTest extends EditScreenFixture {
	private static final String[] ITEMS = { "SALHOLD172" };

	/** The items back as shipped, the unit's links dropped. */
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
		nameItems(new String[][] { { ITEMS[0], "项目乙", "8" } });
		collect("T16R", ITEMS);
		// the outside budget system's budget of the unit, listed for the unit's persons of its budget subject
		enable("T16R", String.valueOf(Integer.parseInt(month())));
		dao().executeBySql("update sal_person set bsi_code = '201' where chr_id = ?", new Object[] { addPerson("T16R", "T16R1", "0") });
		dao().executeBySql("insert into sal_budget (budget_id, set_year, en_code, en_name, bs_code, bsi_code, budget_money,"
				+ " is_deleted) values ('B16R', ?, 'T16R', '单位T16R', '201', '30101', 100000, 0)", new Object[] { year() });

		Container screen = open("SalaryItemToBudget");
		set(screen, "salary_type", "001001");
		set(screen, "en_code", "T16R");
		FTable items = (FTable) control(screen, "table_01");
		clickRow(items, row(items, "field_name", "SFGZ"));
		clickRow(table((Container) UITools.getFirstControlById(screen, "panel_detail")), 0);
		JDialog add = clickForDialog(screen, "btn_add", BudgetInput.class);
		set(add, "payee_account", "6222000011113333");
		clickAndClose(add, "btn_ok");
		FTable linked = table((Container) UITools.getFirstControlById(screen, "panel_bill"));
		clickRow(linked, 0);
		JDialog copy = clickForDialog(screen, "btn_fuzhi", SalaryItemToBudgetReplace.class);
		// the screen builds the dialog twice (constructor, then with its lists): the second panel is the one shown
		Container shown = (Container) copy.getContentPane().getComponent(copy.getContentPane().getComponentCount() - 1);
		FTable targets = (FTable) control(shown, "table_targetitem");
		clickRow(targets, row(targets, "field_name", ITEMS[0]));
		click(shown, "btn_save");

		assertEquals("项目乙 6222000011113333", one("select salitem_name || ' ' || payee_account from sal_salitem_budget"
				+ " where en_code = 'T16R' and salitem_code = 'SALHOLD172' and budget_id = 'B16R'", null));
	}
}
