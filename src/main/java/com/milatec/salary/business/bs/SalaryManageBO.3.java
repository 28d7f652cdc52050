package com.milatec.salary.business.bs;

import com.milatec.pf.util.DatabaseAccess;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.NameMapping;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class SalaryManageBO extends BusinessManageBO implements ISalaryManage{
    String billTable=NameMapping.getRealName("#SAL_SALARY_BILL#");
    String billID = NameMapping.getRealName("#BILL_ID#");
    String detailTable = NameMapping.getRealName("#SAL_SALARY#");
    
    /* (non-Javadoc)
     * @see com.milatec.salary.business.ibs.ISalaryManage#getSalaryInfo(java.lang.String, java.lang.String)
     */
    public double getSalaryInfo(String billID,String salTypeCode) {
        String sql="select nvl(sum(yfx),0) money " +
                        "from sal_salary salary,sal_person person " +
                        " where salary.bill_id=? and person.saltype_code=? and salary.month = person.month " +
                        "and salary.per_id = person.chr_id and person.logout_flag=0 and person.inout_flag=0 and person.gostop_flag=0";
        List list = dao.findBySql(sql, new Object[]{billID,salTypeCode});
        return Double.parseDouble(((Map)list.get(0)).get("money").toString());
    }

    int i=0;
    /**
     * @see com.milatec.salary.business.ibs.ISalaryManage#getOffSalaryDetailCount(java.lang.String)
     */
    public int getOffSalaryDetailCount(String conditionsql)throws Exception 
    {
    	int result = 0;
    	List data = null;
    	String sql = new StringBuffer()
    	  .append("select count(sal.per_id) from sal_salary sal,sal_person per")
    	  .append(" where 1=1 ")
    	  .append("and sal.per_id=per.chr_id and per.inout_flag=0 and per.logout_flag=0 and per.gostop_flag=0 ")
    	  .append(conditionsql)
    	  .toString();
    	
    	data = dao.findBySql(NameMapping.getRealSql(sql));
    	if(data != null){
    		result = Integer.parseInt(((Map) data.get(0)).get("count(sal.per_id)").toString());
    	}
    	
    	return result;
    }
    public List getOffSalaryDetail(int pageIndex,int pageRows,String condition,String order){
    	String fields="";
    	String sql="select field_name from sal_peritem_manager where enabled = 1 except " +
        "select field_name from sal_salitem_manager where enabled = 1";
    	List tempResult = dao.findBySql(NameMapping.getRealSql(sql));
    	for(int i=0;i<tempResult.size();i++)
    		fields += "per."+ ((Map) tempResult.get(i)).get("field_name") + ",";
    	fields = fields.substring(0,fields.length()-1);
    	sql = new StringBuffer()
    	  .append("select sal.*,")
    	  .append(fields)
    	  .append(",per.chr_code,per.chr_name from ")
    	  .append(detailTable)
    	  .append(" sal,sal_person per ")
    	  .append(" where 1=1 ")
    	  .append(condition)
    	  .append(" and sal.per_id=per.chr_id ")
    	  .append(" and per.inout_flag=0 and per.logout_flag=0 and per.gostop_flag=0 ")
    	  .append(order)
    	  .toString();
    	sql = NameMapping.getRealSql(sql);
        return getPagingData(sql,pageIndex,pageRows);
    }

    /**
     * @see com.milatec.salary.business.ibs.ISalaryManage#getOffSalaryDetail(int, int, java.lang.String)
     */
	public List getOffSalaryDetail(int pageIndex, int pageRows,
			String condition) {
		String fields="";
    	String sql="select field_name from sal_peritem_manager where enabled = 1 except " +
        "select field_name from sal_salitem_manager where enabled = 1";
    	List tempResult = dao.findBySql(NameMapping.getRealSql(sql));
    	for(int i=0;i<tempResult.size();i++)
    		fields += "per."+ ((Map) tempResult.get(i)).get("field_name") + ",";
    	fields = fields.substring(0,fields.length()-1);
    	sql = new StringBuffer()
    	  .append("select sal.*,")
    	  .append(fields)
    	  .append(",per.chr_code,per.chr_name from ")
    	  .append(detailTable)
    	  .append(" sal,sal_person per ")
    	  .append(" where 1=1 ")
    	  .append(condition)
    	  .append(" and sal.per_id=per.chr_id ")
    	  .append(" and per.inout_flag=0 and per.logout_flag=0 and per.gostop_flag=0 order by chr_code")
    	  .toString();
    	sql = NameMapping.getRealSql(sql);
        return getPagingData(sql,pageIndex,pageRows);
	}
    
    /**
     * @see com.milatec.salary.business.ibs.ISalaryManage#getOffSalaryBill(java.lang.String, java.lang.String, java.lang.String)
     */
    public List getOffSalaryBill(String condition,String tablename,String offcondition){
        String year = SessionUtil.getUserInfoContext().getSetYear();
    	offcondition = offcondition.replaceAll("sal.month","bill.month");
        String sql = new StringBuffer()
               .append("select sal.*,")
               .append("( select (bill.remain_money /((select sum(his.salary_money) from sal_salary_bill_history his, sal_salary_bill bill where bill.en_code = his.en_code ")
               .append(" and his.year = '").append(year).append("'").append(offcondition).append(" group by bill.en_code + bill.salary_money) / bill.month))")
               .append(" from sal_salary_bill bill").append(" where bill.bill_id=sal.bill_id) remain_times")
               .append(" into #temp")
               .append(" from ")
               .append(billTable)
               .append(" sal ")
               .append(" where 1=1 ")
               .append(condition)
               .append(" order by sal.en_code")
               .toString();
        sql = new StringBuffer().append(sql)
        			.append(" select *,truncnum(remain_times,2) from #temp").toString();
       List total = dao.findBySql(NameMapping.getRealSql(sql));
       return total;
    }
    
    /**
     * @see com.milatec.salary.business.ibs.ISalaryManage#offrollback(java.util.List)
     */
    public void offrollback(List list) throws AppException{
    	String enCode = "";
    	String sql = "";
    	try{
    		for(int i=0;i<list.size();i++)
    		{
    			enCode = ((Map)list.get(i)).get("en_code").toString();
    			sql="update sal_salary_bill set audit_flag=3 where   " +
        		"bill_id="+this.billID+" and en_code=?";
	    		dao.executeBySql(sql,new Object[]{enCode});
    		}
    	}
    	catch(Exception e)
    	{
    		throw new AppException(e.getMessage());
    	}
    }
    
    /**
     * @see com.milatec.salary.business.ibs.ISalaryManage#getAfterBfSalary(com.milatec.pf.util.XMLData, com.milatec.pf.util.XMLData)
     */
    public XMLData getAfterBfSalary(XMLData salaryMap,XMLData bfMap)throws AppException{
        XMLData result=new XMLData();
        double bfgztax1 = 0.00;
    	int endMonth = Integer.parseInt(bfMap.get("bfendmonth").toString());
    	int startMonth = Integer.parseInt(bfMap.get("bfstartmonth").toString());
    	int endYear = Integer.parseInt(bfMap.get("endyear").toString());
    	int startYear = Integer.parseInt(bfMap.get("bfyear").toString());
    	int months = (endYear-startYear)*12+endMonth-startMonth+1;
    	if(months <= 0)
    		throw new AppException("","请确认补发年度月份是否正确！");
    	//1、根据用户设置的计算应发总额公式，获取补发的应发总额
    	String bfgzyfe = getFormulaCode("yfx",salaryMap);
    	//将变量转化为正确的“变量+变量”的形式
    	if(!"0".equals(bfgzyfe)){
    		String bfgzyfeTemp = bfgzyfe;
    		bfgzyfe = "";
        	StringTokenizer tokener=new StringTokenizer(bfgzyfeTemp,"+");
        	while(tokener.hasMoreTokens()){        		
        		String col = tokener.nextToken();
        		if(Global.loginmode == 0){
        			bfgzyfe += "nvl("+col+",0)+";
        		}else{
        			bfgzyfe += "isnull("+col+",0)+";
        		}
        	}
        	bfgzyfe = bfgzyfe.substring(0,bfgzyfe.lastIndexOf("+"));
    	}
    	String bfCondition = new StringBuffer()
    	.append(" per_id = ?")
    	.append(" and commit_year = ?")
    	.append(" and commit_month = ?")
    	.append(" and bf_year = 0 and bf_month = 0 and gzxz = 0")
    	.toString();
    	Object[] bfParams = new Object[]{
    			bfMap.get("per_id").toString(),
    			bfMap.get("commit_year").toString(),
    			bfMap.get("commit_month").toString()
    	};
    	String sql = new StringBuffer()
    		.append("select (")
    		.append(bfgzyfe)
    		.append(") as aname from sal_salarybf where ")
    		.append(bfCondition)
    		.toString();
    	List bfgzyfeData = dao.findBySql(sql, bfParams);
    	String bfgzyfeValue = ((Map)bfgzyfeData.get(0)).get("aname").toString();
    	//获取实发工资及实发金额
    	String sfgz = getFormulaCode("sfgz",salaryMap);
    	sql = new StringBuffer()
			.append("select ")
			.append(sfgz)
			.append(" as aname from sal_salarybf where ")
			.append(bfCondition)
			.toString();
		List sfgzData = dao.findBySql(sql, bfParams);
		String bfgzValue = ((Map)sfgzData.get(0)).get("aname").toString();
		if(bfgzValue == null || "null".equals(bfgzValue))
			bfgzValue = "0";
    	//2、判断用户是否设置了补发按税负分摊
		String bfnseValue = "0.00";
		boolean isBFTax = true;
		if(SessionUtil.getParaMap().get("BF_TAXMODE") != null){
			if("0".equals((String)SessionUtil.getParaMap().get("BF_TAXMODE")))
				isBFTax = false;
		}
		if((salaryMap.get("pernature_code").equals("001") ||
				salaryMap.get("pernature_code").equals("002") ||
				salaryMap.get("pernature_code").equals("005")) && isBFTax && "1".equals(salaryMap.get("is_tax"))){
			//补发按税负分摊
			//2.1 获取补发工资收入部分所对应的计税集合(ynssde)
			String bfnse = getFormulaCode("ynssde",salaryMap);
	    	sql = new StringBuffer()
				.append("select ")
				.append(bfnse)
				.append(" as aname from sal_salarybf where ")
				.append(bfCondition)
				.toString();
			List bfnseData = dao.findBySql(sql, bfParams);
			bfnseValue = ((Map)bfnseData.get(0)).get("aname").toString();
			//补发所应扣的税：按补发月数平均后的应纳税所得额查税率表计算
			sql = new StringBuffer()
				.append("select case when ((")
				.append(bfnse)
				.append(")/")
				.append(months)
				.append("+yssepjs-(select distinct tax.basemoney from sal_tax_rate tax))<=0 ")
				.append("then 0 ")
				.append("when ((")
				.append(bfnse)
				.append(")/")
				.append(months)
				.append("+yssepjs-(select distinct tax.basemoney from sal_tax_rate tax))>0 ")
				.append("then ((")
				.append(bfnse)
				.append(")/")
				.append(months)
				.append("+yssepjs-(select distinct tax.basemoney from sal_tax_rate tax))")
				.append("* (select tax.tax_rate ")
				.append("from sal_tax_rate tax ")
				.append("where tax.upper_limit >=((")
				.append(bfnse)
				.append(")/")
				.append(months)
				.append("+yssepjs-(select distinct tax.basemoney from sal_tax_rate tax)) ")
				.append("and tax.lower_limit <((")
				.append(bfnse)
				.append(")/")
				.append(months)
				.append("+yssepjs-(select distinct tax.basemoney from sal_tax_rate tax)))*0.01 ")
				.append("- ")
				.append("(select tax.deduction ")
				.append("from sal_tax_rate tax ")
				.append("where tax.upper_limit >=((")
				.append(bfnse)
				.append(")/")
				.append(months)
				.append("+yssepjs-(select distinct tax.basemoney from sal_tax_rate tax)) ")
				.append("and tax.lower_limit <((")
				.append(bfnse)
				.append(")/")
				.append(months)
				.append("+yssepjs-(select distinct tax.basemoney from sal_tax_rate tax))) ")
				.append("end as temp ")
				.append("from sal_salarybf where ")
				.append(bfCondition)
				.toString();
			List list = dao.findBySql(sql, bfParams);
			Map map = (Map)list.get(0);
			DecimalFormat df = new DecimalFormat("#.##");
			double tempTax = Double.parseDouble(map.get("temp").toString());
			tempTax = Double.parseDouble(df.format(tempTax));
			if(tempTax == 0){
				result.put("bfgztax","0.00");
				bfMap.put("bfgztax","0.00");
			}else{
				sql = new StringBuffer()
					.append("select (")
					.append(tempTax)
					.append("-ystax)*")
					.append(months)
					.append(" as bfgztax from sal_salarybf where ")
					.append(bfCondition)
					.toString();
				List bfgztaxList = dao.findBySql(sql, bfParams);
				Map bfgztaxMap = (Map)bfgztaxList.get(0);
				//按计税比例（百分比）折算
				double jsbl = Double.parseDouble(salaryMap.get("jsbl").toString())/100;
				bfgztax1 = Double.parseDouble(bfgztaxMap.get("bfgztax").toString())*jsbl;
				
				if(bfgztax1 < 0)
					throw new AppException("","请确认已纳税平均额是否正确！");
				String bfgztax = String.valueOf(bfgztax1);
				result.put("bfgztax",bfgztax);
				bfMap.put("bfgztax",bfgztax);
			}
			result.put("bfgz", String.valueOf(Double.parseDouble(bfgzyfeValue) - bfgztax1) );
			result.put("bfgzyfe", bfgzyfeValue);
			bfMap.put("bfgz", String.valueOf(Double.parseDouble(bfgzyfeValue) - bfgztax1) );
			bfMap.put("bfgzyfe",bfgzyfeValue);
			bfMap.put("bfnse",bfnseValue);
		}else{
			//其他计算方式
			result.put("bfgztax","0.00");
			result.put("bfgz",bfgzyfeValue);			
			result.put("bfgzyfe",bfgzyfeValue);
			bfMap.put("bfgztax","0.00");
			bfMap.put("bfgz",bfgzyfeValue);			
			bfMap.put("bfgzyfe",bfgzyfeValue);
			bfMap.put("bfnse",bfnseValue);
		}
		//3、按月均分
		double averageYFE = Double.parseDouble(bfMap.get("bfgzyfe").toString())/months;
		double averageBFGZ = Double.parseDouble(bfMap.get("bfgz").toString())/months;
		double averageBFNSE = Double.parseDouble(bfMap.get("bfnse").toString())/months;
		double averageBFTAX = Double.parseDouble(bfMap.get("bfgztax").toString())/months;
		int bYear = startYear;
		int bMonth = startMonth;
		//先删除原有的逐月补发数据
		sql = "delete from sal_salarybf where per_id =? and commit_year =? and commit_month =? and gzxz = 1";
		dao.executeBySql(sql,new Object[]{
				bfMap.get("per_id"),
				bfMap.get("commit_year"),
				bfMap.get("commit_month")
		});
		for(int i=0;i<months;i++){
			bfMap.put("bf_year",String.valueOf(bYear));
			bfMap.put("bf_month",String.valueOf(bMonth));
			bfMap.put("bfgzyfe", String.valueOf(averageYFE));
			bfMap.put("bfgz", String.valueOf(averageBFGZ));
			bfMap.put("bfnse", String.valueOf(averageBFNSE));
			bfMap.put("bfgztax", String.valueOf(averageBFTAX));
			bfMap.put("gzxz","1");
			updateBfSalary(bfMap,"sal_salarybf","1");
			//计算补发月和年
			++bMonth;
			if(bMonth == 13){
				bMonth = 1;
				++bYear;
			}
		}
		return result;
    }
    
    /* (non-Javadoc)
     * @see com.milatec.salary.business.ibs.ISalaryManage#updateBfSalary(com.milatec.pf.util.XMLData, java.lang.String, java.lang.String)
     */
    @SuppressWarnings("unchecked")
	public void updateBfSalary(XMLData data,String tableName,String businessFlag){
		try {
			HashMap newdata=new HashMap();	
			if(data==null) {
				return;
			}
			newdata = (HashMap)data.clone();	
			Map keyMap = new HashMap();
			keyMap.put("commit_year", newdata.get("commit_year"));
			keyMap.put("commit_month", newdata.get("commit_month"));
			keyMap.put("per_id", newdata.get("per_id"));
			keyMap.put("bill_id",newdata.get("bill_id"));
			keyMap.put("gzxz",businessFlag);
			keyMap.put("bf_year",newdata.get("bf_year"));
			keyMap.put("bf_month",newdata.get("bf_month"));
			String condition = new StringBuffer()
			.append(" and per_id = '")
			.append(newdata.get("per_id").toString().replace("'", "''"))
			.append("'")
			.append(" and commit_year = ")
			.append(Integer.parseInt(newdata.get("commit_year").toString().trim()))
			.append(" and commit_month = ")
			.append(Integer.parseInt(String.valueOf(newdata.get("commit_month")).trim()))
			.append(" and bf_year = ")
			.append(Integer.parseInt(String.valueOf(newdata.get("bf_year")).trim()))
			.append(" and bf_month = ")
			.append(Integer.parseInt(newdata.get("bf_month").toString().trim()))
			.append(" and gzxz = ")
			.append(Integer.parseInt(businessFlag.trim()))
			.toString();
			List list = this.getData("*",NameMapping.getRealName(tableName),condition);
			String sql = "";
			XMLData temp = new XMLData();
			setSalaryDefault(temp);
			Iterator iter = newdata.keySet().iterator();
			while(iter.hasNext()){
				String item = iter.next().toString();
				temp.put(item, newdata.get(item));
			}
			if(list.isEmpty()){
				sql = DatabaseAccess.getInsertSql(NameMapping.getRealName(tableName), temp);
				dao.executeBySql(sql);
			}else{			
				sql = DatabaseAccess.getUpdateSql(NameMapping.getRealName(tableName), temp,keyMap);
				dao.executeBySql(sql);
			}
			if(businessFlag.equals("0"))
				computeSalary(temp,NameMapping.getRealName(tableName));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public List getPrintData1(String sal_month, String en_code, String en_name,String type) {
        String sql1 = new StringBuffer()
                .append("select distinct a.field_name,a.field_cname,a.order_num "
                		+ " from  sal_salitem_select a, sal_salitem_manager b "
                		+ " where 1=1 "
                		+ "and a.field_name=b.field_name "
                		+ " and a.is_delete=0 "
                		+ "and a.en_code=?")
                		 .append(" and b.enabled=1  and b.field_disptype='decimal' ")
                        .append(" and b.item_flag>0 order by a.order_num").toString();
        List itemList = dao.findBySql(NameMapping.getRealSql(sql1), new Object[]{en_code});
        Map fieldMap = new HashMap();
        List newItemlist = new ArrayList();
        for(int i=0;i<itemList.size();i++){
        	String field_name = ((Map)itemList.get(i)).get("field_name").toString().toLowerCase();
        	if(fieldMap.get(field_name) == null){
        		fieldMap.put(field_name, "");
        		newItemlist.add(itemList.get(i));
        	}
        }
        String[][] field = new String[(newItemlist.size())][2];
        for (int i = 0; i < newItemlist.size(); i++) {
        	String field_name = ((Map)newItemlist.get(i)).get("field_name").toString().toLowerCase();
            field[i][0] =  field_name;
            field[i][1] = ((Map)newItemlist.get(i)).get("field_cname").toString();
        }
        StringBuffer sql = new StringBuffer("select person.saltype_name as type,count(1) as cou,person.saltype_code");
        for (int i = 0; i < field.length; i++) {
            sql.append(",sum(round(salary.").append(field[i][0]).append(",2)) as ").append(field[i][0]);
        }
        sql
                .append(new StringBuffer(" from sal_salary salary,sal_person person where  person.logout_flag=0 and person.inout_flag=0 and person.gostop_flag=0 and person.chr_id = salary.per_id")
                        .append(" and  person.en_code=? and salary.month=?")
                        .append(" group by person.saltype_name ,person.saltype_code").toString());
        List list = dao.findBySql(new StringBuffer("select * from (").append(sql.toString()).append(") person order by person.saltype_code").toString(),
                new Object[]{en_code, sal_month});
        sql = new StringBuffer(new StringBuffer("select '").append(String.valueOf(en_name).replace("'", "''")).append("'").append(" as type, count(1) as cou").toString());
        for (int i = 0; i < field.length; i++) {
            sql.append(",sum(round(salary.").append(field[i][0]).append(",2)) as ").append(field[i][0]);
        }
        sql.append(new StringBuffer(" from sal_salary salary,sal_person person where person.chr_id= " +
        		"salary.per_id and person.logout_flag=0 and person.inout_flag=0 and person.gostop_flag=0 and salary.en_code=? and salary.month=?").toString());

        List sum = dao.findBySql(sql.toString(), new Object[]{en_code, sal_month});
        if(!sum.isEmpty()){
            list.add(0,sum.get(0));
        }
        List resultList = new ArrayList();
        resultList.add(field);
        resultList.add(list);
        return resultList;
    }

}
