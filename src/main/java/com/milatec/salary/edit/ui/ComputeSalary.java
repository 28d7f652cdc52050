/*
 * Salary computation panel built from an XML layout and sized to the whole screen. jbInit creates
 * the controls and attaches a RefMouseAdapter to each button so their clicks reach mouseClicked.
 * mouseClicked then selects an action by the value the clicked control returns from getId.
 */
package com.milatec.salary.edit.ui;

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
 * 计算工资主类
 */
public class ComputeSalary extends JPanel {

	public ComputeSalary() {
		try {
			jbInit();
		} catch (Exception e) {
			// jbInit handles layout errors internally, so this catch only logs what escapes it and
			// the panel is always constructed.
			LogClient.error(e.getMessage());
		}
	}

	public void jbInit() throws Exception {
		this.setLayout(new BorderLayout());
		try {
			UIControlFactory uiFactory = new UIControlFactory("com/milatec/salary/edit/xml/ComputeSalary.xml");
			this.add((FPanel) uiFactory.createControlById("panel_main"));
			List list = UITools.getControlByType(this, "button");
			for (int i = 0; list!=null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		this.setVisible(true);
	}

	public void mouseClicked(MouseEvent e) {
        String id = "";
        // Clicks with other mouse buttons leave the id empty, and it then fails every comparison
        // below.
        if (e.getButton() == MouseEvent.BUTTON1) {
            try {
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
        }
        if (id.equalsIgnoreCase("btn_replace")) //原型批量替换
		{

		} else if (id.equalsIgnoreCase("btn_deduct")) //去除已提固定开支

		{

		}
	}
}
