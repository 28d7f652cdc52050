/*
 * Modal dialog of 600 by 400 titled for batch replacement. The constructor loads its content from
 * an XML layout and registers this dialog on every button, so clicks reach mouseClicked, which
 * reads the control's id by reflection.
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

/**
 * 批量替换对话框
 */
public class CountSalaryInfo extends JDialog {

	public CountSalaryInfo() {
		try {
			this.getContentPane().setLayout(new BorderLayout());
			UIControlFactory uiFactory = new UIControlFactory(
					"com/milatec/salary/edit/xml/CountSalaryInfo.xml");
			this.getContentPane().add(
					(FPanel) uiFactory.createControlById("panel_main"));
			// Buttons are searched on the dialog itself, after the panel has been added to its
			// content pane.
			List list = UITools.getControlByType(this, "button");
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setTitle("批量替换");
		this.setSize(600, 400);
		// Being modal, a later setVisible(true) blocks its caller until the dialog closes.
		this.setModal(true);
	}

	public void mouseClicked(MouseEvent e) {
		String id = "";
		try {
			// Unlike the panels, any mouse button resolves the id here.
			Method m = e.getSource().getClass().getMethod("getId", null);
			id = (String) m.invoke(e.getSource(), null);
		} catch (Exception e1) {
			LogClient.error(e1.getMessage());
			return;
		}
		if (id.equalsIgnoreCase("btn_ok")) {

		}
	}
}
