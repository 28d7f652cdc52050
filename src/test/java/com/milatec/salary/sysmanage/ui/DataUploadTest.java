package com.milatec.salary.sysmanage.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.EditScreenFixture;

import java.awt.Container;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/** The upload screen opens on the first unit of its tree and lists that unit's salary bills not yet uploaded. */
public class DataUploadTest extends EditScreenFixture {
	/** The unit sorts first in every unit tree: other screens' tests must not meet it. */
	@After
	public void dropUnit() {
		dao().executeBySql("delete from sys_wf_current_tasks where entity_id in (select bill_id from sal_salary_bill where"
				+ " en_code = '000T17' union select bill_id from sal_person_bill where en_code = '000T17' union select bill_id"
				+ " from sal_enterprise_bill where en_code = '000T17')");
		String[] tables = { "sal_salary_bill", "sal_person_bill", "sal_enterprise_bill", "sal_enterprise", "sal_formula",
				"sal_salitem_select" };
		for (int i = 0; i < tables.length; i++)
			dao().executeBySql("delete from " + tables[i] + " where en_code = '000T17'");
		dao().executeBySql("delete from sal_ele_enterprise where chr_code = '000T17'");
		dao().executeBySql("delete from ele_enterprise where chr_code = '000T17'");
	}

	@Test
	public void opensOnTheFirstUnitsBills() throws Exception {
		platformUnit("000T17");
		enterUnit("000T17");

		Container screen = open("DataUpload");
		FTable bills = (FTable) control(screen, "table_upload");
		assertEquals(1, bills.getData().size());
		assertEquals("000T17", ((Map) bills.getData().get(0)).get("en_code"));
	}
}
