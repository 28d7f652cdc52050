package com.milatec.salary.audit.ui;

import com.milatec.pf.control.FTree;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.salary.edit.ui.EditScreenFixture;

import java.awt.Container;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** The audit screens opened from the shell's menu with bills that units sent to audit. */
public class AuditScreenTest extends EditScreenFixture {
	/** Selects the unit with this code in the screen's unit tree. */
	static void selectUnit(Container screen, String treeId, final String code) throws Exception {
		final FTree tree = (FTree) control(screen, treeId);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < tree.getRowCount(); i++)
					tree.expandRow(i);
				for (int i = 0; i < tree.getRowCount(); i++) {
					TreePath p = tree.getPathForRow(i);
					Object row = ((PfTreeNode) ((DefaultMutableTreeNode) p.getLastPathComponent()).getUserObject())
							.getCustomerObject();
					if (row != null && code.equals(((Map) row).get("chr_code")))
						tree.setSelectionPath(p);
				}
			}
		});
		if (tree.getSelectedData() == null || !code.equals(tree.getSelectedData().get("chr_code")))
			throw new AssertionError("unit " + code + " not in the tree");
	}
}
