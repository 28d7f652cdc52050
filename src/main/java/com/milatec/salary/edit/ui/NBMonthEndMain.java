/*
 * Lists month-end bills a page at a time, filtered by the enterprise tree and the state combo, and
 * lets the user run month-end on checked bills, repeal it on selected bills, or print, search and
 * export the list. initize builds the controls from an XML layout and picks the IPayManage service
 * from Global.loginmode. Tree clicks, state changes and several buttons restart paging through
 * page_bill.onFirst on the roller that has this panel registered as its Rollable. jump then reads
 * the shared enSql filter and the state value to fetch the total count and the rows. The state
 * value also decides which of the audit and repeal buttons is enabled.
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class NBMonthEndMain extends FModulePanel implements Rollable {
	
	private final static long serialVersionUID = 10000000000L;
	private FTable table_bill = null;
	FPageRoller page_bill = null;
	private IPayManage payManage = null;
	private FComboBox state = null;
	/**
	 * Enterprise filter appended to billSql in jump; empty means no filter, otherwise a prefix
	 * match on the chosen code, e.g. code "0102" gives " and sal.#EN_CODE# like '0102%' ".
	 */
	String enSql = "";
	private String billSql = "";
	/**
	 * Copied from the roller at the end of initize; stays 10 until then.
	 */
	int pageRows = 10;
	FButton btn_audit = null;
	FButton btn_repeal = null;
	String enID = "";
	FTree tree_en = null;

	public NBMonthEndMain() {

	}

	public void initize() {
		this.setLayout(new BorderLayout());
		try {
			String xml = "com/milatec/salary/edit/xml/NBMonthEndMain.xml";
			UIControlFactory factory = new UIControlFactory(xml);
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			this.add(panel);
			// Each control of type "button" gets a RefMouseAdapter bound to this panel; clicks are
			// dispatched by control id in mouseClicked.
			List list = UITools.getControlByType(this, "button");
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}
			table_bill = (FTable) UITools.getFirstControlById(this,
					"table_bill");
			// loginmode 0 takes the service from ServiceFactory; any other value fetches the bean
			// named sal.payManageService through SessionUtil.
			if (Global.loginmode == 0) {
				payManage = ServiceFactory.getPayManageService();
			} else
				payManage = (IPayManage) SessionUtil
						.getOffServerBean("sal.payManageService");
			btn_audit = (FButton) panel.getSubControl("btn_audit");
			btn_repeal = (FButton) panel.getSubControl("btn_repeal");
			// Starts with the same button pair that comboChange sets for state 001.
			btn_audit.setEnabled(true);
			btn_repeal.setEnabled(false);
			state = (FComboBox) panel.getSubControl("combo_state");
			state.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent arg0) {
					comboChange(arg0);
				}
			});
			tree_en = (FTree) panel.getSubControl("tree_en");
			List enList = payManage.getEnterpriseInfo();
			tree_en.setData(enList, "单位选择");
			// The filter is preset only when exactly one enterprise comes back; with none or
			// several it starts empty.
			if (enList != null && enList.size() == 1) {
				Map map = (Map) enList.get(0);
				String code = (String) map.get("chr_code");
				enSql = " and sal.#EN_CODE# like '" + code + "%' ";
			}
			SalaryUtil.autoHideSelectTree(tree_en);
			tree_en.addMouseListener(new MouseAdapter() {

				public void mousePressed(MouseEvent e) {
					// Presses with no selected node are ignored; a node without a customer object
					// clears the filter, and either way the list reloads from page one.
					if (tree_en.getSelectedPfTreeNode() == null) {
						return;
					}
					if (tree_en.getSelectedPfTreeNode().getCustomerObject() != null) {
						Map map = (Map) tree_en.getSelectedPfTreeNode()
								.getCustomerObject();
						String code = (String) map.get("chr_code");
						enSql = " and sal.#EN_CODE# like '" + code
								+ "%' ";
					} else {
						enSql = "";
					}
					page_bill.onFirst();
				}
			});
			// page_bill is assigned after the tree listener is added; the listener reads it only
			// when a press happens.
			page_bill = (FPageRoller) panel.getSubControl("page_bill");
			page_bill.setRollable(this);
			pageRows = page_bill.getPageRows();
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
			throw new RuntimeException(e);
		}
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		this.setVisible(true);
	}

	/**
	 * Re-registers this panel as the roller's Rollable every time the module is activated.
	 */
	public void modulePanelActived() {
		super.modulePanelActived();
		page_bill.setRollable(this);
	}

	public void mouseClicked(MouseEvent e) {
		String id = "";
		// The id is read by reflection only for the left button; other buttons leave it empty, so
		// no branch matches. A failed getId lookup is logged and ends the handler.
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		if (e.getSource() instanceof FButton) {
			FButton button = (FButton) e.getSource();
			if (!button.isEnabled()) {
				return;
			}
		}
		// Month-end works on checkbox-checked rows; if nbaudit throws AppException a failure box
		// is shown and nbupdateMonth is not called.
		if (id.equalsIgnoreCase("btn_audit")) {
			if (table_bill.getSelectedDataByCheckBox().size() < 1) {
				MessageBox msg = new MessageBox("请选择您要操作的数据！",
						2, 1);
				msg.setVisible(true);
				return;
			}
			List dataList = table_bill.getSelectedDataByCheckBox();
			{
				try {
					payManage.nbaudit(dataList, "#SAL_MONTH_BILL#", "#BILL_ID#",
							3, this.getModuleID());
				} catch (AppException e1) {
					e1.printStackTrace();
					MessageBox msg = new MessageBox("月结失败！",
							2, 1);
					msg.setVisible(true);
					return;
				}
			}
			payManage.nbupdateMonth(true);
			MessageBox msg = new MessageBox("月结成功！",
					2, 1);
			msg.setVisible(true);
			page_bill.onFirst();
		} else if (id.equalsIgnoreCase("btn_repeal")) {
			// Repeal uses the row selection, not the checkboxes.
			if (table_bill.getSelectedData().size() < 1) {
				MessageBox msg = new MessageBox("请选择您要操作的数据！",
						2, 1);
				msg.setVisible(true);
				return;
			}
			
			// The progress bar exists before the confirmation box and is disposed in finally on
			// every path.
			TimerProgressBar pf = new TimerProgressBar(Global.mainFrame, "撤消月结",
					true, false, payManage);
			try {
				
				MessageBox msg = new MessageBox("撤销月结将删除当前月数据，并恢复撤销月结月份的数据，请谨慎操作！",
						2,
						3);
				msg.setVisible(true);
				// Only result 1 performs the repeal; any other answer changes nothing, but the
				// list is still reloaded.
				if (msg.result == 1) {
					if (Global.loginmode == 0)
						payManage.cancelAudit(table_bill.getSelectedData(),
								"#SAL_MONTH_BILL#", "#BILL_ID#",
								3, this.getModuleID());
					else
						payManage.offCancelMonthEnd(table_bill
								.getSelectedData());
					payManage
							.updateMonth1(table_bill.getSelectedData(), false);
					pf.dispose();
					MessageBox msg1 = new MessageBox("撤消月结成功！",
							2, 1);
					msg1.setVisible(true);
				}
				page_bill.onFirst();
			} catch (Exception ex) {
				ex.printStackTrace();
				MessageBox msg = new MessageBox("撤消月结失败！",
						2, 1);
				msg.setVisible(true);
				return;
			} finally {
				pf.dispose();
			}
		} else if (id.equalsIgnoreCase("btn_print")) {
			// Printing is skipped when the table has no data.
			if (table_bill.getData() != null)
				PrintUtil.printMenu(table_bill, this.getMenuID(),
						"MonthEndMain");
		} else if (id.equalsIgnoreCase("btn_search")) {
			page_bill.onFirst();
		} else if (id.equalsIgnoreCase("btn_export")) {
			FTableExcelExport export = new FTableExcelExport(page_bill,
					table_bill);
			export.ftableExportWithView();
		}
	}

	/**
	 * Returns the total row count to the roller. loginmode 0 passes billSql plus enSql with the
	 * state value; other modes pass the state value and enSql only. On any exception the table is
	 * emptied and 0 is returned.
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
				totalCount = payManage.getOffMonthEndCount(state.getValue()
						.toString(), enSql);
				dataList = payManage.getOffMonthEndData(pageIndex, pageRows,
						state.getValue().toString(), enSql);
			}
			table_bill.setData(dataList);
		} catch (Exception ex) {
			ex.printStackTrace();
			totalCount = 0;
			table_bill.setData(new ArrayList());
			MessageBox msg = new MessageBox("查询失败！", 2, 1);
			msg.setVisible(true);
		}
		return totalCount;
	}

	/**
	 * State 001 enables month-end and disables repeal; 002 does the reverse; any other value
	 * leaves both buttons as they are. The list reloads in every case.
	 */
	public void comboChange(ValueChangeEvent arg0) {
		String name = ((FComboBox) arg0.getSource()).getValue().toString();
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
	 * Runs month-end bill by bill on a new thread started by display, with a dialog whose bar
	 * spans 0 to the bill count. It calls endCurrentMonth for each bill in list order and stops at
	 * the first AppException, naming that bill's en_name in the message. The bar is advanced
	 * before each call, so a failing bill is already counted. Both exits close the dialog and call
	 * modulePanelActived.
	 */
	private class GenerateMonthendProgressBar implements Runnable {

		private String moduleId = null;
		private List billList = null;

		public GenerateMonthendProgressBar(String moduleId, List billList) {

			this.moduleId = moduleId;
			this.billList = billList;
		}

		public void display() {
			Thread myThread = new Thread(this);
			myThread.start();
		}

		public void run() {

			JDialog Win = null;
			XMLData data = new XMLData();
			int bill_num = billList.size();
			JProgressBar bar = new JProgressBar(0, bill_num);
			JLabel lab = new JLabel("正在月结...");
			Win = showWindow(bar, lab);
			int i = 0;
			while (i < bill_num) {
				data = (XMLData) billList.get(i);
				String enName = data.get("en_name").toString();
				try {
					bar.setValue(bar.getValue() + 1);
					payManage.endCurrentMonth(data, moduleId);
					i++;
				} catch (AppException e) {
					e.printStackTrace();
					if (Win != null)
						Win.dispose();
					MessageBox msg = new MessageBox(enName + "月结失败！",
							2, 1);
					msg.setVisible(true);
					modulePanelActived();
					return;
				}
			}
			if (Win != null)
				Win.dispose();
			MessageBox msg = new MessageBox("月结成功！",
					2, 1);
			msg.setVisible(true);
			modulePanelActived();
		}
	}

	/**
	 * Opens an undecorated-size 500x80 dialog centred on screen: x = width/2 - 250, y = height/2 -
	 * 50, e.g. 1920x1080 gives (710, 490).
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
		Win.setLocation((int) Toolkit.getDefaultToolkit().getScreenSize()
				.getWidth()
				/ 2 - 250, (int) Toolkit.getDefaultToolkit().getScreenSize()
				.getHeight()
				/ 2 - 50);
		Win.show();
		return Win;
	}
}
