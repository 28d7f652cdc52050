/*
 * A screen-sized panel built from an XML layout resource that also implements Rollable. Each
 * button gets a RefMouseAdapter bound to the panel. mouseClicked resolves the clicked control's id
 * by calling getId through reflection and compares it with the button ids listed there.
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
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JPanel;

public class BsCollect extends JPanel implements Rollable{
	public BsCollect() {
		try
		{
			// Any setup exception is logged only, so the panel is still created.
			jbInit();
		}
		catch(Exception ex)
		{
			LogClient.error(ex.getMessage());
		}
	}
	public void jbInit() throws Exception
	{
        this.setLayout(new BorderLayout());
        try
        {
			// The layout is loaded from a classpath XML resource, and the root panel is created by
			// its id.
			UIControlFactory factory = new UIControlFactory("com/milatec/salary/sysmanage/xml/BsCollect.xml");
			FPanel panel = (FPanel)factory.createControlById("panel_bscollect");

			this.add(panel);
			//设置按钮的事件
			List list = UITools.getControlByType(this,"button");
			for(int i=0;list!=null&&i<list.size();i++)
			{
				((FButton)list.get((i))).addMouseListener(new RefMouseAdapter(this));
			}
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        	LogClient.error(e.getMessage());
        }

        // Sizing and showing run even if building the layout failed, because that error is caught
        // above.
        this.setSize(Toolkit.getDefaultToolkit().getScreenSize());

		this.setVisible(true);

    }

	@SuppressWarnings("unchecked")
	public void mouseClicked(MouseEvent e)
	{
        String id = "";
		// Only a left-button click has its id resolved; if getId is missing or fails, the error is
		// logged and the click is ignored.
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			}catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
        if (id.equalsIgnoreCase("btn_new")) {
        }
		else if (id.equalsIgnoreCase("btn_modify")) {
        }
		else if (id.equalsIgnoreCase("btn_search")) {
        }
		else if (id.equalsIgnoreCase("btn_delete")) {
        }
		else if (id.equalsIgnoreCase("btn_export")) {
        }
    }
	/**
	 * Returns 0 for every page index and row count.
	 */
	public int jump(int pageIndex, int pageRows) {
		return 0;
	}
}
