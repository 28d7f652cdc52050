/*
 * Lists regionalism records in a paged full-screen table and lets the user search, export or open
 * a row for editing. initialize builds the panel from RegionalismMain.xml, finds the table and
 * page roller inside it, and stores the ids of the table's shown columns after chr_id in
 * displayField. The roller calls back through jump, which asks DMOperation.getMD for one page
 * under the current condition and those fields, then loads the result into the table. A confirmed
 * search replaces condition and restarts paging. Export writes the table out through
 * FTableExcelExport, and a left double-click on the table opens UIDMModify.
 */
package com.milatec.salary.basedata.ui;

import com.milatec.pf.control.FButton;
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
import com.milatec.pf.dictionary.systemmanager.metadata.ui.UIDMModify;
import com.milatec.pf.dictionary.systemmanager.metadata.ui.UIDMSearch;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class RegionalismMain extends JPanel implements Rollable {
    private static final long serialVersionUID = 10000000000l;
    /**
     * xmlStack is cleared and t reset to zero each time jump loads rows.
     */
    public List xmlStack = null;
    public int t = 0;
    private FTable table = null;
    private FPageRoller pageRoller = null;
    private XMLData xml = null;
    private DMOperation dm = null;
    private String DMId = null;
    /**
     * Filter passed to getMD; it starts as 1=1 until a confirmed search replaces it.
     */
    private String condition = "1=1";
    private UIDMSearch search = null;
    private int pageRows = 0;
    String[] displayField = null;

    public RegionalismMain() {
        try {
            initialize();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    public void initialize() throws Exception {
        this.setLayout(new BorderLayout());
        dm = new DMOperation();
        xmlStack = new ArrayList();
        try {
            UIControlFactory factory = new UIControlFactory("com/milatec/salary/basedata/xml/RegionalismMain.xml");
            add((FPanel)factory.createControlById("panel_regionalismmain"));
            List list = UITools.getControlByType(this, "button");
            for (int i = 0; list != null && i < list.size(); i++) {
                ((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        
        List list_panel = UITools.getControlById(this, "panel_regionalismmain");
        FPanel panel = (FPanel) list_panel.get(0);
        this.table = (FTable) panel. getSubControl("table_01");
        // The table gets a listener too, so its clicks can be handled in mouseClicked under the id
        // table_01.
        this.table.addMouseListener(new RefMouseAdapter (this));
        //把table的显示的列另外放进一个数组
        FBaseTableColumn[] column = this.table.getShowColumns();
        // One extra slot holds chr_id first: three shown columns give four fields, chr_id and then
        // the three column ids in display order.
        this.displayField = new String[column.length+1];
        this.displayField[0] = "chr_id";
        for(int i=0;i<column.length;i++){
            this.displayField[i+1] = column[i].getId();
        }
        this.pageRoller = (FPageRoller) panel.getSubControl("pr_01");
        this.pageRoller.setRollable(this);
        // One search dialog is kept and reused, so what the user entered stays between searches.
        this.search = new UIDMSearch(Global.mainFrame);
        this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
        this.setVisible(true);
    }

    public void mouseClicked(MouseEvent e) {
        String id = "";
        if (e.getButton() == MouseEvent.BUTTON1) {
            try {
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
        }
        
        if(id.equalsIgnoreCase("btn_add")){ 
            //新增
            
        }else if(id.equalsIgnoreCase("btn_modify")){
            //修改

        }else if(id.equalsIgnoreCase("btn_search")){
            //查询
            if((table.getSelectedData()).size() >0 
                    && this.search.str_field_code.equalsIgnoreCase("")
                    && this.search.str_field_name.equalsIgnoreCase("")
                    ) {
                    // The selected row seeds the search card only when a row is selected and no
                    // field code or name was entered before.
                    this.search.card.setData((XMLData)(this.table.getSelectedData()).get(0));
            }
            this.search.setVisible(true);
            // A check of 1 means the search was confirmed; otherwise the condition and the page
            // stay as they were.
            if(this.search.getCheck() ==1){
                this.condition = this.search.getConditon();
                // Going back to the first page applies the new condition from the start.
                this.pageRoller.onFirst();
            }
        }else if(id.equalsIgnoreCase("btn_delete")){
            //删除
            
        }else if(id.equalsIgnoreCase("btn_export")){
            //导出
            FTableExcelExport export = new FTableExcelExport(this.pageRoller, this.table);
            export.ftableExportWithView();
        }else if(id.equalsIgnoreCase("table_01") && e.getClickCount() ==2){
            if(e.getButton() == MouseEvent.BUTTON1){
                new UIDMModify(Global.mainFrame, table);
            }
        }
    } 
    
    public int jump(int pageIndex, int pageRows) {
        /* *******************************
         * 调用方法，得到带有total_count的xml关于表的基本信息
         */
          this.xml = this.dm. getMD(pageIndex, pageRows, this.condition,
                        this.displayField );
        // When no result comes back, the table is emptied, the roller is told there are zero rows
        // and 0 is returned before total_count is read.
        if (this.xml == null) {
            this.table. removeAll();
            this.pageRoller.setTotalRows(0);
            return 0;
        }

        String totalCount = (String) this.xml.getSubObject("total_count");
        // total_count comes back as a string; a value of 25 makes the roller show 25 rows and jump
        // return 25.
        int ret = Integer.valueOf(totalCount).intValue();

        this.pageRoller.setTotalRows(ret);
        
        if (this.xml == null || this.xml.size()<1) this.table. removeAll();
        else {
            table. setData(this.xml);
            this.t = 0;
            this.xmlStack. clear();              
        }

        return ret;
    }
}
