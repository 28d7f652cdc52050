// Stands in for the platform's RefMouseAdapter: hands each mouse event to the adaptee's public method
// of the same name (mouseClicked(MouseEvent) etc.), found by reflection; events it has no method for are dropped.
package com.milatec.pf.control;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class RefMouseAdapter extends MouseAdapter {
	private final Object adaptee;

	public RefMouseAdapter(Object adaptee) {
		this.adaptee = adaptee;
	}

	public void mouseClicked(MouseEvent e) {
		RefKeyAdapter.forward(adaptee, "mouseClicked", e);
	}

	public void mousePressed(MouseEvent e) {
		RefKeyAdapter.forward(adaptee, "mousePressed", e);
	}

	public void mouseReleased(MouseEvent e) {
		RefKeyAdapter.forward(adaptee, "mouseReleased", e);
	}

	public void mouseEntered(MouseEvent e) {
		RefKeyAdapter.forward(adaptee, "mouseEntered", e);
	}

	public void mouseExited(MouseEvent e) {
		RefKeyAdapter.forward(adaptee, "mouseExited", e);
	}
}
