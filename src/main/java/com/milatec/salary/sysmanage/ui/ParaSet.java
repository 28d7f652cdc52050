/*
 * Shows a modal 450 by 420 parameter dialog whose content is built from an XML layout. An adapter
 * routes every button's clicks to mouseClicked, which looks up the source's id by reflection and
 * compares it with btn_ok.
 */
package com.milatec.salary.sysmanage.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JDialog;

public class ParaSet extends JDialog {
	public ParaSet() {
		try {
			// Layout, controls and listeners are added to the content pane inside one try. A
			// failure part way leaves a partly built dialog that still gets its title, size and
			// modality.
			getContentPane().setLayout(new BorderLayout());
			UIControlFactory uicf = new UIControlFactory("com/milatec/salary/sysmanage/xml/ParaSet.xml");
			getContentPane().add((FPanel)uicf.createControlById("panel_para"));
			//为所有的FButton添加监听器
            List btnlist = UITools.getControlByType(this,"button");
            for (int i = 0; btnlist!= null && i<btnlist.size(); i++) {
                ((FButton)btnlist.get(i)).addMouseListener(new RefMouseAdapter(this));
            }
		} catch(Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		
		this.setTitle("参数设置");
		this.setSize(450, 420);
		this.setModal(true);
	}
	
	public void mouseClicked(MouseEvent e) {
    	String id = "";
		//通过反射找到source的对应的id名
		try {
			// Any mouse button triggers this lookup, not only the left one; a source lacking a
			// no-argument getId is logged and the click is skipped.
			Method m = e.getSource().getClass().getMethod("getId", null);
			id = (String)m.invoke(e.getSource(), null);
		} catch (Exception e1) { 
			LogClient.error(e1.getMessage());
			return;
		}
		
		if (id.equalsIgnoreCase("btn_ok")) {
			
		}
	}
}
