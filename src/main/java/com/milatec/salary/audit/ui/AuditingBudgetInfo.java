/*
 * Lists salary bills for one enterprise and one status, a page at a time, and lets the user audit
 * them, cancel an audit, send them back, compare one with its budget, or export them. initize
 * builds the panel from an XML layout and routes clicks on buttons and on the enterprise tree to
 * mouseClicked, which dispatches on the clicked control's id. jump is the Rollable callback that
 * modulePanelActived registers with page_bill, and it loads one page into table_bill. Every action
 * that changes data picks an online or offline service call from Global.loginmode, and then
 * reloads through page_bill.onFirst.
 */
package com.milatec.salary.audit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AuditingBudgetInfo extends FModulePanel implements Rollable {
	private static final long serialVersionUID = 10000000000L;

	private FTable table_bill = null;

	private ISalaryManage salaryManage = null;

	private FPageRoller page_bill = null;

	private String enCode = "";

	FComboBox combo_state = null;

	String enSql = "";

	String billSql = "";

	/**
	 * Set from page_bill at the end of initize, so 10 holds only until then.
	 */
	int pageRows = 10;

	FButton btn_back = null;

	FButton btn_audit = null;

	FButton btn_repeal = null;

	FButton btn_seek = null;

	String enID = "";

	FTree tree_en = null;

	List tableData = null;

	/**
	 * 初始化
	 */
	public void initize() {
		setLayout(new BorderLayout());
		try {
			// Controls are looked up by id after this, so these ids must match the ids in the XML
			// layout.
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/audit/xml/AuditingBudgetInfo.xml");
			FPanel panel = (FPanel) factory
					.createControlById("panel_coderulemain");
			add(panel);
			// 创建鼠标监听器
			List list = UITools.getControlByType(this, "button");
			// Each button gets a RefMouseAdapter built on this panel, and mouseClicked then tells
			// the buttons apart by id.
			for (int i = 0; list != null && i < list.size(); i++)
				((FButton) list.get(i))
						.addMouseListener(new RefMouseAdapter(this));
			table_bill = (FTable) UITools.getFirstControlById(this,
					"table_bill");
			// Clicking a row does not tick its checkbox, which matters because btn_back acts on
			// ticked rows while the other actions use getSelectedData.
			table_bill.setIsCheckBoxAffectedByClickRow(false);
			salaryManage = ServiceFactory.getSalaryManageService();
			btn_back = (FButton) panel.getSubControl("btn_back");
			btn_audit = (FButton) panel.getSubControl("btn_audit");
			btn_repeal = (FButton) panel.getSubControl("btn_repeal");
			btn_seek = (FButton) panel.getSubControl("btn_seek");
			// This starting state matches the one comboChange sets for status 001.
			btn_audit.setEnabled(true);
			btn_back.setEnabled(true);
			btn_repeal.setEnabled(false);
			btn_seek.setEnabled(true);
			combo_state = (FComboBox) panel.getSubControl("combo_state");
			// Only when loginmode is not 0 is the combo's choice list replaced with these three
			// codes; mode 0 keeps the list from the layout.
			if (Global.loginmode != 0) {
				combo_state.setRefModel("001#未审核+002#已审核+003#已退回");
			}

			combo_state.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent event) {
					comboChange(event);
				}
			});
			tree_en = (FTree) panel.getSubControl("tree_en");
			List enList = salaryManage.getEnterpriseInfo();
			tree_en.setData(enList, "单位选择");
			// Selecting the first tree row gives jump an enterprise to filter on when the first
			// page loads.
			tree_en.setSelectionInterval(0, 0);

			RefMouseAdapter rma = new RefMouseAdapter(this);

			tree_en.addMouseListener(rma);
			SalaryUtil.autoHideSelectTree(tree_en);
			SalaryUtil.locateTreeInfo(tree_en);
			page_bill = (FPageRoller) panel.getSubControl("page_bill");
			setButtonVisible();
			pageRows = page_bill.getPageRows();
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		setSize(Toolkit.getDefaultToolkit().getScreenSize());
		setVisible(true);
	}

	/**
	 * 按钮相关设置
	 */
	private void setButtonVisible() {
		// Both login modes behave the same: btn_seek is hidden only when getIsOfflineBudgetCheck
		// returns "0".
		if (Global.loginmode == 0) {
			if ("0".equals(salaryManage.getIsOfflineBudgetCheck())) {
				btn_seek.setVisible(false);
			} else {
				btn_seek.setVisible(true);
			}
		} else {
			if ("0".equals(salaryManage.getIsOfflineBudgetCheck())) {
				btn_seek.setVisible(false);
			} else {
				btn_seek.setVisible(true);
			}
		}
	}

	/**
	 * 鼠标点击处理
	 * 
	 * @param e
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		if (e.getSource() instanceof FButton) {
			FButton button = (FButton) e.getSource();
			// A click on a disabled button is ignored.
			if (!button.isEnabled())
				return;
		}
		// The id is read only for the left button, so any other button leaves id empty and no
		// branch below matches.
		if (e.getButton() == e.BUTTON1) {
			try {
				// getId is called by reflection so that buttons and the tree share this dispatch;
				// a source without getId is logged and the click is dropped.
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		if (id.equalsIgnoreCase("btn_audit")) { // 审核
			if (table_bill.getSelectedData().size() < 1) {
				MessageBox msg = new MessageBox("请选择您要操作的数据！",
						2, 1);
				msg.setVisible(true);
				return;
			}
			try {
				List list = table_bill.getSelectedData();
				if (Global.loginmode == 0) { // 联网审核
					// Rows returned by checkAuditing are shown in AuditingSalaryInfoTS; when its
					// flag is "1", removeList drops the matching enterprises from list, and audit
					// runs only if rows remain.
					List salaryList = salaryManage.checkAuditing(list);
					String flag = "0";
					if (salaryList != null && salaryList.size() > 0) {
						AuditingSalaryInfoTS salaryTS = new AuditingSalaryInfoTS(
								Global.mainFrame, salaryList, 2);
						flag = salaryTS.getFlag();
						if ("1".equals(flag)) {
							removeList(list, salaryList);
						}
					}
					if (list.size() > 0) {
						salaryManage.audit(list, getModuleID());
					}
				} else { // 脱机审核
					List salaryList = salaryManage.checkOffAuditing(
							salaryManage, list);
					String flag = "0";
					if (salaryList != null && salaryList.size() > 0) {
						AuditingSalaryInfoTS salaryTS = new AuditingSalaryInfoTS(
								Global.mainFrame, salaryList, 2);
						flag = salaryTS.getFlag();
						if ("1".equals(flag)) {
							removeList(list, salaryList);
						}
					}
					// Unlike the online path, this call runs even when removeList has emptied the
					// list.
					salaryManage.offauditBudgetorSalary(list, 1);
				}
				// The success message appears only when some rows were left to audit, but the
				// table reloads in either case.
				if (list.size() > 0) {
					MessageBox msg = new MessageBox("审核成功！",
							2, 1);
					msg.setVisible(true);
				}
				page_bill.onFirst();
			} catch (Exception ex) {
				ex.printStackTrace();
				MessageBox msg = new MessageBox("数据审核失败！", ex.getMessage(),
						1, 1);
				msg.setVisible(true);
			}

		} else if (id.equalsIgnoreCase("btn_repeal")) { // 撤消审核
			if (table_bill.getSelectedData().size() < 1) {
				MessageBox msg = new MessageBox("请选择您要操作的数据！",
						2, 1);
				msg.setVisible(true);
				return;
			}
			try {
				if (Global.loginmode == 0) { // 联网撤消审核
					salaryManage.cancelAudit(table_bill.getSelectedData(),
							getModuleID());
				} else {
					salaryManage.offcancelAuditBudgetorSalary(
							table_bill.getSelectedData(), 1);
				}
				MessageBox msg = new MessageBox("撤消审核成功！",
						2, 1);
				msg.setVisible(true);
				page_bill.onFirst();
			} catch (Exception ex) {
				MessageBox msg = new MessageBox("撤消审核失败,"
						+ ex.getMessage(), ex.getMessage(), 1,
						1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_seek")) {// 比较预算
			if (table_bill.getSelectedData().size() < 1) {
				MessageBox msg = new MessageBox("请选择您要操作的数据！",
						2, 1);
				msg.setVisible(true);
				return;
			}
			// 显示预算、实际发生数据
			Map map = (Map) table_bill.getSelectedData().get(0);
			AuditingBudgetDetailInfo detail = new AuditingBudgetDetailInfo(
					Global.mainFrame, map);
			detail.setVisible(true);
		} else if (id.equalsIgnoreCase("btn_search")) {
			page_bill.onFirst();
		} else if (id.equalsIgnoreCase("btn_back")) { // 退回
			// Send-back reads the ticked checkboxes, not the row selection.
			if (table_bill.getSelectedDataByCheckBox().size() < 1) {
				MessageBox msg = new MessageBox("请选择您要操作的数据！",
						2, 1);
				msg.setVisible(true);
				return;
			}
			try {
				if (Global.loginmode == 0) { // 联网退回
					salaryManage.rollback(
							table_bill.getSelectedDataByCheckBox(),
							getModuleID());
				} else {
					salaryManage.offrollback(table_bill
							.getSelectedDataByCheckBox());
				}
				MessageBox msg = new MessageBox("退回成功！",
						2, 1);
				msg.setVisible(true);
				page_bill.onFirst();
			} catch (Exception ex) {
				MessageBox msg = new MessageBox("退回失败！", ex.getMessage(),
						1, 1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_export")) {
			FTableExcelExport export = new FTableExcelExport(page_bill,
					table_bill);
			export.ftableExportWithView();
		} else if (id.equalsIgnoreCase("tree_en")) {
			// Only a single click on the tree reloads; a double click does nothing here.
			if (page_bill != null && e.getClickCount() == 1)
				page_bill.onFirst();
		} else if (id.equalsIgnoreCase("btn_refresh")) { // 刷新
			AuditingBudgetInfo edit = new AuditingBudgetInfo();
			edit.initize();
			page_bill.onFirst();
		}
	}

	/**
	 * 刷新查询
	 * 
	 * @param pageIndex
	 * @param pageRows
	 * @return
	 */
	public int jump(int pageIndex, int pageRows) {
		int totalCount = 0;
		try {
			// With no tree selection the code stays empty, so the pattern becomes '%' and matches
			// every enterprise code.
			String enCode = "";
			if (tree_en.getSelectedData() != null) {
				enCode = ((Map) tree_en.getSelectedData()).get("chr_code")
						.toString();
			}

			String status = combo_state.getValue().toString();
			// 获取总记录数
			String sql = " and sal.#EN_CODE# like '"
					+ enCode.replace("'", "''") + "%' ";
			// The total count and the page rows come from two separate calls; the count is what
			// jump returns to the page roller.
			totalCount = salaryManage.getCurrentMonthCount2(
					"#SAL_SALARY_BILL#", "sal", sql, "#BILL_ID#", status,
					getModuleID());

			List list = salaryManage.getBudgetCheckData(enCode, status,
					pageIndex, pageRows, getModuleID());
			// The rows go through processNullStr before display, and the first row is selected so
			// that single-row actions have a target.
			table_bill.setData((List) salaryManage.processNullStr(list));
			if (table_bill.getRowCount() > 0) {
				table_bill.setRowSelectionInterval(0, 0);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			// On failure the roller gets 0 and the table is emptied.
			totalCount = 0;
			table_bill.setData(new ArrayList());
			MessageBox msg = new MessageBox("数据查询失败！", ex.getMessage(),
					1, 1);
			msg.setVisible(true);
		}
		return totalCount;
	}

	/**
	 * 下拉框重新加载
	 * 
	 * @param event
	 */
	public void comboChange(ValueChangeEvent event) {
		// Statuses 001 and 004 allow audit and send-back, 002 allows only repeal, and 003 allows
		// none; 101 and any other value leave the buttons as they were, and every change reloads
		// the first page.
		String name = ((FComboBox) event.getSource()).getValue().toString();
		if (name.equalsIgnoreCase("001")) { // 未审核
			btn_audit.setEnabled(true);
			btn_back.setEnabled(true);
			btn_repeal.setEnabled(false);
		} else if (name.equalsIgnoreCase("002")) { // 已审核
			btn_audit.setEnabled(false);
			btn_back.setEnabled(false);
			btn_repeal.setEnabled(true);
		} else if (name.equalsIgnoreCase("003")) { // 已退回
			btn_audit.setEnabled(false);
			btn_back.setEnabled(false);
			btn_repeal.setEnabled(false);
		} else if (name.equalsIgnoreCase("004")) {
			btn_audit.setEnabled(true);
			btn_back.setEnabled(true);
			btn_repeal.setEnabled(false);
		} else if (name.equalsIgnoreCase("101")) {
		}
		page_bill.onFirst();
	}

	/**
	 * Removes from oldList, in place, each row whose en_code equals, ignoring case, the en_code of
	 * any row in salaryList. Rows of oldList must be XMLData and rows of salaryList Maps, and a
	 * missing en_code throws. Example: with oldList [A, B, C] and salaryList [B], B is removed at
	 * i=1, i steps back to 0, and the loop resumes with C at index 1.
	 */
	private void removeList(List oldList, List salaryList) {
		for (int i = 0; i < oldList.size(); i++) {
			String en_code = ((XMLData) oldList.get(i)).get("en_code")
					.toString();
			for (int j = 0; j < salaryList.size(); j++) {
				Map l = (Map) salaryList.get(j);
				String sal_code = l.get("en_code").toString();
				if (en_code.equalsIgnoreCase(sal_code)) {
					oldList.remove(i);
					// 删除后下一条移到当前位置
					i--;
					break;
				}
			}
		}
	}

	public void modulePanelActived() {
		super.modulePanelActived();
		// The roller is attached each time the module becomes active, and only then do page loads
		// reach jump.
		page_bill.setRollable(this);
	}
}
