package com.milatec.salary.sysmanage.ibs;

import com.milatec.pf.util.exception.AppException;

import java.util.List;

/**
 * <p>Title: 单位项目业务接口</p> 
 * <p>Description: 定义项目操作的业务方法</p> 
 */
public interface IEnItemManage {

	/* 查询被引用的项目 
	 * */
	public abstract boolean isUsed(String para,String enCode);	

	/* 保存基础项目 
	 * */
	public abstract void saveAllEnItem(java.util.List list) throws AppException;

	/**
	 * @param list
	 * @throws AppException
	 */
	public abstract void saveCollectEnItem(java.util.List list, String para1, String year) throws AppException;

	/* 查询汇总项目 
	 * */
	public abstract List getCollectEnItem(String para,String year,String order);

	/* 查询基础项目 
	 * */
	public abstract List getAllEnItem(String string);

	/* 查询单位属性 
	 * */
	public abstract String getEnNature();

}
