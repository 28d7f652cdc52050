/*
 * Maintains the person records of a budget unit's current bill. initize builds the panel from an
 * XML layout, chooses online or offline services by Global.loginmode, and wires the combos, the
 * unit tree and every button to mouseClicked, which dispatches on the clicked control's id. Paging
 * goes through jump, which page_detail calls as its Rollable: jump builds a WHERE fragment from
 * the selected unit, person nature, department and any locate condition, then loads one page and
 * resets the buttons. jump also refreshes listbill through getBillList and leaves condition and
 * queryCondition behind, and the add, audit and full-screen edit actions reuse all three. Dialogs
 * opened here report back through okAction, lineUpdataAction and okLocal.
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
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.business.ibs.ISynchronization;
import com.milatec.salary.edit.ui.second.GenerateBill;
import com.milatec.salary.edit.ui.second.PersonInfoMainOut;
import com.milatec.salary.util.ClientUtil;
import com.milatec.salary.util.GetCh2Spell;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.CommonFullSrcEdit;
import com.milatec.salary.util.commonui.DimLocal;
import com.milatec.salary.util.commonui.PersonInput;
import com.milatec.salary.util.commonui.PersonModify;
import com.milatec.salary.util.commonui.SalaryInput;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeansException;

/**
 * A full-screen module panel that also acts as the Rollable of its own page roller, so paging
 * requests come back into jump.
 */
public class PersonSupperMaintain extends FModulePanel implements Rollable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Set to true when a full-screen edit starts and to false after each row the editor saves
	 * through lineUpdataAction.
	 */
	private boolean firstTimeLineUpdata = true;

	/**
	 * The detail grid created in initize, whose columns are rebuilt by refreshDetailTitle whenever
	 * the person nature changes.
	 */
	private FListPanel listPanel_detail = null;
	private FPanel panel_detail = null;

	/**
	 * Budget-unit rows loaded once in initize; they fill the unit tree and give the target choices
	 * in the transfer-out dialog.
	 */
	private List enList = null;

	// 控件
	private FTree tree_en = null;

	private FComboBox combo_perNature = null;

	private FButton btn_add = null;

	private FButton btn_modify = null;

	private FButton btn_delete = null;

	private FButton btn_salary = null;

	private FButton btn_in = null;

	private FButton btn_out = null;

	private FButton btn_resume = null;

	private FButton btn_location = null;

	private FButton btn_refresh = null;

	private FButton btn_logout = null;
	
	private FButton btn_cancelLogout = null;
	
	private FButton btn_sendToAudit = null;
	
	private FButton btn_cancelSend = null;
	
	private FButton btn_go = null;

	private FButton btn_stop = null;
	
	private FButton btn_export = null;

	private FButton btn_print = null;
	
	private FButton btn_edit = null;
	
	private FButton btn_commit = null;

	
	private FToolBar toolbar_bill = null;

	private FPageRoller page_detail = null;

	private FComboBox combo_flowState = null;

	private FComboBox combo_perState = null;

	private FComboBox combo_department = null;

	/**
	 * WHERE fragment rebuilt on every jump call; the full-screen edit action appends person-state
	 * filters to it afterwards.
	 */
	private String condition = null;
	
	/**
	 * Column list for the full-screen edit query; it is "*" only until refreshDetailTitle first
	 * replaces it with per.-prefixed columns.
	 */
	private String itemSql = "*";
	
	/**
	 * Holds only the bill-id part of condition; the offline full-screen edit starts from this so
	 * that the nature and department filters are left out.
	 */
	private String queryCondition = null;
	
	/**
	 * chr_id of the ELE_PERTYPE row whose chr_code matches the selected person nature; it is
	 * stored on new person records.
	 */
	private String pernature_id = null;

	/**
	 * Last page index passed to jump, so that add, delete and double-click edit can reload the
	 * page the user was on.
	 */
	private int currentPage = 0;

	private int locationPageCount = 0;

	private int locationPageRows = 0;

	/**
	 * Rows of the page now shown; setBtnEnable enables full-screen edit only when this list is
	 * non-empty.
	 */
	private List pageDetailList = new ArrayList();

	/**
	 * Never assigned, so each jump first sets null into the grid before loading new rows.
	 */
	private List nullList = null;
	
	/**
	 * Bill rows of the selected unit, refreshed by getBillList; element 0 supplies bill_id, en_id,
	 * en_code, year, month and last_ver for new and edited records.
	 */
	private List listbill = null;

	private IPersonManage personManage = null;

	private ISalaryManage salaryManage = null;
	
	private ISynchronization personCommit = null;
	
	private ISynchronization personLocal = null;

	/**
	 * Enabled person items of the current nature, refilled by refreshDetailTitle each time the
	 * columns are rebuilt.
	 */
	List itemList = null;

	/**
	 * 定位条件
	 */
	private String locateConditon = "";


	/**
	 * Runs once to build the panel; any exception is logged and ends the setup early, but the
	 * panel is still sized to the screen and shown.
	 */
	public void initize() {
		this.setLayout(new BorderLayout());
		try {
			// Each control id looked up below must exist in this layout resource; a missing or
			// mistyped id fails when its control is first used.
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/edit/xml/PersonInfoMain.xml");
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			this.add(panel);
			toolbar_bill = (FToolBar) panel.getSubControl("toolbar_frame");
			// 增加
			btn_add = (FButton) toolbar_bill.getSubControl("btn_add");
			// 修改
			btn_modify = (FButton) toolbar_bill.getSubControl("btn_modify");
			// 删除
			btn_delete = (FButton) toolbar_bill.getSubControl("btn_delete");
			// 录入t_salary;
			btn_salary = (FButton) toolbar_bill.getSubControl("btn_salary");
			// 调入
			btn_in = (FButton) toolbar_bill.getSubControl("btn_in");
			// 调出
			btn_out = (FButton) toolbar_bill.getSubControl("btn_out");
			// 恢复
			btn_resume = (FButton) toolbar_bill.getSubControl("btn_resume");
		
			//注销
			btn_logout=(FButton)toolbar_bill.getSubControl("btn_logout");
			
			//注销撤销
			btn_cancelLogout=(FButton)toolbar_bill.getSubControl("btn_cancelLogout");
			
			//提交
			btn_sendToAudit=(FButton)toolbar_bill.getSubControl("btn_sendToAudit");
						
			//撤销提交
			btn_cancelSend=(FButton)toolbar_bill.getSubControl("btn_cancelSend");
			
			// 停发
			btn_stop = (FButton) toolbar_bill.getSubControl("btn_stop");
			
			// 定位
			btn_location = (FButton) toolbar_bill.getSubControl("btn_location");
			// 刷新
			btn_refresh = (FButton) toolbar_bill.getSubControl("btn_refresh");
			// 继发
			btn_go = (FButton) toolbar_bill.getSubControl("btn_go");

			// 导出
			btn_export = (FButton) toolbar_bill.getSubControl("btn_export");

			// 打印
			btn_print = (FButton) toolbar_bill.getSubControl("btn_print");
			//全屏编辑
			btn_edit = (FButton)panel.getSubControl("btn_edit");
			//上传
			btn_commit=(FButton)panel.getSubControl("btn_commit");
			
			// 人员类别
			combo_perNature = (FComboBox) panel.getSubControl("combo_perNature");

			// 单据状态
			combo_flowState = (FComboBox) panel.getSubControl("combo_flowState");

			// 人员状态
			combo_perState = (FComboBox) panel.getSubControl("combo_perState");

			// 所属部门
			combo_department = (FComboBox) panel
					.getSubControl("combo_department");

			// 预算单位树
			tree_en = (FTree) panel.getSubControl("tree_en");

			// 明细列表
			panel_detail = (FPanel) panel.getSubControl("panel_detail");

			// 明细翻页
			page_detail = (FPageRoller) panel.getSubControl("page_detail");

			// One RefMouseAdapter is shared by every button, the toolbar, the grid and the tree;
			// it routes their clicks to mouseClicked, where the control id picks the action.
			List list = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(rma);
			}
			toolbar_bill.addMouseListener(rma);
			
			/** 联机或脱机 */
			if (Global.loginmode == 0) {
				// Login mode 0 takes both services from ServiceFactory; any other mode fetches
				// them by bean name from the offline session.
				personManage = ServiceFactory
						.getPersonManageService();
				salaryManage = ServiceFactory
						.getSalaryManageService();
			} else {
				personManage = (IPersonManage) SessionUtil
						.getOffServerBean("sal.personManageService");
				salaryManage = (ISalaryManage) SessionUtil
						.getOffServerBean("sal.salaryManageService");
			}
			// 明细
			listPanel_detail = new FListPanel();
			// With no check column, selection comes from highlighted rows, which every
			// getSelectedData call below depends on.
			listPanel_detail.setIsCheck(false);
			listPanel_detail.setSortable(true);
			listPanel_detail.addMouseListener(rma);
			panel_detail.addControl(listPanel_detail);

			// 得到系统维护中的人员类别信息,并设置人员类别控件
			List dataList = personManage.getPerNature();
			// Builds the combo model as repeated "+code#name" segments; for natures 001 A and 002
			// B it becomes "+001#A+002#B".
			String refModel2 = "";
			for (int i = 0; i < dataList.size(); i++) {
				Map map = (Map) dataList.get(i);
				refModel2 = refModel2 + "+" + map.get("chr_code").toString()
						+ "#" + map.get("chr_name");
			}

			combo_perNature.setRefModel(refModel2);
			
			// Resolves the combo's code to its chr_id; an empty result makes get(0) throw, and the
			// outer catch then stops the rest of initize.
			List pernatureList = personManage.getData("chr_id", "ELE_PERTYPE","and chr_code = \'"+combo_perNature.getValue().toString()+"\'");
			Map pernatureMap = (Map)pernatureList.get(0);
			pernature_id = pernatureMap.get("chr_id").toString() ;
			
			// Listeners are added only after the model and pernature_id are set, so each later
			// change clears the locate condition and reloads from the first page.
			combo_perNature.addValueChangeListener(perNatureListener);
			combo_perState.addValueChangeListener(perStateListener);
			combo_flowState.addValueChangeListener(flowStateListener);
			combo_department.addValueChangeListener(departmentListener);

			// 得到预算单位信息,并设置预算单位树
			enList = personManage.getEnterpriseInfo();
			// The unit rows go under a root labelled "All" in Chinese.
			tree_en.setData(enList, "全部");
			tree_en.addMouseListener(rma);
			SalaryUtil.autoHideSelectTree(tree_en);
			SalaryUtil.locateTreeInfo(tree_en);

			// Columns must exist before the first page is loaded into the grid.
			refreshDetailTitle();

			// Sets the first button states from the initial combo values, before any page has been
			// loaded.
			setBtnEnable();
			setButtonVisible();
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		// 初始化完成后,设置为可见
		this.setVisible(true);
	}

	/*
	 * 控件鼠标事件响应
	 * 
	 * @see
	 * com.milatec.pf.framework.systemmanager.FModulePanel#mouseClicked(java
	 * .awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) throws AppException {
		// id stays empty for any button other than the left one, so right and middle clicks match
		// no action branch.
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				// Every wired control is asked for its id through a reflective getId call; if that
				// fails, the error is logged and the click is ignored.
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		// 如果按钮 不可用，不允许操作
		if (e.getSource() instanceof FButton) {
			// The shared listener still gets clicks on disabled buttons, so this check keeps a
			// disabled action from running.
			FButton button = (FButton) e.getSource();
			if (!button.isEnabled()) {
				return;
			}
		}
		// The dimension-locate dialog reports its filter back through okLocal.
		if (id.equalsIgnoreCase("btn_location")) {
			try {
				// 维度定位
				DimLocal ci = new DimLocal(Global.mainFrame, this,
						this.listPanel_detail);
				ci.initialize();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// 刷新
		else if (id.equalsIgnoreCase("btn_refresh")) {
			try {
				//数据清洗
				if(Global.loginmode == 1){
					// Offline only: data cleaning. If the selected unit's count of non-null
					// chr_name differs from its count of non-null xmszm (for example 10 against
					// 8), every person of the unit is reloaded, given name initials from
					// GetCh2Spell, and saved again.
					XMLData enData_cur = tree_en.getSelectedData();
					String en_code = enData_cur.get("chr_code").toString();
					//当前单位下非空的中文名称数量
					int perNum1 = personManage.getCountWhereSomeFieldIsNotNullOfSomeTable("sal_person","chr_name", "and en_code='"+en_code+"'");
					//当前单位下非空的姓名首字母数量
					int perNum2 = personManage.getCountWhereSomeFieldIsNotNullOfSomeTable("sal_person","xmszm", "and en_code='"+en_code+"'");
					/*数据清洗逻辑:查询当前单位下人员中文姓名和姓名字母首字母的数量,
					如果中文姓名不为空,但是中文姓名和字母的数量比较却不想等,则重新匹配二者*/
					if(perNum1 != perNum2){
						//找出当前单位下的所有人员信息
						String sqlname = ("select * from sal_person where en_code='"+en_code+"'");
						List perData = personManage.findBysql(sqlname);
						for (int i = 0; i < perData.size(); i++) {
							XMLData data = (XMLData) perData.get(i);
							String chr_name = (String) data.get("chr_name");
							if(chr_name!=null){
								String firstChar = GetCh2Spell.String2Alpha(chr_name.trim());
								data.put("xmszm", firstChar);
							}
							// updatePerson runs for every row, including rows with a null name,
							// which are saved unchanged.
							personManage.updatePerson(data);
						}
					}
				}
				//更改根据人员性质id过滤列表数据
				refreshDetailTitle();
	
				
				// Resolves pernature_id again and clears the locate filter, so the reload from the
				// first page shows the whole bill for the current nature.
				String arg = this.combo_perNature.getValue().toString(); 
	            List pernatureList = personManage.getData("chr_id", "ELE_PERTYPE","and chr_code = \'"+arg+"\'");
	            Map pernatureMap = (Map)pernatureList.get(0);
	            pernature_id =pernatureMap.get("chr_id").toString() ;
	            this.locateConditon = "";
				page_detail.onFirst();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (id.equalsIgnoreCase("btn_add")) {
			// Adding needs a selected unit and at least one bill row, because the new record's
			// unit, period and bill fields come from listbill.
			XMLData unitData = tree_en.getSelectedData();
			if (unitData == null) {
				MessageBox.msgBox(Global.mainFrame, "请选择预算单位！", 0);
				return;
			}
			String isLeaf = (String) unitData.getSubObject("is_leaf");
			if (!"1".equals(isLeaf)) {
			}
			PersonInput ci = new PersonInput(Global.mainFrame, this);
			// If the nature combo has no value, the items of code "001" are used.
			String pernature_code="";
			if(this.combo_perNature.getValue()==null){
				pernature_code="001";
			}else{
				pernature_code=this.combo_perNature.getValue().toString();
			}
			List itemList = personManage.getSelectPerItem(" and b.enabled=1 and a.pernature_code='"+pernature_code+"' order by a.order_num");
			ci.setItemList(itemList);
			// 设置允许多次编辑模式
			ci.setContinuous(true);
			ci.setEditFlag("INPUT");
			// listbill is whatever the last jump call left, so it follows the unit that was
			// selected when the page was last loaded.
			if (listbill == null || listbill.size() == 0) {
				MessageBox.msgBox(Global.mainFrame, "该单位没有单据！", 0);
				return;
			}
			// The input dialog is pre-filled with the unit and period from bill row 0; okAction
			// adds bill_id, last_ver and istaxcomput when the record is saved.
			XMLData ldata = new XMLData();
			
			ldata.put("en_id",
					((Map) listbill.get(0)).get("en_id").toString());
			ldata.put("en_code",
					((Map) listbill.get(0)).get("en_code").toString());
			ldata.put("year", ((Map) listbill.get(0)).get("year").toString());
			ldata.put("month", ((Map) listbill.get(0)).get("month").toString());
			ldata.put("pernature_id",pernature_id);
			ldata.put("en_name", String.valueOf(((Map) listbill.get(0)).get("en_name")));
			
			// The next free person code is computed by the service from the unit code of bill row
			// 0.
			String chrCode = personManage.getMaxChrCode(String.valueOf(((Map) listbill.get(0)).get("en_code")));
			ldata.put("chr_code", chrCode);
			
			ci.setData(ldata);
			try {
				ci.initialize();
				ci.setVisible(true);
				// Reloads the page the user was on, so the list shows what the dialog saved.
				page_detail.onJump(currentPage);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}else if(id.equalsIgnoreCase("btn_commit")){
			// Reports a lost server connection before anything else is checked.
			if(!Global.connectServer){
				MessageBox.msgBox(Global.mainFrame,"到服务器的网络连接不通，"+
						" 请检查服务器是否连接正确或网络是否畅通!"
						,2);
			}else {
				XMLData unitData = tree_en.getSelectedData();
				if (unitData == null) {
					MessageBox.msgBox(Global.mainFrame, "请选择要上传的预算单位", 2);
					return;
				}
			}
		}else if(id.equalsIgnoreCase("btn_import")){
			
		}
		// 删除table记录
		else if (id.equalsIgnoreCase("btn_delete")) {
			// Deletion is refused as soon as the service reports "exist" for the selection;
			// otherwise the user must confirm, because the service also deletes the matching
			// salary rows.
			if (this.listPanel_detail.getSelectedData().size() > 0) {
				String exist = personManage.selPerson(this.listPanel_detail.getSelectedData());				
				if(exist.equals("exist")){
					MessageBox.msgBox(Global.mainFrame, "该人员已经存在历史数据，不能被删除！", 2);
					return;
				}
				MessageBox msg = new MessageBox(
						"删除人事信息将同时删除对应的工资信息，您是否确认删除选中的明细信息?",
						3, 3);

				msg.setVisible(true);
				// result 1 is the answer that goes ahead; any other answer leaves the data
				// untouched.
				if (msg.result == 1) {
					try {
						personManage.delPerson(this.listPanel_detail
								.getSelectedData());
						MessageBox.msgBox(Global.mainFrame,
								"数据删除成功！", 2);
						// After deleting, reloads the current page instead of going back to page
						// one.
						page_detail.onJump(currentPage);
					} catch (com.milatec.pf.util.exception.AppException e1) {
						MessageBox.msgBox(Global.mainFrame, "数据删除失败！",
								1);
					}
				}
			} else {
				MessageBox.msgBox(Global.mainFrame, "请选择您要删除的数据！",
						0);
			}
		} else if (id.equalsIgnoreCase("btn_modify")) {
			// Only the selected rows go to PersonModify, which also gets the grid so it can work
			// against it.
			List datalist = this.listPanel_detail.getSelectedData();
			if (datalist != null && datalist.size() < 1) {
				MessageBox.msgBox(Global.mainFrame, "请选择要修改的记录！",
						0);
				return;
			}
			// A jbnpx value of "10000" is blanked in the selected rows before they go to the
			// editor.
			for(int i=0;i<datalist.size();i++){
				XMLData data = (XMLData)datalist.get(i);
				if("10000".equals(data.get("jbnpx"))){
					data.remove("jbnpx");
					data.put("jbnpx", "");
				}
			}
			PersonModify ci = new PersonModify(Global.mainFrame, true);
			String pernature_code="";
			if(this.combo_perNature.getValue()==null){
				pernature_code="001";
			}else{
				pernature_code=this.combo_perNature.getValue().toString();
			}
			List itemList = personManage.getSelectPerItem(" and b.enabled=1 and a.pernature_code='"+pernature_code+"' order by a.order_num");
			ci.setItemList(itemList);
			ci.setList(datalist);
			ci.setTable(this.listPanel_detail);
			try {
				ci.initialize();
			} catch (Exception ex) {
				MessageBox.msgBox(Global.mainFrame, ex.getMessage(),
						0);
			}
			ci.setVisible(true);
			// Reloads from the first page once the modify dialog returns.
			page_detail.onFirst();
		}
		// 注销
		else if (id.equalsIgnoreCase("btn_logout")) {
			// Logout, transfer in, cancel logout, continue pay and resume all follow one pattern:
			// a selection is required, the user confirms, the service is called, and the list
			// reloads from page one. An AppException shows the failure instead.
			if (this.listPanel_detail.getSelectedData().size() > 0) {
				MessageBox msg = new MessageBox("您是否确认注销选中的明细数据？",
						3, 3);
				msg.setVisible(true);
				if (msg.result == 1) {
					try {
						personManage.logout(this.listPanel_detail
								.getSelectedData());
						MessageBox.msgBox(Global.mainFrame, "数据注销成功！",
								2);
						page_detail.onFirst();
					} catch (com.milatec.pf.util.exception.AppException e1) {
						MessageBox.msgBox(Global.mainFrame, "数据注销失败！",
								1);
					}
				}
			} else {
				MessageBox box = new MessageBox("请选择您要注销的数据！", "AA",
						2, 1);
				box.setVisible(true);
			}
		}
		// 调入
		else if (id.equalsIgnoreCase("btn_in")) {
			if (this.listPanel_detail.getSelectedData().size() > 0) {
				MessageBox msg = new MessageBox("您是否确认调入选中的明细数据？",
						3, 3);
				msg.setVisible(true);
				if (msg.result == 1) {
					try {
						personManage.in(this.listPanel_detail
								.getSelectedData());
						MessageBox.msgBox(Global.mainFrame, "数据调入成功！",
								2);
						page_detail.onFirst();
					} catch (com.milatec.pf.util.exception.AppException e1) {
						MessageBox.msgBox(Global.mainFrame, "数据调入失败！",
								1);
					}
				}
			} else {
				MessageBox.msgBox(Global.mainFrame, "请选择您要调入的数据！",
						0);
			}
		}
		// 调出
		else if (id.equalsIgnoreCase("btn_out")) {
			if (this.listPanel_detail.getSelectedData().size() > 0) {
				MessageBox msg = new MessageBox("您是否确认调出选中的明细数据？",
						3, 3);
				msg.setVisible(true);
				if (msg.result == 1) {
					// The user picks the target unit from enList and enters a reason; the service
					// call runs only if the dialog was confirmed, and any exception counts as a
					// failure.
					PersonInfoMainOut pimo = new PersonInfoMainOut(
							Global.mainFrame);
					try {
						
						pimo.setEnData(new ClientUtil().listToXmlData(enList));
						
						pimo.initialize();
						pimo.setModal(true);
						pimo.setVisible(true);
						if (pimo.isConfirm()) {
							personManage.out(this.listPanel_detail
									.getSelectedData(), pimo.getEnID(), pimo
									.getEnCode(), pimo.getEnName(), pimo
									.getReason());
							MessageBox.msgBox(Global.mainFrame, "数据调出成功！",
									2);
							page_detail.onFirst();
						}
					} catch (Exception e1) {
						MessageBox.msgBox(Global.mainFrame, "数据调出失败！",
								1);
					}
				}
			} else {
				MessageBox.msgBox(Global.mainFrame, "请选择您要调出的数据！",
						0);
			}
		}
		// 注销撤销
		else if (id.equalsIgnoreCase("btn_cancelLogout")) {
			if (this.listPanel_detail.getSelectedData().size() > 0) {
				MessageBox msg = new MessageBox("您是否撤销选中的明细数据？",
						3, 3);
				msg.setVisible(true);
				if (msg.result == 1) {
					try {
						personManage.cancelLogout(this.listPanel_detail
								.getSelectedData());
						MessageBox.msgBox(Global.mainFrame, "数据撤销成功！",
								2);
						page_detail.onFirst();
					} catch (com.milatec.pf.util.exception.AppException e1) {
						MessageBox.msgBox(Global.mainFrame, "数据撤销失败！",
								1);
					}
				}
			} else {
				MessageBox.msgBox(Global.mainFrame, "请选择您要撤销的数据！",
						0);
			}
		}
		//提交
		else if (id.equalsIgnoreCase("btn_sendToAudit")) {
			// A unit must be selected, but the bills sent are listbill from the last jump. Online
			// mode passes the module id; offline mode passes bill-table and bill-id placeholder
			// tokens instead.
			XMLData xdata = tree_en.getSelectedData();
			if (xdata == null) {
				MessageBox.msgBox(Global.mainFrame, "请选择要送审的预算单位！",
						0);
			} else {
				try {
					if (Global.loginmode == 0)
						personManage.sendToAudit(listbill, this.getModuleID());
					else
						personManage.offSendToAudit(listbill,
								"#SAL_PERSON_BILL#", "#BILL_ID#");
					MessageBox.msgBox(Global.mainFrame, "数据送审成功！",
							2);
					page_detail.onFirst();
				} catch (com.milatec.pf.util.exception.AppException e1) {
					MessageBox
							.msgBox(Global.mainFrame, "数据送审失败！", 1);
				}
			}
		}
		// 撤销提交
		else if (id.equalsIgnoreCase("btn_cancelSend")) {
			// The online cancel has its own catch so that any exception, not just AppException,
			// shows the failure message and returns before the success message.
			XMLData xdata = tree_en.getSelectedData();
			if (xdata == null) {
				MessageBox.msgBox(Global.mainFrame, "请选择要送审的预算单位！",
						0);
			} else {
				try {
					if (Global.loginmode == 0){
						try {
							personManage.cancelSend(listbill, this
									.getModuleID());
						} catch (Exception e1) {
							e1.printStackTrace();
							MessageBox.msgBox(Global.mainFrame, "数据撤销送审失败！", 1);
							return;
						}
					}
					else
						personManage.offCancelSend(listbill,
								"#SAL_PERSON_BILL#", "#BILL_ID#");
					MessageBox.msgBox(Global.mainFrame, "数据撤销送审成功！",
							2);
					page_detail.onFirst();
				} catch (com.milatec.pf.util.exception.AppException e1) {
					MessageBox.msgBox(Global.mainFrame, "数据撤销送审失败！",
							1);
				}
			}
		} 
		// 停发
		else if (id.equalsIgnoreCase("btn_stop")) {
			// The confirmation lists each selected person's name on its own line and shows the
			// count in its title.
			List list = this.listPanel_detail.getSelectedData();
			if (list.size() > 0) {
				StringBuffer strStopNames = new StringBuffer();
				Map map;
				for (int i = 0; i < list.size(); i++) {
					map = (Map) list.get(i);
					strStopNames.append(map.get("chr_name") + "\n");
				}
				String mess = "您确认停发选中的" + list.size() + "条明细数据吗?";
				MessageBox msg = new MessageBox(mess, strStopNames.toString(),
						3, 3);
				msg.setVisible(true);
				if (msg.result == 1) {
					// The year of the first selected row is passed as the stop time, with a reason
					// meaning "none".
					StopSalary(String.valueOf(((Map) list.get(0)).get("year")), "无");
				}
			} else {
				MessageBox.msgBox(Global.mainFrame, "请选择您要停发的数据！",
						0);
			}
		}
		// 继发
		else if (id.equalsIgnoreCase("btn_go")) {
			if (this.listPanel_detail.getSelectedData().size() > 0) {
				MessageBox msg = new MessageBox("您是否确认继发选中的明细数据？",
						3, 3);
				msg.setVisible(true);
				if (msg.result == 1) {
					try {
						personManage.go(this.listPanel_detail
								.getSelectedData());
						MessageBox.msgBox(Global.mainFrame, "数据继发成功！",
								2);
						page_detail.onFirst();
					} catch (com.milatec.pf.util.exception.AppException e1) {
						// On failure, the service's own message is shown rather than a fixed text.
						MessageBox.msgBox(Global.mainFrame, e1.getMessage(),
								1);
					}
				}
			} else {
				MessageBox.msgBox(Global.mainFrame, "请选择您要继发的数据！",
						0);
			}
		} else if (id.equalsIgnoreCase("btn_salary")) {
			// Works on the focused row, not the selection, and replaces it with the person's full
			// salary record before opening the editor.
			XMLData detailData = this.listPanel_detail.getCurrentRow();
			if (detailData == null) {
				MessageBox.msgBox(Global.mainFrame, "请选择明细数据！",
						0);
			} else {
				SalaryInput ci = new SalaryInput(Global.mainFrame, this);
				ci.setContinuous(false);
				ci.setEditFlag("MODIFY");
				detailData = salaryManage.getSalaryInfoByPerId(detailData);
				ci.setData(detailData);
				XMLData unitData = tree_en.getSelectedData();
				// For unit code 101 and salary type 01, the fragment becomes " and is_sum=0  and
				// a.en_code=101 and b.enabled=1 and a.saltype_code='01' and b.item_flag>0 order by
				// b.gzxxz,a.order_num".
				String sqlStr = new StringBuffer(" and is_sum=0 ").append(" and a.en_code=")
				.append(unitData.get("chr_code").toString()).append("")
				.append(" and b.enabled=1 and a.saltype_code='")
				.append(detailData.get("saltype_code").toString())
				.append("'").append(" and b.item_flag>0 order by b.gzxxz,a.order_num").toString();
				List itemList = salaryManage.getSelectSalItem(sqlStr);
				ci.setItemList(itemList);
				ci.setPerID(detailData.get("chr_id").toString());
				try {
					ci.initialize();
					ci.setVisible(true);
					page_detail.onFirst();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		// 恢复
		else if (id.equalsIgnoreCase("btn_resume")) {
			if (this.listPanel_detail.getSelectedData().size() > 0) {
				MessageBox msg = new MessageBox("您是否确认恢复选中的明细数据！",
						3, 3);
				msg.setVisible(true);
				if (msg.result == 1) {
					try {
						personManage.resume(this.listPanel_detail
								.getSelectedData());
						MessageBox.msgBox(Global.mainFrame, "数据恢复成功！",
								2);
						page_detail.onFirst();
					} catch (com.milatec.pf.util.exception.AppException e1) {
						MessageBox.msgBox(Global.mainFrame, e1.getMessage(),
								1);
					}
				}
			} else {
				MessageBox.msgBox(Global.mainFrame, "请选择您要恢复的数据！",
						0);
			}
		} else if (id.equalsIgnoreCase("tree_en")) {
			// A single click on the tree clears the locate filter and reloads the department combo
			// for the new unit. The combo starts with "-1#All", and jump treats "-1" as no
			// department filter; with no selection the unit code is "".
			if (e.getClickCount() == 1) {
				this.locateConditon = "";
				XMLData data = this.tree_en.getSelectedData();
				String en_code = data == null ? "" : (String) data
						.getSubObject("chr_code");
				List dataList = personManage.getDepartmentByEN(en_code);
				Map department = null;
				StringBuffer refModel = new StringBuffer(
						"-1#全部");
				for (int i = 0; i < dataList.size(); i++) {
					department = (Map) dataList.get(i);
					refModel.append("+").append(department.get("chr_code"))
							.append("#").append(department.get("chr_name"));
				}
				combo_department.setRefModel(refModel.toString());
				
				page_detail.onFirst();
			}
		} else if (id.equalsIgnoreCase("btn_generate")) {
			// Opens bill generation in "per" mode, then reloads from the first page.
			GenerateBill genbill = new GenerateBill(Global.mainFrame);
			try {
				genbill.setGenType("per");
				genbill.initialize();
				genbill.setVisible(true);
				page_detail.onFirst();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (id.equalsIgnoreCase("btn_export")) {
			// The export covers the grid as currently shown, together with its page roller.
			FTableExcelExport export = new FTableExcelExport(this.page_detail,
					this.listPanel_detail);
			export.ftableExportWithView();
		} else if (id.equalsIgnoreCase("btn_print")) {
			if (this.listPanel_detail.getData() != null)
				PrintUtil.printMenu(this.listPanel_detail, this.getMenuID(),
						"PersonSupperMaintain");
		}
		// 双击修改
		else if (id.equalsIgnoreCase(listPanel_detail.getId())) {
			// Double-clicking a row opens PersonInput in MODIFY mode for that row; once it
			// returns, the page the user was on is reloaded.
			if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
				XMLData detailData = this.listPanel_detail
						.getCurrentRow();
				if (detailData == null) {
					MessageBox.msgBox(Global.mainFrame, "请选择您要修改的数据！",
							0);
				} else {
					PersonInput ci = new PersonInput(Global.mainFrame, this);
					// 非批量编辑模式
					ci.setContinuous(false);
					ci.setPerID(detailData.get("chr_id").toString());
					ci.setEditFlag("MODIFY");
					
					this.listPanel_detail.getCurrentRow();
					String pernature_code=this.combo_perNature.getValue().toString();
					if(pernature_code==null){
						pernature_code="001";
					}
					List itemList = personManage.getSelectPerItem(" and b.enabled=1 and a.pernature_code='"+pernature_code+"' order by a.order_num");
					ci.setItemList(itemList);
					ci.setData(detailData);
					try {
						ci.initialize();
						ci.setVisible(true);
						page_detail.onJump(currentPage);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		//全屏编辑
		else if(id.equalsIgnoreCase("btn_edit")){
			try{
				// Narrows the last query by person state: "001" appends the three zero-flag tests,
				// "002" renames BILL_ID to OUTBILL_ID, and "003" to "005" test a single flag.
				// Online mode appends to condition, which already holds the nature, department and
				// locate filters; offline mode starts from the bill-only queryCondition and adds
				// an order by chr_code. condition stays changed until jump rebuilds it.
				firstTimeLineUpdata = true;
				MessageBox.msgBox(Global.mainFrame,"开始全屏编辑，每次换行会自动保存数据！",2);
				CommonFullSrcEdit cfe=new CommonFullSrcEdit(Global.mainFrame,this);
				cfe.setEditFlag("per");
				String perState = this.combo_perState.getValue().toString();
				if(Global.loginmode == 0){
					if(perState.equals("001")){
						this.condition = this.condition+
						" and inout_flag=0 and gostop_flag=0 and logout_flag=0 ";
					}else if(perState.equals("002")){
						this.condition = this.condition.replaceAll("BILL_ID","OUTBILL_ID");
					}else if(perState.equals("003")){
						this.condition = this.condition+" and inout_flag=1 ";
					}else if(perState.equals("004")){
						this.condition = this.condition+" and logout_flag=1";
					}else if(perState.equals("005")){
						this.condition = this.condition+" and gostop_flag=1 ";
					}			
				}else {
					
					if(perState.equals("001")){
						this.condition = this.queryCondition+
						" and inout_flag=0 and gostop_flag=0 and logout_flag=0 order by chr_code";
					}else if(perState.equals("002")){
						this.condition = this.queryCondition.replaceAll("BILL_ID","OUTBILL_ID");
					}else if(perState.equals("003")){
						this.condition = this.queryCondition+" and inout_flag=1 order by chr_code";
					}else if(perState.equals("004")){
						this.condition = this.queryCondition+" and logout_flag=1 order by chr_code";
					}else if(perState.equals("005")){
						this.condition = this.queryCondition+" and gostop_flag=1 order by chr_code";
					}	
				}
				// Loads the full result, without paging, using the columns from refreshDetailTitle
				// plus year and month.
				List detailList = personManage.getData(this.itemSql +","+"per.year,per.month", "sal_person per", this.condition);
				cfe.setData(detailList);
				cfe.setViewName("121001016");
				String pernature_code=this.combo_perNature.getValue().toString();
				if(pernature_code==null){
					pernature_code="001";
				}
				List itemList = personManage.getSelectPerItem(" and b.enabled=1 and a.pernature_code='"+pernature_code+"' order by a.order_num");

				// Departments are looked up by the unit code of bill row 0, so a non-empty
				// listbill is required here.
				List deptLis = this.personManage.getSelectDeptItem("#SAL_DEPARTMENT#"," and en_code='"+((Map)listbill.get(0)).get("en_code")+"'");
			
				cfe.setModal(true);
				cfe.setItemList(itemList);
				cfe.setDeptList(deptLis);
				cfe.initialize();
				cfe.setVisible(true);
				page_detail.onFirst();
			} catch(Exception e1){
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 设置按钮是否可用
	 */
	private void setBtnEnable() {
		// Every toolbar button is first disabled, which is why btn_location has to be enabled
		// again in jump after this runs. Export, print, salary, refresh and generate are always
		// enabled. For flow state 001 or 004, the person state picks the actions: 001 allows add,
		// modify, delete, stop, logout and transfer out; 002 allows transfer in; 003 allows
		// resume; 004 allows cancel logout; 005 allows continue pay.
		String flowState = (String) this.combo_flowState.getValue();
		String perState = (String) this.combo_perState.getValue();
		// Every sub-control of the toolbar is cast to FButton, so the toolbar must hold only
		// buttons.
		List btnList = this.toolbar_bill.getSubControls();
		for (int i = 0; i < btnList.size(); i++) {
			((FButton) btnList.get(i)).setEnabled(false);
		}
		this.btn_export.setEnabled(true);
		this.btn_print.setEnabled(true);
		this.btn_salary.setEnabled(true);
		this.btn_refresh.setEnabled(true);
		((FButton) this.toolbar_bill.getSubControl("btn_generate")).setEnabled(true);
		// 未送审状态
		if (flowState.equals("001") || flowState.equals("004")) {
			// 合格状态
			if (perState.equals("001")) {
				this.btn_add.setEnabled(true);
				this.btn_modify.setEnabled(true);
				this.btn_delete.setEnabled(true);
				this.btn_stop.setEnabled(true);
				this.btn_logout.setEnabled(true);
				this.btn_out.setEnabled(true);
			}
			// 调出状态
			else if (perState.equals("002")) {
				this.btn_in.setEnabled(true);
			}
			// 调入状态
			else if (perState.equals("003")) {
				this.btn_resume.setEnabled(true);
			}
			// 注销状态
			else if (perState.equals("004")) {
				this.btn_cancelLogout.setEnabled(true);
			}
			// 停发状态
			else if (perState.equals("005")) {
				this.btn_go.setEnabled(true);
			}
		}
		// 已送审状态
		else if (flowState.equals("002")) {
			this.btn_edit.setEnabled(false);
		}
		
		// This final check decides btn_edit whatever the flow state: it is enabled only when the
		// current page has rows.
		if(this.pageDetailList.size()<1){
			this.btn_edit.setEnabled(false);
		}else{
			this.btn_edit.setEnabled(true);
		}
	}
	
	

	/**
	 * 人员类别改变时事件响应
	 */
	private ValueChangeListener perNatureListener = new ValueChangeListener() {

		// A new nature changes both the columns and pernature_id, so the grid is rebuilt before
		// the first page of the new nature is loaded.
		public void valueChanged(ValueChangeEvent event) {
			locateConditon = "";
			refreshDetailTitle();
			String arg = combo_perNature.getValue().toString();
            List pernatureList = personManage.getData("chr_id", "ELE_PERTYPE","and chr_code = \'"+arg+"\'");
            Map pernatureMap = (Map)pernatureList.get(0);
            pernature_id = pernatureMap.get("chr_id").toString() ;
			page_detail.onFirst();
			
		}
	};

	/**
	 * 人员状态改变时事件响应
	 */
	private ValueChangeListener perStateListener = new ValueChangeListener() {

		// Only the state filter changes here, so clearing the locate filter and reloading from
		// page one is enough.
		public void valueChanged(ValueChangeEvent event) {
			locateConditon = "";
			page_detail.onFirst();
		}
	};

	/**
	 * 单据状态改变时事件响应
	 */
	private ValueChangeListener flowStateListener = new ValueChangeListener() {

		public void valueChanged(ValueChangeEvent event) {
			locateConditon = "";
			page_detail.onFirst();
		}
	};

	/**
	 * 所属部门改变时事件响应
	 */
	private ValueChangeListener departmentListener = new ValueChangeListener() {

		public void valueChanged(ValueChangeEvent event) {
			locateConditon = "";
			page_detail.onFirst();
		}
	};

	/**
	 * Returns the total row count to the page roller and loads rows pageIndex..pageRows into the
	 * grid. Online mode with person state "002" lists people transferred out of the selected unit
	 * through outen_code; any other case filters by the unit's first bill.
	 */
	public int jump(int pageIndex, int pageRows) {
		int totalCount = 0;
		currentPage = pageIndex;
		String dep_code = this.combo_department.getValue() == null ? "" : this.combo_department.getValue().toString(); 
		try {
			listPanel_detail.setData(nullList);
			if (Global.loginmode == 0
					&& "002".equals(combo_perState.getValue().toString())) {
				XMLData unitData = tree_en.getSelectedData();
				if (unitData != null) {
					String en_code = (String) unitData.getSubObject("chr_code");
					// For unit 101, nature 001 and department D01, this gives "and
					// outen_code='101'  and #PERNATURE_CODE#= '001' and DEPT_CODE= 'D01'",
					// followed by any locate filter.
					condition = "and outen_code='" + en_code + "' ";
					condition = condition + " and " + "#PERNATURE_CODE#" + "= '"
							+ combo_perNature.getValue().toString()+"'";
					if(!dep_code.equals("-1")&&dep_code.length()!=0){
						condition = condition + " and DEPT_CODE= '"
									+ combo_department.getValue().toString()+"'";
					}
					condition = condition + this.locateConditon;
					totalCount = personManage
							.getPerInCount("#SAL_PERSON#", this.condition);
					pageDetailList = personManage.getPerInData(pageIndex,
							pageRows, this.condition, "#SAL_PERSON#");
				}
			} else {
				// getBillList also stores the rows in the listbill field, so this local copy and
				// the field hold the same bills.
				List listbill = getBillList();
				// With no bill, the grid stays cleared and 0 is returned without running
				// setBtnEnable.
				if (listbill == null || listbill.size() == 0) {
					this.btn_location.setEnabled(true);
					return 0;
				}
				String billID = ((Map) listbill.get(0)).get("bill_id")
						.toString();
				// For bill B1 and nature 001, condition becomes "and per.#BILL_ID#='B1'  and
				// #PERNATURE_CODE#= '001'", while queryCondition keeps only "and
				// per.#BILL_ID#='B1' ".
				this.condition = "and per." + "#BILL_ID#" + "='"
						+ billID + "' ";
				this.queryCondition = "and per." + "#BILL_ID#" + "='"
				+ billID + "' ";
				this.condition = this.condition + " and " + "#PERNATURE_CODE#" + "= '"
						+ combo_perNature.getValue().toString()+"'";
				// A department value of "-1" (All) or an empty value adds no department filter.
				if(!dep_code.equals("-1")&&dep_code.length()!=0){
					condition = condition + " and DEPT_CODE= '"
								+ combo_department.getValue().toString()+"'";
				}
				this.condition = this.condition + this.locateConditon;
				// The person-state code goes to the service separately instead of being written
				// into condition.
				totalCount = personManage.getTotalCountWithoutFlow(
						"#SAL_PERSON#", "per", this.condition,
						combo_perState.getValue().toString());
				
				pageDetailList = personManage.getPersonData(pageIndex, pageRows,
						"per.*", this.condition, "#SAL_PERSON#" + " per",
						combo_perState.getValue().toString());
			}
			listPanel_detail.setData(pageDetailList);
			/** 设置按钮可用状态 */
			setBtnEnable();
			this.setButtonVisible();
			if (pageDetailList == null || pageDetailList.size() == 0) {
				this.btn_location.setEnabled(true);
			} else {
				this.btn_location.setEnabled(true);
			}
			// If an exception is caught, the count gathered so far is still returned.
			locationPageRows = pageRows;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return totalCount;
	}

	/**
	 * Callback from the edit dialogs. INPUT adds a person with bill_id, period and last_ver taken
	 * from bill row 0. MODIFY with view 121001001 updates the person, and MODIFY with view
	 * 121001004 updates the salary, in both cases keyed by the grid's current row. Any other
	 * combination does nothing.
	 */
	public void okAction(XMLData data, String editFlag, String viewName) {
		if (editFlag.equals("INPUT")) {
			try {
				data.put("bill_id", ((Map) listbill.get(0)).get("bill_id")
						.toString());
				data.put("year", ((Map) listbill.get(0)).get("year"));
				data.put("month", ((Map) listbill.get(0)).get("month"));
				data.put("last_ver", ((Map) listbill.get(0)).get("last_ver"));
				data.put("istaxcomput", "0"); 
				personManage.addPerson(data);
				MessageBox.msgBox(Global.mainFrame, "数据录入成功！",
						2);
			} catch (com.milatec.pf.util.exception.AppException e) {
				MessageBox msg = new MessageBox("数据保存失败！", e.getMessage(),
						2, 1);
				msg.setVisible(true);
			}

		} else if (editFlag.equals("MODIFY")
				&& viewName.equals("121001001")) {
			try {
				data.put("chr_id", this.listPanel_detail.getCurrentRow().get(
						"chr_id"));
				data.put("year", this.listPanel_detail.getCurrentRow().get(
						"year"));
				data.put("month", this.listPanel_detail.getCurrentRow().get(
						"month"));
				data
						.put("last_ver", ((Map) listbill.get(0))
								.get("last_ver"));
				personManage.updatePerson(data);
				MessageBox.msgBox(Global.mainFrame, "数据修改成功！",
						2);
			} catch (com.milatec.pf.util.exception.AppException e) {
				MessageBox.msgBox(Global.mainFrame, e.getMessage(),
						1);
			}
		} else if (editFlag.equals("MODIFY")
				&& viewName.equals("121001004")) {
			try {
				// The salary update always fetches the online service again, whatever the login
				// mode.
				salaryManage = ServiceFactory
						.getSalaryManageService();
				data.put("per_id", this.listPanel_detail.getCurrentRow().get(
						"chr_id"));
				data.put("year", this.listPanel_detail.getCurrentRow().get(
						"year"));
				data.put("month", this.listPanel_detail.getCurrentRow().get(
						"month"));
				data.put("en_id", this.listPanel_detail.getCurrentRow().get(
						"en_id"));
				data
						.put("last_ver", ((Map) listbill.get(0))
								.get("last_ver"));
				salaryManage.updateSalary(data, false, "#SAL_SALARY#");
				MessageBox.msgBox(Global.mainFrame, "数据修改成功！",
						2);
			} catch (BeansException e) {
				MessageBox.msgBox(Global.mainFrame, e.getMessage(),
						1);
			} catch (com.milatec.pf.util.exception.AppException e) {
				MessageBox.msgBox(Global.mainFrame, e.getMessage(),
						1);
			}
		}

	}

	/**
	 * Rebuilds the grid columns as chr_code and chr_name followed by each enabled item of the
	 * nature, skipping those two names without regard to case. It also builds itemSql: items
	 * FIELD_A and CHR_NAME give "per.chr_code,per.chr_name,per.field_a".
	 */
	private void refreshDetailTitle() {
		try {
			String pernature_code=this.combo_perNature.getValue().toString();
			
			if(pernature_code==null||pernature_code.length()<1){
				pernature_code="001";
			}
			this.itemSql = "per.chr_code,per.chr_name";
			itemList = personManage.getSelectPerItem(" and b.enabled=1 and a.pernature_code='"+pernature_code+"' order by a.order_num");
			List viewList = new ArrayList();
			FControlDTO dto = new FControlDTO();
			dto.setId("chr_code");
			viewList.add(dto);
			dto = new FControlDTO();
			dto.setId("chr_name");
			viewList.add(dto);
			for (int i = 0; i < itemList.size(); i++) {
				dto = new FControlDTO();
				Map map = (Map) itemList.get(i);
				if (!map.get("field_name").toString().toLowerCase().equals(
						"chr_code")
						&& !map.get("field_name").toString().toLowerCase()
								.equals("chr_name")) {
					dto.setId(map.get("field_name").toString().toLowerCase());
					this.itemSql = this.itemSql
							+ ",per."
							+ map.get("field_name").toString().toLowerCase();
					viewList.add(dto);
				}
			}
			// itemSql is never empty at this point, so the columns are always unlocked before the
			// grid is rebuilt.
			if(!this.itemSql.equals("")){
				this.listPanel_detail.unLockColumns();
			}
			listPanel_detail.removeAllSubControls();
			listPanel_detail.create("121001003", viewList);
			//锁定最初的两列
			listPanel_detail.lockColumns(1);
			listPanel_detail.lockColumns(2);
		} catch (ControlException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Registers this panel as the roller's Rollable on every activation, so paging calls reach
	 * jump.
	 */
	public void modulePanelActived() {
		super.modulePanelActived();
		page_detail.setRollable(this);
	}
	
	/**
	 * Audit buttons and the flow-state combo are always hidden. Offline mode also hides upload,
	 * transfer, print, salary and export.
	 */
	public void setButtonVisible(){
		this.btn_sendToAudit.setVisible(false);
		this.btn_cancelSend.setVisible(false);
		this.combo_flowState.setVisible(false); 
		if(Global.loginmode != 0){
			if("0".equals(personManage.getIsOfflinePersonCheck())){
				this.combo_flowState.setVisible(false);
			}
			this.btn_commit.setVisible(false);
			this.btn_in.setVisible(false);
			this.btn_out.setVisible(false);
			this.btn_print.setVisible(false);
			this.btn_salary.setVisible(false);
			this.btn_export.setVisible(false);
		}
		this.btn_refresh.setVisible(true);
	}
	
	/**
	 * Called by the full-screen editor for each saved row; only the "per" flag writes to the
	 * database, and a null row is skipped.
	 */
	public void lineUpdataAction(XMLData lineData, String editFlag,
			Boolean refreshBill) {
		try {
			if(editFlag.equals("per")){
				if(lineData != null)
					personManage.updatePerson(lineData);
			}
			firstTimeLineUpdata = false;
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears listbill first, so it stays null when no unit is selected or the query fails. The
	 * LIKE prefix on unit code 101 also matches codes such as 10101, and callers use only row 0.
	 */
	public List getBillList() throws Exception {
		listbill = null;
		try {
			String conditionSql = "";
			XMLData unitData = tree_en
					.getSelectedData();
			if(unitData!=null){
				String en_code = (String) unitData.getSubObject("chr_code");
				conditionSql = " and (#EN_CODE# like \'" + en_code+"%') ";
				listbill = personManage.getData("*", "#SAL_PERSON_BILL#",
						conditionSql);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listbill;
	}
	
	/**
	 * Stops pay for all selected rows, then inserts one reason row with a new id, the first row's
	 * person id, the given time and reason, and that row's year and month.
	 */
	public void StopSalary(String time, String reason) {
		List list = this.listPanel_detail.getSelectedData();
		String month = (String)(((Map)list.get(0)).get("month"));
		String year = (String)(((Map)list.get(0)).get("year"));
		try {
			personManage.stop(list);
			personManage.insertStopReason("insert into SAL_SUSPEND_REASON (chr_id,person_id,SUSPEND_TIME,SUSPEND_REASON,YEAR,MONTH)"+
					" values(?,?,?,?,?,?) ", new Object[]{UUIDRandom.generate(),((Map)list.get(0)).get("chr_id"),time,reason,year,month});
			MessageBox.msgBox(Global.mainFrame, "数据停发成功！",
					2);
			page_detail.onFirst();
		} catch (com.milatec.pf.util.exception.AppException e1) {
			MessageBox.msgBox(Global.mainFrame, e1.getMessage(),
					1);
		}
	}
	
	/**
	 * Callback from the locate dialog. The fragment is appended to every condition jump builds,
	 * until a combo change, a tree click or refresh clears it.
	 */
	public void okLocal(XMLData locationData){
		this.locateConditon = locationData.get("dimLocalCondition").toString();
		this.page_detail.onFirst();
	}

}
