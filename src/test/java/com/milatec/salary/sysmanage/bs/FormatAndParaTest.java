/*
 * Checks display and print format setup and the audit parameters. Salary formats are kept per unit
 * code and format kind, named print formats per user and bill, and the audit settings come back as
 * one map of parameters. The helper column(code, name, flag) builds one column row in the form the
 * save methods take, and the inherited column(list, key) pulls one key out of each returned row.
 */
package com.milatec.salary.sysmanage.bs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.SalaryTestBase;
import com.milatec.salary.sysmanage.ibs.IFormatSetManage;
import com.milatec.salary.sysmanage.ibs.ISystemManage;
import com.milatec.salary.util.ServiceFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Display and print formats, and the audit parameters of the system. */
public class FormatAndParaTest extends SalaryTestBase {

	/**
	 * Besides code, name and item_flag, every column row is marked printed, unsorted (sorttype 0)
	 * and not fixed (column_fix 0).
	 */
	private static Map column(String code, String name, String itemFlag) {
		Map m = new HashMap();
		m.put("field_code", code);
		m.put("field_name", name);
		m.put("item_flag", itemFlag);
		m.put("printed", "1");
		m.put("sorttype", "0");
		m.put("column_fix", "0");
		return m;
	}

	@Test
	public void aNewSalaryFormatStartsFromTheFixedColumnsAndIsSavedInItsOrder() throws Exception {
		IFormatSetManage formats = ServiceFactory.getFormatSetManageService();
		// Before anything is saved, a kind 2 format reads back as these three default columns.
		assertEquals(Arrays.asList("CHR_CODE", "CHR_NAME", "SFGZ"), column(formats.getFormatInfo("T6F1", 2), "field_code"));
		formats.saveFormatInfo("T6F1", new ArrayList(Arrays.asList(column("SFGZ", "实发工资", "4"), column("CHR_NAME", "姓名", "3"))), 2);
		List saved = formats.getFormatInfo("T6F1", 2);
		assertEquals(Arrays.asList("SFGZ", "CHR_NAME"), column(saved, "field_code"));
		// order_num follows the saved list's position counting from 1, so the second row,
		// CHR_NAME, gets "2".
		assertEquals("2", ((Map) saved.get(1)).get("order_num"));
		// Only salary formats (kind 2) get the default columns.
		assertTrue(formats.getFormatInfo("T6F1", 3).isEmpty());
	}

	@Test
	public void namedPrintFormatsOfAUserAreSavedCopiedAndDeleted() throws Exception {
		IFormatSetManage formats = ServiceFactory.getFormatSetManageService();
		List cols = new ArrayList(Arrays.asList(column("CHR_NAME", "姓名", "3"), column("SFGZ", "实发工资", "4")));
		// The named format is kept under kind 5, user T6U and bill T6BILL, and every later call
		// has to pass the same three.
		formats.saveSearchFormatInfo("T6打印", cols, 5, "T6U", "T6BILL");
		assertEquals(Arrays.asList(new String[] { "T6打印" }), Arrays.asList(formats.getFormatBill("T6BILL", 5, "T6U")));
		assertEquals(Arrays.asList("CHR_NAME", "SFGZ"), column(formats.getFormatInfo1("T6打印", 5, "T6BILL", "T6U"), "field_code"));

		formats.saveFormatInfoByCopy("T6打印", "T6副本", 5, "T6BILL", "T6U");
		assertEquals(Arrays.asList("CHR_NAME", "SFGZ"), column(formats.getFormatInfo1("T6副本", 5, "T6BILL", "T6U"), "field_code"));
		assertEquals(2, formats.getFormatBill("T6BILL", 5, "T6U").length);

		formats.delFormat("T6打印", 5, "T6U", "T6BILL");
		assertEquals(Arrays.asList(new String[] { "T6副本" }), Arrays.asList(formats.getFormatBill("T6BILL", 5, "T6U")));
		formats.delFormat("T6副本", 5, "T6U", "T6BILL");
		// Once the last named format is deleted, getFormatBill returns null rather than an empty
		// array.
		assertNull(formats.getFormatBill("T6BILL", 5, "T6U"));
	}

	@Test
	public void savesAndReadsTheAuditParameters() {
		ISystemManage system = (ISystemManage) SessionUtil.getServerBean("sal.sysManageBO");
		Map old = system.getAuditingParaSetting();
		// The audit settings hold exactly four parameters.
		assertEquals(4, old.size());
		Map changed = new HashMap(old);
		changed.put("IS_OFFLINEBUDGETCHECK", "1");
		system.saveAuditingParaSetting(changed);
		try {
			assertEquals("1", system.getAuditingParaSetting().get("IS_OFFLINEBUDGETCHECK"));
		} finally {
			// The original map is saved back in the finally, so a failing assert still leaves the
			// parameters as they were.
			system.saveAuditingParaSetting(old);
		}
	}
}
