/*
 * Runs a stored procedure with month, year, unit code, type string, batch and query id inside a
 * Hibernate transaction, and deletes rows keyed by a query id. Both methods take the connection
 * from the DAO's session and close the session themselves.
 */
package com.milatec.salary.serverreport;

import com.milatec.salary.common.AbstractBO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class QueryForEnterprseBO extends AbstractBO implements
		IQueryForEnterprseBO {

	// 连接存储过程，传递条件
	public void executeProc(Integer month, Integer year, String en_code,
			String tfTypeStr, String pici,String queryID) throws SQLException {
		System.out
				.println("开始插入数据到临时表--------------------------------------------");
		Session session = getDao().getSession();
		Transaction tr = session.beginTransaction();
		Connection con = session.connection();
		// 存储过程的调用
		CallableStatement pc;
		String callStr = "{call sal_for_enterprise_data(?,?,?,?,?,?)}";
		try {
			pc = con.prepareCall(callStr);
			try {
				// month and year are unboxed here, so both must be non-null; the six values bind
				// in the procedure's positional order.
				pc.setInt(1, month.intValue());
				pc.setInt(2, year.intValue());
				pc.setString(3, en_code);
				pc.setString(4, tfTypeStr);
				pc.setString(5, pici);
				pc.setString(6,queryID);
				pc.execute();
			} finally {
				// Closing in finally releases the statement even when execute fails, before the
				// commit or rollback below runs.
				pc.close();
			}
			tr.commit();
		} catch (HibernateException e) {
			tr.rollback();
			e.printStackTrace();
		} catch (SQLException e) {
			tr.rollback();
			session.close();
			throw e;
		}
		System.out
				.println("数据插入完毕--------------------------------------------");
		if (session != null) {
			session.close();
		}
	}

	// 删除临时表中查询数据
	public void delData(String queryID) {
		Session session = getDao().getSession();
		Transaction tr = session.beginTransaction();
		Connection con = session.connection();
		// 查询的动态sql
		String sqlStr = "delete from sal_dwgzhzb where cxid=?";
		try {
			PreparedStatement query = con.prepareStatement(sqlStr);
			try {
				// The same query id that executeProc passes to the procedure selects rows here
				// through the cxid column.
				query.setString(1,queryID);
				query.executeUpdate();
			} finally {
				query.close();
			}
			tr.commit();
		} catch (SQLException e) {
			e.printStackTrace();
			tr.rollback();
		}
		if (session != null) {
			session.close();
		}
	}

}
