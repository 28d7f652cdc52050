/*
 * Shows a dialog for browsing and editing rows of the sal_userpara table through ISalaryManage.
 * initialize builds the panel from an XML layout, wires the buttons and table, loads every row and
 * makes the dialog visible, so constructing it also displays it. Clicking a row loads its chr_desc
 * into the text area. mouseClicked dispatches the save, delete, add and cancel buttons by the id
 * of the clicked control. The table is reloaded after each save and delete, and the add dialog
 * receives the same table so it can reload it too.
 */
package com.milatec.salary.common;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.ServiceFactory;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

public class DescMain extends FDialog {
	private static final long serialVersionUID = -7555646929112325893L;

	private String title = "";

	FTable tab_desc = null;

	ISalaryManage salaryManage = null;

	private FButton btn_add = null;

	private FButton btn_delete = null;

	private FButton btn_save = null;

	private FButton btn_cancel = null;

	FTextArea tarea_term = null;

	public DescMain(JFrame owner) {
		super(owner);
		initialize();
	}

	public void initialize() {
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/common_xml/DescMain.xml");
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			this.getContentPane().add(panel);
			salaryManage = ServiceFactory.getSalaryManageService();
			this.tab_desc = (FTable) panel.getSubControl("table_desc");
			btn_add = (FButton) panel.getSubControl("btn_add");
			btn_delete = (FButton) panel.getSubControl("btn_delete");
			btn_save = (FButton) panel.getSubControl("btn_save");
			btn_cancel = (FButton) panel.getSubControl("btn_cancel");
			tarea_term = (FTextArea) panel.getSubControl("tarea_term");

			RefMouseAdapter rma = new RefMouseAdapter(this);
			btn_add.addMouseListener(rma);
			btn_save.addMouseListener(rma);
			btn_delete.addMouseListener(rma);
			btn_cancel.addMouseListener(rma);
			tab_desc.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e) {
					// A single click reads the selected row's chr_id and fetches its chr_desc;
					// single quotes are doubled, so O'B becomes O''B inside the SQL literal.
					if(e.getClickCount()==1){
						String descID="";
						List l=null;
						if(tab_desc.getCurrentRow()==null) return;
						descID=tab_desc.getCurrentRow().get("chr_id").toString();
						l=salaryManage.getData("chr_desc","sal_userpara","and chr_id='"+descID.replace("'", "''")+"'");
						// No row, an empty result or a null description clears the text area.
						if( l!=null && !l.isEmpty() && ((Map)l.get(0)).get("chr_desc")!=null){
							tarea_term.setValue(((Map)l.get(0)).get("chr_desc").toString());
						}else{
							tarea_term.setValue("");
						}
					}
					
				}
			});
			this.refreshDescTable();
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setLocation(100, 100);
		this.setTitle(title);
		this.setSize(600, 500);
		this.show();
	}

	public void mouseClicked(MouseEvent e) {
		String id = "";

		// Only a left-button click sets an id; other buttons leave it empty, so no branch below
		// matches.
		if (e.getButton() == MouseEvent.BUTTON1) {

			try {
				// The id comes from a public getId method on the source, found by reflection; a
				// source without one is logged and ignored.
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
		}else if(id.equalsIgnoreCase("btn_save")){
			// Save needs a selected row; it writes the text area's value to that chr_id and
			// reloads the table.
			if(tab_desc.getCurrentRow()==null) return;
			String descID=tab_desc.getCurrentRow().get("chr_id").toString();
			salaryManage.updateDescRecord(descID,tarea_term.getValue().toString());
			this.refreshDescTable();
		}else if(id.equalsIgnoreCase("btn_delete")){
			String descID="";
			if(tab_desc.getCurrentRow()!=null){
				descID=tab_desc.getCurrentRow().get("chr_id").toString();
			}
			salaryManage.deleteDescRecord(descID);
			this.refreshDescTable();
		}else if(id.equalsIgnoreCase("btn_add")){
			// The new dialog shares tab_desc so it can reload this table after inserting.
			DescMainNew dscnew=new DescMainNew(Global.mainFrame,this.tab_desc);
			dscnew.setTitle("新增");
			dscnew.setVisible(true);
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
		this.tab_desc.setData(l);
	}
}
