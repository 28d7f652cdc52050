/*
 * Modal dialog built from an XML layout, whose buttons send their clicks to mouseClicked;
 * mouseClicked reads the clicked control's id reflectively.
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

import javax.swing.JDialog;

public class DataDownload extends JDialog
{
	public DataDownload()
	{
		try
		{			
			getContentPane().setLayout(new BorderLayout());
		
			// 加载界面主面板
			UIControlFactory uiFactory = new UIControlFactory(
					"com/milatec/salary/sysmanage/xml/DataDownload.xml");

			FPanel panel = (FPanel) uiFactory.createControlById("panel_datadownload");
			getContentPane().add(panel);
			
			java.util.List list = UITools.getControlByType(this, "button");			
			for (int i = 0; list != null && i < list.size(); i++) 			
				((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this));
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Layout errors are printed and logged, and the dialog still gets its title, size and
			// modality.
			LogClient.error(e.getMessage());
		}
		
		setTitle("数据下载");
		setSize(250,150);
		setModal(true);
	}
	
	public void mouseClicked(MouseEvent e)
	{
		String id = "";
		// Unlike the other panels, the id is read for any mouse button; if the control has no
		// getId method, the error is logged and the click is dropped.
		try
		{
			Method m = e.getSource().getClass().getMethod("getId", null);
			id = (String) m.invoke(e.getSource(), null);
		}
		catch (Exception e1)
		{
			LogClient.error(e1.getMessage());
			return;
		}
		
		if(id.equalsIgnoreCase("btn_ok"))
		{
			
		}
	}
}
