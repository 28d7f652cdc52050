/*
 * Loads the panel_peasonsalarysearch layout from its XML resource into a BorderLayout panel that
 * fills the screen. It then routes left mouse clicks on the panel's buttons to branches keyed by
 * control id. Each button found by UITools gets a RefMouseAdapter pointing back at this panel.
 * mouseClicked looks up the clicked component's id and picks a branch by case-insensitive
 * comparison.
 */
package com.milatec.salary.edit.ui;

import com.milatec.pf.control.FButton;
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

/**
 * Rollable adds jump, which takes a page index and row count and returns 0 here.
 */
public class PeasonSalarySearch extends JPanel implements Rollable  {
    public PeasonSalarySearch() {
    	try {
            jbInit();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    public void jbInit() throws Exception {
        this.setLayout(new BorderLayout());
        try {
            UIControlFactory factory = new UIControlFactory("com/milatec/salary/edit/xml/PeasonSalarySearch.xml");
            this.add((FPanel) factory.createControlById("panel_peasonsalarysearch"));

            List buttons = UITools.getControlByType(this, "button");
            // The null check in the loop condition means that a failed lookup simply adds no
            // listeners.
            for (int i = 0; buttons != null && i < buttons.size(); i++) {
                ((FButton) buttons.get(i)).addMouseListener(new RefMouseAdapter(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }

        // This runs even after a caught loading error, because it sits outside the try.
        this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
        this.setVisible(true);
    }

    public void mouseClicked(MouseEvent e) {
        String id = "";
        if(e.getButton() == MouseEvent.BUTTON1){
        	try {
        		// Only BUTTON1 presses get here. The id comes from invoking getId on the event
        		// source. If the source lacks getId or the call throws, the error message is
        		// logged and the method returns before any branch is tested.
        		Method med = e.getSource().getClass().getMethod("getId", null);
        		id = (String) med.invoke(e.getSource(), null);
        	} catch (Exception e1) {
        		LogClient.error(e1.getMessage());
        		return;
        	}
        	
        	// For example, a source reporting "Btn_Modify" takes the btn_modify branch.
        	if (id.equalsIgnoreCase("btn_formatset")) {
        		
        	} else if (id.equalsIgnoreCase("btn_modify")) {
        		
        	} else if (id.equalsIgnoreCase("btn_search")) {
        		
        	} else if (id.equalsIgnoreCase("btn_delete")) {
        		
        	} else if (id.equalsIgnoreCase("btn_export")) {
        		
        	}
        }
    }

	public int jump(int pageIndex, int pageRows) {
		return 0;
	}

}
