package com.milatec.salary.business.ibs;

import com.milatec.pf.util.exception.AppException;

import java.util.List;

public interface IBusinessEntityManage { 	
	/**
	 * 获取当前月工资表的数据
	 * @param iStart
	 * @param iEnd
	 * @param year
	 * @param month
	 * @param condition
	 * @return
	 */
	List getDataWithFlow(final int iStart, final int iEnd, final String year, final String month, final String condition, final String year_Month, final String chr_code) throws AppException;
	/**
	 * 获取某个业务的数据
	 * @param iStart
	 * @param iEnd
	 * @param year
	 * @param month
	 * @return
	 */
	List getDataWithoutFlow(final int iStart, final int iEnd, final String year, final String month);
	/**
	 * 获取审核表格的标题
	 * @return
	 */
	List getAuditItem(final String dataType,final String year);
	
	/**
	 * 获得工资表的记录总条数，用在当前月历史月都调用
	 * @param year
	 * @param month
	 * @param condition
	 * @param year_month
	 * @param chr_code
	 * @return
	 * @throws Exception
	 */
	int getTotalCountWithFlow(final String year, final String month, final String condition, final String year_month, final String chr_code, final String dataType) throws Exception;
	
	/**
	 * 获得某个业务数据的总条数
	 * @param year
	 * @param month
	 * @param condition
	 * @return
	 * @throws Exception
	 */
	int getTotalCountWithoutFlow(final String year, final String month, final String condition) throws Exception;
	
	/**
	 * 获取当前月报数据
	 * @param iStart
	 * @param iEnd
	 * @param year
	 * @param month
	 * @param condition
	 * @return
	 */
	List getCurrentMonthData3(final int iStart, final int iEnd, final String year, final String month, final String condition, final String year_month, final String chr_code) throws AppException;
	
	/**
	 * 获取工资表总条数
	 * @param year
	 * @param month
	 * @param condition
	 * @param user
	 * @param chr_code
	 * @param tableName
	 * @return
	 * @throws Exception
	 */
	int getCurrentMonthCount2(final String year, final String month, final String condition, final String user, final String chr_code, final String tableName) throws Exception;
}
