package com.milatec.salary.business.ibs;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;

import java.util.List;
import java.util.Map;

/**
 * 工资接口的功能函数接口
 *
 */

public interface IPayManage extends IBusinessManage {

	/**
	 * 在满足条件时,对本项业务数据进行审核
	 * @param dataList
	 * @param conditionField
	 * @param tableName
	 * @param iType
	 * @param userID
	 */
	public String nbaudit(final List dataList,final String conditionField, final String tableName,final int iType,final String userID) throws AppException;
	/**
	 * 在能够进行月末时,进行月末结转
	 * @param mindate - 参考软件指令
	 */
	public void nbupdateMonth(boolean mindate);
	/**
	 * 取消本项业务数据的报批
	 * @param conditionField
	 * @param tableName
	 */
	public void cancelAudit(final List dataList, final String conditionField, final String tableName, final int iType, final String userID) throws AppException;
	/**
	 * 生成一条批量代发的计算结果的记录
	 * @param dataMap
	 * @param userID
	 * @param salaryCountMap
	 */
	public String createPayData(final List dataMap,String userID, final List salaryCountMap) throws AppException;
	/**
	 * 送审
	 * @return
	 */
	public boolean sendToAudit(final List ids,final String year,final String month,final String user) throws Exception;
	/**
	 * 取消送审
	 * @param ids - 需要取消送审的流程id
	 * @return
	 */
	public boolean cancelSend(final List ids,final String year,final String month,final String user) throws Exception ;
	/**
	 * 反审核,需要时把当前流程从业务数据表中删除
	 * @param ids - 需要反审核的流程id
	 */
	public void rollback(final List ids,final String year,final String month,final String user) throws Exception;
	/**
	 * 根据参数不同的出不同的结果
	 * @param sqlName - 按照哪个数据库中的设置
	 * @param billId - 选择相应的单位信息项目
	 * @return
	 */
	public List getTableItem(final String sqlName,final String billId);
	/**
	 * 获取单位信息
	 * @return
	 */
	public List getEnterpriseInfo();
	/**
	 * 获取人员每月工资的详细信息
	 * @param condition - 条件
	 * @param year - 要查询的年份
	 * @return
	 * @throws AppException 
	 */
	public List getMonthEndData(final int iStart, final int iEnd,final String year,final String month,final String condition,final String nameCode,final String type) throws AppException;
	/**
	 * 获取人员每月工资的总条数
	 * @param condition - 查询条件
	 * @param year - 要查询的年份
	 * @return
	 * @throws Exception 
	 */
	public int getMonthEndCount(final String year, final String month, final String condition, final String user, final String chr_code,final String tableName) throws Exception;
	//得到银行信息
	public List getBankInfo() throws Exception;
	//得到代发工资5个查询头
	public List getAgentSalaryTitle(final String year,final String month);
	//得到代发工资查看明细的查询头
	public List getAgentSalaryDetailTitle(final String billId) throws AppException;
	//得到默认代发工资默认折分显示项目
	public List getAgentSalaryDefaultTitle();
	//得到代发工资
	public List getAgentSalaryViewBillData(final int iStart,final int iEnd, final String year,final String month,final  String billFlag, final String chr_code, final String type) throws AppException;
	//得到指定折分类别代发工资
	public List getAgentSalaryViewBillDataBySaltype(final int iStart,final int iEnd, final String year,final String month, final String billFlag, final String chr_code, final String type,final String saltype) throws AppException;
	public int getAgentSalaryViewBillTotalCount(final String year,final String month,final String billFlag, final String chr_code,final String userFlag,final String type) throws AppException;
	public int getAgentSalaryViewDetailTotalCount(final String billId);
	public List getAgentSalaryViewDetailData(final int iStart,final int iEnd,final String billId, final String tableName);
	public List getPayDetail(final String catalog,final String distinctItem,final String opt);
	/**
	 * 刷新日期，取消大余额
	 * @return
	 */
	public String updateDate();
	/**
	 * 找到工资项目中系统默认的内容
	 * @return
	 */
	public List getStdSalItem();
	/**
	 * 得到单位性质
	 * @return
	 */
	public List getEnnatrue(final String tableName);
	/**
	 * 得到区域码
	 * @return
	 */
	public String getRegoinCode();
	/**
	 * 找到工资项目的选择项
	 * @param itemName
	 * @return
	 */
	public List getSelectSalItemFormatByBankCode(String itemName);
	/**
	 * 找到工资项目的选择项
	 * @param itemName
	 * @return
	 */
	public List getSelectSalItemFormatByBankCode1(String itemName);
	/**
	 * 得到职业年金的年份
	 * @return
	 */
	public String getProfessionalYear();
	/**
	 * 得到指定的数据
	 * @param sql
	 * @return
	 */
	public List getDataBySql(final String sql);
	/**
	 * 得到本月生成的完整发放流程记录数
	 * @return
	 */
	public int getOffMonthEndCount(final String YearAndMonth,final String billFlag);
	/**
	 * 得到本月生成的完整发放流程记录
	 * @param iStart
	 * @param iEnd
	 * @return
	 */
	public List getOffMonthEndData(final int iStart,final int iEnd, final String YearAndMonth, final String billFlag);
	/**
	 * 取消月末
	 * @param ids
	 */
	public void offCancelMonthEnd(final List ids);
	/**
	 * 月末返回
	 * @param ids
	 */
	public void offMonthEndBack(final List ids);
	/**
	 * 根据银行码得到指定条件的银行帐号内容
	 * @param bankCode
	 * @return
	 */
	public Map getAccountInfo(String bankCode);
	/**
	 * 根据银行码得到指定银行名称
	 * @param bankCode
	 * @return 银行名称
	 */
	public String getBankName(String bankCode);
	/**
	 * 取单人代扣查询明细
	 * @param billId - 流程id
	 * @return
	 */
	public List getTentWitnessDetailTitle(String billId);
	/**
	 * 取单人代扣默认明细
	 * @return
	 */
	public List getTentWitnessDefaultTitle();
	/**
	 * 取单人代扣单据
	 * @param condition 查询条件
	 * @param tableName 串码
	 * @return
	 */
	public List getTentWitnessData(String condition, final String tableName,final String tableflag);
	/**
	 * 单人代扣生成完整计算表
	 * @param tentWitnessMap - 单人代扣生成完整计算表数据
	 * @param billType - 数据类型
	 * @return
	 */
	public String produceTentBillAndDetail(String tentWitnessMap,String billType,final String userInit, final String sqlType);
	/**
	 * 更新单人代扣审核状态标志
	 * @param ids - 流程主键
	 * @param yNflag - 审核标志
	 */
	public void updateTentwitnessBillAuditFlag(final List ids,final String yNflag);
	/**
	 * 工资发放时生成完整计算表
	 * @return
	 */
	public List getGeneratePayData(String condition,final String tableName,final int iStart,final int iEnd,final String bankId) throws AppException;
	/**
	 * 工资发放时核对差错结果
	 * @param condition
	 * @param tableName
	 * @return
	 * @throws AppException
	 */
	public List getGeneratePayDataBySalaryType(String condition,final String tableName,final int iStart,final int iEnd, final String bankId,final String salType) throws AppException;
	/**
	 * 分页数据显示
	 * @param tableName 串码
	 * @param iStart 开始记录数
	 * @param iEnd 结束记录数
	 * @return
	 */
	public List getPageData(final String tableName,final int iStart,final int iEnd) ;
	
	/**
	 * 签章锁工资表,设置当前月的状态
	 * @param mindate
	 */
	public void updateMonth(boolean mindate);
	/**
	 * 根据生成的工资打印或查询,将state_flag变成3
	 * @param dataList
	 * @param mindate
	 */
	public void updateMonth1(final List dataList, boolean mindate);
	/**
	 * 用于得到指定数据号的反馈信息参数
	 * @param chrid
	 * @param chrType
	 * @return 
	 */
	public XMLData getFeedBackInfoByChrId(String chrid, String chrType);
	/**
	 * 当年结转当年年末
	 * @param totalData - 当前工资反馈信息的数据
	 * @param year - 所要年结转的年份
	 * @return
	 */
	public boolean endCurrentMonth(XMLData totalData, String year) throws AppException;
	/**
	 * 用于得到指定编码的反馈信息参数
	 * @param code
	 * @param chrType
	 * @return 
	 */
	public XMLData getFeedBackInfoByChrCode(String code, String chrType);
	/**
	 * 保存差错原因
	 * @param codeMap 差错原因明细
	 */
	public void insertFeedBackReason(Map codeMap) throws Exception;
	/**
	 * 把硬盘中的录入指纹签章的信息刷到数据库中
	 */
	public boolean updateDactylogramSynchrData();
	/**
	 * 取未报送数据信息
	 * @param currentMonth 当前月份
	 * @return 未报送数据信息
	 */
	public List getUnReportData(String currentMonth) throws AppException;
	/**
	 * 去发放
	 */
	public void goToPay(List list);
	/**
	 * 取消去发放
	 */
	public void cancelToPay(List list);
	/**
	 * 从接口中间表中查询本次差错人员
	 * @param year
	 * @return
	 * @throws Exception
	 */
	public List getIntefMinusPerShow(final String year) throws Exception;
	
	/**
	 * 从接口中间表中查询差错人员
	 * @return
	 * @throws Exception
	 */
	public List getIntefMinusPer() throws Exception;
	/**
	 * 从接口中间表中查询本次差错人员
	 * @param iStart
	 * @param iEnd
	 * @return
	 * @throws Exception
	 */
	public List getIntefMinusPer2(final int iStart, final int iEnd) throws Exception;
	/**
	 * 从接口中间表中查询本次差错人员
	 * @param iStart
	 * @param iEnd
	 * @param condition
	 * @return
	 * @throws Exception
	 */
	public List getIntefMinusPer2Show(final int iStart, final int iEnd, final String condition) throws Exception;
	
	/**
	 * 接口中间表刷到人员信息表中
	 * @param itemName
	 * @throws Exception
	 */
	public void freshSalPersonTable2(final List itemName) throws Exception;
	/**
	 * ds与sal_hourly_paydata_interface表中数据是否有区别
	 * @return true or false
	 */
	public boolean isHaveData(final String time) throws Exception;
	/**
	 * 执行存储过程
	 * @return true or false
	 */
	public boolean callProcedure() throws Exception ;
	
	/**
	 * 执行删除和插入操作
	 * @throws Exception
	 */
	public void freshSalInterfaceTable() throws Exception;
	
	/**
	 * 得到本月生成的完整发放流程记录数(根据次数来判断)
	 * @param month
	 * @param year
	 * @param iTimes
	 * @return
	 */
	public int getMonthEndCountByTimes(String month,String year, String iTimes) throws Exception;
	/**
	 * 得到本月生成的完整发放流程信息(根据次数来判断)
	 * @param iTimes
	 * @param iStart
	 * @param iEnd
	 * @return
	 */
	public List getMonthEndDataByTimes(String month,String year,String iTimes,final int iStart,final int iEnd);
	/**
	 * 月末处理
	 * @param year
	 * @param month
	 */
	public void monthEndByTimes(final String year,final String month) throws AppException;
	/**
	 * 取消月末结账处理
	 * @param year
	 * @param month
	 */
	public void cancelMonthEndByTimes(final String year,final String month) throws AppException;
	/**
	 * 得到锁定月信息
	 * @param year
	 * @param month
	 * @return
	 */
	public String getMonthEndMonth(final String year,final String month);
	/**
	 * 工资发放时核对差错结果
	 * 主要作用：获取代发工资的标题信息
	 * @param billId 流程id
	 * @return
	 */
	public List getAgentSalaryDetailSalaryTitle(final String billId) throws AppException;
	
	/**
	 * 送审
	 */
	public void goToAudit(List ids,String userId) throws AppException;
	
	public int getUnReportDataCount(String year) throws AppException;
	
	/**
	 * 流程数据送审
	 * @param dataList
	 * @param billFlag
	 */
	public void goFlowOfBankData(final List dataList,final String billFlag) throws AppException;
}
