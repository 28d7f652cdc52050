// Stands in for the platform's FLabel: a Swing label with an id; its title is the label text.
package com.milatec.pf.control;

import javax.swing.JLabel;

public class FLabel extends JLabel implements Control {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id == null ? null : id.toLowerCase();
	}

	public void setTitle(String title) {
		setText(title);
	}
}
