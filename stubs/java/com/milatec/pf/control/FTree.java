// Stands in for the platform's FTree: a JTree over rows (Maps with chr_id, chr_code, chr_name, parent_id)
// under one root; each node is a DefaultMutableTreeNode whose user object is a PfTreeNode holding the row.
// With setIsCheck(true) every node has a check box; checking a node checks its subtree.
package com.milatec.pf.control;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import com.milatec.pf.util.XMLData;

public class FTree extends JTree implements Control {
	private String id;
	private List data = new ArrayList();
	private String rootName = "";
	private boolean isCheck;
	private final Set checked = new HashSet();

	public FTree() {
		super(new DefaultTreeModel(new DefaultMutableTreeNode(new PfTreeNode("", null))));
		setCellRenderer(new CheckRenderer());
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				TreePath p = getPathForLocation(e.getX(), e.getY());
				if (isCheck && p != null && isEnabled()) {
					DefaultMutableTreeNode n = (DefaultMutableTreeNode) p.getLastPathComponent();
					setChecked(n, !checked.contains(n));
					repaint();
				}
			}
		});
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id == null ? null : id.toLowerCase();
	}

	/** The nearest enclosing control; scroll panes around the tree and plain Swing containers are passed over. */
	public Control getParentControl() {
		for (Container c = getParent(); c != null; c = c.getParent())
			if (c instanceof Control && !(c instanceof JScrollPane))
				return (Control) c;
		return null;
	}

	public void setData(List list) {
		setData(list, rootName);
	}

	/** Builds the tree: a row hangs under the row whose chr_id is its parent_id, else under the root. */
	public void setData(List list, String rootName) {
		this.data = list == null ? new ArrayList() : list;
		this.rootName = rootName;
		checked.clear();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(new PfTreeNode(rootName, null));
		Map byId = new HashMap();
		List nodes = new ArrayList();
		for (int i = 0; i < data.size(); i++) {
			Map row = (Map) data.get(i);
			DefaultMutableTreeNode n = new DefaultMutableTreeNode(new PfTreeNode(row));
			nodes.add(n);
			if (row.get("chr_id") != null)
				byId.put(row.get("chr_id").toString(), n);
		}
		for (int i = 0; i < nodes.size(); i++) {
			Object parentId = ((Map) data.get(i)).get("parent_id");
			DefaultMutableTreeNode parent = parentId == null ? null : (DefaultMutableTreeNode) byId.get(parentId.toString());
			if (parent == null || parent == nodes.get(i) || parent.isNodeAncestor((DefaultMutableTreeNode) nodes.get(i)))
				parent = root;
			parent.add((DefaultMutableTreeNode) nodes.get(i));
		}
		setModel(new DefaultTreeModel(root));
		for (int r = 0; r < getRowCount(); r++)
			expandRow(r);
	}

	public List getData() {
		return data;
	}

	public DefaultMutableTreeNode getRoot() {
		return (DefaultMutableTreeNode) getModel().getRoot();
	}

	public PfTreeNode getSelectedPfTreeNode() {
		TreePath p = getSelectionPath();
		return p == null ? null : (PfTreeNode) ((DefaultMutableTreeNode) p.getLastPathComponent()).getUserObject();
	}

	/** The row of the selected node; null when nothing or the root is selected. */
	public XMLData getSelectedData() {
		PfTreeNode n = getSelectedPfTreeNode();
		return n == null ? null : toData(n.getCustomerObject());
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
		checked.clear();
		repaint();
	}

	/** Checks the nodes of these rows (compared by chr_id, else chr_code) and nothing else. */
	public void setCheckedDatas(List rows) {
		checked.clear();
		Set keys = new HashSet();
		for (int i = 0; rows != null && i < rows.size(); i++)
			keys.add(keyOf((Map) rows.get(i)));
		for (Enumeration e = getRoot().depthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			Object row = ((PfTreeNode) n.getUserObject()).getCustomerObject();
			if (row != null && keys.contains(keyOf((Map) row)))
				checked.add(n);
		}
		repaint();
	}

	/** Rows of the checked nodes (check mode) or of the selected nodes, in tree order. */
	public List getAllSelectedDatas() {
		return collect(false);
	}

	/** Rows of the leaf nodes that are checked (check mode) or lie under a selected node. */
	public List getAllLeafSelectedDatas() {
		return collect(true);
	}

	private List collect(boolean leavesOnly) {
		Set chosen = new HashSet(checked);
		if (!isCheck) {
			chosen.clear();
			TreePath[] ps = getSelectionPaths();
			for (int i = 0; ps != null && i < ps.length; i++) {
				DefaultMutableTreeNode n = (DefaultMutableTreeNode) ps[i].getLastPathComponent();
				if (!leavesOnly)
					chosen.add(n);
				else
					for (Enumeration e = n.depthFirstEnumeration(); e.hasMoreElements();)
						chosen.add(e.nextElement());
			}
		}
		List result = new ArrayList();
		for (Enumeration e = getRoot().preorderEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			Object row = ((PfTreeNode) n.getUserObject()).getCustomerObject();
			if (row != null && chosen.contains(n) && (!leavesOnly || n.isLeaf()))
				result.add(toData(row));
		}
		return result;
	}

	private void setChecked(DefaultMutableTreeNode node, boolean on) {
		for (Enumeration e = node.depthFirstEnumeration(); e.hasMoreElements();) {
			Object n = e.nextElement();
			if (on)
				checked.add(n);
			else
				checked.remove(n);
		}
	}

	static Object keyOf(Map row) {
		return row.get("chr_id") != null ? row.get("chr_id") : row.get("chr_code");
	}

	static XMLData toData(Object row) {
		if (row == null || row instanceof XMLData)
			return (XMLData) row;
		return new XMLData((Map) row);
	}

	private class CheckRenderer extends DefaultTreeCellRenderer {
		private final JCheckBox box = new JCheckBox();

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			Component c = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			if (!isCheck)
				return c;
			box.setText(String.valueOf(value));
			box.setSelected(checked.contains(value));
			box.setOpaque(false);
			box.setFont(getFont());
			return box;
		}
	}
}
