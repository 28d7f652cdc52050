/*
 * Swing module panel for keeping the personnel records of one budget unit, picked in the unit
 * tree, and paging them into a list. initize builds the controls from an XML layout and picks
 * online or offline services by Global.loginmode. It fills the filter combos and sends every
 * filter change to page_detail.onFirst(). Paging is done by jump, the Rollable callback this panel
 * registers on the page roller in modulePanelActived. jump refreshes listbill through getBillList
 * and builds a filter string from the combos, the tree and any located condition. mouseClicked
 * dispatches toolbar and list clicks by control id to service calls on the checked rows, then
 * reloads through the roller; edit dialogs report back through okAction and lineUpdataAction.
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
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.audit.ui.AuditingPersonDetailInfo;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.edit.ui.second.GenerateBill;
import com.milatec.salary.edit.ui.second.PersonInfoMainOut;
import com.milatec.salary.util.CheckDataUtil;
import com.milatec.salary.util.ClientUtil;
import com.milatec.salary.util.GetCh2Spell;
import com.milatec.salary.util.Import;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.CommonFullSrcEdit;
import com.milatec.salary.util.commonui.DimLocal;
import com.milatec.salary.util.commonui.PersonInput;
import com.milatec.salary.util.commonui.PersonModify;
import com.milatec.salary.util.commonui.SalaryModify;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeansException;

/**
 * Implements Rollable so the page roller can ask this panel for a page of rows and their total
 * count.
 */
public class PersonInfoMain extends FModulePanel implements Rollable{
    private static final long serialVersionUID = 1L;
    /**
     * Main grid, built in code rather than from the layout and placed inside panel_detail;
     * refreshDetailTitle rebuilds its columns whenever the personnel category changes.
     */
    private FListPanel listPanel_detail = null;
    private FPanel panel_detail = null;
    /**
     * Unit rows from getEnterpriseInfo, read once in initize; they feed the tree, the offline
     * default unit (first element) and the unit chooser of the transfer-out dialog.
     */
    private List enList = null;
    private FTree tree_en = null;
    private FComboBox combo_perNature = null;
    /**
     * Looked up by id in initize; btn_edit, btn_commit and btn_detail come from the main panel,
     * the rest from the toolbar. Ids such as btn_import, btn_resume and btn_generate have no field
     * and are handled only by id in mouseClicked.
     */
    private FButton btn_add = null, btn_modify = null,
     btn_delete = null,
     btn_salary = null, btn_in = null, btn_out = null, btn_cancelOut = null,
     btn_location = null, btn_refresh = null,btn_logout=null,btn_cancelLogout=null,
     btn_sendToAudit=null, btn_cancelSend=null, btn_go = null, btn_stop = null,
     btn_export = null, btn_print = null,btn_edit=null,btn_commit=null, btn_detail = null;
    private FToolBar toolbar_bill = null;
    private FPageRoller page_detail = null;
    private FComboBox combo_flowState = null, combo_perState = null,
                            combo_department = null;
    /**
     * Scratch filter built by jump and by the full-screen edit branch; those code paths reset it
     * to empty after use so a filter does not carry into the next query.
     */
    private String condition = "";
    /**
     * Column list for the full-screen edit query: "*" until refreshDetailTitle replaces it with
     * the fixed key columns plus one per.field for each shown item.
     */
    private String itemSql="*";
    /**
     * Set only by offline jump to the widest bill filter; the offline full-screen edit starts from
     * it because it does not rebuild the bill filter from listbill.
     */
    private String queryCondition = "";
    /**
     * chr_id of the ELE_PERTYPE row whose chr_code is the selected category; refreshed on category
     * change and on refresh, and copied into new person records.
     */
    private String pernature_id = null;
    /**
     * Page index of the last jump, so add and delete can reload the same page with onJump instead
     * of going back to the first.
     */
    private int currentPage = 0;
    /**
     * Never assigned, so it stays null; jump passes it to setData to clear the grid before
     * loading.
     */
    private List nullList = null;
    /**
     * Bill rows for the selected unit and flow state, refreshed by getBillList on each jump. The
     * first row supplies bill_id, en_code, year, month and last_ver for adds and updates. null
     * means no lookup result or a failed lookup; btn_add reads an empty list as already sent for
     * audit.
     */
    private List listbill = null;
    private IPersonManage personManage = null;
    private ISalaryManage salaryManage = null;
    /**
     * Extra filter from the location dialog, stored by okLocal and appended in jump; cleared by
     * every combo change, tree click and refresh.
     */
    private String locateConditon = "";
    private List itemList = null;
    /**
     * Rollback pair for person edits: okAction stores the saved record here on success and puts
     * orgData back here on failure.
     */
    private XMLData modifyData = null;
    private XMLData orgData = null;
    /**
     * Set by okLocal so that only the next jump reports an empty result; jump clears it after each
     * load.
     */
    private boolean isNeedPromptAfterDimLocal = false;
    private FLabel date_label=null;
    private FLabel date_detail=null;
    /**
     * True once the user has changed a filter combo; while false, jump lets setPernature choose
     * the category from the data so a refresh does not land on an empty list. A tree click sets it
     * back to false.
     */
    private boolean isPerChange=false;
    /**
     * Either "per" or "super_per" selects the bill lookup in getBillList and the audit controls in
     * setButtonVisible; with any other value getBillList leaves listbill as it was.
     */
    private String type = "";
	/**
	 * Builds the panel. Services must be resolved before the unit list, combos and departments are
	 * read, and columns are built last. Any exception is printed and logged, and the panel is
	 * still sized and shown.
	 */
	public void initize()
    {
        setLayout(new BorderLayout());
        try
        {
            // Loads the layout from the classpath; every control below is taken from it by id.
            UIControlFactory factory = new UIControlFactory("com/milatec/salary/edit/xml/PersonInfoMain.xml");
            FPanel panel = (FPanel)factory.createControlById("panel_main");
            add(panel);
            toolbar_bill = (FToolBar) panel.getSubControl("toolbar_frame");
            //工具栏上的按钮
            btn_add = (FButton) toolbar_bill.getSubControl("btn_add");
            btn_modify = (FButton) toolbar_bill.getSubControl("btn_modify");
            btn_delete = (FButton) toolbar_bill.getSubControl("btn_delete");
            btn_salary = (FButton) toolbar_bill.getSubControl("btn_salary");
            btn_in = (FButton) toolbar_bill.getSubControl("btn_in");
            btn_out = (FButton) toolbar_bill.getSubControl("btn_out");
            btn_cancelOut = (FButton) toolbar_bill.getSubControl("btn_cancelOut");
            btn_logout = (FButton) toolbar_bill.getSubControl("btn_logout");
            btn_cancelLogout = (FButton) toolbar_bill.getSubControl("btn_cancelLogout");
            btn_sendToAudit = (FButton)toolbar_bill.getSubControl("btn_sendToAudit");
            btn_cancelSend = (FButton)toolbar_bill.getSubControl("btn_cancelSend");
            btn_stop = (FButton) toolbar_bill.getSubControl("btn_stop");
            btn_location = (FButton) toolbar_bill.getSubControl("btn_location");
            btn_refresh = (FButton) toolbar_bill.getSubControl("btn_refresh");
            btn_go = (FButton) toolbar_bill.getSubControl("btn_go");
            btn_export = (FButton) toolbar_bill.getSubControl("btn_export");
            btn_print = (FButton) toolbar_bill.getSubControl("btn_print");
            //编辑和提交按钮
            btn_edit = (FButton) panel.getSubControl("btn_edit");
            btn_commit=(FButton) panel.getSubControl("btn_commit");
            //明细按钮
            btn_detail = (FButton) panel.getSubControl("btn_detail");
            //其它控件
            combo_perNature = (FComboBox) panel.getSubControl("combo_perNature");
            combo_flowState = (FComboBox) panel.getSubControl("combo_flowState");
            combo_perState = (FComboBox) panel.getSubControl("combo_perState");
            combo_department = (FComboBox) panel.getSubControl("combo_department");
            tree_en = (FTree) panel.getSubControl("tree_en");
            panel_detail = (FPanel) panel.getSubControl("panel_detail");
            page_detail = (FPageRoller) panel.getSubControl("page_detail");
             date_label = (FLabel) panel.getSubControl("date_label");
             date_detail = (FLabel) panel.getSubControl("date_detail");
            // One RefMouseAdapter, built with this panel, is shared by all buttons, the toolbar,
            // the grid and the tree; mouseClicked tells the sources apart by control id.
            List list = UITools.getControlByType(this,"button");
            RefMouseAdapter rma = new RefMouseAdapter(this);
            for (int i = 0; list != null && i < list.size(); i++)
            {
                ((FButton) list.get(i)).addMouseListener(rma);
            }
            toolbar_bill.addMouseListener(rma);
            // Mode 0 takes the services from ServiceFactory; any other mode takes the named beans
            // through SessionUtil.
            if(Global.loginmode==0)
            {
                this.personManage = ServiceFactory.getPersonManageService();
                this.salaryManage =  ServiceFactory.getSalaryManageService();	
            }
            else
            {
                this.personManage = (IPersonManage) SessionUtil.getOffServerBean("sal.personManageService");
                this.salaryManage = (ISalaryManage) SessionUtil.getOffServerBean("sal.salaryManageService");
            }
            this.enList = personManage.getEnterpriseInfo();
            //主显示列表
            listPanel_detail = new FListPanel();
            listPanel_detail.setIsCheck(false);
            listPanel_detail.setSortable(true);
            listPanel_detail.addMouseListener(rma);
            panel_detail.addControl(listPanel_detail);
            //人员分类
            List dataList = personManage.getPerNature();
            // Builds the combo model as "+code#name" per category; rows 001/A and 002/B give
            // "+001#A+002#B".
            String refModel2 = "";
            Map map ;
            for (int i = 0; i < dataList.size(); i++)
            {
                map = (Map) dataList.get(i);
                refModel2 = refModel2 + "+" + map.get("chr_code").toString() + "#"
                        + map.get("chr_name");
            }
            this.combo_perNature.setRefModel(refModel2);
            // Offline only: choose the first category that has active staff in the first
            // status-001 bill of the first unit, so the first screen is not empty.
            if(Global.loginmode==1)
            {
                String status_default = "001";
                // Takes the first unit in enList as the default; its code is used as a LIKE
                // prefix, so child units whose codes start with it also match.
                XMLData enData = (XMLData)enList.get(0);
                String en_code_default =(String) enData.get("chr_code");
                String conditionSql_default = " and (#EN_CODE# like '" + en_code_default + "%') ";
                List listbill_default =this.personManage.getOffPerBillData(conditionSql_default,
                                                                 "#SAL_PERSON_BILL#",status_default);
                if (listbill_default != null && listbill_default.size() > 0)
                {
                    String billID_default =((Map)listbill_default.get(0)).get("bill_id").toString();
                    String str_combo_perNature=((Map)dataList.get(0)).get("chr_code").toString();
                    // count rises once for each category with no active staff; the loop breaks at
                    // the first category with staff. With counts 0, 5, 2 it stops at the second
                    // category with count 1. If every count is 0, count equals the list size and
                    // the first code is used, because the variable would otherwise still hold the
                    // last code.
                    int i = 0,count =0;
                    for (i = 0; i < dataList.size(); i++)
                    {
                        str_combo_perNature=((Map)dataList.get(i)).get("chr_code").toString();
                        String conditioncount_default = "and #BILL_ID#='" + billID_default + "' " +
                        " and #PERNATURE_CODE#= '" + str_combo_perNature + "' " +
                        "and inout_flag=0 and gostop_flag=0 and logout_flag=0";
                        int  totalCount_default = personManage.getOffTotalCount("#SAL_PERSON#", "per",
                        conditioncount_default);
                        if (totalCount_default > 0)
                        {
                            break;
                        }
                        count++;
                    }
                    if(count==dataList.size())
                    {
                        str_combo_perNature=((Map)dataList.get(0)).get("chr_code").toString();
                    }
                    this.combo_perNature.setValue(str_combo_perNature);
                }
            }
            // Resolves pernature_id for the starting category; get(0) assumes a matching
            // ELE_PERTYPE row exists.
            List pernatureList= personManage.getData("chr_id", 	"ELE_PERTYPE",
            		"and chr_code = '" + combo_perNature.getValue().toString() + "'");
            Map pernatureMap=(Map)pernatureList.get(0);
            pernature_id=pernatureMap.get("chr_id").toString();
            // Category change: mark the choice as the user's, rebuild the columns for the new
            // category, re-resolve its id, drop any located filter and reload from page one.
            combo_perNature.addValueChangeListener(new ValueChangeListener()
                    {
                        public void valueChanged(ValueChangeEvent event)
                        {
                    		isPerChange=true;
                    		refreshDetailTitle();
                            String arg=combo_perNature.getValue().toString();
                            pernature_id=((Map)personManage.getData("chr_id", 	"ELE_PERTYPE",
                                    "and chr_code = '" + arg + "'")
                            		.get(0)).get("chr_id").toString();
                            locateConditon = "";
                            page_detail.onFirst();
                        }
                    }
            ); 
            // State, department and flow changes keep the columns and only mark the user's choice,
            // drop the located filter and reload from page one.
            this.combo_perState.addValueChangeListener(new ValueChangeListener()
                    {
                        public void valueChanged(ValueChangeEvent event)
                        { 
                    		isPerChange=true;
                            locateConditon = "";
                            page_detail.onFirst();
                        }
                    }
            ); 
            this.combo_department.addValueChangeListener(new ValueChangeListener()
            {
                public void valueChanged(ValueChangeEvent event)
                {
            		isPerChange=true;
                    locateConditon = "";
                    page_detail.onFirst();
                }
            }
    ); 
            this.combo_flowState.addValueChangeListener(new ValueChangeListener()
            {
                public void valueChanged(ValueChangeEvent event)
                {
            		isPerChange=true;
                    locateConditon = "";
                    page_detail.onFirst();
                }
            }
    ); 
          
            // The tree root is labelled as the all entry; buttons, departments and columns are set
            // up after the tree so the first load has a selection to read.
            tree_en.setData(enList,"全部");
            tree_en.addMouseListener(rma);
            SalaryUtil.autoHideSelectTree(tree_en);
            SalaryUtil.locateTreeInfo(tree_en);
            //设置工具栏按钮的状态
            setBtnEnable();
            setButtonVisible();
            initDep();
            refreshDetailTitle();   	   	
         
        } catch (Exception e)
        {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        // Runs even when setup failed, so the panel always fills the screen.
        this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
        this.setVisible(true);    
    }
    /**
     * Single entry point for clicks. The branches call services on the checked or highlighted rows
     * and then reload through page_detail, with onJump(currentPage) after add and delete and
     * onFirst elsewhere.
     */
    public void mouseClicked(MouseEvent e) throws  AppException
    {
        String id = SalaryUtil.getButtonId(e);
        // Clicks on disabled buttons are dropped here, so the states from setBtnEnable and
        // setStatus are what actually block the actions.
        if(e.getSource() instanceof FButton)
        {
            FButton button = (FButton)e.getSource();
            if(button.isEnabled()==false)
            {
                return;
            }
        }
        if (id.equalsIgnoreCase("tree_en"))
        {
        
            // Only a single click reloads. It lets the data pick the category again, reloads
            // departments for the new unit and starts at page one.
            if (e.getClickCount() == 1)
            {     
        		isPerChange=false;
                locateConditon = "";
                initDep();
                page_detail.onFirst();
            } 
        } else if (id.equalsIgnoreCase("btn_location"))
        {
            try 
            {
                // Opens the location dialog on the grid; okLocal is the entry that applies a
                // chosen condition.
                DimLocal ci = new DimLocal(Global.mainFrame, this,listPanel_detail);
                ci.initialize();
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        } else if (id.equalsIgnoreCase("btn_refresh"))
        {
            try 
            {
            	// Throws when no unit is selected; the catch below only prints it.
            	XMLData enData_cur = tree_en.getSelectedData();
                String en_code = enData_cur.get("chr_code").toString();
                String conditionsql = "and en_code='" + en_code + "'"; 
                int perNumWhereChr_nameIsNotNull = personManage.getCountWhereSomeFieldIsNotNullOfSomeTable("sal_person", "chr_name", conditionsql);
                int perNumWhereXmszmIsNotNull = personManage.getCountWhereSomeFieldIsNotNullOfSomeTable("sal_person", "xmszm", conditionsql);
                // Regenerates the spelling field when the count of non-null xmszm differs from the
                // count of non-null chr_name for the unit. With 10 names and 8 spellings, all
                // persons of the unit are rewritten, and rows without a name are also updated
                // unchanged.
                if (perNumWhereXmszmIsNotNull != perNumWhereChr_nameIsNotNull) {
                	 
                	String sql_findAllPerson = "select * from sal_person where en_code='" + en_code + "'";
                	List perData = personManage.findBysql(sql_findAllPerson);
                	for (int i=0; i<perData.size(); i++) {
                		XMLData data = (XMLData) perData.get(i);
                		String chr_name = (String)data.get("chr_name");
                		if (chr_name != null) {
                		    data.put("xmszm", GetCh2Spell.String2Alpha(chr_name.trim()));
                		}
                		personManage.updatePerson(data);
                	}
                
                }
                // After the spelling pass it does what a category change does, but keeps
                // isPerChange as it is.
                refreshDetailTitle();
                String arg=combo_perNature.getValue().toString();
                pernature_id=((Map)personManage.getData("chr_id", 	"ELE_PERTYPE",
                        "and chr_code = '" + arg + "'")
                		.get(0)).get("chr_id").toString();
                locateConditon = "";
                //当前页设定为1，并进行数据刷新。
                page_detail.onFirst();
     
            } catch (Exception ex) {
                ex.printStackTrace();
            }     
        } else if (id.equalsIgnoreCase("btn_add"))
        {
            //check数据
        	if(listbill==null)
        	{
        		 MessageBox.msgBox(Global.mainFrame,"预算单位的单不存在！",0); 
                 return;
        	}            
            XMLData selectedEn = tree_en.getSelectedData();
            if(selectedEn==null)
            {
                MessageBox.msgBox(Global.mainFrame,"请选择预算单位！",0);
                return;
            }        	
            if (listbill.size() == 0)
            {
                MessageBox.msgBox(Global.mainFrame,"数据已经送审，不允许增加人员！",0); 
            } 
            else
            {
            	//检查是否是最细级预算单位
                String isLeaf=(String)selectedEn.getSubObject("is_leaf");
                if(!"1".equals(isLeaf))
                {
                }
                // Continuous input dialog; its saves reach okAction with the INPUT flag, where the
                // bill fields are added.
                PersonInput ci = new PersonInput(Global.mainFrame,this);
                String pernature_code = "";
                //取人员类别
                if (this.combo_perNature.getValue() == null)
                    pernature_code = "001";
                else
                    pernature_code = this.combo_perNature.getValue().toString();            	
                // Items ordered by order_num for the input form; the field itemList, used for the
                // grid, is ordered by col_order.
                List itemList = personManage.getSelectPerItem(" and b.enabled=1 and a.pernature_code='" +
                        pernature_code + "' order by a.order_num");
                ci.setItemList(itemList);
                ci.setContinuous(true);//设置为连续增加
                ci.setEditFlag("INPUT");
                XMLData ldata = new XMLData();
                // Unit and period come from the current bill's first row; the next free person
                // code comes from getMaxChrCode for that unit.
                ldata.put("en_id", String.valueOf(((Map)listbill.get(0)).get("en_id")));
                ldata.put("en_code", String.valueOf(((Map)listbill.get(0)).get("en_code")));
                ldata.put("year", String.valueOf(((Map)listbill.get(0)).get("year")));
                ldata.put("month", String.valueOf(((Map)listbill.get(0)).get("month")));
                ldata.put("pernature_id", pernature_id);
                ldata.put("pernature_code", pernature_code);
                ldata.put("en_name", String.valueOf(((Map)listbill.get(0)).get("en_name")));
                String chrCode = personManage.getMaxChrCode(String.valueOf(((Map)listbill.get(0)).get("en_code")) );
                ldata.put("chr_code", chrCode);
                ci.setData(ldata);
                try
                {
                    ci.initialize();
                    ci.setVisible(true);
                    // Reloads the same page once the dialog returns.
                    page_detail.onJump(currentPage);
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        } else if (id.equalsIgnoreCase("btn_import"))
        {
            Import im = new Import();
            im.importData(panel_detail,listPanel_detail);
        } else if (id.equalsIgnoreCase("btn_delete"))
        {
            // selPerson on the checked rows returns "exist" when any of them has history; deletion
            // is then refused before the confirmation.
            if (listPanel_detail.getSelectedDataByCheckBox().size() > 0)
            {
            	//判断是否存在所选人员是否存在历史数据
            	String exist=personManage.selPerson(listPanel_detail.getSelectedDataByCheckBox());
            	if(exist.equals("exist"))
            	{
            		MessageBox.msgBox(Global.mainFrame,"该人员已经存在历史数据，不能被删除！",2); 
            		return;
            	}
                MessageBox msg = new MessageBox("删除人事信息将同时删除对应的工资信息，"+
                        "您是否确认删除选中的明细信息?", 3, 3);
                msg.setVisible(true);
                // result 1 is the confirming answer, as in every confirmation below.
                if (msg.result == 1)
                {
                    try
                    {
                        this.personManage.delPerson(listPanel_detail.
                        		getSelectedDataByCheckBox());
                        MessageBox.msgBox(Global.mainFrame,"数据删除成功！",2); 
                        page_detail.onJump(currentPage); 
                    } catch (AppException e1)
                    {
                        MessageBox.msgBox(Global.mainFrame,"数据删除失败！",1); 
                    }
                }
            } else
            {
                MessageBox.msgBox(Global.mainFrame,"请选择您要删除的数据！",0);
            }
        } else if (id.equalsIgnoreCase("btn_modify"))
        {
            List datalist = listPanel_detail.getSelectedDataByCheckBox();
            // Flag 1 marks the button path; a grid double-click uses flag 2.
            modifyPerson(datalist, 0,1);
        }else  if (id.equalsIgnoreCase("btn_logout"))
        {
        		List list=listPanel_detail.getSelectedDataByCheckBox();
                if(list.size()>0)
                {
                    // Collects the selected names, one per line, as the detail text of the
                    // confirmation.
                    StringBuffer strStopNames = new StringBuffer();
                    for (int i = 0; i < list.size(); i++)
                    {
                        Map map = (Map)list.get(i);
                        strStopNames.append(map.get("chr_name")+"\n");
                    }
                    String mess = "您确认注销选中的"+list.size()+"条明细数据吗？";
                    MessageBox msg = new MessageBox(mess,strStopNames.toString(),
                    		3, 3);
                    msg.setVisible(true);
                    if (msg.result == 1)
                    {
                        try
                        {
                            this.personManage.logout(list);
                            MessageBox.msgBox(Global.mainFrame,"数据注销成功！",2); 
                            page_detail.onFirst();
                        } catch (AppException e1)
                        {
                            MessageBox.msgBox(Global.mainFrame,"数据注销失败！",1); 
                        }              
                    }
                }else{
                    MessageBox.msgBox(Global.mainFrame,"请选择您要注销的数据！",0);
                }

        }else  if (id.equalsIgnoreCase("btn_in"))
        {

                if (listPanel_detail.getSelectedDataByCheckBox().size() > 0)
                {
                    MessageBox msg = new MessageBox("您是否确认调入选中的明细数据？",
                    		2, 3);
                    msg.setVisible(true);
                    if (msg.result == 1)
                    {
                        try
                        {
                            this.personManage.in(listPanel_detail.
                            		getSelectedDataByCheckBox());
                            MessageBox.msgBox(Global.mainFrame,"数据调入成功！",2); 
                            page_detail.onFirst();
                        } catch (AppException e1)
                        {
                            MessageBox.msgBox(Global.mainFrame,"数据调入失败！",1); 
                        }
                    }
                } else
                {
                    MessageBox.msgBox(Global.mainFrame,"请选择您要调入的数据！",0);
                }
        }else  if (id.equalsIgnoreCase("btn_out"))
        {

                if (listPanel_detail.getSelectedDataByCheckBox().size() > 0)
                {
                    MessageBox msg = new MessageBox("您是否确认调出选中的明细数据？",
                       		2, 3);
                    msg.setVisible(true);
                    if (msg.result == 1)
                    {
                        // After confirming, a modal dialog asks for the target unit and reason;
                        // the transfer runs only if that dialog was confirmed, and any exception
                        // counts as a failure.
                        PersonInfoMainOut pimo=new
                        PersonInfoMainOut(Global.mainFrame);
                        try
                        {
                            pimo.setEnData(new ClientUtil().listToXmlData(enList));
                            pimo.initialize();
                            pimo.setModal(true);
                            pimo.setVisible(true);
                            if(pimo.isConfirm()==true)
                            {
                                this.personManage.out(listPanel_detail.
                                		getSelectedDataByCheckBox(),pimo.getEnID(),
                                                                 pimo.getEnCode(),pimo.getEnName(),
                                                                 pimo.getReason());
                                MessageBox.msgBox(Global.mainFrame,"数据调出成功！",2); 
                                page_detail.onFirst();
                            }
                        } catch (Exception e1)
                        {
                            MessageBox.msgBox(Global.mainFrame,"数据调出失败！",1); 
                        }
                    }
                } else
                {
                    MessageBox.msgBox(Global.mainFrame,"请选择您要调出的数据！",0);
                }
        }else  if (id.equalsIgnoreCase("btn_cancelOut"))
        {

                if (listPanel_detail.getSelectedDataByCheckBox().size() > 0)
                {
                    MessageBox msg = new MessageBox("您是否撤销选中的明细数据？",
                    		2, 3);
                    msg.setVisible(true);
                    if (msg.result == 1)
                    {
                        try
                        {
                            this.personManage.cancelOut(listPanel_detail.
                            		getSelectedDataByCheckBox());
                            MessageBox.msgBox(Global.mainFrame,"调出数据撤销成功！",2); 
                            page_detail.onFirst();
                        } catch (AppException e1)
                        {
                            MessageBox.msgBox(Global.mainFrame,"调出数据撤销失败！",1); 
                        }
                    }
                } else
                {
                    MessageBox.msgBox(Global.mainFrame,"请选择您要撤销的数据！",0);
                }
        }else  if (id.equalsIgnoreCase("btn_cancelLogout"))
        {

                if (listPanel_detail.getSelectedDataByCheckBox().size() > 0)
                {
                    MessageBox msg = new MessageBox("您是否撤销选中的明细数据？",
                    		3, 3);
                    msg.setVisible(true);
                    if (msg.result == 1)
                    {
                        try
                        {
                            this.personManage.cancelLogout(listPanel_detail.
                            		getSelectedDataByCheckBox());
                            MessageBox.msgBox(Global.mainFrame,"数据撤销成功！",2); 
                            page_detail.onFirst();
                        } catch (AppException e1)
                        {
                            MessageBox.msgBox(Global.mainFrame,"数据撤销失败！",1); 
                        }
                    }
                } else
                {
                    MessageBox.msgBox(Global.mainFrame,"请选择您要撤销的数据！",0);
                }
        }else  if (id.equalsIgnoreCase("btn_sendToAudit"))
        {
        	    // Needs a selected unit and a bill lookup result; the whole listbill is sent,
        	    // online with the module id and offline with table and key placeholders.
        	    XMLData xdata = tree_en.getSelectedData();
        	    if(xdata==null)
        	    {
        	    	  MessageBox.msgBox(Global.mainFrame,"请选择要送审的预算单位！",0);	
        	    }else if(listbill==null){
        	    	MessageBox.msgBox(Global.mainFrame,"没有可送审的数据！",0);	
        	    }
        	    else{
                    try
                    {
                        if(Global.loginmode==0)
                        {
                            personManage.sendToAudit(listbill,getModuleID());
                        }
                        else
                        {
                            personManage.offSendToAudit(listbill,"#SAL_PERSON_BILL#","#BILL_ID#");
                        }
                        MessageBox.msgBox(Global.mainFrame,"数据送审成功！",2);
                        page_detail.onFirst();
                    } catch (AppException e1)
                    {
                        MessageBox.msgBox(Global.mainFrame,"数据送审失败！",1); 
                    }
                }
            
        }else  if (id.equalsIgnoreCase("btn_cancelSend"))
        {
        		XMLData xdata = tree_en.getSelectedData();
        		 if(xdata==null)
         	    {
         	    	  MessageBox.msgBox(Global.mainFrame,"请选择要撤消送审的预算单位！",0);	
         	    }else if(listbill==null){
         	    	MessageBox.msgBox(Global.mainFrame,"没有可送审的数据！",0);	
         	    }else
         	   { 
                    try
                    {
                        if(Global.loginmode==0)
                        {
                            try {
								// An online failure is reported here and returns without
								// reloading.
								personManage.cancelSend(listbill,getModuleID());
							} catch (Exception e1) {
								e1.printStackTrace();
								MessageBox.msgBox(Global.mainFrame,"数据撤销送审失败！",1);
								return;
							}
                        }
                        else
                        {
                            personManage.offCancelSend(listbill,"#SAL_PERSON_BILL#","#BILL_ID#");
                        }
                        MessageBox.msgBox(Global.mainFrame,"数据撤销送审成功！",2); 
                    	// listbill is cleared on success and on failure; the onFirst that follows
                    	// a success runs jump, which fetches it again.
                    	listbill=null;
                        page_detail.onFirst();
                    } catch (AppException e1)
                    { listbill=null;
                        MessageBox.msgBox(Global.mainFrame,"数据撤销送审失败！",1); 
                    }
              }
        }else  if (id.equalsIgnoreCase("btn_stop"))
        {

                List list=listPanel_detail.getSelectedDataByCheckBox();
                if(list.size()>0)
                {
                    StringBuffer strStopNames = new StringBuffer();
                    for (int i = 0; i < list.size(); i++)
                    {
                        Map map = (Map)list.get(i);
                        strStopNames.append(map.get("chr_name")+"\n");
                    }
                    String mess = "您确认停发选中的"+list.size()+"条明细数据吗?";
                    MessageBox msg = new MessageBox(mess,strStopNames.toString(),
                    		2, 3);
                    msg.setVisible(true);
                    if (msg.result == 1)
                    {
                    	// StopSalary reads the checked rows itself.
                    	StopSalary("2007", "无");
                    }
                } else{
                    MessageBox.msgBox(Global.mainFrame,"请选择您要停发的数据！",0);
                }

        }else  if (id.equalsIgnoreCase("btn_go"))
        {

                if (listPanel_detail.getSelectedDataByCheckBox().size() > 0)
                {
                    MessageBox msg = new MessageBox("您是否确认继发选中的明细数据？",
                    		3, 3);
                    msg.setVisible(true);
                    if (msg.result == 1)
                    {
                        try
                        {
                            this.personManage.go(listPanel_detail.
                            		getSelectedDataByCheckBox());
                            MessageBox.msgBox(Global.mainFrame,"数据继发成功！",2); 
                            page_detail.onFirst();
                        } catch (AppException e1)
                        {
                            // Shows the service's own message so the reason for the refusal
                            // reaches the user.
                            MessageBox.msgBox(Global.mainFrame,e1.getMessage(),1); 
                        }
                    }
                } else
                {
                    MessageBox.msgBox(Global.mainFrame,"请选择您要继发的数据！",0);
                }
 
        }else  if (id.equalsIgnoreCase("btn_salary"))
        {
                //修改工资
        		List selectList = listPanel_detail.getSelectedDataByCheckBox();
        		XMLData detailData = null;
        		// Exactly one checked person is allowed, because the salary form edits a single
        		// record.
        		if (selectList == null || selectList.size() == 0){
                    MessageBox.msgBox(Global.mainFrame,"请选择人事数据！",0);return;
        		}else if (selectList.size() > 1){
                    MessageBox.msgBox(Global.mainFrame,"只允许修改单个人的工资信息！",0);return;
                } else {
                	detailData = (XMLData)listPanel_detail.getSelectedDataByCheckBox().get(0);
                }
                        
                
                // Fetches that person's salary record and wraps it in a one-element list for
                // modifySalary.
                XMLData salaryDetailData = salaryManage.getSalaryInfoByPerId(detailData);
                
                List salaryDatalist = new ArrayList();
                salaryDatalist.add(salaryDetailData);
                modifySalary(salaryDatalist, 0);
        }else if (id.equalsIgnoreCase("btn_resume"))
        {

                if (listPanel_detail.getSelectedDataByCheckBox().size() > 0)
                {
                    MessageBox msg = new MessageBox("您是否确认恢复选中的明细数据！",
                    		3, 3);
                    msg.setVisible(true);
                    if (msg.result == 1)
                    {
                        try
                        {
                            this.personManage.resume(listPanel_detail.
                            								getSelectedDataByCheckBox());
                            MessageBox.msgBox(Global.mainFrame,"数据恢复成功！",2); 
                            page_detail.onFirst();
                        } catch (AppException e1)
                        {
                            MessageBox.msgBox(Global.mainFrame,e1.getMessage(),1); 
                        }
                    }
                } else
                {
                    MessageBox.msgBox(Global.mainFrame,"请选择您要恢复的数据！",0);
                }
        }else if (id.equalsIgnoreCase("btn_generate"))
        {

 			// Bill generation for personnel; the list reloads once the dialog returns.
 			GenerateBill genbill = new GenerateBill(Global.mainFrame); 
			try {
				genbill.setGenType("per");
				genbill.initialize();
				genbill.setVisible(true);
		        page_detail.onFirst();
			} catch (Exception ex) {
				ex.printStackTrace();
			}


        }else if (id.equalsIgnoreCase("btn_export"))
        {
            // Export needs a checked row; the export object receives the whole grid and the page
            // roller.
            if (listPanel_detail.getSelectedDataByCheckBox().size() > 0)
            {
                FTableExcelExport export = new FTableExcelExport(page_detail,listPanel_detail);
                export.ftableExportWithView();
            } else
            {
                MessageBox.msgBox(Global.mainFrame,"请选择您要导出的数据！",0);
            }
        }else if (id.equalsIgnoreCase("btn_print"))
        {
       		if ((listPanel_detail.getData()) != null)
    			{
                   PrintUtil.printMenu(listPanel_detail,"",getMenuID(),"人事信息");             
    		}           
        }else if (id.equalsIgnoreCase(listPanel_detail.getId()))
        {
            // Left double-click only. Flow 002 is ignored silently, flow 006 gets a message, and
            // otherwise the highlighted rows open in the modify dialog with flag 2.
            if(e.getClickCount() == 2&&e.getButton() == java.awt.event.MouseEvent.BUTTON1){
                if("002".equals(this.combo_flowState.getValue()))//如果已经送审的数据,不允许手工修改
                {
                	return;
                }        
                if("006".equals(this.combo_flowState.getValue()))
                {
                	MessageBox.msgBox(Global.mainFrame,"已经送审的数据不允许修改!",0);
                	return;
                }
            		
                List datalist = listPanel_detail.getHighLightRows();
                this.modifyPerson(datalist, 0,2);
            }
        }else if (id.equalsIgnoreCase("btn_detail"))
        {

                // Opens the detail view for the first bill row; its bill id, unit, year and month
                // identify the record set.
                if (listbill == null||listbill.size()<1)
                {
                    MessageBox msg = new MessageBox("请选择您要操作的数据！",2 , 1);
                    msg.setVisible(true);
                    return;
                }
                Map map=(Map)listbill.get(0);
                String enCode=String.valueOf(map.get("en_code"));
                String enName=String.valueOf(map.get("en_name"));
                String year=String.valueOf(map.get("year"));
                String month=String.valueOf(map.get("month"));
                AuditingPersonDetailInfo
                detail= new AuditingPersonDetailInfo(Global.mainFrame,(String)map.get("bill_id"), enCode,enName,year,month);//打开详细信息面板
                detail.setVisible(true);
        }else if (id.equalsIgnoreCase("btn_edit"))
        {
        	// A null or empty bill list means there is no editable bill, so full-screen edit is
        	// refused.
        	if (listbill == null?true:listbill.isEmpty()){
            	MessageBox.msgBox(Global.mainFrame,"数据已经送审不能修改！",0); 
            	return;
            }
				


            String p_code="";
            //取人员类别
            if (this.combo_perNature.getValue() == null)
                p_code = "001";
            else
            	p_code = this.combo_perNature.getValue().toString(); 
            
            String order = SalaryUtil.getOrderSql(personManage, p_code);
            try
            {
         	   MessageBox msg = new MessageBox(Global.mainFrame,"全屏编辑数据为所选部门数据且换行会自动保存！",2, 3);
         	   msg.setVisible(true);
                // result 2 is the cancelling answer of this confirmation.
                if (msg.result == 2) return;
            	CommonFullSrcEdit cfe = new CommonFullSrcEdit(Global.mainFrame,this);
            	cfe.setEditFlag("per");//设置为人事全屏编辑标志
            	String perState = this.combo_perState.getValue().toString();//当前人员状态
            	// Online, the filter starts from the current bill id. Offline it starts from
            	// queryCondition, left by the last offline jump, and a state outside 001–005
            	// leaves condition unchanged.
            	if (Global.loginmode == 0){
            		condition = "and per.#BILL_ID#='" + ((Map)listbill.get(0)).get("bill_id") + "' ";
                    if (perState.equals("001"))//在职
                    {
                    	condition += " and inout_flag=0 and gostop_flag=0 and logout_flag=0 ";
                    } else if (perState.equals("002"))//调出
                    {
                    	// For transferred-out persons every BILL_ID becomes OUTBILL_ID, so "and
                    	// per.#BILL_ID#='B1' " turns into "and per.#OUTBILL_ID#='B1' ".
                    	condition=condition.replaceAll("BILL_ID", "OUTBILL_ID");
                    } else if (perState.equals("003"))//调入
                    {
                    	condition += " and inout_flag=1 ";
                    } else if (perState.equals("004"))//注销
                    {
                    	condition += " and logout_flag=1";
                    } else if (perState.equals("005"))//停发
                    {
                    	condition += " and gostop_flag=1 ";
                    }                		
            	}else{
                    if (perState.equals("001"))//在职
                    {
                    	condition = this.queryCondition;
                    	condition += " and inout_flag=0 and gostop_flag=0 and logout_flag=0 ";
                    } else if (perState.equals("002"))//调出
                    {
                    	condition = this.queryCondition;
                    	condition=condition.replaceAll("BILL_ID", "OUTBILL_ID");
                    } else if (perState.equals("003"))//调入
                    {
                    	condition = this.queryCondition;
                    	condition += " and inout_flag=1 ";
                    } else if (perState.equals("004"))//注销
                    {
                    	condition = this.queryCondition;
                    	condition += " and logout_flag=1 ";
                    } else if (perState.equals("005"))//停发
                    {
                    	condition = this.queryCondition;
                    	condition += " and gostop_flag=1 ";
                    } 
            	}
           
            	String deptCode = this.combo_department.getValue().toString();
            	// Captures the state filter before department, unit and category are appended;
            	// condition itself goes separately to the dialog and is then reset.
            	String editCondition=this.condition;
                String deptCondition = "",monthCondition="";
                // "-1" is the all-departments entry added by initDep, so it adds no filter.
                if (!"-1".equals(deptCode)){
                	deptCondition = " and dept_code = '" + deptCode + "'";
                }
                
                XMLData data = this.tree_en.getSelectedData();
                String en_code = (data == null ? "" : (String)data.getSubObject("chr_code"));
                editCondition = editCondition + deptCondition + monthCondition + " and en_code='" + en_code + "'";
            	String pernature_code="";
            	pernature_code=this.combo_perNature.getValue().toString();
                if(pernature_code==null)
                	pernature_code="001";
                editCondition=editCondition+" and pernature_code='" + pernature_code + "' ";//按人员类别过滤
            	
                // Preloads at most the first 1000 rows on page 1; the dialog gets the field list,
                // table, condition with order, and count condition for its own reloads.
                List detailList = personManage.getDataWithPageing(this.itemSql, "sal_person per", editCondition, 1, 1000);
            	
                cfe.setData(detailList);
            	cfe.setFieldOfGetData("*");
            	cfe.setTableOfGetData("sal_person per");
            	cfe.setConditionOfGetData(editCondition + " " + order);
            	cfe.setOrder(order);
            	cfe.setcountCondition(editCondition);   //设置查询语句的count条件
            	cfe.setViewName("121001016");

            	String enCode = ""; 
            	List deptLis = null;
                // Department choices for the editor come from the bill's unit, not from the tree.
                enCode = ((Map)listbill.get(0)).get("en_code").toString();
    			deptLis =personManage.getSelectDeptItem("#SAL_DEPARTMENT#"," and en_code='" + enCode + "'");
            	cfe.setEnCode(enCode);
            	cfe.setCondtion(condition);
         	    condition = "" ;
                cfe.setSql(itemSql);
                cfe.setModal(true);
                cfe.setItemList(itemList);
                cfe.setDeptList(deptLis);//设置部门列表
                cfe.initialize();
                cfe.setVisible(true);
                cfe = null;
                // Reloads the grid after the modal editor closes, since its row saves go through
                // lineUpdataAction.
                page_detail.onFirst();
                return ;
            } catch (Exception e1)
            {
            	e1.printStackTrace();
            }           
        }
    }
    /**
     * 对业务工具栏的按钮进行控制
     */
    private void setBtnEnable()
    { 
		String flowState = (String) combo_flowState.getValue();
		String perState = (String) combo_perState.getValue();
		List btnList=toolbar_bill.getSubControls();
		//所有按钮置为不可编辑
		for(int i=0;i<btnList.size();i++)
		{
			  ((FButton) btnList.get(i)).setEnabled(false);
		}
		btn_commit.setEnabled(true);//提交
		btn_export.setEnabled(true);//导出XLS
		btn_print.setEnabled(true);//打印
		btn_salary.setEnabled(true);//修改工资
		btn_refresh.setEnabled(true);//刷新
		btn_detail.setEnabled(true);//详细信息
		btn_edit.setEnabled(true);//全屏
		((FButton) toolbar_bill.getSubControl("btn_generate")).setEnabled(true);//生成
		
		if (flowState.equals("001") || flowState.equals("004"))// 未送审和审批退回
		{
			btn_sendToAudit.setEnabled(true);
			btn_cancelSend.setEnabled(false);
		        if (perState.equals("001"))// 在职
		        {
		        	btn_add.setEnabled(true);
		        	btn_modify.setEnabled(true);
		        	btn_delete.setEnabled(true);

		        	btn_stop.setEnabled(true);
		        	btn_logout.setEnabled(true);
		        	btn_out.setEnabled(true);
		        }else if(perState.equals("002"))//调出
		        {
		        	btn_in.setEnabled(true);
		        }else if(perState.equals("003"))//调入
		        {
		        	btn_cancelOut.setEnabled(true);
		        }else if(perState.equals("004"))//注销
		        {
		        	btn_cancelLogout.setEnabled(true);
		        }else if(perState.equals("005"))//停发
		        {
		        	btn_go.setEnabled(true);
		        }

	    }
		
		else if (flowState.equals("002"))//已经送审状态
		{
			btn_cancelSend.setEnabled(true);
			btn_sendToAudit.setEnabled(false);
			//已经送审的数据，没有修改权限
			btn_edit.setEnabled(false);
		}		
    }
    /**
     * Loads one page. It resets the buttons, clears the grid and fetches the bills; with no bill
     * it returns 0. Otherwise it builds the filter, counts and fetches the rows, fills the date
     * labels and returns the total count for the roller. Errors show a message, and the count
     * reached so far is returned.
     */
    public int jump(int pageIndex, int pageRows)
    {
    	setBtnEnable();
    	setButtonVisible();
		String pernature_code="";	    		
		if(this.combo_perNature.getValue()==null)
			pernature_code="001";
		else
			pernature_code=this.combo_perNature.getValue().toString();
        XMLData seData = tree_en.getSelectedData();
        String enCode = "";
        if(seData!=null)
        	enCode = seData.getSubObject("chr_code").toString();
        int totalCount = 0;
        this.currentPage = pageIndex;
        List pageDetailList = null;
        String dep_code=combo_department.getValue()==null?"":combo_department.getValue().toString();
        String status = combo_flowState.getValue().toString();
        String perStatus=combo_perState.getValue().toString();
        try
		    {
	        //首先清空list
	        listPanel_detail.setData(nullList);
		        // The local list shadows the field, but getBillList also stores its result in the
		        // field, so the other actions see the same bills.
		        List listbill =getBillList();
		        if(listbill==null||listbill.isEmpty())//预算单位的单不存在
				{
	        		// With no bill, location stays usable while the other buttons keep the states
	        		// setBtnEnable just gave them.
	        		btn_location.setEnabled(true);
	        		return 0;
				}
		        else
		        {
					String billID =((Map) listbill.get(0)).get("bill_id").toString();
		        	// Online pending-audit view: queried through getPerIn* and only when a unit is
		        	// selected; otherwise the grid stays empty and the count is 0.
		        	if(Global.loginmode==0&&"002".equals(status)){//在线模式进行待审数据的查询
			            if (seData != null )
		            	{	
		                    condition = "and #BILL_ID#='" + billID + "' ";
		                    condition = condition + "and en_code='" + enCode + "' ";
			                condition =conSql(condition,perStatus);			
			                if (!dep_code.equals("-1") && dep_code.length() != 0)
			                {
			                	condition = condition + " and DEPT_CODE= '" + this.combo_department.getValue().toString() + "'";
			                }
		                    condition=condition+this.locateConditon;	
		                    if(!isPerChange)
		                    {
		                        // Until the user picks a category, the category present in the
		                        // filtered data wins; see setPernature.
		                        pernature_code=setPernature("SAL_PERSON",condition);//刷新时人员类别不变性
		                    }
		                	String order = SalaryUtil.getOrderSql(personManage, pernature_code);			                
		                    //增加人员类别过滤
		                	condition = condition + " and #PERNATURE_CODE#= '" + pernature_code + "'";	
		                	totalCount = personManage.getPerInCount("#SAL_PERSON#", condition);	
		        			pageDetailList = personManage.getPerInData(pageIndex, pageRows,
		        					condition + " " + order, "#SAL_PERSON#");	
		                	condition = "" ; 	 
		            }
		        }else{	        		
		        	// Online filters use the per alias; offline also saves the bill filter as
		        	// queryCondition for full-screen edit.
		        	if(Global.loginmode==0) {	
		        		condition = "and per.#BILL_ID#='" + billID + "' ";
		        	}else {//离线模式进行所有界面的查询
		        		condition = "and #BILL_ID#='" + billID + "' ";
		   			 	//保持最大范围的条件用于全屏编辑
		        		this.queryCondition="and per.#BILL_ID#='" + billID + "' ";
		        	}
		        	condition =conSql(condition,perStatus);
			        //增加调出状态的处理
			        if("002".equalsIgnoreCase(perStatus))
			        	condition = "and per.#BILL_ID#!='" + billID + "' and per.OUTBILL_ID = '" + billID + "'";
                	if (!dep_code.equals("-1") && dep_code.length() != 0)
	                {
	                	condition = condition + " and DEPT_CODE= '" + this.combo_department.getValue().toString() + "'";
	                }
                    condition=condition+this.locateConditon;
                    if(!isPerChange)
                    {
                        pernature_code=setPernature("SAL_PERSON",condition);//刷新时人员类别不变性
                    }
                	String order = SalaryUtil.getOrderSql(personManage, pernature_code);
                    //增加人员类别过滤
	                condition = condition + " and #PERNATURE_CODE#= '" + pernature_code + "'";
                    if(Global.loginmode==0) {
	        			totalCount = personManage.getTotalCountWithoutFlow("#SAL_PERSON#", "per", condition, perStatus);
	    				pageDetailList = personManage.getPerData(pageIndex, pageRows, "per.*",
										 condition, order, "#SAL_PERSON# per", perStatus);
	    				condition = "" ;
                    } else {
                    	//查询线下业务
                    	totalCount = personManage.getOffTotalCount("#SAL_PERSON#", "per", condition);
                    	pageDetailList = personManage.getOffPerData(pageIndex, pageRows,
                   			 condition, order, "#SAL_PERSON#", perStatus);
                    	condition = "" ;
                    }
		        	}
		        
		        }
		        // Shows the category actually used, which may differ from the user's when
		        // setPernature chose it.
		        this.combo_perNature.setValue(pernature_code);

                String year = "";
                String month = "";
                String dateStr = "业务日期:";
                String datedetail = "";
                // The business date comes from the first row's year and month joined by a hyphen;
                // with no rows the label is blank.
                if (pageDetailList != null && pageDetailList.size() > 0) {
                    year = ((XMLData)pageDetailList.get(0)).get("year").toString();
                    month = ((XMLData)pageDetailList.get(0)).get("month").toString();
                    datedetail=year+"-"+month;
                }
                date_label.setTitle(dateStr);
                date_detail.setTitle(datedetail);
                date_detail.setForeground(Color.RED);
		        // processNullStr runs on the page before it is shown in the grid.
		        listPanel_detail.setData((List)personManage.
	        							 processNullStr(pageDetailList));
				if ((pageDetailList == null || pageDetailList.isEmpty()) && isNeedPromptAfterDimLocal)
				{
				 	MessageBox.msgBox(Global.mainFrame," 没有查询到数据！",
		                              0);
				}
     			isNeedPromptAfterDimLocal = false;
				// Location stays enabled whether or not the page has rows.
				if (pageDetailList != null && !pageDetailList.isEmpty())
				{
			        btn_location.setEnabled(true);
				}else
				{
			        btn_location.setEnabled(true);
				}
				// Applied after setBtnEnable so flow 006 can switch off buttons that were enabled
				// above.
				setStatus(status);
		     }catch(Exception ex)
		     {
		     	ex.printStackTrace();
		     	MessageBox msgb=new MessageBox("读取数据错误",ex.getMessage(),  2,
				       1);
			   	 msgb.setVisible(true);
		     }
		
        return totalCount;
    }
	//根据数据过滤当前人员类别,防止显示出空白界面
	private String setPernature(String tableName,String condition)
	{
		String pernatureCode=null;
		HashMap m = new HashMap(6);
		// The per alias matches the per.-prefixed filters jump passes in.
		String sql="select pernature_code,pernature_name from "+tableName+" per where 1=1 "+
				condition +" group by pernature_code,pernature_name";
		List list=personManage.findBysql(sql);
		for (int i = 0; i < list.size(); i++) {
			Map map=(Map)list.get(i);
				m.put(map.get("pernature_code"), map.get("pernature_name"));
		}
		//按顺序优先级；无人员时保持当前人员类别
		pernatureCode=this.combo_perNature.getValue()==null?"001":this.combo_perNature.getValue().toString();
		if(m.get("001")!=null)
		{
			pernatureCode="001";
		}else if(m.get("002")!=null)
		{
			pernatureCode="002";
		}else if(m.get("003")!=null)
		{	
			pernatureCode="003";
		}else if(m.get("004")!=null)
		{
			pernatureCode="004";
		}else if(m.get("005")!=null)
		{
			pernatureCode="005";
		}
		return pernatureCode;
	}
	//通过状态来设置条件
    private String conSql(String condition,String perStatus)
    {
    	if (perStatus.equals("001"))//在职
        {
        	condition += " and inout_flag=0 and gostop_flag=0 and logout_flag=0 ";
        } else if (perStatus.equals("002"))//调出
        {
        	condition=condition.replaceAll("BILL_ID", "OUTBILL_ID");
        } else if (perStatus.equals("003"))//调入
        {
        	condition += " and inout_flag=1 ";
        } else if (perStatus.equals("004"))//注销
        {
        	condition += " and logout_flag=1";
        } else if (perStatus.equals("005"))//停发
        {
        	condition += " and gostop_flag=1 ";
        } 
		return condition;
    }
    /**
     * Flow 006 disables editing, flow, transfer, stop, salary, export and commit; refresh, print,
     * location, detail and generate keep their earlier states.
     */
    private void setStatus(String status){
        if("006".equals(status)){
            btn_add.setEnabled(false);
            btn_modify.setEnabled(false);
            btn_sendToAudit.setEnabled(false);	
            btn_cancelSend.setEnabled(false);
            btn_edit.setEnabled(false);
            btn_delete.setEnabled(false);

            btn_in.setEnabled(false);
            btn_out.setEnabled(false);
            btn_logout.setEnabled(false);
            btn_cancelLogout.setEnabled(false);
            btn_stop.setEnabled(false);
            btn_go.setEnabled(false);

            btn_salary.setEnabled(false);
            btn_export.setEnabled(false);
            btn_commit.setEnabled(false);
        }
    
    }
    /**
     * Save callback from the edit dialogs. INPUT adds a person with the current bill's id, period
     * and last_ver. MODIFY with view 121001001 updates the person behind the grid's current row.
     * MODIFY with view 121001004 updates that person's salary. Any other flag and view pair does
     * nothing, and each path needs a non-empty listbill.
     */
    public void okAction(XMLData data , String editFlag,String viewName)
    {

        if(editFlag.equals("INPUT"))
        {
            try
            {
                data.put("bill_id", ((Map)listbill.get(0)).get("bill_id").toString());
                data.put("year", ((Map)listbill.get(0)).get("year"));
                data.put("month", ((Map)listbill.get(0)).get("month"));
                data.put("last_ver", ((Map)listbill.get(0)).get("last_ver"));
                // New persons start with istaxcomput "0". The spelling field is derived from the
                // name, and categories 003 and 004 are forced to is_tax "0".
                data.put("istaxcomput", "0");
				String chr_name = (String)data.get("chr_name");
				if (chr_name != null) {
				    data.put("xmszm", GetCh2Spell.String2Alpha(chr_name));
				}
				String perNature_code=data.get("pernature_code").toString();
				if("003".equals(perNature_code)||"004".equals(perNature_code))
				{
					data.put("is_tax", "0");
				}

				personManage.addPerson(data);
				MessageBox.msgBox(Global.mainFrame,"数据录入成功！",2);
            } catch (AppException e)
            {
                MessageBox msg = new MessageBox("数据保存失败！",e.getMessage(), 2,
                    1);
                msg.setVisible(true);
            }
        }else if(editFlag.equals("MODIFY")&&viewName.equals("121001001"))
        {

            try
            {
                data.put("chr_id", listPanel_detail.getCurrentRow().get("chr_id"));
                data.put("year", listPanel_detail.getCurrentRow().get("year"));
                data.put("month", listPanel_detail.getCurrentRow().get("month"));
                data.put("last_ver", ((Map)listbill.get(0)).get("last_ver"));
                personManage.updatePerson(data);
                // Success stores the saved record; failure puts back orgData, which the dialog is
                // expected to have stored first.
                setModifyData(data);
                MessageBox.msgBox(Global.mainFrame,"数据修改成功！",2);
            } catch (AppException e)
            {
            	MessageBox.msgBox(Global.mainFrame,e.getMessage(),1);
                setModifyData(getOrgData());//恢复为原值
            }
        }else if(editFlag.equals("MODIFY")&&viewName.equals("121001004"))
        {

            try
            {
                if(Global.loginmode==0)
                    salaryManage = ServiceFactory.getSalaryManageService();
                // The salary row is keyed by the person's chr_id as per_id together with the row's
                // period and unit.
                data.put("per_id", listPanel_detail.getCurrentRow().get("chr_id"));
                data.put("year", listPanel_detail.getCurrentRow().get("year"));
                data.put("month", listPanel_detail.getCurrentRow().get("month"));
                data.put("en_id", listPanel_detail.getCurrentRow().get("en_id"));
                data.put("last_ver", ((Map)listbill.get(0)).get("last_ver"));
            	salaryManage .updateSalary(data, false,"#SAL_SALARY#");
                MessageBox.msgBox(Global.mainFrame,"数据修改成功！",2);
            } catch (BeansException e)
            {
            	MessageBox.msgBox(Global.mainFrame,e.getMessage(),1);
            } catch (AppException e)
            {
            	MessageBox.msgBox(Global.mainFrame,e.getMessage(),1);
            }
        }
    }
    /**
     * 用于显示人员列表Header的信息
     */
    private void refreshDetailTitle() {
        try {
        	String pernature_code = this.combo_perNature.getValue().toString();
    			if(pernature_code==null||pernature_code.length()<1)
    				pernature_code="001";
        	itemList = personManage
        			.getSelectPerItem(" and b.enabled=1 and ITEM_FLAG <> 0 and a.pernature_code='" + pernature_code + "' order by a.col_order");
        	List viewList = new ArrayList();
        	FControlDTO dto;
        	dto = new FControlDTO();
        	dto.setId("chr_code");
        	viewList.add(dto);
        	dto = new FControlDTO();
        	dto.setId("chr_name");
            viewList.add(dto);
            itemSql="per.chr_id,per.chr_code,per.chr_name,per.month";
            for (int i = 0; i < itemList.size(); i++) {
                dto = new FControlDTO();
                Map map=(Map)itemList.get(i);
                if (!(((Map)(itemList.get(i))).get("field_name").toString().toLowerCase()).equals("chr_id")&&!(((Map)(itemList.get(i))).get("field_name").toString().toLowerCase()).equals("chr_code")&&!(((Map)(itemList.get(i))).get("field_name").toString().toLowerCase()).equals("chr_name")){
                	dto.setId(((Map)(itemList.get(i))).get("field_name").toString().toLowerCase());
                    itemSql = itemSql + ",per." + map.get("field_name").toString().toLowerCase();
                    viewList.add(dto);
                }
            }
            // itemSql was just set to a non-empty value, so locked columns are always released
            // before the rebuild.
            if(!this.itemSql.equals(""))
            {
            	listPanel_detail.unLockColumns();
            }
            listPanel_detail.removeAllSubControls();
            // The two leading key columns are locked again after the grid is recreated under view
            // 121001003.
            listPanel_detail.create("121001003", viewList);
            listPanel_detail.lockColumns(1);
            listPanel_detail.lockColumns(2);
        } catch (ControlException e) {
            e.printStackTrace();
        }
    }
    public void modulePanelActived() {
        super.modulePanelActived();
        // Registers this panel with the roller on every activation, which is what makes onFirst
        // and onJump reach jump.
        page_detail.setRollable(this);
    }
    private void setButtonVisible(){
        // Online hides commit, and super_per also hides the audit controls. Offline shows the
        // audit controls unless getIsOfflinePersonCheck returns "0", and hides commit, transfer,
        // print, export and undo transfer-out. Refresh is shown in both modes.
        if(Global.loginmode==0){
        	btn_commit.setVisible(false);
            if("super_per".equalsIgnoreCase(type)){
                btn_sendToAudit.setVisible(false);
                btn_cancelSend.setVisible(false);
                combo_flowState.setVisible(false);
            }
        }else{
        	if("0".equals(personManage.getIsOfflinePersonCheck())){
        		btn_sendToAudit.setVisible(false);
	            btn_cancelSend.setVisible(false);
	            combo_flowState.setVisible(false);
        	}else{
        		btn_sendToAudit.setVisible(true);
	            btn_cancelSend.setVisible(true);
	            combo_flowState.setVisible(true);        		
        	}
        	btn_commit.setVisible(false);
            btn_in.setVisible(false);
            btn_out.setVisible(false);
            btn_print.setVisible(false);
            btn_export.setVisible(false);
            //离线方式不需要调出撤销按钮。
            btn_cancelOut.setVisible(false);
        }
        btn_refresh.setVisible(true);        
    }  
    /**
     * Row save from the full-screen editor (flag "per"). It derives the spelling, validates with
     * CheckDataUtil, updates the person and then the salary. With is_tax "0" the seven tax items
     * are reset to "0.00" first; with "1" the salary is saved unchanged; other values skip the
     * salary. Any failure shows its message.
     */
    public void lineUpdataAction(XMLData lineData , String editFlag,Boolean refreshBill)
    { 
        try
        {
	        if(editFlag.equals("per")&&lineData!=null){
	        	String chr_name = (String)lineData.get("chr_name");
				if (chr_name != null) {
				    lineData.put("xmszm", GetCh2Spell.String2Alpha(chr_name));
				}
	        	//检查数据
	        	CheckDataUtil.CheckData(personManage,lineData);
		            this.personManage.updatePerson(lineData);
		            if(Global.loginmode==0)
		                this.salaryManage = ServiceFactory.getSalaryManageService();
		            XMLData salaryData = salaryManage.getSalaryInfoByPerId(lineData);
		            if(lineData.get("is_tax")!=null&&lineData.get("is_tax").toString().equals("0"))//不算税
		            {
			            String[] salitem=new String[]{"ksds","bfgz","bfgztax","bfgzyfe",
			            		"ynssde","bkgz","bkgztax"};		            	
				        for(int i=0;i<salitem.length;i++)
				        {
				            // Each item is removed before it is put again, so the record carries
				            // "0.00" whatever it held.
				            salaryData.remove(salitem[i]);
				            salaryData.put(salitem[i],"0.00");
				        }
		            	this.salaryManage.updateSalary(salaryData, true, "#SAL_SALARY#");
		            }else if(lineData.get("is_tax")!=null&&lineData.get("is_tax").toString().equals("1")){
		            	this.salaryManage.updateSalary(salaryData, true, "#SAL_SALARY#");
		            	}
	        }
        }catch (Exception e) {
            MessageBox.msgBox(Global.mainFrame, e.getMessage(), 0);
        }
    }
    /**
     * Loads the bills for the selected unit and flow state, limited to month below 13. It stores
     * the result in listbill and returns it. With no unit selected it returns the previous
     * listbill, and a failed lookup yields null.
     */
    public List getBillList() throws AppException{
     	   try {
 	        	String status = combo_flowState.getValue().toString();
     		 	String conditionSql = null;
		        String enCode = null;
			   	 XMLData selectedEn = tree_en.getSelectedData();
			   	 if(selectedEn!=null)
		         {
				   	 	//预算单位编码
				        enCode = selectedEn.getSubObject("chr_code").toString();
	
	                conditionSql = " and (#EN_CODE# ='" + enCode + "') and month<13 ";
	                // For "per", online passes the module id and offline uses the offline bill
	                // query. For "super_per" all bills of the unit are read regardless of status.
	                if("per".equalsIgnoreCase(type)){
	                	
	                	if(Global.loginmode==0){
	                		listbill =this.personManage.getBillId("#SAL_PERSON_BILL#",
                            "SAL", conditionSql, status,getModuleID());
	                	}else{
	                		listbill =this.personManage.getOffPerBillData(conditionSql,"#SAL_PERSON_BILL#",status);
	                	}
	                }else if("super_per".equalsIgnoreCase(type)){
	                    listbill = this.personManage.getData("*", "#SAL_PERSON_BILL#", conditionSql);
	                }
		         }
	      	} catch (AppException e) {
	      		e.printStackTrace();
	      		listbill = null;
	      	}
	       	return listbill;
     }
    /**
     * Stops the currently checked rows and reloads from page one, or shows the service's message.
     */
    public void StopSalary(String time,String reason) {
		List list=listPanel_detail.getSelectedDataByCheckBox();
		try
        {
            this.personManage.stop(list);
            MessageBox.msgBox(Global.mainFrame,"数据停发成功！",2); 
            page_detail.onFirst();
        } catch (AppException e1)
        {
            MessageBox.msgBox(Global.mainFrame,e1.getMessage(),1); 
        }
	}   
    /**
     * 人员数据修改
     * @param datalist
     * @param index
     * @param flag
     */
    private void  modifyPerson(List datalist,int index,int flag){
    	if(datalist!=null&&datalist.size()<1)
    	{
    		MessageBox.msgBox(Global.mainFrame,"请选择要修改的记录！",0); 
    		return;
    	}
        PersonModify ci= new PersonModify(Global.mainFrame,true,index);
        ci.setListPanel(listPanel_detail);
        ci.setFlag(flag);
        ci.setModuleFlag("PersonInfoMain");
        String pernature_code = "";
        //取人员类别
        if (this.combo_perNature.getValue() == null)
            pernature_code = "001";
        else
            pernature_code = this.combo_perNature.getValue().toString();         
        List itemList = personManage.getSelectPerItem(" and b.enabled=1 and a.pernature_code='" + pernature_code + "' order by a.order_num");
        ci.setItemList(itemList);
        ci.setList(datalist);   
        ci.setTable(listPanel_detail);
        try
        {
            ci.initialize();
        } catch (Exception ex)
        {
            ex.printStackTrace();
            MessageBox.msgBox(Global.mainFrame,ex.getMessage(),0); 
        }
        ci.setVisible(true);
    }
    /**
     *  工资数据修改
     * @param datalist
     * @param index
     */
    private void  modifySalary(List datalist,int index){
    	if(datalist!=null&&datalist.size()<1)
    	{
    		MessageBox.msgBox(Global.mainFrame,"请选择要修改的记录！",0); 
    		return;
    	}
        XMLData detailData = (XMLData)datalist.get(0);

    	SalaryModify ci= new SalaryModify(Global.mainFrame,true,index);
        ci.setListPanel(listPanel_detail);
        ci.setList(datalist);   
        ci.setModuleFlag("SalaryInfoMain");
        
        XMLData selectedEn = tree_en.getSelectedData();
        String en_code = (String)selectedEn.getSubObject("chr_code");
        String saltype = detailData.get("saltype_code").toString();
        List itemList = salaryManage.getSelectSalItem(
  			  "  and a.en_code='" + en_code + "'" +
  			  " and b.enabled=1 and a.saltype_code='" + saltype + "'" +
  			  " and b.item_flag>0 order by a.order_num");
        if(itemList==null||itemList.size()==0)
        {
        	MessageBox.msgBox(Global.mainFrame,detailData.get("saltype_name").toString()+" 没有采集工资项！不能显示工资！",
                    2); 
        	return;
        }
        else
        {
            Map code=new HashMap();
            code.put("field_name", "chr_code");
            Map name =new HashMap();
            name.put("field_name", "chr_name");
            itemList.add(0, code);
            itemList.add(1, name);
            ci.setItemList(itemList);
        }
        ci.setSaltype(saltype);        
        ci.setTable(listPanel_detail);
        // No previous or next navigation, since only one record is passed.
        ci.setPrevNext(false);  
        try
        {
            ci.initialize();
            ci.setVisible(true);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * 定位确认后按定位条件刷新数据，无数据时进行提示
     */
    public void okLocal(XMLData locationData)
    {
    	locateConditon = locationData.get("dimLocalCondition").toString();
    	isNeedPromptAfterDimLocal = true;	
    	page_detail.onFirst();
    }
    /**
     * 用于数据修改回滚,存放修改后的值
     * @param data
     */
    public void setModifyData(XMLData  data)
    {
        modifyData = data;
    }
    /**
     * 用于数据修改回滚,存放修改后的值
     */        
    public XMLData getModifyData()
    {
        return  modifyData;
    }
    /**
     * 用于数据修改回滚,存放原值
     * @param orgData
     */
    public void setOrgData(XMLData  orgData)
    {
        this.orgData=orgData;
    }
    /**
     * 用于数据修改回滚,存放原值
     */        
    public XMLData getOrgData()
    {
        return  orgData;
    }
    /**
     * Fills the department combo for the selected unit, or for code "" with none selected. The
     * "-1" entry comes first and means no department filter in jump and full-screen edit; two
     * departments D1/X and D2/Y give "-1#全部+D1#X+D2#Y".
     */
    public void initDep(){
        XMLData data = tree_en.getSelectedData();
        String en_code = (data == null ? "" : data.getSubObject("chr_code").toString());
        List dataList = personManage.getDepartmentByEN(en_code);
        Map department = null;
        StringBuffer refModel = new StringBuffer("-1#全部");
        for (int i = 0; i < dataList.size(); i++)
        {
            department = (Map)dataList.get(i);
            refModel.append("+").append(department.get("chr_code")).append("#").
                            append(department.get("chr_name"));
        }
        this.combo_department.setRefModel(refModel.toString());
    }
	public String getType() {
		return type;
	}
	/**
	 * Must be set before the first load, since getBillList and setButtonVisible read it.
	 */
	public void setType(String type) {
		this.type = type;
	}
}
