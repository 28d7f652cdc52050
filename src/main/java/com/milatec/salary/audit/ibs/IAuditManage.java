/*
 * Declares the audit service contract: lists of additions and releases for a year, month and month
 * range filtered by enterprise name and code, person totals, audit and check items, budget sending
 * and checks, and a fingerprint query, all with raw types. AuditItemDataCopy obtains it from
 * ServiceFactory and calls only saveAuditItem.
 */
package com.milatec.salary.audit.ibs;

import com.milatec.pf.util.exception.AppException;
import com.milatec.salary.business.ibs.IBusinessManage;
import com.milatec.salary.util.ReturnMessage;

import java.util.List;

public interface IAuditManage extends IBusinessManage {

	/**
	 * Each list query takes the year and month, a beginMonth to endMonth range, and en_name and
	 * en_code filters; the variants ending in 1 share the same parameters.
	 */
	public List getAddList(int year, int month, int beginMonth, int endMonth,
			String en_name, String en_code);

	public List getreeleaseList(int year, int month, int beginMonth,
			int endMonth, String en_name, String en_code);
	public List getAddList1(int year, int month, int beginMonth,
			int endMonth, String en_name, String en_code);
	public List getreeleaseList1(int year, int month, int beginMonth,
			int endMonth, String en_name, String en_code);
	public int getLastPersonTotal(int month, int year, String en_name,
			String en_code);

	public int getThisPersonTotal(int month, int year, String en_name,
			String en_code);

	public List getAuditItem(String type, String euid);

	/**
	 * AuditItemDataCopy passes type "1", "2" or "3" and, as euid, the code picked in its combo box
	 * or tree; any exception thrown is shown there as a save failure.
	 */
	public void saveAuditItem(String type, String euid, List data)
			throws AppException;

	public List getEnterpriseCheckItem();

	public List getPersonCheckItem();

	public List getSalaryCheckItem();

	public List getPerNature();

	public List getBzlx();

	public List getGzlb();

	public int getBudgetSendCount(String year);

	public List getBudgetSendData(String year);

	public List sendData(List records, String messageID);

	public List getDwdkItem() throws AppException;

	public void audit(List selectedWages, String year) throws Exception;

	public String[] sendDataForNB(List records, String messageID)
			throws AppException;

	public double getEnBudgetBalance(String enCode);

	public double getEnYearAvgSalary(String currentYear, String enCode);

	public double getEnYearBiggestSalary(String enCode);

	public ReturnMessage warningBudget(String enCode);

	public List getFingerprintInfo(String sql);

}
