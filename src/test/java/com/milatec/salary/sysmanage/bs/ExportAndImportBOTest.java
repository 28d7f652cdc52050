package com.milatec.salary.sysmanage.bs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milatec.salary.SalaryTestBase;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.util.ReturnMessage;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The exports of a unit's tables (here its formulas) as XML; the base data file, zipped, and its import. */
public class ExportAndImportBOTest extends SalaryTestBase {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private IExportAndImport io;

	@Before
	public void oneFormula() {
		io = ServiceFactory.getExportAndImportService();
		io.executeBySql("delete from sal_formula where en_code = 'T6IO'");
		io.executeBySql("insert into sal_formula (en_code, saltype_code, salitem_code, salitem_name, formula_code,"
				+ " formula_name, compute_order) values ('T6IO', 'T6ST', 'SFGZ', '实发工资', 'YFX - KFXJ', '应发项-扣发小计', 81)");
	}

	/** Writes the unit's file as the base data export screen does: one root, UTF-8, zipped. */
	private String export(String enCode) throws Exception {
		String xml = "<?xml version='1.0' encoding='UTF-8'?><root enCode='" + enCode + "'>"
				+ io.createTableXmlFormat("SAL_FORMULA", "en_code='T6IO'") + "</root>";
		File file = new File(folder.getRoot(), enCode + ".xml");
		Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		out.write(xml);
		out.close();
		SalaryUtil.zipFile(file.getPath());
		file.delete();
		return new File(folder.getRoot(), enCode + ".zip").getPath();
	}

	private String formulaCode() {
		List rows = io.getDataBySql1("select formula_code from sal_formula where en_code = 'T6IO'");
		return rows.size() == 1 ? (String) ((Map) rows.get(0)).get("formula_code") : rows.size() + " rows";
	}

	@Test
	public void exportsRowsAsValueListsInColumnOrder() throws Exception {
		assertEquals("<table name='SAL_FORMULA'><value>('T6IO','T6ST','SFGZ','实发工资','YFX - KFXJ','应发项-扣发小计','81',null)</value></table>",
				io.createTableXmlFormat("SAL_FORMULA", "en_code='T6IO'").toString());
		assertEquals("<table name='SAL_FORMULA'><value></value></table>",
				io.createTableXmlFormat("SAL_FORMULA", "en_code='T6NONE'").toString());
	}

	@Test
	public void exportsATablePageAsRecordsOfNamedItems() {
		assertEquals(1, io.getRecordCount("sal_formula", " and en_code = 'T6IO'"));
		String xml = io.dataExport1("sal_formula", " and en_code = 'T6IO'", 0, 100);
		assertTrue(xml, xml.contains("<table name=\"sal_formula\">"));
		assertTrue(xml, xml.contains("<data name=\"数据\" number=\"1\">"));
		assertTrue(xml, xml.contains("<item name=\"FORMULA_CODE\">YFX - KFXJ</item>"));
		assertTrue(xml, xml.contains("<item name=\"LAST_VER\"/>"));
	}

	@Test
	public void importsTheExportedFileBackOverTheUnitsRows() throws Exception {
		String zip = export("T6IO");
		io.executeBySql("update sal_formula set formula_code = 'CHANGED' where en_code = 'T6IO'");
		ReturnMessage rm = io.impEnBaseData("T6IO", zip);
		assertTrue(rm.getMessage(), rm.isTrue());
		assertEquals("YFX - KFXJ", formulaCode());
		assertFalse(new File(zip).exists());
	}

	@Test
	public void refusesTheFileOfAnotherUnit() throws Exception {
		String zip = export("T6IO");
		io.executeBySql("update sal_formula set formula_code = 'CHANGED' where en_code = 'T6IO'");
		ReturnMessage rm = io.impEnBaseData("T6OTHER", zip);
		assertFalse(rm.isTrue());
		assertEquals("该导入的文件不是该单位的文件!", rm.getMessage());
		assertEquals("CHANGED", formulaCode());
	}
}
