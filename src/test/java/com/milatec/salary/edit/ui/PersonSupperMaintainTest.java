/*
 * Tests the person maintenance screen on a database prepared once by unit(): unit XM1 with two
 * people and unit XM2 with none. One test enters two people into XM2 through the input dialog and
 * counts their stored rows. The other stops the pay of the first listed XM1 person, then checks
 * that person's flag and suspend reason and that the other XM1 person is unchanged.
 */
package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.salary.util.commonui.PersonInput;

import java.awt.Container;
import java.util.Map;

import javax.swing.JDialog;

import org.junit.BeforeClass;
import org.junit.Test;

/** People entered and their pay stopped on the person maintenance screen. */
public class PersonSupperMaintainTest extends EditScreenFixture {
	@BeforeClass
	public static void unit() throws Exception {
		enterUnit("XM1");
		platformUnit("XM1");
		addPerson("XM1", "M1101", "0");
		addPerson("XM1", "M1102", "0");
		// XM2 starts empty, so the count of 2 checked later comes only from the dialog's entries.
		enterUnit("XM2");
		platformUnit("XM2");
	}

	@Test
	public void entersPeopleWithTheirUnit() throws Exception {
		Container screen = open("PersonSupperMaintain");
		selectUnit(screen, "XM2");
		JDialog input = clickForDialog(screen, "btn_add", PersonInput.class);
		String[][] people = { { "钱一", "110101198001010011" }, { "钱二", "110101198102020022" } };
		for (int i = 0; i < people.length; i++) {
			set(input, "chr_name", people[i][0]);
			set(input, "ic_id", people[i][1]);
			set(input, "saltype_id", "001001");
			// The dialog stays open after each 确定, so both people go in through one dialog before
			// it is cancelled.
			click(input, "btn_ok");
		}
		clickAndClose(input, "btn_cancel");

		assertEquals("2", one("select count(*) from sal_person where en_code = 'XM2' and en_name = '单位XM2' and jsbl = '100'",
				null));
	}

	@Test
	public void stopsAPersonsPay() throws Exception {
		Container screen = open("PersonSupperMaintain");
		selectUnit(screen, "XM1");
		clickRow(table(screen), 0);
		// The id is read from the selected row, so the queries check the person actually stopped.
		String perId = (String) ((Map) table(screen).getDataByIndex(0)).get("chr_id");
		click(screen, "btn_stop");

		assertEquals("1", one("select gostop_flag from sal_person where chr_id = ?", new Object[] { perId }));
		assertEquals("1", one("select count(*) from sal_suspend_reason where person_id = ?", new Object[] { perId }));
		// Zero shows the stop reached only the selected person and not the second XM1 person.
		assertEquals("0", one("select count(*) from sal_person where en_code = 'XM1' and chr_id <> ? and gostop_flag = 1",
				new Object[] { perId }));
	}
}
