// Stands in for the platform's module panel: a screen the client shell opens from its menu. The shell sets
// the menu and module ids, calls initize() to build it, then modulePanelActived() when it is shown.
package com.milatec.pf.framework.systemmanager;

import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class FModulePanel extends JPanel {
	private String menuID;
	private String moduleID;
	protected boolean isDataSaved = true;

	/** A module fills the window: its panel lays its children out in a BorderLayout. */
	public FModulePanel() {
		super(new java.awt.BorderLayout());
	}

	public String getMenuID() {
		return menuID;
	}

	public void setMenuID(String menuID) {
		this.menuID = menuID;
	}

	public String getModuleID() {
		return moduleID;
	}

	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}

	/** Builds the screen; screens override it. */
	public void initize() {
	}

	/** Called each time the module is shown. */
	public void modulePanelActived() {
	}

	/** Clicks on the module's controls (through RefMouseAdapter); screens override it. */
	public void mouseClicked(MouseEvent e) throws Exception {
	}
}
