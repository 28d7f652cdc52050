package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.EditScreenFixture;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** 检查 lists the salaries whose 应发 is above the limit typed (or below 0, which the salary form refuses). */
public class SalaryExceptionCheckTest extends EditScreenFixture {
	@Test
	public void salariesOutsideTheLimitAreListed() throws Exception {
		enterUnit("E38C");
		String[] pay = { "5000", "30000", "12000" };
		for (int i = 0; i < pay.length; i++)
			enterSalary("E38C", addPerson("E38C", "E38C0" + i, "0"), items(pay[i], "0", "0"));

		Container screen = open("SalaryExceptionCheck");
		set(screen, "text_yfx", "10000");
		click(screen, "btn_check");
		List listed = new ArrayList();
		List rows = ((FTable) control(screen, "table_main")).getData();
		for (int i = 0; i < rows.size(); i++)
			if ("E38C".equals(((Map) rows.get(i)).get("en_code")))
				listed.add(((Map) rows.get(i)).get("chr_name") + " " + ((Map) rows.get(i)).get("en_name"));
		java.util.Collections.sort(listed);
		assertEquals("[人员E38C01 单位E38C, 人员E38C02 单位E38C]", listed.toString());
	}
}
