/*
 * Declares the salary search queries as raw List and Map results driven by a condition string and
 * table or form-kind selectors; the detail queries take a startRow and endRow range for paging,
 * while separate count and total methods return the sizes needed to build those pages.
 */
package com.milatec.salary.search.ibs;

import java.util.List;
import java.util.Map;

public interface ISearchManage {
	public List getEnListByEncode(String enCode);
	public List getPersonListByEncode(String enpCode);
	public List getEnPersonSalaryQueryTitle(String sopCode,int isSubmit,String salFormKind);
	public List getEnPeronSalaryInfoByCondition(String strCondition,String enpType,String salFormKind,int startRow,int endRow,int isSubmit);
	public int getListCountByCondition(String strCondition,String tableName,int isSubmit);
	
	public List gerPerTaxInfoByCondition(String strCondition,int startRow,int endRow);
	public List getPerTaxTotalInfoByCondition(String strCondition);
	/**
	 * listShowTitles and listFormula are passed to both this query and getGeneralTotalPageCount,
	 * so one paged view can use the same columns and formulas for its data and its page totals.
	 */
	public List getGeneralAllDataByCondition(String strCondition,String strTable,String strOrderBy,List listShowTitles,int startRow,int endRow, List listFormula);
	public List getGeneralQueryTitle(String strPkSalFomulatilt,int strIsLockName, String strTable);
	public Map getGeneralCountByCondition(String strCondition,String strTable);

	public Map getGeneralTotalPageCount(
		String strCondition,
		String strTable,
		String strOrderBy,
		List listShowTitles,
		List listFormula);
	
}
