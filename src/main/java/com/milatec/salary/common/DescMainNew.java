/*
 * Shows a small dialog for adding a sal_userpara record from a name field and a code field.
 * initialize builds it from an XML layout but does not make it visible, so the caller shows it, as
 * DescMain does. On OK, the two values go to insertNewDescRecord, and the table passed in by the
 * caller is refilled with every row of sal_userpara.
 */
package com.milatec.salary.common;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.ServiceFactory;

import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JFrame;

public class DescMainNew extends FDialog {
	private static final long serialVersionUID = -7555646929112325893L;

	private String title = "";

	private ISalaryManage salaryManage = null;

	private FTextField txt_chrName = null;


	private FTextField txt_chrCode = null;

	/**
	 * Table owned by the opening dialog; this dialog only replaces its data.
	 */
	private FTable parFtable=null;
	
	private FButton btn_ok = null; 

	private FButton btn_cancel = null; 

	
	public DescMainNew(JFrame owner,FTable parFtable) {
		super(owner);
		this.parFtable=parFtable;
		initialize();
	}

	public void initialize() {
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/common_xml/DescMainNew.xml");
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			this.getContentPane().add(panel);
			salaryManage = ServiceFactory.getSalaryManageService();
			this.txt_chrName=(FTextField) panel.getSubControl("txt_chrName");
			this.txt_chrCode=(FTextField) panel.getSubControl("txt_chrCode");
			btn_ok = (FButton) panel.getSubControl("btn_ok");
			btn_cancel = (FButton) panel.getSubControl("btn_cancel");
			RefMouseAdapter rma = new RefMouseAdapter(this);
			btn_ok.addMouseListener(rma);
			btn_cancel.addMouseListener(rma);
			
		} catch (Exception e) {
			// Failures are only logged; the dialog is still positioned and sized below.
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setLocation(100, 100);
		this.setTitle(title);
		this.setSize(300, 200);
	}

	public void mouseClicked(MouseEvent e) {
		String id = "";

		// Clicks with other buttons keep id empty, so neither branch runs.
		if (e.getButton() == MouseEvent.BUTTON1) {

			try {
				Method m = e.getSource().getClass().getMethod(
						"getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		
		if(id.equalsIgnoreCase("btn_cancel")){
			this.dispose();
		}else if(id.equalsIgnoreCase("btn_ok")){
			// The name is passed first and the code second, both read as strings from the text
			// fields.
			salaryManage.insertNewDescRecord(this.txt_chrName.getValue().toString(),
					this.txt_chrCode.getValue().toString());
			this.refreshDescTable();
		}
	}

	public void setTitle(String title) {
		this.title = title;
		super.setTitle(title);
	}

	@SuppressWarnings("unchecked")
	public void refreshDescTable() {
		List l = null;
		l = salaryManage.getData("*", "sal_userpara", "");
		this.parFtable.setData(l);
	}
}
