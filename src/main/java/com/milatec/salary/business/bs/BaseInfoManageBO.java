/*
 * Maintains three salary grade tables, SAL_POSSALGR, SAL_SALARYGR and SAL_PTPOSSALGR, and offers
 * generic query helpers. Each method builds SQL text by concatenation and runs it through the
 * inherited dao. Values are embedded as quoted literals after escapeLiteral doubles their single
 * quotes. Where-fragments passed in by callers are appended after "where 1=1", so they must be
 * empty or start with "and". The add methods first count existing rows with the same chr_code and
 * skip the insert when any exists.
 */
package com.milatec.salary.business.bs;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.workflow.interfaces.IWorkFlowNew;
import com.milatec.salary.business.ibs.IBaseInfoManage;
import com.milatec.salary.util.NameMapping;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.springframework.beans.factory.BeanFactory;

public class BaseInfoManageBO extends BusinessManageBO implements
		IBaseInfoManage {

	IWorkFlowNew workFlow = null; // 引入工作流服务接口

	
	/**
	 * Issues one delete per code in the list. An empty list deletes nothing, shows no message and
	 * still returns true. Database errors propagate here, because nothing catches them.
	 */
	public boolean delDutyInfo(List data) {
		if (data.size() > 0) {
			for (int i = 0; i < data.size(); i++) {
				Object dutyCode;
				dutyCode = data.get(i);
				String sql = "delete from SAL_POSSALGR where chr_code='"
						+ escapeLiteral(dutyCode) + "'";
				dao.executeBySql(sql);
			}
			MessageBox.msgBox(null, "数据删除成功", 1);
		}
		return true;
	}

	
	public boolean delLevelInfo(List data) {
		if (data.size() > 0) {
			for (int i = 0; i < data.size(); i++) {
				Object dutyCode;
				dutyCode = data.get(i);
				String sql = "delete from SAL_SALARYGR where chr_code='"
						+ escapeLiteral(dutyCode) + "'";
				dao.executeBySql(sql);
			}
			MessageBox.msgBox(null, "数据删除成功", 1);
		}
		return true;
	}

	
	/**
	 * Unlike the other two delete methods, this one catches errors and returns false; rows deleted
	 * before the failure stay deleted.
	 */
	public boolean delTitleInfo(List data) {
		try {
			if (data.size() > 0) {
				for (int i = 0; i < data.size(); i++) {
					Object dutyCode;
					dutyCode = data.get(i);
					String sql = "delete from SAL_PTPOSSALGR where chr_code='"
							+ escapeLiteral(dutyCode) + "'";
					dao.executeBySql(sql);
				}
				MessageBox.msgBox(null, "数据删除成功", 1);
			}
		} catch (Exception e2) {
			e2.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Updates only the money column of the row whose chr_code matches; there is no empty check, so
	 * a missing key is written as the text "null".
	 */
	public boolean modifyDutyInfo(XMLData xd) {
			Object dutyCode = xd.get("chr_code");
			Object minSal = xd.get("money");
			String sql = "update SAL_POSSALGR set money='" + escapeLiteral(minSal)
					+ "' where chr_code='" + escapeLiteral(dutyCode) + "'";
			dao.executeBySql(sql);

		return true;
	}

	
	/**
	 * An empty record skips the update and still returns true. The finally block closes the result
	 * set, statement and session only when they are non-null.
	 */
	public boolean modifyLevelInfo(XMLData data) {
		GeneralDAO conMan = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Session session = null;
		try {			
			if (data.size() > 0) {
				String sql = "update SAL_SALARYGR set money='"
						+ escapeLiteral(data.getSubObject("money"))
						+ "' where chr_code='"
						+ escapeLiteral(data.getSubObject("chr_code")) + "'";
				dao.executeBySql(sql);
			}

		} catch (Exception e2) {
			e2.printStackTrace();
			return false;
		} finally {
			try {
				if (rs != null) {
					rs.close();					
				}
				if (ps != null) {
					ps.close();					
				}
				
				if (session != null) {
					conMan.closeSession(session);
				}
			} catch (Exception e3) {
				e3.printStackTrace();
			}
		}
		return true;
	}

	
	public boolean modifyTitleInfo(XMLData data) {
		try { 
			
			if (data.size() > 0) {
				String sql = "update SAL_PTPOSSALGR set money='"
						+ escapeLiteral(data.getSubObject("money"))
						+ "' where chr_code='"
						+ escapeLiteral(data.getSubObject("chr_code")) + "'";
				dao.executeBySql(sql);
			}
		} catch (Exception e2) {
			e2.printStackTrace();
			return false;
		}
		return true;
	}

	
	/**
	 * The duplicate check goes through the "BaseInfoTest" bean from the BaseInfo.xml bean factory
	 * rather than through this object. A count of 1 or more shows a message and skips the insert.
	 * LEVEL_NUM is fixed at 2, and true is returned even when an exception is caught.
	 */
	public boolean addDutyInfo(XMLData data) {
		try {
			String sqlDutyCode = "and chr_code='"
					+ escapeLiteral(data.getSubObject("chr_code")) + "'";
			BeanFactory beanFactory = BeanFactoryUtil.getBeanFactory("com/milatec/salary/basedata/conf/BaseInfo.xml");
			IBaseInfoManage baseInfoManage = (IBaseInfoManage) beanFactory.getBean("BaseInfoTest");
			
			// The fragment begins with "and" because getTotalCountWithoutFlow appends it after
			// "where 1=1".
			int i = baseInfoManage.getTotalCountWithoutFlow("SAL_POSSALGR", "SAL", sqlDutyCode);
			
			if (i >= 1) {
				MessageBox.msgBox(null, "职称代码不能重复", 1);
			} else {
				if (data.size() > 0) {
					String sql = "insert into SAL_POSSALGR(chr_code,chr_name,"
							+ "LEVEL_NUM,MONEY) values('"
							+ escapeLiteral(data.getSubObject("chr_code"))
							+ "','"
							+ escapeLiteral(data.getSubObject("chr_name"))
							+ "','"
							+ 2 + "','"
							+ escapeLiteral(data.getSubObject("MONEY")) + "')";
							
					dao.executeBySql(sql);

				}
			}
		} catch (Exception e2) {

			e2.printStackTrace();
		}
		return true;
	}

	
	/**
	 * Same duplicate check and insert as the duty table, but without a level_num column; it
	 * returns false on error.
	 */
	public boolean addLevelInfo(XMLData data) {
		try {

			String sqlLevelCode = "and chr_code='"
					+ escapeLiteral(data.getSubObject("chr_code")) + "'";
			int i = this.getTotalCountWithoutFlow("SAL_SALARYGR", "SAL",
					sqlLevelCode);
			if (i >= 1) {
				MessageBox.msgBox(null, "代码不能重复", 1);
			} else {
				if (data.size() > 0) {
					String sql = "insert into SAL_SALARYGR(chr_code,chr_name,"
							+ "MONEY) values('" + escapeLiteral(data.getSubObject("chr_code"))
							+ "','" + escapeLiteral(data.getSubObject("chr_name")) + "','"
							+ escapeLiteral(data.getSubObject("MONEY")) + "')";
					dao.executeBySql(sql);
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
			return false;
		}
		return true;
	}

	
	/**
	 * level_num is fixed at 3; exceptions are printed and true is still returned.
	 */
	public boolean addTitleInfo(XMLData data) {
		try {

			String sqlLevelCode = "and chr_code='"
					+ escapeLiteral(data.getSubObject("chr_code")) + "'";
			int i = this.getTotalCountWithoutFlow("SAL_PTPOSSALGR", "SAL",
					sqlLevelCode);
			if (i >= 1) {
				MessageBox.msgBox(null, "代码不能重复", 1);
			} else {
				if (data.size() > 0) {
					String sql = "insert into SAL_PTPOSSALGR(chr_code,chr_name,"
							+ "MONEY,level_num) values('"
							+ escapeLiteral(data.getSubObject("chr_code"))
							+ "','"
							+ escapeLiteral(data.getSubObject("chr_name"))
							+ "','"
							+ escapeLiteral(data.getSubObject("MONEY"))
							+ "','" + 3 + "')";
					dao.executeBySql(sql);
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return true;
	}

	/**
	 * An empty condition returns every row.
	 */
	public List getDutyData(String sqlWhereConduction) {
		List data = null;
		String sql = "select * from SAL_POSSALGR where 1=1 "
				+ sqlWhereConduction + "";
		data = dao.findBySql(sql);
		return data;
	}

	public List getAllTable(String TableName) {
		List data = null;
		String sql = "select * from " + TableName;
		data = dao.findBySql(sql);
		return data;
	}

	/**
	 * file is the select list, for example "chr_code,money", and is inserted unquoted.
	 */
	public List getData(String file, String tableName, String condition) {
		List data = null;
		String sql = "select " + file + " from " + tableName + " where 1=1 "
				+ condition;
		data = dao.findBySql(sql);
		return data;
	}

	/**
	 * Always returns null.
	 */
	public List getDataWithoutFlow(int pageIndex, int pageRows,
			String stringWhere, String tableName) {
		return null;
	}

	/**
	 * tableName is followed by the alias, so fragments may qualify columns, for example "and
	 * SAL.chr_code='x'". The SQL passes through NameMapping.getRealSql before running. A null
	 * result gives 0; an empty list throws on get(0).
	 */
	public int getTotalCountWithoutFlow(String tableName, String alias,
			String stringWhere) throws Exception {
		int result = 0;
		List data = null;
		String sql = "select count(1) from " + tableName + " " + alias
				+ " where 1=1 " + stringWhere;
		data = dao.findBySql(NameMapping.getRealSql(sql));
		if (data != null) {
			// The count is read from the "count(1)" key; a row {count(1)=3} yields 3.
			String sVal = ((Map) data.get(0)).get("count(1)").toString();
			result = Integer.parseInt(sVal);
		}
		return result;
	}

	/**
	 * For example, it's becomes it''s so the quote stays inside the literal; a null value becomes
	 * the text "null".
	 */
	private static String escapeLiteral(Object value) {
		return String.valueOf(value).replaceAll("'", "''");
	}

}
