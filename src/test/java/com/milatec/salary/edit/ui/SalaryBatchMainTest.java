/*
 * Builds units B74 and B75 with one person each, then drives the batch-replace screen. Each test
 * chooses a unit and an item, picks formula (radio 1) or standard wage (radio 0), searches for the
 * rows and replaces, then checks the stored amounts in sal_salary. The second test first ties 薪级工资
 * to a standard and switches SAL_STANDARDWAGE on only while entering its person, so the standard's
 * value is there for the later put-back.
 */
package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.awt.Container;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** A salary item of a unit's persons replaced by a formula or by the standard wage on the batch-replace screen. */
public class SalaryBatchMainTest extends EditScreenFixture {
	/**
	 * Holds the B74 person's id so the formula test can read that person's row.
	 */
	private static String perId;

	@BeforeClass
	public static void unit() throws Exception {
		enterUnit("B74");
		platformUnit("B74");
		perId = addPerson("B74", "B7401", "0");
		java.util.Map pay = items("0", "0", "0");
		pay.put("possalgr_money", "1000");
		enterSalary("B74", perId, pay);
	}

	@Test
	public void replacesAnItemByAFormula() throws Exception {
		Container screen = open("com.milatec.salary.edit.ui.SalaryBatchMain");
		selectUnit(screen, "B74");
		set(screen, "combo_replacedsalitem", "BFGZ");
		set(screen, "radio_select", "1");
		set(screen, "text_replacesalitem", "岗位工资*2");
		click(screen, "btn_search");
		assertEquals(1, table(screen).getData().size());
		click(screen, "btn_replace");
		// The 1000 placed in possalgr_money at setup, doubled by 岗位工资*2, gives the 2000 asserted
		// in bfgz.
		assertEquals(2000, Double.parseDouble(one("select bfgz from sal_salary where per_id = ?", new Object[] { perId })), 0.001);
	}

	@Test
	public void replacesAnItemByTheStandardWage() throws Exception {
		// 薪级工资 tied to the shipped standard (工龄 40: 800) on the item screen, a person entered with it switched on
		enableUnit("B75", String.valueOf(Integer.parseInt(month())));
		Container std = open("MultiDMMain");
		final FTable rows = (FTable) control(std, "table_std");
		click(std, "btn_add");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Only rows whose money is still null get 工龄 40 and 800, so rows that already
				// carry an amount are left unchanged.
				for (int i = 0; i < rows.getData().size(); i++)
					if (((Map) rows.getData().get(i)).get("money") == null) {
						// The model's column is one past the index getColumnModelIndex returns,
						// hence the +1 on both writes.
						rows.getModel().setValueAt("40", i, rows.getColumnModelIndex("perfield1") + 1);
						rows.getModel().setValueAt("800", i, rows.getColumnModelIndex("money") + 1);
					}
			}
		});
		click(std, "btn_save");
		// Links SALARYGR_MONEY to the standard whose chr_id the query finds by its name.
		setItem("SALARYGR_MONEY", "bzlb", one("select chr_id from sal_salstd_manager where std_name = '工龄津贴标准'", null));
		dao().executeBySql("update sys_userpara set chr_value = '1' where chr_code = 'SAL_STANDARDWAGE'");
		// Both the stored parameter row and the session's copy are changed, and the finally block
		// below restores both.
		SessionUtil.getParaMap().put("SAL_STANDARDWAGE", "1");
		try {
			enterPersons("B75", new String[] { "chr_name", "ic_id", "gl", "is_tax", "salnature_id", "saltype_id" },
					new Object[][] { { "人员B7501", "110101198001017501", new Integer(40), "0", "001", "001001" } });
		} finally {
			// This reset runs even when entry fails, together with clearing the item's bzlb and
			// std_id, so later tests see the standard switched off and the item unlinked.
			dao().executeBySql("update sys_userpara set chr_value = '0' where chr_code = 'SAL_STANDARDWAGE'");
			SessionUtil.getParaMap().put("SAL_STANDARDWAGE", "0");
			dao().executeBySql("update sal_salitem_manager set bzlb = null, std_id = null where field_name = 'SALARYGR_MONEY'");
		}
		String salarygr = "select salarygr_money from sal_salary where en_code = 'B75'";
		assertEquals(800, Double.parseDouble(one(salarygr, null)), 0.001);

		// the person's 薪级工资 raised by a formula, then put back to the standard's
		Container screen = open("com.milatec.salary.edit.ui.SalaryBatchMain");
		selectUnit(screen, "B75");
		set(screen, "combo_replacedsalitem", "SALARYGR_MONEY");
		set(screen, "radio_select", "1");
		set(screen, "text_replacesalitem", "薪级工资+100");
		click(screen, "btn_search");
		click(screen, "btn_replace");
		// The standard's 800 plus 100 from 薪级工资+100 gives 900.
		assertEquals(900, Double.parseDouble(one(salarygr, null)), 0.001);
		set(screen, "radio_select", "0");
		click(screen, "btn_search");
		assertEquals(1, table(screen).getData().size());
		Map row = (Map) table(screen).getData().get(0);
		assertEquals(900, Double.parseDouble(row.get("column_historysal").toString()), 0.001);
		// The row shows the current 900 as column_historysal and the standard's 800 as
		// column_tempsal, and 800 is what the replace writes back.
		assertEquals(800, Double.parseDouble(row.get("column_tempsal").toString()), 0.001);
		click(screen, "btn_replace");
		assertEquals(800, Double.parseDouble(one(salarygr, null)), 0.001);
	}
}
