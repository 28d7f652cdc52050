package com.milatec.salary.sysmanage.bs;

import com.milatec.pf.util.DatabaseAccess;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.interfaces.IMessageClient;
import com.milatec.salary.business.bs.BusinessManageBO;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExportAndImportBO extends BusinessManageBO
        implements IExportAndImport, IMessageClient {

	public static List listPayedEnCode = new ArrayList();
    /*
     * 将统发的数据写入工资库中
     */
    public boolean insertSalaryDatabase(List list,String month) throws AppException {
        boolean result = true;
        String message = null;
        String enId = null;
        String billId = null;
        String sTime = Tools.getCurrDate();
        Map map = null;
        for(int i=0;i<list.size();i++){
            try {
            	map = (Map) list.get(i);
	            if (map == null || map.size() == 0)
	                continue;//空值则跳过
	            
            	String enCode = map.get("en_code").toString();
            	//将老编码转化为新编码
            	String ooldCode = enCode;
	            enCode = this.getEncodeByOldCodeFromMap(enCode);
	            if(enCode == null){
	            	message = "该单位未进行编码对照";
	            	throw new AppException("","该单位未进行编码对照！");
	            }
	            
	            String ssql = "delete from sal_flaginfo where en_code = ? and state = '10'" ;
	            dao.executeBySql(ssql, new Object[]{ooldCode});
        	
	            String year = (String) map.get("year");
                if (year == null) {
                    year = SessionUtil.getUserInfoContext().getSetYear();
                }
                
                //取出enId
            	String sql = "select chr_id from sal_ele_enterprise where "
						+ "chr_code = ? and set_year = ? and enabled = 1";
				List queryResult = dao.findBySql(sql, new Object[] {
						enCode,year});
				if (queryResult == null || queryResult.size() == 0){
					message = "该单位未纳入工资统发";
					throw new AppException("","没有该单位信息，请先将单位纳入统发！");	
				}
				else
					enId = ((Map) queryResult.get(0)).get("chr_id").toString();
				
				//取出单位存在本期工资单号
				sql = "select bill_id from sal_salary_bill where en_code = ?" +
					" and month = ? and year = ?";
				queryResult = null;
				queryResult = dao.findBySql(sql, new Object[] { enCode,month,year });
				
				if (queryResult == null || queryResult.size() ==0 ){
					message = "该单位未纳入工资统发";
					throw new AppException("","没有工资单号，请先将该单位纳入统发！");	
				}
				else
					billId = ((Map) queryResult.get(0)).get("bill_id").toString();
				//保存人员信息
				
				sql = "update sal_salary_bill set bill_name = null where en_code = ? and month = ? and year = ?";
				dao.executeBySql(sql, new Object[]{enCode,month,year});
				sql = "select chr_id from sal_person where ic_id =? and en_code = ? and month =? and year =?";
				queryResult = null;
				queryResult = dao.findBySql(sql,new Object[]{map.get("ic_id"),enCode,month,year});
				if (queryResult == null || queryResult.size() == 0 ){
					continue;
				} else {
					String personId = ((Map) queryResult.get(0)).get("chr_id").toString();
					Map key = new HashMap();//用于数据更新时添加主键
					key.put("month", month);
					key.put("year", year);
					key.put("per_id", personId);
					key.put("bill_id", billId);
					
					map.put("per_id", personId);
					map.put("bill_id", billId);
					map.put("en_id", enId);
					map.put("en_code", enCode);
					map.put("last_ver", sTime);
					map.put("month",month);
					map.put("year",year);
					sql = "select * from sal_salary where bill_id = ? and month = ? and year = ? and per_id = ?";
					List sqlList = dao.findBySql(sql,new Object[]{billId,month,year,personId});
					if(sqlList == null || sqlList.size() == 0)
						sql = DatabaseAccess.getInsertSql("SAL_SALARY", map);//数据插入   
					else
						sql = DatabaseAccess.getUpdateSql("SAL_SALARY", map, key);//数据更新
					
					dao.executeBySql(sql);
					sql = "update sal_salary_bill set bill_name = null where bill_id = ? and month = ? and year = ?";
					dao.executeBySql(sql, new Object[]{billId,month,year});
				}
            	//在本期本单位的待审标示表，插入记录表
				sql = " select 1 from sal_flaginfo where en_code = ? and state = '10' and per_name = ?" ;
        		queryResult = null;
        		queryResult = dao.findBySql(sql, new Object[]{enCode,map.get("chr_name")});
				//标示表无该条纪录，则写入记录表
        		if(queryResult == null || queryResult.size() == 0  ){
					sql = "insert into sal_flaginfo(chr_id,en_code,per_name,success_flag,state,last_ver) "
							+ "values (?,?,?,'1','10',?)";
					dao.executeBySql(sql, new Object[]{UUIDRandom.generate(), enCode,
							String.valueOf(map.get("chr_name")), sTime});
				}
				else
				{
					//标示表已有纪录，更新标示字段
					sql = "update sal_flaginfo set success_flag = '1',last_ver = ? "
							+ "where en_code = ? and state='10' and per_name = ?";
					dao.executeBySql(sql, new Object[]{sTime, enCode, String.valueOf(map.get("chr_name"))});
	            }
            	
            } catch (Exception e) {
            	String exceptionSql = " select 1 from sal_flaginfo where en_code = ? and state = '10' and per_name = ?";
	        	List query = dao.findBySql(exceptionSql, new Object[]{map.get("en_code").toString(),
	        			map.get("chr_name").toString()});
				if(query != null && query.size() != 0){
					exceptionSql = "update sal_flaginfo set success_flag = '0',reason = ?,last_ver = ?  "
							+ "where en_code = ? and state='10' and per_name = ?";
					dao.executeBySql(exceptionSql, new Object[]{String.valueOf(message), sTime,
							map.get("en_code").toString(), map.get("chr_name").toString()});
				}
				else
				{
					exceptionSql = "insert into sal_flaginfo(chr_id,en_code,per_name,success_flag,state,last_ver,reason) "
							+ "values(?,?,?,0,'10',?,?)";
					dao.executeBySql(exceptionSql, new Object[]{UUIDRandom.generate(),
							map.get("en_code").toString(), String.valueOf(map.get("chr_name")), sTime,
							String.valueOf(message)});
				}
            	
            	throw new AppException("",e.getMessage());	
        	}
        }
        return result;
    }
    /*
     * 根据需要删除工资库中单位、人员与工资记录
     */
    public boolean deletePersonAndSalaryOfEntAndMonthFull(String month)
            throws AppException {
        boolean result = true;
        String enCode = null;
        SessionUtil.getUserInfoContext().getSetYear();

        String enCodeList = "";
        String enterprisesql = null;
        String personsql = null;
        String salarysql = null;
        String flagsql = null;
        String bsql = null;
        String monthBillSql = null;
        List enCodeParams = new ArrayList();
        Object[] enCodeArgs = null;
        for (int i = 0; i < listPayedEnCode.size(); i++) {
            enCode = (String) listPayedEnCode.get(i);
            enCodeList = new StringBuffer().append(enCodeList).append("?,").toString();
            enCodeParams.add(enCode);
        }
        try {
            if (enCodeList.length() > 0) {
                enCodeList = enCodeList.substring(0, enCodeList.length() - 1);
                enCodeArgs = enCodeParams.toArray();
                enterprisesql = new StringBuffer()
                        .append("delete from sal_enterprise where en_code not in (")
                        .append(enCodeList).append(")").toString();
                personsql = new StringBuffer()
                        .append("delete from sal_person where en_code not in (")
                        .append(enCodeList).append(")").toString();
                salarysql = new StringBuffer()
                        .append("delete from sal_salary where en_code not in (")
                        .append(enCodeList).append(")").toString();
                flagsql = new StringBuffer()
                        .append("delete from sal_flaginfo where en_code not in (")
                        .append(enCodeList).append(")").toString();
                monthBillSql = "delete  from sal_month_bill where month=?";
                dao.executeBySql(monthBillSql, new Object[]{month});
            }
            else {
                enterprisesql = "truncate table sal_enterprise";
                personsql = "truncate table sal_person";
                salarysql = "truncate table sal_salary";               
                flagsql = "truncate table sal_flaginfo";
                monthBillSql = "delete from  sal_month_bill where month=?";
                dao.executeBySql(monthBillSql, new Object[]{month});
            }

            if (enCodeArgs != null) {
                dao.executeBySql(enterprisesql, enCodeArgs);
                dao.executeBySql(personsql, enCodeArgs);
                dao.executeBySql(salarysql, enCodeArgs);
                dao.executeBySql(flagsql, enCodeArgs);
            } else {
                dao.executeBySql(enterprisesql);
                dao.executeBySql(personsql);
                dao.executeBySql(salarysql);
                dao.executeBySql(flagsql);
            }
            dao.executeBySql(monthBillSql, new Object[]{month});
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
    
    /*
     * 将单位信息写入数据库中
     */
    public boolean nbinsertEnterpriseInfo(List list,String month) throws AppException {
        boolean result = true;
        String message = null;
        Map map = null;
        String enCode = null;
        String sql = null;
        List queryResult = null;
        String enId = null;
        String billId = null;
        String sTime = Tools.getCurrDate();
        String oldCode = "";
        String enName = "";
        String oldEnName = "";
        for(int i=0;i<list.size();i++){
            try {
                map = (Map) list.get(i);
            	if (map != null && map.size() != 0) {
                    if (map.get("chr_code") == null) {
                        //建立单位状态标识表。
                        enId = null;
                        billId = null;
                        enCode = map.get("en_code").toString();
                        oldCode = enCode;
                        //将老编码转化为新编码
                        enCode = this.getEncodeByOldCodeFromMap(enCode);
                        if(enCode == null){
                        	message = "该单位未进行编码对照";
                        	throw new AppException("","该单位未进行编码对照！");
                        }
                        
                        
                        oldEnName = enName = (String)map.get("en_name") == null? "" : map.get("en_name").toString();

                        //初始化年份信息
                        String year = (String) map.get("year");
                        if (year == null) {
                            year = SessionUtil.getUserInfoContext().getSetYear();
                        }
                        String ennatureCode = (String) map.get("ennature_code");
                        if(ennatureCode == null)
                        {
                        	ennatureCode = "001";
                        }
	                    map.put("year",year);
	                    map.put("month",month);
	                    
                        //取出enid
                        sql = "select chr_id,chr_name from sal_ele_enterprise where chr_code=? and set_year =? and enabled = 1";
                        queryResult = dao.findBySql(sql, new Object[] {
                                enCode,year});
                        
                        if (queryResult == null || queryResult.size() == 0) {
                    		message = "该单位未纳入统发";
                            throw new AppException("","要导入的单位为非统发单位，请先增加单位基础信息！");      
                        }
                        enId = ((Map) queryResult.get(0)).get("chr_id").toString();
                        enName = ((Map)queryResult.get(0)).get("chr_name").toString();
                        
                        //取出单位本期的单位单号
                        sql = "select bill_id from sal_enterprise_bill where en_code = ? and year = ? and month = ?";
                        queryResult = dao.findBySql(sql, new Object[] {
                                enCode, year,month});

                        if (queryResult == null || queryResult.size() <= 0) {
                    		message = "该单位未纳入统发";
                            throw new AppException("","没有单位单号，请先将单位纳入统发！");      
                        }

                        billId = ((Map)queryResult.get(0)).get("bill_id").toString();
                        
                        //更新相关信息
                        //指定数据保存的主键
                        Map key = new HashMap();
                        key.put("en_id", enId);
                        key.put("year", year);
                        key.put("month", month);
                       
                        map.put("last_ver",sTime);
                        map.put("en_id",enId);
                        map.put("en_code",enCode);
                        map.put("bill_id",billId);
                        map.put("tf_type","0010");
                        map.put("ennature_code",ennatureCode);
                        map.put("en_name",enName);
                        sql = "select * from sal_enterprise where en_id = ? and year = ? and month = ?";
                        List sqlList = dao.findBySql(sql,new Object[]{enId,year,month});
                        if(sqlList == null || sqlList.size() == 0)
                            sql = DatabaseAccess.getInsertSql("SAL_ENTERPRISE", map);//数据插入   
                        else
                            sql = DatabaseAccess.getUpdateSql("SAL_ENTERPRISE", map, key);//数据更新

                        dao.executeBySql(sql);
                        
                        queryResult = null;
                        
    	                //标示表无该条纪录，则写入记录表
    	                if(queryResult == null || queryResult.size() == 0 ){
	                    	sql = "insert into sal_flaginfo(chr_id,en_code,en_name,success_flag,state,last_ver,old_en_code,old_en_name) "
	                    			+ "values (?,?,?,'1','00',?,?,?)";
	                    	dao.executeBySql(sql, new Object[]{UUIDRandom.generate(), enCode, enName, sTime,
	                    			oldCode, oldEnName});
    	                }
    	                //标示表已有纪录，更新标示字段
    	                else
    	                {
    	                	sql = new StringBuffer().append("update sal_flaginfo ")
    	                								.append("set success_flag = '1',")
		                                                .append("last_ver = ?,en_name=? ")
		                                                .append("where en_code = ? ")
    	                								    	.append("and state='00'").toString();
    	                	dao.executeBySql(sql, new Object[]{sTime, String.valueOf(enName), enCode});
    	                }

                    }
                    else{
                        //保存部门信息
                        String tmpChrId = null;
                        String sql2 = "select chr_id from sal_department where chr_code = ?";
                        List queryResult2 = dao.findBySql(sql2,new Object[]{map.get("chr_code")});
                        if(queryResult2 == null||queryResult2.size()==0)
                        {
                        	tmpChrId = UUIDRandom.generate();
                        }
                        else
                        {
                        	tmpChrId = ((Map)queryResult2.get(0)).get("chr_id").toString();
                        }
                        map.put("table_name","mappingfiles.salary.SalDepartment");
                        map.put("chr_id", tmpChrId);
                        map.put("chr_code", map.get("chr_code").toString());
                        map.put("chr_name", map.get("chr_name").toString());
                        map.put("set_year", SessionUtil.getUserInfoContext().getSetYear());
                        map.put("rg_code", SessionUtil.getParaMap().get("App_Curr_Region").toString());
                        dao.saveorUpdate(map);
                    }
                }
            } catch (Exception e) {
            	String exceptionSql = "";
            	List query = null;
            	if(query != null && query.size() != 0){
            		exceptionSql = new StringBuffer().append("update sal_flaginfo set success_flag = '0',")
            		.append("reason = ?,")
            		.append("last_ver = ?,en_name=? ")
            		.append("where en_code = ? ")
            		.append("and state='00'").toString();
                    dao.executeBySql(exceptionSql, new Object[]{String.valueOf(message), sTime,
                    		String.valueOf(map.get("en_name")), map.get("en_code").toString()});
            	}
            	else
            	{
            		exceptionSql = "insert into sal_flaginfo(chr_id,en_code,en_name,success_flag,state,last_ver,reason,old_en_code,old_en_name) "
            				+ "values(?,?,?,0,'00',?,?,?,?)";
                    dao.executeBySql(exceptionSql, new Object[]{UUIDRandom.generate(),
                    		map.get("en_code").toString(), enName, sTime, String.valueOf(message), oldCode, oldEnName});
            	}
            }
        }
        return result;
    }
    
}
