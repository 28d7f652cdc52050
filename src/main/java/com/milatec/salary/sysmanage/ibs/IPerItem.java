package com.milatec.salary.sysmanage.ibs;

import java.util.List;

/**
 * <p>Title: 人员查询接口</p> 
 * <p>Description: 定义人员查询的业务方法</p> 
 */
public interface IPerItem {

	/**
	 * 得到对应查询列内容
	 * @param startIndex 起始编码
	 * @param pageSize 每页的记录数
	 * @param searchWord 查询条件
	 * @return List 
	 */
	public abstract List getData(int startIndex, int pageSize,
			 String searchWord, String enCode);

	/**
	 * remote is a String here, but IFormatSetManage.getFormatInfo takes it as an int.
	 */
	public abstract List getTitle(String remote);

}
