package com.milatec.salary.business.bs;

import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IPayManage;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Salary payment business object: it writes payment rows into pay_salary_interface and reads
 * salary totals and detail rows for one enterprise. Every statement is built as SQL text, so each
 * string value must pass through quote or quoteValues exactly once before it is concatenated.
 */
public class PayManageBO extends BusinessManageBO implements IPayManage {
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
                                        : new StringBuffer().append("'").append(
                                        map.get("bs_code")).append("'")
                                        .toString()).get("bs_id")).append("'")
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
                                        : new StringBuffer().append("'").append(
                                        map.get("mk_code")).append("'")
                                        .toString()).get("mk_id")).append("'")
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
                                        : new StringBuffer().append("'").append(
                                        map.get("bis_code")).append("'")
                                        .toString()).get("bis_id")).append("'")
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
                                        : new StringBuffer().append("'").append(
                                        map.get("file_code")).append("'")
                                        .toString()).get("file_id")).append("'")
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
                                        : new StringBuffer().append("'").append(
                                        map.get("bp_code")).append("'")
                                        .toString()).get("bp_id")).append("'")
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
                                        : new StringBuffer().append("'").append(
                                        map.get("bl_code")).append("'")
                                        .toString()).get("bl_id")).append("'")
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
                                        : new StringBuffer().append("'").append(
                                        map.get("mb_code")).append("'")
                                        .toString()).get("mb_id")).append("'")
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
                                        : new StringBuffer().append("'").append(
                                        map.get("bi_code")).append("'")
                                        .toString()).get("bi_id")).append("'")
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
                                        : new StringBuffer().append("'").append(
                                        map.get("bo_code")).append("'")
                                        .toString()).get("bo_id")).append("'")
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
                                        : new StringBuffer().append("'").append(
                                        map.get("pk_code")).append("'")
                                        .toString()).get("pk_id")).append("'")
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
                                        : new StringBuffer().append("'").append(
                                        map.get("bsi_code")).append("'")
                                        .toString()).get("bsi_id")).append("'")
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
                                        : new StringBuffer().append("'").append(
                                        map.get("bt_code")).append("'")
                                        .toString()).get("bt_id")).append("'")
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
                                        : new StringBuffer().append("'").append(
                                        map.get("bk_code")).append("'")
                                        .toString()).get("bk_id")).append("'")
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
                                        : new StringBuffer().append("'").append(
                                        map.get("inpm_code")).append("'")
                                        .toString()).get("inpm_id")).append("'")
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
                                        : new StringBuffer().append("'").append(
                                        map.get("pb_code")).append("'")
                                        .toString()).get("pb_id")).append("'")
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
                                        : new StringBuffer().append("'").append(
                                        map.get("cb_code")).append("'")
                                        .toString()).get("cb_id")).append("'")
                .append(",").append(
                        map.get("cb_code") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("cb_code")).append("'").toString())
                .append(",").append(
                        map.get("cd_name") == null ? "null"
                                : new StringBuffer().append("'").append(
                                map.get("cd_name")).append("'").toString())
                .append(",").append("'").append(
                        getEleDataFromPlat(
                                "BAP",
                                map.get("bap_code") == null ? "null"
                                        : new StringBuffer().append("'").append(
                                        map.get("bap_code")).append("'")
                                        .toString()).get("bap_id")).append("'")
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
                                        : new StringBuffer().append("'").append(
                                        map.get("bac_code")).append("'")
                                        .toString()).get("bac_id")).append("'")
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
                                        : new StringBuffer().append("'").append(
                                        map.get("sm_code")).append("'")
                                        .toString()).get("sm_id")).append("'")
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
                                        : new StringBuffer().append("'").append(
                                        map.get("useen_code")).append("'")
                                        .toString()).get("useen_id")).append(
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
                                        : new StringBuffer().append("'").append(
                                        map.get("groupid_code")).append("'")
                                        .toString()).get("groupid_id")).append(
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
                                        : new StringBuffer().append("'").append(
                                        map.get("bso_code")).append("'")
                                        .toString()).get("bso_id")).append("'")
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
                                        : new StringBuffer().append("'").append(
                                        map.get("pf_code")).append("'")
                                        .toString()).get("pf_id")).append("'")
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
            // sal.yfx, and rows are grouped and ordered by per.bsi_code.
            sql = new StringBuffer()
                    .append(
                            "select sal.en_code en_code, sal.en_name en_name, per.bs_id id, per.bs_code code, per.bs_name name, sum(sal.yfx) money ")
                    .append(
                            "from sal_person per, sal_salary sal where sal.per_id=per.chr_id and per.en_code='").append(
                            quote(enCode)).append("' and sal.en_code='").append(quote(enCode))
                    .append("' ").append("group by per.bsi_code order by per.bsi_code")
                    .toString();
        } else if (bisSubject.equalsIgnoreCase("2")) {
            // Same filter, sum and grouping as the branch above. Only the selected person columns
            // differ.
            sql = new StringBuffer()
                    .append(
                            "select sal.en_code en_code, sal.en_name en_name,  per.bsi_id id, per.bsi_code code, per.bsi_name name, sum(sal.yfx) money ")
                    .append(
                            "from sal_person per, sal_salary sal where sal.per_id=per.chr_id and per.en_code='").append(
                            quote(enCode)).append("' and sal.en_code='").append(quote(enCode))
                    .append("' ").append("group by per.bsi_code order by per.bsi_code")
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
}
