package com.milatec.salary.business.ibs;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;

import java.util.List;
import java.util.Map;

/**
 * 本接口定义了报盘接口的功能
 *
 */

public interface IBusinessManage { 
	/**
	 * 获取当前月工资表的数据
	 * @param iStart
	 * @param iEnd
	 * @param year
	 * @param month
	 * @param condition
	 * @param orderField
	 * @return
	 */
	List getDataWithFlow(final int iStart, final int iEnd, final String year, final String month, final String path, final String condition, final String orderField) throws AppException;
	/**
	 * 获取某个业务的数据
	 * @param iStart
	 * @param iEnd
	 * @param year
	 * @param month
	 * @param condition
	 * @return
	 */
	List getDataWithoutFlow(final int iStart, final int iEnd, final String year, final String month, final String condition);
	/**
	 * 根据情况获取数据
	 * @param path
	 * @param condition
	 * @param orderName
	 * @return
	 */
	List getData(final String path, final String condition, final String orderName);
	/**
	 * 获取审核表格的标题
	 * @return
	 */
	List getAuditItem(final String year, final String month);
	/**
	 * 获取编辑表的可编辑项
	 * @return
	 */
	List getEditItem();
	/**
	 * 获取满足条件的记录总条数
	 * @param year
	 * @param month
	 * @param condition
	 * @param flowId
	 * @param dataType
	 * @return
	 * @throws Exception
	 */
	int getTotalCountWithFlow(final String year, final String month, final String condition, final String flowId, final String dataType, final String year_month) throws Exception;
	/**
	 * 根据情况获取标题
	 * @param fileName
	 * @return
	 */
	List getTitle(final String fileName);
	/**
	 * 获取单位信息
	 * @return
	 */
	List getEnterpriseInfo();
	/**
	 * 获取人员性质
	 * @return
	 */
	List getPerNature();
	/**
	 * 获取人员类型
	 * @return
	 */
	List getPerType();
	/**
	 * 获取工资性质
	 * @return
	 */
	List getSalNature();
	List getSalType();
	String getEnNature();
	/**
	 * 条件串
	 * @return
	 */
	List getConditionList(String userflag);
	/**
	 * 得到条件串
	 * @return
	 */
	List getConditionListByEncode(String encode,String userflag);
	List getAllSalItem();
	List getAllEnItem();
	List getAllPerItem();
	List getSelectSalItem(final String billId);
	String getFlowCondition(final String year, final String month, final String billId, final String dataType) throws AppException;
	List getSelectEnItem(final String billId);
	List getSelectData(String tableName, String enCode, int year, int month);
	List getSelectData(String tableName, String enCode);
	List getSelectPerItem(final String billId);
	List getControlPerItem();
	List getControlSalItem();
	List getControlEnItem();
	//得到银行信息
	List getBankInfo() throws Exception;
	//添加条件
	void addCondition(String cond1,String cond2,String userflag,String conditonType) throws AppException;
	void addConditionNew(String cond1,String cond2,String userflag ,String encode,String conditonType)throws AppException;
	//删除条件
	void delCondition(String cond1,String userflag) throws AppException;
	//修改条件
	void updateCondition(String cond1,String cond2,String userflag,String CondType) throws AppException;
	/**
	 * 用于查询当前月tabs1 tabs2
	 * @param iStart
	 * @param iEnd
	 * @param year
	 * @param month
	 * @param condition
	 * @return
	 */
	List getCurrentMonthData3(final int iStart, final int iEnd, final String year, final String month, final String condition, final String year_month, final String chr_code) throws AppException;
	/**
	 * 用于查询历史月tabs1
	 * @param iStart
	 * @param iEnd
	 * @param year
	 * @param month
	 * @param condition
	 * @return
	 */
	List getOffCurrentMonthData3(final int iStart, final int iEnd, final String year, final String month, final String condition, final String year_month) throws AppException;
	/**
	 * 用于查询当前月tabs2 本次审核
	 * @param iStart
	 * @param iEnd
	 * @param year
	 * @param month
	 * @param tabFlag
	 * @return
	 */
	List getCurrentMonthData2(final int iStart, final int iEnd, final String year, final String month, final List tabFlag) throws AppException;
	/**
	 * 用于查询当前月tabs1 末次审核
	 * @param year
	 * @param month
	 * @param year_month
	 * @return
	 */
	List getCurrentMonthData1(final String year, final String month, final String year_month) throws AppException;
	/**
	 * 取得当前月已经审核了流程列表
	 * @param year
	 * @param month
	 * @param chr_code
	 * @param condition
	 * @return
	 * @throws Exception
	 */
	int getCurrentMonthCount2(final String year, final String month, final String condition, final String user, final String chr_code, final String tableName) throws Exception;
	/**
	 * 取得历史月已经审核了流程列表
	 * @param year
	 * @param month
	 * @param condition
	 * @return
	 * @throws Exception
	 */
	int getOffCurrentMonthCount2(final String year, final String month, final String condition, final String user, final String flowId) throws Exception;
	/**
	 * 得到当年
	 * @return
	 */
	String getCurYear();
	/**
	 * 得到当月
	 * @return
	 */
	String getCurMonth();
	/**
	 * 找到工资项目的选择项
	 * @param itemName
	 * @return
	 */
	List getSalItemSelectInfo(String itemName);
	String getPara(String itemCode);
	/**
	 * 生成完全满足需求的计算表
	 * @param billName
	 * @param calMax
	 * @param billType
	 */
	void generateTFNCompBill(final String billName,XMLData calMax,final String YearAndMonth,final String flowId,final String billType)throws AppException;
	/**
	 * 获得台帐数据
	 * @param monthAndYear
	 * @param latex
	 * @param userID
	 * @return
	 */
	List getTFNList(final String monthAndYear,final String latex,final String userID,String billType,final String orderBy);
	/**
	 * 生成台帐
	 * @param tfnData
	 * @param userID
	 * @param monthAndYear
	 * @param tableName
	 */
	String generateTFNDefBill(final Map tfnData,final String userID,final String monthAndYear,final String tableName,final String billType)throws AppException;
	/**
	 * 获得指定条件指定表格的总记录数
	 * @return
	 */
	int getOffTotalCount(final String YearAndMonth,final String userID,String singleSql) throws Exception;
	/**
	 * 获得指定条件的表格的记录
	 * @param iStart
	 * @param iEnd
	 * @return
	 */
	List getOffData(final int iStart,final int iEnd,final String YearAndMonth, final String userID);
	/**
	 * 保存修改后的表格记录
	 * @param list
	 * @param billType
	 * @throws Exception 
	 */
	void saveData(List list, final String billType) throws Exception;
	/**
	 * 查看审核项里是否包括当前审核项
	 * @return boolean
	 */
	boolean isHaveAudit(final int intCode,final String chr_code);
	//平台接口[企业]
	List getPlatFormEnterprise() throws Exception;
	//取得默认脱机校验单位
	String getIsOfflineEnterpriseCheck();
	//取得默认脱机校验人员
	String getIsOfflinePersonCheck();
	//取得默认脱机校验工资
	String getIsOfflineSalaryCheck();
	//取得默认脱机校验预算
	String getIsOfflineBudgetCheck();
	/**
	 * 送审
	 * @return
	 */
	String offSendToAudit(List list,final String year,final String month) throws AppException;
	/**
	 * 取消送审
	 * @param ids
	 * @throws AppException 
	 */
	void offCancelSend(List ids,final String year,final String month) throws AppException;
	/**
	 * 取数据的主键ID
	 * @return
	 * @throws AppException 
	 */
	List getBillId(final String year,final String month,final String chr_code,final String billFlag,final String dataType) throws AppException;
	/**
	 * 月末处理
	 * @param year
	 * @param month
	 */
	void toOffMonthEnd(final String year, final String month);
	/**
	 * 比较预算与工资
	 * @return
	 */
	String compareBudgetSalary(final String comp,final String flag,final String year,final String month) throws AppException;
	/**
	 * 调整差额
	 * @param table
	 * @param salaryName
	 */
	void salaryReCompute(XMLData table,final String salaryName)throws AppException;
	/**
	 * 平台查询得到表格右键位置
	 * @return
	 */
	int[] getLocation(String itemName,String itemId, String atr,String salaryID);
	/**
	 * 查询从数据库取得的工资
	 * @return
	 */
	List getBillWithoutFlow(final String iItemName, final String year);
	/**
	 * 通过超级用户查询所有操作人员签章信息
	 * @return
	 */
	int getTotalCountwithSupper(final String iStart, final String iEnd, final String year,final String month,final String dataType);
	/**
	 * 通过超级用户查询所有操作人员签章信息
	 * @return
	 */
	List getDataWithSupper(final int iStart, final int iEnd, final String year,final String month,final String dataType,final String condition,final String orderField);
	/**
	 * 判断当前月是否已经月末
	 * @return
	 */
	String isMonthEnd(final String year,final String month,final String billIds);
	/**
	 * 用当前月工资填充默认字段
	 * @param data
	 * @return
	 */
	XMLData setSalaryDefault(XMLData data);
	
	/**
	 * 清空工资表，增加当前月数据
	 * @param data
	 */
	void refreshSalaryBill(XMLData data) throws AppException;
	
	  /**
	   * 分页取数据
	   * @param className 类名
	   * @param pageSize 每页记录数
	   * @param pageIndex 第几页
	   * @return 从数据库取的数据
	   */
	  List getPagingData(String className, int pageSize, int pageIndex);
	  
	  /**
	   * 转换空字段
	   * @param businessEntity 数据库数据
	   * @return 转换空字段后的数据
	   */
	  Object processNullStr(Object businessEntity);
	  
	  /**
	   * 取编辑界面数据
	   * @param tableName 类名 condition 条件
	   * @return 数据库数据
	   */	  
	  List getUIDetail(String tableName,String condition);
	  /**
	   * 取当前日期时间
	   * @return
	   */
	  String getCurData();
	  List getDataWithPageing(String tableName, String orderField,String condition, int iStart, int iEnd);
	  
	  String getMaxChrCode(String className);
	  
	  XMLData getNewData(String className);


	List getConditionListByUserID(String userid,String encode);
	void  delConditionByUserID(String title, String userInit,String encode) throws AppException;
	void addConditionNewByUserID(String title, String sql, String userid, String billtype, String encode) throws AppException;
	void updateConditionByUserID(String title, String sql,String userInit ,String encode,String orderNum) throws AppException;		 	  
}
