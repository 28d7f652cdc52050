/*
 * Module panel for month-end closing. It lists bills for the chosen status and unit, runs
 * month-end on checked rows in a background thread with a progress dialog, and can undo month-end,
 * print, search and export. Global.loginmode selects between two paths: mode 0 uses the online
 * layout, service and service methods, and any other value uses the offline ones. The unit tree
 * and the status combo change the filter state and then call page_bill.onFirst, which makes the
 * roller call jump to reload the table.
 */
package com.milatec.salary.edit.ui;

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
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IPayManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.TimerProgressBar;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class MonthEndMain extends FModulePanel implements Rollable {
	private static final long serialVersionUID = 10000000000L;

	private FTable table_bill = null;// 工资发放信息表

	/**
	 * Its onFirst call is how filter changes and actions refresh table_bill through jump.
	 */
	FPageRoller page_bill = null;// 工资发放信息表分页

	private IPayManage payManage = null;// 业务层

	private FComboBox state = null;

	/**
	 * Unit filter fragment appended to the query. Empty means no unit filter; otherwise it is a
	 * prefix match on the selected unit code, so code 12 gives like '12%'.
	 */
	String enSql = "";
	private String billSql = "";

	/**
	 * Overwritten with the roller's page size at the end of initize.
	 */
	int pageRows = 10;// 每页记录数
	FButton btn_audit = null;// 月结
	FButton btn_repeal = null;// 撤消
	String enID = "";
	FTree tree_en = null;// 单位
	String is_usesalingroup = "";

	public MonthEndMain() {
		super();
	}

	public void initize() {
		this.setLayout(new BorderLayout());
		try {
			String xml = null;
			// Login mode 0 picks the online layout. Any other value picks the offline layout, and
			// the same test chooses the service here and the calls in mouseClicked and jump.
			if (Global.loginmode == 0) {
				xml = "com/milatec/salary/edit/xml/MonthEndMain.xml";
			} else {
				xml = "com/milatec/salary/edit/xml/OffMonthEndMain.xml";
			}

			UIControlFactory factory = new UIControlFactory(xml);
			FPanel panel = (FPanel) factory.createControlById("panel_main");

			this.add(panel);

			// 按钮加入事件
			List list = UITools.getControlByType(this, "button");
			// Each button gets its own RefMouseAdapter that forwards clicks to mouseClicked.
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i))
						.addMouseListener(new RefMouseAdapter(this));
			}

			table_bill = (FTable) UITools
					.getFirstControlById(this, "table_bill");

			// 取得工资业务层对象
			if (Global.loginmode == 0) {
				payManage = ServiceFactory.getPayManageService();
			} else {
				payManage = (IPayManage) SessionUtil.getOffServerBean("sal.payManageService");
			}

			// 取得月结、撤消按钮
			btn_audit = (FButton) panel.getSubControl("btn_audit");
			btn_repeal = (FButton) panel.getSubControl("btn_repeal");
			// Month-end starts enabled and undo disabled. comboChange flips them when the status
			// changes.
			btn_audit.setEnabled(true);
			btn_repeal.setEnabled(false);

			state = (FComboBox) panel.getSubControl("combo_state");
			state.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent event) {
					comboChange(event);
				}
			});

			FComboBox month = (FComboBox) panel.getSubControl("combo_month");

			// 取单位数据
			tree_en = (FTree) panel.getSubControl("tree_en");
			List enList = payManage.getEnterpriseInfo();
			tree_en.setData(enList, "单位选择");

			// With exactly one unit, the filter is preset to that unit before any tree click.
			if (enList != null && enList.size() == 1) { // 单位数==1，设enSql条件
				Map map = (Map) enList.get(0);
				String code = (String) map.get("chr_code");
				enSql = " and sal.#EN_CODE# like '" + code + "%' ";
			}
			SalaryUtil.autoHideSelectTree(tree_en);

			// Clicking a node with a bound map filters by its chr_code prefix, and a node without
			// one clears the filter. A press with no selected node changes nothing and does not
			// reload.
			tree_en.addMouseListener(new MouseAdapter() {// 单位选择监听
						public void mousePressed(MouseEvent e) {
							// 取出当前TREE中SELECTNODE上绑定的对象
							if (tree_en.getSelectedPfTreeNode() == null)
								return;
							if (tree_en.getSelectedPfTreeNode()
									.getCustomerObject() != null) {
								Map map = (Map) tree_en
										.getSelectedPfTreeNode()
										.getCustomerObject();
								String code = (String) map.get("chr_code");
								enSql = " and sal.#EN_CODE# like '"
										+ code + "%' ";
							} else {
								enSql = "";
							}
							page_bill.onFirst();
						}
					});

			page_bill = (FPageRoller) panel.getSubControl("page_bill");
			// Binding here lets onFirst call jump, and pageRows then mirrors the roller's page
			// size.
			page_bill.setRollable(this);
			pageRows = page_bill.getPageRows();
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		this.setVisible(true);
	}

	public void modulePanelActived() {
		super.modulePanelActived();
		page_bill.setRollable(this);
	}

	// 按钮点击处理事件
	public void mouseClicked(MouseEvent e) {

		// id stays empty for other mouse buttons, so no branch below matches. getId is read by
		// reflection from any source, and a source without it is logged and ignored.
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception ee) {
				LogClient.error(ee.getMessage());
				return;
			}
		}

		if (e.getSource() instanceof FButton) {
			FButton button = (FButton) e.getSource();
			if (!button.isEnabled())
				return;
		}

		if (id.equalsIgnoreCase("btn_audit")) {
			// 是否选中数据
			if (table_bill.getSelectedDataByCheckBox().size() < 1) {
				MessageBox msg = new MessageBox("请选择您要操作的数据！",
						2, 1);
				msg.setVisible(true);
				return;
			}
			// 在后台线程中逐条月结，并显示进度
			List dataList = table_bill.getSelectedDataByCheckBox();
			String moduleId = this.getModuleID();
			// The work runs on a new thread so this handler returns at once. The thread reports
			// success or the first failure itself.
			GenerateMonthendProgressBar enMonth = new GenerateMonthendProgressBar(
					moduleId, dataList);
			enMonth.display();
		} else if (id.equalsIgnoreCase("btn_repeal")) {

			if (table_bill.getSelectedData().size() < 1) {
				MessageBox msg = new MessageBox("请选择您要操作的数据！",
						2, 1);
				msg.setVisible(true);
				return;
			}

			// Created before the confirmation box and disposed in finally, whether the user
			// confirms, declines or a call fails.
			TimerProgressBar pf = new TimerProgressBar(Global.mainFrame,
					"撤消月结", true, false, payManage);
			try {
				MessageBox msg = new MessageBox(
						"撤销月结将删除当前月数据，并恢复撤销月结月份的数据，请谨慎操作！",
						2, 3);
				msg.setVisible(true);
				// Only result 1 runs the undo. Any other answer just reloads the table.
				if (msg.result == 1) {// 确认后撤消月结
					if (Global.loginmode == 0) {
						payManage.cancelAudit(table_bill.getSelectedData(),
								"#SAL_MONTH_BILL#", "#BILL_ID#",
								3, this.getModuleID());
					} else {
						payManage.offCancelMonthEnd(table_bill
								.getSelectedData());
					}

					// Runs after the mode-specific undo. If either call throws, the failure box
					// appears instead of the success box.
					payManage.updateMonth1(table_bill.getSelectedData(), false);
					pf.dispose();
					MessageBox msg1 = new MessageBox("撤消月结成功！",
							2, 1);
					msg1.setVisible(true);
				}
				// Reached after both confirm and decline, but skipped when an exception jumps to
				// the catch.
				page_bill.onFirst();
			} catch (Exception ex) {
				ex.printStackTrace();
				MessageBox msg1 = new MessageBox("撤消月结失败！",
						2, 1);
				msg1.setVisible(true);
			} finally {
				pf.dispose();
			}
		} else if (id.equalsIgnoreCase("btn_print")) {
			// With no data loaded, print does nothing.
			if (table_bill.getData() != null) {
				PrintUtil.printMenu(table_bill, this.getMenuID(),
						"MonthEndMain");
			}
		} else if (id.equalsIgnoreCase("btn_search")) {
			page_bill.onFirst();
		} else if (id.equalsIgnoreCase("btn_export")) {
			FTableExcelExport export = new FTableExcelExport(page_bill,
					table_bill);
			export.ftableExportWithView();
		}
	}

	/**
	 * Online mode passes the combined bill and unit fragments, table and key placeholders, the
	 * status and the module id. Offline mode passes only the status and the unit fragment. On
	 * failure, a box is shown, the table keeps its old rows and 0 goes to the roller.
	 */
	public int jump(int pageIndex, int pageRows) {

		int totalCount = 0;
		try {
			String sql = billSql + enSql;
			List dataList = null;
			if (Global.loginmode == 0) {
				totalCount = payManage.getMonthEndCount("#SAL_MONTH_BILL#",
						"sal", sql, "#BILL_ID#", state.getValue().toString(),
						this.getModuleID());
				dataList = payManage.getMonthEndData(pageIndex, pageRows, sql,
						"#SAL_MONTH_BILL#", "#BILL_ID#", state.getValue()
								.toString(), this.getModuleID());
			} else {
				totalCount = this.payManage.getOffMonthEndCount(state.getValue()
						.toString(), enSql);
				dataList = this.payManage.getOffMonthEndData(pageIndex,
						pageRows, state.getValue().toString(), enSql);
			}
			table_bill.setData(dataList);

		} catch (Exception ex) {
			ex.printStackTrace();
			MessageBox msg = new MessageBox("查询数据失败！", 2, 1);
			msg.setVisible(true);
		}
		return totalCount;
	}

	public void comboChange(ValueChangeEvent event) {
		String name = ((FComboBox) event.getSource()).getValue().toString();
		// Matches the codes case-insensitively. Other values leave both buttons unchanged but
		// still reload.
		if (name.equalsIgnoreCase("001")) {
			btn_audit.setEnabled(true);
			btn_repeal.setEnabled(false);
		} else if (name.equalsIgnoreCase("002")) {
			btn_audit.setEnabled(false);
			btn_repeal.setEnabled(true);
		}
		page_bill.onFirst();
	}

	/**
	 * Runnable that closes each selected bill in order on its own thread, showing a progress
	 * dialog.
	 */
	private class GenerateMonthendProgressBar implements Runnable {

		private String moduleId = null;

		private List billList = null;

		public GenerateMonthendProgressBar(String moduleId, List billList) {
			this.moduleId = moduleId;
			this.billList = billList;
		}

		/**
		 * 提供给页面调用的方法
		 */
		public void display() {
			Thread myThread = new Thread(this);
			myThread.start();
		}

		public void run() {

			JDialog Win = null;

			XMLData data = new XMLData();

			int bill_num = this.billList.size();

			// The bar ranges from 0 to the bill count, and each bill advances it by one before its
			// service call. With 4 bills it reads 1 during the first and 4 during the last.
			JProgressBar bar = new JProgressBar(0, bill_num);

			JLabel lab = new JLabel("正在月结...");

			Win = showWindow(bar, lab);

			for (int i = 0; i < bill_num; i++) {
				data = (XMLData) billList.get(i);
				// Read before the call so that a failure message can name the unit.
				String enName = data.get("en_name").toString();

				try {
					bar.setValue(bar.getValue() + 1);
					payManage.endCurrentMonth(data, moduleId);
				} catch (AppException e) {
					e.printStackTrace();

					if (Win != null) {
						Win.dispose();
					}
					MessageBox msg = new MessageBox(enName + "月结失败！",
							2, 1);
					msg.setVisible(true);
					modulePanelActived();
					return;
				}
			}

			// Runs only when every bill succeeded, with true as the flag, where undo passes false.
			payManage.updateMonth1(billList, true);

			if (Win != null) {
				Win.dispose();
			}

			MessageBox msg = new MessageBox("月结成功！", 2, 1);

			msg.setVisible(true);

			// Rebinds the page roller to this panel once the run ends.
			modulePanelActived();
		}

	}

	/**
	 * Builds and shows a 500 by 80 dialog centered on the screen. On a 1920 by 1080 screen it is
	 * placed at 960 - 250 = 710 and 540 - 50 = 490.
	 */
	private JDialog showWindow(JProgressBar bar, JLabel lab) {
		bar.setValue(0);

		JPanel p = new JPanel(new BorderLayout());

		p.add(lab, BorderLayout.NORTH);
		p.add(bar, BorderLayout.CENTER);

		JDialog Win = new JDialog();
		Win.setContentPane(p);
		Win.pack();
		Win.setSize(500, 80);
		Win.setLocation((int) java.awt.Toolkit.getDefaultToolkit()
				.getScreenSize().getWidth() / 2 - 250,
				(int) java.awt.Toolkit.getDefaultToolkit().getScreenSize()
						.getHeight() / 2 - 50);
		Win.show();

		return Win;
	}

}
