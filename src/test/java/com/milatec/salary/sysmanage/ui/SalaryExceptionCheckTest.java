/*
 * Tests the salary exception-check screen. Salaries are entered for one unit through the fixture,
 * a limit is typed into text_yfx and btn_check is pressed. The rows of table_main that belong to
 * that unit are then gathered and compared. The second test sets the pager to one row a page
 * before checking, then jumps to each page in turn and gathers the table's rows after every jump.
 */
package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.EditScreenFixture;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** 检查 lists the salaries whose 应发 is above the limit typed (or below 0, which the salary form refuses). */
public class SalaryExceptionCheckTest extends EditScreenFixture {
	@Test
	public void salariesOutsideTheLimitAreListed() throws Exception {
		enterUnit("E38C");
		// With the limit of 10000 set below, 30000 (E38C01) and 12000 (E38C02) are above it and
		// 5000 (E38C00) is not, which is what the assertion expects.
		String[] pay = { "5000", "30000", "12000" };
		for (int i = 0; i < pay.length; i++)
			enterSalary("E38C", addPerson("E38C", "E38C0" + i, "0"), items(pay[i], "0", "0"));

		Container screen = open("SalaryExceptionCheck");
		set(screen, "text_yfx", "10000");
		click(screen, "btn_check");
		List listed = new ArrayList();
		List rows = ((FTable) control(screen, "table_main")).getData();
		// Rows of other units are skipped, so salaries already in the shared database that also
		// exceed the limit cannot change the result.
		for (int i = 0; i < rows.size(); i++)
			if ("E38C".equals(((Map) rows.get(i)).get("en_code")))
				listed.add(((Map) rows.get(i)).get("chr_name") + " " + ((Map) rows.get(i)).get("en_name"));
		// The list is sorted because the table's row order is not part of what is checked.
		java.util.Collections.sort(listed);
		assertEquals("[人员E38C01 单位E38C, 人员E38C02 单位E38C]", listed.toString());
	}

	/** Each page of the pager lists only its own rows: one a page, the unit's two salaries each on one page. */
	@Test
	public void eachPageListsOnlyItsRows() throws Exception {
		enterUnit("E38P");
		String[] pay = { "40000", "50000" };
		for (int i = 0; i < pay.length; i++)
			enterSalary("E38P", addPerson("E38P", "E38P0" + i, "0"), items(pay[i], "0", "0"));

		Container screen = open("SalaryExceptionCheck");
		final FPageRoller roller = (FPageRoller) control(screen, "page_roller");
		// The page size is set on the event thread before btn_check, so the query is paged one row
		// at a time.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				roller.setPageRows(1);
			}
		});
		set(screen, "text_yfx", "30000");
		click(screen, "btn_check");
		final FTable table = (FTable) control(screen, "table_main");
		final List listed = new ArrayList();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int page = 1; page <= roller.getTotalRows(); page++) {
					roller.onJump(page);
					List rows = table.getData();
					for (int i = 0; i < rows.size(); i++)
						if ("E38P".equals(((Map) rows.get(i)).get("en_code")))
							listed.add(((Map) rows.get(i)).get("chr_name"));
				}
			}
		});
		java.util.Collections.sort(listed);
		// Both salaries (40000 and 50000) exceed 30000. If a page repeated another page's row, a
		// name would appear twice and the list would not match.
		assertEquals("[人员E38P00, 人员E38P01]", listed.toString());
	}
}
