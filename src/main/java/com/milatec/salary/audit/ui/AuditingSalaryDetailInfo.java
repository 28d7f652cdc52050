/*
 * Shows the salary audit detail of one bill in a full-screen dialog, with a table whose columns
 * come from the bill's audit items. The result combo picks a mode, and the category picker filters
 * persons. Each change rebuilds the columns in showTableColumn and then restarts the page roller,
 * whose jump method loads one page into tableData. In change-detail mode, setTableData turns that
 * page into an expandable tree keyed by the "lev" code. ShowDifferentDataRenderer marks
 * differences between each "本月" row and the row above it. Buttons export, print or regenerate the
 * audit results, and a checkbox hides columns that have no non-zero value.
 */
package com.milatec.salary.audit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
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
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.audit.ibs.IAuditManage;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.ClientUtil;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Implements Rollable so that the page roller can ask this dialog for pages through
 * jump(pageIndex, pageRows), which returns the total row count.
 */
public class AuditingSalaryDetailInfo extends JDialog implements Rollable
{

	private static final long serialVersionUID = 10000000000L;
    private FPanel panel_detail = null;
    
    /**
     * Its column set is rebuilt by every showTableColumn call, and in change-detail mode
     * setTableData edits its data list in place.
     */
    FListPanel listPanel_detail = null;
	private FPageRoller page_detail = null;
    
    private ISalaryManage salaryManage = null;
    private IAuditManage auditManage = null;
    private IPersonManage personManage = null;
    
    /**
     * Holds the result mode as a string: "2" is change detail, "1" is manual adjustment and "0" is
     * all, per the branches in jump.
     */
    FComboBox resultProperty = null;
	FTreeAssistInput property = null;
    private String billId;
    /**
     * Comes from the constructor and is used for the mode-"2" row count and the refresh button;
     * the print and column code use en_code, which is read from the bill instead.
     */
    private String enCode;
    private String year;
    private String month;
    private String enName;
    
    /**
     * Holds the last page loaded by jump, as row maps keyed by lower-case field codes plus lev,
     * stat and amount; setTableData rewrites null values in these maps to "0".
     */
    List tableData;
    /**
     * Holds the audit items loaded by showTableColumn; jump reads their field_code and item_flag
     * to choose which columns get totals in mode "0".
     */
    List itemList;
    
    /**
     * Overwritten from sal_salary_bill each time showTableColumn or the print button runs.
     */
    private String en_code = ""; //核算单位
	private String en_name = ""; //核算单位名称
	private FCheckBox is_hidden = null;
	
    public AuditingSalaryDetailInfo(JFrame owner,String billId,String enCode,String enName,String year,String month) 
    {
        super(owner);
        this.billId = billId;
        this.enCode = enCode;
        this.enName = enName;
        this.year = year;
        this.month = month;
        // Runs after all constructor fields are set, because showTableColumn inside it queries by
        // billId.
        initize();
    }
    
    public void initize()
    {        	    
    	try
		{
			// Builds the whole control tree from the XML layout; the ids used below (panel_main,
			// combo_salNature, combo_resultRound, page_detail, is_hidden) must exist in that
			// layout.
			UIControlFactory factory = new UIControlFactory(
			"com/milatec/salary/audit/xml/second/AuditingSalaryDetailInfo.xml");
			
			FPanel panel=(FPanel)factory.createControlById("panel_main");
			getContentPane().add(panel);        
		    setTitle("工资审核明细");
		    // Every button gets a RefMouseAdapter bound to this dialog; mouseClicked tells the
		    // buttons apart by their id.
		    List list = UITools.getControlByType(this, "button");
            for(int i=0;list!=null&&i<list.size();i++)
            {
            	FButton button = (FButton)list.get(i);
                button.addMouseListener(new RefMouseAdapter(this));
            }
        panel_detail = (FPanel)UITools.getFirstControlById(this, "panel_detail");
		
		salaryManage = ServiceFactory.getSalaryManageService();
		auditManage = ServiceFactory.getAuditManageService();
		personManage = ServiceFactory.getPersonManageService();
		
		listPanel_detail = new FListPanel();
		
        property = (FTreeAssistInput)panel.getSubControl("combo_salNature");
        
        resultProperty = (FComboBox)panel.getSubControl("combo_resultRound");
        // Change detail ("2") is the starting mode, so the first column build shows the four fixed
        // columns.
        resultProperty.setValue("2");
        // For a region code containing 4403, the combo's option model is replaced with "0#全部", and
        // jump also forces mode "0" for that region, so both places must agree.
        if(salaryManage.getPara("RG_CODE").indexOf("4403")>-1)
        {
        	resultProperty.setRefModel("0#全部");
        }
        List gzlb_list = auditManage.getGzlb(); //工资类别
        property.setData(new ClientUtil().listToXmlData(gzlb_list));    
		
        // Must come after listPanel_detail and the category data are set up, because
        // showTableColumn reads the category selection and rebuilds that table's columns.
        showTableColumn(resultProperty.getValue().toString());//显示表格列
        panel_detail.addControl(listPanel_detail);
        
        resultProperty.addValueChangeListener(new ValueChangeListener() {

        			public void valueChanged(ValueChangeEvent arg0) {
        				
        				//更改显示的表格列
        				AuditingSalaryDetailInfo.this.showTableColumn(resultProperty.getValue().toString());
        				//刷新分页控件
        				AuditingSalaryDetailInfo.this.page_detail.onFirst();
        			}
        						
        });
        
        // The listener reads is_hidden, which is only assigned further down, so category changes
        // must not fire before that assignment.
        property.addValueChangeListener(new ValueChangeListener(){

			public void valueChanged(ValueChangeEvent arg0) {
				AuditingSalaryDetailInfo.this.showTableColumn(resultProperty.getValue().toString());
				if(is_hidden.getValue().toString().equals("true")){
					// When zero columns are hidden, a new page is loaded first and the columns are
					// then re-hidden.
					 AuditingSalaryDetailInfo.this.page_detail.onFirst();
					 AuditingSalaryDetailInfo.this.hiddenColumn(true);
				}
				else{
					AuditingSalaryDetailInfo.this.page_detail.onFirst();
				}
			}    

        });
		// page_detail is assigned only after the listeners that call page_detail.onFirst() are
		// registered, so those listeners work only when fired after this point.
		page_detail = (FPageRoller)panel.getSubControl("page_detail");
		page_detail.setRollable(this);
		
		//起始情况下,尝试展开第四行数据
		try
		{
			// If the table has fewer than four rows, or no page has been loaded yet, this throws
			// and the attempt is silently skipped.
			setTableData((Map)listPanel_detail.getData().get(3),3);
		}catch(Exception e)
		{
			
		}
		// Pressing a row toggles its tree state through setTableData; a press that selects no row
		// (index -1) does nothing.
		listPanel_detail.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                int rowNum = listPanel_detail.getSelectedRowModelIndex();
                if(rowNum==-1)
                {
                    return;
                }
				setTableData((Map)listPanel_detail.getData().get(rowNum),rowNum);
            }
        });
		
		//隐藏全部为零的列
        is_hidden = (FCheckBox)panel.getSubControl("is_hidden");		
		// A checked box hides every visible column whose values are all empty or zero; unchecking
		// rebuilds all columns and reloads the data.
		is_hidden.addValueChangeListener(new ValueChangeListener() {

						public void valueChanged(ValueChangeEvent arg0){
							if(is_hidden.getValue().toString().equals("true")){
								 AuditingSalaryDetailInfo.this.hiddenColumn(true);
							}
							else{
								AuditingSalaryDetailInfo.this.hiddenColumn(false);
							}
						}

		});
		
		
		}
		catch(Exception e)
		{
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
         
        // Runs even when setup failed, so the dialog always opens at full screen size.
        setSize(Toolkit.getDefaultToolkit().getScreenSize());
        setResizable(false);
    }
    
    
    //鼠标事件
    public void mouseClicked(MouseEvent e)
    {
        String id = "";
        // Only the left button (1) reads the source id; for any other button, id stays "" and no
        // branch below matches.
        if(e.getButton()==1)
        {
            try
            {
                // The id is read by reflection, so any source with a no-argument getId works; if
                // the lookup fails, the click is logged and ignored.
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String)m.invoke(e.getSource(), null);
			}
            catch(Exception e1)
            {
                LogClient.error(e1.getMessage());
                return ;
			} 
        }
        if(id.equalsIgnoreCase("btn_exit"))
        {
            dispose();
        }
        else if(id.equalsIgnoreCase("btn_refresh"))
        {
        	try
        	{
        		// Regenerates the audit results for the constructor's unit, year and month, then
        		// reloads from the first page; any failure shows a message and keeps the old data.
        		refreshData(	enCode,
								year,
								month);
        		page_detail.onFirst();
        	}
        	catch(Exception ex)
        	{
        		MessageBox msg = new MessageBox("刷新时，创建工资审核数据失败请重新操作。", 2, 2);
        		msg.setVisible(true);
        		System.out.println(ex.getMessage());
        		return;
        	}
        }
        else if(id.equalsIgnoreCase("btn_export"))
        {
            // Exports only when the table holds at least one row.
            if(listPanel_detail.getData().size()>0)
			{
				FTableExcelExport export = new FTableExcelExport(null, listPanel_detail);
				export.ftableExportWithView();
			}
			else
			{
				MessageBox.msgBox(Global.mainFrame, "请选择您要导出的数据！", 0);
			}
        }
        else if(id.equalsIgnoreCase("btn_print"))
        {
        	// The bill id is quoted through quoteLiteral before it goes into the SQL text.
        	String _id = billId;
        	//得到核算单位编码
        	List _list = personManage.findBysql(new StringBuffer().append( "select en_name,en_code from sal_salary_bill where bill_id='").append(quoteLiteral(_id)).append("'").toString());
        	if(_list != null)
        	{
				// Assumes the bill exists; an empty result list makes get(0) throw here.
				Map map = (Map)_list.get(0);
				en_code = (String)map.get("en_code") ; //核算单位编码
				en_name = (String)map.get("en_name"); //核算单位名称
		
			}
        	//得到人员类别名称
        	List saltype = personManage.findBysql("select chr_name,chr_code from ele_saltype");
			// Maps each person category code to its name, with "all" mapped to 全部 so that the
			// no-filter case also gets a printable label.
			Map salype_map = new HashMap();
			salype_map.put("all","全部");
			for(int i=0;i<saltype.size();i++)
			{
				Map map = (Map)saltype.get(i);
				salype_map.put(map.get("chr_code"),map.get("chr_name"));
			}
			// No selection or an empty code both fall back to "all".
			Object property_value = property.getSelectedData()==null?"all":property.getSelectedData().get("chr_code");
        	if(property_value==null||"".equals(property_value)) property_value="all";
        	
        	//统计检索单位类别人员
		    List count_pernature =  personManage.findBysql(new StringBuffer().append("select  saltype_name ||':'||count(*) as count from sal_person where inout_flag = 0 and logout_flag = 0 and gostop_flag = 0 and en_code='").append(quoteLiteral(en_code)).append("' group by saltype_name").toString());
			// Counts the active persons of the unit (inout, logout and gostop flags all 0); the
			// row is read back under the key "count(*)".
			List count_all = personManage.findBysql(new StringBuffer().append("select  count(*)  from sal_person where inout_flag = 0 and logout_flag = 0 and gostop_flag = 0 and en_code='").append(quoteLiteral(en_code)).append("' ").toString());
			// With 12 persons in total, split 5 and 7 over two categories A and B, the string
			// becomes " 合计:12  A:5  B:7  ".
			String pernatureCount = new StringBuffer().append(" 合计:").append(((Map)count_all.get(0)).get("count(*)")).append("  ").toString(); 
			for(int i=0;count_pernature!=null && i<count_pernature.size();i++)
			{
				Map map = (Map)count_pernature.get(i);
				pernatureCount = new StringBuffer().append(pernatureCount).append(map.get("count")).append("  ").toString();
			}
			//打印工资审核明细表
        	String title = "工资审核明细表";
        	// Only modes "2" and "0" print; in mode "1" the print button does nothing.
        	if ("2".equalsIgnoreCase((String)resultProperty.getValue()) && listPanel_detail.getData()!=null)
        	{
        		title = "工资审核变动明细表";
				PrintUtil.printSalTab(
				PrintUtil.getData(listPanel_detail)
				, PrintUtil.getColumn(listPanel_detail)
				, listPanel_detail
				, new StringBuffer().append(en_name).append(title).toString()
				, en_name
				, salype_map.get(property_value)==null?"全部":salype_map.get(property_value).toString()
				,2
				,pernatureCount
				,"工资审核明细表"
				, "工资审核明细表"				
				);
        	}else if("0".equalsIgnoreCase((String)resultProperty.getValue()) && listPanel_detail.getData()!=null)
        	{
        		title = "工资审核全部明细表";
        		// Inserts the grand-total row at the top just for printing and labels it at index
        		// 4, the position just after the four fixed columns in showTableColumn's list; the
        		// deleteRow below takes it out again.
        		listPanel_detail.addRow(listPanel_detail.getAllSumRowData(),0);
       			listPanel_detail.getModel().setValueAt("合计", 0,4);
				PrintUtil.printSalTab(
				PrintUtil.getData(listPanel_detail)
				, PrintUtil.getColumn(listPanel_detail)
				, listPanel_detail
				, new StringBuffer().append(en_name).append(title).toString()
				, en_name
				, salype_map.get(property_value)==null?"全部":salype_map.get(property_value).toString()
				,2
				,pernatureCount
				,"工资审核明细表"
				, "工资审核明细表"				
				);
				// Removes the temporary total row so that the on-screen data is unchanged.
				listPanel_detail.deleteRow(0);
			}
        }
    }
    /**
     * 显示表格的列
     * */
    private void showTableColumn(String resultProperty)
    {
		try
		{
		
    		//得到人员类别
			String peosonProperty = "";
            try
			{
				// With nothing selected, getSelectedData() is null and the exception branch falls
				// back to "all".
				peosonProperty = property.getSelectedData().get("chr_code").toString();
				System.out.println(peosonProperty);
			}
            catch(Exception e)
            {
				peosonProperty = "all";
			}
			
			String condition = "";
			if( !"all".equals(peosonProperty) ){
				// With "all" there is no category filter; otherwise the code is quoted and matched
				// on sal.feature_code.
				condition = new StringBuffer().append(" and sal.feature_code='").append(quoteLiteral(peosonProperty)).append("' ").toString();
			}
			
 			String _id = billId;
        	//得到核算单位编码
        	List _list = personManage.findBysql(new StringBuffer().append( "select en_name,en_code from sal_salary_bill where bill_id='").append(quoteLiteral(_id)).append("'").toString());
        	if(_list != null)
        	{
				// As in the print branch, this assumes the bill row exists.
				Map map = (Map)_list.get(0);
				en_code = (String)map.get("en_code") ; //核算单位编码
				en_name = (String)map.get("en_name"); //核算单位名称
		
			}
		
		// Loads the audit items of this unit; the category filter applies to both sal and sec, and
		// each item's sec.field_name must equal its sal.field_code.
		itemList = salaryManage.getAuditItem(
				"salary_audit_select"
				, new StringBuffer()
					.append(condition)//人员类别编码
					.append(" and sec.en_code='").append(quoteLiteral(en_code)).append("' ")//核算单位
					.append("all".equals(peosonProperty)?"":new StringBuffer().append("and sec.saltype_code='").append(quoteLiteral(peosonProperty)).append("'").toString())//人员类别编码
					.append(" and sec.field_name=sal.field_code and sec.is_delete=0 ").toString());
		
		
		// The column order is fixed: stat, months, category and amount first, then one column per
		// audit item.
		List viewList = new ArrayList();
		
		//状态列
		FControlDTO dto = new FControlDTO();
		dto.setId("stat");
		dto.setTitle("状态");
		viewList.add(dto);
		
		//月份列
		dto = new FControlDTO();
		dto.setId("months");
		dto.setTitle("月份");
		viewList.add(dto);
		
		//分类汇总列
		dto = new FControlDTO();
		dto.setId("category");
		dto.setTitle("分类汇总");
		viewList.add(dto);
		
		//本月/上月列
		dto = new FControlDTO();
		dto.setId("amount");
		dto.setTitle("人数");
		viewList.add(dto);
				
		for(int i=0; i<itemList.size(); i++){
			dto = new FControlDTO();
			Map map =(Map)itemList.get(i);
			// Item column ids are lower-cased so they match the lower-case keys of the row maps
			// that jump loads.
			String id =map.get("field_code").toString().toLowerCase(); //id转换为小写
			
			dto.setId(id);
			viewList.add(dto);
		}
		
		//得到列锁定的信息
		int fixIndex = -1;
		// Counts the leading items whose column_fix is "1", starting from -1: with no fixed items
		// fixIndex ends at -1+4=3, and with two fixed items it ends at 1+4=5.
		for(int i=0; i<itemList.size(); i++){
			Map map = (Map)itemList.get(i);
			if(map.get("column_fix").toString().equals("1")){
				fixIndex++;
			}else
				break;
		}
		//由于状态、月份、分类汇总、人数四列不在itemList里面,而且是固定的,所以要加4
		fixIndex = fixIndex +4;
		
		// Any old lock and columns are cleared first, so the new column list replaces the old one
		// rather than adding to it.
		listPanel_detail.unLockColumns();
		listPanel_detail.removeAllSubControls();
		listPanel_detail.create("121001022", viewList);
		
		//非变动明细时隐藏状态、月份、分类汇总、人数列
		if( !resultProperty.equals("2")){
			// In modes other than "2", the four fixed columns are built but hidden, so the column
			// positions stay the same in every mode.
			FBaseTableColumn[] columns = listPanel_detail.getAllColumns();
			FBaseTableColumn col;
			for(int i=0; i<columns.length; i++){
				col = columns[i];
				if( col.getId().equals("amount") ||
					col.getId().equals("stat") ||
					col.getId().equals("months") ||
					col.getId().equals("category")){
					col.setVisible(false);
				}
			}
		}
		
		// The value passed is the fixIndex computed above, for example 3 when no item is fixed.
		if(fixIndex != 0)
			listPanel_detail.lockColumns(fixIndex);
		}catch(Exception ex)
		{
			ex.printStackTrace();
			MessageBox msg = new MessageBox("设置表格列时出错！",1,1);
			msg.setVisible(true);
		}
    }
    //滚动事件的处理
    public int jump(int pageIndex,int pageRows)
    {
    	// Returns the total row count for the roller; on any error it returns 0 and leaves the
    	// table as it was.
    	int totalCount = 0;
        String resultPropertyCode = "2";
        String propertycode = "";
		//得到人员类别编码
		try
		{
			propertycode = property.getSelectedData().get("chr_code").toString();
		}
		catch( Exception e )
		{
			propertycode = "all";
		}
		// The sort order is looked up for the selected category, or for "001" when all categories
		// are shown.
		String p_code = "";
		if(propertycode != null && !propertycode.equals("all")){
			p_code = propertycode;
		}
		else
		{
			p_code = "001";
		}
        String order = SalaryUtil.getOrderSql(personManage,p_code);
        try
        {
        	resultPropertyCode = resultProperty.getValue().toString();
        	// Overrides the combo for regions containing 4403, matching the single-option model
        	// set in initize.
        	if(salaryManage.getPara("RG_CODE").indexOf("4403")>-1 )
        	{
        		resultPropertyCode = "0";
        	}
            if(resultPropertyCode.equals("2"))//显示变动项目明细表
            {
            	totalCount = salaryManage.getSalChDetailCount(enCode, year, month,propertycode,billId);
            	// The change-detail query takes extra sort keys, so "order by a, b" becomes ", a,
            	// b" before it is passed on.
            	tableData =  salaryManage.getSalaryCheckDetailList(pageIndex,pageRows,propertycode,billId,order.replaceAll("order by",","));         	
            	// The page is not shown directly: setTableData(null, -1) keeps only the top-level
            	// rows and installs the change renderer.
            	AuditingSalaryDetailInfo.this.setTableData(null, -1);
            	listPanel_detail.setShowSumRow(false);//设置不显示合计
            }
            else if(resultPropertyCode.equals("1"))	//显示人工调整表        
            {
            	totalCount = salaryManage.getCheckSalaryCheckDetailCount(propertycode,resultPropertyCode,billId);
            	tableData = salaryManage.getCheckSalaryCheckDetailList(pageIndex,pageRows,propertycode,resultPropertyCode,billId,order);
            	// Manual-adjustment rows are shown as loaded, with no tree and no totals.
            	listPanel_detail.setData(tableData);
            	listPanel_detail.setShowSumRow(false);//设置不显示合计
            }
            else if(resultPropertyCode.equals("0"))	//全部
            {
            	totalCount = salaryManage.getCheckSalaryCheckDetailCount(propertycode,resultPropertyCode,billId);
            	tableData = salaryManage.getCheckSalaryCheckDetailList(pageIndex,pageRows,propertycode,resultPropertyCode,billId,order);
            	listPanel_detail.setData(tableData);
            	// Items with item_flag "0" are marked as total columns, and only when their
            	// lower-case code is a column of the table.
            	int j = itemList.size();
            	for(int i=0;i<j;i++ )//设置需要合计的项目
		        {
		            Map temp = (Map)itemList.get(i);
		            if(temp!=null&&temp.get("item_flag").equals("0"))
		            {
		            	try
		            	{
			                String fieldCode = temp.get("field_code").toString().toLowerCase() ;//编码转为小写
				            if(fieldCode==null&&fieldCode.equals(""))
				            {
				                continue;
				            }
				            if(listPanel_detail.getColumnModel().getColumn(fieldCode)!=null)
				            {
				               listPanel_detail.getColumnModel().getColumn(fieldCode).setIsTotal(true);
				            }
		            	}
		            	catch(Exception msgerr)
		            	{
		            		msgerr.printStackTrace();
		            	}
		            }
		            // These two calls sit inside the loop, so with an empty item list the sum-row
		            // setting is left as it was.
		            listPanel_detail.setSumRowAllAtTop(true) ;
		            listPanel_detail.setShowSumRow(true) ;
		        }
            }
        }
        catch(Exception ex)
        {
        	ex.printStackTrace();
        }
        return totalCount;
     }	
    
    
    /***
     * 展现明细表数据内容
     * @param row
     * @param rowNum
     */
    final void setTableData(Map row,int rowNum)
	{
    	// data is the table's own list, so collapsing and expanding edit it directly.
    	List data=listPanel_detail.getData();
    	if(row==null)
    	{
    		// A rebuild starts from an empty list and keeps only the top-level rows of tableData.
    		data = new ArrayList() ;
    		Iterator iter = tableData.iterator();
    		while(iter.hasNext())
	        {
	            Map map = (Map)iter.next();
	            Set setMap = map.keySet();
	            Iterator iteratorMap = setMap.iterator();
	            while(iteratorMap.hasNext())
	            {
	                String value = String.valueOf(iteratorMap.next());
	                if(value.equalsIgnoreCase("stat")){//忽略'状态列'
		            	continue;
		            }
	                // Every null or "null" value except stat becomes "0", which also changes the
	                // maps held in tableData.
	                if(map.get(value)==null||map.get(value).equals("null"))
		            {
		                map.put(value, "0");
		            }
	            }
	            // Top-level rows have a six-digit lev from 100000 to 199999; a row with lev
	            // 100001100001 is a child and is left out.
	            if(Long.parseLong(map.get("lev").toString().trim())>=100000&&Long.parseLong(map.get("lev").toString().trim())<=199999)
	            {
	                data.add(map);
	            }
	        }
    	}
    	else
    	{
    		// Only rows with a non-blank stat can toggle; a stat of spaces plus "-" means
    		// expanded, and any other non-blank stat means collapsed.
    		if(row.get("stat")!=null&&!((String)row.get("stat")).trim().equals(""))
    		{
    			// For lev "100001", whose length is 6, expanded means six spaces followed by "-".
    			if(row.get("stat").toString().equals(new StringBuffer().append(getSpaceStr(row.get("lev").toString().trim().length())).append("-").toString()))
		        {
    				row.put("stat", new StringBuffer().append(getSpaceStr(row.get("lev").toString().trim().length())).append("+").toString());
		            // Walks from the end down to just after the pressed row and removes every row
		            // whose lev starts with the pressed row's lev, so nested rows below it go too.
		            for(int i=data.size()-1;i>rowNum;i--)
		            {
		                Map map = (Map)data.get(i);
		                if(map.get("lev").toString().trim().startsWith(row.get("lev").toString().trim()))
		                {
		                    data.remove(i);
		                }
		            }
		        }
    			else
    			{
    				long level = 0;
    				// For lev 100001, the children are the rows with lev from 100001100000 to
    				// 100001999999, that is the parent code plus six digits whose first digit is
    				// at least 1.
    				long begin = Long.parseLong(new StringBuffer().append(row.get("lev").toString().trim()).append("100000").toString());
    				long end = Long.parseLong(new StringBuffer().append(row.get("lev").toString().trim()).append("999999").toString());
    				row.put("stat", new StringBuffer().append(getSpaceStr(row.get("lev").toString().trim().length())).append("-").toString());
		            int j = 0;
		            for(int i=0; i<tableData.size(); i++)
	        		{
	        			Map map = (Map)tableData.get(i);
	        			level = Long.parseLong(map.get("lev").toString().trim());
	        			if((level>=begin&&level<=end))
	        			{
	        				j++;
	        				// The child's stat becomes all spaces, which the blank check above
	        				// treats as not expandable.
	        				if(map.get("stat")!=null)map.put("stat", new StringBuffer().append(getSpaceStr(map.get("lev").toString().trim().length())).append(" ").toString());
	        				// Children are inserted right after the pressed row, in their
	        				// tableData order.
	        				data.add(rowNum+j,map);
	        			}
	        		}
    			}
    		}
    	}
    	// In mode "0", setTableData changes nothing on screen; other modes get the data and a
    	// fresh change renderer on every column.
    	if(!resultProperty.getValue().toString().equals("0"))//不等于'全部'
    	{
	    	listPanel_detail.setData(data);
	    	ShowDifferentDataRenderer renderer = new ShowDifferentDataRenderer(data,rowNum);
		    for(int i=0;i<listPanel_detail.getColumnModel().getColumnCount();i++)
		    {
		    	listPanel_detail.getColumnModel().getColumn(i).setCellRenderer(renderer);//显示变动数据
		    }
    	}
	}
    private static String quoteLiteral(String value)
    {
        // Doubles single quotes so the value stays a single SQL string literal; a null value
        // becomes the text "null".
        return String.valueOf(value).replaceAll("'", "''");
    }
    private String getSpaceStr(int len)
    {
        // Returns len spaces; the stat markers use the lev length as their indent.
        StringBuffer result = new StringBuffer();
        for(int i=0;i<len;i++)
        {
            result.append(" ");
        }
        return result.toString();
    }
    
   /**
    * Renders every cell of the change-detail table as a new JLabel, marking differences between a
    * "本月" row and the row above it.
    */
   static class ShowDifferentDataRenderer extends DefaultTableCellRenderer
    {
	    private static final long serialVersionUID = 1L;
		List tableData = null;
	    private int rowNum ;
	    private String resultProperty ;
	    
	    private ShowDifferentDataRenderer(List tableData,int rowNum)
	    {
	        this.tableData = tableData;
	        this.rowNum = rowNum;
	    }
	
	    public Component getTableCellRendererComponent(JTable table1, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	    {
	        JLabel label = new JLabel();
	        // row is the view row index and is used directly as an index into the data list given
	        // to the constructor.
	        XMLData rowData = (XMLData)tableData.get(row);
	        String valueStr = (value==null?"":value.toString().trim());
	        DecimalFormat df = new DecimalFormat("0.00");
	        if(value instanceof Double)
	        {
	        	// Double values are shown with two decimals, so 1200.5 renders as "1200.50".
	        	valueStr = df.format(new BigDecimal(valueStr).doubleValue());
	        }
	        // Only a row whose amount is "本月" is compared, against the same column of the row
	        // above it.
	        if(rowData.get("amount")!=null&&"本月".equals(rowData.get("amount").toString().trim()))
	        {
	            try
	            {
	            	String anotherValue = (table1.getValueAt(row-1,column)==null?"":table1.getValueAt(row-1,column).toString().trim());
	            	if(table1.getValueAt(row-1,column) instanceof Double)
			        {
	            		anotherValue = df.format(new BigDecimal(anotherValue).doubleValue());
			        }
	                // For example, 1200.00 against 1000.00 shows "1200.00/+200.00" in red, and
	                // 900.00 against 1000.00 shows "900.00/-100.00" in green; negative current
	                // values are not compared.
	                if((!valueStr.equals(anotherValue))&&new BigDecimal(valueStr).doubleValue()>=0)
	                {
	                	double margin = new BigDecimal(valueStr).doubleValue()-new BigDecimal(anotherValue).doubleValue();
	                	if(margin>0)
	                	{
		                    valueStr = new StringBuffer().append(valueStr).append("/+").append(df.format(margin)).toString();
		                    label.setForeground(Color.RED);
	                	}
	                	else
	                	{
	                		valueStr = new StringBuffer().append(valueStr).append("/").append(df.format(margin)).toString();
	                		label.setForeground(Color.GREEN);
	                	}
	                }
	            }
	            catch(Exception e)
	            {
	                // Non-numeric cells, or the first row where there is no row above, end here
	                // and show the plain value in green.
	                label.setForeground(Color.GREEN);
	            }
	        }
	        label.setText(valueStr);
	        // The last pressed row is shown on a blue background.
	        if(row==rowNum)
	        {
	            label.setOpaque(true);
	            label.setBackground(Color.BLUE);
	        }
	        return label;
	    }
	}
   	//显示列或隐藏没有值的列
   private void hiddenColumn(boolean hidden_flag){
	   		//得到显示的所有列
			List columnList = listPanel_detail.getSubControls();
			// Hiding is judged on tableData, the whole loaded page, not only on the rows shown in
			// the tree.
			if(hidden_flag){ //不显示金额为0且无数据列时
				boolean flag = true;    			
				//从数据中取出每一列
	   			for(Iterator iterator = columnList.iterator();iterator.hasNext();){
	   				FBaseTableColumn column = (FBaseTableColumn)iterator.next();
	   				if(column.isVisible()){ //当列可视时,找出数据的集合循环判断数据
		   				// Any value other than null, "", "0", "0.00", "0.0" or "null" keeps the
		   				// column visible.
		   				for(Iterator iter = tableData.iterator(); iter.hasNext();){
			   				Map map = (Map)iter.next();
			   				Object o = map.get(column.getId());        
			   				if(o != null &&
					    	!"".equals(o)  && 
					    	!"0.00".equals(o) &&
					    	!"0".equals(o) &&
							!"null".equals(o) &&
							!o.toString().equals("0.0")){        			
			   					//有非零值,退出循环
			   					flag = true;
			   					break;
			   				}
			   				// flag carries over from the previous column, so with an empty
			   				// tableData no column is hidden.
			   				flag = false;
			   				
		   				}
		   				//如果金额为0或没有内容，则将列隐藏		   				
		   				if(!flag){
		   					// Only hides columns; once hidden, a column comes back only through
		   					// the unchecked branch, which rebuilds every column.
		   					column.setVisible(flag);
		   				}
	   				}
	   			}

			}
   			else{//显示所有列
				// Rebuilds all columns, then reloads the data: in mode "2" through setTableData,
				// which collapses the tree back to the top-level rows.
				try{
					AuditingSalaryDetailInfo.this.showTableColumn(resultProperty.getValue().toString());//重新显示表格列
					if(resultProperty.getValue().toString().equals("2")){
						AuditingSalaryDetailInfo.this.setTableData(null, -1);
					}
					else{
						listPanel_detail.setData(tableData);
					}
				}catch(Exception e){
					 e.printStackTrace();
				}
   			}   			
   		
   }
    
   
   public void refreshData(String sEnCode,String sYear,String sMonth) 
   {
	   // Login mode 0 and login mode 1 call different services; any other mode regenerates
	   // nothing.
	   if (Global.loginmode == 0) 
	   {
		   salaryManage.createSalaryCheckOutResults(sEnCode, sYear,sMonth);
	   }
	   if (Global.loginmode == 1) 
	   {
		   salaryManage.createSalaryCheckOutForOffResults(sEnCode, sYear,sMonth);  
	   }
  }


}
