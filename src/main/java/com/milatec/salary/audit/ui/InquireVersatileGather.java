/*
 * Shows a full-screen panel for the combined summary query, built from an XML descriptor with
 * table table_01 and page roller pr_01. jbInit stores chr_id plus the table's shown column ids in
 * displayField and registers this panel as the roller's Rollable. jump fetches each page through
 * DMOperation.getMD, using those fields and the current condition, then updates the roller total
 * and the table. mouseClicked opens modal setting and search dialogs from further XML descriptors,
 * and it also exports or prints the table.
 */
package com.milatec.salary.audit.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.systemmanager.metadata.operation.DMOperation;
import com.milatec.pf.dictionary.systemmanager.metadata.ui.UIDMSearch;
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
 * 综合汇总表查询界面
 */

public class InquireVersatileGather extends JPanel implements Rollable{

	private static final long serialVersionUID = 10000000000l;

	public  List xmlStack = null;//滚动条数据栈
	public int t = 0;//数据栈指针
	private FTable table = null;
	private FPageRoller pageRoller = null;
	private XMLData xml = null;//FXML数据对应

	/**
	 * Created in jbInit before the roller is wired, so jump always has a data source.
	 */
	private DMOperation dm = null;
	private String DMId = null;
	/**
	 * This filter is passed to getMD on every jump; "1=1" matches all rows, and no code in this
	 * class assigns another value.
	 */
	private String condition = "1=1";
	private UIDMSearch search = null;
	private int pageRows = 0;//每页的行数
	String[] displayField = null;

    public InquireVersatileGather(){

        super();
        try{
            jbInit();
        }
        catch ( Exception e ){
        	LogClient.error(e.getMessage());
        }
    }

    public void jbInit() throws Exception{
        this.setLayout(new BorderLayout());

        dm = new DMOperation();

        xmlStack = new ArrayList();

        try{
        	UIControlFactory factory = new UIControlFactory(
    			"com/milatec/salary/audit/xml/InquireVersatileGather.xml");

            this.add((FPanel) factory.createControlById("panel_main"));

            List list = UITools.getControlByType(this,"button");
            for(int i = 0;list != null && i <  list.size();i++)
                ((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(this));
        }
        catch (Exception e){
        	e.printStackTrace();
        	LogClient.error(e.getMessage());
        }

        List list_panel = UITools.getControlById(this, "panel_main");

        FPanel panel = (FPanel) list_panel.get(0);

    	table = (FTable) panel.getSubControl("table_01");
    	table.addMouseListener(new RefMouseAdapter(this));
        FBaseTableColumn column[] = table.getShowColumns();

        // The array has one slot per shown column plus chr_id at index 0; two columns x and y give
        // {"chr_id", "x", "y"}.
        displayField = new String[column.length+1];
        displayField[0] = "chr_id";

        for(int i = 0;i < column.length;i++){
        	displayField[i+1] = column[i].getId();
        }

        pageRoller = (FPageRoller) panel.getSubControl("pr_01");
    	// Registering here makes the roller call jump for each page request.
    	pageRoller.setRollable(this);

        setSize(Toolkit.getDefaultToolkit().getScreenSize());
        setVisible(true);
    }

    public void mouseClicked(MouseEvent e) {
		String id = "";

		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				// The id comes from the control's no-argument getId; a control without it throws,
				// the error is logged and the click is dropped.
				Method m = e.getSource().getClass().getMethod("getId", null);

				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
	        	LogClient.error(e1.getMessage());
				return;
			}
		}

		// Each branch builds a new modal dialog that blocks until closed; a ControlException while
		// building it is only printed.
		if (id.equalsIgnoreCase("btn_termset")) {
            try {
            	FDialog fd = new FDialog();
    			UIControlFactory factory = new UIControlFactory(
    			"com/milatec/salary/edit/xml/second/PeasonChangeSearchTermSet.xml");

    			fd.add((FPanel)factory.createControlById("panel_main"));
    			fd.setSize(700,550);
    			fd.setTitle("条件设置");
    			fd.setModal(true);
    			fd.setLocation(200,100);
    			fd.setVisible(true);

			} catch (ControlException e1) {
				e1.printStackTrace();
			}
		} else if (id.equalsIgnoreCase("btn_formatset")) {
            try {
            	FDialog fd = new FDialog();
    			UIControlFactory factory = new UIControlFactory(
    			"com/milatec/salary/edit/xml/second/PeasonChangeSearchFormatSet.xml");

    			fd.add((FPanel)factory.createControlById("panel_main"));
    			fd.setSize(700,550);
    			fd.setTitle("格式设置");
    			fd.setModal(true);
    			fd.setLocation(200,100);
    			fd.setVisible(true);

			} catch (ControlException e1) {
				e1.printStackTrace();
			}
		} else if (id.equalsIgnoreCase("btn_search")) {
            try {
            	FDialog fd = new FDialog();
    			UIControlFactory factory = new UIControlFactory(
				"com/milatec/salary/audit/xml/second/InquireVersatileGather.xml");

    			fd.add((FPanel)factory.createControlById("panel_main"));
    			fd.setSize(500,550);
    			fd.setTitle("查询");
    			fd.setModal(true);
    			fd.setLocation(200,100);
    			fd.setVisible(true);

			} catch (ControlException e1) {
				e1.printStackTrace();
			}
		} else if (id.equalsIgnoreCase("btn_delete")) {


		} else if(id.equalsIgnoreCase("btn_export")){
			//导出excel
			FTableExcelExport export = new FTableExcelExport(pageRoller, table);
	        // Hands over the roller together with the table, so the exporter has access to the
	        // paging context.
	        export.ftableExportWithView();

		} else if(id.equalsIgnoreCase("btn_print")){
            //打印已汇总表
            if(table.getData()!=null)PrintUtil.printMenu(table, "InquireVersatileGather", "InquireVersatileGather");
		}
	}

	public int jump( int pageIndex, int pageRows )
    {
        // 通过dm的过滤函数来读取
        // 数据时调用的函数是和用户定义的数据模型相对应的函数
		xml = dm.getMD( pageIndex, pageRows, condition,
                        displayField );// pageIndex,pageRows,condition,columns

		// When there is no result, the table is cleared and the roller total is set to 0 before
		// total_count would be read, so the parse below only runs on a real result.
		if ( xml == null )
		{
			table.removeAll();
			pageRoller.setTotalRows(0);
			return 0;
		}

		String totalCount = (String) xml.getSubObject("total_count");
		// The total arrives as a string, for example "125", which becomes 125 rows for the roller;
		// a non-numeric value throws NumberFormatException.
		int ret = Integer.valueOf(totalCount);

		pageRoller.setTotalRows(ret);

        // xml cannot be null here, so only an empty page takes this branch; it clears the table
        // but keeps the roller total set above.
        if ( xml == null || xml.size() < 1 )
        {
        	table.removeAll();
        }
        else
        {
            table.setData( xml );

            t = 0;//数据栈指针
            xmlStack.clear();
        }

        // Returns the total row count across all pages, not the size of this page.
        return ret;
    }
}
