/*
 * Shows units in a tree beside a paged detail table, and lets the user edit a selected unit's
 * items and print the list. initize builds the controls from an XML layout, routes clicks on every
 * button and on the tree through one RefMouseAdapter to mouseClicked, and fills the tree from the
 * platform enterprise list. Once modulePanelActived registers this panel with the page roller, the
 * roller calls jump, which fetches a count and one page of rows filtered by the selected tree
 * node. The add button opens an EnterpriseInput in MODIFY mode on the stored data of the first
 * selected row. okAction saves the row it receives through updateEnterprise.
 */
package com.milatec.salary.basedata.ui;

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
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.basedata.ibs.IBaseData;
import com.milatec.salary.business.ibs.IEnterpriseManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.EnterpriseInput;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EnterpriseManagerUI extends FModulePanel implements Rollable {

	private static final long serialVersionUID = 1L;

	private FListPanel listPanel_detail = null;

	private FPanel panel_detail = null;//明细面板

	private FTree tree_en = null;//企业树

	private FComboBox combo_enNature = null;//企业性质

	private List enList = null;//企业List

	private FPageRoller page_detail = null;//明细页

	private FComboBox combo_flowState = null;//流程状态

	private String condition = "";//model条件

	private String enNature = "";//企业性质

	private IEnterpriseManage enterpriseManage = null;

	private IBaseData baseData = null;

	private FToolBar toolbar_frame = null;

	private FButton btn_add = null;

	private FButton btn_modify = null;

	private FButton btn_delete = null;

	private FButton btn_print = null;

	private FButton btn_export = null;//导出按钮

	private List pageDetailList = new ArrayList();

	private FTable table = null;

	public void initize() {

		this.setLayout(new BorderLayout());
		try {

			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/basedata/xml/EnterpriseManagerUI.xml");

			FPanel panel = (FPanel) factory.createControlById("panel_main");

			this.add(panel);

			tree_en = (FTree) panel.getSubControl("tree_en");

			table = (FTable) panel.getSubControl("table_01");

			listPanel_detail = (FListPanel) table;

			page_detail = (FPageRoller) panel.getSubControl("page_detail");

			toolbar_frame = (FToolBar) panel.getSubControl("toolbar_frame");

			btn_add = (FButton) panel.getSubControl("btn_add");

			btn_modify = (FButton) panel.getSubControl("btn_modify");

			btn_export = (FButton) panel.getSubControl("btn_export");

			btn_print = (FButton) panel.getSubControl("btn_print");

			panel_detail = (FPanel) panel.getSubControl("panel_detail");

			// Every control of button type under this panel is collected, so buttons declared in
			// the layout file reach mouseClicked without being wired one by one.
			List list = UITools.getControlByType(this, "button");

			RefMouseAdapter rma = new RefMouseAdapter(this);

			for (int i = 0; list != null && i < list.size(); i++) {
				FButton button = (FButton) list.get(i);

				button.addMouseListener(rma);
			}

			enterpriseManage = ServiceFactory.getEnterpriseManageService();

			enList = enterpriseManage.getPlatFormEnterprise();

			tree_en.setData(enList, "全部");

			tree_en.addMouseListener(rma);
		} catch (Exception e) {
			// A failure while building is printed and logged, and the panel is still sized and
			// shown with whatever controls were assigned before the failure.
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		this.setVisible(true);
	}

	public void mouseClicked(MouseEvent e) {

		String id = "";

		if (e.getButton() == MouseEvent.BUTTON1) {

			try {
				// The id is read by reflection, so any source with a public getId works. A source
				// without one is logged and the click is dropped. For any other mouse button, id
				// stays empty and no branch matches.
				Method m = e.getSource().getClass().getMethod("getId", null);

				id = (String) m.invoke(e.getSource(), null);

			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		if (e.getSource() instanceof FButton) {
			FButton button = (FButton) e.getSource();

			// A disabled button still passes mouse events to its listeners, so this check keeps it
			// from acting.
			if (!button.isEnabled()) {
				return;
			}
		}

		if (id.equalsIgnoreCase("btn_add")) {//添加工资发放

			XMLData unitData = tree_en.getSelectedData();

			// A unit must first be selected in the tree, and then at least one table row must be
			// selected; otherwise only a message is shown.
			if (unitData != null) {

				String en_code = (String) unitData.getSubObject("chr_code");

				String en_name = (String) unitData.getSubObject("chr_name");

			} else {
				MessageBox.msgBox(Global.mainFrame, "请选择您要纳入工资统发的单位！",
						0);
				return;
			}

			List detailData = listPanel_detail.getSelectedData();

			if (detailData.size() <= 0) {

				MessageBox.msgBox(Global.mainFrame, "请选择您要修改的数据！",
						0);

			} else {

				EnterpriseInput ci = new EnterpriseInput(Global.mainFrame, this);

				ci.setContinuous(false);

				ci.setEditFlag("MODIFY");

				XMLData curEnData = listPanel_detail.getCurrentRow();

				// The item list is limited to the nature code of the current table row, quoted
				// through toSqlLiteral and ordered by order_num.
				List itemList = enterpriseManage
						.getSelectEnItem(" and a.ennature_code="
								+ toSqlLiteral(curEnData.get("ennature_code").toString())
								+ " order by a.order_num");

				ci.setItemList(itemList);

				// the unit's stored row (of whichever month it is at), which the dialog shows and hands back
				ci.setData((XMLData) enterpriseManage.getSelectData("sal_enterprise",
						((Map) detailData.get(0)).get("chr_code").toString()).get(0));

				try {

					ci.initialize();

					ci.setVisible(true);

					// The first page is reloaded after the dialog returns, so saved changes show
					// in the table. An exception from initialize is only printed.
					page_detail.onFirst();

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else if (id.equalsIgnoreCase("btn_print")) {
			// Printing is offered only when the table holds data.
			if (listPanel_detail.getData() != null) {
				PrintUtil.printMenu(listPanel_detail, "EnterpriseManagerUI",
						"EnterpriseManagerUI");
			}
		} else if (id.equalsIgnoreCase("btn_modify")) {

		}
	}

	/**
	 * 界面翻页
	 */
	public int jump(int pageIndex, int pageRows) {
		int totalCount = 0;

		try {
			// The condition is rebuilt on every call, so filters from earlier pages or selections
			// do not pile up. With no tree selection, all units are listed.
			condition = "";

			XMLData unitData = tree_en.getSelectedData();

			if (unitData != null) {
				String en_code = (String) unitData.getSubObject("chr_code");

				// For example, a selected code of A'1 yields " and chr_code = 'A''1'".
				condition = condition + " and chr_code = " + toSqlLiteral(en_code);
			}

			// The count and the page use the same condition, so the roller's total matches the
			// rows shown. If the count call fails, 0 is returned; a failure after it returns the
			// count but leaves the table unchanged.
			totalCount = enterpriseManage
					.getEnterpriseUIDetailCount(condition);

			pageDetailList = enterpriseManage.getEnterpriseUIDetail(pageIndex,
					pageRows, condition);

			table.setData(pageDetailList);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return totalCount;
	}

	/**
	 * 纳入统发: the input dialog hands back the unit's row with the items entered; they are saved into that
	 * row (its keys are the row's own).
	 */
	public void okAction(XMLData data, String editFlag, String viewName) {
		try {
			// An AppException from the save is shown with its message in a message box. The
			// success message appears only after the save completes.
			enterpriseManage.updateEnterprise(data);
			MessageBox.msgBox(Global.mainFrame, "数据修改成功！", 2);
		} catch (AppException e) {
			MessageBox box = new MessageBox("修改失败！", e.getMessage(), 2, 1);
			box.setVisible(true);
		}
	}

	/**
	 * Turns a value into a quoted SQL string literal by doubling each single quote, so O'Neil
	 * becomes 'O''Neil'. Null becomes the bare keyword null.
	 */
	private static String toSqlLiteral(String value) {
		if (value == null) {
			return "null";
		}
		return "'" + value.replace("'", "''") + "'";
	}

	public void modulePanelActived() {
		super.modulePanelActived();

		// Registering on each activation makes the page roller call jump on this panel.
		// page_detail must already have been assigned by initize.
		page_detail.setRollable(this);
	}
}
