package com.milatec.salary.sysmanage.bs;

import com.milatec.pf.util.DatabaseAccess;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.interfaces.IMessageClient;
import com.milatec.salary.business.bs.BusinessManageBO;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExportAndImportBO extends BusinessManageBO implements
        IExportAndImport, IMessageClient {

    public static List listPayedOldEnCode = new ArrayList();

    //人力资源导入
    public boolean nbinsertPersonDatabase(List list, String month, String saltype) throws AppException {
        boolean result = true;
        String message = null;
        String enId = null;
        String personBillId = null;
        String billId = null;
        String sTime = Tools.getCurrDate();
        Map map = null;
        String enCode = null;
        String oldCode = null;
        String oldCode1 = "";
        String sql = "";
        String year = null;
        List list2 = null;
        for (int i = 0; i < list.size(); i++) {
            try {
                map = (Map) list.get(i);
                if (map == null || map.size() == 0)
                    continue;
                oldCode = map.get("en_code").toString();
                if (listPayedOldEnCode.contains((oldCode))) {
                    message = "所属单位已生成支付数据";
                    throw new AppException("", "所属单位已生成支付数据！");
                }

                if (!oldCode.equals(oldCode1)) {
                    enCode = getEncodeByOldCodeFromMap(oldCode);
                    if (enCode == null) {
                        message = "该单位未进行编码对照";
                        throw new AppException("", "该单位未进行编码对照！");
                    }
                }
                String userCode = (String) map.get("chr_code");
                if (userCode == null || userCode.equals("")) {
                    message = "用户号为空";
                    throw new AppException("", "用户号为空！");
                }
                // check for year
                year = (String) map.get("year");
                if (year == null) {
                    year = SessionUtil.getUserInfoContext().getSetYear();
                }
                // check for pernature_code
                String pernature_code = (String) map.get("pernature_code");
                if (pernature_code == null) {
                    pernature_code = "001";//默认第一类人员
                }
                // check for saltype_code
                String saltype_code = (String) map.get("saltype_code");
                if (saltype_code == null) {
                    saltype_code = saltype;
                }
                // get & check enId
                sql = "select chr_id from sal_ele_enterprise where chr_code = ? and set_year = ? and enabled = '1'";
                list2 = dao.findBySql(sql, new Object[]{enCode, year});
                if (list2 == null || list2.size() == 0) {
                    message = "该单位未纳入工资统发";
                    throw new AppException("", "要导入的单位没有纳入统发，请先将该单位纳入统发！");
                } else {
                    enId = ((Map) list2.get(0)).get("chr_id").toString();
                }
                // get & check person_bill_id
                sql = "select bill_id from sal_person_bill where en_code = ? and month = ? and year = ?";
                List payBillList = dao.findBySql(sql, new Object[]{enCode, month, year});
                if (payBillList == null || payBillList.size() == 0) {
                    message = "该单位未纳入工资统发";
                    throw new AppException("", "没有人事单号，请先将单位纳入统发！");
                } else {
                    personBillId = ((Map) payBillList.get(0)).get("bill_id").toString();
                }

                // get & check salary_bill_id
                sql = "select bill_id from sal_salary_bill where en_code = ? and month = ? and year = ?";
                payBillList = null;
                payBillList = dao.findBySql(sql, new Object[]{enCode, month, year});
                if (payBillList == null || payBillList.size() == 0) {
                    message = "该单位未纳入工资统发";
                    throw new AppException("", "没有工资单号，请先将单位纳入统发！");
                } else {
                    billId = ((Map) payBillList.get(0)).get("bill_id").toString();
                }

                XMLData dicSalary = new XMLData();
                dicSalary = this.getAppRelationCore().getSalaryManageService().setSalaryDefault(dicSalary);

                map.put("en_id", enId);
                map.put("en_code", enCode);
                map.put("bill_id", personBillId);
                map.put("last_ver", sTime);
                map.put("inout_flag", "0");
                map.put("gostop_flag", "0");
                map.put("logout_flag", "0");
                map.put("pernature_code", pernature_code);
                map.put("saltype_code", saltype_code);
                map.put("month", month);
                map.put("year", year);
                map.put("remark", "新数据");
                dicSalary.put("en_id", enId);
                dicSalary.put("bill_id", billId);
                dicSalary.put("last_ver", sTime);
                dicSalary.put("month", month);
                dicSalary.put("year", year);
                dicSalary.put("en_code", enCode);
                dicSalary.put("remark", "新数据");

                //主键条件
                Map keyMap = new HashMap();
                keyMap.put("year", year);
                keyMap.put("month", month);

                //工资数据主键条件
                Map dicSalKey = new HashMap();
                dicSalKey.put("year", year);
                dicSalKey.put("month", month);
                dicSalKey.put("bill_id", billId);

                sql = "select chr_id from sal_person where chr_name =? and ic_id = ? and en_code = ?";
                list2 = dao.findBySql(sql, new Object[]{map.get("chr_name"), map.get("ic_id"), map.get("en_code")});
                String personId = "";
                String salarySql = "";
                if (list2 == null || list2.size() == 0) {
                    personId = UUIDRandom.generate();
                    map.put("chr_id", personId);
                    dicSalary.put("per_id", personId);
                    sql = DatabaseAccess.getInsertSql("SAL_PERSON", map);
                    salarySql = DatabaseAccess.getInsertSql("SAL_SALARY", dicSalary);
                } else {

                    personId = ((Map) list2.get(0)).get("chr_id").toString();
                    map.put("chr_id", personId);
                    keyMap.put("chr_id", personId);

                    dicSalary.put("per_id", personId);
                    dicSalKey.put("per_id", personId);

                    sql = DatabaseAccess.getUpdateSql("SAL_PERSON", map, keyMap);
                    salarySql = DatabaseAccess.getUpdateSql("SAL_SALARY", dicSalary, dicSalKey);
                }
                dao.executeBySql(sql);

                dao.executeBySql(salarySql);

                sql = " select 1 from sal_flaginfo " +
                        "where en_code = ? " +
                        "and state = '01' " +
                        "and per_name = ?";
                list2 = null;
                list2 = dao.findBySql(sql, new Object[]{enCode, map.get("chr_name")});
                if (list2 == null || list2.size() == 0) {
                    sql = "insert into sal_flaginfo(chr_id,en_code,per_name,success_flag,state,last_ver)" +
                            " values (?,?,?,'1','01',?)";
                    dao.executeBySql(sql, new Object[]{UUIDRandom.generate(), enCode,
                            String.valueOf(map.get("chr_name")), sTime});
                } else {
                    sql = "update sal_flaginfo set success_flag = '1',last_ver = ? " +
                            "where en_code = ? and state='01' and per_name = ?";
                    dao.executeBySql(sql, new Object[]{sTime, enCode, String.valueOf(map.get("chr_name"))});
                }
            } catch (Exception e) {
                String sql2 = " select 1 from sal_flaginfo where en_code = ? and state = '01' and per_name = ?";
                List list3 = dao.findBySql(sql2, new Object[]{map.get("en_code").toString(),
                        map.get("chr_name").toString()});
                if (list3 == null || list3.size() == 0) {

                    sql2 = "insert into sal_flaginfo(chr_id,en_code,per_name,success_flag,state,last_ver,reason)" +
                            " values(?,?,?,0,'01',?,?)";
                    dao.executeBySql(sql2, new Object[]{UUIDRandom.generate(), map.get("en_code").toString(),
                            String.valueOf(map.get("chr_name")), sTime, String.valueOf(message)});
                } else {

                    sql2 = "update sal_flaginfo set success_flag = '0',reason = ?,last_ver = ?  " +
                            "where en_code = ? and state='01' and per_name = ?";
                    dao.executeBySql(sql2, new Object[]{String.valueOf(message), sTime,
                            map.get("en_code").toString(), map.get("chr_name").toString()});
                }
            } finally {
                oldCode1 = oldCode;
            }
        }
        return result;
    }

    public boolean refreshOtherPersonInfo() throws AppException {
        boolean bRet = true;
        String sql = null;

        sql = "update sal_person per set per.saltype_id = (select s.chr_id from ele_saltype s where s.chr_code = per.saltype_code)," +
                "per.pernature_id = (select p.chr_id from ele_pertype p where p.chr_code = per.pernature_code)";
        dao.executeBySql(sql);

        //设置"部门名称"字段
        sql = "update sal_person per set per.dept_name = (select chr_name from sal_department d where d.chr_code = per.dept_code)";
        dao.executeBySql(sql);

        //设置"科目"字段
        String bisPara = this.getPara("BIS_SUBJECT");
        if (bisPara.equals("1")) {
            sql = "update sal_person per set per.bsi_id = (select e.chr_id from ELE_BUDGET_SUBJECT e where e.chr_code = per.bsi_code)," +
                    "per.bsi_name = (select e.chr_name from ELE_BUDGET_SUBJECT e where e.chr_code = per.bsi_code)";
            dao.executeBySql(sql);
        } else if (bisPara.equals("2")) {
            sql = "update sal_person per set per.bsi_id = (select e.chr_id from ELE_BUDGET_SUBJECT_ITEM e where e.chr_code = per.bsi_code)," +
                    "per.bsi_name = (select e.chr_name from ELE_BUDGET_SUBJECT_ITEM e where e.chr_code = per.bsi_code)";
            dao.executeBySql(sql);
        }


        return bRet;
    }

    public boolean nbinsertSalaryDatabase(List list, String month) throws AppException {
        boolean result = true;
        String message = null;
        String enId = null;
        String billId = null;
        String sTime = Tools.getCurrDate();
        Map map = null;
        String enCode = null;
        String oldCode = null;
        String oldCode1 = "";
        String sql = "";
        String year = null;
        List listSql = null;
        for (int i = 0; i < list.size(); i++) {
            try {
                map = (Map) list.get(i);
                // check for year
                year = (String) map.get("year");
                if (year == null) {
                    year = SessionUtil.getUserInfoContext().getSetYear();
                }
                if (map == null || map.size() == 0)
                    continue;
                oldCode = map.get("en_code").toString();
                if (listPayedOldEnCode.contains((oldCode))) {
                    message = "所属单位已生成支付数据";
                    throw new AppException("", "所属单位已生成支付数据！");
                }

                if (!oldCode.equals(oldCode1)) {
                    enCode = getEncodeByOldCodeFromMap(oldCode);
                    if (enCode == null) {
                        message = "该单位未进行编码对照";
                        throw new AppException("", "该单位未进行编码对照！");
                    }
                    sql = "select chr_id from sal_ele_enterprise where chr_code = ? and set_year = ? and enabled = 1";
                    listSql = dao.findBySql(sql, new Object[]{enCode, year});
                    if (listSql == null || listSql.size() == 0) {
                        message = "该单位未纳入工资统发";
                        throw new AppException("", "没有该单位信息，请先将单位纳入统发！");
                    }
                    enId = ((Map) listSql.get(0)).get("chr_id").toString();
                    // get & check salary_bill_id
                    sql = "select bill_id from sal_salary_bill where en_code = ? and month = ? and year = ?";
                    listSql = null;
                    listSql = dao.findBySql(sql, new Object[]{enCode, month, year});
                    if (listSql == null || listSql.size() == 0) {
                        message = "该单位未纳入工资统发";
                        throw new AppException("", "没有工资单号，请先将该单位纳入统发！");
                    } else {
                        billId = ((Map) listSql.get(0)).get("bill_id").toString();
                    }

                    // update to empty
                    sql = "update sal_salary_bill set bill_name = null where en_code = ? and month = ? and year = ?";
                    dao.executeBySql(sql, new Object[]{enCode, month, year});
                }

                sql = "select chr_id from sal_person where ic_id =? and en_code = ? and month =? and year =?";
                listSql = null;
                listSql = dao.findBySql(sql, new Object[]{map.get("ic_id"), enCode, month, year});
                if (listSql == null || listSql.size() == 0) {

                } else {
                    String personId = ((Map) listSql.get(0)).get("chr_id").toString();

                    Map key = new HashMap();
                    key.put("month", month);
                    key.put("year", year);
                    key.put("per_id", personId);
                    key.put("bill_id", billId);

                    map.put("per_id", personId);
                    map.put("bill_id", billId);
                    map.put("en_id", enId);
                    map.put("en_code", enCode);
                    map.put("last_ver", sTime);
                    map.put("month", month);
                    map.put("year", year);
                    map.put("old_en_code", oldCode);

                    // check exist
                    sql = "select count(*) as counter from sal_salary where bill_id = ? and month = ? and year = ? and per_id = ?";
                    List listDicSal = dao.findBySql(sql, new Object[]{billId, month, year, personId});
                    if (listDicSal != null && Integer.parseInt(((Map) listDicSal.get(0)).get("counter").toString()) == 0) {
                        sql = DatabaseAccess.getInsertSql("SAL_SALARY", map);
                    } else {
                        // or update
                        sql = DatabaseAccess.getUpdateSql("SAL_SALARY", map, key);
                    }
                    dao.executeBySql(sql);

                    sql = " select count(*) as counter from sal_flaginfo " +
                            "where en_code = ? " +
                            "and state = '10' " +
                            "and per_name = ?";
                    listSql = null;
                    listSql = dao.findBySql(sql,
                            new Object[]{
                                    enCode, map.get("chr_name")});
                    Object[] flagParams;
                    if (listSql != null && Integer.parseInt(((Map) listSql.get(0)).get("counter").toString()) == 0) {
                        sql = "insert into sal_flaginfo(chr_id,en_code,per_name,success_flag,state,last_ver)" +
                                " values (?,?,?,'1','10',?)";
                        flagParams = new Object[]{UUIDRandom.generate(), enCode,
                                String.valueOf(map.get("chr_name")), sTime};
                    } else {
                        sql = "update sal_flaginfo set success_flag = '1',last_ver = ? " +
                                "where en_code = ? and state='10' and per_name = ?";
                        flagParams = new Object[]{sTime, enCode, String.valueOf(map.get("chr_name"))};
                    }
                    dao.executeBySql(sql, flagParams);
                }
            } catch (Exception e) {
                String sql2 = " select count(*) as counter from sal_flaginfo where en_code = ? and state = '10' and per_name = ?";
                List list3 = dao.findBySql(sql2, new Object[]{map.get("en_code").toString(),
                        map.get("chr_name").toString()});
                Object[] flagParams;
                if (list3 != null && Integer.parseInt(((Map) list3.get(0)).get("counter").toString()) > 0) {
                    sql2 = "update sal_flaginfo set success_flag = '0',reason = ?,last_ver = ?  " +
                            "where en_code = ? and state='10' and per_name = ?";
                    flagParams = new Object[]{String.valueOf(message), sTime,
                            map.get("en_code").toString(), map.get("chr_name").toString()};

                } else {
                    sql2 = "insert into sal_flaginfo(chr_id,en_code,per_name,success_flag,state,last_ver,reason)" +
                            " values(?,?,?,0,'10',?,?)";
                    flagParams = new Object[]{UUIDRandom.generate(), map.get("en_code").toString(),
                            String.valueOf(map.get("chr_name")), sTime, String.valueOf(message)};
                }
                dao.executeBySql(sql2, flagParams);
            } finally {
                oldCode1 = oldCode;
            }
        }

        return result;
    }

}
