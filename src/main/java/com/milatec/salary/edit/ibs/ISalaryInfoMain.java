/*
 * Declares the person-level contract, parallel to the enterprise one: item lookup, paged listing,
 * agencies, receiving, auditing, raw SQL, audit submission and bill generation.
 */
package com.milatec.salary.edit.ibs;

import java.util.List;

public interface ISalaryInfoMain {
	public List getPersonItem(String enCode);
		
	  public List getPersonInfo(int pageIndex, int pageRows, String condiction,String order) ; 
	  
	  public List getAgencyInfo(); 
		
		public boolean receiveData();
		
		public boolean auditEditor();
		
		public void exeSql(String sql);
		
		public boolean sendtoAudit(List persons) ;
		
		public void generateBill();
			
}
