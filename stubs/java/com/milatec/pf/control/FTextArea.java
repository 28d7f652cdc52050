// Stands in for the platform's FTextArea: a titled multi-line text editor; its value is the text.
package com.milatec.pf.control;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class FTextArea extends AbstractDataField {
	private JTextArea area = new JTextArea(3, 20);

	public FTextArea() {
		area.setLineWrap(true);
		setEditor(area, new JScrollPane(area));
		value = getValue();
		area.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				commit();
			}
		});
	}

	public Object getValue() {
		return area.getText();
	}

	protected void showValue(Object v) {
		area.setText(v == null ? "" : v.toString());
	}
}
