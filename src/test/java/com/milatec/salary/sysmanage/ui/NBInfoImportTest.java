/*
 * Tests the NBInfoImport screen with three kinds of source. A folder of text files for two units
 * is imported, and after 计算 the first unit's person is taxed by the brackets. A folder holding
 * only sydwgzb.txt is imported, and its person must get the type ST002001. A jxl workbook with a
 * units sheet and a persons sheet is imported through the detail dialog. Each test maps old codes
 * by contrast first, then polls the database and waits for the progress bar to go.
 */
package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.sysmanage.ui.second.NBInfoImportDetail;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Test;

/** The month's import (人力资源导入) of two units' persons and salaries; an imported person taxed by 计算. */
public class NBInfoImportTest extends EditScreenFixture {
	@Test
	public void importedPersonsAreTaxedByTheBrackets() throws Exception {
		// Each unit is set up on the platform and enabled before its old code, ON37A or ON37B, is
		// mapped by contrast.
		String[] units = { "N37A", "N37B" };
		for (int i = 0; i < units.length; i++) {
			platformUnit(units[i]);
			enableUnit(units[i]);
		}
		Container screen = open("NBInfoImport");
		contrast(screen, units);
		File dir = Files.createTempDirectory("nbinfoimport").toFile();
		Files.write(new File(dir, "dwjbb.txt").toPath(), "单位编码,单位名称\nON37A,单位N37A\nON37B,单位N37B\n".getBytes());
		// Comma-separated rows whose first column carries the old unit codes; the salary column is
		// mapped to jsdjgz by importFolder.
		Files.write(new File(dir, "jgdwgzb.txt").toPath(), ("单位编码,姓名,身份证号,人员编码,基本工资\n"
				+ "ON37A,赵甲,N37AIC1,N37A01,7500\nON37B,钱乙,N37BIC1,N37B01,5000\n").getBytes());
		importFolder(screen, NBInfoImportDetail.class, dir, new String[][] { { "单位编码", "en_code" }, { "姓名", "chr_name" },
				{ "身份证号", "ic_id" }, { "人员编码", "chr_code" }, { "基本工资", "jsdjgz" } });
		String imported = "select count(*) from sal_salary s, sal_person p where s.per_id = p.chr_id and p.en_code in ('N37A',"
				+ " 'N37B') and s.jsdjgz > 0";
		// First waits for both persons' salaries, then for the progress bar to close, so the
		// assert does not run mid-import.
		for (int i = 0; i < 200 && !"2".equals(one(imported, null)); i++)
			Thread.sleep(50);
		for (int i = 0; i < 400 && showing(JProgressBar.class) != null; i++)
			Thread.sleep(50);
		assertEquals("2", one(imported, null));

		// 计算 taxes the imported person by the brackets: 7500 - 3500 at 10% less 105
		setFormula("N37A", "YNSSDE", "JSDJGZ");
		// A 3500 threshold and two brackets, each given as lower bound, upper bound, percent and
		// deduction. 7500 - 3500 = 4000 falls between 1500 and 4500, so the tax is 4000 × 10% -
		// 105 = 295 and the pay is 7500 - 295 = 7205.
		saveBrackets(3500, new int[][] { { 0, 1500, 3, 0 }, { 1500, 4500, 10, 105 } });
		Container salaries = open("SalaryInfoMain sal");
		selectUnit(salaries, "N37A");
		click(salaries, "btn_comput");
		// Tax and net pay are joined with a bar, so one polled query checks both.
		String taxed = "select cast(s.ksds as int) || '|' || cast(s.sfgz as int) from sal_salary s, sal_person p"
				+ " where s.per_id = p.chr_id and p.en_code = 'N37A' and p.chr_name = '赵甲'";
		for (int i = 0; i < 200 && !"295|7205".equals(one(taxed, null)); i++)
			Thread.sleep(50);
		assertEquals("295|7205", one(taxed, null));
	}

	@Test
	public void anInstitutionsFileAloneIsCompletedLikeTheAgencies() throws Exception {
		platformUnit("N59S");
		enableUnit("N59S");
		Container screen = open("NBInfoImport");
		contrast(screen, new String[] { "N59S" });
		File dir = Files.createTempDirectory("nbinfoimport").toFile();
		Files.write(new File(dir, "dwjbb.txt").toPath(), "单位编码,单位名称\nON59S,单位N59S\n".getBytes());
		Files.write(new File(dir, "sydwgzb.txt").toPath(), ("单位编码,姓名,身份证号,人员编码,基本工资\n"
				+ "ON59S,孙丙,N59SIC1,N59S01,6000\n").getBytes());
		importFolder(screen, NBInfoImportDetail.class, dir, new String[][] { { "单位编码", "en_code" }, { "姓名", "chr_name" },
				{ "身份证号", "ic_id" }, { "人员编码", "chr_code" }, { "基本工资", "jsdjgz" } });
		// The person is counted by unit and ID card number, so the check needs only that the row
		// was imported.
		String imported = "select count(*) from sal_salary s, sal_person p where s.per_id = p.chr_id and p.en_code = 'N59S'"
				+ " and p.ic_id = 'N59SIC1'";
		for (int i = 0; i < 200 && !"1".equals(one(imported, null)); i++)
			Thread.sleep(50);
		for (int i = 0; i < 400 && showing(JProgressBar.class) != null; i++)
			Thread.sleep(50);
		assertEquals("1", one(imported, null));
		// the persons' refresh after the import gives the imported person the id of its salary type (离休人员工资)
		assertEquals("ST002001", one("select saltype_id from sal_person where en_code = 'N59S' and ic_id = 'N59SIC1'", null));
	}

	/** An Excel workbook (Excel文件): the units of its first sheet and the persons of its second are imported. */
	@Test
	public void aWorkbooksUnitsAndPersonsAreImported() throws Exception {
		platformUnit("N63X");
		enableUnit("N63X");
		Container screen = open("NBInfoImport");
		contrast(screen, new String[] { "N63X" });
		// Each sheet has two empty rows, a header row and one data row; the persons sheet's
		// headers differ from the text files' and are mapped by position below.
		String[][][] sheets = { { {}, {}, { "单位编码", "单位名称" }, { "ON63X", "单位N63X" } },
				{ {}, {}, { "单位", "姓名", "证件号", "编码", "工资" }, { "ON63X", "周丁", "N63XIC1", "N63X01", "4200" } } };
		File xls = File.createTempFile("nbinfoimport", ".xls");
		// jxl writes one Label per cell at column c, row r of sheet k; the empty rows add no
		// cells.
		WritableWorkbook book = Workbook.createWorkbook(xls);
		for (int k = 0; k < sheets.length; k++) {
			WritableSheet sheet = book.createSheet("s" + k, k);
			for (int r = 0; r < sheets[k].length; r++)
				for (int c = 0; c < sheets[k][r].length; c++)
					sheet.addCell(new Label(c, r, sheets[k][r][c]));
		}
		book.write();
		book.close();
		JDialog d = clickForDialog(screen, "btn_import", NBInfoImportDetail.class);
		set(d, "combo_month", month());
		set(d, "combo_choose", "0");
		press(d, "btn_look");
		choose(xls);
		final FTable en = (FTable) control(d, "table_en"), persal = (FTable) control(d, "table_persal");
		// The persons table is taken as ready once its first row carries the first header, 单位, as
		// importData.
		for (int i = 0; i < 200 && (persal.getData().isEmpty() || !"单位".equals(((Map) persal.getData().get(0)).get("importData"))); i++)
			Thread.sleep(50); // the workbook is read on its own thread
		for (int i = 0; i < 400 && showing(JProgressBar.class) != null; i++)
			Thread.sleep(50);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Seven fields in sheet order: the first two go to table_en rows 0 and 1, the
				// other five to table_persal rows 0 to 4 (i - 2).
				String[] fields = { "en_code", "en_name", "en_code", "chr_name", "ic_id", "chr_code", "jsdjgz" };
				for (int i = 0; i < fields.length; i++) // the columns of each sheet in order
					((Map) (i < 2 ? en : persal).getData().get(i < 2 ? i : i - 2)).put("localData", fields[i]);
			}
		});
		click(d, "btn_ok");
		String imported = "select cast(s.jsdjgz as int) from sal_salary s, sal_person p where s.per_id = p.chr_id"
				+ " and p.en_code = 'N63X' and p.ic_id = 'N63XIC1'";
		for (int i = 0; i < 200 && !"4200".equals(one(imported, null)); i++)
			Thread.sleep(50);
		for (int i = 0; i < 400 && showing(JProgressBar.class) != null; i++)
			Thread.sleep(50);
		// The dialog is disposed before the assert, so a failure does not leave it open.
		d.dispose();
		assertEquals("4200", one(imported, null));
	}
}
