/*
 * A Swing panel, built from an XML layout, that imports card rows from the first sheet of an Excel
 * file into #SAL_CARDINFO# through the person-manage service. It then starts a replacement matched
 * by name, ID number or both. The page roller pages rows through jump. jump reads unreplaced
 * (replace_flag=0) or replaced (replace_flag=1) rows of the file picked in the combo, depending on
 * which titled tab was last shown. Import and replace run on threads from the two inner Runnables,
 * which share excelData, the combos and the service with the panel; both end by reloading the
 * first page. mouseClicked dispatches buttons by the control id it reads by reflection.
 */
package com.milatec.salary.edit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTitledPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.ProgressBar;
import com.milatec.salary.util.ReturnMessage;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

public class BatchReplaceSalary extends FPanel implements Rollable {
   private static final long serialVersionUID = 10000000000L;

   /**
    * Fetched in init and used by jump and by both worker threads.
    */
   private IPersonManage personManage = null;

   private FCheckBox check_perName = null;
   private FCheckBox check_id = null;
   private FTable table_replace = null;
   private FTable table_replaced = null;
   private FPageRoller page_bill = null;
   /**
    * The table jump fills. It starts as table_replace and is switched by the tab listeners before
    * each reload.
    */
   private FTable currentTable = null;
   private FComboBox combo_fileName = null;
   private FTitledPanel titledpane_replace = null;
   private FTitledPanel titledpane_replaced = null;
   private FButton btn_replace = null;
   private FButton btn_import = null;

   private FComboBox combo_selectCard = null;


  
   /**
    * One chooser is reused, so it reopens in the directory last browsed.
    */
   JFileChooser jfc=new JFileChooser();
   List col_list = new ArrayList();
   Workbook book = null;
   /**
    * Return code of the last open dialog, compared with APPROVE_OPTION.
    */
   private int ok =0;
	/**
	 * Rows from the last successful read. The import thread sends them to the service and uses the
	 * first row to select the new file in the combo.
	 */
	List excelData = new ArrayList();
	
	private int currentPage = 0;
	/**
	 * Never assigned, so it stays null; jump passes it to setData to blank the table before
	 * querying.
	 */
	private List  nullList = null;
	private String conditionStr = "";
	private String orderStr = "";

	public BatchReplaceSalary() {
	  try {
	     init();
	    } catch (Exception e) {
	      LogClient.error(e.getMessage());
	  }		
  
	}
	
	public void init(){
		
		try {
			 UIControlFactory factory = new UIControlFactory(
			              "com/milatec/salary/edit/xml/BatchReplaceSalary.xml");
			 this.setLayout(new BorderLayout());
			 FPanel panel=(FPanel)factory.createControlById("panel_main");
			 this.add(panel);
			
			 // Every control of type "button" gets the same adapter, so all button clicks arrive
			 // in mouseClicked.
			 List list=UITools.getControlByType(this, "button");
			 RefMouseAdapter rma=new RefMouseAdapter(this);
			 
			 for(int i=0;list!=null && i<list.size();i++){
			     ((FButton)list.get(i)).addMouseListener(rma);
			 }
			 
			 //init control begin
			 table_replace = (FTable)panel.getSubControl("table_replace");
			 table_replace.setIsCheckBoxAffectedByClickRow(false);
			 table_replaced = (FTable)panel.getSubControl("table_replaced");
			 table_replaced.setIsCheckBoxAffectedByClickRow(false);
			 page_bill = (FPageRoller)panel.getSubControl("page_bill");
			 combo_fileName = (FComboBox)panel.getSubControl("combo_fileName");			 
			 check_perName = (FCheckBox)panel.getSubControl("check_perName");
			 check_id = (FCheckBox)panel.getSubControl("check_id");
			 titledpane_replace = (FTitledPanel)panel.getSubControl("titledpane_replace");
			 titledpane_replaced = (FTitledPanel)panel.getSubControl("titledpane_replaced");
			 
			 btn_replace =  (FButton)panel.getSubControl("btn_replace");
			 btn_import = (FButton)panel.getSubControl("btn_import");
		
			 // Stays disabled until jump finds rows in the unreplaced table.
			 btn_replace.setEnabled(false);
			 
			 combo_selectCard = (FComboBox)panel.getSubControl("combo_selectCard");

			 currentTable = table_replace;
			 
			personManage = ServiceFactory.getPersonManageService();
			// Loads distinct file names already imported, to fill the file combo.
			List salItemList = personManage.getData("distinct filename", "#SAL_CARDINFO#", "");
			// Builds the combo model as "#" followed by "+value#label" per file; files a.xls and
			// b.xls give "#+a.xls#a.xls+b.xls#b.xls".
			String salItemRefModel = "#";
			if(salItemList.size()<1){
				salItemRefModel = "#";
			}
			for (int i = 0; i < salItemList.size(); i++) {
				Map map = (Map)salItemList.get(i);
				salItemRefModel = salItemRefModel + "+" + map.get("filename").toString() + "#" + map.get("filename");
			}			 
			 
			 combo_fileName.setRefModel(salItemRefModel);
			 // 选择不同的excel数据,刷新页面
			 combo_fileName.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent event) {
				// Picking another file restarts paging at page one; the roller pages through this
				// panel, which is registered as its Rollable below.
				page_bill.onFirst();
					}
			 });
			 // 切换到未替换页,刷新页面
		    titledpane_replace.addComponentListener(new ComponentListener() {
			      public void componentHidden(ComponentEvent event) {
			      }
			      public void componentMoved(ComponentEvent event) {
			      }
			      public void componentResized(ComponentEvent event) {
			      }
			      public void componentShown(ComponentEvent event) {
			        // Switching currentTable before the reload makes jump query the unreplaced
			        // rows for this tab.
			        currentTable = table_replace;
			        page_bill.onFirst();
			      }
			      
			 });

		    // 切换到已替换页,刷新页面
		    titledpane_replaced.addComponentListener(new ComponentListener() {
			      public void componentHidden(ComponentEvent event) {
			      }
			      public void componentMoved(ComponentEvent event) {
			      }
			      public void componentResized(ComponentEvent event) {
			      }
			      public void componentShown(ComponentEvent event) {
			    	currentTable = table_replaced;
			        page_bill.onFirst();
			      }
		    });
			 
			 page_bill.setRollable(this);
			 
		
			 
		 }catch (Exception e) {
			 e.printStackTrace();
			 LogClient.error(e.getMessage());
		 }

	     // Size and visibility are applied even when building the controls failed.
	     this.setSize(800, 600);
	     this.setVisible(true);
	  
	}
	
	/**
	 * 更新方式
	 * "0" : 不替换
	 * "1" : 按照身份证号替换
	 * "2" : 按照姓名替换
	 * "3" : 按照姓名+身份证号替换
	 */
	public String getUpdateFlag(){
		// Maps the two checkbox values to the flag; for example, both ticked gives "3". If either
		// value is neither "true" nor "false", the flag stays empty.
		String updateFlag = "";
		String perName = check_perName.getValue().toString();
		String id = check_id.getValue().toString();
		if(perName.equals("true") && id.equals("false")){
			updateFlag = "2";
		}else if(perName.equals("false") && id.equals("true")){
			updateFlag = "1";
		}else if(perName.equals("true") && id.equals("true")){
			updateFlag = "3";
		}else if(perName.equals("false") && id.equals("false")){
			updateFlag = "0";
		}
		
		return updateFlag;
	}
	
  public void mouseClicked(MouseEvent e) {
	  
    String id="";
    try {
      // Controls expose their id through getId; a source without it is logged and ignored.
      Method m=e.getSource().getClass().getMethod("getId",null);
      id=(String)m.invoke(e.getSource(),null);
    } catch (Exception e1) {
	      LogClient.error(e1.getMessage());
	      return;
    }
    
		if (id.equalsIgnoreCase("btn_import")) {
			try {
				// Reads the file on the event thread; only the service insert runs on the worker
				// thread.
				excelData = getSelectExcelData();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// An empty result covers a cancelled dialog, a read error and a sheet with no usable
			// rows.
			if (excelData.size() == 0) {
				return;
			}
			MyProgressBar myProgressBar = new MyProgressBar();
			myProgressBar.display();

		}
		else if(id.equalsIgnoreCase("btn_print")){
			// Print and export act on whichever tab's table is current, and only when it holds
			// data.
			if( this.currentTable.getData() != null){
				PrintUtil.printMenu(currentTable , "BatchReplaceSalary" , "BatchReplaceSalary");
			}
			
		}
		else if( id.equalsIgnoreCase("btn_export")){
			if( this.currentTable.getData() != null){
				FTableExcelExport export = new FTableExcelExport(null, this.currentTable);  
				export.ftableExportWithView();
			}
			
			
	    }
		else if( id.equalsIgnoreCase("btn_replace")){
			// Replace is allowed only after jump has enabled the button for a non-empty unreplaced
			// table.
			if( !btn_replace.isEnabled() ){
				return;
			}
			if(table_replace.getRowCount() > 0 ){
				String fileName = combo_fileName.getValue().toString();
				String updateFlag = this.getUpdateFlag();
				// "0" means neither box is ticked, so there is nothing to match on.
				if( updateFlag.equals("0")){
					MessageBox.msgBox(Global.mainFrame, "请您选择用何种条件替换！", 0);
				}else{
					MyProgressBarForReplace myProgressBarForReplace = new MyProgressBarForReplace();
				    myProgressBarForReplace.display();
				}
            }else{
				MessageBox.msgBox(Global.mainFrame, "没有要替换数据！", 0);
            }
			
	    }
	 
	  }
	public List getSelectExcelData() throws Exception{


		// Holds the first error found; any non-empty message shows a box and discards every row
		// read.
		String reStr = "";
		List find_list = new ArrayList();
		Map card_map = new HashMap();


		ok =jfc.showOpenDialog(Global.mainFrame);
		File fl=jfc.getSelectedFile();


		// If the dialog is cancelled, reStr stays empty and an empty list is returned without a
		// message.
		if(ok==JFileChooser.APPROVE_OPTION){
			if(fl==null){
				reStr = "您没有选择要导入的excel文件！";

			}else{
				String path = fl.getAbsolutePath();
				InputStream is = null;
				book = null;
				try {

					is = new FileInputStream(path);
					book = Workbook.getWorkbook(is);
					Sheet sheet = book.getSheet(0);
					int row_len = sheet.getRows();

					// Key names by column position: "filename" is filled from the file name, not a
					// cell, so column A is skipped. Columns B to G become en_code through card_id.
					String[] str = { "filename", "en_code", "en_name", "per_code",
							"per_name", "ic_id", "card_id"};
					Cell[] cells = null;
					File file = new File(path);
					// Row 0 is treated as a header.
					for (int i = 1; i < row_len; i++) {
						cells = sheet.getRow(i);
						Map map_data = new HashMap();
						// A row with no cells yields an empty map, which the card_id check below
						// drops.
						for ( int j =0 ; cells.length > 0 && j < str.length; j ++){

							if( j == 0){
								map_data.put(str[j], file.getName());

							}else{
								// Short rows are padded with empty strings for the missing
								// columns.
								String content = j < cells.length ? cells[j].getContents() : "";
								// 如果单位编码为空的话，跳出循环
								if( (j == 1) && content.trim().equals("") ){
									// For example, a blank code on sheet row index 2 reports row
									// 3, column 2. The break leaves card_id unset, so the row is
									// dropped, and the message later empties the whole result.
									reStr = "第"+(i+1)+"行，第"+(j+1)+"列的企业编码不能为空";
									break;
								}
								map_data.put(str[j], content);
							}

						}
						
						
						
						// Rows without a card number are not imported.
						if( map_data.get("card_id") ==null || map_data.get("card_id").equals("") ){
							continue;
						}
						
						map_data.putAll(card_map);

						find_list.add(map_data);
					}

				} catch (Exception ex) {
					ex.printStackTrace();
					reStr = "读取Excel文件失败！" + ex.getMessage();
				} finally {
					// Workbook and stream are closed on both the success and error paths.
					if (book != null) {
						book.close();
					}
					if (is != null) {
						is.close();
					}
				}




			}
		}

		if( ! reStr.equals("") ){
			MessageBox msg = new MessageBox(reStr, 2, 1);
			msg.setVisible(true);
			find_list = new ArrayList();
		}

		return find_list;
	}
 
	  /**
	   * Called by the page roller; returns the total row count the roller pages over, or 0 if the
	   * count query fails.
	   */
	  public int jump(int pageIndex, int pageRows) {

		    int totalCount = 0;
		    currentPage = pageIndex;
		    List pageDetailList = null;
		    String fileName = combo_fileName.getValue().toString();
		    // 转义单引号,避免文件名破坏查询条件
		    String safeFileName = fileName.replace("'", "''");
		    try {
		        // Clearing first means a failed query leaves an empty table rather than the old
		        // page.
		        currentTable.setData(nullList);
		        // Compares by identity to pick the replace_flag for the tab shown.
		        if( currentTable == table_replace ){
		        	conditionStr = " and replace_flag=0 and fileName='" + safeFileName + "' ";
		        }else if(currentTable == table_replaced ){
		        	conditionStr = " and replace_flag=1 and fileName='" + safeFileName + "' ";
		        }
			    orderStr = " order by en_code, per_code ";
			    // Count and page use the same condition so the totals match the rows; the ordering
			    // is added only to the page query.
			    totalCount = personManage.getPerInCount("#SAL_CARDINFO#", conditionStr );
			       
			    pageDetailList = personManage.getPerInData(pageIndex, pageRows,
						conditionStr + " " + orderStr , "#SAL_CARDINFO#");
		    
		        currentTable.setData(pageDetailList);
		    }
		     catch (Exception ex) {
		    	ex.printStackTrace();
		    	
		    }
			 
			 // Button state follows table_replace even on the replaced tab, where it keeps
			 // whatever that table last held.
			 if (table_replace.getRowCount() < 1) {
				 btn_replace.setEnabled(false);
			 } else {
				 btn_replace.setEnabled(true);
			 }
		    
		    return totalCount;
	  }
	  
	    /**
	     * Runs the service insert on its own thread, closes the progress dialog on every path, and
	     * then refreshes the combo and the page.
	     */
	    public class MyProgressBar implements Runnable{

			public void display(){
			Thread myThread = new Thread(this);
			myThread.start();
			}

			
			
			public void run(){

				ProgressBar pf = new ProgressBar(Global.mainFrame, "正在导入数据，请稍候······",false);
				ReturnMessage rm = null;
				try {
				  if( excelData.size() == 0){
					pf.dispose();
				    return;
				  }
                  rm = personManage.insertCardExcel(excelData);
                  pf.dispose();
                  // isTrue means every row went in; otherwise the message lists the failures.
                  if( rm.isTrue() ){
                    
                	  MessageBox.msgBox(Global.mainFrame, "导入成功！"
                			  , 2);

                  }else{
						MessageBox.msgBox(Global.mainFrame,
								"导入完成！有失败人员。" + rm.getMessage(),
								2);
                  }
			        // 导入完成后刷新文件下拉列表
					  List salItemList = personManage.getData("distinct filename", "#SAL_CARDINFO#", "");
					  String salItemRefModel = "#";
					  if(salItemList.size()<1){
						  salItemRefModel = "#";
					  }
					  for (int i = 0; i < salItemList.size(); i++) {
					    Map map = (Map)salItemList.get(i);
					    salItemRefModel = salItemRefModel + "+" + map.get("filename").toString() + "#" + map.get("filename");
					  }			 
					 
					  combo_fileName.setRefModel(salItemRefModel);
					  
					  // Every row carries the same filename, so the first row is enough to select
					  // the new file.
					  if( !(excelData == null || excelData.size() == 0)){
						  Map map = (Map)excelData.get(0);
						  combo_fileName.setValue(map.get("filename"));
					  }
					  
			          page_bill.onFirst();

		        } catch (Exception e) {
		        	e.printStackTrace();
		        	pf.dispose();
			       	MessageBox msg = new MessageBox(
			 					"导入失败,请检查Excel数据的正确性！",
			 					1, 1);
			 				msg.setVisible(true);
		        }
				
			}
	    }
	    
	    
	    /**
	     * Runs the card-ID replacement for the selected file on its own thread, then reports the
	     * result and reloads.
	     */
	    public class MyProgressBarForReplace implements Runnable{
	    	
	    public void display(){
		   Thread myThread = new Thread(this);
		  myThread.start();
		  }

			public void run() {

				ProgressBar pf = new ProgressBar(Global.mainFrame,
						"正在替换数据，请稍候······", false);

				MessageBox box = null;

				try {

					ReturnMessage rm = null;
					String fileName = combo_fileName.getValue().toString();
					String updateFlag = getUpdateFlag();
					
					long tBegin = System.currentTimeMillis();
					
					// Sends the match flag, the file and the card choice from combo_selectCard;
					// the service call is timed and the duration printed to standard output.
					rm = personManage.updateCardID(updateFlag, fileName,
							combo_selectCard.getValue().toString());
					
					long tEnd  = System.currentTimeMillis();
					System.out.println("总耗时(ms)：" + (tEnd - tBegin));
					
					pf.dispose();

					if (rm.isTrue()) {
						String message = "";
						// Success can still carry a message; it is appended as exception
						// information.
						if (rm.getMessage().equals("")) {
							message = "";
						} else {
							message = "异常信息：" + rm.getMessage();
						}

						MessageBox.msgBox(Global.mainFrame, "替换完成！" + message,
								2);
					} else {
						MessageBox.msgBox(Global.mainFrame,
								"部分替换成功！未成功的信息为：" + rm.getMessage(),
								2);
					}
					// Restarting at page one refreshes the tab currently shown after the
					// replacement.
					page_bill.onFirst();
				} catch (Exception e1) {
					pf.dispose();

					box = new MessageBox("替换失败！点击帮助获得更多的信息！", e1
							.getMessage(), 2,
							1);
					box.setVisible(true);

				}

			}
	    }
}
