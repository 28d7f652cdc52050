/*
 * A Swing query panel that lists salary records for the chosen enterprises and month range, page
 * by page. initize builds the UI from an XML layout, loads the enterprise tree and fills the
 * condition and format combos with the user's saved entries. Button clicks arrive in mouseClicked,
 * which opens the setup dialogs, starts a search by registering the panel with the page roller,
 * prints, or exports. The roller calls jump for each page, and jump runs TableDataRun to build the
 * SQL fragments, fetch the count and the page, and rebuild the table. expFlag and totalCount are
 * the state shared between these steps.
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

import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

/**
 * Implementing Rollable lets the FPageRoller request pages through jump once setRollable is called
 * with this panel.
 */
public class EnPersonInfoSearch extends FModulePanel implements Rollable {
	private static final long serialVersionUID = 10000000000L;

	private IPersonManage personManage = null; // 申明人员管理的接口对象

	private IFormatSetManage formatSetManage = null; // 申明格式设置管理的接口对象

	/**
	 * The same key is used to load and save this screen's query conditions and formats for each
	 * user, so both combos and both setup dialogs refer to the same stored records.
	 */
	private static final String CONDITIONFLAG = "EnPersonInfoSearch"; // 设置固
																		// 定的条
																		// 件标志

	private static final String FORMATFLAG = "EnPersonInfoSearch"; // 设置固定格
																	// 式标志

	private static final int FIELD_FLAG = 4; // 设置固定的项目标志号


	private FPageRoller roller = null; // 申明翻页

	private FComboBox comSelectTerm; // 申明页面的附加条件组合框

	private FComboBox comSelectFormat; // 申明页面的查询格式组合框

	/**
	 * This is refreshed from the tree selection before either setup dialog opens; if nothing is
	 * selected it keeps its last value, which starts empty.
	 */
	String enCode = ""; // 单位编码

	private FTreeAssistInput trEnterprise; // 单位树状图

	private FTable fTable;
	private FComboBox comSelectYear1; // 起始日期
	private FComboBox comSelectMonth1; // 起始日期
	private FComboBox comSelectYear2; // 结束日期
	private FComboBox comSelectMonth2; // 结束日期

	private String enNatureCode; // 单位性质编码

	private ISearchManage searchManage; // 查询管理接口

	private String userID; // 用户ID

	/**
	 * TableDataRun writes fixed progress values to this field, 5, 33, 66 and 100, at its main
	 * steps.
	 */
	private int count; // 进度条用全局变量
	/**
	 * TableDataRun.run sets this and jump returns it. If a run stops at validation, jump returns
	 * the previous query's total, or 0 before any query.
	 */
	private int totalCount; // 列表查询结果总记录数

	/**
	 * This is true only while ftableExportWithView runs, so page requests made during export run
	 * synchronously without a progress dialog.
	 */
	private boolean expFlag = false; // 是否进行导出的标志位，true:导出严格分页，false:普通分页

	/**
	 * The order matters: the main panel is added before the button and panel_detail lookups search
	 * this container, and the services are obtained before they are used. Any exception is logged,
	 * and the panel is still sized afterwards.
	 */
	public void initize() {

		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/search/xml/EnPersonInfoSearch.xml"); // 定义xml

			FPanel panel = (FPanel) factory
					.createControlById("panel_main");
			this.add(panel); // 加入主面板

			List list = UITools.getControlByType(this, "button"); // 将按钮加监听器

			// The null check lets a layout with no buttons pass without failing.
			for (int i = 0; list != null && i < list.size(); i++)
				((FButton) list.get(i))
						.addMouseListener(new RefMouseAdapter(this));

			personManage = ServiceFactory
					.getPersonManageService(); // 对接口方法进行初始化
			formatSetManage = ServiceFactory
					.getFormatSetManageService();
			searchManage = ServiceFactory
					.getSearchManageService();
			FPanel pane = (FPanel) UITools.getFirstControlById(this,
					"panel_detail");
			fTable = new FTable();
			pane.addControl(fTable);

			// The user ID may be null here; both setup handlers check it before opening a dialog.
			userID = (String) Global.clientContext.getAttribute("user_id");

			trEnterprise = (FTreeAssistInput) panel
					.getSubControl("trEnterprise");
			trEnterprise.setIsCheck(true);

			IPrintSalary printSalaryBean = ServiceFactory
					.getPrintSalaryService();
			List enList = printSalaryBean.getEnterpriseInfo();

			// The enterprise list from the print service is converted to XML tree data for the
			// multi-select tree.
			trEnterprise.setData(new ClientUtil().listToXmlData(enList));
			comSelectTerm = (FComboBox) panel.getSubControl("comSelectTerm");
			comSelectFormat = (FComboBox) panel
					.getSubControl("comSelectFormat");
			comSelectYear1 = (FComboBox) panel.getSubControl("comYear1");
			comSelectMonth1 = (FComboBox) panel.getSubControl("comMonth1");
			comSelectYear2 = (FComboBox) panel.getSubControl("comYear2");
			comSelectMonth2 = (FComboBox) panel.getSubControl("comMonth2");
			// Calendar months are zero-based, hence the +1: January gives 0 and becomes 1. Both
			// date ranges default to the current month only if the combos contain an entry with
			// that name.
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			Object[] yearValue = comSelectYear1.getRefModel().getValueByName(
					String.valueOf(year));
			Object[] monthValue = comSelectMonth1.getRefModel().getValueByName(
					String.valueOf(month));
			if (yearValue != null && yearValue.length > 0) {
				comSelectYear1.setValue(yearValue[0]);
				comSelectYear2.setValue(yearValue[0]);
			}
			if (monthValue != null && monthValue.length > 0) {
				comSelectMonth1.setValue(monthValue[0]);
				comSelectMonth2.setValue(monthValue[0]);
			}
			roller = (FPageRoller) panel.getSubControl("roller");

			this.trEnterprise.setValue(" 全部");
			// The combos are filled from the user's saved conditions and formats under the fixed
			// flags.
			SalaryUtil.exeQueryConditionByUserID(comSelectTerm, CONDITIONFLAG,
					userID);
			SalaryUtil.exeQueryFormatByUserID(comSelectFormat, FORMATFLAG,
					FIELD_FLAG, userID);

		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());

	}

	/**
	 * Dispatch is by the button id taken from the XML layout, compared without regard to case.
	 */
	public void mouseClicked(MouseEvent e) {

		String id = SalaryUtil.getButtonId(e); // 获得从xml中得到的按钮id

		if (id.equalsIgnoreCase("btn_termset")) { // 打开查询条件设置窗口

			if (this.trEnterprise.getSelectedData() != null) {

				enCode = ((Map) this.trEnterprise.getSelectedData()).get(
						"chr_code").toString();
			}

			if ((null == userID) || (userID.equals(""))) {
				MessageBox.msgBox(Global.mainFrame, "用户ＩＤ为空！",
						0);
				return;
			}

			// After the dialog is shown, the saved conditions are read again and the combo model
			// is rebuilt from them.
			SalaryConditionSet scs = new SalaryConditionSet(Global.mainFrame,
					personManage); // 申明条件设置窗口并进行赋属性操作
			scs.setConditionFlag(CONDITIONFLAG);
			scs.setEnCode(enCode);
			scs.setUserID(userID);
			scs.initialize();
			scs.setVisible(true);
			// The ref-model string starts with an entry that has an empty value, followed by
			// "+value#name" pairs. For example, conditions c1/A and c2/B give "#全部+c1#A+c2#B".
			String selectTermeRefModel = "#全部";
			List conditionList = personManage.getConditionListByUserID(
					CONDITIONFLAG, userID);

			if (conditionList.size() < 1) {

				selectTermeRefModel = "#全部";
				this.comSelectTerm.setRefModel(selectTermeRefModel);
				return;
			}

			for (int i = 0; i < conditionList.size(); i++) { // 循环条件列表集合

				Map map = (Map) conditionList.get(i);

				selectTermeRefModel = selectTermeRefModel + "+"
						+ map.get("condition_value").toString() + "#"
						+ map.get("condition_name").toString(); // 条件树状控件格式，以＋分割，
																// value＃name
			}

			this.comSelectTerm.setRefModel(selectTermeRefModel);

		} else if (id.equalsIgnoreCase("btn_formatset")) { // 打开格式设置窗口

			if (this.trEnterprise.getSelectedData() != null) {

				enCode = ((Map) this.trEnterprise.getSelectedData()).get(
						"chr_code").toString();
			}

			if ((null == userID) || (userID.equals(""))) {
				MessageBox.msgBox(Global.mainFrame, "用户ＩＤ为空！",
						0);
				return;
			}

			SalaryFormatSet sfs = new SalaryFormatSet(Global.mainFrame,
					personManage, enCode); // 申明格式设置窗口并进行属性设置

			// When the enterprise code matches no record, the nature code falls back to "000";
			// otherwise the first record's ennature_code is used.
			List enData = searchManage.getEnListByEncode(enCode);
			if (enData == null || enData.size() == 0) {
				enNatureCode = "000";
			} else {
				enNatureCode = (String) ((Map) enData.get(0)).get("ennature_code");
			}

			sfs.setFlag(FIELD_FLAG);
			sfs.setFormat_flag(FORMATFLAG);
			sfs.setEnNatureCode(enNatureCode);
			sfs.setUserID(userID);
			sfs.initize();

			// Format values are array indexes and the names are format names, so {"X","Y"} gives
			// "#默认+0#X+1#Y". TableDataRun later maps the selected index back to its name with
			// getNameByValue.
			String selectFormatRefModel = "#默认";
			String[] formatArray = formatSetManage.getFormatBill(FORMATFLAG,
					FIELD_FLAG, userID); // 根据格式项目标志和USER_ID查询出格式

			if (formatArray == null) {

				selectFormatRefModel = "#默认";
				this.comSelectFormat.setRefModel(selectFormatRefModel);
				return;
			}

			if (formatArray.length < 1) {

				selectFormatRefModel = "#默认";
				this.comSelectFormat.setRefModel(selectFormatRefModel);
				return;
			}

			for (int i = 0; i < formatArray.length; i++) { // 循环字符数组

				selectFormatRefModel = selectFormatRefModel + "+" + i + "#"
						+ formatArray[i]; // 格式树状控件格式，以＋分割， value＃name
			}

			this.comSelectFormat.setRefModel(selectFormatRefModel);

		} else if (id.equalsIgnoreCase("butSearch")) {
			expFlag = false;
			roller.setRollable(this);

		} else if (id.equalsIgnoreCase("btn_print")) {

			if (fTable.getData() != null) {

				PrintUtil.printMenu(fTable, getMenuID(), CONDITIONFLAG);

			}

		} else if (id.equalsIgnoreCase("btn_export")) {
			// Export needs at least one row already loaded by a search.
			if (fTable == null || fTable.getData() == null
					|| fTable.getData().size() < 1) {
				MessageBox.msgBox(Global.mainFrame, "没有数据要导出！",
						0);
				return;
			}
			// expFlag is reset on both the success path and the failure path, so later searches
			// show the progress dialog again.
			try {
				expFlag = true;
				FTableExcelExport export = new FTableExcelExport(roller, fTable);
				export.ftableExportWithView();
				expFlag = false;
			} catch (Exception ex) {
				expFlag = false;
				throw new RuntimeException(ex);
			}

		}

	} // end function

	/**
	 * Returns the total record count so the roller can size its pages. In export mode the query
	 * runs directly on the calling thread; otherwise SalaryUtil.showWindow runs it with a modal
	 * dialog and a bar.
	 */
	public int jump(int pageIndex, int pageRows) {
		if (expFlag) {
			Runnable run = new TableDataRun(null, null, pageIndex, pageRows);
			run.run();
		} else {
			JProgressBar bar = new JProgressBar(0, 100);
			JDialog dialog = new JDialog(Global.mainFrame, true);
			dialog.setTitle("正在查询,请稍候...");
			Runnable run = new TableDataRun(dialog, bar, pageIndex, pageRows);
			SalaryUtil.showWindow(bar, dialog, run);
		}
		return totalCount;
	}

	/**
	 * dialog and bar are null in export mode, so every step checks for null before touching them.
	 */
	class TableDataRun implements java.lang.Runnable {
		JDialog dialog;
		JProgressBar bar;
		int pageIndex;
		int pageRows;

		// 构造函数
		public TableDataRun(JDialog dialog, JProgressBar bar, int pageIndex,
				int pageRows) {
			this.dialog = dialog;
			this.bar = bar;
			this.pageIndex = pageIndex;
			this.pageRows = pageRows;
		}

		public void run() {

			try {

				// Validation messages stop the run before any service call and close the dialog
				// first.
				if (comSelectTerm.getValue() == null
						|| comSelectTerm.getValue() == "") { // 判断条件组合框是否被选择
					if (dialog != null) {
						dialog.dispose();
					}
					MessageBox.msgBox(Global.mainFrame, "请选择查询条件！",
							0);
					return;
				}

				if (comSelectFormat.getValue() == null
						|| comSelectFormat.getValue() == "") {// 判断格式组合框是否被选择

					if (dialog != null) {
						dialog.dispose();
					}
					MessageBox.msgBox(Global.mainFrame, "请选择查询格式！",
							0);
					return;
				}

				// Years are read by display name and months by raw value. Both must parse as
				// integers for the range check: 2023-11 to 2023-03 is rejected because the years
				// match and 11 > 3.
				Object year1 = comSelectYear1.getRefModel().getNameByValue(
						comSelectYear1.getValue());
				Object month1 = comSelectMonth1.getValue();

				Object year2 = comSelectYear2.getRefModel().getNameByValue(
						comSelectYear2.getValue());
				Object month2 = comSelectMonth2.getValue();

				if (year1 == null || "".equals(year1) || year2 == null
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

				int year1Int = Integer.parseInt((String) year1);
				int month1Int = Integer.parseInt((String) month1);
				int year2Int = Integer.parseInt((String) year2);
				int month2Int = Integer.parseInt((String) month2);

				if ((year1Int > year2Int)
						|| ((year1Int == year2Int) && (month1Int > month2Int))) {
					if (dialog != null) {
						dialog.dispose();
					}
					MessageBox.msgBox(Global.mainFrame, "起始日期不能大于终止日期！",
							0);
					return;
				}

				count = 5;
				System.out.println(count);
				if (null != bar) {
					bar.setValue(count);
				}

				String conditionValue = (String) comSelectTerm.getValue();

				String dateConditon = null;
				// Months are padded to two digits so "yyyy-MM" strings compare in calendar order.
				// "3" becomes "03", so "2023-03" < "2023-11", whereas "2023-3" would sort after
				// "2023-11".
				String monthArg1 = ((String) month1).length() < 2 ? "0"
						+ (String) month1 : (String) month1;

				String monthArg2 = ((String) month2).length() < 2 ? "0"
						+ (String) month2 : (String) month2;

				// Both branches render per.year and per.month as a zero-padded "yyyy-MM" string
				// and bound it inclusively by the two chosen months; only the SQL dialect differs.
				if (Global.loginmode == 0) { // oracle
					dateConditon = " and to_char(per.year)||+'-'||decode(sign(per.month-10),-1,'0'||to_char(per.month),to_char(per.month))>='"
							+ (String) year1
							+ "-"
							+ monthArg1
							+ "' and to_char(per.year)||+'-'||decode(sign(per.month-10),-1,'0'||to_char(per.month),to_char(per.month))<='"
							+ (String) year2 + "-" + monthArg2 + "'";
				} else { // sql server
					dateConditon = " and convert(varchar,per.year)||+'-'||(case when per.month<10 then '0'||convert(varchar,per.month) else convert(varchar,per.month) end )>='"
							+ (String) year1
							+ "-"
							+ monthArg1
							+ "'"
							+ " and convert(varchar,per.year)||+'-'||(case when per.month<10 then '0'||convert(varchar,per.month) else convert(varchar,per.month) end )<='"
							+ (String) year2 + "-" + monthArg2 + "'";
				}

				// "where 1=1" lets the condition value and the date fragment be appended directly
				// as further clauses.
				conditionValue = "where 1=1" + conditionValue + dateConditon;

				String formatName = comSelectFormat.getRefModel()
						.getNameByValue(comSelectFormat.getValue()); // 根据指定的格式值（编号）
				// 获得指定的格式名

				List itemList = new ArrayList();
				itemList = searchManage.getEnPersonSalaryQueryTitle(formatName,
						FIELD_FLAG, userID); // 获得工资查询标题
				
				if (itemList == null || itemList.size() == 0) {
					if (dialog != null) {
						dialog.dispose();
					}
					MessageBox.msgBox(Global.mainFrame, "系统错误！",
							0);
					return;
				}

				// formatString collects each item's item_itemsql joined with commas. A sorted
				// value of "1", "2" or "3" fills that ordering slot, where sorttype "0" means desc
				// and anything else means asc, e.g. "code desc,".
				String formatString = ""; // 查询字段串
				String orderString = ""; // 排序串声明
				String[] orderStr = new String[3]; // 临时
				// 串数组
				for (int i = 0; i < itemList.size(); i++) { // 循环列表集合

					Map map = (Map) itemList.get(i);
					formatString = formatString + map.get("item_itemsql") + ",";

					if (map.get("sorted").equals("1")) { // 第一排序字段

						orderStr[0] = map.get("field_code")
								+ " "
								+ (map.get("sorttype").equals("0") ? "desc"
										: "asc") + ",";
					} else if (map.get("sorted").equals("2")) { // 第二排序字段

						orderStr[1] = map.get("field_code")
								+ " "
								+ (map.get("sorttype").equals("0") ? "desc"
										: "asc") + ",";
					} else if (map.get("sorted").equals("3")) {// 第三排序字段

						orderStr[2] = map.get("field_code")
								+ " "
								+ (map.get("sorttype").equals("0") ? "desc"
										: "asc") + ",";
					}
				} // end for

				// Joining stops at the first empty slot, so only a gap-free run of sort levels
				// starting at 1 reaches the order clause.
				for (int i = 0; i < orderStr.length && orderStr[i] != null; i++) { // 串数组不为空的值串联

					orderString = orderString + orderStr[i];
				}

				// itemList is non-empty at this point, so there is always a trailing comma to cut.
				formatString = formatString.substring(0,
						formatString.length() - 1); // 去掉最后的“，”

				if (!"".equals(orderString)) {
					orderString = "order by "
							+ orderString.substring(0, orderString.length() - 1);
				}

				System.out.println(formatString);
				System.out.println(conditionValue);
				System.out.println(orderString);

				// For selected enterprises, their chr_code values become a quoted IN list, e.g.
				// 'A','B', and per rows are joined to en by code, year and month.
				if (trEnterprise.getValue() != null
						&& !"".equals(trEnterprise.getValue())) {
					// 所选单位的薪资查询
					StringBuffer encon = new StringBuffer("");
					List enCodeList = trEnterprise.getAllSelectedDatas();

					Iterator it = enCodeList.iterator();
					while (it.hasNext()) {
						Map map = (Map) it.next();
						encon.append("'" + (String) map.get("chr_code")
								+ "',");
					}

					String conStr = encon.toString();
					conStr = conStr.substring(0, conStr.length() - 1);
					conditionValue = conditionValue
							+ "  and en.en_code=per.en_code and  per.year=en.year and per.month=en.month and en.en_code in ("
							+ conStr + ") ";

				} else {
					// 没有选择单位
					StringBuffer encon = new StringBuffer();
					// Without a selection, every enterprise is OR-ed into one group; the last 4
					// characters cut the final " or ".
					List enList = personManage.getEnterpriseInfo();
					if (enList != null && enList.size() > 0) {
						for (int i = 0; i < enList.size(); i++) {
							Map enmap = (Map) enList.get(i);
							String enstr = enmap.get("chr_code").toString();
							encon.append(" en.en_code='" + enstr + "' or ");
						}
						String constr = encon.toString();
						constr = " and ("
								+ constr.substring(0, constr.length() - 4)
								+ ") ";

						conditionValue = conditionValue
								+ "  and en.en_code=per.en_code and  per.year=en.year and per.month=en.month  "
								+ constr;
					} else {
						MessageBox.msgBox(Global.mainFrame, "无法获得单位信息！",
								2);
						return;
					}
				}
				// Only person rows whose three status flags are all 0 are included.
				conditionValue = conditionValue
						+ " and per.inout_flag=0 and per.gostop_flag=0 and per.logout_flag=0 ";

				// The count uses the same fields and condition as the page query, so totalCount
				// matches the rows the roller pages through.
				totalCount = searchManage.getListCountByCondition(formatString,
						conditionValue, FIELD_FLAG);

				count = 33;
				System.out.println(count);
				if (null != bar) {
					bar.setValue(count);
				}
				List contentList = searchManage
						.getEnPeronSalaryInfoByCondition(formatString,
								conditionValue, orderString, pageIndex,
								pageRows, FIELD_FLAG);
				count = 66;
				System.out.println(count);
				if (null != bar) {
					bar.setValue(count);
				}

				// These pauses, 400 ms here and 500 ms after reaching 100, keep the dialog open
				// for a moment at each progress value.
				Thread.sleep(400);

				// 重建表格列并加载数据
				if (fTable.getColumnCount() > 0) {
					fTable.removeAllSubControls();
				}
				SalaryUtil.createTableColumn(fTable, itemList);
				fTable.setData(contentList);

				count = 100;
				System.out.println(count);
				if (null != bar) {
					bar.setValue(count);
				}
				Thread.sleep(500);
			} catch (Exception ex) {
				if (dialog != null) {
					dialog.dispose();
				}
				ex.printStackTrace();
				MessageBox.msgBox(Global.mainFrame, "查询出错！",
						0);
			}
			if (dialog != null) {
				dialog.dispose();
			}
		} // end function

	}

}
