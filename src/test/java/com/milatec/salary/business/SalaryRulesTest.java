package com.milatec.salary.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.salary.util.ServiceFactory;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules salary computation rests on: the income tax of the tax table, rounding of items, negative items. */
public class SalaryRulesTest extends BusinessFixture {
	@BeforeClass
	public static void unit() throws Exception {
		enterUnit("T5R");
	}

	private static double d(XMLData row, String item) {
		return Double.parseDouble(row.get(item).toString());
	}

	@Test
	public void incomeTaxIsTakenFromTheTaxTableAboveTheBaseAmount() throws Exception {
		List saved = dao().findBySql("select * from sal_tax_rate", null);
		dao().executeBySql("delete from sal_tax_rate");
		try {
			int[][] levels = { { 1, 0, 1500, 3, 0 }, { 2, 1500, 4500, 10, 105 }, { 3, 4500, 9000, 20, 555 } };
			for (int i = 0; i < levels.length; i++)
				dao().executeBySql("insert into sal_tax_rate (level_num, lower_limit, upper_limit, tax_rate, deduction,"
						+ " basemoney) values (?, ?, ?, ?, ?, 3500)", new Object[] { new Integer(levels[i][0]),
						new Integer(levels[i][1]), new Integer(levels[i][2]), new Integer(levels[i][3]), new Integer(levels[i][4]) });
			String taxed = addPerson("T5R", "TAX1", "1");
			XMLData row = enterSalary("T5R", taxed, items("8000", "0", "500"));
			assertEquals(7500, d(row, "ynssde"), 0.001);
			assertEquals(4000 * 0.10 - 105, d(row, "ksds"), 0.001);
			assertEquals(8000 - 500 - 295, d(row, "sfgz"), 0.001);
			row = enterSalary("T5R", taxed, items("3000", "0", "0"));
			assertEquals("no tax below the base amount", 0, d(row, "ksds"), 0.001);
			String untaxed = addPerson("T5R", "TAX2", "0");
			assertEquals(0, d(enterSalary("T5R", untaxed, items("8000", "0", "500")), "ksds"), 0.001);
		} finally {
			dao().executeBySql("delete from sal_tax_rate");
			for (int i = 0; i < saved.size(); i++) {
				Map r = (Map) saved.get(i);
				dao().executeBySql("insert into sal_tax_rate (level_num, lower_limit, upper_limit, tax_rate, deduction,"
						+ " basemoney, last_ver) values (?, ?, ?, ?, ?, ?, ?)", new Object[] { r.get("level_num"),
						r.get("lower_limit"), r.get("upper_limit"), r.get("tax_rate"), r.get("deduction"), r.get("basemoney"),
						r.get("last_ver") });
			}
		}
	}

	@Test
	public void itemsAreRoundedAsTheirSalaryItemSays() throws Exception {
		// SALHOLD01 rounded half up to the jiao (precision 2, mode 1), SALHOLD02 cut down to the yuan (3, mode 3).
		dao().executeBySql("update sal_salitem_manager set enabled = 1, gzxjd = 2, qsfs = 1 where field_name = 'SALHOLD01'");
		dao().executeBySql("update sal_salitem_manager set enabled = 1, gzxjd = 3, qsfs = 3 where field_name = 'SALHOLD02'");
		try {
			ServiceFactory.getSalaryManageService().refreshPrecionData();
			dao().executeBySql("insert into sal_formula (en_code, saltype_code, salitem_code, salitem_name, formula_code,"
					+ " compute_order) values ('T5R', '001001', 'SALHOLD01', '津贴', 'JSDJGZ*0.0333', 4),"
					+ " ('T5R', '001001', 'SALHOLD02', '补贴', 'JSDJGZ*0.0333', 5)");
			XMLData row = enterSalary("T5R", addPerson("T5R", "RND1", "0"), items("1000", "0", "0"));
			assertEquals(33.3, d(row, "salhold01"), 0.001);
			assertEquals(33, d(row, "salhold02"), 0.001);
		} finally {
			dao().executeBySql("update sal_salitem_manager set enabled = 0, gzxjd = null, qsfs = null"
					+ " where field_name in ('SALHOLD01', 'SALHOLD02')");
		}
	}

	@Test
	public void aNegativeItemIsRefused() throws Exception {
		String perId = addPerson("T5R", "NEG1", "0");
		try {
			enterSalary("T5R", perId, items("1000", "0", "1500"));
			fail("a negative net salary was saved");
		} catch (AppException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("实发工资为负数") >= 0);
		}
	}
}
