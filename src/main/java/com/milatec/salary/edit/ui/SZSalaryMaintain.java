/*
 * Runs the salary-data workbench. initize loads its controls from an XML layout and attaches one
 * RefMouseAdapter to every button, the unit tree and the detail list. It then fills the unit tree
 * and the combo boxes from the salary service. Each filter change (flow state, batch, salary type,
 * department, a unit-tree click or okLocal) clears or sets locateConditon and calls
 * page_detail.onFirst. modulePanelActived registers this panel as the page roller's Rollable, so
 * paging arrives in jump, which rebuilds billList, condition and qqLastVer and loads one page.
 * mouseClicked dispatches toolbar actions by control id, and most of them rely on the fields the
 * last jump left behind.
 */
package com.milatec.salary.edit.ui;

import com.milatec.pf.control.ControlException;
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
import com.milatec.pf.control.dto.FControlDTO;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.business.ibs.ISynchronization;
import com.milatec.salary.edit.ui.second.FormulaSearch;
import com.milatec.salary.edit.ui.second.SZCommonFullSrcEdit;
import com.milatec.salary.edit.ui.second.SZNewSalary;
import com.milatec.salary.edit.ui.second.SalaryInfoMainReissue;
import com.milatec.salary.util.NameMapping;
import com.milatec.salary.util.ProgressBar;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.DimLocal;
import com.milatec.salary.util.commonui.PersonInput;
import com.milatec.salary.util.commonui.SZSalaryModify;
import com.milatec.salary.util.commonui.SalaryModifyCard;
import com.milatec.salary.util.commonui.SalaryModifyDw;
import com.milatec.salary.util.SalaryConst;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.springframework.beans.BeansException;

/**
 * <p>
 * 深圳薪资数据工作台
 * </p>
 */
public class SZSalaryMaintain extends FModulePanel implements Rollable {

	private static final long serialVersionUID = 1L;
	// -----------------------------------------------------------------
	// 控件
	// -----------------------------------------------------------------
	private FListPanel listPanel_detail = null;
	private FPanel panel_detail = null;
	/**
	 * Page roller whose onFirst is the refresh path used after every filter change and every
	 * data-changing action in this class.
	 */
	private FPageRoller page_detail = null;

	/**
	 * Unit tree; the chr_code of its selected node becomes en_code and drives the batch,
	 * department, bill and item queries.
	 */
	private FTree tree_en = null;

	private FToolBar toolbar_main = null;
	private FButton btn_sendToAudit = null;
	private FButton btn_cancelSend = null;
	private FButton btn_modify = null;
	private FButton btn_modify_card = null;
	private FButton btn_modify_dw=null;
	private FButton salary_delete = null;
	private FButton btn_import = null;
	private FButton btn_generate = null;
	private FButton btn_comput = null;
	private FButton btn_monthend = null;
	private FButton btn_reissue = null;
	private FButton btn_edit = null;
	private FButton btn_deduct = null;
	private FButton btn_commit = null;
	private FButton btn_person = null;
	private FButton btn_bf = null;

	private FButton btn_search = null;// 查询

	private FButton btn_export = null;
	private FButton btn_gscx = null;
	private FButton btn_print = null;

	private FButton btn_location = null;

	/**
	 * Flow-state filter. Its value ("001", "002" or "004") decides which buttons setBtnEnable
	 * leaves enabled, and it is passed to getTimesByEnCodeStatus and getSZSalaryBill.
	 */
	private FComboBox combo_flowState = null;
	/**
	 * Batch selector; getBillList uses its value as the bill_id, and the batch delete action uses
	 * it as the batch to delete.
	 */
	private FComboBox combo_times = null;
	/**
	 * Department filter built by initDeptComboBox; the entry "-1" stands for all departments, and
	 * for it no department clause is added to queries.
	 */
	private FComboBox combo_department = null;
	private FTreeAssistInput assist_saltype = null;

	// -----------------------------------------------------------------
	// 数据
	// -----------------------------------------------------------------
	private List enList = null;
	/**
	 * jump passes this to setData to empty the grid before a page loads; it is never assigned in
	 * this class, so the value passed is null.
	 */
	private List nullList = null;
	/**
	 * Bills for the selected unit, batch and flow state, rebuilt by getBillList. Most actions read
	 * element 0 for bill_id, tf_type, month, en_code or last_ver, so they expect jump to have
	 * loaded at least one bill.
	 */
	private List billList = null;
	/**
	 * Column DTOs built by refreshDetailTitle: code and name first, then the split columns, then
	 * the other salary items; handed to the full-screen editor.
	 */
	private List viewList = null;// 调用明细界面前创建列表
	/**
	 * Salary items for the current unit and salary type, as loaded by refreshDetailTitle.
	 */
	private List itemList;
	private XMLData modifyData = null; // 修改数据行
	private XMLData orgData = null; // 原始数据行
	public int flag = 1;
	/**
	 * SQL fragment built by jump from the bill id, salary type, department and locate condition;
	 * btn_edit reuses it, so full-screen editing shows the rows of the last page query.
	 */
	private String condition = null;
	/**
	 * Column list built by refreshDetailTitle in the form ",sal.a,sal.b"; it stays "*" until a
	 * unit with items has been loaded.
	 */
	private String itemSql = "*";
	/**
	 * last_ver of the first bill, captured on each jump and passed to the modify dialog and the
	 * full-screen editor.
	 */
	private String qqLastVer = null;
	/**
	 * Extra SQL from the locate dialog. Every filter change clears it, okLocal sets it, and jump
	 * appends it after all other clauses.
	 */
	private String locateConditon = "";// 自主定位条件
	/**
	 * Current unit code. initize sets it, and jump refreshes it from the tree selection; while it
	 * is empty, jump returns 0 without querying.
	 */
	private String en_code = "";

	private int currentPage = 0;
	// -----------------------------------------------------------------
	// 标志位
	// -----------------------------------------------------------------
	private boolean firstTimeLineUpdata = true;
	/**
	 * Set only by okLocal, so jump shows the "no data" prompt just for the first page load after a
	 * locate and then resets it.
	 */
	private boolean isNeedPromptAfterDimLocal = false;

	// -----------------------------------------------------------------
	private ISalaryManage salaryManage = null;
	private IPersonManage personManage = null;
	private ISynchronization salaryCommit = null;
	private ISynchronization offSalary = null;

	/**
	 * Set from outside through setFileType. "txt" and "excel" change which buttons
	 * setButtonVisible shows, whether import needs a unit, and which bills may be deleted, so it
	 * must be set before initize runs.
	 */
	private String fileType="";
	// -----------------------------------------------------------------
	// 方法(Methods)
	// -----------------------------------------------------------------
	public void initize() {
		// Builds the whole UI and wires listeners; failures are logged and the panel is still
		// sized and shown.
		this.setLayout(new BorderLayout());
		try {
			// Every getSubControl id below must exist in this XML layout, or the cast or the later
			// use fails into the catch below.
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/edit/xml/SZSalaryMaintain.xml");
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			this.add(panel);
			tree_en = (FTree) panel.getSubControl("tree_en");
			page_detail = (FPageRoller) panel.getSubControl("page_detail");
			panel_detail = (FPanel) panel.getSubControl("panel_detail");
			assist_saltype = (FTreeAssistInput) panel
					.getSubControl("assist_saltype");
			combo_flowState = (FComboBox) panel
					.getSubControl("combo_flowState");
			combo_times = (FComboBox) panel.getSubControl("combo_times");
			combo_department = (FComboBox) panel
					.getSubControl("combo_department");

			// ToolBar
			toolbar_main = (FToolBar) panel.getSubControl("toolbar_main");
			btn_sendToAudit = (FButton) panel.getSubControl("btn_sendToAudit");
			btn_cancelSend = (FButton) panel.getSubControl("btn_cancelSend");
			btn_generate = (FButton) panel.getSubControl("btn_generate");
			btn_modify = (FButton) panel.getSubControl("btn_modify");
			btn_modify_card = (FButton) panel.getSubControl("btn_modify_card");
			btn_modify_dw = (FButton) panel.getSubControl("btn_modify_dw");
			salary_delete = (FButton) panel.getSubControl("salary_delete");
			btn_import = (FButton) panel.getSubControl("btn_import");
			btn_edit = (FButton) panel.getSubControl("btn_edit");
			btn_search=(FButton) panel.getSubControl("btn_search");
			btn_export = (FButton) panel.getSubControl("btn_export");
			btn_gscx = (FButton) panel.getSubControl("btn_gscx");
			btn_print = (FButton) panel.getSubControl("btn_print");

			// 为了工具条上面的Button添加MouseEvent事件而使用
			List list = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; list != null && i < list.size(); i++)
				((FButton) list.get(i)).addMouseListener(rma);

			// 加载全部预算单位
			salaryManage = ServiceFactory.getSalaryManageService();
			personManage = ServiceFactory.getPersonManageService();
			enList = salaryManage.getEnterpriseInfo();
			tree_en.addMouseListener(rma);
			// The tree gets a root labelled "全部" above the units returned by getEnterpriseInfo.
			tree_en.setData(enList, "全部");

			// 树形：工资类别
			assist_saltype.setSource("SALTYPE");

			listPanel_detail = new FListPanel();
			listPanel_detail.setSortable(true);
			listPanel_detail.addMouseListener(rma);

			panel_detail.addControl(listPanel_detail);
			// Restores the last used unit, so the tree may already have a selection when the batch
			// and department combos are filled below.
			SalaryUtil.autoHideSelectTree(tree_en);

			// 定位到上次使用过的单位
			SalaryUtil.locateTreeInfo(tree_en);

			// 对于combo_times进行刷新
			if (tree_en.getSelectedData() != null) {
				en_code = tree_en.getSelectedData().get("chr_code").toString();
				combo_times.setRefModel(salaryManage.getTimesByEnCode(en_code));
				// 初始化部门combobox
				this.initDeptComboBox(en_code);
			}
			// 审核状态监听
			combo_flowState.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent arg0) {
					// 先清空查询条件
					locateConditon = "";
					String value = (String) combo_flowState.getValue();
					combo_times
							.setRefModel(salaryManage.getTimesByEnCodeStatus(
									en_code, value));
					if (value.equalsIgnoreCase("002")) {
						btn_edit.setEnabled(false);
						btn_modify_card.setEnabled(false);
					} else {
						btn_edit.setEnabled(true);
						btn_modify_card.setEnabled(true);
					}
					page_detail.onFirst();
				}
			});
			// 批次刷新监听
			combo_times.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent arg0) {
					// 先清空查询条件
					locateConditon = "";
					System.out.println(flag);
					page_detail.onFirst();
				}
			});
			// 监听工资类别
			assist_saltype.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					refreshDetailTitle();
					// 自主定位的条件在改变工资类别时也要清空
					locateConditon = "";
					page_detail.onFirst();
				}
			});
			//部门监听
			combo_department.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent arg0) {
					// 监听部门时先清空自主定位
					locateConditon = "";
					page_detail.onFirst();
				}
			});

			// 按钮的控制
			setBtnEnable();

			setButtonVisible();
			// 初始化时只加载明细界面标题
			refreshDetailTitle();

		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		// The panel is sized to the full screen even when initialisation failed.
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		setVisible(true);
	}

	/**
	 * 按钮及单位树的点击事件处理
	 */
	public void mouseClicked(MouseEvent e) {
		// The id comes from SalaryUtil.getButtonId and covers the unit tree as well as the
		// buttons, so the branches below handle both.
		String id = SalaryUtil.getButtonId(e);
		// 不可用的按钮不响应点击
		if (e.getSource() instanceof FButton) {
			FButton button = (FButton) e.getSource();
			if (!button.isEnabled())
				return;
		}
		// New batch generation needs a unit. The dialog gets the highest batch number, a choice
		// list, the unit code, and the batch combo and page roller.
		if (id.equalsIgnoreCase("btn_generate")) {
			if (en_code == null || en_code.equals("")) {
				MessageBox.msgBox(Global.mainFrame, "请先选择预算单位！",
						2);
				return;
			}
			SZNewSalary newSalary = new SZNewSalary();
			try {
				// 取统发内人员与统发外人员中的最大批次号
				newSalary.setTimes(salaryManage.getMaxTimesByEnCode(en_code));

				// The ref model format is "code#label" entries joined by "+", with two fixed
				// entries placed ahead of the unit's batch list.
				newSalary
						.setRefmodelValue("001#统发内人员+002#统发外人员+" + salaryManage.getTimesByEnCode(en_code));
				newSalary.setEnCode(en_code);
				newSalary.setComboTimes(combo_times);
				newSalary.setPage_detail(page_detail);
				newSalary.initialize();
				newSalary.setVisible(true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} 
		else if (id.equalsIgnoreCase("btn_search")) {
			// Opens the locate dialog on the detail grid; the condition it produces comes back
			// through okLocal.
			try {
				DimLocal ci = new DimLocal(Global.mainFrame, this,
						listPanel_detail);
				ci.initialize();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} 
		else if (id.equalsIgnoreCase("btn_delete")) {
			Object myCombo_value = combo_times.getValue();
			if (myCombo_value == null || myCombo_value.equals("")) {
				MessageBox.msgBox(Global.mainFrame, "请选择要删除的批次！",
						0);
				return;
			} else {
				// Uses the first bill from the last jump: bills of the offline tf_type can be
				// deleted only when fileType is "txt".
				if(((Map)billList.get(0)).get("tf_type").toString().equals(SalaryConst.TFTYPE_OFFLINE) && !this.fileType.equals("txt")){
					MessageBox.msgBox(Global.mainFrame,
							"不能删除财政导入的批次！", 2);
					return;
				}
				try {
					String value = (String) combo_flowState.getValue();
					// A blank flow state is treated as "001" both for the sent check and for
					// reloading the batch list afterwards.
					if(value.equals(""))
						value="001";
					// 无批次数据时返回的是#
					if (!salaryManage.getTimesByEnCodeStatus(en_code, value)
							.equals("#") && value.equals("002")) {
						MessageBox.msgBox(Global.mainFrame, "该批次已送审，不能删除！",
								2);
						return;
					}
					if(!salaryManage.isLastBatch(en_code,myCombo_value.toString())){ 
						MessageBox lastBatchMessg = new MessageBox(
								"所删批次不是最后导入批次，删除后可能造成个税多缴，是否删除？",
								2, 3);
						lastBatchMessg.setVisible(true);
						// Result 1 means the user accepted the warning; any other answer cancels
						// the delete.
						if (lastBatchMessg.result == 1) {
							;
						}else
						    return;
					}

					MessageBox msg = new MessageBox("确定要执行删除操作吗？",
							2, 3);
					msg.setVisible(true);
					if (msg.result == 1) {
						salaryManage.deleteSalaryTimes(en_code,
								myCombo_value.toString());
						combo_times.setRefModel(salaryManage
								.getTimesByEnCodeStatus(en_code, value));
						page_detail.onFirst();
						MessageBox.msgBox(Global.mainFrame, "删除成功！",
								2);
					}
				} catch (Exception e1) {
					MessageBox.msgBox(Global.mainFrame, "删除失败！",
							0);
				}
			}

		} else if (id.equalsIgnoreCase("btn_comput")) {
			// Recalculation needs a loaded bill; the work then runs on a separate thread through
			// MyProgressBar.
			if (billList == null || billList.size() == 0) {
				MessageBox.msgBox(Global.mainFrame, "没有要计算的数据！",
						2);
				return;
			}
			MyProgressBar myProgressBar = new MyProgressBar();
			myProgressBar.display();
		} else if (id.equalsIgnoreCase("btn_import")){

			// Only excel import requires a selected unit; the import dialog receives the unit, the
			// page roller and the batch combo.
			if(this.fileType.equals("excel") && en_code.trim().equalsIgnoreCase("")){
				MessageBox.msgBox(Global.mainFrame, "请选择导入的预算单位！",
						0);
				return;
			}

			SZImport sZImport=new SZImport(Global.mainFrame,fileType,this);
			sZImport.setEnCode(en_code);
			sZImport.setPage_detail(page_detail);
			sZImport.setCombo_times(combo_times);
			sZImport.setVisible(true);
		} else if (id.equalsIgnoreCase("btn_modify_card")) {

			// Opens the card editor on the ticked rows; an empty selection is refused.
			List datalist = listPanel_detail.getSelectedDataByCheckBox();
			if (datalist != null && datalist.size() < 1) {
				MessageBox.msgBox(Global.mainFrame, "请选择要修改的记录！",
						0);
				return;
			}
			SalaryModifyCard ci = new SalaryModifyCard(Global.mainFrame,
					page_detail);
			ci.setModifyList(datalist);
			try {
				ci.initialize();
				ci.setVisible(true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (id.equalsIgnoreCase("btn_modify_dw")){
			// Modification by this dialog is allowed only when the bill of the first ticked row
			// has the offline tf_type.
			List datalist = listPanel_detail.getSelectedDataByCheckBox();
			if (datalist != null && datalist.size() < 1) {
				MessageBox.msgBox(Global.mainFrame, "请选择要修改的记录！",
						0);
				return;
			}
			//---判断导入方式			
			String bill_id ="";
			String tf_type ="";
			try {
				// The first ticked row's bill_id decides the import type for the whole selection.
				bill_id = ((Map) datalist.get(0)).get("bill_id").toString();
				List list = salaryManage.getListBySql(
						"select tf_type from sal_salary_bill where bill_id='" +bill_id+"'"
				);
				tf_type = ((Map)list.get(0)).get("tf_type").toString();
				if(!tf_type.equals(SalaryConst.TFTYPE_OFFLINE)){
					MessageBox.msgBox(Global.mainFrame, "非统发数据！不允许修改",
							0);
					return;
				}
			} catch (Exception ex) {ex.printStackTrace();}
			SalaryModifyDw ci = new SalaryModifyDw(Global.mainFrame,
					page_detail);
			ci.setModifyList(datalist);
			try {
				ci.initialize();
				ci.setVisible(true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}else if (id.equalsIgnoreCase("salary_delete")) {// 删除选中的明细记录
			// Deletes the ticked detail rows after checking the bill's tf_type against fileType
			// and asking for confirmation.
			List datalist = listPanel_detail.getSelectedDataByCheckBox();
			if (datalist != null && datalist.size() < 1) {
				MessageBox.msgBox(Global.mainFrame, "请选择要删除的记录！",
						0);
				return;
			}

			String bill_id ="";
			String tf_type ="";
			
			// Every ticked row is deleted under the first row's bill_id.
			bill_id = ((Map) datalist.get(0)).get("bill_id").toString();	
			try {
				List list = salaryManage.getListBySql(
					"select tf_type from sal_salary_bill where bill_id='" +bill_id+"'"
				);
				tf_type = ((Map)list.get(0)).get("tf_type").toString();
				// "txt" mode may delete only bills of the offline tf_type, and "excel" mode only
				// the others.
				if(this.fileType.equals("txt") && !tf_type.equals(SalaryConst.TFTYPE_OFFLINE)){
					MessageBox.msgBox(Global.mainFrame, "非统发数据不能删除！",
							0);
					return;
				}
				if(this.fileType.equals("excel") && tf_type.equals(SalaryConst.TFTYPE_OFFLINE)){
					MessageBox.msgBox(Global.mainFrame, "统发数据不能删除！",
							0);
					return;
				}
			} catch (Exception ex) {	ex.printStackTrace();}
			
			MessageBox msg = new MessageBox("确定要执行删除操作吗？", 2,
					3);
			msg.setVisible(true);
			if (msg.result == 1) {
				try {
					// For each row, deletes the salary record keyed by bill, person, month and
					// year, then cancels its related budget through pk_salary.
					for (int i = 0; i < datalist.size(); i++) {// 删除工资记录的同时撤销关联的预算
						Map myMap = (Map) datalist.get(i);
						String per_id = myMap.get("per_id").toString();
						String month = myMap.get("month").toString();
						String year = myMap.get("year").toString();
						String pkSalary = myMap.get("pk_salary").toString();
						salaryManage.execute("delete from sal_salary where bill_id='"
								+ bill_id + "' and per_id='" + per_id
								+ "' and month=" + month + " and year=" + year);
						salaryManage.cancelRelaBudget(bill_id, per_id, pkSalary);
					}
					MessageBox.msgBox(Global.mainFrame, "删除成功！",
							0);
					// The page must be reloaded before getRowCount, so the count reflects what is
					// left. When nothing remains, the bill itself is deleted and the batch list
					// reloaded.
					page_detail.onFirst();
					if (listPanel_detail.getRowCount() == 0) {
						salaryManage.deleteSalaryBill(bill_id);
						String value = (String) combo_flowState.getValue();
						combo_times.setRefModel(salaryManage
								.getTimesByEnCodeStatus(en_code, value));
						page_detail.onFirst();
					}

				} catch (Exception ex) {
					MessageBox.msgBox(Global.mainFrame, "删除失败！",
							0);
				}
			}

		} else if (id.equalsIgnoreCase("btn_modify")) {
			// Opens the row-modify dialog. The import type comes from the first loaded bill and
			// the salary type from the first ticked row; qqLastVer is passed as the bill version.
			List datalist = listPanel_detail.getSelectedDataByCheckBox();
			if (datalist != null && datalist.size() < 1) {
				MessageBox.msgBox(Global.mainFrame, "请选择要修改的记录！",
						0);
				return;
			}
			
			//---判断导入方式
			String importType = ((Map)this.billList.get(0)).get("tf_type").toString();

			SZSalaryModify ci = new SZSalaryModify(Global.mainFrame, false);
			ci.setList(datalist);
			String saltype=((Map)datalist.get(0)).get("saltype_code").toString();
			ci.setItemList(null);// 工资项目改由预算单位与工资类别取得
			ci.setSaltype(saltype);
			ci.setTable(listPanel_detail);
			ci.setBillLastVer(qqLastVer);
			ci.setiImportType(importType);
			try {
				ci.initialize();
				ci.setVisible(true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (id.equalsIgnoreCase("btn_commit")) {
			// 不做处理
		} else if (id.equalsIgnoreCase("btn_gscx")) {

			// The formula query needs a current row with chr_id, year and month; the unit and
			// salary type come from the current tree and type selections.
			if (this.listPanel_detail.getCurrentRow() == null) {
				MessageBox.msgBox(Global.mainFrame, "请选择查询人员！",
						2);
				return;
			} 

			
			XMLData enData = tree_en.getSelectedData();
			// This local en_code hides the field of the same name for the rest of this branch.
			String en_code = (String) enData.getSubObject("chr_code");
			String saltype = assist_saltype.getSelectedData().get("chr_code")
					.toString();
			String perID="";
			String year="";
			String month="";
			if(this.listPanel_detail.getCurrentRow().get("chr_id")==null){
				MessageBox.msgBox(Global.mainFrame, "选择查询人员缺乏主键！",
						2);
				return;
			}else{
				perID=this.listPanel_detail.getCurrentRow().get("chr_id").toString();
			}
			if(this.listPanel_detail.getCurrentRow().get("year")==null){
				MessageBox.msgBox(Global.mainFrame, "选择查询人员的年度信息为空！",
						2);
				return;
			}else{
				year=this.listPanel_detail.getCurrentRow().get("year").toString();

			}
			if(this.listPanel_detail.getCurrentRow().get("month")==null){
				MessageBox.msgBox(Global.mainFrame, "选择查询人员的月份信息为空！",
						2);
				return;
			}else{
				month=this.listPanel_detail.getCurrentRow().get("month").toString();
			}
			

			FormulaSearch fs = new FormulaSearch(Global.mainFrame, en_code,
					saltype, perID, year, month);
			fs.setVisible(true);
		} else if (id.equalsIgnoreCase("btn_sendToAudit")) {
			// Send to audit. When Global.loginmode is 0, each bill is checked for sfgz above 50000
			// or below 0, then for yfx, before it is sent and flagged; otherwise the offline send
			// is used.
			if (billList != null && billList.size() > 0) {
				if (Global.loginmode == 0) {
					try {

						String message = "";
						for (int i = 0; i < billList.size(); i++) {
    						String mybill_id = ((Map)billList.get(i)).get("bill_id").toString();
							List myList = salaryManage
									.getListBySql("select per_id,chr_name from sal_salary a,sal_person b where a.bill_id='"
											+ mybill_id
											+ "' and (sfgz>50000 or sfgz < 0) and a.per_id=b.chr_id");
							if (myList.size() > 0) {
								for (int j = 0; j < myList.size(); j++) {
									// Names are collected across all bills. For example, "A,B,"
									// loses its trailing comma before the suffix is appended, and
									// the send stops there.
									message = message + ((Map) myList.get(j)).get("chr_name")+"," ;
								}
							}
						}
						if(!message.equals("")){
							message =  message.substring(0, message.length()-1) + "的实发工资不能大于5万或不能小于0!";
							MessageBox.msgBox(Global.mainFrame, message, 2);
							return;
						}
						// 校验应发现金
						message = salaryManage.getMessageOfYFXIsNullOrZero(billList);
						if (!"".equals(message)) {
							MessageBox.msgBox(Global.mainFrame, message,
									2);
							return;
						}
						salaryManage.sendToAuditByTimes(billList,
								this.getModuleID());

						// audit_flag is set to 1 on each bill, but only after sendToAuditByTimes
						// has returned without error.
						for (int i = 0; i < billList.size(); i++) {
							Map myMap = (Map) billList.get(i);
							String bill_id = myMap.get("bill_id").toString();

							salaryManage.execute("update sal_salary_bill set audit_flag=1 where bill_id='" + bill_id+ "'");
						}

						// The batches are loaded here for the whole unit and reloaded below with
						// the flow-state filter; the later call decides what the combo shows.
						combo_times.setRefModel(salaryManage
								.getTimesByEnCode(en_code));
						MessageBox.msgBox(Global.mainFrame, "数据送审成功！",
								2);
					} catch (Exception e1) {
						e1.printStackTrace();
						MessageBox.msgBox(Global.mainFrame, e1.getMessage(),
								0);
					}
					// 离线版本操作
				} else {
					try {
						salaryManage.offSendToAudit(billList, "#SAL_SALARY_BILL#", "#BILL_ID#");
					} catch (AppException e1) {
						MessageBox.msgBox(Global.mainFrame, "数据送审失败！",
								2);
						return;
					}
					MessageBox.msgBox(Global.mainFrame, "数据送审成功！",
							2);
				   }
				// 显示新的页面
				page_detail.onFirst();

				String value = (String) combo_flowState.getValue();
				combo_times
						.setRefModel(salaryManage.getTimesByEnCodeStatus(en_code,
								value));

			} else {
				MessageBox.msgBox(Global.mainFrame, "没有要送审的数据！",
						2);
			}
		} else if (id.equalsIgnoreCase("btn_cancelSend")) {

			// getBillList also refreshes the billList field, so this local variable and the field
			// refer to the same list.
			try {
				List billList = getBillList();
				if (billList != null && billList.size() > 0) {

					if (Global.loginmode == 0) {
						try {
							salaryManage.cancelSend(billList, this.getModuleID());
						} catch (Exception ex) {
							ex.printStackTrace();
							MessageBox.msgBox(Global.mainFrame, ex.getMessage(), 2);
							return;
						}

					} else {
						salaryManage.offCancelSend(billList, "#SAL_SALARY_BILL#", "#BILL_ID#");
					}

					MessageBox.msgBox(Global.mainFrame, "数据撤销送审成功！",
							2);

					// audit_flag is reset to 0 on each bill after the cancel call and the success
					// message.
					for (int i = 0; i < billList.size(); i++) {
						Map myMap = (Map) billList.get(i);
						String bill_id = myMap.get("bill_id").toString();

						salaryManage.execute("update sal_salary_bill set audit_flag=0 where bill_id='" + bill_id+ "'");
					}
					combo_times.setRefModel(salaryManage
							.getTimesByEnCode(en_code));

					page_detail.onFirst();

					String value = (String) combo_flowState.getValue();
					combo_times.setRefModel(salaryManage
							.getTimesByEnCodeStatus(en_code, value));
				} else {
					MessageBox.msgBox(Global.mainFrame, "请选择您要撤销送审的数据！",
							0);
				}
			} catch (AppException e1) {
				MessageBox.msgBox(Global.mainFrame, "数据撤销送审失败！",
						1);
			}
		} else if (id.equalsIgnoreCase("btn_reissue")) {
			// Reissue works only when exactly one bill matches. No bills gives a prompt, and
			// several bills do nothing.
			try {
				billList = getBillList();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (billList == null || billList.size() == 0) {
				MessageBox.msgBox(Global.mainFrame, "请选择预算单位！",
						0);
			} else if (billList.size() == 1) {
				Map billData = (Map) billList.get(0);
				SalaryInfoMainReissue simr = new SalaryInfoMainReissue(
						Global.mainFrame, salaryManage, "REISSUE");
				try {

					simr.setBillData(billData);
					String saltype = "";
					// With no salary type chosen, "001001" is used, the same default as
					// refreshDetailTitle.
					if (assist_saltype.getSelectedData() != null)
						saltype = assist_saltype.getSelectedData().get(
								"chr_code").toString();
					else
						saltype = "001001";
					// Selects the enabled items of this unit and type with item_flag above 0 and
					// gzxxz of 1 or 3. BFGZ, KSDS, BKGZ and BKGZTAX are excluded, and the order is
					// gzxxz then order_num.
					List itemList = salaryManage
							.getSelectSalItem("  and a.en_code='"
									+ billData.get("en_code").toString()
									+ "'"
									+ " and b.enabled=1 and a.saltype_code='"
									+ saltype
									+ "'"
									+ " and b.item_flag>0 and ((b.gzxxz=1 or b.gzxxz=3) and "
									+ " upper(b.field_name)<>'BFGZ' and upper(b.field_name)<>'KSDS' "
									+ " and upper(b.field_name)<>'BKGZ' and upper(b.field_name)<>'BKGZTAX') order by b.gzxxz,a.order_num");
					List v_List = new ArrayList();

					// chr_code and chr_name are dropped, so the list holds only salary item
					// columns.
					for (int i = 0; i < itemList.size(); i++) {
						FControlDTO dto = new FControlDTO();
						Map map = (Map) itemList.get(i);
						if (!map.get("field_name").toString().toLowerCase().equals(
								"chr_code")
								&& !map.get("field_name").toString()
										.toLowerCase().equals("chr_name")) {
							dto.setId(map.get("field_name").toString()
									.toLowerCase());
							v_List.add(dto);
						}
					}
					simr.setItemList(v_List);

					simr.setViewName("121001004");
					XMLData data = null;
					simr.setData(data);
					simr.initialize();
					simr.setVisible(true);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		} else if (id.equalsIgnoreCase("btn_bf")) {

		} else if (id.equalsIgnoreCase("btn_deduct")) {
			List detailData = listPanel_detail.getSelectedData(); // 获得选择的明细数据信息
			// Deduct uses the bills from the last jump without refreshing them and needs exactly
			// one, together with the selected detail rows.
			if (this.billList.size() == 1) {
				Map billData = (Map) this.billList.get(0); // 获得选择的Bill信息
				SalaryInfoMainReissue simr = new SalaryInfoMainReissue(
						Global.mainFrame, salaryManage, "DEDUCT");
				try {
					simr.setDetailData(detailData);
					simr.setBillData(billData);
					simr.initialize();
					simr.setVisible(true);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				MessageBox.msgBox(Global.mainFrame, "请选择一条单数据！",
						0);
			}

		} else if (id.equalsIgnoreCase("btn_export")) {
			// Export runs only when rows are selected, and it exports the whole view held by the
			// page roller and the grid.
			List datalist = listPanel_detail.getSelectedData();
			if (datalist.size() > 0) {
				FTableExcelExport export = new FTableExcelExport(page_detail,listPanel_detail);
				export.ftableExportWithView();
			} else {
				MessageBox.msgBox(Global.mainFrame, "请选择您要导出的数据！",
						0);
			}
		} else if (id.equalsIgnoreCase("btn_person")) {
			// Opens the person editor for the current row's per_id; the grid is reloaded
			// afterwards because person changes can alter the listed rows.
			XMLData detailData = listPanel_detail.getCurrentRow();// 一行明细数据信息
			
			// The row is cloned so that putting bill_id below does not change the row shown in the
			// grid.
			XMLData perDetailData = detailData == null ? null : (XMLData)detailData.clone();// 克隆明细数据信息
			String perBillID="";
			if (detailData == null) {
				MessageBox.msgBox(Global.mainFrame, "请选择明细数据！",
						0);
			} else {

				PersonInput ci = new PersonInput(Global.mainFrame, this);
				ci.setContinuous(false);
				ci.setPerID(detailData.get("per_id").toString());// 根据人员id获得人员信息
				ci.setEditFlag("MODIFY");// 设置窗口针对人员表的操作方式
				
				//动态取得人员的bill_id
				List perList = salaryManage.getData("pernature_code,bill_id",
						"sal_person", "and chr_id='" + detailData.get("per_id").toString()+"'");
				if(perList != null && perList.size() > 0){
					perBillID = ((Map) perList.get(0)).get("bill_id").toString();
				}
				perDetailData.put("bill_id", perBillID);
				
				List itemList = personManage.getSelectPerItem(" and a.pernature_code='"
								+ ((Map) perList.get(0)).get("pernature_code").toString()
								+"' order by a.order_num");

				ci.setItemList(itemList);
				ci.setData(perDetailData);
				try {
					ci.initialize();
					ci.setVisible(true);
					// 人员信息的修改可能影响列表，故此处刷新
					page_detail.onFirst();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		else if (id.equalsIgnoreCase("tree_en")) 
		{
			// Only single clicks change the unit; double clicks are ignored here.
			if (e.getClickCount() == 1) 
			{
				XMLData data = tree_en.getSelectedData();
				// This local en_code hides the field; the field itself is updated by jump when
				// page_detail.onFirst runs below.
				String en_code = data == null ? "" : (String) data.getSubObject("chr_code");
				if ("".equals(en_code))
					return;
				
				// 根据预算单位刷新批次
				setBtnEnable();
				// 先清空查询条件
				locateConditon = "";
				combo_times.setRefModel(salaryManage
						.getTimesByEnCode(en_code));
				
				// 初始化部门combobox
				this.initDeptComboBox(en_code);
				
				refreshDetailTitle();
				
				page_detail.onFirst();
			}
			
		} else if (id.equalsIgnoreCase("btn_edit")) {
			// Full-screen edit over the current bill, sorted by create_user. Each changed line is
			// saved through lineUpdataAction, and the grid reloads afterwards.
			String order="  order by sal.create_user asc ";//修改界面的排序
			
			try {
				
				//---判断导入方式
				String importType = ((Map)this.billList.get(0)).get("tf_type").toString();
				
				// Resetting this flag makes the first line saved in this session count as the
				// first again.
				firstTimeLineUpdata = true;

				MessageBox.msgBox(Global.mainFrame,
						"全屏编辑换行自动保存数据！", 2);

				SZCommonFullSrcEdit cfe = new SZCommonFullSrcEdit(Global.mainFrame, this);
				cfe.setEditFlag("sal");
				String dept_code = combo_department.getValue().toString();
				String deptCondition = "";
				// "-1" is the "all departments" entry, so no department clause is added for it.
				if (!"-1".equals(dept_code))// 如果选择了部门的话
					deptCondition = " and per.dept_code = '" + dept_code + "'";
				cfe.setFieldOfGetData(" per.chr_code,per.chr_name,per.saltype_code,sal.* ");
				cfe.setTableOfGetData("sal_salary sal,sal_person per");
				// The data and the count use the same clause, so the editor's page count matches
				// the rows it shows. Only rows whose inout, gostop and logout flags are all 0 are
				// included.
				cfe.setConditionOfGetData(" and per.chr_id=sal.per_id and per.inout_flag=0 and per.gostop_flag=0 and per.logout_flag=0 "
						+ condition + deptCondition);
				cfe.setcountCondition(" and per.chr_id=sal.per_id and per.inout_flag=0 and per.gostop_flag=0 and per.logout_flag=0 "
						+ condition + deptCondition);

				cfe.setOrder(order);
				
				//判断导入方式
				cfe.setImportType(importType);

				cfe.setViewName("121001015");

				cfe.setEnCode((String) tree_en.getSelectedData().get(
				"chr_code"));
				cfe.setEnName((String) tree_en.getSelectedData().get("chr_name"));
				
				cfe.setListFlag("1");

				cfe.setLastVer(qqLastVer);// 批次的最大版本号
				cfe.setCondtion(condition);
				cfe.setSql(itemSql);// 自定义的全列Column
				cfe.setModal(true);
                cfe.setItemList(viewList);
                cfe.initialize();
				cfe.setVisible(true);
				// page_detail.onFirst comes after setVisible, so the grid is reloaded once the
				// modal editor returns.
				page_detail.onFirst();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		} else if (id.equalsIgnoreCase("btn_print")) {
			// Builds a summary table from getPrintData1: the first element holds field-name and
			// title pairs, and the second holds the rows.
			String saltype = assist_saltype.getSelectedData().get("chr_code")
					.toString();
			XMLData selected = tree_en.getSelectedData();
			String en_code = (String) selected.getSubObject("chr_code");
			String en_name = (String) selected.getSubObject("chr_name");
			try {
				billList = getBillList();
				// Without a matching bill the action returns silently.
				if (billList == null || billList.size() < 1)
					return;
				String sal_month = ((Map) billList.get(0)).get("month")
						.toString();
				List data = salaryManage.getPrintData1( sal_month,
						en_code, en_name, saltype);
				String[][] fieldArray = (String[][]) data.get(0);
				List title = new ArrayList();
				title.add("分类名称");
				title.add("总人数");
				// Titles are "分类名称", "总人数" and then each pair's title; for {{"F1","T1"}} the
				// titles are [分类名称, 总人数, T1].
				for (int i = 0; i < fieldArray.length; i++) {

					title.add(fieldArray[i][1]);

				}
				List vec = new ArrayList();
				boolean firstLine = true;
				for (Iterator iter = ((List) data.get(1)).iterator(); iter
						.hasNext();) {
					Map element = (Map) iter.next();
					List row = new ArrayList();
					// The first data row is labelled "汇总" in place of its type. Each row continues
					// with cou and then the lowercased field values, so a row for F1 reads its
					// value from "f1".
					if (firstLine) {
						row.add("汇总");
						firstLine = false;
					} else
						row.add(element.get("type"));
					row.add(element.get("cou"));// 总人数
					for (int i = 0; i < fieldArray.length; i++)
						row.add(element.get(fieldArray[i][0].toLowerCase()));
					vec.add(row);
				}
				
			} catch (AppException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 根据审核状态对各个按钮进行动态设置
	 */
	private void setBtnEnable() {
		// Enables every toolbar control, then disables by flow state: "001" turns off cancel-send,
		// and "002" turns off modify, send, full-screen edit, delete and card modify. "004" keeps
		// modify and send on and cancel-send off; other values leave everything on. Print, export
		// and formula query always end up disabled.
		String value = (String) combo_flowState.getValue();
		List btnList = toolbar_main.getSubControls();
		for (int i = 0; i < btnList.size(); i++)
			((FButton) btnList.get(i)).setEnabled(true);
		btn_search.setEnabled(true);//搜索按钮
		if (value.equals("001")) {
			btn_cancelSend.setEnabled(false);
		}
		else if (value.equals("002")) {
			btn_modify.setEnabled(false);
			btn_sendToAudit.setEnabled(false);
			btn_edit.setEnabled(false);
			salary_delete.setEnabled(false);
			btn_modify_card.setEnabled(false);
		} else if (value.equals("004")) {
			btn_modify.setEnabled(true);
			btn_sendToAudit.setEnabled(true);
			btn_cancelSend.setEnabled(false);
		}

		this.btn_print.setEnabled(false);
		this.btn_export.setEnabled(false);
		this.btn_gscx.setEnabled(false);
		
	}



	// ----------------------------- 翻页实现
	// ----------------------------------------------------
	public int jump(int pageIndex, int pageRows) {
		String pernature_code = "";
		if (assist_saltype.getValue() == null) // 默认值
			pernature_code = "001";
		else
			pernature_code = assist_saltype.getSelectedData().get("chr_code").toString().substring(0, 3);
		String order = "   order by per.PERHOLD50 asc ";
		int totalCount = 0;
		// Called with a page index and page size; it returns the total row count for the current
		// filters and loads that page into the grid.
		currentPage = pageIndex;
		List pageDetailList = null;

		// en_code is refreshed from the tree only when a node with a chr_code is selected;
		// otherwise the previous value is kept.
		if (tree_en.getSelectedData() != null
				&& ((Map) tree_en.getSelectedData()).get("chr_code") != null)
			en_code = ((Map) tree_en.getSelectedData()).get("chr_code")
					.toString();
		if ("".equals(en_code))
			return 0;// 如果预算单位没有选择不进行查询
		try {
			// The grid is emptied first, so every early return below leaves it blank.
			listPanel_detail.setData(nullList);
			
			// getBillList refreshes the billList field as a side effect; only the first bill is
			// used to build the query.
			getBillList();// 刷新当前单位与批次对应的billList

			/**
			 * 得到条件信息
			 */
			if (billList == null || billList.size() == 0)
				return 0;
			String billID = ((Map) billList.get(0)).get("bill_id").toString();
			String billMonth = ((Map) billList.get(0)).get("month").toString();
			qqLastVer = (String) ((Map) billList.get(0)).get("last_ver");
			if (billID.equals("") || billID == null)
				return 0;
			// Example: bill B1, type 001001 and department D1 give "and (sal.#BILL_ID#='B1')  and
			// per.saltype_code = '001001' and DEPT_CODE= 'D1'", with any locate condition appended
			// last.
			condition = "and (sal.#BILL_ID#='" + billID + "') ";
			if (assist_saltype.getValue() != null)
				condition += " and per.saltype_code = '"
						+ assist_saltype.getSelectedData().get("chr_code").toString() 
						+ "'";
			String dept_code = combo_department.getValue()==null?"":combo_department.getValue().toString();
									
			// No department clause is added for the "-1" entry or for an empty value.
			if (!dept_code.equals("-1") && dept_code.length() != 0)
				condition += " and DEPT_CODE= '"
						+ combo_department.getValue().toString() + "'";
			condition+=locateConditon;// 添加自主定位条件
			order = "   order by sal.create_user asc";
			/**
			 * 得到条件信息
			 */
			if (Global.loginmode == 0) {
				totalCount = salaryManage.getSalaryDetailCount(condition); // 得到记录总行数
				pageDetailList = salaryManage.getSalaryDetails(pageIndex,
						pageRows, condition,order);
			}
			else
			{
				totalCount = salaryManage.getOffSalaryDetailCount(condition);
				pageDetailList = salaryManage.getOffSalaryDetail(pageIndex,
						pageRows, condition, order);
				// Blank values count as null and nulls sort last; the rest compare as integers.
				// "3", " " and "1" sort to "1", "3", " ". A non-numeric value makes new Integer
				// throw, and the outer catch then shows the failure message.
				class ListComparator implements Comparator {
					public int compare(Object element1, Object element2) {
						Object o1 = ((Map) element1).get("perhold50");
						Object o2 = ((Map) element2).get("perhold50");
						if (o1 != null && o1.toString().trim().length() == 0) {
							o1 = null;
						}
						if (o2 != null && o2.toString().trim().length() == 0) {
							o2 = null;
						}
						if (o1 == null && o2 == null) {
							return 0;
						}

						if (o1 == null) // null 排在最后
							return 1;

						else if (o2 == null)
							return -1;

						String lower1 = o1.toString();
						String lower2 = o2.toString();
						int _lower1 = new Integer(lower1).intValue();
						int _lower2 = new Integer(lower2).intValue();
						if (_lower1 < _lower2)
							return -1;
						else if (_lower1 > _lower2) {
							return 1;
						} else {
							return 0;
						}
					}
				}
				Collections.sort(pageDetailList, new ListComparator());

			}

			// Rows pass through processNullStr before display.
			listPanel_detail.setData((List) salaryManage
					.processNullStr(pageDetailList));
			
			// An empty page is reported only when it follows a locate from okLocal; the flag is
			// reset in either case.
			if ((pageDetailList == null) || ((pageDetailList != null)&& (pageDetailList.size() < 1))) {
				// 自主定位后没有数据时进行提示
				if (isNeedPromptAfterDimLocal)
					MessageBox.msgBox(Global.mainFrame, " 没有查询到数据！",
							0);
			}
			
			isNeedPromptAfterDimLocal = false;
			// ---------------------------
			setBtnEnable();
			// ---------------------------
			if (pageDetailList == null
					|| (pageDetailList != null && pageDetailList.size() == 0)) {
				// 数据集为空的时候有些按钮是不能用的
				btn_edit.setEnabled(false);
				btn_search.setEnabled(true);
			} else {
				String value = (String) combo_flowState.getValue();
				if(value.equalsIgnoreCase("002"))
					btn_edit.setEnabled(false);
				else
					btn_edit.setEnabled(true);
				btn_search.setEnabled(true);
			}

			// The total returned here is what the page roller uses as the record count.
			return totalCount;

		} catch (Exception ex) {
			ex.printStackTrace();
			MessageBox.msgBox(Global.mainFrame, "获取数据失败！请联系系统管理员！",
					2);
			return 0;
		}

	}

	public void okAction(XMLData data, String editFlag, String viewName) {
		// Dispatches on the edit flag and view name. View "121001004" updates the salary row,
		// taking keys from the current grid row and bill_id from the first bill. The returned row
		// is kept in modifyData, and orgData is put back when the update fails.
		if (editFlag.equals("MODIFY") && viewName.equals("121001004")) {// 修改工资主表
			try {
				data.put("per_id", listPanel_detail.getCurrentRow().get("per_id"));
				data.put("year", listPanel_detail.getCurrentRow().get("year"));
				data
						.put("month", listPanel_detail.getCurrentRow().get(
								"month"));
				data.put("en_id", listPanel_detail.getCurrentRow().get("en_id"));
				data.put("en_code", listPanel_detail.getCurrentRow().get("en_code"));
				data.put("saltype_id", listPanel_detail.getCurrentRow().get("saltype_id"));
				data.put("saltype_code", listPanel_detail.getCurrentRow().get("saltype_code"));
				data.put("bill_id", ((Map) billList.get(0)).get("bill_id").toString());
				XMLData mData = salaryManage.updateSalary(data, true,"#SAL_SALARY#");
				setModifyData(mData);
				MessageBox.msgBox(Global.mainFrame, "数据修改成功！",
						2);
			} catch (AppException e) {
				MessageBox.msgBox(Global.mainFrame, e.getMessage(),
						1);
				// 恢复老值
				setModifyData(getOrgData());
			}
		} else if (editFlag.equals("MODIFY") && viewName.equals("121001001")) {// 修改人员资料
			try {
				personManage = ServiceFactory.getPersonManageService();
				
				data.put("chr_id", listPanel_detail.getCurrentRow().get("per_id"));
				data.put("year", listPanel_detail.getCurrentRow().get("year"));
				data.put("month", listPanel_detail.getCurrentRow().get("month"));
				
				data.put("last_ver", ((Map) billList.get(0)).get("last_ver"));
				
				personManage.updatePerson(data);
				MessageBox.msgBox(Global.mainFrame, "数据修改成功！",
						2);
			} catch (BeansException e) {
				MessageBox.msgBox(Global.mainFrame, e.getMessage(), 1);
			} catch (AppException e) {
				MessageBox.msgBox(Global.mainFrame, e.getMessage(), 1);
			}
		}
	}

	/**
	 * 刷新明细数据列表的标题信息
	 */
	private void refreshDetailTitle() {
		try {
			// Does nothing when no unit is selected; the salary type defaults to "001001".
			String enCondition = "";
			XMLData enData = tree_en.getSelectedData();
			if (enData != null) { 
				String en_code = (String) enData.getSubObject("chr_code");
				enCondition = " and (a.EN_CODE='" + en_code + "')";
				XMLData salType = assist_saltype.getSelectedData();
				String salType_code = "001001";
				if (salType != null)
					salType_code = salType.get("chr_code").toString();
				itemList = salaryManage.getSelectSalItem(
						" and b.enabled=1 and a.saltype_code='" + salType_code
								+ "' " + enCondition + " order by a.order_num");
				// When the unit has no items, the columns are removed and viewList and itemSql
				// keep their earlier values.
				if (itemList == null || itemList.size() == 0) {
					MessageBox
							.msgBox(Global.mainFrame,
									"单位没有采集工资类别的工资项，请先采集工资项！",
									2);
					
					listPanel_detail.removeAllSubControls();
					
					
					return;
				}

				  // viewList starts with code and name. divdList starts with the card-number
				  // column gzkh and collects sfgz, yfx, ksds and salhold199; every other item goes
				  // to viewList.
				  viewList = new ArrayList<FControlDTO>();
			      FControlDTO dto;
				  dto=new FControlDTO();
				  dto.setId("chr_code");
				  viewList.add(dto);
				  dto=new FControlDTO();
				  dto.setId("chr_name");
				  viewList.add(dto);
			      List divdList=new ArrayList();//拆分的数据
				  dto=new FControlDTO();
				  dto.setId("gzkh");
				  dto.setTitle("卡号");
				  divdList.add(dto);
				  // Starts as ",", and each item appends ",sal.x". Items a and b give
				  // ",,sal.a,sal.b", and substring(1) leaves ",sal.a,sal.b", ready to append after
				  // another column list.
				  itemSql = ",";
                  for (int i = 0; i < itemList.size(); i++) {
                          dto = new FControlDTO();
                          Map map = (Map) itemList.get(i);
                          if(!map.get("field_name").toString().toLowerCase().equals("chr_code") && !map.get("field_name").toString().toLowerCase().equals("chr_name")){
                      	  dto.setId(map.get("field_name").toString().toLowerCase());
                          itemSql += ",sal."+map.get("field_name").toString().toLowerCase();
                          // The item's is_compute flag is stored as the DTO value.
                          dto.setValue((String)map.get("is_compute"));
                          String id = map.get("field_name").toString().toLowerCase();
                          if(id.equals("sfgz") || id.equals("yfx") || id.equals("ksds") || id.equals("salhold199") )
                          {
                              divdList.add(dto);//拆分
                          }
                          else
                          {
                          	viewList.add(dto);
                          }
                      }
                     }
                  if(itemSql.equals(""))
                		  itemSql = "*";
                  else
                		  itemSql=itemSql.substring(1, itemSql.length());
                  listPanel_detail.unLockColumns();

                  
                  listPanel_detail.removeAllSubControls(); 
                  // The split columns are inserted at index min(5, size). With code, name, a, b, c
                  // and d they go before d; with only code, name and a they go at the end.
                  viewList.addAll(Math.min(5, viewList.size()), divdList);//调整
                  // Columns are unlocked and removed before the view is recreated, and code and
                  // name are locked again afterwards.
                  listPanel_detail.create("121001006");
              	  listPanel_detail.lockColumns(0);
              	  listPanel_detail.lockColumns(1);

			}
		} catch (ControlException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 全屏编辑中换行时的数据行更新操作
	 */
	public void lineUpdataAction(XMLData lineData, String editFlag,
			Boolean refreshBill) {
		try {
			
		    // Adds the first bill's tf_type as import_type before saving; only the "sal" edit flag
		    // writes through szUpdateSalary.
		    String importType = ((Map)this.billList.get(0)).get("tf_type").toString();
		    lineData.put("import_type", importType);
			if (editFlag.equals("sal")) {
				salaryManage.szUpdateSalary(lineData);
			}
			if (refreshBill || firstTimeLineUpdata)
			{
			}
			// After the first saved line, later lines no longer count as the first update.
			firstTimeLineUpdata = false;
		} catch (AppException e) {
			e.printStackTrace();
			MessageBox.msgBox(Global.mainFrame, e.getMessage(),
					2);
		}
	}
	public void setButtonVisible() {
		// 单机版
		if (Global.loginmode == 0) {
			this.btn_export.setVisible(false);
			this.btn_print.setVisible(false);
			this.btn_gscx.setVisible(false);
			this.btn_generate.setVisible(false);
			if(this.fileType.equals("txt")){
				this.btn_sendToAudit.setVisible(false);//送审
				this.btn_cancelSend.setVisible(false);//撤消送审
				this.btn_edit.setVisible(false);//全屏编辑
				this.btn_modify.setVisible(false);
				this.salary_delete.setVisible(false);
			}else{
				this.btn_modify_dw.setVisible(false);
			}
		} else {
			
			if("0".equals(salaryManage.getIsOfflineSalaryCheck())){
				this.btn_sendToAudit.setVisible(false);//送审
				this.btn_cancelSend.setVisible(false);//撤消送审
				this.combo_flowState.setVisible(false);
			}else{
				this.btn_sendToAudit.setVisible(true);//送审
				this.btn_cancelSend.setVisible(true);//撤消送审
				this.combo_flowState.setVisible(true);
			}
			
			this.btn_export.setVisible(false);

		}

	}

	@Override
	public void modulePanelActived() {
		super.modulePanelActived();
		// Re-registers this panel on each activation so the page roller's requests reach jump.
		page_detail.setRollable(this);
	}

	/**
	 * 取得当前预算单位、批次及审核状态对应的工资单列表
	 * 
	 * @throws AppException
	 */
	public List getBillList() throws AppException {
		// Without a tree selection the list becomes null, and the same happens on AppException.
		try {
			XMLData enData = tree_en.getSelectedData();

			if (enData != null) {
				String en_code = (String) enData.getSubObject("chr_code");
				// Units match by prefix: code 001 matches 001 and 001002. The bill must equal the
				// batch combo value, and the flow state and module id go to getSZSalaryBill.
				String conditionSql = " and (#EN_CODE# like '" + en_code
						+ "%') and bill_id = '"
						+ combo_times.getValue().toString() + "' ";
				billList = salaryManage.getSZSalaryBill(conditionSql,
						combo_flowState.getValue().toString(), this.getModuleID());
			} else {
				billList = null;
			}
		} catch (AppException e) {
			e.printStackTrace();
			billList = null;
		}
		return billList;
	}

	/**
	 * 定义线程类，用以进行工资重算
	 * 
	 */
	private class MyProgressBar implements Runnable {
		public MyProgressBar() {
		}

		public void display() {
			Thread myThread = new Thread(this);
			myThread.start();
		}

		public void run() {
			final ProgressBar pf = new ProgressBar(Global.mainFrame,
					"正在计算数据，请稍候······",
					false);

			// The message starts as success and is replaced when the recalculation throws.
			String message = "计算完毕！";
			try {
				XMLData data = new XMLData();
				data.put("en_code", ((Map) billList.get(0)).get("en_code"));
				data.put("bill_id", ((Map) billList.get(0)).get("bill_id"));
				salaryManage.salaryReCompute(data, NameMapping.getRealName("#SAL_SALARY#"));

			} catch (Exception ex) {
				ex.printStackTrace();
				message = "计算工资发生错误!";
			}
			final String done = message;
			// Reloading the grid, closing the progress window and showing the result are posted to
			// the Swing event thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					page_detail.onFirst();
					pf.dispose();
					MessageBox.msgBox(Global.mainFrame, done, 2);
				}
			});
		}

	}

	

	/*
	 * 此处监听自主定位的消息，进行动态相应
	 */
	public void okLocal(XMLData locationData) {
		// Stores the locate dialog's condition, asks for an empty-result prompt, and reloads the
		// first page through jump.
		locateConditon = locationData.get("dimLocalCondition").toString();
		
		isNeedPromptAfterDimLocal = true;
		page_detail.onFirst();
	}
	
	/**
	 * modifyData holds the row returned by updateSalary; orgData holds the row that okAction puts
	 * back when an update fails.
	 */
	public void setModifyData(XMLData data) {
		this.modifyData = data;
	}

	public XMLData getModifyData() {
		return this.modifyData;
	}

	public void setOrgData(XMLData data) {
		this.orgData = data;
	}

	public XMLData getOrgData() {
		return this.orgData;
	}
	/**
	  * 隐藏所有行都为空值的列
	  */
	 private void hiddenColumn(boolean hidden_flag,List data)
	 {
		// The columns are rebuilt first. With hidden_flag, each visible column other than isCheck
		// is scanned: a value other than null, "", "0.00", "0" or "null" leaves it unchanged.
		refreshDetailTitle();
	 	 FBaseTableColumn column;
		 List columnList = listPanel_detail.getSubControls();
		 if(hidden_flag){
		 boolean flag=true;
		 Iterator iterator = columnList.iterator();
		 columns: while (iterator.hasNext()) {
			column = (FBaseTableColumn) iterator.next();
			if (column.getId().equals("isCheck") || !column.isVisible())
				continue;
			for (Iterator iter = data.iterator(); iter.hasNext();) {					
				Map map = (Map) iter.next();		            
				Object o = map.get(column.getId());
				if (o !=null && !"".equals(o) && !"0.00".equals(o) && !"0".equals(o) && !"null".equals(o))
            	   {
            	       continue columns;// 有数据的列保持不变
            	   }
				// flag is shared across columns and turns false at the first blank cell, so later
				// columns without data are hidden; with no rows it stays true.
				flag = false;
           }				
			column.setVisible(flag);
		  }
		 }
		 else
		 {
			 try {
                   // Without hidden_flag, the view is recreated, which restores the default
                   // columns.
                   listPanel_detail.create("121001006");
	              } catch (Exception e) {
	                 e.printStackTrace();
	              }
		}
	 }

	 public String getFileType() {
		return fileType;
	}	

	/**
	 * Must be called before initize, because setButtonVisible reads this value once during
	 * initialisation.
	 */
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	
	 /**
	  * 初始化部门combobox
	  */
	 private void initDeptComboBox(String enCode)
	 {
		 // An empty unit code leaves the department combo unchanged.
		 if(enCode == null || "".equals(enCode))
			 return;
		 
	     List dataList = personManage.getDepartmentByEN(enCode);
	     Map department = null;
	     // Builds "-1#全部" followed by "+code#name" per department; D1/Fin and D2/HR give
	     // "-1#全部+D1#Fin+D2#HR".
	     StringBuffer refModel = new StringBuffer("-1#全部");
	     
	     int s = dataList.size();
	     for (int i = 0; i < s; i++) {
	    	department = (Map) dataList.get(i);
	    	refModel.append("+").append(department.get("chr_code")).append("#").append(department.get("chr_name"));
	     }
	     
	     combo_department.setRefModel(refModel.toString());
	 }
}
