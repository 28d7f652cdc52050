/*
 * An enterprise basic-information input dialog built on CommonInput. It stores the item list at
 * construction and picks view "121002002" before the base form is built. It then resizes the
 * dialog and, in MODIFY mode, hides the month and enabled combos.
 */
package com.milatec.salary.util.commonui;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.dictionary.control.FTreeAssistInput;

import java.awt.Frame;
import java.util.List;

public class EnterpriseBasicInfoInput extends CommonInput {
	private static final long serialVersionUID = 1L;

	private FTreeAssistInput tree_chr_id = null;

	private FComboBox cmb_id = null;

	private FComboBox cb_id = null;

	public EnterpriseBasicInfoInput(Frame owner, Object adaptee, List itemList) {
		super(owner, adaptee);

		setItemList(itemList);
	}

	// 初始化基本信息定义界面
	public void initialize() throws Exception {
		// Set before super.initialize so the view name is in place when the base form is built.
		setViewName("121002002");
		super.initialize();

		this.setSize(500, 600);
		this.setLocation(200, 50);

		// equals is called on editFlag, so the flag has to be non-null here.
		if (editFlag.equals("MODIFY")) {
			// 修改时隐藏月份和启用标志
			cmb_id = (FComboBox) inputpanel.getSubControl("month");
			cmb_id.setVisible(false);
			cb_id = (FComboBox) inputpanel.getSubControl("enabled");
			cb_id.setVisible(false);
		}
	}
}
