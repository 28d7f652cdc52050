/*
 * Reuses PersonInfoImport, setting its inherited str field to "salary" before the parent's initize
 * runs.
 */
package com.milatec.salary.sysmanage.ui;

public class SalaryInfoImport extends PersonInfoImport {

	private static final long serialVersionUID = 1L;

	public void initize() {

		super.str = "salary";

		super.initize();
	}

}
