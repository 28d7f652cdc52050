/*
 * Shows a salary information search screen whose layout comes from an XML file. Choice lists are
 * loaded from an audit service, which is local or remote depending on the login mode. Eight filter
 * controls are registered with a QueryCreator, each mapped to a column name. The search button
 * registers this panel with the page roller, and paging then goes through jump. jump requires a
 * selected enterprise, loads the enabled salary items for that enterprise (and for the salary
 * type, if one is chosen), and rebuilds the list columns with createTableColumn. It then fetches
 * the total count and one page of rows using the QueryCreator filter. Print and export act on the
 * current list data.
 */
package com.milatec.salary.search.ui;

import com.milatec.pf.control.ControlException;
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
import com.milatec.pf.control.dto.FControlDTO;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.audit.ibs.IAuditManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.query.QueryCreator;
import com.milatec.salary.util.query.QueryItem;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * <p>
 * Title:查询与核对的信息查询
 * </p>
 */

public class SalaryInfoSearch extends FModulePanel
        implements
            Rollable
{
    private static final long serialVersionUID = 10000000000L;
    private ISalaryManage salaryManage = null;
    private FListPanel tabPane = null;
    private FPageRoller roller = null;
    private FComboBox property = null;
    QueryCreator qc;
    FTreeAssistInput trEnterprise;
    FTreeAssistInput comPerNature;
    FTreeAssistInput combo_perNature;

    private IAuditManage auditManage = null;

    @Override
	public void initize()
    {
        try
        {
            // A login mode of 0 uses the local service factory. Any other mode looks up the remote
            // bean by name.
            if (Global.loginmode == 0)
            {
                auditManage = ServiceFactory.getAuditManageService();
            }
            else
            {
                auditManage = (IAuditManage) SessionUtil
                        .getOffServerBean("sal.auditManageService");
            }

            UIControlFactory factory = new UIControlFactory(
                    "com/milatec/salary/search/xml/SalaryInfoSearch.xml");
            FPanel panel = (FPanel) factory.createControlById("panel_main");
            this.add(panel);
            List list = UITools.getControlByType(this, "button");
            for (int i = 0; list != null && i < list.size(); i++)
            {
                ((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
                        this));
            }
            salaryManage = ServiceFactory.getSalaryManageService();
            FPanel pane = (FPanel) UITools.getFirstControlById(this,
                    "panel_detail");
            this.tabPane = new FListPanel();
            pane.addControl(tabPane);
            this.trEnterprise = (FTreeAssistInput) panel
                    .getSubControl("trEnterprise");
            FComboBox comDepartment = (FComboBox) panel
                    .getSubControl("comDepartment");

            SalaryUtil.bindEnandDepartment(trEnterprise, comDepartment);

            FComboBox comMonth = (FComboBox) panel.getSubControl("comMonth");
            comPerNature = (FTreeAssistInput) panel.getSubControl("comPerNature");
            combo_perNature = (FTreeAssistInput)panel
                    .getSubControl("combo_perNature");// 人员性质
            property = (FComboBox) panel.getSubControl("combo_salNature");// 薪资性质
            FComboBox comPerStat = (FComboBox) panel
                    .getSubControl("comPerStat");// 人员状态

            List listNature = auditManage.getPerNature();
            // Fills the property combo with an "all" entry followed by each row returned by
            // getPerNature.
            getComboData(listNature);
            FTextField txtName = (FTextField) panel.getSubControl("txtName");
            List dataList = auditManage.getPerType();
            combo_perNature.setData(dataList);
            // Each QueryItem pairs a control with a column name, and qc.getFilter() builds the
            // filter from these in jump.
            qc = new QueryCreator();
            qc
                    .addQueryItem(new QueryItem(property, "pernature_code"));
            qc.addQueryItem(new QueryItem(comPerNature, "saltype_code"));
            qc.addQueryItem(new QueryItem(combo_perNature, "pertype_code"));
            qc.addQueryItem(new QueryItem(txtName, "chr_name",
                    (byte) 3));
            qc.addQueryItem(new QueryItem(comDepartment, "dept_code"));
            qc.addQueryItem(new QueryItem(comMonth, "month"));
            qc.addQueryItem(new QueryItem(comPerStat, "1"));
            qc.addQueryItem(new QueryItem(trEnterprise, "en_code"));
            // If any step above throws, the exception is logged and later fields stay null, but
            // the panel is still sized below.
            roller = (FPageRoller) panel.getSubControl("roller");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }

        Toolkit kit = Toolkit.getDefaultToolkit();
        Dimension screenSize = kit.getScreenSize();
        this.setSize(screenSize);
    }

    /**
     * Builds parallel value and display lists with a leading "all"/"全部" entry, so data row i lands
     * at position i+1. For example, two rows give values [all, c1, c2] and a displayValues array
     * of length 3. Each map must have a non-null chr_name, or toString fails.
     */
    private void getComboData(List data)
    {
        Vector values = new Vector();
        String[] displayValues = new String[data.size() + 1];
        values.add("all");
        displayValues[0] = "全部";
        for (int i = 0; i < data.size(); i++)
        {
            values.add(((Map) data.get(i)).get("chr_code"));
            displayValues[i + 1] = ((Map) data.get(i)).get("chr_name").toString();
        }
        // Existing items are cleared before the new model is set.
        property.removeAllItems();
        property.setRefModel(values, displayValues);
    }

    @Override
	public void mouseClicked(MouseEvent e)
    {
        String id = SalaryUtil.getButtonId(e);

        if (id.equalsIgnoreCase("butSearch"))
        {
            // Search only registers this panel with the roller. Loading and paging then go through
            // jump.
            roller.setRollable(this);
        }

        else if (id.equalsIgnoreCase("btn_print"))// 打印
        {
            // Print does nothing when the data is null. Export, by contrast, shows a message when
            // the data is null or empty.
            if (tabPane.getData() != null)
                PrintUtil.printMenu(tabPane, getMenuID(),"SalaryInfoSearch");
        }

        else if (id.equalsIgnoreCase("btn_export"))// 导出
        {
            if (tabPane.getData() != null && tabPane.getData().size() > 0)
            {
                FTableExcelExport export = new FTableExcelExport(roller,
                        tabPane);
                export.ftableExportWithView();
            }
            else
                MessageBox.msgBox(Global.mainFrame,"请选择您要导出的数据！", 0);
        }
    }

    public int jump(int pageIndex, int pageRows)
    {
    	// With no enterprise selected, a message is shown and 0 rows are reported without any
    	// query.
    	if (trEnterprise.getValue() == null)
        {
            MessageBox.msgBox(Global.mainFrame,"请选择查询单位！", 0);
            return 0;
        }
        int totalCount = 0;
        try
        {
            XMLData xd = trEnterprise.getSelectedData();
            String en_code = xd.get("chr_code").toString();
            XMLData item = this.comPerNature.getSelectedData();
            // When no salary type is selected, "all" is used, which drops the saltype clause
            // below.
            String perProperty = item == null
                    ? "all"
                    : item.get("chr_code").toString();
            // Builds the item filter by concatenation. For example, type "01" and enterprise "E1"
            // give " and a.saltype_code='01'  and a.EN_CODE ='E1' and b.enabled=1  order by
            // a.order_num". This item query depends only on the enterprise and salary type, not on
            // the QueryCreator filter.
            List itemList = salaryManage
                    .getSelectSalItem(new StringBuffer()
                            .append(
                                    perProperty.equals("all")
                                            ? ""
                                            : new StringBuffer()
                                                    .append(
                                                            " and a.saltype_code='")
                                                    .append(perProperty)
                                                    .append("' ").toString())
                            .append(" and a.EN_CODE ='").append(en_code)
                            .append("'").append(
                                    " and b.enabled=1  order by a.order_num")
                            .toString());
            // The columns are rebuilt on every page jump, before the data is set, so they always
            // match the current item set.
            createTableColumn(tabPane, itemList, "121001006");
            // The count and the page of rows use the same QueryCreator filter, so the roller's
            // total matches the rows it pages through.
            totalCount = salaryManage.getSalaryListCountByCondition(qc
                    .getFilter());
            List list = salaryManage.getSalaryListByCondition(qc.getFilter(),
                    pageIndex, pageRows);
            this.tabPane.setData(list);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // On failure the count is reset to 0 and the table is cleared, so stale rows are not
            // shown.
            totalCount = 0;
            this.tabPane.setData(new ArrayList());
            MessageBox.msgBox(Global.mainFrame, "查询失败！", 0);
        }
        return totalCount;
    }

    /**
     * Builds 11 fixed columns, then adds one column per item using its lower-cased field_name.
     * Items named chr_code or chr_name (in any case) are skipped because those columns are already
     * in the fixed set. For example, items "CHR_NAME" and "S1" add only "s1", giving 12 columns.
     * Each item map must contain field_name.
     */
    public static FListPanel createTableColumn(FListPanel tabPane,
            List itemList, String viewNumber) throws ControlException
    {
        List viewList = new ArrayList();
        FControlDTO dto = new FControlDTO();
        dto.setId("dept_id"); // 相当于表字段名称
        viewList.add(dto);
        dto = new FControlDTO();
        dto.setId("dept_name"); // 相当于表字段名称
        viewList.add(dto);
        dto = new FControlDTO();
        dto.setId("dept_code"); // 相当于表字段名称
        viewList.add(dto);
        dto = new FControlDTO();
        dto.setId("pertype_id"); // 相当于表字段名称
        viewList.add(dto);
        dto = new FControlDTO();
        dto.setId("pertype_name"); // 相当于表字段名称
        viewList.add(dto);
        dto = new FControlDTO();
        dto.setId("pertype_code"); // 相当于表字段名称
        viewList.add(dto);
        dto = new FControlDTO();
        dto.setId("bsi_id"); // 相当于表字段名称
        viewList.add(dto);
        dto = new FControlDTO();
        dto.setId("bsi_name"); // 相当于表字段名称
        viewList.add(dto);
        dto = new FControlDTO();
        dto.setId("bsi_code"); // 相当于表字段名称
        viewList.add(dto);
        dto = new FControlDTO();
        dto.setId("chr_code"); // 相当于表字段名称
        viewList.add(dto);
        dto = new FControlDTO();
        dto.setId("chr_name"); // 相当于表字段名称
        viewList.add(dto);
        for (int i = 0; i < itemList.size(); i++)
        {
            dto = new FControlDTO();
            Map map = (Map) itemList.get(i);
            String field = map.get("field_name").toString().toLowerCase();
            if(!field.equalsIgnoreCase("chr_code") && !field.equalsIgnoreCase("chr_name"))
            {
                dto.setId(map.get("field_name").toString().toLowerCase());
                // 相当于表字段名称
                viewList.add(dto);
            }
        }
        // Columns are unlocked and old sub-controls removed so that create starts from an empty
        // panel.
        tabPane.unLockColumns();
        tabPane.removeAllSubControls();
        tabPane.create(viewNumber, viewList);
        return tabPane;
    }
}
