package com.milatec.salary.business.ibs;

import com.milatec.pf.util.XMLData;

import java.util.List;

public interface IBaseInfoManage extends IBusinessEntityManage {
	
	List getTitle(final String tableName, final String year);
	
	/**
	 * 增加一条经办人信息
	 * @param data
	 * @return
	 */
	boolean addDutyInfo(XMLData data);
	
	/**
	 * 删除一条经办人信息
	 * @param ids
	 * @return
	 */
	boolean delDutyInfo(List ids);
	
	/**
	 * 修改一条信息
	 * @param data
	 * @return
	 */
	boolean modifyDutyInfo(XMLData data);
	
	/**
	 * 获取经办人信息
	 * @return
	 */
	List getDutyData(final String year);

	List getData(final String path, final String condition, final String orderName);

	/**
	 * 增加一条定岗信息
	 * @param data
	 * @return
	 */
	boolean addLevelInfo(XMLData data);
	
	/**
	 * 删除一条定岗信息
	 * @param ids
	 * @return
	 */
	boolean delLevelInfo(List ids);
	
	/**
	 * 修改一条定岗信息
	 * @param data
	 * @return
	 */
	boolean modifyLevelInfo(XMLData data);
	
	/**
	 * 增加一条岗位信息
	 * @param data
	 * @return
	 */
	boolean addTitleInfo(XMLData data);
	
	/**
	 * 删除一条岗位信息
	 * @param ids
	 * @return
	 */
	boolean delTitleInfo(List ids);
	
	/**
	 * 修改一条岗位信息
	 * @param data
	 * @return
	 */
	boolean modifyTitleInfo(XMLData data);
	
	List getAllTable(final String year);
}
