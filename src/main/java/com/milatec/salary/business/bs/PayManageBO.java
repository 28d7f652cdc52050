package com.milatec.salary.business.bs;

import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IPayManage;
import java.util.List;
import java.util.Map;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.salary.dao.SalaryConfig;
import com.milatec.salary.util.DoubleCompute;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.Global;
import com.milatec.salary.basedata.ibs.IBaseData;
import com.milatec.salary.util.NameMapping;
import com.milatec.pf.workflow.interfaces.IWorkFlowNew;
import com.milatec.salary.util.FSalaryDTO;
import com.milatec.salary.util.SalaryConst;
import java.util.Collections;
import com.milatec.pf.util.Tools;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import org.hibernate.Session;
import com.milatec.pf.rule.interfaces.IDataRight;
import java.lang.reflect.InvocationTargetException;
import org.apache.commons.beanutils.BeanUtils;

/**
 * Wraps goFlow for the pay workflow. Sending and audit use TONEXT, their undo uses TORECALLNEXT,
 * rollback uses TOPREVIOUS, and its undo uses TORECALLPREVIOUS.
 * Salary payment business object: it writes payment rows into pay_salary_interface and reads
 * salary totals and detail rows for one enterprise. Every statement is built as SQL text, so each
 * string value must pass through quote or quoteValues exactly once before it is concatenated.
 * 工资管理Business Object类
 */
public class PayManageBO extends BusinessManageBO implements IPayManage {
    String sql = "";

    public boolean sendToAudit(List list, String tablename, String keyname,
                            String moduleId) throws Exception {
        // Always returns true. Failures arrive only as exceptions.
        goFlow(list, tablename, keyname, "TONEXT", moduleId);

        return true;
    }

    public boolean cancelSend(List list, String tablename, String keyname,
                              String moduleId) throws Exception {
        goFlow(list, tablename, keyname, "TORECALLNEXT", moduleId);

        return true;
   }

    /**
     * 生成薪资数据
     * @param list List
     * @param moduleId String
     * @param saltypeId List
     * @return String
     * @throws AppException
     */
    public String createPayData(List list, String moduleId,List saltypeId)
            throws AppException {
        String rs = "";
        try {
            rs = addPayRecord_item(list,saltypeId);

            if (!goFlow(list, "#SAL_MONTH_BILL#", "#BILL_ID#", "TONEXT", moduleId)) {
                throw new AppException("", "用户没有此权限或找不到下一流程节点！");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // An AppException is rethrown as is so that its message survives. Other exceptions
            // keep only their message.
            if(ex instanceof AppException)
                throw (AppException)ex;
            throw new AppException("", ex.getMessage());
        }
        return rs;
    }

      /**
         * nb审核
         * @param list List
         * @param tablename String
         * @param keyname String
         * @param sign int
         * @param moduleId String
         * @return String
         * @throws AppException
         */
        public String nbaudit(List list, String tablename,
                              String keyname, int sign, String moduleId) throws
                AppException {
            String result="";
            //sign为3时生成下个月的数据
            if(sign==3){
                nbgenerateNextMonthData(list,moduleId);
            }
            try {
                if (sign == 1) {
                    result=nbaddPayRecord_item(list);
                    System.out.println("-------------------103");
                }
                goFlow(list, tablename, keyname, "TONEXT", moduleId);
                System.out.println("-------------------108");
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new AppException("", ex.getMessage());

            }

            return result;
    }



    public void cancelAudit(List list, String tablename, String keyname,
                                   int sign, String moduleId) throws AppException {
        // This is read before the try. "0" (any case) selects deleteNewPayRecord, and any other
        // value selects deletePayRecord.
        String interfaceType = SessionUtil.getParaMap().get("BK_INTERFACESET").toString().trim();

        boolean result = false;
        try {
            if (sign == 1) {
                if (interfaceType.equalsIgnoreCase("0")) {
                    deleteNewPayRecord(list);
                } else {
                    deletePayRecord(list);
                }
            }

            if(sign==3){
                deleteNextMonthData(list);
                String issue_flag=(String)SessionUtil.getParaMap().get("SAL_ISISSUESALARYINGROUP");
                if (issue_flag!=null&&issue_flag.equals("0")) {
                     List billlist=new ArrayList();
                     for(int i=0;i<list.size();i++){
                       Map map=(Map)list.get(i);
                       String encode=map.get("en_code").toString();
                       // Month and year are trimmed and parsed as ints. A non-numeric value ends
                       // up in the fixed message below.
                       int month=Integer.parseInt(map.get("month").toString().trim());
                       int year=Integer.parseInt(map.get("year").toString().trim());
                       // Quotes are doubled so that en_code stays inside the SQL string literal.
                       String billsql="select * from sal_month_bill where month="+month+" and year="+year+" and en_code='"+encode.replace("'", "''")+"'";
                       billlist.addAll(dao.findBySql(billsql));
                     }
                     // The caller's list is replaced in place by the sal_month_bill rows, so the
                     // recall below runs on bills, not on the rows passed in.
                     list.clear();
                     list.addAll(billlist);
                }
            }

            result = goFlow(list, tablename, keyname, "TORECALLNEXT", moduleId);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Every failure here, including the deletes, surfaces with this one message. The
            // original is only printed.
            throw new AppException("", "支付系统信息已经审定，不允许撤消！");
        }
    }

    public void rollback(List list, String tablename, String keyname,
                            String moduleId) throws Exception {
        goFlow(list, tablename, keyname, "TOPREVIOUS", moduleId);

    }

       public void cancelRollback(List list, String tablename, String keyname,
                              String moduleId) throws Exception {
           goFlow(list, tablename, keyname, "TORECALLPREVIOUS", moduleId);

    }


    private void insertDatatoPay(String year, String month, Map map, String payId) {
        List params = new ArrayList();
        String sql = new StringBuffer().append("insert into sal_pay(")
                .append("pay_id,")
                .append("set_year,")
                .append("month,")
                .append("bill_id,")
                .append("en_name,")
                .append("en_code,")
                .append("SALITEM_CODE,")
                .append("SALTYPE_ID,")
                .append("SALTYPE_CODE,")
                .append("SALTYPE_NAME,")
                .append("BUDGET_ID	,")
                .append("BS_CODE	,")
                .append("BSI_CODE,")
                .append("BI_CODE	,")
                .append("BK_CODE	,")
                .append("BO_CODE	,")
                .append("PK_CODE	,")
                .append("MK_CODE	,")
                .append("MB_CODE	,")
                .append("BT_CODE	,")
                .append("FILE_CODE,")
                .append("PAY_ACCOUNT_CODE,")
                .append("CLEAR_ACCOUNT_CODE,")
                .append("HOLD1_CODE,")
                .append("HOLD2_CODE	,")
                .append("HOLD3_CODE	,")
                .append("BS_DISP_CODE,")
                .append("BSI_DISP_CODE,")
                .append("BI_DISP_CODE	,")
                .append("BK_DISP_CODE	,")
                .append("BO_DISP_CODE	,")
                .append("PK_DISP_CODE	,")
                .append("MK_DISP_CODE	,")
                .append("MB_DISP_CODE	,")
                .append("BT_DISP_CODE	,")
                .append("FILE_DISP_CODE,")
                .append("PAY_ACCOUNT_DISP_CODE	,")
                .append("CLEAR_ACCOUNT_DISP_CODE,")
                .append("HOLD1_DISP_CODE	,")
                .append("HOLD2_DISP_CODE	,")
                .append("HOLD3_DISP_CODE	,")
                .append("BS_NAME	,")
                .append("BSI_NAME,")
                .append("BI_NAME	,")
                .append("BK_NAME	,")
                .append("BO_NAME	,")
                .append("PK_NAME	,")
                .append("MK_NAME,")
                .append("MB_NAME	,")
                .append("BT_NAME	,")
                .append("FILE_NAME,")
                .append("PAY_ACCOUNT_NAME,")
                .append("CLEAR_ACCOUNT_NAME,")
                .append("HOLD1_NAME	,")
                .append("HOLD2_NAME	,")
                .append("HOLD3_NAME	,")
                .append("CLEAR_BANK_CODE,")
                .append("CLEAR_BANK_DISP_CODE,")
                .append("CLEAR_BANK_NAME	,")
                .append("PAY_BANK_CODE	,")
                .append("PAY_BANK_DISP_CODE,")
                .append("PAY_BANK_NAME	,")
                .append("REMARK	,")
                .append("PAY_MONEY	,")
                .append("PAY_MODE_CODE,")
                .append("PAY_MODE_DISP_CODE,")
                .append("PAY_MODE_NAME	,")
                .append("PA_CODE	,")
                .append("PA_DISP_CODE,")
                .append("PA_NAME	,")
                .append("PAY_DATE	,")
                .append("ACCESSORY_NUMBER,")
                .append("SUMMARY_CODE	,")
                .append("SUMMARY_DISP_CODE,")
                .append("SUMMARY_NAME	,")
                .append("RECEIPT_CODE	,")
                .append("RECEIPT_DISP_CODE,")
                .append("RECEIPT_NAME	,")
                .append("PAYEE_NAME	,")
                .append("PAYEE_BANK	,")
                .append("PAYEE_ACCOUNT	,")
                .append("IS_VALID	,")
                .append("EDITOR_CODE,")
                .append("EDITOR_NAME	,")
                .append("INPUT_USER	,")
                .append("SEAL_USER	,")
                .append("PRINT_DATE,")
                .append("LATEST_OP_DATE,")
                .append("LATEST_OP_USER,")
                .append("EDITOR_DISP_CODE,")
                .append("HOLD	,")
                .append("BP_CODE,")
                .append("BP_DISP_CODE,")
                .append("BP_NAME	,")
                .append("RG_CODE	,")
                .append("RG_DISP_CODE,")
                .append("RG_NAME	,")
                .append("PAYEE_RG_CODE,")
                .append("PAYEE_RG_DISP_CODE,")
                .append("PAYEE_RG_NAME	,")
                .append("BL_CODE	,")
                .append("BL_DISP_CODE,")
                .append("BL_NAME	,")
                .append("GB_CODE	,")
                .append("GB_DISP_CODE,")
                .append("GB_NAME	,")
                .append("PLO_CODE,")
                .append("PLO_DISP_CODE,")
                .append("PLO_NAME	,")
                .append("PO_CODE	,")
                .append("PO_DISP_CODE,")
                .append("PO_NAME	,")
                .append("BIS_CODE,")
                .append("BIS_DISP_CODE,")
                .append("BIS_NAME	,")
                .append("BD_CODE	,")
                .append("BD_DISP_CODE,")
                .append("BD_NAME	,")
                .append("SALITEM_NAME	")
                .append(")")
                .append("  values ")
                .append("(").append(param(params, payId))
                .append(",")
                .append(param(params, year))
                .append(",")
                .append(param(params, month))
                .append(",")
                .append(param(params, map.get("bill_id").toString()))
                .append(",")
                .append(param(params, map.get("en_name").toString()))

                .append(",")
                .append(param(params, map.get("en_code").toString()))
                .append(",")
                // missing values are bound as SQL null
                .append(param(params, map.get("salitem_code")))
                .append(",")
                .append(param(params, map.get("saltype_id")))
                .append(",")
                .append(param(params, map.get("saltype_code")))
                .append(",")
                .append(param(params, map.get("saltype_name")))
                .append(",")
                .append(param(params, map.get("budget_id")))
                .append(",")
                .append(param(params, map.get("bs_code")))
                .append(",")
                .append(param(params, map.get("bsi_code")))
                .append(",")
                .append(param(params, map.get("bi_code")))
                .append(",")
                .append(param(params, map.get("bk_code")))
                .append(",")
                .append(param(params, map.get("bo_code")))
                .append(",")
                .append(param(params, map.get("pk_code")))
                .append(",")
                .append(param(params, map.get("mk_code")))
                .append(",")
                .append(param(params, map.get("mb_code")))
                .append(",")
                .append(param(params, map.get("bt_code")))
                .append(",")
                .append(param(params, map.get("file_code")))
                .append(",")
                .append(param(params, map.get("pay_account_code")))
                .append(",")
                .append(param(params, map.get("clear_account_code")))
                .append(",")
                .append(param(params, map.get("hold1_code")))
                .append(",")
                .append(param(params, map.get("hold2_code")))
                .append(",")
                .append(param(params, map.get("hold3_code")))
                .append(",")
                .append(param(params, map.get("bs_disp_code")))
                .append(",")
                .append(param(params, map.get("bsi_disp_code")))
                .append(",")
                .append(param(params, map.get("bi_disp_code")))
                .append(",")
                .append(param(params, map.get("bk_disp_code")))
                .append(",")
                .append(param(params, map.get("bo_disp_code")))
                .append(",")
                .append(param(params, map.get("pk_disp_code")))
                .append(",")
                .append(param(params, map.get("mk_disp_code")))
                .append(",")
                .append(param(params, map.get("mb_disp_code")))
                .append(",")
                .append(param(params, map.get("bt_disp_code")))
                .append(",")
                .append(param(params, map.get("file_disp_code")))
                .append(",")
                .append(param(params, map.get("pay_account_disp_code")))
                .append(",")
                .append(param(params, map.get("clear_account_disp_code")))
                .append(",")
                .append(param(params, map.get("hold1_disp_code")))
                .append(",")
                .append(param(params, map.get("hold2_disp_code")))
                .append(",")
                .append(param(params, map.get("hold3_disp_code")))
                .append(",")
                .append(param(params, map.get("bs_name")))
                .append(",")
                .append(param(params, map.get("bsi_name")))
                .append(",")
                .append(param(params, map.get("bi_name")))
                .append(",")
                .append(param(params, map.get("bk_name")))
                .append(",")
                .append(param(params, map.get("bo_name")))
                .append(",")
                .append(param(params, map.get("pk_name")))
                .append(",")
                .append(param(params, map.get("mk_name")))
                .append(",")
                .append(param(params, map.get("mb_name")))
                .append(",")
                .append(param(params, map.get("bt_name")))
                .append(",")
                .append(param(params, map.get("file_name")))
                .append(",")
                .append(param(params, map.get("pay_account_name")))
                .append(",")
                .append(param(params, map.get("clear_account_name")))
                .append(",")
                .append(param(params, map.get("hold1_name")))
                .append(",")
                .append(param(params, map.get("hold2_name")))
                .append(",")
                .append(param(params, map.get("hold3_name")))
                .append(",")

                .append(param(params, map.get("clear_bank_code")))
                .append(",")
                .append(param(params, map.get("clear_bank_disp_code")))
                .append(",")
                .append(param(params, map.get("clear_bank_name")))
                .append(",")
                .append(param(params, map.get("pay_bank_code")))
                .append(",")
                .append(param(params, map.get("pay_bank_code")))
                .append(",")
                .append(param(params, map.get("pay_bank_name")))
                .append(",")
                .append(param(params, map.get("remark")))
                .append(",")
                .append(param(params, map.get("pay_money")))
                .append(",")
                .append(param(params, map.get("pay_mode_code")))
                .append(",")
                .append(param(params, map.get("pay_mode_disp_code")))
                .append(",")
                .append(param(params, map.get("pay_mode_name")))
                .append(",")
                .append(param(params, map.get("pa_code")))
                .append(",")
                .append(param(params, map.get("pa_disp_code")))
                .append(",")
                .append(param(params, map.get("pa_name")))
                .append(",")
                .append(param(params, map.get("pay_date")))
                .append(",")
                .append(param(params, sqlValue(map.get("accessory_number"))))
                .append(",")
                .append(param(params, map.get("summary_code")))
                .append(",")
                .append(param(params, map.get("summary_disp_code")))
                .append(",")
                .append(param(params, map.get("summary_name")))
                .append(",")
                .append(param(params, map.get("receipt_code")))
                .append(",")
                .append(param(params, map.get("receipt_disp_code")))
                .append(",")
                .append(param(params, map.get("receipt_name")))
                .append(",")
                .append(param(params, map.get("payee_name")))
                .append(",")
                .append(param(params, map.get("payee_bank")))
                .append(",")
                .append(param(params, map.get("payee_account")))
                .append(",")
                .append(param(params, sqlValue(map.get("is_valid"))))
                .append(",")
                .append(param(params, map.get("editor_code")))
                .append(",")
                .append(param(params, map.get("editor_name")))
                .append(",")
                .append(param(params, map.get("input_user")))
                .append(",")
                .append(param(params, map.get("seal_user")))
                .append(",")
                .append(param(params, map.get("print_date")))
                .append(",")
                .append(param(params, map.get("latest_op_date")))
                .append(",")
                .append(param(params, map.get("latest_op_user")))
                .append(",")
                .append(param(params, map.get("editor_code")))
                .append(",")
                .append(param(params, map.get("hold")))
                .append(",")
                .append(param(params, map.get("bp_code")))
                .append(",")
                .append(param(params, map.get("bp_disp_code")))
                .append(",")
                .append(param(params, map.get("bp_name")))
                .append(",")
                .append(param(params, map.get("rg_code")))
                .append(",")
                .append(param(params, map.get("rg_disp_code")))
                .append(",")
                .append(param(params, map.get("rg_name")))
                .append(",")
                .append(param(params, map.get("payee_rg_code")))
                .append(",")
                .append(param(params, map.get("payee_rg_disp_code")))
                .append(",")
                .append(param(params, map.get("payee_rg_name")))
                .append(",")
                .append(param(params, map.get("bl_code")))
                .append(",")
                .append(param(params, map.get("bl_disp_code")))
                .append(",")
                .append(param(params, map.get("bl_name")))
                .append(",")
                .append(param(params, map.get("gb_code")))
                .append(",")
                .append(param(params, map.get("gb_disp_code")))
                .append(",")
                .append(param(params, map.get("gb_name")))
                .append(",")
                .append(param(params, map.get("plo_code")))
                .append(",")
                .append(param(params, map.get("plo_disp_code")))
                .append(",")
                .append(param(params, map.get("plo_name")))
                .append(",")
                .append(param(params, map.get("po_code")))
                .append(",")
                .append(param(params, map.get("po_disp_code")))
                .append(",")
                .append(param(params, map.get("po_name")))
                .append(",")
                .append(param(params, map.get("bis_code")))
                .append(",")
                .append(param(params, map.get("bis_disp_code")))
                .append(",")
                .append(param(params, map.get("bis_name")))
                .append(",")
                .append(param(params, map.get("bd_code")))
                .append(",")
                .append(param(params, map.get("bd_disp_code")))
                .append(",")
                .append(param(params, map.get("bd_name")))
                .append(",")
                .append(param(params, map.get("salitem_name")))

                .append(")")

                .toString();
        dao.executeBySql(sql, params.toArray());
    }

    /** Adds the value (its text, or null) to the statement's parameters and returns its placeholder. */
    private static String param(List params, Object value) {
        params.add(value == null ? null : value.toString());
        return "?";
    }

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
			Iterator it = defaultmap.keySet().iterator();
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
	/**
	 * 把Map的内容写入到支付库的临时接口表 pay_salary@ldb_pay 里面
	 * @param param 里面是内容
	 * @param payId 支付记录主键
	 * @throws AppException 写入失败时
	 */
	private void addPayToTempInterface(Map param,String payId) throws AppException{
			try {
				List params = new ArrayList();
				StringBuffer sb = new StringBuffer();
				sb.append(" insert into pay_salary@ldb_pay ").append(
				"(V60C_pay_salary_id," +
						"set_year," +
						"pay_date," +
						"V60C_pay_salary_bill_id," +
						"en_name," +
						"en_code," +
						"en_disp_code," +
						
						
						"BUDGET_ID	" +
						",BS_CODE	" +
						//预算方案代码
						",BSI_CODE	" +//预算对象体系代码
						",BI_CODE	" +//预算对象代码
						",BK_CODE	" +//预算口径代码
						",BO_CODE	" +//支出方向代码
						",PK_CODE	" +//拨款渠道代码
						
						",MK_CODE	" +//指标信息代码
						",MB_CODE	" +//指标批次代码
						",BT_CODE	" +//业务类型代码
						",FILE_CODE	" +//文号代码
			
						",PAY_ACCOUNT_CODE" +//转出账户代码(用款账户代码)
				
						",CLEAR_ACCOUNT_CODE" +//转入账户代码(结转结余账户代码)
				
						",HOLD1_CODE	" +//自定义指标维度1代码
						",HOLD2_CODE	" +//自定义指标维度2代码
						",HOLD3_CODE	" +//自定义指标维度3代码
			
						",BS_DISP_CODE" +//预算方案显示代码
						",BSI_DISP_CODE" +//预算对象体系显示代码
						",BI_DISP_CODE	" +//预算对象显示代码
						",BK_DISP_CODE	" +//预算口径显示代码
						",BO_DISP_CODE	" +//支出方向显示代码
						",PK_DISP_CODE	" +//拨款渠道显示代码
			
						",MK_DISP_CODE	" +//指标信息显示代码
						",MB_DISP_CODE	" +//指标批次显示代码
						",BT_DISP_CODE	" +//业务类型显示代码
						",FILE_DISP_CODE" +//文号显示代码
						",PAY_ACCOUNT_DISP_CODE	" +//转出账户显示代码
				
						",CLEAR_ACCOUNT_DISP_CODE" +//转入账户显示代码
				
						",HOLD1_DISP_CODE	" +//自定义指标维度1显示代码
						",HOLD2_DISP_CODE	" +//自定义指标维度2显示代码
						",HOLD3_DISP_CODE	" +//自定义指标维度3显示代码
			
						",BS_NAME	" +//预算方案名称
						",BSI_NAME" +//预算对象体系名称
						",BI_NAME	" +//预算对象名称
						",BK_NAME	" +//预算口径名称
						",BO_NAME	" +
						",PK_NAME	" +
				
						",MK_NAME" +
						",MB_NAME	" +
						",BT_NAME	" +
						",FILE_NAME" +
				
						",PAY_ACCOUNT_NAME" +//转出账户名称
						
						",CLEAR_ACCOUNT_NAME" +//转入账户名称
						
						",HOLD1_NAME	" +
						",HOLD2_NAME	" +
						",HOLD3_NAME	" +
					    ",CLEAR_BANK_CODE" +
						",CLEAR_BANK_DISP_CODE" +
						",CLEAR_BANK_NAME	" +
						",PAY_BANK_CODE	" +
						",PAY_BANK_DISP_CODE	" +
				
						",PAY_BANK_NAME	" +  // 代理银行
				
						",REMARK	" +  // 摘要
						",PAY_MONEY	" +
						",PAY_MODE_CODE	" +
						",PAY_MODE_DISP_CODE	" +
						",PAY_MODE_NAME	" +
						",PA_CODE	" +  // 用款单位
						",PA_DISP_CODE	" +
						",PA_NAME	" +
						",ACCESSORY_NUMBER	" +
						",SUMMARY_CODE	" +
						",SUMMARY_DISP_CODE	" +
						",SUMMARY_NAME	" +
						",RECEIPT_CODE	" +
						",RECEIPT_DISP_CODE	" +
						",RECEIPT_NAME	" +
						",PAYEE_NAME	" +
						",PAYEE_BANK	" +
						",PAYEE_ACCOUNT	" +
						",EDITOR_CODE	" +
						",EDITOR_NAME	" +
						",INPUT_USER	" +
						",SEAL_USER	" +
						",PRINT_DATE	" +
						",LATEST_OP_DATE	" +
						",LATEST_OP_USER	" +
						",EDITOR_DISP_CODE	" +
						",HOLD	" +
						",BP_CODE	" +
						",BP_DISP_CODE	" +
						",BP_NAME	" +
						",RG_CODE	" +  //用款单位所属专业
						",RG_DISP_CODE	" +
						",RG_NAME	" +
						",PAYEE_RG_CODE	" + //收款单位所属专业
						",PAYEE_RG_DISP_CODE	" +
						",PAYEE_RG_NAME	" +
						",BL_CODE	" +
						",BL_DISP_CODE	" +
						",BL_NAME	" +
						",GB_CODE	" +
						",GB_DISP_CODE	" +
						",GB_NAME	" +
						",PLO_CODE	" +
						",PLO_DISP_CODE	" +
						",PLO_NAME ,PO_CODE	" +
						",PO_DISP_CODE	" +
						",PO_NAME" +
						",BIS_CODE	" +
						",BIS_DISP_CODE	" +
						",BIS_NAME" +
						",BD_CODE	" +
						",BD_DISP_CODE	" +
						",BD_NAME	" +
						",TRANSFER_SENDER	" +
						",TRANSFER_DATATYPE	" +
						",TRANSFER_RECIPIENTS	" +
						",TRANSFER_TYPE	" +
						",TRANSFER_ISFINISHED	" +
						",IS_VALID	" +
						")  values ").append(
						"( "
			   +param(params, payId)
			   +","+param(params, param.get("year").toString())
			   +","+param(params, new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
			   +","+param(params, param.get("bill_id").toString())
			   +","+param(params, param.get("en_name").toString())
			   +","+param(params, param.get("en_code").toString())
			   +","
			   +param(params, param.get("en_disp_code"))
			   +","
			   +param(params, param.get("budget_id"))
			   +","
			   +param(params, param.get("bs_code"))
			   +","
			   +param(params, param.get("bsi_code"))
			   +","
			   +param(params, param.get("bi_code"))
			   +","
			   +param(params, param.get("bk_code"))
			   +","
			   +param(params, param.get("bo_code"))
			   +","
			   +param(params, param.get("pk_code"))
			   +","
			   +param(params, param.get("mk_code"))
			   +","
			   +param(params, param.get("mb_code"))
			   +","
			   +param(params, param.get("bt_code"))
			   +","
			   +param(params, param.get("file_code"))
			   +","
			   +param(params, param.get("pay_account_code"))
			   +","
			   +param(params, param.get("clear_account_code"))
			   +","
			   +param(params, param.get("hold1_code"))
			   +","
			   +param(params, param.get("hold2_code"))
			   +","
			   +param(params, param.get("hold3_code"))
			   +","
			   +param(params, param.get("bs_disp_code"))
			   +","
			   +param(params, param.get("bsi_disp_code"))
			   +","
			   +param(params, param.get("bi_disp_code"))
			   +","
			   +param(params, param.get("bk_disp_code"))
			   +","
			   +param(params, param.get("bo_disp_code"))
			   +","
			   +param(params, param.get("pk_disp_code"))
			   +","
			   +param(params, param.get("mk_disp_code"))
			   +","
			   +param(params, param.get("mb_disp_code"))
			   +","
			   +param(params, param.get("bt_disp_code"))
			   +","
			   +param(params, param.get("file_disp_code"))
			   +","
			   +param(params, param.get("pay_account_disp_code"))
			   +","
			   +param(params, param.get("clear_account_disp_code"))
			   +","
			   +param(params, param.get("hold1_disp_code"))
			   +","
			   +param(params, param.get("hold2_disp_code"))
			   +","
			   +param(params, param.get("hold3_disp_code"))
			   +","
			   +param(params, param.get("bs_name"))
			   +","
			   +param(params, param.get("bsi_name"))
			   +","
			   +param(params, param.get("bi_name"))
			   +","
			   +param(params, param.get("bk_name"))
			   +","
			   +param(params, param.get("bo_name"))
			   +","
			   +param(params, param.get("pk_name"))
			   +","
			   +param(params, param.get("mk_name"))
			   +","
			   +param(params, param.get("mb_name"))
			   +","
			   +param(params, param.get("bt_name"))
			   +","
			   +param(params, param.get("file_name"))
			   +","
			   +param(params, param.get("pay_account_name"))
			   +","
			   +param(params, param.get("clear_account_name"))
			   +","
			   +param(params, param.get("hold1_name"))
			   +","
			   +param(params, param.get("hold2_name"))
			   +","
			   +param(params, param.get("hold3_name"))
			   +","
			   +param(params, param.get("clear_bank_code"))
			   +","
			   +param(params, param.get("clear_bank_disp_code"))
			   +","
			   +param(params, param.get("clear_bank_name"))
			   +","
			   +param(params, param.get("pay_bank_code"))
			   +","
			   +param(params, param.get("pay_bank_code"))
			   +","
			   +param(params, param.get("pay_bank_name"))
			   +","
			   +param(params, param.get("remark"))
			   +","
			   +param(params, param.get("pay_money"))
			   +","
			   +param(params, param.get("pay_mode_code"))
			   +","
			   +param(params, param.get("pay_mode_disp_code"))
			   +","
			   +param(params, param.get("pay_mode_name"))
			   +","
			   +param(params, param.get("pa_code"))
			   +","
			   +param(params, param.get("pa_disp_code"))
			   +","
			   +param(params, param.get("pa_name"))
			   +","
			   +param(params, sqlValue(param.get("accessory_number")))
			   +","
			   +param(params, param.get("summary_code"))
			   +","
			   +param(params, param.get("summary_disp_code"))
			   +","
			   +param(params, param.get("summary_name"))
			   +","
			   +param(params, param.get("receipt_code"))
			   +","
			   +param(params, param.get("receipt_disp_code"))
			   +","
			   +param(params, param.get("receipt_name"))
			   +","
			   +param(params, param.get("payee_name"))
			   +","
			   +param(params, param.get("payee_bank"))
			   +","
			   +param(params, param.get("payee_account"))
			   +","
			   +param(params, param.get("editor_code"))
			   +","
			   +param(params, param.get("editor_name"))
			   +","
			   +param(params, param.get("input_user"))
			   +","
			   +param(params, param.get("seal_user"))
			   +","
			   +param(params, param.get("print_date"))
			   +","
			   +param(params, param.get("latest_op_date"))
			   +","
			   +param(params, param.get("latest_op_user"))
			   +","
			   +param(params, param.get("editor_code"))
			   +","
			   +param(params, param.get("hold"))
			   +","
			   +param(params, param.get("bp_code"))
			   +","
			   +param(params, param.get("bp_disp_code"))
			   +","
			   +param(params, param.get("bp_name"))
			   +","
			   +param(params, param.get("rg_code"))
			   +","
			   +param(params, param.get("rg_disp_code"))
			   +","
			   +param(params, param.get("rg_name"))
			   +","
			   +param(params, param.get("payee_rg_code"))
			   +","
			   +param(params, param.get("payee_rg_disp_code"))
			   +","
			   +param(params, param.get("payee_rg_name"))
			   +","
			   +param(params, param.get("bl_code"))
			   +","
			   +param(params, param.get("bl_disp_code"))
			   +","
			   +param(params, param.get("bl_name"))
			   +","
			   +param(params, param.get("gb_code"))
			   +","
			   +param(params, param.get("gb_disp_code"))
			   +","
			   +param(params, param.get("gb_name"))
			   +","
			   +param(params, param.get("plo_code"))
			   +","
			   +param(params, param.get("plo_disp_code"))
			   +","
			   +param(params, param.get("plo_name"))
			   +","
			   +param(params, param.get("po_code"))
			   +","
			   +param(params, param.get("po_disp_code"))
			   +","
			   +param(params, param.get("po_name"))
			   +","
			   +param(params, param.get("bis_code"))
			   +","
			   +param(params, param.get("bis_disp_code"))
			   +","
			   +param(params, param.get("bis_name"))
			   +","
			   +param(params, param.get("bd_code"))
			   +","
			   +param(params, param.get("bd_disp_code"))
			   +","
			   +param(params, param.get("bd_name"))
			   
			   + ",'317'"  //transfer_sender
			   + ",'101'"  //transfer_datatype
			   + ",'0'"     //transfer_recipients
			   + ",'3'"         //transfer_type
			   + ",'6'"    //transfer_isfinished
			   + ",'1'"         //is_valid
			   + ")"
			   );
				
	      dao.executeBySql( sb.toString(), params.toArray() );
	     
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new AppException("写入支付数据库时出错！");
		}
		
	}
    /**
     * Writes one row into pay_salary_interface for the given payment, filling the
     * payer account from the enterprise's pay bank.
     */
    private void nbaddPayToInterface(HashMap map, String payID, Map budgetMap)
            throws AppException {
        String sql = "";
        // The GB element's data table name is read from sys_element rather than fixed. The query
        // must return a row, or get(0) throws.
        sql = "select ele_source from sys_element where ele_code='GB'";
        String gbTabName = ((Map) dao.findBySql(sql).get(0)).get("ele_source").toString();

        // The row with chr_code 0 supplies GB_ID. The table name is concatenated as it was read
        // from sys_element.
        sql = new StringBuffer().append("select * from ").append(gbTabName).append(" where chr_code=0").toString();
        // A missing row throws here, before the insert is built, so no partial row is written.
        String gbID = ((Map) dao.findBySql(sql).get(0)).get("chr_id").toString();
        String pay_account_no = "";
        String pay_account_name = "";
        String pay_account_bank = "";

        // These values are escaped here because the map has not been passed through quoteValues
        // yet; that only happens further down.
        sql = new StringBuffer()
                .append("select * from sal_enterprise where en_code='")
                .append(quote(map.get("en_code"))).append("' and ").append(" year='")
                .append(quote(map.get("year"))).append("' and month='")
                .append(quote(map.get("month"))).append("'").toString();
        List payBankCodeLst = dao.findBySql(sql);
        // Only the first enterprise row for this code, year and month is used. If there is none,
        // get(0) throws IndexOutOfBoundsException and nothing is inserted.
        Map payAccountMap = (Map) payBankCodeLst.get(0);
        // Without pay_bank_code, the payer account number, name and bank all stay empty strings.
        if (payAccountMap.get("pay_bank_code") != null) {
            String payBankCode = payAccountMap.get("pay_bank_code").toString();

            sql = new StringBuffer()
                    .append("select chr_id,chr_code,chr_name from ")
                    .append("ele_bank").append(" where chr_code = '").append(
                            quote(payBankCode)).append("'").toString();

            List payBankInfo = dao.findBySql(sql);
            // The bank code must exist in ele_bank, or get(0) throws. Only the first matching row
            // is used.
            Map payBankMap = (Map) payBankInfo.get(0);
            String payBankName = payBankMap.get("chr_name").toString();
            String payBankID = payBankMap.get("chr_id").toString();
            pay_account_bank = payBankName;
            sql = new StringBuffer()
                    .append("select chr_id,account_no,account_name from ")
                    .append("VW_PAYMENTACCOUNT")
                    .append("  where ")
                    .append("bank_id")
                    .append("='")
                    .append(quote(payBankID))
                    .append("'")
                    .toString();
            // Unlike the earlier lookups, this one allows no result. Then the bank name is set
            // while the account number and name stay empty. If the bank has several accounts, only
            // the first row is used.
            List accountNoInfoLst = dao.findBySql(sql);
            if (accountNoInfoLst != null && accountNoInfoLst.size() > 0) {
                Map accountNoInfoMap = (Map) accountNoInfoLst.get(0);
                // account_no and account_name must be non-null in that row, or toString throws
                // NullPointerException.
                pay_account_no = accountNoInfoMap.get("account_no").toString();
                pay_account_name = accountNoInfoMap.get("account_name")
                        .toString();
            }
        }
        // The merge result is cast to HashMap, so it must be a HashMap or a ClassCastException is
        // thrown. It runs after the enterprise lookup, so that query uses the caller's original
        // en_code, year and month.
        map = (HashMap) this.addAckValueFromMap2Map(map, budgetMap);
        // Doubles every single quote in each non-null value, for example O'Brien becomes O''Brien.
        // Null values stay null so the insert can write SQL null. This must run after the merge on
        // the previous line so merged values are escaped too, and the map must not be escaped
        // again later, or '' would become ''''.
        map = quoteValues(map);
        // Values are appended in exactly the order of the column list above, so a column added or
        // moved there needs its value added at the same position here. Apart from the fixed
        // literals, every map value comes from the already escaped map. A null value is written as
        // the bare SQL null, and any other value is wrapped in single quotes.
        sql = new StringBuffer()
                .append(
                        "insert into pay_salary_interface (ID,BUDGET_ID,FROMCTRLID,SET_YEAR,EN_BILL_ID,RG_CODE,PAY_MONEY,REMARK,IS_VALID,IS_END,IS_FLAG,CREATE_DATE,CREATE_USER,LATEST_OP_DATE,LATEST_OP_USER,LAST_VER,RCID,")
                .append(
                        "PA_CODE,PAY_SUMMARY_CODE,PAY_SUMMARY_NAME,PAY_SUMMARY_ID,FROMCTRLTYPE,TOCTRLTYPE,EN_ID,EN_CODE,EN_NAME,BS_ID,")
                .append(
                        "BS_CODE,BS_NAME,MK_ID,MK_CODE,MK_NAME,BIS_ID,BIS_CODE,BIS_NAME,FILE_ID,FILE_CODE,")
                .append(
                        "FILE_NAME,BP_ID,BP_CODE,BP_NAME,BL_ID,BL_CODE,BL_NAME,MB_ID,MB_CODE,MB_NAME,BI_ID,BI_CODE,BI_NAME,BO_ID,BO_CODE,BO_NAME,PK_ID,PK_CODE,PK_NAME,")
                .append("BSI_ID,BSI_CODE,BSI_NAME,BT_ID,BT_CODE,BT_NAME,")
                .append(
                        "BK_ID,BK_CODE,BK_NAME,PM_ID,PM_CODE,PM_NAME,INPM_ID,INPM_CODE,INPM_NAME,PB_ID,PB_CODE,PB_NAME,")
                .append(
                        "CB_ID,CB_CODE,CB_NAME,BAP_ID,BAP_CODE,BAP_NAME,BAC_ID,BAC_CODE,BAC_NAME,")
                .append(
                        "PAY_ACCOUNT_NO,PAY_ACCOUNT_NAME,PAY_ACCOUNT_BANK,PAYEE_ACCOUNT_NO,PAYEE_ACCOUNT_NAME,PAYEE_ACCOUNT_BANK,PA_DISP_CODE,PA_NAME,")
                .append(
                        "GB_ID,GB_CODE,GB_NAME,SM_ID,SM_CODE,SM_NAME,USEEN_ID,USEEN_CODE,USEEN_NAME,GROUPID_ID,GROUPID_CODE,GROUPID_NAME,BSO_ID,BSO_CODE,BSO_NAME,PF_ID,PF_CODE,PF_NAME)")
                .append("  values ( ").append("'").append(quote(payID)).append("'")
                .append(",").append(
                        map.get("budget_id") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("budget_id")).append("'").toString())
                .append(",").append(
                        map.get("budget_id") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("budget_id")).append("'").toString())
                .append(",").append(
                        map.get("year") == null ? "null" : new StringBuffer()
                                .append("'").append(map.get("year")).append(
                                        "'").toString()).append(",").append(
                        map.get("bill_id") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("bill_id")).append("'").toString())
                .append(",").append(
                        map.get("rg_code") == null ? "null" : new StringBuffer()
                                .append("'").append(map.get("rg_code")).append(
                                        "'").toString()).append(",").append(
                        map.get("pay_money") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("pay_money")).append("'").toString())
                .append(",").append("''").append(",").append("'1'").append(",")
                .append("'0'").append(",").append("'0'").append(",").append(
                        "'").append(getCurData()).append("'").append(",")
                .append("'").append(
                        SessionUtil.getUserInfoContext().getUserID()).append(
                        "'").append(",").append("'").append(getCurData())
                .append("'").append(",").append("'").append(
                        SessionUtil.getUserInfoContext().getUserID()).append(
                        "'").append(",").append("'").append(getCurData())
                .append("'").append(",").append("''").append(",").append(
                        "'001'").append(",").append("''").append(",").append(
                        "'统发工资'").append(",").append("''").append(",").append(
                        "''").append(",").append("''").append(",").append(
                        map.get("en_id") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("en_id")).append("'").toString())
                .append(",").append(
                        map.get("en_code") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("en_code")).append("'").toString())
                .append(",").append(
                        map.get("en_name") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("en_name")).append("'").toString())
                .append(",").append("'").append(
                        getEleDataFromPlat(
                                "BS",
                                map.get("bs_code") == null ? "null"
                                        : map.get("bs_code").toString()).get("bs_id")).append("'")
                .append(",").append(
                        map.get("bs_code") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("bs_code")).append("'").toString())
                .append(",").append(
                        map.get("bs_name") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("bs_name")).append("'").toString())
                .append(",").append("'").append(
                        getEleDataFromPlat(
                                "MK",
                                map.get("mk_code") == null ? "null"
                                        : map.get("mk_code").toString()).get("mk_id")).append("'")
                .append(",").append(
                        map.get("mk_code") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("mk_code")).append("'").toString())
                .append(",").append(
                        map.get("mk_name") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("mk_name")).append("'").toString())
                .append(",").append("'").append(
                        getEleDataFromPlat(
                                "BIS",
                                map.get("bis_code") == null ? "null"
                                        : map.get("bis_code").toString()).get("bis_id")).append("'")
                .append(",").append(
                        map.get("bis_code") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("bis_code")).append("'").toString())
                .append(",").append(
                        map.get("bis_name") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("bis_name")).append("'").toString())
                .append(",").append("'").append(
                        getEleDataFromPlat(
                                "FILE",
                                map.get("file_code") == null ? "null"
                                        : map.get("file_code").toString()).get("file_id")).append("'")
                .append(",").append(
                        map.get("file_code") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("file_code")).append("'").toString())
                .append(",").append(
                        map.get("file_name") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("file_name")).append("'").toString())
                .append(",").append("'").append(
                        getEleDataFromPlat(
                                "BP",
                                map.get("bp_code") == null ? "null"
                                        : map.get("bp_code").toString()).get("bp_id")).append("'")
                .append(",").append(
                        map.get("bp_code") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("bp_code")).append("'").toString())
                .append(",").append(
                        map.get("bp_name") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("bp_name")).append("'").toString())
                .append(",").append("'").append(
                        getEleDataFromPlat(
                                "BL",
                                map.get("bl_code") == null ? "null"
                                        : map.get("bl_code").toString()).get("bl_id")).append("'")
                .append(",").append(
                        map.get("bl_code") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("bl_code")).append("'").toString())
                .append(",").append(
                        map.get("bl_name") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("bl_name")).append("'").toString())
                .append(",").append("'").append(
                        getEleDataFromPlat(
                                "MB",
                                map.get("mb_code") == null ? "null"
                                        : map.get("mb_code").toString()).get("mb_id")).append("'")
                .append(",").append(
                        map.get("mb_code") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("mb_code")).append("'").toString())
                .append(",").append(
                        map.get("mb_name") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("mb_name")).append("'").toString())
                .append(",").append("'").append(
                        getEleDataFromPlat(
                                "BI",
                                map.get("bi_code") == null ? "null"
                                        : map.get("bi_code").toString()).get("bi_id")).append("'")
                .append(",").append(
                        map.get("bi_code") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("bi_code")).append("'").toString())
                .append(",").append(
                        map.get("bi_name") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("bi_name")).append("'").toString())
                .append(",").append("'").append(
                        getEleDataFromPlat(
                                "BO",
                                map.get("bo_code") == null ? "null"
                                        : map.get("bo_code").toString()).get("bo_id")).append("'")
                .append(",").append(
                        map.get("bo_code") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("bo_code")).append("'").toString())
                .append(",").append(
                        map.get("bo_name") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("bo_name")).append("'").toString())
                .append(",").append("'").append(
                        getEleDataFromPlat(
                                "PK",
                                map.get("pk_code") == null ? "null"
                                        : map.get("pk_code").toString()).get("pk_id")).append("'")
                .append(",").append(
                        map.get("pk_code") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("pk_code")).append("'").toString())
                .append(",").append(
                        map.get("pk_name") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("pk_name")).append("'").toString())
                .append(",").append("'").append(
                        getEleDataFromPlat(
                                "BSI",
                                map.get("bsi_code") == null ? "null"
                                        : map.get("bsi_code").toString()).get("bsi_id")).append("'")
                .append(",").append(
                        map.get("bsi_code") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("bsi_code")).append("'").toString())
                .append(",").append(
                        map.get("bsi_name") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("bsi_name")).append("'").toString())
                .append(",").append("'").append(
                        getEleDataFromPlat(
                                "BT",
                                map.get("bt_code") == null ? "null"
                                        : map.get("bt_code").toString()).get("bt_id")).append("'")
                .append(",").append(
                        map.get("bt_code") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("bt_code")).append("'").toString())
                .append(",").append(
                        map.get("bt_name") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("bt_name")).append("'").toString())
                .append(",").append("'").append(
                        getEleDataFromPlat(
                                "BK",
                                map.get("bk_code") == null ? "null"
                                        : map.get("bk_code").toString()).get("bk_id")).append("'")
                .append(",").append(
                        map.get("bk_code") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("bk_code")).append("'").toString())
                .append(",").append(
                        map.get("bk_name") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("bk_name")).append("'").toString())
                .append(",").append(
                        map.get("pk_code").toString().equals("001") ? "'{9E2EB7DF-3EEB-11DB-8E87-A809D8E688F3}'"
                                : "'{D943114D-F145-11DB-99AB-E1D00FD9E389}'")
                .append(",").append(
                        map.get("pk_code").toString().equals("001") ? "'1'"
                                : "'3'").append(",").append(
                        map.get("pk_code").toString().equals("001") ? "'转账支票'"
                                : "'其它'").append(",").append("'").append(
                        getEleDataFromPlat(
                                "INPM",
                                map.get("inpm_code") == null ? "null"
                                        : map.get("inpm_code").toString()).get("inpm_id")).append("'")
                .append(",").append(
                        map.get("inpm_code") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("inpm_code")).append("'").toString())
                .append(",").append(
                        map.get("inpm_name") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("inpm_name")).append("'").toString())
                .append(",").append("'").append(
                        getEleDataFromPlat(
                                "PB",
                                map.get("pb_code") == null ? "null"
                                        : map.get("pb_code").toString()).get("pb_id")).append("'")
                .append(",").append(
                        map.get("pb_code") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("pb_code")).append("'").toString())
                .append(",").append(
                        map.get("pb_name") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("pb_name")).append("'").toString())
                .append(",").append("'").append(
                        getEleDataFromPlat(
                                "CB",
                                map.get("cb_code") == null ? "null"
                                        : map.get("cb_code").toString()).get("cb_id")).append("'")
                .append(",").append(
                        map.get("cb_code") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("cb_code")).append("'").toString())
                .append(",").append(
                        map.get("cb_name") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("cb_name")).append("'").toString())
                .append(",").append("'").append(
                        getEleDataFromPlat(
                                "BAP",
                                map.get("bap_code") == null ? "null"
                                        : map.get("bap_code").toString()).get("bap_id")).append("'")
                .append(",").append(
                        map.get("bap_code") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("bap_code")).append("'").toString())
                .append(",").append(
                        map.get("bap_name") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("bap_name")).append("'").toString())
                .append(",").append("'").append(
                        getEleDataFromPlat(
                                "BAC",
                                map.get("bac_code") == null ? "null"
                                        : map.get("bac_code").toString()).get("bac_id")).append("'")
                .append(",").append(
                        map.get("bac_code") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("bac_code")).append("'").toString())
                .append(",").append(
                        map.get("bac_name") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("bac_name")).append("'").toString())
                .append(",").append("'").append(quote(pay_account_no)).append("'")
                .append(",").append("'").append(quote(pay_account_name)).append("'")
                .append(",").append("'").append(quote(pay_account_bank)).append("'")
                .append(",").append(
                        map.get("payee_account") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("payee_account")).append("'").toString())
                .append(",").append(
                        map.get("payee_name") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("payee_name")).append("'").toString())
                .append(",").append(
                        map.get("payee_bank") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("payee_bank")).append("'").toString())
                .append(",").append("'001'").append(",").append("'指标拨款'")
                .append(",").append("'").append(gbID).append("'").append(",")
                .append("'0'").append(",").append("'否'").append(",").append(
                        "'").append(
                        getEleDataFromPlat(
                                "SM",
                                map.get("sm_code") == null ? "null"
                                        : map.get("sm_code").toString()).get("sm_id")).append("'")
                .append(",").append(
                        map.get("sm_code") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("sm_code")).append("'").toString())
                .append(",").append(
                        map.get("sm_name") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("sm_name")).append("'").toString())
                .append(",").append("'").append(
                        getEleDataFromPlat(
                                "USEEN",
                                map.get("useen_code") == null ? "null"
                                        : map.get("useen_code").toString()).get("useen_id")).append(
                        "'").append(",").append(
                        map.get("useen_code") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("useen_code")).append("'").toString())
                .append(",").append(
                        map.get("useen_name") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("useen_name")).append("'").toString())
                .append(",").append("'").append(
                        getEleDataFromPlat(
                                "GROUPID",
                                map.get("groupid_code") == null ? "null"
                                        : map.get("groupid_code").toString()).get("groupid_id")).append(
                        "'").append(",").append(
                        map.get("groupid_code") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("groupid_code")).append("'").toString())
                .append(",").append(
                        map.get("groupid_name") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("groupid_name")).append("'").toString())
                .append(",").append("'").append(
                        getEleDataFromPlat(
                                "BSO",
                                map.get("bso_code") == null ? "null"
                                        : map.get("bso_code").toString()).get("bso_id")).append("'")
                .append(",").append(
                        map.get("bso_code") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("bso_code")).append("'").toString())
                .append(",").append(
                        map.get("bso_name") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("bso_name")).append("'").toString())
                .append(",").append("'").append(
                        getEleDataFromPlat(
                                "PF",
                                map.get("pf_code") == null ? "null"
                                        : map.get("pf_code").toString()).get("pf_id")).append("'")
                .append(",").append(
                        map.get("pf_code") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("pf_code")).append("'").toString())
                .append(",").append(
                        map.get("pf_name") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("pf_name")).append("'").toString())
                .append(")").toString();
        // The whole payment is one insert statement. Any lookup or cast failure above throws
        // before this line runs.
        dao.executeBySql(sql);
    }

    /**
     * Escapes a value for a single-quoted SQL literal by doubling each quote, for example it's
     * becomes it''s. String.valueOf turns null into the text null, so callers that need SQL null
     * must test for null before calling.
     */
    private static String quote(Object value) {
        return String.valueOf(value).replaceAll("'", "''");
    }

    /**
     * Returns a new map with the same keys, so the source map is left unchanged. Non-null values
     * come back as escaped strings, and null values stay null.
     */
    private static HashMap quoteValues(Map source) {
        HashMap result = new HashMap();
        for (Iterator it = source.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            Object value = entry.getValue();
            result.put(entry.getKey(), value == null ? null : quote(value));
        }
        return result;
    }

    /**
     * Sums the salaries of an enterprise; the BIS_SUBJECT parameter chooses whether
     * the BS or the BSI columns of the persons are returned.
     */
    public List getSisSalaryInfo(String enCode) {
        // BIS_SUBJECT must be set, or toString throws NullPointerException. The value is trimmed
        // before it is compared.
        String bisSubject = SessionUtil.getParaMap().get("BIS_SUBJECT")
                .toString().trim();
        String sql = "";
        // "1" returns the persons' bs id, code and name, and "2" returns their bsi columns. Any
        // other value leaves sql empty, and that empty string is passed to findBySql unchanged.
        if (bisSubject.equalsIgnoreCase("1")) {
            // Both per.en_code and sal.en_code are tied to the enterprise. money is the sum of
            // sal.yfx, and rows are grouped by the selected columns and ordered by per.bs_code.
            sql = new StringBuffer()
                    .append(
                            "select sal.en_code en_code, sal.en_name en_name, per.bs_id id, per.bs_code code, per.bs_name name, sum(sal.yfx) money ")
                    .append(
                            "from sal_person per, sal_salary sal where sal.per_id=per.chr_id and per.en_code='").append(
                            quote(enCode)).append("' and sal.en_code='").append(quote(enCode))
                    .append("' ").append("group by sal.en_code, sal.en_name, per.bs_id, per.bs_code, per.bs_name order by per.bs_code")
                    .toString();
        } else if (bisSubject.equalsIgnoreCase("2")) {
            // Same filter and sum as the branch above, grouped by its own selected columns and
            // ordered by per.bsi_code.
            sql = new StringBuffer()
                    .append(
                            "select sal.en_code en_code, sal.en_name en_name,  per.bsi_id id, per.bsi_code code, per.bsi_name name, sum(sal.yfx) money ")
                    .append(
                            "from sal_person per, sal_salary sal where sal.per_id=per.chr_id and per.en_code='").append(
                            quote(enCode)).append("' and sal.en_code='").append(quote(enCode))
                    .append("' ").append("group by sal.en_code, sal.en_name, per.bsi_id, per.bsi_code, per.bsi_name order by per.bsi_code")
                    .toString();
        }
        List list = dao.findBySql(sql);
        return list;
    }

    /**
     * Returns every sal_salary row of the enterprise, across all years and months, with all
     * columns.
     */
    public List getSalaryData(String enCode) {
        // The code is escaped because it is placed inside a single-quoted literal.
        String sql = new StringBuffer().append(
                "select * from sal_salary where en_code='").append(quote(enCode))
                .append("'").toString();
        List list = dao.findBySql(sql);
        return list;
    }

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
                rowData.put("tf_type", SalaryConst.TFTYPE_ONLINE);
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
                rowData.put("tf_type", SalaryConst.TFTYPE_ONLINE);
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
                rowData.put("tf_type", SalaryConst.TFTYPE_ONLINE);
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

	/**
	 * 生成下月数据
	 */
	@SuppressWarnings("unchecked")
	public void nbgenerateNextMonthData(List dataList, String moduleId) {	
		System.currentTimeMillis();
		
		ArrayList listDataEn = new ArrayList();
		ArrayList listDataPerson = new ArrayList();
		ArrayList listDataSalary = new ArrayList();

		XMLData rowData = null;
		FVoucherDTO dto = null;	
		
		IBaseData baseData =(IBaseData)SessionUtil.getServerBean("sal.baseDataService");
		int nextMonth =0 ;//月份
		int nextYear = 0;//年份
		
		//微观转存
		String guid;
		StringBuffer enCodeMarks = new StringBuffer();
		List enCodes = new ArrayList();
		for(int i=0;i<dataList.size();i++){
			Map map = (Map)dataList.get(i);
			String enCode = map.get("en_code").toString();
			enCodeMarks.append(i == 0 ? "?" : ",?");
			enCodes.add(enCode);
			//开始要查询deployModeCode信息
			Map enInfoMap = null;
			try {
				enInfoMap = baseData.getEnterpriseBaseData(enCode);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			String deployMode = ((enInfoMap.get("deploymode_code")==null)?"1":enInfoMap.get("deploymode_code").toString());	
			
			int month =Integer.parseInt(map.get("month").toString());
			int year =Integer.parseInt(map.get("year").toString());
			String yearEndGlUpCondition  = "";
			if(month == 13){
				nextMonth =1 ;
				nextYear = year+1;
				yearEndGlUpCondition ="gl=gl+1,";
				
			}else {
				nextMonth =month+1 ;
				nextYear = year;
			}
			String sql ="";
			
			String enNextMonthCondition =new StringBuffer()
			.append(" and  year='").append(nextYear)
			.append("'  and month='").append(nextMonth)
			.append("' and en_code='").append(escapeSqlLiteral(enCode)).append("'").toString();
			
			String enCurMonthCondition =new StringBuffer()
			.append(" and  year='").append(year)
			.append("' and month='").append(month)
			.append("' and  en_code='").append(escapeSqlLiteral(enCode)).append("'").toString();
						
			guid = UUIDRandom.generate();			
			
			
			//单位
			sql = new StringBuffer()
			.append("delete from sal_enterprise_bill_history where 1=1")
			.append(enCurMonthCondition).toString();		
			dao.executeBySql(sql);
			
			sql = new StringBuffer()
			.append("insert into sal_enterprise_bill_history select * from sal_enterprise_bill where 1=1 ")
			.append(enCurMonthCondition).toString();		
			dao.executeBySql(sql);
			
			sql = new StringBuffer()
			.append("delete from sal_enterprise_history where 1=1")
			.append(enCurMonthCondition).toString();		
			dao.executeBySql(sql);
			
			sql = new StringBuffer()
			.append("insert into sal_enterprise_history select * from sal_enterprise where 1=1 ")
			.append(enCurMonthCondition).toString();
			dao.executeBySql(sql);
			
			//判断下月的数据是否存在。如不存在则将本月数据更新为下月，并回写bill_id为新的guid
			sql =new StringBuffer()
			.append("select count(1) from sal_enterprise_bill where 1=1 ")
			.append(enNextMonthCondition).toString();
			List nextMonthEnBillData = dao.findBySql(sql);
			sql =new StringBuffer()
			.append("select count(1) from sal_enterprise where 1=1 ")
			.append(enNextMonthCondition).toString();
			List nextMonthEnData = dao.findBySql(sql);
			if(nextMonthEnBillData==null||nextMonthEnData==null
					||Integer.parseInt(((Map)nextMonthEnBillData.get(0)).get("count(1)").toString())<=0
					||Integer.parseInt(((Map)nextMonthEnData.get(0)).get("count(1)").toString())<=0){
													
				sql = new StringBuffer().append("update sal_enterprise_bill set bill_id='").append(guid).append("', month=").append(nextMonth).append(",year=").append(nextYear)
				.append(" where 1=1").append(enCurMonthCondition).toString();
				dao.executeBySql(sql);			
				
				//将企业表记录的bill_id也更新
				sql = new StringBuffer().append("update sal_enterprise set bill_id='").append(guid).append("',month=").append(nextMonth).append(",year=").append(nextYear).append(",remark='' where 1=1").append(enCurMonthCondition).toString();
				dao.executeBySql(sql);								
			}
			
			
			refreshLastVer("sal_enterprise_bill", enNextMonthCondition);
			refreshLastVer("sal_enterprise", enNextMonthCondition);
					
			rowData = new XMLData();
			rowData.put("tablename","SAL_ENTERPRISE_BILL");
			rowData.put("tableid","BILL_ID");
			rowData.put("vou_id",guid);
			rowData.put("bill_id",guid);
			rowData.put("tf_type", SalaryConst.TFTYPE_ONLINE);
			rowData.put("moduleid", moduleId);
			rowData.put("en_id", enCode);
			rowData.put("en_code", enCode);
			rowData.put("opeartionName","");
			rowData.put("opeartionDate","");
			rowData.put("opeartionRemark","");
			rowData.put("initMoney","2");
			rowData.put("resuleMoney","3");
			rowData.put("remark","");
			dto = new FVoucherDTO();
			dto.copy(rowData);
			listDataEn.add(rowData);	
			
			//工资
			guid = UUIDRandom.generate();	
			
			sql = new StringBuffer()
			.append("delete from sal_salary_bill_history where 1=1")
			.append(enCurMonthCondition).toString();		
			dao.executeBySql(sql);
			
			sql = new StringBuffer()
			.append("insert into sal_salary_bill_history select * from sal_salary_bill where  month=").append(month)
			.append(" and year=").append(year)
			.append(" and en_code='").append(escapeSqlLiteral(enCode)).append("'").toString();		
			dao.executeBySql(sql);
			
			sql = new StringBuffer()
			.append("delete from sal_salary_history where 1=1 and  year='").append(year)
			.append("'  and  en_code='").append(escapeSqlLiteral(enCode)).append("' and month='").append(month).append("'").toString();		
			dao.executeBySql(sql);
			
			sql = new StringBuffer()
			.append("insert into sal_salary_history select salary.* from sal_salary salary  where  salary.month=").append(month)
			.append("  and salary.year=").append(year)
			.append("  and salary.en_code='").append(escapeSqlLiteral(enCode)).append("'").toString();		
			dao.executeBySql(sql);
			
			sql =new StringBuffer()
			.append("select count(1) from sal_salary_bill where 1=1 ")
			.append(enNextMonthCondition).toString();
			List nextMonthSalBillData = dao.findBySql(sql);
			sql =new StringBuffer()
			.append("select count(1) from sal_salary where 1=1 ")
			.append(enNextMonthCondition).toString();
			List nextMonthSalData = dao.findBySql(sql);
			if(nextMonthSalBillData==null||nextMonthSalData==null
					||Integer.parseInt(((Map)nextMonthSalBillData.get(0)).get("count(1)").toString())<=0
					||Integer.parseInt(((Map)nextMonthSalData.get(0)).get("count(1)").toString())<=0){
											
				sql = new StringBuffer().append("update sal_salary_bill set bill_id='").append(guid).append("', month=").append(nextMonth).append(",year=").append(nextYear)
				.append(" where 1=1 and tf_type like '001%'").append(enCurMonthCondition).toString();
				dao.executeBySql(sql);
				
				sql = new StringBuffer().append("update sal_salary_bill set bill_id=newid(), month=").append(nextMonth).append(",year=").append(nextYear)
				.append(" where 1=1 and tf_type like '002%'").append(enCurMonthCondition).toString();
				dao.executeBySql(sql);
				
				//将 sal_salary 表记录的bill_id也更新
				sql = new StringBuffer().append("update sal_salary set bill_id='").append(guid).append("', month=").append(nextMonth).append(",year=").append(nextYear).append(",remark=''  where 1=1").append(enCurMonthCondition).toString();
				dao.executeBySql(sql);											
			}
			
			refreshLastVer("sal_salary_bill", enNextMonthCondition);
			refreshLastVer("sal_salary", enNextMonthCondition);
			
						
			rowData = new XMLData();
			rowData.put("tablename","SAL_SALARY_BILL");
			rowData.put("tableid","BILL_ID");
			rowData.put("vou_id",guid);
			rowData.put("moduleid", moduleId);
			rowData.put("en_id", enCode);
			rowData.put("en_code", enCode);
			rowData.put("opeartionName","");
			rowData.put("opeartionDate","");
			rowData.put("opeartionRemark","");
			rowData.put("initMoney","2");
			rowData.put("resuleMoney","3");
			rowData.put("remark","");
			rowData.put("bill_id",guid);
			rowData.put("tf_type", SalaryConst.TFTYPE_ONLINE);
			listDataSalary.add(rowData);
			//单个人员
			guid = UUIDRandom.generate();	
			sql = new StringBuffer()
			.append("delete from sal_person_bill_history where 1=1")
			.append(enCurMonthCondition).toString();			
			dao.executeBySql(sql);
			
			sql = new StringBuffer()
			.append("insert into sal_person_bill_history select * from sal_person_bill where 1=1")
			.append(enCurMonthCondition).toString();			
			dao.executeBySql(sql);
			
			sql = new StringBuffer()
			.append("delete from sal_person_history where 1=1 and  year='").append(year)
			.append("'  and  en_code='").append(escapeSqlLiteral(enCode)).append("' and month='").append(month).append("'").toString();			
			dao.executeBySql(sql);
			
			sql = new StringBuffer()
			.append("insert into sal_person_history select * from sal_person where 1=1")
			.append(enCurMonthCondition).toString();
			dao.executeBySql(sql);
			
			sql =new StringBuffer()
			.append("select count(*) from sal_person_bill where 1=1 ")
			.append(enNextMonthCondition).toString();
			List nextMonthPerBillData = dao.findBySql(sql);
			sql =new StringBuffer()
			.append("select count(*) from sal_person where 1=1 ")
			.append(enNextMonthCondition).toString();
			List nextMonthPerData = dao.findBySql(sql);
			if(nextMonthPerBillData==null||nextMonthPerData==null
					||Integer.parseInt(((Map)nextMonthPerBillData.get(0)).get("count(*)").toString())<=0
					||Integer.parseInt(((Map)nextMonthPerData.get(0)).get("count(*)").toString())<=0){
				
				sql = new StringBuffer().append("update sal_person_bill set bill_id='").append(guid).append("', month=").append(nextMonth).append(",year=").append(nextYear)
				.append(" where 1=1").append(enCurMonthCondition).toString();			
				dao.executeBySql(sql);			
				
				sql = new StringBuffer().append("update sal_person set ").append(yearEndGlUpCondition).append(" bill_id='").append(guid).append("',month=").append(nextMonth).append(",year=").append(nextYear).append(",remark='' where 1=1").append(enCurMonthCondition).toString();			
				dao.executeBySql(sql);
			}
									
			refreshLastVer("sal_person_bill", enNextMonthCondition);
			refreshLastVer("sal_person", enNextMonthCondition);
			
			rowData = new XMLData();
			rowData.put("tablename","SAL_PERSON_BILL");
			rowData.put("tableid","BILL_ID");
			rowData.put("vou_id",guid);
			rowData.put("moduleid", moduleId);
			rowData.put("en_id", enCode);
			rowData.put("en_code", enCode);
			rowData.put("opeartionName","");
			rowData.put("opeartionDate","");
			rowData.put("opeartionRemark","");
			rowData.put("initMoney","2");
			rowData.put("resuleMoney","3");
			rowData.put("remark","");
			rowData.put("bill_id",guid);
			rowData.put("tf_type", SalaryConst.TFTYPE_ONLINE);
			dto = new FVoucherDTO();
			dto.copy(rowData);
			listDataPerson.add(rowData);
			
			//判断启用什么模式
			if(listDataEn.size()>0 && deployMode.equals("0"))
			{
				try{
						inputFlow(listDataEn,"SAL_ENTERPRISE_BILL","BILL_ID");
						inputFlow(listDataPerson,"SAL_PERSON_BILL","BILL_ID");
						inputFlow(listDataSalary,"SAL_SALARY_BILL","BILL_ID");
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			listDataEn.clear();
			listDataPerson.clear();
			listDataSalary.clear();
		}
		this.sql = 	new StringBuffer().append("update sal_enterprise_bill set month=").append(nextMonth).append(",year=").append(nextYear).append(" where en_code in (").append(enCodeMarks).append(")").toString();
		dao.executeBySql(this.sql, enCodes.toArray());
		this.sql =  new StringBuffer().append("update sal_person_bill set month=").append(nextMonth).append(",year=").append(nextYear).append(" where en_code in (").append(enCodeMarks).append(")").toString();
		dao.executeBySql(this.sql, enCodes.toArray());
		this.sql =  new StringBuffer().append("update sal_salary_bill set month=").append(nextMonth).append(",year=").append(nextYear).append(" where en_code in (").append(enCodeMarks).append(")").toString();
		dao.executeBySql(this.sql, enCodes.toArray());
		
	}
	/**
	 * 更新last_ver字段
	 * @param tableName
	 * @param condition
	 * @return
	 */
	public boolean refreshLastVer(String tableName,String condition){
		String sql = new StringBuffer()
		.append("update ").append(tableName).append(" set last_ver= '").append(getCurData())
		.append("' where 1=1 ")
		.append(condition).toString();
		
		dao.executeBySql(sql);
		return true;
	}
	
	public boolean inputFlow(List list,String tablename,String keyfield) throws Exception{
		//判断启用什么模式
		String sql = new StringBuffer().append("select * from sys_wf_flows where wf_code like '121%' and wf_table_name = '")
		.append(tablename.toUpperCase()).append("' and length(wf_code) >3 ").toString(); 
		List flowList = dao.findBySql(sql);
		if(flowList==null|| flowList.size()==0)
		{
			return false;
		}
		XMLData map ;
		String moduleId = null;
		workFlow = (IWorkFlowNew) SessionUtil.getServerBean("sys.workFlowService");
		ArrayList listData = new ArrayList();
		XMLData rowData;
		tablename = NameMapping.getRealName(tablename);
		keyfield = NameMapping.getRealName(keyfield);
		for(int i=0;i<list.size();i++){
			map = (XMLData)list.get(i);
			rowData = new XMLData();
			rowData.put("tablename",tablename);
			rowData.put("tableid",keyfield);
			rowData.put("vou_id",map.get(keyfield.toLowerCase()).toString());
			rowData.put("moduleid", moduleId);
			rowData.put("en_id", map.get("en_code").toString());
			rowData.put("en_code", map.get("en_code").toString());
			rowData.put("initMoney","2");
			rowData.put("resuleMoney","3");
			rowData.put("remark","");
			rowData.put("tf_type",map.get("tf_type").toString());
			FSalaryDTO dto = new FSalaryDTO();
			dto.copy(rowData);
			listData.add(dto);
		}	
		workFlow.doBatchAllProcessReturnObj(
                "",
                "",
                "INPUT",
                "",
                "",
                "",
                tablename,
                tablename,
                listData,
                false,
                false,
                false
                );
		return true;
	}
	
	public String updateDate(){
	       int month =Integer.parseInt(SessionUtil.getParaMap().get("SAL_MONTH").toString());
	        int year =Integer.parseInt(SessionUtil.getUserInfoContext().getSetYear());
	        int nextMonth =0 ;//月份
	        int nextYear = 0;//年份
	        if(month ==12){
			    nextMonth =1 ;
				nextYear = year+1;
		    }else {
		    	nextMonth =month+1 ;
				nextYear = year;				
		    }
			SessionUtil.getParaMap().put("SAL_MONTH", String.valueOf(nextMonth));
			return String.valueOf(nextMonth);
	}
	
	@SuppressWarnings("unchecked")
	private void deleteNextMonthData(List dataList) throws Exception {	
		try{
			for(int i=0;i<dataList.size();i++){			
				Map map = (Map)dataList.get(i);
				String enCode = map.get("en_code").toString();
				String times = (map.get("times")==null)?null:map.get("times").toString();			
				String year = map.get("year").toString();
				String month = map.get("month").toString();
				int nextMonth =0 ;//月份
				int nextYear = 0;//年份
				// MonthEndMain carries month 12 on to January of the next year, NBMonthEndMain on to month 13.
				if(month.equals("12")&&dao.findBySql("select 1 from sal_enterprise where en_code=? and month=1 and year=?",new Object[]{enCode,String.valueOf(Integer.parseInt(year)+1)}).size()>0){
					nextMonth =1 ;
					nextYear = Integer.parseInt(year)+1;
				}else {
					nextMonth =Integer.parseInt(month)+1 ;
					nextYear = Integer.parseInt(year);
				}	
				String enNextMonthCondition =new StringBuffer()
				.append(" and en_code='").append(escapeSqlLiteral(enCode))
				.append("' and month='").append(nextMonth)
				.append("' and year='").append(nextYear)
				.append("'").toString();
				
				String enCurMonthCondition =new StringBuffer()
				.append(" and en_code='").append(escapeSqlLiteral(enCode))
				.append("' and month='").append(month)
				.append("' and year='").append(year).append("'").toString();
				String enIDSql = new StringBuffer().append("select en_id from sal_enterprise where 1=1").append(enNextMonthCondition).toString();
				List l = dao.findBySql(enIDSql);
				String enID = ((Map)l.get(0)).get("en_id").toString();
				cleanWFByEnID(enID,enNextMonthCondition);
				
				String sql = new StringBuffer()
				.append("delete from sal_person_bill where 1=1")
				.append(enNextMonthCondition).toString();
				
				dao.executeBySql(sql);
				
				sql = new StringBuffer()
				.append("delete from sal_person_bill where 1=1")
				.append(enCurMonthCondition).toString();	
				
				dao.executeBySql(sql);
				
				sql = new StringBuffer()
				.append("insert into sal_person_bill select * from sal_person_bill_history where 1=1")
				.append(enCurMonthCondition).toString();
				
				dao.executeBySql(sql);
				
				
				sql = new StringBuffer()
				.append("delete from sal_person_bill_history where 1=1")
				.append(enCurMonthCondition).toString();
				
				dao.executeBySql(sql);
				
				//删除企业下月数据
				sql = new StringBuffer()
				.append("delete from sal_enterprise_bill where 1=1")
				.append(enNextMonthCondition).toString();
				
				dao.executeBySql(sql);
				
				sql = new StringBuffer()
				.append("delete from sal_enterprise_bill where 1=1")
				.append(enCurMonthCondition).toString();	
	
				dao.executeBySql(sql);
				
				sql = new StringBuffer()
				.append("insert into sal_enterprise_bill select * from sal_enterprise_bill_history where 1=1")
				.append(enCurMonthCondition).toString();
				
				dao.executeBySql(sql);
				
				
				sql = new StringBuffer()
				.append("delete from sal_enterprise_bill_history where 1=1")
				.append(enCurMonthCondition).toString();
				
				dao.executeBySql(sql);
				
				//删除工资下月数据
				sql = new StringBuffer()
				.append("delete from sal_salary_bill where 1=1")
				.append(enNextMonthCondition).toString();
				
				dao.executeBySql(sql);
				
				sql = new StringBuffer()
				.append("delete from sal_salary_bill where 1=1")
				.append(enCurMonthCondition).toString();	
	
				dao.executeBySql(sql);
				
				sql = new StringBuffer()
				.append("insert into sal_salary_bill select * from sal_salary_bill_history where 1=1")
				.append(enCurMonthCondition).toString();
				
				dao.executeBySql(sql);
				
				
				sql = new StringBuffer()
				.append("delete from sal_salary_bill_history where 1=1")
				.append(enCurMonthCondition).toString();
				
				dao.executeBySql(sql);
				
				
				sql = new StringBuffer()
					.append("delete from sal_person where 1=1")
					.append(enNextMonthCondition).toString();					
					dao.executeBySql(sql);
					
					sql = new StringBuffer()
					.append("delete from sal_person where 1=1")
					.append(enCurMonthCondition).toString();					
					dao.executeBySql(sql);
					
					
					sql = new StringBuffer()
					.append("insert into sal_person select * from sal_person_history where 1=1")
					.append(enCurMonthCondition).toString();
					
					dao.executeBySql(sql);
					
					sql = new StringBuffer()
					.append("delete from sal_person_history where 1=1")
					.append(enCurMonthCondition).toString();					
					dao.executeBySql(sql);
					
					
					//删除企业下月数据
					sql = new StringBuffer()
					.append("delete from sal_enterprise where 1=1")
					.append(enNextMonthCondition).toString();					
					dao.executeBySql(sql);
					
					sql = new StringBuffer()
					.append("delete from sal_enterprise where 1=1")
					.append(enCurMonthCondition).toString();					
					dao.executeBySql(sql);
					
					
					sql = new StringBuffer()
					.append("insert into sal_enterprise select * from sal_enterprise_history where 1=1")
					.append(enCurMonthCondition).toString();
					
					dao.executeBySql(sql);
					
					sql = new StringBuffer()
					.append("delete from sal_enterprise_history where 1=1")
					.append(enCurMonthCondition).toString();					
					dao.executeBySql(sql);
					
					
					sql = new StringBuffer()
					.append("delete from sal_salary where 1=1")
					.append(enNextMonthCondition).toString();					
					dao.executeBySql(sql);
					
					sql = new StringBuffer()
					.append("delete from sal_salary where 1=1")
					.append(enCurMonthCondition).toString();
					
					dao.executeBySql(sql);
					
					
					sql = new StringBuffer()
					.append("insert into sal_salary select * from sal_salary_history where 1=1")
					.append(enCurMonthCondition).toString();
					
					dao.executeBySql(sql);
					
					sql = new StringBuffer()
					.append("delete from sal_salary_history where 1=1")
					.append(enCurMonthCondition).toString();					
					dao.executeBySql(sql);
					
					
					sql = new StringBuffer()
					.append("delete from sal_salarybf where 1=1")
					.append(enNextMonthCondition).toString();					
					dao.executeBySql(sql);	
			}	
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		}
	}
	
	public boolean cleanWFByEnID(String curEnID,String condition){
		String entityIDArea = "";
		String db_link = "";
		if(Global.loginmode == 0){
			db_link = "";
		}
		//获取该企业单位单据的bill_id
		String enbill = new StringBuffer()
					.append("select bill_id ")
					.append(" from  sal_enterprise_bill ")
					.append(" where  en_id ='").append(curEnID).append("'")
					.append(condition).toString();
		List enbill_list = dao.findBySql(enbill);
		Map map_enbill = new HashMap();
		for(int i=0; enbill_list!=null && enbill_list.size()>0 && i<enbill_list.size(); i++){
			map_enbill = (Map)enbill_list.get(i);
			if(map_enbill.get("bill_id")!= null && !"".equals(map_enbill.get("bill_id").toString())){
				entityIDArea = new StringBuffer().append(entityIDArea).append(",'").append(map_enbill.get("bill_id")).append("'").toString();
			}
		}
		//获取该企业人员单据的bill_id
		String perbill = new StringBuffer()
					.append("select bill_id ")
					.append("from  sal_person_bill ")
					.append(" where  en_id ='").append(curEnID).append("'")
					.append(condition).toString();
		List perbill_list = dao.findBySql(perbill);
		Map map_perbill = new HashMap();
		for(int i=0; perbill_list!=null && perbill_list.size()>0 && i<perbill_list.size(); i++){
			map_perbill = (Map)perbill_list.get(i);
			if(map_perbill.get("bill_id")!= null && !"".equals(map_perbill.get("bill_id").toString())){
				entityIDArea = new StringBuffer().append(entityIDArea).append(",'").append(map_perbill.get("bill_id")).append("'").toString();
			}
		}
		//获取该企业工资单据的bill_id
		String salbill = new StringBuffer()
					.append("select bill_id ")
					.append("from  sal_salary_bill ")
					.append(" where  en_id ='").append(curEnID).append("'")
					.append(condition).toString();
		List salbill_list = dao.findBySql(salbill);
		Map map_salbill = new HashMap();
		for(int i=0; salbill_list!=null && salbill_list.size()>0 && i<salbill_list.size(); i++){
			map_salbill = (Map)salbill_list.get(i);
			if(map_salbill.get("bill_id")!= null && !"".equals(map_salbill.get("bill_id").toString())){
				entityIDArea = new StringBuffer().append(entityIDArea).append(",'").append(map_salbill.get("bill_id")).append("'").toString();
			}
		}
		//删除工作流当前任务表中这些单据的记录
		if(!"".equals(entityIDArea)){
			entityIDArea = entityIDArea.substring(1,entityIDArea.length());
		}
		if("".equals(entityIDArea)){
			return false;
		}else{
			String del_wf = new StringBuffer().append("delete  from sys_wf_current_tasks").append(db_link).append("  where entity_id in (").append(entityIDArea).append(")").toString();
			dao.executeBySql(del_wf);
		}
		return true;
	}
	/**
	 * 获取等待月结数据
	 */
	public List getMonthEndData(int pageIndex, int pageRows,String condition,String tablename,String keyname,String flowstatus,String moduleId) throws AppException {
		List result = null;
		String flowcondition = this.getFlowCondition(tablename, keyname, flowstatus, moduleId);
		String enTableName = "";
		if(flowstatus.equals("001")){
			enTableName = "sal_enterprise";
		}else{
			enTableName = "sal_enterprise_history";
		}
		int month = 1;
		int year = Integer.parseInt(SessionUtil.getUserInfoContext().getSetYear());
		String conditionMonth = "";
		String isissuesConditionMonth = ""; 
		if(flowstatus.equals("002")){
			//按月结单据中的最大月份和当前业务年度过滤
			String sql = "select max(month) as month from sal_month_bill";
			List list = dao.findBySql(sql);
			if(list!= null && list.size() >0){
				month = Integer.parseInt(((Map)list.get(0)).get("month").toString());
			}
			conditionMonth = new StringBuffer().append(" and sal.month=")
							.append(month).append(" and sal.year=").append(year).append(" and sal.year=en.year" ) 
							.append(" ").toString();
			isissuesConditionMonth = new StringBuffer().append(" and sal.month=")
			.append(month).append(" and sal.year=").append(year)
			.append(" ").toString();
		}
		String isissues = SessionUtil.getParaMap().get("SAL_ISISSUESALARYINGROUP").toString();
		String lastsql = "";
		if(isissues.equals("0")){
			String notthisnodesql = new StringBuffer()
			.append("select en_code from sal_month_bill m where 1=1 and m.year=sal.year and ")
			.append("m.month=sal.month and ")
			.append("not exists (select 1 from (select * from sal_month_bill sal where 1=1 ")
			.append(isissuesConditionMonth)
			.append(condition).append(" ").append(flowcondition).append(")v where v.bill_id = m.bill_id)").toString();
			lastsql = new StringBuffer().append("and sal.en_code not in (").append(notthisnodesql)
			.append(") and sal.bill_id in (select max(s.bill_id) from sal_month_bill s where sal.en_code=s.en_code and sal.month=s.month and sal.year=s.year) ").toString();
		}
		//查询结果附带单位的 dwdh、dwdz
		String sql = new StringBuffer().append("select sal.*,en.dwdh, en.dwdz from sal_month_bill sal,").append(enTableName).append(" en ")
		.append("where sal.en_code=en.en_code and sal.month=en.month ")
		.append(conditionMonth)
		.append(condition).append(" ").append(flowcondition).append(" ").append(lastsql).append(" order by sal.en_code").toString();
		result = this.getPagingData(NameMapping.getRealSql(sql), pageIndex, pageRows);
		return result;
	}

	/**
	 * 获取委托工资查询总记录数
	 */
	public int getAgentSalaryViewBillTotalCount(String tableName,String tableAlias,String conditionSql,String keyName,String flowStatus,String moduleId)throws AppException{
		try{
			int result = 0;
			List data = null;
			String flowCondition = this.getFlowCondition(tableName, keyName, flowStatus, moduleId);
			if(flowCondition == null){flowCondition = "";}
			String sql = new StringBuffer().append("select count(1) from ").append(tableName).append(" ").append(tableAlias).append(" ")
					.append("where 1=1 ")
					.append(conditionSql)
					.append(flowCondition).toString();
			data = this.dao.findBySql(NameMapping.getRealSql(sql));
			if (data != null){
				result = Integer.parseInt(((Map) data.get(0)).get("count(1)").toString());
			}
			return result;
		}catch(NumberFormatException e){
			e.printStackTrace();
			throw new AppException("",e.getMessage());
		}
	}

	/**
	 * 获取委托工资查询总明细记录数   从sal_salary获取值
	 */
	public int getAgentSalaryViewDetailTotalCount(String condition){
		String sql = new StringBuffer()
			.append("select 1 from sal_enterprise en,sal_person per,sal_salary sal ")
			.append("where  en.en_code = per.en_code and per.chr_id = sal.per_id and per.month=sal.month ")
		   .append(condition).toString();
		List result = this.dao.findBySql(NameMapping.getRealSql(sql));
		return result.size();
	}

	/**
	 * 获取委托工资查询数据  分页查询
	 * @param pageIndex
	 * @param pageRows
	 * @param condition
	 * @return
	 */
	public List getAgentSalaryViewBillData(int pageIndex, int pageRows,String condition,String tableName,String keyName,String flowStatus,String moduleId)throws AppException {
		List result = null;
		//oracle
		String flowCondition = "";
		flowCondition = this.getFlowCondition(tableName, keyName, flowStatus, moduleId);		
		if(flowCondition == null){flowCondition = "";}
		String sql = null;
			sql = new StringBuffer().append("select t.*,en.lxr,en.dwdh ")
		   .append("from (select rownum r ,")
		   .append("sal.* ")
		   .append("from ").append(tableName).append(" sal ")
		   .append("where 1=1 ")
		   .append(condition)
		   .append(flowCondition)
		   .append(") t").append(",sal_enterprise en ")
		   .append("where t.r <= ").append(pageIndex*pageRows).append(" and t.r>").append((pageIndex-1)*pageRows)
		   .append(" and t.en_code=en.en_code and t.month=en.month").toString();
		result = this.dao.findBySql(NameMapping.getRealSql(sql));
		return result;
	}
	
	/**
	 * 按工资类别和凭证查询列表
	 * @param pageIndex
	 * @param pageRows
	 * @param condition
	 * @param tableName
	 * @param keyName
	 * @param flowStatus
	 * @param moduleId
	 * @param saltypecon
	 * @return
	 * @throws AppException
	 */
	public List getAgentSalaryViewBillDataBySaltype(int pageIndex, int pageRows,String condition,String tableName,String keyName,String flowStatus,String moduleId,String saltypecon)throws AppException {
		List result = null;
		String flowCondition = "";
		flowCondition = this.getFlowCondition(tableName, keyName, flowStatus, moduleId);			
		if(flowCondition == null){flowCondition = "";}
		String sql = null;
			sql = new StringBuffer().append("select t.*,en.lxr,en.dwdh,ele.chr_name as saltype_name ")
		   .append("from (select rownum r ,")
		   .append("sal.* ")
		   .append("from ").append(tableName).append(" sal ")
		   .append("where 1=1 ")
		   .append(condition)
		   .append(saltypecon)
		   .append(flowCondition)
		   .append(") t").append(",sal_enterprise en,ele_saltype ele ")
		   .append("where t.r <= ").append(pageIndex*pageRows).append(" and t.r>").append((pageIndex-1)*pageRows)
		   .append(" and t.en_code=en.en_code and t.month=en.month and t.saltype_id=ele.chr_id").toString();
		result = this.dao.findBySql(NameMapping.getRealSql(sql));
		return result;
	}
	
	/**	
	 * 获取委托工资查询明细数据   从sal_salary取值
	 * @param pageIndex
	 * @param pageRows
	 * @param condition
	 * @return
	 */
	public List getAgentSalaryViewDetailData(int pageIndex, int pageRows,String condition,String field){
		String sql = new StringBuffer().append("select ").append(field).append(" ")
		.append("from sal_enterprise en,sal_person per,sal_salary sal ")
		.append("where  en.en_code = per.en_code and per.chr_id = sal.per_id and sal.month=per.month  and sal.month=en.month ")
		.append(condition).toString();
		List result = this.getPagingData(sql, pageIndex, pageRows);
		return result;
	}
	/**
	 * 获取委托工资默认显示列（COLUMN_FIX=1 的人员项和工资项）
	 * @return
	 */
	public List getAgentSalaryDefaultTitle(){
		List result = null;
		try{
			String sql =null;
			if(Global.loginmode == 0){
				sql= new StringBuffer().append("select distinct decode(item_flag ,3,'per_' ||lower(field_code) ,4,'sal_' || lower(field_code) ,lower(field_code) ")
             .append(")item_title ")
             .append(",decode(item_flag ,3,'per.' ||lower(field_code) ,4,'sal.' || lower(field_code) ,lower(field_code) )item_itemSql")
				   .append(",field_code,field_name,item_flag,order_num ")
				   .append("from sal_format_info ")
				   .append("where field_flag = 2 and COLUMN_FIX=1 ")
				   .append("and (item_flag=3 or item_flag=4)   ")
				   .append("and order_num >0 ")
				   .append("order by order_num").toString();
				}
			else{
				sql= new StringBuffer().append("select distinct case ")
				.append("when item_flag = '3' then 'per_' ||lower(field_code) when item_flag = '4' then 'sal_' || lower(field_code) ")
				.append("else lower(field_code) ")
				.append(" end item_title,  ")
				.append("case ")
				.append(" when item_flag = '3' then 'per.' ||lower(field_code) when item_flag = '4' then 'sal.' || lower(field_code) ")
				.append("else  lower(field_code)  ")
				.append(" end item_itemSql,field_code,field_name,item_flag,order_num ")
				.append("from sal_format_info ")
				.append("where field_flag = 2 and COLUMN_FIX=1 ")
				.append("and (item_flag=3 or item_flag=4)   ")
				.append("and order_num >0 ")
				.append("order by order_num").toString();
			}
			result = this.dao.findBySql(NameMapping.getRealSql(sql));
		}catch(RuntimeException ex){ex.printStackTrace();}
		return result;
	}

	/**
	 * 委托工资 信息列表表头数据
	 * @param en_code
	 * @param saltype_code
	 * @return
	 */
	public List getAgentSalaryTitle(String en_code,String saltype_code) {
		String sql ="";
		List list = new ArrayList();
		if(Global.loginmode == 0){
			sql = new StringBuffer()
									.append("select distinct ")
									.append("decode(substr(field_name,0,3),'CHR','per_' ||lower(field_name),'sal_' || lower(field_name) )item_title ")
									.append(",order_num order_num  ")
									.append("from sal_salitem_select sal ").append("where en_code=? ").append("and saltype_code=? ")
									.append("order by order_num desc ")
									.toString();
			list =this.dao.findBySql(sql, new Object[]{en_code, saltype_code});
		}else{
			sql= new StringBuffer().append("select 'sal_' || lower(field_name) item_title  ")
			.append("from sal_salitem_select sal ").append("where en_code=? ")
			.append("and saltype_code=? ").append("order by order_num desc").toString();
		list =this.dao.findBySql(sql, new Object[]{en_code, saltype_code});
		}
		for(Iterator it=list.iterator();it.hasNext();){
			Map map=(Map)it.next();
			if(map!=null&&map.get("item_title")!=null){
				String title=map.get("item_title").toString();
				//防止字段重复
				if(title.indexOf("chr_code")>-1||title.indexOf("chr_name")>-1){
					it.remove();
				}
			}
		}
		//统一加入人员姓名、编码和部门名称列
		Map map = new HashMap();
		map.put("item_title", "per_chr_name");
		list.add(map);
		map = new HashMap();
		map.put("item_title", "per_chr_code");
		list.add(map);
		map = new HashMap();
		map.put("item_title", "per_dept_name");
		list.add(map);
		Collections.reverse(list);
		return list;
	}
	
	public List  getAgentSalaryDetailTitle(String bankCode) throws AppException{
		List result = null;
		try{
			String sql =null;
			if(Global.loginmode == 0){
				sql= new StringBuffer().append("select distinct decode(f.item_flag ,3,'per_' ||lower(f.field_code) ,4,'sal_' || lower(f.field_code) ,lower(f.field_code) ")
				 .append(")item_title ")
				 .append(",decode(f.item_flag ,3,'per.' ||lower(f.field_code) ,4,'sal.' || lower(f.field_code) ,lower(f.field_code) )item_itemSql")
				 .append(",f.field_code,f.field_name,f.item_flag,f.order_num")
				 .append(",f.chr_id ")
				 .append("from ")
				 .append("sal_format_info f ")
				 .append("where f.field_flag = 2 and f.feature_code='").append(bankCode).append("' ")
				   .append("and (f.item_flag=3 or f.item_flag=4)  ")
				    .append("and f.order_num >0 ")
				   .append("order by f.order_num").toString();
			}
			else{
				sql= new StringBuffer().append("select distinct case ")
				  .append(" when item_flag = '3' then 'per_' ||lower(field_code) when item_flag = '4' then 'sal_' || lower(field_code) ")
				  .append("else lower(field_code) ")
				  .append(" end item_title,  ")
				  .append("case ")
				  .append(" when item_flag = '3' then 'per.' ||lower(field_code) when item_flag = '4' then 'sal.' || lower(field_code) ")
				  .append("else  lower(field_code)  ")
				  .append(" end item_itemSql,field_code,field_name,item_flag,order_num,chr_id ")
				    .append("from sal_format_info ")
				    .append("where field_flag = 2 and feature_code='").append(bankCode).append("'")
					//排除 SALHOLD20、SALHOLD21 两个字段
					.append("and  field_code <> 'SALHOLD20' and field_code <> 'SALHOLD21'")
				    .append("and (item_flag=3 or item_flag=4)  ")
				    .append("and order_num >0 ")
				   .append("order by order_num").toString();
			}
			result = this.dao.findBySql(NameMapping.getRealSql(sql));
		}catch(RuntimeException ex){
			ex.printStackTrace();
			throw new AppException("",ex.getMessage());
		}
		return result;
	}

	public int getMonthEndCount(String tableName,String tableAlias,String conditionSql,String keyName,String flowStatus,String moduleId)throws Exception{
		int result = 0;
		List data = null;
		int month = 1;
		int year = Integer.parseInt(SessionUtil.getUserInfoContext().getSetYear());
		String conditionMonth = "";
		if(flowStatus.equals("002")){
			String sql = "select max(month) as month from sal_month_bill";
			List list = dao.findBySql(sql);
			if(list!= null && list.size() >0){
				month = Integer.parseInt(((Map)list.get(0)).get("month").toString());
			}
			if(month == 1){
				month = 12;
				year--;
			}
			conditionMonth = new StringBuffer().append(" and sal.month=")
							.append(month).append(" and sal.year=").append(year).append(" ") 
							.toString();
		}
		String flowCondition = this.getFlowCondition(tableName, keyName, flowStatus, moduleId);
		String isissues = SessionUtil.getParaMap().get("SAL_ISISSUESALARYINGROUP").toString();
		String lastsql = "";
		if(isissues.equals("0")){
			String notthisnodesql = new StringBuffer()
			.append("select en_code from sal_month_bill m where 1=1 ")
			
			.append("and m.month=sal.month and m.year=sal.year ")
			.append("and not exists ")
			.append("(select 1 from ")
			.append("(select * from sal_month_bill sal where 1=1 ")
			.append(conditionMonth).append(conditionSql)
			.append(" ").append(flowCondition).append(")v ")
			.append("where v.bill_id = m.bill_id)").toString();
			lastsql = new StringBuffer().append("and sal.en_code not in (").append(notthisnodesql)
			.append(") and sal.bill_id in (select max(s.bill_id) from sal_month_bill s where sal.en_code=s.en_code and sal.month=s.month and sal.year=s.year) ").toString();
		}
		String sql = new StringBuffer().append("select count(1) from ").append(tableName).append(" ").append(tableAlias).append(" ")
			.append("where 1=1 ").append(conditionMonth)
			.append(conditionSql)
			.append(" ").append(flowCondition).append(" ").append(lastsql).toString();
		data = this.dao.findBySql(NameMapping.getRealSql(sql));
		if (data != null){
			result = Integer.parseInt(((Map) data.get(0)).get("count(1)").toString());
		}
		return result;
	}

	public List getPayDetail(String enCode , String year,String month){
		String sql = new StringBuffer().append("select * from sal_pay where en_code=?")
				.append(" and set_year = ?").append(" and month=?").toString();
		List list = this.dao.findBySql(sql, new Object[]{enCode, year, month});
		return list;
	}

	/**
	 * 获取有效标准工资项目
	 * @return
	 */
	public List getStdSalItem(){
		List result = null;
		String sql = "select * from sal_salitem_manager where is_compute =1 and enabled=1 ";
		result = this.dao.findBySql(NameMapping.getRealSql(sql));
		return result;
	}

	/**
	 * 委托代扣项目工资
	 * @return
	 */
	public List getSelectSalItemFormatByBankCode(String condition){
		//取出信息
		String sql = new StringBuffer()
		.append("select distinct c.field_code,a.field_name,a.field_cname,a.order_num,a.field_name,a.saltype_name,a.tf_type")
		.append(",b.enu_table,b.field_disptype,b.enu_field,b.input_flag,b.item_flag,b.gzxxz,b.dkfs,b.bzlb")
		.append(",b.sjgzxl,b.qsfs,b.gzxjd,b.tsjs,b.gzxfl,b.ymql,b.dyrsx,b.js ")
		.append(",b.shx,b.dssh,b.btxz,b.std_id,b.bsi_code,b.bsi_name,b.bsi_id ")
		.append(" from  sal_salitem_select a, sal_salitem_manager b,sal_format_info c ")
		.append(" where 1=1")
		.append(" and a.field_name=b.field_name and c.field_code=a.field_name ")
		.append(condition).append("  ").toString();
		return this.dao.findBySql(NameMapping.getRealSql(sql));
	}
	/**
	 * 委托代扣项目工资
	 * @return
	 */
	public List getSelectSalItemFormatByBankCode1(String condition){
		//取出信息
		String sql = new StringBuffer()
		.append("select distinct field_code,a.field_name,a.field_cname,a.field_name,a.saltype_name,a.tf_type")
		.append(",b.enu_table,b.field_disptype,b.enu_field,b.input_flag,b.item_flag,b.gzxxz,b.dkfs,b.bzlb")
		.append(",b.sjgzxl,b.qsfs,b.gzxjd,b.tsjs,b.gzxfl,b.ymql,b.dyrsx,b.js ")
		.append(",b.shx,b.dssh,b.btxz,b.std_id,b.bsi_code,b.bsi_name,b.bsi_id,c.order_num ")
		.append(" from  sal_salitem_select a, sal_salitem_manager b,sal_format_info c ")
		.append(" where 1=1")
		.append(" and a.field_name=b.field_name and c.field_code=a.field_name ")
		.append(condition).append("  ").toString();
		return this.dao.findBySql(NameMapping.getRealSql(sql));
	}
	
	/**
	 * 获取当前工资年度
	 * @return
	 */
	public String getProfessionalYear(){
		return SessionUtil.getUserInfoContext().getSetYear();
	}
	
	/**
	 * 根据SQL获取表中数据
	 * @param sql
	 * @return
	 */
	public List getDataBySql(String sql){
		return this.dao.findBySql(NameMapping.getRealSql(sql));
	}

	public List getEnnatrue(String en_code){
		String sql = new StringBuffer().append("select  * from  sal_enterprise  where  en_code = ?").toString();
		List list = this.dao.findBySql(sql, new Object[]{en_code});
		return list;
	}
	
	public String getRegoinCode(){
		String regionCode = SessionUtil.getParaMap().get("App_Curr_Region").toString();
		return regionCode;
	}

	public int getOffMonthEndCount(String monthEnd , String condition){
		int result = 0;
		String sql = null;
		if(monthEnd.equals("001")){
			sql = new StringBuffer()
			.append("select sal.*  ")
			.append("from sal_salary_bill sal,sal_enterprise_bill en,sal_person_bill per ")
			.append("where 1=1 and en.en_code = per.en_code and per.en_code = sal.en_code and en.month = per.month and per.month = sal.month and en.year = per.year and per.year = sal.year ")
			.append(condition).toString();
		}else{
			sql = new StringBuffer()
			.append("select sal.* ")
			.append("from sal_salary_bill_history sal,sal_enterprise_bill_history en,sal_person_bill_history per ")
			.append("where 1=1 and en.en_code = per.en_code and per.en_code = sal.en_code and en.month = per.month and per.month = sal.month ")
			.append("and sal.month = (select max(month) from sal_salary_bill_history where 1=1 ")
			.append(condition.equals("")? "" : new StringBuffer().append("and ").append(condition.substring(9)).toString()).append(") ")
			.append("and en.year = per.year ").append("and per.year = sal.year ").append(condition).toString();
		}
		List list = this.dao.findBySql(NameMapping.getRealSql(sql));
		if(list!=null && list.size()!=0){
			result = list.size();
		}else{
			result = 0;
		}
		return result;
	}
	
	public List getOffMonthEndData(int pageIndex, int pageRows, String monthEnd , String condition){
		List total = null;
		String sql = null;
		if(monthEnd.equals("001")){
			sql = new StringBuffer()
			.append("select sal.* ")
			.append("from sal_salary_bill sal,sal_enterprise_bill en,sal_person_bill per ")
			.append("where 1=1 and en.en_code = per.en_code and per.en_code = sal.en_code and en.month = per.month and per.month = sal.month and en.year = per.year and per.year = sal.year ")
			.append(condition).toString();
			
		}else{
			sql = new StringBuffer()
			.append("select sal.* ")
			.append("from sal_salary_bill_history sal,sal_enterprise_bill_history en,sal_person_bill_history per ")
			.append("where 1=1 and en.en_code = per.en_code and per.en_code = sal.en_code and en.month = per.month and per.month = sal.month ")
			.append("and sal.month = (select max(month) from sal_salary_bill_history where 1=1 ")
			.append(condition.equals("")? "" : new StringBuffer().append("and ").append(condition.substring(9)).toString())
			.append(" and year = (select max(year) from sal_salary_bill_history where 1=1 ").append(condition.equals("")?"":new StringBuffer().append("and ").append(condition.substring(9)).toString()).append(")) ")
			.append("and sal.year = (select max(year) from sal_salary_bill_history where 1=1 ").append(condition.equals("")?"":new StringBuffer().append("and ").append(condition.substring(9)).toString()).append(")")
			.append("and en.year = per.year ").append("and per.year = sal.year ").append(condition).toString();
		}
		total = this.dao.findBySql(NameMapping.getRealSql(sql));
		return total;
	}

	public void offCancelMonthEnd(List list) {
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			String bill_id = map.get("bill_id").toString();
			String month = map.get("month").toString();
			String year = map.get("year").toString();
			String en_id = map.get("en_id").toString();
			int nextMonth = 0;
			int nextYear = 0;
			if (month.equals("12")) {
				nextMonth = 1;
				nextYear = Integer.parseInt(year) + 1;
			} else {
				nextMonth = Integer.parseInt(month) + 1;
				nextYear = Integer.parseInt(year);
			}
			/**
			 * 删除下月数据
			 */
			String sql = new StringBuffer().append(
					"delete from sal_salarybf where en_id = '").append(en_id)
					.append("' and year=").append(nextYear).append(
							" and month=").append(nextMonth).toString();
			dao.executeBySql(sql);

			sql = new StringBuffer().append(
					"delete from sal_enterprise where en_id = '").append(en_id)
					.append("'").toString();
			dao.executeBySql(sql);

			sql = new StringBuffer()
					.append("delete from sal_enterprise_bill where en_id = '")
					.append(en_id).append("'").toString();
			dao.executeBySql(sql);

			sql = new StringBuffer().append(
					"delete from sal_person_bill where en_id = '").append(en_id)
					.append("'").toString();
			dao.executeBySql(sql);

			sql = new StringBuffer().append(
					"delete from sal_person where en_id = '").append(en_id)
					.append("'").toString();
			dao.executeBySql(sql);

			sql = new StringBuffer().append(
					"delete from sal_salary_bill where en_id = '").append(en_id)
					.append("'").toString();
			dao.executeBySql(sql);

			sql = new StringBuffer().append(
					"delete from sal_salary where en_id = '").append(en_id)
					.append("'").toString();
			dao.executeBySql(sql);

			sql = new StringBuffer().append(
					"insert into sal_enterprise_bill select * "
							+ "from sal_enterprise_bill_history where en_id = '")
					.append(en_id).append("' and month = ").append(month)
					.append(" and year = ").append(year).append(
							"  --and audit_flag = 5").toString();
			dao.executeBySql(sql);

			sql = new StringBuffer().append(
					"update sal_enterprise_bill set audit_flag = 4 "
							+ "where en_id = '").append(en_id).append("'").toString();
			dao.executeBySql(sql);

			sql = new StringBuffer().append(
					"insert into sal_enterprise select * "
							+ "from sal_enterprise_history where en_id = '")
					.append(en_id).append("' and month = ").append(month)
					.append(" and year = ").append(year).toString();
			dao.executeBySql(sql);

			sql = new StringBuffer().append(
					"insert into sal_person_bill select * "
							+ "from sal_person_bill_history where en_id = '").append(
					en_id).append("' and month = ").append(month).append(
					" and year = ").append(year).append(
					" --and audit_flag = 5").toString();
			dao.executeBySql(sql);

			sql = new StringBuffer().append(
					"update sal_person_bill set audit_flag = 4 "
							+ "where en_id = '").append(en_id).append("'").toString();
			dao.executeBySql(sql);

			sql = new StringBuffer().append(
					"insert into sal_person select * "
							+ "from sal_person_history where en_id = '").append(
					en_id).append("' and month = ").append(month).append(
					" and year = ").append(year).toString();
			dao.executeBySql(sql);

			sql = new StringBuffer().append(
					"insert into sal_salary_bill "
							+ "select * from sal_salary_bill_history where en_id = '")
					.append(en_id).append("' and bill_id = '").append(bill_id)
					.append("' --and audit_flag = 5").toString();
			dao.executeBySql(sql);

			sql = new StringBuffer().append(
					"update sal_salary_bill set audit_flag = 4 "
							+ "where en_id = '").append(en_id).append("'").toString();
			dao.executeBySql(sql);

			sql = new StringBuffer().append(
					"insert into sal_salary select * "
							+ "from sal_salary_history where en_id = '")
					.append(en_id).append("' and bill_id = '").append(bill_id)
					.append("'").toString();
			dao.executeBySql(sql);

			sql = new StringBuffer().append(
					"delete from sal_enterprise_bill_history where en_id = '")
					.append(en_id).append("' and month = ").append(month)
					.append(" and year = ").append(year).append(
							"  --and audit_flag = 5").toString();
			dao.executeBySql(sql);

			sql = new StringBuffer().append(
					"delete from sal_enterprise_history where en_id = '")
					.append(en_id).append("' and month = ").append(month)
					.append(" and year = ").append(year).toString();
			dao.executeBySql(sql);

			sql = new StringBuffer().append(
					"delete from sal_person_bill_history where en_id = '")
					.append(en_id).append("' and month = ").append(month)
					.append(" and year = ").append(year).append(
							" --and audit_flag = 5").toString();
			dao.executeBySql(sql);

			sql = new StringBuffer().append(
					"delete from sal_person_history where en_id = '")
					.append(en_id).append("' and month = ").append(month)
					.append(" and year = ").append(year).toString();
			dao.executeBySql(sql);

			sql = new StringBuffer().append(
					"delete from sal_salary_bill_history where en_id = '")
					.append(en_id).append("' and bill_id = '").append(bill_id)
					.append("' --and audit_flag = 5").toString();
			dao.executeBySql(sql);

			sql = new StringBuffer().append(
					"delete from sal_salary_history where en_id = '").append(
					en_id).append("' and bill_id = '").append(bill_id)
					.append("'").toString();
			dao.executeBySql(sql);
		}
	}

	public void offMonthEndBack(List list) {
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			String bill_id = map.get("bill_id").toString();
			String month = map.get("month").toString();
			String year = map.get("year").toString();
			String en_id = map.get("en_id").toString();
			String sql = null;
			if(getIsOfflineEnterpriseCheck().equals("0")){
				sql = new StringBuffer().append("update sal_enterprise_bill set audit_flag = 0 ").append("where en_id = '")
				.append(en_id).append("'").append(" and year = '")
				.append(year).append("'").append(" and month = '")
				.append(month).append("'").toString();
				dao.executeBySql(sql);
			} else if(getIsOfflineEnterpriseCheck().equals("1")){
				sql = new StringBuffer().append("update sal_enterprise_bill set audit_flag = 3 ").append("where en_id = '")
				.append(en_id).append("'").append(" and year = '")
				.append(year).append("'").append(" and month = '")
				.append(month).append("'").toString();
				dao.executeBySql(sql);
			}
			if(getIsOfflinePersonCheck().equals("0")){
				sql = new StringBuffer().append("update sal_person_bill set audit_flag = 0 ").append("where en_id = '")
				.append(en_id).append("'").append(" and year = '")
				.append(year).append("'").append(" and month = '")
				.append(month).append("'").toString();
				dao.executeBySql(sql);
			} else if(getIsOfflinePersonCheck().equals("1")){
				sql = new StringBuffer().append("update sal_person_bill set audit_flag = 3 ").append("where en_id = '")
				.append(en_id).append("'").append(" and year = '")
				.append(year).append("'").append(" and month = '")
				.append(month).append("'").toString();
				dao.executeBySql(sql);
			}
			if(getIsOfflineSalaryCheck().equals("0")){
				sql = new StringBuffer().append("update sal_salary_bill set audit_flag = 0 ").append("where bill_id = '")
				.append(bill_id).append("'").toString();
				dao.executeBySql(sql);
			} else if(getIsOfflineSalaryCheck().equals("1")){
				sql = new StringBuffer().append("update sal_salary_bill set audit_flag = 3 ").append("where bill_id = '")
				.append(bill_id).append("'").toString();
				dao.executeBySql(sql);
			}
		}
	}

	public String getBankName(String bankCode) {
		String result = "";
		String sql = new StringBuffer().append(
				"select chr_name from ele_bank where chr_code = ?")
				.append(" and salaryflag=1 and enabled=1 and is_deleted=0")
				.toString();
		List list = dao.findBySql(sql, new Object[] { bankCode });
		if (list.size() > 0) {
			result = ((Map) list.get(0)).get("chr_name").toString();
		}
		return result;
	}

	public Map getAccountInfo(String payeeId) {
		Map map = new HashMap();
		String sql = new StringBuffer().append(
				"select account_no, account_name, bank_code, bank_name"
						+ " from ele_payee_account where chr_id = ?").toString();

		List list = dao.findBySql(sql, new Object[] { payeeId });
		if (list.size() > 0) {
			map = (Map) list.get(0);
		}
		return map;
	}

	/**
	 * 将本单位下月工资数据中需按月清零的工资项置为0（按工资类别分别更新）
	 */
	private void enMonthClean(Map enMonth) throws AppException{
		String enCode = enMonth.get("en_code").toString();
		String month = enMonth.get("month").toString();
		String year = enMonth.get("year").toString();
		int nextMonth = 0;
		int nextYear = 0;
		if(month.equals("12")){
			nextMonth = 1;
			nextYear = Integer.parseInt(year) + 1;
		} else{
			nextMonth = Integer.parseInt(month) + 1;
			nextYear = Integer.parseInt(year);
		}
		// 得到本单位需要结转清零的工资项 
		String sql = new StringBuffer()
		.append("select s.field_name,s.saltype_code ")
		.append("from sal_salitem_select s where  s.en_code = ? ")
		.append("and s.month_clean = 1 ")
		.append("order by s.saltype_code").toString();
		List cleanList = dao.findBySql(sql, new Object[] { enCode });
		if (cleanList != null && cleanList.size() > 0) {
			String saltypeCode_old = ((Map) cleanList.get(0)).get("saltype_code").toString();
			String updateSql = "";
			String cleanSql = null;
			int s = cleanList.size();
			for(int j=0; j<s; j++){
				Map cleanMap = (Map) cleanList.get(j);
				String fieldName = cleanMap.get("field_name").toString();
				String saltypeCode = cleanMap.get("saltype_code").toString();
				if( saltypeCode.equalsIgnoreCase(saltypeCode_old) ){
					updateSql = new StringBuffer().append(updateSql).append(" s.").append(fieldName).append(" = 0,").toString();
				} else{
					cleanSql = new StringBuffer().append("update sal_salary s set ").append(updateSql.substring(0, updateSql.length()-1)).append("  where s.en_code ='").append(enCode).append("' ").append("and s.month = ").append(nextMonth).append(" ").append("and s.year = ").append(nextYear).append(" ")
					.append("and exists ").append("(select 1 from sal_person p where p.chr_id = s.per_id and s.month = p.month ").append("and s.year = p.year and p.saltype_code = '").append(saltypeCode_old).append("') ").toString();
					dao.executeBySql(cleanSql);
					
					saltypeCode_old = saltypeCode;
					updateSql = "";
					updateSql = new StringBuffer().append(updateSql).append(" s.").append(fieldName).append(" = 0,").toString();
				} 
			}
			if(updateSql.equals("") == false){
				cleanSql = new StringBuffer().append("update sal_salary s set ").append(updateSql.substring(0, updateSql.length()-1)).append("  where s.en_code ='").append(enCode).append("' ").append("and s.month = ").append(nextMonth).append(" ").append("and s.year = ").append(nextYear).append(" ")
				.append("and exists ").append("(select 1 from sal_person p where p.chr_id = s.per_id and s.month = p.month ").append("and s.year = p.year and p.saltype_code = '").append(saltypeCode_old).append("') ").toString();
				dao.executeBySql(cleanSql);
			}
		}
	}

	public void refreshSalaryBill(String enCode, String month, String year,
			String en_id) throws AppException {
		try {
			float budget_money = 0;
			String BK_INTERFACESET = getPara("BK_INTERFACESET");
			String BudgetControl = getPara("BUDGETCONTROL");
			String sql = "";
			// 预算总额
			float budgetMoney = 0;
			// 预发总额
			float salaryMoney = 0;
			// 实发总额
			float grantMoney = 0;
			String cn = "";
			if (BudgetControl.equals("1") || BudgetControl.equals("2")) {
				Object[] budgetParams = new Object[0];
				if (BK_INTERFACESET.equals("0")) {
					sql = new StringBuffer()
							.append(
									"select budget_money-minus_budget_money-freezed_money-freezing_money-planned_money-plan_money as money from vw_salary_budget ")
							.append(" where en_code=? and set_year=?").toString();
					budgetParams = new Object[] { enCode, year };
				} else if (BK_INTERFACESET.equals("2")
						|| BK_INTERFACESET.equals("1")) {
					sql = new StringBuffer()
							.append(
									"select budget_money+init_money-freezed_money-payed_money as money from sal_budget where budget_id in (select budget_id from sal_salitem_budget where en_code = ?")
							.append(")").toString();
					budgetParams = new Object[] { enCode };
				}

				List list = dao.findBySql(sql, budgetParams);
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						cn = ((Map) list.get(i)).get("money") == null ? "0"
								: ((Map) list.get(i)).get("money").toString();
						budgetMoney += Float.parseFloat(cn);
					}
				}
			}

			sql = new StringBuffer()
					.append("select s.yfx as money from sal_salary s ")
					.append("where s.en_code=? and s.month=?").append(
							" and exists ").append(
							"(select 1 from sal_person per ").append(
							"where per.chr_id=s.per_id ").append(
							"and per.inout_flag=0 ").append(
							"and per.logout_flag=0 ").append(
							"and per.gostop_flag=0)").toString();
			List list = dao.findBySql(sql, new Object[] { enCode, month });
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					cn = ((Map) list.get(i)).get("money") == null ? "0"
							: ((Map) list.get(i)).get("money").toString();
					salaryMoney += Float.parseFloat(cn);
				}
			}
			float remainMoney = budgetMoney - salaryMoney;

			sql = new StringBuffer()
					.append("select s.sfgz as money from sal_salary s ")
					.append("where s.en_code=? and s.month=?").append(" ").append(
							"and exists ").append(
							"(select 1 from sal_person per ").append(
							"where per.chr_id=s.per_id ").append(
							"and per.inout_flag=0 ").append(
							"and per.logout_flag=0 ").append(
							"and per.gostop_flag=0)").toString();
			List grantList = dao.findBySql(sql, new Object[] { enCode, month });
			if (grantList != null && grantList.size() > 0) {
				for (int i = 0; i < grantList.size(); i++) {
					cn = ((Map) grantList.get(i)).get("money") == null ? "0"
							: ((Map) grantList.get(i)).get("money").toString();
					grantMoney += Float.parseFloat(cn);
				}
			}
			/**
			 * 更新工资单据中的金额
			 */
			sql = new StringBuffer().append(" update sal_salary_bill sb set ")
					.append(" sb.budget_money=").append(budgetMoney).append(
							" ").append(",sb.salary_money=").append(salaryMoney)
					.append(" ").append(",sb.grant_money =").append(grantMoney)
					.append(" ").append(",sb.remain_money=").append(
							remainMoney).append(" ").append(
							"where sb.en_id=?").append(
							" and sb.month=?").toString();
			dao.executeBySql(sql, new Object[] { en_id.toString(), month });
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}
	public List getTentWitnessDefaultTitle() {
		List result = null;
		try {
			String sql = "select distinct decode(item_flag ,2,'en_' ||lower(field_code) ,3,'per_' ||lower(field_code) ,4,'sal_' || lower(field_code) ,lower(field_code) )item_title ,decode(item_flag ,2,'en.' ||lower(field_code) ,3,'per.' ||lower(field_code) ,4,'sal.' || lower(field_code) ,lower(field_code) )item_itemSql,field_code,field_name,item_flag,order_num from sal_format_info where field_flag = 3 and COLUMN_FIX=1 and order_num >0 order by order_num";
			result = dao.findBySql(NameMapping.getRealSql(sql));
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return result;
	}

	public List getTentWitnessDetailTitle(String enType) {
		List result = null;
		try {
			String sql = new StringBuffer()
				.append("select distinct decode(item_flag ,2,'en_' ||lower(field_code) ,4,'sal_' || lower(field_code) ,lower(field_code) )item_title ,decode(item_flag ,2,'en.' ||lower(field_code) ,4,'sal.' || lower(field_code) ,lower(field_code) )item_itemSql,field_code,field_name,item_flag,order_num from sal_format_info where field_flag = 3 and ")
				.append("feature_code=? and order_num >0 order by order_num").toString();
			result = dao.findBySql(NameMapping.getRealSql(sql), new Object[] { enType });
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return result;

	}

	public List getTentWitnessData(String en_code, String year, String month) {
		List result = null;
		try {
			String sql = new StringBuffer().append("select td.* ").append(
							"from sal_tentwitness_bill tb,sal_tentwitness_detail td where 1=1 ").append(
							"and tb.en_code=?").append(
							" and tb.year=?").append(
							" and tb.month=?").append(
							" ").append(
			                    " and td.bill_id=tb.bill_id ").toString();
			result = dao.findBySql(NameMapping.getRealSql(sql),
					new Object[] { en_code, year, month });
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String produceTentBillAndDetail(String year, String month,
			String enCode,String bsCode) {
		String billID = UUIDRandom.generate();
		String sql = new StringBuffer()
				.append("insert into sal_tentwitness_bill").append(
						"(bill_id,year,month,en_code,audit_flag) ").append(
						"values(?,?,?,?,'0')").toString();
		dao.executeBySql(sql, new Object[]{billID, year, month, enCode});
		sql = new StringBuffer()
					.append("insert into sal_tentwitness_detail(")
					.append("select * from sal_pay ")
					.append("where set_year=?")
					.append(" and month=?")
					.append(" and en_code=?")
					.append(" and bs_code=?")
					.append(")")
					.toString();
		dao.executeBySql(sql, new Object[]{year, month, enCode, bsCode});
		
		sql = new StringBuffer().append("update sal_tentwitness_detail ")
				.append("set bill_id=?")
				.append(" where set_year=?")
				.append(" and month=?")
				.append(" and en_code=?")
				.append(" and bs_code=?")
				.toString();
		dao.executeBySql(sql, new Object[]{billID, year, month, enCode, bsCode});
		return billID;
	}

	public void updateTentwitnessBillAuditFlag(List selectBillData,
			String audit_flag) {
		for (int i = 0; i < selectBillData.size(); i++) {
			String billID = ((Map) selectBillData.get(i)).get("bill_id")
					.toString();
			String sql = new StringBuffer().append(
					"update sal_tentwitness_bill set audit_flag='").append(
					audit_flag).append("' where bill_id='").append(billID)
					.append("'").toString();
			dao.executeBySql(sql);
		}
	}

	/**
	 * 根据分页返回月份工资单据信息，flowstatus参数是考虑流程控制
	 */
	public List getGeneratePayData(String enCode, String flowstatus,
			int pageIndex, int pageRows, String moduleId) throws AppException {
		List result = null;
		String flowcondition = getFlowCondition("SAL_MONTH_BILL", "BILL_ID",
				flowstatus, moduleId);
		String sql = new StringBuffer()
				.append("select * from ")
				.append("(select rownum as rn, tol.* from ")
				.append("(select sal.*,en.LXR,en.DWDZ,en.DWDH,en.FRDB ")
				.append("from sal_month_bill sal,sal_enterprise en ")
				.append(" where en.month = sal.month ")
				.append(" and en.en_code = sal.en_code ")
				.append(" and en.year=sal.year " + "and sal.en_code like ? ")
				.append(flowcondition).append(
						"order by sal.en_code) tol)").append(" ").append(
						" where rn <= ")
				.append(pageIndex * pageRows).append(" and rn>").append(
						(pageIndex - 1) * pageRows).toString();
		result = dao.findBySql(sql, new Object[] { enCode + "%" });
		return result;
	}

	/**
	 * 按工资类别条件分页查询月份工资单据
	 */
	public List getGeneratePayDataBySalaryType(String enCode,
			String flowstatus, int pageIndex, int pageRows, String moduleId,
			String saltypecon) throws AppException {
		List result = null;
		String flowcondition = getFlowCondition("SAL_MONTH_BILL", "BILL_ID",
				flowstatus, moduleId);
		String sql = new StringBuffer()
				.append("select * from ")
				.append("(select rownum as rn, tol.* from ")
				.append("(select sal.*,en.LXR,en.DWDZ,en.DWDH,en.FRDB,ele.chr_name as saltype_name ")
				.append("from sal_month_bill sal,sal_enterprise en,ele_saltype ele ")
				.append(" where en.month = sal.month ")
				.append(" and en.en_code = sal.en_code ")
				.append(" and en.year=sal.year and sal.saltype_id=ele.chr_id ")
				.append("and sal.en_code like ? ")
				.append(flowcondition).append(saltypecon).append(
						" order by sal.en_code) tol)").append("  where rn <= ")
				.append(pageIndex * pageRows).append(" and rn>").append(
						(pageIndex - 1) * pageRows).toString();
		result = dao.findBySql(sql, new Object[] { enCode + "%" });
		return result;
	}
	
	/**
	 * 查询数据
	 */
	public List getPageData(String sql,int index,int row){
		return getPagingData(sql, index, row);
	}
	public XMLData getFeedBackInfoByChrId(String chr_id,String selectCard){
		StringBuffer sql = new StringBuffer();
		sql.append("select per.chr_id, ");
		sql.append("       per.en_id, ");
		sql.append("       per.chr_code, ");
		sql.append("       per.chr_name, ");
		sql.append("       per.en_code, ");
		sql.append("       per.en_name, ");
		if (selectCard.equals("1")) {
			sql.append("   per.gzkh1, ");
		} else if (selectCard.equals("2")) {
			sql.append("   per.gzkh2, ");
		} else if (selectCard.equals("3")) {
			sql.append("   per.gzkh3, ");
		}
		sql.append("       per.ic_id ");
		sql.append("  from sal_person per ");
		sql.append(" where per.chr_id = ? ");
		
		List infoList = dao.findBySql(sql.toString(),new Object[]{chr_id});
		XMLData map = null;
		if(infoList!=null && infoList.size()>0){
			map = (XMLData)infoList.get(0);
		}
		return map;
	}

	public XMLData getFeedBackInfoByChrCode(String chr_code,String selectCard) {
		StringBuffer sql = new StringBuffer();
		sql.append("select per.chr_id, ");
		sql.append("       per.en_id, ");
		sql.append("       per.chr_code, ");
		sql.append("       per.chr_name, ");
		sql.append("       per.en_code, ");
		sql.append("       per.en_name, ");
		// Only "1", "2" or "3" add a card column. Any other value returns the row without one, and
		// a null value throws NullPointerException.
		if (selectCard.equals("1"))//1:卡1
			sql.append("   per.gzkh1, ");
		else if (selectCard.equals("2"))//2:卡2
			sql.append("   per.gzkh2, ");
		else if (selectCard.equals("3"))//3:卡3
			sql.append("   per.gzkh3, ");
		sql.append("       per.ic_id ");
		sql.append("  from sal_person per ");
		sql.append(" where per.chr_code = ? ");
		List infoList = dao.findBySql(sql.toString(), new Object[] {chr_code});
		XMLData map = null;
		// Only the first matching person is returned. The result is null when chr_code has no
		// match.
		if (infoList != null && infoList.size() > 0)
			map = (XMLData) infoList.get(0);
		return map;
	}

	public void insertFeedBackReason(Map feedBackMap) throws Exception {
		String curDate = Tools.getCurrDate();
		String sql = new String();
		// chr_id is generated here. last_ver gets the same current date as create_date, and status
		// is always '1'. The 14 parameters fill the 14 placeholders in column order.
		sql = new StringBuffer().append("insert into FEED_BACK_REASON( ") 
			.append(" chr_id, ") 
			.append(" en_id, ") 
			.append(" per_id, ") 
			.append(" per_code, ") 
			.append(" per_name, ") 
			.append(" en_code, ") 
			.append(" en_name, ") 
			.append(" gzkh1, ") 
			.append(" ic_id, ") 
			.append(" create_date, ") 
			.append(" create_by, ") 
			.append(" last_ver, ") 
			.append(" year, ") 
			.append(" month , ") 
			.append("status ") 
			.append(" ) ") 
			.append("values ") 
			.append("( ?,") 
			.append("?,") 
			.append("?,") 
			.append("?,") 
			.append("?,") 
			.append("?,") 
			.append("?,") 
			.append("?,") 
			.append("?,") 
			.append("?,") 
			.append("?,") 
			.append("?,") 
			.append("?,") 
			.append("?,") 
			.append(" '1' ") 
			.append(")").toString(); 

		// 缺失的值与原先拼接时一样写入字符串 "null"
		dao.executeBySql(sql, new Object[] {
				UUIDRandom.generate(),
				String.valueOf(feedBackMap.get("en_id")),
				String.valueOf(feedBackMap.get("per_id")),
				String.valueOf(feedBackMap.get("per_code")),
				String.valueOf(feedBackMap.get("per_name")),
				String.valueOf(feedBackMap.get("en_code")),
				String.valueOf(feedBackMap.get("en_name")),
				String.valueOf(feedBackMap.get("gzkh1")),
				String.valueOf(feedBackMap.get("ic_id")),
				curDate,
				String.valueOf(feedBackMap.get("create_by")),
				curDate,
				String.valueOf(feedBackMap.get("year")),
				String.valueOf(feedBackMap.get("month"))});
	}

	public void updateMonth1(List list, boolean flag) {
		// 维护系统表中的月份字段
		String monthStr = SessionUtil.getParaMap().get("SAL_MONTH")
				.toString();// 原月份
		int max_month = 0;
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			int month = Integer.parseInt(map.get("month").toString());
			if (month > max_month) {
				max_month = month;
			}
		}
		if (!flag) {// 月结
			// Only on the false path is the target one past the highest month, with 12+1 wrapping
			// to 1 unless the business month is 13 (NBMonthEndMain's month end of month 12). For
			// example, months {3,5} with flag false give 6, and then only SAL_MONTH "6"
			// triggers updateMonth(false). With flag true, SAL_MONTH must equal "5". An empty list
			// leaves 0, or 1 when flag is false.
			max_month = max_month + 1;
			if (max_month == 13 && !monthStr.equals("13"))
				max_month = 1;
		}
		// This is a string comparison, so a stored value such as "06" never matches 6.
		if (monthStr.equals(max_month + "")) {
			updateMonth(flag);
		}
	}

	public void updateMonth(boolean upOrDown) {
		// 维护系统表中的月份字段
		String monthStr = SessionUtil.getParaMap().get("SAL_MONTH").toString();
		int monthInt = Integer.parseInt(monthStr);
		if (upOrDown) {// 月结
			monthInt += 1;
			if (monthInt == 13)
				monthInt = 1;
		} else {// 撤销月结
			monthInt -= 1;
			if (monthInt == 0)
				monthInt = 12;
		}
		String sql = "";
		String db_link = "";
		if (Global.loginmode == 0)
			db_link = "";
		sql = new StringBuffer().append("update sys_userpara").append(db_link) //
				.append(" set chr_value='").append(monthInt) //
				.append("'  where chr_code='SAL_MONTH'") //
				.toString();
		// The table row is updated before the session map, so if executeBySql throws, the session
		// keeps the old month. The update has no user filter: every SAL_MONTH row in sys_userpara
		// gets the new value.
		dao.executeBySql(sql);
		SessionUtil.getParaMap().put("SAL_MONTH", String.valueOf(monthInt));
		System.out.print(new StringBuffer().append("月结（撤销月结）后现在业务月份为").append(SessionUtil.getParaMap().get("SAL_MONTH")).toString());
	}
	
	public void nbupdateMonth(boolean upOrDown) {
		// 维护系统表中的月份字段
		String monthStr = SessionUtil.getParaMap().get("SAL_MONTH").toString();
		
		// 当前月份已有工资单时不做调整
		String str = new StringBuffer().append("select * from sal_salary_bill")
		.append(" where month = '").append(monthStr).append("'")
		.append(" and rownum = 1").toString();
		
		List strList = dao.findBySql(str);
		
		// When the current month already has a salary bill, the month is left as it is and nothing
		// is written.
		if (strList!=null && strList.size()>0) {
			return;
		}
		
		int monthInt = Integer.parseInt(monthStr);
		
		if (upOrDown) {// 月结
			
			// This cycle runs over 1..13, not 1..12: forward takes 12 to 13 and 13 to 1, and
			// backward takes 1 to 13. updateMonth uses 1..12.
			if (monthInt == 13)
				monthInt = 1;
			else
				monthInt += 1;
		} else {// 撤销月结
			if (monthInt == 1)
				monthInt = 13;
			else
				monthInt -= 1;
		}
		String db_link = "";
		
		final String nowDate = getCurData();
		
		String sql = new StringBuffer().append("update sys_userpara").append(db_link) //
				.append(" set chr_value='").append(monthInt) //
				.append("',last_ver='").append(nowDate) //
				.append("' where chr_code='SAL_MONTH'") //
				.toString();
		// last_ver is written together with the month, unlike updateMonth.
		dao.executeBySql(sql);
		SessionUtil.getParaMap().put("SAL_MONTH", String.valueOf(monthInt));
		System.out.print(new StringBuffer().append("月结（撤销月结）后现在业务月份为").append(SessionUtil.getParaMap().get("SAL_MONTH")).toString());
	}

		
	/**
	 * 国库年度对照取国库编码
	 * 
	 * @param bsCode  预算功能科目code值
	 * @return bsBid
	 */
	public String getCountryPayBsCode(String bsCode,String year){
		String result = "";
		
		String sql = new StringBuffer().append("select distinct bid from budgetsection@ldb_pay")
		.append(" where ")
		.append("code=?")
		.append(" and ")
		.append("year = (select max(year)  from budgetsection@ldb_pay where code=?)")
		.toString();
		
		
		List list = dao.findBySql(sql, new Object[] {bsCode, bsCode});
		
		if (list!=null && list.size()>0) {
			// distinct can still return several bids. Only the first row of the latest year for
			// this code is used. The result is "" when none exists.
			result = ((Map)list.get(0)).get("bid").toString();
		}
		
		return result;
	}
	
	
	/**
	 * 国库年度对照取国库编码
	 * 
	 * @param bsiCode  预算支出功能科目code值
	 * @return bsiBsiCode
	 */
	public String getCountryPayBsiCode(String bsiCode,String year){
		String result = "";
		
		String sql = new StringBuffer().append("select distinct bsi_code from c_budget_subject_Item@ldb_pay")
		.append(" where ")
		.append("code=?")		
		.append(" and ")
		.append("year = (select max(year)  from c_budget_subject_Item@ldb_pay where code=?)")
		.toString();
		
		
		List list = dao.findBySql(sql, new Object[] {bsiCode, bsiCode});
		
		if (list!=null && list.size()>0) {
			// Only the first bsi_code of the latest year for this code is used. The result is ""
			// when none exists.
			result = ((Map)list.get(0)).get("bsi_code").toString();
		}
		
		return result;
	}

	/**
	 * @描述: 判断某一个表中是否有数据
	 */
	public boolean isHaveData(String tableName) throws Exception {
		boolean isHave = false;
		String sql = new StringBuffer().append("select count(1) count from ") //
				.append(tableName).toString();
		List tempList = dao.findBySql(sql);
		if (tempList != null && tempList.size() > 0) {
			Map map = (Map) tempList.get(0);
			// The count is compared as text against "0". No row at all also gives false.
			if (!String.valueOf(map.get("count")).equals("0"))
				isHave = true;
		}
		return isHave;
	}

	// 调用存储过程 p_interface
	public boolean callProcedure() throws Exception {
		boolean f = false;
		Session session = dao.getSession();
		Connection con = session.connection();
		CallableStatement stmt = null;
		try {
			stmt = con.prepareCall("{call p_interface}");
			// execute() returns true only when the first result is a ResultSet. Any exception is
			// printed and reported as false.
			f = stmt.execute();
		} catch (SQLException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stmt != null)
				stmt.close();
		}
		return f;

	}

	public List getSalInterfacelinkList() throws Exception{
		
		String sql = "SELECT id, sys_tn, sys_tn_detail, interface_tn, interface_tn_detail, bz " +
				"  from SAL_INTERFACELINK " +
				"  WHERE upper(interface_tn) = 'SAL_INTERFACE'";
		List resultList = dao.findBySql(sql);
		return resultList;
	}
	
	public List getIntefMinusPerShow(String combo_stateValue) throws Exception{
		
		StringBuffer minusSql = new StringBuffer();
		minusSql.append(" select intf.chr_id1,intf.chr_code1,intf.chr_name1,intf.chr_id,intf.chr_code,intf.chr_name,intf.sal_flag,intf.per_status, ")
				.append(" intf.gostop_flag,intf.kq_flag,intf.kqper_status,intf.kqgostop_flag,intf.kq_id,intf.en_name,intf.en_code, ")
				.append(" intf.ic_id,intf.sex_name,intf.birthday,intf.address,intf.post_code,intf.telphone,intf.pernature_name, ")
				.append(" intf.saltype_name,intf.gzkh1,intf.pay_bank1_name,intf.pay_bank1_code,intf.free1,intf.free2,intf.free3, ")
				.append(" intf.free4,intf.free5,intf.free6,intf.free7,intf.free8,intf.free9,intf.free10 ")
				.append(" from sal_interface intf ");
				// "001" selects both flags, "002" only 1, and "003" only 2. Any other value adds
				// no where clause and returns every row. A null value throws NullPointerException.
				if(combo_stateValue.equals("001")){
					minusSql.append(" where intf.kq_flag = 1 or intf.kq_flag = 2 ");
				}else if(combo_stateValue.equals("002")){
					minusSql.append(" where intf.kq_flag = 1 ");
				}else if(combo_stateValue.equals("003")){
					minusSql.append(" where intf.kq_flag = 2 ");
				}
				List result = dao.findBySql(minusSql.toString());
				return result;
	}
	
	public List getIntefMinusPer() throws Exception{
		
		StringBuffer minusSql = new StringBuffer();
		minusSql.append(" select intf.chr_id1,intf.chr_code1,intf.chr_name1,intf.chr_id,intf.chr_code,intf.chr_name,intf.sal_flag,intf.per_status, ")
				.append(" intf.gostop_flag,intf.kq_flag,intf.kqper_status,intf.kqgostop_flag,intf.kq_id,intf.en_name,intf.en_code, ")
				.append(" intf.ic_id,intf.sex_name,intf.birthday,intf.address,intf.post_code,intf.telphone,intf.pernature_name, ")
				.append(" intf.saltype_name,intf.gzkh1,intf.pay_bank1_name,intf.pay_bank1_code,intf.free1,intf.free2,intf.free3, ")
				.append(" intf.free4,intf.free5,intf.free6,intf.free7,intf.free8,intf.free9,intf.free10 ")
				.append(" from sal_interface intf where intf.kq_flag = 1 or intf.kq_flag = 2 ");
				List result = dao.findBySql(minusSql.toString());
				return result;
	}
	
    
	public List getIntefMinusPer3(List needList) throws Exception{
		String chr_id1List = "";
		Object[] params = new Object[needList.size()];
		for (int i = 0; i < needList.size(); i++) {
			chr_id1List = new StringBuffer().append(chr_id1List).append(",?").toString();
			params[i] = String.valueOf(needList.get(i));
		}
		// needList must not be empty: substring(1) strips the leading comma, and on an empty
		// string it throws StringIndexOutOfBoundsException.
		chr_id1List = chr_id1List.substring(1);
		StringBuffer minusSql = new StringBuffer();
		minusSql.append(" select intf.chr_id1,intf.chr_code1,intf.chr_name1,intf.chr_id,intf.chr_code,intf.chr_name,intf.sal_flag,intf.per_status, ")
				.append(" intf.gostop_flag,intf.kq_flag,intf.kqper_status,intf.kqgostop_flag,intf.kq_id,intf.en_name,intf.en_code, ")
				.append(" intf.ic_id,intf.sex_name,intf.birthday,intf.address,intf.post_code,intf.telphone,intf.pernature_name, ")
				.append(" intf.saltype_name,intf.gzkh1,intf.pay_bank1_name,intf.pay_bank1_code,intf.free1,intf.free2,intf.free3, ")
				.append(" intf.free4,intf.free5,intf.free6,intf.free7,intf.free8,intf.free9,intf.free10 ")
				.append(" from sal_interface intf where (intf.kq_flag = 1 or intf.kq_flag = 2) and intf.chr_id1 in ( ")
				.append(chr_id1List).append(" )");
				List result = dao.findBySql(minusSql.toString(), params);
				return result;
	}
	
	public List getIntefMinusPer2(int pageIndex, int pageRows) throws Exception{
		
		StringBuffer minusSql = new StringBuffer();
		minusSql.append(" select intf.chr_id1,intf.chr_code1,intf.chr_name1,intf.chr_id,intf.chr_code,intf.chr_name,intf.sal_flag,intf.per_status, ")
				.append(" intf.gostop_flag,intf.kq_flag,intf.kqper_status,intf.kqgostop_flag,intf.kq_id,intf.en_name,intf.en_code, ")
				.append(" intf.ic_id,intf.sex_name,intf.birthday,intf.address,intf.post_code,intf.telphone,intf.pernature_name, ")
				.append(" intf.saltype_name,intf.gzkh1,intf.pay_bank1_name,intf.pay_bank1_code,intf.free1,intf.free2,intf.free3, ")
				.append(" intf.free4,intf.free5,intf.free6,intf.free7,intf.free8,intf.free9,intf.free10 ")
				.append(" from sal_interface intf where intf.kq_flag = 1 or intf.kq_flag = 2 ");
				List result = getPagingData(minusSql.toString(),pageIndex, pageRows);
				return result;
	}
	
	public List getIntefMinusPer2Show(int pageIndex, int pageRows,String combo_stateValue) throws Exception{
		
		StringBuffer minusSql = new StringBuffer();
		minusSql.append(" select intf.chr_id1,intf.chr_code1,intf.chr_name1,intf.chr_id,intf.chr_code,intf.chr_name,intf.sal_flag,intf.per_status, ")
				.append(" intf.gostop_flag,intf.kq_flag,intf.kqper_status,intf.kqgostop_flag,intf.kq_id,intf.en_name,intf.en_code, ")
				.append(" intf.ic_id,intf.sex_name,intf.birthday,intf.address,intf.post_code,intf.telphone,intf.pernature_name, ")
				.append(" intf.saltype_name,intf.gzkh1,intf.pay_bank1_name,intf.pay_bank1_code,intf.free1,intf.free2,intf.free3, ")
				.append(" intf.free4,intf.free5,intf.free6,intf.free7,intf.free8,intf.free9,intf.free10 ")
				.append(" from sal_interface intf ");
				// The same codes apply as in getIntefMinusPerShow. Any other value pages over the
				// whole table.
				if(combo_stateValue.equals("001")){
					minusSql.append(" where intf.kq_flag = 1 or intf.kq_flag = 2 ");
				}else if(combo_stateValue.equals("002")){
					minusSql.append(" where intf.kq_flag = 1 ");
				}else if(combo_stateValue.equals("003")){
					minusSql.append(" where intf.kq_flag = 2 ");
				}
				List result = getPagingData(minusSql.toString(),pageIndex, pageRows);
				return result;
	}
	
	public Map getChrValForIntef() throws Exception{
		Map tempMap = new HashMap();
		String sql = "select chr_id,chr_code,chr_name from sys_userpara where upper(chr_code)='RG_CODE'";
		List result = dao.findBySql(sql);
		if(result != null && result.size() > 0){
			// When no RG_CODE row exists, an empty map is returned, never null.
			tempMap = (Map)result.get(0);
		}
		return tempMap;
	}
	
	public void freshSalPersonTable() throws Exception{
		Map areaMap = getChrValForIntef();
		//处理intf比per多的记录,当kq_flag= 2时，把intf里的记录导入per数据表中
		int count = 0;
		//获取kq_flag = 1的人员，kq_flag = 2的人员，per_status，gostop_flag
		List needList = getIntefMinusPer();
		if(needList!=null && needList.size()>0){
			count = needList.size();
		}
		String last_ver = Tools.getCurrDate();
		String year=getCurYear();
		String month=getCurMonth();
		Map needMap = null;
		for(int i=0;i<count;i++){
			// The mapping list is read again for each person, so every row uses the current
			// mapping.
			List intfLinkList = getSalInterfacelinkList();
			needMap = (Map)needList.get(i);
			// kq_flag is compared as text, so a numeric 2 and a string "2" both match. Rows with
			// any other flag are skipped.
			if(String.valueOf(needMap.get("kq_flag")).equalsIgnoreCase("2")){
				String ic_id = String.valueOf(needMap.get("ic_id"));
				if(!this.isICCardAlreadyHave(ic_id)){
					String perSql = "";
					String intfSql = "";
					Map tempMap = null;
					String chr_id = UUIDRandom.generate();
					List insertParams = new ArrayList();
					insertParams.add(chr_id);
					for(int x=0;x<intfLinkList.size();x++){
						tempMap = (Map)intfLinkList.get(x);
						// chr_id1 is skipped because the new person's key is the generated chr_id.
						// Placeholders, parameters and column names are appended in the same loop,
						// so they stay in the same order.
						if(!String.valueOf(tempMap.get("interface_tn_detail")).toLowerCase().equals("chr_id1")){
							intfSql = new StringBuffer().append(intfSql).append(",?").toString();
							insertParams.add(sqlValue(needMap.get(String.valueOf(tempMap.get("interface_tn_detail")).toLowerCase())));
							perSql = new StringBuffer().append(perSql).append(",").append(tempMap.get("sys_tn_detail")).toString();
						}
					}
					// At least one mapping row other than chr_id1 is required. Otherwise
					// substring(1) throws on the empty string.
					perSql = perSql.substring(1);
					intfSql = intfSql.substring(1);
					// year, month and last_ver go after the mapped columns to match the trailing
					// ",?,?,?" after intfSql.
					insertParams.add(sqlValue(year));
					insertParams.add(sqlValue(month));
					insertParams.add(sqlValue(last_ver));
					String insertSql = new StringBuffer().append("insert into sal_person (chr_id,").append(perSql)
					.append(",year,month,last_ver) ").toString();
		  insertSql = new StringBuffer().append(insertSql).append(" values(?,")
			.append(intfSql).append(",?,?,?)").toString();
		  dao.executeBySql(insertSql, insertParams.toArray());
		  //更新人员状态和停发否
		  String updatePerSql = "update sal_person set per_status = ?,GOSTOP_FLAG = ? where chr_id =?";
		  // per_status and gostop_flag are overwritten with the kq values after the insert, so
		  // they win even if the mapping also copied those columns.
		  dao.executeBySql(updatePerSql,new Object[]{needMap.get("kqper_status"),needMap.get("kqgostop_flag"),chr_id});
		  //导入成功后，更新接口表：kq_flag = '0',per_status = kqper_status,gostop_flag = kqgostop_flag，并写入地区信息
		  String updateIntfSql = new StringBuffer().append("update sal_interface set kq_flag = '0',chr_id1 = ?,")
		  .append("per_status = kqper_status,gostop_flag = kqgostop_flag,sal_flag='0' ")
		  .append(",chr_id=?,")
		  .append("chr_code=?,")
		  .append("chr_name=? ")
		  .append("where ic_id = ?").toString();
		  // The parameter order follows the placeholders: new person id, region id, region code,
		  // region name, ic_id. An empty areaMap yields SQL NULL for the region fields through
		  // sqlValue.
		  dao.executeBySql(updateIntfSql, new Object[]{chr_id, sqlValue(areaMap.get("chr_id")),
				  sqlValue(areaMap.get("chr_code")), sqlValue(areaMap.get("chr_name")), sqlValue(ic_id)});
			  }
		}else if(String.valueOf(needMap.get("kq_flag")).equalsIgnoreCase("1")){
			String chr_id1 = String.valueOf(needMap.get("chr_id1"));
			String perSql = "";
			String intfSql = "";
			String upSql = "";
			Map tempMap = null;
			List upParams = new ArrayList();
			for(int x=0;x<intfLinkList.size();x++){
				tempMap = (Map)intfLinkList.get(x);
				if(!String.valueOf(tempMap.get("interface_tn_detail")).toLowerCase().equals("chr_id1")){
					perSql = new StringBuffer().append("").append(tempMap.get("sys_tn_detail")).toString();
					intfSql = "?";
					upParams.add(sqlValue(needMap.get(String.valueOf(tempMap.get("interface_tn_detail")).toLowerCase())));
					upSql = new StringBuffer().append(upSql).append(",").append(perSql).append(" = ").append(intfSql).toString();
				}
			}
			upSql = upSql.substring(1);
			upParams.add(chr_id1);
			String updatePerSql = new StringBuffer().append("update sal_person set ").append(upSql).append(" where chr_id = ?")
			.toString();
			dao.executeBySql(updatePerSql, upParams.toArray());
	
			String updatePerSql2 = "update sal_person set per_status=?,gostop_flag=? where chr_id =? ";
			dao.executeBySql(updatePerSql2,new Object[]{needMap.get("kqper_status"),needMap.get("kqgostop_flag"),chr_id1});
			
			String updateIntfSql = new StringBuffer().append("update sal_interface set kq_flag = '0',per_status = kqper_status,")
				.append("gostop_flag = kqgostop_flag,sal_flag='0' where chr_id1 = ?")
				.toString();
				dao.executeBySql(updateIntfSql, new Object[]{sqlValue(chr_id1)});
			}
		}
	}

	/**
	 * A Java null and the literal text "null" both become SQL NULL. Every other value is bound as
	 * its string, for example Integer 5 becomes "5".
	 */
	private static Object sqlValue(Object value) {
		String text = String.valueOf(value);
		return "null".equals(text) ? null : text;
	}
	
	public List getPerMinusIntef() throws Exception{
		
		int count = 0;
		List intfLinkList = getSalInterfacelinkList();
		if(intfLinkList != null && intfLinkList.size() > 0 ){
			count = intfLinkList.size();
		}
		String intefSql = "";
		String perSql = "";
		Map tempMap = null;
		for(int i=0;i<count;i++){
			tempMap = (Map)intfLinkList.get(i);
			// Each column is wrapped in to_char so that both sides of MINUS have matching column
			// counts and types. The result keys use the sal_person column names, lowercased.
			perSql = new StringBuffer().append(perSql).append("to_char(").append(tempMap.get("sys_tn_detail")).append(") ").append(tempMap.get("sys_tn_detail")).append(" ,").toString();
			intefSql = new StringBuffer().append(intefSql).append("to_char(").append(tempMap.get("interface_tn_detail")).append(") ").append(tempMap.get("interface_tn_detail")).append(" ,").toString();
		}
		// The trailing constant 1 absorbs the last comma. It is also what the query returns when
		// the mapping table is empty.
		perSql = new StringBuffer().append(perSql).append("1").toString();
		intefSql = new StringBuffer().append(intefSql).append("1").toString();
		StringBuffer perMinusIntfSql = new StringBuffer();
		perMinusIntfSql.append("select ").append(perSql.toLowerCase()).append(" from sal_person ")
					   .append(" minus ").append(" select ").append(intefSql.toLowerCase()).append(" from sal_interface ");
		List result = dao.findBySql(perMinusIntfSql.toString());
		return result;
	}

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
                List upParams = new ArrayList();
                for (int x = 0; x < intfLinkList.size(); x++)
                {
                    tempMap = (Map)intfLinkList.get(x);
                    if (!String.valueOf(tempMap.get("interface_tn_detail"))
                            .toLowerCase().equals("chr_id1"))
                    {
                        perSql = "?";
                        upParams.add(sqlValue(salMap.get(String.valueOf(
                                        tempMap.get("sys_tn_detail"))
                                        .toLowerCase())));
                        intfSql = ""
                                + tempMap.get("interface_tn_detail");
                        upSql += "," + intfSql + " = " + perSql;
                    }
                }
                // 更新人员花名册信息
                upSql = upSql.substring(1);
                upParams.add(chr_id1);
                String updateIntfSql = "update sal_interface set " + upSql
                        + " where chr_id1 = ?";
                this.dao.executeBySql(updateIntfSql, upParams.toArray());
                // 更新中间表信息
                String updateIntfSql2 = "update sal_interface set sal_flag='1',chr_id=?,chr_code=?,chr_name=?,kq_flag='0',kqper_status=per_status,kqgostop_flag=gostop_flag where chr_id1 = ?";
                this.dao.executeBySql(updateIntfSql2, new Object[]{areaMap.get("chr_id"),areaMap.get("chr_code"),areaMap.get("chr_name"),chr_id1});

            }
            else
            {// 如果不存在的话
                String perSql = "";
                String intfSql = "";
                Map tempMap = null;
                List insertParams = new ArrayList();
                for (int x = 0; x < intfLinkList.size(); x++)
                {
                    tempMap = (Map)intfLinkList.get(x);
                    intfSql = intfSql + "," + tempMap.get("interface_tn_detail");
                    perSql = perSql + ",?";
                    insertParams.add(sqlValue(salMap.get(String.valueOf(
                                    tempMap.get("sys_tn_detail")).toLowerCase())));
                }
                perSql = perSql.substring(1);
                intfSql = intfSql.substring(1);
                // 向接口表插入一条单位人员数据
                String insertIntfSql = "insert into sal_interface (" + intfSql
                        + ") values (" + perSql + ")";
                this.dao.executeBySql(insertIntfSql, insertParams.toArray());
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
                    List insertParams = new ArrayList();

                    // 在工资接口表中取得需要插入到工资人员信息表中的信息
                    for (int x = 0; x < intfLinkList.size(); x++)
                    {
                        tempMap = (Map)intfLinkList.get(x);
                        if (!String.valueOf(tempMap.get("interface_tn_detail"))
                                .toLowerCase().equals("chr_id1"))
                        {
                            intfSql = intfSql + ",?";
                            insertParams.add(sqlValue(needMap.get(String.valueOf(
                                            tempMap.get("interface_tn_detail"))
                                            .toLowerCase())));
                            perSql = perSql + "," + tempMap.get("sys_tn_detail");
                        }
                    }
                    perSql = perSql.substring(1);
                    intfSql = intfSql.substring(1);

                    String chr_id = UUIDRandom.generate();
                    insertParams.add(0, chr_id);
                    insertParams.add(sqlValue(year));
                    insertParams.add(sqlValue(month));
                    insertParams.add(sqlValue(last_ver));
                    // 将取得的信息插入到薪资人员表中
                    String insertSql = "insert into sal_person (chr_id," + perSql
                            + ",year,month,last_ver) ";
                    insertSql += (" values(?," + intfSql + ",?,?,?)");
                    this.dao.executeBySql(insertSql, insertParams.toArray());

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
                    String updateIntfSql = "update sal_interface set kq_flag = '0',chr_id1 = ?,"
                                            + "per_status = kqper_status,gostop_flag = kqgostop_flag,sal_flag='0' "
                                            + ",chr_id=?,chr_code=?,chr_name=? where ic_id = ?";
                    this.dao.executeBySql(updateIntfSql, new Object[]{chr_id, sqlValue(areaMap.get("chr_id")),
                            sqlValue(areaMap.get("chr_code")), sqlValue(areaMap.get("chr_name")), sqlValue(ic_id)});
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
                List upParams = new ArrayList();
                for (int x = 0; x < intfLinkList.size(); x++)
                {
                    tempMap = (Map)intfLinkList.get(x);
                    if (!String.valueOf(tempMap.get("interface_tn_detail"))
                            .toLowerCase().equals("chr_id1"))
                    {
                        perSql = "" + tempMap.get("sys_tn_detail");
                        intfSql = "?";
                        upParams.add(sqlValue(needMap.get(String.valueOf(
                                        tempMap.get("interface_tn_detail"))
                                        .toLowerCase())));
                        upSql = upSql + "," + perSql + " = " + intfSql;
                    }
                }
                // 更新人员花名册信息
                upSql = upSql.substring(1);
                upParams.add(sqlValue(chr_id1));
                String updatePerSql = "update sal_person set " + upSql
                        + " where chr_id = ?";
                this.dao.executeBySql(updatePerSql, upParams.toArray());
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
                                        + "gostop_flag = kqgostop_flag,sal_flag='0' where chr_id1 = ?";
                this.dao.executeBySql(updateIntfSql, new Object[]{sqlValue(chr_id1)});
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
            throw new RuntimeException(e.getMessage(), e);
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
                    .append(" and month = ?")
                    .toString();
            this.dao.executeBySql(sql, new Object[]{enCode, month});

            sql = new StringBuffer()
                    .append("insert into sal_salary select * from sal_salary_history where en_code = ?")
                    .append(" and month = ?")
                    .toString();
            this.dao.executeBySql(sql, new Object[]{enCode, month});

            sql = new StringBuffer()
                    .append("delete from sal_salary_history where en_code = ?")
                    .append(" and month = ?")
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
    /**
     * 
     * 查找所有可以结账的月份
     * 
     */
    public String getMonthEndMonth(String status,String enCode) 
    {
    	if(enCode == null){
    		return "#";
    	}
        String tableName = "sal_salary_bill";
           
        if(status.equals("002"))
        {
            tableName = "sal_salary_bill_history";
        }
        String sql = "select distinct month from "
                    + tableName
                    + " where en_code = ?";
        
		List list = dao.findBySql(sql, new Object[]{enCode});
		if (list != null && list.size() > 0) {
			String result = "";
			Map map = null;
			for (int i = 0; i < list.size(); ++i) {
				map = (Map) list.get(i);

				String month = map.get("month").toString();
				result += month + "#" + month + "月+";
			}
			return result;
		} else {
			return "#";
		}
    }  
    
	/**
	 * 删除下一个月已注销的人员及其工资数据
	 * 
	 * @param enMonth
	 *            含 en_code、month、year
	 * @throws AppException
	 */
	private void cleanLogout(Map enMonth) throws AppException {
		String en_code = enMonth.get("en_code").toString().replaceAll("'", "''");
		String month = enMonth.get("month").toString();
		String year = enMonth.get("year").toString();
		if (month.equalsIgnoreCase("12")) {
			month = "1";
			year = (Integer.parseInt(year) + 1) + "";
		} else {
			month = (Integer.parseInt(month) + 1) + "";
			year = Integer.parseInt(year) + "";
		}
		if (Global.loginmode==0 ) {
			String sqlSalary = "delete from sal_salary s where exists (select 1 from sal_person p where p.logout_flag = 1 "
					+ "and p.chr_id = s.per_id and p.month = "
					+ month
					+ " and p.year ="
					+ year
					+"and p.en_code='"
					+en_code
					+"'"
					+ ")";
			dao.executeBySql(sqlSalary);
		} else {
			String sqlSalary = "delete from sal_salary sal from sal_person per "
				+ "where per.logout_flag = 1 and per.chr_id = sal.per_id and per.month = "
				+ month + " and per.year =" + year 
				+"  and per.en_code = '"
				+en_code
				+ "'";
			dao.executeBySql(sqlSalary);
		}
		String sqlPer = "delete from sal_person where logout_flag = 1 and month = "
				+ month + " and year = " + year
				+" and en_code='"
				+en_code
				+"'";
		
		
		dao.executeBySql(sqlPer);
		
		//清除调出单位为本单位的人员调出信息
	String sqlen = "select p.outen_code from sal_person p where p.outen_code=p.en_code and month = "
            + month + " and year = " + year
            +" and en_code = '"
            +en_code
            +"'";

            List list=dao.findBySql(sqlen);
            if(list!=null &&list.size()>0){
            	
           String updatsql="update sal_person p set p.outen_code = '',p.outen_name='',p.out_reason='',p.outen_id='',p.outbill_id='' where p.outen_code=p.en_code and month = "
                    + month + " and year = " + year
                    +" and en_code = '"
                    +en_code
                    +"'";
            dao.executeBySql(updatsql);
          
       } 
	}
	/**
	 * 自定以导出时,按照自定义设置导出工资条列标题
	 * 
	 * @param bankCode
	 * @return  List 当前EXcel导出工资条列标题
	 * 
	 */
	public List getAgentSalaryDetailSalaryTitle(String bankCode) {
		List result = null;
		try {
			String sql=null;
			if(Global.loginmode==0){
                  sql = "select distinct decode(f.item_flag ,3,'per_' ||lower(f.field_code) ,4,'sal_' || lower(f.field_code) ,lower(f.field_code) )item_title ,"
                            + "decode(f.item_flag ,3,'per.' ||lower(f.field_code) ,4,'sal.' || lower(f.field_code) ,lower(f.field_code) )item_itemSql,"
                            + "f.field_code,f.item_flag,f.order_num,f.chr_id,m.gzxxz as gzxxz,m.field_name as field_name ,m.field_cname as field_cname "
                            + " from sal_format_info f,sal_salitem_manager m  where f.field_code=m.field_name "
                            + "and f.field_flag = 2 and f.feature_code=? "
                            +"and f.item_flag=4 "
                            + "and f.order_num >0 order by f.order_num";
			}else{
            sql = "select distinct case "
                    + " when item_flag = '3' then 'per_' ||lower(field_code)"
                    + " when item_flag = '4' then 'sal_' || lower(field_code)"
                    + " else lower(field_code) "
                    + " end item_title, "
                    + " case "
                    + " when item_flag = '3' then 'per.' ||lower(field_code)"
                    + " when item_flag = '4' then 'sal.' || lower(field_code)"
                    + " else  lower(field_code)  "
                    + " end item_itemSql,"
                    + "field_code,field_name,item_flag,order_num,chr_id from sal_format_info where field_flag = 2 "
                    + "and feature_code=? "
                    + "and  field_code <> 'SALHOLD20' and field_code <> 'SALHOLD21'and (item_flag=3 or item_flag=4)"
                    + "  and order_num >0 order by order_num";
			}
			result = dao.findBySql(NameMapping.getRealSql(sql), new Object[]{bankCode});
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return result;
	}
	
    /**
     * 送审工资单：离线审核的单据先录入流转日志并生成审核结果，然后全部流转到下一步
     * 
     * @param toAuditData
     * @param moduleId
     * @throws AppException
     */
    public void goToAudit(List toAuditData,String moduleId) throws AppException{
		try {
			
            List offLineData = new ArrayList();
            Map map = null;
            for(Iterator iter = toAuditData.iterator();iter.hasNext();)
            {
                map = (Map)iter.next();
                if(SalaryConst.TFTYPE_OFFLINE.equals(map.get("tf_type").toString()))
                    offLineData.add(map); 
            }
            if(offLineData.size() > 0)
            {
                inputFlow(offLineData,"SAL_SALARY_BILL","BILL_ID");
                getAppRelationCore().getSalaryManageService().generateCheckResultOnlineAudit(offLineData);
            }
            goFlow(toAuditData, "SAL_SALARY_BILL", "BILL_ID", "TONEXT",moduleId);
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}
    /**
     * 将银行数据（月账单）流转到下一步
     * 
     * @param bankData
     * @param moduleId
     * @throws AppException
     */
    public void goFlowOfBankData(List bankData,String moduleId) throws AppException 
    {

		try {
			
            goFlow(bankData, "SAL_MONTH_BILL", "BILL_ID", "TONEXT",moduleId);

        } catch (Exception e) 
        {
            e.printStackTrace();
            throw new AppException("", e.getMessage());
        }
	}
    /**
	 * 根据银行编码获取银行账户信息
	 * @param bankCode
	 * @return 账户信息，未找到时为空 Map
	 */
    public Map getAccountInfoByPayBankCode(final String bankCode){
    	String sql = "select account_name,account_no,bank_name from ele_payee_account where account_type=61 and bank_code= ? ";
    	List account = dao.findBySql(sql,new Object[]{bankCode});
    	if (account.size()>0){
    		return (Map)account.get(0);
    	}else{
    		return new HashMap();
    	}
    }
    /**
     * 核对指标功能--检查各工资类型及工资项是否关联了指标
     * @param enCode
     * @param enName
     * @param saltype
     * @param month
     * @param budgetTable
     * @param budgetEnCodeField
     */
	private void checkSaltypeHasBudget(String enCode,String enName,String saltype,String month,String budgetTable,String budgetEnCodeField)throws AppException{
		
		String temsaltype="";
		if(saltype.length()>1){
			temsaltype=" and per."+saltype.substring(5);
		}
		
		String sql="select distinct per.saltype_name from sal_person per where not exists"
			+"(select 1 from sal_salitem_budget budget where budget.en_code = per.en_code and budget.saltype_id = per.saltype_id and budget.is_deleted = 0 )"
			+"and per.en_code = ? and month = ? and per.logout_flag = 0 and per.inout_flag = 0"
			+"and per.gostop_flag = 0 "
			+temsaltype;
		
		List checkList=dao.findBySql(sql,new Object[]{enCode,month});
		Map checkMap=null;
		String checkMessage="";
		
		if(checkList!=null&&checkList.size()>0)
		{
			for(int checknum=0;checknum<checkList.size();checknum++)
			{
				checkMap=(Map)checkList.get(checknum);
				checkMessage+=checkMap.get("saltype_name").toString()+",";
			}
			throw new AppException("",enName+"的"+checkMessage+" 没有关联指标!");
		}
		
		StringBuffer sb=new StringBuffer();
        sb.append("select distinct saltype_id,saltype_name,salitem_code,salitem_name from sal_salitem_budget where en_code = ? and is_deleted = 0 ")
        .append(saltype);
        List list=dao.findBySql(sb.toString(),new Object[]{enCode});
        int n=list.size();
        for(int i=0;i<n;i++)
        {
            String type=((Map)list.get(i)).get("saltype_id").toString();
            String typeName=((Map)list.get(i)).get("saltype_name").toString();
            String salItem=((Map)list.get(i)).get("salitem_code").toString();
            String salItemName=((Map)list.get(i)).get("salitem_name").toString();
            
            String typeRuleSql="select rule_sql from sal_salitem_budget where en_code = ? and salitem_code=? and saltype_id=? and rule_sql is not null";
            List typeRuleData=dao.findBySql(typeRuleSql,new Object[]{enCode,salItem,type});
            typeRuleSql=getRuleSqlByRuleData(typeRuleData);
            
            String budget_sql="select budget_id from sal_salitem_budget item where item.en_code=? and salitem_code=? and saltype_id=?  and is_deleted=0 and rule_sql is null  union  " +
                    "select budget_id from "
                    +budgetTable //  指标表名
                    +" where "
                    +budgetEnCodeField//  指标表的企业编码字段
                    +" = ? "
                    +typeRuleSql;
            List budgetId_list=dao.findBySql(budget_sql,new Object[]{enCode,salItem,type,enCode});
            if(budgetId_list.size()==0){
                throw new AppException("",enName+"的"+typeName+"下的"+salItemName+"没有相应的指标！");
            }
        }
	}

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
                                                map.get("en_name"))
                                        .
                                        append(" \u7684 ").append(map.get("saltype_name"))
                                        .append(" \u7684 ").append(map.get("salitem_name")).
                                        append(
                                                " \u5269\u4f59\u6307\u6807\u989d\u5ea6\u4e0d\u8db3\u3002\n").toString();
                            }
                            //严格控制时直接报错
                            if ("2".equals(BudgetControl)) {
                                throw new AppException("", new StringBuffer()
                                        .append(map.get("en_name"))
                                        .append(" \u7684 ").append(map.get("saltype_name"))
                                        .append(" \u7684 ").append(map.get("salitem_name")).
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

	private void addInterfaceDataToNewPay(Map map, String payID)
			throws AppException {
		try {
			List params = new ArrayList();
			StringBuffer sb = new StringBuffer();
			sb
					.append("insert into pay_salary_interface (ID,BUDGET_ID,FROMCTRLID,SET_YEAR,EN_BILL_ID,RG_CODE,PAY_MONEY,REMARK,IS_VALID,IS_END,IS_FLAG,CREATE_DATE,CREATE_USER,");
			sb
					.append("LATEST_OP_DATE,LATEST_OP_USER,LAST_VER,RCID,PA_CODE,PAY_SUMMARY_CODE,PAY_SUMMARY_NAME,PAY_SUMMARY_ID,FROMCTRLTYPE,TOCTRLTYPE,");
			sb
					.append("EN_ID,EN_CODE,EN_NAME,BS_ID,BS_CODE,BS_NAME,MK_ID,MK_CODE,MK_NAME,");
			sb
					.append("BIS_ID,BIS_CODE,BIS_NAME,FILE_ID,FILE_CODE,FILE_NAME,BP_ID,BP_CODE,BP_NAME,");
			sb
					.append("BL_ID,BL_CODE,BL_NAME,MB_ID,MB_CODE,MB_NAME,BI_ID,BI_CODE,BI_NAME,");
			sb
					.append("BO_ID,BO_CODE,BO_NAME,PK_ID,PK_CODE,PK_NAME,");
			sb
					.append("BSI_ID,BSI_CODE,BSI_NAME,BT_ID,BT_CODE,BT_NAME,BK_ID,BK_CODE,BK_NAME,");
			sb
					.append("PM_ID,PM_CODE,PM_NAME,INPM_ID,INPM_CODE,INPM_NAME,PB_ID,PB_CODE,PB_NAME,");
			sb
					.append("CB_ID,CB_CODE,CB_NAME,BAP_ID,BAP_CODE,BAP_NAME,BAC_ID,BAC_CODE,BAC_NAME,");
			sb
					.append("PAYEE_ACCOUNT_NO,PAYEE_ACCOUNT_NAME,PAYEE_ACCOUNT_BANK,");
			sb.append("PA_DISP_CODE,PA_NAME,");
			sb.append("GB_ID,GB_CODE,GB_NAME,");
			sb.append("SM_ID,SM_CODE,SM_NAME,USEEN_ID,USEEN_CODE,USEEN_NAME,");
			sb.append("GROUPID_ID,GROUPID_CODE,GROUPID_NAME,");
			sb.append("BSO_ID,BSO_CODE,BSO_NAME,");
			sb.append("PF_ID,PF_CODE,PF_NAME");
			sb.append(")  values ( ");

			sb.append(param(params, payID)).append(",")
					.append(param(params, map.get("budget_id"))).append(",")// budget_id
					.append(param(params, map.get("budget_id"))).append(",")// fromctrlid==budget_id
					.append(param(params, map.get("year"))).append(",")// set_year
					.append(param(params, map.get("bill_id"))).append(",")// en_bill_id
					.append(param(params, map.get("rg_code"))).append(",")// rg_code
					.append(param(params, map.get("pay_money"))).append(",")// pay_money

					.append("'").append("'").append(",") // remark
					.append("'").append("1").append("'").append(",") // is_valid
					.append("'").append("0").append("'").append(",") // is_end
					.append("'").append("0").append("'").append(",") // is_flag
					.append(param(params, getCurData())).append(",") // create_date
					.append(param(params,
							SessionUtil.getUserInfoContext().getUserID()))
					.append(",") // create_user
					.append(param(params, getCurData())).append(",") // LATEST_OP_DATE
					.append(param(params,
							SessionUtil.getUserInfoContext().getUserID()))
					.append(",") // LATEST_OP_USER
					.append(param(params, getCurData())).append(",") // LAST_VER
					.append("'").append("'").append(",") // RCID
					
					.append(param(params, map.get("pa_code"))).append(",") // pa_code
					
					.append(param(params, map.get("pay_summary_code"))).append(",") // pay_summary_code
					.append(param(params, map.get("pay_summary_name"))).append(",") // pay_summary_name
					.append(param(params, map.get("pay_summary_id"))).append(",") // pay_summary_id
			
					.append("'").append("").append("'").append(",") // FROMCTRLTYPE
					.append("'").append("").append("'").append(",") // TOCTRLTYPE
					.append(param(params, map.get("en_id"))).append(",") // en_id
					.append(param(params, map.get("en_code"))).append(",") // en_code
					.append(param(params, map.get("en_name"))).append(",") // en_name
					
					
					.append(param(params, String.valueOf(getEleDataFromPlat("BS", map.get("bs_code") == null ? "null" : map.get("bs_code").toString()).get("bs_id")))).append(",")  //bs_id
					.append(param(params, map.get("bs_code"))).append(",") // bs_code
					.append(param(params, map.get("bs_name"))).append(",") // bs_name
					
					
					.append(param(params, String.valueOf(getEleDataFromPlat("MK", map.get("mk_code") == null ? "null" : map.get("mk_code").toString()).get("mk_id")))).append(",")  //mk_id
					.append(param(params, map.get("mk_code"))).append(",") // mk_code
					.append(param(params, map.get("mk_name"))).append(",") // mk_name
					
					.append(param(params, String.valueOf(getEleDataFromPlat("BIS", map.get("bis_code") == null ? "null" : map.get("bis_code").toString()).get("bis_id")))).append(",")  //bis_id
					.append(param(params, map.get("bis_code"))).append(",") // bis_code
					.append(param(params, map.get("bis_name"))).append(",") // bis_name
					
					.append(param(params, String.valueOf(getEleDataFromPlat("FILE", map.get("file_code") == null ? "null" : map.get("file_code").toString()).get("file_id")))).append(",")  //file_id
					.append(param(params, map.get("file_code"))).append(",") // file_code
					.append(param(params, map.get("file_name"))).append(",") // file_name

					.append(param(params, String.valueOf(getEleDataFromPlat("BP", map.get("bp_code") == null ? "null" : map.get("bp_code").toString()).get("bp_id")))).append(",")  //bp_id
					.append(param(params, map.get("bp_code"))).append(",") // bp_code
					.append(param(params, map.get("bp_name"))).append(",") // bp_name
					
					.append(param(params, String.valueOf(getEleDataFromPlat("BL", map.get("bl_code") == null ? "null" : map.get("bl_code").toString()).get("bl_id")))).append(",")  //bl_id
					.append(param(params, map.get("bl_code"))).append(",") // bl_code
					.append(param(params, map.get("bl_name"))).append(",") // bl_name
					
					.append(param(params, String.valueOf(getEleDataFromPlat("MB", map.get("mb_code") == null ? "null" : map.get("mb_code").toString()).get("mb_id")))).append(",")  //mb_id
					.append(param(params, map.get("mb_code"))).append(",") // mb_code
					.append(param(params, map.get("mb_name"))).append(",") // mb_name
					
					.append(param(params, String.valueOf(getEleDataFromPlat("BI", map.get("bi_code") == null ? "null" : map.get("bi_code").toString()).get("bi_id")))).append(",")  //bi_id
					.append(param(params, map.get("bi_code"))).append(",") // bi_code
					.append(param(params, map.get("bi_name"))).append(",") // bi_name
					
					.append(param(params, String.valueOf(getEleDataFromPlat("BO", map.get("bo_code") == null ? "null" : map.get("bo_code").toString()).get("bo_id")))).append(",")  //bo_id
					.append(param(params, map.get("bo_code"))).append(",") // bo_code
					.append(param(params, map.get("bo_name"))).append(",") // bo_name
					
					.append(param(params, String.valueOf(getEleDataFromPlat("PK", map.get("pk_code") == null ? "null" : map.get("pk_code").toString()).get("pk_id")))).append(",")  //pk_id
					.append(param(params, map.get("pk_code"))).append(",") // pk_code
					.append(param(params, map.get("pk_name"))).append(",") // pk_name
					
					.append(param(params, String.valueOf(getEleDataFromPlat("BSI", map.get("bsi_code") == null ? "null" : map.get("bsi_code").toString()).get("bsi_id")))).append(",")  //bsi_id
					.append(param(params, map.get("bsi_code"))).append(",") // bsi_code
					.append(param(params, map.get("bsi_name"))).append(",") // bsi_name
					
					.append(param(params, String.valueOf(getEleDataFromPlat("BT", map.get("bt_code") == null ? "null" : map.get("bt_code").toString()).get("bt_id")))).append(",")  //bt_id
					.append(param(params, map.get("bt_code"))).append(",") // bt_code
					.append(param(params, map.get("bt_name"))).append(",") // bt_name
					
					.append(param(params, String.valueOf(getEleDataFromPlat("BK", map.get("bk_code") == null ? "null" : map.get("bk_code").toString()).get("bk_id")))).append(",")  //bk_id
					.append(param(params, map.get("bk_code"))).append(",") // bk_code
					.append(param(params, map.get("bk_name"))).append(",") // bk_name
					
					.append(param(params, String.valueOf(getEleDataFromPlat("PM", map.get("pm_code") == null ? "null" : map.get("pm_code").toString()).get("pm_id")))).append(",")  //pm_id
					.append(param(params, map.get("pm_code"))).append(",") // pm_code
					.append(param(params, map.get("pm_name"))).append(",") // pm_name
					
					.append(param(params, String.valueOf(getEleDataFromPlat("INPM", map.get("inpm_code") == null ? "null" : map.get("inpm_code").toString()).get("inpm_id")))).append(",")  //inpm_id
					.append(param(params, map.get("inpm_code"))).append(",") // inpm_code
					.append(param(params, map.get("inpm_name"))).append(",") // inpm_name
					
					.append(param(params, String.valueOf(getEleDataFromPlat("PB", map.get("pb_code") == null ? "null" : map.get("pb_code").toString()).get("pb_id")))).append(",")  //pb_id
					.append(param(params, map.get("pb_code"))).append(",") // pb_code
					.append(param(params, map.get("pb_name"))).append(",") // pb_name
					
					.append(param(params, String.valueOf(getEleDataFromPlat("CB", map.get("cb_code") == null ? "null" : map.get("cb_code").toString()).get("cb_id")))).append(",")  //cb_id
					.append(param(params, map.get("cb_code"))).append(",") // cb_code
					.append(param(params, map.get("cb_name"))).append(",") // cb_name
					
					
					.append(param(params, String.valueOf(getEleDataFromPlat("BAP", map.get("bap_code") == null ? "null" : map.get("bap_code").toString()).get("bap_id")))).append(",")  //bap_id
					.append(param(params, map.get("bap_code"))).append(",") // bap_code
					.append(param(params, map.get("bap_name"))).append(",") // bap_name
					
					.append(param(params, String.valueOf(getEleDataFromPlat("BAC", map.get("bac_code") == null ? "null" : map.get("bac_code").toString()).get("bac_id")))).append(",")  //bac_id
					.append(param(params, map.get("bac_code"))).append(",") // bac_code
					.append(param(params, map.get("bac_name"))).append(",") // bac_name
					
					.append(param(params, map.get("payee_account"))).append(",") // PAYEE_ACCOUNT_NO
					.append(param(params, map.get("payee_name"))).append(",") // PAYEE_ACCOUNT_NAME
					.append(param(params, map.get("payee_bank"))).append(",") // PAYEE_ACCOUNT_BANK
					
					.append(param(params, map.get("pa_disp_code"))).append(",") //pa_disp_code
					.append(param(params, map.get("pa_name"))).append(",") //pa_name
					
					
					
					.append(param(params, map.get("gb_id"))).append(",") //gb_id
					.append(param(params, map.get("gb_code"))).append(",") //gb_code
					.append(param(params, map.get("gb_name"))).append(",") //gb_name
					
					
					.append(param(params, String.valueOf(getEleDataFromPlat("SM", map.get("sm_code") == null ? "null" : map.get("sm_code").toString()).get("sm_id")))).append(",") //sm_id
					.append(param(params, map.get("sm_code"))).append(",") //sm_code
					.append(param(params, map.get("sm_name"))).append(",") //sm_name
					
					.append(param(params, String.valueOf(getEleDataFromPlat("USEEN", map.get("useen_code") == null ? "null" : map.get("useen_code").toString()).get("useen_id")))).append(",") //useen_id
					.append(param(params, map.get("useen_code"))).append(",") //useen_code
					.append(param(params, map.get("useen_name"))).append(",") //useen_name
					
					.append(param(params, String.valueOf(getEleDataFromPlat("GROUPID", map.get("groupid_code") == null ? "null" : map.get("groupid_code").toString()).get("groupid_id")))).append(",") //groupid_id
					.append(param(params, map.get("groupid_code"))).append(",") //groupid_code
					.append(param(params, map.get("groupid_name"))).append(",") //groupid_name
					
					.append(param(params, String.valueOf(getEleDataFromPlat("BSO", map.get("bso_code") == null ? "null" : map.get("bso_code").toString()).get("bso_id")))).append(",") //bso_id
					.append(param(params, map.get("bso_code"))).append(",") //bso_code
					.append(param(params, map.get("bso_name"))).append(",") //bso_name
					
					.append(param(params, String.valueOf(getEleDataFromPlat("PF", map.get("pf_code") == null ? "null" : map.get("pf_code").toString()).get("pf_id")))).append(",") //pf_id
					.append(param(params, map.get("pf_code"))).append(",") //pf_code
					.append(param(params, map.get("pf_name"))) //pf_name
					.append(")");

			dao.executeBySql(sb.toString(), params.toArray());
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new AppException("", ex.getMessage());
		}

	}

	private void addInterfaceDataToPay(String interfaceType, Map map,
			String payID) throws AppException {
		if (interfaceType.equals("1") || interfaceType.equals("2")) {
			addPayToTempInterface(map, payID);
		} else {
			addInterfaceDataToNewPay(map, payID);
		}

	}

	private double getShouldPayMoney(String enCode, String month, String year) {
		String sql = "select distinct salitem_code from sal_salitem_budget where en_code = ? and is_deleted = 0";
		List list = dao.findBySql(sql, new Object[] { enCode });
		Map map = null;
		String salaryItem = "";
		double result = 0;
		if (list != null && list.size() > 0) {
			int s = list.size();
			// joins the budgeted salary item columns into one sum expression, e.g. "a+b+c"
			for (int i = 0; i < s; i++) {
				map = (Map) list.get(i);
				salaryItem += map.get("salitem_code").toString() + "+";
			}
			salaryItem = salaryItem.substring(0, salaryItem.length() - 1);
			result = getSalaryInfo(enCode, year, month, salaryItem);
		}
		return result;
	}

	private double getSalaryInfo(String encode, String year, String month,
			String salItem) {
		String sql = "select nvl(sum(" + salItem + "),0) money from "
				+ "sal_salary salary,sal_person person  where salary.en_code=? "
				+ "and salary.year=? " + "and salary.month=? "
				+ "and salary.month = person.month "
				+ "and salary.per_id = person.chr_id "
				+ "and person.logout_flag=0 " + "and person.inout_flag=0 "
				+ "and person.gostop_flag=0";

		List list = dao.findBySql(sql, new Object[] { encode, year, month });
		return Double.parseDouble(((Map) list.get(0)).get("money").toString());
	}
}
