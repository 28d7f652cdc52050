/*
 * Declares the column-format settings operations: reading bank, item and format lists, and saving,
 * copying and deleting formats per unit code. Only the save, copy and delete calls declare
 * AppException.
 */
package com.milatec.salary.sysmanage.ibs;

import com.milatec.pf.util.exception.AppException;

import java.util.List;

/**
 * <p>Title: 自定义列格式设置业务接口</p> 
 * <p>Description: 定义自定义列格式设置操作的业务方法</p> 
 */
public interface IFormatSetManage {

	 /* 查询银行信息 
	 * */
	public abstract List getBankInfo() throws Exception;

	/* 查询工资明细格式 
	 * */
	public abstract List getFormatInfo(String enCode,int remote);

	/* 查询单位属性 
	 * */
	public abstract String getEnNature();

	/* 保存明细格式 
	 * */
	public abstract void saveFormatInfo(String enCode,java.util.List list,int isAdd) throws AppException;

	/* 查询下拉单位所包含的开户单位 
	 * */
	public abstract List getControlItem(String enCode);

	public abstract List getAllItem2(String enCode);
	 
	/**
	 * Returns a String array chosen by unit code, an int flag and a format name.
	 */
	public abstract String[] getFormatBill(String enCode,
		      int para1, String formatName);
	 
	public abstract List getFormatInfo1(String enCode,
		      int para1, String budgetCode,String user_id);

	public void  saveFormatInfo2(java.util.List allItem,java.util.List listColumns,int isCollect) throws AppException;

	/**
	 * The search-format save, delete and copy calls each take a userId beside the unit code and a
	 * name.
	 */
	public void saveSearchFormatInfo(String enCode,java.util.List list,int isAdd,String name,String userId) throws AppException;
	public void delFormat(String enCode,int isCollect,String formateName,String userId) throws AppException;
	public void saveFormatInfoByCopy(String enCode,String oldFormatName,int isAdd,String formateName,String userId) throws AppException;
}
