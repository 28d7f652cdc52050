/*
 * Drives the person screen PersonInfoMain per and its dialogs: the add dialog PersonInput, the
 * full-screen grid CommonFullSrcEdit, PersonModify and the move-out dialog. The class setup enters
 * units XP1 to XP6. XP1 starts empty; XP2, XP4 and XP5 get plain persons; XP3 gets three persons
 * with ID and card numbers; XP6 receives a moved person. Several tests enter a unit of their own.
 * Each test acts through the screen and then reads sal_person, sal_salary or sal_person_bill
 * directly to check what was stored.
 */
package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.table.FTable;
import com.milatec.salary.util.commonui.CommonFullSrcEdit;
import com.milatec.salary.util.commonui.PersonInput;

import java.awt.Container;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** People entered on the person screen (type per), their salaries taxed; people modified, deleted, sent and moved. */
public class PersonInfoMainTest extends EditScreenFixture {
	@BeforeClass
	public static void unit() throws Exception {
		enterUnit("XP1");
		platformUnit("XP1");
		enterUnit("XP2");
		platformUnit("XP2");
		addPerson("XP2", "P1201", "0");
		addPerson("XP2", "P1202", "0");
		enterUnit("XP3");
		platformUnit("XP3");
		// persons with their ID-card and bank card numbers entered in the person form, the first untaxed, the third
		// untaxed and without a card
		enterPersons("XP3", new String[] { "chr_name", "ic_id", "gzkh1", "is_tax", "salnature_id", "saltype_id" }, new String[][] {
				{ "人员P1301", "110101198503170001", "KP1301", "0", "001", "001001" },
				{ "人员P1302", "110101198503170002", "KP1302", "1", "001", "001001" },
				{ "人员P1303", "110101198503170003", null, "0", "001", "001001" } });
		enterUnit("XP4");
		platformUnit("XP4");
		addPerson("XP4", "P1401", "0");
		enterUnit("XP5");
		platformUnit("XP5");
		addPerson("XP5", "P1501", "0");
		// XP6 is entered without platformUnit and serves only as the unit a person moves to.
		enterUnit("XP6");
	}

	@Test
	public void entersAPersonOnAnEmptyUnit() throws Exception {
		Container screen = open("PersonInfoMain per");
		selectUnit(screen, "XP1");
		// A new unit's person nature combo starts at 001.
		assertEquals("001", ((com.milatec.pf.control.FComboBox) control(screen, "combo_perNature")).getValue());
		JDialog input = clickForDialog(screen, "btn_add", PersonInput.class);
		assertTrue(clickForMessages(input, "btn_ok").contains("姓名的值不能为空！"));
		set(input, "chr_name", "张三");
		assertTrue(clickForMessages(input, "saltype_id").contains("请先录入工资性质！"));
		choose(input, "salnature_id", "001");
		// Once nature 001 is chosen, the type list offers exactly 001001 and 001002.
		assertEquals("[001001, 001002]", choose(input, "saltype_id", "001001").toString());
		click(input, "btn_ok");
		// With no ID card number the OK saves nothing, so the unit still has no person.
		assertEquals("0", one("select count(*) from sal_person where en_code = 'XP1'", null));
		set(input, "ic_id", "110101198503170012");
		// With the ID number filled in, the same entries save 张三, and the dialog stays open for
		// 李四.
		click(input, "btn_ok");
		set(input, "chr_name", "李四");
		set(input, "ic_id", "110101199001010023");
		click(input, "btn_ok");
		clickAndClose(input, "btn_cancel");

		// csrq comes from the ID number: 110101198503170012 carries 19850317 in positions 7 to 14,
		// stored as 1985-03-17. en_name holds the unit's name, 单位XP1.
		assertEquals("001|001|001001|单位XP1|1985-03-17", one("select pernature_code || '|' || salnature_code || '|' ||"
				+ " saltype_code || '|' || en_name || '|' || csrq from sal_person where en_code = 'XP1' and chr_name = '张三'", null));
		// Each saved person has a salary row, two in all.
		assertEquals("2", one("select count(*) from sal_salary where en_code = 'XP1'", null));
	}

	@Test
	public void deletesAPersonWithTheirSalary() throws Exception {
		Container screen = open("PersonInfoMain per");
		selectUnit(screen, "XP2");
		clickRow(table(screen), 0);
		click(screen, "btn_delete");

		// Deleting the first of XP2's two persons leaves one person and one salary row.
		assertEquals("1", one("select count(*) from sal_person where en_code = 'XP2'", null));
		assertEquals("1", one("select count(*) from sal_salary where en_code = 'XP2'", null));
	}

	@Test
	public void editsPeopleOnTheFullScreen() throws Exception {
		Container screen = open("PersonInfoMain per");
		selectUnit(screen, "XP3");
		press(screen, "btn_edit");
		JDialog full = dialog(CommonFullSrcEdit.class);
		final FTable grid = table(full);
		final int untaxed = row(grid, "chr_name", "人员P1301");
		// 是否纳税 of the person without a card chosen in its cell's drop-down
		final int cardless = row(grid, "chr_name", "人员P1303");
		final JTable cells = grid(grid);
		clickRow(grid, cardless);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The cell editor is started on the view column of is_tax, and its sub control is
				// set to 1, as a choice in the drop-down would do.
				cells.editCellAt(cardless, cells.convertColumnIndexToView(grid.getColumnModelIndex("is_tax") + 1));
				((AbstractDataField) grid.getSubControl("is_tax_sub")).setValue("1");
			}
		});
		// Clicking another row ends the is_tax edit before the card is typed into the untaxed row.
		clickRow(grid, untaxed);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				grid.getModel().setValueAt("6222001", untaxed, grid.getColumnModelIndex("gzkh1") + 1);
			}
		});
		// Selecting 人员P1302 commits the card edit before btn_compute closes the grid.
		clickRow(grid, row(grid, "chr_name", "人员P1302"));
		clickAndClose(full, "btn_compute");

		assertEquals("6222001|0", one("select gzkh1 || '|' || is_tax from sal_person where chr_name = '人员P1301'", null));
		// 人员P1302 was entered with is_tax 1 and must keep it.
		assertEquals("1", one("select is_tax from sal_person where chr_name = '人员P1302'", null));
		// The cardless person now stores is_tax 1 and still has no card.
		assertEquals("1", one("select is_tax from sal_person where chr_name = '人员P1303' and gzkh1 is null", null));
	}

	@Test
	public void savesARowEditedOnAfterItsNatureChanged() throws Exception {
		enterUnit("XP7");
		platformUnit("XP7");
		enterPersons("XP7", new String[] { "chr_name", "ic_id", "saltype_id" }, new String[][] {
				{ "人员P1701", "110101198503170071", "001001" }, { "人员P1702", "110101198503170072", "001001" } });
		Container screen = open("PersonInfoMain per");
		selectUnit(screen, "XP7");
		press(screen, "btn_edit");
		JDialog full = dialog(CommonFullSrcEdit.class);
		final FTable grid = table(full);
		final int first = row(grid, "chr_name", "人员P1701");
		final JTable cells = grid(grid);
		clickRow(grid, first);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The first person's nature cell is edited to 002 through its sub control.
				cells.editCellAt(first, cells.convertColumnIndexToView(grid.getColumnModelIndex("pernature_id") + 1));
				((AbstractDataField) grid.getSubControl("pernature_id_sub")).setValue("002");
			}
		});
		// The card is typed into the same row straight after, with no row change between the two
		// edits.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				grid.getModel().setValueAt("6222071", first, grid.getColumnModelIndex("gzkh1") + 1);
			}
		});
		clickRow(grid, row(grid, "chr_name", "人员P1702"));
		clickAndClose(full, "btn_compute");

		// Both the nature change and the later card edit must be stored.
		assertEquals("002|6222071", one("select pernature_code || '|' || gzkh1 from sal_person where chr_name = '人员P1701'", null));
	}

	@Test
	public void modifiesAPersonsCardButNeedsTheSalaryType() throws Exception {
		Container screen = open("PersonInfoMain per");
		selectUnit(screen, "XP3");
		clickRow(table(screen), 1);
		// The person's chr_id is read before the dialog opens, so the check below finds the same
		// row.
		String perId = (String) ((Map) table(screen).getDataByIndex(1)).get("chr_id");
		JDialog modify = clickForDialog(screen, "btn_modify", com.milatec.salary.util.commonui.PersonModify.class);
		set(modify, "gzkh1", "6222002");
		// Clearing the salary type makes the OK below fail.
		choose(modify, "saltype_id", null);
		// the field's title follows the person-item dictionary (工资类别ID) once 人事信息项管理 has saved it
		assertTrue(clickForMessages(modify, "btn_ok").matches("(?s).*工资类别(ID)?的值不能为空！.*"));
		// After the refusal the type can be chosen again, from the same two types.
		assertEquals("[001001, 001002]", choose(modify, "saltype_id", "001002").toString());
		clickAndClose(modify, "btn_ok");

		// Card, nature and the newly chosen type 001002 are stored together.
		assertEquals("6222002|001|001002", one("select gzkh1 || '|' || salnature_code || '|' || saltype_code from sal_person"
				+ " where chr_id = ?", new Object[] { perId }));
	}

	/** 修改 with the ID card of another person of the unit is refused, naming that person, and nothing is saved. */
	@Test
	public void refusesAnotherPersonsIdCardOnModify() throws Exception {
		Container screen = open("PersonInfoMain per");
		selectUnit(screen, "XP3");
		clickRow(table(screen), row(table(screen), "chr_name", "人员P1301"));
		JDialog modify = clickForDialog(screen, "btn_modify", com.milatec.salary.util.commonui.PersonModify.class);
		set(modify, "ic_id", "110101198503170002");
		// The ID number belongs to 人员P1302 of the same unit, and the refusal names that person.
		assertTrue(clickForMessages(modify, "btn_ok").contains("录入的身份证号码与[人员P1302]的重复,请重新录入!"));
		clickAndClose(modify, "btn_cancel");

		// Only 人员P1302 holds that ID number afterwards.
		assertEquals("1", one("select count(*) from sal_person where ic_id = '110101198503170002'", null));
	}

	/** 录入 goes on with the next person: the code of the person just saved is refused to the next one. */
	@Test
	public void refusesTheNextPersonTheCodeOfThePersonJustEntered() throws Exception {
		enterUnit("XG8");
		platformUnit("XG8");
		Container screen = open("PersonInfoMain per");
		selectUnit(screen, "XG8");
		JDialog input = clickForDialog(screen, "btn_add", PersonInput.class);
		set(input, "chr_name", "人员G801");
		set(input, "ic_id", "110101198503170801");
		set(input, "saltype_id", "001001");
		click(input, "btn_ok");
		// The code stored for the first person is read back and typed into the second.
		String code = one("select chr_code from sal_person where chr_name = '人员G801'", null);
		set(input, "chr_name", "人员G802");
		set(input, "ic_id", "110101198503170802");
		set(input, "chr_code", code);
		assertTrue(clickForMessages(input, "btn_ok").contains("员工编号不能重复！"));
		clickAndClose(input, "btn_cancel");

		// Only the first person was stored.
		assertEquals("1", one("select count(*) from sal_person where en_code = 'XG8'", null));
	}

	/** 全屏 closed on a row edited after a row of another 工资类别 was selected: the edited person keeps their salary. */
	@Test
	public void keepsTheSalaryOfARowEditedAfterARowOfAnotherType() throws Exception {
		enterUnit("XG9");
		platformUnit("XG9");
		collect("XG9", new String[0]);
		enterPersons("XG9", new String[] { "chr_name", "ic_id", "saltype_id" }, new String[][] {
				{ "人员G901", "110101198503170901", "001001" }, { "人员G902", "110101198503170902", "001002" } });
		// The 5000 entered for 人员G901 is what jsdjgz must still show after the grid closes.
		enterPay("XG9", one("select chr_code from sal_person where chr_name = '人员G901'", null), "5000");
		Container screen = open("PersonInfoMain per");
		selectUnit(screen, "XG9");
		press(screen, "btn_edit");
		JDialog full = dialog(CommonFullSrcEdit.class);
		final FTable grid = table(full);
		// A row of type 001002 is selected first, then the 001001 row is edited.
		clickRow(grid, row(grid, "chr_name", "人员G902"));
		final int edited = row(grid, "chr_name", "人员G901");
		clickRow(grid, edited);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				grid.getModel().setValueAt("6222091", edited, grid.getColumnModelIndex("gzkh1") + 1);
			}
		});
		// btn_compute closes the grid straight after the edit, with no other row clicked.
		clickAndClose(full, "btn_compute");

		// jsdjgz is cast to int, so 5000 compares as text without decimals.
		assertEquals("6222091|5000", one("select per.gzkh1 || '|' || cast(sal.jsdjgz as int) from sal_person per, sal_salary sal"
				+ " where sal.per_id = per.chr_id and per.chr_name = '人员G901'", null));
	}

	@Test
	public void sendsThePeopleToAudit() throws Exception {
		Container screen = open("PersonInfoMain per");
		selectUnit(screen, "XP4");
		click(screen, "btn_sendToAudit");

		// Sending XP4 to audit must set its person bill's audit_flag to 1.
		assertEquals("1", one("select audit_flag from sal_person_bill where en_code = 'XP4'", null));
	}

	@Test
	public void movesAPersonOutToAnotherUnit() throws Exception {
		Container screen = open("PersonInfoMain per");
		selectUnit(screen, "XP5");
		clickRow(table(screen), 0);
		JDialog out = clickForDialog(screen, "btn_out", com.milatec.salary.edit.ui.second.PersonInfoMainOut.class);
		set(out, "taInput_en", "XP6");
		clickAndClose(out, "btn_ok");

		// The person's row stays under XP5, with XP6 as outen_code and inout_flag 1.
		assertEquals("XP6|1", one("select outen_code || '|' || inout_flag from sal_person where en_code = 'XP5'", null));
	}

	@Test
	public void entersPersonsWhoseSalariesAreTaxedByTheBrackets() throws Exception {
		platformUnit("XT1");
		enableUnit("XT1");
		setFormula("XT1", "YNSSDE", "JSDJGZ");
		Container screen = open("PersonInfoMain per");
		selectUnit(screen, "XT1");
		JDialog input = clickForDialog(screen, "btn_add", PersonInput.class);
		String[] names = { "孙一", "孙二" };
		for (int i = 0; i < names.length; i++) {
			set(input, "chr_name", names[i]);
			set(input, "ic_id", "11010119800101001" + i);
			// Each pass uses its own name and ID number, ending 0010 and 0011, and the dialog
			// stays open between the passes.
			choose(input, "saltype_id", "001001");
			click(input, "btn_ok");
		}
		clickAndClose(input, "btn_cancel");
		String person = "select chr_code from sal_person where en_code = 'XT1' and chr_name = ?";
		enterPay("XT1", one(person, new Object[] { names[0] }), "7500");
		enterPay("XT1", one(person, new Object[] { names[1] }), "5000");
		// Each bracket is read as from, to, percent and quick deduction over a 3500 threshold,
		// matching the arithmetic below.
		saveBrackets(3500, new int[][] { { 0, 1500, 3, 0 }, { 1500, 4500, 10, 105 } });
		screen = open("SalaryInfoMain sal");
		selectUnit(screen, "XT1");
		click(screen, "btn_comput");

		// 7500 - 3500 in the second bracket: 4000 * 10% - 105; 5000 - 3500 in the first: 1500 * 3%
		String[] items = { "ksds", "kfxj", "sfgz" };
		// sfgz is pay less tax: 7500 - 295 = 7205 and 5000 - 45 = 4955.
		String[][] expected = { { "295", "295", "7205" }, { "45", "45", "4955" } };
		String sql = "select sal.%s from sal_salary sal, sal_person per where per.chr_id = sal.per_id and per.chr_name = ?";
		// Polls every 50 ms, up to 200 times, until 孙二's sfgz is filled in, before any value is
		// asserted.
		for (int i = 0; i < 200 && one(String.format(sql, "sfgz"), new Object[] { names[1] }) == null; i++)
			Thread.sleep(50);
		for (int p = 0; p < names.length; p++)
			for (int k = 0; k < items.length; k++)
				assertEquals(names[p] + " " + items[k], expected[p][k],
						one(String.format(sql, items[k]), new Object[] { names[p] }));
	}
}
