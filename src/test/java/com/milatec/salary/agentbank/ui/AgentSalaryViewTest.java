package com.milatec.salary.agentbank.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.PayScreenFixture;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.EnterpriseInput;
import com.milatec.salary.util.commonui.FeedBackReason;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The bank's files of two units whose pay was generated, written by the bank agency's screen. */
public class AgentSalaryViewTest extends PayScreenFixture {
	/** Two units paid through bank 001, audited and their pay generated (waiting for the bank). */
	@BeforeClass
	public static void paidUnits() throws Exception {
		String[] units = { "G51", "G52" };
		for (int i = 0; i < units.length; i++) {
			String u = units[i];
			enterUnit(u);
			platformUnit(u);
			collect(u, new String[0]); // the unit's items saved on the item collection screen, then its formulas
			formulas(u);
			enterSalary(u, addPerson(u, u + "01", "0"), items(String.valueOf(3000 + 1000 * i), "0", "300"));
			// the paying bank (代发银行) chosen in the unit form (修改 on the unit screen)
			Container screen = open("EnterpriseInfoMain en");
			selectUnit(screen, u);
			clickRow(table(screen), 0);
			JDialog form = clickForDialog(screen, "btn_modify", EnterpriseInput.class);
			choose(form, "pay_bank_id", "001");
			clickAndClose(form, "btn_ok");
			paid(u, "BS1");
		}
		// G52's thirteenth month made from this (January's) month, last year's, its month bill made (生成到支付) and paid
		Container thirteenth = open("com.milatec.salary.edit.ui.ThirteenthSalaryProduce");
		set(thirteenth, "combo_year", String.valueOf(Integer.parseInt(year()) - 1));
		selectUnit(thirteenth, "G52");
		clickRow(table(thirteenth), 0);
		click(thirteenth, "btn_produce");
		Container toPay = open("GoToGeneratePay");
		tick((FTable) control(toPay, "table_main"), "G52");
		click(toPay, "btn_generate");
		ServiceFactory.getPayManageService().createPayData(
				dao().findBySql("select * from sal_month_bill where en_code = 'G52' and month = 13", null), "030", null);
	}

	/** G52's thirteenth month's bill taken away again: the month-end list of closed months (NBMonthEndMain) looks for the
	 * highest month of all bills, whatever their year. */
	@AfterClass
	public static void dropThirteenthMonthBill() {
		dao().executeBySql("delete from sal_month_bill where en_code = 'G52' and month = 13", null);
	}

	private static File produce(Container screen, String fileType) throws Exception {
		set(screen, "combo_filetype", fileType);
		File dir = Files.createTempDirectory("bank").toFile();
		tick(table(screen), "G5");
		press(screen, "btn_produce");
		choose(dir);
		// the generation ends by listing the bills again, without those it sent on to the bank
		for (int i = 0; i < 400 && table(screen).getData().size() > 0; i++)
			Thread.sleep(50);
		idle();
		String[] names = dir.list();
		Arrays.sort(names);
		assertEquals(fileType.equals("0") ? 2 : 1, names.length);
		return dir;
	}

	private static String waitingAtTheBank() {
		return one("select count(*) from sys_wf_current_tasks t, sal_month_bill b where t.entity_id = b.bill_id"
				+ " and b.en_code like 'G5%' and b.month = ? and t.next_node_id = 'MB03'", new Object[] { month() });
	}

	/** The text files, the generation undone, then the Excel file. */
	@Test
	public void writesTheBanksTextAndExcelFiles() throws Exception {
		Container screen = open("com.milatec.salary.agentbank.ui.AgentSalaryView");
		set(screen, "combo_month", month());
		set(screen, "assist_bank", "001");
		assertEquals(2, table(screen).getData().size());
		File dir = produce(screen, "0");
		String[] names = dir.list();
		Arrays.sort(names);
		List d = Files.readAllLines(new File(dir, names[0]).toPath());
		assertEquals("[D^G5101^人员G5101^2700, D^G5201^人员G5201^3700]", d.toString());
		List s = Files.readAllLines(new File(dir, names[1]).toPath());
		String order = one("select order_num from sal_salitem_select where en_code = 'G51' and field_name = 'SFGZ'", null);
		assertEquals("[单位信息, U^G51^单位G51^^^000000, U^G52^单位G52^^^000000, 标准工资项, B^1^SFGZ^实发工资^4, 实际工资项,"
				+ " S^G51^行政人员工资^SFGZ^实发工资^" + order + "^4, S^G52^行政人员工资^SFGZ^实发工资^" + order + "^4]", s.toString());
		assertEquals("the bills went on to the bank's node", "2", waitingAtTheBank());

		set(screen, "combo_state", "002");
		tick(table(screen), "G5");
		click(screen, "btn_cancelProduce");
		assertEquals("0", waitingAtTheBank());
		set(screen, "combo_state", "001");
		File xls = produce(screen, "1").listFiles()[0];
		java.io.FileInputStream in = new java.io.FileInputStream(xls);
		org.apache.poi.hssf.usermodel.HSSFSheet sheet = new org.apache.poi.hssf.usermodel.HSSFWorkbook(in).getSheetAt(0);
		in.close();
		assertEquals(2, sheet.getLastRowNum());
		assertEquals("人员G5201", sheet.getRow(2).getCell(1).toString());
		assertEquals("3700", sheet.getRow(2).getCell(2).toString());
	}

	/** With 仅十三月 (pressed where the group shows it) only G52's thirteenth month is listed and its text file written. */
	@Test
	public void writesTheThirteenthMonthsFile() throws Exception {
		Container screen = open("com.milatec.salary.agentbank.ui.AgentSalaryView");
		set(screen, "assist_bank", "001");
		clickButton((Container) control(screen, "radio_thirteen"), "仅十三月");
		click(screen, "btn_search");
		assertEquals(1, table(screen).getData().size());
		File dir = produce(screen, "0");
		String[] names = dir.list();
		Arrays.sort(names);
		assertEquals("[D^G5201^人员G5201^3700]", Files.readAllLines(new File(dir, names[0]).toPath()).toString());
	}

	/** 反馈 with one person's ID card entered, then another's: only the person of the card entered is offered. */
	@Test
	public void offersThePersonOfTheIdCardEntered() throws Exception {
		enterUnit("GF1");
		platformUnit("GF1");
		enterPersons("GF1", new String[] { "chr_name", "ic_id", "is_tax", "salnature_id", "saltype_id" }, new Object[][] {
				{ "人员GF101", "110101198001010011", "0", "001", "001001" },
				{ "人员GF102", "110101198001010022", "0", "001", "001001" } });
		Container screen = open("com.milatec.salary.agentbank.ui.AgentSalaryView");
		JDialog feedback = clickForDialog(screen, "btn_modify", FeedBackReason.class);
		set(feedback, "ic_id", "110101198001010011");
		set(feedback, "ic_id", "110101198001010022");
		JComboBox persons = (JComboBox) components(feedback, JComboBox.class).get(0);
		assertEquals("1 人员GF102", persons.getItemCount() + " " + persons.getItemAt(0));
		clickAndClose(feedback, "btn_cancel");
	}
}
