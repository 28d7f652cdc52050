// Stands in for the platform's FCard: a card of data fields (the data-field controls put inside it) read and
// filled as one row keyed by the fields' ids.
package com.milatec.pf.dictionary.control;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.util.XMLData;

public class FCard extends AbstractDataField {

	public FCard() {
		remove(titleLabel);
		setLayout(new GridLayout(0, 2, 8, 4));
	}

	public void doLayout() {
		getLayout().layoutContainer(this);
	}

	public Dimension getPreferredSize() {
		return isPreferredSizeSet() ? super.getPreferredSize() : getLayout().preferredLayoutSize(this);
	}

	/** The value of every field in the card under its id. */
	public XMLData getData() {
		XMLData data = new XMLData();
		List fields = new ArrayList();
		fields(this, fields);
		for (int i = 0; i < fields.size(); i++) {
			AbstractDataField f = (AbstractDataField) fields.get(i);
			if (f.getId() != null)
				data.put(f.getId(), f.getValue());
		}
		return data;
	}

	/** Puts each value of the row into the field of the same id (fields without a value are left alone). */
	public void setData(Map data) {
		List fields = new ArrayList();
		fields(this, fields);
		for (int i = 0; i < fields.size(); i++) {
			AbstractDataField f = (AbstractDataField) fields.get(i);
			if (f.getId() != null && data.containsKey(f.getId()))
				f.setValue(data.get(f.getId()));
		}
	}

	private static void fields(Container c, List out) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] instanceof AbstractDataField)
				out.add(cs[i]);
			else if (cs[i] instanceof Container)
				fields((Container) cs[i], out);
		}
	}
}
