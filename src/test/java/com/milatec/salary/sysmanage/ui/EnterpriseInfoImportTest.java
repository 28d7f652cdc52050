/*
 * Drives the units' staffing screen three ways. Each of two enabled units is chosen in the tree,
 * and its single row is modified through the EnterpriseInput dialog. A selection of two rows must
 * not open that dialog. An Excel row, under the old code given in 编码对照, must set the unit's xzbzs.
 * Dialogs are found through clickForDialog or among the showing windows, and the import is awaited
 * by polling.
 */
package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.sysmanage.ui.second.EnterpriseInfoImportDetail;
import com.milatec.salary.util.commonui.EnterpriseInput;

import java.awt.Container;
import java.awt.Window;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The units' staffing: a unit chosen in the tree lists its row, which 修改 saves; 导入 of an Excel file. */
public class EnterpriseInfoImportTest extends EditScreenFixture {
	@Test
	public void aUnitChosenListsItsRowWhichIsModified() throws Exception {
		String[] units = { "T24A", "T24B" };
		for (int i = 0; i < units.length; i++)
			enableUnit(units[i], month());
		for (int i = 0; i < units.length; i++) {
			// A fresh screen for each unit, so each pass sees only the chosen unit's row; the
			// values 10 and 11 tell the two saves apart.
			Container screen = open("EnterpriseInfoImport");
			selectUnit(screen, units[i]);
			FTable list = table(screen);
			assertEquals(1, list.getRowCount());
			assertEquals(units[i], ((Map) list.getDataByIndex(0)).get("en_code"));
			clickRow(list, 0);
			JDialog input = clickForDialog(screen, "btn_modify", EnterpriseInput.class);
			set(input, "xzbzs", String.valueOf(10 + i));
			clickAndClose(input, "btn_ok");
			assertEquals(String.valueOf(10 + i), one("select xzbzs from sal_enterprise where en_code = ?",
					new Object[] { units[i] }));
		}
	}

	@Test
	public void modifyRefusesSeveralRows() throws Exception {
		String[] units = { "T24C", "T24D" };
		for (int i = 0; i < units.length; i++)
			enableUnit(units[i], month());
		Container screen = open("EnterpriseInfoImport");
		final JTable grid = grid(table(screen));
		// Both rows are selected on the event thread, as Swing expects for changes to a table's
		// selection.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				grid.setRowSelectionInterval(0, 1);
			}
		});
		press(screen, "btn_modify");
		// The fixed sleep and idle give the button's handler time to open a dialog before the
		// windows are scanned.
		Thread.sleep(500);
		idle();
		Window[] w = Window.getWindows();
		JDialog input = null;
		// Any showing EnterpriseInput counts; it is disposed before the assert so a failure leaves
		// no dialog open for later tests.
		for (int k = 0; k < w.length; k++)
			if (w[k] instanceof EnterpriseInput && w[k].isShowing())
				input = (JDialog) w[k];
		if (input != null)
			input.dispose();
		assertNull("修改 opened the first of the two rows chosen", input);
	}

	/** 导入 of an Excel file: a unit's row, under its old code of 编码对照, sets the unit's item mapped to a column (its
	 * last cell left empty). */
	@Test
	public void anImportedRowSetsTheUnitsItem() throws Exception {
		enableUnit("T24E", month());
		contrast(open("InfoImport"), new String[] { "T24E" });
		JDialog d = clickForDialog(open("EnterpriseInfoImport"), "btn_import", EnterpriseInfoImportDetail.class);
		press(d, "btn_look");
		// Two empty rows, then the header and one data row; OT24E is the old code given to T24E by
		// contrast, and the 联系人 cell is left out.
		choose(xls(new String[][] { {}, {}, { "单位编码", "行政编制数", "联系人" }, { "OT24E", "7" } }));
		final FTable columns = (FTable) control(d, "table_main");
		// Waits for the three header columns to be listed before mapping them.
		for (int i = 0; i < 200 && columns.getData().size() < 3; i++)
			Thread.sleep(50);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				String[] fields = { "en_code", "xzbzs", "lxr" };
				// Each column gets its field as localData and is ticked in the table's first
				// column, all on the event thread.
				for (int i = 0; i < fields.length; i++) {
					((Map) columns.getData().get(i)).put("localData", fields[i]);
					columns.getModel().setValueAt(Boolean.TRUE, i, 0);
				}
			}
		});
		click(d, "btn_ok");
		String xzbzs = "select xzbzs from sal_enterprise where en_code = 'T24E'";
		for (int i = 0; i < 200 && !"7".equals(one(xzbzs, null)); i++)
			Thread.sleep(50); // the import runs on its own thread
		d.dispose();
		assertEquals("7", one(xzbzs, null));
	}
}
