/*
 * Builds and runs salary-print queries that join enterprise, person and salary rows for one bank,
 * year, month, enterprise code and salary-type code, and counts the rows those queries match. Each
 * method reads the session parameter BANK_POSITIOIN to decide whether the bank filter uses the
 * enterprise's bank column or the person's bank column(s). The SQL is built by string
 * concatenation, and the filters are bound as positional parameters in the order their
 * placeholders appear. When the live tables yield nothing, each method re-runs the same query
 * against the matching *_history tables.
 */
package com.milatec.salary.agentbank.bs;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.agentbank.ibs.IPrintSalary;
import com.milatec.salary.business.bs.BusinessManageBO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrintSalaryBO extends BusinessManageBO implements IPrintSalary {

	// 打印表格数据
	public List getPrintSalaryData(int pageIndex, int pageRows,
			XMLData enSelect, XMLData salTypeSelect, String bankCode,
			String month, String year, String locateConditon)
			throws AppException {
		// A value of "0" filters on en.pay_bank_code and any other value filters on the person's
		// bank code. If the session map has no such key, get returns null and toString throws a
		// NullPointerException.
		String myPara = SessionUtil.getParaMap().get("BANK_POSITIOIN")
				.toString();
		// These are the shared filters: the person's three flags must be 0, and the person, salary
		// and enterprise rows must belong to the same year and month. The trailing sal.year=? is
		// the first placeholder in the data queries, so year must come first in params.
		String aSql = new StringBuffer(
				" and per.logout_flag = 0 and per.inout_flag = 0 and per.gostop_flag =0 and per.year=sal.year and per.month=sal.month and  per.year=en.year and per.month=en.month  and sal.year=?").append(" ").toString();
		try {
			List total = null;
			// When nothing is selected, "-1" is bound instead. The query then compares per.en_code
			// with '-1' rather than dropping the enterprise filter; salTypeCodeArea works the same
			// way.
			String enCodeArea = "-1";
			String salTypeCodeArea = "-1";
			if (enSelect.get("chr_code") != null
					&& !enSelect.get("chr_code").equals("") && enSelect.size() > 0) {
				enCodeArea = enSelect.get("chr_code").toString();
			}
			if (salTypeSelect.get("chr_code") != null
					&& !salTypeSelect.get("chr_code").equals("")
					&& salTypeSelect.size() > 0) {
				salTypeCodeArea = salTypeSelect.get("chr_code").toString();
			}

			// 拼接单位、人员、工资各项查询字段
			String itemSql = "";
			List list = null;
			String strTempSql = "";
			// Builds the select list from three item-manager tables. Enabled enterprise fields
			// become en_<name>. Enabled person fields not also enabled enterprise fields become
			// per_<name>. Enabled salary fields not also enabled person fields become sal_<name>.
			// For example, an enterprise field AMOUNT yields the row "en.amount as en_amount".
			strTempSql = " select lower('en.'||field_name||' as en_'||field_name) as name from sal_enitem_manager where enabled = 1";
			strTempSql = new StringBuffer(strTempSql)
					.append(" union (select lower('per.'||field_name||' as per_'||field_name) as name from sal_peritem_manager a where enabled = 1 and not exists (select field_name from sal_enitem_manager b where enabled = 1 and b.field_name=a.field_name))")
					.toString();
			strTempSql = new StringBuffer(strTempSql)
					.append(" union (select lower('sal.'||field_name||' as sal_'||field_name) as name from sal_salitem_manager a where enabled = 1  and not exists( select field_name from sal_peritem_manager b where enabled = 1and  b.field_name = a.field_name))")
					.toString();
			list = dao.findBySql(strTempSql);
			// Appends each alias expression followed by a comma, and the final comma is cut off by
			// substring later. If no rows come back, itemSql stays empty, substring(0, -1) throws
			// StringIndexOutOfBoundsException, and the catch below wraps it.
			for (int j = 0; j < list.size() && list != null; j++) {
				Map map = (Map) list.get(j);
				itemSql = new StringBuffer(itemSql).append(map.get("name"))
						.append(",").toString();
			}
			// The order matches the placeholders: sal.year inside aSql, then the bank code, the
			// month, per.en_code and per.saltype_code.
			Object[] params = new Object[] { year, bankCode, month, enCodeArea, salTypeCodeArea };
			String sql = "";
			// 0:按单位开户行查询，否则按人员开户行查询
			if (myPara.equals("0")) {
				sql = new StringBuffer("select  ")
						.append(itemSql.substring(0, itemSql.length() - 1))
						.append(" from sal_enterprise en,sal_person per,sal_salary sal ")
						.append(" where en.en_code=per.en_code ")
						.append(" and per.chr_id=sal.per_id and per.month=sal.month ")
						.append(aSql).append(" and en.pay_bank_code=?")
						.append(" ")
						.append(" and sal.month=?").append(" ")
						.append(" and per.en_code =?").append(" ")
						.append(" and per.saltype_code =?")
						.append(locateConditon).toString();
			} else {
				sql = new StringBuffer("select   ")
						.append(itemSql.substring(0, itemSql.length() - 1))
						.append(" from sal_enterprise en,sal_person per,sal_salary sal ")
						.append(" where en.en_code=per.en_code ")
						.append(" and per.chr_id=sal.per_id and per.month=sal.month ")
						.append(aSql).append(" and per.pay_bank1_code=?")
						.append(" ")
						.append(" and sal.month=?").append(" ")
						.append(" and per.en_code =?").append(" ")
						.append(" and per.saltype_code =?")
						.append(" ").append(locateConditon).toString();
			}
			// Rows are sorted by person code so that successive pages follow one fixed order.
			String order = "   order by per.chr_code asc";
			sql = new StringBuffer(sql).append(order).toString();
			// Paging is delegated to the inherited getPagingData, which receives pageIndex and
			// pageRows unchanged.
			total = getPagingData(sql, params, pageIndex, pageRows);
			// 当前表无数据时查询历史表
			if (total == null || total.size() < 1) {
				if (myPara.equals("0")) {
					sql = new StringBuffer("select  ")
							.append(itemSql.substring(0, itemSql.length() - 1))
							.append(" from sal_enterprise_history en,sal_person_history per,sal_salary_history sal ")
							.append(" where en.en_code=per.en_code ")
							.append(" and per.chr_id=sal.per_id and per.month=sal.month ")
							.append(aSql).append(" and en.pay_bank_code=?")
							.append(" ")
							.append(" and sal.month=?").append(" ")
							.append(" and per.en_code =?").append(" ")
							.append(" and per.saltype_code =?")
							.append(locateConditon).toString();
				} else {
					sql = new StringBuffer("select   ")
							.append(itemSql.substring(0, itemSql.length() - 1))
							.append(" from sal_enterprise_history en,sal_person_history per,sal_salary_history sal ")
							.append(" where en.en_code=per.en_code ")
							.append(" and per.chr_id=sal.per_id and per.month=sal.month ")
							.append(aSql).append(" and per.pay_bank1_code=?")
							.append(" ")
							.append(" and sal.month=?").append(" ")
							.append(" and per.en_code =?").append(" ")
							.append(" and per.saltype_code =?")
							.append(" ").append(locateConditon).toString();
				}
				// The history result replaces total even if it is also empty, so the method can
				// return an empty list or null.
				total = getPagingData(sql, params, pageIndex, pageRows);
			}
			return total;
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}

	/**
	 * Selects en.* plus the person and salary fields not already covered. In person-bank mode it
	 * matches bankCode against any of three person bank columns. Unlike the other two methods it
	 * has no catch block, so exceptions reach the caller unwrapped.
	 */
	public List getOffPrintSalaryData(int pageIndex, int pageRows,
			XMLData enSelect, XMLData salTypeSelect, String bankCode,
			String month, String year, String locateConditon) {
		String myPara = SessionUtil.getParaMap().get("BANK_POSITIOIN")
				.toString();
		String aSql = new StringBuffer(
				"and per.logout_flag = 0 and per.inout_flag = 0 and per.gostop_flag =0 and per.year=sal.year and per.month=sal.month and  per.year=en.year and per.month=en.month and sal.year=?").append(" ").toString();
		List total = null;
		String enCodeArea = "-1";
		String salTypeCodeArea = "-1";
		if (enSelect.get("chr_code") != null
				&& !enSelect.get("chr_code").equals("") && enSelect.size() > 0) {
			enCodeArea = enSelect.get("chr_code").toString();
		}
		if (salTypeSelect.get("chr_code") != null
				&& !salTypeSelect.get("chr_code").equals("")
				&& salTypeSelect.size() > 0) {
			salTypeCodeArea = salTypeSelect.get("chr_code").toString();
		}
		// 获取人员新加的项
		String perExceptSql = "select field_name from sal_peritem_manager where enabled = 1 except select field_name from sal_enitem_manager where enabled = 1";
		List perList = dao.findBySql(perExceptSql);
		String perAs = "";
		for (int m = 0; m < perList.size(); m++) {
			Map person = (Map) perList.get(m);
			String fieldName = person.get("field_name").toString();
			perAs = new StringBuffer(perAs).append(",per.").append(fieldName)
					.append("  per_").append(fieldName.toLowerCase()).toString();
		}
		// Keeps the enabled salary field names that are not enabled person field names, built the
		// same way as perAs into ",sal.<FIELD>  sal_<field>".
		String salarySql = "select field_name from sal_salitem_manager where enabled = 1 except select field_name from sal_peritem_manager where enabled = 1";
		String salAs = "";
		List salaryList = dao.findBySql(salarySql);
		for (int n = 0; n < salaryList.size(); n++) {
			Map salaryMap = (Map) salaryList.get(n);
			String fieldName = salaryMap.get("field_name").toString();
			salAs = new StringBuffer(salAs).append(",sal.").append(fieldName)
					.append("  sal_").append(fieldName.toLowerCase()).toString();
		}
		// Person-bank mode binds bankCode three times, once for each OR'd bank column, which gives
		// seven values: year, bank, bank, bank, month, enterprise code, salary-type code.
		// Enterprise-bank mode binds five.
		Object[] params = myPara.equals("0") ? new Object[] { year, bankCode, month, enCodeArea, salTypeCodeArea }
				: new Object[] { year, bankCode, bankCode, bankCode, month, enCodeArea, salTypeCodeArea };
		String sql = "";
		// 0:按单位开户行查询，否则按人员开户行查询
		if (myPara.equals("0")) {
			// en.* is followed directly by perAs and salAs. If both are empty, only enterprise
			// columns are selected.
			sql = new StringBuffer("select en.*").append(perAs).append(salAs)
					.append(" from sal_enterprise en,sal_person per,sal_salary sal ")
					.append(" where en.en_code=per.en_code ")
					.append(" and per.chr_id=sal.per_id ").append(aSql)
					.append(" and en.pay_bank_code=?")
					.append(" and sal.month=?")
					.append(" and per.en_code =?").append(" ")
					.append(" and per.saltype_code =?").append(" ")
					.append(locateConditon).toString();
		} else {
			sql = new StringBuffer("select en.*").append(perAs).append(salAs)
					.append(" from sal_enterprise en,sal_person per,sal_salary sal ")
					.append(" where en.en_code=per.en_code ")
					.append(" and per.chr_id=sal.per_id ").append(aSql)
					.append(" and ( per.pay_bank1_code= ?")
					.append(" or per.pay_bank2_code=?")
					.append(" or per.pay_bank3_code=?")
					.append(" )").append(" and sal.month=?")
					.append(" and per.en_code =?").append(" ")
					.append(" and per.saltype_code =?")
					.append(" ").append(locateConditon).toString();
		}
		String order = "   order by per.chr_code asc";
		sql = new StringBuffer(sql).append(order).toString();
		total = getPagingData(sql, params, pageIndex, pageRows);
		// 当前表无数据时查询历史表
		if (total == null || total.size() == 0) {
			if (myPara.equals("0")) {
				sql = new StringBuffer("select en.*").append(perAs).append(
						salAs).append(
						" from sal_enterprise_history en,sal_person_history per,sal_salary_history sal ").append(
						" where en.en_code=per.en_code ").append(
						" and per.chr_id=sal.per_id ").append(aSql).append(
						" and en.pay_bank_code=?")
						.append(" and sal.month=?").append(
								" and per.en_code =?")
						.append(" ").append(
								" and per.saltype_code =?")
						.append(" ").append(locateConditon).toString();
			} else {
				sql = new StringBuffer("select en.*")
						.append(perAs)
						.append(salAs)
						.append(
								" from sal_enterprise_history en,sal_person_history per,sal_salary_history sal ")
						.append(" where en.en_code=per.en_code ").append(
								" and per.chr_id=sal.per_id ").append(aSql)
						.append(" and ( per.pay_bank1_code= ?").append(" or per.pay_bank2_code=?")
						.append(" or per.pay_bank3_code=?")
						.append(" )").append(
								" and sal.month=?").append(
								" and per.en_code =?")
						.append(" ").append(
								" and per.saltype_code =?")
						.append(" ").append(locateConditon).toString();
			}
			// This result is returned as is, so an empty history page comes back empty.
			total = getPagingData(sql, params, pageIndex, pageRows);
		}
		return total;
	}

	// 返回打印表格的总记录数
	public int getPrintSalaryTotalCount(XMLData enSelect,
			XMLData salTypeSelect, String bankCode, String month, String year,
			String locateConditon) throws AppException {
		String myPara = SessionUtil.getParaMap().get("BANK_POSITIOIN")
				.toString();
		String aSql = new StringBuffer(
				" and per.logout_flag = 0 and per.inout_flag = 0 and per.gostop_flag =0 and per.year=sal.year and per.month=sal.month and  per.year=en.year and per.month=en.month and sal.year=?").append(" ").toString();
		try {
			int totalCount = 0;
			List result = new ArrayList();
			String enCodeArea = "-1";
			String salTypeCodeArea = "-1";
			if (enSelect.get("chr_code") != null
					&& !enSelect.get("chr_code").equals("") && enSelect.size() > 0) {
				enCodeArea = enSelect.get("chr_code").toString();
			}
			if (salTypeSelect.get("chr_code") != null
					&& !salTypeSelect.get("chr_code").equals("")
					&& salTypeSelect.size() > 0) {
				salTypeCodeArea = salTypeSelect.get("chr_code").toString();
			}
			// Here aSql is appended after the saltype placeholder, so year is bound last, unlike
			// the data methods where it is bound first. The joins and filters otherwise match
			// getPrintSalaryData, except there is no ordering.
			Object[] params = new Object[] { bankCode, month, enCodeArea, salTypeCodeArea, year };
			String sql = "";
			// 0:按单位开户行查询，否则按人员开户行查询
			if (myPara.equals("0")) {
				// The enterprise-bank branch counts by en.pay_bank_code, and the other branch
				// counts by per.pay_bank1_code only. This mirrors getPrintSalaryData, not the
				// three-column match in getOffPrintSalaryData.
				sql = new StringBuffer(
						"select count(1) from sal_enterprise en,sal_person per,sal_salary sal where en.en_code=per.en_code and per.chr_id=sal.per_id and en.pay_bank_code=?")
						.append(" ").append("and sal.month=?").append(" ").append(
								"and per.en_code =?").append(" ").append(
								"and per.saltype_code =?").append(" ").append(aSql)
						.append(locateConditon).toString();
			} else {
				sql = new StringBuffer(
						"select count(1) from sal_enterprise en,sal_person per,sal_salary sal where en.en_code=per.en_code and per.chr_id=sal.per_id and per.pay_bank1_code=?")
						.append(" ").append("and sal.month=?").append(" ").append(
								"and per.en_code =?").append(" ").append(
								"and per.saltype_code =?").append(" ").append(aSql)
						.append(locateConditon).toString();
			}
			// Expects one row and reads the count from the map entry keyed "count(1)". An empty
			// list makes get(0) throw, and a missing key makes toString throw; both end in the
			// AppException below.
			result = dao.findBySql(sql, params);
			if (result != null) {
				totalCount = Integer.parseInt(((Map) result.get(0)).get(
						"count(1)").toString());
			} else {
				totalCount = 0;
			}
			// 当前表无数据时统计历史表
			if (totalCount == 0) {
				if (myPara.equals("0")) {
					sql = new StringBuffer(
							"select count(1) from sal_enterprise_history en,sal_person_history per,sal_salary_history sal where en.en_code=per.en_code and per.chr_id=sal.per_id and en.pay_bank_code=?")
							.append(" ").append(
									"and sal.month=?").append(" ")
							.append("and per.en_code =?")
							.append(" ").append(
									"and per.saltype_code =?").append(" ").append(aSql)
							.append(locateConditon).toString();
				} else {
					sql = new StringBuffer(
							"select count(1) from sal_enterprise_history en,sal_person_history per,sal_salary_history sal where en.en_code=per.en_code and per.chr_id=sal.per_id and per.pay_bank1_code=?")
							.append(" ").append(
									"and sal.month=?").append(" ")
							.append("and per.en_code =?")
							.append(" ").append(
									"and per.saltype_code =?").append(" ").append(aSql)
							.append(locateConditon).toString();
				}
				result = dao.findBySql(sql, params);
				if (result != null) {
					totalCount = Integer.parseInt(((Map) result.get(0)).get(
							"count(1)").toString());
				} else {
					totalCount = 0;
				}
			}
			// The returned count is either the live count or, when that is 0, the history count
			// (possibly also 0).
			return totalCount;
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}

}
