package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.salary.edit.ui.second.SalaryBatchMainTermSet;

import java.awt.Component;

import javax.swing.JDialog;

import org.junit.Test;

/** A condition of the batch replacement saved on its condition screen (条件设置), opened from the menu. */
public class SalaryBatchConditionTest extends EditScreenFixture {
	@Test
	public void savesACondition() throws Exception {
		dao().executeBySql("insert into sal_enitem_manager (field_name, mapping_field, field_cname, field_disptype, enabled,"
				+ " input_flag, item_flag) values ('B91', 'B91', '机构项B91', 'text', 1, 0, 1)");
		try {
			saveACondition();
		} finally {
			dao().executeBySql("delete from sal_enitem_manager where field_name = 'B91'");
		}
		assertEquals("EN.B91 = 十 and  1=1",
				one("select condition_value from sal_condition where condition_flag = 'SALARYBATCH' and condition_name = ?",
						new Object[] { "机构项为十" }));
	}

	private static void saveACondition() throws Exception {
		open("com.milatec.salary.edit.ui.second.SalaryBatchMainTermSet");
		JDialog terms = dialog(SalaryBatchMainTermSet.class);
		set(terms, "combo_enInfo", "B91");
		set(terms, "combo_enInfoCondition", "2");
		set(terms, "text_enInfoCondition", "十");
		set(terms, "combo_enInfoAddOr", "and");
		click(terms, "btn_enInfoOK");
		mouse((Component) control(terms, "btn_save"), 5, 5, 1, false);
		SalaryDeductTest.answer("机构项为十");
	}
}
