package com.milatec.salary.business.bs;

import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.interfaces.IWorkFlowNew;
import com.milatec.salary.basedata.ibs.IBaseData;
import com.milatec.salary.business.ibs.IPayManage;
import com.milatec.salary.util.FSalaryDTO;
import com.milatec.salary.util.NameMapping;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayManageBO extends BusinessManageBO implements IPayManage {
	
	String sql = "";

	/**
	 * 生成下月数据
	 */
	@SuppressWarnings("unchecked")
	public void nbgenerateNextMonthData(List dataList, String moduleId) {	
		System.currentTimeMillis();
		
		ArrayList listDataEn = new ArrayList();
		ArrayList listDataPerson = new ArrayList();
		ArrayList listDataSalary = new ArrayList();

		XMLData rowData = null;
		FVoucherDTO dto = null;	
		
		IBaseData baseData =(IBaseData)SessionUtil.getServerBean("sal.baseDataService");
		int nextMonth =0 ;//月份
		int nextYear = 0;//年份
		
		//微观转存
		String guid;
		for(int i=0;i<dataList.size();i++){
			Map map = (Map)dataList.get(i);
			String enCode = map.get("en_code").toString();
			//开始要查询deployModeCode信息
			Map enInfoMap = null;
			try {
				enInfoMap = baseData.getEnterpriseBaseData(enCode);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			String deployMode = ((enInfoMap.get("deploymode_code")==null)?"1":enInfoMap.get("deploymode_code").toString());	
			
			int month =Integer.parseInt(map.get("month").toString());
			int year =Integer.parseInt(map.get("year").toString());
			String yearEndGlUpCondition  = "";
			if(month == 13){
				nextMonth =1 ;
				nextYear = year+1;
				yearEndGlUpCondition ="gl=gl+1,";
				
			}else {
				nextMonth =month+1 ;
				nextYear = year;
			}
			String sql ="";
			
			String enNextMonthCondition =new StringBuffer()
			.append(" and  year='").append(nextYear)
			.append("'  and month='").append(nextMonth)
			.append("' and en_code='").append(escapeSqlLiteral(enCode)).append("'").toString();
			
			String enCurMonthCondition =new StringBuffer()
			.append(" and  year='").append(year)
			.append("' and month='").append(month)
			.append("' and  en_code='").append(escapeSqlLiteral(enCode)).append("'").toString();
						
			guid = UUIDRandom.generate();			
			
			
			//单位
			sql = new StringBuffer()
			.append("delete from sal_enterprise_bill_history where 1=1")
			.append(enCurMonthCondition).toString();		
			dao.executeBySql(sql);
			
			sql = new StringBuffer()
			.append("insert into sal_enterprise_bill_history select * from sal_enterprise_bill where 1=1 ")
			.append(enCurMonthCondition).toString();		
			dao.executeBySql(sql);
			
			sql = new StringBuffer()
			.append("delete from sal_enterprise_history where 1=1")
			.append(enCurMonthCondition).toString();		
			dao.executeBySql(sql);
			
			sql = new StringBuffer()
			.append("insert into sal_enterprise_history select * from sal_enterprise where 1=1 ")
			.append(enCurMonthCondition).toString();
			dao.executeBySql(sql);
			
			//判断下月的数据是否存在。如不存在则将本月数据更新为下月，并回写bill_id为新的guid
			sql =new StringBuffer()
			.append("select count(1) from sal_enterprise_bill where 1=1 ")
			.append(enNextMonthCondition).toString();
			List nextMonthEnBillData = dao.findBySql(sql);
			sql =new StringBuffer()
			.append("select count(1) from sal_enterprise where 1=1 ")
			.append(enNextMonthCondition).toString();
			List nextMonthEnData = dao.findBySql(sql);
			if(nextMonthEnBillData==null||nextMonthEnData==null
					||Integer.parseInt(((Map)nextMonthEnBillData.get(0)).get("count(1)").toString())<=0
					||Integer.parseInt(((Map)nextMonthEnData.get(0)).get("count(1)").toString())<=0){
													
				sql = new StringBuffer().append("update sal_enterprise_bill set bill_id='").append(guid).append("', month=").append(nextMonth).append(",year=").append(nextYear)
				.append(" where 1=1").append(enCurMonthCondition).toString();
				dao.executeBySql(sql);			
				
				//将企业表记录的bill_id也更新
				sql = new StringBuffer().append("update sal_enterprise set bill_id='").append(guid).append("',month=").append(nextMonth).append(",year=").append(nextYear).append(",remark='' where 1=1").append(enCurMonthCondition).toString();
				dao.executeBySql(sql);								
			}
			
			
			refreshLastVer("sal_enterprise_bill", enNextMonthCondition);
			refreshLastVer("sal_enterprise", enNextMonthCondition);
					
			rowData = new XMLData();
			rowData.put("tablename","SAL_ENTERPRISE_BILL");
			rowData.put("tableid","BILL_ID");
			rowData.put("vou_id",guid);
			rowData.put("bill_id",guid);
			rowData.put("tf_type", "0010");
			rowData.put("moduleid", moduleId);
			rowData.put("en_id", enCode);
			rowData.put("en_code", enCode);
			rowData.put("opeartionName","");
			rowData.put("opeartionDate","");
			rowData.put("opeartionRemark","");
			rowData.put("initMoney","2");
			rowData.put("resuleMoney","3");
			rowData.put("remark","");
			dto = new FVoucherDTO();
			dto.copy(rowData);
			listDataEn.add(rowData);	
			
			//工资
			guid = UUIDRandom.generate();	
			
			sql = new StringBuffer()
			.append("delete from sal_salary_bill_history where 1=1")
			.append(enCurMonthCondition).toString();		
			dao.executeBySql(sql);
			
			sql = new StringBuffer()
			.append("insert into sal_salary_bill_history select * from sal_salary_bill where  month=").append(month)
			.append(" and year=").append(year)
			.append(" and en_code='").append(escapeSqlLiteral(enCode)).append("'").toString();		
			dao.executeBySql(sql);
			
			sql = new StringBuffer()
			.append("delete from sal_salary_history where 1=1 and  year='").append(year)
			.append("'  and  en_code='").append(escapeSqlLiteral(enCode)).append("' and month='").append(month).append("'").toString();		
			dao.executeBySql(sql);
			
			sql = new StringBuffer()
			.append("insert into sal_salary_history select salary.* from sal_salary salary  where  salary.month=").append(month)
			.append("  and salary.year=").append(year)
			.append("  and salary.en_code='").append(escapeSqlLiteral(enCode)).append("'").toString();		
			dao.executeBySql(sql);
			
			sql =new StringBuffer()
			.append("select count(1) from sal_salary_bill where 1=1 ")
			.append(enNextMonthCondition).toString();
			List nextMonthSalBillData = dao.findBySql(sql);
			sql =new StringBuffer()
			.append("select count(1) from sal_salary where 1=1 ")
			.append(enNextMonthCondition).toString();
			List nextMonthSalData = dao.findBySql(sql);
			if(nextMonthSalBillData==null||nextMonthSalData==null
					||Integer.parseInt(((Map)nextMonthSalBillData.get(0)).get("count(1)").toString())<=0
					||Integer.parseInt(((Map)nextMonthSalData.get(0)).get("count(1)").toString())<=0){
											
				sql = new StringBuffer().append("update sal_salary_bill set bill_id='").append(guid).append("', month=").append(nextMonth).append(",year=").append(nextYear)
				.append(" where 1=1 and tf_type like '001%'").append(enCurMonthCondition).toString();
				dao.executeBySql(sql);
				
				sql = new StringBuffer().append("update sal_salary_bill set bill_id=newid(), month=").append(nextMonth).append(",year=").append(nextYear)
				.append(" where 1=1 and tf_type like '002%'").append(enCurMonthCondition).toString();
				dao.executeBySql(sql);
				
				//将 sal_salary 表记录的bill_id也更新
				sql = new StringBuffer().append("update sal_salary set bill_id='").append(guid).append("', month=").append(nextMonth).append(",year=").append(nextYear).append(",remark=''  where 1=1").append(enCurMonthCondition).toString();
				dao.executeBySql(sql);											
			}
			
			refreshLastVer("sal_salary_bill", enNextMonthCondition);
			refreshLastVer("sal_salary", enNextMonthCondition);
			
						
			rowData = new XMLData();
			rowData.put("tablename","SAL_SALARY_BILL");
			rowData.put("tableid","BILL_ID");
			rowData.put("vou_id",guid);
			rowData.put("moduleid", moduleId);
			rowData.put("en_id", enCode);
			rowData.put("en_code", enCode);
			rowData.put("opeartionName","");
			rowData.put("opeartionDate","");
			rowData.put("opeartionRemark","");
			rowData.put("initMoney","2");
			rowData.put("resuleMoney","3");
			rowData.put("remark","");
			rowData.put("bill_id",guid);
			rowData.put("tf_type", "0010");
			listDataSalary.add(rowData);
			//单个人员
			guid = UUIDRandom.generate();	
			sql = new StringBuffer()
			.append("delete from sal_person_bill_history where 1=1")
			.append(enCurMonthCondition).toString();			
			dao.executeBySql(sql);
			
			sql = new StringBuffer()
			.append("insert into sal_person_bill_history select * from sal_person_bill where 1=1")
			.append(enCurMonthCondition).toString();			
			dao.executeBySql(sql);
			
			sql = new StringBuffer()
			.append("delete from sal_person_history where 1=1 and  year='").append(year)
			.append("'  and  en_code='").append(escapeSqlLiteral(enCode)).append("' and month='").append(month).append("'").toString();			
			dao.executeBySql(sql);
			
			sql = new StringBuffer()
			.append("insert into sal_person_history select * from sal_person where 1=1")
			.append(enCurMonthCondition).toString();
			dao.executeBySql(sql);
			
			sql =new StringBuffer()
			.append("select count(*) from sal_person_bill where 1=1 ")
			.append(enNextMonthCondition).toString();
			List nextMonthPerBillData = dao.findBySql(sql);
			sql =new StringBuffer()
			.append("select count(*) from sal_person where 1=1 ")
			.append(enNextMonthCondition).toString();
			List nextMonthPerData = dao.findBySql(sql);
			if(nextMonthPerBillData==null||nextMonthPerData==null
					||Integer.parseInt(((Map)nextMonthPerBillData.get(0)).get("count(*)").toString())<=0
					||Integer.parseInt(((Map)nextMonthPerData.get(0)).get("count(*)").toString())<=0){
				
				sql = new StringBuffer().append("update sal_person_bill set bill_id='").append(guid).append("', month=").append(nextMonth).append(",year=").append(nextYear)
				.append(" where 1=1").append(enCurMonthCondition).toString();			
				dao.executeBySql(sql);			
				
				sql = new StringBuffer().append("update sal_person set ").append(yearEndGlUpCondition).append(" bill_id='").append(guid).append("',month=").append(nextMonth).append(",year=").append(nextYear).append(",remark='' where 1=1").append(enCurMonthCondition).toString();			
				dao.executeBySql(sql);
			}
									
			refreshLastVer("sal_person_bill", enNextMonthCondition);
			refreshLastVer("sal_person", enNextMonthCondition);
			
			rowData = new XMLData();
			rowData.put("tablename","SAL_PERSON_BILL");
			rowData.put("tableid","BILL_ID");
			rowData.put("vou_id",guid);
			rowData.put("moduleid", moduleId);
			rowData.put("en_id", enCode);
			rowData.put("en_code", enCode);
			rowData.put("opeartionName","");
			rowData.put("opeartionDate","");
			rowData.put("opeartionRemark","");
			rowData.put("initMoney","2");
			rowData.put("resuleMoney","3");
			rowData.put("remark","");
			rowData.put("bill_id",guid);
			rowData.put("tf_type", "0010");
			dto = new FVoucherDTO();
			dto.copy(rowData);
			listDataPerson.add(rowData);
			
			//判断启用什么模式
			if(listDataEn.size()>0 && deployMode.equals("0"))
			{
				try{
						inputFlow(listDataEn,"SAL_ENTERPRISE_BILL","BILL_ID");
						inputFlow(listDataPerson,"SAL_PERSON_BILL","BILL_ID");
						inputFlow(listDataSalary,"SAL_SALARY_BILL","BILL_ID");
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		this.sql = 	new StringBuffer().append("update sal_enterprise_bill set month=").append(nextMonth).append(",year=").append(nextYear).toString();
		dao.executeBySql(this.sql);
		this.sql =  new StringBuffer().append("update sal_person_bill set month=").append(nextMonth).append(",year=").append(nextYear).toString();
		dao.executeBySql(this.sql);
		this.sql =  new StringBuffer().append("update sal_salary_bill set month=").append(nextMonth).append(",year=").append(nextYear).toString();
		dao.executeBySql(this.sql);
		
	}
	/**
	 * 更新last_ver字段
	 * @param tableName
	 * @param condition
	 * @return
	 */
	public boolean refreshLastVer(String tableName,String condition){
		String sql = new StringBuffer()
		.append("update ").append(tableName).append(" set last_ver= '").append(getCurData())
		.append("' where 1=1 ")
		.append(condition).toString();
		
		dao.executeBySql(sql);
		return true;
	}
	
	public boolean inputFlow(List list,String tablename,String keyfield) throws Exception{
		//判断启用什么模式
		String sql = new StringBuffer().append("select * from sys_wf_flows where wf_code like '121%' and wf_table_name = '")
		.append(tablename.toUpperCase()).append("' and length(wf_code) >3 ").toString(); 
		List flowList = dao.findBySql(sql);
		if(flowList==null|| flowList.size()==0)
		{
			return false;
		}
		XMLData map ;
		String moduleId = null;
		workFlow = (IWorkFlowNew) SessionUtil.getServerBean("sys.workFlowService");
		ArrayList listData = new ArrayList();
		XMLData rowData;
		tablename = NameMapping.getRealName(tablename);
		keyfield = NameMapping.getRealName(keyfield);
		for(int i=0;i<list.size();i++){
			map = (XMLData)list.get(i);
			rowData = new XMLData();
			rowData.put("tablename",tablename);
			rowData.put("tableid",keyfield);
			rowData.put("vou_id",map.get(keyfield.toLowerCase()).toString());
			rowData.put("moduleid", moduleId);
			rowData.put("en_id", map.get("en_code").toString());
			rowData.put("en_code", map.get("en_code").toString());
			rowData.put("initMoney","2");
			rowData.put("resuleMoney","3");
			rowData.put("remark","");
			rowData.put("tf_type",map.get("tf_type").toString());
			FSalaryDTO dto = new FSalaryDTO();
			dto.copy(rowData);
			listData.add(dto);
		}	
		workFlow.doBatchAllProcessReturnObj(
                "",
                "",
                "INPUT",
                "",
                "",
                "",
                tablename,
                tablename,
                listData,
                false,
                false,
                false
                );
		return true;
	}
	
	public String updateDate(){
	       int month =Integer.parseInt(SessionUtil.getParaMap().get("SAL_MONTH").toString());
	        int year =Integer.parseInt(SessionUtil.getUserInfoContext().getSetYear());
	        int nextMonth =0 ;//月份
	        int nextYear = 0;//年份
	        if(month ==12){
			    nextMonth =1 ;
				nextYear = year+1;
		    }else {
		    	nextMonth =month+1 ;
				nextYear = year;				
		    }
			SessionUtil.getParaMap().put("SAL_MONTH", String.valueOf(nextMonth));
			return String.valueOf(nextMonth);
	}
	
	@SuppressWarnings("unchecked")
	private void deleteNextMonthData(List dataList) throws Exception {	
		try{
			for(int i=0;i<dataList.size();i++){			
				Map map = (Map)dataList.get(i);
				String enCode = map.get("en_code").toString();
				String times = (map.get("times")==null)?null:map.get("times").toString();			
				String year = map.get("year").toString();
				String month = map.get("month").toString();
				int nextMonth =0 ;//月份
				int nextYear = 0;//年份
				if(month.equals("12")){
					nextMonth =1 ;
					nextYear = Integer.parseInt(year)+1;
				}else {
					nextMonth =Integer.parseInt(month)+1 ;
					nextYear = Integer.parseInt(year);
				}	
				String enNextMonthCondition =new StringBuffer()
				.append(" and en_code='").append(escapeSqlLiteral(enCode))
				.append("' and month='").append(nextMonth)
				.append("' and year='").append(nextYear)
				.append("'").toString();
				
				String enCurMonthCondition =new StringBuffer()
				.append(" and en_code='").append(escapeSqlLiteral(enCode))
				.append("' and month='").append(month)
				.append("' and year='").append(year).append("'").toString();
				String enIDSql = new StringBuffer().append("select en_id from sal_enterprise where 1=1").append(enNextMonthCondition).toString();
				List l = dao.findBySql(enIDSql);
				String enID = ((Map)l.get(0)).get("en_id").toString();
				cleanWFByEnID(enID,enNextMonthCondition);
				
				String sql = new StringBuffer()
				.append("delete from sal_person_bill where 1=1")
				.append(enNextMonthCondition).toString();
				
				dao.executeBySql(sql);
				
				sql = new StringBuffer()
				.append("delete from sal_person_bill where 1=1")
				.append(enCurMonthCondition).toString();	
				
				dao.executeBySql(sql);
				
				sql = new StringBuffer()
				.append("insert into sal_person_bill select * from sal_person_bill_history where 1=1")
				.append(enCurMonthCondition).toString();
				
				dao.executeBySql(sql);
				
				
				sql = new StringBuffer()
				.append("delete from sal_person_bill_history where 1=1")
				.append(enCurMonthCondition).toString();
				
				dao.executeBySql(sql);
				
				//删除企业下月数据
				sql = new StringBuffer()
				.append("delete from sal_enterprise_bill where 1=1")
				.append(enNextMonthCondition).toString();
				
				dao.executeBySql(sql);
				
				sql = new StringBuffer()
				.append("delete from sal_enterprise_bill where 1=1")
				.append(enCurMonthCondition).toString();	
	
				dao.executeBySql(sql);
				
				sql = new StringBuffer()
				.append("insert into sal_enterprise_bill select * from sal_enterprise_bill_history where 1=1")
				.append(enCurMonthCondition).toString();
				
				dao.executeBySql(sql);
				
				
				sql = new StringBuffer()
				.append("delete from sal_enterprise_bill_history where 1=1")
				.append(enCurMonthCondition).toString();
				
				dao.executeBySql(sql);
				
				//删除工资下月数据
				sql = new StringBuffer()
				.append("delete from sal_salary_bill where 1=1")
				.append(enNextMonthCondition).toString();
				
				dao.executeBySql(sql);
				
				sql = new StringBuffer()
				.append("delete from sal_salary_bill where 1=1")
				.append(enCurMonthCondition).toString();	
	
				dao.executeBySql(sql);
				
				sql = new StringBuffer()
				.append("insert into sal_salary_bill select * from sal_salary_bill_history where 1=1")
				.append(enCurMonthCondition).toString();
				
				dao.executeBySql(sql);
				
				
				sql = new StringBuffer()
				.append("delete from sal_salary_bill_history where 1=1")
				.append(enCurMonthCondition).toString();
				
				dao.executeBySql(sql);
				
				
				sql = new StringBuffer()
					.append("delete from sal_person where 1=1")
					.append(enNextMonthCondition).toString();					
					dao.executeBySql(sql);
					
					sql = new StringBuffer()
					.append("delete from sal_person where 1=1")
					.append(enCurMonthCondition).toString();					
					dao.executeBySql(sql);
					
					
					sql = new StringBuffer()
					.append("insert into sal_person select * from sal_person_history where 1=1")
					.append(enCurMonthCondition).toString();
					
					dao.executeBySql(sql);
					
					sql = new StringBuffer()
					.append("delete from sal_person_history where 1=1")
					.append(enCurMonthCondition).toString();					
					dao.executeBySql(sql);
					
					
					//删除企业下月数据
					sql = new StringBuffer()
					.append("delete from sal_enterprise where 1=1")
					.append(enNextMonthCondition).toString();					
					dao.executeBySql(sql);
					
					sql = new StringBuffer()
					.append("delete from sal_enterprise where 1=1")
					.append(enCurMonthCondition).toString();					
					dao.executeBySql(sql);
					
					
					sql = new StringBuffer()
					.append("insert into sal_enterprise select * from sal_enterprise_history where 1=1")
					.append(enCurMonthCondition).toString();
					
					dao.executeBySql(sql);
					
					sql = new StringBuffer()
					.append("delete from sal_enterprise_history where 1=1")
					.append(enCurMonthCondition).toString();					
					dao.executeBySql(sql);
					
					
					sql = new StringBuffer()
					.append("delete from sal_salary where 1=1")
					.append(enNextMonthCondition).toString();					
					dao.executeBySql(sql);
					
					sql = new StringBuffer()
					.append("delete from sal_salary where 1=1")
					.append(enCurMonthCondition).toString();
					
					dao.executeBySql(sql);
					
					
					sql = new StringBuffer()
					.append("insert into sal_salary select * from sal_salary_history where 1=1")
					.append(enCurMonthCondition).toString();
					
					dao.executeBySql(sql);
					
					sql = new StringBuffer()
					.append("delete from sal_salary_history where 1=1")
					.append(enCurMonthCondition).toString();					
					dao.executeBySql(sql);
					
					
					sql = new StringBuffer()
					.append("delete from sal_salarybf where 1=1")
					.append(enNextMonthCondition).toString();					
					dao.executeBySql(sql);	
			}	
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		}
	}

	private static String escapeSqlLiteral(String value) {
		return (value == null) ? null : value.replace("'", "''");
	}

}
