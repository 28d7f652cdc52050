/*
 * Queries salary records of employees in the chosen enterprises for two year-months, or every
 * month between them, and shows them in a paged table where cells that differ from the same
 * person's row in the second month are drawn in red. initize builds the screen from an XML
 * descriptor, loads services and sets default selections. The search button registers the panel
 * with the page roller, which obtains pages through jump. jump runs TableDataRun either directly
 * (while exporting) or behind a modal progress dialog. TableDataRun checks the inputs, builds the
 * select list, where clause and order by, fetches the count and one page, fills fTable, and queues
 * TableRenderRun on the event thread to install TableCellRendererDef. expFlag picks the jump path,
 * and totalCount carries the row count back to the roller.
 */
package com.milatec.salary.search.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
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
import com.milatec.pf.control.table.SumRowValueTypes;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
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

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

/**
 * Implements Rollable so the FPageRoller can ask this panel for a page through jump.
 */
public class ComparePersonSalaryInfoSearch extends FModulePanel implements
		Rollable {

	private static final long serialVersionUID = 10000000000L;

	private IPersonManage personManage = null;

	private IFormatSetManage formatSetManage = null;

	/**
	 * Passed with userID to the condition services, so saved query conditions are stored and read
	 * per user under this key.
	 */
	private static final String CONDITIONFLAG = "ComparePersonSalaryInfoSearch";

	/**
	 * Key for this panel's saved display formats; it has the same text as CONDITIONFLAG.
	 */
	private static final String FORMATFLAG = "ComparePersonSalaryInfoSearch";

	// 格式标识
	private static final int FIELD_FLAG = 7;

	private FPageRoller roller = null;

	private FComboBox comSelectTerm, comSelectFormat, comSelectYear1,
			comSelectMonth1, comSelectYear2, comSelectMonth2;

	String enCode = "";

	private FTreeAssistInput trEnterprise;

	private FTable fTable;

	/**
	 * Filled when the format dialog opens, from the first row returned by getEnListByEncode, or
	 * "000" when that lookup returns nothing.
	 */
	private String enNatureCode;

	private ISearchManage searchManage = null;

	private String userID;

	/**
	 * Progress value written to the bar in steps of 5, 33, 66 and 100 while a query runs.
	 */
	private int count;
	/**
	 * Total row count from the last query, returned by jump to the roller; set to 0 when a query
	 * fails.
	 */
	int totalCount;

	/**
	 * When checked, the query covers every month from the first to the second year-month;
	 * otherwise it covers only the two chosen months.
	 */
	private FCheckBox is_continue = null;

	/**
	 * True while exporting, so jump loads data on the calling thread without a progress dialog;
	 * the search button sets it back to false.
	 */
	private boolean expFlag = false;

	public void initize() {
		try {
			// The layout comes from the XML descriptor, and each control below is fetched by id,
			// so the ids in that file must match these strings.
			UIControlFactory uiFactory = new UIControlFactory(
					"com/milatec/salary/search/xml/ComparePersonSalaryInfoSearch.xml");
			FPanel thisPanel = (FPanel) uiFactory
					.createControlById("panel_main");
			this.add(thisPanel);

			// Every button gets a RefMouseAdapter so its clicks reach mouseClicked, which
			// dispatches on the button id.
			List btns = UITools.getControlByType(this, "button");
			for (int i = 0; btns != null && i < btns.size(); i++) {
				FButton btn = (FButton) btns.get(i);
				btn.addMouseListener(new RefMouseAdapter(this));
			}

			personManage = ServiceFactory.getPersonManageService();
			formatSetManage = ServiceFactory.getFormatSetManageService();
			searchManage = ServiceFactory.getSearchManageService();

			// The user id keys the saved conditions and formats read below and in the dialogs.
			userID = (String) Global.clientContext.getAttribute("user_id");

			FPanel fPanel = (FPanel) UITools.getFirstControlById(this,
					"panel_detail");
			fTable = new FTable();
			fPanel.addControl(fTable);

			trEnterprise = (FTreeAssistInput) thisPanel
					.getSubControl("trEnterprise");
			trEnterprise.setIsCheck(false);
			IPrintSalary printSalaryBean = ServiceFactory
					.getPrintSalaryService();
			// The enterprise list is converted to XMLData for the tree; the same list is used
			// below to preselect a single enterprise.
			List enList = printSalaryBean.getEnterpriseInfo();
			trEnterprise.setData(new ClientUtil().listToXmlData(enList));

			comSelectTerm = (FComboBox) thisPanel
					.getSubControl("comSelectTerm");
			comSelectFormat = (FComboBox) thisPanel
					.getSubControl("comSelectFormat");

			comSelectYear1 = (FComboBox) thisPanel.getSubControl("comYear1");
			comSelectMonth1 = (FComboBox) thisPanel.getSubControl("comMonth1");

			comSelectYear2 = (FComboBox) thisPanel.getSubControl("comYear2");
			comSelectMonth2 = (FComboBox) thisPanel.getSubControl("comMonth2");

			is_continue = (FCheckBox) thisPanel.getSubControl("is_continue");

			// Calendar.MONTH is zero-based, hence the +1; in March it yields 2 + 1 = 3. Both
			// periods default to the current year and month. The lookup is by display name, so
			// when a combo has no such entry its selection is left as it is.
			Calendar date = Calendar.getInstance();
			int year = date.get(Calendar.YEAR);
			int month = date.get(Calendar.MONTH) + 1;

			Object[] tempYear = comSelectYear1.getRefModel().getValueByName(
					String.valueOf(year));

			Object[] tempMonth = comSelectMonth1.getRefModel().getValueByName(
					String.valueOf(month));
			if (tempYear != null && tempYear.length > 0) {
				comSelectYear1.setValue(tempYear[0]);
				comSelectYear2.setValue(tempYear[0]);
			}
			if (tempMonth != null && tempMonth.length > 0) {
				comSelectMonth1.setValue(tempMonth[0]);
				comSelectMonth2.setValue(tempMonth[0]);
			}

			roller = (FPageRoller) thisPanel.getSubControl("roller");

			// With exactly one enterprise available it is preselected, using the "code name" form
			// of the value.
			if (enList != null && enList.size() == 1) {
				XMLData sObj = (XMLData) enList.get(0);
				trEnterprise.setValue("1 1");
				trEnterprise.setValue(sObj.get("chr_code") + " "
						+ sObj.get("chr_name"));
			}

			// Fills the condition and format combos from what this user has saved under
			// FORMATFLAG.
			SalaryUtil.exeQueryConditionByUserID(comSelectTerm, FORMATFLAG,
					userID);
			SalaryUtil.exeQueryFormatByUserID(comSelectFormat, FORMATFLAG,
					FIELD_FLAG, userID);

		} catch (Exception e) {
			// Setup errors are printed and logged but not rethrown, so the panel is still sized to
			// the screen even when setup stopped partway.
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());

	}

	public void mouseClicked(MouseEvent e) {
		// Button ids are compared case-insensitively; an id matching no branch does nothing.
		String id = SalaryUtil.getButtonId(e);

		if (id.equalsIgnoreCase("btn_termset")) { // 条件设置
			// Once the dialog has been shown, the condition combo is rebuilt from the conditions
			// now stored for this user.
			SalaryConditionSet scs = new SalaryConditionSet(
					Global.mainFrame, personManage);
			scs.setConditionFlag(CONDITIONFLAG);
			scs.setEnCode(enCode);
			scs.setUserID(userID);
			scs.initialize();
			scs.setVisible(true);

			// 显示所设的条件
			String selectTermeRefModel = "#全部";
			List conditionList = personManage.getConditionListByUserID(
					CONDITIONFLAG, userID);
			// With no saved conditions only the leading entry remains.
			if (conditionList.size() < 1) {
				comSelectTerm.setRefModel(selectTermeRefModel);
				return;
			} else {
				for (int i = 0; i < conditionList.size(); i++) {
					Map map = (Map) conditionList.get(i);
					selectTermeRefModel = selectTermeRefModel + "+"
							+ map.get("condition_value").toString() + "#"
							+ map.get("condition_name").toString();
				}
				comSelectTerm.setRefModel(selectTermeRefModel);
			}
		} else if (id.equalsIgnoreCase("btn_formatset")) { // 格式设置
			SalaryFormatSet sfs = new SalaryFormatSet(Global.mainFrame,
					personManage, enCode);
			// The format dialog needs the enterprise nature code; "000" is the fallback when no
			// enterprise row is found.
			List enData = searchManage.getEnListByEncode(enCode);
			if (enData == null || enData.size() == 0) {
				enNatureCode = "000";
			} else {
				enNatureCode = (String) ((Map) enData.get(0))
						.get("ennature_code");
			}
			sfs.setFlag(FIELD_FLAG);
			sfs.setFormat_flag(FORMATFLAG);
			sfs.setEnNatureCode(enNatureCode);
			sfs.setUserID(userID);
			sfs.initize();
			// 显示所设的格式
			String selectFormatRefModel = "#默认";

			String[] formatArray = formatSetManage
					.getFormatBill(FORMATFLAG, FIELD_FLAG, userID);
			if (formatArray == null) {
				selectFormatRefModel = "#默认";
				comSelectFormat.setRefModel(selectFormatRefModel);
				return;
			} else if (formatArray.length < 1) {
				selectFormatRefModel = "#默认";
				comSelectFormat.setRefModel(selectFormatRefModel);
				return;
			} else {
				for (int i = 0; i < formatArray.length; i++) {
					selectFormatRefModel = selectFormatRefModel + "+" + i + "#"
							+ formatArray[i];
				}
				comSelectFormat.setRefModel(selectFormatRefModel);
			}
		} else if (id.equalsIgnoreCase("butSearch")) {
			// 查询
			Global.mainFrame.setCursor(Cursor
					.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// A search resets expFlag, uses 1000-row pages and registers this panel with the
			// roller, which then gets its pages through jump. The cursor is restored in finally
			// even if this fails.
			try {
				expFlag = false;
				roller.setPageRows(1000);
				roller.setRollable(this);
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				Global.mainFrame.setCursor(Cursor
						.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		} else if (id.equalsIgnoreCase("btn_print")) {
			// 打印
			if (fTable.getData() != null) {
				// Printing is offered only once a query has filled the table.
				PrintUtil
						.printMenu(fTable, getMenuID(), FORMATFLAG);
			}

		} else if (id.equalsIgnoreCase("btn_export")) {
			// 数据导出
			if (fTable == null || fTable.getData() == null
					|| fTable.getData().size() < 1) {
				MessageBox.msgBox(Global.mainFrame, "没有数据要导出！", 0);
				return;
			}

			try {
				// expFlag stays true after a successful export until the next search, so later
				// page jumps also skip the progress dialog.
				expFlag = true;
				FTableExcelExport tableExport = new FTableExcelExport(roller,
						fTable);
				tableExport.ftableExportWithView();
			} catch (Exception ex) {
				expFlag = false;
				// On failure the flag is cleared and the error is rethrown unchecked.
				throw new RuntimeException(ex);
			}
		}
	}

	/*
	 * 表格翻页处理方法
	 * 
	 * @see com.milatec.pf.control.Rollable#jump(int, int)
	 */
	public int jump(int pageIndex, int pageRows) {
		// During export the query runs synchronously on the caller's thread with no dialog or bar,
		// which TableDataRun allows by null-checking both.
		if (expFlag) {
			Runnable run = new TableDataRun(null, null, pageIndex, pageRows);
			run.run();
		} else {
			// Normal paging shows a modal dialog with a 0–100 progress bar, and
			// SalaryUtil.showWindow is given the query to run with it.
			JProgressBar bar = new JProgressBar(0, 100);
			JDialog dialog = new JDialog(Global.mainFrame, true);
			dialog.setTitle("正在查询,请稍候...");
			Runnable run = new TableDataRun(dialog, bar, pageIndex, pageRows);
			SalaryUtil.showWindow(bar, dialog, run);
		}
		// Returns the count written by TableDataRun, or 0 if its query failed.
		return totalCount;
	}

	/**
	 * Runs one page query. dialog and bar may be null, and each exit path disposes the dialog
	 * before any message box.
	 */
	class TableDataRun implements Runnable {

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

		public void run() {
			try {
				// Inputs are checked in order: enterprise, condition, format, then both
				// year-months; the first missing one stops the query with a message.
				if (trEnterprise.getValue() == null
						|| "".equals(trEnterprise.getValue())) {
					if (dialog != null) {
						dialog.dispose();
					}
					MessageBox.msgBox(Global.mainFrame, "请选择查询单位！", 0);
					return;
				}
				if (comSelectTerm.getValue() == null
						|| comSelectTerm.getValue() == "") {
					if (dialog != null) {
						dialog.dispose();
					}
					MessageBox
							.msgBox(Global.mainFrame, "请选择查询条件！", 0);
					return;
				}
				if (comSelectFormat.getValue() == null
						|| comSelectFormat.getValue() == "") {
					if (dialog != null) {
						dialog.dispose();
					}
					MessageBox
							.msgBox(Global.mainFrame, "请选择查询格式！", 0);
					return;
				}
				// Years are read as display names and months as combo values. All four are parsed
				// as ints, so a non-numeric value ends in the catch below.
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
					MessageBox.msgBox(Global.mainFrame, "请选择年月！", 0);
					return;
				}
				int year1Int = Integer.parseInt((String) year1);
				int month1Int = Integer.parseInt((String) month1);
				int year2Int = Integer.parseInt((String) year2);
				int month2Int = Integer.parseInt((String) month2);
				// Identical start and end year-months are rejected because two different periods
				// are needed for the comparison.
				if ((year1Int == year2Int) && (month1Int == month2Int)) {
					if (dialog != null) {
						dialog.dispose();
					}
					MessageBox.msgBox(Global.mainFrame, "选择年月有误，要选择２个不同的年月！",
							0);
					return;
				}

				count = 5;
				String dateConditon = null;
				// Months are padded to two digits so "yyyy-MM" strings compare in date order as
				// text: "2023-9" would sort after "2023-10", so 9 becomes "09". The SQL pads
				// per.month the same way.
				String monthArg1 = ((String) month1).length() < 2 ? "0"
						+ (String) month1 : (String) month1;
				String monthArg2 = ((String) month2).length() < 2 ? "0"
						+ (String) month2 : (String) month2;
				// loginmode 0 builds the year-month string with to_char and decode, any other mode
				// with convert and case. Both give an inclusive range from the first to the second
				// year-month.
				if (Global.loginmode == 0)
					dateConditon = " and to_char(per.year)||+'-'||"
							+ "decode(sign(per.month-10),-1,'0'||to_char(per.month),to_char(per.month))"
							+ ">='"
							+ (String) year1
							+ "-"
							+ monthArg1
							+ "'"
							+ " "
							+ "and to_char(per.year)||+'-'||"
							+ "decode(sign(per.month-10),-1,'0'||to_char(per.month),to_char(per.month))"
							+ "<='"
							+ (String) year2
							+ "-"
							+ monthArg2
							+ "'"
							+ "";
				else
					dateConditon = " and convert(varchar,per.year)||+'-'||(case when per.month<10 then '0'||convert(varchar,per.month) else convert(varchar,per.month) end )"
							+ ">='"
							+ (String) year1
							+ "-"
							+ monthArg1
							+ "'"
							+ " "
							+ "and convert(varchar,per.year)||+'-'||(case when per.month<10 then '0'||convert(varchar,per.month) else convert(varchar,per.month) end )"
							+ "<='"
							+ (String) year2
							+ "-"
							+ monthArg2
							+ "'"
							+ "";
				System.out.println(count);

				if (bar != null) {
					bar.setValue(count);
				}

				// 单位列表
				StringBuffer enCodeStringBuffer = new StringBuffer("");
				// Builds a quoted list such as 'a','b' for the IN clause and trims the final
				// comma. With nothing selected, substring(0, -1) throws and the query ends as a
				// system error.
				List enCodeList = trEnterprise.getAllSelectedDatas();
				Iterator it = enCodeList.iterator();
				while (it.hasNext()) {
					Map map = (Map) it.next();
					enCodeStringBuffer.append("'"
							+ (String) map.get("chr_code") + "'" + ",");
				}
				String enCodeString = enCodeStringBuffer.toString();
				enCodeString = enCodeString.substring(0, enCodeString.length()
						- 1);

				// 通过条件值（即选择哪些员工）
				String conditionValue = (String) comSelectTerm.getValue();
				// The saved condition is appended straight after "where 1=1", so it must be a
				// fragment that can follow that text.
				if (is_continue.getValue().toString().equals("true")) { // 连续的年月
					conditionValue = "where 1=1" + conditionValue
							+ dateConditon;
				} else { // 只比较所选的两个年月
					// Non-continuous mode keeps only salary rows whose year and month match one of
					// the two chosen pairs.
					conditionValue = "where 1=1"
							+ conditionValue
							+ " "
							+ "and " + " ((sal.year=" + year1Int + " "
							+ "and sal.month=" + month1 + ") or  "
							+ "(sal.year=" + year2Int + " "
							+ "and  sal.month=" + month2 + ")" + ")";
				}

				// 所过滤的字段值
				String formatName = comSelectFormat.getRefModel()
						.getNameByValue(comSelectFormat.getValue());

				// Each item map describes one column: item_itemsql is its select expression,
				// sorted is its sort rank 1–3, sorttype "0" means desc and anything else asc, and
				// field_code is the sort key.
				List itemList = searchManage
						.getEnPersonSalaryQueryTitle(formatName, FIELD_FLAG,
								userID);
				if (itemList == null || itemList.size() == 0) {
					if (dialog != null) {
						dialog.dispose();
					}
					MessageBox.msgBox(Global.mainFrame, "系统错误！", 0);
					return;
				}
				String formatString = "";
				String orderString = "";
				// One slot per sort rank. The loop below stops at the first empty slot, so a
				// rank-3 column with no rank-2 column is ignored.
				String[] orderStr = new String[3];
				for (int i = 0; i < itemList.size(); i++) {
					Map map = (Map) itemList.get(i);
					formatString = formatString + map.get("item_itemsql") + ",";
					// 加上排序
					if (map.get("sorted").equals("1")) {
						orderStr[0] = map.get("field_code")
								+ " "
								+ (map.get("sorttype").equals("0") ? "desc"
										: "asc") + ",";
					} else if (map.get("sorted").equals("2")) {
						orderStr[1] = map.get("field_code")
								+ " "
								+ (map.get("sorttype").equals("0") ? "desc"
										: "asc") + ",";
					} else if (map.get("sorted").equals("3")) {
						orderStr[2] = map.get("field_code")
								+ " "
								+ (map.get("sorttype").equals("0") ? "desc"
										: "asc") + ",";
					}
				}
				for (int i = 0; i < orderStr.length; i++) {
					if (orderStr[i] != null)
						orderString = orderString + orderStr[i];
					else
						break;
				}
				// chr_code and month are added as final sort keys unless already present, found by
				// substring match. Slots ["salary desc,"] give "order by salary
				// desc,chr_code,month".
				if (orderString.indexOf("chr_code") == -1)
					orderString = orderString + "chr_code" + ",";
				if (orderString.indexOf("month") == -1)
					orderString = orderString + "month" + ",";
				orderString = "order by "
						+ orderString.substring(0, orderString.length() - 1)
						+ "";
				// The default format always orders by chr_code, then month.
				if ("默认".equals(formatName))
					orderString = "order by chr_code,month";

				// The select list must contain per_id, month and chr_code, because the cell
				// renderer reads per_id and month from every row map.
				if (formatString.indexOf("per_id") == -1)
					formatString = formatString + "sal.per_id,";
				if (formatString.indexOf("month") == -1)
					formatString = formatString + "sal.month,";
				if (formatString.indexOf("chr_code") == -1)
					formatString = formatString + "per.chr_code,";
				formatString = formatString.substring(0,
						formatString.length() - 1);

				System.out.println(formatString);
				System.out.println(conditionValue);
				System.out.println(orderString);

				// 加一条与机构的连接
				conditionValue = conditionValue
						+ "  and en.en_code=per.en_code and per.chr_id=sal.per_id and per.year=sal.year and per.month=sal.month "
						+ "and  per.year=en.year and per.month=en.month "
						+ "and en.en_code in(" + enCodeString + ") ";
				// 加 在薪员工
				conditionValue = conditionValue
						+ " and per.inout_flag=0 and per.gostop_flag=0 and per.logout_flag=0 ";

				// The total count is fetched before the page itself so jump can report it to the
				// roller.
				totalCount = searchManage.getListCountByCondition(formatString,
						conditionValue, FIELD_FLAG);

				count = 33;
				System.out.println(count);
				if (bar != null) {
					bar.setValue(count);
				}

				List contentList = searchManage
						.getEnPeronSalaryInfoByCondition(formatString,
								conditionValue, orderString, pageIndex,
								pageRows, FIELD_FLAG);

				count = 66;
				System.out.println(count);
				if (bar != null) {
					bar.setValue(count);
				}
				// The pauses let each progress step stay visible in the dialog.
				Thread.sleep(400);

				// Old columns are removed before columns are rebuilt from the new item list.
				if (fTable.getColumnCount() > 0) {
					fTable.removeAllSubControls();
				}

				SalaryUtil.createTableColumn(fTable, itemList);
				fTable.setData(contentList);

				// Renderers are installed later on the event thread. They compare against month2,
				// the month value of the second period; the year is not part of that comparison.
				TableRenderRun tableRenderRun = new TableRenderRun(contentList,
						month2.toString());
				SwingUtilities.invokeLater(tableRenderRun);

				count = 100;
				System.out.println(count);

				if (bar != null) {
					bar.setValue(count);
				}
				Thread.sleep(500);
			} catch (Exception ex) {
				if (dialog != null) {
					dialog.dispose();
				}
				ex.printStackTrace();
				totalCount = 0;
				MessageBox.msgBox(Global.mainFrame, "系统错误！", 0);
			}
			// Runs after both normal completion and the catch, so the dialog always closes; the
			// early returns have already disposed it.
			if (dialog != null) {
				dialog.dispose();
			}
		}
	}

	/*
	 * 对表格的数据进行着色
	 */
	private class TableRenderRun implements Runnable {
		/**
		 * The same renderer instance is set on every column present when this runs.
		 */
		private List list = null;
		private String month = null;

		public TableRenderRun(List list, String month) {
			this.list = list;
			this.month = month;
		}

		public void run() {
			TableCellRendererDef tcrd = new TableCellRendererDef(list, month);
			for (int i = 0; i < fTable.getColumnCount(); i++) {
				fTable.getColumnModel().getColumn(i).setCellRenderer(tcrd);
			}
		}
	}

	/*
	 * 自定义单元格
	 */
	private class TableCellRendererDef implements TableCellRenderer {

		private List list = null;// 结果集
		private String month = null;// 比较的月份
		/**
		 * Keys are per_id values from the row maps; values are positions stored as strings.
		 */
		private Map monthPosition = null;// 每个人在表格中的位置，每个表格中的位置对应相同比较的月份表格中的位置

		public TableCellRendererDef(List list, String month) {
			this.list = list;
			this.month = month;
			setMonthArray();
		}

		/*
		 * 设置来每个人的位置。
		 */
		private void setMonthArray() {
			// Records, for each person, the position of the row whose month equals the compared
			// month, stored as list index + 1. When a person has several such rows, the last one
			// wins.
			monthPosition = new HashMap();
			Map map = null;
			for (int i = 0; i < list.size(); i++) {
				map = (Map) list.get(i);
				if (month.equals(map.get("month").toString())) {
					monthPosition.put(map.get("per_id"), String
							.valueOf((i + 1)));
				}

			}
		}
		/**
		 * Both differing values and subtotal or total rows use red.
		 */
		private final  Color CHANGE_COLOR = Color.red; // 不同的颜色
		private final  Color SUM_COLOR = Color.red; // 合计行的颜色
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// isSelected and hasFocus are ignored; each cell gets a new default JLabel with no
			// selection highlight.
			JLabel label = new JLabel();
			String valueString;
			if(!(value instanceof SumRowValueTypes)){
				// 得到表格的值
				valueString =value==null?"":value.toString().trim();

				// Table row r is matched to list entry r - 1 and compared with table row (stored
				// index + 1). Row 0 is never compared. Example: list [A in month1, A in month2]
				// with month2 compared gives {A: "2"}, so table row 1 takes A from list[0] and
				// reads table row 2 in the same column.
				if (row > 0) { // 与同一人比较月份的值不同时改变颜色
				
					String perId = ((Map) list.get(row - 1)).get("per_id")==null?"":((Map) list.get(row - 1)).get("per_id").toString();
					// 得到每个人所在表格的位置，并比较
					if (monthPosition.get(perId) != null) {
						int p = Integer.valueOf(monthPosition.get(perId).toString());
						String monthValue = table.getValueAt(p, column)==null?"":table.getValueAt(p, column).toString();						
						// Text that differs from the person's compared-month row is shown in red;
						// people with no row in that month keep the default color.
						if (!valueString.equals(monthValue))
							label.setForeground(CHANGE_COLOR);						
					} 
				}
				label.setText(valueString);				
			} else {
				// 小计、合计行 对不同的其它单元格进行特殊显示
				SumRowValueTypes svt = (SumRowValueTypes)value;
				// Subtotal and total values that parse as a BigDecimal are shown with two
				// decimals, so "1234.5" becomes "1234.50"; other text is kept as it is.
				String valueString1 = svt.toString();
				if(valueString1!=null && !valueString1.equals("")){
					DecimalFormat df = new DecimalFormat("0.00");
					try{
						valueString1 =df.format(new BigDecimal(valueString1));
					}catch(Exception e){
						
					}					
				}
			
				label.setForeground(SUM_COLOR);
				label.setText(valueString1);			
			}		

			return label;
		}
	}

}
