package com.milatec.salary.business.bs;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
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
     * 导入支付数据(以工资项为单位生成)
     */
    private String addPayRecord_item(List dataList, List saltypeId) throws Exception {
        long startTime = System.currentTimeMillis();
        String result = "";
        // All five parameters must be present in the session map, otherwise toString throws before
        // any work starts.
        String interfaceType = SessionUtil.getParaMap().get(
                "BK_INTERFACESET").toString().trim();
        String BudgetControl = SessionUtil.getParaMap().get(
                "BUDGETCONTROL").toString();
        String itemSet = SessionUtil.getParaMap().get(
                "BIS_SUBJECT").toString();
        String noRelaBudget = SessionUtil.getParaMap().get(
                "SAL_MUSTRELABUDGET").toString();
        String isissues = SessionUtil.getParaMap().get(
                "SAL_ISISSUESALARYINGROUP").toString();

        String budgetTable = null;
        String reBudgetField = null;
        String budgetEnCodeField = null;
        // Only interface types 0, 1 and 2 choose a budget table. Any other value leaves all three
        // names null.
        if (interfaceType.equalsIgnoreCase("0")) {
            budgetTable = "vw_salary_budget";
            reBudgetField = "odd_money";
            budgetEnCodeField = "en_code";
        } else if (interfaceType.equalsIgnoreCase("1")
                || interfaceType.equalsIgnoreCase("2")) {
            budgetTable = "sal_budget";
            reBudgetField = "budget_balance";
            budgetEnCodeField = "en_disp_code";
        }
        try {
            // With per-economic-code import enabled, the whole job is delegated and nothing below
            // runs, including the progress reset.
            if (itemSet.trim().equals("1")) {
                return addPayRecord_bsi(dataList);
            }
            SessionUtil.getParaMap().put("GENERATEPAYNUMBER", new Integer(0)); //导入支付数据进度条

            int datacount = dataList.size();

            for (int i = 0; i < datacount; i++) {
                Map billMap = (Map) dataList.get(i);

                // Each bill needs en_code, year, month, bill_id and en_name, plus saltype_id in
                // per-unit issue mode.
                String enCode = billMap.get("en_code").toString();
                String year = billMap.get("year").toString();
                String month = billMap.get("month").toString();
                String payee_account = "";

                // 获得收款的账户信息
                Map accountMap = new HashMap();
                String sql = "select pay_bank_code from sal_enterprise where en_code = ? ";
                List en = dao.findBySql(sql, new Object[]{enCode});

                // Without an enterprise row or a pay bank code, accountMap stays empty. The payee
                // fallback then stores nulls and the empty-account check below throws.
                if (en.size() > 0) {
                    Object pay_bank_code = ((Map) en.get(0)).get("pay_bank_code");
                    if (pay_bank_code != null
                            && pay_bank_code.toString().trim().length() > 0) {
                        accountMap = this.getAccountInfoByPayBankCode(pay_bank_code.toString());
                    } else {
                        accountMap = new HashMap();
                    }
                }
                //获得指标规则信息
                String ruleSql = "select rule_sql from sal_salitem_budget where en_code = ? and rule_sql is not null";
                List ruleData = dao.findBySql(ruleSql, new Object[]{enCode});
                ruleSql = getRuleSqlByRuleData(ruleData);

                List budgetList = null;
                if (noRelaBudget.equals("0")) {
                    sql = new StringBuffer().append("select budget.* from ").
                            append(budgetTable)
                            .append(" budget,sal_salitem_budget itembudget where budget.budget_id ")
                            .append(
                                    "=itembudget.budget_id and itembudget.is_deleted=0 and itembudget.en_code=? ").
                            append(" union ").append("select * from ").append(budgetTable).
                            append(" where ").append(budgetEnCodeField).
                            append(" = ? ").append(ruleSql).toString();
                    // Both placeholders take the unit code, one for linked budgets and one for
                    // rule-matched budgets.
                    budgetList = dao.findBySql(sql, new Object[]{enCode, enCode});
                    if (budgetList.size() == 0) {
                        throw new AppException("", new StringBuffer()
                                .append(billMap.get("en_name"))
                                .append("\u5de5\u8d44\u6ca1\u6709\u6307\u6807\u6216\u6ca1\u6709\u4e0e\u6307\u6807\u5173\u8054!").toString());
                    }
                } else {
                    sql = new StringBuffer().append("select budget.* from ")
                            .append(budgetTable).append(" budget where budget.")
                            .append(budgetEnCodeField).append(" = ? ").toString();

                    budgetList = dao.findBySql(sql, new Object[]{enCode});
                    if (budgetList.size() == 0) {
                        throw new AppException("", new StringBuffer()
                                .append(billMap.get("en_name"))
                                .append("\u5de5\u8d44\u6ca1\u6709\u6307\u6807!").toString());
                    }
                }
                //检查涉及到项目的工资类别 是否绑定指标
                if (noRelaBudget.equals("0")) {
                    String chksaltypecon = "";
                    // In per-unit issue mode only the salary type being imported is checked for a
                    // bound budget. The quote is doubled because the value is placed inside a SQL
                    // literal.
                    if (isissues != null && isissues.equals("0")) { // 按单位发放
                        // 只处理本次导入的工资类别 是否绑定指标
                        String selectsaltype = billMap.get("saltype_id").
                                toString();
                        chksaltypecon = new StringBuffer().append(
                                " and saltype_id ='")
                                .append(selectsaltype.replace("'", "''"))
                                .append("' ").toString();
                    }
                    this.checkSaltypeHasBudget(enCode, billMap.get("en_name").
                            toString(), chksaltypecon, month, budgetTable,
                            budgetEnCodeField);
                }

                // Looked up by budget_id below. Its entries also carry the running remainder
                // across rows and groups.
                Map budgetMap = getBudgetMap(budgetList);

                List list = new ArrayList();

                if (noRelaBudget.equals("0")) {
                    //sql 添加规则sql查找项目与指标
                    String salTypeSql = "";
                    if (isissues != null && isissues.equals("0")) { // 按单位发放
                        salTypeSql =
                                new StringBuffer().append(" and item.saltype_id='").
                                append(billMap.get("saltype_id").toString().replace("'", "''")).
                                append("'").toString();
                    }
                    // Rows without a rule join their linked budget. Rows with a rule are expanded
                    // below. The order-by uses result column positions: is_rule is column 1 and
                    // item.* follows, so changing sal_salitem_budget's columns shifts what
                    // positions 5, 6 and 121 sort on.
                    sql = new StringBuffer()
                            .append(" select case when rule_sql is null then 0 else order_num end as is_rule, item.*,'")
                            .append(year.replace("'", "''")).append("' as year,'").append(month.replace("'", "''"))
                            .append("' as month,'").append(
                                    billMap.get("bill_id").toString().replace("'", "''"))
                            .append("' as bill_id,'").append(
                                    billMap.get("en_name").toString().replace("'", "''"))
                            .append("' as en_name,'").append(
                                    billMap.get("en_code").toString().replace("'", "''")).append(
                                    "' as en_code ").append(" from sal_salitem_budget item,")
                            .append(budgetTable).append(" budget").
                            append(" where item.budget_id=budget.budget_id and item.en_code=? and item.is_deleted=0 ").
                            append(salTypeSql).append(" and rule_sql is null ").
                            append(" union ").
                            append(" select case when rule_sql is null then 0 else order_num end as is_rule, ")
                            .append(" item.*,'").append(year.replace("'", "''")).append("' as year,'").
                            append(month.replace("'", "''")).append("' as month,'").append(
                                    billMap.get("bill_id").toString().replace("'", "''")).append(
                                    "' as bill_id,'").append(
                                    billMap.get("en_name").toString().replace("'", "''")).append(
                                    "' as en_name,'").
                            append(billMap.get("en_code").toString().replace("'", "''")).
                            append("' as en_code ").
                            append(" from sal_salitem_budget item ").
                            append(" where item.en_code=? and item.is_deleted=0 ").
                            append(salTypeSql).
                            append(" and rule_sql is not null ").
                            append(" order by 6,5,is_rule,121 ").toString();
                    List tempList = dao.findBySql(sql,
                            new Object[]{enCode, enCode});
                    Iterator iter = tempList.iterator();
                    Map tempMap = null;
                    while (iter.hasNext()) {
                        tempMap = (Map) iter.next();
                        // Rows without a rule are kept as is. A rule row becomes one row per
                        // budget record matching the rule for this unit, and zero matches drops
                        // it.
                        if (tempMap.get("rule_sql") == null) {
                            list.add(tempMap);
                        } else {
                            String rule = tempMap.get("rule_sql").toString();
                            String tempSql = new StringBuffer().append(
                                    "select * from ").
                                    append(budgetTable).
                                    append(" where ").append(budgetEnCodeField).
                                    append(" = ? and ").append(rule).toString();

                            List tempBudget = dao.findBySql(tempSql,
                                    new Object[]{enCode});
                            for (int i1 = 0; i1 < tempBudget.size(); i1++) {
                                Map tempBudgetMap = (Map) tempBudget.get(i1);
                                // The budget's own unit is saved under pay_* keys because the copy
                                // below overwrites the budget row's en_code and en_name with the
                                // bill's values.
                                tempMap.put("budget_id",
                                        tempBudgetMap.get("budget_id"));
                                tempMap.put("pay_en_code",
                                        tempBudgetMap.get("en_code"));
                                tempMap.put("pay_en_name",
                                        tempBudgetMap.get("en_name"));
                                if (interfaceType.equals("1") || interfaceType.equals("2")) {
                                    tempMap.put("pay_en_disp_code",
                                            tempBudgetMap.get("en_disp_code"));

                                }

                                // Only non-null item values are copied onto the budget row, as
                                // strings. Item fields win over budget fields with the same name,
                                // and budget fields stay where the item value is null.
                                String curSorValue = "";
                                Object[] sorKeySet = tempMap.keySet().toArray();
                                for (int c1 = 0; c1 < sorKeySet.length; c1++) {
                                    if (tempMap.get(sorKeySet[c1].toString()) != null) {
                                        curSorValue = tempMap.get(sorKeySet[c1].
                                                toString()).toString();
                                        tempBudgetMap.put(sorKeySet[c1].
                                                toString(), curSorValue);
                                    }
                                }

                                list.add(tempBudgetMap);
                            }
                        }

                    }
                } else {
                    //只取指标数据
                    sql =
                            new StringBuffer().append("  select budget.*,'")
                            .append(year.replace("'", "''")).append("' as year,'")
                            .append(month.replace("'", "''")).append("' as month,'")
                            .append(billMap.get("bill_id").toString().replace("'", "''")).
                            append("' as bill_id,'")
                            .append(billMap.get("en_name").toString().replace("'", "''")).
                            append("' as en_name,'")
                            .append(billMap.get("en_code").toString().replace("'", "''")).
                            append("' as en_code")
                            .append(" from ").append(budgetTable).
                            append(" budget")
                            .append(" where budget.").
                            append(budgetEnCodeField).append("=? ").toString();
                    list = dao.findBySql(sql, new Object[]{enCode});
                }
                String remarkStr = new StringBuffer().append("\u751f\u6210").append(year)
                        .append("\u5e74")
                        .append(month).append("\u6708\u5de5\u8d44").toString();
                String type = "";
                String salItem = "";
                double salary = 0; //工资薪金
                List paylist = new ArrayList();
                // currentBudgetIndex is incremented before use, so outside rule-linked groups the
                // row where it equals list.size() is the last one.
                int lastBudgetIndex = list.size(); //最后一条记录下标
                int currentBudgetIndex = 0; //记录当前下标

                // 如果是按部门分摊,那么指定的工资总额
                if (noRelaBudget.equals("1")) {
                    if (isissues != null &&
                            "0".equals(isissues)) { // 按单位发放
                        String selectsaltype = billMap.get("saltype_id").
                                toString();
                        salary = getSalaryInfo(enCode, year, month,
                                selectsaltype, "YFX");
                    } else {
                        salary = getSalaryTotal(enCode, year, month);
                    }

                    double budgetTotal = 0;
                    //汇总指标余额，与当前工资比较
                    for (int k = 0; k < list.size(); k++) {
                        Object balance = ((XMLData) list.get(k)).get(
                                reBudgetField);
                        budgetTotal += balance == null ? 0 : Double.parseDouble(
                                balance.
                                toString());
                    }

                    // Shortfalls smaller than one cent are ignored: a budget of 1000.00 against a
                    // salary of 1000.005 gives -0.005 and is not flagged. BudgetControl "0" stays
                    // silent, "2" throws, and any other value only appends the message to the
                    // result.
                    if (budgetTotal - salary <= -0.01) {
                        if (!"0".equals(BudgetControl)) {
                            result = new StringBuffer().
                                    append(result).
                                    append(billMap.
                                            get("en_name")).
                                    append(" \u7684\u5269\u4f59\u6307\u6807\u989d\u5ea6\u4e0d\u8db3\u3002\n")
                                    .toString();
                        }

                        if ("2".equals(BudgetControl)) {
                            throw new AppException("", new StringBuffer()
                                    .append(billMap.get("en_name"))
                                    .append(" \u7684\u5269\u4f59\u6307\u6807\u989d\u5ea6\u4e0d\u8db3\u3002\n")
                                    .toString());
                        }
                    }
                }

                for (int k = 0; k < list.size(); k++) {
                    currentBudgetIndex++;
                    XMLData map = (XMLData) list.get(k);
                    String payEnName = "";
                    String payEnCode = "";
                    String payEnDispCode = "";
                    if (noRelaBudget.equals("1")) {
                        //如果 是取指标数据 那么取指标的单位编码 单位名称
                        //如果 是取项目数据 那么取项目对应的指标的单位编码 单位名称
                        map = getBudgetIncludeDefault(map);
                        payEnName = map.get("en_name").toString();
                        payEnCode = map.get("en_code").toString();
                        payEnDispCode = map.get("en_disp_code") == null ? "" :
                                map.get("en_disp_code").toString();
                    } else {

                        payEnName = map.get("pay_en_name").toString();
                        payEnCode = map.get("pay_en_code").toString();
                        payEnDispCode = map.get("pay_en_disp_code") == null ? "" :
                                map.get("pay_en_disp_code").
                                toString();
                    }
                    // 如果收款账户是空的，那么用单位账户
                    if (map.get("payee_name") == null) {
                        map.put("payee_name", accountMap.get("account_name"));
                        map.put("payee_account", accountMap.get("account_no"));
                        map.put("payee_bank", accountMap.get("bank_name"));
                    }
                    String bsi_disp_code = null;
                    //是否集成
                    if (!interfaceType.equals("1") && !interfaceType.equals("2")) {
                        bsi_disp_code = map.get("bsi_code") == null ? null : map.
                                get("bsi_code").toString();
                    } else {
                        bsi_disp_code = map.get("bsi_disp_code") == null ? null : map.
                                get("bsi_disp_code").toString();
                    }
                    String payBsiCode = "";
                    String budget_id = map.get("budget_id").toString();
                    if (bsi_disp_code == null || bsi_disp_code.length() == 0) {
                        // 支付信息不充分
                        throw new AppException("", new StringBuffer()
                                .append("\u5355\u4f4d\uff1a").append(payEnName).append(budget_id)
                                .append("\u6307\u6807\u7684\u7ecf\u6d4e\u5206\u7c7b\u4e3a\u7a7a!").toString());
                    }
                    if (map.get("payee_account") == null ||
                            map.get("payee_account").toString().length() == 0) {
                        // 支付信息不充分
                        throw new AppException("", new StringBuffer()
                                .append("\u5355\u4f4d\uff1a").append(payEnName).append(budget_id)
                                .append("\u7684\u6536\u6b3e\u8d26\u6237\u4e3a\u7a7a!").toString());
                    }
                    // 通过经济分类代码，获取预算经济分类的代码
                    if (interfaceType.equalsIgnoreCase("1")) {
                        payBsiCode = getPayBsiCode(bsi_disp_code, year);
                        map.put("bsi_code", payBsiCode);
                        map.put("en_disp_code", payEnDispCode);
                    }
                    // 设置支付用途
                    map.remove("remark");
                    map.put("remark", remarkStr);
                    // The payment is recorded under the paying unit taken from the budget, not
                    // under the bill's unit.
                    map.put("en_code", payEnCode);
                    map.put("en_name", payEnName);

                    //如果工资支付是必须是指标关联的
                    //如果工资不是分摊 查指标按工资项计算
                    if (noRelaBudget.equals("0") &&
                            (!type.equalsIgnoreCase(map.get("saltype_id").
                            toString()) ||
                            !salItem.equalsIgnoreCase(map.get("salitem_code").
                            toString()))) { // 必须关联
                        // currentBudgetIndex was already incremented for this row, so resetting it
                        // to 0 makes a group's rows count 0, 1, 2 and so on. With three budgets
                        // lastBudgetIndex is 2, so the third row is treated as last.
                        lastBudgetIndex = 0;
                        currentBudgetIndex = 0;
                        // 申请的工资类别code是否根据类别执行
                        if (isissues != null &&
                                "0".equals(isissues)) { // 按单位发放
                            // In per-unit issue mode the query already limits rows to the bill's
                            // salary type, so taking the type from the bill matches the row's own
                            // value.
                            type = billMap.get("saltype_id").toString();
                        } else {
                            type = map.get("saltype_id").toString(); // 工资类别
                        }

                        salItem = map.get("salitem_code").toString(); // 薪金类别
                        String salItemName = map.get("saltype_name").toString();

                        double _budget_money = 0;
                        // 获取指定工资类别的工资薪金
                        salary = getSalaryInfo(enCode, year, month, type,
                                salItem);

                        //获取指标规则信息
                        String typeRuleSql = "select rule_sql from sal_salitem_budget where en_code = ? and salitem_code=? and saltype_id=? and rule_sql is not null";
                        List typeRuleData = dao.findBySql(typeRuleSql, new Object[]{enCode, salItem, type});
                        typeRuleSql = getRuleSqlByRuleData(typeRuleData);

                        // These are the same budgets the rows were built from: linked budgets
                        // without a rule, plus budgets matched by the item's rules. Their count
                        // decides which row is last, and none at all is an error.
                        String budget_sql = new StringBuffer().
                                append("select budget_id from sal_salitem_budget item where item.en_code=? and salitem_code=? and saltype_id=?  and is_deleted=0 and rule_sql is null ").
                                append(" union ").
                                append(" select budget_id from ").append(
                                budgetTable).
                                append(" where ").append(budgetEnCodeField).
                                append(" = ? ").append(typeRuleSql).toString();
                        List budgetId_list = dao.findBySql(budget_sql,
                                new Object[]{enCode, salItem, type, enCode});
                        if (budgetId_list.size() == 0) {
                            throw new AppException("", new StringBuffer()
                                    .append(payEnName).append("\u7684")
                                    .append(salItemName).append("\u6839\u636e\u89c4\u5219\u65e0\u6cd5\u627e\u5230\u6307\u6807\uff01")
                                    .toString());

                        }
                        lastBudgetIndex = budgetId_list.size() - 1;
                        for (int c = 0; c < budgetId_list.size(); c++) {
                            Map budgetId_map = (Map) budgetId_list.get(c);
                            String _budgetId = budgetId_map.get("budget_id")
                                    .toString();
                            if (budgetMap.get(_budgetId) != null) {
                                //判断指标在预算人员工资中是否足够
                                Map _budget = (Map) budgetMap.get(_budgetId);
                                // Summed over the group's budgets, using the remainder left by
                                // earlier groups when one exists, to test the shortfall before
                                // allocating.
                                double _budget_id_money = 0.0;
                                if (_budget.get("oddBudget") != null) {
                                    _budget_id_money =
                                            Double.parseDouble(_budget.get(
                                            "oddBudget")
                                            .toString());
                                } else {
                                    _budget_id_money = Double.parseDouble(
                                            _budget.get(reBudgetField).toString());
                                }
                                _budget_money = DoubleCompute.add(_budget_id_money,
                                        _budget_money);

                            }
                        }

                        if (_budget_money - salary <= -0.01) {
                            if (!"0".equals(BudgetControl)) {
                                result = new StringBuffer()
                                        .append(result).append(
                                                (Object) map.get("en_name"))
                                        .
                                        append(" \u7684 ").append((Object) map.get("saltype_name"))
                                        .append(" \u7684 ").append((Object) map.get("salitem_name")).
                                        append(
                                                " \u5269\u4f59\u6307\u6807\u989d\u5ea6\u4e0d\u8db3\u3002\n").toString();
                            }
                            //严格控制时直接报错
                            if ("2".equals(BudgetControl)) {
                                throw new AppException("", new StringBuffer()
                                        .append((Object) map.get("en_name"))
                                        .append(" \u7684 ").append((Object) map.get("saltype_name"))
                                        .append(" \u7684 ").append((Object) map.get("salitem_name")).
                                        append(
                                                " \u5269\u4f59\u6307\u6807\u989d\u5ea6\u4e0d\u8db3\u3002\n").toString());
                            }

                        }
                    }

                    String budgetId = map.get("budget_id").toString();
                    // A row whose budget_id has no entry in budgetMap produces no payment and
                    // leaves salary unchanged for the next row.
                    if (budgetMap.get(budgetId) != null) {
                        //判断指标在预算人员工资中是否足够
                        Map budget = (Map) budgetMap.get(budgetId);
                        double oddBudget;
                        // The "oddBudget" entry is the running remainder that earlier rows and
                        // groups wrote back. Until one is written, the budget's own balance field
                        // is the starting amount.
                        if (budget.get("oddBudget") == null) {
                            oddBudget = Double.parseDouble(budget
                                    .get(reBudgetField).toString());
                        } else {
                            oddBudget = Double.parseDouble((budget.get(
                                    "oddBudget")
                                    .toString()));
                        }

                        // 指标有余额，分支工资
                        if (oddBudget <= 0 && currentBudgetIndex != lastBudgetIndex) {
                            // 指标余额不足时导出科目,
                            // 但没有到最后一条记录，就不生成
                            continue;
                        }

                        // 工资为零时不生成
                        if (salary == 0) {
                            continue;
                        }
                        // 工资薪金在指标余额之中
                        if (salary <= oddBudget) {
                            // 修改预算余额信息
                            budget.put("oddBudget",
                                    String.valueOf(oddBudget - salary));
                            map.put("pay_money", String.valueOf(salary));
                            // 将工资薪金设置为0，在下一个指标中把工资汇总信息补齐
                            salary = 0;
                        }
                        // 工资薪金大于指标余额
                        else if (salary > oddBudget
                                && currentBudgetIndex != lastBudgetIndex) {
                            // 两者相减，差额做条件进入下一指标循环
                            salary = salary - oddBudget;
                            budget.put("oddBudget", "0");
                            map.put("pay_money", String.valueOf(oddBudget));
                        }
                        // 工资薪金大于指标余额
                        else if (salary > oddBudget
                                && currentBudgetIndex == lastBudgetIndex) {
                            budget.put("oddBudget",
                                    String.valueOf(oddBudget - salary));

                            if ("3".equals(BudgetControl)) {
                                map.put("pay_money",
                                        String.valueOf(oddBudget));
                            } else {
                                map.put("pay_money", String.valueOf(salary));
                            }
                        }

                        double paymoney = Double.parseDouble(map.get(
                                "pay_money").toString());
                        //金额过小时不生成
                        if (paymoney < 0.01) {
                            continue;
                        } else {
                            // 加入行
                            boolean flag = false;
                            String pk_code = map.get("pk_code").toString();
                            String m_bsi_code = map.get("bsi_code").toString();
                            payee_account = map.get("payee_account").toString();
                            String bill_id = map.get("bill_id").toString();
                            // Rows with the same payee account, pk_code, economic code, budget and
                            // bill are merged into one payment by summing amounts. The first row
                            // stays the carrier, so its other fields are stored.
                            for (int c = 0; c < paylist.size(); c++) {
                                Map payMap = (Map) paylist.get(c);
                                String _pk_code = payMap.get("pk_code").toString();

                                String p_bsi_code = payMap.get("bsi_code").
                                        toString();
                                String _payee_account = payMap.get(
                                        "payee_account").
                                        toString();
                                String _budget_id = payMap.get("budget_id").
                                        toString();
                                String _bill_id = payMap.get("bill_id").
                                        toString();

                                if (payee_account.equals(_payee_account) &&
                                        pk_code.equals(_pk_code) &&
                                        m_bsi_code.equals(p_bsi_code) &&
                                        budgetId.equals(_budget_id) &&
                                        bill_id.equals(_bill_id)) {
                                    payMap.put("pay_money",
                                            String.valueOf(
                                            DoubleCompute.add(Double.
                                            parseDouble(payMap.get(
                                            "pay_money").
                                            toString()),
                                            paymoney)));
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
                list = null;
                //将数据存放到数据库
                for (int c = 0; c < paylist.size(); c++) {
                    Map payMap = (Map) paylist.get(c);
                    String payId = UUIDRandom.generate();
                    System.out.println("salitem_code:" + payMap.get("salitem_code") + "    budget_id:" + payMap.get("budget_id") + "   saltype_code:" + payMap.get("saltype_code") + "  money:" + payMap.get("pay_money"));
                    insertDatatoPay(year, month, payMap, payId);
                    addInterfaceDataToPay(interfaceType, payMap, payId);
                }
                if (datacount > 1 && i < datacount - 1) {
                    // Progress in percent with integer division: for 5 bills the first gives
                    // 100*1/4 = 25. The last bill, or a single bill, sets 99.
                    SessionUtil.getParaMap().put("GENERATEPAYNUMBER", new Integer((100 * (i + 1)) / (datacount - 1))); //导入支付数据进度条
                } else {
                    SessionUtil.getParaMap().put("GENERATEPAYNUMBER", new Integer(99)); //导入支付数据进度条
                }

                System.out.println("=============" + SessionUtil.getParaMap().get("GENERATEPAYNUMBER"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The original exception is rethrown, so callers get the AppException message
            // unchanged.
            throw e;
        }

        System.out.println("\u751f\u6210\u652f\u4ed8\u7528\u65f6" + (System.currentTimeMillis() - startTime));
        return result;
    }

    private String getRuleSqlByRuleData(List ruleData) {
        // "1>1" is always false, so with no rules the rule half of a union adds no rows.
        String ruleSql = " and 1>1 ";
        if (ruleData != null && ruleData.size() > 0) {
            ruleSql = "";
            Iterator iter = ruleData.iterator();
            Map ruleMap = null;
            while (iter.hasNext()) {
                ruleMap = (Map) iter.next();
                ruleSql = new StringBuffer().append(ruleSql).append(" or (").append(ruleMap.get("rule_sql").toString()).append(")").toString();
            }
            // substring(4) removes the leading " or ". Rules A and B give " or (A) or (B)", which
            // becomes " and ((A) or (B))".
            ruleSql = new StringBuffer().append(" and (").append(ruleSql.substring(4)).append(")").toString();
        }
        return ruleSql;
    }
}
