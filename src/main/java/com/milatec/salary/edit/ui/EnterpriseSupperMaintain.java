/*
 * Shows enterprise bill rows joined with their enterprise records. The rows are filtered by the
 * node chosen in the left tree and by the enterprise-nature combo, and the user can modify, send
 * to audit, cancel sending, export, print or generate bills. initize builds the layout from an XML
 * definition and hooks one shared mouse adapter onto every button and the tree. It then builds the
 * list columns through refreshDetailTitle. Each page load goes through jump, which the page roller
 * calls once modulePanelActived has registered this panel with it. enNature, condition and itemSql
 * are shared state between the combo listeners, refreshDetailTitle and jump.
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
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.IEnterpriseManage;
import com.milatec.salary.edit.ui.second.GenerateBill;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.EnterpriseInput;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能：企业信息维护
 */
public class EnterpriseSupperMaintain extends FModulePanel implements Rollable
{
	private static final long serialVersionUID = 1L;

	// 从属表 Panel
    private FListPanel listPanel_detail = null;

    // 明细面板
    private FPanel panel_detail = null;

    // 左面树型企业选择
    private FTree tree_en = null;

    //企业性质Combo
    private FComboBox combo_enNature = null;

    //企业列表
    private List enList = null;
    /**
     * Page roller; its onFirst call is used after every change to reload from page one through
     * jump.
     */
    private FPageRoller page_detail = null;
    private FComboBox combo_flowState = null;
    /**
     * SQL filter fragment rebuilt from scratch on each jump call.
     */
    private String condition = "";

    // 企业性质
    private String enNature = "";
    /**
     * Service used for every data read and write on this screen.
     */
    private IEnterpriseManage enterpriseManage = null;
    private FToolBar toolbar_frame = null;
    /**
     * Code of the tree node selected at the last jump, used there as a prefix match.
     */
    private String enCode = null;
    /**
     * Reference model text from the service that fills the nature combo's choices.
     */
    private String refModel = "";
    
    private FButton btn_sendToAudit = null;
    private FButton btn_cancelSend = null ;
    private FButton btn_modify = null;
    private FButton btn_export = null;
    private FButton btn_print = null;
    private FButton btn_generate = null;
    private FButton btn_commit = null;
    
    /**
     * Comma-separated "en.<field>" column list rebuilt by refreshDetailTitle; holds "*" only until
     * the first rebuild.
     */
    private String itemSql ="*";
    
    /**
     * 初始化
     */
    public void initize()
    {
        this.setLayout(new BorderLayout());

        try
        {
            // 实例化 xml 配置文件
            UIControlFactory factory = new UIControlFactory("com/milatec/salary/edit/xml/EnterpriseInfoMain.xml");

            FPanel panel = (FPanel) factory.createControlById("panel_main");
            this.add(panel);

            // These lookups bind fields to controls by their id in the XML layout, so the ids here
            // must match that file.
            combo_enNature = (FComboBox) panel.getSubControl("combo_enType");
            combo_flowState = (FComboBox) panel.getSubControl("combo_flowState");
            tree_en = (FTree) panel.getSubControl("tree_en");
            page_detail = (FPageRoller) panel.getSubControl("page_detail");
            toolbar_frame = (FToolBar) panel.getSubControl("toolbar_frame");
            
            btn_sendToAudit = (FButton)panel.getSubControl("btn_sendToAudit");
            btn_cancelSend = (FButton)panel.getSubControl("btn_cancelSend");
            btn_modify = (FButton)panel.getSubControl("btn_modify");
            btn_export = (FButton)panel.getSubControl("btn_export");
            btn_print = (FButton)panel.getSubControl("btn_print");
            
            // 取到 Model 中的详细信息面 Panel
            panel_detail = (FPanel) panel.getSubControl("panel_detail");

            btn_generate = (FButton) panel.getSubControl("btn_generate");
            btn_commit = (FButton) panel.getSubControl("btn_commit");

            // 为所有按钮加上事件
            List list = UITools.getControlByType(this, "button");
            // A single adapter built on this panel is shared by all buttons and the tree, so
            // mouseClicked has to tell sources apart by their id.
            RefMouseAdapter rma = new RefMouseAdapter(this);

            for (int i = 0; ((list != null) && (i < list.size())); i++)
            {
                ((FButton) list.get(i)).addMouseListener(rma);
            }

            enterpriseManage = ServiceFactory.getEnterpriseManageService();
            // The enterprise list loaded here is the data for the left tree.
            enList = enterpriseManage.getEnterpriseInfo();

            // 绑定企业性质ComboBox
            refModel =enterpriseManage.getEnNature();
            combo_enNature.setRefModel(refModel);

            // The default is set before the listener is attached, so it causes no reload; enNature
            // is read back from the combo so it matches what is shown.
            combo_enNature.setValue("003");
            enNature = combo_enNature.getValue().toString();
            combo_enNature.addValueChangeListener(new ValueChangeListener()
                {
                    public void valueChanged(ValueChangeEvent event)
                    {
                        //使用新选择的企业性质
                        enNature = ((FComboBox) event.getSource()).getValue().toString();
                        refreshDetailTitle();
                        page_detail.onFirst();
                    }
                });

            // 绑定流程状态ComboBox
            combo_flowState.addValueChangeListener(new ValueChangeListener()
                {
                    public void valueChanged(ValueChangeEvent event)
                    {
                        // Only a reload is needed here, because setBtnEnable reads the flow state
                        // at the start of each jump.
                        page_detail.onFirst();
                    }
                });

            // 绑定明细信息 FListPanel
            listPanel_detail = new FListPanel();
            listPanel_detail.setSortable(true);
            panel_detail.addControl(listPanel_detail);

            // 企业树操作
            tree_en.setData(enList, "全部");
            tree_en.addMouseListener(rma);
            
            SalaryUtil.autoHideSelectTree(tree_en);
            SalaryUtil.locateTreeInfo(tree_en);
            
            // Builds the columns for the default nature so the first page has a layout.
            refreshDetailTitle();

        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }

        // The panel takes the full screen size.
        this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
        this.setVisible(true);
    }

    /**
     * 按钮事件
     */
    public void mouseClicked(MouseEvent e)
    {
        // The id stays empty for anything but a left click, so no branch below matches and nothing
        // happens.
        String id = "";

        if (e.getButton() == MouseEvent.BUTTON1)
        {
            try
            {
                // Reflection is used because the source may be a button or the tree; any control
                // with a getId method works, and a failure logs and aborts the click.
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            }
            catch (Exception e1)
            {
                LogClient.error(e1.getMessage());

                return;
            }
        }
        
        // A disabled button returns here, so the buttons turned off by setBtnEnable cannot start
        // their actions.
        if(e.getSource() instanceof FButton)
        {
        	FButton button = (FButton)e.getSource();
        	if(!button.isEnabled())
        		return;
        }
        		
        if (id.equalsIgnoreCase("btn_modify"))
        {
            // At least one row must be selected; the first selected row is the one edited.
            List detailData = listPanel_detail.getSelectedData();

            if (detailData.size() <= 0)
            {
                MessageBox.msgBox(Global.mainFrame, "请选择您要修改的数据！", 0);
            }
            else
            {

            	EnterpriseInput ci = new EnterpriseInput(Global.mainFrame, this);
                ci.setContinuous(false);
                ci.setEditFlag("MODIFY");

                XMLData curEnData = listPanel_detail.getCurrentRow();
                // The dialog's editable items come from the current row's ennature_code, sorted by
                // order_num, so the form matches that row's nature.
                List itemList = enterpriseManage.getSelectEnItem(" and a.ennature_code='"+curEnData.get("ennature_code").toString()+"' order by a.order_num");
               
                ci.setItemList(itemList);
                ci.setData((XMLData) detailData.get(0));

                try
                {
                    // After the dialog is shown, the list reloads from page one to show the edited
                    // values.
                    ci.initialize();
                    ci.setVisible(true);
                    page_detail.onFirst();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
        else if (id.equalsIgnoreCase("btn_commit") || id.equalsIgnoreCase("btn_import"))
        {
        }
        else if (id.equalsIgnoreCase("btn_sendToAudit"))
        {
            // The check uses the highlighted selection, but the rows sent come from the checkbox
            // selection.
            if (listPanel_detail.getSelectedData().size() > 0)
            {
                try
                {
                    // loginmode 0 takes the online path, which also passes the module id; other
                    // modes use the offline variant without it.
                    if (Global.loginmode == 0)
                    {
                        enterpriseManage.sendToAudit(listPanel_detail
                            .getSelectedDataByCheckBox(), "#SAL_ENTERPRISE_BILL#", "#BILL_ID#", this.getModuleID());
                    }
                    else
                    {
                        enterpriseManage.offSendToAudit(listPanel_detail.getSelectedDataByCheckBox(),
                            "#SAL_ENTERPRISE_BILL#", "#BILL_ID#");
                    }

                    MessageBox.msgBox(Global.mainFrame, "数据送审成功！", 2);
                    // The reload shows the rows' new flow state.
                    page_detail.onFirst();
                }
                catch (AppException e1)
                {
                    e1.printStackTrace();
                    MessageBox.msgBox(Global.mainFrame, "数据送审失败！", 1);
                }
            }
            else
            {
                MessageBox.msgBox(Global.mainFrame, "请选择您要送审的数据！", 0);
            }
        }
        else if (id.equalsIgnoreCase("btn_cancelSend"))
        {
            if (listPanel_detail.getSelectedData().size() > 0)
            {
                try
                {
                    if (Global.loginmode == 0)
                    {
                        // Cancelling sends the highlighted selection, unlike send-to-audit, which
                        // uses the checkbox selection.
                        enterpriseManage.cancelSend(listPanel_detail.getSelectedData(), "#SAL_ENTERPRISE_BILL#",
                            "#BILL_ID#", this.getModuleID());
                    }
                    else
                    {
                        enterpriseManage.offCancelSend(listPanel_detail.getSelectedData(),
                            "#SAL_ENTERPRISE_BILL#", "#BILL_ID#");
                    }

                    MessageBox.msgBox(Global.mainFrame, "数据撤销送审成功！", 2);
                    page_detail.onFirst();
                }
                catch (AppException e1)
                {
                    MessageBox.msgBox(Global.mainFrame, "数据撤销送审失败！", 1);
                }
            }
            else
            {
                MessageBox.msgBox(Global.mainFrame, "请选择您要撤销送审的数据！", 0);
            }
        }
        else if (id.equalsIgnoreCase("tree_en"))
        {
            // A single click on a tree node reloads page one, and jump then filters by that node.
            if (e.getClickCount() == 1)
            {
                page_detail.onFirst();
            }
        }
        else if (id.equalsIgnoreCase("btn_export"))
        {
        	if (listPanel_detail.getSelectedData().size() > 0)
            {
        		// The export is built from both the roller and the list, so it can work with the
        		// current view.
        		FTableExcelExport export = new FTableExcelExport(page_detail,listPanel_detail);
        		export.ftableExportWithView();
            }
            else
            {
                MessageBox.msgBox(Global.mainFrame, "请选择您要导出的数据！", 0);
            }
        }
        else if (id.equalsIgnoreCase("btn_print"))
        {
            // Printing needs data loaded in the list, not a selection.
            if (listPanel_detail.getData() != null)
            {
                PrintUtil.printMenu(listPanel_detail, this.getMenuID(), "EnterpriseSupperMaintain");

            }
        }
        else if (id.equalsIgnoreCase("btn_generate"))
        {
        	// The bill generator is opened with generation type "en"; the list reloads after it is
        	// shown.
        	GenerateBill genbill = new GenerateBill(Global.mainFrame);

            try
            {
            	genbill.setGenType("en");

            	genbill.initialize();
            	genbill.setVisible(true);
                page_detail.onFirst();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 根据操作状态，按钮显示不同
     */
    private void setBtnEnable()
    {
        // Every toolbar control is disabled first, then commit, generate, export and print are
        // re-enabled; modify is enabled only for flow states 001 and 004.
        btn_generate.setEnabled(false);

        String value = (String) combo_flowState.getValue();

        // Each toolbar sub-control is cast to FButton, so the toolbar must hold only buttons.
        List btnList = toolbar_frame.getSubControls();
        for (int i = 0; i < btnList.size(); i++)
        {
            ((FButton) btnList.get(i)).setEnabled(false);
        }

        btn_commit.setEnabled(true);
        btn_generate.setEnabled(true);
        btn_export.setEnabled(true);
        btn_print.setEnabled(true);

        if (value.equals("001"))//未送审
        {
            btn_modify.setEnabled(true);
        }
        else if (value.equals("002"))//已经送审
        {
        }
        else if (value.equals("004"))//审批失败
        {
            btn_modify.setEnabled(true);
        }
    }

    /**
     * 此Action为根据符合查询条件的结果集的数据总数或查询条件来返回到一个新的ListPanel控件中
     * 
     * @param pageIndex
     *            页码
     * @param pageRows
     *            行数
     * @return 符合查询条件的数据总数
     */
    public int jump(int pageIndex, int pageRows)
    {
        // Button state and visibility are reset on every page load, so they follow the current
        // flow state.
        setBtnEnable();
        this.setButtonVisible();
        int totalCount = 0;

        try
        {
            XMLData selectedEn = tree_en.getSelectedData();

            if (selectedEn != null)
            {
                // Example: enCode "01" gives "and sal.#EN_CODE# like '01%' ", which matches every
                // bill whose code starts with 01.
                enCode = (String) selectedEn.getSubObject("chr_code");

                condition = "and sal.#EN_CODE# like '" + enCode + "%' ";
            }
            else
            {
                condition = "";
            }

            List dataList = null;
            // Adds the nature filter, the join of sal and en on en_id, month and year, and the
            // order by en_code; the #...# names are passed to the service as they are.
            condition = condition + " and en.#ENNATURE_CODE# like '" + enNature + "'"
            		+ " and sal.en_id = en.en_id " 
            		+ "and sal.month = en.month and sal.year = en.year "
        			+ "order by en.en_code";
            
        	// The count and the page use the same condition, so the roller's total agrees with the
        	// pages it requests.
        	totalCount = enterpriseManage.getTotalCountwithSupper("#SAL_ENTERPRISE_BILL#", "sal", "#SAL_ENTERPRISE#", "en", condition);
            dataList = enterpriseManage.getDataWithSupper(pageIndex, pageRows, "#SAL_ENTERPRISE_BILL#", "sal", "#SAL_ENTERPRISE#", "en", condition); 
            listPanel_detail.setData(dataList);
        }
        catch (Exception ex)
        {
           ex.printStackTrace();
           // On a failure the count stays 0 and the user sees a query-failed message.
           MessageBox.msgBox(Global.mainFrame, "数据查询失败！", 1);
        }
        return totalCount;
    }

    /** 
     * 企业信息窗体确定操作
     * @param data
     */
    public void okAction(XMLData data, String editFlag, String viewName)
    {
        // Only MODIFY saves from the two listed view names are stored; every other call does
        // nothing.
        if (editFlag.equals("MODIFY") && (viewName.equals("121001007") || viewName.equals("121001013")))
        {
            try
            {
                // chr_id, year and month are taken from the first selected row, so the selection
                // must still be the row that was opened for editing.
                data.put("chr_id", ((Map) listPanel_detail.getSelectedData().get(0)).get("chr_id"));
                data.put("year", ((Map) listPanel_detail.getSelectedData().get(0)).get("year"));
                data.put("month", ((Map) listPanel_detail.getSelectedData().get(0)).get("month"));
                   
                enterpriseManage.updateEnterprise(data);
                   MessageBox.msgBox(Global.mainFrame, "数据修改成功！", 2);
               
            }
            catch (AppException e)
            {
                // On a failure the service's message is shown, and nothing is reloaded.
                MessageBox box = new MessageBox("修改失败！", e.getMessage(), 2, 1);
                box.setVisible(true);

                return;
            }
        }
    }

    /**
     * 根据流程处理按钮显示与否

     */
    public void setButtonVisible()
    {
        // Generate, send, cancel and the flow-state combo are hidden in every case, and both
        // login-mode branches also hide commit.
        btn_generate.setVisible(false);
        btn_sendToAudit.setVisible(false);
        btn_cancelSend.setVisible(false);
        combo_flowState.setVisible(false);
        if (Global.loginmode == 0)
        {
            btn_commit.setVisible(false);
        }
        else
        {

            // In offline mode this check can only hide the combo again, because it was already
            // hidden above.
            if ("0".equals(enterpriseManage.getIsOfflineEnterpriseCheck()))
            {
                combo_flowState.setVisible(false);
            }

            btn_commit.setVisible(false);
        }

    }

    /**
     * 显示信息
     */
    private void refreshDetailTitle()
    {
        try
        {
            // A null or empty combo value falls back to "001", so the item query always has a
            // nature code.
            String enNature_code = combo_enNature.getValue() == null ? null : combo_enNature.getValue().toString();
            if (enNature_code == null || enNature_code.length() < 1)
            {
                enNature_code = "001";
            }
            
            List itemList = enterpriseManage.getSelectEnItem(" and b.enabled=1 and a.ennature_code='"
                    + enNature_code + "'");

            List viewList = new ArrayList();
            itemSql="";
            // Example: field_names "NAME" and "CODE" build ",en.name,en.code", and the substring
            // below drops the leading comma to give "en.name,en.code".
            for (int i = 0; i < itemList.size(); i++)
            {
                FControlDTO dto = new FControlDTO();

                Map map = (Map) itemList.get(i);
                dto.setId(map.get("field_name").toString().toLowerCase());
                
                itemSql += ",en."+map.get("field_name").toString().toLowerCase();

                viewList.add(dto);
            }

            if(!itemSql.equals(""))
            {
            	itemSql = itemSql.substring(1,itemSql.length());
            }

            // The old columns are removed first so they do not pile up when the nature changes.
            listPanel_detail.removeAllSubControls();

            // Builds the list from view "121001009", with one column per enabled item of the
            // nature.
            listPanel_detail.create("121001009", viewList);
        }
        catch (ControlException e)
        {
            // Only control errors are caught here; a failing service call propagates to the
            // caller.
            e.printStackTrace();
        }
    }

    /* (non-Javadoc)
     * @see com.milatec.pf.framework.systemmanager.FModulePanel#modulePanelActived()
     */
    public void modulePanelActived()
    {
        // Registering this panel as the roller's Rollable is what sends its page requests to jump.
        super.modulePanelActived();
        page_detail.setRollable(this);
    }

}
