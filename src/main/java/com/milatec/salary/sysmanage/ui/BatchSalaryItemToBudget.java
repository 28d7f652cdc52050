/*
 * A module panel for setting budget rules on salary items across several units at once. The layout
 * comes from an XML resource. A unit picker and a salary-type picker feed refreshData, which fills
 * the item table from the service. Clicking an item loads its rules into an FListPanel. Button
 * clicks arrive at mouseClicked, keyed by control id. Add inserts a blank rule, delete removes the
 * selected rule, and save first validates and de-duplicates the rules, which gives each one a
 * rule_sql condition, then sends units, type, item and rules to saveToBudgetRule.
 */
package com.milatec.salary.sysmanage.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.sysmanage.ibs.ISalItemManage;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BatchSalaryItemToBudget extends FModulePanel {
	private static final long serialVersionUID = 10000000000L;
	private FTreeAssistInput treeEn = null;
	private FTreeAssistInput comType = null;
	private FTable tabSalItem = null;
	private FListPanel listPanel = null;
	private ISalItemManage salaryItemManage = null;

	/**
	 * Any failure while building the panel is printed and logged only; the panel is still sized to
	 * the screen and shown.
	 */
	public void initize() {
		setLayout(new BorderLayout());
		try {
			UIControlFactory factory = new UIControlFactory("com/milatec/salary/sysmanage/xml/BatchSalaryItemToBudget.xml");
			FPanel panel = (FPanel) factory.createControlById("panel_salarybudgetmain");

			this.add(panel);
			// 设置按钮的事件
			List list = UITools.getControlByType(this, "button");
			// Each button gets a RefMouseAdapter bound to this panel; the ids btn_save, btn_add
			// and btn_delete handled in mouseClicked belong to these buttons.
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get((i))).addMouseListener(new RefMouseAdapter(this));
			}
			// 扩展联查
			FPanel panel_bill = (FPanel) UITools.getFirstControlById(this, "panel_bill");
			// The rule grid is created from definition id 121003009 and placed inside the
			// panel_bill container.
			listPanel = new FListPanel();
			listPanel.create("121003009");
			panel_bill.addControl(listPanel);

			tabSalItem = (FTable) panel.getSubControl("table_01");
			treeEn = (FTreeAssistInput) panel.getSubControl("en_code");
			comType = (FTreeAssistInput) panel.getSubControl("salary_type");

			// Every click on the item table reloads the rule grid for the first highlighted item.
			tabSalItem.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					refreshMainTable();
				}

			});

			// A change to either picker reloads the item table; refreshData returns early until
			// both pickers have a value.
			treeEn.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent event) {
					refreshData();
				}
			});
			comType.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent event) {
					refreshData();
				}
			});
			salaryItemManage = ServiceFactory.getSalItemManageService();
			List enList = salaryItemManage.getEnterpriseInfo();
			treeEn.setData(enList);
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		this.setVisible(true);
	}

	@SuppressWarnings("unchecked")
	public void mouseClicked(MouseEvent e) {
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		if (id.equalsIgnoreCase("btn_save")) {
			if ((tabSalItem.getHighLightRows() == null)|| (tabSalItem.getHighLightRows().size() == 0)) {
				MessageBox.msgBox(Global.mainFrame, "请选择工资项进行规则设置！",2);
				return;
			}
			List enData = treeEn.getAllSelectedDatas();
			XMLData salTypeData = comType.getSelectedData();
			XMLData salitemData = (XMLData) tabSalItem.getHighLightRows().get(0);
			// Editing in the rule grid is stopped before its rows are read.
			listPanel.stopEditing();
			List ruleData = listPanel.getData();

			try {
				// Validation changes ruleData in place: it drops duplicates, turns "null" strings
				// into nulls and fills display, name and rule_sql keys before the save.
				validateRuleData(ruleData);
				String result = salaryItemManage.saveToBudgetRule(enData, salTypeData, salitemData,ruleData);
				// An empty result string means success; any other text is shown as it is.
				if (result.equals("")) {
					MessageBox.msgBox(Global.mainFrame, "规则设置成功！",2);
				} else {
					MessageBox.msgBox(Global.mainFrame, result, 2);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				MessageBox.msgBox(Global.mainFrame, e1.getMessage(),2);
				return;

			}

		}else if (id.equalsIgnoreCase("btn_add")) {
			if ((tabSalItem.getHighLightRows() == null)|| (tabSalItem.getHighLightRows().size() == 0)) {
				MessageBox.msgBox(Global.mainFrame, "请先选择工资项！", 2);
				return;
			}
			// The new row is an empty map, so saving it unfilled fails validation with the
			// empty-rule message.
			listPanel.addRow(new HashMap());
		} else if (id.equalsIgnoreCase("btn_delete")) {
			int selectRowNum = listPanel.getSelectedRowModelIndex();
			// -1 means no rule row is selected.
			if (selectRowNum == -1) {
				MessageBox.msgBox(Global.mainFrame, "请选择要删除的规则！",
						2);
				return;
			}
			listPanel.deleteRow(selectRowNum);
		}
	}

	@SuppressWarnings("unchecked")
	private void setTreeAssistValue(Map ruleMap, String source) {
		String code = (String) ruleMap.get(source + "_code");
		if ((code != null)
				&& (listPanel.getSubControl(source + "_code_sub") != null)) {
			String nameValue = ((FTreeAssistInput) listPanel.getSubControl(source
					+ "_code_sub")).getRefModel().getNameByValue(code);
			String result[] = nameValue.split(" ");
			ruleMap.put(source + "_disp_code", code);
			ruleMap.put(source + "_name", result[1]);
		}
	}

	@SuppressWarnings("unchecked")
	private void refreshData() {
		// Needs at least one selected unit and a salary type; otherwise the item table is left
		// unchanged.
		if (treeEn.getAllSelectedDatas().size()==0||comType.getValue() == null) {
			return;
		}
		List list = null;
		String salCode=comType.getSelectedData().getSubObject("chr_code").toString();
		list = salaryItemManage.getBatchCollectedSalItem(treeEn.getAllSelectedDatas(),salCode);
		tabSalItem.setData(list);
	}

	@SuppressWarnings("unchecked")
	final void refreshMainTable() {
		if (tabSalItem.getHighLightRows().size() == 0) {
			return;
		}
		String salCode = comType.getSelectedData().getSubObject("chr_code").toString();
		// The item code is the field_name of the first highlighted row.
		String salitemCode = ((Map) tabSalItem.getHighLightRows().get(0)).get("field_name").toString();
		List data=salaryItemManage.getSalItemBudget(treeEn.getAllSelectedDatas(), salCode, salitemCode);
		listPanel.setData(data);
	}

	/**
	 * 保证规则无重复
	 * 
	 * @param ruleData
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private void validateRuleData(List ruleData) throws Exception {
		if (ruleData != null) {
			List ruleList = new ArrayList();
			Map ruleMap = null;
			// The loop runs from the end, so remove(i) shifts only rows already checked. It also
			// means the last of several identical rules is kept and earlier copies are removed.
			for (int i = ruleData.size() - 1; i >= 0; i--) {
				ruleMap = (Map) ruleData.get(i);
				if (ruleMap == null || ruleMap.size() == 0) {
					throw new Exception("有规则为空！请删除空规则或者填写规则！");
				} else {

					if (ruleMap.get("order_num") == null) {
						throw new Exception("规则顺序不能为空！");
					} else {
						setTreeAssistValue(ruleMap, "bsi");
						setTreeAssistValue(ruleMap, "pk");

					}

					// Counts keys other than order_num, nulls included; the condition check after
					// the loop also rejects rules whose only other values are null.
					int eleNum = 0;
					Iterator iter = ruleMap.keySet().iterator();
					while (iter.hasNext()) {
						String key = (String) iter.next();
						if (key == null || key.equals("order_num")) {
							continue;
						} else {
							eleNum += 1;
						}
					}
					if (eleNum == 0) {
						throw new Exception("规则要素不能为空！");
					}

					String ruleSql = "";

					Iterator iteor = ruleMap.keySet().iterator();
					while (iteor.hasNext()) {
						String key = iteor.next().toString();
						// The text "null" is treated as an absent value and is kept out of the
						// condition.
						if (ruleMap.get(key) != null&& ruleMap.get(key).toString().equals("null")) {
							ruleMap.put(key, null);
						}
						// Codes, names, display codes, payee fields, remark and an earlier
						// rule_sql are left out, so only element values form the condition.
						if (!key.equals("order_num")
								&& !key.equals("bsi_code")
								&& !key.equals("bsi_name")
								&& !key.equals("bsi_disp_code")
								&& !key.equals("pk_code")
								&& !key.equals("pk_name")
								&& !key.equals("pk_disp_code")
								&& !key.equals("payee")
								&& !key.equals("payee_account")
								&& !key.equals("payee_name")
								&& !key.equals("payee_bank")
								&& !key.equals("rule_sql")
								&& !key.equals("remark")
								&& ruleMap.get(key) != null) {

							// the value's quotes are doubled for the rule's literal, and the rule's quotes again for the insert's
							ruleSql += " and " + key + " like ''"+ ruleMap.get(key).toString().replace("'", "''''") + "%'' ";
						}
					}

					if ("".equals(ruleSql)) {
						throw new Exception("规则要素不能为空！");
					}
						// Removes the first four characters, " and". For example, " and dept like
						// ''A%'' " becomes " dept like ''A%'' ", which keeps a leading space.
						ruleSql = ruleSql.substring(4);

					boolean ruleExist = false;
					for (int j = 0; j < ruleList.size(); j++) {
						String eRule = (String) ruleList.get(j);
						// Rules are compared by their built condition text, so two rows with equal
						// element values count as duplicates whatever their order_num.
						if (ruleSql.equals(eRule)) {
							ruleExist = true;
						}
					}
					if (ruleExist) {
						ruleData.remove(i);
					} else {
						ruleList.add(ruleSql);
						ruleMap.put("rule_sql", ruleSql);
					}
				}
			}
			ruleList = null;
		}

	}

}
