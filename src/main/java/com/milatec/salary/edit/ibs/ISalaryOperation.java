/*
 * Declares one lookup returning salary bill rows for a year, month and enterprise code.
 */
package com.milatec.salary.edit.ibs;

import java.util.List;

public interface ISalaryOperation {
	public List getSalaryBill(int salYear,int salMonth,String enCode);
}
