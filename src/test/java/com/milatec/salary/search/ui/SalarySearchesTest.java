/*
 * Drives the salary search screens through the UI, using SearchFixture's unit 908 and, for
 * reissues, a unit of the test's own. Each test opens its screen, sets the conditions, clicks
 * search, waits for the progress dialog to close and compares the rows shown as text. The tests
 * that save a format delete it in a finally block. The reissue test enters a salary and a reissue
 * through the salary form before it searches.
 */
package com.milatec.salary.search.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.search.SearchFixture;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.SalaryBfInput;
import com.milatec.salary.util.commonui.SalaryModify;

import java.awt.Container;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

import org.junit.BeforeClass;
import org.junit.Test;

/** The salary searches over unit 908 of SearchFixture: month 2 closed (张三 4800, 王五 2000), month 3 open (张三 5000,
 * 李四 3000). */
public class SalarySearchesTest extends EditScreenFixture {
	@BeforeClass
	public static void load() {
		// Loads unit 908 only where it is missing, and registers it with platformUnit for the
		// screens' unit choosers.
		SearchFixture.load();
		platformUnit("908");
	}

	@Test
	public void theUnitsMonthIsComparedWithTheMonthBefore() throws Exception {
		Container screen = open("SalaryQueryInfo");
		set(screen, "trEnterprise", "908");
		SearchFixture.click(screen, "butSearch");
		SearchFixture.searched();
		// the persons have no 人员类别: one row of them, last month's persons and 应发 against this month's, then the total
		List shown = ((FTable) SearchFixture.field(screen, "tabPane")).getData();
		// Month 2 has 2 persons with 4800 + 2000 = 6800 and month 3 has 2 with 5000 + 3000 = 8000,
		// so the last column is 8000 - 6800 = 1200; the total row repeats these as decimals.
		assertEquals("[null 2 6800 2 8000 0 1200.0, 合计 2 6800.0 2 8000.0 0 1200.0]",
				rows(shown, new String[] { "pertype_name", "count1", "count2", "count3", "count4", "count5", "count6" }));
	}

	@Test
	public void salariesAreListedByUnitMonthAndName() throws Exception {
		Container screen = open("SalaryInfoSearch");
		String[][] cases = { { "all", "", "[2 张三 4800, 2 王五 2000, 3 张三 5000, 3 李四 3000]" },
				{ "2", "", "[2 张三 4800, 2 王五 2000]" }, { "all", "张", "[2 张三 4800, 3 张三 5000]" } };
		// All three conditions are set in each case so that none carries over from the case
		// before: month 2 alone drops month 3, and 张 matches only 张三's two months.
		for (int i = 0; i < cases.length; i++) {
			set(screen, "trEnterprise", "908");
			set(screen, "comMonth", cases[i][0]);
			set(screen, "txtName", cases[i][1]);
			SearchFixture.click(screen, "butSearch");
			SearchFixture.searched();
			List shown = ((FListPanel) SearchFixture.field(screen, "tabPane")).getData();
			assertEquals(cases[i][2], rows(shown, new String[] { "month", "chr_name", "yfx" }));
		}
	}

	@Test
	public void aPersonsSalariesAreListedOverTheMonths() throws Exception {
		SearchFixture.format("T38个人", 6, "SinPersonSalaryInfoSearch", new Object[][] { { "CHR_NAME", "姓名", 3, 1, 0 },
				{ "YFX", "应发项", 4, 0, 0 } });
		// The condition is saved under the user 1, as the format is, and is then chosen on the
		// screen by its SQL text.
		ServiceFactory.getPersonManageService().addConditionNewByUserID("年度=2026", "本年", " and per.year=2026",
				"SinPersonSalaryInfoSearch", "1");
		try {
			Container screen = SearchFixture.open("SinPersonSalaryInfoSearch", new String[] { "908" });
			// 王五 left after month 2 and is found in the history alone, and months 3 to 3 keep only
			// 张三's 5000.
			String[][] cases = { { "张三", "2", "3", "[张三 5000, 张三 4800]" }, { "张三", "3", "3", "[张三 5000]" },
					{ "王五", "2", "3", "[王五 2000]" } };
			for (int i = 0; i < cases.length; i++) {
				set(screen, "comSelectTerm", " and per.year=2026");
				set(screen, "txtName", cases[i][0]);
				set(screen, "comMonth1", cases[i][1]);
				set(screen, "comMonth2", cases[i][2]);
				SearchFixture.search(screen, "T38个人");
				assertEquals(cases[i][3], rows(((FTable) SearchFixture.field(screen, "fTable")).getData(),
						new String[] { "chr_name", "yfx" }));
			}
		} finally {
			ServiceFactory.getFormatSetManageService().delFormat("T38个人", 6, "1", "SinPersonSalaryInfoSearch");
		}
	}

	@Test
	public void twoMonthsAreComparedPersonByPerson() throws Exception {
		SearchFixture.format("T38对比", 7, "ComparePersonSalaryInfoSearch", new Object[][] { { "CHR_NAME", "姓名", 3, 0, 0 },
				{ "YFX", "应发项", 4, 0, 0 } });
		// Only yfx over 2500 passes, which leaves out 王五's 2000.
		ServiceFactory.getPersonManageService().addConditionNewByUserID("应发项>2500", "应发过二千五", " and sal.yfx>2500",
				"ComparePersonSalaryInfoSearch", "1");
		try {
			Container screen = SearchFixture.open("ComparePersonSalaryInfoSearch", new String[] { "908" });
			set(screen, "comSelectTerm", " and sal.yfx>2500");
			set(screen, "comMonth1", "1");
			set(screen, "comMonth2", "3");
			// the two months chosen (no salaries in month 1), then the months from the one to the other (连续月份)
			String[] found = { "[908001 3 张三 5000, 908002 3 李四 3000]", "[908001 2 张三 4800, 908001 3 张三 5000, 908002 3 李四 3000]" };
			// With false, only months 1 and 3 are compared, and month 1 has no salaries; with
			// true, months 1 to 3 are taken, which adds 张三's 4800 of month 2.
			for (int i = 0; i < 2; i++) {
				set(screen, "is_continue", String.valueOf(i == 1));
				SearchFixture.search(screen, "T38对比");
				assertEquals(found[i], rows(((FTable) SearchFixture.field(screen, "fTable")).getData(),
						new String[] { "chr_code", "month", "chr_name", "yfx" }));
			}
		} finally {
			ServiceFactory.getFormatSetManageService().delFormat("T38对比", 7, "1", "ComparePersonSalaryInfoSearch");
		}
	}

	/** A taxed person's reissue (补发) of two months of last year (no tax rate saved: no tax), entered in the salary form's
	 * reissue dialog (SalaryBfInput): its total, then the months each with their share. */
	@Test
	public void reissuesAreListedByMonth() throws Exception {
		platformUnit("T38B");
		enterUnit("T38B");
		collect("T38B", new String[0]);
		String perId = addPerson("T38B", "T38B1", "1");
		enterSalary("T38B", perId, items("1000", "0", "0"));
		Container screen = open("SalaryInfoMain sal");
		selectUnit(screen, "T38B");
		set(screen, "assist_saltype", "001001");
		clickRow(table(screen), row(table(screen), "chr_code", "T38B1"));
		JDialog form = clickForDialog(screen, "btn_modify", SalaryModify.class);
		// The 300 over the last two months of last year is split into 150 for each of months 11
		// and 12.
		reissueLastYear(clickForDialog(form, "btn_bf", SalaryBfInput.class), "300");
		String last = String.valueOf(Integer.parseInt(year()) - 1);
		// The form is cancelled, yet the reissue rows are still listed below, so the reissue
		// dialog's own OK stores them.
		clickAndClose(form, "btn_cancel");

		screen = open("SalaryBFSearch");
		JDialog conditions = clickForDialog(screen, "btn_search", SearchConditionBF.class);
		String[] all = { "combo_b_year", "combo_b_month", "combo_e_year", "combo_e_month" };
		// With all four bounds at -1, last year's rows are still found, as the assert below
		// requires.
		for (int i = 0; i < all.length; i++)
			set(conditions, all[i], "-1");
		set(conditions, "assist_encode", "T38B");
		reachable(conditions, "assist_saltype");
		set(conditions, "assist_saltype", "001001");
		clickAndClose(conditions, "btn_ok");
		// the months of the reissue with their share, not its total (gzxz 0)
		FListPanel list = (FListPanel) SearchFixture.field(screen, "listPanel_detail");
		// With no tax, bfgzyfe equals bfgz: 150 each.
		assertEquals("[T38B1 " + last + " 11 150 150, T38B1 " + last + " 12 150 150]",
				rows(list.getData(), new String[] { "chr_code", "bf_year", "bf_month", "bfgzyfe", "bfgz" }));
		// the items' columns headed as the item dictionary names them
		String heads = "";
		String[] items = { "ynssde", "dwdkxj", "bfgztax", "bfgzyfe" };
		for (int i = 0; i < items.length; i++)
			heads += " " + list.getColumnById(items[i]).getTitle();
		assertEquals(" 应纳税所得额 单位代扣小计 补发扣税额 补发工资应发额", heads);
	}
}
