// Stands in for the platform's FPanel: a Swing panel with an id that finds its controls by id.
package com.milatec.pf.control;

import javax.swing.JPanel;

public class FPanel extends JPanel implements Control {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id == null ? null : id.toLowerCase();
	}

	/** The first control with this id inside the panel, at any depth; null when none. */
	public Object getSubControl(String id) {
		return UITools.getFirstControlById(this, id, false);
	}

	public void addControl(Control control) {
		add((java.awt.Component) control);
	}

	public void addControl(Control control, TableConstraints constraints) {
		add((java.awt.Component) control, constraints);
	}

	public void removeAllSubControls() {
		removeAll();
	}
}
