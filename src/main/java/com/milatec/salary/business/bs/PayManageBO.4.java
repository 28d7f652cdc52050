package com.milatec.salary.business.bs;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IPayManage;
import com.milatec.salary.util.DoubleCompute;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PayManageBO extends BusinessManageBO implements IPayManage {
    String sql = "";

    /**
     * Generates the pay records of each bill, spreading every salary item over its linked budgets.
     * Returns the collected warnings about insufficient budgets.
     */
    private String addPayRecord_bsi(List dataList) throws Exception {
        String result = "";
        String interfaceType = SessionUtil.getParaMap().get("BK_INTERFACESET").toString().trim();
        String BudgetControl = (SessionUtil.getParaMap().get("BUDGETCONTROL")).toString();
        String budgetTable = null;
        String isCharge = null;
        String bsi_code = null;
        String en_disp_code = null;
        if (interfaceType.equalsIgnoreCase("0")) {
            budgetTable = "vw_salary_budget";
            isCharge = "odd_money";
            en_disp_code = "en_code";
            bsi_code = "bs_code";
        } else if (interfaceType.equalsIgnoreCase("1")) {
            budgetTable = "sal_budget";
            isCharge = "budget_balance";
            en_disp_code = "en_disp_code";
            bsi_code = "bs_disp_code";
        } else if (interfaceType.equalsIgnoreCase("2")) {
            budgetTable = "sal_budget";
            isCharge = "budget_balance";
            en_disp_code = "en_code";
            bsi_code = "bs_code";
        }

        try {
            SessionUtil.getParaMap().put("GENERATEPAYNUMBER", new Integer(0));
            int datacount = dataList.size();
            for (int i = 0; i < dataList.size(); i++) {
                Map billMap = (Map) dataList.get(i);
                String enCode = billMap.get("en_code").toString();
                String sql = "";
                String year = billMap.get("year").toString();
                String month = billMap.get("month").toString();

                String ruleSql = "select rule_sql from sal_salitem_budget where en_code = ? and rule_sql is not null";
                List ruleData = dao.findBySql(ruleSql, new Object[]{enCode});
                ruleSql = getRuleSqlByRuleData(ruleData);

                sql = "select budget.* from " + budgetTable + " budget," +
                        "sal_salitem_budget itembudget where budget.budget_id =itembudget.budget_id " +
                        "and itembudget.is_deleted=0 and itembudget.en_code=? " +
                        " union " +
                        "select * from " + budgetTable + " where " + en_disp_code + " = ? "
                        + ruleSql;
                List allBudgetList = dao.findBySql(sql, new Object[]{enCode, enCode});

                if (allBudgetList.size() == 0) {
                    throw new AppException("", billMap.get("en_name") + "工资没有与指标关联!");
                }
                Map budgetMap = getBudgetMap(allBudgetList);

                String isissues = SessionUtil.getParaMap().get("SAL_ISISSUESALARYINGROUP").toString();
                String chksaltypecon = "";
                if ((isissues != null) && (isissues.equals("0"))) {
                    chksaltypecon = " and saltype_id ='" + billMap.get("saltype_id").toString().replace("'", "''") + "' ";
                }
                checkSaltypeHasBudget(enCode, billMap.get("en_name").toString(), chksaltypecon, month, budgetTable, en_disp_code);

                if ((interfaceType.equalsIgnoreCase("1")) || (interfaceType.equalsIgnoreCase("2"))) {
                    sql = "  select distinct item.pay_en_code,item.en_name,item.en_code,item.pay_en_disp_code," +
                            "item.pay_en_name,item.salitem_name,item.saltype_id,item.salitem_code,item.";
                    sql += bsi_code;
                    sql += " from sal_salitem_budget item ";
                    sql = sql + " where item.en_code=? and item.is_deleted=0 order by " +
                            "item.saltype_id,item.salitem_code,item." + bsi_code;
                } else {
                    sql = "  select distinct item.en_code as pay_en_code,item.en_code as pay_en_disp_code," +
                            "item.en_name as pay_en_name,item.salitem_name,item.saltype_id,item.salitem_code," +
                            "item.bs_code  from sal_salitem_budget item "
                            + " where item.en_code=? and item.is_deleted=0 order by item.saltype_id,item.salitem_code,item.bs_code";
                }
                List list = dao.findBySql(sql, new Object[]{enCode});
                List paylist = new ArrayList();
                String type = "";
                String salItem = "";
                double salary = 0.0D;
                String bsiCode = "";
                String payEnCode = ((HashMap) list.get(0)).get("pay_en_code") == null ?
                        ((HashMap) list.get(0)).get("en_code").toString() :
                        ((HashMap) list.get(0)).get("pay_en_code").toString();
                String payEnName = ((HashMap) list.get(0)).get("pay_en_name") == null ?
                        ((HashMap) list.get(0)).get("en_name").toString() :
                        ((HashMap) list.get(0)).get("pay_en_name").toString();
                String payEnDispCode = ((HashMap) list.get(0)).get("pay_en_disp_code") == null ?
                        ((HashMap) list.get(0)).get("en_code").toString() :
                        ((HashMap) list.get(0)).get("pay_en_disp_code").toString();
                String remarkStr = "生成" + year + "年" + month + "月工资";
                double totalPayMoney = 0.0D;

                for (int c = 0; c < list.size(); c++) {
                    HashMap oldmap = (HashMap) list.get(c);
                    bsiCode = oldmap.get(bsi_code).toString();
                    type = oldmap.get("saltype_id").toString();
                    salItem = oldmap.get("salitem_code").toString();
                    String salitem_name = oldmap.get("salitem_name").toString();
                    salary = getSalaryInfo(enCode, year, month, type, salItem, bsiCode);

                    List budgetList = null;
                    budgetList = new ArrayList();
                    sql = " select case when rule_sql is null then 0 else order_num end as is_rule, item.*,'" +
                            year.replace("'", "''") + "' as year,'" + month.replace("'", "''") + "' as month,'" +
                            billMap.get("bill_id").toString().replace("'", "''") +
                            "' as bill_id,'" + billMap.get("en_name").toString().replace("'", "''") + "' as en_name,'" +
                            billMap.get("en_code").toString().replace("'", "''") + "' as en_code " +
                            " from sal_salitem_budget item," + budgetTable + " budget" +
                            " where item.budget_id=budget.budget_id  and item.en_code=? and item.is_deleted=0 " +
                            " and rule_sql is null and item.saltype_id = ? and item.salitem_code = ? and item." + bsi_code + " = ? " +
                            " union " +
                            " select case when rule_sql is null then 0 else order_num end as is_rule, " +
                            " item.*,'" + year.replace("'", "''") + "' as year,'" + month.replace("'", "''") + "' as month,'" +
                            billMap.get("bill_id").toString().replace("'", "''") +
                            "' as bill_id,'" + billMap.get("en_name").toString().replace("'", "''") + "' as en_name,'" +
                            billMap.get("en_code").toString().replace("'", "''") + "' as en_code " +
                            " from sal_salitem_budget item " +
                            " where item.en_code=? and item.is_deleted=0 " +
                            " and rule_sql is not null and item.saltype_id = ? and item.salitem_code = ? and item." + bsi_code + " = ?" +
                            " order by 6,5,is_rule,121 ";

                    List tempList = dao.findBySql(sql, new Object[]{enCode, type, salItem, bsiCode, enCode, type, salItem, bsiCode});

                    Iterator iter = tempList.iterator();
                    Map tempMap = null;

                    while (iter.hasNext()) {
                        tempMap = (Map) iter.next();
                        if (tempMap.get("rule_sql") == null) {
                            budgetList.add(tempMap);
                            continue;
                        }

                        String rule = tempMap.get("rule_sql").toString();

                        String tempSql = "select * from " + budgetTable + " where " + en_disp_code + " = ? and " + rule;
                        List tempBudget = dao.findBySql(tempSql, new Object[]{enCode});
                        for (int j = 0; j < tempBudget.size(); j++) {
                            Map tempBudgetMap = (Map) tempBudget.get(j);
                            tempMap.put("budget_id", tempBudgetMap.get("budget_id"));
                            tempMap.put("pay_en_code", tempBudgetMap.get("en_code"));
                            tempMap.put("pay_en_name", tempBudgetMap.get("en_name"));

                            if ((interfaceType.equals("1")) || (interfaceType.equals("2"))) {
                                tempMap.put("pay_en_disp_code", tempBudgetMap.get("en_disp_code"));
                            }

                            String curSorValue = "";
                            Object[] sorKeySet = tempMap.keySet().toArray();
                            for (int c1 = 0; c1 < sorKeySet.length; c1++) {
                                if (tempMap.get(sorKeySet[c1].toString()) == null) {
                                    continue;
                                }
                                curSorValue = tempMap.get(sorKeySet[c1].toString()).toString();
                                tempBudgetMap.put(sorKeySet[c1].toString(), curSorValue);
                            }

                            budgetList.add(tempBudgetMap);
                        }

                    }

                    if (salary == 0.0D)
                        continue;
                    if (budgetList.size() == 0) {
                        throw new AppException("预算单位：" + payEnName + salitem_name + " 未挂接指标");
                    }
                    double everyBudget = 0.0D;
                    double reBudget = 0.0D;
                    for (int j = 0; (j < budgetList.size()) && !(salary < 0.01); j++) {
                        HashMap map = (HashMap) budgetList.get(j);
                        map.put("en_code", payEnCode);
                        map.put("en_name", payEnName);
                        map.put("remark", remarkStr);

                        String bsi_disp_code = null;
                        if ((!interfaceType.equals("1")) && (!interfaceType.equals("2"))) {
                            bsi_disp_code = map.get("bsi_code") == null ? null : map.get("bsi_code").toString();
                        } else {
                            bsi_disp_code = map.get("bsi_disp_code") == null ? null : map.get("bsi_disp_code").toString();
                        }

                        String payBsiCode = "";
                        String budget_id = map.get("budget_id").toString();
                        if ((bsi_disp_code == null) || (bsi_disp_code.length() == 0)) {
                            throw new AppException("", "单位：" + payEnName + budget_id + "指标的经济分类为空!");
                        }
                        if ((map.get("payee_account") == null) || (map.get("payee_account").toString().length() == 0)) {
                            throw new AppException("", "单位：" + payEnName + budget_id + "的收款账户为空!");
                        }

                        if (interfaceType.equalsIgnoreCase("1")) {
                            payBsiCode = getPayBsiCode(bsi_disp_code, year);
                            map.put("bsi_code", payBsiCode);
                            map.put("en_disp_code", payEnDispCode);
                        }
                        String budgetId = map.get("budget_id").toString();
                        if (budgetMap.get(budgetId) != null) {
                            Map budget = (Map) budgetMap.get(budgetId);
                            if (budget.get("oddBudget") == null) {
                                everyBudget = Double.parseDouble(budget.get(isCharge).toString());
                            } else {
                                everyBudget = Double.parseDouble(budget.get("oddBudget").toString());
                            }
                            reBudget = everyBudget - salary;
                            if (reBudget > 0.0D) {
                                budget.put("oddBudget", String.valueOf(reBudget));
                                map.put("pay_money", String.valueOf(String.valueOf(salary)));
                                salary = 0.0D;
                            } else if (j == budgetList.size() - 1) {
                                // last budget: it takes the whole remaining salary even if it is not enough
                                budget.put("oddBudget", "0");
                                map.put("pay_money", String.valueOf(salary));
                                if (!"0".equals(BudgetControl)) {
                                    result = result + "指标额度不足!" + payEnName + "的" + salitem_name + " 剩余的指标为" + everyBudget + ",工资额为" + salary + "。\n";
                                }
                                if ("2".equals(BudgetControl)) {
                                    throw new AppException("", payEnName + "的" + salitem_name + " 的剩余指标额度不足。\n");
                                }
                                salary = 0.0D;
                            } else {
                                budget.put("oddBudget", "0");
                                map.put("pay_money", String.valueOf(everyBudget));
                                salary -= everyBudget;
                            }
                            double paymoney = Double.parseDouble(map.get("pay_money").toString());
                            totalPayMoney += paymoney;
                            if (paymoney >= 0.01D) {
                                // merge with an existing pay row of the same account, pk code, economic class and budget
                                boolean flag = false;
                                String pk_code = map.get("pk_code").toString();
                                String m_bsi_code = map.get("bsi_code").toString();
                                String payee_account = map.get("payee_account").toString();
                                for (int d = 0; d < paylist.size(); d++) {
                                    Map payMap = (Map) paylist.get(d);
                                    String _pk_code = payMap.get("pk_code").toString();

                                    String p_bsi_code = payMap.get("bsi_code").toString();
                                    String _payee_account = payMap.get("payee_account").toString();

                                    String _budget_id = payMap.get("budget_id").toString();
                                    if ((payee_account.equals(_payee_account)) && (pk_code.equals(_pk_code)) && (m_bsi_code.equals(p_bsi_code)) && (budgetId.equals(_budget_id))) {
                                        payMap.put("pay_money", String.valueOf(DoubleCompute.add(Double.parseDouble(payMap.get("pay_money").toString()), paymoney)));
                                        flag = true;
                                        break;
                                    }
                                }
                                if (!flag) {
                                    paylist.add(map);
                                }
                            }
                        }
                    }

                }

                for (int c = 0; c < paylist.size(); c++) {
                    Map payMap = (Map) paylist.get(c);

                    String payId = UUIDRandom.generate();
                    System.out.println("salitem_code:" + payMap.get("salitem_code") + "    budget_id:" + payMap.get("budget_id") + "   saltype_code:" + payMap.get("saltype_code") + "  money:" + payMap.get("pay_money"));
                    insertDatatoPay(year, month, payMap, payId);

                    addInterfaceDataToPay(interfaceType, payMap, payId);
                }

                if ((datacount > 1) && (i < datacount - 1)) {
                    SessionUtil.getParaMap().put("GENERATEPAYNUMBER", new Integer((i + 1) * 100 / (datacount - 1)));
                } else {
                    SessionUtil.getParaMap().put("GENERATEPAYNUMBER", new Integer(99));
                }

                System.out.println("=============" + SessionUtil.getParaMap().get("GENERATEPAYNUMBER"));
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException("", e.getMessage());
        }
    }
}
