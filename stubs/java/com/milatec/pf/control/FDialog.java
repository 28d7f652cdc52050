// Stands in for the platform's FDialog: a Swing dialog owned by the main window.
package com.milatec.pf.control;

import java.awt.Frame;

import javax.swing.JDialog;

import com.milatec.pf.util.Global;

public class FDialog extends JDialog {
	public FDialog() {
		super(Global.mainFrame);
	}

	public FDialog(Frame owner) {
		super(owner);
	}
}
