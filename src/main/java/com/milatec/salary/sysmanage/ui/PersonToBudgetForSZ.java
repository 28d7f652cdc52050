/*
 * Links selected salary rows to a budget document for the unit picked in a tree, and reverses
 * those links. A unit click reloads the batch combo's model and then both lists. A batch or state
 * change reloads the budget list and the person table, and a state change also resets the buttons.
 * Connect turns each selected person into one record that copies the chosen budget row and hands
 * the records to a BudgetInputForSZ dialog. Cancel sends the selected rows to cancelToBudget, and
 * generate opens SZGenerataPay. The person table is reloaded after connect and cancel.
 */
package com.milatec.salary.sysmanage.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.salary.sysmanage.ibs.ISalItemManage;
import com.milatec.salary.sysmanage.ui.second.SZGenerataPay;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Panel built from the PersonToBudgetForSZ XML layout. Every service call uses the chr_code of the
 * tree's selected node, so most actions need a selected unit.
 */
public class PersonToBudgetForSZ extends JPanel {
	private static final long serialVersionUID = 6513004002933625522L;
	private FComboBox combo_times = null;
	private FComboBox combo_state = null;
	private FListPanel budgetListPanel = null;
	private FButton btn_cancel = null;
	private FButton btn_connect = null;
	private FButton btn_generate = null;
	private FTable table_person = null;
	private FTextField text_total = null;

	private FTree tree_en = null;
	/**
	 * Unit rows from getEnterpriseInfo, used as the tree's data.
	 */
	private List enData = null;
	/**
	 * Salary service shared by every load, check and link call on this panel.
	 */
	private ISalItemManage salaryItemManage = null;

	public PersonToBudgetForSZ() {
		try {
			initilize();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initilize() throws Exception {
		this.setLayout(new BorderLayout());
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/sysmanage/xml/PersonToBudgetForSZ.xml");
			FPanel panel = (FPanel) factory
					.createControlById("panel_persontobudgetmain");
			this.add(panel);
			// One adapter, built with this panel, is shared by all buttons and later by the unit
			// tree, so their clicks reach mouseClicked, which tells them apart by control id.
			List list = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(rma);
			}
			// 获得组件
			this.tree_en = (FTree) panel.getSubControl("tree_en");
			this.table_person = (FTable) panel.getSubControl("table_person");
			this.combo_times = (FComboBox) panel.getSubControl("combo_times");
			this.combo_state = (FComboBox) panel.getSubControl("combo_state");
			this.btn_cancel = (FButton) panel.getSubControl("btn_cancel");
			this.btn_connect = (FButton) panel.getSubControl("btn_connect");
			this.btn_generate = (FButton) panel.getSubControl("btn_generate");
			this.text_total = (FTextField) panel.getSubControl("text_total");
			// 获得service
			this.salaryItemManage = ServiceFactory.getSalItemManageService();

			// 初始化指标listpanel
			FPanel panel_budget = (FPanel) panel.getSubControl("panel_budget");
			this.budgetListPanel = new FListPanel();
			// Single selection means getCurrentRow in the connect action names exactly one budget
			// document.
			this.budgetListPanel.create("121003007");
			this.budgetListPanel.getSelectionModel().setSelectionMode(
					ListSelectionModel.SINGLE_SELECTION);
			panel_budget.addControl(this.budgetListPanel);

			// The start text keeps two decimals, but the listener's "#.##" pattern drops trailing
			// zeros, so after any table change an empty selection shows "0".
			text_total.setValue("0.00");

			// 注册事件
			this.combo_times.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent event) {
					PersonToBudgetForSZ.this.refreshData();
				}
			});
			this.combo_state.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent event) {
					// Buttons are reset for the new state before both lists reload.
					PersonToBudgetForSZ.this.setBtn();
					PersonToBudgetForSZ.this.refreshData();
				}
			});
			this.table_person.getModel().addTableModelListener(
					new TableModelListener() {
						public void tableChanged(TableModelEvent e) {
							// Recomputes on every model change, summing sfgz, ksds, salhold199 and
							// salhold198 over the selected rows only. Each of these values must be
							// present and numeric, or parseDouble throws. Example: one row with
							// 3000, 45.5, 0 and 0 gives 3045.5, shown as "3045.5"; a total of
							// 100.456 shows as "100.46".
							DecimalFormat df = new DecimalFormat("#.##");
							List list = table_person.getSelectedData();
							double total = 0;
							if (list != null && list.size() > 0) {
								Map map = null;
								for (int i = 0; i < list.size(); i++) {
									map = (Map) list.get(i);
									total = total
											+ Double.parseDouble(map.get("sfgz")
													.toString())
											+ Double.parseDouble(map.get("ksds")
													.toString())
											+Double.parseDouble(map.get("salhold199")
													.toString())
											+Double.parseDouble(map.get("salhold198")
													.toString());
								}
							}
							text_total.setValue(String.valueOf(df
									.format(total)));
						}
					});
			this.tree_en.addMouseListener(rma);

			// 设置数据
			this.enData = this.salaryItemManage.getEnterpriseInfo();
			// Tree data comes from the service, and then the first unit is located and selected
			// through SalaryUtil.
			this.tree_en.setData(this.enData, "单位");
			SalaryUtil.autoHideSelectTree(tree_en);
			SalaryUtil.locateTreeInfo(tree_en);
			setBtn();
			// The batch combo gets its model before refreshData reads the combo's value.
			this.refreshTimesMode();
			this.refreshData();
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox msg = new MessageBox("界面构建失败");
			msg.setVisible(true);
		}
	}

	/**
	 * Reloads budgets by unit code, then persons by unit, batch and state. Throws if the tree has
	 * no selected node or either combo has no value.
	 */
	public void refreshData() {
		String enCode = this.tree_en.getSelectedData().get("chr_code")
				.toString();
		List personList = null;
		List budgetList = null;
		// 刷新指标
		budgetList = salaryItemManage.getBudgetListByEnCode(enCode);
		this.budgetListPanel.setData(budgetList);
		// 刷新人员列表
		this.table_person.setData(personList);
		// 获得batch
		String batch = this.combo_times.getValue().toString();
		String flag = this.combo_state.getValue().toString();

		personList = salaryItemManage
				.getPersonListByInfo(enCode, batch, flag);
		// Rows pass through processNullStrSalItem here. The refreshes after connect and cancel do
		// the same.
		this.table_person.setData((List) salaryItemManage
				.processNullStrSalItem(personList));
	}

	/**
	 * If no node is selected, row 1 is selected first so that a unit code can be read. The combo's
	 * reference model for the batch choices is the string the service returns for that unit.
	 */
	private void refreshTimesMode() {
		if (this.tree_en.getSelectedData() == null) {
			this.tree_en.setSelectionRow(1);
		}
		// 获得数据
		String enSelectCode = this.tree_en.getSelectedData().get("chr_code")
				.toString();
		String timesModel = this.salaryItemManage.getTimesToBudget(enSelectCode);
		this.combo_times.setRefModel(timesModel);
	}

	// 根据单据状态，设置相关按钮
	private void setBtn() {
		btn_connect.setEnabled(true);
		btn_cancel.setEnabled(true);
		btn_generate.setEnabled(true);
		// With state "1", connect is hidden and cancel and generate stay enabled. With any other
		// state, connect is shown and the other two are disabled. All three are enabled at the
		// start, so switching back to "1" restores cancel and generate.
		String flag = this.combo_state.getValue().toString();
		if (flag.equals("1")) {
			this.btn_connect.setVisible(false);
		} else {
			this.btn_connect.setVisible(true);
			this.btn_cancel.setEnabled(false);
			this.btn_generate.setEnabled(false);
		}
	}

	public void mouseClicked(MouseEvent e) {
		String id = SalaryUtil.getButtonId(e);
		if (e.getSource() instanceof FButton) {
			FButton button = (FButton) e.getSource();
			// Clicks on a disabled button end here, so they do not run its action.
			if (button.isEnabled() == false) {
				return;
			}
		}
		// Checks run in order: a budget row is chosen, at least one person is selected, and the
		// selected salaries fit within the budget's remainder. The first failing check shows a
		// message and stops.
		if (id.equalsIgnoreCase("btn_connect")) {
			// 判断是否选择了指标单据
			XMLData data = budgetListPanel.getCurrentRow();
			if (data == null) {
				MessageBox.msgBox(Global.mainFrame, "请选择指标单据！",
						0);
				return;
			}
			// 判断是否选择了人员
			List selectData = table_person.getSelectedData();
			if (selectData == null || selectData.size() < 1) {
				MessageBox.msgBox(Global.mainFrame, "请选择人员信息",
						0);
				return;
			}
			// 判断所选人员是否超过指标，如果是，则不允许关联
			if (salaryItemManage.salaryMoreThanBudget(selectData, data)) {
				MessageBox.msgBox(Global.mainFrame, "指标剩余金额不足，请重新勾选！",
						2);
				return;
			}

			String batch = combo_times.getValue().toString();
			String flag = combo_state.getValue().toString();

			XMLData xmlData = tree_en.getSelectedData();
			String enCode = xmlData.get("chr_code").toString();
			// Unit and item fields are written into the budget row before it is copied. bill_id
			// comes from the first selected person only.
			data.put("salitem_code", "sfgz");
			data.put("salitem_name", "实发工资");
			data.put("bill_id", ((Map) selectData.get(0)).get("bill_id")
					.toString());
			data.put("en_name", xmlData.get("chr_name").toString());
			data.put("en_id", xmlData.get("chr_id").toString());
			data.remove("en_code");
			data.put("en_code", enCode);
			// 为每个选中人员生成一条关联数据
			List list = new ArrayList();

			// Three selected persons give three records that share the budget fields and bill_id,
			// each carrying its own per_id, saltype_id and pk_salary.
			for (int i = 0; i < selectData.size(); i++) {
				XMLData newXML = new XMLData();
				newXML.putAll(data);
				newXML.put("per_id", ((Map) selectData.get(i)).get("per_id")
						.toString());
				newXML.put("saltype_id", ((Map) selectData.get(i))
						.get("saltype_id").toString());
				newXML.put("pk_salary", ((Map) selectData.get(i))
						.get("pk_salary").toString());
				list.add(newXML);
			}
			BudgetInputForSZ ci = new BudgetInputForSZ(Global.mainFrame);
			ci.setEditFlag("INPUT");
			ci.setList(list);
			try {
				ci.initialize();
				ci.setVisible(true);
			} catch (Exception ex) {
				ex.printStackTrace();
				MessageBox.msgBox(Global.mainFrame, ex.getMessage(),
						0);
			}
			// 刷新
			List personList = salaryItemManage.getPersonListByInfo(enCode,
					batch, flag);
			table_person.setData((List) salaryItemManage
					.processNullStrSalItem(personList));
		} else if (id.equalsIgnoreCase("btn_cancel")) {
			// Batch, state and unit code are read before the empty-selection check, so a missing
			// tree selection throws even when no person is selected.
			String batch = combo_times.getValue().toString();
			String flag = combo_state.getValue().toString();
			List selectList = table_person.getSelectedData();
			String en_code = tree_en.getSelectedData().get("chr_code")
					.toString();
			if (selectList == null || selectList.size() <= 0) {
				MessageBox.msgBox(Global.mainFrame, "请选择人员信息",
						0);
				return;
			}
			try {
				salaryItemManage.cancelToBudget(selectList);
				MessageBox.msgBox(Global.mainFrame, "撤销关联成功！",
						2);
			} catch (Exception e1) {
				e1.printStackTrace();
				MessageBox.msgBox(Global.mainFrame, "撤销关联失败！",
						2);
			}
			// 刷新
			List personList = salaryItemManage.getPersonListByInfo(en_code,
					batch, flag);
			table_person.setData((List) salaryItemManage
					.processNullStrSalItem(personList));
		} else if (id.equalsIgnoreCase("tree_en")) {
			// 当改变单位时候，刷新人员列表和可编报次数
			this.refreshTimesMode();
			this.refreshData();
		} else if (id.equalsIgnoreCase("btn_generate")) {
			// 进行生成操作,获得编报次数
			String batch = combo_times.getValue().toString();
			// The batch's display name is looked up from the combo's reference model and passed
			// with the unit code and this panel.
			String billName = this.combo_times.getRefModel().getNameByValue(batch);
			String enCode = tree_en.getSelectedData().get("chr_code")
					.toString();
			SZGenerataPay szgp = new SZGenerataPay(batch, billName, enCode,this);
			try {
				szgp.initize();
				szgp.setVisible(true);
			} catch (Exception e1) {
				e1.printStackTrace();
				MessageBox.msgBox(Global.mainFrame, e1.getMessage(),
						0);
			}
		}
	}
}
