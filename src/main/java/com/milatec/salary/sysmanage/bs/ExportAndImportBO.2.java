package com.milatec.salary.sysmanage.bs;

import com.milatec.pf.util.DatabaseAccess;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.interfaces.IMessageClient;
import com.milatec.salary.business.bs.BusinessManageBO;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.util.ServiceFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Imports personnel and salary rows into the salary system and records their import flags.
 */
public class ExportAndImportBO extends BusinessManageBO implements
		IExportAndImport, IMessageClient {

	/**
	 * 工改发人员信息到工资系统主表
	 */
	public boolean insertPersonDatabase(List list,String month) throws AppException {
		boolean result = true;
		String message = null;
		String sql = null;
		String enId = null;
		String personBillId = null;
		String salaryBillId = null;
		String sTime = Tools.getCurrDate();
		Map map = null;
		for(int i=0;i<list.size();i++){
			try {
			map = (Map)list.get(i);
			if(map==null||map.size()==0)
				continue;
			String enCode = map.get("en_code").toString();
			//原单位代码
			String ooldCode = enCode;
			if(enCode==null||"".equals(enCode))
				continue;
			enCode = this.getEncodeByOldCodeFromMap(enCode);
			if(enCode==null){
				System.out.println(enCode);
				message = "该单位未进行编码对照";
				throw new AppException("","该单位未进行编码对照！");
			}
			String ssql = "delete from sal_flaginfo where en_code = ? and state = '01'";
			this.dao.executeBySql(ssql, new Object[]{ooldCode});
			String year = (String)map.get("year");
			if(year==null)
			year =SessionUtil.getUserInfoContext().getSetYear();
			// 默认人事性质
			String pernatureCode = (String)map.get("pernature_code");
			if(pernatureCode==null){
				pernatureCode="001";
			}
			// 默认工资类别
						String saltypeCode = (String)map.get("saltype_code");
			            if(saltypeCode==null){
							saltypeCode = "001001";
						}
			sql = "select chr_id from sal_ele_enterprise where chr_code = ? and set_year = ? and enabled = '1'";
			List  queryResult=this.dao.findBySql(sql,new Object[] { enCode, year });
			if ((queryResult == null) || (queryResult.size() == 0)) {
				message = "该单位未纳入工资统发";
				throw new AppException("","要导入的单位没有纳入统发，请先将该单位纳入统发！");
			}
			enId = ((Map)queryResult.get(0)).get("chr_id").toString();
			
		    sql = "select bill_id from sal_person_bill where en_code = ? and month = ? and year = ?";
			List billData = this.dao.findBySql(sql,new Object[] { enCode,month,year});
			if ((billData == null) || (billData.size() == 0)) {
				message = "该单位未纳入工资统发";
				throw new AppException("","没有人事单号，请先将单位纳入统发！");
			}
			personBillId = ((Map)billData.get(0)).get("bill_id").toString(); 
			
			sql = "select bill_id from sal_salary_bill where en_code = ? and month = ? and year = ?";
			billData = null;
			billData = this.dao.findBySql(sql,new Object[] { enCode,month,year});
			if ((billData == null) || (billData.size() == 0)) {
				message = "该单位未纳入工资统发";
				throw new AppException("","没有工资单号，请先将单位纳入统发！");
			}
			salaryBillId = ((Map)billData.get(0)).get("bill_id").toString();
			
			XMLData salaryMap = new XMLData();
			salaryMap = getAppRelationCore().getSalaryManageService().setSalaryDefault(salaryMap);
			
			map.put("en_id", enId);
			map.put("en_code", enCode);
			map.put("bill_id", personBillId);
			map.put("last_ver", sTime);
			map.put("inout_flag", "0");
			map.put("gostop_flag", "0");
			map.put("logout_flag", "0");
			map.put("pernature_code", pernatureCode);
			map.put("saltype_code", saltypeCode);
			map.put("month", month);
			map.put("year", year);
			map.put("istaxcomput", "0");
			map.put("is_tax", "1");
			map.put("remark", "新数据");
			
			salaryMap.put("en_id", enId);
			salaryMap.put("bill_id", salaryBillId);
			salaryMap.put("last_ver", sTime);
			salaryMap.put("month", month);
			salaryMap.put("year", year);
			salaryMap.put("en_code", enCode);
			salaryMap.put("remark", "新数据");
			
			Map personKey = new HashMap();
			personKey.put("year", year);
			personKey.put("month", month);
			Map salaryKey = new HashMap();
			salaryKey.put("year", year);
			salaryKey.put("month", month);
			salaryKey.put("bill_id", salaryBillId);
			sql = "select chr_id from sal_person where chr_name =? and ic_id = ? and en_code = ?";
			List pList = this.dao.findBySql(sql,new Object[] { map.get("chr_name"),map.get("ic_id"),map.get("en_code")});
			String personId = "";
			if((pList!=null) && (pList.size()!=0)){
				personId = ((Map)pList.get(0)).get("chr_id").toString();
				map.put("chr_id", personId);
				personKey.put("chr_id", personId);
				salaryMap.put("per_id", personId);
				salaryKey.put("per_id", personId);
				
				executeUpdate("SAL_PERSON", map, personKey);
				executeUpdate("SAL_SALARY", salaryMap, salaryKey);
			}else{
				personId = UUIDRandom.generate();
				map.put("chr_id", personId);
				salaryMap.put("per_id", personId);
				executeInsert("SAL_PERSON", map);
				executeInsert("SAL_SALARY", salaryMap);
			}
			
			sql = " select 1 from sal_flaginfo where en_code = ? and state = '01' and per_name = ?";
			queryResult = null;
			queryResult = this.dao.findBySql(sql,new Object[]{enCode,map.get("chr_name")});
			if(queryResult==null||queryResult.size()==0){
				sql = "insert into sal_flaginfo(chr_id,en_code,per_name,success_flag,state,last_ver) values (?,?,?,'1','01',?)";
				this.dao.executeBySql(sql, new Object[]{UUIDRandom.generate(), enCode, String.valueOf(map.get("chr_name")), sTime});
			}else{
				sql = "update sal_flaginfo set success_flag = '1',last_ver = ? where en_code = ? and state='01' and per_name = ?";
				this.dao.executeBySql(sql, new Object[]{sTime, enCode, String.valueOf(map.get("chr_name"))});
			}
			sql = "update sal_person per set per.dept_name = (select chr_name from sal_department d where d.chr_code = per.dept_code and en_code=?)";
			this.dao.executeBySql(sql, new Object[]{enCode});
			sql = "update sal_person per set per.dept_id = (select chr_id from sal_department d where d.chr_code = per.dept_code and en_code=?)";
			this.dao.executeBySql(sql, new Object[]{enCode});
		} catch (Exception e) {
			e.printStackTrace();
			String exceptionSql = " select 1 from sal_flaginfo where en_code = ? and state = '01' and per_name = ?";
			List query = this.dao.findBySql(exceptionSql, new Object[]{map.get("en_code").toString(), map.get("chr_name").toString()});
			if(query!=null&&query.size()!=0){
				exceptionSql = "update sal_flaginfo set success_flag = '0',reason = ?,last_ver = ? where en_code = ? and state='01' and per_name = ?";
				this.dao.executeBySql(exceptionSql, new Object[]{String.valueOf(message), sTime,
						map.get("en_code").toString(), map.get("chr_name").toString()});
			}else{
				exceptionSql = "insert into sal_flaginfo(chr_id,en_code,per_name,success_flag,state,last_ver,reason) values(?,?,?,0,'01',?,?)";
				this.dao.executeBySql(exceptionSql, new Object[]{UUIDRandom.generate(), map.get("en_code").toString(),
						String.valueOf(map.get("chr_name")), sTime, String.valueOf(message)});
			}
			throw new AppException("",e.getMessage());
			}
		}
			sql = "update sal_person per set per.saltype_id = (select s.chr_id from ele_saltype s where s.chr_code = per.saltype_code),"+
			"per.pernature_id = (select p.chr_id from ele_pertype p where p.chr_code = per.pernature_code)";
			this.dao.executeBySql(sql);
			sql = "update sal_person per set per.salnature_id = (select s.chr_id from ele_saltype s where s.chr_code = per.salnature_code),"+
			"per.pertype_id = (select p.chr_id from ele_pertype p where p.chr_code = per.pertype_code)";
			this.dao.executeBySql(sql);
			//核算科目要根据系统参数来
			String bisPara = this.getPara("BIS_SUBJECT");
			if(bisPara.equals("1")){
				sql = "update sal_person per set per.bsi_id = (select e.chr_id from ELE_BUDGET_SUBJECT e where e.chr_code = per.bsi_code),"+
				"per.bsi_name = (select e.chr_name from ELE_BUDGET_SUBJECT e where e.chr_code = per.bsi_code)";
			    this.dao.executeBySql(sql);
			}else if(bisPara.equals("2")){
				sql = "update sal_person per set per.bsi_id = (select e.chr_id from ELE_BUDGET_SUBJECT_ITEM e where e.chr_code = per.bsi_code),"+
				"per.bsi_name = (select e.chr_name from ELE_BUDGET_SUBJECT_ITEM e where e.chr_code = per.bsi_code)";
			    this.dao.executeBySql(sql);
			}
			return result;
		}
	
	
	
	
	public boolean insertBfSalaryDatabase(List list,String month)throws AppException{
		ISalaryManage salaryManage = null;
		if(Global.loginmode == 0){
			salaryManage = ServiceFactory.getSalaryManageService();
		}else{
			salaryManage = (ISalaryManage) SessionUtil.getOffServerBean("sal.salaryManageService");
		}
		String sTime = Tools.getCurrDate();
		Map map = null;
		try {
		for(int i=0;i<list.size();i++){
		    map = (Map)list.get(i);
	        if(map==null||map.size()==0)
		        continue;
	        String enCode = map.get("en_code").toString();
            String year = (String)map.get("year");
            if(year==null||"".equals(year))
	        year =SessionUtil.getUserInfoContext().getSetYear();
            String sql = "select bill_id from sal_salary_bill where en_code = ? and month = ? and year = ?";
            String salaryBillId = null;
            String enId = null;
            String personId = null;
            String saltype_code =null ;
            List pList = null;
            List billData = this.dao.findBySql(sql,new Object[] { enCode,month,year});
		    if ((billData == null) || (billData.size() == 0)) {
			    throw new AppException("","没有工资单号，请先将单位纳入统发！");
		    }
		    salaryBillId = ((Map)billData.get(0)).get("bill_id").toString();
		    if(map.get("ic_id")==null||"".equals(map.get("ic_id"))){
					sql = "select * from sal_person where chr_name =?  and en_code = ?";
					pList = this.dao.findBySql(sql,new Object[] { map.get("chr_name"),map.get("en_code")});
			}else{
					sql = "select * from sal_person where chr_name =? and ic_id = ? and en_code = ?";
					pList = this.dao.findBySql(sql,new Object[] { map.get("chr_name"),map.get("ic_id"),map.get("en_code")});
			}
			personId = ((Map)pList.get(0)).get("chr_id").toString();
			saltype_code = ((Map)pList.get(0)).get("saltype_code").toString();
			sql = "select chr_id from sal_ele_enterprise where chr_code = ? and set_year = ? and enabled = '1'";
			List  queryResult=this.dao.findBySql(sql,new Object[] { enCode, year });
			if ((queryResult == null) || (queryResult.size() == 0))
				throw new AppException("","要导入的单位没有纳入统发，请先将该单位纳入统发！");
			enId = ((Map)queryResult.get(0)).get("chr_id").toString();
			map.put("month", month);
			map.put("year", year);
			map.put("per_id", personId);
			map.put("bill_id", salaryBillId);			
			map.put("per_id", personId);
			map.put("bill_id", salaryBillId);
			map.put("en_id", enId);	
			map.put("en_code", enCode);
			map.put("last_ver", sTime);
			map.put("month", month);
			map.put("year", year);
			map.put("gzxz", "0");//工资性质
			map.put("commit_year", year);
			map.put("commit_month", month);
			map.put("bf_year", "0");
			map.put("bf_month", "0");
			map.put("bfgzyfe", "0.00");
			map.put("ksds", "0.00");
			map.put("saltype_code", saltype_code);
			if (map.get("yssepjs") == null
					|| "".equals(map.get("yssepjs")))
				map.put("yssepjs", "0");
			String yTax = salaryManage.getAveragePayedTaxUserNse(map.get("yssepjs").toString(), map);
			map.put("ystax", yTax);
			XMLData bfdata = new XMLData();
			bfdata.putAll(map);
				XMLData persondata = null;
				if( pList != null && pList.size() > 0 ) {
					persondata = (XMLData)pList.get(0);
				}
				salaryManage.updateBfSalary(bfdata, "#SAL_SALARYBF#", "0");
				XMLData personSalary = salaryManage.getAfterBfSalary(persondata, bfdata);
				if( personSalary != null ) {
					String bfgz = String.valueOf(personSalary.get("bfgz"));
					String bfgztax = String.valueOf(personSalary.get("bfgztax"));
					String bfgzyfe = String.valueOf(personSalary.get("bfgzyfe"));
					sql = "update sal_salary set bfgz=? , bfgztax=? ,bfgzyfe=? where per_id=?";
					this.dao.executeBySql(sql, new Object[]{bfgz, bfgztax, bfgzyfe, personId});
				}
				
			}
          
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new AppException("",ex.getMessage());
		}
		
	}

	private void executeInsert(String table, Map data) throws AppException {
		StringBuffer cols = new StringBuffer();
		StringBuffer marks = new StringBuffer();
		List params = new ArrayList();
		for (Iterator it = data.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (cols.length() > 0) {
				cols.append(",");
				marks.append(",");
			}
			cols.append(e.getKey());
			marks.append("?");
			params.add(e.getValue());
		}
		this.dao.executeBySql("insert into " + table + " (" + cols + ") values (" + marks + ")", params.toArray());
	}

	private void executeUpdate(String table, Map data, Map keys) throws AppException {
		StringBuffer sets = new StringBuffer();
		StringBuffer where = new StringBuffer();
		List params = new ArrayList();
		for (Iterator it = data.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (sets.length() > 0)
				sets.append(",");
			sets.append(e.getKey()).append("=?");
			params.add(e.getValue());
		}
		for (Iterator it = keys.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (where.length() > 0)
				where.append(" and ");
			where.append(e.getKey()).append("=?");
			params.add(e.getValue());
		}
		this.dao.executeBySql("update " + table + " set " + sets + " where " + where, params.toArray());
	}
	
}
