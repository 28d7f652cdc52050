/*
 * Shows one source budget entry (unit name, salary type, item name) beside a table of the other
 * salary items, then hands every entry in the budget list to the salary item service's
 * batchReplaceBudget together with the rows the user selected. Callers pass data in through the
 * setters. The constructor runs initialize at once, and initialize reads burgetData,
 * selectItemName and salItemList as they are at that moment. mouseClicked reads budgetList only
 * when the save button is pressed.
 */
package com.milatec.salary.sysmanage.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModuleDialog;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.sysmanage.ibs.ISalItemManage;
import com.milatec.salary.util.ServiceFactory;

import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SalaryItemToBudgetReplace extends FModuleDialog {
	private static final long serialVersionUID = 1L;

	private FTextField text_sourceitem = null;

	private FTextField text_saltype = null;

	private FTextField text_sourceen = null;

	private ISalItemManage salaryItemManage = null;

	private List enList = null;

	private List salTypeList = null;

	/**
	 * The source entry: initialize reads its en_name, saltype_name and salitem_code keys.
	 */
	private XMLData burgetData = null;

	private String selectItemName = "";

	/**
	 * Rows are Maps that need a field_name key; the row whose field_name equals burgetData's
	 * salitem_code is left out of the table.
	 */
	private List salItemList = null;

	private FTable table_targetitem = null;

	/**
	 * A list of XMLData entries; each one supplies en_code, saltype_code, salitem_code,
	 * salitem_name and budget_id to one service call.
	 */
	private List budgetList = null;

	public String getSelectItemName() {
		return selectItemName;
	}

	public void setSelectItemName(String selectItemName) {
		this.selectItemName = selectItemName;
	}

	public XMLData getBurgetData() {
		return burgetData;
	}

	public void setBurgetData(XMLData burgetData) {
		this.burgetData = burgetData;
	}

	public SalaryItemToBudgetReplace() {
		// The dialog is modal and owned by the main frame; its title stays empty until initialize
		// sets it.
		super(Global.mainFrame, "", true);

		try {
			initialize();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List getSalItemList() {
		return salItemList;
	}

	public void setSalItemList(List salItemList) {
		this.salItemList = salItemList;
	}

	public void initialize() {
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/sysmanage/xml/second/SalaryItemToBudget.xml");
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			getContentPane().add(panel);

			// A loginmode of 0 takes the service from ServiceFactory; any other value looks up the
			// bean "sal.salItemManageService" through SessionUtil.
			if (Global.loginmode == 0) {
				salaryItemManage = ServiceFactory.getSalItemManageService();
			} else {
				salaryItemManage = (ISalItemManage) SessionUtil
						.getOffServerBean("sal.salItemManageService");
			}

			text_sourceen = (FTextField) panel.getSubControl("text_sourceen");
			text_saltype = (FTextField) panel.getSubControl("text_saltype");
			text_sourceitem = (FTextField) panel
					.getSubControl("text_sourceitem");
			table_targetitem = (FTable) panel
					.getSubControl("table_targetitem");

			// Every button in the dialog shares one RefMouseAdapter built on this dialog, so
			// mouseClicked has to tell the buttons apart by their id.
			List list = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(rma);
			}

			// The text fields are filled only when burgetData is set and selectItemName is not
			// empty.
			if (burgetData != null && !selectItemName.equals("")) {
				text_sourceen.setValue(burgetData.get("en_name"));
				text_saltype.setValue(burgetData.get("saltype_name"));
				text_sourceitem.setValue(selectItemName);
			}

			if (salItemList != null && salItemList.size() > 0) {
				List listItem = new ArrayList();
				for (int i = 0; i < salItemList.size(); i++) {
					Map map = (Map) salItemList.get(i);
					// Example: if salitem_code is "F1", the row with field_name "F1" is skipped,
					// so the table lists only the other items.
					if (!map.get("field_name").toString().equals(burgetData.get("salitem_code").toString()))
						listItem.add(map);
				}
				table_targetitem.setData(listItem);
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		// Size, position and title are set after the catch, so they apply even when building the
		// panel failed and was only logged.
		setSize(350, 620);
		setLocation(300, 100);
		setTitle("\u590d\u5236\u6307\u6807");
	}

	public void mouseClicked(MouseEvent e) {
		String id = "";

		// Only a left click reads the id; any other button leaves id empty, so neither branch
		// below matches.
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {

				// getId is found by reflection, so any source class with a public no-argument
				// getId works; a failure is logged and the click is ignored.
				Method m = e.getSource().getClass().getMethod("getId", null);

				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		if (id.equalsIgnoreCase("btn_save")) {
			// The same selected rows are sent with every budget entry.
			List targetItemList = table_targetitem.getSelectedData();
			try {
				// Each entry gets its own service call. An AppException stops the loop, shows an
				// error box and keeps the dialog open, and the entries already sent stay sent.
				for (int i = 0; i < budgetList.size(); i++) {
					XMLData burgetData = (XMLData) budgetList.get(i);
					salaryItemManage.batchReplaceBudget(burgetData
							.get("en_code").toString(), burgetData.get(
							"saltype_code").toString(), burgetData.get(
							"salitem_code").toString(), burgetData.get(
							"salitem_name").toString(), burgetData.get(
							"budget_id").toString(), targetItemList);
				}
				MessageBox.msgBox(Global.mainFrame, "\u6570\u636e\u590d\u5236\u6210\u529f\uff01", 2);
				dispose();
			} catch (AppException e1) {
				new MessageBox("\u6570\u636e\u66ff\u6362\u5931\u8d25\uff01", e1.getMessage(),
						3, 1);
				e1.printStackTrace();
			}
		} else if (id.equalsIgnoreCase("btn_exit")) {
			dispose();
		}
	}

	public List getBudgetList() {
		return budgetList;
	}

	public void setBudgetList(List budgetList) {
		this.budgetList = budgetList;
	}

}
