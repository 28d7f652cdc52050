/*
 * Shows a paged list of monthly pay bills, with an enterprise tree on the left and a state combo
 * to filter it, and it drives generating payments, cancelling them, viewing one bill's payment
 * detail, printing and exporting. initize builds the controls from an XML layout and wires the
 * listeners. Clicking a tree node sets the enterpriseCode and enSql fields. Changing the combo or
 * clicking the tree calls page_bill.onFirst, which reaches jump because the panel is registered as
 * the pager's Rollable. jump resets the buttons for the current state, then reads the count and
 * rows from IPayManage and fills the table and the page's salary total. Each toolbar action works
 * on the rows ticked in the table and reloads the first page after generating or cancelling.
 */
package com.milatec.salary.edit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FToolBar;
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
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.IPayManage;
import com.milatec.salary.edit.ui.second.PayDetail;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.TimerProgressBar;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NBGeneratePayMain extends FModulePanel implements Rollable {
	private static final long serialVersionUID = 10000000000L;

	private FTable table_bill = null;

	/**
	 * Pager that calls back into jump once setRollable(this) has run in initize; every reload in
	 * this class goes through its onFirst.
	 */
	FPageRoller page_bill = null;

	private FComboBox combo_state = null; // 状态下拉框

	private IPayManage payManage = null;

	private FToolBar toolbar_main = null; // 按钮栏

	/**
	 * Code of the selected tree node, passed straight to getGeneratePayData in jump; it is reset
	 * to empty when a node with no customer object is clicked.
	 */
	String enterpriseCode = ""; // 单位编码

	private FTextField text_sum = null;// 实发合计

	/**
	 * Filter fragment for the count query in jump; the like 'code%' pattern matches every
	 * enterprise code that starts with the selected code.
	 */
	String enSql = ""; // 单位的sql查询条件

	private FButton btn_audit = null; // 生成

	private FButton btn_repeal = null; // 撤消

	private FButton btn_search = null; // 查询

	private FButton btn_print = null; // 打印按钮

	FTree tree_en = null; // 单位树

	// 页面初始化
	public void initize() {
		setLayout(new BorderLayout());
		/******************************************************************************
		 * 画面初始化
		 ******************************************************************************/
		try {
			UIControlFactory controlFactory = new UIControlFactory(
					"com/milatec/salary/edit/xml/NBGeneratePayMain.xml");
			FPanel panel = (FPanel) controlFactory
					.createControlById("panel_main");

			this.add(panel);
			// Each button found in the panel gets a RefMouseAdapter bound to this panel.
			List list = UITools.getControlByType(this, "button");
			for (int i = 0; list != null && i < list.size(); i++)
				((FButton) list.get(i))
						.addMouseListener(new RefMouseAdapter(this));

			// 取得对象
			table_bill = (FTable) UITools
					.getFirstControlById(this, "table_bill");

			payManage = ServiceFactory.getPayManageService();
			toolbar_main = (FToolBar) panel.getSubControl("toolbar_main");
			btn_audit = (FButton) panel.getSubControl("btn_audit");
			btn_repeal = (FButton) panel.getSubControl("btn_repeal");
			btn_search = (FButton) panel.getSubControl("btn_search");
			btn_print = (FButton) panel.getSubControl("btn_print");
			text_sum = (FTextField) panel.getSubControl("text_sum");
			// 设置按钮可用
			btn_audit.setEnabled(true);
			btn_repeal.setEnabled(false);

			// 状态下拉框
			combo_state = (FComboBox) panel.getSubControl("combo_state");
			// 增加监听事件
			combo_state.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent event) {
					// page_bill is assigned further down in initize, but this listener only fires
					// when the user changes the state, so by then the pager is set.
					page_bill.onFirst();
				}
			});

			/***************************************************************************
			 * 页面的左边一棵单位树
			 **************************************************************************/
			tree_en = (FTree) panel.getSubControl("tree_en");

			List enList = payManage.getEnterpriseInfo();
			// 为树设置数据
			tree_en.setData(enList, "单位选择");

			// 根据用户选择树不同的节点更改其他数据
			tree_en.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// 未选中节点时不处理
					if (tree_en.getSelectedPfTreeNode() == null)
						return;
					// A node without a customer object, such as the "单位选择" root, clears both
					// enterprise filters so the list is no longer limited by unit.
					if (tree_en.getSelectedPfTreeNode().getCustomerObject() != null) {
						Map map = (Map) tree_en.getSelectedPfTreeNode()
								.getCustomerObject();
						enterpriseCode = (String) map.get("chr_code");
						enSql = " and sal.#EN_CODE# like '" + enterpriseCode
								+ "%' ";
					} else {
						// 根节点时清空单位条件
						enSql = "";
						enterpriseCode = "";
					}
					page_bill.onFirst();
				}
			});

			page_bill = (FPageRoller) panel.getSubControl("page_bill");
			// Without this registration the pager would have no Rollable and jump would never be
			// called.
			page_bill.setRollable(this);

		} catch (Exception e) {
			// A failure anywhere above is only logged, and the panel is still sized to the screen
			// and shown with whatever controls were built.
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		this.setVisible(true);
	}

	// 页面事件控制
	public void mouseClicked(MouseEvent e) {
		// id stays empty for clicks other than the left button, so none of the branches below
		// match.
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				// getId is looked up by reflection because the event source may be any control; if
				// it fails, the click is logged and ignored.
				Method m = e.getSource().getClass()
						.getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		// 如果用户点击自定义按钮，先要校验其是否被允许
		if (e.getSource() instanceof FButton) {
			FButton button = (FButton) e.getSource();
			// 按钮不可用时不处理
			if (!button.isEnabled())
				return;
		}

		// Generate sends the ticked rows to nbaudit; the progress dialog is disposed on both
		// paths, and the returned string is prefixed to the success message.
		if (id.equalsIgnoreCase("btn_audit")) {
			List payData = table_bill.getSelectedDataByCheckBox();
			if (payData.size() < 1) {
				MessageBox msg = new MessageBox("请选择您要操作的数据！",
						2, 1);
				msg.setVisible(true);
				return;
			}
			TimerProgressBar pf = null;
			try {
				pf = new TimerProgressBar(Global.mainFrame, "生成支付", true, false,
						payManage);
				String genPayDataResult = payManage.nbaudit(payData,
						"#SAL_MONTH_BILL#",
						"#BILL_ID#", 1, getModuleID());
				pf.dispose();
				MessageBox msg = new MessageBox(genPayDataResult + "生成成功！",
						2, 1);
				msg.setVisible(true);
				page_bill.onFirst();

			} catch (Exception ex) {
				pf.dispose();
				ex.printStackTrace();
				MessageBox msg = new MessageBox("生成失败：" + ex.getMessage(),
						2, 1);
				msg.setVisible(true);
			}
		}
		// 撤消
		else if (id.equalsIgnoreCase("btn_repeal")) {
			// Cancel reloads the first page on failure as well as on success, so the list reflects
			// whatever the service committed.
			List cancelData = table_bill.getSelectedDataByCheckBox();
			if (cancelData.size() < 1) {
				MessageBox msg = new MessageBox("请选择您要操作的数据！",
						2, 1);
				msg.setVisible(true);
				return;
			}
			try {
				payManage.cancelAudit(cancelData,
						"#SAL_MONTH_BILL#",
						"#BILL_ID#", 1, getModuleID());
				MessageBox msg = new MessageBox("撤消生成成功！", 2,
						1);
				msg.setVisible(true);
				page_bill.onFirst();
			} catch (Exception ex) {
				ex.printStackTrace();
				MessageBox msg = new MessageBox(ex.getMessage(), 2,
						1);
				msg.setVisible(true);
				page_bill.onFirst();
			}
		}
		// 打印
		else if (id.equalsIgnoreCase("btn_print")) {
			// Print is skipped when the table has no data.
			if (table_bill.getData() != null)
				PrintUtil.printMenu(table_bill, getMenuID(),
						"NBGeneratePayMain");
		} else if (id.equalsIgnoreCase("btn_search")) {
			List payData = table_bill.getSelectedDataByCheckBox();
			// Detail needs exactly one ticked row, because its en_code, year and month values
			// select the rows shown in the PayDetail dialog.
			if (payData.size() != 1) {
				MessageBox msg = new MessageBox("请选择一条您要操作的数据！",
						2, 1);
				msg.setVisible(true);
				return;
			}
			String enCode = ((Map) payData.get(0)).get("en_code").toString();
			String year = ((Map) payData.get(0)).get("year").toString();
			String month = ((Map) payData.get(0)).get("month").toString();
			List list = payManage.getPayDetail(enCode, year, month);
			PayDetail payDetail = new PayDetail(Global.mainFrame);
			payDetail.setData(list);
			payDetail.setVisible(true);

		} else if (id.equalsIgnoreCase("btn_repeal")) {
			List payData = table_bill.getSelectedDataByCheckBox();
			if (payData.size() < 1) {
				MessageBox msg = new MessageBox("请选择您要操作的数据！",
						2, 1);
				msg.setVisible(true);
				return;
			}
			try {
				payManage.rollback(payData,
						"#SAL_MONTH_BILL#",
						"#BILL_ID#", getModuleID());
				MessageBox msg = new MessageBox("退回成功！", 2,
						1);
				msg.setVisible(true);
				page_bill.onFirst();
			} catch (Exception ex) {
				ex.printStackTrace();
				MessageBox msg = new MessageBox("退回失败！", 2,
						1);
				msg.setVisible(true);
			}
		}
		// 导出
		else if (id.equalsIgnoreCase("btn_export")) {
			// 导出表格数据
			FTableExcelExport excelExport = new FTableExcelExport(page_bill,
					table_bill);
			excelExport.ftableExportWithView();
		}
	}

	/**
	 * 翻页方法，用来翻页
	 */
	public int jump(int pageIndex, int pageRows) {
		// Buttons are reset for the current state before the query, so they change even if the
		// query then fails.
		setBtnEnable();

		int totalCount = 0;
		try {
			String status = (String) combo_state.getValue();

			String sql = enSql;

			// The total count is filtered through enSql, while the page rows use enterpriseCode
			// directly; the pager takes the count this method returns.
			totalCount = payManage.getCurrentMonthCount2(
					"#SAL_MONTH_BILL#", "sal", sql,
					"#BILL_ID#", status, getModuleID());
			// 取出当前页满足条件的数据
			List dataList = payManage.getGeneratePayData(enterpriseCode, status,
					pageIndex, pageRows, getModuleID());
			table_bill.setData(dataList);

			// 统计实发合计信息
			String sum = this.sumSalMoney(dataList);
			text_sum.setValue(sum);

			// The first row is selected whenever the page has rows.
			if (table_bill.getRowCount() > 0)
				table_bill.setRowSelectionInterval(0, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
			// On failure the table is emptied, the total shows "0", and 0 is returned so the pager
			// shows no pages.
			totalCount = 0;
			table_bill.setData(new ArrayList());
			text_sum.setValue("0");
			MessageBox msg = new MessageBox("查询失败：" + ex.getMessage(), 2,
					1);
			msg.setVisible(true);
		}

		// 返回符合条件的记录数
		return totalCount;
	}

	/**
	 * 根据状态来设置按钮是否可用
	 */
	private void setBtnEnable() {
		// 获得当前状态
		String value = (String) combo_state.getValue();

		// Every toolbar control is disabled first and then enabled by state: "001" enables
		// generate, "002" enables cancel and search, "004" enables generate, and print is enabled
		// in every case.
		List btnList = toolbar_main.getSubControls();
		for (int i = 0; i < btnList.size(); i++)
			((FButton) btnList.get(i)).setEnabled(false);

		if (value.equals("001")) {
			btn_audit.setEnabled(true);
			btn_search.setEnabled(false);
		} else if (value.equals("002")) {
			btn_repeal.setEnabled(true);
			btn_search.setEnabled(true);
		} else if (value.equals("004")) {
			btn_audit.setEnabled(true);
		}
		btn_print.setEnabled(true);
	}

	/**
	 * 对实发合计这一条进行数据汇总
	 */
	private String sumSalMoney(List dataList) {
		double sum = 0;
		// "#.##" keeps at most two decimals and drops trailing zeros, so page rows of 1200.5 and
		// 800.25 give "2000.75", and rows of 1000 and 500 give "1500".
		DecimalFormat df = new DecimalFormat("#.##");

		for (int i = 0; i < dataList.size(); i++) {
			Map m = (Map) dataList.get(i);

			// Only the current page's rows are summed; a row without salary_money, or with a
			// non-numeric value, throws, and jump's catch then clears the page.
			String salaryMoney = m.get("salary_money").toString();
			sum += Double.parseDouble(salaryMoney);
		}
		return String.valueOf(df.format(sum));

	}

}
