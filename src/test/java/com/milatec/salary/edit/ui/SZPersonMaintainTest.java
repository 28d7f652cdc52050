package com.milatec.salary.edit.ui;

import static org.junit.Assert.assertEquals;

import com.milatec.pf.control.table.FTable;
import com.milatec.salary.edit.ui.second.SZPersonInput;

import java.awt.Container;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

import org.junit.Test;

/** People entered on the person maintenance screen of the pay-office version, stored under the month of their unit's
 * bill: listed there and found by the person search of that month. */
public class SZPersonMaintainTest extends EditScreenFixture {
	@Test
	public void entersPeopleUnderTheMonthOfTheirUnitsBill() throws Exception {
		// the second unit enabled from the month after the business month, so that one unit's month is not the calendar's
		String[][] people = { { "XZ1", month(), "王五", "110101199001010023" },
				{ "XZ2", String.valueOf(Integer.parseInt(month()) % 12 + 1), "赵六", "110101199102020034" } };
		for (int i = 0; i < people.length; i++) {
			enableUnit(people[i][0], people[i][1]);
			Container screen = open("SZPersonMaintain");
			selectUnit(screen, people[i][0]);
			JDialog input = clickForDialog(screen, "btn_add", SZPersonInput.class);
			set(input, "chr_name", people[i][2]);
			set(input, "ic_id", people[i][3]);
			set(input, "saltype_id", "001001");
			click(input, "btn_ok");
			clickAndClose(input, "btn_cancel");
			assertEquals(people[i][2], ((Map) table(screen).getDataByIndex(0)).get("chr_name"));
			assertEquals("001001|单位" + people[i][0], one("select saltype_code || '|' || en_name from sal_person"
					+ " where chr_name = ?", new Object[] { people[i][2] }));

			Container search = open("PersonInfoSearch");
			set(search, "trEnterprise", people[i][0]);
			set(search, "comPerNature", "all");
			set(search, "comMonth", people[i][1]);
			click(search, "butSearch");
			List found = ((FTable) control(search, "121001003")).getData();
			assertEquals(1, found.size());
			assertEquals(people[i][2], ((Map) found.get(0)).get("chr_name"));
		}
	}
}
