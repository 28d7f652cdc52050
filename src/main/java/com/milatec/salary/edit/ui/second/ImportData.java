/*
 * Imports salary values from an Excel sheet into sal_salary for one chosen enterprise through a
 * modal dialog. Choosing an enterprise loads the map from header names to field names. On restore
 * the dialog checks the choice and the file, and for salary imports it refuses an enterprise whose
 * bill is already audited. It then starts a background RestoreThread and closes. The import reads
 * the header row (row index 2) with POI to fix the column order, then reads data from row index 3
 * with jxl in batches of nImportLen rows, building parameterised or literal UPDATE statements
 * depending on Global.loginmode.
 */
package com.milatec.salary.edit.ui.second;

import com.milatec.pf.control.FButton;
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
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.util.ProgressBar;
import com.milatec.salary.util.SalFileFilter;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import org.apache.poi2.hssf.usermodel.HSSFCell;
import org.apache.poi2.hssf.usermodel.HSSFRow;
import org.apache.poi2.hssf.usermodel.HSSFSheet;
import org.apache.poi2.hssf.usermodel.HSSFWorkbook;

public class ImportData extends FModuleDialog
{
	private static final long serialVersionUID = 1L;
	private FTextField txtPath = null;
	private Frame owner = null;
	
	private IExportAndImport importManage = null;
	private ISalaryManage salaryManage = null; 
	
	private List enList = null;
	private FTreeAssistInput en_tree = null;
	/**
	 * Exclusive end row of the batch that intoSalary last processed; convetExcelToList keeps
	 * calling intoSalary until this equals the sheet's row count.
	 */
	private int count = 0;
	/**
	 * Batch size: each intoSalary call covers up to this many sheet rows and sends them in one
	 * updateBatchSQl call.
	 */
	private static int nImportLen = 1000;
	/**
	 * Field names in the order of the header cells that resolved, set by checkTitle; cell k of a
	 * data row is written to columList entry k.
	 */
	private List columList = null;
	/**
	 * Maps an item's display name, as written in the header, to its field name; it is filled when
	 * an enterprise is chosen.
	 */
	private Map hasChrmField = new HashMap();
	/**
	 * Maps a field name to its display type; only fields typed "decimal" are parsed and written.
	 */
	private Map hasFieldType = new HashMap();
	private List fieldList = null;
	private List enData = null;
	private String enCode = null; 
	/**
	 * Holds every ic_id read by intoSalary, across all batches, for the final duplicate report.
	 */
	private List IcIdList=new ArrayList();
	/**
	 * When "sal", restore first checks whether the enterprise's bill is already audited.
	 */
	private String type=null;
	private String moduleId=null;
	
	public ImportData(String type,String moduleId)
	{
		super(Global.mainFrame, "", true);
		this.type=type;
		this.moduleId=moduleId;
		try
		{
			initialize();
		}
		catch (Exception e)
		{
			LogClient.error(e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Leaves type and moduleId null, so the audit check on restore is skipped.
	 */
	public ImportData()
	{
		super(Global.mainFrame, "", true);
		try
		{
			initialize();
		}
		catch (Exception e)
		{
			LogClient.error(e.getMessage());
			e.printStackTrace();
		}
	}

	public void initialize()
	{
		try
		{ 
			this.getContentPane().setLayout(new BorderLayout());
			UIControlFactory uiControlFactory = new UIControlFactory(
			"com/milatec/salary/edit/xml/second/ImportData.xml");
			FPanel contentPanel = (FPanel) uiControlFactory
			.createControlById("panel_datarestore");
			this.getContentPane().add(contentPanel);
			// 单位选择控件
			this.en_tree = ((FTreeAssistInput) contentPanel.getSubControl("en_tree"));
			List list = UITools.getControlByType(this,
			"button");
			// Each button is routed back to this dialog, and mouseClicked dispatches on the button
			// id.
			for (int i = 0; (list != null) && (i < list.size()); i++)
				((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			this.txtPath = ((FTextField) contentPanel.getSubControl("txtPath"));
			this.txtPath.setEditable(false);
			salaryManage=ServiceFactory.getSalaryManageService();
			this.enList = salaryManage.getEnterpriseInfo();
			this.en_tree.setData(this.enList);	

			// Only the first selected enterprise is used; its code becomes enCode and rebuilds the
			// header map that checkTitle needs.
			this.en_tree.addValueChangeListener(new ValueChangeListener()
			{	
				public void valueChanged(ValueChangeEvent arg0)
				{ 
					enData = en_tree.getAllSelectedDatas();		
					if (enData == null || enData.isEmpty())
						return;
					enCode = ((Map)enData.get(0)).get("chr_code").toString();
					creatHasChrmFieldMap(enCode);
				}
			});
			
			this.importManage = ServiceFactory
					.getExportAndImportService();
			// Field types are loaded once here, while the header map waits for an enterprise
			// choice.
			this.creatHasFieldTypeMap();

		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setTitle("数据导入");
		this.setSize(450, 300);
		// Places the dialog's top-left corner 250 pixels left of and 100 pixels above the screen
		// centre.
		this.setLocation((int) Toolkit.getDefaultToolkit().getScreenSize()
				.getWidth()
				/ 2 - 250, (int) Toolkit.getDefaultToolkit().getScreenSize()
				.getHeight()
				/ 2 - 100);
	}

	public void mouseClicked(MouseEvent e)
	{
		String id = SalaryUtil.getButtonId(e);
		if (id.equalsIgnoreCase("btnRestore"))
		{
			// The header map is built only after an enterprise is chosen, so restore is refused
			// before that.
			if (this.enData == null || this.enData.isEmpty())
			{
				MessageBox.msgBox(this, "请选择要导入的单位",
						2);
				return;
			}
			String filename = this.txtPath.getValue().toString();
			File file = new java.io.File(filename);

			if (!file.exists())
			{
				MessageBox.msgBox(this, "您选择的文件不存在！",
						2);
				return;
			}
            
			
			if ("sal".equals(type))
				{
				try
				{
					// For salary imports, any bill of this enterprise that matches the audit
					// condition blocks the import.
					boolean isA=isAudit(enCode);
					if(isA)
					{
						MessageBox.msgBox(this, "该单位已进行了工资信息审核，不能再导入数据！",
								2);
						return;
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					MessageBox.msgBox(this, ex.toString(), 2);
					return;
				}
			}
			// The import runs off the event thread with the enCode captured now, and the dialog
			// closes at once; the thread reports results in its own message box.
			Thread t = new Thread(new RestoreThread(filename,this.enCode));
			t.start();
            this.dispose();
		}
		else if (id.equalsIgnoreCase("btnChoose"))
		{
			JFileChooser c = new JFileChooser();
			SalFileFilter xls = new SalFileFilter("xls");
			SalFileFilter txt = new SalFileFilter("txt");
			// The txt filter is the initial one, and xls is offered as an alternative.
			c.setFileFilter(txt);
			c.addChoosableFileFilter(xls);
			c.setDialogTitle("选择");
			int rVal = c.showOpenDialog(this);
			if (rVal == JFileChooser.APPROVE_OPTION)
			{
				String filename = c.getSelectedFile().getAbsolutePath();
				this.txtPath.setValue(filename);
			}
		}
		else if (id.equalsIgnoreCase("btnClose"))
		{
			this.dispose();
		}
	}

	/**
	 * Runs the import for one file and enterprise, shows a progress bar meanwhile, and reports
	 * either completion or the error text.
	 */
	class RestoreThread implements Runnable
	{
		String filename;
		String enCode;

		public RestoreThread(String fileName,String enCode)
		{	
			this.filename = fileName;
			this.enCode=enCode;
		}
        
		public void run()
		{
			ProgressBar pf = new ProgressBar(Global.mainFrame, "正在导入数据······",
					false);
			try
			{
				String msg="";
				File file = new java.io.File(this.filename);
				msg = ImportData.this.convetExcelToList(file,this.enCode);
				    // A non-empty message means validation or update problems; it is rethrown so
				    // the catch below shows it.
				    if(!msg.equals(""))
				    {
				    	throw new Exception(msg);
				    }
				    else
				    {
				    	// After a clean import, the first bill found for the enterprise is
				    	// recomputed over sal_salary.
				    	String sql=new StringBuffer()
				    	.append("select bill_id from sal_salary_bill where en_code='")
				    	.append(enCode)
				    	.append("'").toString();
				    	List list=importManage.getDataBySql1(sql);
				    	String billId=((Map)list.get(0)).get("bill_id").toString();
				    	XMLData data=new XMLData();
				    	data.put("bill_id",billId );
				    	data.put("en_code",enCode );
				    	importManage.salaryReCompute(data, "sal_salary");
				    }
				    pf.dispose();
				    MessageBox.msgBox(this, "导入完毕！", 2);
			}
			catch(Exception ex)
			{
				// The progress bar is closed on both paths before the message box appears.
				pf.dispose(); 
					MessageBox.msgBox(this, ex.toString(), 2);
					ex.printStackTrace();
			}
		}
	}
	public String convetExcelToList(File selectedFile, String enCode) throws Exception
	{
		// Returns an empty string on success, otherwise all messages joined together.
		String msg="";
		Workbook workBook = null;
		Sheet rs = null;
		InputStream is = null;
		try
		{
			 msg=this.checkTitle(selectedFile, 2, 0);
			 if(!msg.equals(""))
			 {
				 return msg;
			 }
			 // The placeholders follow columList, so the checkTitle call above has to run first.
			 String sql=this.prePareSql("sal_salary", enCode);
			 is = new FileInputStream(selectedFile);
			 workBook = Workbook.getWorkbook(is);
			 // Only the first sheet is read.
			 for (int i = 0; i < 1; i++) 
			 {
			   rs = workBook.getSheet(i);
			   int row_no = rs.getRows();
			   // Rows 0 to 2 are title and header rows, so three or fewer rows means there is no
			   // data.
			   if (row_no <= 3)
			   {
				   return "文件中没有要导入的数据" ;
			   }
			   // All ic_id values are checked for duplicates before any batch runs, so a duplicate
			   // stops the import with nothing updated; blank rows and rows too short to reach the
			   // ic_id column are skipped.
			   int icCol = this.columList.indexOf("ic_id");
			   List seenIcIds = new ArrayList();
			   for (int j = 3; j < row_no; j++)
			   {
				   Cell[] icCells = rs.getRow(j);
				   if (icCells == null || this.isEmpty(icCells) || icCol < 0 || icCol >= icCells.length)
					   continue;
				   String s = icCells[icCol].getContents().trim();
				   if (seenIcIds.contains(s))
				   {
					   msg = new StringBuffer().append(msg)
					.append("身份证号[").append(s).append("]重复。").toString();
				   }
				   else
				   {
					   seenIcIds.add(s);
				   }
			   }
			   if (!msg.equals(""))
			   {
				   return msg;
			   }
			   // Batch example: with 2500 rows, call 1 covers rows 3 to 999, call 2 covers rows
			   // 1000 to 1999 and call 3 covers rows 2000 to 2499. Count is then 2500 and the loop
			   // stops.
			   int num=1;	
			   do
		  	   {
				  msg = new StringBuffer().append(msg)
					.append(this.intoSalary(num, row_no, rs, enCode, sql))
					.toString();
				  
				  num++;	 
		  	   }
		  	   while(this.count!=row_no);
			
			   // Each entry is removed and the rest of the list is searched, so a value is
			   // reported once for each later repeat; for example [A, B, A] gives one message for
			   // A.
			   for(int m=0;m<IcIdList.size();m++)
			   {
				   String s=(String)IcIdList.get(m);
				   IcIdList.remove(m);
				   m--;
				   if(IcIdList.contains(s))
				   {
					   msg = new StringBuffer().append(msg)
					.append("身份证号[").append(s).append("]重复。").toString();
				   }
			   }
			 }
			return msg;
			}
			catch (Exception e)
			{
				msg =	e.toString();
				e.printStackTrace(); 
				throw e;
			}
			finally
			{
				if (workBook != null)
					workBook.close();
				if (is != null)
					is.close();
			}
	}
     /*TableTitle表头的位置及所在的sheet中的下标*/
	private String checkTitle(File file,int rowNum, int sheetNum)
	{
		// Reads header row rowNum of sheet sheetNum with POI and rebuilds columList and fieldList
		// from its cells. It returns an empty string only when every header is a known item and
		// one of them is 身份证号.
		String msg = "";
		this.columList = new ArrayList();
		this.fieldList = new ArrayList();
		String field = "";
		String fDec="";
		InputStream is = null;
		try
		{
			is = new FileInputStream(file);
			HSSFWorkbook rwb = new HSSFWorkbook(is);
			HSSFSheet rs = rwb.getSheetAt(sheetNum);
			HSSFRow row=rs.getRow(rowNum);
			if (row == null)
			{
				return "导入文件缺少列表头";
			}
			int column_no = row.getLastCellNum();
			boolean findIt=false;
			for (short k = 0; k < column_no; k++)
			{
				HSSFCell cell = row.getCell(k);				
				if (cell == null)
				{
					msg = new StringBuffer().append(msg).append("导入文件第[")
							.append(k + 1).append("]表头为空。 ").toString();
				}
				else
				{
					int type = cell.getCellType();
					if (type == HSSFCell.CELL_TYPE_STRING)
					{
						String st = cell.getStringCellValue().trim();
						// An unknown name adds an error and no columList entry; any message here
						// stops the import before data rows are read.
						field = this.hasChrmField.get(st) == null ? ""
								: this.hasChrmField.get(st).toString();
						if (field.equals(""))
						{
							msg = new StringBuffer().append(msg).append("[")
									.append(st).append("]工资项不存在。 ")
									.toString();
						}
						else
						{  
							   this.columList.add(field);
							   fDec = this.hasFieldType.get(field) == null ? ""
										: this.hasFieldType.get(field).toString();
							   // fieldList collects the decimal fields in header order.
							   if (fDec.equals("decimal"))
							   {
								   this.fieldList.add(field);
							   }
						}
						if ((st.equals("身份证号")))
							findIt=true;
					}
					else
					{
						// Numeric or other non-text header cells are rejected.
						msg = new StringBuffer().append(msg).append("第").append(
								k + 1).append("表头错误。 ").toString();
					}
				
			    }
			}
			if(!findIt)
			{
					msg = new StringBuffer().append(msg).append("没有[身份证号]表头。 ").toString();

		    }
		}
		catch (Exception e)
		{
			e.printStackTrace();
			msg = e.toString();
		}
		finally
		{
			try
			{
				if (is != null)
					is.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return msg;
	}
	private String intoSalary(int num,int row_no,Sheet rs,String enCode,String sql)
	{ 
		// Processes one batch, rows n to count-1, building one update per non-blank row. It
		// returns messages for unknown ic_ids and bad values, or the result of the batch update
		// when there are none.
		String msg="";
		String meg="";
    	// count is shared state: it also tells convetExcelToList when the last batch is done.
    	this.count= num*this.nImportLen;
    	int n=0;
    	String icId="";
    	List vList = new ArrayList();
    	String checkSql="";
    	String fDec="";
    	String sqlE= new StringBuffer().append(" where s.en_code = '").append(enCode).append("' ")
		.append("and s.per_id = (select p.chr_id from sal_person p ")
		.append("where p.en_code = '").append(enCode) .append("' and p.ic_id =").toString();
     // Batch 1 starts at row 3 to skip the title and header rows; later batches start at
     // (num-1)*nImportLen.
     if(num>1)
	 n=(num-1)*(this.nImportLen );
	 if(num==1)
			n=3;
	 if(this.count>row_no) // 最后一批截止到总行数
		 this.count=row_no;
    	int cnt=this.count;
    	Cell[] cells=null;
     for(int j=n;j<cnt;j++)
     {  
    	String sqlS=sql;
    	String sqlEE=sqlE;
     	cells = rs.getRow(j);
    	if(cells != null)
 		{
    		boolean isEm=this.isEmpty(cells);
    		if(!isEm)
    		{
     			int column_no = cells.length;  
     			List va = new ArrayList();
     		    // Cell k maps to columList entry k; cells beyond the header's column count are
     		    // ignored.
     		    for(short k = 0;k<column_no && k<this.columList.size();k++)
     		    {
     		    	String field=this.columList.get(k).toString();
     		    	String cValue = cells[k].getContents().trim();
     		    	fDec = this.hasFieldType.get(field) == null ? ""
							: this.hasFieldType.get(field).toString();
					if (fDec.equals("decimal"))
					{
						// A blank decimal cell counts as 0; a value with a leading minus is
						// rejected, so only non-negative numbers are written.
						if(cValue==null||cValue.trim().equals(""))
							cValue="0";
						if(!this.isDigit(cValue))
						{
							meg=new StringBuffer().append(meg).append("第[").append(j+1).append("行][").append(k+1).append("列]工资项值[").append(cValue).append("]是不合法的。 ").toString();
						}
						else 
							{
							if(cValue.indexOf("-")==0)
							{
								meg=new StringBuffer().append(meg).append("第[").append(j+1).append("行][").append(k+1).append("列]工资项值[").append(cValue).append("]是不合法的。 ").toString();
							}
							else{
							Double v=new Double(cValue);
							// In mode 0 values go into the parameter list in header order,
							// matching prePareSql's placeholders; otherwise they are appended to a
							// literal statement as field=value pairs.
							if(Global.loginmode==0)
							va.add(v.toString());
							else
							{
							 sqlS = new StringBuffer().append(sqlS).append(field)
							.append("=").append(v).append(",").toString();
							}
							}
						}
					}//判断是不是数字类型结束
				
					// The ic_id read in the row identifies the person and is also recorded for the
					// cross-batch duplicate check.
					if(field.equals("ic_id"))
					{
					icId=cValue.trim();
    		    	this.IcIdList.add(icId);
    		    	}
     		    }// 对应于对每一列做循环读取
     		  // Each row's person must exist under the enterprise; missing ids are collected and
     		  // make the whole batch return without updating.
     		  checkSql=new StringBuffer().append("select 1 from sal_person p where p.en_code='")
					  .append(enCode).append("' ").append("and p.ic_id='").append(escapeLiteral(icId)).append("'").toString();
			 		  List cList=this.importManage.getDataBySql1(checkSql);
			 
                      if(cList==null||cList.isEmpty())
                      {
                    	  msg = new StringBuffer().append(msg).append("[")
                    		.append(icId).append("]，").toString();
                      }
                      if(Global.loginmode==0)
					{
						// The ic_id goes last and fills the final placeholder in the where clause.
						va.add(icId);
						vList.add(va);
					}	
                      else
                      {
                    	  
                    	  sqlEE = new StringBuffer().append(sqlEE)
                          .append("'").append(escapeLiteral(icId)).append("')").toString();
                    	  // Drops the trailing comma from the set list before the person
                    	  // condition; for example "set a=1.0,b=2.0," becomes "set a=1.0,b=2.0".
                    	  vList.add(new StringBuffer().append(sqlS.substring(0, sqlS.length()-1)).append(sqlEE).toString());
                      }
     	    }// 对应于对每一行做循环读取
     		  
 		} //rows!=null 
     	
     }//取出execl文件每一行的内容结束
     
     if(!msg.equals(""))
     {
    	 msg = new StringBuffer().append("身份证号为").append(msg).append("的人员不存在。").toString();    	
     }
     if(!meg.equals(""))
     {    	
    	msg = new StringBuffer().append(msg).append(meg).toString();
     }
     //插入数据库　
      if(!msg.equals(""))
      {
    	  return msg;
      }
      
      // In mode 0 the statement template is passed with the parameter lists; otherwise each list
      // entry is already a complete statement and no template is passed.
      if(Global.loginmode==0)
	{
    	  msg =importManage.updateBatchSQl(sql,vList) ;
	}
      else
      {
    	  msg=importManage.updateBatchSQl("", vList);
      }
      return msg;
	}
     private void creatHasChrmFieldMap(String enCode)
 	{
 		// Maps each enabled item's display name to its field name, and adds 身份证号 mapped to ic_id
 		// so the id column resolves; a display name that appears twice keeps the last field read.
 		String sql = null;
 		List list=null;
 	sql = "select distinct field_name,field_cname from sal_salitem_manager where enabled=1";		
 		list=this.importManage.getPublicQuery(sql);
 		Map map=new HashMap();
 		map.put("field_name","ic_id");
 		map.put("field_cname","身份证号");
 		list.add(map);
 		Iterator it=list.iterator();
 		while(it.hasNext())
 		{
 			Map m=(Map)it.next();
 			this.hasChrmField.put(m.get("field_cname").toString(), m.get("field_name").toString());
 		}
 	}
 	private void creatHasFieldTypeMap()
 	{
	 // Keys are field names and values are the display type, which is compared with "decimal"
	 // elsewhere.
	 List ftList=this.importManage.getFieldTypeList();
	 Iterator it=ftList.iterator();
	 while(it.hasNext())
	 {
		 Map map=(Map)it.next();
		 this.hasFieldType.put(map.get("field_name").toString(), map.get("field_disptype").toString());
	 } 	
 	}
 	private String prePareSql(String table,String enCode)
	{
	// In mode 0 this returns a full template such as "update sal_salary s set a=?,b=? where ...
	// p.ic_id = ?)" with one placeholder per decimal column. Otherwise it returns only the "update
	// sal_salary s set " prefix, which intoSalary extends row by row.
	String sqlS = "update sal_salary s set ";
	String sql="";
	if(Global.loginmode==0)
	{
	String sqlM = "";
	String sqlE = "";
	String field = "";
	String fDec="";
	for (int i = 0; i < this.columList.size(); i++)
	{
		field = this.columList.get(i).toString();
		fDec = this.hasFieldType.get(field) == null ? ""
				: this.hasFieldType.get(field).toString();
		if(fDec.equals("decimal"))
		sqlM = new StringBuffer().append(sqlM).append(",")
				.append(field).append("=?").toString();
	}
	// Drops the leading comma added before the first field.
	sqlM = sqlM.substring(1, sqlM.length());
	sqlE = new StringBuffer().append(" where s.en_code = '").append(
			enCode).append("' ")
			.append("and s.per_id = (select p.chr_id from sal_person p ")
			.append("where p.en_code = '").append(enCode).append(
					"' and p.ic_id = ?)").toString();
	sql = new StringBuffer().append(sqlS).append(sqlM).append(sqlE)
			.toString();
	}
	else
	{
		sql=sqlS;
	}
	return sql;
}
 	private String escapeLiteral(String value)
 	{
 		// Doubles single quotes so an ic_id can sit inside a quoted SQL literal; null gives an
 		// empty string.
 		return value == null ? "" : value.replaceAll("'", "''");
 	}
 	private boolean isDigit(String v)
 	{
 		// Accepts anything Double.parseDouble accepts, including exponent forms such as "1e3".
 		try
 		{
 		Double.parseDouble(v);
 		}
 		catch(Exception e)
 		{
 			return false;
 		}
 		return true;
 	}
 	private boolean isEmpty(Cell[] cells)
 	{
 		// A row counts as empty when every cell's trimmed text is blank; a zero-length row is
 		// empty too.
 		boolean isEm=true;
 		for (short k = 0; k < cells.length; k++)
 		{
 			String cValue = cells[k].getContents().trim();
 			if(!cValue.equals(""))
 			return false;
 		}
 		return isEm;
 	}

    private boolean isAudit(String enCode) throws AppException
    {
    // Returns true if any bill of the enterprise matches the audit condition: in mode 0 the
    // condition comes from the flow service for this moduleId, otherwise a fixed set of audit_flag
    // values is used.
    boolean isA=false;	
  	String sql = new StringBuffer().append("select 1 from SAL_SALARY_BILL sal where sal.en_code='").append(enCode).append("' ").toString();
		String flowcondition=null;
		if(Global.loginmode==0)
		{
			flowcondition = salaryManage.getFlowCondition("SAL_SALARY_BILL","BILL_ID", "002",moduleId);
		}
		else 
		{
			flowcondition="and (audit_flag=2 or audit_flag=7 or audit_flag=4)";
		}
		sql = new StringBuffer().append(sql).append(flowcondition).toString();
		List list=importManage.getPublicQuery(sql);
		if (list != null && (!list.isEmpty()))
	    {
			return true;
		}
		return isA;	
    }
}
