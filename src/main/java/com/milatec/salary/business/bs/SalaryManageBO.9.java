package com.milatec.salary.business.bs;

import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.NameMapping;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class SalaryManageBO extends BusinessManageBO implements ISalaryManage {

	String billTable = NameMapping.getRealName("#SAL_SALARY_BILL#");

	String billID = NameMapping.getRealName("#BILL_ID#");

	int i = 0;

	/**
	 * 根据工资项和薪资方案，获取挂接的指标及其可用金额
	 */
	private List getBudgetByItemAndType(String enCode, String itemCode, String saltypeCode) {
		String sql = null;
		String payInterface = SessionUtil.getParaMap().get("BK_INTERFACESET").toString();
		if (payInterface.equals("0")) {
			sql = "select item.*,budget.budget_money-budget.minus_budget_money-budget.freezed_money-budget.freezing_money-budget.planned_money-budget.plan_money budget, budget.budget_money as total from sal_salitem_budget item,vw_salary_budget budget  where item.is_deleted=0 and item.en_code=? and item.saltype_code=?  and item.salitem_code = ? and item.budget_id = budget.budget_id  order by order_num";
		} else {
			sql = "select item.*,(budget.budget_money+budget.init_money)-budget.freezed_money-budget.payed_money budget,budget.budget_money as total from sal_salitem_budget item,sal_budget budget  where item.is_deleted=0 and item.en_code=? and item.saltype_code=?  and item.salitem_code = ? and item.budget_id = budget.budget_id  order by order_num";
		}
		return dao.findBySql(sql, new Object[]{enCode, saltypeCode, itemCode});
	}

	private double getTotalItemMoneyByBs(String billID, String item, String salTypeCode, String bsCode) {
		String sql = "select nvl(sum(" + item + "),0) money from sal_salary salary,sal_person person  where salary.bill_id=? and person.saltype_code=?" + " and salary.month = person.month and salary.per_id = person.chr_id and person.logout_flag=0 and person.inout_flag=0 and person.gostop_flag=0 and person.bsi_code = ?";
		List list = dao.findBySql(sql, new Object[]{billID, salTypeCode, bsCode});
		return Double.parseDouble(((Map) list.get(0)).get("money").toString());
	}

	/**
	 * @功能： 按税率表计算应纳税额，并乘以人员的计税比例
	 */
	public String getAveragePayedTaxUserNse(String averageYnssde, Map person) {
		String result = null;
		DecimalFormat df = new DecimalFormat("#.##");
		double temp = 0.00;
		String sql = "select  case when (? -(select distinct tax.basemoney from sal_tax_rate tax))<=0 then 0 "
				+ "when (? -(select distinct tax.basemoney from sal_tax_rate tax))>0 then ("
				+ "? -(select distinct tax.basemoney from sal_tax_rate tax)) * (select tax.tax_rate "
				+ "from sal_tax_rate tax "
				+ "where tax.upper_limit >=(? -(select distinct tax.basemoney from sal_tax_rate tax)) "
				+ "and tax.lower_limit <(? -(select distinct tax.basemoney from sal_tax_rate tax)))*0.01 "
				+ "- "
				+ "(select tax.deduction "
				+ "from sal_tax_rate tax "
				+ "where tax.upper_limit >=(? -(select distinct tax.basemoney from sal_tax_rate tax)) "
				+ "and tax.lower_limit <(? -(select distinct tax.basemoney from sal_tax_rate tax))) "
				+ "end *(? /100)"
				+ "as temp from sal_tax_rate ";
		Object jsbl = person.get("jsbl");
		List list = dao.findBySql(sql, new Object[]{averageYnssde, averageYnssde, averageYnssde, averageYnssde,
				averageYnssde, averageYnssde, averageYnssde, jsbl});
		if (list != null && list.size() > 0) {
			Map map = (Map) list.get(0);
			temp = Double.parseDouble(map.get("temp").toString());
		}
		result = String.valueOf(df.format(temp));
		return result;
	}

	public void fullScreenCompute(List list) {
		try {

			for (int i = 0; i < list.size(); i++) {
				XMLData map = (XMLData) list.get(i);
				if (i == list.size() - 1) {
					updateSalary(map, true, "#SAL_SALARY#");
				} else {
					updateSalary(map, false, "#SAL_SALARY#");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getTimesByEnCode(String enCode) {
		String result = null;

		String sql = "select bill_id,bill_name,last_ver from sal_salary_bill where en_code = ? and audit_flag=0  order by last_ver desc";
		List list = dao.findBySql(sql, new Object[]{enCode});
		if (list != null && list.size() > 0) {
			result = "";
			for (int i = 0; i < list.size(); i++) {
				String item = ((Map) list.get(i)).get("bill_id").toString();
				String remark = ((Map) list.get(i)).get("bill_name").toString();
				result += item + "#" + remark + "+";
			}
			result = result.substring(0, result.length() - 1);
		} else {
			result = "#";
		}
		return result;
	}


	/**
	 * @功能：获取批次信息
	 *
	 * @param enCode
	 *            账套编码
	 * @param status
	 *            状态值
	 * @return
	 */
	public String getTimesByEnCodeStatus(String enCode, String status) {
		int audit_flag = 0;

		if (status.equals("002")) {
			audit_flag = 1;
		} else if (status.equals("004")) {
			audit_flag = 2;
		} else if (status.equals("005")) {
			audit_flag = 2;
		}
		String result = null;

		String sql = "select bill_id,bill_name,last_ver from sal_salary_bill where en_code = ? and audit_flag=" + audit_flag + "  order by last_ver desc";
		List list = dao.findBySql(sql, new Object[]{enCode});
		if (list != null && list.size() > 0) {
			result = "";
			for (int i = 0; i < list.size(); i++) {
				String item = ((Map) list.get(i)).get("bill_id").toString();
				String remark = ((Map) list.get(i)).get("bill_name").toString();
				result += item + "#" + remark + "+";
			}
			result = result.substring(0, result.length() - 1);
		} else {
			result = "#";
		}
		return result;
	}

	public String getMaxTimesByEnCode(String enCode) {
		String result = null;
		String sql = "select max(times) as maxtimes from sal_salary_bill where en_code = ? and times < 50";
		List list = dao.findBySql(sql, new Object[]{enCode});
		if (list != null && list.size() > 0) {
			result = ((Map) list.get(0)).get("maxtimes").toString();
		}
		return result;
	}

	/**
	 * @功能： 根据会计帐套,时次编码,月生成新的工资数据
	 *
	 * @param enCode
	 * @param selectValue
	 * @param times
	 * @param remark
	 * @param month
	 * @param newMonth
	 * @throws AppException
	 */
	public void generateNewSalary(String enCode, String selectValue, String times, String remark,
								  String month, String newMonth) throws AppException {
		try {
			String sql = null;
			//判断批次说明是否重复
			sql = "select 1 from sal_salary_bill where bill_name = ? union select 1 from sal_salary_bill_history where bill_name = ?";
			List billNameList = dao.findBySql(sql, new Object[]{remark, remark});
			if (billNameList != null && billNameList.size() > 0) {
				throw new AppException("", "批次说明不能重复！请更改批次说明！");
			}

			if (selectValue.equals("001") ||
				selectValue.equals("002")) {
				//选择的是当前人员信息
				sql = "select 1 from sal_person where en_code = ? and tf_type = ? and month = ? "
						+ "union select 1 from sal_person_history where en_code = ? and tf_type = ? and month = ?";
			} else {
				//选择的是原有工资记录
				sql = "select 1 from sal_salary detail,sal_salary_bill bill where bill.bill_id = detail.bill_id and bill.en_code = ? and bill.bill_id = ? and bill.month = ? "
						+ "union select 1 from sal_salary_history his,sal_salary_bill_history bhis where his.bill_id  = bhis.bill_id and bhis.en_code = ? and bhis.bill_id = ? and bhis.month = ? ";
			}

			List list = dao.findBySql(sql, new Object[]{enCode, selectValue, month, enCode, selectValue, month});
			if (list == null || list.size() == 0) {
				throw new AppException("", "不存在选择条件的信息！");
			}

			String billId = UUIDRandom.generate();
			String lastVer = Tools.getCurrDate();
			sql = "insert into sal_salary_bill ";
			sql += "select '"
					+ billId
					+ "' as bill_id,en_code,en_name,year,"
					+ "?"
					+ ", '0.00' as salary_money,'0010' as tf_type,";
			sql += "'0.00' as budget_money,'0.00' as remain_money,"
					+ "?"
					+ " as bill_name,en_id,"
					+ "?"
					+ " as times,"
					+ "'"
					+ lastVer
					+ "' as last_ver,'0' as audit_flag,'0.00' as grant_money,'1' as salary_change,'1' as budget_change,'0' as pay_flag ";
			sql += " from sal_person_bill where en_code = ? and rownum = 1";
			dao.executeBySql(sql, new Object[]{newMonth, remark, times, enCode});
			//input flow
			List flowList = new ArrayList();
			XMLData flowMap = new XMLData();
			flowMap.put("bill_id", billId);
			flowMap.put("en_code", enCode);
			flowMap.put("tf_type", "0010");
			flowList.add(flowMap);
			inputFlow(flowList, "SAL_SALARY_BILL", "BILL_ID");

			if (selectValue.equals("001") || selectValue.equals("002")) {
				sql = "insert into sal_salary(bill_id,en_id,en_code,en_name,year,month,per_id,create_date) "
						+ " select '"
						+ billId
						+ "' as bill_id,en_id,en_code,en_name,year,month,chr_id,"
						+ "?"
						+ " from sal_person "
						+ "where en_code = ? and tf_type = ? and month = ?";
				dao.executeBySql(sql, new Object[]{newMonth, enCode, selectValue, month});
				sql = "insert into sal_salary(bill_id,en_id,en_code,en_name,year,month,per_id,create_date) "
						+ " select '"
						+ billId
						+ "' as bill_id,en_id,en_code,en_name,year,month,chr_id,"
						+ "?"
						+ " from sal_person_history "
						+ "where en_code = ? and tf_type = ? and month = ?";
				dao.executeBySql(sql, new Object[]{newMonth, enCode, selectValue, month});

				dao.executeBySql("call setsalaryzero('"+billId+"') ");
			} else {
				sql = "insert into sal_salary_temp select * from sal_salary sal where exists(select 1 from sal_salary_bill bill where bill.bill_id = sal.bill_id and en_code = ? and bill.bill_id = ? and bill.month = ?)";
				dao.executeBySql(sql, new Object[]{enCode, selectValue, month});
				sql = "insert into sal_salary_temp select * from sal_salary_history sal where exists(select 1 from sal_salary_bill_history bill where bill.bill_id = sal.bill_id and en_code = ? and bill.bill_id = ? and bill.month = ?)";
				dao.executeBySql(sql, new Object[]{enCode, selectValue, month});

				sql = "update sal_salary_temp set bill_id = ?,create_date = ? where en_code = ?";
				dao.executeBySql(sql, new Object[]{billId, newMonth, enCode});

				sql = "update sal_salary_temp set rela_budget = 0,pay_flag = 0 where bill_id = ? and en_code = ? ";
				dao.executeBySql(sql, new Object[]{billId, enCode});
				//set pk_salary for new records
				sql = "update sal_salary_temp set pk_salary = SEQ_SAL_SALARY.nextval";
				dao.executeBySql(sql);
				sql = "insert into sal_salary select * from sal_salary_temp where bill_id = ? and en_code = ?";
				dao.executeBySql(sql, new Object[]{billId, enCode});
				sql = "delete from sal_salary_temp where  en_code = ?";
				dao.executeBySql(sql, new Object[]{enCode});

			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}

	}

	/**
	 * 获取帐套下时次编码不小于50的批次
	 *
	 * @return
	 */
	public String getBatchTimesByEnCode(String enCode) {

		String result = null;
		String sql = "select bill_id,bill_name from sal_salary_bill where en_code = ? and times >=  50 ";
		List list = dao.findBySql(sql, new Object[]{enCode});
		if (list != null && list.size() > 0) {
			result = "";
			for (int i = 0; i < list.size(); i++) {
				String item = ((Map) list.get(i)).get("bill_id").toString();
				String remark = ((Map) list.get(i)).get("bill_name").toString();
				result += item + "#" + remark + "+";
			}
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	public int getSalaryAuditDataCountByTimes(String condition, String stat, String times, String moduleId) throws AppException {
		int result = 0;
		List data = null;
		String flowcondition = getFlowCondition("SAL_SALARY_BILL", "BILL_ID", stat, moduleId);
		String sql = "select count(1) from SAL_SALARY_BILL sal where  1=1 " + condition + flowcondition;
		data = dao.findBySql(NameMapping.getRealSql(sql));
		if (data != null) {
			result = Integer.parseInt(((Map) data.get(0)).get("count(1)").toString());
		}

		return result;
	}

	public List getSalaryAuditDataByTimes(String enCondition, String stat, String times, int pageIndex, int pageRows, String moduleId) throws AppException {

		String flowcondition = getFlowCondition("SAL_SALARY_BILL", "BILL_ID", stat, moduleId);
		String sql = "select sal.bill_id,sal.en_code, sal.en_name,sal.bill_name,sal.year,sal.month,sal.tf_type,sum(salary.yfx) as sjyfx,sum(salary.sfgz) as sjsfgz " +
				" from SAL_SALARY_BILL sal,sal_salary salary  where  sal.bill_id = salary.bill_id and sal.en_code = salary.en_code and exists" +
				" (select 1  from sal_person per where per.chr_id = salary.per_id and per.logout_flag = 0 and per.inout_flag = 0  and per.gostop_flag = 0) " +
				enCondition + flowcondition +
				" group by sal.bill_id,sal.en_code,sal.en_name,sal.bill_name,sal.tf_type,sal.year,sal.month order by sal.en_code";

		List result = this.getPagingData(sql, pageIndex, pageRows);
		return result;
	}

	public void auditByTimes(List list, String moduleId) throws Exception {
		try {
			goFlow(list, billTable, billID, "TONEXT", moduleId);
		} catch (RuntimeException e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}

	}

	public void deleteSalaryTimes(String enCode, String times) throws AppException {
		try {
			String sql = "delete from sal_salary detail where detail.en_code = ? and exists(select 1 from sal_salary_bill bill where bill.bill_id = detail.bill_id and bill.en_code = ? and bill.bill_id = ?)";
			dao.executeBySql(sql, new Object[]{enCode, enCode, times});
			sql = "delete from sal_salary_bill where en_code = ? and bill_id = ?";
			dao.executeBySql(sql, new Object[]{enCode, times});
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}

	public String getMonthRefmodel(String enCode) {
		String result = "";
		String sql = "select month from sal_salary_bill_history where en_code = ? union select month from sal_salary_bill where en_code = ? order by month";
		List list = dao.findBySql(sql, new Object[]{enCode, enCode});
		for (Iterator it = list.iterator(); it.hasNext(); ) {
			String item = ((Map) it.next()).get("month").toString();
			result += item + "#" + item + "月" + "+";
		}
		return result;
	}

	public String getTimesRefmodelByMonth(String enCode, String month) {
		String result = null;
		String sql = "select bill_id,bill_name from sal_salary_bill where en_code = ? and times <  50 and month = ? "
				+ "union "
				+ "select bill_id,bill_name from sal_salary_bill_history where en_code = ? and times<50 and month = ?";
		List list = dao.findBySql(sql, new Object[]{enCode, month, enCode, month});
		if (list != null && list.size() > 0) {
			result = "";
			for (int i = 0; i < list.size(); i++) {
				String item = ((Map) list.get(i)).get("bill_id").toString();
				String remark = ((Map) list.get(i)).get("bill_name").toString();
				result += item + "#" + remark + "+";
			}
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	public void sendToAuditByTimes(List list, String moduleId) {
		try {
			String auditFlag = "TONEXT";
			goFlow(list, billTable, billID, auditFlag, moduleId);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 统计实发工资超出设置的工资金额上限或为负数的记录数
	 *
	 * @param enCode
	 * @return
	 */
	public int isAuditSalary(String enCode) {
		int isAudit = 0;
		double sfgz = 0;

		double maxSalary = 1000000;
		try {
			String sql_value = "select chr_value from sys_userpara where chr_code = 'SALARYMAX'";
			List data_value = dao.findBySql(sql_value);
			if ((data_value != null) && !data_value.isEmpty() && (((Map) data_value.get(0)).get("chr_value") != null)) {
				maxSalary = Double.parseDouble(
						((Map) data_value.get(0)).get("chr_value").toString().trim());
			}

			String sql = "select count(*) from sal_salary s where en_code = ? and (s.sfgz >" + maxSalary + " or s.sfgz<0)";

			List data = dao.findBySql(sql, new Object[]{enCode});
			if ((data != null) && (((Map) data.get(0)).get("count(*)") != null)) {
				isAudit = Integer
						.parseInt(((Map) data.get(0)).get("count(*)").toString()
								.trim());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAudit;
	}

	/*
	 * 返回所有可以发送到预算处理的帐套批次
	 */
	public String getTimesToBudget(String enCode) {
		String result = null;

		//选择已审核状态的可送预算处，但未支付
		StringBuffer sql = new StringBuffer();
		sql.append("select bill_id,bill_name,last_ver ").
				append("from sal_salary_bill ").append("where en_code = ? and audit_flag = 5 and pay_flag = 0 ").
				append("order by last_ver desc ");

		List list = dao.findBySql(sql.toString(), new Object[]{enCode});
		if (list != null && list.size() > 0) {
			result = "";
			for (int i = 0; i < list.size(); i++) {
				String item = ((Map) list.get(i)).get("bill_id").toString();
				String remark = ((Map) list.get(i)).get("bill_name").toString();
				result += item + "#" + remark + "+";
			}
			result = result.substring(0, result.length() - 1);
		} else {
			result = "#";
		}
		return result;
	}

	/*
	 * 检查批次是否已经注入到预算指标表，如果有，则无法撤销审核
	 */
	public void checkToBudget(List list) throws AppException {
		try {
			//逐个检查选择的批次是否已注入指标方案
			Iterator iter = list.iterator();
			Map map = null;
			String billId = null;
			String billName = null;
			String sql = "select 1 from sal_salary where bill_id = ? and rela_budget = 1";
			List result = null;
			while (iter.hasNext()) {
				map = (Map) iter.next();
				billId = map.get("bill_id").toString();
				billName = map.get("bill_name").toString();
				result = dao.findBySql(sql, new Object[]{billId});
				if (result != null && result.size() > 0) {
					//已有注入批次
					throw new AppException("", new StringBuffer().append(billName).append("的批次数据已有挂接指标人员，不能撤销审核！").toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}

	/**
	 * 按批次金额与明细应发合计是否相等，将批次分为相等和不相等两组
	 */
	public List getAuditSalaryList(List list) {
		List sameList = new ArrayList();
		List diffList = new ArrayList();
		List allList = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			double s = -1;
			Map map = (Map) list.get(i);
			String bill_id = (String) map.get("bill_id");
			String month = (String) map.get("month");
			String en_code = (String) map.get("en_code");
			String sql = "select b.salary_money -sum(s.yfx) as s" +
					" from sal_salary_bill b,sal_salary s ,sal_person person "
					+ "where b.en_code=s.en_code   and person.logout_flag=0 and person.inout_flag=0 and person.gostop_flag=0 and s.per_id = person.chr_id "
					+ " and s.en_code=?"
					+ " and s.month=b.month"
					+ " and s.month=?"
					+ " and s.bill_id=b.bill_id "
					+ " and s.bill_id=?"
					+ " group by s.en_code,b.salary_money";
			List dataList = dao.findBySql(sql, new Object[]{en_code, month, bill_id});
			if (dataList != null && !dataList.isEmpty()) {
				s = Double.parseDouble(((Map) dataList.get(0)).get("s").toString().trim());
			}
			if (s == 0) {
				sameList.add(map);
			} else {
				diffList.add(map);
			}
		}
		allList.add(sameList);
		allList.add(diffList);
		return allList;
	}

}
