// Stands in for the platform's FDecimalField: a text field for amounts; its value is a BigDecimal or null.
package com.milatec.pf.control;

import java.math.BigDecimal;

import javax.swing.SwingConstants;

public class FDecimalField extends FTextField {
	public FDecimalField() {
		field.setHorizontalAlignment(SwingConstants.RIGHT);
	}

	public Object getValue() {
		String s = field.getText().trim();
		try {
			return s.length() == 0 ? null : new BigDecimal(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	protected void commit() {
		super.commit();
		showValue(value == null ? null : ((BigDecimal) value).toPlainString());
	}
}
