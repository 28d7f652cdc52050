/*
 * A modal add/edit dialog whose fields come from an FInputPanel built for viewName. On OK it reads
 * the panel's data, checks the required fields, fills in derived code and name fields, and passes
 * the result to the adaptee's okAction(XMLData, String, String) through reflection. Callers set
 * viewName, continuous, editFlag and optionally data before calling initialize, because initialize
 * picks the layout from continuous, builds the panel from viewName, and sets the title and prefill
 * from editFlag and data. Cancel disposes the dialog, and OK leaves it open.
 */
package com.milatec.salary.edit.ui.third;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FScrollPane;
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

public class SalaryInfoMainReissueInput extends JDialog {
	protected static final long serialVersionUID = 1L;

	protected FInputPanel		inputpanel		= null;

	protected FScrollPane		scrollpane		= null;

	protected FButton			btn_ok			= null;

	protected FButton			btn_cancel		= null;

	/**
	 * Receives okAction(XMLData, String, String) on OK. Only the three-argument constructor sets
	 * it.
	 */
	protected Object			adaptee			= null;

	protected String			funcName		= "";

	protected XMLData			data			= null; // 由客户填入的值

	/**
	 * Holds the panel's data from the latest OK click; processData adds derived fields to it in
	 * place.
	 */
	protected XMLData			resultData		= null;

	protected String			xml				= null;

	protected String			viewName		= null;

	protected boolean			continuous		= true;	//是否连续输入

	/**
	 * Passed unchanged to okAction. Only "INPUT" and "MODIFY" (matched case-sensitively) set a
	 * title, and any other value leaves the dialog untitled.
	 */
	protected String			editFlag		= "INPUT";	// INPUT:增加,MODIFY:修改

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
	 * Leaves adaptee null and gives the dialog no owner.
	 */
	public SalaryInfoMainReissueInput() {
	}

	/**
	 * 不需要传入data对象，界面需调用initialize()创建
	 * 
	 * @param owner
	 * @param adaptee
	 *            要调用的对象，其okAction方法在确定时被调用
	 * @param kfType
	 *            未使用
	 */
	public SalaryInfoMainReissueInput(Frame owner, Object adaptee, String kfType) {

		super(owner);

		this.adaptee = adaptee;
	}

	/*
	 * 给客户输入提供数据
	 */
	public void setData(XMLData data) {
		this.data = data;
	}

	public XMLData getData() {
		return data;
	}

	// 创建组件
	public void initialize() throws Exception {
		try {
			// Both layout files must supply panel_main, scrollpane, btn_ok and btn_cancel, which
			// are looked up below.
			if (continuous) // 判断是否连续输入
				this.xml = "com/milatec/salary/util/commonxml/CommonInput01.xml";
			else
				this.xml = "com/milatec/salary/util/commonxml/CommonInput02.xml";

			UIControlFactory factory = new UIControlFactory(xml.toString()
					.trim());
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			this.getContentPane().add(panel);

			scrollpane = (FScrollPane) panel.getSubControl("scrollpane");
			inputpanel = new FInputPanel();
			inputpanel.create(viewName);
			// Both branches prefill from data in the same way; only the title differs.
			if (editFlag.equals("INPUT")) {
				this.setTitle("增加");
				if (data != null)
					inputpanel.setData(data);
			} else if (editFlag.equals("MODIFY")) {
				this.setTitle("修改");
				if (data != null) {
					inputpanel.setData(data);
				}
			}
			scrollpane.addControl(inputpanel);

			btn_ok = (FButton) panel.getSubControl("btn_ok");
			btn_cancel = (FButton) panel.getSubControl("btn_cancel");

			RefMouseAdapter rma = new RefMouseAdapter(this);
			btn_ok.addMouseListener(rma);
			btn_cancel.addMouseListener(rma);

			this.setModal(true);
			this.setResizable(false);
			this.setLocation(280, 200);
			this.setSize(400, 360);
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}

	public void mouseClicked(MouseEvent e) {
		String id = "";
		// Only a left click reads the id. Any other button leaves id as "", which matches neither
		// branch, so nothing happens.
		if (e.getButton() == MouseEvent.BUTTON1) // 左键
		{
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		if (id.equalsIgnoreCase("btn_ok")) {// 保存
			try {
				// The parameter types must match the adaptee's public okAction exactly, or
				// getMethod throws and the error is shown in a message box.
				Class[] param = new Class[3];
				param[0] = Class.forName("com.milatec.pf.util.XMLData");
				param[1] = Class.forName("java.lang.String");
				param[2] = Class.forName("java.lang.String");

				funcName = "okAction";// adaptee内以"okAction"为名称的方法
				Method m = adaptee.getClass().getMethod(funcName, param);

				Object[] args = new Object[3];
				// processData can throw AppException for an empty required field before okAction
				// is called. Its message appears on Global.mainFrame and the dialog stays open.
				this.resultData = inputpanel.getData();
				processData(resultData); // 处理资金类别等需要先转码，再解码的数据

				args[0] = resultData;
				args[1] = editFlag;
				args[2] = viewName;
				m.invoke(adaptee, args);

				if (!continuous) {
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				MessageBox.msgBox(Global.mainFrame, ex.getMessage(), 1);
			}
		} else if (id.equalsIgnoreCase("btn_cancel")) {
			this.dispose();
		}
	}

	/*
	 * 检测主体数据是否为空
	 */
	protected void checkData(XMLData data) throws AppException {
		try {
			// 取到所有的必输项
			List l = inputpanel.getMustInputFields();
			// A required field fails only when data.get(id) is null. For example, a field titled
			// "Name" that is missing produces "Name的值不能为空！".
			for (int i = 0; i < l.size(); i++) {
				String fieldName = ((FControlDTO) l.get(i)).toXMLData().get(
						"id").toString();
				String cnName = ((FControlDTO) l.get(i)).toXMLData().get(
						"title").toString();
				if (data.get(fieldName) == null) {
					throw new AppException("", cnName + "的值不能为空！");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}

	/*
	 * 重新定义处理数据
	 */
	protected void processData(XMLData data) throws AppException {
		// 首先检测数据是否为空
		checkData(data);

		String fieldID = null;
		String fieldCode = null;
		String fieldName = null;
		// 转换TREEASSIST
		List list = UITools.getControlByType(this.inputpanel, "treeassist");
		// Tree-assist ids give the code and name keys by replacing every "id" substring, so
		// "dept_id" gives "dept_code" and "dept_name".
		for (int i = 0; i < list.size(); i++) {
			fieldID = ((FTreeAssistInput) list.get(i)).getId();
			fieldCode = fieldID.replaceAll("id", "code");
			fieldName = fieldID.replaceAll("id", "name");
			XMLData selectData = ((FTreeAssistInput) list.get(i))
					.getSelectedData();

			if (selectData != null) {
				// Writes to resultData, not the data parameter; in mouseClicked these are the same
				// object.
				resultData.put(fieldID, selectData.get("chr_id"));
				resultData.put(fieldCode, selectData.get("chr_code"));
				resultData.put(fieldName, selectData.get("chr_name"));
			}
		}
		// 转换COMBOBOX
		list = UITools.getControlByType(this.inputpanel, "combobox");
		// Each combobox id has "code" replaced with "name", so "level_code" gives "level_name".
		// That key gets the display name the combobox's ref model returns for the selected value,
		// and only when the value is non-null and non-empty.
		for (int i = 0; i < list.size(); i++) {
			fieldCode = ((FComboBox) list.get(i)).getId();
			fieldName = fieldCode.replaceAll("code", "name");

			if (((FComboBox) list.get(i)).getValue() != null
					&& ((FComboBox) list.get(i)).getValue().toString().length() >= 1) {
				resultData.put(fieldName, ((FComboBox) list.get(i))
						.getRefModel().getNameByValue(
								((FComboBox) list.get(i)).getValue()
										.toString()));
			}
		}
	}
}
