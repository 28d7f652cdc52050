package com.milatec.salary.sysmanage.ibs;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;

import java.util.List;
import java.util.Map;

/**
 * <p>Title: 工资项目业务接口</p> 
 * <p>Description: 定义项目操作的业务方法</p> 
 */
public interface ISalItemManage {

	/** 
	 * 查询汇总项目
	 *@param collectCode  汇总编码，汇总编码为“null”时，查询全部
	 *@return <code>List</code>
	 */
	public abstract List getCollectSalItem(String collectCode, String destination,
			String string2, String string3, String string4);

	/* 查询当前工资基础数据 
	 * */
	public abstract List getAllSalItem(String string);

	/* 保存基础工资项目 
	 * */
	public abstract void saveAllSalItem(List allItems) throws AppException;

	/**
	 * Takes one String key and returns a String. The signature gives no way to tell a missing
	 * value from an empty one.
	 */
	public abstract String getPara(String string);

	/**
	 * @param data
	 * @param salitems
	 * @throws AppException
	 */
	public abstract void deleteBatchSalaryData(List data, List salitems)
			throws AppException;

	/**
	 * @param data
	 * @param salItem
	 * @return
	 */
	public abstract String  saveBatchSalaryData(String enCode, List data, List salItem);

	/**
	 * @param fieldsList
	 * @param data
	 * @throws AppException
	 */
	public abstract void saveSalaryData(List fieldsList, List data, List changedItem)
			throws AppException;

	/**
	 * @param data
	 */
	public abstract void addSalaryData(List fieldsList, List data, List changedItem)
			throws AppException;

	/**
	 * @param fields
	 * @param formulaDataList
	 * @throws AppException
	 */
	public abstract void savaFormulaData(List fields,
			List formulaDataList, String fieldCode, String enCode, String year, String month, int type) throws AppException;

	/**
	 * The argument order is month, year, enCode, the reverse of savaFormulaData's enCode, year,
	 * month. All three are Strings, so a swap compiles silently.
	 */
	public abstract void deleteFormula(String month, String year, String enCode) throws AppException;

	/**
	 * @param month
	 * @param year
	 * @param item
	 */
	public abstract void savaValidFormulaData(String month, String year,
			List item, String enCode);

	/**
	 * @param usedSalItem
	 * @param selectedFormulas
	 * @throws AppException
	 */
	public abstract void deleteFormulaList(List usedSalItem,
			List selectedFormulas, String enCode) throws AppException;

	/**
	 * Takes a single String. getFixedInfoByencodeAndtype takes two Lists for several enterprise
	 * codes and types at once.
	 */
	public abstract List getFixedInfo(String designation);

	/**
	 * @param enCode
	 * @return
	 */
	public abstract List getFixedInfoByencodeAndtype(List enCode, List Sal);

	/**
	 * @param string
	 * @param string2
	 * @return
	 */
	public abstract List getCollectedSalItem(String string, String string2);

	/**
	 * List form of getCollectedSalItem. The second String parameter has the same type, so keep its
	 * meaning matched to the single form.
	 */
	public abstract List getBatchCollectedSalItem(List list, String string);

	/**
	 * @return
	 * @throws Exception 
	 */
	public abstract List getOnlineBudgetInfo(String enCode) throws Exception;

	/**
	 * @return
	 * @throws Exception 
	 */
	public abstract List getOffBudgetInfo(String enCode) throws Exception;

	/**
	 * @param information
	 */
	public abstract void saveSalItemToBudget(XMLData information)
			throws AppException;

	/**
	 * Takes a List where saveSalItemToBudget takes one XMLData record. Both declare AppException.
	 */
	public abstract void saveSalItemToBudgetForSZ(List information)
			throws AppException;

	/**
	 * @param string
	 * @param string2
	 * @return
	 */
	public abstract List getSelectedBudget(String string, String string2, String benCode);

	/**
	 * @param enCode
	 * @param year
	 * @param budId
	 * @throws AppException 
	 */
	public abstract void batchReplaceBudget(String enCode, String year,
			String budId, String oldSalItem, String newSalItem, List insMonth)
			throws AppException;

	/**
	 * @param budgetData
	 * @param encode
	 */
	public abstract XMLData getBudgetPayeeInfo(XMLData budgetData,
			String encode);

	/**
	 * @return
	 */
	public abstract Map getDefaultValueMap();

	/**
	 * @param key
	 * @return
	 */
	public abstract XMLData getSalItemBuegetByKey(Map key);

	/**
	 * @param data
	 */
	public abstract void deleteSalItemToBudget(XMLData data);

	/**
	 * @param salItem
	 * @param enCode
	 * @return
	 */
	public abstract List getData(String salItem, String enCode);

	/**
	 * @return
	 */
	public abstract List getSalType();

	/**
	 * @return
	 */
	public abstract List getEnterpriseInfo();


	/**
	 * @param itemCode
	 * @param enCode
	 * @return
	 */
	public abstract boolean isUsed(String itemCode, String enCode);



	/**
	 * Returns a String and declares no checked exception. saveSalItemToBudget and saveToBudgetRule
	 * declare AppException instead.
	 */
	public abstract String batchSaveSalItemToBudget(List dataList, Map fieldMap,
			Map map, List strings);

	/**
	 * @param information
	 * @param para
	 * @param oid
	 * @return
	 */
	public abstract List getSalItemBudget(List information, String para,
			String oid);

	/**
	 * @param string
	 * @return
	 */
	public abstract List getBudgetListByEnCode(String string);

	/**
	 * @param enCode
	 * @param data
	 * @param isHidden
	 * @return
	 */
	public abstract List getPersonListByInfo(String enCode, String data,
			String isHidden);

	/**
	 * @param year
	 * @param month
	 * @param personId
	 * @return
	 */
	public abstract boolean deleteConnByPerID(String year, String month,
			String personId);

	/**
	 * @param mainBudgetID
	 * @return
	 */
	public abstract boolean isSendToPay(String mainBudgetID);

	/**
	 * @param enCode
	 * @return
	 */
	public abstract String getBatchTimesByEnCode(String enCode);

	/**
	 * @param enCode
	 * @return
	 */
	public abstract List getPlanListByEnCode(String enCode);

	/**
	 * @param value
	 * @return
	 */
	public abstract boolean isSalaryAuditedByTimes(String value);

	/**
	 * @param enCode
	 * @return
	 */
	public abstract String getTimesToBudget(String enCode);

	/**
	 * @param information
	 */
	public abstract void cancelToBudget(List information);

	/**
	 * @param information
	 * @param data2
	 * @return
	 */
	public abstract boolean salaryMoreThanBudget(List information, XMLData data2);

	/**
	 * @param string
	 * @return
	 */
	public abstract Map getAccountInfo(String string);
	
	/**
	 * @param string
	 * @param string2
	 * @param string3
	 * @return
	 */
	public abstract List getUnConnectBudget(String string, String string2,
			String string3);

	/**
	 * @param object
	 * @return
	 */
	public abstract Object processNullStrSalItem(Object object);

	/**
	 * @param salItemField
	 * @param bankEditData
	 * @return
	 * @throws AppException 
	 */
	public abstract String saveToBudgetRule(List salItemField,
			XMLData bankEditData, XMLData data, List strings)
			throws AppException;

	/**
	 * @param filedList
	 * @param perFiedlList
	 * @param enCode
	 * @return
	 * @throws AppException 
	 */
	public abstract List getQuerySortNum(List filedList, List perFiedlList,
			String enCode, int type) throws AppException;
	
}
