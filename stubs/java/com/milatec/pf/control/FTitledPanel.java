// Stands in for the platform's FTitledPanel: a panel with an id inside a titled border.
package com.milatec.pf.control;

import javax.swing.BorderFactory;

public class FTitledPanel extends FPanel {
	public void setTitle(String title) {
		setBorder(BorderFactory.createTitledBorder(title));
	}
}
