/*
 * Calls the base data service directly, with no screens: dictionary getters, tax brackets, post,
 * title and grade standards, standards over person items, and enabling units for unified payment.
 * Test rows are built as Maps keyed by column name, handed to the service's add and save methods,
 * and read back through its getters or raw SQL via dao(). The tests that change shared setup, tax
 * brackets and person items, put it back in finally. Other rows stay under T7 ids and the 70x and
 * 907 codes.
 */
package com.milatec.salary.basedata.bs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milatec.pf.util.XMLData;
import com.milatec.salary.SalaryTestBase;
import com.milatec.salary.basedata.ibs.IBaseData;
import com.milatec.salary.sysmanage.ibs.IPerItemManage;
import com.milatec.salary.util.ServiceFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The base dictionaries and the duty salary standards, kept through sal.baseDataService. */
public class BaseDataBOTest extends SalaryTestBase {
	/**
	 * Taken from ServiceFactory once per test instance; every call in this class goes through it.
	 */
	private final IBaseData base = ServiceFactory.getBaseDataService();

	/**
	 * Builds one standard row: level and leaf are stored as strings, enabled is always 1, and an
	 * empty parent marks a top-level row.
	 */
	private static Map row(String id, String code, String name, int level, int leaf, String parent, String money) {
		Map m = new HashMap();
		m.put("chr_id", id);
		m.put("chr_code", code);
		m.put("chr_name", name);
		m.put("level_num", String.valueOf(level));
		m.put("is_leaf", String.valueOf(leaf));
		m.put("enabled", "1");
		m.put("parent_id", parent);
		m.put("money", money);
		return m;
	}

	@Test
	public void theScreensListTheBaseDictionaries() {
		assertTrue(column(base.getPerNature(), "chr_code").containsAll(Arrays.asList(new Object[] { "001", "002" })));
		assertTrue(column(base.getSalNature(), "chr_code").contains("002"));
		assertTrue(column(base.getSalType(), "chr_code").contains("002001"));
		assertTrue(column(base.getLeafSalType(), "chr_code").contains("001002"));
		assertTrue(column(base.getPerType(), "chr_code").contains("001001"));
		assertTrue(column(base.getBzlx(), "chr_code").contains("002"));
		assertTrue(column(base.getBankInfo(), "chr_code").contains("001"));
		assertTrue(column(base.getAllEnterprise(), "chr_code").contains("001"));
		// The unit natures come back as a single string of code#name pairs joined by +.
		assertEquals("001#行政+002#事业+003#其它", base.getEnNature());
	}

	@Test
	public void taxBracketsAreSavedAndAnIncomeFindsItsBracket() throws Exception {
		// Saved first and restored in finally, because after saveTaxData the brackets are exactly
		// the saved list.
		List before = base.getTaxData();
		try {
			List brackets = new ArrayList();
			// Two brackets on a base of 3500: 0 to 1500 at rate 3, and 1500 to 4500 at rate 10
			// with a deduction of 105.
			String[][] rows = { { "1", "0", "1500", "3", "0" }, { "2", "1500", "4500", "10", "105" } };
			for (int i = 0; i < rows.length; i++) {
				Map m = new HashMap();
				m.put("level_num", rows[i][0]);
				m.put("lower_limit", rows[i][1]);
				m.put("upper_limit", rows[i][2]);
				m.put("tax_rate", rows[i][3]);
				m.put("deduction", rows[i][4]);
				m.put("basemoney", "3500");
				brackets.add(m);
			}
			base.saveTaxData(brackets);
			assertEquals(2, base.getTaxData().size());
			// The bounds pick the bracket: 1500 falls in the first, so the upper limit counts as
			// inside; 1500.01 falls in the second; 4600, above the last upper limit, matches none.
			assertEquals("3", ((Map) base.getTaxData(1500f).get(0)).get("tax_rate"));
			assertEquals("10", ((Map) base.getTaxData(1500.01f).get(0)).get("tax_rate"));
			assertEquals(0, base.getTaxData(4600f).size());
		} finally {
			base.saveTaxData(before);
		}
	}

	@Test
	public void postStandardsAreAddedChangedAndDeleted() throws Exception {
		// A level 1 post 701 with two level 2 steps, 701010 at 1200 and 701011 at 1300; getDuty
		// lists the post and its steps in code order.
		base.addDutyData(new ArrayList(Arrays.asList(new Object[] { row("T7P1", "701", "七处", 1, 0, "", "0"),
				row("T7P2", "701010", "01级", 2, 1, "T7P1", "1200"), row("T7P3", "701011", "01$", 2, 1, "T7P1", "1300") })));
		assertEquals(Arrays.asList(new Object[] { "701", "701010", "701011" }), column(base.getDuty("701"), "chr_code"));
		assertEquals(2, base.getAllDuty(" and chr_code like '701%' and level_num=2").size());
		// getData takes a column expression, a table and a where fragment that starts with and;
		// the count comes back as a string under the key count(1).
		assertEquals("2", ((Map) base.getData("count(1)", "SAL_POSSALGR", " and parent_id='T7P1' and enabled in ('1')").get(0))
				.get("count(1)"));

		Map step = (Map) base.getDuty("701011").get(0);
		step.put("money", "1350.5");
		step.put("enabled", "0");
		base.modifyRankData(step, "SAL_POSSALGR");
		step = (Map) base.getDuty("701011").get(0);
		// The money is compared as BigDecimal, so 1350.5 matches whatever scale the column
		// returns.
		assertEquals(0, new java.math.BigDecimal("1350.5").compareTo(new java.math.BigDecimal(step.get("money").toString())));
		assertEquals("0", step.get("enabled"));
		assertEquals("2026", step.get("set_year"));

		// The last step of 701 may be deleted, after which only the post and step 701010 remain.
		assertEquals("ok", base.checkDelRank(step, "SAL_POSSALGR", 2));
		base.delRank("T7P3", "SAL_POSSALGR");
		assertEquals(2, base.getDuty("701").size());
	}

	@Test
	public void titleAndGradeStandardsAreKeptInTheirOwnTables() throws Exception {
		// Title and grade rows go to their own tables: the title renamed through SAL_PTPOSSALGR
		// shows in getAllTitle, and getLevel finds nothing under the title's code 702.
		base.addTitleData(new ArrayList(Arrays.asList(new Object[] { row("T7T1", "702", "职称", 1, 0, "", "0") })));
		base.addLevelData(new ArrayList(Arrays.asList(new Object[] { row("T7L1", "703", "薪级", 1, 0, "", "0") })));
		Map title = (Map) base.getTitle("702").get(0);
		title.put("chr_name", "高级职称");
		base.modifyRankData(title, "SAL_PTPOSSALGR");
		assertEquals("高级职称", ((Map) base.getAllTitle(" and chr_code = '702'").get(0)).get("chr_name"));
		assertEquals("薪级", ((Map) base.getAllLevel(" and chr_code = '703'").get(0)).get("chr_name"));
		assertEquals(0, base.getLevel("702").size());
	}

	@Test
	public void stepsAndGradesAreDeletedFromTheLastOneBack() throws Exception {
		base.addDutyData(new ArrayList(Arrays.asList(new Object[] { row("T7D1", "704", "八处", 1, 0, "", "0"),
				row("T7D2", "704010", "01级", 2, 1, "T7D1", "1000"), row("T7D3", "704011", "01$", 2, 1, "T7D1", "1100"),
				row("T7D4", "704012", "01$$", 2, 1, "T7D1", "1200"), row("T7D5", "704020", "02级", 2, 1, "T7D1", "2000") })));
		// Deletion runs from the highest display code down: 704011 is refused while 704012 exists;
		// grade 704010 is refused while its steps remain; 704020, which has no steps, may go; and
		// post 704 is refused while grades sit under it.
		assertEquals("请按显示码从大到小顺序删除级差！", base.checkDelRank(row("T7D3", "704011", "", 2, 1, "T7D1", ""), "SAL_POSSALGR", 2));
		assertEquals("ok", base.checkDelRank(row("T7D4", "704012", "", 2, 1, "T7D1", ""), "SAL_POSSALGR", 2));
		assertEquals("请先删除级差！", base.checkDelRank(row("T7D2", "704010", "", 2, 1, "T7D1", ""), "SAL_POSSALGR", 2));
		assertEquals("ok", base.checkDelRank(row("T7D5", "704020", "", 2, 1, "T7D1", ""), "SAL_POSSALGR", 2));
		assertEquals("请按显示码从大到小顺序删除！", base.checkDelRank(row("T7D1", "704", "", 1, 0, "", ""), "SAL_POSSALGR", 2));
	}

	@Test
	public void aStandardOverPersonFieldsIsDefinedFilledAndDeleted() throws Exception {
		// the two person items saved as 人事信息项管理 (PerItemManage) saves its list
		IPerItemManage items = ServiceFactory.getPerItemManageService();
		// The whole item list is read, the two items are appended, and the list is saved back in
		// one call; finally saves every item except the T7 ones.
		List all = items.getAllPerItem(" and item_flag <> 0");
		String[][] added = { { "T7_NATURE", "性质", "combobox", "SYS_METADATA", "ENNATURE_CODE" },
				{ "T7_AGE", "年龄", "int", null, null } };
		String[] keys = { "field_name", "field_cname", "field_disptype", "enu_table", "enu_field" };
		for (int i = 0; i < added.length; i++) {
			Map item = new XMLData();
			for (int k = 0; k < keys.length; k++)
				item.put(keys[k], added[i][k]);
			item.put("enabled", "1");
			item.put("item_flag", "1");
			item.put("input_flag", "1");
			all.add(item);
		}
		items.saveAllPerItem(all);
		try {
			List fields = new ArrayList();
			fields.add(new HashMap(java.util.Collections.singletonMap("field_name", "T7_NATURE")));
			fields.add(new HashMap(java.util.Collections.singletonMap("field_name", "T7_AGE")));
			// Defines the standard over the two fields with an empty id; its chr_id is then found
			// by scanning getMultiDMData for the name, and stays null if the name is absent.
			base.saveStaPersonData("", "T7岗位津贴", fields);
			String stdId = null;
			for (int i = 0; i < base.getMultiDMData().size(); i++) {
				Map std = (Map) base.getMultiDMData().get(i);
				if ("T7岗位津贴".equals(std.get("std_name")))
					stdId = (String) std.get("chr_id");
			}
			Map physical = new HashMap();
			List mapping = base.getMultiMapping(stdId);
			for (int i = 0; i < mapping.size(); i++)
				physical.put(((Map) mapping.get(i)).get("logic_field"), ((Map) mapping.get(i)).get("physical_field"));
			// The combobox field maps to one physical field, and the int field maps to a begin and
			// an end field, PERFIELD1 to 3 in that order; the TreeMap sorts the keys so the string
			// comparison is stable.
			assertEquals("{T7_AGE_begin=PERFIELD2, T7_AGE_end=PERFIELD3, T7_NATURE=PERFIELD1}", new java.util.TreeMap(physical).toString());
			assertEquals("001#行政+002#事业+003#其它", base.getItemTypeAndValue("sal_peritem_manager", "T7_NATURE").get("value"));

			// A data row of the standard is keyed by physical field: nature 002, age 20 to 30,
			// money 800.
			Map row = new HashMap();
			row.put("perfield1", "002");
			row.put("perfield2", "20");
			row.put("perfield3", "30");
			row.put("money", "800");
			assertTrue(base.saveStdData(stdId, new ArrayList(Arrays.asList(new Object[] { row }))));
			List data = base.getStdData(stdId);
			assertEquals(1, data.size());
			assertEquals("002", ((Map) data.get(0)).get("perfield1"));
			// A standard that is not in use can be deleted, and deleteStdManage removes both its
			// data and its field mapping.
			assertEquals(false, base.ifStdUsed(stdId));

			base.deleteStdManage(stdId);
			assertEquals(0, base.getStdData(stdId).size());
			assertEquals(0, base.getMultiMapping(stdId).size());
		} finally {
			items.saveAllPerItem(items.getAllPerItem(" and item_flag <> 0 and field_name not like 'T7%'"));
		}
	}

	@Test
	public void aUnitIsOpenedForUnifiedPaymentListedAndStopped() throws Exception {
		dao().executeBySql("insert into ele_enterprise (chr_id, chr_code, chr_name, disp_code, level_num, is_leaf, set_year, rg_code)"
				+ " values ('T7EN1', '907', '七号单位', '907', 1, 1, 2026, '000000')");
		// The unit row goes into ele_enterprise first; addEnterpiseBasicInfo takes id, code and
		// name as one-element arrays and the other fields as single values.
		XMLData data = new XMLData();
		data.put("chr_id", new Object[] { "T7EN1" });
		data.put("en_code", new Object[] { "907" });
		data.put("en_name", new Object[] { "七号单位" });
		data.put("deploymode_code", "0");
		data.put("deploymode_name", "财政版");
		data.put("month", "3");
		data.put("ennature_code", "002");
		data.put("ennature_name", "事业");
		data.put("tf_type_code", "0");
		data.put("tf_type_name", "统发内");
		data.put("enabled", "1");
		data.put("set_year", "2026");
		base.addEnterpiseBasicInfo(data);

		assertEquals(1, base.getEnterpriseDetailCount(" and a.chr_code = '907'"));
		Map unit = (Map) base.getEnterpriseDetail(1, 20, " and a.chr_code = '907'").get(0);
		assertEquals("002", unit.get("ennature_code"));
		assertEquals("3", unit.get("month"));
		assertEquals("0", base.getEnterpriseBaseData("907").get("deploymode_code"));
		// Enabling also opens a salary bill for the unit with a current workflow task.
		assertEquals(1, dao().findBySql("select 1 from sys_wf_current_tasks t, sal_salary_bill b where t.entity_id = b.bill_id"
				+ " and b.en_code = '907'").size());

		XMLData change = new XMLData();
		change.put("chr_id", "T7EN1");
		change.put("en_code", "907");
		change.put("deploymode_code", "1");
		change.put("tf_type_code", "1");
		change.put("xzbzs", "12");
		change.put("set_year", "2026");
		base.updateEnterpiseBasicInfo(change);
		// After deploymode_code and tf_type_code are set to 1, the unit's tf_type reads 0021.
		assertEquals("0021", base.getEnterpriseBaseData("907").get("tf_type"));
		assertEquals("12", ((Map) base.getEnterpriseDetail(1, 20, " and a.chr_code = '907'").get(0)).get("xzbzs"));

		base.updatePFENEnabled("907", "0");
		assertEquals("0", base.getEnterpriseBaseData("907").get("enabled"));
		// Stopping takes a quoted code list as an SQL fragment and removes both the unit's
		// enterprise row and its salary bills.
		assertTrue(base.stopEnteripseBasicInfo("'907'"));
		assertEquals(0, dao().findBySql("select 1 from sal_ele_enterprise where chr_code = '907'").size());
		assertEquals(0, dao().findBySql("select 1 from sal_salary_bill where en_code = '907'").size());
	}
}
