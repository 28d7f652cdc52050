/*
 * Queries and updates for auditing payroll and confirming salary-bill sends. It finds people added
 * or dropped between two months, counts active staff, stores per-audit-type column layouts, lists
 * completeness-check items and tests unit budgets before marking bills as sent. Most methods build
 * SQL text, run it through the inherited dao and return rows as Maps. sendData and sendDataForNB
 * loop over bill rows, check budget coverage, call audit and then update sal_salary_bill.
 * warningBudget combines the salary, balance and current-month helpers to project when a unit's
 * budget runs out. Several methods read session parameters through SessionUtil, so they need an
 * active session.
 */
package com.milatec.salary.audit.bs;

import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.audit.ibs.IAuditManage;
import com.milatec.salary.business.bs.BusinessManageBO;
import com.milatec.salary.util.ReturnMessage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gets dao and getAppRelationCore from its BusinessManageBO ancestry; every query and the audit
 * delegation below go through them.
 */
public class AuditManageBO extends BusinessManageBO implements IAuditManage {

    public AuditManageBO() {
        super();
    }


    /**
     * Returns rows of sal_person for year/month that have no identical row in sal_person_history
     * for lastyear/lastmonth. Both sides are limited to the same en_code and bzlx_code and to
     * logout_flag = 0 and inout_flag = 0. MINUS compares whole rows, so a person whose other
     * columns changed also appears. The two tables must have the same columns in the same order
     * for select * minus select * to run.
     */
    public List getAddList(int year, int month, int lastyear, int lastmonth,
                           String chr_code, String en_code) {
        List result = null;
        String sql = new StringBuffer()
                .append("select * from sal_person where year=").append(year)
                .append(" and en_code = ? and month=").append(month)
                .append(" and bzlx_code=?")
                .append(" and logout_flag = 0  and inout_flag = 0 ")
                .append("minus ")
                .append("(select * from sal_person_history ").
                append("where year=").append(lastyear).
                append(" and en_code = ? and month=").append(lastmonth)
                .append(" and  bzlx_code=?")
                .append(" and logout_flag = 0  and inout_flag = 0) ").toString();
        // Placeholders come in the order en_code, bzlx_code, en_code, bzlx_code, so chr_code is
        // the value bound to bzlx_code. year and month are written into the SQL text as ints.
        result = dao.findBySql(sql, new Object[]{en_code, chr_code, en_code, chr_code});
        return result;
    }

    /**
     * Returns field_name of salary items that are enabled, have a non-zero item_flag and have
     * gzxxz = 8.
     */
    public List getDwdkItem() throws AppException {
        List result = null;
        String sql = "select field_name from sal_salitem_manager where enabled=1 and item_flag<>0 and gzxxz=8";

        result = dao.findBySql(sql);
        return result;
    }


    /**
     * Mirror of getAddList: last month's history rows with no identical current row, meaning
     * people dropped or changed since lastyear/lastmonth.
     */
    public List getreeleaseList(int year, int month, int lastyear, int lastmonth, String chr_code, String en_code) {
        List result = null;
        String sql =
                new StringBuffer().append(
                        "select * from sal_person_history where year=")
                        .append(lastyear).append(" and en_code=? and month=")
                        .append(lastmonth)
                        .append(" and bzlx_code=?")
                        .append(" and logout_flag = 0  and inout_flag = 0 ")
                        .append(" minus ")
                        .append("(select * from sal_person ").
                        append("where year=").append(year)
                        .append(" and en_code = ? and month=")
                        .append(month)
                        .append(" and bzlx_code=?").
                        append(" and logout_flag = 0  and inout_flag = 0 )")
                        .toString();
        // Same binding order as getAddList: en_code and then chr_code as bzlx_code, once for each
        // half of the MINUS.
        result = dao.findBySql(sql, new Object[]{en_code, chr_code, en_code, chr_code});
        return result;

    }

    /**
     * Like getAddList, but matches on chr_id only. A person present in both months is left out
     * even if other columns differ.
     */
    public List getAddList1(int year, int month, int lastyear, int lastmonth,
                            String chr_code, String en_code) {
        List result = null;
        String sql = new StringBuffer()
                .append("select * from sal_person where year=").append(year)
                .append(" and month=").append(month).append(" and en_code= ?")
                .append(" and bzlx_code=?")
                .append(" and logout_flag = 0  and inout_flag = 0 ")
                .append("and chr_id not in ")
                .append(" (select chr_id from sal_person_history where year=")
                .append(lastyear).append(" and month=").append(lastmonth)
                .append(" and  en_code= ? and ")
                .append(" bzlx_code=?")
                .append(" and logout_flag = 0  and inout_flag = 0)").
                toString();
        result = dao.findBySql(sql, new Object[]{en_code, chr_code, en_code, chr_code});
        return result;
    }

    /**
     * Returns history rows for lastyear/lastmonth whose chr_id is absent from the current month.
     * This is the chr_id-only counterpart of getreeleaseList.
     */
    public List getreeleaseList1(int year, int month, int lastyear,
                                 int lastmonth, String chr_code, String en_code) {
        List result = null;
        String sql =
                new StringBuffer().append("select * from sal_person_history where ")
                        .append("year=").append(lastyear).append(" and")
                        .append(" month=").append(lastmonth).append(
                        " and")
                        .append(" en_code= ?")
                        .append(" and bzlx_code=?")
                        .append(" and logout_flag = 0  and inout_flag = 0 ")
                        .append("and ")
                        .append("chr_id not in (select chr_id from sal_person")
                        .append(" where year=").append(year)
                        .append(" and month=").append(month).append(
                        " and en_code = ?")
                        .append(" and bzlx_code=?")
                        .append(" and logout_flag = 0  and inout_flag = 0)")
                        .toString();
        result = dao.findBySql(sql, new Object[]{en_code, chr_code, en_code, chr_code});
        return result;
    }

    /**
     * Counts active history rows for one month. bzlx_code is compared with LIKE, so the caller may
     * pass a pattern containing wildcards.
     */
    public int getLastPersonTotal(int month, int year, String chr_code, String en_code) {
        List result = null;
        String sql = new StringBuffer()
                .append("select count(*) as num from sal_person_history where month=")
                .append(month).append(" and year=").append(year)
                .append(" and bzlx_code like ?")
                .append(" and en_code= ?")
                .append(" and logout_flag = 0 ").append(" and inout_flag = 0").toString();
        // Parameter order follows the placeholders: chr_code for the LIKE, then en_code.
        result = dao.findBySql(sql, new Object[]{chr_code, en_code});
        // count(*) without GROUP BY always yields exactly one row, so index 0 exists even when no
        // person matches and num is then 0.
        Map map = (Map) result.get(0);

        // The count is read through toString and parseInt rather than a cast, so it does not
        // depend on which numeric class holds the value.
        int num = Integer.parseInt(map.get("num").toString());
        return num;
    }

    /**
     * Same count as getLastPersonTotal, taken from the current sal_person table instead of the
     * history table.
     */
    public int getThisPersonTotal(int month, int year, String chr_code, String en_code) {
        List result = null;
        String sql = new StringBuffer()
                .append("select count(*) as num from sal_person where month=")
                .append(month).append(" and year=").append(year)
                .append(" and bzlx_code like ?")
                .append(" and en_code = ?")
                .append(" and logout_flag = 0 ").append(" and inout_flag = 0").toString();
        result = dao.findBySql(sql, new Object[]{chr_code, en_code});
        Map map = (Map) result.get(0);

        int num = Integer.parseInt(map.get("num").toString());
        return num;
    }

    /**
     * Loads the stored column layout for one audit type and feature_code, ordered by order_num.
     * saveAuditItem fills order_num from list positions.
     */
    public List getAuditItem(String type, String property) {
        List result = null;
        String sql = null;
        // The three branches differ only in the audit_type literal. For any type other than "1",
        // "2" or "3", sql stays null when it reaches findBySql.
        if (type.equalsIgnoreCase("1"))
            sql = new StringBuffer().append("select * from sal_format_info where audit_type=1")
                    .append(" and feature_code=? order by order_num").toString();
        else if (type.equalsIgnoreCase("2"))
            sql = new StringBuffer().append("select * from sal_format_info where audit_type=2")
                    .append(" and feature_code=? order by order_num").toString();
        else if (type.equalsIgnoreCase("3"))
            sql = new StringBuffer().append("select * from sal_format_info where audit_type=3")
                    .append(" and feature_code=? order by order_num").toString();

        result = dao.findBySql(sql, new Object[]{property});
        return result;
    }

    /**
     * Replaces the whole layout for (type, property): it deletes existing rows, makes sure a
     * CHR_ID entry is present and inserts the list in order.
     */
    public void saveAuditItem(String type, String property, List list) throws AppException {
        try {
            boolean isHaveMustItem = false;
            // 首先删除所有项目
            String deleteSql = new StringBuffer().append("delete from sal_format_info where audit_type = ?").
                    append(" and feature_code = ?").toString();
            // Deleting first means the saved layout is exactly the given list, with no rows left
            // from an earlier save.
            dao.executeBySql(deleteSql, new Object[]{type, property});
            // 遍历参数,判断是否存在编码项目
            for (int j = 0; j < list.size(); j++) {
                Map temp = (Map) list.get(j);
                // The match is case-sensitive. A map without field_code makes this call throw, and
                // the catch below turns that into an AppException.
                isHaveMustItem = temp.get("field_code").equals("CHR_ID");
                if (isHaveMustItem)
                    j = list.size();

            }
            // 如果必须项不为空就只遍历参数
            if (isHaveMustItem) {
                this.InsertGetAuditList(type, property, list);
            }
            // 如果必须项为空就为他添加
            else {
                // With no CHR_ID entry, three fixed entries (CHR_ID, CHR_NAME, CHR_CODE) are
                // appended to the caller's list, which must therefore be modifiable. They get the
                // highest order_num values: for a 4-item list they are stored at 4, 5 and 6.
                Map permap = new HashMap();
                permap.put("field_code", "CHR_ID");
                permap.put("column_fix", "1");
                permap.put("field_name", "编码");
                permap.put("item_flag", "1");
                permap.put("printed", "1");
                permap.put("sorted", "1");
                permap.put("sorttype", "1");
                list.add(permap);
                permap = new HashMap();
                permap.put("field_code", "CHR_NAME");
                permap.put("column_fix", "1");
                permap.put("field_name", "姓名");
                permap.put("item_flag", "1");
                permap.put("printed", "1");
                permap.put("sorted", "1");
                permap.put("sorttype", "1");
                list.add(permap);
                permap = new HashMap();
                permap.put("field_code", "CHR_CODE");
                permap.put("column_fix", "1");
                permap.put("field_name", "编码");
                permap.put("item_flag", "1");
                permap.put("printed", "1");
                permap.put("sorted", "1");
                permap.put("sorttype", "1");
                list.add(permap);
                this.InsertGetAuditList(type, property, list);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new AppException(ex.getMessage());
        }
    }

    /**
     * Inserts one sal_format_info row per map, in list order, so order_num equals the list index.
     */
    private void InsertGetAuditList(String type, String property, List list) {
        for (int i = 0; i < list.size(); i++) {
            // Each row gets a freshly generated id as CHR_ID.
            String uuid = UUIDRandom.generate();
            Map map = (Map) list.get(i);
            String insertSql = "insert into sal_format_info (CHR_ID,AUDIT_TYPE,FIELD_CODE,ORDER_NUM,COLUMN_FIX,FIELD_NAME," +
                    "ITEM_FLAG,feature_code,PRINTED,SORTED,SORTTYPE,last_ver) values (?,?,?,?,?,?,?,?,?,?,?,?)";
            // Values follow the column list one for one. type must be numeric text, because new
            // Integer(type) throws otherwise. Keys missing from a map are inserted as whatever get
            // returns for them.
            Object[] paras = new Object[]{
                    uuid,
                    new Integer(type),
                    map.get("field_code"),
                    new Integer(i),
                    map.get("column_fix"),
                    map.get("field_name"),
                    map.get("item_flag"),
                    property,
                    map.get("printed"),
                    map.get("sorted"),
                    map.get("sorttype"),
                    Tools.getCurrDate()
            };
            // last_ver is stamped with Tools.getCurrDate, so every row from one save carries the
            // same kind of date value.
            dao.executeBySql(insertSql, paras);
        }
    }

    /**
     * 单位信息完整性检查项目
     */
    public List getEnterpriseCheckItem() {
        List result = null;
        // Only enterprise items whose manager row has item_flag > 0 and enabled = '1' are
        // returned. Unlike the person and salary versions, this query has no DISTINCT.
        String sql =
                "select a.field_name, a.field_cname, a.ennature_code from sal_enitem_select a, "
                        + "sal_enitem_manager b where a.field_name=b.field_name and b.item_flag>0  and b.enabled='1' ";
        result = dao.findBySql(sql);
        return result;
    }

    /**
     * 人员信息完整性检查项目
     */
    public List getPersonCheckItem() {
        List result = null;
        // DISTINCT collapses repeats that the join produces when one field_name has several select
        // rows with the same pernature_code.
        String sql =
                "select distinct a.field_name, a.field_cname, a.pernature_code from sal_peritem_select a, "
                        + "sal_peritem_manager b where a.field_name=b.field_name and b.item_flag>0  and b.enabled='1' ";
        result = dao.findBySql(sql);
        return result;
    }

    /**
     * 薪资信息完整性检查项目
     */
    public List getSalaryCheckItem() {
        List result = null;
        // Same join pattern as the person check, using the salary item tables and saltype_code.
        String sql =
                "select distinct a.field_name, a.field_cname, a.saltype_code from sal_salitem_select a, "
                        + "sal_salitem_manager b where a.field_name=b.field_name and b.item_flag>0 and b.enabled='1' ";
        result = dao.findBySql(sql);
        return result;
    }

    /**
     * 获取指定发放状态报批单的数量
     *
     * @param sendStatus
     * @return
     */
    public int getBudgetSendCount(String sendStatus) {
        String sql = null;
        // The month comes from the session parameter SAL_MONTH and is quoted into the SQL as text.
        String month = SessionUtil.getParaMap().get("SAL_MONTH").toString();
        // "001" counts bills with bill_name null or '0' that have at least one sal_salary row with
        // the same bill_id and month. "002" counts bills with bill_name '0', with or without
        // detail rows. Any other value counts bills with bill_name '1'.
        if (sendStatus.equals("001")) {
            sql = new StringBuffer("select * from sal_salary_bill bill where" +
                    " (bill.bill_name is null or bill_name = '0') and bill.month = '").
                    append(month).append("'").append(" and exists ( ").
                    append("select 1 from sal_salary detail where detail.bill_id  = bill.bill_id and detail.month = bill.month)").toString();
        } else if (sendStatus.equals("002")) {
            sql = new StringBuffer("select * from sal_salary_bill bill where" +
                    " bill.bill_name = '0' and bill.month = '").append(month).append("'").toString();
        } else {
            sql = new StringBuffer("select * from sal_salary_bill bill where" +
                    " bill.bill_name = '1' and bill.month = '").append(month).append("'").toString();
        }
        List list = dao.findBySql(sql);
        // The count is the size of the fully fetched row list, and a null list counts as 0.
        return (list == null) ? 0 : list.size();
    }

    /**
     * 获取指定发放状态报批单的数据
     *
     * @param sendStatus
     * @return
     */
    public List getBudgetSendData(String sendStatus) {
        List result = null;
        String sql = null;
        // Uses the same three filters as getBudgetSendCount, so the count and the data stay
        // consistent. A change to one must be copied to the other.
        String month = SessionUtil.getParaMap().get("SAL_MONTH").toString();
        if (sendStatus.equals("001")) {
            sql = new StringBuffer("select * from sal_salary_bill bill where" +
                    " (bill.bill_name is null or bill_name = '0') " +
                    " and bill.month = '").append(month).append("'").append
                    (" and exists ( ").append("select 1 from sal_salary detail where detail.bill_id  = bill.bill_id " +
                            "and detail.month = bill.month)").toString();
        } else if (sendStatus.equals("002")) {
            sql = new StringBuffer("select * from sal_salary_bill bill where" +
                    " bill.bill_name = '0' and bill.month = '").append(month).append("'").toString();
        } else {
            sql = new StringBuffer("select * from sal_salary_bill bill where" +
                    " bill.bill_name = '1' and bill.month = '").append(month).append("'").toString();
        }
        result = dao.findBySql(sql);
        return result;
    }

    /**
     * 发放确认
     *
     * @param list
     * @param moduleId
     * @return
     */
    public List sendData(List list, String moduleId) {
        // Collects only the bill maps whose unit passed isExistsBudget and was audited.
        List successList = new ArrayList();
        try {
            for (int i = 0; i < list.size(); i++) {
                // Each map must carry en_code and month, and both are read through toString.
                Map map = (Map) list.get(i);
                String enCode = map.get("en_code").toString();
                String month = map.get("month").toString();
                // When the unit's budget setup passes, only this single row is audited and
                // bill_name is set to '1'. Otherwise bill_name is reset to '0'. Both updates match
                // on en_code and month rather than bill_id, so every bill of that unit and month
                // changes.
                if (isExistsBudget(enCode, month)) {
                    List auditList = new ArrayList();
                    auditList.add(map);
                    audit(auditList, moduleId);
                    String sql = "update sal_salary_bill set bill_name = '1' where en_code = ? and month = ? ";
                    dao.executeBySql(sql, new Object[]{enCode, month});
                    successList.add(map);
                } else {
                    String sql = "update sal_salary_bill set bill_name = '0' where en_code = ? and month = ? ";
                    dao.executeBySql(sql, new Object[]{enCode, month});
                }
            }
        } catch (Exception e) {
            // A failure on any row stops the loop and is rethrown unchecked. Updates already
            // issued for earlier rows are not undone here.
            e.printStackTrace();
            throw new RuntimeException(e.getMessage(), e);
        }
        return successList;
    }

    /**
     * Checks that a unit's undeleted budget rows can cover its payroll. A yfx or salhold25 item
     * must exist. When yfx is absent, SALHOLD110, SALHOLD103 and SALHOLD40 must also be present.
     * Each distinct bsi_code among the unit's persons that month needs a budget row for the chosen
     * code with a matching bs_code. Any exception gives false.
     */
    private boolean isExistsBudget(String enCode, String month) {
        try {
            String sql = "select * from sal_salitem_budget where en_code = ? and is_deleted = 0 ";
            List list = dao.findBySql(sql, new Object[]{enCode});
            if (list == null || list.size() == 0) {
                return false;
            }
            boolean yfExists = false;
            boolean salhold110H = false;
            boolean salhold103H = false;
            boolean salhold40H = false;
            // Starts as SALHOLD25 and switches to YFX as soon as any yfx row is seen, whatever the
            // row order.
            String yfCode = "SALHOLD25";
            for (int i = 0; i < list.size(); i++) {
                Map map = (Map) list.get(i);
                String itemCode = map.get("salitem_code").toString();
                // This test ignores case, but the later comparisons use the exact upper-case
                // codes.
                if (itemCode.equalsIgnoreCase("yfx") || itemCode.equalsIgnoreCase("salhold25")) {
                    yfExists = true;
                    if (itemCode.equalsIgnoreCase("yfx")) {
                        yfCode = "YFX";
                    }
                }
                if (itemCode.equals("SALHOLD110")) {
                    salhold110H = true;
                }
                if (itemCode.equals("SALHOLD103")) {
                    salhold103H = true;
                }
                if (itemCode.equals("SALHOLD40")) {
                    salhold40H = true;
                }
            }
            if (!yfExists) {
                return false;
            }
            // Example: budget rows YFX and SALHOLD110 only make yfCode YFX, so the three-code
            // requirement is skipped. With only SALHOLD25 and SALHOLD110 it fails and false is
            // returned.
            if (yfCode.equals("SALHOLD25") && (!salhold110H || !salhold103H || !salhold40H)) {
                return false;
            }
            // With no persons for the month, the bs_code loop is skipped and the item checks alone
            // decide.
            sql = "select distinct bsi_code from sal_person where en_code = ? and month = ?";
            List personBsList = dao.findBySql(sql, new Object[]{enCode, month});
            if (personBsList != null && personBsList.size() > 0) {
                for (int i = 0; i < personBsList.size(); i++) {
                    boolean personBsExists = false;
                    Map personBsMap = (Map) personBsList.get(i);
                    // A person whose bsi_code is null never matches, because the equals call on
                    // bsCode gets null, so the result is false.
                    String personBsCode = (String) personBsMap.get("bsi_code");
                    for (int j = 0; j < list.size(); j++) {
                        Map map = (Map) list.get(j);
                        String itemCode = map.get("salitem_code").toString();
                        if (itemCode.equals(yfCode)) {
                            String bsCode = (String) map.get("bs_code");
                            if (bsCode != null && bsCode.equals(personBsCode)) {
                                personBsExists = true;
                            }
                        }
                    }
                    // Example: budget rows exist for bs_code A only, and persons have bsi_code A
                    // and B. B finds no match, so the check fails.
                    if (!personBsExists) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 发放确认
     *
     * @param list
     * @param moduleId
     * @return
     */
    public String[] sendDataForNB(List list, String moduleId) throws AppException {
        // resultInfos[0] collects en_codes whose budget rule is missing or wrong, and
        // resultInfos[1] collects those short of money. Each code is followed by a comma, for
        // example ["", "E2,"] when only the second unit is short.
        String[] resultInfos = new String[2];
        StringBuffer sb1 = new StringBuffer("");
        StringBuffer sb2 = new StringBuffer("");
        String enCode = null;
        String month = null;
        int infoFlag = 0;
        String msg = "";
        String sql = "";
        String billID = "";
        try {
            for (int i = 0; i < list.size(); i++) {
                Map map = (Map) list.get(i);
                enCode = map.get("en_code").toString();
                month = map.get("month").toString();
                billID = map.get("bill_id").toString();
                // Unlike sendData, the check result does not block the send. Every row is still
                // audited and marked '1', and the outcome is only written to the reason column.
                infoFlag = getEnNotRefBudgetInfoForNB(enCode, month, billID);
                if (infoFlag == 0) {
                    msg = "正常";
                } else if (infoFlag == 1) {
                    sb1.append(enCode + ",");
                    msg = "指标规则设置错误或没有挂指标,或挂了没有指标";
                } else if (infoFlag == 2) {
                    sb2.append(enCode + ",");
                    msg = "可用指标金额不够";
                }
                List auditList = new ArrayList();
                auditList.add(map);
                audit(auditList, moduleId);
                // msg is always one of the three fixed texts, because getEnNotRefBudgetInfoForNB
                // returns only 0, 1 or 2. The update again matches all bills of the unit and
                // month.
                sql = "update sal_salary_bill set bill_name = '1',reason='" + msg + "' where en_code = ? and month = ? ";
                dao.executeBySql(sql, new Object[]{enCode, month});
            }
            resultInfos[0] = sb1.toString();
            resultInfos[1] = sb2.toString();
            return resultInfos;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure on any row ends the loop and is rethrown as an AppException with the
            // original message.
            throw new AppException("", e.getMessage());
        }
    }

    /**
     * Returns 0 when the budgets cover the salary, 1 when the unit has no budget rows or a row
     * finds no budgets, and 2 when a salary total exceeds the summed odd_money. The first failing
     * row decides the result.
     */
    private int getEnNotRefBudgetInfoForNB(String enCode, String month, String billID) {
        String sql = "select distinct en_code,salitem_code,saltype_id,bs_code from sal_salitem_budget where is_deleted = 0 and en_code = ? ";
        List list = dao.findBySql(sql, new Object[]{enCode});
        if (list.size() == 0) {
            return 1;
        }
        Map map = null;
        String lastTypeId = "";
        String lastSalitemCode = "";
        String lastBsCode = "";
        for (int i = 0, s = list.size(); i < s; i++) {
            map = (Map) list.get(i);
            String saltypeId = map.get("saltype_id").toString();
            String salitemCode = map.get("salitem_code").toString();
            String bsCode = (String) map.get("bs_code");
            // For rows that pass this comparison against the last* values, the attached budgets
            // are loaded. For SALHOLD25 and YFX, bs_code also takes part in the comparison.
            if (!lastTypeId.equals(saltypeId) || !lastSalitemCode.equals(salitemCode) ||
                    ((salitemCode.equals("SALHOLD25") || salitemCode.equals("YFX")) && !lastBsCode.equals(bsCode))) {
                List allBudget = this.getAllBudgetBySalitemCodeForNB(enCode, saltypeId, salitemCode, bsCode);
                if (allBudget.size() == 0) {
                    return 1;
                } else {
                    // Example: budgets with odd_money 3000 and 2500 give 5500. A salary total of
                    // 6000 then returns 2, and 5000 moves on to the next row.
                    double salaryMoney = this.getItemMoneyByFlag(enCode, saltypeId, salitemCode, bsCode);
                    double budgetMoney = 0;
                    for (int j = 0; j < allBudget.size(); j++) {
                        Map allMap = (Map) allBudget.get(j);
                        budgetMoney += Double.parseDouble(allMap.get("odd_money").toString());
                    }
                    if (salaryMoney > budgetMoney) {
                        return 2;//金额不足
                    }
                }
            }
        }

        return 0;
    }

    private List getAllBudgetBySalitemCodeForNB(String enCode, String salTypeId, String salitemCode, String bsCode) {
        // The rule service returns an extra WHERE fragment, or an empty string when no rule
        // applies.
        String ruleSql = this.getAppRelationCore().getSalaryManageService().getDistinctRuleSqlString(
                enCode, salTypeId, salitemCode, bsCode);

        StringBuffer sb = new StringBuffer();
        List params = new ArrayList();
        // The first part selects budgets attached directly to the unit (rule_sql null) for this
        // salary type and item.
        sb.append(" select t.budget_id,t.odd_money,t.budget_money").append(" from sal_salitem_budget sal, vw_salary_budget t ")
                .append(" where sal.budget_id = t.budget_id and sal.en_code=?")
                .append(" and sal.is_deleted=0 and sal.rule_sql is null")
                .append(" and sal.saltype_id = ?")
                .append(" and sal.salitem_code = ?");
        params.add(enCode);
        params.add(salTypeId);
        params.add(salitemCode);
        // Only YFX and SALHOLD25 are narrowed by bs_code, matching the same split in
        // getItemMoneyByFlag.
        if (salitemCode.equals("YFX") || salitemCode.equals("SALHOLD25")) {
            sb.append(" and sal.bs_code = ?");
            params.add(bsCode);
        }
        // When a rule fragment exists, budgets of the unit that it selects are added, unless they
        // are already attached directly. The fragment is appended as-is after en_code=?, so it
        // must begin with its own connector.
        if (!"".equals(ruleSql)) {
            StringBuffer sbRule = new StringBuffer();
            sbRule.append(" select t.budget_id,t.odd_money,t.budget_money ").append(" from vw_salary_budget  t ")
                    .append(" where en_code=? ").append(ruleSql)
                    .append(" and not exists(select t.budget_id from sal_salitem_budget sal")
                    .append(" where sal.budget_id = t.budget_id and t.en_code=?")
                    .append(" and rule_sql is null and is_deleted = 0)");
            // params grows in step with the placeholders: enCode, salTypeId, salitemCode,
            // optionally bsCode, then enCode twice for the rule part. Reordering either list
            // breaks the binding.
            sb.append(" union all").append(sbRule);
            params.add(enCode);
            params.add(enCode);
        }
        // UNION ALL keeps duplicates, so a budget returned by both parts would be summed twice by
        // the caller.
        return dao.findBySql(sb.toString(), params.toArray());
    }

    public double getItemMoneyByFlag(String enCode, String salTypeId, String salitemCode, String bsCode) {
        StringBuffer sb = new StringBuffer();
        List params = new ArrayList();
        // salitemCode is used as a column name, so the sum is taken over that salary column. nvl
        // turns an empty result into 0.
        sb.append("select nvl(sum(").append(salitemCode).append("),0) money")
                .append(" from sal_salary salary,sal_person person")
                .append(" where salary.en_code = ?")
                .append(" and person.saltype_id=?")
                .append(" and salary.month = person.month and salary.per_id = person.chr_id ")
                .append(" and person.logout_flag=0 and person.inout_flag=0 and person.gostop_flag=0 ");
        params.add(enCode);
        params.add(salTypeId);

        // For YFX and SALHOLD25 the sum is limited to persons whose bsi_code equals bsCode.
        if (salitemCode.equals("YFX") || salitemCode.equals("SALHOLD25")) {
            sb.append(" and person.bsi_code = ?");
            params.add(bsCode);
        }
        List list = dao.findBySql(sb.toString(), params.toArray());
        return Double.parseDouble(((Map) list.get(0)).get("money").toString());
    }


    /**
     * 审核
     *
     * @param list
     * @param moduleId
     * @throws Exception
     */
    public void audit(List list, String moduleId) throws Exception {
        try {
            // A null or empty list returns without calling the service.
            if (list == null || list.size() == 0) {
                return;
            } else {
                // The actual audit is delegated to the salary manage service. An AppException is
                // printed and rethrown, and other exceptions pass through unchanged.
                getAppRelationCore().getSalaryManageService().audit(list, moduleId);
            }
        } catch (AppException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public double getEnBudgetBalance(String enCode) {
        double enBudgetBalance = 0;
        String sql = "";
        // BK_INTERFACESET selects the balance source and SET_YEAR the year; both are read from
        // session parameters.
        String BK_INTERFACESET = SessionUtil.getParaMap().get("BK_INTERFACESET").toString();
        String set_year = SessionUtil.getParaMap().get("SET_YEAR").toString();
        // "0" sums VM_SALARY_BUDGET by en_code, and "1" sums SAL_BUDGET by EN_DISP_CODE. For any
        // other value sql stays empty when it reaches findBySql.
        if (BK_INTERFACESET.equals("0")) {
            sql = new StringBuffer().append("Select sum(t.BUDGET_BALANCE) as balance from VM_SALARY_BUDGET t")
                    .append(" where t.en_code= ? and t.set_year =").append(set_year).toString();
        } else if (BK_INTERFACESET.equals("1")) {
            sql = new StringBuffer().append("Select sum(t.BUDGET_BALANCE) as balance from SAL_BUDGET t")
                    .append(" where t.EN_DISP_CODE = ? ")
                    .append("and t.set_year = ").append(set_year).toString();
        }
        List list = dao.findBySql(sql, new Object[]{enCode});

        Object balance = ((Map) list.get(0)).get("balance");
        // SUM over no rows yields null, which is reported as a balance of 0.
        enBudgetBalance = (balance == null) ? 0 : Double.parseDouble(balance.toString());
        return enBudgetBalance;
    }

    public double getEnYearAvgSalary(String enCode, String year) {
        double getEnYearAvgSalary = 0.0D;
        StringBuffer sql = new StringBuffer();
        // The year is taken from the user context, not from the year argument.
        String set_year = SessionUtil.getUserInfoContext().getSetYear();
        // Averages current and history bills together. Example: money 10000 and 12000 average to
        // 11000, dwdkxj 500 and 700 average to 600, so 11600 is returned.
        sql.append(" select (avg(money) + avg(dwdkxj)) as salary").append(" from (Select t.SALARY_MONEY money, t.DWDKXJ dwdkxj")
                .append(" from SAL_SALARY_BILL t").append(" where t.en_code = ?")
                .append(" and t.year =").append(set_year).append(" union all")
                .append(" Select s.SALARY_MONEY money, s.DWDKXJ dwdkxj").append(" from SAL_SALARY_BILL_HISTORY s")
                .append(" where s.en_code =?")
                .append(" and s.year =").append(set_year).append(")");
        System.out.print(sql.toString());
        List list = dao.findBySql(sql.toString(), new Object[]{enCode, enCode});
        getEnYearAvgSalary = Double.parseDouble(((Map) list.get(0)).get("salary").toString());

        return getEnYearAvgSalary;
    }

    public double getEnYearBiggestSalary(String enCode) {
        double getEnYearBiggestSalary = 0.0D;
        StringBuffer sql = new StringBuffer();
        String set_year = SessionUtil.getUserInfoContext().getSetYear();
        // Takes the largest salary_money over the set year's current and history bills, using the
        // same UNION ALL as getEnYearAvgSalary.
        String biggestSalarySql = sql.append("select max(money) biggestsalary")
                .append(" from (Select t.salary_money money").append(" from SAL_SALARY_BILL t")
                .append(" where t.en_code = ?")
                .append(" and t.year = ").append(set_year).append(" union all")
                .append(" Select s.salary_money money").append(" from SAL_SALARY_BILL_HISTORY s")
                .append(" where s.en_code = ?")
                .append(" and s.year = ").append(set_year).append(")").toString();
        System.out.print(biggestSalarySql);

        List list = dao.findBySql(biggestSalarySql, new Object[]{enCode, enCode});
        getEnYearBiggestSalary = Double.parseDouble(((Map) list.get(0)).get("biggestsalary").toString());
        return getEnYearBiggestSalary;
    }


    /**
     * 指标余额不足以发放到预警月时返回预警信息
     *
     * @param enCode
     * @return
     */
    public ReturnMessage warningBudget(String enCode) {
        // The result starts as true and is set false only when a shortfall is found.
        ReturnMessage rm = new ReturnMessage();
        rm.setTrue(true);
        double perMonthSal = 0;
        double budgetBalance = 0;
        double pkmonth = 0;
        String sal_ISWARNINGBUDGET = SessionUtil.getParaMap().get("SAL_ISWARNINGBUDGET").toString();
        String warningMonthText = SessionUtil.getParaMap().get("SAL_WARNINGBUDGETMONTH").toString();
        // SAL_WARNINGBUDGETMONTH maps 0 to 12, 1 to 12.5 and 2 to 13. Any other number keeps the
        // default of 12.
        double warningmonth = 12;//默认预警月
        if (Double.parseDouble(warningMonthText) == 0) {
            warningmonth = 12;
        } else if (Double.parseDouble(warningMonthText) == 1) {
            warningmonth = 12.5;
        } else if (Double.parseDouble(warningMonthText) == 2) {
            warningmonth = 13;
        }

        // The highest bill month this year is treated as the month already reached. It is 0 when
        // the lookup fails.
        int monthNow = this.getEnCurSalaryMonth(enCode);
        String sal_WARNINGBUDGETSALARYTYPE = SessionUtil.getParaMap().get("SAL_WARNINGBUDGETSALARYTYPE").toString();//比较月工资的类型

        String set_year = SessionUtil.getUserInfoContext().getSetYear();//年期
        // The check runs only when SAL_ISWARNINGBUDGET is "0". The salary type "0" uses the yearly
        // average and "1" uses the yearly maximum. Any other type skips the check.
        if (sal_ISWARNINGBUDGET.equalsIgnoreCase("0")) {
            // 类型为 平均工资0
            if (sal_WARNINGBUDGETSALARYTYPE.equalsIgnoreCase("0")) {
                //月平均工资
                perMonthSal = this.getEnYearAvgSalary(enCode, set_year);
                //预算余额
                budgetBalance = this.getEnBudgetBalance(enCode);

                // pkmonth is the months the balance covers, plus months already paid, minus the
                // warning month. Example: balance 30000, salary 10000, month 8 and warning month
                // 12 give 3 + 8 - 1 - 12 = -2.
                pkmonth = budgetBalance / perMonthSal + monthNow - 1 - warningmonth;
                if (pkmonth < 0) {
                    //差额 计算
                    double lackBudget = -perMonthSal * pkmonth;
                    // The shortfall, salary times the missing months, is rounded to cents: -10000
                    // × -2 gives 20000.00. warnMonth adds the negative pkmonth to the warning
                    // month, so 12 - 2 gives 10. Math.rint rounds halves to even, so 10.5 becomes
                    // 10.
                    lackBudget = Math.round(lackBudget * 100) / 100.0;
                    BigDecimal printLackBudget = new BigDecimal(lackBudget);

                    //四舍五入后取整型
                    int warnMonth = (int) Math.rint(warningmonth - -pkmonth);


                    String message = new StringBuffer().append("从").append(warnMonth).
                            append("月开始指标不够发放工资，差额为").append(printLackBudget).append("元。").toString();

                    rm.setTrue(false);
                    rm.setMessage(message);


                    return rm;
                }
            }
            //类型为 最大工资 1
            else if (sal_WARNINGBUDGETSALARYTYPE.equalsIgnoreCase("1")) {

                perMonthSal = this.getEnYearBiggestSalary(enCode);

                budgetBalance = this.getEnBudgetBalance(enCode);

                // Same projection as the average branch. A salary of 0 makes the division infinite
                // or NaN, so pkmonth < 0 is false and no warning is raised.
                pkmonth = budgetBalance / perMonthSal + monthNow - 1 - warningmonth;
                if (pkmonth < 0) {
                    double lackBudget = -perMonthSal * pkmonth;
                    lackBudget = Math.round(lackBudget * 100) / 100.0;
                    BigDecimal printLackBudget = new BigDecimal(lackBudget);

                    //四舍五入后取整型
                    int warnMonth = (int) Math.rint(warningmonth - -pkmonth);

                    String message = new StringBuffer().append("从").append(warnMonth).
                            append("月开始指标不够发放工资，差额为").append(printLackBudget).append("元。").toString();

                    rm.setTrue(false);
                    rm.setMessage(message);

                    return rm;
                }
            }
        }
        return rm;
    }

    /**
     * 获取单位本年度报批单的最大月份
     *
     * @param enCode
     * @return
     */
    private int getEnCurSalaryMonth(String enCode) {
        // Returns 0 on any failure, including a unit with no bills this year, where max(month) is
        // null.
        int getEnCurSalaryMonth = 0;
        StringBuffer sqlAvgSal =
                new StringBuffer();

        try {
            String set_year = SessionUtil.getUserInfoContext().getSetYear();//年期
            // The year is written into the SQL text and en_code is bound.
            sqlAvgSal.append("select max(month) month").append(" from SAL_SALARY_BILL t")
                    .append(" where t.en_code = ?").append(" and t.year = ").append(set_year);
            System.out.print(sqlAvgSal);


            List list = dao.findBySql(sqlAvgSal.toString(), new Object[]{enCode});
            String str = ((Map) list.get(0)).get("month").toString();

            getEnCurSalaryMonth = Integer.parseInt(str);

        } catch (Exception e) {
            e.printStackTrace();

        }

        return getEnCurSalaryMonth;
    }


    /**
     * 获取无效的指纹用户
     *
     * @param condition where 语句
     * @return List
     */
    public List getFingerprintInfo(String condition) {
        // Returns null if the query fails, because the exception is only printed.
        List list = null;
        try {
            // The left join keeps persons with no sal_interface row (flag null) as well as those
            // whose kqgostop_flag is 1. condition is appended after the WHERE clause as-is, so it
            // must start with a connector such as " and ".
            String sql = new StringBuffer().append("select per.en_code,per.en_name,per.chr_name,per.ic_id,per.saltype_name,decode(inf.kqgostop_flag, 1, '无效', '无效') kqgostop_flag ").
                    append("from sal_person per left join sal_interface inf on per.chr_id = inf.chr_id and per.en_code = inf.en_code ").
                    append("where (inf.kqgostop_flag = 1 or inf.kqgostop_flag is null) ").
                    append(condition).toString();
            list = dao.findBySql(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
