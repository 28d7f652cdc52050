/*
 * Dialog that links a unit's salary rows to a budget entry. The constructor stores the rows and
 * the unit code; initilize builds the form, shows the summed pay of the rows and loads the unit's
 * budget list. On connect, the code first checks that the selected budget row can cover the rows.
 * It then expands that row into one record per person, passes the records to a BudgetInputForSZ
 * dialog in "reconnect" mode, and closes.
 */
package com.milatec.salary.edit.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.salary.sysmanage.ibs.ISalItemManage;
import com.milatec.salary.sysmanage.ui.BudgetInputForSZ;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.ListSelectionModel;

public class ReConnectBudget extends JDialog {

	private static final long serialVersionUID = 1L;

	private FTextField text_totalMoney = null;
	private FListPanel budgetListPanel = null;

	private List personData = null;
	private String enCode = null;
	private ISalItemManage salaryItemManage = null;

	public ReConnectBudget(Frame owner) {
		super(owner);
	}
	
	/**
	 * list holds one map per salary row. Its keys are read later: the pay items when totalling,
	 * and bill_id, en_id, per_id, saltype_id and pk_salary when records are built.
	 */
	public ReConnectBudget(Frame owner, List list, String enCode) {
		super(owner);
		try {
			this.personData = list;
			this.enCode = enCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * text_totalMoney and salaryItemManage must be assigned before setTotalMoney and UIdisplay use
	 * them. Any failure, including a row missing a summed key, ends in a single build-failure
	 * message. Modal, size, title and location are applied afterwards either way.
	 */
	public void initilize() throws Exception {
		this.getContentPane().setLayout(new BorderLayout());
		try {
			UIControlFactory factory = new UIControlFactory("com/milatec/salary/edit/xml/second/ReConnectBudget.xml");

			FPanel panel = (FPanel) factory.createControlById("panel_persontobudgetmain");
			this.getContentPane().add(panel);

			List list = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(rma);
			}

			text_totalMoney = (FTextField) panel.getSubControl("text_total");
			salaryItemManage = ServiceFactory.getSalItemManageService();

			FPanel panel_budget = (FPanel) panel.getSubControl("panel_budget");
			budgetListPanel = new FListPanel();
			budgetListPanel.create("121003007");
			// Single selection, because connect uses only the current row.
			budgetListPanel.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			panel_budget.addControl(budgetListPanel);

			this.setTotalMoney(personData);
			this.UIdisplay();

		} catch (Exception e) {
			e.printStackTrace();
			MessageBox msg = new MessageBox("界面构建失败");
			msg.setVisible(true);
		}
		this.setModal(true);
		this.setSize(800, 300);
		this.setTitle("指标关联");
		this.setLocation(100, 200);
	}

	/**
	 * The list is set even when the result is empty or null; a notice follows.
	 */
	private void UIdisplay() {
		List budgetList = salaryItemManage.getBudgetListByEnCode(enCode);
		budgetListPanel.setData(budgetList);
		if(budgetList == null || budgetList.size() == 0)
			MessageBox.msgBox(Global.mainFrame, "未查询到指标！", 2);
	}

	public void mouseClicked(MouseEvent e) {
		String id = SalaryUtil.getButtonId(e);
		if (e.getSource() instanceof FButton) {
			FButton button = (FButton) e.getSource();
			if (!button.isEnabled())
				return;
		}
		// Only btn_connect is handled; other ids do nothing, and so does a disabled button.
		if (id.equalsIgnoreCase("btn_connect")) {
			// 确认
			XMLData budgetData = budgetListPanel.getCurrentRow();
			if (budgetData == null) {
				MessageBox.msgBox(Global.mainFrame, "请选择指标单据！", 0);
				return;
			}
			// Refuses the link when the service reports that the rows' pay exceeds what remains on
			// the chosen budget.
			if (salaryItemManage.salaryMoreThanBudget(personData, budgetData)) {
				MessageBox.msgBox(Global.mainFrame, "指标剩余金额不足，请重新勾选！", 2);
				return;
			}
			List personBudget = this.getPersonBudget(personData, budgetData);
			BudgetInputForSZ ci = new BudgetInputForSZ(Global.mainFrame, "reconnect");
			ci.setEditFlag("INPUT");
			ci.setList(personBudget);
			try {
				ci.initialize();
				ci.setVisible(true);
			} catch (Exception ex) {
				ex.printStackTrace();
				MessageBox.msgBox(Global.mainFrame, ex.getMessage(), 0);
			}
			// The dialog closes whether or not the input dialog was built and shown.
			this.dispose();
		}
	}

	/**
	 * Sums sfgz, ksds, salhold199 and salhold198 over all rows and shows at most two decimals. For
	 * example, rows of 1000.5+20+0+0 and 300+0+0+0 give "1320.5", and no rows gives "0". A missing
	 * or non-numeric value throws up to initilize.
	 */
	private void setTotalMoney(List personData) {
		DecimalFormat df = new DecimalFormat("#.##");
		double total = 0;
		if (personData != null && personData.size() > 0) {
			Map map = null;
			for (int i = 0; i < personData.size(); i++) {
				map = (Map) personData.get(i);
				total = total + Double.parseDouble(map.get("sfgz").toString())
						+ Double.parseDouble(map.get("ksds").toString())
						+ Double.parseDouble(map.get("salhold199").toString())
						+ Double.parseDouble(map.get("salhold198").toString());
			}
		}
		text_totalMoney.setValue(String.valueOf(df.format(total)));
	}

	/**
	 * The chosen budget row is changed in place: it gets the pay item code and name, the first
	 * row's bill_id and en_id, and this dialog's enCode. personData must therefore be non-empty.
	 * Each person gets a copy of those fields plus its own per_id, saltype_id and pk_salary, so
	 * three rows yield three records.
	 */
	private List getPersonBudget(List personData, XMLData budget) {
		budget.put("salitem_code", "sfgz");
		budget.put("salitem_name", "实发工资");
		budget.put("bill_id", ((Map) personData.get(0)).get("bill_id").toString());
		budget.put("en_id", ((Map) personData.get(0)).get("en_id").toString());
		budget.remove("en_code");
		budget.put("en_code", enCode);
		List list = new ArrayList();
		for (int i = 0; i < personData.size(); i++) {
			XMLData newXML = new XMLData();
			newXML.putAll(budget);
			newXML.put("per_id", ((Map) personData.get(i)).get("per_id").toString());
			newXML.put("saltype_id", ((Map) personData.get(i)).get("saltype_id").toString());
			newXML.put("pk_salary", ((Map) personData.get(i)).get("pk_salary").toString());
			list.add(newXML);
		}
		return list;
	}

}
