// Stands in for the platform's FTreeAssistInput: an assist input whose chooser is a tree (FTree) of its rows,
// read from a dictionary element (setSource) or given (setData); with setIsCheck(true) several rows are checked.
package com.milatec.pf.dictionary.control;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import com.milatec.pf.control.FTree;
import com.milatec.pf.control.PfTreeNode;

public class FTreeAssistInput extends AbstractAssistInput {

	protected List chooseRows(List rows) {
		FTree tree = new FTree();
		tree.setIsCheck(isCheck);
		tree.setData(rows, "全部");
		if (isCheck)
			tree.setCheckedDatas(selected);
		else if (!selected.isEmpty())
			select(tree, keyOf((Map) selected.get(0)));
		int r = showDialog(tree);
		if (r == 0)
			return null;
		if (r == 2)
			return new ArrayList();
		return tree.getAllSelectedDatas();
	}

	private static void select(FTree tree, Object key) {
		for (java.util.Enumeration e = tree.getRoot().preorderEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			Map row = (Map) ((PfTreeNode) n.getUserObject()).getCustomerObject();
			if (row != null && key.equals(keyOf(row))) {
				TreePath p = new TreePath(n.getPath());
				tree.setSelectionPath(p);
				tree.scrollPathToVisible(p);
				return;
			}
		}
	}

	/** The chosen rows as tree nodes; null when nothing is chosen. */
	public PfTreeNode[] getSelectTree() {
		if (selected.isEmpty())
			return null;
		PfTreeNode[] nodes = new PfTreeNode[selected.size()];
		for (int i = 0; i < nodes.length; i++)
			nodes[i] = new PfTreeNode((Map) selected.get(i));
		return nodes;
	}
}
