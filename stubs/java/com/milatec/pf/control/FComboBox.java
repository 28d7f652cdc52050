// Stands in for the platform's FComboBox: a titled drop-down over a reference model; its value is the
// chosen item's value (a code, or whatever object setRefModel(Vector, String[]) was given), null when none.
package com.milatec.pf.control;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComboBox;

public class FComboBox extends AbstractDataField {
	private JComboBox combo = new JComboBox();
	private ComboRefModel refModel = new ComboRefModel();

	public FComboBox() {
		setEditor(combo, combo);
		combo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED)
					commit();
			}
		});
	}

	public FComboBox(String id) {
		this();
		setId(id);
	}

	/** Items as text "value#name+value#name"; the first item is chosen. */
	public void setRefModel(String refModel) {
		setModel(ComboRefModel.parse(refModel));
	}

	public void setRefModel(Vector values, String[] names) {
		setModel(new ComboRefModel(values, names));
	}

	private void setModel(ComboRefModel m) {
		refModel = m;
		combo.removeAllItems();
		for (int i = 0; i < m.names.size(); i++)
			combo.addItem(m.names.get(i));
		commit();
	}

	public ComboRefModel getRefModel() {
		return refModel;
	}

	public void removeAllItems() {
		setModel(new ComboRefModel());
	}

	public Object getValue() {
		int i = combo.getSelectedIndex();
		return i < 0 || i >= refModel.values.size() ? null : refModel.values.get(i);
	}

	protected void showValue(Object v) {
		combo.setSelectedIndex(refModel.indexOf(v));
	}

	public void setSelectedIndex(int index) {
		combo.setSelectedIndex(index);
		commit();
	}
}
