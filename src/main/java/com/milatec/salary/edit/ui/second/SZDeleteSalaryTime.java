/*
 * Dialog that deletes one pay batch of a unit. Callers set refmodelValue before initialize, which
 * loads it into the delete combo. Through the setters they also pass the unit code, their batch
 * combo and their detail pager. On save, batch "1" is refused and any other batch needs a yes on a
 * confirmation box. After the delete, the caller's combo and pager are refreshed and the dialog
 * closes.
 */
package com.milatec.salary.edit.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JDialog;

/**
 * 批次删除
 */
public class SZDeleteSalaryTime extends JDialog {

	private static final long serialVersionUID = 1L;

	private FComboBox combo_delete = null;
	private FComboBox combo_times = null;

	private FPageRoller page_detail = null;

	private ISalaryManage salaryManage = null;

	private String refmodelValue = null;

	private String enCode = null;

	public SZDeleteSalaryTime() {
		super(Global.mainFrame);
	}

	public void initialize() throws Exception {
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/edit/xml/second/SZDeleteSalaryTime.xml");

			FPanel panel = (FPanel) factory.createControlById("panel_main");
			this.getContentPane().add(panel);

			combo_delete = (FComboBox) panel.getSubControl("combo_delete");

			List list = UITools.getControlByType(this, "button");

			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(rma);
			}

			salaryManage = ServiceFactory.getSalaryManageService();
			combo_delete.setRefModel(refmodelValue);
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setSize(380, 220);
		this.setLocation(300, 200);
		this.setTitle("批次删除");
	}

	public void mouseClicked(MouseEvent e) {
		String id = SalaryUtil.getButtonId(e);
		if (id.equalsIgnoreCase("btn_save")) {
			try {
				String times = combo_delete.getValue().toString();
				// Batch "1" is stopped before the confirmation, so it never reaches
				// deleteSalaryTimes.
				if(times.equals("1")){
					MessageBox.msgBox(Global.mainFrame, "财政导入信息不允许删除！",
							2);
					return;
				}
				MessageBox msg = new MessageBox("是否确定删除该批次",
						2, 3);
				msg.setVisible(true);
				// result is read once setVisible returns. A value of 1 means confirmed; anything
				// else leaves the batch untouched and the dialog open.
				if(msg.result == 1){
					salaryManage.deleteSalaryTimes(enCode,times);
					MessageBox.msgBox(Global.mainFrame, "删除成功！",
							2);
					// combo_times and page_detail come from the caller through setComboTimes and
					// setPage_detail, so they must be set before a confirmed delete. They are
					// refreshed only after deleteSalaryTimes returns.
					combo_times.setRefModel(salaryManage
							.getTimesByEnCode(enCode));
					page_detail.onFirst();
					this.dispose();
				}else
					return;
			} catch (Exception e1) {
				// A failing delete or refresh shows the exception message and keeps the dialog
				// open.
				e1.printStackTrace();
				MessageBox.msgBox(Global.mainFrame, e1.getMessage(),
						2);
			}
		} else if (id.equalsIgnoreCase("btn_exit")) {
			this.dispose();
		}
	}

	public void setRefmodelValue(String refmodelValue) {
		this.refmodelValue = refmodelValue;
	}

	public String getRefmodelValue() {
		return refmodelValue;
	}

	public void setEnCode(String enCode) {
		this.enCode = enCode;
	}

	public String getEnCode() {
		return enCode;
	}

	public void setComboTimes(FComboBox combo_times) {
		this.combo_times = combo_times;
	}

	public FComboBox getComboTimes() {
		return combo_times;
	}

	public FPageRoller getPage_detail() {
		return page_detail;
	}

	public void setPage_detail(FPageRoller page_detail) {
		this.page_detail = page_detail;
	}
}
