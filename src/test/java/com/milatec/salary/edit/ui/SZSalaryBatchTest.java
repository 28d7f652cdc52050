package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.salary.util.ServiceFactory;

import java.awt.Container;

import org.junit.BeforeClass;
import org.junit.Test;

/** The batch salary screen on two units enabled on the unit screen: their salaries listed, computed, sent, a batch deleted. */
public class SZSalaryBatchTest extends EditScreenFixture {
	@BeforeClass
	public static void units() throws Exception {
		String[] units = { "Z71", "Z72" };
		for (int u = 0; u < units.length; u++) {
			platformUnit(units[u]);
			enableUnit(units[u]);
			ServiceFactory.getSalItemManageService().getCollectSalItem(" and a.en_code = '" + units[u]
					+ "' and a.saltype_code = '001001'", units[u], "单位" + units[u], "001001", "行政人员工资");
			// Z71's salaries entered before the formulas are saved: 计算 computes them
			for (int p = 1; p <= 2 - u; p++)
				enterSalary(units[u], addPerson(units[u], units[u] + "0" + p, "0"), items(u == 0 ? "5000" : "0", "0", "0"));
		}
		formulas("Z71");
		formulas("Z72");
	}

	private static String bill(String unit) {
		return one("select bill_id from sal_salary_bill where en_code = ?", new Object[] { unit });
	}

	/** The unit's batch of the unit tree on the screen, its salary type chosen; returns the rows listed. */
	private static int show(Container screen, String unit) throws Exception {
		selectUnit(screen, unit);
		set(screen, "assist_saltype", "001001");
		set(screen, "combo_times", bill(unit));
		return table(screen).getData().size();
	}

	@Test
	public void listsComputesSendsAndDeletesTheBatchesOfEnabledUnits() throws Exception {
		Container screen = open("com.milatec.salary.edit.ui.SZSalaryMaintain");
		String z71 = bill("Z71"), z72 = bill("Z72");
		assertEquals(1, show(screen, "Z72"));
		assertEquals(2, show(screen, "Z71"));
		click(screen, "btn_comput");
		String sfgz = "select min(sfgz) from sal_salary where bill_id = ?";
		for (int i = 0; i < 200 && Double.parseDouble(one(sfgz, new Object[] { z71 })) != 5000; i++)
			Thread.sleep(50);
		assertEquals(5000, Double.parseDouble(one(sfgz, new Object[] { z71 })), 0.001);

		click(screen, "btn_sendToAudit");
		assertEquals("1", one("select audit_flag from sal_salary_bill where bill_id = ?", new Object[] { z71 }));

		assertEquals(1, show(screen, "Z72"));
		click(screen, "btn_delete");
		assertEquals("0", one("select count(1) from sal_salary where bill_id = ?", new Object[] { z72 }));
		assertEquals(null, one("select bill_id from sal_salary_bill where bill_id = ?", new Object[] { z72 }));
	}
}
