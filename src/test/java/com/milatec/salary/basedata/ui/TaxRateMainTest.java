package com.milatec.salary.basedata.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.shell.ClientShell;
import com.milatec.salary.SalaryTestBase;
import com.milatec.salary.edit.ui.EditScreenFixture;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The tax-rate screen opened from the shell's menu, as a user works it (message boxes answer 1). */
public class TaxRateMainTest extends SalaryTestBase {
	private static ClientShell shell;

	@BeforeClass
	public static void startShell() throws Exception {
		shell = ClientShell.start("salary-menu.xml");
	}

	/** The brackets saved here would tax other classes' salaries (the screen starts from an empty table). */
	@AfterClass
	public static void brackets() throws Exception {
		EditScreenFixture.removeBrackets();
	}

	private TaxRateMain open() {
		shell.close();
		return (TaxRateMain) shell.open("com.milatec.salary.basedata.ui.TaxRateMain");
	}

	private static void click(final TaxRateMain screen, String id) throws Exception {
		final Component button = (Component) UITools.getFirstControlById(screen, id);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED,
						System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	private static FTable table(TaxRateMain screen) {
		return (FTable) UITools.getFirstControlById(screen, "table_tax");
	}

	private static void fill(Map row, int lower, int upper, int rate, int deduction) {
		row.put("lower_limit", String.valueOf(lower));
		row.put("upper_limit", String.valueOf(upper));
		row.put("tax_rate", String.valueOf(rate));
		row.put("deduction", String.valueOf(deduction));
	}

	@Test
	public void addsSavesDeletesBracketsOnTheDatabase() throws Exception {
		TaxRateMain screen = open();
		click(screen, "btn_add");
		click(screen, "btn_add");
		List data = table(screen).getData();
		assertEquals(2, data.size());
		fill((Map) data.get(0), 0, 1500, 3, 0);
		fill((Map) data.get(1), 1500, 4500, 10, 105);
		table(screen).setData(data);
		((FIntegerField) UITools.getFirstControlById(screen, "tax_basemoney")).setValue(new Integer(3500));
		click(screen, "btn_save");

		screen = open();
		data = table(screen).getData();
		assertEquals(2, data.size());
		assertEquals("3500", ((FIntegerField) UITools.getFirstControlById(screen, "tax_basemoney")).getValue().toString());
		assertEquals("10", ((Map) data.get(1)).get("tax_rate").toString());

		table(screen).setRowSelectionInterval(0, 0);
		click(screen, "btn_delete");
		click(screen, "btn_save");
		data = table(open()).getData();
		assertEquals(1, data.size());
		assertEquals("1", ((Map) data.get(0)).get("level_num").toString());
		assertEquals("1500", ((Map) data.get(0)).get("lower_limit").toString());
	}

	@Test
	public void aRateOutsideOneToHundredIsNotSaved() throws Exception {
		TaxRateMain screen = open();
		int before = table(screen).getData().size();
		click(screen, "btn_add");
		List data = table(screen).getData();
		fill((Map) data.get(data.size() - 1), 9000, 35000, 0, 0);
		table(screen).setData(data);
		click(screen, "btn_save");
		assertEquals(before, table(open()).getData().size());
	}
}
