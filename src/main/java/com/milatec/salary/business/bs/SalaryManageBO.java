package com.milatec.salary.business.bs;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.NameMapping;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalaryManageBO extends BusinessManageBO implements
		ISalaryManage {

	GenerateCheckResultData geCRD = null;
	private static HashMap precisionData = new HashMap();
	
	// 工资单据相关表名、主键经 NameMapping 取得实际名称
	String billTable=NameMapping.getRealName("#SAL_SALARY_BILL#");
	String billID=NameMapping.getRealName("#BILL_ID#");
	String detailTable=NameMapping.getRealName("#SAL_SALARY#");
	String detailID="PER_ID";
	int i=0;
	public Map getPrecionData() {
		if (precisionData.size() == 0) {
			refreshPrecionData();
			
		}
		return precisionData;
	}

	/***
	 * 提供转换，将list转换为fromstring in (......)用
	 * @param list
	 * @return
	 */
	private String listToString(List list) {
		StringBuffer sb = new StringBuffer("");

		int size = list.size();
		for (int i = 0; i < size; i++) {
			// 单引号转义，避免值破坏 SQL 字符串
			sb
					.append(new StringBuffer().append(" '").append(String.valueOf(list.get(i)).replace("'", "''"))
							.append("' ,").toString());
		}

		return new StringBuffer().append(sb.substring(0, sb.length() - 1))
				.append(" ").toString();
	}

	/***
	 * 批量送审
	 * (non-Javadoc)
	 * @see com.milatec.salary.business.ibs.ISalaryManage#batchSendToAudit(java.util.List, java.lang.String[])
	 */
	public boolean batchSendToAudit(List list,String[] moduleIds) throws Exception {
		
		String vlaues = listToString(list);
		/**
		 * 获取批量处理是否走流程产品库
		 */
		String isEnCheck=	SessionUtil.getParaMap().get("IS_EDITORCHECK")==null?"0":
			SessionUtil.getParaMap().get("IS_EDITORCHECK").toString().trim();
			 /***
			  * 获取批量处理是否走流程个人库
			  */
		String isPersonCheck=SessionUtil.getParaMap().get("IS_PERSONCHECK")==null?"0":
			SessionUtil.getParaMap().get("IS_PERSONCHECK").toString().trim();
			
		try {
			/****
			 * 是否启用了送审流程
			 */
			 /**
			  * 组装sql方便后在流程中应用
			  */
				String sql = new StringBuffer().append(
						"select en.* " + "from  sal_enterprise_bill " + "en "
								+ "where 1=1 and en.audit_flag<1 "
								+ "and en.en_code in (").append(vlaues).append(
						")").toString();
				if (hasFlow("sal_enterprise_bill")&&!isEnCheck.equals("0")) {
					List enterpises = dao.findBySql(sql);
					if(enterpises.size()>0){
						sql = new StringBuffer().append("update sal_enterprise_bill set audit_flag = 1 where en_code in (").append(vlaues).append(")").toString();
						dao.executeBySql(sql);
						goFlow(enterpises, NameMapping.getRealName("#SAL_ENTERPRISE_BILL#"),billID,
								"TONEXT",moduleIds[0]);
					}
				}

				if (hasFlow("sal_person_bill")&&!isPersonCheck.equals("0")) {
					/***
					 * 获取个人审批关于本操作的状态
					 * List  命名为：persons
					 */
					sql = new StringBuffer().append(
							"select per.* "
									+ "from sal_person_bill  per "
									+ "where 1=1 and per.audit_flag<1 "
									+ "and per.en_code in (").append(vlaues)
							.append(")").toString();
					List persons = dao.findBySql(sql);
					if(persons.size()>0){
						sql = new StringBuffer().append("update sal_person_bill set audit_flag = 1 where en_code in (").append(vlaues).append(")").toString();
						dao.executeBySql(sql);
						goFlow(persons, NameMapping.getRealName("#SAL_PERSON_BILL#"),billID,
								"TONEXT",moduleIds[1]);
					}
				}

				sql = new StringBuffer()
						.append(
								"select sal.* "
										+ "from sal_salary_bill  sal "
										+ "where 1=1 and (sal.audit_flag=0 or sal.audit_flag=4 or sal.audit_flag=3)"
										+ " "
										+ "and sal.en_code in (").append(vlaues)
						.append(")").toString();
				List salarys = dao.findBySql(sql);
				sendToAudit(salarys,moduleIds[2]);
				
			/***
			 * 月预算处理
			 */
			monthBillDeal(salarys, 3);
		} catch (Exception er) {
			er.printStackTrace();
			throw new Exception(er.getMessage());
		}
		return true;
	}

	/***
	 * 批量操作撤销送审
	 * (non-Javadoc)
	 * @see com.milatec.salary.business.ibs.ISalaryManage#batchCanelToAudit(java.util.List, java.lang.String[])
	 */
	public boolean batchCanelToAudit(List list,String[] moduleIds) throws Exception {
		
		/***
		 * 组装sql方便后在流程中应用
		 */
		String vlaues = listToString(list);
		String sql = "";
		/**
		 * 获取批量处理是否走流程产品库
		 */
		String isEnCheck=	SessionUtil.getParaMap().get("IS_EDITORCHECK")==null?"0":
			SessionUtil.getParaMap().get("IS_EDITORCHECK").toString().trim();
			 /***
			  * 获取批量处理是否走流程个人库
			  */
		String isPersonCheck=SessionUtil.getParaMap().get("IS_PERSONCHECK")==null?"0":
			SessionUtil.getParaMap().get("IS_PERSONCHECK").toString().trim();
		try {
			/****
			 * 是否启用了送审流程
			 */
		 /**
		  * 逐个单位撤销送审流程
		  */
			int size=list.size();
			for(int i=0;i<size;i++){
				String value=	new StringBuffer().append(" '").append(String.valueOf(list.get(i)).replace("'", "''")).append("' ").toString();
				
			    sql = new StringBuffer().append(
							"select en.* " + "from  sal_enterprise_bill " + "en "
									+ "where 1=1  " + "and en.en_code in (")
									.append(value)
							.append(")").toString();
				if (hasFlow("sal_enterprise_bill")&&!isEnCheck.equals("0")) {
					List enterpises = dao.findBySql(sql);
					if(enterpises.size()>0){
						sql = new StringBuffer().append("update sal_enterprise_bill set audit_flag = 0 where en_code in (")
						.append(value).append(")").toString();
						dao.executeBySql(sql);
						try {
							goFlow(enterpises,	NameMapping.getRealName("#SAL_ENTERPRISE_BILL#"),billID,
								"TORECALLNEXT",moduleIds[0]);
						} catch (Exception er) {
							System.out.println(er.getMessage());
						}
					}
					
				}
					
		if (hasFlow("sal_person_bill")&&!isPersonCheck.equals("0")) {
			sql = new StringBuffer().append(
							"select per.* " + "from sal_person_bill  per "
									+ "where 1=1  " + "and per.en_code in (")
									.append(value)
									.append(")").toString();
					List persons = dao.findBySql(sql);
					if(persons.size()>0){
						sql =new StringBuffer().append("update sal_person_bill set audit_flag = 0 where " +
								" en_code in (").append(value).append(")").toString();
						dao.executeBySql(sql);
						try {
							goFlow(persons,	NameMapping.getRealName("#SAL_PERSON_BILL#"),billID,
									"TORECALLNEXT",moduleIds[1]);
						} catch (Exception er) {
							System.out.println(er.getMessage());
						}
					}
				}
			}

			
				sql = new StringBuffer().append(
							"select sal.* " + "from sal_salary_bill  sal "
									+ "where 1=1 and sal.audit_flag=1"
									+ " " + "and sal.en_code in (").append(vlaues)
										.append(")").toString();
				
				List salarys = dao.findBySql(sql);
				cancelSend(salarys,moduleIds[2]);
		} catch (Exception er) {
			er.printStackTrace();
			throw new Exception(er.getMessage());
		}
		return true;
	}

	public void refreshPrecionData() {
		List list = getData(" * ",
				" sal_salitem_manager ", " and enabled=1 and item_flag>0 ");

		list = (List) processNullStr(list);

		int s = list.size();
		Map map = null;

		for (int i = 0; i < s; i++) {
			map = (Map) list.get(i);
			precisionData.put(map.get("field_name").toString().toLowerCase(),
					map);
		}
	}

	public List getListBySql(String sql) {

		return dao.findBySql(sql);

	}

	public String sendToAudit(List list,String moduleId) throws AppException {
		String billId="";
		try {
			String auditFlag="TONEXT";
			String message="";
			for (int i = 0; i < list.size(); i++) {
				refreshSalaryBill((XMLData)list.get(i));
				
				Map map = (Map) list.get(i);
				
				billId = map.get("bill_id").toString();
				
				String sql = "update sal_salary_bill set audit_flag = 1 where bill_id = ? ";
				dao.executeBySql(sql, new Object[] { billId });
				
			}
			
			goFlow(list, billTable,billID,
					auditFlag, moduleId);
			generateCheckResultOnlineAudit(list);
			
			String BudgetControl = getPara("BUDGETCONTROL");
			if(BudgetControl.equals("0")){
			 return "OK";
			}
			for(int i=0;i<list.size();i++){
				String enCode= ((Map)list.get(i)).get("en_code").toString();
				String enName= ((Map)list.get(i)).get("en_name").toString();
				String month = ((Map)list.get(i)).get("month").toString();
				String year = ((Map)list.get(i)).get("year").toString();
				String returnStr = compareBudgetSalary(enCode,enName, month,year);
				if(returnStr!=null&&!"".equals(returnStr)){
					message = new StringBuffer().append(message).append(returnStr).append("\r\n").toString();
				}
			}
			if(message.length()!=0){
				return message;
			}else{
				return "OK";
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}
	public  void cancelSend(List list,String moduleId) throws Exception {
		String sql = "";
		String billId="";
		try {
			for (int i = 0; i < list.size(); i++) {
				 Map map = (Map)list.get(i);
				 billId =map.get("bill_id").toString();
				 sql = "update sal_salary_bill set audit_flag = 0 where bill_id = ? ";
				 dao.executeBySql(sql, new Object[]{billId});
				
			}
			goFlow(list, billTable,billID,
					"TORECALLNEXT", moduleId);
		} catch (RuntimeException e) {
			e.printStackTrace();
			throw new AppException("", "数据撤销送审失败！");
		}
	}

	public void audit(List list,String moduleId) throws Exception {
		try {
			if(goFlow(list, billTable,billID,
				"TONEXT", moduleId))
			/**
			 * 更新状态成功！
			 * 更新数据处理项
			 */
				monthBillDeal(list,3);
				
		} catch (RuntimeException e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}

	public void offauditBudgetorSalary(List list, int type) throws AppException {
		String enCode = "";
		String sql = "";
		try {
			for (int i = 0; i < list.size(); i++) {
				enCode = ((Map) list.get(i)).get("en_code")
						.toString();
				sql = new StringBuffer().append(
						"update sal_salary_bill set audit_flag=2").append(
						" where   bill_id=").append(billID).append(" and en_code='").append(enCode.replace("'", "''")).append("'").toString();
				dao.executeBySql(sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException(e.getMessage());
		}
	}

	public void cancelAudit(List list,String moduleId) throws AppException {
		String enCode = "";
		String year = "";
		String month = "";
		try {
			String auditFlag="TORECALLNEXT";
			
				goFlow(list, billTable,billID,
						auditFlag, moduleId);
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}

	public void offcancelAuditBudgetorSalary(List list, int type)
			throws AppException {
		String enCode = "";
		String sql = "";
		
		try {
			for (int i = 0; i < list.size(); i++) {
				enCode = ((Map) list.get(i)).get("en_code")
						.toString();
				sql = new StringBuffer().append(
						"update sal_salary_bill set audit_flag=1 ").append(
						"where  bill_id=").append(billID).append(" and en_code='").append(enCode.replace("'", "''")).append("'").toString();
				dao.executeBySql(sql);
			}
		} catch (Exception e) {
			throw new AppException("", e.getMessage());
		}
	}

	public void rollback(List list,String moduleId) throws Exception {
		String sql = "";
		try {

			ArrayList listData = new ArrayList();

			for (int i = 0; i < list.size(); i++) {
				XMLData map = (XMLData) list.get(i);
				listData.add(map.get("en_code").toString());

			}
			String vlaues = listToString(listData);
			sql = new StringBuffer().append("update sal_salary_bill set audit_flag = 0 where en_code in (").append(vlaues).append(")").toString();
			dao.executeBySql(sql);
			
			goFlow(list, billTable,billID,
					"TOPREVIOUS", moduleId);
		} catch (RuntimeException e) {
			e.printStackTrace();
			throw new AppException("", "数据撤销退回失败！");
		}
	}

	public void cancelRollback(List list,String moduleId) throws Exception {
		goFlow(list, billTable,billID,
				"TORECALLPREVIOUS", moduleId);
	}

	public List getSalaryBill(String condition, String tablename,
			String keyname, String flowstatus,String moduleId)
			throws AppException {

		String year = SessionUtil.getUserInfoContext().getSetYear();
		
		String flowcondition = getFlowCondition(tablename, keyname,
				flowstatus,moduleId);

		flowcondition = (flowcondition == null ? "" : flowcondition);
		String sql = new StringBuffer()
				.append(
						" select sal.*,trunc(( select (bill.remain_money /")
				.append(
						"((select sum(his.salary_money) from sal_salary_bill_history his ").append(
						" where bill.en_code = his.en_code ").append(
						" and his.year = '").append(year).append("' ").append(
						"group by bill.en_code").append(
						" + bill.salary_money) / bill.month))").append(" from sal_salary_bill bill").append(
						" where bill.bill_id=sal.bill_id)) remain_times").append(
						" from ").append(billTable)
				.append(" sal ").append(" where 1=1 ").append(
						condition).append(flowcondition).append(
						" order by sal.en_code ").toString();

		List result = dao.findBySql(NameMapping
				.getRealSql(sql));
		


		if (result.size() == 0)
			result = null;
		
		return result;

	}

	public List getSalaryDetail(int pageIndex, int pageRows, String condition,
			String order) {
		System.out.print("####################################");
		String fields = "";
		String sql = "select  field_name from sal_peritem_manager  minus select field_name from sal_salitem_manager ";
		List result = dao.findBySql(NameMapping
				.getRealSql(sql));
		for (int i = 0; i < result.size(); i++) {
			if (!(((Map) result.get(i)).get("field_name"))
					.toString().startsWith("en_")) {
				fields = new StringBuffer().append(fields).append("per.").append(
						((Map) result.get(i)).get("field_name")).append(",")
						.toString();
			}
		}
		fields = fields.substring(0, fields.length() - 1);
		sql = new StringBuffer().append(
				"select * from (select rownum rn ,a.* from ").append(
				"(select sal.*,per.chr_code,per.chr_name,").append(fields)
				.append(" from ").append(
						detailTable).append(" sal,sal_person per ").append(
						" where 1=1 ").append(condition).append(
						" and sal.per_id=per.chr_id ").append(
						" and per.inout_flag=0 and per.logout_flag=0 and per.gostop_flag=0  ")
				.append(" ").append(order).append(") a)t ").append(
						" where t.rn <= ").append(pageIndex * pageRows).append(
						" and t.rn>").append((pageIndex - 1) * pageRows)
				.toString();

		result = dao.findBySql(NameMapping
				.getRealSql(sql));
		return result;
	}

	public List getSalaryDetails(int pageIndex, int pageRows, String condition,
			String order) {
		String fields = "";
		String sql = "select  field_name from sal_peritem_manager  minus select field_name from sal_salitem_manager ";
		List result = dao.findBySql(NameMapping
				.getRealSql(sql));
		for (int i = 0; i < result.size(); i++) {
			if (!(((Map) result.get(i)).get("field_name"))
					.toString().startsWith("en_")) {
				fields = new StringBuffer().append(fields).append("per.").append(
						((Map) result.get(i)).get("field_name")).append(",")
						.toString();
			}
		}
		fields = fields.substring(0, fields.length() - 1);
		sql = new StringBuffer().append(
				"select * from (select rownum rn ,a.* from ").append(
				"(select sal.*,per.chr_code,per.chr_name,").append(fields)
				.append(" from ").append(
						detailTable).append(" sal,sal_person per ").append(
						" where 1=1 ").append(condition).append(
						" and sal.per_id=per.chr_id ").append(
						" and per.inout_flag=0 and per.logout_flag=0 and per.gostop_flag=0  ")
				.append(" ").append(order).append(") a)t ").append(
						" where t.rn <= ").append(pageIndex * pageRows).append(
						" and t.rn>").append((pageIndex - 1) * pageRows)
				.toString();

		result = dao.findBySql(NameMapping
				.getRealSql(sql));
		return result;
	}

	public List getSalaryDetail(int pageIndex, int pageRows, String condition) {
		
		String fields = "";
		String sql = "select  field_name from sal_peritem_manager  minus select field_name from sal_salitem_manager ";
		List result = dao.findBySql(NameMapping
				.getRealSql(sql));
		for (int i = 0; i < result.size(); i++) {
			if (!(((Map) result.get(i)).get("field_name"))
					.toString().startsWith("en_")) {
				fields = new StringBuffer().append(fields).append("per.").append(
						((Map) result.get(i)).get("field_name")).append(",")
						.toString();
			}
		}
		fields = fields.substring(0, fields.length() - 1);
		sql = new StringBuffer().append(
				"select * from (select rownum as rn,sal.*,per.chr_code,per.chr_name,").append(
						fields).append(" from ")
				.append(detailTable).append(" sal,sal_person per ").append(
						" where 1=1 ").append(condition).append(
						" and sal.per_id=per.chr_id ").append(
						" and per.inout_flag=0 and per.logout_flag=0 and per.gostop_flag=0  ")
				.append(" order by per.chr_code) ").append(
						" where rn <= ").append(
						pageIndex * pageRows).append(" and rn>").append(
						(pageIndex - 1) * pageRows).toString();

		result = dao.findBySql(NameMapping
				.getRealSql(sql));
		return result;
	}

	public List getSalBatchPageDataByFormula(int pageIndex, int pageRows,
			String searchSql, String updataSql, String salItem,
			boolean isThirteen) throws AppException {
		try {
			List result = new ArrayList();
			String sql = null;
			if (Global.loginmode == 0) {
				sql = new StringBuffer().append("select t.*,")
						.append(updataSql).append(" as column_tempSal,").append(
								salItem).append(" as column_historySal from ")
						.append("(select rownum r ,").append("sal.*").append(
								",per.ic_id,per.chr_code,per.chr_name ").append(
								"from sal_salary sal,sal_enterprise en,sal_person per ")
						.append(
		"where 1=1 and per.chr_id=sal.per_id and per.en_code=en.en_code and per.logout_flag = 0 and per.inout_flag = 0 and per.gostop_flag = 0")
						.append(" and per.month = sal.month ").append(
								" and en.month = per.month and  ").append(
								searchSql).append(") t").append(
								"  where t.r <= ").append(pageIndex * pageRows)
						.append(" and t.r>").append((pageIndex - 1) * pageRows)
						.toString();
				result = dao.findBySql(sql);

			} else {
				sql = new StringBuffer().append(
						"select sal.en_code,sal.en_name,sal.").append(salItem)
						.append(" as column_historySal,").append(updataSql)
						.append(" as column_tempSal,per.ic_id,per.chr_code,per.chr_name ")
						.append(
								"from sal_salary sal,sal_enterprise en,sal_person per ")
						.append(
								"where 1=1 and per.chr_id=sal.per_id and per.en_code=en.en_code ")
						.append(" and per.month = sal.month ").append(
								" and en.month = per.month ").append(
								" and per.inout_flag=0 and per.logout_flag=0 and per.gostop_flag=0  ")
						.append("and ").append(searchSql).toString();

				List total = dao.findBySql(sql);
				for (int i = (pageIndex - 1) * pageRows; i < pageIndex
						* pageRows && i != total.size(); i++) {
					Map map = (Map) total.get(i);
					result.add(map);
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}

	public List getSalBatchMainPageDataByStandard(int pageIndex, int pageRows,
			String searchSql, String salItem, boolean isThirteen)
			throws AppException {
		try {

			List result = new ArrayList();
			String sql = null;
			if (Global.loginmode == 0) {
				sql = new StringBuffer().append("select t.* from ").append("(select rownum r,").append(
								"sal.").append(salItem).append(" as column_historySal,").append(
								"assist.").append(salItem).append(" as column_tempSal").append(" ,per.chr_id,")
						.append(" per.chr_code,").append(" per.chr_name,").append(
								" per.en_code,").append(
								" per.en_name,").append(" per.ic_id").append(
						" from sal_salary sal,sal_salaryassist assist,sal_enterprise en, sal_person per").append(
								" where sal.per_id=assist.per_id").append(
								" and per.chr_id = sal.per_id and per.en_code = en.en_code")
						.append(searchSql).append(" and assist.").append(
								salItem).append(" is not null and assist.")
						.append(salItem).append("<>0").append(") t").append(
								" where t.r <= ").append(pageIndex * pageRows)
						.append(" and t.r>").append((pageIndex - 1) * pageRows)
						.toString();
				result = dao.findBySql(sql);
			} else {
				sql = new StringBuffer()
						.append("select sal.")
						.append(salItem).append(
								" as column_historySal,assist.").append(salItem)
						.append(" as column_tempSal ").append(" ,per.chr_id,")
						.append(" per.chr_code,").append(" per.chr_name,")
						.append(" per.en_code,").append(" per.en_name,")
						.append(" per.ic_id ")
						.append(" into #temp ")
						.append(
								"from sal_salary sal,sal_salaryassist assist,sal_enterprise en, sal_person per ")
						.append("where sal.per_id=assist.per_id").append(" ")
						.append("and per.chr_id = sal.per_id  ")
						.append("and per.en_code = en.en_code  and ").append(
								searchSql).append(" ").append("and assist.")
						.append(salItem).append(" is not null ").append(
								"and assist.").append(salItem)
						.append("<>0 ").toString();

				sql = new StringBuffer().append(sql).append(
						" select * from #temp ").toString();
				List total = dao.findBySql(sql);
				for (int i = (pageIndex - 1) * pageRows; i < pageIndex
						* pageRows && i != total.size(); i++) {
					Map map = (Map) total.get(i);
					result.add(map);
				}
			}
			return result;

		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}

}
