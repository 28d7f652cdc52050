/*
 * Provides a Swing module panel for sending enterprise salary data to audit in batches, cancelling
 * that, and viewing, exporting or printing it. initize loads the layout from XML, routes every
 * button to the reflective mouseClicked handler, and fills the enterprise tree. Changes to the
 * tree, the state combo or the change combo reset paging through pageRoller.onFirst. jump is the
 * Rollable paging callback that reads the selected tree node and both combos to query one page.
 * Button actions return an empty string on success or a message to show, and only successful or
 * unmatched clicks end by refreshing to the first page.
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
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.audit.ibs.IAuditManage;
import com.milatec.salary.business.bs.SalaryManageBO;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.apache.commons.lang.StringUtils;

/**
 * Implements Rollable so the page roller registered in modulePanelActived can request pages
 * through jump.
 */
public class SalaryBatchAuditingUI extends FModulePanel implements Rollable {
	// 分组模型ID
	private static final String CONSTANT_EN_MODEID = "121003001001";

	// 人员模块ID
	private static final String CONSTANT_PERSON_MODEID = "121003002001";

	// 工资模块ID
	private static final String CONSTANT_SALARY_MODEID = "121003003001";

	// 组织结构树
	private FTree tree_en = null;

	// 状态下拉列表
	private FComboBox comState = null;

	/**
	 * Its value is parsed with Integer.parseInt in jump, so every option value must be numeric.
	 */
	private FComboBox comChanage = null;

	// 分页控制
	private FPageRoller pageRoller = null;

	/**
	 * Rows are picked by their check boxes, not by clicking the row, and the checked rows feed
	 * every button action.
	 */
	private FTable listPanel_detail = null;

	/**
	 * Enabled unless comState holds "002"; btn_cancelaudit is always set to the opposite state.
	 */
	private FButton btn_sendaudit = null;

	private FButton btn_cancelaudit = null;

	private FButton btn_export = null;

	private FButton btn_detail = null;

	private FButton btn_print = null;

	private FButton btn_refresh = null;

	/**
	 * Service handles set in initBO, which initize calls before any of them is used.
	 */
	private ISalaryManage salaryManage = null;

	private IPersonManage personManage = null;

	private IAuditManage auditManage = null;

	public void initize() {

		this.setLayout(new BorderLayout());
		try {
			// Must run first: auditManage and salaryManage are used below to build the columns and
			// the tree.
			this.initBO();
			UIControlFactory uf = new UIControlFactory(
					"com/milatec/salary/audit/xml/SalaryBatchAudit.xml");
			FPanel mainPanel = (FPanel) uf.createControlById("panel_main");
			add(mainPanel);

			// 给所有的button加上mouseclick事件
			java.util.List list = UITools.getControlByType(mainPanel, "button");
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
						this));

			}
			// Looked up on this panel, so it only works after mainPanel has been added above.
			listPanel_detail = (FTable) UITools.getFirstControlById(this,
					"table_bill");
			listPanel_detail.setIsCheckBoxAffectedByClickRow(false);
			// These five columns get totals in the sum row that setShowSumRow enables below.
			listPanel_detail.getColumnModel().getColumn("salary_money")
					.setIsTotal(true);
			listPanel_detail.getColumnModel().getColumn("grant_money")
					.setIsTotal(true);
			listPanel_detail.getColumnModel().getColumn("total_money")
					.setIsTotal(true);
			listPanel_detail.getColumnModel().getColumn("dwdkxj")
					.setIsTotal(true);
			listPanel_detail.getColumnModel().getColumn("xyrs")
					.setIsTotal(true);
			listPanel_detail.setShowSumRow(true);

			// 根据定义的单位贷款抵充项动态设置是否合计的列
			List dwdkItem = auditManage.getDwdkItem();
			// With no loan offset items, the total and offset subtotal columns carry nothing
			// useful, so both are hidden.
			if (dwdkItem == null || dwdkItem.size() == 0) {
				// 如果抵充项数量为零则合计金额不显示
				listPanel_detail.getColumnModel().getColumn("total_money")
						.setVisible(false);
				listPanel_detail.getColumnModel().getColumn("dwdkxj")
						.setVisible(false);
			}

			btn_sendaudit = (FButton) mainPanel
					.getSubControl("btn_sendaudit");

			btn_cancelaudit = (FButton) mainPanel
					.getSubControl("btn_cancelaudit");

			btn_export = (FButton) mainPanel.getSubControl("btn_export");

			btn_detail = (FButton) mainPanel.getSubControl("btn_detail");

			btn_print = (FButton) mainPanel.getSubControl("btn_print");

			btn_refresh = (FButton) mainPanel.getSubControl("btn_refresh");

			comState = (FComboBox) mainPanel.getSubControl("combo_state");

			comChanage = (FComboBox) mainPanel.getSubControl("change_state");

			tree_en = (FTree) mainPanel.getSubControl("tree_01");
			java.util.List enList = salaryManage.getEnterpriseInfo();
			tree_en.setData(enList, "单位选择");
			// Selecting the first row gives jump a selected node, so the first query is filtered
			// by that node's code.
			tree_en.setSelectionInterval(0, 0);

			// 自动收展单位树
			SalaryUtil.autoHideSelectTree(tree_en);
			// 自动定位选中节点
			SalaryUtil.locateTreeInfo(tree_en);

			// The listeners read pageRoller only when an event fires, after it is assigned two
			// lines below.
			addListener();

			pageRoller = (FPageRoller) mainPanel.getSubControl("page_bill");

			this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
			this.setVisible(true);
		} catch (Exception e) {
			// Any setup failure is reported in a message box, and the panel is left partly built.
			e.printStackTrace();
			new MessageBox("初始化失败！", 1, e.getMessage()).show();
		}

	}

	private void initBO() {
		personManage = ServiceFactory.getPersonManageService();
		salaryManage = ServiceFactory.getSalaryManageService();
		auditManage = ServiceFactory.getAuditManageService();

	}

	/**
	 * Re-registers this panel as the roller's data source on every activation; the null check
	 * covers an initize that failed before pageRoller was set.
	 */
	public void modulePanelActived() {
		super.modulePanelActived();
		if (pageRoller != null)
			pageRoller.setRollable(this);
	}

	private void addListener() {
		// Starts disabled, and the state combo listener then sets both audit buttons.
		btn_cancelaudit.setEnabled(false);
		this.tree_en.addTreeSelectionListener(new TreeSelectionListener() {

			public void valueChanged(TreeSelectionEvent e) {
				pageRoller.onFirst();
			}
		});
		comState.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent arg0) {
				// State "002" allows only cancelling; every other state allows only sending.
				String suditState = comState.getValue().toString();
				if (suditState.equals("002")) {
					btn_sendaudit.setEnabled(false);
					btn_cancelaudit.setEnabled(true);
				} else {
					btn_cancelaudit.setEnabled(false);
					btn_sendaudit.setEnabled(true);
				}

				pageRoller.onFirst();
			}
		});
		comChanage.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent arg0) {
				pageRoller.onFirst();
			}
		});
	}

	public void mouseClicked(MouseEvent e) {
		String function = "";
		if (e.getSource() instanceof FButton) {
			FButton temp = (FButton) e.getSource();
			// Clicks on disabled buttons are dropped, because mouse listeners still fire on
			// disabled components.
			if (!temp.isEnabled()) {
				return;
			}

		}
		if (e.getButton() == MouseEvent.BUTTON1) {

			try {
				// The control id is read by reflection through getId, so any source with that
				// method can dispatch.
				Method method = e.getSource().getClass()
						.getMethod("getId", null);
				function = (String) method.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				// On a reflection failure, or a non-left click that leaves function empty, no
				// action matches.
				return;
			}

		}

		// A non-empty message means failure, and the early return skips the refresh; success falls
		// through to refresh at the end.
		if (function.equalsIgnoreCase("btn_sendaudit")) {
			String message = this.batchAuditSalary();
			if (!message.equals("")) {
				new MessageBox("送审失败！", 1, message).show();
				return;
			} else
				JOptionPane.showMessageDialog(Global.mainFrame, "送审成功！");
		} else if (function.equalsIgnoreCase("btn_cancelaudit")) {
			String message = this.cancelAuditSalary();
			if (!message.equalsIgnoreCase("")) {
				new MessageBox("撤销送审失败！", 1, message).show();
				return;
			} else {
				JOptionPane.showMessageDialog(Global.mainFrame, "撤销送审成功！");
			}
		} else if (function.equalsIgnoreCase("btn_detail")) {
			String message = this.showSalaryDetail();
			if (!message.equalsIgnoreCase("")) {
				new MessageBox("操作失败！", 1, message).show();
				return;
			}
		} else if (function.equalsIgnoreCase("btn_export")) {
			String message = this.ExportEnterpriseSalaryDeatil();
			if (!message.equalsIgnoreCase("")) {
				new MessageBox("操作失败！", 1, message).show();
				return;
			}
		} else if (function.equalsIgnoreCase("btn_print")) {
			// 打印报表
			List enterprises = this.listPanel_detail.getSelectedDataByCheckBox();
			// Printing needs exactly one checked enterprise; zero or several are rejected before
			// any data is fetched.
			if (enterprises == null || enterprises.size() < 1) {
				new MessageBox("您没有选择数据！", 1).show();
				return;
			} else if (enterprises.size() > 1) {
				new MessageBox("请选择一个单位！", 1).show();
				return;
			} else {
				String message = printSalaryCollect(enterprises);
				if (!message.equalsIgnoreCase("")) {
					new MessageBox("操作失败！", 1, message).show();
					return;
				}
			}
		}
		refresh();
	}

	/**
	 * Returns the total row count for the roller and loads the requested page into the table.
	 */
	public int jump(int pageIndex, int pageSize) {
		int count = 0;
		List datas = new ArrayList();
		int chanageState = Integer.parseInt(comChanage.getValue().toString());
		String auditStatus = (String) comState.getValue();
		String enCode = "";
		String condition = "";
		XMLData selectData = this.tree_en.getSelectedData();
		// Filters by code prefix: a node with chr_code "101" gives "and sal.#EN_CODE# like '101%'
		// ", which matches 101 and every code that starts with it.
		if (selectData != null && selectData.get("chr_code") != null) {
			enCode = selectData.get("chr_code").toString();
			condition = new StringBuffer()
					.append("and sal.#EN_CODE# like \'")
					.append(enCode).append("%\' ").toString();
		}

		try {
			// The count and the page use the same condition, state and module, so the page count
			// agrees with the rows.
			count = salaryManage.getSalaryBatchAuditCount(condition,
					chanageState, auditStatus, getModuleID());
			datas = salaryManage.getSalaryBatchAuditDatas(condition,
					chanageState, auditStatus, pageIndex, pageSize,
					getModuleID());
		} catch (AppException e) {
			e.printStackTrace();
			// After a failed query, datas stays an empty list, so the table is cleared and jump
			// returns 0.
			new MessageBox("查询失败！", 1, e.getMessage()).show();
		}
		datas = (List) salaryManage.processNullStr(datas);
		listPanel_detail.setData(datas);
		// Selects the first row only when the page has rows, because selecting row 0 of an empty
		// table would be out of range.
		if (this.listPanel_detail.getRowCount() > 0)
			listPanel_detail.setRowSelectionInterval(0, 0);
		return count;
	}


	/**
	 * Returns "" on success, a fixed text when the service returns false, or the exception
	 * message.
	 */
	public String batchAuditSalary() {
		List enterprises = listPanel_detail.getSelectedDataByCheckBox();
		if (enterprises != null && enterprises.size() >= 1) {
			try {
				if (this.batchAuditSalary(enterprises))
					return "";
				else
					return "送审失败，请检查";
			} catch (Exception e) {
				return e.getMessage();
			}
		}
		return "您还没有选中单位，不能送审";
	}

	public String cancelAuditSalary() {
		List enterprises = listPanel_detail.getSelectedDataByCheckBox();
		if (enterprises != null && enterprises.size() >= 1) {
			try {
				if (this.cancelAuditSalary(enterprises))
					return "";
				else
					return "撤销送审失败，请检查";
			} catch (Exception e) {
				return e.getMessage();
			}
		}
		// Same no-selection text as sending, for both actions.
		return "您还没有选中单位，不能送审";
	}

	/**
	 * Needs exactly one checked row, then opens the detail dialog for the first bill getBillList
	 * returns for that enterprise code prefix.
	 */
	public String showSalaryDetail() {
		List enterprises = listPanel_detail.getSelectedDataByCheckBox();
		String enCode;
		if (enterprises == null || enterprises.size() < 1)
			return "您还没有选中单位，不能送审";
		if (enterprises.size() > 1)
			return "您选中超过一个单位";
		else
			enCode = ((XMLData) enterprises.get(0)).get("en_code").toString();
		java.util.List bills = getBillList(enCode);
		if (bills != null && bills.size() >= 1) {
			Map map = (Map) bills.get(0);
			String billEnCode = String.valueOf(map.get("en_code"));
			String enName = String.valueOf(map.get("en_name"));
			String year = String.valueOf(map.get("year"));
			String month = String.valueOf(map.get("month"));

			AuditingSalaryDetailInfo detail = new AuditingSalaryDetailInfo(
					Global.mainFrame, (String) map.get("bill_id"), billEnCode,
					enName, year, month);

			detail.setVisible(true);
			return "";
		} else
			return "页面数据出错";
	}

	public String ExportEnterpriseSalaryDeatil() {
		// The roller is passed along with the table, presumably so the export can page through all
		// data; this method always reports success.
		FTableExcelExport fex = new FTableExcelExport(pageRoller,
				listPanel_detail);
		fex.ftableExportWithView();
		return "";

	}

	/**
	 * Builds one print block per selected enterprise and prints them all under a year-month
	 * caption.
	 */
	public String printSalaryCollect(List selectEnData) {
		ArrayList allEnData = new ArrayList();
		String strSalMonth = "";
		for (int k = 0; k < selectEnData.size(); k++) {
			XMLData curEnData = new XMLData();
			XMLData part = (XMLData) selectEnData.get(k);
			String en_code = (String) part.getSubObject("en_code");
			try {
				// strSalMonth is overwritten on each pass, so the caption uses the last
				// enterprise's month; mouseClicked passes only one.
				strSalMonth = salaryManage.selectSalMonth(en_code);
			} catch (Exception e2) {
				LogClient.error(e2.getMessage());
			}
			String en_name = (String) part.getSubObject("en_name");
			String title = new StringBuffer().append(en_name).append("工资汇总表")
					.toString();
			List data = salaryManage.getPrintData(en_code, en_name);
			// Element 0 holds field pairs, where [i][1] is a column header and [i][0] is the key
			// looked up in lowercase in each row map of element 1. For example, {"SAL_A","Base"}
			// adds header "Base" and reads row key "sal_a".
			String[][] fieldArray = (String[][]) data.get(0);
			List column = new ArrayList();
			column.add("分类名称");
			column.add("总人数");
			for (int i = 0; i < fieldArray.length; i++) {
				column.add(fieldArray[i][1]);
			}
			List vec = new ArrayList();
			Iterator iter = ((List) data.get(1)).iterator();
			boolean firstLine = true;
			while (iter.hasNext()) {
				Map element = (Map) iter.next();
				List row = new ArrayList();
				// The first data row is taken as the summary row and gets the fixed total label
				// instead of its type value.
				if (firstLine == true) {
					row.add("汇总");
					firstLine = false;
				} else {
					row.add(element.get("type"));
				}
				row.add(element.get("cou"));
				for (int i = 0; i < fieldArray.length; i++) {
					row.add(element.get(fieldArray[i][0].toLowerCase()));
				}
				vec.add(row);
			}
			curEnData.put("salData", vec);
			curEnData.put("column", column);
			curEnData.put("title", title);
			curEnData.put("en_name", en_name);
			curEnData.put("en_code", en_code);
			allEnData.add(curEnData);
		}
		PrintUtil.printSalAuditTab(allEnData, this,
				new StringBuffer().append(salaryManage.getCurYear())
						.append("年").append(strSalMonth).append("月").toString(),
				getMenuID(), "工资批量送审");
		return "";

	}

	public void refresh() {
		if (pageRoller != null)
			pageRoller.onFirst();
	}

	/**
	 * Collects en_code from each checked row and cancels them in one service call with the group,
	 * person and current module ids; exceptions reach cancelAuditSalary(), which shows their
	 * message.
	 */
	public boolean cancelAuditSalary(List enterprises) throws Exception {
		String[] modes = { CONSTANT_EN_MODEID, CONSTANT_PERSON_MODEID,
				getModuleID() };
		List en_codes = new ArrayList();
		int size = enterprises.size();
		for (int i = 0; i < size; i++) {
			XMLData enterprise = (XMLData) enterprises.get(i);
			en_codes.add(enterprise.get("en_code"));
		}
		return salaryManage.batchCanelToAudit(en_codes, modes);
	}

	/**
	 * Same as cancelAuditSalary, but sends the collected codes to audit.
	 */
	public boolean batchAuditSalary(List enterprises) throws Exception {
		String[] modes = { CONSTANT_EN_MODEID, CONSTANT_PERSON_MODEID,
				getModuleID() };
		List en_codes = new ArrayList();
		int size = enterprises.size();
		for (int i = 0; i < size; i++) {
			XMLData enterprise = (XMLData) enterprises.get(i);
			en_codes.add(enterprise.get("en_code"));
		}
		return salaryManage.batchSendToAudit(en_codes, modes);
	}

	/**
	 * Loads at most 10000 person rows, from page 1, whose en_code exactly equals the argument.
	 */
	public List getAuditPersons(String en_code, int auditState) {
		List persions = null;

		persions = personManage
				.getPerInData(
						1,
						10000,
						new StringBuffer().append(" and en_code ='")
								.append(en_code).append("'").toString(),
						"#SAL_PERSON#");
		return (java.util.List) personManage.processNullStr(persions);
	}

	public List getAuditSalary(String en_code, int auditState) {
		List salarys = null;

		// The cast requires salaryManage to be a SalaryManageBO, otherwise a ClassCastException is
		// thrown.
		salarys = ((SalaryManageBO) salaryManage)
				.getSalaryDetail(
						1,
						10000,
						new StringBuffer().append(" and en_code ='")
								.append(en_code).append("'").toString());

		return salarys;
	}

	/**
	 * Returns true only when no row matches the condition, and false when one or more rows match.
	 */
	public boolean checkIsAudit(String tableName, String tableAlias,
			String sqlCondition) throws Exception {
		int count = ((SalaryManageBO) salaryManage)
				.getTotalCountWithoutFlow(tableName, tableAlias, sqlCondition);
		if (count < 1)
			return true;
		else
			return false;
	}

	// 获取工资单
	public List getBillList(String en_code) {
		String conditionSql = "";
		// A blank code becomes "", so the prefix LIKE matches every enterprise.
		if (StringUtils.isBlank(en_code))
			en_code = "";
		conditionSql = new StringBuffer()
				.append(" and (#EN_CODE# like '").append(en_code)
				.append("%') ").toString();
		// Limits bills to month values below 13.
		conditionSql = new StringBuffer().append(conditionSql)
				.append(" and month<13 ").toString();
		try {
			return salaryManage.getSalaryBill(
					conditionSql, "#SAL_SALARY_BILL#",
					"#BILL_ID#", comState.getValue().toString(),
					this.getModuleID());

		} catch (Exception er) {
			er.printStackTrace();
			return null;
		}
	}

	public FTree getTree_en() {
		return tree_en;
	}

	public void setTree_en(FTree tree_en) {
		this.tree_en = tree_en;
	}

}
