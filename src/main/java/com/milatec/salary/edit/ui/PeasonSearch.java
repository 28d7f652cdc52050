/*
 * Creates a full-screen search panel from the panel_personsearch entry of its XML layout and
 * reacts to left clicks on the panel's buttons. jbInit sets a BorderLayout, adds the factory-built
 * panel, and then registers a RefMouseAdapter for this panel on every button control that UITools
 * finds. The constructor logs any exception from jbInit, and jbInit also catches its own loading
 * errors. mouseClicked obtains the clicked control's id through reflection and compares it,
 * ignoring case, with the panel's button ids.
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

public class PeasonSearch extends JPanel implements Rollable {
            public PeasonSearch() {
             try {
                 jbInit();
             } catch (Exception e) {
            	 LogClient.error(e.getMessage());
             }
         }

         public void jbInit() throws Exception {
             this.setLayout(new BorderLayout());
             try {
                 UIControlFactory factory = new UIControlFactory("com/milatec/salary/edit/xml/PeasonSearch.xml");
                 // The control id here differs from the class and XML names, so it must match the
                 // id declared inside the XML resource.
                 this.add((FPanel) factory.createControlById("panel_personsearch"));

                 List buttons = UITools.getControlByType(this, "button");

                 for (int i = 0; buttons != null && i < buttons.size(); i++) {
                    ((FButton) buttons.get(i)).addMouseListener(new RefMouseAdapter(this));
                 }
             } catch (Exception e) {
                 e.printStackTrace();
                 LogClient.error(e.getMessage());
             }

             // The panel takes the full screen size reported by the default Toolkit, whether or
             // not the layout loaded.
             this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
             this.setVisible(true);
         }

         public void mouseClicked(MouseEvent e) {
            String id = "";
            if(e.getButton() == MouseEvent.BUTTON1){
            try {
                // The method is looked up on whatever object fired the event. Any reflection
                // failure is logged and ends the handler early.
                Method med = e.getSource().getClass().getMethod("getId",null);
                id = (String)med.invoke(e.getSource(), null);
            } catch (Exception e1) {
            	LogClient.error(e1.getMessage());
                return;
            }
        
                // Clicks with other mouse buttons never reach this chain, and an unrecognized id
                // falls through every branch.
                if (id.equalsIgnoreCase("btn_formatset")) {        
                } else if (id.equalsIgnoreCase("btn_termset")) {                    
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
