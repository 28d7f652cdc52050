/*
 * Shows a modal payment-detail table built from an XML layout, with setData and getData passing
 * straight through to that table.
 */
package com.milatec.salary.edit.ui.second;

import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.Frame;
import java.util.List;

import javax.swing.JDialog;

public class PayDetail extends JDialog {
	private FTable table = null;
	public PayDetail() {
	}
	/**
	 * Only this constructor runs initialize, which is what sets table for setData and getData.
	 */
	public PayDetail(Frame owner) {
		super(owner);
		try {
			initialize();
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void setData(List data) {
		table.setData(data);
	}
	
	public List getData() {
		return table.getData();
	}

	public void initialize() throws Exception{

		try{
			UIControlFactory fctr_dialog = new UIControlFactory("com/milatec/salary/edit/xml/second/PayDetail.xml");
			FPanel panel_main = (FPanel)fctr_dialog.createControlById("panel_main");
			this.getContentPane().add(panel_main);
			// The table must be found under the id table_pay in the layout panel.
			table = (FTable)panel_main.getSubControl("table_pay");
	
			
			this.setModal(true);
			this.setTitle("支付明细");
			this.setResizable(false);
			this.setLocation(240,200);
		    this.setSize(550,360);
			
		}catch (Exception e){
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}

}
