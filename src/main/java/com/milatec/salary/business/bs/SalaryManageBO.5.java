package com.milatec.salary.business.bs;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.ISalaryManage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SalaryManageBO extends BusinessManageBO implements ISalaryManage {
    int i = 0;

    //获取所有基金种类的预算信息
    public List nbgetAllSalTypeBudget(Map salaryMap) {
        DecimalFormat df = new DecimalFormat("#.##");
        List resultList = new ArrayList();
        //剩余额度的map用于再次计算预算剩余额度
        Map remBgMap = new HashMap();
        //得到所有基金种类(不包括汇总项)
        List salTypeList = this.getAppRelationCore().getBaseDataService().getLeafSalType();
        //单位编码
        String enCode = salaryMap.get("en_code").toString();
        //单据ID
        String billId = salaryMap.get("bill_id").toString();
        String pkId = getPkId(enCode);
        String psql = "";
        if (!pkId.equals("")) {
            psql = new StringBuffer().append(" and budget.pk_id='").append(pkId).append("'").toString();
        }
        for (int t = 0; t < salTypeList.size(); t++) {
            //层级号
            String currentLevel = String.valueOf(100000 + t);
            //基金种类分组
            String salTypeCode = ((Map) salTypeList.get(t)).get("chr_code").toString();
            String salTypeName = ((Map) salTypeList.get(t)).get("chr_name").toString();

            //每个基金种类先放一个分组项
            //起层级号作用
            Map map = new HashMap();
            map.put("saltype_name", salTypeName);
            map.put("salitem_name", "总计:");
            map.put("salitem_money", "");
            map.put("remain_budget", "");
            map.put("stat", "      -");
            map.put("level", currentLevel);
            resultList.add(map);

            //基金类型里包含的工资项目
            List salaryItemList = getSalItemBySaltypeCode(enCode, salTypeCode);
            for (int i = 0; i < salaryItemList.size(); i++) {
                Map itemMap = (Map) salaryItemList.get(i);
                String itemCode = itemMap.get("salitem_code").toString();
                if (itemCode.equals("SALHOLD110")) {
                    continue;
                } else {
                    //工资项目的总额计算一次
                    double itemMoney = 0;
                    String bsCode = itemMap.get("bs_code").toString();
                    if (itemCode.equalsIgnoreCase("yfx") || itemCode.equalsIgnoreCase("salhold25")) {
                        itemMoney = this.getTotalItemMoneyByBs(billId, itemCode, salTypeCode, bsCode);
                    } else {
                        itemMoney = this.getTotalItemMoney(billId, itemCode, salTypeCode);
                    }
                    //当工资项目为补缴税额时，需要加上工资项目为补发个人所得税的金额
                    if (itemCode.equals("SALHOLD103")) {
                        itemMoney += this.getTotalItemMoney(billId, "SALHOLD110", salTypeCode);
                    }
                    //取数规则sql语句
                    String ruleSql = itemMap.get("rule_sql").toString();
                    //得到所有预算额度
                    List list = getBudgetByItemAndType(enCode, itemCode, salTypeCode, bsCode, psql, ruleSql);
                    //多个基金 下的剩余预算额度再次计算
                    if (salTypeList.size() > 1 && remBgMap.size() > 0) {
                        updateRemainBudget(list, remBgMap);
                    }
                    double budget = 0;    //预算额度
                    double allBudget = 0; //总的预算金额 = 所有预算额度
                    double reMoney = 0; //预算额度减去工资项目总额 可能会为负数
                    double reBudt = 0;  //剩下的预算额度
                    boolean flag = false;
                    int n = 0;
                    if (!list.isEmpty()) {

                        for (int j = 0; j < list.size(); j++) {
                            Map m = (Map) list.get(j);
                            String itm = "";
                            m.put("saltype_name", "");
                            m.put("salitem_name", itemMap.get("salitem_name"));
                            budget = Double.parseDouble(m.get("budget").toString());
                            //添加层级号
                            m.put("level", new StringBuffer().append(currentLevel).append(String
                                    .valueOf(100000 + (n + 1))).toString());
                            n++;
                            allBudget += budget;
                            reMoney = allBudget - itemMoney;

                            if (list.size() > 1) {
                                //不止一个预算
                                if (!flag) {
                                    if (reMoney >= 0) {
                                        m.put("remain_budget", String.valueOf(df.format(reMoney)));
                                        m.put("salitem_money", String.valueOf(itemMoney));
                                        reBudt = reMoney;
                                        flag = true;
                                    } else {
                                        //已到最后一个预算仍不足时
                                        if (j == list.size() - 1) {
                                            m.put("remain_budget", String.valueOf(df.format(reMoney)));
                                            m.put("salitem_money", "");
                                            reBudt = reMoney;
                                        } else {
                                            m.put("remain_budget", "0.0");
                                            if (j == 0) {
                                                itm = String.valueOf(itemMoney);
                                            }
                                            m.put("salitem_money", itm);
                                            reBudt = 0;
                                        }
                                    }
                                } else {
                                    m.put("remain_budget", String.valueOf(df.format(budget)));
                                    m.put("salitem_money", "0.0");
                                    reBudt = budget;
                                }
                            } else {
                                m.put("remain_budget", String.valueOf(df.format(reMoney)));
                                m.put("salitem_money", String.valueOf(itemMoney));
                                reBudt = reMoney;
                            }
                            if (salTypeList.size() > 1) {
                                remBgMap.put(m.get("budget_id"), String.valueOf(reBudt));
                            }
                        }
                    }
                    for (int k = 0; k < list.size(); k++) {
                        Map itemMap1 = (Map) list.get(k);
                        resultList.add(itemMap1);
                    }
                }
            }
        }
        return resultList;
    }

    private void updateRemainBudget(List list, Map remBgMap) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Map m = (Map) it.next();
            if (remBgMap.get(m.get("budget_id")) != null) {
                m.put("budget", remBgMap.get(m.get("budget_id")));
            }
        }
    }

    /**
     * 根据单位编码判断单位是原有性质还是改革性质，返回pk_id
     *
     * @param enCode 单位编码
     */
    private String getPkId(String enCode) {
        String pkid = "";
        String sql = "select t.pk_id from budget_reform_pk t, ele_enterprise e, ele_payoff_kind p "
                + "where t.reform_id=e.is_reform and p.chr_id=t.pk_id and e.chr_code=?";
        List list = dao.findBySql(sql, new Object[] { enCode });
        if (!list.isEmpty()) {
            pkid = ((Map) list.get(0)).get("pk_id").toString();
        }
        return pkid;
    }

    //通过保存的取数规则sql语句提取每个预算额度
    private List getBudgetByItemAndType(String enCode, String itemCode,
                                        String saltypeCode, String bsCode, String psql, String ruleSql) {
        String sql = null;
        String payInterface = SessionUtil.getParaMap().get("BK_INTERFACESET").toString();
        if (payInterface.equals("0")) {
            sql = new StringBuffer()
                    .append(
                            "select budget.bs_name,budget.pk_name,budget.file_name,budget.mk_name,"
                                    +
                                    "budget.bis_name,budget.bi_name,budget.bs_code,budget.rg_code,budget.budget_id,odd_money as budget,budget_money as total from vw_salary_budget budget where en_code=?")
                    .append(psql).append(ruleSql).append(" order by budget desc").toString();
            return dao.findBySql(sql, new Object[] { enCode });
        } else {
            sql = new StringBuffer().append("select item.*,(budget.budget_money+budget.init_money)-budget.freezed_money-budget.payed_money budget,budget.budget_money as total from sal_salitem_budget item,sal_budget budget  where item.budget_id = budget.budget_id and item.is_deleted=0 and item.en_code=? and item.saltype_code=? ")
                    .append(" and item.salitem_code = ?").append(psql).append(" order by order_num").toString();
            return dao.findBySql(sql, new Object[] { enCode, saltypeCode,
                    itemCode, bsCode });
        }
    }

    //直接通过在工资中查询数据
    public List getSalaryListByCondition(String filter, int pageIndex,
                                         int pageRows) {
        String sql = new StringBuffer()
                .append(
                        "select * from (select person.dept_id,person.dept_code,person.dept_name,person.bsi_id,person.bsi_code,person.bsi_name,person.chr_code,person.pertype_code,person.pertype_name,person.pertype_id,person.pernature_code,person.chr_name,person.logout_flag,person.inout_flag,person.gostop_flag,person.saltype_code,salary.* from sal_person person ,sal_salary salary where person.chr_id =salary.per_id and person.year = salary.year and person.month = salary.month and salary.year=? ")
                .append(
                        " \tunion all    select person.dept_id,person.dept_code,person.dept_name,person.bsi_id,person.bsi_code,person.bsi_name,person.chr_code,person.pertype_code,person.pertype_name,person.pertype_id,person.pernature_code,person.chr_name,person.logout_flag,person.inout_flag,person.gostop_flag,person.saltype_code,salary.* from sal_person_history person ,sal_salary_history salary where person.chr_id = salary.per_id and person.year = salary.year and person.month = salary.month and salary.year=?   ) salary where 1=1 ")
                .append(filter).append(" order by year,month,chr_code,chr_name")
                .toString();
        List list = dao.findBySql(sql, new Object[] {
                SessionUtil.getUserInfoContext().getSetYear(),
                SessionUtil.getUserInfoContext().getSetYear() });
        List result = new ArrayList();
        for (int i = (pageIndex - 1) * pageRows; (i < pageIndex * pageRows)
                && (i != list.size()); i++) {
            Map map = (Map) list.get(i);
            result.add(map);
        }
        return result;
    }

    public int getSalaryListCountByCondition(String filter) {
        String sql = new StringBuffer()
                .append(
                        "select count(1) from  (select person.chr_code,person.pernature_code,person.pertype_code,person.chr_name,person.logout_flag,person.inout_flag,person.gostop_flag,person.saltype_code,person.dept_code,salary.* from sal_person person ,sal_salary salary where person.chr_id =salary.per_id and person.year = salary.year and person.month = salary.month and salary.year=? ")
                .append(
                        " union all select person.chr_code,person.pernature_code,person.pertype_code,person.chr_name,person.logout_flag,person.inout_flag,person.gostop_flag,person.saltype_code,person.dept_code,salary.* from sal_person_history person ,sal_salary_history salary where person.chr_id = salary.per_id and person.year = salary.year and person.month = salary.month and salary.year=?   ) ")
                .append("salary where 1=1 ").append(filter)
                .toString();
        List data = dao.findBySql(sql, new Object[] { SessionUtil
                .getUserInfoContext().getSetYear(),
                SessionUtil.getUserInfoContext().getSetYear() });
        int result = 0;
        if (data != null) {
            result = Integer.parseInt(((Map) data.get(0)).get("count(1)")
                    .toString());
        }
        return result;
    }

    /**
     * 得到字段的显示方式
     *
     * @param viewName 界面编码
     */
    public Map getUiFieldDisp(String viewName) {
        Map result = new HashMap();
        String sql = new StringBuffer()
                .append(
                        "select id,disp_mode from sys_uidetail d where exists (select 1 from sys_uimanager m")
                .append(" where m.ui_id = d.ui_id and m.ui_code = ?)").toString();
        List list = dao.findBySql(sql, new Object[] { viewName });
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Map map = (Map) list.get(i);
                result.put(map.get("id"), map.get("disp_mode"));
            }
        }
        return result;
    }

    /**
     * 采集应发合计
     *
     * @param data
     */
    private double getYfxFromData(XMLData data) {
        double result = 0;
        String year = data.get("year").toString();
        String month = data.get("month").toString();
        String billId = data.get("bill_id").toString();
        String sql = "select salary_money from sal_salary_bill where bill_id = ? and year = ? and month = ?";
        List list = dao.findBySql(sql, new Object[] { billId, year, month });
        if (list != null && list.size() > 0) {
            Map map = (Map) list.get(0);
            String money = "0";
            //数据为空时，返回0
            if (map.get("salary_money") != null && !"".equals(map.get("salary_money").toString())) {
                money = map.get("salary_money").toString();
            }
            result = Double.parseDouble(money);
        }
        return result;
    }

    /**
     * 修改预算数据，已支付金额加上应发合计
     */
    private void budgetReduction(XMLData data, double yfx) {
        String enCode = data.get("en_code").toString();
        String year = data.get("year").toString();
        String sql = new StringBuffer()
                .append("select payed_money from sal_budget b where b.set_year = ?")
                .append(" and b.en_code = ? ").append("and exists ").append(
                        "(select 1 from sal_salitem_budget s ").append(
                        "where s.set_year = ?").append(
                        " and s.en_code = ? and s.budget_id = b.budget_id) ").toString();

        List list = dao.findBySql(sql, new Object[] { year, enCode, year, enCode });
        if (list != null && list.size() > 0) {
            Map map = (Map) list.get(0);
            String payedMoney = map.get("payed_money").toString();
            double newPayedMoney = Double.parseDouble(payedMoney);
            newPayedMoney += yfx;
            sql = new StringBuffer().append(
                    "update sal_budget b set b.payed_money = ").append(
                    newPayedMoney).append(" where b.set_year = '")
                    .append(escapeLiteral(year)).append("' and b.en_code = '")
                    .append(escapeLiteral(enCode))
                    .append("' ").append("and exists ").append(
                            "(select 1 from sal_salitem_budget s ").append(
                            "where s.set_year = '").append(escapeLiteral(year)).append(
                            "' and s.en_code = '").append(escapeLiteral(enCode)).append(
                            "' and s.budget_id = b.budget_id) ").toString();
            dao.executeBySql(sql);
        }
    }

    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 此方法用于补发时计算补发个人所得税时的月平均额.
     *
     * @param person    补发人员的基本参数信息.
     * @param startYear 补发起期年
     * @param endYear   补发止期年
     * @param startMonth 补发起期月
     * @param endMonth  补发止期月
     * @return 返回计算后的月平均额
     */
    public String getAverageToPayedTax(XMLData person, String startYear,
                                       String endYear, String startMonth, String endMonth) {
        String result = null;
        String qstartMonth = new StringBuffer().append("0").append(startMonth).toString();
        qstartMonth = qstartMonth.substring(qstartMonth.length() - 2, qstartMonth.length());
        String qendMonth = new StringBuffer().append("0").append(endMonth).toString();
        qendMonth = qendMonth.substring(qendMonth.length() - 2, qendMonth.length());

        DecimalFormat df = new DecimalFormat("#.##");
        double temp = 0;

        //查询出人员在起止日期间的工资历史记录条数
        int months = getMonthsOfReissue(person, startYear, endYear, startMonth, endMonth);

        String sql = "select sum(ynssde) as total from sal_salary_history where per_id = ? and year||  substr(month+100,2)  >=? and year|| substr(month+100,2)  <=? ";

        List ynssdeData = dao.findBySql(sql, new Object[] { person.get("per_id"), new StringBuffer().append(startYear).append(qstartMonth).toString(),
                new StringBuffer().append(endYear).append(qendMonth).toString() });
        if (ynssdeData != null && ynssdeData.size() != 0) {
            String total = (String) ((Map) ynssdeData.get(0)).get("total");
            if (total.equals("null")) {
                total = "0.00";
            }
            temp = Double.parseDouble(total);
        } else {
            temp = 0;
        }
        sql = "select sum(bfnse) as total from sal_salarybf where per_id =? and bf_year||  substr(bf_month+100,2)  >=? "
                + "and bf_year|| substr(bf_month+100,2)  <=? and gzxz = 1 and  commit_year||commit_month <>? ";

        List bfnseData = dao.findBySql(sql, new Object[] {
                person.get("per_id"),
                new StringBuffer().append(startYear).append(qstartMonth).toString(),
                new StringBuffer().append(endYear).append(qendMonth).toString(),
                new StringBuffer().append(person.get("year").toString()).append(person.get("month").toString()).toString()
        });
        if (bfnseData != null && bfnseData.size() != 0) {
            String total = (String) ((Map) bfnseData.get(0)).get("total");
            if (total.equals("null")) {
                total = "0.00";
            }
            temp += Double.parseDouble(total);
        } else {
            temp += 0;
        }
        if (months > 0) {
            temp = temp / months;
        }
        result = String.valueOf(df.format(temp));
        return result;
    }

    /**
     * 此方法用于查询一个人员在起止期间的工资历史记录条数.
     *
     * @param person    补发人员的基本参数信息.
     * @param startYear 补发起期年
     * @param endYear   补发止期年
     * @param startMonth 补发起期月
     * @param endMonth  补发止期月
     * @return 返回工资历史记录的条数
     */
    private int getMonthsOfReissue(XMLData person, String startYear,
                                   String endYear, String startMonth, String endMonth) {
        int result = 0;
        startMonth = new StringBuffer().append("0").append(startMonth)
                .toString();
        startMonth = startMonth.substring(startMonth.length() - 2, startMonth
                .length());
        endMonth = new StringBuffer().append("0").append(endMonth).toString();
        endMonth = endMonth.substring(endMonth.length() - 2, endMonth.length());
        String sql = "select year,month from sal_salary_history where per_id=? and year||  substr(month+100,2)  >=? and year|| substr(month+100,2)  <=? ";

        List list = dao.findBySql(sql, new Object[] {
                person.get("per_id"),
                new StringBuffer().append(startYear).append(startMonth)
                        .toString(),
                new StringBuffer().append(endYear).append(endMonth)
                        .toString() });
        if (list != null) {
            result = list.size();
        }
        return result;
    }

    /**
     * 获取工资项目公式,用于补发时界面的取数.
     *
     * @param salItemCode 工资项目编码
     * @param personInfo  人员信息数据
     * @return 返回对应工资项目的公式编码
     */
    public String getFormulaCode(String salItemCode, XMLData personInfo) {
        String result = null;
        String sql = "select formula_code from sal_formula where en_code = ? and saltype_code = "
                + "? and salitem_code = ?";
        List list = dao.findBySql(sql, new Object[] { personInfo.get("en_code"), personInfo.get("saltype_code"), salItemCode.toUpperCase() });
        if (list != null && list.size() > 0) {
            Map map = (Map) list.get(0);
            result = map.get("formula_code").toString();
        } else {
            result = "0";
        }
        return result;
    }

    /**
     * 生成十三月工资
     */
    public boolean produceThirteenSalary(List selectEnList, String produceYear)
            throws AppException {
        String curDate = Tools.getCurrDate();
        XMLData modelEnData = null;
        XMLData thirteenEnData = null;
        for (int i = 0; i < selectEnList.size(); i++) {
            modelEnData = (XMLData) selectEnList.get(i);
            modelEnData.put("last_ver", curDate);
            thirteenEnData = (XMLData) modelEnData.clone();
            String newEnBillID = UUIDRandom.generate();

            if (existThirtennSalary(modelEnData))
                throw new AppException("已经存在相应数据!");
            if (modelEnData.get("month") != null
                    && !modelEnData.get("month").equals("1")
                    && !modelEnData.get("month").equals("2")
                    && !modelEnData.get("month").equals("11")
                    && !modelEnData.get("month").equals("12"))
                throw new AppException("参考数据过期，请在11，12，1，2月中选择!");

            if (modelEnData.get("month") != null
                    && (modelEnData.get("month").equals("1") || modelEnData
                    .get("month").equals("2"))) {
                thirteenEnData.put("month", "13");
                //13月使用新的bill_id
                thirteenEnData.put("bill_id", newEnBillID);
                thirteenEnData.put("year", String.valueOf(Integer
                        .parseInt(modelEnData.get("year").toString()) - 1));
            } else if (modelEnData.get("month") != null
                    && (modelEnData.get("month").equals("11") || modelEnData
                    .get("month").equals("12"))) {
                thirteenEnData.put("month", "13");
                //13月使用新的bill_id
                thirteenEnData.put("bill_id", newEnBillID);
            }
            updateEnterprise(thirteenEnData);
            updateEnterpriseBill(thirteenEnData);
            String newSalBillID = updateSalaryBill(modelEnData, produceYear);
            updateSalaryDetail(modelEnData, newSalBillID, produceYear);
            thirteenSalaryZero(thirteenEnData, produceYear);
            String newPerBillID = updatePersonBill(modelEnData, produceYear);
            updatePersonDetail(modelEnData, newPerBillID, produceYear);
        }
        return true;
    }

    /**
     * 十三月工资置初值
     */
    public void thirteenSalaryZero(XMLData curEnData, String produceYear) {
        String curEnCode = curEnData.get("en_code").toString();

        String sql = "";
        List titleItemList = getSelectSalItem(new StringBuffer().append(
                " and (is_sum=0 or is_sum is null) and a.en_code='").append(
                escapeLiteral(curEnCode)).append("'").append(" and b.enabled=1 ").append(
                " and b.item_flag>0 order by b.gzxxz,a.order_num").toString());
        String updateField = "";
        Map map = new HashMap();
        for (int i = 0; i < titleItemList.size(); i++) {
            if (((Map) titleItemList.get(i)).get("month13_clean").toString()
                    .equals("1")
                    && !map.containsKey(((Map) titleItemList.get(i)).get(
                    "field_name").toString())) {
                updateField = new StringBuffer().append(updateField).append(",")
                        .append(
                                ((Map) titleItemList.get(i)).get("field_name")
                                        .toString()).append("=0").toString();
                map.put(((Map) titleItemList.get(i)).get("field_name")
                        .toString(), "1");
            }
        }
        String condition = "";
        if (!"".equals(updateField)) {
            condition = new StringBuffer().append("and year='").append(
                    escapeLiteral(produceYear)).append("' and month='13' and en_code='")
                    .append(escapeLiteral(curEnCode)).append("'").toString();
            sql = new StringBuffer().append("update sal_salary set ").append(
                    updateField.substring(1, updateField.length())).append(
                    " where 1=1 ").append(condition).toString();
            dao.executeBySql(sql);
            List salaryData = this.getData("*", "sal_salary", condition);
            if (salaryData != null) {
                for (int j = 0; j < salaryData.size(); j++) {
                    XMLData data = (XMLData) salaryData.get(j);
                    try {
                        this.computeSalary(data, "SAL_SALARY");
                        this.refreshSalaryBill(data);
                    } catch (AppException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * 按照指定条件删除已经生成好的13月工资
     */
    public boolean deleteThirteenSalary(List selectEnData) throws AppException {
        String sql = "";
        String condition = "";
        for (int i = 0; i < selectEnData.size(); i++) {
            XMLData curEnData = (XMLData) selectEnData.get(i);
            condition = new StringBuffer().append(" and year='").append(
                    escapeLiteral(String.valueOf(curEnData.get("year")))).append("' and month='13'").append(
                    " and en_code='").append(escapeLiteral(String.valueOf(curEnData.get("en_code"))))
                    .append("'").toString();
            sql = new StringBuffer().append("delete from sal_salary where 1=1")
                    .append(condition).toString();
            dao.executeBySql(sql);
            sql = new StringBuffer().append(
                    "delete from sal_salary_bill where 1=1").append(condition)
                    .toString();
            dao.executeBySql(sql);
            sql = new StringBuffer().append("delete from sal_person where 1=1")
                    .append(condition).toString();
            dao.executeBySql(sql);
            sql = new StringBuffer().append(
                    "delete from sal_person_bill where 1=1").append(condition)
                    .toString();
            dao.executeBySql(sql);
            sql = new StringBuffer().append(
                    "delete from sal_enterprise where 1=1").append(condition)
                    .toString();
            dao.executeBySql(sql);
            sql = new StringBuffer().append(
                    "delete from sal_enterprise_bill where 1=1").append(
                    condition).toString();
            dao.executeBySql(sql);
        }
        return true;
    }
}
