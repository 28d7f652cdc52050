package com.milatec.salary.business.ibs;

import com.milatec.pf.util.exception.AppException;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;

import java.util.List;
import java.util.Map;

/**
 * Implementations must also fulfil IExportAndImport, since this interface extends it.
 */
public interface ISynchronization extends IExportAndImport {

    /**
     * 提交变动数据
     *
     * @param details
     * @param month   月度
     * @throws Exception
     */
    public void commitDetail(List details, String month) throws Exception;

    /**
     * 单位上报后向工资单表(Rs_Salary_Bill)中插入一条信息
     * <p/>
     * ENID,ENNAME,YEAR,MONTH,REMARK，BILLTYPE
     *
     * @param details
     * @param month
     * @param operator
     * @throws Exception
     */
    public void commitDetailNew(List details, String month, String operator) throws Exception;

    /**
     * 运行提交业务数据到主机，只提交新增数据
     *
     * @param enData   单位上报的数据信息，包括enId,enName,year,month
     * @param billType 提交数据的类型(0,只提交当月业务变动数据;1或2，提交当月及或之后业务变动数据；1 or 2不分是当月还是当月以后)
     * @throws Exception
     */
    public void commitBill(Map enData, String billType) throws Exception;

    /**
     * 发送时获取服务器的sql时间搓(转换为yyyy-mm-dd的格式)
     *
     * @return
     */
    public String getServerTime();

    /**
     * 上下传提交
     *
     * @param xmlText：提交数据
     * @param budgetYear
     * @param enData
     * @param enBudgets
     * @param billType
     * @return
     */
    public String commit(String xmlText, String budgetYear, List enData, List enBudgets, int billType) throws AppException;

    /**
     * Returns a table name as a String for one en_id.
     */
    public String getMappingfilesTableName(String en_id);

    /**
     * 当前单位的变动数据
     *
     * @param condition
     * @param detail
     * @return
     */
    public List getChangeDetail(String condition, List detail, int currentPage, int pageSize);

    /**
     * Takes three String filters and has no paging arguments.
     */
    public List getEnterpriseBillData(String condition, String status, String month);

    /**
     * Declares Exception, so callers must handle the broadest checked type.
     */
    public void budgetCommit(List departmentBudgetOrBills, String strEncoding, String refModel, String month)
            throws Exception;

    /**
     * Declares no checked exception, unlike budgetCommit.
     */
    public void departmentCommit(List departmentData);

    public void setChangeInfo(List detail, String id, String msrContent);

    public void setBudgetChange(List budgetDate);

    /**
     * authStatus is a String, not a number, so its accepted values are set by the implementation.
     */
    public void toNextFlow(List detail, String id, String authStatus, String authDescr);

    /**
     * Takes no arguments, so what it cancels comes from state the implementation holds or reads.
     */
    public void cancelCommit();

    /**
     * Takes the same condition and detail as getChangeDetail. That method pages by currentPage and
     * pageSize, not start and limit as getPageData does.
     */
    public int getChangeDetailCount(String condition, List detail);

    /**
     * Takes the same arguments as getChangeDetailCount and returns rows without paging.
     */
    public List getChangeDetail1(String condition, List detail);

    /**
     * 人员数据提交
     * downloadFlag:1财政提交下来的数据;2主机同步数据;
     *
     * @param detail
     * @throws AppException
     */
    public void reissueDataCommit(List detail) throws AppException;

    /**
     * 返发文件数据获取
     *
     * @param condition
     * @param departmentData
     * @param currentPage
     * @param pageSize
     * @return
     */
    public List getReissueData(String condition, List departmentData, int currentPage,
                               int pageSize);

    /**
     * Reports only a boolean and declares no exception.
     */
    public boolean validataMonth(String billId);

    /**
     * @param billList
     * @throws AppException
     */
    public void equalsBillAndDetails(List billList) throws AppException;

    /**
     * 删除当前方案下的所有明细数据
     *
     * @param tableName
     * @param parentType
     * @param condition
     * @param billId
     * @throws AppException
     */
    public void deleteDetails(String tableName, String parentType, String condition, String billId) throws AppException;

    //drop temp table
    public void dropTempTable(String tableName) throws AppException;

    /**
     * 生成数据库临时表,
     *
     * @param condition
     * @return 返回临时表的字段字符串.
     * @throws AppException
     */
    public String createTempTable(String condition) throws AppException;
                                                    
    
    
    /****************************************前置机专用************************************************************/

    List getPageDetails(String salaryBillDatas, Object[] datas, int start, int limit);

    //获取工资数据字段
    public String[] getUploadSalaryColumns() throws Exception;

    //获取补发数据字段
    public String[] getUploadSalaryBFColumns() throws Exception;

    //获得人员字段
    public String[] getUploadPersonColumns() throws Exception;
        //删除表
    public void dropPageTable(String tableName) throws Exception;

    //获取分页数据
    public List getPageData(String tableName, String[] columns, int start, int limit) throws Exception;

    //获取当前救助金档案总数
    public int countSalaryTotalDataByParam(String tableName, String condition, String date) throws Exception;

    //获得页面展示表
    public void createSalaryPageTableByParam(String tableName, String deptCode, String year, String month)throws Exception;

     //获取当前补发数据总数
    public int countSalaryBFTotalDataByParam(String tableName, String condition, String date) throws Exception;

    //获得页面展示表
    public void createSalaryBFPageTableByParam(String tableName, String deptCode, String year, String month)throws Exception;

    //获取当前人员总数
    public int countPersonTotalDataByParam(String tableName, String condition, String date) throws Exception;

    //获得页面展示表
    public void createPersonPageTableByParam(String tableName, String deptCode, String year, String month)throws Exception;

    //获取发放数据
    public List getDepartmentData(String deptCode, String month, String billId) throws Exception;

    //获取单位数据
    public List getEnterprise(String enCode, String enName, String month) throws Exception;

    //删除单位及其他下属单位数据(没有发放工资)
    public void removeEnData(String enCode, String enName, String month) throws Exception;
    //删除单位(没有发放工资)
    public void removeEnterprise(String enCode, String enName, String month) throws Exception;

    //删除人员数据
    public void removePersons(String enCode, String enName, String month) throws Exception;

    //删除工资数据
    public void removeSalarys(String billId, String enCode, String year) throws Exception;

    //删除补发数据
    public void removeSalaryBF(String billId, String enCode, String year) throws Exception;

    /**
     * 批量上传工资数据
     * @param columns
     * @param result
     */
    public void uploadSalaryArrayData(String[] columns, List result) throws Exception;

    /**
     * 批量上传工资数据
     * @param result
     */
    public void uploadSalaryMapData(List result) throws Exception;

    //批量上传工资数据
    public void uploadSalaryBFArrayData(String[] columns, List result) throws Exception;

     /**
     * 批量上传工资数据
     * @param result
     */
    public void uploadSalaryBFMapData(List result) throws Exception;

    /**
     * 批量上传人员数据
     * @param columns
     * @param result
     */
    public void uploadPersonArrayData(String[] columns, List result) throws Exception;

    /**
     * 批量上传人员数据
     * @param result
     */
    public void uploadPersonMapData(List result) throws Exception;

    /**
     * 批量上传部门信息
     * @param result
     */
    public void uploadDepartMentMapData(List result) throws Exception;

    /**
     * 批量上传单位信息
     * @param result
     */
    public void uploadEnterpriseMapData(List result) throws Exception;

    /**
     * 根据部门ID刷新业务数据的billID值
     * @param billId
     * @param enCode
     * @param year
     */
    public void refreshDetailBillID(String billId, String enCode, String year) throws Exception;
}
