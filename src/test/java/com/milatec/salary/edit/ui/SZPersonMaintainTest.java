package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.salary.edit.ui.second.SZPersonInput;

import java.awt.Container;

import javax.swing.JDialog;

import org.junit.BeforeClass;
import org.junit.Test;

/** People listed and entered on the person maintenance screen of the pay-office version. */
public class SZPersonMaintainTest extends EditScreenFixture {
	@BeforeClass
	public static void unit() throws Exception {
		enterUnit("XZ1");
		platformUnit("XZ1");
	}

	@Test
	public void listsAndEntersPeople() throws Exception {
		Container screen = open("SZPersonMaintain");
		selectUnit(screen, "XZ1");
		JDialog input = clickForDialog(screen, "btn_add", SZPersonInput.class);
		set(input, "chr_name", "王五");
		set(input, "ic_id", "110101199001010023");
		set(input, "saltype_id", "001001");
		click(input, "btn_ok");
		set(input, "chr_name", "赵六");
		set(input, "ic_id", "110101199102020034");
		set(input, "saltype_id", "001001");
		click(input, "btn_ok");
		clickAndClose(input, "btn_cancel");
		assertEquals(2, table(screen).getRowCount());

		assertEquals("001001", one("select saltype_code from sal_person where en_code = 'XZ1' and chr_name = '王五'", null));
		assertEquals("2", one("select count(*) from sal_person where en_code = 'XZ1' and chr_name in ('王五', '赵六')"
				+ " and en_name = '单位XZ1'", null));
	}
}
