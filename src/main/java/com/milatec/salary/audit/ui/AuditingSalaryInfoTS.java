/*
 * Shows a modal dialog whose table lists one message row per unit, built from the list the caller
 * passes in. The mode number picks both the row builder and the buttons shown. In mode 1,
 * refreshSarlary fills the table and only the exit button stays visible. In mode 2, refreshZB
 * fills it, and in any other mode refresh does, both with yes and no buttons. The dialog is modal
 * and initize ends with setVisible(true), so the constructor returns only after the dialog is
 * disposed. At that point the caller can read getFlag to learn which button was clicked.
 */
package com.milatec.salary.audit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.util.SalaryUtil;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * <p>
 * Title:个人工资提示信息类
 * </p>
 */
public class AuditingSalaryInfoTS extends JDialog {

	private static final long serialVersionUID = 1L;
	private FTable table_main = null;
	/**
	 * In modes 1 and 2 each element must be an XMLData record. In other modes each element must be
	 * a List of XMLData records belonging to one unit.
	 */
	private List salaryList = null;
	// 默认准备发布提示信息
	private String flag = "1";
	// 调用场景区分标志
	private int contion = 0;

	FButton btn_ok = null;

	FButton btn_cancel = null;

	FButton btn_exit = null;

	/**
	 * Both fields are assigned before initize because initize reads them to choose the mode and
	 * fill the table.
	 */
	public AuditingSalaryInfoTS(JFrame mainFrame, List dataList, int con) {
		super(mainFrame, true);
		salaryList = dataList;
		contion = con;
		initize();
	}

	public void initize() {
		try {

			// 初始化ui
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/audit/xml/second/AuditingSalaryInfoTS.xml");
			FPanel panel_main = (FPanel) factory
					.createControlById("panel_main");
			// 添加界面
			getContentPane().add(panel_main);
			setTitle("信息提示");

			// 注册按钮
			List buttonList = UITools.getControlByType(this, "button");
			RefMouseAdapter ref_button = new RefMouseAdapter(this);
			// getControlByType may return null, and the loop condition then skips registration.
			for (int i = 0; buttonList != null && i < buttonList.size(); i++) {
				FButton btn = (FButton) buttonList.get(i);
				btn.addMouseListener(ref_button);
			}

			// 表格和按钮
			table_main = (FTable) panel_main.getSubControl("table_main");
			btn_ok = (FButton) panel_main.getSubControl("btn_ok");
			btn_cancel = (FButton) panel_main.getSubControl("btn_cancel");
			btn_exit = (FButton) panel_main.getSubControl("btn_exit");

			// 工资发布调用：
			if (contion == 1) {
				btn_ok.setVisible(false);
				btn_cancel.setVisible(false);
				refreshSarlary();
			} else if (contion == 2) {
				// 发布指标调用：
				btn_exit.setVisible(false);
				refreshZB();
			} else {
				// 个人实发信息调用：
				btn_exit.setVisible(false);
				refresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setLocation(300, 150);
		this.setSize(600, 500);
		this.setVisible(true);
	}

	/**
	 * 处理各个按钮的事件
	 * 
	 * @param e
	 * @throws AppException
	 */
	public void mouseClicked(MouseEvent e) throws AppException {
		String btnID = SalaryUtil.getButtonId(e);

		Object obj = e.getSource();
		if (obj instanceof FButton) {
			FButton btc = (FButton) obj;
			// Clicks on a disabled button are ignored.
			if (!btc.isEnabled()) {
				return;
			}
		}
		if (btnID.equalsIgnoreCase("btn_export")) {
			// 导出功能
			if (table_main != null) {
				FTableExcelExport excelPort = new FTableExcelExport(null,
						table_main);
				excelPort.ftableExportWithView();
			} else {
				MessageBox mb = new MessageBox("导出数据为空！", "", 1, 1);
				mb.setVisible(true);
			}
		} else if (btnID.equalsIgnoreCase("btn_ok")) {
			// 是
			flag = "0";
			dispose();
		} else if (btnID.equalsIgnoreCase("btn_cancel")) {
			// 否
			flag = "1";
			dispose();
		} else if (btnID.equalsIgnoreCase("btn_exit")) {
			// 退出
			dispose();
		}
	}

	/**
	 * 发布指标
	 */
	public void refreshZB() {
		List list = new ArrayList();
		XMLData rec = null;
		// Every record gets the same fixed shortage message, keyed by its unit code and name.
		for (int i = 0; i < salaryList.size(); i++) {
			rec = (XMLData) salaryList.get(i);
			String en_code = rec.get("en_code").toString();
			String en_name = rec.get("en_name").toString();
			Map tempMap = new HashMap();
			String btn_bz = "指标不足或未挂指标!";
			tempMap.put("en_code", en_code);
			tempMap.put("en_name", en_name);
			tempMap.put("btn_bz", btn_bz);
			list.add(tempMap);
		}
		table_main.setData(list);
	}

	/**
	 * 校验失败显示
	 */
	public void refresh() {
		List list = new ArrayList();
		// The unit code and name come from the first record of each group, so every group must
		// hold at least one record.
		for (int i = 0; i < salaryList.size(); i++) {
			List recList = (List) salaryList.get(i);
			String en_code = ((XMLData) recList.get(0)).get("en_code")
					.toString();
			String en_name = ((XMLData) recList.get(0)).get("en_name")
					.toString();
			Map tempMap = new HashMap();
			String btn_bz = "个人实发工资超过设置的额度或为负数的人员有：";
			// Each name is appended after a comma. For a group with people A and B, the message is
			// the prefix followed by ",A,B".
			for (int j = 0; j < recList.size(); j++) {
				String perName = ((XMLData) recList.get(j)).get("chr_name")
						.toString();
				btn_bz = btn_bz + "," + perName;
			}
			tempMap.put("en_code", en_code);
			tempMap.put("en_name", en_name);
			tempMap.put("btn_bz", btn_bz);
			list.add(tempMap);
		}
		table_main.setData(list);
	}

	/**
	 * 工资发布校验失败显示
	 * 
	 */
	public void refreshSarlary() {
		List tempList = new ArrayList();
		// Each record becomes one row carrying a fixed message that the total and the detail do
		// not match.
		for (int i = 0; i < salaryList.size(); i++) {
			String en_code = ((XMLData) salaryList.get(i)).get("en_code")
					.toString();
			String en_name = ((XMLData) salaryList.get(i)).get("en_name")
					.toString();

			Map tempMap = new HashMap();
			String btn_bz = "工资总数和明细不一致!";

			tempMap.put("en_code", en_code);
			tempMap.put("en_name", en_name);
			tempMap.put("btn_bz", btn_bz);

			tempList.add(tempMap);
		}
		table_main.setData(tempList);
	}

	public List getSalaryList() {
		return salaryList;
	}

	public void setSalaryList(List salaryList) {
		this.salaryList = salaryList;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public int getContion() {
		return contion;
	}

	public void setContion(int contion) {
		this.contion = contion;
	}

}
