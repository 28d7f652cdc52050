package com.milatec.salary.sysmanage.ibs;

import com.milatec.pf.util.exception.AppException;

import java.util.List;

/**
 * <p>Title: 人员项目业务接口</p> 
 * <p>Description: 定义项目操作的业务方法</p> 
 */
public interface IPerItemManage {

	/* 保存基础项目 
	 * */
	public abstract void saveAllPerItem(List list) throws AppException;

	/* 查询基础项目 
	 * */
	public abstract List getAllPerItem(String string);

	/**
	 * 保存汇总项目
	 * @param allItems
	 * @throws AppException
	 */
	public abstract void saveCollectPerItem(List allItems, String collectCode,
			String enCode) throws AppException;

	/** 
	 * 查询汇总项目
	 *@param collectCode  汇总编码，汇总编码为“null”时，查询全部
	 *@param isToVoucher  是否凭证立项目
	 *@return <code>List</code>
	 */
	public abstract List getCollectPerItem(String collectCode, String destination,
			String isToVoucher);

	/* 查询被引用的项目 
	 * */
	public abstract boolean isUsed(String para,String enCode);	

	/* 查询人员属性 
	 * */
	public abstract List getPerNature();

}
