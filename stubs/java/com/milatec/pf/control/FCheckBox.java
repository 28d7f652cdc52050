// Stands in for the platform's FCheckBox: a check box showing its title; its value is a Boolean, or
// "true"/"false" or "1"/"0" when it was last given such text.
package com.milatec.pf.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class FCheckBox extends AbstractDataField {
	private JCheckBox check = new JCheckBox();
	private Object yes = Boolean.TRUE, no = Boolean.FALSE;

	public FCheckBox() {
		setEditor(check, check);
		value = getValue();
		check.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commit();
			}
		});
	}

	public void setTitle(String title) {
		check.setText(title);
	}

	public Object getValue() {
		return check.isSelected() ? yes : no;
	}

	/** Takes a Boolean, or text "true"/"false" or "1"/"0", and gives back values of the same kind. */
	protected void showValue(Object v) {
		String s = v == null ? "" : v.toString();
		if (v instanceof Boolean) {
			yes = Boolean.TRUE;
			no = Boolean.FALSE;
		} else if (s.equals("1") || s.equals("0")) {
			yes = "1";
			no = "0";
		} else if (v != null) {
			yes = "true";
			no = "false";
		}
		check.setSelected(s.equalsIgnoreCase("true") || s.equals("1"));
	}
}
