package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.sysmanage.ui.second.InfoImportDetail;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JProgressBar;

import org.junit.Test;

/** The text-folder import of two units' salaries, then 发放确认 of their bills (BudgetSend, NBBudgetSend). */
public class InfoImportDetailTest extends EditScreenFixture {
	@Test
	public void twoUnitsSalariesAreImportedListedUnsentAndSentEachToItsState() throws Exception {
		// the platform's seed units under 001, enabled on the unit screen; their old codes typed in 编码对照 and saved
		final String[] units = { "001001", "001002" };
		for (int i = 0; i < units.length; i++)
			enableUnit(units[i]);
		Container screen = open("InfoImport");
		contrast(screen, units);

		File dir = Files.createTempDirectory("infoimport").toFile();
		Files.write(new File(dir, "dwjbb.txt").toPath(), "单位编码,单位名称\nO001001,示例行政单位\nO001002,示例事业单位\n"
				.getBytes());
		Files.write(new File(dir, "jgdwgzb.txt").toPath(), ("单位编码,姓名,身份证号,人员编码,基本工资\n"
				+ "O001001,张甲,T17AIC1,17101,3100\nO001002,李乙,T17BIC1,17201,3200\n").getBytes());
		importFolder(screen, InfoImportDetail.class, dir, new String[][] { { "单位编码", "en_code" }, { "姓名", "chr_name" },
				{ "身份证号", "ic_id" }, { "人员编码", "chr_code" }, { "基本工资", "jsdjgz" } });
		// the import runs on its own thread, under its progress bar
		for (int i = 0; i < 200 && !"2".equals(one("select count(*) from sal_salary s, sal_person p where s.per_id = p.chr_id"
				+ " and p.en_code in ('001001', '001002') and s.jsdjgz > 0", null)); i++)
			Thread.sleep(50);
		for (int i = 0; i < 400 && showing(JProgressBar.class) != null; i++)
			Thread.sleep(50);
		assertEquals("3100", one("select cast(s.jsdjgz as int) from sal_salary s, sal_person p where s.per_id = p.chr_id"
				+ " and p.en_code = '001001' and p.chr_name = '张甲'", null));
		assertEquals("3200", one("select cast(s.jsdjgz as int) from sal_salary s, sal_person p where s.per_id = p.chr_id"
				+ " and p.en_code = '001002' and p.chr_name = '李乙'", null));

		// 发放确认 lists both bills as not sent; the first unit has a budget (the budget system's row, its person's
		// subject) linked to its 应发, the second none
		Container send = open("BudgetSend");
		assertTrue(listed(send, "001").containsAll(Arrays.asList(units)));
		dao().executeBySql("update sal_person set bsi_code = 'BS1' where en_code = '001001'");
		dao().executeBySql("insert into sal_budget (budget_id, set_year, en_code, bs_code, budget_money, is_deleted, rg_code)"
				+ " values ('B17A', ?, '001001', 'BS1', 50000, 0, '000000')", new Object[] { year() });
		link("001001", "YFX", "B17A");
		for (int i = 0; i < units.length; i++)
			tick((FTable) control(send, "table_main"), units[i]);
		click(send, "btn_send");

		// the one with its budget sent on to audit, the one without held back and offered again
		assertEquals(Arrays.asList(new Object[] { "001001" }), ours(listed(send, "003"), units));
		assertEquals(Arrays.asList(new Object[] { "001002" }), ours(listed(send, "002"), units));
		assertEquals(Arrays.asList(new Object[] { "001002" }), ours(listed(send, "001"), units));
		assertEquals("SA02", waitsAt("sal_salary_bill", "001001"));
		assertEquals("SA01", waitsAt("sal_salary_bill", "001002"));
		Container nb = open("NBBudgetSend");
		assertEquals(Arrays.asList(new Object[] { "001001" }), ours(listed(nb, "003"), units));
		assertEquals(Arrays.asList(new Object[] { "001002" }), ours(listed(nb, "002"), units));
	}

	/** A folder of the unit file and the sy salary file (sydwgzb.txt) alone: its salaries are imported. */
	@Test
	public void theSySalaryFileAloneIsImported() throws Exception {
		enterUnit("ZSY1");
		Container screen = open("InfoImport");
		contrast(screen, new String[] { "ZSY1" });

		File dir = Files.createTempDirectory("infoimport").toFile();
		Files.write(new File(dir, "dwjbb.txt").toPath(), "单位编码,单位名称\nOZSY1,单位ZSY1\n".getBytes());
		Files.write(new File(dir, "sydwgzb.txt").toPath(), ("单位编码,姓名,身份证号,人员编码,基本工资\n"
				+ "OZSY1,赵丙,ZSY1IC1,ZSY101,3300\n").getBytes());
		importFolder(screen, InfoImportDetail.class, dir, new String[][] { { "单位编码", "en_code" }, { "姓名", "chr_name" },
				{ "身份证号", "ic_id" }, { "人员编码", "chr_code" }, { "基本工资", "jsdjgz" } });
		for (int i = 0; i < 200 && !"1".equals(one("select count(*) from sal_salary s, sal_person p where s.per_id = p.chr_id"
				+ " and p.en_code = 'ZSY1' and s.jsdjgz > 0", null)); i++)
			Thread.sleep(50); // the import runs on its own thread
		for (int i = 0; i < 400 && showing(JProgressBar.class) != null; i++)
			Thread.sleep(50);
		assertEquals("3300", one("select cast(s.jsdjgz as int) from sal_salary s, sal_person p where s.per_id = p.chr_id"
				+ " and p.en_code = 'ZSY1' and p.chr_name = '赵丙'", null));
	}

	/** The units of the bills that the send screen lists under the state. */
	private static List listed(Container screen, String state) throws Exception {
		set(screen, "combo_state", state);
		return column(((FTable) control(screen, "table_main")).getData(), "en_code");
	}

	private static List ours(List listed, String[] units) {
		List result = new ArrayList(Arrays.asList(units));
		result.retainAll(listed);
		return result;
	}
}
