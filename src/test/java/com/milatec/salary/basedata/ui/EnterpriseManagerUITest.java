package com.milatec.salary.basedata.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.util.commonui.EnterpriseInput;

import java.awt.Container;
import java.util.Map;

import javax.swing.JDialog;

import org.junit.Test;

/** The unified-payment units: a unit is taken into unified pay with its information entered. */
public class EnterpriseManagerUITest extends EditScreenFixture {
	@Test
	public void aUnitIsTakenIntoUnifiedPayWithItsInformation() throws Exception {
		enterUnit("A8N");
		platformUnit("A8N");
		dao().executeBySql("update sal_ele_enterprise set ennature_code = '001', ennature_name = '行政' where chr_code = 'A8N'");
		// the tree's click is a prototype: the unit is found on the list's first page, in code order
		Container screen = open("EnterpriseManagerUI");
		selectUnit(screen, "A8N");
		FTable list = (FTable) control(screen, "table_01");
		int row = -1;
		for (int i = 0; i < list.getData().size(); i++)
			if ("A8N".equals(((Map) list.getData().get(i)).get("chr_code")))
				row = i;
		clickRow(list, row);
		JDialog input = clickForDialog(screen, "btn_add", EnterpriseInput.class);
		set(input, "lxr", "钱七");
		clickAndClose(input, "btn_ok");
		assertEquals("钱七", one("select lxr from sal_enterprise where en_code = ? and month = ?", new Object[] { "A8N", month() }));
	}
}
