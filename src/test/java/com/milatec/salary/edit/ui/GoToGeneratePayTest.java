/*
 * Enters a salary for unit D38G, ticks the unit on GoToGeneratePay and generates. It then checks
 * the new month bill's money, that the bill waits at MB01, and that the unit has left the screen's
 * list.
 */
package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Container;

import org.junit.Test;

import com.milatec.pf.control.table.FTable;

/** A unit's salary bill of the month sent to pay generation (到生成支付). */
public class GoToGeneratePayTest extends EditScreenFixture {
	@Test
	public void makesTheMonthBill() throws Exception {
		enterUnit("D38G");
		enterSalary("D38G", addPerson("D38G", "G1", "0"), items("3000", "100", "300"));
		Container screen = open("GoToGeneratePay");
		FTable table = (FTable) control(screen, "table_main");
		tick(table, "D38G");
		click(screen, "btn_generate");
		// The stored money is parsed as a double and compared within 0.001.
		assertEquals(3100.0, Double.parseDouble(one("select salary_money from sal_month_bill where en_code = 'D38G'", null)), 0.001);
		assertEquals("MB01", waitsAt("sal_month_bill", "D38G"));
		assertEquals("the bill leaves the list of those not generated", -1, table.getData().toString().indexOf("D38G"));
	}
}
