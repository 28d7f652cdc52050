/*
 * Tests the tax-rate screen, opened by its class name. Brackets saved by saveBrackets are expected
 * to show up on the screen. Deleting a bracket and saving renumbers the rest. 增加 selects the new
 * last row when no row is selected, and a rate outside 1 to 100 adds no bracket. Each check
 * reopens the screen so that it reads what was saved.
 */
package com.milatec.salary.basedata.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.EditScreenFixture;

import java.awt.Container;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The tax-rate screen opened from the shell's menu, as a user works it (message boxes answer 1); the brackets saved
 * are removed after the class, as they would tax other classes' salaries. */
public class TaxRateMainTest extends EditScreenFixture {
	private static final String SCREEN = "com.milatec.salary.basedata.ui.TaxRateMain";

	@Test
	public void addsSavesDeletesBracketsOnTheDatabase() throws Exception {
		// Each int row gives lower limit, upper limit and rate first, as the asserts read them:
		// the second bracket starts at 1500 with rate 10.
		saveBrackets(3500, new int[][] { { 0, 1500, 3, 0 }, { 1500, 4500, 10, 105 } });
		Container screen = open(SCREEN);
		List data = ((FTable) control(screen, "table_tax")).getData();
		assertEquals(2, data.size());
		assertEquals("3500", ((FIntegerField) control(screen, "tax_basemoney")).getValue().toString());
		assertEquals("10", ((Map) data.get(1)).get("tax_rate").toString());

		((FTable) control(screen, "table_tax")).setRowSelectionInterval(0, 0);
		click(screen, "btn_delete");
		click(screen, "btn_save");
		// Reopened after 保存. The bracket 1500 to 4500 remains and now has level_num 1.
		data = ((FTable) control(open(SCREEN), "table_tax")).getData();
		assertEquals(1, data.size());
		assertEquals("1", ((Map) data.get(0)).get("level_num").toString());
		assertEquals("1500", ((Map) data.get(0)).get("lower_limit").toString());
	}

	@Test
	public void addWithNoRowSelectedSelectsTheNewLastRow() throws Exception {
		Container screen = open(SCREEN);
		FTable table = (FTable) control(screen, "table_tax");
		click(screen, "btn_add");
		grid(table).clearSelection();
		click(screen, "btn_add");
		// The selected model index must be the last row of the data.
		assertEquals(table.getData().size() - 1, table.getSelectedRowModelIndex());
	}

	@Test
	public void aRateOutsideOneToHundredIsNotSaved() throws Exception {
		int before = ((FTable) control(open(SCREEN), "table_tax")).getData().size();
		// A rate of 0 lies outside 1 to 100, so the bracket count after the attempt must equal the
		// count before it.
		saveBrackets(3500, new int[][] { { 9000, 35000, 0, 0 } });
		assertEquals(before, ((FTable) control(open(SCREEN), "table_tax")).getData().size());
	}
}
