// Stands in for the platform's FTabbedPane: a Swing tabbed pane with an id that finds its controls by id.
package com.milatec.pf.control;

import javax.swing.JTabbedPane;

public class FTabbedPane extends JTabbedPane implements Control {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id == null ? null : id.toLowerCase();
	}

	public Object getSubControl(String id) {
		return UITools.getFirstControlById(this, id, false);
	}
}
