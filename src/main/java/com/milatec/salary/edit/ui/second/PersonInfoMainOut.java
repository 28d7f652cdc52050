/*
 * Dialog for choosing the unit a person is transferred out to. initialize builds the form from an
 * XML layout and wires the OK and cancel buttons to one click handler. On OK, mouseClicked checks
 * the typed unit code against the enterprise table: the code must exist and be enabled. Only then
 * are enID, enCode, enName and reason filled, isConfirm set to true and the dialog disposed. A
 * caller calls initialize, shows the dialog, then reads isConfirm and the getters.
 */
package com.milatec.salary.edit.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

public class PersonInfoMainOut extends JDialog {

	private static final long serialVersionUID = 1L;

	private FButton btn_ok = null;
	private FButton btn_cancel = null;
	private FTextField taInput_en = null;
	private FTextArea ta_reason = null;

	private String xml = null;

	private XMLData enData = null;
	private String enID = null;
	private String enCode = null;
	private String enName = null;
	private String reason = null;

	private IPersonManage personManage = null;

	/**
	 * Stays false unless the OK path passes both lookups, and cancel sets it back to false, so
	 * after the dialog closes a caller can tell a confirmed choice from a dismissed one.
	 */
	private boolean isConfirm = false;

	public boolean isConfirm() {
		return isConfirm;
	}

	public void setConfirm(boolean isConfirm) {
		this.isConfirm = isConfirm;
	}

	public String getEnID() {
		return enID;
	}

	public void setEnID(String enID) {
		this.enID = enID;
	}

	public XMLData getEnData() {
		return enData;
	}

	public void setEnData(XMLData enData) {
		this.enData = enData;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public String getEnCode() {
		return enCode;
	}

	public void setEnCode(String enCode) {
		this.enCode = enCode;
	}

	public PersonInfoMainOut() {
	}

	public PersonInfoMainOut(Frame owner) {
		super(owner);
	}

	/**
	 * Any exception while building the form is printed and logged here rather than thrown to the
	 * caller.
	 */
	public void initialize() throws Exception {
		try {
			xml = "com/milatec/salary/edit/xml/second/PersonInfoMainOut.xml";
			UIControlFactory factory = new UIControlFactory(xml.toString().trim());

			FPanel panel = (FPanel) factory.createControlById("panel_main");
			this.getContentPane().add(panel);

			btn_ok = (FButton) panel.getSubControl("btn_ok");
			btn_cancel = (FButton) panel.getSubControl("btn_cancel");
			taInput_en = (FTextField) panel.getSubControl("taInput_en");
			ta_reason = (FTextArea) panel.getSubControl("ta_reason");

			// One adapter built on this dialog serves both buttons, and the click handler below
			// tells them apart by control id.
			RefMouseAdapter rma = new RefMouseAdapter(this);
			btn_ok.addMouseListener(rma);
			btn_cancel.addMouseListener(rma);

			this.setResizable(false);
			this.setLocation(280, 200);
			this.setSize(400, 200);

		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}

	public void mouseClicked(MouseEvent e) {
		String id = "";
		// Only a left click resolves the id, and any other button leaves id empty so neither
		// branch runs. The id is read reflectively, so any control with a getId method works.
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		if (id.equalsIgnoreCase("btn_ok")) {
			// 确认
			personManage = ServiceFactory.getPersonManageService();
			try {
				// An empty or null field stops here with a prompt, before the service is queried.
				if (taInput_en.getValue() == null || "".equals(taInput_en.getValue())) {
					MessageBox.msgBox(Global.mainFrame, "请选择调出单位!", 2);
					return;
				}
				enCode = taInput_en.getValue().toString();
				// escape quotes so the code cannot break out of the SQL literal
				String safeCode = enCode.replace("'", "''");
				// The first lookup ignores the enabled flag, so a code that is absent can be
				// reported apart from one that exists but is disabled.
				List enpterprise = personManage.getData("chr_id,chr_code,chr_name", "sal_ele_enterprise",
						"and chr_code = '" + safeCode + "'");
				if (enpterprise.size() <= 0) {
					MessageBox.msgBox(Global.mainFrame, "单位不存在，无法调出!", 2);
					return;
				}
				// The second lookup adds enabled = 1, and only its first row supplies enID and
				// enName.
				enpterprise = personManage.getData("chr_id,chr_code,chr_name", "sal_ele_enterprise",
						"and enabled = 1 and chr_code = '" + safeCode + "'");
				if (enpterprise.size() > 0) {
					enID = ((Map) enpterprise.get(0)).get("chr_id").toString();
					enName = ((Map) enpterprise.get(0)).get("chr_name").toString();
				} else {
					MessageBox.msgBox(Global.mainFrame, "单位还未启用，无法调出!", 2);
					return;
				}
				// Results are stored before dispose so the caller can read them once the dialog
				// closes. An exception only prints its trace and leaves the dialog open.
				isConfirm = true;
				// A null reason becomes an empty string, so a confirmed OK never leaves reason
				// null.
				reason = ta_reason.getValue() == null ? "" : ta_reason.getValue().toString();
				this.dispose();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} else if (id.equalsIgnoreCase("btn_cancel")) {
			// 取消
			isConfirm = false;
			this.dispose();
		}
	}
}
