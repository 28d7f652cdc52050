// Stand-in for the platform's paging callback (com.milatec.pf.control.Rollable), called by FPageRoller.
package com.milatec.pf.control;

public interface Rollable {
	/**
	 * Shows page pageIndex (1-based) of pageRows rows and returns the total row count over all
	 * pages, from which the roller counts its pages.
	 */
	int jump(int pageIndex, int pageRows);
}
