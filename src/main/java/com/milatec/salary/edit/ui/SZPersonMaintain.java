/*
 * A Swing module panel for maintaining salary personnel records, with an enterprise tree, several
 * filter combos and a paged, sortable list. Whenever the tree or a combo changes, the panel clears
 * any locate clause and calls page_detail.onFirst. The panel is the roller's Rollable, so that
 * call leads back to jump, which turns the current filters into a SQL condition and loads one
 * page. Toolbar buttons reach mouseClicked and are told apart by control id; the dialogs they open
 * report back through okAction, okLocal or lineUpdataAction. getBillList refreshes the shared
 * listbill, whose first entry supplies bill, enterprise and version fields for adding and saving.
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
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.edit.ui.second.GenerateBill;
import com.milatec.salary.edit.ui.second.PersonInfoMainOut;
import com.milatec.salary.edit.ui.second.SZPersonInput;
import com.milatec.salary.util.ClientUtil;
import com.milatec.salary.util.GetCh2Spell;
import com.milatec.salary.util.Import;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.CommonFullSrcEdit;
import com.milatec.salary.util.commonui.DimLocal;
import com.milatec.salary.util.commonui.SZPersonModify;
import com.milatec.salary.util.commonui.SalaryInput;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeansException;

/**
 * Implements Rollable so the FPageRoller can ask this panel, through jump, for a page of rows and
 * the total row count.
 */
public class SZPersonMaintain extends FModulePanel implements Rollable {

	private static final long serialVersionUID = 1L;

	private FListPanel listPanel_detail = null;

	private FToolBar toolbar_bill = null;

	private FPanel panel_detail = null;

	private FTree tree_en = null;

	private FButton btn_add = null;

	private FButton btn_modify = null;

	private FButton btn_delete = null;
	
	private FButton btn_salary = null;

	private FButton btn_in = null;

	private FButton btn_out = null;

	private FButton btn_resume = null;

	private FButton btn_location = null;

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

	private FComboBox combo_perNature = null;

	private FComboBox combo_flowState = null;

	private FComboBox combo_perState = null;

	private FComboBox combo_tftype = null;
	
	private FComboBox combo_department = null;

	private FPageRoller page_detail = null;

	/**
	 * Scratch WHERE fragment that jump and the full-screen edit build step by step; each reset it
	 * to "" once its queries have run.
	 */
	private String condition = null;

	/**
	 * Comma-separated person column list that refreshDetailTitle rebuilds; it stays "*" until that
	 * method has run.
	 */
	private String itemSql = "*";

	/**
	 * The bill (and enterprise) part of the condition saved by jump, without person-state filters;
	 * the full-screen edit builds on it.
	 */
	private String queryCondition = null;

	/**
	 * chr_id of the ELE_PERTYPE row whose chr_code matches the selected person category; it is set
	 * on category change and in the add handler.
	 */
	private String pernature_id = null;
	
	// 工资月份参数
	private String salMonth = null;
	
	/**
	 * Extra clause supplied by the locate dialog through okLocal and appended last in jump; every
	 * filter change or tree click clears it, so a locate lasts only until the next filter change.
	 */
	private String locateConditon = "";
	
	/**
	 * Holds the firstRow argument of the last jump; add and delete pass it to onJump to reload the
	 * same page.
	 */
	private int currentPage = 0;

	/**
	 * Stays null; jump passes it to setData to empty the list before it queries.
	 */
	private List nullList = null;

	private List enList = null;

	/**
	 * Bills found by the last getBillList call; element 0 supplies en_id, en_code, year, month,
	 * bill_id and last_ver for adds and saves.
	 */
	private List listbill = null;

	private List itemList = null;

	private IPersonManage personManage = null;

	private ISalaryManage salaryManage = null;

	/**
	 * The data last saved by okAction's person update, or orgData again if that update failed.
	 */
	private XMLData modifyData = null;

	private XMLData orgData = null;
	
	// 定位标志
	private boolean isNeedPromptAfterDimLocal = false;

	/**
	 * Builds the panel from its XML layout, wires listeners and loads the enterprise tree and
	 * category list, then applies the first column layout and button states. listPanel_detail and
	 * personManage must exist before refreshDetailTitle runs. Any exception is printed and logged
	 * and initialisation stops at that point, but the panel is still sized to the screen and
	 * shown.
	 */
	public void initize() {
		setLayout(new BorderLayout());
		try {
			UIControlFactory uiControlFactory = new UIControlFactory(
					"com/milatec/salary/edit/xml/SZPersonMaintain.xml");
			FPanel panel_main = (FPanel) uiControlFactory
					.createControlById("panel_main");
			add(panel_main);
			// 获得工具条
			toolbar_bill = (FToolBar) panel_main
					.getSubControl("toolbar_frame");
			btn_add = (FButton) toolbar_bill.getSubControl("btn_add");
			btn_modify = (FButton) toolbar_bill.getSubControl("btn_modify");
			btn_delete = (FButton) toolbar_bill.getSubControl("btn_delete");
			btn_in = (FButton) toolbar_bill.getSubControl("btn_in");
			btn_out = (FButton) toolbar_bill.getSubControl("btn_out");
			btn_resume = (FButton) toolbar_bill.getSubControl("btn_resume");
			btn_logout = (FButton) toolbar_bill.getSubControl("btn_logout");
			btn_cancelLogout = (FButton) toolbar_bill
					.getSubControl("btn_cancelLogout");
			btn_stop = (FButton) toolbar_bill.getSubControl("btn_stop");
			
			btn_location = (FButton) toolbar_bill.getSubControl("btn_location");
			btn_go = (FButton) toolbar_bill.getSubControl("btn_go");
			btn_edit = (FButton) panel_main.getSubControl("btn_edit");
			// 获得控件
			combo_perNature = (FComboBox) panel_main
					.getSubControl("combo_perNature");
			combo_flowState = (FComboBox) panel_main
					.getSubControl("combo_flowState");
			combo_perState = (FComboBox) panel_main
					.getSubControl("combo_perState");
			combo_tftype = (FComboBox) panel_main.getSubControl("combo_tftype");
			combo_department = (FComboBox)panel_main.getSubControl("combo_department");
			tree_en = (FTree) panel_main.getSubControl("tree_en");
			panel_detail = (FPanel) panel_main.getSubControl("panel_detail");
			page_detail = (FPageRoller) panel_main
					.getSubControl("page_detail");
			
			// One RefMouseAdapter built on this panel is registered on every button, the toolbar,
			// the tree and the list, so a single mouseClicked handles all of them by control id.
			List secButton = UITools.getControlByType(this, "button");
			RefMouseAdapter ma = new RefMouseAdapter(this);
			for (int i = 0; secButton != null && i < secButton.size(); i++) {
				FButton temp = (FButton) secButton.get(i);
				temp.addMouseListener(ma);
			}
			// 工具条添加事件监听
			toolbar_bill.addMouseListener(ma);
			personManage = ServiceFactory.getPersonManageService();
			salaryManage = ServiceFactory.getSalaryManageService();
			// Salary month parameter read once at start; the full-screen edit checks whether it is
			// empty.
			salMonth = personManage.getPara("SAL_MONTH");
			// 加载企构树
			enList = personManage.getEnterpriseInfo();
			// Loads the enterprise list as the tree data, with "全部" as the label of the top node.
			tree_en.setData(enList, "全部");
			tree_en.addMouseListener(ma);
			SalaryUtil.autoHideSelectTree(tree_en);
			SalaryUtil.locateTreeInfo(tree_en);
			// Offers two tf_type choices with codes 001 and 002; jump filters rows on the chosen
			// code.
			combo_tftype.setRefModel("001#统发内+002#统发外");

			listPanel_detail = new FListPanel();
			listPanel_detail.setIsCheck(false);
			listPanel_detail.setSortable(true);
			listPanel_detail.addMouseListener(ma);
			panel_detail.addControl(listPanel_detail);
			// 加载人员类别下拉框
			List list = personManage.getPerNature();
			// Builds the combo model as "+code#name" for each category; for rows 001/A and 002/B
			// it becomes "+001#A+002#B", keeping the leading "+".
			String refModel2 = "";
			for (int i = 0; i < list.size(); i++) {
				Map rdto = (Map) list.get(i);
				refModel2 += "+" + rdto.get("chr_code").toString() + "#"
						+ rdto.get("chr_name");
			}
			combo_perNature.setRefModel(refModel2);
			// 人员类别改变事件监听
			combo_perNature.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent e) {
					// Rebuilds the list columns for the new category before the reload, so the
					// columns of the new page match that category.
					refreshDetailTitle();

					// Looks up the chosen category's chr_id; temp.get(0) throws if ELE_PERTYPE has
					// no row with that code.
					String per_nature = SZPersonMaintain.this.combo_perNature.getValue()
							.toString();
					List temp = personManage.getData(
							"chr_id",
							"ELE_PERTYPE",
							"and chr_code = '"
									+ per_nature + "'");
					
					pernature_id = ((Map) temp.get(0)).get("chr_id")
							.toString();
					locateConditon = "";
					// Reloading from the first page makes the roller call jump again with the new
					// filters.
					page_detail.onFirst();
				}
			});
			// 人员状态改变事件监听
			combo_perState.addValueChangeListener(new ValueChangeListener() {
				// The person-state, department, flow-state and tf_type combos each clear the
				// locate clause and reload from page one in the same way.
				public void valueChanged(ValueChangeEvent e) {
					locateConditon = "";
					page_detail.onFirst();
				}
			});
			// 部门改变事件监听
			combo_department.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent e) {
					locateConditon = "";
					page_detail.onFirst();
				}
			});
			// 流向状态改变事件监听
			combo_flowState.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent e) {
					locateConditon = "";
					page_detail.onFirst();
				}
			});
			// 统发内外事件监听
			combo_tftype.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent e) {
					locateConditon = "";
					page_detail.onFirst();
				}
			});
			// Applies the initial columns, button states and visibility before the first page is
			// requested.
			refreshDetailTitle();
			setBtnEnable();
			setButtonVisible();
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());

		this.setVisible(true);

	}

	/**
	 * 
	 * 功能：鼠标点击事件
	 */
	public void mouseClicked(MouseEvent m) throws AppException {
		// Dispatches on the id of the clicked control; a click on a disabled button returns before
		// any branch runs.
		String id = SalaryUtil.getButtonId(m);
		if (m.getSource() instanceof FButton) {
			FButton button = (FButton) m.getSource();
			if (!button.isEnabled())
				return;
		}
		// 选择树
		if (id.equalsIgnoreCase("tree_en")) {
			// Only a single click reloads. The department combo is rebuilt for the chosen
			// enterprise and starts with "-1#全部", and jump treats "-1" as no department filter.
			// For an enterprise with no node selected, en_code is "".
			if (m.getClickCount() == 1) {
				locateConditon = "";
				XMLData enData = tree_en.getSelectedData();
				String en_code = enData == null ? "" : (String) enData
						.getSubObject("chr_code");
				List departlist = personManage.getDepartmentByEN(en_code);
				Map rdto = null;
				StringBuffer sbRefModel = new StringBuffer("-1#全部");
				for(int i = 0; i<departlist.size(); i++){
					rdto = (Map) departlist.get(i);
					sbRefModel.append("+").append(rdto.get("chr_code")).append("#")
						.append(rdto.get("chr_name"));
				}
				combo_department.setRefModel(sbRefModel.toString());
				try {
					// Any exception from reloading the first page is ignored here.
					page_detail.onFirst();
				} catch (Exception e) {
				}
			}
		}
		// 定位按钮
		else if (id.equalsIgnoreCase("btn_location")) {
			try {
				// Opens the locate dialog on the detail list; its condition comes back through
				// okLocal.
				DimLocal ci = new DimLocal(Global.mainFrame, this, listPanel_detail);
				ci.initialize();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 增加
		else if (id.equalsIgnoreCase("btn_add")) {
			// Adding needs a selected enterprise and at least one bill in listbill, which jump
			// last filled through getBillList. The dialog is pre-filled from the first bill with
			// the next chr_code from getMaxChrCode and jsbl set to 100. The dialog saves through
			// okAction with flag "INPUT".
			String type = combo_tftype.getValue().toString();
			XMLData enData = tree_en.getSelectedData();
			if (enData == null) {
				MessageBox.msgBox(Global.mainFrame, "请选择预算单位！", 0);
				return;
			}

			SZPersonInput ci = new SZPersonInput(Global.mainFrame, this);
			String pernature_code = combo_perNature.getValue().toString();
			ci.setItemList(null);
			ci.setContinuous(true);
			ci.setEditFlag("INPUT");
			List listpernature = personManage.getData("chr_id",
					"ELE_PERTYPE", "and chr_code = '"
							+ combo_perNature.getValue().toString() + "'");
			
			// 获取人员类别的主键
			Map dtop_pernature = (Map) listpernature.get(0);
			// Refreshes pernature_id from the current combo value; listpernature.get(0) throws if
			// no category row matches.
			pernature_id = dtop_pernature.get("chr_id").toString();
			if (listbill == null || listbill.size() == 0) {
				MessageBox.msgBox(Global.mainFrame, "该单位没有单据！", 0);
				return;
			}
			XMLData ldata = new XMLData();
			ldata.put("en_id", String.valueOf(((Map) listbill.get(0)).get("en_id")));
			ldata.put("en_code", String
					.valueOf(((Map) listbill.get(0)).get("en_code")));
			ldata.put("year", String.valueOf(((Map) listbill.get(0)).get("year")));
			ldata.put("month", String.valueOf(((Map) listbill.get(0)).get("month")));
			ldata.put("en_name", String.valueOf(((Map) listbill.get(0)).get("en_name")));

			ldata.put("pernature_id", pernature_id);
			ldata.put("tf_type", type);
			String maxcode = personManage.getMaxChrCode(String
					.valueOf(((Map) listbill.get(0)).get("en_code")));
			ldata.put("chr_code", maxcode);
			ldata.put("jsbl",new Float(100));
			ci.setData(ldata);
			try {
				ci.initialize();
				ci.setVisible(true);
				// 修改当前页面的合计
				page_detail.onJump(currentPage);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		// 导入
		else if (id.equalsIgnoreCase("btn_import")) {
			Import im = new Import();
			im.importData(panel_detail, listPanel_detail);
		}
		// 删除
		else if (id.equalsIgnoreCase("btn_delete")) {
			// Deletion is refused as soon as existSalary returns "exist" for the checkbox-selected
			// rows. Otherwise, after the user confirms (result 1), deletePersonOnly runs and the
			// same page is reloaded.
			if (listPanel_detail.getSelectedDataByCheckBox().size() > 0) {
				String existflag = personManage.existSalary(listPanel_detail.getSelectedDataByCheckBox());
				String msgboxTitle = "该人员已经存在工资数据，不能被删除！";
				if(existflag.equals("exist")){
					MessageBox.msgBox(Global.mainFrame, msgboxTitle, 2);
					return;
				}
				
				MessageBox msg = new MessageBox("您是否确认删除选中的人员?",
						3, 3);
				msg.setVisible(true);
				
				if (msg.result == 1) {
					try {
						// 删除数据
						personManage.deletePersonOnly(listPanel_detail
								.getSelectedData());
						MessageBox.msgBox(Global.mainFrame, "数据删除成功！", 2);
						// 重新定位当前页
						page_detail.onJump(currentPage);
					} catch (AppException e) {
						MessageBox.msgBox(Global.mainFrame, "数据删除失败！", 1);
					}
				}
			} else {
				MessageBox.msgBox(Global.mainFrame, "请选择您要删除的数据！", 0);
			}

		}
		// 修改
		else if (id.equalsIgnoreCase("btn_modify")) {
			// Rows whose perhold50 equals "10000" get an empty string in its place before they go
			// to the modify dialog.
			List datalist = listPanel_detail.getSelectedDataByCheckBox();
			if (datalist != null && datalist.size() < 1) {
				MessageBox.msgBox(Global.mainFrame, "请选择要修改的记录！", 0);
				return;
			}

			String type = combo_tftype.getValue().toString();

			for (int i = 0; i < datalist.size(); i++) {
				XMLData ddata = (XMLData) datalist.get(i);
				if ("10000".equals(ddata.get("perhold50"))) {
					ddata.remove("perhold50");
					ddata.put("perhold50", "");
				}
			}
			String pernature_code = "";
			if (combo_perNature.getValue() == null) {
				pernature_code = "001";
			} else {
				pernature_code = combo_perNature.getValue().toString();
			}
			// The modify dialog receives the selected rows and the list itself. If initialize
			// fails its message is shown, but the dialog is still opened, and the list then
			// reloads from page one.
			SZPersonModify ci = new SZPersonModify(Global.mainFrame, true);
			ci.setItemList(null);
			ci.setList(datalist);
			ci.setTable(listPanel_detail);
			
			try {
				ci.initialize();
			} catch (Exception e1) {
				MessageBox.msgBox(Global.mainFrame, e1.getMessage(), 0);
			}			
			ci.setVisible(true);
			page_detail.onFirst();
		}
		// 注销
		else if (id.equalsIgnoreCase("btn_logout")) {
			// Logout, transfer-in, cancel-logout, continue and resume all follow one pattern: they
			// need a selection and a confirmation (result 1), call the matching personManage
			// method and reload from page one; on failure they show a message.
			if (listPanel_detail.getSelectedData().size() > 0) {
				MessageBox msg = new MessageBox("您是否确认注销选中的明细数据？",
						3, 3);
				msg.setVisible(true);
				if (msg.result == 1) {
					try {
						// 注销数据
						personManage.logout(listPanel_detail.getSelectedData());
						MessageBox.msgBox(Global.mainFrame, "数据注销成功！", 2);
						// 刷新当前页
						page_detail.onFirst();
					} catch (AppException e) {
						MessageBox.msgBox(Global.mainFrame, "数据注销失败！", 1);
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
			if (listPanel_detail.getSelectedData().size() > 0) {
				MessageBox msg = new MessageBox("您是否确认调入选中的明细数据？",
						3, 3);
				msg.setVisible(true);
				if (msg.result == 1) {
					try {
						// 调入数据
						personManage.in(listPanel_detail.getSelectedData());
						MessageBox.msgBox(Global.mainFrame, "数据调入成功！", 2);
						// 刷新当前页
						page_detail.onFirst();
					} catch (AppException e) {
						MessageBox.msgBox(Global.mainFrame, "数据调入失败！", 1);
					}
				}
			} else {
				MessageBox.msgBox(Global.mainFrame, "请选择您要调入的数据！", 0);
			}
		}
		// 调出
		else if (id.equalsIgnoreCase("btn_out")) {
			if (listPanel_detail.getSelectedData().size() > 0) {
				MessageBox msg = new MessageBox("您是否确认调出选中的明细数据？",
						3, 3);
				msg.setVisible(true);
				if (msg.result == 1) {
					// For a transfer out, the enterprise list is handed to PersonInfoMainOut as
					// the target choices. personManage.out runs only when that dialog is
					// confirmed, and it receives the chosen enterprise id, code, name and reason.
					// Any exception reports a failed transfer.
					PersonInfoMainOut pimo = new PersonInfoMainOut(
							Global.mainFrame);// 调出编辑界面；
					try {
						pimo.setEnData((new ClientUtil()).listToXmlData(enList)); // 往调出编辑框里添加预算单位数据
						pimo.initialize();
						pimo.setModal(true);
						pimo.setVisible(true);
						if (pimo.isConfirm()) {
							personManage.out(listPanel_detail
									.getSelectedData(), pimo.getEnID(), pimo
									.getEnCode(), pimo.getEnName(), pimo
									.getReason());
							MessageBox.msgBox(Global.mainFrame, "数据调出成功！", 2);
							page_detail.onFirst();
						}
					} catch (Exception e) {
						MessageBox.msgBox(Global.mainFrame, "数据调出失败！", 1);
					}
				}
			} else {
				MessageBox.msgBox(Global.mainFrame, "请选择您要调出的数据！", 0);
			}
		}
		// 撤销注销
		else if (id.equalsIgnoreCase("btn_cancelLogout")) {
			if (listPanel_detail.getSelectedData().size() > 0) {
				MessageBox msg = new MessageBox("您是否撤销选中的明细数据？",
						3, 3);
				msg.setVisible(true);
				if (msg.result == 1) {
					try {
						// 撤销注销数据
						personManage.cancelLogout(listPanel_detail
								.getSelectedData());
						MessageBox.msgBox(Global.mainFrame, "数据撤销成功！", 2);
						page_detail.onFirst();
					} catch (AppException e) {
						MessageBox.msgBox(Global.mainFrame, "数据撤销失败！", 1);
					}
				}
			} else {
				MessageBox.msgBox(Global.mainFrame, "请选择您要撤销的数据！", 0);
			}
		}
		// 送审
		else if (id.equalsIgnoreCase("btn_sendToAudit")) {

		}
		// 撤销送审
		else if (id.equalsIgnoreCase("btn_cancelSend")) {

		}
		// 停发
		else if (id.equalsIgnoreCase("btn_stop")) {
			// Stopping pay takes exactly one selected row. After confirmation, StopSalary is
			// called with that row's year as the suspend time and "无" as the reason.
			List list = listPanel_detail.getSelectedData();
			if (list != null && list.size() > 1) {
				MessageBox.msgBox(Global.mainFrame, "每次只能停发一条明细数据!", 0);
				return;
			}
			if (list.size() == 1) {
				Map rdto = (Map) list.get(0);
				MessageBox msg = new MessageBox("您是否确认停发"
						+ rdto.get("chr_name") + "的明细数据?",
						3, 3);
				msg.setVisible(true);
				if (msg.result == 1) {
					StopSalary(String.valueOf(rdto.get("year")), "无");
				}
			} else {
				MessageBox.msgBox(Global.mainFrame, "请选择您要停发的数据！", 0);
			}

		}
		// 继发
		else if (id.equalsIgnoreCase("btn_go")) {
			if (listPanel_detail.getSelectedData().size() > 0) {
				MessageBox msg = new MessageBox("您是否确认继发选中的明细数据？",
						3, 3);
				msg.setVisible(true);
				if (msg.result == 1) {
					try {
						// 继发数据
						personManage.go(listPanel_detail.getSelectedData());
						MessageBox.msgBox(Global.mainFrame, "数据继发成功！", 2);
						page_detail.onFirst();
					} catch (AppException e) {
						MessageBox.msgBox(Global.mainFrame, e.getMessage(), 1);
					}
				}
			} else {
				MessageBox.msgBox(Global.mainFrame, "请选择您要继发的数据！", 0);
			}
		}
		// 录入工资
		else if (id.equalsIgnoreCase("btn_salary")) {
			// Salary entry works on the current row. It fetches that person's salary record and
			// loads the salary items for the selected enterprise and the record's saltype_code,
			// keeping only non-sum, enabled items with item_flag above zero, in gzxxz and
			// order_num order.
			XMLData detailData = listPanel_detail.getCurrentRow();
			if(detailData == null){
				MessageBox.msgBox(Global.mainFrame, "请选择明细数据！", 0);
			}else{
				SalaryInput ci = new SalaryInput(Global.mainFrame, this);
				ci.setContinuous(false);
				ci.setEditFlag("MODIFY");
				detailData = salaryManage.getSalaryInfoByPerId(detailData);
				ci.setData(detailData);
				XMLData enData = tree_en.getSelectedData();
				List itemList = salaryManage.getSelectSalItem(new StringBuffer()
						.append(" and is_sum=0 ").append(" and a.en_code='")
						.append(enData.get("chr_code").toString()).append("'").append(" and b.enabled=1 and a.saltype_code='")
						.append(detailData.get("saltype_code").toString()).append("'").append(" and b.item_flag>0").append(" order by b.gzxxz,a.order_num").toString());
				ci.setItemList(itemList);
				ci.setPerID(detailData.get("chr_id").toString());
				try {
					ci.initialize();
					ci.setVisible(true);
					// 全部刷新
					page_detail.onFirst();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// 恢复
		else if (id.equalsIgnoreCase("btn_resume")) {
			if (listPanel_detail.getSelectedData().size() > 0) {
				MessageBox msg = new MessageBox("您是否确认恢复选中的明细数据！",
						3, 3);
				msg.setVisible(true);
				if (msg.result == 1) {
					try {
						personManage.resume(listPanel_detail.getSelectedData());
						MessageBox.msgBox(Global.mainFrame, "数据恢复成功！", 2);
						page_detail.onFirst();
					} catch (AppException e) {
						MessageBox.msgBox(Global.mainFrame, e.getMessage(), 1);
					}
				}
			} else {
				MessageBox.msgBox(Global.mainFrame, "请选择您要恢复的数据！", 0);
			}
		}
		// 生成单据
		else if (id.equalsIgnoreCase("btn_generate")) {
			// Opens bill generation in "per" mode, then reloads from page one so the totals
			// reflect the new bills.
			GenerateBill genbill = new GenerateBill(Global.mainFrame);
			try {
				genbill.setGenType("per");
				genbill.initialize();
				genbill.setVisible(true);
				//刷新页面合计
				page_detail.onFirst();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 导出
		else if (id.equalsIgnoreCase("btn_export")) {
			// Export needs a selection; FTableExcelExport gets both the roller and the list.
			if (listPanel_detail.getSelectedData().size() > 0) {
				FTableExcelExport tableExport = new FTableExcelExport(page_detail,listPanel_detail);
				tableExport.ftableExportWithView();
			} else {
				MessageBox.msgBox(Global.mainFrame, "请选择您要导出的数据！", 0);
			}
		}
		// 打印
		else if (id.equalsIgnoreCase("btn_print")) {
			if(listPanel_detail.getData()!= null){
				PrintUtil.printMenu(listPanel_detail, getMenuID(),"SZMonthEndMain");
			}
		}
		else if (id.equalsIgnoreCase(listPanel_detail.getId())) {

		}
		// 全屏编辑
		else if (id.equalsIgnoreCase("btn_edit")) {
			// Full-screen edit loads the rows of the current filters into CommonFullSrcEdit and
			// gives it the table, column list and conditions, so the dialog can page and count by
			// itself. Rows come from the first call with arguments 1 and 1000.
			String p_code = "";
			if (combo_perNature.getValue() == null) {
				p_code = "001";
			} else {
				p_code = combo_perNature.getValue().toString();
			}
			
			String order = "   order by PERHOLD50 asc ";
			List itemList = personManage.getSelectPerItem(new StringBuffer()
					.append(" and b.enabled=1 and a.pernature_code='")
					.append(p_code).append("'")
					.append(" order by a.order_num asc").toString());
			String sorttype_array[]={" desc", " asc"};
			List selectlist=SalaryUtil.getPerSelectOrder(itemList);
			for(int i=0;i<selectlist.size();i++){
				Map dtol=(Map)selectlist.get(i);
				order+=" ,";
				String field=((String)dtol.get("field_name")).toLowerCase();
				order+=field+sorttype_array[new Integer((String)dtol.get("sorttype")).intValue()];
			}
			order = "   order by per.PERHOLD50 asc,per.chr_code asc";	
			try {
				MessageBox.msgBox(Global.mainFrame,"全屏编辑数据为所选部门数据且换行会自动保存！", 2);			

				CommonFullSrcEdit cfe= new CommonFullSrcEdit(Global.mainFrame,this);
			
				cfe.setEditFlag("per");
			
				String perStatus = combo_perState.getValue().toString();	
				// 人员状态的查询条件
				// 不分级查询
				if (Global.loginmode == 0) {
					condition = queryCondition;
					if (perStatus.equals("001")) {
						condition += " and inout_flag=0 and gostop_flag=0 and logout_flag=0 ";
					} else if (perStatus.equals("002")) {
						condition = condition.replaceAll("BILL_ID", "OUTBILL_ID");
					} else if (perStatus.equals("003")) {
						condition += " and inout_flag=1 ";
					} else if (perStatus.equals("004")) {
						condition += " and logout_flag=1";
					} else if (perStatus.equals("005")) {
						condition += " and gostop_flag=1 ";
					}
				}
				// 分级
				else {
					if (perStatus.equals("001")) {
						condition = queryCondition
								+ " and inout_flag=0 and gostop_flag=0 and logout_flag=0 ";
					} else if (perStatus.equals("002")) {
						condition = queryCondition.replaceAll("BILL_ID","OUTBILL_ID");
					} else if (perStatus.equals("003")) {
						condition = queryCondition + " and inout_flag=1 ";
					} else if (perStatus.equals("004")) {
						condition = queryCondition + " and logout_flag=1 ";
					} else if (perStatus.equals("005")) {
						condition = queryCondition + " and gostop_flag=1 ";
					}
				}	
				String department = combo_department.getValue().toString();
				String tempCondition = condition;
				String deptCondition = "";
				String salMonthCondition = "";
				// "-1" is the "全部" entry, so no dept_code clause is added.
				if (!"-1".equals(department)) {
					deptCondition = new StringBuffer().append(" and dept_code = '")
							.append(department).append("'").toString();
				}
				
				if (!"".equals(salMonth)) {
					salMonthCondition = " ";
				}
				tempCondition += deptCondition;
				tempCondition += salMonthCondition;
				
				String pernature_code = combo_perNature.getValue().toString();
				if(pernature_code==null){ 
					pernature_code="001";
				}
				// Adds the category code last, after the department clause.
				tempCondition += " and pernature_code='"+ pernature_code +"' ";

				List dataLis = personManage.getDataWithPageing(itemSql,"sal_person per", tempCondition,1,1000);
				cfe.setData(dataLis);
				cfe.setFieldOfGetData(itemSql);
				cfe.setTableOfGetData("sal_person per");
				cfe.setConditionOfGetData( new StringBuffer().append(tempCondition).append(" ").append(order).toString() );
				cfe.setcountCondition(tempCondition);
				cfe.setViewName("121001016");
				
				// Same item query as refreshDetailTitle, passed to the editor as its column
				// definitions.
				List itemSub = personManage.getSelectPerItem(new StringBuffer()
						.append(" and b.enabled=1 and a.pernature_code='")
						.append(pernature_code).append("'")
						.append(" order by a.order_num").toString());

				// 部门名称
				List dptLis = personManage.getSelectDeptItem("#SAL_DEPARTMENT#",new StringBuffer()
					.append(" and en_code='").append( ((Map) listbill.get(0)).get("en_code")).append("'").toString());
				cfe.setEnCode( ((Map) listbill.get(0)).get("en_code").toString());	
				cfe.setCondtion(condition);
				// Clears the shared condition once it has been handed over, like the other
				// builders do.
				condition="";
				
				cfe.setSql(itemSql);		
				cfe.setModal(true);
				cfe.setItemList(itemSub);
				cfe.setDeptList(dptLis);
				cfe.initialize();
				cfe.setVisible(true);
				cfe = null;
				page_detail.onFirst();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 
	 * 功能：根据人员状态权限设置按钮是否有效
	 */
	private void setBtnEnable() {

		// Disables the flow-state combo and then every toolbar control, casting each one to
		// FButton. Person state 004 re-enables cancel-logout; add, modify, delete and generate are
		// always re-enabled. jump calls this before getBillList, so the flow-state combo is
		// disabled by then and getBillList queries with an empty flow status.
		combo_flowState.setEnabled(false);
		String staueid = (String) combo_perState.getValue();
		List list = toolbar_bill.getSubControls();
		for (int i = 0; i < list.size(); i++) {
			((FButton) list.get(i)).setEnabled(false);
		}

		if (staueid.equals("001")) {
		} else if (staueid.equals("002")) {

		} else if (staueid.equals("003")) {
		} else if (staueid.equals("004")) {
			btn_cancelLogout.setEnabled(true);

		} else if (staueid.equals("005")) {

		}

		// 无论何时都可用的按钮
		btn_add.setEnabled(true);
		btn_modify.setEnabled(true);
		btn_delete.setEnabled(true);
		((FButton) toolbar_bill.getSubControl("btn_generate")).setEnabled(true);
	}

	/**
	 * 调用本方法将产生向服务器的访问 按照传入的开始行数和页面显示条数，从服务器获取相应的明细数据.
	 * 
	 * @param firstRow
	 *            传入的起始行数
	 * @param numPerPage
	 *            传入的页面显示的最大条数
	 * @return 过滤后数据总行数，无单据时返回 0
	 */
	public int jump(int firstRow, int numPerPage) {
		
		// Start time for the elapsed time printed at the end.
		long temp = System.currentTimeMillis();
		setBtnEnable();
		setButtonVisible();
		
		String tf_type = combo_tftype.getValue().toString();
		String pernature_code = "";
		if (combo_perNature.getValue() == null) {
			pernature_code = "001";
		} else {
			pernature_code = combo_perNature.getValue().toString();
		}
		String order = "   order by PERHOLD50 asc ";
		List itemList = personManage.getSelectPerItem(new StringBuffer()
				.append(" and b.enabled=1 and a.pernature_code='")
				.append(pernature_code).append("'")
				.append(" order by a.order_num asc").toString());
		String sorttype_array[]={" desc", " asc"};
		List selectlist=SalaryUtil.getPerSelectOrder(itemList);
		for(int i=0;i<selectlist.size();i++){
			Map dtol=(Map)selectlist.get(i);
			order+=" ,";
			String field=((String)dtol.get("field_name")).toLowerCase();
			order+=field+sorttype_array[new Integer((String)dtol.get("sorttype")).intValue()];
		}
		order = "   order by per.chr_code asc";			
		String enCode = "";
		if (tree_en.getSelectedData() != null &&((Map) tree_en.getSelectedData()).get("chr_code") != null) {
			enCode = ((Map) tree_en.getSelectedData()).get("chr_code").toString();
		}
		
		int rowCount = 0;
		// Saved so add and delete can reload this page through onJump.
		currentPage = firstRow;
		// 存放当前Jump后显示的数据
		List pList = null;

		String depName = (combo_department.getValue() == null)?"":combo_department.getValue().toString();
		try {
			String billStatus = combo_flowState.getValue().toString();
			
			// 在jump更新之前，设为空
			listPanel_detail.setData(nullList);
			// In login mode 0 with flow status "002", rows are read through getPerInCount and
			// getPerInData under a condition built here. That condition holds the bill,
			// enterprise, category, locate clause, person-state flags and department. Without a
			// selected enterprise this branch queries nothing, and 0 is returned.
			if (Global.loginmode == 0 && "002".equals(billStatus)) {
				XMLData enData = tree_en.getSelectedData();
				if (enData != null) {
					List listbill = getBillList();

					// With no bill for the selection, only locate stays enabled and the roller is
					// told there are 0 rows.
					if (listbill == null || listbill.size() == 0) {
						btn_location.setEnabled(true);
						return 0;
					}
					String billID = ((Map) listbill.get(0)).get("bill_id")
							.toString();
					// 按单据id加条件
					condition = new StringBuffer().append("and #BILL_ID#='")
							.append(billID).append("' ").toString();
					String en_code = (String) enData.getSubObject("chr_code");
					condition = new StringBuffer().append(condition).append(
							"and en_code='").append(en_code).append("' ")
							.toString();
					queryCondition = condition;
					condition = new StringBuffer().append(condition).append(
							" and ")
							.append("#PERNATURE_CODE#").append("= '").append(
									combo_perNature.getValue().toString())
							.append("'  ").append(locateConditon).toString();
					
					// 人员状态的查询条件
					String perstatus = combo_perState.getValue().toString();
					if (perstatus.equals("001")) {
						condition += " and inout_flag=0 and gostop_flag=0 and logout_flag=0 ";
					} else if (perstatus.equals("002")) {
						condition = condition.replaceAll("BILL_ID", "OUTBILL_ID");
					} else if (perstatus.equals("003")) {
						condition += " and inout_flag=1 ";
					} else if (perstatus.equals("004")) {
						condition += " and logout_flag=1";
					} else if (perstatus.equals("005")) {
						condition += " and gostop_flag=1 ";
					}
					
					// 加部门的条件
					if (!(depName.equals("-1")) && depName.length() != 0) {
						condition = new StringBuffer().append(condition).append(" and DEPT_CODE= '").append(combo_department.getValue().toString()).append("'").toString();
					}
					
					rowCount = personManage.getPerInCount("#SAL_PERSON#",
							condition);
					
					pList = personManage.getPerInData(firstRow, numPerPage,
							new StringBuffer().append(condition).append(" ")
									.append(order).toString(), "#SAL_PERSON#");
					condition = "";

				}

			} else {
				depName = (combo_department.getValue() == null)?"":combo_department.getValue().toString();
				String staueid = combo_perState.getValue().toString();
				// 获取当前流向下的单据主键
				List listbill = getBillList();

				if (listbill == null || listbill.size() == 0) {
					btn_location.setEnabled(true);
					return 0;
				}
				String billID = ((Map) listbill.get(0)).get("bill_id")
						.toString();

				// 按单据id加条件
				if (Global.loginmode == 0) {
					condition = new StringBuffer().append("and per.#BILL_ID#='").append(billID).append("' ").toString();
					queryCondition = condition;
				} else {
					condition = new StringBuffer().append("and #BILL_ID#='").append(billID).append("' ").toString();
					queryCondition = new StringBuffer().append("and per.#BILL_ID#='").append(billID).append("' ").toString();
				}

				condition = new StringBuffer().append(condition).append(" and ")
						.append("#PERNATURE_CODE#").append("= '").append(
								combo_perNature.getValue().toString()).append(
								"'  and ").append("tf_type = '").append(
								tf_type).append("'").toString();
				
				//增加部门过滤
				if (!(depName.equals("-1")) && depName.length() != 0) {
					condition = new StringBuffer().append(condition).append(" and DEPT_CODE= '").append(combo_department.getValue().toString()).append("'").toString();
				}
				
				// The locate clause goes last, so it adds to the filters instead of replacing
				// them.
				condition = condition += locateConditon;
				
				// In login mode 0 the person-state code goes to the service, which applies it to
				// both the count and the page query.
				if (Global.loginmode == 0) {
					rowCount = personManage.getTotalCountWithoutFlow(
							"#SAL_PERSON#", "per", condition, staueid);
					pList = personManage.getPerData(firstRow, numPerPage,
							"per.*", condition, order, "#SAL_PERSON# per", staueid);
					condition = "";
				} else {
					String conditioncount = "";
					
					// In the other mode the state flags are added here for the count only;
					// getOffPerData gets the state code and the bare condition. An unknown state
					// code leaves conditioncount empty.
					if (staueid.equals("001")) {
						conditioncount = new StringBuffer().append(condition).append(" and inout_flag=0 and gostop_flag=0 and logout_flag=0 ").toString();
					} else if (staueid.equals("002")) {
						conditioncount = condition.replaceAll("BILL_ID",
								"OUTBILL_ID");
					} else if (staueid.equals("003")) {
						conditioncount = new StringBuffer().append(condition).append(" and inout_flag=1 ").toString();
					} else if (staueid.equals("004")) {
						conditioncount = new StringBuffer().append(condition).append(" and logout_flag=1").toString();
					} else if (staueid.equals("005")) {
						conditioncount = new StringBuffer().append(condition).append(" and gostop_flag=1 ").toString();
					}

					rowCount = personManage
							.getOffTotalCount("#SAL_PERSON#", "per",
									conditioncount);

					pList = personManage.getOffPerData(firstRow, numPerPage,
							condition, order, "#SAL_PERSON#", staueid);
					condition = "";
					// 按人员属性排序
					class ListComparator implements Comparator {
						public int compare(Object o1, Object o2) {
							Object obj1 = ( (Map) o1).get("perhold50");
							Object obj2 = ( (Map) o2).get("perhold50");
							if (obj1 != null && obj1.toString().trim().length() == 0) {
								obj1 = null;
							}
							if (obj2 != null && obj2.toString().trim().length() == 0) {
								obj2 = null;
							}

							if (obj1 == null && obj2 == null) {
								return 0;
							} else if (obj1 == null && obj2 != null) {
								return 1;
							} else if (obj1 != null && obj2 == null) {
								return -1;
							}

							String temp1 = obj1.toString();
							String temp2 = obj2.toString();

							int int1 = new Integer(temp1);
							int int2 = new Integer(temp2);

							if (int1 < int2) {
								return -1;
							} else if (int1 > int2) {
								return 1;
							} else {
								return 0;
							}
						}
					}

					Collections.sort(pList, new ListComparator());
				}
			}

			// 设置列表的当前页数据
			listPanel_detail.setData( (List) personManage.processNullStr(pList));
			
			// The no-data prompt appears only for the reload started by okLocal; the flag is
			// cleared on every jump, so later reloads stay silent.
			if ((pList == null || pList != null && pList.size() < 1) && isNeedPromptAfterDimLocal) {
				MessageBox.msgBox(Global.mainFrame,  " 没有查询到数据！", 0);
			}
			isNeedPromptAfterDimLocal = false;
			
			// 定位不受限制
			btn_location.setEnabled(true);
			// Full-screen edit is enabled only when the page has rows.
			if (pList != null && pList.size() != 0) {
				btn_edit.setEnabled(true);
			} else {
				btn_edit.setEnabled(false);
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		long temp1 = System.currentTimeMillis();
		long temp2 = temp1 - temp;
		// Prints how long the jump took in milliseconds.
		System.out.println("jump cost （ms)" + temp2);
		// 将总行数返回给FPageRoller用于数据加载
		return rowCount;

	}

	/**
	 * Save callback from the edit dialogs. "INPUT" adds a person using the first bill's bill_id,
	 * year, month and last_ver. "MODIFY" with view "121001001" updates the current row's person
	 * record, and with view "121001004" updates its salary record. Other flag and view pairs do
	 * nothing.
	 */
	public void okAction(XMLData data, String editFlag, String viewName) {
		if (editFlag.equals("INPUT")) {
			try {
				data.put("bill_id", ((Map) listbill.get(0)).get("bill_id").toString());
				data.put("year", ( (Map) listbill.get(0)).get("year"));
				data.put("month", ( (Map) listbill.get(0)).get("month"));
				data.put("last_ver", ( (Map) listbill.get(0)).get("last_ver"));
				data.put("istaxcomput", "0");

				String name = (String) data.get("chr_name");
				if (name != null) {
					// xmszm is derived from the trimmed name by GetCh2Spell.String2Alpha; a
					// missing name leaves it unset.
					data.put("xmszm", GetCh2Spell.String2Alpha(name.trim()));
				}
				personManage.addPersonWithNoSalary(data);
				MessageBox.msgBox(Global.mainFrame, "数据录入成功！", 2);
			} catch (AppException e) {
				MessageBox msg = new MessageBox("数据保存失败！", e.getMessage(),
						2, 1);
				msg.setVisible(true);
			}

		} else if (editFlag.equals("MODIFY") && viewName.equals("121001001")) {
			try {
				data.put("chr_id",listPanel_detail.getCurrentRow().get("chr_id"));
				data.put("year", listPanel_detail.getCurrentRow().get(
						"year"));
				data.put("month", listPanel_detail.getCurrentRow().get(
						"month"));
				data.put("last_ver", ((Map) listbill.get(0)).get("last_ver"));
				// 更新信息到数据库
				personManage.updatePerson(data);
				// A successful update is kept as modifyData; on failure modifyData is reset to
				// orgData.
				setModifyData(data);
				MessageBox.msgBox(Global.mainFrame, "数据修改成功！", 2);
			} catch (AppException e) {
				MessageBox.msgBox(Global.mainFrame, e.getMessage(), 1);
				setModifyData(getOrgData());
			}
		} else if (editFlag.equals("MODIFY") && viewName.equals("121001004")) {
			try {
				// Fetches the salary service again before updating, with per_id and en_id taken
				// from the current list row.
				salaryManage = ServiceFactory.getSalaryManageService();

				data.put("per_id", listPanel_detail.getCurrentRow()
						.get("chr_id"));
				data.put("year", listPanel_detail.getCurrentRow().get(
						"year"));
				data.put("month", listPanel_detail.getCurrentRow().get(
						"month"));
				data.put("en_id", listPanel_detail.getCurrentRow()
						.get("en_id"));
				data.put("last_ver", ((Map) listbill.get(0)).get("last_ver"));
				salaryManage.updateSalary(data, false, "#SAL_SALARY#");
				MessageBox.msgBox(Global.mainFrame, "数据修改成功！", 2);
			} catch (BeansException e) {
				MessageBox.msgBox(Global.mainFrame, e.getMessage(), 1);
			} catch (AppException e) {
				MessageBox.msgBox(Global.mainFrame, e.getMessage(), 1);
			}
		}
	}

	/**
	 * Rebuilds itemSql and the list columns for the selected category. It starts from per.chr_code
	 * and per.chr_name, skips configured fields with those names and adds each other field in
	 * lower case. Fields CHR_NAME and DEPT_CODE give "per.chr_code,per.chr_name,per.dept_code". A
	 * blank category code falls back to "001".
	 */
	private void refreshDetailTitle() {
		try {
			String pernature_code = combo_perNature.getValue().toString();
			if(pernature_code == null || pernature_code.length() < 1){
				pernature_code = "001";
			}
			itemList = personManage.getSelectPerItem(new StringBuffer().append(
							" and b.enabled=1 and a.pernature_code='").append(
							pernature_code).append("'").append(
							" order by a.order_num").toString());

			List viewList = new ArrayList();
			FControlDTO rdto1 = new FControlDTO();
			rdto1.setId("chr_code");
			viewList.add(rdto1);

			rdto1 = new FControlDTO();
			rdto1.setId("chr_name");
			viewList.add(rdto1);

			itemSql = "per.chr_code,per.chr_name";
			for (int i = 0; i < itemList.size(); i++) {
				rdto1 = new FControlDTO();
				Map rdto = (Map) itemList.get(i);
				if (rdto.get("field_name").toString().toLowerCase().equals(
						"chr_code")
						|| rdto.get("field_name").toString().toLowerCase()
								.equals("chr_name"))
					continue;
				rdto1.setId(rdto.get("field_name").toString().toLowerCase());
				itemSql += new StringBuffer().append(",per.").append(
						rdto.get("field_name").toString().toLowerCase())
						.toString();
				viewList.add(rdto1);
			}

			// itemSql is never empty at this point, so columns are always unlocked before the list
			// is recreated with view "121001003" and columns 1 and 2 are locked.
			if (!itemSql.equals(""))
				listPanel_detail.unLockColumns();

			// 先删除所有的子控件
			listPanel_detail.removeAllSubControls();
			// 重生成子控件
			listPanel_detail.create("121001003");

			listPanel_detail.lockColumns(1);
			listPanel_detail.lockColumns(2);

		} catch (ControlException e) {
			e.printStackTrace();

		}
	}

	/**
	 * 
	 * 功能：模块面板激活时设置分页控件的数据源
	 */
	public void modulePanelActived() {
		// 调用抽象类处理
		super.modulePanelActived();
		// 需要对pageroller进行刷新
		page_detail.setRollable(this);
	}

	/**
	 * 
	 * 功能：按钮初始显示设置
	 */
	public void setButtonVisible() {
		// Hides the state-specific buttons and the full-screen edit button; setBtnEnable only
		// enables or disables them.
		btn_in.setVisible(false);
		btn_out.setVisible(false);
		btn_resume.setVisible(false);
		btn_edit.setVisible(false);
		btn_logout.setVisible(false);
		btn_cancelLogout.setVisible(false);
		btn_go.setVisible(false);
		btn_stop.setVisible(false);	
		
		// The flow-state combo is shown unless getIsOfflinePersonCheck returns "0".
		if("0".equals(personManage.getIsOfflinePersonCheck())){
			combo_flowState.setVisible(false);
		}else{
			combo_flowState.setVisible(true);
		}

	}

	/**
	 * Row save used in "per" mode: a non-null row is written through updatePerson. Other modes and
	 * null rows are ignored, and a failed save shows a message.
	 */
	public void lineUpdataAction(XMLData lData, String pJump, Boolean refreshCurrent) {

		try {
			if(pJump.equals("per")&&lData!=null){
				personManage.updatePerson(lData);
			}
			
		} catch (AppException e) {
			e.printStackTrace();
			MessageBox.msgBox(Global.mainFrame, "数据保存失败！", 1);
		}
	}

	/**
	 * 根据企构树上的当前选节点，查询出选节点下所有的单据
	 */
	public List getBillList() throws AppException {
		// Reset first, so no selected enterprise or a failed query returns null, which callers
		// read as no bill.
		listbill = null;
		try {
			String billStatus = null;
			// 流向状态不可用时，不加流向条件
			if(!combo_flowState.isEnabled()){
				billStatus = "";
			}else{
				billStatus = combo_flowState.getValue().toString();
			}	
			// 单据查询条件处理
			String conditionSql = "";
			XMLData enData = tree_en.getSelectedData();
			if (enData != null) {
				String en_code = (String) enData.getSubObject("chr_code");
				// Prefix match on the enterprise code: "01" also matches "0101" and "0102", so
				// bills of child units are included. Callers use only the first bill.
				conditionSql = new StringBuffer().append(
						" and (#EN_CODE# like '").append(en_code).append(
						"%') ").toString();
				// Login mode 0 queries with the module id, while the other mode uses the offline
				// bill query.
				if (Global.loginmode == 0) {
					listbill = personManage.getBillId("#SAL_PERSON_BILL#",
							"SAL", conditionSql, billStatus, getModuleID());
				} else {
					listbill = personManage.getOffPerBillData(conditionSql,
							"#SAL_PERSON_BILL#", billStatus);
				}

			}
		} catch (AppException e) {
			e.printStackTrace();
		}
		return listbill;
	}

	/**
	 * 
	 * 功能：停发
	 */
	public void StopSalary(String time, String reason) {
		// Uses the first selected row's id, year and month. The reason row gets a new UUID key. If
		// stop fails, the insert is skipped and the service's message is shown.
		List list = listPanel_detail.getSelectedData();
		String month = (String) ((Map) list.get(0)).get("month");
		String year = (String) ((Map) list.get(0)).get("year");
		String chr_id = UUIDRandom.generate();
		try {
			personManage.stop(list);
			personManage
					.insertStopReason(
							"insert into SAL_SUSPEND_REASON (chr_id,person_id,SUSPEND_TIME,SUSPEND_REASON,YEAR,MONTH) values(?,?,?,?,?,?) ",
							new Object[] { chr_id,
									((Map) list.get(0)).get("chr_id"),
									time,reason, year, month });
			MessageBox.msgBox(Global.mainFrame, "数据停发成功！", 2);
			page_detail.onFirst();
		} catch (AppException e) {
			MessageBox.msgBox(Global.mainFrame, e.getMessage(), 1);
		}
	}

	/**
	 * Locate callback: stores the condition from dimLocalCondition and marks the reload as
	 * locate-driven. jump then prompts if nothing matched.
	 */
	public void okLocal(XMLData data) {
		// 人员定位
		// 取出定位条件
		locateConditon = data.get("dimLocalCondition").toString();
		
		// 是从点击定位过来
		isNeedPromptAfterDimLocal = true;
		page_detail.onFirst();
	}

	/**
	 * @param modifyData the modifyData to set
	 */
	public void setModifyData(XMLData modifyData) {
		this.modifyData = modifyData;
	}

	/**
	 * @return the modifyData
	 */
	public XMLData getModifyData() {
		return modifyData;
	}

	/**
	 * @param orgData the orgData to set
	 */
	public void setOrgData(XMLData orgData) {
		// Snapshot that okAction puts back into modifyData when a person update fails.
		this.orgData = orgData;
	}

	/**
	 * @return the orgData
	 */
	public XMLData getOrgData() {
		return orgData;
	}


	
}
