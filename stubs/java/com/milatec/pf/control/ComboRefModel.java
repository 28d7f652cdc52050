// Stands in for the platform's reference model of a combo box or radio group: pairs of value and shown name.
// Written as text it reads "value#name+value#name".
package com.milatec.pf.control;

import java.util.ArrayList;
import java.util.List;

public class ComboRefModel {
	final List values = new ArrayList();
	final List names = new ArrayList();

	ComboRefModel() {
	}

	ComboRefModel(List values, Object[] names) {
		for (int i = 0; i < values.size(); i++) {
			this.values.add(values.get(i));
			this.names.add(names != null && i < names.length && names[i] != null ? names[i].toString()
					: String.valueOf(values.get(i)));
		}
	}

	static ComboRefModel parse(String text) {
		ComboRefModel m = new ComboRefModel();
		if (text == null || text.length() == 0)
			return m;
		String[] items = text.split("\\+", -1);
		for (int i = 0; i < items.length; i++) {
			if (items[i].length() == 0)
				continue;
			int p = items[i].indexOf('#');
			m.values.add(p < 0 ? items[i] : items[i].substring(0, p));
			m.names.add(p < 0 ? items[i] : items[i].substring(p + 1));
		}
		return m;
	}

	/** Index of the value, compared as text so that "1" finds 1. */
	int indexOf(Object value) {
		if (value == null)
			return -1;
		for (int i = 0; i < values.size(); i++) {
			Object v = values.get(i);
			if (value.equals(v) || v != null && v.toString().equals(value.toString()))
				return i;
		}
		return -1;
	}

	public String getNameByValue(Object value) {
		int i = indexOf(value);
		return i < 0 ? null : (String) names.get(i);
	}

	/** The values shown under this name (empty when none). */
	public Object[] getValueByName(String name) {
		List r = new ArrayList();
		for (int i = 0; i < names.size(); i++)
			if (names.get(i).equals(name))
				r.add(values.get(i));
		return r.toArray();
	}
}
