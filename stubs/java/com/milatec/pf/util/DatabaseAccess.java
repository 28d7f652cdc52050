// Stand-in for the platform's SQL builder: insert/update statements from a row map, for the columns the table has.
package com.milatec.pf.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.UncategorizedSQLException;
import org.springframework.jdbc.datasource.DataSourceUtils;

import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

public class DatabaseAccess {

	/** The table's columns in order: lower-case name -> java.sql.Types code (Integer), read from the database of the bean "sal.dao". */
	public static Map getFieldMap(String table) {
		DataSource ds = ((GeneralDAO) SessionUtil.getServerBean("sal.dao")).getDataSource();
		Connection con = DataSourceUtils.getConnection(ds);
		try {
			Map fields = new LinkedHashMap();
			ResultSet rs = con.getMetaData().getColumns(null, null, table.toUpperCase(), null);
			while (rs.next())
				if (rs.getString("TABLE_NAME").equalsIgnoreCase(table))
					fields.put(rs.getString("COLUMN_NAME").toLowerCase(), new Integer(rs.getInt("DATA_TYPE")));
			rs.close();
			return fields;
		} catch (SQLException e) {
			throw new UncategorizedSQLException("getFieldMap", table, e);
		} finally {
			DataSourceUtils.releaseConnection(con, ds);
		}
	}

	/** insert into table (the map's keys that are columns) values (their values as SQL literals). */
	public static String getInsertSql(String table, Map data) {
		Map fields = getFieldMap(table);
		StringBuffer cols = new StringBuffer();
		StringBuffer values = new StringBuffer();
		for (Iterator it = fields.keySet().iterator(); it.hasNext();) {
			String c = (String) it.next();
			if (!data.containsKey(c))
				continue;
			cols.append(cols.length() > 0 ? "," : "").append(c);
			values.append(values.length() > 0 ? "," : "").append(literal(data.get(c), (Integer) fields.get(c)));
		}
		return "insert into " + table + " (" + cols + ") values (" + values + ")";
	}

	/** update table set (the data's columns) where (the key map's columns) = their values. */
	public static String getUpdateSql(String table, Map data, Map keys) {
		Map fields = getFieldMap(table);
		StringBuffer set = new StringBuffer();
		StringBuffer where = new StringBuffer();
		for (Iterator it = fields.keySet().iterator(); it.hasNext();) {
			String c = (String) it.next();
			Integer type = (Integer) fields.get(c);
			if (keys.containsKey(c))
				where.append(" and ").append(c).append(keys.get(c) == null ? " is null" : "=" + literal(keys.get(c), type));
			else if (data.containsKey(c))
				set.append(set.length() > 0 ? "," : "").append(c).append("=").append(literal(data.get(c), type));
		}
		return "update " + table + " set " + set + " where 1=1" + where;
	}

	private static String literal(Object value, Integer type) {
		if (value == null || value.toString().trim().length() == 0)
			return "null";
		String s = value.toString();
		switch (type.intValue()) {
		case Types.NUMERIC: case Types.DECIMAL: case Types.INTEGER: case Types.BIGINT: case Types.SMALLINT:
		case Types.TINYINT: case Types.DOUBLE: case Types.FLOAT: case Types.REAL:
			try {
				return new java.math.BigDecimal(s.trim()).toString();
			} catch (NumberFormatException e) {
				return "null";
			}
		default:
			// as written: callers double the quotes inside a value themselves (the rule text of BatchSalaryItemToBudget)
			return "'" + s + "'";
		}
	}
}
