package com.milatec.salary.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milatec.pf.control.FTree;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.table.FTable;
import com.milatec.salary.audit.ui.AuditingSalaryDetailInfo;
import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.search.ui.TaxInfoSearch;
import com.milatec.salary.sysmanage.ui.second.EncodeContrast;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Container;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs whose given Oracle SQL H2 reads otherwise, run through the screens and services as the program joins them. */
public class OracleFormsTest extends EditScreenFixture {
	private static String perId;

	@BeforeClass
	public static void unit() throws Exception {
		enterUnit("ZF1");
		perId = addPerson("ZF1", "ZF101", "1");
		enterSalary("ZF1", perId, items("10000", "0", "0"));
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
		enable("ZF1001", String.valueOf(Integer.parseInt(month())));
		Container screen = open("InfoImport");
		JDialog d = clickForDialog(screen, "btn_contrast", EncodeContrast.class);
		try {
			assertTrue(holds(table(d).getData(), "en_code", "ZF1001"));
		} finally {
			clickAndClose(d, "btn_exit");
		}
	}

	/** The person audit details (AuditingPersonDetailInfo, AuditingEditDetailInfo_new) count the person check results. */
	@Test
	public void personCheckResultsAreCounted() throws Exception {
		String perBill = one("select bill_id from sal_person where chr_id = ?", new Object[] { perId });
		// no results yet: the count makes them (the person check), one row in each of its groups
		assertEquals(1, ServiceFactory.getPersonManageService().getPerChDetailCount("ZF1", year(), month(), "all", perBill));
	}

	/** 明细 of AuditingSalaryInfo lists the check results of the bill sent to audit (a nested aggregate counts them). */
	@Test
	public void auditDetailListsTheCheckResults() throws Exception {
		enterUnit("ZF3");
		platformUnit("ZF3");
		addPerson("ZF3", "ZF301", "0");
		List bill = dao().findBySql("select * from sal_salary_bill where en_code = 'ZF3'", null);
		ServiceFactory.getSalaryManageService().sendToAudit(bill, "055");
		final Container screen = open("AuditingSalaryInfo");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				FTree tree = (FTree) control(screen, "tree_01");
				for (int r = 0; r < tree.getRowCount(); r++) {
					Object unit = ((PfTreeNode) ((DefaultMutableTreeNode) tree.getPathForRow(r).getLastPathComponent())
							.getUserObject()).getCustomerObject();
					if (unit != null && "ZF3".equals(((Map) unit).get("chr_code")))
						tree.setSelectionRow(r);
				}
			}
		});
		click(screen, "btn_refresh");
		final FTable bills = (FTable) control(screen, "table_bill");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				bills.getModel().setValueAt(Boolean.TRUE, 0, 0);
			}
		});
		JDialog detail = clickForDialog(screen, "btn_detail", AuditingSalaryDetailInfo.class);
		try {
			assertTrue(holds(table(detail).getData(), "lev", "100002")); // 本月总计
		} finally {
			detail.dispose();
		}
	}

	/** EnterpriseInfoImport's unit list (a number run into order by). */
	@Test
	public void unitListIsRead() throws Exception {
		assertTrue(holds(ServiceFactory.getExportAndImportService().getEnDetail(1, 1000, ""), "en_code", "ZF1"));
	}

	/** TaxInfoSearch finds the unit's taxed person with the tax due (cast(musttax as numeric(13,2)) musttax). */
	@Test
	public void taxSearchShowsTheTaxDue() throws Exception {
		boolean rates = one("select count(*) from sal_tax_rate", null).equals("0");
		if (rates)
			saveBrackets(3500, new int[][] { { 0, 100000, 10, 0 } });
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
				removeBrackets();
		}
	}
}
