/*
 * Checks the export and import service against a live database and the base data export screen. A
 * @Before seeds one formula row for unit T6IO, which the two XML export checks read back. The
 * screen checks open the BaseDataExp dialog, pick units in its chooser tree and a folder in its
 * file chooser, then press 导出 and wait for its background thread. The import check compares a text
 * snapshot of a unit's base data taken before the export with one taken after importing that
 * unit's zip. The @After passes SALHOLD138, the item the import check renames, to dropItems.
 */
package com.milatec.salary.sysmanage.bs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FTree;
import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.util.ReturnMessage;
import com.milatec.salary.util.ServiceFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The exports of a unit's tables (here its formulas) as XML; the base data file that 导出 on the export screen writes,
 * and its import. */
public class ExportAndImportBOTest extends EditScreenFixture {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private IExportAndImport io;

	@Before
	public void oneFormula() {
		io = ServiceFactory.getExportAndImportService();
		// Deleting first keeps the insert from adding to rows left by an earlier run, since both
		// export checks expect exactly one T6IO row.
		io.executeBySql("delete from sal_formula where en_code = 'T6IO'");
		io.executeBySql("insert into sal_formula (en_code, saltype_code, salitem_code, salitem_name, formula_code,"
				+ " formula_name, compute_order) values ('T6IO', 'T6ST', 'SFGZ', '实发工资', 'YFX - KFXJ', '应发项-扣发小计', 81)");
	}

	@Test
	public void exportsRowsAsValueListsInColumnOrder() throws Exception {
		// Each row becomes one parenthesised list of quoted values in column order, with the
		// number 81 quoted as well; the eighth column, which the insert leaves unset, comes out as
		// a bare null. A filter that matches nothing still yields the table element, with an empty
		// value element inside it.
		assertEquals("<table name='SAL_FORMULA'><value>('T6IO','T6ST','SFGZ','实发工资','YFX - KFXJ','应发项-扣发小计','81',null)</value></table>",
				io.createTableXmlFormat("SAL_FORMULA", "en_code='T6IO'").toString());
		assertEquals("<table name='SAL_FORMULA'><value></value></table>",
				io.createTableXmlFormat("SAL_FORMULA", "en_code='T6NONE'").toString());
	}

	@Test
	public void exportsATablePageAsRecordsOfNamedItems() {
		assertEquals(1, io.getRecordCount("sal_formula", " and en_code = 'T6IO'"));
		// The filter is passed with its leading " and ", the same text getRecordCount takes, and 0
		// and 100 bound the page; as the last assert shows, an empty column comes out as a
		// self-closing item.
		String xml = io.dataExport1("sal_formula", " and en_code = 'T6IO'", 0, 100);
		assertTrue(xml, xml.contains("<table name=\"sal_formula\">"));
		assertTrue(xml, xml.contains("<data name=\"数据\" number=\"1\">"));
		assertTrue(xml, xml.contains("<item name=\"FORMULA_CODE\">YFX - KFXJ</item>"));
		assertTrue(xml, xml.contains("<item name=\"LAST_VER\"/>"));
	}

	@After
	public void dropItem() {
		dropItems(new String[] { "SALHOLD138" });
	}

	/** The unit's formulas, an item's name, the tax rates and the salary banks, a row each. */
	private static String baseData(String unit) {
		// Everything is joined into one string, so a single assertEquals can compare the state
		// before the export with the state after the import, row by row and in a fixed order.
		return one("select field_cname from sal_salitem_manager where field_name = 'SALHOLD138'", null) + rows(dao().findBySql("select formula_code from sal_formula where en_code = ? order by salitem_code",
				new Object[] { unit }), new String[] { "formula_code" })
				+ rows(dao().findBySql("select * from sal_tax_rate order by lower_limit", null),
						new String[] { "lower_limit", "upper_limit", "tax_rate", "deduction" })
				+ rows(dao().findBySql("select * from ele_bank where salaryflag = 1 order by chr_code", null),
						new String[] { "chr_code", "chr_name" });
	}

	@Test
	public void importsTheUnitsExportedFileBackAndRefusesAnotherUnitsFile() throws Exception {
		// Both units are chosen in the dialog, and the export writes one zip per unit, named after
		// its code, so the run leaves T6A.zip and T6B.zip.
		String[] units = { "T6A", "T6B" };
		for (int i = 0; i < units.length; i++) {
			platformUnit(units[i]);
			enableUnit(units[i]);
		}
		setFormula("T6A", "YNSSDE", "JSDJGZ");
		saveBrackets(3500, new int[][] { { 0, 1500, 3, 0 }, { 1500, 4500, 10, 105 } });
		nameItems(new String[][] { { "SALHOLD138", "Children's & 补贴", "8" } });
		// The snapshot is taken after all the settings above and before the export, so it is what
		// the later import has to restore.
		String exported = baseData("T6A");

		JDialog exp = (JDialog) shell.open("BaseDataExp");
		idle();
		// The button labelled "..." opens the units' chooser; it is clicked once at offset (3, 3)
		// inside the button.
		mouse(reachable((JComponent) button(exp, "..."), "..."), 3, 3, 1, false); // the units' chooser
		FTree tree = (FTree) shown(FTree.class);
		for (int i = 0; i < units.length; i++)
			selectUnit(tree, units[i]);
		pressAndClose((JDialog) SwingUtilities.getWindowAncestor(tree), "确定");
		// The folder button shows only an icon and has no label to search by, so it is taken as
		// the first FButton of the dialog.
		mouse(reachable((JComponent) components(exp, FButton.class).get(0), "the folder's button (an icon)"), 3, 3, 1, false);
		File dir = folder.newFolder("zip");
		choose(dir);
		idle();
		clickButton(exp, "导出");
		File zip = new File(dir, "T6B.zip");
		// The export runs on its own thread, so this polls every 50 ms for at most 200 rounds (10
		// s); it stops once T6B.zip exists and no T6B.xml is left beside it.
		for (int i = 0; i < 200 && !(zip.exists() && !new File(dir, "T6B.xml").exists()); i++)
			Thread.sleep(50);
		exp.dispose();

		// Changing the formula after the export gives the import something to undo; the equality
		// check that follows shows the old formula came back.
		setFormula("T6A", "YNSSDE", "JSDJGZ+JSDJGZ");
		ReturnMessage rm = io.impEnBaseData("T6A", new File(dir, "T6A.zip").getPath());
		assertTrue(rm.getMessage(), rm.isTrue());
		assertEquals(exported, baseData("T6A"));

		// T6B's zip offered for unit T6A must be refused with this message.
		rm = io.impEnBaseData("T6A", zip.getPath());
		assertEquals("该导入的文件不是该单位的文件!", rm.getMessage());
	}

	@Test
	public void aFolderGoneBeforeTheExportIsToldAsAFailure() throws Exception {
		platformUnit("T6E");
		enableUnit("T6E");
		JDialog exp = (JDialog) shell.open("BaseDataExp");
		idle();
		mouse(reachable((JComponent) button(exp, "..."), "..."), 3, 3, 1, false);
		FTree tree = (FTree) shown(FTree.class);
		selectUnit(tree, "T6E");
		pressAndClose((JDialog) SwingUtilities.getWindowAncestor(tree), "确定");
		mouse(reachable((JComponent) components(exp, FButton.class).get(0), "the folder's button (an icon)"), 3, 3, 1, false);
		File gone = folder.newFolder("gone");
		choose(gone);
		idle();
		// The folder is deleted after it was chosen but before 导出 is pressed, so the failure
		// happens inside the export itself.
		assertTrue(gone.delete());
		PrintStream out = System.out;
		ByteArrayOutputStream said = new ByteArrayOutputStream();
		// The export thread reports on System.out, so it is redirected to an auto-flushing UTF-8
		// stream to capture the Chinese text.
		System.setOut(new PrintStream(said, true, "UTF-8"));
		try {
			clickButton(exp, "导出");
			// Polls for up to 10 s until any output contains 导出; the finally restores the real
			// System.out even if the wait is interrupted.
			for (int i = 0; i < 200 && !said.toString("UTF-8").contains("导出"); i++)
				Thread.sleep(50); // the export runs on its own thread
		} finally {
			System.setOut(out);
		}
		exp.dispose();
		// The captured output is also the assert message, so a failure shows what the export
		// printed.
		assertTrue(said.toString("UTF-8"), said.toString("UTF-8").contains("导出失败"));
	}
}
