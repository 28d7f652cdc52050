package com.milatec.salary.business;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.SalaryTestBase;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.sysmanage.ibs.ISalItemManage;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;

import static org.junit.Assert.assertNotNull;

/**
 * A unit of the business tests, entered as the screens do: its unit, person and salary bills of the current
 * month (enabling the unit), a department, salary formulas and persons with their salaries. Each test class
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

	/** The business month (SAL_MONTH) set back to this one after a test has closed it. */
	protected static void setMonth(String month) {
		dao().executeBySql("update sys_userpara set chr_value = ? where chr_code = 'SAL_MONTH'", new Object[] { month });
		SessionUtil.getParaMap().put("SAL_MONTH", month);
	}

	protected static String year() {
		return SessionUtil.getUserInfoContext().getSetYear();
	}

	/** The node where the unit's bill of this table waits in its flow (the end node once it has reached it). */
	protected static String waitsAt(String bills, String unit) {
		return one("select t.next_node_id from vw_sys_wf_current_end_tasks t, " + bills + " b where t.entity_id = b.bill_id"
				+ " and b.en_code = ?", new Object[] { unit });
	}

	/** The unit's map as the bill screen hands it over (the tree's selected row). */
	protected static Map unit(String code) {
		Map en = new HashMap();
		en.put("chr_id", "EN_" + code);
		en.put("chr_code", code);
		en.put("chr_name", "单位" + code);
		return en;
	}

	/** Enables the unit for salaries as 启用 on the unit screen does with the dialog's proposals (financial version with
	 * workflow, the business month, administrative, unified pay): its unit, person and salary bills of the month; then
	 * the salary formulas of salary type 001001 for it. */
	protected static void enterUnit(String code) throws Exception {
		enable(code, String.valueOf(Integer.parseInt(month())));
		formulas(code);
	}

	/** The service call of 启用 on the unit screen for the unit from the month on, with the dialog's other proposals. */
	protected static void enable(String code, String month) throws Exception {
		enable(code, month, "单位" + code);
	}

	/** The service call of 启用 for the unit of this name selected on the unit screen. */
	protected static void enable(String code, String month, String name) throws Exception {
		XMLData d = new XMLData();
		d.put("deploymode_code", "0");
		d.put("deploymode_name", "财政版");
		d.put("month", month);
		d.put("ennature_code", "001");
		d.put("ennature_name", "行政");
		d.put("tf_type_code", "0");
		d.put("tf_type_name", "统发内");
		d.put("enabled", "1");
		d.put("set_year", ServiceFactory.getSalaryManageService().getCurYear());
		d.put("chr_id", new Object[] { "EN_" + code });
		d.put("en_code", new Object[] { code });
		d.put("en_name", new Object[] { name });
		ServiceFactory.getBaseDataService().addEnterpiseBasicInfo(d);
	}

	/** Adds a person of salary type 001001 (administrative staff) by the service call of 确定 in the person form of the
	 * person screen (录入). */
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

	/** The salary formulas of salary type 001001 of the unit, saved as the formula screen (公式设置) saves each. */
	protected static void formulas(String code) throws Exception {
		String[][] formulas = { { "YFX", "应发项", "JSDJGZ+BFGZ", "基本工资+补发工资", "1" },
				{ "YNSSDE", "应纳税所得额", "YFX-KZFGJJ", "应发项-扣住房公积金", "2" },
				{ "SFGZ", "实发工资", "YFX-KZFGJJ-KSDS", "应发项-扣住房公积金-扣所得税", "3" } };
		List en = new ArrayList();
		en.add(unit(code));
		Map type = new HashMap();
		type.put("chr_code", "001001");
		type.put("chr_name", "行政人员工资");
		List types = new ArrayList();
		types.add(type);
		for (int i = 0; i < formulas.length; i++)
			ServiceFactory.getSalItemManageService().savaFormulaData(en, types, formulas[i][0], formulas[i][1],
					formulas[i][2], formulas[i][3], Integer.parseInt(formulas[i][4]));
	}

	/** The unit's salary file imported as 确定 of the text-folder import (InfoImport) imports it, the unit's old code
	 * O+unit mapped on 编码对照: the unit, its person 人员+unit with these amounts (item, amount, ...), then the bills into
	 * the flow. The import clears the bill's name, so 发放确认 lists it as not sent. */
	public static void imported(String unit, Object[] amounts) throws Exception {
		IExportAndImport im = ServiceFactory.getExportAndImportService();
		Map code = new HashMap();
		code.put("en_id", "EN_" + unit);
		code.put("en_code", unit);
		code.put("en_name", "单位" + unit);
		code.put("old_code", "O" + unit);
		code.put("set_year", year());
		im.saveEncodeContrastData(new ArrayList(Arrays.asList(new Object[] { code })));
		Map en = new HashMap();
		en.put("en_code", "O" + unit);
		en.put("en_name", "单位" + unit);
		im.insertEnterpriseInfo(new ArrayList(Arrays.asList(new Object[] { en })), month());
		Map person = new HashMap();
		for (int i = 0; i < amounts.length; i += 2)
			person.put(amounts[i], String.valueOf(amounts[i + 1]));
		person.put("en_code", "O" + unit);
		person.put("chr_name", "人员" + unit);
		person.put("ic_id", "IC" + unit);
		person.put("chr_code", unit + "01");
		List rows = new ArrayList(Arrays.asList(new Object[] { person }));
		im.insertPersonDatabase(rows, month());
		im.insertSalaryDatabase(rows, month());
		im.putToWorkflowAndPay(month(), "111");
	}

	/** The unit's net pay linked to a budget of the outside budget system (its rows, of the unit by its name, and the
	 * persons' budget subject bs) as the item-to-budget screen (SalaryItemToBudget) links it: the budget it lists for
	 * 实发工资, 添加 and the dialog's 确定; then the unit's salary bill sent to audit and audited. */
	protected static void audited(String u, String bs) throws Exception {
		dao().executeBySql("update sal_person set bsi_code = ? where en_code = ?", new Object[] { bs, u });
		dao().executeBySql("insert into sal_budget (budget_id, set_year, en_code, en_disp_code, en_name, bs_code, bs_disp_code,"
				+ " bs_name, bsi_code, bsi_disp_code, pk_code, budget_money, budget_balance, payed_money, is_deleted) values (?, ?,"
				+ " ?, ?, ?, ?, ?, '一般预算', 'BSI1', 'BSI1', 'PK1', 100000, 100000, 0, 0)",
				new Object[] { "BG_" + u, year(), u, u, one("select chr_name from sal_ele_enterprise where chr_code = ?",
						new Object[] { u }), bs, bs });
		link(u, "SFGZ", "BG_" + u);
		List bill = dao().findBySql("select * from sal_salary_bill where en_code = ?", new Object[] { u });
		ServiceFactory.getSalaryManageService().sendToAudit(bill, "055");
		ServiceFactory.getSalaryManageService().audit(bill, "065");
	}

	/** The unit's item of salary type 001001 linked to the budget as 添加 on SalaryItemToBudget links the item and budget
	 * chosen in its lists, the payee's account typed in its dialog; the unit's items as the collection screen lists them
	 * when the unit is chosen. */
	public static void link(String unit, String itemCode, String budgetId) throws Exception {
		ISalItemManage items = ServiceFactory.getSalItemManageService();
		items.getCollectSalItem(" and a.en_code = '" + unit + "' and a.saltype_code = '001001'", unit, "单位" + unit,
				"001001", "行政人员工资");
		Map item = null;
		List offered = items.getCollectedSalItem(unit, "001001");
		for (int i = 0; i < offered.size(); i++)
			if (itemCode.equals(((Map) offered.get(i)).get("field_name")))
				item = (Map) offered.get(i);
		assertNotNull("the link screen offers " + itemCode, item);
		List budgets = items.getUnConnectBudget(unit, "ST001001", itemCode);
		XMLData d = null;
		for (int i = 0; i < budgets.size(); i++)
			if (budgetId.equals(((Map) budgets.get(i)).get("budget_id")))
				d = items.getBudgetPayeeInfo((XMLData) budgets.get(i), unit);
		d.put("saltype_id", "ST001001");
		d.put("saltype_code", "001001");
		d.put("saltype_name", "行政人员工资");
		d.put("salitem_code", itemCode);
		d.put("salitem_name", item.get("field_cname"));
		d.put("en_id", one("select chr_id from sal_ele_enterprise where chr_code = ?", new Object[] { unit }));
		d.put("pay_en_code", d.get("en_code"));
		d.put("pay_en_disp_code", d.get("en_disp_code"));
		d.put("pay_en_name", d.get("en_name"));
		d.put("en_code", unit);
		d.put("payee_account", "6222000011112222");
		d.put("payee_name", "单位" + unit);
		d.put("EDIT_FLAG", "INPUT");
		items.saveSalItemToBudget(d);
	}

	/** The unit's audited month paid: its pay data made from the budget (生成支付). */
	protected static void paid(String u, String bs) throws Exception {
		audited(u, bs);
		ServiceFactory.getPayManageService().createPayData(
				dao().findBySql("select * from sal_month_bill where en_code = ?", new Object[] { u }), "030", null);
	}

	/** The button of a screen or dialog by its text. */
	protected static AbstractButton button(Container c, String text) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] instanceof AbstractButton && text.equals(((AbstractButton) cs[i]).getText()))
				return (AbstractButton) cs[i];
			if (cs[i] instanceof Container && button((Container) cs[i], text) != null)
				return button((Container) cs[i], text);
		}
		return null;
	}
}
