package com.milatec.salary.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import com.milatec.pf.util.UUIDRandom;
import com.milatec.salary.util.SalaryConst;

/**
 * The database procedures the business services call (business-schema.sql makes each one with CREATE ALIAS).
 * personcheck and salarycheck compare a unit's month with the month before it (the histories) and write
 * the result that the audit screens read: per type ('all' and each person nature / salary type) the rows
 * lev 100001 last month, 100002 this month, 100003 added, 100004 left, 100005 changed, and below the last
 * three one row per person (lev = parent lev + '1' + number).
 */
public class BusinessProcedures {
	private static final String[] NAMES = { "上月总计：", "本月总计：", "新增人员：", "减少人员：", "变动人员：" };

	public static void personcheck(Connection con, String year, String month, String enCode, String billId)
			throws SQLException {
		check(con, "sal_person", "sal_person_history", "sal_personcheckresult", "chr_id", "chr_code, chr_name", "pernature_code",
				"per_status||'/'||inout_flag||'/'||gostop_flag||'/'||logout_flag||'/'||saltype_code", year, month, enCode, billId);
	}

	public static void salarycheck(Connection con, String year, String month, String enCode, String billId)
			throws SQLException {
		check(con, "sal_salary", "sal_salary_history", "sal_salarycheckresult", "per_id", null,
				"(select p.saltype_code from sal_person p where p.chr_id = d.per_id and p.year = d.year and p.month = d.month)",
				"yfx||'/'||sfgz", year, month, enCode, billId);
	}

	private static void check(Connection con, String table, String history, String result, String key, String names, String typeExpr,
			String compared, String year, String month, String enCode, String billId) throws SQLException {
		int y = Integer.parseInt(year), m = Integer.parseInt(month);
		int py = m == 1 ? y - 1 : y, pm = m == 1 ? 12 : m - 1;
		update(con, "delete from " + result + " where bill_id = ?", new Object[] { billId });
		List amounts = amountColumns(con, table, result);
		String cur = "select d.*, " + typeExpr + " as check_type from " + table + " d where d.en_code = ? and d.year = ? and d.month = ?";
		String pre = "select d.*, " + typeExpr + " as check_type from " + history + " d where d.en_code = ? and d.year = ? and d.month = ?";
		String[] parts = { "(" + pre + ") x", "(" + cur + ") x",
				"(" + cur + ") x where not exists (select 1 from " + history + " h where h." + key + " = x." + key
						+ " and h.year = ? and h.month = ?)",
				"(" + pre + ") x where not exists (select 1 from " + table + " c where c." + key + " = x." + key
						+ " and c.year = ? and c.month = ?)",
				"(" + cur + ") x where exists (select 1 from " + history + " h where h." + key + " = x." + key
						+ " and h.year = ? and h.month = ? and " + compared.replaceAll("(\\w+)", "h.$1")
						+ " <> " + compared.replaceAll("(\\w+)", "x.$1") + ")" };
		Object[][] params = { { enCode, py, pm }, { enCode, y, m }, { enCode, y, m, py, pm }, { enCode, py, pm, y, m },
				{ enCode, y, m, py, pm } };
		List types = new ArrayList();
		types.add("all");
		ResultSet rs = query(con, "select distinct check_type from (" + cur + " union all " + pre + ") t where check_type is not null",
				new Object[] { enCode, y, m, enCode, py, pm });
		while (rs.next())
			types.add(rs.getString(1));
		rs.close();
		StringBuffer sums = new StringBuffer(), cols = new StringBuffer();
		for (int i = 0; i < amounts.size(); i++) {
			sums.append(", sum(x.").append(amounts.get(i)).append(")");
			cols.append(", ").append(amounts.get(i));
		}
		String common = "bill_id, en_code, year, month, type, lev, category, months, stat, amount";
		String amount = table.equals("sal_salary") ? "sum(x.sfgz)" : "null";
		for (int t = 0; t < types.size(); t++) {
			String type = (String) types.get(t);
			for (int p = 0; p < parts.length; p++) {
				String lev = "10000" + (p + 1);
				String from = parts[p] + ("all".equals(type) ? "" : (p < 2 ? " where" : " and") + " x.check_type = ?");
				Object[] args = with(params[p], type);
				update(con, "insert into " + result + " (" + common + cols + ") select ?, ?, ?, ?, ?, ?, ?, ?, count(1), " + amount
						+ sums + " from " + from, with(new Object[] { billId, enCode, y, m, type, lev, NAMES[p] + "          ",
						(p == 0 ? pm : m) + "月" }, args));
				if (p >= 2)
					update(con, "insert into " + result + " (" + common + ", " + key + (names == null ? "" : ", " + names) + cols
							+ ") select ?, ?, ?, ?, ?, ? || '1' || lpad(rownum, 4, '0'), ?, ?, '1', " + (amount.equals("null") ? "null"
							: "x.sfgz") + ", x." + key + ((names == null ? "" : ", " + names) + cols).replaceAll(", (\\w+)", ", x.$1")
							+ " from " + from, with(new Object[] { billId, enCode,
							y, m, type, lev, NAMES[p].substring(0, 4), (p == 3 ? pm : m) + "月" }, args));
			}
		}
	}

	/** The number columns of the table that the result table also has (the items summed). */
	private static List amountColumns(Connection con, String table, String result) throws SQLException {
		List list = new ArrayList();
		ResultSet rs = query(con, "select * from " + table + " where 1 = 0", new Object[0]);
		ResultSetMetaData md = rs.getMetaData();
		ResultSet rc = query(con, "select * from " + result + " where 1 = 0", new Object[0]);
		ResultSetMetaData mr = rc.getMetaData();
		List resultCols = new ArrayList();
		for (int i = 1; i <= mr.getColumnCount(); i++)
			resultCols.add(mr.getColumnName(i).toLowerCase());
		for (int i = 1; i <= md.getColumnCount(); i++) {
			String c = md.getColumnName(i).toLowerCase();
			if ((md.getColumnType(i) == Types.NUMERIC || md.getColumnType(i) == Types.DECIMAL) && md.getScale(i) > 0
					&& resultCols.contains(c) && !c.equals("amount"))
				list.add(c);
		}
		rs.close();
		rc.close();
		return list;
	}

	/**
	 * sal_for_enterprise_data: the salary summary of the units of a month (sal_dwgzhzb, rows of the query id):
	 * persons and item totals per unit, of the month or its history, for a unit code (all when empty), a
	 * transfer type and a bill (batch) when given.
	 */
	public static void salForEnterpriseData(Connection con, int month, int year, String enCode, String tfType,
			String billId, String queryId) throws SQLException {
		List amounts = amountColumns(con, "sal_salary", "sal_dwgzhzb");
		StringBuffer sums = new StringBuffer(), cols = new StringBuffer();
		for (int i = 0; i < amounts.size(); i++) {
			sums.append(", sum(s.").append(amounts.get(i)).append(")");
			cols.append(", ").append(amounts.get(i));
		}
		String where = " where s.month = ? and s.year = ? and (? is null or s.en_code = ?) and (? is null or s.tf_type like ?)"
				+ " and (? is null or s.bill_id = ?)";
		String code = empty(enCode), tf = empty(tfType), bill = empty(billId);
		for (int i = 0; i < 2; i++)
			update(con, "insert into sal_dwgzhzb (cxid, en_code, en_name, year, month, rs" + cols + ") select ?, s.en_code,"
					+ " max(s.en_name), ?, ?, count(1)" + sums + " from " + (i == 0 ? "sal_salary" : "sal_salary_history") + " s"
					+ where + " group by s.en_code", new Object[] { queryId, year, month, month, year, code, code, tf,
					tf == null ? null : tf + "%", bill, bill });
	}

	/**
	 * p_interface: links the rows of the personnel system's interface table (sal_interface) with the persons of
	 * the salary system by identity card: kq_flag 1 = no such person yet, 2 = state or stop flag differ, 0 = same.
	 */
	public static void pInterface(Connection con) throws SQLException {
		String match = "from sal_person p where p.ic_id = i.ic_id and p.month = (select max(q.month) from sal_person q"
				+ " where q.chr_id = p.chr_id)";
		update(con, "update sal_interface i set (chr_id, chr_code, chr_name, per_status, gostop_flag) = (select max(p.chr_id),"
				+ " max(p.chr_code), max(p.chr_name), max(p.per_status), max(p.gostop_flag) " + match + ")", new Object[0]);
		update(con, "update sal_interface i set kq_flag = case when chr_id is null then '1' when nvl(per_status, -1) <>"
				+ " nvl(kqper_status, -1) or nvl(gostop_flag, -1) <> nvl(kqgostop_flag, -1) then '2' else '0' end", new Object[0]);
	}

	/** setsalaryzero: the salary items of a bill's rows start at 0 (a new batch of the month). */
	public static void setsalaryzero(Connection con, String billId) throws SQLException {
		List amounts = amountColumns(con, "sal_salary", "sal_salary");
		StringBuffer set = new StringBuffer();
		for (int i = 0; i < amounts.size(); i++)
			set.append(i == 0 ? "" : ", ").append(amounts.get(i)).append(" = 0");
		update(con, "update sal_salary set " + set + " where bill_id = ?", new Object[] { billId });
	}

	/**
	 * sal_computesalaryforsz: computes one salary row (pk_salary) by the formulas of its unit and salary type, in
	 * their order; the gross pay (YFX) adds its items with empty ones as 0.
	 */
	public static void salComputesalaryforsz(Connection con, String pkSalary, String saltypeCode, String enCode,
			int importType) throws SQLException {
		ResultSet rs = query(con, "select salitem_code, formula_code from sal_formula where en_code = ? and saltype_code = ?"
				+ " order by compute_order", new Object[] { enCode, saltypeCode });
		List formulas = new ArrayList();
		while (rs.next())
			formulas.add(new String[] { rs.getString(1), rs.getString(2) });
		rs.close();
		for (int i = 0; i < formulas.size(); i++) {
			String[] f = (String[]) formulas.get(i);
			String formula = "YFX".equalsIgnoreCase(f[0]) ? "nvl(" + f[1].replaceAll("\\+", ",0)+nvl(") + ",0)" : f[1];
			update(con, "update sal_salary set " + f[0] + " = " + formula + " where pk_salary = ?", new Object[] { pkSalary });
		}
	}

	/**
	 * import_data: the persons of an SZ import (its rows of change_model, pici) into the person table. A person of the
	 * unit with the staged identity card takes the staged person columns (by the column contrast of the file: fileType 0
	 * Excel, 1 text) that the file brings, keeping those it leaves empty; one not there yet is added, in service, to the
	 * unit's person bill with them.
	 */
	public static void importData(Connection con, String sTime, String year, String pici, String fileType)
			throws SQLException {
		List cols = staged(con, fileType, "sal_person");
		ResultSet rs = query(con, "select * from change_model where pici = ?", new Object[] { pici });
		while (rs.next()) {
			Object[] values = new Object[cols.size() + 1];
			StringBuffer set = new StringBuffer(), names = new StringBuffer(), marks = new StringBuffer();
			for (int i = 0; i < cols.size(); i++) {
				String[] c = (String[]) cols.get(i);
				values[i] = rs.getString(c[0]);
				set.append(", ").append(c[1]).append(" = nvl(?, ").append(c[1]).append(")");
				names.append(", ").append(c[1]);
				marks.append(", ?");
			}
			ResultSet p = query(con, "select max(chr_id) from sal_person where en_code = ? and ic_id = ?",
					new Object[] { rs.getString("en_code"), rs.getString("ic_id") });
			p.next();
			String chrId = p.getString(1);
			p.close();
			if (chrId != null && cols.size() > 0) {
				values[cols.size()] = chrId;
				update(con, "update sal_person set " + set.substring(2) + " where chr_id = ?", values);
			} else if (chrId == null) {
				values[cols.size()] = rs.getString("en_code");
				update(con, "insert into sal_person (chr_id, en_id, en_code, en_name, year, month, bill_id, per_status, inout_flag,"
						+ " logout_flag, gostop_flag" + names + ") select ?, en_id, en_code, en_name, year,"
						+ " month, bill_id, 0, 0, 0, 0" + marks + " from sal_person_bill where en_code = ? and rownum = 1",
						with(new Object[] { UUIDRandom.generate() }, values));
			}
		}
		rs.close();
	}

	/**
	 * salary_importdata: the salaries of an SZ import (pici) as a new batch of each unit staged: a salary bill named
	 * billName, of the year and the staged month (a79), the unit's next times, last_ver sTime, holding a row for each
	 * staged person of the unit with the staged salary columns (opratorFlag 1 text, tf_type 0011; 2 Excel, 0010). Its
	 * row of sal_flaginfo (chr_id pici, last_ver sTime) counts the rows imported (en_code) and those left out (en_name).
	 */
	public static void salaryImportdata(Connection con, String year, String sTime, String pici, String opratorFlag,
			String billName) throws SQLException {
		List cols = staged(con, "1".equals(opratorFlag) ? "1" : "0", "sal_salary");
		StringBuffer names = new StringBuffer(), values = new StringBuffer();
		for (int i = 0; i < cols.size(); i++) {
			String[] c = (String[]) cols.get(i);
			names.append(", ").append(c[1]);
			values.append(", ").append(c[2]);
		}
		ResultSet rs = query(con, "select distinct en_code, a79 from change_model where pici = ?", new Object[] { pici });
		List units = new ArrayList();
		while (rs.next())
			units.add(new String[] { rs.getString(1), rs.getString(2) });
		rs.close();
		for (int i = 0; i < units.size(); i++) {
			String[] u = (String[]) units.get(i);
			String billId = UUIDRandom.generate();
			update(con, "insert into sal_salary_bill (bill_id, en_id, en_code, en_name, year, month, tf_type, bill_name, times,"
					+ " last_ver, audit_flag, pay_flag, salary_change, budget_change) select ?, en_id, en_code, en_name, ?, ?, ?, ?,"
					+ " (select nvl(max(times), 0) + 1 from sal_salary_bill where en_code = ? and times < 50), ?, 0, 0, '1', '1'"
					+ " from sal_person_bill where en_code = ? and rownum = 1", new Object[] { billId, year, u[1],
					"1".equals(opratorFlag) ? SalaryConst.TFTYPE_OFFLINE : SalaryConst.TFTYPE_ONLINE, billName, u[0], sTime, u[0] });
			update(con, "insert into sal_salary (bill_id, en_id, en_code, en_name, year, month, times, tf_type, last_ver, per_id"
					+ names + ") select b.bill_id, b.en_id, b.en_code, b.en_name, b.year, b.month, b.times, b.tf_type, b.last_ver,"
					+ " (select max(p.chr_id) from sal_person p where p.en_code = c.en_code and p.ic_id = c.ic_id)" + values
					+ " from change_model c, sal_salary_bill b where c.pici = ? and c.en_code = ? and b.bill_id = ? and exists"
					+ " (select 1 from sal_person p where p.en_code = c.en_code and p.ic_id = c.ic_id) and c.a79 = ?",
					new Object[] { pici, u[0], billId, u[1] });
		}
		update(con, "insert into sal_flaginfo (chr_id, en_code, en_name, last_ver) select ?, n, (select count(1) from change_model"
				+ " where pici = ?) - n, ? from (select count(1) n from sal_salary s, sal_salary_bill b where s.bill_id = b.bill_id"
				+ " and b.last_ver = ? and b.bill_name = ? and b.en_code in (select en_code from change_model where pici = ?))",
				new Object[] { pici, pici, sTime, sTime, billName, pici });
	}

	/**
	 * szcomputer_proc: computes the batches of an SZ import (the bills of its units stamped with the import's time) by
	 * their formulas, each row as sal_computesalaryforsz computes a row of an SZ batch (opratorFlag 1 text, 2 Excel).
	 */
	public static void szcomputerProc(Connection con, String pici, String year, String opratorFlag) throws SQLException {
		ResultSet rs = query(con, "select s.pk_salary, (select max(p.saltype_code) from sal_person p where p.chr_id = s.per_id),"
				+ " s.en_code from sal_salary s, sal_salary_bill b where s.bill_id = b.bill_id and b.last_ver = (select max(last_ver)"
				+ " from sal_flaginfo where chr_id = ?) and b.en_code in (select en_code from change_model where pici = ?)",
				new Object[] { pici, pici });
		List rows = new ArrayList();
		while (rs.next())
			rows.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3) });
		rs.close();
		for (int i = 0; i < rows.size(); i++) {
			String[] r = (String[]) rows.get(i);
			salComputesalaryforsz(con, r[0], r[1], r[2], "1".equals(opratorFlag) ? 1 : 2);
		}
	}

	/**
	 * The staging columns (tmpdata) of the file type's column contrast, each with the column of the table it fills and its
	 * value in a row c of change_model (an empty amount is 0).
	 */
	private static List staged(Connection con, String type, String table) throws SQLException {
		List columns = new ArrayList();
		ResultSet rc = query(con, "select * from " + table + " where 1 = 0", new Object[0]);
		ResultSetMetaData md = rc.getMetaData();
		List numbers = new ArrayList();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			columns.add(md.getColumnName(i).toLowerCase());
			if (md.getColumnType(i) == Types.NUMERIC || md.getColumnType(i) == Types.DECIMAL)
				numbers.add(md.getColumnName(i).toLowerCase());
		}
		rc.close();
		List own = java.util.Arrays.asList(new String[] { "chr_id", "bill_id", "per_id", "en_id", "en_code", "en_name", "year",
				"month", "times", "tf_type", "last_ver", "pk_salary" });
		List list = new ArrayList();
		ResultSet rs = query(con, "select distinct tmpdata, lower(localdata) from sal_column_contrast where type = ? and tmpdata"
				+ " is not null and localdata is not null", new Object[] { type });
		while (rs.next())
			if (columns.contains(rs.getString(2)) && !own.contains(rs.getString(2)))
				list.add(new String[] { rs.getString(1), rs.getString(2), numbers.contains(rs.getString(2)) ? "nvl(c." + rs.getString(1)
						+ ", 0)" : "c." + rs.getString(1) });
		rs.close();
		return list;
	}

	private static String empty(String s) {
		return s == null || s.trim().length() == 0 ? null : s;
	}

	private static Object[] with(Object[] a, Object last) {
		boolean all = "all".equals(last);
		Object[] r = new Object[a.length + (all ? 0 : 1)];
		System.arraycopy(a, 0, r, 0, a.length);
		if (!all)
			r[a.length] = last;
		return r;
	}

	private static Object[] with(Object[] a, Object[] b) {
		Object[] r = new Object[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	private static ResultSet query(Connection con, String sql, Object[] params) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
			ps.setObject(i + 1, params[i]);
		ps.closeOnCompletion();
		return ps.executeQuery();
	}

	private static void update(Connection con, String sql, Object[] params) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		try {
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
}
