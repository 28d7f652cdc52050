/*
 * Full-screen panel built from an XML layout, whose buttons each report their clicks back to this
 * panel through RefMouseAdapter. The constructor runs jbInit once. mouseClicked finds out which
 * button was clicked by calling that control's getId method reflectively and compares the result
 * with the known button ids.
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

import javax.swing.JPanel;

public class BudgetView extends JPanel implements Rollable {
	public BudgetView() {
		try {
			// A layout failure is only logged, so the panel is still constructed even without its
			// content.
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	public void jbInit() throws Exception {
		this.setLayout(new BorderLayout());
		try {
			UIControlFactory uiFactory = new UIControlFactory(
					"com/milatec/salary/sysmanage/xml/BudgetView.xml");
			FPanel panel = (FPanel) uiFactory.createControlById("panel_budgetview");
			this.add(panel);
			// The button search is given this panel, so it runs after the loaded panel has been
			// added; a null result leaves every button unwired.
			java.util.List list = UITools.getControlByType(this, "button");
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}
		} catch (Exception e2) {
			e2.printStackTrace();
			LogClient.error(e2.getMessage());
		}
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		this.setVisible(true);
	}

	public void mouseClicked(MouseEvent e) {
		String id = "";
		// Only a left-button click reads the id; any other button leaves id unset, so none of the
		// branches below match.
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				// getId is resolved by reflection, so any control class that has that method
				// works; if the lookup fails, the click is logged and dropped.
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}

		}
		if (id.equalsIgnoreCase("btn_save")) {
		} else if (id.equalsIgnoreCase("btn_modify")) {
		} else if (id.equalsIgnoreCase("btn_search")) {
		} else if (id.equalsIgnoreCase("btn_delete")) {
		} else if (id.equalsIgnoreCase("btn_export")) {
		}
	}

	public int jump(int pageIndex, int pageRows) {
		return 0;
	}

}
