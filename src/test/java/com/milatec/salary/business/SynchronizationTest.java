/*
 * Checks three server jobs: the synchronizer's commit of a salary bill with its salary rows, the
 * unit summary report procedure with its cleanup, and the comparison of the personnel interface
 * table with the salary persons. Each test enters its own unit and checks the rows the service
 * calls leave in the database.
 */
package com.milatec.salary.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.salary.util.ServiceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** The salaries of an offline unit uploaded to the server, the unit summary report and the personnel interface. */
public class SynchronizationTest extends BusinessFixture {
	@BeforeClass
	public static void unit() throws Exception {
		enterUnit("T5S");
	}

	/**
	 * Builds one salary detail row of unit T5S for the current year and month, with yfx and sfgz
	 * both set to the amount given.
	 */
	private static XMLData salary(String perId, String sfgz) {
		XMLData s = new XMLData();
		s.put("per_id", perId);
		s.put("en_id", "EN_T5S");
		s.put("en_code", "T5S");
		s.put("en_name", "单位T5S");
		s.put("year", year());
		s.put("month", month());
		s.put("yfx", sfgz);
		s.put("sfgz", sfgz);
		return s;
	}

	@Test
	public void offlineSalariesAreUploadedIntoTheMonthAndItsWorkflow() throws Exception {
		// The upload header is a copy of the unit's own salary bill row, so the commit targets
		// that bill_id.
		Map bill = (Map) dao().findBySql("select * from sal_salary_bill where en_code = 'T5S'", null).get(0);
		XMLData up = new XMLData();
		up.putAll(bill);
		up.put("version", "1.0");
		List details = new ArrayList();
		details.add(salary("OFF_P1", "1800"));
		details.add(salary("OFF_P2", "2200"));
		try {
			// Version 1.0 is refused with an AppException whose message carries the wrong-version
			// text; reaching fail means the upload was taken.
			ServiceFactory.getSynchronizerService().commit("#SAL_SALARY_BILL#", "#SAL_SALARY#", Collections.singletonList(up), details, 0);
			fail("an old client's upload was taken");
		} catch (AppException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("版本不对") >= 0);
		}
		up.put("version", "2.0");
		ServiceFactory.getSynchronizerService().commit("#SAL_SALARY_BILL#", "#SAL_SALARY#", Collections.singletonList(up), details, 0);
		// Both rows landed in the bill, 1800 + 2200 = 4000, after which the bill waits at SA01 and
		// has a check result of stat 2 for lev 100002.
		assertEquals("4000", one("select sum(sfgz) from sal_salary where bill_id = ?", new Object[] { bill.get("bill_id") }));
		assertEquals("SA01", one("select next_node_id from sys_wf_current_tasks where entity_id = ?", new Object[] { bill.get("bill_id") }));
		assertEquals("2", one("select stat from sal_salarycheckresult where bill_id = ? and type = 'all' and lev = '100002'",
				new Object[] { bill.get("bill_id") }));
	}

	@Test
	public void unitSummaryReportTotalsTheMonth() throws Exception {
		enterUnit("T5Q");
		enterSalary("T5Q", addPerson("T5Q", "Q1", "0"), items("2500", "0", "0"));
		// The procedure writes the month's summary under the query id Q_T5S, which delData below
		// removes again.
		ServiceFactory.getQueryForEnterprseService().executeProc(Integer.valueOf(month()), Integer.valueOf(year()), "T5Q", "", "",
				"Q_T5S");
		Map row = (Map) dao().findBySql("select * from sal_dwgzhzb where cxid = 'Q_T5S'", null).get(0);
		assertEquals("T5Q", row.get("en_code"));
		assertEquals(2500.0, Double.parseDouble(row.get("sfgz").toString()), 0.001);
		ServiceFactory.getQueryForEnterprseService().delData("Q_T5S");
		// one gives null when the select finds no row.
		assertEquals(null, one("select cxid from sal_dwgzhzb where cxid = 'Q_T5S'", null));
	}

	@Test
	public void personnelInterfaceIsComparedWithTheSalaryPersons() throws Exception {
		enterUnit("T5I");
		String perId = addPerson("T5I", "I1", "0");
		// the ID-card number entered in the person form (修改)
		XMLData person = new XMLData();
		person.putAll((Map) dao().findBySql("select * from sal_person where chr_id = ?", new Object[] { perId }).get(0));
		person.put("ic_id", "T5I-IC1");
		ServiceFactory.getPersonManageService().updatePerson(person);
		// HR_T5I1 carries the ID-card number just given to the salary person; HR_T5I2 carries one
		// that no salary person has.
		dao().executeBySql("insert into sal_interface (chr_id1, chr_name1, ic_id, en_code, kqper_status, kqgostop_flag) values"
				+ " ('HR_T5I1', '人员I1', 'T5I-IC1', 'T5I', 0, 1), ('HR_T5I2', '新人', 'T5I-IC2', 'T5I', 0, 0)");
		ServiceFactory.getPayManageService().callProcedure();
		List flagged = ServiceFactory.getPayManageService().getIntefMinusPer();
		String stopped = null, added = null;
		// The flags of the two inserted rows are kept as "kq_flag chr_id"; a row missing from the
		// list leaves its string null and fails the check.
		for (int i = 0; i < flagged.size(); i++) {
			Map r = (Map) flagged.get(i);
			if ("HR_T5I1".equals(r.get("chr_id1")))
				stopped = r.get("kq_flag") + " " + r.get("chr_id");
			if ("HR_T5I2".equals(r.get("chr_id1")))
				added = r.get("kq_flag") + " " + r.get("chr_id");
		}
		assertEquals("2 " + perId, stopped);
		// HR_T5I2 is flagged 1 with no salary person, so its chr_id concatenates as "null".
		assertEquals("1 null", added);
	}

	/** 更新 on the interface screen (DactylogramSynchr) with one row chosen: another flagged row stays as it is. */
	@Test
	public void personnelInterfaceUpdatesOnlyTheChosenRows() throws Exception {
		enterUnit("T5U");
		String perId = addPerson("T5U", "U1", "0");
		XMLData person = new XMLData();
		person.putAll((Map) dao().findBySql("select * from sal_person where chr_id = ?", new Object[] { perId }).get(0));
		person.put("ic_id", "T5U-IC1");
		ServiceFactory.getPersonManageService().updatePerson(person);
		dao().executeBySql("insert into sal_interface (chr_id1, chr_name1, ic_id, en_code, kq_flag) values"
				+ " ('HR_T5U1', '人员U1', 'T5U-IC1', 'T5U', '2'), ('HR_T5U2', '新人', 'T5U-IC2', 'T5U', '1')");
		// Only HR_T5U1 is passed, in an ArrayList that can be changed; the row HR_T5U2 must keep
		// its kq_flag 1.
		ServiceFactory.getPayManageService().freshSalPersonTable2(new ArrayList(Collections.singletonList("HR_T5U1")));
		assertEquals("1", one("select kq_flag from sal_interface where chr_id1 = 'HR_T5U2'", null));
	}
}
