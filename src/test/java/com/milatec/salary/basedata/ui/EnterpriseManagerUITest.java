package com.milatec.salary.basedata.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.util.commonui.EnterpriseInput;

import java.awt.Container;
import java.util.Map;

import javax.swing.JDialog;

import org.junit.Test;

/** The unified-payment units: 纳入统发 shows a unit's stored information and saves what is typed into it. */
public class EnterpriseManagerUITest extends EditScreenFixture {
	/** 纳入统发 of the unit, found on the list's first page in code order (the tree's click is a prototype). */
	private static JDialog input(String code) throws Exception {
		Container screen = open("EnterpriseManagerUI");
		selectUnit(screen, code);
		FTable list = (FTable) control(screen, "table_01");
		int row = -1;
		for (int i = 0; i < list.getData().size(); i++)
			if (code.equals(((Map) list.getData().get(i)).get("chr_code")))
				row = i;
		clickRow(list, row);
		return clickForDialog(screen, "btn_add", EnterpriseInput.class);
	}

	private static String shown(JDialog input, String id) {
		return String.valueOf(((AbstractDataField) control(input, id)).getValue());
	}

	@Test
	public void aUnitsInformationIsShownAndWhatIsTypedSaved() throws Exception {
		// A8N enabled from the business month, A8M from the month after it
		String[][] units = { { "A8N", month() }, { "A8M", String.valueOf(Integer.parseInt(month()) % 12 + 1) } };
		for (int i = 0; i < units.length; i++) {
			String code = units[i][0];
			enableUnit(code, units[i][1]);
			JDialog input = input(code);
			assertEquals(code + "|单位" + code, shown(input, "en_code") + "|" + shown(input, "en_name"));
			set(input, "xzbzs", "5");
			set(input, "sybzs", "3");
			clickAndClose(input, "btn_ok");
			input = input(code);
			assertEquals("5|3", shown(input, "xzbzs") + "|" + shown(input, "sybzs"));
			set(input, "lxr", "钱七");
			clickAndClose(input, "btn_ok");
			assertEquals("5|3|钱七", one("select xzbzs || '|' || sybzs || '|' || lxr from sal_enterprise where en_code = ?"
					+ " and month = ?", new Object[] { code, units[i][1] }));
		}
	}
}
