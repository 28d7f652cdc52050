package com.milatec.salary.basedata.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.dictionary.systemmanager.metadata.ui.UIDMModify;
import com.milatec.pf.dictionary.systemmanager.metadata.ui.UIDMSearch;
import com.milatec.salary.edit.ui.EditScreenFixture;

import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** The field-metadata lists (CodeRuleMain, RegionalismMain): 查询 by code, the double-click 修改 and 删除 of the shipped
 * row ENNATURE_CODE, which is put back as shipped after each test. */
public class FieldMetadataScreensTest extends EditScreenFixture {
	@After
	public void shipped() {
		dao().executeBySql("update sys_metadata set field_name = '单位性质', is_deleted = 0 where chr_id = 'MD_ENNATURE_CODE'");
	}

	/** 查询 with this part of a field code typed in the search dialog and 确定. */
	private static void search(Container screen, String code) throws Exception {
		JDialog d = clickForDialog(screen, "btn_search", UIDMSearch.class);
		set(d, "field_code", code);
		pressAndClose(d, "确定");
	}

	/** The first row double-clicked as with the mouse (each event given to the window, which hands it on to the
	 * component under the mouse, a click only to the one that got the press), its name changed in the dialog and 确定. */
	private static void rename(Container screen, String name) throws Exception {
		final JTable grid = (JTable) components(table(screen), JTable.class).get(0);
		final Window window = SwingUtilities.getWindowAncestor(grid);
		final Point at = SwingUtilities.convertPoint(grid, grid.getCellRect(0, 1, true).x + 5, 5, window);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				int[] ids = { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED };
				for (int clicks = 1; clicks <= 2; clicks++)
					for (int i = 0; i < ids.length; i++)
						window.dispatchEvent(new MouseEvent(window, ids[i], System.currentTimeMillis(),
								i == 0 ? InputEvent.BUTTON1_DOWN_MASK : 0, at.x, at.y, clicks, false, MouseEvent.BUTTON1));
			}
		});
		JDialog d = dialog(UIDMModify.class);
		set(d, "field_name", name);
		pressAndClose(d, "确定");
	}

	private static String row() {
		return one("select field_name || '|' || is_deleted from sys_metadata where chr_id = 'MD_ENNATURE_CODE'", null);
	}

	@Test
	public void codeRulesAreSearchedModifiedAndDeleted() throws Exception {
		Container screen = open("CodeRuleMain");
		search(screen, "NO_SUCH_FIELD");
		assertEquals("[]", column(table(screen).getData(), "field_code").toString());
		search(screen, "ENNATURE");
		assertEquals("[ENNATURE_CODE]", column(table(screen).getData(), "field_code").toString());

		rename(screen, "单位性质T38");
		assertEquals("单位性质T38|0", row());

		clickRow(table(screen), 0);
		click(screen, "btn_delete");
		assertEquals("单位性质T38|1", row());
		assertEquals("[]", column(table(screen).getData(), "field_code").toString());
	}

	@Test
	public void regionsAreSearchedAndModified() throws Exception {
		Container screen = open("RegionalismMain");
		search(screen, "NO_SUCH_FIELD");
		assertEquals("[]", column(table(screen).getData(), "field_code").toString());
		search(screen, "ENNATURE");
		assertEquals("[ENNATURE_CODE]", column(table(screen).getData(), "field_code").toString());

		rename(screen, "单位性质R38");
		assertEquals("单位性质R38|0", row());
	}
}
