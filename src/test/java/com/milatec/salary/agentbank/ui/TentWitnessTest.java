/*
 * Prepares two units once for the class; each gets one person with a salary and is paid through
 * budget subject BS6. The first test drives the notice-producing screen, sends each unit's notice
 * to audit and checks its workflow node. It then audits the notices on the audit screen, adds an
 * entry note through the service and prints G62's notice. Another test cancels a notice's sending
 * while the audit screen still lists it and checks that audit and return leave it unsent. The last
 * prints month 13, which has no notices.
 */
package com.milatec.salary.agentbank.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.PayScreenFixture;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Container;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** The payment notices of two paid units: produced from their payments, sent, audited and printed. */
public class TentWitnessTest extends PayScreenFixture {
	/**
	 * Shared by the class setup and by the first and third tests; the second test uses its own
	 * unit.
	 */
	private static final String[] UNITS = { "G61", "G62" };

	@BeforeClass
	public static void paidUnits() throws Exception {
		for (int i = 0; i < UNITS.length; i++) {
			String u = UNITS[i];
			enterUnit(u);
			platformUnit(u);
			// The net amount is the first item less the 300 deduction: 3000 gives 2700 and 4000.5
			// gives 3700.5. The fraction checks that cents survive up to the printed notice.
			enterSalary(u, addPerson(u, u + "01", "0"), items(i == 0 ? "3000" : "4000.5", "0", "300"));
			paid(u, "BS6");
		}
	}

	private static String money(FTable table) {
		// Parsing through Double turns a stored value such as "2700.00" into "2700.0", so the
		// comparison does not depend on how the amount is stored.
		return String.valueOf(Double.parseDouble(((Map) table.getData().get(0)).get("sal_sfgz").toString()));
	}

	@Test
	public void producesSendsAuditsAndPrintsTheNotices() throws Exception {
		Container produce = open("com.milatec.salary.agentbank.ui.TentWitnessProduce");
		// Pressed once before any unit is selected or ticked.
		click(produce, "btn_sendtoaudit");
		for (int i = 0; i < UNITS.length; i++) {
			selectUnit(produce, "tree_en", UNITS[i]);
			assertEquals(1, table(produce).getData().size());
			assertEquals(i == 0 ? "2700.0" : "3700.5", money(table(produce)));
			tickAll(table(produce));
			click(produce, "btn_sendtoaudit");
			// After sending, the bill must wait at workflow node TW02, and after auditing at TW03.
			assertEquals("TW02", waitsAt("sal_tentwitness_bill", UNITS[i]));
		}

		Container audit = open("com.milatec.salary.agentbank.ui.TentWitnessAuditing");
		for (int i = 0; i < UNITS.length; i++) {
			selectUnit(audit, "tree_en", UNITS[i]);
			assertEquals(1, table(audit).getData().size());
			tickAll(table(audit));
			click(audit, "btn_audit");
			assertEquals("TW03", waitsAt("sal_tentwitness_bill", UNITS[i]));
		}

		// the entry note added (新增) and its text saved in the notes dialog (DescMain) of the notice screen
		ServiceFactory.getSalaryManageService().insertNewDescRecord("入账说明", "01");
		// The note's id is looked up by its name, because that id is the value combo_desc selects.
		String note = one("select chr_id from sal_userpara where chr_name = '入账说明'", null);
		ServiceFactory.getSalaryManageService().updateDescRecord(note, "请于五日内入账");
		produce = open("com.milatec.salary.agentbank.ui.TentWitnessProduce");
		set(produce, "combo_state", "2");
		set(produce, "combo_desc", note);
		selectUnit(produce, "tree_en", "G62");
		String printed = printed(produce, "btn_print");
		// Only fragments are checked: the subject row, G62's net amount and the note's text.
		assertTrue(printed, printed.contains("BS6\t一般预算\t") && printed.contains("3700.5")
				&& printed.contains("请于五日内入账"));
	}

	/** A notice whose sending is taken back (取消送审) while the audit screen lists it: 审核 and 退回 fail and leave it unsent. */
	@Test
	public void aFailedAuditLeavesTheNoticeUnsent() throws Exception {
		enterUnit("G63");
		platformUnit("G63");
		enterSalary("G63", addPerson("G63", "G6301", "0"), items("3000", "0", "300"));
		paid("G63", "BS6");
		Container produce = open("com.milatec.salary.agentbank.ui.TentWitnessProduce");
		selectUnit(produce, "tree_en", "G63");
		tickAll(table(produce));
		click(produce, "btn_sendtoaudit");
		Container audit = open("com.milatec.salary.agentbank.ui.TentWitnessAuditing");
		selectUnit(audit, "tree_en", "G63");
		tickAll(table(audit));
		List rows = table(audit).getData();
		// The service resets the flag and cancels the sending behind the open screen, so the
		// screen's audit and return actions work on rows that are no longer sent.
		ServiceFactory.getPayManageService().updateTentwitnessBillAuditFlag(rows, "0");
		ServiceFactory.getPayManageService().cancelSend(rows, "sal_tentwitness_bill", "bill_id", "136");
		String flag = "select audit_flag from sal_tentwitness_bill where en_code = 'G63'";
		// Neither audit nor return may change the flag from "0", and the bill must remain at the
		// first node, TW01.
		click(audit, "btn_audit");
		assertEquals("0", one(flag, null));
		click(audit, "btn_back");
		assertEquals("0", one(flag, null));
		assertEquals("TW01", waitsAt("sal_tentwitness_bill", "G63"));
	}

	/** A month without notices (13月) of a paid unit: 打印 shows the empty list with its 合计 row. */
	@Test
	public void printsAMonthWithoutNotices() throws Exception {
		Container produce = open("com.milatec.salary.agentbank.ui.TentWitnessProduce");
		set(produce, "combo_month", "13");
		selectUnit(produce, "tree_en", UNITS[0]);
		// Month 13 has no notices for the paid unit, yet printing must still produce the total
		// row.
		assertEquals(0, table(produce).getData().size());
		String printed = printed(produce, "btn_print");
		assertTrue(printed, printed.contains("合计"));
	}
}
