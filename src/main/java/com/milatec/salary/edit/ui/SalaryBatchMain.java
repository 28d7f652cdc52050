/*
 * Runs a batch screen that replaces one salary item's values, either with a formula or with the
 * standard salary, for the enterprise selected in a tree under a saved condition. The controls
 * come from an XML layout, and the button and tree clicks are dispatched by control id in
 * mouseClicked. Searching hands this panel to the page roller as its Rollable, and jump then
 * returns the preview rows. The replace button is enabled only at the end of a successful jump.
 * Changes to the tree, the condition, the item, the formula text or the mode disable it again.
 * Replace and cancel-replace build a where-fragment from the condition text and the selected
 * enterprise code and pass it to the salary service.
 */
package com.milatec.salary.edit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.edit.ui.second.SalaryBatchMainFomulaSet;
import com.milatec.salary.edit.ui.second.SalaryConditionSet;
import com.milatec.salary.util.FormulaParser;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class SalaryBatchMain  extends FModulePanel implements Rollable {  
	private static final long serialVersionUID = 10000000000L;

	/**
	 * Obtained in initize and used by every query and update below, so it stays null if initize
	 * fails before that point.
	 */
	private ISalaryManage salaryManage = null;
	
	/**
	 * Rebuilt from the condition text and the enterprise code before each preview or replace. The
	 * cancel path instead stores the raw condition text in it.
	 */
	private String searchSql = "";
	/**
	 * Passed unchanged to every count, page and update call; nothing in this class assigns it.
	 */
	private boolean isThirteen = false;

	/**
	 * Key under which this screen's saved conditions are loaded and edited for the current user.
	 */
	private String conditionFlag = "SALARYBATCH";
	
	private String replacedItem = "";	
	private String replaceValue = "";
	/**
	 * Starts as "formula", matching the expression branch of the radio listener, which switches it
	 * to "standard" for any other radio value.
	 */
	private String replaceModeFlag = "formula";
	
	private FTable table_bill = null;
	private FPageRoller page_bill = null;
	private FComboBox combo_replacedSalItem = null;
	private FComboBox combo_condition = null;	
	private FButton btn_fomulaSet = null;
	private FButton btn_replace = null;
	private FTextField text_replaceSalItem = null;
	private FRadioGroup radio_select = null;
	private List listNull = null;
	private FTree tree_en = null;
	/**
	 * The chr_code of the selected tree node. It is set to "" when no node is selected on the
	 * paths that allow this.
	 */
	private String en_code =null;
	private String userID;
	
	/**
	 * Enabled decimal salary items, used to validate and translate formula text and offered in the
	 * formula dialog.
	 */
	private List salItemListForFormula = null;

	/**
	 * @see com.milatec.pf.framework.systemmanager.FModulePanel#initize()
	 */
	public void initize() {		
		try {        
			// Controls are looked up by id in this layout file, so each id used below must exist
			// there.
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/edit/xml/SalaryBatchMain.xml");	
			this.setLayout(new BorderLayout());
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			this.add(panel);
			// The user id scopes which saved conditions are loaded into combo_condition.
			userID = (String)Global.clientContext.getAttribute("user_id");

			table_bill = (FTable) panel.getSubControl("table_bill");
			// Clicking a row does not toggle its check box.
			table_bill.setIsCheckBoxAffectedByClickRow(false);
			table_bill.setSortable(true);
			btn_replace = (FButton) panel.getSubControl("btn_replace");
			page_bill = (FPageRoller) panel.getSubControl("page_bill");
			combo_replacedSalItem = (FComboBox) panel.getSubControl("combo_replacedSalItem");
			combo_condition = (FComboBox) panel.getSubControl("combo_condition");
			btn_fomulaSet = (FButton) panel.getSubControl("btn_fomulaSet");
			
			text_replaceSalItem = (FTextField) panel.getSubControl("text_replaceSalItem");
			radio_select = (FRadioGroup) panel.getSubControl("radio_select");
			tree_en = (FTree) panel.getSubControl("tree_en");
			// Every control of type button gets an adapter bound to this panel; mouseClicked tells
			// the buttons apart by their getId value.
			List list = UITools.getControlByType(this,"button");
			for(int i = 0 ; list != null && i < list.size();i++)
			{
				FButton button = (FButton)list.get(i);				
				button.addMouseListener(new RefMouseAdapter(this));
			}	
			// The service must be assigned before the item lists below are queried.
			this.salaryManage = ServiceFactory.getSalaryManageService();

			//取得计算公式中可使用的工资项列表
			salItemListForFormula = salaryManage.getData(" sal.*  ", 
					" sal_salitem_manager sal ", "and sal.field_disptype='decimal' and sal.enabled=1 ");
			
			//设置待替换工资项资料
		    this.setCombo_replacedSalItemData();
		    
		    List enList = this.salaryManage.getEnterpriseInfo();					
		    this.tree_en.addMouseListener(new RefMouseAdapter(this));
		    // A new enterprise changes which items are replaceable, because the item query
		    // excludes items that already have a formula for that enterprise. The list is
		    // therefore reloaded and the preview cleared.
		    this.tree_en.addTreeSelectionListener(new TreeSelectionListener(){
	    		public void valueChanged(TreeSelectionEvent e){
	    			SalaryBatchMain.this.setCombo_replacedSalItemData();
	    			SalaryBatchMain.this.setTableNull();
	    		};
	    	});

			// Any change to the inputs disables replace, so an older preview cannot be applied to
			// new settings.
			combo_condition.addValueChangeListener(new ValueChangeListener(){
	    		public void valueChanged(ValueChangeEvent e){
	    			SalaryBatchMain.this.btn_replace.setEnabled(false);
	    		};
	    	});
	    	
	    	combo_replacedSalItem.addValueChangeListener(new ValueChangeListener(){
	    		public void valueChanged(ValueChangeEvent e){
	    			SalaryBatchMain.this.btn_replace.setEnabled(false);
	    		};
	    	});
			// Besides disabling replace, this records the combo's current item. Both action paths
			// read the combo again before calling the service.
			this.text_replaceSalItem.addValueChangeListener(new ValueChangeListener(){
	    		public void valueChanged(ValueChangeEvent e){
	    			SalaryBatchMain.this.btn_replace.setEnabled(false);
		    		SalaryBatchMain.this.replacedItem = SalaryBatchMain.this.combo_replacedSalItem.getValue().toString();
	    		};
	    	});
			
			// The enterprise list is shown under a root node labelled with the given text.
			this.tree_en.setData(enList, "全部");
	    	SalaryUtil.autoHideSelectTree(this.tree_en);
	    	SalaryUtil.locateTreeInfo(this.tree_en);	    
	    
		    //设置条件资料
		    SalaryUtil.exeQueryConditionByUserID(combo_condition, this.conditionFlag , this.userID);
		    
		    this.radio_select.addValueChangeListener(new ValueChangeListener(){
	    		public void valueChanged(ValueChangeEvent e){
	    			// Radio value "1" selects expression mode. Any other value selects standard
	    			// mode and hides the formula field.
	    			if (SalaryBatchMain.this.radio_select.getValue().toString().equals("1"))
	    			{	//表达式
	    				SalaryBatchMain.this.btn_replace.setEnabled(false);
	    				SalaryBatchMain.this.btn_fomulaSet.setEnabled(true);
	    				SalaryBatchMain.this.text_replaceSalItem.setVisible(true);
	    				// Clears the old formula when expression mode is chosen again.
	    				SalaryBatchMain.this.text_replaceSalItem.setValue("");
	    				SalaryBatchMain.this.replaceModeFlag = "formula";
	    				
	    			}
	    			else
	    			{	//默认 标准替换
	    				SalaryBatchMain.this.btn_replace.setEnabled(false);
	    				SalaryBatchMain.this.btn_fomulaSet.setEnabled(false);
	    				SalaryBatchMain.this.text_replaceSalItem.setVisible(false);
	    	    		SalaryBatchMain.this.replaceModeFlag = "standard";	    				
	    			}	    			
	    		};
	    	});
			
	    	btn_replace.setEnabled(false);
		    
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}        
		this.setSize(800, 600);
        this.setVisible(true);
	}
	
	public void mouseClicked(MouseEvent e) throws AppException {
		String id = "";
		try {
			// The id is read by reflection, so any source with a getId method can be dispatched.
			// Without such a method, the click is logged and ignored.
			Method m = e.getSource().getClass().getMethod("getId", null);
			id = (String) m.invoke(e.getSource(), null);
		} catch (Exception e1) {
			LogClient.error(e1.getMessage());
			return;
		}
		//若控制处于不可用状态，屏蔽鼠标点击事件
		if ((e.getSource()) instanceof FButton){
			FButton button = (FButton)e.getSource();
			if (!button.isEnabled()){
				return;
			}
		}
		if (id.equalsIgnoreCase("btn_termSet")) {
			SalaryConditionSet scs = new SalaryConditionSet(
					Global.mainFrame,this.salaryManage);					
			scs.setConditionFlag(this.conditionFlag);
			scs.setUserID(this.userID);
			scs.initialize();
			scs.setVisible(true);
			// Conditions are reloaded after the dialog call returns, so edits made in it appear in
			// the combo.
			SalaryUtil.exeQueryConditionByUserID(combo_condition, this.conditionFlag , this.userID);
		} 
		else if (id.equalsIgnoreCase("btn_print")){ 
			if (this.table_bill.getData() != null){
				// Prints only when the table holds data.
				PrintUtil.printMenu(this.table_bill,this.getMenuID(),"SalaryBatchMain");
			}
		}
		else if(id.equalsIgnoreCase("btn_fomulaSet")){
			SalaryBatchMainFomulaSet salaryBatchMainFomulaSet = 
				new SalaryBatchMainFomulaSet(Global.mainFrame);
			salaryBatchMainFomulaSet.setSalItemList(this.salItemListForFormula);
			salaryBatchMainFomulaSet.initize();
			salaryBatchMainFomulaSet.setVisible(true);
            // Copying the dialog's text into the field fires its listener, which disables replace
            // until the preview is run again.
            this.text_replaceSalItem.setValue(salaryBatchMainFomulaSet.getFormulaText());
		}
		else if(id.equalsIgnoreCase("tree_en")){
			//单位树的点击不作处理
		}
		else if (id.equalsIgnoreCase("btn_search")) {	//查询	
			// Registers this panel as the roller's data source; rows are supplied through jump.
			this.page_bill.setRollable(this);
		}
		else if (id.equalsIgnoreCase("btn_replace")) {	//替换	
			if (this.table_bill.getRowCount()<1){				
				MessageBox.msgBox(Global.mainFrame,"没有替换数据！", 0);
            	return;
			}
			if (this.combo_replacedSalItem.getValue().toString().trim().equals("")){				
				MessageBox.msgBox(Global.mainFrame,"替换项不能为空！", 0);
            	return;
			}
			String conditionValue = this.combo_condition.getValue().toString();
			// For example, condition " and per.x=1" and en_code "A01" give " 1=1  and per.x=1 and
			// per.en_code=sal.en_code and per.en_code='A01'". With no node selected, en_code is ""
			// and the clause compares against ''.
			this.searchSql = new StringBuffer().append(" 1=1 ").append(conditionValue).toString();
			XMLData data = this.tree_en.getSelectedData();
			en_code = (data == null ? "" : (String)data.getSubObject("chr_code"));
			this.searchSql = new StringBuffer().append(this.searchSql).append(" and per.en_code=sal.en_code and per.en_code='").append(en_code).append("'").toString();			
			this.replacedItem = this.combo_replacedSalItem.getValue().toString().trim();
			
			if (replaceModeFlag.equals("formula")){
				// The formula is checked against the allowed items, and then its code form from
				// getFormulaCode is what the service receives.
				FormulaParser fp = new FormulaParser(this.text_replaceSalItem.getValue().toString(), salItemListForFormula);
				if(fp.checkValid() == false){
					MessageBox.msgBox(Global.mainFrame,"公式不合法！", 0);
	            	return;
				}
				
				this.replaceValue = this.text_replaceSalItem.getValue().toString();
				this.replaceValue = new FormulaParser(this.replaceValue, salItemListForFormula).getFormulaCode();
								
				//按公式替换
				try {
					// On failure a dialog is shown and the method returns, so the preview stays
					// and no success message follows.
					salaryManage.updateSalaryBatchByFormula(this.searchSql,this.replaceValue,this.replacedItem,this.isThirteen);				
				} catch (AppException e1) {			
					MessageBox msg = new MessageBox("数据替换失败！", e1.getMessage(), 3, 1);
					msg.setVisible(true);		
					return;
				}				
			}
			else if (replaceModeFlag.equals("standard")){
				//按标准工资替换
				try {
					salaryManage.updateSalaryBatchByStandard(this.searchSql,this.replacedItem,this.isThirteen);				
				} catch (AppException e1) {			
					MessageBox msg = new MessageBox("数据替换失败！", e1.getMessage(), 3, 1);
					msg.setVisible(true);		
					return;
				}		
			}			
			MessageBox.msgBox(Global.mainFrame,"数据替换成功！", 2);
			// After success the preview is cleared and replace is disabled until the next search.
			this.setTableNull();
		}
		else if (id.equalsIgnoreCase("btn_cancelreplace")) {	//工资撤销	
			// Unlike replace, cancel requires a selected enterprise node.
			XMLData data = this.tree_en.getSelectedData();
			if (data == null){
				MessageBox.msgBox(Global.mainFrame,"请选择预算单位！", 0);
				return;
			}
			// Cancel passes the raw condition text without the " 1=1 " prefix or enterprise
			// clause. The enterprise code goes to the service as a separate argument.
			this.searchSql = this.combo_condition.getValue().toString();
			en_code = (String)data.getSubObject("chr_code");
			this.replacedItem = this.combo_replacedSalItem.getValue().toString();
			if (this.replacedItem.trim().equals("")){				
				MessageBox.msgBox(Global.mainFrame,"替换项不能为空！", 0);
				return;
			}						
			try{
				salaryManage.cancelupdateSalaryBatch(en_code, this.searchSql, this.replacedItem);
				MessageBox.msgBox(Global.mainFrame,"工资项撤销替换成功！", 2);
			}
			catch (Exception e1){
				MessageBox box = new MessageBox("撤销替换失败！",e1.getMessage(),1,1);
				box.setVisible(true);
			}
		}
	}

	/**
	 * Returns the total row count for the page roller. Each failure path clears the table,
	 * disables replace and returns 0.
	 */
	public int jump(int pageIndex, int pageRows) {
		int totalCount = 0;
		List dataList = null;
		
		//取得预算单位编码
		XMLData data = this.tree_en.getSelectedData();
		if (data == null){
			MessageBox.msgBox(Global.mainFrame,"请选择单位！", 0);
			this.setTableNull();
			return 0;
		}
		if (this.combo_replacedSalItem.getValue().toString().trim().equals("")){				
			MessageBox.msgBox(Global.mainFrame,"替换项不能为空！", 0);
			this.setTableNull();
        	return 0;
		}
		en_code = (String)data.getSubObject("chr_code");
		
		String conditionValue = this.combo_condition.getValue().toString();
		// Builds the same fragment as the replace path, here always with the selected node's code.
		this.searchSql = new StringBuffer().append(" 1=1 ").append(conditionValue).toString();
		this.searchSql = new StringBuffer().append(this.searchSql).append(" and per.en_code=sal.en_code and per.en_code='").append(en_code).append("'").toString();			
				
		if (replaceModeFlag.equals("formula")){
			// Formula mode needs non-blank text that parses as valid and translates to non-empty
			// code before any query runs.
			if ("".equals(this.text_replaceSalItem.getValue().toString().trim()))
			{
				MessageBox.msgBox(Global.mainFrame,"请输入替换数据的公式！", 0);
				this.setTableNull();
				return 0;
			}			
			FormulaParser fp = new FormulaParser(this.text_replaceSalItem.getValue().toString(), this.salItemListForFormula);
			if(fp.checkValid() == false){
				MessageBox.msgBox(Global.mainFrame,"公式不合法！", 0);
				this.setTableNull();
            	return 0;
			}
			
			this.replaceValue = this.text_replaceSalItem.getValue().toString();
			
			this.replaceValue = new FormulaParser(this.replaceValue, this.salItemListForFormula).getFormulaCode();
			if (this.replaceValue.equals("")){
				MessageBox.msgBox(Global.mainFrame,"未设置替换数据！", 0);
				this.setTableNull();
				return 0;
			}
		}
				
		try {
			// The item is taken untrimmed here, while the replace path trims it.
			this.replacedItem = this.combo_replacedSalItem.getValue().toString();
			if (replaceModeFlag.equals("formula")){
				//按公式替换
				totalCount = this.salaryManage.getSalBatchTotalCountByFormula(this.searchSql, this.replaceValue, this.replacedItem,this.isThirteen);
				dataList = this.salaryManage.getSalBatchPageDataByFormula(pageIndex, pageRows, this.searchSql, this.replaceValue, this.replacedItem,this.isThirteen);
			}
			else if (replaceModeFlag.equals("standard")){
				//按标准工资替换
				totalCount = this.salaryManage.getSalBatchTotalCountByStandard(this.searchSql, this.replacedItem,this.isThirteen);
				dataList = this.salaryManage.getSalBatchMainPageDataByStandard(pageIndex, pageRows, this.searchSql, this.replacedItem,this.isThirteen);
			}
			
			// A count below 1 shows a message and clears the table, and the fetched page is
			// discarded.
			if (totalCount < 1) {
				MessageBox.msgBox(Global.mainFrame, "没有查询到信息！",2);
				this.setTableNull();
				return 0;
			}
			this.table_bill.setData(dataList);
			// The only place that enables replace, after rows are shown for the current inputs.
			this.btn_replace.setEnabled(true);
			return totalCount;
		} catch (AppException ex) {
			MessageBox msg = new MessageBox("数据查询失败！", ex
					.getMessage(), 3, 1);
			msg.setVisible(true);
			this.setTableNull();
			return 0;
		}	
	}
	
	
	/***************************************************************************
	 * 取得待替换工资项
	 * 
	 */
	private void setCombo_replacedSalItemData() {
		XMLData data = this.tree_en.getSelectedData();			
		// With no node selected, en_code is "", so the subquery looks for formulas whose en_code
		// is ''.
		en_code = (data == null ? "" : (String)data.getSubObject("chr_code"));	
		
		//取出模板121001006中可见、可用的数值型工资项，并排除本单位已设置公式的工资项
		List salItemList = salaryManage.getData(" sal.*  ",
				" sal_salitem_manager sal, sys_uidetail d, sys_uimanager m ", 
				new StringBuffer().
				append(" and sal.field_name =upper(d.field_name) and  not exists(select salitem_code from sal_formula f where sal.field_name=f.salitem_code and f.en_code='").
				append(en_code).
				append("') and sal.field_disptype='decimal' and is_enabled=1 and visible='true' and d.ui_id=m.ui_id and m.ui_code='121001006'  ").toString());
		
		// The model starts with "#" and each item appends "+field_name#field_cname". Items SAL1
		// "Base" and SAL2 "Bonus" give "#+SAL1#Base+SAL2#Bonus". A null field_cname is appended as
		// the text null.
		String salItemRefModel = "#";
		Map map;
		for (int i = 0; i < salItemList.size(); i++){
			map = (Map) salItemList.get(i);
			salItemRefModel = new StringBuffer().
				append(salItemRefModel).
				append("+").
				append(map.get("field_name").toString()).
				append("#").
				append(map.get("field_cname")).toString();
		}
		this.combo_replacedSalItem.setRefModel(salItemRefModel);
	}



	private void setTableNull() {
		// Clears the preview rows, disables replace and resets the roller's row total to 0.
		this.table_bill.setData(this.listNull);//清空gridTable
		this.btn_replace.setEnabled(false);
		this.page_bill.setTotalRows(0);//清空分页区域
	}
		
}
