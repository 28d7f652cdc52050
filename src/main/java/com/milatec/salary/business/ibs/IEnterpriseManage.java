package com.milatec.salary.business.ibs;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;

import java.util.List;
import java.util.Map;

public interface IEnterpriseManage extends IBusinessManage {
	/**
	 * 看能否由时效标示位来判断c/b是否可以使用
	 * @param titleName
	 * @param levelCode
	 * @param perCode
	 * @return
	 */
	String judgeCb(final String titleName, final String levelCode, final String perCode);
	/**
	 * 送审
	 */
	void sendToAudit(final List ids,final String year,final String month,final String users) throws AppException;
	/**
	 * 取消送审
	 * @param ids - 需要取消送审的流程id
	 * @throws AppException 
	 */
	void cancelSend(final List ids,final String year,final String month,final String users) throws AppException;
	/**
	 * 审核
	 */
	void audit(final List ids,final String year,final String month,final String users) throws AppException;
	/**
	 * 脱机审核
	 */
	void offAudit(final List ids,final String year,final String month) throws AppException;
	/**
	 * 取消审核
	 * @param ids - 需要取消审核的流程id
	 * @throws AppException 
	 */
	void cancelAudit(final List ids,final String year,final String month,final String users) throws AppException;
	/**
	 * 脱机取消审核
	 * @param ids - 需要取消审核的流程id
	 * @throws AppException 
	 */
	void offCancelAudit(final List ids,final String year,final String month) throws AppException;
	/**
	 * 反审核
	 * @param ids - 需要反审核的流程id
	 * @throws AppException 
	 */
	void rollback(final List ids,final String year,final String month,final String users) throws AppException;
	/**
	 * 脱机反审核
	 * @param ids - 需要反审核的流程id
	 * @throws AppException 
	 */
	void offRollback(final List ids,final String year,final String month) throws AppException;
	/**
	 * 取消反审核
	 * @param ids - 需要反审核的流程id
	 * @throws AppException 
	 */
	void cancelRollback(final List ids,final String year,final String month,final String users) throws AppException;
	/**
	 * 获取表格的标题
	 * @return
	 */
	List getTitle(final String titleName);
	/**
	 * 获取单位信息
	 * @return
	 */
	List getEnterpriseInfo();
	/**
	 * 获取上期单位信息的版本号
	 * @return
	 */
	String getLastVer();
	/**
	 * 增加级别
	 * @param message - 级别信息
	 * @return
	 */
	String addDeptInfo(Map message);
	//得到系统年份方法
	String getProfessionalYear();
	/**
	 * 修改级别
	 * @param message - 级别信息
	 */
	void modifyDeptInfo(Map message) throws AppException;
	/**
	 * 删除级别
	 * @param chrIds - 待删除的级别id们
	 */
	void delDeptInfo(List chrIds)throws AppException;
	/**
	 * 更新单位信息的方法
	 */
	void updateEnterprise(XMLData data)throws AppException;
	/**
	 * 更新数据库中leveliszero的属性,要变成false
	 */
	String updateLevelNumOneToZero(String getLevelNum);
	/**
	 * 更新数据库中leveliszero的属性,要变成true
	 */
	String updateLevelNumZeroToOne(String getLevelNum);
	/**
	 * 获取单位信息项目的选择项
	 * @return
	 */
	List getEnItemSelectInfo();
	
	/**
	 * 初始化单位
	 */
	void initEn() throws AppException;
	
	/**
	 * 获得编辑界面数据总条数
	 * @param condition 查询条件
	 * @return int
	 * @throws Exception
	 */
	int getEnterpriseUIDetailCount(String condition) throws Exception;
	
	/**
	 * 获得编辑界面数据
	 * @param iStart
	 * @param iEnd
	 * @param condition 查询条件
	 * @return List
	 * @throws Exception
	 */
	List getEnterpriseUIDetail(final int iStart, final int iEnd, String condition) throws Exception;

	/**
	 * 取得历史月已经审核了流程的单位刷新列表
	 * @param year 当前年
	 * @param month 当前月
	 * @param condition 查询条件
	 * @return int
	 * @throws Exception
	 */
	int getOffEnCurrentMonthCount2(final String year, final String month, final String condition, final String user, final String chr_code) throws Exception;
	/**
	 * 用于查询历史月tabs1
	 * @param iStart
	 * @param iEnd
	 * @param year
	 * @param month
	 * @param condition
	 * @return List
	 */
	
	List getOffEnCurrentMonthData3(final int iStart, final int iEnd, final String year, final String month, final String condition, final String year_month);
	
	/**
	 * 得到单位编辑界面数据总记录数
	 * @param year
	 * @param month
	 * @param condition 查询条件
	 * @return int
	 * @throws Exception
	 */
	int getTotalCountWithoutFlow(final String year, final String month, final String condition) throws Exception;
	
	 /**
	   * 取当前登录区域
	   * @return 当前登录区域
	   */
	  String getCurrentRegion();
	/**
	 *更新人员信息表
	 * @param enterprise 待更新的数据
	 */
	void updatePersonByEnBank(XMLData enterprise);
	/**
	 * 根据条件从数据库中取数据
	 * @param iStart 从第几条开始取
	 * @param iEnd 取到第几条
	 * @param condition 取数据的条件
	 * @param orderField 按某个字段排序
	 * @return 数据库中取出来的数据
	 */
	List getEnInfoWithCondition(final int iStart, final int iEnd, String condition, String orderField);
	/**
	 * 根据条件取数据库单位信息总记录条数
	 * @param condition 条件
	 * @return 总记录条数
	 */
	int getEnInfoTotalCountWithCondition(String condition);
	 /**
	 * 查询单位数据
	 * @param iStart - 起始行数
	 * @param iEnd - 终止行数
	 * @return
	 * @throws AppException 
	 */
	List getEnterpriseCheckData(final String year,final String month,final String condition,final int iStart,final int iEnd,final String enCode) throws AppException;
	/**
	 * 获取单位对话框中的数据条数
	 * @param year - 所要查询的年份
	 * @return
	 */
	int getEnTotalCount(final String year,final String month,final String condition,final String flowId);
	/**
	 * 取对话框单位所要显示的数据
	 * @param iStart - 起始行数
	 * @param iEnd - 终止行数
	 * @return
	 */
	List getEnData(final String year,final String month,final String condition,final int iStart,final int iEnd,final String enCode);
	
	String getMaxChrCode(final String className);
	/**
	 * 获取该单位下人员最大的ID
	 * @param enCode - 单位代码
	 * @return
	 */
	String getSal_person_bill_idByEn_code(final String enCode);
}
