/*
 * Checks that a deduction account typed into the unit account screen's grid is stored against the
 * item KZFGJJ. The class setup gives that item dkfs 1 and collects it for unit XA1. The class
 * teardown clears dkfs again, so later classes see the item without it. One test selects the unit
 * a second time after typing and reads the account back from sal_dkdj and from the grid. The other
 * test moves the selection to the next row and checks the database.
 */
package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.table.FTable;

import java.awt.Container;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A unit's deduction account typed on the unit account screen before any bank is chosen. */
public class EnterpriseAccountTest extends EditScreenFixture {
	@BeforeClass
	public static void unit() throws Exception {
		enterUnit("XA1");
		platformUnit("XA1");
		setItem("KZFGJJ", "dkfs", "1");
		// the unit's items, 扣住房公积金 among them, collected by choosing it on the item collection screen
		Container collect = open("SalaryItemCollect");
		set(collect, "salary_type", "001001");
		set(collect, "en_code", "XA1");
	}

	@AfterClass
	public static void removeItem() {
		// dkfs is reset here, once all tests of the class have run, so that the value set in setup
		// does not carry over.
		dao().executeBySql("update sal_salitem_manager set dkfs = null where field_name = 'KZFGJJ'");
	}

	@Test
	public void keepsAnAccountTypedBeforeABankIsChosen() throws Exception {
		Container screen = open("EnterpriseAccount");
		selectUnit(screen, "XA1");
		final FTable accounts = table(screen);
		// All rows must fit on one page: the grid's data count has to equal the pager's total.
		assertEquals(accounts.getData().size(), ((FPageRoller) control(screen, "page_main")).getTotalRows());
		clickRow(accounts, 0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The model column is one past the column model index. The edit runs on the event
				// thread through invokeAndWait, so it is finished before the test goes on.
				accounts.getModel().setValueAt("6222000011", 0, accounts.getColumnModelIndex("dk_account") + 1);
			}
		});
		// The grid is fetched again through table(screen) after the unit is selected a second
		// time, and row 0 of that fresh grid is checked below.
		selectUnit(screen, "XA1");

		assertEquals("KZFGJJ", one("select dk_item_code from sal_dkdj where dk_account = '6222000011'", null));
		assertEquals("6222000011", ((Map) table(screen).getDataByIndex(0)).get("dk_account"));
	}

	@Test
	public void savesAnAccountWhenTheKeyboardMovesToTheNextUnit() throws Exception {
		enterUnit("XA12");
		Container screen = open("EnterpriseAccount");
		selectUnit(screen, "XA1");
		final FTable accounts = table(screen);
		// a row chosen by the arrow keys reports one selection event
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				accounts.setRowSelectionInterval(0, 0);
				accounts.getModel().setValueAt("6222000022", 0, accounts.getColumnModelIndex("dk_account") + 1);
				// Moving the selection from row 0 to row 1 is the only step after the edit, so the
				// stored account checked below comes from that move.
				accounts.setRowSelectionInterval(1, 1);
			}
		});

		assertEquals("KZFGJJ", one("select dk_item_code from sal_dkdj where dk_account = '6222000022'", null));
	}
}
