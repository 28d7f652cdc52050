package com.milatec.salary.edit.ui;

import com.milatec.pf.control.Control;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.framework.systemmanager.ParaManageDlg;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.edit.ui.second.SalaryConditionSet;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class PersonBatchInfo extends FModulePanel implements Rollable {
	ParaManageDlg PP;
	private static final long serialVersionUID = 10000000000L; // 系列id
	private FTable table_bill = null; // 查询出的单据列表
	private FPageRoller page_bill = null;
	
	private FComboBox combo_replacedItem = null; // 被替换项
	private FComboBox combo_replaceTerm = null;// 替换条件
	
	private FButton btn_replace = null; // 替换
	  
	/**
	 * Key passed both to SalaryUtil.exeQueryConditionByUserID and to SalaryConditionSet, so the
	 * saved conditions listed here are the ones stored under this key for the current user.
	 */
	private String conditionFlag="PERSONBATCH" ;


	/**
	 * Column name sent with the preview queries: the derived *_name column for reference fields,
	 * otherwise the raw field_name.
	 */
	private String perItem="";
	
	
	/**
	 * Despite the name, this holds the replacement value (display name or typed value), not SQL;
	 * jump sends it to the count and page queries.
	 */
	private String updataSql="";
	private String searchSql="";
	private IPersonManage personManage=null;   //薪酬接口
	private Control perControl=null;
	private FPanel panel_perInfoCondition=null;
	/**
	 * Never assigned, so every table_bill.setData(listNull) call passes null.
	 */
	private List listNull=null;
	/**
	 * Copied from column_tempitem of the first result row and compared with replaceName before
	 * replacing.
	 */
	private String replaceData=null;
	/**
	 * replace* fields describe the new value and replaced* fields the target columns;
	 * getConditionValue fills them as a side effect.
	 */
	private String replaceID="" ;
	private String replaceCode="";
	private String replaceName="";
	private String replacedID="" ;
	private String replacedCode="";
	private String replacedName="";
	
	private FTree tree_en = null;
	
	/**
	 * chr_code of the selected unit node, or "" when nothing is selected.
	 */
	private String  en_code=null;
	
	private String userID;
	
	public void initize() {
		try {

			UIControlFactory xmlFactory = new UIControlFactory(
					"com/milatec/salary/edit/xml/PersonBatchInfo.xml");

			this.setLayout(new BorderLayout());
			FPanel mainPanel = (FPanel) xmlFactory
					.createControlById("panel_main");
			this.add(mainPanel);


			userID= (String) Global.clientContext.getAttribute("user_id");

			table_bill = (FTable) mainPanel.getSubControl("table_bill");
			table_bill.setIsCheckBoxAffectedByClickRow(false);

			page_bill = (FPageRoller) mainPanel.getSubControl("page_bill");


			btn_replace = (FButton) mainPanel.getSubControl("btn_replace");

			combo_replacedItem = (FComboBox) mainPanel.getSubControl("combo_replacedItem");

			combo_replaceTerm = (FComboBox) mainPanel.getSubControl("combo_replaceTerm");
			panel_perInfoCondition = (FPanel) mainPanel.getSubControl("panel_perInfoCondition");
			
			tree_en = (FTree)mainPanel.getSubControl("tree_en");


			// Each button gets a RefMouseAdapter bound to this panel, so its clicks can be handled
			// by mouseClicked.
			List btns = UITools.getControlByType(this, "button");
			for (int i = 0; btns != null && i < btns.size(); i++) {
				((FButton) btns.get(i))
						.addMouseListener(new RefMouseAdapter(this));
			}
			personManage = ServiceFactory.getPersonManageService();
			
		    List enList = personManage.getEnterpriseInfo();
			tree_en.setData(enList,"全部");
			tree_en.addMouseListener(new RefMouseAdapter(this));

			//树面板自动隐藏
			SalaryUtil.autoHideSelectTree(tree_en);
			SalaryUtil.locateTreeInfo(tree_en);

			// Fills the condition combo with the conditions saved under conditionFlag for this
			// user.
			SalaryUtil.exeQueryConditionByUserID(combo_replaceTerm, conditionFlag, userID);
			
			// Loads the enabled, visible person-info fields that are linked to the UI detail of
			// one UI code, excluding the salary type and nature columns; each row also carries ref
			// and source from the UI detail.
			List perInfoList = personManage.getData(" per.* ,d.ref_model as ref,d.source as source "," sal_peritem_manager per, sys_uidetail d, sys_uimanager m ", " and per.field_name =upper(d.field_name) and per.field_name not in('SALTYPE_ID','SALTYPE_CODE','SALTYPE_NAME','SALNATURE_ID','SALNATURE_CODE','SALNATURE_NAME') and is_enabled=1 and visible='true' and d.ui_id=m.ui_id and m.ui_code='121001001'  ");
			String[] DispValue = new String[perInfoList.size()];
			Vector perInfoVector = new Vector();
			for (int i = 0; i < perInfoList.size(); i++) {
				 Map map = (Map) perInfoList.get(i);
				 // A row without field_cname throws here, which aborts the rest of initialisation
				 // into the catch below.
				 DispValue[i] = map.get("field_cname").toString();
				 perInfoVector.add(map);
			}			
			combo_replacedItem.setRefModel(perInfoVector, DispValue);
			
			// The department filter in refreshPerInfo depends on the selected unit, so the input
			// is rebuilt and old results are cleared.
			tree_en.addTreeSelectionListener(new TreeSelectionListener(){

				@Override
				public void valueChanged(TreeSelectionEvent e) {
					refreshPerInfo();
					setTableNull();
				}
				
			});
			
			
			combo_replaceTerm.addValueChangeListener(new ValueChangeListener(){

				@Override
				public void valueChanged(ValueChangeEvent event) {
					btn_replace.setEnabled(false);
				} 
			   
			 });
			
			
			
			// A new item may need another input type, so the value control is rebuilt.
			combo_replacedItem.addValueChangeListener(new ValueChangeListener(){

				@Override
				public void valueChanged(ValueChangeEvent event) {
					btn_replace.setEnabled(false);
					refreshPerInfo();

				} 
			   
			 });
			refreshPerInfo();
			//查询之前不允许点击替换按钮。
			btn_replace.setEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();	
			LogClient.error(e.getMessage());	
		}

		this.setSize(800, 600);
		this.setVisible(true);
	}

	/**
	 * The id is read only for left clicks, so any other button leaves id as "" and no branch below
	 * matches.
	 */
	public void mouseClicked(MouseEvent e) throws AppException {
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception ex) {
				LogClient.error(ex.getMessage());
				return;
			}
		}
		if (e.getSource() instanceof FButton) {
			FButton button = (FButton) e.getSource();
			// The listener still fires on disabled buttons, so this return is what blocks a
			// replace that was not preceded by a successful search.
			if (!button.isEnabled()) {
				return;
			}
		}

		if (id.equalsIgnoreCase("btn_termset")) {// 条件设置

			SalaryConditionSet scs = new SalaryConditionSet(Global.mainFrame,personManage);
			scs.setConditionFlag(conditionFlag);
			scs.setUserID(userID);
			scs.initialize();		
			scs.setVisible(true);
			// The condition list is reloaded as soon as setVisible returns, to pick up conditions
			// edited in the dialog.
			SalaryUtil.exeQueryConditionByUserID(combo_replaceTerm, conditionFlag, userID);

		} else if (id.equalsIgnoreCase("btn_print")) {// 打印
			if(table_bill.getData()!=null){
				PrintUtil.printMenu(table_bill, getMenuID(), "PersonBatchInfo" );
			}

		}else if(id.equalsIgnoreCase("tree_en")){
			
			
		} else if (id.equalsIgnoreCase("btn_search")) { // 查询

			// Hands this panel to the page roller as its Rollable, the route by which jump is
			// called with a page index and size.
			page_bill.setRollable(this);

		} else if (id.equalsIgnoreCase("btn_replace")) { // 替换
			String replacedValue = this.getConditionValue();
			if(table_bill.getRowCount() < 1){
				MessageBox.msgBox(Global.mainFrame, "没有替换数据！", 0);
				return;
			}
			if (combo_replacedItem.getValue().toString().trim().equals("")) {
				MessageBox.msgBox(Global.mainFrame, "替换项不能为空！", 0);
				return;
			}
			if ("null".equals(replacedValue)) {
				MessageBox.msgBox(Global.mainFrame, "替换数据不能为空！", 0);
				return;
			}
			// If the input was edited after the search, column_tempitem of the first row no longer
			// equals replaceName and the user must confirm; any result other than 1 cancels.
			replaceData=(String)((Map)table_bill.getData().get(0)).get("column_tempitem");
			replaceData = replaceData.trim();
			if(!replaceData.equals(replaceName)){

				MessageBox mes = new MessageBox("替换数据已改变，是否按最新的数据进行替换？",
						2,
						3);
				mes.setVisible(true);
				if(mes.result != 1){
					return;
				}
			}		
			

			String str = combo_replaceTerm.getValue().toString();
			// The stored condition text is appended to " 1=1 ", so it must start with a
			// connective, e.g. " and per.x='A'" gives " 1=1  and per.x='A'".
			searchSql =" 1=1 " + str ;


			//保存页面选择的树列表作为查询条件列表
			
			XMLData data =tree_en.getSelectedData();
			// With no unit selected en_code is "", so the filter becomes per.en_code=''; the three
			// flag tests limit the update to rows with logout, inout and gostop flags all 0.
			en_code=data==null?"":(String)data.getSubObject("chr_code");
			searchSql= searchSql+" and per.logout_flag = 0 and per.inout_flag = 0 and per.gostop_flag = 0 and per.en_code='"+en_code+"'";
			
            try {
            	personManage.updatePersonBatchMain(searchSql,replaceID,replaceCode,replaceName,replacedID,replacedCode,replacedName);
				MessageBox.msgBox(Global.mainFrame,
						"信息项替换成功！",
						2);
			} catch (AppException ex) {
				MessageBox box = new MessageBox(
						"替换失败！",
						ex.getMessage(), 1,
						1);
				box.setVisible(true);
				return;
			}
			
			
			// Only a successful replace clears the results; the failure path returns first and
			// keeps the table.
			setTableNull();
		} else if (id.equalsIgnoreCase("btn_cancelreplace")) { // 撤销替换
			
			// Undo requires a selected unit and a non-empty condition, and sends only the unit
			// code and the condition.
			XMLData data =tree_en.getSelectedData();
			if(data==null){
				MessageBox.msgBox(Global.mainFrame, "请选择预算单位！", 0);
				return;
			}
			String str = combo_replaceTerm.getValue().toString();
			if (str.trim().equals("")) {
				MessageBox.msgBox(Global.mainFrame, "替换条件不能为空！", 0);
				return;
			}
			searchSql =" 1=1 " + str ;
			en_code=(String)data.getSubObject("chr_code");


			perItem = ((Map)combo_replacedItem.getValue()).get("field_name").toString();

            try {
            	personManage.cancelUpdatePersonBatchMain(en_code, searchSql);
				MessageBox.msgBox(Global.mainFrame,
						"信息项撤销替换成功！",	2);
			} catch (Exception ex) {
				MessageBox box = new MessageBox(
						"撤销替换失败！",
						ex.getMessage(),
						1,
						1);
				box.setVisible(true);
			}
		}
	}
	


	/**
	 * 根据替换项刷新替换值的输入控件
	 */
	private void refreshPerInfo(){
		// refreshPerInfo: a field with no display type gets a plain text field, without the
		// proportion that the typed branches set.
		if(((Map)combo_replacedItem.getValue()).get("field_disptype")==null){
			perControl= new FTextField();   
			((FTextField)perControl).setTitle("替换为：");
		}else{
		    // For combobox and assistcombobox the ref column from the field query becomes the
		    // reference model, or "" when it is null.
		    if(((Map)combo_replacedItem.getValue()).get("field_disptype").toString().equals("combobox")||((Map)combo_replacedItem.getValue()).get("field_disptype").toString().equals("assistcombobox")){   
			    perControl=new FComboBox();
			    ((FComboBox)perControl).setProportion((float) 0.01);
			    ((FComboBox)perControl).setRefModel(((Map)combo_replacedItem.getValue()).get("ref")==null?"":((Map)combo_replacedItem.getValue()).get("ref").toString());
			    ((FComboBox)perControl).setTitle("替换为：");
		    }else if (((Map)combo_replacedItem.getValue()).get("field_disptype").toString().equals("treeassist")){
		    	perControl=new FTreeAssistInput();
		    	((FTreeAssistInput)perControl).setProportion((float)0.01);
		    	String source=((Map)combo_replacedItem.getValue()).get("enu_field")==null?"":((Map)combo_replacedItem.getValue()).get("enu_field").toString();
		    	((FTreeAssistInput)perControl).setSource(source);
		    	
		    	//部门按所选单位或用户权限内的单位过滤
			    if("DEPT_ID".equals(((Map)combo_replacedItem.getValue()).get("field_name").toString().trim())){
			    	XMLData data =tree_en.getSelectedData();
			    	en_code=data==null?"":(String)data.getSubObject("chr_code");
			    	String conditionString="";
			    	if(!"".equals(en_code)){
			    		conditionString=" and en_code='"+en_code+"'";
			    	}else{
			    		conditionString=" and exists (select 1 from sys_user_org a,ele_enterprise b where a.org_id=b.chr_id and a.user_id='" + userID + "' and  b.chr_code=en_code )";
			    		
			    	}
			    	((FTreeAssistInput)perControl).setSearchCondition(conditionString);
			    }

		    	
				((FTreeAssistInput)perControl).setTitle("替换为：");		    	

		    }else if (((Map)combo_replacedItem.getValue()).get("field_disptype").toString().equals("text")){
			    perControl= new FTextField();   
			    ((FTextField)perControl).setProportion((float) 0.01);
			    ((FTextField)perControl).setTitle("替换为：");
		    }else if (((Map)combo_replacedItem.getValue()).get("field_disptype").toString().equals("integer")){
			    perControl= new FIntegerField(); 
			    ((FIntegerField)perControl).setProportion((float) 0.01);
			    ((FIntegerField)perControl).setTitle("替换为：");
		    }
		    else if (((Map)combo_replacedItem.getValue()).get("field_disptype").toString().equals("decimal")){
			    perControl= new FDecimalField(); 
			    ((FDecimalField)perControl).setProportion((float) 0.01);
			    ((FDecimalField)perControl).setTitle("替换为：");
		    }
		    else if (((Map)combo_replacedItem.getValue()).get("field_disptype").toString().equals("datetime")){
			    perControl= new FTimeChooser(); 
			    ((FTimeChooser)perControl).setProportion((float) 0.01);
			    ((FTimeChooser)perControl).setTitle("替换为：");
		    }
		}
		
		// The panel is emptied first so that it holds a single input; any display type not matched
		// above leaves perControl as it was, and that control is added again.
		panel_perInfoCondition.removeAll();
		RowPreferedLayout layout = new RowPreferedLayout(1);
		panel_perInfoCondition.setLayout(layout);
		TableConstraints con = new TableConstraints(1, 1);
		panel_perInfoCondition.addControl(perControl,con);
		panel_perInfoCondition.updateUI();	
	}
	
	
	/**
	 * Returns "null" as a string when the input is empty, "#combo#" or "#tree#" for reference
	 * inputs, and otherwise the typed value. Example: treeassist field DEPT_ID gives replacedID
	 * "dept_id", replacedCode "dept_code" and replacedName "dept_name", plus chr_id, chr_code and
	 * chr_name of the chosen node.
	 */
	public String getConditionValue(){
		String conditionValue = "";
		String field_name = ((Map)combo_replacedItem.getValue()).get("field_name").toString().toLowerCase();
	    // A missing display type is read as "text", matching the FTextField that refreshPerInfo
	    // builds in that case.
	    String disptype = ((Map)combo_replacedItem.getValue()).get("field_disptype")==null?"text":((Map)combo_replacedItem.getValue()).get("field_disptype").toString();
	    if(disptype.equals("combobox")||disptype.equals("assistcombobox")) {
		    if(!(((FComboBox)perControl).getValue()==null)){
		    	replaceID="";
		    	replacedID="";
		    	// E.g. "title_code" gives replacedCode "title_code" and replacedName "title_name";
		    	// replaceAll takes a regex and changes every occurrence.
		    	if(field_name.endsWith("_code")){
					replacedCode = ((Map)combo_replacedItem.getValue()).get("field_name").toString().toLowerCase();	
					replacedName = replacedCode.replaceAll("_code", "_name");
		    	}else{
		    		//不是_code结尾的直接用字段名作为被替换项名称
		    		replacedCode="";
		    		replacedName=field_name;
		    	}
			    // For is_tax only replaceName takes the raw combo value; replaceCode is not
			    // touched.
			    if("is_tax".equals(field_name)){
			    	replaceName = ((FComboBox)perControl).getValue().toString();
			    }else{
			    	replaceCode = ((FComboBox)perControl).getValue().toString();
                    // The display name is looked up in the combo's reference model from the
                    // selected code.
                    replaceName=((FComboBox)perControl).getRefModel().getNameByValue(replaceCode);
			    }
			   conditionValue = "#combo#";
		    }
		    else {
			    conditionValue = "null";
		    }	    	
	    } else if(disptype.equals("treeassist")){
	    	if(!(((FTreeAssistInput)perControl).getSelectedData()==null)){
				replacedID = ((Map)combo_replacedItem.getValue()).get("field_name").toString().toLowerCase();//替换名称ID
				replacedCode = replacedID.replaceAll("_id", "_code");
				replacedName = replacedID.replaceAll("_id", "_name");//替换名称名称
	    		Map map = ((FTreeAssistInput)perControl).getSelectedData();
	    		replaceID = map.get("chr_id").toString();
	    		replaceCode=map.get("chr_code").toString();
			    replaceName = map.get("chr_name").toString();
			    conditionValue = "#tree#";
	    	}
	    	else {
			    conditionValue = "null";
		    }
	    }else if(disptype.equals("text")){
		    // For plain inputs the value becomes both the return value and replaceName, and
		    // replacedName is the field name itself.
		    if(!(((FTextField)perControl).getValue().equals(""))){
		    	replacedID = "";
			    replacedCode = "";
			    replacedName = ((Map)combo_replacedItem.getValue()).get("field_name").toString().toLowerCase();	
			    conditionValue = ((FTextField)perControl).getValue().toString();
			    replaceName = conditionValue;
		    }
		    else {
			    conditionValue = "null";
		    }
	    } else if(disptype.equals("integer")){
	    	if(!(((FIntegerField)perControl).getValue().equals(""))){
	    		replacedID = "";
			    replacedCode = "";
			    replacedName = ((Map)combo_replacedItem.getValue()).get("field_name").toString().toLowerCase();	
			    conditionValue = ((FIntegerField)perControl).getValue().toString();
			    replaceName = conditionValue;
		    }
		    else {
			    conditionValue = "null";
		    }
	    }else if(disptype.equals("decimal")){
	    	if(!(((FDecimalField)perControl).getValue().equals(""))){
	    		replacedID = "";
			    replacedCode = "";
			    replacedName = ((Map)combo_replacedItem.getValue()).get("field_name").toString().toLowerCase();	
			    conditionValue = ((FDecimalField)perControl).getValue().toString();
			    replaceName = conditionValue;
		    }
		    else {
			    conditionValue = "null";
		    }
	    }else if(disptype.equals("datetime")){
	    	if(!(((FTimeChooser)perControl).getValue()==null)){
	    		replacedID = "";
			    replacedCode = "";
			    replacedName = ((Map)combo_replacedItem.getValue()).get("field_name").toString().toLowerCase();	
			    conditionValue = ((FTimeChooser)perControl).getValue().toString();
			    replaceName = conditionValue;
		    }
		    else {
			    conditionValue = "null";
		    }
	    }
	    return conditionValue; 
    }
	

	

	/**
	 * 根据检查条件列表，对表单据进行查询
	 */
	public int jump(int pageIndex, int pageRows) {
		int totalCount = 0;
		List dataList = null;
		try {
						
			
			if(tree_en.getSelectedData()==null){
				MessageBox.msgBox(Global.mainFrame, "请先选择单位！", 0);
				table_bill.setData(listNull);
				btn_replace.setEnabled(false);
				return 0;
			}
			if (combo_replacedItem.getValue().toString().trim().equals("")) {
				MessageBox.msgBox(Global.mainFrame, "替换项不能为空！", 0);
				table_bill.setData(listNull);
				btn_replace.setEnabled(false);
				return 0;
			}
			if (getConditionValue().equals("null")) {				
					MessageBox.msgBox(Global.mainFrame, "替换数据不能为空！", 0);					
					table_bill.setData(listNull);
					btn_replace.setEnabled(false);
					return 0;				
			}
						

			
			XMLData data =tree_en.getSelectedData();
			en_code=data==null?"":(String)data.getSubObject("chr_code");
			
			String str = combo_replaceTerm.getValue().toString();
			searchSql =" 1=1 " + str ;
		    searchSql= searchSql+" and  per.en_code='"+en_code+"'";
		    
			// getConditionValue is called again, refilling the replace fields from the current
			// input.
			if(getConditionValue().equals("#tree#")) {
				String replacedID = ((Map)combo_replacedItem.getValue()).get("field_name").toString().toLowerCase();//替换名称ID
				String replacedName = replacedID.replaceAll("_id", "_name");//替换名称名称
				updataSql = replaceName;
				perItem = replacedName;
			} else if(getConditionValue().equals("#combo#")) {
				String replacedCode = ((Map)combo_replacedItem.getValue()).get("field_name").toString().toLowerCase();
				String replacedName = replacedCode.replaceAll("_code", "_name");	
				updataSql = replaceName;
				perItem = replacedName;
			} else {
				updataSql = getConditionValue();
				perItem = ((Map)combo_replacedItem.getValue()).get("field_name").toString();
			}
			// A reference value whose name resolves to "" stops the query here, without clearing
			// the previous results.
			if(updataSql.equals("")) {
				MessageBox.msgBox(Global.mainFrame, "替换项不能为空！", 0);
				return 0;
			}
			totalCount = personManage.getPerBatchMainTotalCount(searchSql,updataSql,perItem);
			dataList = null;
			if (Global.loginmode == 0) {
				dataList = personManage.getPerBatchMainData(pageIndex,pageRows, searchSql,updataSql,perItem);
			} else {
				dataList = personManage.getOffPerBatchMainData(pageIndex,pageRows, searchSql,updataSql, perItem);
			}
			// Replace is enabled only when the count is above zero.
			if (totalCount == 0) {
				MessageBox.msgBox(Global.mainFrame, "没有查询到信息！", 0);
				btn_replace.setEnabled(false);
			} else {
				btn_replace.setEnabled(true);
			}
			table_bill.setData(dataList);

		} catch (AppException ex) {
			//重置页面
			this.setTableNull();			
			MessageBox box = new MessageBox("查询失败！", ex.getMessage(),
					2,
					1);
			box.setVisible(true);
		}
		
		return totalCount;

	}

	/**
	 * Empties the table, disables replace and sets the roller's total rows to 0, bringing the page
	 * back to its state before any search.
	 */
	private void setTableNull() {
		table_bill.setData(listNull);
		btn_replace.setEnabled(false);					
		page_bill.setTotalRows(0);
	}
	

}
