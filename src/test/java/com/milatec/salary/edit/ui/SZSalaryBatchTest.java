package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.table.FTable;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.SZSalaryModify;
import com.milatec.salary.util.commonui.SalaryBfInput;
import com.milatec.salary.util.commonui.SalaryModifyCard;

import java.awt.Container;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The batch salary screen on units enabled on the unit screen: their salaries listed, computed, sent, a batch deleted;
 * a salary reissued (补发) and a card changed (修改卡号) on a third unit's rows. */
public class SZSalaryBatchTest extends EditScreenFixture {
	@BeforeClass
	public static void units() throws Exception {
		String[] units = { "Z71", "Z72", "Z73" };
		for (int u = 0; u < units.length; u++) {
			platformUnit(units[u]);
			enableUnit(units[u]);
			ServiceFactory.getSalItemManageService().getCollectSalItem(" and a.en_code = '" + units[u]
					+ "' and a.saltype_code = '001001'", units[u], "单位" + units[u], "001001", "行政人员工资");
			// Z71's salaries entered before the formulas are saved: 计算 computes them
			for (int p = 1; p <= (u == 1 ? 1 : 2); p++)
				enterSalary(units[u], addPerson(units[u], units[u] + "0" + p, u == 2 ? "1" : "0"), items(u == 1 ? "0" : "5000", "0", "0"));
		}
		formulas("Z71");
		formulas("Z72");
		formulas("Z73");
	}

	private static String bill(String unit) {
		return one("select bill_id from sal_salary_bill where en_code = ?", new Object[] { unit });
	}

	/** The unit's batch of the unit tree on the screen, its salary type chosen; returns the rows listed. */
	private static int show(Container screen, String unit) throws Exception {
		selectUnit(screen, unit);
		set(screen, "assist_saltype", "001001");
		set(screen, "combo_times", bill(unit));
		return table(screen).getData().size();
	}

	@Test
	public void listsComputesSendsAndDeletesTheBatchesOfEnabledUnits() throws Exception {
		Container screen = open("com.milatec.salary.edit.ui.SZSalaryMaintain");
		String z71 = bill("Z71"), z72 = bill("Z72");
		assertEquals(1, show(screen, "Z72"));
		assertEquals(2, show(screen, "Z71"));
		click(screen, "btn_comput");
		String sfgz = "select min(sfgz) from sal_salary where bill_id = ?";
		for (int i = 0; i < 200 && Double.parseDouble(one(sfgz, new Object[] { z71 })) != 5000; i++)
			Thread.sleep(50);
		assertEquals(5000, Double.parseDouble(one(sfgz, new Object[] { z71 })), 0.001);

		click(screen, "btn_sendToAudit");
		assertEquals("1", one("select audit_flag from sal_salary_bill where bill_id = ?", new Object[] { z71 }));

		assertEquals(1, show(screen, "Z72"));
		click(screen, "btn_delete");
		assertEquals("0", one("select count(1) from sal_salary where bill_id = ?", new Object[] { z72 }));
		assertEquals(null, one("select bill_id from sal_salary_bill where bill_id = ?", new Object[] { z72 }));
	}

	/** 补发 in the salary form (修改) of a taxed person without salaries in the months, no tax brackets saved: 200 over
	 * the last two months of last year saved as reissue rows, shown in the form, and saved by its 确定 with the pay. */
	@Test
	public void reissuesAPayFromTheSalaryForm() throws Exception {
		Container screen = open("com.milatec.salary.edit.ui.SZSalaryMaintain");
		show(screen, "Z73");
		int listed = row(table(screen), "chr_code", "Z7301");
		Object[] person = { ((Map) table(screen).getData().get(listed)).get("per_id") };
		clickRow(table(screen), listed);
		JDialog form = clickForDialog(screen, "btn_modify", SZSalaryModify.class);
		JDialog bf = clickForDialog(form, "btn_bf", SalaryBfInput.class);
		String lastYear = String.valueOf(Integer.parseInt(year()) - 1);
		reissueLastYear(bf, "200");
		String reissued = "select bf_year, bf_month, bfgz from sal_salarybf where per_id = ? and gzxz = 1 order by bf_year, bf_month";
		assertEquals("[" + lastYear + " 11 100, " + lastYear + " 12 100]",
				rows(dao().findBySql(reissued, person), new String[] { "bf_year", "bf_month", "bfgz" }));
		assertEquals(200, Double.parseDouble(String.valueOf(((AbstractDataField) control(form, "bfgz")).getValue())), 0.001);
		clickAndClose(form, "btn_ok");
		assertEquals("[200 5200 5200]", rows(dao().findBySql("select bfgz, yfx, sfgz from sal_salary where per_id = ?", person),
				new String[] { "bfgz", "yfx", "sfgz" }));
		assertEquals("[200 5200]", rows(table(screen).getData().subList(listed, listed + 1), new String[] { "bfgz", "yfx" }));
	}

	/** 修改卡号 on the two ticked rows: the card banks offered, 下一条 and 上一条 move, 确定 saves the card and bank shown. */
	@Test
	public void changesACardAndItsBank() throws Exception {
		Container screen = open("com.milatec.salary.edit.ui.SZSalaryMaintain");
		show(screen, "Z73");
		tick(table(screen), "Z73");
		final JDialog card = clickForDialog(screen, "btn_modify_card", SalaryModifyCard.class);
		final List fields = components(card, AbstractDataField.class); // 人员姓名, 工资卡号, 银行名称
		JComboBox banks = (JComboBox) components(card, JComboBox.class).get(0);
		assertEquals("中国工商银行 中国建设银行", banks.getItemAt(0) + " " + banks.getItemAt(1));
		List listed = table(screen).getData();
		assertEquals(((Map) listed.get(0)).get("chr_name"), ((AbstractDataField) fields.get(0)).getValue());
		clickButton(card, "下一条");
		assertEquals(((Map) listed.get(1)).get("chr_name"), ((AbstractDataField) fields.get(0)).getValue());
		clickButton(card, "上一条");
		assertEquals(((Map) listed.get(0)).get("chr_name"), ((AbstractDataField) fields.get(0)).getValue());

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((AbstractDataField) fields.get(1)).setValue("6222000000000001");
				((AbstractDataField) fields.get(2)).setValue("中国建设银行");
			}
		});
		clickButton(card, "确定");
		clickButton(card, "退出");
		String perId = (String) ((Map) listed.get(0)).get("per_id");
		assertEquals("[6222000000000001 中国建设银行]", rows(dao().findBySql("select gzkh, pay_bank_name from sal_salary"
				+ " where per_id = ?", new Object[] { perId }), new String[] { "gzkh", "pay_bank_name" }));
		FTable list = table(screen);
		int shown = row(list, "per_id", perId);
		assertEquals("6222000000000001 中国建设银行", list.getModel().getValueAt(shown, list.getColumnModelIndex("gzkh") + 1) + " "
				+ list.getModel().getValueAt(shown, list.getColumnModelIndex("pay_bank_name") + 1));
	}
}
