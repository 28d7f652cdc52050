package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.table.FTable;

import java.awt.Container;
import java.io.File;
import java.util.Map;

import org.junit.Test;

/** Batch replace (BatchReplaceSalary): a file of bank cards imported (导入), then put on the persons by name (替换). */
public class BatchReplaceSalaryTest extends EditScreenFixture {
	/** The file as the screen reads it: a header row, then 序号, unit code and name, person code and name, ID card, card. */
	private static File file(String[][] rows) throws Exception {
		String[][] cells = new String[rows.length + 1][];
		cells[0] = new String[] { "序号", "单位编码", "单位名称", "人员编码", "姓名", "身份证号", "工资卡号" };
		System.arraycopy(rows, 0, cells, 1, rows.length);
		return xls(cells);
	}

	/** The names that the table lists, once it lists this many rows. */
	private static String listed(FTable table, int rows) throws Exception {
		for (int i = 0; i < 200 && (table.getData() == null || table.getData().size() != rows); i++)
			Thread.sleep(50);
		idle();
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < table.getData().size(); i++)
			names.append(((Map) table.getData().get(i)).get("per_name")).append(' ');
		return names.toString().trim();
	}

	@Test
	public void importsTheCardsAndPutsThemOnThePersonsFoundByName() throws Exception {
		enterUnit("BR1");
		addPerson("BR1", "BR101", "0");
		addPerson("BR1", "BR102", "0");
		Container screen = open("BatchReplaceSalary");
		press(screen, "btn_import");
		choose(file(new String[][] { { "1", "BR1", "单位BR1", "BR101", "人员BR101", "110101198001010011", "6222000101" },
				{ "2", "BR1", "单位BR1", "BR102", "人员BR102", "110101198001010022", "6222000102" },
				{ "3", "BR1", "单位BR1", "BR109", "人员BR109", "110101198001010099", "6222000109" } }));
		FTable notReplaced = (FTable) control(screen, "table_replace");
		assertEquals("人员BR101 人员BR102 人员BR109", listed(notReplaced, 3));

		set(screen, "check_perName", Boolean.TRUE);
		set(screen, "combo_selectCard", "1");
		click(screen, "btn_replace");
		assertEquals("人员BR109", listed(notReplaced, 1));
		assertEquals("BR101 6222000101, BR102 6222000102", one("select listagg(chr_code || ' ' || gzkh1, ', ') within group"
				+ " (order by chr_code) from sal_person where en_code = 'BR1'", null));
	}

	@Test
	public void importsTheRowsAfterARowWithoutACard() throws Exception {
		Container screen = open("BatchReplaceSalary");
		press(screen, "btn_import");
		choose(file(new String[][] { { "1", "BR2", "单位BR2", "BR201", "人员BR201", "110101198001010033", "6222000201" },
				{ "2", "BR2", "单位BR2", "BR202", "人员BR202", "110101198001010044" },
				{ "3", "BR2", "单位BR2", "BR203", "人员BR203", "110101198001010055", "6222000203" } }));
		assertEquals("人员BR201 人员BR203", listed((FTable) control(screen, "table_replace"), 2));
	}
}
