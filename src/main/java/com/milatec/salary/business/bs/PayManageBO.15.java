package com.milatec.salary.business.bs;

import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IPayManage;
import java.util.List;
import java.util.Map;

public class PayManageBO extends BusinessManageBO implements IPayManage{
	String sql = "";

	private void addInterfaceDataToNewPay(Map map, String payID)
			throws AppException {
		try {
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

			sb.append("'" + payID + "'").append(",")
					.append(map.get("budget_id") == null ? "null" : "'"+ map.get("budget_id")+"'").append(",")// budget_id
					.append(map.get("budget_id") == null ? "null" : "'"+ map.get("budget_id")+"'").append(",")// fromctrlid==budget_id
					.append(map.get("year") == null ? "null" : "'"+ map.get("year")+"'").append(",")// set_year
					.append(map.get("bill_id") == null ? "null" : "'"+ map.get("bill_id")+"'").append(",")// en_bill_id
					.append(map.get("rg_code") == null ? "null" : "'"+ map.get("rg_code")+"'").append(",")// rg_code
					.append(map.get("pay_money") == null ? "null" : "'"+ map.get("pay_money")+"'").append(",")// pay_money

					.append("'").append("'").append(",") // remark
					.append("'").append("1").append("'").append(",") // is_valid
					.append("'").append("0").append("'").append(",") // is_end
					.append("'").append("0").append("'").append(",") // is_flag
					.append("'").append(getCurData()).append("'").append(",") // create_date
					.append("'").append(
							SessionUtil.getUserInfoContext().getUserID())
					.append("'").append(",") // create_user
					.append("'").append(getCurData()).append("'").append(",") // LATEST_OP_DATE
					.append("'").append(
							SessionUtil.getUserInfoContext().getUserID())
					.append("'").append(",") // LATEST_OP_USER
					.append("'").append(getCurData()).append("'").append(",") // LAST_VER
					.append("'").append("'").append(",") // RCID
					
					.append(map.get("pa_code") == null ? "null" : "'"+ map.get("pa_code")+"'").append(",") // pa_code
					
					.append(map.get("pay_summary_code") == null ? "null" : "'"+ map.get("pay_summary_code")+"'").append(",") // pay_summary_code
					.append(map.get("pay_summary_name") == null ? "null" : "'"+ map.get("pay_summary_name")+"'").append(",") // pay_summary_name
					.append(map.get("pay_summary_id") == null ? "null" : "'"+ map.get("pay_summary_id")+"'").append(",") // pay_summary_id
			
					.append("'").append("").append("'").append(",") // FROMCTRLTYPE
					.append("'").append("").append("'").append(",") // TOCTRLTYPE
					.append(map.get("en_id") == null ? "null" : "'"+ map.get("en_id")+"'").append(",") // en_id
					.append(map.get("en_code") == null ? "null" : "'"+ map.get("en_code")+"'").append(",") // en_code
					.append(map.get("en_name") == null ? "null" : "'"+ map.get("en_name")+"'").append(",") // en_name
					
					
					.append("'").append(getEleDataFromPlat("BS", map.get("bs_code") == null ? "null" : "'"+ map.get("bs_code")+"'" ).get("bs_id")).append("'").append(",")  //bs_id
					.append(map.get("bs_code") == null ? "null" : "'"+ map.get("bs_code")+"'").append(",") // bs_code
					.append(map.get("bs_name") == null ? "null" : "'"+ map.get("bs_name")+"'").append(",") // bs_name
					
					
					.append("'").append(getEleDataFromPlat("MK", map.get("mk_code") == null ? "null" : "'"+ map.get("mk_code")+"'" ).get("mk_id")).append("'").append(",")  //mk_id
					.append(map.get("mk_code") == null ? "null" : "'"+ map.get("mk_code")+"'").append(",") // mk_code
					.append(map.get("mk_name") == null ? "null" : "'"+ map.get("mk_name")+"'").append(",") // mk_name
					
					.append("'").append(getEleDataFromPlat("BIS", map.get("bis_code") == null ? "null" : "'"+ map.get("bis_code")+"'" ).get("bis_id")).append("'").append(",")  //bis_id
					.append(map.get("bis_code") == null ? "null" : "'"+ map.get("bis_code")+"'").append(",") // bis_code
					.append(map.get("bis_name") == null ? "null" : "'"+ map.get("bis_name")+"'").append(",") // bis_name
					
					.append("'").append(getEleDataFromPlat("FILE", map.get("file_code") == null ? "null" : "'"+ map.get("file_code")+"'" ).get("file_id")).append("'").append(",")  //file_id
					.append(map.get("file_code") == null ? "null" : "'"+ map.get("file_code")+"'").append(",") // file_code
					.append(map.get("file_name") == null ? "null" : "'"+ map.get("file_name")+"'").append(",") // file_name

					.append("'").append(getEleDataFromPlat("BP", map.get("bp_code") == null ? "null" : "'"+ map.get("bp_code")+"'" ).get("bp_id")).append("'").append(",")  //bp_id
					.append(map.get("bp_code") == null ? "null" : "'"+ map.get("bp_code")+"'").append(",") // bp_code
					.append(map.get("bp_name") == null ? "null" : "'"+ map.get("bp_name")+"'").append(",") // bp_name
					
					.append("'").append(getEleDataFromPlat("BL", map.get("bl_code") == null ? "null" : "'"+ map.get("bl_code")+"'" ).get("bl_id")).append("'").append(",")  //bl_id
					.append(map.get("bl_code") == null ? "null" : "'"+ map.get("bl_code")+"'").append(",") // bl_code
					.append(map.get("bl_name") == null ? "null" : "'"+ map.get("bl_name")+"'").append(",") // bl_name
					
					.append("'").append(getEleDataFromPlat("MB", map.get("mb_code") == null ? "null" : "'"+ map.get("mb_code")+"'" ).get("mb_id")).append("'").append(",")  //mb_id
					.append(map.get("mb_code") == null ? "null" : "'"+ map.get("mb_code")+"'").append(",") // mb_code
					.append(map.get("mb_name") == null ? "null" : "'"+ map.get("mb_name")+"'").append(",") // mb_name
					
					.append("'").append(getEleDataFromPlat("BI", map.get("bi_code") == null ? "null" : "'"+ map.get("bi_code")+"'" ).get("bi_id")).append("'").append(",")  //bi_id
					.append(map.get("bi_code") == null ? "null" : "'"+ map.get("bi_code")+"'").append(",") // bi_code
					.append(map.get("bi_name") == null ? "null" : "'"+ map.get("bi_name")+"'").append(",") // bi_name
					
					.append("'").append(getEleDataFromPlat("BO", map.get("bo_code") == null ? "null" : "'"+ map.get("bo_code")+"'" ).get("bo_id")).append("'").append(",")  //bo_id
					.append(map.get("bo_code") == null ? "null" : "'"+ map.get("bo_code")+"'").append(",") // bo_code
					.append(map.get("bo_name") == null ? "null" : "'"+ map.get("bo_name")+"'").append(",") // bo_name
					
					.append("'").append(getEleDataFromPlat("PK", map.get("pk_code") == null ? "null" : "'"+ map.get("pk_code")+"'" ).get("pk_id")).append("'").append(",")  //pk_id
					.append(map.get("pk_code") == null ? "null" : "'"+ map.get("pk_code")+"'").append(",") // pk_code
					.append(map.get("pk_name") == null ? "null" : "'"+ map.get("pk_name")+"'").append(",") // pk_name
					
					.append("'").append(getEleDataFromPlat("BSI", map.get("bsi_code") == null ? "null" : "'"+ map.get("bsi_code")+"'" ).get("bsi_id")).append("'").append(",")  //bsi_id
					.append(map.get("bsi_code") == null ? "null" : "'"+ map.get("bsi_code")+"'").append(",") // bsi_code
					.append(map.get("bsi_name") == null ? "null" : "'"+ map.get("bsi_name")+"'").append(",") // bsi_name
					
					.append("'").append(getEleDataFromPlat("BT", map.get("bt_code") == null ? "null" : "'"+ map.get("bt_code")+"'" ).get("bt_id")).append("'").append(",")  //bt_id
					.append(map.get("bt_code") == null ? "null" : "'"+ map.get("bt_code")+"'").append(",") // bt_code
					.append(map.get("bt_name") == null ? "null" : "'"+ map.get("bt_name")+"'").append(",") // bt_name
					
					.append("'").append(getEleDataFromPlat("BK", map.get("bk_code") == null ? "null" : "'"+ map.get("bk_code")+"'" ).get("bk_id")).append("'").append(",")  //bk_id
					.append(map.get("bk_code") == null ? "null" : "'"+ map.get("bk_code")+"'").append(",") // bk_code
					.append(map.get("bk_name") == null ? "null" : "'"+ map.get("bk_name")+"'").append(",") // bk_name
					
					.append("'").append(getEleDataFromPlat("PM", map.get("pm_code") == null ? "null" : "'"+ map.get("pm_code")+"'" ).get("pm_id")).append("'").append(",")  //pm_id
					.append(map.get("pm_code") == null ? "null" : "'"+ map.get("pm_code")+"'").append(",") // pm_code
					.append(map.get("pm_name") == null ? "null" : "'"+ map.get("pm_name")+"'").append(",") // pm_name
					
					.append("'").append(getEleDataFromPlat("INPM", map.get("inpm_code") == null ? "null" : "'"+ map.get("inpm_code")+"'" ).get("inpm_id")).append("'").append(",")  //inpm_id
					.append(map.get("inpm_code") == null ? "null" : "'"+ map.get("inpm_code")+"'").append(",") // inpm_code
					.append(map.get("inpm_name") == null ? "null" : "'"+ map.get("inpm_name")+"'").append(",") // inpm_name
					
					.append("'").append(getEleDataFromPlat("PB", map.get("pb_code") == null ? "null" : "'"+ map.get("pb_code")+"'" ).get("pb_id")).append("'").append(",")  //pb_id
					.append(map.get("pb_code") == null ? "null" : "'"+ map.get("pb_code")+"'").append(",") // pb_code
					.append(map.get("pb_name") == null ? "null" : "'"+ map.get("pb_name")+"'").append(",") // pb_name
					
					.append("'").append(getEleDataFromPlat("CB", map.get("cb_code") == null ? "null" : "'"+ map.get("cb_code")+"'" ).get("cb_id")).append("'").append(",")  //cb_id
					.append(map.get("cb_code") == null ? "null" : "'"+ map.get("cb_code")+"'").append(",") // cb_code
					.append(map.get("cd_name") == null ? "null" : "'"+ map.get("cd_name")+"'").append(",") // cd_name
					
					
					.append("'").append(getEleDataFromPlat("BAP", map.get("bap_code") == null ? "null" : "'"+ map.get("bap_code")+"'" ).get("bap_id")).append("'").append(",")  //bap_id
					.append(map.get("bap_code") == null ? "null" : "'"+ map.get("bap_code")+"'").append(",") // bap_code
					.append(map.get("bap_name") == null ? "null" : "'"+ map.get("bap_name")+"'").append(",") // bap_name
					
					.append("'").append(getEleDataFromPlat("BAC", map.get("bac_code") == null ? "null" : "'"+ map.get("bac_code")+"'" ).get("bac_id")).append("'").append(",")  //bac_id
					.append(map.get("bac_code") == null ? "null" : "'"+ map.get("bac_code")+"'").append(",") // bac_code
					.append(map.get("bac_name") == null ? "null" : "'"+ map.get("bac_name")+"'").append(",") // bac_name
					
					.append(map.get("payee_account") == null ? "null" : "'"+ map.get("payee_account")+"'").append(",") // PAYEE_ACCOUNT_NO
					.append(map.get("payee_name") == null ? "null" : "'"+ map.get("payee_name")+"'").append(",") // PAYEE_ACCOUNT_NAME
					.append(map.get("payee_bank") == null ? "null" : "'"+ map.get("payee_bank")+"'").append(",") // PAYEE_ACCOUNT_BANK
					
					.append(map.get("pa_disp_code") == null ? "null" : "'"+ map.get("pa_disp_code")+"'").append(",") //pa_disp_code
					.append(map.get("pa_name") == null ? "null" : "'"+ map.get("pa_name")+"'").append(",") //pa_name
					
					
					
					.append(map.get("gb_id") == null ? "null" : "'"+ map.get("gb_id")+"'").append(",") //gb_id
					.append(map.get("gb_code") == null ? "null" : "'"+ map.get("gb_code")+"'").append(",") //gb_code
					.append(map.get("gb_name") == null ? "null" : "'"+ map.get("gb_name")+"'").append(",") //gb_name
					
					
					.append("'").append(getEleDataFromPlat("SM", map.get("sm_code") == null ? "null" : "'"+ map.get("sm_code")+"'" ).get("sm_id")).append("'").append(",") //sm_id
					.append(map.get("sm_code") == null ? "null" : "'"+ map.get("sm_code")+"'").append(",") //sm_code
					.append(map.get("sm_name") == null ? "null" : "'"+ map.get("sm_name")+"'").append(",") //sm_name
					
					.append("'").append(getEleDataFromPlat("USEEN", map.get("useen_code") == null ? "null" : "'"+ map.get("useen_code")+"'" ).get("useen_id")).append("'").append(",") //useen_id
					.append(map.get("useen_code") == null ? "null" : "'"+ map.get("useen_code")+"'").append(",") //useen_code
					.append(map.get("useen_name") == null ? "null" : "'"+ map.get("useen_name")+"'").append(",") //useen_name
					
					.append("'").append(getEleDataFromPlat("GROUPID", map.get("groupid_code") == null ? "null" : "'"+ map.get("groupid_code")+"'" ).get("groupid_id")).append("'").append(",") //groupid_id
					.append(map.get("groupid_code") == null ? "null" : "'"+ map.get("groupid_code")+"'").append(",") //groupid_code
					.append(map.get("groupid_name") == null ? "null" : "'"+ map.get("groupid_name")+"'").append(",") //groupid_name
					
					.append("'").append(getEleDataFromPlat("BSO", map.get("bso_code") == null ? "null" : "'"+ map.get("bso_code")+"'" ).get("bso_id")).append("'").append(",") //bso_id
					.append(map.get("bso_code") == null ? "null" : "'"+ map.get("bso_code")+"'").append(",") //bso_code
					.append(map.get("bso_name") == null ? "null" : "'"+ map.get("bso_name")+"'").append(",") //bso_name
					
					.append("'").append(getEleDataFromPlat("PF", map.get("pf_code") == null ? "null" : "'"+ map.get("pf_code")+"'" ).get("pf_id")).append("'").append(",") //pf_id
					.append(map.get("pf_code") == null ? "null" : "'"+ map.get("pf_code")+"'").append(",") //pf_code
					.append(map.get("pf_name") == null ? "null" : "'"+ map.get("pf_name")+"'") //pf_name
					.append(")");

			dao.executeBySql(sb.toString());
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
