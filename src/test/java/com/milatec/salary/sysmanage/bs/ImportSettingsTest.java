/*
 * Checks what the imports rest on: column contrasts that say which file column fills which local
 * column, unit code contrasts that turn a unit's old codes into its current code, the import of
 * units and persons under those codes, the import log, item check formulas, the to-do messages,
 * and reading text and Excel files. The code contrasts are used in order: saveEncodeContrastData
 * stores them, createEncodeOldCodeMap builds the lookup, and only then do
 * getEncodeByOldCodeFromMap, insertEnterpriseInfo and insertPersonDatabase resolve old codes. The
 * helper map turns alternating keys and values into one row.
 */
package com.milatec.salary.sysmanage.bs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.dto.FTaskItemDTO;
import com.milatec.pf.workflow.interfaces.IMessageClient;
import com.milatec.salary.SalaryTestBase;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.util.ServiceFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** What the imports rest on: import files, column and unit code contrasts, the import log; and the to-do messages. */
public class ImportSettingsTest extends SalaryTestBase {

	/**
	 * Takes keys and values in pairs; an odd count throws ArrayIndexOutOfBoundsException when
	 * keyValues[i + 1] runs past the end.
	 */
	private static Map map(String... keyValues) {
		Map m = new HashMap();
		for (int i = 0; i < keyValues.length; i += 2)
			m.put(keyValues[i], keyValues[i + 1]);
		return m;
	}

	@Test
	public void savesWhichFileColumnFillsEachLocalColumn() {
		IExportAndImport io = ServiceFactory.getExportAndImportService();
		// The first argument carries unit columns and the second person columns; a second save for
		// the same file column replaces the first, so 单位编码T6 reads back as en_code.
		io.saveColumnContrast(new ArrayList(Arrays.asList(map("importData", "单位编码T6", "localData", "en_name"))), null, null, null);
		io.saveColumnContrast(new ArrayList(Arrays.asList(map("importData", "单位编码T6", "localData", "en_code"))), null, null, null);
		io.saveColumnContrast(null, new ArrayList(Arrays.asList(map("importData", "姓名T6", "localData", "chr_name"))), null, null);
		assertEquals("en_code", io.getColumnContrast(0).get("单位编码T6"));
		assertEquals("chr_name", io.getColumnContrast(1).get("姓名T6"));
	}

	@Test
	public void mapsTheOldCodesOfAUnitToItsCode() {
		IExportAndImport io = ServiceFactory.getExportAndImportService();
		// old_code lists two codes separated by ", "; after the map is built, each of them
		// resolves to T6NEW.
		io.saveEncodeContrastData(new ArrayList(Arrays.asList(map("en_id", "T6ENID", "en_code", "T6NEW", "en_name", "新单位T6",
				"old_code", "T6O1, T6O2", "set_year", SessionUtil.getUserInfoContext().getSetYear()))));
		io.createEncodeOldCodeMap();
		assertEquals("T6NEW", io.getEncodeByOldCodeFromMap("T6O1"));
		assertEquals("T6NEW", io.getEncodeByOldCodeFromMap("T6O2"));
	}

	@Test
	public void importsAUnitAndItsPersonsUnderItsNewCodeOnceEach() throws Exception {
		IExportAndImport io = ServiceFactory.getExportAndImportService();
		String year = SessionUtil.getUserInfoContext().getSetYear();
		// the unit enabled (启用) in the business month: its unit, person and salary bills
		XMLData d = new XMLData();
		// The unit is enabled in the business month SAL_MONTH; addEnterpiseBasicInfo takes the
		// codes, ids and names as arrays so that one call can add several units.
		d.putAll(map("deploymode_code", "0", "deploymode_name", "财政版", "ennature_code", "001", "ennature_name", "行政",
				"tf_type_code", "0", "enabled", "1", "set_year", year, "month", SessionUtil.getParaMap().get("SAL_MONTH").toString()));
		d.put("chr_id", new Object[] { "T6PUID" });
		d.put("en_code", new Object[] { "T6PU" });
		d.put("en_name", new Object[] { "导入单位T6" });
		ServiceFactory.getBaseDataService().addEnterpiseBasicInfo(d);
		// The bill ids are read before the import, so the asserts can show that the imported unit
		// and person rows reuse these bills.
		String[] bills = new String[3];
		String[] tables = { "sal_enterprise_bill", "sal_person_bill", "sal_salary_bill" };
		for (int i = 0; i < tables.length; i++)
			bills[i] = (String) ((Map) io.getDataBySql1("select bill_id from " + tables[i] + " where en_code = 'T6PU'").get(0))
					.get("bill_id");
		io.saveEncodeContrastData(new ArrayList(Arrays.asList(map("en_id", "T6PUID", "en_code", "T6PU", "en_name", "导入单位T6",
				"old_code", "T6OLDPU", "set_year", year))));
		io.createEncodeOldCodeMap();
		// The unit is given under its old code T6OLDPU, and the contrast stored above turns it
		// into T6PU.
		io.insertEnterpriseInfo(new ArrayList(Arrays.asList(map("en_code", "T6OLDPU", "en_name", "导入单位T6"))), "1");
		assertEquals(bills[0], ((Map) io.getDataBySql1("select bill_id from sal_enterprise where en_code = 'T6PU'").get(0)).get("bill_id"));
		// The same person is imported twice, and the asserts below find a single person row with a
		// single salary row.
		for (int i = 0; i < 2; i++)
			io.insertPersonDatabase(new ArrayList(Arrays.asList(map("en_code", "T6OLDPU", "chr_code", "T6P1", "chr_name", "王T6", "ic_id", "T6IC1"))), "1");
		List persons = io.getDataBySql1("select p.chr_id, p.bill_id, s.bill_id as salary_bill from sal_person p, sal_salary s where p.chr_id = s.per_id and p.en_code = 'T6PU'");
		assertEquals(1, persons.size());
		assertEquals(bills[1], ((Map) persons.get(0)).get("bill_id"));
		assertEquals(bills[2], ((Map) persons.get(0)).get("salary_bill"));
		// A success entry (state 01, success_flag 1) is logged for the unit.
		assertEquals(1, io.getDataBySql1("select 1 from sal_flaginfo where en_code = 'T6PU' and state = '01' and success_flag = '1'").size());
	}

	@Test
	public void importingAUnitsPersonsKeepsTheDepartmentsOfAnotherUnitsPersons() throws Exception {
		IExportAndImport io = ServiceFactory.getExportAndImportService();
		String year = SessionUtil.getUserInfoContext().getSetYear(), month = SessionUtil.getParaMap().get("SAL_MONTH").toString();
		XMLData d = new XMLData();
		d.putAll(map("deploymode_code", "0", "deploymode_name", "财政版", "ennature_code", "001", "ennature_name", "行政",
				"tf_type_code", "0", "enabled", "1", "set_year", year, "month", month));
		d.put("chr_id", new Object[] { "T6DAID", "T6DBID" });
		d.put("en_code", new Object[] { "T6DA", "T6DB" });
		d.put("en_name", new Object[] { "部门单位T6A", "部门单位T6B" });
		ServiceFactory.getBaseDataService().addEnterpiseBasicInfo(d);
		io.saveEncodeContrastData(new ArrayList(Arrays.asList(map("en_id", "T6DAID", "en_code", "T6DA", "en_name", "部门单位T6A",
				"old_code", "T6OLDDA", "set_year", year), map("en_id", "T6DBID", "en_code", "T6DB", "en_name", "部门单位T6B",
				"old_code", "T6OLDDB", "set_year", year))));
		io.createEncodeOldCodeMap();
		// Department 01 is defined for T6DA only.
		ServiceFactory.getEnterpriseManageService().addDeptInfo(map("chr_id", "T6DEPT", "chr_code", "01", "chr_name", "办公室T6",
				"en_code", "T6DA", "is_leaf", "1", "level_num", "1"));
		io.insertPersonDatabase(new ArrayList(Arrays.asList(map("en_code", "T6OLDDA", "chr_code", "T6D1", "chr_name", "甲T6",
				"ic_id", "T6DIC1", "dept_code", "01"))), month);
		// T6DB's person carries no department, and importing it after T6DA's person must leave
		// dept_name on T6DA's person alone.
		io.insertPersonDatabase(new ArrayList(Arrays.asList(map("en_code", "T6OLDDB", "chr_code", "T6D2", "chr_name", "乙T6",
				"ic_id", "T6DIC2"))), month);
		assertEquals("办公室T6", ((Map) io.getDataBySql1("select dept_name from sal_person where en_code = 'T6DA'").get(0)).get("dept_name"));
	}

	@Test
	public void logsAUnitWhoseCodeHasNoContrastAsAFailedImport() {
		IExportAndImport io = ServiceFactory.getExportAndImportService();
		try {
			// A unit with no code contrast makes the import throw AppException, and the failure is
			// still written to the log.
			io.insertEnterpriseInfo(new ArrayList(Arrays.asList(map("en_code", "T6NOMAP", "en_name", "未对照T6"))), "1");
			fail();
		} catch (AppException expected) {
		}
		// The log can hold entries from earlier runs, hence ">= 1"; the loop keeps the reason of
		// the last T6NOMAP row it finds.
		assertTrue(io.getImportInfoCount("0", "00") >= 1);
		List failed = io.getImportInfoData("0", "00", 1, 1000);
		String reason = null;
		for (int i = 0; i < failed.size(); i++)
			if ("T6NOMAP".equals(((Map) failed.get(i)).get("en_code")))
				reason = (String) ((Map) failed.get(i)).get("reason");
		assertEquals("该单位未进行编码对照", reason);
	}

	@Test
	public void savesAndDeletesTheCheckFormulaOfAnItem() {
		IExportAndImport io = ServiceFactory.getExportAndImportService();
		// An empty string means the save worked; the second save for the same item replaces the
		// first formula instead of adding a row.
		assertEquals("", io.saveSetGs("T6GS", "应发T6", "T6A+T6B", "甲T6+乙T6", "001001"));
		assertEquals("", io.saveSetGs("T6GS", "应发T6", "T6A+T6C", "甲T6+丙T6", "001001"));
		List mine = new ArrayList();
		List all = io.getSalaryGsData();
		for (int i = 0; i < all.size(); i++)
			if ("应发T6".equals(((Map) all.get(i)).get("field_cname")))
				mine.add(all.get(i));
		assertEquals(1, mine.size());
		assertEquals("甲T6+丙T6", ((Map) mine.get(0)).get("field_cname_gs"));
		// The type is reported as 机关单位 for the code 001001 that both saves passed.
		assertEquals("机关单位", ((Map) mine.get(0)).get("gs_type"));
		assertEquals("", io.delSalaryGsData(mine));
		// Deleting the one matching row shortens the list by exactly one.
		assertEquals(all.size() - 1, io.getSalaryGsData().size());
	}

	@Test
	public void toDoMessagesCountTheBillsPassedWithoutChanges() throws Exception {
		IExportAndImport io = ServiceFactory.getExportAndImportService();
		io.executeBySql("delete from sal_enterprise_bill where bill_id = 'T6BILL'");
		// The month goes into the SQL unquoted, as the value SAL_MONTH holds.
		io.executeBySql("insert into sal_enterprise_bill (bill_id, en_code, month, en_change) values ('T6BILL', 'T6EN', "
				+ SessionUtil.getParaMap().get("SAL_MONTH") + ", '0')");
		IMessageClient messages = (IMessageClient) SessionUtil.getServerBean("sal.messageClientService");
		List tasks = messages.findTasks("1", "1");
		FTaskItemDTO en = (FTaskItemDTO) tasks.get(0);
		// The first task must come from this module, and its text must give a count of at least 1
		// with no leading zero.
		assertEquals("{01B4A0F5-EA36-11DB-8479-E6C3C7E497E8}", en.getModule_id());
		assertTrue(en.getTask_content().matches("自动通过的有[1-9][0-9]*条"));
		// This cleanup is not in a finally; a row left by a failed run is removed by the delete at
		// the start of the next one.
		io.executeBySql("delete from sal_enterprise_bill where bill_id = 'T6BILL'");
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsTheChosenColumnsOfTextFiles() throws Exception {
		File base = folder.newFile("base.txt");
		File salary = folder.newFile("salary.txt");
		Files.write(base.toPath(), Arrays.asList("EN|CODE|NAME", "T6E|P1|Zhang", "T6E|P2|Li"));
		Files.write(salary.toPath(), Arrays.asList("CODE|PAY", "P1|100"));
		IExportAndImport io = ServiceFactory.getExportAndImportService();
		// Kind "1" reads delimited text: the header names of both files are merged, with CODE
		// listed once. The separator is a regex, so the pipe is escaped; a bare | would be an
		// empty alternation.
		assertEquals(Arrays.asList("EN", "CODE", "NAME", "PAY"), io.getColumnNameOfFile("1", base.getPath(), salary.getPath(), 0, "\\|"));
		List columns = new ArrayList(Arrays.asList(map("importData", "CODE", "localData", "CHR_CODE"), map("importData", "PAY", "localData", "sfgz")));
		List rows = io.getFileSelectData("1", base.getPath(), salary.getPath(), columns, 0, "\\|");
		// Rows come back from the base file and then from the salary file, without being merged
		// across files. Only the contrasted columns are kept, under lower-cased local names, so
		// the base rows have no sfgz.
		assertEquals(Arrays.asList(map("chr_code", "P1"), map("chr_code", "P2"), map("chr_code", "P1", "sfgz", "100")), rows);
	}

	@Test
	public void readsTheChosenColumnsOfAnExcelSheetBelowItsTitleRow() throws Exception {
		// The sheet has a title row and a blank row above the header, and the column names come
		// from the third row.
		File xls = xls(new String[][] { { "工资导入" }, { "" }, { "编码", "姓名", "实发" }, { "P1", "张", "100" }, { "P2", "李", "200" } });
		IExportAndImport io = ServiceFactory.getExportAndImportService();
		assertEquals(Arrays.asList("编码", "姓名", "实发"), io.getColumnNameOfFile("0", xls.getPath(), null, 0, null));
		// For Excel the contrast picks columns by index, here 0 and 2, rather than by file column
		// name.
		List columns = new ArrayList(Arrays.asList(map("local_index", "0", "localData", "CHR_CODE"), map("local_index", "2", "localData", "SFGZ")));
		assertEquals(Arrays.asList(map("chr_code", "P1", "sfgz", "100"), map("chr_code", "P2", "sfgz", "200")),
				io.getFileSelectData("0", xls.getPath(), null, columns, 0, null));
	}
}
