/*
 * Builds a dialog that imports salary data from either a directory of delimited text files or a
 * single spreadsheet through the IExportAndImport service. Browsing, or loadItem at startup,
 * resolves the source paths into fields and pathList, then a background MyProgressLoadBar fills
 * four mapping tables, each listing source columns beside a combo box of database fields. Pressing
 * OK saves that column mapping and starts MyProgressBar, which inserts enterprise rows, jg person
 * and salary rows in batches, bf rows, sy batches, and finally calls putToWorkflowAndPay. fileType
 * "1" means text input and "0" spreadsheet input, and the chosen directory is remembered as a
 * salimport_filepath line in configure.properties under the user home.
 */
package com.milatec.salary.sysmanage.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTabbedPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTitledPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.util.ProgressBar;
import com.milatec.salary.util.SalFileFilter;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

/**
 * Holds the resolved source paths, the separator and the selected mode as shared state that the
 * two background runnables read after the UI thread has set them.
 */
public class InfoImportDetail extends JDialog  {

	private FTextField text_filePath = null;
	private FTextField text_splitSymbol = null;
	private FTable table_en = null;
	private FTable table_persal = null;
	private FTable table_bf = null;
	private FTable table_dkdj = null;
	private FComboBox combo_choose = null;
	private FComboBox combo_month = null;
	/**
	 * Mirrors combo_choose; the listener in initize keeps it current, and every text/spreadsheet
	 * branch compares it with "1" or "0".
	 */
	private String fileType = null;
	/**
	 * Slot 0 is the enterprise source, slot 1 the jg person/salary source, slot 2 the dkdj source;
	 * in text mode slot 2 is set to null, in spreadsheet mode all three hold the same file and the
	 * sheet index tells them apart.
	 */
	private String[] pathList = new String[4];
	private String splitSymbol = null;
	private IExportAndImport importManage = null;

	private String enFilePath = null;
	private String deptFilePath = null;

	/**
	 * Holds the full jg file, or the jgdwgzbdb.txt file when the full one is missing, or null when
	 * neither exists; syAllFilePath follows the same rule.
	 */
	private String jgAllFilePath = null;
	private String syAllFilePath = null;

	private String jgPartFilePath = null;
	private String syPartFilePath = null;
	private String sydwFilePath = null;
	
	private FTabbedPane tabbedpane = null; 

	private FTitledPanel titlepanel_dkdj = null;
	private FPanel panel = null;
	
	private static String userHome = System.getProperty("user.home");
	private static String subName = java.io.File.separator + "configure.properties";
	/**
	 * Batch size for person and salary inserts; a batch shorter than this ends the loop, so 2500
	 * rows are read as 1000, 1000 and 500.
	 */
	private static int nImportLen = 1000;

	private static final long serialVersionUID = 1L;

	public InfoImportDetail(JFrame mainFrame) {

		super(mainFrame);

		initize();
	}

	/**
	 * Order matters here: controls must be looked up and fileType set before loadItem runs,
	 * because loadItem reads fileType and text_splitSymbol. Any exception is printed and logged,
	 * and the dialog is still sized and shown.
	 */
	public void initize() {

		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/sysmanage/xml/second/InfoImportDetail.xml");
			panel = (FPanel) factory.createControlById("panel_main");
			this.getContentPane().add(panel);
			this.setTitle("外部接口导入");
			// Registers one RefMouseAdapter bound to this dialog on every button control found in
			// the panel.
			List list = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(rma);
			}
			
			System.out.println("=========================================================!");
			text_filePath = (FTextField) panel.getSubControl("text_filePath");
			text_splitSymbol = (FTextField) panel
					.getSubControl("text_splitSymbol");
			table_en = (FTable) panel.getSubControl("table_en");
			table_persal = (FTable) panel.getSubControl("table_persal");
			table_bf = (FTable) panel.getSubControl("table_bf");
			table_dkdj = (FTable) panel.getSubControl("table_dkdj");
			combo_choose = (FComboBox) panel.getSubControl("combo_choose");
			combo_month = (FComboBox) panel.getSubControl("combo_month");

			tabbedpane = (FTabbedPane) panel.getSubControl("tabbedpane");
			
			// The dkdj tab is taken out of the tabbed pane and hidden, but table_dkdj is still
			// filled and read during load and import.
			titlepanel_dkdj = (FTitledPanel)tabbedpane.getSubControl("dkdj_import");
			tabbedpane.remove(titlepanel_dkdj);
			
			importManage = ServiceFactory.getExportAndImportService();
			
			titlepanel_dkdj.setVisible(false);
			
			// Forces text mode at startup so loadItem below takes its directory branch.
			combo_choose.setValue("1");
			fileType = combo_choose.getValue().toString();
			text_splitSymbol.setValue(",");
			
			// Falls back to "C:\\" when no path has been saved.
			String lastPath = getLastImportFilePath(userHome + subName);
			text_filePath.setValue(lastPath);
			// Besides resolving paths, loadItem rewrites the saved path and may start the
			// background table load.
			loadItem(lastPath);
			System.out.println(userHome + subName);
			// Defaults the import month to the SAL_MONTH parameter returned by the service.
			combo_month.setValue(importManage.getPara("SAL_MONTH"));

			combo_choose.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent arg0) {
					fileType = combo_choose.getValue().toString();
				}
			});

			table_persal.addMouseListener(new MouseAdapter() {

				public void mouseClicked(MouseEvent e) {

				}

			});
		} catch (Exception e) {
			
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setSize(1024, 700);
		this.setVisible(true);
	}

	/**
	 * Clicks on disabled buttons are ignored. btn_look chooses sources and loads the mapping
	 * tables; btn_ok saves the mapping and runs the import.
	 */
	public void mouseClicked(MouseEvent e) throws AppException {

		String id = SalaryUtil.getButtonId(e);
		if (e.getSource() instanceof FButton) {
			FButton button = (FButton) e.getSource();
			if (!button.isEnabled())
				return;
		}

		if (id.equalsIgnoreCase("btn_look")) {

			if (fileType.equals("1")) {

				// Text mode works on a whole directory whose fixed file names are resolved below.
				JFileChooser jfc = new JFileChooser();
				jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

				int option = jfc.showOpenDialog(Global.mainFrame);
				if (option == JFileChooser.APPROVE_OPTION) {
					String filePath = jfc.getSelectedFile().getAbsolutePath();
					text_filePath.setValue(filePath);
					// The directory is saved before the file checks, so it is remembered even when
					// it holds no salary files.
					this.setLastImportFilePath(userHome + subName, filePath);
					enFilePath = filePath + File.separator + "dwjbb.txt";

					deptFilePath = filePath + File.separator + "bmb.txt";

					jgAllFilePath = filePath + File.separator + "jgdwgzb.txt";
					syAllFilePath = filePath + File.separator + "sydwgzb.txt";

					jgPartFilePath = filePath + File.separator + "jgdwgzbdb.txt";
					syPartFilePath = filePath + File.separator + "sydwgzbdb.txt";
					sydwFilePath = filePath + File.separator + "sybz.txt";

					File enFile = new File(enFilePath);
					if (!enFile.exists()) {
						enFilePath = null;
					}
					File sydwFile = new File(sydwFilePath);
					if (!sydwFile.exists()) {
						sydwFilePath = null;
					}

					File deptFile = new File(deptFilePath);
					if (!deptFile.exists()) {
						deptFilePath = null;
					}

					// jg and sy turn false only when both the full and the partial file are
					// missing; a directory with only jgdwgzbdb.txt still gives jg true with
					// jgAllFilePath pointing at that file.
					boolean jg = true;
					boolean sy = true;
					File jgAllFile = new File(jgAllFilePath);
					if (!jgAllFile.exists()) {
						jgAllFilePath = jgPartFilePath;
						File jgPartFile = new File(jgPartFilePath);
						if (!jgPartFile.exists()) {
							jg = false;
							jgAllFilePath = null;
						}
					}

					File syAllFile = new File(syAllFilePath);
					if (!syAllFile.exists()) {
						syAllFilePath = syPartFilePath;
						File syPartFile = new File(syPartFilePath);
						if (!syPartFile.exists()) {
							sy = false;
							syAllFilePath = null;
						}
					}

					// With neither salary file present the user is told and pathList keeps its
					// previous contents.
					if (jg == false && sy == false) {
						MessageBox.msgBox(Global.mainFrame, "目录下没有工资文件！",
								2);
						return;
					}
					pathList[0] = enFilePath;
					pathList[1] = jgAllFilePath;
					pathList[2] = null;
					// Captured here because the loader thread reads the field, not the text box.
					splitSymbol = text_splitSymbol.getValue().toString();

					MyProgressLoadBar myProgressBar = new MyProgressLoadBar();
					myProgressBar.display();

				}

			} else {

				// Spreadsheet mode uses one file for every slot; showTable and the import pick
				// sheets 0 to 3 by index.
				JFileChooser jfc = new JFileChooser();
				SalFileFilter sff = new SalFileFilter("xls");
				jfc.addChoosableFileFilter(sff);
				
				int option = jfc.showOpenDialog(Global.mainFrame);
				if (option == JFileChooser.APPROVE_OPTION) {
					File file = jfc.getSelectedFile();
					String filePath = file.getAbsolutePath();

					text_filePath.setValue(filePath);
					pathList[0] = filePath;
					pathList[1] = filePath;
					pathList[2] = filePath;

					MyProgressLoadBar myProgressBar = new MyProgressLoadBar();
					myProgressBar.display();
				}
			}

		} else if (id.equalsIgnoreCase("btn_ok")) {
			try {

				// Re-read on OK so a separator edited after loading is used for the import.
				splitSymbol = text_splitSymbol.getValue().toString();

				// The separator is required only for text input.
				if (fileType.equals("1") && (splitSymbol == null || splitSymbol.equals(""))) {
					MessageBox.msgBox(Global.mainFrame, "分隔符不能为空！",
							2);
					return;
				}
				
				// Commits any cell being edited so getData returns the user's last choices.
				table_en.stopEditing();
				table_persal.stopEditing();
				table_dkdj.stopEditing();
				
				List table_enList = table_en.getData();
				List table_perList = table_persal.getData();
				List table_bfList = table_bf.getData();
				List table_dkdjList = table_dkdj.getData();
				
				// Each list is passed through getNotNullImportData before being saved and checked.
				table_enList = importManage.getNotNullImportData(table_enList);
				table_perList = importManage.getNotNullImportData(table_perList);
				table_bfList = importManage.getNotNullImportData(table_bfList);
				table_dkdjList = importManage.getNotNullImportData(table_dkdjList);

				// The mapping is saved before the emptiness check, so it persists even when the
				// import ends there.
				importManage.saveColumnContrast(table_enList, table_perList, table_bfList, table_dkdjList);
				
				// bf rows alone do not count; with no en, per or dkdj rows the import stops.
				if ((table_enList == null || table_enList.size() <= 0)
						&& (table_perList == null || table_perList.size() <= 0)
						&& (table_dkdjList == null || table_dkdjList.size() <= 0)) {
					MessageBox.msgBox(Global.mainFrame, "没有要导入的数据！",
							2);
					return;
				}
				

				// Argument order is en, per, dkdj, bf, matching the MyProgressBar constructor.
				MyProgressBar myProgressBar = new MyProgressBar(table_enList,
						table_perList, table_dkdjList,table_bfList);

				myProgressBar.display();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}

	/**
	 * Builds one row per source column, attaches a field combo box to column 2, then prefills
	 * localData from the saved mapping for that sheet index. Returns silently when both paths are
	 * null or no column names are found; exceptions are printed and the table keeps whatever was
	 * set.
	 */
	public void showTable(FTable table, String type, String path, String path2,
			String path3, int sheetNum, String dataBaseTableName) {
		try {
			List table_list = new ArrayList();

			if (path == null && path2 == null) {
				return;
			}
			List data_col = getColumnNameOfFile(type, path, path2, path3,
					sheetNum, splitSymbol);
			if (data_col == null) {
				return;
			}

			for (int i = 0; i < data_col.size(); i++) {
				Map map = new HashMap();
				map.put("importData", data_col.get(i));
				// local_index is the column position used by getSelectExcelData; text import looks
				// columns up by header name instead.
				map.put("local_index", new Integer(i));
				map.put("localData", null);
				table_list.add(map);
			}

			table.setData(table_list);

			generateComboBox(dataBaseTableName, table, 2);

			table_list = getContrastValue(table.getData(), sheetNum);

			table.setData(table_list);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 根据数据库表名生成相应列的下拉选择框
	 * 
	 * @param dataBaseTableName
	 * @param table
	 */
	public void generateComboBox(String dataBaseTableName, FTable table,
			int colNum) {

		String refModel = "";
		// Builds "name#cname" pairs joined by "+", e.g. rows a/A and b/B give "a#A+b#B". If
		// getRecord returns no rows, substring(1) on the empty string throws and showTable catches
		// it.
		List data = importManage.getRecord(dataBaseTableName);

		for (int i = 0; i < data.size(); i++) {
			Map map = (Map) data.get(i);
			refModel = refModel + "+" + map.get("field_name").toString() + "#"
					+ map.get("field_cname").toString();
		}
		refModel = refModel.substring(1);

		SalaryUtil.addComboBox(refModel, colNum, table);
	}
	/**
	 * Runs the table load on a new thread so the dialog stays responsive while files are parsed.
	 */
	public class MyProgressLoadBar implements Runnable {
		public void display() {
			Thread myThread = new Thread(this);
			myThread.start();
		}

		public void run() {
			ProgressBar pf = new ProgressBar(Global.mainFrame, "正在加载数据，请稍候······",
					false);
			try {

				// table_en also merges headers from the dept and sydw files; the per and bf tables
				// both read pathList[1] plus syAllFilePath, on sheets 1 and 2 for spreadsheets.
				showTable(table_en, fileType, pathList[0], deptFilePath,
						sydwFilePath, 0, "sal_enitem_manager");

				showTable(table_persal, fileType, pathList[1], syAllFilePath,
						null, 1, "sal_peritem_select");

				showTable(table_bf, fileType, pathList[1], syAllFilePath, null,
						2, "sal_salarybf");

				showTable(table_dkdj, fileType, pathList[2], null, null, 3,
						"sal_salitem_manager");

				// The progress window is disposed on both the success and failure paths.
				pf.dispose();
				
			} catch (Exception e) {
				e.printStackTrace();
				MessageBox.msgBox(Global.mainFrame, "加载失败！", 2);
				pf.dispose();
			}

		}

	}

	/**
	 * Runs the database import on its own thread using the mapping lists captured at OK time,
	 * stopping at the first insert that returns false.
	 */
	public class MyProgressBar implements Runnable {
		
		private List table_enList = null;
		private List table_perList = null;
		private List table_bfList = null;
		private List table_dkdjList = null;

		public MyProgressBar(List table_enList, List table_perList,
				List table_dkdjList,List table_bfList) {
			super();
			this.table_dkdjList = table_dkdjList;
			this.table_enList = table_enList;
			this.table_bfList = table_bfList;
			this.table_perList = table_perList;
		}

		/**
		 * Text input returns batch num of the file; spreadsheet input ignores num and returns the
		 * whole of sheet 1, so the jg loop runs once for spreadsheets.
		 */
		public List getSelectDataByPath(String flag, String filePath,
				List list, String splitSymbol, int num) {
			List list1;
			if (flag.equals("1")) {
				list1 = getSelectTxtDataByPath(filePath, list,
						splitSymbol, num);
				return list1;
			} else {
				list1 = getSelectExcelData(filePath, list, 1);
				return list1;
			}

		}

		public void display() {
			Thread myThread = new Thread(this);
			myThread.start();
		}
		public void run() {

			System.out.println("开始导入工资数据...");

			ProgressBar pf = new ProgressBar(Global.mainFrame, "正在处理数据，请稍候······",
					false);
			try { 
				String proMonth = combo_month.getValue().toString();
				
				boolean result = false;
				
				Calendar calEnt = Calendar.getInstance();
				long tBeginInsertEnt= calEnt.getTimeInMillis();
				
				// Enterprise rows go first; a failure here stops before any person rows are
				// written.
				if (pathList[0] != null) {
					List data_en = getFileSelectData(fileType, pathList[0],
							deptFilePath, sydwFilePath, table_enList, 0,
							splitSymbol);
					result = importManage.insertEnterpriseInfo(data_en,
							proMonth);
					if (result == false) {
						pf.dispose();
						MessageBox.msgBox(Global.mainFrame, "导入单位信息失败！",
								2);
						return;
					}
				}
				
				Calendar calPerson = Calendar.getInstance();
				long tBeginInsertPerson= calPerson.getTimeInMillis();
				
				System.out.println("导入单位信息花费时间（ms)：" + (tBeginInsertPerson  -tBeginInsertEnt));
				
				// Batch counter; getSelectTxtDataByPath skips num * nImportLen data lines.
				int num = 0;
				List data_per = null; 
				// 按批次导入机关人事和工资信息，每批 nImportLen 条
				do {
					 data_per =null; 
					 
					 calPerson = Calendar.getInstance();
					 tBeginInsertPerson= calPerson.getTimeInMillis();

					 if (pathList[1] != null) {
						 data_per = getSelectDataByPath(fileType, pathList[1],
							table_perList, splitSymbol, num);
						 result = importManage.insertPersonDatabase(data_per,
								proMonth);
						 if (result == false) {
							pf.dispose();
							MessageBox.msgBox(Global.mainFrame, "导入机关人事信息失败！",
									2);
							return;
						 }
					 }
					
					  Calendar calSalary = Calendar.getInstance();
					  long tBeginInsertSalary= calSalary.getTimeInMillis();
					  
					  System.out.println("导入机关人事信息花费时间（ms)：" + (tBeginInsertSalary  -tBeginInsertPerson));
					  
					  if (pathList[1] != null) {
					      // Salary rows are inserted from the same batch just used for person
					      // rows.
					      result = importManage.insertSalaryDatabase(data_per,proMonth);
						  if (result == false) {
							pf.dispose();
							MessageBox.msgBox(Global.mainFrame, "导入机关工资信息失败！",
									2);
							return;
						  }
					  }
					  
					  Calendar calEnd = Calendar.getInstance();
					  long tEndInsertSalary= calEnd.getTimeInMillis();
					  
					  System.out.println("导入机关工资信息花费时间（ms)：" + (tEndInsertSalary  -tBeginInsertSalary));
					  
					  num++;

				} while (fileType.equals("1") && data_per!= null && data_per.size() == nImportLen);
				
				List data_bf = null;
				// For text input getFileSelectData reads the jg and sy files whole, not in
				// batches, and concatenates their rows; spreadsheets use sheet 2.
				if (pathList[1] != null || (fileType.equals("1") && syAllFilePath != null)) {
					
					System.out.println("补发工资导入!");
					 data_bf = getFileSelectData(fileType, pathList[1],
								syAllFilePath, null, table_bfList, 2,
								splitSymbol);
					result = importManage.insertBfSalaryDatabase(data_bf,
								proMonth);
					if (result == false) {
						pf.dispose();
						MessageBox.msgBox(Global.mainFrame, "导入补发工资信息失败！",
								2);
						return;
					}
				}
				
				num = 0;
				// 按批次导入事业人事和工资信息
				do
						 {
							data_per = null;
							calPerson = Calendar.getInstance();
							tBeginInsertPerson= calPerson.getTimeInMillis();
							// The sy batches exist only in text mode; otherwise data_per stays
							// null and the loop exits after one pass.
							if(fileType.equals("1") && syAllFilePath != null)
							{
								// The sy salary file belongs to text input only.
								data_per= getSelectTxtDataByPath(syAllFilePath,
								table_perList, splitSymbol, num);
								result = importManage.insertPersonDatabase(data_per, proMonth);
								if(result == false)
								{
									pf.dispose();
									MessageBox.msgBox(Global.mainFrame, "导入事业人事信息失败！", 2);
									return;
								}
							}
							Calendar calSalary = Calendar.getInstance();
							long tBeginInsertSalary= calSalary.getTimeInMillis();
							System.out.println("导入事业人事信息花费时间（ms)：" + (tBeginInsertSalary  -tBeginInsertPerson));
							
							if(fileType.equals("1") && syAllFilePath != null)
							{
								result = importManage.insertSalaryDatabase(data_per, proMonth);
								if(result==false)
								{
									pf.dispose();
									MessageBox.msgBox(Global.mainFrame, "导入事业工资信息失败！", 2);
									return;
								}
							}
							
							Calendar calEnd = Calendar.getInstance();
							long tEndInsertSalary= calEnd.getTimeInMillis();
							  
							System.out.println("导入事业工资信息花费时间（ms)：" + (tEndInsertSalary  -tBeginInsertSalary));
							
							 num++;
						 } while (data_per != null && data_per.size() == nImportLen);
						 
				 Calendar calFlowBegin = Calendar.getInstance();
				 long tFlowBegin= calFlowBegin.getTimeInMillis();
				  
				 // Uses the same condition as the bf step, so workflow and payment run only when
				 // some salary source was present.
				 if(pathList[1]!=null || (fileType.equals("1") && syAllFilePath != null))
				 {	
					 String moduleId = Global.getModuleId();
					result = importManage.putToWorkflowAndPay(proMonth , moduleId);
					if(result == false)
					{
						pf.dispose();
						MessageBox.msgBox(Global.mainFrame, "发送到工作流并生成支付失败！",2);
						return;
					}
					
					Calendar calFinal = Calendar.getInstance();
					long tFinal= calFinal.getTimeInMillis();
					
					System.out.println("发送到工作流并生成支付花费时间（ms)：" + (tFinal  -tFlowBegin));
				 }
				
				 MessageBox.msgBox(Global.mainFrame, "导入完毕！", 2);
				
				pf.dispose();
			} catch (Exception e) {
				pf.dispose();
				MessageBox.msgBox(Global.mainFrame, e.getMessage(),
						2);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills localData in place from the saved mapping for one sheet index, keyed by the source
	 * column name; rows without a saved match keep their value. Returns null for a null list and
	 * the list unchanged when no mapping is stored.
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
	 * 根据文件类型得到列的标题
	 * 
	 * @param type
	 * @param path
	 * @param sheetNum
	 * @return
	 */
	public List getColumnNameOfFile(String type, String path, String path1,
			String path3, int sheetNum, String splitSymbol) {

		// Any type other than "0" or "1" gives null, which makes showTable return.
		List result = null;
		if (type.equals("0")) {
			result = getExcelColumnName(path, sheetNum);
		} else if (type.equals("1")) {
			result = getTxtColumnName(path, path1, path3, splitSymbol);
		}

		return result;
	}

	/**
	 * 读取excel文件的列名，以特定sheet中第三行为当做列名
	 * 
	 * @param path
	 * @param sheetNum
	 * @return
	 */
	public List getExcelColumnName(String path, int sheetNum) {

		// Column names come from the third row (index 2) of the sheet. Returns null when sheetNum
		// is past the last sheet, e.g. sheetNum 3 with two sheets, when the sheet has no columns,
		// or on any exception.
		List result = null;
		try (InputStream is = new FileInputStream(path)) {
			Workbook book = Workbook.getWorkbook(is);
			int sheetCount = book.getNumberOfSheets();

			if ((sheetCount - 1) < sheetNum) {
				result = null;
			} else {
				List list = new ArrayList();
				Sheet sheet = book.getSheet(sheetNum);
				int len = sheet.getColumns(); // 总列数

				if (len == 0) {
					return null;
				}

				Cell[] cells = null;
				cells = sheet.getRow(2);
				for (int i = 0; i < cells.length; i++) {
					list.add(cells[i].getContents());
				}
				result = list;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 读取单位和人员文件相应类别下的第一行，作为列名
	 * 
	 * @param path
	 * @return
	 */
	public List getTxtColumnName(String path, String path1, String path3,
			String splitSymbol) {

		// Merges headers from up to three files in order, dropping repeats: ["id","name"] and
		// ["id","dept"] give ["id","name","dept"]. A null path adds nothing.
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
	 * 读取指定文本文件路径和分隔符读取第一行的列名
	 * 
	 * @param path
	 * @param splitSymbol
	 * @return
	 */
	public List getTxtColumnNameMap(String path, String splitSymbol) {
		// String.split treats splitSymbol as a regular expression, so a separator such as "." or
		// "|" is matched as a pattern. A null path, an empty file or any read error gives an empty
		// list.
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

	/**
	 * 得到要导入的数据
	 * 
	 * @param type
	 * @param filePath
	 * @param list
	 * @return
	 */
	public List getFileSelectData(String type, String filePath,
			String filePath1, String filePath2, List list, int sheetNum,
			String splitSymbol) {
		// Picks the spreadsheet or text reader by type; other values return null.
		List result = null;
		if (type.equals("0")) {
			result = getSelectExcelData(filePath, list, sheetNum);
		} else if (type.equals("1")) {
			result = getSelectTxtData(filePath, filePath1, filePath2, list,splitSymbol);
		}

		return result;
	}

	/**
	 * 返回指定excel文件表格中，选中的列的数据
	 * 
	 * @param filePath
	 * @param list
	 * @param sheetNum
	 * @return
	 */
	public List getSelectExcelData(String filePath, List list, int sheetNum) {
		// Data rows start at index 3, right after the header row. Each value is stored under the
		// lowercased localData name; empty cells are skipped and rows with no values dropped. A
		// row whose localData is null makes toString throw, and the catch returns the rows
		// gathered so far.
		List result = new ArrayList();

		try (InputStream is = new FileInputStream(filePath)) {

			Workbook workBook = Workbook.getWorkbook(is);
			Sheet sheet = workBook.getSheet(sheetNum);
			int row_len = sheet.getRows();
			Cell[] cells = null;
			for (int i = 3; i < row_len; i++) {
				cells = sheet.getRow(i);
				Map map_data = new HashMap();
				for (int j = 0; cells.length > 0 && j < list.size(); j++) {
					Map map = (Map) list.get(j);
					int index = Integer.parseInt(map.get("local_index")
							.toString());
					String str = map.get("localData").toString().toLowerCase();
					if (index < cells.length) {
						if ((cells[index].getContents() != null)
								&& !"".equals(cells[index].getContents())) {
							map_data.put(str, cells[index].getContents());
						}
					}
				}

				if (map_data.size() > 0) {
					result.add(map_data);
				}
			}

			
			workBook.close();
			
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	/**
	 * 得到选中的数据，转换格式成map中
	 * 
	 * @param filePath
	 * @param filePath1
	 * @param list
	 * @return
	 */
	public List getSelectTxtData(String filePath, String filePath1,
			String filePath2, List list, String splitSymbol) {

		// Concatenates every data row of up to three files, applying the same mapping list to
		// each; a null path adds no rows.
		List result = new ArrayList();

		List list1 = getSelectTxtDataByPath(filePath, list, splitSymbol);
		List list2 = getSelectTxtDataByPath(filePath1, list, splitSymbol);
		List list3 = getSelectTxtDataByPath(filePath2, list, splitSymbol);

		for (int i = 0, len1 = list1.size(); i < len1; i++) {
			result.add((Map) list1.get(i));
		}

		for (int i = 0, len1 = list2.size(); i < len1; i++) {
			result.add((Map) list2.get(i));
		}

		for (int i = 0, len1 = list3.size(); i < len1; i++) {
			result.add((Map) list3.get(i));
		}

		return result;
	}

	/**
	 * Skips the header, then maps each line by header position so files with different column
	 * orders map alike. Reading stops at the first line whose first field is empty. With header
	 * "id,name,pay" and pay mapped to SAL, line "7,x,300" gives {"sal":"300"}, while "7,x," gives
	 * {"sal":null} because split drops trailing empty fields.
	 */
	public List getSelectTxtDataByPath(String filePath, List list,
			String splitSymbol) {
		List result = new ArrayList();

		try {
			Map indexMap = getIndexByImportdata(filePath, splitSymbol);
			if (filePath == null) {
				return result;
			}

			InputStream is = new FileInputStream(filePath);
			InputStreamReader reader = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(reader);
			br.readLine();
			while (br.ready()) {

				Map resultMap = null;
				resultMap = new HashMap();

				String str = br.readLine();

				String[] string = str.split(splitSymbol);
				if ((string == null) || (string[0].equals(""))) {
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
	 * Batch variant of the reader above, returning at most nImportLen rows after the batches
	 * already read.
	 */
	public List getSelectTxtDataByPath(String filePath, List list,
			String splitSymbol, int num) {
		List result = new ArrayList();

		try {
			Map indexMap = getIndexByImportdata(filePath, splitSymbol);
			if (filePath == null) {
				return result;
			}

			InputStream is = new FileInputStream(filePath);
			InputStreamReader reader = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(reader);
			
			// 跳过表头和之前批次已读取的行
			for (int i = 0; i < num * nImportLen + 1; i++) {
				br.readLine();
			}
			
			// For num 2 the loop above skips 2001 lines, the header plus two batches, and this
			// loop reads up to 1000 more.
			int nLen = 0;
			while (br.ready() && nLen < nImportLen) {

				Map resultMap = null;
				resultMap = new HashMap();

				String str = br.readLine();

				String[] string = str.split(splitSymbol);
				if ((string == null) || (string[0].equals(""))) {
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
				nLen++;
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
	 * 得到文本文件中导入列和位置的对应关系
	 * 
	 * @param path
	 * @param splitSymbol
	 * @return
	 */
	public Map getIndexByImportdata(String path, String splitSymbol) {

		// Maps each header name to its position; when a name repeats, the last position wins.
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
	
	private String getLastImportFilePath(String fileName)
	{
		// Takes the first line whose key before "=" is salimport_filepath and returns the text
		// between the first and second "=". A line with nothing after "=" makes allValue[1] throw,
		// and the default is kept.
		String result = "C:\\";
		BufferedReader br = null;
		try
		{
		    File file = new File(fileName);
			if (!file.exists())
				return "C:\\";

			InputStream is = new FileInputStream(fileName);
			InputStreamReader reader = new InputStreamReader(is);
			br = new BufferedReader(reader);

			while (br.ready()) {
				String str = br.readLine();
				String[] allValue = str.split("=");
				if (allValue[0].equals("salimport_filepath"))
				{
					result = allValue[1];
					break;
				}
			}			

		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			closeStream(br);
		}
		return result;
	}

	/**
	 * Shared by the two settings methods so a failed close is printed instead of propagating.
	 */
	private static void closeStream(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Copies every other line, drops any line starting with salimport_filepath and appends the new
	 * value. If the file does not exist, or has more than 99 other lines, an exception is thrown
	 * before writing and the file is left as it was.
	 */
	private void setLastImportFilePath(String filename, String value)
	{
		BufferedReader br = null;
		BufferedWriter bw = null;
		try
        {
			String[] lineOne = new String[100];
			int i = 0;

			InputStream   is = new FileInputStream(filename);
			InputStreamReader reader = new InputStreamReader(is);
			br = new BufferedReader(reader);

			while (br.ready()) {
				String str = br.readLine();
				if (str.startsWith("salimport_filepath"))
					continue;
				
				lineOne[i] = str;
				i++;
			}
			
			
			lineOne[i] = "salimport_filepath=" + value;
			
			// FileWriter truncates the file, so every kept line must be written back below.
			FileWriter writer = new FileWriter(filename);
			bw = new BufferedWriter(writer);
			for (int j = 0; j < lineOne.length; j++)
			{
				if (lineOne[j] != null) {
					bw.write(lineOne[j]);
					bw.newLine();
				}
				
			}
			bw.flush();
			bw.close();			

		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			closeStream(br);
			closeStream(bw);
		}
	}
	
	/**
	 * Resolves the same directory files as btn_look but quietly returns when no salary file
	 * exists, and acts only in text mode. It also re-saves the given path and starts the
	 * background table load when a salary file is found.
	 */
	public void loadItem(String enterPath) {
		if (fileType.equals("1")) {

			this.setLastImportFilePath(userHome + subName, enterPath);
			enFilePath = enterPath + File.separator + "dwjbb.txt";

			deptFilePath = enterPath + File.separator + "bmb.txt";

			jgAllFilePath = enterPath + File.separator + "jgdwgzb.txt";
			syAllFilePath = enterPath + File.separator + "sydwgzb.txt";

			jgPartFilePath = enterPath + File.separator + "jgdwgzbdb.txt";
			syPartFilePath = enterPath + File.separator + "sydwgzbdb.txt";
			sydwFilePath = enterPath + File.separator + "sybz.txt";

			File enFile = new File(enFilePath);
			if (!enFile.exists()) {
				enFilePath = null;
			}
			File sydwFile = new File(sydwFilePath);
			if (!sydwFile.exists()) {
				sydwFilePath = null;
			}

			File deptFile = new File(deptFilePath);
			if (!deptFile.exists()) {
				deptFilePath = null;
			}

			boolean jg = true;
			boolean sy = true;
			File jgAllFile = new File(jgAllFilePath);
			if (!jgAllFile.exists()) {
				jgAllFilePath = jgPartFilePath;
				File jgPartFile = new File(jgPartFilePath);
				if (!jgPartFile.exists()) {
					jg = false;
					jgAllFilePath = null;
				}
			}

			File syAllFile = new File(syAllFilePath);
			if (!syAllFile.exists()) {
				syAllFilePath = syPartFilePath;
				File syPartFile = new File(syPartFilePath);
				if (!syPartFile.exists()) {
					sy = false;
					syAllFilePath = null;
				}
			}

			if (jg == false && sy == false) {
				return;
			}
			pathList[0] = enFilePath;
			pathList[1] = jgAllFilePath;
			pathList[2] = null;
			splitSymbol = text_splitSymbol.getValue().toString();

			MyProgressLoadBar myProgressBar = new MyProgressLoadBar();
			myProgressBar.display();

		}

	}
	
	
}
