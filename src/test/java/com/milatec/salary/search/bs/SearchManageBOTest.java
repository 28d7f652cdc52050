/*
 * Calls the search service directly, without screens, against SearchFixture's unit 908. It has two
 * persons in the open month 3 and two in the month 2 history, with yfx 5000, 3000, 4800 and 2000.
 * The counts, pages, totals and group markers expected below all follow from those four rows.
 */
package com.milatec.salary.search.bs;

import static org.junit.Assert.assertEquals;

import com.milatec.salary.SalaryTestBase;
import com.milatec.salary.search.SearchFixture;
import com.milatec.salary.search.ibs.ISearchManage;
import com.milatec.salary.util.ServiceFactory;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The searches over the month and the histories, through sal.SearchManageService (unit 908 of SearchFixture). */
public class SearchManageBOTest extends SalaryTestBase {
	private final ISearchManage search = ServiceFactory.getSearchManageService();

	@Before
	public void load() {
		SearchFixture.load();
	}

	/** The numbers of a column as plain text without trailing zeros. */
	private static List numbers(List rows, String key) {
		List result = column(rows, key);
		// Makes the values compare as text whatever their scale: 14800 turns into 1.48E+4 under
		// stripTrailingZeros, then into "14800" under toPlainString.
		for (int i = 0; i < result.size(); i++)
			result.set(i, new BigDecimal(result.get(i).toString()).stripTrailingZeros().toPlainString());
		return result;
	}

	/**
	 * Indexed by format flag, so SCREENS[5] and SCREENS[8] are the screens of the flags 5 and 8
	 * used below.
	 */
	private static final String[] SCREENS = { null, null, null, null, null, "EnPersonSalaryInfoSearch", null, null,
			"GeneralSearch" };

	/** The formats deleted as the dialog's 删除 does: the search screens' tests take the first format of their screen. */
	@After
	public void dropFormats() throws Exception {
		// Name, flag and screen must match those the tests pass to SearchFixture.format, or the
		// saved format is left behind.
		ServiceFactory.getFormatSetManageService().delFormat("T7工资", 5, "1", SCREENS[5]);
		ServiceFactory.getFormatSetManageService().delFormat("T7综合", 8, "1", SCREENS[8]);
	}

	@Test
	public void aUnitAndItsPersonsAreLookedUpByCode() {
		assertEquals(Arrays.asList(new Object[] { "八号单位" }), column(search.getEnListByEncode("908"), "en_name"));
		// Only the open month's persons are listed: 908003 is in the month 2 history alone.
		assertEquals(Arrays.asList(new Object[] { "908001", "908002" }), column(search.getPersonListByEncode("908"), "chr_code"));
	}

	@Test
	public void personInfoIsSearchedOverTheMonthAndTheHistoryInPages() {
		String columns = "per.chr_code,per.chr_name,per.month";
		// Four rows: month 3 has 908001 and 908002, and the month 2 history has 908001 and 908003.
		assertEquals(4, search.getListCountByCondition(columns, SearchFixture.WHERE, 4));
		List page1 = search.getEnPeronSalaryInfoByCondition(columns, SearchFixture.WHERE, "order by chr_code, month", 1, 3, 4);
		assertEquals(Arrays.asList(new Object[] { "908001", "908001", "908002" }), column(page1, "chr_code"));
		List page2 = search.getEnPeronSalaryInfoByCondition(columns, SearchFixture.WHERE, "order by chr_code, month", 2, 3, 4);
		assertEquals(Arrays.asList(new Object[] { "王五" }), column(page2, "chr_name"));
	}

	@Test
	public void salariesAreSearchedWithAFormatWhoseIdColumnsAreLeftOut() throws Exception {
		SearchFixture.format("T7工资", 5, SCREENS[5], new Object[][] { { "CHR_NAME", "姓名", 3, 1, 0, "string" }, { "PER_ID", "人员ID", 3, 0, 0, "string" },
				{ "YFX", "应发项", 4, 0, 0, "decimal" } });
		List titles = search.getEnPersonSalaryQueryTitle("T7工资", 5, "1");
		// PER_ID was saved in the format but is not among the titles, and each title keeps the
		// alias per. or sal. of its table.
		assertEquals(Arrays.asList(new Object[] { "per.chr_name", "sal.yfx" }), column(titles, "item_itemsql"));

		String where = SearchFixture.WHERE + SearchFixture.SALARY;
		assertEquals(4, search.getListCountByCondition("per.chr_name,sal.yfx", where, 5));
		List rows = search.getEnPeronSalaryInfoByCondition("per.chr_name,sal.yfx", where, "order by yfx desc", 1, 20, 5);
		assertEquals(Arrays.asList(new Object[] { "张三", "张三", "李四", "王五" }), column(rows, "chr_name"));
	}

	@Test
	public void taxIsListedPerUnitAndMonthWithItsPersonsAndATotal() {
		String where = "where 1=1 and per.year=2026 and per.month in (2, 3)" + SearchFixture.SALARY
				+ " and sal.en_code in ('908') and per.inout_flag=0 and per.gostop_flag=0 and per.logout_flag=0 ";
		assertEquals(6, search.getListCountByCondition("", where, 20));
		List total = search.getPerTaxTotalInfoByCondition(where);
		// These are totals over both months: yfx 5000 + 3000 + 4800 + 2000 = 14800, and ksds 45 +
		// 39 = 84.
		assertEquals(Arrays.asList(new Object[] { "14800" }), numbers(total, "yfx"));
		assertEquals(Arrays.asList(new Object[] { "84" }), numbers(total, "ksds"));
		List rows = search.gerPerTaxInfoByCondition(where, 1, 20);
		assertEquals(6, rows.size());
		// Each month comes as a row with no chr_code that carries that month's tax, above its
		// persons: month 2 with 39, then month 3 with 45.
		assertEquals(Arrays.asList(new Object[] { null, "908001", "908003", null, "908001", "908002" }), column(rows, "chr_code"));
		assertEquals(Arrays.asList(new Object[] { "39", "39", "0", "45", "45", "0" }), numbers(rows, "ksds"));
	}

	@Test
	public void theGeneralSearchSumsEachUnitAboveItsRows() throws Exception {
		SearchFixture.format("T7综合", 8, SCREENS[8], new Object[][] { { "EN_CODE", "单位编码", 2, 1, 1, "string" }, { "CHR_NAME", "姓名", 3, 0, 0, "string" },
				{ "YFX", "应发项", 4, 0, 0, "decimal" } });
		List columns = search.getGeneralQueryTitle("T7综合", 8, "1");
		assertEquals(Arrays.asList(new Object[] { "en_code", "chr_name", "yfx" }), column(columns, "item_title"));
		String where = SearchFixture.WHERE + SearchFixture.SALARY;
		String all = "en.en_code,per.chr_name,sal.yfx";
		List groups = Arrays.asList(new Object[] { "en.en_code" });
		// The single total is wrapped in a list so numbers can read its yfx as a one-row column.
		assertEquals(Arrays.asList(new Object[] { "14800" }),
				numbers(Arrays.asList(new Object[] { search.getGeneralCountByCondition("sal.yfx,", where) }), "yfx"));
		// Five rows: the four persons plus one group row for the unit.
		assertEquals("5", search.getGeneralTotalPageCount(all, where, " order by EN_CODE asc", groups, columns).get("totalcount"));
		List rows = search.getGeneralAllDataByCondition(all, where, " order by EN_CODE asc", groups, 1, 20, columns);
		assertEquals(5, rows.size());
		// The group row, marked 0, comes first and holds the unit's yfx sum, 14800.
		assertEquals(Arrays.asList(new Object[] { "0", "1", "1", "1", "1" }), column(rows, "group1"));
		assertEquals("14800", numbers(rows, "yfx").get(0));
	}

	/** A search grouped by the person's name, its first column: each person's row above their months. */
	@Test
	public void aSearchMayBeGroupedByThePersonsName() throws Exception {
		SearchFixture.format("T7综合", 8, SCREENS[8], new Object[][] { { "CHR_NAME", "姓名", 3, 1, 1, "string" }, { "YFX", "应发项", 4, 0, 0, "decimal" } });
		List columns = search.getGeneralQueryTitle("T7综合", 8, "1");
		String where = SearchFixture.WHERE + SearchFixture.SALARY;
		List groups = Arrays.asList(new Object[] { "per.chr_name" });
		// Seven rows: three name groups, one each for 张三, 李四 and 王五, plus the four persons.
		assertEquals("7", search.getGeneralTotalPageCount("per.chr_name,sal.yfx", where, " order by CHR_NAME asc", groups, columns).get("totalcount"));
		List rows = search.getGeneralAllDataByCondition("per.chr_name,sal.yfx", where, " order by CHR_NAME asc", groups, 1, 20, columns);
		// The group of two rows is 张三's, the only name with two months.
		assertEquals(Arrays.asList(new Object[] { "0", "1", "1", "0", "1", "0", "1" }), column(rows, "group1"));
	}
}
