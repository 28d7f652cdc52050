package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.sysmanage.ui.second.InfoImportDetail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The text-folder import: units, then persons with their salaries, of two units from the folder's files. */
public class InfoImportDetailTest extends EditScreenFixture {
	@Test
	public void unitsPersonsAndSalariesOfTwoUnitsAreImported() throws Exception {
		String[] units = { "T17A", "T17B" };
		java.util.List contrast = new java.util.ArrayList();
		for (int i = 0; i < units.length; i++) {
			enterUnit(units[i]);
			java.util.Map row = new java.util.HashMap();
			row.put("en_id", "EN_" + units[i]);
			row.put("en_code", units[i]);
			row.put("en_name", "单位" + units[i]);
			row.put("old_code", "O" + units[i]);
			row.put("set_year", year());
			contrast.add(row);
		}
		// the old codes typed in 编码对照 and saved
		com.milatec.salary.util.ServiceFactory.getExportAndImportService().saveEncodeContrastData(contrast);
		File dir = Files.createTempDirectory("infoimport").toFile();
		Files.write(new File(dir, "dwjbb.txt").toPath(), "单位编码,单位名称\nOT17A,单位T17A\nOT17B,单位T17B\n"
				.getBytes());
		Files.write(new File(dir, "jgdwgzb.txt").toPath(), ("单位编码,姓名,身份证号,人员编码,基本工资\n"
				+ "OT17A,张甲,T17AIC1,17101,3100\nOT17B,李乙,T17BIC1,17201,3200\n").getBytes());

		Container screen = open("InfoImport");
		JDialog d = clickForDialog(screen, "btn_import", InfoImportDetail.class);
		set(d, "combo_month", month());
		mouse((Component) control(d, "btn_look"), 5, 5, 1, false);
		final JFileChooser chooser = chooser();
		final File folder = dir;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser.setSelectedFile(folder);
				chooser.approveSelection();
			}
		});
		FTable en = (FTable) control(d, "table_en");
		FTable persal = (FTable) control(d, "table_persal");
		for (int i = 0; i < 200 && (persal.getData() == null || persal.getData().size() < 5); i++)
			Thread.sleep(50); // the files are read on their own thread
		map(en, new String[][] { { "单位编码", "en_code" }, { "单位名称", "en_name" } });
		map(persal, new String[][] { { "单位编码", "en_code" }, { "姓名", "chr_name" }, { "身份证号", "ic_id" },
				{ "人员编码", "chr_code" }, { "基本工资", "jsdjgz" } });
		click(d, "btn_ok");

		for (int i = 0; i < 200 && !"2".equals(one("select count(*) from sal_salary s, sal_person p where s.per_id = p.chr_id"
				+ " and p.en_code in ('T17A', 'T17B') and s.jsdjgz > 0", null)); i++)
			Thread.sleep(50); // the import runs on its own thread
		assertEquals("3100", one("select cast(s.jsdjgz as int) from sal_salary s, sal_person p where s.per_id = p.chr_id"
				+ " and p.en_code = 'T17A' and p.chr_name = '张甲'", null));
		assertEquals("3200", one("select cast(s.jsdjgz as int) from sal_salary s, sal_person p where s.per_id = p.chr_id"
				+ " and p.en_code = 'T17B' and p.chr_name = '李乙'", null));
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

	private static JFileChooser chooser() throws Exception {
		for (int i = 0; i < 200; i++) {
			Window[] w = Window.getWindows();
			for (int k = 0; k < w.length; k++)
				if (w[k].isShowing() && w[k] instanceof JDialog) {
					JFileChooser c = find((Container) w[k]);
					if (c != null)
						return c;
				}
			Thread.sleep(50);
		}
		throw new AssertionError("no file chooser shown");
	}

	private static JFileChooser find(Container c) {
		if (c instanceof JFileChooser)
			return (JFileChooser) c;
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++)
			if (cs[i] instanceof Container && find((Container) cs[i]) != null)
				return find((Container) cs[i]);
		return null;
	}
}
