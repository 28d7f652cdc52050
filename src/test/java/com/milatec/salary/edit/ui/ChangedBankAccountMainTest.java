/*
 * Runs one month end for unit C38 and then checks what the changed-card search reports for the
 * month after. Two persons are entered with salaries, and the month is paid, sent through the bank
 * flow and closed, which moves the business month on. One person's card is then changed through
 * the person screen and a third person is entered. The search must list the changed card and the
 * new person.
 */
package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.FPageRoller;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.PersonModify;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

import org.junit.Test;

/** 查询 on ChangedBankAccountMain: the persons of the unit C38 whose bank card differs from the closed month's, and those
 * new since, in the month after month end. */
public class ChangedBankAccountMainTest extends EditScreenFixture {
	@Test
	public void listsTheChangedCardsAndTheNewPersons() throws Exception {
		enterUnit("C38");
		platformUnit("C38");
		DuplicatePersonsTest.enterPersons("C38", new String[][] { { "丙三八", "110101198503170046", "K3803" },
				{ "丁三八", "110101198503170054", "K3804" } });
		List persons = dao().findBySql("select chr_id from sal_person where en_code = 'C38'", null);
		for (int i = 0; i < persons.size(); i++)
			enterSalary("C38", (String) ((Map) persons.get(i)).get("chr_id"), items("3000", "0", "0"));
		// the month paid, passed by the bank and ended (月结 on MonthEndMain)
		paid("C38", "BS1");
		ServiceFactory.getPayManageService().goFlowOfBankData(
				dao().findBySql("select * from sal_month_bill where en_code = 'C38'", null), "076");
		// Read before endMonth advances the business month, so that the finally block can put the
		// month back for the other tests.
		String month = month();
		endMonth("C38");
		try {
			// After the close, a person's month is the month the search must cover, so it is read
			// from the data.
			String next = one("select month from sal_person where en_code = 'C38' and chr_name = '丙三八'", null);

			Container screen = open("PersonInfoMain per");
			selectUnit(screen, "C38");
			for (int i = 0; i < table(screen).getData().size(); i++)
				if ("丙三八".equals(((Map) table(screen).getData().get(i)).get("chr_name")))
					clickRow(table(screen), i);
			JDialog modify = clickForDialog(screen, "btn_modify", PersonModify.class);
			set(modify, "gzkh1", "K3813");
			clickAndClose(modify, "btn_ok");
			DuplicatePersonsTest.enterPersons("C38", new String[][] { { "戊三八", "110101198503170062", "K3805" } });

			screen = open("ChangedBankAccountMain");
			selectUnit(screen, "tree1", "C38");
			set(screen, "combo_month", next);
			click(screen, "btn_search");
			List rows = new ArrayList();
			for (int i = 0; i < table(screen).getData().size(); i++) {
				Map row = (Map) table(screen).getData().get(i);
				rows.add(row.get("chr_name") + " " + row.get("gzkh1_old") + " " + row.get("gzkh1_new"));
			}
			// Sorted so that the assertion does not depend on the order in which the table lists
			// its rows.
			Collections.sort(rows);
			// Expects a total of 2 from the page bar, the changed person with old card K3803 and
			// new card K3813, and the new person with null in both card columns.
			assertEquals("2 [丙三八 K3803 K3813, 戊三八 null null]",
					((FPageRoller) control(screen, "page_detail")).getTotalRows() + " " + rows);
		} finally { // the business month of the others again
			setMonth(month);
		}
	}
}
