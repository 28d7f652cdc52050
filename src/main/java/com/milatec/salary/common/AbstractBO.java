/*
 * Base for business objects: it holds a SalaryDAO, which subclasses reach as the protected field
 * dao, and an AppRelationCore, reachable only through accessors. Both start null until set.
 */
package com.milatec.salary.common;

import com.milatec.salary.dao.SalaryDAO;

public abstract class AbstractBO {

	protected SalaryDAO dao = null;
	
	private AppRelationCore appRelationCore = null;
	
	public AbstractBO() {
		
	}

	public SalaryDAO getDao() {
		return dao;
	}

	public void setDao(SalaryDAO dao) {
		this.dao = dao;
	}

	public AppRelationCore getAppRelationCore() {
		return appRelationCore;
	}

	public void setAppRelationCore(AppRelationCore appRelationCore) {
		this.appRelationCore = appRelationCore;
	}

}
