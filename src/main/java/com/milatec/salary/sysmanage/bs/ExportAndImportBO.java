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

public class ExportAndImportBO extends BusinessManageBO implements IExportAndImport, IMessageClient {
	private GlMessage glmessage;

	public GlMessage getGlmessage() {
		return glmessage;
	}

	public void setGlmessage(GlMessage glmessage) {
		this.glmessage = glmessage;
	}

	public String stringEncode(String encodeString) {
		String result = null;
		byte[] strbyte = encodeString.getBytes();
		result = Base64.encode(strbyte);
		return result;
	}

	public String stringDecode(String decodeString) {
		byte[] stringByte = Base64.decode(decodeString);
		String result = new String(stringByte);
		return result;
	}

	public void onlineToFlow(List list, String tableName, String inputInfo) throws Exception {

		inputFlow(list, tableName, inputInfo);
	}

	public List getDataInfo(String tableName, String condition, int pageIndex,
			int pageRows) {
		List result = null;
		String sql = new StringBuffer().append("select * from ").append(
				tableName).append(" where 1=1  ").append(condition)
				.toString();
		result = getPagingData(sql, pageIndex + 1, pageRows);
		return result;
	}

	// 根据表名获得联机版某个表的字段信息
	public List getColumnInfoOnline(String tableName) {
		List result = null;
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
		String sql = new StringBuffer()
				.append(
						"select table_name,pkey,nulls,column_name,column_type,width from systable a,syscolumn b where b.table_id = a.table_id and table_name = ?")
				.append("  order by COLUMN_ID")
				.toString();
		result = dao.findBySql(sql, new Object[] { tableName.toUpperCase() });
		return result;
	}

	public List getDataBySql1(String sql) {
		List result = null;
		result = dao.findBySql(sql);
		return result;
	}

	public void saveBySql(String tableName, XMLData xmlData) {
		try {
			String sql = DatabaseAccess.getInsertSql(tableName, xmlData);
			dao.executeBySql(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updataBySql(String tableName, XMLData xmlData, Map map) {
		try {
			String sql = DatabaseAccess.getUpdateSql(tableName, xmlData, map);
			dao.executeBySql(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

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
			sql = new StringBuffer().append("select * from sal_enterprise  where 1=1 ")
					.append(condition).append(" order by en_code").toString();
			sql = new StringBuffer().append("select rownum as rn,t.* from (").append(sql)
					.append(") t").toString();
			sql = new StringBuffer().append("select * from (").append(sql).append(
					") where rn <= ").append((pageIndex) * pageRows).append(" and rn>").append(
					(pageIndex - 1) * pageRows).append("order by en_code").toString();
			dataList = dao.findBySql(sql);
		} catch (RuntimeException e) {
			e.printStackTrace();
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
			data = dao.findBySql(NameMapping.getRealSql(sql));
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
		Map en_map = new HashMap();
		en_map.put("en_id", data.get("en_id"));
		String sTime = Tools.getCurrDate();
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


	public void delImportInfo() {
		String str = "delete  from  sal_flaginfo";
		this.dao.executeBySql(str);
	}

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
		String sql = new StringBuffer().append("select distinct en_code,en_name,per_code,per_name,last_ver,reason from sal_flaginfo" +
							" where success_flag = '").append(quoteLiteral(isSuccessful))
				.append("' and state = '").append(quoteLiteral(importType)).append("'")
				.toString();
		result = getPagingData(sql, pageIndex, pageRows);
		return result;
	}

	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	public boolean insertEnterpriseInfo(List list, String month)
	throws AppException {
boolean result = true;
String message = null;
Map map = null;

String sTime = Tools.getCurrDate();
createEncodeOldCodeMap();
for (int i = 0; i < list.size(); i++) {

try {
	// 得到数据
	map = (Map) list.get(i);
	if (map == null || map.size() == 0)
		continue;
	if(map.get("chr_code")==null){//导入单位编码信息
		// 得到单位编码
		String enId = null;
		String billId=null;
		String enCode = map.get("en_code").toString();
		String ooldCode = enCode;
		enCode = getEncodeByOldCodeFromMap(enCode);
		if(enCode==null){
			message = "该单位未进行编码对照";
			throw new AppException("", "该单位未进行编码对照！");
		}else{
			String ssql = "delete from sal_flaginfo where en_code = ? and state = '00'";
			dao.executeBySql(ssql,new Object[]{ooldCode});
		}
		
		
		// 得到单位名称
		String enName = (String) map.get("en_name") == null ? "" : map
				.get("en_name").toString();
		// 得到设定年度
		String year = (String) map.get("year");
		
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
		List queryResult = dao.findBySql(sql, new Object[] { enCode, year });
		if (queryResult == null || queryResult.size() == 0) {
			message = "该单位未纳入统发";
			throw new AppException("", "要导入的单位为非统发单位，请先增加单位基础信息！");
			
		} else {
			enId = ((Map) queryResult.get(0)).get("chr_id").toString();
		}
		// 查询单位单号，不存在时报错
		 sql = "select bill_id from sal_enterprise_bill where en_code = ? and year = ? and month = ?";
		 queryResult=null;
		 queryResult = dao.findBySql(sql,new Object[] { enCode, year, month });
		 if (queryResult == null || queryResult.size()<=0) {
			 
			message = "该单位未纳入统发";
			throw new AppException("", "没有单位单号，请先将单位纳入统发！");
		 }else{
			 billId = ((Map) queryResult.get(0)).get("bill_id").toString();
		 }
				
		Map key = new HashMap();
		key.put("en_id", enId);
		key.put("year", year);
		key.put("month", month);
		map.put("last_ver", sTime);
		map.put("en_id", enId);
		// 把en_code变为编码后的en_code
		map.put("en_code", enCode);
		map.put("bill_id", billId);
		map.put("tf_type", "0011");
		
		if (ennatureCode != null && !"".equals(ennatureCode)) {
			// 得到工资项目性质分类
			map.put("ennature_code", ennatureCode);
		}
		sql = "select * from sal_enterprise where en_id = ? and year = ? and month = ?";
		List sqlList = dao.findBySql(sql, new Object[] { enId, year, month });
		// 不存在则新增，存在则修改
		if (sqlList == null || sqlList.size() == 0) {
			sql = DatabaseAccess.getInsertSql("SAL_ENTERPRISE", map);
		} else {
			sql = DatabaseAccess.getUpdateSql("SAL_ENTERPRISE", map, key);
		}
		dao.executeBySql(sql);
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
		String deptId = null;
		// 按部门编码查找部门，存在则修改，否则新建
		String sql = "select chr_id from sal_department where chr_code = ?";
		List queryResult = dao.findBySql(sql, new Object[] { map.get("chr_code")});
		if (queryResult != null && queryResult.size() != 0) {//存在将会修改
			deptId = ((Map)queryResult.get(0)).get("chr_id").toString();
		}else{
			deptId = UUIDRandom.generate();
		}
		map.put("table_name", "mappingfiles.salary.SalDepartment");
		map.put("chr_id", deptId);
		map.put("chr_code", map.get("chr_code").toString());
		map.put("chr_name", map.get("chr_name").toString());
		map.put("set_year", SessionUtil.getUserInfoContext().getSetYear());
		map.put("rg_code", SessionUtil.getParaMap().get("App_Curr_Region").toString());
		dao.saveorUpdate(map);
	}
	
	
	
} catch (Exception e) {
	
	String exceptionSql = " select 1 from sal_flaginfo where en_code = ? and state = '00'";
	List query = dao.findBySql(exceptionSql, new Object[] { map.get("en_code").toString() });
	if (query == null || query.size() == 0) {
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
	throw new AppException("", e.getMessage());
}
}
return result;
}

}
