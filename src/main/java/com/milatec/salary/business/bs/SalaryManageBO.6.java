package com.milatec.salary.business.bs;

import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.NameMapping;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "rawtypes", "UnusedDeclaration"})
public class SalaryManageBO extends BusinessManageBO implements ISalaryManage {
    int i = 0;


    /**
     * 功能Describe:更改单位信息
     *
     * @param data
     * @throws AppException
     */
    public void updateEnterprise(final XMLData data) throws AppException {
        try {
            data.put("table_name", "mappingfiles.salary.SalEnterprise");
            dao.saveorUpdate(data);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException("", e.getMessage());
        }
    }

    @Override
    public void updateEnterpriseBill(XMLData data) throws AppException {
        try {
            data.put("table_name", "mappingfiles.salary.SalEnterpriseBill");
            dao.saveorUpdate(data);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException("", e.getMessage());
        }
    }

    @Override
    public String updateSalaryBill(XMLData newEnData, String produceYear) throws AppException {
        try {
            String newBillID = UUIDRandom.generate();
            String sql = "";
            sql = "select column_name from user_tab_columns where table_name='SAL_SALARY_BILL'";
            List l = this.dao.findBySql(sql);
            String modelField = "";
            String produceField = "";
            for (int i = 0; i < l.size(); i++) {
                Map map = (Map) l.get(i);
                produceField = produceField + "," + map.get("column_name");
                if (map.get("column_name").toString().equalsIgnoreCase("month")) {
                    modelField = modelField + ",'13' as month";
                } else if (map.get("column_name").toString().equalsIgnoreCase("bill_id")) {
                    modelField = modelField + ",'" + escapeLiteral(newBillID) + "' as bill_id";
                } else if (map.get("column_name").toString().equalsIgnoreCase("year")) {
                    modelField = modelField + ",'" + escapeLiteral(produceYear) + "' as year";
                } else if (map.get("column_name").toString().equalsIgnoreCase("last_ver")) {
                    modelField = modelField + ",'" + escapeLiteral(newEnData.get("last_ver")) + "' as last_ver";
                } else {
                    modelField = modelField + "," + map.get("column_name");
                }
            }
            if ("".equals(modelField)) {
                return null;
            }
            sql = "insert into sal_salary_bill (" + produceField.substring(1, produceField.length()) + ")"
                    + " select " + modelField.substring(1, modelField.length()) + "  from sal_salary_bill "
                    + "where en_code='" + escapeLiteral(newEnData.get("en_code")) + "' and year='" + escapeLiteral(newEnData.get("year")) + "' and month='"
                    + escapeLiteral(newEnData.get("month")) + "'" + " and (times=1 or times is null or times =0)";
            this.dao.executeBySql(sql);
            return newBillID;
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException("", e.getMessage());
        }
    }

    @Override
    public void updateSalaryDetail(XMLData modelEnData, String billID, String produceYear) throws AppException {
        try {
            String modelYear = modelEnData.get("year").toString();
            String sql = "";
            sql = "select column_name from user_tab_columns where table_name='SAL_SALARY'";
            List l = this.dao.findBySql(sql);
            String modelField = "";
            String produceField = "";
            for (int i = 0; i < l.size(); i++) {
                Map map = (Map) l.get(i);
                produceField = produceField + "," + map.get("column_name");
                if (map.get("column_name").toString().equalsIgnoreCase("month")) {
                    modelField = modelField + ",'13' as month";
                } else if (map.get("column_name").toString().equalsIgnoreCase("bill_id")) {
                    modelField = modelField + ",'" + escapeLiteral(billID) + "' as bill_id";
                } else if (map.get("column_name").toString().equalsIgnoreCase("year")) {
                    modelField = modelField + ",'" + escapeLiteral(produceYear) + "' as year";
                } else if (map.get("column_name").toString().equalsIgnoreCase("last_ver")) {
                    modelField = modelField + ",'" + escapeLiteral(modelEnData.get("last_ver")) + "' as last_ver";
                } else {
                    modelField = modelField + "," + map.get("column_name");
                }
            }
            sql = "insert into sal_salary (" + produceField.substring(1, produceField.length()) + ")"
                    + "select " + modelField.substring(1, modelField.length()) + "  from sal_salary"
                    + " where en_code='" + escapeLiteral(modelEnData.get("en_code")) + "' and year='" + escapeLiteral(modelYear)
                    + "' and month='" + escapeLiteral(modelEnData.get("month")) + "'" + " and (times=1 or times is null or times=0)";
            this.dao.executeBySql(sql);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException("", e.getMessage());
        }
    }

    @Override
    public String updatePersonBill(XMLData newEnData, String produceYear) throws AppException {
        try {
            String newBillID = UUIDRandom.generate();
            String sql = "";
            sql = "select column_name from user_tab_columns where table_name='SAL_PERSON_BILL'";
            List l = this.dao.findBySql(sql);
            String modelFiled = "";
            String produceField = "";
            for (int i = 0; i < l.size(); i++) {
                Map map = (Map) l.get(i);
                produceField = produceField + "," + map.get("column_name");
                if (map.get("column_name").toString().equalsIgnoreCase("month")) {
                    modelFiled = modelFiled + ",'13' as month";
                } else if (map.get("column_name").toString().equalsIgnoreCase("bill_id")) {
                    modelFiled = modelFiled + ",'" + escapeLiteral(newBillID) + "' as bill_id";
                } else if (map.get("column_name").toString().equalsIgnoreCase("year")) {
                    modelFiled = modelFiled + ",'" + escapeLiteral(produceYear) + "' as year";
                } else if (map.get("column_name").toString().equalsIgnoreCase("last_ver")) {
                    modelFiled = modelFiled + ",'" + escapeLiteral(newEnData.get("last_ver")) + "' as last_ver";
                } else {
                    modelFiled = modelFiled + "," + map.get("column_name");
                }
            }
            if ("".equals(modelFiled)) {
                return null;
            }
            sql = "insert into sal_person_bill (" + produceField.substring(1, produceField.length()) + ")"
                    + " select " + modelFiled.substring(1, modelFiled.length()) + "  from sal_person_bill "
                    + "where en_code='" + escapeLiteral(newEnData.get("en_code")) + "' and year='" + escapeLiteral(newEnData.get("year")) + "' and month='"
                    + escapeLiteral(newEnData.get("month")) + "'" + " and (times=1 or times is null or times=0)";
            this.dao.executeBySql(sql);
            return newBillID;
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException("", e.getMessage());
        }
    }

    @Override
    public void updatePersonDetail(XMLData curEnData, String billID, String produceYear) throws AppException {
        try {
            String year = produceYear;
            String sql = "";
            sql = "select column_name from user_tab_columns where table_name='SAL_PERSON'";
            List l = this.dao.findBySql(sql);
            String file = "";
            String file2 = "";
            for (int i = 0; i < l.size(); i++) {
                Map map = (Map) l.get(i);
                file2 = file2 + "," + map.get("column_name");
                if (map.get("column_name").toString().equalsIgnoreCase("month")) {
                    file = file + ",'13' as month";
                } else if (map.get("column_name").toString().equalsIgnoreCase("bill_id")) {
                    file = file + ",'" + escapeLiteral(billID) + "' as bill_id";
                } else if (map.get("column_name").toString().equalsIgnoreCase("year")) {
                    file = file + ",'" + escapeLiteral(year) + "' as year";
                } else {
                    file = file + "," + map.get("column_name");
                }
            }
            sql = "insert into sal_person (" + file2.substring(1, file2.length()) + ")"
                    + "select " + file.substring(1, file.length()) + "  from sal_person"
                    + " where en_code='" + escapeLiteral(curEnData.get("en_code")) + "' and year='" + escapeLiteral(curEnData.get("year"))
                    + "' and month='" + escapeLiteral(curEnData.get("month")) + "'" + " and (times=1 or times is null or times=0)";
            this.dao.executeBySql(sql);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException("", e.getMessage());
        }
    }

    // 判断十三月份是否存在的方法
    @Override
    public boolean existThirtennSalary(XMLData curEnData) {
        if (this.getData("1", "sal_enterprise_bill", "and month='13' and year='" + escapeLiteral(curEnData.get("year").toString())
                + "'" + " and en_code='" + escapeLiteral(curEnData.get("en_code").toString()) + "'").size() > 0
                || this.getData("1", "sal_enterprise_bill_history", "and month='13' and year='" + escapeLiteral(curEnData.get("year").toString())
                + "'" + " and en_code='" + escapeLiteral(curEnData.get("en_code").toString()) + "'").size() > 0) {
            return true;
        } else {
            return false;
        }

    }

    public String getCompare(List list) {
        String result = "";
        Map map = (Map) list.get(0);
        String year = map.get("year").toString();
        String month = map.get("month").toString();
        String enCode = map.get("en_code").toString();
        String enName = map.get("en_name").toString();
        String grantMoney = map.get("grant_money").toString();
        String sql = "select * from  sal_salarycheckresult where type = 'all' and category = '本月总计：          '" +
                " and sfgz = ? and month = ? and year = ? and en_code = ?";
        List resultData = this.dao.findBySql(sql, new Object[]{grantMoney, month, year, enCode});
        if (resultData == null || resultData.size() == 0) {
            result = enName + "上传的" + month + "月份数据与审核数据不符，请确认是否上传正确！";
        }
        return result;
    }

    @Override
    public List getBankByEnandDkx(String enCode, String dkx) {
        String sql = "select distinct dkdj.bank_code,dkdj.bank_name from sal_dkdj dkdj,sal_enterprise enterprise where enterprise.en_id=dkdj.en_id and enterprise.en_code like ?||'%' and dkdj.dk_item_code=?";
        return this.dao.findBySql(sql, new Object[]{enCode, dkx});
    }

    @Override
    public List getDKDataWithMoney(String month, String bank, String enCode, String dkx, int pageIndex, int pageRows) {
        String sql = "select person.chr_code,person.chr_name, dkdj.dk_item_name as dk_item_code," + dkx + " as dk_item_money from sal_salary salary " +
                " ,sal_person person,sal_dkdj dkdj " +
                " where dkdj.per_id = salary.per_id and person.chr_id = salary.per_id and person.month = salary.month and dkdj.en_id = salary.en_id " +
                "and dkdj.dk_type=2 and dkdj.dk_item_code=? and dkdj.bank_code=? and salary.en_code=? and salary.month=? ";
        List list = this.dao.findBySql(sql, new Object[]{dkx, bank, enCode, month});
        List result = new ArrayList();
        for (int k = (pageIndex - 1) * pageRows; k < pageIndex * pageRows && k < list.size(); k++) {
            result.add(list.get(k));
        }
        return result;
    }

    @Override
    public int getDKDataCount(String month, String bank, String enCode, String dkx) {
        String sql = "select count(1) as cou from sal_salary salary," +
                "sal_dkdj dkdj  where dkdj.per_id = salary.per_id and dkdj.en_id = salary.en_id and " +
                "dkdj.dk_type=2 and dkdj.dk_item_code=? and dkdj.bank_code=? and salary.en_code=? and salary.month=? ";
        List list = this.dao.findBySql(sql, new Object[]{dkx, bank, enCode, month});
        return Integer.parseInt(((Map) list.get(0)).get("cou").toString());
    }

    // dklb 为 2 时按人员导出，否则按单位汇总导出
    @Override
    public List getDKAllData(String month, String bank, String enCode, String dklb, String dkx) {

        String sql;
        if (dklb.equals("2")) {
            // 按人导出
            sql = "select person.ic_id,dkdj.dk_account  as account,person.en_code as chr_code,person.chr_name, dkdj.dk_item_name as dk_item_code," + dkx + " as dk_item_money from sal_salary salary" +
                    ",sal_person person,sal_dkdj dkdj " +
                    " where dkdj.per_id = salary.per_id and person.chr_id = salary.per_id and person.month=salary.month and dkdj.en_id = salary.en_id and dkdj.dk_type=2 and dkdj.dk_item_code=? and dkdj.bank_code=? and salary.en_code like ?||'%' and salary.month=?";
        } else {


            sql = "select  dkdj.dk_account as account, salary.en_code as chr_code,salary.en_name as chr_name,dkdj.dk_item_name as dk_item_code,sum(" + dkx + ") as dk_item_money from sal_salary salary,sal_dkdj dkdj " +
                    " where  dkdj.en_id =  salary.en_id and dkdj.dk_type=1 and dkdj.dk_item_code=? and dkdj.bank_code=? and salary.en_code like ?||'%' and salary.month=?" +
                    " group  by dkdj.dk_account, salary.en_code,salary.en_name,dkdj.dk_item_name ";
        }
        return this.dao.findBySql(sql, new Object[]{dkx, bank, enCode, month});
    }

    @Override
    public void insertNewDescRecord(String chr_name, String chr_code) {
        try {
            String guid = UUIDRandom.generate();
            String sql = "insert into sal_userpara (chr_id,chr_name,chr_code) values('" + escapeLiteral(guid) + "','" + escapeLiteral(chr_name) + "','" + escapeLiteral(chr_code) + "')";
            this.dao.executeBySql(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteDescRecord(String chr_id) {
        try {
            String sql = "delete sal_userpara where chr_id='" + escapeLiteral(chr_id) + "'";
            this.dao.executeBySql(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDescRecord(String chr_id, String desc) {
        try {
            String sql = "update sal_userpara set chr_desc='" + escapeLiteral(desc) + "' where chr_id='" + escapeLiteral(chr_id) + "'";
            this.dao.executeBySql(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String escapeLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 根据条件及数据过滤类型统计符合条件的工资单数量
     *
     * @param condition    条件
     * @param chanageState 数据过滤类型（1：全部；2：存在审核结果的数据；3：不存在审核结果的数据）
     * @return 符合条件的工资单数量
     */
    @Override
    public int getSalaryBatchAuditCount(String condition, int chanageState, String auditStat, String moduleId) throws AppException {
        int result = 0;
        List data = null;
        String flowcondition = getFlowCondition("SAL_SALARY_BILL", "BILL_ID", auditStat, moduleId);
        String sql = "";
        if (chanageState == 1) {
            sql = "select count(1) from SAL_SALARY_BILL sal where  1=1 " + condition + flowcondition;
        } else if (chanageState == 2) {
            sql = "select count(1) from SAL_SALARY_BILL sal  where exists ( select 1 from  sal_salarycheckresult re" +
                    " where sal.en_code=re.en_code and sal.month=re.month  and sal.year=re.year and length(trim(re.lev))>=9)" +
                    condition + flowcondition;
        } else if (chanageState == 3) {
            sql = "select count(1) from SAL_SALARY_BILL sal  where not exists ( select 1 from  sal_salarycheckresult re" +
                    " where sal.en_code=re.en_code and sal.month=re.month  and sal.year=re.year and length(trim(re.lev))>=9)" +
                    condition + flowcondition;
        }
        try {
            data = this.dao.findBySql(NameMapping.getRealSql(sql));
            if (data != null) {

                result = Integer.parseInt(((Map) data.get(0)).get("count(1)").toString());
            }
        } catch (Exception er) {
            throw new AppException(er.getMessage());
        }
        return result;
    }


    /**
     * 分页获取工资量批量审核数据
     *
     * @param enCondition 表达审核范围的条件，如：and audit_flag=1
     * @throws AppException
     */
    @Override
    public List getSalaryBatchAuditDatas(String enCondition, int chanageState, String auditStat, int pageIndex, int pageRows, String moduleId) throws AppException {

        String interfaceType = SessionUtil.getParaMap().get("BK_INTERFACESET").toString().trim();
        String flowcondition = getFlowCondition("SAL_SALARY_BILL", "BILL_ID", auditStat, moduleId);
        String sql = "select sal.bill_id,sal.tf_type,sal.year,sal.en_id,sal.budget_change,sal.salary_change,sal.audit_flag,sal.times,sal.bill_name,sal.last_ver,sal.en_code,sal.en_name,sal.month,sal.salary_money,sal.grant_money,sal.dwdkxj,(sal.salary_money+sal.dwdkxj) as total_money,budget.remain_money,(nvl(budget.remain_money,0)-sal.salary_money-sal.dwdkxj) as space_money,en.xyrs,en.LXR,en.DWDZ,en.DWDH,en.FRDB  from sal_enterprise en,SAL_SALARY_BILL sal ";
        if (interfaceType.equalsIgnoreCase("0")) {
            sql += " left outer join (select en_code,sum(odd_money) as remain_money from vw_salary_budget group by en_code ) budget on sal.en_code=budget.en_code ";
        } else if (interfaceType.equalsIgnoreCase("1")) {
            sql += " left outer join (select en_disp_code,sum(budget_balance) as remain_money from sal_budget group by en_disp_code ) budget on sal.en_code=budget.en_disp_code ";
        } else if (interfaceType.equalsIgnoreCase("2")) {
            sql += " left outer join (select en_code,sum(budget_balance) as remain_money from sal_budget group by en_code ) budget on sal.en_code=budget.en_code ";
        }
        sql += "  where sal.en_code = en.en_code and sal.year= en.year ";

        if (chanageState == 1) {
            sql += flowcondition;
        } else if (chanageState == 2) {
            sql += "and exists ( select 1 from  sal_salarycheckresult re" +
                    " where sal.en_code=re.en_code and sal.month=re.month  and sal.year=re.year and length(trim(re.lev))>=9)";
        } else if (chanageState == 3) {
            sql += "and not exists ( select 1 from  sal_salarycheckresult re " +
                    "where sal.en_code=re.en_code and sal.month=re.month  and sal.year=re.year and length(trim(re.lev))>=9)";
        }
        sql += enCondition + flowcondition + " order by en.en_code";

        try {
            List result = getPagingData(sql, pageIndex, pageRows);
            return result;
        } catch (Exception er) {
            throw new AppException(er.getMessage());
        }
    }


    @Override
    public int getSalaryAuditDataCountForOff(String enCondition, String state, int chanageState) {

        int result = 0;
        //拼接条件
        String auditCondition = " and audit_flag=" + state.substring(2);
        // 状态 1 同时包含 audit_flag=8
        if ("1".equals(state.substring(2))) {
            auditCondition = " and (audit_flag=" + state.substring(2) + " or audit_flag=8)";
        }
        // 状态 2 同时包含 audit_flag=7 和 audit_flag=4
        if ("2".equals(state.substring(2))) {
            auditCondition = " and (audit_flag=" + state.substring(2) + " or audit_flag=7 or audit_flag=4)";
        }

        String sql = "select count(1) as cou from SAL_SALARY_BILL sal where 1=1 " + enCondition + auditCondition;

        List data = this.dao.findBySql(sql);
        if (data != null) {
            result = Integer.parseInt(((Map) data.get(0)).get("cou").toString());
        }
        return result;
    }


}
