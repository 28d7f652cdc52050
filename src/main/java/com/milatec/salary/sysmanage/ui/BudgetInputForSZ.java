/*
 * Input panel that saves the rows passed to save as salary-item-to-budget links through the salary
 * item service, and first removes the existing links when it was built with the "reconnect" flag.
 */
package com.milatec.salary.sysmanage.ui;

import com.milatec.pf.util.exception.AppException;
import com.milatec.salary.sysmanage.ibs.ISalItemManage;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.InputPanelForSZ;

import java.awt.Frame;
import java.util.List;

public class BudgetInputForSZ extends InputPanelForSZ {
	private static final long serialVersionUID = 1L;

	/**
	 * Null unless the two-argument constructor sets it; any value other than "reconnect" behaves
	 * the same as null.
	 */
	private String flag = null;

	public BudgetInputForSZ(Frame frame) {
		super(frame, "121003010");
	}

	public BudgetInputForSZ(Frame frame, String flag) {
		super(frame, "121003010");
		this.flag = flag;
	}

	public void save(List tableDatas) throws AppException {
		ISalItemManage salitemManage = ServiceFactory.getSalItemManageService();
		try {
			// "reconnect" drops the existing budget links before saving again
			if ("reconnect".equals(flag)) {
				salitemManage.cancelToBudget(tableDatas);
				salitemManage.saveSalItemToBudgetForSZ(tableDatas);
			} else
				salitemManage.saveSalItemToBudgetForSZ(tableDatas);
		} catch (Exception e) {
			// A failure from either service call is printed and then rethrown as an AppException
			// with the link-failure message, so callers only ever see that one exception type.
			e.printStackTrace();
			throw new AppException("", "指标关联失败！");
		}

	}

	public void refresh(List checkedItemList) {
	}
}
