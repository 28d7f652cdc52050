/*
 * Checks the post screen opened with type DUTY. The add dialog proposes a code; the test names the
 * post, sets its standard to 2300 and saves. It then expects exactly one sal_possalgr row with
 * that code, at level 1, with money 2300 and enabled, and expects the name to be listed on a newly
 * opened screen.
 */
package com.milatec.salary.basedata.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.table.FTable;
import com.milatec.salary.basedata.ui.second.DutySalaryMainAdd;
import com.milatec.salary.edit.ui.EditScreenFixture;

import java.awt.Container;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

import org.junit.Test;

/** The post screen (type DUTY): a post added through its add dialog is saved in sal_possalgr and listed. */
public class DutySalaryMainTest extends EditScreenFixture {
	@Test
	public void aPostAddedInTheDialogIsSavedAndListed() throws Exception {
		Container screen = open("DutySalaryMain DUTY");
		JDialog add = clickForDialog(screen, "btn_add", DutySalaryMainAdd.class);
		// The proposed code is read before saving, so the saved row can be checked against it.
		String code = (String) ((AbstractDataField) control(add, "text_code")).getValue();
		set(add, "text_name", "界面科长T8");
		set(add, "text_standard", "2300");
		click(add, "btn_save");
		idle();

		List rows = dao().findBySql("select chr_code, level_num, money, enabled from sal_possalgr where chr_name = ?",
				new Object[] { "界面科长T8" });
		assertEquals(1, rows.size());
		Map row = (Map) rows.get(0);
		assertEquals(code, row.get("chr_code"));
		assertEquals("1", row.get("level_num").toString());
		assertEquals(2300.0, Double.parseDouble(row.get("money").toString()), 0.001);
		assertEquals("1", row.get("enabled").toString());

		// The screen is opened again so that table_duty is reloaded from the database, instead of
		// relying on the dialog to update it.
		screen = open("DutySalaryMain DUTY");
		assertTrue(column(((FTable) control(screen, "table_duty")).getData(), "chr_name").contains("界面科长T8"));
	}
}
