package com.milatec.salary.business.bs;

import com.milatec.pf.util.DatabaseAccess;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.NameMapping;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.HibernateException;

/**
 * 工资核算处理业务逻辑对象
 */
public class SalaryManageBO extends BusinessManageBO implements ISalaryManage {

	int i = 0;

	/**
	 * 获取可退补的工资单据列表对象
	 * 
	 * @param condition
	 *            查询条件
	 * @return
	 * @throws AppException
	 */

	public List getRefundSalaryBill(String condition) throws AppException {
		List result = null;
		StringBuffer sb = new StringBuffer();
		sb.append("select * from sal_salary_bill ").append("where 1=1 ").append(
				condition);
		result = dao.findBySql(sb.toString());
		return result;
	}

	/**
	 * 退补工资人员明细总数值
	 * 
	 * @param condition
	 *            查询条件
	 * @return
	 */
	public int getRefundToGrantDetailCount(String condition) {
		int result = 0;
		StringBuffer sb = new StringBuffer();
		sb.append("select count(1) as count_ ").append(
				" from sal_salary sal,sal_person per ").append("where 1=1 ")
				.append(condition).append(" and sal.per_id = per.chr_id ")
				.append(
						"and per.inout_flag = 0 and per.logout_flag = 0 and per.gostop_flag = 0 ")
				.append("and sal.pay_flag = 8 ");
		// 转换对应的SQL语句
		List list = dao.findBySql(NameMapping.getRealSql(sb.toString()));
		if (list != null && list.size() > 0) {
			result = Integer.parseInt(((Map) list.get(0)).get("count_")
					.toString());
		}
		return result;
	}

	/**
	 * 获取退补工资人员明细对象
	 * 
	 * @param condition
	 *            查询条件
	 * @param pageIndex
	 *            页码
	 * @param pageRows
	 *            每页的记录数
	 * @return
	 */
	public List getRefundToGrantDetails(String condition, int pageIndex,
			int pageRows) {
		List result = null;
		// 显示的个人扩展项
		String fields = "";
		// 获取个人扩展项编码字段
		String sql = "select field_name from sal_peritem_manager where enabled = 1 "
				+ "minus select field_name from sal_salitem_manager where enabled = 1 ";
		result = dao.findBySql(sql);
		for (int i = 0; i < result.size(); i++) {
			fields = new StringBuffer().append(fields).append("per.").append(
					((Map) result.get(i)).get("field_name")).append(",")
					.toString();
		}
		fields = fields.substring(0, fields.length() - 1);
		StringBuffer sb = new StringBuffer();
		sb.append("select sal.*,per.chr_code,per.chr_name,").append(fields)
				.append(" from sal_salary sal,sal_person per ").append(
						"where 1=1 ").append(condition).append(
						" and sal.per_id = per.chr_id ").append(
						"and per.inout_flag = 0 and per.logout_flag = 0 and per.gostop_flag = 0 ")
				.append("and sal.pay_flag = 8 ");
		// 转换对应的SQL语句
		sql = NameMapping.getRealSql(sb.toString());
		result = this.getPagingData(sql, pageIndex, pageRows);
		return result;
	}

	/**
	 * 退补参照核算的工资单据列表
	 * 
	 * @param enCode
	 *            企业编码
	 * @return
	 */
	public String getRefundRefModel(String enCode) {
		String result = "#";
		String sql = new StringBuffer().append(
				"select bill_id,bill_name,last_ver from sal_salary_bill bill "
						+ "where bill.en_code = ?  ")
				.append(
						"and exists(select 1 from sal_salary sal where sal.bill_id = bill.bill_id and sal.pay_flag = 8 ) ")
				.append("order by last_ver desc ").toString();
		List list = this.dao.findBySql(sql, new Object[] { enCode });
		if (list != null && list.size() > 0) {
			result = "";
			for (int i = 0; i < list.size(); i++) {
				String item = ((Map) list.get(i)).get("bill_id").toString();
				String remark = ((Map) list.get(i)).get("bill_name").toString();
				result = new StringBuffer().append(result).append(item).append(
						"#").append(remark).append("+").toString();
			}
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	/**
	 * 更新个人工资核算数据并重新核算
	 * 
	 * @param data
	 *            个人信息记录值
	 * @return
	 * @throws AppException
	 */
	public XMLData szUpdateSalary(XMLData data) throws AppException {
		try {
			String table = "SAL_SALARY";
			HashMap newdata = new HashMap();
			if (data == null)
				return data;
			newdata = (HashMap) data.clone();

			newdata.remove("saltype_id");
			newdata.remove("saltype_code");

			Map keyMap = new HashMap();
			keyMap.put("year", new Integer(data.get("year").toString()));
			keyMap.put("month", new Integer(data.get("month").toString()));
			keyMap.put("per_id", data.get("per_id"));
			keyMap.put("bill_id", data.get("bill_id"));

			Set keyset = newdata.keySet();
			Iterator i = keyset.iterator();
			while (i.hasNext()) {
				String key = i.next().toString();
				Object value = newdata.get(key);
				if (null == value || "null".equals(value)) {
					newdata.put(key, "0");
				}
			}

			String sql = DatabaseAccess.getUpdateSql(table, newdata, keyMap);

			dao.executeBySql(sql);

			szComputeSalary(data.get("pk_salary").toString(), data.get(
					"saltype_code").toString(), data.get("en_code").toString(),
					"0011".equals(data.get("import_type").toString()) ? 1 : 2);

			List after = this
					.getData(
							"*",
							table,
							new StringBuffer().append(" and pk_salary = ")
									.append(data.get("pk_salary")).append(" ")
									.toString());
			Map atterMap = (Map) after.get(0);
			Iterator keys = atterMap.keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next().toString();
				data.put(key, atterMap.get(key));
			}
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			if (e.getMessage().indexOf("实发工资不能小于0") == -1) {
				throw new AppException("", e.getMessage());
			} else {
				throw new AppException("", "实发工资不能小于0");
			}

		}
	}

	/**
	 * 调用深圳工资核算存储过程
	 * 
	 * @param pkSalary
	 */
	private void szComputeSalary(String pkSalary, String saltypeCode,
			String enCode, int importType) {
		dao.executeBySql(new StringBuffer().append(
				"call sal_computesalaryforsz ('").append(pkSalary).append("','")
				.append(saltypeCode).append("','").append(enCode).append("',")
				.append(importType).append(")").toString());

	}

	/**
	 * 检查所有业务单位的工资额是否小于最大值
	 * 
	 * @param enList
	 *            业务单位编码列表
	 * @return
	 */

	public List isAuditSalary(List enList) {
		List salaryList = new ArrayList();
		try {
			double maxSalary = 1000000;
			String sql_value = "select chr_value from sys_userpara where chr_code = 'SALARYMAX'";
			List data_value = dao.findBySql(sql_value);
			if (data_value != null && !data_value.isEmpty()
					&& ((Map) data_value.get(0)).get("chr_value") != null)
				maxSalary = Double.parseDouble(((Map) data_value.get(0)).get(
						"chr_value").toString().trim());
			for (int i = 0; i < enList.size(); i++) {
				// 获取业务单位编码
				String enCode = ((XMLData) enList.get(i)).get("en_code")
						.toString();
				String sql = new StringBuffer()
						.append(
								"select p.en_code,p.en_name,p.chr_name from sal_salary s,sal_person p "
										+ "where s.per_id = p.chr_id "
										+ "and s.month=p.month "
										+ "and p.inout_flag = 0 and p.logout_flag = 0 and p.gostop_flag = 0 "
										+ "and p.en_code = ?")
						.append(" ").append("and (s.sfgz >").append(maxSalary)
						.append(" or s.sfgz<0)").toString();
				List data = this.dao.findBySql(sql, new Object[] { enCode });
				if (data != null && !data.isEmpty()) {
					salaryList.add(data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return salaryList;
	}

	/**
	 * 删除该工资核算数据关联的预算实际数
	 * 
	 * @param billId
	 * @throws AppException
	 */

	public void cancelRelaBudget(String billId, String perId, String pkSalary)
			throws AppException {
		try {
			String sql = "delete from sal_salitem_budget where per_id = ? and bill_id = ? and pk_salary = ?";
			dao.executeBySql(sql, new Object[] { perId, billId, pkSalary });
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}

	/**
	 * 删除没有工资数据的工资单据
	 * 
	 * @param billId
	 * @throws AppException
	 */

	public void deleteSalaryBill(String billId) throws AppException {
		try {
			String sql = "select 1 from sal_salary where bill_id = ?";
			List list = dao.findBySql(sql, new Object[] { billId });
			if (list == null || list.size() == 0) {
				sql = "delete from sal_salary_bill where bill_id = ?";
				this.dao.executeBySql(sql, new Object[] { billId });
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}

	/**
	 * 工资审核逻辑
	 * 
	 * @param enBillList
	 *            单位实发汇总集合
	 * @return 预算余额小于工资金额的单位集合
	 */

	public List checkAuditing(List enBillList) {
		List noBillList = new ArrayList();
		double budgetMoney = 0.0;
		double salaryMoney = 0.0;
		String enCode = null;
		String sql = null;
		List list = null;
		for (int i = 0; i < enBillList.size(); i++) {
			budgetMoney = 0.0;
			Map billMap = (Map) enBillList.get(i);
			enCode = billMap.get("en_code").toString();
			salaryMoney = Double.parseDouble(billMap.get("salary_money")
					.toString().trim());
			// 根据企业编码获取企业预算余额
			sql = "select distinct budget.budget_balance,budget.budget_id from sal_budget budget, sal_salItem_budget itembudget "
					+ "where budget.budget_id = itembudget.budget_id "
					+ "and itembudget.is_deleted = 0 "
					+ "and budget.budget_balance>0 "
					+ "and itembudget.en_code = ?";

			list = this.dao.findBySql(sql, new Object[] { enCode });
			if (list != null && !list.isEmpty()) {
				for (Iterator it = list.iterator(); it.hasNext();) {
					Map m = (Map) it.next();
					budgetMoney += Double.parseDouble(m.get("budget_balance")
							.toString());
				}
			}
			// 判断预算余额是否小于工资金额
			if (budgetMoney < salaryMoney)
				noBillList.add(billMap);
		}
		return noBillList;
	}

	/**
	 * 反审核业务逻辑
	 * 
	 * @param enBillList
	 *            单位实发汇总集合
	 * @return 不能反审核的单位集合
	 */

	public List checkOffAuditing(Object salaryManage, List enBillList)
			throws AppException {
		List noBillList = new ArrayList();

		XMLData billMap = null;
		for (int i = 0; i < enBillList.size(); i++) {
			// 1-获取当前反审核业务单位编码、名称以及期间
			billMap = (XMLData) enBillList.get(i);
			String enCode = billMap.get("en_code").toString();
			String enName = billMap.get("en_name").toString();
			String month = billMap.get("month").toString();
			String year = billMap.get("year").toString();
			try {
				// 2-比较预算与工资
				String budgetResult = compareBudgetSalary(enCode, enName,
						month, year);
				// 3-判断是否满足反审核条件
				if (!"".equals(budgetResult)) {
					// 当前企业不满足反审核要求，则放入到不能反审核List中
					noBillList.add(billMap);
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new AppException("", e.getMessage());
			}

		}
		return noBillList;
	}

	/**
	 * 返回当前月份
	 * 
	 * @return
	 */

	private int getCurrentMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	/**
	 * 返回当前年份
	 * 
	 * @return
	 */
	private int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/**
	 * 返回当前月份与下一月份，12月特殊处理
	 * 
	 * @return
	 */

	public String getnewMonthRef() {
		int cMonth = getCurrentMonth();
		if (cMonth == 12) {
			return "12#12月";
		}
		int nMonth = cMonth + 1;

		String scMonth = String.valueOf(cMonth);
		String snMonth = String.valueOf(nMonth);
		return new StringBuffer().append(scMonth).append("#").append(scMonth)
				.append("月+").append(snMonth).append("#").append(snMonth)
				.append("月").toString();
	}

	/**
	 * 工资反审核时 工资数据批量恢复 将上月数据复原到此工资单据
	 * 
	 * @param en_code
	 *            企业信息
	 * @param searchSql
	 *            批量条件值
	 * @param replaceItem
	 *            工资扩展项
	 * @throws Exception
	 */

	public void cancelupdateSalaryBatch(String en_code, String searchSql,
			String replaceItem) throws Exception {
		String sql = "select en_code,bill_id,month,year from sal_salary_bill where en_code = ?";
		List perBill = this.dao.findBySql(sql, new Object[] { en_code });
		int month = this.getCurrentMonth();
		int year = getCurrentYear();
		if (perBill != null && perBill.size() > 0) {
			month = Integer.parseInt(((Map) perBill.get(0)).get("month")
					.toString());
			year = Integer.parseInt(((Map) perBill.get(0)).get("year")
					.toString());
		}
		int premonth = 0;
		int preyear = year;
		if (month == 1) {
			premonth = 12;
			preyear = year - 1;
		} else {
			premonth = month - 1;
		}
		String newDate = this.getCurData();
		sql = new StringBuffer()
				.append("update sal_salary sal set ")
				.append(replaceItem)
				.append(
						"=(select ")
				.append(replaceItem)
				.append(
						" from sal_salary_history where per_id=sal.per_id and en_code=sal.en_code and year=")
				.append(preyear).append(" and month=").append(premonth)
				.append("),").append("last_ver='").append(newDate).append("'")
				.append(" where sal.en_code=?").append(
						" and  exists").append(
						"(select 1 from sal_enterprise en,sal_person per ")
				.append(
						" where per.chr_id=sal.per_id and per.en_code=en.en_code and per.inout_flag=0 and per.logout_flag=0 and per.gostop_flag=0 ")
				.append(searchSql).append(")").append(" and exists ").append(
						"(select 1 from sal_salary_history where per_id=sal.per_id and en_code=sal.en_code and year=")
				.append(preyear).append(" and month=").append(premonth).append(
						")").toString();
		this.dao.executeBySql(sql, new Object[] { en_code });
		// 恢复之后重新核算
		salaryReCompute((XMLData) perBill.get(0),NameMapping
				.getRealName("#SAL_SALARY#"));
	}

	/**
	 * 获取上传经办系统的数据
	 * 
	 * @param enCode
	 *            企业编码
	 * @param uploadState
	 *            上传的状态(001-未上传、002-已上传)
	 * @return
	 */
	public List getUploadData(String enCode, String uploadState) {
		StringBuffer sbs = new StringBuffer();
		if (uploadState.equals("002")) {
			sbs.append(" and audit_flag = 4 ");
		} else if (uploadState.equals("001")) {
			sbs.append(" and audit_flag <> 4 ");
		}
		StringBuffer sbps = new StringBuffer();
		sbps
				.append(
						" and exists (select 1 from sal_person per where per.chr_id = sal.per_id  ")
				.append(
						"and per.en_code =sal.en_code and per.logout_flag = 0 and per.inout_flag = 0 ")
				.append(
						"and per.gostop_flag = 0 ) ");
		StringBuffer sbf = new StringBuffer();
		sbf
				.append(
						"select bill_id,en_code,en_name,year,month,tf_type,budget_money,remain_money,bill_name ")
				.append(
						"en_id,times,last_ver,audit_flag,salary_change,budget_change, ")
				.append(
						"(select sum(yfx) from sal_salary sal where sal.en_code = ?")
				.append(" ").append(sbps).append(
						") as salary_money, ")
				.append(
						"(select sum(sfgz) from sal_salary sal where en_code = ?")
				.append(" ").append(sbps)
				.append(") as grant_money ").append(
						"from sal_salary_bill where en_code = ?")
				.append(" ").append(sbs);

		List result = null;
		// 执行SQL语句
		result = this.dao.findBySql(sbf.toString(), new Object[] { enCode,
				enCode, enCode });
		return result;
	}

	/**
	 * 获取可核算的工资单据列表对象
	 * 
	 * @param condition
	 *            查询条件
	 * @param flowstatus
	 *            流程状态
	 * @param moduleId
	 *            流程模型的ID
	 * @return
	 * @throws AppException
	 */

	public List getSZSalaryBill(String condition, String flowstatus,
			String moduleId) throws AppException {
		List result = null;
		try {

			// 获取流程状态过滤条件
			String flowcondition = this.getFlowCondition("SAL_SALARY_BILL",
					"BILL_ID", flowstatus, moduleId);
			if (flowcondition == null)
				flowcondition = "";

			String sql = new StringBuffer()
					.append(
							" select sal.* from sal_salary_bill sal where 1=1 ")
					.append(condition).append(flowcondition).append(
							" order by sal.en_code ").toString();
			result = dao.findBySql(NameMapping.getRealSql(sql));
			if (result.size() == 0)
				result = null;

		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", "获取工资数据错误，请联系系统管理员！");
		}
		return result;
	}

	/**
	 * 获取基本扣款额
	 * 
	 * @return
	 */
	public float getBaseTaxMoney() throws AppException {
		float result = 0;
		try {
			String sql = "select basemoney from sal_tax_rate ";
			XMLData baseMoney = (XMLData) dao.findBySql(sql).get(0);
			result = Float.parseFloat((String) baseMoney.get("basemoney"));
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", "没有税率信息，请联系系统管理员！");
		}
		return result;
	}

	/**
	 * 修改基本扣款额
	 * 
	 * @param basemoney
	 */
	public void updateBaseTaxMoney(float basemoney) throws AppException {
		try {
			String sql = new StringBuffer().append(
					"update sal_tax_rate set  basemoney =").append(basemoney)
					.toString();
			dao.executeBySql(sql);
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", "没有税率信息，请联系系统管理员！");
		}
	}

	/**
	 * 生成工资检查结果
	 * 
	 * @param sEnCode
	 *            企业编码
	 * @param sYear
	 *            年份
	 * @param sMonth
	 *            月份
	 */
	public void createSalaryCheckOutResults(String sEnCode, String sYear,
			String sMonth) {
		// 创建检查单据检测结果
		new GenerateCheckResultData(sEnCode, sYear, sMonth, getDao()).run();
	}

	public void createSalaryCheckOutForOffResults(String enCode, String year,
			String month) {
		// 创建检查单据检测结果
		new GenerateCheckResultData("", "", "", getDao()).salarycheckForOff(
				enCode, year, month);
	}

	/**
	 * 是否已经产生工资检查结果 iResult 0：未产生单据检查结果 1:已产生单据检查结果 -1：查询出错
	 * 
	 * @param billId
	 *            工资单据ID
	 */
	private int isSalaryCheckOutResults(String billId) {
		int iResult = 0;
		try {
			StringBuffer strSql = new StringBuffer();
			strSql.append("select ");
			strSql.append(" bill_id ");
			strSql.append(" from ");
			strSql.append("sal_salarycheckresult ");
			strSql.append("where ");
			strSql.append(" bill_id= ?");
			List arr = dao.findBySql(strSql.toString(), new Object[] { billId });
			if (arr != null && arr.size() > 0) {
				iResult = 1;
			}
		} catch (HibernateException ex) {
			System.out.println("查询工资审核数据记录出现异常:" + ex.getMessage());
			ex.printStackTrace();
			iResult = -1;
		}
		return iResult;
	}

	/**
	 * 获取深圳工资数据详细件数
	 * 
	 * @param saltypeCode
	 * @param resultPropertyCode
	 * @param billId
	 * @return
	 */
	public int getSalaryCheckDetailCountForSZ(String saltypeCode,
			String resultPropertyCode, String billId) {

		String sql = "select count(*) as cou from sal_salary salary,sal_person person where person.chr_id = salary.per_id and salary.bill_id=?";
		Object[] params = new Object[] { billId };
		if (!saltypeCode.equals("all")) {
			sql = new StringBuffer().append(sql).append(
					" and  person.saltype_code like ?").toString();
			params = new Object[] { billId, saltypeCode + "%" };
		}

		List list = this.dao.findBySql(sql, params);
		int cou = 0;
		if (!list.isEmpty()) {
			cou = Integer.parseInt((String) ((Map) list.get(0)).get("cou"));
		}
		return cou;
	}

	/**
	 * 获取深圳工资数据详细列表
	 * 
	 * @param saltypeCode
	 * @param resultPropertyCode
	 * @param billId
	 * @param pageIndex
	 * @param pageRows
	 * @param order
	 * @return
	 */
	public List getSalaryCheckDetailListForSZ(int pageIndex, int pageRows,
			String saltypeCode, String resultPropertyCode, String billId,
			String order) {

		// 数据组合
		String sql = new StringBuffer()
				.append(
						"select person.chr_id,person.chr_code,person.chr_name,person.gzkh2,salary.* from sal_salary salary, sal_person person where person.chr_id = salary.per_id and salary.bill_id='")
				.append(billId).append("'").toString();
		if (!saltypeCode.equals("all")) {
			sql = new StringBuffer().append(sql).append(
					" and person.saltype_code like '").append(saltypeCode)
					.append("%'").toString();
		}
		sql = new StringBuffer().append(sql).append(" ").append(order)
				.toString();
		List result = this.getPagingData(sql, pageIndex, pageRows);
		return result;
	}

	/**
	 * 判断接口工资数据是否为最后一批次
	 * 
	 * @param enCode
	 * @param billId
	 * @return
	 */
	public boolean isLastBatch(String enCode, String billId) {

		String sql = "select x.times from sal_salary_bill x where x.en_code = ? and x.bill_id = ? and x.times = (select max(y.times) "
				+ "from sal_salary_bill y where y.month=x.month and y.year=x.year and y.en_code = ?)";

		List list = this.dao.findBySql(sql, new Object[] { enCode, billId,
				enCode });

		if (list == null || list.size() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * 深圳单据批量核算
	 * 
	 * @param list
	 * @throws AppException
	 */

	public void computeSalaryBatchForSZ(List list) throws AppException {
		try {
			Iterator iter = list.iterator();
			XMLData data = null;
			while (iter.hasNext()) {
				data = (XMLData) iter.next();
				szUpdateSalary(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}

	/**
	 * 深圳单据的个人应发工资为0或者为空时给出提示信息
	 * 
	 * @param list
	 *            批量核算时选中的记录集
	 * @return
	 * @throws AppException
	 */

	public String getMessageOfYFXIsNullOrZero(List list) throws AppException {
		try {
			String message = "";
			Map map = null;
			String sql = null;
			String billId = null;
			List result = null;
			for (int i = 0, ls = list.size(); i < ls; i++) {
				map = (Map) list.get(i);
				billId = map.get("bill_id").toString();
				sql = "select per.chr_name,sal.yfx from sal_person per,sal_salary sal where sal.bill_id = ? and sal.per_id = per.chr_id and per.en_code = sal.en_code "
						+ "and (sal.yfx = 0 or sal.yfx is null)";
				result = this.dao.findBySql(sql, new Object[] { billId });
				if (result != null && result.size() > 0) {
					for (int j = 0, s = result.size(); j < s; j++) {
						message = new StringBuffer().append(message).append(
								((Map) result.get(j)).get("chr_name")).append(
								",").toString();
					}
				}
			}
			return (message.equals("")) ? message : new StringBuffer().append(
					message.substring(0, message.length() - 1)).append(
					" 应发工资为0或为空！").toString();
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}

	/**
	 * 深圳单据的收回
	 * 
	 * @param list
	 *            单据记录集
	 * @param moduleId
	 *            流程id
	 * @throws AppException
	 */
	public void cancelAuditForSZ(List list, String moduleId)
			throws AppException {
		try {
			this.goFlow(list, "SAL_SALARY_BILL", "BILL_ID", "TORECALLNEXT",
					moduleId);
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}

	/**
	 * 由企业编码获取当前工资单据的月份，企业编码为空时返回空
	 * 
	 * @param enCode
	 * @return
	 */
	public String selectSalMonth(String enCode) throws AppException {
		String strSalMonth = "";
		if (enCode == null || "".equalsIgnoreCase(enCode)) {
			return strSalMonth;
		}
		String strSql = "select month from sal_salary_bill where en_code=?";
		try {
			strSalMonth = ((Map) (dao.findBySql(strSql, new Object[] { enCode }))
					.get(0)).get("month").toString();
		} catch (Exception ex) {
			throw new AppException("", ex.getMessage());
		}
		return strSalMonth;
	}

}
