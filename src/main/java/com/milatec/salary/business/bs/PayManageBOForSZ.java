/*
 * Turns a salary batch into payment-interface records, either for unpaid salary rows (pay_flag 0)
 * or for rows awaiting offset (pay_flag 8). getGeneratePayData and getRefundToPayData build one
 * row per budget and salary item, holding summed amounts and payee accounts. Callers hand those
 * rows to SZSalaryToPay or SZRefundToPay, which run addPayRecord_item or addPayRecord_refund. For
 * each row these check the remaining budget, insert a header through addPayToInterface and
 * per-person details through the matching detail method, then update pay flags. Budget maps are
 * shared across the rows of one call, so the remaining-balance deductions build up from row to
 * row.
 */
package com.milatec.salary.business.bs;

import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IPayManageForSZ;
import com.milatec.salary.dao.SalaryConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PayManageBOForSZ extends BusinessManageBO implements IPayManageForSZ {
	
	private static final String XMLData =null;

	/**
	 * Hands the list to the inherited goFlow with the action "TONEXT". It returns true whenever
	 * goFlow returns without throwing; any failure reaches the caller as an exception.
	 */
	public boolean sendToAudit(List list, String tablename, String keyname,String moduleId) throws Exception {
		goFlow (list, tablename, keyname, "TONEXT",moduleId);// 送审
		return true;
		
	}
	
	// 生成支付信息
	public String addPayRecord_item(List dataList) throws Exception {
		// Collects budget-shortage warnings in result and returns them; the batch is still
		// processed unless BUDGETCONTROL is "2". Every element of dataList must be a Map from the
		// same batch, because batch-level values are read from element 0 only.
		String result = "";
		// The session parameter map must hold BK_INTERFACESET, or toString throws. The value is
		// trimmed, so a padded "0" still selects the interface path.
		String interfaceType = SessionUtil.getParaMap().get("BK_INTERFACESET").toString().trim();
		// BUDGETCONTROL sets the shortage handling below: "0" records nothing, "2" aborts, and any
		// other value appends a warning and continues.
		String BudgetControl = getPara("BUDGETCONTROL");
		// For any other interface type, nothing is written and the empty result is returned.
		if (interfaceType.equalsIgnoreCase("0")) { //当支付系统接口类型为支付接口时才需要保存中间表
			try {
				// 创建支付接口表和明细接口表
				String sql= "select budget.* from vw_salary_budget budget where budget.budget_id in (select budget_id from sal_salItem_budget b where b.en_code=? and b.is_deleted=0 and exists(select 1 from sal_salary_bill sal where sal.en_code = b.en_code and sal.bill_id = b.bill_id and sal.bill_id = ?))";
				//获取指标
				List budgetList = dao.findBySql(sql, 
						new Object[] {
					((Map)dataList.get(0)).get("en_code"),((Map)dataList.get(0)).get("bill_id")
					});
				// The budgets come from the en_code and bill_id of the first row. An empty match
				// aborts the batch before anything is written.
				if(budgetList == null || budgetList.size() == 0)
				{
					throw new AppException(
					"","\u8be5\u6279\u6b21\u6ca1\u6709\u4e0e\u6307\u6807\u5173\u8054\uff0c\u8bf7\u52fe\u9009\u6307\u6807!");
				}
				// Each budget map is looked up by budget_id and changed in place for every row.
				// Two rows on one budget therefore share odd_money: from 1000, rows of 600 and 300
				// leave 400 and then 100.
				Map budgetMap = getBudgetMap(budgetList);
				Map billMap = null;
				// These three values come from the first row and are applied to every row of the
				// loop.
				String billId = ((Map)dataList.get(0)).get("bill_id").toString();
				String enCode = ((Map)dataList.get(0)).get("en_code").toString();
				String billName = ((Map)dataList.get(0)).get("bill_name").toString();
				for (int i = 0; i < dataList.size(); i++) {
					billMap = (Map) dataList.get(i);	
					String salaryItem =billMap.get("salitem_code").toString(); //取出billMap的薪资项目
					String salaryItemName =billMap.get("salitem_name").toString(); //取出billMap的薪资项目名称
					String year =billMap.get("year").toString(); 
					String month =billMap.get("month").toString(); 
					String times =billMap.get("times").toString(); 
					// Rows whose item code equals one of the three configured withholding codes
					// must carry a payee account number; a null or "" value aborts the whole
					// batch.
					if(salaryItem.equals(SalaryConfig.ksdsValue)||salaryItem.equals(SalaryConfig.salhold198Value)||salaryItem.equals(SalaryConfig.salhold199Value))
					{
						if(billMap.get("payee_account_no")==null||billMap.get("payee_account_no").equals(""))
						{
						throw new AppException(
						"",new StringBuffer().append(billMap.get("salitem_name")).append("\u7684\u5e10\u6237\u4e3a\u7a7a\uff0c\u8bf7\u786e\u8ba4\uff01").toString());
						}
					}
					double salary=0;
					// The row's budget_id must be among the budgets loaded above. Otherwise budget
					// is null and the next put fails, which the catch below turns into an
					// AppException.
					String budgetId = billMap.get("budget_id").toString();
					HashMap budget = (HashMap)budgetMap.get(budgetId);
					// These fields are copied onto the shared budget map because addPayToInterface
					// and the detail insert read everything from that one map. They are
					// overwritten on every row.
					budget.put("year", year);
					budget.put("month", month);
					budget.put("times",times);
					budget.put("bill_name", billName);
					budget.put("bsi_code", billMap.get("bsi_code").toString());
					budget.put("bsi_name",billMap.get("bsi_name").toString()) ;
					budget.put("pk_code", billMap.get("pk_code").toString()); 
					budget.put("bill_id", billId);  
					budget.put("salitem_code", salaryItem);
					budget.put("salitem_name", salaryItemName);
					// salary_money must parse as a double. A parse failure surfaces as an
					// AppException through the catch.
					salary = Double.parseDouble(billMap.get("salary_money").toString());
					budget.put("pf_code", billMap.get("pf_code"));
					budget.put("payee_account_no", billMap.get("payee_account_no"));
					budget.put("payee_account_name", billMap.get("payee_account_name"));
					budget.put("payee_account_bank", billMap.get("payee_account_bank"));
					// odd_money is the view's value for the first row on a budget, and the value
					// left by the previous row after that.
					double oddBudget = Double.parseDouble(budget.get("odd_money").toString());		
					// Over budget: with control "1", a budget of 500 and salary 800, a warning is
					// appended, odd_money becomes "0" and pay_money "800.0". With "2" the throw
					// comes after the warning text but before any change for this row; earlier
					// rows have already been written.
					if(salary > oddBudget)
					{
						if(!"0".equals(BudgetControl))
						{
							result += "\u6307\u6807\u989d\u5ea6\u4e0d\u8db3!"+budget.get("en_name")
							+ "\u7684" + budget.get("salitem_name") 
							+ " \u5269\u4f59\u7684\u6307\u6807\u4e3a" + oddBudget + ",\u5de5\u8d44\u989d\u4e3a" + salary + "\u3002\n";
						}
						if("2".equals(BudgetControl))
						{
							throw new AppException("","\u6307\u6807\u91d1\u989d\u4e0d\u8db3\uff0c\u4e0d\u80fd\u751f\u6210\u652f\u4ed8\u7533\u8bf7\uff01");
						}
						budget.put("odd_money", "0");
						budget.put("pay_money", String.valueOf(salary));
					}
					else
					{
						// Within budget: 1000 minus 250 stores "750.0", because
						// String.valueOf(double) keeps the decimal part.
						budget.put("odd_money", String.valueOf(oddBudget - salary));
						budget.put("pay_money", String.valueOf(salary));
					}
					// A zero or negative amount creates no records, but the subtraction above
					// still ran: a negative amount raises odd_money.
					if(salary > 0){	
						// A fresh id per row ties the header row and its detail rows together. The
						// header is inserted first; the detail insert throws if it copies no rows.
						String payId=UUIDRandom.generate();
						// 生成信息
						addPayToInterface(budget,payId,budgetMap); 
						// 增加明细信息
						addPayToDetailInterface(budget,payId);	
					}
					salary = 0;
				}
				// Runs only after every row succeeded, so flags stay unchanged when any row
				// throws.
				updatePayFlag(billId,enCode);
			} catch (Exception e) {
				// Every exception, including the AppExceptions above with their messages, is
				// printed and rethrown as a new AppException that carries only the message text.
				e.printStackTrace();
				throw new AppException("", e.getMessage());
			}
		
			 
		}		
		// Empty when every budget covered its salary or control is "0"; otherwise one warning line
		// per short row.
		return result;
	}
	 
	
	/**
	 * 将指标转换为HashMap
	 */
	private Map getBudgetMap(List list)
	{
		// Keys each budget row by its budget_id; a later row with the same budget_id replaces the
		// earlier one.
		Map result = new HashMap();
		Iterator iter = list.iterator();
		while(iter.hasNext())
		{
			Map map = (Map)iter.next();
			result.put(map.get("budget_id"), map);
		}
		return result;
	}

	private String esc(Object o)
	{
		// Doubles every single quote so the text can sit inside a quoted SQL literal: a'b becomes
		// a''b. A null argument throws.
		return o.toString().replace("'", "''");
	}

	/**
	 * 生成明细中间表
	 * 
	 * @param map
	 *            批次信息
	 * @param payID
	 *            明细数据ID
	 * @throws AppException
	 */
	private void addPayToDetailInterface(Map map, String payID) throws AppException {
		// The item code is appended as a column name (s.<code>) below, so it must consist only of
		// word characters.
		if (!String.valueOf(map.get("salitem_code")).matches("\\w+"))
			throw new AppException("", "\u5de5\u8d44\u9879\u76ee\u7f16\u7801\u4e0d\u6b63\u786e\uff01");
		// 清除该支付ID下同一薪资项目的旧明细
		String sql = "delete from pay_salary_detail_interface where "
				+ "salary_interface_id= ? and field_code = ?";
		// Removes any detail rows already stored under this payment id and item code, so the
		// insert below does not duplicate them.
		dao.executeBySql(sql, new Object[] {
				payID,map.get("salitem_code")});
		// 执行SQL语句
		sql = new StringBuffer()
				.append("insert into pay_salary_detail_interface(")
				.append("salary_interface_id,ic_id,chr_id,chr_code,chr_name,")
				.append("pay_bank1_name,gzkh1,field_code,field_name,field_money,")
				.append("en_id,en_code,en_name,month,per_no) ")
				.append("select ?,p.ic_id,s.pk_salary,p.chr_code,p.chr_name,")
				.append("s.pay_bank_name,s.gzkh,?,?,s.")
				.append(map.get("salitem_code")).append(",")
				.append("?,?,?,?,seq_pay_salary_interface.nextval ")
				.append("from sal_salitem_budget b,sal_salary s,sal_person p ")
				.append("where b.bill_id = s.bill_id and s.per_id = p.chr_id  and b.pk_salary = s.pk_salary ")
				.append("and b.per_id = s.per_id and s.pay_flag = 0 and b.bill_id = ? and b.budget_id = ? and b.bsi_code = ? ")
				.toString();
		// The insert-select adds one detail row for each unpaid (pay_flag 0) salary row linked
		// through sal_salitem_budget to this bill, budget and bsi_code. field_money is read from
		// the salary column named by the item code, and per_no comes from the sequence. The
		// parameters fill the placeholders in order: payID, code, name, en_id, en_code, en_name,
		// month, bill_id, budget_id, bsi_code.
		int result = dao.executeBySql(sql, new Object[] {
				payID,map.get("salitem_code"),map.get("salitem_name"), 
				map.get("en_id"),map.get("en_code"),map.get("en_name"), 
				map.get("month"),map.get("bill_id"),map.get("budget_id"),map.get("bsi_code")
		});
		// No copied rows aborts the batch through the caller's catch. The header row for this
		// payID was inserted just before.
		if(result ==0)
		{
			throw new AppException("","\u8bf7\u786e\u5b9a\u662f\u5426\u6709\u5de5\u8d44\u660e\u7ec6\uff01");
		}
	}

	/**
	 * 生成中间表信息
	 */
	private void addPayToInterface(HashMap map,String payID,Map budgetMap) throws AppException {
		// Builds and runs a single insert into pay_salary_interface from the shared budget map,
		// adding platform element ids and the payer account of the enterprise.
		String sql = "";
		// Runs only when editor_code is present: "000" becomes "0" and any other value is replaced
		// by en_code.
		Object obj = map.get("editor_code");
		if (obj != null) {
			if (obj.toString().equals("000"))
				map.put("editor_code", "0");
			else
				map.put("editor_code", map.get("en_code"));
		}
		
		//获取平台GB要素的数据表
		sql="select ele_source from sys_element where ele_code='GB'";
		// sys_element must have a GB row, and its source table must have a row with chr_code 0.
		// That row's chr_id becomes GB_ID.
		String gbTabName = ((Map)dao.findBySql(sql).get(0)).get("ele_source").toString();
		sql=new StringBuffer().append("select * from ").append(gbTabName).append(" where chr_code=0").toString();
		String gbID=((Map)dao.findBySql(sql).get(0)).get("chr_id").toString();
		
		//下面通过单位的银行编码，取得单位的主付款账户信息
		
		String pay_account_no="";
		String pay_account_name="";
		String pay_account_bank="";
		//获取单位的委托付款银行
		sql=new StringBuffer().append("select * from sal_enterprise where en_code='").append(map.get("en_code")).append("' ").toString();
		List payBankCodeLst= dao.findBySql(sql);
		if(payBankCodeLst.size()>0)
		{
			Map payAccountMap=(Map)payBankCodeLst.get(0);
			if(payAccountMap.get("pay_bank_code")!=null)
			{
				//取得银行名称和ID
				String payBankCode=payAccountMap.get("pay_bank_code").toString();
				sql=new StringBuffer().append("select chr_id,chr_code,chr_name from ele_bank where chr_code = '").append(payBankCode).append("'").toString();
				List payBankInfo=dao.findBySql(sql);
				// Once pay_bank_code is set, a matching ele_bank row is required; get(0) throws on
				// an empty list.
				Map payBankMap=(Map)payBankInfo.get(0);
				String payBankName=payBankMap.get("chr_name").toString();
				String payBankID=payBankMap.get("chr_id").toString();
				
				// The bank name is kept even when no account is found below.
				pay_account_bank=payBankName;
				
				//通过付款账号视图，得到付款账号的账号和账户名
				sql=new StringBuffer().append("select chr_id,account_no,account_name from VW_PAYMENTACCOUNT ").append(" where bank_id='").append(payBankID).append("'").toString();
				List accountNoInfoLst=dao.findBySql(sql);
				// Only the first account found for the bank is used.
				if(accountNoInfoLst!=null&&accountNoInfoLst.size()>0)
				{
					Map accountNoInfoMap=(Map) accountNoInfoLst.get(0);
					pay_account_no=accountNoInfoMap.get("account_no").toString();
					pay_account_name=accountNoInfoMap.get("account_name").toString();
					
		 
				}
				
			}
		}
		
		
		// Called before the insert is built, so any entries it sets in map are read by the value
		// list below.
		addAckValueFromMap2Map(map,budgetMap);
		// Columns and values must stay aligned one to one. A null map value is written as SQL null
		// and any other value is quoted. Each element group writes an id from getEleDataFromPlat,
		// then the code and the name. Fixed values: REMARK '', IS_VALID '1', IS_END '0', IS_FLAG
		// '0', CREATE_DATE and LATEST_OP_DATE and LAST_VER from getCurData, both user columns from
		// the session, RCID '', PA_CODE '001', PA_DISP_CODE '001', GB_CODE '0'. PAY_SUMMARY_NAME
		// is the item name and the bill name joined by "-".
		sql = new StringBuffer().append("insert into pay_salary_interface ")
				.append(" (ID,BUDGET_ID,FROMCTRLID,SET_YEAR,EN_BILL_ID,RG_CODE,PAY_MONEY,")
				.append("REMARK,IS_VALID,IS_END,IS_FLAG,CREATE_DATE,CREATE_USER,")
				.append("LATEST_OP_DATE,LATEST_OP_USER,LAST_VER,RCID,PA_CODE,")
				.append("PAY_SUMMARY_CODE,PAY_SUMMARY_NAME,PAY_SUMMARY_ID,FROMCTRLTYPE,TOCTRLTYPE,")
				
				.append("EN_ID,EN_CODE,EN_NAME,")
				.append("BS_ID,BS_CODE,BS_NAME,")
				.append("MK_ID,MK_CODE,MK_NAME,")
				.append("BIS_ID,BIS_CODE,BIS_NAME,")
				.append("FILE_ID,FILE_CODE,FILE_NAME,")
				.append("BP_ID,BP_CODE,BP_NAME,")
				.append("BL_ID,BL_CODE,BL_NAME,")
				.append("MB_ID,MB_CODE,MB_NAME,")
				.append("BI_ID,BI_CODE,BI_NAME,")
				.append("BO_ID,BO_CODE,BO_NAME,")
				.append("PK_ID,PK_CODE,PK_NAME,")
				.append("BSI_ID,BSI_CODE,BSI_NAME,")
				.append("BT_ID,BT_CODE,BT_NAME,")
				.append("BK_ID,BK_CODE,BK_NAME,")
				.append("PM_ID,PM_CODE,PM_NAME,")
				.append("INPM_ID,INPM_CODE,INPM_NAME,")
				.append("PB_ID,PB_CODE,PB_NAME,")
				.append("CB_ID,CB_CODE,CB_NAME,")
				.append("BAP_ID,BAP_CODE,BAP_NAME,")
				.append("BAC_ID,BAC_CODE,BAC_NAME,")
				
				.append("PAY_ACCOUNT_NO,PAY_ACCOUNT_NAME,PAY_ACCOUNT_BANK,")
				.append("PAYEE_ACCOUNT_NO,PAYEE_ACCOUNT_NAME,PAYEE_ACCOUNT_BANK,")
				
				.append("PA_DISP_CODE,PA_NAME,")
				
				.append("GB_ID,GB_CODE,GB_NAME,")
				.append("SM_ID,SM_CODE,SM_NAME,")
				.append("USEEN_ID,USEEN_CODE,USEEN_NAME,")
				.append("GROUPID_ID,GROUPID_CODE,GROUPID_NAME,")
				.append("BSO_ID,BSO_CODE,BSO_NAME,")
				.append("PF_ID,PF_CODE,PF_NAME)")
				
				.append(" values ( '")
				.append(payID).append("'").append(",")
				.append((map.get("budget_id") == null ? "null" : "'" + map.get("budget_id") + "'")).append(",")
				.append((map.get("budget_id") == null ? "null" : "'" + map.get("budget_id") + "'")).append(",")
				
				.append((map.get("year") == null ? "null" : "'" + map.get("year") + "'")).append(",") 
				.append((map.get("bill_id") == null ? "null" : "'" + map.get("bill_id") + "'")).append(",") 
				.append((map.get("rg_code") == null ? "null" : "'" + map.get("rg_code") + "'")).append(",") 
				.append((map.get("pay_money") == null ? "null" : "'" + map.get("pay_money") + "'")).append(",") 
				.append("''").append(",'1'").append(",'0'").append(",'0'").append(",'").append(getCurData()).append("'").append(",")
				.append("'").append(SessionUtil.getUserInfoContext().getUserID()).append("'").append(",").append("'").append(getCurData())
				.append("'").append(",")
				.append("'").append(SessionUtil.getUserInfoContext().getUserID()).append("'").append(",").append("'").append(getCurData())
				.append("'").append(",").append("''").append(",'001'")
				
				.append(",").append("''").append(",").append("'").append(esc(map.get("salitem_name"))).append("-").append(esc(map.get("bill_name"))).append("'") //将薪资项目名称和批次名称拼接起来的摘要名称
				.append(",").append("''").append(",").append("''").append(",").append("''")
				
				.append(",").append((map.get("en_id") == null ? "null" : "'" + map.get("en_id") + "'")) 
				.append(",").append((map.get("en_code") == null ? "null" : "'" + map.get("en_code") + "'")) 
				.append(",").append((map.get("en_name") == null ? "null" : "'" + map.get("en_name") + "'")) 
				
				.append(",").append("'").append(getEleDataFromPlat("BS", (map.get("bs_code") == null ? "null" : "'" + map.get("bs_code") + "'")).get("bs_id")).append("'")
				.append(",").append((map.get("bs_code") == null ? "null" : "'" + map.get("bs_code") + "'"))
				.append(",").append((map.get("bs_name") == null ? "null" : "'" + map.get("bs_name") + "'"))
				
				.append(",").append("'").append(getEleDataFromPlat("MK", (map.get("mk_code") == null ? "null" : "'" + map.get("mk_code") + "'")).get("mk_id")).append("'")
				.append(",").append((map.get("mk_code") == null ? "null" : "'" +map.get("mk_code") + "'"))
				.append(",").append((map.get("mk_name") == null ? "null" : "'" + map.get("mk_name") + "'"))
				
				.append(",").append("'").append(getEleDataFromPlat("BIS", (map.get("bis_code") == null ? "null" : "'" + map.get("bis_code") + "'")).get("bis_id")).append("'")
				.append(",").append((map.get("bis_code") == null ? "null" : "'" +map.get("bis_code") + "'"))
				.append(",").append((map.get("bis_name") == null ? "null" : "'" + map.get("bis_name") + "'"))
				
				.append(",").append("'").append(getEleDataFromPlat("FILE", (map.get("file_code") == null ? "null" : "'" + map.get("file_code") + "'")).get("file_id")).append("'") 
				.append(",").append((map.get("file_code") == null ? "null" : "'" + map.get("file_code") + "'"))
				.append(",").append((map.get("file_name") == null ? "null" : "'" + map.get("file_name") + "'"))
				
				.append(",").append("'").append(getEleDataFromPlat("BP", (map.get("bp_code") == null ? "null" : "'" + map.get("bp_code") + "'")).get("bp_id")).append("'") 
				.append(",").append((map.get("bp_code") == null ? "null" : "'" + map.get("bp_code") + "'")) 
				.append(",").append((map.get("bp_name") == null ? "null" : "'" + map.get("bp_name") + "'")) 
				
				.append(",").append("'").append(getEleDataFromPlat("BL", (map.get("bl_code") == null ? "null" : "'" + map.get("bl_code") + "'")).get("bl_id")).append("'")
				.append(",").append((map.get("bl_code") == null ? "null" : "'" + map.get("bl_code") + "'"))
				.append(",").append((map.get("bl_name") == null ? "null" : "'" + map.get("bl_name") + "'"))
				
				.append(",").append("'").append(getEleDataFromPlat("MB", (map.get("mb_code") == null ? "null" : "'" + map.get("mb_code") + "'")).get("mb_id")).append("'")
				.append(",").append((map.get("mb_code") == null ? "null" : "'" +map.get("mb_code") + "'"))
				.append(",").append((map.get("mb_name") == null ? "null" : "'" + map.get("mb_name") + "'"))
				
				.append(",").append("'").append(getEleDataFromPlat("BI", (map.get("bi_code") == null ? "null" : "'" + map.get("bi_code") + "'")).get("bi_id")).append("'")
				.append(",").append((map.get("bi_code") == null ? "null" : "'" + map.get("bi_code") + "'"))
				.append(",").append((map.get("bi_name") == null ? "null" : "'" + map.get("bi_name") + "'"))
				
				.append(",").append("'").append(getEleDataFromPlat("BO", (map.get("bo_code") == null ? "null" : "'" + map.get("bo_code") + "'")).get("bo_id")).append("'")
				.append(",").append((map.get("bo_code") == null ? "null" : "'" + map.get("bo_code") + "'"))
				.append(",").append((map.get("bo_name") == null ? "null" : "'" + map.get("bo_name") + "'"))
				
				.append(",").append("'").append(getEleDataFromPlat("PK", (map.get("pk_code") == null ? "null" : "'" + map.get("pk_code") + "'")).get("pk_id")).append("'")
				.append(",").append((map.get("pk_code") == null ? "null" : "'" +map.get("pk_code") + "'"))
				.append(",").append((map.get("pk_name") == null ? "null" : "'" + map.get("pk_name") + "'"))
				
				.append(",").append("'").append(getEleDataFromPlat("BSI", (map.get("bsi_code") == null ? "null" : "'" + map.get("bsi_code") + "'")).get("bsi_id")).append("'")
				.append(",").append((map.get("bsi_code") == null ? "null" : "'" + map.get("bsi_code") + "'"))
				.append(",").append((map.get("bsi_name") == null ? "null" : "'" + map.get("bsi_name") + "'"))
				
				.append(",").append("'").append(getEleDataFromPlat("BT", (map.get("bt_code") == null ? "null" : "'" + map.get("bt_code") + "'")).get("bt_id")).append("'")
				.append(",").append((map.get("bt_code") == null ? "null" : "'" + map.get("bt_code") + "'"))
				.append(",").append((map.get("bt_name") == null ? "null" : "'" + map.get("bt_name") + "'"))
				
				.append(",").append("'").append(getEleDataFromPlat("BK", (map.get("bk_code") == null ? "null" : "'" + map.get("bk_code") + "'")).get("bk_id")).append("'")
				.append(",").append((map.get("bk_code") == null ? "null" : "'" +map.get("bk_code") + "'"))
				.append(",").append((map.get("bk_name") == null ? "null" : "'" + map.get("bk_name") + "'"))
				
				.append(",").append("'").append(getEleDataFromPlat("PM", (map.get("pm_code") == null ? "null" : "'" + map.get("pm_code") + "'")).get("pm_id")).append("'")
				.append(",").append((map.get("pm_code") == null ? "null" : "'" +map.get("pm_code") + "'"))
				.append(",").append((map.get("pm_name") == null ? "null" : "'" + map.get("pm_name") + "'"))

				.append(",").append("'").append(getEleDataFromPlat("INPM", (map.get("inpm_code") == null ? "null" : "'" + map.get("inpm_code") + "'")).get("inpm_id")).append("'")
				.append(",").append((map.get("inpm_code") == null ? "null" : "'" + map.get("inpm_code") + "'"))
				.append(",").append((map.get("inpm_name") == null ? "null" : "'" + map.get("inpm_name") + "'"))
				
				.append(",").append("'").append(getEleDataFromPlat("PB", (map.get("pb_code") == null ? "null" : "'" + map.get("pb_code") + "'")).get("pb_id")).append("'")
				.append(",").append((map.get("pb_code") == null ? "null" : "'" +map.get("pb_code") + "'"))
				.append(",").append((map.get("pb_name") == null ? "null" : "'" + map.get("pb_name") + "'"))
				
				.append(",").append("'").append(getEleDataFromPlat("CB", (map.get("cb_code") == null ? "null" : "'" + map.get("cb_code") + "'")).get("cb_id")).append("'")
				.append(",").append((map.get("cb_code") == null ? "null" : "'" +map.get("cb_code") + "'"))
				.append(",").append((map.get("cb_name") == null ? "null" : "'" + map.get("cb_name") + "'"))
				
				.append(",").append("'").append(getEleDataFromPlat("BAP", (map.get("bap_code") == null ? "null" : "'" + map.get("bap_code") + "'")).get("bap_id")).append("'")
				.append(",").append((map.get("bap_code") == null ? "null" : "'" + map.get("bap_code") + "'"))
				.append(",").append((map.get("bap_name") == null ? "null" : "'" + map.get("bap_name") + "'"))
				
				.append(",").append("'").append(getEleDataFromPlat("BAC", (map.get("bac_code") == null ? "null" : "'" + map.get("bac_code") + "'")).get("bac_id")).append("'")
				.append(",").append((map.get("bac_code") == null ? "null" : "'" +map.get("bac_code") + "'"))
				.append(",").append((map.get("bac_name") == null ? "null" : "'" + map.get("bac_name") + "'"))
				
				
				.append(",").append("'").append(pay_account_no).append("'") //付款账号，通过单位的委托银行和账户视图找出
				.append(",").append("'").append(pay_account_name).append("'")
				.append(",").append("'").append(pay_account_bank).append("'")
				
				.append(",").append((map.get("payee_account_no") == null ? "null" : "'" + esc(map.get("payee_account_no")) + "'")) 
				.append(",").append((map.get("payee_account_name") == null ? "null" : "'" + esc(map.get("payee_account_name")) + "'"))
				.append(",").append((map.get("payee_account_bank") == null ? "null" : "'" + esc(map.get("payee_account_bank")) + "'"))
				
				.append(",").append("'001'").append(",").append("'\u6307\u6807\u62e8\u6b3e'")
				
				.append(",").append("'").append(gbID).append("'")
				.append(",").append("'0'").append(",").append("'\u5426'")
				
				.append(",").append("'").append(getEleDataFromPlat("SM", (map.get("sm_code") == null ? "null" : "'" + map.get("sm_code") + "'")).get("sm_id")).append("'")
				.append(",").append((map.get("sm_code") == null ? "null" : "'" + map.get("sm_code") + "'")) 
				.append(",").append((map.get("sm_name") == null ? "null" : "'" + map.get("sm_name") + "'")) 
				
				.append(",").append("'").append(getEleDataFromPlat("USEEN", (map.get("useen_code") == null ? "null" : "'" + map.get("useen_code") + "'")).get("useen_id")).append("'")
				.append(",").append((map.get("useen_code") == null ? "null" : "'" + map.get("useen_code") + "'")) 
				.append(",").append((map.get("useen_name") == null ? "null" : "'" + map.get("useen_name") + "'")) 
				
				.append(",").append("'").append(getEleDataFromPlat("GROUPID", (map.get("groupid_code") == null ? "null" : "'" + map.get("groupid_code") + "'")).get("groupid_id")).append("'")
				.append(",").append((map.get("groupid_code") == null ? "null" : "'" + map.get("groupid_code") + "'")) 
				.append(",").append((map.get("groupid_name") == null ? "null" : "'" + map.get("groupid_name") + "'")) 
				
				.append(",").append("'").append(getEleDataFromPlat("BSO", (map.get("bso_code") == null ? "null" : "'" + map.get("bso_code") + "'")).get("bso_id")).append("'")
				.append(",").append((map.get("bso_code") == null ? "null" : "'" + map.get("bso_code") + "'")) 
				.append(",").append((map.get("bso_name") == null ? "null" : "'" + map.get("bso_name") + "'")) 
				
				.append(",").append("'").append(getEleDataFromPlat("PF", (map.get("pf_code") == null ? "null" : "'" + map.get("pf_code") + "'")).get("pf_id")).append("'")
				.append(",").append((map.get("pf_code") == null ? "null" : "'" + map.get("pf_code") + "'")) 
				.append(",").append((map.get("pf_name") == null ? "null" : "'" + map.get("pf_name") + "'")) 
				.append(")").toString(); 
		// Runs the assembled statement; the affected row count is not checked.
		dao.executeBySql(sql);
	}
	
	public List getGeneratePayData(String enCode ,String batch, String billName)
	{
		// Returns the batch's budget rows, each turned into an sfgz payment row, followed by extra
		// rows for the configured withholding items. The result feeds addPayRecord_item.
		List result = null;
		String yearMonthSql = "select year,month,times from sal_salary_bill where en_code = ? and bill_id = ?";
		List ymList = dao.findBySql(yearMonthSql,
				new Object[]
						   {enCode, batch});
		// The batch must exist in sal_salary_bill; get(0) throws when it does not.
		String year = ((Map)ymList.get(0)).get("year").toString();
		String month = ((Map)ymList.get(0)).get("month").toString();
		String times = ((Map)ymList.get(0)).get("times").toString();
		/* 取批次关联的指标数据 */
		StringBuffer sql = new StringBuffer();
		// Lists the distinct budget combinations linked to the batch. Each one becomes a single
		// sfgz row.
		sql.append("select distinct set_year,en_id,en_code,en_name,budget_id,bsi_code,bsi_name,bs_code, ")
		   .append("bs_name,bis_code,bis_name,inpm_code,inpm_name,mk_code,mk_name,bill_id,pk_code ")
		   .append("from sal_salitem_budget ")
		   .append("where bill_id = ? and en_code = ? ");
		result = dao.findBySql(sql.toString(), new Object[]
		                       { batch, enCode});
		// size is fixed before the loop, so withholding rows appended to result during the loop
		// are not visited themselves.
		int size = result.size();
		Map bMap = null;
		String budgetID = null;
		String bsiCode = null;
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				bMap = (Map) result.get(i);
				budgetID = bMap.get("budget_id").toString();
				bsiCode = bMap.get("bsi_code").toString();
				StringBuffer infoSql = new StringBuffer();
				// addMap is the very row object in result, so the sfgz fields are written in
				// place. The cast requires the dao to return HashMap rows.
				HashMap addMap = (HashMap)result.get(i);
				String ownerCode = ((Map)result.get(i)).get("en_code").toString();
				// Finds a payee account by account type and owner; each withholding item passes
				// its own configured type.
				infoSql.append("select * from ele_payee_account where account_type=? ").
				   append("and owner_code= ? ");
				
				/* 汇总该指标下未拨款的工资 */		
				StringBuffer extendSql = new StringBuffer();
				// A shared suffix: prefixing "select sum(<column>) " gives the total of that
				// column over unpaid (pay_flag 0) salary rows of this bill, budget and bsi_code,
				// aliased as salary_money.
				extendSql.append("as salary_money  from sal_salary sal ")
					.append("where sal.pay_flag = 0 ")
					.append("and exists ")
					.append("(select 1 from sal_salitem_budget bill where bill.bill_id = sal.bill_id ")
					.append("and sal.per_id =  bill.per_id ")
					.append("and sal.pk_salary = bill.pk_salary ")
					.append("and bill.en_code = sal.en_code and bill.en_code= ? ")
					.append("and bill.bill_id = ? ")
					.append("and bill.budget_id = ? ")
					.append("and bill.bsi_code = ?) ");
				Object[] extendParams = new Object[] { enCode, batch, budgetID, bsiCode };

					StringBuffer sfgzSql = new StringBuffer();
					sfgzSql.append("select sum(sfgz) ").append(extendSql);
					
					List sfgzMoneyList = dao.findBySql(sfgzSql.toString(), extendParams);
					// A missing sum, or one returned as the text "null", is stored as "0".
					if (sfgzMoneyList == null || sfgzMoneyList.size()==0
							|| ((Map)sfgzMoneyList.get(0)).get("salary_money").equals("null")) {
						addMap.put("salary_money", "0");
					} else {
						addMap.put("salary_money", ((Map)sfgzMoneyList.get(0)).get("salary_money").toString());
					}				
					// The sfgz row stays in the result even when its amount is "0", unlike the
					// withholding rows below.
					Object pkCode = SalaryConfig.defaultValueMap.get("pk_code");
					addMap.put("pk_code",pkCode);
					addMap.put("salitem_code", "sfgz");
					addMap.put("salitem_name", "\u5b9e\u53d1\u5de5\u8d44");
					addMap.put("pf_code", SalaryConfig.sfgzPfCode);
					addMap.put("payee_account_id", "");
					addMap.put("payee_account_no", "");
					addMap.put("payee_account_name", "\u5de5\u8d44\u4ee3\u53d1\u85aa\u4e13\u6237");
					addMap.put("payee_account_bank", "");
					addMap.put("year", year);
				    addMap.put("month", month);
					addMap.put("times",times);
					addMap.put("bill_name", billName);
				/* 增加个税的明细 */				
				/* 首先判断有没有配置 ksds,salhold198,salhold199 */
				if (SalaryConfig.ksdsValue != null) { // 判断是否已经设置
					// Each withholding row starts as a copy of the finished sfgz row, so it keeps
					// the same budget, period and bill fields, and then overrides item, amount and
					// payee.
					XMLData ksdsMap = new XMLData();
					ksdsMap.putAll(addMap);					
					ksdsMap.put("salitem_code", "ksds");
					ksdsMap.put("salitem_name", "\u7a0e\u6536");
					ksdsMap.put("pf_code", SalaryConfig.ksdsPfCode);
					StringBuffer ksdsSql = new StringBuffer();
					ksdsSql.append("select sum(ksds) ").append(extendSql);
					// Only the first account of the configured type is used. With none, the payee
					// fields stay "", and addPayRecord_item rejects the row if its code matches
					// the configured value.
					List ksdsList = dao.findBySql(infoSql.toString(),
							new Object[] { SalaryConfig.ksdsAccountType, ownerCode });
					List ksdsMoneyList = dao.findBySql(ksdsSql.toString(), extendParams);
					if (ksdsMoneyList == null || ksdsMoneyList.size()==0
							|| ((Map)ksdsMoneyList.get(0)).get("salary_money").equals("null")) {
						ksdsMap.put("salary_money", "0");
					} else {
						ksdsMap.put("salary_money", ((Map)ksdsMoneyList.get(0)).get("salary_money").toString());
					}
					if (ksdsList == null || ksdsList.size() == 0) {
						ksdsMap.put("payee_account_id", "");
						ksdsMap.put("payee_account_no", "");
						ksdsMap.put("payee_account_name", "");
						ksdsMap.put("payee_account_bank", "");

					} else {
							ksdsMap.put("payee_account_id", ((Map) ksdsList.get(0)).get("chr_id").toString());
							ksdsMap.put("payee_account_no", ((Map) ksdsList.get(0)).get("account_no").toString());				    
							ksdsMap.put("payee_account_name", (String)((Map) ksdsList.get(0)).get("payee_name"));
							ksdsMap.put("payee_account_bank", (String)((Map) ksdsList.get(0)).get("bank_name"));
					}
					// Compared as text, so only an exact "0" is dropped; "125.5" is kept and
					// appended.
					if (!ksdsMap.get("salary_money").equals("0"))
						result.add(ksdsMap);
				}
				
				// Same pattern as the ksds block, for the salhold198 column and its configured
				// account type and pf_code.
				if (SalaryConfig.salhold198Value != null) { // 判断是否已经设置
					XMLData salhold198Map = new XMLData();
					salhold198Map.putAll(addMap);
					StringBuffer salhold198Sql = new StringBuffer();
					salhold198Sql.append("select sum(salhold198) ").append(extendSql);
					List salhold198List = dao.findBySql(infoSql.toString(),
							new Object[] { SalaryConfig.salhold198AccountType, ownerCode });
					List salhold198MoneyList = dao.findBySql(salhold198Sql.toString(), extendParams);
					if(salhold198MoneyList == null || salhold198MoneyList.size()==0
							|| ((Map)salhold198MoneyList.get(0)).get("salary_money").equals("null"))
					{
						salhold198Map.put("salary_money", "0");
					}
					else
					{
						salhold198Map.put("salary_money",((Map) salhold198MoneyList.get(0)).get("salary_money").toString());
					}
					salhold198Map.put("pf_code", SalaryConfig.salhold198PfCode);
					salhold198Map.put("salitem_code", "salhold198");
					salhold198Map.put("salitem_name", "\u4ee3\u7f34");
					if (salhold198List == null || salhold198List.size() == 0) {
						salhold198Map.put("payee_account_id","");
						salhold198Map.put("payee_account_no", "");
						salhold198Map.put("payee_account_name", "");
						salhold198Map.put("payee_account_bank", "");
					} else {
							salhold198Map.put("payee_account_id",((Map) salhold198List.get(0)).get("chr_id").toString());
							salhold198Map.put("payee_account_no",((Map) salhold198List.get(0)).get("account_no").toString());
							salhold198Map.put("payee_account_name",(String) ((Map) salhold198List.get(0)).get("payee_name"));
							salhold198Map.put("payee_account_bank",(String) ((Map) salhold198List.get(0)).get("bank_name"));
					}
					if (!salhold198Map.get("salary_money").equals("0"))
						result.add(salhold198Map);
				}

				// Same pattern again, for the salhold199 column.
				if (SalaryConfig.salhold199Value != null) { // 判断是否已经设置
					XMLData salhold199Map = new XMLData();
					salhold199Map.putAll(addMap);
					StringBuffer salhold199Sql = new StringBuffer();
					salhold199Sql.append("select sum(salhold199) ").append(extendSql);
					List salhold199List = dao.findBySql(infoSql.toString(),
							new Object[] { SalaryConfig.salhold199AccountType, ownerCode });
					List salhold199MoneyList = dao.findBySql(salhold199Sql.toString(), extendParams);
					if(salhold199MoneyList == null || salhold199MoneyList.size()==0
							|| ((Map)salhold199MoneyList.get(0)).get("salary_money").equals("null"))
					{
						salhold199Map.put("salary_money", "0");
					}
					else
					{
						salhold199Map.put("salary_money",((Map) salhold199MoneyList.get(0)).get("salary_money").toString());
					}
					salhold199Map.put("pf_code", SalaryConfig.salhold199PfCode);
					salhold199Map.put("salitem_code", "salhold199");
					salhold199Map.put("salitem_name", "\u793e\u4fdd");
					if (salhold199List == null || salhold199List.size() == 0) {
							salhold199Map
									.put("payee_account_id","");
							salhold199Map 
									.put("payee_account_no", "");
							salhold199Map.put("payee_account_name", "");
							salhold199Map.put("payee_account_bank", "");
					} else {
							salhold199Map
									.put("payee_account_id",((Map) salhold199List.get(0)).get("chr_id").toString());
							salhold199Map
									.put("payee_account_no", ((Map) salhold199List.get(0)).get("account_no").toString());
							salhold199Map.put("payee_account_name", (String) ((Map) salhold199List.get(0)).get("payee_name"));
							salhold199Map.put("payee_account_bank", (String) ((Map) salhold199List.get(0)).get("bank_name"));
					}
					if (!salhold199Map.get("salary_money").equals("0"))
						result.add(salhold199Map);
				}
			}
		}
		// For n budget rows, the result holds n sfgz rows plus up to 3n withholding rows.
		return result;	
	}
	
	public List getPageData(String sql,int index,int row) {		
		// Passes straight through to the inherited getPagingData.
		return getPagingData(sql,
				index,
				row);
	} 
	
	/*
	 * 调用平台数据
	 */
	private Map getEleDataFromPlat(String eleCode,String entityCode) throws AppException
	{
		// Looks up one platform element value and returns a map with the keys "<code>_id" and
		// "<code>_name", both in lower case. entityCode is appended bare, so it must arrive quoted
		// or as the text null. For example, "BS" with "'01'" reads the chr_code '01' row of the BS
		// source table with the highest set_year and gives bs_id and bs_name.
		Map result = new HashMap();
		List list=new ArrayList();
		
		//获取平台的要素表
		String sql=new  StringBuffer().append("select ele_source from sys_element where ele_code='").append(eleCode.toUpperCase()).append("'").toString();
		list=dao.findBySql(sql);
		// sys_element must have a row for eleCode; get(0) throws otherwise.
		String ele_source=((Map)list.get(0)).get("ele_source").toString();
		//从平台取出给定要素值在最大年度的记录
		sql = new StringBuffer().append("select * from ").append(ele_source).append(" where chr_code=").append(entityCode).append(" and set_year = (select max(set_year) from ").append(ele_source).append(" where chr_code=").append(entityCode).append(")").toString();
		list = dao.findBySql(sql);
		// With no match, including an entityCode of null, both values are "" and the insert writes
		// '' for the id.
		if(list.size() == 0){
			result.put(new StringBuffer().append(eleCode.toLowerCase()).append("_id").toString(), "");
			result.put(new StringBuffer().append(eleCode.toLowerCase()).append("_name").toString(), "");
			
		}else{
			result.put(new StringBuffer().append(eleCode.toLowerCase()).append("_id").toString(), ((Map)list.get(0)).get("chr_id"));
			result.put(new StringBuffer().append(eleCode.toLowerCase()).append("_name").toString(), ((Map)list.get(0)).get("chr_name"));
		
		}
		
		return result;
	}

	public void goToPay(List list) {
		try {
			// Delegates to the inherited bGoToPay. Any exception is printed and rethrown
			// unchecked, so callers need no throws clause.
			bGoToPay(list);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
	}
	
	/**
	 * 保存几个薪资项目的明细， 并更新此条数据的发放状态
	 * 
	 * @param list
	 *            list<map>，map中包含的薪资项目不定
	 */
	public void SZSalaryToPay(List list) throws AppException{
		try {
			// The warning text returned by addPayRecord_item is discarded here. Only exceptions
			// reach the caller, as AppException messages.
			addPayRecord_item(list); // 生成支付系统接口表和明细接口表
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new AppException("",ex.getMessage());
		}
	}
	
	/**
	 * 更新发放信息
	 */
	private void updatePayFlag(String billId,String enCode)
	{
		// Marks as paid (1) the batch's unpaid salary rows that have rela_budget = 1. Rows with
		// another rela_budget stay at 0.
		StringBuffer sb = new StringBuffer();
		sb.append("update sal_salary s ")
		  .append("set s.pay_flag = 1 ")
		  .append("where s.bill_id = ? and s.en_code = ? ")
		  .append(" and s.pay_flag = 0 and s.rela_budget = 1");
		dao.executeBySql(sb.toString(), new Object[]
		                                           {billId, enCode});	
		StringBuffer sb1 = new StringBuffer();
		// Runs after the row update, so the bill is flagged 1 only once no salary row of the bill
		// remains at pay_flag 0. A single leftover row keeps the bill unpaid.
		sb1.append("update sal_salary_bill bill ")
		   .append("set bill.pay_flag = 1 ")
		   .append("where bill.bill_id = ? and bill.en_code = ? ")
		   .append("and not exists( ")
		   .append("select 1 from sal_salary s  ")
		   .append("where s.bill_id = bill.bill_id and s.pay_flag = 0) ");
		dao.executeBySql(sb1.toString(), new Object[]
		                                               {billId, enCode});
	}	
	
	
	/**
	 * 取得待冲抵支付（pay_flag = 8）的工资指标数据
	 * 
	 * @param enCode
	 * @param batch
	 * @param billName
	 * @return
	 */
	public List getRefundToPayData(String enCode, String batch, String billName) {

		// Like getGeneratePayData, but sums only pay_flag 8 rows and adds no withholding rows, so
		// the result has exactly one sfgz row per budget row.
		List result = null;
		String yearMonthSql = "select year,month,times from sal_salary_bill where en_code = ? and bill_id = ?";
		List ymList = dao.findBySql(yearMonthSql, new Object[] { enCode,
				batch });
		// The batch must exist in sal_salary_bill; get(0) throws when it does not.
		String year = ((Map)ymList.get(0)).get("year").toString();
		String month = ((Map)ymList.get(0)).get("month").toString();
		String times = ((Map)ymList.get(0)).get("times").toString();
		/* 取批次关联的指标数据 */
		StringBuffer sql = new StringBuffer();
		sql
				.append(
						"select distinct set_year,en_id,en_code,en_name,budget_id,bsi_code,bsi_name,bs_code, ")
				.append(
						"bs_name,bis_code,bis_name,inpm_code,inpm_name,mk_code,mk_name,bill_id,pk_code ")
				.append("from sal_salitem_budget ")
				.append("where bill_id = ? and en_code = ? ");
		result = dao.findBySql(sql.toString(), new Object[]
		                            { batch, enCode});
		int size = result.size();
		Map bMap = null;
		String budgetID = null;
		String bsiCode = null;
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				bMap = (Map) result.get(i);
				budgetID = bMap.get("budget_id").toString();
				bsiCode = bMap.get("bsi_code").toString();
				StringBuffer infoSql = new StringBuffer();
				// As in getGeneratePayData, the row in result is changed in place.
				HashMap addMap = (HashMap) result.get(i);
				infoSql.append(
						"select * from ele_payee_account where account_type=? ")
						.append("and owner_code= '").append(
								((Map) result.get(i)).get("en_code").toString())
						.append("' ");
				/*
				 * 汇总该指标下待冲抵的工资
				 */
				StringBuffer extendSql = new StringBuffer();
				extendSql.append("as salary_money  from sal_salary sal ")
						.append("where sal.pay_flag = 8 ") // 对冲经费时，“sal_salary.pay_flag=8”
						.append("and exists ").append(
								"(select 1 from sal_salitem_budget bill "
										+ "where bill.bill_id = sal.bill_id ")
						.append("and sal.per_id =  bill.per_id ")
						.append("and bill.pk_salary = sal.pk_salary ")
						.append("and bill.en_code = sal.en_code and bill.en_code= ? ")
						.append("and bill.bill_id = ? ")
						.append("and bill.budget_id = ? ")
						.append(" and bill.bsi_code = ?) ");

				StringBuffer sfgzSql = new StringBuffer();
				sfgzSql.append("select sum(sfgz) ").append(extendSql);

				List sfgzMoneyList = dao.findBySql(sfgzSql.toString(),
						new Object[] { enCode, batch, budgetID, bsiCode });
				// A missing sum, or one returned as the text "null", is stored as "0", and the row
				// is kept anyway.
				if (sfgzMoneyList == null
						|| sfgzMoneyList.size() == 0
						|| ((Map)sfgzMoneyList.get(0)).get("salary_money").equals(
								"null")) {
					addMap.put("salary_money", "0");
				} else {
					addMap.put("salary_money",
							((Map)sfgzMoneyList.get(0)).get("salary_money").toString());
				}
				Object pkCode = SalaryConfig.defaultValueMap.get("pk_code");
				addMap.put("pk_code", pkCode);
				addMap.put("salitem_code", "sfgz");
				addMap.put("salitem_name", "\u5b9e\u53d1\u5de5\u8d44");
				addMap.put("pf_code", SalaryConfig.sfgzPfCode);
				addMap.put("payee_account_id", "");
				addMap.put("payee_account_no", "");
				addMap.put("payee_account_name", "\u5de5\u8d44\u4ee3\u53d1\u85aa\u4e13\u6237");
				addMap.put("payee_account_bank", "");
				addMap.put("year", year);
				addMap.put("month", month);
				addMap.put("times", times);
				addMap.put("bill_name", billName);
			}
		}
		return result;
	}
	
	

	/**
	 * 采用对冲经费的入口，保存几个薪资项目的明细，并更新此条数据的发放状态
	 * 
	 * @param list
	 *            list<map>，map中包含的薪资项目不定
	 */

	public void SZRefundToPay(List list) throws AppException {
		try {			
			// The warning text returned by addPayRecord_refund is discarded; only exceptions reach
			// the caller.
			addPayRecord_refund(list); // 生成支付系统接口表和明细接口表
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new AppException("",ex.getMessage());
		}
		
	}
	

	/** 对冲抵资金相关的数据 入口
	 * 生成支付信息，增加支付申请信息 
	 * @param dataList
	 * @return 指标控制结果
	 * @throws Exception
	 */
	public String addPayRecord_refund(List dataList) throws Exception {
		// Follows addPayRecord_item step for step. The detail rows come from pay_flag 8 salary
		// rows through addRefundToDetailInterface, and flags are set by updateRefundPayFlag.
		String result = "";
		List budgetList = null;
		String interfaceType = SessionUtil.getParaMap()
				.get("BK_INTERFACESET").toString().trim();
		String BudgetControl = getPara("BUDGETCONTROL");
		if (interfaceType.equalsIgnoreCase("0")) { // 当支付系统接口类型为支付接口时才需要保存中间表
			try {
				/* 创建支付接口表和明细接口表 */
				String sql = "select budget.* from vw_salary_budget budget where budget.budget_id in "
						+ "(select budget_id from sal_salItem_budget b where b.en_code=? and b.is_deleted=0 "
						+ "and exists(select 1 from sal_salary_bill sal where sal.en_code = b.en_code and sal.bill_id = b.bill_id "
						+ "and sal.bill_id = ?))";
				// 获取指标
				budgetList = dao.findBySql(sql, new Object[]
						{
								((Map)dataList.get(0)).get("en_code"),
								((Map)dataList.get(0)).get("bill_id") });
				// Budgets come from the first row's en_code and bill_id; an empty match aborts
				// before anything is written.
				if (budgetList == null || budgetList.size() == 0) {
					throw new AppException("", "\u8be5\u6279\u6b21\u6ca1\u6709\u4e0e\u6307\u6807\u5173\u8054\uff0c\u8bf7\u52fe\u9009\u6307\u6807!");
				}
				// Deductions build up on the shared budget maps, as in the regular path.
				Map budgetMap = getBudgetMap(budgetList);
				Map billMap = null;
				String billId = ((Map)dataList.get(0)).get("bill_id").toString();
				String enCode = ((Map)dataList.get(0)).get("en_code").toString();
				String billName = ((Map)dataList.get(0)).get("bill_name").toString();
				for (int i = 0; i < dataList.size(); i++) {
					billMap = (Map) dataList.get(i);
					String salaryItem = billMap.get("salitem_code").toString();// 取出billMap的薪资项目
					String salaryItemName = billMap.get("salitem_name")
							.toString(); // 取出billMap的薪资项目名称
					String year = billMap.get("year").toString();
					String month = billMap.get("month").toString();
					String times = billMap.get("times").toString();
					if (salaryItem.equals(SalaryConfig.ksdsValue)
							|| salaryItem.equals(SalaryConfig.salhold198Value)
							|| salaryItem.equals(SalaryConfig.salhold199Value)) {
						if (billMap.get("payee_account_no") == null
								|| billMap.get("payee_account_no").equals("")) {
							throw new AppException("", new StringBuffer()
									.append(billMap.get("salitem_name")).append(
											"\u7684\u5e10\u6237\u4e3a\u7a7a\uff0c\u8bf7\u786e\u8ba4\uff01").toString());
						}
					}
					double salary = 0;
					// The row's budget_id must be among the loaded budgets; otherwise the put
					// below fails and surfaces as an AppException.
					String budgetId = billMap.get("budget_id").toString();
					HashMap budget = (HashMap) budgetMap.get(budgetId);
					// 业务日期等
					budget.put("year", year);
					budget.put("month", month);
					budget.put("times", times);
					budget.put("bill_name", billName);
					budget.put("bsi_code", billMap.get("bsi_code").toString());
					budget.put("bsi_name", billMap.get("bsi_name").toString());
					budget.put("pk_code", billMap.get("pk_code").toString());
					budget.put("bill_id", billId);
					budget.put("salitem_code", salaryItem);
					budget.put("salitem_name", salaryItemName);
					// salary_money must parse as a double.
					salary = Double.parseDouble(billMap.get("salary_money")
							.toString());
					budget.put("pf_code", billMap.get("pf_code"));
					budget.put("payee_account_no", billMap
							.get("payee_account_no"));
					budget.put("payee_account_name", billMap
							.get("payee_account_name"));
					budget.put("payee_account_bank", billMap
							.get("payee_account_bank"));
					double oddBudget = Double.parseDouble(budget
							.get("odd_money").toString());
					// 判断指标中的可用指标是否够工资用
					if (salary > oddBudget) {
						if (!"0".equals(BudgetControl)) // 判断是否进行指标控制
						{
							result += "\u6307\u6807\u989d\u5ea6\u4e0d\u8db3!" + budget.get("en_name") + "\u7684"
									+ budget.get("salitem_name") + " \u5269\u4f59\u7684\u6307\u6807\u4e3a"
									+ oddBudget + ",\u5de5\u8d44\u989d\u4e3a" + salary + "\u3002\n";
						}
						if ("2".equals(BudgetControl)) // 选择严格指标控制
						{
							throw new AppException("", "\u6307\u6807\u91d1\u989d\u4e0d\u8db3\uff0c\u4e0d\u80fd\u751f\u6210\u652f\u4ed8\u7533\u8bf7\uff01");
						}
						// The over-budget case pays the full salary and empties the budget,
						// exactly as in the regular path.
						budget.put("odd_money", "0");
						budget.put("pay_money", String.valueOf(salary));
					} else {
						budget.put("odd_money", String.valueOf(oddBudget - salary));
						budget.put("pay_money", String.valueOf(salary));
					}

					// Zero or negative amounts create no records.
					if (salary > 0) {
						String payId = UUIDRandom.generate();
						// 生成信息
						addPayToInterface(budget, payId, budgetMap);
						// 增加明细信息
						addRefundToDetailInterface(budget, payId);
					}
					salary = 0;
				}
				// Runs only when every row succeeded.
				updateRefundPayFlag(billId, enCode);
			} catch (Exception e) {
				e.printStackTrace();
				throw new AppException("", e.getMessage());
			}
		}
		return result;
	}
	
	/**
	 * 采用对冲经费时，生成明细中间表
	 * 
	 * @param map
	 *            批次信息
	 * @param payID
	 *            明细数据ID
	 * @throws AppException
	 */
	private void addRefundToDetailInterface(Map map, String payID)
			throws AppException {
		// The item code becomes a column name in the insert, so it must consist only of word
		// characters.
		if (!String.valueOf(map.get("salitem_code")).matches("\\w+"))
			throw new AppException("", "\u5de5\u8d44\u9879\u76ee\u7f16\u7801\u4e0d\u6b63\u786e\uff01");
		// 清除该支付ID下同一薪资项目的旧明细
		String sql = "delete from pay_salary_detail_interface where "
				+ "salary_interface_id= ? and field_code = ?";
		dao.executeBySql(sql, new Object[]
		                 { payID, map.get("salitem_code") });
		// 执行SQL语句
		sql = new StringBuffer().append(
				"insert into pay_salary_detail_interface(").append(
				"salary_interface_id,ic_id,chr_id,chr_code,chr_name,").append(
				"pay_bank1_name,gzkh1,field_code,field_name,field_money,")
				.append("en_id,en_code,en_name,month,per_no) ").append(
						"select ?,p.ic_id,s.pk_salary,p.chr_code,p.chr_name,")
				.append("s.pay_bank_name,s.gzkh,?,?,s.").append(
						map.get("salitem_code")).append(",").append(
						"?,?,?,?,seq_pay_salary_interface.nextval ").append(
						"from sal_salitem_budget b,sal_salary s,sal_person p ")
				.append(
						"where b.bill_id = s.bill_id and s.per_id = p.chr_id ")
				.append(" and b.pk_salary = s.pk_salary ")
				.append(
						"and b.per_id = s.per_id and s.pay_flag = 8 and b.bill_id = ? and b.budget_id = ? and b.bsi_code = ? ")
				.toString();
		// Copies pay_flag 8 salary rows. Unlike the regular path, the inserted row count is not
		// checked, so a budget with no such rows leaves a header without detail rows.
		dao.executeBySql(sql, new Object[]
		                              { payID, map.get("salitem_code"),
				map.get("salitem_name"), map.get("en_id"), map.get("en_code"),
				map.get("en_name"), map.get("month"), map.get("bill_id"),
				map.get("budget_id"), map.get("bsi_code") });
	}
	/**
	 * @function 更新拨款状态
	 * @param billId
	 * @param enCode
	 */
	private void updateRefundPayFlag(String billId, String enCode) {
		// Sets pay_flag 1 on the batch's salary rows that are linked through sal_salitem_budget
		// and have a detail row whose chr_id equals pk_salary as text. There is no condition on
		// the current pay_flag, and the bill-level flag is not touched.
		StringBuffer sb = new StringBuffer();
		sb.append("update sal_salary s ").append("set s.pay_flag = 1 ").append(
				"where s.bill_id = ? and s.en_code = ? ").append(
				"and exists( ").append(
				"select 1 from sal_salitem_budget b ").append(
				"where b.bill_id = s.bill_id and b.per_id = s.per_id and s.en_code = b.en_code and s.pk_salary = b.pk_salary ) ")
				.append("and exists( ")
				.append(
						"select 1 from pay_salary_detail_interface p ").append(
						"where p.chr_id = to_char(s.pk_salary)) ");
		// The parameters bind in the order bill_id, en_code, matching the two placeholders in the
		// outer where clause.
		dao.executeBySql(sb.toString(), new Object[]
		                            { billId, enCode });
	}
}
