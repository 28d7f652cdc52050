package com.milatec.salary;

import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.dao.SalaryDAO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.BeforeClass;

/**
 * Signs in as the program does (login mode 0, salary-session.properties) on the in-memory database
 * that the build's test settings name; the services then come from ServiceFactory.
 */
public abstract class SalaryTestBase {
	@BeforeClass
	public static void signIn() throws Exception {
		Properties p = new Properties();
		p.load(SalaryMain.class.getClassLoader().getResourceAsStream("salary-session.properties"));
		SessionUtil.login(p);
	}

	public static SalaryDAO dao() {
		return (SalaryDAO) SessionUtil.getServerBean("sal.dao");
	}

	/** The values of the rows (maps) under the key, in their order. */
	protected static List column(List rows, String key) {
		List result = new ArrayList();
		for (int i = 0; i < rows.size(); i++)
			result.add(((Map) rows.get(i)).get(key));
		return result;
	}

	/** The rows' values of these keys, joined by spaces, a row each. */
	protected static String rows(List rows, String[] keys) {
		List r = new ArrayList();
		for (int i = 0; i < rows.size(); i++) {
			StringBuffer row = new StringBuffer();
			for (int k = 0; k < keys.length; k++)
				row.append(k > 0 ? " " : "").append(((Map) rows.get(i)).get(keys[k]));
			r.add(row.toString());
		}
		return r.toString();
	}

	/** An Excel file (.xls) whose first sheet holds the cells, a row each. */
	protected static File xls(String[][] cells) throws Exception {
		File f = File.createTempFile("cells", ".xls");
		f.deleteOnExit();
		WritableWorkbook book = Workbook.createWorkbook(f);
		WritableSheet sheet = book.createSheet("data", 0);
		for (int r = 0; r < cells.length; r++)
			for (int c = 0; c < cells[r].length; c++)
				sheet.addCell(new Label(c, r, cells[r][c]));
		book.write();
		book.close();
		return f;
	}
}
