package com.milatec.salary.search.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;
import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.search.SearchFixture;
import com.milatec.salary.search.ui.second.GeneralFormatSet;
import com.milatec.salary.search.ui.second.SalaryFormatSet;
import com.milatec.salary.util.ServiceFactory;
import com.solrinix.tools.sreport.print.PrintPreview;

import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The search screens on units T9P and T9Q of this month: in T9P 人员T9P1 in service and 人员T9P2 stopped, in T9Q
 * 人员T9Q1 in service. Each screen searches with a format of its own.
 */
public class SearchScreensTest extends EditScreenFixture {
	@BeforeClass
	public static void load() throws Exception {
		String[][] persons = { { "T9P", "T9P1", "5000" }, { "T9P", "T9P2", "3000" }, { "T9Q", "T9Q1", "2000" } };
		for (int u = 0; u < 2; u++) {
			String code = u == 0 ? "T9P" : "T9Q";
			platformUnit(code);
			enterUnit(code);
		}
		for (int i = 0; i < persons.length; i++)
			enterSalary(persons[i][0], addPerson(persons[i][0], persons[i][1], "0"), items(persons[i][2], "0", "0"));
		// 人员T9P2's pay stopped as 停发 on the person maintenance screen stops the chosen row
		XMLData stopped = new XMLData();
		stopped.putAll((Map) dao().findBySql("select * from sal_person where chr_code = 'T9P2'", null).get(0));
		ServiceFactory.getPersonManageService().stop(java.util.Collections.singletonList(stopped));
	}

	@Test
	public void personsAreSearchedByTheirState() throws Exception {
		SearchFixture.format("T9变动", 8, "PersonChangedInfoSearch", new Object[][] { { "CHR_NAME", "姓名", 3, 1, 0 } });
		// this screen searches with a saved condition only: saved in its condition dialog (条件设置)
		ServiceFactory.getPersonManageService().addConditionNewByUserID("年度=2026", "本年", " and per.year=2026",
				"PersonChangedInfoSearch", "1");
		Container screen = SearchFixture.open("PersonChangedInfoSearch", new String[] { "T9P" });
		final AbstractDataField term = (AbstractDataField) UITools.getFirstControlById(screen, "comSelectTerm");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				term.setValue(" and per.year=2026");
			}
		});
		FTable table = (FTable) SearchFixture.field(screen, "fTable");
		String[][] states = { { "001", "人员T9P1" }, { "005", "人员T9P2" } };
		for (int i = 0; i < states.length; i++) {
			final AbstractDataField state = (AbstractDataField) UITools.getFirstControlById(screen, "combo_perState");
			final String value = states[i][0];
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					state.setValue(value);
				}
			});
			SearchFixture.search(screen, null);
			assertEquals(value, java.util.Collections.singletonList(states[i][1]), column(table.getData(), "chr_name"));
		}
	}

	@Test
	public void aGroupedSearchIsPrintedThroughThePreview() throws Exception {
		SearchFixture.format("T9综合", 8, "GeneralSearch", new Object[][] { { "EN_CODE", "单位编码", 2, 1, 1 }, { "CHR_NAME", "姓名", 3, 0, 0 },
				{ "YFX", "应发项", 4, 0, 0 } });
		Container screen = SearchFixture.open("GeneralSearch", new String[] { "T9P", "T9Q" });
		SearchFixture.search(screen, null);
		JTable shown = (JTable) SearchFixture.field(screen, "mTable");
		// 总计, 页面小计, and per unit its 小计 row and its persons in service (人员T9P1; 人员T9Q1)
		assertEquals(6, shown.getRowCount());
		JDialog preview = clickForDialog(screen, "btn_print", PrintPreview.class);
		assertEquals(6, ((List) SearchFixture.field(preview, "bodyData")).size());
		preview.dispose();
	}

	/** A format without salary items: the persons in service are listed under 总计 and 页面小计. */
	@Test
	public void aFormatWithoutSalaryItemsListsThePersons() throws Exception {
		SearchFixture.format("T9名单", 8, "GeneralSearch", new Object[][] { { "EN_CODE", "单位编码", 2, 0, 0 }, { "CHR_NAME", "姓名", 3, 1, 0 } });
		try {
			Container screen = SearchFixture.open("GeneralSearch", new String[] { "T9P", "T9Q" });
			SearchFixture.search(screen, "T9名单");
			JTable shown = (JTable) SearchFixture.field(screen, "mTable");
			assertEquals(4, shown.getRowCount());
			assertEquals("人员T9Q1", shown.getValueAt(3, shown.getColumnModel().getColumnIndex("姓名")));
		} finally {
			ServiceFactory.getFormatSetManageService().delFormat("T9名单", 8, "1", "GeneralSearch");
		}
	}

	@Test
	public void theDefaultFormatListsTheUnitsPersons() throws Exception {
		try {
			searchedWithTheDefaultFormat();
		} finally {
			ServiceFactory.getFormatSetManageService().delFormat("T24全部", 8, "1", "GeneralSearch");
		}
	}

	private void searchedWithTheDefaultFormat() throws Exception {
		Container screen = SearchFixture.open("GeneralSearch", new String[] { "T9P", "T9Q" });
		JDialog set = clickForDialog(screen, "btn_formatset", GeneralFormatSet.class);
		Field f = SalaryFormatSet.class.getDeclaredField("comFormat");
		f.setAccessible(true);
		final JComboBox name = (JComboBox) f.get(set);
		final Container panel = set.getContentPane();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// every item is shown until a format says otherwise: saved under a name as proposed
				name.setSelectedItem("T24全部");
				button(panel, "保存").doClick();
				button(panel, "关闭").doClick();
			}
		});
		SearchFixture.searched();
		SearchFixture.search(screen, "T24全部");
		JTable shown = (JTable) SearchFixture.field(screen, "mTable");
		List names = new ArrayList();
		for (int r = 2; r < shown.getRowCount(); r++)
			names.add(shown.getValueAt(r, shown.getColumnModel().getColumnIndex("姓名")));
		java.util.Collections.sort(names);
		assertEquals(java.util.Arrays.asList(new Object[] { "人员T9P1", "人员T9Q1" }), names);
	}

	/** Persons entered in two units of this month, an item entered in one only: its column is totalled over both. */
	@Test
	public void unitsWhoseItemsDifferAreSearchedTogether() throws Exception {
		final String[] units = { "T9R", "T9T" };
		for (int u = 0; u < units.length; u++) {
			enterUnit(units[u]);
			platformUnit(units[u]);
		}
		Map entered = items("3000", "0", "0");
		entered.put("salhold49", "100");
		enterSalary("T9R", addPerson("T9R", "T9R1", "0"), entered);
		enterSalary("T9T", addPerson("T9T", "T9T1", "0"), items("2000", "0", "0"));
		SearchFixture.format("T9项目", 8, "GeneralSearch", new Object[][] { { "EN_CODE", "单位编码", 2, 1, 1 }, { "CHR_NAME", "姓名", 3, 0, 0 },
				{ "SALHOLD49", "预留49", 4, 0, 0 } });
		try {
			Container screen = SearchFixture.open("GeneralSearch", units);
			SearchFixture.search(screen, "T9项目");
			JTable shown = (JTable) SearchFixture.field(screen, "mTable");
			// 总计, 页面小计, and per unit its 小计 row and its person
			assertEquals(6, shown.getRowCount());
			assertEquals("100", String.valueOf(shown.getValueAt(0, 2)));
			assertEquals("0", String.valueOf(shown.getValueAt(5, 2)));
		} finally { // the other search takes the first format
			ServiceFactory.getFormatSetManageService().delFormat("T9项目", 8, "1", "GeneralSearch");
		}
	}
}
