/*
 * Declares the person-level operations of the salary business layer, as an extension of
 * IBusinessManage. Workflow steps such as sendToAudit, cancelSend, audit, cancelAudit, rollback
 * and cancelRollback take a list of persons plus an operator. Their "off" counterparts take only
 * the list, and in, out, resume, logout, cancelLogout, cancelOut, go and stop take a model list.
 * Person records enter as XMLData in addPerson, updatePerson and addPersonWithNoSalary. Many list
 * queries have a count method with the same filters, so a paging caller can get the total first
 * and then fetch each page by start and limit.
 */
package com.milatec.salary.business.ibs;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.salary.util.ReturnMessage;

import java.util.List;
import java.util.Map;

/**
 * 具体人员业务管理类.
 * <p/>
 * <pre>
 *   <b>功能描述: <b/>
 *      此接口类负责具体人员业务的相关工作
 * </pre>
 */
public interface IPersonManage extends IBusinessManage {
    // 审核人员
    public void sendToAudit(List personList, String operator) throws AppException;

    // 取消上报
    public void cancelSend(List personList, String operator) throws Exception;

    /**
     * 终审（专为脱产方案的审核,原来的审核过程,作了拆分）
     *
     * @param personList
     * @throws Exception
     */
    public void audit(List personList,String operator) throws Exception;

    /**
     * 脱产人员审批
     *
     * @param personList
     * @throws AppException
     */
    public void offaudit(List personList) throws AppException;

    // 判断人员是否有对应的记录
    public String existSalary(List personList) throws AppException;

    // 删除一般人员
    public void deletePersonOnly(List personList) throws AppException;

    // 专为逆反审核使用大体上同审核过程一致
    /**
     * 专为逆反终审,原来的审核过程,作了拆分
     *
     * @param personList
     * @throws AppException
     */
    public void cancelAudit(List personList,String operator) throws AppException;

    /**
     * 专为脱产人员逆反终审
     *
     * @param personList
     * @throws AppException
     */
    public void offcancelAudit(List personList) throws AppException;

    // 专为上报人员而写
    /**
     * 专为财政退回,原来的审核过程,作了拆分
     *
     * @param personList
     * @throws Exception
     */
    public void rollback(List personList, String operator) throws Exception;

    /**
     * 脱产人员财政退回
     *
     * @param personList
     * @throws AppException
     */
    public void offrollback(List personList) throws AppException;

    /**
     * 专为单位退回,原来的审核过程,作了拆分
     *
     * @param personList
     * @throws AppException
     */
    public void cancelRollback(List personList,String operator) throws AppException;

    /**
     * 逆馈方案入职财政审核
     *
     * @param modelList
     */
    public void in(List modelList) throws AppException;

    /**
     * 逆馈方案离退休财政审核
     *
     * @param modelList
     */
    public void out(List modelList, String outType, String operator, String refSourceID, String refSourceTable) throws AppException;

    /**
     * 逆馈方案返聘人员财政审核
     *
     * @param modelList
     */
    public void resume(List modelList) throws AppException;

    /**
     * 逆馈方案注销人员财政审核
     *
     * @param modelList
     */
    public void logout(List modelList) throws AppException;

    /**
     * 逆馈方案单位端注销取消
     *
     * @param modelList
     */
    public void cancelLogout(List modelList) throws AppException;

    /**
     * 逆馈方案单位端离退休取消
     *
     * @param modelList
     */
    public void cancelOut(List modelList) throws AppException;

    /**
     * 逆馈方案回岗
     *
     * @param modelList
     */
    public void go(List modelList) throws AppException;

    /**
     * 逆馈方案停发
     *
     * @param modelList
     */
    public void stop(List modelList) throws AppException;

    //导入卡号
    public ReturnMessage insertCardExcel(List idList) throws Exception;

    /**
     * Takes no arguments, returns nothing and declares no checked exception, so whatever it builds
     * comes from the implementation's own state, and a failure can only surface as an unchecked
     * exception.
     */
    public void generateBill();

    // 增加人员:增加人员基本信息的同时,需要增加当月数据[流程1]
    public void addPerson(XMLData xmlData) throws AppException;

    /**
     * Takes the whole person record as XMLData, like addPerson, and reports failure through
     * AppException.
     */
    public void updatePerson(XMLData xmlData) throws AppException;

    // 删除人员：
    /* 删除步骤
     * step1：判断是否存在具体的工资项目记录，如有：删除；如没有：进入2
     * step2：判断是否为一般人员，且人员状态不是注销；如果是：删除；否则：将人员状态改成注销；
     */
    public void delPerson(List personList) throws AppException;

    // 选择人员
    /********String,boolean二合一作为返回值，boolean表示操作的执行结果。String返回选择的人员ID********/
    public String selPerson(List treeNodes);

    /**
     * Takes the same deptCode, year, month and includeChild filters as the two paged queries
     * below, so it can give their total before paging. includeChild is passed as a String, not a
     * boolean.
     */
    public int getTotalCountWithoutFlow(String deptCode, String year, String month, String includeChild) throws Exception;

    /**
     * start and limit select the page. orderCode sets the ordering, which getPersonData does not
     * take.
     */
    public List getPerData(int start, int limit, String deptCode, String year, String month, String includeChild, String orderCode);

    /**
     * Same filters and paging as getPerData, but with no ordering argument.
     */
    public List getPersonData(int start, int limit, String deptCode, String year, String month, String includeChild);

    // 批量设置值--主表
    /**
     * 批量设置值--主表
     *
     * @param itemCode
     * @param year
     * @param month
     */
    public void updatePersonBatchMain(String billId, String deptCode, String enYf, String year, String month, String itemCode, String billStatus)
            throws AppException;

    /**
     * 递归方式实现批量处理
     *
     * @param billId
     * @param deptCode
     * @param itemCode
     * @param value
     * @param year
     * @param month
     * @param pValue
     * @throws AppException
     */
    public void updatePersonBatchByTree(String billId, String deptCode, String itemCode, String value,
                                        String year, String month, String pValue)
            throws AppException;

    /**
     * 根据Combo的值批量处理数据.
     *
     * @param billId
     * @param deptCode
     * @param itemCode
     * @param value
     * @param year
     * @param month
     * @throws AppException
     */
    public void updatePersonBatchByCombo(String billId, String deptCode, String itemCode, String value,
                                         String year, String month)
            throws AppException;

    /**
     * condition arrives as a prepared string. strYear and strEn narrow it further, and start and
     * limit page the result.
     */
    public List getPerBatchMainData(int start, int limit, String condition, String strYear, String strEn);

    /**
     * Counts over the same condition, strYear and strEn as getPerBatchMainData. Unlike the list
     * query, it declares AppException.
     */
    public int getPerBatchMainTotalCount(String condition, String strYear, String strEn) throws AppException;

    /**
     * 根据人员ID，更新卡号
     *
     * @param personId
     * @param cardId
     */
    public ReturnMessage updateCardID(String personId, String cardId, String operator) throws Exception;

    // 结构表配置：补充改内
    public List getPerItemSelectInfo(String en_code);

    /**
     * Besides the string year and month, it takes gznf and gzyf as ints, so two separate periods
     * reach the query.
     */
    public List getDKData(String deptName, String year, String month, int gznf, int gzyf);

    /**
     * The data arrives as an untyped Map together with the operator. No checked exception is
     * declared, so failures reach the caller unchecked.
     */
    public void savaDKData(Map map, String operator);

    // 获取脱产人员的数据 xmlData 情况下
    public List getOffPerData(int start, int limit, String deptName, String year, String month, String beginDate);

    /**
     * Same as getOffPerData except that it takes no beginDate filter.
     */
    public List getOffPersonData(int start, int limit, String deptName, String year, String month);

    /**
     * Total for getDulpicateDetail, filtered only by year and month.
     */
    public int getDulpicateDetailCount(String year, String month) throws Exception;

    /**
     * Total for getOffDulpicateDetail, filtered only by year and month.
     */
    public int getOffDulpicateDetailCount(String year, String month) throws Exception;

    /**
     * Paged by start and limit over the rows counted by getDulpicateDetailCount.
     */
    public List getDulpicateDetail(int start, int limit, String year, String month);

    /**
     * Paged by start and limit over the rows counted by getOffDulpicateDetailCount.
     */
    public List getOffDulpicateDetail(int start, int limit, String year, String month);


    /**
     * Total for getChangeBankAccountDetail, filtered by the same year and month.
     */
    public int getChangeBankAccountDetailCount(String year, String month) throws Exception;

    /**
     * Paged by start and limit over the rows counted by getChangeBankAccountDetailCount.
     */
    public List getChangeBankAccountDetail(int start, int limit, String year, String month);

    /**
     * Total for getOffChangeBankAccountDetail, filtered by year and month.
     */
    public int getOffChangeBankAccountDetailCount(String year, String month) throws Exception;

    /**
     * Paged by start and limit over the rows counted by getOffChangeBankAccountDetailCount.
     */
    public List getOffChangeBankAccountDetail(int start, int limit, String year, String month);

    /**
     * 花名册树上点选人员
     *
     * @param deptName
     * @param year
     */
    public void selectPer(String deptName, String year);

    //根据当前月份通过已有的人员的最小首次参加工作时间判断是否存在大于当前月份的情况
    public int getPerInCount(String year, String month);

    //获取参加工作大于当前月份的人员
    public List getPerInData(int start, int limit, String year, String month);

    ///获取当前改变栏目下的人员信息
    public List getSelectDeptItem(String itemCode, String deptCode);

    ///获取当前部门下的所有的脱产人员列表
    public List getOffPerBillData(String deptCode, String year, String month);

    //根据Bank的 Code得到Bank的定义
    public Map getbankByDefine(String bankCode);

    //脱产人员批量修改主界面 +
    public List getOffPerBatchMainData(int start, int limit, String condition, String year, String month);

    /**
     * Total for getPersonListByCondition over the same condition string.
     */
    public int getPersonListCountByCondition(String condition);

    /**
     * Here condition comes before start and limit, unlike most paged methods in this interface,
     * where paging arguments come first.
     */
    public List getPersonListByCondition(String condition, int start, int limit);

    /**
     * Pages by start and limit, filters by id, year and billType, and reports failure through
     * AppException.
     */
    public List getPersonCheckData(String id, String year, int start, int limit, String billType) throws AppException;

    /**
     * 为停发人员加停发和启用时间并在新增的停发历史中加入一条记录，启用时间和操作员
     *
     * @param id
     * @param reType
     */
    public void insertStopReason(String id, Object[] reType);

    //根据单位查找部门
    public List getDepartmentByEN(String enterpriseId);

    /**
     * 根据单位,年月,状态 查询一般人员距离记录
     */
    public List getPersonCheckDetailList(int start, int limit, String enterpriseId, String year, String status);

    /**
     * Adds a checkType filter to the arguments of getPersonCheckDetailList.
     */
    public List getCheckPersonCheckDetailList(int start, int limit, String enterpriseId, String year, String status, String checkType);

    /**
     * Takes no paging arguments, so every matching row is returned. It filters by role in place of
     * an enterprise id.
     */
    public List getCheckPersonCheckDetailList2(String role, String year, String status);


    /**
     * Takes two status arguments, status and status2, beside checkType.
     */
    public int getPerChDetailCount(String enterpriseId, String year, String status, String checkType, String status2);

    /**
     * Counts by year, status and role, the same filters getCheckPersonCheckDetailList2 takes, but
     * in a different argument order.
     */
    public int getCheckPersonCheckDetailCount(String year, String status, String role);

    //执行传入的SQL语句,返回的是对象
    public List findBysql(String sql);

    /**
     * 返回表中指定字段不为空的记录个数
     *
     * @param fieldName
     * @param tableName
     * @param enMonth (year+month)
     * @return
     * @throws Exception
     */
    public int getCountWhereSomeFieldIsNotNullOfSomeTable(String fieldName, String tableName, String enMonth)
            throws Exception;

    /**
     * Besides the enterprise and period, the count depends on op, fromPage and value, which the
     * caller passes as strings.
     */
    public int getCurrentMonthCount2(String enId, String year, String month, String op, String fromPage, String value)
            throws Exception;

    /**
     * Uses the same enId, year, month and type filters as getOffCurrentMonthData3, so it can give
     * that query's total.
     */
    public int getOffCurrentMonthCount2(String enId, String year, String month, String op, String type) throws Exception;

    //当前业务时间内的所有的停发人员
    public List getOffCurrentMonthData3(int start, int limit, String enId, String year, String month, String type);

    /**
     * Takes no paging arguments, so the whole result for the department and period comes back in
     * one list.
     */
    public List getPerFullData(String deptId, String year, String month);

    /**
     * 处理：OLIP查询未在职名单回传数据的记录调用此方法，
     */
    public void addPersonWithNoSalary(XMLData xmlData) throws AppException;

    /**
     * Takes a billId, as updatePersonBatchMain does, plus a tableName chosen by the caller.
     */
    public void cancelUpdatePersonBatchMain(String billId, String tableName) throws Exception;

    /**
     * Returns nothing, so the results it builds must be read back through other queries.
     */
    public void createPersonCheckOutResults(String deptCode, String year, String month);

    /**
     * Takes the same department and period arguments as createPersonCheckOutResults and also
     * returns nothing.
     */
    public void createPersonCheckOutForOffResults(String deptCode, String year, String month);

    /**
     * 获取某人员的工资信息
     *
     * @param data
     * @return
     */
    public XMLData getPersonSalaryInfoByPerId(XMLData data);
}
