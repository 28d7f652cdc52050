/*
 * Builds a person-information browsing panel from an XML layout and fills a paged list table with
 * people matching the chosen filters. initize must run first. It routes every button's clicks to
 * mouseClicked, fills the unit, department and personnel-nature selectors, and builds a
 * QueryCreator that pairs each filter control with a column name. Search hands this panel to the
 * page roller as its Rollable source. jump then rebuilds the table columns for the chosen nature
 * and fetches the row count and the requested page, both with the same QueryCreator filter. Print
 * and export act on whatever rows the table currently holds.
 */
package com.milatec.salary.search.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.agentbank.ibs.IPrintSalary;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.query.QueryCreator;
import com.milatec.salary.util.query.QueryItem;

import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

/**
 * 人员信息浏览
 */
public class PersonInfoSearch extends FModulePanel implements Rollable {
    private static final long serialVersionUID = 10000000000L;
    private IPersonManage personManage = null;
    private FListPanel tabPane = null;
    private FPageRoller roller = null;
    /**
     * Filter builder filled in initize; jump reads getFilter from it for both the count and the
     * page query, so the two always use the same conditions.
     */
    QueryCreator qc;
    FComboBox comPerNature;

    FTreeAssistInput trEnterprise;
    private IPrintSalary printSalaryBean = null;
    /**
     * Unit list, fetched only when loginmode is 1.
     */
    private List enList = null;

    public void initize() {
        try {
            UIControlFactory factory = new UIControlFactory(
                    "com/milatec/salary/search/xml/PersonInfoSearch.xml");

            //得到每个页面控件
            FPanel panel = (FPanel) factory.createControlById("panel_main");
            this.add(panel);

            // Each button gets a RefMouseAdapter pointing back to this panel, so clicks arrive in
            // mouseClicked and are told apart by button id; a null list gives zero iterations.
            List list = UITools.getControlByType(this, "button");
            for (int i = 0; ((list != null) && (i < list.size())); i++) {
                ((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
                        this));
            }
            // The field set here is the service jump uses later.
            personManage = ServiceFactory.getPersonManageService();

            FPanel pane = (FPanel) UITools.getFirstControlById(this,
                    "panel_detail");
            tabPane = new FListPanel();
            pane.addControl(tabPane);

            trEnterprise = (FTreeAssistInput) panel
                    .getSubControl("trEnterprise");
            FComboBox comDepartment = (FComboBox) panel
                    .getSubControl("comDepartment");
            SalaryUtil.bindEnandDepartment(trEnterprise, comDepartment);

            // Labelled block: the null checks below leave with break deptLoad, which skips only
            // the department load; the setup after the block still runs.
            deptLoad:
            if (Global.loginmode == 1) {
                printSalaryBean = (IPrintSalary) SessionUtil.getOffServerBean(
                        "sal.printSalaryService");
                enList = printSalaryBean.getEnterpriseInfo();
                // With exactly one unit available it is preselected as "code name"; with zero or
                // several units the user has to choose.
                if (enList != null && enList.size() == 1) {
                    XMLData data = (XMLData) enList.get(0);
                    trEnterprise.setValue(data.get("chr_code") + " "
                            + data.get("chr_name"));
                }
                Object obj = trEnterprise.getSelectedData();
                // No selected unit, or one without a code, leaves the department combo empty.
                if (obj == null) {
                	comDepartment.removeAllItems();
                	break deptLoad;
                }
                XMLData en = (XMLData) obj;
                Object enCode = en.get("chr_code");
                if(enCode == null) {
                	comDepartment.removeAllItems();
                	break deptLoad;
                }
                // This local variable shadows the field, so the field set earlier is not changed
                // by the choice below.
                IPersonManage personManage = null;
                if (Global.loginmode == 0)
                	personManage = ServiceFactory.getPersonManageService();
            	else
            		personManage = (IPersonManage)SessionUtil.getOffServerBean("sal.personManageService");
                List dataList = personManage.getDepartmentByEN(enCode.toString());
				Map department = null;
				// The ref model joins entries with "+", each as code#name, led by an all entry;
				// departments 01 Sales and 02 HR give "all#全部+01#Sales+02#HR". An empty list
				// leaves only the all entry.
				StringBuffer refModel = new StringBuffer("all#全部");
				for (int i = 0; i < dataList.size(); i++) {
					department = (Map) (dataList.get(i));
					refModel.append("+").append(
							department.get("chr_code")).append("#").append(
							department.get("chr_name"));
				}
				comDepartment.setRefModel(refModel.toString());
            }

            FComboBox comMonth = (FComboBox) panel.getSubControl("comMonth");
            comPerNature = (FComboBox) panel.getSubControl("comPerNature");
            List items = personManage.getPerNature();
            // Adds an extra "all" entry; jump treats that value as no nature restriction.
            comPerNature = SalaryUtil.setComItem(comPerNature, items,
                    new String[][]{{"all", "全部"}});
            FComboBox comPerStat = (FComboBox) panel.getSubControl("comPerStat");
            FTextField txtName = (FTextField) panel.getSubControl("txtName");

            qc = new QueryCreator();
            // Each QueryItem pairs a control with the column name its value filters on.
            qc.addQueryItem(new QueryItem(trEnterprise, "en_code"));
            qc.addQueryItem(new QueryItem(comDepartment, "dept_code"));
            qc.addQueryItem(new QueryItem(comMonth, "month"));
            qc.addQueryItem(new QueryItem(comPerNature, "pernature_code"));
            qc.addQueryItem(new QueryItem(comPerStat, "1"));
            qc.addQueryItem(new QueryItem(txtName, "chr_name",
                    (byte) 3));

            //滚动条控件
            roller = (FPageRoller) panel.getSubControl("roller");
        } catch (Exception e) {
            // A failure here is printed and logged, and the panel is still sized, but fields not
            // reached yet stay null.
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        //设置显示大小
        this.setSize(java.awt.Toolkit.getDefaultToolkit().getScreenSize());
    }

    /*
      * (non-Javadoc)
      *
      * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
      */
    public void mouseClicked(MouseEvent e) {
        String id = SalaryUtil.getButtonId(e);
        if (id.equalsIgnoreCase("butSearch")) {
            // Search does not query here: it gives the roller this panel as its Rollable source,
            // and the query itself runs in jump.
            roller.setRollable(this);
        } else if (id.equalsIgnoreCase("btn_print")) {
            // Prints only when the table holds data.
            if (tabPane.getData() != null)
                PrintUtil.printMenu(tabPane, this.getMenuID(),
                        "PersonInfoSearch");
        } else if (id.equalsIgnoreCase("btn_export")) {
            // An empty table shows a prompt instead of exporting.
            if (tabPane.getData().size() > 0) {
                FTableExcelExport export = new FTableExcelExport(roller, tabPane);
                export.ftableExportWithView();
            } else {
                MessageBox.msgBox(Global.mainFrame,
                        "请选择您要导出的数据！", 0);
            }
        }
    }

    /*
      * (non-Javadoc)
      *
      * @see com.milatec.pf.control.Rollable#jump(int, int)
      */
    public int jump(int pageIndex, int pageRows) {
        // A unit is required; returning 0 reports no rows.
        if (trEnterprise.getValue() == null) {
            MessageBox.msgBox(Global.mainFrame, "请选择查询单位！",
                    0);
            return 0;
        }
        int totalCount = 0;
        try {
            // "all" adds no nature condition; nature 01 gives " and a.pernature_code='01'  and
            // b.enabled=1 order by a.order_num".
            String perProperty = comPerNature.getValue().toString();
            List itemList = personManage
                    .getSelectPerItem(
                            (perProperty.equals("all") ? "" : " and a.pernature_code='"
                                    + perProperty + "' ")
                                    + " and b.enabled=1 order by a.order_num");

            // Columns are rebuilt from the item list on every call, so they follow the currently
            // chosen nature.
            SalaryUtil.createTableColumn(tabPane, itemList, "121001003");

            // If the count call fails, totalCount stays 0 and that is what gets returned.
            totalCount = personManage.getPersonListCountByCondition(qc
                    .getFilter());
            List list = personManage.getPersonListByCondition(qc.getFilter(),
                    pageIndex, pageRows);
            tabPane.setData(list);
        } catch (Exception e) {
            e.printStackTrace();
            MessageBox.msgBox(Global.mainFrame, "查询失败：" + e.getMessage(),
                    0);
        }
        return totalCount;
    }
}
