/*
 * Shows a modal 300 by 500 dialog whose content is the panel_RankAdjust control built from an XML
 * layout, with every button in it given a RefMouseAdapter bound to the dialog.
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

public class RankAdjust extends JDialog {
	public RankAdjust() {
		try {
			this.getContentPane().setLayout(new BorderLayout());
			UIControlFactory xmlFactory = new UIControlFactory("com/milatec/salary/edit/xml/RankAdjust.xml");
			this.getContentPane().add((FPanel) xmlFactory.createControlById("panel_RankAdjust"));

			// A null list from getControlByType is allowed and simply leaves no listeners.
			List btns = UITools.getControlByType(this, "button");
			for (int i = 0; btns != null && i < btns.size(); i++) {
				((FButton) btns.get(i)).addMouseListener(new RefMouseAdapter(this));
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

		this.setTitle("");
		this.setSize(300, 500);
		this.setModal(true);
	}

	/**
	 * The clicked control's id comes from its getId method called by reflection; if that lookup or
	 * call fails, the error is logged and the click is ignored.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		try {
			Method m = e.getSource().getClass().getMethod("getId", null);
			id = (String) m.invoke(e.getSource(), null);
		} catch (Exception ex) {
			LogClient.error(ex.getMessage());
			return;
		}
		if (id.equalsIgnoreCase("btn_ok")) { // 确定

		}
	}
}
