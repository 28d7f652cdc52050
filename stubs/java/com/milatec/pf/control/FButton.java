// Stands in for the platform's FButton: a Swing button with an id; its title is the button text.
package com.milatec.pf.control;

import javax.swing.JButton;

public class FButton extends JButton implements Control {
	private String id;

	public FButton() {
	}

	public FButton(String id, String title) {
		super(title);
		setId(id);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id == null ? null : id.toLowerCase();
	}

	public void setTitle(String title) {
		setText(title);
	}

	/** An image from the classpath root (e.g. "tree.gif"); none when it is not there. */
	public void setIcon(String image) {
		java.net.URL url = Thread.currentThread().getContextClassLoader().getResource(image);
		setIcon(url == null ? null : new javax.swing.ImageIcon(url));
	}
}
