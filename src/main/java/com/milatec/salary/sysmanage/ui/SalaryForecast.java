/*
 * A JPanel screen whose constructor builds it from an XML layout and wires each button back to
 * mouseClicked. mouseClicked gets the clicked control's id by calling its getId method through
 * reflection, but only for left-button clicks; other buttons leave the id empty. jump reports zero
 * rows.
 */
package com.milatec.salary.sysmanage.ui;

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
import java.util.List;

import javax.swing.JPanel;

public class SalaryForecast  extends JPanel implements Rollable
{

	public SalaryForecast()
	{
		try
		{
			// jbInit catches its own layout errors, so this catch only sees failures thrown
			// outside that inner block.
			jbInit();

		}
		catch(Exception e)
		{
			LogClient.error(e.getMessage());
		}
	}

	public void jbInit()
		throws Exception
	{
		setLayout(new BorderLayout());
		try
		{
			UIControlFactory factory = new UIControlFactory("com/milatec/salary/sysmanage/xml/SalaryForecast.xml");
			FPanel panel = (FPanel)factory.createControlById("panel_salaryforecast");
			add(panel);
			List list = UITools.getControlByType(this, "button");
			for(int i = 0; list != null && i < list.size(); i++)
			{
				((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this));
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		setSize(Toolkit.getDefaultToolkit().getScreenSize());
		setVisible(true);
	}

	public void mouseClicked(MouseEvent e)
	{
		String id = "";
		if(e.getButton() == MouseEvent.BUTTON1)
		{
			try
			{
				java.lang.reflect.Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String)m.invoke(e.getSource(), null);
			}
			catch(Exception e1)
			{
				// A source with no public no-argument getId, or whose call fails, is logged and
				// ends the handling.
				LogClient.error(e1.getMessage());
				return;
			}
		}
		if(id.equalsIgnoreCase("btn_new") || id.equalsIgnoreCase("btn_modify") || id.equalsIgnoreCase("btn_search") || id.equalsIgnoreCase("btn_delete") || id.equalsIgnoreCase("btn_export"));
	}

	public int jump(int pageIndex, int pageRows)
	{
		return 0;
	}
}
