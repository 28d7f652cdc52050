package com.milatec.salary.business.ibs;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;

import java.util.List;
import java.util.Map;

/**
 * 工资详细信息管理类.
 * 此接口类负责工资详细信息的相关工作
 *
 */
public interface ISalaryManage extends IBusinessManage {
	/**
	 * 上报
	 * @param xmlData
	 * @throws AppException
	 * <p>
	 * step1：通过判断工资主表的billstatus=0
	 * step2：通过判断工资主表的billstatus=0说明该单位还没有上传过预算
	 * step2.1：如果departmemtInfo表里面有该单位的信息并且每个投资单位的SLSHENHE(审核表示)都为N,表示这个单位还没有上传预算
	 * step2.2：如果单位投资里面的审核字段(SLSHENHE)有Y,表示已经上传过预算
	 * step2.3：别的单位有预算,并且曾经有预算又被退回
	 * step3：如果１成立,工资主表的billtype=0,然后向工资主表中插入ENID ENNAME MONTH
	 * 表示该工资单是该单位的类型为１的工资单
	 * step3.1：如果step3.1=1成立,表示该工资单有子单位,所以要从单位投资表中把子单位投资的信息拿出来
	 * 在这个基础上增加所有未在职人员的当月数据
	 * step4：所有人员状态为注销或是早于当月开始时间
	 * 或者是早于当前单位业务时间
	 * step5：将单位业务时间设置为单位下一次业务时间
	 * step6：如果背景选项中人员全部上报(YG0001Y)是为1,将单位中所有未在职人员的当前步骤的过程
	 * 如果取用户参数,如果有缓存将人员信息查询出来存放到一个list中
	 * 设置为上报
	 * step7：对于工资主表的判断billstatus是否为1,是否单位下子单位的工资都上报
	 * step7.1：billstatus=1取人员工资信息(考虑到设置表货是参数表)并计算合计值并且显示
	 * step8：对挂起的单位进行处理
	 * step9：最后生成日志信息
	 * </p>
	 */
	public String sendToAudit(List xmlData,String operator) throws AppException;

	//取消上报
	public void cancelSend(List xmlData,String operator) throws Exception;

	// 审核人员
	/**
	 * find_schema
	 * 1、根据billId找到tpl＝21的billId的值。
	 * 2、判断billId是否选择成功，若成功：
	 * 3、组合成方案的表名。
	 * 4、判断本月第几次发放。
	 * 5、根据规则模板ID判断规则模板(规则结构表)是否已构成验算规则
	 * 6、若已验算成功，若未成功订制规则小于1，删除已先订制的规则，若订制的规则和未订制的规则经判断记录数都大于0，返回－1说明验算未通过，若验算直接成功。
	 * 7、计算
	 * 8、根据billId查询发放工资单的列表
	 * 9、更新本条工资单明细状态为已审核。
	 * 10、查询详细发放工资,
	 * 11、判断发放金额是否大于零，如果发放金额大于零。
	 * 12、设置正述多余栏目金额。
	 * 13、否则反述多余栏目金额。
	 * 14、判断本月为第几次发放。
	 * 15、判断剩余多少次。剩最后一次的话将多余金额加/减到实发合计中。
	 *
	 * @param xmlData
	 * @throws Exception
	 */
	public void audit(List xmlData,String operator) throws Exception;

	/**
	 * 脱产审核
	 *
	 * @param xmlData
	 * @throws AppException
	 */
	public void offauditBudgetorSalary(List xmlData, int type) throws AppException;

	// 逆向审核
	public void cancelAudit(List xmlData,String operator) throws AppException;

	/**
	 * 脱产逆反终审
	 *
	 * @param xmlData
	 * @throws AppException
	 */
	public void offcancelAuditBudgetorSalary(List xmlData, int type) throws AppException;

	// 财政退回 目前支持单个
	public void rollback(List xmlData, String operator) throws Exception;

	/**
	 * 脱产人员审核退回
	 *
	 * @param xmlData
	 * @throws AppException
	 */
	public void offrollback(List xmlData) throws AppException;

	// 单位退回
	/**
	 * 单位端方案的退回.
	 *
	 * @param xmlData
	 * @throws Exception
	 */
	public void cancelRollback(List xmlData, String operator) throws Exception;

	// 得到title
	public List getTitle(String condition, String type);

	/**
	 * The row shape of the result depends entirely on the SQL text the caller passes in.
	 */
	public List getListBySql(String sql);

	/**
	 * Paged by start and limit. orderCode and keyWord are both Strings at the end, so swapping
	 * them still compiles.
	 */
	public List getDataWithFlow(int start, int limit, String enCode, String year, String month, String orderCode, String keyWord) throws AppException;

	/**
	 * Takes no filter, so the result is not narrowed by unit or period.
	 */
	public List getEnterpriseInfo();

	/**
	 * Returns an XMLData. The signature does not say whether the argument itself is updated, so
	 * callers should use the return value.
	 */
	public XMLData updateSalary(XMLData xmlData, boolean isAdd, String strType) throws AppException;

	//获取工资工资单数据和单位信息
	public List getSalaryBill(String strTpl, String strYear, String strMonth, String strType, String tempcode) throws AppException;

	//获取工资单明细表数据
	public List getSalaryDetail(int start, int limit, String condition, String strYear);

	//获取台账文件列表清单
	public List getTFWList(String strDeptCode, String strMonth);

	/**
	 * detailList is a single XMLData, not a List.
	 */
	public void generateTFWSalary(XMLData detailList, String condition, String year, String billtype) throws AppException;

	//根据规则模板批量设置值
	public void updateSalaryBatchByFormula(String condition, String icCode, String strYear, boolean isYFS)
			throws AppException;

	//设置统一的工资标准
	public void updateSalaryBatchByStandard(String condition, String strYear, boolean isMainPage)
			throws AppException;

	//事假批量处理,自定义批量处理的内容的公式
	public List getSalBatchPageDataByFormula(int start,
											 int limit,
											 String condition,
											 String strYear,
											 String pRate,
											 boolean isYF) throws AppException;

	//工资标准批量处理的主界面.
	public List getSalBatchMainPageDataByStandard(int start,
												  int limit,
												  String condition,
												  String strYear,
												  boolean isMainPage)
			throws AppException;

	///自定义为批量取工资项目及个数
	public int getSalBatchTotalCountByFormula(String condition,
											  String strYear,
											  String strMonth,
											  boolean isMainPage)
			throws AppException;

	///按工资标准批量取工资项目及个数
	public int getSalBatchTotalCountByStandard(String condition,
											   String strYear,
											   boolean isMainPage)
			throws AppException;

	//获取栏目全称
	public List getSalaryDetailTitle(String condition, String strYear);

	//获取当月已记录条数。
	public int getSalaryDetailCount(String condition) throws Exception;

	/**
	 * Reports existence only as a boolean and declares no exception.
	 */
	public boolean checkBillExist(String deptcode, String year, String month, String billType, String id);

	//判断是否有项目预算信息。
	public List getSalItemBudgetInfo(String en_id,String year);

	//获取当月已记录条数。
	public int getOffSalaryDetailCount(String condition) throws Exception;

	//脱产人员明细查询List数据
	public List getOffSalaryDetail(int start, int limit, String condition, String strYear);

	//脱产人员汇总查询List数据
	public List getOffSalaryDetail(int start, int limit, String condition);


	//脱产人员汇总数据
	public List getOffSalaryBill(String strYear, String strMonth, String id);

    /**
     * 取某部门非最后一次合计的合计工资和
     * @param item
     * @param deptid
     * @return
     */
	public double getSalaryInfo(String item, String deptid);

	/**
	 * allData and sysParas are passed alongside the single record in data.
	 */
	public void saveReissureData(XMLData data, String strDeptCode, String strYear, String strMonth, String strBillNo,
                                 String strKey, List allData, Map sysParas) throws AppException;

	public XMLData getAfterBfSalary(XMLData xmlData, XMLData dataforSal) throws AppException;

	//更新补发工资的值。
	public void updateBfSalary(XMLData xmldata, String strID, String posPreFix);

	//工资单打印
	public List getPrintData(String id, String templateID);

	//工资发放单打印
	public List getPrintData1(String enType, String str_doc, String enCode, String strYear);

	//工资发放单打印数据获取
	public List getAllSalTypeBudget(Map queryInSQL);

	/**
	 * The keys and values of the returned map are defined by the implementation.
	 */
	public Map getUiFieldDisp(String strUiTemplateCode);

	/**
	 * @param xmlData
	 * @param enCode
	 * @param year
	 * @param itemCode
	 * @param operatorCode
	 * @return
	 */
	public String getAverageToPayedTax(XMLData xmlData, String enCode, String year, String itemCode, String operatorCode);

	//根据sql语句获取当前页面对应的总记录数
	public int getSalaryListCountByCondition(String condition);

	//根据sql语句获取工资发放数据,设置每页显示数
	public List getSalaryListByCondition(String condition, int start, int limit);

	//产生十三月(年终）工资方案
	/**
	 * 传过来的 要产生13月工资方案的人员 list 如果为空说明从xmlData中取要产生13月工资方案的人员
	 *
	 * xmlData 当前选择的工资方案数据
	 * lst 当前要产生13月工资方案的人员
	 * 返回布尔值
	 * true : 产生13月工资成功
	 * false : 产生13月工资失败 有可能是重复产生13月工资
	 */
	public boolean produceThirteenSalary(List lst, String operatorCode) throws AppException;

	//删除十三月(年终）工资方案
	/**
	 * 传过来的 要删除13月工资方案的人员 list 如果为空说明从xmlData中取要产生13月工资方案的人员
	 *
	 * xmlData 当前选择的工资方案数据
	 * lst 当前要删除13月工资方案的人员
	 * 返回布尔值
	 * true : 删除13月工资成功
	 * false : 删除13月工资方案失败
	 */
	public boolean deleteThirteenSalary(List lst) throws AppException;

	//新增工资单操作记录
	public void insertNewDescRecord(String enId, String description);

	//更新处理信息
	public void updateDescRecord(String id, String description);

	//删除操作信息
	public void deleteDescRecord(String id);

	/**
	 *  判断是否在该月发放过工资单，若有多余发放，在上一次没有比较的基础上进行订制规则的比较
	 */
	public String getCompare(List xmlData);

	/**
	 * 根据银行的厂商代号和单位名称获取该部门的默认银行
	 *
	 * @param enterprise
	 * @param ky2
	 * @return List
	 */
	public List getBankByEnandDkx(String enterprise, String ky2);

	/**
	 * start and limit come last, after creditBank.
	 */
	public List getDKDataWithMoney(String strDeptCode, String strYear, String strMonth, String creditBank,int start, int limit);
	/**
	 * Takes the same four filters as getDKDataWithMoney, without paging.
	 */
	public int getDKDataCount(String strDeptCode, String strYear, String strMonth, String creditBank);

	//输出电子文件所需所有数据。
	public List getDKAllData(String strEnCode, String strYear, String strMonth, String creditBank, String strMc);

	//脱产业务时间的审核、审批List数据
	/**
	 * 脱产业务时间的审核、审批List数据主要是用来做当前脱产业务时间下的,查找人员类型,状态,billId,billType,billStatus1
	 *
	 * @param enCode 脱产单位的信息
	 * @return List 当前脱产单位满足条件的所有的billId列表,只需要billId
	 */
	public List getSalaryAuditDataForOff(String enCode, String strYear, int start, int limit, int billStatus);

	/**
	 * billStatus is an int. In getSalaryAuditDataForOff it directly follows limit, so three ints
	 * sit in a row and a swapped call still compiles.
	 */
	public int getSalaryAuditDataCountForOff(String enCode, String strYear, int billStatus);

	//工资单检核数据
	public List getBudgetCheckData(String enCode, String strYear, int start, int limit, String billType) throws AppException;

	public void refreshBillList(List billList) throws AppException;

	public List getFormula(String strdoc, String deptCode, String itemId, boolean isReissureOrCurrent);

	public String getKSDSFormula(String strdoc, String formula, String billType, String year, String month);

	/**
	 * Paged by start and limit, which come ahead of the enterpriseId, year and status filters.
	 */
	public List getSalaryCheckDetailList(int start, int limit, String enterpriseId, String year, String status);

	/**
	 * Takes the same arguments as getSalaryCheckDetailList, plus checkType.
	 */
	public List getCheckSalaryCheckDetailList(int start, int limit, String enterpriseId, String year, String status, String checkType);

	//BINDATA(异议工资单) ETL的获取异议扣款
	public List getEditCheckDetailList(int start, int limit, String enterpriseId, String year, String status, String checkType);

	//获得现金笔数
	public int getCbNumber(String enterpriseId, String year, String month, String rsdj);

	/**
	 * Takes two status values, status and status2, and both are Strings.
	 */
	public int getSalChDetailCount(String enterpriseId, String year, String status, String checkType, String status2);

	/**
	 * The argument order is year, status, role.
	 */
	public int getCheckSalaryCheckDetailCount(String year, String status, String role);

	/**
	 * Takes only mc, with no period argument.
	 */
	public List getTaxInfoOff(String mc);

	/**
	 * 为动态SQL提供标准执行方法
	 * 必须先实现ISQLString接口
	 * @param sql
	 */
	public void execute(String sql);

	/**
	 * 根据按单位预算审批的审批意见,生成相应的控制内容来限制某些不可编辑的项目
	 *
	 * @param enterpriseId
	 * @param strYear
	 * @param billType
	 * @return
	 */
	public String getEnBudgetAuditInfo(String enterpriseId, String strYear,String billType);

	//驱动全屏计算.
	public List getSalFullData(String strdoc, String strdoc1, String strdoc2);

	//在线审核不通过,生成检核结果
	public void generateCheckResultOnlineAudit(List modelList);

	//获取某人员的工资信息
	public XMLData getSalaryInfoByPerId(XMLData data);

	/**
	 * The two arguments are deptId and year, not an icId.
	 */
	public List getPerInfoByIcId(String deptId, String year);

	/**
	 * Has the same parameters as getSalaryDetail, and the names differ by one letter, so check
	 * which one a caller means.
	 */
	public List getSalaryDetails(int start, int limit, String condition, String strYear);
	/**
	 * @param paraList
	 */
	public void executeProcedure(List paraList);

	//取补发列表数据的总记录
	public int getSalaryBFCount(String billId);

	//取补发列表的数据.
	public List getSalaryBFList(int start, int limit, String billId);

	/**
	 * @param enCode
	 * @param params
	 * @return
	 */
	public String getAveragePayedTaxUserNse(String enCode, Map params);

	/**
	 * 工资发放界面的全屏计算
	 *
	 * @param allData
	 */
	public void fullScreenCompute(List allData);

	/**
	 * Returns a String. getTimesByEnCodeStatus takes the same bill id plus a status, and
	 * getMaxTimesByEnCode takes the same bill id alone.
	 */
	public String getTimesByEnCode(String in_billId);

	public String getTimesByEnCodeStatus(String in_billId, String status);

	public String getMaxTimesByEnCode(String in_billId);

	/**
	 * 根据选择生成新的工资单
	 *
	 * @param strtpl
	 * @param year
	 * @param month
	 * @param icId
	 * @param operatorCode
	 */
	public void generateNewSalary(String strtpl, String year, String month, String icId, String operatorCode,
			String billName) throws AppException;

	//返回最后一次批量工资调整的记录
	public String getBatchTimesByEnCode(String in_billId);

	/**
	 * Takes a bill id, not an enterprise code.
	 */
	public String getBatchMaxTimesByEnCode(String in_billId);

	/**
	 * Takes the same filters as getSalaryAuditDataByTimes without start and limit, which that
	 * method inserts before in_billType.
	 */
	public int getSalaryAuditDataCountByTimes(String enCode, String strYear, String strMonth, String in_billType)
			throws AppException;

	//自由化方案,标记计算时使用的.
	public List getSalaryAuditDataByTimes(String enCode,
										  String strYear,
										  String strMonth,
										  int start,
										  int limit,
										  String in_billType) throws AppException;

	//自由化方案, 按方案审核
	public void auditByTimes(List modelList,String operator) throws Exception;

	/**
	 * Both arguments are Strings, so passing bill type and bill id in each other's place compiles.
	 */
	public void deleteSalaryTimes(String in_billId, String in_billType) throws AppException;

	public String getMonthRefmodel(String det_month);

	public String getTimesRefmodelByMonth(String det_month, String billty);

	//根据发放月报送某一次发放过程
	public void sendToAuditByTimes(List returnList,String operator);

	/**
	 * 从发放月中取预算年度
	 *
	 * @param sourcemonth
	 * @return
	 */
	public String getTimesToBudget(String sourcemonth);

	/**
	 * Returns nothing; a failure reaches the caller as AppException.
	 */
	public void checkToBudget(List modelList) throws AppException;

	public List getAuditSalaryList(List modelList);

	/**
	 * 该单位设置相关联的预算以后查询出设置了相关联预算的方案以及对应预算的截至批次
	 *
	 * @param billID
	 * @return
	 * @throws AppException
	 */
	public List getRefundSalaryBill(String billID) throws AppException;

	/**
	 * 查出补发政府拨款部分信息
	 *
	 * @param deptID
	 * @param start
	 * @param limit
	 * @return
	 */
	public List getRefundToGrantDetails(String deptID, int start, int limit);

	/**
	 * 查出补发政府拨款部分的数目
	 *
	 * @param refmodel
	 * @return
	 */
	public int getRefundToGrantDetailCount(String refmodel);

	/**
	 * 查出相关联的预算方案
	 *
	 * @param deptID
	 * @return
	 */
	public String getRefundRefModel(String deptID);

	/**
	 * Like updateSalary, it returns an XMLData and declares AppException.
	 */
	public XMLData szUpdateSalary(XMLData xmlData) throws AppException;

	//判断是否审核
	public List isAuditSalary(List billLeafList);

	//删除关联预算的表和记录(退款)
	public void cancelRelaBudget(String year, String enterpriseId, String billType) throws AppException;

	//删除工资单
	public void deleteSalaryBill(String strBillNo) throws AppException;

	//判断工资单是否审核.
	public List checkAuditing(List xmlData);

	//逆向审核的判断
	public List checkOffAuditing(Object auditData, List xmlData) throws AppException;

	/**
	 * Takes no arguments, so its result depends only on state the implementation reads.
	 */
	public String getnewMonthRef();

	//从工资单表中查询到departmentId,然后获得其计算公式,若出现异常抛出异常
	public void cancelupdateSalaryBatch(String departmentId, String billId, String itemCode) throws Exception;

	//取全部数据
	public List nbgetAllSalTypeBudget(Map params);

	/**
	 * type is passed alongside caller-built SQL text, and the row shape depends on that text.
	 */
	public List getUploadData(String sql, String type);

	/**
	 * 发放时在工资单里面加入标记,有标记的不允许发放.
	 */
	public List getSZSalaryBill(String strTpl, String strYear, String strMonth) throws AppException;

	/**
	 * 获取当前扣税基数
	 *
	 * @return 当前扣税基数的值.
	 * @throws AppException
	 */
	public float getBaseTaxMoney() throws AppException;

	/**
	 * 更新扣税基数的值.
	 *
	 * @param taxMoney 扣税基数的值.
	 * @throws AppException
	 */
	public void updateBaseTaxMoney(float taxMoney) throws AppException;

	/**
	 * 根据enId/year获取不同薪酬类型的预算合计,通过方法getBudgetInfoBySalType1(String enId, String year, String salType)
	 * 此方法是局部查询功能，服务于页面的form的loadData
	 *
	 * @param enId
	 * @param year
	 * @return
	 * @throws AppException
	 */
	public List getAllBudgetInfoBySalTypeForNB(String enId, String year) throws AppException;

	/**
	 * All four arguments are Strings, so a misordered call compiles.
	 */
	public String getDistinctRuleSqlString(String month, String billId, String flag, String result);

	/**
	 * 在线检核结果生成
	 *
	 * @param enterpriseId
	 * @param year
	 * @param month
	 */
	public void createSalaryCheckOutResults(String enterpriseId, String year, String month);

	/**
	 * 方案脱产人员检核结果生成
	 *
	 * @param enterpriseId
	 * @param year
	 * @param month
	 */
	public void createSalaryCheckOutForOffResults(String enterpriseId, String year, String month);

	/**
	 * 根据部门id和年月,状态查询工资单检核结果总条数
	 *
	 * @param enterpriseId
	 * @param year
	 * @param status
	 * @return
	 */
	public int getSalaryCheckDetailCountForSZ(String enterpriseId, String year, String status);


	/**
	 * 检核结果查询的数据集
	 *
	 * @param enterpriseId
	 * @param year
	 * @param status
	 * @param checkType
	 * @return
	 */
	public List getSalaryCheckDetailListForSZ(int start, int limit, String enterpriseId, String year, String status,
			String checkType);

	/**
	 * 是否为最后一次批量调整.
	 *
	 * @param billId
	 * @param itemCode
	 * @return
	 */
	public boolean isLastBatch(String billId, String itemCode);

	//岗位津贴计算公式
	public void computeSalaryBatchForSZ(List detail) throws AppException;

	/**
	 * Returns its result as a String and can also throw AppException.
	 */
	public String getMessageOfYFXIsNullOrZero(List xmlData) throws AppException;

	/**
	 * Takes the same arguments as cancelAudit.
	 */
	public void cancelAuditForSZ(List xmlData, String operator) throws AppException;

	public List getAllSubjectssByEncode(String enCode);

	//获取计算精度
	public Map getPrecionData();

	//刷新储存在Map中的精度
	public void refreshPrecionData();

	/**
	 * Takes a condition String and returns a String.
	 */
	public String selectSalMonth(String condition) throws AppException;

	//批量上报
	public boolean batchSendToAudit(List xmlData, String authCode[]) throws Exception;

	//取消批量上报
	public boolean batchCanelToAudit(List xmlData, String authCode[]) throws Exception;

	//获得待审批的审批记录
	public int getSalaryBatchAuditCount(String enId, int status, String year, String month) throws AppException;

	//逐条获得批量调整审核审批记录
	public List getSalaryBatchAuditDatas(String enId,
										 int billCode,
										 String month,
										 int start,
										 int limit,
										 String year) throws AppException;
	
}
