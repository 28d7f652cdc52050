/*
 * Provides a dialog in which the user picks enterprises, a month from 1 to 13 and a target
 * directory, then exports salary rows into two XML rowset files on a background thread. initialize
 * builds the controls from an XML layout and loads the current month, the current year and the
 * enterprise list from the export service. mouseClicked dispatches on the clicked control's id.
 * btn_select stores the directory in path. btn_ok requires a tree selection and a path, then
 * starts MyProgressBar and closes the dialog. The worker builds one select statement from
 * sal_judge_constract, queries it once per enterprise, and writes a master file with a single
 * putout_month row plus a detail file with one z:row per result row. The UI thread sets enData,
 * month, path and curYear, and the worker thread reads them.
 */
package com.milatec.salary.sysmanage.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModuleDialog;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.util.ProgressBar;
import com.milatec.salary.util.ServiceFactory;

import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;

/**
 * 程序控制类名称：数据导出界面类
 */

public class szDataExport extends FModuleDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Selected enterprise rows, replaced on each value change of assist_en. The worker reads
	 * chr_id, chr_code and chr_name from each map. The field stays null until the first change
	 * event.
	 */
	private java.util.List enData = null;
	private FTreeAssistInput assist_en = null;
	private FComboBox combo_month = null;
	private FTextField text_path = null;
	/**
	 * Export service fetched once in initialize. It supplies the current month and year, the
	 * enterprise list, queries and record counts to both the dialog and the worker thread.
	 */
	private IExportAndImport exportManage = null;
	private Boolean checkYear;
	/**
	 * 选中的月份
	 */
	private String month = null;
	/**
	 * Set to an empty string on OK. The file names and putout_month use curYear instead.
	 */
	private String year = null;
	/**
	 * Chosen directory, ending in a separator when set by getFilePath. While it is null, OK only
	 * asks for a directory.
	 */
	private String path = null;
	private Boolean checkBuildOneFile = new Boolean(false);

	/**
	 * Parsed from the service's current year and joined as text into both file names and the
	 * putout_month value.
	 */
	private int curYear;

	/**
	 * 程序控制类构造方法
	 */
	public szDataExport() {
		super(Global.mainFrame, "", true);
		try {
			// initialize catches its own failures, so this catch only logs what escapes it and the
			// dialog is still constructed.
			this.initialize();
		} catch(Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * 初始化方法
	 *
	 * @throws Exception
	 */
	public void initialize() throws Exception {
		try {
			// Controls come from this XML descriptor. The ids assist_en, combo_month, text_path
			// and the btn_* ids tested in mouseClicked must exist in that file, or the casts and
			// lookups below fail into the catch.
			UIControlFactory factory = new UIControlFactory("com/milatec/salary/sysmanage/xml/szDataExport.xml");
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			this.getContentPane().add(panel);
			// Every control of type button gets the same RefMouseAdapter bound to this dialog.
			// Clicks are told apart later by id, and a null list simply adds no listeners.
			java.util.List list_button = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for(int i = 0; list_button != null && i < list_button.size(); i++) {
				((FButton) list_button.get(i)).addMouseListener(rma);
			}
			assist_en = (FTreeAssistInput) panel.getSubControl("assist_en");

			combo_month = (FComboBox) panel.getSubControl("combo_month");
			text_path = (FTextField) panel.getSubControl("text_path");
			// Made read-only so the shown path can only come from the directory chooser.
			text_path.setEditable(false);
			exportManage = (ServiceFactory.getExportAndImportService());
			//初始化分析到月份

			int curMonth = Integer.parseInt(exportManage.getCurMonth());
			// Builds entries for months 1 to 13 as "+code#label" pairs. For example, after i=2 the
			// string is "+1#1月+2#2月", and the loop ends after 13.
			String refModel = "";
			for(int i = 1; i <= 13; i++) {
				refModel += "+" + String.valueOf(i) + "#" + String
						.valueOf(i) + "月";
			}
			combo_month.setRefModel(refModel);
			// Indexes are zero-based, so current month 1 selects index 0 and month 13 selects
			// index 12. The service's month must lie in 1..13 to match an entry.
			combo_month.setSelectedIndex(curMonth - 1);

			// A non-numeric year throws NumberFormatException into the catch below, leaving
			// curYear at its default 0.
			curYear = Integer.parseInt(exportManage.getCurYear());

			String refModel_year = "";

			java.util.List enList = exportManage.getEnterpriseInfo();
			assist_en.setData(enList);
			// This listener is the only place enData is set. The worker's enterprise list is
			// whatever was selected at the last change event.
			assist_en.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent arg0) {
					enData = assist_en.getAllSelectedDatas();
				}
			});
		} catch(Exception e) {
			// Setup failures are printed and logged, and the size and title below are still
			// applied afterwards.
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setSize(500, 300);
		this.setTitle("单位数据导出");
	}

	/**
	 * 鼠标事件处理方法
	 *
	 * @param e MouseEvent 鼠标事件
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		// Only left clicks read the id. For any other button, id stays empty and none of the
		// branches below match.
		if(e.getButton() == MouseEvent.BUTTON1) {
			try {
				// getId is looked up reflectively on the event source, so any control with a
				// public no-argument getId returning a String works. A missing method or a
				// non-String result is logged and the click is ignored.
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch(Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		if(id.equalsIgnoreCase("btn_ok")) {
			// The check goes through the tree selection, while the worker iterates enData from the
			// change listener.
			boolean wasSelected = assist_en.getSelectTree() != null;

			if(!wasSelected) {
				MessageBox.msgBox(Global.mainFrame, "请选择要导出数据的单位！", 2);
				return;
			}
			//获取月份参数
			month = (String) combo_month.getValue();
			// month is read on the UI thread before the worker starts. The worker reads month and
			// path from these fields and never reads them from the controls.
			year = "";
			try {
				// path is null until a directory is chosen, so btn_select has to succeed before
				// btn_ok starts anything.
				if(path != null) {
					// 多线程显示进度条
					MyProgressBar myProgressBar = new MyProgressBar();
					// The export runs on a new thread and the dialog is disposed at once. Results
					// reach the user only through the worker's message boxes.
					myProgressBar.display();
					this.dispose();
				} else {
					MessageBox.msgBox(Global.mainFrame, "选择文件存放目录！", 2);
					return;
				}
			} catch(Exception e1) {
				e1.printStackTrace();
			}
		} else if(id.equalsIgnoreCase("btn_select")) {
			// A cancelled chooser returns null and resets path. text_path keeps its old text, so a
			// later OK asks for a directory again.
			path = this.getFilePath();
			if(path != null)
				text_path.setValue(path);
		} else if(id.equalsIgnoreCase("btn_exit")) {
			this.dispose();
		}
	}


	/**
	 * 获取存放目录
	 *
	 * @return 存放目录
	 */

	private String getFilePath() {
		String path = null;
		JFileChooser jfc = new JFileChooser();
		// Only directories can be chosen; the worker names the files itself.
		jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Only APPROVE_OPTION yields a path. Cancel or an error returns null.
		int choose = jfc.showSaveDialog(Global.mainFrame);
		if(choose == JFileChooser.APPROVE_OPTION) {
			File file = jfc.getSelectedFile();
			path = file.getAbsolutePath();
			// The trailing separator lets file names be appended directly; a path already ending
			// in one, such as a drive root, is left as is.
			if(path != null)
				if(!path.endsWith(File.separator))
					path = path + File.separator;
		}
		return path;
	}

	/**
	 * 程序内部类<br>
	 * 进度条效果<br>
	 */
	private class MyProgressBar implements Runnable {
		/**
		 * 对进度条进行初始化<br>
		 */
		public MyProgressBar() {
		}

		/**
		 * Counts calls to xmlWriter on this instance. The first call keeps the start of each page,
		 * and later calls cut it off.
		 */
		private int tableNum = 0;

		/**
		 * 显示进度条<br>
		 */
		public void display() {
			// Each call starts a new thread that runs run(); the caller does not wait for it.
			Thread myThread = new Thread(this);
			myThread.start();
		}


		/**
		 * xml文件写入方法
		 *
		 * @param tableName
		 * @param condition
		 * @param buffer
		 */
		public void xmlWriter(String tableName, String condition, BufferedWriter buffer) {
			try {
				// Incremented before anything is written, so the first call sees tableNum equal to
				// 1.
				++tableNum;
				int unit = 500;
				// Rows are fetched in pages of 500, and the loop runs totalNum/500 + 1 times. 1200
				// rows request pages 0, 1 and 2; 1000 rows also request three pages, the last
				// starting at row 1000; 0 rows still request page 0.
				int totalNum = exportManage.getRecordCount(tableName, condition);
				for(int j = 0; j < (totalNum / unit + 1); j++) {


					String str = exportManage.dataExport1(tableName, condition, j, unit);


					// On the first table every page is written without its last 11 characters. On
					// later tables the first 47 characters are also cut, so only the first table
					// contributes the leading text.
					if(tableNum == 1)
						buffer.write(str, 0, str.length()
								- 11);
					else
						buffer.write(str.substring(47, str.length()
								- 11));

					// Flushed per page, so each page reaches the writer before the next request.
					buffer.flush();
				}

			} catch(Exception e) {
				// Errors are only printed and the method returns normally, so a caller cannot
				// detect a partial write.
				e.printStackTrace();
			}
		}

		/**
		 * 实现Runnabele接口内run方法<br>
		 */
		public void run() {
			long startTime = 0;
			// Created before any work. Every exit path below disposes it.
			ProgressBar pf = new ProgressBar(Global.mainFrame, "正在处理数据，请稍候······", false);
			Iterator iterator = null;
			String mykey = "";
			// Holds first the mapping rows from sal_judge_constract, then each enterprise's result
			// rows.
			java.util.List list = new ArrayList();
			String myvalue = "";
			BufferedWriter buffer = null;
			String value = "", fileName = "";
			Map myMap = new HashMap();
			// Counts enterprises that got past file creation. Only while it is 0 are the two files
			// created, so all enterprises share one detail file.
			int flag = 0;

			// Built once on the first pass from the mapping table and reused with a per-enterprise
			// filter.
			String mysql = "";
			String myEnsql = "";
			try {
				// enData is read here on the worker thread. With an empty list the loop is
				// skipped, buffer stays null and the write after the loop throws, which ends in
				// the failure message.
				for(int i = 0; i < enData.size(); i++) {
					Map enMap = (Map) enData.get(i);
					// toString on a missing key throws, and that ends the whole export through the
					// outer catch.
					String enId = enMap.get("chr_id").toString();
					String enCode = enMap.get("chr_code").toString();
					String enName = enMap.get("chr_name").toString();

					if(mysql.equals("")) {
						list = exportManage.getPublicQuery("select field_name,constract_name,constract_table,init_value from sal_judge_constract");
						mysql = " select ";
						for(int s = 0; s < list.size(); s++) {
							myMap = (Map) list.get(s);
							// Each mapping row falls into one of three cases. A constract_table
							// equal to the text "null", not a null value, selects constract_name
							// with no table. Otherwise a null init_value gives " T.C as F," for
							// table T, column C and field F, and a non-null init_value is emitted
							// as a quoted literal aliased to F.
							if(myMap.get("constract_table").equals("null")) {
								mysql += " " + myMap.get("constract_name").toString() + " as " + myMap.get("field_name").toString() + ",";
							} else {
								//在初始化数据中查找，如果有直接带入。
								if(myMap.get("init_value") == null)
									mysql += " " + myMap.get("constract_table").toString() + "." + myMap.get("constract_name").toString() + " as " + myMap.get("field_name").toString() + ",";
								else
									mysql += " '" + myMap.get("init_value").toString() + "' as " + myMap.get("field_name").toString() + ",";
							}
						}
						// Drops the comma left after the last mapping row.
						mysql = mysql.substring(0, mysql.length() - 1);
						// Joins salary, person, enterprise and bill tables for the chosen month
						// and bills with tf_type '0011'. month is inserted unquoted, as read from
						// the combo.
						mysql += " from sal_salary,sal_person,sal_enterprise,sal_salary_bill " +
								" where sal_salary.per_id=sal_person.chr_id " +
								"and sal_salary.en_code=sal_enterprise.en_code " +
								"and sal_salary.month=" + month +
								" and sal_salary.bill_id=sal_salary_bill.bill_id " +
								"and sal_salary_bill.tf_type='0011' ";
					}
					// The enterprise filter is appended on each pass with single quotes doubled,
					// so a code A'B is matched as 'A''B'.
					list = exportManage.getPublicQuery(mysql + " and sal_person.en_code='" + enCode.replace("'", "''") + "'");
					System.out.println(mysql + " and sal_person.en_code='" + enCode.replace("'", "''") + "'");
					// Only the first enterprise that reaches this point creates the files. Later
					// passes go straight to appending rows.
					if(flag == 0) {
						//生成主文件
						//建文件、写头
						//生成xml语句
						try {
							// path already ends in a separator from getFilePath. curYear is an int
							// and month a String, so this is plain text joining; month is not
							// zero-padded, so month 3 adds one digit and month 12 adds two.
							fileName = path + "WageMonth" + curYear + month + ".xml";
						}
						catch(Exception e) {
							// continue skips this enterprise with flag still 0, so the next
							// enterprise tries file creation again.
							System.out.println(enCode + "导出失败！");
							e.printStackTrace();
							continue;
						}

						try {
							// FileWriter replaces any existing file of that name and writes in the
							// platform default charset.
							FileWriter fw = new FileWriter(fileName);
							buffer = new BufferedWriter(fw);
							// Opens the rowset root. The master file holds a schema and a single
							// data row and is closed right after.
							buffer.write("<xml xmlns:s='uuid:BDC6E3F0-6DA3-11d1-A2A3-00AA00C14882' xmlns:dt='uuid:C2F41010-65B3-11d1-A29F-00AA00C14882' xmlns:rs='urn:schemas-microsoft-com:rowset' xmlns:z='#RowsetSchema'>");
							buffer.newLine();
							buffer.write("<s:Schema id='RowsetSchema'>" +
									" <s:ElementType name='row' content='eltOnly' rs:updatable='true'>" +
									" <s:AttributeType name='putout_month' rs:number='1' rs:writeunknown='true' rs:basecatalog='financedb' rs:basetable='fi_employee_wage' rs:basecolumn='putout_month'>" +
									" <s:datatype dt:type='int' dt:maxLength='4' rs:precision='10'" +
									" rs:fixedlength='true' rs:maybenull='false'/> " +
									"</s:AttributeType>" +
									" <s:extends type='rs:rowbase'/>" +
									" </s:ElementType>" +
									" </s:Schema>");
							buffer.newLine();
							buffer.write("<rs:data>");
							buffer.newLine();
							// The same text join as the file name: curYear followed by month.
							buffer.write("<z:row putout_month='" + curYear + month + "'/>");
							buffer.newLine();
							buffer.write("</rs:data>");
							buffer.flush();
							// Closed here, so buffer is free to be reassigned to the detail file.
							buffer.close();

						}
						catch(Exception e) {
							// This catch closes the master file and returns, so the detail file
							// below is not attempted.
							e.printStackTrace();
							if(buffer != null) {
								try { buffer.close(); } catch(Exception e2) { e2.printStackTrace(); }
							}
							pf.dispose();
							MessageBox.msgBox(Global.mainFrame, "导出失败！", 2);
							return;
						}
						//生成分文件
						//建文件、写头
						//生成xml语句

						/******************************************************
						 开始写分文件
						 ******************************************************/
						startTime = System.currentTimeMillis();
						// startTime is taken just before the detail file opens. The time printed
						// at the end covers the detail file and all row writing, but not the
						// master file.
						fileName = path + "EmpWageInfo" + curYear + month + ".xml";
						// 打开缓冲流

						try {
							// From here buffer points at the detail file and stays open across all
							// later enterprises. It is closed only after the loop or in a catch.
							FileWriter mmfw = new FileWriter(fileName);
							buffer = new BufferedWriter(mmfw);

							// 构造XML标准头

							buffer.write("<xml xmlns:s='uuid:BDC6E3F0-6DA3-11d1-A2A3-00AA00C14882' " +
									"xmlns:dt='uuid:C2F41010-65B3-11d1-A29F-00AA00C14882' " +
									"xmlns:rs='urn:schemas-microsoft-com:rowset' xmlns:z='#RowsetSchema'>");
							buffer.newLine();
							buffer.write("<s:Schema id='RowsetSchema'>");
							buffer.newLine();
							buffer.write("<s:ElementType name='row' content='eltOnly'>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='EMPLOYEE_SORT' rs:number='1' " +
									"rs:writeunknown='true'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='string' rs:dbtype='str' dt:maxLength='254'" + " rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='UNIT_NAME' rs:number='2' " +
									"rs:writeunknown='true'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='string' rs:dbtype='str' dt:maxLength='254'" + " rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='DEPT_NAME' rs:number='3'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='string' rs:dbtype='str' dt:maxLength='254'" + " rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							// EMPLOYEE_NO, like BANK_ACCOUNT further down, is declared nullable
							// with a string length of 8000.
							buffer.write("<s:AttributeType name='EMPLOYEE_NO' rs:number='4' " +
									"rs:nullable='true'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='string' rs:dbtype='str' " + "dt:maxLength='8000'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();

							buffer.write("<s:AttributeType name='EMPLOYEE_NAME' rs:number='5' " +
									"rs:writeunknown='true'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='string' rs:dbtype='str' dt:maxLength='40'" +
									" rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='PUTOUT_MONTH' rs:number='6' " +
									"rs:writeunknown='true'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='int' dt:maxLength='4' rs:precision='10'" +
									" rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='YEAR_MONTH' rs:number='7' " +
									"rs:writeunknown='true'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='int' dt:maxLength='4' rs:precision='10'" +
									" rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='WAGE_TYPE' rs:number='8'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='string' rs:dbtype='str' dt:maxLength='4' " + "rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='STATUS' rs:number='9' " +
									"rs:writeunknown='true'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='string' rs:dbtype='str' " +
									"dt:maxLength='254' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='HEADSHIP_GRADE_LEVEL' " +
									"rs:number='10' rs:writeunknown='true'>");
							buffer.newLine();
							// i2 columns such as HEADSHIP_GRADE_LEVEL, LEVEL_NO and SAS_LEVEL use
							// two bytes and precision 5.
							buffer.write("<s:datatype dt:type='i2' dt:maxLength='2' rs:precision='5' " +
									"rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='BW_HEADSHIP_WAGE' " +
									"rs:number='11'>");
							buffer.newLine();
							// Amount columns are numeric with scale 2 and precision 8.
							// DEDUCT_AMOUNT uses precision 26 and DEDUCT_TOTAL precision 10.
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='2' rs:precision='8' " +
									"rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='LEVEL_NO' " +
									"rs:number='12' rs:nullable='true' " +
									"rs:writeunknown='true'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='i2' dt:maxLength='2' rs:precision='5' " +
									"rs:fixedlength='true'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='BW_LEVEL_WAGE' " +
									"rs:number='13'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='2' rs:precision='8' " +
									"rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='BW_BASE_WAGE' " +
									"rs:number='14'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='2' rs:precision='8' " +
									"rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='BW_WORK_YEAR_WAGE' " +
									"rs:number='15'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='2' rs:precision='8' " +
									"rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='BW_TECH_WORKER_WAGE' " +
									"rs:number='16'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='2' rs:precision='8' " +
									"rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='BW_NATIONAL_BONUS' " +
									"rs:number='17'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='2' rs:precision='8' " +
									"rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='PROBATION_NATIONAL_WAGE' " +
									"rs:number='18'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='2' rs:precision='8' " +
									"rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='SAS_LEVEL' " +
									"rs:number='19' rs:nullable='true' " +
									"rs:writeunknown='true'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='i2' dt:maxLength='2' rs:precision='5' " +
									"rs:fixedlength='true'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='BS_SPECIAL_AREA_SUBSIDY' " +
									"rs:number='20'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='2' rs:precision='8' " +
									"rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='BS_RESERVE_SUBSIDY' " +
									"rs:number='21'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='2' rs:precision='8' " +
									"rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='L_BONUS' rs:number='22'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='2' rs:precision='8' " +
									"rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='L_HOUSE_SUBSIDY' " +
									"rs:number='23'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='2' rs:precision='8' " +
									"rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='L_PRICE_SUBSIDY' " +
									"rs:number='24'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='2' rs:precision='8' " +
									"rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='SPEC_POST_SUBSIDY' " +
									"rs:number='25'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='2' rs:precision='8' " +
									"rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='TEMP_POST_SUBSIDY' " +
									"rs:number='26'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='2' rs:precision='8' " +
									"rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='SINGLE_CHILD_CHARGE' " +
									"rs:number='27'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='2' rs:precision='8' " +
									"rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='RETIRE_MONEY' " +
									"rs:number='28'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='2' rs:precision='8' " +
									"rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='RETIRE_WAGE_SZ_ADD' " +
									"rs:number='29'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='2' rs:precision='8' " +
									"rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='YEAR_EXAMINE_BONUS' " +
									"rs:number='30' rs:writeunknown='true'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='2' rs:precision='8' " +
									"rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='OTHER_ITEM' " +
									"rs:number='31'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='2' rs:precision='8' " +
									"rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='DEDUCT_AMOUNT' " +
									"rs:number='32' rs:nullable='true'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='2' rs:precision='26' " +
									"rs:fixedlength='true'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='TOTAL_BY_PLAN' " +
									"rs:number='33' rs:writeunknown='true'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='2' rs:precision='8' " +
									"rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='EARNING_TAX' " +
									"rs:number='34' rs:writeunknown='true'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='2' rs:precision='8' " +
									"rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='SIC_MEDICARE_BY_SELF' " +
									"rs:number='35' rs:writeunknown='true'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='2' rs:precision='8' " +
									"rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='SIC_ANNUITIES_BY_SELF' " +
									"rs:number='36' rs:writeunknown='true'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='2' rs:precision='8' " +
									"rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='DEDUCT_TOTAL' " +
									"rs:number='37' rs:nullable='true'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='2' rs:precision='10' " +
									"rs:fixedlength='true'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='TOTAL_BY_FACT' " +
									"rs:number='38' rs:writeunknown='true'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='2' rs:precision='8' " +
									"rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='UNIT_SI_NO' " +
									"rs:number='39' rs:writeunknown='true'>");
							buffer.newLine();
							// UNIT_SI_NO and SI_NO are numeric with scale 0, with precision 8 and
							// 9 respectively.
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='0' rs:precision='8' " +
									"rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='SI_NO' " +
									"rs:number='40' rs:writeunknown='true'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='number' rs:dbtype='numeric' " +
									"dt:maxLength='19' rs:scale='0' rs:precision='9' " +
									"rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='BANK_NAME' " +
									"rs:number='41' rs:writeunknown='true'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='string' rs:dbtype='str' " +
									"dt:maxLength='254' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='BANK_ACCOUNT' " +
									"rs:number='42' rs:nullable='true'>");
							buffer.newLine();
							buffer.write("<s:datatype dt:type='string' rs:dbtype='str' " +
									"dt:maxLength='8000'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							buffer.write("<s:AttributeType name='IDCARD_NO' " +
									"rs:number='43' rs:writeunknown='true'>");
							buffer.newLine();
							// IDCARD_NO is a fixed-length string of 18.
							buffer.write("<s:datatype dt:type='string' rs:dbtype='str' " +
									"dt:maxLength='18' rs:fixedlength='true' rs:maybenull='false'/>");
							buffer.newLine();
							buffer.write("</s:AttributeType>");
							buffer.newLine();
							// Closes the schema and opens rs:data, which stays open for rows. Its
							// closing tags are written only after the last enterprise.
							buffer.write("<s:extends type='rs:rowbase'/>");
							buffer.newLine();
							buffer.write("</s:ElementType>");
							buffer.newLine();
							buffer.write("</s:Schema>");
							buffer.newLine();
							buffer.write("<rs:data>");
							buffer.newLine();
							buffer.flush();
						}
						catch(Exception e) {
							// On this failure the detail file is closed as written, the progress
							// bar is disposed, the message is shown, and the export stops without
							// handling further enterprises.
							e.printStackTrace();
							if(buffer != null) {
								try { buffer.close(); } catch(Exception e2) { e2.printStackTrace(); }
							}
							pf.dispose();
							MessageBox.msgBox(Global.mainFrame, "请查看sal_judge_constract！" +
									"表中是否维护了人员、单位、工资的对照信息", 2);
							return;
						}

					}

					// Incremented only after successful file creation, so later passes never
					// reopen the files.
					flag++;

					Iterator it = list.iterator();
					while(it.hasNext()) {

						myMap = (Map) it.next();
						// Attribute order follows the key iteration order of each row map returned
						// by getPublicQuery.
						iterator = myMap.keySet().iterator();
						buffer.write("<z:row");
						while(iterator.hasNext()) {
							mykey = (String) iterator.next();

							try {
								// A null column value makes toString throw, and the catch turns it
								// into an empty string.
								myvalue = myMap.get(mykey).toString();
							} catch(Exception e) {
								myvalue = "";
							}
							// 属性值中的特殊字符转义，保证XML格式正确
							myvalue = myvalue.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;");
							// Each key is written as the attribute name exactly as the query
							// returned it.
							buffer.write(" " + mykey + "='" + myvalue + "' ");
						}
						buffer.write("/>");
						buffer.newLine();
						// Flushed per row, so rows written before a later failure stay in the
						// file.
						buffer.flush();

					}


				}

				// rs:data and the root are closed once, after all enterprises.
				buffer.write("</rs:data>");
				buffer.newLine();
				buffer.write("</xml>");


				buffer.close();
				// Timing is printed in milliseconds since startTime.
				long endTime = System.currentTimeMillis();
				System.out.println("开始时间："+startTime);
				System.out.println("结束时间："+endTime);
				System.out.println("耗时："+(endTime-startTime));
			}


			catch(Exception e) {
				// Any failure in the loop, such as a missing key, a failed query or a write error,
				// lands here. The detail file is closed as far as written, the progress bar is
				// disposed and failure is reported. The master file may already exist on disk.
				e.printStackTrace();
				if(buffer != null) {
					try { buffer.close(); } catch(Exception e2) { e2.printStackTrace(); }
				}
				pf.dispose();
				MessageBox.msgBox(Global.mainFrame, "导出失败！", 2);
				return;
			}
			// Reached only when every enterprise was written and the file closed without an
			// exception.
			pf.dispose();
			MessageBox.msgBox(Global.mainFrame, "导出完毕！", 2);

		}
	}
}
