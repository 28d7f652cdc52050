// Stands in for the platform's ValueChangeListener.
package com.milatec.pf.control;

public interface ValueChangeListener extends java.util.EventListener {
	void valueChanged(ValueChangeEvent e);
}
