package com.milatec.salary.edit.ui;


import java.util.Map;

import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import com.milatec.pf.control.table.FTable;

/** The pay, refund and bank screens: ticked rows, file choosers. */
public abstract class PayScreenFixture extends EditScreenFixture {
	/** Ticks the check box of every row, as the user does. */
	protected static void tickAll(final FTable table) throws Exception {
		tick(table, "");
	}

	/** Ticks the rows of the units whose codes start so (other tests' units may be listed too). */
	protected static void tick(final FTable table, final String unitPrefix) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int r = 0; r < table.getData().size(); r++)
					if (String.valueOf(((Map) table.getData().get(r)).get("en_code")).startsWith(unitPrefix))
						table.getModel().setValueAt(Boolean.TRUE, r, 0);
			}
		});
	}

	/** Chooses this file or folder in the file chooser that the screen shows. */
	protected static void choose(final File file) throws Exception {
		for (int i = 0; i < 200; i++) {
			Window[] w = Window.getWindows();
			for (int k = 0; k < w.length; k++) {
				if (!(w[k] instanceof JDialog) || !w[k].isShowing())
					continue;
				final JFileChooser chooser = (JFileChooser) find((JDialog) w[k], JFileChooser.class);
				if (chooser != null) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							chooser.setSelectedFile(file);
							chooser.approveSelection();
						}
					});
					return;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no file chooser shown");
	}

	private static Object find(Container c, Class type) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			if (type.isInstance(c.getComponent(i)))
				return c.getComponent(i);
			if (c.getComponent(i) instanceof Container && find((Container) c.getComponent(i), type) != null)
				return find((Container) c.getComponent(i), type);
		}
		return null;
	}
}
