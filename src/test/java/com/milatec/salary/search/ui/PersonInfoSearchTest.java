package com.milatec.salary.search.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.shell.ClientShell;
import com.milatec.salary.business.BusinessFixture;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The person browser: a search by unit and name finds the person entered in that unit. */
public class PersonInfoSearchTest extends BusinessFixture {
	@Test
	public void findsThePersonEnteredByUnitAndName() throws Exception {
		enterUnit("T8S");
		addPerson("T8S", "S1", "0");
		addPerson("T8S", "S2", "0");
		// the unit as the dictionary lists it for the unit chooser
		dao().executeBySql("insert into ele_enterprise (chr_id, chr_code, chr_name, set_year, rg_code) values (?, ?, ?, ?, ?)",
				new Object[] { "EN_T8S", "T8S", "单位T8S", year(), "000000" });
		final PersonInfoSearch screen = (PersonInfoSearch) ClientShell.start("salary-menu.xml").open("PersonInfoSearch");
		final List[] found = new List[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((AbstractDataField) UITools.getFirstControlById(screen, "trEnterprise")).setValue("T8S");
				((AbstractDataField) UITools.getFirstControlById(screen, "comPerNature")).setValue("all");
				((AbstractDataField) UITools.getFirstControlById(screen, "txtName")).setValue("人员S2");
				Component b = (Component) UITools.getFirstControlById(screen, "butSearch");
				b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false,
						MouseEvent.BUTTON1));
				found[0] = ((FTable) UITools.getFirstControlById(screen, "121001003")).getData();
			}
		});
		assertEquals(1, found[0].size());
		assertEquals("S2", ((Map) found[0].get(0)).get("chr_code"));
		assertEquals("T8S", ((Map) found[0].get(0)).get("en_code"));
	}
}
