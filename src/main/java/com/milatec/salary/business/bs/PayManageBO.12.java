package com.milatec.salary.business.bs;
import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IPayManage;
import com.milatec.salary.util.NameMapping;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

public class PayManageBO extends BusinessManageBO implements IPayManage
{
    String sql = "";

    public void freshSalInterfaceTable() throws Exception
    {
        // 取得人员信息表中存在的单位人员信息(不在工资转账接口表中存在的单位人员信息)
        List salList = getPerMinusIntef();
        Map areaMap = getChrValForIntef();
        int count = 0;
        if (salList != null && salList.size() > 0)
        {
            count = salList.size();
        }

        Map salMap = null;
        for (int i = 0; i < count; i++)
        {
            List intfLinkList = this.getSalInterfacelinkList();
            // 得到单位人员信息
            salMap = (Map)salList.get(i);
            String chr_id1 = String.valueOf(salMap.get("chr_id"));
            // 判断单位人员是否已经存在了
            if (this.isChrIdAlreadyHave(chr_id1))
            {
                String perSql = "";
                String intfSql = "";
                String upSql = "";
                Map tempMap = null;
                for (int x = 0; x < intfLinkList.size(); x++)
                {
                    tempMap = (Map)intfLinkList.get(x);
                    if (!String.valueOf(tempMap.get("interface_tn_detail"))
                            .toLowerCase().equals("chr_id1"))
                    {
                        perSql = "'"
                                + salMap.get(String.valueOf(
                                        tempMap.get("sys_tn_detail"))
                                        .toLowerCase())
                                + "'";
                        intfSql = ""
                                + tempMap.get("interface_tn_detail");
                        upSql += "," + intfSql + " = " + perSql;
                    }
                }
                // 更新人员花名册信息
                upSql = upSql.substring(1);
                upSql = upSql.replaceAll("'null'", "null");
                String updateIntfSql = "update sal_interface set " + upSql
                        + " where chr_id1 = '" + chr_id1 + "'";
                this.dao.executeBySql(updateIntfSql);
                // 更新中间表信息
                String updateIntfSql2 = "update sal_interface set sal_flag='1',chr_id=?,chr_code=?,chr_name=?,kq_flag='0',kqper_status=per_status,kqgostop_flag=gostop_flag where chr_id1 = ?";
                this.dao.executeBySql(updateIntfSql2, new Object[]{areaMap.get("chr_id"),areaMap.get("chr_code"),areaMap.get("chr_name"),chr_id1});

            }
            else
            {// 如果不存在的话
                String perSql = "";
                String intfSql = "";
                Map tempMap = null;
                for (int x = 0; x < intfLinkList.size(); x++)
                {
                    tempMap = (Map)intfLinkList.get(x);
                    intfSql = intfSql + "," + tempMap.get("interface_tn_detail");
                    perSql = perSql
                            + ",'"
                            + salMap.get(String.valueOf(
                                    tempMap.get("sys_tn_detail")).toLowerCase())
                            + "'";
                }
                perSql = perSql.substring(1).replaceAll("'null'", "null");
                intfSql = intfSql.substring(1);
                // 向接口表插入一条单位人员数据
                String insertIntfSql = "insert into sal_interface (" + intfSql
                        + ") values (" + perSql + ")";
                this.dao.executeBySql(insertIntfSql);
                // 更新中间表信息
                String updateIntfSql2 = "update sal_interface set sal_flag='2',chr_id=?,chr_code=?,chr_name=?,kq_flag='0',kqper_status=per_status,kqgostop_flag=gostop_flag where chr_id1 = ?";
                this.dao.executeBySql(updateIntfSql2, new Object[]{areaMap.get("chr_id"),areaMap.get("chr_code"),areaMap.get("chr_name"),chr_id1});
            }
        }
    }

    /**
     * 更新薪资人员表(IC功能从前台传入需要更新的数据)
     *
     * @throws Exception
     */
    public void freshSalPersonTable2(List needList1) throws Exception
    {
        // 单位信息
        Map areaMap = this.getChrValForIntef();
        int count = 0;
        List needList = this.getIntefMinusPer3(needList1);
        if (needList != null && needList.size() > 0)
        {
            count = needList.size();
        }
        // 添加工资人员信息
        String last_ver = Tools.getCurrDate();
        String year = getCurYear();
        String month = getCurMonth();

        Map needMap = null;
        // 接口表存在了而工资人员信息表不存在的单位人员信息
        for (int i = 0; i < count; i++)
        {
            List intfLinkList = this.getSalInterfacelinkList();
            needMap = (Map)needList.get(i);
            // 工资发放关系标识为新增(更新生效日期，单位，人员标识)
            if (String.valueOf(needMap.get("kq_flag"))
                    .equalsIgnoreCase("2"))
            {
                String ic_id = String.valueOf(needMap.get("ic_id"));
                if (!this.isICCardAlreadyHave(ic_id))
                {
                    String perSql = "";
                    String intfSql = "";
                    Map tempMap = null;

                    // 在工资接口表中取得需要插入到工资人员信息表中的信息
                    for (int x = 0; x < intfLinkList.size(); x++)
                    {
                        tempMap = (Map)intfLinkList.get(x);
                        if (!String.valueOf(tempMap.get("interface_tn_detail"))
                                .toLowerCase().equals("chr_id1"))
                        {
                            intfSql = intfSql
                                    + ",'"
                                    + needMap.get(String.valueOf(
                                            tempMap.get("interface_tn_detail"))
                                            .toLowerCase())
                                    + "'";
                            perSql = perSql + "," + tempMap.get("sys_tn_detail");
                        }
                    }
                    perSql = perSql.substring(1);
                    intfSql = intfSql.substring(1);

                    String chr_id = UUIDRandom.generate();
                    // 将取得的信息插入到薪资人员表中
                    String insertSql = "insert into sal_person (chr_id," + perSql
                            + ",year,month,last_ver) ";
                    insertSql += (" values('" + chr_id + "'," + intfSql + ",'");
                    insertSql += (year + "','" + month + "','" + last_ver + "')");
                    insertSql = insertSql.replaceAll("'null'", "null");
                    this.dao.executeBySql(insertSql);

                    // 更新薪资人员的人员发放状态和关停标识
                    String updatePerSql = "update sal_person set per_status = ?,GOSTOP_FLAG = ? where chr_id =?";
                    String kqPerStatus = "0";
                    if (needMap.get("kqper_status") != null
                            && !needMap.get("kqper_status").equals("null"))
                    {
                        kqPerStatus = String.valueOf(needMap.get("kqper_status"));
                    }
                    String kqGoStopFlag = "0";
                    if (needMap.get("kqgostop_flag") != null
                            && !needMap.get("kqgostop_flag").equals("null"))
                    {
                        kqGoStopFlag = String.valueOf(needMap.get("kqgostop_flag"));
                    }
                    this.dao.executeBySql(updatePerSql, new Object[]{kqPerStatus,kqGoStopFlag,chr_id});

                    // 更新中间表的出勤标识,人员状态和关停标识
                    String updateIntfSql = "update sal_interface set kq_flag = '0',chr_id1 = '"
                                            + chr_id
                                            + "',"
                                            + "per_status = kqper_status,gostop_flag = kqgostop_flag,sal_flag='0' "
                                            + ",chr_id='" + areaMap.get("chr_id")
                                            + "'," + "chr_code='"
                                            + areaMap.get("chr_code") + "',"
                                            + "chr_name='" + areaMap.get("chr_name")
                                            + "' " + "where ic_id = '"
                                            + ic_id + "'";
                    updateIntfSql = updateIntfSql.replaceAll("'null'", "null");
                    this.dao.executeBySql(updateIntfSql);
                }
            }
            else if (String.valueOf(needMap.get("kq_flag"))
                    .equalsIgnoreCase("1"))
            {// 工资发放关系标识为修改(更新关停标识，人员状态)
                String chr_id1 = String.valueOf(needMap.get("chr_id1"));
                String perSql = "";
                String intfSql = "";
                String upSql = "";
                Map tempMap = null;
                for (int x = 0; x < intfLinkList.size(); x++)
                {
                    tempMap = (Map)intfLinkList.get(x);
                    if (!String.valueOf(tempMap.get("interface_tn_detail"))
                            .toLowerCase().equals("chr_id1"))
                    {
                        perSql = "" + tempMap.get("sys_tn_detail");
                        intfSql = "'"
                                + needMap.get(String.valueOf(
                                        tempMap.get("interface_tn_detail"))
                                        .toLowerCase())
                                + "'";
                        upSql = upSql + "," + perSql + " = " + intfSql;
                    }
                }
                // 更新人员花名册信息
                upSql = upSql.substring(1);
                upSql = upSql.replaceAll("'null'", "null");
                String updatePerSql = "update sal_person set " + upSql
                        + " where chr_id = '" + chr_id1 + "'";
                this.dao.executeBySql(updatePerSql);
                // 更新中间表的出勤标识以及薪资人员的状态和关停标识
                String updatePerSql2 = "update sal_person set per_status=?,gostop_flag=? where chr_id =? ";
                String kqPerStatus = "0";
                if (needMap.get("kqper_status") != null
                        && !needMap.get("kqper_status").equals("null"))
                {
                    kqPerStatus = String.valueOf(needMap.get("kqper_status"));
                }
                String kqGoStopFlag = "0";
                if (needMap.get("kqgostop_flag") != null
                        && !needMap.get("kqgostop_flag").equals("null"))
                {
                    kqGoStopFlag = String.valueOf(needMap.get("kqgostop_flag"));
                }
                this.dao.executeBySql(updatePerSql2,  new Object[]{kqPerStatus,kqGoStopFlag,chr_id1});
                // 更新中间表的出勤标识以及人员状态和关停标识
                String updateIntfSql = "update sal_interface set kq_flag = '0',per_status = kqper_status,"
                                        + "gostop_flag = kqgostop_flag,sal_flag='0' where chr_id1 = '"
                                        + chr_id1 + "'";
                updateIntfSql = updateIntfSql.replaceAll("'null'", "null");
                this.dao.executeBySql(updateIntfSql);
            }
        }
    }

    /**
     * 判断单位人员是否已经存在了(根据chr_id1)
     *
     * @throws Exception
     */
    public boolean isChrIdAlreadyHave(String chr_id) throws Exception
    {
        boolean flag = false;
        String sql = "select count(1) count from sal_interface where chr_id1 = ?";
        List resultList = this.dao.findBySql(sql, new Object[]{chr_id});
        if (resultList != null && resultList.size() > 0)
        {
            Map tempMap = (Map)resultList.get(0);
            if (!String.valueOf(tempMap.get("count")).equalsIgnoreCase("0"))
            {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 检测此IC卡号是否存在了
     *
     * @throws Exception
     */
    public boolean isICCardAlreadyHave(String ic_id) throws Exception
    {
        boolean flag = false;
        String sql = "select count(1) count from sal_person per where per.ic_id = ?";
        List result = this.dao.findBySql(sql, new Object[]{ic_id});
        if (result != null && result.size() > 0)
        {
            Map map = (Map)result.get(0);
            if (!String.valueOf(map.get("count")).equals("0"))
            {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 自动刷新接口中间表和工资人员信息表信息
     */
    public boolean updateDactylogramSynchrData()
    {
        boolean flag = true;
        try
        {
            if (!this.isHaveData("sal_interface"))
            {
                this.callProcedure();
            }
            else
            {
                this.freshSalPersonTable();
                this.freshSalInterfaceTable();
            }
        }
        catch (Exception e)
        {
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }

    public static void populate(Object dest, Map orig)
    {
        try
        {
            BeanUtils.populate(dest, orig);
        }
        catch (IllegalAccessException e)
        {
            try
            {
                throw new Exception(e.getCause());
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }
        catch (InvocationTargetException e)
        {
            try
            {
                throw new Exception(e.getCause());
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }
    }

    public int getUnReportDataCount(String status) throws AppException // 001是审批通过或者是驳回修改需要填报的流程数据，002是申报中的数据
    {
        int result = 0;
        String suffix = null;
        IDataRight dataright = (IDataRight)SessionUtil.getServerBean("sys.dataRightService");
        String userId = SessionUtil.getUserInfoContext().getUserID();
        String dataRightCondition = "";
        try
        {
            dataRightCondition = dataright.getSqlBusiRightByUserNoCCID(userId, "ssb");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new AppException("", e.getMessage());
        }

        if (status.equals("001"))
        {
            suffix = " and ((not exists (select 1 from sys_wf_current_tasks swct where ssb.bill_id = swct.entity_id)"
                    + "  and not exists (select 1 from sys_wf_end_tasks swet where ssb.bill_id = swet.entity_id)"
                    + " ) or ( exists (select 1 from sys_wf_current_tasks swct1 where swct1.entity_id = ssb.bill_id and swct1.action_type_code = 'INPUT' and ssb.tf_type = '0010'))) and not exists (select 1 from sal_month_bill smb where ssb.en_code = smb.en_code and ssb.month = smb.month and ssb.year = smb.year)";
        }
        else if (status.equals("002"))
        {
            suffix = " and (exists (select 1 from sys_wf_current_tasks swct where ssb.bill_id = swct.entity_id)"
                    + "  or  exists (select 1 from sys_wf_end_tasks swet where ssb.bill_id = swet.entity_id)) ";
        }
        String sql = new StringBuffer().append("select count(1) from sal_salary_bill ssb ")
                .append(" where exists (select 1 from sal_salary ss where ss.bill_id = ssb.bill_id)")
                .append(suffix).append(dataRightCondition).toString();
        List list = this.dao.findBySql(sql);
        if (list != null && list.size() > 0)
            result = Integer.parseInt(((Map)list.get(0)).get("count(1)")
                    .toString());

        return result;
    }

    public List getUnReportData(String status) throws AppException
    {
        List result = null;
        String suffix = null;
        IDataRight dataright = (IDataRight)SessionUtil.getServerBean("sys.dataRightService");
        String userId = SessionUtil.getUserInfoContext().getUserID();
        String dataRightCondition = "";
        try
        {
            dataRightCondition = dataright.getSqlBusiRightByUserNoCCID(userId, "ssb");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new AppException("", e.getMessage());
        }

        if (status.equals("001"))
        {
            suffix = " and ((not exists (select 1 from sys_wf_current_tasks swct where ssb.bill_id = swct.entity_id)"
                    + "  and not exists (select 1 from sys_wf_end_tasks swet where ssb.bill_id = swet.entity_id)"
                    + " ) "
                    + " or ( exists (select 1 from sys_wf_current_tasks swct1 where swct1.entity_id = ssb.bill_id and swct1.action_type_code = 'INPUT' and ssb.tf_type = '0010'))) and not exists (select 1 from sal_month_bill smb where ssb.en_code = smb.en_code and ssb.month = smb.month and ssb.year = smb.year)";
        }
        else if (status.equals("002"))
        {
            suffix = " and (exists (select 1 from sys_wf_current_tasks swct where ssb.bill_id = swct.entity_id)"
                    + "  or  exists (select 1 from sys_wf_end_tasks swet where ssb.bill_id = swet.entity_id)) ";
        }
        String sql = new StringBuffer()
                .append("select ssb.bill_id,ssb.tf_type,ssb.year,ssb.en_id,ssb.budget_change,ssb.salary_change,ssb.audit_flag,ssb.times,ssb.bill_name,ssb.last_ver,ssb.en_code,ssb.en_name,ssb.month,ssb.salary_money,ssb.grant_money,budget.remain_money,")
                .append("(nvl(budget.remain_money,0)-nvl(ssb.salary_money,0)) as space_money")
                .append(" from sal_salary_bill ssb ")
                .append(" left outer join (select en_disp_code,sum(budget_balance) as remain_money from sal_budget")
                .append(" group by en_disp_code ) budget on ssb.en_code=budget.en_disp_code ")
                .append(" where exists (select 1 from sal_salary ss where ss.bill_id = ssb.bill_id) ")
                .append(suffix).append(dataRightCondition).toString();
        result = this.dao.findBySql(sql);

        return result;
    }

    // 选择月份导入
    public void goToPay(List list)
    {
        try
        {
            // 执行发放操作
            this.bGoToPay(list);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // 取消导入
    public void cancelToPay(List list)
    {
        for (int i = 0; i < list.size(); i++)
        {
            Map map = (Map)list.get(i);
            String enCode = map.get("en_code").toString();
            String month = map.get("month").toString();
            String year = map.get("year").toString();
            String sql = "select bill_id from sal_month_bill where en_code =? and month = ? and year = ?";
            List result = this.dao.findBySql(sql,new Object[]{enCode,month,year});
            if (result != null && result.size() > 0)
            {
                Map resMap = (Map)result.get(0);
                String billId = resMap.get("bill_id").toString();
                // 删除工作流状态
                sql = "delete from sys_wf_current_tasks where entity_id = ?";
                this.dao.executeBySql(sql, new Object[]{billId});
                sql = "delete from sal_month_bill where en_code = ? and month = ? and year = ?";
                this.dao.executeBySql(sql, new Object[]{enCode,month,year});
            }
        }
    }

    // 月结(查询需要的被选择的数据)
    public int getMonthEndCountByTimes(String conditionSql, String flowStatus,
            String month) throws Exception
    {
        int result = 0;
        List data = null;

        String enTableName = null;

        if (flowStatus.equals("001"))
        {
            enTableName = "sal_salary_bill";
        }
        else
        {
            enTableName = "sal_salary_bill_history";
        }

        StringBuffer sb = new StringBuffer();
        sb.append("select count(1) as count_ from ").append(enTableName)
                .append(" sal ").append("where 1=1 ").append(conditionSql)
                .append(" and month = ?");

        data = this.dao.findBySql(NameMapping.getRealSql(sb.toString()), new Object[]{month});

        if (data != null)
            result = Integer.parseInt(((Map)data.get(0)).get("count_")
                    .toString());

        return result;
    }

    public List getMonthEndDataByTimes(String condition, String flowstatus,
            String month, int pageIndex, int pageRows)
    {
        List result = null;
        String enTableName = "";

        if (flowstatus.equals("001"))
            enTableName = "sal_salary_bill";
        else
            enTableName = "sal_salary_bill_history";

        String sql = new StringBuffer().append("select sal.* from ")
                .append(enTableName).append(" sal where sal.month = ")
                .append(month).append(condition).toString();

        result = this.getPagingData(NameMapping.getRealSql(sql), pageIndex, pageRows);

        return result;
    }

    // 月结(按工资批次进行月结)
    public void monthEndByTimes(String enCode, String month)
            throws AppException
    {
        try
        {
            generateNextMonthDataByTimes(enCode, month);
        }
        catch (Exception ex)
        {
            throw new AppException("", ex.getMessage());
        }
    }

    // 将单个单位批次的工资数据移动到历史表中的方法
    public void generateNextMonthDataByTimes(String enCode, String month)
            throws AppException
    {
        try
        {
            String sql = null;
            // 校验增加明细已经全部发放（如果有未发的数据着不让月结）
            if (!this.isAllDetailToPay(enCode, month))
                throw new AppException("", "本月还有未生成支付的工资数据！不能月结！");

            sql = new StringBuffer()
                    .append("insert into sal_salary_bill_history select * from sal_salary_bill where en_code = ?")
                    .append(" and month = ?")
                    .toString();
            this.dao.executeBySql(sql, new Object[]{enCode, month});

            sql = new StringBuffer()
                    .append("insert into sal_salary_history select * from sal_salary where en_code = ?")
                    .append(" and month= ?")
                    .toString();
            this.dao.executeBySql(sql, new Object[]{enCode, month});

            sql = new StringBuffer()
                    .append("delete from sal_salary where en_code = ?")
                    .append(" and month = ?")
                    .toString();
            this.dao.executeBySql(sql, new Object[]{enCode, month});

            sql = new StringBuffer()
                    .append("delete from sal_salary_bill where en_code = ?")
                    .append(" and month = ?")
                    .toString();
            this.dao.executeBySql(sql, new Object[]{enCode, month});
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new AppException("", e.getMessage());
        }

    }

    // 按批次反月结的方法
    public void cancelMonthEndByTimes(String enCode, String month)
            throws AppException
    {
        try
        {
            String sql = null;

            sql = new StringBuffer()
                    .append("delete from sal_salary_bill where en_code = ?")
                    .append(" and month = ?")
                    .toString();
            this.dao.executeBySql(sql, new Object[]{enCode, month});

            sql = new StringBuffer()
                    .append("insert into sal_salary_bill select * from sal_salary_bill_history where en_code = ?")
                    .append(" and month = ?")
                    .toString();
            this.dao.executeBySql(sql, new Object[]{enCode, month});

            sql = new StringBuffer()
                    .append("delete from sal_salary_bill_history where en_code = ?")
                    .append(" and month = ?")
                    .toString();
            this.dao.executeBySql(sql, new Object[]{enCode, month});

            sql = new StringBuffer()
                    .append("delete from sal_salary where en_code = ?")
                    .append(" and create_date = ?")
                    .toString();
            this.dao.executeBySql(sql, new Object[]{enCode, month});

            sql = new StringBuffer()
                    .append("insert into sal_salary select * from sal_salary_history where en_code = ?")
                    .append(" and create_date = ?")
                    .toString();
            this.dao.executeBySql(sql, new Object[]{enCode, month});

            sql = new StringBuffer()
                    .append("delete from sal_salary_history where en_code = ?")
                    .append(" and create_date = ?")
                    .toString();
            this.dao.executeBySql(sql, new Object[]{enCode, month});

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw new AppException("", ex.getMessage());
        }
    }

    // 按登录单位清除工作流的方法
    public void cleanWFByEnIDTimes(String curEnID, String condition,
            String times)
    {
        String sql = new StringBuffer()
                .append("delete from sys_wf_current_tasks sys ")
                .append("where exists(select 1 from sal_enterprise_bill bill where bill.bill_id = sys.entity_id and bill.en_id = ? ")
                .append(condition).append(")")
                .toString();
        this.dao.executeBySql(sql, new Object[]{curEnID});

        sql = new StringBuffer()
                .append("delete from sys_wf_current_tasks sys ")
                .append("where exists(select 1 from sal_person_bill bill where bill.bill_id = sys.entity_id and bill.en_id = ? ")
                .append(condition).append(")")
                .toString();
        this.dao.executeBySql(sql, new Object[]{curEnID});

        sql = new StringBuffer()
                .append("delete from sys_wf_current_tasks sys ")
                .append("where exists(select 1 from sal_salary_bill bill where bill.bill_id = sys.entity_id and bill.en_id = ?")
                .append(" and bill.bill_id = ? ").append(condition).append(")").toString();
        this.dao.executeBySql(sql, new Object[]{curEnID, times});
    }

    // 是否支付明细需要支付的pay_flag全部变成1（只支持按批次发放）
    private boolean isAllDetailToPay(String enCode, String month)
    {
        String sql = new StringBuffer().append("select 1 from sal_salary ")
                .append("where en_code = ?")
                .append(" and month = ?")
                .append(" and pay_flag <>1 ").toString();

        List list = this.dao.findBySql(sql, new Object[]{enCode, month});

        if (list != null && list.size() > 0)
            return false;
        else
            return true;
    }
}
