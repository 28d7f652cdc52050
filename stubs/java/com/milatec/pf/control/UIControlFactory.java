// Stands in for the platform's UIControlFactory: builds controls from a layout XML on the classpath.
// Every element is a control whose element name is its type (TYPES); stubs/README.md describes the format.
package com.milatec.pf.control;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UIControlFactory {
	/** Element name (control type) -> class, reached by name so that every part's controls can be built. */
	static final Map TYPES = new HashMap();
	static {
		String c = "com.milatec.pf.control.", d = "com.milatec.pf.dictionary.control.", g = "com.milatec.pf.gl.viewer.";
		String[][] t = { { "button", c + "FButton" }, { "label", c + "FLabel" }, { "panel", c + "FPanel" },
				{ "titledpanel", c + "FTitledPanel" }, { "scrollpane", c + "FScrollPane" },
				{ "splitpane", c + "FSplitPane" }, { "tabbedpane", c + "FTabbedPane" }, { "toolbar", c + "FToolBar" },
				{ "textfield", c + "FTextField" }, { "textarea", c + "FTextArea" },
				{ "integerfield", c + "FIntegerField" }, { "decimalfield", c + "FDecimalField" },
				{ "combobox", c + "FComboBox" }, { "checkbox", c + "FCheckBox" }, { "timechooser", c + "FTimeChooser" },
				{ "radiogroup", c + "FRadioGroup" }, { "pageroller", c + "FPageRoller" }, { "tree", c + "FTree" },
				{ "table", c + "table.FTable" }, { "column", c + "table.FBaseTableColumn" },
				{ "listpanel", g + "FListPanel" }, { "inputpanel", g + "FInputPanel" },
				{ "treeassist", d + "FTreeAssistInput" }, { "tableassist", d + "FTableAssistInput" },
				{ "card", d + "FCard" } };
		for (int i = 0; i < t.length; i++)
			TYPES.put(t[i][0], t[i][1]);
	}

	private final String resource;
	private Element root;

	/** The layout is read when the first control is built. */
	public UIControlFactory(String resource) {
		this.resource = resource;
	}

	/** Builds the element with this id (at any depth) and everything inside it. */
	public Object createControlById(String id) throws ControlException {
		if (root == null)
			root = read(resource);
		Element e = find(root, id);
		if (e == null)
			throw new ControlException("no control with id " + id + " in " + resource);
		return build(e);
	}

	private static Element read(String resource) throws ControlException {
		String path = resource.startsWith("/") ? resource.substring(1) : resource;
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		InputStream in = (cl == null ? UIControlFactory.class.getClassLoader() : cl).getResourceAsStream(path);
		if (in == null)
			throw new ControlException("layout not found on the classpath: " + resource);
		try {
			try {
				return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new ControlException("layout " + resource + ": " + e.getMessage(), e);
		}
	}

	private static Element find(Element e, String id) {
		if (id.equalsIgnoreCase(e.getAttribute("id")))
			return e;
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element) {
				Element r = find((Element) n, id);
				if (r != null)
					return r;
			}
		return null;
	}

	private Object build(Element e) throws ControlException {
		String type = e.getTagName().toLowerCase();
		String name = (String) TYPES.get(type);
		if (name == null)
			throw new ControlException("unknown control type <" + e.getTagName() + ">");
		Object c;
		try {
			c = Class.forName(name).newInstance();
		} catch (Exception ex) {
			throw new ControlException("cannot create " + name + ": " + ex, ex);
		}
		if (c instanceof Control && e.hasAttribute("id"))
			((Control) c).setId(e.getAttribute("id"));
		layout(c, e);
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			String a = attrs.item(i).getNodeName().toLowerCase(), v = attrs.item(i).getNodeValue();
			if (a.equals("title") || a.equals("text")) {
				if (!set(c, "title", v))
					set(c, "text", v);
			} else if ((a.equals("width") || a.equals("height")) && c instanceof JComponent) {
				JComponent j = (JComponent) c;
				Dimension d = j.getPreferredSize();
				j.setPreferredSize(a.equals("width") ? new Dimension(Integer.parseInt(v), d.height)
						: new Dimension(d.width, Integer.parseInt(v)));
			} else if (!a.equals("id") && !a.equals("layout") && !a.equals("cols") && !a.equals("constraint")
					&& !a.equals("orientation") && !a.equals("value") && !set(c, a, v))
				System.err.println("UIControlFactory: <" + type + "> has no attribute " + a + ", left out");
		}
		Vector values = new Vector();
		List names = new ArrayList();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element))
				continue;
			Element ce = (Element) n;
			if (ce.getTagName().equalsIgnoreCase("item")) {
				values.add(ce.getAttribute("value"));
				names.add(ce.hasAttribute("text") ? ce.getAttribute("text") : ce.getAttribute("value"));
			} else
				addChild(c, build(ce), ce);
		}
		if (!values.isEmpty())
			invoke(c, "setRefModel", new Object[] { values, names.toArray(new String[0]) });
		if (e.hasAttribute("value") && !set(c, "value", e.getAttribute("value")))
			System.err.println("UIControlFactory: <" + type + "> has no attribute value, left out");
		return c;
	}

	/** layout="border|flow|grid|box|row" (grid and row with cols="n"); border when a child has a constraint. */
	private static void layout(Object c, Element e) {
		if (c instanceof JSplitPane && "vertical".equalsIgnoreCase(e.getAttribute("orientation")))
			((JSplitPane) c).setOrientation(JSplitPane.VERTICAL_SPLIT);
		if (!(c instanceof Container) || c instanceof JScrollPane || c instanceof JSplitPane
				|| c instanceof JTabbedPane || c instanceof AbstractDataField)
			return;
		String l = e.getAttribute("layout").toLowerCase();
		int cols = e.hasAttribute("cols") ? Integer.parseInt(e.getAttribute("cols")) : 1;
		Container p = (Container) c;
		if (l.equals("flow"))
			p.setLayout(new WrapFlowLayout());
		else if (l.equals("grid"))
			p.setLayout(new GridLayout(0, cols, 4, 4));
		else if (l.equals("box"))
			p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		else if (l.equals("row"))
			p.setLayout(new RowPreferedLayout(cols));
		else if (l.equals("border") || l.length() == 0 && hasConstrainedChild(e))
			p.setLayout(new BorderLayout());
	}

	/** A left-aligned flow whose rows wrap within the width that the panel is given, and that asks for the height of all
	 * its rows (a plain FlowLayout asks for one, so a long tool bar's wrapped controls were cut off). Before it is given
	 * a width it counts within its parent's; given another width than it counted within, it is laid out again. */
	private static class WrapFlowLayout extends FlowLayout {
		private int counted;

		WrapFlowLayout() {
			super(FlowLayout.LEFT);
		}

		public void layoutContainer(final Container target) {
			super.layoutContainer(target);
			if (target.getWidth() > 0 && target.getWidth() != counted) {
				counted = target.getWidth();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						target.invalidate();
						Component root = SwingUtilities.getRoot(target);
						if (root != null)
							root.validate();
					}
				});
			}
		}

		public Dimension preferredLayoutSize(Container target) {
			Dimension one = super.preferredLayoutSize(target);
			int width = target.getWidth() > 0 ? target.getWidth() : target.getParent() != null ? target.getParent().getWidth() : 0;
			counted = width;
			if (width <= 0)
				return one;
			Insets in = target.getInsets();
			int max = width - in.left - in.right - 2 * getHgap(), x = 0, row = 0, height = 0;
			Component[] members = target.getComponents();
			for (int i = 0; i < members.length; i++) {
				if (!members[i].isVisible())
					continue;
				Dimension d = members[i].getPreferredSize();
				if (x > 0 && x + d.width > max) {
					height += row + getVgap();
					x = row = 0;
				}
				x += d.width + getHgap();
				row = Math.max(row, d.height);
			}
			return new Dimension(one.width, height + row + in.top + in.bottom + 2 * getVgap());
		}
	}

	private static boolean hasConstrainedChild(Element e) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && ((Element) n).hasAttribute("constraint"))
				return true;
		return false;
	}

	private static void addChild(Object parent, Object child, Element ce) throws ControlException {
		String constraint = ce.getAttribute("constraint");
		if (parent instanceof JScrollPane)
			((JScrollPane) parent).setViewportView((Component) child);
		else if (parent instanceof JTabbedPane)
			((JTabbedPane) parent).addTab(ce.hasAttribute("title") ? ce.getAttribute("title") : ce.getAttribute("id"),
					(Component) child);
		else if (parent instanceof JSplitPane) {
			JSplitPane s = (JSplitPane) parent;
			boolean first = constraint.length() > 0 ? constraint.matches("(?i)left|top")
					: s.getLeftComponent() == null;
			if (first)
				s.setLeftComponent((Component) child);
			else
				s.setRightComponent((Component) child);
		} else if (invoke(parent, "addSubControl", new Object[] { child })
				|| !(parent instanceof Container) && invoke(parent, "addControl", new Object[] { child })) {
			// added by the parent's own method (a table's column, a column's edit field)
		} else if (parent instanceof Container && child instanceof Component) {
			Container p = (Container) parent;
			if (p.getLayout() instanceof BorderLayout)
				p.add((Component) child, constraint.length() == 0 ? BorderLayout.CENTER
						: constraint.substring(0, 1).toUpperCase() + constraint.substring(1).toLowerCase());
			else if (p.getLayout() instanceof RowPreferedLayout)
				p.add((Component) child, new TableConstraints(1, constraint.length() == 0 ? 1 : Integer.parseInt(constraint)));
			else
				p.add((Component) child);
		} else
			throw new ControlException("cannot put <" + ce.getTagName() + "> in " + parent.getClass().getName());
	}

	/** Calls the bean setter of this attribute (name ignoring case) with the text converted to its type. */
	private static boolean set(Object c, String attr, String v) throws ControlException {
		Method[] ms = c.getClass().getMethods();
		Method best = null;
		for (int i = 0; i < ms.length; i++) {
			if (ms[i].getName().equalsIgnoreCase("set" + attr) && ms[i].getParameterTypes().length == 1
					&& convert(v, ms[i].getParameterTypes()[0]) != null
					&& (best == null || rank(ms[i].getParameterTypes()[0]) < rank(best.getParameterTypes()[0])))
				best = ms[i];
		}
		if (best == null)
			return false;
		try {
			best.invoke(c, new Object[] { convert(v, best.getParameterTypes()[0]) });
			return true;
		} catch (Exception ex) {
			throw new ControlException("set " + attr + "=" + v + " on " + c.getClass().getName() + ": " + ex, ex);
		}
	}

	/** Of a setter's overloads the one taking text wins, then int (setDividerLocation(int), not (double)). */
	private static int rank(Class t) {
		return t == String.class ? 0 : t == Object.class ? 1 : t == int.class ? 2 : 3;
	}

	private static Object convert(String v, Class t) {
		try {
			if (t == String.class || t == Object.class)
				return v;
			if (t == boolean.class || t == Boolean.class)
				return Boolean.valueOf(v);
			if (t == int.class || t == Integer.class)
				return Integer.valueOf(v.trim());
			if (t == long.class || t == Long.class)
				return Long.valueOf(v.trim());
			if (t == float.class || t == Float.class)
				return Float.valueOf(v.trim());
			if (t == double.class || t == Double.class)
				return Double.valueOf(v.trim());
		} catch (NumberFormatException e) {
			return null;
		}
		return null;
	}

	/** Calls a public method of this name whose parameters take the arguments; false when there is none. */
	private static boolean invoke(Object o, String name, Object[] args) throws ControlException {
		Method[] ms = o.getClass().getMethods();
		for (int i = 0; i < ms.length; i++) {
			Class[] p = ms[i].getParameterTypes();
			if (!ms[i].getName().equals(name) || p.length != args.length)
				continue;
			boolean fits = true;
			for (int j = 0; j < p.length; j++)
				fits &= p[j].isInstance(args[j]);
			if (!fits)
				continue;
			try {
				ms[i].invoke(o, args);
				return true;
			} catch (Exception ex) {
				throw new ControlException(name + " on " + o.getClass().getName() + ": " + ex, ex);
			}
		}
		return false;
	}
}
