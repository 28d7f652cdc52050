/*
 * Shows a full-screen panel built from the MultiDimensionMain.xml layout, with a titled label, a
 * table and a page roller. Each button found in the layout gets a RefMouseAdapter bound to this
 * panel, and mouseClicked sorts clicks by the id of the control that was clicked. The panel
 * registers itself as the roller's Rollable, and jump fills the table from a fixed XML string of
 * six field definitions, passing its total_count to the roller. initize must run first, because
 * jump uses the table and roller that it looks up.
 */
package com.milatec.salary.basedata.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.systemmanager.metadata.operation.DMOperation;
import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JPanel;

public class MultiDimensionMain extends JPanel implements Rollable {

    private FLabel label = null;
    private static final long serialVersionUID = 10000000000l;
    private FTable table = null;
    private FPageRoller pageRoller = null;
    /**
     * Data set that jump last parsed and handed to the table.
     */
    private XMLData xml = null;
    private XMLData new_xml = null;
    private DMOperation ui = null;
    private String condition = "1=1";
    private String columnXml = "";

    public MultiDimensionMain() {        
        initize();
    }

    public void initize() {
        try {
            // If the layout file or a control is missing, the catch below prints and logs the
            // error and construction goes on.
            UIControlFactory factory = new UIControlFactory("com/milatec/salary/basedata/xml/MultiDimensionMain.xml");
            setLayout(new BorderLayout());
            add((FPanel) factory.createControlById("panel_main"));
            List list = UITools.getControlByType(this, "button");
            List list_label = UITools.getControlById(this, "label_01");
            // label_01 must exist in the layout; otherwise get(0) throws into the catch below.
            label = (FLabel) list_label.get(0);
            label.setTitle("人事信息项管理");
            for (int i = 0; list != null && i < list.size(); i++) {
                ((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        
        // These lookups run outside the try, so if table_01 or pr_01 is absent the exception
        // leaves the constructor.
        List list_table = UITools.getControlById(this, "table_01");
        this.table = (FTable) list_table.get(0);
        List listPr = UITools.getControlById(this, "pr_01");
        this.pageRoller = (FPageRoller) listPr.get(0);
        this.pageRoller.setRollable(this);
        
        this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
        this.setVisible(true);
    }

    public void mouseClicked(MouseEvent e) {
        String id = "";
        try {
            // Any source with a public no-argument getId works here; if the lookup or call fails,
            // the error is logged and no branch runs.
            Method m = e.getSource().getClass().getMethod("getId", null);
            id = (String) m.invoke(e.getSource(), null);
        } catch (Exception e1) {
            LogClient.error(e1.getMessage());
            return;
        }
        if(id.equalsIgnoreCase("btn_add")){          
            //新增
            
        }else if(id.equalsIgnoreCase("btn_modify")){
            //修改

        }else if(id.equalsIgnoreCase("btn_search")){
            //查询

        }else if(id.equalsIgnoreCase("btn_delete")){
            //删除
            
        }else if(id.equalsIgnoreCase("btn_print")){
            //打印
            
        }else if(id.equalsIgnoreCase("btn_cancel")){
            //取消
            
        }  
    }
    
    
    public int jump(int pageIndex, int pageRows) {
        String strXml = "<data total_count='1' >" +
                        "<row field_name='单位名称' field_code='DWMC' field_disptype='1' default_value='50' field_valueset='0'/>" +
                        "<row field_name='部门名称' field_code='BMMC' field_disptype='1' default_value='50' field_valueset='0'/>" +
                        "<row field_name='职务类别' field_code='ZWLB' field_disptype='0' default_value='50' field_valueset='0'/>" +
                        "<row field_name='职务级别' field_code='ZWJB' field_disptype='0' default_value='50' field_valueset='0'/>" +
                        "<row field_name='职务工资' field_code='ZWGZ' field_disptype='0' default_value='50' field_valueset='0'/>" +
                        "<row field_name='职称' field_code='ZC' field_disptype='0' default_value='50' field_valueset='0'/>" +
                        "</data>";
        try {
            // A parse failure is only printed, and xml keeps whatever it held before.
            this.xml = ParseXML.convertXmlToObj(strXml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String totalCount = (String) this.xml.getSubObject("total_count");
        // With the fixed data total_count is '1', so ret is 1 and the roller is told there is one
        // row.
        int ret = Integer.valueOf(totalCount).intValue();
        this.pageRoller.setTotalRows(ret);
        if (xml ==null && this.xml.size() <1) this.table.removeAll();
            else this.table.setData(xml);
        return ret;
    }
}
