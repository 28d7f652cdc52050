package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.salary.edit.ui.second.GenerateBill;

import java.awt.Container;

import javax.swing.JDialog;

import org.junit.BeforeClass;
import org.junit.Test;

/** A newly enabled unit's bills of the month generated (生成) from the unit screen, then from the person screen. */
public class GenerateBillTest extends EditScreenFixture {
	@BeforeClass
	public static void unit() throws Exception {
		dao().executeBySql("insert into sal_ele_enterprise (chr_id, chr_code, chr_name, deploymode_code) values"
				+ " ('EN_XG1', 'XG1', '单位XG1', '0')");
		platformUnit("XG1");
	}

	@Test
	public void generatesTheUnitThenThePersonBills() throws Exception {
		Container screen = open("EnterpriseInfoMain en");
		generate(screen, "单位单");
		screen = open("PersonInfoMain per");
		selectUnit(screen, "XG1");
		generate(screen, "人员单");

		assertEquals("单位单", one("select bill_name from sal_enterprise_bill where en_code = 'XG1'", null));
		assertEquals("人员单", one("select bill_name from sal_person_bill where en_code = 'XG1'", null));
		assertEquals("1", one("select count(*) from sal_salary_bill where en_code = 'XG1'", null));
	}

	private static void generate(Container screen, String billName) throws Exception {
		JDialog d = clickForDialog(screen, "btn_generate", GenerateBill.class);
		set(d, "tree_en", "XG1");
		set(d, "combo_genMonth", month());
		set(d, "text_billName", billName);
		click(d, "btn_ok");
		clickAndClose(d, "btn_cancel");
	}
}
