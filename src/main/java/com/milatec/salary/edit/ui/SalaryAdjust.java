/*
 * Modal 300×450 dialog whose content is built from an XML layout. Each of its buttons sends clicks
 * back to this dialog through RefMouseAdapter. mouseClicked finds the clicked control's id by
 * reflection and compares it with btn_ok.
 */
package com.milatec.salary.edit.ui;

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

public class SalaryAdjust extends JDialog
{

	public SalaryAdjust()
	{
		try
		{
			// Set before the panel is added, so the loaded panel fills the dialog.
			getContentPane().setLayout(new BorderLayout());
			UIControlFactory factory = new UIControlFactory("com/milatec/salary/edit/xml/SalaryAdjust.xml");
			getContentPane().add((FPanel)factory.createControlById("panel_SalaryAdjust"));
			List list = UITools.getControlByType(this, "button");
			for(int i = 0; list != null && i < list.size(); i++)
				((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this));

		}
		catch(Exception e)
		{
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		setTitle("");
		setSize(300, 450);
		setModal(true);
	}

	public void mouseClicked(MouseEvent e)
	{
		String id = "";
        try{
        	// The source's getId method is found and called by reflection. If either step fails,
        	// the error is logged and the click is ignored.
        	Method m = e.getSource().getClass().getMethod("getId", null);
        	id = (String)m.invoke(e.getSource(), null);            
        }catch(Exception e1){
        	LogClient.error(e1.getMessage());
        	return;
        }
        if(id.equalsIgnoreCase("btn_ok"))
        {
        }
	}
}
