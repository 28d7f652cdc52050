/*
 * Collects the 001001 items for unit F51, which has two persons, and opens the full-screen editor
 * of the salary screen. It checks that an edited JSDJGZ reaches yfx in sal_salary, first when
 * another row is clicked and then when 计算 is pressed.
 */
package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.CommonFullSrcEdit;

import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Salaries changed in the full-screen list of the salary screen (全屏): saved on moving to another row, and by 计算. */
public class SalaryFullScreenTest extends EditScreenFixture {
	@BeforeClass
	public static void unit() throws Exception {
		enterUnit("F51");
		platformUnit("F51");
		ServiceFactory.getSalItemManageService().getCollectSalItem(" and a.en_code = 'F51' and a.saltype_code = '001001'",
				"F51", "单位F51", "001001", "行政人员工资");
		addPerson("F51", "F5101", "0");
		addPerson("F51", "F5102", "0");
	}

	@Test
	public void savesAChangedRowOnMovingOnAndOnComputing() throws Exception {
		Container screen = open("SalaryInfoMain sal");
		selectUnit(screen, "F51");
		set(screen, "assist_saltype", "001001");
		press(screen, "btn_edit");
		JDialog full = dialog(CommonFullSrcEdit.class);
		FTable list = table(full);
		int first = row(list, "chr_code", "F5101");
		int second = row(list, "chr_code", "F5102");

		clickRow(list, first);
		edit(list, first, "jsdjgz", "2800");
		// Clicking the second row is what stores the first row's 2800, read back as its yfx.
		clickRow(list, second);
		assertEquals(2800, Double.parseDouble(yfx("F5101")), 0.001);

		edit(list, second, "jsdjgz", "2900");
		// No row move follows the second row's 2900, so only 计算 can have saved it.
		clickAndClose(full, "btn_compute");
		assertEquals(2900, Double.parseDouble(yfx("F5102")), 0.001);
	}

	private static String yfx(String personCode) {
		return one("select sal.yfx from sal_salary sal, sal_person per where per.chr_id = sal.per_id and per.chr_code = ?",
				new Object[] { personCode });
	}

	private static void edit(final FTable list, final int row, final String column, final Object value) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The model column sits one past getColumnModelIndex. The write is done on the
				// event thread through invokeAndWait.
				list.getModel().setValueAt(value, row, 1 + list.getColumnModelIndex(column));
			}
		});
	}
}
