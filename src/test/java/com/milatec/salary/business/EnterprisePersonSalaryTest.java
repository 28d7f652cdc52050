/*
 * Service-level tests of one unit, T5A, which @BeforeClass enables with its month's bills and
 * salary formulas. The tests cover unit updates, departments, persons and salaries. All tests
 * share the unit, so each adds persons under its own codes (P1, B1, B2, R1), and each person's
 * salary is computed by the formulas YFX = JSDJGZ + BFGZ and SFGZ = YFX − KZFGJJ − KSDS.
 */
package com.milatec.salary.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.milatec.pf.util.XMLData;
import com.milatec.salary.business.ibs.IEnterpriseManage;
import com.milatec.salary.util.ServiceFactory;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** Entering a unit, a department, a person and the person's salary, computed by the unit's formulas. */
public class EnterprisePersonSalaryTest extends BusinessFixture {
	@BeforeClass
	public static void unit() throws Exception {
		enterUnit("T5A");
	}

	@Test
	public void unitIsEnteredWithItsBills() throws Exception {
		IEnterpriseManage en = ServiceFactory.getEnterpriseManageService();
		// The unit's bill_id must also exist in sal_enterprise_bill, proving enabling made the
		// unit bill.
		String billId = one("select bill_id from sal_enterprise where en_code = 'T5A'", null);
		assertNotNull(one("select bill_id from sal_enterprise_bill where bill_id = ?", new Object[] { billId }));
		XMLData data = new XMLData();
		data.put("en_id", "EN_T5A");
		data.put("bill_id", billId);
		data.put("year", year());
		data.put("month", month());
		data.put("dwdh", "0571-1234");
		// updateEnterprise finds the row by bill_id, so the phone number is read back by the same
		// key.
		en.updateEnterprise(data);
		assertEquals("0571-1234", one("select dwdh from sal_enterprise where bill_id = ?", new Object[] { billId }));
	}

	@Test
	public void departmentIsEnteredOnce() {
		IEnterpriseManage en = ServiceFactory.getEnterpriseManageService();
		Map d = new HashMap();
		d.put("chr_id", "DEPT_T5A1");
		d.put("chr_code", "001");
		d.put("chr_name", "办公室");
		d.put("en_code", "T5A");
		d.put("is_leaf", "1");
		d.put("level_num", "1");
		assertEquals("OK", en.addDeptInfo(d));
		// Adding the same department again returns the duplicate message instead of "OK".
		assertEquals("部门代码不能重复", en.addDeptInfo(d));
		assertEquals("办公室", one("select chr_name from sal_department where chr_id = 'DEPT_T5A1'", null));
	}

	@Test
	public void personIsEnteredWithASalaryRowThatIsComputed() throws Exception {
		String perId = addPerson("T5A", "P1", "0");
		assertNotNull(perId);
		XMLData row = enterSalary("T5A", perId, items("3000", "500", "300"));
		// 3000 + 500 gives yfx 3500; 3500 − 300 − ksds 0 gives sfgz 3200.
		assertEquals(3500.0, Double.parseDouble(row.get("yfx").toString()), 0.001);
		assertEquals(3200.0, Double.parseDouble(row.get("sfgz").toString()), 0.001);
		String bill = one("select salary_money from sal_salary_bill where en_code = 'T5A'", null);
		assertEquals(3500.0, Double.parseDouble(bill), 0.001);
	}

	@Test
	public void salariesAreChangedInABatchAndRecomputed() throws Exception {
		String p1 = addPerson("T5A", "B1", "0"), p2 = addPerson("T5A", "B2", "0");
		enterSalary("T5A", p1, items("1000", "0", "0"));
		enterSalary("T5A", p2, items("2000", "0", "0"));
		// The batch sets bfgz to bfgz + 150 for B1 and B2 and recomputes, so B1 gets yfx = sfgz =
		// 1000 + 150 = 1150 and B2 gets yfx 2150.
		ServiceFactory.getSalaryManageService().updateSalaryBatchByFormula(
				"en.en_code = 'T5A' and per.chr_code in ('B1', 'B2')", "sal.bfgz + 150", "bfgz", false);
		assertEquals(1150.0, Double.parseDouble(one("select sfgz from sal_salary where per_id = ?", new Object[] { p1 })), 0.001);
		assertEquals(2150.0, Double.parseDouble(one("select yfx from sal_salary where per_id = ?", new Object[] { p2 })), 0.001);
	}

	@Test
	public void personsAreReplacedInABatchAgainWithNobodyLeftToReplace() throws Exception {
		String perId = addPerson("T5A", "R1", "0");
		// as PersonBatchInfo's 替换 calls it for a text item (出生日期) of the unit's persons, pressed twice
		String where = " 1=1  and per.logout_flag = 0 and per.inout_flag = 0 and per.gostop_flag = 0 and per.en_code='T5A'";
		// The same replacement runs twice; the assert after the loop checks that csrq keeps the
		// value.
		for (int i = 0; i < 2; i++)
			ServiceFactory.getPersonManageService().updatePersonBatchMain(where, "", "", "1980-01-01", "", "", "csrq");
		assertEquals("1980-01-01", one("select csrq from sal_person where chr_id = ?", new Object[] { perId }));
	}

	@Test
	public void personSalaryDialogLoadsTheSalaryService() {
		// assertSame requires the factory and the bean configuration to hand out one and the same
		// service instance.
		assertSame(ServiceFactory.getSalaryManageService(), com.milatec.pf.util.BeanFactoryUtil
				.getBeanFactory("com/milatec/salary/edit/conf/SalaryBeanConf.xml").getBean("sal.salaryManageService"));
	}
}
