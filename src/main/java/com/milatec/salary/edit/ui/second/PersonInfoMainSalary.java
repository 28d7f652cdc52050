/*
 * Dialog for choosing a unit from a tree input and entering a reason. initialize builds the form
 * from an XML layout and wires OK and cancel to one click handler. On OK, mouseClicked copies the
 * selected unit's chr_id, chr_code and chr_name, plus the reason, into fields the caller reads
 * after the dialog closes. Nothing here records whether OK was pressed, and cancel only disposes,
 * leaving the fields as they were.
 */
package com.milatec.salary.edit.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class PersonInfoMainSalary extends JDialog {

	private static final long serialVersionUID = 1L;

	private FButton btn_ok = null;
	private FButton btn_cancel = null;
	private FTreeAssistInput taInput_en = null;
	private FTextArea ta_reason = null;

	private String xml = null;

	private XMLData enData = null;
	private String enID = null;
	private String enCode = null;
	private String enName = null;
	private String reason = null;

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

	public PersonInfoMainSalary() {
	}

	public PersonInfoMainSalary(Frame owner) {
		super(owner);
	}

	/**
	 * Build errors are printed and logged rather than thrown, so the caller always gets control
	 * back.
	 */
	public void initialize() throws Exception {
		try {
			xml = "com/milatec/salary/edit/xml/second/PersonInfoMainSalary.xml";
			UIControlFactory factory = new UIControlFactory(xml.toString().trim());

			FPanel panel = (FPanel) factory.createControlById("panel_main");
			this.getContentPane().add(panel);

			btn_ok = (FButton) panel.getSubControl("btn_ok");
			btn_cancel = (FButton) panel.getSubControl("btn_cancel");
			taInput_en = (FTreeAssistInput) panel.getSubControl("taInput_en");
			ta_reason = (FTextArea) panel.getSubControl("ta_reason");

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
		// A click with any other mouse button leaves id empty, so it matches neither button.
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
			try {
				// All four values are read into locals first. If any read throws, no field is
				// overwritten, the dialog stays open and the user is asked to select a unit and
				// enter a reason.
				String newID = taInput_en.getSelectedData().get("chr_id").toString();
				String newCode = taInput_en.getSelectedData().get("chr_code").toString();
				String newName = taInput_en.getSelectedData().get("chr_name").toString();
				String newReason = ta_reason.getValue().toString();
				enID = newID;
				enCode = newCode;
				enName = newName;
				reason = newReason;
				this.dispose();
			} catch (Exception ex) {
				LogClient.error(ex.getMessage());
				// The exception's own message is only logged; the user sees one generic prompt
				// whichever value was missing.
				JOptionPane.showMessageDialog(this, "请选择单位并填写原因");
			}

		} else if (id.equalsIgnoreCase("btn_cancel")) {
			// 取消
			this.dispose();
		}
	}
}
