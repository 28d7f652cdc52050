/*
 * A Swing module panel that queries person change records over a year-month range and shows them
 * one page at a time in a table. The records are filtered by a saved condition, a person state and
 * the chosen units, and the columns come from a saved display format. initize builds the screen
 * from an XML layout, routes every button's mouse events to mouseClicked, and fills the combo
 * boxes from the services. Search passes the panel to the page roller as its Rollable, and jump
 * runs TableDataRun, with a modal progress dialog or, while exporting, directly. TableDataRun
 * builds the column list, where clause and order clause, stores the total count in a field that
 * jump returns, and reloads the table with one page.
 */
package com.milatec.salary.search.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModulePanel;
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

public class PersonChangedInfoSearch extends FModulePanel implements Rollable {

	private static final long serialVersionUID = 10000000000L;

	/**
	 * Service handles stay null until initize assigns them; the button handlers and the query run
	 * all depend on them.
	 */
	private IPersonManage personManage = null;

	private IFormatSetManage formatSetManage = null;

	/** 筛选条件的flag名字 */
	private static final String CONDITIONFLAG = "PersonChangedInfoSearch";

	/** 显示格式的flag名字 */
	private static final String FORMATFLAG = "PersonChangedInfoSearch";

	/** 人员变动信息查询flag标志 */
	private static final int FIELD_FLAG = 8;

	/**
	 * The page control from the XML layout; Search registers this panel with it, and export reads
	 * through it.
	 */
	private FPageRoller roller = null;

	/** 筛选条件后面的下拉框 */
	private FComboBox comSelectTerm, comSelectFormat;

	private FComboBox comSelectYear1, comSelectMonth1, comSelectYear2,
			comSelectMonth2, combo_perState;

	/**
	 * Starts empty and is only read in this class, where it is passed as the unit code to both
	 * settings dialogs and to the unit lookup.
	 */
	String enCode = "";

	private FTreeAssistInput trEnterprise;

	private FTable fTable;

	/**
	 * Set by the format button from the first unit row returned, or to "000" when there is none.
	 */
	private String enNatureCode;

	private ISearchManage searchManage = null;

	private FPanel pane;

	private String userID;

	/**
	 * Written by TableDataRun before the page query and returned by jump; a run that stops at
	 * validation leaves the previous count in place.
	 */
	int totalCount;// 总记录数
	/**
	 * Progress percentage, stepped through 5, 33, 66 and 100 as the query advances.
	 */
	private int count;//进度条
	/**
	 * Chooses how jump runs the query; set true just before an export, and set back to false by
	 * Search or when the export throws.
	 */
	private boolean expFlag = false;

	/**
	 * 窗口初始化,包括中心panel和北面panel的布局
	 */
	public void initize() {
		// Everything runs in one try block, so an early failure is only logged and leaves the
		// later fields null.
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/search/xml/PersonChangedInfoSearch.xml");
			FPanel panel = (FPanel) factory
					.createControlById("panel_main");
			add(panel);
			// 将所有button的鼠标事件添加到RefMouseAdapter，实际上调用本类的mouseClicked(MouseEvent e)
			List list = UITools.getControlByType(this, "button");
			// Each button gets a RefMouseAdapter bound to this panel, so every click reaches
			// mouseClicked below; the list may be null.
			for (int i = 0; list != null && i < list.size(); i++)
				((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
						this));

			// The user id selects which saved conditions and formats are loaded and stored.
			userID = (String) Global.clientContext.getAttribute("user_id");// 用户id

			personManage = ServiceFactory.getPersonManageService();
			formatSetManage = ServiceFactory.getFormatSetManageService();
			searchManage = ServiceFactory.getSearchManageService();

			/** 中心Panel */
			pane = (FPanel) UITools.getFirstControlById(this, "panel_detail");

			/**
			 * center panel中添加table
			 */
			fTable = new FTable();
			// The one table reused by every search; its columns are rebuilt on each run.
			pane.addControl(fTable);

			/** 北面panel中单位下拉框 */
			trEnterprise = (FTreeAssistInput) panel
					.getSubControl("trEnterprise");
			trEnterprise.setIsCheck(true);
			IPrintSalary printSalaryBean = ServiceFactory
					.getPrintSalaryService();
			List enList = printSalaryBean.getEnterpriseInfo();
			// The unit list is converted to XML data before it is given to the tree input.
			trEnterprise.setData(new ClientUtil().listToXmlData(enList));

			/** 北面panel中其他下拉框的实例化 */
			comSelectTerm = (FComboBox) panel.getSubControl("comSelectTerm");
			comSelectFormat = (FComboBox) panel.getSubControl("comSelectFormat");
			combo_perState = (FComboBox) panel.getSubControl("combo_perState");

			comSelectYear1 = (FComboBox) panel.getSubControl("comYear1");
			comSelectMonth1 = (FComboBox) panel.getSubControl("comMonth1");

			comSelectYear2 = (FComboBox) panel.getSubControl("comYear2");
			comSelectMonth2 = (FComboBox) panel.getSubControl("comMonth2");

			/** 查询日期 */
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, so March gives 2 + 1 = 3, which matches the month
			// names in the combo.
			int month = calendar.get(Calendar.MONTH) + 1;
			// The current year and month are looked up by display name, and the first matching
			// value is set on both the start and end combos, so the default range is the current
			// month alone.
			Object[] yearValue = comSelectYear1.getRefModel()
					.getValueByName(String.valueOf(year));
			Object[] monthValue = comSelectMonth1.getRefModel()
					.getValueByName(String.valueOf(month));
			// When no entry matches, the combos keep whatever the layout gave them.
			if (yearValue != null && yearValue.length > 0) {
				comSelectYear1.setValue(yearValue[0]);
				comSelectYear2.setValue(yearValue[0]);
			}
			if (monthValue != null && monthValue.length > 0) {
				comSelectMonth1.setValue(monthValue[0]);
				comSelectMonth2.setValue(monthValue[0]);
			}

			roller = (FPageRoller) panel.getSubControl("roller");

			/**
			 * 单位名称,默认是全部
			 */
			trEnterprise.setValue(" 全部");

			/** 根据userid和标志,查询出下拉框的内容 */
			SalaryUtil.exeQueryConditionByUserID(comSelectTerm, CONDITIONFLAG,
					userID);
			// Fills the format combo with the formats saved under FORMATFLAG and FIELD_FLAG for
			// this user.
			SalaryUtil.exeQueryFormatByUserID(comSelectFormat, FORMATFLAG,
					FIELD_FLAG, userID);
		} catch (Exception exc) {
			exc.printStackTrace();
			LogClient.error(exc.getMessage());
		}
		// Runs even after a failure above, sizing the panel to the full screen.
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());

	}

	public void mouseClicked(MouseEvent e) {
		// Dispatch is by button id, compared without regard to case.
		String id = SalaryUtil.getButtonId(e);
		if (id.equalsIgnoreCase("btn_termset")) {
			SalaryConditionSet scs = new SalaryConditionSet(Global.mainFrame,
					personManage);
			scs.setConditionFlag(CONDITIONFLAG);
			scs.setEnCode(enCode);
			scs.setUserID(userID);
			scs.initialize();
			scs.setVisible(true);
			// Ref model text joins entries with "+", each written as value#name; the first entry
			// has an empty value and is named 全部. Conditions (v1, n1) and (v2, n2) give
			// "#全部+v1#n1+v2#n2".
			String selectTermeRefModel = "#" + "全部";
			// The list is reread after setVisible returns, so the combo reflects what is stored at
			// that point.
			List conditionList = personManage.getConditionListByUserID(
					CONDITIONFLAG, userID);
			// With no saved conditions, only the 全部 entry is offered.
			if (conditionList.size() < 1) {
				comSelectTerm.setRefModel(selectTermeRefModel);
				return;
			}
			for (int i = 0; i < conditionList.size(); i++) {
				Map map = (Map) conditionList.get(i);
				selectTermeRefModel = selectTermeRefModel + "+"
						+ map.get("condition_value").toString() + "#"
						+ map.get("condition_name").toString();
			}
			comSelectTerm.setRefModel(selectTermeRefModel);
		} else if (id.equalsIgnoreCase("btn_formatset")) {
			SalaryFormatSet sfs = new SalaryFormatSet(Global.mainFrame,
					personManage, enCode);
			// The unit nature code for the format dialog comes from the first unit row, with "000"
			// as the fallback.
			List enData = searchManage.getEnListByEncode(enCode);
			if (enData == null || enData.size() == 0)
				enNatureCode = "000";
			else
				enNatureCode = (String) ((Map) enData.get(0))
						.get("ennature_code");
			sfs.setFlag(FIELD_FLAG);
			sfs.setFormat_flag(FORMATFLAG);
			sfs.setEnNatureCode(enNatureCode);
			sfs.setUserID(userID);
			sfs.initize();
			String selectFormatRefModel = "#" + "默认";

			// Format names become entries whose values are array indexes; ["A", "B"] gives
			// "#默认+0#A+1#B". The query later maps the selected value back to its name.
			String[] formatArray = formatSetManage.getFormatBill(FORMATFLAG,
					FIELD_FLAG, userID);
			// Both a null array and an empty one leave only the 默认 entry.
			if (formatArray == null) {
				selectFormatRefModel = "#" + "默认";
				comSelectFormat.setRefModel(selectFormatRefModel);
				return;
			}
			// 数组长度为0
			if (formatArray.length < 1) {
				selectFormatRefModel = "#" + "默认";
				comSelectFormat.setRefModel(selectFormatRefModel);
				return;
			}
			for (int i = 0; i < formatArray.length; i++) {
				selectFormatRefModel = selectFormatRefModel + "+" + i + "#"
						+ formatArray[i];
			}
			comSelectFormat.setRefModel(selectFormatRefModel);
		} else if (id.equalsIgnoreCase("butSearch")) {
			// Wait cursor during the search; the finally block restores it even when an exception
			// is thrown.
			Global.mainFrame.setCursor(Cursor
					.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try {
				//1、设置是否导出数据
				expFlag = false;
				//2、调用方法，加载数据
				roller.setRollable(this);
			} catch (Exception exc) {
				exc.printStackTrace();
			} finally {
				Global.mainFrame.setCursor(Cursor
						.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}

		} else if (id.equalsIgnoreCase("btn_print")) {
			// Printing is offered only when the table holds data.
			if (fTable.getData() != null) {
				 PrintUtil.printMenu(fTable, getMenuID(),
				 "PersonChangedInfoSearch");
			}
		} else if (id.equalsIgnoreCase("btn_export")) {// 导出
				// Export needs a table with at least one row; otherwise a message is shown and
				// nothing runs.
				if ((fTable == null) || (fTable.getData() == null)
						|| (fTable.getData().size() < 1)) {
					MessageBox.msgBox(Global.mainFrame, "没有数据要导出！",
							0);
					return;
				} else {
					// expFlag is raised first, so any jump made while exporting loads data on the
					// calling thread with no progress dialog.
					try {
						//1、设置是否导出数据
						expFlag = true;
						//2、调用导出方法
						FTableExcelExport export = new FTableExcelExport(roller,fTable);
						export.ftableExportWithView();
					} catch (Exception e2) {
						// The flag is cleared before the failure is rethrown as an unchecked
						// exception.
						expFlag = false;
						throw new RuntimeException(e2);
					}
				}
		}
	}

	/**
	 * 跳转页面函数,进行查询，查询满足条件的一页的数据，+ 全部数据是否导出
	 * 
	 * @param pageIndex
	 *            :current page,当前页
	 * @param pageRows
	 *            :rows per page,每页行数
	 */
	public int jump(int pageIndex, int pageRows) {
		// In export mode the run gets null dialog and bar and executes directly. Otherwise a modal
		// dialog with a 0 to 100 bar is created, and both go to SalaryUtil.showWindow together
		// with the run.
		if(expFlag){
			Runnable run = new TableDataRun(null, null, pageIndex, pageRows);
			run.run();
		}else{
			JProgressBar bar = new JProgressBar(0, 100);
			JDialog dialog = new JDialog(Global.mainFrame, true);
			dialog.setTitle("正在查询,请稍候...");
			Runnable run = new TableDataRun(dialog, bar, pageIndex, pageRows);
			SalaryUtil.showWindow(bar, dialog, run);
		}
		return totalCount;
	}

	/**
	 * 动态显示table数据
	 * 
	 */
	class TableDataRun implements Runnable {
		/**
		 * Dialog and bar are null in export mode, so every use below checks for null first.
		 */
		JDialog dialog;
		JProgressBar bar;
		int pageIndex;
		int pageRows;

		public TableDataRun(JDialog dialog, JProgressBar bar, int pageIndex,
				int pageRows) {
			this.dialog = dialog;
			this.bar = bar;
			this.pageIndex = pageIndex;
			this.pageRows = pageRows;
		}

		/**
		 * Each validation failure disposes the dialog before showing its message, so the modal
		 * progress window does not stay over the message.
		 */
		public void run() {
			try {

				if ((comSelectTerm.getValue() == null)
						|| (comSelectTerm.getValue() == "")) {
					if (dialog != null) {
						dialog.dispose();
					}
					MessageBox.msgBox(Global.mainFrame, "请选择查询条件！",
							0);
					return;
				}
				if ((comSelectFormat.getValue() == null)
						|| (comSelectFormat.getValue() == "")) {
					if (dialog != null) {
						dialog.dispose();
					}
					MessageBox.msgBox(Global.mainFrame, "请选择查询格式！",
							0);
					return;
				}
				// The state code (001 to 005) picks the extra person filter appended further down.
				String perState = combo_perState.getValue().toString();

				/** 时间段 */
				Object year1 = comSelectYear1.getRefModel().getNameByValue(
						comSelectYear1.getValue()); // 起始年
				// Years are read by display name but months by value, and both are parsed as
				// integers below, so month values must be numeric strings.
				Object month1 = comSelectMonth1.getValue();// 起始月
				Object year2 = comSelectYear2.getRefModel().getNameByValue(
						comSelectYear2.getValue()); // 终止年
				Object month2 = comSelectMonth2.getValue(); // 终止月

				if ((year1 == null) || ("".equals(year1)) || year2 == null
						|| "".equals(year2) || month1 == null
						|| "".equals(month1) || month2 == null
						|| "".equals(month2)) {
					if (dialog != null) {
						dialog.dispose();
					}
					MessageBox.msgBox(Global.mainFrame, "请选择年月！",
							0);
					return;
				}

				// A non-numeric year or month throws here and ends in the 查询失败 message.
				int year1Int = Integer.parseInt((String) year1);
				int month1Int = Integer.parseInt((String) month1);
				int year2Int = Integer.parseInt((String) year2);
				int month2Int = Integer.parseInt((String) month2);
				// The years are compared first and the months only when the years are equal:
				// 2023-11 to 2024-02 passes, while 2024-03 to 2024-02 is rejected.
				if (year1Int > year2Int
						|| (year1Int == year2Int && month1Int > month2Int)) {
					if (dialog != null) {
						dialog.dispose();
					}
					MessageBox.msgBox(Global.mainFrame, "起始日期不能大于终止日期！",
							0);
					return;
				}

				count= 5;
				System.out.println(count);
				if (bar != null) {
					bar.setValue(count);
				}

				// 查询式第一部分
				String conditionValue = (String) comSelectTerm.getValue();

				String dateConditon = null;

				String monthArg1 = (String) month1;
				String monthArg2 = (String) month2;
				// Zero-padding makes the yyyy-MM strings compare correctly as text: "2024-09" <
				// "2024-10", whereas "2024-9" > "2024-10".
				if (monthArg1.length() < 2) {
					monthArg1 = "0" + (String) month1;
				}
				if (monthArg2.length() < 2) {
					monthArg2 = "0" + (String) month2;
				}

				// Login mode 0 uses Oracle to_char and decode, and any other mode uses convert and
				// case. Both build the record's year-month as yyyy-MM and keep rows inside the
				// inclusive range.
				if (Global.loginmode == 0) { // oracle
					dateConditon = " and to_char(per.year)||+'-'||decode(sign(per.month-10),-1,'0'||to_char(per.month),to_char(per.month))>='"
							+ (String) year1
							+ "-"
							+ monthArg1
							+ "' and to_char(per.year)||+'-'||decode(sign(per.month-10),-1,'0'||to_char(per.month),to_char(per.month))<='"
							+ (String) year2 + "-" + monthArg2 + "'";
				} else {
					dateConditon = " and convert(varchar,per.year)||+'-'||(case when per.month<10 then '0'||convert(varchar,per.month) else convert(varchar,per.month) end )>='"
							+ (String) year1
							+ "-"
							+ monthArg1
							+ "' and convert(varchar,per.year)||+'-'||(case when per.month<10 then '0'||convert(varchar,per.month) else convert(varchar,per.month) end )<='"
							+ (String) year2 + "-" + monthArg2 + "'";
				}

				// "where 1=1" lets the condition text and the date clause each be appended with a
				// leading " and".
				conditionValue = "where 1=1" + conditionValue + dateConditon;

				String formatName = comSelectFormat.getRefModel()
						.getNameByValue(comSelectFormat.getValue());

				// 取出该显示格式所要显示的列和它的排序
				List itemList = searchManage.getEnPersonSalaryQueryTitle(
						formatName, FIELD_FLAG, userID);
				// A format with no columns stops the query, because there would be nothing to
				// select.
				if (itemList == null || itemList.size() == 0) {
					if (dialog != null) {
						dialog.dispose();
					}
					MessageBox.msgBox(Global.mainFrame, "系统错误！", 0);
					return;
				}
				String formatString = "";
				String orderString = "";
				// 接收主排序，次排序，第三排序
				String[] orderStr = new String[3];

				// Each column's item_itemsql is added with a trailing comma. A sorted value of
				// "1", "2" or "3" fills that sort slot, with sorttype "0" meaning desc and
				// anything else asc, and a later column with the same rank overwrites the slot.
				for (int i = 0; i < itemList.size(); i++) {
					Map map = (Map) itemList.get(i);
					formatString = formatString + map.get("item_itemsql") + ",";
					if (map.get("sorted").equals("1")) {
						orderStr[0] = map.get("field_code")
								+ " "
								+ ((map.get("sorttype").equals("0")) ? "desc"
										: "asc") + ",";
					} else if (map.get("sorted").equals("2")) {
						orderStr[1] = map.get("field_code")
								+ " "
								+ ((map.get("sorttype").equals("0")) ? "desc"
										: "asc") + ",";
					} else if (map.get("sorted").equals("3")) {
						orderStr[2] = map.get("field_code")
								+ " "
								+ ((map.get("sorttype").equals("0")) ? "desc"
										: "asc") + ",";
					}
				}

				// Slots are joined in rank order and stop at the first empty one, so a rank 3
				// without a rank 2 is dropped: [a desc,, null, c asc,] gives "a desc,".
				for (int i = 0; i < orderStr.length; i++) {
					if (orderStr[i] != null) {
						orderString = orderString + orderStr[i];
					} else
						break;
				}
				// 去掉最后的逗号
				formatString = formatString
						.substring(0, formatString.length() - 1);
				// The trailing commas are removed, and an order by clause is added only when at
				// least one sort slot was filled.
				if (!"".equals(orderString))
					orderString = "order by "
							+ orderString.substring(0, orderString.length() - 1);

				// With a unit value, the code of each selected unit is quoted and joined into an
				// IN list; codes 001 and 002 give in('001','002').
				if (trEnterprise.getValue() != null
						&& !"".equals(trEnterprise.getValue())) {
					//选择了单位
					StringBuffer enCodeStringBuffer = new StringBuffer("");
					// An empty selection makes the substring below throw, which ends in the 查询失败
					// message.
					List enCodeList = trEnterprise.getAllSelectedDatas();
					for (Iterator it = enCodeList.iterator(); it.hasNext();) {
						Map map = (Map) it.next();
						enCodeStringBuffer
								.append("'" + (String) map.get("chr_code")
										+ "',");
					}

					String  enCodeString = enCodeStringBuffer.toString();
					enCodeString = enCodeString.substring(0, enCodeString
							.length() - 1);
					// Joins per, sal and en on person id, year and month, and on the unit's code,
					// year and month.
					conditionValue += "   and per.chr_id=sal.per_id "
							+ " and  per.year=sal.year and per.month=sal.month "
							+ "and  en.en_code=per.en_code and per.year=en.year and per.month=en.month "
							+ "and en.en_code in(" +enCodeString + ") ";
				} else {
					//没有选择单位，遍历所有单位，依次连接上去
					StringBuffer encon = new StringBuffer();
					// With no unit chosen, every unit from the person service is OR-ed in; an
					// empty list stops the query with a type 2 message.
					List enList = personManage.getEnterpriseInfo();
					if (enList == null || enList.size() <= 0) {
						if (dialog != null) {
							dialog.dispose();
						}
						MessageBox.msgBox(Global.mainFrame, "无法获得单位信息！",
								2);
						return;
					}
					for (int i = 0; i < enList.size(); i++) {
						Map enmap = (Map) enList.get(i);
						String enstr = enmap.get("chr_code").toString();
						encon.append(" en.en_code=" + "'" + enstr + "'"
								+ " or ");
					}
					// The trailing " or " is four characters long; units A and B give " and (
					// en.en_code='A' or  en.en_code='B') ".
					String constr = encon.toString();
					constr = " and ("
							+ constr.substring(0, (constr.length() - 4)) + ") ";

					conditionValue += "   and per.chr_id=sal.per_id "
							+ " and  per.year=sal.year and per.month=sal.month "
							+ "and  en.en_code=per.en_code and per.year=en.year and per.month=en.month " + " " + constr;
				}

				// 按人员状态追加过滤条件，002不追加条件
				if (perState.equals("001")) {
					// 001 requires all three flags to be 0, 002 adds nothing, and 003, 004 and 005
					// each require one flag to be 1. Any other code adds no filter.
					conditionValue += " and per.inout_flag=0 and per.gostop_flag=0 and per.logout_flag=0 ";
				} else if (perState.equals("002")) {
				} else if (perState.equals("003")) {
					conditionValue += " and per.inout_flag=1 ";
				} else if (perState.equals("004")) {
					conditionValue += " and per.logout_flag=1";
				} else if (perState.equals("005")) {
					conditionValue += " and per.gostop_flag=1 ";
				}

				System.out.println(formatString);
				System.out.println(conditionValue);
				System.out.println(orderString);

				// 得到 总的记录数
				totalCount = searchManage.getListCountByCondition(formatString,
						conditionValue, FIELD_FLAG);
				// The total count is already stored for jump to return; progress is now 33,
				// becomes 66 after the page query and 100 once the table is filled.
				count= 33;
				System.out.println(count);
				if (bar != null) {
					bar.setValue(count);
				}
				// 调用分页查询 8表示人员变动信息查询标志
				List contentList =  searchManage.getEnPeronSalaryInfoByCondition(
						formatString, conditionValue, orderString, pageIndex, pageRows, FIELD_FLAG);
				count= 66;
				System.out.println(count);
				if (bar != null) {
					bar.setValue(count);
				}
				Thread.sleep(400);
				//界面初始化时/或者是重新查询时,需要去掉table中的列和数据
				System.out.println("初始化table中个数-----"+fTable.getColumnCount());
				// Old columns are removed because the chosen format, and with it the column set,
				// may differ from the last search.
				if (fTable.getColumnCount() > 0) {
					fTable.removeAllSubControls();
				}
				System.out.println("完全移掉后列个数"+fTable.getColumnCount());
				// table创建所有列
				SalaryUtil.createTableColumn(fTable, itemList);
				// table传入数据
				fTable.setData(contentList);
				count= 100;
				System.out.println(count);
				if (bar != null) {
					bar.setValue(count);
				}
				// Pauses 500 ms at 100 before the dialog is closed.
				Thread.sleep(500);
			} catch (Exception exp) {
				if (dialog != null) {
					dialog.dispose();
				}
				exp.printStackTrace();
				MessageBox.msgBox(Global.mainFrame, "查询失败！", 0);
			}
			// Reached after success or after a caught failure; the validation returns above have
			// already disposed the dialog themselves.
			if (dialog != null) {
				dialog.dispose();
			}
		}
	}
}
