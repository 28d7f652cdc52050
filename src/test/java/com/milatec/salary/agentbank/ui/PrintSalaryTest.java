package com.milatec.salary.agentbank.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.util.commonui.EnterpriseInput;
import com.solrinix.tools.sreport.data.ReportModel;
import com.solrinix.tools.sreport.print.PrintPreview;

import java.awt.Container;
import java.lang.reflect.Field;

import javax.swing.JDialog;

import org.junit.Test;

/** The salary list of a unit's bank (PrintSalary): the unit's persons of a salary type listed (查询) and printed (打印). */
public class PrintSalaryTest extends EditScreenFixture {
	@Test
	public void printsTheListedPersonsSalaries() throws Exception {
		enterUnit("PS1");
		platformUnit("PS1");
		collect("PS1", new String[0]); // the unit's items saved on the item collection screen, then its formulas
		formulas("PS1");
		enterSalary("PS1", addPerson("PS1", "PS101", "0"), items("3000", "0", "300"));
		enterSalary("PS1", addPerson("PS1", "PS102", "0"), items("4000", "0", "300"));
		// the paying bank (代发银行) chosen in the unit form (修改 on the unit screen)
		Container units = open("EnterpriseInfoMain en");
		selectUnit(units, "PS1");
		clickRow(table(units), 0);
		JDialog form = clickForDialog(units, "btn_modify", EnterpriseInput.class);
		choose(form, "pay_bank_id", "001");
		clickAndClose(form, "btn_ok");

		Container screen = open("PrintSalary");
		set(screen, "combo_year", year());
		set(screen, "combo_month", String.valueOf(Integer.parseInt(month())));
		set(screen, "assist_en", "PS1");
		set(screen, "assist_saltype", "001001");
		set(screen, "combo_bank", "001");
		click(screen, "btn_search");
		assertEquals(2, table(screen).getData().size());
		JDialog preview = clickForDialog(screen, "btn_print", PrintPreview.class);
		Field f = PrintPreview.class.getDeclaredField("rm");
		f.setAccessible(true);
		String printed = ((ReportModel) f.get(preview)).exportToTabString();
		preview.dispose();
		// a person a row under the titles of the items that the person's row holds
		assertTrue(printed, printed.contains("序号\t人员编码\t姓名\t应发项\t实发工资\tJSDJGZ\t扣住房公积金\t应纳税所得额\t扣发小计\t\n"
				+ "1\tPS101\t人员PS101\t3000\t2700\t3000\t300\t2700\t300\t\n")
				&& printed.contains("2\tPS102\t人员PS102\t4000\t3700\t4000\t300\t3700\t300\t\n"));
	}
}
