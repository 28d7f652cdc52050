// Stand-in for the platform's general DAO: SQL by JDBC on the data source (Spring JdbcTemplate), entities by Hibernate 3.
// The given SQL is Oracle's and H2 stands in for Oracle; what H2 reads otherwise is adapted by form before it runs,
// on the DAO's own statements and on those run on the connection of getSession():
//  - an alias on the target of insert into (insert into t a select ..., insert into t a (...) select ...): dropped;
//  - a nested aggregate (select max(count(x)) as c from ... group by ...): the inner one in a derived table;
//  - a number run into a keyword (rn>0order by): a space between;
//  - convert(numeric(13,2),col): cast(col as numeric(13,2)), named col where it stands as a select item;
//  - a bare alias that H2 takes for an interval unit (max(month) month): read as an alias (as month);
//  - a table over a database link (table@ldb_pay): the link's schema here, whose tables are linked to the database
//    that databaseLinks names (ldb_pay.table);
//  - a bare ? as an item of a select list (select ? as year, ... union ...): H2 finds no type for it; cast as varchar;
//  - a call of a procedure without arguments ({call p}): empty parentheses after its name ({call p()});
//  - the database function newid named bare, as Oracle calls a function without arguments (select newid as pici
//    from dual): empty parentheses after its name, and its name as the column's where it ends a select list unnamed.
package com.milatec.pf.util.dao.springdao;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.EntityMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.hibernate.metadata.ClassMetadata;
import org.springframework.jdbc.UncategorizedSQLException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.datasource.ConnectionProxy;
import org.springframework.jdbc.datasource.DataSourceUtils;

import com.milatec.pf.util.DatabaseAccess;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;

public class GeneralDAO {

	/** Built once from hibernate.cfg.xml; sessions run on the DAO's data source connection. */
	private static SessionFactory sessionFactory;

	private DataSource dataSource;

	private JdbcTemplate jdbc;

	/** Rows as XMLData: lower-case column labels, values as text (null stays null). */
	private static final RowMapper ROW = new RowMapper() {
		public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			ResultSetMetaData md = rs.getMetaData();
			XMLData row = new XMLData();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				int type = md.getColumnType(i);
				Object value = (type == Types.BLOB || type == Types.BINARY || type == Types.VARBINARY
						|| type == Types.LONGVARBINARY) ? rs.getBytes(i) : rs.getString(i);
				// Oracle gives a NUMBER's text without trailing zeros (7955, not 7955.00).
				if (value != null && (type == Types.NUMERIC || type == Types.DECIMAL))
					value = new BigDecimal((String) value).stripTrailingZeros().toPlainString();
				row.put(md.getColumnLabel(i).toLowerCase(), value);
			}
			return row;
		}
	};

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
		this.jdbc = new JdbcTemplate(dataSource);
	}

	public List findBySql(String sql) {
		return jdbc.query(adapt(sql), ROW);
	}

	public List findBySql(String sql, Object[] params) {
		return jdbc.query(adapt(sql), params, ROW);
	}

	public int executeBySql(String sql) {
		// Oracle's driver runs a query given as an update; H2 refuses it, so a query is run as one.
		if (sql.trim().toLowerCase().startsWith("select"))
			return findBySql(sql).size();
		return jdbc.update(adapt(sql));
	}

	public int executeBySql(String sql, Object[] params) {
		return jdbc.update(adapt(sql), params);
	}

	/** Runs the statements as one JDBC batch. */
	public int[] bathExcute(String[] sqls) {
		String[] adapted = new String[sqls.length];
		for (int i = 0; i < sqls.length; i++)
			adapted[i] = adapt(sqls[i]);
		return jdbc.batchUpdate(adapted);
	}

	private static final Pattern TOKEN = Pattern.compile("'(?:[^']|'')*'|\"[^\"]*\"|\\w+|\\S");

	private static final List CLAUSES = java.util.Arrays.asList(new String[] { "select", "from", "where", "values",
			"set", "by", "having", "on", "union", "minus", "intersect", "into" });

	private static final Pattern INSERT_ALIAS = Pattern.compile(
			"(?is)^(\\s*insert\\s+into\\s+[\\w.$#]+)\\s+(?!select\\b|values\\b)\\w+(?=\\s*(\\(|select\\b))");

	private static final Pattern NESTED_AGGREGATE = Pattern.compile(
			"(?is)^\\s*select\\s+(max|min|sum|avg|count)\\s*\\(\\s*((?:max|min|sum|avg|count)\\s*\\(.*\\))\\s*\\)\\s+(?:as\\s+)?(\\w+)\\s+(from\\s.*)$");

	private static final Pattern NUMBER_KEYWORD = Pattern.compile(
			"(?i)(?<![\\w.'])(\\d+)(?=(order|group|union|minus|and|or|from|where|having)\\b)");

	private static final Pattern CONVERT = Pattern.compile(
			"(?i)\\bconvert\\s*\\(\\s*(\\w+(?:\\s*\\(\\s*\\d+\\s*(?:,\\s*\\d+\\s*)?\\))?)\\s*,\\s*([^(),]+?)\\s*\\)(\\s*(?:,|from\\b))?");

	private static final Pattern BARE_CALL = Pattern.compile("(?is)^(\\s*\\{\\s*call\\s+[\\w.$#]+)(?=\\s*\\})");

	private static final Pattern BARE_FUNCTION = Pattern.compile("(?i)(?<![\\w.$#'])(?<!\\bas\\s{1,9})(newid)(?![\\w$#']|\\s*\\()(\\s+from\\b)?");

	private static final Pattern UNIT_ALIAS = Pattern.compile("(?i)\\)\\s+(year|month|day|hour|minute|second)\\b(?!\\s*\\()");

	/** Database links by name (lower case): table@link is read as link.table, the link's schema of linked tables. */
	private static final Map links = new java.util.HashMap();

	private static Pattern linkPattern;

	/** The statement as H2 reads what Oracle reads in the given text (the forms at the top of this file). */
	public static String adapt(String sql) {
		if (sql == null)
			return null;
		if (linkPattern != null)
			sql = linkPattern.matcher(sql).replaceAll("$2.$1");
		sql = INSERT_ALIAS.matcher(sql).replaceFirst("$1");
		Matcher nested = NESTED_AGGREGATE.matcher(sql);
		if (nested.matches())
			sql = "select " + nested.group(1) + "(" + nested.group(3) + ") as " + nested.group(3) + " from (select "
					+ nested.group(2) + " as " + nested.group(3) + " " + nested.group(4) + ")";
		sql = NUMBER_KEYWORD.matcher(sql).replaceAll("$1 ");
		Matcher convert = CONVERT.matcher(sql);
		StringBuffer out = new StringBuffer();
		while (convert.find()) {
			String cast = "cast(" + convert.group(2) + " as " + convert.group(1) + ")";
			String before = sql.substring(0, convert.start()).trim().toLowerCase();
			boolean item = before.endsWith("select") || before.endsWith(",");
			if (convert.group(3) != null)
				cast += (item && convert.group(2).matches("[\\w.]+") ? " " + convert.group(2).replaceAll(".*\\.", "") : "")
						+ convert.group(3);
			convert.appendReplacement(out, Matcher.quoteReplacement(cast));
		}
		sql = convert.appendTail(out).toString();
		sql = UNIT_ALIAS.matcher(sql).replaceAll(") as $1");
		sql = BARE_CALL.matcher(sql).replaceFirst("$1()");
		Matcher bare = BARE_FUNCTION.matcher(sql);
		out = new StringBuffer();
		while (bare.find())
			bare.appendReplacement(out, "$1()" + (bare.group(2) == null ? "" : " $1$2"));
		sql = bare.appendTail(out).toString();
		return typeSelectParams(sql);
	}

	/**
	 * Oracle's database links of the given SQL, by name, to the data sources of the databases they reach (H2 ones,
	 * DriverManagerDataSource); each becomes a schema of that name here with a linked table (H2's CREATE LINKED TABLE)
	 * for each table of that database. Set after the data source.
	 */
	public void setDatabaseLinks(Map databaseLinks) {
		synchronized (links) {
			for (Iterator it = databaseLinks.entrySet().iterator(); it.hasNext();) {
				Map.Entry link = (Map.Entry) it.next();
				String name = link.getKey().toString().toUpperCase();
				org.springframework.jdbc.datasource.DriverManagerDataSource target =
						(org.springframework.jdbc.datasource.DriverManagerDataSource) link.getValue();
				String source = "'', " + literal(target.getUrl()) + ", " + literal(target.getUsername()) + ", "
						+ literal(target.getPassword()) + ", 'PUBLIC', ";
				jdbc.execute("create schema if not exists " + name);
				List tables = new JdbcTemplate(target).queryForList("select table_name from information_schema.tables"
						+ " where table_schema = 'PUBLIC' and table_type = 'BASE TABLE'", String.class);
				for (int i = 0; i < tables.size(); i++) {
					jdbc.execute("drop table if exists " + name + "." + tables.get(i));
					jdbc.execute("create linked table " + name + "." + tables.get(i) + "(" + source + literal((String) tables.get(i)) + ")");
				}
				links.put(name.toLowerCase(), target);
			}
			StringBuffer names = new StringBuffer();
			for (Iterator it = links.keySet().iterator(); it.hasNext();)
				names.append(names.length() > 0 ? "|" : "").append(Pattern.quote((String) it.next()));
			linkPattern = Pattern.compile("(?i)\\b([\\w$#]+)@(" + names + ")\\b");
		}
	}

	private static String literal(String s) {
		return "'" + (s == null ? "" : s.replace("'", "''")) + "'";
	}

	/** A ? that stands alone as an item of a select list gets a type: cast(? as varchar). */
	private static String typeSelectParams(String sql) {
		if (sql.indexOf('?') < 0)
			return sql;
		List tokens = new ArrayList();
		for (Matcher m = TOKEN.matcher(sql); m.find();)
			tokens.add(new int[] { m.start(), m.end() });
		StringBuffer out = new StringBuffer();
		java.util.LinkedList clause = new java.util.LinkedList();
		clause.add("");
		int last = 0;
		for (int i = 0; i < tokens.size(); i++) {
			String t = token(sql, tokens, i);
			if (t.equals("(")) {
				clause.addLast("");
			} else if (t.equals(")")) {
				if (clause.size() > 1)
					clause.removeLast();
			} else if (CLAUSES.contains(t)) {
				clause.set(clause.size() - 1, t);
			} else if (t.equals("?") && "select".equals(clause.getLast())) {
				String before = token(sql, tokens, i - 1), next = token(sql, tokens, i + 1);
				boolean item = next.equals(",") || next.equals("from") || next.equals("as")
						|| next.matches("\\w+") && ",".equals(token(sql, tokens, i + 2))
						|| next.matches("\\w+") && "from".equals(token(sql, tokens, i + 2));
				if ((before.equals("select") || before.equals(",")) && item) {
					int[] at = (int[]) tokens.get(i);
					out.append(sql.substring(last, at[0])).append("cast(? as varchar)");
					last = at[1];
				}
			}
		}
		return last == 0 ? sql : out.append(sql.substring(last)).toString();
	}

	private static String token(String sql, List tokens, int i) {
		if (i < 0 || i >= tokens.size())
			return "";
		int[] at = (int[]) tokens.get(i);
		return sql.substring(at[0], at[1]).toLowerCase();
	}

	/** The connection (or statement) with the SQL of each statement it makes or runs adapted. */
	private static Object adapting(final Object target, Class type) {
		return Proxy.newProxyInstance(GeneralDAO.class.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if (method.getName().equals("getTargetConnection"))
					return target;
				if (args != null && args.length > 0 && args[0] instanceof String && !method.getName().startsWith("set"))
					args[0] = adapt((String) args[0]);
				Object result;
				try {
					result = method.invoke(target, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				return method.getReturnType() == Statement.class ? adapting(result, Statement.class) : result;
			}
		});
	}

	public SessionFactory getSessionFactory() {
		synchronized (GeneralDAO.class) {
			if (sessionFactory == null) {
				// hibernate.cfg.xml gives the settings; every *.hbm.xml under mappingfiles/ is mapped.
				Configuration cfg = new Configuration().configure("hibernate.cfg.xml");
				try {
					Resource[] hbms = new PathMatchingResourcePatternResolver()
							.getResources("classpath*:mappingfiles/**/*.hbm.xml");
					for (int i = 0; i < hbms.length; i++)
						cfg.addInputStream(hbms[i].getInputStream());
				} catch (java.io.IOException e) {
					throw new RuntimeException(e);
				}
				sessionFactory = cfg.buildSessionFactory();
			}
			return sessionFactory;
		}
	}

	/** A Hibernate session on a connection of the data source; give it back with closeSession. */
	public Session getSession() {
		Connection con = DataSourceUtils.getConnection(dataSource);
		return getSessionFactory().openSession((Connection) adapting(con, ConnectionProxy.class));
	}

	public void closeSession(Session session) {
		Connection con = session.close();
		DataSourceUtils.releaseConnection(((ConnectionProxy) con).getTargetConnection(), dataSource);
	}

	public List findByHql(String hql) {
		return findByHql(hql, new Object[0]);
	}

	public List findByHql(String hql, Object[] params) {
		Session session = getSession();
		try {
			Query q = session.createQuery(hql);
			for (int i = 0; i < params.length; i++)
				q.setParameter(i, params[i]);
			return q.list();
		} finally {
			closeSession(session);
		}
	}

	/**
	 * Saves the map as the entity its "table_name" key names: keys are lower-case property names,
	 * values are converted to the property types. A row whose id exists is updated (only the properties
	 * the map holds), else it is inserted (an empty String id gets a new id). An entity name that
	 * Hibernate does not map is written by JDBC to the table of that name (SysUserpara -> SYS_USERPARA).
	 */
	public void saveorUpdate(Map data) {
		String entity = (String) data.get("table_name");
		ClassMetadata meta = getSessionFactory().getClassMetadata(entity);
		if (meta == null) {
			mergeByJdbc(entity.substring(entity.lastIndexOf('.') + 1).replaceAll("([a-z0-9])([A-Z])", "$1_$2"), data);
			return;
		}
		Object bean = fill(newEntity(meta), data);
		Session session = getSession();
		try {
			Serializable id = meta.hasIdentifierProperty() ? meta.getIdentifier(bean, EntityMode.POJO) : (Serializable) bean;
			Object old = (id == null || "".equals(id)) ? null : session.get(entity, id);
			if (old != null) {
				fill(old, data);
			} else {
				if ((id == null || "".equals(id)) && meta.getIdentifierType().getReturnedClass() == String.class)
					meta.setIdentifier(bean, UUIDRandom.generate(), EntityMode.POJO);
				session.save(entity, bean);
			}
			session.flush();
		} finally {
			closeSession(session);
		}
	}

	/** Deletes the entity its "table_name" key names, found by the id the map holds. */
	public void delete(Map data) {
		String entity = (String) data.get("table_name");
		ClassMetadata meta = getSessionFactory().getClassMetadata(entity);
		Object bean = fill(newEntity(meta), data);
		Session session = getSession();
		try {
			Serializable id = meta.hasIdentifierProperty() ? meta.getIdentifier(bean, EntityMode.POJO) : (Serializable) bean;
			Object old = session.get(entity, id);
			if (old != null) {
				session.delete(entity, old);
				session.flush();
			}
		} finally {
			closeSession(session);
		}
	}

	/** Entities (or Object[] rows of entities) as maps of lower-case property names to text values. */
	public List getClientMap(List list) {
		List result = new ArrayList();
		try {
			for (Iterator it = list.iterator(); it.hasNext();) {
				Object o = it.next();
				Object[] beans = o instanceof Object[] ? (Object[]) o : new Object[] { o };
				XMLData row = new XMLData();
				for (int i = 0; i < beans.length; i++) {
					PropertyDescriptor[] pds = PropertyUtils.getPropertyDescriptors(beans[i]);
					for (int j = 0; j < pds.length; j++) {
						if (pds[j].getReadMethod() == null || "class".equals(pds[j].getName()))
							continue;
						Object v = PropertyUtils.getSimpleProperty(beans[i], pds[j].getName());
						row.put(pds[j].getName().toLowerCase(), v == null ? null : v.toString());
					}
				}
				result.add(row);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e.toString(), e);
		}
		return result;
	}

	private static Object newEntity(ClassMetadata meta) {
		try {
			return meta.getMappedClass(EntityMode.POJO).newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e.toString(), e);
		}
	}

	/** Sets each bean property whose lower-cased name is a key of the map, converting the value. */
	private static Object fill(Object bean, Map data) {
		PropertyDescriptor[] pds = PropertyUtils.getPropertyDescriptors(bean);
		for (int i = 0; i < pds.length; i++) {
			String key = pds[i].getName().toLowerCase();
			if (pds[i].getWriteMethod() == null || !data.containsKey(key))
				continue;
			Object value = convert(data.get(key), pds[i].getPropertyType());
			try {
				if (value != null || !pds[i].getPropertyType().isPrimitive())
					PropertyUtils.setSimpleProperty(bean, pds[i].getName(), value);
			} catch (Exception e) {
				throw new IllegalArgumentException(key + ": " + e, e);
			}
		}
		return bean;
	}

	private static Object convert(Object v, Class type) {
		if (v == null || "".equals(v.toString().trim()))
			return type == String.class ? v : null;
		if (type.isInstance(v))
			return v;
		String s = v.toString().trim();
		if (java.util.Date.class.isAssignableFrom(type)) {
			Timestamp t = s.length() > 10 ? Timestamp.valueOf(s) : new Timestamp(java.sql.Date.valueOf(s).getTime());
			return type == java.sql.Date.class ? new java.sql.Date(t.getTime()) : (Object) t;
		}
		if (type.isPrimitive() ? type != boolean.class && type != char.class : Number.class.isAssignableFrom(type))
			return ConvertUtils.convert(new BigDecimal(s), type);
		return ConvertUtils.convert(s, type);
	}

	/** Inserts the row, or updates the columns the map holds where the primary key matches (H2 MERGE). */
	private void mergeByJdbc(String table, Map data) {
		Map columns = DatabaseAccess.getFieldMap(table);
		Connection con = DataSourceUtils.getConnection(dataSource);
		try {
			StringBuffer keys = new StringBuffer();
			ResultSet rs = con.getMetaData().getPrimaryKeys(null, null, table.toUpperCase());
			while (rs.next())
				keys.append(keys.length() > 0 ? "," : "").append(rs.getString("COLUMN_NAME"));
			rs.close();
			StringBuffer cols = new StringBuffer();
			StringBuffer marks = new StringBuffer();
			List values = new ArrayList();
			for (Iterator it = columns.keySet().iterator(); it.hasNext();) {
				String c = (String) it.next();
				if (!data.containsKey(c))
					continue;
				cols.append(cols.length() > 0 ? "," : "").append(c);
				marks.append(marks.length() > 0 ? ",?" : "?");
				Object v = data.get(c);
				values.add(v == null || "".equals(v) ? null : v);
			}
			String sql = (keys.length() > 0 ? "merge into " : "insert into ") + table + " (" + cols + ")"
					+ (keys.length() > 0 ? " key (" + keys + ")" : "") + " values (" + marks + ")";
			PreparedStatement ps = con.prepareStatement(sql);
			try {
				for (int i = 0; i < values.size(); i++)
					ps.setObject(i + 1, values.get(i));
				ps.executeUpdate();
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			throw new UncategorizedSQLException("saveorUpdate", table, e);
		} finally {
			DataSourceUtils.releaseConnection(con, dataSource);
		}
	}
}
