/*
 * Declares system-initialisation lookups such as person, salary, bank and item reference lists,
 * plus saving and reading audit parameter settings held in a raw Map.
 */
package com.milatec.salary.sysmanage.ibs;

import java.util.List;
import java.util.Map;

/**
 * <p>Title: 系统初始化业务接口</p> 
 * <p>Description: 定义初始化操作的业务方法</p> 
 */
public interface ISystemManage {

	/**
	 * 得到对应查询列内容
	 * @param startIndex 起始编码
	 * @param pageSize 每页的记录数
	 * @return List 
	 */
	public abstract List getData(String startIndex, String pageSize);

	public abstract List getTitle(String remote);

	/**
	 * This lookup and the six after it declare Exception, unlike getData, getTitle and the item
	 * lists.
	 */
	public abstract List getEnterpriseInfo() throws Exception;

	/* 查询人员属性 
	 * */
	public abstract List getPerNature() throws Exception;

	/* 查询人员类别 
	 * */
	public abstract List getPerType() throws Exception;

	/* 查询工资发放周期 
	 * */
	public abstract List getSalNature() throws Exception;

	public abstract List getSalType() throws Exception;

	public abstract List getBankInfo() throws Exception;

	/* 查询单位属性 
	 * */
	public abstract String getEnNature() throws Exception;

	/* 查询默认工资基础数据 
	 * */
	public abstract List getAllItem(String currency);
	
	/* 查询默认工资基础数据 
	 * */
	public abstract List getAllItem2(String currency);

	/**
	 * Lacks the abstract keyword used elsewhere, which changes nothing since interface methods are
	 * implicitly abstract and public.
	 */
	public List getSelectItem(String currency,String flag);
	
	/* 查询下拉单位所包含的开户单位 
	 * */
	public abstract List getControlItem(String enCode);
	
	/* 保存审核参数设置信息
	 * */
	public abstract void saveAuditingParaSetting(Map devField);
	
	/* 获取审核参数设置信息
	 * */
	public abstract Map getAuditingParaSetting();

}
