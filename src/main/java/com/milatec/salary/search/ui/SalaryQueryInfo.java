/*
 * A Swing module panel for querying salary data, which compares headcount and payable totals per
 * personnel type between the queried month and the month before. It can also print the result
 * table or export it to an Excel sheet. initize builds the controls from an XML layout, routes
 * every button click to mouseClicked, and registers the filter controls in a QueryCreator. The
 * page roller calls jump, which turns the filter into a query condition, fetches and merges the
 * two months' figures into datalist, and shows them. Export reads datalist and the unit and period
 * fields that jump stores, so it depends on a prior search.
 */
package com.milatec.salary.search.ui;

import com.milatec.pf.control.ControlException;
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
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.audit.ibs.IAuditManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.excel.ExcelCell;
import com.milatec.salary.util.excel.ExcelExport;
import com.milatec.salary.util.query.QueryCreator;
import com.milatec.salary.util.query.QueryItem;

import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Implementing Rollable lets the FPageRoller call jump whenever it pages, including the onFirst
 * call made by the search button.
 */
public class SalaryQueryInfo extends FModulePanel implements Rollable {
	private static final long serialVersionUID = 10000000000L;

	private ISalaryManage salaryManage = null;

	private FTable tabPane = null;

	private FPageRoller roller = null;

	private FComboBox property = null;

	/**
	 * Holds each filter control paired with its column name; jump splices getFilter's text
	 * directly into the sub-selects after "where 1=1".
	 */
	QueryCreator qc;

	FTreeAssistInput trEnterprise;

	FTreeAssistInput comPerNature;

	private IAuditManage auditManage = null;

	/**
	 * Selects the column set in createTableColumn, and decides whether jump builds comparison rows
	 * and export writes the detail sheet; only "detail" does either.
	 */
	private String title = "detail";

	/**
	 * Rows shown and exported in detail mode: one per personnel type plus a final totals row, all
	 * values held as strings; null until the first detail search.
	 */
	private List datalist;

	/**
	 * This field and the three below are copied from the first matching sal_person row in jump,
	 * and feed the export title and unit lines.
	 */
	String en_name;

	String year;

	String month;

	String en_code;
	
	/**
	 * True until the first jump call ends; while true, jump skips the missing-enterprise check and
	 * the no-data message.
	 */
	boolean firstTime = true;

	public SalaryQueryInfo(String title) {
		super();
		this.title = title;
	}

	public SalaryQueryInfo() {
		super();
	}
   
	/**
	 * The order matters: auditManage must exist before getPerNature, and property must be assigned
	 * before getComboData fills it. The panel must be added before UITools searches this panel for
	 * buttons. Any exception is logged and stops setup, leaving later fields null.
	 */
	public void initize() {
		try {
			// Login mode 0 takes the audit service from the local factory; any other mode looks it
			// up as a server bean by name.
			if (Global.loginmode == 0)
				auditManage = ServiceFactory
						.getAuditManageService();
			else
				auditManage = (IAuditManage) SessionUtil
						.getOffServerBean("sal.auditManageService");
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/search/xml/SalaryInfoSearch.xml");
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			add(panel);
			
			// 绑定按钮事件
			List list = UITools.getControlByType(this, "button");
			for (int i = 0; list != null && i < list.size(); i++)
				((FButton) list.get(i))
						.addMouseListener(new RefMouseAdapter(this));
			this.salaryManage = ServiceFactory.getSalaryManageService();
			FPanel pane = (FPanel) UITools.getFirstControlById(this,
					"panel_detail");
			this.tabPane = new FTable();
			pane.addControl(tabPane);
			// 获取单位树、部门下拉框并绑定
			this.trEnterprise = (FTreeAssistInput) panel
					.getSubControl("trEnterprise");
			FComboBox comDepartment = (FComboBox) panel
					.getSubControl("comDepartment");
			SalaryUtil.bindEnandDepartment(trEnterprise, comDepartment);

			// 获取月份下拉框并隐藏
			FComboBox comMonth = (FComboBox) panel.getSubControl("comMonth");
			// The month combo stays hidden but is still registered in qc below, so its value still
			// takes part in the filter.
			comMonth.setVisible(false);

			comPerNature = (FTreeAssistInput) panel
					.getSubControl("comPerNature");
			property = (FComboBox) panel.getSubControl("combo_salNature");
			FComboBox comPerStat = (FComboBox) panel
					.getSubControl("comPerStat");

			// 获取人员性质信息
			List listNature = auditManage.getPerNature();
			// 创建人员性质信息下拉列表框的下拉列表
			getComboData(listNature);
			// 人员姓名输入框
			FTextField txtName = (FTextField) panel.getSubControl("txtName");
			// 查询条件
			this.qc = new QueryCreator();

			qc.addQueryItem(new QueryItem(property, "pernature_code"));
			qc.addQueryItem(new QueryItem(comPerNature, "saltype_code"));
			qc.addQueryItem(new QueryItem(txtName, "chr_name", (byte) 3));
			qc.addQueryItem(new QueryItem(comDepartment, "dept_code"));
			qc.addQueryItem(new QueryItem(comMonth, "month"));
			qc.addQueryItem(new QueryItem(comPerStat, "1"));
			qc.addQueryItem(new QueryItem(trEnterprise, "en_code"));
			roller = (FPageRoller) panel.getSubControl("roller");
			// After this, the roller drives all querying through jump.
			roller.setRollable(this);
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		// Outside the try, so the panel is sized to the screen even when setup fails.
		setSize(Toolkit.getDefaultToolkit().getScreenSize());
	}

	/**
	 * Builds parallel value and display lists with an extra leading "all"/"全部" entry, so index 0
	 * is the unfiltered choice. For example, two natures give three entries, with nature i at
	 * position i + 1. Each map must carry chr_code and chr_name.
	 */
	private void getComboData(List data) {
		Vector values = new Vector();
		String[] displayValues = new String[data.size() + 1];
		values.add("all");
		displayValues[0] = "全部";
		for (int i = 0; i < data.size(); i++) {
			values.add(((Map) data.get(i)).get("chr_code"));
			displayValues[i + 1] = ((Map) data.get(i)).get("chr_name")
					.toString();
		}
		property.removeAllItems();
		property.setRefModel(values, displayValues);
	}

	/**
	 * Dispatches on the clicked button's id, ignoring case.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = SalaryUtil.getButtonId(e);
		if (id.equalsIgnoreCase("butSearch")) {
			// 调用滚动条的onFirst()事件查询并显示第一页数据

			this.roller.onFirst();

		} else if (id.equalsIgnoreCase("btn_print")) {// 打印按钮
			// Printing is offered only when the table has data set.
			if (this.tabPane.getData() != null) {
				PrintUtil.printMenu(tabPane, getMenuID(),
						"SalaryQueryInfo");

			}
		} else if (id.equalsIgnoreCase("btn_export")) {// 导出按钮
			// Only the detail view guards against a missing search; datalist is null until jump
			// has built it.
			if ("detail".equals(title) && datalist == null) {
				MessageBox.msgBox(Global.mainFrame, "没有可导出的数据！", 0);
				return;
			}
			JFileChooser jFileChooser = new JFileChooser();
			File file = new File("C:\\tableExcel");
			jFileChooser.setSelectedFile(file);
			// This preset path is replaced by the chosen path once the dialog is approved.
			String fileName = jFileChooser.getSelectedFile().getPath();
			int returnVal = jFileChooser.showSaveDialog(this.tabPane);
			if (returnVal != JFileChooser.APPROVE_OPTION)
				return;
			boolean isHave = false;
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				fileName = jFileChooser.getSelectedFile().getPath();
				// Splits on the last backslash to look for an existing file. For "D:\out\pay", the
				// directory is "D:\out", and a "pay.xls" in it counts as existing, because export
				// appends ".xls". With no backslash after the first character, the check is
				// skipped and isHave stays false.
				if (fileName.lastIndexOf("\\") > 0) {
					String tempFilePath = fileName.substring(0, fileName
							.lastIndexOf("\\"));
					String tempFileName = fileName.substring(fileName
							.lastIndexOf("\\") + 1);
					File directory = new File(tempFilePath);

					if (directory.exists()) {
						File[] entries = directory.listFiles();
						for (int i = 0; i < entries.length; i++) {
							if (entries[i].getName().equals(
									tempFileName + ".xls")) {
								isHave = true;
								break;
							}
						}
					}
				}
			}
			// Declining the overwrite prompt cancels the export.
			if (isHave && JOptionPane.showConfirmDialog(this.tabPane,
					"文件已存在，是否覆盖？", "导出",
					JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				return;
			List list = new ArrayList();
			if ("detail".equals(title)) {
				// Rows 0 to 3 hold the title, the unit line and the two-level column header across
				// columns 0 to 6. Data rows start at row 4, which is why datalist row i goes to
				// row 4 + i.
				ExcelCell cell = new ExcelCell(year
						+ "年" + month + "月工资统发数据确认表", 0, 0, 6, 0, 0, 0,
						true, true, false, true);
				cell.setSize(16);
				list.add(cell);
				cell = new ExcelCell("单位编码:" + en_code, 0, 1, 0, 1, 0, 1,
						true, true, false, false);
				list.add(cell);
				cell = new ExcelCell("单位名称:" + en_name, 1, 1, 3, 1, 1, 1,
						true, true, false, false);
				list.add(cell);
				cell = new ExcelCell("单位：人、元	", 4, 1, 6, 1, 4, 1,
						true, true, false, false);
				list.add(cell);
		
				cell = new ExcelCell("人员性质", 0, 2, 0, 3, 0, 2, true, true,
						false, false);
				list.add(cell);
				cell = new ExcelCell("上月", 1, 2, 2, 2, 1, 2, true, true, false,
						false);
				list.add(cell);
				cell = new ExcelCell("本月	", 3, 2, 4, 2, 3, 2, true, true,
						false, false);
				list.add(cell);
				cell = new ExcelCell("增减", 5, 2, 6, 2, 5, 2, true, true,
						false, false);
				list.add(cell);
				cell = new ExcelCell("实发人数", 0, 0, 0, 0, 1, 3, false, true,
						false, false);
				list.add(cell);
				cell = new ExcelCell("应发金额", 0, 0, 0, 0, 2, 3, false, true,
						false, false);
				list.add(cell);
				cell = new ExcelCell("实发人数", 0, 0, 0, 0, 3, 3, false, true,
						false, false);
				list.add(cell);
				cell = new ExcelCell("应发金额", 0, 0, 0, 0, 4, 3, false, true,
						false, false);
				list.add(cell);
				cell = new ExcelCell("实发人数", 0, 0, 0, 0, 5, 3, false, true,
						false, false);
				list.add(cell);
				cell = new ExcelCell("应发金额", 0, 0, 0, 0, 6, 3, false, true,
						false, false);
				list.add(cell);
				// count includes the totals row, so the note and signature rows sit directly after
				// it. For example, three types plus the total fill rows 4 to 7, the note goes at
				// row 8 and the signature line at row 9.
				int count = datalist.size();
				for (int i = 0; i < datalist.size(); i++) {
					Map map = (Map) datalist.get(i);
					// The casts rely on jump storing every count as a String.
					cell = new ExcelCell((String) map.get("pertype_name"), 0,
							0, 0, 0, 0, 4 + i, false, true, false, false);
					list.add(cell);
					cell = new ExcelCell((String) map.get("count1"), 0, 0, 0, 0, 1,
							4 + i, false, true, false, false);
					list.add(cell);
					cell = new ExcelCell((String) map.get("count2"), 0, 0, 0, 0, 2,
							4 + i, false, true, false, false);
					list.add(cell);
					cell = new ExcelCell((String) map.get("count3"), 0, 0, 0, 0, 3,
							4 + i, false, true, false, false);
					list.add(cell);
					cell = new ExcelCell((String) map.get("count4"), 0, 0, 0, 0, 4,
							4 + i, false, true, false, false);
					list.add(cell);
					cell = new ExcelCell((String) map.get("count5"), 0, 0, 0, 0, 5,
							4 + i, false, true, false, false);
					list.add(cell);
					cell = new ExcelCell((String) map.get("count6"), 0, 0, 0, 0, 6,
							4 + i, false, true, false, false);
					list.add(cell);
				}				
				cell = new ExcelCell(
						"注：凡有变动的，务必附送《国家机关事业单位工作人员工资变动审批表》或《国家机关事业单位工作人员工资变动审批花名册》。",
						0, 4 + count, 6, 4 + count, 0, 4 + count, true, true,
						false, false);
				list.add(cell);
				cell = new ExcelCell("单位盖章：", 0, 5 + count, 1, 5 + count, 0,
						5 + count, true, true, false, false);
				list.add(cell);
				cell = new ExcelCell("单位负责人（签章）：", 2, 5 + count, 4, 5 + count,
						2, 5 + count, true, true, false, false);
				list.add(cell);
				cell = new ExcelCell("经办人（签章）：", 5, 5 + count, 6, 5 + count, 5,
						5 + count, true, true, false, false);
				list.add(cell);
			}

			// Outside detail mode the cell list is empty. Any failure is logged and reported with
			// a message box.
			try {
				new ExcelExport(list)
						.export(fileName + ".xls");
			} catch (Exception ex) {
				ex.printStackTrace();
				LogClient.error(ex.getMessage());
				MessageBox.msgBox(Global.mainFrame, "导出失败！", 0);

			}
		}
	}

	/**
	 * Clears the table and stops when no enterprise is chosen, except on the first call. Otherwise
	 * it rebuilds the columns, runs the queries and fills the table. Exceptions are printed, and
	 * firstTime is still cleared afterwards.
	 */
	public int jump(int pageIndex, int pageRows) {
		if(trEnterprise.getValue()==null && !firstTime){
			MessageBox.msgBox(Global.mainFrame,"请选择查询单位！", 0);			
			tabPane.setData((List)null);
			return 0;
		}
		int totalCount = 0;
		try {
			createTableColumn(this.tabPane);
			String condtion = qc.getFilter();
			System.out.println(qc.getFilter());

			// Only the first row is read, for unit name, code, year and month, so all matching
			// rows are taken to share one unit and period.
			List info = salaryManage
							.getData(
									" en_name,en_code,year,month ",
									" sal_person ",
									condtion);
			// An empty result clears the table; the no-data message appears only after the first
			// call.
			if (info == null || (info != null && info.size() < 1)) {
				if(!firstTime)
					MessageBox.msgBox(Global.mainFrame,"没有查询到数据！", 0);
				firstTime = false;
				tabPane.setData(new ArrayList());
				return 0;

			}
			en_name = (String) ((Map) info.get(0)).get("en_name");
			en_code = (String) ((Map) info.get(0)).get("en_code");
			year = (String) ((Map) info.get(0)).get("year");
			month = (String) ((Map) info.get(0)).get("month");
			String prevYear=year;
			// For month "5", the previous period is year and "4". For month "1", it is year - 1
			// and "12". The check compares the text "1".
			String prevMonth = String.valueOf(Integer.parseInt(month)-1);
			// 一月的上月为上一年的十二月
			if(month.equals("1")){
				prevYear = String.valueOf(Integer.parseInt(year)-1);
				prevMonth = "12";
			}
			if ("detail".equals(title)) {
			List list_prev = null;
			// Current month: per pertype_name, count3 is the number of people and count4 is the
			// sum of yfx from sal_salary, limited by the same filter.
			List list_next = salaryManage
					.getData(
							" p.pertype_name as pertype_name ,count(p.chr_id) as count3, sum(s.yfx) as count4 ",
							" (select * from sal_person where 1=1 "+condtion+"  )p,sal_salary s",
							" and p.chr_id=s.per_id and p.month = s.month group by p.pertype_name ");
			// Previous month: the same aggregation from the history tables at prevYear and
			// prevMonth, named count1 and count2.
			list_prev = salaryManage
					.getData(
							" p.pertype_name as pertype_name ,count(p.chr_id) as count1, sum(s.yfx) as count2 ",
							" (select * from sal_person_history where 1=1 "+condtion+"  )p,sal_salary_history s",
							" and p.chr_id=s.per_id and s.year = "+prevYear + " and p.year = s.year and s.month="+prevMonth+" and s.month=p.month group by p.pertype_name ");
			
			datalist = new ArrayList();
			double per_sf = 0;
			double cur_sf = 0;
			double cha_sf = 0;
			int per_person = 0;
			int cur_person =0;
			int cha_person =0;
			// Merges each current type with its previous-month entry, matched by name. On a match,
			// putAll copies count1 and count2 into the current map, and the changes are computed.
			// For example, count3 "10" and count1 "8" give count5 "2"; count4 "1500.50" and count2
			// "1200.25" give count6 300.25. Dividing by 1 at scale 2 with HALF_DOWN rounds to two
			// decimals.
			for(int i=0;i<list_next.size();i++){
				boolean flag = false;
				Map map = (Map)list_next.get(i);
				for (int k = 0; k < list_prev.size(); k++) {
					Map prevMap = (Map)list_prev.get(k);						
					if(String.valueOf(map.get("pertype_name")).equals(String.valueOf(prevMap.get("pertype_name")))){
						int changePerson = Integer.parseInt((String)map.get("count3")) - Integer.parseInt((String)prevMap.get("count1"));
						double changeSf = Double.parseDouble((String)map.get("count4")) - Double.parseDouble((String)prevMap.get("count2"));
						map.putAll(prevMap);
						map.put("count5",changePerson+"");
						map.put("count6",new BigDecimal(changeSf).divide(new BigDecimal(1.0),2,BigDecimal.ROUND_HALF_DOWN).doubleValue()+"");
						flag = true;
					}
				}
				// A type with no previous-month entry gets zero previous values, so its change
				// equals its current values.
				if(!flag){
					map.put("count1", "0");
					map.put("count2", "0.00");
					map.put("count5", map.get("count3"));
					map.put("count6", map.get("count4"));
				}				
				// Running totals over every row feed the totals row added at the end.
				per_person+=Integer.parseInt((String)map.get("count1"));
				per_sf +=Double.parseDouble((String)map.get("count2"));				
				cur_person+=Integer.parseInt((String)map.get("count3"));
				cur_sf +=Double.parseDouble((String)map.get("count4"));
				cha_person+=Integer.parseInt((String)map.get("count5"));
				cha_sf +=Double.parseDouble((String)map.get("count6"));
				datalist.add(map);
			}	
			
			// Adds types present only last month, with zero current values and a negative change.
			// For example, count1 "3" and count2 "900.00" give count5 "-3" and count6 "-900.0".
			// The copy keeps list_prev unchanged.
			for (int k = 0; k < list_prev.size(); k++) {
				Map prevMap = (Map)list_prev.get(k);
				boolean found = false;
				for (int i = 0; i < list_next.size(); i++) {
					if(String.valueOf(((Map)list_next.get(i)).get("pertype_name")).equals(String.valueOf(prevMap.get("pertype_name")))){
						found = true;
						break;
					}
				}
				if(!found){
					Map prevOnly = new HashMap(prevMap);
					prevOnly.put("count3", "0");
					prevOnly.put("count4", "0.00");
					prevOnly.put("count5", (-Integer.parseInt((String)prevMap.get("count1")))+"");
					prevOnly.put("count6", new BigDecimal(-Double.parseDouble((String)prevMap.get("count2"))).divide(new BigDecimal(1.0),2,BigDecimal.ROUND_HALF_DOWN).doubleValue()+"");
					per_person+=Integer.parseInt((String)prevOnly.get("count1"));
					per_sf +=Double.parseDouble((String)prevOnly.get("count2"));
					cha_person+=Integer.parseInt((String)prevOnly.get("count5"));
					cha_sf +=Double.parseDouble((String)prevOnly.get("count6"));
					datalist.add(prevOnly);
				}
			}
			// The totals row is appended last, with sums rounded to two decimals; export writes it
			// like any other row.
			Map map = new HashMap();
			map.put("pertype_name", "合计");
			map.put("count1", per_person+"");
			map.put("count2", new BigDecimal(per_sf).divide(new BigDecimal(1.0),2,BigDecimal.ROUND_HALF_DOWN).doubleValue()+"");
			map.put("count3", cur_person+"");
			map.put("count4", new BigDecimal(cur_sf).divide(new BigDecimal(1.0),2,BigDecimal.ROUND_HALF_DOWN).doubleValue()+"");
			map.put("count5", cha_person+"");
			map.put("count6", new BigDecimal(cha_sf).divide(new BigDecimal(1.0),2,BigDecimal.ROUND_HALF_DOWN).doubleValue()+"");
			datalist.add(map);
			}	
			tabPane.setData(datalist);

			firstTime = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		firstTime = false;
		return totalCount;
	}

	/**
	 * Removes and re-adds every column on each call. In detail mode the column ids match
	 * datalist's keys, count1 to count6, so the table can pick up each value.
	 */
	public void createTableColumn(FTable tabPane) throws ControlException {
		tabPane.removeAllSubControls();
		Object o ;
		if ("detail".equals(title)) {

			String[][] array = { { "pertype_name", "人员性质" },			
					{ "count1", "实发人数(上月)" }, { "count2", "应发金额(上月)" },
					{ "count3", "实发人数(本月)" }, { "count4", "应发金额(本月)" },
					{ "count5", "实发人数(增减)" }, { "count6", "应发金额(增减)" }, };
			o = array;
		} else {
			String[][] array = { { "dept", "部门" }, { "code", "功能科目编码" },
					{ "name", "功能科目名称" }, { "number", "应发金额" }, { "count", "人数" } };
			o = array;
		}
		String[][] array = (String[][]) o;
		for (int i = 0; i < array.length; ++i) {
			FBaseTableColumn column = new FBaseTableColumn();
			column.setId(array[i][0]);
			column.setTitle(array[i][1]);
			tabPane.addControl(column);
		}
	}
}
