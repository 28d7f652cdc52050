/*
 * Provides the salary module's base-data services: lookups of salary, person and enterprise
 * reference values, upkeep of tax brackets, rank tables and salary standards, and enabling,
 * changing, renaming and stopping enterprises for unified payroll. Nearly every method builds SQL
 * text by concatenation and runs it through the inherited dao, and rank and bill data are scoped
 * to the session's set year from SessionUtil. A salary standard spans three tables plus dictionary
 * enum values: saveStaPersonData defines a standard and its field mapping, saveStdData then fills
 * its values, and deleteStdManage removes all of it. Enabling an enterprise writes the enterprise
 * rows and three bills, and for deploymode_code "0" submits the bills to workflow;
 * updateEnterpiseBasicInfo reaches the same submission through inputWFByEnID and inputFlow. The
 * dictionary field must be injected through setDictionary before any method that uses it.
 */
package com.milatec.salary.basedata.bs;

import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.DatabaseAccess;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.interfaces.IWorkFlowNew;
import com.milatec.salary.basedata.ibs.IBaseData;
import com.milatec.salary.business.bs.BusinessManageBO;
import com.milatec.salary.util.FSalaryDTO;
import com.milatec.salary.util.NameMapping;
import com.milatec.salary.util.SalaryConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Takes dao, getInsertSql and getPagingData from BusinessManageBO rather than declaring its own
 * data access.
 */
public class BaseDataBO extends BusinessManageBO implements IBaseData{

	/**
	 * Dictionary service injected through setDictionary; it stays null until then, so the
	 * enterprise lookups, getLeafSalType and the standard methods that register or delete enum
	 * values throw NullPointerException if called first. saveStaPersonData and saveStdData fetch a
	 * second dictionary from SessionUtil for metadata but still use this field for enum values.
	 */
	IDictionary dictionary = null;
	/**
	 * Workflow service, reassigned from SessionUtil on each inputFlow call that finds a matching
	 * flow.
	 */
	IWorkFlowNew    workFlow   = null;

	/**
	 * Counts rows of tablename under the alias, with the caller's where text appended after "where
	 * 1=1 ", so where must be empty or begin with " and". Example: ("sal_person", "p", " and
	 * p.en_code='001'") runs "select count(1) from sal_person p where 1=1  and p.en_code='001'"
	 * after NameMapping.getRealSql. The count is read from the first row's "count(1)" key, and a
	 * null result list yields 0.
	 */
	public int getTotalCount(String tablename, String aliasname, String where)
			throws Exception {
		int result = 0;
		List data = null;
		String sql = new StringBuffer()
				.append("select count(1) from ")
				.append(tablename)
				.append(" ")
				.append(aliasname)
				.append(" where 1=1 ")
				.append(where).toString();
		data = dao.findBySql(NameMapping.getRealSql(sql));
		if (data != null)
			result = Integer.parseInt(((Map) data.get(0)).get("count(1)")
					.toString());
		return result;
	}

	/**
	 * Reads field_valueset of the ENNATURE_CODE metadata row; both login modes run the same text,
	 * and get(0) throws when no row exists.
	 */
	public String getEnNature() {
		String sql = null;
		if (Global.loginmode == 0) {
			sql = "select  field_valueset from sys_metadata  where field_code='ENNATURE_CODE'";
		} else {
			sql = "select  field_valueset from sys_metadata where field_code='ENNATURE_CODE'";
		}
		List l = dao.findBySql(sql);
		return ((XMLData) l.get(0)).get("field_valueset").toString();
	}

	/**
	 * Top-level (level_num=1) salary types, unordered; the query text is the same in both login
	 * modes.
	 */
	public List getSalNature() {
		List result = null;
		String sql = "";
		if (Global.loginmode == 0) {
			sql = "select CHR_ID,CHR_CODE,CHR_NAME"
					+ " from ele_saltype sal where 1=1"
					+ " and sal.level_num=1 ";
		} else {
			sql = "select CHR_ID,CHR_CODE,CHR_NAME"
					+ " from ele_saltype sal where 1=1"
					+ " and sal.level_num=1 ";
		}
		
		result = dao.findBySql(sql);
		return result;
	}

	/**
	 * Top-level person types ordered by chr_code; the two login-mode queries differ only in the
	 * "1=1 and" filler and return the same rows.
	 */
	public List getPerNature() {
		List result = null;
		String sql = "";
		if (Global.loginmode == 0) {
			sql = "select CHR_ID,CHR_CODE,CHR_NAME"
					+ " from ele_pertype sal where 1=1"
					+ " and sal.level_num=1"
					+ " order by chr_code";
		} else {
			sql = "select CHR_ID,CHR_CODE,CHR_NAME"
					+ " from ele_pertype sal where"
					+ " sal.level_num=1"
					+ " order by chr_code";
		}

		result = dao.findBySql(sql);
		return result;
	}

	/**
	 * Top-level rows of sal_bzlx ordered by code; as in getPerNature, the two branches select the
	 * same rows.
	 */
	public List getBzlx() {
		List result = null;
		String sql = "";
		if (Global.loginmode == 0) {
			sql = "select CHR_ID,CHR_CODE,CHR_NAME from sal_bzlx sal where 1=1"
					+ " and sal.level_num=1"
					+ " order by chr_code";
		} else {
			sql = "select CHR_ID,CHR_CODE,CHR_NAME from sal_bzlx sal where"
					+ " sal.level_num=1"
					+ " order by chr_code";
		}

		result = dao.findBySql(sql);
		return result;
	}

	/**
	 * All salary types with PARENT_ID, ordered by code so a caller can build the type tree;
	 * getSalType runs the same query.
	 */
	public List getGzlb() {
		List result = null;
		String sql = "";
		if (Global.loginmode == 0) {
			sql = "select CHR_ID,CHR_CODE,CHR_NAME,PARENT_ID"
					+ " from ele_saltype sal where 1=1"
					+ " order by chr_code";
		} else {
			sql = "select CHR_ID,CHR_CODE,CHR_NAME,PARENT_ID"
					+ " from ele_saltype sal where 1=1"
					+ " order by chr_code";
		}

		result = dao.findBySql(sql);
		return result;
	}

	public List getSalType() {
		List result = null;
		String sql = "";

		if (Global.loginmode == 0) {
			sql = "select CHR_ID,CHR_CODE,CHR_NAME,PARENT_ID from ele_saltype sal where 1=1"
					+ " order by chr_code ";
		} else {
			sql = "select CHR_ID,CHR_CODE,CHR_NAME,PARENT_ID from ele_saltype sal where 1=1"
					+ " order by chr_code ";
		}

		result = dao.findBySql(sql);

		return result;
	}

	/**
	 * All person types with their parent ids, in no particular order.
	 */
	public List getPerType() {
		List result = null;
		String sql = "";

		if (Global.loginmode == 0) {
			sql = "select CHR_ID,CHR_CODE,CHR_NAME,PARENT_ID from ele_pertype sal where 1=1 "
					;
		} else {
			sql = "select CHR_ID,CHR_CODE,CHR_NAME,PARENT_ID from ele_pertype sal where 1=1 "
					;
		}

		result = dao.findBySql(sql);

		return result;

	}

	/**
	 * Enterprise values of the dictionary element "en" ordered by code, with the page's current
	 * page set to -1 as in the other dictionary lookups here.
	 */
	public List getPlatFormEnterprise() {
		FPaginationDTO page=new FPaginationDTO();
		page.setCurrpage(-1);
		return dictionary.findEleValues("en",page,null,true,null,null," order by chr_code");
	}

	/**
	 * Same lookup as getPlatFormEnterprise, except that login mode 1 passes no ordering and any
	 * login mode other than 0 or 1 returns null.
	 */
	public List getAllEnterprise() {
		FPaginationDTO page=new FPaginationDTO();
		page.setCurrpage(-1);
		List list = null;
		if (Global.loginmode == 0) {
			list = dictionary.findEleValues("en",page,null,true,null,null," order by chr_code ");
		}else if(Global.loginmode == 1){
			list = dictionary.findEleValues("en",page,null,true,null,null,"");
		}
		return list;
	}

	/**
	 * Banks with salaryflag=1 for the session set year; the year is appended unquoted, so it is
	 * compared as a number.
	 */
	public List getBankInfo() {
		List result = null;
		String sql = "";
		if (Global.loginmode == 0) {
			sql = "select CHR_ID,CHR_CODE,CHR_NAME,PARENT_ID from ele_bank where 1=1 "
					+ "and salaryflag=1 and set_year="
					+ SessionUtil.getUserInfoContext().getSetYear();
		} else {
			sql = "select CHR_ID,CHR_CODE,CHR_NAME,PARENT_ID from ele_bank where 1=1 "
					+ "and salaryflag=1 and set_year="
					+ SessionUtil.getUserInfoContext().getSetYear();
		}

		result = dao.findBySql(sql);
		return result;
	}

	/**
	 * Loads all SalTaxRate entities by HQL and converts them with dao.getClientMap; any failure is
	 * printed and rethrown unchecked as RuntimeException.
	 */
	public List getTaxData() {
		List result = null;
		List list = null;
		try {
			String hql = "select tax from SalTaxRate as tax";
			list = dao.findByHql(hql);

			result = dao.getClientMap(list);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
		return result;
	}

	/**
	 * Replaces the whole tax table: every sal_tax_rate row is deleted first, then each map is
	 * saved through saveorUpdate with table_name naming the SalTaxRate mapping and last_ver set to
	 * the current date. An empty list therefore leaves the table empty, and any failure becomes an
	 * AppException with a fixed message; this method does not restore rows deleted before the
	 * failure.
	 */
	public void saveTaxData(List taxData) throws AppException {
		try {
			String deleteSql = "delete from sal_tax_rate";
			dao.executeBySql(deleteSql);

			Map map = null;
			for (int i = 0; i < taxData.size(); i++) {
				map = (Map) taxData.get(i);
				map.put("table_name", "mappingfiles.salary.SalTaxRate");
				map.put("last_ver", Tools.getCurrDate());
				dao.saveorUpdate(map);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new AppException("", "保存个人所得税数据时出错！");
		}
	}

	/**
	 * Rank rows of sal_possalgr whose code starts with chrCode in the session year, ordered by
	 * code; "10" matches "10", "101" and "1002" but not "110". getLevel and getTitle do the same
	 * on sal_salarygr and sal_ptpossalgr.
	 */
	public List getDuty(String chrCode) {
		String year = SessionUtil.getUserInfoContext().getSetYear();
		String sql = "select * from sal_possalgr where chr_code like '"
				+ chrCode + "%' and set_year='" + year + "' order by chr_code";
		return dao.findBySql(sql);
	}

	public List getLevel(String chrCode) {
		String year = SessionUtil.getUserInfoContext().getSetYear();
		String sql = "select * from sal_salarygr where chr_code like '"
				+ chrCode + "%' and set_year='" + year + "' order by chr_code";
		return dao.findBySql(sql);
	}

	public List getTitle(String chrCode) {
		String year = SessionUtil.getUserInfoContext().getSetYear();
		String sql = "select * from sal_ptpossalgr where chr_code like '"
				+ chrCode + "%' and set_year='" + year + "' order by chr_code";
		return dao.findBySql(sql);
	}

	/**
	 * condition is appended right after "where 1=1 ", so it must be empty or start with " and";
	 * rows are limited to the session year and ordered by code.
	 */
	public List getAllDuty(String condition) {
		String year = SessionUtil.getUserInfoContext().getSetYear();
		String sql = "select pos.* from sal_possalgr pos where 1=1 "
				+ condition + " and set_year='" + year
				+ "' order by chr_code ";
		return dao.findBySql(sql);
	}

	/**
	 * The extra r column is Oracle's rownum pseudocolumn; getAllLevel returns rows of the same
	 * shape from sal_salarygr.
	 */
	public List getAllTitle(String condition) {
		String year = SessionUtil.getUserInfoContext().getSetYear();
		String sql = "select rownum r,pos.* from sal_ptpossalgr pos where 1=1 "
				+ condition + " and set_year='" + year
				+ "' order by chr_code ";
		return dao.findBySql(sql);
	}

	public List getAllLevel(String condition) {
		String year = SessionUtil.getUserInfoContext().getSetYear();
		String sql = "select rownum r,pos.* from sal_salarygr pos where 1=1 "
				+ condition + " and set_year='" + year
				+ "' order by chr_code ";
		return dao.findBySql(sql);
	}

	/**
	 * Tags each map with the SalPossalgr mapping, the session year and the current date as
	 * last_ver, then saves it through saveorUpdate, so the caller's maps are modified. A null list
	 * fails inside the try and, like any save error, comes back as AppException with the original
	 * message. addLevelData does the same with the SalSalarygr mapping.
	 */
	public void addDutyData(List listData) throws AppException {
		String year = SessionUtil.getUserInfoContext().getSetYear();
		try {
			Map map = null;
			for (int i = 0; i < listData.size(); i++) {
				map = (Map) listData.get(i);
				map.put("table_name", "mappingfiles.salary.SalPossalgr");
				map.put("set_year", year);
				map.put("last_ver", Tools.getCurrDate());
				dao.saveorUpdate(map);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new AppException("", ex.getMessage());
		}

	}

	public void addLevelData(List listData) throws AppException {
		String year = SessionUtil.getUserInfoContext().getSetYear();
		try {
			Map map = null;
			for (int i = 0; i < listData.size(); i++) {
				map = (Map) listData.get(i);
				map.put("table_name", "mappingfiles.salary.SalSalarygr");
				map.put("set_year", year);
				map.put("last_ver", Tools.getCurrDate());
				dao.saveorUpdate(map);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new AppException("", ex.getMessage());
		}
	}

	/**
	 * Saves one rank row into the mapping chosen by tableName, matched case-sensitively against
	 * the three upper-case names; any other name stores null under table_name before saveorUpdate.
	 * Unlike the add methods it leaves set_year as supplied in the map.
	 */
	public void modifyRankData(Map map, String tableName) throws AppException {
		try {
			String mapping = null;
			if (tableName.equals("SAL_POSSALGR")) {
				mapping = "mappingfiles.salary.SalPossalgr";
			} else if (tableName.equals("SAL_PTPOSSALGR")) {
				mapping = "mappingfiles.salary.SalPtpossalgr";
			} else if (tableName.equals("SAL_SALARYGR")) {
				mapping = "mappingfiles.salary.SalSalarygr";
			}

			map.put("table_name", mapping);
			map.put("last_ver", Tools.getCurrDate());
			dao.saveorUpdate(map);

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new AppException("", ex.getMessage());
		}
	}

	/**
	 * Same steps as addDutyData with the SalPtpossalgr mapping, except that the loop condition
	 * skips a null list instead of failing.
	 */
	public void addTitleData(List listData) throws AppException {
		String year = SessionUtil.getUserInfoContext().getSetYear();
		try {
			Map map = null;
			for (int i = 0; listData != null && i < listData.size(); i++) {
				map = (Map) listData.get(i);
				map.put("table_name", "mappingfiles.salary.SalPtpossalgr");
				map.put("set_year", year);
				map.put("last_ver", Tools.getCurrDate());
				dao.saveorUpdate(map);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new AppException("", ex.getMessage());
		}
	}

	/**
	 * Decides whether a rank row may be deleted, returning "ok" or a message for the user. The
	 * query decode(greatest(max(chr_code), code), code, 1, 0) yields 1 only when the row's code is
	 * the highest string among the matching codes of the session year. Codes compare as strings,
	 * so "109" ranks above "1010". The map must carry chr_code and level_num; a missing value,
	 * like any other error, surfaces as AppException. The branch depends on whether the code ends
	 * in "0" and whether level_num equals levelNum.
	 */
	public String checkDelRank(Map map, String tableName, int levelNum)
			throws AppException {
		String year = SessionUtil.getUserInfoContext().getSetYear();
		try {
			String chrCode = map.get("chr_code").toString();
			String parID = "";
			if (map.get("parent_id") != null) {
				parID = map.get("parent_id").toString();
			}
			int selectLevel = Integer.parseInt(map.get("level_num").toString());
			String sqlCode = "";
			String sql = "";

			List resultList = null;
			String resultStr = null;
			if (!chrCode.substring(chrCode.length() - 1).equals("0")
					&& selectLevel == levelNum) {
				// The prefix drops the last character, so "1023" checks codes under "102": with
				// "1021", "1022" and "1023" the max is "1023" and the result is "ok", while an
				// existing "1024" returns the descending-order message.
				sqlCode = chrCode.substring(0, chrCode.length() - 1);
				sql = "select decode( greatest(max(chr_code),'" + chrCode
						+ "')," + chrCode + ",1,0)" + " result from "
						+ tableName + " where chr_code like '" + sqlCode
						+ "%' and set_year='" + year + "'";
				resultList = dao.findBySql(sql);
				resultStr = ((Map) resultList.get(0)).get("result").toString();
				if (resultStr.equals("1")) {
					return "ok";
				} else {
					return "请按显示码从大到小顺序删除级差！";
				}
			} else if (chrCode.substring(chrCode.length() - 1).equals("0")
					&& selectLevel == levelNum) {
				resultList = null;
				resultStr = "";
				String resultStr2 = "";
				// For a code ending in "0", the same prefix test reports whether a higher code
				// shares the prefix; for example "1020" with an existing "1021" gives 0 and the
				// message asking to delete the steps first.
				sqlCode = chrCode.substring(0, chrCode.length() - 1);
				sql = "select decode( greatest(max(chr_code),'" + chrCode
						+ "')," + chrCode + ",1,0)" + " result from "
						+ tableName + " where chr_code like '" + sqlCode
						+ "%' and set_year='" + year + "'";
				resultList = dao.findBySql(sql);
				resultStr = ((Map) resultList.get(0)).get("result").toString();

				// The second test compares only siblings under the same parent_id (empty string
				// when the map has none); a 0 there returns the sibling-order message once the
				// prefix test has passed.
				sql = "select decode( greatest(max(chr_code),'" + chrCode
						+ "')," + chrCode + ",1,0)" + " result from "
						+ tableName + " where parent_id = '" + parID
						+ "' and set_year='" + year + "'";
				resultList = dao.findBySql(sql);
				resultStr2 = ((Map) resultList.get(0)).get("result").toString();
				if (resultStr2.equals("1") && resultStr2.equals("0")) {
					return "ok";
				} else if (resultStr.equals("0")) {
					return "请先删除级差！";
				} else if (resultStr2.equals("0")) {
					return "请按显示码从大到小顺序删除同父级项！";
				} else {
					return "ok";
				}
			} else {
				// Other levels drop the last three characters, so "101001" checks codes under
				// "101"; a code shorter than three characters makes substring throw, which ends as
				// AppException.
				sqlCode = chrCode.substring(0, chrCode.length() - 3);
				sql = "select decode( greatest(max(chr_code),'" + chrCode
						+ "')," + chrCode + ",1,0)" + " result from "
						+ tableName + " where chr_code like '" + sqlCode
						+ "%' and set_year='" + year + "'";
				resultList = dao.findBySql(sql);
				resultStr = ((Map) resultList.get(0)).get("result").toString();
				if (!resultStr.equals("1")) {
					return "请按显示码从大到小顺序删除！";
				} else {
					return "ok";
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new AppException("", ex.getMessage());
		}
	}

	/**
	 * Deletes one row by chr_id in the session year from tableName, which is used exactly as
	 * given.
	 */
	public void delRank(String chrID, String tableName) throws AppException {
		String year = SessionUtil.getUserInfoContext().getSetYear();

		try {
			String sql = "delete from " + tableName + " where chr_id='" + chrID
					+ "' and set_year='" + year + "'";
			dao.executeBySql(sql);

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new AppException("", ex.getMessage());
		}
	}

	/**
	 * Distinct enabled input person fields with their display type; saveStaPersonData uses the
	 * type to decide how many mapped columns a field gets.
	 */
	public List getPersonData() {
		List result = null;
		String sql = "select distinct field_name, field_cname, field_disptype from sal_peritem_manager where enabled=1 and item_flag>0 and input_flag=1";
		result = dao.findBySql(sql);
		return result;
	}

	/**
	 * Generic select of the column list filed from tableName, with condition appended after "where
	 * 1=1 " and the SQL passed through NameMapping.getRealSql.
	 */
	public List getData(String filed, String tableName, String condition) {
		List result = null;
		String sql = "select " + filed + " from " + tableName
				+ " where 1=1 " + condition;
		result = dao.findBySql(NameMapping.getRealSql(sql));
		return result;
	}

	/**
	 * All salary standard header rows, which carry the chr_id, std_name and perfield written by
	 * saveStaPersonData.
	 */
	public List getMultiDMData() {
		String sql = "select * from sal_salstd_manager";
		return dao.findBySql(sql);
	}

	/**
	 * Logical-to-physical field mapping rows of one standard.
	 */
	public List getMultiMapping(String stdId) {
		String sql = "select * from sal_salstdmapping where std_id='" + stdId
				+ "'";
		return dao.findBySql(sql);
	}

	/**
	 * Value rows of one standard, as written by saveStdData.
	 */
	public List getStdData(String stdId) {
		String sql = "select * from sal_salstd where std_id='" + stdId + "'";
		return dao.findBySql(sql);
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. O'Neil
	 * becomes O''Neil; null stays null and is then concatenated as the text "null". Only standard
	 * names go through it here.
	 */
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Inserts a header row under a new UUIDRandom id; any error is printed and turned into false,
	 * so callers only learn success or failure.
	 */
	public boolean saveStdManageName(String stdName) {
		try {
			String guid = UUIDRandom.generate();
			String sql = "insert into sal_salstd_manager (chr_id, std_name, last_ver) values ('"
					+ guid
					+ "', '"
					+ escapeSqlLiteral(stdName)
					+ "', '"
					+ Tools.getCurrDate() + "')";

			dao.executeBySql(sql);

			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Renames a standard and refreshes last_ver; returns true even when no row has chrId, since
	 * the update count is not checked, and false on any exception.
	 */
	public boolean modifyStdManageName(String chrId, String stdName) {
		try {

			String sql = "update sal_salstd_manager"
					+ " set std_name = '" + escapeSqlLiteral(stdName)
					+ "',last_ver='" + Tools.getCurrDate() + "'" 
					+ " where chr_id = '"
					+ chrId + "'";

			dao.executeBySql(sql);

			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Removes a standard completely: header row, its SAL_STD enum value in the dictionary, its
	 * field mappings, then its value rows. saveStaPersonData repeats this sequence when redefining
	 * a standard. Errors become AppException carrying the original message.
	 */
	public void deleteStdManage(String chrId) throws AppException {
		try {
			String sql = "delete from sal_salstd_manager where chr_id = '"
					+ chrId + "'";

			dao.executeBySql(sql);

			dictionary.deleteFieldEnumValue("SAL_STD", chrId);

			sql = "delete from sal_salstdmapping where std_id = '" + chrId + "'";

			dao.executeBySql(sql);

			sql = "delete from sal_salstd where std_id = '" + chrId + "'";

			dao.executeBySql(sql);

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new AppException( ex.getMessage() );
		}

	}

	/**
	 * Defines or redefines a standard from the chosen person fields. Matched fields get physical
	 * columns PERFIELD1, PERFIELD2 and so on in order: a field shown as int, decimal or datetime
	 * takes two columns for name_begin and name_end, any other matched field takes one. Example:
	 * dept (combobox) then age (int) give dept→PERFIELD1, age_begin→PERFIELD2, age_end→PERFIELD3,
	 * and perfield stores "dept,age". Redefinition deletes the old standard with all its values
	 * and inserts it under a fresh chr_id.
	 */
	public void saveStaPersonData(String stdId, String stdName, List data)
			throws AppException {
		try {
			List phisicalFieldList = new ArrayList();
			List logicalFieldList = new ArrayList();

			StringBuffer sPerson = new StringBuffer();
			List personList = getPersonData();

			int currentIndex = 1;
			for (int i = 0; i < data.size(); i++) {
				Map map = (Map) data.get(i);
				String sFieldName = map.get("field_name").toString();
				// A field enters the perfield list even when getPersonData does not contain it,
				// but only matched fields get mapping rows.
				sPerson.append(sFieldName);
				sPerson.append(",");

				// Field names match case-insensitively, and the break keeps only the first match.
				for (int k = 0; k < personList.size(); k++) {
					Map map2 = (Map) personList.get(k);
					if (map2.get("field_name").toString().equalsIgnoreCase(
							sFieldName)) {
						int flag = 0;

						// numeric and date fields are stored as a begin/end range
						if(null != map2.get("field_disptype")){
							String fieldDisptype = map2.get("field_disptype").toString().trim();
							if (fieldDisptype.equalsIgnoreCase("int")
									|| fieldDisptype.equalsIgnoreCase("decimal")
									|| fieldDisptype.equalsIgnoreCase("datetime"))
							{
								flag = 1;
							}
						}

						if (flag == 0) {
							logicalFieldList.add(sFieldName);
							phisicalFieldList.add("PERFIELD"
									+ String.valueOf(currentIndex));
							currentIndex++;

						} else if (flag == 1) {
							logicalFieldList.add(sFieldName + "_begin");
							phisicalFieldList.add("PERFIELD"
									+ String.valueOf(currentIndex));
							currentIndex++;

							logicalFieldList.add(sFieldName + "_end");
							phisicalFieldList.add("PERFIELD"
									+ String.valueOf(currentIndex));
							currentIndex++;
						}

						break;
					}
				}
			}

			String sql = "";
			// A non-empty stdId means redefinition, so the existing header, enum value, mappings
			// and values are removed first; a null stdId throws here and ends as AppException.
			if (stdId.length() > 0) {

				sql = "delete from sal_salstd_manager where chr_id = '" + stdId
						+ "'";

				dao.executeBySql(sql);
				
				dictionary.deleteFieldEnumValue("SAL_STD",stdId);

				sql = "delete from sal_salstdmapping where std_id = '" + stdId
						+ "'";

				dao.executeBySql(sql);

				sql = "delete from sal_salstd where std_id = '" + stdId + "'";

				dao.executeBySql(sql);
			}

			String newId = UUIDRandom.generate();
			// perfield drops the trailing comma; an empty data list leaves sPerson empty, so
			// substring(0, -1) throws and the call fails with AppException after any deletes for
			// stdId.
			sql = "insert into sal_salstd_manager"
					+ " (chr_id, std_name, perfield, last_ver) values ('"
					+ newId
					+ "','"
					+ escapeSqlLiteral(stdName)
					+ "','"
					+ sPerson.substring(0, sPerson.length() - 1)
					+ "','" + Tools.getCurrDate() + "')";

			dao.executeBySql(sql);


			// The SAL_STD metadata is created on first use: a non-null but empty XMLData from
			// getMetaDataByCode is filled with code, name, is_system "0" and display type "2" and
			// inserted; a null result skips creation.
			IDictionary dic = (IDictionary)SessionUtil.getServerBean("sys.dictionaryService");
			XMLData xmlData = dic.getMetaDataByCode("SAL_STD");
			if(xmlData != null && xmlData.isEmpty())
			{
					xmlData.put("field_code", "SAL_STD");
					xmlData.put("field_name", "工资标准");
					xmlData.put("is_system", "0");
					xmlData.put("field_disptype", "2");
					dic.insertMetaData(xmlData);
			}
			// Registers the new standard as an enum value of SAL_STD with code newId and the
			// unescaped name.
			List list = new ArrayList();
			Map map = new HashMap();
			map.put("chr_code", newId);
			map.put("chr_name", stdName);
			list.add(map);
			dictionary.insertFieldEnumValue("SAL_STD",list);


			// Both lists were filled in step, so index i pairs each logical name with its physical
			// column.
			for (int i = 0; i < logicalFieldList.size(); i++) {
				String sLogic = logicalFieldList.get(i).toString();
				String sPhisical = phisicalFieldList.get(i).toString();

				sql = "insert into sal_salstdmapping"
						+ " (std_id, LOGIC_FIELD, PHYSICAL_FIELD, last_ver) values ('"
						+ newId
						+ "','"
						+ sLogic
						+ "','"
						+ sPhisical
						+ "','" + Tools.getCurrDate() + "')";

				dao.executeBySql(sql);

			}

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new AppException( ex.getMessage());
		}

	}

	/**
	 * Replaces all value rows of a standard: existing sal_salstd rows go first, then each map is
	 * saved with a new chr_id, the std_id and the SalSalstd mapping. When the standard maps
	 * exactly one field, that field's values also become dictionary enum values under the logical
	 * field name. Returns false on any failure without saying which step failed.
	 */
	public boolean saveStdData(String stdId, List data) {
		try {
			String deleteSql = "delete from sal_salstd where std_id = '" + stdId
					+ "'";
			dao.executeBySql(deleteSql);

			String sql = "select physical_field, logic_field from sal_salstdmapping where std_id = '"
					+ stdId + "'";
			List mappingData = dao.findBySql(sql);
			if (mappingData.size() == 1) {
				String pField = ((Map) mappingData.get(0)).get(
						"physical_field").toString();
				String lField = ((Map) mappingData.get(0)).get("logic_field")
						.toString();

				List list = new ArrayList();
				for (int i = 0; i < data.size(); i++) {
					Map map = (Map) data.get(i);
					Map valueMap = new HashMap();
					// Rows are keyed by the lower-cased physical column, so PERFIELD1 is read as
					// "perfield1"; code and name both take that value, and each row adds one
					// entry, so equal values repeat in the list.
					valueMap.put("chr_code", map.get(pField.toLowerCase()));
					valueMap.put("chr_name", map.get(pField.toLowerCase()));
					list.add(valueMap);
				}

				IDictionary dic = (IDictionary)SessionUtil.getServerBean("sys.dictionaryService");
				XMLData xmlData = dic.getMetaDataByCode(lField);
				// Metadata for the logical field is created on first use and named after the
				// standard's std_name; this needs the header row, and get(0) throws if it is
				// missing.
				if(xmlData != null && xmlData.isEmpty()){
						sql = "select std_name from sal_salstd_manager where chr_id = '" + stdId + "'";
						List list1 = dao.findBySql(sql);
						String stdName = ((Map)list1.get(0)).get("std_name").toString();
						xmlData.put("field_code", lField);
						xmlData.put("field_name", stdName);
						xmlData.put("is_system", "0");
						xmlData.put("field_disptype", "2");
						dic.insertMetaData(xmlData);
					}

				dictionary.insertFieldEnumValue(lField, list);
			}

			for (int i = 0; i < data.size(); i++) {
				String guid = UUIDRandom.generate();
				Map map = (Map) data.get(i);
				map.put("std_id", stdId);
				map.put("chr_id", guid);
				map.put("table_name", "mappingfiles.salary.SalSalstd");

				dao.saveorUpdate(map);
			}
			return true;

		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * True when at least one sal_salitem_manager row references the standard; a null or empty
	 * result means unused.
	 */
	public boolean ifStdUsed(String stdId){
		String sql = "select * from sal_salitem_manager where std_id='" + stdId
				+ "'";
		List list = dao.findBySql(sql);
		if (list == null || list.size() < 1) {
			return false;
		}
		return true;
	}

	/**
	 * Tells an editor how to enter an item: returns a map with "type" and, for some types,
	 * "value", or null when the item is unknown, has no display type, uses an unsupported enum
	 * source or any error occurs. Combobox values are one string of entries joined by "+", each
	 * "code#name", or "id#code name" for the nature items.
	 */
	public Map getItemTypeAndValue(String tableName, String itemName) {
		String sql = "";
		Map result = new HashMap();
		try {
			// SALNATURE_ID and PERNATURE_ID are answered from top-level types: person types for
			// sal_peritem_manager, salary types for sal_salitem_manager, null for any other table.
			// Two rows give "id1#01 name1+id2#02 name2"; no rows leaves the buffer empty,
			// substring(0, -1) throws and the catch returns null.
			if (itemName.equalsIgnoreCase("SALNATURE_ID") || itemName.equalsIgnoreCase("PERNATURE_ID")) {
				if (tableName.equalsIgnoreCase("sal_peritem_manager")) {
					sql = "select * from ele_pertype where level_num = 1";
				} else if (tableName.equalsIgnoreCase("sal_salitem_manager")) {
					sql = "select * from ele_saltype where level_num = 1";
				} else {
					return null;
				}

				List list = dao.findBySql(sql);

				// value format: id#code name+id#code name...
				StringBuffer strRef = new StringBuffer();
				for (int i = 0; i < list.size(); i++) {
					Map map = (Map) list.get(i);

					strRef.append(map.get("chr_id"));
					strRef.append("#");
					strRef.append(map.get("chr_code"));
					strRef.append(" ");
					strRef.append(map.get("chr_name"));
					strRef.append("+");
				}

				result.put("type", "combobox");
				result.put("value", strRef.substring(0, strRef.length() - 1));
				return result;
			}


			// Other items must have an enabled, input-enabled row with item_flag>0 in tableName;
			// only the first row is used.
			sql = "select field_name,enu_table,enu_field,field_disptype"
					+ " from " + tableName + " where field_name = '" + itemName
					+ "' and enabled=1 and item_flag>0 and input_flag=1";

			List list = dao.findBySql(sql);

			if (list.size() < 1) {
				return null;
			}

			Map fieldManageMap = (Map) list.get(0);
			
			if (fieldManageMap.get("field_disptype") == null) {
				return null;
			}
			
			String type = fieldManageMap.get("field_disptype").toString().trim();
			// treeassist returns enu_field as the value; any other non-combobox type returns just
			// the stored field_disptype, untrimmed.
			if (type.equalsIgnoreCase("treeassist")) {
				result.put("type", "treeassist");
				result.put("value", fieldManageMap.get("enu_field"));

				return result;
			} else if (!type.equalsIgnoreCase("combobox")) {
				result.put("type", fieldManageMap.get("field_disptype"));
				return result;
			}

			// For combobox, enu_table picks the source: SYS_METADATA returns the stored
			// field_valueset as is, SYS_ENUMERATE builds "code#name" entries; both use the session
			// year, skip deleted rows and return null when nothing is found. A null enu_table or
			// enu_field throws and also ends in null.
			String year = SessionUtil.getUserInfoContext().getSetYear();

			String tableSource = fieldManageMap.get("enu_table").toString();
			String fieldSource = fieldManageMap.get("enu_field").toString();


			if (tableSource.equalsIgnoreCase("SYS_METADATA")) {
				sql = "select field_valueset from sys_metadata where field_code = '"
						+ fieldSource
						+ "' and set_year ="
						+ year
						+ " and is_deleted=0";

				List queryList = dao.findBySql(sql);

				if (queryList.size() < 1) {
					return null;
				}

				Map map = (Map) queryList.get(0);
				if (map.get("field_valueset") == null) {
					return null;
				}

				result.put("type", "combobox");
				result.put("value", map.get("field_valueset"));

				return result;

			} else if (tableSource.equalsIgnoreCase("SYS_ENUMERATE")) {

				sql = "select enu_code, enu_name from sys_enumerate where field_code = '"
						+ fieldSource
						+ "' and set_year ="
						+ year
						+ " and is_deleted=0";

				List queryList = dao.findBySql(sql);
				if (queryList.size() < 1) {
					return null;
				}

				StringBuffer sValue = new StringBuffer();
				for (int i = 0; i < queryList.size(); i++) {
					Map map = (Map) queryList.get(i);
					sValue.append(map.get("enu_code").toString());
					sValue.append("#");
					sValue.append(map.get("enu_name").toString());
					sValue.append("+");
				}

				result.put("type", "combobox");
				result
						.put("value", sValue
								.substring(0, sValue.length() - 1));

				return result;
			} else {
				return null;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Finds the bracket holding money, i.e. lower_limit < money <= upper_limit; 5000f is appended
	 * as "5000.0", so an amount equal to a lower limit falls into the bracket below it.
	 */
	public List getTaxData(float money) {
		String sql = "select * from sal_tax_rate s where upper_limit>=" + money
				+ " and lower_limit<" + money;
		return dao.findBySql(sql);
	}
	

	public IDictionary getDictionary() {
		return dictionary;
	}

	/**
	 * Injection point for the dictionary field, which must be set before any method that uses it.
	 */
	public void setDictionary(IDictionary dictionary) {
		this.dictionary = dictionary;
	}

	/**
	 * Submits rows to workflow in one batch and returns whether a flow exists. It looks for flows
	 * whose wf_code starts with "121", is longer than three characters and whose wf_table_name
	 * equals tablename in upper case; with none it returns false and submits nothing. The lookup
	 * uses the name as passed, while the submitted rows use the names after
	 * NameMapping.getRealName.
	 */
	public boolean inputFlow(List list, String tablename, String keyfield,String moduleId) throws Exception
	{
		String sql = new StringBuffer().append( "select * from sys_wf_flows where wf_code like '121%' and wf_table_name = '" )
		                               .append( tablename.toUpperCase() )
		                               .append( "' and length(wf_code) >3 " ).toString();
		List flowList = dao.findBySql( sql );
		
		if (flowList == null || flowList.size() == 0) 
		{
			return false;
		}
		
		workFlow   = (IWorkFlowNew) SessionUtil.getServerBean( "sys.workFlowService" );
		
		List listData = new ArrayList();
		
		tablename = NameMapping.getRealName(tablename);
		keyfield = NameMapping.getRealName(keyfield);
		
		for ( int i = 0; i < list.size(); i++ ) {
			
			// Each element must be an XMLData with values under the lower-cased key field, en_code
			// and tf_type; a missing one throws NullPointerException out of the method. en_code
			// fills both en_id and en_code, and initMoney and resuleMoney are fixed at "2" and
			// "3".
			XMLData map = (XMLData) list.get( i );
			XMLData rowData = new XMLData();
			
			rowData.put( "tablename", tablename );
			rowData.put( "tableid", keyfield );
			rowData.put( "vou_id", map.get( keyfield.toLowerCase() ).toString() );
			rowData.put( "moduleid", moduleId );
			rowData.put( "en_id", map.get( "en_code" ).toString() );
			rowData.put( "en_code", map.get( "en_code" ).toString() );
			rowData.put( "initMoney", "2" );
			rowData.put( "resuleMoney", "3" );
			rowData.put( "remark", "" );
			rowData.put( "tf_type", map.get( "tf_type" ).toString() );
			
			// Every row is wrapped in an FSalaryDTO through copy, and the batch call then uses
			// action "INPUT" with tablename for both table arguments.
			FSalaryDTO dto = new FSalaryDTO();
			dto.copy( rowData );
			
			listData.add( dto );
			
		}
		workFlow.doBatchAllProcessReturnObj( "", "", "INPUT", "", "", "",
				tablename, tablename, listData, false, false, false );
		
		return true;
	}
	
	
	/**
	 * Pages enabled leaf enterprises joined with sal_ele_enterprise by chr_id and with the xzbzs
	 * and sybzs columns of sal_enterprise by code. conditionSql comes after the fixed filters, so
	 * it must start with " and" and may use aliases a, b and f. Only RuntimeException is turned
	 * into AppException; other exceptions propagate.
	 */
	public List getEnterpriseDetail(int pageIndex,int pageRows,String conditionSql) throws Exception{
		String sql = "";
		List list = new ArrayList();
		try {
			sql = new StringBuffer()
				.append( "select  a.chr_id,a.chr_code as en_code ,a.chr_name as en_name,b.ennature_code,b.ennature_name,b.month,b.enabled,b.deploymode_name,b.deploymode_code,b.tf_type_code," +
						"f.xzbzs,f.sybzs" +
						" from ele_enterprise a left join sal_ele_enterprise b " +
						" on a.chr_id=b.chr_id" +
						" left join sal_enterprise f on b.chr_code=f.en_code" +
						" where 1=1 " ) 
				.append( " and a.enabled = 1 and a.is_leaf = 1" )
				.append( conditionSql )
				.append( " order by a.chr_code" ).toString();
				list = this.getPagingData(sql, pageIndex, pageRows);
				
				return list;
		} catch ( RuntimeException e ) {
			e.printStackTrace();
			throw new AppException( "", "得到单位基础信息失败！" );
		}
	}
	
	/**
	 * Counts the same enterprises for paging, but joins sal_ele_enterprise on chr_code and leaves
	 * out sal_enterprise, so conditionSql may use only aliases a and b here. A null result yields
	 * 0.
	 */
	public int getEnterpriseDetailCount(String conditionSql) throws Exception{
		int result = 0;
		List data = null;
		String sql = "";
		
		try {
			sql = new StringBuffer()
				.append( "select count(1) from ele_enterprise a left  join  sal_ele_enterprise b " +
						" on a.chr_code = b.chr_code where 1=1" ) 
				.append( " and a.enabled = 1 and a.is_leaf = 1 " )	
				.append( conditionSql).toString();
			data = dao.findBySql( NameMapping.getRealSql(sql) );
			if ( data != null )
				result = Integer.parseInt( ( (Map) data.get( 0 ) ).get( "count(1)" ).toString() );
			return result;
		} catch ( RuntimeException e ) {
			e.printStackTrace();
			throw new AppException( "", "获取统发单位基础信息记录数失败!" );
		}
	}
	
	/**
	 * Enables several enterprises at once. data holds arrays under chr_id, en_code and en_name
	 * plus shared settings such as month, deploymode_code, tf_type_code, the ennature fields and
	 * set_year. For each index it upserts sal_ele_enterprise, inserts a sal_enterprise row and an
	 * enterprise, a person and a salary bill, each with its own new bill_id, and for
	 * deploymode_code "0" submits each bill to workflow. A null or empty map leaves the arrays
	 * null, and the loop then throws NullPointerException.
	 */
	public void addEnterpiseBasicInfo( XMLData data ) throws Exception {
		String sTime = Tools.getCurrDate();
		Object[] chr_idList = null;
		Object[] codeList = null;
		Object[] nameList = null;
		if ( data != null && data.size() > 0 ) {
			// The arrays are read before the loop because the loop overwrites en_code, en_name
			// and, on insert, chr_id in the same map with the values of the current index.
			chr_idList = (Object[]) data.get( "chr_id" );
			codeList = (Object[]) data.get( "en_code" );
			nameList = (Object[]) data.get( "en_name" );

		}
		for ( int i = 0; i < chr_idList.length; i++ ) {
			String enterpriseBillId = UUIDRandom.generate();
			String personBillId = UUIDRandom.generate();
			String salaryBillId = UUIDRandom.generate();
			data.put("en_id",  chr_idList[ i ] );
			data.put("en_code",  codeList[ i ] );
			data.put("en_name",  nameList[ i ] );
			data.put("chr_name",  nameList[ i ] );
			data.put("disp_code",  codeList[ i ] );
			data.put("deploymode_code",  data.get("deploymode_code") );
			data.put("deploymode_name",  data.get("deploymode_name") );
			data.put("ennature_code",  data.get("ennature_code") );
			data.put("ennature_name",  data.get("ennature_name") );
			data.put("last_ver",  sTime );
			// year receives set_year, the column inputWFByEnID later uses to pick an enterprise's
			// bills.
			data.put("year",  data.get("set_year") );
			data.put("bill_name",  nameList[ i ] );
			data.put("times",  "1" );
			// An existing sal_ele_enterprise row for the id is re-enabled and updated in place;
			// only an empty result leads to an insert built by getInsertSql with parameters, while
			// a null result takes the update path.
			String sql = new StringBuffer()
			                         .append( "select 1 from sal_ele_enterprise where chr_id = '" )
			                               .append(chr_idList[ i ] )
			                               .append( "'" ).toString();
			List same_list = dao.findBySql( sql );
			if(same_list != null && same_list.size() == 0){
				data.put("chr_id", chr_idList[ i ]);
				data.put("chr_code", codeList[ i ]);
				
				String sql_el;
				try {
					List params = new ArrayList();
					sql_el = getInsertSql( "sal_ele_enterprise", data, params );
					dao.executeBySql( sql_el, params.toArray() );
				} catch ( Exception e ) {
					e.printStackTrace();
					LogClient.error( new StringBuffer().append( "由于系统出现异常造成对sal_ele_enterprise添加记录失败，事务回滚!出错原因:" )
					                                   .append( e.getMessage() )
					                                   .toString() );
					throw new AppException( "", 
							new StringBuffer()
					                              .append( "由于系统出现异常造成新增统发单位失败，操作无效，事务回滚!出错原因:" )
					                              .append( e.getMessage() ).toString()
												  );
				}
			}else{
				String strSqlA = new StringBuffer().append( "update sal_ele_enterprise set enabled = 1 , month=" )
												   .append( data.get( "month" ) )
												   .append( ",deploymode_name='" )
												   .append( data.get( "deploymode_name" ) )
												   .append( "',deploymode_code='" )
												   .append( data.get( "deploymode_code" ) )
												   .append( "',ennature_code='" )
												   .append( data.get( "ennature_code" ) )
												   .append( "',ennature_name='" )
												   .append( data.get( "ennature_name" ) )
												   .append( "',last_ver='" )
												   .append( data.get( "last_ver" ) )
												   .append( "',set_year=" )
												   .append( data.get( "set_year" ) )
												   .append( " where chr_id = '" )
												   .append( chr_idList[i] )
												   .append( "'" ).toString();
				try {
					dao.executeBySql( strSqlA );
				} catch ( Exception e ) {
					e.printStackTrace();
					LogClient.error( new StringBuffer().append( "由于系统出现异常造成更新sal_ele_enterprise数据表失败，事务回滚!出错原因:" )
					                                   .append( e.getMessage() )
					                                   .toString() );
					throw new AppException( "", 
							new StringBuffer().append( "由于系统出现异常造成新增统发单位失败，操作无效，事务回滚!出错原因:" )
					                          .append( e.getMessage() ).toString()
												  );
				}				
			}
			// tf_type follows the deploymode_code/tf_type_code pair: 0/0 gives TFTYPE_ONLINE, 1/0
			// TFTYPE_OFFLINE, 0/1 "0020", 1/1 "0021"; any other pair keeps whatever tf_type the
			// map already holds. deploymode_code must be present, or equals throws.
			data.put("bill_id", enterpriseBillId);
			if ( data.get("deploymode_code").equals("0") && data.get("tf_type_code").equals("0")) {
				    data.put("tf_type", SalaryConst.TFTYPE_ONLINE);
				   
			} else if (data.get("deploymode_code").equals("1") && data.get("tf_type_code").equals("0")) {
				    data.put("tf_type", SalaryConst.TFTYPE_OFFLINE);
					
			} else if (data.get("deploymode_code").equals("0") && data.get("tf_type_code").equals("1")) {
					data.put("tf_type", "0020");
					
			} else if (data.get("deploymode_code").equals("1") && data.get("tf_type_code").equals("1")) {
					data.put("tf_type", "0021");
			}
			String sql_en;
			try {
				List params = new ArrayList();
				sql_en = getInsertSql( "sal_enterprise", data, params );
				dao.executeBySql( sql_en, params.toArray() );
			} catch ( Exception e ) {
				e.printStackTrace();
				LogClient.error( new StringBuffer().append( "由于系统出现异常造成添加sal_enterprise数据表失败，事务回滚!出错原因:" )
				                                   .append( e.getMessage() )
				                                   .toString() );
				throw new AppException( "", 
						new StringBuffer().append( "由于系统出现异常造成新增统发单位失败，操作无效，事务回滚!出错原因:" )
				                          .append( e.getMessage() ).toString()
											  );
			}
			// audit_flag "0" stays in the shared map for the later bill inserts as well.
			data.put("audit_flag", "0");
			String sql_enBill;
			try {
				List params = new ArrayList();
				sql_enBill = getInsertSql( "sal_enterprise_bill", data, params );
				dao.executeBySql( sql_enBill, params.toArray() );
			} catch ( Exception e ) {
				e.printStackTrace();
				LogClient.error( new StringBuffer().append( "由于系统出现异常造成添加sal_enterprise_bill数据表失败，事务回滚!出错原因:" )
				                                   .append( e.getMessage() )
				                                   .toString() );
				throw new AppException( "", 
						new StringBuffer().append( "由于系统出现异常造成新增统发单位失败，操作无效，事务回滚!出错原因:" )
				                          .append( e.getMessage() ).toString()
				        );
			}
			
			// The map, now holding the enterprise bill id, goes to the three-argument inputFlow;
			// bill_id is switched before each later bill, so every insert and submission uses its
			// own id.
			try {
				if(data.get("deploymode_code").equals("0"))
				{
					List list = new ArrayList();
					list.add( data);
					inputFlow( list, "SAL_ENTERPRISE_BILL", "BILL_ID" );
				}
			} catch ( Exception e ) {
				e.printStackTrace();
				LogClient.error( new StringBuffer().append( "在启用统发单位时出现SAL_ENTERPRISE_BILL入工作流失败，出错原因:" )
				                                   .append( e.getMessage() )
				                                   .toString()
				        );
				throw new AppException( "", 
						new StringBuffer().append( "在启用统发单位时出现入工作流失败，出错原因:" )
				                          .append( e.getMessage() ).toString()
				        );
			}
			
			// Unlike the other inserts, the person bill insert has no catch, so its failure
			// propagates unchanged and without the log entry.
			data.put( "bill_id", personBillId );
			List perBillParams = new ArrayList();
			String sql_perBill = getInsertSql( "sal_person_bill", data, perBillParams );
			dao.executeBySql( sql_perBill, perBillParams.toArray() );
			
			try {
				if(data.get("deploymode_code").equals("0"))
				{
					List list = new ArrayList();
					list.add( data);
					inputFlow( list, "SAL_PERSON_BILL", "BILL_ID" );
				}
			} catch ( Exception e ) {
				e.printStackTrace();
				LogClient.error( new StringBuffer().append( "在启用统发单位时出现SAL_PERSON_BILL入工作流失败，出错原因:" )
				                                   .append( e.getMessage() )
				                                   .toString()
				        );
				throw new AppException( "", 
						new StringBuffer().append( "在启用统发单位时出现调用工作流失败!出错原因:" )
				                          .append( e.getMessage() ).toString()
				        );
			}
			
			data.put( "bill_id", salaryBillId );
			try {
				List params = new ArrayList();
				String sql_salBill = getInsertSql( "sal_salary_bill", data, params );
				dao.executeBySql( sql_salBill, params.toArray() );
				} catch ( Exception e ) {
				e.printStackTrace();
				LogClient.error( new StringBuffer().append( "在启用统发单位时添加sal_salary_bill表记录失败，出错原因:" )
				                                   .append( e.getMessage() )
				                                   .toString()
				        );
				throw new AppException( "", 
				        new StringBuffer().append( "由于系统异常问题造成启用统发单位失败，事务回滚！出错原因：" )
				                          .append( e.getMessage() ).toString()
				        );
			}
			
			try {
				if(data.get("deploymode_code").equals("0"))
				{
					List list = new ArrayList();
					list.add( data);
					inputFlow( list, "SAL_SALARY_BILL", "BILL_ID" );
				}
			} catch ( Exception e ) {
				e.printStackTrace();
				LogClient.error( new StringBuffer().append( "在启用统发单位时出现SAL_SALARY_BILL入工作流失败，出错原因:" )
				                                   .append( e.getMessage() )
				                                   .toString()
				        );
				throw new AppException( "", 
						new StringBuffer().append( "由于系统异常问题造成启用统发单位失败，事务回滚！出错原因：" )
				                          .append( e.getMessage() ).toString()
				        );
			}
		}
	}
	
	/**
	 * Changes an enterprise's unified-pay settings. chr_id is taken out of the map so it is not
	 * among the updated values, tf_type is derived from deploymode_code/tf_type_code as in
	 * addEnterpiseBasicInfo, and any other pair raises AppException. For deploymode_code "0" the
	 * year's existing bills are submitted to workflow first through inputWFByEnID, with SAL_MONTH
	 * from the session parameters; tf_type is set before that call, so the submitted map already
	 * carries it.
	 */
	public void updateEnterpiseBasicInfo( XMLData enterpiseBasicMap )throws Exception{
		HashMap ele_map = new HashMap();
		String curEnID = enterpiseBasicMap.get( "chr_id" ).toString();
		enterpiseBasicMap.remove( "chr_id" );
		if (enterpiseBasicMap.get("deploymode_code").equals("0") && enterpiseBasicMap.get("tf_type_code").equals("0")) {
			 enterpiseBasicMap.put("tf_type", SalaryConst.TFTYPE_ONLINE);
			 if(!inputWFByEnID(curEnID, SessionUtil.getParaMap().get("SAL_MONTH").toString(), SessionUtil.getUserInfoContext().getSetYear().toString(), enterpiseBasicMap)){
				 throw new AppException( "", "单位启用版本为财政版,进入流程失败!" );
			 }
		} else if (enterpiseBasicMap.get("deploymode_code").equals("1") && enterpiseBasicMap.get("tf_type_code").equals("0")) {
			enterpiseBasicMap.put("tf_type", SalaryConst.TFTYPE_OFFLINE);
		    	
		} else if (enterpiseBasicMap.get("deploymode_code").equals("0") && enterpiseBasicMap.get("tf_type_code").equals("1")) {
		    	enterpiseBasicMap.put("tf_type", "0020");
						
		    	if(!inputWFByEnID(curEnID, SessionUtil.getParaMap().get("SAL_MONTH").toString(), SessionUtil.getUserInfoContext().getSetYear().toString(), enterpiseBasicMap))
				{
					throw new AppException( "", "单位启用版本为财政版,进入流程失败!" );
				}
		} else if (enterpiseBasicMap.get("deploymode_code").equals("1") && enterpiseBasicMap.get("tf_type_code").equals("1")) {
		    	enterpiseBasicMap.put("tf_type", "0021");
		}else{
			throw new AppException( "请选择统发类型!");
		}
		try {
			ele_map.put( "chr_id", curEnID );
			// en_code is dropped so the code stays unchanged; sal_ele_enterprise is matched by
			// chr_id and set year, and the other six tables get en_id added to the same key map.
			enterpiseBasicMap.remove("en_code");
			ele_map.put("set_year",SessionUtil.getUserInfoContext().getSetYear().toString());
			String sql= DatabaseAccess.getUpdateSql( "sal_ele_enterprise", enterpiseBasicMap, ele_map );
			dao.executeBySql(sql);
			ele_map.put("en_id", curEnID);
			
			String strSql = DatabaseAccess.getUpdateSql("sal_enterprise_bill", enterpiseBasicMap, ele_map);
			dao.executeBySql(strSql);
			
			strSql = DatabaseAccess.getUpdateSql("sal_person", enterpiseBasicMap, ele_map);
			dao.executeBySql(strSql);
			
			strSql = DatabaseAccess.getUpdateSql("sal_person_bill", enterpiseBasicMap, ele_map);
			dao.executeBySql(strSql);
			
			strSql = DatabaseAccess.getUpdateSql("sal_salary", enterpiseBasicMap, ele_map);
			dao.executeBySql(strSql);
			
			strSql = DatabaseAccess.getUpdateSql("sal_salary_bill", enterpiseBasicMap, ele_map);
			dao.executeBySql(strSql);
			
			strSql = DatabaseAccess.getUpdateSql("sal_enterprise", enterpiseBasicMap , ele_map);
			dao.executeBySql(strSql);
			
		}catch ( Exception e ) {
			e.printStackTrace();
			LogClient.error( new StringBuffer().append( "由于系统异常造成变更单位失败，出错原因:" )
					                                   .append( e.getMessage() )
					                                   .toString() );
			throw new AppException( "", new StringBuffer().append( "由于系统异常造成变更单位失败，操作无效事务回滚!出错原因:" )
							                                  .append( e.getMessage() )
							                                  .toString() );
					
		}
	}
	/**
	 * Submits an enterprise's bills of the given year to workflow when deploymode_code is "0".
	 * Nothing is submitted unless at least one enterprise bill exists for that year. Then, for
	 * each bill table (enterprise, person, salary), every bill is submitted only if none of that
	 * table's bills for the enterprise appears in vw_sys_wf_current_end_tasks, so one finished
	 * task holds back all bills of that table. Returns true, or throws AppException.
	 */
	private boolean inputWFByEnID(String curEnID,String month,String year,XMLData enterpiseBasicMap) throws AppException{
		String strIsWorkFlow ="";
		List find_Is_WorkFlow = null;
		try{		
				String new_enterpriseBillId ="";
				String new_personBillId = "";
				String new_salaryBillId = "";
			    String dataCondition = new StringBuffer()
			                                .append(" and year=")
			                                .append(year)
			                                .toString();
			    
				String find_enBill_sql = new StringBuffer()
				 .append("select 1 from  sal_enterprise_bill  where  en_id = '")
				 .append(curEnID)
				 .append("'")
				 .append(dataCondition)
				 .toString();
					 List find_enBill_list = dao.findBySql(NameMapping.getRealSql(find_enBill_sql));
					 if(find_enBill_list != null && find_enBill_list.size() >0){
						 
					 String sql = "";
					 List enBillList = new ArrayList();
					 sql = new StringBuffer().append("select bill_id from sal_enterprise_bill  where  en_id = '")
						 					 .append(curEnID)
						 					 .append("'")
						 					 .append(dataCondition)
					                         .toString();
					 enBillList = dao.findBySql(sql);
					 
					 // bills that already have a finished workflow task are not sent again
					 strIsWorkFlow = new StringBuffer()
					 				.append("select 1 from vw_sys_wf_current_end_tasks tt where tt.entity_id  in (select g.bill_id from sal_enterprise_bill g where g.en_id = '")
					 				.append(curEnID)
					 				.append("' and year=")
					 				.append(year)
					 				.append(")")
					 				.toString();
					 find_Is_WorkFlow = dao.findBySql(NameMapping.getRealSql(strIsWorkFlow));
					 for(int i=0;i<enBillList.size();i++){
			    		new_enterpriseBillId = ((Map)enBillList.get(i)).get("bill_id").toString();
			    		if(enterpiseBasicMap.get("deploymode_code").equals("0") && (find_Is_WorkFlow == null || find_Is_WorkFlow.size() == 0))
				    	{
			    			List list = new ArrayList();
			    			enterpiseBasicMap.put("bill_id", new_enterpriseBillId);
			    			list.add( enterpiseBasicMap);
							inputFlow( list, "SAL_ENTERPRISE_BILL", "BILL_ID" );
				    	}
			    	}
					 
			    			List perBillList = new ArrayList();
			    			sql = new StringBuffer().append("select bill_id from sal_person_bill  where  en_id = '")
			    									.append(curEnID)
			    									.append("'")
			    									.append(dataCondition)
			    									.toString();
			    			perBillList = dao.findBySql(sql);
			    			strIsWorkFlow = new StringBuffer()
		 				 				.append("select 1 from vw_sys_wf_current_end_tasks tt where tt.entity_id  in (select g.bill_id from sal_person_bill g where g.en_id = '")
		 				 				.append(curEnID)
		 				 				.append("' and year=")
		 				 				.append(year)
		 				 				.append(")")
		 				 				.toString();
			    			find_Is_WorkFlow = dao.findBySql( NameMapping.getRealSql(strIsWorkFlow) );
			    			for(int i=0;i<perBillList.size();i++){
			    				new_personBillId = ((Map)perBillList.get(i)).get("bill_id").toString();
				    			if(enterpiseBasicMap.get("deploymode_code").equals("0") && (find_Is_WorkFlow == null || find_Is_WorkFlow.size() == 0)){
				    				List list = new ArrayList();
				    				enterpiseBasicMap.put("bill_id", new_personBillId);
				    				list.add( enterpiseBasicMap);
									inputFlow( list, "SAL_PERSON_BILL", "BILL_ID" );
				    			}
			    			}
			    			
					    		List salBillList = new ArrayList();
					    		sql = new StringBuffer().append("select bill_id from sal_salary_bill  where  en_id = '")
											    		.append(curEnID)
											    		.append("'")
											    		.append(dataCondition)
											    		.toString();
					    		salBillList = dao.findBySql( sql );
					    		strIsWorkFlow = new StringBuffer()
		 				 				.append("select 1 from vw_sys_wf_current_end_tasks tt where tt.entity_id  in (select g.bill_id from sal_salary_bill g where g.en_id = '")
		 				 				.append(curEnID)
		 				 				.append("' and year=")
		 				 				.append(year)
		 				 				.append(")")
		 				 				.toString();
					    		find_Is_WorkFlow = dao.findBySql(NameMapping.getRealSql(strIsWorkFlow));
					    		for(int i=0;i<salBillList.size();i++){
					    			new_salaryBillId = ((Map)salBillList.get(i)).get("bill_id").toString();
					    			if(enterpiseBasicMap.get("deploymode_code").equals("0") && (find_Is_WorkFlow == null || find_Is_WorkFlow.size() == 0))
					    			{
					    				List list = new ArrayList();
					    				enterpiseBasicMap.put("bill_id", new_salaryBillId);
					    				list.add( enterpiseBasicMap);
					    				inputFlow( list, "SAL_SALARY_BILL", "BILL_ID" );
					    			}
			    				}
			    			}  
			// bill_id is removed because the caller reuses this map to build its update
			// statements.
			enterpiseBasicMap.remove( "bill_id" );
			
			return true;
		}catch(Exception e){
			e.printStackTrace();
			throw new AppException( "", e.getMessage() );
		}
	}
	
	
	/**
	 * Returns the first sal_ele_enterprise row with the code; when there is none, a plain
	 * Exception naming the code is thrown.
	 */
	public Map getEnterpriseBaseData(String enCode)throws Exception{
		String sql = new StringBuffer().append("select * from sal_ele_enterprise where chr_code = '")
										.append(enCode)
										.append("'")
										.toString();
		List list = dao.findBySql(sql);
		if(list.size() < 1) throw new Exception( new StringBuffer().append("没有编码为").append(enCode).append("单位的相关信息！").toString());
		return (Map)list.get(0);			
	}
	
	/**
	 * Leaf salary types from the SALTYPE dictionary element, ordered by code.
	 */
	public List getLeafSalType(){
		FPaginationDTO page=new FPaginationDTO();
		page.setCurrpage(-1);
		return dictionary.findEleValues("SALTYPE",page,null,true,null,null," and is_leaf=1 order by chr_code");
	}
	
	/**
	 * Sets enabled on both the platform and the salary enterprise row for the code; enabled is
	 * appended unquoted, so it must be numeric text such as "0" or "1".
	 */
	public void updatePFENEnabled(String en_code,String enabled){
		String sql=new StringBuffer().append("update ele_enterprise set enabled=")
						             .append(enabled)
						             .append(" where chr_code='")
						             .append(en_code)
						             .append("'")
						             .toString();
		dao.executeBySql(sql);
    	sql=new StringBuffer().append("update sal_ele_enterprise set enabled=")
					          .append(enabled)
					          .append(" where chr_code='")
					          .append(en_code)
					          .append("'")
					          .toString();
		dao.executeBySql(sql);
	}
	
	/**
	 * Removes an enterprise's salary data from fourteen tables. enCode is the body of an IN list,
	 * so the caller supplies quoted, comma-separated codes, e.g. "'001','002'"; null or empty
	 * returns true without deleting. sal_ele_enterprise is matched on chr_code and the other
	 * tables on en_code. The first failure stops the remaining deletes and is logged and rethrown
	 * as AppException.
	 */
	public boolean stopEnteripseBasicInfo(String enCode)throws AppException{
		String sql = "";
		try{
			if(enCode == null || "".equals(enCode)) return true;
			sql = new StringBuffer().append("delete from sal_enterprise_bill where en_code in (")
									.append(enCode)
									.append(")")
									.toString();
			dao.executeBySql(sql);
			sql = new StringBuffer().append("delete from sal_enterprise where en_code in (")
									.append(enCode)
									.append(")")
									.toString();
			dao.executeBySql(sql);
			sql = new StringBuffer().append("delete from sal_person_bill where en_code in (")
									.append(enCode)
									.append(")")
									.toString();
			dao.executeBySql(sql);
			sql = new StringBuffer().append("delete from sal_salary_bill where en_code in (")
									.append(enCode)
									.append(")")
									.toString();
			dao.executeBySql(sql);
			sql = new StringBuffer().append("delete from sal_person where en_code in (")
					.append(enCode)
					.append(")")
					.toString();
			dao.executeBySql(sql);
			sql = new StringBuffer().append("delete from sal_salary where en_code in (")
					.append(enCode)
					.append(")")
					.toString();
			dao.executeBySql(sql);
			sql = new StringBuffer().append("delete from sal_salitem_select where en_code in (")
									.append(enCode)
									.append(")")
									.toString();
			dao.executeBySql(sql);
			sql = new StringBuffer().append("delete from sal_formula where en_code in (")
									.append(enCode)
									.append(")")
									.toString();
			dao.executeBySql(sql);
			sql = new StringBuffer().append("delete from sal_format_bill where en_code in (")
										.append(enCode)
										.append(")")
										.toString();
			dao.executeBySql(sql);
			sql = new StringBuffer().append("delete from sal_format_info where en_code in (")
					.append(enCode)
					.append(")")
					.toString();
			dao.executeBySql(sql);
			sql = new StringBuffer().append("delete from sal_department where en_code in (")
					.append(enCode)
					.append(")")
					.toString();
			dao.executeBySql(sql);
			sql = new StringBuffer().append("delete from sal_ele_enterprise where chr_code in (")
					.append(enCode)
					.append(")")
					.toString();
			dao.executeBySql(sql);
			sql = new StringBuffer().append("delete from sal_month_bill where en_code in (")
					.append(enCode)
					.append(")")
					.toString();
			dao.executeBySql(sql);
			sql = new StringBuffer().append("delete from sal_pay where en_code in (")
					.append(enCode)
					.append(")")
					.toString();
			dao.executeBySql(sql);
			return true;
		}catch(Exception e){
			e.printStackTrace();
			LogClient.error(new StringBuffer().append("由于异常出错单位停用统发功能失败，出错原因:").append(e.getMessage()).toString());
			throw new AppException("单位停用统发功能失败出现异常！",e.getMessage());
		}
	}
	
	
	/**
	 * Renames an enterprise from old_code to new_code and new_name across the enterprise, bill,
	 * history and dependent tables. Returns false for null data or when both codes are missing.
	 */
	public boolean updateEnteripseInfo(XMLData data) throws Exception
	{
		String sql = "";
		
		if(data == null) return false;
		if(data.get("old_code") == null && data.get("new_code") == null){
			return false;
		}
		// The check runs the select through executeBySql and treats a positive return as the new
		// code already being used by another enterprise, in which case nothing is changed.
		sql = new StringBuffer().append("select chr_code from ele_enterprise where chr_code='").append(data.get("new_code")).append("' and chr_code <>'").append(data.get("old_code")).append("'").toString();
		int iCount = dao.executeBySql(sql);
		if(iCount >0){
			return false;
		}

		try {
			 // The two enterprise tables are matched on chr_code; every later table is matched on
			 // en_code.
			 sql = new StringBuffer().append("update sal_ele_enterprise set chr_code='")
				   					.append(data.get("new_code"))
				   					.append("',")
				   					.append(" chr_name='")
				   					.append(data.get("new_name"))
				   					.append("' where chr_code='")
				   					.append(data.get("old_code"))
				   					.append("'")
				   					.toString();
			 	dao.executeBySql(sql);
				sql = new StringBuffer().append("update ele_enterprise set chr_code='")
						.append(data.get("new_code"))
						.append("',")
						.append(" chr_name='")
						.append(data.get("new_name"))
						.append("' where chr_code='")
						.append(data.get("old_code"))
						.append("'")
						.toString();
					  dao.executeBySql(sql);

					sql = new StringBuffer().append("update sal_salary_history set en_code='")
					  .append(data.get("new_code"))
					  .append("',")
					  .append(" en_name='")
					  .append(data.get("new_name"))
					  .append("' where en_code='")
					  .append(data.get("old_code"))
					  .append("'")
					  .toString();
					dao.executeBySql(sql);
					sql = new StringBuffer().append("update sal_salary_bill_history set en_code='")
					  .append(data.get("new_code"))
					  .append("',")
					  .append(" en_name='")
					  .append(data.get("new_name"))
					  .append("' where en_code='")
					  .append(data.get("old_code"))
					  .append("'")
					  .toString();
					dao.executeBySql(sql);
					sql = new StringBuffer().append("update sal_person_history set en_code='")
					  .append(data.get("new_code"))
					  .append("',")
					  .append(" en_name='")
					  .append(data.get("new_name"))
					  .append("' where en_code='")
					  .append(data.get("old_code"))
					  .append("'")
					  .toString();
					dao.executeBySql(sql);
					sql = new StringBuffer().append("update sal_person_bill_history set en_code='")
					  .append(data.get("new_code"))
					  .append("',")
					  .append(" en_name='")
					  .append(data.get("new_name"))
					  .append("' where en_code='")
					  .append(data.get("old_code"))
					  .append("'")
					  .toString();
					dao.executeBySql(sql);
					sql = new StringBuffer().append("update sal_enterprise_history set en_code='")
					  .append(data.get("new_code"))
					  .append("',")
					  .append(" en_name='")
					  .append(data.get("new_name"))
					  .append("' where en_code='")
					  .append(data.get("old_code"))
					  .append("'")
					  .toString();
					dao.executeBySql(sql);
					sql = new StringBuffer().append("update sal_enterprise_bill_history set en_code='")
					  .append(data.get("new_code"))
					  .append("',")
					  .append(" en_name='")
					  .append(data.get("new_name"))
					  .append("' where en_code='")
					  .append(data.get("old_code"))
					  .append("'")
					  .toString();
					dao.executeBySql(sql);
					sql = new StringBuffer().append("update sal_enterprise_bill set en_code='")
					  .append(data.get("new_code"))
					  .append("',")
					  .append(" en_name='")
					  .append(data.get("new_name"))
					  .append("' where en_code='")
					  .append(data.get("old_code"))
					  .append("'")
					  .toString();
					dao.executeBySql(sql);
					sql = new StringBuffer().append("update sal_enterprise set en_code='")
					  .append(data.get("new_code"))
					  .append("',")
					  .append(" en_name='")
					  .append(data.get("new_name"))
					  .append("' where en_code='")
					  .append(data.get("old_code"))
					  .append("'")
					  .toString();
					dao.executeBySql(sql);
					sql = new StringBuffer().append("update sal_person_bill set en_code='")
					  .append(data.get("new_code"))
					  .append("',")
					  .append(" en_name='")
					  .append(data.get("new_name"))
					  .append("' where en_code='")
					  .append(data.get("old_code"))
					  .append("'")
					  .toString();
					dao.executeBySql(sql);
					sql = new StringBuffer().append("update sal_salary_bill set en_code='")
					  .append(data.get("new_code"))
					  .append("',")
					  .append(" en_name='")
					  .append(data.get("new_name"))
					  .append("' where en_code='")
					  .append(data.get("old_code"))
					  .append("'")
					  .toString();
					dao.executeBySql(sql);
					sql = new StringBuffer().append("update sal_person set en_code='")
					  .append(data.get("new_code"))
					  .append("',")
					  .append(" en_name='")
					  .append(data.get("new_name"))
					  .append("' where en_code='")
					  .append(data.get("old_code"))
					  .append("'")
					  .toString();
					dao.executeBySql(sql);
					sql = new StringBuffer().append("update sal_salary set en_code='")
					  .append(data.get("new_code"))
					  .append("',")
					  .append(" en_name='")
					  .append(data.get("new_name"))
					  .append("' where en_code='")
					  .append(data.get("old_code"))
					  .append("'")
					  .toString();
					dao.executeBySql(sql);
					sql = new StringBuffer().append("update sal_salitem_select set en_code='")
					  .append(data.get("new_code"))
					  .append("',")
					  .append(" en_name='")
					  .append(data.get("new_name"))
					  .append("' where en_code='")
					  .append(data.get("old_code"))
					  .append("'")
					  .toString();
					dao.executeBySql(sql);
					// sal_formula, sal_format_bill and sal_format_info get only the new en_code,
					// while the other tables also get en_name. A failure at any statement stops
					// the rest and is logged and rethrown as AppException.
					sql = new StringBuffer().append("update sal_formula set en_code='")
					  .append(data.get("new_code"))
					  .append("' where en_code='")
					  .append(data.get("old_code"))
					  .append("'")
					  .toString();
					dao.executeBySql(sql);
					sql = new StringBuffer().append("update sal_format_bill set en_code='")
					  .append(data.get("new_code"))
					  .append("' where en_code='")
					  .append(data.get("old_code"))
					  .append("'")
					  .toString();
					dao.executeBySql(sql);
					sql = new StringBuffer().append("update sal_format_info set en_code='")
					  .append(data.get("new_code"))
					  .append("' where en_code='")
					  .append(data.get("old_code"))
					  .append("'")
					  .toString();
					dao.executeBySql(sql);
					sql = new StringBuffer().append("update sal_department set en_code='")
					  .append(data.get("new_code"))
					  .append("',")
					  .append(" en_name='")
					  .append(data.get("new_name"))
					  .append("' where en_code='")
					  .append(data.get("old_code"))
					  .append("'")
					  .toString();
					dao.executeBySql(sql);
					sql = new StringBuffer().append("update sal_salitem_budget set en_code='")
					  .append(data.get("new_code"))
					  .append("',")
					  .append(" en_name='")
					  .append(data.get("new_name"))
					  .append("' where en_code='")
					  .append(data.get("old_code"))
					  .append("'")
					  .toString();
					dao.executeBySql(sql);
					return true;
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error( new StringBuffer().append( "由于异常出错导致单位变更失败，出错原因:" )
					                                   .append( e.getMessage() )
					                                   .toString() );
			throw new AppException( "单位变更功能出现异常，数据库回滚！", e.getMessage() );
		}
	}
}
