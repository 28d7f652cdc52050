package com.milatec.salary.business.bs;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.salary.business.ibs.IPayManage;
import com.milatec.salary.util.NameMapping;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayManageBO extends BusinessManageBO implements IPayManage {

	String sql = "";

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
	private void enMonthClean(Map encode) throws AppException{
		String enCode = encode.get("en_code").toString();
		String month = encode.get("month").toString();
		String year = encode.get("year").toString();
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
							"where sb.en_id='").append(en_id.toString()).append(
							"' and sb.month=").append(month).toString();
			dao.executeBySql(sql);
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
						"values('").append(billID).append("','").append(year)
				.append("','").append(month).append("','")
				.append(enCode).append("','0')").toString();
		dao.executeBySql(sql);
		sql = new StringBuffer()
					.append("insert into sal_tentwitness_detail(")
					.append("select * from sal_pay ")
					.append("where set_year='")
					.append(year).append("' and month='")
					.append(month).append("' and en_code='")
					.append(enCode)
					.append("' and bs_code='")
					.append(bsCode)
					.append("')")
					.toString();
		dao.executeBySql(sql);
		
		sql = new StringBuffer().append("update sal_tentwitness_detail ")
				.append("set bill_id='").append(billID)
				.append("' where set_year='")
				.append(year).append("' and month='")
				.append(month).append("' and en_code='")
				.append(enCode).append("'")
				.append(" and bs_code='")
				.append(bsCode).append("'")
				.toString();
		dao.executeBySql(sql);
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
		List result = null;
		result = getPagingData(sql, index, row);
		return result;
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
}
