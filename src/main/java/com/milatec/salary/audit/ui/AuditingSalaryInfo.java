/*
 * Lets a user audit salary bills for the unit chosen in a tree, and approve, reject, revoke,
 * upload, print or export them. The screen is built from an XML layout. Button clicks arrive at
 * mouseClicked, which picks an action by the clicked control's id. Every action that changes data
 * or filters ends with page_bill.onFirst(). jump, the Rollable method registered with that roller
 * in modulePanelActived, then rebuilds the SQL filter from the tree node, the two combos and the
 * location condition, and loads one page into table_bill. Global.loginmode picks between two sets
 * of service calls: mode 0 uses the module id, and any other mode uses the "off" variants.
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
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.DimLocal;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements Rollable so the page roller can ask this panel for a page of bills and their total
 * count.
 */
public class AuditingSalaryInfo extends FModulePanel implements Rollable {

	// 单据表格
	private FTable table_bill = null;

	// 分页工具条
	FPageRoller page_bill = null;

	/**
	 * Both services are fetched in initize and used by every action, so they are null if initize
	 * failed before reaching them.
	 */
	private ISalaryManage salaryManage = null;
	private IAuditManage auditManage = null;

	/**
	 * Holds the bill state codes 001, 002 and 003, which jump passes to the services and
	 * comboChange uses to enable or disable buttons.
	 */
	private FComboBox combo_state = null;
	private FComboBox property = null;

	/**
	 * Its value is parsed as an int in jump, even in modes where the combo is hidden.
	 */
	private FComboBox combo_chanage = null;
	private List itemList = null;

	int pageRows = 10;
	/**
	 * Overwritten in initize with the roller's configured page size.
	 */
	int pageRowsMain = 10;

	// 操作按钮
	FButton btn_back = null;
	FButton btn_audit = null;
	FButton btn_repeal = null;
	FButton btn_fingerprint = null; // 指纹套打认证
	FButton btn_location = null;

	FButton btn_commit = null;
	FButton btn_detail = null;// 工资信息明细
	FButton btn_budgetdetail = null;

	List billList = null;

	/**
	 * Set on each jump from the selected node's chr_code, and used as a prefix for the unit
	 * filter.
	 */
	String enCode = "";// 当前选中树节点实体的chr_code

	FTree tree_en = null;

	List tableData = null;

	private static final long serialVersionUID = 10000000000L;

	/**
	 * Extra SQL condition from the location dialog, appended to every query; it starts empty and
	 * okLocal replaces it.
	 */
	private String locateConditon = "";

	/**
	 * Any exception here is only logged, so setup can stop part way while the panel is still sized
	 * and shown. Listeners registered before page_bill is assigned refer to it only when an event
	 * fires.
	 */
	public void initize() {
		this.setLayout(new BorderLayout());
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/audit/xml/AuditingSalaryInfo.xml");
			FPanel panel = (FPanel) factory
					.createControlById("panel_main");
			this.add(panel);

			// 为所有按钮添加点击事件
			List<FButton> buttonList = UITools.getControlByType(panel, "button");
			// Each button gets a RefMouseAdapter bound to this panel; clicks reach the id dispatch
			// in mouseClicked.
			for(int i = 0; buttonList != null && i < buttonList.size(); i ++) {
				buttonList.get(i).addMouseListener(new RefMouseAdapter(this));
			}
			
			// 表格设置
			table_bill = (FTable) UITools.getFirstControlById(this,
					"table_bill");
			// Clicking a row does not tick its checkbox, so every action works only on rows whose
			// checkboxes are ticked.
			table_bill.setIsCheckBoxAffectedByClickRow(false);
			// These five money and headcount columns are summed in the sum row turned on below.
			table_bill.getColumnModel().getColumn("salary_money")
					.setIsTotal(true);
			table_bill.getColumnModel().getColumn("grant_money").setIsTotal(
					true);
			table_bill.getColumnModel().getColumn("total_money").setIsTotal(
					true);
			table_bill.getColumnModel().getColumn("dwdkxj").setIsTotal(
					true);
			table_bill.getColumnModel().getColumn("xyrs").setIsTotal(
					true);
			table_bill.setShowSumRow(true);
			// 业务逻辑接口
			salaryManage = ServiceFactory.getSalaryManageService();
			// 审核接口
			auditManage = ServiceFactory.getAuditManageService();
			// With no dwdk items configured, the total_money and dwdkxj columns would hold nothing
			// useful, so both are hidden.
			List dwdkItem = auditManage.getDwdkItem();
			if (dwdkItem == null || dwdkItem.size() == 0) {
				table_bill.getColumnModel().getColumn("total_money").setVisible(
						false);
				table_bill.getColumnModel().getColumn("dwdkxj").setVisible(
						false);
			}

			// 按钮设置
			btn_back = (FButton) panel.getSubControl("btn_back");
			btn_audit = (FButton) panel.getSubControl("btn_audit");
			btn_repeal = (FButton) panel.getSubControl("btn_repeal");
			btn_location = (FButton) panel.getSubControl("btn_location");

			btn_commit = (FButton) panel.getSubControl("btn_commit");
			btn_detail = (FButton) panel.getSubControl("btn_detail");
			btn_budgetdetail = (FButton) panel.getSubControl("btn_budgetdetail");
			// 增加指纹套打功能按钮
			btn_fingerprint = (FButton) panel.getSubControl("btn_fingerprint");
			// Upload is hidden in mode 0, and fingerprint authentication is hidden in every other
			// mode.
			if (Global.loginmode == 0)
				btn_commit.setVisible(false);

			btn_audit.setEnabled(true);
			btn_repeal.setEnabled(false);
			btn_back.setEnabled(true);
			btn_detail.setEnabled(true);
			btn_commit.setEnabled(false);

			combo_state = (FComboBox) panel.getSubControl("combo_state");
			combo_chanage = (FComboBox) panel.getSubControl("combo_change");

			if (Global.loginmode != 0)
				this.btn_fingerprint.setVisible(false);

			// The codes defined here must match the branches in comboChange.
			combo_state.setRefModel("001#未审核+002#已审核+003#已退回");
			combo_state
					.addValueChangeListener(new com.milatec.pf.control.ValueChangeListener() {

						public void valueChanged(
								com.milatec.pf.control.ValueChangeEvent event) {
							comboChange(event);
						}
					});

			combo_chanage
					.addValueChangeListener(new com.milatec.pf.control.ValueChangeListener() {
						public void valueChanged(
								com.milatec.pf.control.ValueChangeEvent event) {
							// Any change of this filter reloads from the first page.
							page_bill.onFirst();
						}
					});
			// 单位树设置
			tree_en = (FTree) panel.getSubControl("tree_01");
			List enList = salaryManage.getEnterpriseInfo();
			tree_en.setData(enList, "单位选择");
			// Selects the first row so that jump has a selected node and does not return 0 on the
			// first load.
			tree_en.setSelectionInterval(0, 0);
			tree_en.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					page_bill.onFirst();
				}
			});
			
			
			SalaryUtil.autoHideSelectTree(tree_en);

			SalaryUtil.locateTreeInfo(tree_en);

			// 分页
			page_bill = (FPageRoller) panel.getSubControl("page_bill");
			pageRowsMain = page_bill.getPageRows();
			// Outside mode 0 this combo is disabled and hidden, but jump still reads its current
			// value.
			if (Global.loginmode != 0) {
				combo_chanage.setEnabled(false);
				combo_chanage.setVisible(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		this.setVisible(true);

	}

	/**
	 * Clicks on disabled buttons are ignored. The id is read by reflection through getId, so any
	 * source with a public getId can take part. A click with a button other than the left one
	 * leaves id empty, which matches no branch.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		
		if(e.getSource() instanceof FButton){
			FButton button = (FButton)e.getSource();
			if(!button.isEnabled()){
				return;
			}
		}
		
		if (e.getButton() == e.BUTTON1) {
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		// Audit: the rows the service reports as belonging to another treasury open a dialog. If
		// it returns flag "1", those rows are dropped before auditing.
		if (id.equalsIgnoreCase("btn_audit")) {
			List tbList = table_bill.getSelectedDataByCheckBox();
			String mesg = checkHaveData(tbList);
			if (!mesg.equals(""))
				return;
			List salaryList = salaryManage.isAuditSalary(tbList);
			String flag = "0";// 0:审核自己的国库-1：审核非自己的国库
			if (salaryList != null && salaryList.size() > 0) {
				// 弹出另个子画面选择其它国库单位
				AuditingSalaryInfoTS salaryTS = new AuditingSalaryInfoTS(
						Global.mainFrame, salaryList, 0);
				flag = salaryTS.getFlag();
				// 从原始单子里除去
				if ("1".equals(flag)) {
					// Drops only the matching rows; the other selected rows are still audited.
					removeList(tbList, salaryList);
				}
			}

			try {
				// If removal left nothing to audit, an exception with an empty message sends
				// control to the failure box.
				if (tbList.isEmpty()) {
					throw new Exception("");
				}

				// Always empty here, so the success messages end with a bare newline.
				String mg = "";
				if (Global.loginmode == 0) {
					if (tbList != null && tbList.size() > 0)
						salaryManage.audit(tbList, getModuleID());
				} else {// 处理审核预决算
					salaryManage.offauditBudgetorSalary(tbList, 0);
				}

				// Flag "1" shows the other-unit success text; "0" and any other flag show the
				// plain success text.
				if (flag.equals("0") && tbList != null && tbList.size() > 0) {
					MessageBox msg = new MessageBox("审核成功！\n" + mg, 2, 1);
					msg.setVisible(true);
				} else if (flag.equals("1") && tbList != null
						&& tbList.size() > 0) {
					MessageBox msg = new MessageBox("其他单位审核成功！\n" + mg, 2, 1);
					msg.setVisible(true);
				} else {
					MessageBox msg = new MessageBox("审核成功！\n" + mg, 2, 1);
					msg.setVisible(true);
				}

				page_bill.onFirst();
			} catch (Exception ex) {
				MessageBox msg = new MessageBox("数据审核失败！", ex.getMessage(), 1,
						1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_commit")) {// 上传
			// Upload sends each ticked row's en_code, month and year. An exception stops the loop,
			// so rows before the failing one stay uploaded, and success shows no message.
			try {
				List list = table_bill.getSelectedDataByCheckBox();
				String mesg = checkHaveData(list);
				if (mesg.equals("")) {
					Map map = null;
					for (int i = 0; i < list.size(); i++) {
						map = (Map) list.get(i);
						SalaryUtil.salaryCommit((String) map.get("en_code"),
								(String) map.get("month"), (String) map
										.get("year"));

					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				MessageBox.msgBox(Global.mainFrame, "上传失败,"
						+ ex.getMessage(), 0);
			}
		} else if (id.equalsIgnoreCase("btn_print")) {
			ArrayList allEnData = new ArrayList();
			String strEnCode, strEnName, strTitle, strSalMonth;
			strSalMonth = "";
			List selectEnData = table_bill.getSelectedDataByCheckBox();
			String mesg = checkHaveData(selectEnData);
			if (!mesg.equals("")) {
				return;
			}

			// 暂只允许打印一条单位的审核工资签字表
			if (selectEnData.size() > 1) {
				MessageBox.msgBox(Global.mainFrame, "暂不支持多条打印!", 0);
				return;
			}

			XMLData selected;
			for (int k = 0; k < selectEnData.size(); k++) {
				XMLData curEnData = new XMLData();
				selected = (XMLData) selectEnData.get(k);
				strEnCode = (String) selected.getSubObject("en_code");
				try {
					// If the month lookup fails, strSalMonth stays empty and the printed period
					// reads "<year>年月".
					strSalMonth = salaryManage.selectSalMonth(strEnCode);
				} catch (Exception ex) {
					LogClient.error(ex.getMessage());
				}
				strEnName = (String) selected.getSubObject("en_name");
				strTitle = strEnName + "工资汇总表";
				List data = salaryManage.getPrintData(strEnCode,
						strEnName);
				// Element 0 holds pairs of [data key, header]; for example {{"A","X"},{"B","Y"}}
				// gives the columns 分类名称, 总人数, X, Y.
				String[][] fieldArray = (String[][]) data.get(0);
				List column = new ArrayList();// 设置列头
				column.add("分类名称");
				column.add("总人数");
				for (int i = 0; i < fieldArray.length; i++)
					column.add(fieldArray[i][1]);

				boolean chk = true;
				List vec = new ArrayList();
				List row = null;
				Iterator iter = ((List) data.get(1)).iterator();
				while (iter.hasNext()) {
					Map element = (Map) iter.next();
					row = new ArrayList();
					// The first data row is labelled 汇总 instead of its type, so the service must
					// return the summary row first.
					if (chk) {
						row.add("汇总");
						chk = false;
					} else {
						row.add(element.get("type"));
					}
					row.add(element.get("cou"));
					for (int i = 0; i < fieldArray.length; i++)
						row.add(element.get(fieldArray[i][0].toLowerCase()));
					vec.add(row);
				}
				curEnData.put("salData", vec);
				curEnData.put("column", column);
				curEnData.put("title", strTitle);
				curEnData.put("en_name", strEnName);
				curEnData.put("en_code", strEnCode);
				allEnData.add(curEnData);
			}
			PrintUtil.printSalAuditTab(allEnData, this, salaryManage
					.getCurYear()
					+ "年" + strSalMonth + "月", getMenuID(), "审核工资");

		} else if (id.equalsIgnoreCase("btn_repeal")) {
			List tbList = table_bill.getSelectedDataByCheckBox();
			String mesg = checkHaveData(tbList);
			if (!mesg.equals(""))
				return;

			try {
				if (Global.loginmode == 0) {
					salaryManage.cancelAudit(table_bill
							.getSelectedDataByCheckBox(), getModuleID());
				} else {
					salaryManage.offcancelAuditBudgetorSalary(table_bill
							.getSelectedDataByCheckBox(), 0);
				}

				MessageBox msg = new MessageBox("撤消审核成功！", 2, 1);
				msg.setVisible(true);

				page_bill.onFirst();
			} catch (Exception ex) {
				ex.printStackTrace();
				MessageBox msg = new MessageBox("撤消审核失败,"
						+ ex.getMessage(), ex.getMessage(), 1, 1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_search")) {
			page_bill.onFirst();
		} else if (id.equalsIgnoreCase("btn_detail")) {
			List tbList = table_bill.getSelectedDataByCheckBox();
			String mesg = checkHaveData(tbList);
			if (!mesg.equals(""))
				return;
			Map map = (Map) tbList.get(0);
			String enCode = String.valueOf(map.get("en_code"));
			String enName = String.valueOf(map.get("en_name"));
			String year = String.valueOf(map.get("year"));
			String month = String.valueOf(map.get("month"));
			AuditingSalaryDetailInfo detail = new AuditingSalaryDetailInfo(
					Global.mainFrame, (String) map.get("bill_id"), enCode,
					enName, year, month);
			detail.setVisible(true);
		} else if (id.equalsIgnoreCase("btn_budgetdetail")) {// 工资预算明细表
			// Checks the selection itself instead of through checkHaveData, then uses the first
			// ticked row.
			if (table_bill.getSelectedDataByCheckBox().size() < 1) {
				MessageBox msg = new MessageBox("请选择您要操作的数据！", 2, 1);
				msg.setVisible(true);
				return;
			}
			Map map = (Map) table_bill.getSelectedDataByCheckBox().get(0);
			AuditingBudgetDetailInfo detail = new AuditingBudgetDetailInfo(
					Global.mainFrame,map);
			detail.setVisible(true);
		} else if (id.equalsIgnoreCase("btn_fingerprint")) {// 指纹套打认证
			List selectdata = table_bill.getSelectedDataByCheckBox();
			String mesg = checkHaveData(selectdata);
			if (!mesg.equals(""))
				return;
			List encodeList = new ArrayList();
			// A row without en_code shows a message of its own but does not stop the dialog, which
			// opens with the codes that were found.
			for (int i = 0; i < selectdata.size(); i++) {
				Map map = (Map) selectdata.get(i);
				Object en_code = map.get("en_code");
				if (en_code != null)
					encodeList.add(en_code);
				else {
					MessageBox msg = new MessageBox("获得所选单位的单位编码失败！", 1, 1);
					msg.setVisible(true);
				}

			}
			FingerprintInfoCheck fc = new FingerprintInfoCheck(Global.mainFrame);
			fc.setData(encodeList);
			fc.init();

		} else if (id.equalsIgnoreCase("btn_back")) {
			List tbList = table_bill.getSelectedDataByCheckBox();
			String mesg = checkHaveData(tbList);
			if (!mesg.equals(""))
				return;
			try {
				// Sends the ticked rows back, then reloads from the first page on success.
				if (Global.loginmode == 0) {
					salaryManage.rollback(tbList, getModuleID());
				} else {
					salaryManage.offrollback(tbList);
				}

				MessageBox msg = new MessageBox("退回成功！", 2, 1);
				msg.setVisible(true);
				page_bill.onFirst();
			} catch (Exception ex) {
				ex.printStackTrace();
				MessageBox msg = new MessageBox("退回失败！", ex.getMessage(), 1, 1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_export")) {
			// Exports through the page roller and the table, in the default Excel format.
			FTableExcelExport export1 = new FTableExcelExport(page_bill,
					table_bill);
			export1.ftableExportWithView();// 调用方法，默认excel格式输出
		} else if (id.equalsIgnoreCase("btn_location")) {
			try {
				// The location dialog gets this panel. okLocal is the method here that takes a
				// location result and applies it.
				DimLocal ci = new DimLocal(Global.mainFrame, this, table_bill);
				ci.setNeedAlternateName(true);
				ci.initialize();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (id.equalsIgnoreCase("btn_refresh")) {
			// Reloads before showing the confirmation.
			this.page_bill.onFirst();

			MessageBox.msgBox(Global.mainFrame, "刷新完毕！", 2);
		}
	}

	

	/**
	 * Sets the action buttons for the chosen state, then reloads. Code 004 leaves upload
	 * unchanged, and 101 or any unknown code changes no button.
	 */
	public void comboChange(ValueChangeEvent event) {
		String name = ((FComboBox) event.getSource()).getValue().toString();
		if (name.equalsIgnoreCase("001")) {// 未审核
			btn_audit.setEnabled(true);
			btn_back.setEnabled(true);
			btn_repeal.setEnabled(false);
			btn_commit.setEnabled(false);
		} else if (name.equalsIgnoreCase("002")) {// 已审核
			btn_audit.setEnabled(false);
			btn_back.setEnabled(false);
			btn_repeal.setEnabled(true);
			btn_commit.setEnabled(true);
		} else if (name.equalsIgnoreCase("003")) {// 已退回
			btn_audit.setEnabled(false);
			btn_back.setEnabled(false);
			btn_repeal.setEnabled(false);
			btn_commit.setEnabled(false);
		} else if (name.equalsIgnoreCase("004")) {
			btn_audit.setEnabled(true);
			btn_back.setEnabled(true);
			btn_repeal.setEnabled(false);
		} else if (name.equalsIgnoreCase("101")) {

		}

		page_bill.onFirst();
	}

	/**
	 * Returns 0 and leaves the table unchanged when no tree node is selected. Otherwise it returns
	 * the service's total count and shows the requested page.
	 */
	public int jump(int pageIndex, int pageRows) {
		String enCondition = "";
		String comState = combo_state.getValue().toString();
		// A value that is not numeric throws NumberFormatException here, before any query runs.
		int chanageState = Integer.parseInt(combo_chanage.getValue()
				.toString());
		int totalCount = 0;

		if (tree_en.getSelectedPfTreeNode() == null) {
			return 0;
		}

		Map map = (Map) tree_en.getSelectedPfTreeNode().getCustomerObject();

		// 节点无数据或无chr_code时不按单位过滤
		if (map == null || (map != null && map.get("chr_code") == null)) {
			enCode = "";
		} else {
			enCode = (String) map.get("chr_code");
		}
		
		// For example, chr_code "0101" gives " and sal.en_code  like '0101%' ", which matches that
		// unit and every code under it.
		enCondition = " and sal.en_code  like '" + enCode + "%' ";
		
		// A node without a code (such as the root) removes the unit filter, leaving only the
		// location condition.
		if("".equals(enCode)){
			enCondition = " ";
		}

		enCondition = enCondition + locateConditon;

		// In mode 0 a failed query gives a count of 0, an empty table and a message. The other
		// branch does not catch failures here.
		if (Global.loginmode == 0) {
			try {
				totalCount = salaryManage.getSalaryBatchAuditCount(enCondition,
						chanageState, comState, getModuleID());
				billList = salaryManage.getSalaryBatchAuditDatas(enCondition,
						chanageState, comState, pageIndex, pageRows,
						getModuleID());
			} catch (AppException e) {
				e.printStackTrace();
				totalCount = 0;
				billList = new ArrayList();
				MessageBox.msgBox(Global.mainFrame, "查询失败," + e.getMessage(), 0);
			}

		} else {
			totalCount = salaryManage.getSalaryAuditDataCountForOff(
					enCondition, comState, chanageState);
			billList = salaryManage.getSalaryAuditDataForOff(enCondition,
					comState, chanageState, pageIndex, pageRows);
		}

		// The rows pass through processNullStr before display, and the first row is selected when
		// any rows exist.
		table_bill.setData((List) salaryManage.processNullStr(billList));

		if (table_bill.getRowCount() > 0) {
			table_bill.setRowSelectionInterval(0, 0);
		}

		return totalCount;

	}

	/**
	 * Registers this panel with the roller again each time the module becomes active.
	 */
	public void modulePanelActived() {
		super.modulePanelActived();
		page_bill.setRollable(this);
	}

	/**
	 * Replaces any earlier location condition instead of adding to it, then reloads from the first
	 * page.
	 */
	public void okLocal(XMLData locationData) {
		locateConditon = locationData.get("dimLocalCondition").toString();
		page_bill.onFirst();
	}

	/**
	 * 原始数据里要剔除出不属于该位国库的单子，不能审核成功
	 */
	private void removeList(List oldList, List salaryList) {
		// Each entry of salaryList is a List whose first element carries en_code. Only the first
		// ticked row with that code, compared without case, is removed, and the break keeps the
		// loop from reading past the removed element.
		for (int j = 0; j < salaryList.size(); j++) {
			List l = (List) salaryList.get(j);
			String sal_code = ((XMLData) l.get(0)).get("en_code").toString();
			for (int i = 0; i < oldList.size(); i++) {
				Map m = (Map) oldList.get(i);
				String en_code = m.get("en_code").toString();
				if (en_code.equalsIgnoreCase(sal_code)) {
					oldList.remove(m);
					break;
				}
			}
		}
	}

	/**
	 * 组件提示信息
	 * 
	 * @param diffList
	 * @return
	 */
	@SuppressWarnings("unused")
	private String showMessage(List diffList) {
		// For rows named A and B this gives "下面的单位不能通过审核：[A，B]，因为工资单表中工资额和单位工资明细汇总不一致。".
		String msg = "下面的单位不能通过审核：[";

		for (int i = 0; i < diffList.size(); i++) {
			Map m = (Map) diffList.get(i);
			msg += m.get("en_name").toString();

			if (i != diffList.size() - 1)
				msg += "，";
		}
		msg += "]，因为工资单表中工资额和单位工资明细汇总不一致。";
		return msg;
	}

	/**
	 * An empty return means there is data. A non-empty return means the warning box has already
	 * been shown, and callers only test for "".
	 */
	private String checkHaveData(List list) {
		String msg = "";
		if (list == null || list.isEmpty()) {
			MessageBox.msgBox(Global.mainFrame, "请选择您要操作的数据!", 2);
			msg = "请选择您要操作的数据!";
		}
		return msg;
	}
}
