package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** People's pay stopped on the person maintenance screen. */
public class PersonSupperMaintainTest extends EditScreenFixture {
	@BeforeClass
	public static void unit() throws Exception {
		enterUnit("XM1");
		platformUnit("XM1");
		addPerson("XM1", "M1101", "0");
		addPerson("XM1", "M1102", "0");
	}

	@Test
	public void stopsAPersonsPay() throws Exception {
		Container screen = open("PersonSupperMaintain");
		selectUnit(screen, "XM1");
		clickRow(table(screen), 0);
		String perId = (String) ((Map) table(screen).getDataByIndex(0)).get("chr_id");
		click(screen, "btn_stop");

		assertEquals("1", one("select gostop_flag from sal_person where chr_id = ?", new Object[] { perId }));
		assertEquals("1", one("select count(*) from sal_suspend_reason where person_id = ?", new Object[] { perId }));
		assertEquals("0", one("select count(*) from sal_person where en_code = 'XM1' and chr_id <> ? and gostop_flag = 1",
				new Object[] { perId }));
	}
}
