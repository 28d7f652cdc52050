/*
 * Builds a panel containing a table from an XML layout and dispatches button clicks by the id each
 * control reports. The new, modify and search ids have no action. Delete only shows a confirmation
 * dialog, and print hands the table to the print menu when it holds data. jump parses a fixed
 * two-row XML sample into xml, reads its total_count into the page roller when one is set, and
 * fills the table.
 */
package com.milatec.salary.basedata.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.systemmanager.metadata.operation.DMOperation;
import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.util.PrintUtil;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JPanel;

public class EnItemMain extends JPanel {
	
	private FLabel            label          = null;
	
	private static final long serialVersionUID = 10000000000L;
	
	private FTable            table          = null;

    private FPageRoller       pageRoller     = null;
    
    /**
     * Parsed data from the last jump call, which the table is filled from.
     */
    private XMLData           xml            = null;
    
    private XMLData           new_xml        = null;
    
    private DMOperation		  ui			 = null;
    
    private String            condition      = "1=1";
    
    private String            columnXml      = "";

    public EnItemMain() {
        try {
            UIControlFactory factory = new UIControlFactory(
                    "com/milatec/salary/basedata/xml/EnInfoMain.xml");

            this.setLayout(new BorderLayout());

            this.add((FPanel) factory.createControlById("panel_main"));
            table = (FTable) UITools.getFirstControlById(this, "table_main");

            // 绑定鼠标事件
            List list = UITools.getControlByType(this,
                    "button");
            // Each button gets its own adapter that routes its clicks to this panel.
            for (int i = 0; list != null && i < list.size(); i++) {
                ((FButton) list.get(i))
                        .addMouseListener(new RefMouseAdapter(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        this.setSize(800, 600);
        this.setVisible(true);
    }
    
    public void mouseClicked(MouseEvent e) {
        String id = "";
        try {
            // getId is called reflectively. A source without it is logged and the click is
            // ignored.
            Method m = e.getSource().getClass().getMethod("getId", null);
            id = (String) m.invoke(e.getSource(), null);
        } catch (Exception e1) {
            LogClient.error(e1.getMessage());
            return;
        }
		if (id.equalsIgnoreCase("btn_new") || id.equalsIgnoreCase("btn_modify") || id.equalsIgnoreCase("btn_search")) {
		}else if (id.equalsIgnoreCase("btn_delete")) {
	        MessageBox msg = new MessageBox("确定要删除？",2, 3);
	        msg.setVisible(true);
		}
		else if (id.equalsIgnoreCase("btn_print")) {
			// Printing only happens when the table holds data.
			if(table.getData() != null)
				PrintUtil.printMenu(table, "EnItemMain", "EnItemMain");
		}
    }
    
    /**
     * 用固定的示例数据设置总行数并填充表格
     * @param pageIndex
     * @param pageRows
     */
    public int jump(int pageIndex, int pageRows) {
    	
    	int ret = 0;
    	
    	String strXml = "<data total_count='1' >" +
    			"<row field_name='基本工资' field_code='B01' />" +
    			"<row field_name='基本工资' field_code='B01' />" +
    			"</data>";
    	try {
			xml = ParseXML.convertXmlToObj(strXml);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	// total_count is a string attribute on the root element. Here '1' becomes 1 and is given
    	// to the page roller, when one is set.
    	String totalCount = (String) this.xml.getSubObject("total_count");
        ret = Integer.valueOf(totalCount).intValue();
        if (pageRoller != null) {
            pageRoller.setTotalRows(ret);
        }
        
        if (this.xml == null || xml.size() < 1) {
            table.removeAll();
        } else {
            table.setData(this.xml);
        }
        
        // Returns the constant 1. The parsed count is used only by the page roller.
        return 1;
    }
}
