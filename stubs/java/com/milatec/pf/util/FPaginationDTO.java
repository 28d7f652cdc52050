// Stand-in for the platform's paging request: the page wanted (-1 = all rows).
package com.milatec.pf.util;

public class FPaginationDTO {

	private int currpage = -1;

	public int getCurrpage() {
		return currpage;
	}

	public void setCurrpage(int currpage) {
		this.currpage = currpage;
	}
}
