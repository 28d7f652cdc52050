/*
 * Provides a modal dialog that stages a salary batch, either from a directory of comma-separated
 * text files or from an Excel workbook, into the change_model table, then drives server-side steps
 * that turn the staged rows into personnel, salary, workflow and formula results. The file button
 * fills pathList and the related path fields. The OK button checks the batch name and hands off to
 * MyProgressBar, which runs the whole pipeline on its own thread after the dialog is disposed.
 * Each staged batch is keyed by a pici id fetched from the database, and a failing later stage
 * deletes that batch and reports a message chosen by an integer status code. The other public
 * helpers read header rows and data rows from text or Excel files and map imported column names to
 * local ones through sal_column_contrast.
 */
package com.milatec.salary.edit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.PropertiesFile;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.util.ProgressBar;
import com.milatec.salary.util.SalFileFilter;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

/**
 * The fileType passed to the constructor is "txt" for the directory-of-text-files mode; any other
 * value selects the Excel mode.
 */
public class SZImport extends JDialog {
	private static final long serialVersionUID = 1L;

	private FTextField text_filePath = null;

	/**
	 * Batch description typed by the user. The OK handler rejects an empty value, and the value is
	 * passed on to the duplicate-name check and to the salary and workflow steps.
	 */
	private String bill_value = "";

	/**
	 * Unit code supplied through setEnCode. The Excel staging rows, the month-closed check and the
	 * personnel check all use it, and the success refresh calls equals on it, so it must be
	 * non-null by then.
	 */
	private String enCode = null;

	private FTextField bill_name = null;

	private String fileType = null;

	private FComboBox combo_times = null;

	/**
	 * Slot 0 holds the enterprise file and slot 1 the salary data file, whose presence gates the
	 * import. Slot 2 is null in text mode and holds the workbook path in Excel mode.
	 */
	private String[] pathList = new String[4];

	private FPageRoller page_detail = null;

	/**
	 * Field separator for the text files, set to a comma when a directory is chosen; String.split
	 * treats it as a regular expression.
	 */
	private String splitSymbol = null;

	private IExportAndImport importManage = null;

	private FComboBox importMonth = null;

	/**
	 * These four paths are built from the chosen directory and set to null when the file does not
	 * exist; deptFilePath is read directly by the enterprise step rather than through pathList.
	 */
	private String enFilePath = null;

	private String deptFilePath = null;

	private String salaryFilePath = null;

	private String personFilePath = null;

	private static String userHome = System.getProperty("user.home");
	private ISalaryManage salaryManage = null;

	private static String subName = java.io.File.separator + "configure.properties";
	/**
	 * Page size for the paged text reader: each call returns at most this many data rows.
	 */
	private static int nImportLen = 1000;
	/**
	 * Holds the "myImportUrl" key, which remembers the last chosen path; that path seeds the path
	 * field and the file chooser's start directory.
	 */
	private com.milatec.pf.util.PropertiesFile clientconf = new PropertiesFile(
			"configure.properties", false);
	private String importUrl = "c://";
	private String myUrlString = "";

	// 父容器
	SZSalaryMaintain myParentContainer = null;


	FButton btn_ok = new FButton();

	FButton btn_cancel = new FButton();

	FButton btn_file = new FButton();



	/**
	 * initize runs before myParentContainer is assigned, so nothing in the setup can rely on the
	 * parent container.
	 */
	public SZImport(JFrame mainFrame, String fileType,SZSalaryMaintain myParentContainer){
		super(mainFrame);
		this.fileType = fileType;
		initize();
		this.myParentContainer=myParentContainer;
	}

	/**
	 * Builds an absolutely positioned form with the path field, file button, batch name and month
	 * combo, plus OK and Cancel buttons. An exception is logged and the remaining controls are
	 * skipped, but size, position, title and modality are still applied afterwards.
	 */
	public void initize() {

		try {
			JPanel panel = new JPanel();
			panel.setBorder(BorderFactory.createEtchedBorder());
			panel.setLayout(null);
			RefMouseAdapter rma = new RefMouseAdapter(this);

			salaryManage = ServiceFactory.getSalaryManageService();

			text_filePath = new FTextField();
			bill_name = new FTextField();


			
			text_filePath.setTitle("文件位置：");
			text_filePath.setTitleAdapting(true);
			text_filePath.setBounds(30, 20, 320, 22);

			btn_file.setBounds(350, 20, 22, 22);

			bill_name.setTitle("批次名称：");
			bill_name.setTitleAdapting(true);
			bill_name.setPreferredSize(new Dimension(220, 22));
			bill_name.setBounds(30, 50, 320, 22);
			//设置月份
			importMonth = new FComboBox();
			importMonth.setTitle("发放月份: ");
			importMonth.setTitleAdapting(true);
			importMonth.setPreferredSize(new Dimension(220, 22));
			importMonth.setBounds(30, 80, 320, 22);
			// Twelve entries for the months 01 to 12, so index n-1 corresponds to month n.
			importMonth.setRefModel("1#01+2#02+3#03+4#04+5#05+6#06+7#07+8#08+9#09+10#10+11#11+12#12");
			// Defaults to month 1 when the SAL_MONTH parameter is missing or not a number; for
			// example a value of "7" selects index 6, the entry for 07.
			int mymonth=1;
            importManage = ServiceFactory.getExportAndImportService();
            try {
            	mymonth=Integer.parseInt(importManage.getPara("SAL_MONTH"));
            }
            catch (Exception ex) {
            }             
            importMonth.setSelectedIndex(mymonth-1);

			panel.add(text_filePath);
			panel.add(bill_name);
			panel.add(btn_file);
			panel.add(importMonth);


			btn_ok.setText("导入");
			btn_cancel.setText("取消");
			btn_file.setText("..");


			btn_ok.addMouseListener(rma);

			btn_cancel.addMouseListener(rma);

			btn_file.addMouseListener(rma);


			JPanel btnPanel = new JPanel();
			btnPanel.add(btn_ok);
			btnPanel.add(btn_cancel);
			getContentPane().add(panel);
			getContentPane().add(btnPanel, "South");

			// A missing key leaves the path field empty; otherwise the last chosen path is shown
			// again.
			Object myUrl = clientconf.getProperty("myImportUrl");
			if (myUrl == null) {
				this.myUrlString = "";
			} else {
				this.myUrlString = myUrl.toString();
			}
			text_filePath.setValue(this.myUrlString);
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

		setSize(400, 200);
		setLocation(300, 200);
		setTitle("数据导入");
		setModal(true);
	}

	/**
	 * Dispatches on the event source: the file button picks the input, the OK button validates and
	 * starts the import thread, and Cancel only disposes the dialog.
	 */
	public void mouseClicked(MouseEvent e) {
		if (e.getSource().equals(btn_file)) {
			if (fileType.equals("txt")) {
				JFileChooser jfc = new JFileChooser(myUrlString);
				// Text mode picks a directory, not a file, and expects fixed file names inside it.
				jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int choice = jfc.showOpenDialog(Global.mainFrame);
				if (choice == JFileChooser.APPROVE_OPTION) {
					clientconf.setProperty("myImportUrl", jfc.getSelectedFile()
							.getAbsolutePath());
					String filePath = jfc.getSelectedFile().getAbsolutePath();
					text_filePath.setValue(filePath);
					// File names are joined to the directory with a backslash, following Windows
					// path conventions.
					enFilePath = filePath + "\\dwjbb.txt";
					System.out.println(enFilePath);
					deptFilePath = filePath + "\\bmb.txt";
					System.out.println(deptFilePath);
					salaryFilePath = filePath + "\\jgdwgzb.txt";
					System.out.println(salaryFilePath);
					personFilePath = filePath + "\\sybz.txt";
					// Missing files are recorded as null paths. Only a missing salary file stops
					// here, with a message, and then pathList keeps whatever an earlier choice put
					// in it.
					File enFile = new File(enFilePath);
					if (!enFile.exists()) {
						enFilePath = null;
					}
					boolean sy = true;
					File salaryFile = new File(salaryFilePath);
					if (!salaryFile.exists()) {
						salaryFilePath = null;
						sy = false;
					}
					File personFile = new File(personFilePath);
					if (!personFile.exists()) {
						personFilePath = null;
					}
					File deptFile = new File(deptFilePath);
					if (!deptFile.exists()) {
						deptFilePath = null;
					}
					if (!sy) {
						MessageBox
								.msgBox(Global.mainFrame, "目录下没有工资文件！", 2);
						return;
					}
					// The person file found above does not go into pathList, and the separator is
					// fixed to a comma for all text files.
					pathList[0] = enFilePath;
					pathList[1] = salaryFilePath;
					pathList[2] = null;
					splitSymbol = ",";
				}
			} else {
				JFileChooser jfc = new JFileChooser(myUrlString);
				SalFileFilter sff = new SalFileFilter("xls");
				jfc.addChoosableFileFilter(sff);

				int choice = jfc.showOpenDialog(Global.mainFrame);
				if (choice == JFileChooser.APPROVE_OPTION) {
					File file = jfc.getSelectedFile();
					clientconf.setProperty("myImportUrl", jfc
							.getSelectedFile().getAbsolutePath());

					String filePath = file.getAbsolutePath();
					text_filePath.setValue(filePath);
					// In Excel mode all three slots point at the one workbook. splitSymbol stays
					// unset because the Excel readers do not use it.
					pathList[0] = filePath;
					pathList[1] = filePath;
					pathList[2] = filePath;
				}
			}
		} else if (e.getSource().equals(btn_ok)) {

			try {
				// 取批次说明
				bill_value = bill_name.getValue().toString();
				// A blank batch name stops the import with a message before any thread starts.
				if (bill_value == null || bill_value.equals("")) {
					MessageBox.msgBox(Global.mainFrame, "批次说明不能为空！",
							2);
					return;
				}
				// Only the salary slot is required. "1" tells MyProgressBar to read the
				// comma-separated salary file and "0" to read sheet 0 of the workbook. The dialog
				// is disposed right after the thread starts, so the import outlives it.
				if (pathList[1] != null) {
					if (fileType.equals("txt")) {
						MyProgressBar myProgressBar = new MyProgressBar("1", this.bill_value,this);
						myProgressBar.display();
						this.dispose();
					} else {
						MyProgressBar myProgressBar = new MyProgressBar("0", this.bill_value,this);
					 myProgressBar.display();							
					 this.dispose();	
					}

				} else {
					MessageBox.msgBox(Global.mainFrame, "请选择要导入的文件！",
							2);
					return;
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			}
		} else if (e.getSource().equals(btn_cancel)) {
			this.dispose();
		}
	}
	/**
	 * Runs the import pipeline off the event thread. Each stage sets sucessFlag on failure, and
	 * later stages run only while it is 0: 8 is the enterprise import, 1 staging, 7 unknown
	 * persons, 6 duplicate batch name, 2 personnel procedure, 3 salary procedure, 4 workflow and 5
	 * formulas.
	 */
	class MyProgressBar implements Runnable {
		private List table_perList = null;

		/**
		 * Holds "1" for text and "0" for Excel, and shadows the dialog's fileType inside run.
		 */
		private String fileType;

		private String bill_value = "";

		/**
		 * The dialog; it is disposed again once the stages end.
		 */
		private SZImport frame;

		public MyProgressBar(String fileType, String bill_value,SZImport frame) {
			this.fileType = fileType;
			this.bill_value = bill_value;
			this.frame=frame;			
		}

		/**
		 * Each call starts a new thread that executes run.
		 */
		public void display() {
			Thread myThread = new Thread(this);
			myThread.start();
		}

		public void run() {
			System.out.println("开始导入工资数据...");
			ProgressBar pf = new ProgressBar(Global.mainFrame,
					"正在处理数据，请稍候······", false);
			try {

				// The month stored with the enterprise rows is the system SAL_MONTH parameter, not
				// the month chosen in the combo, which the staging readers use.
				String proMonth = SZImport.this.importManage.getPara("SAL_MONTH");
				String data_per = "";
				int num = 0;
				// 是否导入成功标志
				int sucessFlag = 0;
				long start = System.currentTimeMillis();
				String enErrorInfo = "导入单位信息出错";

				// 说明已经选择单位文件
				if (fileType.equals("1") && pathList[0] != null) {
					// 从文件中选择数据 单位信息保存到预算单位表，部门信息保存到部门表
					boolean myflag = true;
					myflag = getFileSelectData(pathList[0], deptFilePath,
							splitSymbol, proMonth);
					if (!myflag) {
						// 失败时清空临时表
						importManage
								.executeBySql("truncate table sal_enterprisetmp");
						importManage
								.executeBySql("truncate table sal_departmenttmp");
						sucessFlag = 8;
						pf.dispose();
						MessageBox.msgBox(Global.mainFrame, enErrorInfo, 2);
					}
				}
				System.out.println("保存预算单位、部门数据花费（ms）： "
						+ (System.currentTimeMillis() - start));
				// 以上单位和部门的数据保存入库

				if (pathList[1] != null && (sucessFlag == 0)) {
						//数据入临时表
					long startTempTime = System.currentTimeMillis();
					// A failing read is rethrown to the outer catch, which shows the exception
					// text rather than the code 1 message.
					try {
						// 插入change_model
						data_per = getSelectDataByPath(this.fileType, pathList[1],
								table_perList, splitSymbol,num);
					} catch (Exception e) {
						e.printStackTrace();
						sucessFlag = 1;
						try {
							System.out.println("正在删除临时表数据");
							importManage.executeBySql("delete from change_model where pici='"+data_per+"'");
						} catch (Exception ex) {
							ex.printStackTrace();
							throw ex;
						}
						throw e;
					}
					// 判断人员是否在人事表中存在
					String perNotExistsInfo = "这些人员信息在人事表中不存在,请先到人事信息维护中增加后，导入，不存在人员信息为：";
					// Excel mode only. This lists the staged rows of this batch whose unit code,
					// ic_id and name (a2) match no sal_person row, sets code 7 and appends their
					// names to the message.
					if (sucessFlag == 0 && this.fileType.equals("0")) {
						List list = importManage.getDataBySql1("select * from change_model a where a.pici='"+data_per+"' and not exists (select chr_id from sal_person b where a.en_code=b.en_code and a.ic_id=b.ic_id  and a.a2=b.chr_name and a.en_code='"+enCode+"')");
						if (list != null && list.size() > 0) {
							for (int i = 0; i < list.size(); i++) {
								perNotExistsInfo = perNotExistsInfo
										+ ((Map) list.get(i)).get("a2") + ",";
							}
							sucessFlag = 7;
						}
					}

					// sTime is today's date and year is the configured set year; both feed the
					// stored-procedure calls below.
					String sTime = Tools.getCurrDate();

					String year = Global.getSetYear();
					String judgeMessage = "";
					if (sucessFlag == 0) {
						//根据临时表数据的pici查询批次说明是否重复
						List judgeList = importManage.getPublicQuery("select distinct en_code from change_model a where exists (select 1 from sal_salary_bill b where a.en_code=b.en_code and b.bill_name='"+bill_value.replace("'", "''")+"') and pici='"+data_per+"'"); 

						if (judgeList.size() > 0) {
							sucessFlag = 6;
							for (int d=0; d < judgeList.size();d++){
								Map judgeMap = (Map)judgeList.get(d);
								judgeMessage= judgeMessage+judgeMap.get("en_code").toString()+",";
							}
							judgeMessage=judgeMessage.substring(0,judgeMessage.length()-1)+"等单位的批次说明重复！请删除后再重新导入！";							
						}

					}

					
					long endTempTime = System.currentTimeMillis();
					System.out.println("导入工资临时表数据花费（ms）： "
							+ (endTempTime - startTempTime));	
					long startImportdataTime = System.currentTimeMillis();
				
					// The four server steps run in order, each only if all earlier ones succeeded:
					// personnel, salary, workflow, formulas. Each failure is logged and mapped to
					// codes 2 to 5.
					if (sucessFlag == 0) {
						try {
							// 把临时表的数据插入人员信息表中
							importManage.myImport_data(sTime, year, data_per,this.fileType);
						} catch (Exception e) {
							e.printStackTrace();
							sucessFlag = 2;
						}           
						long endImportdataTime = System.currentTimeMillis();
						System.out.println("处理人事存储过程花费（ms）："
								+ (endImportdataTime - startImportdataTime));
					}

					long startSalaryImportTime = System.currentTimeMillis();
					//导入系统标志
					String opratorFlag = "2";
					if (fileType.equals("1")) {
						opratorFlag = "1";
					}

					if (sucessFlag == 0) {
						try {
							/**导入工资临时表到检查表
							 * year 需要导入的单位所在年
							 * sTime 当前年月日
							 *   data_per  批次号
							 * opratorFlag 操作标识  1导文本 2:导excel
							 */
							importManage.mySalary_data(year, sTime,data_per, opratorFlag,this.bill_value);	
						} catch (Exception e) {
							e.printStackTrace();
							sucessFlag = 3;
						}
						long endSalaryImportTime = System.currentTimeMillis();
						System.out.println("处理工资存储过程花费（ms）： "
								+ (endSalaryImportTime - startSalaryImportTime));
					}
					long startFlowTime = System.currentTimeMillis();

					if (sucessFlag == 0) {
						try {
							// 数据进流程
							importManage.newBillToWorkFlow(sTime, bill_value,data_per);
						} catch (Exception e) {
							e.printStackTrace();
							sucessFlag = 4;
						}
						long endFlowTime = System.currentTimeMillis();
						System.out.println("数据进流程花费（ms）： "
								+ (endFlowTime - startFlowTime));
					}

					long startFormulaTime = System.currentTimeMillis();

					if (sucessFlag == 0) {
						try {
							//计算公式
							importManage.myComputer_data(data_per, year, opratorFlag);
						} catch (Exception e) {
							e.printStackTrace();
							sucessFlag = 5;
						}
						long endFormulaTime = System.currentTimeMillis();
						System.out.println("计算公式花费（ms）： "
								+ (endFormulaTime - startFormulaTime));

					}
					pf.dispose();
					System.out.println("导入总体花费时间（ms)："
							+ (System.currentTimeMillis() - start));
					// frame is the dialog, which the OK handler has already disposed.
					frame.dispose();
					String message = "";
					if (sucessFlag == 0) {
						// The sal_flaginfo row keyed by the batch id carries the counts. en_code
						// is the number imported, and en_name is a second count that is added only
						// when it is not "0". For example, "120" and "3" report 120 rows plus 3 in
						// the suffix; a null en_name leaves an empty string, which still adds the
						// suffix.
						List myList = importManage
								.getPublicQuery("select en_code,en_name from sal_flaginfo where chr_id='"
										+ data_per + "'");
						// 成功信息
						if (myList != null && myList.size() > 0) {
							Map myMap = (Map) myList.get(0);
							String importnum = myMap.get("en_code").toString();
							Object errMessage = myMap.get("en_name");
							String myMessage="";
							if (errMessage!= null) 
							{
								myMessage =errMessage.toString();
							}
							if (!myMessage.equals("0")) {
								myMessage = ",非统发单位数据:" + myMessage + "条";
							} else {
								myMessage = "";
							}
							message = "成功导入:" + importnum + "条" + myMessage;
						}
					} else if (sucessFlag == 1) {
						message = "插入临时表错误！请检查工资数据是否有空的项或者Excel的最后列为空值！";
					} else if (sucessFlag == 2) {
						message = "处理人员表错误！请检查人事信息是否正确！";
					} else if (sucessFlag == 3) {
						message = "插入工资表错误！请检查工资的数据项是否为数字类型！";
					} else if (sucessFlag == 4) {
						message = "工资数据进流程错误！";
					} else if (sucessFlag == 5) {
						message = "工资项公式计算错误！";
					} else if (sucessFlag == 6) {
						message = judgeMessage;
					} else if (sucessFlag == 7) {
						message = perNotExistsInfo;
					} else if (sucessFlag == 8) {
						message = enErrorInfo;
					}
					// Every non-zero code reaching here removes this batch from change_model; a
					// failing delete is rethrown to the outer catch.
					if (sucessFlag!=0)
					{
						try {
							System.out.println("正在删除临时表数据");
							importManage.executeBySql("delete from change_model where pici='"+data_per+"'");
						} catch (Exception ex) {
							ex.printStackTrace();
							throw ex;
						}
					}
					// On success with a unit set, the parent's batch combo is reloaded and moved
					// to its first entry while myParentContainer.flag is 0. The detail pager then
					// returns to its first page, and flag goes back to 1. Errors from selecting
					// index 0 are ignored.
					if (sucessFlag == 0 && !enCode.equals("")) {
						SZImport.this.combo_times.setRefModel(
								salaryManage.getTimesByEnCode(enCode));
						myParentContainer.flag = 0;
						try {
							SZImport.this.combo_times.setSelectedIndex(0);
						} catch (Exception e) {	
						}
						SZImport.this.page_detail.onFirst();
						myParentContainer.flag = 1;
					}
					MessageBox.msgBox(Global.mainFrame, message,
							2);
				}

			} catch (Exception e) {
				// An exception that escapes a stage, including the rethrown read errors, ends
				// here: the progress window closes and the exception message is shown.
				e.printStackTrace();
				pf.dispose();
				MessageBox.msgBox(Global.mainFrame, e.getMessage(),
						2);
				System.out.println(e.getStackTrace());
			}
		}

	}

	/**
	 * Each entry in list is a map with an importData key. When the column contrast of the given
	 * type maps that name, localData is set to the mapped value, and other entries keep theirs.
	 * The list is changed in place and returned; a null contrast returns it unchanged.
	 */
	public List getContrastValue(List list, int type) {
		if (list == null) {
			return null;
		}
		Map contrast = importManage.getColumnContrast(type);
		if (contrast == null) {
			return list;
		}
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			if (contrast.get(map.get("importData")) != null) {
				map.put("localData", contrast.get(map.get("importData")));
			}
		}
		return list;
	}

	/**
	 * Type "0" reads the header row of the given Excel sheet and "1" merges the header lines of
	 * three text files; any other type yields null.
	 */
	public List getColumnNameOfFile(String type, String path, String path1,String path3,
			int sheetNum, String splitSymbol) {
		List result = null;
		if (type.equals("0")) {
			result = getExcelColumnName(path, sheetNum);
		} else if (type.equals("1")) {
			result = getTxtColumnName(path, path1,path3, splitSymbol);
		}
		return result;
	}

	/**
	 * Returns null when the sheet index is past the last sheet, when the sheet has no columns, or
	 * when reading fails. Otherwise it returns the header texts of the third row (index 2),
	 * stopping at the shorter of that row and the column count.
	 */
	public List getExcelColumnName(String path, int sheetNum) {
		List result = null;
		InputStream is = null;
		Workbook book = null;
		try {
			is = new FileInputStream(path);
			book = Workbook.getWorkbook(is);
			int sheetCount = book.getNumberOfSheets();
			// A workbook with 2 sheets accepts sheetNum 0 or 1; sheetNum 2 gives null.
			if ((sheetCount - 1) < sheetNum) {
				result = null;
			} else {
				List list = new ArrayList();
				Sheet sheet = book.getSheet(sheetNum);
				int len = sheet.getColumns();
				if (len == 0)
					;
				else {
					Cell cells[] = sheet.getRow(2);
					for (int i = 0; i < len && i < cells.length; i++) {
						list.add(cells[i].getContents());
					}
					result = list;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The workbook is closed before its stream.
			if (book != null) {
				book.close();
			}
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Collects header names in first-seen order and drops duplicates: headers a,b and b,c give
	 * a,b,c. A null path contributes nothing.
	 */
	public List getTxtColumnName(String path, String path1, String path3,
			String splitSymbol) {
		List result = new ArrayList();
		List list = getTxtColumnNameMap(path, splitSymbol);
		List list1 = getTxtColumnNameMap(path1, splitSymbol);
		List list3 = getTxtColumnNameMap(path3, splitSymbol);

		for (int i = 0; i < list.size(); i++) {
			if (!result.contains(list.get(i))) {
				result.add(list.get(i));
			}
		}
		for (int i = 0; i < list1.size(); i++) {
			if (!result.contains(list1.get(i))) {
				result.add(list1.get(i));
			}
		}
		for (int i = 0; i < list3.size(); i++) {
			if (!result.contains(list3.get(i))) {
				result.add(list3.get(i));
			}
		}
		return result;
	}

	/**
	 * Splits only the first line. A null path, an empty file or a read error yields an empty list.
	 */
	public List getTxtColumnNameMap(String path, String splitSymbol) {
		List result = new ArrayList();
		try {
			if (path == null) {
				return result;
			}
			InputStream is = new FileInputStream(path);
			InputStreamReader reader = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(reader);
			if (br.ready()) {
				String str = br.readLine();			
				
				String[] string = str.split(splitSymbol);
				for (int i = 0; i < string.length; i++) {
					result.add(string[i]);
				}
			}
			is.close();
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 本方法从文件中选择数据 单位信息保存到预算单位表，部门信息保存到部门表
	public boolean getFileSelectData(String filePath, String deptpath,
			String splitSymbol, String month) {

		// Loads the enterprise file into sal_enterprisetmp and the department file into
		// sal_departmenttmp, then calls changeen for the set year. Any enterprise read or insert
		// error returns false, as does a staged unit code with no sal_ele_enterprise row.
		// Department read errors also give false, but a single failing department insert is only
		// printed.
		String year = Global.getSetYear();
		boolean myflag = true;
		// 先删除预算单位表临时表中数据
		importManage.updateData("delete from sal_enterprisetmp");

		// Rows are inserted one statement at a time, and year and month go in as unquoted
		// literals.
		String sqlhead = "insert into sal_enterprisetmp ( en_code,en_name,en_nature,year,month)";
		String sqlfoot = "values (";

		InputStream enIs = null;
		try {
			enIs = new FileInputStream(filePath);
			InputStreamReader reader = new InputStreamReader(enIs);
			BufferedReader br = new BufferedReader(reader);
			// 跳过第一行
			br.readLine();

			while (br.ready()) {
				String str = br.readLine();
				
				String[] string = str.split(splitSymbol);

				// Reading stops at the first line whose first field is empty. Fields 0, 1 and 2
				// give code, name and nature, with single quotes doubled; a line with fewer than
				// three fields throws and fails the whole step.
				if (string == null || string[0].equals("")) {
					break;
				}
				sqlfoot = sqlfoot + "'" + string[0].replace("'", "''") + "','"
						+ string[1].replace("'", "''") + "','"
						+ string[2].replace("'", "''") + "'," + year + "," + month + ")";
				try {
					importManage.updateData(sqlhead + sqlfoot);
					// sqlfoot is reset only after a successful insert; a failure rethrows to the
					// catch below, which prints the statement and returns false.
					sqlfoot = "values (";
				} catch (Exception e) {
					System.out.println(sqlhead + sqlfoot);
					throw e;
				}
			}

			enIs.close();
			br.close();

		} catch (Exception e) {
			System.out.println(sqlhead + sqlfoot);
			try {
				if (enIs != null) {
					enIs.close();
				}
			} catch (Exception ce) {
				ce.printStackTrace();
			}
			myflag = false;
			return myflag;
		}

		// 添加后判断en_code是否在预算单位表中存在
		String enNotExistsInfo = "下列单位信息请先到单位信息维护中增加后，导入,";
		// Staged units missing from sal_ele_enterprise by chr_code are listed in a message, and
		// the step fails before departments are touched.
		List list = importManage
				.getDataBySql1("select * from sal_enterprisetmp a where  not exists (select chr_id from sal_ele_enterprise b where a.en_code=b.chr_code )");
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				enNotExistsInfo = enNotExistsInfo
						+ ((Map) list.get(i)).get("en_code") + ",";
			}
			MessageBox.msgBox(Global.mainFrame, enNotExistsInfo,	2);
			myflag = false;
			return myflag;
		}

		importManage.updateData("delete from sal_departmenttmp");
		sqlhead = "insert into sal_departmenttmp ( en_code,dept_code,dept_name)";
		sqlfoot = "values (";

		try {
			// 以下是部门处理
			InputStream is = new FileInputStream(deptpath);
			InputStreamReader reader = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(reader);
			br.readLine();
			while (br.ready()) {
				String str = br.readLine();
				
				String[] string = str.split(splitSymbol);
				if (string == null || string[0].equals("")) {
					break;
				}
				// Field 1 gives the unit code, field 3 the department code and field 2 the
				// department name.
				sqlfoot = sqlfoot + "'" + string[1].replace("'", "''") + "','"
						+ string[3].replace("'", "''") + "','"
						+ string[2].replace("'", "''") + "')";

				// A failing department insert is printed and skipped, and the loop continues with
				// the next line.
				try {
					importManage.updateData(sqlhead + sqlfoot);
				} catch (Exception e) {
					System.out.println(sqlhead + sqlfoot);
				}
				sqlfoot = "values (";
			}

			is.close();
			br.close();
		} catch (Exception e) {
			System.out.println(sqlhead + sqlfoot);
			myflag = false;
			e.printStackTrace();
		}
		// 调用存储过程
		importManage.updateData("call changeen('" + year + "')");
		if (!myflag) {
			MessageBox.msgBox(Global.mainFrame, "导入部门信息出错", 2);
		}
		return myflag;
	}

	/**
	 * Stages the rows of one sheet into change_model under a new batch id and returns that id. Row
	 * index 2 holds the headers, which are mapped through sal_column_contrast type 0. Data starts
	 * at row index 3 and ends at the first row shorter than the header or with an empty first
	 * cell. On any error the batch rows are deleted and the exception is rethrown.
	 */
	public String getSelectExcelData(String filePath, List list, int sheetNum)
			throws Exception {
		String myRowFirstValue = "";
		String year = Global.getSetYear();
		
		// 人员身份校验
		Map checkPersonMap = new HashMap();
		checkPersonMap.put("001", "1");
		checkPersonMap.put("002", "1");
		checkPersonMap.put("003", "1");

		// 工资类别校验
		Map checkSalaryMap = new HashMap();
		checkSalaryMap.put("001001", "1");
		checkSalaryMap.put("001002", "1");
		checkSalaryMap.put("001003", "1");
		checkSalaryMap.put("002001", "1");
		checkSalaryMap.put("002002", "1");
		checkSalaryMap.put("002003", "1");
		checkSalaryMap.put("002004", "1");
		checkSalaryMap.put("003001", "1");
		checkSalaryMap.put("003002", "1");

		// 字段数
		int lengthflag = 0;
		ArrayList mylist = new ArrayList();
		// 批次
		list = importManage.getPublicQuery("select newid as pici from dual");
		// 已月结的月份不能再导入
		List myjudgelist = importManage.getPublicQuery("select month from sal_salary_history where year="
				+ year + " and en_code='" + enCode + "' and month="
				+ importMonth.getValue().toString());
		if (myjudgelist.size() > 0) {
			throw new Exception("这个月的工资数据已经月结！不能再导入!");
		}
		String pici = ((Map) list.get(0)).get("pici").toString();

		// pici, a79 (the chosen month), en_code and a0 (the row number) are the first four
		// columns; mapped headers are appended after them, with one placeholder each.
		String sqlhead = "insert into change_model  (pici,a79,en_code,a0,";
		String newSqlFoot = " values (?,?,?,?,";
		InputStream is = null;
		Workbook workBook = null;
		try {
			is = new FileInputStream(filePath);
			workBook = Workbook.getWorkbook(is);
			Sheet sheet = workBook.getSheet(sheetNum);
			int row_len = sheet.getRows();
			Cell[] cells = null;
			// 取第三行字段名
			cells = sheet.getRow(2);
			lengthflag = cells.length;
			// 增加字段判断
			List indexlist = importManage.getPublicQuery("select importdata,tmpdata from sal_column_contrast where type=0 and tmpdata not in ('a79','en_code','a37')");

			Map mapList = new HashMap();
			for (int i = 0; i < indexlist.size(); i++) {
				Object importdata = ((Map) indexlist.get(i)).get("importdata");
				if (importdata != null) {
					Object fieldname = ((Map) indexlist.get(i)).get("tmpdata");
					if (fieldname != null) {
						mapList.put(importdata.toString().trim(), fieldname);
					}
				}
			}

			// 工资类别、人员身份位置
			int salaryTypeIndex = 999;
			int personIndex = 999;
			// 工资卡号判空
			int gzkhIndex = 999;
			// 银行名称判空
			int banknameIndex = 999;

			// mylist keeps the sheet column of each mapped header in header order; for example,
			// mapped headers in columns 0, 2 and 5 give "0","2","5" and three placeholders.
			for (int i = 0; i < cells.length; i++) {
				Object fieldname = mapList.get(cells[i].getContents().trim());
				
				if (fieldname != null) {
					sqlhead = sqlhead + fieldname.toString() + ",";
					if (fieldname.toString().trim().equalsIgnoreCase("a36")) {
						gzkhIndex = i;
					} else if (fieldname.toString().trim()
							.equalsIgnoreCase("a7")) {
						banknameIndex = i;
					}
					newSqlFoot = newSqlFoot + "?,";
					mylist.add(String.valueOf(i));
				}
			}
			// Drops the trailing comma from both the column list and the placeholder list before
			// closing them.
			sqlhead = sqlhead.substring(0, sqlhead.length() - 1);
			newSqlFoot = newSqlFoot.substring(0, newSqlFoot.length() - 1);

			sqlhead = sqlhead + ")";
			newSqlFoot = newSqlFoot + ")";
			sqlhead = sqlhead + newSqlFoot;
			
			// 入临时表
			int number = 0;
			ArrayList myList = new ArrayList();
			// Row index 3, the fourth sheet row, is the first data row.
			for (int i = 3; i < row_len; i++) {
				List myListValue = new ArrayList();
				cells = sheet.getRow(i);
				if (cells.length < lengthflag) {
					break;
				}
				myRowFirstValue = cells[0].getContents();
				if (myRowFirstValue.trim().equals("")) {
					break;
				}

				// 工资卡号判空
				if (gzkhIndex != 999 && (cells[gzkhIndex].getContents() == null
						|| cells[gzkhIndex].getContents().trim()
								.equalsIgnoreCase(""))) {
					throw new Exception("工资卡号不能为空！");
				}
				// 银行名称判空
				if (banknameIndex != 999 && (cells[banknameIndex]
						.getContents() == null
						|| cells[banknameIndex].getContents().trim()
								.equalsIgnoreCase(""))) {
					throw new Exception("银行名称不能为空！");
				}
				// The check runs before the current row is added, so each flush writes 5001 rows
				// and then the buffer starts over.
				if (number > 5000) {
					try {
						// 批量插入
						importManage.BatchSQl(sqlhead, myList, 1000);
						System.out.println("成功插入" + myList.size() + "条数据");
					} catch (Exception e) {
						e.printStackTrace();
						throw e;
					}
					myList.clear();
					number = 0;

				}

				// 名字去掉空格
				String name = cells[0].getContents();
				// Removes full-width (U+3000) and ordinary spaces anywhere in the name, not only
				// at the ends.
				name = name.replaceAll("\u3000", "");
				name = name.replaceAll(" ", "");
				myListValue.add(pici);
				myListValue.add(importMonth.getValue().toString());
				myListValue.add(enCode);
				// a0 is the row index zero-padded to five digits by keeping the last five
				// characters: row 3 gives "00003", row 12 gives "00012", and indexes above 99999
				// keep only their last five digits.
				myListValue.add((String.valueOf("0000" + i))
						.substring(("0000" + i).toString().length() - 5));
				// The cleaned name takes the place of the first mapped column's value, and the
				// loop starts at the second mapped column. Values therefore line up with columns
				// when the first mapped header sits in column 0.
				myListValue.add(name);
				for (int s = 1; s < mylist.size(); s++) {
					myListValue.add(cells[Integer.parseInt(String.valueOf(mylist.get(s)))].getContents());
				}

				myList.add(myListValue);

				number = number + 1;
			}
			if (myList.size() > 0) {
				try {
					// 批量插入
					importManage.BatchSQl(sqlhead, myList, 1000);
					System.out.println("成功插入" + myList.size() + "条数据");
				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				}
			}
			is.close();
			return pici;
		} catch (Exception ex) {
			ex.printStackTrace();
			// Deletes whatever was already flushed under this id before the exception goes on.
			deleteTempData(pici);
			throw ex;
		} finally {
			if (workBook != null) {
				workBook.close();
			}
			if (is != null) {
				is.close();
			}
		}
	}

	/**
	 * Concatenates the mapped row maps of three text files in argument order; a null path
	 * contributes no rows.
	 */
	public List getSelectTxtData(String filePath, String filePath1, String filePath3,
			List list, String splitSymbol) {
		List result = new ArrayList();
		List list1 = getSelectTxtDataByPath(filePath, list, splitSymbol);
		List list2 = getSelectTxtDataByPath(filePath1, list, splitSymbol);
		List list3 = getSelectTxtDataByPath(filePath3, list, splitSymbol);
		for (int i = 0; i < list1.size(); i++) {
			Map map = (Map) list1.get(i);
			result.add(map);
		}

		for (int i = 0; i < list2.size(); i++) {
			Map map = (Map) list2.get(i);
			result.add(map);
		}
		for (int i = 0; i < list3.size(); i++) {
			Map map = (Map) list3.get(i);
			result.add(map);
		}
		return result;
	}

	/**
	 * Turns each data line into a map keyed by the lowercased localData of every list entry whose
	 * importData names a header column; a row shorter than that column gets null. Reading stops at
	 * the first line with an empty first field, and an error returns the rows gathered so far.
	 */
	public List getSelectTxtDataByPath(String filePath, List list,
			String splitSymbol) {
		List result = new ArrayList();
		try {
			// getIndexByImportdata handles a null path itself, so it can run before the null
			// check.
			Map indexMap = getIndexByImportdata(filePath, splitSymbol);
			if (filePath == null) {
				return result;
			}
			InputStream is = new FileInputStream(filePath);
			InputStreamReader reader = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(reader);

			// 跳过第一行
			br.readLine();
			while (br.ready()) {
				Map resultMap = null;
				resultMap = new HashMap();
				String str = br.readLine();
				// String.split drops trailing empty fields, so a line ending in blank fields gives
				// a shorter array and those columns map to null.
				String[] string = str.split(splitSymbol);
				if (string == null || string[0].equals("")) {
					break;
				}
				Map map = null;
				for (int i = 0; i < list.size(); i++) {
					map = (Map) list.get(i);
					String importData = map.get("importData").toString();
					if (indexMap.get(importData) != null) {
						String intdex = indexMap.get(importData).toString();
						int index = Integer.parseInt(intdex);
						String lastValue = null;
						if (index < string.length) {
							lastValue = string[index];
						}
						String str1 = map.get("localData").toString()
								.toLowerCase();
						resultMap.put(str1, lastValue);
					}
				}
				result.add(resultMap);
			}
			is.close();
			br.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Flag "1" reads a text file and anything else reads sheet 0 of a workbook. list only reaches
	 * the Excel reader, which replaces it.
	 */
	public String getSelectDataByPath(String flag, String filePath, List list,
			String splitSymbol, int num) throws Exception {
		if (flag.equals("1")) {
			return getSelectTxtDataByicgre(filePath, splitSymbol);
		} else {
			return getSelectExcelData(filePath, list, 0);
		}
	}

	/**
	 * Stages a comma-separated salary file into change_model under a new batch id and returns that
	 * id. The first line names the columns. Each data row needs a known salary type (a5) and
	 * person status (a3) code plus a non-empty card number (a36) and bank name (a7). Lines with a
	 * blank first field are skipped instead of ending the read.
	 */
	public String getSelectTxtDataByicgre(String filePath, String splitSymbol)
			throws Exception {
		// 人员身份校验
		Map checkPersonMap = new HashMap();
		checkPersonMap.put("001", "1");
		checkPersonMap.put("002", "1");
		checkPersonMap.put("003", "1");

		// 工资类别校验
		Map checkSalaryMap = new HashMap();
		checkSalaryMap.put("001001", "1");
		checkSalaryMap.put("001002", "1");
		checkSalaryMap.put("001003", "1");
		checkSalaryMap.put("002001", "1");
		checkSalaryMap.put("002002", "1");
		checkSalaryMap.put("002003", "1");
		checkSalaryMap.put("002004", "1");
		checkSalaryMap.put("003001", "1");
		checkSalaryMap.put("003002", "1");

		List list = importManage
				.getPublicQuery("select newid as pici from dual");
		String pici = ((Map) list.get(0)).get("pici").toString();
		// Only pici and a79 (the month) are fixed here; the unit code and all other values come
		// from mapped columns.
		String sqlhead = "insert into change_model  (pici,a79,";
		String newSqlFoot = " values (?,?,";
		InputStream is = null;
		try {
			is = new FileInputStream(filePath);
			InputStreamReader reader = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(reader);
			// 第1行中，为字段名
			String str = br.readLine();
			String[] strLine = str.split(splitSymbol);
			ArrayList indexlist = new ArrayList();

			// 增加判空的判断标志
			int salaryTypeIndex = 0;
			int personIndex = 0;
			int gzkhIndex = 0;
			int banknameIndex = 0;

			// 增加字段判断
			list = importManage
					.getPublicQuery("select importdata,tmpdata from sal_column_contrast where type=1 and tmpdata<>'a79' and tmpdata<>'a37'");
			Map mapList = new HashMap();
			for (int i = 0; i < list.size(); i++) {

				Object importdata = ((Map) list.get(i)).get("importdata");
				if (importdata != null) {
					Object fieldname = ((Map) list.get(i)).get("tmpdata");
					if (fieldname != null) {
						mapList.put(importdata.toString().trim(), fieldname);
					}
				}
			}

			for (int i = 0; i < strLine.length; i++) {
				Object fieldname = mapList.get(strLine[i].trim());
				if (fieldname != null) {
					sqlhead = sqlhead + fieldname.toString() + ",";

					if (fieldname.toString().trim().equalsIgnoreCase("a5")) {
						salaryTypeIndex = i;
					} else if (fieldname.toString().trim()
							.equalsIgnoreCase("a3")) {
						personIndex = i;
					} else if (fieldname.toString().trim()
							.equalsIgnoreCase("a36")) {
						gzkhIndex = i;
					} else if (fieldname.toString().trim()
							.equalsIgnoreCase("a7")) {
						banknameIndex = i;
					}

					indexlist.add(String.valueOf(i));
					newSqlFoot = newSqlFoot + "?,";
				}
			}
			sqlhead = sqlhead.substring(0, sqlhead.length() - 1);
			newSqlFoot = newSqlFoot.substring(0, newSqlFoot.length() - 1);

			sqlhead = sqlhead + ")";
			newSqlFoot = newSqlFoot + ")";
			// 拼接完整的插入语句
			sqlhead = sqlhead + newSqlFoot;

			ArrayList dataList = new ArrayList();
			int number = 0;
			while (br.ready()) {
				List myListValue = new ArrayList();

				str = br.readLine();
				strLine = str.split(splitSymbol);

				// 首列为空的行跳过
				if (strLine == null || strLine[0].equals("")) {
					continue;
				}

				// 判断工资类别和人员身份是否合法
				if (checkSalaryMap.get(strLine[salaryTypeIndex]) == null) {
					throw new Exception("发现非法的工资类别编码："
							+ strLine[salaryTypeIndex]);
				} else if (checkPersonMap.get(strLine[personIndex]) == null) {
					throw new Exception("发现非法的人事性质编码："
							+ strLine[personIndex]);
				}

				// 工资卡号判空
				if (strLine[gzkhIndex] == null
						|| strLine[gzkhIndex].trim().equalsIgnoreCase("")) {
					throw new Exception("工资卡号不能为空！");
				}
				// 银行名称判空
				if (strLine[banknameIndex] == null
						|| strLine[banknameIndex].trim().equalsIgnoreCase("")) {
					throw new Exception("银行名称不能为空！");
				}

				// As in the Excel reader, the flush happens before adding the row, so each batch
				// holds 5001 rows.
				if (number > 5000) {
					try {
						// 批量插入
						importManage.BatchSQl(sqlhead, dataList, 1000);
						System.out.println("成功插入" + dataList.size() + "条数据");
					} catch (Exception e) {
						e.printStackTrace();
						throw e;
					}
					dataList.clear();
					number = 0;
				}

				// 名字去掉空格
				String name = strLine[1];
				name = name.replaceAll("\u3000", "");
				name = name.replaceAll(" ", "");
				strLine[1] = name;
				myListValue.add(pici);
				myListValue.add(importMonth.getValue().toString());
				for (int i = 0; i < indexlist.size(); i++) {
					myListValue.add(strLine[Integer.parseInt(String
							.valueOf(indexlist.get(i)))]);
				}
				dataList.add(myListValue);
				number = number + 1;
			}
			if (dataList.size() > 0) {
				try {
					importManage.BatchSQl(sqlhead, dataList, 1000);
					System.out.println("成功插入" + dataList.size() + "条数据");
				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				}
			}
			is.close();
			br.close();
			return pici;
		} catch (Exception e) {
			e.printStackTrace();
			// Removes rows already flushed for this batch, then rethrows.
			deleteTempData(pici);
			throw e;
		} finally {
			if (is != null) {
				is.close();
			}
		}

	}

	/**
	 * Runs a parameterized delete of one batch id through the batch call, with a single one-value
	 * row.
	 */
	private void deleteTempData(String pici) {
		ArrayList values = new ArrayList();
		ArrayList row = new ArrayList();
		row.add(pici);
		values.add(row);
		importManage.BatchSQl("delete from change_model where pici=?", values, 1);
	}

	// num 表示第几次读取，每次读取 nImportLen 行
	public List getSelectTxtDataByPath(String filePath, List list,
			String splitSymbol, int num) {
		// Paged form of the three-argument reader: num selects the page, and each page holds up to
		// nImportLen data rows.
		List result = new ArrayList();
		try {
			Map indexMap = getIndexByImportdata(filePath, splitSymbol);
			if (filePath == null) {
				return result;
			}
			InputStream is = new FileInputStream(filePath);
			InputStreamReader reader = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(reader);

			// 跳过的行数
			for (int i = 0; i < num * nImportLen + 1; i++) {
				br.readLine();
			}

			int nLen = 0;
			while (br.ready() && nLen < nImportLen) {
				nLen++;

				Map resultMap = null;
				resultMap = new HashMap();
				String str = br.readLine();
				String[] string = str.split(splitSymbol);
				if (string == null || string[0].equals("")) {
					break;
				}
				Map map = null;
				for (int i = 0; i < list.size(); i++) {
					map = (Map) list.get(i);
					String importData = map.get("importData").toString();
					if (indexMap.get(importData) != null) {
						String intdex = indexMap.get(importData).toString();
						int index = Integer.parseInt(intdex);
						String lastValue = null;
						if (index < string.length) {
							lastValue = string[index];
						}
						String str1 = map.get("localData").toString()
								.toLowerCase();
						resultMap.put(str1, lastValue);
					}
				}
				result.add(resultMap);
			}
			is.close();
			br.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Maps each first-line header to its column index. When a name repeats, the last column wins;
	 * a null path, an empty file or an error gives an empty map.
	 */
	public Map getIndexByImportdata(String path, String splitSymbol) {
		Map result = new HashMap();
		try {
			if (path == null) {
				return result;
			}
			InputStream is = new FileInputStream(path);
			InputStreamReader reader = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(reader);
			if (br.ready()) {
				String str = br.readLine();
				String[] string = str.split(splitSymbol);
				for (int i = 0; i < string.length; i++) {
					result.put(string[i], new Integer(i));
				}
			}
			is.close();
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Scans key=value lines for salimport_filepath and returns its value, else "A:\\". The value
	 * is cut at any further '=', and a line that is just the key with no '=' throws into the
	 * catch, keeping the default.
	 */
	private String getLastImportFilePath(String path) {

		String result = "A:\\";
		try {
			File file = new File(path);
			if (!file.exists()) {
				return "A:\\";
			}
			BufferedReader br = new BufferedReader(new FileReader(file));
			while (br.ready()) {
				String string = br.readLine();
				String[] str = string.split("=");
				if (str[0].equals("salimport_filepath")) {
					result = str[1];
					break;
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}

	/**
	 * Rewrites the file with the other lines kept in order and a single salimport_filepath line
	 * appended last. Lines are read in the default charset and written as GBK. Up to 99 other
	 * lines fit the 100-slot buffer; more throws before the file is reopened, so it stays
	 * unchanged.
	 */
	private void setLastImportFilePath(String homePath, String path) {
		try {
			String[] lineOne = new String[100];
			int i = 0;
			InputStream is = new FileInputStream(homePath);
			InputStreamReader reader = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(reader);
			while (br.ready()) {
				String string = br.readLine();
				if (string.startsWith("salimport_filepath")) {
					continue;
				}
				lineOne[i] = string;
				i++;
			}
			lineOne[i] = "salimport_filepath=" + path;
			FileOutputStream fileStream = new FileOutputStream(homePath);
			OutputStreamWriter writer = new OutputStreamWriter(fileStream,
					Charset.forName("GBK"));
			BufferedWriter bw = new BufferedWriter(writer);
			for (int j = 0; j < lineOne.length; j++) {
				if (lineOne[j] != null) {
					bw.write(lineOne[j]);
					bw.newLine();
				}
			}
			bw.flush();
			bw.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public void loadItem(String path) {
		// Rebuilds the text-mode paths from a directory without a chooser, and only when fileType
		// is "1". Missing files become null. Unlike the chooser branch, it fills pathList even
		// without a salary file, which later makes OK ask for a file.
		if (fileType.equals("1")) {
			enFilePath = path + "\\dwjbb.txt";
			deptFilePath = path + "\\bmb.txt";
			salaryFilePath = path + "\\jgdwgzb.txt";
			personFilePath = path + "\\sybz.txt";
			File salaryFile = new File(salaryFilePath);
			if (!salaryFile.exists()) {
				salaryFilePath = null;
			}
			File personFile = new File(personFilePath);
			if (!personFile.exists()) {
				personFilePath = null;
			}
			File enFile = new File(enFilePath);
			if (!enFile.exists()) {
				enFilePath = null;
			}
			File deptFile = new File(deptFilePath);
			if (!deptFile.exists()) {
				deptFilePath = null;
			}
			boolean jg = true;
			boolean sy = true;
			if (!jg && !sy) {
				return;
			}
			pathList[0] = enFilePath;
			pathList[1] = salaryFilePath;
			pathList[2] = null;
			splitSymbol = ",";
		}

	}
	/**
	 * @return the combo_times
	 */
	public FComboBox getCombo_times() {
		return combo_times;
	}

	/**
	 * @param combo_times the combo_times to set
	 */
	public void setCombo_times(FComboBox combo_times) {
		// The success refresh in MyProgressBar reloads this combo whenever a unit code is set.
		this.combo_times = combo_times;
	}

	/**
	 * @return the enCode
	 */
	public String getEnCode() {
		return enCode;
	}

	/**
	 * @param enCode the enCode to set
	 */
	public void setEnCode(String enCode) {
		// With a null code, the success path of MyProgressBar throws when it calls equals; an
		// empty code skips the refresh of the parent controls.
		this.enCode = enCode;
	}

	/**
	 * @return the page_detail
	 */
	public FPageRoller getPage_detail() {
		return page_detail;
	}

	/**
	 * @param page_detail the page_detail to set
	 */
	public void setPage_detail(FPageRoller page_detail) {
		// The success refresh in MyProgressBar moves this pager to its first page whenever a unit
		// code is set.
		this.page_detail = page_detail;
	}
}
