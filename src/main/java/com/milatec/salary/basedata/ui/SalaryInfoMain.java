/*
 * Shows a full-screen panel built from the SalaryInfoMain.xml layout and gives each button a
 * RefMouseAdapter bound to the panel. mouseClicked gets the clicked control's id from its getId by
 * reflection, for left-button clicks only, and matches it against the add, modify, search, delete,
 * export and save ids.
 */
package com.milatec.salary.basedata.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JPanel;

public class SalaryInfoMain extends JPanel {
    /**
     * Exceptions from jbInit are only logged; layout errors are already caught inside it, so only
     * failures outside its try reach here.
     */
    public SalaryInfoMain() {        
        try {
            jbInit();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    public void jbInit() throws Exception {
        this.setLayout(new BorderLayout());
        try {
            UIControlFactory factory = new UIControlFactory("com/milatec/salary/basedata/xml/SalaryInfoMain.xml");
            add((FPanel)factory.createControlById("panel_main"));
            List list = UITools.getControlByType(this, "button");
            for (int i = 0; list != null && i < list.size(); i++) {
                ((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        
        this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
        this.setVisible(true);
    }

    public void mouseClicked(MouseEvent e) {
        String id = "";
        // Right and middle clicks leave id empty, so no branch matches.
        if (e.getButton() == MouseEvent.BUTTON1) {
            try {
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception e1) {
                // A failed getId lookup or call is logged and the click is dropped.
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

        }else if(id.equalsIgnoreCase("btn_delete")){
            //删除
            
        }else if(id.equalsIgnoreCase("btn_export")){
            //导出            
        }else if(id.equalsIgnoreCase("btn_save")){
            //保存
            
        }
    }
}
