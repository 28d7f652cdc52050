/*
 * Tests the seniority allowance standard 工龄津贴标准 through the MultiDMMain screen and through person
 * entry. addRows types rows into the screen and saves them. The first test reopens the screen to
 * check what was kept, deletes a row, and compares the export with the list. The person tests
 * switch SAL_STANDARDWAGE on in both sys_userpara and the session's parameter map, and switch it
 * back in finally blocks. The class teardown drops ITEM and detaches it from any standard, because
 * entersPersonsWithTheStandardWageOfTheirSeniority ties it to one.
 */
package com.milatec.salary.basedata.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.edit.ui.EditScreenFixture;

import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.AfterClass;
import org.junit.Test;

/**
 * The shipped salary standard (工龄津贴标准 over 工龄): its rows kept on MultiDMMain, and persons entered on the person
 * screen with the standard wage switched on (SAL_STANDARDWAGE 1), whose item tied to the standard takes its money.
 */
public class SalaryStandardTest extends EditScreenFixture {
	/**
	 * The salary item that entersPersonsWithTheStandardWageOfTheirSeniority names, ties to the
	 * standard and collects for unit SW1; its salary column is read as salhold139.
	 */
	private static final String ITEM = "SALHOLD139";

	@AfterClass
	public static void items() {
		dropItems(new String[] { ITEM });
		// Clearing bzlb and std_id leaves no item tied to the standard once the class is done.
		dao().executeBySql("update sal_salitem_manager set bzlb = null, std_id = null where field_name = ?",
				new Object[] { ITEM });
	}

	private static String std() {
		// The standard is found by its name, so every lookup gets the same chr_id that the combo
		// box and bzlb hold.
		return one("select chr_id from sal_salstd_manager where std_name = '工龄津贴标准'", null);
	}

	/** The standard's rows listed on MultiDMMain as 工龄|金额. */
	private static List rows(FTable table) {
		List rows = new ArrayList();
		for (int i = 0; i < table.getData().size(); i++) {
			Map row = (Map) table.getData().get(i);
			// Money is parsed as a double, so 50 reads as "5|50.0" however the screen holds it;
			// the export loop formats its cells the same way so both lists compare.
			rows.add(row.get("perfield1") + "|" + Double.parseDouble(row.get("money").toString()));
		}
		return rows;
	}

	/** Adds a row per {工龄, 金额} on MultiDMMain (增加, typed into the blank row) and saves them (保存). */
	private static Container addRows(final String[][] values) throws Exception {
		Container screen = open("MultiDMMain");
		final FTable table = (FTable) control(screen, "table_std");
		// Each 增加 is expected to add one blank row whose money is still null, which the fill below
		// finds.
		for (int i = 0; i < values.length; i++)
			click(screen, "btn_add");
		// invokeAndWait edits the model on the event thread and returns only after it is done, so
		// 保存 sees the typed values.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// k counts only the blank rows filled, matching them to values in order. For
				// example, with three saved rows and two added, rows 3 and 4 take {5,50} and
				// {15,150}. The model column is one past getColumnModelIndex.
				for (int i = 0, k = 0; i < table.getData().size(); i++)
					if (((Map) table.getData().get(i)).get("money") == null) {
						table.getModel().setValueAt(values[k][0], i, table.getColumnModelIndex("perfield1") + 1);
						table.getModel().setValueAt(values[k++][1], i, table.getColumnModelIndex("money") + 1);
					}
			}
		});
		assertTrue(clickForMessages(screen, "btn_save").contains("保存成功！"));
		return screen;
	}

	@Test
	public void keepsDeletesAndExportsTheRowsOfTheShippedStandard() throws Exception {
		Container screen = open("MultiDMMain");
		FComboBox standards = (FComboBox) control(screen, "combo_stdname");
		assertEquals(std(), standards.getValue());
		assertEquals("工龄津贴标准", standards.getRefModel().getNameByValue(std()));
		assertEquals("工龄", ((FTable) control(screen, "table_std")).getColumnById("perfield1").getTitle());
		addRows(new String[][] { { "5", "50" }, { "15", "150" } });

		// Reopened so the list comes from what was saved, not from the earlier screen's memory.
		screen = open("MultiDMMain");
		final FTable table = (FTable) control(screen, "table_std");
		assertTrue(rows(table).toString(), rows(table).contains("5|50.0") && rows(table).contains("15|150.0"));
		// rows keeps the table's data order, so this index is also the row to select.
		final int five = rows(table).indexOf("5|50.0");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				table.setRowSelectionInterval(five, five);
			}
		});
		click(screen, "btn_delete");
		assertTrue(clickForMessages(screen, "btn_save").contains("保存成功！"));

		screen = open("MultiDMMain");
		List kept = rows((FTable) control(screen, "table_std"));
		assertTrue(kept.toString(), !kept.contains("5|50.0") && kept.contains("15|150.0"));
		File f = File.createTempFile("standard", ".xls");
		// The property is set only around the click, so the file the test reads afterwards is this
		// temp file, and later exports are not redirected.
		System.setProperty("salary.exportFile", f.getPath());
		try {
			click(screen, "btn_export");
		} finally {
			System.clearProperty("salary.exportFile");
		}
		FileInputStream in = new FileInputStream(f);
		List exported = new ArrayList();
		try {
			HSSFSheet sheet = new HSSFWorkbook(in).getSheetAt(0);
			assertEquals("工龄", sheet.getRow(0).getCell(0).toString());
			// Row 0 holds the column titles, so data rows start at 1; cell 0 is 工龄 and cell 1 is
			// the money.
			for (int r = 1; r <= sheet.getLastRowNum(); r++)
				exported.add(sheet.getRow(r).getCell(0) + "|" + Double.parseDouble(sheet.getRow(r).getCell(1).toString()));
		} finally {
			in.close();
		}
		// Equal lists mean the export has the same rows in the same order as the reopened screen.
		assertEquals(kept, exported);
	}

	@Test
	public void entersPersonsWithTheStandardWageOfTheirSeniority() throws Exception {
		// parseInt and valueOf drop a leading zero from the business month, e.g. "03" becomes "3".
		enableUnit("SW1", String.valueOf(Integer.parseInt(month())));
		addRows(new String[][] { { "10", "300" }, { "20", "500" } });
		// the item named, an earning, tied to the standard on the item screen, and collected for the unit
		nameItems(new String[][] { { ITEM, "工龄津贴", "1" } });
		// bzlb set to the standard's chr_id ties the item to 工龄津贴标准.
		setItem(ITEM, "bzlb", std());
		collect("SW1", new String[] { ITEM });

		// the setting that no screen writes
		dao().executeBySql("update sys_userpara set chr_value = '1' where chr_code = 'SAL_STANDARDWAGE'");
		// Both the stored parameter and the session's copy are set, and the finally block resets
		// both to 0, so a failure cannot leave the setting on for later tests.
		SessionUtil.getParaMap().put("SAL_STANDARDWAGE", "1");
		try {
			// The gl column gives seniorities 10 and 20, which match the rows added above; the
			// returned text carries the entry's messages.
			String said = enterPersons("SW1", new String[] { "chr_name", "ic_id", "gl", "is_tax", "salnature_id", "saltype_id" },
					new Object[][] { { "人员SW1", "110101198001010001", new Integer(10), "0", "001", "001001" },
							{ "人员SW2", "110101198001010002", new Integer(20), "0", "001", "001001" } });
			assertTrue(said, said.indexOf("失败") < 0);
		} finally {
			dao().executeBySql("update sys_userpara set chr_value = '0' where chr_code = 'SAL_STANDARDWAGE'");
			SessionUtil.getParaMap().put("SAL_STANDARDWAGE", "0");
		}

		// Rows are aggregated in order of gl. "10:300/300/300" means the person with 10 years got
		// 300 in the item, and yfx and sfgz both equal that money.
		assertEquals("10:300/300/300,20:500/500/500", one("select listagg(p.gl || ':' || s.salhold139 || '/' || s.yfx || '/'"
				+ " || s.sfgz, ',') within group (order by p.gl) from sal_person p, sal_salary s where s.per_id = p.chr_id"
				+ " and p.en_code = 'SW1'", null));
	}

	@Test
	public void entersAPersonWithTheStandardWageOnAndNoItemTiedToAStandard() throws Exception {
		enableUnit("SW2", String.valueOf(Integer.parseInt(month())));
		setItem(ITEM, "bzlb", null); // no item tied to a standard, as shipped
		// A count of zero confirms that no item has a positive bzlb before persons are entered.
		assertEquals("0", one("select count(1) from sal_salitem_manager where bzlb > 0", null));
		dao().executeBySql("update sys_userpara set chr_value = '1' where chr_code = 'SAL_STANDARDWAGE'");
		SessionUtil.getParaMap().put("SAL_STANDARDWAGE", "1");
		try {
			String said = enterPersons("SW2", new String[] { "chr_name", "ic_id", "is_tax", "salnature_id", "saltype_id" },
					new Object[][] { { "人员SW3", "110101198001010003", "0", "001", "001001" } });
			assertTrue(said, said.indexOf("失败") < 0);
		} finally {
			dao().executeBySql("update sys_userpara set chr_value = '0' where chr_code = 'SAL_STANDARDWAGE'");
			SessionUtil.getParaMap().put("SAL_STANDARDWAGE", "0");
		}
		// One salary row for SW2 shows the person was entered even with no standard item.
		assertEquals("1", one("select count(1) from sal_salary where en_code = 'SW2'", null));
	}
}
