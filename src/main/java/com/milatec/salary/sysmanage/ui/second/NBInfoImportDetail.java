/*
 * Loads delimited text files or an Excel workbook, lets the user map each source column to a
 * salary-system field, and imports the mapped rows through the IExportAndImport service. Browsing,
 * or loadItem at start-up with the last saved folder, resolves the source paths into fields and
 * pathList. MyProgressLoadBar then fills three mapping tables on a worker thread through
 * showTable, which reads the headers and applies any saved mappings. The btn_ok and bfn_ok buttons
 * hand the edited mappings to the service and start MyProgressBar, which reads rows with the
 * getSelect* readers (text files in batches of nImportLen) and calls either the insert methods or
 * the pre-import check methods. Paths, fileType and splitSymbol are shared by the UI thread and
 * both workers, so a load must run before an import, and the last chosen folder is kept as a
 * salimport_filepath line in configure.properties under the user's home.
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
 * Dialog owned by the main frame. The fields below are filled by initize, loadMappingData or
 * loadItem and are read later by the worker threads, so both import buttons depend on a load
 * having run first.
 */
public class NBInfoImportDetail extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Shows the chosen folder in txt mode or the workbook path in Excel mode; btn_gs passes its
	 * value on to SalaryGs.
	 */
	private FTextField text_filePath = null;

	/**
	 * Its text becomes splitSymbol, which is handed to String.split, so it is read as a regular
	 * expression rather than as a literal string.
	 */
	private FTextField text_splitSymbol = null;

	/**
	 * Mapping rows for the enterprise data: the columns of the enterprise, department and sybz
	 * files in txt mode, or sheet 0 of the workbook.
	 */
	private FTable table_en = null;

	/**
	 * Mapping rows for the person and salary data, or sheet 1 of the workbook; during import the
	 * same mapping serves all four salary text files.
	 */
	private FTable table_persal = null;//人事类

	/**
	 * Its tab is detached in initize, yet the table is still loaded (from pathList[2], sheet 3)
	 * and its rows still go to the import.
	 */
	private FTable table_dkdj = null;//工资类

	/**
	 * Value "1" selects delimited text and "0" selects Excel, matching getColumnNameOfFile;
	 * loadMappingData treats any value other than "1" as Excel.
	 */
	private FComboBox combo_choose = null;

	/**
	 * Month string passed to the month check and to the service calls of an import; initize fills
	 * it from the SAL_MONTH parameter.
	 */
	private FComboBox combo_month = null;

	/**
	 * Copy of combo_choose's value, kept current by a listener; the handlers and worker threads
	 * read this field instead of the combo.
	 */
	private String fileType = null;

	/**
	 * Slot 0 holds the enterprise source, slot 1 the main salary file or the workbook, and slot 2
	 * the source for table_dkdj; slot 3 is never assigned in this class.
	 */
	private String pathList[] = new String[4];

	/**
	 * Delimiter snapshot taken from text_splitSymbol before a load or an import starts; every text
	 * reader below receives it.
	 */
	private String splitSymbol = null;

	/**
	 * Service fetched in initize; loading field lists, saving mappings, checking months and
	 * importing all go through it.
	 */
	private IExportAndImport importManage = null;

	/**
	 * Each resolved file path below is set to null when its file is absent, and the import steps
	 * test these fields for null to decide which files to read.
	 */
	private String enFilePath = null;

	private String deptFilePath = null;

	private String jgAllFilePath = null;
	
	private String syAllFilePath = null;

	private String jgPartFilePath = null; 
	
	private String syPartFilePath = null; 

	/**
	 * Path of sybz.txt, merged with the enterprise and department files as the third enterprise
	 * source.
	 */
	private String sydwFilePath = null;

	/**
	 * These names are passed to the pre-import service calls, so each batch is tagged with the
	 * text file it came from.
	 */
	private String dwTxtName = "dwjbb.txt";

	private String jggzTxtName = "jgdwgzb.txt";

	private String jggzbdTxtName = "jgdwgzbdb.txt";

	private String sygzTxtName = "sydwgzb.txt";

	private String sygzbdTxtName = "sydwgzbdb.txt";

	private FTabbedPane tabbedpane = null;
	
	/**
	 * Tab detached from tabbedpane at start-up; the reference is kept so its table can still be
	 * loaded and read.
	 */
	private FTitledPanel titlepanel_dkdj = null;

	private FPanel panel = null;

	//配置文件的路径
	private static String userHome = System.getProperty("user.home");
    /**
     * Begins with the file separator and is appended to user.home.
     */
    private static String subName = java.io.File.separator + "configure.properties";
    /**
     * Rows per batch for text imports; a batch holding exactly this many rows makes the caller
     * read one more batch.
     */
    private static int nImportLen = 1000 ;
    /**
     * Salary-type codes passed to the person inserts: this one for the jg files and the next one
     * for the sy files.
     */
    private static String saltype_jg = "001001";
    private static String saltype_sy = "002001";

	/**
	 * 构造函数
	 */
	public NBInfoImportDetail(JFrame mainFrame) {
		// The dialog is built, sized and shown inside initize, so the constructor needs no further
		// call.
		super(mainFrame);
		initize();
	}

	/**
	 * 功能：初始化页面。
	 */
	public void initize() {
		// An exception during setup is printed and logged, the controls not yet assigned stay
		// null, and the dialog is still sized and shown below.
		try {
			UIControlFactory factory = new UIControlFactory("com/milatec/salary/sysmanage/xml/second/NBInfoImportDetail.xml");
			panel = (FPanel) factory.createControlById("panel_main");
			this.getContentPane().add(panel);

			this.setTitle("外部接口导入");

			// Every control of type button gets the same RefMouseAdapter built on this dialog;
			// mouseClicked below tells the buttons apart by id.
			List list = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(rma);
			}

			text_filePath = (FTextField) panel.getSubControl("text_filePath");
			text_splitSymbol = (FTextField) panel.getSubControl("text_splitSymbol");
			table_en = (FTable) panel.getSubControl("table_en");
			table_persal = (FTable) panel.getSubControl("table_persal");
			table_dkdj = (FTable) panel.getSubControl("table_dkdj");
			combo_choose = (FComboBox) panel.getSubControl("combo_choose");
			combo_month = (FComboBox) panel.getSubControl("combo_month");

			tabbedpane = (FTabbedPane) panel.getSubControl("tabbedpane");
			titlepanel_dkdj = (FTitledPanel) tabbedpane.getSubControl("dkdj_import");
			// Removing the tab hides the third mapping table from the user, but table_dkdj keeps
			// its reference and is still loaded and read.
			tabbedpane.remove(titlepanel_dkdj);
			importManage = ServiceFactory.getExportAndImportService();
			titlepanel_dkdj.setVisible(false);
			// Txt mode is the default, and it must be in fileType before loadItem runs, because
			// loadItem does nothing in any other mode.
			combo_choose.setValue("1");
			fileType = combo_choose.getValue().toString(); //设置缺省值

			text_splitSymbol.setValue(",");

			// Restores the folder saved in configure.properties, or the reader's default when none
			// is found, and preloads the mapping tables when salary files exist there.
			String lastPath = getLastImportFilePath(userHome + subName);
			text_filePath.setValue(lastPath);
			loadItem(lastPath);

			System.out.println(userHome + subName);
			// importManage must already be set at this point, which is why the service is fetched
			// earlier in this block.
			combo_month.setValue(importManage.getPara("SAL_MONTH"));
			// Changing the type only updates fileType; the tables and paths stay as they were
			// loaded until the user browses again.
			combo_choose.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent event) {
					fileType = combo_choose.getValue().toString();
				}
			});

			table_persal.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e) {}
			});
		} 
		catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

		// Placed outside the try, so the dialog appears even when setup failed.
		this.setSize(1024, 700);
		this.setVisible(true);
	}

	/**
	 * 功能：响应UI界面事件。
	 * 
	 * @param: e 界面事件类。
	 */
	public void mouseClicked(MouseEvent e) throws AppException {
		// Dispatches on four button ids. btn_ok and bfn_ok run the same checks and mapping steps,
		// and differ mainly in what the worker thread later does with the data.
		String id = SalaryUtil.getButtonId(e);

		// Clicks on a disabled button are ignored.
		if (e.getSource() instanceof FButton) {
			FButton button = (FButton) e.getSource();
			if (!button.isEnabled())
				return;
		}

		if (id.equalsIgnoreCase("btn_look")) { //浏览文件
			loadMappingData();
		} 
		//定岗导入
		else if (id.equalsIgnoreCase("btn_ok")) {
			try {
				splitSymbol = text_splitSymbol.getValue().toString();

				// The delimiter is required only in text mode; Excel reading does not use it.
				if (fileType.equals("1") && (splitSymbol == null || splitSymbol.length() == 0)) {
					MessageBox.msgBox(Global.mainFrame, "分隔符不能为空！", 2);
					return;
				}
				//提示该月数据是否存在
				String proMonth = combo_month.getValue().toString();  
				// When the service reports salary data already present for the month, the user is
				// asked whether to continue; a result of 2 ends the handler without importing.
				if(importManage.checkExistOfSalary(proMonth)) {
					MessageBox msgBox = new MessageBox(new StringBuffer(
							"已存在").append(proMonth).append(
							"月份工资数据，是否继续导入？")
							.toString(),
							2,
							3);
					msgBox.setVisible(true);
					if (msgBox.result == 2)
						return;
				}
				// Commits any cell still being edited, so that getData returns the mapping the
				// user sees.
				table_en.stopEditing();
				table_persal.stopEditing();
				table_dkdj.stopEditing();
				List table_enList = table_en.getData();
				List table_perList = table_persal.getData();
				List table_dkdjList = table_dkdj.getData();
				
				//去除空的行(要建立在索引计算之后)
				table_enList = importManage.getNotNullImportData(table_enList);
				table_perList = importManage.getNotNullImportData(table_perList);
				table_dkdjList = importManage.getNotNullImportData(table_dkdjList);
				
				//保存字段对照
				importManage.nbsaveColumnContrast(table_enList, table_perList, table_dkdjList);
				
				// The mappings were already passed to nbsaveColumnContrast above, so they are
				// saved even when this check finds nothing to import.
				if(table_enList.size() <= 0 && table_perList.size() <= 0 && table_dkdjList.size() <= 0) {
					MessageBox.msgBox(Global.mainFrame, "没有要导入的数据！", 3);
					return;
				}
				// The import runs on its own thread; this handler returns at once, and the worker
				// reports the outcome through message boxes.
				MyProgressBar myProgressBar = new MyProgressBar(table_enList, table_perList, table_dkdjList, id);
				myProgressBar.display();                            
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} //预导入数据
		else if (id.equalsIgnoreCase("bfn_ok")) {
			try {
				// Same steps as btn_ok; the id handed to MyProgressBar selects the pre-import
				// branch of its run method.
				splitSymbol = text_splitSymbol.getValue().toString();

				if (fileType.equals("1") && (splitSymbol == null || splitSymbol.length() == 0)) {
					MessageBox.msgBox(Global.mainFrame, "分隔符不能为空！", 2);
					return;
				}
				//提示该月数据是否存在
				String proMonth = combo_month.getValue().toString();  
				if(importManage.checkExistOfSalary(proMonth)) {
					MessageBox msgBox = new MessageBox(new StringBuffer(
							"已存在").append(proMonth).append(
							"月份工资数据，是否继续导入？")
							.toString(),
							3,
							3);
					msgBox.setVisible(true);
					if (msgBox.result == 2)
						return;
				}
				table_en.stopEditing();
				table_persal.stopEditing();
				table_dkdj.stopEditing();
				List table_enList = table_en.getData();
				List table_perList = table_persal.getData();
				List table_dkdjList = table_dkdj.getData();
				//去除空的行(要放在索引计算之后)
				table_enList = importManage.getNotNullImportData(table_enList);
				table_perList = importManage.getNotNullImportData(table_perList);
				table_dkdjList = importManage.getNotNullImportData(table_dkdjList);
				
				//保存字段对照
				importManage.nbsaveColumnContrast(table_enList, table_perList, table_dkdjList);
				
				if(table_enList.size() <= 0 && table_perList.size() <= 0 && table_dkdjList.size() <= 0) {
					MessageBox.msgBox(Global.mainFrame, "没有要导入的数据！", 3);
					return;
				}

				MyProgressBar myProgressBar = new MyProgressBar(table_enList, table_perList, table_dkdjList, id);
				myProgressBar.display();                            
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		//工资岗位
		else if (id.equalsIgnoreCase("btn_gs")) {
			// SalaryGs needs the enterprise mapping, so an empty table_en means no source has been
			// loaded yet.
			List table_enList = table_en.getData();
			if (table_enList == null || table_enList.isEmpty()) {
				MessageBox.msgBox(Global.mainFrame, "请先选择导入文件！", 3);
				return;
			}
			
			// Passes the shown path and the current delimiter text, not the splitSymbol snapshot.
			String path = text_filePath.getValue().toString();
			SalaryGs ec = new SalaryGs(Global.mainFrame);
			ec.setPath(path);
			String splitSymbol = text_splitSymbol.getValue().toString();
			ec.setSplitSymbol(splitSymbol);
			ec.setVisible(true);
		}
		//工岗对照
		else if(id.equalsIgnoreCase("btn_kgs")){
			SalaryGsUi sa = new SalaryGsUi(Global.mainFrame);
			sa.setVisible(true);
		}
	}

	//浏览到路径
	public void loadMappingData() {
		// Text mode resolves fixed file names under the chosen folder and nulls each one that is
		// missing. The path is saved before any check, so a folder without salary files is still
		// remembered.
		if (fileType.equals("1")) { //txt
			JFileChooser jfc = new JFileChooser();
			// The txt mode picks a folder (DIRECTORIES_ONLY) holding files with fixed
			// names.
			jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = jfc.showOpenDialog(Global.mainFrame);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				String filePath = jfc.getSelectedFile().getAbsolutePath();
				text_filePath.setValue(filePath);				
				setLastImportFilePath(userHome + subName, filePath);
				
				//准备到路径列表中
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
				// jg and sy record whether the full file or the change file exists for each salary
				// group; with neither group present the method stops before touching pathList.
				boolean jg = true;
				boolean sy = true;
				
//				机关全部和变动文件都不存在时，没有机关工资文件
				File jgPartFile= new File(jgPartFilePath);
				if (!jgPartFile.exists()) {
					jgPartFilePath = null;
				}
				
				File jgAllFile = new File(jgAllFilePath);
				if (!jgAllFile.exists()) {
					jgAllFilePath = null;
				} 
				if(jgAllFilePath==null && jgPartFilePath==null)
					jg = false;
				
//				事业全部和变动文件都不存在时，没有事业工资文件
				File syPartFile= new File(syPartFilePath);
				if (!syPartFile.exists()) {
					syPartFilePath = null;
				}
				
				File syAllFile = new File(syAllFilePath);
				if (!syAllFile.exists()) {
					syAllFilePath = null;
				}
				if(syAllFilePath==null && syPartFilePath==null)
					sy = false;

				if (!jg && !sy) {
					MessageBox.msgBox(Global.mainFrame, "目录下没有工资文件！", 3);
					return;
				}

				// Only the full jg file goes into slot 1; the change files and the sy files are
				// read at import time from their own fields. Slot 2 stays null, so showTable
				// leaves table_dkdj as it was in text mode.
				pathList[0] = enFilePath;
				pathList[1] = jgAllFilePath;
				pathList[2] = null;

				// Refreshes the delimiter snapshot that the loading thread splits with.
				splitSymbol = text_splitSymbol.getValue().toString();
				MyProgressLoadBar myProgressBar = new MyProgressLoadBar();
				myProgressBar.display();                            
			}
		} else { //excel
			// Excel mode: the same workbook feeds all three tables, each from its own sheet (0, 1
			// and 3).
			JFileChooser jfc = new JFileChooser();
			SalFileFilter sff = new SalFileFilter("xls");
			jfc.addChoosableFileFilter(sff);
			int returnVal = jfc.showOpenDialog(Global.mainFrame);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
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
	}

	//加载表格（包含了取值）
	public void showTable(FTable table, String type, String path, String path2, String path3, int sheetNum, String dataBaseTableName) {
		// Builds one mapping row per source column. importData is the header text, local_index is
		// its position in the merged header list, and localData is the target field, which stays
		// empty until a saved mapping or the user fills it. For headers A,B the rows are {A,0} and
		// {B,1}.
		try {
			List table_list = new ArrayList();
			// With no source at all the table keeps its previous rows; path3 alone is not enough
			// to load it.
			if (path == null && path2 == null)
				return;
			List data_col;
			//得到文件的列的名字
			data_col = getColumnNameOfFile(type, path, path2, path3, sheetNum,
					splitSymbol);
			if (data_col == null)
				return;
			//初始化table
			for (int i = 0; i < data_col.size(); i++) {
				Map map = new HashMap();
				map.put("importData", data_col.get(i));
				map.put("local_index", new Integer(i));
				map.put("localData", null);
				table_list.add(map);
			}
			// The rows must be in the table before the combo is attached to column 2; the list is
			// then read back from the table, given its saved mappings and set again.
			table.setData(table_list);
			//获得对应的工资系统的名称和描述
			generateComboBox(dataBaseTableName, table, 2);
			//得到对应的已经映射的关系
			table_list = getContrastValue(table.getData(), sheetNum);
			table.setData(table_list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能：用数据库表中的字段名和描述生成表格指定列的下拉框。
	 * @param: dataBaseTableName 数据库表名
	 * @param: table 表格
	 * @param: colNum 列号
	 */
	public void generateComboBox(String dataBaseTableName, FTable table, int colNum) {
		// Builds the combo model as name#cname entries joined by "+". Fields en_code/Code and
		// en_name/Name give "+en_code#Code+en_name#Name", and substring(1) then drops the leading
		// "+". With no records refModel is empty and substring(1) throws.
		String refModel = "";
		List data = importManage.getRecord(dataBaseTableName);
		for (int i = 0; i < data.size(); i++) {
			Map map = (Map) data.get(i);
			refModel = new StringBuffer().append(refModel).append("+").append(
					map.get("field_name").toString()).append("#").append(
							map.get("field_cname").toString()).toString();
		}
		refModel = refModel.substring(1);
		SalaryUtil.addComboBox(refModel, colNum, table);
	}

	/**
	 * Loads the three mapping tables on a background thread behind a ProgressBar. It uses
	 * pathList, the path fields, fileType and splitSymbol as they stand when run reads them.
	 */
	public class MyProgressLoadBar implements Runnable {
		/**
		 * 功能：显示进度条并且启动进度条线程。
		 */
		public void display() {
			Thread myThread = new Thread(this);
			myThread.start();
		}

		/**
		 * 功能：线程创建及运行。
		 */
		public void run() {
			ProgressBar pf = new ProgressBar(Global.mainFrame, "正在加载数据，请稍候······", false);
			try {
				// Enterprise headers merge the enterprise, department and sybz files in text mode;
				// in Excel mode only pathList[0] and sheet 0 count.
				showTable(table_en, fileType, pathList[0], deptFilePath, sydwFilePath, 0, "sal_enitem_manager");
				// Person headers merge the full jg and sy salary files, so one mapping serves both
				// groups.
				showTable(table_persal, fileType, pathList[1], syAllFilePath, null, 1, "sal_peritem_select");
				//隐藏该页面
				showTable(table_dkdj, fileType, pathList[2], null, null, 3, "sal_salitem_manager");
				// showTable handles its own exceptions, so a table that fails to load inside it
				// still ends here with the ProgressBar closed and no failure message shown.
				pf.dispose();
			} catch (Exception e) {
				e.printStackTrace();
				MessageBox.msgBox(Global.mainFrame, "加载失败！", 2);
				pf.dispose();
			}
		}
	}

	/**
	 * Runs either a full import (btn_ok) or a pre-import check (bfn_ok) on a background thread,
	 * using the mapping lists captured when the button was pressed.
	 */
	public class MyProgressBar implements Runnable {
		private List table_enList = null;
		private List table_perList = null;
		private List table_dkdjList = null;
		private String button = null;

		public MyProgressBar(List table_enList, List table_perList, List table_dkdjList, String btn) {
			this.table_dkdjList = table_dkdjList;
			this.table_enList = table_enList;
			this.table_perList = table_perList;
			this.button = btn;
		}

		/**
		 * 功能：显示进度条并且启动进度条线程。
		 */
		public void display() {
			Thread myThread = new Thread(this);
			myThread.start();
		}

		/**
		 * 功能：线程创建及运行。
		 */
		public void run() {
			// Every failure path disposes the ProgressBar and shows a message before returning;
			// steps that already completed are not reverted in this method.
			System.out.println("开始导入工资数据...");
			ProgressBar pf = new ProgressBar(Global.mainFrame, "正在处理数据，请稍候······", false);
			try {
				List data_en = null;
				List data_per = null;

				// These service calls run for both buttons before the branch, including the
				// deletion of the month's existing person and salary data.
				importManage.delSalaryBillReason();
				String proMonth = combo_month.getValue().toString();
				boolean result = false;

				importManage.createEncodeOldCodeMap();
				importManage.createPayedEnCodeList(proMonth);

				// The Calendar readings only feed the elapsed-time lines printed to standard
				// output.
				Calendar calBegin = Calendar.getInstance();
				long tBegin = calBegin.getTimeInMillis();
				Calendar calClearBegin = Calendar.getInstance();
				long tClearBegin = calClearBegin.getTimeInMillis();
                importManage.deletePersonAndSalaryOfEntAndMonthFull(proMonth); 
				Calendar calClearEnd = Calendar.getInstance();
				long tClearEnd = calClearEnd.getTimeInMillis();
				System.out.println("清除已导入工资信息耗时（ms)："+(tClearEnd-tClearBegin));
				// Full import order: enterprises first, then, for each salary text file, person
				// rows followed by salary rows batch by batch, then the refresh step and the
				// workflow step.
				if (button.equalsIgnoreCase("btn_ok")) {
					//导入单位信息
					Calendar calEnt = Calendar.getInstance();
					long tBeginInsertEnt = calEnt.getTimeInMillis();
					if (pathList[0] != null) {
						// In text mode the enterprise, department and sybz rows are concatenated
						// into one list; in Excel mode sheet 0 of the workbook is read.
						data_en = getFileSelectData(fileType, pathList[0], deptFilePath, sydwFilePath, table_enList, 0, splitSymbol);
						result = importManage.nbinsertEnterpriseInfo(data_en, proMonth);
						if (!result) {
							pf.dispose();
							MessageBox.msgBox(Global.mainFrame, "导入单位信息失败！", 2);
							return;
						}
					}
					//导入人事信息
					Calendar calPerson = Calendar.getInstance();
					long tBeginInsertPerson = calPerson.getTimeInMillis();
					System.out.println("导入单位信息耗时（ms)："+(tBeginInsertPerson-tBeginInsertEnt));
					data_per = null;
					int num=0;
					long tEndInsertSalary = 0;
					if (pathList[1] != null) {
						// Reads the file in batches of nImportLen rows and inserts the person
						// data, then the salary data, for each batch. The loop continues only
						// while a batch comes back full. For example, 2500 rows give batches of
						// 1000, 1000 and 500, while exactly 2000 rows give a third, empty batch
						// that is still passed to both insert calls. A workbook's person sheet is
						// read whole, in one pass.
						do {
							//人事信息
							data_per = null;
							calPerson = Calendar.getInstance();
							tBeginInsertPerson = calPerson.getTimeInMillis();
							data_per = fileType.equals("1") ? getSelectTxtDataByPath(pathList[1], table_perList, splitSymbol, num)
									: getSelectExcelData(pathList[1], table_perList, 1);
							//人员对应关系
							result = importManage.nbinsertPersonDatabase(data_per, proMonth, saltype_jg);
							if (!result) {
								pf.dispose();
								MessageBox.msgBox(Global.mainFrame,
										"导入机关人事信息失败！",
										2);
								return;
							}

							Calendar calSalary = Calendar.getInstance();
							long tBeginInsertSalary = calSalary.getTimeInMillis();
							System.out.println("导入机关人事信息耗时（ms)："+(tBeginInsertSalary-tBeginInsertPerson));
							
							//导入工资信息
							result = importManage.nbinsertSalaryDatabase(data_per, proMonth);
							if (!result) {
								pf.dispose();
								MessageBox.msgBox(Global.mainFrame, "导入机关工资信息失败！", 2);
								return;
							}
							Calendar calEnd = Calendar.getInstance();
							tEndInsertSalary = calEnd.getTimeInMillis();
							System.out.println("导入机关工资信息耗时（ms)："+(tEndInsertSalary-tBeginInsertSalary));
							// num selects the next batch. getSelectTxtDataByPath reopens the file
							// and skips num*nImportLen data lines, so batch 2 skips 2000 lines.
							num++;
						} while (fileType.equals("1") && data_per != null && data_per.size() == nImportLen);
					}
					//调整信息
					if (fileType.equals("1") && jgPartFilePath != null) {
						num = 0;
						do {
							//人事信息
							data_per = null;
							calPerson = Calendar.getInstance();
							tBeginInsertPerson = calPerson.getTimeInMillis();
							data_per = getSelectTxtDataByPath(jgPartFilePath, table_perList, splitSymbol, num);
						    //人员对应关系
							result = importManage.nbinsertPersonDatabase(data_per, proMonth, saltype_jg);
							if (!result) {
								pf.dispose();
								MessageBox.msgBox(Global.mainFrame,
										"导入机关人事变动信息失败！",
										2);
								return;
							}

							Calendar calSalary = Calendar.getInstance();
							long tBeginInsertSalary = calSalary.getTimeInMillis();
							System.out.println("导入机关人事变动信息耗时（ms)："+(tBeginInsertSalary-tBeginInsertPerson));
							
							//导入工资信息
							result = importManage.nbinsertSalaryDatabase(data_per, proMonth);
							if (!result) {
								pf.dispose();
								MessageBox.msgBox(Global.mainFrame, "导入机关工资变动信息失败！", 2);
								return;
							}
							Calendar calEnd = Calendar.getInstance();
							tEndInsertSalary = calEnd.getTimeInMillis();
							System.out.println("导入机关工资变动信息耗时（ms)："+(tEndInsertSalary-tBeginInsertSalary));
							num++;
						} while (data_per != null && data_per.size() == nImportLen);
					} 
					//事业工资文件
					if (fileType.equals("1") && syAllFilePath != null) {
						num = 0;
						do {
							//人事信息
							data_per = null;
							calPerson = Calendar.getInstance();
							tBeginInsertPerson = calPerson.getTimeInMillis();
							data_per = getSelectTxtDataByPath(syAllFilePath, table_perList, splitSymbol, num);;
							//人员对应关系
							result = importManage.nbinsertPersonDatabase(data_per, proMonth, saltype_sy);
							if (!result) {
								pf.dispose();
								MessageBox.msgBox(Global.mainFrame,
										"导入事业人事信息失败！",
										2);
								return;
							}

							Calendar calSalary = Calendar.getInstance();
							long tBeginInsertSalary = calSalary.getTimeInMillis();
							System.out.println("导入事业人事信息耗时（ms)："+(tBeginInsertSalary-tBeginInsertPerson));
							
							//导入工资信息
							result = importManage.nbinsertSalaryDatabase(data_per, proMonth);
							if (!result) {
								pf.dispose();
								MessageBox.msgBox(Global.mainFrame, "导入事业工资信息失败！", 2);
								return;
							}
							Calendar calEnd = Calendar.getInstance();
							tEndInsertSalary = calEnd.getTimeInMillis();
							System.out.println("导入事业工资信息耗时（ms)："+(tEndInsertSalary-tBeginInsertSalary));
							num++;
						} while (data_per != null && data_per.size() == nImportLen);
					}
					//调整信息
					if (fileType.equals("1") && syPartFilePath != null) {
						num = 0;
						do {
							//人事信息
							data_per = null;
							calPerson = Calendar.getInstance();
							tBeginInsertPerson = calPerson.getTimeInMillis();
							data_per = getSelectTxtDataByPath(syPartFilePath, table_perList, splitSymbol, num);;
							//人员对应关系
							result = importManage.nbinsertPersonDatabase(data_per, proMonth, saltype_sy);
							if (!result) {
								pf.dispose();
								MessageBox.msgBox(Global.mainFrame,
										"导入事业人事变动信息失败！",
										2);
								return;
							}

							Calendar calSalary = Calendar.getInstance();
							long tBeginInsertSalary = calSalary.getTimeInMillis();
							System.out.println("导入事业人事变动信息耗时（ms)："+(tBeginInsertSalary-tBeginInsertPerson));
							
							//导入工资信息
							result = importManage.nbinsertSalaryDatabase(data_per, proMonth);
							if (!result) {
								pf.dispose();
								MessageBox.msgBox(Global.mainFrame, "导入事业工资变动信息失败！", 2);
								return;
							}
							Calendar calEnd = Calendar.getInstance();
							tEndInsertSalary = calEnd.getTimeInMillis();
							System.out.println("导入事业工资变动信息耗时（ms)："+(tEndInsertSalary-tBeginInsertSalary));
							num++;
						} while (data_per != null && data_per.size() == nImportLen);
					}
					//刷新其他人事信息
					Calendar calOtherPerBegin = Calendar.getInstance();
					long tOtherPerBegin = calOtherPerBegin.getTimeInMillis();
					// Runs when pathList[1] is set or any other salary file was imported. In txt
					// mode pathList[1] is the full agency salary file; in Excel mode it is the
					// workbook path.
					boolean salaryFileImported = pathList[1] != null || jgPartFilePath != null
							|| syAllFilePath != null || syPartFilePath != null;
					if (salaryFileImported) {
						result = importManage.refreshOtherPersonInfo();
						if (!result) {
							pf.dispose();
							MessageBox.msgBox(Global.mainFrame,
									"更新人事相关信息失败！",
									2);
							return;
						}
						Calendar calOtherPerEnd = Calendar.getInstance();
						long tOtherPerEnd = calOtherPerEnd.getTimeInMillis();
						System.out.println("更新人事相关信息耗时（ms)："+(tOtherPerEnd-tOtherPerBegin));
					}
					//发送到工作流并生成支付
					Calendar calFlowBegin = Calendar.getInstance();
					long tFlowBegin = calFlowBegin.getTimeInMillis();
					// Uses the same condition as the refresh step above.
					if (salaryFileImported) {
						String moduleId = Global.getModuleId();
						result = importManage.putToWorkflowAndPay(proMonth, moduleId);
						if (!result) {
							pf.dispose();
							MessageBox.msgBox(Global.mainFrame,
									"发送到工作流并生成支付失败！", 2);
							return;
						}
						Calendar calFinal = Calendar.getInstance();
						long tFinal = calFinal.getTimeInMillis();
						System.out.println("发送到工作流并生成支付耗时（ms)："+(tFinal-tFlowBegin));
					}
					Calendar calEnd = Calendar.getInstance();
					long tEnd = calEnd.getTimeInMillis();
					System.out.println("本次工资数据导入共计耗时（ms)："+(tEnd-tBegin));
					
					MessageBox.msgBox(Global.mainFrame, "导入完毕！", 3);
				} 
				//预导入数据
				else if (button.equalsIgnoreCase("bfn_ok")) {	
					// Pre-import check: the service first prepares its lists, and the before*
					// calls below are given the text file name of each source along with the rows.
					importManage.createSubList();
					importManage.getSalaryJgGs();  //此处要把机关工岗存在列表中，后面用到
					importManage.getSalarySyGs();
					
					//导入单位信息
					Calendar calEnt = Calendar.getInstance();
					long tBeginInsertEnt = calEnt.getTimeInMillis();
					if (pathList[0] != null) {
						data_en = getFileSelectData(fileType, pathList[0], deptFilePath, sydwFilePath, table_enList, 0, splitSymbol);
						// Enterprise rows are tagged with dwTxtName here, whatever the file type.
						result = importManage.beforeInsertEnterpriseInfo(data_en, proMonth, dwTxtName);
						if (!result) {
							pf.dispose();
							MessageBox.msgBox(Global.mainFrame, "导入单位信息失败！", 2);
							return;
						}
					}
					//导入人事信息
					Calendar calPerson = Calendar.getInstance();
					long tBeginInsertPerson = calPerson.getTimeInMillis();
					System.out.println("导入单位信息耗时（ms)："+(tBeginInsertPerson-tBeginInsertEnt));
					data_per = null;
					int num=0;
					long tEndInsertSalary = 0;
										
					if (pathList[1] != null) {
						do {
							//人事信息
							data_per = null;
							calPerson = Calendar.getInstance();
							tBeginInsertPerson = calPerson.getTimeInMillis();
							data_per = fileType.equals("1") ? getSelectTxtDataByPath(pathList[1], table_perList, splitSymbol, num)
									: getSelectExcelData(pathList[1], table_perList, 1);
							
							// In Excel mode the workbook rows are still tagged with jggzTxtName
							// and saltype_jg.
							result = importManage.beforeInsertPersonDatabase(data_per, proMonth, jggzTxtName, saltype_jg);     
							if (!result) {
								pf.dispose();
								MessageBox.msgBox(Global.mainFrame,
										"导入机关人事信息失败！",
										2);
								return;
							}

							Calendar calSalary = Calendar.getInstance();
							long tBeginInsertSalary = calSalary.getTimeInMillis();
							System.out.println("导入机关人事信息耗时（ms)："+(tBeginInsertSalary-tBeginInsertPerson));
							
							//导入工资信息
							result = importManage.beforeInsertSalaryDatabase(data_per, proMonth, jggzTxtName, saltype_jg);
							if (!result) {
								pf.dispose();
								MessageBox.msgBox(Global.mainFrame, "导入机关工资信息失败！", 2);
								return;
							}
							Calendar calEnd = Calendar.getInstance();
							tEndInsertSalary = calEnd.getTimeInMillis();
							System.out.println("导入机关工资信息耗时（ms)："+(tEndInsertSalary-tBeginInsertSalary));
							num++;
						} while (fileType.equals("1") && data_per != null && data_per.size() == nImportLen);
					}
					//调整信息
					if (fileType.equals("1") && jgPartFilePath != null) {
						num = 0;
						do {
							//人事信息
							data_per = null;
							calPerson = Calendar.getInstance();
							tBeginInsertPerson = calPerson.getTimeInMillis();
							data_per = getSelectTxtDataByPath(jgPartFilePath, table_perList, splitSymbol, num);
							
							result = importManage.beforeInsertPersonDatabase(data_per, proMonth, jggzbdTxtName, saltype_jg);     
							if (!result) {
								pf.dispose();
								MessageBox.msgBox(Global.mainFrame,
										"导入机关人事变动信息失败！",
										2);
								return;
							}

							Calendar calSalary = Calendar.getInstance();
							long tBeginInsertSalary = calSalary.getTimeInMillis();
							System.out.println("导入机关人事变动信息耗时（ms)："+(tBeginInsertSalary-tBeginInsertPerson));
							
							//导入工资信息
							result = importManage.beforeInsertSalaryDatabase(data_per, proMonth, jggzbdTxtName, saltype_jg);
							if (!result) {
								pf.dispose();
								MessageBox.msgBox(Global.mainFrame, "导入机关工资变动信息失败！", 2);
								return;
							}
							Calendar calEnd = Calendar.getInstance();
							tEndInsertSalary = calEnd.getTimeInMillis();
							System.out.println("导入机关工资变动信息耗时（ms)："+(tEndInsertSalary-tBeginInsertSalary));
							num++;
						} while (data_per != null && data_per.size() == nImportLen);
					}
					//事业工资文件
					if (fileType.equals("1") && syAllFilePath != null) {
						num = 0;
						do {
							//人事信息
							data_per = null;
							calPerson = Calendar.getInstance();
							tBeginInsertPerson = calPerson.getTimeInMillis();
							data_per = getSelectTxtDataByPath(syAllFilePath, table_perList, splitSymbol, num);;
							
							result = importManage.beforeInsertPersonDatabase(data_per, proMonth, sygzTxtName, saltype_sy);     
							if (!result) {
								pf.dispose();
								MessageBox.msgBox(Global.mainFrame,
										"导入事业人事信息失败！",
										2);
								return;
							}

							Calendar calSalary = Calendar.getInstance();
							long tBeginInsertSalary = calSalary.getTimeInMillis();
							System.out.println("导入事业人事信息耗时（ms)："+(tBeginInsertSalary-tBeginInsertPerson));
							
							//导入工资信息
							result = importManage.beforeInsertSalaryDatabase(data_per, proMonth, sygzTxtName, saltype_sy);
							if (!result) {
								pf.dispose();
								MessageBox.msgBox(Global.mainFrame, "导入事业工资信息失败！", 2);
								return;
							}
							Calendar calEnd = Calendar.getInstance();
							tEndInsertSalary = calEnd.getTimeInMillis();
							System.out.println("导入事业工资信息耗时（ms)："+(tEndInsertSalary-tBeginInsertSalary));
							num++;
						} while (data_per != null && data_per.size() == nImportLen);
					}
					//调整信息
					if (fileType.equals("1") && syPartFilePath != null) {
						num = 0;
						do {
							//人事信息
							data_per = null;
							calPerson = Calendar.getInstance();
							tBeginInsertPerson = calPerson.getTimeInMillis();
							data_per = getSelectTxtDataByPath(syPartFilePath, table_perList, splitSymbol, num);;
							
							result = importManage.beforeInsertPersonDatabase(data_per, proMonth, sygzbdTxtName, saltype_sy);     
							if (!result) {
								pf.dispose();
								MessageBox.msgBox(Global.mainFrame,
										"导入事业人事变动信息失败！",
										2);
								return;
							}

							Calendar calSalary = Calendar.getInstance();
							long tBeginInsertSalary = calSalary.getTimeInMillis();
							System.out.println("导入事业人事变动信息耗时（ms)："+(tBeginInsertSalary-tBeginInsertPerson));
							
							//导入工资信息
							result = importManage.beforeInsertSalaryDatabase(data_per, proMonth, sygzbdTxtName, saltype_sy);
							if (!result) {
								pf.dispose();
								MessageBox.msgBox(Global.mainFrame, "导入事业工资变动信息失败！", 2);
								return;
							}
							Calendar calEnd = Calendar.getInstance();
							tEndInsertSalary = calEnd.getTimeInMillis();
							System.out.println("导入事业工资变动信息耗时（ms)："+(tEndInsertSalary-tBeginInsertSalary));
							num++;
						} while (data_per != null && data_per.size() == nImportLen);
					}

					// This branch has no refresh or workflow step; checkEnterpriseData runs once,
					// after all the files.
					importManage.checkEnterpriseData();
					MessageBox.msgBox(Global.mainFrame, "预导入数据检查完毕！", 3);					
				}
				pf.dispose();
			}
			catch (Exception e) {
				// Any exception from the service or the readers ends the run and shows its
				// message.
				pf.dispose();
				MessageBox.msgBox(Global.mainFrame, e.getMessage(), 2);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 功能：得到表映射对照关系
	 * @param list
	 * @param type
	 * @return
	 */
	public List getContrastValue(List list, int type) {
		// Fills localData in place from the saved mapping for this sheet number (0, 1 or 3), keyed
		// by header text; headers without a saved entry keep their current value. A null list
		// gives null, and a missing mapping returns the list unchanged.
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
				map.put("localData",contrast.get(map.get("importData")));
			}
		}
		return list;
	}

	/**
	 * @param: type 文件类型0：表示excel；1：表示txt。
	 * @param: path 文件路径，可以是excel、txt文件。
	 * @param: sheetNum excel中工作表编号（0表示第一个）。
	 * @return: list 列名。
	 */
	public List getColumnNameOfFile(String type, String path, String path1,
			String path3, int sheetNum, String splitSymbol) {
		// A type other than "0" or "1" returns null, which makes showTable stop.
		List result = null;
		if (type.equals("0")) { //excel
			result = getExcelColumnName(path, sheetNum);
		} else if (type.equals("1")) { //txt
			result = getTxtColumnName(path, path1, path3, splitSymbol);
		}
		return result;
	}

	/**
	 * 功能：从excel中读取列名。
	 * @param: path excel文件的名称。
	 * @param: sheetNum excel中工作表编号（0表示第一个）。
	 * @return: List 列名。
	 */
	public List getExcelColumnName(String path, int sheetNum) {
		// Header names come from row index 2, the third row, and getSelectExcelData starts reading
		// data at index 3 to match. A sheet number past the last sheet, or a sheet with no
		// columns, leaves the result null.
		List result = null;
		try (InputStream is = new FileInputStream(path)) {
			Workbook book = Workbook.getWorkbook(is);

			int sheetCount = book.getNumberOfSheets();
			Sheet sheet = null;
			if (sheetCount - 1 < sheetNum) {
				result = null;
			} else {
				List list = new ArrayList();
				sheet = book.getSheet(sheetNum);
				int len = sheet.getColumns();
				if (len != 0) {
					Cell[] cells = sheet.getRow(2);
					// Stops at the smaller of the sheet width and the number of cells in the
					// header row.
					for (int i = 0; i < len && i < cells.length; i++) {
						list.add(cells[i].getContents());
					}
					result = list;
				}
			}
			book.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 功能：从txt文件中读取列名。
	 * @param: path 文件路径。
	 * @return: List 列名。
	 */
	public List getTxtColumnName(String path, String path1, String path3,
			String splitSymbol) {
		// Merges the headers of up to three files in order, keeping the first occurrence of each
		// name, so headers A,B and B,C give A,B,C; a null path adds nothing. A column's position
		// in the merged list can differ from its position in its own file, which is why the text
		// readers look columns up by name.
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
	 * 功能：从txt文件中读取列名。
	 * @param: path 文件路径。
	 * @return: List 列名。
	 */
	public List getTxtColumnNameMap(String path, String splitSymbol) {
		// Only the first line is read and split, and an empty file gives an empty list. The file
		// is decoded with the platform default charset.
		List result = new ArrayList();
		try {
			if (path == null) {
				return result;
			}
			InputStream is = new FileInputStream(path);
			InputStreamReader reader = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(reader);
			if (br.ready()) {
				String line = br.readLine();
				String string[] = line.split(splitSymbol);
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

	public List getFileSelectData(String type, String filePath,
			String filePath1, String filePath3, List list, int sheetNum, String splitSymbol) {
		// Excel reads only filePath at sheetNum, text concatenates the rows of the three files,
		// and any other type gives null.
		List result = null;
		if (type.equals("0")) { //excel
			result = getSelectExcelData(filePath, list, sheetNum);
		} else if (type.equals("1")) { //txt
			result = getSelectTxtData(filePath, filePath1, filePath3, list, splitSymbol);
		}
		return result;
	}

	/**
	 * 功能：按字段对照读取excel数据（从第4行开始）
	 * @param filePath
	 * @param list
	 * @return List 其中map为本地字段名（小写）到单元格内容的映射
	 */
	public List getSelectExcelData(String filePath, List list, int sheetNum) {
		// Each row from index 3 onward becomes a map from lower-cased localData to the cell at
		// local_index, or to "" when the row is shorter. A mapping row with no localData throws
		// inside the try, and the rows collected so far are returned.
		List result = new ArrayList();
		try (InputStream is = new FileInputStream(filePath)) {
			Workbook workBook = Workbook.getWorkbook(is);
			Sheet sheet = workBook.getSheet(sheetNum);
			int row_len = sheet.getRows();
			Cell cells[] = null;
			//读取excel数据
			for (int i = 3; i < row_len; i++) {
				cells = sheet.getRow(i);
				Map map_data = new HashMap();
				for (int j = 0; j < list.size(); j++) {
					Map map = (Map) list.get(j);
					int index = (Integer.parseInt(map.get("local_index")
							.toString()));
					String str = map.get("localData").toString().toLowerCase();
					map_data.put(str, index < cells.length ? cells[index].getContents() : "");
				}
				result.add(map_data);
			}
			workBook.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 功能：获得txt数据(3个txt)
	 * @param filePath
	 * @param list
	 * @return
	 */
	public List getSelectTxtData(String filePath, String filePath1,
			String filePath3, List list, String splitSymbol) {
		// Rows of the three files are appended in argument order, and each file is parsed against
		// its own header; a null path adds no rows.
		List result = new ArrayList();
		List list1 = getSelectTxtDataByPath(filePath, list, splitSymbol);
		List list2 = getSelectTxtDataByPath(filePath1, list, splitSymbol);
		List list3 = getSelectTxtDataByPath(filePath3, list, splitSymbol);
		for (int i = 0; i < list1.size(); i++) {
			result.add((Map) list1.get(i));
		}
		for (int i = 0; i < list2.size(); i++) {
			result.add((Map) list2.get(i));
		}
		for (int i = 0; i < list3.size(); i++) {
			result.add((Map) list3.get(i));
		}
		return result;
	}

	/**
	 * 功能：获得txt数据
	 * @param filePath
	 * @param list
	 * @return List 其中map为本地字段名（小写）到值的映射
	 */
	public List getSelectTxtDataByPath(String filePath, List list,
			String splitSymbol) {
		List result = new ArrayList();
		BufferedReader br = null;
		try {
			Map indexMap = getIndexByImportdata(filePath, splitSymbol);
			if (filePath == null) {
				return result;
			}
			InputStream is = new FileInputStream(filePath);
			InputStreamReader reader = new InputStreamReader(is);
			br = new BufferedReader(reader);
			//消除第一行的列名
			br.readLine();

			while (br.ready()) {
				Map resultMap = null;
				resultMap = new HashMap();
				String line = br.readLine();
				// Blank lines are skipped and produce no row.
				if (line == null || line.equals("")) {
					continue;
				}
				String string[] = line.split(splitSymbol);
				
				// A line made only of delimiters splits to an empty array and ends the read, so
				// the lines after it are not returned.
				if (string == null || string.length < 1) {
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
						String str = map.get("localData").toString()
								.toLowerCase();
						resultMap.put(str, lastValue);
					}
				}
				result.add(resultMap);
			}
			is.close();
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/**
	 * 功能：分批获得txt数据，num为批次号，每批最多nImportLen行
	 * @param filePath
	 * @param list
	 * @return List 其中map为本地字段名（小写）到值的映射
	 */
	public List getSelectTxtDataByPath(String filePath, List list,
			String splitSymbol, int num) {
		List result = new ArrayList();
		BufferedReader br = null;
		try {
			Map indexMap = getIndexByImportdata(filePath, splitSymbol);
			if (filePath == null) {
				return result;
			}
			InputStream is = new FileInputStream(filePath);
			InputStreamReader reader = new InputStreamReader(is);
			br = new BufferedReader(reader);
			//跳过列名行和之前批次已读取的行
			br.readLine();
			// Blank lines are not counted while skipping, and the reading loop below does not
			// count them either, so consecutive batches neither overlap nor miss lines.
			for (int i = 0; i < num*nImportLen && br.ready(); ) {
				String skipped = br.readLine();
				if (skipped != null && !skipped.equals("")) {
					i++;
				}
			}
			int nLen =0;
			// Stops after nImportLen rows or at the end of input; a shorter list tells the caller
			// that this was the last batch.
			while (br.ready() && nLen < nImportLen) {
				Map resultMap = null;
				resultMap = new HashMap();
				String line = br.readLine();
				if (line == null || line.equals("")) {
					continue;
				}
				String string[] = line.split(splitSymbol);
				
				if (string == null || string.length < 1) {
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
						String str = map.get("localData").toString()
								.toLowerCase();
						resultMap.put(str, lastValue);
					}
				}
				result.add(resultMap);
				nLen ++;
			}
			is.close();
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	//得到文件中EN_CODE列的单位编码列表（相邻重复的只取一次）
	public List getOldEnCodeList(String filePath, List list, String splitSymbol) {
		// Collects the value of the column mapped to EN_CODE from each data line, adding it only
		// when it differs from the previous line's value, so A,A,B,A gives A,B,A. If the mapped
		// header is absent from this file the list is returned at once, and a line whose first
		// field is empty ends the scan.
		List result = new ArrayList();
		try {
			Map map = null;
			String line = null;
			String lastCode = "";
			String localColName = null;
			String importData = null;
			String intdex = null;
			int index = 0;
			Map indexMap = getIndexByImportdata(filePath, splitSymbol);
			if (filePath == null) {
				return result;
			}
			InputStream is = new FileInputStream(filePath);
			InputStreamReader reader = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(reader);
			//消除第一行的列名
			br.readLine();

			while (br.ready()) {
				line = br.readLine();
				String string[] = line.split(splitSymbol);
				if (string == null || string[0].equals("")) {
					break;
				}
				for (int i = 0; i < list.size(); i++) {
					map = (Map) list.get(i);
					localColName = map.get("localData").toString();
					if (localColName.equalsIgnoreCase("EN_CODE")) {
						importData = map.get("importData").toString();
						if (indexMap.get(importData) == null) {
							return result;
						}
						intdex = indexMap.get(importData).toString();
						index = Integer.parseInt(intdex);
						if (index < string.length) {
							String lastValue = string[index];
							if (!lastValue.equals(lastCode)) {
								result.add(lastValue);
							}
							lastCode = lastValue;
							break;
						}
					}
				}
			}
			is.close();
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public Map getIndexByImportdata(String path, String splitSymbol) {
		// Maps each header name on the file's first line to its position, and a repeated name
		// keeps its last position. A null path, an unreadable file or an empty file gives an empty
		// map.
		Map result = new HashMap();
		try {
			if (path == null) {
				return result;
			}
			InputStream is = new FileInputStream(path);
			InputStreamReader reader = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(reader);
			if (br.ready()) {
				String line = br.readLine();
				String string[] = line.split(splitSymbol);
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

	private String getLastImportFilePath(String path) {

		// This default is returned when the config file is absent, the key is missing or reading
		// fails.
		String result = "A:\\";

		try {
			InputStream is;
	        InputStreamReader reader;
	        BufferedReader br;
	        File file = new File(path);
	        if(!file.exists())
	        	//path不存在返回默认目录；
	        	return result;

	        is = new FileInputStream(path);
	        reader = new InputStreamReader(is);
	        br = new BufferedReader(reader);
	        
	        String line;
	        String[] str;

			while (br.ready()) {
				line = br.readLine();
				// Lines are read as key=value, the first salimport_filepath line wins, and its
				// value is the text up to any second "=". An entry with an empty value leaves no
				// str[1]; the exception is caught and the default is returned.
				str = line.split("=");
				if(str[0].equals("salimport_filepath")) {
					result = str[1];
					break;
				}				
			}			
			br.close();
		}catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}

    private void setLastImportFilePath(String homePath, String path) { 
   
        try {  
        	// Rewrites the config file with every existing line except salimport_filepath entries,
        	// then appends the new entry last. The file is opened for reading first, so when it is
        	// missing the exception is caught and nothing is written. More than 99 kept lines
        	// overflow the 100-slot array before the writer opens, leaving the file unchanged.
        	String[] lineOne = new String[100];
        	int i = 0;
        	
            InputStream is = new FileInputStream(homePath);  
            InputStreamReader reader = new InputStreamReader(is);  
            BufferedReader br = new BufferedReader(reader); 
            
            String line;
            
			while (br.ready()) {
				line = br.readLine();
				if(line.startsWith("salimport_filepath"))
					continue;
				else {
					lineOne[i] = line;
					i++;
				}
			}
			
			lineOne[i] = new StringBuffer().append("salimport_filepath=")
					.append(path).toString();
			
			// FileWriter truncates the file, so the write starts only after every line has been
			// read into the array.
			FileWriter writer = new FileWriter(homePath);
			BufferedWriter bw = new BufferedWriter(writer);
			
			for(int j=0; j<lineOne.length; j++)
			{
				if(lineOne[j] != null) {
					bw.write(lineOne[j]);
					bw.newLine();  
				}
			}
            bw.flush();  
            bw.close();  
        }catch (Exception e1) {
            e1.printStackTrace();
        }  
    }  

	public void loadItem(String path) {
		// Start-up counterpart of the text branch of loadMappingData for a saved folder. It
		// re-saves the path, resolves the same files and starts the load thread, but returns
		// silently when no salary file exists; in Excel mode it does nothing.
		if (fileType.equals("1")) { //txt	
				setLastImportFilePath(userHome + subName, path);				

				//准备到路径列表中
				enFilePath = path + File.separator + "dwjbb.txt";
				deptFilePath = path + File.separator + "bmb.txt";
				jgAllFilePath = path + File.separator + "jgdwgzb.txt";
				syAllFilePath = path + File.separator + "sydwgzb.txt";
				jgPartFilePath = path + File.separator + "jgdwgzbdb.txt";
				syPartFilePath = path + File.separator + "sydwgzbdb.txt";
				
				sydwFilePath = path + File.separator + "sybz.txt";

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
				
				// The full-file path ends up null whenever that file is missing, and jg becomes
				// false only when the change file is missing as well. Unlike loadMappingData, this
				// method does not null the change-file paths themselves.
				File jgAllFile = new File(jgAllFilePath);
//				如果机关全部的不存在，则检查机关部分的文件
				if (!jgAllFile.exists()) {
					jgAllFilePath = jgPartFilePath;
					File jgAllFile1 = new File(jgPartFilePath);
//					如果部分增减明细也不存在，那么不存在要处理的机关工资文件
					if (!jgAllFile1.exists()) 
						jg = false;
					
					jgAllFilePath = null;
				}
				
				File syAllFile = new File(syAllFilePath);
//				如果事业全部的不存在，则检查事业部分的文件
				if (!syAllFile.exists()) {
					syAllFilePath = syPartFilePath;
					File syAllFile1 = new File(syPartFilePath);
//					如果部分增减明细也不存在，那么不存在要处理的事业工资文件
					if (!syAllFile1.exists()) 
						sy = false;
					
					syAllFilePath = null;
				}

				if (!jg && !sy) {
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
