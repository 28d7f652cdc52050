/*
 * Shows a paged table of monthly salary bills built from an XML layout, and lets the user generate
 * pay data for checked bills, undo that, view pay detail, print and export. Three filters each
 * store their choice in fields and then call page_bill.onFirst() to reload from the first page:
 * the state combo, the salary-type picker and the unit tree. This panel is registered as the
 * roller's Rollable, and jump rebuilds the filters into queries and resets the buttons for the
 * current state. Pay generation runs on a worker thread through the inner Runnable, which queues a
 * reload on the event thread when it finishes.
 */
package com.milatec.salary.edit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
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
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.audit.ui.AuditingSalaryInfoTS;
import com.milatec.salary.business.ibs.IPayManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.edit.ui.second.PayDetail;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.TimerProgressBar;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public class GeneratePayMain extends FModulePanel implements Rollable {
	private static final long serialVersionUID = 10000000000L;
	private FTable table_bill = null;
	FPageRoller page_bill = null;
	private FComboBox combo_state = null;
	private IPayManage payManage = null;
	private FToolBar toolbar_main = null;

	private FTreeAssistInput assist_saltype = null;
	private ISalaryManage salaryManage = null;
	/**
	 * Filled from the client context at start-up. Only the exact value "0" turns on salary-type
	 * mode: picker shown, saltype_name column shown and the type filter applied in jump.
	 */
	private String is_usesalingroup = "";
	/**
	 * Salary-type ids last chosen in the picker. It is null until the user picks, and it is also
	 * passed to createPayData.
	 */
	private List salTypeSelect = null;

	/**
	 * Code prefix of the selected unit; "" means no unit filter. enSql holds the matching SQL
	 * fragment, which goes only into the count query.
	 */
	String enterpriseCode = "";
	String enSql = "";

	/**
	 * Replaced during setup by the roller's own page size.
	 */
	int pageRows = 10;
	FButton btn_audit = null;
	FButton btn_repeal = null;
	FButton btn_search = null;
	FButton btn_print = null;
	String enID = "";
	FTree tree_en = null;

	public void initize() {
		this.setLayout(new BorderLayout());

		try {

			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/edit/xml/GeneratePayMain.xml");

			FPanel panel = (FPanel) factory.createControlById("panel_main");
			this.add(panel);

			// Every button found in the panel gets a RefMouseAdapter bound to this panel, and
			// mouseClicked below dispatches on the button id.
			List list = UITools.getControlByType(this, "button");
			for (int i = 0; list != null && i < list.size(); i++) {

				((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}

			table_bill = (FTable) UITools.getFirstControlById(this,
					"table_bill");

			payManage = ServiceFactory.getPayManageService();

			toolbar_main = (FToolBar) panel.getSubControl("toolbar_main");

			btn_audit = (FButton) panel.getSubControl("btn_audit");
			btn_repeal = (FButton) panel.getSubControl("btn_repeal");
			btn_search = (FButton) panel.getSubControl("btn_search");
			btn_print = (FButton) panel.getSubControl("btn_print");
			// Starting state only; setBtnEnable overwrites it on every jump.
			btn_audit.setEnabled(true);
			btn_repeal.setEnabled(false);

			salaryManage = ServiceFactory.getSalaryManageService();
			combo_state = (FComboBox) panel.getSubControl("combo_state");
			combo_state.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent e) {
					page_bill.onFirst();
				}
			});
			// Only salary types whose chr_code is longer than 3 characters are offered in the
			// picker.
			String salTypesql = "select * from ele_saltype where length(chr_code)>3";
			assist_saltype = (FTreeAssistInput) panel.getSubControl("assist_saltype");
			List salType = payManage.getDataBySql(salTypesql);

			assist_saltype.setData(salType);
			assist_saltype.setIsCheck(true);

			is_usesalingroup = (String) Global.clientContext
					.getAttribute("SAL_ISISSUESALARYINGROUP");
			if (is_usesalingroup != null && "0".equals(is_usesalingroup)) {
				assist_saltype.setVisible(true);
				table_bill.setColumnVisible("saltype_name", true);
			} else {
				assist_saltype.setVisible(false);
				table_bill.setColumnVisible("saltype_name", false);
			}

			assist_saltype.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent e) {
					if (assist_saltype == null)
						return;

					if (null != assist_saltype
							&& assist_saltype.getValue() != null) {
						Object sal_id = assist_saltype.getValue();
						// A checkbox picker yields an Object[] of the chosen ids. If the value is
						// null, the previous selection is kept.
						salTypeSelect = Arrays.asList((Object[]) sal_id);
					}
					page_bill.onFirst();
				}
			});

			tree_en = (FTree) panel.getSubControl("tree_en");

			List enList = payManage.getEnterpriseInfo();
			tree_en.setData(enList, "单位选择");
			tree_en.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					if (tree_en.getSelectedPfTreeNode() == null) {
						return;
					}
					if (tree_en.getSelectedPfTreeNode().getCustomerObject() != null) {
						Map map = (Map) tree_en.getSelectedPfTreeNode()
								.getCustomerObject();
						// For example, chr_code "0102" gives " and sal.#EN_CODE# like '0102%' ",
						// which matches that unit and every code starting with it. A node without
						// a customer object clears both filters.
						enterpriseCode = (String) map.get("chr_code");
						enSql = " and sal.#EN_CODE# like '"
								+ escapeLiteral(enterpriseCode) + "%' ";
					} else {
						enSql = "";
						enterpriseCode = "";
					}
					page_bill.onFirst();
				}
			});

			page_bill = (FPageRoller) panel.getSubControl("page_bill");
			page_bill.setRollable(this);
			pageRows = page_bill.getPageRows();

		} catch (Exception ex) {
			// Setup errors are logged, and the panel is still sized to the screen and shown.
			ex.printStackTrace();
			LogClient.error(ex.getMessage());
		}

		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());

		this.setVisible(true);

	}

	public void mouseClicked(MouseEvent e) {
		String id = "";
		// Only a left click resolves an id; any other button leaves id "" and no branch matches.
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				// The id is read by reflection, so any source with a public getId() works. If the
				// lookup fails, the error is logged and the click ignored.
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		// Disabled buttons still deliver mouse events, so they are filtered here.
		if (((e.getSource() instanceof FButton))
				&& (!((FButton) e.getSource()).isEnabled())) {
			return;
		}
		if (id.equalsIgnoreCase("btn_audit")) {
			if (table_bill.getSelectedDataByCheckBox().size() < 1) {
				MessageBox msg = new MessageBox("请选择您要操作的数据！",
						2, 1);
				msg.setVisible(true);
				return;
			}
			String moduleId = getModuleID();

			// Generation runs asynchronously; the checked rows are taken when the worker starts.
			new GeneratePayProgressBar(moduleId).display();
		} else if (id.equalsIgnoreCase("btn_repeal")) {
			List repealData = table_bill.getSelectedDataByCheckBox();
			if (repealData.size() < 1) {
				MessageBox msg = new MessageBox("请选择您要操作的数据！",
						2, 1);
				msg.setVisible(true);
				return;
			}
			try {
				// Undoes generation for the checked bills. The table is reloaded on success and on
				// failure, and a failure shows the exception text.
				payManage.cancelAudit(repealData, "#SAL_MONTH_BILL#",
						"#BILL_ID#", 1, getModuleID());
				MessageBox msg = new MessageBox("撤消生成成功！",
						2, 1);
				msg.setVisible(true);
				page_bill.onFirst();
			} catch (Exception ex) {
				ex.printStackTrace();
				MessageBox msg = new MessageBox(ex.getMessage(),
						2, 1);
				msg.setVisible(true);
				page_bill.onFirst();
			}
		} else if (id.equalsIgnoreCase("btn_print")) {
			if (table_bill.getData() != null) {
				PrintUtil.printMenu(table_bill, this.getMenuID(),
						"GeneratePayMain");
			}
		} else if (id.equalsIgnoreCase("btn_search")) {
			// Detail needs exactly one checked bill; its en_code, year and month select the pay
			// rows.
			if (table_bill.getSelectedDataByCheckBox().size() != 1) {
				MessageBox msg = new MessageBox("请选择一条您要操作的数据！",
						2, 1);
				msg.setVisible(true);
				return;
			}
			String enCode = ((Map) (table_bill.getSelectedDataByCheckBox())
					.get(0)).get("en_code").toString();

			String year = ((Map) (table_bill.getSelectedDataByCheckBox()).get(0))
					.get("year").toString();
			String month = ((Map) (table_bill.getSelectedDataByCheckBox()).get(0))
					.get("month").toString();
			List list = payManage.getPayDetail(enCode, year, month);
			PayDetail payDetail = new PayDetail(Global.mainFrame);
			payDetail.setData(list);
			payDetail.setVisible(true);

		} else if (id.equalsIgnoreCase("btn_repeal")) {

			if (table_bill.getSelectedDataByCheckBox().size() < 1) {
				MessageBox msg = new MessageBox("请选择您要操作的数据！",
						2, 1);
				msg.setVisible(true);
				return;
			}
			try {

				payManage.rollback(table_bill.getSelectedDataByCheckBox(),
						"#SAL_MONTH_BILL#", "#BILL_ID#", this.getModuleID());
				MessageBox msg = new MessageBox("退回成功！",
						2, 1);
				msg.setVisible(true);
				page_bill.onFirst();

			} catch (Exception ex) {
				ex.printStackTrace();
				MessageBox msg = new MessageBox("退回失败！",
						2, 1);
				msg.setVisible(true);
			}

		} else if (id.equalsIgnoreCase("btn_export")) {

			// Exports through the roller and table together.
			FTableExcelExport export = new FTableExcelExport(this.page_bill,
					this.table_bill);
			export.ftableExportWithView();
		}

	}

	public int jump(int pageIndex, int pageRows) {
		setBtnEnable();
		// Returns the total row count for the roller. If the data query fails after the count
		// succeeded, that count is still returned; if the count fails, 0 is returned.
		int totalCount = 0;
		List dataList = null;
		try {

			String status = (String) combo_state.getValue();

			// Only the count query receives the unit SQL fragment; the data queries get
			// enterpriseCode directly.
			String sql = enSql;
			if (is_usesalingroup != null && "0".equals(is_usesalingroup)) {
				String tempsql = "";
				if ((assist_saltype.getValue() == null)
						|| (assist_saltype.getValue().equals("")))
					tempsql = "";
				else {
					StringBuffer str = new StringBuffer();
					// For example, ids 3 and 7 give "'3','7',". The trailing comma is cut, giving
					// " and sal.saltype_id in ('3','7') ".
					for (int i = 0; i < salTypeSelect.size(); i++) {
						str.append("'")
								.append(escapeLiteral(salTypeSelect.get(i).toString()))
								.append("',");
					}
					tempsql = str.toString();
					tempsql = new StringBuffer()
							.append(" and sal.saltype_id in (")
							.append(tempsql.substring(0, tempsql.length() - 1))
							.append(") ").toString();
				}
				String countstr = new StringBuffer().append(sql)
						.append(tempsql).toString();
				totalCount = payManage.getCurrentMonthCount2("#SAL_MONTH_BILL#",
						"sal", countstr, "#BILL_ID#", status, getModuleID());

				dataList = payManage.getGeneratePayDataBySalaryType(
						enterpriseCode, status, pageIndex, pageRows,
						getModuleID(), tempsql);
			} else {
				totalCount = payManage.getCurrentMonthCount2("#SAL_MONTH_BILL#",
						"sal", sql, "#BILL_ID#", status, getModuleID());

				dataList = payManage.getGeneratePayData(enterpriseCode, status,
						pageIndex, pageRows, getModuleID());
			}

			table_bill.setData(dataList);
			if (table_bill.getRowCount() > 0) {
				// Selects the first row so a row is always highlighted after a non-empty load.
				table_bill.setRowSelectionInterval(0, 0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			MessageBox msg = new MessageBox("查询失败! " + "具体请看详细信息！",
					ex.getMessage(), 1, 1);
			msg.setVisible(true);
			return totalCount;
		}
		return totalCount;
	}

	private static String escapeLiteral(String value) {
		// Doubles each single quote so the value stays inside a SQL string literal, e.g. O'Neil
		// becomes O''Neil. String.valueOf turns null into "null".
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Disables every toolbar control (each cast to FButton), then enables by state. For "001" only
	 * audit is on. For "002" repeal and search are on. For "004" audit is on. Print and export are on
	 * in every state.
	 */
	private void setBtnEnable() {
		String value = (String) combo_state.getValue();
		List btnList = toolbar_main.getSubControls();
		// Every toolbar control is cast to FButton and switched off, so only the state rules below
		// turn buttons back on.
		for (int i = 0; i < btnList.size(); i++) {
			((FButton) btnList.get(i)).setEnabled(false);
		}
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
		((FButton) toolbar_main.getSubControl("btn_export")).setEnabled(true);
	}

	/**
	 * Runs one pay-generation pass off the event thread. display() is called on the event thread
	 * and copies the checked rows before starting the thread.
	 */
	private class GeneratePayProgressBar implements Runnable {
		private String moduleId = null;
		private List selected = null;

		public GeneratePayProgressBar(String moduleId) {
			this.moduleId = moduleId;
		}

		public void display() {
			selected = table_bill.getSelectedDataByCheckBox();
			Thread myThread = new Thread(this);
			myThread.start();

		}

		public void run() {
			TimerProgressBar pf = new TimerProgressBar(Global.mainFrame,
					"生成支付", true, false, payManage);
			try {
				String genPayDataResult = "";
				List list = selected;
				// Bills that checkAuditing reports open a dialog (mode 2). Flag "1" drops those
				// units from the batch; any other flag keeps the whole batch.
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
				// If every bill was removed, nothing is generated and no message appears, but the
				// table is still reloaded.
				if (list.size() > 0) {
					genPayDataResult = payManage.createPayData(list, moduleId,
							salTypeSelect);
				}
				pf.dispose();
				if (list.size() > 0) {
					String message = "生成成功！";
					// A result longer than one character is treated as detail and shown with the
					// message.
					if (genPayDataResult.length() > 1) {
						message = "生成成功！" + "具体看详细信息！";
					}
					MessageBox msg = new MessageBox(message, genPayDataResult,
							2, 1);
					msg.setVisible(true);
				}
				// The reload is posted to the event thread because run() executes on the worker
				// thread.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						page_bill.onFirst();
					}
				});
			} catch (Exception te) {
				pf.dispose();
				te.printStackTrace();
				MessageBox msg = new MessageBox("生成失败! " + "具体请看详细信息！",
						te.getMessage(), 1, 1);
				msg.setVisible(true);
			}
		}

		private void removeList(List oldList, List salaryList) {

			// Matches bills to reported rows by en_code, ignoring case. After a removal, i-- makes
			// the shifted next bill get checked: with bills [A,B] and report [a], A is removed at
			// i=0, i becomes -1, then B is checked at i=0.
			for (int i = 0; i < oldList.size(); i++) {
				String en_code = ((XMLData) oldList.get(i)).get("en_code")
						.toString();
				for (int j = 0; j < salaryList.size(); j++) {
					Map l = (Map) salaryList.get(j);
					String sal_code = l.get("en_code").toString();
					if (en_code.equalsIgnoreCase(sal_code)) {
						oldList.remove(i);
						i--;
						// the bill is gone; further matches must not remove another one
						break;
					}

				}
			}

		}

	}

}
