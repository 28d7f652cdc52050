// Stands in for the platform's ValueChangeEvent: the value of a data field changed.
package com.milatec.pf.control;

import java.util.EventObject;

public class ValueChangeEvent extends EventObject {
	private Object newValue;

	public ValueChangeEvent(Object source, Object oldValue, Object newValue) {
		super(source);
		this.newValue = newValue;
	}

	public Object getNewValue() {
		return newValue;
	}
}
