/*
 * Checks three rules of salary computation for unit T5R: income tax from a tax table saved through
 * the base-data service, item rounding set on the item screen, and refusal of a negative net
 * salary. The tax table, rounding and formulas are shared settings, so each test that changes them
 * puts them back in a finally block.
 */
package com.milatec.salary.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Container;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules salary computation rests on: the income tax of the tax table, rounding of items, negative items. */
public class SalaryRulesTest extends EditScreenFixture {
	@BeforeClass
	public static void unit() throws Exception {
		enterUnit("T5R");
	}

	/**
	 * Reads an item of a computed salary row as a double; a missing item fails with a
	 * NullPointerException from toString.
	 */
	private static double d(XMLData row, String item) {
		return Double.parseDouble(row.get(item).toString());
	}

	@Test
	public void incomeTaxIsTakenFromTheTaxTableAboveTheBaseAmount() throws Exception {
		List saved = ServiceFactory.getBaseDataService().getTaxData();
		try {
			// Each row is {level, lower limit, upper limit, rate in percent, deduction}, in the
			// order of the columns below, and every row is saved with a base amount of 3500.
			int[][] levels = { { 1, 0, 1500, 3, 0 }, { 2, 1500, 4500, 10, 105 }, { 3, 4500, 9000, 20, 555 } };
			List rows = new ArrayList();
			String[] columns = { "level_num", "lower_limit", "upper_limit", "tax_rate", "deduction" };
			for (int i = 0; i < levels.length; i++) {
				Map r = new HashMap();
				for (int c = 0; c < columns.length; c++)
					r.put(columns[c], String.valueOf(levels[i][c]));
				r.put("basemoney", "3500");
				rows.add(r);
			}
			ServiceFactory.getBaseDataService().saveTaxData(rows); // as 保存 on the tax-rate screen
			String taxed = addPerson("T5R", "TAX1", "1");
			XMLData row = enterSalary("T5R", taxed, items("8000", "0", "500"));
			// Worked: 8000 − 500 = 7500 taxable; 7500 − 3500 = 4000 falls in level 2 (1500 to
			// 4500), so tax is 4000 × 10% − 105 = 295 and net pay is 8000 − 500 − 295 = 7205.
			assertEquals(7500, d(row, "ynssde"), 0.001);
			assertEquals(4000 * 0.10 - 105, d(row, "ksds"), 0.001);
			assertEquals(8000 - 500 - 295, d(row, "sfgz"), 0.001);
			row = enterSalary("T5R", taxed, items("3000", "0", "0"));
			assertEquals("no tax below the base amount", 0, d(row, "ksds"), 0.001);
			// The person added with flag 0 pays no tax on the same 8000.
			String untaxed = addPerson("T5R", "TAX2", "0");
			assertEquals(0, d(enterSalary("T5R", untaxed, items("8000", "0", "500")), "ksds"), 0.001);
		} finally {
			// The tax table read at the start is saved back, each row without its last_ver, so
			// later tests see the original brackets.
			for (int i = 0; i < saved.size(); i++)
				((Map) saved.get(i)).remove("last_ver");
			ServiceFactory.getBaseDataService().saveTaxData(saved);
		}
	}

	/** Enables the items and sets their rounding ({field, precision, mode}, null for none) on the item screen. */
	private static void round(final String[][] items) throws Exception {
		// The item list is changed inside invokeAndWait on the Swing event thread, so the save
		// click only comes after every matching row holds its new values.
		Container screen = open("SalItemManage");
		final FTable list = (FTable) control(screen, "121003005");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				String[] ids = { "enabled", "gzxjd", "qsfs" };
				for (int i = 0; i < list.getData().size(); i++)
					for (int k = 0; k < items.length; k++)
						if (items[k][0].equals(((Map) list.getData().get(i)).get("field_name"))) {
							// A null precision turns the item off with "0"; otherwise it is
							// enabled with "1" and given the precision and mode, in the order of
							// the ids above.
							String[] values = { items[k][1] == null ? "0" : "1", items[k][1], items[k][2] };
							for (int c = 0; c < ids.length; c++)
								list.getModel().setValueAt(values[c], i, list.getColumnModelIndex(ids[c]) + 1);
						}
			}
		});
		click(screen, "btn_save");
	}

	@Test
	public void itemsAreRoundedAsTheirSalaryItemSays() throws Exception {
		// SALHOLD01 rounded half up to the jiao (precision 2, mode 1), SALHOLD02 cut down to the yuan (3, mode 3).
		round(new String[][] { { "SALHOLD01", "2", "1" }, { "SALHOLD02", "3", "3" } });
		try {
			List en = new ArrayList();
			en.add(unit("T5R"));
			Map type = new HashMap();
			type.put("chr_code", "001001");
			type.put("chr_name", "行政人员工资");
			List types = new ArrayList();
			types.add(type);
			ServiceFactory.getSalItemManageService().savaFormulaData(en, types, "SALHOLD01", "预留01", "JSDJGZ*0.0333",
					"JSDJGZ*0.0333", 4);
			ServiceFactory.getSalItemManageService().savaFormulaData(en, types, "SALHOLD02", "预留02", "JSDJGZ*0.0333",
					"JSDJGZ*0.0333", 5);
			XMLData row = enterSalary("T5R", addPerson("T5R", "RND1", "0"), items("1000", "0", "0"));
			// The expected values are 1000 × 0.0333 = 33.3, kept at precision 2, and the same 33.3
			// cut down to 33 at precision 3.
			assertEquals(33.3, d(row, "salhold01"), 0.001);
			assertEquals(33, d(row, "salhold02"), 0.001);
		} finally {
			// Rounding is switched off again even when an assertion above fails.
			round(new String[][] { { "SALHOLD01", null, null }, { "SALHOLD02", null, null } });
			formulas("T5R"); // saving a formula puts back the unit's SFGZ formula of the collection: the unit's own again
		}
	}

	@Test
	public void anAmountOfWholeFenIsNotRoundedUpToTheFen() throws Exception {
		// SALHOLD03 rounded up to the fen (precision 1, mode 2); a typed 12.34 needs no rounding.
		round(new String[][] { { "SALHOLD03", "1", "2" } });
		try {
			Map typed = items("1000", "0", "0");
			typed.put("salhold03", "12.34");
			XMLData row = enterSalary("T5R", addPerson("T5R", "RND2", "0"), typed);
			// 12.34 already has whole fen, so the test expects it to come back unchanged.
			assertEquals(12.34, d(row, "salhold03"), 0.001);
		} finally {
			round(new String[][] { { "SALHOLD03", null, null } });
		}
	}

	@Test
	public void aNegativeItemIsRefused() throws Exception {
		String perId = addPerson("T5R", "NEG1", "0");
		try {
			// 1000 − 1500 leaves a net salary of −500, which the save refuses with an AppException
			// whose message carries the negative-net-salary text; reaching fail means the row was
			// saved.
			enterSalary("T5R", perId, items("1000", "0", "1500"));
			fail("a negative net salary was saved");
		} catch (AppException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("实发工资为负数") >= 0);
		}
	}
}
