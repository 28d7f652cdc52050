/*
 * Lists salary bills for the unit picked in a tree, one page at a time, and lets the user audit,
 * cancel an audit or return the checked bills. The pager calls jump once modulePanelActived has
 * registered this panel, so initize must run first to create page_bill. jump builds a filter from
 * the selected tree node, the stored location condition and the audit-state combo, then asks
 * salaryManage for a count and one page of rows. Button and tree clicks go to mouseClicked, which
 * finds the source by its id and picks an online or offline service call from Global.loginmode.
 * After each action the pager is sent back to the first page so the table reloads through jump.
 */
package com.milatec.salary.audit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FSplitPane;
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
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.audit.ibs.IAuditManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.DimLocal;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @描述：工资审核界面
 */
public class SZAuditingSalaryInfo extends FModulePanel implements Rollable {
    private static final long serialVersionUID = 10000000000L;
    //  创建内嵌表格对象table
    private FTable table_bill = null;

    //  声明多页显示标准控件pageroller
    private FPageRoller page_bill = null;

    private FSplitPane split = null;

    /**
     * Audit-state selector. jump passes its value as the state argument to both queries, and
     * comboChange uses it to set which action buttons are enabled.
     */
    private FComboBox combo_state = null;

    private FComboBox property = null;

    /**
     * Return button. After the service call it sets audit_flag to 2 on each selected bill.
     */
    private FButton btn_back = null;

    /**
     * Audit button. After the service call it sets audit_flag to 5 on each checked bill.
     */
    private FButton btn_audit = null;

    /**
     * Cancel-audit button. It starts out disabled and only state 002 in comboChange enables it.
     */
    private FButton btn_repeal = null;

    /**
     * Opens a DimLocal locator over table_bill; okLocal applies the condition it produces.
     */
    private FButton btn_location = null;

    /**
     * Commit button. It is only visible when loginmode is nonzero and the offline check flag is
     * not "0", and even then it starts disabled.
     */
    private FButton btn_commit = null;

    /**
     * Export button, disabled and hidden by setBtnEnabled and setBtnVisible at the end of initize.
     */
    private FButton btn_export = null;

    private FButton btn_print = null;

    //  单位树
    private FTree tree_en = null;

    //  每页行数
    private int pageRows = 10;

    /**
     * Read from page_bill during initize; jump uses the pageRows argument the pager passes in.
     */
    private int pageRowsMain = 10;

    //  声明工资管理业务对象接口
    private ISalaryManage salaryManage = null;

    /**
     * Used only in initize, to read the offline salary-check flag.
     */
    private IAuditManage auditManage = null;

    //  工资项目数据列表
    private List itemList = null;

    /**
     * Holds the last page that jump fetched, before null-string processing is applied for the
     * table.
     */
    private List billList = null;

    private List tableData = null;

    /**
     * chr_code of the selected unit. An empty value means the top level, and jump then adds no
     * unit filter.
     */
    private String enCode = "";

    /**
     * SQL fragment set by okLocal. jump appends it to the unit condition on every later page load
     * until okLocal replaces it.
     */
    private String locateConditon = "";

    /**
     * Set by okLocal so that only the next successful jump shows a no-data prompt; jump clears it
     * after each successful query.
     */
    private boolean isNeedPromptAfterDimLocal = false;

    //------------------------------------------------------
    //  窗体初始化方法重写
    public void initize() {
        // The layout must be set before the main panel is added so that the panel fills the module
        // area.
        this.setLayout(new BorderLayout());
        // If any setup step throws, the remaining steps are skipped and only logged, but the size
        // and visibility are still set after the catch.
        try {
            //  创建UIControlFactory实例对象
            UIControlFactory factory = new UIControlFactory(
                    "com/milatec/salary/audit/xml/SZAuditingSalaryInfo.xml");

            //  通过创建工厂类factory的方法createControlById创建内容面板控件
            FPanel panel = (FPanel) factory.createControlById("panel_main");

            //  将内容面板控件panel添加到窗体中
            this.add(panel);

            //  将panel中所有FButton控件排列成一个链表
            List list = UITools.getControlByType(panel, "button");

            //  创建一个适配器RefMouseAdapter，以这个适配器为参数来为FButton控件添加事件
            RefMouseAdapter rma = new RefMouseAdapter(this);
            // Every button gets the same adapter, built on this panel. The tree gets it too, so
            // all clicks reach one handler that tells them apart by control id.
            for (int i = 0; list != null && i < list.size(); i++) {
                ((FButton) list.get(i)).addMouseListener(rma);
            }

            //  获取内嵌表格FTable对象table
            table_bill = (FTable) UITools.getFirstControlById(this, "table_bill");
            //  点击行不影响复选框选择
            table_bill.setIsCheckBoxAffectedByClickRow(false);
            //  创建工资管理业务对象实例
            salaryManage = ServiceFactory.getSalaryManageService();

            // Its only use is the getIsOfflineSalaryCheck call just below.
            auditManage = ServiceFactory.getAuditManageService();

            //  获取按钮控件对象
            btn_back = (FButton) panel.getSubControl("btn_back");
            btn_audit = (FButton) panel.getSubControl("btn_audit");
            btn_repeal = (FButton) panel.getSubControl("btn_repeal");
            btn_location = (FButton) panel.getSubControl("btn_location");
            btn_commit = (FButton) panel.getSubControl("btn_commit");
            btn_export = (FButton) panel.getSubControl("btn_export");
            btn_print = (FButton) panel.getSubControl("btn_print");
            // In a nonzero login mode with the offline check flag "0", all four workflow buttons
            // are hidden. Otherwise they are shown, with commit disabled.
            if (Global.loginmode != 0 && "0".equals(auditManage.getIsOfflineSalaryCheck())) {
                btn_audit.setVisible(false);
                btn_repeal.setVisible(false);
                btn_back.setVisible(false);
                btn_commit.setVisible(false);
            } else {
                btn_commit.setEnabled(false);
                btn_audit.setVisible(true);
                btn_repeal.setVisible(true);
                btn_back.setVisible(true);
            }
            // Mode 0 always hides commit, whatever the branch above decided. For example, mode 1
            // with flag "1" leaves commit visible but disabled.
            if (Global.loginmode == 0) {
                btn_commit.setVisible(false);
            }
            // The starting enable pattern (audit and return on, repeal off) is the same one
            // comboChange sets for states 001 and 004.
            btn_audit.setEnabled(true);
            btn_repeal.setEnabled(false);
            btn_back.setEnabled(true);
//      得到FComboBox下拉框的列表
            combo_state = (FComboBox) panel.getSubControl("combo_state");
            // Every change of state resets the buttons and reloads from the first page through
            // comboChange.
            combo_state.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent event) {
                    comboChange(event);
                }

            });
            //  获取树控件，构造树数据
            tree_en = (FTree) panel.getSubControl("tree_01");
            // A tree click reaches mouseClicked with the id tree_01, which reloads the table.
            tree_en.addMouseListener(rma);

            //  从服务器获取工单位数据列表
            List enList = salaryManage.getEnterpriseInfo();
            tree_en.setData(enList, "单位选择"); //  格式化树
            //定位树
            tree_en.setSelectionInterval(0, 0);
            SalaryUtil.autoHideSelectTree(tree_en);
            SalaryUtil.locateTreeInfo(tree_en);
            // enCode is seeded from the selected node after the tree helpers run. jump re-reads it
            // from the selected node on every load anyway.
            if (tree_en.getSelectedData() != null) {
                enCode = tree_en.getSelectedData().get("chr_code").toString();
            }
            //  得到面板上page_bill多页显示标准控件的对象
            page_bill = (FPageRoller) panel.getSubControl("page_bill");
            //  页面行数

            pageRowsMain = page_bill.getPageRows();

            // mouseClicked returns early for disabled buttons, so these two calls also decide
            // whether the export and print handlers can fire.
            setBtnEnabled();
            setBtnVisible();
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        // Runs whether or not setup succeeded, and sizes the panel to the full screen.
        this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
        this.setVisible(true);
    }

    //------------------------------------------------------
    //  鼠标事件处理
    public void mouseClicked(MouseEvent e) {
        //  声明鼠标事件源id
        String id = "";

        // A click on a disabled button is dropped here. Sources that are not buttons, such as the
        // tree, pass through.
        if (e.getSource() instanceof FButton) {
            FButton button = (FButton) e.getSource();
            if (!button.isEnabled()) {
                return;
            }
        } //  如果是鼠标左击
        // Only left clicks are handled. The id is read through a reflective public getId call, so
        // a source without that method is logged and ignored.
        if (e.getButton() == MouseEvent.BUTTON1) {
            try {
                //  获取反射Method对象
                Method m = e.getSource().getClass().getMethod("getId", null);
                //  获取鼠标事件源id
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
        } else { //  否则，不处理
            return;
        }

        //  如果是“审核”按钮
        if (id.equalsIgnoreCase("btn_audit")) {
            //  获取checkbox被选中的数据
            List toAuditData = table_bill.getSelectedDataByCheckBox();
            //  如果为0
            if (toAuditData.size() < 1) {
                MessageBox msg = new MessageBox("请选择您要操作的数据！",
                        2,
                        1);
                msg.setVisible(true);
                return;
            }
            try {
                // Mode 0 audits through auditByTimes with the module id; any other mode uses the
                // offline audit call with 0.
                if (Global.loginmode == 0) {
                    salaryManage.auditByTimes(toAuditData, this.getModuleID());
                } else {
                    salaryManage.offauditBudgetorSalary(toAuditData, 0);
                }
                //更新工资表审核标志
                for (int i = 0; i < toAuditData.size(); i++) {
                    // This runs only after the service call has returned. Each checked bill gets
                    // audit_flag 5, and single quotes in bill_id are doubled inside the quoted
                    // literal. If the service throws, no flags change and the failure box shows
                    // the message.
                    Map myMap = (Map) toAuditData.get(i);
                    String bill_id = myMap.get("bill_id").toString();
                    salaryManage.execute("update sal_salary_bill set audit_flag=5 where bill_id='" + bill_id.replace("'", "''") + "'");
                }
                MessageBox msg = new MessageBox("审核成功！",
                        2,
                        1);
                msg.setVisible(true);
//         多页控件得到页面重新显示
                page_bill.onFirst();
            } catch (Exception ex) {
                MessageBox msg = new MessageBox("数据审核失败！",
                        ex.getMessage(),
                        1,
                        1);
                msg.setVisible(true);
            }
        }//  否则，如果是是“提交”按钮
        else if (id.equalsIgnoreCase("btn_commit")) {

        }
        // 打印
        else if (id.equalsIgnoreCase("btn_print")) {
            // Collects one XMLData per selected unit row, which is then handed to PrintUtil.
            ArrayList allEnData = new ArrayList();//所有单位的数据集合
            // Printing uses row selection rather than the checkboxes that audit and repeal use.
            final List selectEnData = table_bill.getSelectedData();
            //没有选择需要打印的记录
            if (selectEnData == null || selectEnData != null
                    && selectEnData.size() < 1) {
                MessageBox.msgBox(Global.mainFrame, "请选择要打印的信息！", 0);

            }
            //获取要打印的数据集合
            for (int k = 0; selectEnData != null && k < selectEnData.size(); k++) {
                XMLData curEnData = new XMLData();//当前单位的数据集合
                XMLData selected = (XMLData) selectEnData.get(k);
                String en_code = (String) selected.getSubObject("en_code");
                String en_name = (String) selected.getSubObject("en_name");
                String title = en_name + "工资汇总表";
                // Element 0 is a String[][] in which entry [0] is a field key and entry [1] is its
                // header. Element 1 is the list of row maps.
                List data = salaryManage.getPrintData(en_code, en_name);
                String[][] fieldArray = (String[][]) data.get(0);
                List column = new ArrayList();
                column.add("分类名称");
                column.add("总人数");
                // Columns are the category name and head count, then one column per field. For
                // example, three fields give five columns.
                for (int i = 0; i < fieldArray.length; i++) {
                    column.add((fieldArray[i])[1]);
                }
                List vec = new ArrayList();
                boolean firstLine = true;
                for (Iterator iter = ((List) data.get(1)).iterator(); iter
                        .hasNext(); ) {
                    Map element = (Map) iter.next();
                    List row = new ArrayList();
                    // The first data row is labelled as the summary line instead of taking its
                    // type value.
                    if (firstLine) {
                        row.add("汇总");
                        firstLine = false;
                    } else {
                        row.add(element.get("type"));
                    }
                    row.add(element.get("cou"));
                    for (int i = 0; i < fieldArray.length; i++) {
                        // Keys are lowercased before lookup, so a field key FOO is read from the
                        // row map as foo.
                        row.add(element.get((fieldArray[i])[0]
                                .toLowerCase()));
                    }
                    vec.add(row);
                }
                // 当前打印数据
                curEnData.put("salData", vec);
                // 列名数组数据
                curEnData.put("column", column);
                // 当前单位打印标题
                curEnData.put("title", title);
                // 当前单位的名称
                curEnData.put("en_name", en_name);
                // 当前单位的编码
                curEnData.put("en_code", en_code);
                // 所有单位的数据集合
                allEnData.add(curEnData);
            }

            // The period label joins the current year and month from salaryManage with the year
            // and month characters.
            PrintUtil.printSalAuditTab(allEnData, this, salaryManage
                    .getCurYear()
                    + "年" + salaryManage.getCurMonth().toString() + "月",
                    this.getMenuID(), "深圳工资审核");

        }
        //  否则，如果是撤消按钮
        else if (id.equalsIgnoreCase("btn_repeal")) {
            //  获取checkbox被选中的数据
            List repealList = table_bill.getSelectedDataByCheckBox();
            //  如果为0
            if (repealList.size() < 1) {
                MessageBox msg = new MessageBox("请选择您要操作的数据！",
                        2,
                        1);
                msg.setVisible(true);
                return;
            }
            try {
                //  调用服务的撤消审核方法
                if (Global.loginmode == 0) {
                    // In mode 0, checkToBudget runs before cancelAuditForSZ. If the check throws,
                    // the cancel is never called.
                    salaryManage.checkToBudget(repealList);
                    salaryManage.cancelAuditForSZ(repealList, this.getModuleID());

                } else {
                    // The offline cancel does not change audit_flag here, unlike audit and return.
                    salaryManage.offcancelAuditBudgetorSalary(repealList, 0);
                }
                MessageBox msg = new MessageBox("撤消审核成功！",
                        2,
                        1);
                msg.setVisible(true);
//         多页控件得到页面重新显示
                page_bill.onFirst();
            } catch (Exception ex) {
                MessageBox msg = new MessageBox("撤消审核失败, " + ex.getMessage(),
                        1);
                msg.setVisible(true);
            }
        } //  否则，如果是查询按钮
        else if (id.equalsIgnoreCase("btn_search")) {
//         多页控件得到页面重新显示
            page_bill.onFirst();
        } else if (id.equalsIgnoreCase("btn_detail")) {
            //  得到内嵌表中被选中的行的XMLData对象
            List list = table_bill.getSelectedDataByCheckBox();

            // Only the first checked row is opened, even if several rows are checked.
            if (list.size() < 1) {
                MessageBox.msgBox(Global.mainFrame, "请选择您要操作的数据！",
                        2);
                return;
            }
            Map map = (Map) list.get(0);
            // bill_id is cast to String here, while the audit and return branches use toString.
            SzAuditingSalaryDetailInfo detail = new SzAuditingSalaryDetailInfo(Global.mainFrame, (String) map.get("bill_id"));
            detail.setVisible(true);
        } else if (id.equalsIgnoreCase("btn_back")) {
            // Return works on row selection, not checkboxes, and getSelectedData is called again
            // for each use below.
            if (table_bill.getSelectedData().size() < 1) {
                MessageBox msg = new MessageBox("请选择您要操作的数据！",
                        2,
                        1);
                msg.setVisible(true);
                return;
            }
            try {
                if (Global.loginmode == 0) {
                    salaryManage.rollback(table_bill.getSelectedData(), this.getModuleID());
                } else {
                    salaryManage.offrollback(table_bill.getSelectedData());
                }
                // The message box is built before the flag updates but shown only after all of
                // them succeed.
                MessageBox msg = new MessageBox("退回成功！",
                        2,
                        1);
                //更新工资表审核标志
                for (int i = 0; i < table_bill.getSelectedData().size(); i++) {
                    Map myMap = (Map) table_bill.getSelectedData().get(i);
                    String bill_id = myMap.get("bill_id").toString();
                    // Each returned bill gets audit_flag 2, with single quotes in bill_id doubled.
                    salaryManage.execute("update sal_salary_bill set audit_flag=2 where bill_id='" + bill_id.replace("'", "''") + "'");
                }
                msg.setVisible(true);
//         多页控件得到页面重新显示
                page_bill.onFirst();
            } catch (Exception ex) {
                MessageBox msg = new MessageBox("退回失败！",
                        ex.getMessage(),
                        1,
                        1);
                msg.setVisible(true);
            }
        } else if (id.equalsIgnoreCase("btn_export")) {
            // The exporter is given both the pager and the table.
            FTableExcelExport export = new FTableExcelExport(page_bill,
                    table_bill);
            export.ftableExportWithView();
        } //  否则，如果位置查找器按钮
        else if (id.equalsIgnoreCase("btn_location")) {
            try {
                // The locator receives this panel and the table; okLocal is where a resulting
                // location condition is applied.
                DimLocal ci = new DimLocal(Global.mainFrame, this, table_bill);
                ci.setNeedAlternateName(true);
                ci.initialize();
            } catch (Exception e1) {
                // Locator failures are only printed. No message is shown.
                e1.printStackTrace();
            }
        } else if (id.equalsIgnoreCase("tree_01")) {
            // A single click reloads from the first page; jump reads the selected node itself.
            if (e.getClickCount() == 1) {
                XMLData data = tree_en.getSelectedData();
                String en_code = data == null ? "" : (String) data.getSubObject("chr_code");
                page_bill.onFirst();
            }
        }
    }


    //审核状态下拉框的事件响应
    public void comboChange(ValueChangeEvent event) {
        // Codes 001 and 004 enable audit and return, 002 enables only repeal, and 003 disables all
        // three. Only 001 also disables commit, and 101 leaves the buttons unchanged.
        String name = ((FComboBox) event.getSource()).getValue().toString();
        if (name.equalsIgnoreCase("001")) {
            btn_audit.setEnabled(true);
            btn_back.setEnabled(true);
            btn_repeal.setEnabled(false);
            btn_commit.setEnabled(false);
        } else if (name.equalsIgnoreCase("002")) {
            btn_audit.setEnabled(false);
            btn_back.setEnabled(false);
            btn_repeal.setEnabled(true);
        } else if (name.equalsIgnoreCase("003")) {
            btn_audit.setEnabled(false);
            btn_back.setEnabled(false);
            btn_repeal.setEnabled(false);
        } else if (name.equalsIgnoreCase("004")) {
            btn_audit.setEnabled(true);
            btn_back.setEnabled(true);
            btn_repeal.setEnabled(false);
        } else if (name.equalsIgnoreCase("101")) {

        }
        // Every state change reloads the table from the first page, including for codes that match
        // no branch.
        page_bill.onFirst();
    }

    //------------------------------------------------------
    //  多页显示标准控件的数据获取方法重写
    public int jump(int pageIndex, int pageRows) {
//      判断树控件是否选择,如果没有选择树项目，则返回
        if (tree_en.getSelectedPfTreeNode() == null)
            return 0;
        int totalCount = 0;
        // A missing node object or a missing chr_code gives an empty enCode and so no unit filter.
        // For example, chr_code 001 gives " and sal.en_code='001' ".
        Map map = (Map) tree_en.getSelectedPfTreeNode().getCustomerObject();
        if (map == null || (map != null && map.get("chr_code") == null)) {
            enCode = "";
        } else {
            enCode = (String) map.get("chr_code");
        }
//      获得树单位的查询条件
        String enCondition = "";
        enCondition = " and sal.en_code='" + enCode.replace("'", "''") + "' ";
//      如果是取的顶层单位的数据,不加单位查询条件
        if ("".equals(enCode)) {
            enCondition = "";
        }
        // The location condition is appended even when the unit filter is empty, so it also
        // applies at the top level.
        enCondition += locateConditon;

//      获得下拉框上面审核状态的查询条件
        String state = combo_state.getValue().toString();

        String moduleId = this.getModuleID();
        try {
            // The count and the page use the same condition, state, empty argument and module id.
            // The count is returned for the pager to size its pages.
            totalCount = salaryManage.getSalaryAuditDataCountByTimes(enCondition, state, "", moduleId);
            billList = salaryManage.getSalaryAuditDataByTimes(enCondition, state, "", pageIndex, pageRows, moduleId);

            //设置表格数据
            table_bill.setData((List) salaryManage.processNullStr(billList));
            // The no-data prompt appears only on the first load after okLocal, not on ordinary
            // paging.
            if ((billList == null || (billList != null && billList.size() < 1)) && isNeedPromptAfterDimLocal) {
                MessageBox.msgBox(Global.mainFrame, " 没有查询到数据！", 0);
            }
            isNeedPromptAfterDimLocal = false;
            //默认选中第一行
            if (table_bill.getRowCount() > 0)
                table_bill.setRowSelectionInterval(0, 0);
        } catch (Exception e) {
            // On a query failure the table is cleared, 0 is returned and the error text is shown.
            e.printStackTrace();
            totalCount = 0;
            table_bill.setData(new ArrayList());
            MessageBox.msgBox(Global.mainFrame, "查询失败," + e.getMessage(), 0);
        }
        //返回主数据的得到的总记录数
        return totalCount;
    }

    //------------------------------------------------------
    //  模块面板被激活事件重建
    public void modulePanelActived() {
        // After the base activation, the pager is pointed at this panel so that its page moves
        // call jump. This needs page_bill, which initize assigns.
        super.modulePanelActived();

        //  设置page_bill
        page_bill.setRollable(this);
    }

    /**
     * locationData must carry a non-null dimLocalCondition entry. It is stored, the next empty
     * result is flagged for a prompt, and the table reloads from the first page.
     */
    public void okLocal(XMLData locationData) {
        locateConditon = locationData.get("dimLocalCondition").toString();
        isNeedPromptAfterDimLocal = true;
        page_bill.onFirst();
    }

    /**
     * Called at the end of initize, so print and export start disabled.
     */
    private void setBtnEnabled() {
        btn_export.setEnabled(false);
        btn_print.setEnabled(false);
    }

    /**
     * Called right after setBtnEnabled, which also hides both buttons.
     */
    private void setBtnVisible() {
        btn_export.setVisible(false);
        btn_print.setVisible(false);
    }
}
