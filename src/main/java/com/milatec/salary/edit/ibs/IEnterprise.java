/*
 * Declares an enterprise-data contract: item lookup by code, paged listing by condition and order,
 * agencies, receiving, auditing, raw SQL, sending to audit, bills.
 */
package com.milatec.salary.edit.ibs;

import java.util.List;

public interface IEnterprise {
	public List getEnterpriseItem(String enCode);
	
	public List getEnterpriseInfo(int pageIndex, int pageRows, String condiction,String order) ; 
	
	
	public List getAgencyInfo(); 
	
	public boolean receiveData();
	
	public boolean auditEditor();
	
	public void exeSql(String sql);
	
	public boolean sendtoAudit(List enterprises);
	
	public void generateBill();
	
	public String getBill_ID(String enCode);
}
