// Stands in for the platform's FTextField: a titled one-line text editor; its value is the text.
package com.milatec.pf.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

public class FTextField extends AbstractDataField {
	protected JTextField field = new JTextField();

	public FTextField() {
		setEditor(field, field);
		value = getValue();
		// An edit counts when the user leaves the field or presses Enter.
		field.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commit();
			}
		});
		field.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				commit();
			}
		});
	}

	public FTextField(String id) {
		this();
		setId(id);
	}

	public Object getValue() {
		return field.getText();
	}

	protected void showValue(Object v) {
		field.setText(v == null ? "" : v.toString());
	}

	public void selectAll() {
		field.selectAll();
	}
}
