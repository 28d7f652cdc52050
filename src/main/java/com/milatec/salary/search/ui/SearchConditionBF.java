/*
 * A modal dialog that collects salary search filters (salary type, organization, department,
 * person name and a begin/end year-month range) and turns them into one SQL condition fragment.
 * initialize must run before the dialog is shown: it picks the two services by login mode, builds
 * the controls from an XML layout, fills the organization, department, year and salary type
 * choices, and defaults the period to the month before the SAL_MONTH parameter. Both buttons get a
 * RefMouseAdapter built on this dialog. mouseClicked tells the buttons apart by control id. On OK
 * it validates the input, appends clauses to " and gzxz = 1 ", disposes the dialog and passes the
 * string to the adaptee's search(String) method, found by reflection.
 */
package com.milatec.salary.search.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.ClientUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;

public class SearchConditionBF extends JDialog  
{ 

	protected static final long serialVersionUID=1L;

	protected FInputPanel inputpanel=null;
	protected FScrollPane scrollpane=null;

	protected FTextField txt_name = null;
	private FComboBox time_b_year = null;
	private FComboBox time_b_month = null;
	
	private FComboBox time_e_year = null;
	private FComboBox time_e_month = null;
	protected FButton btn_ok=null;
	protected FButton btn_cancel=null;

	/**
	 * Receiver of the finished condition; its runtime class must have a public search(String)
	 * method, or the ok-click shows the exception message instead.
	 */
	protected  Object adaptee = null;
	/**
	 * Salary type rows from getSalType, converted to XMLData before they reach the tree input.
	 */
	private List saltypeList = null;
	
	/**
	 * Organizations from getEnterpriseInfo; when exactly one entry is present, the ok-click forces
	 * that organization regardless of the input.
	 */
	private List enlist = null;
	private FComboBox combo_department = null;
	private FTreeAssistInput assist_encode = null;
	/**
	 * Both services stay null until initialize assigns them.
	 */
	private IPersonManage personManage = null;
	private ISalaryManage salaryManage = null;
	
	private FTreeAssistInput assist_saltype = null;
	
	public SearchConditionBF(Frame owner,Object adaptee) 
	{     
		super(owner);   
		this.adaptee = adaptee;
	}   
    
	public void initialize()
		throws Exception
	{ 



		// The ids looked up below must match the controls declared in this XML layout.
		UIControlFactory factory = new UIControlFactory("com/milatec/salary/search/xml/SearchConditionBF.xml");
		// Login mode 0 gets services from ServiceFactory; any other value fetches session beans by
		// name.
		if (Global.loginmode == 0) {
			salaryManage = ServiceFactory.getSalaryManageService();
			personManage = ServiceFactory.getPersonManageService();
		} else {
			salaryManage = (ISalaryManage) SessionUtil.getOffServerBean("sal.salaryManageService");
			personManage = (IPersonManage) SessionUtil.getOffServerBean("sal.personManageService");
		}
		
		//generate main panel
		FPanel panel = (FPanel)factory.createControlById("panel_main");
		getContentPane().add(panel); 
		
		//association controls
		btn_ok = (FButton)panel.getSubControl("btn_ok"); 
		btn_cancel = (FButton)panel.getSubControl("btn_cancel"); 
		time_b_year = (FComboBox)panel.getSubControl("combo_b_year"); 
		time_b_month = (FComboBox)panel.getSubControl("combo_b_month"); 
		time_e_year = (FComboBox)panel.getSubControl("combo_e_year"); 
		time_e_month = (FComboBox)panel.getSubControl("combo_e_month"); 
		
		txt_name = (FTextField)panel.getSubControl("txt_name");
		combo_department = (FComboBox)panel.getSubControl("combo_department"); 
		assist_encode = (FTreeAssistInput)panel.getSubControl("assist_encode");
		// The organization list is handed to assist_encode as returned, while salary types go
		// through listToXmlData first.
		enlist = salaryManage.getEnterpriseInfo();//多组织发工资控制
		assist_saltype = (FTreeAssistInput)panel.getSubControl("assist_saltype");
		saltypeList = salaryManage.getSalType();//获取工资类别
		assist_saltype.setData(new ClientUtil().listToXmlData(saltypeList));
		assist_encode.setData(enlist);
		// Rebuilds the department choices whenever the organization changes; with no selection an
		// empty code is passed to getDepartmentByEN.
		assist_encode.addValueChangeListener(new ValueChangeListener() {

			public void valueChanged(ValueChangeEvent vce) {
				XMLData data = assist_encode.getSelectedData();
				String en_code = data == null ? "" : (String) data.get("chr_code");
				List dataList = personManage.getDepartmentByEN(en_code);
				Map department = null;
				// Ref model format is "code#name" entries joined by "+", with -1 as "all" first;
				// departments 01/A and 02/B give "-1#全部+01#A+02#B".
				StringBuffer refModel = new StringBuffer("-1#全部");
				for (int i = 0; i < dataList.size(); i++) {

					department = (Map) dataList.get(i);
					refModel.append("+").append(department.get("chr_code")).append("#").append(department.get("chr_name"));
				}
				combo_department.setRefModel(refModel.toString());
			}

		});
		//工资组织	 
		List bill_list = salaryManage.getTaxInfoOff(" select * from sal_enterprise_bill ");

		// The first sal_enterprise_bill row supplies the default organization, so an empty result
		// makes get(0) throw and initialize fails.
		Map bill_map = (Map) bill_list.get(0);

		assist_encode.setValue(new StringBuffer().append(bill_map.get("en_code")).append(" ")
				.append(bill_map.get("en_name")).toString());

		//组织获取部门
		List _dataList = personManage.getDepartmentByEN(bill_map.get("en_code")
				.toString());
		Map department = null;
		// Same department model as the listener builds, filled here directly for the default
		// organization.
		StringBuffer _refModel = new StringBuffer("-1#全部");
		for (int i = 0; i < _dataList.size(); i++) {

			department = (Map) _dataList.get(i);
			_refModel.append("+").append(department.get("chr_code")).append("#")
					.append(department.get("chr_name"));
		}
		combo_department.setRefModel(_refModel.toString());
		
		/**
		 * 年份
		 */
		List dataList = salaryManage.getTaxInfoOff("select distinct year from sal_salary_bill");
		// Each year is both code and label, so years 2020 and 2021 give
		// "-1#全部+2020#2020+2021#2021"; both year combos share this model.
		String refModel = "-1#全部";
		for (int i = 0; i < dataList.size(); i++) {

			Map map = (Map) dataList.get(i);
			refModel = new StringBuffer().append(refModel).append("+")
					.append(map.get("year").toString()).append("#").append(
							map.get("year")).toString();
		}
		time_b_year.setRefModel(refModel);
		time_e_year.setRefModel(refModel);
		
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		String month = salaryManage.getPara(
			"SAL_MONTH").toString();
		// The default period is the month before SAL_MONTH in the current calendar year; SAL_MONTH
		// 1 wraps to month 12 of the previous year.
		int def_month = Integer.parseInt(month) - 1;
		if (def_month == 0) {
			def_month = 12;
			year = year - 1;
		}
		// Begin and end get the same values, so the default search covers a single month.
		time_b_year.setValue(new StringBuffer().append(year).append("").toString());
		time_b_month.setValue(new StringBuffer().append(def_month)
				.append("").toString());
		
		time_e_year.setValue(new StringBuffer().append(year).append("")
				.toString());
		time_e_month.setValue(new StringBuffer().append(def_month)
				.append("").toString());
		
		RefMouseAdapter rma = new RefMouseAdapter(this);
		btn_ok.addMouseListener(rma);
		btn_cancel.addMouseListener(rma);

		// Modal, so making the dialog visible blocks the caller until dispose.
		setModal(true);
		setResizable(false);
		setLocation(300,200);
		setSize(300,200);
		setTitle("查询条件");
	}   

	/**
	 * Only left-button clicks read an id, through a reflective getId on the event source; other
	 * buttons leave id empty and nothing happens, and a failed lookup is logged and ignored.
	 */
	public void mouseClicked(MouseEvent e){  
		String id="";
		if(e.getButton()==java.awt.event.MouseEvent.BUTTON1)   
		{   
			try   
			{   
				java.lang.reflect.Method m = e.getSource().getClass().getMethod("getId",null);  
				id = (String)(m.invoke(e.getSource(),null));   
			}
			catch(Exception e1)   
			{   
				LogClient.error(e1.getMessage()); 
				return;   
			}
		}
		if(id.equalsIgnoreCase("btn_ok"))
		{
			// A salary type selection is required before any condition is built.
			if(assist_saltype.getSelectTree() == null || assist_saltype.getAllSelectedDatas() == null){
				MessageBox.msgBox(Global.mainFrame, "请选择要查询的工资类别！", 0);
				return;
			}
			String condition = " and gzxz = 1 ";
			// Four digits, a slash and a month 1 to 12 with no leading zero; "2024/07" is
			// rejected.
			String regexp = "^\\d{4}/([1-9]|1[0-2])$";
			Object _time_b_year = time_b_year.getValue();
			Object _time_b_month = time_b_month.getValue();
			Object _time_e_year = time_e_year.getValue();
			Object _time_e_month = time_e_month.getValue();
			Pattern p = Pattern.compile(regexp);
			String time_b_ = null ;
			String time_e_ = null ;
			// A bound is dropped only when year and month are both -1; a half-set bound such as
			// "-1/3" is still built and then fails the pattern check.
			if(!("-1".equals(_time_b_year) && "-1".equals(_time_b_month))){
				time_b_ = new StringBuffer().append(_time_b_year).append("/").append(_time_b_month).toString() ;
			}
			if(!("-1".equals(_time_e_year) && "-1".equals(_time_e_month))){
				time_e_ = new StringBuffer().append(_time_e_year).append("/").append(_time_e_month).toString() ;
			}
			
			if(time_b_ != null && time_b_.trim().length() > 0){
				Matcher m = p.matcher(time_b_);
				if(!m.find()){
					MessageBox.msgBox(Global.mainFrame, "开始时间格式不对!", 0);
					return ;
				}
			}
			if(time_e_ != null && time_e_.trim().length() > 0){
				Matcher m = p.matcher(time_e_);
				if(!m.find()){
					MessageBox.msgBox(Global.mainFrame, "结束时间格式不对!", 0);
					return ;
				}
			}
			MessageFormat format = null;
			String[] time_array_b = null;
			String[] time_array_e = null;
			if(time_b_ !=null && time_b_.length() > 0 && time_e_ != null && time_e_.length() > 0){
				time_array_b = time_b_.split("/");
				time_array_e = time_e_.split("/");
				Calendar begin_calendar = Calendar.getInstance();
				Calendar end_calendar = Calendar.getInstance();
				// Day 0 rolls back to the last day of the previous month, and with a zero-based
				// month field the result is the last day of the entered month; 2024/12 becomes 31
				// December 2024, so both bounds compare consistently.
				begin_calendar.set(Integer.parseInt(time_array_b[0]), Integer.parseInt(time_array_b[1]), 0);
				end_calendar.set(Integer.parseInt(time_array_e[0]), Integer.parseInt(time_array_e[1]), 0);
				if(begin_calendar.getTimeInMillis() > end_calendar.getTimeInMillis()){
					MessageBox.msgBox(Global.mainFrame, "结束时间不能小于开始时间!", 0);
					return ;
				}
				// The year and month strings decide the template: a different year uses the open
				// range, the same year with different months uses BETWEEN, and equal values match
				// one month. Example: 2023/11 to 2024/2 gives year > 2023 or (2023 and month >=
				// 11), and year < 2024 or (2024 and month <= 2).
				if(!time_array_b[0].equals(time_array_e[0]) && !time_array_b[1].equals(time_array_e[1])){
					format = new MessageFormat(" and (salbf.bf_YEAR > {0} or (salbf.bf_YEAR = {0} and salbf.bf_MONTH >= {1})) and (salbf.bf_YEAR < {2} or (salbf.bf_YEAR = {2} and salbf.bf_MONTH <= {3}))");
					// Arguments are Strings, so MessageFormat inserts years as typed without
					// number grouping.
					condition = new StringBuffer().append(condition).append(format.format(new String[]{time_array_b[0],time_array_b[1],time_array_e[0],time_array_e[1]})).toString();
				}else if(time_array_b[0].equals(time_array_e[0]) && !time_array_b[1].equals(time_array_e[1])){
					format = new MessageFormat(" and salbf.bf_YEAR ={0} and salbf.bf_MONTH between {1} and {2}");
					condition = new StringBuffer().append(condition).append(format.format(new String[]{time_array_b[0],time_array_b[1],time_array_e[1]})).toString();
				}else if(!time_array_b[0].equals(time_array_e[0]) && time_array_b[1].equals(time_array_e[1])){
					format = new MessageFormat(" and (salbf.bf_YEAR > {0} or (salbf.bf_YEAR = {0} and salbf.bf_MONTH >= {1})) and (salbf.bf_YEAR < {2} or (salbf.bf_YEAR = {2} and salbf.bf_MONTH <= {3}))");
					condition = new StringBuffer().append(condition).append(format.format(new String[]{time_array_b[0],time_array_b[1],time_array_e[0],time_array_e[1]})).toString();
				}else {
					format = new MessageFormat(" and  salbf.bf_YEAR={0} and salbf.bf_MONTH ={1}") ;
					condition = new StringBuffer().append(condition).append(format.format(new String[]{time_array_b[0],time_array_b[1]})).toString();
				}
			}else if(time_b_ != null && time_b_.length() > 0){
				time_array_b = time_b_.split("/");
				format = new MessageFormat(" and (salbf.bf_YEAR>{0} or (salbf.bf_YEAR={0} and salbf.bf_MONTH >={1})) ") ;
				condition = new StringBuffer().append(condition).append(format.format(time_array_b)).toString() ;
			}else if(time_e_ != null && time_e_.length() > 0){
				time_array_e = time_e_.split("/");
				format = new MessageFormat("and (salbf.bf_YEAR<{0} or (salbf.bf_YEAR={0} and  salbf.bf_MONTH<={1}))");
				condition = new StringBuffer().append(condition).append(format.format(time_array_e)).toString();
			}
			
			//只有一个组织时直接使用该组织
			String en_code = "";
			// A single organization is written back into the input and used even if the user
			// changed it.
			if (enlist != null && enlist.size() == 1) {
				XMLData date = (XMLData) enlist.get(0);
				assist_encode.setValue(new StringBuffer()
						.append(date.get("chr_code")).append(" ").append(
								date.get("chr_name")).toString());
				en_code = new StringBuffer().append(date.get("chr_code")).append(
						"").toString();
			} else {
				XMLData data = assist_encode.getSelectedData();
				en_code = data == null ? "" : (String) data
						.get("chr_code");
			}
			
			if(en_code != null && en_code.length() > 0){
				// In MessageFormat, doubled quotes produce one literal quote, so this becomes a
				// prefix LIKE on EN_CODE.
				format = new MessageFormat(" and salbf.EN_CODE like ''{0}%''  ");
				condition = new StringBuffer().append(condition).append(format.format(new String[]{en_code})).toString();
				Object dept = combo_department.getValue();
				String dept_code = null;
				// The department is only applied together with an organization code, and -1
				// ("all") adds no clause.
				if(dept != null && (dept_code = dept.toString()).length() > 0 && !dept_code.equals("-1")){
					format = new MessageFormat(" and salbf.DEPT_CODE = ''{0}'' ");
					condition = new StringBuffer().append(condition).append(format.format(new String[]{dept_code})).toString();
				}
			}
			
			//工资类别多选
			if(assist_saltype.getSelectTree() != null ){
				// The list starts with -1 so the IN list is never empty; codes 01 and 02 give "-1
				// ,'01' ,'02'".
				String salTypeCodeArea = "-1";//获取人员类别是如果为空，默认为"-1"
				List saltypeSelectList = assist_saltype.getAllSelectedDatas();
	            Map enMap = null;
				if(saltypeSelectList!= null) {
				for(int j = 0 ;j <saltypeSelectList.size(); j++){
	               enMap =(Map)saltypeSelectList.get(j);
	               salTypeCodeArea = new StringBuffer().append(salTypeCodeArea).append(" ,'").append(enMap.get("chr_code").toString()).append("'").toString();

				}
	               condition = new StringBuffer().append(condition).append("and per.saltype_code in (").append(salTypeCodeArea).append(") ").toString();

				}

			}
			Object name = txt_name.getValue();
			if (name != null && name.toString().trim().length() > 0) {
				String name_str = name.toString();
				String sql = null ;
				// A name containing % is used as the user's own pattern; otherwise it is matched
				// as a prefix.
				if(name_str.indexOf("%") > -1){
					sql = " and per.CHR_NAME like ''{0}'' ";
				}else{
					sql = " and per.CHR_NAME like ''{0}%'' ";
				}
				format =   new MessageFormat(sql);
				//单引号转义，避免破坏SQL
				condition = new StringBuffer().append(condition).append(format.format(new String[] { name_str.replaceAll("'", "''") })).toString();

			}
			System.out.println(new StringBuffer().append("condition=").append(condition).toString());
			// The dialog is disposed before search runs, so it is already closed when search runs
			// or fails.
			dispose();
			try{ 
				java.lang.Class[] param = new java.lang.Class[1];    	  
				param[0] = java.lang.Class.forName("java.lang.String");
				String funcName = "search" ;
				// The method is looked up by name and a single String parameter on the adaptee's
				// runtime class.
				java.lang.reflect.Method m = this.adaptee.getClass().getMethod(funcName,param);    
				java.lang.Object[] args = new Object[1]; 
				args[0] = condition;    	  
				m.invoke(this.adaptee,args);


			}catch(Exception ex)
			{ 
				ex.printStackTrace();
				MessageBox.msgBox(this, ex.getMessage(), 1);   
			}   
		}
		else if(id.equalsIgnoreCase("btn_cancel"))
		{
			// Cancel closes the dialog without calling search.
			dispose(); 
		}
	}   

}
