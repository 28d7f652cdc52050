// Stands in for the platform's UITools: finds controls by id or by type, walking the Swing component
// tree, the sub-controls of controls that list them (table columns) and the edit field of a column.
package com.milatec.pf.control;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UITools {
	/** All controls under root (root included) whose type word (as in the layout XML) is type. */
	public static List getControlByType(Object root, String type) {
		List found = new ArrayList();
		String name = (String) UIControlFactory.TYPES.get(type.toLowerCase());
		if (name == null)
			return found;
		Class cls;
		try {
			cls = Class.forName(name);
		} catch (ClassNotFoundException e) {
			return found;
		}
		List all = new ArrayList();
		walk(root, all, true);
		for (int i = 0; i < all.size(); i++)
			if (cls.isInstance(all.get(i)))
				found.add(all.get(i));
		return found;
	}

	/** All controls under root (root included) with this id, ignoring case. */
	public static List getControlById(Object root, String id) {
		List all = new ArrayList();
		walk(root, all, true);
		List found = new ArrayList();
		for (int i = 0; i < all.size(); i++)
			if (id != null && id.equalsIgnoreCase(idOf(all.get(i))))
				found.add(all.get(i));
		return found;
	}

	public static Object getFirstControlById(Object root, String id) {
		return getFirstControlById(root, id, true);
	}

	static Object getFirstControlById(Object root, String id, boolean withRoot) {
		List all = new ArrayList();
		walk(root, all, withRoot);
		for (int i = 0; i < all.size(); i++)
			if (id != null && id.equalsIgnoreCase(idOf(all.get(i))))
				return all.get(i);
		return null;
	}

	/** The nearest controls inside a container (not those inside them). */
	static List childControls(Container c) {
		List list = new ArrayList();
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (isControl(cs[i]))
				list.add(cs[i]);
			else if (cs[i] instanceof Container)
				list.addAll(childControls((Container) cs[i]));
		}
		return list;
	}

	/** A control is a Control, or any other part's class with a public getId(). */
	private static boolean isControl(Object o) {
		return o instanceof Control || method(o, "getId") != null;
	}

	private static String idOf(Object o) {
		if (o instanceof Control)
			return ((Control) o).getId();
		Object id = call(o, "getId");
		return id == null ? null : id.toString();
	}

	/**
	 * Collects the controls in tree order. A column's edit field comes before the column; a control
	 * that lists its sub-controls (a table) is walked through them, not through its Swing parts.
	 */
	private static void walk(Object o, List out, boolean withSelf) {
		if (o == null)
			return;
		Object edit = call(o, "getEditDataField");
		if (edit != null)
			walk(edit, out, true);
		if (withSelf && isControl(o))
			out.add(o);
		Object subs = call(o, "getSubControls");
		if (subs instanceof Collection) {
			Object[] items = ((Collection) subs).toArray();
			for (int i = 0; i < items.length; i++)
				walk(items[i], out, true);
		} else if (o instanceof Container) {
			Component[] cs = ((Container) o).getComponents();
			for (int i = 0; i < cs.length; i++)
				walk(cs[i], out, true);
		}
	}

	private static Method method(Object o, String name) {
		try {
			return o.getClass().getMethod(name);
		} catch (Exception e) {
			return null;
		}
	}

	private static Object call(Object o, String name) {
		Method m = method(o, name);
		try {
			return m == null ? null : m.invoke(o);
		} catch (Exception e) {
			return null;
		}
	}
}
