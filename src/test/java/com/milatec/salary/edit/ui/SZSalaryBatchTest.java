package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.salary.edit.ui.second.SZNewSalary;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A new pay batch of a unit's persons on the batch salary screen: made, its salaries computed, deleted. */
public class SZSalaryBatchTest extends EditScreenFixture {
	@BeforeClass
	public static void unit() throws Exception {
		enterUnit("Z71");
		platformUnit("Z71");
		ServiceFactory.getSalItemManageService().getCollectSalItem(" and a.en_code = 'Z71' and a.saltype_code = '001001'",
				"Z71", "单位Z71", "001001", "行政人员工资");
		addPerson("Z71", "Z7101", "0");
		addPerson("Z71", "Z7102", "0");
		// persons of the unified pay (统发内), as the batch person screen enters them
		dao().executeBySql("update sal_person set tf_type = '001' where en_code = 'Z71'");
	}

	@Test
	public void makesComputesAndDeletesABatch() throws Exception {
		Container screen = open("com.milatec.salary.edit.ui.SZSalaryMaintain");
		selectUnit(screen, "Z71");
		set(screen, "assist_saltype", "001001");
		String billId = one("select bill_id from sal_salary_bill where en_code = 'Z71'", null);
		set(screen, "combo_times", billId);
		assertEquals(2, table(screen).getData().size());
		dao().executeBySql("update sal_salary set jsdjgz = 5000, bfgz = 0, kzfgjj = 0, ksds = 0, bfgztax = 0, sfgz = null where bill_id = ?", new Object[] { billId });
		click(screen, "btn_comput");
		String sfgz = "select max(sfgz) from sal_salary where bill_id = ?";
		for (int i = 0; i < 200 && one(sfgz, new Object[] { billId }) == null; i++)
			Thread.sleep(50);
		assertEquals(5000, Double.parseDouble(one(sfgz, new Object[] { billId })), 0.001);

		click(screen, "btn_delete");
		assertEquals("0", one("select count(1) from sal_salary where bill_id = ?", new Object[] { billId }));
		assertEquals(null, one("select bill_id from sal_salary_bill where bill_id = ?", new Object[] { billId }));
	}
}
