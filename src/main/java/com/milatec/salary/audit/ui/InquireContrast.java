/*
 * Shows a full-screen panel whose layout is read from an XML descriptor, and attaches a
 * RefMouseAdapter to every button found in it. mouseClicked gets the clicked control's id by
 * reflection. For the term-setting, format-setting and search ids, it builds a modal FDialog from
 * a second XML descriptor and shows it.
 */
package com.milatec.salary.audit.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JPanel;

public class InquireContrast extends JPanel implements Rollable {
    public InquireContrast(){

        try{
            jbInit();
        }
        catch (Exception e){
        	// Construction errors are only logged, so the panel may still be created with no
        	// content.
        	LogClient.error(e.getMessage());
        }
    }

    public void jbInit() throws Exception{
        this.setLayout(new BorderLayout());

        try{
        	UIControlFactory factory = new UIControlFactory(
 			"com/milatec/salary/audit/xml/InquireContrast.xml");
            this.add((FPanel)factory.createControlById("panel_main"));

            // The search runs after panel_main has been added, because getControlByType looks
            // through this container; the loop condition also covers a null result.
            List list = UITools.getControlByType(this,"button");
            for(int i = 0;list != null && i <  list.size();i++)
                ((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this));
        }
        catch (Exception e){
        	e.printStackTrace();
        	LogClient.error(e.getMessage());
        }

        // The panel is sized to the full screen.
        setSize(Toolkit.getDefaultToolkit().getScreenSize());
        
        setVisible(true);
    }

    public void mouseClicked(MouseEvent e) {
		String id = "";

		// The id is read only for a left click; any other button leaves it empty, and then no
		// branch matches.
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				// A null parameter list looks up the no-argument getId; a source without that
				// method throws, the error is logged and the click is ignored.
				Method m = e.getSource().getClass().getMethod("getId", null);

				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
	        	LogClient.error(e1.getMessage());
				return;
			}
		}

		// Ids are matched without regard to case, so the ids in the XML descriptors may differ in
		// letter case.
		if (id.equalsIgnoreCase("btn_termset")) {
            try {
            	FDialog fd = new FDialog();
    			UIControlFactory factory = new UIControlFactory(
    			"com/milatec/salary/edit/xml/second/PeasonChangeSearchTermSet.xml");

    			fd.add((FPanel)factory.createControlById("panel_main"));
    			fd.setSize(700,650);
    			fd.setTitle("条件设置");
    			fd.setModal(true);
    			fd.setLocation(200,100);
    			// The dialog is modal, so this call blocks until the user closes it.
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
    			fd.setSize(700,650);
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
				"com/milatec/salary/audit/xml/second/InquireContrast.xml");

    			fd.add((FPanel)factory.createControlById("panel_main"));
    			fd.setSize(500,550);
    			fd.setTitle("查询");
    			fd.setModal(true);
    			fd.setLocation(300,200);
    			fd.setVisible(true);
			} catch (ControlException e1) {
				e1.printStackTrace();
			}
		}else if(id.equalsIgnoreCase("btn_delete")){
			
		}else if(id.equalsIgnoreCase("btn_export")){
			
		}
	}
    
    /**
     * Paging callback required by Rollable; it loads nothing and reports 0 rows.
     */
    public int jump(int pageIndex, int pageRows) {
    	return 0;
    }
}
