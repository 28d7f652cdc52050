/*
 * A stand-alone program that reads each distinct en_code from sal_salary_bill and writes one Excel
 * workbook per code with the JExcel API. Each workbook has a header row and then one row per
 * person from sal_person who passes the flag and salary type filter, giving that person's name and
 * ID number. writeExcel drives the run: queryEncode opens the connection held in con, queryPerson
 * reuses it for every code, and closeConn closes it at the end.
 */
package com.milatec.salary.test.ui;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class ExportApp {

	private Connection con;

	public static void main(String[] args) {

		ExportApp app = new ExportApp();
		app.writeExcel();
	}

	private void writeExcel() {
		ResultSet endata = null;
		try {

			// This call must come first, because it opens the connection that queryPerson reuses.
			endata = queryEncode();
			while (endata.next()) {
				String encode = endata.getString("en_code");
				// One workbook is written per distinct en_code, and the file is named after that
				// code.
				// The folder is the setting export.dir (it must exist).
				WritableWorkbook workbook = Workbook.createWorkbook(new File(System.getProperty(
						"export.dir", "e:/13\u6708\u5de5\u8d44/"), encode + ".xls"));

				ResultSet person = null;
				try {
				WritableSheet sheet = workbook.createSheet("First Sheet", 0);
				sheet.setColumnView(0, 20);
				sheet.setColumnView(1, 20);
				sheet.setColumnView(2, 20);
				sheet.setColumnView(3, 20);
				sheet.setColumnView(4, 20);

				// The header goes on zero-based row 2, and rows 0 and 1 stay empty. The counter is
				// increased before each person, so two people fill rows 3 and 4.
				int beginLine = 2;
				sheet.addCell(new Label(0, beginLine, "\u4eba\u5458\u540d\u79f0"));
				sheet.addCell(new Label(1, beginLine, "\u8eab\u4efd\u8bc1\u53f7"));
				sheet.addCell(new Label(2, beginLine, "\u5e94\u53d1\u9879"));
				sheet.addCell(new Label(3, beginLine, "\u5b9e\u53d1\u5de5\u8d44"));
				sheet.addCell(new Label(4, beginLine, "\u6263\u6240\u5f97\u7a0e"));

				person = queryPerson(encode);
				while (person.next()) {
					beginLine++;
					String name = person.getString("username");
					String icid = person.getString("icid");
					sheet.addCell(new Label(0, beginLine, name));
					sheet.addCell(new Label(1, beginLine, icid));
				}

				// The workbook is written only when every row was added; the finally block closes
				// it either way.
				workbook.write();
				} finally {
					workbook.close();
					if (person != null) {
						// The per-code PreparedStatement is reachable only through its ResultSet,
						// so it is closed by way of getStatement.
						person.getStatement().close();
					}
				}
			}
			endata.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeConn();
		}
	}

	private ResultSet queryEncode() throws SQLException {
		Connection conn = getConn();
		PreparedStatement pstmt = conn
				.prepareStatement("select distinct t.en_code from sal_salary_bill t");
		ResultSet rs = pstmt.executeQuery();
		return rs;
	}

	private ResultSet queryPerson(String encode) throws SQLException {
		// con is already set by queryEncode, so this reuses that connection instead of opening
		// another one.
		Connection conn = con != null ? con : getConn();

		PreparedStatement pstmt = conn
				.prepareStatement("select t.chr_name username ,t.ic_id icid from sal_person t where t.en_code = ? "
						+ "and t.logout_flag = '0' and t.gostop_flag = '0' and t.inout_flag = '0' "
						+ "and t.saltype_code <> '003001' and t.saltype_code <> '003002'"
						+ "order by t.saltype_code,t.chr_code");
		pstmt.setString(1, encode);
		ResultSet rs = pstmt.executeQuery();
		return rs;
	}

	/**
	 * The database is named by the settings (system properties) export.db.driver, export.db.url,
	 * export.db.user and export.db.password.
	 */
	public Connection getConn() {
		String url = System.getProperty("export.db.url", "jdbc:oracle:thin:@203.0.113.10:1521:salary");
		String username = System.getProperty("export.db.user", "YOUR_DB_USER");
		String password = System.getProperty("export.db.password", "YOUR_DB_PASSWORD");
		try {
			Class.forName(System.getProperty("export.db.driver", "oracle.jdbc.driver.OracleDriver"));

			// Each call opens a new connection and replaces con; queryPerson reuses con, so one run
			// opens one connection, which closeConn() closes. A failure is thrown to the caller.
			con = DriverManager.getConnection(url, username, password);

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
		return con;

	}

	/**
	 * A close error is only printed, and con keeps its reference to the closed connection.
	 */
	public void closeConn() {
		try {
			if (con != null) {
				con.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
