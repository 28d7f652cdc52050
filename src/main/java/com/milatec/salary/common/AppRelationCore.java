/*
 * Groups the service interfaces used across the salary application into one object that callers
 * fill through setters and read through getters. These cover pay, audit, agent bank printing, base
 * data and system management. AbstractBO holds one instance, so a business object that receives it
 * can reach the other services. Each getter and setter pair touches exactly one field and does no
 * checking, caching or lookup, so replacing a service is a single setter call.
 */
package com.milatec.salary.common;

import com.milatec.salary.agentbank.ibs.IPrintSalary;
import com.milatec.salary.audit.ibs.IAuditManage;
import com.milatec.salary.basedata.ibs.IBaseData;
import com.milatec.salary.business.ibs.IEnterpriseManage;
import com.milatec.salary.business.ibs.IPayManage;
import com.milatec.salary.business.ibs.IPayManageForSZ;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.business.ibs.IStandardSalary;
import com.milatec.salary.business.ibs.ISynchronization;
import com.milatec.salary.sysmanage.ibs.IEnItemManage;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.sysmanage.ibs.IFormatSetManage;
import com.milatec.salary.sysmanage.ibs.IPerItemManage;
import com.milatec.salary.sysmanage.ibs.ISalItemManage;
import com.milatec.salary.sysmanage.ibs.ISystemManage;

/**
 * Holder for service references. Every field starts null and stays null until its setter is
 * called, so a getter can return null. The fields are package-private, so classes in
 * com.milatec.salary.common can read them without the getters.
 */
public class AppRelationCore {
	/**
	 * Two pay services are held side by side, this one and payManageForSZService, each with its
	 * own accessor pair.
	 */
	IPayManage payManageService = null;
	IPayManageForSZ payManageForSZService = null;
	IPrintSalary printSalaryService = null;
	IAuditManage auditManageService = null;
	IEnterpriseManage enterpriseManageService =null;
	IPersonManage personManageService = null;
	ISalaryManage salaryManageService = null;
	IEnItemManage enItemManageService = null;
	IPerItemManage perItemManageService = null;
	ISalItemManage salItemManageService = null;
	IFormatSetManage formatSetManageService =null;
	IBaseData baseDataService = null;
	IStandardSalary standardSalaryService = null;
	/**
	 * The field is named synchronizerService while its type is ISynchronization; the accessors use
	 * the same synchronizer spelling.
	 */
	ISynchronization synchronizerService = null;
	IExportAndImport exportAndImportService = null;
	/**
	 * Held as sysManageService and exposed through getSysManageService and setSysManageService.
	 */
	ISystemManage sysManageService = null;

	public AppRelationCore(){
		
	}
	public IAuditManage getAuditManageService() {
		return auditManageService;
	}
	public ISystemManage getSysManageService() {
		return sysManageService;
	}
	/**
	 * Setting a service again overwrites the previous reference; the holder keeps no history and
	 * notifies no one.
	 */
	public void setSysManageService(ISystemManage sysManageService) {
		this.sysManageService = sysManageService;
	}

	public void setAuditManageService(IAuditManage auditManageService) {
		this.auditManageService = auditManageService;
	}
	public IBaseData getBaseDataService() {
		return baseDataService;
	}
	public void setBaseDataService(IBaseData baseDataService) {
		this.baseDataService = baseDataService;
	}
	public IEnItemManage getEnItemManageService() {
		return enItemManageService;
	}
	public void setEnItemManageService(IEnItemManage enItemManageService) {
		this.enItemManageService = enItemManageService;
	}
	public IEnterpriseManage getEnterpriseManageService() {
		return enterpriseManageService;
	}
	public void setEnterpriseManageService(
			IEnterpriseManage enterpriseManageService) {
		this.enterpriseManageService = enterpriseManageService;
	}
	public IExportAndImport getExportAndImportService() {
		return exportAndImportService;
	}
	public void setExportAndImportService(IExportAndImport exportAndImportService) {
		this.exportAndImportService = exportAndImportService;
	}
	public IFormatSetManage getFormatSetManageService() {
		return formatSetManageService;
	}
	public void setFormatSetManageService(
			IFormatSetManage formatSetManageService) {
		this.formatSetManageService = formatSetManageService;
	}
	/**
	 * Returns whatever was last passed to setPayManageService, the general pay service rather than
	 * the SZ variant below.
	 */
	public IPayManage getPayManageService() {
		return payManageService;
	}
	public void setPayManageService(IPayManage payManageService) {
		this.payManageService = payManageService;
	}
	public IPerItemManage getPerItemManageService() {
		return perItemManageService;
	}
	public void setPerItemManageService(IPerItemManage perItemManageService) {
		this.perItemManageService = perItemManageService;
	}
	public IPersonManage getPersonManageService() {
		return personManageService;
	}
	public void setPersonManageService(IPersonManage personManageService) {
		this.personManageService = personManageService;
	}
	/**
	 * The print service is the only field whose type comes from the agentbank package.
	 */
	public IPrintSalary getPrintSalaryService() {
		return printSalaryService;
	}
	public void setPrintSalaryService(IPrintSalary printSalaryService) {
		this.printSalaryService = printSalaryService;
	}
	/**
	 * DescMain and DescMainNew get their ISalaryManage from ServiceFactory, not from this holder.
	 */
	public ISalaryManage getSalaryManageService() {
		return salaryManageService;
	}
	public void setSalaryManageService(ISalaryManage salaryManageService) {
		this.salaryManageService = salaryManageService;
	}
	public ISalItemManage getSalItemManageService() {
		return salItemManageService;
	}
	public void setSalItemManageService(ISalItemManage salItemManageService) {
		this.salItemManageService = salItemManageService;
	}
	public IStandardSalary getStandardSalaryService() {
		return standardSalaryService;
	}
	public void setStandardSalaryService(IStandardSalary standardSalaryService) {
		this.standardSalaryService = standardSalaryService;
	}
	public ISynchronization getSynchronizerService() {
		return synchronizerService;
	}
	public void setSynchronizerService(ISynchronization synchronizerService) {
		this.synchronizerService = synchronizerService;
	}
	public IPayManageForSZ getPayManageForSZService() {
		return payManageForSZService;
	}
	public void setPayManageForSZService(IPayManageForSZ payManageForSZService) {
		this.payManageForSZService = payManageForSZService;
	}

}
