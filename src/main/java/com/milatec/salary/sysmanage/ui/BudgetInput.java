/*
 * An input panel bound to definition id 121003006 that stores edited records through the salary
 * item service's saveSalItemToBudget. The list save calls the single-record save for each element
 * in order, and refresh ignores its argument.
 */
package com.milatec.salary.sysmanage.ui;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.salary.sysmanage.ibs.ISalItemManage;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.InputPanel;

import java.awt.Frame;
import java.util.List;

public class BudgetInput extends InputPanel {
	private static final long serialVersionUID = 1L;

	public BudgetInput(Frame owner) {
		super(owner, "121003006");
	}
	
	public BudgetInput(Frame owner, boolean isPrevNext){
		super(owner, "121003006", "INPUT", false, isPrevNext);
	}

	public void refresh(List list) {

	}

	public void save(XMLData data) throws AppException {
		ISalItemManage manage = ServiceFactory.getSalItemManageService();
		manage.saveSalItemToBudget(data);
	}

	public void save(List list) throws AppException {
		// Records are sent one at a time; an AppException stops the loop, and the records before
		// it have already been passed to the service.
		for(int i = 0;i<list.size();i++){
			XMLData data=(XMLData) list.get(i);
			save(data);
		}
	}

}
