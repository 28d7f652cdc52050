/*
 * A modal locate dialog that collects a code and a name from two text fields and passes them to
 * the adaptee's public okLocal(XMLData) method through reflection. The layout is built from an XML
 * resource in initialize, which has to run before the dialog is shown. A mouse adapter built
 * around the dialog is attached to both buttons, and mouseClicked tells the buttons apart by
 * control id. The protected checkData and processData helpers work on inputpanel and resultData,
 * which subclasses have to assign. checkData validates required fields, and processData copies
 * tree-assist and combo selections into resultData.
 */
package com.milatec.salary.util.commonui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.dto.FControlDTO;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JDialog;

public class CommonLocal extends JDialog {
	protected static final long serialVersionUID = 1L;

	protected FInputPanel inputpanel = null;

	protected FScrollPane scrollpane = null;

	protected FTextField text_name = null;

	protected FTextField text_code = null;

	protected FButton btn_ok = null;

	protected FButton btn_cancel = null;

	/**
	 * Receives the okLocal(XMLData) call when OK is pressed; getMethod only finds a public method,
	 * and a missing one ends in the exception message box.
	 */
	protected Object adaptee = null;

	protected String funcName = "";

	protected XMLData data = null;

	/**
	 * processData writes into this map without creating it, so it has to be assigned before
	 * processData runs.
	 */
	protected XMLData resultData = null;

	private List itemList = null;

	protected String xml = null;

	protected String viewName = null;

	protected boolean continuous = true;// 标识是否保持连续录入功能

	protected String editFlag = "INPUT";

	public String getEditFlag() {
		return editFlag;
	}

	public void setEditFlag(String editFlag) {
		this.editFlag = editFlag;
	}

	public boolean isContinuous() {
		return continuous;
	}

	public void setContinuous(boolean continuous) {
		this.continuous = continuous;
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	/**
	 * Leaves adaptee null, so the OK path of mouseClicked would fail at the reflective lookup, and
	 * the exception would be shown in a message box.
	 */
	public CommonLocal() {

	}

	public CommonLocal(Frame owner, Object adaptee) {
		super(owner);
		this.adaptee = adaptee;
	}

	public List getItemList() {
		return itemList;
	}

	public void setItemList(List itemList) {
		this.itemList = itemList;
	}

	public void setData(XMLData data) {
		this.data = data;
	}

	public XMLData getData() {
		return data;
	}

	/**
	 * Failures are printed and logged instead of rethrown, so a broken layout leaves the controls
	 * null while the method still returns normally.
	 */
	public void initialize() throws Exception {
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/util/commonxml/CommonLocal.xml");

			FPanel panel = (FPanel) factory.createControlById("panel_main");
			getContentPane().add(panel);
			btn_ok = (FButton) (panel.getSubControl("btn_ok"));
			btn_cancel = (FButton) (panel.getSubControl("btn_cancel"));
			text_name = (FTextField) (panel.getSubControl("chr_name"));
			text_code = (FTextField) (panel.getSubControl("chr_code"));
			// One adapter serves both buttons; mouseClicked decides which was pressed from the
			// source's id.
			RefMouseAdapter rma = new RefMouseAdapter(this);
			btn_ok.addMouseListener(rma);
			btn_cancel.addMouseListener(rma);
			// Modal, so showing the dialog blocks the caller until dispose is called.
			setModal(true);
			setResizable(false);
			setLocation(400, 200);
			setSize(300, 150);
			setTitle("定位");
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * Only a left click resolves an id; any other button leaves id empty, neither branch matches,
	 * and the click is ignored.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";

		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				// The id is read reflectively so that any control with a public getId() works; a
				// source without one is logged and the click is dropped.
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		if (id.equalsIgnoreCase("btn_ok")) {
			try {

				// The search goes ahead when at least one of code or name is filled; only both
				// empty is refused.
				if (text_code.getValue().toString().equals("")
						&& text_name.getValue().toString().equals("")) {
					MessageBox.msgBox(Global.mainFrame, "请输入要定位的信息！",
							2);
					return;
				}

				// The parameter type array has to match okLocal(XMLData) exactly, or getMethod
				// fails.
				Class[] param = new Class[1];
				param[0] = Class.forName("com.milatec.pf.util.XMLData");

				funcName = "okLocal";

				Method m = adaptee.getClass().getMethod(funcName, param);

				Object[] args = new Object[1];
				// For example, code "01" with an empty name gives {chr_code: "01", chr_name: ""};
				// an empty field is still sent as an empty string.
				XMLData locationData = new XMLData();
				locationData.put("chr_code", (String) text_code.getValue());
				locationData.put("chr_name", (String) text_name.getValue());
				args[0] = locationData;

				m.invoke(adaptee, args);

				// The dialog closes only after okLocal returns; if it throws, the dialog stays
				// open and the message is shown.
				this.dispose();

			} catch (Exception ex) {
				ex.printStackTrace();
				MessageBox.msgBox(Global.mainFrame, ex.getMessage(),
						1);
			}
		} else if (id.equalsIgnoreCase("btn_cancel")) {
			this.dispose();
		}
	}

	/**
	 * Looks up the must-input fields of inputpanel and reads each field's id and title from its
	 * DTO. It fails on the first field whose id maps to null in data. An empty string passes,
	 * since only null is tested.
	 */
	protected void checkData(XMLData data) throws AppException {
		try {
			List l = inputpanel.getMustInputFields();
			for (int i = 0; i < l.size(); i++) {
				String fieldName = ((FControlDTO) l.get(i)).toXMLData().get("id").toString();
				String cnName = ((FControlDTO) l.get(i)).toXMLData().get("title").toString();
				if (data.get(fieldName) == null) {
					throw new AppException("", cnName + "的值不能为空！");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// This also catches the AppException thrown above and rewraps it, so the caller gets
			// the same message in a new exception.
			throw new AppException("", e.getMessage());
		}
	}

	/**
	 * Validation runs first, so a missing required field stops the method before resultData is
	 * touched.
	 */
	protected void processData(XMLData data) throws AppException {
		checkData(data);

		String fieldID = null;
		String fieldCode = null;
		String fieldName = null;

		List list = UITools.getControlByType(inputpanel, "treeassist");
		for (int i = 0; i < list.size(); i++) {
			fieldID = ((FTreeAssistInput) list.get(i)).getId();
			// Sibling keys are derived by text replacement: id "dept_id" gives "dept_code" and
			// "dept_name". replaceAll changes every "id" in the string, not only the suffix.
			fieldCode = fieldID.replaceAll("id", "code");
			fieldName = fieldID.replaceAll("id", "name");

			XMLData selectData = ((FTreeAssistInput) list.get(i))
					.getSelectedData();
			// A tree input with nothing selected leaves its three keys in resultData unchanged.
			if (selectData != null) {
				resultData.put(fieldID, selectData.get("chr_id"));
				resultData.put(fieldCode, selectData.get("chr_code"));
				resultData.put(fieldName, selectData.get("chr_name"));
			}
		}

		list = UITools.getControlByType(inputpanel, "combobox");
		for (int i = 0; i < list.size(); i++) {
			// Combos that are null or empty contribute nothing.
			if (((FComboBox) list.get(i)).getValue() == null
					|| ((FComboBox) list.get(i)).getValue().toString().length() < 1) {
				continue;
			}

			fieldCode = ((FComboBox) list.get(i)).getId();

			// An id containing "code" after position 0, such as "sex_code", stores the display
			// name from the ref model under "sex_name" and does not store the code. Other ids,
			// including one that starts with "code", store the raw value under the id itself.
			if (fieldCode.lastIndexOf("code") > 0) {
				fieldName = fieldCode.replaceAll("code", "name");
				resultData.put(fieldName, ((FComboBox) list.get(i)).getRefModel().getNameByValue(((FComboBox) list.get(i)).getValue().toString()));
			} else {
				resultData.put(fieldCode, ((FComboBox) list.get(i)).getValue().toString());
			}
		}
	}
}
