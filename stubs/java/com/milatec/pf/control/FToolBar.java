// Stands in for the platform's FToolBar: a Swing tool bar with an id holding buttons.
package com.milatec.pf.control;

import java.util.List;

import javax.swing.JToolBar;

public class FToolBar extends JToolBar implements Control {
	private String id;

	public FToolBar() {
		setFloatable(false);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id == null ? null : id.toLowerCase();
	}

	public Object getSubControl(String id) {
		return UITools.getFirstControlById(this, id, false);
	}

	/** The controls on the bar, in order. */
	public List getSubControls() {
		return UITools.childControls(this);
	}
}
