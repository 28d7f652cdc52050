package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.FPageRoller;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;


import org.junit.BeforeClass;
import org.junit.Test;

/** The duplicate searches (查询 on DuplicateIDMain, DuplicateNameMain, DuplicateBankAccountMain) of the units D38 and E38,
 * whose three persons each share one of ID card, name and bank card with one other. */
public class DuplicatePersonsTest extends EditScreenFixture {
	@BeforeClass
	public static void persons() throws Exception {
		String[] units = { "D38", "E38" };
		for (int i = 0; i < units.length; i++) {
			enterUnit(units[i]);
			platformUnit(units[i]);
		}
		// a unit refuses an ID card that it already has: the ID card shared is entered in the other unit
		enterPersons("D38", new String[][] { { "甲三八", "110101198503170011", "K3801" },
				{ "甲三八", "110101198503170038", "K3802" } });
		enterPersons("E38", new String[][] { { "乙三八", "110101198503170011", "K3802" } });
	}

	/** The persons {name, ID card, bank card} entered in the person form (录入) with the nature 001 and type 001001
	 * (ChangedBankAccountMainTest enters its persons so too). */
	static void enterPersons(String unit, String[][] persons) throws Exception {
		Object[][] rows = new Object[persons.length][];
		for (int i = 0; i < persons.length; i++)
			rows[i] = new Object[] { persons[i][0], persons[i][1], persons[i][2], "001", "001001" };
		enterPersons(unit, new String[] { "chr_name", "ic_id", "gzkh1", "salnature_id", "saltype_id" }, rows);
	}

	/** 查询 on the screen with both units ticked in the month of their persons: the count that the page bar shows, then each
	 * row's name and bank card, sorted. */
	private static String search(String title) throws Exception {
		Container screen = open(title);
		selectUnit(screen, "tree1", "D38");
		selectUnit(screen, "tree1", "E38");
		set(screen, "combo_month", String.valueOf(Integer.parseInt(month())));
		click(screen, "btn_search");
		List rows = new ArrayList();
		for (int i = 0; i < table(screen).getData().size(); i++) {
			Map row = (Map) table(screen).getData().get(i);
			rows.add(row.get("chr_name") + " " + row.get("gzkh1"));
		}
		Collections.sort(rows);
		return ((FPageRoller) control(screen, "page_detail")).getTotalRows() + " " + rows;
	}

	@Test
	public void listsThePersonsWhoShareAnIDCard() throws Exception {
		assertEquals("2 [乙三八 K3802, 甲三八 K3801]", search("DuplicateIDMain"));
	}

	@Test
	public void listsThePersonsWhoShareAName() throws Exception {
		assertEquals("2 [甲三八 K3801, 甲三八 K3802]", search("DuplicateNameMain"));
	}

	@Test
	public void listsThePersonsWhoShareABankCard() throws Exception {
		assertEquals("2 [乙三八 K3802, 甲三八 K3802]", search("DuplicateBankAccountMain"));
	}
}
