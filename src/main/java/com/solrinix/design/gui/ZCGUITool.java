package com.solrinix.design.gui;

import java.awt.Dimension;
import java.awt.Toolkit;

public final class ZCGUITool {

	private ZCGUITool() {
	}

	/**
	 * The screen size scaled by the two factors, e.g. 1.0 and 0.9 give the full width and nine
	 * tenths of the height.
	 */
	public static Dimension getSizeWithScreen(double widthFactor, double heightFactor) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		return new Dimension((int) (screen.width * widthFactor), (int) (screen.height * heightFactor));
	}
}
