/*
 * Imports enterprise records from the first sheet of an Excel workbook, read with jxl, into the
 * salary service. initize builds the dialog and fills the combo box in table column 2 from the
 * sal_enitem_manager records. The look button reads the column titles from the sheet's third row
 * into the table, one row per column. The ok button takes the selected table rows and starts a
 * MyProgressBar thread. That thread turns every data row from the fourth row onward into a map and
 * passes the list, with the SAL_MONTH parameter, to insertEnterpriseInfo.
 */
package com.milatec.salary.sysmanage.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.util.ProgressBar;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

public class EnterpriseInfoImportDetail extends
		javax.swing.JDialog {

	private static final long serialVersionUID = 10000000000L;
	private List enList = null; 

	private String refModel = "";
	
	private String importData = "";
	
	private String localData = "";
	
	private String text_value = "";
	
	private String local_index = ""; 
	
	private String enrefModel = "";
	
	private String en_code = "";
	
	private boolean flag = false;

	FPanel panel = null;

	UIControlFactory factory = null;

	/**
	 * Set by showExcelColumnName and read again by the import thread, so the import uses the
	 * workbook from the last file that was looked at.
	 */
	private Workbook book = null;

	/**
	 * Chosen in initize by Global.loginmode: the local service factory when it is 0, otherwise the
	 * off-server bean.
	 */
	private IExportAndImport importManage = null;

	private FTextField text_filePath = null;

	private FButton btn_look = null;

	private FButton btn_ok = null;

	private FTable table_main = null;

	private Map tf_map = null;
	
	JFileChooser jfc = new JFileChooser();
	
	/**
	 * One map per Excel column, with keys importData (the title), local_index (the column
	 * position) and localData (the field picked for it, null at first).
	 */
	List table_list = new ArrayList();
	
	List tf_list = new ArrayList();
	
	/**
	 * The table rows selected when ok was pressed; the import thread reads this field, not the
	 * live table.
	 */
	List table_data = new ArrayList();
	
	Map map;

	public EnterpriseInfoImportDetail(JFrame parent, Map map){
		super(parent);
		this.map= map;
		initize();
	}

	public void initize() {

		try {
			factory = new UIControlFactory(
					"com/milatec/salary/sysmanage/xml/second/EnterpriseInfoImportDetail.xml");
			panel = (FPanel) factory.createControlById("panel_main");
			getContentPane().add(panel);
			setTitle("单位信息导入");
			text_filePath = (FTextField) panel.getSubControl("text_filePath");
			text_filePath = (FTextField) panel.getSubControl("text_filePath");
			btn_look = (FButton) panel.getSubControl("btn_look");
			btn_ok = (FButton) panel.getSubControl("btn_ok");
			table_main = (FTable) panel.getSubControl("table_main");
			
			List list = UITools.getControlByType(this, "button");
			
			RefMouseAdapter rma = new RefMouseAdapter(this);
			// Each button gets its own adapter, so the rma built just above is not the one
			// attached.
			for (int i = 0; list != null && i < list.size(); i++) {
				FButton button = (FButton) list.get(i);
				button.addMouseListener(new RefMouseAdapter(this));
			}
			if (Global.loginmode == 0) {
				importManage = ServiceFactory.getExportAndImportService();
			} else {
				importManage = (IExportAndImport) SessionUtil
						.getOffServerBean("sal.exportAndImportService");
			}
			
			// Each record adds "+field_name#field_cname". For example, two records give
			// "+a#A+b#B", and the substring below removes the leading '+'.
			List data = importManage.getRecord("sal_enitem_manager");
			for(int i=0;i<data.size();i++){
				Map map = (Map)data.get(i);
				enrefModel = enrefModel+"+"+map.get("field_name").toString()+"#"+map.get("field_cname").toString();
			}
			// With no records, enrefModel is empty and substring(1) throws. The catch then only
			// logs it, and no combo box is added.
			enrefModel = enrefModel.substring(1);
			
			addComboBox(enrefModel,2);
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

		setSize(Toolkit.getDefaultToolkit().getScreenSize());
	}

	public void mouseClicked(MouseEvent e) throws AppException {

		String id = "";
		String path = "";
		String value = "";

		// The id is read through reflection only for a left click. Any other button leaves id
		// empty, so no branch below matches.
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		if (e.getSource() instanceof FButton) {
			FButton button = (FButton) e.getSource();
			if (!button.isEnabled()) {
				return;
			}
		}

		if (id.equalsIgnoreCase("tree_en")) {
			// 单击某结点
			if (e.getClickCount() == 1) {
			}

		} else if (id.equalsIgnoreCase("btn_look")) { // 查看按钮
			
			try {
				int ok = jfc.showOpenDialog(Global.mainFrame);

				// Any exception in this block, including one from having no selected file, ends in
				// the no-file message box.
				table_list = new ArrayList();
				File fl = jfc.getSelectedFile();
				path = fl.getAbsolutePath();
				if (ok == JFileChooser.APPROVE_OPTION) {
					text_filePath.setValue(path);
					text_value = (String) text_filePath.getValue();
					List data = showExcelColumnName(text_value);
					

					// Each title maps to its own column position: titles "code,name" give
					// local_index 0 and 1. The per-iteration int array only carries i through.
					for (int i = 0; i < data.size(); i++) {
						Map map = new HashMap();
						int[] index = new int[data.size()];
						index[i] = i;
						map.put("importData", data.get(i));
						map.put("local_index", new Integer(index[i]));
						map.put("localData", null);
						table_list.add(map);
					}

					table_main.setData(table_list);
					
				}

			} catch (Exception e1) {
				MessageBox.msgBox(Global.mainFrame, "对不起,您没有选择导入的excel文件！请选择！",
						2);
			}

		}else if (id.equalsIgnoreCase("btn_ok")) {

		    //此处获得用户选择的field_name, 即导入的列，从而查找到excel中的数据
		   try{
	        // Ending the edit first puts any combo value still being edited into the row before
	        // the selection is read.
	        table_main.stopEditing();
		    table_data = table_main.getSelectedData();
			if(table_data.size()!=0){
				
				MyProgressBar myProgressBar=new MyProgressBar(this);
				myProgressBar.display();
			}else{
				MessageBox.msgBox(Global.mainFrame,
						"对不起,您还没有选择要导入的单位项！请选择！",
						2);
			}
		   }catch(Exception ex){
			   ex.printStackTrace();
		   }
		}
	}
	
	 /**
	  * Static nested dialog, so it reaches the owner's private state only through the owner
	  * reference. It is never shown; display only starts the import thread.
	  */
	 public static class MyProgressBar extends JDialog implements Runnable {
		 private final EnterpriseInfoImportDetail owner;
		 
		public MyProgressBar(EnterpriseInfoImportDetail owner) {
			this.owner = owner;

		}

		public void display() {
			Thread myThread = new Thread(this);
			myThread.start();
		}

		public void run() {
			ProgressBar pf = new ProgressBar(Global.mainFrame, "正在导入数据，请稍候······", false);
			try {
				// The Excel rows are built on this thread from owner.book and owner.table_data, as
				// they were when ok was clicked.
				owner.importManage.insertEnterpriseInfo(owner.getSelectExcelData(owner.book, owner.table_data),
						owner.importManage.getPara("SAL_MONTH"));

				MessageBox.msgBox(Global.mainFrame, "导入成功！",
						2);
				
				// Only after a successful insert are the table and the path cleared, so a failed
				// import leaves them ready for another try.
				owner.table_main.deleteAllRows();
				owner.text_filePath.setValue("");
				pf.dispose();
				dispose();
			} catch (Exception e) {
				MessageBox msg = new MessageBox("导入失败,请检查Excel数据的正确性！点击获得更多帮助!",e.getMessage(),2,1);
				msg.setVisible(true);
				// On failure only the progress bar is disposed; this dialog object is left as it
				// is.
				pf.dispose();
			}
		}
	 }

	/**
	 * Returns the cell texts of the third row (index 2), one per sheet column. It returns an empty
	 * list when the path is empty or reading fails, and shows a message box in both cases.
	 */
	public List showExcelColumnName(String path) {

		List list = new ArrayList();

		if (path.equalsIgnoreCase("")) {
			MessageBox.msgBox(Global.mainFrame,
					"对不起,您还没有选择导入的excel文件文件！请选择！",
					2);
		} else {

			InputStream is = null;
			try {
				is = new FileInputStream(path);

				// The workbook is kept in the field, and the stream is closed in finally, so later
				// reads in getSelectExcelData use only the Workbook object.
				book = Workbook.getWorkbook(is);
				Sheet sheet = book.getSheet(0);
				int len = sheet.getColumns();
				Cell[] cells;
				// 第三行为列名
				cells = sheet.getRow(2);
				// The loop runs to the sheet's column count. If the third row has fewer cells, the
				// index error is caught and shown as the bad-file message.
				for (int i = 0; i < len; i++) {
					list.add(cells[i].getContents());

				}
			} catch (Exception e) {
				MessageBox.msgBox(Global.mainFrame, "请确认选择的excel文件!",
						2);
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception ignore) {
					}
				}
			}

		}

		return list;
	}

	@SuppressWarnings("unchecked")
	public List getSelectExcelData(Workbook book, List list) throws Exception {

		List find_list = new ArrayList();

		Map en_map = new HashMap();
		
		try {
			Sheet sheet = book.getSheet(0);
			int row_len = sheet.getRows();
			Cell[] cells = null;
            String str = null;
            int[] indexArray= new int[list.size()];
			// 数据从第四行开始
			for (int i = 3; i < row_len; i++) {
				cells = sheet.getRow(i);
                Map map_data = new HashMap();
				for (int j = 0; j < list.size(); j++) {
					Map map = (Map) list.get(j);
					Integer object_index = (Integer) map.get("local_index");
					// A selected row whose localData is still null makes toString throw. The
					// exception is rethrown, and the import thread shows its failure message.
					str = (map.get("localData")).toString().toLowerCase();
					indexArray[j] = object_index.intValue();
					// Rows shorter than the mapped column get "" instead of an index error.
					map_data.put(str, indexArray[j] < cells.length ? cells[indexArray[j]].getContents() : "");
				}
				// Rows whose code and name cells are both empty are skipped.
				if ("".equals(map_data.get("en_code")) && "".equals(map_data.get("en_name"))) {
					continue;
				}
				map_data.putAll(en_map);
				find_list.add(map_data);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
        System.out.println("The  total  is :"+find_list.size() );
		return find_list;
	}

	@SuppressWarnings("unchecked")
	public void addComboBox(String refModel, int columnNum) {
		FComboBox combobox = new FComboBox();
		combobox.setRefModel(refModel);
		table_main.getColumnModel().getColumn(columnNum).addControl(combobox);
	}
}
