/*
 * Runs the salary module's business operations on the inherited dao. It builds SQL text for
 * counted, paged and filtered reads of salary, person and unit tables, and keeps saved query
 * conditions in sal_condition. It computes salary items from sal_formula rows and sends bill rows
 * to the workflow service in batches. In several methods Global.loginmode picks the path: 0
 * filters through workflow tasks and pages with rownum, while other values filter on audit_flag
 * and page through a temporary table. The workFlow field carries the workflow bean between calls;
 * generalMonthBill, generalTFWMonthBill and getFinishFlowList read it without loading it, so a
 * loader such as getFlowCondition, isFinishWorkFlow or bGoToPay must run first on the same
 * instance.
 */
package com.milatec.salary.business.bs;

import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.DatabaseAccess;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.dto.FWFLogDTO;
import com.milatec.pf.workflow.interfaces.IWorkFlowNew;
import com.milatec.salary.business.ibs.IBusinessManage;
import com.milatec.salary.common.AbstractBO;
import com.milatec.salary.dao.SalaryConfig;
import com.milatec.salary.util.FSalaryDTO;
import com.milatec.salary.util.NameMapping;
import com.milatec.salary.util.SalaryConst;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class BusinessManageBO extends AbstractBO implements IBusinessManage {

    /**
     * Workflow service bean taken from SessionUtil under sys.workFlowService. It is an instance
     * field, so whichever method last loaded it leaves it for later calls on this object. The
     * month-bill generators and getFinishFlowList depend on that, since they call it without
     * loading it.
     */
    IWorkFlowNew workFlow = null;

    /**
     * Only the table_name value is bound, after NameMapping.getRealName maps it. itemtablename is
     * spliced into the text, and the whole statement then goes through getRealSql; each row comes
     * back whole.
     */
    public List getTitle(String itemtablename, String tablename) {
        List result = null;
        String sql = NameMapping
                .getRealSql("select * from " + itemtablename
                        + " where table_name=?");
        Object[] paras = { NameMapping.getRealName(tablename) };
        result = dao.findBySql(sql, paras);
        return result;
    }

    /**
     * Counts rows of tableName under the caller's condition plus the data-right and workflow
     * fragment from getFlowCondition. conditionSql follows "where 1=1 " directly, so it must be
     * empty or start with " and ". The count is read from the first row under the key "count(1)";
     * a null list gives 0. An empty flowStatus makes getFlowCondition throw AppException before
     * anything is counted.
     */
    public int getTotalCountWithFlow(String tableName, String tableAlias,
            String conditionSql, String keyName, String flowStatus,
            String moduleId) throws Exception {
        int result = 0;
        List data = null;
        String flowCondition = this.getFlowCondition(tableName, keyName,
                flowStatus, moduleId);
        if (flowCondition == null) {
            flowCondition = "";
        }
        String sql = "select count(1) from " + tableName + " " + tableAlias
                + " where 1=1 " + conditionSql + flowCondition;
        data = dao.findBySql(NameMapping.getRealSql(sql));
        if (data != null) {
            result = Integer.parseInt(((Map) data.get(0)).get("count(1)")
                    .toString());
        }
        return result;
    }

    /**
     * Returns one 1-based page of rows. The inner select orders by sal.en_code, the middle level
     * numbers the ordered rows with rownum, and the outer level keeps rows with
     * (pageIndex-1)*pageRows < r <= pageIndex*pageRows. For pageIndex 3 and pageRows 20 that is
     * rows 41 to 60. The rownum form is used whatever Global.loginmode is, and the condition must
     * refer to the table through the alias sal.
     */
    public List getDataWithFlow(int pageIndex, int pageRows, String condition,
            String tablename, String keyname, String flowstatus, String moduleId)
            throws AppException {
        List result = null;
        String flowcondition = getFlowCondition(tablename, keyname, flowstatus,
                moduleId);
        if (flowcondition == null) {
            flowcondition = "";
        }
        String sql = "select * from (select rownum r ,data.* from (select sal.* from "
                + tablename + " sal where 1=1 " + condition + flowcondition
                + " order by sal.en_code) data) t" + "  where t.r <= "
                + (pageIndex * pageRows) + " and t.r>"
                + ((pageIndex - 1) * pageRows);
        result = dao.findBySql(NameMapping.getRealSql(sql));
        return result;
    }

    /**
     * Selects the caller's column list (filed) from the mapped table; condition is appended after
     * "where 1=1 " and must be empty or begin with " and ". Mapping happens twice: getRealName on
     * the table, then getRealSql on the whole text.
     */
    public List getData(String filed, String tableName, String condition) {
        List result = null;
        String sql = "select " + filed + " from "
                + NameMapping.getRealName(tableName) + " where 1=1 "
                + condition;
        result = dao.findBySql(NameMapping.getRealSql(sql));
        return result;
    }

    /**
     * Paging is left to getPagingData, which picks the rownum or temporary-table form from
     * Global.loginmode. tablename is used as given here, without getRealName.
     */
    public List getDataWithoutFlow(int pageIndex, int pageRows, String field,
            String condition, String tablename) {
        List result = null;
        String sql = "select " + field + " from " + tablename
                + " where 1=1 " + condition;
        result = this.getPagingData(sql, pageIndex, pageRows);
        return result;
    }
    
    /** The unit's rows of the table, whichever month they are of. */
    public List getSelectData(String tableName, String enCode){
        // The table name is spliced into the text and only en_code is bound; getRealSql maps the
        // finished statement.
        return dao.findBySql(NameMapping.getRealSql("select * from " + tableName + " where en_code=?"), new Object[] { enCode });
    }

    /**
     * year and month are bound as Integer objects after en_code, in the order of the placeholders.
     */
    public List getSelectData(String tableName, String enCode,int year, int month){
        List data=null;
        String sql = "select * from " + tableName + " where en_code=? and year=? and month=?";
        Object [] paras = {enCode,new Integer(year),new Integer(month)};
        data = dao.findBySql(NameMapping.getRealSql(sql),paras);
        return data;
    }

    /**
     * Two query shapes, both paged by rownum with no order by. For sal_enterprise_bill and
     * sal_enterprise (compared ignoring case) the table is read alone. For any other table its
     * rows are joined to sal_enterprise and sal_person on en_code and month, keeping only persons
     * whose inout_flag, logout_flag and gostop_flag are all 0, and each row gains the unit columns
     * LXR, DWDZ, DWDH and FRDB.
     */
    public List getCurrentMonthData3(int pageIndex, int pageRows,
            String condition, String tablename, String keyname,
            String flowstatus, String moduleId) throws AppException {
        List result = null;
        String flowcondition = getFlowCondition(tablename, keyname, flowstatus,
                moduleId);
        String sql = "";
        
        if (!tablename.equalsIgnoreCase("sal_enterprise_bill") && !tablename.equalsIgnoreCase("sal_enterprise")){
	        String perSalRelationCondition = "";
	        // The person is tied to each row through per_id only when the mapped, lower-cased
	        // table name does not end in _bill; for a bill table sal_person is joined on unit and
	        // month only.
	        if (NameMapping.getRealSql(tablename).toLowerCase().endsWith("_bill") == false) {
	            perSalRelationCondition = " and per.chr_id = sal.per_id ";
	        } 
	        sql = "select * from (select rownum r ,sal.*,en.LXR,en.DWDZ,en.DWDH,en.FRDB from "
	                + tablename
	                + " sal,sal_enterprise en,sal_person per "
	                + "where 1=1 and en.en_code = per.en_code and en.month = per.month "
	                + perSalRelationCondition
	                + " and per.inout_flag=0 and per.logout_flag=0 "
	                + "and per.gostop_flag=0 and en.en_code = sal.en_code "
	        		+ "and en.month=sal.month " + condition
	                + " " + flowcondition + ") t" + "  where t.r <= "
	                + (pageIndex * pageRows) + " and t.r>"
	                + ((pageIndex - 1) * pageRows);
        }else{
        	sql = "select * from (select rownum r ,sal.* from "
        		+ tablename
        		+ " sal where 1=1 " + condition
        		+ " " + flowcondition + ") t" + "  where t.r <= "
                + (pageIndex * pageRows) + " and t.r>"
                + ((pageIndex - 1) * pageRows);
        }

        // Name mapping runs once on the finished text, after table name, condition and flow
        // fragment are all in place.
        sql = NameMapping.getRealSql(sql);

        result = dao.findBySql(sql);
        return result;
    }
    
    /**
     * Counts rows like getTotalCountWithFlow, but outside loginmode 0 it filters on audit_flag
     * values derived from flowStatus instead of asking the workflow service.
     */
    public int getCurrentMonthCount2(String tableName, String tableAlias,
            String conditionSql, String keyName, String flowStatus, String moduleId)
            throws Exception{
        int result = 0;
        List data = null;

        // flowStatus.substring(2) keeps everything after the first two characters, so the status
        // must be at least two characters long. For "001" the filter becomes audit_flag 1 or 7,
        // for "002" it becomes 2, 8 or 4, and for "003" just 3.
        String flowCondition = " and audit_flag="+flowStatus.substring(2);
        if("1".equals(flowStatus.substring(2))){
        	flowCondition = " and (audit_flag="+flowStatus.substring(2)+" or audit_flag=7)";
        }
        if("2".equals(flowStatus.substring(2))){
        	flowCondition = " and (audit_flag="+flowStatus.substring(2)+" or audit_flag=8 or audit_flag=4)";
        }
        // In loginmode 0 the audit_flag fragment built above is discarded and the workflow
        // fragment is used instead.
        if (Global.loginmode == 0)
        	flowCondition = this.getFlowCondition(tableName, keyName,
        			flowStatus, moduleId);
        String sql = "select count(1) from " + tableName + " " + tableAlias
                + " where 1=1 " + conditionSql + flowCondition;
        data = dao.findBySql(NameMapping.getRealSql(sql));
        if (data != null) {
            result = Integer.parseInt(((Map) data.get(0)).get("count(1)")
                    .toString());
        }
        return result;
    }

    /**
     * Unpaged select of the given columns. The table is not passed through getRealName; only the
     * whole text goes through getRealSql.
     */
    public List getCurrentMonthData1(String filed, String tableName,
            String condition) {
        List result = null;
        String sql = "select " + filed + " from " + tableName
                + " where 1=1 " + condition;
        result = dao.findBySql(NameMapping.getRealSql(sql));
        return result;
    }

    /**
     * Builds the SQL fragment that limits a query to rows the current user may see and that sit at
     * the given workflow status. The data-right service's fragment for the session user in the sal
     * domain comes first, followed by the workflow service's task fragment for the session role,
     * module and status. Both names are mapped with getRealName first, and the workflow bean is
     * stored in workFlow. Callers append the result straight after their own condition.
     */
    public String getFlowCondition(String tablename, String key_id,
            String flowstatus, String moduleId) throws AppException {

        // An empty status is refused before any bean is looked up; a null status throws
        // NullPointerException from equals.
        if (flowstatus.equals("")) {
            throw new AppException("", "流程状态不能为空");
        }
        //高级权限控制
        IDataRight dataright = (IDataRight) SessionUtil.getServerBean("sys.dataRightService");

        tablename = NameMapping.getRealName(tablename);
        key_id = NameMapping.getRealName(key_id);

        // Loading the bean here is what lets later methods that only read workFlow work on this
        // instance.
        workFlow = (IWorkFlowNew) SessionUtil.getServerBean("sys.workFlowService");
        String flowcondition = "";
        try {
            String userId = SessionUtil.getUserInfoContext().getUserID();
            String roleId = SessionUtil.getUserInfoContext().getRoleID();
            flowcondition = dataright.getSqlBusiRightByUserNoCCID(userId, "sal")
                    + workFlow.getTasksBySql(tablename, key_id, roleId,
                            moduleId, flowstatus,"sal");
            return flowcondition;
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException("", "工作流数据错误");
        }
    }

    /**
     * Reports whether sys_wf_flows holds a flow bound to the table. The table name is upper-cased
     * before binding, and only flows whose wf_code starts with 121 and is longer than three
     * characters count. Any matching row gives true; a null or empty result gives false.
     */
    public boolean hasFlow(String tablename) {        
    	String sql = "select * from sys_wf_flows where wf_code like '121%' and wf_table_name = " +
        		"?" + " and length(wf_code) >3 ";
        List flowList = dao.findBySql(sql, new Object[] { tablename.toUpperCase() });
        if (flowList == null || flowList.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    //录入流程
    public boolean inputFlow(List list, String tablename,
            String keyfield) throws Exception {
        // Registers new bill rows with the workflow through one batch INPUT call. If hasFlow finds
        // no flow, the method returns false and touches nothing; otherwise it returns true after
        // the call. The check runs before the names are mapped, so hasFlow sees the caller's name
        // upper-cased.
        if (!hasFlow(tablename)) {
            return false;
        }

        // moduleId stays null, so every DTO carries a null moduleid and the batch call passes
        // empty module and role ids.
        String moduleId = null;
        workFlow = (IWorkFlowNew) SessionUtil.getServerBean("sys.workFlowService");
        ArrayList listData = new ArrayList();
        tablename = NameMapping.getRealName(tablename);
        keyfield = NameMapping.getRealName(keyfield);
        // Each row must hold the key column under its lower-cased name, plus en_code and tf_type;
        // a missing one throws NullPointerException from toString.
        for (int i = 0; i < list.size(); i++) {
        	Map map = null;
        	try{
        		map = (Map) list.get(i);
            }catch(Exception e){
            	
            }
            // A missing change flag defaults to "1"; only the flags belonging to the target bill
            // table are copied below.
            String en_change = map.get("en_change")==null?"1":map.get("en_change").toString();
            String per_change = map.get("per_change")==null?"1":map.get("per_change").toString();
            String salary_change = map.get("salary_change")==null?"1":map.get("salary_change").toString();
            String budget_change = map.get("budget_change")==null?"1":map.get("budget_change").toString();
            XMLData rowData = new XMLData();

            rowData.put("tablename", tablename);
            rowData.put("tableid", keyfield);
            rowData.put("vou_id", map.get(keyfield.toLowerCase()).toString());
            rowData.put("moduleid", moduleId);
            // en_id and en_code both take the row's en_code value.
            rowData.put("en_id", (map.get("en_code")).toString());
            rowData.put("en_code", (map.get("en_code")).toString());

            // initMoney and resuleMoney are fixed strings passed unchanged to the workflow for
            // every row.
            rowData.put("initMoney", "2");
            rowData.put("resuleMoney", "3");
            rowData.put("remark", "");
            rowData.put("tf_type", ((Map) list.get(i)).get("tf_type").toString());

    			// SAL_SALARY_BILL gets salary_change and budget_change, SAL_ENTERPRISE_BILL gets
    			// en_change, and SAL_PERSON_BILL gets per_change; any other table gets none. The
    			// comparison is case-sensitive against the mapped name.
    			if (tablename.equals("SAL_SALARY_BILL")) {
                rowData.put("salary_change", salary_change);
                rowData.put("budget_change", budget_change);
            } else if (tablename.equals("SAL_ENTERPRISE_BILL")) {
                rowData.put("en_change", en_change);
            } else if (tablename.equals("SAL_PERSON_BILL")) {
            	rowData.put("per_change", per_change);
            }
            // The XMLData row is copied into an FSalaryDTO, the type the batch call receives.
            FSalaryDTO dto = new FSalaryDTO();
            dto.copy(rowData);
            listData.add(dto);
        }

        // One call covers the whole list: action INPUT, the mapped table name as both table
        // arguments, and the three trailing flags false.
        workFlow.doBatchAllProcessReturnObj(
                "", "", "INPUT",
                "", "", "", tablename, tablename, listData, false, false,
                false);
        return true;
    }

    /**
     * Moves bill rows through the workflow in one batch call whose action follows type. TONEXT
     * sends NEXT, TOPREVIOUS sends BACK, TORECALLNEXT and TORECALLPREVIOUS both send RECALL, and
     * TODELETE sends DELETE. Any other type builds the DTOs but makes no call, and the method
     * still returns true. Rows must be XMLData objects carrying the key column, en_code and
     * tf_type.
     */
    public boolean goFlow(List list, String tablename,
            String keyfield, String type, String moduleId) throws AppException {
        workFlow = (IWorkFlowNew) SessionUtil.getServerBean("sys.workFlowService");
        ArrayList listData = new ArrayList();
        tablename = NameMapping.getRealName(tablename);
        keyfield = NameMapping.getRealName(keyfield);
        
        // The role comes from the session. A null moduleId or a null role stops the method with
        // AppException before any row is read.
        String roleId = SessionUtil.getUserInfoContext().getRoleID();
        if(moduleId ==null){
        	throw new AppException("", "moduleId不能为空！");
        }
        if(roleId == null){
        	throw new AppException("", "roleId不能为空！");
        }
        try {
            for (int i = 0; i < list.size(); i++) {
            	XMLData map = (XMLData) list.get(i);
                if (moduleId == null) {
                    moduleId = map.get("moduleid").toString();
                }
                if (roleId == null) {
                    roleId = map.get("roleid").toString();
                }
                
                String en_change = map.get("en_change")==null?"1":map.get("en_change").toString();
                String per_change = map.get("per_change")==null?"1":map.get("per_change").toString();
                String salary_change = map.get("salary_change")==null?"1":map.get("salary_change").toString();
                String budget_change = map.get("budget_change")==null?"1":map.get("budget_change").toString();
                XMLData rowData = new XMLData();

                rowData.put("tablename", tablename);
                rowData.put("tableid", keyfield);
                // Unlike inputFlow, no en_code, initMoney or resuleMoney entries are set; en_id
                // again takes the en_code value.
                rowData.put("vou_id", map.get(keyfield.toLowerCase()).toString());
                rowData.put("moduleid", moduleId);
                rowData.put("en_id", (map.get("en_code")).toString());
                rowData.put("remark", "");
                rowData.put("tf_type", map.get("tf_type").toString());
                if (tablename.equals("SAL_SALARY_BILL")) {
                    rowData.put("salary_change", salary_change);
                    rowData.put("budget_change", budget_change);
                } else if (tablename.equals("SAL_ENTERPRISE_BILL")) {
                    rowData.put("en_change", en_change);
                } else if (tablename.equals("SAL_PERSON_BILL")) {
                	rowData.put("per_change", per_change);
                }
                
                FSalaryDTO dto = new FSalaryDTO();
                dto.copy(rowData);
                listData.add(dto);
            }
            if ("TONEXT".equals(type)) {
                workFlow.doBatchAllProcessReturnObj(moduleId, roleId,
                        "NEXT", "", "", "",
                        tablename, tablename, listData, false, false, false);
            } else if ("TOPREVIOUS".equals(type)) {
                workFlow.doBatchAllProcessReturnObj(moduleId, roleId,
                        "BACK", "", "", "", tablename,
                        tablename, listData, false, false, false);
            } else if ("TORECALLNEXT".equals(type)) {
                workFlow.doBatchAllProcessReturnObj(moduleId, roleId,
                        "RECALL", "", "",
                        "", tablename, tablename, listData, false, false,
                        false);
            } else if ("TORECALLPREVIOUS".equals(type)) {
                workFlow.doBatchAllProcessReturnObj(moduleId, roleId,
                        "RECALL", "", "",
                        "", tablename, tablename, listData, false, false,
                        false);
            } else if ("TODELETE".equals(type)) {
                workFlow.doBatchAllProcessReturnObj(moduleId, roleId,
                        "DELETE", "", "",
                        "", tablename, tablename, listData, false, false,
                        false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException(e.getMessage());
        }
    }


    /*
     * 月结流程
     * @param dataList
     * @param type 月结类型
     */
    public void monthBillDeal(List dataList, int type) throws AppException {
        // Generates month bills only for units that are ready. A row is kept when isFinishWorkFlow
        // says every required workflow for its unit, year and month has ended, and
        // isMonthBillExist finds no sal_month_bill yet. Rows need en_code, year and month, with
        // year and month parsed as integers. isFinishWorkFlow loads workFlow, which
        // generalMonthBill then reads.
        List monthBillList = new ArrayList();
        try {
            for (int i = 0; i < dataList.size(); i++) {
                Map map = (Map) dataList.get(i);

                String enCode = map.get("en_code").toString();
                int year = Integer.parseInt(map.get("year").toString());
                int month = Integer.parseInt(map.get("month").toString());
                if (this.isFinishWorkFlow(enCode, type,year,month)
                        && !this.isMonthBillExist(enCode, year, month)) {
                    monthBillList.add(map);
                }
            }
            
            // When nothing is ready, no month bill is written and the workflow is not called.
            if(monthBillList.size()>0){
            	this.generalMonthBill(monthBillList, type);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new AppException(ex.getMessage());
        }

    }

    /**
     * Decides whether a unit's month is finished. The enterprise and person checks count as
     * finished when the session parameters IS_EDITORCHECK and IS_PERSONCHECK are absent or "0";
     * otherwise the first matching bill must have ended in the workflow. The salary bill is always
     * checked, through the task tables, and all three checks must be true.
     */
    public boolean isFinishWorkFlow(String en_code, int type,int year,int month) {
        workFlow = (IWorkFlowNew) SessionUtil.getServerBean("sys.workFlowService");
        boolean editFinish = false;
        boolean personFinish = false;
        boolean salaryFinish = false;

        try {
            // Parameter values are trimmed, so " 0 " also switches a check off.
            String sEditorCheck = SessionUtil.getParaMap().get("IS_EDITORCHECK") == null ? "0" :
                        SessionUtil.getParaMap().get("IS_EDITORCHECK").toString().trim();
            String sPersonCheck = SessionUtil.getParaMap().get("IS_PERSONCHECK") == null ? "0" :
                        SessionUtil.getParaMap().get("IS_PERSONCHECK").toString().trim();

            if (sEditorCheck.equals("0")) {
                editFinish = true;
            } else {
                String sql = "select bill_id from sal_enterprise_bill where en_code=?"
                        + " and year=? and month=?";
                List list = dao.findBySql(sql, new Object[] { en_code, new Integer(year), new Integer(month) });
                // With no enterprise bill for the period, editFinish stays false, which makes the
                // whole result false.
                if (list == null || list.size() == 0) {

                } else {
                    Map map = (Map) list.get(0);
                    String entityId = map.get("bill_id").toString();
                    editFinish = workFlow.isEnd(
                            "SAL_ENTERPRISE_BILL", entityId);
                }
            }

            if (sPersonCheck.equals("0")) {
                personFinish = true;
            } else {
                String sql = "select bill_id from sal_person_bill where en_code=?"
                        + " and year=? and month=?";
                List list = dao.findBySql(sql, new Object[] { en_code, new Integer(year), new Integer(month) });
                if (list == null || list.size() == 0) {

                } else {
                    Map map = (Map) list.get(0);
                    String entityId = map.get("bill_id").toString();
                    personFinish = workFlow.isEnd(
                            "SAL_PERSON_BILL", entityId);
                }

            }

            // The salary check reads the workflow tables directly. Any current task for the bill
            // means not finished; with no current task, an end task means finished; with neither,
            // or with no salary bill at all, the result stays false.
            String sql = "select bill_id from sal_salary_bill where en_code=?"
                    + " and year=? and month=?";
            List list = dao.findBySql(sql, new Object[] { en_code, new Integer(year), new Integer(month) });
            if (list == null || list.size() == 0) {

            } else {
                Map map = (Map) list.get(0);
                String entityId = map.get("bill_id").toString();
                sql = "select * from sys_wf_current_tasks where entity_id = ?";
                List sf = dao.findBySql(sql, new Object[] { entityId });
                if (sf != null && sf.size() > 0) {
                    salaryFinish = false;
                } else {
                    sql = "select * from sys_wf_end_tasks where entity_id = ?";
                    sf = dao.findBySql(sql, new Object[] { entityId });
                    if (sf != null && sf.size() > 0) {
                        salaryFinish = true;
                    }
                }
            }

            if (editFinish == false || personFinish == false || salaryFinish == false) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage(), e);
        }
    }


    /*
     * 生成月结笔录
     * @List list
     * @int type 月结类型，type=3时直接使用传入的笔录数据
     */
    public void generalMonthBill(List list, int type) throws AppException {
        // Writes sal_month_bill rows and registers them with the workflow in one INPUT batch. The
        // salary source depends first on the session parameter SAL_ISISSUESALARYINGROUP: "0" takes
        // one sum per saltype_id from getSalaryBillByType, even when type is 3. Otherwise type 3
        // uses the input row itself, and any other type reads every sal_salary_bill row of the
        // unit, year and month. One month bill is written per salary row, and workFlow must
        // already be loaded.
        ArrayList listData = new ArrayList();
        String issue_flag = (String) SessionUtil.getParaMap().get("SAL_ISISSUESALARYINGROUP");
        try {
            for (int i = 0; i < list.size(); i++) {

                Map map = (Map) list.get(i);
                // Each input row needs en_id, en_code, year, month, en_name and tf_type; a missing
                // key throws NullPointerException from toString.
                String enId = map.get("en_id").toString();
                String enCode = map.get("en_code").toString();
                int year = Integer.parseInt(map.get("year").toString());
                int month = Integer.parseInt(map.get("month").toString());
                List salaryList = new ArrayList();
                if (issue_flag != null && issue_flag.equals("0")) {
                    salaryList = this.getSalaryBillByType(enCode, year, month);
                } else if (type == 3) {
                    salaryList.add(map);
                } else {
                    salaryList = this.getSelectData("sal_salary_bill", enCode,
                            year, month);
                }
                for (int k = 0; k < salaryList.size(); k++) {
                    Map salaryMap = (Map) salaryList.get(k);
                    // A fresh UUID per salary row serves as BILL_ID and as the workflow vou_id and
                    // entityid.
                    String uuid = UUIDRandom.generate();
                    //插入bill
                    String sql = "insert into sal_month_bill "
                            + "(en_id,BILL_ID,EN_CODE,EN_NAME,YEAR,MONTH,SALARY_MONEY,TF_TYPE,saltype_id) "
                            + "values " +
                            "(?,?,?,?,?,?,?,?,?)";
                    // Values follow the column list. A salary_money that is null, blank or the
                    // text "null" is stored as 0; otherwise it is parsed as BigDecimal from its
                    // text, so "1234.50" stays exact. A saltype_id that is null, blank or "1" is
                    // stored as Integer 1; any other value is bound unchanged.
                    Object[] paras1 = {
                            enId,
                            uuid,
                            enCode,
                            map.get("en_name").toString(),
                            new Integer(year),
                            new Integer(month),
                            salaryMap.get("salary_money") == null ||"".equals(salaryMap.get("salary_money")) ||salaryMap.get("salary_money").equals("null") ? 
                        		new BigDecimal("0") : 
                            new BigDecimal(salaryMap.get("salary_money").toString()),
                            map.get("tf_type").toString(),
                            salaryMap.get("saltype_id")==null||"".equals(salaryMap.get("saltype_id")) ||"1".equals(salaryMap.get("saltype_id"))?
                            		new Integer(1):
                            salaryMap.get("saltype_id")
                    };
                    // Each insert runs inside the loop, before the single workflow call, so a
                    // failure in that call comes after every row has been inserted.
                    dao.executeBySql(sql, paras1);
                    XMLData rowData = new XMLData();
                    rowData.put("tablename", "SAL_MONTH_BILL");
                    rowData.put("tableid", "BILL_ID");
                    rowData.put("entityid", uuid);
                    rowData.put("vou_id", uuid);
                    rowData.put("en_id", map.get("en_code").toString());
                    rowData.put("en_code", map.get("en_code").toString());

                    //流程参数
                    rowData.put("opeartionName", "");
                    rowData.put("opeartionDate", "");
                    rowData.put("opeartionRemark", "");

                    rowData.put("initMoney", "2");
                    rowData.put("resuleMoney", "3");
                    rowData.put("remark", "");
                    rowData.put("tf_type", map.get("tf_type").toString());

                    FSalaryDTO dto = new FSalaryDTO();
                    dto.copy(rowData);
                    listData.add(dto);
                }

            }

            // The batch runs once after the loop, even for an empty list, with empty strings as
            // module and role arguments.
            workFlow.doBatchAllProcessReturnObj("", "",
                            "INPUT", "",
                            "", "", "SAL_MONTH_BILL", "SAL_MONTH_BILL",
                            listData, false, false, false);

        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException(e.getMessage());
        }
    }

    /**
     * Sums sal.yfx per per.saltype_id for the unit, month and year. Only persons whose inout,
     * gostop and logout flags are all 0 and whose year and month match the salary row are
     * included. The result rows carry salary_money and saltype_id, the keys generalMonthBill
     * reads. Runtime errors are printed and rethrown unchanged.
     */
    public List getSalaryBillByType(String encode,int year,int month){
        List list=null;
        try{
        String sql="select sum(sal.yfx) salary_money ,per.saltype_id from sal_salary sal,sal_person per " +
        		"where sal.per_id=per.chr_id and sal.month=per.month and sal.year=per.year " +
        		" and per.inout_flag=0 and per.gostop_flag=0 and per.logout_flag=0 and sal.month=?"
               +" and sal.year=? and sal.en_code=?"
        		+" group by per.saltype_id";
        list=dao.findBySql(sql, new Object[] { new Integer(month), new Integer(year), encode });
        }catch(RuntimeException e){
            e.printStackTrace();
            throw e;
        }
        return list;
    }


    /**
     * Keeps the rows whose salary bill has a current workflow node with node_type "003" and
     * status_code "001". A null node list for any row makes the whole method return null, and any
     * exception returns the rows kept so far. workFlow must already be loaded.
     */
    public List getFinishFlowList(List salaryTotalList) {
        List result = new ArrayList();
        try {
            for (int i = 0; i < salaryTotalList.size(); i++) {
                Map map = (Map) salaryTotalList.get(i);

                String billId = map.get("bill_id").toString();
                List nodeInfo = workFlow.
                        getCurrNodeInfoDTO("sal_salary_bill", billId);
                if (nodeInfo == null) {
                    return null;
                }
                boolean flag = false;
                for (int k = 0; k < nodeInfo.size(); k++) {
                    FWFLogDTO wfDto = (FWFLogDTO) nodeInfo.get(k);
                    if (wfDto.getNode_type().equals("003") &&
                        wfDto.getStatus_code().equals("001")) {
                        flag = true;
                        break;
                    }

                }
                if (flag) {
                    result.add(map);
                }
            }
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            return result;
        }
    }

    /*
     * 生成退费月结笔录
     * @List list
     */
    public boolean generalTFWMonthBill(List list) throws AppException {
        // Writes one sal_month_bill per input row, using the row's own salary_money, and registers
        // them all in one INPUT batch. The inserted TF_TYPE is always "002", while the workflow
        // DTO carries the row's tf_type. Unlike generalMonthBill, no en_id or saltype_id column is
        // written and no vou_id is set. workFlow must already be loaded; the method returns true
        // when both steps finish.
        ArrayList listData = new ArrayList();

        try {
            //生成月结笔录
            for (int i = 0; i < list.size(); i++) {

                Map map = (Map) list.get(i);
                String enCode = map.get("en_code").toString();
                int year = Integer.parseInt(map.get("year").toString());
                int month = Integer.parseInt(map.get("month").toString());
                String uuid = UUIDRandom.generate();
                //插入bill
                String sql = "insert into sal_month_bill "
                        + "(BILL_ID,EN_CODE,EN_NAME,YEAR,MONTH,SALARY_MONEY,TF_TYPE) "
                        + "values " +
                        "(?,?,?,?,?,?,?)";
                // salary_money is required and must parse as a decimal; a null value throws
                // NullPointerException, which becomes AppException.
                Object[] paras1 = {
                                  uuid,
                                  enCode,
                                  map.get("en_name").toString(),
                                  new Integer(year),
                                  new Integer(month),
                                  new BigDecimal(map.get("salary_money").
                                                 toString()),
                                  "002",
                                  };

                dao.executeBySql(sql, paras1);

                XMLData rowData = new XMLData();
                rowData.put("tablename", "SAL_MONTH_BILL");
                rowData.put("tableid", "BILL_ID");
                rowData.put("entityid", uuid);
                rowData.put("en_id", map.get("en_code").toString());
                rowData.put("en_code", map.get("en_code").toString());

                //流程参数
                rowData.put("opeartionName", "");
                rowData.put("opeartionDate", "");
                rowData.put("opeartionRemark", "");

                rowData.put("initMoney", "2");
                rowData.put("resuleMoney", "3");
                rowData.put("remark", "");
                rowData.put("tf_type", map.get("tf_type").toString());

                FSalaryDTO dto = new FSalaryDTO();
                dto.copy(rowData);
                listData.add(dto);
            }
            workFlow.doBatchAllProcessReturnObj("", "",
                    "INPUT", "",
                    "", "", "SAL_MONTH_BILL", "SAL_MONTH_BILL",
                    listData, false, false, false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException(e.getMessage());
        }
    }

    

    /**
     * 取单位领域的编辑字段
     * @return :list
     */

    public List getEditItem() {
        List result = null;
        String sql = null;
        sql = "";
        result = dao.findBySql(NameMapping.getRealSql(sql));
        return result;
    }

    /**
     * 取单位/人员/工资领域的审核字段
     * @param :String type
     * @param :String condition
     * @return :list
     */
    public List getAuditItem(String type, String condition) {
        // The type word (case-insensitive) picks the query on sal_format_info: edit reads
        // audit_type 1; person, personCheck, person_audit and person_audit_select read 2; salary,
        // salary_audit and salary_audit_select read 3. The _audit variants collapse rows per
        // field_code with max() of name, fix flag and order. The _select variants cross
        // sal_format_info with a selection table aliased sec and leave the join to the condition.
        // The condition must start with " and "; the salary type names the table person, not sal.
        List result = null;
        String sql = null;
        if (type.equalsIgnoreCase("edit")) {
            sql = "select distinct * from sal_format_info sal" +
                    " where sal.audit_type=1  " + condition +
                    " order by COLUMN_FIX DESC, order_num ASC";
        } else if (type.equalsIgnoreCase("person_audit")) {
            sql = "select field_code,max(field_name) as field_name,max(COLUMN_FIX) as column_fix,max(order_num) as order_num from sal_format_info sal" +
                    " where sal.audit_type=2 " + condition +
                    " group by field_code order by COLUMN_FIX DESC,order_num";
        } else if (type.equalsIgnoreCase("salary_audit")) {
            sql = "select field_code,max(field_name) as field_name,max(COLUMN_FIX) as column_fix,max(order_num) as order_num, max(item_flag) as item_flag from sal_format_info sal" +
                    " where sal.audit_type=3 " + condition +
                    " group by field_code order by COLUMN_FIX DESC,order_num";
        } else if (type.equalsIgnoreCase("person")) {
            sql = "select * from sal_format_info sal" +
                    " where sal.audit_type=2 " + condition +
                    " order by COLUMN_FIX DESC, order_num ASC";
        } else if (type.equalsIgnoreCase("personCheck")) {
            sql = "select distinct field_code,column_fix from sal_format_info sal" +
                    " where sal.audit_type=2 " + condition + " ";
        } else if (type.equalsIgnoreCase("salary")) {
            sql = "select * from sal_format_info person" +
                    " where person.audit_type=3 " + condition +
                    " order by COLUMN_FIX DESC, order_num ASC";
        } else if (type.equalsIgnoreCase("salary_audit_select")) {
            sql = "select sal.field_code,max(sal.field_name) as field_name,max(sal.COLUMN_FIX) as column_fix,max(sal.order_num) as order_num, max(sal.item_flag) as item_flag from sal_format_info  sal,sal_salitem_select sec" +
                    " where sal.audit_type=3 " + condition +
                    " group by field_code order by COLUMN_FIX DESC,order_num";
        } else if (type.equalsIgnoreCase("person_audit_select")) {
            sql = "select sal.field_code,max(sal.field_name) as field_name,max(sal.COLUMN_FIX) as column_fix,max(sal.order_num) as order_num from sal_format_info sal ,sal_peritem_select sec" +
                    " where sal.audit_type=2 " + condition +
                    " group by field_code order by COLUMN_FIX DESC,order_num";
        }
        result = dao.findBySql(NameMapping.getRealSql(sql));
        return result;
    }

    /**
     * 取银行档信息
     * @return : List
     * @exception Exception
     */


    public List getBankInfo() throws Exception {
        // Delegates to the base data service reached through getAppRelationCore; the methods down
        // to getSalType follow the same pattern with no local logic.
        return this.getAppRelationCore().getBaseDataService().
                getBankInfo();
    }

    /**
     * 取所有单位信息
     * @return : List
     */


    public List getEnterpriseInfo() {
        return this.getAppRelationCore().getBaseDataService().
                getAllEnterprise();
    }

    /**
     * 取编制内外
     * @return : 编制内外的集合
     */
    public List getPerNature() {
        return this.getAppRelationCore().getBaseDataService().
                getPerNature();
    }

    /**
     * 取编制类型
     * @return : 编制类型的集合
     */
    public List getBzlx() {
        return this.getAppRelationCore().getBaseDataService().
                getBzlx();
    }

    /**
     * 取工资类别
     * @return : 工资类别的集合
     */

    public List getGzlb() {
        return this.getAppRelationCore().getBaseDataService().
                getGzlb();
    }

    /**
     * 取人员类别
     * @return : 人员类别的集合
     */
    public List getPerType() {
        return this.getAppRelationCore().getBaseDataService().
                getPerType();
    }

    /**
     * 取工资性质
     * @return : 工资性质的集合
     */
    public List getSalNature() {
        return this.getAppRelationCore().getBaseDataService().
                getSalNature();
    }

    /**
     * 取人员工资类别
     * @return : 工资类别的集合
     */
    public List getSalType() {
        return this.getAppRelationCore().getBaseDataService().
                getSalType();
    }


    /**
     * 取工资表头名称
     * @param :String tablename
     * @return :list
     */

    public List getTitle(String tablename) {

        // Unlike getTitle(itemtablename, tablename) above, this overload reads titles through the
        // base data service rather than a local query.
        return this.getAppRelationCore().getBaseDataService().
                getTitle(tablename);
    }

    /**
     * 取工资领域的所有工资项
     * @return :list
     */

    public List getAllSalItem() {

        // The sys manage service is asked with the domain code SAL. getAllEnItem and getAllPerItem
        // differ only by passing EN and PER, and the control and select groups below repeat the
        // same three codes.
        return this.getAppRelationCore().getSysManageService().
                getAllItem("SAL");

    }

    /**
     * 取单位领域的所有字段
     * @return :list
     */

    public List getAllEnItem() {

        return this.getAppRelationCore().getSysManageService().
                getAllItem("EN");
    }

    /**
     * 取人员领域的所有字段
     * @return :list
     */
    public List getAllPerItem() {

        return this.getAppRelationCore().getSysManageService().
                getAllItem("PER");
    }
    /**
     * 取工资领域的控制工资项
     * @return :list
     */
    public List getControlSalItem() {

        return this.getAppRelationCore().getSysManageService().
                getControlItem("SAL");

    }

    /**
     * 取单位领域的控制字段
     * @return :list
     */

    public List getControlEnItem() {

        return this.getAppRelationCore().getSysManageService().
                getControlItem("EN");

    }
    /**
     * 取人员领域的控制字段
     * @return :list
     */

    public List getControlPerItem() {

        return this.getAppRelationCore().getSysManageService().
                getControlItem("PER");

    }
    /**
     * condition is handed to the service as is, together with the SAL domain code.
     */
    public List getSelectSalItem(String condition) {

        return this.getAppRelationCore().getSysManageService().
                getSelectItem("SAL", condition);
    }

    public List getSelectEnItem(String condition) {

        return this.getAppRelationCore().getSysManageService().
                getSelectItem("EN", condition);
    }

    public List getSelectPerItem(String condition) {

        return this.getAppRelationCore().getSysManageService().
                getSelectItem("PER", condition);
    }

    /**
     * Returns the saved conditions for one unit: rows of SAL_CONDITION with the given flag and
     * en_code, both bound.
     */
    public List getConditionListByEncode(String flag,String enCode){
        List list=null;
        String sql="select * from SAL_CONDITION where CONDITION_FLAG=? and en_code = ?";
        list=dao.findBySql(sql, new Object[] { flag, enCode });
        return list;
    }
    
    /**
     * Same as getConditionListByEncode, but filtered by user_id.
     */
    public List getConditionListByUserID(String flag,String userID){
        List list=null;
        String sql="select * from SAL_CONDITION where CONDITION_FLAG=? and user_id = ?";
        list=dao.findBySql(sql, new Object[] { flag, userID });
        return list;
    }
    
    /**
     * Deletes a saved condition by name and flag for one user only. Runtime errors from the dao
     * become AppException with an empty code and the original message.
     */
    public void delConditionByUserID(String conditionName, String conditionFlag,
                            String userID)
        throws AppException {
        try {
            String sql =
                "delete from SAL_CONDITION  where condition_NAME=? and condition_FLAG=?  and user_id=?";
            dao.executeBySql(sql, new Object[] { conditionName, conditionFlag, userID });
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw new AppException("",e.getMessage());

        }

    }


    /**
     * Returns all saved conditions with the flag, whatever unit or user they belong to.
     */
    public List getConditionList(String conditionType){
        List list=null;
        String sql="select * from SAL_CONDITION where CONDITION_FLAG=?";
        list=dao.findBySql(sql, new Object[] { conditionType });
        return list;
    }


    /**
     * Inserts a condition with neither en_code nor user_id set; addConditionNew and
     * addConditionNewByUserID below add one of the two owners. Bound parameters follow the column
     * order: name, value, flag, display text.
     */
    public void addCondition(String conditionDisp, String conditionName,
                             String condition, String conditionFlag)
        throws AppException {
        try{
        String sql = "insert into sal_condition " +
            "(condition_name,condition_value,condition_flag,condition_disp_value) " +
            "values (?,?,?,?)";
       dao.executeBySql(sql, new Object[] { conditionName, condition, conditionFlag, conditionDisp });

        } catch (RuntimeException e) {
            e.printStackTrace();
            throw new AppException("", e.getMessage());
   }
}
    
    
    /**
     * Same insert, with the owning unit code bound as the fifth column.
     */
    public void addConditionNew(String conditionDisp, String conditionName,
    		String condition, String conditionFlag,String enCode)
    	throws AppException {
    	try{
    		String sql = "insert into sal_condition " +
    		"(condition_name,condition_value,condition_flag,condition_disp_value,en_code) " +
    		"values (?,?,?,?,?)";
    		dao.executeBySql(sql, new Object[] { conditionName, condition, conditionFlag, conditionDisp, enCode });
    		
    	} catch (RuntimeException e) {
    		e.printStackTrace();
    		throw new AppException("", e.getMessage());
    	}
    }
    
    /**
     * Same insert, with the owning user id bound as the fifth column.
     */
    public void addConditionNewByUserID(String conditionDisp, String conditionName,
                                String condition, String conditionFlag,String userID)
    throws AppException {
    try{
    String sql = "insert into sal_condition " +
    "(condition_name,condition_value,condition_flag,condition_disp_value,user_id) " +
    "values (?,?,?,?,?)";
    dao.executeBySql(sql, new Object[] { conditionName, condition, conditionFlag, conditionDisp, userID });
    
    } catch (RuntimeException e) {
    e.printStackTrace();
    throw new AppException("", e.getMessage());
    }
    }

/**
 * Rewrites display text and value of every SAL_CONDITION row with this name and flag, across all
 * units and users; updateConditionByUserID narrows this to one user.
 */
public void updateCondition(String conditionDisp, String conditionName,
                            String condition, String conditionFlag)throws AppException{
    try{
    String  sql="update sal_condition set condition_disp_value=?," +
        "condition_value=? " +
        "where condition_name=? " +
        "and condition_flag=?";
   dao.executeBySql(sql, new Object[] { conditionDisp, condition, conditionName, conditionFlag });

    } catch (RuntimeException e) {
        e.printStackTrace();
        throw new AppException("", e.getMessage());

}
}

/**
 * Only the user's own row with that name and flag changes; user_id is bound last, matching its
 * placeholder.
 */
public void updateConditionByUserID(String conditionDisp, String conditionName,
                            String condition, String conditionFlag,String userID)throws AppException{
try{
String  sql="update sal_condition set condition_disp_value=?," +
    "condition_value=? " +
    "where condition_name=? " +
    "and condition_flag=? and user_id=?";
dao.executeBySql(sql, new Object[] { conditionDisp, condition, conditionName, conditionFlag, userID });

} catch (RuntimeException e) {
    e.printStackTrace();
    throw new AppException("", e.getMessage());

}
}


    /**
     * Deletes every condition with this name and flag, whichever unit or user owns it.
     */
    public void delCondition(String conditionName,String conditionFlag)throws AppException{
        try {
            String sql =
            "delete from SAL_CONDITION  where condition_NAME=? and condition_FLAG=?";
             dao.executeBySql(sql, new Object[] { conditionName, conditionFlag });
        }catch (RuntimeException e) {
            e.printStackTrace();
            throw new AppException("", e.getMessage());
        }

    }



    /**
     * 取单位性质
     * @return :String
     */

    public String getEnNature() {
        return this.getAppRelationCore().getBaseDataService().
                getEnNature();
    }
    
    /**
     * Returns the first row's map holding pernature_code for the person in that year and month.
     * year and month must be numeric text, and an empty result throws IndexOutOfBoundsException.
     * getPerInfo below runs the same query under the same rules.
     */
    public Map getPerInfo_pernature_code(String perId, String year, String month){
        
        List list=null;
        String sql="select pernature_code from sal_person where chr_id=? and year=? and month=?";
        list=dao.findBySql(sql, new Object[] { perId, new Integer(year), new Integer(month) });
        return ((Map) list.get(0));
    }

    /**
     * 获得人员性质编码
     * @param perId 人员编号
     * @param year 年度
     * @param month 月份
     * @return : Map
     */

    public Map getPerInfo(String perId, String year, String month) {

        List list = null;
        String sql =
                "select pernature_code from sal_person where chr_id=?" +
                " and year=?" + " and month=?";
        list = dao.findBySql(sql, new Object[] { perId, new Integer(year), new Integer(month) });
        return ((Map) list.get(0));
    }

    /**
     * 得到当前帐套
     * @return :String 当前帐套的字符串表示
     */

    public String getCurMonth() {

        // Returns the SAL_MONTH session parameter as text; when the parameter is absent, toString
        // throws NullPointerException.
        return SessionUtil.getParaMap().get("SAL_MONTH").toString();
    }


    /**
     * 获取当前年度
     * @return: String 当前年度的字符串表示
     */


    public String getCurYear() {

        return SessionUtil.getUserInfoContext().getSetYear();
    }


    /**
     * Opens a new JDBC connection on each call, using the budget driver, URL and account from
     * SalaryConfig; the caller owns it and must close it. Any failure, from loading the driver
     * class or from connecting, is printed and null is returned.
     */
    public Connection getBudgetConn() {

        Connection conn = null;
        try {
            String driver = SalaryConfig.budgetDriver;
            String url = SalaryConfig.budgetUrl;
            String user = SalaryConfig.budgetUser;
            String password = SalaryConfig.budgetPwd;
            Class.forName(driver);
            conn = DriverManager.getConnection(url,user,password);
       } catch (Exception ex) {
            ex.printStackTrace();
        }
        return conn;
    }

    /**
     * Static twin of getBudgetConn that uses the pay settings, with the same ownership and the
     * same null on failure.
     */
    public static Connection getPayConn() {

        Connection conn = null;
        try {
            String driver = SalaryConfig.payDriver;
            String url = SalaryConfig.payUrl;
            String user = SalaryConfig.payUser;
            String password = SalaryConfig.payPwd;
            Class.forName(driver);
            conn = DriverManager.getConnection(url,user,password);
            } catch (Exception ex) {
                    ex.printStackTrace();
            }
        return conn;
    }


    /**
     * Returns distinct field names of person items with enabled=1 and item_flag not 0. A non-empty
     * property limits them to one pernature_code; a null or empty property lists them for all
     * natures. Both statements go through getRealSql.
     */
    public List getPerItemSelectInfo(String property) {

        String sql = "";
        Object[] paras = null;

        if (property != null && property.length() >= 1) {
            sql = "select distinct a.field_name from " +
                    "sal_peritem_select a, sal_peritem_manager b where " +
                    "a.field_name=b.field_name and b.enabled=1 and b.item_flag<>0 and a.pernature_code=?";
            paras = new Object[] { property };

        } else {
            sql = "select distinct a.field_name from " +
                    "sal_peritem_select a, sal_peritem_manager b where " +
                    "a.field_name=b.field_name and b.enabled=1 and b.item_flag<>0";

        }
        List list = paras == null ? dao.findBySql(NameMapping.getRealSql(sql))
                : dao.findBySql(NameMapping.getRealSql(sql), paras);
        return list;
    }

    /**
     * Salary-item counterpart keyed by en_code; unlike getPerItemSelectInfo, the statements are
     * not passed through getRealSql.
     */
    public List getSalItemSelectInfo(String enCode) {
        String sql = "";
        Object[] paras = null;
        if (enCode != null && enCode.length() >= 1) {
        sql = "select distinct a.field_name from sal_salitem_select a, sal_salitem_manager b"
        +" where a.field_name=b.field_name and b.enabled=1 and b.item_flag<>0 and a.en_code=?";
        paras = new Object[] { enCode };
        }else{
        sql =  "select distinct a.field_name from sal_salitem_select a, sal_salitem_manager b"
        +" where a.field_name=b.field_name and b.enabled=1 and b.item_flag<>0";
        }
        List list = paras == null ? dao.findBySql(sql) : dao.findBySql(sql, paras);
        return list;
}

    /**
     * Recomputes formula items for a whole unit. For each second-level salary type in ele_saltype,
     * ordered by chr_code, it applies that unit's sal_formula rows in compute_order. Each item is
     * one update on every row of tablename whose per_id belongs to a person of the unit and type,
     * with no month filter. After the loop it refreshes the bill's salary totals. data must hold
     * en_code and bill_id.
     */
    public void salaryReCompute(XMLData data,String tablename)throws AppException{
        String sql = "select * from ele_saltype where level_num = 2 order by chr_code ";
        List saltypeList = dao.findBySql(sql);
          for(int j = 0;j<saltypeList.size();j++){
        sql = "select * from sal_formula s where s.en_code=?"
                    + " and s.saltype_code=?"
                    + " order by s.compute_order";

        // en_code and the type code are bound. Row order by compute_order matters because a later
        // formula can read a column an earlier update has just set.
        List dataList = dao.findBySql(sql, new Object[] { data.get("en_code"),
                ((Map)saltypeList.get(j)).get("chr_code").toString() });
        if (dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                String salitem_code = ((Map) dataList.get(i)).get("salitem_code").
                                      toString();
                String formula_code = ((Map) dataList.get(i)).get("formula_code").
                                      toString();
                String updateSql = "update " + tablename + " s set ";

                // Formulas go through getPrecision as they are, without the per-column null
                // wrapping computeSalary gives YFX. The trailing comma is appended and cut again,
                // leaving a single item=expression pair.
                updateSql = updateSql +
                            salitem_code + "=" +
                            getPrecision(salitem_code, formula_code) + ",";
                updateSql = updateSql.substring(0,
                                updateSql.length() -
                                1);
                updateSql = updateSql + " where per_id in(select chr_id from sal_person where " +
                            " en_code='" +
                            data.get("en_code") + "'" + " and saltype_code='" + ((Map)saltypeList.get(j)).get("chr_code").toString()
                            +"')";
                dao.executeBySql(updateSql);


                // After ynssde is recomputed, ksds on the bill is rebuilt for persons of this type
                // whose substr(pernature_code,0,3) is 001 or 002, with is_tax 1 and istaxcomput 0.
                if(salitem_code.equalsIgnoreCase("ynssde")){

                    // Tax expression: taxable is ynssde minus sal_tax_rate's basemoney. It is 0
                    // when taxable <= 0; otherwise it is taxable × tax_rate × 0.01 minus the
                    // deduction of the bracket with lower_limit < taxable <= upper_limit. That
                    // amount is scaled by jsbl/100 and added to bfgztax. Example: ynssde 5000 and
                    // basemoney 3500 give 1500; a bracket with rate 3 and deduction 0 yields 45,
                    // jsbl 100 keeps 45, and bfgztax 10 makes 55.
                    String ksdsExpression = " bfgztax+(case when (ynssde-(select distinct tax.basemoney from sal_tax_rate tax))<=0 then 0 " +
                    "when (ynssde-(select distinct tax.basemoney from sal_tax_rate tax))>0 then " +
                    "(ynssde-(select distinct tax.basemoney from sal_tax_rate tax)) * (select tax.tax_rate from sal_tax_rate tax " +
                    "where tax.upper_limit >=(ynssde-(select distinct tax.basemoney from sal_tax_rate tax)) " +
                    "and tax.lower_limit <(ynssde-(select distinct tax.basemoney from sal_tax_rate tax)))*0.01 - " +
                    "(select tax.deduction from sal_tax_rate tax " +
                    "where tax.upper_limit >=(ynssde-(select distinct tax.basemoney from sal_tax_rate tax)) " +
                    "and tax.lower_limit <(ynssde-(select distinct tax.basemoney from sal_tax_rate tax))) " +
                    "end) *((select jsbl from sal_person p where p.chr_id=sal.per_id and p.month=sal.month)/100) ";

                    sql = "update "+tablename+" sal " +
                                      "set sal.ksds = "+getPrecision("ksds",ksdsExpression) +
                                      "where  bill_id='"+data.get("bill_id")+"' " +
                                      "and per_id in (select chr_id from sal_person where substr(pernature_code,0,3) in " +
                                      "('001','002') and saltype_code='"+((Map)saltypeList.get(j)).get("chr_code") +"' and is_tax=1 and istaxcomput=0)"+
                                      " and en_code ='" +
                                      data.get("en_code")+"'";
                    dao.executeBySql(sql);
                }
            }
        }
          }

          // Bill totals come from sal_salary whatever tablename was: salary_money sums yfx,
          // grant_money sums sfgz, and dwdkxj sums dwdkxj. Each sum covers the bill's rows whose
          // person matches on chr_id and month with all three status flags 0. A bill with no such
          // rows gets nulls, since a sum over no rows is null.
          sql = "update sal_salary_bill bill " +
          "set bill.salary_money=(select sum(sal.yfx) from sal_salary sal,sal_person per " +
          "where sal.bill_id=bill.bill_id " +
          "and per.chr_id = sal.per_id " +
          "and per.month = sal.month " +
          "and per.inout_flag = 0 " +
          "and per.gostop_flag = 0 " +
          "and per.logout_flag = 0 ),"+
          "bill.grant_money=(select sum(sal.sfgz)from sal_salary sal,sal_person per " +  
          "where bill.bill_id=sal.bill_id and per.chr_id = sal.per_id " +
          "and per.month = sal.month " +
          "and per.inout_flag = 0 " +
          "and per.gostop_flag = 0 " +
          "and per.logout_flag = 0 ),"+
          "bill.dwdkxj=(select sum(sal.dwdkxj)from sal_salary sal,sal_person per where " +
          "bill.bill_id=sal.bill_id and per.chr_id = sal.per_id " +
          "and per.month = sal.month " +
          "and per.inout_flag = 0 " +
          "and per.gostop_flag = 0 " +
          "and per.logout_flag = 0 ) "+
          "where  bill.bill_id='" + data.get("bill_id") + "'";
          
          dao.executeBySql(sql);

    }

    /**
     * Computes one person's formula items in compute_order for the unit and saltype_code in data,
     * one update per item, then reads each item back and rejects a negative value. The ynssde step
     * may also recompute ksds. Rows are located by per_id and month, or for SAL_SALARYBF by
     * per_id, bill_id, commit and bf year and month with gzxz 0. An empty formula list does
     * nothing.
     */
    public void computeSalary(XMLData data,String tablename)throws AppException{
       String sql = "select * from sal_formula s where s.en_code=?"
                    + " and s.saltype_code=?"
                    + " order by s.compute_order";

        List dataList = dao.findBySql(sql, new Object[] { data.get("en_code"), data.get("saltype_code") });
        if (dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
            	String is_tax = null;
            	String pernatureCode = null;
                String salitem_code = ((Map) dataList.get(i)).get("salitem_code").
                                      toString();
                String salitem_name = ((Map) dataList.get(i)).get("salitem_name").
                                      toString();
                String formulaCodeTemp = ((Map) dataList.get(i)).get("formula_code").
                                      toString();
                String formulaCode = ((Map) dataList.get(i)).get("formula_code").
                                      toString();
                
                //应发项按各列空值取0后累加
                if ( salitem_code.equals("YFX") ) {
                	// YFX's formula is split on + and each term wrapped so a null column counts as
                	// 0. With loginmode 0, "JBGZ+JTBT" becomes "nvl(JBGZ,0)+nvl(JTBT,0)"; other
                	// modes use isnull. Only + splits, so "A*2+B" gives nvl(A*2,0)+nvl(B,0), and
                	// the match on YFX is case-sensitive.
                	formulaCode = "";
                	StringTokenizer tokener = new StringTokenizer (formulaCodeTemp, "+");
                	while ( tokener.hasMoreTokens() ) {
                		String col = tokener.nextToken () ;
                		if ( Global.loginmode == 0 )
                			formulaCode = formulaCode + "nvl(" + col + ",0)+";
                		else
                			formulaCode = formulaCode + "isnull(" + col + ",0)+";
                	}
                	// Drops the trailing + the loop leaves.
                	formulaCode = formulaCode.substring ( 0, formulaCode.length() - 1 );
                }
                
                String updateSql = "update " + tablename + " s set ";
                
                //补发表的应纳税所得额在YSSEPJS基础上累加
                if(salitem_code.equalsIgnoreCase("ynssde") && tablename.equals("SAL_SALARYBF")){
                	// In SAL_SALARYBF, ynssde is set to YSSEPJS plus the raw formula, with no
                	// precision rounding; every other item goes through getPrecision.
                	updateSql = updateSql +
	                ((Map) dataList.get(i)).get("salitem_code").
	                toString() + "=YSSEPJS+"+
	                formulaCode + ",";
                	}
                	else{
                		updateSql = updateSql +
                		salitem_code + "=" +
                		getPrecision(salitem_code, formulaCode) + ",";
                		}
                
                // Cuts the trailing comma, leaving one item=expression pair.
                updateSql = updateSql.substring(0,
                                updateSql.length() -
                                1);
                
                // Values from data are spliced in as text. per_id and bill_id are quoted, while
                // the year and month values are not, so they must be numeric.
                if(tablename.equals("SAL_SALARYBF")){
                    updateSql = updateSql + " where per_id='" +
                                data.get("per_id") + "' " +
                                "and bill_id='" +
                                data.get("bill_id") + "' " +
                                "and commit_year = " +
                                data.get("commit_year") + " " +
                                "and commit_month = " +
                                data.get("commit_month") + " " +
                                "and bf_year = " +
                                data.get("bf_year") + " " +
                                "and bf_month = " +
                                data.get("bf_month") + " " +
                                "and gzxz = 0";
                }else{
                    updateSql = updateSql + " where per_id='" +
                                data.get("per_id") + "' and month=" +
                                data.get("month");

                }
                
                // The update runs before the negative check, so a rejected item has already been
                // written by the time AppException is thrown.
                dao.executeBySql(updateSql);
                
                String negativeSql = null;
                if(tablename.equals("SAL_SALARYBF")){
                    negativeSql = "select " +
                                  salitem_code + " from " +
                                  tablename + " where " +
                                  "per_id='" +
                                  data.get("per_id") + "' " +
                                  "and bill_id='" +
                                  data.get("bill_id") + "' " +
                                  "and commit_year = " +
                                  data.get("commit_year") + " " +
                                  "and commit_month = " +
                                  data.get("commit_month") + " " +
                                  "and bf_year = " +
                                  data.get("bf_year") + " " +
                                  "and bf_month = " +
                                  data.get("bf_month") + " " +
                                  "and gzxz = 0";                }else{
                	negativeSql = "select " +
                	salitem_code + " from " +
                	tablename + " where per_id='" +
                	data.get("per_id") +"' "+
                	"and month=" + data.get("month");
                }
                // Only the first matching row is read, and the value is looked up under the
                // lower-cased item code; an empty result throws IndexOutOfBoundsException.
                List negativeData = dao.findBySql(negativeSql);
                Map map = ((Map) negativeData.get(0));
                String temp = null;
                if(map == null)
                	temp = null;
                else
                	temp = map.get(salitem_code.toLowerCase())==null?null:map.get(salitem_code.toLowerCase()).toString();
                // A null column or the text "null" counts as 0, so a missing value never trips the
                // negative check.
                if(temp == null || "null".equals(temp) ){
                     temp = "0";
                 }
                double te = Double.parseDouble(temp);
             // Only ynssde may be negative; any other negative item stops the computation with a
             // message naming salitem_name.
             if(te<0 && !salitem_code.equalsIgnoreCase("YNSSDE")){
            	 throw new AppException("",salitem_name + "为负数，请查看所有工资项是否都填写正确!");
             }

            //区划编码以4403开头时不计算扣税
            if(!this.getPara("RG_CODE").startsWith("4403")){
            
            	//查询人员的扣税标识和人员性质
            	String isTaxSql = "select is_tax,pernature_code from sal_person where chr_id='" +
            	data.get("per_id") + "' and istaxcomput=0 and month=" + data.get("month");
            	// is_tax and pernature_code stay null when the person has no row with istaxcomput
            	// 0 for that month, and then no tax step runs.
            	List isTaxList = dao.findBySql(isTaxSql);
            	if(isTaxList != null && isTaxList.size()>0){
            		is_tax = (String)((Map)isTaxList.get(0)).get("is_tax");
            		pernatureCode = (String)((Map)isTaxList.get(0)).get("pernature_code");
            	}
            	// Tax is recomputed only on the ynssde step, and only for pernature_code 001, 002
            	// or 005 with is_tax "1".
            	if(salitem_code.equalsIgnoreCase("ynssde") && (("001".equals(pernatureCode) || "002".equals(pernatureCode) || 
            			"005".equals(pernatureCode))) && "1".equals(is_tax)){
            		// For SAL_SALARYBF the tax is simply set to 0.00 on the same row key.
            		if(tablename.equals("SAL_SALARYBF")){
            			sql = "update " + tablename + " set ksds = '0.00' "
            			+" where per_id='" + data.get("per_id") + "' " +
                              "and bill_id='" + data.get("bill_id") + "' " +
                              "and commit_year = " + data.get("commit_year") + " " +
                              "and commit_month = " + data.get("commit_month") + " " +
                              "and bf_year = " + data.get("bf_year") + " " + 
                              "and bf_month = " + data.get("bf_month") + " " +
                              "and gzxz = 0";
            			dao.executeBySql(sql);
            		}else{
            			//系统参数“离线十三月扣税计算处理”为1时重算十三月扣税
            			String thirteenMonth_taxMode = (String)SessionUtil.getParaMap().get("THIRTEENMONTH_TAXMODE");
            			// The parameter is read under THIRTEENMONTH_TAXMODE, falling back to the
            			// same key with a trailing underscore.
            			if(thirteenMonth_taxMode == null)
            				thirteenMonth_taxMode = (String)SessionUtil.getParaMap().get("THIRTEENMONTH_TAXMODE_");
            			String curSalMonth = SessionUtil.getParaMap().get("SAL_MONTH").toString();
            			// For any month except 13, ksds is rebuilt from the tax expression,
            			// rounded through getPrecision for ksds, on the person's row of that bill.
            			if(!"13".equals(data.get("month").toString())){
            				String ksdsExpression = "bfgztax+(case when (ynssde-(select distinct tax.basemoney from sal_tax_rate tax))<=0 then 0 " +
            				"when (ynssde-(select distinct tax.basemoney from sal_tax_rate tax))>0 then " +
            				"(ynssde-(select distinct tax.basemoney from sal_tax_rate tax)) * (select tax.tax_rate from sal_tax_rate tax " +
            				"where tax.upper_limit >=(ynssde-(select distinct tax.basemoney from sal_tax_rate tax)) " +
            				"and tax.lower_limit <(ynssde-(select distinct tax.basemoney from sal_tax_rate tax)))*0.01 - " +
            				"(select tax.deduction from sal_tax_rate tax " +
            				"where tax.upper_limit >=(ynssde-(select distinct tax.basemoney from sal_tax_rate tax)) " +
            				"and tax.lower_limit <(ynssde-(select distinct tax.basemoney from sal_tax_rate tax))) " +
            				"end) * ((select jsbl from sal_person p where p.chr_id=sal.per_id and p.month=sal.month)/100) ";
            				
            				sql = "update "+tablename+" sal " +
            				"set sal.ksds = "+getPrecision("ksds",ksdsExpression) +
            				"where per_id='" + data.get("per_id") + "' " +
            				"and bill_id='" + data.get("bill_id") + "'";
            				dao.executeBySql(sql);
            			}
            			
            			//十三月时按当月与十三月合计的应纳税所得额重算扣税
            			if("1".equals(thirteenMonth_taxMode) && data.get("month")!=null &&
                				"13".equals(data.get("month").toString())){
            //				获取当月应纳税所得额和扣税
            				sql = "select ynssde,ksds from sal_salary where per_id='" +
            				data.get("per_id") + "' " +
            				"and month='"+curSalMonth+"' " +
            				"and year='"+getCurYear()+"' "+
            				"and en_code='" + data.get("en_code") + "'";
            				// The current month is the SAL_MONTH session parameter and the year
            				// comes from getCurYear; the first matching sal_salary row supplies
            				// ynssde and ksds.
            				List curMonthList = dao.findBySql(sql);
            				BigDecimal curMonthYNSSDE = new BigDecimal(((Map)curMonthList.get(0)).get("ynssde").toString());
            				BigDecimal curMonthKSDS = new BigDecimal(((Map)curMonthList.get(0)).get("ksds").toString());
            //				获取十三月应纳税所得额
            				sql = "select ynssde from "+
            				"sal_salary where per_id='" + data.get("per_id") + "' and bill_id='" + data.get("bill_id") + "'";
            				List thirteenMonthList = dao.findBySql(sql);
            				BigDecimal thirteenMonthYNSSDE = new BigDecimal(((Map)thirteenMonthList.get(0)).get("ynssde").toString());
            //				汇总应纳税所得额
            				BigDecimal sumYNSSDE = curMonthYNSSDE.add(thirteenMonthYNSSDE);
            				
            //				更新现有扣税，减掉原先的扣税，加上合计汇总出的ynssde结算出的扣税
            				sql = "update " + tablename + " sal " +
            				"set sal.ksds = bfgztax-" + curMonthKSDS + "+" +
            				"case " +
            				"when (" + sumYNSSDE + "-(select distinct tax.basemoney from sal_tax_rate tax))<=0 then 0 " +
            				"when (" + sumYNSSDE + "-(select distinct tax.basemoney from sal_tax_rate tax))>0 then (" +
            				sumYNSSDE + "-(select distinct tax.basemoney from sal_tax_rate tax)) * (select tax.tax_rate " +
            				"from sal_tax_rate tax " +
            				"where tax.upper_limit >=(" + sumYNSSDE + "-(select distinct tax.basemoney from sal_tax_rate tax)) " +
            				"and tax.lower_limit <(" + sumYNSSDE + "-(select distinct tax.basemoney from sal_tax_rate tax)))*0.01 " +
            				"- " +
            				"(select tax.deduction " +
            				"from sal_tax_rate tax " +
            				"where tax.upper_limit >=(" + sumYNSSDE + "-(select distinct tax.basemoney from sal_tax_rate tax)) " +
            				"and tax.lower_limit <(" + sumYNSSDE + "-(select distinct tax.basemoney from sal_tax_rate tax))) " +
            				"end " +
            				"where per_id='" + data.get("per_id") + "' and bill_id='" + data.get("bill_id") + "'";
            				// Month 13 tax is taken on the combined base. With a current-month
            				// ynssde of 5000 and a 13th-month ynssde of 3000, the bracket
            				// expression runs on 8000; the current month's ksds is subtracted and
            				// bfgztax added, so the row holds the extra tax the 13th month brings.
            				// Unlike the ordinary path, no precision wrapping or jsbl scaling is
            				// applied.
            				dao.executeBySql(sql);
            			}
            		}
            	}
            }
            }
        }
    }

    /**
     * Checks a unit's salary bills against its budget. BUDGETCONTROL "0" turns the check off and
     * returns an empty string. BK_INTERFACESET picks the budget source for the year: 0 reads
     * odd_money from vw_salary_budget by en_code, 1 reads budget_balance from sal_budget by
     * en_disp_code, and 2 reads it by en_code. The result is empty when the budget covers the
     * bills, otherwise a message with both sums.
     */
    public String compareBudgetSalary(String enCode, String enName, String month,
                                      String year) throws AppException {
        List list = null;
        double budget_money = 0.0,salary_money = 0.0,remain_money = 0.0;
        String BK_INTERFACESET = this.getPara("BK_INTERFACESET");
        String BudgetControl = this.getPara("BUDGETCONTROL");
        if(BudgetControl.equals("0")){
        	return "";
        }
        String sql = "";
        if (BK_INTERFACESET.equals("0")) {
            sql = "select odd_money as money from vw_salary_budget where en_code=?" +
                  " and set_year=?";
        } else if (BK_INTERFACESET.equals("1")) {
            sql = "select budget_balance as money from sal_budget where en_disp_code =?" +
                  " and set_year=?";
        } else if (BK_INTERFACESET.equals("2")) {
            sql = "select budget_balance as money from sal_budget where en_code =?" +
                  " and set_year=?";
        }
        list = dao.findBySql(sql, new Object[] { enCode, new Integer(year) });
        if(list!=null && list.size()>0){
            for (int i = 0; i < list.size(); i++) {
                // Several budget rows for the unit and year are summed; each is parsed with
                // Float.parseFloat before being added.
                budget_money += Float.parseFloat( ( (Map) list.get(i)).get("money").toString());
            }
        }
        
        // Each bill's demand is salary_money plus dwdkxj, summed over every salary bill of the
        // unit for the month and year.
        sql = "select (s.salary_money+s.dwdkxj) as money from sal_salary_bill s where s.en_code=?" +
                " and s.month=?" +" and s.year=?";
        list = dao.findBySql(sql, new Object[] { enCode, new Integer(month), new Integer(year) });
        if(list!=null && list.size()>0){
            for (int i = 0; i < list.size(); i++) {
                salary_money += Double.parseDouble( ( (Map) list.get(i)).get("money").toString());
            }
        }
        // Example: a budget of 10000 against bills of 8000 + 2500 leaves -500, so the over-budget
        // message is returned; exactly 0 left passes.
        remain_money = budget_money-salary_money;
        if(remain_money<0){
            return "单位："+enName +"工资金额超出指标，工资拨款总额为"+salary_money+"，可用指标金额为"+budget_money;
        }
        return "";
    }

    /**
     * Reads en_code, month, en_id and year from data as text, each required, and refreshes that
     * unit's bills; any failure becomes AppException with the original message.
     */
    public void refreshSalaryBill(XMLData data)throws AppException {
        try {
           String enCode =data.get("en_code").toString();
           String month=data.get("month").toString();
           String en_id=data.get("en_id").toString();
           String year=data.get("year").toString();
           this.refreshSalaryBillByEncode(enCode,month,year,en_id);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException("",e.getMessage());
        }

    }

    /*
     * 按单位、月份、年度刷新工资笔录金额
     */
    public void refreshSalaryBillByEncode(String enCode,String month, String year,String en_id)
            throws AppException {
        // Computes the same totals as the end of salaryReCompute, but also matches the person's
        // en_code to the salary row's. It updates every salary bill of the unit for the month and
        // year rather than a single bill_id. month and year must be numeric text.
        try {
            String sql = "update sal_salary_bill bill " +
            "set bill.salary_money=(select sum(sal.yfx) from sal_salary sal,sal_person per " +
            "where sal.bill_id=bill.bill_id " +
            "and per.chr_id = sal.per_id " +
            "and per.en_code = sal.en_code " +
            "and per.month = sal.month " +
            "and per.inout_flag = 0 " +
            "and per.gostop_flag = 0 " +
            "and per.logout_flag = 0 ),"+
            "bill.grant_money=(select sum(sal.sfgz)from sal_salary sal,sal_person per " +  
            "where bill.bill_id=sal.bill_id " +
            "and per.chr_id = sal.per_id " +
            "and per.en_code = sal.en_code " +
            "and per.month = sal.month " +
            "and per.inout_flag = 0 " +
            "and per.gostop_flag = 0 " +
            "and per.logout_flag = 0 ),"+
            "bill.dwdkxj=(select sum(sal.dwdkxj)from sal_salary sal,sal_person per where " +
            "bill.bill_id=sal.bill_id " +
            "and per.chr_id = sal.per_id " +
            "and per.en_code = sal.en_code " +
            "and per.month = sal.month " +
            "and per.inout_flag = 0 " +
            "and per.gostop_flag = 0 " +
            "and per.logout_flag = 0 " +
            ") "+
            "where  bill.en_code=?"+
            " and bill.month=?" +
            " and bill.year=?";

            dao.executeBySql(sql, new Object[] { enCode, new Integer(month), new Integer(year) });
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException("",e.getMessage());
        }

    }

    /**
     * Refreshes the head-count columns of sal_enterprise rows with data's en_code from that unit's
     * sal_person rows, counted over all months and years. tfrs counts gostop_flag 1, zxrs
     * logout_flag 1, dcrs inout_flag 1, and xyrs rows with all three flags 0. xzhdrs, ltxrs and
     * syhdrs count those active rows with pernature_code 001, 003 or 004, and 002 respectively.
     */
    public void refreshEnterprise(XMLData data)throws AppException{
        String sql=" " +
        "update sal_enterprise en set  " +
        "en.tfrs=(select count(1) from sal_person per where per.en_code=en.en_code and per.gostop_flag=1), "+
        "en.zxrs=(select count(1) from sal_person per where per.en_code=en.en_code and per.logout_flag=1), "+
        "en.dcrs=(select count(1) from sal_person per where per.en_code=en.en_code and per.inout_flag=1), "+
        "en.xyrs=(select count(1) from sal_person per where per.en_code=en.en_code and per.inout_flag = 0 and per.logout_flag = 0  and per.gostop_flag = 0 ), "+
        "en.xzhdrs=(select count(1) from sal_person per where per.en_code=en.en_code and per.pernature_code='001' and per.inout_flag = 0  and per.gostop_flag = 0 and per.logout_flag = 0 ), "+
        "en.ltxrs=(select count(1) from sal_person per where per.en_code=en.en_code and (per.pernature_code='003' or per.pernature_code='004') and per.inout_flag = 0  and per.gostop_flag = 0 and per.logout_flag = 0 ), "+
        "en.syhdrs=(select count(1) from sal_person per where per.en_code=en.en_code and per.pernature_code='002' and per.inout_flag = 0 and per.logout_flag = 0 and per.gostop_flag = 0 ) " +
        "where en.en_code=?";
        dao.executeBySql(sql, new Object[] { data.get("en_code").toString() });
    }

    /**
     * 获取系统参数
     * @param field 系统参数标识
     */
    public String getPara(String field) {
        // Returns a session parameter as text, or null when it is absent; callers that call
        // methods on the result need the parameter set.
        String result = (SessionUtil.getParaMap().get(field)==null)?null:SessionUtil.getParaMap().get(field).toString();
        return result;
    }

    /**
     * Copies an earlier bill from the history tables into the live bill table for genMonth of the
     * current year. genType per, en or sal picks sal_person, sal_enterprise or sal_salary as the
     * base table. The new bill gets a fresh id and the tf_type for the login mode; salary bills in
     * loginmode 0 also get a sequence number, times. In loginmode 0 the detail rows are copied too
     * and the new bill enters the workflow through inputFlow. An existing bill for the same unit
     * and period stops it with AppException.
     */
    public void generateTFNCompBill(String genType,XMLData data,String genMonth,String enId,String billName)
            throws AppException{
        //上期退费笔录表名
        String sql="";
        String tableName="";
        String billtemp = null;

        if (genType.equals("per")) {
            tableName = "sal_person";
        } else if (genType.equals("en")) {
            tableName = "sal_enterprise";
        } else if (genType.equals("sal")) {
            tableName = "sal_salary";
        }

        // data must carry bill_id, year and month; bill_id names the history bill to copy.
        String oldBillID=data.get("bill_id").toString();
        String newBillID=UUIDRandom.generate();

        String curYear=this.getCurYear();
        String oldYear=data.get("year").toString();
        data.get("month").toString();

        try {
            int genTimes = 1;
            String tfTypeSql = "";
            String tfType = "";
            if (Global.loginmode == 0) {
                tfType = SalaryConst.TFTYPE_ONLINE;
            } else if (Global.loginmode == 1) {
                tfType = SalaryConst.TFTYPE_OFFLINE;
            }

            // Only salary bills in loginmode 0 are numbered, and tfTypeSql restricts both the
            // count and the duplicate check to tf_type beginning with 001.
            if ( genType.equals("sal") && Global.loginmode == 0 ) {
                tfTypeSql = " and tf_type like '001%'";

                //统计同一单位同一月份已生成的非定编笔录次数，
                //没有生成过则genTimes为1，否则在已有次数上加1
                if (Global.loginmode == 0) {
                    // times is the number of bills in the live and history bill tables for the
                    // unit, genMonth and the old bill's year, plus 1. With 1 live and 2 historic
                    // bills the new one is number 4; nvl turns a null count into 0.
                    sql =
                            "select ( nvl((select count(1) from " +
                            tableName +
                            "_bill" +
                            " where en_id='" + enId +
                            "' and month=" +
                            genMonth +
                            " and year=" + oldYear + tfTypeSql + "),0)+" +
                            " nvl((select count(1) from " + tableName +
                            "_bill" + "_history" +
                            " where en_id='" + enId +
                            "' and month=" +
                            genMonth +
                            " and year=" + oldYear + tfTypeSql + "),0)+1" +
                            " ) times from dual";
                } else {
                    sql =
                            "select ( case (select count(1) from " +
                            tableName +
                            "_bill" +
                            " where en_id='" + enId +
                            "' and month=" + genMonth +
                            " and year=" + oldYear + tfTypeSql +
                            ") when null then 0 else (select count(1) from " +
                            tableName +
                            "_bill" +
                            " where en_id='" + enId +
                            "' and month=" +
                            genMonth + " and year=" + oldYear + tfTypeSql +
                            ") end)+" +
                            " case (select count(1) from " +
                            tableName +
                            "_bill" + "_history" +
                            " where en_id='" + enId +
                            "' and month=" +
                            genMonth + " and year=" + oldYear + tfTypeSql +
                            ") when null then 0 else (select count(1) from " +
                            tableName +
                            "_bill" + "_history" +
                            " where en_id='" + enId +
                            "' and month=" +
                            genMonth +
                            " and year=" + oldYear + tfTypeSql + ") end)+1" +
                            " ) times from dual";
                }

                List list = dao.findBySql(sql);
                genTimes = Integer.parseInt( ( (Map) list.get(0)).get(
                        "times").toString());
            }

            //判断这个笔录是否已经生成
            sql = "select * from " + tableName + "_bill"
                    + " s where s.en_id='" + enId + "'" +
                    " and s.month='" + genMonth + "'" +
                    " and s.year='" + curYear + "'" + tfTypeSql;
            // The duplicate check uses the current year, while the numbering above counted bills
            // of the old bill's year.
            List l = dao.findBySql(sql);
            if (l.size() > 0) {
                throw new AppException("","单已经存在，保存失败！");
            }

            // Salary bills copy salary_money, budget_money and remain_money and set bill_name and
            // times; the other bill tables copy only the unit columns, bill_name and tf_type.
            if (genType.equals("sal")) {
                sql = "insert into sal_salary_bill(bill_id,en_id,en_code,en_name,year,month,salary_money,tf_type," +
                        "budget_money,remain_money,bill_name,times)" +
                        " select '" + newBillID + "',en_id,en_code,en_name," +
                        curYear + "," + genMonth +
                        ",salary_money,'" + tfType + "',budget_money,remain_money,'" +
                        billName + "',"+ genTimes +
                        " from sal_salary_bill_history" +
                        " where bill_id='" + oldBillID +
                        "'";

            } else  {

                sql = "insert into " + tableName + "_bill" +
                      "(bill_id,en_id,en_code,en_name,year,month,bill_name,tf_type)" + 
                      " select '"+ newBillID + "'," +
                      "en_id,en_code,en_name," + curYear + "," + genMonth + ",'" + billName + "','" + tfType + "'" +
                      " from " + tableName + "_bill_history" +
                      " where bill_id='" + oldBillID + "'";
            }

            dao.executeBySql(sql);


                // Detail rows of the old bill are first copied from <table>_history into the live
                // table with their old bill_id. One update keyed on the old id then moves them to
                // the new bill, period, blank remark and tf_type. The order matters because the
                // update finds the copied rows by that old id.
                if(Global.loginmode == 0){
                //替换人员表或单位表里面的bill_id为最新的bill_id
                //通过笔录表查对应的人员或单位,插入人员或单位
                sql = "insert into " + tableName +
                " select * from " + tableName + "_history" +
                " where bill_id='" +
                oldBillID + "'";

                dao.executeBySql(sql);

                sql="update " + tableName + " set bill_id='" + newBillID + "',year=" +
                      curYear + ",month=" + genMonth + ",remark=''"+",tf_type='"+tfType+"'"+
                      " where bill_id='" +
                      oldBillID + "'";

                dao.executeBySql(sql);
                }



            try {
                // The new bill is read back and registered through inputFlow under the upper-cased
                // bill table name and key BILL_ID. inputFlow returns false without acting when no
                // flow is set up for that table.
                if(Global.loginmode == 0){
                //生成流程笔录
                sql = " select * from " + tableName + "_bill" +
                      " where bill_id='" +
                      newBillID + "'";

                List billList = dao.findBySql(sql);

                this.inputFlow(billList,
                                    (tableName + "_bill").toUpperCase(),
                                     "BILL_ID");
                }

            } catch (Exception e) {
                e.printStackTrace();
                throw new Exception(e.getMessage());
            }

        } catch (Exception e) {
           e.printStackTrace();
           throw new AppException("",e.getMessage());
        }

    }

    /**
     * Lists history bills of one unit and period. The genType suffix per, en or sal picks the
     * history table, and for sal the rows are further limited to tf_type starting with tfType.
     * year and month must be numeric. Any failure, including an unknown genType that leaves the
     * table name empty, returns null instead of throwing.
     */
    public List getTFNList(String genType, String year, String month,
                                      String enID, String tfType) {
        String tableName="";
        if(genType.endsWith("per")){
            tableName="sal_person_bill_history";
        }else if(genType.endsWith("en")){
            tableName="sal_enterprise_bill_history";
        }else if(genType.endsWith("sal")){
            tableName="sal_salary_bill_history";
        }
        List dataList=null;
        String sql="";
        try {

            String compYear=year;
            List paras = new ArrayList();
            sql="select * from "+tableName+" s"+
            " where s.year=? and s.month=? and s.en_id=?";
            paras.add(new Integer(compYear));
            paras.add(new Integer(month));
            paras.add(enID);
            if(genType.endsWith("sal")){
               sql=sql+" and s.tf_type like ?";
               paras.add(tfType+"%");
            }

            dataList =dao.findBySql(sql, paras.toArray());

        } catch (Exception e) {

            return null;
        }

        return dataList;
    }

    /**
     * Creates a new, empty bill for the unit in enData (chr_id, chr_code, chr_name) for genMonth
     * of the current year and returns "true" on success. It returns "no_en" when a person bill is
     * asked for before the unit has an enterprise bill for that period, and "no_per" when a salary
     * bill is asked for before a person bill exists. A person bill brings a salary bill with it,
     * and an enterprise bill brings a sal_enterprise row. In loginmode 0 the new bills enter the
     * workflow.
     */
    public String generateTFNDefBill(Map enData, String tfType, String genType,
                                   String billName, String genMonth)
            throws AppException{
        try {

            String sql="";
            String tableName="";

            String newBillID=UUIDRandom.generate();
            String newBillID2=UUIDRandom.generate();
            String enID=enData.get("chr_id").toString();
            String enCode=enData.get("chr_code").toString();
            String enName=enData.get("chr_name").toString();

            String curYear=this.getCurYear();
            // tfType 001 is replaced by the online or offline constant for the login mode; any
            // other value is kept.
            if(tfType.equals("001") && Global.loginmode == 0){
                tfType= SalaryConst.TFTYPE_ONLINE;
            }else if(tfType.equals("001") && Global.loginmode == 1){
                tfType= SalaryConst.TFTYPE_OFFLINE;
            }
            int genTimes = 0;
            if(genType.endsWith("per")){
                sql="select count(1) from sal_enterprise_bill enbill" +
                    " where en_id='"+enID+"'"+
                    " and year='"+curYear+"' and month='"+genMonth+"'";
                List list=dao.findBySql(sql);
                if(Integer.parseInt(( (Map) list.get(0)).get("count(1)").toString())<=0){
                    return "no_en";
                }
                tableName="sal_person_bill";

            }else if(genType.endsWith("en")){
                tableName="sal_enterprise_bill";
            }else if(genType.endsWith("sal")){

                tableName="sal_salary_bill";
                sql="select count(1) from sal_person_bill perbill" +
                    " where en_id='"+enID+"'"+
                    " and year='"+curYear+"' and month='"+genMonth+"'";
                List list=dao.findBySql(sql);
                if(Integer.parseInt( ( (Map) list.get(0)).get("count(1)").toString())
                   <=0){
                    return "no_per";
                }

              // The new salary bill's times is one more than the count of the unit's salary bills
              // with tf_type starting with 001 for genMonth and the current year, in the live and
              // history tables together. Two live bills plus one history bill give 4. Other login
              // modes express the same count with case instead of nvl.
              if(Global.loginmode == 0){
              sql="select ( nvl((select count(1) from sal_salary_bill bill" +
                    " where en_id='"+enID+"'"+
                    " and month="+genMonth+
                    " and year="+curYear+
                    " and tf_type like '001%'"+")"+",0)+"+
                    " nvl((select count(1) from sal_salary_bill_history history"+
                    " where en_id='"+enID+"'"+
                    " and month="+genMonth+
                    " and year="+curYear+
                    " and tf_type like '001%'"+")"+",0)+1"+
                    " ) times from dual";
              }else{
              sql="select ( case (select count(1) from sal_salary_bill bill"+
                    " where en_id='"+enID+"'"+
                    " and month="+genMonth+
                    " and year="+curYear+
                    " and tf_type like '001%'"+
                    ") when null then 0 else (select count(1) from sal_salary_bill bill"+
                    " where en_id='"+enID+"'"+
                    " and month="+genMonth+
                    " and year="+curYear+
                    " and tf_type like '001%'"+") end)+"+
                    " case (select count(1) from sal_salary_bill_history history"
                    + " where en_id='"+enID+"'"+
                    " and month="+genMonth+
                    " and year="+curYear+
                    " and tf_type like '001%'"+
                    ") when null then 0 else (select count(1) from sal_salary_bill_history history" +
                    " where en_id='"+enID+"'"+
                    " and month="+genMonth+
                    " and year="+curYear+
                    " and tf_type like '001%'"+") end)+1"+
                    " ) times from dual";
              }

                list = dao.findBySql(sql);
                genTimes=Integer.parseInt(((Map)list.get(0)).get("times").toString());
            }


            String salSqlIn = "";
            String salSqlValue="";
            // times is written only when genType equals sal exactly, and tf_type always; genTimes
            // stays 0 for the other types.
            if(genType.equals("sal")){
               salSqlIn=",times,tf_type";
               salSqlValue=",'"+genTimes+
               "','"+tfType+"'"; 
            }else{
               salSqlIn=",tf_type";
               salSqlValue=",'"+tfType+"'";
            }
            sql="insert into "+tableName+
            "(bill_id,en_id,en_code,en_name,year,month,bill_name"+salSqlIn+")"+
            " values( '"+newBillID+"','"+enID+"'"+
            ",'"+enCode+"',?,"+curYear+","+genMonth+",?"+
            salSqlValue+" )";

            // Unit name and bill name are bound, while ids, year, month, times and tf_type are
            // spliced into the text.
            dao.executeBySql(sql, new Object[] { enName, billName });

            if(genType.equals("per")){
                // A person bill comes with a companion salary bill under newBillID2, with times 1.
                sql="insert into sal_salary_bill"+
                  "(bill_id,en_id,en_code,en_name,year,month,bill_name,times,tf_type)" +
                   " values( '"+newBillID2+"','"+enID+"'"+
                 ",'"+enCode+"',?,"+curYear+","+genMonth+",?,1,'"+tfType+"')";
                dao.executeBySql(sql, new Object[] { enName, billName });
              }
            if(genType.equals("en")){
                // An enterprise bill comes with a sal_enterprise row sharing the bill's id, with
                // ennature_code 003.
                sql="insert into sal_enterprise"+
                  "(bill_id,en_id,en_code,en_name,year,month,ennature_code,tf_type)" + 
                   " values( '"+newBillID+"','"+enID+"'"+
                 ",'"+enCode+"',?,"+curYear+","+genMonth+",'003','"+tfType+"')";
                dao.executeBySql(sql, new Object[] { enName });
              }

        try {
            
            
                if(Global.loginmode == 0){
                //生成流程笔录
                sql =" select * from " + tableName +
                     " where bill_id='" +
                     newBillID + "'";

                // The new bill is read back and sent to inputFlow; for a person bill the companion
                // salary bill is sent separately under SAL_SALARY_BILL.
                List billList = dao.findBySql(sql);
                this.inputFlow(billList,
                                    tableName.toUpperCase(),
                                     "BILL_ID");
                if(genType.equals("per")){
                   sql =" select * from sal_salary_bill"+
                     " where bill_id='"+newBillID2+"'";
          billList = dao.findBySql(sql);

          this.inputFlow(billList,
                              "SAL_SALARY_BILL",
                               "BILL_ID");
                          }
                            }

            return "true";

        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException("",e.getMessage());

        }
        } catch (Exception e) {
        e.printStackTrace();
        throw new AppException("",e.getMessage());
    }

    }

    /**
     * Plain count for the audit_flag path: no workflow fragment, only the caller's condition after
     * "where 1=1 ".
     */
    public int getOffTotalCount(String tableName, String tableAlias,
                                   String conditionsql)throws Exception{
           int result = 0;
           List data = null;
           String sql = "select count(1) from " + tableName + " " + tableAlias +
                        " where 1=1 " + conditionsql;
           data = dao.findBySql(NameMapping.getRealSql(sql));
           if (data != null) {
               result = Integer.parseInt( ( (Map) data.get(0)).get("count(1)").toString());
           }
           return result;
    }

    /**
     * No workflow filter is applied. getRealSql maps the text before getPagingData wraps it, and
     * in loginmode 0 getPagingData maps it again.
     */
    public List getOffData(int pageIndex, int pageRows, String condition,
                           String tablename) {
        List result = null;
        String sql = "select * from "
                     + tablename +
                     " where 1=1 " +
                     condition;
        sql = NameMapping.getRealSql(sql);
        result = this.getPagingData(sql, pageIndex, pageRows);
        return result;
    }

    /**
     * Each map is stamped with table_name = mappingfilesName, changing the caller's map, before
     * dao.saveorUpdate stores it; rows are saved one at a time in list order.
     */
    public void saveData(List list,String mappingfilesName)throws Exception {
         for (int i = 0; i < list.size(); i++) {
            Map map = (Map)list.get(i);
            map.put("table_name",mappingfilesName);
            dao.saveorUpdate(map);
         }

    }

    /**
     * 判断操作是否有下一步
     * @param type
     * @param billId
     * @return boolean
     */
    public boolean isHaveAudit(int type,String billId){
        // Returns true when the bill has any end task, or, failing that, when any current task's
        // action_type_code is next in any case; otherwise false.
        String sql = "select * from sys_wf_end_tasks where entity_id = ?";
        List endList = dao.findBySql(sql,new Object []{billId});
        if(endList != null && endList.size() > 0){
            return true;
        }else{
            sql = "select * from sys_wf_current_tasks where entity_id = ?";
            List currentList = dao.findBySql(sql,new Object [] {billId});
            Map flowMap = null;
            if(currentList != null && currentList.size() >0){
                for(int i = 0;i < currentList.size();i++){
                    flowMap = (Map)currentList.get(i);
                    if(flowMap.get("action_type_code").toString().equalsIgnoreCase("next"))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * 得到离线系统当前总数
     * @param tableName String
     * @param tableAlias String
     * @param conditionSql String
     * @param keyName String
     * @param flowStatus String
     * @return int
     * @throws Exception
     */
    public int getOffCurrentMonthCount2(String tableName,String tableAlias,String conditionSql,String keyName,String flowStatus)throws Exception{
    	// flowStatus 001 to 004 maps to audit_flag 1 to 4; any other status counts with no status
    	// filter.
    	int result = 0;
        List data = null;
        String condition = "";
        if("001".equals(flowStatus)){
        	condition = " and audit_flag = 1";
        }else if("002".equals(flowStatus)){
        	condition = " and audit_flag = 2  ";
        }else if("003".equals(flowStatus)){
        	condition = " and audit_flag = 3";
        }else if("004".equals(flowStatus)){
        	condition  = " and audit_flag = 4";
        }
        String sql = "select count(1) from " + tableName + " " + tableAlias
                + " where 1=1 " + conditionSql + condition;
        data = dao.findBySql(NameMapping.getRealSql(sql));
        if (data != null) {
            result = Integer.parseInt(((Map) data.get(0)).get("count(1)")
                    .toString());
        }
        return result;
    }
    
    /**
     * Pages in memory. The whole filtered result is loaded through a #temp table created and read
     * in one batch, then entries from (pageIndex-1)*pageRows up to, but not including,
     * pageIndex*pageRows are copied, stopping at the end of the list. pageIndex 2 with pageRows 10
     * gives entries 10 to 19. Status codes map to audit_flag as in getOffCurrentMonthCount2.
     */
    public List getOffCurrentMonthData3(int pageIndex, int pageRows,
										String condition, String tablename, String keyname,
										String flowstatus) {
    	List result = new ArrayList();
    	String conditionsql = "";
    	if("001".equals(flowstatus)){
    		conditionsql = " and audit_flag = 1";
    	}else if("002".equals(flowstatus)){
    		conditionsql = " and audit_flag = 2";
    	}else if("003".equals(flowstatus)){
    		conditionsql = " and audit_flag = 3";
    	}else if("004".equals(flowstatus)){
    		conditionsql = " and audit_flag = 4";
    	}
		String sql = "select sal.* into #temp from " + tablename
				+ " sal where 1=1 " + condition + conditionsql;
		sql = sql + " select * from #temp";
		List total = dao.findBySql(NameMapping.getRealSql(sql));
		for(int i = (pageIndex - 1) * pageRows;((i < pageIndex * pageRows) && i < total.size());i++){
			Map map = (Map)total.get(i);
			result.add(map);
		}
    	return result;
    }
    
    public int getCurrentMonthCount1(String tableName, String tableAlias,
                                  String conditionsql) throws Exception{
        return 0;
    }

    public List getCurrentMonthData2(int pageIndex, int pageRows,
                                     String condition, String tablename,
                                     List itemList){
        return null;
    }
    
	public List getPlatFormEnterprise() throws Exception {
        return this.getAppRelationCore().getBaseDataService().getPlatFormEnterprise();
	}
	
	/**
	 * Reads IS_OFFLINEENTERPRISECHECK, then the same key with a trailing underscore, and falls
	 * back to "0". getIsOfflineSalaryCheck and getIsOfflineBudgetCheck follow this order;
	 * getIsOfflinePersonCheck has no underscore fallback.
	 */
	public String getIsOfflineEnterpriseCheck() {
		Object obj = SessionUtil.getParaMap().get("IS_OFFLINEENTERPRISECHECK");
		if (obj != null) {
			return obj.toString();
		} else {
			return 
			(SessionUtil.getParaMap().get("IS_OFFLINEENTERPRISECHECK_")==null)?"0":SessionUtil.getParaMap().get("IS_OFFLINEENTERPRISECHECK_").toString();
		}
	}
	
	public String getIsOfflinePersonCheck() {
		Object obj = SessionUtil.getParaMap().get("IS_OFFLINEPERSONCHECK");
		return (obj == null) ? "0" : obj.toString();
	}
	
	public String getIsOfflineSalaryCheck() {
		Object obj = SessionUtil.getParaMap().get("IS_OFFLINESALARYCHECK");
		if (obj != null) {
			return obj.toString();
		} else {
			return 
			(SessionUtil.getParaMap().get("IS_OFFLINESALARYCHECK_")==null)?"0":SessionUtil.getParaMap().get("IS_OFFLINESALARYCHECK_").toString();
		}
	}
	
	public String getIsOfflineBudgetCheck() {
		Object obj = SessionUtil.getParaMap().get("IS_OFFLINEBUDGETCHECK");
		if (obj != null) {
			return obj.toString();
		} else {
			return (SessionUtil.getParaMap().get("IS_OFFLINEBUDGETCHECK_")==null)?"0":SessionUtil.getParaMap().get("IS_OFFLINEBUDGETCHECK_").toString();
		}
	}

	/**
	 * Sends bills to audit on the audit_flag path. For each row, a bill whose audit_flag is
	 * neither 0 nor 3 is refused with AppException naming the unit. Otherwise audit_flag becomes
	 * 1, the bill totals are refreshed and compareBudgetSalary runs. Budget messages are joined
	 * with CRLF and returned, and an empty string means all passed. A refusal stops the loop after
	 * earlier bills have been updated. Rows must be XMLData with en_name, bill_id, en_code, month
	 * and year.
	 */
	public String offSendToAudit(List list, String tablename, String keyname)
			throws AppException {
	    String enName = "";
	    String sql = "";
	    String billID = "";
	    List l = null;
	    String message = "";
	    try {
	        	for(int i = 0;i < list.size();i++){
	                enName = ((Map)list.get(i)).get("en_name").toString();
	                billID = ((Map) list.get(i)).get("bill_id").toString();
	                // The check matches the bill through keyname while the update below matches
	                // bill_id, so keyname must name the bill_id column for both to hit the same
	                // bill.
	                sql = "select * from " + tablename +
	                      " where (audit_flag <>0 and audit_flag <>3) and " + keyname + "=?";
	                l = dao.findBySql(NameMapping.getRealSql(sql), new Object[] { billID });
	                if(!l.isEmpty()){
	                    throw new AppException(enName +
	                            "的数据已经审核，请先撤销审核！");
	                }
	                sql = "update "+tablename+" set audit_flag=1 where "+
	                      " bill_id=?";
	                dao.executeBySql(NameMapping.getRealSql(sql), new Object[] { billID });
	                //刷新笔录工资金额
	                this.refreshSalaryBill((XMLData)list.get(i));
	                String enCode=((Map) list.get(i)).get("en_code").toString();
	                String month=((Map) list.get(i)).get("month").toString();
	                String year=((Map) list.get(i)).get("year").toString();
	                String returnStr = this.compareBudgetSalary(enCode,enName, month, year);
	                if(returnStr != null && returnStr.length() > 0)
	                	message = message + returnStr +"\r\n";
	        	}
	        } catch (Exception e) {
	            e.printStackTrace();
	            throw new AppException(e.getMessage());
	        }
	        return message;
	}

	/**
	 * Undoes a send. A bill whose audit_flag is anything other than 1 is refused with a message
	 * naming the unit; otherwise audit_flag returns to 0. Processing stops at the first refusal,
	 * and bills reset before it stay reset.
	 */
	public void offCancelSend(List list, String tablename, String keyname)
			throws AppException {
	    
	    String enName = "";
	    String sql = "";
	    String billID = "";
        List l = null;
	    try {
	        for(int i = 0;i < list.size();i++){
	            enName = ((Map)list.get(i)).get("en_name").toString();
	            billID = ((Map) list.get(i)).get("bill_id").toString();
	            //送审状态已变更的笔录不能撤销送审
				sql = "select * from "+tablename+" where audit_flag <>1 and bill_id=?";
	            l = dao.findBySql(NameMapping.getRealSql(sql), new Object[] { billID });
	            if(!l.isEmpty()){
	                throw new Exception(enName +
	                        "的送审流程已经结束，不能撤销送审！");
	            }
	            sql = "update "+tablename+" set audit_flag=0  where "+
	                " bill_id=?";
	            dao.executeBySql(NameMapping.getRealSql(sql), new Object[] { billID });
	        }
	               
	    } catch (Exception e) {
	        e.printStackTrace();
	        throw new AppException(e.getMessage());
	    }

	}
    
    public int getTotalCountWithoutFlow(String tableName,String tableAlias,String conditionsql) throws Exception{
        int result = 0;
        List data = null;
        String sql = "select count(1) from " + tableName + " " + tableAlias +
                     " where 1=1 " + conditionsql;
        data = dao.findBySql(NameMapping.getRealSql(sql));
        if (data != null) {
            result = Integer.parseInt( ( (Map) data.get(0)).get("count(1)").toString());
        }
        return result;
    }
    
    /**
     * Returns true when sal_month_bill has any row for the unit, year and month.
     */
    public boolean isMonthBillExist(String enCode, int year, int month) {
        boolean result = false;
        String sql = "select en_code from sal_month_bill where en_code=? and year=? and month=?";
        List list = dao.findBySql(sql, new Object[] { enCode, new Integer(year), new Integer(month) });
        if(list.size()>0){
            result = true;
        }
        return result;
    }

    /**
     * Returns the rows matching the condition and status, newest month first, or null when none
     * match. In loginmode 0 with a non-empty status, the workflow fragment filters on bill_id.
     * Otherwise 001 means audit_flag 0, 002 means audit_flag at least 1 but not 3, and 004 means
     * 3; any other status, including an empty one, adds no filter.
     */
    public List getBillId(String tableName,String tableAlias,String conditionSql,String flowStatus,String moduleId) throws AppException{
        List data = null;
        String flowcondition = "";
        if (Global.loginmode == 0 && flowStatus.length() > 0) {
            flowcondition = getFlowCondition(tableName, "bill_id", flowStatus, moduleId);
            if(flowcondition == null)
            	flowcondition = "";
        }else{
        	if("001".equals(flowStatus))
        		flowcondition =  " and audit_flag=0 ";
        	else if("002".equals(flowStatus))
        		flowcondition =  " and audit_flag>=1 and audit_flag<>3";
        	else if("004".equals(flowStatus))
        		flowcondition =  " and audit_flag=3 ";
        }
        String sql = "select "+tableAlias+".* from " + tableName + " " + tableAlias
                     + " where 1=1 " + conditionSql + flowcondition + " order by month DESC ";
        
        data = dao.findBySql(NameMapping.getRealSql(sql));
        
        if(data.size() == 0 )
        	data = null;
        return data;
    }

    /**
     * Marks every row matching the condition with audit_flag 4; with an empty condition that is
     * the whole table.
     */
    public void toOffMonthEnd(String tableName,String condition){
    	String sql = "update "+tableName+" set audit_flag = 4 where 1=1 "+condition;
    	dao.executeBySql(NameMapping.getRealSql(sql));
    }

    /**
     * Finds where a row of the target query sits in the full list. result[0] is 1 when some target
     * row equals a total row as a whole map, and result[1] is that row's index in total. For
     * target [A] and total [X, A, Y] the answer is {1, 1}. No match, or no target rows, gives {0,
     * 0}. The break leaves only the inner loop, so with several target rows the last one found
     * sets the index.
     */
    public int[] getLocation(String field, String tableName,
			String condition, String totalConditon) {
		int [] result = new int[2];
		String sql = "select "+field+" from "+tableName+
        			" where 1=1 "+condition;
		List target = dao.findBySql(sql);
		if(target == null || target.size() == 0){
			result[0] = 0;
			result[1] = 0;
			return result;
		}
		sql = "select "+field+" from "+tableName+
		" where 1=1 "+totalConditon;
		List total = dao.findBySql(sql);
		for(int i =0;i < target.size(); i++){
			for(int j = 0;j < total.size();j++){
				if(((Map)target.get(i)).equals((Map)total.get(j))){
					result[0] = 1;
					result[1] = j;
					break;
				}
			}
		}
		return result;
	}

	public List getBillWithoutFlow(String tableName, String condition) {
		List result = null;
		String sql = "select * from "+tableName+" where 1=1 "+condition;
		result = dao.findBySql(NameMapping.getRealSql(sql));
		return result;
	}

	public List getLeafSalType() {
	    return this.getAppRelationCore().getBaseDataService().getLeafSalType();
	}

	/**
	 * Counts the join of bill and detail tables by wrapping it in a subquery; the join predicate
	 * must come in condition.
	 */
	public int getTotalCountwithSupper(String billTable, String billAlias,
			String detailTable, String detailAlias, String condition) {
		int result = 0;
		List data = null;
		String sql = "select count(1) from (select 1 from "+billTable+" "+billAlias
				+","+detailTable+" "+detailAlias+" where  1=1 "+condition+") t";
		data = dao.findBySql(NameMapping.getRealSql(sql));
		if (data != null) {
			result = Integer.parseInt( ( (Map) data.get(0)).get("count(1)").toString());
        }
		return result;
	}

	/**
	 * Pages the same join by rownum but selects en.*, so one of the two aliases must be en; rows
	 * come in the join's own order.
	 */
	public List getDataWithSupper(int pageIndex, int pageRows,
			String billTable, String billAlias, String detailTable,
			String detailAlias, String condition) {
		List result = null;
		String sql = "select * from (select rownum r,data.* from (select en.* from "+billTable+" "+billAlias
				+","+detailTable+" "+detailAlias+" where 1=1 "+condition+") data) t" 
				+ "  where t.r <= "+(pageIndex * pageRows)+" and t.r>"+((pageIndex - 1) * pageRows);
		
		result = dao.findBySql(NameMapping.getRealSql(sql));
		
		return result;
	}
	
	/**
	 * Returns "1" when sal_enterprise_history holds a row for the unit, month and year, else "0";
	 * month and year must be numeric text.
	 */
	public String isMonthEnd(String enCode,String month, String year){
		String result = null;
		String sql = "select * from sal_enterprise_history where en_code = ?"+
        		" and month = ? and year = ?";
		List list = dao.findBySql(sql, new Object[] { enCode, new Integer(month), new Integer(year) });
		if(list == null || list.size() == 0)
			result = "0";
		else
			result = "1";
		return result;
	}

	/**
	 * Sets every item flagged is_compute = 1 in sal_salitem_manager to "0.00" under its
	 * lower-cased name, overwriting any value already in data, and returns the same object.
	 */
	public XMLData setSalaryDefault(XMLData data) {
		String sql = "select field_name from sal_salitem_manager where is_compute = 1";
		List list = dao.findBySql(sql);
		for(int i =0;i < list.size();i++){
			Map map = (Map)list.get(i);
			String salalryItem = map.get("field_name").toString().toLowerCase();
			data.put(salalryItem,"0.00");
		}
		return data;
	}
	
	/**
	 * Pages any select. loginmode 0 wraps the query with rownum and maps it with getRealSql. Other
	 * modes copy the result into tempdb#paging, add an identity column rownum and read the window,
	 * without getRealSql. For pageIndex 2 and pageRows 50 the window is 50 < rownum <= 100.
	 */
	public List getPagingData(String sqlStr,int pageIndex,int pageRows){
		List list;
		if(Global.loginmode == 0){
			sqlStr = "select * from (select rownum r,data.* from ("+sqlStr+") data) t " 
				+ "where t.r <= "+(pageIndex * pageRows)+" and  t.r>"+((pageIndex - 1) * pageRows);
			list = dao.findBySql(NameMapping.getRealSql(sqlStr));
		}else{
			try{
				// Any leftover paging table is dropped first, and the error raised when none
				// exists is ignored.
				dao.executeBySql("drop table tempdb#paging");
			}catch (RuntimeException e) {
			}
			// The into clause goes before the last lowercase "from", so the main query's FROM must
			// be that last occurrence and be written in lower case. "select a, b from t where x=1"
			// becomes "select a, b  into tempdb#paging from t where x=1". With no "from" at all,
			// substring throws.
			int lastindex = sqlStr.lastIndexOf("from");
			sqlStr = sqlStr.substring(0,lastindex)+" into tempdb#paging "+sqlStr.substring(lastindex);
			sqlStr = sqlStr + " ALTER TABLE tempdb#paging ADD rownum numeric(10) IDENTITY"+
					 " SELECT * FROM tempdb#paging where rownum<="+(pageIndex * pageRows)+
					 " and rownum>"+((pageIndex - 1) * pageRows)+" order by rownum";
			list = dao.findBySql(sqlStr);
			// The table is dropped again after reading, so it does not outlive the call.
			dao.executeBySql("drop table tempdb#paging");
		}
		return list;
	}
	
	/**
	 * Same two paths with bound arguments. Unlike the overload above, neither path applies
	 * getRealSql, and the temporary-table window has no order by.
	 */
	public List getPagingData(String sqlStr,Object[] arg,int pageIndex,int pageRows){
		List list;
		if(Global.loginmode == 0){
			sqlStr = "select * from (select rownum r,data.* from ("+sqlStr+") data) t " 
				+ "where t.r <= "+(pageIndex * pageRows)+" and t.r>"+((pageIndex - 1) * pageRows);
			list = dao.findBySql(sqlStr,arg);
		}else{
			try{
				dao.executeBySql("drop table tempdb#paging");
			}catch (RuntimeException e) {
			}
			int lastindex = sqlStr.lastIndexOf("from");
			sqlStr = sqlStr.substring(0,lastindex)+" into tempdb#paging "+sqlStr.substring(lastindex);
			sqlStr = sqlStr + " ALTER TABLE tempdb#paging ADD rownum numeric(10) IDENTITY"+
							" SELECT * FROM tempdb#paging where rownum<="+(pageIndex * pageRows)+
							" and rownum>"+((pageIndex - 1) * pageRows)+" ";
			list = dao.findBySql(sqlStr,arg);
			dao.executeBySql("drop table tempdb#paging");
		}
		return list;
	}
	
	/**
	 * 调用此接口可以将数据结果中的NULL替换成空字符("")
	 * @param data 要进行替换工作的数据（可以是 List 或者 Map）
	 * @return java.lang.Object 和传入参数类型相同的已经进行了替换工作的数据（List 或 Map）
	 */
	public Object processNullStr(Object data){
		// Replaces values equal to the text "null" with "" in place. A non-empty List must be an
		// ArrayList of Maps and is returned itself, and a Map is also returned itself. Anything
		// else, including an empty list or null, yields a new empty ArrayList.
		ArrayList sorList = new ArrayList();
		Map curMap = new HashMap();
		if(data instanceof List && data != null 
		    && ((List)data).size()>0){
			sorList = (ArrayList)data;	
			for(int i=0;i<sorList.size();i++){
				curMap = (Map)sorList.get(i);
				Object[] keyset = curMap.keySet().toArray();
				for(int j=0;j<keyset.length;j++){
					if("null".equals(curMap.get(keyset[j].toString()))){
						curMap.put(keyset[j].toString(),"");
					}
				}
			}
		}else if(data instanceof Map && data != null){
			curMap = (Map)data;
			Object[] keyset = curMap.keySet().toArray();
			for(int j=0;j<keyset.length;j++){
				if("null".equals(curMap.get(keyset[j].toString()))){
					curMap.put(keyset[j].toString(),"");
				}
			}
			return curMap;
		}
		return sorList;
	}

	public List getUIDetail(String tableName, String condition) {
		String sql = "";
		sql = "select * from sys_uidetail detail,sys_uimanager manager "
			+"where detail.ui_id=manager.ui_id and manager.ui_code=? "
			+condition;
		List uiDetail = dao.findBySql(sql, new Object[] { tableName });
		return uiDetail;
	}

	/**
	 * 按条件查询人员数据
	 * @param sql 基础查询语句
	 * @param conditon where条件
	 * @return List 查询结果
	 */
	public List getExPerDataByConditon(String sql,String conditon) {
		//将month、en_code字段统一替换为per.month、per.en_code，避免关联时字段歧义
		sql = sql.replaceAll("per.month","null3").replaceAll("month","per.month");
		// Rewrites the base SQL so month and en_code point at per. Each existing per.month is
		// parked as null3, every remaining month gets the per. prefix, then null3 becomes
		// per.month again; en_code is handled the same way. replaceAll works on regular
		// expressions and also changes the text inside longer names, so the base SQL should use
		// these words only as per's columns.
		sql = sql.replaceAll("null3","per.month");
		sql = sql.replaceAll("per.en_code","null3").replaceAll("en_code","per.en_code");
		sql = sql.replaceAll("null3","per.en_code");
		//添加最终的where条件并用distinct去除重复结果
		String sqlStr ="select distinct sub.* from (" + sql + ") sub where 1=1 " + conditon;
		List result = dao.findBySql(NameMapping.getRealSql(sqlStr));
		return result;
	}
	
	/**
	 * 按条件查询工资数据
	 * @param sql 基础查询语句
	 * @param conditon where条件
	 * @return List 查询结果
	 */
	public List getExSalDataByConditon(String sql,String conditon) {
		//添加最终的where条件并用distinct去除重复结果
		String sqlStr ="select distinct sub.* from (" + sql + ") sub where 1=1 " + conditon;
		// Wraps the base query as subquery sub, appends the condition and removes duplicate rows
		// with distinct; the condition must use the alias sub.
		List result = dao.findBySql(NameMapping.getRealSql(sqlStr));
		return result;
	}
			/**
			 * Returns the current server time as yyyy-MM-dd HH:mm:ss, using a new formatter on
			 * each call.
			 */
			public String getCurData() {
					Date date = new Date();
					SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
					String nowDate = formatter.format(date);
					return nowDate;
			}

			/**
			 * Maps the table name, then the whole text, before handing it to getPagingData.
			 */
			public List getDataWithPageing(String filed, String tableName, String condition,
		int pageIndex, int pageRows) {
			List result = null;
			String sql = "select " + filed + " from "
			+ NameMapping.getRealName(tableName) + " where 1=1 " + condition;
			sql = NameMapping.getRealSql(sql);
			result = getPagingData(sql, pageIndex, pageRows);
			return result;
			}
			
			/**
			 * Generates month bills for pay. The workflow bean is loaded first because
			 * generalMonthBill only reads workFlow. Type 3 makes each list row its own salary
			 * source unless SAL_ISISSUESALARYINGROUP is "0". Failures are rethrown unchecked with
			 * the cause.
			 */
			public void bGoToPay(List list){
				try {
					workFlow = (IWorkFlowNew)(SessionUtil.getServerBean("sys.workFlowService"));
					this.generalMonthBill(list, 3);
				} catch (Exception e) {
					e.printStackTrace();
					throw new RuntimeException(e.getMessage(), e);
				}
			}
			
			/**
			 * Returns a shallow copy of target with gaps filled from source. A key is copied, as
			 * text, only when target has no value for it or a null one and source has a non-null
			 * one. Target {a:1, b:null} and source {b:2, c:3, d:null} give {a:1, b:"2", c:"3"};
			 * target itself is unchanged.
			 */
			public Map addAckValueFromMap2Map(HashMap target, Map source){
				Map result = new HashMap();
				result = (Map)target.clone();
				String curSorValue = "";
				
				Object[] sorKeySet = source.keySet().toArray();
				for(int i = 0;i<sorKeySet.length; i++){
					if(target.get(sorKeySet[i].toString())==null && source.get(sorKeySet[i].toString())!=null){
						curSorValue = source.get(sorKeySet[i].toString()).toString();
						result.put(sorKeySet[i].toString(),curSorValue);
					}
				}
				
				return result;
				
			}
			
			/**
			 * Proposes the next person code for a unit from the largest chr_code. For a code
			 * longer than three characters, the last four digits are incremented and zero-padded
			 * back to four, so 00120015 becomes 00120016. Otherwise the whole code is incremented
			 * and padded, so a unit with no persons (max null, taken as "0") gets 0001. The result
			 * is read under the key max(t.chr_code).
			 */
			public String getMaxChrCode(String enCode) {
				     String result = "0001";
				     List data = null;
				     String sql = "select max(t.chr_code) from sal_person t where t.en_code=?";
				     data = dao.findBySql(NameMapping.getRealSql(sql), new Object[] { enCode });
				     if (data != null) {
				         result = ( (Map) data.get(0)).get("max(t.chr_code)") == null ? "0" : ( (Map)
				                   data.get(0)).get("max(t.chr_code)").toString();
				         int length = result.length();
				         if (length > 3) {
				             Integer max = new Integer(Integer.parseInt(result.substring(length - 4, length)) + 1);
				             String str = max.toString();
				             result = result.substring(0,length - 4) + getNewString(str);
				         } else {
				             Integer max = new Integer(Integer.parseInt(result) + 1);
				             result = getNewString(max.toString());
				         }
				     }
				     return result;
				 }
				
				 /**
				  * Left-pads a number text with zeros to four characters: "7" becomes "0007" and
				  * "123" becomes "0123".
				  */
				 private String getNewString(String oldString) {
				     String newString = "";
				
				     int oldLength = oldString.length();
				     if (oldLength < 5) {
				         String zero = "";
				         for (int i = 0; i < 4 - oldLength; i++) {
				             zero = zero + "0";
				         }
				         newString = zero + oldString;
				     }
				     return newString;
				 }
				
				 /**
				  * Returns the first sal_salary row of the person, whatever its month, cast to
				  * XMLData; an empty result throws IndexOutOfBoundsException.
				  */
				 public XMLData getNewData(String perID) {
				     String sql = "select * from sal_salary where per_id = ?";
				     return (XMLData) dao.findBySql(sql, new Object[] { perID }).get(0);
			}
			
			/**
			 * Wraps a formula in the rounding named by the salary manage service's precision data,
			 * keyed by the lower-cased item code. No entry, a display type other than decimal, or
			 * an empty qsfs returns the formula unchanged; a null or empty gzxjd, or a null qsfs,
			 * counts as 1. The switch key is gzxjd + (qsfs - 1) * 6. qsfs 1 rounds, 2 rounds up
			 * and 3 truncates, while gzxjd 1, 2 and 3 keep 2, 1 and 0 decimals; other keys leave
			 * the formula as is.
			 */
			private String getPrecisionOnline(String salitemCode, String formulaCode) {
				String result = formulaCode;
				Map map = (Map) getAppRelationCore().
						getSalaryManageService().getPrecionData().get(
						salitemCode.toLowerCase());
				if (map != null) {
					String field_disptype = (String) map.get("field_disptype");
					if (!"decimal".equalsIgnoreCase(field_disptype)) {
						return formulaCode;
					}
					String gzxjd = (String) map.get("gzxjd");
					String qsfs = (String) map.get("qsfs");
					
					if( "".equals(qsfs)){
						return formulaCode;
					}
					
					int type_gzxjd = ( (gzxjd == null) || ("".equals(gzxjd))) ? 1 :
					Integer.parseInt(gzxjd);
					int type_qsfs = ( (qsfs == null) || ("".equals(qsfs))) ? 1 : Integer.
					parseInt(qsfs);
					
					//gzxjd:工资精度
					//qsfs:取舍方式
					switch (type_gzxjd + (type_qsfs - 1) * 6) {
					//Oracle情况：
					case 1: //四舍五入到分
				result = "round(" + formulaCode + ",2)";
				break;
					case 2: //四舍五入到角
				result = "round(" + formulaCode + ",1)";
				break;
					case 3: //四舍五入到元
				result = "round(" + formulaCode + ",0)";
				break;
					case 7: //直接入到分
				// Example: gzxjd 1 and qsfs 2 give key 7, and ceil((x)*100)/100 turns 12.341 into
				// 12.35.
				result = "ceil((" + formulaCode + ")*100)/100";
				break;
					case 8: //直接入到角
				result = "ceil((" + formulaCode + ")*10)/10";
				break;
					case 9: //直接入到元
				// Rounding up to whole units truncates to two decimals first, so digits beyond the
				// second decimal do not lift the amount: 12.001 becomes ceil(12.00) = 12, while
				// 12.01 becomes 13.
				result = "ceil(trunc((" + formulaCode + "),2))";
				break;
					case 13: //直接舍到分
				// Example: gzxjd 1 and qsfs 3 give key 13, and 12.349 truncates to 12.34.
				result = "trunc((" + formulaCode + "),2)";
				break;
					case 14: //直接舍到角
				result = "trunc((" + formulaCode + "),1)";
				break;
					case 15: //直接舍到元
				result = "trunc(" + formulaCode + ")";
				break;
					default:
				result = formulaCode;
					}
				}
				return result;
			}
			
			/**
			 * Same mapping and key as getPrecisionOnline, written with ceiling and truncnum in
			 * place of ceil and trunc for the other login modes.
			 */
			private String getPrecisionOffline(String salitemCode, String formulaCode) {
				 String result = formulaCode;
			     Map map = (Map) getAppRelationCore().
			             getSalaryManageService().getPrecionData().get(
			             salitemCode.toLowerCase());
			     if (map != null) {
			         String field_disptype = (String) map.get("field_disptype");
			         if (!"decimal".equalsIgnoreCase(field_disptype)) {
			             return formulaCode;
			         }
			         String gzxjd = (String) map.get("gzxjd");
			         String qsfs = (String) map.get("qsfs");
			         
			         if( "".equals(qsfs)){
			         	return formulaCode;
			         }
			         
			         int type_gzxjd = ( (gzxjd == null) || ("".equals(gzxjd))) ? 1 :
			                 Integer.parseInt(gzxjd);
			         int type_qsfs = ( (qsfs == null) || ("".equals(qsfs))) ? 1 : Integer.
			                 parseInt(qsfs);
			
			         //gzxjd:工资精度
			         //qsfs:取舍方式
			         switch (type_gzxjd + (type_qsfs - 1) * 6) {
			             //SQL Server情况：
			             case 1: //四舍五入到分
			                 result = "round(" + formulaCode + ",2)";
			                 break;
			             case 2: //四舍五入到角
			                 result = "round(" + formulaCode + ",1)";
			                 break;
			             case 3: //四舍五入到元
			                 result = "round(" + formulaCode + ",0)";
			                 break;
			             case 7: //直接入到分
			                 result = "ceiling((" + formulaCode + ")*100)/100";
			                 break;
			             case 8: //直接入到角
			                 result = "ceiling((" + formulaCode + ")*10)/10";
			                 break;
			             case 9: //直接入到元
			                 result = "ceiling(truncnum((" + formulaCode + "),2))";
			                 break;
			             case 13: //直接舍到分
			                 result = "truncnum((" + formulaCode + "),2)";
			                 break;
			             case 14: //直接舍到角
			                 result = "truncnum((" + formulaCode + "),1)";
			                 break;
			             case 15: //直接舍到元
			                 // truncnum with 0 decimals drops the fraction, matching trunc(x) on
			                 // the loginmode 0 path.
			                 result = "truncnum((" + formulaCode + "),0)";
			                 break;
			             default:
			                 result = formulaCode;
			         }
			     }
			     return result;
			}
			
			/**
			 * Chooses the SQL form of the rounding wrapper by Global.loginmode: 0 uses
			 * getPrecisionOnline, and any other value uses getPrecisionOffline.
			 */
			public String getPrecision(String salitemCode, String formulaCode){
				if (Global.loginmode == 0) {
					return getPrecisionOnline(salitemCode,formulaCode);
				}else {
					return getPrecisionOffline(salitemCode,formulaCode);
				}
			}
			/**
			 * Variant of getFlowCondition for a given user and role instead of the session's. An
			 * empty status yields "" rather than an exception, and any service failure is printed
			 * and also yields "", so the caller's query then runs without the data-right and
			 * workflow filter. It still stores the workflow bean in workFlow.
			 */
			public String getFlowConditionIncludeUserIdAndRoleId(String userId,String roleId,String tablename,String key_id,String flowstatus,String moduleId){
				if (flowstatus.equals("")) {
		            return "";
		        }

		        //高级权限控制
		        IDataRight dataright = (IDataRight) SessionUtil.getServerBean("sys.dataRightService");

		        tablename = NameMapping.getRealName(tablename);
		        key_id = NameMapping.getRealName(key_id);

		        workFlow = (IWorkFlowNew) SessionUtil.getServerBean("sys.workFlowService");
		        String flowcondition = "";
		        try {
		            flowcondition = dataright.getSqlBusiRightByUserNoCCID(userId, "sal")
		                    + workFlow.getTasksBySql(tablename, key_id, roleId, moduleId, flowstatus,"sal");
		        } catch (Exception e) {
		            e.printStackTrace();
		            return "";
		        }
		        return flowcondition;
		}

	/** The insert of the data's values that are columns of the table, as DatabaseAccess.getInsertSql writes it, each
	 * value bound as a parameter added to params (a blank one as null). */
	protected static String getInsertSql(String table, Map data, List params) {
		// Columns come from DatabaseAccess.getFieldMap(table) in its key order, and a column is
		// included whenever data has the key, even with a null value. Columns A, B, C with data
		// {A: "1", C: " "} give insert into T (A,C) values (?,?) with params ["1", null]. params
		// is appended to, not cleared.
		StringBuffer cols = new StringBuffer();
		StringBuffer marks = new StringBuffer();
		for (Iterator it = DatabaseAccess.getFieldMap(table).keySet().iterator(); it.hasNext();) {
			String c = (String) it.next();
			if (!data.containsKey(c))
				continue;
			cols.append(cols.length() > 0 ? "," : "").append(c);
			marks.append(marks.length() > 0 ? ",?" : "?");
			params.add(boundValue(data.get(c)));
		}
		return "insert into " + table + " (" + cols + ") values (" + marks + ")";
	}

	/** The update of the data's values that are columns of the table where the key columns hold the keys' values, as
	 * DatabaseAccess.getUpdateSql writes it, each value bound as a parameter added to params (a blank one as null). */
	protected static String getUpdateSql(String table, Map data, Map keys, List params) {
		// Walks the table's columns once. A column present in keys goes to the where clause, where
		// a null key value becomes is null with no parameter; otherwise a column present in data
		// goes to the set list, and a column in both maps is treated as a key. Where parameters
		// are held back and appended after set parameters to line up with the placeholders.
		// Columns A, B, K with data {A: "1"} and keys {K: "9"} give update T set A=? where 1=1 and
		// K=? with params ["1", "9"].
		StringBuffer set = new StringBuffer();
		StringBuffer where = new StringBuffer();
		List whereParams = new ArrayList();
		for (Iterator it = DatabaseAccess.getFieldMap(table).keySet().iterator(); it.hasNext();) {
			String c = (String) it.next();
			if (keys.containsKey(c)) {
				where.append(" and ").append(c).append(keys.get(c) == null ? " is null" : "=?");
				if (keys.get(c) != null)
					whereParams.add(boundValue(keys.get(c)));
			} else if (data.containsKey(c)) {
				set.append(set.length() > 0 ? "," : "").append(c).append("=?");
				params.add(boundValue(data.get(c)));
			}
		}
		params.addAll(whereParams);
		return "update " + table + " set " + set + " where 1=1" + where;
	}

	/**
	 * Null, empty or whitespace-only values bind as SQL null; all others bind as their toString
	 * text, so numbers are passed as text.
	 */
	private static String boundValue(Object value) {
		return value == null || value.toString().trim().length() == 0 ? null : value.toString();
	}
}
