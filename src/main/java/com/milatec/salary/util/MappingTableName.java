/*
 * Translates a database table name into a dotted mapping-file name by comparing it, with case
 * ignored, against a fixed set of table names and returning the paired string. Most SAL_ names map
 * under the mappingfiles.salary prefix, while ELE_ and SYS_ names, and also SAL_ELE_ENTERPRISE,
 * map under mappingfiles.sysdb. Nothing is stored between calls: each call runs the whole
 * comparison chain and returns the match or null.
 */
package com.milatec.salary.util;

/**
 * Holds only a static lookup, so callers need no instance to use getMappingName.
 */
public class MappingTableName {
	/**
	 * Matches tableName as a whole string with case ignored, so "sal_pay" and "SAL_PAY" both give
	 * "mappingfiles.salary.SalPay" while "SAL_PAY_X" gives null. A null tableName throws
	 * NullPointerException at the first comparison, because equalsIgnoreCase is called on it.
	 */
	public static String getMappingName(String tableName){
		// Stays null unless a branch below assigns it, so an unlisted table name comes back as
		// null and callers must check for that.
		String result = null;
		// The checks are separate ifs with no else, so every comparison runs even after a match.
		// No two listed names are equal, so at most one branch assigns and the order of branches
		// does not change the result. A new entry must use a name not already listed, or the later
		// branch would overwrite the earlier result.
		if (tableName.equalsIgnoreCase("SAL_DEPARTMENT"))
			result = "mappingfiles.salary.SalDepartment";
		if (tableName.equalsIgnoreCase("SAL_ENITEM_MANAGER"))
			result = "mappingfiles.salary.SalEnitemManager";
		if (tableName.equalsIgnoreCase("SAL_ENITEM_SELECT"))
			result = "mappingfiles.salary.SalEnitemSelect";
		if (tableName.equalsIgnoreCase("SAL_ENTERPRISE"))
			result = "mappingfiles.salary.SalEnterprise";
		if (tableName.equalsIgnoreCase("SAL_ENTERPRISE_BILL"))
			result = "mappingfiles.salary.SalEnterpriseBill";
		if (tableName.equalsIgnoreCase("SAL_ENTERPRISE_BILL_HISTORY"))
			result = "mappingfiles.salary.SalEnterpriseBillHistory";
		if (tableName.equalsIgnoreCase("SAL_ENTERPRISE_HISTORY"))
			result = "mappingfiles.salary.SalEnterpriseHistory";
		if (tableName.equalsIgnoreCase("SAL_FORMAT_INFO"))
			result = "mappingfiles.salary.SalFormatInfo";
		if (tableName.equalsIgnoreCase("SAL_FORMULA"))
			result = "mappingfiles.salary.SalFormula";
		if (tableName.equalsIgnoreCase("SAL_PAY"))
			result = "mappingfiles.salary.SalPay";
		if (tableName.equalsIgnoreCase("SAL_MONTH_BILL"))
			result = "mappingfiles.salary.SalMonthBill";
		if (tableName.equalsIgnoreCase("SAL_PAY_CONTRAST"))
			result = "mappingfiles.salary.SalPayContrast";
		if (tableName.equalsIgnoreCase("SAL_PERITEM_MANAGER"))
			result = "mappingfiles.salary.SalPeritemManager";
		if (tableName.equalsIgnoreCase("SAL_PERITEM_SELECT"))
			result = "mappingfiles.salary.SalPeritemSelect";
		// Because the whole string is compared, this branch does not fire for SAL_PERSON_BILL or
		// SAL_PERSON_HISTORY, which have their own branches.
		if (tableName.equalsIgnoreCase("SAL_PERSON"))
			result = "mappingfiles.salary.SalPerson";
		if (tableName.equalsIgnoreCase("SAL_PERSON_BILL"))
			result = "mappingfiles.salary.SalPersonBill";
		if (tableName.equalsIgnoreCase("SAL_PERSON_BILL_HISTORY"))
			result = "mappingfiles.salary.SalPersonBillHistory";
		if (tableName.equalsIgnoreCase("SAL_PERSON_CHECK_RESULT"))
			result = "mappingfiles.salary.SalPersonCheckResult";
		if (tableName.equalsIgnoreCase("SAL_PERSON_HISTORY"))
			result = "mappingfiles.salary.SalPersonHistory";
		if (tableName.equalsIgnoreCase("SAL_POSSALGR"))
			result = "mappingfiles.salary.SalPossalgr";
		if (tableName.equalsIgnoreCase("SAL_PTPOSSALGR"))
			result = "mappingfiles.salary.SalPtpossalgr";
		if (tableName.equalsIgnoreCase("SAL_SALARY"))
			result = "mappingfiles.salary.SalSalary";
		if (tableName.equalsIgnoreCase("SAL_SALARYASSIST"))
			result = "mappingfiles.salary.SalSalaryassist";
		if (tableName.equalsIgnoreCase("SAL_SALARYBK"))
			result = "mappingfiles.salary.SalSalarybk";
		if (tableName.equalsIgnoreCase("SAL_SALARYGR"))
			result = "mappingfiles.salary.SalSalarygr";
		if (tableName.equalsIgnoreCase("SAL_SALARY_BILL"))
			result = "mappingfiles.salary.SalSalaryBill";
		if (tableName.equalsIgnoreCase("SAL_SALARY_BILL_HISTORY"))
			result = "mappingfiles.salary.SalSalaryBillHistory";
		if (tableName.equalsIgnoreCase("SAL_SALARY_CHECK_RESULT"))
			result = "mappingfiles.salary.SalSalaryCheckResult";
		if (tableName.equalsIgnoreCase("SAL_SALARY_HISTORY"))
			result = "mappingfiles.salary.SalSalaryHistory";
		if (tableName.equalsIgnoreCase("SAL_SALITEM_BUDGET"))
			result = "mappingfiles.salary.SalSalitemBudget";
		if (tableName.equalsIgnoreCase("SAL_SALITEM_MANAGER"))
			result = "mappingfiles.salary.SalSalitemManager";
		if (tableName.equalsIgnoreCase("SAL_SALITEM_SELECT"))
			result = "mappingfiles.salary.SalSalitemSelect";
		if (tableName.equalsIgnoreCase("SAL_SALITEM_SELECT_HISTORY"))
			result = "mappingfiles.salary.SalSalitemSelectHistory";
		if (tableName.equalsIgnoreCase("SAL_SALSTD"))
			result = "mappingfiles.salary.SalSalstd";
		if (tableName.equalsIgnoreCase("SAL_SALSTDMAPPING"))
			result = "mappingfiles.salary.SalSalstdmapping";
		if (tableName.equalsIgnoreCase("SAL_SALSTD_MANAGER"))
			result = "mappingfiles.salary.SalSalstdManager";
		if (tableName.equalsIgnoreCase("SAL_TAX_RATE"))
			result = "mappingfiles.salary.SalTaxRate";
		// From here the results use the mappingfiles.sysdb prefix for ELE_ and SYS_ tables.
		if (tableName.equalsIgnoreCase("ELE_BANK"))
			result = "mappingfiles.sysdb.EleBank";
		if (tableName.equalsIgnoreCase("ELE_BUDGET_SUBJECT"))
			result = "mappingfiles.sysdb.EleBudgetSubject";
		if (tableName.equalsIgnoreCase("ELE_BUDGET_SUBJECT_ITEM"))
			result = "mappingfiles.sysdb.EleBudgetSubjectItem";
		if (tableName.equalsIgnoreCase("ELE_ENTERPRISE"))
			result = "mappingfiles.sysdb.EleEnterprise";
		if (tableName.equalsIgnoreCase("ELE_MANAGE_BRANCH"))
			result = "mappingfiles.sysdb.EleManageBranch";
		if (tableName.equalsIgnoreCase("ELE_MONEY_KIND"))
			result = "mappingfiles.sysdb.EleMoneyKind";
		if (tableName.equalsIgnoreCase("ELE_PERTYPE"))
			result = "mappingfiles.sysdb.ElePertype";
		if (tableName.equalsIgnoreCase("ELE_REGION"))
			result = "mappingfiles.sysdb.EleRegion";
		if (tableName.equalsIgnoreCase("ELE_SALTYPE"))
			result = "mappingfiles.sysdb.EleSaltype";
		if (tableName.equalsIgnoreCase("SYS_ELEMENT"))
			result = "mappingfiles.sysdb.SysElement";
		if (tableName.equalsIgnoreCase("SYS_METADATA"))
			result = "mappingfiles.sysdb.SysMetadata";
		if (tableName.equalsIgnoreCase("SAL_BUDGET"))
			result = "mappingfiles.salary.SalBudget";
		// Although its name has the SAL_ prefix, this table maps under mappingfiles.sysdb rather
		// than mappingfiles.salary.
		if (tableName.equalsIgnoreCase("SAL_ELE_ENTERPRISE"))
			result = "mappingfiles.sysdb.SalEleEnterprise";
		if (tableName.equalsIgnoreCase("SYS_UIMANAGER"))
			result = "mappingfiles.sysdb.SysUimanager";
		if (tableName.equalsIgnoreCase("SYS_UIDETAIL"))
	        result = "mappingfiles.sysdb.SysUidetail"; 
		if (tableName.equalsIgnoreCase("SYS_USERPARA"))
			result = "mappingfiles.sysdb.SysUserpara";
		return result;
	}
}
