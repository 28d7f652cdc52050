package com.milatec.salary.sysmanage.bs;

import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.DatabaseAccess;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.interfaces.IMessageClient;
import com.milatec.salary.business.bs.BusinessManageBO;
import com.milatec.salary.common.GlMessage;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.util.Base64;
import com.milatec.salary.util.NameMapping;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.milatec.pf.util.Global;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.ServiceFactory;
import java.util.Iterator;
import com.milatec.salary.business.bs.GenerateCheckResultData;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.hibernate.Session;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import com.milatec.salary.util.ReturnMessage;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.XmlUtil;
import com.milatec.salary.util.SalaryConst;
import java.io.File;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.dom4j.Attribute;

/**
 * Imports personnel and salary rows into the salary system and records their import flags.
 * For each imported row this class writes one sal_flaginfo row, keyed by en_code and state ('00'
 * unit, '01' person, '10' salary), with success_flag '1' on success or '0' plus a reason.
 * Imports and exports salary data: reading Excel and text files, matching file
 * columns to local fields, saving contrast tables, and checking bill state.
 */
public class ExportAndImportBO extends BusinessManageBO implements IExportAndImport, IMessageClient {
	/** The tables that the base data export (BaseDataExp) writes, the only ones its import reads. */
	private static final List BASE_DATA_TABLES = java.util.Arrays.asList(new String[] { "SAL_ENITEM_MANAGER",
			"SAL_ENITEM_SELECT", "SYS_UIDETAIL", "SYS_UIMANAGER", "SAL_PERITEM_MANAGER", "SAL_PERITEM_SELECT",
			"SAL_SALITEM_MANAGER", "SAL_SALITEM_SELECT", "SAL_FORMULA", "ELE_SALTYPE", "ELE_PERTYPE", "SYS_USERPARA",
			"SAL_TAX_RATE", "SAL_POSSALGR", "SAL_SALARYGR", "SAL_PTPOSSALGR", "ELE_BUDGET_SUBJECT",
			"ELE_BUDGET_SUBJECT_ITEM", "ELE_BANK" });

	/** One value of an exported row: null, or a quoted text with its quotes doubled. */
	private static final Pattern BASE_DATA_VALUE = Pattern.compile("\\G\\s*(?:(null)|'((?:[^']|'')*)')\\s*(,|\\)$)");

	/**
	 * Task-message helper injected through setGlmessage. findTasks sets its system id, then for
	 * each task line calls initValue and findTasks on it, so the helper's values are reset per
	 * module, and an uninjected helper fails on the first of those calls.
	 */
	private GlMessage glmessage;

	public GlMessage getGlmessage() {
		return glmessage;
	}

	public void setGlmessage(GlMessage glmessage) {
		this.glmessage = glmessage;
	}

	/**
	 * Encodes the string's bytes, taken in the platform default charset, with the project's Base64
	 * helper. stringDecode gives back the same string only when both calls run with the same
	 * default charset. A null argument throws at getBytes.
	 */
	public String stringEncode(String encodeString) {
		String result = null;
		byte[] strbyte = encodeString.getBytes();
		result = Base64.encode(strbyte);
		return result;
	}

	public String stringDecode(String decodeString) {
		byte[] stringByte = Base64.decode(decodeString);
		// new String also uses the default charset, mirroring the getBytes call in stringEncode.
		String result = new String(stringByte);
		return result;
	}

	/**
	 * Hands the rows to the inherited inputFlow unchanged. putToWorkflowAndPay and
	 * newBillToWorkFlow call inputFlow with SAL_SALARY_BILL and BILL_ID in the same two positions,
	 * so tableName names the bill table and inputInfo names its key column.
	 */
	public void onlineToFlow(List list, String tableName, String inputInfo) throws Exception {

		inputFlow(list, tableName, inputInfo);
	}

	public List getDataInfo(String tableName, String condition, int pageIndex,
			int pageRows) {
		List result = null;
		// condition is appended as raw SQL after where 1=1, so it must be empty or begin with and,
		// for example " and en_code = '101'". tableName is also spliced into the text as given.
		String sql = new StringBuffer().append("select * from ").append(
				tableName).append(" where 1=1  ").append(condition)
				.toString();
		// getPagingData receives pageIndex + 1, so callers pass a zero-based page here, whereas
		// getImportInfoData passes its pageIndex unchanged. generateRoot forwards its index as
		// this zero-based page.
		result = getPagingData(sql, pageIndex + 1, pageRows);
		return result;
	}

	// 根据表名获得联机版某个表的字段信息
	public List getColumnInfoOnline(String tableName) {
		List result = null;
		// Reads column metadata from Oracle's user_tab_columns, which covers only tables of the
		// connected schema. The name is upper-cased because unquoted table names are stored in
		// upper case there. COLUMN_ID keeps the table's own column order, which getfieldInfo and
		// createTableXmlFormat rely on.
		String sql = new StringBuffer()
				.append(
						"select table_name,column_name,data_type,data_length,nullable from user_tab_columns where table_name = ?")
				.append(" order by COLUMN_ID")
				.toString();
		result = dao.findBySql(sql, new Object[] { tableName.toUpperCase() });
		return result;
	}

	// 根据表名获得单机版某个表的字段信息
	public List getOffColumnInfo(String tableName) {
		List result = null;
		// Offline counterpart of getColumnInfoOnline, joining the systable and syscolumn catalog
		// tables on table_id. It returns other column names (pkey, nulls, column_type, width), but
		// column_name is shared, and that is the only key getfieldInfo and createTableXmlFormat
		// read.
		String sql = new StringBuffer()
				.append(
						"select table_name,pkey,nulls,column_name,column_type,width from systable a,syscolumn b where b.table_id = a.table_id and table_name = ?")
				.append("  order by COLUMN_ID")
				.toString();
		result = dao.findBySql(sql, new Object[] { tableName.toUpperCase() });
		return result;
	}

	public List getDataBySql1(String sql) {
		return dao.findBySql(sql);
	}

	/**
	 * Builds a literal insert from the map through DatabaseAccess and runs it. Any failure is
	 * printed and not rethrown, so the caller gets no signal when the row was not written.
	 */
	public void saveBySql(String tableName, XMLData xmlData) {
		try {
			String sql = DatabaseAccess.getInsertSql(tableName, xmlData);
			dao.executeBySql(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * map supplies the key columns for the generated where clause, and xmlData supplies the values
	 * to set. As in saveBySql, failures are printed and not rethrown.
	 */
	public void updataBySql(String tableName, XMLData xmlData, Map map) {
		try {
			String sql = DatabaseAccess.getUpdateSql(tableName, xmlData, map);
			dao.executeBySql(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * dao.saveorUpdate receives the data as it arrives. Other callers in this class first put a
	 * table_name entry naming the mapping, such as mappingfiles.salary.SalDepartment, so data must
	 * already carry one. Failures are printed only.
	 */
	public void saveTheMap(XMLData data) {
		try {
			Map map = (Map) data;
			dao.saveorUpdate(map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	 // 分页查询单位信息表
	public List getEnDetail(int pageIndex, int pageRows, String conditionSql)
			throws Exception {
		String sql = "";
		List dataList = new ArrayList();
		String userId = SessionUtil.getUserInfoContext().getUserID();
		try {
			IDataRight dataright = (IDataRight) SessionUtil
					.getServerBean("sys.dataRightService");
			// 只能获取操作员权限内的单位
			String condition = 	new StringBuffer().append(conditionSql).append(
					dataright.getSqlBusiRightByUserNoCCID(userId, "sal"))
					.toString();
			// conditionSql and the data-right fragment are both raw SQL appended after where 1=1,
			// so conditionSql must be empty or start with and.
			sql = new StringBuffer().append("select * from sal_enterprise  where 1=1 ")
					.append(condition).append(" order by en_code").toString();
			// rownum is numbered in an outer query because Oracle assigns rownum before order by
			// is applied within the same select. Numbering the already ordered subquery keeps page
			// boundaries stable by en_code.
			sql = new StringBuffer().append("select rownum as rn,t.* from (").append(sql)
					.append(") t").toString();
			// Keeps rows where (pageIndex-1)*pageRows < rn <= pageIndex*pageRows, so pageIndex is
			// one-based: pageIndex 2 with 20 rows per page gives rn 21 to 40, and pageIndex 0
			// gives an empty window.
			sql = new StringBuffer().append("select * from (").append(sql).append(
					") where rn <= ").append((pageIndex) * pageRows).append(" and rn>").append(
					(pageIndex - 1) * pageRows).append("order by en_code").toString();
			dataList = dao.findBySql(sql);
		} catch (RuntimeException e) {
			e.printStackTrace();
			// Only RuntimeExceptions are turned into this AppException with a fixed message.
			// Checked exceptions from the data-right bean leave the method as declared by throws
			// Exception.
			throw new AppException("", "得到单位编制信息失败！");
		}

		return dataList;
	}

	public int getEnterpriseCount(String conditionSql) throws Exception {
		int result = 0;
		List data = null;
		String sql = "";
		String userId = SessionUtil.getUserInfoContext().getUserID();
		try {
			IDataRight dataright = (IDataRight) SessionUtil
					.getServerBean("sys.dataRightService");
			// 只能获取操作员权限内的单位
			String condition = 	new StringBuffer().append(conditionSql).append(
					dataright.getSqlBusiRightByUserNoCCID(userId, "sal"))
					.toString();
			sql = new StringBuffer().append(
					"select count(1) from sal_enterprise where 1=1 ").append(
					condition).toString();
			// The statement passes through NameMapping.getRealSql before it runs. The count is
			// then read under the key "count(1)", the select expression as written, so the dao
			// must label the unaliased column that way.
			data = dao.findBySql(NameMapping.getRealSql(sql));
			// A null result leaves the count at 0. A count query otherwise yields exactly one row,
			// so get(0) finds a row whenever the list is non-null.
			if (data != null) {
				result = Integer.parseInt(((Map) data.get(0)).get("count(1)")
						.toString());
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			throw new AppException("", "获取单位编制信息记录数失败!");
		}

		return result;
	}
	public void updateEnterpise(XMLData data) throws Exception {
		// en_id is the only key, so the update reaches every SAL_ENTERPRISE row with that en_id
		// across all years and months, not just the current period.
		Map en_map = new HashMap();
		en_map.put("en_id", data.get("en_id"));
		String sTime = Tools.getCurrDate();
		// last_ver is put into the caller's data map before the SQL is built, so the caller also
		// sees the new stamp after the call.
		data.put("last_ver", sTime);
		String en_sql = DatabaseAccess.getUpdateSql("SAL_ENTERPRISE", data,
				en_map);
		try {
			dao.executeBySql(en_sql);
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", "修改单位编制信息失败!请检查录入视图121001013的配置！");
		}
	}


	/**
	 * Removes every flag row for all units and all states ('00', '01', '10'). The check and import
	 * methods then recreate the flags row by row as they run.
	 */
	public void delImportInfo() {
		String str = "delete  from  sal_flaginfo";
		this.dao.executeBySql(str);
	}

	/**
	 * isSuccessful is '1' or '0', and importType is a state code: '00' for units, '01' for persons
	 * or '10' for salary, as the import and check methods write them. Both are bound as
	 * parameters.
	 */
	public int getImportInfoCount(String isSuccessful, String importType) {
		int result = 0;
		String sql = "select count(1) from sal_flaginfo where success_flag = ? and state = ?";
		List data = dao.findBySql(sql, new Object[] { isSuccessful, importType });
		if (data != null) {
			result = Integer.parseInt(((Map) data.get(0)).get("count(1)")
					.toString());
		}
		return result;
	}

	public List getImportInfoData(String isSuccessful, String importType,
			int pageIndex, int pageRows) {
		List result = null;
		// distinct folds flag rows whose shown columns are all equal into one. Both filters are
		// spliced into the text as quoted literals after quoteLiteral doubles any quote they
		// contain.
		String sql = new StringBuffer().append("select distinct en_code,en_name,per_code,per_name,last_ver,reason from sal_flaginfo" +
							" where success_flag = '").append(quoteLiteral(isSuccessful))
				.append("' and state = '").append(quoteLiteral(importType)).append("'")
				.toString();
		// pageIndex goes to getPagingData unchanged, unlike getDataInfo, which adds one before the
		// call.
		result = getPagingData(sql, pageIndex, pageRows);
		return result;
	}

	/**
	 * Doubles each single quote so the value stays inside a quoted literal: a'b becomes a''b. A
	 * null value stays null, and StringBuffer.append then writes the four letters null into the
	 * SQL.
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	/**
	 * Imports the rows in order. Rows without chr_code update or insert a SAL_ENTERPRISE row for
	 * the mapped unit code; rows with chr_code are saved as departments. Success writes a state
	 * '00' flag. The first failing row is flagged and its exception rethrown as an AppException,
	 * which ends the loop, so later rows are neither imported nor flagged. The method returns true
	 * only when no row failed.
	 */
	public boolean insertEnterpriseInfo(List list, String month)
	throws AppException {
boolean result = true;
String message = null;
Map map = null;

String sTime = Tools.getCurrDate();
// Refreshes the shared old-to-new code map from sal_encode_contrast before any row is mapped. This
// way getEncodeByOldCodeFromMap below sees contrast rows saved since the last load.
createEncodeOldCodeMap();
for (int i = 0; i < list.size(); i++) {

try {
	// 得到数据
	map = (Map) list.get(i);
	if (map == null || map.size() == 0)
		continue;
	// The presence of chr_code decides the row kind. Without it the row is a unit; with it the row
	// is a department for sal_department, and the unit-only checks below are skipped.
	if(map.get("chr_code")==null){//导入单位编码信息
		// 得到单位编码
		String enId = null;
		String billId=null;
		String enCode = map.get("en_code").toString();
		// ooldCode keeps the code as it appears in the file. Only the flag cleanup below uses it;
		// every later unit lookup and write uses the mapped enCode.
		String ooldCode = enCode;
		enCode = getEncodeByOldCodeFromMap(enCode);
		if(enCode==null){
			message = "该单位未进行编码对照";
			throw new AppException("", "该单位未进行编码对照！");
		}else{
			// Old state '00' flags are removed under the file's code, but the new flag is written
			// under the mapped code. When the two codes differ, the cleanup and the new flag touch
			// different rows.
			String ssql = "delete from sal_flaginfo where en_code = ? and state = '00'";
			dao.executeBySql(ssql,new Object[]{ooldCode});
		}
		
		
		// 得到单位名称
		String enName = (String) map.get("en_name") == null ? "" : map
				.get("en_name").toString();
		// 得到设定年度
		String year = (String) map.get("year");
		
		// A row without year takes the session's set year. Both year and the month argument are
		// written back into the row so the generated SQL stores the import period. A missing
		// en_name is kept as an empty string for the flag row.
		if(year == null){
			year = SessionUtil.getUserInfoContext().getSetYear();
		}
		
		// 得到 工资项目性质分类
		String ennatureCode = (String) map.get("ennature_code");
		map.put("year", year);
		map.put("month", month);
		// 单位基础信息中不存在该单位编码和年度时报错
		 String sql =
			"select chr_id from sal_ele_enterprise where chr_code=? and set_year =? and enabled = 1";
		// enabled = 1 limits the lookup to active units registered for that year. The first row's
		// chr_id becomes en_id, used for the unit row and for the update key.
		List queryResult = dao.findBySql(sql, new Object[] { enCode, year });
		if (queryResult == null || queryResult.size() == 0) {
			// message holds the short reason stored on the flag row. The exception text is what
			// the caller finally receives through the rethrow.
			message = "该单位未纳入统发";
			throw new AppException("", "要导入的单位为非统发单位，请先增加单位基础信息！");
			
		} else {
			enId = ((Map) queryResult.get(0)).get("chr_id").toString();
		}
		// 查询单位单号，不存在时报错
		 sql = "select bill_id from sal_enterprise_bill where en_code = ? and year = ? and month = ?";
		 queryResult=null;
		 // The unit must already have an enterprise bill for the same year and month, and its
		 // bill_id is copied onto the unit row. A unit without a bill for the period fails here.
		 queryResult = dao.findBySql(sql,new Object[] { enCode, year, month });
		 if (queryResult == null || queryResult.size()<=0) {
			 
			message = "该单位未纳入统发";
			throw new AppException("", "没有单位单号，请先将单位纳入统发！");
		 }else{
			 billId = ((Map) queryResult.get(0)).get("bill_id").toString();
		 }
				
		// The update key is en_id, year and month, the same columns the existence check below
		// uses, so this path keeps at most one row per unit and period.
		Map key = new HashMap();
		key.put("en_id", enId);
		key.put("year", year);
		key.put("month", month);
		map.put("last_ver", sTime);
		map.put("en_id", enId);
		// 把en_code变为编码后的en_code
		map.put("en_code", enCode);
		map.put("bill_id", billId);
		// Rows imported here are stamped with SalaryConst.TFTYPE_OFFLINE, while
		// nbinsertEnterpriseInfo stamps its rows TFTYPE_ONLINE. The two import paths can be told
		// apart in the table by this value.
		map.put("tf_type", SalaryConst.TFTYPE_OFFLINE);
		
		if (ennatureCode != null && !"".equals(ennatureCode)) {
			// 得到工资项目性质分类
			map.put("ennature_code", ennatureCode);
		}
		// An existing row for en_id, year and month decides between insert and update.
		// getInsertSql and getUpdateSql build literal SQL from the full row map, including the
		// keys added above.
		sql = "select * from sal_enterprise where en_id = ? and year = ? and month = ?";
		List sqlList = dao.findBySql(sql, new Object[] { enId, year, month });
		// 不存在则新增，存在则修改
		if (sqlList == null || sqlList.size() == 0) {
			sql = DatabaseAccess.getInsertSql("SAL_ENTERPRISE", map);
		} else {
			sql = DatabaseAccess.getUpdateSql("SAL_ENTERPRISE", map, key);
		}
		dao.executeBySql(sql);
		// One state '00' flag per mapped unit code: an existing one is updated to success with the
		// new stamp and name, otherwise a new one is inserted with a generated id.
		sql = " select 1 from sal_flaginfo where en_code = ? and state = '00'";
		queryResult = null;
		 queryResult = dao.findBySql(sql, new Object[] { enCode });
		if(queryResult == null || queryResult.size() == 0){
			sql = "insert into sal_flaginfo(chr_id,en_code,en_name,success_flag,state,last_ver) values (?,?,?,'1','00',?)";
			dao.executeBySql(sql, new Object[] { UUIDRandom.generate(), enCode, enName, sTime });
		}else{
		// 写入日志记录，导入成功
			sql = "update sal_flaginfo set success_flag = '1',last_ver = ?,en_name=? where en_code = ? and state='00'";
			dao.executeBySql(sql, new Object[] { sTime, enName, enCode });
			}
	}else
	{
		// Departments are matched by chr_code alone, across units and years. An existing
		// department keeps its chr_id and is overwritten by saveorUpdate; otherwise a new id is
		// generated.
		String deptId = null;
		// 按部门编码查找部门，存在则修改，否则新建
		String sql = "select chr_id from sal_department where chr_code = ?";
		List queryResult = dao.findBySql(sql, new Object[] { map.get("chr_code")});
		if (queryResult != null && queryResult.size() != 0) {//存在将会修改
			deptId = ((Map)queryResult.get(0)).get("chr_id").toString();
		}else{
			deptId = UUIDRandom.generate();
		}
		// table_name tells dao.saveorUpdate which mapping to save through. The row's own keys from
		// the file travel along with the fields set here.
		map.put("table_name", "mappingfiles.salary.SalDepartment");
		map.put("chr_id", deptId);
		map.put("chr_code", map.get("chr_code").toString());
		map.put("chr_name", map.get("chr_name").toString());
		map.put("set_year", SessionUtil.getUserInfoContext().getSetYear());
		// App_Curr_Region must be among the session parameters; otherwise toString throws and the
		// row fails like any other.
		map.put("rg_code", SessionUtil.getParaMap().get("App_Curr_Region").toString());
		dao.saveorUpdate(map);
	}
	
	
	
} catch (Exception e) {
	
	// map's en_code is replaced by the mapped code only after both lookups succeed. A row that
	// fails earlier is therefore flagged under the code read from the file, and a later failure
	// under the mapped code.
	String exceptionSql = " select 1 from sal_flaginfo where en_code = ? and state = '00'";
	List query = dao.findBySql(exceptionSql, new Object[] { map.get("en_code").toString() });
	if (query == null || query.size() == 0) {
		// String.valueOf stores a null message as the text null. That is what the flag shows when
		// the failure came from none of the named checks, for example a database error.
		exceptionSql = "insert into sal_flaginfo(chr_id,en_code,en_name,success_flag,state,last_ver,reason) values(?,?,?,0,'00',?,?)";
		dao.executeBySql(exceptionSql, new Object[] { UUIDRandom.generate(),
				map.get("en_code").toString(), String.valueOf(map.get("en_name")),
				sTime, String.valueOf(message) });
	} else {
		// 异常，写入异常信息
		exceptionSql = "update sal_flaginfo set success_flag = '0',reason = ?,last_ver = ?,en_name=? where en_code = ? and state='00'";
		dao.executeBySql(exceptionSql, new Object[] { String.valueOf(message),
				sTime, String.valueOf(map.get("en_name")),
				map.get("en_code").toString() });
	}
	// Rethrowing ends the loop at the first failed row; earlier rows keep their data and their
	// success flags.
	throw new AppException("", e.getMessage());
}
}
return result;
}


	/**
	 * 工改发人员信息到工资系统主表
	 */
	public boolean insertPersonDatabase(List list,String month) throws AppException {
		// Imports person rows into SAL_PERSON, with a companion SAL_SALARY row per person for the
		// same period, matched on name, ID number and mapped unit code. Success and failure go to
		// state '01' flags. The first failure is flagged and rethrown, which ends the loop. The
		// code map must already be loaded, since this method does not call createEncodeOldCodeMap.
		// After all rows, ids derived from codes are refreshed across the whole sal_person table.
		boolean result = true;
		String message = null;
		String sql = null;
		String enId = null;
		String personBillId = null;
		String salaryBillId = null;
		String sTime = Tools.getCurrDate();
		Map map = null;
		for(int i=0;i<list.size();i++){
			try {
			map = (Map)list.get(i);
			if(map!=null)
				map = new HashMap(map); // the salary step reads the same rows with their old unit codes
			if(map==null||map.size()==0)
				continue;
			String enCode = map.get("en_code").toString();
			//原单位代码
			String ooldCode = enCode;
			// A row with an empty en_code is skipped without writing any flag row.
			if(enCode==null||"".equals(enCode))
				continue;
			enCode = this.getEncodeByOldCodeFromMap(enCode);
			if(enCode==null){
				System.out.println(enCode);
				message = "该单位未进行编码对照";
				throw new AppException("","该单位未进行编码对照！");
			}
			// As in the unit import, old state '01' flags are deleted under the file's code, while
			// the new ones are written under the mapped code.
			String ssql = "delete from sal_flaginfo where en_code = ? and state = '01'";
			this.dao.executeBySql(ssql, new Object[]{ooldCode});
			String year = (String)map.get("year");
			if(year==null)
			year =SessionUtil.getUserInfoContext().getSetYear();
			// 默认人事性质
			String pernatureCode = (String)map.get("pernature_code");
			if(pernatureCode==null){
				pernatureCode="001";
			}
			// 默认工资类别
						String saltypeCode = (String)map.get("saltype_code");
			            if(saltypeCode==null){
							saltypeCode = "001001";
						}
			// Unit, person bill and salary bill must all exist for the period. Each missing one
			// fails the row with the same short reason on the flag; only the exception text says
			// which one was missing.
			sql = "select chr_id from sal_ele_enterprise where chr_code = ? and set_year = ? and enabled = '1'";
			List  queryResult=this.dao.findBySql(sql,new Object[] { enCode, year });
			if ((queryResult == null) || (queryResult.size() == 0)) {
				message = "该单位未纳入工资统发";
				throw new AppException("","要导入的单位没有纳入统发，请先将该单位纳入统发！");
			}
			enId = ((Map)queryResult.get(0)).get("chr_id").toString();
			
		    sql = "select bill_id from sal_person_bill where en_code = ? and month = ? and year = ?";
			List billData = this.dao.findBySql(sql,new Object[] { enCode,month,year});
			if ((billData == null) || (billData.size() == 0)) {
				message = "该单位未纳入工资统发";
				throw new AppException("","没有人事单号，请先将单位纳入统发！");
			}
			personBillId = ((Map)billData.get(0)).get("bill_id").toString(); 
			
			sql = "select bill_id from sal_salary_bill where en_code = ? and month = ? and year = ?";
			billData = null;
			billData = this.dao.findBySql(sql,new Object[] { enCode,month,year});
			if ((billData == null) || (billData.size() == 0)) {
				message = "该单位未纳入工资统发";
				throw new AppException("","没有工资单号，请先将单位纳入统发！");
			}
			salaryBillId = ((Map)billData.get(0)).get("bill_id").toString();
			
			XMLData salaryMap = new XMLData();
			// setSalaryDefault fills the salary map with the salary service's default item values.
			// The puts below then overwrite the ids, bill, period and remark, so every person
			// imported here starts with default salary items.
			salaryMap = getAppRelationCore().getSalaryManageService().setSalaryDefault(salaryMap);
			
			map.put("en_id", enId);
			map.put("en_code", enCode);
			map.put("bill_id", personBillId);
			map.put("last_ver", sTime);
			// inout_flag, gostop_flag, logout_flag and istaxcomput are reset to 0, and is_tax to
			// 1, on every import, including updates of an existing person. The remark 新数据 later
			// makes setChangeInfo mark the unit as changed.
			map.put("inout_flag", "0");
			map.put("gostop_flag", "0");
			map.put("logout_flag", "0");
			map.put("pernature_code", pernatureCode);
			map.put("saltype_code", saltypeCode);
			map.put("month", month);
			map.put("year", year);
			map.put("istaxcomput", "0");
			map.put("is_tax", "1");
			map.put("remark", "新数据");
			
			salaryMap.put("en_id", enId);
			salaryMap.put("bill_id", salaryBillId);
			salaryMap.put("last_ver", sTime);
			salaryMap.put("month", month);
			salaryMap.put("year", year);
			salaryMap.put("en_code", enCode);
			salaryMap.put("remark", "新数据");
			
			// personKey starts with year and month; chr_id is added only when the person exists,
			// so the update touches that person's row for the period. salaryKey also carries the
			// salary bill_id.
			Map personKey = new HashMap();
			personKey.put("year", year);
			personKey.put("month", month);
			Map salaryKey = new HashMap();
			salaryKey.put("year", year);
			salaryKey.put("month", month);
			salaryKey.put("bill_id", salaryBillId);
			// The person is identified by name, ID number and mapped unit code, regardless of
			// period. The first match's chr_id is reused for both tables; otherwise a fresh id
			// links the new person and salary rows.
			sql = "select chr_id from sal_person where chr_name =? and ic_id = ? and en_code = ?";
			List pList = this.dao.findBySql(sql,new Object[] { map.get("chr_name"),map.get("ic_id"),map.get("en_code")});
			String personId = "";
			if((pList!=null) && (pList.size()!=0)){
				personId = ((Map)pList.get(0)).get("chr_id").toString();
				map.put("chr_id", personId);
				personKey.put("chr_id", personId);
				salaryMap.put("per_id", personId);
				salaryKey.put("per_id", personId);
				
				// executeUpdate and executeInsert drop keys that are not columns of the target
				// table. The person map can therefore carry extra fields from the file without
				// breaking the SAL_PERSON write.
				executeUpdate("SAL_PERSON", map, personKey);
				executeUpdate("SAL_SALARY", salaryMap, salaryKey);
			}else{
				personId = UUIDRandom.generate();
				map.put("chr_id", personId);
				salaryMap.put("per_id", personId);
				executeInsert("SAL_PERSON", map);
				executeInsert("SAL_SALARY", salaryMap);
			}
			
			// Flags are keyed by unit code, state and per_name, so two people with the same name
			// in one unit share a single flag row.
			sql = " select 1 from sal_flaginfo where en_code = ? and state = '01' and per_name = ?";
			queryResult = null;
			queryResult = this.dao.findBySql(sql,new Object[]{enCode,map.get("chr_name")});
			if(queryResult==null||queryResult.size()==0){
				sql = "insert into sal_flaginfo(chr_id,en_code,per_name,success_flag,state,last_ver) values (?,?,?,'1','01',?)";
				this.dao.executeBySql(sql, new Object[]{UUIDRandom.generate(), enCode, String.valueOf(map.get("chr_name")), sTime});
			}else{
				sql = "update sal_flaginfo set success_flag = '1',last_ver = ? where en_code = ? and state='01' and per_name = ?";
				this.dao.executeBySql(sql, new Object[]{sTime, enCode, String.valueOf(map.get("chr_name"))});
			}
			// After each row, both updates refill dept_name and dept_id for every person of the
			// unit from departments with the same code. A person whose dept_code matches no
			// department gets null, since a scalar subquery with no row yields null.
			sql = "update sal_person per set per.dept_name = (select chr_name from sal_department d where d.chr_code = per.dept_code and en_code=?) where per.en_code=?";
			this.dao.executeBySql(sql, new Object[]{enCode, enCode});
			sql = "update sal_person per set per.dept_id = (select chr_id from sal_department d where d.chr_code = per.dept_code and en_code=?) where per.en_code=?";
			this.dao.executeBySql(sql, new Object[]{enCode, enCode});
		} catch (Exception e) {
			e.printStackTrace();
			// The catch reads en_code and chr_name from the copied row. en_code holds the mapped
			// code only if the failure came after the puts above.
			String exceptionSql = " select 1 from sal_flaginfo where en_code = ? and state = '01' and per_name = ?";
			List query = this.dao.findBySql(exceptionSql, new Object[]{map.get("en_code").toString(), map.get("chr_name").toString()});
			if(query!=null&&query.size()!=0){
				exceptionSql = "update sal_flaginfo set success_flag = '0',reason = ?,last_ver = ? where en_code = ? and state='01' and per_name = ?";
				this.dao.executeBySql(exceptionSql, new Object[]{String.valueOf(message), sTime,
						map.get("en_code").toString(), map.get("chr_name").toString()});
			}else{
				exceptionSql = "insert into sal_flaginfo(chr_id,en_code,per_name,success_flag,state,last_ver,reason) values(?,?,?,0,'01',?,?)";
				this.dao.executeBySql(exceptionSql, new Object[]{UUIDRandom.generate(), map.get("en_code").toString(),
						String.valueOf(map.get("chr_name")), sTime, String.valueOf(message)});
			}
			// The rethrow ends the loop, so the refresh updates after it are skipped when any row
			// fails.
			throw new AppException("",e.getMessage());
			}
		}
			// These updates run once after the loop. They resolve saltype, pernature, salnature
			// and pertype codes to ids for every row of sal_person, not only the rows imported
			// now, and a code with no match sets its id to null.
			sql = "update sal_person per set per.saltype_id = (select s.chr_id from ele_saltype s where s.chr_code = per.saltype_code),"+
			"per.pernature_id = (select p.chr_id from ele_pertype p where p.chr_code = per.pernature_code)";
			this.dao.executeBySql(sql);
			sql = "update sal_person per set per.salnature_id = (select s.chr_id from ele_saltype s where s.chr_code = per.salnature_code),"+
			"per.pertype_id = (select p.chr_id from ele_pertype p where p.chr_code = per.pertype_code)";
			this.dao.executeBySql(sql);
			//核算科目要根据系统参数来
			String bisPara = this.getPara("BIS_SUBJECT");
			// BIS_SUBJECT selects the subject table: 1 reads ELE_BUDGET_SUBJECT, 2 reads
			// ELE_BUDGET_SUBJECT_ITEM, and any other value leaves bsi_id and bsi_name as they
			// were.
			if(bisPara.equals("1")){
				sql = "update sal_person per set per.bsi_id = (select e.chr_id from ELE_BUDGET_SUBJECT e where e.chr_code = per.bsi_code),"+
				"per.bsi_name = (select e.chr_name from ELE_BUDGET_SUBJECT e where e.chr_code = per.bsi_code)";
			    this.dao.executeBySql(sql);
			}else if(bisPara.equals("2")){
				sql = "update sal_person per set per.bsi_id = (select e.chr_id from ELE_BUDGET_SUBJECT_ITEM e where e.chr_code = per.bsi_code),"+
				"per.bsi_name = (select e.chr_name from ELE_BUDGET_SUBJECT_ITEM e where e.chr_code = per.bsi_code)";
			    this.dao.executeBySql(sql);
			}
			return result;
		}
	
	
	
	
	/**
	 * Imports back-pay rows. Each row finds the unit's salary bill, the person and the unit id,
	 * gets fixed back-pay defaults and a computed ystax, and is written through the salary
	 * service; the person's back-pay totals are then stored on the salary row. Any exception is
	 * wrapped in one AppException that stops the whole list, and no flag rows are written.
	 */
	public boolean insertBfSalaryDatabase(List list,String month)throws AppException{
		ISalaryManage salaryManage = null;
		// loginmode 0 takes the salary service from ServiceFactory; any other mode looks up the
		// offline server bean by name.
		if(Global.loginmode == 0){
			salaryManage = ServiceFactory.getSalaryManageService();
		}else{
			salaryManage = (ISalaryManage) SessionUtil.getOffServerBean("sal.salaryManageService");
		}
		String sTime = Tools.getCurrDate();
		Map map = null;
		try {
		for(int i=0;i<list.size();i++){
		    map = (Map)list.get(i);
	        if(map==null||map.size()==0)
		        continue;
	        // Unlike the other imports, en_code is used as read, without the old-to-new mapping,
	        // so rows must already carry current unit codes.
	        String enCode = map.get("en_code").toString();
            String year = (String)map.get("year");
            if(year==null||"".equals(year))
	        year =SessionUtil.getUserInfoContext().getSetYear();
            String sql = "select bill_id from sal_salary_bill where en_code = ? and month = ? and year = ?";
            String salaryBillId = null;
            String enId = null;
            String personId = null;
            String saltype_code =null ;
            List pList = null;
            List billData = this.dao.findBySql(sql,new Object[] { enCode,month,year});
		    if ((billData == null) || (billData.size() == 0)) {
			    throw new AppException("","没有工资单号，请先将单位纳入统发！");
		    }
		    salaryBillId = ((Map)billData.get(0)).get("bill_id").toString();
		    // Without an ID number, the person is matched by name and unit only. When two people
		    // in the unit share a name, the first returned row is taken.
		    if(map.get("ic_id")==null||"".equals(map.get("ic_id"))){
					sql = "select * from sal_person where chr_name =?  and en_code = ?";
					pList = this.dao.findBySql(sql,new Object[] { map.get("chr_name"),map.get("en_code")});
			}else{
					sql = "select * from sal_person where chr_name =? and ic_id = ? and en_code = ?";
					pList = this.dao.findBySql(sql,new Object[] { map.get("chr_name"),map.get("ic_id"),map.get("en_code")});
			}
			// When no person matches, get(0) throws, and the outer catch ends the whole import
			// with that exception's message.
			personId = ((Map)pList.get(0)).get("chr_id").toString();
			saltype_code = ((Map)pList.get(0)).get("saltype_code").toString();
			sql = "select chr_id from sal_ele_enterprise where chr_code = ? and set_year = ? and enabled = '1'";
			List  queryResult=this.dao.findBySql(sql,new Object[] { enCode, year });
			if ((queryResult == null) || (queryResult.size() == 0))
				throw new AppException("","要导入的单位没有纳入统发，请先将该单位纳入统发！");
			enId = ((Map)queryResult.get(0)).get("chr_id").toString();
			map.put("month", month);
			map.put("year", year);
			map.put("per_id", personId);
			map.put("bill_id", salaryBillId);			
			map.put("per_id", personId);
			map.put("bill_id", salaryBillId);
			map.put("en_id", enId);	
			map.put("en_code", enCode);
			map.put("last_ver", sTime);
			map.put("month", month);
			map.put("year", year);
			// gzxz 0 and zero back-pay years, months and amounts are fixed starting values.
			// commit_year and commit_month record the import period.
			map.put("gzxz", "0");//工资性质
			map.put("commit_year", year);
			map.put("commit_month", month);
			map.put("bf_year", "0");
			map.put("bf_month", "0");
			map.put("bfgzyfe", "0.00");
			map.put("ksds", "0.00");
			map.put("saltype_code", saltype_code);
			// An empty yssepjs becomes 0 because the average-tax call receives it as text; its
			// result is stored in ystax.
			if (map.get("yssepjs") == null
					|| "".equals(map.get("yssepjs")))
				map.put("yssepjs", "0");
			String yTax = salaryManage.getAveragePayedTaxUserNse(map.get("yssepjs").toString(), map);
			map.put("ystax", yTax);
			XMLData bfdata = new XMLData();
			bfdata.putAll(map);
				XMLData persondata = null;
				// persondata is the matched sal_person row with all its columns, which
				// getAfterBfSalary combines with the back-pay row.
				if( pList != null && pList.size() > 0 ) {
					persondata = (XMLData)pList.get(0);
				}
				// The back-pay row is written first under the #SAL_SALARYBF# name with flag "0",
				// then getAfterBfSalary returns the person's totals. Only a non-null result
				// updates bfgz, bfgztax and bfgzyfe on the salary row of that bill and period.
				salaryManage.updateBfSalary(bfdata, "#SAL_SALARYBF#", "0");
				XMLData personSalary = salaryManage.getAfterBfSalary(persondata, bfdata);
				if( personSalary != null ) {
					// String.valueOf stores a missing total as the text null.
					String bfgz = String.valueOf(personSalary.get("bfgz"));
					String bfgztax = String.valueOf(personSalary.get("bfgztax"));
					String bfgzyfe = String.valueOf(personSalary.get("bfgzyfe"));
					sql = "update sal_salary set bfgz=? , bfgztax=? ,bfgzyfe=? where per_id=? and bill_id=? and month=? and year=?";
					this.dao.executeBySql(sql, new Object[]{bfgz, bfgztax, bfgzyfe, personId, salaryBillId, month, year});
				}
				
			}
          
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new AppException("",ex.getMessage());
		}
		
	}

	/**
	 * Builds a parameterised insert from the map entries whose lower-cased key appears in
	 * DatabaseAccess.getFieldMap for the table; other entries are skipped. Column names keep the
	 * key's case as written. Values are bound in column order, so the n-th ? receives the n-th
	 * kept entry.
	 */
	private void executeInsert(String table, Map data) throws AppException {
		StringBuffer cols = new StringBuffer();
		StringBuffer marks = new StringBuffer();
		List params = new ArrayList();
		// an imported row holds person and salary items together: each table takes its own columns
		Map fields = DatabaseAccess.getFieldMap(table);
		for (Iterator it = data.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (!fields.containsKey(e.getKey().toString().toLowerCase()))
				continue;
			if (cols.length() > 0) {
				cols.append(",");
				marks.append(",");
			}
			cols.append(e.getKey());
			marks.append("?");
			params.add(e.getValue());
		}
		this.dao.executeBySql("insert into " + table + " (" + cols + ") values (" + marks + ")", params.toArray());
	}

	/**
	 * Builds update ... set ... where ... with bound values. The set list keeps only data entries
	 * that are columns of the table, while every keys entry goes into the where clause, joined
	 * with and and not checked against the columns. Parameters are the set values followed by the
	 * key values, each in map iteration order.
	 */
	private void executeUpdate(String table, Map data, Map keys) throws AppException {
		StringBuffer sets = new StringBuffer();
		StringBuffer where = new StringBuffer();
		List params = new ArrayList();
		Map fields = DatabaseAccess.getFieldMap(table);
		for (Iterator it = data.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (!fields.containsKey(e.getKey().toString().toLowerCase()))
				continue;
			if (sets.length() > 0)
				sets.append(",");
			sets.append(e.getKey()).append("=?");
			params.add(e.getValue());
		}
		for (Iterator it = keys.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (where.length() > 0)
				where.append(" and ");
			where.append(e.getKey()).append("=?");
			params.add(e.getValue());
		}
		this.dao.executeBySql("update " + table + " set " + sets + " where " + where, params.toArray());
	}

	/**
	 * Unit codes with valid payments for a month, filled by createPayedEnCodeList;
	 * deletePersonAndSalaryOfEntAndMonthFull keeps only these units' rows. The field is static, so
	 * every instance and thread shares the same list.
	 */
	public static List listPayedEnCode = new ArrayList();
    /*
     * 将统发的数据写入工资库中
     */
    public boolean insertSalaryDatabase(List list,String month) throws AppException {
        // Writes salary items into SAL_SALARY for people who already exist in sal_person for the
        // mapped unit and the same month and year. Rows whose ID number finds no person are
        // skipped without a flag, and successes go to state '10' flags. The first failure is
        // flagged and rethrown, ending the loop. The code map must be loaded beforehand.
        boolean result = true;
        String message = null;
        String enId = null;
        String billId = null;
        String sTime = Tools.getCurrDate();
        Map map = null;
        for(int i=0;i<list.size();i++){
            try {
            	map = (Map) list.get(i);
	            if (map == null || map.size() == 0)
	                continue;//空值则跳过
	            
            	String enCode = map.get("en_code").toString();
            	//将老编码转化为新编码
            	String ooldCode = enCode;
	            enCode = this.getEncodeByOldCodeFromMap(enCode);
	            if(enCode == null){
	            	message = "该单位未进行编码对照";
	            	throw new AppException("","该单位未进行编码对照！");
	            }
	            
	            // Old state '10' flags are cleared under the file's code, while new ones are
	            // written under the mapped code.
	            String ssql = "delete from sal_flaginfo where en_code = ? and state = '10'" ;
	            dao.executeBySql(ssql, new Object[]{ooldCode});
        	
	            String year = (String) map.get("year");
                if (year == null) {
                    year = SessionUtil.getUserInfoContext().getSetYear();
                }
                
                //取出enId
            	String sql = "select chr_id from sal_ele_enterprise where "
						+ "chr_code = ? and set_year = ? and enabled = 1";
				List queryResult = dao.findBySql(sql, new Object[] {
						enCode,year});
				if (queryResult == null || queryResult.size() == 0){
					message = "该单位未纳入工资统发";
					throw new AppException("","没有该单位信息，请先将单位纳入统发！");	
				}
				else
					enId = ((Map) queryResult.get(0)).get("chr_id").toString();
				
				//取出单位存在本期工资单号
				sql = "select bill_id from sal_salary_bill where en_code = ?" +
					" and month = ? and year = ?";
				queryResult = null;
				queryResult = dao.findBySql(sql, new Object[] { enCode,month,year });
				
				if (queryResult == null || queryResult.size() ==0 ){
					message = "该单位未纳入工资统发";
					throw new AppException("","没有工资单号，请先将该单位纳入统发！");	
				}
				else
					billId = ((Map) queryResult.get(0)).get("bill_id").toString();
				//保存人员信息
				
				sql = "update sal_salary_bill set bill_name = null where en_code = ? and month = ? and year = ?";
				// bill_name is cleared on the unit's salary bill for the period.
				// putToWorkflowAndPay re-sends every salary bill whose bill_name is null, so this
				// marks the bill for another pass through the workflow.
				dao.executeBySql(sql, new Object[]{enCode,month,year});
				// The person must exist for the same period, matched by ID number and mapped unit
				// code; the first match's chr_id becomes per_id.
				sql = "select chr_id from sal_person where ic_id =? and en_code = ? and month =? and year =?";
				queryResult = null;
				queryResult = dao.findBySql(sql,new Object[]{map.get("ic_id"),enCode,month,year});
				if (queryResult == null || queryResult.size() == 0 ){
					// continue also skips the flag write, so an unknown person leaves no state
					// '10' row and no failure is recorded.
					continue;
				} else {
					String personId = ((Map) queryResult.get(0)).get("chr_id").toString();
					// The update key is month, year, per_id and bill_id, the same columns the
					// existence check below uses.
					Map key = new HashMap();//用于数据更新时添加主键
					key.put("month", month);
					key.put("year", year);
					key.put("per_id", personId);
					key.put("bill_id", billId);
					
					map.put("per_id", personId);
					map.put("bill_id", billId);
					map.put("en_id", enId);
					map.put("en_code", enCode);
					map.put("last_ver", sTime);
					map.put("month",month);
					map.put("year",year);
					// Insert or update is decided per person, bill and period, so re-importing a
					// file replaces the earlier items instead of adding rows.
					sql = "select * from sal_salary where bill_id = ? and month = ? and year = ? and per_id = ?";
					List sqlList = dao.findBySql(sql,new Object[]{billId,month,year,personId});
					if(sqlList == null || sqlList.size() == 0)
						sql = DatabaseAccess.getInsertSql("SAL_SALARY", map);//数据插入   
					else
						sql = DatabaseAccess.getUpdateSql("SAL_SALARY", map, key);//数据更新
					
					dao.executeBySql(sql);
					sql = "update sal_salary_bill set bill_name = null where bill_id = ? and month = ? and year = ?";
					dao.executeBySql(sql, new Object[]{billId,month,year});
				}
            	//在本期本单位的待审标示表，插入记录表
				sql = " select 1 from sal_flaginfo where en_code = ? and state = '10' and per_name = ?" ;
        		queryResult = null;
        		queryResult = dao.findBySql(sql, new Object[]{enCode,map.get("chr_name")});
				//标示表无该条纪录，则写入记录表
        		if(queryResult == null || queryResult.size() == 0  ){
					sql = "insert into sal_flaginfo(chr_id,en_code,per_name,success_flag,state,last_ver) "
							+ "values (?,?,?,'1','10',?)";
					dao.executeBySql(sql, new Object[]{UUIDRandom.generate(), enCode,
							String.valueOf(map.get("chr_name")), sTime});
				}
				else
				{
					//标示表已有纪录，更新标示字段
					sql = "update sal_flaginfo set success_flag = '1',last_ver = ? "
							+ "where en_code = ? and state='10' and per_name = ?";
					dao.executeBySql(sql, new Object[]{sTime, enCode, String.valueOf(map.get("chr_name"))});
	            }
            	
            } catch (Exception e) {
            	// The failure flag is looked up under the row's en_code, which holds the mapped
            	// code only when the failure came after the puts above.
            	String exceptionSql = " select 1 from sal_flaginfo where en_code = ? and state = '10' and per_name = ?";
	        	List query = dao.findBySql(exceptionSql, new Object[]{map.get("en_code").toString(),
	        			map.get("chr_name").toString()});
				if(query != null && query.size() != 0){
					exceptionSql = "update sal_flaginfo set success_flag = '0',reason = ?,last_ver = ?  "
							+ "where en_code = ? and state='10' and per_name = ?";
					dao.executeBySql(exceptionSql, new Object[]{String.valueOf(message), sTime,
							map.get("en_code").toString(), map.get("chr_name").toString()});
				}
				else
				{
					exceptionSql = "insert into sal_flaginfo(chr_id,en_code,per_name,success_flag,state,last_ver,reason) "
							+ "values(?,?,?,0,'10',?,?)";
					dao.executeBySql(exceptionSql, new Object[]{UUIDRandom.generate(),
							map.get("en_code").toString(), String.valueOf(map.get("chr_name")), sTime,
							String.valueOf(message)});
				}
            	
            	throw new AppException("",e.getMessage());	
        	}
        }
        return result;
    }
    /*
     * 根据需要删除工资库中单位、人员与工资记录
     */
    public boolean deletePersonAndSalaryOfEntAndMonthFull(String month)
            throws AppException {
        // Deletes the unit, person, salary and flag rows of every unit not in listPayedEnCode,
        // plus the month's sal_month_bill rows. With an empty list, the four tables are truncated
        // instead, which removes all their rows. Any failure is printed and turns the result to
        // false; statements that already ran are not reversed by this method.
        boolean result = true;
        String enCode = null;
        SessionUtil.getUserInfoContext().getSetYear();

        String enCodeList = "";
        String enterprisesql = null;
        String personsql = null;
        String salarysql = null;
        String flagsql = null;
        String bsql = null;
        String monthBillSql = null;
        List enCodeParams = new ArrayList();
        Object[] enCodeArgs = null;
        for (int i = 0; i < listPayedEnCode.size(); i++) {
            enCode = (String) listPayedEnCode.get(i);
            // One placeholder per paid unit, with the trailing comma trimmed below: two codes give
            // "?,?" and two bound parameters.
            enCodeList = new StringBuffer().append(enCodeList).append("?,").toString();
            enCodeParams.add(enCode);
        }
        try {
            if (enCodeList.length() > 0) {
                enCodeList = enCodeList.substring(0, enCodeList.length() - 1);
                enCodeArgs = enCodeParams.toArray();
                enterprisesql = new StringBuffer()
                        .append("delete from sal_enterprise where en_code not in (")
                        .append(enCodeList).append(")").toString();
                personsql = new StringBuffer()
                        .append("delete from sal_person where en_code not in (")
                        .append(enCodeList).append(")").toString();
                salarysql = new StringBuffer()
                        .append("delete from sal_salary where en_code not in (")
                        .append(enCodeList).append(")").toString();
                flagsql = new StringBuffer()
                        .append("delete from sal_flaginfo where en_code not in (")
                        .append(enCodeList).append(")").toString();
                monthBillSql = "delete  from sal_month_bill where month=?";
                dao.executeBySql(monthBillSql, new Object[]{month});
            }
            else {
                enterprisesql = "truncate table sal_enterprise";
                personsql = "truncate table sal_person";
                salarysql = "truncate table sal_salary";               
                flagsql = "truncate table sal_flaginfo";
                monthBillSql = "delete from  sal_month_bill where month=?";
                dao.executeBySql(monthBillSql, new Object[]{month});
            }

            // enCodeArgs is set only when there are paid units, and that is what picks the
            // parameterised deletes over the truncate statements.
            if (enCodeArgs != null) {
                dao.executeBySql(enterprisesql, enCodeArgs);
                dao.executeBySql(personsql, enCodeArgs);
                dao.executeBySql(salarysql, enCodeArgs);
                dao.executeBySql(flagsql, enCodeArgs);
            } else {
                dao.executeBySql(enterprisesql);
                dao.executeBySql(personsql);
                dao.executeBySql(salarysql);
                dao.executeBySql(flagsql);
            }
            // sal_month_bill rows are deleted by month only, in every year, since no year is
            // bound.
            dao.executeBySql(monthBillSql, new Object[]{month});
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
    
    /*
     * 将单位信息写入数据库中
     */
    public boolean nbinsertEnterpriseInfo(List list,String month) throws AppException {
        // Online variant of the unit import. Unit names come from sal_ele_enterprise instead of
        // the file, ennature_code defaults to 001, rows are stamped TFTYPE_ONLINE, and flag rows
        // also keep the file's code and name in old_en_code and old_en_name. Failures are caught
        // and recorded without rethrowing, so the loop continues and the method returns true.
        boolean result = true;
        String message = null;
        Map map = null;
        String enCode = null;
        String sql = null;
        List queryResult = null;
        String enId = null;
        String billId = null;
        String sTime = Tools.getCurrDate();
        // oldCode, enName and oldEnName live outside the loop so the catch block can store them. A
        // row keeps the previous row's values until it reassigns them.
        String oldCode = "";
        String enName = "";
        String oldEnName = "";
        for(int i=0;i<list.size();i++){
            try {
                map = (Map) list.get(i);
            	if (map != null && map.size() != 0) {
                    if (map.get("chr_code") == null) {
                        //建立单位状态标识表。
                        enId = null;
                        billId = null;
                        enCode = map.get("en_code").toString();
                        oldCode = enCode;
                        //将老编码转化为新编码
                        enCode = this.getEncodeByOldCodeFromMap(enCode);
                        if(enCode == null){
                        	message = "该单位未进行编码对照";
                        	throw new AppException("","该单位未进行编码对照！");
                        }
                        
                        
                        // oldEnName keeps the name from the file; enName is replaced below by the
                        // registered unit name once the unit is found.
                        oldEnName = enName = (String)map.get("en_name") == null? "" : map.get("en_name").toString();

                        //初始化年份信息
                        String year = (String) map.get("year");
                        if (year == null) {
                            year = SessionUtil.getUserInfoContext().getSetYear();
                        }
                        // A missing ennature_code defaults to 001 here, while insertEnterpriseInfo
                        // leaves the row without one.
                        String ennatureCode = (String) map.get("ennature_code");
                        if(ennatureCode == null)
                        {
                        	ennatureCode = "001";
                        }
	                    map.put("year",year);
	                    map.put("month",month);
	                    
                        //取出enid
                        sql = "select chr_id,chr_name from sal_ele_enterprise where chr_code=? and set_year =? and enabled = 1";
                        queryResult = dao.findBySql(sql, new Object[] {
                                enCode,year});
                        
                        if (queryResult == null || queryResult.size() == 0) {
                    		message = "该单位未纳入统发";
                            throw new AppException("","要导入的单位为非统发单位，请先增加单位基础信息！");      
                        }
                        enId = ((Map) queryResult.get(0)).get("chr_id").toString();
                        // The registered chr_name overrides the file's name, both on the unit row
                        // and on the success flag.
                        enName = ((Map)queryResult.get(0)).get("chr_name").toString();
                        
                        //取出单位本期的单位单号
                        sql = "select bill_id from sal_enterprise_bill where en_code = ? and year = ? and month = ?";
                        queryResult = dao.findBySql(sql, new Object[] {
                                enCode, year,month});

                        if (queryResult == null || queryResult.size() <= 0) {
                    		message = "该单位未纳入统发";
                            throw new AppException("","没有单位单号，请先将单位纳入统发！");      
                        }

                        billId = ((Map)queryResult.get(0)).get("bill_id").toString();
                        
                        //更新相关信息
                        //指定数据保存的主键
                        Map key = new HashMap();
                        key.put("en_id", enId);
                        key.put("year", year);
                        key.put("month", month);
                       
                        map.put("last_ver",sTime);
                        map.put("en_id",enId);
                        map.put("en_code",enCode);
                        map.put("bill_id",billId);
                        map.put("tf_type",SalaryConst.TFTYPE_ONLINE);
                        map.put("ennature_code",ennatureCode);
                        map.put("en_name",enName);
                        sql = "select * from sal_enterprise where en_id = ? and year = ? and month = ?";
                        List sqlList = dao.findBySql(sql,new Object[]{enId,year,month});
                        if(sqlList == null || sqlList.size() == 0)
                            sql = DatabaseAccess.getInsertSql("SAL_ENTERPRISE", map);//数据插入   
                        else
                            sql = DatabaseAccess.getUpdateSql("SAL_ENTERPRISE", map, key);//数据更新

                        dao.executeBySql(sql);
                        
                        queryResult = null;
                        
    	                //标示表无该条纪录，则写入记录表
    	                sql = " select 1 from sal_flaginfo where en_code = ? and state = '00'";
    	                queryResult = dao.findBySql(sql, new Object[]{enCode});
    	                if(queryResult == null || queryResult.size() == 0 ){
	                    	// old_en_code and old_en_name keep what the file held, so the flag row
	                    	// shows both the file's unit and the registered unit it was mapped to.
	                    	sql = "insert into sal_flaginfo(chr_id,en_code,en_name,success_flag,state,last_ver,old_en_code,old_en_name) "
	                    			+ "values (?,?,?,'1','00',?,?,?)";
	                    	dao.executeBySql(sql, new Object[]{UUIDRandom.generate(), enCode, enName, sTime,
	                    			oldCode, oldEnName});
    	                }
    	                //标示表已有纪录，更新标示字段
    	                else
    	                {
    	                	sql = new StringBuffer().append("update sal_flaginfo ")
    	                								.append("set success_flag = '1',")
		                                                .append("last_ver = ?,en_name=? ")
		                                                .append("where en_code = ? ")
    	                								    	.append("and state='00'").toString();
    	                	dao.executeBySql(sql, new Object[]{sTime, String.valueOf(enName), enCode});
    	                }

                    }
                    else{
                        //保存部门信息
                        String tmpChrId = null;
                        // Departments are matched by chr_code alone, as in insertEnterpriseInfo,
                        // and an existing one keeps its chr_id.
                        String sql2 = "select chr_id from sal_department where chr_code = ?";
                        List queryResult2 = dao.findBySql(sql2,new Object[]{map.get("chr_code")});
                        if(queryResult2 == null||queryResult2.size()==0)
                        {
                        	tmpChrId = UUIDRandom.generate();
                        }
                        else
                        {
                        	tmpChrId = ((Map)queryResult2.get(0)).get("chr_id").toString();
                        }
                        map.put("table_name","mappingfiles.salary.SalDepartment");
                        map.put("chr_id", tmpChrId);
                        map.put("chr_code", map.get("chr_code").toString());
                        map.put("chr_name", map.get("chr_name").toString());
                        map.put("set_year", SessionUtil.getUserInfoContext().getSetYear());
                        map.put("rg_code", SessionUtil.getParaMap().get("App_Curr_Region").toString());
                        dao.saveorUpdate(map);
                    }
                }
            } catch (Exception e) {
            	// A failed row gets a new state '00' failure flag inserted with message, enName as
            	// last assigned, and the file's code and name in old_en_code and old_en_name. The
            	// loop then moves on to the next row.
            	String exceptionSql = "";
            	List query = null;
            	if(query != null && query.size() != 0){
            		exceptionSql = new StringBuffer().append("update sal_flaginfo set success_flag = '0',")
            		.append("reason = ?,")
            		.append("last_ver = ?,en_name=? ")
            		.append("where en_code = ? ")
            		.append("and state='00'").toString();
                    dao.executeBySql(exceptionSql, new Object[]{String.valueOf(message), sTime,
                    		String.valueOf(map.get("en_name")), map.get("en_code").toString()});
            	}
            	else
            	{
            		exceptionSql = "insert into sal_flaginfo(chr_id,en_code,en_name,success_flag,state,last_ver,reason,old_en_code,old_en_name) "
            				+ "values(?,?,?,0,'00',?,?,?,?)";
                    dao.executeBySql(exceptionSql, new Object[]{UUIDRandom.generate(),
                    		map.get("en_code").toString(), enName, sTime, String.valueOf(message), oldCode, oldEnName});
            	}
            }
        }
        return result;
    }

  // 已发放单位的老编码列表
  public static List listPayedOldEnCode = new ArrayList();

    //人力资源导入
    public boolean nbinsertPersonDatabase(List list, String month, String saltype) throws AppException {
        // Imports person rows, with the saltype argument as the default saltype_code, and refuses
        // rows of units in listPayedOldEnCode. Each failure is flagged under state '01' and the
        // loop continues, so one bad row does not stop the file; the method returns true.
        // Consecutive rows of one unit reuse the mapped code.
        boolean result = true;
        String message = null;
        String enId = null;
        String personBillId = null;
        String billId = null;
        String sTime = Tools.getCurrDate();
        Map map = null;
        String enCode = null;
        String oldCode = null;
        String oldCode1 = "";
        String sql = "";
        String year = null;
        List list2 = null;
        for (int i = 0; i < list.size(); i++) {
            try {
                map = (Map) list.get(i);
                if (map == null || map.size() == 0)
                    continue;
                map = new HashMap(map); // the salary step reads the same rows with their old unit codes
                oldCode = map.get("en_code").toString();
                // The paid check uses the code from the file, since listPayedOldEnCode holds old
                // codes. createPayedOldEnCodeList must have filled the list for the check to
                // refuse anything.
                if (listPayedOldEnCode.contains((oldCode))) {
                    message = "所属单位已生成支付数据";
                    throw new AppException("", "所属单位已生成支付数据！");
                }

                // The code is mapped only when it differs from the previous row's file code.
                // oldCode1 starts empty, so the first row is always mapped.
                if (!oldCode.equals(oldCode1)) {
                    enCode = getEncodeByOldCodeFromMap(oldCode);
                    if (enCode == null) {
                        message = "该单位未进行编码对照";
                        throw new AppException("", "该单位未进行编码对照！");
                    }
                }
                // An empty chr_code fails the row before any lookup.
                String userCode = (String) map.get("chr_code");
                if (userCode == null || userCode.equals("")) {
                    message = "用户号为空";
                    throw new AppException("", "用户号为空！");
                }
                // check for year
                year = (String) map.get("year");
                if (year == null) {
                    year = SessionUtil.getUserInfoContext().getSetYear();
                }
                // check for pernature_code
                String pernature_code = (String) map.get("pernature_code");
                if (pernature_code == null) {
                    pernature_code = "001";//默认第一类人员
                }
                // check for saltype_code
                String saltype_code = (String) map.get("saltype_code");
                if (saltype_code == null) {
                    // The saltype argument replaces a missing saltype_code, where
                    // insertPersonDatabase uses the fixed 001001 instead.
                    saltype_code = saltype;
                }
                // get & check enId
                sql = "select chr_id from sal_ele_enterprise where chr_code = ? and set_year = ? and enabled = '1'";
                list2 = dao.findBySql(sql, new Object[]{enCode, year});
                if (list2 == null || list2.size() == 0) {
                    message = "该单位未纳入工资统发";
                    throw new AppException("", "要导入的单位没有纳入统发，请先将该单位纳入统发！");
                } else {
                    enId = ((Map) list2.get(0)).get("chr_id").toString();
                }
                // get & check person_bill_id
                sql = "select bill_id from sal_person_bill where en_code = ? and month = ? and year = ?";
                List payBillList = dao.findBySql(sql, new Object[]{enCode, month, year});
                if (payBillList == null || payBillList.size() == 0) {
                    message = "该单位未纳入工资统发";
                    throw new AppException("", "没有人事单号，请先将单位纳入统发！");
                } else {
                    personBillId = ((Map) payBillList.get(0)).get("bill_id").toString();
                }

                // get & check salary_bill_id
                sql = "select bill_id from sal_salary_bill where en_code = ? and month = ? and year = ?";
                payBillList = null;
                payBillList = dao.findBySql(sql, new Object[]{enCode, month, year});
                if (payBillList == null || payBillList.size() == 0) {
                    message = "该单位未纳入工资统发";
                    throw new AppException("", "没有工资单号，请先将单位纳入统发！");
                } else {
                    billId = ((Map) payBillList.get(0)).get("bill_id").toString();
                }

                // Default salary items come from the salary service, as in insertPersonDatabase;
                // the puts below overwrite ids, bill, period and remark.
                XMLData dicSalary = new XMLData();
                dicSalary = this.getAppRelationCore().getSalaryManageService().setSalaryDefault(dicSalary);

                map.put("en_id", enId);
                map.put("en_code", enCode);
                map.put("bill_id", personBillId);
                map.put("last_ver", sTime);
                map.put("inout_flag", "0");
                map.put("gostop_flag", "0");
                map.put("logout_flag", "0");
                map.put("pernature_code", pernature_code);
                map.put("saltype_code", saltype_code);
                map.put("month", month);
                map.put("year", year);
                map.put("remark", "新数据");
                dicSalary.put("en_id", enId);
                dicSalary.put("bill_id", billId);
                dicSalary.put("last_ver", sTime);
                dicSalary.put("month", month);
                dicSalary.put("year", year);
                dicSalary.put("en_code", enCode);
                dicSalary.put("remark", "新数据");

                //主键条件
                Map keyMap = new HashMap();
                keyMap.put("year", year);
                keyMap.put("month", month);

                //工资数据主键条件
                Map dicSalKey = new HashMap();
                dicSalKey.put("year", year);
                dicSalKey.put("month", month);
                dicSalKey.put("bill_id", billId);

                // Persons are matched by name, ID number and mapped unit code, as in
                // insertPersonDatabase. keyMap gains chr_id, and dicSalKey gains per_id, only for
                // an existing person.
                sql = "select chr_id from sal_person where chr_name =? and ic_id = ? and en_code = ?";
                list2 = dao.findBySql(sql, new Object[]{map.get("chr_name"), map.get("ic_id"), map.get("en_code")});
                String personId = "";
                String salarySql = "";
                if (list2 == null || list2.size() == 0) {
                    personId = UUIDRandom.generate();
                    map.put("chr_id", personId);
                    dicSalary.put("per_id", personId);
                    // DatabaseAccess builds literal SQL from the whole maps here.
                    // insertPersonDatabase instead binds parameters through executeInsert and
                    // executeUpdate, which keep only table columns.
                    sql = DatabaseAccess.getInsertSql("SAL_PERSON", map);
                    salarySql = DatabaseAccess.getInsertSql("SAL_SALARY", dicSalary);
                } else {

                    personId = ((Map) list2.get(0)).get("chr_id").toString();
                    map.put("chr_id", personId);
                    keyMap.put("chr_id", personId);

                    dicSalary.put("per_id", personId);
                    dicSalKey.put("per_id", personId);

                    sql = DatabaseAccess.getUpdateSql("SAL_PERSON", map, keyMap);
                    salarySql = DatabaseAccess.getUpdateSql("SAL_SALARY", dicSalary, dicSalKey);
                }
                dao.executeBySql(sql);

                dao.executeBySql(salarySql);

                sql = " select 1 from sal_flaginfo " +
                        "where en_code = ? " +
                        "and state = '01' " +
                        "and per_name = ?";
                list2 = null;
                list2 = dao.findBySql(sql, new Object[]{enCode, map.get("chr_name")});
                if (list2 == null || list2.size() == 0) {
                    sql = "insert into sal_flaginfo(chr_id,en_code,per_name,success_flag,state,last_ver)" +
                            " values (?,?,?,'1','01',?)";
                    dao.executeBySql(sql, new Object[]{UUIDRandom.generate(), enCode,
                            String.valueOf(map.get("chr_name")), sTime});
                } else {
                    sql = "update sal_flaginfo set success_flag = '1',last_ver = ? " +
                            "where en_code = ? and state='01' and per_name = ?";
                    dao.executeBySql(sql, new Object[]{sTime, enCode, String.valueOf(map.get("chr_name"))});
                }
            } catch (Exception e) {
                // The failure flag is written under the row's en_code and chr_name; both must be
                // present, or this lookup itself throws out of the method.
                String sql2 = " select 1 from sal_flaginfo where en_code = ? and state = '01' and per_name = ?";
                List list3 = dao.findBySql(sql2, new Object[]{map.get("en_code").toString(),
                        map.get("chr_name").toString()});
                if (list3 == null || list3.size() == 0) {

                    sql2 = "insert into sal_flaginfo(chr_id,en_code,per_name,success_flag,state,last_ver,reason)" +
                            " values(?,?,?,0,'01',?,?)";
                    dao.executeBySql(sql2, new Object[]{UUIDRandom.generate(), map.get("en_code").toString(),
                            String.valueOf(map.get("chr_name")), sTime, String.valueOf(message)});
                } else {

                    sql2 = "update sal_flaginfo set success_flag = '0',reason = ?,last_ver = ?  " +
                            "where en_code = ? and state='01' and per_name = ?";
                    dao.executeBySql(sql2, new Object[]{String.valueOf(message), sTime,
                            map.get("en_code").toString(), map.get("chr_name").toString()});
                }
            } finally {
                // finally records the file code even when the row failed. The next row compares
                // against it and skips remapping if the code repeats.
                oldCode1 = oldCode;
            }
        }
        return result;
    }

    /**
     * Recomputes derived columns on every sal_person row: type and nature ids from their codes,
     * the department name by code, and the budget subject according to BIS_SUBJECT. Always returns
     * true.
     */
    public boolean refreshOtherPersonInfo() throws AppException {
        boolean bRet = true;
        String sql = null;

        sql = "update sal_person per set per.saltype_id = (select s.chr_id from ele_saltype s where s.chr_code = per.saltype_code)," +
                "per.pernature_id = (select p.chr_id from ele_pertype p where p.chr_code = per.pernature_code)";
        dao.executeBySql(sql);

        //设置"部门名称"字段
        sql = "update sal_person per set per.dept_name = (select chr_name from sal_department d where d.chr_code = per.dept_code)";
        // Unlike the per-unit update in insertPersonDatabase, the department is matched by code
        // across all units. Each dept_code must therefore belong to at most one department, or the
        // scalar subquery fails.
        dao.executeBySql(sql);

        //设置"科目"字段
        String bisPara = this.getPara("BIS_SUBJECT");
        if (bisPara.equals("1")) {
            sql = "update sal_person per set per.bsi_id = (select e.chr_id from ELE_BUDGET_SUBJECT e where e.chr_code = per.bsi_code)," +
                    "per.bsi_name = (select e.chr_name from ELE_BUDGET_SUBJECT e where e.chr_code = per.bsi_code)";
            dao.executeBySql(sql);
        } else if (bisPara.equals("2")) {
            sql = "update sal_person per set per.bsi_id = (select e.chr_id from ELE_BUDGET_SUBJECT_ITEM e where e.chr_code = per.bsi_code)," +
                    "per.bsi_name = (select e.chr_name from ELE_BUDGET_SUBJECT_ITEM e where e.chr_code = per.bsi_code)";
            dao.executeBySql(sql);
        }


        return bRet;
    }

    /**
     * Imports salary items for existing persons of the same period, like insertSalaryDatabase,
     * with three differences: it refuses rows of paid units, flags failures under state '10'
     * without stopping the loop, and looks units up only when the file code changes. Persons not
     * found are skipped without a flag. Returns true.
     */
    public boolean nbinsertSalaryDatabase(List list, String month) throws AppException {
        boolean result = true;
        String message = null;
        String enId = null;
        String billId = null;
        String sTime = Tools.getCurrDate();
        Map map = null;
        String enCode = null;
        String oldCode = null;
        String oldCode1 = "";
        String sql = "";
        String year = null;
        List listSql = null;
        for (int i = 0; i < list.size(); i++) {
            try {
                map = (Map) list.get(i);
                // check for year
                year = (String) map.get("year");
                // A row without year takes the session's set year.
                if (year == null) {
                    year = SessionUtil.getUserInfoContext().getSetYear();
                }
                if (map == null || map.size() == 0)
                    continue;
                oldCode = map.get("en_code").toString();
                // As in nbinsertPersonDatabase, the paid check compares the file's code with
                // listPayedOldEnCode.
                if (listPayedOldEnCode.contains((oldCode))) {
                    message = "所属单位已生成支付数据";
                    throw new AppException("", "所属单位已生成支付数据！");
                }

                // Mapping, the unit and bill lookups and the bill_name clear run only when the
                // file code changes, so enId and billId carry over to later rows of the same unit.
                if (!oldCode.equals(oldCode1)) {
                    enCode = getEncodeByOldCodeFromMap(oldCode);
                    if (enCode == null) {
                        message = "该单位未进行编码对照";
                        throw new AppException("", "该单位未进行编码对照！");
                    }
                    sql = "select chr_id from sal_ele_enterprise where chr_code = ? and set_year = ? and enabled = 1";
                    listSql = dao.findBySql(sql, new Object[]{enCode, year});
                    if (listSql == null || listSql.size() == 0) {
                        message = "该单位未纳入工资统发";
                        throw new AppException("", "没有该单位信息，请先将单位纳入统发！");
                    }
                    enId = ((Map) listSql.get(0)).get("chr_id").toString();
                    // get & check salary_bill_id
                    sql = "select bill_id from sal_salary_bill where en_code = ? and month = ? and year = ?";
                    listSql = null;
                    listSql = dao.findBySql(sql, new Object[]{enCode, month, year});
                    if (listSql == null || listSql.size() == 0) {
                        message = "该单位未纳入工资统发";
                        throw new AppException("", "没有工资单号，请先将该单位纳入统发！");
                    } else {
                        billId = ((Map) listSql.get(0)).get("bill_id").toString();
                    }

                    // update to empty
                    sql = "update sal_salary_bill set bill_name = null where en_code = ? and month = ? and year = ?";
                    dao.executeBySql(sql, new Object[]{enCode, month, year});
                }

                sql = "select chr_id from sal_person where ic_id =? and en_code = ? and month =? and year =?";
                listSql = null;
                listSql = dao.findBySql(sql, new Object[]{map.get("ic_id"), enCode, month, year});
                // An unknown person falls through this empty branch, so no salary row and no flag
                // are written for it.
                if (listSql == null || listSql.size() == 0) {

                } else {
                    String personId = ((Map) listSql.get(0)).get("chr_id").toString();

                    Map key = new HashMap();
                    key.put("month", month);
                    key.put("year", year);
                    key.put("per_id", personId);
                    key.put("bill_id", billId);

                    map.put("per_id", personId);
                    map.put("bill_id", billId);
                    map.put("en_id", enId);
                    map.put("en_code", enCode);
                    map.put("last_ver", sTime);
                    map.put("month", month);
                    map.put("year", year);
                    // old_en_code keeps the file's code on the salary row, next to the mapped
                    // en_code.
                    map.put("old_en_code", oldCode);

                    // check exist
                    sql = "select count(*) as counter from sal_salary where bill_id = ? and month = ? and year = ? and per_id = ?";
                    List listDicSal = dao.findBySql(sql, new Object[]{billId, month, year, personId});
                    // count(*) always yields one row, so the counter alone chooses between insert
                    // and update.
                    if (listDicSal != null && Integer.parseInt(((Map) listDicSal.get(0)).get("counter").toString()) == 0) {
                        sql = DatabaseAccess.getInsertSql("SAL_SALARY", map);
                    } else {
                        // or update
                        sql = DatabaseAccess.getUpdateSql("SAL_SALARY", map, key);
                    }
                    dao.executeBySql(sql);

                    sql = " select count(*) as counter from sal_flaginfo " +
                            "where en_code = ? " +
                            "and state = '10' " +
                            "and per_name = ?";
                    listSql = null;
                    listSql = dao.findBySql(sql,
                            new Object[]{
                                    enCode, map.get("chr_name")});
                    Object[] flagParams;
                    if (listSql != null && Integer.parseInt(((Map) listSql.get(0)).get("counter").toString()) == 0) {
                        sql = "insert into sal_flaginfo(chr_id,en_code,per_name,success_flag,state,last_ver)" +
                                " values (?,?,?,'1','10',?)";
                        flagParams = new Object[]{UUIDRandom.generate(), enCode,
                                String.valueOf(map.get("chr_name")), sTime};
                    } else {
                        sql = "update sal_flaginfo set success_flag = '1',last_ver = ? " +
                                "where en_code = ? and state='10' and per_name = ?";
                        flagParams = new Object[]{sTime, enCode, String.valueOf(map.get("chr_name"))};
                    }
                    dao.executeBySql(sql, flagParams);
                }
            } catch (Exception e) {
                // The catch counts flags under the row's en_code and chr_name. en_code may still
                // be the file's code if the failure came before it was replaced.
                String sql2 = " select count(*) as counter from sal_flaginfo where en_code = ? and state = '10' and per_name = ?";
                List list3 = dao.findBySql(sql2, new Object[]{map.get("en_code").toString(),
                        map.get("chr_name").toString()});
                Object[] flagParams;
                if (list3 != null && Integer.parseInt(((Map) list3.get(0)).get("counter").toString()) > 0) {
                    sql2 = "update sal_flaginfo set success_flag = '0',reason = ?,last_ver = ?  " +
                            "where en_code = ? and state='10' and per_name = ?";
                    flagParams = new Object[]{String.valueOf(message), sTime,
                            map.get("en_code").toString(), map.get("chr_name").toString()};

                } else {
                    sql2 = "insert into sal_flaginfo(chr_id,en_code,per_name,success_flag,state,last_ver,reason)" +
                            " values(?,?,?,0,'10',?,?)";
                    flagParams = new Object[]{UUIDRandom.generate(), map.get("en_code").toString(),
                            String.valueOf(map.get("chr_name")), sTime, String.valueOf(message)};
                }
                dao.executeBySql(sql2, flagParams);
            } finally {
                // Runs for every row, so a failed row still sets the previous code that the next
                // row compares against.
                oldCode1 = oldCode;
            }
        }

        return result;
    }

	/**
	 * beforeInsertSalaryDatabase assigns this static field, so every instance shares it;
	 * beforeInsertPersonDatabase uses a local list of the same name instead.
	 */
	public static List subList = new ArrayList();

	/**
	 * Always returns true; a bad row is recorded in sal_flaginfo from the catch block instead of
	 * being thrown to the caller.
	 */
	public boolean beforeInsertEnterpriseInfo(List list, String month, String txtName)
		throws AppException {
		//判断数据库中是否已存在该单位的标志记录，存在则更新，不存在则插入
		boolean result = true;
		String message = "";
		Map map = null;
		String sTime = Tools.getCurrDate();
		String sql = null;
		List queryResult = null;
		String enCode = null;
		String msg = "";
		for (int i = 0; i < list.size(); i++) {
			try {
				map = (Map) list.get(i);
				if (map == null || map.size() == 0)
					continue;
				// The first non-empty row that has chr_code ends the whole method, so later rows
				// are neither checked nor flagged.
				if (map.get("chr_code") != null) {
					return result;
				}
				// message is reset per row, so one unit's reasons never carry into the next row's
				// flag.
				message = "";
				String enName = (String) map.get("en_name")==null?"":map.get("en_name").toString();
				enCode = map.get("en_code").toString();
				String oldCode = enCode;
				if(enCode.equals("")) {
					message = "单位编码为空，";
				} else {
					enCode = getEncodeByOldCodeFromMap(enCode);
					if(enCode == null) {
						message = new StringBuffer().append("该单位未进行编码对照，单位编码为［"+oldCode+"］，").toString();
					}
				}
				// The budget check runs even when mapping failed. With a null code its query finds
				// no rows, and it adds the no-rules text after the mapping reason.
				msg = checkEnterpriseBudget(enCode, month);
				if(!msg.equals("")) {
					message = new StringBuffer().append(message).append(msg).append(",").toString();
				}
				if(!message.equals("")) {
					message = new StringBuffer().append(message).append("单位名称为［"+enName+"］，所在txt文件名为［"+txtName+"］").toString();
					// The text of this exception is not used; the catch block stores the detailed
					// message built above as the reason.
					throw new AppException("","该单位未进行编码对照！");
				}
				// Select-then-write keeps one state '00' row per en_code: insert when none exists,
				// otherwise update it.
				sql = " select 1 from sal_flaginfo where en_code = ? and state = '00'";
				// The lookup also uses the file's code, so the select and the write below agree on
				// the key.
				queryResult = dao.findBySql(sql,new Object[]{map.get("en_code").toString()});
				if(queryResult==null||queryResult.size()==0){
					// The row is written with the code as read from the file, not with the mapped
					// enCode.
					sql = new StringBuffer().append("insert into sal_flaginfo(chr_id,en_code,en_name,success_flag,state,last_ver) values ('").append(UUIDRandom.generate()).append("','").append(escapeSql(map.get("en_code").toString())).append("','").append(escapeSql(enName)).append("','1','00','").append(sTime).append("')").toString();
					dao.executeBySql(sql);
				}else{
					sql = new StringBuffer().append("update sal_flaginfo set success_flag = '1',last_ver = '")
					.append(sTime).append("',en_name='").append(escapeSql(enName)).append("' ")
					.append("where en_code = '").append(escapeSql(map.get("en_code").toString())).append("' and state='00'").toString();
					dao.executeBySql(sql);
				}
			} catch (Exception e) {
				String exceptionSql = " select 1 from sal_flaginfo where en_code = ? and state = '00'";
				// The catch uses the file's code too, so success and failure for one unit share a
				// single state '00' row.
				List query = dao.findBySql(exceptionSql, new Object[]{map.get("en_code").toString()});
				if(query==null||query.size()==0){
					exceptionSql = new StringBuffer().append("insert into sal_flaginfo(chr_id,en_code,en_name,success_flag,state,last_ver,reason) values('")
						.append(UUIDRandom.generate()).append("','").append(escapeSql(map.get("en_code").toString())).append("','").append(escapeSql(map.get("en_name"))).append("',0,'00','").append(sTime).append("','").append(escapeSql(message)).append("')").toString();
					dao.executeBySql(exceptionSql);
				}else{
					exceptionSql = new StringBuffer().append("update sal_flaginfo set success_flag = '0',reason = '")
						.append(escapeSql(message)).append("',last_ver = '").append(sTime).append("',en_name='").append(escapeSql(map.get("en_name"))).append("' ")
						.append("where en_code = '").append(escapeSql(map.get("en_code").toString())).append("' and state='00'").toString();
					dao.executeBySql(exceptionSql);
				}
			}
		}
		return result;
	}

	/**
	 * Checks person rows before import without touching person data. Every problem with a row
	 * (unit code, budget subject, user number, amount range) is collected into one reason, and the
	 * outcome goes to a state '01' flag. Every row is checked, since failures are recorded and not
	 * rethrown, and the method returns true. subList must already be loaded by createSubList.
	 */
	public boolean beforeInsertPersonDatabase(List list, String month, String txtName, String saltypeCode)
		throws AppException {
		boolean result = true;
		String message = "";
		String personName = null;
		String sTime = Tools.getCurrDate();
		Map map = null;
		String enCode = null;
		String oldCode = null;
		String sql = "";
		double sfgz =0;
		double yfx = 0;
		String bsiCode = null;
		List queryResult = null;
		List subList = null;
		String bsd = "";
		// lastCode and bsd cache the result of checkSubjectCode across rows, so the subjects are
		// looked up again only when the mapped code changes.
		String lastCode = "";
		for (int i = 0; i < list.size(); i++) {
			try {
				map = (Map) list.get(i);
				if (map == null || map.size() == 0)
					continue;
				message = "";
				bsiCode = map.get("bsi_code")==null?"":map.get("bsi_code").toString().trim();
				personName = map.get("chr_name")==null?"":map.get("chr_name").toString();
				// A missing or non-numeric amount throws here, before message has any text, so the
				// catch records the generic 数据异常 reason.
				sfgz = Double.parseDouble(map.get("sfgz").toString());
				yfx = Double.parseDouble(map.get("yfx").toString());

				// oldCode is reset per row, so a reason never names the previous row's unit.
				oldCode = null;
				enCode = map.get("en_code").toString();
				if(enCode.equals("")){
					message = "单位编码为空，";
				} else{
					oldCode = enCode;
					enCode = getEncodeByOldCodeFromMap(enCode);
					if(enCode ==null){
						message = "该单位未进行编码对照，";
					}
				}
				boolean find = false;
				if(!bsiCode.equals("")){        //---------------程序验证科目代码--------------
					// getSubList returns the static list loaded by createSubList, and it is
					// scanned linearly for an exact chr_code match. An empty list makes every
					// subject fail as unknown.
					subList = getSubList();
					for(Iterator it = subList.iterator(); it.hasNext();){
						Map m = (Map)it.next();
						String testCode = m.get("chr_code")==null?"":m.get("chr_code").toString();
						if(bsiCode.equals(testCode)){
							find = true;
							break;
						}
					}
					if(!find){
						message = new StringBuffer().append(message).append("预算科目不存在，科目为［").append(bsiCode).append("］，").toString();
					}else {
					//-----------------程序验证预算科目----------------------------
						//同一单位连续出现时沿用上次查到的科目
						if(!enCode.equals(lastCode))
							bsd = checkSubjectCode(enCode);
						// bsd is a comma-joined list such as "A,B,"; the code passes when it
						// occurs anywhere in that text.
						if(!bsd.equals("") && bsd.indexOf(bsiCode)==-1)
						    message = new StringBuffer().append(message).append("预算科目不正确，正确的科目为［").
								append(bsd).append("］，").toString();
						 else if(bsd.equals("")){
						    message = new StringBuffer().append(message).append("未挂应发项或应发扣除指标，").toString();
						}
					}
				}
				else{
					message =new StringBuffer().append(message).append("预算科目为空，").toString();
				}

				// chr_code is trimmed, so a code made only of spaces counts as empty.
				String userCode = map.get("chr_code")==null?"":map.get("chr_code").toString().trim();
				if(userCode.equals("")){
					message = new StringBuffer().append(message).append("用户号为空， ").toString();
				}
				// Bounds are exclusive: 10000.00 and 0.0 pass, while 10000.01 or -0.01 are
				// flagged.
				if(sfgz>10000.00){
					message = new StringBuffer().append(message).append("实发工资>10000，").toString();
				} else if(sfgz<0.0){
					message = new StringBuffer().append(message).append("实发工资<0，").toString();
				}
				if(yfx>10000.00){
					message = new StringBuffer().append(message).append("应发工资>10000，").toString();
				} else if(yfx<0.0){
					message = new StringBuffer().append(message).append("应发工资<0，").toString();
				}
				if(!message.equals("")){
					// oldCode stays null when en_code is empty, so the reason then reads
					// 单位编码为［null］.
					message = new StringBuffer().append(message).append("单位编码为［").append(oldCode).append("］，姓名为［").append(personName).append("］，所在txt文件名为［").append(txtName).append("］").toString();
					throw new AppException("",message);
				}
				// One state '01' row per unit code and person name. The lookup uses the mapped
				// code, but the insert and update use the code from the file.
				sql = " select 1 from sal_flaginfo where en_code = ? and state = '01' and per_name = ?";
				queryResult = null;
				queryResult = dao.findBySql(sql,new Object[]{enCode,map.get("chr_name")});
				if(queryResult == null || queryResult.size() == 0){
					sql = new StringBuffer().append("insert into sal_flaginfo(chr_id,en_code,per_name,success_flag,state,last_ver) values ('")
					.append(UUIDRandom.generate()).append("','").append(escapeSql(map.get("en_code").toString())).append("','").append(escapeSql(map.get("chr_name"))).append("','1','01','").append(sTime).append("')").toString();
				}else{
					sql = new StringBuffer().append("update sal_flaginfo set success_flag = '1',last_ver = '")
					.append(sTime).append("' ").append("where en_code = '").append(escapeSql(map.get("en_code").toString()))
					.append("' and state='01' and per_name = '").append(escapeSql(map.get("chr_name"))).append("'").toString();
				}
				dao.executeBySql(sql);
			} catch (Exception e) {
				// Validation messages built in the try block are kept; only an unexpected failure
				// gets this generic text.
				if (message.equals(""))
					message = new StringBuffer().append(message).append(
					"数据异常，单位编码为［").append(oldCode).append(
					"］，姓名为［").append(personName).append(
					"］，所在txt文件名为［").append(txtName).append(
					"］").toString();
				// The catch looks the flag up with the code from the file, the same key its insert
				// and update use.
				String exceptionSql = " select 1 from sal_flaginfo where en_code = ? and state = '01' and per_name = ?";
				List query = dao.findBySql(exceptionSql, new Object[]{map.get("en_code").toString(), map.get("chr_name").toString()});
				if(query==null||query.size()==0){
					exceptionSql = new StringBuffer().append("insert into sal_flaginfo(chr_id,en_code,per_name,success_flag,state,last_ver,reason) values('")
						.append(UUIDRandom.generate()).append("','").append(escapeSql(map.get("en_code").toString())).append("','").append(escapeSql(map.get("chr_name"))).append("',0,'01','").append(sTime).append("','").append(escapeSql(message)).append("')").toString();
					dao.executeBySql(exceptionSql);
				}else{
					exceptionSql = new StringBuffer().append("update sal_flaginfo set success_flag = '0',reason = '")
					.append(escapeSql(message)).append("',last_ver = '").append(sTime).append("'  ")
					.append("where en_code = '").append(escapeSql(map.get("en_code").toString())).append("' and state='01' and per_name = '")
					.append(escapeSql(map.get("chr_name").toString())).append("'").toString();
					dao.executeBySql(exceptionSql);
				}
			} finally {
				// Runs for every row, including skipped and failed ones, so bsd is reused only
				// when consecutive rows map to the same unit.
				lastCode = enCode;
			}
		}
		return result;
	}

	/**
	 * 导入实发工资信息
	 * 在导入工资信息前的数据检查 机关和事业用同一个方法
	 */
	public boolean beforeInsertSalaryDatabase(List list, String month, String txtName, String saltype)
		throws AppException {
		// Runs the checks of beforeInsertPersonDatabase plus a formula check per row, and records
		// the outcome under state '10'. Formulas come from the static jgGsList when saltype is
		// 001001 and from syGsList for any other type, so getSalaryJgGs or getSalarySyGs must have
		// run; subList must be loaded too. Returns true.
		boolean result = true;
		String message = "";
		String personName = null;
		String bsiCode = null;
		double sfgz = 0;
		double yfx = 0;
		String sTime = Tools.getCurrDate();
		Map map = null;
		String enCode = null;
		String oldCode = null;
		String sql = "";
		List queryResult = null;

		String bsd = "";
		String lastCode = "";
		List gsList = null;                   //工资公式列表
		if(saltype.equals("001001"))            //机关的工资公式
			gsList = getJgGsList();
		else                                   //事业的工资公式
			gsList = getSyGsList();

		for (int i = 0; i < list.size(); i++) {
			try {            //------------------------------------------------开始先验证工资公式
				map = (Map) list.get(i);
				if (map == null || map.size() == 0)
					continue;
				message = "";
				bsiCode = map.get("bsi_code")==null?"":map.get("bsi_code").toString().trim();
				personName = map.get("chr_name")==null?"":map.get("chr_name").toString();
				sfgz = Double.parseDouble(map.get("sfgz").toString());
				yfx = Double.parseDouble(map.get("yfx").toString());
				oldCode = null;
				enCode = map.get("en_code").toString();
				if(enCode.equals("")){
					message = "单位编码为空，";
				} else{
					oldCode = enCode;
					enCode = getEncodeByOldCodeFromMap(enCode);
					if(enCode ==null){
						message = "该单位未进行编码对照，";
					}
				}
				double leftData = 0;
				double rightData = 0;
				String salaryGs = "";
				// A null or empty formula list skips the formula check entirely.
				if(gsList!=null&&!gsList.isEmpty()){
					for(Iterator it = gsList.iterator();it.hasNext();){
						Map m = (Map)it.next();
						// The formula's field name is lower-cased before lookup, so row keys must
						// be lower-case.
						String da = m.get("field_name").toString().toLowerCase();
						// A field that is missing from the row or not numeric throws here, and the
						// row is recorded with the generic reason.
						leftData = Double.parseDouble(map.get(da).toString());
						salaryGs = m.get("fields_gs").toString();        //数据库存到的工资公式
						// getRightData evaluates the formula's expression in the database with
						// this row's values, so each formula costs one query per row.
						rightData = getRightData(salaryGs, map);
						// Exact double comparison: any difference between the field and its
						// formula total, however small, is recorded.
						if(leftData!=rightData){
							message = new StringBuffer()
											.append(message).append(m.get("field_cname")).append("[")
											.append(leftData).append("]")
											.append("不等于其合计项[").append(rightData).append("],").toString();
						}
					}
				}

				boolean find = false;
				if(!bsiCode.equals("")){        //---------------程序验证科目代码--------------
					// This assigns the static subList field, since this method has no local of
					// that name, and reads the same list that createSubList loaded.
					subList = getSubList();
					for(Iterator it = subList.iterator(); it.hasNext();){
						Map m = (Map)it.next();
						String testCode = m.get("chr_code")==null?"":m.get("chr_code").toString();
						if(bsiCode.equals(testCode)){
							find = true;
							break;
						}
					}
					if(!find){
						message = new StringBuffer().append(message).append("预算科目不存在，科目为［").append(bsiCode).append("］，").toString();
					}else {
					//-----------------程序验证预算科目----------------------------
						//同一单位连续出现时沿用上次查到的科目
						if(!enCode.equals(lastCode))
							bsd = checkSubjectCode(enCode);
						if(!bsd.equals("") && bsd.indexOf(bsiCode)==-1)
						    message = new StringBuffer().append(message).append("预算科目不正确，正确的科目为［").
								append(bsd).append("］，").toString();
						 else if(bsd.equals("")){
						    message = new StringBuffer().append(message).append("未挂应发项或应发扣除指标，").toString();
						}
					}
				}
				else{
					message =new StringBuffer().append(message).append("预算科目为空，").toString();
				}

				String userCode = map.get("chr_code")==null?"":map.get("chr_code").toString().trim();
				if(userCode.equals("")){
					message = new StringBuffer().append(message).append("用户号为空，").toString();
				}
				if(sfgz>10000.00){
					message = new StringBuffer().append(message).append("实发工资>10000，").toString();
				} else if(sfgz<0.0){
					message = new StringBuffer().append(message).append("实发工资<0，").toString();
				}
				if(yfx>10000.00){
					message = new StringBuffer().append(message).append("应发工资>10000，").toString();
				} else if(yfx<0.0){
					message = new StringBuffer().append(message).append("应发工资<0，").toString();
				}
				if(!message.equals("")){
					message = new StringBuffer().append(message).append("单位编码为［").append(oldCode).append("］，姓名为［").append(personName).append("］，所在txt文件名为［").append(txtName).append("］").toString();
					throw new AppException("",message);
				}
				// Same keyed upsert as the person import, under state '10'.
				sql = " select 1 from sal_flaginfo where en_code = ? and state = '10' and per_name = ?";
				queryResult = null;
				queryResult = dao.findBySql(sql,new Object[]{enCode,map.get("chr_name")});
				if(queryResult == null || queryResult.size() == 0){
					sql = new StringBuffer().append("insert into sal_flaginfo(chr_id,en_code,per_name,success_flag,state,last_ver) values ('")
					.append(UUIDRandom.generate()).append("','").append(escapeSql(map.get("en_code").toString())).append("','").append(escapeSql(map.get("chr_name"))).append("','1','10','").append(sTime).append("')").toString();
				}else{
					sql = new StringBuffer().append("update sal_flaginfo set success_flag = '1',last_ver = '")
					.append(sTime).append("' ").append("where en_code = '").append(escapeSql(map.get("en_code").toString()))
					.append("' and state='10' and per_name = '").append(escapeSql(map.get("chr_name"))).append("'").toString();
				}
				dao.executeBySql(sql);
			} catch (Exception e) {
				if (message.equals(""))
					message = new StringBuffer().append(message).append("数据异常，单位编码为［").append(oldCode).append("］，姓名为［").append(personName).append("］，所在txt文件名为［").append(txtName).append("］").toString();
				String exceptionSql = " select 1 from sal_flaginfo where en_code = ? and state = '10' and per_name = ?";
				List query = dao.findBySql(exceptionSql, new Object[]{map.get("en_code").toString(), map.get("chr_name").toString()});
				if(query==null||query.size()==0){
					exceptionSql = new StringBuffer().append("insert into sal_flaginfo(chr_id,en_code,per_name,success_flag,state,last_ver,reason) values('")
						.append(UUIDRandom.generate()).append("','").append(escapeSql(map.get("en_code").toString())).append("','").append(escapeSql(map.get("chr_name"))).append("',0,'10','").append(sTime).append("','").append(escapeSql(message)).append("')").toString();
				}else{
					exceptionSql = new StringBuffer().append("update sal_flaginfo set success_flag = '0',reason = '")
					.append(escapeSql(message)).append("',last_ver = '").append(sTime).append("'  ")
					.append("where en_code = '").append(escapeSql(map.get("en_code").toString())).append("' and state='10' and per_name = '")
					.append(escapeSql(map.get("chr_name").toString())).append("'").toString();
				}
				// Both branches above only build the SQL; this single call runs whichever was
				// chosen.
				dao.executeBySql(exceptionSql);
			}finally{
				lastCode = enCode;
			}
		}
		return result;
	}

	//将值写成SQL字符串字面量的内容，单引号双写
	private static String escapeSql(Object value) {
		// Doubling each quote keeps the value inside the literal: O'Brien becomes O''Brien. A null
		// value becomes the text "null".
		return String.valueOf(value).replaceAll("'", "''");
	}

	//返回该单位挂接的预算科目编码，以逗号分隔
	public String checkSubjectCode(String enCode) {
		String subjects = "";
		String bsCode = "";
		// The salary service returns the subjects linked to the unit. Each non-null bs_code is
		// appended with a trailing comma: subjects A and B give "A,B," and none give "", which the
		// callers report as no gross item linked.
		List list = getAppRelationCore().getSalaryManageService().getAllSubjectssByEncode(enCode);
		if(list!=null&&!list.isEmpty()){
			for(Iterator it = list.iterator(); it.hasNext();){
				Map map = (Map) it.next();
				if (map.get("bs_code") != null) {
					bsCode = map.get("bs_code")==null?"":map.get("bs_code").toString();
					subjects = new StringBuffer().append(subjects).append(bsCode).append(",").toString();
				}
			}
		}
		return subjects;
	}

	/**
	 * Marks every unit row (state '00') as failed when no person or salary row (state '01' or
	 * '10') has the same en_code. Only codes longer than six characters count on that side.
	 */
	public void checkEnterpriseData() {
		String msg = "该单位没有工资人事数据";
		String sql = new StringBuffer().append("update sal_flaginfo set reason='")
			.append(msg).append("',success_flag = '0' ")
			.append("where state='00' ")
			.append("and en_code not in ")
			.append("( select distinct en_code from sal_flaginfo where (state='10' or state='01') and length(en_code)>6)")
			.toString();
		// The result depends on the '01' and '10' flags, so it is meaningful only after the person
		// or salary checks have written theirs.
		dao.executeBySql(sql);
	}
	/**
	 * Checks the unit's salary-item budget links and returns "" when they pass, otherwise a single
	 * reason. No rows gives the no-rules text, and no yfx or salhold25 item gives the
	 * missing-gross reason. When salhold25 is linked without yfx, SALHOLD110, SALHOLD103 and
	 * SALHOLD40 must all be linked too. Exceptions are printed and also return "".
	 */
	public String checkEnterpriseBudget(String enCode,String month)
	{
		String msg = "";
		String sql = "";
		List list = null;
		try
		{
			sql = "select item.salitem_code,item.en_name from sal_salitem_budget item " +
					"where item.is_deleted = 0 " +
					"and item.en_code = ? " +
					"order by order_num";
			// Only rows not marked deleted count, read in order_num order.
			list = dao.findBySql(sql,new Object[]{enCode});
			String enName = null;
			if( (list == null) || list.size() == 0)
			{
				return "未设置规则指标。";
			}
			boolean yfExists = false;
			boolean salhold110H = false;
			boolean salhold103H = false;
			boolean salhold40H = false;
			String yfCode = "SALHOLD25";
			// enName ends as the last row's en_name, which prefixes any reason returned below.
			for( int i = 0 ;i < list.size();i++)
			{
				Map map = (Map)list.get(i);
				String itemCode = map.get("salitem_code").toString();
				enName = map.get("en_name").toString();
				// yfx and salhold25 match in any case, while the three SALHOLD items must match
				// exactly in upper case.
				if(itemCode.equalsIgnoreCase("yfx")||itemCode.equalsIgnoreCase("salhold25"))
				{
					yfExists = true;
					if(itemCode.equalsIgnoreCase("yfx"))
					{
						// Once a yfx row is seen, yfCode stays YFX, so the three-item rule is
						// skipped even when salhold25 is also linked: rows SALHOLD25 and YFX pass
						// without the other three.
						yfCode = "YFX";
					}
				}
				if(itemCode.equals("SALHOLD110"))
				{//是否挂接了住房公积金补贴指标
					salhold110H = true;
				}
				if(itemCode.equals("SALHOLD103"))
				{//是否挂接了住房公积金指标
					salhold103H = true;
				}
				if(itemCode.equals("SALHOLD40"))
				{//是否挂接了住房补贴指标
					salhold40H = true;
				}
			}
			if(!yfExists)
			{
				return enName+"，未挂应发项或应发扣除指标";
			}else
			{
				if( yfCode.equals("SALHOLD25") )
				{
					if( !(salhold110H && salhold103H && salhold40H))
					{//如果应发工资取自salhold25，则需要同时挂接上述三个指标
						return enName+"，未挂住房公积金补贴||住房公积金||住房补贴指标";
					}
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Recomputes salhold25 and re-sends every salary bill with no bill_name into the workflow.
	 * Then, for each unit found in sal_salary, it refreshes the unit's salary bill, optionally
	 * generates payment, and copies the bill's salary_money into sal_month_bill. A workflow
	 * failure is thrown and stops the remaining steps.
	 */
	public boolean putToWorkflowAndPay(String month,String moduleId) throws AppException
	{
		boolean bRet = true;
		// salhold25 becomes yfx minus SALHOLD110, SALHOLD103 and SALHOLD40 for every sal_salary
		// row in any month: 5000 - 300 - 200 - 100 gives 4400. A null operand makes the result
		// null.
		String sqql = "update sal_salary set salhold25 = yfx-SALHOLD110-SALHOLD103-SALHOLD40 ";
		dao.executeBySql(sqql);
		System.out.println("发送的数据重新进流程");
		//1.未命名的工资单清除当前流程任务后重新进入流程
		sqql = "select s.*,'"+moduleId+"' as moduleid from sal_salary_bill s where bill_name is null";
		// bill_name is null on bills the salary imports cleared. moduleId is spliced into the
		// select as a literal, so each bill map carries it under moduleid for the workflow.
		List sendList = dao.findBySql(sqql);
		if(sendList!=null&&sendList.size()>0)
		{
			for(int sj=0;sj<sendList.size();sj++)
			{
				Map sendMap = (Map) sendList.get(sj);
				String send_bill_id = sendMap.get("bill_id").toString();
				// The bill's current workflow tasks are removed before inputFlow, so each bill is
				// entered with no task left from an earlier pass.
				sqql = "delete from sys_wf_current_tasks where entity_id = ?";
				dao.executeBySql(sqql,new Object[]{send_bill_id});
				List flowList = new ArrayList();
				flowList.add(sendMap);
				try
				{
					inputFlow(flowList, "SAL_SALARY_BILL", "BILL_ID");
				}catch(Exception e)
				{
					bRet = false;
					e.printStackTrace();
					throw new AppException("",e.getMessage());
				}
			}
		}
		System.out.println("直接到生成支付");
		//2.刷新工资条，按参数生成支付，并更新月报的工资金额
		String year = SessionUtil.getUserInfoContext().getSetYear();
		// Units are taken from all salary rows regardless of month, while the refresh, payment and
		// month-bill steps use the given month and the session year.
		String sql = "select distinct en_id,en_code from sal_salary";
		List comList = dao.findBySql(sql);
		for(int i=0;i<comList.size();i++)
		{
			Map map1 = (Map)comList.get(i);
			XMLData data = new XMLData();
			data.put("month",month);
			data.put("year",year);
			data.put("en_id",map1.get("en_id"));
			data.put("en_code",map1.get("en_code"));
			refreshSalaryBill(data);
			
			// A missing IS_GOTOPAY parameter counts as 0, so payment is generated only when the
			// parameter is exactly 1.
			String is_gotoPay = SessionUtil.getParaMap().get("IS_GOTOPAY") == null ? "0" : SessionUtil.getParaMap().get("IS_GOTOPAY").toString();
			if (is_gotoPay.equals("1")) {
				importToPay(map1.get("en_code").toString(),month,year);
			}
			
			// The subquery matches unit and month without a year, so it must find at most one
			// salary bill per unit and month.
			sql = "update sal_month_bill m set m.salary_money = (select s.salary_money from sal_salary_bill s where s.en_code = ? and s.month = ?) where m.en_code = ? and m.month = ?";
			dao.executeBySql(sql,new Object[]{map1.get("en_code"),month,map1.get("en_code"),month});
		}
		return bRet;
	}
	
	/**
	 * Delegates to insertSalaryDatabase, so these rows follow the same code mapping, person
	 * matching and state '10' flags.
	 */
	public boolean insertDkdjDatabase(List list, String month) throws AppException {
		boolean result = false;
		result = insertSalaryDatabase(list, month);
		return result;
	}

	/**
	 * Saves card rows into sal_cardinfo. A card_id and per_code pair not yet stored is inserted
	 * with the fixed column set; an existing pair is updated with the columns named by the first
	 * row's keys. Every row takes en_id from the first row's unit, looked up in ele_enterprise.
	 */
	public void insertCardExcel(List list) throws AppException{
	    
	    List list_all = new ArrayList();//数组集合 
	    List same_list = new ArrayList(); 
	    List key_list = new ArrayList(); 
	    String chr_name2[]=new String[list.size()];  //修改员工信息
	    String chr_name1[]=new String[list.size()];  //新增员工信息
	    Map map = null; 
	    String sql = "";
	    String enId = "";
	    String insertSql = "";
	    String key = "";
	    // The first row is read before any size check, so the list must be non-empty. Its key
	    // order fixes the column order of every update.
	    Map map_key = (Map)list.get(0);
	    Iterator keySet = map_key.keySet().iterator();
	    String sTime = Tools.getCurrDate();
	    
	    while (keySet.hasNext()) {  
	           key = keySet.next().toString();                             //excel列名
	           key_list.add(key); 	            
	       }  	    
	    if(list.size()>0){
	     	map=(Map)list.get(0);
	     	String en_code=map.get("en_code").toString();
	     	sql="select  chr_id  from  ele_enterprise where  chr_code = ?";		//取企业id
	     	// The unit must exist in ele_enterprise; otherwise get(0) throws before any row is
	     	// saved.
	     	List  enId_list=dao.findBySql(sql,new Object[]{en_code});
	     	enId=((Map)enId_list.get(0)).get("chr_id").toString();
            
	    }
	    for(int i=0;i<list.size();i++){
	    	String col_set = "";
	    	List update_params = new ArrayList();
	     	map=(Map)list.get(i);	
	     	map.put("last_ver", sTime);
	     	map.put("en_id", enId);
	     	map.put("replace_flag", "0");
	     	sql="select *  from  sal_cardinfo  where  card_id = ? and per_code = ?";
		    // Both keys are compared as text, so a missing value is looked up as the string null.
		    same_list=dao.findBySql(sql,new Object[]{String.valueOf(map.get("card_id")),String.valueOf(map.get("per_code"))});
			insertSql="insert  into sal_cardinfo (filename,en_id,en_code,en_name,per_code,per_name,ic_id,card_id,replace_flag,last_ver) values(?,?,?,?,?,?,?,?,?,?) ";
			Object[] insert_params = new Object[]{
				String.valueOf(map.get("filename")),String.valueOf(map.get("en_id")),String.valueOf(map.get("en_code")),
				String.valueOf(map.get("en_name")),String.valueOf(map.get("per_code")),String.valueOf(map.get("per_name")),
				String.valueOf(map.get("ic_id")),String.valueOf(map.get("card_id")),String.valueOf(map.get("replace_flag")),
				String.valueOf(map.get("last_ver"))};
			// The loop starts at index 1, so the first key in the first row's iteration order is
			// not in the update. Each name is lower-cased and its value read from the current row,
			// which must hold every key.
			for(int j=1;j<key_list.size();j++)
			{
				col_set = col_set+","+(key_list.get(j).toString().toLowerCase())+"=?";
				update_params.add(map.get(key_list.get(j).toString()).toString());
			}
			// substring(1) removes the leading comma. A first row with only one key leaves col_set
			// empty, and this call then throws.
			col_set = col_set.substring(1);

		    // insert_params binds ten values as text, including the en_id and last_ver put into
		    // the row above.
		    if(same_list!=null && same_list.size() ==0){                                                                 //表中没有就执行添加
		    	chr_name1[i] = map.get("per_code").toString();
		    	dao.executeBySql(insertSql,insert_params);
		    }else{																										//若已存在则执行更新
		    	chr_name2[i] = map.get("per_code").toString();
		    	update_params.add(String.valueOf(map.get("card_id")));
		    	update_params.add(String.valueOf(map.get("per_code")));
		    	String update_sql="update  sal_cardinfo set "+col_set+" where  card_id = ? and per_code = ?";                       //更新
		    	dao.executeBySql(update_sql,update_params.toArray());
		    }
	    }
	    list_all.add(0,chr_name1);
	    list_all.add(1,chr_name2);
	    
	}
	
	/**
	 * Lists the field_name and field_cname pairs offered as local fields when matching file
	 * columns. sal_peritem_select drops most *_ID fields and REMARK, keeps IC_ID and three type or
	 * nature ids, and adds every enabled salary item. sal_salarybf offers the enabled salary
	 * items, and any other table lists its own enabled fields. Extra pseudo-fields are appended
	 * for some tables below.
	 */
	public List getRecord(String tableName){
		String sql = null;
		if(tableName.equals("sal_peritem_select")){
			 // substr from position length-2 takes the last three characters, so a name ending in
			 // _ID is dropped unless listed: PER_ID is dropped and IC_ID kept.
			 sql = " select distinct field_name,field_cname from "
			           + tableName + " where " +
			           "(upper(substr(field_name,length(field_name)-2,length(field_name)))<>'_ID'" +
			           "or field_name = 'IC_ID' or field_name = 'PERNATURE_ID' " +
			           "or field_name = 'SALTYPE_ID' or field_name='SALNATURE_ID'" +
			           " ) and field_name<>'REMARK' "+
			           		" union"+
			           		" select distinct field_name,field_cname from" +
			           				" sal_salitem_manager where enabled=1 order by field_cname";
		}else if(tableName.equals("sal_salarybf")){
			 sql = "select distinct field_name,field_cname from "
				   +"sal_salitem_manager where enabled=1 order by field_cname";
		}else{
		 sql = "select distinct field_name,field_cname from "
	          + tableName + " where enabled=1 order by field_cname";
		}                
		List result = dao.findBySql(sql);
		// Unit imports also offer chr_code and chr_name, the department fields that make
		// insertEnterpriseInfo treat a row as a department.
		if(tableName.equals("sal_enitem_manager")){
			Map map = new HashMap();
			map.put("field_name", "chr_code");
			map.put("field_cname", "部门编码");
			result.add(map);
			
			Map map1 = new HashMap();
			map1.put("field_name", "chr_name");
			map1.put("field_cname", "部门名称");
			result.add(map1);
			
		}
		// Salary imports also offer ic_id, which insertSalaryDatabase uses to find the person.
		if(tableName.equals("sal_salitem_manager")){
			Map map = new HashMap();
			map.put("field_name", "ic_id");
			map.put("field_cname", "身份证号");
			result.add(map);
			
		}
		// Back-pay imports offer ic_id, the back-pay period fields, and yssepjs, which
		// insertBfSalaryDatabase reads for the average-tax call.
		if(tableName.equals("sal_salarybf")){
			HashMap map = new HashMap();
			
			map = new HashMap();
			map.put("field_name", "ic_id");
			map.put("field_cname", "身份证号");
			result.add(map);
			
			map = new HashMap();
			map.put("field_name", "bfyear");
			map.put("field_cname", "补发开始年度");
			result.add(map);
			
			map = new HashMap();
			map.put("field_name", "endyear");
			map.put("field_cname", "补发结束年度");
			result.add(map);
			
			map = new HashMap();
			map.put("field_name", "bfstartmonth");
			map.put("field_cname", "补发开始月份");
			result.add(map);

			map = new HashMap();
			map.put("field_name", "bfendmonth");
			map.put("field_cname", "补发结束月份");
			result.add(map);
			
			map = new HashMap();
			map.put("field_name", "yssepjs");
			map.put("field_cname", "应税平均数");
			result.add(map);
			
		}
		
		
		return result;
	}
	public List getTFEnterpriseInfo(String en_code){
		// There is no set_year filter, so a code registered for several years returns one row per
		// year.
		String sql = "select  *  from  sal_ele_enterprise  where  chr_code = ?" ;
		List list = dao.findBySql(sql,new Object[]{en_code});
		
		return list;
	}
	
	/**
	 * 把Document生成xml字符串
	 * @param doc
	 * @return
	 */
	public String generateTotalXml(Document doc)
	{
		String str = new String();
		OutputFormat format = OutputFormat.createPrettyPrint();
		// The declaration names GB2312, but the result is a Java string from a StringWriter, so no
		// bytes are encoded here. Errors are printed, and the empty string is returned.
		format.setEncoding("GB2312");
        try
		{
			StringWriter sw = new StringWriter();
			XMLWriter writer = new XMLWriter(sw,format);
			writer.write(doc);
			writer.flush();
			writer.close();
			str= sw.toString();
		}catch (Exception e1)
		{
			e1.printStackTrace();
		}
		return str;
	}
	
	/**
	 * 尚未实现，始终返回null
	 */
	public String[] dataExport(Map enMap,Boolean checkEnterprise,Boolean checkPerson,Boolean checkSalary,Boolean checkMetadata,Boolean checkYear,Boolean checkBudget,String year,String month,String isCheck,String fileName)
	{
		String s[] = null;
		return s;
	}
	
	/**
	 * 生成并返回xml的Root, 包含各模块的书结构构建
	 * @param root
	 * @param tableName
	 * @param condition
	 * @return
	 */
	public Element generateRoot(Element root, String tableName, String condition, int index, int unit)
	{
		// index is the zero-based page passed on to getDataInfo. An empty page leaves root without
		// a table element.
		List column = getColumnInfo(tableName);
		String fieldInfo[] = getfieldInfo(column);
		List data = getDataInfo(tableName, condition, index, unit);
		if ( (data != null) && (data.size() > 0))
		{
			root = generateXml(root, column, data, tableName, fieldInfo);
		}
		return root;
	}
	

	/**
	 * 数据库中获取所传表名的数据库定义信息
	 * @param tableName
	 * @return
	 */
	public List getColumnInfo(String tableName)
	{
		List result = null;
		// loginmode 0 reads the online dictionary; any other value reads the offline catalog.
		if (Global.loginmode == 0)
		{//在线模式
			result = getColumnInfoOnline(tableName);
		}
		else
		{
			result = getOffColumnInfo(tableName);
		}
		return result;
	}

	
	/**
	 * 根据column的信息生成字段英文名数组
	 * @param list
	 * @return
	 */
	public String[] getfieldInfo(List list)
	{
		// Names keep the metadata's column order, which generateXml relies on when it pairs names
		// with positions.
		String fieldInfo[] = new String[list.size()];
		for (int i = 0; i < list.size(); i++)
		{
			fieldInfo[i] = ( (Map) list.get(i)).get("column_name").toString();
		}
		return fieldInfo;
	}

	
	/**
	 * 根据columnInfo和DataInfo的信息生成xml的字符串
	 * @param columnInfo
	 * @param dataInfo
	 * @param tableName
	 * @return
	 */
	public Element generateXml(Element root, List columnInfo, List dataInfo, String tableName, String fieldInfo[])
	{
		Element table = root.addElement("table");
		table.addAttribute("name", tableName);
		//添加数据节点，并循环添加各项目的中文名和数据信息
		Element data = table.addElement("data");
		data.addAttribute("name", "数据");
		data.addAttribute("number", Integer.toString(dataInfo.size()));
		for (int j = 0; j < dataInfo.size(); j++)
		{
			Map map = ( (Map) dataInfo.get(j));
			Element record = data.addElement("record");
			// The loop runs to map.size()-1, one fewer than the row's entries, and takes names by
			// position from fieldInfo. Each value is looked up by the lower-cased column name.
			for (int k = 0; k < map.size()-1; k++)
			{
				Element item = record.addElement("item");
				item.addAttribute("name", fieldInfo[k]);
				// Null and the text "null" both leave the item without text. The cast requires
				// every value to be a String.
				if ( (String) map.get(fieldInfo[k].toLowerCase()) != null && !map.get(fieldInfo[k].toLowerCase()).equals("null"))
				{
					item.setText( (String) map.get(fieldInfo[k].toLowerCase()));
				}
			}
		}
		return root;
	}

	 
	/**
	 * 执行更新
	 * @param sql
	 */
	public void executeBySql(String sql)
	{
		dao.executeBySql(sql);
	}
	
	/**
	 * 供客户端创建导出到模板的xml
	 * @return
	 */
	public String dataExport1(String tableName, String condition, int index, int unit)
	{
		// Builds one XML document for one page of one table: a root element, then a table element
		// whose data child holds record and item elements, serialised by generateTotalXml.
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("root");
		root = generateRoot(root, tableName, condition, index, unit);
		return generateTotalXml(doc);
	}

	
	/**
	 * 根据查询条件直接获取记录条数
	 * @param tableName
	 * @param condition
	 * @return
	 */
	public int getRecordCount(String tableName, String condition)
	{
		int result = 0;
		// condition is raw SQL appended after where 1=1, so it must be empty or begin with and.
		// The list must hold a row, which a count query always returns.
		String sql = "select count(*) from " + tableName + " where 1=1 "
				+ condition;
		List list = dao.findBySql(sql);
		Map map = (Map) list.get(0);
		// The count is read from the key "count(*)", the select expression as written.
		String string = map.get("count(*)").toString();
		result = Integer.parseInt(string);
		return result;

	}

	/**
	 * 生成当月的合法性校验结果
	 * @param enCode
	 * @param year
	 * @param month
	 * @return
	 */
	public boolean generateCheckResultData(String enCode, String year,
			String month)
	{
		// The checks run through run() within this call, and the method reports true without
		// looking at their outcome.
		GenerateCheckResultData gcrd = new GenerateCheckResultData(enCode,
				year, month, dao);
		gcrd.run();
		return true;
	}
	
	/**
	 * 重新生成检验的结果
	 * @param enCode
	 * @param year
	 * @param month
	 */
	public void reGenerateCheckResultData(String enCode,String year,String month){
		GenerateCheckResultData gcrd = new GenerateCheckResultData(enCode,year,month,dao);
		gcrd.run();
	}
	
	/**
	 * 明细项录入后设置状态
	 * @param month
	 * @param enId
	 * @param billTable
	 * @param detailTable
	 */
	public void setChangeInfo(String month,String enId,String billTable,String detailTable){
		// Sets the bill table's change flag to 1 when any detail row of the unit and month has a
		// remark, otherwise to 0. The column follows the real bill table name: en_change,
		// per_change or salary_change. Person imports write the remark 新数据, so a freshly imported
		// unit is marked changed, and autoToNextFlow then does not audit it directly.
		String field = null ;
		if(NameMapping.getRealName(billTable).equalsIgnoreCase("sal_enterprise_bill"))
			field = "en_change";
		else if(NameMapping.getRealName(billTable).equalsIgnoreCase("sal_person_bill"))
			field = "per_change";
		else if(NameMapping.getRealName(billTable).equalsIgnoreCase("sal_salary_bill"))
			field = "salary_change";
		
		// detailTable and billTable are spliced into the SQL and passed through
		// NameMapping.getRealSql; only enId and month are bound.
		String sql = "select 1 from " + detailTable + " "+
					 "where en_id = ? "+
					 "and month = ? "+
					 "and remark is not null ";
		List result = dao.findBySql(NameMapping.getRealSql(sql),new Object[]{enId,month});
		if(result!=null&&result.size()>0){
			sql = "update " + billTable + " " +
				  "set " + field +" = 1 "+
				  "where  en_id = ?  " +
				  "and month = ?";
			dao.executeBySql(NameMapping.getRealSql(sql),new Object[]{enId,month});
		}
		else{
			sql = "update " + billTable + " " +		
				  "set " + field +" = 0 "+
				  "where  en_id = ? " +
				  "and  month = ?" ;
			dao.executeBySql(NameMapping.getRealSql(sql),new Object[]{enId,month});
		}
	}
	
	
	//--------------------------下面的方法是sqlserver的部分实现

	/**
	 * 获取所有表list
	 * @return
	 */
	public List getTableList()
	{
		// Lists user tables through SQL Server's sysobjects view, limited to objects owned by uid
		// 1.
		return dao.findBySql("select name from sysobjects  where type='u' and uid=1 ");
	}
	
	/**
	 * 根据表名获取表数据
	 */
	public List getTableDatabyTableName(String tableName,int pageIndex,int pageRows)
	{
		// tableName is spliced in as given, and paging is left to getPagingData.
		return getPagingData("select * from "+tableName,pageIndex,pageRows);
	}
	
	/**
	 * 还原表数据
	 * @param isdelete true表示先删除表中已有数据
	 * @param tableName
	 * @param column
	 * @param rows
	 */
	public void restoreTableData(boolean isdelete,String tableName,List column,List rows){
		// Writes rows back into a table over the session's raw JDBC connection, optionally
		// deleting every existing row first. Each row is its own insert. A failing insert is
		// printed with its SQL and the next row is tried; a failing delete is printed too, so the
		// restore continues in both cases.
		Session session = dao.getSession();
		Connection conn = session.connection();
		if(isdelete){
			Statement statement = null;
			try
			{
				statement = conn.createStatement(); 
				statement.execute(new StringBuffer("delete from ")
						.append(tableName).toString());
			}catch(Exception e)
			{
				e.printStackTrace();
			}finally{
				try {
	                if (statement != null) {
	                    statement.close();
	               }
	           } catch (SQLException ex) {
	           }
			}
		}
		 Iterator rowiter = rows.iterator();
		    while(rowiter.hasNext()){
		    	StringBuffer insert = new StringBuffer("insert into ").append(tableName);
		    	StringBuffer key_str = new StringBuffer(" (");
		    	StringBuffer value_str = new StringBuffer(" values(");
		    	List params = new ArrayList();
		    	Map map = (Map) rowiter.next();
			    Iterator _rowiter = column.iterator();
			    // column holds the names to write, and rownum is skipped as a pseudo-column. A
			    // null or "null" value is written as the keyword null rather than a bound
			    // parameter, so placeholders and params stay in step.
			    while(_rowiter.hasNext()){
			    	String key = (String)_rowiter.next();
		
			    	if("rownum".equals(key)){
			    		continue;
			    	}
			    	key_str.append(key).append(",");
		    		Object value = map.get(key);
		    		if(value == null||"null".equals(value)){
		    			value_str.append("null").append(",");
		    		}
		    		else{
		    			value_str.append("?").append(",");
		    			params.add(String.valueOf(value));
		    		}
			    }

			    insert.append(key_str.substring(0,key_str.length()-1)).append(") ")
			    	  .append(value_str.substring(0,value_str.length()-1)).append(")");

			    //执行插入
				PreparedStatement statement = null;
				try
				{
					statement = conn.prepareStatement(insert.toString());
					for(int p=0;p<params.size();p++){
						// Every value is bound as a string, so the database converts it to the
						// column's type.
						statement.setString(p+1,(String)params.get(p));
					}
					statement.execute();
				}catch(Exception e)
				{
					e.printStackTrace();
					System.out.println(insert.toString());
				}finally{
					try {
		                if (statement != null) {
		                    statement.close();
		                }
		                
		           } catch (SQLException ex) {
		           }
				}
		 }
        
        // The session is closed only after every row has been tried.
        if (session != null) {
            dao.closeSession(session);
        }
	}
	
	/**
	 * 设置预算变化信息
	 * @param enCode
	 * @param month
	 * @param year
	 */
	public void setBudgetChange(String enCode,String month,String year){
		// Stores getBudgetChangeResult, which is fixed at "1", as budget_change on the unit's
		// salary bill for the period. autoToNextFlow audits a salary bill directly only when
		// budget_change is 0.
		String result = getBudgetChangeResult( enCode, year, month);
		StringBuffer sql = new StringBuffer("update sal_salary_bill set budget_change = ? ");
		sql.append("where en_code = ? ");
		sql.append("and year = ? ");
		sql.append("and month = ?");
		dao.executeBySql(sql.toString(),new Object[]{result,enCode,year,month});
	}
	
	/**
	 * 获取预算比较结果，当前固定返回1
	 * @param enCode
	 * @param year
	 * @param month
	 * @return
	 */
	public String getBudgetChangeResult(String enCode,String year,String month){
		return "1";
	}
	
	/**
	 * 循环自动进入下一节点
	 * @param list  Map型
	 * @param tableName
	 * @param keyName
	 * @param moduleId
	 */
	public void autoToNextFlow(List list,String tableName,String keyName,String moduleId){
		try
		{
			String name = tableName.toLowerCase();
			Map map = new HashMap();
			map.put("sal_enterprise_bill", "en_change");
			map.put("sal_person_bill", "per_change");
			Map flowMap = (Map) list.get(0); 
			//这个地方只能判断第一个记录，有待修改.
			if( name.equals("sal_salary_bill"))
			{
				// For salary bills, the two flags are tested separately, and each one that is 0
				// sends the whole list to the salary service's audit. Unit and person bills go to
				// their own service when en_change or per_change is 0. Exceptions are printed
				// only.
				String salaryChange = flowMap.get("salary_change").toString(); 
				String budgetChange = flowMap.get("budget_change").toString();
				if( salaryChange.equals("0") )
				{
					getAppRelationCore().getSalaryManageService().
							audit(list,moduleId);
				}
				if( budgetChange.equals("0") )
				{
					getAppRelationCore().getSalaryManageService().
							audit(list,moduleId);
				}
			
			}
			else if(name.equals("sal_enterprise_bill") && (flowMap.get(map.get(name).toString()).toString()).equals("0"))
				//未变更时直接审核
					getAppRelationCore().getEnterpriseManageService().audit(list, tableName, keyName, moduleId);
			else if(name.equals("sal_person_bill") && (flowMap.get(map.get(name).toString()).toString()).equals("0"))
				//未变更时直接审核
					getAppRelationCore().getPersonManageService().audit(list, moduleId);
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 保存导入的数据，SalSalarybf 的数据直接以带参数的插入语句写入 sal_salarybf，其余按映射保存
	 */
	public void saveInputData(List list)
	{
		// Rows whose table_name is mappingfiles.salary.SalSalarybf are inserted into sal_salarybf
		// by insertRow with bound values; every other row goes through dao.saveorUpdate by its own
		// table_name. The first failure is printed and stops the rest of the list.
		try {
			for (int i=0;i<list.size();i++)
			{
				Map map=(Map)list.get(i);
				if (map.get("table_name").toString().equals("mappingfiles.salary.SalSalarybf"))
				{
					insertRow("sal_salarybf", map);
				}
				else
					dao.saveorUpdate(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Skips null keys, null values and the table_name routing entry. The remaining keys become
	 * columns as written, with values bound in map iteration order, so the map's keys must be
	 * sal_salarybf column names.
	 */
	private void insertRow(String tableName, Map map)
	{
		StringBuffer columns = new StringBuffer();
		StringBuffer marks = new StringBuffer();
		List values = new ArrayList();
		Iterator it = map.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry entry = (Map.Entry) it.next();
			if (entry.getKey() == null || entry.getValue() == null)
				continue;
			String column = entry.getKey().toString();
			if (column.equalsIgnoreCase("table_name"))
				continue;
			if (values.size() > 0)
			{
				columns.append(",");
				marks.append(",");
			}
			columns.append(column);
			marks.append("?");
			values.add(entry.getValue());
		}
		String sql = "insert into " + tableName + "(" + columns + ") values (" + marks + ")";
		dao.executeBySql(sql, values.toArray());
	}

	public List getExcelColumnName(String filePath,int sheetNo)
	{
		List list=null;
		InputStream instream = null;
		Workbook rwb = null;
		try {

			// The file is read with jxl, which reads the older .xls format. The workbook and the
			// stream are closed in finally whatever happens.
			instream = new FileInputStream(filePath);
			rwb = Workbook.getWorkbook(instream);
			
			int hasSheet=rwb.getNumberOfSheets();
			// A sheet index past the last sheet returns null, and so does a sheet with no columns.
			if (hasSheet-1<sheetNo)
			{
				list=null;
			}
			else
			{
				list=new ArrayList();
				Sheet sheet = rwb.getSheet(sheetNo); // 读取指定的sheet
				int columns = sheet.getColumns();// 获取EXCEL 的列数

				if (columns != 0) {
					// getSelectExcelData starts its data at index 3, directly below this header
					// row.
					Cell[] titleCell = sheet.getRow(2); // 读取第三行的数据，
														// 即标题列的所有数据，为该方法的返回值

					for (int i = 0; i < columns; i++) {
						// A header row with fewer cells than the sheet's column count throws here.
						// The catch prints it, and the headers read so far are returned.
						list.add(titleCell[i].getContents());
					}
				}
				else
					list=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rwb != null)
				rwb.close();
			try {
				if (instream != null)
					instream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	public List getSelectExcelData(String filePath,List list,int sheetNo)
	{

		List dataList=new ArrayList();
		Map rowDataMap=null;
		InputStream instream = null;
		Workbook rwb = null;
		try{
			instream = new FileInputStream(filePath);
			rwb = Workbook.getWorkbook(instream);
			Sheet sheet = rwb.getSheet(sheetNo);
			// Each data row becomes a map from the lower-cased localData name to the text of the
			// cell at local_index. For example, an entry with local_index 2 and localData EN_CODE
			// puts the third cell under en_code.
			int rows = sheet.getRows();// 获取EXCEL 的行数
			Cell[] rowValues=null;
			// 数据从第四行开始
			for(int i=3; i < rows; i++)
			{
				rowValues=	sheet.getRow(i);
				rowDataMap=new HashMap();
				//遍历列表,
				for(int j=0;j<list.size();j++)
				{
					Map columnMap=(Map)list.get(j);
					int index=Integer.parseInt(columnMap.get("local_index").toString());
					String key=(columnMap.get("localData")).toString().toLowerCase();
					// A row with fewer cells than a mapped index throws, and the catch returns
					// only the rows read before it.
					rowDataMap.put(key, rowValues[index].getContents());
				}
				dataList.add(rowDataMap);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (rwb != null)
				rwb.close();
			try {
				if (instream != null)
					instream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dataList;
	}

	public List getSelectTxtData(String filePathOfBase,String filePathOfSalary,List list,String split)
	{
		List returnList=new ArrayList();
		// Both files are read with the same mapping. Base rows come first, followed by salary
		// rows, in one list.
		List baseList=getSelectTxtDataByPath(filePathOfBase,list,split);
		List salList=getSelectTxtDataByPath(filePathOfSalary,list,split);
		for(int i=0;i<baseList.size();i++)
		{
			Map map=(Map)baseList.get(i);
			returnList.add(map);
		}
		for(int i=0;i<salList.size();i++)
		{
			Map map=(Map)salList.get(i);
			returnList.add(map);
		}
		return returnList;
	}
	
	public List getTxtColumnName(String filePath,String filePath1,String split)
	{
		// Merges the two header lines in first-seen order, dropping names already present: a,b and
		// b,c give a,b,c.
		List returnList=new ArrayList();
		List baseList=getTxtColumnNameMap(filePath,split);
		List salList=getTxtColumnNameMap(filePath1,split);
		for(int i=0;i<baseList.size();i++)
		{
			if(!returnList.contains(baseList.get(i)))
				returnList.add(baseList.get(i));
		}
		for(int i=0;i<salList.size();i++)
		{
			if(!returnList.contains(salList.get(i)))
				returnList.add(salList.get(i));
		}
		return returnList;
	}
	
	/**
	 * fileFlag 为0 Excel，文本为1
	 * sheetNo 为Excel的sheetindex
	 */
	public List getColumnNameOfFile(String fileFlag,String baseFilePath,String salaryFilePath,int sheetNo, String split)
	{
		List list=null;
		// Flag 0 reads the header of the Excel base file only, flag 1 merges the headers of both
		// text files, and any other flag returns null.
		if(fileFlag.equals("0"))
			list=getExcelColumnName(baseFilePath,sheetNo);
		else if(fileFlag.equals("1"))
		{
			list = getTxtColumnName(baseFilePath,salaryFilePath,split);
		}
		return list;
	}

	public List getFileSelectData(String fileFlag,String baseFilePath,String salaryFilePath,List ColumnMap,int sheetIndex,String split)
	{
		// Same dispatch for data rows; any flag other than 0 or 1 returns null.
		List list=null;
		if(fileFlag.equals("0"))
			list = getSelectExcelData(baseFilePath,ColumnMap,sheetIndex);
		else if(fileFlag.equals("1"))
		{
			list = getSelectTxtData(baseFilePath,salaryFilePath,ColumnMap,split);
		}
		return list;
	}

	
	 /**
     *
     * @param encode the unit encode 单位编码
     * @param year the year
     * @param month the month 
     * @return String[] billId : 0 for enterprise  1 for person   2 for salary detail
     */
    public String[] getFinalBillId(String encode,String year,String month)
    {
    	// All three queries must find a bill, or get(0) throws. The first row of each is taken, in
    	// the order enterprise, person, salary.
    	String[] strBillId=new String[3];
    	String strSql="select bill_id from sal_enterprise_bill where en_code=? and year =? and month = ?";
        List billId = dao.findBySql(strSql, new Object[]{encode,year,month});
        strSql="select bill_id from sal_person_bill where en_code=? and year=? and month=?";
        List personbillId=dao.findBySql(strSql,new Object[]{encode,year,month});
        strSql="select bill_id from sal_salary_bill where en_code=? and year=? and month=?";
        List billIdList = dao.findBySql(strSql,new Object[]{encode,year,month});
        strBillId[0]=((Map)billId.get(0)).get("bill_id").toString();
        strBillId[1]=((Map)(personbillId.get(0))).get("bill_id").toString();
        strBillId[2]=((Map)(billIdList.get(0))).get("bill_id").toString();
        return strBillId;
    }
    
    public String isHaveBillId(String code,String year,String month)
    {
        // Returns the text "1" when the unit has a salary bill for the period, else "0".
        String sql= "select bill_id from sal_salary_bill where en_code = ? and year = ? and month = ?";
        List billList =  dao.findBySql(sql,new Object[]{code,year,month});
        if ((billList!=null)&&(billList.size()>0)){
            return "1";
        }
        return "0";
     }

	/**
	 *
	 * @param lastVer  更新最后一次批量导入时间
	 */
	public void updateBillLastVer(String lastVer)
	{
		// Stamps last_ver on every row of all three bill tables, with no unit or period filter.
		String strSql="update sal_enterprise_bill set last_ver = ?";
		dao.executeBySql(strSql, new Object[]{lastVer});
		strSql="update sal_person_bill set last_ver = ?";
		dao.executeBySql(strSql, new Object[]{lastVer});
		strSql="update sal_salary_bill set last_ver = ?";
		dao.executeBySql(strSql, new Object[]{lastVer});
	}

      /**
       * 插入导入的结果：每个单位导入sal_enterprise、sal_department，并在表sal_flaginfo中记录导入标志
       * @param enterpriseInfoResult  导入的单位数据，每项为一个Map
       * @return 全部成功为true，有失败为false
       */
          public boolean insertEnterpriseInfoResult(List enterpriseInfoResult)
      	{
          	// Unlike the other unit imports, en_code is used as read without mapping, year and
          	// month come from each row, and the unit lookup does not require enabled. A failure
          	// writes a failure flag without a reason, sets the result to false, and moves on to
          	// the next row.
          	boolean boolSuc=true;  //成功标记，成功为true;失败时为：false
          	
          	Map enterpriseMap = null;
          	String strTime=Tools.getCurrDate();
          	int currentEnterpriseIndex=0;
          	for(;currentEnterpriseIndex<enterpriseInfoResult.size();currentEnterpriseIndex++){
          		try {
          			String enId=null;
          			String billId=null;
          			
          			enterpriseMap=(Map)enterpriseInfoResult.get(currentEnterpriseIndex);
          			String enCode=enterpriseMap.get("en_code").toString();
          			String enName=(String)enterpriseMap.get("en_name")==null?"":enterpriseMap.get("en_name").toString();
          			String year=enterpriseMap.get("year").toString();
          			String month=enterpriseMap.get("month").toString();
          			
          			//根据导入的单位编码去查它的单位层主键，提取enId，billId 去更新的时候使用
          			String strSql="select chr_id from sal_ele_enterprise where chr_code=? and set_year =?";
               	   List queryResult=dao.findBySql(strSql,new Object[]{enCode,year});
                    if (queryResult==null||queryResult.size()==0){
                 	   throw new AppException("","\u8981\u5bfc\u5165\u7684\u5355\u4f4d\u4e3a\u975e\u7edf\u53d1\u5355\u4f4d\uff0c\u8bf7\u5148\u589e\u52a0\u5355\u4f4d\u57fa\u7840\u4fe1\u606f\uff01");
                    }
                    enId = ((Map)queryResult.get(0)).get("chr_id").toString();
          	
                    strSql = "select bill_id from sal_enterprise_bill where en_code = ? and year = ? and month = ?";
               	   queryResult=null;
                    queryResult=dao.findBySql(strSql,new Object[]{enCode,year,month});
                    if ((queryResult!=null)&&(queryResult.size()>0)){
                        billId=((Map)queryResult.get(0)).get("bill_id").toString();
                    }
                    else{
                    	throw new AppException("","\u6ca1\u6709\u5355\u4f4d\u5355\u53f7\uff0c\u8bf7\u5148\u5c06\u5355\u4f4d\u7eb3\u5165\u7edf\u53d1\uff01");
                    }
          			
                    //导入单位数据至sal_enterprise表
                    enterpriseMap.put("table_name", "mappingfiles.salary.SalEnterprise");
                    enterpriseMap.put("last_ver", strTime);
                    enterpriseMap.put("en_id", enId);
                    enterpriseMap.put("bill_id", billId);
                    enterpriseMap.put("tf_type", SalaryConst.TFTYPE_OFFLINE);
                    // saveorUpdate routes the row through the SalEnterprise mapping. When the row
                    // has chr_code, the same map is routed to SalDepartment and saved again with
                    // the unit's fields still in it.
                    dao.saveorUpdate(enterpriseMap);

                   //导入单位数据至sal_department表
                   if (enterpriseMap.get("chr_code")!=null){
                       enterpriseMap.put("table_name", "mappingfiles.salary.SalDepartment");
                       enterpriseMap.put("chr_code", enterpriseMap.get("chr_code").toString());  //chr_code
                       enterpriseMap.put("chr_name", enterpriseMap.get("chr_name").toString());  //chr_name
                       enterpriseMap.put("set_year", SessionUtil.getUserInfoContext().getSetYear());  //set_year
                       enterpriseMap.put("rg_code",SessionUtil.getParaMap().get("App_Curr_Region").toString());  //rg_code
                       dao.saveorUpdate(enterpriseMap);
                   }

                   //导入单位数据至sal_flaginfo表
                   strSql=" select 1 from sal_flaginfo where en_code = ? and state = '00'";
                   queryResult=null;
                   queryResult = dao.findBySql(strSql,new Object[]{enCode});
                   if (queryResult!=null&&queryResult.size()!=0){
                     strSql="update sal_flaginfo set success_flag = '1',last_ver = ?,en_name=? " +
                     		"where en_code = ? and state='00'";
                     dao.executeBySql(strSql, new Object[]{strTime, enName, enCode});
                   }
                   else{
                     strSql="insert into sal_flaginfo(chr_id,en_code,en_name,success_flag,state,last_ver) values (?,?,?,'1','00',?)";
                     dao.executeBySql(strSql, new Object[]{UUIDRandom.generate(), enCode, enName, strTime});
                 }
          		} catch (Exception e) {
          			// boolSuc turns false on the first failure and stays false, while later rows
          			// are still imported.
          			boolSuc = false;
          			String strSql=
                          " select 1 from sal_flaginfo where en_code = ? and state = '00'";
                       List enList=null;
                       enList = this.dao.findBySql(strSql, new Object[]{enterpriseMap.get("en_code").toString()});
                       if (enList!=null&&enList.size()!=0){
                         strSql="update sal_flaginfo set success_flag = '0',last_ver = ?,en_name=? where en_code = ? and state='00'";
                           this.dao.executeBySql(strSql, new Object[]{strTime, String.valueOf(enterpriseMap.get("en_name")), enterpriseMap.get("en_code").toString()});
                      }
                     else{
                         strSql="insert into sal_flaginfo(chr_id,en_code,en_name,success_flag,state,last_ver) values(?,?,?,0,'00',?)";
                           this.dao.executeBySql(strSql, new Object[]{UUIDRandom.generate(), enterpriseMap.get("en_code").toString(), String.valueOf(enterpriseMap.get("en_name")), strTime});
                      }
          		}
          	}
          	return boolSuc;
          }

     /**
      *
      * @param enCode  单位编码
      * @param mouth   月份
      * @param year    年度
      */
     public void importToPay(String enCode,String mouth,String year)
     {
         // Payment is generated through bGoToPay for the unit's salary bills of the period only
         // when isMonthBillExist finds no month bill. Year and month must be numeric text, or
         // parseInt throws.
         String strSql = "select * from sal_salary_bill where en_code = ? and month = ? and year = ?";
         List billPersonId = dao.findBySql(strSql,new Object[]{enCode,mouth,year});
         if (!isMonthBillExist(enCode,Integer.parseInt(year),Integer.parseInt(mouth))){
             bGoToPay(billPersonId);
         }
     }

    /**
     * 未实现，始终返回null
     * @return
     */
    public String getEnIdByDataRight()
    {
        return null;
    }
  /**
   * This map is shared by every instance. Keys are old codes and values are new codes. Entries are
   * only added or overwritten and are never removed.
   */
  public static HashMap hpEnCodeOldCode = new HashMap(100);
    
    public List getEncodeContrastData(){
        // initContrastTable first adds a row with no old code for each enabled unit whose code is
        // longer than three characters and that has no contrast row yet.
        this.initContrastTable();
    	List result = new ArrayList();
    	List list = null;
    	Map map = null;
        Map lastmap= null;
        String encode = null;
        String lastencode="";
        String oldcode="";
        
        String year= SessionUtil.getUserInfoContext().getSetYear();
          
        // year is spliced into the SQL as a literal. Rows are ordered by unit name, which places
        // one unit's rows next to each other.
        String sql = new StringBuffer()
        .append("select en.* from sal_encode_contrast en,sal_ele_enterprise sal where en.en_id=sal.chr_id and en.set_year = '")
        .append(year).append("' and sal.enabled='1'")
        .append(" order by en.en_name").toString();

        list = dao.findBySql(sql);
        for (int i=0;i<list.size();i++){
            map = (Map)list.get(i);
            // Consecutive rows with the same en_code merge into one map whose old_code lists the
            // codes comma-separated: rows (E1, A) and (E1, B) give one map with old_code "A,B".
            // Rows of one unit that are not adjacent stay separate.
            encode = map.get("en_code").toString();
            //不同的en_Code压入list
            if(!encode.equals(lastencode) )
            {
                result.add(map);
                lastencode = encode;
            }
            //相同的组合旧代码
            else
            {
                // The merged map is the last one added to result, which is the map for this
                // en_code.
                lastmap = (Map)result.get(result.size()-1);
                oldcode = new StringBuffer().append(lastmap.get("old_code").toString())
                          .append(",").append(map.get("old_code").toString()).toString();
                lastmap.remove("old_code");
                lastmap.put("old_code",oldcode);
            }
        }
        return result;
    }

    public void saveEncodeContrastData(List dataList){
        try {
            String enId = null;
            String oldCode = null;
            String enCode = null;
            String enName = null;
            String setYear = null;

            String sql = null;
            String[] oldGroup = null;

            Map map = null;
            for (int i = 0; i < dataList.size(); i++) {
                map = (Map) dataList.get(i);
                // Each entry must have en_id, en_code, en_name and set_year; a missing old_code
                // counts as empty.
                enId = map.get("en_id").toString();
                oldCode = map.get("old_code") == null ? "" : map.get("old_code").toString();
                enCode = map.get("en_code").toString();
                enName = map.get("en_name").toString();
                setYear = map.get("set_year").toString();

                // All contrast rows of the unit are deleted first, so the saved codes replace the
                // old set, and a unit saved with no codes is left without rows. The shared code
                // map sees the change only after createEncodeOldCodeMap reloads it.
                sql = "delete from sal_encode_contrast where en_id = ?";
                dao.executeBySql(sql, new Object[]{enId});

                // 旧编码以逗号分隔，逐个插入
                oldGroup = oldCode.split(",");
                // Codes are trimmed and empty pieces skipped: "A, B," inserts A and B. An
                // exception is printed and stops the remaining units.
                for (int j = 0; j < oldGroup.length; j++) {
                    oldCode = oldGroup[j].trim();
                    if (!oldCode.equals("")) {
                        sql = "insert into sal_encode_contrast(en_id,en_code,en_name,old_code,set_year) values (?,?,?,?,?)";
                        dao.executeBySql(sql, new Object[]{enId, enCode, enName, oldCode, setYear});
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    //type 与列表对应：0 enlist，1 perlist，2 bflist，3 dkdjlist
    public void saveColumnContrast(List enlist,List perlist,List bflist,List dkdjlist) {
        String sql = null;
        //单位字段
        if (enlist != null) {
            // For each type, an import column name keeps one stored local field: an existing pair
            // is overwritten and a new one inserted.
            for (int i = 0; i < enlist.size(); i++) {
                Map map = (Map) enlist.get(i);
                String importdata = map.get("importData").toString();
                String localdata = map.get("localData").toString();

                sql = "select * from sal_column_contrast where type = 0 and importdata = ?";
                List list = dao.findBySql(sql, new Object[]{importdata});
                if (list == null || list.size() == 0) {
                    sql = "insert into sal_column_contrast(type,importdata,localdata) values (?,?,?)";
                    dao.executeBySql(sql, new Object[]{"0", importdata, localdata});
                } else {
                    sql = "update sal_column_contrast set localdata = ? where type = 0 and importdata = ?";
                    dao.executeBySql(sql, new Object[]{localdata, importdata});
                }
            }
        }

        //人员字段
        if (perlist != null) {
            for (int i = 0; i < perlist.size(); i++) {
                Map map = (Map) perlist.get(i);
                String importdata = map.get("importData").toString();
                String localdata = map.get("localData").toString();

                sql = "select * from sal_column_contrast where type = 1 and importdata = ?";
                List list = dao.findBySql(sql, new Object[]{importdata});
                if (list == null || list.size() == 0) {
                    sql = "insert into sal_column_contrast(type,importdata,localdata) values (?,?,?)";
                    dao.executeBySql(sql, new Object[]{"1", importdata, localdata});
                } else {
                    sql = "update sal_column_contrast set localdata = ? where type = 1 and importdata = ?";
                    dao.executeBySql(sql, new Object[]{localdata, importdata});
                }
            }
        }

        if (bflist != null) {
            for (int i = 0; i < bflist.size(); i++) {
                Map map = (Map) bflist.get(i);
                String importdata = map.get("importData").toString();
                String localdata = map.get("localData").toString();

                sql = "select * from sal_column_contrast where type = 2 and importdata = ?";
                List list = dao.findBySql(sql, new Object[]{importdata});
                if (list == null || list.size() == 0) {
                    sql = "insert into sal_column_contrast(type,importdata,localdata) values (?,?,?)";
                    dao.executeBySql(sql, new Object[]{"2", importdata, localdata});
                } else {
                    sql = "update sal_column_contrast set localdata = ? where type = 2 and importdata = ?";
                    dao.executeBySql(sql, new Object[]{localdata, importdata});
                }
            }
        }

        if (dkdjlist != null) {
            for (int i = 0; i < dkdjlist.size(); i++) {
                Map map = (Map) dkdjlist.get(i);
                String importdata = map.get("importData").toString();
                String localdata = map.get("localData").toString();

                sql = "select * from sal_column_contrast where type = 3 and importdata = ?";
                List list = dao.findBySql(sql, new Object[]{importdata});
                if (list == null || list.size() == 0) {
                    sql = "insert into sal_column_contrast(type,importdata,localdata) values (?,?,?)";
                    dao.executeBySql(sql, new Object[]{"3", importdata, localdata});
                } else {
                    sql = "update sal_column_contrast set localdata = ? where type = 3 and importdata = ?";
                    dao.executeBySql(sql, new Object[]{localdata, importdata});
                }
            }
        }

    }

    //id 即 sal_column_contrast 的 type；无记录时返回null
    public Map getColumnContrast(int id) {
        String sql = null;
        Map result = new HashMap();
        // id is spliced in inside quotes, so type is compared as text such as '1'. Each row adds
        // importdata → localdata, and a repeated importdata keeps the last row.
        sql = new StringBuffer().append("select * from sal_column_contrast where type = '")
                .append(id).append("'").toString();
        List list = dao.findBySql(sql);
	    Map map = null;
        if(list!=null&&list.size()!=0){
            for(int i=0;i<list.size();i++){
                map = (Map)list.get(i);
                result.put(map.get("importdata"),map.get("localdata"));
            }
		    return result;
        }else{
            return null;
        }
    }

	public String getEncodeByOldCode(String oldCode){
        String result = null;
        Map map = null;

        // Reads the table directly instead of the shared map used by getEncodeByOldCodeFromMap.
        // With several rows for one old code, the first returned row wins.
        String sql = "select * from sal_encode_contrast where old_code = ?";
        List list = dao.findBySql(sql, new Object[]{oldCode});

        if(list!=null&&list.size()>0){
               map = (Map)list.get(0);
               result = map.get("en_code").toString();
        }

        return result;
    }

    public List getTxtColumnNameMap(String filePath, String split)
	{
		List listData=new ArrayList();
		try {
			if (filePath==null)
				return listData;
			// The file is read in the platform default charset, and a null path returns an empty
			// list before anything is opened.
			InputStream instream = new FileInputStream(filePath);
			InputStreamReader inr=new InputStreamReader(instream);
			BufferedReader bf=new BufferedReader(inr);
			if(bf.ready())
			{
				String s = bf.readLine();
				// split takes a regular expression, so a delimiter such as | or . must be escaped.
				// Only the first line is read, and an empty file gives an empty list.
				String[] string = s.split(split);
				for (int i=0;i<string.length;i++)
				{
					listData.add(string[i]);
				}
			}
			instream.close();
			bf.close();

		}catch(Exception e){
			e.printStackTrace();
		}
		return listData;
	}
	/**
	 * 将文本文件的首行按照导入数据 ，组合成Map,key为导入数据(importData)
	 */
	public Map getIndexByImportdata( String filePath, String split)
	{
		Map map=new HashMap();
		try {
			if (filePath==null)
				return map;
			InputStream instream = new FileInputStream(filePath);
			InputStreamReader inr=new InputStreamReader(instream);
			BufferedReader bf=new BufferedReader(inr);
			if(bf.ready())
			{
				String s = bf.readLine();
				String[] string = s.split(split);
				for (int i=0;i<string.length;i++)
				{

					// Each header name maps to its zero-based position: "a,b" gives a→0 and b→1,
					// and a repeated name keeps its last position.
					map.put(string[i],new Integer(i));
				}
			}
			instream.close();
			bf.close();

		}catch(Exception e){
			e.printStackTrace();
		}
		return map;
	}

	/**
	 *
	 * @param filePath  文本文件路径
	 * @param splitSign 分隔符
	 * @return  返回一个LIst  其值为Map
	 */
	public List getSelectTxtDataByPath(String filePath,List list, String splitSign)
	{
			List dataList=new ArrayList();
		  try {
				//需要导入的数据key为ImportDAta, value:Index 所有的数据
				Map mapAllColumns=getIndexByImportdata(filePath,splitSign);
				// Reads the header line for column positions, then turns each later line into a
				// map of lower-cased localData name → value. Only mapping entries whose importData
				// appears in the header are used; the others are ignored.
				Map resultMap=null;
				InputStream instream = new FileInputStream(filePath);
				InputStreamReader inr=new InputStreamReader(instream);
				BufferedReader bf=new BufferedReader(inr);
				String s;
				String[] string;
				//第一行是文件头
				s = bf.readLine();
				// The readLine just above consumes the header, so the loop starts at the first
				// data line.
				String index="";
				String importData="";
				String localStr="";
				while(bf.ready())
				{

					resultMap=new HashMap();
					s = bf.readLine();
					// split drops trailing empty fields, so a line ending in empty values yields
					// fewer fields than the header.
					string = s.split(splitSign);
					// A line whose first field is empty ends the data, so a blank line stops
					// reading even if more lines follow.
					if  (string==null||string[0].equals(""))
						break;
					for (int j=0;j<list.size();j++)
					{
						Map thisMap=(Map)list.get(j);
						//ImportData即导入的文本列名
						importData=thisMap.get("importData").toString();

						//获取文本流中导入数据的index
						if(mapAllColumns.get(importData)!=null)
						{
							index=mapAllColumns.get(importData).toString();
							int iIndex=	Integer.parseInt(index);
							localStr=thisMap.get("localData").toString().toLowerCase();
							// A field index past the line's fields throws, and the catch returns
							// the rows read before it.
							resultMap.put(localStr,string[iIndex]);
						}
					}

					dataList.add(resultMap);
				}
				instream.close();
				bf.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		return dataList;
	}

    /**
     *
     * @param upLimit 不正常的工资上限
     * @return
     */
    public List getExceptionSalary(String upLimit) {
        List list = null;
        // Persons are joined to salary rows by id and period. The unit name comes from
        // sal_enterprise by code, so that subquery must find at most one name per code.
        String sql = new StringBuffer()
                .append("select per.en_code,(select en.en_name from sal_enterprise en where en.en_code = per.en_code ) as en_name,per.chr_name,per.ic_id,sal.yfx,sal.month,sal.year ")
                .append("from sal_person per,sal_salary sal ")
                .append("where per.chr_id = sal.per_id and per.month = sal.month and per.year = sal.year")
                .append(" and (sal.yfx < 0 or sal.yfx > ?)").toString();
        // upLimit is bound as text, and the database converts it for the comparison with yfx.
        list = this.dao.findBySql(sql, new Object[]{upLimit});
        return list;
    }

    /**
     * 得到不正常的条数
     * @param upLimit 不正常的工资上限
     * @return 不正常的条数
     */
    public int getExceptionSalaryCount(String upLimit) {
        List list = null;
        String sql = new StringBuffer()
                .append("select per.en_code,per.en_name,per.chr_name,per.ic_id,sal.yfx ")
                .append("from sal_person per,sal_salary sal ")
                .append("where per.chr_id = sal.per_id and per.month = sal.month and per.year = sal.year")
                .append(" and (sal.yfx < 0 or sal.yfx > ?)").toString();
        // Counts by fetching the matching rows and taking the list size; it reads per.en_name from
        // sal_person rather than from sal_enterprise.
        list = this.dao.findBySql(sql, new Object[]{upLimit});
        return list == null ? 0 : list.size();
    }

    /**
     * 初始化导入单位插入的转换编码
     */
    private void initContrastTable(){
        String sql = "";
        // The insert names no target columns, so its five values must follow the table's column
        // order: en_id, en_code, en_name, old_code, set_year, as saveEncodeContrastData names
        // them.
        sql = "insert into sal_encode_contrast en " +
              "select ele.chr_id, ele.chr_code, ele.chr_name, null, ele.set_year " +
              "from sal_ele_enterprise ele where ele.enabled=1 and not exists " +
              "(select 1 from sal_encode_contrast en where ele.chr_id = en.en_id) " +
              "and length(ele.chr_code)>3";
        dao.executeBySql(sql);
    }

    //过滤列表，去掉未对应的项
    public List getNotNullImportData(List listAll){
        if (listAll != null && listAll.size() > 0) {
            // Walking from the end keeps the remaining indexes valid while removing. The list is
            // changed in place and also returned.
            for (int i = listAll.size()-1; i > -1; i--) {
                Map map = (Map) listAll.get(i);
                String local = (String)map.get("localData");
                if (local == null) {
                    listAll.remove(i);
                }
            }
        }
        return listAll;
    }

  //加载老编码到新编码的映射
  public void createEncodeOldCodeMap() {
    Map map = null;
    // 生成老编码、新编码之间的映射关系表
    String sql = "select en_code, old_code from sal_encode_contrast";
    // Rows with either code null are skipped, which covers the rows initContrastTable inserts
    // without an old code.
    List list = dao.findBySql(sql);
    for (int i = 0; i < list.size(); i++) {
      map = (Map) list.get(i);
      // 生成哈希
      if (map.get("old_code") != null
          && map.get("en_code") != null) {
        // If several rows share an old code, the last row read wins.
        this.hpEnCodeOldCode.put(map.get("old_code").toString(),
            map.get("en_code").toString());
      }
    }
  }

  //批量执行SQL，每行参数按字符串绑定
  public void BatchSQl(String sql, ArrayList list, int length) {
    // Takes its own session and closes it in finally. Each element of list is one row of values,
    // bound in order.
    Session session = this.dao.getSession();
    Connection conn = session.connection();
    PreparedStatement stmt = null;
    try {
      // Auto-commit is off, so all rows are committed together after the loop. A failure is
      // printed and not rethrown, so callers cannot tell that it happened.
      conn.setAutoCommit(false);
      stmt = conn.prepareStatement(sql);
      for (int i = 0; i < list.size(); i++) {
        ArrayList myValueList = (ArrayList) list.get(i);
        for (int m = 0; m < myValueList.size(); m++) {
          if (myValueList.get(m) == null) {
            // JDBC parameters are 1-based. A null value is bound as an empty string.
            stmt.setString(m + 1, "");
          } else {
            stmt.setString(m + 1, myValueList.get(m).toString());
          }
        }
        stmt.addBatch();
        // The batch is executed after every row, so each batch holds exactly one row.
        stmt.executeBatch();
      }
      conn.commit();
    } catch (Exception e) {
      e.printStackTrace();
      System.out.println(e.getMessage());
    } finally {
      try {
        if (stmt != null)
          stmt.close();
      } catch (SQLException ex) {
        ex.printStackTrace();
      }
      dao.closeSession(session);
    }
  }

  // 更新数据
  public void updateData(String sql) {
    this.dao.executeBySql(sql);
  }

  /**
   * 从映射中获取老编码所对应的新编码
   *
   * @param oldcode 原编码
   * @return 新的编码
   */
  public String getEncodeByOldCodeFromMap(String oldcode) {
    // Returns null when the old code has no mapping or the map has not been loaded.
    return (String) this.hpEnCodeOldCode.get(oldcode);
  }

  public List getPublicQuery(String sql) {
    return this.dao.findBySql(sql);
  }

  // 数据导入
  public synchronized void myImport_data(String sTime, String year,
                                         String data_per, String fileType) {
    // The synchronized methods serialize procedure calls on this instance only.
    this.dao.executeBySql("call import_data (?,?,?,?)",
        new Object[]{sTime, year, data_per, fileType});
  }

  // 数据导入
  public synchronized void mySalary_data(String year, String sTime,
                                         String data_per, String opratorFlag, String bill_value) {
    // This procedure takes year before sTime, the reverse of import_data's order.
    this.dao.executeBySql("call salary_importdata(?,?,?,?,?)",
        new Object[]{year, sTime, data_per, opratorFlag, bill_value});

  }

  public synchronized void myComputer_data(String data_per, String year,
                                           String opratorFlag) {
    this.dao.executeBySql("call szcomputer_proc (?,?,?)",
        new Object[]{data_per, year, opratorFlag});
  }

  /**
   * 将指定批次中符合条件的工资发布单逐条加入工作流。
   */
  public void newBillToWorkFlow(String sTime, String billName, String importNo) {
    try {
      // Bills must match both the name and the last_ver stamp of this run, and their unit must
      // appear in change_model with pici equal to importNo.
      String sql = "select * from sal_salary_bill bill where bill_name = ? " +
          "and last_ver = ? and exists(select 1 from change_model c where c.en_code = bill.en_code and c.pici = ?)";
      List list = this.dao.findBySql(sql, new Object[]{billName, sTime, importNo});
      Map map = null;
      if(list != null && list.size() > 0){
        Iterator itr = list.iterator();
        while(itr.hasNext()){
          List flow = new ArrayList();
          map = (Map)itr.next();
          flow.add(map);
          // Each bill enters the workflow on its own. An exception stops the remaining bills and
          // is only printed.
          this.inputFlow(flow, "SAL_SALARY_BILL", "BILL_ID");
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * This closes the whole session factory, so the dao cannot open new sessions afterwards.
   */
  public void closeAllConnection() {
    this.dao.getSessionFactory().close();
  }

  public void createPayedEnCodeList(String month) throws AppException {
    Map map = null;
    // The list is cleared first, so a month with no payments leaves it empty, and
    // deletePersonAndSalaryOfEntAndMonthFull then truncates the tables.
    listPayedEnCode.clear();
    // Only payments with is_flag 3 and is_valid 1 whose bill belongs to the given month are
    // counted.
    String sql = "select pay.en_code from pay_salary_interface pay"
        + " where pay.is_flag = 3 and pay.is_valid = 1"
        + " and exists"
        + " (select 1 from sal_salary_bill sal where sal.bill_id = pay.en_bill_id"
        + " and sal.en_code = pay.en_code and sal.month = ?)";
    // Codes are added as returned, so a unit with several payments appears several times.
    List list = this.dao.findBySql(sql, new Object[]{month});
    if (list != null && list.size() > 0) {
      for (int i = 0; i < list.size(); i++) {
        map = (Map) list.get(i);
        listPayedEnCode.add(map.get("en_code"));
      }
    }
  }

  public void createSubList() {
    subList.clear();
    String sql = "select chr_code from ELE_BUDGET_SUBJECT";
    // The static list is replaced, not refilled. Anyone holding the list from an earlier
    // getSubList call keeps the list that was just cleared.
    subList = this.dao.findBySql(sql);
  }

  public List getSubList() {
    return subList;
  }

  // 加载机关工资计算公式列表
  public static List jgGsList = new ArrayList();

  public void getSalaryJgGs() {
    jgGsList.clear();
    String sql = "select gs_type,field_name,field_cname,fields_gs from sal_salary_gs where gs_type='001001'";
    // As in createSubList, earlier holders of jgGsList keep the cleared list rather than the new
    // result.
    jgGsList = this.dao.findBySql(sql);
  }

  public List getJgGsList() {
    return jgGsList;
  }

  // 加载事业工资计算公式列表
  public static List syGsList = new ArrayList();

  public void getSalarySyGs() {
    syGsList.clear();
    String sql = "select gs_type,field_name,field_cname,fields_gs from sal_salary_gs where gs_type='002001'";
    // As in createSubList, earlier holders of syGsList keep the cleared list rather than the new
    // result.
    syGsList = this.dao.findBySql(sql);
  }

  public List getSyGsList() {
    return syGsList;
  }

  // 判断该月度是否存在工资数据
  public boolean checkExistOfSalary(String month) throws AppException {
    boolean bRet = false;
    String sql = "select count(*) as counter from sal_salary where month=?";

    List queryResult = this.dao.findBySql(sql, new Object[]{month});
    if (queryResult != null) {
      // count(*) always returns exactly one row.
      bRet = Integer.parseInt(((Map) queryResult.get(0)).get("counter").toString()) > 0;
    }
    return bRet;
  }

  public void createPayedOldEnCodeList() throws AppException {
    Map map = null;
    // The list is cleared first, so old codes that are no longer paid drop out.
    listPayedOldEnCode.clear();
    // Unlike createPayedEnCodeList, this does not check is_valid and is not limited to one month.
    String sql = "select distinct a.old_code from sal_encode_contrast a, pay_salary_interface b "
        + "where a.en_code=b.en_code and b.is_flag=3";
    // Any old code of a unit with a payment flagged 3 counts, so every old code mapped to that
    // unit is refused by the nb import methods.
    List list = this.dao.findBySql(sql);
    if (list != null && list.size() > 0) {
      for (int i = 0; i < list.size(); i++) {
        map = (Map) list.get(i);
        listPayedOldEnCode.add(map.get("old_code"));
      }
    }
  }

  // 保存导入列与本地列的对照关系，已存在则更新
  public void nbsaveColumnContrast(List enList, List perList, List dkdjList) {
    // Same upsert as saveColumnContrast, for types 0, 1 and 3; there is no type 2 list.
    String sql = null;
    if (enList != null) {
      for (int i = 0; i < enList.size(); i++) {
        Map map = (Map) enList.get(i);
        String importData = map.get("importData").toString();
        String localData = map.get("localData").toString();
        // 判断是否存在此条数据
        sql = "select * from sal_column_contrast where type = 0 and importdata = ?";
        List list = this.dao.findBySql(sql, new Object[]{importData});
        if (list == null || list.size() == 0) {
          sql = "insert into sal_column_contrast(type,importdata,localdata) values (?,?,?)";
          this.dao.executeBySql(sql, new Object[]{"0", importData,
              localData});
        } else {
          sql = "update sal_column_contrast set localdata = ? where type = 0 and importdata = ?";
          this.dao.executeBySql(sql, new Object[]{localData, importData});
        }
      }
    }
    if (perList != null) {
      for (int i = 0; i < perList.size(); i++) {
        Map map = (Map) perList.get(i);
        String importData = map.get("importData").toString();
        String localData = map.get("localData").toString();
        // 判断是否存在此条数据
        sql = "select * from sal_column_contrast where type = 1 and importdata = ?";
        List list = this.dao.findBySql(sql, new Object[]{importData});
        if (list == null || list.size() == 0) {
          sql = "insert into sal_column_contrast(type,importdata,localdata) values (?,?,?)";
          this.dao.executeBySql(sql, new Object[]{"1", importData,
              localData});
        } else {
          sql = "update sal_column_contrast set localdata = ? where type = 1 and importdata = ?";
          this.dao.executeBySql(sql, new Object[]{localData, importData});
        }
      }
    }
    if (dkdjList != null) {
      for (int i = 0; i < dkdjList.size(); i++) {
        Map map = (Map) dkdjList.get(i);
        String importData = map.get("importData").toString();
        String localData = map.get("localData").toString();
        // 判断是否存在此条数据
        sql = "select * from sal_column_contrast where type = 3 and importdata = ?";
        List list = this.dao.findBySql(sql, new Object[]{importData});
        if (list == null || list.size() == 0) {
          sql = "insert into sal_column_contrast(type,importdata,localdata) values (?,?,?)";
          this.dao.executeBySql(sql, new Object[]{"3", importData,
              localData});
        } else {
          sql = "update sal_column_contrast set localdata = ? where type = 3 and importdata = ?";
          this.dao.executeBySql(sql, new Object[]{localData, importData});
        }
      }
    }
  }

  public List findTasks(String userId, String roleId) throws Exception {
    String moduleCode = null;
    String sql = null;
    String[] dataName = null;
    int[] dataSize = {};
    List result = null;
    String taskContent = "";
    String enCode = "";
    String flowstatus = "";
    List dtoList = null;
    String month = SessionUtil.getParaMap().get("SAL_MONTH").toString();
    String currentSysId = SessionUtil.getParaMap().get("SAL_CURRENT_SYSID").toString();
 		// glmessage must be non-null before findTasks runs. Month and system id come from the
 		// session parameters, and a missing key throws.
 		glmessage.setSysId(currentSysId);
    System.out.println("********************findTasks   userId    " + userId + "*********************************************");
    System.out.println("********************findTasks   roleId    " + roleId + "*********************************************");
    // This user gets three task lines (pending, to generate, month-end). Every other user gets a
    // single pending-review line.
    if (userId.equals("NBSJ000122")) {
      // moduleCode names the sys_module entry, which getModuleId turns into the module id for the
      // flow condition.
      moduleCode = "121006007";
  	  dataName = new String[]{"待发数据"};
      sql = "select * from sal_salary_bill bill where (bill.bill_name is null or bill_name = '0') "
            + " and bill.month = ?"
            + " and exists ("
            + " select 1 from sal_salary detail where detail.bill_id"
            + " = bill.bill_id and detail.month = bill.month)";
      result = dao.findBySql(sql, new Object[]{month});
      if (result != null && !result.isEmpty()) {
        // Only the array length is read, and it carries the row count into the message.
        dataSize = new int[result.size()];
      } else {
        dataSize = new int[0];
      }
      // taskContent reads like "待发数据：3条；" for three bills; each task line is built in this same
      // shape.
      taskContent = dataName[0] + "：" + dataSize.length + "条；";
      //构建任务提醒数据列表
      glmessage.initValue(moduleCode, dataSize, dataName);
      dtoList = glmessage.findTasks(userId, roleId, taskContent);

      //121003006 生成流水
      moduleCode = "121003006";
	    dataName = new String[]{"待生成数据"};
    	flowstatus = "001";
    	// enCode is empty, so the like pattern in getGeneratePayData matches every unit code.
    	result = getGeneratePayData(userId,roleId,enCode,flowstatus,moduleCode);
    	if (result != null && !result.isEmpty()) {
    	  dataSize = new int[result.size()];
    	} else {
    		dataSize = new int[0];
    	}
    	taskContent = dataName[0] + "：" + dataSize.length + "条；";
    	glmessage.initValue(moduleCode, dataSize, dataName);
    	// Only the first entry returned by findTasks is appended to the list built for the first
    	// module.
    	dtoList.add(glmessage.findTasks(userId, roleId, taskContent).get(0));

      moduleCode = "121003007";
      dataName = new String[]{"待月结数据"};
      flowstatus = "001";
      result = getMonthEndData(userId,roleId,"SAL_MONTH_BILL","BILL_ID",flowstatus,moduleCode);
      if (result != null && !result.isEmpty()) {
        dataSize = new int[result.size()];
      } else {
        dataSize = new int[0];
      }
      taskContent = dataName[0] + "：" + dataSize.length + "条；";
      glmessage.initValue(moduleCode, dataSize, dataName);
      dtoList.add(glmessage.findTasks(userId, roleId, taskContent).get(0));
    } else {
      //待审数据，流程状态为001
      moduleCode = "121004008";
      dataName = new String[]{"待审数据"};
      flowstatus = "001";
      // Every other user gets the same pattern: count the pending salary bills and build one task
      // line from them.
      result = getBudgetCheckData(userId,roleId,enCode,flowstatus,moduleCode);
      if (result != null && !result.isEmpty()) {
        dataSize = new int[result.size()];
      } else {
        dataSize = new int[0];
      }
      taskContent = dataName[0] + "：" + dataSize.length + "条；";
      glmessage.initValue(moduleCode, dataSize, dataName);
      dtoList = glmessage.findTasks(userId, roleId, taskContent);
    }
    return dtoList;
  }

  /**
   * 生成流水列表数据显示
   */
  public List getGeneratePayData(String userId,String roleId,String enCode,String flowstatus,String moduleCode){
  	List result = null;
  	String flowcondition = getFlowConditionIncludeUserIdAndRoleId(userId,
  			roleId,
  			"SAL_MONTH_BILL",
  			"BILL_ID",
  			flowstatus,
  			getModuleId(moduleCode));

  	  String sql = "select * from"
	              + " (select rownum r ,sal.*,en.LXR,en.DWDZ,en.DWDH,en.FRDB"
	              + " from sal_month_bill sal,sal_enterprise en "
	              + " where en.month = sal.month "
	              + " and en.en_code = sal.en_code "
	              + " and en.year=sal.year "
	              + " and sal.en_code like ? "+flowcondition+") t";
  	  // An empty enCode turns the pattern into "%", which matches every non-null code.
  	  // flowcondition is appended as raw SQL text.
  	  result = dao.findBySql(sql, new Object[]{enCode + "%"});
    return result;
  }

  /**
   * 预算审核列表数据显示
   */
  public List getBudgetCheckData(String userId,
                                 String roleId,
                                 String enCode,
                                 String flowstatus,
                                 String moduleCode){
    List result = null;
    String sql = "";
    List params = new ArrayList();
    // loginmode 0 filters by workflow state through getFlowConditionIncludeUserIdAndRoleId;
    // offline mode filters the bills on audit_flag instead.
    if(Global.loginmode == 0){
      String flowcondition = getFlowConditionIncludeUserIdAndRoleId(userId,
            roleId,
            "SAL_SALARY_BILL",
            "BILL_ID",
            flowstatus,
            getModuleId(moduleCode));

      sql = "select * from"
                    + " (select rownum r ,sal.*,en.LXR,en.DWDZ,en.DWDH,en.FRDB"
                    + " from sal_salary_bill sal,sal_enterprise en"
                    + " where en.en_code = sal.en_code "
                    + " and en.en_code like ?"
                    + " and en.year = sal.year " + "and en.month = sal.month  "+flowcondition+") t"
                    ;
      params.add(enCode + "%");
    }else{
      // Only the text from index 2 is used, so "001" gives audit flag "1". flowstatus must be at
      // least two characters long. Flag 1 also matches audit_flag 7, and flag 2 also matches 8.
      String auditFlag = flowstatus.substring(2);
      String flowcondition =" and audit_flag=?";
      if("1".equals(auditFlag)){
        flowcondition =" and (audit_flag=? or audit_flag=7)";
      }
      if("2".equals(auditFlag)){
        flowcondition =" and (audit_flag=? or audit_flag=8)";
      }
      sql = "select sal.*, en.LXR, en.DWDZ,en.DWDH,en.FRDB "
              + "from sal_salary_bill sal, sal_enterprise en "
              + "where en.en_code = sal.en_code  and en.en_code like ?"
              + " and en.year = sal.year " + "and en.month = sal.month  "
              + flowcondition;
      params.add(enCode + "%");
      params.add(auditFlag);
    }
    // params holds one value online and two offline, in the order of the placeholders built above.
    result = dao.findBySql(sql, params.toArray());
    return result;
  }

  public List getMonthEndData(String userId, String roleId, String tablename, String keyname, String flowstatus, String moduleCode) {
    List result = null;
    // tablename and keyname only feed the flow condition. The query itself always reads
    // sal_month_bill joined to sal_enterprise by code and month.
    String flowcondition = getFlowConditionIncludeUserIdAndRoleId(userId,
        roleId,
        tablename,
        keyname,
        flowstatus,
        getModuleId(moduleCode));
    String enTableName = "sal_enterprise";
    String sql = "select sal.*, en.dwdh, en.dwdz from sal_month_bill sal,"
               + enTableName + " en"
               + " where sal.en_code=en.en_code"
               + " and sal.month=en.month "
               + flowcondition;
    // The outer query numbers the joined rows with rownum as column r.
    sql = "select * from (select rownum r,data.* from (" + sql + ") data) t";
    result = dao.findBySql(sql);
    return result;
  }

  public String getModuleId(String moduleCode) {
    String moduleId = "";
    String sql = "select module_id from sys_module where module_code=?";
    List result = dao.findBySql(sql, new Object[]{moduleCode});
    if (result != null && !result.isEmpty()) {
       // Returns an empty string when no module has this code.
       moduleId = ((Map) result.get(0)).get("module_id").toString();
    }
    return moduleId;
  }

  // 获取字段value、字段中文名
  public List getFieldValueAndName(String fieldCnames)
  {
    List list = new ArrayList();
    // The limit of -1 keeps empty trailing names. "a','b" gives ["a","b"] and two placeholders,
    // and an empty input gives one empty name.
    String[] names = fieldCnames.split("','", -1);
    StringBuffer marks = new StringBuffer();
    for (int i = 0; i < names.length; i++) {
      if (i > 0)
        marks.append(",");
      marks.append("?");
    }
    String sql = "select field_name,field_cname from sal_salitem_manager where enabled=1 and field_cname in ("
                  + marks + ")";
    // Only enabled items whose display name is in the list come back; a name with no match adds no
    // row.
    list = dao.findBySql(sql, (Object[]) names);
    return list;
  }

  // 获取启用的数值型字段
  public List getFieldTypeList()
  {
    String sql = "select field_name,field_disptype from sal_salitem_manager where enabled=1 and field_disptype ='decimal' ";
    return dao.findBySql(sql);
  }

  public String saveSetGs(String field, String cname, String fieldsGs, String NamesGs, String gsType)
  {
    String msg = "";
    String id = UUIDRandom.generate();
    // Deleting before inserting keeps at most one formula per field and type. An empty message
    // means success, and otherwise the message holds the exception text.
    String sql = "delete from sal_salary_gs where field_name=? and gs_type=?";
    try
    {
      this.dao.executeBySql(sql, new Object[]{field,gsType});
      sql = "insert into sal_salary_gs(ID,FIELD_NAME,FIELD_CNAME,FIELDS_GS,FIELD_CNAME_GS,GS_TYPE) values (?,?,?,?,?,?)";
      this.dao.executeBySql(sql, new Object[]{id,field,cname,fieldsGs,NamesGs,gsType});
    } catch (Exception e) {
      e.printStackTrace();
      msg = e.toString();
    }
    return msg;
  }

  public List getSalaryGsData()
  {
    String sql = "select id,gs_type,field_cname,field_cname_gs from sal_salary_gs";
    List list = dao.findBySql(sql);
    // A null result becomes an empty list, so callers always get a list.
    if (list == null)
      list = new ArrayList();
    String nm = "";
    for (int i = 0; i < list.size(); ++i) {
      Map m = (Map)list.get(i);
      // Any gs_type other than 001001 is shown with the second label. The code is overwritten in
      // the returned maps.
      if (m.get("gs_type").toString().equals("001001"))
        nm = "机关单位";
      else
        nm = "事业单位";
      m.put("gs_type", nm);
    }
    return list;
  }

  public String delSalaryGsData(List list)
  {
    String msg = "";
    List ids = new ArrayList();
    StringBuffer marks = new StringBuffer();
    for (int i = 0; i < list.size(); ++i) {
      Map m = (Map)list.get(i);
      // String.valueOf turns a missing id into the text null, which only matches a row whose id is
      // that text.
      ids.add(String.valueOf(m.get("id")));
      if (i > 0)
        marks.append(",");
      marks.append("?");
    }
    if (ids.isEmpty()) {
      // An empty list still binds one empty id, so the IN clause stays valid and only rows whose
      // id equals '' are deleted.
      ids.add("");
      marks.append("?");
    }
    try {
      String sql = "delete from sal_salary_gs where id in(" + marks + ")";
      this.dao.executeBySql(sql, ids.toArray());
    } catch (Exception e) {
      e.printStackTrace();
      msg = e.toString();
    }
    return msg;
  }

  // 按出现顺序取出公式中的运算符组，以运算数分隔
  public String[] getYsGroup(String fieldNames)
  {
    String str = "";
    String fCname = "";
    String s = "+-*/()";
    boolean isSt = false;
    // Each run of consecutive operator characters becomes one group, closed by the next
    // non-operator character or by the end of the text. For "a+b*(c-d)" the result is ["+", "*(",
    // "-", ")"], and split drops the trailing empty entry.
    for (int i = 0; i < fieldNames.length(); ++i) {
      char c = fieldNames.charAt(i);
      if (s.indexOf(c) != -1) {
        fCname = fCname + c;
        isSt = true;
      }
      if ((s.indexOf(c) == -1) && (isSt)) {
        str = str + fCname + "@";
        isSt = false;
        fCname = "";
      }
      if ((i == fieldNames.length() - 1) && (isSt))
        str = str + fCname + "@";
    }
    return str.split("@");
  }

  // 用记录中的字段值替换公式中的字段名，再由数据库计算结果
  public double getRightData(String salaryGs, Map m)
  {
    double cnt = 0.0D;

    String gsFields = "";
    String s = "+-*/()";
    String[] ysGroup = getYsGroup(salaryGs);
    // The character class splits on any of / | + - * ( ), so the pieces are the operand field
    // names. The negative limit keeps trailing empty pieces, which the loop below drops.
    String[] gs = salaryGs.split("[/||+||\\-||*||(||)]", -2);
    boolean isYunS = false;
    String value = null;
    // An empty formula throws at charAt(0).
    if (s.indexOf(salaryGs.charAt(0)) != -1) {
      isYunS = true;
    }
    List fm = new ArrayList();
    List params = new ArrayList();
    for (int i = 0; i < gs.length; ++i) {
      if (!gs[i].equals(""))
        fm.add(gs[i].toLowerCase());
    }
    for (int i = 0; i < fm.size(); ++i) {
      // Field names are lowercased to match the record's keys, and an empty value counts as 0. A
      // name that is not in the record throws when its value is read.
      value = m.get(fm.get(i)).toString().equals("") ? "0" : m.get(fm.get(i)).toString();
      params.add(value);
      if (isYunS)
      {
        // A formula that starts with an operator puts each operator group before its operand;
        // otherwise the group follows it. For "a+b*(c-d)" the groups are "+", "*(", "-", ")" and
        // the SQL text becomes "?+?*(?-?)".
        if (i < ysGroup.length)
          gsFields = gsFields + ysGroup[i];
        gsFields = gsFields + "?";
      }
      else {
        gsFields = gsFields + "?";
        if (i >= ysGroup.length)
          continue;
        gsFields = gsFields + ysGroup[i];
      }

    }

    // The database evaluates the bound expression. sal_salary_gs must hold at least one row, or
    // list.get(0) throws.
    String sql = "select " + gsFields + " as result from sal_salary_gs where rownum = 1";
    List list = dao.findBySql(sql, params.toArray());
    cnt = Double.parseDouble(((Map)list.get(0)).get("result").toString());
    return cnt;
  }

  //清空工资发布单的原因和单据名称
  public void delSalaryBillReason() {
    // This clears the name and reason on every bill, not just the bills of one month.
    String sql = "update sal_salary_bill set bill_name = null,reason=null where (bill_name is not null) or (reason is not null)";
    this.dao.executeBySql(sql);
  }
	public void recomputeAfterInput(String enCode) throws AppException {
		// The unit's first salary bill is taken with no period filter, and enCode is spliced into
		// the SQL as a literal. salaryReCompute then recomputes that bill on sal_salary.
		String sql = "select bill_id from sal_salary_bill where en_code = '" + enCode + "'";
		
		List list = this.dao.findBySql(sql);
		
		if (list == null || list.size() == 0) { 
			throw new AppException("", "没有上传完整的工资数据！");
		} else {
			String billId = ((Map)list.get(0)).get("bill_id").toString();
			XMLData xmldata = new XMLData();
			xmldata.put("bill_id", billId);
			xmldata.put("en_code", enCode);
			this.salaryReCompute(xmldata,"sal_salary");
		}
	}
	public String updateBatchSQl(String sql,List list){
		String msg="";
			try{
				// Online mode treats each list element as one row of values: every value but the
				// last is bound as a double and the last as a string, so ["12.5","3","P01"] binds
				// 12.5, 3.0 and "P01". Offline mode treats each element as a full SQL statement
				// and ignores sql.
				if (Global.loginmode == 0) {	
					
					Session session = this.dao.getSession();
					Connection conn;
					conn=session.connection();
					List myValueList=null;
					PreparedStatement stmt= null;
					try {
					conn.setAutoCommit(false);
					stmt = conn.prepareStatement(sql);
					 for(int i=0;i<list.size();i++){
				    	 myValueList=(List) list.get(i);
				    	 for(int m=0;m<myValueList.size();m++){
				    		 String v=myValueList.get(m).toString();	
				    		 if(m!=myValueList.size()-1){
				    			 double dv=Double.parseDouble(v);
				    			 stmt.setDouble(m+1, dv); 
				    		 }else{
				    			 stmt.setString(m+1, v); 
				    		 }
				    	 }	    
				    	 stmt.addBatch();
				    	 // The batch runs after every row, and everything commits once after the
				    	 // loop. Any error skips the commit, closes the session, and returns the
				    	 // message.
				    	 stmt.executeBatch();
				     }
					 conn.commit();
					} finally {
						if (stmt != null)
							stmt.close();
						dao.closeSession(session);
					}
				}else{
					 for(int i=0;i<list.size();i++){
				    	 String aSql=list.get(i).toString();
				      	 this.dao.executeBySql(aSql);
				     }	
				}
			}catch(Exception e){	
				msg="更数据出错！";
				e.printStackTrace();
				System.out.println(e.getMessage());
			}
			return msg;
	}
	/**
	 * 取得在上传数据库中不存在的数据记录名称 （人员姓名/机构名称）
	 * @return 记录名称拼成的字符串，每个名称之间以半角的','进行分隔
	 * @throws AppException
	 */
	public String getNotExistsImportIC(String importNo) throws AppException {
		String result = null;

		try {
			// 取得名称字段名匹配对于的名称
			String sql =
				"select tmpdata from sal_column_contrast where table_flag = 1 and localdata = 'CHR_NAME'";

			// The contrast row with table_flag 1 and localdata CHR_NAME names the change_model
			// column that holds names. get(0) needs that row, and its value is spliced into the
			// select list.
			List nameList = this.dao.findBySql(sql);

			String nameContrast =
				((Map)nameList.get(0)).get("tmpdata").toString();

			// Selects the names of the batch's rows whose ID number and unit code have no
			// sal_person entry; importNo is spliced in as a literal.
			sql =
				"select "
				+ nameContrast
				+ " as name from change_model a "
				+ "where not exists (select 1 from sal_person per "
				+ "where per.ic_id = a.ic_id and a.en_code = per.en_code) "
				+ "and pici = '"
				+ importNo
				+ "'";

			List notExistList = this.dao.findBySql(sql);

			if (notExistList != null && notExistList.size() > 0) {
				Iterator it = notExistList.iterator();

				Map map = null;
				while (it.hasNext()) {
					map = (Map)it.next();

					String name = map.get("name").toString();

					// Each name is followed by a comma, and then the fixed notice is appended:
					// "A,B," plus the notice. With no missing persons the result stays null.
					result = (result == null ? "" : result) + name + ",";
				}
				result += "在系统中不存在，不能导入。请现在人事信息中维护！";
			}

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing contrast row, becomes one generic AppException.
			throw new AppException("", "导入数据失败！请联系系统管理员！");
		}
	}
	/**
	 * 保存导入时的确认信息（数据，标识库等）
	 */
	public void saveInfoData(List saveList, List columnList, List salItemList,
			List enCodeEnIdOrBillIdList, List clmList, List salfDataList,
			Map hasNamValueMap, List ksItemList, List ksdataList, String type)
			throws AppException {
		// 人员表SQL
		String pSqlS = "";
		String pSqlM = "";
		String pSqlE = "";

		// 工资表SQL
		String sSqlS = "";
		String sSqlM = "";
		String sSqlE = "";

		// 标识库SQL
		String fSqlS = "";
		String fSqlM = "";
		String fSqlE = "";
		
		//部门表SQL
		String kSqlS="";
		String kSqlM="";
		String kSqlE="";
		

		// 拼接后的SQL
		StringBuffer pSql = new StringBuffer();

		StringBuffer sSql = new StringBuffer();

		StringBuffer fSql = new StringBuffer();
		
		StringBuffer kSql = new StringBuffer();
		
		// cn counts the columns in the update's set list, so the where value can be bound at
		// position cn+1.
		int cn=0;

		// Type "person" builds inserts for sal_person, sal_salary and sal_department from the
		// column lists. Any other type builds a sal_salary update that sets only columns found in
		// hasNamValueMap, keyed by per_id. The flag insert is built in both cases.
		if (type.equals("person")) { // 新增时
			// 人员表SQL
			pSqlS = "insert into sal_person (";

			pSqlE = " values(";

			// Column names and ? marks grow side by side, with commas only between entries:
			// ["a","b"] gives "(a,b) values(?,?)".
			for (int i = 0; i < columnList.size(); i++) {
				pSqlM = pSqlM + columnList.get(i);

				pSqlE = pSqlE + "?";

				if (i != (columnList.size() - 1)) {
					pSqlM += ",";

					pSqlE += ",";
				}
			}

			pSql.append(pSqlS).append(pSqlM).append(")").append(pSqlE).append(
					")");

			// 工资表SQL
			sSqlS = "insert into sal_salary (";

			sSqlE = " values(";

			for (int i = 0; i < salItemList.size(); i++) {
				sSqlM = sSqlM + salItemList.get(i);

				sSqlE = sSqlE + "?";

				if (i != (salItemList.size() - 1)) {
					sSqlM += ",";

					sSqlE += ",";
				}
			}

			sSql.append(sSqlS).append(sSqlM).append(")").append(sSqlE).append(
					")");
			//部门表SQL
			kSqlS="insert into sal_department( ";
			kSqlE=" values(";
			for(int i=0;i<ksItemList.size();i++){
				kSqlM=kSqlM+ksItemList.get(i);
				kSqlE=kSqlE+"?";
				if (i != (ksItemList.size() - 1)) {
					kSqlM += ",";

					kSqlE += ",";
				}
			}
			kSql.append(kSqlS).append(kSqlM).append(")").append(kSqlE).append(")");
			

		} else { // 修改工资表时
			sSqlS = "update sal_salary set ";
            
			Iterator it = columnList.iterator();
            while(it.hasNext()){
            	String fe=(String)it.next();
            	if(hasNamValueMap.get(fe)!=null){
            		sSqlM=sSqlM+","+fe+"=?";
            		cn++;
            	}
            }
			// substring(1) drops the leading comma. If no column is in hasNamValueMap, sSqlM is
			// empty and this call throws.
			sSqlM = sSqlM.substring(1, sSqlM.length());

			sSqlE = " where per_id=?";

			sSql.append(sSqlS).append(sSqlM).append(sSqlE);
		}

		// 标识库SQL
		fSqlS = "insert into sal_flaginfo (";

		fSqlE = " values(";

		for (int i = 0; i < clmList.size(); i++) {
			fSqlM = fSqlM + clmList.get(i);

			fSqlE = fSqlE + "?";

			if (i != (clmList.size() - 1)) {
				fSqlM += ",";

				fSqlE += ",";
			}
		}

		fSql.append(fSqlS).append(fSqlM).append(")").append(fSqlE).append(")");

		try {
			// Online mode uses the session's raw connection with auto-commit off and commits once
			// at the end, so an exception before that point leaves the commit undone.
			if (Global.loginmode == 0) {
				Session session = this.dao.getSession();
				
				Connection con = null;
				PreparedStatement pStmt = null;

				PreparedStatement sStmt = null;

				PreparedStatement fStmt = null;
				
				PreparedStatement kStmt = null;

				con = session.connection();
				con.setAutoCommit(false);
				
				sStmt = con.prepareStatement(sSql.toString());
				
				fStmt = con.prepareStatement(fSql.toString());

				if (type.equals("person")) {
					pStmt = con.prepareStatement(pSql.toString());

					Iterator it = saveList.iterator();
					while (it.hasNext()) {
						String[] data = (String[])it.next();

						// The last element of each array is not bound, so the arrays carry one
						// entry more than columnList; nulls are bound as empty strings.
						for (int i = 0; i < data.length - 1; i++) {
							if(data[i]==null){
								data[i]="";
							}
							pStmt.setObject(i + 1, data[i]);
						}

						pStmt.addBatch();

						pStmt.executeBatch();
					}

					
					Iterator it1 = enCodeEnIdOrBillIdList.iterator();
					while(it1.hasNext()){
						Map m=(Map)it1.next();
						
						// salItemList must end with seven columns in this order: month, year,
						// bill_id, per_id, en_code, en_name, en_id. Every column before them gets
						// 0; with 20 items, positions 1 to 13 get 0 and 14 to 20 get the ids.
						for (int i = 0; i < salItemList.size() - 7; i++) {
							sStmt.setInt(i + 1, 0);
						}

						sStmt.setInt(salItemList.size() - 6, Integer
								.parseInt(m.get("month").toString()));

						sStmt.setInt(salItemList.size() - 5, Integer
								.parseInt(m.get("year").toString()));

						sStmt.setString(salItemList.size() - 4, m.get("bill_id").toString());

						sStmt.setString(salItemList.size() - 3, m.get("per_id").toString());

						sStmt.setString(salItemList.size() - 2, m.get("en_code").toString());

						sStmt.setString(salItemList.size() - 1, m.get("en_name").toString());

						sStmt.setString(salItemList.size(), m.get("en_id")
								.toString());
						
						sStmt.addBatch();

						sStmt.executeBatch();
					}
					
					// The department insert is prepared only for type person, and each of its
					// arrays is bound in full.
					kStmt=con.prepareStatement(kSql.toString());
					Iterator it2=ksdataList.iterator();
					while(it2.hasNext()){
						String[] da=(String[])it2.next();
						for (int i = 0; i < da.length; i++) {
							kStmt.setObject(i + 1, da[i]);
						}
						kStmt.addBatch();
						kStmt.executeBatch();
					}
					
					
					// 单位编号变化时刷新单位信息
					String lastEnId = "";
	                // refreshEnterprise runs once per run of equal en_id values, so a list grouped
	                // by unit refreshes each unit once. The entries must be XMLData for this cast.
	                Iterator it3 = enCodeEnIdOrBillIdList.iterator();
	                while(it3.hasNext()){
	                	XMLData data =(XMLData)it3.next();
	                    String enId=data.get("en_id").toString();
	                    if(!enId.equals(lastEnId)){
	                       super.refreshEnterprise(data);
	                       lastEnId=enId;
	                     }
					}

				} else { // 修改工资表时
					String[] data;

					Iterator it = saveList.iterator();
					while (it.hasNext()) {
						data = (String[])it.next();

						int j=0;
						// Only columns found in hasNamValueMap are bound, in columnList order,
						// which is the order the set clause was built in. Null values become 0,
						// and every value must parse as a number.
						for (int i = 0; i < data.length - 1; i++) {
							String fe=columnList.get(i).toString();
							if(hasNamValueMap.get(fe)!=null){
								j++;
								if (data[i] == null) {
									data[i] = "0";
								}
								double du=Double.parseDouble(data[i]);
								sStmt.setDouble(j, du);
							}
						}
						// The where value goes to position cn+1: the row's upper-cased ic_id, or
						// its chr_code when columnList has no ic_id.
						j=cn+1;
						String dv=null;
						if(columnList.indexOf("ic_id")!=-1){
							dv=data[columnList.indexOf("ic_id")].toUpperCase();
						}else{
							dv=data[columnList.indexOf("chr_code")].toUpperCase();
						}
						sStmt.setString(j, dv);
						sStmt.addBatch();

						sStmt.executeBatch();
					}
				}
				// Flag rows are inserted for both types, each array bound in full and sent as its
				// own batch.
				Iterator it=salfDataList.iterator();
				String[] dv;
				while(it.hasNext()){
					dv=(String[])it.next();
					for(int i=0;i<dv.length;i++){
						fStmt.setObject(i+1, dv[i]);
					}
					fStmt.addBatch();
					fStmt.executeBatch();
				}
				con.commit();
				if(pStmt!=null){
					pStmt.close();
				}
				if(sStmt!=null){
					sStmt.close();
				}
				if(fStmt!=null){
					fStmt.close();
				}
				if(kStmt!=null){
					kStmt.close();
				}
				
			} else {
				// Offline mode runs the same statements one by one through the dao, with no
				// transaction handling in this method.
				if (type.equals("person")) { // 新增时
					Iterator it = saveList.iterator();
					while (it.hasNext()) {
						String[] data = (String[])it.next();

						for (int i = 0; i < data.length - 1; i++) {
							if (data[i] == null) {
								data[i] = "";
							}
						}

						this.dao.executeBySql(pSql.toString(), data);
					}

					Iterator it1 = enCodeEnIdOrBillIdList.iterator();
					while (it1.hasNext()) {
						Map m = (Map)it1.next();
						// Builds the same value layout as the online branch, as text: zeros, then
						// month, year, bill_id, per_id, en_code, en_name and en_id.
						String[] data = new String[salItemList.size()];

						for (int i = 0; i < salItemList.size() - 7; i++) {
							data[i] = "0";
						}

						data[salItemList.size() - 7] = m.get("month").toString();

						data[salItemList.size() - 6] = m.get("year").toString();

						data[salItemList.size() - 5] = m.get("bill_id").toString();
						
						data[salItemList.size() - 4] = m.get("per_id").toString();

						data[salItemList.size() - 3] = m.get("en_code").toString();

						data[salItemList.size() - 2] = m.get("en_name").toString();

						data[salItemList.size() - 1] = m.get("en_id").toString();

						this.dao.executeBySql(sSql.toString(), data);
					}
					
					Iterator it2=ksdataList.iterator();
					while(it2.hasNext()){
						String[] dt=(String[])it2.next();
						this.dao.executeBySql(kSql.toString(),dt);
					}
					
					
					String lastEnId = "";
	                Iterator it3 = enCodeEnIdOrBillIdList.iterator();
	                while(it3.hasNext()){
	                	XMLData data =(XMLData)it3.next();
	                    String enId=data.get("en_id").toString();
	                    if(!enId.equals(lastEnId)){
	                       super.refreshEnterprise(data);
	                       lastEnId=enId;
	                     }
					}
				} else { // 修改工资表时
					String[] data;
					List da=null;
					int j=0;
					String dv=null;
					Iterator it=saveList.iterator();
					while(it.hasNext()){
						data=(String[])it.next();
						da=new ArrayList();
						for(int i=0;i<data.length-1;i++){
							String fe=columnList.get(i).toString();
							// Offline, the update values are passed as text with nulls kept,
							// followed by the upper-cased ic_id for the where clause.
							if(hasNamValueMap.containsKey(fe)){
			                    da.add(data[i]);
			                    j++;
							}
						}
						dv=data[columnList.indexOf("ic_id")].toUpperCase();
						da.add(dv);
						Object[] daValue=da.toArray();
						this.dao.executeBySql(sSql.toString(),daValue);
					}
					

				}
				Iterator it=salfDataList.iterator();
				String[] dv;
				while(it.hasNext()){
					dv=(String[])it.next();
					this.dao.executeBySql(fSql.toString(),dv);
				}
			
			}
		} catch (Exception e) {
			e.printStackTrace();

			// Any failure is printed and reported as one generic AppException.
			throw new AppException("", "导入数据，保存数据时出错！");
		}
	}
	/**
	 * 创建表数据内容XML格式化字符串
	 * 
	 * @param tableName
	 *            表名
	 * @param sCondition
	 *            查询条件
	 * @return 字符串
	 * @throws Exception
	 */
	public StringBuffer createTableXmlFormat(String tableName, String sCondition)
			throws Exception {
		StringBuffer strXml = new StringBuffer();
		StringBuffer strSql = new StringBuffer();
		strSql.append(" select * from ");

		strSql.append(tableName);

		strSql.append(" where 1=1 ");

		// sCondition is raw SQL appended after and; null means every row is read.
		if (sCondition != null) {
			strSql.append(" and ");
			strSql.append(sCondition);
		}

		List arr = this.dao.findBySql(strSql.toString());

		// 取得字段列表
		List columnlist = getColumnInfo(tableName);

		List columnFieldList = new Vector();

		int iSize = columnlist.size();
		for (int i = 0; i < iSize; i++) {
			// getColumnInfo's rows are used as XMLData here, and their column order fixes the
			// value order in each row.
			String sColumnName = ((XMLData)columnlist.get(i)).get("column_name")
					.toString();

			columnFieldList.add(sColumnName);
		}

		int iCount = columnFieldList.size();

		strXml.append("<table name=");

		strXml.append(("'" + tableName + "'"));

		strXml.append(">");
		// Each row becomes <value>(v1,v2,...)</value> in column order, the format impEnBaseData
		// parses back with BASE_DATA_VALUE.
		int iLength = arr.size();
		if (arr != null && arr.size() > 0) {

			for (int p = 0; p < iLength; p++) {
				strXml.append("<value>");

				strXml.append("(");
				for (int r = 0; r < iCount; r++) {
					String sTemp = ((String)columnFieldList.get(r)).toString()
							.toLowerCase();
					// Null and the text "null" are written unquoted as null, and other values are
					// quoted: O'Brien & Co becomes 'O''Brien &amp; Co'.
					if (((Map)arr.get(p)).get(sTemp) == null
							|| ((Map)arr.get(p)).get(sTemp).equals("null")) {
						strXml.append(((Map)arr.get(p)).get(sTemp));
					} else {
						strXml.append("'");
						// a quote doubled, as in an SQL literal; & and < as XML text
						strXml.append(((Map)arr.get(p)).get(sTemp).toString().replace("'", "''").replace("&", "&amp;")
								.replace("<", "&lt;"));
						strXml.append("'");
					}

					if (r < iCount - 1) {
						strXml.append(",");
					}

				}
				strXml.append(")");
				strXml.append("</value>");
			}
		} else {
			// An empty table still writes one empty value element, which impEnBaseData skips
			// because its text is empty.
			strXml.append("<value></value>");
		}

		strXml.append("</table>");

		return strXml;
	}
	/**
	 * 导入企业基础数据
	 */
	public ReturnMessage impEnBaseData(String enCode, String path) {
		ReturnMessage rm = new ReturnMessage();

		String fileEnCode = "";

		rm.setTrue(true);

		// The zip is expected to unpack to an XML file with the same base name: data.zip becomes
		// data.xml.
		String fileName = path.replaceAll("\\.zip$", ".xml");

		// 解压缩文件
		File tempFile = new File(fileName);

		File zipFile = new File(path);

		// unzipFile gets the folder and the zip's name, rebuilt from the XML name. replaceAll
		// treats ".xml" as a pattern whose dot matches any character.
		boolean blnResult = SalaryUtil.unzipFile(tempFile.getParent() + File.separator,
				tempFile.getName().replaceAll(".xml", ".zip"));

		if (blnResult == false) {
			rm.setMessage("解压缩文件失败!");

			rm.setTrue(false);

			return rm;
		}

		// A null document means the XML could not be read, and the import stops before any
		// deletion.
		Document doc = XmlUtil.getDocument(fileName);

		if (doc == null) {
			rm
					.setMessage("创建导入的文件失败，请检查导入的数据文件是否合法!");
			rm.setTrue(false);
			return rm;
		}

		Element root = doc.getRootElement();

		Element eParent = doc.getRootElement();

		if (eParent != null) {
			fileEnCode = eParent.attributeValue("enCode");
		}

		// The root's enCode attribute must match the target unit, ignoring case; another unit's
		// file is refused before any table is touched.
		if (!fileEnCode.equalsIgnoreCase(enCode)) {
			rm.setMessage("该导入的文件不是该单位的文件!");

			tempFile.delete();

			rm.setTrue(false);

			return rm;
		}
		
		//存储将要删除的企业基础表
		Vector v1 = new Vector();
		
		//缓存导入的数据
		Vector v2 = new Vector(); 
		
		// Every delete and insert is collected first, so a malformed file is refused before any
		// table is changed.
		Iterator iter = root.elementIterator();
		
		while (iter.hasNext()) {
			Element element = (Element) iter.next();
			
			Attribute attName = element.attribute("name");

			// Only tables in BASE_DATA_TABLES may appear; one unknown or unnamed table rejects the
			// whole file.
			if (attName == null || !BASE_DATA_TABLES.contains(attName.getText().toUpperCase())) {
				rm.setMessage("导入文件不合法,请检查导入的数据文件!");
				
				tempFile.delete();
				
				rm.setTrue(false);
				
				return rm;
			}
			// Each table is cleared with a narrowed delete: UI rows with codes starting 121, user
			// parameters of system 121, banks with salaryflag 1, and only this unit's rows for
			// item selection and formulas. Every other listed table is emptied completely.
			String sTemp = "delete from " + attName.getText() + " where 1=1";
			
			// for 121 user
			if(attName.getText().equalsIgnoreCase("SYS_UIMANAGER")){
				sTemp += " and ui_code like '121%'";
			}
			
			if(attName.getText().equalsIgnoreCase("SYS_UIDETAIL")){
				sTemp += " and ui_id in (select ui_id from sys_uimanager u where u.ui_code like '121%')";
			}
			
			if(attName.getText().equalsIgnoreCase("SYS_USERPARA")){
				sTemp += " and sys_id = 121" ;
			}
			
			if(attName.getText().equalsIgnoreCase("ELE_BANK")){
				sTemp += " and salaryflag=1";
			}
			
			if(attName.getText().equalsIgnoreCase("SAL_SALITEM_SELECT")
					|| attName.getText().equalsIgnoreCase("SAL_FORMULA")){
				sTemp += " and en_code=?";
			}
			
			v1.add(sTemp);

			// 查找第二层目录下面的值
			Iterator iterInner = element.elementIterator();
			
			while (iterInner.hasNext()) {
				Element elementInner = (Element) iterInner.next();

				// Non-value children and empty value elements are skipped, including the empty one
				// written for an empty table.
				if (elementInner == null || elementInner.getName().equals("value") == false
						|| elementInner.getText().equals("")) {
					continue;
				} else {
					// the row's values, as the export writes them: ('a',null,'b')
					List values = new ArrayList();
					String text = elementInner.getText().trim();
					Matcher m = BASE_DATA_VALUE.matcher(text);
					StringBuffer marks = new StringBuffer();
					// Parsing starts after the opening parenthesis, and \G makes each match begin
					// exactly where the previous one ended. Each match consumes one value and its
					// comma or closing parenthesis: ('a',null,'b''c') reads a, null and b'c.
					int at = text.startsWith("(") ? 1 : text.length();
					while (at < text.length() && m.find(at)) {
						// Group 1 is the bare null keyword, bound as SQL null; otherwise group 2
						// is the quoted text with its doubled quotes undone.
						values.add(m.group(1) != null ? null : m.group(2).replaceAll("''", "'"));
						marks.append(marks.length() > 0 ? ",?" : "?");
						at = m.end();
					}
					// A row is refused if nothing was read, if parsing stopped before the end, or
					// if the text does not end with a parenthesis.
					if (values.isEmpty() || at < text.length() || !text.endsWith(")")) {
						rm.setMessage("导入文件不合法,请检查导入的数据文件!");
						tempFile.delete();
						rm.setTrue(false);
						return rm;
					}
					// The insert names no columns, so the values must follow the table's column
					// order, as createTableXmlFormat writes them from getColumnInfo.
					String strSql = "insert into " + attName.getText()
							+ " values (" + marks + ")";
					v2.add(new Object[] { strSql, values.toArray() }); 
				}
			}
		}
		
		Iterator iterTable = v1.iterator();
		while(iterTable.hasNext()){
			String sqlA = (String) iterTable.next();
			// Only deletes ending in ? get the unit code bound; the rest run without parameters. A
			// failure returns at once, and deletes that already ran are not reversed here.
			try {
				//执行SQL语句
				this.dao.executeBySql(sqlA, sqlA.endsWith("?") ? new Object[] { enCode } : null);
			} catch (Exception e) {
				rm.setMessage("数据删除失败，请检查导入的数据文件！");
				
				rm.setTrue(false);
				
				System.out.print(e.getMessage());
				
				tempFile.delete();
				
				return rm;
			}
		}
		Iterator iterValue = v2.iterator();
		while(iterValue.hasNext()){
			Object[] sqlB = (Object[]) iterValue.next();
			// An insert failure returns at once, after the deletes and the earlier inserts have
			// already run.
			try {
				//执行SQL语句
				this.dao.executeBySql((String) sqlB[0], (Object[]) sqlB[1]);
			} catch (Exception e) {
				rm.setMessage("数据添加失败，请检查导入的数据文件！");
				
				rm.setTrue(false);
				
				System.out.print(e.getMessage());
				
				tempFile.delete();
				
				return rm;
			}
		}
		// On success, both the extracted XML and the uploaded zip are deleted; the failure paths
		// after unzipping delete only the XML.
		tempFile.delete();
		zipFile.delete();

		return rm;
	}
}
