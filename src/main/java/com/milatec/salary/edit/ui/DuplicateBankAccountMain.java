/*
 * Lists payroll rows whose "GZKH1" value repeats, for a chosen month and set of units, in a paged
 * table that can be printed. initize builds the controls from an XML layout, picks the
 * person-manage service by login mode, fills the month combo and the unit tree, and routes button
 * clicks to mouseClicked. The search button hands this panel to the page roller; jump then
 * rebuilds the shared condition string from the tree and month, fetches a total count and one page
 * of rows, and loads them into the table. Global.loginmode decides both how units are selected in
 * the tree and which service methods run.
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
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 查找重复银行账号
 */

public class DuplicateBankAccountMain extends FModulePanel implements Rollable {

	private static final long serialVersionUID = 10000000000L;

	private FTable table = null;

	/**
	 * Filter clauses built by jump; jump resets it to empty before each query, so this initial
	 * value is never sent.
	 */
	private String condition = "1=1";

	private FTree tree = null;

	private FPageRoller page_detail = null;

	/**
	 * Rows of the page most recently fetched by jump; the table is loaded from this list.
	 */
	private List pageDetailList = new ArrayList();

	private IPersonManage personManage = null;

	private FComboBox combo_month = null;

	public void initize() {
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/edit/xml/DuplicateBankAccountMain.xml");
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			this.add(panel);
			List list = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(rma);
			}
			table = (FTable) panel.getSubControl("table_01");
			tree = (FTree) panel.getSubControl("tree1");
			// In online mode (loginmode 0) the tree shows check boxes so several units can be
			// ticked, and jump reads the ticked leaves.
			if (Global.loginmode == 0) {
				tree.setIsCheck(true);
			}
			page_detail = (FPageRoller) (panel.getSubControl("page_detail"));

			// 为线下登陆时特殊处理
			if (Global.loginmode == 0) {// 线上登陆
				// Online mode gets the service from ServiceFactory; any other mode looks it up as
				// the session bean "sal.personManageService".
				personManage = ServiceFactory.getPersonManageService();
			} else {
				personManage = (IPersonManage) SessionUtil
						.getOffServerBean("sal.personManageService");
			}

			combo_month = (FComboBox) panel.getSubControl("combo_month");
			// getCurMonth must parse as an int; a non-numeric value throws here and the catch
			// skips the rest of setup, leaving the combo and tree unfilled.
			int curMonth = Integer.parseInt(personManage.getCurMonth());
			String refModel = "";
			// Builds 13 entries in the form "+value#label", giving "+1#1月+2#2月" and so on up to
			// "+13#13月".
			for (int i = 1; i <= 13; i++) {
				refModel += "+" + String.valueOf(i) + "#"
						+ String.valueOf(i) + "月";
			}
			combo_month.setRefModel(refModel);
			// The index is zero-based, so a current month of 3 selects index 2, the entry "3月".
			combo_month.setSelectedIndex(curMonth - 1);

			tree = (FTree) panel.getSubControl("tree1");
			tree.setData(personManage.getEnterpriseInfo(), "全部");
			tree.addMouseListener(rma);

			SalaryUtil.autoHideSelectTree(tree);
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		// Size and visibility are set even when setup failed, because the catch only logs.
		this.setSize(800, 600);
		this.setVisible(true);
	}

	public void mouseClicked(MouseEvent e) {
		String id = "";
		try {
			// The event source is read only as an Object, so its id is fetched through a
			// reflective getId call; a source without getId is logged and the click ignored.
			Method m = e.getSource().getClass().getMethod("getId", null);
			id = (String) m.invoke(e.getSource(), null);
		} catch (Exception e1) {
			LogClient.error(e1.getMessage());
			return;
		}
		if (id.equalsIgnoreCase("btn_search")) {
			// Search runs no query here; it registers this panel as the page roller's Rollable,
			// the interface whose jump receives pageIndex and pageRows.
			page_detail.setRollable(this);
		} else if (id.equalsIgnoreCase("btn_print")) {
			// Printing is skipped while the table holds no data.
			if (table.getData() != null)
				PrintUtil.printMenu(table, this.getMenuID(),
						"DuplicateBankAccountMain");
		}
	}

	/**
	 * Returns the total number of matching rows, or 0 when no unit is selected or the query fails.
	 */
	public int jump(int pageIndex, int pageRows) {
		int totalCount = 0;
		try {
			// Every clause below starts with " and ", so the finished string is a chain of
			// AND-prefixed filters with no leading keyword.
			condition = "";

			if (Global.loginmode == 0) {

				List list = null;
				// A tree holding a single node is used whole even if nothing is ticked; otherwise
				// only ticked leaf nodes count.
				if (tree.getData().size() == 1)
					list = tree.getData();
				else
					list = tree.getAllLeafSelectedDatas();
				condition += " and month='" + combo_month.getValue().toString()
						+ "'";
				// The month clause is already appended, but returning here sends no query and
				// leaves the table as it was.
				if (list == null || list.size() <= 0) {
					MessageBox.msgBox(Global.mainFrame, "请选择查询单位！", 0);
					return 0;
				}
				condition += " and en_code in(";
				String en_code = "";
				// Each unit's chr_code becomes "'code' ,"; the last comma is then cut and " ) "
				// added, so codes A and B give " and en_code in('A' ,'B'  ) ".
				for (int i = 0; i < list.size(); i++) {
					en_code = (String) ((Map) list.get(i)).get("chr_code");
					condition += "'" + en_code + "' ,";
				}
				condition = condition.substring(0, condition.length() - 1);
				condition += " ) ";
			} else {
				// Offline mode uses the one selected node and matches every code beginning with
				// its chr_code; with nothing selected no unit filter is added.
				XMLData selectedData = tree.getSelectedData();
				String en_code = "";
				if (selectedData != null) {
					en_code = (String) selectedData.getSubObject("chr_code");
					condition += " and en_code like  '" + en_code + "%'";
				}
				condition += " and month='"
						+ combo_month.getValue().toString() + "'";
			}

			if (Global.loginmode == 0) {
				// The total is fetched apart from the page rows: the total is what jump returns,
				// the rows go to the table.
				totalCount = personManage.getDulpicateDetailCount("GZKH1",
						condition);
				pageDetailList = personManage.getDulpicateDetail(pageIndex,
						pageRows, "GZKH1", condition);
			} else {
				totalCount = personManage.getOffDulpicateDetailCount("GZKH1",
						condition);
				pageDetailList = personManage.getOffDulpicateDetail(pageIndex,
						pageRows, "GZKH1", condition);
			}
			// An empty result only shows a notice; the table is still set from the returned list.
			if (pageDetailList == null
					|| (pageDetailList != null && pageDetailList.size() < 1)) {
				MessageBox.msgBox(Global.mainFrame, "没有查询到信息！", 2);

			}
			table.setData(pageDetailList);
		} catch (Exception ex) {
			ex.printStackTrace();
			LogClient.error(ex.getMessage());
			totalCount = 0;
			table.setData(new ArrayList());
			MessageBox.msgBox(Global.mainFrame, "查询失败：" + ex.getMessage(), 0);
		}
		return totalCount;
	}

	public void modulePanelActived() {
		super.modulePanelActived();
	}
}
