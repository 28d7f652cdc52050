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
		enterUnit("T8N");
		platformUnit("T8N");
		dao().executeBySql("update sal_ele_enterprise set ennature_code = '001', ennature_name = '行政' where chr_code = 'T8N'");
		Container screen = open("EnterpriseManagerUI");
		selectUnit(screen, "T8N");
		FTable list = (FTable) control(screen, "table_01");
		int row = -1;
		for (int i = 0; i < list.getData().size(); i++)
			if ("T8N".equals(((Map) list.getData().get(i)).get("chr_code")))
				row = i;
		clickRow(list, row);
		JDialog input = clickForDialog(screen, "btn_add", EnterpriseInput.class);
		set(input, "lxr", "钱七");
		clickAndClose(input, "btn_ok");
		assertEquals("钱七", one("select lxr from sal_enterprise where en_code = ? and month = ?", new Object[] { "T8N", month() }));
	}
}
