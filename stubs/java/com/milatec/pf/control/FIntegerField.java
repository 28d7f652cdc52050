// Stands in for the platform's FIntegerField: a text field for whole numbers; its value is an Integer or null.
package com.milatec.pf.control;

import javax.swing.SwingConstants;

public class FIntegerField extends FTextField {
	public FIntegerField() {
		field.setHorizontalAlignment(SwingConstants.RIGHT);
	}

	public Object getValue() {
		String s = field.getText().trim();
		try {
			return s.length() == 0 ? null : Integer.valueOf(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	protected void commit() {
		super.commit();
		showValue(value); // drops what is not a number
	}
}
