/*
 * Swing module panel for maintaining salary detail rows past month twelve. It filters bills by an
 * enterprise chosen in a tree, a salary type, a flow state and a tf type, and only bills with
 * month '13' are read. initize builds the controls from an XML layout and gives every button
 * control and the tree one mouse adapter, and mouseClicked dispatches actions by control id. The
 * page roller is bound to this panel as its Rollable, and jump refreshes the shared bill list, SQL
 * condition, page rows and button states that most actions later read. Global.loginmode picks
 * online or offline services and calls. Edit dialogs report back through okAction,
 * lineUpdataAction and okLocal.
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
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.business.ibs.ISynchronization;
import com.milatec.salary.edit.ui.second.GenerateBill;
import com.milatec.salary.edit.ui.second.SalaryInfoMainReissue;
import com.milatec.salary.util.Import;
import com.milatec.salary.util.NameMapping;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.ProgressBar;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.CommonFullSrcEdit;
import com.milatec.salary.util.commonui.CommonLocal;
import com.milatec.salary.util.commonui.PersonInput;
import com.milatec.salary.util.commonui.SalaryInput;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.springframework.beans.BeansException;

/**
 * Module panel that owns the salary detail table and acts as the Rollable for its page roller, so
 * paging requests come back through jump.
 */
public class ThirteenthSalaryMaintain extends FModulePanel implements Rollable {

    private static final long serialVersionUID = 1L;

    /**
     * Rows shown on the current page; jump replaces them and setBtnEnable enables the edit and
     * search buttons only when this list is non-empty.
     */
    private List pageDetailList = new ArrayList(); // 工资明细表

    private FListPanel listPanel_detail = null;

    private FPanel panel_detail = null;

    /**
     * Enterprise records from the salary service, used as the data of the enterprise tree.
     */
    private List enList = null;

    /**
     * SQL filter built by jump from the selected enterprise code and the month and person joins;
     * the full-screen edit action reuses it, so it reflects the last jump.
     */
    private String condition = null;

    /**
     * Never assigned here, so jump passes null to the list panel before loading a new page.
     */
    private List nullList = null;

    // 定义一个列表,供翻页控件jump方法使用
    private List billList = null;

    /**
     * Salary service, taken from ServiceFactory when Global.loginmode is 0 and from the offline
     * server bean otherwise.
     */
    private ISalaryManage salaryManage = null;

    private IPersonManage personManage = null;

    /**
     * Page roller for the detail table; onFirst and onJump are used throughout to reload data
     * after an action.
     */
    private FPageRoller page_detail = null;

    private FButton btn_sendToAudit = null;

    private FButton btn_cancelSend = null;

    private FButton btn_modify = null;

    private FButton btn_comput = null;

    private FButton btn_monthend = null;

    /**
     * Enterprise tree; its selected node's chr_code drives every bill, detail and salary item
     * query.
     */
    private FTree tree_en = null;

    private FButton btn_reissue = null;

    private FButton btn_edit = null;

    private FButton btn_deduct = null;// 扣款

    private FButton btn_commit = null;

    private FButton btn_person = null;

    private FButton btn_bf = null;// 补发

    private FButton btn_search = null;// 查找

    private FButton btn_export = null;// 导出

    private FButton btn_zero = null;// 清零

    /**
     * Toolbar whose sub-controls setBtnEnable first enables as a whole before it disables buttons
     * by flow state.
     */
    private FToolBar toolbar_main = null;

    /**
     * Salary type selector fed from the SALTYPE source; a change rebuilds the table columns and
     * then reloads from the first page.
     */
    private FTreeAssistInput assist_saltype = null;

    /**
     * Flow state selector; its value (001, 002 or 004) picks the bill query and which buttons
     * setBtnEnable leaves active.
     */
    private FComboBox combo_flowState = null;

    private FComboBox combo_tfType = null;

    /**
     * Comma-separated sal columns built by refreshDetailTitle and appended to the fixed person
     * columns in the full-screen edit query; "*" until the first rebuild.
     */
    private String itemSql = "*";

    /**
     * last_ver of the first bill read by the most recent jump, handed to the full-screen editor.
     */
    private String qqLastVer = null;

    /**
     * Page index of the most recent jump; the modify action reloads this same page with onJump.
     */
    private int currentPage = 0;

    /**
     * Rows per page from the most recent jump; okLocal divides by it to turn a row position into a
     * page, so it must be set by a jump first.
     */
    private int locationPageRows = 0;

    /**
     * Column descriptors of the detail table (chr_code, chr_name, then one per salary item),
     * rebuilt by refreshDetailTitle and passed to the full-screen editor.
     */
    private List viewList = null;

    /**
     * Reset to true when full-screen editing starts and cleared after the first line save in
     * lineUpdataAction.
     */
    private boolean firstTimeLineUpdata = true;

    private ISynchronization salaryCommit = null;

    private ISynchronization offSalary = null;

    /**
     * 工资项的列表
     */
    private List itemList;
    /**
     * Salary items that are not summary items, loaded by the modify and zero actions for their
     * item lists and checkbox captions.
     */
    private List titleItemList;

    /**
     * Builds the panel from the XML layout, binds controls by id and wires listeners. It then
     * picks services by login mode, fills the enterprise tree and draws the initial columns. Any
     * exception is logged, and the panel is still sized to the screen and shown.
     */
    public void initize() {
        setLayout(new BorderLayout());
        try {
            UIControlFactory factory = new UIControlFactory(
                    "com/milatec/salary/edit/xml/ThirteenthSalaryMaintain.xml");
            FPanel panel = (FPanel) factory.createControlById("panel_main");
            add(panel);
            tree_en = (FTree) panel.getSubControl("tree_en");
            page_detail = (FPageRoller) panel.getSubControl("page_detail");
            panel_detail = (FPanel) panel.getSubControl("panel_detail");
            assist_saltype = (FTreeAssistInput) panel
                    .getSubControl("assist_saltype");
            combo_flowState = (FComboBox) panel
                    .getSubControl("combo_flowState");
            combo_tfType = (FComboBox) panel
                    .getSubControl("combo_tfType");
            toolbar_main = (FToolBar) panel.getSubControl("toolbar_main");
            btn_sendToAudit = (FButton) panel
                    .getSubControl("btn_sendToAudit");
            btn_cancelSend = (FButton) panel
                    .getSubControl("btn_cancelSend");
            btn_modify = (FButton) panel.getSubControl("btn_modify");
            // Modify stays disabled until jump finds at least one detail row.
            btn_modify.setEnabled(false);
            btn_comput = (FButton) panel.getSubControl("btn_comput");
            btn_reissue = (FButton) panel.getSubControl("btn_reissue");
            btn_deduct = (FButton) panel.getSubControl("btn_deduct");
            btn_edit = (FButton) panel.getSubControl("btn_edit");
            btn_commit = (FButton) panel.getSubControl("btn_commit");
            btn_monthend = (FButton) panel
                    .getSubControl("btn_monthend");
             btn_bf = (FButton) panel.getSubControl("btn_bf");
             btn_search = (FButton) panel.getSubControl("btn_search");
             btn_export = (FButton) panel.getSubControl("btn_export");
             btn_person = (FButton) panel.getSubControl("btn_person");
             btn_zero = (FButton) panel.getSubControl("btn_zero");
            // Each button control and the enterprise tree share one adapter built on this panel,
            // which is how their clicks reach mouseClicked.
            List list = UITools.getControlByType(this, "button");
            RefMouseAdapter rma = new RefMouseAdapter(this);
            for (int i = 0; list != null && i < list.size(); i++) {
                ((FButton) list.get(i)).addMouseListener(rma);
            }
            if (Global.loginmode == 0) {
                salaryManage = ServiceFactory.getSalaryManageService();
                personManage = ServiceFactory.getPersonManageService();
            } else {
                salaryManage = (ISalaryManage) SessionUtil.getOffServerBean("sal.salaryManageService");
                personManage = (IPersonManage) SessionUtil.getOffServerBean("sal.personManageService");
            }
            // Services must be assigned before this call; the enterprise list is loaded once, at
            // build time.
            enList = salaryManage.getEnterpriseInfo();
            assist_saltype.setSource("SALTYPE");
            // A new salary type changes the item columns, so the header is rebuilt before the
            // first page is reloaded into it.
            assist_saltype.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent vce) {
                    refreshDetailTitle();
                    page_detail.onFirst();
                }
            });
            listPanel_detail = new FListPanel();
            listPanel_detail.setSortable(true);
            panel_detail.addControl(listPanel_detail);

            // Flow state and tf type only change which bills match, so a reload from the first
            // page is enough and the columns are kept.
            combo_flowState.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent arg0) {
                    page_detail.onFirst();
                }
            });
            combo_tfType.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent arg0) {
                    page_detail.onFirst();
                }
            });
            tree_en.addMouseListener(rma);
            // The tree gets a root caption for all units above the enterprise nodes.
            tree_en.setData(enList, "全部");
            SalaryUtil.autoHideSelectTree(tree_en);
            SalaryUtil.locateTreeInfo(tree_en);
            // At this point pageDetailList is still empty, so setBtnEnable leaves edit and search
            // disabled until a jump returns rows.
            setBtnEnable();
            this.setButtonVisible();
            // Draws the initial columns for whatever enterprise and salary type are already
            // selected.
            refreshDetailTitle();
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        setSize(Toolkit.getDefaultToolkit().getScreenSize());
        setVisible(true);
    }

    /**
     * Resolves the clicked control's id by calling its getId reflectively and dispatches on it
     * case-insensitively. The id is read only for left clicks, so other buttons keep an empty id
     * and match no branch. A failed lookup is logged and the click is dropped.
     */
    public void mouseClicked(MouseEvent e) {
        String id = "";
        if (e.getButton() == MouseEvent.BUTTON1) {
            Method m;
            try {
                m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
        }
        if (e.getSource() instanceof FButton) {
            FButton button = (FButton) e.getSource();
            // The adapter listens for raw mouse events, which still arrive on a disabled button,
            // so this check keeps disabled buttons inert.
            if (!button.isEnabled()) {
                return;
            }
        }

        if (id.equalsIgnoreCase("btn_generate")) {
            // Opens bill generation for salary bills, then reloads from the first page so new
            // bills are picked up.
            GenerateBill genbill = new GenerateBill(Global.mainFrame);
            try {
                genbill.setGenType("sal");
                genbill.initialize();
                genbill.setVisible(true);
                page_detail.onFirst();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (id.equalsIgnoreCase("btn_search")) {// 查找
            // The locate dialog is given this panel; okLocal is the method here that takes a
            // chr_code/chr_name locate request.
            CommonLocal ci = new CommonLocal(Global.mainFrame, this);
            try {
                ci.initialize();
                ci.setVisible(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (id.equalsIgnoreCase("btn_comput")) {
            // billList holds the bills from the last jump, so computing needs a jump that found at
            // least one bill.
            if (billList == null || billList.size() == 0) {
                MessageBox.msgBox(Global.mainFrame, "没有要计算的数据！",
                        2);
                return;
            }
            // Recalculation runs on a background thread that shows its own progress window; see
            // MyProgressBar.
            MyProgressBar myProgressBar = new MyProgressBar();
            myProgressBar.display("计算");
        } else if (id.equalsIgnoreCase("btn_modify")) {
            // Only the first selected row is edited, even when several are selected.
            List detailData = listPanel_detail.getSelectedData();
            if (detailData.size() <= 0) {
                MessageBox.msgBox(Global.mainFrame, "请选择您要修改的数据！",
                        0);
            } else {
                // 打开修改界面，将当前选择的数据处理完后传递出去
                SalaryInput ci = new SalaryInput(Global.mainFrame, this);
                ci.setContinuous(false);
                ci.setEditFlag("MODIFY");
                ci.setData((XMLData) detailData.get(0));
                XMLData enNode = tree_en.getSelectedData();
                // Assumes an enterprise node and a salary type are selected; both codes go
                // straight into the item query.
                String en_code = (String) enNode.getSubObject("chr_code");
                String saltype = assist_saltype.getSelectedData()
                        .get("chr_code").toString();
                // Loads the non-summary, enabled salary items of this enterprise and salary type
                // with item_flag above zero, ordered by gzxxz then order_num.
                titleItemList = salaryManage.getSelectSalItem(new StringBuffer()
                        .append(" and (is_sum=0 or is_sum is null) and a.en_code='")
                        .append(en_code)
                        .append("'")
                        .append(
                                " and b.enabled=1 and a.saltype_code='")
                        .append(saltype)
                        .append("'")
                        .append(" and b.item_flag>0 order by b.gzxxz,a.order_num")
                        .toString());
                // The editor's item list always starts with chr_code and chr_name, so salary items
                // of those names are skipped below to avoid duplicate columns.
                List v_List = new ArrayList();
                FControlDTO dto = new FControlDTO();
                dto.setId("chr_code");
                v_List.add(dto);
                dto = new FControlDTO();
                dto.setId("chr_name");
                v_List.add(dto);
                for (int i = 0; i < titleItemList.size(); i++) {
                    dto = new FControlDTO();
                    Map fieldMap = (Map) titleItemList.get(i);
                    if ((fieldMap.get("field_name")).toString().toLowerCase().equals(
                            "chr_code")
                            || (fieldMap.get("field_name")).toString()
                                    .toLowerCase().equals("chr_name")) {
                        continue;
                    }

                    dto.setId((fieldMap.get("field_name")).toString()
                            .toLowerCase());
                    v_List.add(dto);
                }

                ci.setListFlag("1");
                ci.setSalaryBf(true);
                ci.setSaltype(saltype);
                ci.setTypes("salary");
                ci.setItemList(v_List);

                try {
                    ci.initialize();
                    ci.setVisible(true);
                    // Reloads the page the user was on rather than the first, so the edited row
                    // stays in view.
                    page_detail.onJump(currentPage);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if (id.equalsIgnoreCase("btn_commit")) {
        } else if (id.equalsIgnoreCase("btn_import")) {
            Import im = new Import();
            // Import writes into the detail panel and its list directly; no reload follows here.
            im.importData(panel_detail, listPanel_detail);
        } else if (id.equalsIgnoreCase("btn_zero")) {
            XMLData enNode = tree_en.getSelectedData();
            String en_code = (String) enNode.getSubObject("chr_code");
            String saltype = assist_saltype.getSelectedData()
                    .get("chr_code").toString();
            // Same item query as the modify action; the returned items become the checkboxes of
            // the zero dialog.
            titleItemList = salaryManage.getSelectSalItem(new StringBuffer()
                    .append(" and (is_sum=0 or is_sum is null) and a.en_code='")
                    .append(en_code)
                    .append("'")
                    .append(
                            " and b.enabled=1 and a.saltype_code='")
                    .append(saltype)
                    .append("'")
                    .append(" and b.item_flag>0 order by b.gzxxz,a.order_num")
                    .toString());
            showDialog(titleItemList);
        } else if (id.equalsIgnoreCase("btn_sendToAudit")) {
            if (billList != null && billList.size() > 0) {
                if (Global.loginmode == 0) {
                    try {
                        // Online mode treats the exact reply "OK" as success and shows any other
                        // reply as the error text.
                        String resultMsg = salaryManage.sendToAudit(billList,
                                getModuleID());
                        if (resultMsg.equals("OK")) {
                            MessageBox.msgBox(Global.mainFrame, "数据送审成功！", 2);
                        } else {
                            MessageBox.msgBox(Global.mainFrame, resultMsg, 0);
                        }
                    } catch (AppException e1) {
                        MessageBox.msgBox(Global.mainFrame, "数据送审失败！",
                        1);
                    }
                } else {
                    try {
                        // Offline mode passes table and key placeholders instead of a module id,
                        // and success is assumed unless an AppException is thrown.
                        salaryManage.offSendToAudit(billList,
                                "#SAL_SALARY_BILL#",
                        "#BILL_ID#");
                        MessageBox.msgBox(Global.mainFrame, "数据送审成功！",
                                2);
                    } catch (AppException e1) {
                        MessageBox.msgBox(Global.mainFrame, "数据送审失败！",
                        1);
                    }
                }
                // Reloads after success and after failure alike, since the flow state of the bills
                // may have changed.
                page_detail.onFirst();
            } else {
                MessageBox.msgBox(Global.mainFrame, "请选择您要送审的数据！",
                        0);
            }
        } else if (id.equalsIgnoreCase("btn_cancelSend")) {
            if (billList != null && billList.size() > 0) {
                try {
                    if (Global.loginmode == 0) {
                        try {
                            // Online failures are shown with their own message and return early,
                            // so the list is not reloaded; offline AppExceptions fall to the outer
                            // catch.
                            salaryManage.cancelSend(billList, getModuleID());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            MessageBox.msgBox(Global.mainFrame, ex.getMessage(),
                                    2);
                            return;
                        }
                    } else {
                        salaryManage.offCancelSend(billList,
                                "#SAL_SALARY_BILL#", "#BILL_ID#");
                    }
                    MessageBox.msgBox(Global.mainFrame, "数据撤销送审成功！",
                            2);
                    page_detail.onFirst();
                } catch (AppException e1) {
                    MessageBox.msgBox(Global.mainFrame, "数据撤销送审失败！",
                            1);
                }
            } else {
                MessageBox.msgBox(Global.mainFrame, "请选择您要撤销送审的数据！",
                        0);
            }
        } else if (id.equalsIgnoreCase("btn_reissue")) {
            try {
                // Bills are re-read here rather than taken from the last jump, so the current
                // tree, tf type and flow state selection apply.
                billList = getBillList();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (billList == null || billList.size() == 0) {
                MessageBox.msgBox(Global.mainFrame, "请选择预算单位！",
                        0);
            } else if (billList.size() == 1) {// 补发
                Map billData = (Map) billList.get(0);
                SalaryInfoMainReissue simr = new SalaryInfoMainReissue(Global.mainFrame,
                        salaryManage, "REISSUE");
                try {
                    simr.setBillData(billData);
                    String saltype = "";

                    if (assist_saltype.getSelectedData() != null) {
                        saltype = assist_saltype.getSelectedData().get(
                                "chr_code").toString();
                    } else {
                        // Fallback salary type code used when none is selected.
                        saltype = "001001";// 缺省方案

                    }
                    // Loads only items whose gzxxz is 1 or 3 and leaves out the four named fields,
                    // so the reissue form lists the remaining eligible items.
                    List itemList = salaryManage
                            .getSelectSalItem(new StringBuffer().append(
                                    "  and a.en_code='").append(
                                    billData.get("en_code").toString()).append(
                                    "'").append(
                                    " and b.enabled=1 and a.saltype_code='")
                                    .append(saltype).append("'").append(
                                            " and b.item_flag>0 and ((b.gzxxz=1 or b.gzxxz=3) and ").append(
                                                    " upper(b.field_name)<>'BFGZ' and upper(b.field_name)<>'KSDS' ").append(
                                                    " and upper(b.field_name)<>'BKGZ' and upper(b.field_name)<>'BKGZTAX') order by b.gzxxz,a.order_num").toString());

                    // Unlike the modify list, this list has no leading chr_code and chr_name
                    // entries; items with those names are still skipped.
                    List v_List = new ArrayList();
                    for (int i = 0; i < itemList.size(); i++) {
                        FControlDTO dto = new FControlDTO();
                        Map fieldMap = (Map) itemList.get(i);
                        if ((fieldMap.get("field_name")).toString()
                                .toLowerCase().equals("chr_code")
                                || (fieldMap.get("field_name")).toString()
                                        .toLowerCase().equals("chr_name"))
                            continue;

                        dto.setId((fieldMap.get("field_name")).toString()
                                .toLowerCase());
                        v_List.add(dto);
                    }
                    simr.setItemList(v_List);
                    // The same view name is matched in okAction, where a MODIFY from this view
                    // saves a salary row.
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
            List detailData = listPanel_detail.getSelectedData();
            // Uses billList from the last jump without re-reading it and needs exactly one bill;
            // the selected detail rows are handed to the deduct form.
            if (billList.size() == 1) {
                Map billData = (Map) billList.get(0);
                SalaryInfoMainReissue simr = new SalaryInfoMainReissue(Global.mainFrame,
                        salaryManage, "DEDUCT");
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
            // Export needs at least one selected row; the exporter is given both the page roller
            // and the list panel.
            if (listPanel_detail.getSelectedData().size() > 0) {
                FTableExcelExport export = new FTableExcelExport(this.page_detail,
                        this.listPanel_detail);
                export.ftableExportWithView();
            } else {
                MessageBox.msgBox(Global.mainFrame, "请选择您要导出的数据！",
                        0);
            }
        } else if (id.equalsIgnoreCase("btn_person")) {
            // Edits the person behind the current row: the person's pernature_code decides which
            // person items the form shows.
            XMLData detailData = listPanel_detail.getCurrentRow();
            if (detailData == null) {
                MessageBox
                        .msgBox(Global.mainFrame, "请选择明细数据！",
                                0);
            } else {
                PersonInput ci = new PersonInput(Global.mainFrame, this);
                ci.setContinuous(false);
                ci.setPerID(detailData.get("per_id").toString());
                ci.setEditFlag("MODIFY");
                // Looks up pernature_code in sal_person by the row's per_id; the first result is
                // used, so the person must exist.
                List perList = salaryManage.getData(
                        "pernature_code",
                        "sal_person",
                        new StringBuffer().append("and chr_id='").append(
                                detailData.get("per_id").toString()).append(
                                "'").toString());

                List itemList = personManage.getSelectPerItem(new StringBuffer()
                        .append(" and a.pernature_code='").append(
                                ((Map) perList.get(0)).get("pernature_code")
                                        .toString()).append(
                                "' order by a.order_num").toString());

                ci.setItemList(itemList);
                ci.setData(detailData);

                try {
                    ci.initialize();
                    ci.setVisible(true);
                    page_detail.onFirst();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if (id.equalsIgnoreCase(listPanel_detail.getId())) {
            // A double left click on the detail table opens the salary editor for the current row,
            // using its chr_id as the person id.
            if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                XMLData detailData = listPanel_detail
                        .getCurrentRow();
                // 打开修改界面，将当前选择的数据处理完后传递出去
                if (detailData == null) {
                    // 没有选中数据
                    MessageBox.msgBox(Global.mainFrame, "请选择您要修改的数据！",
                            0);
                } else {
                    SalaryInput ci = new SalaryInput(Global.mainFrame, this);
                    ci.setContinuous(false);
                    ci.setPerID(detailData.get("chr_id").toString());
                    ci.setEditFlag("MODIFY");
                    ci.setData(detailData);

                    try {
                        ci.initialize();
                        ci.setVisible(true);
                        page_detail.onFirst();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } else if (id.equalsIgnoreCase("tree_en")) {
            if (e.getClickCount() == 1) {
                // A single click on the tree reloads, since the enterprise filter is built from
                // the tree selection inside jump.
                page_detail.onFirst();
            }
        } else if (id.equalsIgnoreCase("btn_edit")) {
            try {
                // Reset before the editor opens so the first line saved in this session is
                // recognised in lineUpdataAction.
                firstTimeLineUpdata = true;
                MessageBox
                        .msgBox(Global.mainFrame,
                                "开始全屏编辑，每次换行会自动保存数据！",
                                2);
                CommonFullSrcEdit cfe = new CommonFullSrcEdit(Global.mainFrame,
                        this);
                cfe.setEditFlag("sal");
                // Fetches every active person's row, not one page, for the filter of the last
                // jump. With itemSql ",sal.a,sal.b" the column list reads "
                // per.chr_code,per.chr_name,per.saltype_code,sal.a,sal.b".
                List detailList = salaryManage.getData(new StringBuffer()
                        .append(
                                " per.chr_code,per.chr_name,per.saltype_code")
                        .append(itemSql).toString(),
                        "sal_salary sal,sal_person per",
                        new StringBuffer()
                                .append(
                                        " and per.chr_id=sal.per_id and per.inout_flag=0 and per.gostop_flag=0 and per.logout_flag=0 ")
                                .append(condition).append(
                                        " order by per.chr_code").toString());

                cfe.setData(detailList);
                cfe.setViewName("121001015");
                cfe.setEnCode((String) tree_en.getSelectedData().get(
                        "chr_code"));
                cfe.setEnName((String) tree_en.getSelectedData().get(
                        "chr_name"));
                cfe.setListFlag("1");
                // The editor gets the bill version, condition and column SQL from the last jump
                // and title rebuild, so it shows the same filter as the table.
                cfe.setLastVer(qqLastVer);
                cfe.setCondtion(condition);
                cfe.setSql(itemSql);
                cfe.setModal(true);
                cfe.setItemList(viewList);
                cfe.initialize();
                cfe.setVisible(true);
                // The editor is modal, so this reload runs after it closes and shows the rows
                // saved line by line.
                page_detail.onFirst();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else if (id.equalsIgnoreCase("btn_print")) {
            XMLData selected = tree_en.getSelectedData();
            String en_code = (String) selected.getSubObject("chr_code");
            String en_name = (String) selected.getSubObject("chr_name");

            // getPrintData's first element is a String[][] of {key, caption} pairs and its second
            // a list of row maps. For example {{"F1","Pay"}} gives headers (category, total count,
            // "Pay"), and each row becomes type, cou, then the map's "f1" value, since keys are
            // lowercased.
            List data = salaryManage.getPrintData(en_code, en_name);
            String[][] fieldArray = (String[][]) data.get(0);
            List title = new ArrayList();
            title.add("分类名称");
            title.add("总人数");
            for (int i = 0; i < fieldArray.length; i++) {
                title.add(fieldArray[i][1]);
            }
            List vec = new ArrayList();
            for (Iterator iter = ((List) data.get(1)).iterator(); iter.hasNext();) {
                Map element = (Map) iter.next();
                List row = new ArrayList();
                row.add(element.get("type"));
                row.add(element.get("cou"));
                for (int i = 0; i < fieldArray.length; i++) {
                    row.add(element.get((fieldArray[i][0]).toLowerCase()));
                }
                vec.add(row);
            }
            PrintUtil.printMenu(vec, title, this, "单位工资汇总表",
                    "十三个月单位工资汇总表", "单位工资汇总表");
        }
    }

    /**
     * 设置工具条上相关按钮的状态
     */
    private void setBtnEnable() {
        // Recomputes toolbar button states. Every toolbar control is first enabled, then buttons
        // are disabled by flow state, and edit and search follow pageDetailList. Other flow state
        // values leave the whole toolbar enabled. The flow state combo must hold a value, since it
        // is compared directly.
        btn_monthend.setEnabled(false);
        String value = (String) combo_flowState.getValue();
        List btnList = toolbar_main.getSubControls();
        for (int i = 0; i < btnList.size(); i++) {
            ((FButton) btnList.get(i)).setEnabled(true);
        }
        // Search is turned off here and turned back on at the end only when the page has rows.
        btn_search.setEnabled(false);
        // For 001 only cancel-send is disabled; for 002 compute, modify, send, deduct and reissue
        // are disabled; 004 turns modify, compute and send back on.
        if (value.equals("001")) {
            btn_cancelSend.setEnabled(false);
        } else if (value.equals("002")) {
            btn_comput.setEnabled(false);
            btn_modify.setEnabled(false);
            btn_sendToAudit.setEnabled(false);
            btn_deduct.setEnabled(false);
            btn_reissue.setEnabled(false);
        }
        else if (value.equals("004")) {
            btn_modify.setEnabled(true);
            btn_comput.setEnabled(true);
            btn_sendToAudit.setEnabled(true);
        }
        // Edit and search need rows on the current page; after an empty page both are disabled.
        if (pageDetailList.size() < 1) {
            btn_edit.setEnabled(false);
            btn_search.setEnabled(false);
        } else {
            btn_edit.setEnabled(true);
            btn_search.setEnabled(true);
        }
    }

    /**
     * Rollable callback that loads one page and returns the total row count, or 0 when no salary
     * type, bill, enterprise node or enterprise code is selected. It also refreshes billList,
     * qqLastVer, condition, currentPage and locationPageRows, which other actions rely on. An
     * exception is printed and the count so far is returned.
     */
    public int jump(int pageIndex, int pageRows) {
        locationPageRows = pageRows;
        int totalCount = 0;
        currentPage = pageIndex;
        try {
            // The table is cleared first, so an early return of 0 leaves it empty rather than
            // showing the previous page.
            listPanel_detail.setData(nullList);
            if (assist_saltype.getValue() == null)
                return 0;
            // getBillList also stores the result in the billList field; the last_ver of its first
            // bill is kept for the full-screen editor.
            billList = getBillList();
            if (billList == null || billList.size() == 0) {
                return 0;
            }
            qqLastVer = (String) ((Map) billList.get(0)).get("last_ver");
            // 未选中单位或单位编码为空时不取数据
            if (tree_en.getSelectedData() == null
                    || (tree_en.getSelectedData() != null && tree_en
                            .getSelectedData().get("chr_code") == null)) {
                btn_modify.setEnabled(false);
                return 0;
            }
            // The enterprise code is matched as a prefix, so a parent unit's code such as "01"
            // also covers "0101". Person rows must have month above 12 and share year, month and
            // enterprise code with the salary row.
            condition = new StringBuffer().append("and (sal.en_code like '")
                    .append(tree_en.getSelectedData().get("chr_code").toString())
                    .append("%') ").toString();
            condition = new StringBuffer()
                    .append(condition)
                    .append(
                            " and per.month>12 and sal.month=per.month and sal.year=per.year and")
                    .append(" sal.en_code=per.en_code ").toString();

            // Count and page come from the same condition, so the total matches the rows the
            // roller pages through; the offline variant takes no fourth argument.
            if (Global.loginmode == 0) {
                totalCount = salaryManage.getSalaryDetailCount(condition);
                pageDetailList = salaryManage.getSalaryDetail(pageIndex,
                        pageRows, condition, "");
            } else {
                totalCount = salaryManage.getOffSalaryDetailCount(condition);
                pageDetailList = salaryManage.getOffSalaryDetail(pageIndex,
                        pageRows, condition);
            }

            // 设置修改按钮状态
            if (totalCount > 0) {
                btn_modify.setEnabled(true);
            } else {
                btn_modify.setEnabled(false);
            }

            // 显示明细数据
            listPanel_detail.setData(pageDetailList);

            // 为修改数据设置按钮状态
            this.setBtnEnable();
            setButtonVisible();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return totalCount;
    }

    /**
     * 修改记录
     */
    public void okAction(XMLData data, String editFlag, String viewName) {
        // Saves a modify dialog's result, chosen by view name. Salary saves take person, year and
        // month from the first selected row, enterprise and salary type from the current row, and
        // bill id and version from the first bill. A row must be selected and billList non-empty
        // when this is called.
        if (editFlag.equals("MODIFY") && viewName.equals("121001004")) {
            try {
                data.put("per_id",
                        ((Map) listPanel_detail.getSelectedData().get(0))
                                .get("per_id"));
                data.put("year",
                        ((Map) listPanel_detail.getSelectedData().get(0))
                                .get("year"));
                data.put("month",
                        ((Map) listPanel_detail.getSelectedData().get(0))
                                .get("month"));
                data.put("en_id", listPanel_detail.getCurrentRow().get("en_id"));
                data
                        .put("en_code", listPanel_detail.getCurrentRow().get(
                                "en_code"));
                data.put("saltype_id", listPanel_detail.getCurrentRow().get(
                        "saltype_id"));
                data.put("saltype_code", listPanel_detail.getCurrentRow().get(
                        "saltype_code"));
                data.put("bill_id", ((Map) billList.get(0)).get("bill_id")
                        .toString());
                data.put("last_ver", ((Map) billList.get(0)).get("last_ver"));
                // The third argument is a table placeholder rather than a real table name.
                salaryManage.updateSalary(data, true, "#SAL_SALARY#");

                MessageBox.msgBox(Global.mainFrame, "数据修改成功！",
                        2);
            } catch (AppException e) {
                MessageBox.msgBox(Global.mainFrame, e.getMessage(),
                        1);
            }
        } else if (editFlag.equals("MODIFY") && viewName.equals("121001001")) {
            // Person saves map the row's per_id onto chr_id, the person key, and carry the first
            // bill's last_ver.
            try {
                if (Global.loginmode == 0) {
                    personManage = ServiceFactory
                            .getPersonManageService();
                }
                data.put("chr_id", ((Map) listPanel_detail.getSelectedData()
                        .get(0)).get("per_id"));
                data.put("year", ((Map) listPanel_detail.getSelectedData()
                        .get(0)).get("year"));
                data.put("month", ((Map) listPanel_detail.getSelectedData()
                        .get(0)).get("month"));
                data.put("last_ver", ((Map) billList.get(0)).get("last_ver"));
                personManage.updatePerson(data);
                MessageBox.msgBox(Global.mainFrame, "数据修改成功！",
                        2);
            } catch (BeansException e) {
                MessageBox.msgBox(Global.mainFrame, e.getMessage(),
                        1);
            } catch (AppException e) {
                MessageBox.msgBox(Global.mainFrame, e.getMessage(),
                        1);
            }
        }
    }

    /**
     * 根据选择部门和工资类别重画表
     */
    private void refreshDetailTitle() {
        // 获取相应的基本信息中的数据项信息
        try {
            // Rebuilds the detail table columns for the selected enterprise and salary type,
            // falling back to code 001001 when no type is chosen. Nothing changes when no
            // enterprise is selected, and when the enterprise has no items for the type a message
            // is shown and the old columns stay.
            String enCondition = "";
            XMLData enNode = tree_en.getSelectedData();
            if (enNode != null) {
                String en_code = (String) enNode.getSubObject("chr_code");
                enCondition = new StringBuffer().append(
                        " and (a.EN_CODE='").append(en_code).append("')").toString();
                XMLData salType = this.assist_saltype.getSelectedData();
                String salType_code = "001001";
                if (salType != null) {
                    salType_code = salType.get("chr_code").toString();
                }
                itemList = salaryManage
                        .getSelectSalItem(new StringBuffer().append(
                                " and b.enabled=1 and a.saltype_code='").append(
                                salType_code).append("' ").append(enCondition)
                                .append(" order by a.order_num").toString());
                if (itemList == null || itemList.size() == 0) {
                    MessageBox.msgBox(Global.mainFrame,
                            "单位没有采集工资类别的工资项，请先采集工资项！",
                            2);
                    return;
                }

                viewList = new ArrayList();
                FControlDTO dto = new FControlDTO();
                dto.setId("chr_code");
                viewList.add(dto);
                dto = new FControlDTO();
                dto.setId("chr_name");
                viewList.add(dto);

                // itemSql starts as "," and gains ",sal.x" per item, so two items give
                // ",,sal.a,sal.b". Dropping the first character below leaves ",sal.a,sal.b", ready
                // to follow the fixed person columns.
                itemSql = ",";
                for (int i = 0; i < itemList.size(); i++) {
                    dto = new FControlDTO();
                    Map fieldMap = (Map) itemList.get(i);

                    if ((fieldMap.get("field_name")).toString().toLowerCase()
                            .equals("chr_code")
                            || (fieldMap.get("field_name")).toString()
                                    .toLowerCase().equals("chr_name")) {
                        continue;
                    }

                    dto.setId((fieldMap.get("field_name")).toString()
                            .toLowerCase());
                    itemSql = new StringBuffer().append(itemSql).append(
                            ",sal.").append(
                            (fieldMap.get("field_name")).toString()
                                    .toLowerCase()).toString();
                    // The item's is_compute flag is carried as the column descriptor's value.
                    dto.setValue((String) fieldMap.get("is_compute"));
                    viewList.add(dto);
                }
                if (itemSql.equals("")) {
                    itemSql = "*";
                }
                itemSql = itemSql.substring(1, itemSql.length());
                // Columns are unlocked and removed before the list is recreated with the new view.
                // Then the first two columns, chr_code and chr_name, are locked again.
                this.listPanel_detail.unLockColumns();
                this.listPanel_detail.removeAllSubControls();
                listPanel_detail.create("121001006", viewList);
                listPanel_detail.lockColumns(0);
                listPanel_detail.lockColumns(1);
            }
        } catch (ControlException e) {
            e.printStackTrace();
        }
    }

    /**
     * 单条数据修改时保存该数据
     */
    public void lineUpdataAction(XMLData lineData, String editFlag,
            Boolean refreshBill) {
        // Called by the full-screen editor for each row it saves. Only the "sal" flag, the one the
        // edit action sets, leads to a salary update, with refreshBill passed through. Failures
        // are printed and not shown to the user.
        try {
            if (editFlag.equals("sal")) {
                salaryManage.updateSalary(lineData, refreshBill,
                        "#SAL_SALARY#");
            }

            if ((refreshBill || firstTimeLineUpdata)) {
            }
            // Cleared after every call, so only the first save of an edit session sees it true.
            firstTimeLineUpdata = false;
        } catch (AppException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据不同的模式决定显示哪些按钮
     */
    public void setButtonVisible() {
        // Online mode hides commit and month-end. Offline mode always hides reissue, bf, export,
        // person and compute. When the service's offline check returns "0" it also hides send,
        // cancel-send, the flow state combo and month-end.
        if (Global.loginmode == 0) {
            btn_commit.setVisible(false);
            btn_monthend.setVisible(false);
        } else {
            if ("0".equals(salaryManage.getIsOfflineSalaryCheck())) {
                btn_sendToAudit.setVisible(false);
                btn_cancelSend.setVisible(false);
                combo_flowState.setVisible(false);
                btn_monthend.setVisible(false);
            }
            btn_bf.setVisible(false);
            btn_reissue.setVisible(false);
            btn_export.setVisible(false);
            btn_person.setVisible(false);
            btn_comput.setVisible(false);
        }
    }

    /**
     * Binds the page roller to this panel whenever the module becomes active, so paging calls
     * reach jump.
     */
    public void modulePanelActived() {
        super.modulePanelActived();
        page_detail.setRollable(this);
    }

    /**
     * 根据当前选择的部门和工资帐套读取票据信息表
     * 
     * @throws AppException
     */
    public List getBillList() throws AppException {
        // 获取票据信息表信息
        try {
            // Reads bills for the selected enterprise (code prefix), tf type (prefix) and month
            // '13'. The result is stored in billList as well as returned, and is null when no
            // enterprise is selected. An AppException also sets billList to null before it is
            // rethrown.
            String conditionSql = "";
            String offcondition = null;
            XMLData enNode = tree_en.getSelectedData();
            if (enNode != null) {
                String en_code = (String) enNode.getSubObject("chr_code");
                conditionSql = new StringBuffer().append(
                        " and (#EN_CODE# like '").append(en_code).append("%') ").toString();

                conditionSql = new StringBuffer().append(conditionSql).append(
                        " and ").append("#TF_TYPE#").append(" like '").append(
                        combo_tfType.getValue().toString()).append("%'").toString();

                // The offline call gets a second filter that matches the enterprise code exactly,
                // not as a prefix, using the his alias.
                offcondition = new StringBuffer().append(
                        " and his.en_code = '").append(en_code).append("'").
                        append(" and his.tf_type like '").append(combo_tfType.getValue().toString())
                        .append("%'").toString();

                conditionSql = new StringBuffer().append(conditionSql).append(
                        " and month='13'").toString();

                // Online mode lets the service apply the flow state through the module id. Offline
                // mode turns flow state 001, 002 or 004 into audit_flag 0, 1 or 4, and any other
                // value adds no audit filter.
                if (Global.loginmode == 0) {
                    // 通过流程得到相关的数据
                    billList = salaryManage.getSalaryBill(conditionSql,
                            "#SAL_SALARY_BILL#", "#BILL_ID#", combo_flowState
                                    .getValue().toString(),
                            getModuleID());
                } else {
                    String sFlowState = (String) combo_flowState.getValue();
                    if ("001".equals(sFlowState)) {
                        conditionSql = new StringBuffer().append(conditionSql)
                                .append(" and sal.audit_flag=0 ").toString();
                    } else if ("002".equals(sFlowState)) {
                        conditionSql = new StringBuffer().append(conditionSql)
                                .append(" and sal.audit_flag =1").toString();
                    } else if ("004".equals(sFlowState)) {
                        conditionSql = new StringBuffer().append(conditionSql)
                                .append(" and sal.audit_flag=4 ").toString();
                    }
                    billList = salaryManage.getOffSalaryBill(conditionSql,
                            "#SAL_SALARY_BILL#", offcondition);
                }
            } else {
                billList = null;
            }
        } catch (AppException e) {
            e.printStackTrace();
            billList = null;
            throw e;
        }

        return billList;
    }

    /**
     * 计算进度条类
     */
    public class MyProgressBar implements Runnable {

        /**
         * Label of the running operation, inserted into the progress text and the final message.
         */
        private String tips = "";

        /**
         * Starts a new thread that runs the recalculation, so the click handler returns at once.
         */
        public void display(String tips) {
            this.tips = tips;
            Thread myThread = new Thread(this);
            myThread.start();
        }

        public void run() {
             // The progress window stays up until the call below ends, whichever way it ends.
             ProgressBar pf = new ProgressBar(
                    Global.mainFrame,
                    new StringBuffer().append("正在").append(tips).append(
                            "数据，请稍候······").toString(), false);

                try {
                    XMLData data = new XMLData();
                    // Recomputes only the first bill of billList; the compute button checks
                    // beforehand that the list is non-empty.
                    data.put("en_code", ((Map) billList.get(0)).get("en_code"));
                    data.put("bill_id", ((Map) billList.get(0)).get("bill_id"));

                    // The table placeholder is resolved to a real name here, unlike the update
                    // calls, which pass the placeholder itself.
                    salaryManage.salaryReCompute(data, NameMapping
                            .getRealName("#SAL_SALARY#"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // On failure the progress window is closed and the error shown, and the table
                    // is not reloaded.
                    pf.dispose();
                    MessageBox.msgBox(Global.mainFrame, ex.getMessage(), 2);
                    return;
                }

            // Reloads the first page before closing the progress window and reporting completion.
            page_detail.onFirst();
            pf.dispose();// 取消进度条
            MessageBox.msgBox(Global.mainFrame, new StringBuffer().append("")
                    .append(tips).append("完毕！").toString(),
                    2);
        }
    }

    /**
     * Locates a person by code, name or both, jumps to the page holding them and selects their
     * row. Both search paths need a selected salary type, and locationPageRows must already hold
     * the page size from a jump.
     */
    public void okLocal(XMLData locationData) {
        String chr_code = locationData.get("chr_code").toString();
        String chr_name = locationData.get("chr_name").toString();
        String locateConditon = "";
        // An empty code adds no code clause; both values are quoted with escapeLiteral before they
        // go into the SQL.
        if (!chr_code.equals("")) {
            locateConditon = new StringBuffer()
                    .append(locateConditon)
                    .append(" and per.chr_code ='").append(escapeLiteral(chr_code)).append(
                            "' ").append("and per.saltype_code = '").append(
                            assist_saltype.getSelectedData().get("chr_code")
                                    .toString()).append(
                            "' and sal.per_id=per.chr_id ").append(
                            " and per.inout_flag=0 and per.logout_flag=0 and per.gostop_flag=0 order by per.chr_code")
                    .toString();
        }
        if (!chr_name.equals("")) {
            // When a code clause was already built, its trailing order-by is stripped so the name
            // clause can follow it and a single order-by ends the whole condition.
            locateConditon = new StringBuffer()
                    .append(locateConditon.replaceFirst(" order by per\\.chr_code$", ""))
                    .append(" and per.chr_name = '").append(escapeLiteral(chr_name)).append(
                            "' ").append("and per.saltype_code = '").append(
                            assist_saltype.getSelectedData().get("chr_code")
                                    .toString()).append(
                            "' and sal.per_id=per.chr_id ").append(
                            " and per.inout_flag=0 and per.logout_flag=0 and per.gostop_flag=0 order by per.chr_code")
                    .toString();
        }
        String totalConditon = new StringBuffer().append(
                " and per.saltype_code = '").append(
                assist_saltype.getSelectedData().get("chr_code").toString())
                .append("' and sal.per_id=per.chr_id ").append(
                        " and per.inout_flag=0 and per.logout_flag=0 and per.gostop_flag=0 order by per.chr_code")
                .toString();
        // locateint[0] is used as the match count and locateint[1] as the zero-based position of
        // the match in the full ordered list.
        int[] locateint = salaryManage.getLocation("per.chr_code,per.chr_name",
                "sal_person per,sal_salary sal", locateConditon, totalConditon);
        if (locateint[0] == 0) {
            MessageBox.msgBox(Global.mainFrame, "没有符合条件的人员信息！",
                    2);
            // With no match, every row of the current page is deselected.
            listPanel_detail.removeRowSelectionInterval(0, (listPanel_detail
                    .getData().size() - 1));
        } else {
            // Turns the position into a page and a row. With 20 rows per page, position 44 gives
            // 45 / 20 = 2 remainder 5, so page 3 and row index 4. Position 39 gives remainder 0,
            // so page 2 and its last row, index 19.
            int numd = (locateint[1] + 1) / this.locationPageRows;
            int rowss = (locateint[1] + 1) % this.locationPageRows;
            if (rowss != 0) {
                numd = numd + 1;
            } else {
                // 正好是该页的最后一行
                rowss = this.locationPageRows;
            }
            page_detail.onJump(numd);
            listPanel_detail.addRowSelectionInterval(rowss - 1, rowss - 1);
        }
    }

    /**
     * 将字符串中的单引号转义为SQL字符串常量形式
     */
    private static String escapeLiteral(String value) {
        // Doubles every single quote, so O'Neil becomes O''Neil inside a SQL string literal.
        return value.replaceAll("'", "''");
    }

    /**
     * 显示清零项选定窗口
     */
    public void showDialog(List titleList) {
        // Modal dialog with one checkbox per salary item, captioned by field_cname. A checkbox
        // starts ticked only when its caption is non-empty, and select-all and cancel-all set
        // every box. OK just closes the dialog, and show blocks until then.
        final JDialog dialog = new JDialog(Global.mainFrame, "选择清零项", true);
        final JCheckBox[] chkCol = new JCheckBox[titleList.size()];
        JPanel c = new JPanel(new GridLayout(chkCol.length, 2));
        for (int i = 0; i < chkCol.length; i++) {
            String caption = "";
            // An item that is null or has no field_cname gets an empty caption, and its box starts
            // unticked.
            if ((XMLData) titleList.get(i) != null
                    && ((XMLData) titleList.get(i)).get("field_cname") != null) {
                caption = ((XMLData) titleList.get(i)).get("field_cname")
                        .toString();
            }
            chkCol[i] = new JCheckBox(caption);
            chkCol[i].setSelected(!("".equals(caption)));
            c.add(chkCol[i]);
        }
        // 设置中间及东边的panel
        JPanel pane = new JPanel(new BorderLayout(10, 20));
        pane.add(new JScrollPane(c), "Center");
        // 设置按钮
        JButton butOk = new JButton("确定");
        JButton butSelectAll = new JButton("全部选中");
        JButton butCancelAll = new JButton("全部取消");
        // The fixed 15 by 2 grid with blank labels between the buttons spaces them down the right
        // edge.
        JPanel buttonPane = new JPanel(new GridLayout(15, 2));
        buttonPane.add(new JLabel("                         "));
        buttonPane.add(butSelectAll);
        buttonPane.add(new JLabel(""));
        buttonPane.add(butCancelAll);
        buttonPane.add(new JLabel(""));
        buttonPane.add(butOk);
        buttonPane.add(new JLabel(""));

        pane.add(buttonPane, "East");

        butOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });
        butSelectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (int i = 0; i < chkCol.length; i++) {
                    chkCol[i].setSelected(true);
                }
            }
        });
        butCancelAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (int i = 0; i < chkCol.length; i++) {
                    chkCol[i].setSelected(false);
                }
            }
        });

        dialog.getContentPane().add(pane);
        // The dialog takes a third of the screen width and half its height.
        dialog
                .setSize(
                        (int) (Toolkit.getDefaultToolkit().getScreenSize()
                                .getWidth() / 3),
                        (int) (Toolkit.getDefaultToolkit().getScreenSize()
                                .getHeight() / 2));
        dialog.show();
    }

}
