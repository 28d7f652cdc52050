/*
 * Shows a paged table of salary detail rows for the agency chosen in a tree and lets the user
 * compute, edit, audit, print and export those salaries. Each filter change clears the locate
 * condition and calls page_detail.onFirst. jump then rebuilds the columns through
 * refreshDetailTitle, finds the matching bills through getBillList, and builds the shared SQL
 * condition. mouseClicked dispatches button clicks by control id, and most branches act on the
 * billList field left by the last jump, getBillList or compute call. Services and many queries
 * branch on Global.loginmode: 0 is the standalone mode and any other value is the LAN mode.
 */
package com.milatec.salary.edit.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FLabel;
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
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.audit.ui.AuditingBudgetDetailInfo;
import com.milatec.salary.audit.ui.AuditingSalaryDetailInfo;
import com.milatec.salary.business.ibs.IPayManage;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.edit.ui.second.FormulaSearch;
import com.milatec.salary.edit.ui.second.GenerateBill;
import com.milatec.salary.edit.ui.second.ImportData;
import com.milatec.salary.edit.ui.second.SalaryInfoMainReissue;
import com.milatec.salary.edit.ui.second.UpdateSqlUI;
import com.milatec.salary.util.NameMapping;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.ProgressBar;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.CommonFullSrcEdit;
import com.milatec.salary.util.commonui.DimLocal;
import com.milatec.salary.util.commonui.PersonModify;
import com.milatec.salary.util.commonui.SalaryModify;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JRadioButton;

import org.springframework.beans.BeansException;

/**
 * Module panel that also serves as the pager's Rollable, so page_detail asks jump for each page
 * once modulePanelActived has registered it.
 */
public class SalaryInfoMain extends FModulePanel implements Rollable {

    private static final long serialVersionUID = 1l;

    /**
     * Detail table created in initize; refreshDetailTitle rebuilds its columns and jump fills its
     * rows.
     */
    private FListPanel listPanel_detail = null;

    private FPanel panel_detail = null;

    /**
     * Agency records loaded once in initize and handed to tree_en.
     */
    private List enList = null;

    /**
     * SQL filter built by jump from the first bill, the salary type, the department and the locate
     * text; full-screen edit reuses it, so it reflects the last jump.
     */
    private String condition = "";

    private List nullList = null;

    /**
     * Bills matching the current agency, payment type and flow state. jump, getBillList, the
     * compute and tax branches and print all overwrite it, and most other actions read only its
     * first entry.
     */
    private List billList = null;

    /**
     * The three service references are set once in initize according to the login mode; okAction
     * refetches personManage in standalone mode.
     */
    private ISalaryManage salaryManage = null;

    private IPersonManage personManage = null;

    private IPayManage payManage = null;

    private FPageRoller page_detail = null;

    private FButton btn_sendToAudit = null;

    private FButton btn_cancelSend = null;

    private FButton btn_modify = null;

    private FButton btn_comput = null;

    private FButton btn_monthend = null;

    private FTree tree_en = null;

    private FButton btn_reissue = null;

    private FButton btn_edit = null;

    private FButton btn_deduct = null;

    private FButton btn_commit = null;

    private FButton btn_person = null;

    private FButton btn_bf = null;

    private FButton btn_search = null;

    private FButton btn_export = null;

    private FButton btn_tax = null;

    private FToolBar toolbar_main = null;

    private FTreeAssistInput assist_saltype = null;

    private FComboBox combo_flowState = null;

    private FComboBox combo_tfType = null;

    private FComboBox combo_department = null;

    /**
     * Comma-led list of extra sal columns built by refreshDetailTitle and appended after the fixed
     * field list in full-screen edit; it stays "*" until that method builds it.
     */
    private String itemSql = "*";

    /**
     * last_ver of the first bill, copied in jump and handed to the salary and full-screen editors
     * as the bill version.
     */
    private String qqLastVer = null;

    /**
     * Column descriptors from refreshDetailTitle, with chr_code and chr_name always first; they
     * are passed to the full-screen editor.
     */
    private List viewList = null;

    /**
     * Set true just before full-screen edit opens and cleared by the first lineUpdataAction call.
     */
    private boolean firstTimeLineUpdata = true;

    private List itemList;

    /**
     * Extra SQL fragment from the locate dialog, appended last in jump; every filter change and
     * refresh resets it to empty.
     */
    private String locateConditon = "";

    /**
     * Set only by okLocal so the next jump reports an empty result once, then cleared.
     */
    private boolean isNeedPromptAfterDimLocal = false;

    /**
     * Last agency code jump read from the tree; it keeps its old value when the tree has no
     * selection, and the month-end commit uses it.
     */
    private String en_code = "";

    /**
     * Holds either the record returned by a successful salary update or, after a failure, orgData.
     */
    private XMLData modifyData = null;

    private XMLData orgData = null;

    private FLabel date_label = null;

    private FLabel date_detail = null;

    private FButton btn_buget_seek = null;

    private FButton btn_salary_seek = null;

    /**
     * Module mode: "sal" queries bills by flow state, "super_sal" ignores flow and hides audit
     * controls; any other value leaves getBillList returning the old billList.
     */
    private String type = "";

    /**
     * Builds the panel from the XML layout, fetches the child controls by id, and attaches one
     * shared mouse adapter. It then picks the services, wires the filter listeners, and loads the
     * tree, button states and department list. Any exception is only logged, so the remaining
     * steps are skipped and later fields may stay null.
     */
    public void initize() {
        setLayout(new BorderLayout());
        try {
            UIControlFactory factory = new UIControlFactory(
                    "com/milatec/salary/edit/xml/SalaryInfoMain.xml");
            FPanel panel = (FPanel) factory.createControlById("panel_main");

            // 建立面板中的组件
            this.add(panel);
            // 经办单位
            tree_en = (FTree) panel.getSubControl("tree_en");
            page_detail = (FPageRoller) panel.getSubControl("page_detail");
            panel_detail = (FPanel) panel.getSubControl("panel_detail");
            assist_saltype = (FTreeAssistInput) panel
                    .getSubControl("assist_saltype");
            combo_flowState = (FComboBox) panel
                    .getSubControl("combo_flowState");
            combo_tfType = (FComboBox) panel.getSubControl("combo_tfType");
            combo_department = (FComboBox) panel
                    .getSubControl("combo_department");
            toolbar_main = (FToolBar) panel.getSubControl("toolbar_main");
            btn_sendToAudit = (FButton) panel
                    .getSubControl("btn_sendToAudit");
            btn_cancelSend = (FButton) panel.getSubControl("btn_cancelSend");
            btn_modify = (FButton) panel.getSubControl("btn_modify");
            btn_comput = (FButton) panel.getSubControl("btn_comput");
            btn_reissue = (FButton) panel.getSubControl("btn_reissue");
            btn_deduct = (FButton) panel.getSubControl("btn_deduct");
            btn_edit = (FButton) panel.getSubControl("btn_edit");
            btn_commit = (FButton) panel.getSubControl("btn_commit");
            btn_monthend = (FButton) panel.getSubControl("btn_monthend");
            btn_bf = (FButton) panel.getSubControl("btn_bf");
            btn_search = (FButton) panel.getSubControl("btn_search");
            btn_export = (FButton) panel.getSubControl("btn_export");
            btn_person = (FButton) panel.getSubControl("btn_person");
            date_label = (FLabel) panel.getSubControl("date_label");
            date_detail = (FLabel) panel.getSubControl("date_detail");
            btn_buget_seek = (FButton) panel.getSubControl("btn_buget_seek");
            btn_salary_seek = (FButton) panel.getSubControl("btn_salary_seek");
            // 个税起征点
            btn_tax = (FButton) panel.getSubControl("btn_tax");

            // Every button-type control shares the one RefMouseAdapter, and mouseClicked tells the
            // sources apart by id.
            List list = UITools.getControlByType(this, "button");
            RefMouseAdapter rma = new RefMouseAdapter(this);
            for (int i = 0; list != null && i < list.size(); i++) {
                ((FButton) list.get(i)).addMouseListener(rma);
            }

            // Standalone mode takes local services; LAN mode looks up beans by name through
            // SessionUtil.
            if (Global.loginmode == 0) {
                salaryManage = ServiceFactory.getSalaryManageService();
                personManage = ServiceFactory.getPersonManageService();
                payManage = ServiceFactory.getPayManageService();
            } else {
                salaryManage = (ISalaryManage) SessionUtil
                        .getOffServerBean("sal.salaryManageService");
                personManage = (IPersonManage) SessionUtil
                        .getOffServerBean("sal.personManageService");
                payManage = (IPayManage) SessionUtil
                        .getOffServerBean("sal.payManageService");
            }

            // 填充组织机构数
            enList = salaryManage.getEnterpriseInfo();

            // The salary-type picker draws its tree from the SALTYPE source; jump returns nothing
            // while it has no value.
            assist_saltype.setSource("SALTYPE");
            // Each filter listener drops the locate condition before paging restarts, so an old
            // search does not narrow the new selection.
            assist_saltype.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent event) {
                    locateConditon = "";
                    page_detail.onFirst();
                }
            });

            combo_department.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent event) {
                    locateConditon = "";
                    page_detail.onFirst();
                }
            });

            // Created in code rather than from the XML, then given the shared adapter so
            // double-clicks on a row reach mouseClicked.
            listPanel_detail = new FListPanel();
            listPanel_detail.setSortable(true);
            listPanel_detail.addMouseListener(rma);
            panel_detail.addControl(listPanel_detail);

            // combo_flowState
            combo_flowState.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent event) {
                    // 清除定位条件，从第一页开始显示
                    locateConditon = "";
                    page_detail.onFirst();
                }
            });

            combo_tfType.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent event) {
                    // 清除定位条件，从第一页开始显示
                    locateConditon = "";
                    page_detail.onFirst();
                }
            });

            tree_en.addMouseListener(rma);
            // The tree root is labelled "全部" (all).
            tree_en.setData(enList, "全部");
            SalaryUtil.autoHideSelectTree(tree_en);
            SalaryUtil.locateTreeInfo(tree_en);
            // 设置操作按钮的状态
            setBtnEnable();
            setButtonVisible();
            initDep();
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        // 初始化窗口大小
        setSize(Toolkit.getDefaultToolkit().getScreenSize());
        setVisible(true);
    }

    /**
     * Handles every click routed through the shared adapter, choosing a branch by the id
     * SalaryUtil.getButtonId returns. Many branches use billList as the last load left it rather
     * than querying again.
     */
    public void mouseClicked(MouseEvent e) {
        String id = SalaryUtil.getButtonId(e);
        if (e.getSource() instanceof FButton) {
            FButton button = (FButton) e.getSource();
            // Swing still delivers mouse events to disabled components, so disabled buttons are
            // ignored here.
            if (!button.isEnabled()) {
                return;
            }
        }

        if (id.equalsIgnoreCase("btn_generate")) {
            // 生单
            GenerateBill genbill = new GenerateBill(Global.mainFrame);
            try {
                // Opens the bill generator in "sal" mode and reloads the first page once its
                // setVisible call returns.
                genbill.setGenType("sal");
                genbill.initialize();
                genbill.setVisible(true);
                page_detail.onFirst();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (id.equalsIgnoreCase("btn_refresh")) {
            // 刷新
            try {
                // Columns are rebuilt before paging so a changed salary item set shows up.
                refreshDetailTitle();
                // 清除定位条件，从第一页开始显示
                locateConditon = "";
                page_detail.onFirst();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (id.equalsIgnoreCase("btn_search")) {
            // 查询定位
            try {
                // The locate dialog gets this panel and the table; okLocal is where a
                // dimLocalCondition comes back.
                DimLocal dimLocal = new DimLocal(Global.mainFrame, this,
                        listPanel_detail);
                dimLocal.initialize();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (id.equalsIgnoreCase("btn_comput")) {
            // 计算工资
            try {
                // getBillList throws only when the bill service fails, and that case is reported
                // as a missing agency.
                billList = getBillList();
            } catch (AppException ex) {
                MessageBox.msgBox(Global.mainFrame, "请选择单位！", 2);
                return;
            }
            // 不需要等单起工资
            if (billList == null || billList.size() == 0) {
                // When the selection has no bill, every bill is fetched without flow filtering,
                // ordered by en_code, so compute then covers all agencies.
                billList = salaryManage.getBillWithoutFlow("#SAL_SALARY_BILL#",
                        " order by en_code");
            }

            // The worker copies billList when it is constructed, and the recomputation runs on its
            // own thread.
            MyProgressBar myProgressBar = new MyProgressBar();
            myProgressBar.display();

        } else if (id.equalsIgnoreCase("btn_tax")) {
            // 弹出一个修改个税起征点的窗口
            int taxValue = 0;
            // The dialog is modal and shows itself from its constructor, so OKPerformed is read
            // only after the user has closed it.
            float basemoney = 0;
            try {
                basemoney = salaryManage.getBaseTaxMoney();
            } catch (AppException ex) {
                MessageBox.msgBox(Global.mainFrame, ex.getMessage(), 2);
                return;
            }
            TaxUpdateDialog dialog = new TaxUpdateDialog(this, basemoney);
            if (dialog.OKPerformed()) {
                taxValue = dialog.getTaxValue();
                try {
                    // After a new threshold is saved, all bills are recomputed without flow
                    // filtering.
                    salaryManage.updateBaseTaxMoney(taxValue);
                } catch (AppException ex) {
                    MessageBox.msgBox(Global.mainFrame, ex.getMessage(), 2);
                    return;
                }
                //里面还是要重新计算工资
                billList = salaryManage.getBillWithoutFlow("#SAL_SALARY_BILL#",
                        " order by en_code");
                MyProgressBar myProgressBar = new MyProgressBar();
                myProgressBar.display();
            }
        } else if (id.equalsIgnoreCase("btn_modify")) {
            // 修改按钮
            List datalist = listPanel_detail.getSelectedDataByCheckBox();
            // Checkbox-selected rows open the salary editor with flag 1; a double-click opens it
            // with flag 2.
            modifySalary(datalist, 0, 1);
        } else if (id.equalsIgnoreCase(listPanel_detail.getId())) {
            // In flow state "002" (sent for audit) double-clicks do nothing, so sent rows cannot
            // be edited.
            if ("002".equals(combo_flowState.getValue()))
                return;
            // 双击单条记录
            if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                List datalist = listPanel_detail.getHighLightRows();
                modifySalary(datalist, 0, 2);
            }

        } else if (id.equalsIgnoreCase("btn_update")) {
            // 数据更新
            UpdateSqlUI updateSqlUI = new UpdateSqlUI(Global.mainFrame);
            try {
                updateSqlUI.init();
                updateSqlUI.setVisible(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (id.equalsIgnoreCase("btn_commit")) {
            // 月结
            try {
                // Commits the month for en_code using the month and year of the first bill;
                // nothing happens when billList is empty.
                if (billList != null && billList.size() > 0)
                    SalaryUtil.salaryCommit(this.en_code,
                            ((Map) billList.get(0)).get("month").toString(),
                            ((Map) billList.get(0)).get("year").toString());
            } catch (Exception ex) {
                MessageBox.msgBox(Global.mainFrame, ex.getMessage(), 2);
            }
        } else if (id.equalsIgnoreCase("btn_import")) {
            // 数据导入
            ImportData im = new ImportData(type, getModuleID());
            try {
                im.setVisible(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (id.equalsIgnoreCase("btn_gscx")) {
            // Formula lookup needs a current row and exactly one selected row; the person id comes
            // from the selection and the year and month from the current row.
            if (listPanel_detail.getCurrentRow() == null) {
                MessageBox.msgBox(Global.mainFrame, "请选择查询人员！", 2);
                return;
            }
            XMLData enData = tree_en.getSelectedData();
            String en_code = (String) enData.getSubObject("chr_code");
            String saltype = ((Map) assist_saltype.getSelectedData())
                    .get("chr_code").toString();
            String perID = "";
            String year = "";
            String month = "";
            if (listPanel_detail.getSelectedData() == null) {
                MessageBox.msgBox(Global.mainFrame, "选择查询人员缺乏主键！", 2);
                return;
            }
            if (listPanel_detail.getSelectedData().size() > 1) {
                MessageBox.msgBox(Global.mainFrame, "暂不支持多条公式查询！", 0);
                return;
            } else {
                XMLData selectedRow = (XMLData) listPanel_detail
                        .getSelectedData().get(0);
                perID = selectedRow.get("chr_id").toString();
                if (null == listPanel_detail.getCurrentRow().get("year")) {
                    MessageBox
                            .msgBox(Global.mainFrame, "选择查询人员的年度信息为空！", 2);
                    return;
                } else {
                    year = listPanel_detail.getCurrentRow().get("year")
                            .toString();
                }
                if (null == listPanel_detail.getCurrentRow().get("month")) {
                    MessageBox
                            .msgBox(Global.mainFrame, "选择查询人员的月份信息为空！", 2);
                    return;
                } else {
                    month = listPanel_detail.getCurrentRow().get("month")
                            .toString();
                }
            }

            // 查询公式
            FormulaSearch fs = new FormulaSearch(Global.mainFrame, en_code,
                    saltype, perID, year, month);
            fs.setVisible(true);
        } else if (id.equalsIgnoreCase("btn_sendToAudit")) {
            // 送审
            if (billList != null && billList.size() > 0) {
                try {
                    if (Global.loginmode == 0) {
                        String resultMsg = salaryManage.sendToAudit(billList,
                                getModuleID());
                        if (resultMsg.equals("OK")) {
                            MessageBox.msgBox(Global.mainFrame, "数据送审成功！", 2);
                        } else {
                            MessageBox.msgBox(Global.mainFrame, resultMsg, 0);
                        }
                    } else {
                        salaryManage.offSendToAudit(billList,
                                "#SAL_SALARY_BILL#", "#BILL_ID#");
                        MessageBox.msgBox(Global.mainFrame, "数据送审成功！", 2);
                    }

                    // The first page reloads so the rows move out of the current flow-state
                    // filter.
                    page_detail.onFirst();
                } catch (AppException ex) {
                    MessageBox.msgBox(Global.mainFrame, "数据送审失败！", 1);
                }
            } else {
                MessageBox.msgBox(Global.mainFrame, "请选择您要送审的数据！", 0);
            }
        } else if (id.equalsIgnoreCase("btn_cancelSend")) {
            // 取消送审
            if (billList != null && billList.size() > 0) {
                try {
                    if (Global.loginmode == 0) {
                        // In standalone mode any failure returns before the success message; in
                        // LAN mode only AppException reaches the outer handler.
                        try {
                            salaryManage.cancelSend(billList, getModuleID());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            MessageBox.msgBox(Global.mainFrame, "数据撤销送审失败！", 1);
                            return;
                        }
                    } else {
                        salaryManage.offCancelSend(billList,
                                "#SAL_SALARY_BILL#", "#BILL_ID#");
                    }
                    MessageBox.msgBox(Global.mainFrame, "数据撤销送审成功！", 2);
                    page_detail.onFirst();
                } catch (AppException ex) {
                    MessageBox.msgBox(Global.mainFrame, "数据撤销送审失败！", 1);
                }
            } else {
                MessageBox.msgBox(Global.mainFrame, "请选择您要撤销送审的数据！", 0);
            }
        } else if (id.equalsIgnoreCase("btn_deduct")) {
            // 扣发
            List detailData = listPanel_detail.getSelectedData();
            // Deduction needs exactly one bill and passes the selected detail rows plus that bill
            // to the dialog in "DEDUCT" mode.
            if (billList != null && billList.size() == 1) {
                Map billData = (Map) billList.get(0);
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
                MessageBox.msgBox(Global.mainFrame, "请选择一条单数据！", 0);
            }
        } else if (id.equalsIgnoreCase("btn_export")) {
            // 导出
            if (listPanel_detail.getSelectedData().size() > 0) {
                // Export runs only when at least one row is selected and goes through the pager
                // and the table's current view.
                FTableExcelExport export = new FTableExcelExport(page_detail,
                        listPanel_detail);
                export.ftableExportWithView();
            } else {
                MessageBox.msgBox(Global.mainFrame, "请选择您要导出的数据！", 0);
            }

        } else if (id.equalsIgnoreCase("btn_person")) {
            List selectList = listPanel_detail.getSelectedDataByCheckBox();
            XMLData detailData = null;
            // Only one checked row is allowed; its person record is fetched by that row and opened
            // in the person editor.
            if (selectList != null && selectList.size() != 0) {
                if (selectList.size() > 1) {
                    MessageBox.msgBox(Global.mainFrame, "只允许修改单个人的人事信息！", 0);
                } else {
                    detailData = (XMLData) listPanel_detail
                            .getSelectedDataByCheckBox().get(0);
                    List personDatalist = new ArrayList();
                    // 此处应该根据选择的数据中的人员ID查找人员信息
                    XMLData personData = personManage
                    .getPersonSalaryInfoByPerId(detailData);
                    personDatalist.add(personData);
                    // 修改
                    modifyPerson(personDatalist, 0);
                }
            } else {
                MessageBox.msgBox(Global.mainFrame, "请选择工资数据！", 0);
            }
        } else if (id.equalsIgnoreCase("tree_en")) {
            // 单击经办单位
            if (e.getClickCount() == 1) {
                // 清除定位条件，从第一页开始显示
                locateConditon = "";
                // Departments are reloaded for the newly clicked agency before paging, so the
                // department filter matches the agency.
                initDep();
                page_detail.onFirst();
            }

        } else if (id.equalsIgnoreCase("btn_edit")) {
            // 全屏编辑
            if (billList == null || billList.isEmpty()) {
                MessageBox.msgBox(Global.mainFrame, "数据已经送审不能修改！", 0);
                return;
            }
            String pernature_code = "";
            // The order key is the first three characters of the salary type code, so "001002"
            // gives "001"; with no type chosen it defaults to "001".
            if (assist_saltype.getValue() == null) {
                pernature_code = "001";
            } else {
                pernature_code = ((Map) assist_saltype
                        .getSelectedData()).get("chr_code").toString()
                        .substring(0, 3);
            }
            // 设置排序
            String order = SalaryUtil.getOrderSql(personManage,
                    pernature_code);
            try {
                firstTimeLineUpdata = true;
                MessageBox msg;
                msg = new MessageBox(Global.mainFrame, "全屏编辑数据为所选部门数据且换行会自动保存！",
                        2, 3);
                msg.setVisible(true);
                // Any answer other than result 2 goes on to open the editor.
                if (msg.result != 2) {
                    CommonFullSrcEdit cfe = new CommonFullSrcEdit(
                            Global.mainFrame, this);
                    cfe.setEditFlag("sal");

                    // 部门代码
                    String deptCode = combo_department.getValue().toString();
                    String deptCondition = "";
                    // "-1" is the "全部" entry built by initDep and adds no department filter.
                    if (!"-1".equals(deptCode)) {
                        deptCondition = " and per.dept_code = '" + deptCode
                        + "'";
                    }
                    // 机构
                    XMLData data = tree_en.getSelectedData();
                    String en_code = (data == null ? "" : (String) data
                            .getSubObject("chr_code"));

                    // 单机版和局域网版本分开设置
                    if (Global.loginmode == 0) {
                        cfe
                        .setFieldOfGetData(" per.chr_code,per.chr_name,per.saltype_id,per.saltype_code,sal.per_id,sal.year,sal.month,sal.bill_id,sal.en_id"
                                + itemSql);
                    } else {
                        cfe
                        .setFieldOfGetData(" per.chr_code,per.chr_name,per.saltype_id,per.saltype_code,sal.per_id,sal.year,sal.month,sal.bill_id,sal.en_id"
                                + itemSql);
                    }
                    cfe.setTableOfGetData("sal_salary sal,sal_person per");
                    // Joins person to salary, keeps persons whose inout, gostop and logout flags
                    // are all 0, adds the condition from jump, then the department and agency,
                    // then the order. The count condition below is identical except for the order
                    // clause.
                    cfe
                    .setConditionOfGetData(" and per.chr_id=sal.per_id and per.inout_flag=0 and per.gostop_flag=0 and per.logout_flag=0 "
                            + condition
                            + deptCondition
                            + " and per.en_code='"
                            + en_code
                            + "' "
                            + order);
                    cfe
                    .setcountCondition(" and per.chr_id=sal.per_id and per.inout_flag=0 and per.gostop_flag=0 and per.logout_flag=0 "
                            + condition
                            + deptCondition
                            + " and per.en_code='"
                            + en_code + "' ");
                    cfe.setOrder(order);
                    cfe.setViewName("121001015");
                    cfe.setEnCode((String) tree_en.getSelectedData().get(
                    "chr_code"));
                    cfe.setEnName((String) tree_en.getSelectedData().get(
                    "chr_name"));
                    cfe.setListFlag("1");
                    // The editor is given the bill version, the condition, the column SQL and the
                    // view list, so it depends on a prior jump and refreshDetailTitle.
                    cfe.setLastVer(qqLastVer);
                    cfe.setCondtion(condition);
                    cfe.setSql(itemSql);
                    cfe.setModal(true);
                    cfe.setItemList(viewList);
                    cfe.initialize();
                    cfe.setVisible(true);
                    // The first page reloads after the modal editor closes, so edits saved row by
                    // row appear.
                    page_detail.onFirst();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (id.equalsIgnoreCase("btn_print")) {
            String saltype = ((Map) assist_saltype.getSelectedData()).get(
            "chr_code").toString();
            XMLData selected = tree_en.getSelectedData();
            String en_code = (String) selected.getSubObject("chr_code");
            String en_name = (String) selected.getSubObject("chr_name");
            try {
                // Reloads billList and prints only when a bill exists; the month and year of the
                // first bill drive the query and the heading.
                billList = getBillList();
                if (billList == null || billList.size() < 1)
                    return;
                String sal_month = ((Map) billList.get(0)).get("month")
                .toString();
                String sal_year = ((Map) billList.get(0)).get("year")
                .toString();
                // 新的数据
                List data = salaryManage.getPrintData1(sal_month, en_code,
                        en_name, saltype);
                // 得到数据字段
                String[][] fiedlArray = (String[][]) data.get(0);
                // 设置标题栏
                List title = new ArrayList();
                // 分类名称
                title.add("分类名称");
                // 总人数
                title.add("总人数");
                for (int i = 0; i < fiedlArray.length; i++) {
                    title.add(fiedlArray[i][1]);
                }
                // 设置数据按我们的规则转换<ArrayList>
                List vec = new ArrayList();
                boolean firstLine = true;
                // The first row is labelled "汇总" (total) instead of its type. Each row then takes
                // cou followed by the values keyed by lower-cased field names, for example
                // element.get("item1").
                for (Iterator iter = ((List) data.get(1)).iterator(); iter
                .hasNext();) {
                    Map element = (Map) iter.next();
                    List row = new ArrayList();
                    // 第一行
                    if (firstLine) {
                        row.add("汇总");
                        firstLine = false;
                    } else {
                        row.add(element.get("type"));
                    }
                    // 总人数
                    row.add(element.get("cou"));
                    for (int i = 0; i < fiedlArray.length; i++) {
                        row.add(element.get(fiedlArray[i][0].toLowerCase()));
                    }
                    vec.add(row);
                }
                // 调用打印方法
                PrintUtil.printSalTab(vec, title, this, en_name + "工资汇总表",
                        en_name, en_code, sal_year + "年" + sal_month + "月",
                        "单位工资汇总表", "单位工资汇总表");
            } catch (AppException ex) {
                ex.printStackTrace();
                return;
            }
        } else if (id.equalsIgnoreCase("btn_buget_seek")) {
            // Budget detail opens for the first selected row.
            if (listPanel_detail.getSelectedData().size() < 1) {
                MessageBox msg = new MessageBox("请选择您要操作的数据！",
                        2, 1);
                msg.setVisible(true);
                return;
            }
            Map map = (Map) listPanel_detail.getSelectedData().get(0);
            AuditingBudgetDetailInfo detail = new AuditingBudgetDetailInfo(
                    Global.mainFrame, map);
            detail.setVisible(true);
        }else if (id.equalsIgnoreCase("btn_salary_seek")) {
            // Salary detail opens for the first bill; String.valueOf turns a missing field into
            // the text "null" instead of failing.
            if (billList == null || billList.size() < 1) {
                MessageBox msg = new MessageBox("请选择您要操作的数据！",
                        2, 1);
                msg.setVisible(true);
                return;
            }
            Map map = (Map) billList.get(0);
            String enCode = String.valueOf(map.get("en_code"));
            String enName = String.valueOf(map.get("en_name"));
            String year = String.valueOf(map.get("year"));
            String month = String.valueOf(map.get("month"));
            AuditingSalaryDetailInfo detail = new AuditingSalaryDetailInfo(
                    Global.mainFrame,(String)map.get("bill_id"),enCode,enName,year,month);
            detail.setVisible(true);
        }
    }

    /**
     * First disables the unused buttons, then enables every toolbar child, then applies the
     * flow-state rules. Toolbar children must all be FButtons and combo_flowState must hold a
     * value.
     */
    private void setBtnEnable() {
        // 设置按钮可用性
        // 没用的按钮，默认不可用
        btn_reissue.setEnabled(false);
        btn_bf.setEnabled(false);
        btn_monthend.setEnabled(false);
        btn_buget_seek.setEnabled(true);
        btn_salary_seek.setEnabled(true);

        btn_edit.setEnabled(true);

        String value = (String) combo_flowState.getValue();
        List btnList = toolbar_main.getSubControls();
        for (int i = 0; i < btnList.size(); i++) {
            ((FButton) btnList.get(i)).setEnabled(true);
        }
        btn_search.setEnabled(true);
        // In state 001 (not yet sent) only cancel is blocked. In 002 (sent) cancel is the only
        // flow action left. In 004 modify, compute and send are allowed and cancel is not.
        if (value.equals("001")) {
            btn_cancelSend.setEnabled(false);
        } else if (value.equals("002")) { // 送审
            btn_comput.setEnabled(false);
            btn_modify.setEnabled(false);
            btn_sendToAudit.setEnabled(false);
            btn_deduct.setEnabled(false);
            btn_reissue.setEnabled(false);
            btn_edit.setEnabled(false);
            btn_cancelSend.setEnabled(true);
        } else if (value.equals("004")) {
            btn_modify.setEnabled(true);
            btn_comput.setEnabled(true);
            btn_sendToAudit.setEnabled(true);
            btn_cancelSend.setEnabled(false);
        }
    }

    /**
     * Pager callback that rebuilds the columns, resets the buttons, finds the bill, builds
     * condition and returns the total row count while filling the table with one page. It returns
     * 0 when there is no agency code, no salary type or no bill. Any exception is printed and
     * returns the count reached so far.
     */
    public int jump(int pageIndex, int pageRows) {
        // 刷新标题
        refreshDetailTitle();
        setBtnEnable();
        // 设置排序
        String pernature_code = "";
        if (assist_saltype.getValue() == null) {
            pernature_code = "001";
        } else {
            pernature_code = ((Map) assist_saltype.getSelectedData()).get(
            "chr_code").toString().substring(0, 3);
        }
        String order = SalaryUtil.getOrderSql(personManage, pernature_code);
        int totalCount = 0;
        List pageDetailList = null;
        // A null department becomes "" and, like "-1", adds no department filter below.
        String dep_code = (combo_department.getValue() == null ? "" : combo_department
                .getValue().toString());

        if (tree_en.getSelectedData() != null
                && ((Map) tree_en.getSelectedData()).get("chr_code") != null) {
            en_code = ((Map) tree_en.getSelectedData()).get("chr_code")
            .toString();
        }
        if ("".equals(en_code)) {
            return 0;
        }
        try {
            // 设置为空
            listPanel_detail.setData(nullList);
            if (assist_saltype.getValue() == null) {
                return 0;
            }
            // 找单
            billList = getBillList();
            if (billList == null || billList.size() == 0)
                return 0;
            String billID = ((Map) billList.get(0)).get("bill_id").toString();

            // 显示业务日期
            String month = ((Map) billList.get(0)).get("month").toString();
            String year = ((Map) billList.get(0)).get("year").toString();

            // The business date label shows year and month joined by '-', in red.
            String dateStr = year + "-" + month;
            date_label.setTitle("业务日期:");
            date_detail.setTitle(dateStr);
            date_detail.setForeground(Color.RED);

            qqLastVer = ((String) ((Map) billList.get(0)).get("last_ver"));

            if (billID.equals("") || billID == null)
                return 0;
            // For bill B1, month 5 and type 001001 the condition reads "and (sal.#BILL_ID#='B1')
            // and per.month=5 and sal.month=per.month  and per.#SALTYPE_CODE# = '001001'",
            // followed by the optional department and the locate fragment.
            condition = "and (sal.#BILL_ID#='" + billID + "') ";
            condition += " and per.month=" + month
                    + " and sal.month=per.month ";

            // 加上人员类别的过滤条件
            condition += " and per.#SALTYPE_CODE# = '"
                    + ((Map) assist_saltype.getSelectedData()).get("chr_code")
                    .toString() + "'";

            if (!dep_code.equals("-1") && dep_code.length() != 0) {
                condition += " and DEPT_CODE= '"
                        + combo_department.getValue().toString() + "'";
            }
            // 加上定位条件
            condition += locateConditon;

            // 对单机版和局域网版本单独处理
            if (Global.loginmode == 0) {
                totalCount = salaryManage.getSalaryDetailCount(
                        condition);
                pageDetailList = salaryManage.getSalaryDetails(
                        pageIndex, pageRows, condition, order);
            } else {
                totalCount = salaryManage.getOffSalaryDetailCount(
                        condition);
                pageDetailList = salaryManage.getOffSalaryDetail(
                        pageIndex, pageRows, condition, order);
            }

            listPanel_detail.setData((List) salaryManage.processNullStr(pageDetailList));
            // The empty-result message appears only right after a locate search, so plain paging
            // through empty data stays silent.
            if (pageDetailList == null || pageDetailList != null
                    && pageDetailList.size() < 1) {
                // 只有从查询定位调用后，此标志才为true
                if (isNeedPromptAfterDimLocal) {
                    MessageBox.msgBox(Global.mainFrame, " 没有查询到数据！", 0);
                }
            }
            isNeedPromptAfterDimLocal = false;
            // With no rows full-screen edit is disabled; with rows it is enabled except in state
            // 002.
            if (pageDetailList == null || pageDetailList.size() == 0) {
                // 定位后数据为空，全屏编辑按钮设置false
                btn_edit.setEnabled(false);

                // 帮助在不切换单位的情况下，能够查询到单操作能用
                btn_search.setEnabled(true);

            } else {
                String value = (String) combo_flowState.getValue();
                if (value.equalsIgnoreCase("002")) {
                    btn_edit.setEnabled(false);
                } else {
                    btn_edit.setEnabled(true);
                }
                btn_search.setEnabled(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return totalCount;
    }

    /**
     * Callback from the edit dialogs. View 121001004 updates a salary row and view 121001001
     * updates a person; any other flag and view pair is ignored. Key fields come from the table's
     * current row, so that row must still be the one being edited.
     */
    public void okAction(XMLData data, String editFlag, String viewName) {
        if (editFlag.equals("MODIFY") && viewName.equals("121001004")) {
            // 是修改事件 并且 是在界面上修改
            try {
                data.put("per_id", listPanel_detail.getCurrentRow().get(
                "per_id"));
                data.put("year", listPanel_detail.getCurrentRow().get("year"));
                data.put("month", listPanel_detail.getCurrentRow()
                        .get("month"));
                data.put("en_id", listPanel_detail.getCurrentRow().get("en_id"));
                data.put("en_code",
                        listPanel_detail.getCurrentRow().get("en_code"));
                data
                .put("saltype_id", listPanel_detail.getCurrentRow().get(
                "saltype_id"));
                data.put("saltype_code", listPanel_detail.getCurrentRow().get(
                "saltype_code"));
                // The bill id comes from the first bill, so billList must still hold the bill
                // shown in the table.
                data.put("bill_id", ((Map) billList.get(0)).get("bill_id")
                        .toString());
                XMLData mData = salaryManage.updateSalary(data, true,
                "#SAL_SALARY#");
                // modifyData receives the updated record on success or the original orgData on
                // failure, so the dialog can show what is stored.
                setModifyData(mData);
                MessageBox.msgBox(Global.mainFrame, "数据修改成功！", 2);

            } catch (AppException e) {
                MessageBox.msgBox(Global.mainFrame, e.getMessage(), 1);
                // 修改出错后必须保存原数据对象
                setModifyData(getOrgData());
            }

        } else if (editFlag.equals("MODIFY") && viewName.equals("121001001")) {
            // 是修改事件 并且 是在界面上修改
            try {
                if (Global.loginmode == 0) {
                    personManage = ServiceFactory.getPersonManageService();
                }
                // The person's chr_id is taken from the row's per_id, and the first bill's
                // last_ver is sent along.
                data.put("chr_id", listPanel_detail.getCurrentRow().get(
                "per_id"));

                data.put("year", listPanel_detail.getCurrentRow().get("year"));
                data.put("month", listPanel_detail.getCurrentRow()
                        .get("month"));
                data.put("last_ver", ((Map) billList.get(0)).get("last_ver"));
                personManage.updatePerson(data);
                MessageBox.msgBox(Global.mainFrame, "数据修改成功！", 2);

            } catch (BeansException e) {
                MessageBox.msgBox(Global.mainFrame, e.getMessage(), 1);
            } catch (AppException e) {
                MessageBox.msgBox(Global.mainFrame, e.getMessage(), 1);
            }

        }
    }

    /**
     * Rebuilds the table columns from the enabled salary items of the selected agency and salary
     * type. It does nothing when no agency is selected. It only catches ControlException.
     */
    private void refreshDetailTitle() {
        String enCondition;
        try {
            // 机构代码
            enCondition = "";
            XMLData enData = tree_en.getSelectedData();
            if (enData != null) {
                String en_code = (String) enData.getSubObject("chr_code");
                enCondition = " and (a.EN_CODE='" + en_code + "')";
                // 加上人员类别以应对不同人员类别对应的列不同的问题
                XMLData salType = assist_saltype.getSelectedData();
                // With no salary type chosen, items for type "001001" are used.
                String salType_code = "001001";
                if (salType != null) {
                    salType_code = salType.get("chr_code").toString();
                }

                itemList = salaryManage.getSelectSalItem(" and b.enabled=1 "
                        + "and a.saltype_code ='" + salType_code + "' "
                        + enCondition + " order by a.order_num");
                // With no items the table is cleared and the method returns, leaving itemSql and
                // viewList from the previous call.
                if (itemList == null || itemList.size() == 0) {
                    listPanel_detail.removeData();
                    return;
                }

                /* 设置符合条件的字段 */
                // 专为动态列表准备的view List
                viewList = new ArrayList();

                FControlDTO dto = new FControlDTO();
                dto.setId("chr_code");
                viewList.add(dto);
                dto = new FControlDTO();
                dto.setId("chr_name");
                viewList.add(dto);

                // For items A and B, itemSql grows from "," to ",,sal.a,sal.b", and dropping the
                // first character gives ",sal.a,sal.b", which follows the fixed field list
                // directly.
                itemSql = ",";
                for (int i = 0; i < itemList.size(); i++) {
                    dto = new FControlDTO();
                    Map map = (Map) itemList.get(i);
                    // 保证绑定有员工代码和员工姓名，并且绑在最前面
                    if (!map.get("field_name").toString().toLowerCase().equals(
                            "chr_code")
                            && !map.get("field_name").toString().toLowerCase()
                            .equals("chr_name")) {
                        dto.setId(map.get("field_name").toString().toLowerCase());

                        itemSql += (",sal."
                                + map.get("field_name").toString().toLowerCase());
                        dto.setValue((String) map.get("is_compute"));
                        viewList.add(dto);
                    }
                }

                if (itemSql.equals("")) {
                    itemSql = "*";
                }
                // 共自定义列部分从第三个位置开始
                itemSql = itemSql.substring(1, itemSql.length());// 去掉第一个逗号
                // Columns are unlocked and removed before the new view is created, then the first
                // two (code and name) are locked.
                listPanel_detail.unLockColumns();
                listPanel_detail.removeAllSubControls();
                listPanel_detail.create("121001006",viewList);
                listPanel_detail.lockColumns(0);
                listPanel_detail.lockColumns(1);
            }
        } catch (ControlException e) {
            e.printStackTrace();
        }

    }

    /**
     * Per-row save from the full-screen editor. Only the "sal" flag writes, and refreshBill is
     * passed to updateSalary. refreshBill must not be null.
     */
    public void lineUpdataAction(XMLData lineData, String editFlag,
            Boolean refreshBill) {
        // 行编辑事件
        try {
            if (editFlag.equals("sal")) {
                salaryManage.updateSalary(lineData, refreshBill.booleanValue(),
                "#SAL_SALARY#");
            }
            if (refreshBill.booleanValue() || firstTimeLineUpdata) {

            } else {

            }
            // Cleared after the first row, so firstTimeLineUpdata is true only for the first save
            // of each full-screen session.
            firstTimeLineUpdata = false;
        } catch (AppException e) {
            e.printStackTrace();
            MessageBox.msgBox(Global.mainFrame, e.getMessage(), 2);
        }
    }

    /**
     *
     * 功能描述：设置按钮的显示与隐藏
     *
     */
    public void setButtonVisible() {
        btn_reissue.setVisible(false);
        btn_bf.setVisible(false);
        if (Global.loginmode == 0) {// 单机
            btn_commit.setVisible(false);
            btn_monthend.setVisible(false);
            // 隐藏个税按钮
            btn_tax.setVisible(false);
            //如果超级用户进入工资发放，不需要送审取消送审和按类别过滤
            if ("super_sal".equalsIgnoreCase(type)) {
                btn_sendToAudit.setVisible(false);
                btn_cancelSend.setVisible(false);
                combo_flowState.setVisible(false);
            }

        } else {// 局域网
            // In LAN mode, an offline check value of "0" means no audit: the send and cancel
            // buttons and the flow filter are hidden and the two detail-lookup buttons are shown.
            // Otherwise the reverse holds and month-end commit is hidden.
            if ("0".equals(salaryManage.getIsOfflineSalaryCheck())) {
                btn_sendToAudit.setVisible(false);
                btn_cancelSend.setVisible(false);
                combo_flowState.setVisible(false);
                btn_buget_seek.setVisible(true);
                btn_salary_seek.setVisible(true);
            } else {
                btn_sendToAudit.setVisible(true);
                btn_cancelSend.setVisible(true);
                combo_flowState.setVisible(true);
                btn_commit.setVisible(false);
                btn_buget_seek.setVisible(false);
                btn_salary_seek.setVisible(false);
            }
            btn_monthend.setVisible(false);
            btn_bf.setVisible(false);
            btn_reissue.setVisible(false);
            btn_export.setVisible(false);

        }
        // 不显示调整个税起征点的按钮
        btn_tax.setVisible(false);
    }

    public void modulePanelActived() {
        super.modulePanelActived();
        // 设置组建的可卷性
        page_detail.setRollable(this);
    }

    /**
     * 功能描述:获取符合条件的单<br>
     *
     * @throws AppException
     */
    public List getBillList() throws AppException {
        try {
            String conditionSql = "";
            String offcondition = null;
            XMLData enData = tree_en.getSelectedData();
            String en_code = "";
            if (enData != null) {
                en_code = (String) enData.getSubObject("chr_code");
                offcondition = " and his.en_code = '" + en_code
                        + "' and his.tf_type like '"
                        + combo_tfType.getValue().toString() + "%' ";
                // For agency E01 and payment type 1: " and (en_code= 'E01')  and #TF_TYPE# like
                // '1%' and month<13 ". The payment type is a prefix match, and months above 12 are
                // excluded.
                conditionSql = " and (en_code= '" + en_code + "') ";
                conditionSql += " and " + "#TF_TYPE#" + " like '"
                        + combo_tfType.getValue().toString()
                        + "%' and month<13 ";

                {
                    if ("sal".equalsIgnoreCase(type)) {

                        if (Global.loginmode == 0) {
                            // 单机版
                            billList = salaryManage.getSalaryBill(conditionSql,
                                    "#SAL_SALARY_BILL#", "#BILL_ID#",
                                    combo_flowState.getValue().toString(),
                                    this.getModuleID());
                        } else {
                            // 局域网
                            // 先判断是否需要审核，若不需要则使用原来的查询单的方法；
                            // 否则采用新的方法
                            String sFlowState = (String) combo_flowState
                                    .getValue();
                            String isCheck = salaryManage
                                    .getIsOfflineSalaryCheck();
                            // When audit is required, flow state 001 maps to audit_flag 0, 002 to
                            // 1 and 004 to 3; any other state adds no audit filter.
                            if (isCheck.equals("0")) {
                                conditionSql += "";
                            } else {

                                if ((new StringBuffer("001"))
                                        .toString()
                                        .equals(sFlowState)) {
                                    conditionSql += " and sal.audit_flag =0";

                                } else if ((new StringBuffer("002"))
                                        .toString()
                                        .equals(sFlowState)) {
                                    conditionSql += " and sal.audit_flag =1";

                                } else if ((new StringBuffer("004"))
                                        .toString()
                                        .equals(sFlowState)) {
                                    conditionSql += " and sal.audit_flag=3 ";
                                }
                            }
                            // The LAN query also receives offcondition, the same agency and
                            // payment-type filter on the his alias.
                            billList = salaryManage.getOffSalaryBill(
                                    conditionSql, "#SAL_SALARY_BILL#",
                                    offcondition);
                        }
                    }
                    // 超级管理员忽略流程取单，以便发放
                    else if ("super_sal".equalsIgnoreCase(type)) {
                        billList = salaryManage.getBillWithoutFlow(
                                "#SAL_SALARY_BILL#", conditionSql);
                    }
                }
            }
        } catch (AppException e) {
            e.printStackTrace();
            throw e;
        }
        return billList;
    }

    // 进度条
    private class MyProgressBar implements Runnable {
        /**
         * Captured when the worker is constructed, so later reassignments of billList do not
         * change the running list.
         */
        private final List bills = billList;

        public MyProgressBar() {
        }

        public void display() {
            Thread myThread = new Thread(this);
            myThread.start();
        }

        /**
         * Recomputes each bill by en_code and bill_id against the real table name mapped from
         * #SAL_SALARY#. It stops at the first failure, including a null list failing at size(),
         * and shows an error. On success it reloads the first page and reports completion.
         */
        public void run() {
            // 首先实例化进度条显示框
            ProgressBar pf = new ProgressBar(Global.mainFrame,
                    "正在计算数据，请稍候······", false);
            try {
                XMLData data;
                for (int i = 0; i < bills.size(); i++) {
                    data = new XMLData();
                    data.put("en_code", ((Map) bills.get(i)).get("en_code"));
                    data.put("bill_id", ((Map) bills.get(i)).get("bill_id"));
                    salaryManage.salaryReCompute(data, NameMapping
                            .getRealName("#SAL_SALARY#"));
                    System.out.println("计算单位编码："
                            + ((Map) bills.get(i)).get("en_code"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                pf.dispose();
                MessageBox.msgBox(Global.mainFrame, "计算工资发生错误!", 2);
                return;
            } finally {
                pf.dispose();
            }
            page_detail.onFirst();
            pf.dispose();
            // 完毕
            MessageBox.msgBox(Global.mainFrame, "计算完毕！", 2);
        }
    }

    /**
     * Modal dialog choosing a 1600 or 2000 tax threshold; initGUI shows it, so the constructor
     * returns only after the dialog is closed.
     */
    static class TaxUpdateDialog extends JDialog {
        // 起征点
        private float basemoney;

        // 起征点的面板
        JRadioButton radio2000;

        JRadioButton radio1600;

        // 确定和取消
        private JButton okButton;

        private JButton exitButton;

        // 确定标识
        private boolean okPerformed;

        private final SalaryInfoMain owner;

        public TaxUpdateDialog(SalaryInfoMain owner, float basemoney) {
            super(Global.mainFrame, "个税起征点设定", true);
            this.owner = owner;
            this.okPerformed = false;
            this.basemoney = basemoney;
            initGUI();
        }

        private void initGUI() {
            setSize(300, 200);
            setCentered();
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            this.getContentPane().setLayout(null);
            radio2000 = new JRadioButton();
            radio2000.setBounds(40, 20, 100, 30);
            radio2000.setText("2000元起点");
            radio1600 = new JRadioButton();
            radio1600.setBounds(40, 60, 100, 30);
            radio1600.setText("1600元起点");

            okButton = new JButton("设置");
            okButton.setBounds(40, 110, 60, 30);
            exitButton = new JButton("取消");
            exitButton.setBounds(120, 110, 60, 30);
            exitButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    exitButtonActionPerformed(e);
                }
            });

            // The radios are not in a ButtonGroup, so these listeners keep exactly one of them
            // selected after a click.
            radio1600.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    radio2000.setSelected(false);
                    radio1600.setSelected(true);
                }
            });
            radio2000.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    radio2000.setSelected(true);
                    radio1600.setSelected(false);
                }
            });
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    okButtonActionPerformed(e);
                }
            });

            // Preselection uses an exact float match; any other base amount leaves both
            // unselected, and getTaxValue then returns 0.
            if (basemoney == 1600f) {
                radio1600.setSelected(true);
                radio2000.setSelected(false);
            }
            if (basemoney == 2000f) {
                radio1600.setSelected(false);
                radio2000.setSelected(true);
            }

            this.getContentPane().add(okButton);
            this.getContentPane().add(exitButton);
            this.getContentPane().add(radio1600);
            this.getContentPane().add(radio2000);
            this.setVisible(true);
        }

        /**
         * Centres the dialog using the 300x200 size set just before; on a 1920x1080 screen it
         * lands at (810, 440). Sizes larger than the screen are clamped first.
         */
        private void setCentered() {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension frameSize = this.getSize();

            if (frameSize.height > screenSize.height) {
                frameSize.height = screenSize.height;
            }
            if (frameSize.width > screenSize.width) {
                frameSize.width = screenSize.width;
            }

            this.setLocation((screenSize.width - frameSize.width) / 2,
                    (screenSize.height - frameSize.height) / 2);
        }

        protected void exitButtonActionPerformed(ActionEvent e) {
            this.dispose();
        }

        /**
         * The dialog closes first, then a confirmation appears; okPerformed becomes true only when
         * its result is 1.
         */
        protected void okButtonActionPerformed(ActionEvent e) {
            this.dispose();
            MessageBox msg = new MessageBox(Global.mainFrame,
                    "设置个税起征点会重新计算工资，您确定重新设置吗？",
                    2, 3);
            msg.setVisible(true);
            if (msg.result == 1) {
                okPerformed = true;
            }
        }

        public boolean OKPerformed() {
            return okPerformed;
        }

        public int getTaxValue() {
            if (radio1600.isSelected()) {
                return 1600;
            }
            if (radio2000.isSelected()) {
                return 2000;
            }
            return 0;
        }
    }

    /**
     * Receives the locate dialog's SQL fragment under dimLocalCondition, arms the empty-result
     * message and reloads from the first page.
     */
    public void okLocal(XMLData locationData) {

        locateConditon = locationData.get("dimLocalCondition").toString();
        isNeedPromptAfterDimLocal = true;
        page_detail.onFirst();

    }

    public void setModifyData(XMLData data) {
        this.modifyData = data;
    }

    public XMLData getModifyData() {
        return this.modifyData;
    }

    public void setOrgData(XMLData orgData) {
        this.orgData = orgData;
    }

    public XMLData getOrgData() {
        return this.orgData;
    }

    /**
     * Opens the salary editor on the given rows. A non-null empty list is rejected, but a null
     * list goes on. The item list is the enabled items with item_flag above 0 for the selected
     * agency and type, with chr_code and chr_name added at positions 0 and 1.
     */
    private void modifySalary(List datalist, int index, int flag) {
        if (datalist != null && datalist.size() < 1) {
            MessageBox.msgBox(Global.mainFrame, "请选择要修改的记录！", 0);
            return;
        }
        SalaryModify salaryModify = new SalaryModify(Global.mainFrame, true,
                index);

        salaryModify.setListPanel(listPanel_detail);
        salaryModify.setFlag(flag);
        salaryModify.setList(datalist);

        // 机构
        XMLData enData = tree_en.getSelectedData();
        String en_code = (String) enData.getSubObject("chr_code");
        String saltype = ((Map) assist_saltype.getSelectedData()).get(
        "chr_code").toString();
        List itemList = salaryManage.getSelectSalItem("  and a.en_code='"
                + en_code + "'"
                + " and b.enabled=1 and a.saltype_code='" + saltype + "'"
                + " and b.item_flag>0 order by a.order_num");

        Map code = new HashMap();
        code.put("field_name", "chr_code");

        Map name = new HashMap();
        name.put("field_name", "chr_name");

        itemList.add(0, code);
        itemList.add(1, name);

        salaryModify.setItemList(itemList);

        salaryModify.setSaltype(saltype);
        salaryModify.setTable(listPanel_detail);
        salaryModify.setBillLastVer(qqLastVer);
        try {
            salaryModify.initialize();
            salaryModify.setVisible(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the person editor on the given rows, using person items for the first row's
     * pernature_code. Previous and next navigation is off, and the dialog is shown even when
     * initialization fails.
     */
    private void modifyPerson(List datalist, int index) {
        if (datalist != null && datalist.size() < 1) {
            MessageBox.msgBox(Global.mainFrame, "请选择要修改的记录！", 0);
            return;
        }
        // 数据修改
        PersonModify personModify = new PersonModify(Global.mainFrame, true,
                index);
        personModify.setListPanel(listPanel_detail);
        List itemList = personManage
        .getSelectPerItem(" and a.pernature_code='"
                + ((Map) datalist.get(0)).get("pernature_code")
                .toString() + "' order by a.order_num");
        personModify.setItemList(itemList);
        personModify.setList(datalist);
        personModify.setModuleFlag("SalaryInfoMain");
        // 是否可以前翻
        personModify.setPrevNext(false);
        personModify.setTable(listPanel_detail);
        try {
            personModify.initialize();
        } catch (Exception ex) {
            ex.printStackTrace();
            MessageBox.msgBox(Global.mainFrame, ex.getMessage(), 0);
        }

        personModify.setVisible(true);
    }

    // 给 部门下拉列表框加入数据
    public void initDep() {

        // 机构
        XMLData data = tree_en.getSelectedData();
        // With no tree selection the departments for an empty agency code are requested.
        String en_code = (data == null ? "" : data.getSubObject("chr_code")
                .toString());
        List dataList = personManage.getDepartmentByEN(en_code);
        Map department = null;

        // Builds the combo model as code#name entries joined by '+', led by "-1#全部", for example
        // "-1#全部+D01#Finance+D02#Sales".
        StringBuffer refModel = new StringBuffer();
        refModel.append("-1#全部");
        // 拼参照字符串
        for (int i = 0; i < dataList.size(); i++) {
            // 得到所有的部门 ，XMLData
            department = (Map) dataList.get(i);
            refModel.append("+").append(department.get("chr_code")).append("#")
            .append(department.get("chr_name"));
        }
        combo_department.setRefModel(refModel.toString());
    }

    public String getType() {
        return type;
    }

    /**
     * Must be called before initize and before any paging, because button visibility and the bill
     * query both depend on the type.
     */
    public void setType(String string) {
        type = string;
    }
}
