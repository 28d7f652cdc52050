/*
 * Panel for basic salary settings that loads its layout from SalaryClassSet.xml and attaches a
 * mouse adapter to each button. Layout errors are logged, and the panel is still sized to the
 * screen and shown. mouseClicked gets the clicked control's id through a reflective getId call,
 * for left clicks only. Any other mouse button leaves the id empty, so it matches none of the
 * branches.
 */
package com.milatec.salary.sysmanage.ui;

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

/**
 * <p>系统管理->基本工资配置的主操作界面</p>
 *
 */
public class SalaryClassSet extends JPanel
{
	public SalaryClassSet()
	{
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			LogClient.error(e.getMessage());
		}
	}

	public void jbInit() throws Exception
	{
		this.setLayout(new BorderLayout());
		UIControlFactory factory;
		try
		{
			factory = new UIControlFactory(
					"com/milatec/salary/sysmanage/xml/SalaryClassSet.xml");
			this.add((FPanel)factory.createControlById("panel_salaryclassset"));
			List list = UITools.getControlByType(this,"button");
			// Each button gets its own adapter instance built with this panel.
			for (int i = 0; list !=null && i < list.size(); i++)
			{
				((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		this.setVisible(true);
	}

	public void mouseClicked(MouseEvent e)
	{
		String id="";
		// Right and middle clicks skip the lookup, so the id stays empty.
		if(e.getButton()==MouseEvent.BUTTON1)//只支持左键操作
		{
			try
			{
				// If the source has no getId method or the call fails, the error is logged and the
				// click is ignored.
				Method m = e.getSource().getClass().getMethod("getId",null);
				id = (String)m.invoke(e.getSource(),null);
			}
			catch (Exception e1)
			{// 出错
				LogClient.error(e1.getMessage());
				return;
			}
		}
		if(id.equalsIgnoreCase("btn_new"))
		{// 新增

		}
		else if(id.equalsIgnoreCase("btn_modify"))
		{// 修改

		}
		else if(id.equalsIgnoreCase("btn_search"))
		{// 查询

		}
		else if(id.equalsIgnoreCase("btn_delete"))
		{// 删除

		}
		else if (id.equalsIgnoreCase("btn_export"))
		{// 导出

		}
	}
}
