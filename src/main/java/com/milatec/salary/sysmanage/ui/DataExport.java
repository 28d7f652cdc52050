/*
 * Lets the user pick enterprises, data categories, a month and a target directory, then exports
 * each enterprise's rows from the salary tables into an XML file in GB2312 encoding. initialize
 * builds the dialog from an XML layout and picks the export service by login mode. mouseClicked
 * validates the choices when the user confirms. It then hands off to the inner MyProgressBar,
 * which runs the export on a new thread and reads the outer dialog's fields (enData, path, month,
 * year and the check flags). Each enterprise file is then zipped on its own, or all files are
 * gathered into one zip when the one-file flag is set.
 */
package com.milatec.salary.sysmanage.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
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
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.ISynchronization;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.util.ProgressBar;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;

import org.apache.commons.lang.StringEscapeUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;

/**
 * 数据导出
 */
public class DataExport extends FModuleDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Selected enterprise records, each a Map read for chr_id, chr_code and chr_name. It is set
	 * when exactly one enterprise exists and again on every change of assist_en. It is read by the
	 * month-end check in mouseClicked and by the export loop in run.
	 */
	private List enData = null;
	// 是否导出单位信息
	private FCheckBox check_enterprise = null;

	// 是否导出人员信息
	private FCheckBox check_person = null;

	// 是否导出工资信息
	private FCheckBox check_salary = null;

	// 是否导出工资项目和公式信息
	private FCheckBox check_metadata = null;

	// 是否导出历年信息
	private FCheckBox check_year = null;
	// 是否导出预算信息
	private FCheckBox check_budget = null;
	// 历年信息
	private FComboBox combo_year = null;
	// 单位
	private FTreeAssistInput assist_en = null;
	// 月份
	private FComboBox combo_month = null;

	// 文件存放目录
	private FTextField text_path = null;

	/**
	 * Back-end used for every query and update in the export. initialize chooses it: the
	 * ServiceFactory service when Global.loginmode is 0, otherwise the offline bean
	 * sal.exportAndImportService.
	 */
	private IExportAndImport exportManage = null;

	// 是否导单位信息
	private Boolean checkEnterprise;

	// 是否导人员信息
	private Boolean checkPerson;

	// 是否导工资信息
	private Boolean checkSalary;

	// 是否导出工资项目和公式信息
	private Boolean checkMetadata;

	// 是否导出历年信息
	private Boolean checkYear;

	// 是否导出预算信息
	private Boolean checkBudget;

	/**
	 * Month value taken from combo_month; it becomes part of SQL conditions, file names and the
	 * root element's attributes.
	 */
	private String month = null;

	private String year = null;

	// 文件存放目录
	private String path = null;

	// 是否将数据生成单独一个文件
	private FCheckBox check_buildOneFile = null;

	/**
	 * When false, each enterprise's XML is zipped and deleted right away; when true, the files are
	 * kept and zipped into one archive at the end. The checkbox behind it is hidden and not
	 * editable, so only its value listener can change this from false.
	 */
	private Boolean checkBuildOneFile = new Boolean(false);

	/**
	 * 构造函数
	 */
	public DataExport() {
		// Modal dialog owned by the main frame; the empty title is replaced at the end of
		// initialize.
		super(Global.mainFrame, "", true);
		try {
			initialize();
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * Exceptions inside the try are logged, and the dialog still gets its size and title because
	 * those two calls follow the catch. For example, a non-numeric current month stops setup at
	 * the parse but still sizes the window.
	 */
	public void initialize() throws Exception {
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/sysmanage/xml/DataExport.xml");
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			this.getContentPane().add(panel);

			// One RefMouseAdapter built on this dialog is attached to every button found;
			// mouseClicked dispatches on the id of the clicked control.
			List buttons = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; buttons != null && i < buttons.size(); i++) {
				((FButton) (buttons.get(i))).addMouseListener(rma);
			}

			this.assist_en = (FTreeAssistInput) panel
					.getSubControl("assist_en");

			this.check_enterprise = (FCheckBox) panel
					.getSubControl("check_enterprise");
			this.check_person = (FCheckBox) panel
					.getSubControl("check_person");
			this.check_salary = (FCheckBox) panel
					.getSubControl("check_salary");
			this.check_metadata = (FCheckBox) panel
					.getSubControl("check_metadata");

			this.combo_month = (FComboBox) panel
					.getSubControl("combo_month");
			this.combo_year = (FComboBox) panel.getSubControl("combo_year");
			this.check_year = (FCheckBox) panel.getSubControl("check_year");
			this.check_budget = (FCheckBox) panel.getSubControl("check_budget");
			this.text_path = (FTextField) panel.getSubControl("text_path");

			this.check_buildOneFile = (FCheckBox) panel
					.getSubControl("check_buildOneFile");

			// The one-file option is hidden and locked, so checkBuildOneFile keeps its default of
			// false.
			this.check_buildOneFile.setVisible(false);
			this.check_buildOneFile.setEditable(false);

			this.combo_year.setEnabled(false);
			this.combo_month.setEnabled(false);
			this.text_path.setEditable(false);

			// Person and salary checkboxes are hidden, but their values are still read when the
			// user confirms.
			this.check_person.setVisible(false);
			this.check_salary.setVisible(false);

			// 在线模式使用本地服务，离线模式使用离线服务并隐藏部分选项
			if (Global.loginmode == 0)
				exportManage = ServiceFactory.getExportAndImportService();

			else {
				// In offline mode the metadata, year and budget options are disabled and hidden,
				// so only the enterprise export stays available.
				exportManage = (IExportAndImport) SessionUtil
						.getOffServerBean("sal.exportAndImportService");
				this.check_metadata.setEnabled(false);
				this.check_year.setEnabled(false);
				this.check_budget.setEnabled(false);
				this.check_metadata.setVisible(false);
				this.check_budget.setVisible(false);
				this.check_year.setVisible(false);
				this.combo_year.setVisible(false);
			}
			// 设置月份初始值
			int curMonth = Integer.parseInt(exportManage.getCurMonth());
			String refModel = "";
			// Builds thirteen entries, each of the form +i#i月. The list index is month minus one,
			// so a current month of 3 selects index 2, the entry 3#3月.
			for (int i = 1; i <= 13; i++) {
				refModel += "+" + String.valueOf(i) + "#" + String.valueOf(i)
						+ "月";
			}
			this.combo_month.setRefModel(refModel);
			this.combo_month.setSelectedIndex(curMonth - 1);
			List enList = exportManage.getEnterpriseInfo();
			assist_en.setData(enList);
			// With exactly one enterprise it is filled in and enData is set at once. Otherwise
			// enData stays null until the user picks a value.
			if (enList != null && enList.size() == 1) {
				XMLData enInfo = (XMLData) enList.get(0);
				assist_en.setValue(enInfo.get("chr_code") + " "
						+ enInfo.get("chr_name"));
				enData = assist_en.getAllSelectedDatas();
			}
			this.assist_en.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent arg0) {
					enData = assist_en.getAllSelectedDatas();
				}
			});
			this.check_buildOneFile
					.addValueChangeListener(new ValueChangeListener() {
						public void valueChanged(ValueChangeEvent arg0) {
							//是否将所有的单位明细信息生成一个文件
							checkBuildOneFile = (Boolean) check_buildOneFile
									.getValue();

						}
					});

			this.check_year.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent arg0) {
					checkYear = (Boolean) check_year.getValue();
					// Enabling the year combo also captures its value; mouseClicked later rereads
					// every control, so this capture is only provisional.
					if (checkYear == true) {
						combo_year.setEnabled(true);
						year = combo_year.getValue().toString();
					} else {
						combo_year.setEnabled(false);
					}
				}
			});
			this.check_budget
					.addValueChangeListener(new ValueChangeListener() {
						public void valueChanged(ValueChangeEvent arg0) {
							checkBudget = (Boolean) check_budget.getValue();
						}
					});
			this.check_enterprise
					.addValueChangeListener(new ValueChangeListener() {
						public void valueChanged(ValueChangeEvent arg0) {
							checkEnterprise = (Boolean) check_enterprise
									.getValue();
							// The month combo is usable only while enterprise export is ticked;
							// unticking disables it again.
							if (checkEnterprise == true) {
								combo_month.setEnabled(true);
								month = combo_month.getValue().toString();
							} else {
								combo_month.setEnabled(false);
							}
						}
					});
			this.check_person
					.addValueChangeListener(new ValueChangeListener() {
						public void valueChanged(ValueChangeEvent arg0) {
							checkPerson = (Boolean) check_person.getValue();
							if (checkPerson == true) {
								combo_month.setEnabled(true);
								month = combo_month.getValue().toString();
							}
						}
					});
			this.check_salary.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent arg0) {
					checkSalary = (Boolean) check_salary.getValue();
					if (checkSalary == true) {
						combo_month.setEnabled(true);
						month = combo_month.getValue().toString();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setSize(500, 300);
		this.setTitle("单位数据导出");
	}

	/**
	 * 鼠标点击事件
	 */
	public void mouseClicked(MouseEvent e) {

		String id = "";
		// Only a left click reads the source's id by reflection through getId. Other buttons leave
		// id empty, so none of the branches below match.
		if (e.getButton() == MouseEvent.BUTTON1) {
			Method m = null;
			try {
				m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}

		}
		/**
		 * 确定处理
		 */
		if (id.equalsIgnoreCase("btn_ok")) {
			// An empty or null enterprise value stops the confirm before any flags are read.
			if (assist_en.getValue() == null || "".equals(assist_en.getValue())) {
				MessageBox.msgBox(Global.mainFrame, "请选择要导出数据的单位！", 2);
				return;
			}
			// All flags and values are reread from the controls here, overriding whatever the
			// listeners captured earlier.
			checkEnterprise = (Boolean) check_enterprise.getValue();
			checkPerson = (Boolean) check_person.getValue();
			checkSalary = (Boolean) check_salary.getValue();
			checkMetadata = (Boolean) check_metadata.getValue();
			checkBudget = (Boolean) check_budget.getValue();
			checkYear = (Boolean) check_year.getValue();
			month = (String) combo_month.getValue();
			year = (String) combo_year.getValue();
			year = Global.getSetYear();
			// When the offline salary check setting is not "0" and the login is offline, each
			// selected enterprise is tested. Any row in sal_salary_bill_history whose code starts
			// with its chr_code for the chosen month aborts the whole confirm.
			if (!"0".equals(exportManage.getIsOfflineSalaryCheck())) {
				if (Global.loginmode != 0) {
					for (int i = 0; i < enData.size(); i++) {
						Map enMap = (Map) enData.get(i);
						String en_code = enMap.get("chr_code").toString();
						StringBuffer sbBuffer = new StringBuffer();
						sbBuffer.append(" and (#EN_CODE# like '");
						sbBuffer.append(en_code);
						sbBuffer.append("%')  and month = ");
						sbBuffer.append(month);
						String conditionSql = sbBuffer.toString();
						List monthBills = exportManage.getData("*",
								"sal_salary_bill_history", conditionSql);
						if (monthBills != null && monthBills.size() > 0) {
							MessageBox.msgBox(Global.mainFrame,
									"选择的月份数据已经月结，不能导出！", 2);
							return;
						}
					}
				}
			}
			// At least one category must be ticked, otherwise nothing is exported.
			if (checkEnterprise != true && checkPerson != true
					&& checkSalary != true && checkMetadata != true
					&& checkYear != true && checkBudget != true) {
				MessageBox.msgBox(Global.mainFrame, "请选择要导出的数据类型！", 2);
				return;
			}
			try {
				// path is set only through btn_select, so the user must pick a directory first.
				// The dialog closes right after the export thread starts, and the thread keeps
				// reading this instance's fields.
				if (path != null) {
					MyProgressBar myProgressBar = new MyProgressBar();
					myProgressBar.display();	
					this.dispose();
				} else {
					MessageBox.msgBox(Global.mainFrame, "选择文件存放目录！", 2);
					return;
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}

		} else if (id.equalsIgnoreCase("btn_select")) {
			path = getFilePath();
			if (path != null) {
				text_path.setEditable(true);
				text_path.setValue(path);
				text_path.setEditable(false);
			}
		} else if (id.equalsIgnoreCase("btn_exit")) {
			this.dispose();// 关闭当前窗口
		}
	}

	/**
	 * Returns null when the chooser is cancelled, which leaves path unchanged in the btn_select
	 * branch.
	 */
	private String getFilePath() {
		String path = null;
		JFileChooser jfc = new JFileChooser();
		jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int choose = jfc.showSaveDialog(Global.mainFrame);
		if (choose == JFileChooser.APPROVE_OPTION) {
			File file = jfc.getSelectedFile();
			path = file.getAbsolutePath();
			// A trailing separator is added so later path + fileName concatenation forms a file
			// inside the chosen directory. Drive roots such as C:\ already end with one.
			if (path != null && !path.endsWith(File.separator)) {
				path = path + File.separator;
			}
		}
		return path;
	}

	/**
	 * Export worker run on its own thread; it writes one file per enterprise through xmlWriter and
	 * generateXml.
	 */
	private class MyProgressBar implements Runnable {
		private int tableNum = 0;
		/**
		 * Synchronization service used only to create, page through and drop temporary tables for
		 * large exports.
		 */
		private ISynchronization offSalary = ServiceFactory
				.getSynchronizerService();

		private Document doc = null;

		public MyProgressBar() {
		}

		public void display() {
			Thread myThread = new Thread(this);
			myThread.start();
		}

		/**
		 * Appends one or more table elements for the rows of tableName that match condition.
		 * condition is text appended after where 1=1, so it must start with and, or be empty. No
		 * count means nothing is written.
		 */
		private void xmlWriter(String tableName, String condition,Writer writer)
				throws Exception {
			try {
				tableNum++;
				int unit = 100;
				int totalNum = exportManage
						.getRecordCount(tableName, condition);
				if (totalNum > 0) {
					List data = null, columnInfo = null;
					// Column metadata comes from the online or offline query to match the login
					// mode; generateXml uses it to name item elements by position.
					if (Global.loginmode == 0)
						columnInfo = exportManage
								.getColumnInfoOnline(tableName);
					else {
						columnInfo = exportManage.getOffColumnInfo(tableName);
					}
					// 数据量较大时通过临时表分页导出
					if (totalNum > unit) {
						// Tables with more than 100 matching rows are copied into a temporary
						// table and read page by page. The finally block drops that table even if
						// a page fails.
						String tempsalary = offSalary.createTempTable("select * from "
								+ tableName
								+ " where 1=1 "
								+ condition);
						try {
						// Pages run from 0 to totalNum/100 inclusive. For 250 rows that is j = 0,
						// 1 and 2, each page asked for 100 rows, and each page is written as its
						// own table element.
						for (int j = 0; j < (totalNum / unit) + 1; j++) {
							data = offSalary.getPageDetails(tempsalary,
									new Object[0], j,
									unit);
							Element tableEle = generateXml(data, columnInfo,
									tableName);
							writer.write(tableEle.asXML());
							writer.flush();
						}
						} finally {
							offSalary.dropTempTable(tempsalary);
						}
					} else {
						data = exportManage
								.getDataBySql1("select * from " + tableName
										+ " where 1=1 " + condition);
						Element tableEle = generateXml(data, columnInfo,
								tableName);
						writer.write(tableEle.asXML());
						writer.flush();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
		}

		/**
		 * Builds a table element holding a data element with a number attribute equal to the row
		 * count. Each row becomes a record element containing item elements.
		 */
		private Element generateXml(List dataInfo, List columnInfo,
				String tableName) {
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding("GB2312");
			Document doc = DocumentHelper.createDocument();
			Element tableEle = doc.addElement("table");
			tableEle.addAttribute("name", tableName);
			Element dataEle = tableEle.addElement("data");
			dataEle.addAttribute("name", "数据");
			dataEle.addAttribute("number", Integer.toString(dataInfo.size()));
			for (int j = 0; j < dataInfo.size(); j++) {
				Map map = (Map) dataInfo.get(j);
				// rownum is removed before counting, so paging columns are not exported and
				// map.size() matches the real columns.
				map.remove("rownum");
				Element record = dataEle.addElement("record");
				// The k-th item takes its name from the k-th columnInfo entry, lowercased, and the
				// value is looked up under that name. columnInfo therefore needs at least as many
				// entries as the row has keys.
				for (int k = 0; k < map.size(); k++) {
					Element item = record.addElement("item");
					String columnName = ((Map) columnInfo.get(k)).get(
							"column_name").toString().toLowerCase();
					item.addAttribute("name", columnName);
					// A null value or the literal text null leaves the item empty, so it is not
					// written as text.
					if ((String) map.get(columnName) != null
							&& !map.get(columnName).equals("null"))
						item.setText((String) map.get(columnName));

				}

			}
			return tableEle;
		}

		/**
		 * Processes enterprises in enData order, writing each one's file in turn. Any exception
		 * jumps to the catch, which reports failure for the whole run.
		 */
		public void run() {
			ProgressBar progressBar = new ProgressBar(Global.mainFrame,
					"正在处理数据，请稍候······", false);
			//所有单位需要删除的本地文件列表
			List needDeletedList=new ArrayList();
			Writer writer = null;
			try {
				for (int i = 0; i < enData.size(); i++) {
					
					Map enMap = (Map) enData.get(i);

					String enId = enMap.get("chr_id").toString();
					String enCode = enMap.get("chr_code").toString();
					String enName = enMap.get("chr_name").toString();
					if (Global.loginmode == 1) {
						XMLData infoMap = new XMLData();
						infoMap.put("en_code", enCode);
						infoMap.put("month", month);
						String budgetResult = exportManage.compareBudgetSalary(
								enCode, enName, month, year);
						// In offline mode a budget comparison text longer than one character is
						// shown as a warning with a continue choice. Result 2 ends the whole run,
						// including later enterprises and the final zip. Files already finished
						// stay on disk.
						if (budgetResult.length() > 1) {

							MessageBox mes = new MessageBox(enName
									+ budgetResult + "，是否继续？", "",
									2, 3);
							mes.setVisible(true);
							if (mes.getResult() == 2) {
								progressBar.dispose();
								return;
							}
						}

					}
					//将每个单位的明细信息生成文件
					String fileName = path + enCode + "_" + month + ".xml";
					// The file name joins the chosen directory, code and month. With path D:\out\,
					// code 101002 and month 3 it is D:\out\101002_3.xml, and an existing file is
					// overwritten.
					FileOutputStream fileOut = new FileOutputStream(fileName);
			        writer = new OutputStreamWriter(fileOut, "GB2312");
					
					// Opens the root element by hand. Table fragments are then streamed after it,
					// and it is closed after all categories.
					writer.write("<?xml version=\"1.0\" encoding=\"GB2312\"?><root encode=\"" + StringEscapeUtils.escapeXml(enCode) + "\" month=\"" +
							month + "\" year=\"" + year + "\">");
					
					XMLData params = new XMLData();
					params.put("en_code", enCode);
					params.put("en_id", enId);
					params.put("month", month);
					params.put("year", year);
					// 刷新单位的工资、人员、部门信息
					exportManage.refreshSalaryBill(params);
					exportManage.setChangeInfo(DataExport.this.month, enId,
							"#SAL_ENTERPRISE_BILL#", "#SAL_ENTERPRISE#");

					exportManage.setChangeInfo(DataExport.this.month, enId,
							"#SAL_PERSON_BILL#", "#SAL_PERSON#");
					exportManage.setChangeInfo(DataExport.this.month, enId,
							"#SAL_SALARY_BILL#", "#SAL_SALARY#");
					exportManage.setBudgetChange(enCode, DataExport.this.month,
							Global.loginYear);
					if (checkEnterprise == true) {
						String condition = null;
						// In offline mode with the enterprise check setting at "1", only bills
						// with audit_flag = 2 qualify; every other case filters by month and
						// enterprise alone.
						if (exportManage.getIsOfflineEnterpriseCheck().equals(
								"0")
								&& Global.loginmode == 1) {
							condition = "and month = " + month
									+ " and en_id = '" + enId + "'";
						} else if (exportManage.getIsOfflineEnterpriseCheck()
								.equals("1")
								&& Global.loginmode == 1) {
							condition = "and month = " + month
									+ " and en_id = '" + enId
									+ "' and audit_flag = 2";
						} else {
							condition = "and month = " + month
									+ " and en_id = '" + enId + "'";
						}
						// The three bill id lookups share the base condition before it is
						// reassigned. Only the first bill_id of each list is exported.
						List billIdData = exportManage.getData("bill_id","sal_enterprise_bill", condition);
						List personBillIdData = exportManage.getData("bill_id",
								"sal_person_bill", condition);
						List salaryBillIdData = exportManage.getData("bill_id",
								"sal_salary_bill", condition);
						if (billIdData != null && billIdData.size() != 0) {
							String bill_id = ((Map) (billIdData.get(0)))
									.get("bill_id").toString();
							condition = "and month = " + month
									+ " and en_id = '" + enId
									+ "' and bill_id = '" + bill_id + "'";
							xmlWriter("sal_enterprise_bill", condition, writer);
							xmlWriter("sal_enterprise", condition, writer);
							// After offline export each bill is passed to toOffMonthEnd under the
							// same bill condition.
							if (Global.loginmode == 1) {
								exportManage.toOffMonthEnd(
										"sal_enterprise_bill", condition);
							}
						}
						if (personBillIdData != null
								&& personBillIdData.size() != 0) {
							String bill_id = ((Map) (personBillIdData.get(0)))
									.get("bill_id").toString();
							condition = "and month = " + month
									+ " and en_id = '" + enId
									+ "' and bill_id = '" + bill_id + "'";
							xmlWriter("sal_person_bill", condition, writer);
							xmlWriter("sal_person", condition, writer);
							if (Global.loginmode == 1) {
								exportManage.toOffMonthEnd("sal_person_bill",
										condition);
							}
						}
						if (salaryBillIdData != null
								&& salaryBillIdData.size() != 0) {
							String bill_id = ((Map) (salaryBillIdData.get(0)))
									.get("bill_id").toString();
							condition = "and month = " + month
									+ " and en_id = '" + enId
									+ "' and bill_id = '" + bill_id + "'";
							xmlWriter("sal_salary_bill", condition, writer);
							xmlWriter("sal_salary", condition, writer);
							if (Global.loginmode == 1) {
								exportManage.toOffMonthEnd("sal_salary_bill",
										condition);
							}

						}
						// 生成部门信息
						String setYear = Global.loginYear;
						// Departments are filtered by enterprise code only, with no month.
						condition = "and en_code = '" + enCode + "'";
						xmlWriter("sal_department", condition,writer);
						// sal_salarybf rows are written only offline and only when a salary bill
						// was found, filtered to gzxz = '1'.
						if (Global.loginmode == 1 && salaryBillIdData != null
								&& salaryBillIdData.size() != 0) {
							String bill_id = ((Map) (salaryBillIdData.get(0)))
									.get("bill_id").toString();
							condition = "and en_id = '" + enId
									+ "' and bill_id = '" + bill_id
									+ "' and gzxz = '1'";
							xmlWriter("sal_salarybf", condition, writer);
						}

					}

					if (checkBudget == true) {
						String setYear = Global.loginYear;
						String condition = "and en_code = '" + enCode
								+ "' and set_year = '" + setYear + "'";
						xmlWriter("sal_budget", condition, writer);

						// 如果为9位编码则还加载上级的预算信息
						if (enCode.length() == 9) {
							String sParent = enCode.substring(0, 6);
							condition = "and en_disp_code in ('" + enCode
									+ "','" + sParent + "') and set_year='"
									+ setYear + "'";
							xmlWriter("sal_budget", condition, writer);
						}

						// 如果字串长度大于等于3
						else if (enCode.length() >= 3 && enCode.length() != 9) {
							String lastCode = enCode.substring(enCode.length()-3, enCode.length());
							// 为000或001的编码不加载
							if (!lastCode.equals("001")
									&& !lastCode.equals("000")) {
								String beforeCode = enCode.substring(0, 3);

								condition = "and en_disp_code in ('" + enCode
										+ "','" + beforeCode + "000','"
										+ beforeCode + "001') and set_year='"
										+ setYear + "'";
								xmlWriter("sal_budget", condition, writer);
							}
						}
						String condition1 = "and en_code = '" + enCode + "'";
						xmlWriter("sal_salitem_budget", condition1, writer);
					}
					if (checkYear == true) {
						// Historical tables take the year straight from combo_year, not from the
						// year field.
						String condition = "and en_id = '" + enId
								+ "' and year = '" + combo_year.getValue() + "'";
						xmlWriter("sal_enterprise_bill_history", condition, writer);
						xmlWriter("sal_person_bill_history", condition, writer);
						xmlWriter("sal_salary_bill_history", condition, writer);
						xmlWriter("sal_enterprise_history", condition, writer);
						xmlWriter("sal_person_history", condition, writer);
						xmlWriter("sal_salary_history", condition, writer);
					}

					if (checkMetadata == true) {
						// An empty condition exports every row of the manager and select tables.
						// Only salitem_select and formula are filtered by enterprise code.
						xmlWriter("sal_enitem_manager", "", writer);
						xmlWriter("sal_peritem_manager", "", writer);
						xmlWriter("sal_salitem_manager", "", writer);
						xmlWriter("sal_enitem_select", "", writer);
						xmlWriter("sal_salitem_select", "and en_code = '"
								+ enCode + "'", writer);
						xmlWriter("sal_peritem_select", "", writer);
						xmlWriter("sal_formula", "and en_code = '" + enCode
								+ "'", writer);
					}
				
					// Closing ends this enterprise's file before it is zipped or queued. tableNum
					// is reset so the count starts again for the next enterprise.
					writer.write("</root>");
					writer.close();
					tableNum = 0;
					
					// A failed delete of the source XML is only printed, so the export continues.
					if(!checkBuildOneFile){
						//将每个单位的明细信息单独压缩
						SalaryUtil.zipFile(fileName);
						//生成压缩文件后删除生成的xml文件
						try{
							File origFile=new File(fileName);
							origFile.delete();
						}catch(Exception ex){
							ex.printStackTrace();
						}
						
						
					}else{
						//需要将每个文件添加到列表里
						//后期需要删除	
						needDeletedList.add(fileName);
					}
					

				}
				
				
				String buildName="";
				// The archive is named allData_ followed by the login year, an underscore, the
				// month and .zip, and is written in the chosen directory from the collected file
				// list.
				if(checkBuildOneFile){
					buildName="allData_"+Global.loginYear+"_"+month+".zip";
					//如果需要将所有单位数据生成一个文件
					SalaryUtil.zipFileToOneByDeleteList(needDeletedList, path+buildName,true);
					
				}
				progressBar.dispose();
				MessageBox
				.msgBox(Global.mainFrame, "导出完毕！", 2);
				// The last-version date is updated only on the success path, after the completion
				// message.
				DataExport.this.exportManage.updateBillLastVer(Tools.getCurrDate());
			} catch (Exception e) {
				e.printStackTrace();
				// On failure the current file's writer is closed. Files already written stay where
				// they are, and no zip is made for the remaining ones.
				if (writer != null) {
					try {
						writer.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				progressBar.dispose();
				MessageBox.msgBox(Global.mainFrame, "导出失败！", 2);

			}
		}
	}
}
