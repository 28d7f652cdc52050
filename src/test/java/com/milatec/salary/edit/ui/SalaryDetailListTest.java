package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.salary.util.ServiceFactory;

import java.awt.Container;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** The salary list of a unit on the salary screen (type sal): the person items that the list adds to each row. */
public class SalaryDetailListTest extends EditScreenFixture {
	@BeforeClass
	public static void unit() throws Exception {
		enterUnit("XL1");
		platformUnit("XL1");
		addPerson("XL1", "L1101", "0");
		addPerson("XL1", "L1102", "0");
		ServiceFactory.getSalItemManageService().getCollectSalItem(" and a.en_code = 'XL1' and a.saltype_code = '001001'",
				"XL1", "单位XL1", "001001", "行政人员工资");
	}

	@Test
	public void listsTheUnitsSalaries() throws Exception {
		Container screen = open("SalaryInfoMain sal");
		selectUnit(screen, "XL1");
		set(screen, "assist_saltype", "001001");

		assertEquals(2, table(screen).getRowCount());
		java.util.Set names = new java.util.TreeSet();
		for (int i = 0; i < 2; i++)
			names.add(((Map) table(screen).getDataByIndex(i)).get("chr_name"));
		assertEquals("[人员L1101, 人员L1102]", names.toString());
	}
}
