/*
 * Shows personal income tax details over a year-month range for the selected units, in a paged
 * table. initize builds the form from XML, fills the year combos with a five-year window,
 * preselects the current month and loads the user's saved query conditions. Search registers this
 * panel with the page roller. jump then runs a TableDataRun directly during export, or otherwise
 * behind a modal progress dialog. TableDataRun checks the range, builds a SQL where clause from
 * the saved condition, the dates, the unit selection and fixed person flags, and fills the table,
 * with summary rows ahead of page one. expFlag and totalCount are fields shared by the click
 * handler, jump and the runnable.
 */
package com.milatec.salary.search.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.edit.ui.second.SalaryConditionSet;
import com.milatec.salary.search.ibs.ISearchManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

public class PersonTaxInfoSearch extends FModulePanel implements Rollable{
	private static final long serialVersionUID = 1L;
	private String userID;
	/**
	 * Key for this panel's saved query conditions, also passed as the print name.
	 */
	private static final String CONDITIONFLAG = "PersonTaxInfoSearch";
	private IPersonManage personManage = null;
	private ISearchManage searchManage = null;
	private FTable fTable;
	private FTreeAssistInput trEnterprise ;
	private FComboBox comSelectTerm;
	private FComboBox comSelectStartYear;
	private FComboBox comSelectStartMonth;
	private FComboBox comSelectEndYear;
	private FComboBox comSelectEndMonth; 
	private FPageRoller roller = null;
	/**
	 * True while exporting, which makes jump run the query on the calling thread with no dialog.
	 */
	private boolean expFlag = false;
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.milatec.pf.framework.systemmanager.FModulePanel#initize()
	 */
	public void initize() {
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/search/xml/PersonTaxInfoSearch.xml");

			FPanel panel = (FPanel) factory.createControlById("panel_main");

			this.add(panel);

			List list = UITools.getControlByType(this, "button");
			int i;
			for (i = 0; ((list != null) && (i < list.size())); i++) {
				((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}
			// The user id keys the saved conditions loaded into comSelectTerm.
			userID = (String) Global.clientContext.getAttribute("user_id");

			personManage = ServiceFactory.getPersonManageService();
			searchManage = ServiceFactory.getSearchManageService();
			FPanel pane = (FPanel) UITools.getFirstControlById(this,
					"panel_detail");
			fTable = new FTable();
			pane.addControl(fTable);

			trEnterprise = (FTreeAssistInput) panel
					.getSubControl("trEnterprise");
			// Check mode allows several units; TableDataRun reads them through
			// getAllSelectedDatas.
			trEnterprise.setIsCheck(true);
			List enList = personManage.getEnterpriseInfo();
			trEnterprise.setData(enList);

			comSelectTerm = (FComboBox) panel.getSubControl("comSelectTerm");
			
			comSelectStartYear = (FComboBox)panel.getSubControl("comYear1");
			comSelectStartMonth = (FComboBox)panel.getSubControl("comMonth1");
			comSelectEndYear = (FComboBox)panel.getSubControl("comYear2");
			comSelectEndMonth = (FComboBox)panel.getSubControl("comMonth2");
			roller = (FPageRoller) panel.getSubControl("roller");
			
			
			Calendar calendar=Calendar.getInstance();  
			// Calendar.MONTH is zero-based, hence the +1.
			int year=calendar.get(Calendar.YEAR ) - 2;//起始年
			int month = calendar.get(Calendar.MONTH ) + 1;//当前月份是数组元素加1
			String selectTermeRefModel = new StringBuffer().append(
					String.valueOf(year + 2)).append("#").append(
					String.valueOf(year + 2)).toString();
			// For current year Y the model starts with Y and then lists Y-2, Y-1, Y+1, Y+2; index
			// 2 only advances year, because Y is already the first entry.
			for (int yearIndex = 0; yearIndex < 5; yearIndex++) {
				if (yearIndex == 2) {
					year++;
				} else {
					selectTermeRefModel = new StringBuffer().append(
							selectTermeRefModel).append("+").append(
							String.valueOf(year)).append("#").append(
							String.valueOf(year)).toString();
					year++;
				}
			}
			comSelectStartYear.setRefModel(selectTermeRefModel);
			comSelectEndYear.setRefModel(selectTermeRefModel);
			
			// The month is looked up by its display name and set only when found, so an unmatched
			// month leaves both combos at their defaults.
			Object[] monthvalue = comSelectStartMonth.getRefModel().getValueByName(String.valueOf(month));
			if(monthvalue != null && monthvalue.length > 0){
			comSelectStartMonth.setValue(monthvalue[0]);
			comSelectEndMonth.setValue(monthvalue[0]);
			}
			
			trEnterprise.setValue("全部");
			// Loads this user's saved conditions into the condition combo.
			SalaryUtil.exeQueryConditionByUserID(comSelectTerm, CONDITIONFLAG,
					userID);

		} catch (ControlException e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setSize(java.awt.Toolkit.getDefaultToolkit().getScreenSize());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		String id = SalaryUtil.getButtonId(e);
		if (id.equalsIgnoreCase("btn_termset")) {
			SalaryConditionSet scs = new SalaryConditionSet(
					Global.mainFrame, personManage);
			scs.setConditionFlag(CONDITIONFLAG);
			scs.setUserID(userID);
			scs.initialize();
			scs.setVisible(true);
			// The combo is reloaded after setVisible returns, so conditions saved in the dialog
			// appear.
			SalaryUtil.exeQueryConditionByUserID(comSelectTerm, CONDITIONFLAG,
					userID);
		} else if (id.equalsIgnoreCase("butSearch")) {
			Global.mainFrame.setCursor(Cursor
					.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try {
				// Clearing the flag makes jump show the progress dialog for an interactive search.
				expFlag = false;
				roller.setRollable(this);
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// The cursor is restored in finally, so a failed search does not leave the wait
				// cursor.
				Global.mainFrame.setCursor(Cursor
						.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		} else if (id.equalsIgnoreCase("btn_print")) {
			if (fTable.getData() != null)
				PrintUtil.printMenu(fTable, "个人所得税明细", this.getMenuID(),
						CONDITIONFLAG);
		} else if (id.equalsIgnoreCase("btn_export")) {
			if (fTable == null || fTable.getData() == null || fTable.getData().size() < 1) {
				MessageBox.msgBox(Global.mainFrame, "没有数据要导出！",
						0);
				return;
			}
			try {
				// Set before export so the pages the export requests load synchronously; on
				// failure it is cleared and the error rethrown unchecked. After a successful
				// export it stays true until the next search.
				expFlag = true;
				FTableExcelExport export = new FTableExcelExport(roller, fTable);
				export.ftableExportWithView();
			} catch (Exception ex) {
				expFlag = false;
				throw new RuntimeException(ex);
			}
		}
	}
	/**
	 * Written by TableDataRun and read by jump after the run finishes.
	 */
	int totalCount;
	public int jump(int pageIndex, int pageRows) {		
		if(expFlag){
			// The export path passes null dialog and bar, and every use of them in run is
			// null-checked.
			java.lang.Runnable run = new TableDataRun(null,null,pageIndex,pageRows);
			run.run();
		}else {			
		JProgressBar bar = new JProgressBar(0, 100);
		JDialog dialog = new JDialog(Global.mainFrame, true);
		dialog.setTitle("正在查询,请稍候...");
		Runnable run = new TableDataRun(dialog,bar,pageIndex,pageRows);
		SalaryUtil.showWindow(bar, dialog, run);
		}
		// Returns whatever totalCount holds once the query path returns; a run that stops early
		// leaves the previous value.
		return totalCount;
	}

	/**
	 * Carries the page arguments and an optional dialog and progress bar; run reads the form's
	 * combos from the outer panel.
	 */
	class TableDataRun implements Runnable{
		JDialog dialog;
		int pageIndex;
		int pageRows;
		JProgressBar bar;
		
		public TableDataRun(JDialog dialog,JProgressBar bar,int pageIndex,int pageRows){
			this.dialog = dialog;
			this.bar = bar;
			this.pageIndex = pageIndex;
			this.pageRows = pageRows;
		}
		public void run() {
			try {
				String startYear = comSelectStartYear.getValue() == null ? null : comSelectStartYear.getValue().toString();
				String startMonth = comSelectStartMonth.getValue() == null ? null : comSelectStartMonth.getValue().toString();
				String endYear = comSelectEndYear.getValue() == null ? null : comSelectEndYear.getValue().toString();
				String endMonth = comSelectEndMonth.getValue() == null ? null : comSelectEndMonth.getValue().toString();
				// Any missing year or month closes the dialog, prompts the user and stops without
				// querying.
				if(startYear == null || "".equals(startYear) ||
						endYear == null || "".equals(endYear) ||
						startMonth == null || "".equals(startMonth) ||
						endMonth == null || "".equals(endMonth)){		
					if (dialog != null)
					dialog.dispose();
					MessageBox.msgBox(Global.mainFrame, "请选择年月！",
							0);
					return;
				}
				int startYearInt = Integer.parseInt(startYear);
				int startMonthInt = Integer.parseInt(startMonth);				
				int endyearInt = Integer.parseInt(endYear);
				int endmonthInt = Integer.parseInt(endMonth);
				
				// Rejects a start after the end, for example start Y month 5 with end Y month 3;
				// equal dates pass.
				if((startYearInt > endyearInt) || (startYearInt == endyearInt && startMonthInt > endmonthInt  )){
					if (dialog != null)
					dialog.dispose();
					MessageBox.msgBox(Global.mainFrame, "起始日期不能大于终止日期！",
							0);
					return;
				}

				if(bar != null)
				bar.setValue(5);
				
				//查询条件
				String conditionValue = (String) comSelectTerm.getValue();
				String dateConditon = null;
				
				// Months are padded to two digits because the bounds are compared as text: "3"
				// becomes "03", and without padding "Y-10" would sort before "Y-3".
				String startMonthArg = startMonth.length()<2?new StringBuffer().append("0").append(startMonth).toString():startMonth;
				String endMonthArg = endMonth.length()<2?new StringBuffer().append("0").append(endMonth).toString():endMonth;
				// Both dialects build the row's year-month as text padded the same way and compare
				// it inclusively against the two bounds; loginmode 0 uses to_char/decode, and
				// other modes use convert/case.
				if(Global.loginmode == 0)
					dateConditon = new StringBuffer().append(" and to_char(per.year)||+'-'||decode(sign(per.month-10),-1,'0'||to_char(per.month),to_char(per.month))>='").append(startYear).append("-").append(startMonthArg).append("' and to_char(per.year)||+'-'||decode(sign(per.month-10),-1,'0'||to_char(per.month),to_char(per.month))<='").append(endYear).append("-").append(endMonthArg).append("'").toString();
				else
					dateConditon = new StringBuffer().append(" and convert(varchar,per.year)||+'-'||(case when per.month<10 then '0'||convert(varchar,per.month) else convert(varchar,per.month) end )>='").append(startYear).append("-").append(startMonthArg).append("' and convert(varchar,per.year)||+'-'||(case when per.month<10 then '0'||convert(varchar,per.month) else convert(varchar,per.month) end )<='").append(endYear).append("-").append(endMonthArg).append("'").toString();
				// "where 1=1" lets each later piece begin with " and".
				conditionValue = new StringBuffer().append("where 1=1").append(conditionValue).append(dateConditon).toString();
				//构造表格列
				List itemList = new ArrayList();
				// Parallel arrays: index i pairs a column id with its title, and indices 6 to 11
				// (yfx through deduction) are shown as decimals.
				String[] colSring = { "en_code", "en_name", "dept_name",
						"ic_id", "chr_code", "chr_name","yfx","ynssde","ksds","basemoney","tax_rate", "deduction", "month","year" };
				String[] colCname = { "单位编码", "单位名称", "部门名称", "身份证号", "人员编码","姓名", "应发工资", "应纳税所得额", "所得税","扣税基数", "适用税率", "速算扣除数", "月份","年度" };
				for (int i = 0; i < colSring.length; i++) {
					Map map = new HashMap();
					map.put("item_title", colSring[i]);
					map.put("field_name", colCname[i]);
					if(i >= 6 && i <= 11)
					map.put("field_disptype", "decimal");
					itemList.add(map);
				}
				
				// With no unit chosen, or 1000 or more chosen, every unit from getEnterpriseInfo
				// is ORed together instead.
				if (trEnterprise.getValue() == null
						|| "".equals(trEnterprise.getValue())|| (trEnterprise.getAllSelectedDatas().size() >= 1000)) { //未选单位或选择单位不少于1000家时，按全部单位构造条件
					StringBuffer encon = new StringBuffer();
					List enList = personManage.getEnterpriseInfo();
					if (enList == null || enList.size() <= 0) {
						if (dialog != null)
						dialog.dispose();
						MessageBox.msgBox(Global.mainFrame, "无法获得单位信息！",
								2);
						return;
					}
					for (int i = 0; i < enList.size(); i++) {
						Map enmap = (Map) enList.get(i);
						String enstr = enmap.get("chr_code").toString();
						encon.append(" sal.en_code='").append(enstr).append(
								"' or ");
					}
					// The substring drops the trailing " or " (4 characters); codes 001 and 002
					// give " and ( sal.en_code='001' or  sal.en_code='002') ".
					String constr = encon.toString();
					constr = new StringBuffer().append(" and (").append(constr
							.substring(0, constr.length() - 4)).append(") ")
							.toString();
					conditionValue = new StringBuffer().append(conditionValue)
							.append("  and per.chr_id=sal.per_id and per.year=sal.year and per.month=sal.month  ")
							.append(constr).toString();
				} else {//获取单位编码集合
					StringBuffer enCodeStringBuffer = new StringBuffer("");
					List enCodeList = trEnterprise.getAllSelectedDatas();
					Map map = null;
					for (Iterator it = enCodeList.iterator(); it.hasNext();) {
						map = (Map) it.next();
						enCodeStringBuffer.append(new StringBuffer().append(
								"'").append((String) map.get("chr_code"))
								.append("',").toString());
					}
					String enCodeString = enCodeStringBuffer.toString();
					// Drops the trailing comma, leaving for example '001','002' inside the IN
					// list.
					enCodeString = enCodeString.substring(0,
							enCodeString.length() - 1);
					conditionValue = new StringBuffer()
							.append(conditionValue)
							.append("  and per.chr_id=sal.per_id and per.year=sal.year and per.month=sal.month and sal.en_code in (")
							.append(enCodeString).append(") ").toString();

				}
				
				// Appended in both branches, so every query carries the same person-flag
				// conditions.
				conditionValue = new StringBuffer().append(conditionValue)
				.append(" and  per.inout_flag=0 and per.gostop_flag=0 and per.logout_flag=0 ").toString();
				
				totalCount = searchManage.getListCountByCondition("", conditionValue,
						20);
				if(bar != null)
				bar.setValue(30);
				// Summary rows come from a separate call with the same condition; the detail call
				// returns only the requested page.
				List totalList = searchManage.getPerTaxTotalInfoByCondition(conditionValue);
				if(bar != null)
				bar.setValue(60);
				List detailList = searchManage.gerPerTaxInfoByCondition(conditionValue,
				pageIndex, pageRows);
				if(bar != null)
				bar.setValue(80);
				// Existing columns are unlocked and removed first so repeated searches do not
				// stack duplicate columns.
				if(fTable.getColumnCount() > 0){
					fTable.unLockColumns();
					fTable.removeAllSubControls();
				}
				createTableColumn(fTable, itemList);
				// Freezes the first five columns, unit code through person code.
				fTable.lockColumns(5);
				// On page one the summary rows are placed ahead of the detail rows by adding to
				// totalList itself; later pages show detail rows only.
				if(pageIndex ==1){
					totalList.addAll(detailList);
					fTable.setData(totalList);
				}else{				
					fTable.setData(detailList);	
				}
				if(bar != null)
				bar.setValue(100);
				
			} catch (Exception e) {
				// On error the dialog is closed before the message so the modal window does not
				// hide it.
				if(dialog != null)
				dialog.dispose();
				e.printStackTrace();
				MessageBox.msgBox(Global.mainFrame, "查询出错！",
						2);
			}
			if(dialog != null)
			dialog.dispose();
		}
		
	}
	
	/**
	 * Adds one read-only column per map, with id from item_title and title from field_name, plus
	 * an FDecimalField editor when field_disptype is decimal. An error stops the loop, keeping the
	 * columns already added, and shows a message.
	 */
	public static void createTableColumn(FTable fTable, List itemList) {
		try {
			List titleList = itemList;
			for (int i = 0; i < titleList.size(); i++) {
				FBaseTableColumn ftCol = new FBaseTableColumn();
				Map map = (Map) titleList.get(i);
				ftCol.setId((String) map.get("item_title"));
				ftCol.setTitle((String) map.get("field_name"));
				if("decimal".equalsIgnoreCase((String) map.get("field_disptype"))){
					FDecimalField fd = new FDecimalField();
					ftCol.addControl(fd);
				}
				ftCol.setEditable(false);
				fTable.addControl(ftCol);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			MessageBox.msgBox(Global.mainFrame, "创建表格列时出错！",
					2);
		}
	}	
}
