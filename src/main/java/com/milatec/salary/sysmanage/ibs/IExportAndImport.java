/*
 * Declares the import, export and data-maintenance operations of the salary module on top of those
 * inherited from IBusinessManage, so an implementer must supply both sets. Most calls are keyed by
 * a unit code plus a year and/or month passed as strings. Some listings come as a paged fetch
 * paired with a count that takes the same filters. Collections are raw List and Map types, so
 * callers cast elements themselves. Only some methods declare checked exceptions; the others
 * cannot pass a checked failure back to the caller.
 */
package com.milatec.salary.sysmanage.ibs;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.salary.business.ibs.IBusinessManage;
import com.milatec.salary.util.ReturnMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Extending IBusinessManage means a reference of this type also exposes every method of that
 * interface.
 */
public interface IExportAndImport extends IBusinessManage {

    /**
     * 批处理SQl
     *
     * @param sql       执行的Sql语句
     * @param valueList 用于填充sql语句当中对应的值
     * @param Count     超过多少条执行一次
     */
    public void BatchSQl(String sql, ArrayList valueList, int Count);

    /**
     * Declared as a String-to-String pair with stringDecode; the signatures alone do not make one
     * the inverse of the other.
     */
    public String stringEncode(String srcStr);

    public String stringDecode(String srcStr);

    public List getColumnInfoOnline(String tableName);

    public List getOffColumnInfo(String tableName);

    /**
     * The final modifiers on parameters are not part of the signature, so implementers need not
     * repeat them; besides the declared Exception, the boolean result is the only outcome
     * reported.
     */
    public boolean inputFlow(final List objects, final String enCode, final String oldEnCode) throws Exception;

    /**
     * Paged fetch whose total comes from getEnterpriseCount with the same enCode; for example, a
     * count of 45 at pageSize 20 means three pages.
     */
    public List getEnDetail(int startIndex, int pageSize, String enCode) throws Exception;

    public int getEnterpriseCount(String enCode) throws Exception;

    public void updateEnterpise(XMLData data) throws Exception;

    public void onlineToFlow(final List objects, final String enCodes, final String month) throws Exception;

    public boolean insertEnterpriseInfo(List eu, String oldEnCode) throws AppException;

    public boolean insertPersonDatabase(List pd, String oldEnCode) throws AppException;

    public boolean insertSalaryDatabase(List sd, String oldEndCode) throws AppException;

    /**
     * The nb-prefixed inserts mirror the three plain inserts above; only the person variant adds a
     * month argument.
     */
    public boolean nbinsertEnterpriseInfo(List eu, String oldEnCode) throws AppException;

    public boolean nbinsertPersonDatabase(List pd, String oldEnCode, String month) throws AppException;

    public boolean nbinsertSalaryDatabase(List sd, String oldEndCode) throws AppException;

    /**
     * Each before-insert call takes both the current and the new unit code, and the person and
     * salary variants add the month.
     */
    public boolean beforeInsertEnterpriseInfo(List allValues, String encode, String newEnCode) throws AppException;

    public boolean beforeInsertPersonDatabase(List personInfo, String encode, String newEnCode, String month) throws AppException;

    public boolean beforeInsertSalaryDatabase(List salaryValues, String encode, String newEnCode, String month) throws AppException;

    /**
     * Takes nothing and returns nothing, so its effect can only be seen through state it changes.
     */
    public void checkEnterpriseData();

    public String checkEnterpriseBudget(String enCode, String month);

    public boolean insertBfSalaryDatabase(List salaryValues, String enCode) throws AppException;

    public boolean insertDkdjDatabase(List salaryValues, String enCode) throws AppException;

    public List getRecord(String code);

    public void delImportInfo();

    public int getImportInfoCount(String enCode, String month);

    /**
     * Paged counterpart of getImportInfoCount with the same enCode and month; it takes a page
     * number rather than a start row.
     */
    public List getImportInfoData(String enCode, String month, int pageNo, int pageSize);

    public List getTFEnterpriseInfo(String enCode);

    public void insertCardExcel(List values) throws AppException;

    public List getDataBySql1(String salaryBudgetSQL);

    public void saveBySql(String sql, XMLData xmlData);

    public void saveTheMap(XMLData xmlData);

    public void updataBySql(String sql, XMLData xmlData, Map key);

    /**
     * The six flags are boxed Boolean, so null is a possible argument distinct from false; the
     * length of the returned array is not fixed by this signature.
     */
    public String[] dataExport(Map map, Boolean bperson, Boolean border,
                               Boolean bs, Boolean bc, Boolean bz, Boolean bold, String ym,
                               String path, String fileName, String enCode);

    public String dataExport1(String enCode, String month, int pageNo,
                              int pageSize);

    public int getRecordCount(String ent_code, String month);

    /**
     * generateRoot and generateXml each take a parent Element and return an Element, while
     * generateTotalXml turns a whole dom4j Document into a String.
     */
    public Element generateRoot(Element parent, String enCodeProp, String month, int start, int pageSize);

    // 单位，月份，以起始编码为准
    public List getDataInfo(String enCode, String enMonth, int Start, int PageSize);

    public String generateTotalXml(Document document);

    public List getColumnInfo(String tbName);

    public String[] getfieldInfo(List list);

    /**
     * The only declaration here with IOException, which callers must catch or rethrow.
     */
    public Element generateXml(Element second, List name, List data, String encode, String[] fieldNames) throws IOException;

    /**
     * executeBySql, updateData and getPublicQuery take a complete SQL string, so the caller builds
     * the statement text.
     */
    public void executeBySql(String sql);

    public boolean generateCheckResultData(String enCode, String year, String month);

    public void reGenerateCheckResultData(String enCode, String year, String month);

    public void setChangeInfo(String password, String enCode, String year, String month);

    public List getTableList();

    public List getTableDatabyTableName(String tableName, int start, int pageSize);

    /**
     * cloumns and values are separate raw lists; nothing in the signature makes their sizes or
     * order agree.
     */
    public void restoreTableData(boolean online, String tableName, List cloumns, List values);

    // 设置预算费用类别是否改变
    public void setBudgetChange(String enCode, String year, String month);

    // 获得预算费用类别改变的恢复方案
    public String getBudgetChangeResult(String enCode, String year, String month);

    public void autoToNextFlow(List bills, String enCode, String year, String month);

    public void saveInputData(final List paramList);

    public List getExcelColumnName(String filePath, int type);

    public List getSelectExcelData(String fileUrl, List list, int type);

    public List getColumnNameOfFile(String fileUrl, String fileEnCode,
                                    String fileMonth, int type, String tabName);

    public List getFileSelectData(String fileUrl, String fileEnCode,
                                  String fileMonth, List countList, int dataType, String tabName);

    public String[] getFinalBillId(String enCode, String enYear, String enMonth);

    public String isHaveBillId(String enCode, String year, String month);

    public void updateBillLastVer(String billId);

    public void importToPay(String enCode, String year, String month);

    public String getEnIdByDataRight();

    public List getEncodeContrastData();

    public void saveEncodeContrastData(List objects);

    // 一般企业模式导入数据，对应列的对照保存功能
    public void saveColumnContrast(List importSal, List excelSal, List importPer,
                                   List excelPer);

    public void nbsaveColumnContrast(List excelSal, List spSal, List excelPer);

    /**
     * Returns a raw Map chosen by the int argument, so keys and values need casts.
     */
    public Map getColumnContrast(int con);

    // ------------------------------------
    // 获取补发数据
    public List getExceptionSalary(String sql);

    /**
     * Takes the same SQL text as getExceptionSalary and returns an int count instead of rows.
     */
    public int getExceptionSalaryCount(String sql);

    // 新平台数据导入（过滤导入表中的一些数据）
    public List getNotNullImportData(final List values);

    // 新平台旧系统旧单位编码的map
    public void createEncodeOldCodeMap();

    // 新平台旧系统已经工资发放子单列表
    public void createSubList();

    // 新平台我的工资，下级单位部分
    public void getSalaryJgGs();

    /**
     * Like getSalaryJgGs, takes no arguments and returns nothing.
     */
    public void getSalarySyGs();

    public boolean putToWorkflowAndPay(String enCode, String enMonth) throws AppException;

    public void updateData(String sql);

    public String getEncodeByOldCodeFromMap(String oldCode);

    public List getPublicQuery(String sql);

    public void newBillToWorkFlow(String enCode, String enYear, String enMonth);

    // 工资数据复制
    public void myComputer_data(String oldEnCode, String enCode, String month);

    // 检验此月是否有工资数据
    public boolean checkExistOfSalary(String enCode) throws AppException;

    // 删除人员及工资数据 单月
    public boolean deletePersonAndSalaryOfEntAndMonthFull(String sql) throws AppException;

    // 得到一般企业已经发放过得单位编号列表
    public void createPayedOldEnCodeList() throws AppException;

    // 得到已经发放过工资的单位编号列表
    public void createPayedEnCodeList(String newYear) throws AppException;

    // 刷新手机号、电子邮箱及其他人员信息
    public boolean refreshOtherPersonInfo() throws AppException;

    public void myImport_data(String sourceFilePath, String insertSql, String month, String enCode);

    public void mySalary_data(String enCode, String year, String month, String strPassword, String PersonSql);

    /**
     * Declares no checked exception, so a failure while closing can only surface unchecked.
     */
    public void closeAllConnection();

    // 返回选择字段对应的编码和名称
    public List getFieldValueAndName(String sql);

    public String saveSetGs(String sql, String enCode, String userName, String rightName, String password);

    public List getSalaryGsData();

    public String delSalaryGsData(List rightList);

    public void delSalaryBillReason();

    //新开账户单位补录人员信息，做数据同步。
    public void recomputeAfterInput(String enCode) throws AppException;

    //获取字段类型列表
    public List getFieldTypeList();

    /**
     * Unlike BatchSQl, takes no batch-size count and returns a String.
     */
    public String updateBatchSQl(String sql, List valueList);

    /**
     *【导入日志：提示原有，导入无】
     * 单位导入原有单位人员功能
     *
     * @param encode
     * @throws AppException
     */
    public String getNotExistsImportIC(String encode) throws AppException;

    //导入基础档案并入企业信息（单位基础，账户，子单）
    public void saveInfoData(List enterpriseValues, List accountValues, List subValues,
                             List enterpriseTable, List accountTable, List subTable,
                             Map enAccountMap, List paramsList, List singleList, String encode) throws AppException;

    /**
     * Returns a mutable StringBuffer and declares the broad Exception type.
     */
    public StringBuffer createTableXmlFormat(String fileName, String enCode) throws Exception;

    //导入基础档案，并入企业信息 并进行数据级的权限分配
    public ReturnMessage impEnBaseData(String encode, String name);

}
