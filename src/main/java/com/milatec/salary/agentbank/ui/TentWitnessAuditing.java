/*
 * Swing module panel that lists salary amounts for one enterprise and month, grouped by budget
 * subject, and moves the checked bills between audit flags. initize builds the controls from an
 * XML layout, fills the month combo, loads the enterprise tree and wires the listeners. Picking an
 * enterprise, month or status calls refreshTable. refreshTable first creates bills from sal_pay
 * when the enterprise and month have none, then calls onFirst on the page roller this panel is
 * registered with as Rollable, and jump does the loading. The audit, cancel and back buttons call
 * the pay service on the checked rows, set audit_flag to "2", "1" or "4", and refresh. The status
 * combo also switches which of those buttons are enabled.
 */
package com.milatec.salary.agentbank.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.dto.FControlDTO;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.IPayManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TentWitnessAuditing extends FModulePanel implements Rollable
{
    private static final long serialVersionUID = -7555646929112325893L;

    private FTree tree_en = null;

    private IPayManage payManage = null;

    private FListPanel listPanel_detail = null;

    private FPanel panel_detail = null;

    private FComboBox combo_month = null;

    private FComboBox combo_status = null;

    private FPageRoller page_detail = null;

    /**
     * Comma-joined item_itemsql values of the columns last built by showTableColumn; rebuilt from
     * empty on each rebuild.
     */
    private String curQuaryField = "";

    private FButton btn_audit = null;

    private FButton btn_cancelaudit = null;

    private FButton btn_back = null;



    /**
     * Every control lookup and listener setup sits in one try block, so a failure part way leaves
     * the later fields null; the panel is still sized to the screen and shown afterwards.
     */
    public void initize()
    {
        this.setLayout(new BorderLayout());
        try
        {
            UIControlFactory factory = new UIControlFactory(
                "com/milatec/salary/agentbank/xml/TentWitnessAuditing.xml");

            FPanel panel = (FPanel) factory.createControlById("panel_main");

            this.add(panel);
            // The service must be fetched before the month combo is set up, because the current
            // month comes from it.
            payManage = ServiceFactory.getPayManageService();
            tree_en = (FTree) panel.getSubControl("tree_en");
            combo_month = (FComboBox) panel.getSubControl("combo_month");
            combo_status = (FComboBox) panel.getSubControl("combo_state");
            btn_audit = (FButton) panel.getSubControl("btn_audit");
            btn_cancelaudit = (FButton) panel.getSubControl("btn_cancelaudit");
            btn_back = (FButton) panel.getSubControl("btn_back");
            combo_month = (FComboBox) panel.getSubControl("combo_month");
            // getCurMonth must parse as an int; otherwise the NumberFormatException lands in the
            // catch below and the rest of the setup is skipped.
            int curMonth = Integer.parseInt(payManage.getCurMonth());
            String refModel = "";
            // Builds 13 entries, each "+", the number, "#", the number with the month suffix,
            // giving "+1#1月+2#2月" and so on up to 13.
            for (int i = 1; i <= 13; i++)
            {
                refModel += "+" + String.valueOf(i) + "#" + String.valueOf(i)
                            + "月";
            }
            combo_month.setRefModel(refModel);
            // Index is zero-based, so current month 3 selects index 2, the entry for 3.
            combo_month.setSelectedIndex(curMonth - 1);
            combo_month.addValueChangeListener(new ValueChangeListener()
            {
                public void valueChanged(ValueChangeEvent event)
                {
                    refreshTable();
                }
            });
            // Buttons are toggled before the reload, so they already match the new status when the
            // table refills.
            combo_status.addValueChangeListener(new ValueChangeListener()
            {
                public void valueChanged(ValueChangeEvent event)
                {
                    refreshBtnEnable();
                    refreshTable();
                }
            });
            page_detail = (FPageRoller) panel.getSubControl("page_detail");

            listPanel_detail = new FListPanel();
            listPanel_detail.setIsCheck(true);
            panel_detail = (FPanel) panel.getSubControl("panel_detail");
            // Each button found by type under this panel gets a RefMouseAdapter built with this
            // panel.
            List list = UITools.getControlByType(this, "button");
            for (int i = 0; list != null && i < list.size(); i++)
            {
                ((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
                    this));
            }
            panel_detail.addControl(listPanel_detail);
            List enList = payManage.getEnterpriseInfo();
            tree_en.setData(enList, "单位选择");
            // The tree only gets its listener after setData, so loading the data does not trigger
            // a reload.
            tree_en.addMouseListener(new EnTreeMouseAdapter(this));
            page_detail.setRollable(this);
            // Sets the initial button state from the status combo's starting value; it needs
            // combo_status and all three buttons already looked up.
            refreshBtnEnable();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
        this.setVisible(true);
    }



    /**
     * Reads the source's id through a reflective getId call. If the source has no such method or
     * the call fails, the error is logged and the click is ignored.
     */
    public void mouseClicked(MouseEvent e)
    {
        String id = "";
        try
        {
            Method m = e.getSource().getClass().getMethod("getId", null);
            id = (String) m.invoke(e.getSource(), null);
        }
        catch (Exception e1)
        {
            LogClient.error(e1.getMessage());
            return;
        }

        if (id.equalsIgnoreCase("btn_search"))
        {

        }
        else if (id.equalsIgnoreCase("btn_print"))
        {
            // Printing is skipped while the list has no data yet.
            if (listPanel_detail.getData() != null)
            {
                PrintUtil.printMenu(listPanel_detail, getMenuID(),
                    "TentWitness");
            }
        }
        else if (id.equalsIgnoreCase("btn_audit"))
        {
            // Sends the checked rows to audit, then sets their audit_flag to "2". The flag update
            // runs only if sendToAudit does not throw, and any error is shown in a message box.
            List selectData = listPanel_detail.getSelectedDataByCheckBox();
            try
            {
            	payManage.sendToAudit(selectData, "sal_tentwitness_bill", "bill_id", this.getModuleID());
            	payManage.updateTentwitnessBillAuditFlag(selectData, "2");
            	refreshTable();
            } catch (Exception ex)
            {
            	ex.printStackTrace();
            	MessageBox.msgBox(Global.mainFrame, ex.getMessage(), 2);
            }
            
        }
        else if (id.equalsIgnoreCase("btn_cancelaudit"))
        {
            // Cancels the send of the checked rows, then puts their audit_flag back to "1"; the
            // table is refreshed only when both calls succeed.
            List selectData = listPanel_detail.getSelectedDataByCheckBox();
            try
            {
            	payManage.cancelSend(selectData, "sal_tentwitness_bill", "bill_id", this.getModuleID());
            	payManage.updateTentwitnessBillAuditFlag(selectData, "1");
            	refreshTable();
            } catch (Exception ex)
            {
            	ex.printStackTrace();
            	MessageBox.msgBox(Global.mainFrame, ex.getMessage(), 2);
            }
           
        }
        else if (id.equalsIgnoreCase("btn_back"))
        {
            // Rolls back the checked rows, then sets their audit_flag to "4".
            List selectData = listPanel_detail.getSelectedDataByCheckBox();
            try
            {
			payManage.rollback(selectData,
					"sal_tentwitness_bill", "bill_id", this.getModuleID());
			payManage.updateTentwitnessBillAuditFlag(selectData, "4");
			refreshTable();
			} catch (Exception e1) 
			{
				e1.printStackTrace();
	            MessageBox.msgBox(Global.mainFrame, e1.getMessage(), 2);
			}
        }
    }

    /**
     * Loads all rows for the selected enterprise, month and status. It rebuilds the columns first,
     * so the data keys fit the current column ids.
     */
    public int jump(int pageIndex, int pageRows)
    {
        int totalCount = 0;
        try
        {
            XMLData xml = tree_en.getSelectedData();
            // With no tree node selected, nothing is changed and the table keeps its old rows.
            if(xml == null)
            	return 0;
            String selectEnCode = xml.get("chr_code").toString();
            // The enterprise's nature code picks which salary item titles become columns.
            List enNatureCodeLst = payManage.getData("ennature_code",
                "sal_enterprise", "and en_code='" + selectEnCode + "'");
            // An enterprise with no sal_enterprise row gets an empty table instead of columns.
            if (enNatureCodeLst == null || enNatureCodeLst.isEmpty())
            {
                listPanel_detail.setData(new ArrayList());
                return 0;
            }
            String enNatureCodeStr = ((Map) enNatureCodeLst.get(0)).get(
                "ennature_code").toString();
            List l = payManage.getTentWitnessDetailTitle(enNatureCodeStr);
            showTableColumn(l);
            // The enterprise code is read from the tree selection again, not from selectEnCode;
            // the status filter is always on here.
            List tentWitnessData = getTentWitnessData(tree_en
                .getSelectedData().get("chr_code").toString(), combo_month
                .getValue().toString(), "sal_tentwitness_detail", true,
                combo_status.getValue().toString());
            listPanel_detail.setData(tentWitnessData);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // On any failure the table is cleared before the error message, so stale rows from
            // another enterprise are not left showing.
            listPanel_detail.setData(new ArrayList());
            MessageBox.msgBox(Global.mainFrame, "查询数据出错！", 2);
        }
        return totalCount;
    }

    /**
     * Rebuilds the list's columns. The first two are always bs_code and bs_name, then one per
     * title map, whose item_title is lowercased for the id.
     */
    private void showTableColumn(List itemList)
    {
        try
        {
            List titleList = itemList;
            List viewList = new ArrayList();

            // An empty title list drops every column and returns early, leaving curQuaryField as
            // it was.
            if (titleList.size() < 1)
            {
                listPanel_detail.removeAllSubControls();
                return;
            }
            FControlDTO dtoInit;
            dtoInit = new FControlDTO();
            dtoInit.setId("bs_code");
            viewList.add(dtoInit);
            dtoInit = new FControlDTO();
            dtoInit.setId("bs_name");
            viewList.add(dtoInit);          
           
            // Reset before the loop so fields from a previous enterprise do not carry over.
            curQuaryField = "";
            for (int i = 0; titleList != null && i < titleList.size(); i++)
            {
                FControlDTO dto = new FControlDTO();
                Map map = (Map) titleList.get(i);
                dto.setId(map.get("item_title").toString().toLowerCase());       
                viewList.add(dto);
                curQuaryField += "," + map.get("item_itemsql").toString();
            }
            // Drops the leading comma added on the first pass: titles with item_itemsql "a" and
            // "b" give ",a,b", which becomes "a,b".
            this.curQuaryField = this.curQuaryField.substring(1,
                this.curQuaryField.length());
            listPanel_detail.removeAllSubControls();
            listPanel_detail.create("121001014", viewList);
            // Check boxes are switched on again after create, since the audit buttons read rows
            // through getSelectedDataByCheckBox.
            listPanel_detail.setIsCheck(true);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            MessageBox.msgBox(Global.mainFrame, "设置表格列时出错！", 2);
        }
    }

    /**
     * Builds one XMLData row per distinct bs_code found for the enterprise, month and current
     * year. With the filter on, only details whose bill in sal_tentwitness_bill has audit_flag
     * equal to statusFlag are counted.
     */
    public List getTentWitnessData(String enCode, String month,
            String detailSource, boolean isNeedStatusFlagFilter, String statusFlag)
    {
    	List result = new ArrayList();
        List l = new ArrayList();
        // The filtered query also joins sal_tentwitness_bill, so only subjects that have a bill
        // with that flag are listed.
        if(isNeedStatusFlagFilter)
        {
        	l = payManage
            .getData(
                    "distinct (sp.bs_code),sbd.bs_name",
                     detailSource + " sp,sal_budget sbd,sal_tentwitness_bill tb",
                     " and sp.bill_id=tb.bill_id and tb.audit_flag='"+statusFlag+"'" +
                     " and sp.month='"
                    + month
                    + "' and sp.en_code='"
                    + enCode
                    + "'"
                    + " and sp.set_year='"+payManage.getCurYear()+"'"
                    + " and sp.bs_code=sbd.bs_code");
        }else
        {
        	l = payManage
            .getData(
                    "distinct (sp.bs_code),sbd.bs_name",
                     detailSource + " sp,sal_budget sbd",
                     " and sp.month='"
                    + month
                    + "' and sp.en_code='"
                    + enCode
                    + "'"
                    + " and sp.set_year='"+payManage.getCurYear()+"'"
                    + " and sp.bs_code=sbd.bs_code");
        }
        
        // Two more queries per subject: the detail rows and their money total, both with the same
        // filter as the subject query.
        for (int i = 0; i < l.size(); i++)
        {
            XMLData lineData = new XMLData();
            String bsCode = ((Map) l.get(i)).get("bs_code").toString();
            String bsName = ((Map) l.get(i)).get("bs_name").toString();
            lineData.put("bs_code", bsCode);
            lineData.put("bs_name", bsName);
            lineData.put("en_code", enCode);
            List data = new ArrayList(); 
            List sumMoney = new ArrayList();
            if(isNeedStatusFlagFilter)
            {
	            data = payManage
	            .getData(
	                "money,salitem_code,tb.bill_id,tb.tf_type",
	                 detailSource + " sp,sal_tentwitness_bill tb",
	                 " and sp.bill_id=tb.bill_id and tb.audit_flag='" + statusFlag +"'" +
	                 " and sp.month='"
	                + month
	                + "' and sp.en_code='"
	                + enCode               
	                + "'" +" and sp.set_year='"+payManage.getCurYear()+"'"
	               + " and sp.bs_code='" + bsCode +"'");
	            sumMoney = payManage.getData("sum(money)", detailSource + " sp,sal_tentwitness_bill tb", 
	            		" and sp.bill_id=tb.bill_id and tb.audit_flag='"+statusFlag+"'" +
	            		"and sp.month='"
	                    + month
	                    + "' and sp.en_code='"
	                    + enCode               
	                    + "'" + " and sp.set_year='"+payManage.getCurYear()+"'"
	                    + " and sp.bs_code='" + bsCode +"'");
            }else
            {
            	data = payManage
	            .getData(
	                "money,salitem_code,bill_id",
	                 detailSource,
	                 "and month='"
	                + month
	                + "' and en_code='"
	                + enCode              
	                + "'" + " and set_year='"+payManage.getCurYear()+"'"
	                + " and bs_code='" + bsCode +"'");
            	sumMoney = payManage.getData("sum(money)", detailSource, 
                		"and month='"
	                    + month
	                    + "' and en_code='"
	                    + enCode               
	                    + "'" + " and set_year='"+payManage.getCurYear()+"'"+
                    " and bs_code='" + bsCode +"'");
            }
            String kfxjStr = "";
            double kfxjInt = 0;
            // sal_kfxj stays an empty string when the sum query gives no row; the numeric parse is
            // skipped when the text is "null".
            if (sumMoney != null && !sumMoney.isEmpty())
            {
                kfxjStr = ((Map) sumMoney.get(0)).get("sum(money)").toString();
                if(!kfxjStr.equals("null"))
                	kfxjInt = Double.parseDouble(kfxjStr);
            }
            lineData.put("sal_kfxj", kfxjStr);
            // Only bill-based sources have bill_id and tf_type, so sal_pay rows skip them. Both
            // are taken from the first detail row of the subject.
            if (!"sal_pay".equals(detailSource))
            {
                lineData.put("bill_id", ((Map) data.get(0)).get("bill_id")
                        .toString());
                lineData.put("tf_type", ((Map) data.get(0)).get("tf_type"));
            }
            // Each detail becomes a column value keyed by "sal_" plus the lowercased salitem_code,
            // so code "A01" with money "100" is stored as sal_a01 = "100". A repeated code keeps
            // the last row's money.
            for (int j = 0; data != null && j < data.size(); j++)
            {
                lineData.put("sal_"
                        + ((Map) data.get(j)).get("salitem_code").toString().toLowerCase(),
                        ((Map) data.get(j)).get("money").toString());
            }
            result.add(lineData);
        }
        return result;

    }

    
    /**
     * 是否需要从sal_pay中同步数据
     * 如果sal_pay中有对应的数据，但sal_tentwitness_bill中不存在对应单据
     * 则需要同步
     */
    public boolean isNeedSynchronizeTentDataFromSalpay(String year,String month,String enCode)
    {
    	// Only existence matters, so the query selects the constant 1. Bills are matched on year,
    	// while sal_pay below is matched on set_year.
    	List tentBill = payManage.getData("1", "sal_tentwitness_bill", 
				"and year='" + year +"' and month='"+ month +"' and en_code='"+ enCode +"'");
    	// A null result counts as "not needed", the same as finding bills.
    	if(tentBill != null && tentBill.size()<1)//表示单据没有生成过
    	{
    		List salPayDetail = payManage.getData("1", "sal_pay", 
    				"and set_year='" + year +"' and month='"+ month +"' and en_code='"+ enCode +"'");
    		if(salPayDetail != null && salPayDetail.size()>0)
    		{
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * 根据sal_pay中的数据，按预算科目创建单据和详细制单数据
     */
    public void synchronizeTentDataFromSalpay(String year,String month,String enCode)
    {
    	// Uses sal_pay without the status filter just to get the distinct bs_code values.
    	// getTentWitnessData filters by getCurYear rather than by year; refreshTable passes
    	// getCurYear, so the two match there.
    	List salPayTentData = getTentWitnessData(enCode, month+""
                ,"sal_pay",false,"");
    	for(int i = 0;i<salPayTentData.size();i++)
    	{
    		// Makes one bill with its details for each budget subject found.
    		String bsCode = ((Map)salPayTentData.get(i)).get("bs_code").toString();
    		payManage.produceTentBillAndDetail(year, month, enCode, bsCode);
    	}
    }

    /**
     * Runs only when a year, month and enterprise code are all known; clicking the tree before a
     * node is selected does nothing.
     */
    public void refreshTable()
    {
        String curYear = "";
        String selectMonth = "";
        String selectEnCode = "";
        curYear = payManage.getCurYear();
        selectMonth = combo_month.getValue().toString();
        // Both the selection and its chr_code are checked, so tree nodes without a code, such as
        // the root, leave selectEnCode empty.
        if(tree_en.getSelectedData() != null&&tree_en.getSelectedData().get("chr_code") != null)
        	selectEnCode = tree_en.getSelectedData().get("chr_code").toString();
        if(curYear.equals("")||selectMonth.equals("")||selectEnCode.equals(""))
            return;
        // Sync must come before the page reset, so bills just made from sal_pay are in the rows
        // loaded next.
        if(this.isNeedSynchronizeTentDataFromSalpay(curYear, selectMonth, selectEnCode))
        {
        	this.synchronizeTentDataFromSalpay(curYear, selectMonth, selectEnCode);
        }
        // Every refresh goes back to the first page.
        page_detail.onFirst();
    }
    
    /**
     * Status "1" enables audit and back and disables cancel; any other status does the reverse.
     * This matches the flags the buttons set: audit and back leave "1", cancel returns to it.
     */
    public void refreshBtnEnable(){
    	if("1".equals(combo_status.getValue().toString())){
    		this.btn_back.setEnabled(true);
    		this.btn_audit.setEnabled(true);
    		this.btn_cancelaudit.setEnabled(false);
    	}else{
    		this.btn_back.setEnabled(false);
    		this.btn_audit.setEnabled(false);
    		this.btn_cancelaudit.setEnabled(true);
    	}
    }

}
