// Stands in for the platform's FRadioGroup: a titled row of radio buttons over a reference model;
// its value is the chosen item's value, null when none.
package com.milatec.pf.control;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FRadioGroup extends AbstractDataField {
	private JPanel box = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
	private ButtonGroup group = new ButtonGroup();
	private ComboRefModel refModel = new ComboRefModel();

	public FRadioGroup() {
		setEditor(box, box);
	}

	/** Items as text "value#name+value#name". */
	public void setRefModel(String refModel) {
		setModel(ComboRefModel.parse(refModel));
	}

	public void setRefModel(Vector values, String[] names) {
		setModel(new ComboRefModel(values, names));
	}

	private void setModel(ComboRefModel m) {
		refModel = m;
		box.removeAll();
		group = new ButtonGroup();
		for (int i = 0; i < m.names.size(); i++) {
			JRadioButton b = new JRadioButton((String) m.names.get(i));
			b.setEnabled(isEditable() && isEnabled());
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					commit();
				}
			});
			group.add(b);
			box.add(b);
		}
		box.revalidate();
		commit();
	}

	public Object getValue() {
		for (int i = 0; i < box.getComponentCount(); i++)
			if (((JRadioButton) box.getComponent(i)).isSelected())
				return refModel.values.get(i);
		return null;
	}

	protected void showValue(Object v) {
		int index = refModel.indexOf(v);
		if (index < 0)
			group.clearSelection();
		else
			((JRadioButton) box.getComponent(index)).setSelected(true);
	}

	public void setEditable(boolean b) {
		super.setEditable(b);
		for (int i = 0; i < box.getComponentCount(); i++)
			box.getComponent(i).setEnabled(b && isEnabled());
	}
}
