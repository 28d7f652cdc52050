package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.sysmanage.ui.second.EncodeContrast;
import com.milatec.salary.sysmanage.ui.second.InfoImportDetail;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The text-folder import of two units' salaries, computed (计算) with the tax, then 发放确认 of their bills (BudgetSend,
 * NBBudgetSend). */
public class InfoImportDetailTest extends EditScreenFixture {
	@Test
	public void twoUnitsSalariesAreImportedTaxedListedUnsentAndSentEachToItsState() throws Exception {
		// the platform's seed units under 001, enabled on the unit screen; their old codes typed in 编码对照 and saved
		final String[] units = { "001001", "001002" };
		for (int i = 0; i < units.length; i++)
			enableUnit(units[i]);
		Container screen = open("InfoImport");
		JDialog contrast = clickForDialog(screen, "btn_contrast", EncodeContrast.class);
		final FTable codes = (FTable) control(contrast, "table_main");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				List rows = codes.getData();
				for (int i = 0; i < rows.size(); i++)
					if (Arrays.asList(units).contains(((Map) rows.get(i)).get("en_code")))
						((Map) rows.get(i)).put("old_code", "O" + ((Map) rows.get(i)).get("en_code"));
				codes.setData(rows);
				for (int i = 0; i < rows.size(); i++)
					if (((Map) rows.get(i)).get("old_code") != null)
						codes.getModel().setValueAt(Boolean.TRUE, i, 0);
			}
		});
		click(contrast, "btn_save");
		clickAndClose(contrast, "btn_exit");

		File dir = Files.createTempDirectory("infoimport").toFile();
		Files.write(new File(dir, "dwjbb.txt").toPath(), "单位编码,单位名称\nO001001,示例行政单位\nO001002,示例事业单位\n"
				.getBytes());
		Files.write(new File(dir, "jgdwgzb.txt").toPath(), ("单位编码,姓名,身份证号,人员编码,基本工资\n"
				+ "O001001,张甲,T17AIC1,17101,3100\nO001002,李乙,T17BIC1,17201,3200\n").getBytes());
		JDialog d = clickForDialog(screen, "btn_import", InfoImportDetail.class);
		set(d, "combo_month", month());
		mouse((Component) control(d, "btn_look"), 5, 5, 1, false);
		choose(dir);
		FTable en = (FTable) control(d, "table_en");
		FTable persal = (FTable) control(d, "table_persal");
		for (int i = 0; i < 200 && (persal.getData() == null || persal.getData().size() < 5); i++)
			Thread.sleep(50); // the files are read on their own thread
		map(en, new String[][] { { "单位编码", "en_code" }, { "单位名称", "en_name" } });
		map(persal, new String[][] { { "单位编码", "en_code" }, { "姓名", "chr_name" }, { "身份证号", "ic_id" },
				{ "人员编码", "chr_code" }, { "基本工资", "jsdjgz" } });
		click(d, "btn_ok");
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

		// 计算 taxes the imported person by the brackets: 3100 - 2000 at 3%
		setFormula("001001", "YNSSDE", "JSDJGZ");
		saveBrackets(2000, new int[][] { { 0, 1500, 3, 0 }, { 1500, 4500, 10, 105 } });
		Container salaries = open("SalaryInfoMain sal");
		selectUnit(salaries, "001001");
		click(salaries, "btn_comput");
		String taxed = "select cast(s.ksds as int) || '|' || cast(s.kfxj as int) || '|' || cast(s.sfgz as int) from sal_salary s,"
				+ " sal_person p where s.per_id = p.chr_id and p.en_code = '001001' and p.chr_name = '张甲'";
		for (int i = 0; i < 200 && !"33|33|3067".equals(one(taxed, null)); i++)
			Thread.sleep(50);
		assertEquals("33|33|3067", one(taxed, null));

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

	/** The units of the bills that the send screen lists under the state. */
	private static List listed(Container screen, String state) throws Exception {
		set(screen, "combo_state", state);
		List result = new ArrayList();
		List rows = ((FTable) control(screen, "table_main")).getData();
		for (int i = 0; i < rows.size(); i++)
			result.add(((Map) rows.get(i)).get("en_code"));
		return result;
	}

	private static List ours(List listed, String[] units) {
		List result = new ArrayList(Arrays.asList(units));
		result.retainAll(listed);
		return result;
	}

	/** Chooses the local column of each file column, as the table's list would. */
	private static void map(final FTable table, final String[][] columns) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				List rows = table.getData();
				for (int i = 0; i < rows.size(); i++)
					for (int k = 0; k < columns.length; k++)
						if (columns[k][0].equals(((Map) rows.get(i)).get("importData")))
							((Map) rows.get(i)).put("localData", columns[k][1]);
				table.setData(rows);
			}
		});
	}
}
