/*
 * Mouse listener for the enterprise tree that asks the auditing panel to reload its table on each
 * press with a click count of one.
 */
package com.milatec.salary.agentbank.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EnTreeMouseAdapter extends MouseAdapter
{

	EnTreeMouseAdapter(TentWitnessAuditing adapter)
	{
		super();
		this.adapter = adapter;
	}

	private final TentWitnessAuditing adapter;

    public void mousePressed(MouseEvent e)
    {
        if (e.getClickCount() == 1)
            adapter.refreshTable();

    }
}
