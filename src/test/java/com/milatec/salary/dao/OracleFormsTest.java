package com.milatec.salary.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.search.ui.TaxInfoSearch;
import com.milatec.salary.sysmanage.ui.second.EncodeContrast;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Container;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs whose given Oracle SQL H2 reads otherwise, run through the screens and services as the program joins them. */
public class OracleFormsTest extends EditScreenFixture {
	private static String perId;

	@BeforeClass
	public static void unit() throws Exception {
		enterUnit("ZF1");
		perId = addPerson("ZF1", "ZF101", "1");
		dao().executeBySql("update sal_salary set yfx = 10000, kzfgjj = 0, kyanglaobx = 0, kyiliaobx = 0 where per_id = ?",
				new Object[] { perId });
	}

	private static boolean holds(List rows, String key, String value) {
		for (int i = 0; rows != null && i < rows.size(); i++)
			if (value.equals(((Map) rows.get(i)).get(key)))
				return true;
		return false;
	}

	/** GenerateBill in reference mode finds the unit's bill of the month (a ? in the select lists of a union). */
	@Test
	public void referenceBillIsFound() throws Exception {
		assertTrue(ServiceFactory.getSalaryManageService().checkBillExist(year(), month(), "EN_ZF1", "001", "en"));
	}

	/** InfoImport's 编码对照 lists the enabled units (insert into an aliased table). */
	@Test
	public void unitCodeMappingListsTheUnits() throws Exception {
		dao().executeBySql("insert into sal_ele_enterprise (chr_id, chr_code, chr_name, enabled, set_year) values"
				+ " ('EN_ZF1001', 'ZF1001', '单位ZF1001', 1, ?)", new Object[] { year() });
		Container screen = open("InfoImport");
		JDialog d = clickForDialog(screen, "btn_contrast", EncodeContrast.class);
		try {
			assertTrue(holds(table(d).getData(), "en_code", "ZF1001"));
		} finally {
			clickAndClose(d, "btn_exit");
		}
	}

	/** The audit detail screens count the rows of the check results (a nested aggregate). */
	@Test
	public void checkResultsAreCounted() throws Exception {
		String billId = one("select bill_id from sal_salary where per_id = ?", new Object[] { perId });
		for (int i = 1; i <= 2; i++)
			dao().executeBySql("insert into sal_salarycheckresult (per_id, bill_id, type, lev) values (?, ?, 'all', ?)",
					new Object[] { perId, billId, "1000001" + i });
		assertEquals(2, ServiceFactory.getSalaryManageService().getSalChDetailCount("ZF1", year(), month(), "all", billId));
		String perBill = one("select bill_id from sal_person where chr_id = ?", new Object[] { perId });
		dao().executeBySql("insert into sal_personcheckresult (chr_id, bill_id, type, lev) values (?, ?, 'T', '2000001')",
				new Object[] { perId, perBill });
		assertEquals(1, ServiceFactory.getPersonManageService().getPerChDetailCount("ZF1", year(), month(), "T", perBill));
	}

	/** EnterpriseInfoImport's unit list (a number run into order by). */
	@Test
	public void unitListIsRead() throws Exception {
		assertTrue(holds(ServiceFactory.getExportAndImportService().getEnDetail(1, 1000, ""), "en_code", "ZF1"));
	}

	/** TaxInfoSearch finds the unit's taxed person with the tax due (convert(numeric(13,2), ...)). */
	@Test
	public void taxSearchShowsTheTaxDue() throws Exception {
		boolean rates = one("select count(*) from sal_tax_rate", null).equals("0");
		if (rates)
			dao().executeBySql("insert into sal_tax_rate (level_num, lower_limit, upper_limit, tax_rate, deduction, basemoney)"
					+ " values (1, 0, 100000, 10, 0, 3500)");
		try {
			final TaxInfoSearch screen = (TaxInfoSearch) open("TaxInfoSearch");
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					screen.search(" and en_code = 'ZF1'");
				}
			});
			List rows = table(screen).getData();
			assertEquals(1, rows.size());
			assertTrue(Double.parseDouble((String) ((Map) rows.get(0)).get("musttax")) > 0);
		} finally {
			if (rates)
				dao().executeBySql("delete from sal_tax_rate");
		}
	}
}
