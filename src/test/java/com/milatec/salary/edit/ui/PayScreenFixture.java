package com.milatec.salary.edit.ui;

import com.milatec.pf.control.FTree;
import com.milatec.pf.control.PfTreeNode;

import java.awt.Container;
import java.awt.Rectangle;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** The pay, refund and bank screens: their unit trees go by other ids than tree_en. */
public abstract class PayScreenFixture extends EditScreenFixture {
	/** Clicks the node of the unit with this code in the tree of this id. */
	protected static void selectUnit(Container screen, String treeId, String code) throws Exception {
		final FTree tree = (FTree) control(screen, treeId);
		final String c = code;
		final Rectangle[] at = new Rectangle[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < tree.getRowCount(); i++)
					tree.expandRow(i);
				for (int i = 0; i < tree.getRowCount(); i++) {
					TreePath p = tree.getPathForRow(i);
					Object row = ((PfTreeNode) ((DefaultMutableTreeNode) p.getLastPathComponent()).getUserObject())
							.getCustomerObject();
					if (row != null && c.equals(((Map) row).get("chr_code"))) {
						tree.setSelectionPath(p);
						at[0] = tree.getRowBounds(i);
					}
				}
			}
		});
		if (at[0] == null)
			throw new AssertionError("unit " + code + " not in the tree");
		mouse(tree, at[0].x + 5, at[0].y + 3, 1, true);
	}
}
