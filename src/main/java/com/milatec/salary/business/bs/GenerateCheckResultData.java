/*
 * Runs the data-change checks for one unit and period by calling the personcheck and salarycheck
 * stored procedures. Each check looks up a bill_id in the matching bill table, then passes year,
 * month, unit code and bill_id to the procedure on the dao session's JDBC connection. The private
 * checks first replace the given month with the month found on the unit's first bill row;
 * salarycheck2 uses the caller's month unchanged. SQLExceptions are rethrown wrapped in
 * HibernateException, and a query with no rows fails on get(0).
 */
package com.milatec.salary.business.bs;

import com.milatec.salary.dao.SalaryDAO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public class GenerateCheckResultData {
	private String enCode;
	private String year;
	private String month;
	SalaryDAO dao;
	/**
	 * Leaves dao null, so any check run on this instance throws a NullPointerException.
	 */
	public GenerateCheckResultData(){
		
	}
	
	public GenerateCheckResultData(String enCode,String year,String month,SalaryDAO dao){
		this.enCode=enCode;
		this.year=year;
		this.month=month;
		this.dao=dao;
	}
	
	/**
	 * Uses the constructor's fields: the person check runs first, and if it throws, the salary
	 * check is skipped.
	 */
	public void run() {
			personcheck(enCode,year,month);
		    salarycheck(enCode,year,month);
	}
//	 人员维护数据异动检查
	private synchronized void personcheck(String enCode,String year,String month){
		// 以该单位人员单据中的月份为准
		String sql="";
		List list=null;
		sql="select month from sal_person_bill where en_code=? ";
		list=dao.findBySql(sql,new Object[]{enCode});
		Map m=(Map)list.get(0);
		// Without an ORDER BY, which bill's month wins depends on the database row order.
		month=m.get("month").toString();
		sql="select bill_id from sal_person_bill bill where bill.en_code=? and bill.year=? and bill.month=?";
		list=dao.findBySql(sql,new Object[]{enCode,year,month});
		Map personBillMap=(Map)list.get(0);
		//调用存储过程进行检查
		Session session=dao.getSession();
		try{
				Connection conn = session.connection();
				CallableStatement call = conn.prepareCall("{call personcheck(?,?,?,?)}");
				try{
				call.setString(1,year);
				call.setString(2,month);
				call.setString(3,enCode);
				call.setString(4,(String)personBillMap.get("bill_id"));
				call.execute();
				}finally{
					call.close();
				}
		}catch(HibernateException e){
			e.printStackTrace();
			throw e;
		}
		catch(SQLException e){
			e.printStackTrace();
			throw new HibernateException(e);
		}
	}
	
//	 工资数据异动检查
	private synchronized void salarycheck(String enCode,String year,String month){
		String sql="";
		List list=null;
		sql="select month from sal_salary_bill where en_code=?";
		list=dao.findBySql(sql,new Object[]{enCode});
		Map m=(Map)list.get(0);
		// Same month override as personcheck, taken from sal_salary_bill.
		month=m.get("month").toString();
		sql="select bill_id from sal_salary_bill bill where bill.en_code=? and bill.year=? and bill.month=?";
		list=dao.findBySql(sql,new Object[]{enCode,year,month});
		Map personBillMap=(Map)list.get(0);
		// 调用存储过程进行检查
		Session session=dao.getSession();
		try{
				Connection conn = session.connection();
				CallableStatement call = conn.prepareCall("{call salarycheck(?,?,?,?)}");
				try{
				call.setString(1,year);
				call.setString(2,month);
				call.setString(3,enCode);
				call.setString(4,(String)personBillMap.get("bill_id"));
				call.execute();
				}finally{
					call.close();
				}
		}catch(HibernateException e){
			e.printStackTrace();
			throw e;
		}
		catch(SQLException e){
			e.printStackTrace();
			throw new HibernateException(e);
		}
		
	}
	
	// 调用工资检查存储过程
	public synchronized void  salarycheck2(String enCode,String year,String month){
		String sql="";
		List list=null;
		sql="select bill_id from sal_salary_bill bill where bill.en_code=? and bill.year=? and bill.month=?";
		list=dao.findBySql(sql,new Object[]{enCode,year,month});
		Map personBillMap=(Map)list.get(0);
		
		// 调用存储过程进行检查
		Session session=dao.getSession();
		try{
				Connection conn = session.connection();
				CallableStatement call = conn.prepareCall("{call salarycheck(?,?,?,?)}");
				try{
				call.setString(1,year);
				call.setString(2,month);
				call.setString(3,enCode);
				call.setString(4,(String)personBillMap.get("bill_id"));
				call.execute();
				}finally{
					call.close();
				}
		}catch(HibernateException e){
			e.printStackTrace();
			throw e;
		}
		catch(SQLException e){
			e.printStackTrace();
			throw new HibernateException(e);
		}
		
	}
	
	
    /**
     * These wrappers and the check* methods all end in synchronized private methods, so calls on
     * one instance run one at a time.
     */
    public synchronized void salarycheckForOff(String enCode,String year,String month){
    	salarycheck(enCode,year,month);
    }
    public synchronized void personcheckForOff(String enCode,String year,String month){
    	personcheck(enCode,year,month);
    }
	public void checkPersonCheckResult(String enCode,String year,String month){
		personcheck(enCode,year,month);
	}
	public void checkSalaryCheckResult(String enCode,String year,String month){
		salarycheck(enCode,year,month);
	}
	
}
