/*
 * Declares four queries and actions, taking a table name with a year, ID lists with a condition,
 * or an iStart–iEnd range.
 */
package com.milatec.salary.business.ibs;

import java.util.List;

public interface IAgentBankManage {

	
	List getTableItem(final String tableName, final String year);
	
	boolean auditMonth(final List ids, final String condition);
	
	List getAgentBankBillInfo(final String condition);
	
	List getAgentSalaryInfo(final int iStart, int iEnd, final String condition);
	
}
