/*
 * Dialog for generating a new pay batch for a unit. Callers set refmodelValue before initialize,
 * which loads it into the selection combo. Through the setters they also pass the unit code and
 * their own batch combo. On save the remark must be non-empty; the dialog then reloads the
 * caller's combo from the unit's batch list and closes. Exit just closes.
 */
package com.milatec.salary.edit.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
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

public class SZBatchNewSalary extends JDialog {

	private static final long serialVersionUID = 1L;

	private FComboBox combo_select = null;
	private FComboBox combo_times = null;

	private FTextField text_timesremark = null;

	private ISalaryManage salaryManage = null;
	private String times = null;

	private String refmodelValue = null;

	private String enCode = null;

	public SZBatchNewSalary() {
		super(Global.mainFrame);
	}

	/**
	 * Build errors are logged, not thrown, and the size, position and title are set even after a
	 * failure.
	 */
	public void initialize() throws Exception {
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/edit/xml/second/SZNewSalary.xml");

			FPanel panel = (FPanel) factory.createControlById("panel_main");
			this.getContentPane().add(panel);

			combo_select = (FComboBox) panel.getSubControl("combo_select");
			text_timesremark = (FTextField) panel
					.getSubControl("text_timesremark");

			List list = UITools.getControlByType(this, "button");

			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(rma);
			}

			salaryManage = ServiceFactory.getSalaryManageService();
			combo_select.setRefModel(refmodelValue);
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setSize(380, 220);
		this.setLocation(300, 200);
		this.setTitle("新批次生成");
	}

	public void mouseClicked(MouseEvent e) {
		String id = SalaryUtil.getButtonId(e);
		if (id.equalsIgnoreCase("btn_save")) {
			try {
				// An empty remark is rejected with a prompt before the selection combo is read.
				String remark = text_timesremark.getValue().toString();
				if (remark == null || remark.equals("")) {
					MessageBox.msgBox(Global.mainFrame, "批次说明不能为空！",
							2);
					return;
				}
				combo_select.getValue().toString();
				MessageBox.msgBox(Global.mainFrame, "复制成功！",
						2);
				// combo_times belongs to the caller and is reloaded here from
				// getBatchTimesByEnCode. It must be set through setComboTimes before a save click
				// reaches this point.
				combo_times.setRefModel(salaryManage
						.getBatchTimesByEnCode(enCode));
				this.dispose();
			} catch (Exception e1) {
				// Any failure keeps the dialog open and shows the exception message.
				e1.printStackTrace();
				MessageBox.msgBox(Global.mainFrame, e1.getMessage(),
						2);
			}
		} else if (id.equalsIgnoreCase("btn_exit")) {
			this.dispose();
		}
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getTimes() {
		return times;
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

	/**
	 * Takes the caller's batch combo so the save path can reload it in place.
	 */
	public void setComboTimes(FComboBox combo_times) {
		this.combo_times = combo_times;
	}

	public FComboBox getComboTimes() {
		return combo_times;
	}

}
