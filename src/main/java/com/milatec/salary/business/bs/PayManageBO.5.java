package com.milatec.salary.business.bs;
import com.milatec.pf.util.exception.AppException;
import com.milatec.salary.business.ibs.IPayManage;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class PayManageBO extends BusinessManageBO implements IPayManage {
	String sql = "";
	/**
	 * 把Map的内容写入到支付库的临时接口表 pay_salary@ldb_pay 里面
	 * @param param 里面是内容
	 * @param payId 支付记录主键
	 * @throws AppException 写入失败时
	 */
	private void addPayToTempInterface(Map param,String payId) throws AppException{
			try {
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
			   +"'"+payId+"'"
			   +","+param.get("year").toString()
			   +",'"+new SimpleDateFormat("yyyy-MM-dd").format(new Date())+"'" 
			   +",'"+param.get("bill_id").toString()+"'"
			   +",'"+param.get("en_name").toString()+"'"
			   +",'"+param.get("en_code").toString()+"'"
			   +","
			   +(param.get("en_disp_code") == null ? "null" : "'" + param.get("en_disp_code").toString() + "'")
			   +","
			   +(param.get("budget_id") == null ? "null" : "'" + param.get("budget_id").toString() + "'")
			   +","
			   +(param.get("bs_code") == null ? "null" : "'" + param.get("bs_code").toString() + "'")
			   +","
			   +(param.get("bsi_code") == null ? "null" : "'" + param.get("bsi_code").toString() + "'")
			   +","
			   +(param.get("bi_code") == null ? "null" : "'" + param.get("bi_code").toString() + "'")
			   +","
			   +(param.get("bk_code") == null ? "null" : "'" + param.get("bk_code").toString() + "'")
			   +","
			   +(param.get("bo_code") == null ? "null" : "'" + param.get("bo_code").toString() + "'")
			   +","
			   +(param.get("pk_code") == null ? "null" : "'" + param.get("pk_code").toString() + "'")
			   +","
			   +(param.get("mk_code") == null ? "null" : "'" + param.get("mk_code").toString() + "'")
			   +","
			   +(param.get("mb_code") == null ? "null" : "'" + param.get("mb_code").toString() + "'")
			   +","
			   +(param.get("bt_code") == null ? "null" : "'" + param.get("bt_code").toString() + "'")
			   +","
			   +(param.get("file_code") == null ? "null" : "'" + param.get("file_code").toString() + "'")
			   +","
			   +(param.get("pay_account_code") == null ? "null" : "'" + param.get("pay_account_code").toString() + "'")
			   +","
			   +(param.get("clear_account_code") == null ? "null" : "'" + param.get("clear_account_code").toString() + "'")
			   +","
			   +(param.get("hold1_code") == null ? "null" : "'" + param.get("hold1_code").toString() + "'")
			   +","
			   +(param.get("hold2_code") == null ? "null" : "'" + param.get("hold2_code").toString() + "'")
			   +","
			   +(param.get("hold3_code") == null ? "null" : "'" + param.get("hold3_code").toString() + "'")
			   +","
			   +(param.get("bs_disp_code") == null ? "null" : "'" + param.get("bs_disp_code").toString() + "'")
			   +","
			   +(param.get("bsi_disp_code") == null ? "null" : "'" + param.get("bsi_disp_code").toString() + "'")
			   +","
			   +(param.get("bi_disp_code") == null ? "null" : "'" + param.get("bi_disp_code").toString() + "'")
			   +","
			   +(param.get("bk_disp_code") == null ? "null" : "'" + param.get("bk_disp_code").toString() + "'")
			   +","
			   +(param.get("bo_disp_code") == null ? "null" : "'" + param.get("bo_disp_code").toString() + "'")
			   +","
			   +(param.get("pk_disp_code") == null ? "null" : "'" + param.get("pk_disp_code").toString() + "'")
			   +","
			   +(param.get("mk_disp_code") == null ? "null" : "'" + param.get("mk_disp_code").toString() + "'")
			   +","
			   +(param.get("mb_disp_code") == null ? "null" : "'" + param.get("mb_disp_code").toString() + "'")
			   +","
			   +(param.get("bt_disp_code") == null ? "null" : "'" + param.get("bt_disp_code").toString() + "'")
			   +","
			   +(param.get("file_disp_code") == null ? "null" : "'" + param.get("file_disp_code").toString() + "'")
			   +","
			   +(param.get("pay_account_disp_code") == null ? "null" : "'" + param.get("pay_account_disp_code").toString() + "'")
			   +","
			   +(param.get("clear_account_disp_code") == null ? "null" : "'" + param.get("clear_account_disp_code").toString() + "'")
			   +","
			   +(param.get("hold1_disp_code") == null ? "null" : "'" + param.get("hold1_disp_code").toString() + "'")
			   +","
			   +(param.get("hold2_disp_code") == null ? "null" : "'" + param.get("hold2_disp_code").toString() + "'")
			   +","
			   +(param.get("hold3_disp_code") == null ? "null" : "'" + param.get("hold3_disp_code").toString() + "'")
			   +","
			   +(param.get("bs_name") == null ? "null" : "'" + param.get("bs_name").toString() + "'")
			   +","
			   +(param.get("bsi_name") == null ? "null" : "'" + param.get("bsi_name").toString() + "'")
			   +","
			   +(param.get("bi_name") == null ? "null" : "'" + param.get("bi_name").toString() + "'")
			   +","
			   +(param.get("bk_name") == null ? "null" : "'" + param.get("bk_name").toString() + "'")
			   +","
			   +(param.get("bo_name") == null ? "null" : "'" + param.get("bo_name").toString() + "'")
			   +","
			   +(param.get("pk_name") == null ? "null" : "'" + param.get("pk_name").toString() + "'")
			   +","
			   +(param.get("mk_name") == null ? "null" : "'" + param.get("mk_name").toString() + "'")
			   +","
			   +(param.get("mb_name") == null ? "null" : "'" + param.get("mb_name").toString() + "'")
			   +","
			   +(param.get("bt_name") == null ? "null" : "'" + param.get("bt_name").toString() + "'")
			   +","
			   +(param.get("file_name") == null ? "null" : "'" + param.get("file_name").toString() + "'")
			   +","
			   +(param.get("pay_account_name") == null ? "null" : "'" + param.get("pay_account_name").toString() + "'")
			   +","
			   +(param.get("clear_account_name") == null ? "null" : "'" + param.get("clear_account_name").toString() + "'")
			   +","
			   +(param.get("hold1_name") == null ? "null" : "'" + param.get("hold1_name").toString() + "'")
			   +","
			   +(param.get("hold2_name") == null ? "null" : "'" + param.get("hold2_name").toString() + "'")
			   +","
			   +(param.get("hold3_name") == null ? "null" : "'" + param.get("hold3_name").toString() + "'")
			   +","
			   +(param.get("clear_bank_code") == null ? "null" : "'" + param.get("clear_bank_code").toString() + "'")
			   +","
			   +(param.get("clear_bank_disp_code") == null ? "null" : "'" + param.get("clear_bank_disp_code").toString() + "'")
			   +","
			   +(param.get("clear_bank_name") == null ? "null" : "'" + param.get("clear_bank_name").toString() + "'")
			   +","
			   +(param.get("pay_bank_code") == null ? "null" : "'" + param.get("pay_bank_code").toString() + "'")
			   +","
			   +(param.get("pay_bank_code") == null ? "null" : "'" + param.get("pay_bank_code").toString() + "'")
			   +","
			   +(param.get("pay_bank_name") == null ? "null" : "'" + param.get("pay_bank_name").toString() + "'")
			   +","
			   +(param.get("remark") == null ? "null" : "'" + param.get("remark").toString() + "'")
			   +","
			   +(param.get("pay_money") == null ? "null" : "'" + param.get("pay_money").toString() + "'")
			   +","
			   +(param.get("pay_mode_code") == null ? "null" : "'" + param.get("pay_mode_code").toString() + "'")
			   +","
			   +(param.get("pay_mode_disp_code") == null ? "null" : "'" + param.get("pay_mode_disp_code").toString() + "'")
			   +","
			   +(param.get("pay_mode_name") == null ? "null" : "'" + param.get("pay_mode_name").toString() + "'")
			   +","
			   +(param.get("pa_code") == null ? "null" : "'" + param.get("pa_code").toString() + "'")
			   +","
			   +(param.get("pa_disp_code") == null ? "null" : "'" + param.get("pa_disp_code").toString() + "'")
			   +","
			   +(param.get("pa_name") == null ? "null" : "'" + param.get("pa_name").toString() + "'")
			   +","
			   + ((param.get("accessory_number") == null || param.get("accessory_number").equals("null") )? "null" : "'" + param.get("accessory_number").toString() + "'")
			   +","
			   +(param.get("summary_code") == null ? "null" : "'" + param.get("summary_code").toString() + "'")
			   +","
			   +(param.get("summary_disp_code") == null ? "null" : "'" + param.get("summary_disp_code").toString() + "'")
			   +","
			   +(param.get("summary_name") == null ? "null" : "'" + param.get("summary_name").toString() + "'")
			   +","
			   +(param.get("receipt_code") == null ? "null" : "'" + param.get("receipt_code").toString() + "'")
			   +","
			   +(param.get("receipt_disp_code") == null ? "null" : "'" + param.get("receipt_disp_code").toString() + "'")
			   +","
			   +(param.get("receipt_name") == null ? "null" : "'" + param.get("receipt_name").toString() + "'")
			   +","
			   +(param.get("payee_name") == null ? "null" : "'" + param.get("payee_name").toString() + "'")
			   +","
			   +(param.get("payee_bank") == null ? "null" : "'" + param.get("payee_bank").toString() + "'")
			   +","
			   +(param.get("payee_account") == null ? "null" : "'" + param.get("payee_account").toString() + "'")
			   +","
			   +(param.get("editor_code") == null ? "null" : "'" + param.get("editor_code").toString() + "'")
			   +","
			   +(param.get("editor_name") == null ? "null" : "'" + param.get("editor_name").toString() + "'")
			   +","
			   +(param.get("input_user") == null ? "null" : "'" + param.get("input_user").toString() + "'")
			   +","
			   +(param.get("seal_user") == null ? "null" : "'" + param.get("seal_user").toString() + "'")
			   +","
			   +(param.get("print_date") == null ? "null" : "'" + param.get("print_date").toString() + "'")
			   +","
			   +(param.get("latest_op_date") == null ? "null" : "'" + param.get("latest_op_date").toString() + "'")
			   +","
			   +(param.get("latest_op_user") == null ? "null" : "'" + param.get("latest_op_user").toString() + "'")
			   +","
			   +(param.get("editor_code") == null ? "null" : "'" + param.get("editor_code").toString() + "'")
			   +","
			   +(param.get("hold") == null ? "null" : "'" + param.get("hold").toString() + "'")
			   +","
			   +(param.get("bp_code") == null ? "null" : "'" + param.get("bp_code").toString() + "'")
			   +","
			   +(param.get("bp_disp_code") == null ? "null" : "'" + param.get("bp_disp_code").toString() + "'")
			   +","
			   +(param.get("bp_name") == null ? "null" : "'" + param.get("bp_name").toString() + "'")
			   +","
			   +(param.get("rg_code") == null ? "null" : "'" + param.get("rg_code").toString() + "'")
			   +","
			   +(param.get("rg_disp_code") == null ? "null" : "'" + param.get("rg_disp_code").toString() + "'")
			   +","
			   +(param.get("rg_name") == null ? "null" : "'" + param.get("rg_name").toString() + "'")
			   +","
			   +(param.get("payee_rg_code") == null ? "null" : "'" + param.get("payee_rg_code").toString() + "'")
			   +","
			   +(param.get("payee_rg_disp_code") == null ? "null" : "'" + param.get("payee_rg_disp_code").toString() + "'")
			   +","
			   +(param.get("payee_rg_name") == null ? "null" : "'" + param.get("payee_rg_name").toString() + "'")
			   +","
			   +(param.get("bl_code") == null ? "null" : "'" + param.get("bl_code").toString() + "'")
			   +","
			   +(param.get("bl_disp_code") == null ? "null" : "'" + param.get("bl_disp_code").toString() + "'")
			   +","
			   +(param.get("bl_name") == null ? "null" : "'" + param.get("bl_name").toString() + "'")
			   +","
			   +(param.get("gb_code") == null ? "null" : "'" + param.get("gb_code").toString() + "'")
			   +","
			   +(param.get("gb_disp_code") == null ? "null" : "'" + param.get("gb_disp_code").toString() + "'")
			   +","
			   +(param.get("gb_name") == null ? "null" : "'" + param.get("gb_name").toString() + "'")
			   +","
			   +(param.get("plo_code") == null ? "null" : "'" + param.get("plo_code").toString() + "'")
			   +","
			   +(param.get("plo_disp_code") == null ? "null" : "'" + param.get("plo_disp_code").toString() + "'")
			   +","
			   +(param.get("plo_name") == null ? "null" : "'" + param.get("plo_name").toString() + "'")
			   +","
			   +(param.get("po_code") == null ? "null" : "'" + param.get("po_code").toString() + "'")
			   +","
			   +(param.get("po_disp_code") == null ? "null" : "'" + param.get("po_disp_code").toString() + "'")
			   +","
			   +(param.get("po_name") == null ? "null" : "'" + param.get("po_name").toString() + "'")
			   +","
			   +(param.get("bis_code") == null ? "null" : "'" + param.get("bis_code").toString() + "'")
			   +","
			   +(param.get("bis_disp_code") == null ? "null" : "'" + param.get("bis_disp_code").toString() + "'")
			   +","
			   +(param.get("bis_name") == null ? "null" : "'" + param.get("bis_name").toString() + "'")
			   +","
			   +(param.get("bd_code") == null ? "null" : "'" + param.get("bd_code").toString() + "'")
			   +","
			   +(param.get("bd_disp_code") == null ? "null" : "'" + param.get("bd_disp_code").toString() + "'")
			   +","
			   +(param.get("bd_name") == null ? "null" : "'" + param.get("bd_name").toString() + "'")
			   
			   + ",'317'"  //transfer_sender
			   + ",'101'"  //transfer_datatype
			   + ",'0'"     //transfer_recipients
			   + ",'3'"         //transfer_type
			   + ",'6'"    //transfer_isfinished
			   + ",'1'"         //is_valid
			   + ")"
			   );
				
	      dao.executeBySql( sb.toString() );
	     
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new AppException("写入支付数据库时出错！");
		}
		
	}
}
