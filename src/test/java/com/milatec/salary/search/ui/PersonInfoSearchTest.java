package com.milatec.salary.search.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.EditScreenFixture;

import java.awt.Container;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The person browser: a search by unit and name finds the person entered in that unit. */
public class PersonInfoSearchTest extends EditScreenFixture {
	@Test
	public void findsThePersonEnteredByUnitAndName() throws Exception {
		enterUnit("T8S");
		addPerson("T8S", "S1", "0");
		addPerson("T8S", "S2", "0");
		// the unit as the dictionary lists it for the unit chooser
		platformUnit("T8S");
		Container screen = open("PersonInfoSearch");
		set(screen, "trEnterprise", "T8S");
		set(screen, "comPerNature", "all");
		set(screen, "txtName", "人员S2");
		click(screen, "butSearch");
		List found = ((FTable) control(screen, "121001003")).getData();
		assertEquals(1, found.size());
		assertEquals("S2", ((Map) found.get(0)).get("chr_code"));
		assertEquals("T8S", ((Map) found.get(0)).get("en_code"));
	}
}
