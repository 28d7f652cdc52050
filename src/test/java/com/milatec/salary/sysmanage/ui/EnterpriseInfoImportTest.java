package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.util.commonui.EnterpriseInput;

import java.awt.Container;
import java.util.Map;

import javax.swing.JDialog;

import org.junit.Test;

/** The units' staffing: a unit chosen in the tree lists its row, which 修改 saves. */
public class EnterpriseInfoImportTest extends EditScreenFixture {
	@Test
	public void aUnitChosenListsItsRowWhichIsModified() throws Exception {
		String[] units = { "T24A", "T24B" };
		for (int i = 0; i < units.length; i++)
			enableUnit(units[i], month());
		for (int i = 0; i < units.length; i++) {
			Container screen = open("EnterpriseInfoImport");
			selectUnit(screen, units[i]);
			FTable list = table(screen);
			assertEquals(1, list.getRowCount());
			assertEquals(units[i], ((Map) list.getDataByIndex(0)).get("en_code"));
			clickRow(list, 0);
			JDialog input = clickForDialog(screen, "btn_modify", EnterpriseInput.class);
			set(input, "xzbzs", String.valueOf(10 + i));
			clickAndClose(input, "btn_ok");
			assertEquals(String.valueOf(10 + i), one("select xzbzs from sal_enterprise where en_code = ?",
					new Object[] { units[i] }));
		}
	}
}
