/*
 * Builds a fixed-size modal dialog with one text field and OK and Cancel buttons. Both buttons'
 * mouse clicks go to one RefMouseAdapter bound to this dialog.
 */
package com.milatec.salary.edit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RefMouseAdapter;

import java.awt.BorderLayout;

import javax.swing.JDialog;

public class AuditParaSet extends JDialog {
	private FTextField textField = null;
	private FButton btn_ok=null;
	private FButton btn_cancel=null;
	
	/**
	 * Layout, modality, position and size are set only here, so call this before showing the
	 * dialog.
	 */
	public void initize(){
		this.setLayout(new BorderLayout());
		
		try {
			textField = new FTextField("text1");
			btn_ok = new FButton("buttonok","确定");
			btn_cancel = new FButton("buttoncancel","取消");
			
			RefMouseAdapter rma=new RefMouseAdapter(this);
			btn_ok.addMouseListener(rma);
			btn_cancel.addMouseListener(rma);
			setModal(true);
			this.setResizable(false);
			setLocation(280,200);
			setSize(400,360);
			
		} catch (Exception ex) {
				ex.printStackTrace();
		}
	}
	

}
