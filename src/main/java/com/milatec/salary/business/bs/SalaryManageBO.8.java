package com.milatec.salary.business.bs;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.NameMapping;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

// 薪酬项目管理
public class SalaryManageBO extends BusinessManageBO implements ISalaryManage {
	int i = 0;

	public List getSalaryCheckDetailList(int pageIndex, int pageRows,
			String propertycode, String billId, String order) {
		List itemList = this.getAuditItem("salary_audit",
				propertycode.equals("all") ? ""
						: " and sal.feature_code  like '" + propertycode.replaceAll("'", "''")
								+ "%' ");
		StringBuffer fieldStr = new StringBuffer();
		Iterator iter = itemList.iterator();
		while (iter.hasNext()) {
			Map map = (Map) iter.next();
			String field = map.get("field_code").toString().toLowerCase();
			if (map.get("item_flag").toString().equals("1")) {
				fieldStr.append(",person.").append(field).append(" as ").append(
						field);
			} else
				fieldStr.append(",salary.").append(field).append(" as  ")
						.append(field);

		}
		List list = null;
		String sql = null;
		if (Global.loginmode == 0) {

			// 层次编码为六位的审核结果
			sql = new StringBuffer()
					.append(
							"select salary.stat,salary.lev,salary.months,salary.category,salary.amount")
					.append(fieldStr
							.toString())
					.append(
							" from sal_salarycheckresult salary left join sal_person person on person.chr_id = salary.per_id "
									+ " where length(trim(lev))= 6 and salary.bill_id=?")
					.append(" and salary.type=?")
					.append(" order by salary.lev,months ").append(order)
					.toString();
			list = dao.findBySql(sql, new Object[]{billId, propertycode.trim()});

			// 按层次编码前七位分组分页查询
			sql = new StringBuffer()
					.append(
							"select salary.stat,salary.lev,salary.months,salary.category,salary.amount")
					.append(fieldStr.toString()).
					append(
							" from sal_salarycheckresult salary left join sal_person person on person.chr_id = salary.per_id " +
									" where  substr(lev ,0,7)=? ").
							append("and salary.bill_id=?").
							append(" and salary.type=? order by person.chr_code desc,months ").append(order).
							toString();
			List temp = getPagingData(sql,new Object[]{"1000031", billId.trim(), propertycode.trim()},pageIndex,pageRows);
			list.addAll(temp);
			temp = getPagingData(sql,new Object[]{"1000041", billId.trim(), propertycode.trim()},pageIndex,pageRows);
			list.addAll(temp);
			temp = getPagingData(sql,new Object[]{"1000051", billId.trim(), propertycode.trim()},pageIndex,pageRows);
			list.addAll(temp);
		} else {
			// 层次编码为六位的审核结果
			sql = new StringBuffer()
					.append(
							"select salary.stat,salary.lev,salary.months,salary.category,salary.amount")
					.append(fieldStr
							.toString())
					.append(
							" from sal_salarycheckresult salary left join sal_person person on person.chr_id = salary.per_id "
									+ " where length(trim(lev))= 6 and salary.bill_id=?")
					.append(" and salary.type=?")
					.append(" order by salary.lev,months ").append(order)
					.toString();
			list = dao.findBySql(sql, new Object[]{billId, propertycode.trim()});
			
			// 按层次编码前七位分组分页查询
			sql = new StringBuffer()
					.append(
							"select salary.stat,salary.lev,salary.months,salary.category,salary.amount")
					.append(fieldStr.toString()).
					append(
							" from sal_salarycheckresult salary left join sal_person person on person.chr_id = salary.per_id " +
									" where  substr(lev ,0,7)=").
							append("'").append(1000031).append("'").
							append(" and salary.bill_id=?").
							append(" and salary.type=? order by person.chr_code desc,months ").append(order).
							toString();
			List temp  = this.getPagingData(sql,new Object[]{billId.trim(), propertycode.trim()},pageIndex,pageRows);
			list.addAll(temp);
			sql = new StringBuffer()
					.append(
							"select salary.stat,salary.lev,salary.months,salary.category,salary.amount")
					.append(fieldStr.toString()).
					append(
							" from sal_salarycheckresult salary left join sal_person person on person.chr_id = salary.per_id " +
									" where  substr(lev ,0,7)=").
							append("'").append(1000041).append("'").
							append(" and salary.bill_id=?").
							append(" and salary.type=? order by person.chr_code desc,months ").append(order).
							toString();
			temp = this.getPagingData(sql,new Object[]{billId.trim(), propertycode.trim()},pageIndex,pageRows);
			list.addAll(temp);
			sql = new StringBuffer()
					.append(
							"select salary.stat,salary.lev,salary.months,salary.category,salary.amount")
					.append(fieldStr.toString()).
					append(
							" from sal_salarycheckresult salary left join sal_person person on person.chr_id = salary.per_id " +
									" where  substr(lev ,0,7)=").
							append("'").append(1000051).append("'").
							append(" and salary.bill_id=?").
							append(" and salary.type=? order by person.chr_code desc,months ").append(order).
							toString();
			temp = this.getPagingData(sql,new Object[]{billId.trim(), propertycode.trim()},pageIndex,pageRows);
			list.addAll(temp);
			
		}
		return list;
	}

	public List getCheckSalaryCheckDetailList(int pageIndex, int pageRows,
			String propertycode, String resultPropertyCode, String billId,
			String order) {
		String sql = "";
		List params = new ArrayList();
		if (Global.loginmode == 0) {
			if (resultPropertyCode.equals("0")) {// 已审
				sql = new StringBuffer()
				.append(
						"select person.chr_id,person.chr_code,person.chr_name,person.gzkh2,salary.* from sal_salary salary, "
								+ " sal_person person where person.chr_id = salary.per_id and salary.bill_id=?")
								.toString();
				params.add(billId);

			} else if (resultPropertyCode.equals("1")) {// 未审
				sql = new StringBuffer()
				.append(
						"select person.chr_id,person.chr_code,person.chr_name, '' as stat,'1' as lev,'' as months,'' as category,'' as amount,salary.* from sal_salary salary, "
								+ " sal_person person where person.chr_id = salary.per_id and salary.bill_id=?")
								.append(" and salary.per_id not in (select per_id from sal_salarycheckresult) ")
						.toString();
				params.add(billId);
			}
		} else {
			if (resultPropertyCode.equals("0")) {// 已审
				sql = new StringBuffer()
				.append(
						"select  salary.* ,person.chr_id,person.chr_code,person.chr_name  from sal_salary salary, "
								+ " sal_person person where person.chr_id = salary.per_id and salary.bill_id=?")
								.append(" ").toString();
				params.add(billId);

			} else if (resultPropertyCode.equals("1")) {// 未审
				String s = "select per_id from sal_salarycheckresult";
				List id_list = dao.findBySql(s);
				Map id_map = null;
				StringBuffer sb = new StringBuffer("'-1'");
				for (int i = 0; i < id_list.size(); i++) {
					id_map = (Map) id_list.get(i);
					sb
							.append(" ,'").append(id_map.get("per_id"))
							.append("'");
				}
				sql = new StringBuffer()
					.append(
							"select salary.* ,person.chr_id,person.chr_code,person.chr_name  from sal_salary salary, "
									+ " sal_person person where person.chr_id = salary.per_id and salary.bill_id=?")
					.append(" and salary.per_id not in (")
					.append(sb.toString()).append(") ").
					toString();
				params.add(billId);
			}
		}
		if (!propertycode.equals("all")) {
			if (this.getPara("RG_CODE").indexOf("4403") > -1){
				sql = new StringBuffer().append(sql).append(
						" and  person.saltype_code=?").toString();
				params.add(propertycode);
			}
			else if (this.getPara("RG_CODE").equals("500112")){
				sql = new StringBuffer().append(sql).append(
						" and  person.bzlx_code=?").toString();
				params.add(propertycode);
			}
			else{
				sql = new StringBuffer().append(sql).append(
						" and  person.saltype_code like ?").toString();
				params.add(propertycode.substring(0, 3) + "%");
			}
		}
		sql = new StringBuffer().append(sql).append(" ").append(order)
				.toString();
		List result = this.getPagingData(sql, params.toArray(), pageIndex, pageRows);
		return result;
	}

	public int getCheckSalaryCheckDetailCount(String propertycode,
			String resultPropertyCode, String billId) {
		String sql = "";
		List params = new ArrayList();
		int iCheckResult = 0;
		iCheckResult = isSalaryCheckOutResults(billId);
		if (Global.loginmode == 0) {
			if (iCheckResult == 0) {
				List l = this
						.getDao()
						.findBySql(
								new StringBuffer()
										.append(
												"select * from sal_salary_bill spb "
														+ "\t\t\t\t\t\twhere spb.bill_id =?")
										.toString(), new Object[]{billId});
				if (l != null && !l.isEmpty()) {
					Map map = (Map) l.get(0);
					createSalaryCheckOutResults((String) map.get("en_code"),
							(String) map.get("year"), (String) map.get("month"));
				}
			}
			if (resultPropertyCode.equals("0")) {// 已审
				sql = new StringBuffer()
						.append(
								"select count(*) as cou from sal_salary salary, "
										+ " sal_person person where person.chr_id = salary.per_id and salary.bill_id=?")
						.toString();
				params.add(billId);

			} else if (resultPropertyCode.equals("1")) {// 未审
				sql = new StringBuffer()
						.append(
								"select count(*) as cou from sal_salary salary, "
										+ " sal_person person where person.chr_id = salary.per_id and salary.bill_id=?")
						.append(" and salary.per_id not in (select per_id from sal_salarycheckresult) ")
						.toString();
				params.add(billId);
			}
		} else {
			if (iCheckResult == 0) {
				List l = this
						.getDao()
						.findBySql(
								new StringBuffer()
										.append(
												"select * from sal_salary_bill spb "
														+ "\t\t\t\t\t\twhere spb.bill_id =?")
										.toString(), new Object[]{billId});
				if (l != null && !l.isEmpty()) {
					Map map = (Map) l.get(0);
					createSalaryCheckOutForOffResults((String) map
							.get("en_code"), (String) map.get("year"),
							(String) map.get("month"));
				}
			}
			if (resultPropertyCode.equals("0")) {// 已审
				sql = new StringBuffer()
						.append(
								"select count(*) as cou from sal_salary salary, "
										+ " sal_person person where person.chr_id = salary.per_id and salary.bill_id=?")
						.toString();
				params.add(billId);
			} else if (resultPropertyCode.equals("1")) {// 未审
				String s = "select per_id from sal_salarycheckresult";
				List id_list = dao.findBySql(s);
				Map id_map = null;
				StringBuffer sb = new StringBuffer("'-1'");
				for (int i = 0; i < id_list.size(); i++) {
					id_map = (Map) id_list.get(i);
					sb
							.append(" ,'").append(id_map.get("per_id"))
							.append("'");
				}
				sql = new StringBuffer()
						.append(
								"select count(*) as cou from sal_salary salary, "
										+ " sal_person person where person.chr_id = salary.per_id and salary.bill_id=?")
					.append(" and salary.per_id not in (")
					.append(sb).append(") ")
					.toString();
				params.add(billId);
			}
		}
		if (!propertycode.equals("all")) {
			sql = new StringBuffer().append(sql).append(
					" and  person.saltype_code like ?").toString();
			params.add(propertycode + "%");
		}
		List list = dao.findBySql(sql, params.toArray());
		int cou = 0;
		if (!list.isEmpty()) {
			cou = Integer.parseInt((String) ((Map) list.get(0)).get("cou"));
		}
		return cou;
	}

	public List getTaxInfoOff(String sql) {
		return dao.findBySql(sql);
	}

	public void execute(String sql) {
		dao.executeBySql(sql);
	}

	public String getEnBudgetAuditInfo(String en_code, String month,
			String year) {
		String nvl = "";
		String alertInfo = "";
		int forecastAlertMonth = 0;
		if (SessionUtil.getParaMap().get("FORECASTALERTMONTH") != null) {
			forecastAlertMonth = 1 + Integer.parseInt(SessionUtil.getParaMap()
					.get("FORECASTALERTMONTH").toString());
			if (Global.loginmode == 0) {
				nvl = "nvl";
			} else {
				nvl = "isnull";
			}
			String sql = new StringBuffer().append("select " + nvl + "(((")
					.append(nvl).append(
							"(budget_money,0)-" + nvl
									+ "(remain_money,0))/salary_money),0) remain_times ")
					.append(" from sal_salary_bill")
					.append(" where 1=1 and en_code=?")
					.append(" and month = ? and year =?")
					.toString();
			List l = dao.findBySql(sql, new Object[]{en_code, month, year});
			Map map = new HashMap();
			if ((l != null) && l.size() > 0) {
				map = (Map) l.get(0);
				double remain_times_double = Double.parseDouble(map.get(
				"remain_times").toString());
				int remain_times = (int) remain_times_double;
				if (remain_times < forecastAlertMonth) {
					alertInfo = new StringBuffer("单位剩余资金已小于"
									+ "预警月份").append(forecastAlertMonth).append(
							"个月!").toString();
				}
			
			
			} else {
				return "没有检索到本单位的指标数据！";
			}
		} else {
			return "没有检索到本单位的预警月份！";
		}
		return alertInfo;
	}
	
	public List getSalFullData(String itemSql,String condition,String exCondition){
		List result = null;
		String sql = new StringBuffer()
				.append("select per.chr_code,per.chr_name,per.saltype_code,per.xmszm").
				append(itemSql).
				append(" from sal_salary sal,sal_person per")
				.append("  where 1=1 and per.chr_id=sal.per_id and" +
						" per.inout_flag=0 and per.gostop_flag=0 and per.logout_flag=0 ")
				.append(condition)
				.append(" order by per.chr_code").toString();
		if (!"".equals(exCondition)) {
			result = getExSalDataByConditon(sql, exCondition);
		}else{
			result = this.dao.findBySql(NameMapping.getRealSql(sql));
		}
		return result;
	}
	
	public String getReissuePreMonth(){
		String result = "1";
		String sql = "select month from sal_salary_bill ";
		List list = dao.findBySql(sql);
		if (list != null && list.size() > 0) {
			Map map = (Map) list.get(0);
			String month = map.get("month").toString();
			int lastMonth = Integer.parseInt(month) - 1;
			result =  String.valueOf(lastMonth);
		}
		return result;
	}
	
	public XMLData getSalaryInfoByPerId(XMLData data){
		XMLData salaryData =  (XMLData) data.clone();
		XMLData resultData = null;
		String per_id = String.valueOf(data.get("chr_id"));
		String year = getCurYear();
		Object month = data.get("month");
		
		String sql = "select * from sal_salary where per_id = ? and year = ? and month = ?";
		List resultList = dao.findBySql(sql,new Object[]{per_id,year,month.toString()});
		if(resultList != null && resultList.size() > 0){
			resultData = (XMLData) resultList.get(0);
			Set tempSet = resultData.keySet();
			Iterator itera = tempSet.iterator();
			while(itera.hasNext()){
				String key = String.valueOf(itera.next());
				salaryData.put(key.toLowerCase(), resultData.get(key));
			}
		}
		return salaryData;
		
	}
	

	
	public List getPerInfoByIcId(String ic_id,String selectCard){
		List resultList = null;
		StringBuffer sql = new StringBuffer();
		sql.append("select per.chr_id, ");
		sql.append("       per.en_id, ");
		sql.append("       per.chr_code, ");
		sql.append("       per.chr_name, ");
		sql.append("       per.en_code, ");
		sql.append("       per.en_name, ");
		if(selectCard.equals("1")){
			sql.append("   per.gzkh1 ");
		}else if(selectCard.equals("2")){
			sql.append("   per.gzkh2 ");
		}else if(selectCard.equals("3")){
			sql.append("   per.gzkh3 ");
		}
		sql.append("  from sal_person per ");
		sql.append(" where per.ic_id = ? ");
		resultList = dao.findBySql(sql.toString(),new Object[]{ic_id});
		return resultList;
	}
	
	public void executeProcedure(List list){
		List execList = list;
		if(execList != null && execList.size() > 0){
			for(int i = 0; i < execList.size();i++){
				Map map = (Map) execList.get(i);
				
				GenerateCheckResultData generateCheckResultData = new GenerateCheckResultData("","","",getDao());
				generateCheckResultData.salarycheck2((String) map.get("en_code"),(String) map.get("year"),(String) map.get("month"));
			}
		}
	}
	
	public int getSalaryBFCount(String condition){
		int totalCount = 0;
		String sql = new StringBuffer().append("select count(1) count from sal_person per,sal_salarybf salbf where per.chr_id=salbf.per_id ").append(condition).toString();
		List tempList = dao.findBySql(sql);
		Map map = (Map) tempList.get(0);
		totalCount = Integer.parseInt(String.valueOf(map.get("count")));
		return totalCount;
	}
	
	public List getSalaryBFList(int pageIndex, int pageRows,String condition){
		List resultList = null;
		String sql = new StringBuffer().append("select per.chr_name,per.chr_code,salbf.*  from sal_person per,sal_salarybf salbf where per.chr_id=salbf.per_id ").append(condition).toString();
		
		resultList = getPagingData(sql, pageIndex, pageRows);

		for (int i = 0; resultList != null && i < resultList.size(); i++) {
			Map tempMap = (Map) resultList.get(i);
			if(tempMap != null){
				Iterator iterator = null;
				Set titleSet = tempMap.keySet();
				if(titleSet != null){
					iterator = titleSet.iterator();
				
					while(iterator.hasNext()){
						String key = String.valueOf(iterator.next());
						if(tempMap.get(key) == null || String.valueOf(tempMap.get(key)).equalsIgnoreCase("null")){
							tempMap.put(key, "0");
						}
					}
				}
			}
		}
		return resultList;
	}
	/**
	 * 获取某单位特定类别人员的工资项目预算配置
	 * 
	 * @param enCode 单位编码
	 * @param salTypeCode 人员类别编码
	 * 
	 * @return List
	 */
	private List getSalItemBySaltypeCode(String enCode,String salTypeCode){
		List result = null;
		String sql = "select salitem_code,b.bs_code,b.rule_sql,b.salitem_name,b.rg_code from sal_salitem_budget b where b.en_code = ? and b.saltype_code = ? order by b.bs_code";		
		result = dao.findBySql(sql,new Object[]{enCode,salTypeCode});
		return result;
	}
	/**
	 * 根据单位编码、人员类别、工资项目编码（YFX、SALHOLD25 另按 bs_code）取出sal_salitem_budget表中互不重复的rule_sql
	 * 如果单个，则用 and (rule_sql)
	 * 如果多个，则用 and ((rule_sql) or (rule_sql) or (rule_sql))
	 */
	public String getDistinctRuleSqlString(String enCode,String salTypeId,String salitemCode,String bsCode){
		String sql = null;
		List list = null;
		String ruleSqlString = "";
		if(salitemCode.equals("YFX") ||salitemCode.equals("SALHOLD25")){
			sql = "select distinct rule_sql from sal_salitem_budget where en_code = ? and is_deleted = 0 and rule_sql is not null and salitem_code = ? and saltype_id = ? and bs_code = ? ";
			list = dao.findBySql(sql,new Object[]{enCode,salitemCode,salTypeId,bsCode});
		}else{
			sql = "select distinct rule_sql from sal_salitem_budget where en_code = ? and is_deleted = 0 and rule_sql is not null and salitem_code = ? and saltype_id = ? ";
			list= dao.findBySql(sql,new Object[]{enCode,salitemCode,salTypeId});
		}	
		if(list != null && list.size()>0){
			int i = 1;			
			int length = list.size();
			for(Iterator it = list.iterator(); it.hasNext();){
				String ruleSqlItem = (String)((Map)it.next()).get("rule_sql");
				if(length == 1){
					ruleSqlString = new StringBuffer().append(ruleSqlString).append(" and (").append(ruleSqlItem).append(")").toString();
					return ruleSqlString;
				}
				if(i==1){
					ruleSqlString = new StringBuffer().append(ruleSqlString).append(" and ((").append(ruleSqlItem).append(")").toString();
				}else if(i < length){
					ruleSqlString = new StringBuffer().append(ruleSqlString).append(" or (").append(ruleSqlItem).append(")").toString();
				}else if(i==length){
					ruleSqlString = new StringBuffer().append(ruleSqlString).append(" or (").append(ruleSqlItem).append("))").toString();
				}	
				i++;
			}
		}
		return ruleSqlString;
	}
	/**
	 * 根据传进来的billID,item,salTypeCode获得特定类别人员特定项目所有人的工资总和
	 * @param billID 工资单编号
	 * @param item 工资项目字段
	 * @param salTypeCode 人员类别编码
	 * 
	 * @return double
	 */	
	private double getTotalItemMoney(String billID,String item,String salTypeCode){
		String sql = new StringBuffer().append("select nvl(sum(").append(item).append("),0) money from sal_salary salary,sal_person person ")
		.append(" where salary.bill_id=? and person.saltype_code=? and salary.month = person.month and salary.per_id = person.chr_id ")
		.append("and person.logout_flag=0 and person.inout_flag=0 and person.gostop_flag=0").toString();
		if(Global.loginmode != 0){
			sql = new StringBuffer().append("select isnull(sum(").append(item).append("),0) money from sal_salary salary,sal_person person ")
			.append(" where salary.bill_id=? and person.saltype_code=? and salary.month = person.month and salary.per_id = person.chr_id ")
			.append("and person.logout_flag=0 and person.inout_flag=0 and person.gostop_flag=0").toString();
		}

		List  list = dao.findBySql(sql,new Object[]{billID,salTypeCode});
		return  Double.parseDouble(((Map)list.get(0)).get("money").toString());
		
	}
	public String getBatchMaxTimesByEnCode(String enCode){
		String result = "0";
		String sql = "select max(times) as maxtimes from sal_salary_bill where en_code = ? and times >= 50";
		List list = dao.findBySql(sql, new Object[]{enCode});
		if(list != null && list.size() > 0){
			result = ((Map)list.get(0)).get("maxtimes").toString();
		}
		return "null".equals(result)?"50":result;
	}
	
}
