package com.milatec.salary.business.bs;

import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.basedata.ibs.IBaseData;
import com.milatec.salary.business.ibs.IPayManage;
import com.milatec.salary.util.NameMapping;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 工资管理Business Object类
 */
public class PayManageBO extends BusinessManageBO implements IPayManage {
    String sql = "";

    /**
     * 获取所有的薪资模板项目
     *
     * @return List
     */
    public List getSalItemInfo() {
        String sql = "select field_name, bsi_id, bsi_code, bsi_name "
                + " from sal_salitem_manager where item_flag>0 "
                + "and enabled=1 and bsi_code is not null";
        List list = dao.findBySql(sql);
        return list;
    }

    /**
     * 获取本单位指定薪资类型下所选的薪资项目
     *
     * @return List
     */
    public List getSalItemSelectInfo(String enCode, String salTypeCode) {
        String sql = new StringBuffer().append("select field_name, bsi_id, bsi_code, bsi_name from sal_salitem_select")
                .append(" where en_code='").append(escapeSqlLiteral(enCode)).append("' and saltype_code='").append(escapeSqlLiteral(salTypeCode))
                .append("' and bsi_code is not null").toString();
        List list = dao.findBySql(sql);
        return list;
    }

    /**
     * 获取本单位下所有的薪资类型
     *
     * @param enCode 单位编码
     * @return List
     */
    public List getAllSalaryType(String enCode) {
        String sql = new StringBuffer().append("select distinct saltype_code from sal_salitem_select where en_code='")
                .append(escapeSqlLiteral(enCode)).append("'").toString();
        List list = dao.findBySql(sql);
        return list;
    }


    /**
     * 反审核
     *
     * @throws Exception
     */
    public void deleteNewPayRecord(List dataList) throws Exception {
        try {
            Map map = null;
            int year = 0;
            int month = 0;
            String sql = "";
            List list = null;
            String sign = "";
            String salary_interface_id = "";
            String billId = "";
            for (int i = 0; i < dataList.size(); i++) {
                map = (Map) dataList.get(i);
                year = Integer.parseInt(map.get("year").toString());
                month = Integer.parseInt(map.get("month").toString());
                billId = map.get("bill_id").toString();
                sql = new StringBuffer().append("select id,is_flag,is_valid from pay_salary_interface where en_bill_id='")
                        .append(escapeSqlLiteral(billId)).append("'").toString();
                list = dao.findBySql(sql);
                if (list.size() > 0) {
                    for (int j = 0; j < list.size(); j++) {
                        sign = ((Map) list.get(j)).get("is_flag").toString();
                        if (!sign.equals("0")) {
                            throw new AppException("", "支付系统信息已经审定，不允许撤消！");
                        }
                    }

                    // 删除sal_pay及中间表pay_salary_interface和pay_salary_detail_interface的记录
                    sql = new StringBuffer().append("delete from sal_pay where bill_id =?  and set_year=? and month=?").toString();
                    Object[] paras = {billId, new Integer(year), new Integer(month)};
                    dao.executeBySql(sql, paras);
                    for (int j = 0; j < list.size(); j++) {
                        salary_interface_id = ((Map) list.get(j)).get("id").toString();
                        sql = new StringBuffer().append("delete from pay_salary_detail_interface")
                                .append(" where salary_interface_id=?").toString();
                        dao.executeBySql(sql, new Object[]{salary_interface_id});
                    }
                    sql = new StringBuffer().append("delete from pay_salary_interface").append(" where en_bill_id=?")
                            .toString();
                    dao.executeBySql(sql, new Object[]{billId});
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }

    /**
     * 反审核
     *
     * @throws Exception
     */
    public void deletePayRecord(List dataList) throws Exception {
        try {

            Map map = null;
            int year = 0;
            int month = 0;
            String sql = "";
            List list = null;
            String sign = "";
            String valid = "";
            String billId = "";
            for (int i = 0; i < dataList.size(); i++) {
                map = (Map) dataList.get(i);
                year = Integer.parseInt(map.get("year").toString());
                month = Integer.parseInt(map.get("month").toString());
                billId = map.get("bill_id").toString();
                sql = new StringBuffer().append("select transfer_isfinished,is_valid from pay_salary@ldb_pay where v60c_pay_salary_bill_id='")
                        .append(escapeSqlLiteral(billId)).append("'").toString();
                list = dao.findBySql(sql);
                if (list.size() > 0) {
                    sign = ((Map) list.get(0)).get("transfer_isfinished").toString();
                    valid = ((Map) list.get(0)).get("is_valid").toString();
                    if (!sign.equals("6") && valid.equals("1")) {
                        throw new AppException("", "支付系统信息已经审定，不允许撤消！");
                    }
                }

                // 删除sal_pay及中间表pay_salary@ldb_pay的记录
                sql = new StringBuffer().append("delete from sal_pay where bill_id =? and set_year=? and month=?").toString();

                Object[] paras = {billId, new Integer(year), new Integer(month)};
                dao.executeBySql(sql, paras);
                sql = new StringBuffer().append("delete from pay_salary@ldb_pay where v60c_pay_salary_bill_id=?")
                        .toString();
                dao.executeBySql(sql, new Object[]{billId});
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }

    /**
     * 模板 条件 排序以后的数据
     *
     * @param tableName 模板名称
     * @param condition 条件
     * @return List
     */
    public List getTableItem(String tableName, String condition) {
        List result = null;
        String sql = new StringBuffer().append("select * from ").append(tableName)
                .append(" salitem where 1=1 ").append(condition).append("order by ORDER_NUM").toString();

        try {

            result = dao.findBySql(sql);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 月结操作
     *
     * @param data 需要月结的帐套
     * @return boolean
     */
    public boolean endCurrentMonth(XMLData data, String moduleId) throws AppException {
    	
    	long startTime = System.currentTimeMillis();
    	
        ArrayList listDataEn = new ArrayList();
        ArrayList listDataPerson = new ArrayList();
        ArrayList listDataSalary = new ArrayList();
        XMLData rowData = null;
        FVoucherDTO dto = null;
        boolean existNextMonthData = false;

        Map map = (Map) data;

        String enCode = map.get("en_code").toString();
        String enCodeSql = escapeSqlLiteral(enCode);

        // 根据单位编码取得单位的部署方式
        IBaseData baseData = (IBaseData) SessionUtil.getServerBean("sal.baseDataService");
        Map enInfoMap = null;
        try {
            enInfoMap = baseData.getEnterpriseBaseData(enCode);
        } catch (Exception e1) {
            e1.printStackTrace();
            throw new AppException(e1.getMessage());
        }
        String deployMode = enInfoMap.get("deploymode_code") == null ? "1" : enInfoMap.get("deploymode_code").toString();
        // 绑定本月month、 本年年 year到变量

        int month = Integer.parseInt(map.get("month").toString());
        int year = Integer.parseInt(map.get("year").toString());
        int nextMonth = 0;
        int nextYear = 0;
        String yearEndGlUpCondition = "";

        // 如果是十二个月，需要跨跃到下一年
        if (month > 12) {
            return endThirteenMonth(data, moduleId);
        } else if (month == 12) {
            nextMonth = 1;
            nextYear = year + 1;
            yearEndGlUpCondition = "gl=gl+1,";
        } else {
            nextMonth = month + 1;
            nextYear = year;
        }

        String sql = "";
        String guid = "";

        // 目标月份的条件约束
        String enNextMonthCondition = new StringBuffer().append(" and  year='").append(nextYear)
                .append("'  and month='").append(nextMonth).append("' and en_code='").append(enCodeSql).append("'").toString();
        String enCurMonthCondition = new StringBuffer().append(" and  year='").append(year)
                .append("' and month='").append(month).append("' and  en_code='").append(enCodeSql).append("'").toString();

        // 处理单位信息的月结
        guid = UUIDRandom.generate();
        // 把部分信息转入历史表
        sql = new StringBuffer().append("insert into sal_enterprise_bill_history select * from sal_enterprise_bill where 1=1 ")
                .append(enCurMonthCondition).toString();
        dao.executeBySql(sql);
        sql = new StringBuffer().append("insert into sal_enterprise_history select * from sal_enterprise where 1=1 ")
                .append(enCurMonthCondition).toString();
        dao.executeBySql(sql);
        // 如果下个月的单位信息存在
        sql = new StringBuffer().append("select count(1) from sal_enterprise_bill where 1=1 ")
                .append(enNextMonthCondition).toString();
        List nextMonthEnBillData = dao.findBySql(sql);
        if (nextMonthEnBillData == null
                || !(Integer.parseInt(((Map) nextMonthEnBillData.get(0)).get("count(1)").toString()) > 0)) {

            // 把本月的单位单据信息转移到下个月
            sql = new StringBuffer().append("update sal_enterprise_bill set audit_flag = 0,bill_id='").append(guid)
                    .append("', month=").append(nextMonth).append(",year=").append(nextYear).append(" where 1=1")
                    .append(enCurMonthCondition).toString();
            dao.executeBySql(sql);

            // 把本月的单位信息转移到下个月

            sql = new StringBuffer().append("update sal_enterprise set bill_id='").append(guid).append("',month=")
                    .append(nextMonth).append(",year=").append(nextYear).append(",remark='' where 1=1")
                    .append(enCurMonthCondition).toString();
            dao.executeBySql(sql);

            // 刷新lastver

            refreshLastVer("sal_enterprise_bill", enNextMonthCondition);
            refreshLastVer("sal_enterprise", enNextMonthCondition);

            // 处理单位单据流程
            if (deployMode.equals("0") && Global.loginmode == 0) {
                rowData = new XMLData();
                rowData.put("tablename", "SAL_ENTERPRISE_BILL");
                rowData.put("tableid", "BILL_ID");
                rowData.put("vou_id", guid);
                rowData.put("bill_id", guid);
                rowData.put("tf_type", "0010");
                rowData.put("moduleid", moduleId);
                rowData.put("en_id", enCode);
                rowData.put("en_code", enCode);
                // todo 放当前人
                rowData.put("opeartionName", "");
                rowData.put("opeartionDate", ""); // 当前操作时间
                // 放回传代码
                rowData.put("opeartionRemark", "");
                rowData.put("initMoney", "2");
                rowData.put("resuleMoney", "3");
                rowData.put("remark", "");

                dto = new FVoucherDTO();
                dto.copy(rowData);
                listDataEn.add(rowData);
            }
        } else { // 如果存在，则删除本月的单位信息

            sql = new StringBuffer().append("delete from sal_enterprise_bill where 1=1 ").append(enCurMonthCondition)
                    .toString();
            dao.executeBySql(sql);
            sql = new StringBuffer().append("delete from sal_enterprise where 1=1 ").append(enCurMonthCondition)
                    .toString();
            dao.executeBySql(sql);
            existNextMonthData = true;
        }

        // 处理工资计算单月结
        guid = UUIDRandom.generate();

        // 保存这个工资单号在重算的时候要用到

        String salaryBillId = guid;

        // 把本月的工资计算单单据转入历史表
        sql = new StringBuffer().append("insert into sal_salary_bill_history select * from sal_salary_bill where  month=")
                .append(month).append(" and year=").append(year).append(" and en_code='").append(enCodeSql).append("'").toString();
        dao.executeBySql(sql);

        // 把本月的工资数据转入历史表
        sql = new StringBuffer().append("insert into sal_salary_history select salary.* from sal_salary salary " +
                " where  salary.month=").append(month).append("  and salary.year=").append(year)
                .append("  and salary.en_code='").append(enCodeSql).append("'").toString();
        dao.executeBySql(sql);
        // 如果下个月的工资单据信息存在，则删除本月的工资数据
        sql = new StringBuffer().append("select count(1) from sal_salary_bill where 1=1 ").append(enNextMonthCondition).toString();
        List nextMonthSalBillData = dao.findBySql(sql);
        if (nextMonthSalBillData == null
                || !(Integer.parseInt(((Map) nextMonthSalBillData.get(0)).get("count(1)").toString()) > 0)) {

            // 把本月的工资数据转移到下个月

            sql = new StringBuffer().append("update sal_salary_bill set audit_flag = 0,bill_id='").append(guid).append("', month=")
                    .append(nextMonth).append(",year=").append(nextYear).append(" where 1=1 and tf_type like '001%'")
                    .append(enCurMonthCondition).toString();

            dao.executeBySql(sql);

            sql = new StringBuffer().append("update sal_salary_bill set audit_flag = 0,bill_id=newid(), month=").append(nextMonth)
                    .append(",year=").append(nextYear).append(" where 1=1 and tf_type like '002%'").append(enCurMonthCondition)
                    .toString();
            dao.executeBySql(sql);

            sql = new StringBuffer().append("update sal_salary set bill_id='").append(guid).append("', month=").append(nextMonth)
                    .append(",year=").append(nextYear).append(",remark=''  where 1=1").append(enCurMonthCondition).toString();
            dao.executeBySql(sql);

            // 刷新lastver
            refreshLastVer("sal_salary_bill", enNextMonthCondition);
            refreshLastVer("sal_salary", enNextMonthCondition);

            // 处理工资单据流程
            if (deployMode.equals("0") && Global.loginmode == 0) {
                rowData = new XMLData();
                rowData.put("tablename", "SAL_SALARY_BILL");
                rowData.put("tableid", "BILL_ID");
                rowData.put("vou_id", guid);
                rowData.put("moduleid", moduleId);
                rowData.put("en_id", enCode);
                rowData.put("en_code", enCode);
                // todo 放当前人
                rowData.put("opeartionName", "");
                rowData.put("opeartionDate", ""); // 当前操作时间
                // 放回传代码
                rowData.put("opeartionRemark", "");
                rowData.put("initMoney", "2");
                rowData.put("resuleMoney", "3");
                rowData.put("remark", "");
                rowData.put("bill_id", guid);
                rowData.put("tf_type", "0010");
                listDataSalary.add(rowData);
            }
        } else {

            sql = new StringBuffer().append("delete from sal_salary_bill where 1=1 ").append(enCurMonthCondition).toString();
            dao.executeBySql(sql);
            sql = new StringBuffer().append("delete from sal_salary where 1=1 ").append(enCurMonthCondition).toString();
            dao.executeBySql(sql);
            existNextMonthData = true;
        }

        // 处理人员信息单月结
        guid = UUIDRandom.generate();
        sql = new StringBuffer().append("insert into sal_person_bill_history select * from sal_person_bill where 1=1")
                .append(enCurMonthCondition).toString();
        dao.executeBySql(sql);

        sql = new StringBuffer().append("insert into sal_person_history select * from sal_person where 1=1")
                .append(enCurMonthCondition).toString();
        dao.executeBySql(sql);

        sql = new StringBuffer().append("select count(*) from sal_person_bill where 1=1 ").append(enNextMonthCondition).toString();
        List nextMonthPerBillData = dao.findBySql(sql);
        if (nextMonthPerBillData == null
                || !(Integer.parseInt(((Map) nextMonthPerBillData.get(0)).get("count(*)").toString()) > 0)) {

            // 进行转月处理

            sql = new StringBuffer().append("update sal_person_bill set audit_flag = 0,bill_id='").append(guid).append("', month=")
                    .append(nextMonth).append(",year=").append(nextYear).append(" where 1=1").append(enCurMonthCondition).toString();

            dao.executeBySql(sql);

            sql = new StringBuffer().append("update sal_person set ").append(yearEndGlUpCondition).append(" bill_id='").append(guid)
                    .append("',month=").append(nextMonth).append(",year=").append(nextYear)
                    .append(",remark='',outen_id = '',outen_code = '' where 1=1").append(enCurMonthCondition).toString();
            dao.executeBySql(sql);
            refreshLastVer("sal_person_bill", enNextMonthCondition);
            refreshLastVer("sal_person", enNextMonthCondition);
            // 处理人员单据流程
            if (deployMode.equals("0") && Global.loginmode == 0) {
                rowData = new XMLData();
                rowData.put("tablename", "SAL_PERSON_BILL");
                rowData.put("tableid", "BILL_ID");
                rowData.put("vou_id", guid);
                rowData.put("moduleid", moduleId);
                rowData.put("en_id", enCode);
                rowData.put("en_code", enCode);
                // todo 放当前人
                rowData.put("opeartionName", "");
                rowData.put("opeartionDate", ""); // 当前操作时间
                // 放回传代码
                rowData.put("opeartionRemark", "");
                rowData.put("initMoney", "2");
                rowData.put("resuleMoney", "3");
                rowData.put("remark", "");
                rowData.put("bill_id", guid);
                rowData.put("tf_type", "0010");
                dto = new FVoucherDTO();
                dto.copy(rowData);
                listDataPerson.add(rowData);
            }
        } else {
            sql = new StringBuffer().append("delete from sal_person where 1=1 ").append(enCurMonthCondition).toString();
            dao.executeBySql(sql);
            sql = new StringBuffer().append("delete from sal_person_bill where 1=1 ").append(enCurMonthCondition).toString();
            dao.executeBySql(sql);
            existNextMonthData = true;
        }

        // 如果下个月已经存在了信息，则不再进行月结重算等操作
        if (!existNextMonthData) {
            try {
                // 记录注销用户
                cleanLogout(map);
                // 进行重算前的数据清理
                enMonthClean(map);
                // 进行重算
                XMLData computeData = new XMLData();
                computeData.put("en_code", map.get("en_code"));
                computeData.put("bill_id", salaryBillId);
                salaryReCompute(computeData, NameMapping.getRealName("#SAL_SALARY#"));
            } catch (Exception e) {
                e.printStackTrace();
                throw new AppException("", e.getMessage());
            }
        }

        //如果是多级用户，进行 流程的生成

        if (listDataEn.size() > 0) {
            try {
                inputFlow(listDataEn, "SAL_ENTERPRISE_BILL", "BILL_ID");
                inputFlow(listDataPerson, "SAL_PERSON_BILL", "BILL_ID");
                inputFlow(listDataSalary, "SAL_SALARY_BILL", "BILL_ID");
            } catch (Exception e) {
                e.printStackTrace();
                throw new AppException(e.getMessage());
            }
        }
        //如果是多级用户，就进入下一个工作节点
        if (Global.loginmode == 0) {
            List listData = new ArrayList();
            listData.add(data);
            String issue_flag = (String) SessionUtil.getParaMap().get("SAL_ISISSUESALARYINGROUP");
            if (issue_flag != null && issue_flag.equals("0")) {
                String allbillsql = "select * from sal_month_bill where year=" + year +
                        " and month=" + month + " and en_code='" + enCodeSql + "'";
                List billlist = dao.findBySql(allbillsql);
                if (goFlow(billlist, "#SAL_MONTH_BILL#", "#BILL_ID#", "TONEXT", moduleId) == false) {
                    throw new AppException("", "用户没有此权限或找不到下一流程节点！");
                }
            } else {

                if (goFlow(listData, "#SAL_MONTH_BILL#", "#BILL_ID#", "TONEXT", moduleId) == false) {
                    throw new AppException("", "用户没有此权限或找不到下一流程节点！");
                }
            }
        }

        System.out.println("月结单位的时间：" + (System.currentTimeMillis() - startTime));
        return true;
    }

    /**
     * 处理十三月情况下的月结操作：本月数据转入历史表后删除
     */
    private boolean endThirteenMonth(XMLData data, String moduleId) throws AppException {
        Map map = (Map) data;
        // 绑定本月month、 本年年 year到变量

        int month = Integer.parseInt(map.get("month").toString());
        int year = Integer.parseInt(map.get("year").toString());
        if (month < 13) {
            return false;
        }

        String sql = "";
        String enCode = escapeSqlLiteral(map.get("en_code").toString());

        // 本月的条件约束
        String enCurMonthCondition = new StringBuffer().append(" and  year='").append(year)
                .append("' and month='").append(month).append("' and  en_code='").append(enCode).append("'").toString();

        // 处理单位信息的月结

        // 把部分信息转入历史表
        sql = new StringBuffer().append("insert into sal_enterprise_bill_history select * from sal_enterprise_bill where 1=1 ")
                .append(enCurMonthCondition).toString();
        dao.executeBySql(sql);
        sql = new StringBuffer().append("insert into sal_enterprise_history select * from sal_enterprise where 1=1 ")
                .append(enCurMonthCondition).toString();
        dao.executeBySql(sql);
        sql = new StringBuffer().append("delete from sal_enterprise_bill where 1=1 ").append(enCurMonthCondition).toString();
        dao.executeBySql(sql);
        sql = new StringBuffer().append("delete from sal_enterprise where 1=1 ").append(enCurMonthCondition).toString();
        dao.executeBySql(sql);


        sql = new StringBuffer().append("insert into sal_salary_bill_history select * from sal_salary_bill where  month=")
                .append(month).append(" and year=").append(year).append(" and en_code='").append(enCode).append("'").toString();
        dao.executeBySql(sql);

        // 把本月的工资数据转入历史表
        sql = new StringBuffer().append("insert into sal_salary_history select salary.* from sal_salary salary " +
                " where  salary.month=").append(month).append("  and salary.year=").append(year)
                .append("  and salary.en_code='").append(enCode).append("'").toString();
        dao.executeBySql(sql);

        sql = new StringBuffer().append("delete from sal_salary_bill where 1=1 ").append(enCurMonthCondition).toString();
        dao.executeBySql(sql);
        sql = new StringBuffer().append("delete from sal_salary where 1=1 ").append(enCurMonthCondition).toString();
        dao.executeBySql(sql);

        // 处理人员信息单月结

        sql = new StringBuffer().append("insert into sal_person_bill_history select * from sal_person_bill where 1=1")
                .append(enCurMonthCondition).toString();
        dao.executeBySql(sql);

        sql = new StringBuffer().append("insert into sal_person_history select * from sal_person where 1=1")
                .append(enCurMonthCondition).toString();
        dao.executeBySql(sql);

        sql = new StringBuffer().append("delete from sal_person where 1=1 ").append(enCurMonthCondition).toString();
        dao.executeBySql(sql);
        sql = new StringBuffer().append("delete from sal_person_bill where 1=1 ").append(enCurMonthCondition).toString();
        dao.executeBySql(sql);

        return true;

    }

    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }


}
