/*
 * Service contract for the salary print screen: two paged queries return salary rows and a third
 * counts the matching rows, all filtered by two selected tree entries, bank code, month, year and
 * a condition string.
 */
package com.milatec.salary.agentbank.ibs;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.salary.business.ibs.IBusinessManage;

import java.util.List;

public abstract interface IPrintSalary
  extends IBusinessManage
{
  public abstract List getPrintSalaryData(int pageIndex, int pageRows, XMLData en_select, XMLData saltype_select, String bank_code, String month, String year, String conditon)
    throws AppException;
  
  public abstract List getOffPrintSalaryData(int pageIndex, int pageRows, XMLData en_select, XMLData saltype_select, String bank_code, String month, String year,String conditon);
  
  public abstract int getPrintSalaryTotalCount(XMLData en_select, XMLData saltype_select, String bank_code, String month, String year, String conditon)
    throws AppException;
}
