package com.milatec.salary.agentbank.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.util.commonui.EnterpriseInput;

import java.awt.Container;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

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
		// two persons entered in the person form (录入), then their salaries
		enterPersons("PS1", new String[] { "chr_name", "ic_id", "is_tax", "salnature_id", "saltype_id" }, new String[][] {
				{ "张一", "110101198001010101", "0", "001", "001001" }, { "李二", "110101198001010102", "0", "001", "001001" } });
		List persons = dao().findBySql("select chr_id from sal_person where en_code = 'PS1' order by chr_code", null);
		enterSalary("PS1", (String) ((Map) persons.get(0)).get("chr_id"), items("3000", "0", "300"));
		enterSalary("PS1", (String) ((Map) persons.get(1)).get("chr_id"), items("4000", "0", "300"));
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
		List listed = table(screen).getData();
		// each person's initials (姓名首字母) in the first column
		assertEquals("zy le", ((Map) listed.get(0)).get("per_xmszm") + " " + ((Map) listed.get(1)).get("per_xmszm"));
		// the person's and the unit's columns and the switched-on items under their names, no switched-off item
		List columns = table(screen).getSubControls();
		Set shown = new TreeSet();
		for (int i = 0; i < columns.size(); i++)
			shown.add(((FBaseTableColumn) columns.get(i)).getTitle());
		// (部门 follows the person-item dictionary, 内设处（科）室, once 人事信息项管理 has saved it)
		assertTrue(shown.toString(), shown.remove("部门") || shown.remove("内设处（科）室"));
		assertEquals("[BKGZTAX, JSDJGZ, PTPOSSALGR_MONEY, 人员编码, 单位代扣小计, 单位名称, 单位编码, 姓名, 姓名首字母, 实发工资, 岗位工资,"
				+ " 应发项, 应纳税所得额, 扣住房公积金, 扣养老保险, 扣医疗保险, 扣发小计, 扣所得税, 薪级工资, 补发工资, 补发工资应发额, 补发扣税额,"
				+ " 补扣工资]", shown.toString());
		String printed = printed(screen, "btn_print");
		// a person a row under the titles of the items that the person's row holds (in the unit's order of its items)
		String[] lines = printed.split("\n");
		StringBuffer rows = new StringBuffer();
		for (int i = 1; i + 1 < lines.length; i += 3) {
			String[] titles = lines[i].split("\t"), values = lines[i + 1].split("\t");
			Map row = new TreeMap();
			for (int c = 0; c < titles.length; c++)
				row.put(titles[c], values[c]);
			rows.append(row).append('\n');
		}
		assertEquals("{JSDJGZ=3000, 人员编码=0001, 姓名=张一, 姓名首字母=zy, 实发工资=2700, 序号=1, 应发项=3000, 应纳税所得额=2700,"
				+ " 扣住房公积金=300, 扣发小计=300}\n{JSDJGZ=4000, 人员编码=0002, 姓名=李二, 姓名首字母=le, 实发工资=3700, 序号=2, 应发项=4000,"
				+ " 应纳税所得额=3700, 扣住房公积金=300, 扣发小计=300}\n", rows.toString());
	}
}
