package com.milatec.salary.business.bs;
import com.milatec.pf.util.exception.AppException;
import com.milatec.salary.business.ibs.ISalaryManage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：工资业务数据对象
 * 
 */

public class SalaryManageBO extends BusinessManageBO implements ISalaryManage {
	int i = 0;

	public List getPrintData(String en_code, String en_name) {
		String[][] field = new String[][] { { "yfx", "应发工资" }, { "sfgz", "实发工资" },
				{ "kfxj", "扣发小计" }, { "kzfgjj", "扣公积金" }, { "ksds", "扣个人所得税" },
				{ "salhold21", "其他扣款" }, { "kyanglaobx", "养老保险" },
				{ "kyiliaobx", "医疗保险" } };
		StringBuffer sql = new StringBuffer(
				"select person.saltype_name as type,count(1) as cou,person.saltype_code");
		for (int i = 0; i < field.length; i++) {
			sql.append(",sum(round(salary.").append(field[i][0]).append(",2)) as ").append(field[i][0]);
		}
		sql.append(" from sal_salary salary,sal_person person where  person.logout_flag=0 and person.inout_flag=0 and person.gostop_flag=0 and person.chr_id = salary.per_id and  person.en_code=? group by person.saltype_name ,person.saltype_code");
		List list = dao.findBySql(new StringBuffer().append("select * from (").append(sql.toString()).append(") person order by person.saltype_code").toString(), new Object[]{en_code});

		// 单位名称作为字符串常量写入，单引号需转义
		sql = new StringBuffer(new StringBuffer().append("select '")
				.append(String.valueOf(en_name).replace("'", "''")).append("' as type, count(1) as cou").toString());
		for (int i = 0; i < field.length; i++) {
			sql.append(",sum(round(salary.").append(field[i][0]).append(",2)) as ").append(field[i][0]);
		}
		sql.append(" from sal_salary salary,sal_person person where person.chr_id= salary.per_id and person.logout_flag=0 and person.inout_flag=0 and person.gostop_flag=0 and salary.en_code=?");
		List sum = dao.findBySql(sql.toString(), new Object[]{en_code});
		if (!sum.isEmpty()) {
			list.add(0, sum.get(0));
		}
		List resultList = new ArrayList();
		resultList.add(field);
		resultList.add(list);

		return resultList;

	}

	
	public List getAllSalTypeBudget(Map salaryMap) {
		DecimalFormat df = new DecimalFormat("#.#");
		
		List resultList = new ArrayList();
		List salTypeList = this.getAppRelationCore().getBaseDataService().getLeafSalType();

		String enCode = salaryMap.get("en_code").toString();
		String billId = salaryMap.get("bill_id").toString();
		Map remainMap = new HashMap();
		String lastBsCode = null;
		double lastYfMoney = 0;
		for (int t = 0; t < salTypeList.size(); t++) {
			String currentLevel = String.valueOf(100000 + t);
			String salTypeCode = ((Map) salTypeList.get(t)).get("chr_code").toString();
			String salTypeName = ((Map) salTypeList.get(t)).get("chr_name").toString();
			Map map = new HashMap();
			map.put("saltype_name", salTypeName);
			map.put("salitem_name", "总计:");
			map.put("salitem_money", "");
			map.put("remain_budget", "");
			map.put("stat", "      -");
			map.put("level", currentLevel);
			resultList.add(map);
            List salaryItemList = this
                    .getSalItemBySaltypeCode(enCode, salTypeCode);
			for (int i = 0; i < salaryItemList.size(); i++) {
				Map itemMap =(Map)(salaryItemList.get(i));
				String itemCode = itemMap.get("salitem_code").toString();
				double itemMoney = this.getTotalItemMoney(billId, itemCode,salTypeCode);
				List list = this.getBudgetByItemAndType(enCode, itemCode, salTypeCode);
				boolean flag = false;
				for (int j = 0; j < list.size(); j++) {
					Map row = (Map)(list.get(j));
					String bsCode = row.get("bs_code").toString();
					String budgetId = row.get("budget_id").toString();
					row.put("saltype_name", "");
					String budgetString = (String)remainMap.get(budgetId);
					double budget = 0;
					if (budgetString == null) {
						budget = Double.parseDouble(row.get("budget").toString());
					} else {
						budget = Double.parseDouble(remainMap.get(budgetId).toString());
					}
					row.put("level", new StringBuffer().append(currentLevel).append(String.valueOf(100000 + (j + 1))).toString());
					if (itemMoney > budget) {
						if (budget >= 0) {
							itemMoney = itemMoney - budget;
						}
						row.put("remain_budget", (j == (list.size() - 1) ? String.valueOf(df.format(budget - itemMoney)) : "0"));// 余额
						row.put("salitem_money", (j == (list.size() - 1) ? String.valueOf(itemMoney) : String.valueOf(budget)));// 费用
						remainMap.put(budgetId, String.valueOf(df.format(budget - itemMoney)));
						
                        if (bsCode != null && bsCode.equals(lastBsCode)) {
							lastBsCode = bsCode;
						}
						lastYfMoney = itemMoney;
					} else {
						row.put("remain_budget", (flag ? String.valueOf(df.format(budget)) : String.valueOf(df.format(budget - itemMoney))));// 余额
						row.put("salitem_money", String.valueOf(itemMoney));// 费用
						remainMap.put(budgetId, (flag ? String.valueOf(df.format(budget)) : String.valueOf(df.format(budget - itemMoney))));
						if (!(itemCode.equalsIgnoreCase("yfx") || itemCode.equalsIgnoreCase("salhold25")) || bsCode.equals(lastBsCode)) {
							flag = true;
							lastBsCode = bsCode;
							lastYfMoney = 0;
						}
					}
				}
				for (int k = 0; k < list.size(); k++) {
					Map itemMap1 = (Map)(list.get(k));
					resultList.add(itemMap1);
				}
			}
		}
		return resultList;
	}
	
	public List getAllBudgetInfoBySalTypeForNB(String enCode,String billId) throws AppException {
		List resultList = new ArrayList();
		DecimalFormat df = new DecimalFormat("#.##");
		HashMap budgetIdToMoneyMap = new HashMap();
		try {
			List salTypeList = this.getAppRelationCore().getBaseDataService().getLeafSalType();
			for (int t = 0; t < salTypeList.size(); t++) {
				double salitem_money = 0.0D;
				double remain_budget = 0.0D;
				double budget_money = 0.0D;
				double total_money = 0.0D;
				
				String salTypeCode = ((Map) salTypeList.get(t)).get("chr_code").toString();
				String salTypeName = ((Map) salTypeList.get(t)).get("chr_name").toString();
				Map mapForSalType = new HashMap();
				List budgetsListMX = new ArrayList();
				String salaryItemsSql = new StringBuffer()
							 .append("select distinct  saltype_code,salitem_code,salitem_name from ")
							 .append(" sal_salitem_budget t ")
							 .append("where t.saltype_code=?")
							 .append(" and t.en_code=?")
							 .append("  order by salitem_code").toString();
				List salaryItems = dao.findBySql(salaryItemsSql, new Object[]{salTypeCode, enCode});
				if(salaryItems != null && salaryItems.size() >= 1) {
					for(Iterator it = salaryItems.iterator();it.hasNext();) {
						Map salaryItem = (Map) it.next();
						String salItemCode = (String) salaryItem.get("salitem_code");
						String salitemName = (String) salaryItem.get("salitem_name");
						
						List budgetsList = this.getBudgetsBySalTypeAndItem(salTypeCode, salItemCode, enCode);
						
						if(budgetsList != null && budgetsList.size() >= 1) {
							Map bscodeToBudgetMap = new HashMap();
							int i = 0;
							for(Iterator iter = budgetsList.iterator();iter.hasNext();) {
								double remainMoneyForBudget = 0.0D;
								double remainSalItemMoney = 0.0D;
								
								Map budgetMap = (Map)iter.next();
								
								String bs_code = (String) budgetMap.get("bs_code");
								
								double salItemMoneyForOne;
								if(bscodeToBudgetMap.get(bs_code) != null) {
									salItemMoneyForOne = ((Double)bscodeToBudgetMap.get(bs_code)).doubleValue();
								}else {
									if((salItemCode.equalsIgnoreCase("yfx") || salItemCode.equalsIgnoreCase("salhold25"))) {
										salItemMoneyForOne = this.getTotalItemMoneyByBs(billId, salItemCode, salTypeCode,bs_code);
									}else {
										salItemMoneyForOne = this.getTotalItemMoney(billId, salItemCode, salTypeCode);
									}
									salitem_money += salItemMoneyForOne;
								}
								
								//设置取余下的工资项的费用
								if(i == 0) {
									remainSalItemMoney = salItemMoneyForOne;
								}
								
								double totalMoneyForBudget = Double.parseDouble((String) budgetMap.get("total"));
								
								
								String budgetId = (String) budgetMap.get("budget_id");
								
								double budgetMoneyForBudget;
								if(budgetIdToMoneyMap.get(budgetId) != null) {
									budgetMoneyForBudget = ((Double)budgetIdToMoneyMap.get(budgetId)).doubleValue();
								}else {
									budgetMoneyForBudget = Double.parseDouble((String) budgetMap.get("budget"));
									
									budget_money += budgetMoneyForBudget;
									total_money += totalMoneyForBudget;
								}
								
								if(budgetMoneyForBudget - salItemMoneyForOne >= 0) {
									remainMoneyForBudget = budgetMoneyForBudget - salItemMoneyForOne;
									remainSalItemMoney = 0.0D;
								}else if(budgetMoneyForBudget - salItemMoneyForOne < 0) {
									if(!this.isHavingBscodeBudgetAfterIndex(budgetsList,bs_code,i)){
										remainMoneyForBudget = budgetMoneyForBudget - salItemMoneyForOne;
										remainSalItemMoney = 0.0D;
									}else {
										remainMoneyForBudget = 0.0D;
										remainSalItemMoney = salItemMoneyForOne - budgetMoneyForBudget;
									}
								}
								
								
								budgetIdToMoneyMap.put(budgetId,new Double(remainMoneyForBudget));
								bscodeToBudgetMap.put(bs_code,new Double(remainSalItemMoney));
								
								String salItemMoneyForOneStr		= df.format(salItemMoneyForOne);
								String budgetMoneyForBudgetStr		= df.format(budgetMoneyForBudget);
								String totalMoneyForBudgetStr		= df.format(totalMoneyForBudget);
								String remainMoneyForBudgetStr		= df.format(remainMoneyForBudget);
								
								
								budgetMap.put("saltype_code","");
								budgetMap.put("saltype_name","");
								budgetMap.put("salitem_name",salitemName);
								budgetMap.put("salitem_money",salItemMoneyForOneStr);
								budgetMap.put("remain_budget",remainMoneyForBudgetStr);
								budgetMap.put("budget",budgetMoneyForBudgetStr);
								budgetMap.put("total",totalMoneyForBudgetStr);
								
								budgetsListMX.add(budgetMap);
								
								i++;
							}
						}
					}
					
					remain_budget = budget_money - salitem_money;
					
					String salitem_moneyStr 		= df.format(salitem_money);		//费用
					String remain_budgetStr 		= df.format(remain_budget);		//余额
					String budget_moneyStr 			= df.format(budget_money);		//预算
					String total_moneyStr			= df.format(total_money);
					
					mapForSalType.put("saltype_code",salTypeCode);
					mapForSalType.put("saltype_name",salTypeName);
					mapForSalType.put("salitem_name","总计:");
					mapForSalType.put("salitem_money",salitem_moneyStr);
					mapForSalType.put("remain_budget",remain_budgetStr);
					mapForSalType.put("stat","      -");
					mapForSalType.put("budget",budget_moneyStr);
					mapForSalType.put("total",total_moneyStr);
					
					resultList.add(mapForSalType);
					resultList.addAll(budgetsListMX);
				}
			}
			return resultList;
		}catch(Exception e) {
			e.printStackTrace();
			throw new AppException("",e.getMessage());
		}
	}
	
	//判断指定位置之后是否还有相同的Bscode
	public boolean isHavingBscodeBudgetAfterIndex(List list,String bs_code,int i) {
		if((list.size() - 1) > i) {
			for(++i;i<list.size();i++) {
				if(((Map)list.get(i)).get("bs_code").equals(bs_code)) {
					return true;
				}
			}
		}
		return false;
	}
	
	
	public List getBudgetsBySalTypeAndItem(String saltype_code,String salitem_code,String enCode) {
		String budgetSQL1 = new StringBuffer()
		.append("select t.budget_id,t.odd_money as budget,t.budget_money as total,t.bs_code,t.bs_name,t.pk_name,t.file_name,t.mk_name,t.bi_name,t.bis_name ")
		.append("from sal_salitem_budget sal, vw_salary_budget t ")
		.append("where  sal.budget_id = t.BUDGET_ID and  sal.saltype_code=?")
		.append(" and sal.salitem_code=?")
		.append(" and  t.en_code=?")
		.append(" and sal.is_deleted=0 and sal.rule_sql is null order by sal.order_num")
		.toString();

		List budgetList = dao.findBySql(budgetSQL1, new Object[]{saltype_code, salitem_code, enCode});
		
		String salaryItemSql = new StringBuffer()
							 .append("select   saltype_code,salitem_code,salitem_name,rule_sql from  sal_salitem_budget t ")
							 .append("where t.saltype_code=?")
							 .append(" and t.salitem_code=?")
							 .append(" and t.en_code=?")
							 .append(" and t.is_deleted=0 and t.rule_sql is not null order by order_num")
							 .toString();
		
		List listRuleSql  = dao.findBySql(salaryItemSql, new Object[]{saltype_code, salitem_code, enCode});
		// 排除已按非规则方式配置给该工资项的科目
		String exceptBudgetSql = new StringBuffer()
		.append(" and not exists(select t.budget_id from sal_salitem_budget sal ")
		.append(" where  sal.budget_id = t.BUDGET_ID and sal.saltype_code=?")
		.append(" and   sal.salitem_code=?")
		.append(" and  sal.en_code=?")
		.append(" and rule_sql is null and is_deleted = 0)")
		.toString();
		
		for(int i = 0;i<listRuleSql.size();i++) {
			String ruleSql = (String) ((Map) listRuleSql.get(i)).get("rule_sql");
			ruleSql = new StringBuffer()
				 .append("select t.budget_id,t.odd_money as budget,t.budget_money as total,t.bs_code,t.bs_name,t.pk_name,t.file_name,t.mk_name,t.bi_name,t.bis_name from ")
				 .append(" vw_salary_budget t ")
				 .append(" where 1=1 and  en_code=?")
				 .append(" ")
				 .append("  and ")
				 .append(ruleSql)
				 .append(exceptBudgetSql)
				 .append(" order by t.odd_money desc")
				 .toString();
			List budgetListByRuleSql = dao.findBySql(ruleSql, new Object[]{enCode, saltype_code, salitem_code, enCode});
			budgetList.addAll(budgetListByRuleSql);
		}
		return budgetList;
	}
	
	
	
	public List getAllSubjectssByEncode(String enCode) {
		String sql = "select distinct bs_code from sal_salitem_budget where en_code = ? and is_deleted = 0 and (salitem_code = 'YFX' or salitem_code = 'SALHOLD25')";
		List list = dao.findBySql(sql,new Object[]{enCode});
		return list;
	}
	
	public List getBudgetsBySalType(String saltype_code,String enCode) {
		String budgetSQL1 = null;
		Object[] budgetParams = null;
		if ("".equals(saltype_code)) {
			budgetSQL1 = new StringBuffer()
			.append("select distinct t.budget_id,t.odd_money as budget,t.budget_money as total,t.bs_code,t.bs_name,t.pk_name,t.file_name,t.mk_name,t.bi_name,t.bis_name " )
			.append("from sal_salitem_budget sal, vw_salary_budget t ")
			.append("where  sal.budget_id = t.BUDGET_ID") 
			.append("  and  t.en_code=?")
			.append(" order by sal.order_num")
			.toString();
			budgetParams = new Object[]{enCode};
		} else {
			budgetSQL1 = new StringBuffer()
			.append("select distinct t.budget_id,t.odd_money as budget,t.budget_money as total,t.bs_code,t.bs_name,t.pk_name,t.file_name,t.mk_name,t.bi_name,t.bis_name  ")
			.append("from sal_salitem_budget sal, vw_salary_budget t ")
			.append("where  sal.budget_id = t.BUDGET_ID and  t.saltype_code=?")
			.append(" and  t.en_code=?")
			.append(" order by sal.order_num")
			.toString();
			budgetParams = new Object[]{saltype_code, enCode};
		}
		List budgetList = dao.findBySql(budgetSQL1, budgetParams);
		
		String salaryItemSql = null;
		Object[] itemParams = null;
		if ("".equals(saltype_code)) {
			salaryItemSql = new StringBuffer()
			.append("select  distinct rule_sql from  sal_salitem_budget t ")	
			.append("where   t.en_code=?")
			.toString();
			itemParams = new Object[]{enCode};
		} else {
			salaryItemSql = new StringBuffer()
			.append("select  distinct rule_sql from  sal_salitem_budget t ")
			.append("where t.saltype_code=?")
			.append(" and t.en_code=?")
			.toString();
			itemParams = new Object[]{saltype_code, enCode};
		}
		List listRuleSql = dao.findBySql(salaryItemSql, itemParams);
		
		String rule_sql = this.getRuleSqlString(listRuleSql);
		rule_sql = new StringBuffer()
				.append("select t.budget_id,t.odd_money as budget,t.budget_money as total,t.bs_code,t.bs_name,t.pk_name,t.file_name,t.mk_name,t.bi_name,t.bis_name from ")
				.append(" vw_salary_budget t ")
				.append(" where 1=1 and  en_code=?")
				.append(rule_sql).append(" and not exists(")
				.append(budgetSQL1)
				.append(")  order by t.odd_money desc")
				.toString();
		// 外层单位编码参数在前，子查询参数在后
		Object[] ruleParams = new Object[budgetParams.length + 1];
		ruleParams[0] = enCode;
		System.arraycopy(budgetParams, 0, ruleParams, 1, budgetParams.length);
		List budgetListByRuleSql = dao.findBySql(rule_sql, ruleParams);
		budgetList.addAll(budgetListByRuleSql);
		return budgetList;
	}

	public String getRuleSqlString(List list) {
		String ruleSqlString = "";
		if(list == null) {
			return ruleSqlString;
		}
		int i = 1;
		for(Iterator it = list.iterator();it.hasNext();) {
			String ruleSqlItem = (String) ((Map)it.next()).get("rule_sql");
			if(ruleSqlItem == null) {
				continue;
			}
			if(list.size() == 1) {
				ruleSqlString = new StringBuffer().append(ruleSqlString).append(" and (").append(ruleSqlItem).append(")").toString();
				return ruleSqlString;
			}
			
			if(i == 1) {
				ruleSqlString = new StringBuffer().append(ruleSqlString).append(" and ((").append(ruleSqlItem).append(")").toString();
			}else if(i < list.size()) {
				ruleSqlString = new StringBuffer().append(ruleSqlString).append(" or (").append(ruleSqlItem).append(")").toString();
			}else if(i == list.size()) {
				ruleSqlString = new StringBuffer().append(ruleSqlString).append(" or (").append(ruleSqlItem).append("))").toString();
			}
			
			i++;
		}
		return ruleSqlString;
	}

}
