/*
 * A modal dialog that shows the personnel audit detail rows of one bill in a paged table, rebuilt
 * whenever the result or personnel property combo changes. initize builds the layout from XML,
 * fills the property combo, creates columns through showTableColumn and registers this dialog as
 * the page roller's Rollable, so jump loads each page and returns its total count. In result mode
 * "2" the loaded page is kept in tableData and only top-level rows are shown; pressing a row calls
 * setTableData to expand or collapse its children by their lev prefix. Button clicks are
 * dispatched by control id in mouseClicked, and ShowDifferentDataRenderer colours each cell.
 */
package com.milatec.salary.audit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.dto.FControlDTO;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.audit.ibs.IAuditManage;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Implementing Rollable lets page_detail call jump(pageIndex, pageRows) and use the returned total
 * to size its pages.
 */
public class AuditingPersonDetailInfo extends JDialog implements Rollable
{
	private static final long serialVersionUID = 10000000000L;
	private FPanel panel_detail = null;// 单位人事审核panel,存放风格xml
	FListPanel listPanel_detail = null;// 人事审核明细面板
	private FPageRoller page_detail = null;// 支持翻页组件
	private IAuditManage auditManage = null;// 审核集合类
	private IPersonManage personManage = null;// 人员引用类
	FComboBox resultProperty = null;// 审核结果属性combobox
	FComboBox property = null;// 审核人员属性combobox
	private String enCode = "";// 单位编码
	private String enName = "";// 单位名称
	private String year = "";// 年份
	private String month = "";// 月份
	/**
	 * Bill id that every detail query, count and the print lookup filter on.
	 */
	String billId;
	/**
	 * Every row of the current page as loaded by jump; in result mode "2" setTableData picks the
	 * visible rows from it, so it must be loaded before any row is expanded.
	 */
	List tableData;
	/**
	 * Rows from getAuditItem; each field_code becomes a column, and leading rows with column_fix
	 * "1" decide how many columns are locked.
	 */
	List itemList; // 审核顶级差异项

	// 构造器
	public AuditingPersonDetailInfo(JFrame parent, String billId, String en_code, String en_name, String year, String month)
	{
		super(parent, true);
		this.billId = billId;
		this.enCode = en_code;
		this.enName = en_name;
		this.year = year;
		this.month = month;
		initize();
	}
	/**
	 * This constructor leaves enCode, year and month as empty strings, and refreshData later
	 * receives those values.
	 */
	public AuditingPersonDetailInfo(JFrame parent, String billId)
	{
		super(parent, true);
		this.billId = billId;
		initize();
	}

	// 初始化函数
	public void initize()
	{
		// 获得界面xml文件
		try{
			UIControlFactory factory = new UIControlFactory("com/milatec/salary/audit/xml/second/"
					+ "AuditingPersonDetailInfo.xml");
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			this.getContentPane().add(panel);
			this.setTitle("人事审核明细");

			// Each button gets a RefMouseAdapter that refers to this dialog; mouseClicked then
			// tells the buttons apart by their ids.
			List list = UITools.getControlByType(this, "button");
			for (int i = 0; list != null && i < list.size(); i++)
			{
				((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}
			panel_detail =(FPanel) UITools.getFirstControlById(this,
					"panel_detail");// 设置人事审核单的明细面板

			personManage = ServiceFactory
					.getPersonManageService();

			auditManage = ServiceFactory
					.getAuditManageService();

			listPanel_detail = new FListPanel();

			property = (FComboBox) panel.getSubControl("combo_salNature");
			resultProperty = (FComboBox) panel
					.getSubControl("combo_resultRound");
			// Value "2" is the default result property; it selects the expandable tree mode in
			// jump and keeps the four leading columns visible.
			resultProperty.setValue("2");

			List listNature = auditManage.getPerNature();

			// 由列表集合填装引用的Model
			getComboData(listNature);

			// Columns are created before the list panel is added, so the panel is placed with its
			// full layout.
			showTableColumn(resultProperty.getValue().toString());

			panel_detail.addControl(listPanel_detail);

			resultProperty.addValueChangeListener(new ValueChangeListener()
			{
				public void valueChanged(ValueChangeEvent event)
				{
					showTableColumn(resultProperty.getValue().toString());
					// Returning to the first page makes the roller call jump again with the new
					// filter values.
					page_detail.onFirst();
				}
			});

			property.addValueChangeListener(new ValueChangeListener()
			{
				public void valueChanged(ValueChangeEvent event)
				{
					showTableColumn(resultProperty.getValue().toString());
					page_detail.onFirst();
				}
			});

			page_detail = (FPageRoller) panel.getSubControl("page_detail");
			page_detail.setRollable(this);
			// Tries to expand the fourth row of whatever the list holds; any exception, such as
			// the list having fewer than four rows, is ignored.
			try{
				setTableData((Map)this.listPanel_detail.getData().get(3),3);
			}catch(Exception e){
				
			}
			
			// 点击行时展开或收起下级明细
			listPanel_detail.addMouseListener(new MouseAdapter()
			{
				public void mousePressed(MouseEvent e)
				{
					// Returns -1 when no row is selected, and the press is then ignored.
					int rowNum = listPanel_detail.getSelectedRowModelIndex();
					if (rowNum == -1)
					{
						return;
					}
					// Each press toggles the pressed row between expanded and collapsed.
					setTableData((Map)listPanel_detail.getData().get(rowNum),rowNum);
				}
			});
			
		}catch(Exception e)
		{
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setBounds(5, 5, 1010, 700);
		this.setResizable(false);
	}

	// 添加按钮点击事件
	public void mouseClicked(MouseEvent e)
	{
		String id = "";
		// Only button 1 (left) resolves the id by calling getId through reflection; other buttons
		// leave id empty, so no branch matches.
		if (e.getButton() == 1)
		{
			try
			{
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1)
			{
				LogClient.error(e1.getMessage());
				return;
			}
		}
		if (id.equalsIgnoreCase("btn_exit"))
		{
			this.dispose();
		}
		// 刷新总检按钮
		else if(id.equalsIgnoreCase("btn_refresh"))
		{
			try{
				// Uses the enCode, year and month fields from the constructor, then reloads from
				// page one.
				refreshData(enCode, year, month);
				this.page_detail.onFirst();
			}catch(Exception ex)
			{
				MessageBox msg = new MessageBox("刷新时，创建人事审核数据失败请重新操作。",
						2, 2);
				msg.setVisible(true);
				System.out.println(ex.getMessage());
				return;
			}
		}
		//导出按钮
		else if (id.equalsIgnoreCase("btn_export"))
		{
			// Export runs only when the list holds rows; otherwise a message asks the user to
			// choose data.
			if (listPanel_detail.getData().size() > 0)
			{
				FTableExcelExport export = new FTableExcelExport(null,
						listPanel_detail);
				export.ftableExportWithView();

			} else
			{
				MessageBox.msgBox(Global.mainFrame, "请选择您要导出的数据！", 0);

			}
		}
		// 打印
		else if (id.equalsIgnoreCase("btn_print"))
		{
			String _id = billId;
			String en_code = "";
			String en_name = "";
			// Reads the unit name and code of this bill for the print title; single quotes in the
			// id are doubled before being joined into the SQL.
			List list =  personManage.findBysql("select en_name,en_code from sal_person_bill where bill_id='"+escapeLiteral(_id)+"'");
			if(list != null && !list.isEmpty())
			{
				Map map = (Map)list.get(0);
				en_code = (String) map.get("en_code");
				en_name = (String) map.get("en_name");
			}
			// Maps each personnel type code to its name, plus "all" to "全部", so the combo's
			// current value becomes the subtitle and unknown codes fall back to "全部".
			List pertype = personManage.findBysql("select chr_name,chr_code from ele_pertype");
			Map pertype_map = new HashMap();
			pertype_map.put("all", "全部");
			for(int i=0;i<pertype.size();i++)
			{
				Map map = (Map)pertype.get(i);
				pertype_map.put(map.get("chr_code"),map.get("chr_name"));
			}
			// Builds the footer from the unit's total and one "name:count" entry per personnel
			// nature; a total of 12 with natures A:5 and B:7 gives " 合计:12  A:5  B:7  ".
			List count_pernature = personManage.findBysql("select  "+
					" pernature_name ||':'||count(*) as count from sal_person where en_code='"+escapeLiteral(en_code)+"' group by pernature_name");
			List count_all = personManage.findBysql("select  "+
					" count(*)  from sal_person where en_code='"+escapeLiteral(en_code)+"' ");
			String pernatureCount = " 合计:"+((Map)count_all.get(0)).get("count(*)")+"  ";
			for(int i=0;count_pernature != null&&i<count_pernature.size();i++)
			{
				Map map = (Map)count_pernature.get(i);
				pernatureCount = pernatureCount +map.get("count") +"  ";
			}
			if(null!=this.listPanel_detail.getData())
				PrintUtil.printSalTab(PrintUtil.getData(listPanel_detail), PrintUtil.getColumn(listPanel_detail), listPanel_detail, 
						en_name+"人事审核变动明细表", en_name, pertype_map.get(property.getValue().toString())==null?"全部":pertype_map.get(property.getValue().toString()).toString(), 
						1, pernatureCount, "人事审核变动明细表", "人事审核变动明细表");
		}

	}

	/**
	 * 根据审核结果属性来明细表列
	 */
	private void showTableColumn(String resultProperty)
	{
		try
		{
			// "all" keeps items whose feature_code passes a substr test against '00'; a specific
			// code filters both feature_code and pernature_code by it.
			String peosonProperty = property.getValue().toString();
			 String condition="";
			 if(peosonProperty.equals("all"))
			 {
				 condition = "and substr(sal.feature_code,0,2)='00' and sec.field_name=sal.field_code ";
			 }else
			 {
				 condition = " and sal.feature_code = '" +escapeLiteral(peosonProperty) + "'"
				 				+" and sec.field_name=sal.field_code and sec.pernature_code='" + escapeLiteral(peosonProperty) + "'";
			 }
			 //审核顶级差异项
			 itemList = personManage.getAuditItem("person_audit_select", condition);			 
			
			// Four fixed columns (stat, months, category, amount) always come first, in that
			// order, ahead of the item columns.
			List viewList = new ArrayList();
			FControlDTO dto = new FControlDTO();
			dto.setId("stat");
			dto.setTitle("状态");
			viewList.add(dto);
			dto = new FControlDTO();
			dto.setId("months");
			dto.setTitle("月份");
			viewList.add(dto);
			dto = new FControlDTO();
			dto.setId("category");
			dto.setTitle("分类汇总");
			viewList.add(dto);
			dto = new FControlDTO();
			dto.setId("amount");
			dto.setTitle("人数");
			viewList.add(dto);
			for(int i = 0; i < itemList.size(); i++)
			{
				dto = new FControlDTO();
				Map map = (Map)itemList.get(i);
				// Item ids are lower-cased field codes; an id already in the list, whether a fixed
				// one or a repeat, is skipped, so each id appears once.
				String id = map.get("field_code").toString().toLowerCase();
				FControlDTO fcontroDTO = null;
				boolean exists = false;
				for(int k=0; k< viewList.size(); k++)
				{
					fcontroDTO = (FControlDTO)viewList.get(k);
					if(id.equals(fcontroDTO.getId()))
					{
						exists = true;
						break;
					}
				}
				// 不重复添加已有的列
				if(!exists)
				{
					dto.setId(id);
					viewList.add(dto);
				}
				
			}
			// Counts the leading items whose column_fix is "1" and stops at the first item that is
			// not; with three such items fixIndex becomes 3, then 5 after adding 2.
			int fixIndex = 0;
            for(fixIndex=0;fixIndex<itemList.size();fixIndex++){
                Map map = (Map)itemList.get(fixIndex);
                if(map.get("column_fix").toString().equals("1")){
                	
                }else{
                    break;                        
                }
            }
            fixIndex+=2;
			// Unlocking and removing the old columns first lets create rebuild the table from
			// viewList alone.
			listPanel_detail.unLockColumns();
			listPanel_detail.removeAllSubControls();
			listPanel_detail.create("121001020", viewList);
			// 隐藏列
			if(!resultProperty.equals("2"))		
			{
				FBaseTableColumn[] columns = listPanel_detail.getAllColumns();
				for(int c=0;columns!=null&&c<columns.length;c++)
				{
					FBaseTableColumn col = columns[c];
					if(col.getId().equals("amount")||col.getId().equals("stat")||col.getId().equals("months")||col.getId().equals("category"))
					{
						col.setVisible(false);
					}
				}
			}
	        if(fixIndex!=0){
	            this.listPanel_detail.lockColumns(fixIndex);
	        }
		} catch (Exception ex)
		{
			ex.printStackTrace(); 
		}
	}

	/**
	 * page_detail 翻页时调用
	 */
	public int jump(int pageIndex, int pageRows)
	{
		String resultPropertyCode = "2";
		String property_code = property.getValue().toString();// 人员属性编码
		String propertycode ="" ;
		propertycode= property_code;
		// 审核结果属性编码
		resultPropertyCode = resultProperty.getValue().toString();
		int totalCount = 0;

		// 查询条件代码
		String p_code = "";
		// The order SQL is built from the chosen personnel code, or from "001" when "all" is
		// chosen.
		if (property_code != null && !property_code.equals("all"))
		{
			p_code = property_code;
		} else
		{
			p_code = "001";
		}
		String order = SalaryUtil.getOrderSql(personManage, p_code);

		try
		{
			// Mode "2" passes the order with its "order by" keyword turned into a comma, then
			// shows only the top level through setTableData(null, -1).
			if (resultPropertyCode.equals("2"))
			{
				// 计算总行数
				totalCount = personManage.getPerChDetailCount(enCode, year,
						month, propertycode, billId);

				// 获取明细数据
				tableData = this.personManage
						.getPersonCheckDetailList(pageIndex, pageRows,
								propertycode, billId, order.replaceAll(
										"order by", ","));
				setTableData(null,-1);
			} else
			{
				// 计算总行数
				totalCount = personManage.getCheckPersonCheckDetailCount(
						propertycode, resultPropertyCode, billId);

				// 获取明细数据
				tableData = this.personManage
						.getCheckPersonCheckDetailList(pageIndex, pageRows,
								propertycode, resultPropertyCode, billId, order);
				// Other modes show the whole page flat, with no tree handling.
				this.listPanel_detail.setData(tableData);

			}
		} catch (Exception ex)
		{
			// On any failure the page is cleared, the count becomes 0 and a message is shown, so
			// the roller shows no pages.
			ex.printStackTrace();
			totalCount = 0;
			tableData = new ArrayList();
			this.listPanel_detail.setData(tableData);
			MessageBox.msgBox(Global.mainFrame, "加载数据失败！", 0);
		}

		return totalCount;
	}

	/**
	 * 根据Model由List获得数据集合
	 */
	private void getComboData(List data)
	{
		// Index 0 holds "all"/"全部"; each chr_code at values position i+1 pairs with the chr_name
		// at displayValues position i+1. With empty data only "all" remains.
		Vector values = new Vector();
		String displayValues[] = new String[data.size() + 1];
		values.add("all");
		displayValues[0] = "全部";
		for (int i = 0; i < data.size(); i++)
		{
			values.add(((Map) data.get(i)).get("chr_code"));
			displayValues[i + 1] = ((Map) data.get(i)).get("chr_name")
					.toString();
		}
		property.removeAllItems();
		property.setRefModel(values, displayValues);
	}
	
	/**
	 * Rebuilds the visible rows. A null row keeps top-level lev values 100000 through 199999; a
	 * row with a blank or null stat changes nothing but is redrawn. Lev values are parsed as long,
	 * so one longer than 18 digits throws NumberFormatException.
	 */
	final void setTableData(Map row,int rowNum){
		
		List data = this.listPanel_detail.getData();
		if(row == null){
			 data = new ArrayList();
			 Iterator iter = tableData.iterator();
			 while(iter.hasNext()){
				 Map map = (Map)iter.next();
				 if(Long.parseLong(map.get("lev").toString().trim()) >=100000 && Long.parseLong(map.get("lev").toString().trim()) <=199999){
					 data.add(map);
				 }
			 }
		}else if(row.get("stat") != null && !((String)row.get("stat")).trim().equals("")){
			// A stat of spaces (one per lev digit) followed by "-" marks an expanded row, so this
			// branch collapses it.
			if(row.get("stat").toString().equals((this.getSpaceStr(row.get("lev").toString().trim().length())+"-"))){
				row.put("stat", this.getSpaceStr(row.get("lev").toString().trim().length())+"+");
				
				// Scans backward from the end to just past rowNum so removals don't shift rows not
				// yet checked, dropping every row whose lev starts with this lev, at any depth.
				for(int i=data.size()-1;i>rowNum;i--){
					Map map = (Map)data.get(i);
					if(map.get("lev").toString().trim().startsWith(row.get("lev").toString().trim())){
						data.remove(i);
					}
				}
			}else{
				long l = 0l;
				// Direct children have this lev plus six digits; for lev 100001 the range is
				// 100001100000 to 100001999999.
				long lm = Long.parseLong(row.get("lev").toString().trim()+"100000");
				long ln = Long.parseLong(row.get("lev").toString().trim()+"999999");
				row.put("stat", this.getSpaceStr(row.get("lev").toString().trim().length())+"-");
				int j= 0;
				for(int i=0;i<this.tableData.size();i++){
					Map map = (Map)tableData.get(i);
					l = Long.parseLong(map.get("lev").toString().trim());
					if(l >=lm &&l <=ln){
						j++;
						// Inserted children are shown collapsed, since their own children are not
						// inserted with them.
						if(map.get("stat") != null && map.get("stat").toString().indexOf("-")!=-1)
							map.put("stat", this.getSpaceStr(map.get("lev").toString().trim().length()) + "+");
						// j counts matches, so children go right after the row in tableData order.
						data.add(rowNum+j, map);
					}
				}
			} 
		}
		this.listPanel_detail.setData(data);
		
		// The renderer gets the visible list and rowNum so the pressed row is drawn blue; it is
		// set on every column.
		ShowDifferentDataRenderer renderer = new ShowDifferentDataRenderer(data,rowNum);  
        for (int i = 0; i < this.listPanel_detail.getColumnModel().getColumnCount(); i++)  
        {  
        	this.listPanel_detail.getColumnModel().getColumn(i).setCellRenderer(renderer);
        }
	}
	
	
	/**
	 * Doubles single quotes, so O'Neil becomes O''Neil; null is returned unchanged.
	 */
	private static String escapeLiteral(String value){
		return value == null ? null : value.replaceAll("'", "''");
	}
	
	/**
	 * Returns len spaces; the stat marker is indented by the lev length, so six-digit lev "100001"
	 * gets six spaces before "+" or "-".
	 */
	private String getSpaceStr(int len){
		StringBuffer result = new StringBuffer();
		for(int i =0;i< len ;i++){
			result.append(" ");
		}
		return result.toString();
	}
	
	/**
	 * 将列表中与上一行不同的数据显示为绿色，负数显示为红色
	 */
	class ShowDifferentDataRenderer implements TableCellRenderer  
	{
	    private static final long serialVersionUID = 1L;  
	    List tableData = null;
	    private int rowNum;  
	  
	    private ShowDifferentDataRenderer(List tableData,int rowNum)  
	    {  
	        this.tableData = tableData;
	        this.rowNum = rowNum;
	    }  
	  
	    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)  
	    {  
	        JLabel label = new JLabel();  
	        
	        // Rows are looked up by view row in the list from setTableData, and each row must be
	        // an XMLData.
	        XMLData rowData = (XMLData)tableData.get(row);
	        String valueStr = (value == null ? "":value.toString().trim()); 
	        // Values with "+" or "-" keep their leading spaces so the stat indentation stays
	        // visible; other values are trimmed.
	        if(valueStr.indexOf("+")!=-1||valueStr.indexOf("-")!=-1){
	        	valueStr = value.toString();
	        }
	        // On rows whose amount is "本月" each cell is compared with the row above and turns
	        // green if it differs; any exception, as on row 0, is ignored.
	        if( null!= rowData.get("amount") && "本月".equals(rowData.get("amount").toString().trim()))  
	        {
	        	try
				{
					String anotherValue = table.getValueAt(row-1, column) == null ? "":table.getValueAt(row-1, column).toString().trim();
					if (!valueStr.equals(anotherValue))
					{
				        label.setForeground(Color.GREEN);
					}
				} catch (Exception e) {}
	        }
	        
	        //小于0的数据标志为红色
	        try
            {
                // A negative number turns red, and this wins over green because it is set later;
                // values that are not numbers are left as they are.
                if (new BigDecimal(valueStr).doubleValue() < 0)
                {
                    label.setForeground(Color.RED);
                }
            }
            catch (NumberFormatException e)
            {
                
            }
	        label.setText(valueStr); 
	        
	        //点击行背景颜色
	        if(row == rowNum)
	        {
		        label.setOpaque(true);
		        label.setBackground(Color.BLUE);
	        }
	        
	        return label;  
	    }  
	}
	

	public String getEnCode()
	{
		return enCode;
	}

	public void setEnCode(String enCode)
	{
		this.enCode = enCode;
	}

	public String getEnName()
	{
		return enName;
	}

	public void setEnName(String enName)
	{
		this.enName = enName;
	}

	/**
	 * 审核刷新
	 */
	public void refreshData(String sEnCode, String sYear, String sMonth)
	{
		//单位模式
		if(Global.loginmode==0)
		{
			this.personManage.createPersonCheckOutResults(sEnCode, sYear, sMonth);
		}
		//代发模式
		if(Global.loginmode==1)
		{
			this.personManage.createPersonCheckOutForOffResults(sEnCode, sYear, sMonth);
		}
	}	

}
