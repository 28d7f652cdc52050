/*
 * Shows a paged table of enterprise salary bills for auditing and runs the audit actions on the
 * rows the user checks. The rows are filtered by a unit tree, an enterprise-nature combo and a
 * state combo. initize builds the controls from an XML layout and wires listeners. Each filter
 * change asks page_bill for its first page through onFirst. jump is the Rollable method that
 * modulePanelActived hands to page_bill; it rebuilds the columns and loads one page of data and
 * the total row count. mouseClicked dispatches the button actions by control id. Global.loginmode
 * picks the service calls: mode 0 uses calls that take the module id, and any other mode uses the
 * off-prefixed calls.
 */
package com.milatec.salary.audit.ui;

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
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.IEnterpriseManage;
import com.milatec.salary.util.Location;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A module panel that acts as the Rollable of its page roller, so jump supplies the rows for each
 * page.
 */
public class EditAuditingInfo extends FModulePanel implements  Rollable {

	 private static final long serialVersionUID = 10000000000l;
	 private FPanel panel_detail=null;          // 工资发放panel
     private FListPanel listPanel_detail=null;  // 工资发放listPanel
	     
	 //页跳对象
	 FPageRoller page_bill =null;

     /**
      * Holds a state code. comboChange maps it to which action buttons are enabled, and jump
      * passes it as the status to the count and data queries.
      */
     private FComboBox combo_state = null;
	 FComboBox combo_enterpriseNature = null;
     IEnterpriseManage enterpriseManage = null;
     private String refModel = "";
     
     /**
      * chr_code of the unit chosen in the tree, used as a prefix filter; empty means every unit.
      * The tree listener sets it, and jump sets it again from the current tree selection before
      * each query.
      */
     String  enCode = "";
     private String enNatureCode=null;
     String  enSql = "";
     String  monthSql = "";
  	 //初始化每页显示10条数据
  	 int pageRows = 10;  
     //设定按钮
     FButton 
   	  btn_back = null,            // 退回
	  btn_audit = null,			  // 审核 
	  btn_repeal = null,    	  // 撤销
	  btn_seek = null,            // 查明 
	  btn_location = null;        // 查位
	 
     /**
      * The page of rows that jump loaded last; btn_location searches within it.
      */
     List dataList = null;
     String enID = "";
     
     //组织机构树
     FTree tree_en = null;
     
     /**
      * The panel from the XML must be added before UITools.getControlByType(this, ...) runs, or no
      * buttons are found and none get a mouse listener. On any exception it shows an error box and
      * returns before the size and visibility are set.
      */
     public void initize(){	    
    	 setLayout(new BorderLayout());    
   	     try   {       	   	         
   	    	 UIControlFactory factory=new UIControlFactory("com/milatec/salary/audit/xml/EditAuditingInfo.xml");  
	   	     FPanel panel= (FPanel)factory.createControlById("panel_coderulemain");
	   	     add(panel);
	   	    
	   	     // Gives each button under this panel a RefMouseAdapter built on this panel;
	   	     // mouseClicked tells the buttons apart by their ids.
	   	     List list=UITools.getControlByType(this,"button");
	         //set the mouseListener for the buttons in this panel
	   	     for (int i = 0; list != null && i < list.size(); i++){
	   	    	 ((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this));
	   	     }
	   	     
	   	     panel_detail=(FPanel)UITools.getFirstControlById(this,"panel_detail");
	   	     listPanel_detail=new FListPanel();
	   	     panel_detail.addControl(listPanel_detail);
	   	     // Clicking a row does not toggle its checkbox. All actions act only on rows returned
	   	     // by getSelectedDataByCheckBox.
	   	     listPanel_detail.setIsCheckBoxAffectedByClickRow(false);
	   	     
	   	     btn_back=(FButton)panel.getSubControl("btn_back");
	   	     btn_audit=(FButton)panel.getSubControl("btn_audit");
		     btn_repeal=(FButton)panel.getSubControl("btn_repeal");
		     btn_seek=(FButton)panel.getSubControl("btn_seek");
		     btn_location=(FButton)panel.getSubControl("btn_location");
		     // These starting states match what comboChange sets for state 001: audit, back and
		     // seek are enabled, and repeal is disabled.
		     btn_audit.setEnabled(true);
		     btn_back.setEnabled(true);
		     btn_seek.setEnabled(true);
		     btn_repeal.setEnabled(false);

		     combo_state=(FComboBox)panel.getSubControl("combo_state");
		     // In any login mode other than 0 the state list is replaced with three codes; mode 0
		     // keeps the list from the XML.
		     if (Global.loginmode != 0)
		    	 combo_state.setRefModel("001#未审核+002#已审核+003#已退回");
		     page_bill=(FPageRoller)panel.getSubControl("page_bill");
			 
		     combo_state.addValueChangeListener(new ValueChangeListener()
		   	 {
		   	     public void valueChanged(ValueChangeEvent arg0){
		     	    comboChange(arg0);	     			
		   	     }
		   	 });
		     
		     combo_enterpriseNature =(FComboBox)panel.getSubControl("combo_enterpriseNature");
			 enterpriseManage=ServiceFactory.getEnterpriseManageService();
			 refModel = enterpriseManage.getEnNature();
			 combo_enterpriseNature.setRefModel(refModel);
			 
			 // en_code takes the first record's chr_code only when exactly one enterprise is
			 // returned. Otherwise it stays empty and the lookup below runs with en_code=''.
			 List enList = enterpriseManage.getEnterpriseInfo();
			 String en_code = "";
			 if ( enList != null && enList.size() == 1)
			 {
				 Map map = (Map) enList.get(0);
				 en_code = map.get("chr_code").toString();
			 }
			 
			 // Looks up the nature of that enterprise; the first row's ennature_code preselects
			 // the nature combo.
			 List enterprise_list = enterpriseManage.getData("ennature_code","sal_enterprise"," and en_code='" + en_code +"'");
			 if ( enterprise_list != null && enterprise_list.size() > 0)
			 {
				 Map map = (Map)enterprise_list.get(0);
	        	 if ( map != null ) combo_enterpriseNature.setValue(map.get("ennature_code"));
			 }
			 
			 combo_enterpriseNature.addValueChangeListener(new ValueChangeListener()
		   	 {
		   	     public void valueChanged(ValueChangeEvent arg0){
		   	    	page_bill.onFirst();			 // 第一页
		   	     }
		   	 });
	  
			 tree_en = (FTree)panel.getSubControl("tree_en");
			 // Loads the enterprise list under a root labelled "全部" and selects the first row, so
			 // jump has a selected node to read.
			 tree_en.setData(enList,"全部");
			 tree_en.setSelectionInterval(0,0);
			 tree_en.addMouseListener(new MouseAdapter(){
	   	         public void mousePressed(MouseEvent e){
	   	        	// A press with no selected node does nothing. A node carrying a map sets
	   	        	// enCode and syncs the nature combo to that unit. A node with no map clears
	   	        	// the unit filter. The first two cases then reload the first page.
	   	        	if (tree_en.getSelectedPfTreeNode() == null) return;
	   	        	if (tree_en.getSelectedPfTreeNode().getCustomerObject() != null ) {
	   	        		Map map = (Map)tree_en.getSelectedPfTreeNode().getCustomerObject();
		 		        	
	   	        		enCode = (String)map.get("chr_code");
	   	        		List list = enterpriseManage.getData("ennature_code","sal_enterprise"," and en_code='" + enCode +"'");
	   	        		if ( list != null && list.size() > 0)
	   	        		{
	   	        			Map _map = (Map)list.get(0);
	   	        			if ( _map != null ) combo_enterpriseNature.setValue(_map.get("ennature_code"));
	   	        		}
	   	        			
	   	        		// jump rebuilds enSql from the tree selection before it queries, so this
	   	        		// value is replaced on the next load.
	   	        		enSql = " and sal.#EN_CODE# like '" + enCode + "%' ";
	   	        			
	   	        	}else{
	   	        		enSql ="";
	   	        		enCode = "";
	   	        	}
	   	        	page_bill.onFirst();			 // 第一页
	   	        }
			 });
			 SalaryUtil.autoHideSelectTree(tree_en);
			 
			 SalaryUtil.locateTreeInfo(tree_en);
			 
			 setButtonVisible();
			 // Takes the row count per page from the roller as configured by the XML.
			 pageRows = page_bill.getPageRows();
   	    } catch(Exception e){
    	   e.printStackTrace();
    	   LogClient.error(e.getMessage());
    	   MessageBox msg = new MessageBox("界面初始化失败！",
    			   e.getMessage(), 1, 1);
    	   msg.setVisible(true);
    	   return;
   	    }
   	    // Setting the panel to the size of screen
   	    setSize(Toolkit.getDefaultToolkit().getScreenSize());
   	    setVisible(true);
     }
     
     private void setButtonVisible()
     {
     }
     
    /**
     * 显示表格固定列数以及其标题
     */
	private void showTableColumn(){
		try
		{
			   List itemList = new ArrayList();
		       List viewList = new ArrayList();
			   String formatSql=" and sal.#FEATURE_CODE# = '"+ combo_enterpriseNature.getValue().toString()+"' ";
			   itemList = enterpriseManage.getAuditItem("edit",formatSql);
       		   //build up the headcolumn
			   FControlDTO dto1= null;
       		   dto1 = new FControlDTO();
			   dto1.setId("ifcb");
			   dto1.setTitle("是否超编");
			   FControlDTO dto;
			   for(int i=0;i<itemList.size();i++)
			   {
				   dto = new FControlDTO();
				   Map map =(Map) itemList.get(i);				
				   dto.setId(map.get("field_code").toString().toLowerCase());
				   viewList.add(dto);
			   }
			   viewList.add(dto1);
			   dto = new FControlDTO();
			   dto.setId("remark");
			   viewList.add(dto);
			   Map map = null;
			   // Counts the leading audit items whose column_fix is "1". For flags 1,1,0,1,
			   // fixIndex ends at 2 and the first two item columns are locked; if every item is
			   // flagged it equals itemList.size().
			   int fixIndex = 0;
			   // 统计开头连续标记为锁定的列数
			   for ( fixIndex = 0; fixIndex < itemList.size(); fixIndex++)
			   {
				   map = (Map)itemList.get(fixIndex);
				   if ( !map.get("column_fix").toString().equals("1")) break;
			   }
			   // Clears the previous columns before the table is created with the new view list.
			   listPanel_detail.removeAllSubControls();
			   listPanel_detail.create("121001009",viewList);
			   if ( fixIndex != 0)
			   {
				   listPanel_detail.lockColumns(fixIndex);
			   }
		   }
		   catch (Exception ex)
		   {
			   ex.printStackTrace();
			   MessageBox msg = new MessageBox("设置表格列时出错！",
					   1, 1);
			   msg.setVisible(true);
    	   }
		
	
    }
     /**
      * Clicks on a disabled button are ignored. Only button 1 resolves the source's id through a
      * reflective getId call; for other mouse buttons id stays empty and no branch matches. If the
      * reflective call fails, the error is logged and the click is dropped.
      */
     public void mouseClicked(MouseEvent e) {
    	String id = "";
    	if ( e.getSource() instanceof FButton )
    	{
    		FButton button = (FButton)e.getSource();
    		if (!button.isEnabled()) return;
    	}
    	
    	if (e.getButton() == 1) {
    		try {
    			Method m = e.getSource().getClass().getMethod("getId", null);
    			id = (String) m.invoke(e.getSource(), null);
    		} catch (Exception e1) {
    			LogClient.error(e1.getMessage());
    			return;
    		}
    	}
    	
    	// Needs at least one checked row. After a successful call it shows a message and reloads
    	// the first page; on failure it shows the exception message and leaves the table
    	// unchanged.
    	if (id.equalsIgnoreCase("btn_audit")){
    		List toAuditData = listPanel_detail.getSelectedDataByCheckBox();
    		if (toAuditData.size() < 1)
    		{
    			MessageBox msg = new MessageBox("请选择您要操作的数据！",
						2, 1);
				msg.setVisible(true);
				return;
    		}
    		try{
    			if ( Global.loginmode == 0)
    				enterpriseManage.audit(toAuditData, "#SAL_ENTERPRISE_BILL#", "#BILL_ID#",this.getModuleID());
    			else
    				enterpriseManage.offAudit(toAuditData, "#SAL_ENTERPRISE_BILL#", "#BILL_ID#");
    			MessageBox msg = new MessageBox("审核成功！",
						2, 1);
				msg.setVisible(true);
				page_bill.onFirst();			// 第一页
    		}catch(Exception ex){
    			ex.printStackTrace();
    			MessageBox msg = new MessageBox("数据审核失败！",
    					ex.getMessage(), 1,
						1);
				msg.setVisible(true);
    		}
    	}else if(id.equalsIgnoreCase("btn_repeal")){
    		List toCancelData = listPanel_detail.getSelectedDataByCheckBox();
    		if (toCancelData.size() < 1)
    		{
    			MessageBox msg = new MessageBox("请选择您要操作的数据！",
						2, 1);
				msg.setVisible(true);
				return;
    		}
    		try{
    			if ( Global.loginmode == 0)
    				enterpriseManage.cancelAudit(toCancelData, "#SAL_ENTERPRISE_BILL#", "#BILL_ID#",this.getModuleID());
    			else
    				enterpriseManage.offCancelAudit(toCancelData, "#SAL_ENTERPRISE_BILL#", "#BILL_ID#");
    			MessageBox msg = new MessageBox("撤消审核成功！",
						2, 1);
				msg.setVisible(true);
				page_bill.onFirst();			// 第一页
    		}catch(Exception ex){
    			ex.printStackTrace();
    			MessageBox msg = new MessageBox("撤消审核失败,"+ex.getMessage(),ex.getMessage(),
						1, 1);
				msg.setVisible(true);
    		}
    	}else if (id.equalsIgnoreCase("tree_en")){
            if(e.getClickCount()==1){
            	
            	String en_code = "";
            	if ( tree_en.getSelectedData() != null && ((Map)tree_en.getSelectedData()).get("chr_code") != null )
        				en_code = ((Map)tree_en.getSelectedData()).get("chr_code").toString();
        			
	        	List list = enterpriseManage.getData("ennature_code","sal_enterprise"," and en_code='" + en_code +"'");
	      		if ( list != null && list.size() > 0)
	      		{
	      			Map map = (Map)list.get(0);
	      			if ( map != null ) combo_enterpriseNature.setValue(map.get("ennature_code"));
	      		}
	        	page_bill.onFirst();			// 第一页
            } 	
        }else if (id.equalsIgnoreCase("btn_print")){
        	// Printing is offered only when the table holds data.
        	if ( listPanel_detail.getData() != null)
        		PrintUtil.printMenu(listPanel_detail,getMenuID(),"EditAuditingInfo");

        }else if (id.equalsIgnoreCase("btn_seek")){					 //查明
        	// Only the first checked row is used, even when several are checked.
        	List data = listPanel_detail.getSelectedDataByCheckBox();
        	if ( data.size() < 1)
    		{
    			MessageBox msg = new MessageBox("请选择您要操作的数据！",
						2, 1);
				msg.setVisible(true);
				return;
    		}
        	Map map = (Map)data.get(0);
        	// This local enCode hides the field of the same name, so the tree filter is left as it
        	// is.
        	String enCode = String.valueOf(map.get("en_code"));
        	String enName = String.valueOf(map.get("en_name"));
        	String year = String.valueOf(map.get("year"));
        	String month = String.valueOf(map.get("month"));
        	
        	// The detail dialog gets the person bill id looked up by the row's en_code, along with
        	// the unit name, year and month.
        	String sal_person_bill_id = enterpriseManage.getSal_person_bill_idByEn_code(enCode);
        	AuditingEditDetailInfo_new detail = new AuditingEditDetailInfo_new(Global.mainFrame,sal_person_bill_id, enCode, enName, year, month);
        	detail.setVisible(true);     	
        }else if (id.equalsIgnoreCase("btn_search"))
        {
        	page_bill.onFirst();
        }else if (id.equalsIgnoreCase("btn_back")) {		 // 退回
    		// Returns the checked bills. The off call passes the table and key names without the #
    		// wrapping that the other calls use.
    		List backData = listPanel_detail.getSelectedDataByCheckBox();
    		if (backData.size() < 1)
    		{
    			MessageBox msg = new MessageBox("请选择您要操作的数据！",
						2, 1);
				msg.setVisible(true);
				return;
    		}
    		try{
    			if ( Global.loginmode == 0)
    				enterpriseManage.rollback(backData, "#SAL_ENTERPRISE_BILL#", "#BILL_ID#",this.getModuleID());
    			else
    				enterpriseManage.offRollback(backData, "SAL_ENTERPRISE_BILL", "BILL_ID");
    			MessageBox msg = new MessageBox("退回成功！",
						2, 1);
				msg.setVisible(true);
				page_bill.onFirst();			// 第一页
    		}catch(Exception ex){
    			MessageBox msg = new MessageBox("退回失败！",
    					ex.getMessage(), 1,
						1);
				msg.setVisible(true);
    		}
    	}
        else if(id.equalsIgnoreCase("btn_export")){					// 导出
			// Exports through the page roller and the list panel together.
			FTableExcelExport export = new FTableExcelExport(page_bill,listPanel_detail);
			export.ftableExportWithView();
        }else if(id.equalsIgnoreCase("btn_location")){
        	// Searches only the rows of the page loaded last.
        	Location lc = new Location(dataList,listPanel_detail);
        	lc.location();
        }else if(id.equalsIgnoreCase("btn_refresh")){
        	EditAuditingInfo edit = new EditAuditingInfo();
        	edit.initize();
        	// Reloads the current filters from the first page.
        	page_bill.onFirst();
        }
    }
	
	 // jump 页跳虚化方法
    public int jump(int pageIndex,int pageRows){
    	int totalCount = 0;
    	String keyEncode = "#EN_CODE#";
    	String comEnature = combo_enterpriseNature.getValue().toString();
    	String status = combo_state.getValue().toString();
    	String enNaCode = "#ENNATURE_CODE#";
    	String tableName = "#SAL_ENTERPRISE_BILL#";
    	String keyId = "#BILL_ID#";
    	this.showTableColumn();
    	
    	if (tree_en.getSelectedPfTreeNode() == null) return 0;
		Map map=(Map)tree_en.getSelectedPfTreeNode().getCustomerObject();
		// True only when the node has a map with a non-null chr_code; any other node leaves enCode
		// empty.
		if(map!=null&&(map==null||map.get("chr_code")!=null)){
			enCode = (String)map.get("chr_code");
		}
		else
			enCode = "";
   	 	// With enCode "001" this adds " and sal.#EN_CODE# like '001%' ", which matches that unit
   	 	// and every code starting with it; with an empty enCode it becomes like '%' and matches
   	 	// all units.
   	 	enSql = " and sal."+keyEncode+" like '" + enCode + "%' ";	// 过滤单位
    	try{
    		enNatureCode = comEnature;
    		
    		String natureSql = " and sal."+enNaCode+" = '" + comEnature +"' ";
    		String sql = enSql + natureSql;
    		// Mode 0 counts with the built SQL but fetches the rows with enCode, nature and status
    		// passed as separate values plus the module id. Other modes use the same SQL for both
    		// the count and the rows.
    		if (Global.loginmode == 0)
    		{
    			totalCount = enterpriseManage.getCurrentMonthCount2(tableName, "sal",sql,keyId,status,this.getModuleID());
    			dataList = enterpriseManage.getEnterpriseCheckData(enCode,enNatureCode,status,pageIndex,pageRows,this.getModuleID());
        	
    		}else{
    			totalCount = enterpriseManage.getOffEnCurrentMonthCount2(tableName, "sal",sql,keyId,status);
    			dataList = enterpriseManage.getOffEnCurrentMonthData3(pageIndex,pageRows,sql,tableName,keyId,status);
    		}
    		listPanel_detail.setData(dataList);
    		}catch(Exception ex){
    			ex.printStackTrace();
    			totalCount = 0;
    			dataList = new ArrayList();
    			listPanel_detail.setData(dataList);
    			MessageBox msg = new MessageBox("查询数据失败！",
    					ex.getMessage(), 1, 1);
    			msg.setVisible(true);
    		}
    	return totalCount;
    }
    
    /**
     * 设置查询结果超编是否列值
     * @param myList
     * @return List
     */
    private List makeList(List myList){
    	
    	List myList1 = new ArrayList();
    	int length = myList.size();
    	for (int i =0;i<length;i++){
    		HashMap myMap = (HashMap)myList.get(i);
    		myMap.put("ifcb", judgecb(myMap.get("year").toString(),myMap.get("month").toString(),myMap.get("en_code").toString()));
    		myList1.add(myMap);
    	}
    	return myList1;
    }
    
    /**
     * 判断部门人数是否超编
     * @param year String
     * @param month String
     * @param enCode String
     * @return String
     */
    private String judgecb(String year,String month,String enCode){
    	String flag = "否";
    	try{
    		flag = enterpriseManage.judgeCb(year,month,enCode);
    	}catch(Exception e){
    		System.out.println(e.getMessage());
    	}
    	return flag;
    }
	
	/**
	 * 001 and 004 enable audit and back; 002 enables only repeal; 003 disables all three. Each of
	 * these also reloads the first page. 101 only reloads and leaves the buttons as they are; any
	 * other code changes nothing.
	 */
	public void comboChange(ValueChangeEvent arg0)   {
    	String name=((FComboBox)arg0.getSource()).getValue().toString();
		if ( name.equalsIgnoreCase("001"))
		{
			btn_audit.setEnabled(true);
			btn_back.setEnabled(true);
			btn_repeal.setEnabled(false);
			page_bill.onFirst();
		}else if ( name.equalsIgnoreCase("002"))
		{
			btn_audit.setEnabled(false);
			btn_back.setEnabled(false);
			btn_repeal.setEnabled(true);
			page_bill.onFirst();
		}
		else if ( name.equalsIgnoreCase("003"))
		{
			btn_audit.setEnabled(false);
			btn_back.setEnabled(false);
			btn_repeal.setEnabled(false);
			page_bill.onFirst();
		}
		else if ( name.equalsIgnoreCase("004"))
		{
			btn_audit.setEnabled(true);
			btn_back.setEnabled(true);
			btn_repeal.setEnabled(false);
			page_bill.onFirst();
		}
		else if ( name.equalsIgnoreCase("101"))
		{
			page_bill.onFirst();
		}
     }

	 //这个方法是用来触发PageRoller'的动作
	 public void modulePanelActived()   {
		 // The parent's activation runs first; then this panel registers itself as page_bill's
		 // Rollable each time it is activated.
		 super.modulePanelActived();
		 page_bill.setRollable(this);

	 }
	
 
}
