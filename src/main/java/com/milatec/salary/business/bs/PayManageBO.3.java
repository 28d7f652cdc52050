package com.milatec.salary.business.bs;

import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IPayManage;
import com.milatec.salary.dao.SalaryConfig;
import com.milatec.salary.util.DoubleCompute;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PayManageBO extends BusinessManageBO implements IPayManage {

	String sql = "";

	private double getSalaryInfo(String encode, String year, String month){
		String sql = "select salary_money money from sal_salary_bill salary  " +
					"where salary.en_code=? " +
					"and salary.year=? "+
					"and salary.month=? " ;

		List list = dao.findBySql(sql,new Object[]{encode,year,month});
		return Double.parseDouble(((Map)list.get(0)).get("money").toString());
	}

    public String getPayEnCode(String enCode, String year) throws AppException{
		String result = "";
		String sql = "select distinct in_code from enterprise@ldb_pay where disp_code=? " +
				"and set_year = (select max(set_year)  from enterprise@ldb_pay where disp_code=?)";
		List list = dao.findBySql(sql, new Object[]{enCode, enCode});
		if(list.size() == 0) throw new AppException("","没查到单位内码!");
		result = ((Map)list.get(0)).get("in_code").toString();
		return result;
	}
    /**
     * 获取新指标的单位内码
     * @param enCode
     * @param year
     * @return
     * @throws AppException
     */
    public String getNewPayEnCode(String enCode, String year) throws AppException{
		String result = "";
		String sql = "select distinct chr_code from ele_enterprise where disp_code=? " +
				"and set_year = (select max(set_year)  from ele_enterprise where disp_code=?)";
		List list = dao.findBySql(sql, new Object[]{enCode, enCode});
		if(list.size() == 0) throw new AppException("","没查到单位内码!");
		result = ((Map)list.get(0)).get("chr_code").toString();
		return result;
	}


    public String getPayBsCode(String bsCode, String year) throws AppException {
        String result = "";
        String sql = "select distinct in_code from budget_subject@ldb_pay where disp_code=? " + "and set_year = (select max(set_year)  from budget_subject@ldb_pay where disp_code=?)";
        List list = dao.findBySql(sql, new Object[]{bsCode, bsCode});
        if (list.size() == 0)
            throw new AppException("", "没查到BSCODE!");
        result = ((Map) list.get(0)).get("in_code").toString();
        return result;
    }

    public String getPayBsiCode(String bsiCode, String year) throws AppException {
        String result = "";
        String sql = "select distinct in_code from budget_subject_item@ldb_pay where disp_code=? " + "and set_year = (select max(set_year)  from budget_subject_item@ldb_pay where disp_code=?)";
        List list = dao.findBySql(sql, new Object[]{bsiCode, bsiCode});
        if (list.size() == 0)
            throw new AppException("", "没查到BSICODE!");
        result = ((Map) list.get(0)).get("in_code").toString();
        return result;
    }


    /**
     * 从平台要素表取基础数据的id和名称
     * @param eleCode 字典编码
     * @param entityCode 基础数据编码
     * @return Map
     * @throws AppException
     */
    public Map getEleDataFromPlat(String eleCode, String entityCode) throws AppException {
        Map result = new HashMap();
        List list = new ArrayList();
        String sql = "select ele_source from sys_element where ele_code=?";
        list = dao.findBySql(sql, new Object[]{eleCode.toUpperCase()});
        String ele_source = ((Map) list.get(0)).get("ele_source").toString();

        sql = "select * from " + ele_source + " where chr_code=? " +
                "and set_year = (select max(set_year) from " + ele_source + " where chr_code=?)";
        list = dao.findBySql(sql, new Object[]{entityCode, entityCode});
        if (list.size() == 0) {
            result.put(eleCode.toLowerCase() + "_id", "");
            result.put(eleCode.toLowerCase() + "_name", "");
        }else{
            result.put(eleCode.toLowerCase() + "_id", ((Map) list.get(0)).get("chr_id"));
            result.put(eleCode.toLowerCase() + "_name", ((Map) list.get(0)).get("chr_name"));
        }
        return result;
    }


	private double getSalaryInfo(String encode, String year, String month, String salTypeID, String salItem) {
        String sql = "select nvl(sum(" + salItem + "),0) money from sal_salary salary,sal_person person  " + "where salary.en_code=? " + "and salary.year=? " + "and salary.month=? " + "and person.saltype_id=? " + "and salary.month = person.month " + "and salary.per_id = person.chr_id " + "and person.logout_flag=0 " + "and person.inout_flag=0 " + "and person.gostop_flag=0";

		List list = dao.findBySql(sql,new Object[]{encode,year,month,salTypeID});
        return Double.parseDouble(((Map) list.get(0)).get("money").toString());
    }

	private double getSalaryInfo(String encode, String year, String month, String salTypeID, String salItem, String bsCode) {
        String sql = "select nvl(sum(" + salItem + "),0) money from sal_salary salary,sal_person person  " + "where salary.en_code=? " + "and salary.year=? " + "and salary.month=? " + "and person.saltype_id=? " + "and person.bsi_code=? " + "and salary.month = person.month " + "and salary.per_id = person.chr_id " + "and person.logout_flag=0 " + "and person.inout_flag=0 " + "and person.gostop_flag=0";

		List list = dao.findBySql(sql,new Object[]{encode,year,month,salTypeID,bsCode});
        return Double.parseDouble(((Map) list.get(0)).get("money").toString());
    }
	
	private double getSalaryTotal(String encode, String year, String month){
		String sql = "select salary_money money from sal_salary_bill salary  " +
		"where salary.en_code=? " +
		"and salary.year=? "+
		"and salary.month=? " ;

	    List list = dao.findBySql(sql,new Object[]{encode,year,month});
	    return Double.parseDouble(((Map)list.get(0)).get("money").toString());
	}
	
	/**
	 * 用配置的非空默认值覆盖指标中的对应字段
	 * 
	 * @param xmldata
	 * @return XMLData
	 */
	private XMLData getBudgetIncludeDefault(XMLData xmldata){
		Map defaultmap = SalaryConfig.defaultValueMap;	
		String fieldName = "";
		
		if(defaultmap != null)
		{
			Iterator it = (Iterator)defaultmap.keySet().iterator();
			while(it.hasNext())
			{
				fieldName = it.next().toString();
				Object obj = defaultmap.get(fieldName);
				if(obj==null||obj.toString().trim().equals("")){
				}else{
					xmldata.remove(fieldName);
					xmldata.put(fieldName, obj);
				}
			}
		}
		return xmldata;
	}
	
	/**
	 * 按工资项目与指标的映射生成支付记录
	 * @param dataList
	 * @return 指标额度不足的提示
	 * @throws Exception
	 */
    public String nbaddPayRecord_item(List dataList) throws Exception {
        String result = "";
        String interfaceType = SessionUtil.getParaMap().get("BK_INTERFACESET").toString().trim();
        String BudgetControl = getPara("BUDGETCONTROL");
        try {
            SessionUtil.getParaMap().put("GENERATEPAYNUMBER", new Integer(0));
            int datacount = dataList.size();
            for (int i = 0; i < dataList.size(); i++) {
                Map billMap = (Map) dataList.get(i);
				String enCode = billMap.get("en_code").toString();
				String year = billMap.get("year").toString();
                String month = billMap.get("month").toString();

                //删除接口表中当前单位的纪录
                String sql = "delete from pay_salary_interface where en_code='" + escapeLiteral(enCode) + "'";
                dao.executeBySql(sql);

                String ruleSql = "select rule_sql from sal_salitem_budget where en_code = ? and rule_sql is not null";
                List ruleData = dao.findBySql(ruleSql, new Object[]{enCode});
				ruleSql = getRuleSqlByRuleData(ruleData);
            
                List budgetList = null;
                //获取指标项目映射和有金额的地方指标
                sql = "select budget.* from vw_salary_budget budget,sal_salitem_budget itembudget where budget.budget_id =itembudget.budget_id " +
                        "and itembudget.is_deleted=0 " +
                        "and itembudget.en_code=? " +
                        "and budget.odd_money>0 " +
                        "union select * from vw_salary_budget where en_code = ? " + ruleSql;
                budgetList = dao.findBySql(sql, new Object[]{enCode, enCode});

                if (budgetList.size() == 0) {
					throw new AppException("", billMap.get("en_name") + "工资没有与指标关联!");
                }

				Map budgetMap = getBudgetMap(budgetList);

				double shouldMoney = getShouldPayMoney(enCode, month, year);
                double actualMoney = 0;//实际生成的钱数
                List list = new ArrayList();

                sql = " select case when rule_sql is null then 0 else order_num end as is_rule, item.*,? as year,? as month," +
                        "? as bill_id," +
                        "? as en_name," +
                        "? as en_code " +
                        " from sal_salitem_budget item,vw_salary_budget budget" +
                        " where item.budget_id=budget.budget_id and budget.odd_money>0 and item.en_code=? and item.is_deleted=0 " +
                        " and rule_sql is null " +
                        " union " +
                        " select case when rule_sql is null then 0 else order_num end as is_rule, " +
                        " item.*,? as year,? as month," +
                        "? as bill_id," +
                        "? as en_name," +
                        "? as en_code " +
                        " from sal_salitem_budget item where item.en_code=? and item.is_deleted=0 " +
                        " and rule_sql is not null ";

                sql += " order by 6,5,11,is_rule,121 ";
                String billId = billMap.get("bill_id").toString();
                String enName = billMap.get("en_name").toString();
                String billEnCode = billMap.get("en_code").toString();
                List tempList = dao.findBySql(sql, new Object[]{year, month, billId, enName, billEnCode, enCode,
                        year, month, billId, enName, billEnCode, enCode});
                Iterator iter = tempList.iterator();
                Map tempMap = null;
                while (iter.hasNext()) {
                    tempMap = (Map) iter.next();
                    if (tempMap.get("rule_sql") == null) {
                        list.add(tempMap);
                    } else {
                        String rule = tempMap.get("rule_sql").toString();
                        String tempSql = "select * from vw_salary_budget where en_code = ? and " + rule;
                        List tempBudget = dao.findBySql(tempSql, new Object[]{enCode});
                        for (int j = 0; j < tempBudget.size(); j++) {
                            Map tempBudgetMap = (Map) tempBudget.get(j);
                            tempMap.put("budget_id", tempBudgetMap.get("budget_id"));
                            tempMap.put("pay_en_code", tempBudgetMap.get("en_code"));
                            tempMap.put("pay_en_name", tempBudgetMap.get("en_name"));

                            if (interfaceType.equals("1") || interfaceType.equals("2")) {
                                tempMap.put("pay_en_disp_code", tempBudgetMap.get("en_disp_code"));
                            }
                            //将非指标属性加如计算后的指标节点
                            String curSorValue = "";
                            Object[] sorKeySet = tempMap.keySet().toArray();
                            for (int c1 = 0; c1 < sorKeySet.length; c1++) {
                                if (tempMap.get(sorKeySet[c1].toString()) != null) {
                                    curSorValue = tempMap.get(sorKeySet[c1].toString()).toString();
                                    tempBudgetMap.put(sorKeySet[c1].toString(), curSorValue);

                                }
                            }
                            //将指标属性加入节点
                            list.add(tempBudgetMap);

                        }
                    }
                }

                String type = "";//工资项目类型
                String salItem = "";
                String bsCode = "";
                double salary = 0;
                int lastBudgetIndex = list.size();//指标数量
                int currentBudgetIndex = 0;
                for (int k = 0; k < list.size(); k++) {
                    currentBudgetIndex++;

                    //直接获取指标+项目映射
                    XMLData map = (XMLData) list.get(k);
                    String payEnName = "";
                    String bsi_disp_code = null;
                    if (interfaceType.equals("1") || interfaceType.equals("2")) {
                        bsi_disp_code = map.get("bsi_disp_code") == null ? null : map.get("bsi_disp_code").toString();
                    } else {
                        bsi_disp_code = map.get("bsi_code") == null ? null : map.get("bsi_code").toString();
                    }
                    String budget_id = map.get("budget_id").toString();
                    if (bsi_disp_code == null || bsi_disp_code.length() == 0) {
                        throw new AppException("", "单位：" + payEnName + budget_id + "指标的经济分类为空!");
                    }

                    //判断薪级变了  或项目变了  或者单位按科目自动任务时，所属类别变了，读取salary中的数据

                    if ((!type.equalsIgnoreCase(map.get("saltype_id").toString())
                            || !salItem.equalsIgnoreCase(map.get("salitem_code").toString())
                            || (salItem.equals("SALHOLD25") || salItem.equals("YFX")) &&
                                    (!bsCode.equals(map.get("bs_code"))))) {
                        lastBudgetIndex = 0;
                        currentBudgetIndex = 0;
                        type = map.get("saltype_id").toString();
                        salItem = map.get("salitem_code").toString();
                        bsCode = map.get("bs_code").toString();
                        if (salItem.equals("SALHOLD110")) {
                            continue;
                        }
                        if (salItem.equals("SALHOLD25") || salItem.equals("YFX")) {
                            salary = getSalaryInfo(enCode, year, month, type, salItem, bsCode);
                        } else {
                            if (salItem.equals("SALHOLD103")) {
                                salary = getSalaryInfo(enCode, year, month, type, "SALHOLD110+SALHOLD103");
                            } else {
                                salary = getSalaryInfo(enCode, year, month, type, salItem);
                            }
                        }
                        if (salary == 0) {
                            continue;
                        }
                        actualMoney += salary;

                        //查询此单位、薪级、项目、指标的合计值，判断指标是否超额使用
                        double _budget_money = 0.0;//指标下使用的金额
                        List budgetId_list = null;
                        //根据薪级、项目、单位获取配置表信息，循环相加配置表与之对应的指标金额
                        if (salItem.equals("SALHOLD25") || salItem.equals("YFX")) {
                            sql = "select rule_sql from sal_salitem_budget where en_code = ? and salitem_code=? and saltype_id=? and rule_sql is not null and is_deleted =0 and bs_code = ? ";
                            ruleData = dao.findBySql(sql, new Object[]{enCode, salItem, type, bsCode});
            			    sql = getRuleSqlByRuleData(ruleData);

                            sql = "select budget_id from sal_salitem_budget item where item.en_code=? and salitem_code=? and saltype_id=?  and is_deleted=0 and rule_sql is null and bs_code = ? "
                                    + " union "
                                    + " select budget_id from vw_salary_budget where en_code = ? " + sql;
                            budgetId_list = dao.findBySql(sql, new Object[]{enCode, salItem, type, bsCode, enCode});

                        } else {
                            sql = "select rule_sql from sal_salitem_budget where en_code = ? and salitem_code=? and saltype_id=? and rule_sql is not null and is_deleted =0 ";
                            ruleData = dao.findBySql(sql, new Object[]{enCode, salItem, type});
            			    sql = getRuleSqlByRuleData(ruleData);

                            sql = "select budget_id from sal_salitem_budget item where item.en_code=? and salitem_code=? and saltype_id=?  and is_deleted=0 and rule_sql is null "
                                    + " union "
                                    + " select budget_id from vw_salary_budget where en_code = ? " + sql;
                            budgetId_list = dao.findBySql(sql, new Object[]{enCode, salItem, type, enCode});

                        }

                        lastBudgetIndex = budgetId_list.size() - 1;
                        for (int c = 0; c < budgetId_list.size(); c++) {
                            Map budgetId_map = (Map) budgetId_list.get(c);
                            String _budgetId = budgetId_map.get("budget_id").toString();

                            if (budgetMap.get(_budgetId) != null) {//可能存在没有配置指标映射的配置表情况
                                Map _budget = (Map) budgetMap.get(_budgetId);
                                double _budget_id_money = 0.0;//此指标下使用的金额
                                if (_budget.get("oddBudget") != null) {//oddBudget在做过经费上缴计算后存在
                                    _budget_id_money = Double.parseDouble(_budget.get("oddBudget").toString());
                                } else {
                                    _budget_id_money = Double.parseDouble(_budget.get("odd_money").toString());
                                }
                                _budget_money = DoubleCompute.add(_budget_id_money, _budget_money);
                            }
                        }
                        if (_budget_money - salary <= -0.01) {
                    		if(!"0".equals(BudgetControl)){
                    			result += map.get("en_name") + " 的 " + map.get("saltype_name") + " 的 " + map.get("salitem_name") + " 剩余指标额度不足。\n";
                    		}
                    		if("2".equals(BudgetControl)){
                    			throw new AppException("", map.get("en_name") + " 的 " + map.get("saltype_name") + " 的 " + map.get("salitem_name") + " 剩余指标额度不足。\n");

                    		}
                        }
                    }

                    String budgetId = map.get("budget_id").toString();
                    if (budgetMap.get(budgetId) != null) {
                        Map budget = (Map) budgetMap.get(budgetId);
                        double oddBudget = 0.0;
                        if (budget.get("oddBudget") == null) {
                            oddBudget = Double.parseDouble(budget.get("odd_money").toString());;

                        } else {
                            oddBudget = Double.parseDouble(budget.get("oddBudget").toString());
                        }
                        if (oddBudget <= 0 && currentBudgetIndex != lastBudgetIndex) {
                            continue;

                        }

                        if (salary == 0) {//第二个循环开始才会有salary为0的情况
                            continue;
                        }

                        if (salary > oddBudget && currentBudgetIndex != lastBudgetIndex) {
                            salary -= oddBudget;
                            budget.put("oddBudget", "0");
                            map.put("pay_money", String.valueOf(oddBudget));
                        } else if (salary > oddBudget && currentBudgetIndex == lastBudgetIndex) {
                            budget.put("oddBudget", String.valueOf(oddBudget - salary));
                            if ("3".equals(BudgetControl)) {
                                map.put("pay_money", String.valueOf(oddBudget));
                            } else {
                                map.put("pay_money", String.valueOf(salary));
                            }
                        } else {//full
                            budget.put("oddBudget", String.valueOf(oddBudget - salary));
                            map.put("pay_money", String.valueOf(salary));
                            salary = 0;
                        }

                        //只有pay_money > 0.01时才添加
                        double paymoney = Double.parseDouble(map.get("pay_money").toString());
                        if (paymoney > 0.01) {
                            String payId = UUIDRandom.generate();
                            insertDatatoPay(year, month, map, payId);
                            nbaddPayToInterface(map, payId, budgetMap);
                        }
                    }


                }
                list = null;
                if (shouldMoney != actualMoney) {
					throw new AppException("", billMap.get("en_name") + " 实际生成的钱与应该生成的钱不符，请检查指标挂接！");
                }

                if (datacount > 1 && i < datacount - 1) {
                    SessionUtil.getParaMap().put("GENERATEPAYNUMBER", new Integer(((1 + i) * 100) / (datacount - 1)));
                } else
                    SessionUtil.getParaMap().put("GENERATEPAYNUMBER", new Integer(99));
                System.out.println("============="+SessionUtil.getParaMap().get("GENERATEPAYNUMBER"));
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException("", e.getMessage());
        }
    }

    private String escapeLiteral(String value) {
        return value == null ? null : value.replaceAll("'", "''");
    }

    private Map getBudgetMap(List list) {
		Map result = new HashMap();
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			Map map = (Map)iter.next();
			result.put(map.get("budget_id"), map);
		}
		return result;
	}

}
