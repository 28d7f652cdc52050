// Stands in for the platform's FScrollPane: a Swing scroll pane with an id.
package com.milatec.pf.control;

import java.awt.Component;

import javax.swing.JScrollPane;

public class FScrollPane extends JScrollPane implements Control {
	private String id;

	public FScrollPane() {
	}

	public FScrollPane(Component view) {
		super(view);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id == null ? null : id.toLowerCase();
	}

	public void addControl(Control control) {
		setViewportView((Component) control);
	}
}
