// Stands in for the platform's FSplitPane: a Swing split pane with an id, empty until controls are put in.
package com.milatec.pf.control;

import javax.swing.JSplitPane;

public class FSplitPane extends JSplitPane implements Control {
	private String id;

	public FSplitPane() {
		setLeftComponent(null);
		setRightComponent(null);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id == null ? null : id.toLowerCase();
	}
}
