/*
 * Full-screen panel built from an XML layout. Its buttons send clicks back to this panel through
 * RefMouseAdapter. mouseClicked resolves the clicked control's id by reflection and tests it
 * against the listed button ids. As the Rollable for a page roller, jump reports 0 rows.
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

public class SalaryAdjustSearch extends JPanel implements Rollable
{

    public SalaryAdjustSearch()
    {
        try
        {
            // Errors raised by jbInit are logged here, so construction always completes.
            jbInit();
        }
        catch (Exception e)
        {
            LogClient.error(e.getMessage());
        }
    }

    public void jbInit() throws Exception
    {
        setLayout(new BorderLayout());
        try
        {
            UIControlFactory factory = new UIControlFactory("com/milatec/salary/edit/xml/SalaryAdjustSearch.xml");
            add((FPanel)factory.createControlById("panel_main"));
            List list = UITools.getControlByType(this, "button");
            for(int i = 0; list != null && i < list.size(); i++)
                ((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this));

        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        // Runs even if loading the layout failed, so the panel still takes the screen size.
        setSize(Toolkit.getDefaultToolkit().getScreenSize());
        setVisible(true);
    }

    public void mouseClicked(MouseEvent e)
    {
        String id = "";
        // Only left-button clicks resolve an id. Other buttons leave id empty, which matches none
        // of the ids below.
        if(e.getButton() == MouseEvent.BUTTON1)
        {
            try
            {
                // getId is found and called by reflection. On failure the error is logged and the
                // click is dropped.
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String)m.invoke(e.getSource(), null);
            }
            catch (Exception e1)
            {
                LogClient.error(e1.getMessage());
                return;
            }
        }
        if(id.equalsIgnoreCase("btn_formatset") || id.equalsIgnoreCase("btn_termset") || id.equalsIgnoreCase("btn_modify") || id.equalsIgnoreCase("btn_search") || id.equalsIgnoreCase("btn_delete") || id.equalsIgnoreCase("btn_export") || id.equalsIgnoreCase("btn_location")){
        }
    }
    public int jump(int pageIndex, int pageRows)
    {
    	// Returning 0 tells the roller there are no rows, whatever page is asked for.
    	return 0;
    }
}
