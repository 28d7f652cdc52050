/*
 * Maintains internal department records for the unit chosen in a left-hand tree. initize loads the
 * layout, picks the enterprise service by login mode, fills the unit tree and wires button, tree
 * and table clicks. modulePanelActived then makes this panel the Rollable of page_bill, which must
 * happen before paging works. Selecting a unit, or finishing an add, modify or delete, restarts
 * paging with onFirst. jump then queries the department table by the unit's code prefix and fills
 * table_dept.
 */
package com.milatec.salary.edit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IEnterpriseManage;
import com.milatec.salary.edit.ui.second.DeptInfoMainAdd;
import com.milatec.salary.edit.ui.second.DeptInfoMainModify;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 内设处科室信息界面
 */
public class DeptInfoMain extends FModulePanel implements Rollable {

	private static final long serialVersionUID = 1L;

	/**
	 * Unit list loaded once in initize and used as the tree's data.
	 */
	private List listEn = null; //单位信息List
	/**
	 * Code of the unit last queried by jump. It is set only when a tree node is selected.
	 */
	private String enCode = null; //当前单位chr_code

	private String condition = null; //查询条件

	private IEnterpriseManage enterpriseManage = null;

	//内设处科室表sal_department
	private String sal_department = "#SAL_DEPARTMENT#";

	private FTree tree_en = null; //左侧单位树

	FPageRoller page_bill = null; //单据列表

	FTable table_dept = null; //科室列表

	public DeptInfoMain() {

	}

	public void initize() {
		setLayout(new BorderLayout());

		try {
			UIControlFactory uiFactory = new UIControlFactory("com/milatec/salary/edit/xml/DeptInfoMain.xml");
			FPanel panel = (FPanel) uiFactory.createControlById("panel_main");
			this.add(panel);

			tree_en = (FTree) panel.getSubControl("tree_en");

			page_bill = (FPageRoller) panel.getSubControl("page_bill");

			table_dept = (FTable) panel.getSubControl("table_dept");
			// Row clicks do not toggle checkboxes, so the checked set used by modify stays
			// separate from the highlighted row.
			table_dept.setIsCheckBoxAffectedByClickRow(false);

			//注册鼠标事件
			RefMouseAdapter rfm = new RefMouseAdapter(this);
			List list = UITools.getControlByType(this, "button");
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(rfm);
			}

			//注册左侧树点击事件
			tree_en.addMouseListener(rfm);

			if (Global.loginmode == 0)
				enterpriseManage = ServiceFactory.getEnterpriseManageService();
			else
				enterpriseManage = (IEnterpriseManage) SessionUtil.getOffServerBean("sal.enterpriseManageService");

			listEn = enterpriseManage.getEnterpriseInfo();

			tree_en.setData(listEn, "选择单位");
			//重要：当树展开时，屏蔽组件上所有的鼠标事件
			SalaryUtil.autoHideSelectTree(tree_en);
		}
		catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

		//增加表格双击事件：
		table_dept.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
					XMLData data = table_dept.getCurrentRow();
					if (data != null) {
						DeptInfoMainModify fd = new DeptInfoMainModify(Global.mainFrame);
						fd.setXmlData(data);
						try {
							fd.init();
						}
						catch (Exception ex) {
							MessageBox.msgBox(Global.mainFrame, "修改界面初始化失败！", 2);
							return;
						}
						fd.setVisible(true);
						// Reloads from the first page once setVisible returns, so the edit is
						// shown.
						page_bill.onFirst();
					}
				}
			}

		});

		setSize(Toolkit.getDefaultToolkit().getScreenSize());
		setVisible(true);
	}

	public void mouseClicked(MouseEvent e) {

		String id = "";

		// Only a left click resolves the id. Other mouse buttons leave it empty and no action
		// runs.
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				//e.getSource().getClass()返回的是一个Class,再调用其中的getMethod方法取得需要的方法.
				Method m = e.getSource().getClass().getMethod("getId", null);

				id = (String) m.invoke(e.getSource(), null);
			}
			catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		// A click on a disabled button is ignored before any action is chosen.
		if (e.getSource() instanceof FButton) {
			FButton button = (FButton) e.getSource();
			if (!button.isEnabled()) {
				return;
			}
		}

		if (id.equalsIgnoreCase("btn_delete")) //删除

		{
			// Delete works on getSelectedData, while modify below uses the checkbox selection.
			if (table_dept.getSelectedData().size() > 0) {
				List delList = table_dept.getSelectedData();

				try {
					MessageBox mes = new MessageBox("确认删除该内设处科室？", "", 2, 3);
					mes.setVisible(true);
					// Result 1 is the confirmed answer. Any other result leaves the data
					// untouched.
					if (mes.getResult() == 1) {
						enterpriseManage.delDeptInfo(delList);

						//删除后修改父级的末级标记
						String parentID = "";
						// For each deleted row, a top-level row with no parent_id uses its own
						// chr_id, and any other row uses its parent. If no sal_department row
						// still has that parent_id, updateLevelNumZeroToOne is called for it. For
						// example, deleting the only child of a node leaves the child query empty
						// and updates that node.
						for (int i = 0; i < delList.size(); i++) {
							if (((Map) delList.get(i)).get("parent_id") == null) {
								parentID = ((Map) delList.get(i)).get("chr_id").toString();
							}
							else {
								parentID = ((Map) delList.get(i)).get("parent_id").toString();
							}

							List listT = enterpriseManage.getData("*", "sal_department", "and parent_id='" + parentID + "'");
							if (listT.size() < 1)
								enterpriseManage.updateLevelNumZeroToOne(parentID);
						}

						MessageBox.msgBox(Global.mainFrame, "删除成功！", 2);
						page_bill.onFirst();
					}
				}
				catch (AppException e1) {
					e1.printStackTrace();

					MessageBox box = new MessageBox(e1.getMessage(), e1.getMessage(), 2, 1);
					box.setVisible(true);
				}
			}
			else {
				MessageBox.msgBox(Global.mainFrame, "请选择您要删除的数据！", 0);
			}
		}
		else if (id.equalsIgnoreCase("btn_export")) //导出

		{
			// 导出excel
			if (table_dept != null) {
				// The export receives the pager as well as the table.
				FTableExcelExport export = new FTableExcelExport(page_bill, table_dept);
				export.ftableExportWithView();
			}
		}
		else if (id.equalsIgnoreCase("btn_print")) {

			// 打印
			if (table_dept.getData() != null) {
				PrintUtil.printMenu(table_dept, this.getMenuID(), "DeptInfoMain");
			}
		}
		else if (id.equalsIgnoreCase("btn_modify")) //修改

		{
			List list = table_dept.getSelectedDataByCheckBox();
			// Modify needs exactly one checked row. Zero or several rows only show a message.
			if (list.size() < 1) {
				MessageBox.msgBox(Global.mainFrame, "请选择您要修改的数据！", 0);
			}
			else if (list.size() > 1) {
				MessageBox.msgBox(Global.mainFrame, "您要修改的数据不唯一！", 0);
			}
			else {
				DeptInfoMainModify fd = new DeptInfoMainModify(Global.mainFrame);
				XMLData selectXML = (XMLData) list.get(0);
				fd.setXmlData(selectXML);
				try {
					fd.init();
				}
				catch (Exception ex) {
					MessageBox.msgBox(Global.mainFrame, "修改界面初始化失败！", 2);
					return;
				}
				fd.setVisible(true);
				page_bill.onFirst();
			}
		}
		else if (id.equalsIgnoreCase("btn_add")) //录入

		{
			// A null selection and an empty node are reported separately, and both stop before the
			// dialog opens.
			if (tree_en.getSelectedData() == null) {
				MessageBox.msgBox(Global.mainFrame, "请选择一个末级单位！", 2);
				return;
			}
			if (tree_en.getSelectedData().size() <= 0) {
				MessageBox.msgBox(Global.mainFrame, "请选择单位！", 2);
				return;
			}
			DeptInfoMainAdd fd = new DeptInfoMainAdd(Global.mainFrame);
			// The selected unit node is passed so the new department is tied to that unit.
			XMLData enTreeXMLData = tree_en.getSelectedData(); //内设处科室表所关联的organize_en_code
			fd.setXmlData(enTreeXMLData);
			try {
				fd.init();
			}
			catch (Exception e1) {
				MessageBox.msgBox(Global.mainFrame, "录入界面初始化失败！", 2);
				e1.printStackTrace();
				return;
			}
			fd.setVisible(true);
			page_bill.onFirst();
		}
		else if (id.equalsIgnoreCase("tree_en")) {
			page_bill.onFirst();
		}

	}

	//分页查询
	public int jump(int pageIndex, int pageRows) {
		int totalCount = 0;
		try {
			XMLData selectedData = tree_en.getSelectedData();
			// With no unit selected the table is cleared and 0 is returned.
			if (selectedData == null) {
				table_dept.setData(new ArrayList());
				return totalCount;
			}
			this.enCode = (String) selectedData.getSubObject("chr_code");

			// A prefix match on the unit code covers the unit and every unit whose code extends
			// it, so code 01 also matches 0101.
			this.condition = "and #EN_CODE# like '" + enCode + "%'";
			List dataList = null;
			if (Global.loginmode == 0) {
				totalCount = this.enterpriseManage.getTotalCountWithoutFlow(sal_department, "SAL",
						condition);
				// The ordering clause is appended after the count call, so the count receives only
				// the filter.
				condition += "order by chr_code"; //按编号排序
				dataList = enterpriseManage.getDataWithoutFlow(pageIndex, pageRows, "*", condition, sal_department);
			}
			else {
				totalCount = this.enterpriseManage.getOffTotalCount("#SAL_DEPARTMENT#", "", condition);
				condition += "order by chr_code"; //按编号排序
				dataList = this.enterpriseManage.getOffData(pageIndex, pageRows, condition,
						"#SAL_DEPARTMENT#");
			}
			table_dept.setData(dataList);

		}
		catch (Exception ex) {
			// Errors are only printed. If the count already succeeded it is still returned, while
			// the table keeps its earlier rows.
			ex.printStackTrace();
		}
		return totalCount;
	}

	public void modulePanelActived() {
		super.modulePanelActived();
		// Registering on each activation lets the pager call back into jump for this panel.
		page_bill.setRollable(this);
	}
}
