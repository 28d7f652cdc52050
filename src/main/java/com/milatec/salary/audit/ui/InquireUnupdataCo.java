/*
 * Shows a full-screen panel built from an XML descriptor, then finds table_01 and page roller
 * pr_01 inside panel_coderulemain. jbInit stores the table's shown column ids in displayField with
 * chr_id in front, and registers this panel with the roller, which then calls jump to page. jump
 * reads total_count from the held XMLData, passes it to the roller and loads that data into the
 * table. mouseClicked acts on the clicked control's id, mainly for modify, print and export.
 */
package com.milatec.salary.audit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.util.PrintUtil;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * 查询单位历史数据
 */

public class InquireUnupdataCo extends JPanel implements Rollable{
	private static final long serialVersionUID = 10000000000l;
	public  List xmlStack = null;
	public int t = 0;
	private FTable table = null;
	private FPageRoller pageRoller = null;
	private XMLData xml = null;

	private String DMId = null;
	private String condition = "1=1";
	private int pageRows = 0;//每页的行数
	String[] displayField = null;
	/**
	 * 构造函数
	 */
    public InquireUnupdataCo(){
        super();
        try{
            jbInit();
        }
        catch ( Exception e ){
        	LogClient.error(e.getMessage());
        }
    }
    
    /**
     * 初始化窗口界面
     * @exception Exception
     *
     */
    public void jbInit() throws Exception{
        this.setLayout(new BorderLayout());
        // The stack is created before the UI is built, so jump can always clear it.
        xmlStack = new ArrayList();
     	try{
        	//界面创建
    		UIControlFactory factory = new UIControlFactory(
    			"com/milatec/salary/audit/xml/InquireUnupdataCo.xml");

            this.add((FPanel) factory.createControlById("panel_coderulemain"));
        	//给按钮赋监听器
            List list = UITools.getControlByType(this,"button");
            for(int i = 0;list != null && i <  list.size();i++)
                ((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(this));
        }
        catch (Exception e){
        	e.printStackTrace();
        	LogClient.error(e.getMessage());
        }
        // This runs outside the try, so if the build above failed, this lookup or the casts throw
        // out of jbInit and the constructor logs the error.
        List list_panel = UITools.getControlById(this, "panel_coderulemain");

        FPanel panel = (FPanel) list_panel.get(0);

    	table = (FTable) panel.getSubControl("table_01");
    	table.addMouseListener(new RefMouseAdapter(this));
        FBaseTableColumn column[] = table.getShowColumns();

        // One slot larger than the column count, because chr_id is always requested first; three
        // shown columns a, b and c give {"chr_id", "a", "b", "c"}.
        displayField = new String[column.length+1];
        displayField[0] = "chr_id";

        for(int i = 0;i < column.length;i++){
        	displayField[i+1] = column[i].getId();
        	
        }
        pageRoller = (FPageRoller) panel.getSubControl("pr_01");
    	// From now on the roller calls jump with a page index and a row count.
    	pageRoller.setRollable(this);
        setSize(Toolkit.getDefaultToolkit().getScreenSize());
        setVisible(true);
    }

    /**
	 * 窗口事件
	 * @param e MouseEvent
	 * @return void
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";

		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				// The control's id is read by reflection, so any control with a no-argument getId
				// can be handled here.
				Method m = e.getSource().getClass().getMethod("getId", null);

				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
	        	LogClient.error(e1.getMessage());
				return;
			}
		}

		if (id.equalsIgnoreCase("btn_new")) {


		} else if (id.equalsIgnoreCase("btn_modify")) {
			// Modify needs at least one selected row; otherwise a warning box is shown.
			if(this.table.getSelectedData().size()<=0){
                MessageBox msg = new MessageBox("请选择您要修改的数据！",2,1);
				msg.setVisible(true);
			}else{
				
			}
		} else if (id.equalsIgnoreCase("btn_delete")) {

		} else if (id.equalsIgnoreCase("table_01") && e.getClickCount() == 2) {

		}else if(id.equalsIgnoreCase("btn_print")){
			// Printing is skipped when the table has no data.
			if(table.getData()!=null)PrintUtil.printMenu(table, "InquireUnupdataCo", "InquireUnupdataCo");
		}else if(id.equalsIgnoreCase("btn_export")){
			// The roller is passed along with the table, so the exporter has access to the paging
			// context.
			FTableExcelExport export = new FTableExcelExport(pageRoller, table);
	        export.ftableExportWithView();
		}
	}

	public int jump( int pageIndex, int pageRows )
    {
		// total_count comes back as a string; a missing or non-numeric value makes Integer.valueOf
		// throw NumberFormatException.
		String totalCount = (String) xml.getSubObject("total_count");
		int ret = Integer.valueOf(totalCount);
		pageRoller.setTotalRows(ret);
        if ( xml == null && xml.size() < 1 )
        {
        	table.removeAll();
        }
        else
        {
            table.setData( xml );
            // After a new page is loaded, the stack pointer and the stack are reset.
            t = 0;
            xmlStack.clear();
        }
        return ret;
    }
}
