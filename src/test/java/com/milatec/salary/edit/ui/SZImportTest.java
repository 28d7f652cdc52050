package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.second.SZPersonInput;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Container;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The SZ batch import (SZSalaryMaintain › 导入): a unit's salaries from an Excel file into a new named batch. */
public class SZImportTest extends EditScreenFixture {
	@BeforeClass
	public static void unit() throws Exception {
		enterUnit("SZM1");
		platformUnit("SZM1");
		ServiceFactory.getSalItemManageService().getCollectSalItem(" and a.en_code = 'SZM1' and a.saltype_code = '001001'",
				"SZM1", "单位SZM1", "001001", "行政人员工资");
		Container screen = open("SZPersonMaintain");
		selectUnit(screen, "SZM1");
		JDialog input = clickForDialog(screen, "btn_add", SZPersonInput.class);
		String[][] persons = { { "王甲", "110101198001010011", "6222000011" }, { "李乙", "110101198102020022", "6222000022" } };
		for (int i = 0; i < persons.length; i++) {
			set(input, "chr_name", persons[i][0]);
			set(input, "ic_id", persons[i][1]);
			set(input, "gzkh1", persons[i][2]);
			set(input, "saltype_id", "001001");
			click(input, "btn_ok");
		}
		clickAndClose(input, "btn_cancel");
		Thread.sleep(1000); // the screen lists a unit's batches by last_ver, to the second: the import's after the enabled bill
	}

	/** The dialog remembers the file chosen in configure.properties of the working folder: not left behind by the test. */
	private static final boolean REMEMBERED = new File("configure.properties").exists();

	@AfterClass
	public static void forget() {
		if (!REMEMBERED)
			new File("configure.properties").delete();
	}

	/** The file as a user makes it: a title, an empty row, the headers (工资卡号 where a row has five cells), then a person a row. */
	private static File file(String[][] persons) throws Exception {
		String[][] cells = new String[persons.length + 3][];
		cells[0] = new String[] { "工资导入" };
		cells[1] = new String[0];
		cells[2] = new String[persons[0].length];
		System.arraycopy(new String[] { "姓名", "身份证号", "基本工资", "扣住房公积金", "工资卡号" }, 0, cells[2], 0, persons[0].length);
		System.arraycopy(persons, 0, cells, 3, persons.length);
		return xls(cells);
	}

	/** 导入 on the screen: the file chosen, the batch named, 导入; returns the messages shown until the import ended. */
	private static String importFile(Container screen, File file, String name) throws Exception {
		final SZImport d = (SZImport) clickForDialog(screen, "btn_import", SZImport.class);
		mouse(d.btn_file, 5, 5, 1, false);
		choose(file);
		idle();
		set(d, name);
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream said = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(said, true, "UTF-8"));
		try {
			mouse(d.btn_ok, 5, 5, 1, true);
			for (int i = 0; i < 400 && said.toString("UTF-8").indexOf("MessageBox") < 0; i++)
				Thread.sleep(50); // the import runs on its own thread
		} finally {
			System.setOut(out);
		}
		if (d.isShowing())
			mouse(d.btn_cancel, 5, 5, 1, true);
		idle();
		return said.toString("UTF-8");
	}

	/** Types the batch name (the dialog's field titled 批次名称). */
	private static void set(Container c, final String name) throws Exception {
		final List fields = components(c, AbstractDataField.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < fields.size(); i++)
					if ("批次名称：".equals(((AbstractDataField) fields.get(i)).getTitle()))
						((AbstractDataField) fields.get(i)).setValue(name);
			}
		});
	}

	@Test
	public void importsTheFileAsANewBatchComputedListedAndSentToAudit() throws Exception {
		// the brackets by which 计算 taxes the batch: 4700 - 3500 at 3%, 5600 - 3500 at 10% less 105
		saveBrackets(3500, new int[][] { { 0, 1500, 3, 0 }, { 1500, 4500, 10, 105 } });
		Container screen = open("SZSalaryMaintain");
		selectUnit(screen, "SZM1");
		String said = importFile(screen, file(new String[][] { { "王甲", "110101198001010011", "5000", "300", "6222000011" },
				{ "李乙", "110101198102020022", "6000", "400", "6222000022" } }), "二月绩效");
		assertTrue(said, said.indexOf("成功导入:2条") >= 0);
		Thread.sleep(1000); // the screen shows the unit's latest batch by last_ver, to the second
		// a file without 工资卡号: the persons keep the card numbers entered and brought before
		said = importFile(screen, file(new String[][] { { "王甲", "110101198001010011", "5000", "300" },
				{ "李乙", "110101198102020022", "6000", "400" } }), "三月绩效");
		assertTrue(said, said.indexOf("成功导入:2条") >= 0);
		assertEquals("6222000011/6222000011,6222000022/6222000022", one("select listagg(gzkh1 || '/' || gzkh, ',')"
				+ " within group (order by gzkh1) from sal_person where en_code = 'SZM1'", null));

		String bill = one("select bill_id from sal_salary_bill where en_code = 'SZM1' and bill_name = '三月绩效'", null);
		assertEquals(bill, ((AbstractDataField) control(screen, "combo_times")).getValue());
		List rows = table(screen).getData();
		assertEquals(2, rows.size());
		for (int i = 0; i < rows.size(); i++) {
			Map row = (Map) rows.get(i);
			assertEquals("王甲".equals(row.get("chr_name")) ? 4700 : 5600, Double.parseDouble(row.get("sfgz").toString()), 0.001);
		}

		click(screen, "btn_comput");
		String ksds = "select sum(ksds) from sal_salary where bill_id = ?";
		for (int i = 0; i < 200 && Double.parseDouble(one(ksds, new Object[] { bill })) == 0; i++)
			Thread.sleep(50);
		assertEquals(141, Double.parseDouble(one(ksds, new Object[] { bill })), 0.001);

		click(screen, "btn_sendToAudit");
		Container audit = open("SZAuditingSalaryInfo");
		selectUnit(audit, "tree_01", "SZM1");
		click(audit, "btn_search");
		List bills = ((FTable) control(audit, "table_bill")).getData();
		assertEquals(1, bills.size());
		assertEquals("三月绩效", ((Map) bills.get(0)).get("bill_name"));
		assertEquals(10159, Double.parseDouble(((Map) bills.get(0)).get("sjsfgz").toString()), 0.001);
	}

	@Test
	public void refusesAnEmptyNameAPersonNotEnteredAndANameUsed() throws Exception {
		Container screen = open("SZSalaryMaintain");
		selectUnit(screen, "SZM1");
		File known = file(new String[][] { { "王甲", "110101198001010011", "5000", "300" } });
		assertTrue(importFile(screen, known, "").indexOf("批次说明不能为空") >= 0);
		String said = importFile(screen, file(new String[][] { { "张丙", "110101198203030033", "5000", "300" } }), "四月绩效");
		assertTrue(said, said.indexOf("不存在人员信息为：张丙") >= 0);
		String enabled = one("select bill_name from sal_salary_bill where en_code = 'SZM1' and times = 1", null);
		said = importFile(screen, known, enabled);
		assertTrue(said, said.indexOf("SZM1等单位的批次说明重复") >= 0);
		assertEquals("0", one("select count(*) from sal_salary_bill where en_code = 'SZM1' and (bill_name = '四月绩效' or times > 1"
				+ " and bill_name = ?)", new Object[] { enabled }));
	}
}
