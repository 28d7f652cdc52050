package com.milatec.salary.business.bs;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.exception.AppException;
import com.milatec.salary.business.ibs.IPayManage;
import com.milatec.salary.util.NameMapping;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PayManageBO extends BusinessManageBO implements IPayManage 
{

    String sql = "";
    /**
     * 
     * 查找所有可以结账的月份
     * 
     */
    public String getMonthEndMonth(String status,String enCode) 
    {
    	if(enCode == null){
    		return "#";
    	}
        String tableName = "sal_salary_bill";
           
        if(status.equals("002"))
        {
            tableName = "sal_salary_bill_history";
        }
        String sql = "select distinct month from "
                    + tableName
                    + " where en_code = ?";
        
		List list = dao.findBySql(sql, new Object[]{enCode});
		if (list != null && list.size() > 0) {
			String result = "";
			Map map = null;
			for (int i = 0; i < list.size(); ++i) {
				map = (Map) list.get(i);

				String month = map.get("month").toString();
				result += month + "#" + month + "月+";
			}
			return result;
		} else {
			return "#";
		}
    }  
    
	/**
	 * 删除下一个月已注销的人员及其工资数据
	 * 
	 * @param encode
	 *            含 en_code、month、year
	 * @throws AppException
	 */
	private void cleanLogout(Map encode) throws AppException {
		String en_code = encode.get("en_code").toString().replaceAll("'", "''");
		String month = encode.get("month").toString();
		String year = encode.get("year").toString();
		if (month.equalsIgnoreCase("12")) {
			month = "1";
			year = (Integer.parseInt(year) + 1) + "";
		} else {
			month = (Integer.parseInt(month) + 1) + "";
			year = Integer.parseInt(year) + "";
		}
		if (Global.loginmode==0 ) {
			String sqlSalary = "delete from sal_salary s where exists (select 1 from sal_person p where p.logout_flag = 1 "
					+ "and p.chr_id = s.per_id and p.month = "
					+ month
					+ " and p.year ="
					+ year
					+"and p.en_code='"
					+en_code
					+"'"
					+ ")";
			dao.executeBySql(sqlSalary);
		} else {
			String sqlSalary = "delete from sal_salary sal from sal_person per "
				+ "where per.logout_flag = 1 and per.chr_id = sal.per_id and per.month = "
				+ month + " and per.year =" + year 
				+"  and per.en_code = '"
				+en_code
				+ "'";
			dao.executeBySql(sqlSalary);
		}
		String sqlPer = "delete from sal_person where logout_flag = 1 and month = "
				+ month + " and year = " + year
				+" and en_code='"
				+en_code
				+"'";
		
		
		dao.executeBySql(sqlPer);
		
		//清除调出单位为本单位的人员调出信息
	String sqlen = "select p.outen_code from sal_person p where p.outen_code=p.en_code and month = "
            + month + " and year = " + year
            +" and en_code = '"
            +en_code
            +"'";

            List list=dao.findBySql(sqlen);
            if(list!=null &&list.size()>0){
            	
           String updatsql="update sal_person p set p.outen_code = '',p.outen_name='',p.out_reason='',p.outen_id='',p.outbill_id='' where p.outen_code=p.en_code and month = "
                    + month + " and year = " + year
                    +" and en_code = '"
                    +en_code
                    +"'";
            dao.executeBySql(updatsql);
          
       } 
	}
	/**
	 * 自定以导出时,按照自定义设置导出工资条列标题
	 * 
	 * @param bankCode
	 * @return  List 当前EXcel导出工资条列标题
	 * 
	 */
	public List getAgentSalaryDetailSalaryTitle(String bankCode) {
		List result = null;
		try {
			String sql=null;
			if(Global.loginmode==0){
                  sql = "select distinct decode(f.item_flag ,3,'per_' ||lower(f.field_code) ,4,'sal_' || lower(f.field_code) ,lower(f.field_code) )item_title ,"
                            + "decode(f.item_flag ,3,'per.' ||lower(f.field_code) ,4,'sal.' || lower(f.field_code) ,lower(f.field_code) )item_itemSql,"
                            + "f.field_code,f.item_flag,f.order_num,f.chr_id,m.gzxxz as gzxxz,m.field_name as field_name ,m.field_cname as field_cname "
                            + " from sal_format_info f,sal_salitem_manager m  where f.field_code=m.field_name "
                            + "and f.field_flag = 2 and f.feature_code=? "
                            +"and f.item_flag=4 "
                            + "and f.order_num >0 order by f.order_num";
			}else{
            sql = "select distinct case "
                    + " when item_flag = '3' then 'per_' ||lower(field_code)"
                    + " when item_flag = '4' then 'sal_' || lower(field_code)"
                    + " else lower(field_code) "
                    + " end item_title, "
                    + " case "
                    + " when item_flag = '3' then 'per.' ||lower(field_code)"
                    + " when item_flag = '4' then 'sal.' || lower(field_code)"
                    + " else  lower(field_code)  "
                    + " end item_itemSql,"
                    + "field_code,field_name,item_flag,order_num,chr_id from sal_format_info where field_flag = 2 "
                    + "and feature_code=? "
                    + "and  field_code <> 'SALHOLD20' and field_code <> 'SALHOLD21'and (item_flag=3 or item_flag=4)"
                    + "  and order_num >0 order by order_num";
			}
			result = dao.findBySql(NameMapping.getRealSql(sql), new Object[]{bankCode});
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return result;
	}
	
    /**
     * 送审工资单：离线审核的单据先录入流转日志并生成审核结果，然后全部流转到下一步
     * 
     * @param toAuditData
     * @param moduleId
     * @throws AppException
     */
    public void goToAudit(List toAuditData,String moduleId) throws AppException{
		try {
			
            List offLineData = new ArrayList();
            Map map = null;
            for(Iterator iter = toAuditData.iterator();iter.hasNext();)
            {
                map = (Map)iter.next();
                if("0011".equals(map.get("tf_type").toString()))
                    offLineData.add(map); 
            }
            if(offLineData.size() > 0)
            {
                inputFlow(offLineData,"SAL_SALARY_BILL","BILL_ID");
                getAppRelationCore().getSalaryManageService().generateCheckResultOnlineAudit(offLineData);
            }
            goFlow(toAuditData, "SAL_SALARY_BILL", "BILL_ID", "TONEXT",moduleId);
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}
    /**
     * 将银行数据（月账单）流转到下一步
     * 
     * @param bankData
     * @param moduleId
     * @throws AppException
     */
    public void goFlowOfBankData(List bankData,String moduleId) throws AppException 
    {

		try {
			
            goFlow(bankData, "SAL_MONTH_BILL", "BILL_ID", "TONEXT",moduleId);

        } catch (Exception e) 
        {
            e.printStackTrace();
            throw new AppException("", e.getMessage());
        }
	}
    /**
	 * 根据银行编码获取银行账户信息
	 * @param bankCode
	 * @return 账户信息，未找到时为空 Map
	 */
    public Map getAccountInfoByPayBankCode(final String bankCode){
    	String sql = "select account_name,account_no,bank_name from ele_payee_account where account_type=61 and bank_code= ? ";
    	List account = dao.findBySql(sql,new Object[]{bankCode});
    	if (account.size()>0){
    		return (Map)account.get(0);
    	}else{
    		return new HashMap();
    	}
    }
    /**
     * 核对指标功能--检查各工资类型及工资项是否关联了指标
     * @param enCode
     * @param enName
     * @param saltype
     * @param month
     * @param budgetTable
     * @param budgetEnCodeField
     */
	private void checkSaltypeHasBudget(String enCode,String enName,String saltype,String month,String budgetTable,String budgetEnCodeField)throws AppException{
		
		String temsaltype="";
		if(saltype.length()>1){
			temsaltype=" and per."+saltype.substring(5);
		}
		
		String sql="select distinct per.saltype_name from sal_person per where not exists"
			+"(select 1 from sal_salitem_budget budget where budget.en_code = per.en_code and budget.saltype_id = per.saltype_id and budget.is_deleted = 0 )"
			+"and per.en_code = ? and month = ? and per.logout_flag = 0 and per.inout_flag = 0"
			+"and per.gostop_flag = 0 "
			+temsaltype;
		
		List checkList=dao.findBySql(sql,new Object[]{enCode,month});
		Map checkMap=null;
		String checkMessage="";
		
		if(checkList!=null&&checkList.size()>0)
		{
			for(int checknum=0;checknum<checkList.size();checknum++)
			{
				checkMap=(Map)checkList.get(checknum);
				checkMessage+=checkMap.get("saltype_name").toString()+",";
			}
			throw new AppException("",enName+"的"+checkMessage+" 没有关联指标!");
		}
		
		StringBuffer sb=new StringBuffer();
        sb.append("select distinct saltype_id,saltype_name,salitem_code,salitem_name from sal_salitem_budget where en_code = ? and is_deleted = 0 ")
        .append(saltype);
        List list=dao.findBySql(sb.toString(),new Object[]{enCode});
        int n=list.size();
        for(int i=0;i<n;i++)
        {
            String type=((Map)list.get(i)).get("saltype_id").toString();
            String typeName=((Map)list.get(i)).get("saltype_name").toString();
            String salItem=((Map)list.get(i)).get("salitem_code").toString();
            String salItemName=((Map)list.get(i)).get("salitem_name").toString();
            
            String typeRuleSql="select rule_sql from sal_salitem_budget where en_code = ? and salitem_code=? and saltype_id=? and rule_sql is not null";
            List typeRuleData=dao.findBySql(typeRuleSql,new Object[]{enCode,salItem,type});
            typeRuleSql=getRuleSqlByRuleData(typeRuleData);
            
            String budget_sql="select budget_id from sal_salitem_budget item where item.en_code=? and salitem_code=? and saltype_id=?  and is_deleted=0 and rule_sql is null  union  " +
                    "select budget_id from "
                    +budgetTable //  指标表名
                    +" where "
                    +budgetEnCodeField//  指标表的企业编码字段
                    +" = ? "
                    +typeRuleSql;
            List budgetId_list=dao.findBySql(budget_sql,new Object[]{enCode,salItem,type,enCode});
            if(budgetId_list.size()==0){
                throw new AppException("",enName+"的"+typeName+"下的"+salItemName+"没有相应的指标！");
            }
        }
	}

	
	
}
