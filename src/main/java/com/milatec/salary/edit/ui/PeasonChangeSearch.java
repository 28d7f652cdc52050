/*
 * Builds a screen-sized Swing panel from an XML layout and dispatches left clicks on its buttons
 * by control id. The constructor calls jbInit, which creates the panel_peasonchangesearch control
 * through UIControlFactory, collects the button controls under this panel and attaches a
 * RefMouseAdapter bound to this panel to each one. Clicks then reach mouseClicked, which reads the
 * source's id reflectively and matches it against the known button ids.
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

public class PeasonChangeSearch extends JPanel implements Rollable {
    public PeasonChangeSearch() {
    	try {
            jbInit();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    public void jbInit() throws Exception {
        this.setLayout(new BorderLayout());
        try {
            UIControlFactory factory = new UIControlFactory("com/milatec/salary/edit/xml/PeasonChangeSearch.xml");
            // The button lookup below is given this panel, so the loaded panel has to be added
            // first.
            this.add((FPanel) factory.createControlById("panel_peasonchangesearch"));

            List buttons = UITools.getControlByType(this, "button");
            for (int i = 0; buttons != null && i < buttons.size(); i++) {
                ((FButton) buttons.get(i)).addMouseListener(new RefMouseAdapter(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }

        // These calls sit outside the try, so the panel is still sized and shown if the layout
        // fails to load.
        this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
        this.setVisible(true);
    }

    public void mouseClicked(MouseEvent e) {
        String id = "";
        if(e.getButton() == MouseEvent.BUTTON1){
        try {
            // getId is resolved on the source's runtime class, so any control with a public
            // no-argument getId can be dispatched. A missing method or a failed call is logged,
            // and the click is dropped.
            Method med = e.getSource().getClass().getMethod("getId", null);
            id = (String) med.invoke(e.getSource(), null);
        } catch (Exception e1) {
        	LogClient.error(e1.getMessage());
           return;
        }

        // Matching ignores case, so an id of BTN_EXPORT selects the btn_export branch, and an id
        // that matches no branch does nothing.
        if (id.equalsIgnoreCase("btn_formatset")) {
        	
        } else if (id.equalsIgnoreCase("btn_termset")) {
           
        } else if (id.equalsIgnoreCase("btn_search")) {
        	
        } else if (id.equalsIgnoreCase("btn_delete")) {
            
        } else if (id.equalsIgnoreCase("btn_export")) {
        	
        }else if (id.equalsIgnoreCase("btn_location")) {
        	
        }
        }
    }

	public int jump(int pageIndex, int pageRows) {
		return 0;
	}

}
