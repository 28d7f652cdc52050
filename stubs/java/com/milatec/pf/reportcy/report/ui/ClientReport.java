// Stands in for the report server's client module (the report server is a host): opened from the menu, it
// shows the display panel of the report whose id is the module id.
package com.milatec.pf.reportcy.report.ui;

import java.awt.BorderLayout;

import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.reportcy.report.op.ReportCore;

public class ClientReport extends FModulePanel {
	protected ReportDisplayPanel reportDisplay;

	public void initize() {
		setLayout(new BorderLayout());
		add(getReportDisplay(new ReportCore(getModuleID())), BorderLayout.CENTER);
	}

	public ReportDisplayPanel getReportDisplay(ReportCore reportCore) {
		if (reportDisplay == null)
			reportDisplay = new ReportDisplayPanel(reportCore);
		return reportDisplay;
	}
}
