/*
 * Pays out refunded insurance amounts for one budget unit and one batch. The screen is built from
 * an XML layout. It lists the salary detail rows of the selected unit, batch, salary type and
 * department one page at a time, and sends every toolbar and tree click to a dialog or a service
 * call. initize puts one RefMouseAdapter on every button, the unit tree and the list, so all
 * clicks arrive in mouseClicked. Changes in the combos and the assist input clear the locate
 * filter and restart paging through page_detail, which has this panel registered as its Rollable.
 * jump then reloads billList, the shared condition, qqLastVer and the button states. Edit and
 * search dialogs report back through okAction, lineUpdataAction and okLocal.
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
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.edit.ui.second.FormulaSearch;
import com.milatec.salary.edit.ui.second.ReConnectBudget;
import com.milatec.salary.edit.ui.second.SalaryInfoMainReissue;
import com.milatec.salary.sysmanage.ui.second.SZRefundToPay;
import com.milatec.salary.util.Import;
import com.milatec.salary.util.NameMapping;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.ProgressBar;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.CommonFullSrcEdit;
import com.milatec.salary.util.commonui.DimLocal;
import com.milatec.salary.util.commonui.PersonInput;
import com.milatec.salary.util.commonui.RefundModify;
import com.milatec.salary.util.commonui.SalaryModifyCard;
import com.milatec.salary.util.commonui.SalaryModifyDw;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeansException;

/**
 * 保险保金发放
 */
public class RefundToGrant extends FModulePanel implements Rollable{
    private static final long serialVersionUID = 1L;
    private FListPanel listPanel_detail = null;//明细列表
    private FPanel panel_detail = null;
    private FPageRoller page_detail = null;
    private FTree tree_en = null; //单位树
    private FToolBar toolbar_main = null;
    private FButton btn_sendToAudit = null; //送审
    private FButton btn_cancelSend = null; //取消送审
    private FButton btn_salary_delete = null; //删除
    private FButton btn_modify = null; //修改
    private FButton btn_modify_dw = null; //单位统一修改
    private FButton btn_comput = null; //计算
    private FButton btn_edit = null; //批量修改人员信息
    private FButton btn_search = null; //数据查询
    private FButton btn_grant = null;  //保金发放
    private FButton btn_gscx = null;//计发公式查询
    private FButton btn_print = null; //打印工资表

    /**
     * combo_times holds the batch selection, and its value is the bill_id that getBillList filters
     * on. combo_department is rebuilt on every tree click, and its value "-1" stands for all
     * departments.
     */
    private FComboBox combo_times = null, combo_department = null;
    private FTreeAssistInput assist_saltype = null;//工资类别辅助录入
    /**
     * enList feeds the unit tree. nullList stays null, so jump can clear the list with it.
     * billList is refreshed by getBillList, and viewList is the column set that refreshDetailTitle
     * builds for the full-screen editor.
     */
    private List enList = null, nullList = null, billList = null, viewList = null,itemList;   //工资项列表
    /**
     * modifyData receives the record returned by updateSalary in okAction. On failure it receives
     * orgData instead, so a caller reading it sees the pre-edit values.
     */
    private XMLData modifyData = null, orgData = null;

    public int flag = 1;
    /**
     * condition is the SQL filter that jump builds for the current page and the full-screen editor
     * reuses. itemSql is the ",sal.x" column list from refreshDetailTitle and is "*" until that
     * runs. qqLastVer is the last_ver of the first bill, which is handed to the edit dialogs.
     */
    private String condition = null, itemSql = "*", qqLastVer = null;
    /**
     * Extra filter text supplied by okLocal after a DimLocal search; every unit, batch, type or
     * department change resets it to empty.
     */
    private String locateConditon = "";
    /**
     * Code of the selected unit. It stays empty until a unit is chosen, and while it is empty jump
     * returns 0 and the grant action refuses to run.
     */
    private String en_code = "";

    /**
     * isNeedPromptAfterDimLocal makes jump warn about an empty result only on the reload that
     * follows a locate search, and jump clears it right after.
     */
    private boolean firstTimeLineUpdata = true, isNeedPromptAfterDimLocal = false;

    private ISalaryManage salaryManage = null;
    private IPersonManage personManage = null;
    /**
     * When this is "txt", the unit-wide modify button shows and the send and cancel buttons hide.
     * The check is made only inside initize, so setFileType must be called first.
     */
    private String fileType="";
    private SZSalaryMaintain salaryMaintain=null;

    /**
     * Builds the panel from the XML layout, looks up the controls by id, wires listeners and loads
     * the unit tree. Any exception is printed and logged, and the panel is still sized to the
     * screen and shown, so controls looked up after the failure point stay null.
     */
    public void initize() {
        setLayout(new BorderLayout());
        try {
            UIControlFactory factory = new UIControlFactory(
                "com/milatec/salary/edit/xml/RefundToGrant.xml");
            FPanel panel = (FPanel) factory.createControlById("panel_main");
            add(panel);

            tree_en = (FTree) panel.getSubControl("tree_en");
            page_detail = (FPageRoller) panel.getSubControl("page_detail");
            panel_detail = (FPanel) panel.getSubControl("panel_detail");
            assist_saltype = (FTreeAssistInput) panel.getSubControl("assist_saltype");
            combo_times = (FComboBox) panel.getSubControl("combo_times");
            combo_department = (FComboBox) panel.getSubControl("combo_department");
            toolbar_main = (FToolBar) panel.getSubControl("toolbar_main");
            btn_sendToAudit = (FButton) panel.getSubControl("btn_sendToAudit");
            btn_cancelSend = (FButton) panel.getSubControl("btn_cancelSend");
            // fileType is read only here and just below, so button visibility is fixed once the
            // panel is built.
            if(fileType.equals("txt")){
                btn_sendToAudit.setVisible(false);
                btn_cancelSend.setVisible(false);
            }

            btn_modify = (FButton) panel.getSubControl("btn_modify");
            btn_modify_dw = (FButton) panel.getSubControl("btn_modify_dw");
            if(!fileType.equals("txt"))
                btn_modify_dw.setVisible(false);
            btn_edit = (FButton) panel.getSubControl("btn_edit");
            btn_search = (FButton) panel.getSubControl("btn_search");
            btn_grant = (FButton) panel.getSubControl("btn_grant");
            btn_salary_delete = (FButton) panel.getSubControl("btn_salary_delete");

            // Collects every button in the panel, including ids not held in fields such as
            // btn_export or btn_reconnect, so their clicks also reach mouseClicked through the
            // shared adapter.
            List list = UITools.getControlByType(this, "button");

            RefMouseAdapter rma = new RefMouseAdapter(this);

            for (int i = 0; list != null && i < list.size(); i++) {
                ( (FButton) list.get(i)).addMouseListener(rma);
            }
            // The services must exist before the tree is filled, because the unit list comes from
            // salaryManage. The root node is labelled "全部".
            salaryManage = ServiceFactory.getSalaryManageService();
            personManage = ServiceFactory.getPersonManageService();
            enList = salaryManage.getEnterpriseInfo();

            tree_en.addMouseListener(rma);
            tree_en.setData(enList, "全部");
            assist_saltype.setSource("SALTYPE");

            listPanel_detail = new FListPanel();
            listPanel_detail.setSortable(true);
            listPanel_detail.addMouseListener(rma);
            panel_detail.addControl(listPanel_detail);

            // These helpers may preselect a unit; when they do, en_code and the batch model are
            // set here, before any value listener is attached, so no reload fires yet.
            SalaryUtil.autoHideSelectTree(tree_en);
            SalaryUtil.locateTreeInfo(tree_en);

            //设置封存号下拉列表
            if (tree_en.getSelectedData() != null) {
                en_code = tree_en.getSelectedData().get("chr_code").toString();
                combo_times.setRefModel(salaryManage.getRefundRefModel(en_code));
            }
            // Each listener clears the old locate filter first, so an earlier DimLocal search does
            // not narrow the new selection, then restarts paging at page one.
            combo_times.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent arg0) {
                    locateConditon = "";
                    System.out.println(flag);
                    page_detail.onFirst();
                }
            });

            assist_saltype.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent vce) {
                    // The columns depend on the salary type, so they are rebuilt before the rows
                    // are reloaded.
                    refreshDetailTitle();
                    locateConditon = "";
                    page_detail.onFirst();
                }
            });
            combo_department.addValueChangeListener(new ValueChangeListener(){
                public void valueChanged(ValueChangeEvent arg0) {
                    locateConditon = "";
                    page_detail.onFirst();
                }
            });

            // Grant, edit and search start disabled and are enabled by jump only when a page has
            // rows. Edit and delete are then hidden entirely.
            setBtnEnable();
            setButtonVisible();
            refreshDetailTitle();
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        setSize(Toolkit.getDefaultToolkit().getScreenSize());
        setVisible(true);
    }

    /**
     * Routes a click by the control id that SalaryUtil.getButtonId returns. A click on a disabled
     * FButton is dropped before any branch runs. Branches that read billList depend on the last
     * jump or getBillList call having loaded it.
     */
    public void mouseClicked(MouseEvent e) {
        String id = SalaryUtil.getButtonId(e);
        if (e.getSource() instanceof FButton) {
            FButton button = (FButton) e.getSource();
            if (!button.isEnabled())
                return;
        }
        //发放保金
        if (id.equalsIgnoreCase("btn_grant")) {
            // en_code is filled by initize or jump, so a grant is possible only after a unit has
            // been selected and loaded.
            if("".equals(en_code)){
                MessageBox.msgBox(Global.mainFrame, "请先选择预算单位！", 2);
                return;
            }
            // The batch combo value is the bill id, and its display name comes from the same ref
            // model. Passing this lets the payout dialog call back into the panel.
            String pici = combo_times.getValue().toString();
            String billName = combo_times.getRefModel().getNameByValue(pici);
            SZRefundToPay szrt = new SZRefundToPay(pici,billName,en_code,this);
            try {
                szrt.initize();
                szrt.setVisible(true);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } //批量删除记录
        else if (id.equalsIgnoreCase("btn_salary_delete")) {
            // The bill_id of the first selected row is used to delete every selected row, so all
            // rows are taken as belonging to one bill.
            String bill_id= "";
            List datalist = listPanel_detail.getSelectedData();
            if (datalist != null && datalist.size() < 1) {
                MessageBox.msgBox(Global.mainFrame, "请选择要修改的记录！", 0);
                return;
            }
            bill_id = ((Map)datalist.get(0)).get("bill_id").toString();
            MessageBox msg1=new MessageBox("确定要执行删除操作吗？",2,
                                3);
            msg1.setVisible(true);
            // result 1 is the confirming answer; any other answer leaves the data untouched.
            if(msg1.result==1){
                try{
                    for(int i=0;i<datalist.size();i++){
                        Map myMap = (Map)datalist.get(i);
                        String per_id = myMap.get("per_id").toString();
                        String month = myMap.get("month").toString();
                        String year = myMap.get("year").toString();
                        String pkSalary = myMap.get("pk_salary").toString();
                        // Each row is deleted by bill, person, month and year, then its budget
                        // link is cancelled using pk_salary. After all rows are done, the bill
                        // itself is deleted. An exception stops the loop, and rows already removed
                        // are not restored here.
                        salaryManage.execute(
                                new StringBuffer()
                                .append("delete from sal_salary where bill_id='")
                                .append(bill_id).append("' and per_id='")
                                .append(per_id).append("' and month=")
                                .append(month).append(" and year=")
                                .append(year).toString());
                        salaryManage.cancelRelaBudget(bill_id,per_id,pkSalary);//取消联动
                    }
                    salaryManage.deleteSalaryBill(bill_id);//删除工资单
                    MessageBox.msgBox(Global.mainFrame, "删除成功！", 2);
                    page_detail.onFirst();
                }catch(Exception ex){
                    MessageBox.msgBox(Global.mainFrame, "删除失败！", 0);
                    return;
                }
            }else{
                return;
            }
        } //查询界面
        else if (id.equalsIgnoreCase("btn_search")) {
            try {
                // DimLocal receives this panel and reports its filter back through okLocal.
                DimLocal ci = new DimLocal(Global.mainFrame, this,listPanel_detail);
                ci.initialize();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } //删除
        else if (id.equalsIgnoreCase("btn_delete")) {

        } //计算工资
        else if (id.equalsIgnoreCase("btn_comput")) {
            // The recompute runs on a separate thread started by MyProgressBar.display, so this
            // handler returns at once.
            MyProgressBar myProgressBar = new MyProgressBar();
            myProgressBar.display();
        } //导入外部数据
        else if (id.equalsIgnoreCase("btn_import")) {

        } //个人数据编辑界面
        else if (id.equalsIgnoreCase("btn_modify_card")) {
            List datalist = listPanel_detail.getSelectedData();
            if (datalist != null && datalist.size() < 1) {
                MessageBox.msgBox(Global.mainFrame, "请选择要修改的记录！", 0);
                return;
            }
            // The card editor gets the page roller so it can reload the list itself.
            SalaryModifyCard ci = new SalaryModifyCard(Global.mainFrame, page_detail);
            ci.setModifyList(datalist);
            try {
                ci.initialize();
                ci.setVisible(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } //单位统一修改
        else if (id.equalsIgnoreCase("btn_modify_dw")) {
            List datalist = listPanel_detail.getSelectedData();
            if (datalist != null && datalist.size() < 1) {
                MessageBox.msgBox(Global.mainFrame, "请选择要修改的记录！", 0);
                return;
            }
            SalaryModifyDw ci = new SalaryModifyDw(Global.mainFrame, page_detail);
            ci.setModifyList(datalist);

            try {
                ci.initialize();
                ci.setVisible(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } //修改
        else if (id.equalsIgnoreCase("btn_modify")) {
            List datalist = listPanel_detail.getSelectedData();
            if (datalist != null && datalist.size() < 1) {
                MessageBox.msgBox(Global.mainFrame, "请选择要修改的记录！", 0);
                return;
            }
            // importType is read from the first loaded bill, so billList must already be set by
            // jump. The salary type of the first selected row is used for the whole selection.
            String importType = ((Map)billList.get(0)).get("times").toString();
            RefundModify ci = new RefundModify(Global.mainFrame, false);
            ci.setList(datalist);
            String saltype = ((Map)datalist.get(0)).get("saltype_code").toString();
            ci.setItemList(null);
            ci.setSaltype(saltype);
            ci.setTable(listPanel_detail);
            ci.setBillLastVer(qqLastVer);
            ci.setiImportType(importType);
            try {
                ci.initialize();
                ci.setVisible(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (id.equalsIgnoreCase("btn_commit")) {

        } //导入外部数据
        else if (id.equalsIgnoreCase("btn_import")) {
            Import im = new Import();
            im.importData(this.panel_detail, this.listPanel_detail);

        } //公式查询
        else if (id.equalsIgnoreCase("btn_gscx")) {
            // A formula lookup needs a current row carrying chr_id, year and month; each missing
            // value gets its own message and stops the lookup.
            if (listPanel_detail.getCurrentRow() == null) {
                MessageBox.msgBox(Global.mainFrame, "请选择查询人员！", 2);
                return;
            }

            // This local en_code reads the tree directly and hides the field. A salary type must
            // be selected in assist_saltype.
            XMLData unitData = tree_en.getSelectedData();
            String en_code = (String) unitData.getSubObject("chr_code");
            String saltype = assist_saltype.getSelectedData().get("chr_code").
                             toString();

            String perID = "", year = "", month = "";

            if (listPanel_detail.getCurrentRow().get("chr_id") == null) {
                MessageBox.msgBox(Global.mainFrame, "选择查询人员缺乏主键！", 2);
                return;
            }
            perID = listPanel_detail.getCurrentRow().get("chr_id").toString();

            if (listPanel_detail.getCurrentRow().get("year") == null) {
                MessageBox.msgBox(Global.mainFrame, "选择查询人员的年度信息为空！",
                                  2);
                return;
            }
            year = listPanel_detail.getCurrentRow().get("year").toString();

            if (listPanel_detail.getCurrentRow().get("month") == null) {
                MessageBox.msgBox(Global.mainFrame, "选择查询人员的月份信息为空！",
                                  2);
                return;
            }
            month = listPanel_detail.getCurrentRow().get("month").toString();
            FormulaSearch fs = new FormulaSearch(Global.mainFrame, en_code,
                                                 saltype, perID, year, month);
            fs.setVisible(true);

        } //送审
        else if (id.equalsIgnoreCase("btn_sendToAudit")) {
            // With loginmode 0 the service records the send for this module, then each bill's
            // audit_flag is set to 1 and the batch list is reloaded with getTimesByEnCode.
            // Otherwise the offline call is used. Both successful paths restart paging.
            if (billList != null && billList.size() > 0) {
                if(Global.loginmode==0){
                    try {
                        salaryManage.sendToAuditByTimes(billList, this.getModuleID());
                        for(int i=0;i<billList.size();i++){
                        	Map myMap = (Map)billList.get(i);
                        	String bill_id = myMap.get("bill_id").toString();
                        	String sql = new StringBuffer()
                        		.append("update sal_salary_bill set audit_flag=1 where bill_id='")
                        		.append(bill_id).append("'").toString();

                        	salaryManage.execute(sql);
                        }
                        combo_times.setRefModel(salaryManage.getTimesByEnCode(en_code));
                        MessageBox.msgBox(Global.mainFrame, "数据送审成功！", 2);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        MessageBox.msgBox(Global.mainFrame,ex.getMessage(), 0);
                    }
                }else{
                    try {
                        // The two "#...#" tokens are passed to the offline call as written, naming
                        // the bill table and its key.
                        salaryManage.offSendToAudit(billList,"#SAL_SALARY_BILL#","#BILL_ID#");
                    } catch (AppException ex3) {
                        MessageBox.msgBox(Global.mainFrame, "数据送审失败！", 2);
                        return;
                    }
                    MessageBox.msgBox(Global.mainFrame, "数据送审成功！", 2);
                }
                page_detail.onFirst();
            } else {
                MessageBox.msgBox(Global.mainFrame, "没有要送审的数据！", 2);
            }
        } //取消送审
        else if (id.equalsIgnoreCase("btn_cancelSend")) {
            // This mirrors the send action with audit_flag 0. An online failure shows its message
            // and returns before any flag changes. An AppException from the offline call or from
            // execute lands in the outer catch.
            if (billList != null && billList.size() > 0) {
                try {
                    if(Global.loginmode==0){
                        try {
                            salaryManage.cancelSend(billList, this.getModuleID());
                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                            MessageBox.msgBox(Global.mainFrame,ex1.getMessage(), 2);
                            return;
                        }
                    }else{
                        salaryManage.offCancelSend(billList,"#SAL_SALARY_BILL#","#BILL_ID#");
                    }
                    // The success message appears before the audit flags are reset, so a failure
                    // in that loop follows a reported success.
                    MessageBox.msgBox(Global.mainFrame, "数据撤销送审成功！", 2);
                    for(int i=0;i<billList.size();i++){
                        Map myMap = (Map)billList.get(i);
                        String bill_id = myMap.get("bill_id").toString();
                        String sql = new StringBuffer()
                            .append("update sal_salary_bill set audit_flag=0 where bill_id='")
                            .append(bill_id).append("'").toString();
                        salaryManage.execute(sql);
                    }
                    combo_times.setRefModel(salaryManage.getTimesByEnCode(en_code));
                    page_detail.onFirst();
                } catch (AppException ex2) {
                    MessageBox.msgBox(Global.mainFrame, "数据撤销送审失败！", 1);
                }
            } else {
                MessageBox.msgBox(Global.mainFrame, "请选择您要撤销送审的数据！", 0);

            }
        } //重发工资
        else if (id.equalsIgnoreCase("btn_reissue")) {
            Map billData = null;
            try {
                // The bill list is reloaded before use. No bill shows a prompt, exactly one opens
                // the reissue dialog, and several do nothing.
                billList=this.getBillList();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (billList == null || billList.size() == 0) {
                MessageBox.msgBox(Global.mainFrame, "请选择预算单位！", 0);
            } else if (billList.size() == 1) {
                billData = (Map)billList.get(0);
                SalaryInfoMainReissue simr = new SalaryInfoMainReissue(
                    Global.mainFrame, salaryManage, "REISSUE");
                try {

                    simr.setBillData(billData);

                    // When no salary type is chosen, the fixed code "001001" is used, the same
                    // default as refreshDetailTitle and the print action.
                    String saltype = "";
                    if (assist_saltype.getSelectedData() != null) {
                        saltype = assist_saltype.getSelectedData().get("chr_code").
                                  toString();
                    } else {
                        saltype = "001001";
                    }
                    // Takes the enabled items of the bill's unit and type whose gzxxz is 1 or 3,
                    // minus four named fields, ordered by gzxxz then order_num.
                    List itemList = salaryManage.getSelectSalItem(new StringBuffer().
                        append("  and a.en_code='").append(billData.get(
                        "en_code").toString()).append("'").append(
                        " and b.enabled=1 and a.saltype_code='").append(saltype).
                        append("'").append(
                        " and b.item_flag>0 and ((b.gzxxz=1 or b.gzxxz=3) and ").
                        append(" upper(b.field_name)<>'BFGZ' and upper(b.field_name)<>'KSDS' ").
                        append(" and upper(b.field_name)<>'BKGZ' and upper(b.field_name)<>'BKGZTAX') ").
                        append("order by b.gzxxz,a.order_num").toString());

                    List v_List = new ArrayList();

                    // chr_code and chr_name are skipped; every other item becomes a DTO whose id
                    // is its lower-cased field name.
                    for (int i = 0; i < itemList.size(); i++) {
                        FControlDTO dto = new FControlDTO();
                        Map map = (Map) itemList.get(i);
                        if (!map.get("field_name").toString().toLowerCase().equals(
                            "chr_code") &&
                            !map.get("field_name").toString().toLowerCase().equals(
                                "chr_name")) {
                            dto.setId(map.get("field_name").toString().
                                      toLowerCase());

                            v_List.add(dto);
                        }
                    }
                    simr.setItemList(v_List);
                    simr.setViewName("121001004");

                    XMLData data = null;
                    simr.setData(data);

                    simr.initialize();
                    simr.setVisible(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } //剥复发放
        else if (id.equalsIgnoreCase("btn_bf")) {

        } //折扣
        else if (id.equalsIgnoreCase("btn_deduct")) {
            // A deduction works on exactly one loaded bill, and billList must be non-null for the
            // size check.
            List detailData = listPanel_detail.getSelectedData();
            if (billList.size() == 1) {
                SalaryInfoMainReissue simr = new SalaryInfoMainReissue(Global.
                    mainFrame, salaryManage, "DEDUCT");
                try {
                    simr.setDetailData(detailData);
                    simr.setBillData((Map)billList.get(0));

                    simr.initialize();
                    simr.setVisible(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                MessageBox.msgBox(Global.mainFrame, "请选择一条单数据！", 0);
                return;
            }

        } //导出
        else if (id.equalsIgnoreCase("btn_export")) {
            // Export runs only when rows are selected; the exporter is given both the page roller
            // and the list.
            if (listPanel_detail.getSelectedData().size() > 0) {
                FTableExcelExport export = new FTableExcelExport(page_detail,
                    listPanel_detail);
                export.ftableExportWithView();

            } else {
                MessageBox.msgBox(Global.mainFrame, "请选择您要导出的数据！", 0);
            }

        } //单人修改
        else if (id.equalsIgnoreCase("btn_person")) {
            XMLData detailData = listPanel_detail.getCurrentRow();
            // The row is cloned so that setting bill_id below does not change the row shown in the
            // list.
            XMLData perDetailData = detailData == null ? null : (XMLData)detailData.clone();
            String perBillID = "";
            if (detailData == null) {
                MessageBox.msgBox(Global.mainFrame, "请选择明细数据！", 0);
            } else {
                PersonInput ci = new PersonInput(Global.mainFrame, this);
                ci.setContinuous(false);
                ci.setPerID(detailData.get("per_id").toString());
                ci.setEditFlag("MODIFY");
                // The person's own bill_id and pernature_code are read from sal_person. When no
                // record is found the edit stops with a message.
                List perList = salaryManage.getData(
                    "pernature_code,bill_id",
                    "sal_person",new StringBuffer().append("and chr_id='")
                    .append(detailData.get("per_id").toString()).append("'").toString());
                if (perList != null && perList.size() > 0) {
                    perBillID = ((Map)perList.get(0)).get("bill_id").toString();
                } else {
                    MessageBox.msgBox(Global.mainFrame, "未找到人员信息！", 0);
                    return;
                }

                // The person-item query uses that pernature_code; the list reloads after
                // setVisible returns.
                perDetailData.put("bill_id", perBillID);
                List itemList = personManage.getSelectPerItem(new StringBuffer().
                    append(" and a.pernature_code='")
                    .append(((Map)perList.get(0)).get("pernature_code").toString())
                    .append("' order by a.order_num").toString());
                ci.setItemList(itemList);
                ci.setData(perDetailData);
                try {
                    ci.initialize();
                    ci.setVisible(true);
                    page_detail.onFirst();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } //选中事件
        else if (id.equalsIgnoreCase("tree_en")) {
            // Only single clicks reload. A click that leaves no node with a code, such as on the
            // root, returns without changes.
            if (e.getClickCount() == 1) {
                XMLData data = tree_en.getSelectedData();
                String en_code = data==null?"":

                             (String) data.getSubObject("chr_code");
                if ("".equals(en_code) ) {
                    return;
                }
                // This local en_code also hides the field, which jump updates from the tree.
                setBtnEnable();
                locateConditon = "";
                List dataList=personManage.getDepartmentByEN(en_code);
                Map department = null;
                // The department model has the form "value#name" joined by "+", starting with
                // "-1#全部". Departments D1 "A" and D2 "B" give "-1#全部+D1#A+D2#B".
                StringBuffer refModel=new StringBuffer("-1#全部");
                for(int i=0;i<dataList.size();i++){
                    department=(Map)dataList.get(i);
                    refModel.append("+").append(department.get("chr_code")).append("#")
                                        .append(department.get("chr_name"));
                }
                combo_department.setRefModel(refModel.toString());

                // The batch combo is reset to the refund batches of the new unit, the columns are
                // rebuilt for it, and paging restarts.
                combo_times.setRefModel(salaryManage.getRefundRefModel(en_code));

                refreshDetailTitle();
                page_detail.onFirst();
            }
            //全屏编辑
        } else if (id.equalsIgnoreCase("btn_edit")) {
            if(!fileType.equals("txt"))
                ;

            String pernature_code="";
            // The person-nature code is the first three characters of the salary type code:
            // "001001" gives "001". It is "001" when no type is set.
            if(assist_saltype.getValue()==null)
                pernature_code="001";
            else
                pernature_code=assist_saltype.getSelectedData().get("chr_code").toString().substring(0,3);
          String order = "   order by per.PERHOLD50 asc ";
          List itemList = personManage.getSelectPerItem(new StringBuffer().
                  append(" and b.enabled=1 and a.pernature_code='").append(
                      pernature_code).append("' order by a.order_num asc").
                  toString());
          String[] sorttype_array = {
                  " desc", " asc"};
          List list = SalaryUtil.getPerSelectOrder(itemList);
          for (int i = 0; i < list.size(); i++) {
              Map map = (Map) list.get(i);
              // 排序
              order += " ,";
              String field_name = "per." +
                      ( (String) map.get("field_name")).toLowerCase();
              order += field_name + sorttype_array[new Integer( (String) map.get(
                      "sorttype")).intValue()];

          }
          // The sort actually placed in the editor's data condition is PERHOLD50 then chr_code,
          // both ascending.
          order = "   order by per.PERHOLD50 asc,per.chr_code asc";
          try {
              firstTimeLineUpdata = true;
              // firstTimeLineUpdata is reset so lineUpdataAction can tell the editor's first saved
              // line from the rest.
              MessageBox.msgBox(Global.mainFrame, "全屏编辑数据为所选部门数据且换行会自动保存！",
                                2);
              CommonFullSrcEdit cfe = new CommonFullSrcEdit(Global.mainFrame, this);
              cfe.setEditFlag("sal");
              String deptCode=combo_department.getValue().toString();
              // A department value of "-1" adds no department filter; any other value limits rows
              // to per.dept_code.
              String deptCondition="";
              if(!"-1".equals(deptCode))
                  deptCondition=new StringBuffer().append(" and per.dept_code = '").append(deptCode).append("'").toString();

            salaryManage.getDataWithPageing(new StringBuffer().append(
                      " per.chr_code,per.chr_name,per.saltype_code")
                      .append(itemSql).toString(),
                                            "sal_salary sal,sal_person per",
                                            new StringBuffer().append(
                  " and per.chr_id=sal.per_id and per.inout_flag=0 and per.gostop_flag=0 and per.logout_flag=0 ")
                  .append(condition)
                  .append(deptCondition)
                  .append(" order by per.chr_code")
                  .toString(), 1, 1000);

              // The editor receives the columns (fixed person fields plus itemSql), both tables,
              // and a data condition limited to pay_flag 8 with the sort, plus the same filter
              // without the sort for counting. Both reuse condition from the last jump, so a page
              // must have been loaded first.
              cfe.setFieldOfGetData(new StringBuffer().append(
                  " per.chr_code,per.chr_name,per.saltype_code").append(
                  itemSql).toString());
              cfe.setTableOfGetData("sal_salary sal,sal_person per");
              cfe.setConditionOfGetData(new StringBuffer().append(
                  " and sal.pay_flag = 8 and per.chr_id=sal.per_id and per.inout_flag=0 and per.gostop_flag=0 and per.logout_flag=0 ").append(
                  condition).append(deptCondition).append(" ").append(order).toString());
              cfe.setcountCondition(new StringBuffer().append(
                  " and sal.pay_flag = 8 and per.chr_id=sal.per_id and per.inout_flag=0 and per.gostop_flag=0 and per.logout_flag=0 ").append(
                  condition).append(deptCondition).toString());
              cfe.setViewName("121001015");
              // The unit code and name come from the tree, so a unit must be selected. viewList is
              // the column set from refreshDetailTitle.
              cfe.setEnCode((String) tree_en.getSelectedData().get("chr_code"));
              cfe.setEnName((String) tree_en.getSelectedData().get("chr_name"));
              cfe.setListFlag("1");
              cfe.setLastVer(qqLastVer);
              cfe.setCondtion(condition);
              cfe.setSql(itemSql);
              cfe.setModal(true);
              cfe.setItemList(viewList);

              cfe.initialize();
              cfe.setVisible(true);
                page_detail.onFirst();
          } catch (Exception e1) {
              e1.printStackTrace();
          }

        } //打印工资表
        else if (id.equalsIgnoreCase("btn_print")) {
            // Without a salary type the default "001001" is used. The tree selection must not be
            // null here.
            String saltype = assist_saltype.getSelectedData() == null ? "001001" :
                    assist_saltype.getSelectedData().get("chr_code").toString();
            XMLData selected = tree_en.getSelectedData();
            String en_code = (String) selected.getSubObject("chr_code");
            String en_name = (String) selected.getSubObject("chr_name");
            try {
                billList = this.getBillList();
                if (billList == null || billList.size() < 1) {
                    return;
                } else {
                    // The month and year of the first bill label the report, and the month also
                    // selects the print data.
                    String sal_month = ((Map)billList.get(0)).get("month").toString();
                    String sal_year = ((Map)billList.get(0)).get("year").toString();

                    List data = salaryManage.getPrintData1(sal_month, en_code,
                            en_name, saltype);
                    // Element 0 is pairs of {field name, title}; element 1 is the rows. With
                    // {{"F1","T1"}} the title becomes [分类名称, 总人数, T1], and each row is [type, cou,
                    // value of key "f1"].
                    String[][] fieldArray = (String[][]) data.get(0);
                    List title = new ArrayList();
                    title.add("分类名称");
                    title.add("总人数");
                    for (int i = 0; i < fieldArray.length; i++) {
                        title.add(fieldArray[i][1]);
                    }

                    List vec = new ArrayList();
                    boolean firstLine = true;

                    for (Iterator iter = ( (List) data.get(1)).iterator();
                        iter.hasNext(); ) {
                        Map element = (Map) iter.next();
                        List row = new ArrayList();
                        // The first row returned is labelled "汇总" instead of its type; later rows
                        // use their own type.
                        if (firstLine) {
                            row.add("汇总");
                            firstLine = false;
                        } else {
                            row.add(element.get("type"));
                        }
                        row.add(element.get("cou"));
                        for (int i = 0; i < fieldArray.length; i++) {
                            row.add(element.get(fieldArray[i][0].
                                                toLowerCase()));
                        }
                        vec.add(row);
                    }
                    PrintUtil.printSalTab(vec, title, this,
                                          new StringBuffer().append(en_name).
                                          append("工资汇总表").toString(),
                                          en_name, en_code,
                                          new StringBuffer().append(sal_year).
                                          append("年").append(sal_month).append("月").
                                          toString(), this.getMenuID(),
                                          "工资汇总表");
                }
            } catch (AppException e1) {
                e1.printStackTrace();
            }
        } //重新关联计划
        else if (id.equalsIgnoreCase("btn_reconnect")) {
            // Budget relinking needs at least one selected person and uses the panel's en_code.
            List personData = listPanel_detail.getSelectedData();
            if(personData == null||personData.size() == 0){
                MessageBox.msgBox(Global.mainFrame, "请选择要关联指标的人员信息！", 2);
                return;
            }
            ReConnectBudget rcb = new ReConnectBudget(Global.mainFrame,personData,en_code);
            try {
                rcb.initilize();
            } catch (Exception e1) {
                e1.printStackTrace();
                MessageBox.msgBox(Global.mainFrame,"重新关联界面构建失败！",2);
            }
            rcb.setVisible(true);
        }
    }

    /**
     * Disables grant, edit and search; jump turns them back on only when the loaded page has rows.
     */
    private void setBtnEnable(){
        btn_grant.setEnabled(false);
        btn_edit.setEnabled(false);
        btn_search.setEnabled(false);
    }

    /**
     * Loads one page for the paging control and returns the total row count. It returns 0 when no
     * unit is selected or no bill matches the chosen batch. The list is cleared first, so an empty
     * or failed load shows no stale rows. Exceptions are printed, and the count found so far is
     * returned.
     */
    public int jump(int pageIndex, int pageRows) {
        int totalCount = 0;
        List pageDetailList = null;
        String dep_code = combo_department.getValue()==null?"":combo_department.getValue().toString();
        if(tree_en.getSelectedData() != null
            && ((Map)tree_en.getSelectedData()).get("chr_code") != null){
            // The field en_code is refreshed from the tree here; grant and relink use it later.
            en_code = ((Map)tree_en.getSelectedData()).get("chr_code").toString();
        }
        if("".equals(en_code))
            return 0;
        try {
            listPanel_detail.setData(nullList);
            billList=this.getBillList();
            if(billList == null || billList.size() == 0)
                return 0;
            else{
                String billID = ((Map)billList.get(0)).get("bill_id").toString();
                // The first bill's last_ver is kept for the edit dialogs.
                qqLastVer = (String)((Map)billList.get(0)).get("last_ver");
                if(billID.equals("") || billID == null)
                    return 0;

                // For bill B1, type 001001, department D1 and no locate filter, this yields "and
                // (sal.#BILL_ID#='B1')  and per.saltype_code = '001001' and DEPT_CODE= 'D1'", with
                // the #BILL_ID# token left in place.
                condition = new StringBuffer()
                    .append("and (sal.#BILL_ID#='")
                    .append(billID).append("') ").toString();
                if(assist_saltype.getValue() != null){
                    condition = new StringBuffer().append(condition)
                    .append(" and per.saltype_code = '")
                    .append(assist_saltype.getSelectedData().get("chr_code").toString())
                    .append("'").toString();
                }
                // An empty or "-1" department adds no filter.
                if(!dep_code.equals("-1") && dep_code.length() != 0){
                    condition = new StringBuffer().append(condition)
                    .append(" and DEPT_CODE= '")
                    .append(combo_department.getValue().toString())
                    .append("'").toString();
                }
                condition = new StringBuffer().append(condition).append(locateConditon).toString();
                // The count and the page are fetched with the same condition, so the paging total
                // matches the rows shown.
                totalCount =salaryManage.getRefundToGrantDetailCount(condition);
                pageDetailList = salaryManage.getRefundToGrantDetails(condition, pageIndex, pageRows);
                // Null strings in the page are processed by the service before the list receives
                // them.
                listPanel_detail.setData((List) salaryManage.processNullStr(pageDetailList));
                if((pageDetailList == null ||
                    (pageDetailList!=null && pageDetailList.size()<1))
                    && isNeedPromptAfterDimLocal)
                    MessageBox.msgBox(Global.mainFrame, " 没有查询到数据！", 0);
                isNeedPromptAfterDimLocal = false;
                // After the reset, the three buttons are enabled again only if this page has rows.
                setBtnEnable();
                if(pageDetailList == null || pageDetailList.size() == 0){
                    btn_edit.setEnabled(false);
                    btn_grant.setEnabled(false);
                    btn_search.setEnabled(false);
                }
                else{
                    btn_edit.setEnabled(true);
                    btn_grant.setEnabled(true);
                    btn_search.setEnabled(true);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return totalCount;
    }

    /**
     * Callback from the edit dialogs. The view name decides whether a salary record or a person
     * record is written; any other flag or view is ignored. The keys come from the list's current
     * row and the first loaded bill, so both must be present.
     */
    public void okAction(XMLData data, String editFlag, String viewName) {
        XMLData mData;
        if (editFlag.equals("MODIFY") && viewName.equals("121001004")) {
            try {
                //更新表
                data.put("per_id", listPanel_detail.getCurrentRow().get("per_id"));
                data.put("year", listPanel_detail.getCurrentRow().get("year"));
                data.put("month", listPanel_detail.getCurrentRow().get("month"));
                data.put("en_id", listPanel_detail.getCurrentRow().get("en_id"));
                data.put("en_code", listPanel_detail.getCurrentRow().get("en_code"));
                data.put("saltype_id", listPanel_detail.getCurrentRow().get("saltype_id"));
                data.put("saltype_code",listPanel_detail.getCurrentRow().get("saltype_code"));
                data.put("bill_id", ((Map)billList.get(0)).get("bill_id").toString());
                // The updated record becomes modifyData. On failure, modifyData falls back to
                // orgData so the caller can restore the original values.
                mData = salaryManage.updateSalary(data, true,"#SAL_SALARY#");
                setModifyData(mData);
                MessageBox.msgBox(Global.mainFrame, "数据修改成功！", 2);
            } catch (AppException ex) {
                MessageBox.msgBox(Global.mainFrame, ex.getMessage(), 1);
                setModifyData(getOrgData());
            }
        } else if (editFlag.equals("MODIFY") && viewName.equals("121001001")) {
            try {
                // The person update sends last_ver from the first bill along with the row keys.
                personManage = ServiceFactory.getPersonManageService();
                data.put("chr_id", listPanel_detail.getCurrentRow().get("per_id"));
                data.put("year", listPanel_detail.getCurrentRow().get("year"));
                data.put("month", listPanel_detail.getCurrentRow().get("month"));
                data.put("last_ver", ((Map)billList.get(0)).get("last_ver"));
                personManage.updatePerson(data);
                MessageBox.msgBox(Global.mainFrame, "数据修改成功！", 2);
            } catch (BeansException ex2) {
                MessageBox.msgBox(Global.mainFrame, ex2.getMessage(),
                                  1);
            } catch (AppException ex3) {
                MessageBox.msgBox(Global.mainFrame, ex3.getMessage(),
                                  1);
            }
        }
    }

    /**
     * Rebuilds the list columns for the selected unit and salary type, and sets itemSql and
     * viewList for the full-screen editor. Nothing happens when no unit is selected. Control
     * errors are printed.
     */
    private void refreshDetailTitle() {
        try {
            String enCondition = "";
            XMLData unitData = tree_en.getSelectedData();
            if (unitData != null) {
                String en_code = (String) unitData.getSubObject("chr_code");
                enCondition = new StringBuffer().append(" and (a.EN_CODE='").
                              append(en_code).append("')").toString();

                XMLData salType = assist_saltype.getSelectedData();
                String salType_code = "001001";
                if (salType != null) {
                    salType_code = salType.get("chr_code").toString();
                }
                itemList = salaryManage.getSelectSalItem(new StringBuffer()
                        .append(" and b.enabled=1 and a.saltype_code='")
                        .append(salType_code).append("' ").append(enCondition)
                        .append(" order by a.order_num").toString());
                // With no salary items, the columns are removed, and itemSql and viewList keep
                // their earlier values.
                if (itemList == null || itemList.size() == 0) {
                    MessageBox.msgBox(Global.mainFrame,
                                      "单位没有采集工资类别的工资项，请先采集工资项！",
                                      2);
                    listPanel_detail.removeAllSubControls();
                    return;
                }

                // chr_code and chr_name always lead viewList. divdList collects the card number
                // and four item ids to be inserted later as one group.
                viewList = new ArrayList();
                FControlDTO dto = new FControlDTO();
                dto.setId("chr_code");
                viewList.add(dto);
                dto = new FControlDTO();
                dto.setId("chr_name");
                viewList.add(dto);
                List divdList=new ArrayList();
                dto = new FControlDTO();
                dto.setId("gzkh");
                dto.setTitle("卡号");
                divdList.add(dto);
                // itemSql starts as "," and gains ",sal.x" per item. Items a and b give
                // ",,sal.a,sal.b", and the substring below turns this into ",sal.a,sal.b", ready
                // to follow the fixed select columns. If every item is skipped, it ends as "".
                itemSql=",";
                for (int i = 0; i < itemList.size(); i++) {
                  dto = new FControlDTO();
                  Map map = (Map) itemList.get(i);
                  if (!map.get("field_name").toString().toLowerCase().equals(
                      "chr_code") &&
                      !map.get("field_name").toString().toLowerCase().equals(
                          "chr_name")) {
                      dto.setId(map.get("field_name").toString().toLowerCase());
                       itemSql = new StringBuffer().append(itemSql).append(
                          ",sal.")
                          .append(map.get("field_name").toString().toLowerCase()).
                          toString();
                      // The item's is_compute value is carried on the DTO as its value.
                      dto.setValue((String)map.get("is_compute"));

                      String id = map.get("field_name").toString().toLowerCase();
                      if(id.equals("sfgz") ||id.equals("yfx") || id.equals("ksds")||id.equals("salhold199")){
                          divdList.add(dto);
                      }else{
                          viewList.add(dto);
                      }
                  }
                }

                if(itemSql.equals(""))
                    itemSql="*";
                itemSql=itemSql.substring(1, itemSql.length());

                listPanel_detail.unLockColumns();
                listPanel_detail.removeAllSubControls();
                // The group goes after at most five columns. With chr_code, chr_name, a, b, c, d,
                // it lands between c and d.
                viewList.addAll(Math.min(5, viewList.size()),divdList);
                // Columns are unlocked and removed before the view is recreated, then the code and
                // name columns are locked.
                listPanel_detail.create("121001006");
                listPanel_detail.lockColumns(0);//锁定编码
                listPanel_detail.lockColumns(1);//锁定姓名
            }
        } catch (ControlException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called by the full-screen editor as lines are saved; only the "sal" flag writes to the
     * salary table. After the first call, firstTimeLineUpdata is false until btn_edit resets it.
     */
    public void lineUpdataAction(XMLData lineData, String editFlag,
                                 Boolean refreshBill) {
        try {
            if (editFlag.equals("sal")) {
                salaryManage.updateSalary(lineData, refreshBill, "#SAL_SALARY#");
            }
            if (!refreshBill && !firstTimeLineUpdata) {
            }
            firstTimeLineUpdata = false;
        } catch (AppException ex4) {
            ex4.printStackTrace();
            MessageBox.msgBox(Global.mainFrame, ex4.getMessage(), 2);
        }

    }

    /**
     * Edit and delete are hidden on every build, whatever fileType is.
     */
    public void setButtonVisible(){
    	btn_edit.setVisible(false);
    	btn_salary_delete.setVisible(false);
    }

    /**
     * Re-registers this panel as the roller's Rollable each time the module is activated, so
     * onFirst and page moves reach jump.
     */
    public void modulePanelActived() {
        super.modulePanelActived();
        this.page_detail.setRollable(this);
    }

    /**
     * Reloads the bills of the selected unit and the batch in combo_times, stores them in billList
     * and returns them. The list is null when no unit is selected or the service throws
     * AppException.
     */
    public List getBillList() throws AppException {
        try {
            XMLData unitData = tree_en.getSelectedData();
            if (unitData != null) {
                String en_code = (String) unitData.getSubObject("chr_code");
                // The unit code is matched as a prefix: "101" matches "101" and "101002". bill_id
                // must equal the combo value, so a batch must be selected.
                String conditionSql = new StringBuffer()
                    .append(" and (en_code like '")
                    .append(en_code)
                    .append("%') and bill_id = '")
                    .append(combo_times.getValue().toString())
                    .append("' ").toString();
                billList=salaryManage.getRefundSalaryBill(conditionSql);
            } else {
                billList = null;
            }
        } catch (AppException ex) {
            ex.printStackTrace();
            billList = null;
        }
        return billList;
    }

    /**
     * 计算进度条
     *
     */
    private class MyProgressBar implements Runnable {
        public MyProgressBar() {
        }

        public void display() {
            Thread myThread = new Thread(this);
            myThread.start();
        }

        public void run() {
            ProgressBar pf = new ProgressBar(Global.mainFrame,
                                             "正在计算数据，请稍候······",false);
            // With no loaded bill, the window closes and nothing is computed.
            if (billList == null || billList.size() == 0) {
                pf.dispose();
                MessageBox.msgBox(Global.mainFrame, "没有要计算的数据！", 2);
                return;
            }
            // The first bill's unit code and id select the data, and NameMapping resolves the
            // salary table name.
            XMLData data = new XMLData();
            data.put("en_code", ((Map)billList.get(0)).get("en_code"));
            data.put("bill_id", ((Map)billList.get(0)).get("bill_id"));
            try {
                salaryManage.salaryReCompute(data,NameMapping.getRealName("#SAL_SALARY#"));

            } catch (Exception ex) {
                ex.printStackTrace();
                pf.dispose();
                MessageBox.msgBox(Global.mainFrame, ex.getMessage(), 0);
                return;
            }
            // On success the page reloads before the window closes; on failure the error message
            // is shown and nothing reloads.
            page_detail.onFirst();
            pf.dispose();
            MessageBox.msgBox(Global.mainFrame, "计算完毕！", 2);
        }
    }

    /**
     * Callback from DimLocal: stores its filter for jump, arms the empty-result prompt and
     * restarts paging.
     */
    public void okLocal(XMLData locationData) {
        locateConditon = locationData.get("dimLocalCondition").toString();
        this.isNeedPromptAfterDimLocal = true;
        page_detail.onFirst();
    }

    public void setModifyData(XMLData data) {
        this.modifyData = data;
    }

    public XMLData getModifyData() {
        return modifyData;
    }

    /**
     * okAction copies this into modifyData when a salary update fails.
     */
    public void setOrgData(XMLData orgData) {
        this.orgData = orgData;
    }

    public XMLData getOrgData() {
        return orgData;
    }

    public String getFileType() {
        return fileType;
    }

    /**
     * Must be called before initize for the button visibility to follow it.
     */
    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setSalaryMaintain(SZSalaryMaintain salaryMaintain) {
        this.salaryMaintain = salaryMaintain;
    }

    public SZSalaryMaintain getSalaryMaintain() {
        return salaryMaintain;
    }

}
