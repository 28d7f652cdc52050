/*
 * Lets a user look up one named person's salary records over a year-month range, across either the
 * checked units or every unit, using saved query conditions and column formats, with results paged
 * into a table. initize builds the controls from an XML layout and routes every button click back
 * to mouseClicked through RefMouseAdapter. The search button hands this panel to the page roller
 * as its Rollable, and jump is the page callback. jump runs TableDataRun, which validates the
 * inputs, assembles the column list, WHERE and ORDER BY fragments, then fetches the total count
 * and one page and rebuilds the table. The state shared between these steps is totalCount,
 * expFlag, enCode and perName.
 */
package com.milatec.salary.search.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.agentbank.ibs.IPrintSalary;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.edit.ui.second.SalaryConditionSet;
import com.milatec.salary.search.ibs.ISearchManage;
import com.milatec.salary.search.ui.second.SalaryFormatSet;
import com.milatec.salary.sysmanage.ibs.IFormatSetManage;
import com.milatec.salary.util.ClientUtil;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

/**
 * Implements Rollable so the page roller can request each page through jump, which returns the
 * total row count.
 */
public class SinPersonSalaryInfoSearch extends FModulePanel implements Rollable  {
	private static final long serialVersionUID = 10000000000L;
	/**
	 * 业务逻辑接口
	 */	
	private IPersonManage personManage = null;
	/**
	 * Used only to reload the saved format names after the format dialog has been shown.
	 */
	private IFormatSetManage formatSetManage = null;
	//个人工资信息查询条件名标识

	private static final String CONDITIONFLAG = "SinPersonSalaryInfoSearch";				
	//个人工资信息查询格式名标识

	private static final String FORMATFLAG = "SinPersonSalaryInfoSearch";		
	//个人工资信息查询格式标识

	private static final int FIELD_FLAG = 6;
	
	private FListPanel tabPane = null;
	private FPageRoller roller = null;
	private FComboBox comSelectTerm,comSelectFormat;
	/**
	 * Holds the chr_code of the selected unit, refreshed only when a dialog button is pressed and
	 * a unit is selected; otherwise the previous value, initially empty, is passed on.
	 */
	String enCode="";// 单位管理代码
	/**
	 * Overwritten on each query with the trimmed name from txtName.
	 */
	String perName="";// 人员姓名
	private FTreeAssistInput  trEnterprise;
	private FTextField txtName;
	private FTable fTable;
	private FComboBox comSelectYear1,comSelectMonth1,comSelectYear2,comSelectMonth2;
	/**
	 * Taken from the first unit row returned for enCode, or "000" when no row is found.
	 */
	private String enNatureCode;		
	
	//业务逻辑接口
	
	private ISearchManage searchManage;
	
	private String userID;
	
	/**
	 * Any exception is printed, logged and swallowed; the panel is still sized to the screen
	 * because that call sits outside the try block.
	 */
	public void initize() {
		try {

			// The control ids looked up below ("panel_main", "panel_detail", "trEnterprise",
			// "comYear1" and so on) must exist in this layout resource.
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/search/xml/SinPersonSalaryInfoSearch.xml");

			// 加载主面板
			FPanel panel = (FPanel) factory
			.createControlById("panel_main");
			this.add(panel);

			// Without these listeners the buttons would never reach mouseClicked.
			List list = UITools.getControlByType(this, "button");
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}
			// The user id scopes the saved conditions and formats that are loaded here and re-read
			// after each dialog.
			userID = (String)Global.clientContext.getAttribute("user_id");
			//实例化相应的业务逻辑接口
			personManage = ServiceFactory.getPersonManageService();
			formatSetManage = ServiceFactory.getFormatSetManageService();
			FPanel pane = (FPanel)UITools.getFirstControlById(this, "panel_detail");
			tabPane = new FListPanel();
			fTable=new FTable();
			pane.addControl(fTable);
			
			//单位选择
			trEnterprise=(FTreeAssistInput)panel.getSubControl("trEnterprise");	
			// Multi-check lets getAllSelectedDatas return several units for the IN list built in
			// the query.
			trEnterprise.setIsCheck(true);
			IPrintSalary printSalaryBean=ServiceFactory.getPrintSalaryService();
			List enList=printSalaryBean.getEnterpriseInfo();
			trEnterprise.setData((new ClientUtil()).listToXmlData(enList));

			txtName = (FTextField) panel.getSubControl("txtName");
			//条件选择
			comSelectTerm = (FComboBox) panel.getSubControl("comSelectTerm");
			//查询格式
			comSelectFormat = (FComboBox) panel.getSubControl("comSelectFormat");
			//翻页
			roller=(FPageRoller)panel.getSubControl("roller");
			searchManage=ServiceFactory.getSearchManageService();
			
			comSelectYear1 = (FComboBox) panel.getSubControl("comYear1");
			comSelectMonth1 = (FComboBox) panel.getSubControl("comMonth1");
			comSelectYear2 = (FComboBox) panel.getSubControl("comYear2");
			comSelectMonth2 = (FComboBox) panel.getSubControl("comMonth2");
			
			// Both ends of the range default to the current year and month; Calendar.MONTH is
			// zero-based, so March yields 2 and becomes 3.
			Calendar calendar=Calendar.getInstance(); 
			int year = calendar.get(Calendar.YEAR); 
			int month = calendar.get(Calendar.MONTH)+1; 
			
			// The combos are matched by display name; if the current year or month is not among
			// their entries, the combos keep their previous values.
			Object[] yearValue= comSelectYear1.getRefModel().getValueByName(String.valueOf(year));
			Object[] monthValue= comSelectMonth1.getRefModel().getValueByName(String.valueOf(month));
			if(yearValue!= null && yearValue.length>0){
				comSelectYear1.setValue(yearValue[0]);
				comSelectYear2.setValue(yearValue[0]);
			}
			if(monthValue!=null && monthValue.length>0){
				comSelectMonth1.setValue(monthValue[0]);
				comSelectMonth2.setValue(monthValue[0]);
			}	
			
			trEnterprise.setValue(" 全部");
			// Fills the condition and format combos with this user's saved entries.
			SalaryUtil.exeQueryConditionByUserID(comSelectTerm,CONDITIONFLAG,userID);
			SalaryUtil.exeQueryFormatByUserID(comSelectFormat,FORMATFLAG, FIELD_FLAG,userID);
			
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
	}
	
	public void mouseClicked(MouseEvent e) {
		// Button ids are compared case-insensitively.
		String id = SalaryUtil.getButtonId(e);//按钮监听事件
		
		if (id.equalsIgnoreCase("btn_termset")) {
			if (trEnterprise.getSelectedData() != null) {
				enCode = ((Map)trEnterprise.getSelectedData()).get("chr_code").toString();		
			}		
			SalaryConditionSet scs=new SalaryConditionSet(Global.mainFrame,personManage);// 条件设置按钮->调出条件设置对话框	
			scs.setConditionFlag(CONDITIONFLAG);
			scs.setEnCode(enCode);
			scs.setUserID(userID);
			// The condition list is read again once setVisible returns, so any edits made in the
			// dialog appear in the combo.
			scs.initialize();
			scs.setVisible(true);
			
			// The model string uses "value#name" entries joined by "+", with a first entry that
			// has an empty value. For example, conditions c1/A and c2/B give "#全部+c1#A+c2#B".
			String selectTermeRefModel ="#"+"全部";//查询条件中的下拉选项值
			List conditionList=personManage.getConditionListByUserID(CONDITIONFLAG,userID);// 根据条件标识、以及用户标识,得到条件list
			// With no saved conditions, only the default entry remains.
			if(conditionList.size()<1){
				comSelectTerm.setRefModel(selectTermeRefModel);
				return;
			}

			for(int i = 0;i < conditionList.size();i++){
				Map map = (Map)conditionList.get(i);
				selectTermeRefModel =selectTermeRefModel+"+"+ map.get("condition_value").toString() + "#"+map.get("condition_name").toString();// 添加查询条件选项
			}
			comSelectTerm.setRefModel(selectTermeRefModel);			
		}
		else if (id.equalsIgnoreCase("btn_formatset")) {
			if (trEnterprise.getSelectedData() != null) {
				enCode = ((Map)trEnterprise.getSelectedData()).get("chr_code").toString();		
			}
			
			SalaryFormatSet sfs=new SalaryFormatSet(Global.mainFrame,personManage,enCode);// 工资格式按钮->设置工资格式
			// The unit's nature code is passed to the format dialog and falls back to "000" when
			// the unit is not found.
			List enData=this.searchManage.getEnListByEncode(enCode);
			if (enData == null || enData.size() == 0) {
				enNatureCode = "000";
			} else {
				enNatureCode = (String)((Map)enData.get(0)).get("ennature_code");
			}	
			sfs.setFlag(FIELD_FLAG);// 设定字段类型
			sfs.setFormat_flag(FORMATFLAG);
			sfs.setEnNatureCode(enNatureCode);
			sfs.setUserID(userID);
			sfs.initize();			
			
			String selectFormatRefModel ="#"+"默认";//查询格式中的下拉选项值
			// Each format's combo value is its array index, not its name, and the query turns it
			// back into a name with getNameByValue. For example, ["A","B"] gives "#默认+0#A+1#B".
			String[] formatArray = formatSetManage.getFormatBill(FORMATFLAG,FIELD_FLAG,userID);
			// A null array and an empty array both leave only the default entry.
			if(formatArray == null){
				selectFormatRefModel ="#"+"默认";
				comSelectFormat.setRefModel(selectFormatRefModel);
				return;
			}
			if(formatArray.length < 1){
				selectFormatRefModel ="#"+"默认";
				comSelectFormat.setRefModel(selectFormatRefModel);
				return;
			}

			for(int i = 0;i < formatArray.length;i++){
				selectFormatRefModel =selectFormatRefModel+"+"+ i + "#" + formatArray[i];
			}

			comSelectFormat.setRefModel(selectFormatRefModel);
		}
		// 查询--事件监听
		else if(id.equalsIgnoreCase("butSearch")){
			Global.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));		
			try {
				// With expFlag false, jump shows the progress dialog instead of running silently.
				expFlag = false;
				// From here on, paging goes through jump with the roller's page index and row
				// count.
				roller.setRollable(this);

			} catch (Exception ex) {
				ex.printStackTrace();

			} finally {
				Global.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));				
			}			
		}
		//打印--事件监听
		else if(id.equalsIgnoreCase("btn_print")){
			// Printing is offered only when the table holds data.
			if(fTable.getData()!=null)
				PrintUtil.printMenu(fTable, getMenuID(),CONDITIONFLAG);
		}
		// 导出
		else if (id.equalsIgnoreCase("btn_export")) {
			if (fTable == null || fTable.getData() == null || fTable.getData().size() < 1) {
				MessageBox.msgBox(Global.mainFrame, "没有数据要导出！", 0);
				return;
			} 
			try {
				// While true, jump runs each page query on the calling thread with no dialog
				// during the export. It stays true after a successful export until the next search
				// click sets it to false.
				expFlag = true;
				FTableExcelExport export = new FTableExcelExport(roller, fTable);

				export.ftableExportWithView();					
			} catch (Exception e1) {
				expFlag = false;
				// Export failures clear the flag and are rethrown unchecked.
				throw new RuntimeException(e1);

			}
			
		}	
		
	}
	
	/**
	 * Set by each query run and returned by jump.
	 */
	int totalCount;
	/**
	 * Progress percentage, set in the steps 5, 33, 66 and 100.
	 */
	private int count;
	private boolean expFlag = false;
	
	/**
	 * Runs one page query. dialog and bar are null on the export path. Every early return disposes
	 * the dialog before the message is shown, so the modal dialog does not stay open over it.
	 */
	class TableDataRun implements Runnable {

		JDialog dialog;
		JProgressBar bar;
		int pageIndex;
		int pageRows;

		public TableDataRun(JDialog dialog, JProgressBar bar, int pageIndex, int pageRows) {
			this.dialog = dialog;
			this.bar = bar;
			this.pageIndex = pageIndex;
			this.pageRows = pageRows;
		}

		public void run() {
			try {	
				// 检查条件
				if (comSelectTerm.getValue() == null || comSelectTerm.getValue() == "") {
					if (dialog != null) {
						dialog.dispose();
					}
					MessageBox.msgBox(Global.mainFrame, "请选择查询条件！", 0);
					return;
				}
				
				if (comSelectFormat.getValue() == null  || comSelectFormat.getValue() == "") {
					if (dialog != null) {
						dialog.dispose();
					}
					MessageBox.msgBox(Global.mainFrame, "请选择查询格式！", 0);
					return;
				}
				
				if (txtName.getValue() == null  || "".equals(txtName.getValue())) {
					if (dialog != null) {
						dialog.dispose();
					}
					MessageBox.msgBox(Global.mainFrame, "请输入人员姓名！", 0);
					return;
				}
				// 日期
				Object year1 = comSelectYear1.getRefModel().getNameByValue(comSelectYear1.getValue());
				Object month1 = comSelectMonth1.getValue();
				Object year2 = comSelectYear2.getRefModel().getNameByValue(comSelectYear2.getValue());
				Object month2 = comSelectMonth2.getValue();
				
				if(year1 == null || "".equals(year1)
						||year2 == null || "".equals(year2)
						||month1 == null || "".equals(month1)
						||month2 == null || "".equals(month2)
						){
					if (dialog != null) {
						dialog.dispose();
					}
					MessageBox.msgBox(Global.mainFrame, "请选择年月！", 0);
					return;
				}
				
				// Non-numeric text makes parseInt throw; the catch below then disposes the dialog.
				int year1Int = Integer.parseInt((String)year1);
				int month1Int = Integer.parseInt((String)month1);
				int year2Int = Integer.parseInt((String)year2);
				int month2Int = Integer.parseInt((String)month2);
				
				// A range such as 2023-11 to 2023-03 is rejected, while 2022-11 to 2023-03 passes.
				if(year1Int > year2Int || 
						(year1Int == year2Int && month1Int > month2Int)){
					if (dialog != null) {
						dialog.dispose();
					}
					MessageBox.msgBox(Global.mainFrame, "起始日期不能大于终止日期！", 0);
					return;
				}
				count = 5;
				System.out.println(count);
				if (bar != null) {
					bar.setValue(count);
				}
				
				perName=(String)txtName.getValue();
				perName=perName.trim();
				// 转义单引号后拼入SQL
				String perNameSql = perName.replace("'", "''");
				String conditionValue = (String)comSelectTerm.getValue();
				String dateConditon = null;
				
				// Single-digit months are zero-padded so "yyyy-MM" strings compare correctly as
				// text. "2023-03" <= "2023-11" holds, whereas "2023-3" would sort after "2023-11".
				String monthArg1 = ((String)month1).length()<2? "0" + (String)month1:(String)month1;
				String monthArg2 = ((String)month2).length()<2? "0" + (String)month2:(String)month2;
				// Two SQL dialects are chosen by Global.loginmode. Both build each person row's
				// year-month as zero-padded "yyyy-MM" text and bound it by the two padded
				// endpoints.
				if (Global.loginmode == 0) {

					dateConditon = " and to_char(per.year)||+'-'||decode(sign(per.month-10),-1,'0'||to_char(per.month),to_char(per.month))>='"+(String)year1+"-"+monthArg1
							+"' and to_char(per.year)||+'-'||decode(sign(per.month-10),-1,'0'||to_char(per.month),to_char(per.month))<='"+(String)year2+"-"+monthArg2
							+"'";
				} else {

					dateConditon = " and convert(varchar,per.year)||+'-'||(case when per.month<10 then '0'||convert(varchar,per.month) else convert(varchar,per.month) end )>='"+(String)year1+"-"+monthArg1
							+"' and convert(varchar,per.year)||+'-'||(case when per.month<10 then '0'||convert(varchar,per.month) else convert(varchar,per.month) end )<='"+(String)year2+"-"+monthArg2+"'";
				}
				
				// "where 1=1" lets every following fragment begin with " and".
				conditionValue ="where 1=1"+ conditionValue + dateConditon;
				
				// The format's index value is turned back into the format name needed to fetch its
				// items.
				String formatName=comSelectFormat.getRefModel().getNameByValue(comSelectFormat.getValue());
				
				//取出项目SQL
				List itemList = searchManage.getEnPersonSalaryQueryTitle(formatName,FIELD_FLAG,userID);
				if(itemList == null || itemList.size() == 0){
					if (dialog != null) {
						dialog.dispose();
					}
					MessageBox.msgBox(Global.mainFrame, "系统错误！", 0);
					return;
				}
				String formatString ="";
				String orderString = "";
				// Slots 0 to 2 hold the sort ranks "1" to "3"; a later item with the same rank
				// overwrites an earlier one. sorttype "0" means descending and anything else
				// ascending.
				String[] orderStr = new String[3];
				for(int i=0;i<itemList.size();i++){
					Map map = (Map)itemList.get(i);
					formatString = formatString+map.get("item_itemsql")+",";
					if(map.get("sorted").equals("1")){
						orderStr[0] = map.get("field_code")+" "+(map.get("sorttype").equals("0")?"desc":"asc")+",";
					}else if(map.get("sorted").equals("2")){
						orderStr[1] = map.get("field_code")+" "+(map.get("sorttype").equals("0")?"desc":"asc")+",";
					}else if(map.get("sorted").equals("3")){
						orderStr[2] = map.get("field_code")+" "+(map.get("sorttype").equals("0")?"desc":"asc")+",";
					}
					
				}
				
				// Stops at the first empty slot, so a rank-3 sort is ignored when no item has rank
				// 2.
				for(int i=0;i<orderStr.length;i++)
				{
					if(orderStr[i]!= null){
						orderString = orderString + orderStr[i];
					}else{
						break;
					}
				}
				// Drops the trailing comma; itemList is non-empty here, so at least one comma
				// exists.
				formatString=formatString.substring(0,formatString.length()-1);
				if(!"".equals(orderString))
					orderString = "order by " + orderString.substring(0,orderString.length()-1);
				System.out.println(formatString);
				System.out.println(conditionValue);
				System.out.println(orderString);
				
				//根据选择的单位设置单位条件

				if(trEnterprise.getValue()!=null && !"".equals(trEnterprise.getValue())){
					// 多选
					StringBuffer enCodeStringBuffer=new StringBuffer("");
					// Each checked unit's code is quoted into an IN list; for example, codes 001
					// and 002 give '001','002'.
					List enCodeList=trEnterprise.getAllSelectedDatas();
					Iterator it=enCodeList.iterator();
					while(it.hasNext()){
						Map map=(Map)it.next();					
						enCodeStringBuffer.append("'"+(String)map.get("chr_code")+"',");
					}
					String enCodeString=enCodeStringBuffer.toString();
					enCodeString=enCodeString.substring(0, enCodeString.length()-1);

					// Joins person, unit and salary rows on unit code, person id, year and month,
					// then filters on an exact name match.
					conditionValue = conditionValue+"  and en.en_code=per.en_code and per.chr_id=sal.per_id and per.year=en.year and per.month=en.month and per.year=sal.year and per.month=sal.month"
					+ " " + " and per.chr_name='"+perNameSql+"' and en.en_code in("+enCodeString+") ";
				}else{// 选择全部
					StringBuffer encon = new StringBuffer();
					// For "all", every unit code goes into an OR chain; substring removes the
					// trailing " or " (4 characters) before the chain is wrapped in parentheses.
					List enList=personManage.getEnterpriseInfo();
					if(enList==null || enList.size()<=0){
						if (dialog != null) {
							dialog.dispose();
						}
						MessageBox.msgBox(Global.mainFrame,"无法获得单位信息！",2);
						return;
					}
					for(int i=0;i<enList.size();i++){
						Map enmap=(Map)enList.get(i);
						String enstr=enmap.get("chr_code").toString();
						encon.append(" en.en_code='" +enstr + "' or ");
					}
					String constr=encon.toString();
					constr = " and (" + constr.substring(0,constr.length()-4)+") ";
					conditionValue = conditionValue+"  and en.en_code=per.en_code and per.chr_id=sal.per_id and per.year=en.year and per.month=en.month and per.year=sal.year and per.month=sal.month"
					+ " " + " and per.chr_name='"+perNameSql+"' "+ constr;
				}
				
				// Keeps only persons whose inout, gostop and logout flags are all 0.
				conditionValue = conditionValue+ " and per.inout_flag=0 and per.gostop_flag=0 and per.logout_flag=0 ";
				//得到数据总数
				totalCount = searchManage.getListCountByCondition(formatString,conditionValue,FIELD_FLAG);
				count = 33;
				System.out.println(count);
				if (bar != null) {
					bar.setValue(count);
				}
				//得到显示数据
				List contentList = searchManage.getEnPeronSalaryInfoByCondition(formatString,conditionValue,orderString,pageIndex,pageRows,FIELD_FLAG);
				count = 66;
				System.out.println(count);
				if (bar != null) {
					bar.setValue(count);
				}
				// Holds the bar at 66 for 400 ms before the table is rebuilt.
				Thread.sleep(400);
				// 创建表格列
				if (fTable.getColumnCount() > 0){
					fTable.removeAllSubControls();
				}

				SalaryUtil.createTableColumn(fTable,itemList);
				// 向表格填充数据
				fTable.setData(contentList);

				count = 100;
				System.out.println(count);
				if (bar != null) {
					bar.setValue(count);
				}
				Thread.sleep(500);
			} catch (Exception e) {
				if (dialog != null) {
					dialog.dispose();
				}
				e.printStackTrace();
			}

			// Reached after both success and a caught failure.
			if (dialog != null) {
				dialog.dispose();
			}
		}
	}

	
	/*
	 * 翻页时查询指定页数据,返回数据总数*/
	public int jump(int pageIndex, int pageRows) {
		// On the export path the query runs synchronously with no dialog. Otherwise a modal dialog
		// with a 0–100 bar is built and SalaryUtil.showWindow is given the task. The value
		// returned is totalCount as last set by a query run.
		if (expFlag) {
			Runnable run = new TableDataRun(null,null, pageIndex, pageRows);
			run.run();					
		} else {
			JProgressBar bar = new JProgressBar(0,100);
			JDialog dialog = new JDialog(Global.mainFrame,true);
			dialog.setTitle("正在查询,请稍候...");
			Runnable run = new TableDataRun(dialog,bar, pageIndex, pageRows);
			SalaryUtil.showWindow(bar,dialog,run);
		}
		return totalCount;
	}
	
}
