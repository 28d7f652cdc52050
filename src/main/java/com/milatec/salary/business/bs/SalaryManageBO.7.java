package com.milatec.salary.business.bs;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.salary.business.ibs.ISalaryManage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SalaryManageBO extends BusinessManageBO implements ISalaryManage
{
	
	int i = 0;
	public List getSalaryAuditDataForOff(String enCondition,
			String state, int chanageState,
			int pageIndex,int pageRows) {
		
        String auditCondition = " and audit_flag=?";
        if ("1".equals(state.substring(2))) {
            auditCondition = " and (audit_flag=? or audit_flag=8)";
        }
        if ("2".equals(state.substring(2))) {
            auditCondition = " and (audit_flag=? or audit_flag=7 or audit_flag=4)";
        }
		
		String sql = "select sal.bill_id,sal.tf_type,sal.year,sal.en_id,sal.budget_change,sal.salary_change,sal.audit_flag"
		+ ",sal.times,sal.bill_name,sal.last_ver,sal.en_code,sal.en_name,sal.month,sal.salary_money,sal.grant_money,"
		+ "sal.dwdkxj,(sal.salary_money+sal.dwdkxj) as total_money,en.LXR,en.DWDZ,en.DWDH,en.FRDB "
		+" from SAL_SALARY_BILL sal,sal_enterprise en ";
		sql = sql+"  where sal.en_code = en.en_code and sal.year= en.year and sal.month = en.month"+enCondition+auditCondition;
		return this.getPagingData(sql, new Object[] {state.substring(2)}, pageIndex, pageRows);
	}
	/**
     * 按单位编码和审核状态分页查询工资单
     */
	public List getBudgetCheckData(String enCode,String flowstatus,int pageIndex,int pageRows,String moduleId) throws AppException{
		List result = null;
		String sql = "";
		Object[] params = new Object[] {enCode + "%"};
		if(Global.loginmode == 0){
			String flowcondition =this.getFlowCondition("SAL_SALARY_BILL", "BILL_ID", flowstatus, moduleId);
	  	sql = "select sal.* from sal_salary_bill sal where sal.en_code like ? "
	  		+ flowcondition + "order by sal.en_code";
		}else {
			String flowcondition =" and audit_flag=?";
			if ("1".equals(flowstatus.substring(2))) {
				flowcondition = " and (audit_flag=? or audit_flag=7)";
			}
			if ("2".equals(flowstatus.substring(2))) {
				flowcondition = " and (audit_flag=? or audit_flag=8 or audit_flag=4)";
			}
			params = new Object[] {enCode + "%", flowstatus.substring(2)};
			sql = "select sal.*,en.LXR,en.DWDZ,en.DWDH,en.FRDB from sal_salary_bill sal,sal_enterprise en where en.en_code = sal.en_code " +
			" and en.en_code like ?" +
			" and en.year = sal.year " +
			"and en.month = sal.month  "
			+ flowcondition;
		}
		 result = this.getPagingData(sql, params, pageIndex, pageRows);
		return result;
	}
	   /*刷新工资单.*/
	 public void refreshBillList(List list)
	{
		try{
			for(int i = 0; i < list.size(); i ++){
				XMLData obj = (XMLData)list.get(i);
				this.refreshSalaryBill(obj);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	 
	 
	 
	 public List getFormula(String enCode,String saltype,String salItemCode,boolean isByItemCode)
	 {
	   /* 根据条件返回特定工资项公式*/
	   String byItemCodeCondition = "";
	   List params = new ArrayList();
	   params.add(enCode);
	   params.add(saltype);
	   if(isByItemCode) {
		   byItemCodeCondition = " and salitem_code=?";
		   params.add(salItemCode.toUpperCase());
	   }
	    
	   String sql="select * from sal_formula where en_code=? and saltype_code=? "+byItemCodeCondition;
	   List result = dao.findBySql(sql, params.toArray());
	   return result;
	 }
	 public String getKSDSFormula(String enCode,String salType,String perID,String year,String month)
	 {
		 String nvl = " nvl ";
		 if(Global.loginmode == 1)
			 nvl = " isnull "; 
		 String sql="";
		 List l = this.getFormula(enCode, salType, "ynssde", true);
		 if(l==null||l.size()<1)return "请配置应纳税所得额公式！";
		 String formula_name= ((Map)l.get(0)).get("formula_name").toString();
		 String formula_code= ((Map)l.get(0)).get("formula_code").toString();
 
		 
		 sql="select "+nvl+"("+formula_code+",0) formula_code from sal_salary where per_id=? and year=? and month=?";
		 List ksdsValueList = dao.findBySql(sql, new Object[] {perID, year, month});
		 if(ksdsValueList==null||ksdsValueList.size()<1||((Map)ksdsValueList.get(0)).get("formula_code")==null)return "";
		 double ksdsValueInt = Double.parseDouble(((Map)ksdsValueList.get(0)).get("formula_code").toString());
		 
		 sql="select *  from sal_tax_rate where upper_limit>("+ksdsValueInt+"-basemoney) and ("+ksdsValueInt+"-basemoney)>lower_limit";
		 ksdsValueList = dao.findBySql(sql);
		 if(ksdsValueList==null||ksdsValueList.size()<1)return "0";
		 
		 Map map = (Map)ksdsValueList.get(0);
		 String basemoney = map.get("basemoney").toString();
		 String tax_rate = map.get("tax_rate").toString();
		 String deduction = map.get("deduction").toString();
		 
		 return "(("+formula_name+"-"+basemoney+")*"+tax_rate+"/100-"+deduction+")";
	 }
	
    public int getSalChDetailCount(String enCode, String year, String month,
            String propertycode,String billId) {
        List list = null;
        int iCheckReult = 0;
        iCheckReult = this.isSalaryCheckOutResults(billId);

        if (Global.loginmode == 0) {
            if (iCheckReult == 0) {
                this.createSalaryCheckOutResults(enCode, year, month);
            }

            if (propertycode.equals("all")) {
                list = dao
                        .findBySql(
                                "select max(count(substr(lev ,0,7))) as cou from sal_salarycheckresult salary " +
                        		"left join sal_person person on person.chr_id = salary.per_id " +
                        		"where salary.bill_id=?  and salary.type='all' group by substr(lev ,0,7)",
                                new Object[] {billId});
            } else {
                list = dao
                        .findBySql(
                                "select max(count(substr(lev ,0,7))) as cou from sal_salarycheckresult salary " +
                                "left join sal_person person on person.chr_id = salary.per_id where salary.bill_id=? and salary.type=? group by substr(lev ,0,7)",
                                new Object[] {billId, propertycode });
            }
 
        } else {
            List l = getDao().findBySql("select * from sal_salary_bill spb where spb.bill_id =?", new Object[] {billId});
            Map map = (Map) l.get(0);
            if (iCheckReult == 0) {
                this.createSalaryCheckOutForOffResults(enCode, year, month);
            }

            if (propertycode.equals("all")) {
                list = dao
                        .findBySql(
                                "select (count(substring(lev ,0,7))) as cou from sal_salarycheckresult salary , sal_person person where person.chr_id = salary.per_id and salary.bill_id=?  and salary.type='all' group by substring(lev ,0,7)",
                                new Object[] {billId });

            } else {
                list = dao
                        .findBySql(
                                "select (count(substring(lev ,0,7))) as cou from sal_salarycheckresult salary , sal_person person where person.chr_id = salary.per_id and salary.bill_id=? and  person.saltype_code=? group by substring(lev ,0,7)",
                                new Object[] {billId, propertycode });

            }

            //脱机找出数量最多的数量
            Map _map = null;
            if (list != null) {
                int max = 0;
                int value = 0;
                for (int i = 0; i < list.size(); i++) {
                    _map = (Map) list.get(i);
                    value = Integer.parseInt((String) _map.get("cou"));
                    if (value > max) {
                        max = value;
                    }
                }
                list = new ArrayList();
                _map = new HashMap();
                _map.put("cou", max + "");
                list.add(_map);
            }

        }
        int cou = 0;
        if (!list.isEmpty()) {
            try {
                cou = Integer.parseInt((String) ((Map) list.get(0)).get("cou"));
            } catch (Exception e) {
                cou = 0;
            }

        }

        return cou;
    }
 
    /**
     * 统计实际人数与编制人数之差
     */
    public int getCbNumber(String enId,String year,String month,String propertycode){
    	int total = 0;
    	int fact = 0; 
    	int bznum = 0;
    	String sql = "";
        if (propertycode.equals("all")){
           sql = "select chr_code  from  sal_bzlx where level_num=1";  	
           List list = dao.findBySql(sql);
           for(int i =0;i<list.size();i++){
              Map mymap = (Map)list.get(i);
              String chr_code  = mymap.get("chr_code").toString();
              List list1 = dao.findBySql("select count(*) as fact from sal_person where bzlx_code=? and en_code=? and month=?"
              		+" and year=?", new Object[] {chr_code, enId, month, year});
              try{
              fact = Integer.parseInt(((Map)list1.get(0)).get("fact").toString());
              }catch(Exception e){
            	  fact = 0;
              }
              List list2 = dao.findBySql("select field_name from sal_enitem_manager where mapping_field=?",
              		new Object[] {chr_code});
            try{
              String mapping_field = ((Map)list2.get(0)).get("field_name").toString();
              List list3 = dao.findBySql("select "+mapping_field
              		+" as bznum from sal_enterprise where en_code=? and month=? and year=?", new Object[] {enId, month, year});
              bznum = Integer.parseInt(((Map)list3.get(0)).get("bznum").toString());
            }catch(Exception e){
            	fact=0;
            	bznum = 0;
            	System.out.println("在表sal_enitem_manager中没有维护"+chr_code+"的记录");
            }
             total = total+fact-bznum;
           }
        }else{
              List list1 = dao.findBySql("select count(*) as fact " +
              		"from sal_person where bzlx_code like ? and en_code=? and month=? and year=?",
              		new Object[] {propertycode + "%", enId, month, year});
              try{
               fact = Integer.parseInt(((Map)list1.get(0)).get("fact").toString());
              }catch(Exception e){
         	      fact = 0;
              }	
             
             try{
                 List list2 = dao.findBySql("select field_name from sal_enitem_manager where mapping_field like ?",
                 		new Object[] {propertycode + "%"});
                 for(int i =0;i<list2.size();i++){
                    String mapping_field = ((Map)list2.get(i)).get("field_name").toString();
                    List list3 = dao.findBySql("select "+mapping_field
                       		+" as bznum from sal_enterprise where en_code=? and month=? and year=?", new Object[] {enId, month, year});
                    bznum = Integer.parseInt(((Map)list3.get(0)).get("bznum").toString());
                    total =  total+fact-bznum;
                }
             }catch(Exception e){
         	    total = 0;
              System.out.println("在表sal_enitem_manager中没有维护"+propertycode+"的记录");
             }
        }
       return  total;
    }
	/**
	 * 封装人员检错详细查询的主方法实现
	 */
	public List getEditCheckDetailList(int pageIndex,int pageRows,String enId,String year,String month,String propertycode){
    	String mymonths="";
    	List itemList=null;
    	mymonths=year+"-"+month;
    	
    	itemList = this.getAuditItem("person", "");
     		StringBuffer fieldStr = new StringBuffer();
    	
        //去除重复的字段
    	List  _itemList = new ArrayList();
    	Map map = null;
    	String _field ="";
    	Map _map = null;
    	for (Iterator iter = itemList.iterator(); iter.hasNext();) {
				map = (Map) iter.next();
				 _field = map.get("field_code").toString().toLowerCase();
				 for (int i = 0; i < _itemList.size(); i++) {
					 _map = (Map)_itemList.get(i);
					if (_map.containsValue(_field))
						break;
					
					_map = new HashMap();
					_map.put("field_code",_field);
					_itemList.add(_map);
				
				 }
			}
    	
    	String field;
    	for(Iterator iter = _itemList.iterator(); iter.hasNext();)
    	{
    		map = (Map)iter.next();
    		field = map.get("field_code").toString().toLowerCase();
    		fieldStr.append(",person.").append(field);
    	}
    	List list = null;
    	String sql = null;
        
    	
    	
if(Global.loginmode == 0){
	
    	String typeValue;
    	if (propertycode.equals("all"))
    	{
    		sql
        	= "select myperson.*"+fieldStr.toString()+
            " from sal_personcheckresult myperson left join sal_person person on person.chr_id = myperson.chr_id  " 
            +"where length(trim(lev))= 6 and myperson.en_code=? " 
            +"and  myperson.months=? "
            +"and (myperson.type=?"+")"
             +" order by myperson.lev,myperson.chr_id,months";
    		typeValue = propertycode;
    	}else{
    		sql
        	= "select myperson.*"+fieldStr.toString()+
            " from sal_personcheckresult myperson left join sal_person person on person.chr_id = myperson.chr_id  " 
            +"where length(trim(lev))= 6 and myperson.en_code=? " 
            +"and  myperson.months=? "
            +"and ("+" myperson.type like ?)"
             +" order by myperson.lev,myperson.chr_id,months";
    		typeValue = propertycode + "%";
    	}

    	
    	list = dao.findBySql(sql, new Object[]{enId, mymonths, typeValue});
    	//加离退休正常信息
    	if (propertycode.equals("all"))
    	{
    			sql
    	    	= "select myperson.*"+fieldStr.toString()+
    	        " from sal_personcheckresult myperson left join sal_person person on person.chr_id = myperson.chr_id  " 
	        	+"where  substr(lev ,0,7)=? and myperson.en_code=? "
	            +"and  myperson.months=? "
	            +"and (myperson.type=? ) order by myperson.lev,myperson.chr_id,months";
    	}else{
    			sql
    	    	= "select myperson.*"+fieldStr.toString()+
    	        " from sal_personcheckresult myperson left join sal_person person on person.chr_id = myperson.chr_id  " 
    			+"where  substr(lev ,0,7)=? and myperson.en_code=? "
        		+"and  myperson.months=? "
        		+"and (myperson.type like ?) order by myperson.lev,myperson.chr_id,months";
    	}

    	
    	List temp = getPagingData(sql,new Object[]{"1000031",enId,mymonths,typeValue},pageIndex,pageRows);
    	list.addAll(temp);
    	temp = getPagingData(sql,new Object[]{"1000041",enId,mymonths,typeValue},pageIndex,pageRows);
    	list.addAll(temp);
    	temp = getPagingData(sql,new Object[]{"1000051",enId,mymonths,typeValue},pageIndex,pageRows);
    	list.addAll(temp);
    	
}else
{
    	    new GenerateCheckResultData("","","",this.getDao()).personcheckForOff(enId,year,month);
    		sql = "select myperson.*"+fieldStr.toString()+
            " from sal_personcheckresult myperson left join sal_person person on person.chr_id = myperson.chr_id  " 
            +"where length(trim(lev))= 6 and myperson.en_code=? " 
            +"and  myperson.months=? "
            +"and (myperson.type=?"+ " or person.PERNATURE_CODE=?)"
        	 +" order by myperson.lev,myperson.chr_id,months";
    	    
    	    list = dao.findBySql(sql, new Object[]{enId, mymonths, propertycode, propertycode});
    	    
    	    //离退休正常信息
    	    String idSql = " select person.chr_id from sal_personcheckresult salary left join sal_person person " +
    	    		"on person.chr_id = salary.chr_id  where  substring(lev ,0,7)=? and salary.bill_id=?  ";
    	    
    			List id_list = dao.findBySql(idSql,new Object[]{"1000031",enId});
    			Map id_map = null;
    			StringBuffer sb = new StringBuffer("'-1'");
    			for(int i = 0;i<id_list.size();i++){
    				id_map = (Map)id_list.get(i);
    				sb.append(" ,'").append(id_map.get("chr_id")).append("'");
    			}
    			
    			  		
    		sql = "select salary.stat,salary.lev,salary.months,salary.category,salary.amount"+fieldStr.toString()+
    	        " from sal_personcheckresult salary left join sal_person person on person.chr_id = salary.chr_id  " 
    	    	+"where person.chr_id in("+sb.toString()+
    	        ")  order by salary.lev,salary.chr_id,salary.months";
    				
    			List temp = getPagingData(sql,pageIndex,pageRows);
    			list.addAll(temp);
    			
    			//离休信息
    			
    	id_list = dao.findBySql(idSql,new Object[]{"1000041",enId});
    		 id_map = null;
    		 sb = new StringBuffer("'-1'");
    		for(int i = 0;i<id_list.size();i++){
    				id_map = (Map)id_list.get(i);
    				sb.append(" ,'").append(id_map.get("chr_id")).append("'");
    			}
    			
    			  		
    	 sql = "select salary.stat,salary.lev,salary.months,salary.category,salary.amount"+fieldStr.toString()+
    	        " from sal_personcheckresult salary left join sal_person person on person.chr_id = salary.chr_id  " 
    	    	+"where person.chr_id in("+sb.toString()+
    	        ")  order by salary.lev,salary.chr_id,months";
    		temp = getPagingData(sql,pageIndex,pageRows);
    		
    	list.addAll(temp);
    	//退休信息
    	
    		id_list = dao.findBySql(idSql,new Object[]{"1000051",enId});
    		 id_map = null;
    		 sb = new StringBuffer("'-1'");
    		for(int i = 0;i<id_list.size();i++){
    				id_map = (Map)id_list.get(i);
    				sb.append(" ,'").append(id_map.get("chr_id")).append("'");
    			}
    			
    			  		
    	 sql = "select salary.stat,salary.lev,salary.months,salary.category,salary.amount"+fieldStr.toString()+
    	        " from sal_personcheckresult salary left join sal_person person on person.chr_id = salary.chr_id  " 
    	    	+"where person.chr_id in("+sb.toString()+
    	        ")  order by salary.lev,salary.chr_id,months";
    		temp = getPagingData(sql,pageIndex,pageRows);
    		list.addAll(temp);

}
    	return list;
    }

    
}
