// Stands in for the platform's module dialog: a dialog of a module.
package com.milatec.pf.framework.systemmanager;

import java.awt.Frame;

import javax.swing.JDialog;

public class FModuleDialog extends JDialog {

	public FModuleDialog() {
	}

	public FModuleDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}
}
