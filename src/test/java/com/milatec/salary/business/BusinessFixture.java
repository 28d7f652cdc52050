package com.milatec.salary.business;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.SalaryTestBase;
import com.milatec.salary.dao.SalaryDAO;
import com.milatec.salary.util.ServiceFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A unit of the business tests, entered as the screens do: its unit, person and salary bills of the current
 * month (bill generation), a department, salary formulas and persons with their salaries. Each test class
 * uses its own unit code.
 */
public abstract class BusinessFixture extends SalaryTestBase {
	/** The formula and salary-item tables belong to system management; made here only where that part has none. */
	static {
		dao().executeBySql("create table if not exists sal_formula (en_code varchar2(42), saltype_code varchar2(42),"
				+ " salitem_code varchar2(60), salitem_name varchar2(100), formula_code varchar2(2000),"
				+ " formula_name varchar2(2000), compute_order number(6), last_ver varchar2(30))");
		dao().executeBySql("create table if not exists sal_salitem_manager (field_name varchar2(60), field_cname"
				+ " varchar2(100), field_disptype varchar2(30), enabled number(1), item_flag number(2), is_compute number(1),"
				+ " gzxjd number(2), qsfs number(2), last_ver varchar2(30))");
	}

	protected static SalaryDAO dao() {
		return (SalaryDAO) SessionUtil.getServerBean("sal.dao");
	}

	protected static String one(String sql, Object[] params) {
		List l = dao().findBySql(sql, params);
		if (l.isEmpty())
			return null;
		Object v = ((Map) l.get(0)).values().iterator().next();
		return v == null ? null : v.toString();
	}

	protected static String month() {
		return SessionUtil.getParaMap().get("SAL_MONTH").toString();
	}

	protected static String year() {
		return SessionUtil.getUserInfoContext().getSetYear();
	}

	/** The unit's map as the bill screen hands it over (the tree's selected row). */
	protected static Map unit(String code) {
		Map en = new HashMap();
		en.put("chr_id", "EN_" + code);
		en.put("chr_code", code);
		en.put("chr_name", "单位" + code);
		return en;
	}

	/** Opens the unit for salaries (base data, version with workflow), generates its bills of the month and the
	 * salary formulas of salary type 001001 for it. */
	protected static void enterUnit(String code) throws Exception {
		Map en = unit(code);
		dao().executeBySql("insert into sal_ele_enterprise (chr_id, chr_code, chr_name, deploymode_code) values (?, ?, ?, '0')",
				new Object[] { en.get("chr_id"), code, en.get("chr_name") });
		ServiceFactory.getSalaryManageService().generateTFNDefBill(en, "001", "en", "单位单", month());
		ServiceFactory.getSalaryManageService().generateTFNDefBill(en, "001", "per", "人员单", month());
		String[][] formulas = { { "YFX", "应发合计", "JSDJGZ+BFGZ", "1" }, { "YNSSDE", "应纳税所得额", "YFX-KZFGJJ", "2" },
				{ "SFGZ", "实发工资", "YFX-KZFGJJ-KSDS", "3" } };
		for (int i = 0; i < formulas.length; i++)
			dao().executeBySql("insert into sal_formula (en_code, saltype_code, salitem_code, salitem_name, formula_code,"
					+ " compute_order) values (?, '001001', ?, ?, ?, ?)", new Object[] { code, formulas[i][0],
					formulas[i][1], formulas[i][2], new Integer(formulas[i][3]) });
	}

	/** Adds a person of salary type 001001 (administrative staff, taxed at 100%) through the person service. */
	protected static String addPerson(String unitCode, String personCode, String isTax) throws Exception {
		XMLData p = new XMLData();
		p.put("chr_code", personCode);
		p.put("chr_name", "人员" + personCode);
		p.put("en_id", "EN_" + unitCode);
		p.put("en_code", unitCode);
		p.put("en_name", "单位" + unitCode);
		p.put("year", year());
		p.put("month", month());
		p.put("bill_id", one("select bill_id from sal_person_bill where en_code = ?", new Object[] { unitCode }));
		p.put("pernature_code", "001");
		p.put("saltype_code", "001001");
		p.put("saltype_id", "ST001001");
		p.put("is_tax", isTax);
		p.put("istaxcomput", "0");
		p.put("jsbl", "100");
		ServiceFactory.getPersonManageService().addPerson(p);
		return one("select chr_id from sal_person where en_code = ? and chr_code = ?", new Object[] { unitCode, personCode });
	}

	/** Enters the person's salary items as the salary screen saves a row, and returns the row computed. */
	protected static XMLData enterSalary(String unitCode, String perId, Map items) throws Exception {
		XMLData s = new XMLData();
		s.put("per_id", perId);
		s.put("bill_id", one("select bill_id from sal_salary where per_id = ?", new Object[] { perId }));
		s.put("year", year());
		s.put("month", month());
		s.put("en_code", unitCode);
		s.put("en_id", "EN_" + unitCode);
		s.put("saltype_code", "001001");
		s.putAll(items);
		return ServiceFactory.getSalaryManageService().updateSalary(s, true, "#SAL_SALARY#");
	}

	protected static Map items(String jsdjgz, String bfgz, String kzfgjj) {
		Map m = new HashMap();
		m.put("jsdjgz", jsdjgz);
		m.put("bfgz", bfgz);
		m.put("kzfgjj", kzfgjj);
		m.put("bfgztax", "0");
		m.put("ksds", "0");
		return m;
	}

	/** The salary formulas of salary type 001001 of the unit, as enterUnit sets them. */
	protected static void formulas(String code) {
		String[][] formulas = { { "YFX", "应发合计", "JSDJGZ+BFGZ", "1" }, { "YNSSDE", "应纳税所得额", "YFX-KZFGJJ", "2" },
				{ "SFGZ", "实发工资", "YFX-KZFGJJ-KSDS", "3" } };
		for (int i = 0; i < formulas.length; i++)
			dao().executeBySql("insert into sal_formula (en_code, saltype_code, salitem_code, salitem_name, formula_code,"
					+ " compute_order) values (?, '001001', ?, ?, ?, ?)", new Object[] { code, formulas[i][0],
					formulas[i][1], formulas[i][2], new Integer(formulas[i][3]) });
	}
}
