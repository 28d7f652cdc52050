package com.milatec.salary.basedata.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.table.FTable;
import com.milatec.salary.basedata.ui.second.EnterpriseBaseInfoBatchModifyMain;
import com.milatec.salary.edit.ui.EditScreenFixture;
import com.milatec.salary.search.SearchFixture;

import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The unit screen: units enabled, changed, renamed and changed together through its dialogs. */
public class EnterpriseBasicInfoTest extends EditScreenFixture {
	@Test
	public void enablingAUnitEntersItForSalaries() throws Exception {
		platformUnit("A8E");
		enableUnit("A8E");
		assertEquals("1", one("select enabled from sal_ele_enterprise where chr_code = ?", new Object[] { "A8E" }));
		// the bills are of the business month that the other screens read, as the dialog proposes it
		assertEquals("1", one("select count(*) from sal_enterprise_bill where en_code = ? and month = ?",
				new Object[] { "A8E", month() }));
		// no longer listed among the units not enabled
		Container screen = open("EnterpriseBasicInfo");
		selectUnit(screen, "A8E");
		set(screen, "combo_perState", "1");
		assertEquals(0, table(screen).getData().size());
	}

	/** Units of the platform enabled for salaries as the enabling dialog does it with its proposals. */
	private static void enabled(String[] codes) throws Exception {
		for (int i = 0; i < codes.length; i++)
			enableUnit(codes[i], month());
	}

	/** The unit screen listing the enabled units (of deployment mode version), the unit of this code selected. */
	private static Container openEnabled(final String version, final String code) throws Exception {
		final Container screen = open("EnterpriseBasicInfo");
		set(screen, "combo_perState", "1");
		set(screen, "combo_perState", "0");
		set(screen, "combo_perVersion", version);
		if (code != null)
			select(screen, code);
		return screen;
	}

	/** Selects the unit's row in the screen's list and returns it. */
	private static Map select(Container screen, final String code) throws Exception {
		final FTable list = (FTable) control(screen, "121002003");
		final Map[] row = new Map[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				int i = row(list, "en_code", code);
				if (i >= 0) {
					list.setRowSelectionInterval(i, i);
					row[0] = (Map) list.getData().get(i);
				}
			}
		});
		return row[0];
	}

	/** Clicks the screen's button, fills the dialog's fields (name, value pairs) and presses its button of this text. */
	private static void inDialog(Container screen, String buttonId, Class dialogClass, final String[] values,
			final String ok) throws Exception {
		final JDialog dialog = clickForDialog(screen, buttonId, dialogClass);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					for (int i = 0; i < values.length; i += 2)
						((AbstractDataField) SearchFixture.field(dialog, values[i])).setValue(values[i + 1]);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				button(dialog, ok).doClick();
			}
		});
		for (int i = 0; i < 200 && dialog.isShowing(); i++)
			Thread.sleep(50);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void twoUnitsAreChangedInTheUpdateDialog() throws Exception {
		enabled(new String[] { "A8M1", "A8M2" });
		final Container screen = openEnabled("0", null);
		String[][] changes = { { "A8M1", "002", "12", "1" }, { "A8M2", "003", "7", "0" } };
		for (int i = 0; i < changes.length; i++) {
			select(screen, changes[i][0]);
			// the counts of a unit not yet given any are NULL
			inDialog(screen, "btn_modify", UpdateUnifiedPaymentUnitInfo.class, new String[] { "button_2", changes[i][1],
					"btnText1", changes[i][2], "button_3", changes[i][3] }, "确定");
		}
		Map[] shown = { select(screen, "A8M1"), select(screen, "A8M2") };
		assertEquals("事业", shown[0].get("ennature_name"));
		assertEquals("12", shown[0].get("sybzs"));
		assertEquals("其它", shown[1].get("ennature_name"));
		assertEquals("7", shown[1].get("sybzs"));
		assertEquals("0020", one("select tf_type from sal_enterprise where en_code = ?", new Object[] { "A8M1" }));
		assertEquals("0010", one("select tf_type from sal_enterprise where en_code = ?", new Object[] { "A8M2" }));
	}

	/** 确定 with the unit's 统发类型 as the dialog shows it saves the change and keeps the unit's type. */
	@Test
	public void aChangeKeepsTheTypeShown() throws Exception {
		enabled(new String[] { "A8K" });
		Container screen = openEnabled("0", "A8K");
		inDialog(screen, "btn_modify", UpdateUnifiedPaymentUnitInfo.class, new String[] { "btnText2", "9" }, "确定");
		assertEquals("9", select(screen, "A8K").get("xzbzs"));
		assertEquals("0010", one("select tf_type from sal_enterprise where en_code = ?", new Object[] { "A8K" }));
	}

	@Test
	public void aUnitIsRenamed() throws Exception {
		enabled(new String[] { "A8R" });
		Container screen = openEnabled("0", "A8R");
		inDialog(screen, "btn_rename", EnterpriseChangeInfo.class, new String[] { "button_3", "A8RN", "button_4", "新单位T8R" },
				"确定");
		assertEquals("新单位T8R", one("select chr_name from ele_enterprise where chr_code = ?", new Object[] { "A8RN" }));
		assertEquals("新单位T8R", one("select chr_name from sal_ele_enterprise where chr_code = ?", new Object[] { "A8RN" }));
	}

	@Test
	public void twoUnitsAreChangedTogether() throws Exception {
		enabled(new String[] { "A8B1", "A8B2" });
		Container screen = openEnabled("0", null);
		JDialog dialog = clickForDialog(screen, "btn_batch_modify", EnterpriseBaseInfoBatchModifyMain.class);
		set(dialog, "combo_istf", "1");
		set(dialog, "assist_en", new String[] { "A8B1", "A8B2" });
		click(dialog, "btn_ok");
		idle();
		dialog.dispose();
		for (String code : new String[] { "A8B1", "A8B2" }) {
			assertEquals("1", one("select deploymode_code from sal_ele_enterprise where chr_code = ?", new Object[] { code }));
			assertEquals("0021", one("select tf_type from sal_enterprise where en_code = ?", new Object[] { code }));
		}
		// listed under the deployment mode chosen
		screen = openEnabled("1", "A8B2");
		assertNotNull(select(screen, "A8B1"));
	}

	@Test
	public void aChangedUnitsSalariesTakeItsPayType() throws Exception {
		enabled(new String[] { "A8S" });
		enterPersons("A8S", new String[] { "chr_name", "ic_id", "saltype_id" },
				new Object[][] { { "人员A8S", "110101198001010088", "001001" } });
		Container screen = openEnabled("0", "A8S");
		inDialog(screen, "btn_modify", UpdateUnifiedPaymentUnitInfo.class, new String[] { "button_1", "1", "button_3", "1" }, "确定");
		assertEquals("0021|1", one("select max(tf_type) || '|' || count(*) from sal_salary where en_code = ?", new Object[] { "A8S" }));
	}

	/** A 事业编制数 longer than the unit's column: 确定 says the change failed and leaves the dialog open. */
	@Test
	public void aFailedChangeIsSaid() throws Exception {
		enabled(new String[] { "A8F" });
		Container screen = openEnabled("0", "A8F");
		final JDialog dialog = clickForDialog(screen, "btn_modify", UpdateUnifiedPaymentUnitInfo.class);
		PrintStream out = System.out;
		ByteArrayOutputStream said = new ByteArrayOutputStream();
		System.setOut(new PrintStream(said, true, "UTF-8"));
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						((AbstractDataField) SearchFixture.field(dialog, "btnText1")).setValue("1234567890123456789");
						((AbstractDataField) SearchFixture.field(dialog, "button_3")).setValue("0");
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
					button(dialog, "确定").doClick();
				}
			});
		} finally {
			System.setOut(out);
		}
		assertTrue(said.toString("UTF-8"), said.toString("UTF-8").contains("单位信息修改失败！"));
		assertTrue(dialog.isShowing());
		dialog.dispose();
	}
}
