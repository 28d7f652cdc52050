/*
 * Swing panel that links salary items to budget indicator records for a chosen unit and salary
 * type. Picking a unit or salary type runs refreshData, which loads the salary items and candidate
 * budget rows. Clicking a salary item runs refreshMainTable, which fills tabMain with the records
 * already linked to it and tabBudget with the unlinked ones. Buttons are routed to mouseClicked by
 * id, and each action reads the same shared selection state: the unit tree, salary type, first
 * highlighted salary item and radio choice. Global.loginmode decides both which button is shown
 * and whether budgets come from the online or offline source.
 */
package com.milatec.salary.sysmanage.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.ISynchronization;
import com.milatec.salary.sysmanage.ibs.ISalItemManage;
import com.milatec.salary.sysmanage.ui.second.SalaryItemToBudgetReplace;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * 工资项目与一般指标对照
 * 
 */

public class SalaryItemToBudget extends JPanel {
	private static final long serialVersionUID = 10000000000L;

	/**
	 * Unit selector: its selected chr_code is the unit code used in every query, and its chr_id is
	 * stored as en_id on new records.
	 */
	private FTreeAssistInput treeEn = null;

	/**
	 * Salary type selector: its value is used as saltype_id and salType, while its selected
	 * chr_code feeds getCollectedSalItem.
	 */
	private FTreeAssistInput comType = null;

	/**
	 * Records already linked to the highlighted salary item; the rows ticked here feed commit,
	 * modify, delete and copy.
	 */
	private FListPanel tabMain = null;;

	/**
	 * Salary item table; every action reads only the first highlighted row.
	 */
	private FTable tabSalItem = null;;

	private FRadioGroup radio_other = null;

	/**
	 * Candidate budget rows; the current row is the source record for btn_add.
	 */
	private FListPanel tabBudget = null;
	
	/**
	 * Assigned only near the end of jbInit, so it stays null if an earlier step throws.
	 */
	private ISalItemManage salaryItemManage = null;
	
	public SalaryItemToBudget() {
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * 初始化界面
	 */
	public void jbInit() throws Exception {
		this.setLayout(new BorderLayout());
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/sysmanage/xml/SalaryItemToBudget.xml");
			FPanel panel = (FPanel) factory
					.createControlById("panel_salarybudgetmain");
			this.add(panel);
			// The button lookup starts from this panel, so it must run after the loaded panel has
			// been added.
			List list = UITools.getControlByType(this, "button");
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}
			FPanel panel_bill = (FPanel)UITools.getFirstControlById(this,"panel_bill");
			tabMain = new FListPanel();
			tabMain.create("121003008");//控件按功能点创建
			panel_bill.addControl(tabMain);
			
			FPanel panel_detail = (FPanel)UITools.getFirstControlById(this,"panel_detail");
			tabBudget = new FListPanel();
			tabBudget.create("121003007");
			tabBudget.setSortable(true);
			panel_detail.addControl(tabBudget);

			tabSalItem = (FTable) panel.getSubControl("table_01");
			treeEn = (FTreeAssistInput) panel.getSubControl("en_code");
			comType = (FTreeAssistInput) panel.getSubControl("salary_type");
			radio_other = (FRadioGroup) panel.getSubControl("radio_other");
			FButton btn_commit = (FButton) panel.getSubControl("btn_commit");
			FButton btn_copy = (FButton) panel.getSubControl("btn_fuzhi");
			// A loginmode of 0 hides commit and keeps copy; any other value does the reverse,
			// matching the online/offline choice in refreshData.
			if (Global.loginmode == 0){
				btn_commit.setVisible(false);
			}else{
				btn_copy.setVisible(false);
			}
				
			// Any click re-queries, even a click on the row that is already highlighted.
			tabSalItem.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					refreshMainTable();
				}
			});
			treeEn.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent event) {
					refreshData();

				}
			});
			// The radio choice affects only the unit filter, so a re-query through
			// refreshMainTable, or refreshData when no salary item is highlighted, is enough.
			radio_other.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent event) {
					if (tabSalItem.getHighLightRows() == null
							|| tabSalItem.getHighLightRows().size() <= 0) {
						refreshData();
					} else {
						refreshMainTable();
					}

				}
			});
			comType.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent event) {
					refreshData();

				}
			});
			
			// The service is set before the unit list is loaded, so any refreshData that loading
			// triggers through the listener can reach it.
			salaryItemManage = ServiceFactory.getSalItemManageService();
			List enInfoList = salaryItemManage.getEnterpriseInfo();
			treeEn.setData(enInfoList);
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setSize(java.awt.Toolkit.getDefaultToolkit().getScreenSize());
		this.setVisible(true);
	}

	/**
	 * Dispatches on the clicked button's id, compared case-insensitively.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = SalaryUtil.getButtonId(e);
		if (id.equalsIgnoreCase("btn_add")) {
			// Adding needs both a current budget row and a highlighted salary item.
			XMLData data = tabBudget.getCurrentRow();
			if (data == null) {
				MessageBox.msgBox(Global.mainFrame, "请选择指标单据！",
						0);
				return;
			}
			if (tabSalItem.getHighLightRows() == null
					|| tabSalItem.getHighLightRows().size() < 1) {
				MessageBox.msgBox(Global.mainFrame, "请选择工资项！",
						0);
				return;
			}
			// 把数据都封装一下
			String enCode = treeEn.getSelectedData().get("chr_code")
					.toString();

			// The service returns the record to fill, and it replaces the table row from here on.
			data = salaryItemManage.getBudgetPayeeInfo(data, enCode);

			data.put("saltype_id", comType.getValue().toString());
			data.put("saltype_code", comType.getSelectedData().get("chr_code")
					.toString());
			data.put("saltype_name", comType.getSelectedData().get("chr_name")
					.toString());
			data.put("salitem_code", ((java.util.Map) tabSalItem
					.getHighLightRows().get(0)).get("field_name").toString());
			data.put("salitem_name", ((java.util.Map) tabSalItem
					.getHighLightRows().get(0)).get("field_cname").toString());
			XMLData xmlData = treeEn.getSelectedData();
			data.put("en_id", xmlData.get("chr_id").toString());
			// The budget row's unit fields describe the paying unit, so they are copied to
			// pay_en_* before en_code is overwritten. For example, a row with en_code "A" under
			// selected unit "B" ends with pay_en_code "A" and en_code "B". Swapping the order
			// would set both to "B".
			data.put("pay_en_code", data.get("en_code"));
			data.put("pay_en_disp_code", data.get("en_disp_code"));
			data.put("pay_en_name", data.get("en_name"));
			data.remove("en_code");
			data.put("en_code", enCode);
			// Entry dialog in INPUT mode with a one-record list; an initialize error is shown, but
			// the dialog is still displayed.
			BudgetInput ci = new BudgetInput(Global.mainFrame, false);
			ci.setEditFlag("INPUT");
			java.util.ArrayList list = new java.util.ArrayList();
			list.add(data);
			ci.setList(list);
			
			try {
				ci.initialize();
			} catch (Exception ex) {
				MessageBox.msgBox(Global.mainFrame, ex.getMessage(),
						0);
			}
			ci.setVisible(true);

			refreshMainTable();
		} else if (id.equalsIgnoreCase("btn_commit")) {
			// Ticked linked rows are sent with the unit code, salary type id and item field_name;
			// the success box appears only if no exception is thrown.
			List commitList = tabMain.getSelectedDataByCheckBox();
			if (commitList == null || commitList.size() == 0) {
				MessageBox.msgBox(Global.mainFrame, "请选择要上传的数据！",
						2);
				return;
			}
			if (tabSalItem.getHighLightRows() == null
					|| tabSalItem.getHighLightRows().size() < 1) {
				MessageBox.msgBox(Global.mainFrame, "请选择工资项！",
						0);
				return;
			}
			ISynchronization budgetCommit = ServiceFactory
					.getSynchronizerService();
			String salType = comType.getValue().toString();
			String salItem = ((java.util.Map) tabSalItem.getHighLightRows()
					.get(0)).get("field_name").toString();
			String enCode = treeEn.getSelectedData().get("chr_code")
					.toString();

			try {
				budgetCommit.budgetCommit(commitList, enCode, salType, salItem);
				MessageBox.msgBox(Global.mainFrame, "上传完毕！",
						2);
			} catch (Exception e1) {
				e1.printStackTrace();
				MessageBox.msgBox(Global.mainFrame, "上传失败！",
						2);
			}
		} else if (id.equalsIgnoreCase("btn_modify")) {
			List billData = tabMain.getSelectedDataByCheckBox();
			if (billData.size() <= 0) {
				MessageBox.msgBox(Global.mainFrame, "请选择您要修改的数据！",
						0);
				return;
			}
			BudgetInput ci = new BudgetInput(Global.mainFrame, false);
			ci.setEditFlag("MODIFY");
			java.util.ArrayList list = new java.util.ArrayList();
			for (int i = 0; i < billData.size(); i++) {
				// Each ticked row is reloaded in full by its key. A non-null payee id is then
				// replaced by the bank_code from its account info.
				XMLData data = salaryItemManage.getSalItemBuegetByKey((Map) billData
						.get(i));
				if (data.get("payee") != null) {
					String payeeId = (String) data.get("payee");

					Map accountMap = salaryItemManage.getAccountInfo(payeeId);
					data.put("payee", accountMap.get("bank_code"));

				}
				list.add(data);
			}
			ci.setList(list);

			try {
				ci.initialize();
			} catch (Exception ex) {
				MessageBox.msgBox(Global.mainFrame, ex.getMessage(),
						0);
			}
			ci.setVisible(true);
			refreshMainTable();
		} else if (id.equalsIgnoreCase("btn_delete")) {
			List billData = tabMain.getSelectedDataByCheckBox();
			if (billData.size() <= 0) {
				MessageBox.msgBox(Global.mainFrame, "请选择您要删除的数据！",
						0);
				return;
			}
			// Rows are deleted one call at a time; an exception part way leaves earlier rows
			// deleted and skips the success message.
			for (int i = 0; i < billData.size(); i++) {
				salaryItemManage.deleteSalItemToBudget((XMLData) billData.get(i));
			}
			MessageBox.msgBox(Global.mainFrame, "数据删除成功！",
					2);
			refreshMainTable();
		} else if (id.equalsIgnoreCase("btn_fuzhi")) {
			List billData = tabMain.getSelectedDataByCheckBox();
			if (billData.size() <= 0) {
				MessageBox.msgBox(Global.mainFrame, "请选择您要复制的数据！",
						0);
				return;
			}
			// The copy dialog gets every salary item, the current item's name, the first ticked
			// row as a template and all ticked rows.
			SalaryItemToBudgetReplace fuzhi = new SalaryItemToBudgetReplace();
			fuzhi.setSalItemList(tabSalItem.getData());
			fuzhi.setSelectItemName(tabSalItem.getCurrentRow()
					.get("field_cname").toString());
			fuzhi.setBurgetData((XMLData) tabMain.getSelectedDataByCheckBox()
					.get(0));

			fuzhi.setBudgetList(tabMain.getSelectedDataByCheckBox());
			fuzhi.initialize();
			fuzhi.setVisible(true);
		}
	}

	/**
	 * Does nothing until a salary item is highlighted.
	 */
	final void refreshMainTable() {
		if (tabSalItem.getHighLightRows() == null
				|| tabSalItem.getHighLightRows().size() <= 0) {
			return;
		}
		try {
			String enCode = treeEn.getSelectedData()
					.getSubObject("chr_code").toString();//选中的单位
			String salType = comType.getValue().toString();//选中的工资类别
			String salItem = ((java.util.Map) tabSalItem.getHighLightRows()
					.get(0)).get("field_name").toString();//选中的工资项

			List data = salaryItemManage.getSelectedBudget(enCode, salType,
					salItem);
			tabMain.setData(data);

			List remaindBudget = salaryItemManage.getUnConnectBudget(enCode,
					salType, salItem);

			// Value "0" keeps only rows of the selected unit, comparing en_disp_code when present
			// and en_code otherwise. With unit "001", a row with en_disp_code "002" is removed
			// even if its en_code is "001". The loop runs backwards so that remove(i) does not
			// shift rows not yet visited.
			if (radio_other.getValue().toString().equals("0"))// 只保留本单位的指标
			{
				Map budgetMap = null;
				for (int i = remaindBudget.size()-1; i >= 0; i--) {
					budgetMap = (Map) remaindBudget.get(i);
					if (budgetMap.get("en_disp_code") == null) {
						if (!budgetMap.get("en_code").toString().equals(enCode)) {
							remaindBudget.remove(i);
						}
					} else {
						if (!budgetMap.get("en_disp_code").toString().equals(
								enCode)) {
							remaindBudget.remove(i);
						}
					}
				}
			}
			tabBudget.setData(remaindBudget);
		} catch (Exception ex) {
			ex.printStackTrace();
			MessageBox msg = new MessageBox("出现未知错误！", ex.getMessage(),
					1, 1);
			msg.setVisible(true);
		}
	}

	/**
	 * Both selectors must hold a non-empty value; otherwise the tables keep their current
	 * contents.
	 */
	private void refreshData() {
		if (treeEn.getValue() == null
				|| treeEn.getValue().toString().length() < 1
				|| comType.getValue() == null
				|| comType.getValue().toString().length() < 1) {
			return;
		}
		String enCode = treeEn.getSelectedData()
				.getSubObject("chr_code").toString();
		String salCode = comType.getSelectedData()
				.getSubObject("chr_code").toString();

		// Runs outside the try, so its exceptions reach the listener rather than the error box
		// below.
		List list = salaryItemManage.getCollectedSalItem(enCode, salCode);
			tabSalItem.setData(list);

			try {
				List budgetList = null;
			if (Global.loginmode == 0)
				{
					budgetList = salaryItemManage
							.getOnlineBudgetInfo(enCode);
				}
				else
					{
					budgetList 	 = salaryItemManage
							.getOffBudgetInfo(enCode);
				}
				if(radio_other.getValue().toString().equals("0"))//只保留本单位的指标
				{
					Map budgetMap = null;
					// Same unit filter as refreshMainTable, again iterating backwards so removals
					// stay safe for the remaining indexes.
					for(int i = budgetList.size()-1;i >= 0;i--)
						{
							budgetMap = (Map) budgetList.get(i);
							if(budgetMap.get("en_disp_code") == null)
							{	
								if (!budgetMap.get("en_code").toString().equals(enCode))
                                {
                                  budgetList.remove(i);
                                }
							}
							else
                            {
			                   if (!budgetMap.get("en_disp_code").toString().equals(enCode))
			                   {
                                  budgetList.remove(i);
			                   }
                            }
						}
				}
			
				tabBudget.setData(budgetList);

			} catch (Exception ex) {
				ex.printStackTrace();
				MessageBox msg = new MessageBox("查找指标失败！", ex.getMessage(),
						1, 1);
				msg.setVisible(true);
			}
	}
}
