/*
 * Shows enterprise bill records in a paged, sortable list. The records are filtered by the
 * enterprise picked in a tree, an enterprise-nature combo and a flow-state combo, and buttons act
 * on the chosen rows. initize builds the controls from an XML layout, loads the services and
 * enterprise tree, and sends every click through one RefMouseAdapter to mouseClicked, which picks
 * a branch by control id. Loading data goes through the page roller: once modulePanelActived
 * registers this panel, each roll calls jump, which resets the buttons, queries by the type field
 * and fills the list. The edit dialog calls back okAction to save changes, and setType must be
 * called before the first jump, or jump only shows a message.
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
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.audit.ibs.IAuditManage;
import com.milatec.salary.audit.ui.AuditingEditDetailInfo_new;
import com.milatec.salary.business.ibs.IEnterpriseManage;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.edit.ui.second.GenerateBill;
import com.milatec.salary.util.Import;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.EnterpriseInput;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements Rollable so that page_detail can call jump for each page; most handlers reload by
 * calling page_detail.onFirst().
 */
public class EnterpriseInfoMain extends FModulePanel implements Rollable {

    private static final long serialVersionUID = 1L;

    /**
     * Does nothing; the controls and services are set up in initize.
     */
    public EnterpriseInfoMain() {
    }

    /**
     * Created in code rather than in the XML layout; refreshDetailTitle rebuilds its columns
     * whenever the enterprise nature changes.
     */
    private FListPanel listPanel_detail = null;

    private FPanel panel_detail = null;

    private FTree tree_en = null;

    private FComboBox combo_enNature = null;

    /**
     * Enterprise list loaded once in initize; it becomes the data of tree_en.
     */
    private List enList = null;

    private FPageRoller page_detail = null;

    private FComboBox combo_flowState = null;

    /**
     * Mirrors the current value of combo_enNature and is passed to the "en" query in jump and to
     * the "super_en" condition.
     */
    private String enNature = "";

    private IEnterpriseManage enterpriseManage = null;

    private FToolBar toolbar_frame = null;

    /**
     * Set in jump from the tree node's chr_code; it stays empty when no node is selected.
     */
    private String enCode = "";

    /**
     * Reference model from the enterprise service; it supplies the choices of combo_enNature.
     */
    private String refModel = "";

    private FButton btn_sendToAudit = null;

    private FButton btn_cancelSend = null;

    private FButton btn_modify = null;

    private FButton btn_export = null;

    private FButton btn_print = null;

    private FButton btn_print1 = null;

    private FButton btn_generate = null;

    private FButton btn_commit = null;

    private IAuditManage auditManage = null;

    /**
     * Starts as "*". refreshDetailTitle replaces it with a comma-separated list of en.<field>
     * names for the current nature.
     */
    private String itemSql = "*";

    private IPersonManage personManage = null;

    private FLabel date_label = null;

    private FLabel date_detail = null;

    private FButton btn_seek = null;

    /**
     * The order matters: controls are looked up before listeners use them, services are loaded
     * before enList, and listPanel_detail exists before refreshDetailTitle clears and rebuilds it.
     * Any exception is printed and logged, and the panel is still sized and shown.
     */
    public void initize() {
        setLayout(new BorderLayout());
        try {
            UIControlFactory factory = new UIControlFactory("com/milatec/salary/edit/xml/EnterpriseInfoMain.xml");
            FPanel panel = (FPanel) factory.createControlById("panel_main");
            this.add(panel);
            combo_enNature = (FComboBox) panel.getSubControl("combo_enType");
            combo_flowState = (FComboBox) panel.getSubControl("combo_flowState");
            tree_en = (FTree) panel.getSubControl("tree_en");
            page_detail = (FPageRoller) panel.getSubControl("page_detail");
            toolbar_frame = (FToolBar) panel.getSubControl("toolbar_frame");
            btn_sendToAudit = (FButton) panel.getSubControl("btn_sendToAudit");
            btn_cancelSend = (FButton) panel.getSubControl("btn_cancelSend");
            btn_modify = (FButton) panel.getSubControl("btn_modify");
            btn_export = (FButton) panel.getSubControl("btn_export");
            btn_print = (FButton) panel.getSubControl("btn_print");
            btn_print1 = (FButton) panel.getSubControl("btn_print1");
            panel_detail = (FPanel) panel.getSubControl("panel_detail");
            btn_generate = (FButton) panel.getSubControl("btn_generate");
            btn_commit = (FButton) panel.getSubControl("btn_commit");
            date_label = (FLabel) panel.getSubControl("date_label");
            date_detail = (FLabel) panel.getSubControl("date_detail");
            btn_seek = (FButton) panel.getSubControl("btn_seek");

            // Every button under this panel gets the same adapter, so mouseClicked has to tell
            // them apart by control id.
            List list = UITools.getControlByType(this, "button");
            RefMouseAdapter rma = new RefMouseAdapter(this);
            // Guards against a null list, so a layout without buttons adds no listeners.
            for (int i = 0; list != null && i < list.size(); i++) {
                ((FButton) list.get(i)).addMouseListener(rma);
            }
            auditManage = ServiceFactory.getAuditManageService();
            enterpriseManage = ServiceFactory.getEnterpriseManageService();
            personManage = ServiceFactory.getPersonManageService();
            enList = enterpriseManage.getEnterpriseInfo();
            refModel = enterpriseManage.getEnNature();
            combo_enNature.setRefModel(refModel);
            // Picks "002" as the default nature, and enNature is read straight from the combo
            // because the change listener below is added only afterwards.
            combo_enNature.setValue("002");
            enNature = combo_enNature.getValue().toString();
            // A nature change stores the new code, rebuilds the list columns for it, and then goes
            // to the first page, which runs jump with the new filter.
            combo_enNature.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent event) {
                    enNature = ((FComboBox) event.getSource()).getValue().toString();
                    refreshDetailTitle();
                    page_detail.onFirst();
                }
            });
            // jump reads combo_flowState itself, so here it is enough to reload from the first
            // page.
            combo_flowState.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent event) {
                    page_detail.onFirst();
                }
            });
            // The list also gets the shared adapter, so its clicks reach mouseClicked under its
            // own id.
            listPanel_detail = new FListPanel();
            listPanel_detail.setSortable(true);
            listPanel_detail.addMouseListener(rma);
            panel_detail.addControl(listPanel_detail);
            // The tree's root node is labelled "全部" ("All").
            tree_en.setData(enList, "全部");
            tree_en.addMouseListener(rma);

            SalaryUtil.autoHideSelectTree(tree_en);
            SalaryUtil.locateTreeInfo(tree_en);

            // Builds the columns for the default nature before any data is loaded.
            refreshDetailTitle();
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        // Sizes the panel to the full screen even when the setup above failed.
        this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
        this.setVisible(true);

    }

    /**
     * Handles every click from the buttons, the list and the tree by matching the control id.
     * Clicks on disabled buttons return at once, because setBtnEnable only disables them and the
     * adapter still passes their clicks on.
     */
    public void mouseClicked(MouseEvent e) {
        String id = SalaryUtil.getButtonId(e);
        if (e.getSource() instanceof FButton) {
            FButton button = (FButton) e.getSource();
            if (!button.isEnabled()) {
                return;
            }
        }
        // Modify needs exactly one selected row: no row or several rows only show a message.
        if (id.equalsIgnoreCase("btn_modify")) {
            List datalist = listPanel_detail.getSelectedData();
            if (datalist == null || datalist.isEmpty()) {
                MessageBox.msgBox(Global.mainFrame, "请选择您要修改的数据！", 0);
            } else if (datalist.size() > 1) {
                MessageBox.msgBox(Global.mainFrame, "暂不支持多条修改", 0);
            } else {
                doModifyOther((XMLData) datalist.get(0));
            }
        } else if (id.equalsIgnoreCase("btn_print1")) {
            List datalist = listPanel_detail.getSelectedData();
            XMLData curEnData = null;
            if (datalist.size() > 0) {
                if (datalist == null || datalist.isEmpty()) {
                    MessageBox.msgBox(Global.mainFrame, "请选择您要修改的数据！", 0);
                } else if (datalist.size() > 1) {
                    MessageBox.msgBox(Global.mainFrame, "暂不支持多条审批表打印", 0);
                } else {
                    curEnData = (XMLData) datalist.get(0);
                }
                if (curEnData == null) {
                    return;
                }
                // The en_name, en_code, month and year fields of the row are required; month and
                // year must parse as integers.
                String en_name = curEnData.get("en_name").toString();
                String en_code = curEnData.get("en_code").toString();
                int month = Integer.parseInt(curEnData.get("month").toString());
                int year = Integer.parseInt(curEnData.get("year").toString());
                List listNature = auditManage.getBzlx();
                List title = new ArrayList();
                title.add("项目");
                title.add("上月末");
                title.add("本月末");
                title.add("增减");
                title.add("姓名");
                title.add("身份证");
                title.add("增加/减少");
                title.add("增加/减少原因");
                title.add("记薪(停发)月份");
                List row = null;
                List vec = new ArrayList();
                int lastMonth, lastYear;
               // The previous month wraps across the year: month 1 of year Y gives month 12 of
               // year Y-1, and month 7 gives month 6 of the same year.
               if (month == 1){
            	   lastMonth = 12;
            	   lastYear  = year - 1;
               }
               else {
            	   lastMonth = month - 1;
            	   lastYear = year;
               }
                int nextmonthtotal = 0;
                int thismonthtotal = 0;
                int thisrelease = 0;
                // "%" is passed where the loop below passes a single category code, so these two
                // counts cover all categories.
                nextmonthtotal = auditManage.getLastPersonTotal(lastMonth, lastYear, "%", en_code);//获取上月末的人员的数据条数
                thismonthtotal = auditManage.getThisPersonTotal(month, year, "%", en_code);//获取本月末的人员的数据条数
                // A change is this month's count minus last month's, so 40 last month and 43 this
                // month give 3.
                thisrelease = thismonthtotal - nextmonthtotal;
                // Every row has nine cells, one for each heading in title, and unused cells are
                // empty strings.
                row = new ArrayList();
                row.add("合计");
                row.add(String.valueOf(nextmonthtotal));
                row.add(String.valueOf(thismonthtotal));
                row.add(String.valueOf(thisrelease));
                row.add("");
                row.add("");
                row.add("");
                row.add("");
                row.add("");
                vec.add(row);
                // For each category code from getBzlx, adds a count row and then the people who
                // were added and removed in that category.
                for (int i = 0; i < listNature.size(); i++) {
                    Map myMap = (Map) listNature.get(i);
                    String chr_code = myMap.get("chr_code").toString();
                    String chr_name = myMap.get("chr_name").toString();
                    row = new ArrayList();
                    row.add(chr_name);
                    nextmonthtotal = auditManage.getLastPersonTotal(lastMonth, lastYear, chr_code, en_code);
                    thismonthtotal = auditManage.getThisPersonTotal(month, year, chr_code, en_code);
                    thisrelease = thismonthtotal - nextmonthtotal;
                    row.add(String.valueOf(nextmonthtotal));
                    row.add(String.valueOf(thismonthtotal));
                    row.add(String.valueOf(thisrelease));
                    row.add("");
                    row.add("");
                    row.add("");
                    row.add("");
                    row.add("");
                    vec.add(row);
                   row = new ArrayList();
                    List getAddList;
                    List getreeleaseList;
                    // In login mode 0 the getAddList and getreeleaseList queries are used; in any
                    // other mode their "1" variants are used.
                    if (Global.loginmode == 0) {
                        getAddList = auditManage.getAddList(year, month, lastYear, lastMonth, chr_code, en_code);
                        getreeleaseList = auditManage.getreeleaseList(year, month, lastYear, lastMonth, chr_code, en_code);
                    }
                    else {
                        getAddList = auditManage.getAddList1(year, month, lastYear, lastMonth, chr_code, en_code);
                        getreeleaseList = auditManage.getreeleaseList1(year, month, lastYear, lastMonth, chr_code, en_code);
                    }
                    // Person rows leave the first four cells blank so that the name and ID fall
                    // under the 姓名 and 身份证 headings.
                    for (int s = 0; s < getAddList.size(); s++) {
                        myMap = (Map) getAddList.get(s);
                        row = new ArrayList();
                        row.add("");
                        row.add("");
                        row.add("");
                        row.add("");

                        row.add(myMap.get("chr_name").toString());
                        row.add(myMap.get("ic_id").toString());
                        row.add("增加");
                        row.add("");
                        row.add(myMap.get("month").toString());
                        vec.add(row);

                    }
                    for (int n = 0; n < getreeleaseList.size(); n++) {
                        myMap = (Map) getreeleaseList.get(n);
                        row = new ArrayList();
                        row.add("");
                        row.add("");
                        row.add("");
                        row.add("");
                        row.add(myMap.get("chr_name").toString());
                        row.add(myMap.get("ic_id").toString());
                        row.add("减少");
                        row.add("");
                        row.add(myMap.get("month").toString());
                        vec.add(row);
                    }

                }
                // The title is the year, "年", the month, "月" and then a fixed heading. The
                // enterprise name, code, module id and a fixed label go with it to the print
                // routine.
                PrintUtil.printSalTab(vec, title, this, new StringBuffer()
                                .append(year).append("年").append(month).append("月")
                                .append("机关事业单位“统发工资”在编人员审核表").toString(), en_name,
                        en_code, "月", this.getModuleID(), "人员审核");
            }
            else {
                // Reached when nothing is selected in the list.
                MessageBox.msgBox(Global.mainFrame, "请选择您要打印的数据！", 0);
            }
        } else if (id.equalsIgnoreCase(listPanel_detail.getId())) {
            if ("002".equals(combo_flowState.getValue())) { //如果是上报状态数据，双击不应该能再修改
                return;
            }
            // Only a left-button double-click opens the editor.
            if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                doModify(listPanel_detail.getCurrentRow());
                listPanel_detail.repaint();

            }
        } 
        else if (id.equalsIgnoreCase("btn_commit")) {
        } else if (id.equalsIgnoreCase("btn_import")) {
            // Import works on the detail panel and list directly; the page is not reloaded
            // afterwards.
            Import im = new Import();
            im.importData(panel_detail, listPanel_detail);
        } else if (id.equalsIgnoreCase("btn_sendToAudit")) {
            // Sending to audit uses the checkbox selection. In mode 0 the module id goes with the
            // call, in other modes the offline variant is used. After success the first page is
            // reloaded, which also resets the buttons.
            if (listPanel_detail.getSelectedDataByCheckBox().size() > 0) {
                try {
                	if(Global.loginmode==0){
                		enterpriseManage.sendToAudit(listPanel_detail.getSelectedDataByCheckBox(),
                                "#SAL_ENTERPRISE_BILL#", "#BILL_ID#", this.getModuleID());
                	}
                	else{
                		enterpriseManage.offSendToAudit(listPanel_detail.getSelectedDataByCheckBox(),
                                "#SAL_ENTERPRISE_BILL#", "#BILL_ID#");
                	}
                    MessageBox.msgBox(Global.mainFrame, "数据送审成功！", 2);
                    this.page_detail.onFirst();
                } catch (AppException e1) {
                    e1.printStackTrace();
                    MessageBox.msgBox(Global.mainFrame, "数据送审失败！", 1);
                }
            } else {
                MessageBox.msgBox(Global.mainFrame, "请选择您要送审的数据！", 0);
            }
        } else if (id.equalsIgnoreCase("btn_cancelSend")) {
            // Cancel uses getSelectedData rather than the checkbox selection, and it follows the
            // same mode split as sending.
            if (listPanel_detail.getSelectedData().size() > 0) {
                try {
                	if(Global.loginmode==0){
                		enterpriseManage.cancelSend(listPanel_detail.getSelectedData(),
                                "#SAL_ENTERPRISE_BILL#", "#BILL_ID#", this.getModuleID());
                	}
                	else{
                		enterpriseManage.offCancelSend(listPanel_detail.getSelectedData(),
                                "#SAL_ENTERPRISE_BILL#", "#BILL_ID#");
                	}                   
                    MessageBox.msgBox(Global.mainFrame, "数据撤销送审成功！", 2);
                    this.page_detail.onFirst();
                } catch (AppException e1) {

                    MessageBox.msgBox(Global.mainFrame, "数据撤销送审失败！", 1);
                }
            } else {
                MessageBox.msgBox(Global.mainFrame, "请选择您要撤销送审的数据！", 0);
            }
        } else if (id.equalsIgnoreCase("tree_en")) {
            // A single click on a node looks up that enterprise's nature code in sal_enterprise
            // and shows it in the nature combo. If no row is found, "000" is set, and the list is
            // then reloaded from the first page.
            if (e.getClickCount() == 1) {
                String en_code = "";
                // A node without chr_code, such as the root, leaves en_code empty for the lookup.
                if (tree_en.getSelectedData() != null && ((Map) tree_en.getSelectedData()).get("chr_code") != null)
                {
                    en_code = ((Map) tree_en.getSelectedData()).get("chr_code").toString();
                }
                List list = enterpriseManage.getData("ennature_code", "sal_enterprise", new StringBuffer().append(" and en_code='").append(
                        en_code).append("'").toString());
                if (list != null && list.size() > 0) {
                    Map map = (Map) list.get(0);
                    if (map != null) {
                        combo_enNature.setValue(map.get("ennature_code"));
                    }
                } else {
                    combo_enNature.setValue("000");
                }
                page_detail.onFirst();

            }
        } else if (id.equalsIgnoreCase("btn_export")) {
            // Export needs a selected row and then exports through the page roller and the list.
            if (listPanel_detail.getSelectedData().size() > 0) {

                FTableExcelExport export = new FTableExcelExport(this.page_detail, this.listPanel_detail);
                export.ftableExportWithView();

            } else {
                MessageBox.msgBox(Global.mainFrame, "请选择您要导出的数据！", 0);
            }
        } else if (id.equalsIgnoreCase("btn_print")) {
            // Printing only needs the list to hold data; this class name is passed as the print
            // key.
            if (listPanel_detail.getData() != null) {
                PrintUtil.printMenu(this.listPanel_detail, this.getMenuID(), "EnterpriseInfoMain");
            }

        } else if (id.equalsIgnoreCase("btn_generate")) {
            // The bill generator runs with type "en", and the first page is reloaded after
            // setVisible returns. Failures show a message instead of being passed on.
            GenerateBill genbill = new GenerateBill(Global.mainFrame);
            try {
                genbill.setGenType("en");
                genbill.initialize();
                genbill.setVisible(true);
                this.page_detail.onFirst();
            } catch (Exception ex) {
                ex.printStackTrace();
                MessageBox.msgBox(Global.mainFrame, "生成单据失败！", 1);
            }
        }
        else if (id.equalsIgnoreCase("btn_seek")) {
            // Only the first selected row is used, and an empty selection shows a message and
            // stops.
            if (this.listPanel_detail.getSelectedData().size() < 1) {
                MessageBox msg = new MessageBox("请选择您要操作的数据！", 2, 1);
                msg.setVisible(true);
                return;
            }
            Map map = (Map) this.listPanel_detail.getSelectedData().get(0);
            String enCode = String.valueOf(map.get("en_code"));
            String enName = String.valueOf(map.get("en_name"));
            String year = String.valueOf(map.get("year"));
            String month = String.valueOf(map.get("month"));
            // Looks up the person bill id for the enterprise; the detail dialog opens with it.
            String sal_person_bill_id = enterpriseManage.getSal_person_bill_idByEn_code(enCode);

            IPersonManage personManage = ServiceFactory.getPersonManageService();
            // Check-out results are built before the dialog opens: the online routine runs for
            // mode 0 and the offline one for mode 1, and other modes build none.
            if(Global.loginmode==0){
            	personManage.createPersonCheckOutResults(enCode, year, month);
            }
            if(Global.loginmode==1){
            	personManage.createPersonCheckOutForOffResults(enCode, year, month);
            }
            AuditingEditDetailInfo_new detail = new AuditingEditDetailInfo_new(Global.mainFrame, sal_person_bill_id, enCode, enName, year, month);
            detail.setVisible(true);
        }
    }

    /**
     * Editor for the double-click path: a null row shows a message and nothing more. The field
     * list comes from the nature code of the list's current row.
     */
    private void doModify(XMLData data) {
        if (data == null) {
            MessageBox.msgBox(Global.mainFrame, "请选择您要修改的数据！", 0);
        }
        else {
            EnterpriseInput ci = new EnterpriseInput(Global.mainFrame, this);
            ci.setContinuous(false);
            ci.setEditFlag("MODIFY");
            XMLData curEnData = listPanel_detail.getCurrentRow();
            // Editable fields are fetched for that nature code and kept in order_num order.
            List itemList = enterpriseManage.getSelectEnItem(" and a.ennature_code='" + curEnData.get("ennature_code").toString() + "' order by a.order_num");
            ci.setItemList(itemList);
            ci.setData(data);
            try {
                ci.initialize();
                ci.setVisible(true);
                // Runs after setVisible returns, so the list shows the saved values.
                this.page_detail.onFirst();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Editor for the Modify button: unlike doModify, the field list comes from the nature code of
     * the given row itself, and the row must hold ennature_code.
     */
    private void doModifyOther(XMLData data) {
        EnterpriseInput ci = new EnterpriseInput(Global.mainFrame, this);
        ci.setContinuous(false);
        ci.setEditFlag("MODIFY");
        List itemList = enterpriseManage.getSelectEnItem(" and a.ennature_code='" + data.get("ennature_code").toString() + "' order by a.order_num");
        ci.setItemList(itemList);
        ci.setData(data);
        try {
            ci.initialize();
            ci.setVisible(true);
            this.page_detail.onFirst();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Disables every toolbar control, which are all cast to FButton, and then enables export,
     * print, print1 and seek again. For flow-state codes "001" and "004", modify and send are
     * enabled; for "002", only cancel. Any other code leaves just those four buttons on.
     */
    private void setBtnEnable() {
        btn_generate.setEnabled(false);
        String value = (String) combo_flowState.getValue();
        List btnList = toolbar_frame.getSubControls();
        for (int i = 0; i < btnList.size(); i++) {
            ((FButton) btnList.get(i)).setEnabled(false);
        }
        btn_export.setEnabled(true);
        btn_print.setEnabled(true);
        btn_print1.setEnabled(true);
        btn_seek.setEnabled(true);
        if (value.equals("001")) {
            btn_modify.setEnabled(true);
            btn_sendToAudit.setEnabled(true);
            btn_cancelSend.setEnabled(false);
        } else if (value.equals("002")) {
            btn_cancelSend.setEnabled(true);
            btn_sendToAudit.setEnabled(false);
        } else if (value.equals("004")) {
            btn_modify.setEnabled(true);
            btn_sendToAudit.setEnabled(true);
            btn_cancelSend.setEnabled(false);
        }
    }

    /**
     * Called by the page roller for each page. It returns the total row count so the roller can
     * work out the number of pages. Buttons are reset first, then the query is chosen by type and
     * the list is filled.
     */
    public int jump(int pageIndex, int pageRows) {
        setBtnEnable();
        setButtonVisible();
        // enCode is overwritten below for any non-null selection, with the node's chr_code or ""
        // when it has none.
        if (tree_en.getSelectedData() != null && ((Map) tree_en.getSelectedData()).get("chr_code") != null) {
            enCode = ((Map) tree_en.getSelectedData()).get("chr_code").toString();
        }
        int totalCount = 0;
        try {
            String status = (String) combo_flowState.getValue();
            XMLData unitData = tree_en.getSelectedData();
            String condition = "";
            if (unitData != null) {
                Object code = unitData.getSubObject("chr_code");
                enCode = code == null ? "" : (String) code;
				// Uses a prefix match, so code C matches C and every code that starts with C; an
				// empty code matches all rows.
				condition = "and sal.#EN_CODE# like '" + enCode + "%' ";
            }
            List dataList = null;
            // The "en" type counts and pages through the service, passing the enterprise code,
            // nature, flow state and module id.
            if ("en".equalsIgnoreCase(type)) {
            	//查询生成单位信息
                totalCount = enterpriseManage.getEnTotalCount(enCode, enNature, status, this.getModuleID());
                dataList = enterpriseManage.getEnData(enCode, enNature, status, pageIndex, pageRows, this.getModuleID());
            }
            //上级单位的单位信息
            else if (Global.loginmode==0&&"super_en".equalsIgnoreCase(type)) {
                condition += " and en." + "#ENNATURE_CODE#" + " like '" + enNature + "' and sal.en_id = en.en_id ";
                condition += "and sal.month = en.month and sal.year = en.year order by en.en_code";

                totalCount = enterpriseManage.getTotalCountwithSupper("#SAL_ENTERPRISE_BILL#", "sal", "#SAL_ENTERPRISE#", "en", condition);
                dataList = enterpriseManage.getDataWithSupper(pageIndex, pageRows, "#SAL_ENTERPRISE_BILL#", "sal",
                        "#SAL_ENTERPRISE#", "en", condition);
            } else {
                MessageBox.msgBox(Global.mainFrame, "设置方法的调用参数!", 2);
                return 0;
            }
            String year = "";
            String month = "";
            String dateStr = "业务日期:";
            String datedetailstr = "";
            // The date label shows the first row's year and month, so year Y and month M give
            // "Y-M"; an empty page leaves it blank.
            if (dataList != null && dataList.size() > 0) {
                year = ((XMLData) dataList.get(0)).get("year").toString();
                month = ((XMLData) dataList.get(0)).get("month").toString();
                datedetailstr = year + "-" + month; 
            }
            date_label.setTitle(dateStr);
            date_detail.setTitle(datedetailstr);
            date_detail.setForeground(Color.RED);
            // Rows pass through processNullStr before they are shown.
            listPanel_detail.setData((List) enterpriseManage.processNullStr(dataList));
        } catch (Exception ex) {
            ex.printStackTrace();
            listPanel_detail.setData(new ArrayList());
            MessageBox.msgBox(Global.mainFrame, "数据查询失败！", 1);
        }
        return totalCount;
    }

    /**
     * Called back by EnterpriseInput when the user confirms. Only "MODIFY" is handled. chr_id,
     * year and month are copied from the selected row, or from the current row when nothing is
     * selected, so that the update finds the record; month is stored as a string.
     */
    public void okAction(XMLData data, String editFlag, String viewName) {
        if (editFlag.equals("MODIFY")) {
            try {
                Map map = null;
                List list = listPanel_detail.getSelectedData();
                if (list.size() > 0) {
                    map = (Map) list.get(0);
                } else {
                    map = listPanel_detail.getCurrentRow();
                }
                data.put("chr_id", map.get("chr_id"));
                data.put("year", map.get("year"));
                data.put("month", map.get("month").toString());
                enterpriseManage.updateEnterprise(data);
                MessageBox.msgBox(Global.mainFrame, "数据修改成功！", 2);
            } catch (AppException e) {
                MessageBox box = new MessageBox("修改失败！", e.getMessage(), 2, 1);
                box.setVisible(true);

            }
        }
    }
    
    /**
     * Chooses the query in jump and the buttons shown in setButtonVisible; the values handled are
     * "en" and "super_en".
     */
    private String type = "";

    public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

    /**
     * Runs on every jump. In login mode 0 the send, cancel and flow-state controls show and seek
     * is hidden, except that "super_en" hides send, cancel and flow state too. In other modes the
     * service flag "0" shows only seek, and any other value shows send, cancel and flow state. The
     * generate and commit buttons are always hidden.
     */
    public void setButtonVisible() {
    	btn_generate.setVisible(false);
        if (Global.loginmode == 0) {
            btn_commit.setVisible(false);
            btn_sendToAudit.setVisible(true);
            btn_cancelSend.setVisible(true);
            combo_flowState.setVisible(true);
            btn_seek.setVisible(false);
            if("super_en".equalsIgnoreCase(type)){
            	btn_sendToAudit.setVisible(false);
            	btn_cancelSend.setVisible(false);
            	combo_flowState.setVisible(false);
            }
        } else {
        	if("0".equals(enterpriseManage.getIsOfflineEnterpriseCheck())){
        		btn_sendToAudit.setVisible(false);
                btn_cancelSend.setVisible(false);
                combo_flowState.setVisible(false);
                btn_seek.setVisible(true);
        	}
        	else{
        		btn_sendToAudit.setVisible(true);
        		btn_cancelSend.setVisible(true);
        		combo_flowState.setVisible(true);
                btn_seek.setVisible(false);
        	}
            btn_commit.setVisible(false);
        } 
    }

    /**
     * Rebuilds the list columns from the enabled items of the current nature, and an empty nature
     * code falls back to "001". Column ids are lowercased field names. Fields A and B give
     * ",en.a,en.b" in itemSql, and the leading comma is then dropped to give "en.a,en.b".
     */
    private void refreshDetailTitle() {
        try {
            String enNature_code = combo_enNature.getValue().toString();
            if (enNature_code == null || enNature_code.length() < 1) {
                enNature_code = "001";
            }
            List itemList = enterpriseManage.getSelectEnItem(" and b.enabled=1 and a.ennature_code='" + enNature_code + "' order by a.order_num ");
            List viewList = new ArrayList();
            Map map = null;
            FControlDTO dto = null;
            itemSql = "";
            for (int i = 0; i < itemList.size(); i++) {
                dto = new FControlDTO();
                map = (Map) itemList.get(i);
                dto.setId(map.get("field_name").toString().toLowerCase());
                itemSql += ",en." + map.get("field_name").toString().toLowerCase();
                viewList.add(dto);
            }
            if (!itemSql.equals("")) {
                itemSql = itemSql.substring(1, itemSql.length());
            }
            listPanel_detail.removeAllSubControls();
            // Columns are recreated from scratch under a fixed view id, so columns of the old
            // nature are not kept.
            listPanel_detail.create("121001009", viewList);
        } catch (ControlException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers this panel with the page roller each time the module is activated; page_detail is
     * only set in initize, which must have run before this.
     */
    public void modulePanelActived() {
        super.modulePanelActived();
        page_detail.setRollable(this);
    }
}
