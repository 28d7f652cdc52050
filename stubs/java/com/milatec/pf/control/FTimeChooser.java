// Stands in for the platform's FTimeChooser: a date field; its value is the text "yyyy-MM-dd" ("" when empty).
package com.milatec.pf.control;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class FTimeChooser extends FTextField {
	public FTimeChooser() {
		field.setColumns(10);
		field.setToolTipText("yyyy-MM-dd");
	}

	/** A text that is not a date gives the last good value back. */
	protected void commit() {
		String s = field.getText().trim();
		if (s.length() > 0) {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			f.setLenient(false);
			try {
				s = f.format(f.parse(s));
			} catch (ParseException e) {
				s = value == null ? "" : value.toString();
			}
		}
		field.setText(s);
		super.commit();
	}
}
