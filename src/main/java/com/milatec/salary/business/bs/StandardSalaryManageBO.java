/*
 * Computes a person's standard salary items and writes them as one row of sal_salaryassist keyed
 * by per_id. setStdSalary stores the person map in perMap and loads the enabled items into
 * salaryItemList, which computeStaSalary, selfDefineCompute and saveSalary all read, so these
 * helpers only work after that call. Each item's bzlb picks a lookup: a fixed amount by post,
 * grade or ptposgr ID, or a multi-field match in sal_salstd. getStdSalary reloads the items and
 * reads back the stored row.
 */
package com.milatec.salary.business.bs;

import com.milatec.pf.util.service.Log;
import com.milatec.salary.business.ibs.IStandardSalary;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardSalaryManageBO extends BusinessManageBO 
	implements IStandardSalary {

	// 保存工资项信息的List, 这是表中的原始信息
	private List salaryItemList = null;
	// 人员档案中的所有信息
	private Map perMap = null;
	
	/**
	 * Returns false when no items were loaded or the save throws; otherwise true.
	 */
	public boolean setStdSalary(Map perMapArg) {
		this.perMap = perMapArg;
		// 保存计算结果,保存之后需要更新数据库
		// key为字段名英文,value为计算得到的工资额
		Map stdSalaryValue = new HashMap();
		// 计算并生成最新的工资值,计算之后保存在StdSalaryValue中
		this.getSalaryItem();
		// 如果在数据库中没有取得工资项目, 那么返回false
		if (salaryItemList == null) {
			return false;
		}
		// 利用循环,为每一个工资项目设值
		for (int i = 0; i < salaryItemList.size(); i ++) {
			Map map = (Map)salaryItemList.get(i);
			
			// 计算该工资项目的值
			String fieldName = map.get("field_name").toString();
			// The amount is kept as text, so "0" stands in whenever a lookup finds nothing.
			String strMoney = this.computeStaSalary(map);
			stdSalaryValue.put(fieldName, strMoney);
		}
		
		// 把计算结果保存到数据库,如果发生错误, 返回false
		if (!this.saveSalary(stdSalaryValue)) {
			return false;
		}
		
		return true;
	}

	/**
	 * Returns an empty map when there are no items and null when the person has no stored row.
	 */
	public Map getStdSalary(String perId) {
		Map result = null;
		List list = null;
		
		// 获取工资项目
		this.getSalaryItem();
		// 生成所有的字段名称
		StringBuffer fields = new StringBuffer();
		for (int i = 0; i < salaryItemList.size(); i ++) {
			Map map = (Map)salaryItemList.get(i);
			
			fields.append(map.get("field_name"));
			fields.append(",");
		}
		if (fields.length() == 0) {
			return new HashMap();
		}
		// The trailing comma is cut off, so fields "a,b," becomes "select a,b from ...".
		String sql = "select "+ fields.substring(0,fields.length()-1) +" from sal_salaryassist where per_id='" +
			escapeSql(perId) + "'";
		
		list = dao.findBySql(sql);
		// Only the first row is used if several match.
		if (list.size()>0) {
			result = (Map)list.get(0);
		}
		
		return result;
	}
	
	/**
	 * 获取工资项目信息
	 */	
	private void getSalaryItem() {
		// Only items that are enabled and have positive bzlb and item_flag are calculated or
		// saved.
		String sql = "select field_name, bzlb, std_id from sal_salitem_manager " +
			"where enabled=1 and bzlb>0 and item_flag>0";
		salaryItemList = dao.findBySql(sql);
	}
	
	/**
	 * 计算工资项目中标准工资
	 * @param salaryItem 工资项目在数据表中的原始信息
	 * @return 计算得到的工资项目
	 */
	private String computeStaSalary(Map salaryItem) {
		// 取得工资的类别
		int type = Integer.parseInt(salaryItem.get("bzlb").toString());
		
		// sql语句, 用来查询信息数据
		String sql;
		// 取得的信息保存在该List中
		List list = null;
		
		// 工资的数额
		String strMoney = "0";
		
		// 根据不同的标准工资类型.调用不同的处理语句
		if (type == 1) {
			// 自定义的
			strMoney = this.selfDefineCompute(salaryItem);
		} else if (type == 2) {
			// 以岗位为主体
			if (perMap.get("postype_id") == null) {
				return "0";
			}
			String posId = perMap.get("postype_id").toString();
			// Types 2, 3 and 4 differ only in the person field read and the table searched; any
			// other bzlb value keeps "0".
			sql = "select money from sal_possalgr " +
				"where chr_id='" + posId + "'";
			list = dao.findBySql(sql);
			if (list.size() < 1) {
				return "0";
			}
			strMoney = ((Map)list.get(0)).get("money").toString();
		} else if (type == 3) {
			// 以薪级为主体
			if (perMap.get("salarygr_id") == null) {
				return "0";
			}
			String gradeId = perMap.get("salarygr_id").toString();
			sql = "select money from sal_salarygr " +
				"where chr_id='" + gradeId + "'";
			list = dao.findBySql(sql);
			if (list.size() < 1) {
				return "0";
			}
			strMoney = ((Map)list.get(0)).get("money").toString();
		} else if (type == 4) {
			// 以岗位为主体
			if (perMap.get("ptposgr_id") == null) {
				return "0";
			}
			String ptId = perMap.get("ptposgr_id").toString();
			sql = "select money from sal_ptpossalgr " +
				"where chr_id='" + ptId + "'";
			list = dao.findBySql(sql);
			if (list.size() < 1) {
				return "0";
			}
			strMoney = ((Map)list.get(0)).get("money").toString();
		}
		
		return strMoney;
	}
	
	/**
	 * 以自定义的方式计算工资额
	 * @param salaryItem 指定工资项目的数据信息
	 * @return 计算结果
	 */
	private String selfDefineCompute(Map salaryItem) {
		String result = "0";
		
		// 取得当前标准工资的ID
		String stdId = salaryItem.get("std_id").toString();
		// 指定要查询的人员身份信息的字段名
		String strField;
		
		// sql语句, 用来查询信息数据
		String sql;
		// 取得的信息保存在该List中,用来保存人员
		// 基本信息中的信息,这些信息是进行工资标准
		// 判断的条件
		List list;
		
		sql = "select perfield from sal_salstd_manager " +
			"where chr_id='" + stdId + "'";
		list = dao.findBySql(sql);
		// 如果没有找到要查询的字段, 返回0
		if (list.size() < 1) {
			return "0";
		}
		strField = ((Map)list.get(0)).get("perfield").toString();
		
		// 定义一个用来保存所有字段的数组
		String[] fieldArray = strField.split(",");
		
		// 工资逻辑字段和物理字段的对照表
		String sqlMaping = "select * from sal_salstdmapping where std_id = '" + stdId + "'";
		// Maps each logical field named in perfield to the physical column prefix used in
		// sal_salstd.
		List listMapping = dao.findBySql(sqlMaping);
		Map fieldMap = new HashMap();
		for (int i=0; i<listMapping.size(); i++) {
			Map map = (Map)listMapping.get(i);
			fieldMap.put(map.get("logic_field"), map.get("physical_field"));
		}
		
		// 条件sql语句
		StringBuffer conditionSql = new StringBuffer();
		// 逐个比较字段的值
		for (int i=0; i<fieldArray.length; i++) {
			String fieldName = fieldArray[i];
			// 取得当前字段的值
			if (perMap.get(fieldName.toLowerCase()) == null) {
				return "0";
			}
			String fieldValue = perMap.get(fieldName.toLowerCase()).toString();
			
			// 取得当前字段的类型
			String type = this.getPerItem(fieldName);
			
			// Each field needs a mapping row; one missing field makes the whole item "0".
			Object physicalField = fieldMap.get(fieldName);
			if (physicalField == null) {
				Log.error("sal_salstdmapping表中没有" + fieldName + "字段对应的物理字段");
				return "0";
			}
			String physicalFieldName = physicalField.toString();
			
			if (type == null) {
				Log.error("从sal_peritem_manager"+"表中取出的" + fieldName + "字段对应的类型为空");
				// getPerItem returns "" rather than null when no row matches, and "" falls through
				// to the plain equality condition below.
				return "";
			} else if (type.equalsIgnoreCase("int") 
					|| type.equalsIgnoreCase("decimal")) {
				if (!isNumber(fieldValue)) {
					Log.error(fieldName + "字段的值不是数值");
					return "0";
				}
				// 组建sql语句
				conditionSql.append(" and "+physicalFieldName+"_begin <"+fieldValue+" and "+physicalFieldName+"_end > "+fieldValue);
			} else if (type.equalsIgnoreCase("datetime")) {
				// Datetime values are compared as quoted text against the _begin and _end columns.
				conditionSql.append(" and "+physicalFieldName+"_begin <'"+escapeSql(fieldValue)+"' and "+physicalFieldName+"_end > '"+escapeSql(fieldValue)+"'");
			} else {
				conditionSql.append(" and "+physicalFieldName+" = '"+escapeSql(fieldValue)+"'");
			}
			
			// 根据当前已组建的条件从多维表中查询标准工资
			sql = "select money from sal_salstd where std_id='"+stdId+"' " + conditionSql.toString();
			// The query runs once per field with the conditions gathered so far; for perfield
			// "a,b" it first filters on a, then on a and b, and any empty result returns "0".
			List listMoney = dao.findBySql(sql);
			if (listMoney.size()<1) {
				Log.error("没有从多维表中找到相应的字段信息");
				return "0";
			}
			// The money from the query with every field's condition is the result.
			result = (((Map)listMoney.get(0)).get("money") == null) ? "0" : ((Map)listMoney.get(0)).get("money").toString();
		}
		return result;
	}
	
	/**
	 * 获取人员基本信息中字段的类型
	 * @param fieldName 人员信息字段名
	 * @return 此人员信息字段的类型
	 */
	private String getPerItem(String fieldName) {
		List list = null;
		String sql = "select field_disptype from sal_peritem_manager " +
			"where field_name='"+fieldName+"' and item_flag>0";
		list = dao.findBySql(sql);
		// A field not listed, or with item_flag not positive, gives "".
		if (list.size() < 1) {
			return "";
		}
		return ((Map)list.get(0)).get("field_disptype").toString();
	}
	
	/**
	 * Doubles single quotes so the value stays inside its SQL literal, e.g. O'Neil becomes
	 * O''Neil.
	 */
	private String escapeSql(String value) {
		return value.replaceAll("'", "''");
	}
	
	private boolean isNumber(String value) {
		try {
			// Anything BigDecimal accepts counts, such as "12.5" or "1E3"; "" and "abc" do not.
			new BigDecimal(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	/**
	 * Every field in salaryItemList needs an entry in salaryValue, which setStdSalary provides by
	 * filling it from the same list.
	 */
	private boolean saveSalary(Map salaryValue) {
		StringBuffer sqlFieldPart = new StringBuffer();
		StringBuffer sqlValuePart = new StringBuffer();
		
		// per_id is quoted, while the amounts are appended unquoted as numeric literals.
		sqlFieldPart.append("per_id,");
		sqlValuePart.append("'");
		sqlValuePart.append(perMap.get("chr_id"));
		sqlValuePart.append("',");
		
		for (int i = 0; i < salaryItemList.size(); i ++) {
			Map map = (Map)salaryItemList.get(i);
			
			// 取得该工资项目的字段名和计算结果
			String fieldName = map.get("field_name").toString();
			String value = salaryValue.get(fieldName).toString();
			
			sqlFieldPart.append(fieldName);
			sqlFieldPart.append(",");
			sqlValuePart.append(value);
			sqlValuePart.append(",");
		}
		
		try {
			String perId = perMap.get("chr_id").toString();
			String deleteSql = "delete from sal_salaryassist where per_id = '" + perId + "'";
			
			// Deleting first leaves at most one row per person after the insert.
			dao.executeBySql(deleteSql);
			String insertSql = "insert into sal_salaryassist (" + 
				sqlFieldPart.subSequence(0, sqlFieldPart.length()-1) + ") values (" +
				sqlValuePart.subSequence(0, sqlValuePart.length()-1) + ")";
			dao.executeBySql(insertSql);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}
}
