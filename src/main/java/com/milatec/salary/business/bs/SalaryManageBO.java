/*
 * Runs the payroll bill workflow and reporting for salary, person, enterprise, reissue, budget and
 * tax data, building SQL text and handing it to the inherited dao for queries and updates. Send,
 * recall, audit and rollback methods usually set sal_salary_bill.audit_flag and call the inherited
 * goFlow with an action word such as TONEXT, TORECALLNEXT, TOPREVIOUS or TORECALLPREVIOUS. The
 * batch variants first do the same for enterprise and person bills when session parameters and
 * hasFlow allow it. Editing methods write one salary row, then call inherited recomputation and
 * bill refresh and keep budget payed_money in step. Many queries switch SQL dialect on
 * Global.loginmode: mode 0 uses nvl, rownum, substr and minus, other modes use isnull, #temp
 * tables and except. All instances share a static precision cache, and each instance holds mapped
 * table and key names.
 */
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
import com.milatec.pf.util.DatabaseAccess;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.SalaryConst;
import java.util.Iterator;
import java.util.Set;
import java.text.DecimalFormat;
import java.util.StringTokenizer;
import java.util.Calendar;
import org.hibernate.HibernateException;

/**
 * <p><b>标题:工资发放</b></p>
 * 功能描述：工资业务数据对象
 * 工资核算处理业务逻辑对象
 */
// 薪酬项目管理
@SuppressWarnings({"unchecked", "rawtypes", "UnusedDeclaration"})
public class SalaryManageBO extends BusinessManageBO implements
		ISalaryManage {

	GenerateCheckResultData geCRD = null;
	// Process-wide cache of enabled salary item rows from sal_salitem_manager, keyed by lowercased
	// field_name; because it is static, every instance reads and fills the same map, and
	// getPrecionData fills it lazily on first use.
	private static HashMap precisionData = new HashMap();
	
	// 工资单据相关表名、主键经 NameMapping 取得实际名称
	String billTable=NameMapping.getRealName("#SAL_SALARY_BILL#");
	// Holds the mapped name of the bill key column, not an id value; goFlow receives it as the key
	// column name for billTable.
	String billID=NameMapping.getRealName("#BILL_ID#");
	// Mapped name of the salary detail table, used as the FROM target by the paged detail queries
	// below.
	String detailTable=NameMapping.getRealName("#SAL_SALARY#");
	String detailID="PER_ID";
	int i=0;
	// Fills the cache only when it is empty, and does the check and the load while holding the
	// map's monitor, so two threads cannot both load an empty map at the same moment. If the
	// source table yields no rows, the map stays empty and every later call queries again. The
	// live shared map is returned, so callers see later refreshes.
	public Map getPrecionData() {
		synchronized (precisionData) {
		if (precisionData.size() == 0) {
			refreshPrecionData();
			
		}
		}
		return precisionData;
	}

	/***
	 * 提供转换，将list转换为fromstring in (......)用
	 * @param list
	 * @return
	 */
	private String listToString(List list) {
		// Builds the body of an SQL IN list from any list: each element is turned into a string,
		// its single quotes are doubled, and it is wrapped as " 'value' ," before the trailing
		// comma is cut. For [A, O'B] the result is " 'A' , 'O''B'  ", ready to sit between the
		// parentheses of "in (...)".
		StringBuffer sb = new StringBuffer("");

		int size = list.size();
		for (int i = 0; i < size; i++) {
			// 单引号转义，避免值破坏 SQL 字符串
			sb
					.append(new StringBuffer().append(" '").append(String.valueOf(list.get(i)).replace("'", "''"))
							.append("' ,").toString());
		}

		// Drops the final comma and adds a space; an empty list leaves sb empty, so substring(0,
		// -1) throws StringIndexOutOfBoundsException and every caller must pass at least one
		// element.
		return new StringBuffer().append(sb.substring(0, sb.length() - 1))
				.append(" ").toString();
	}

	/***
	 * 批量送审
	 * (non-Javadoc)
	 * @see com.milatec.salary.business.ibs.ISalaryManage#batchSendToAudit(java.util.List, java.lang.String[])
	 */
	public boolean batchSendToAudit(List list,String[] moduleIds) throws Exception {
		
		// Quoted IN list of the enterprise codes in list, reused by each of the three stages
		// below; an empty list fails here, before any update runs.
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
			
		// The stages run in a fixed order: enterprise bills, then person bills, then salary bills,
		// then monthBillDeal. Any failure is printed and rethrown as a plain Exception with the
		// same message, so the caller sees neither the original type nor its stack.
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
				// Enterprise bills move only when hasFlow reports a flow for sal_enterprise_bill
				// and the IS_EDITORCHECK session value is not "0"; a missing value counts as "0",
				// so the stage is skipped by default.
				if (hasFlow("sal_enterprise_bill")&&!isEnCheck.equals("0")) {
					// Picks the enterprise bills of the listed codes that have not been sent yet,
					// that is audit_flag below 1; these rows are what goFlow receives.
					List enterpises = dao.findBySql(sql);
					if(enterpises.size()>0){
						// The update sets audit_flag to 1 for every enterprise bill of the listed
						// codes, whatever its earlier value, and it runs before goFlow so the flow
						// sees bills already marked as sent.
						sql = new StringBuffer().append("update sal_enterprise_bill set audit_flag = 1 where en_code in (").append(vlaues).append(")").toString();
						dao.executeBySql(sql);
						// moduleIds is read by position: 0 for enterprise bills, 1 for person
						// bills and 2 for salary bills. Index 2 is read on every call, so the
						// array needs at least three entries.
						goFlow(enterpises, NameMapping.getRealName("#SAL_ENTERPRISE_BILL#"),billID,
								"TONEXT",moduleIds[0]);
					}
				}

				// Same gate for person bills, using IS_PERSONCHECK, which also defaults to "0"
				// when absent.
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
					// Unsent person bills (audit_flag below 1) of the listed codes; the flag
					// update and goFlow only happen when at least one is found.
					List persons = dao.findBySql(sql);
					if(persons.size()>0){
						sql = new StringBuffer().append("update sal_person_bill set audit_flag = 1 where en_code in (").append(vlaues).append(")").toString();
						dao.executeBySql(sql);
						goFlow(persons, NameMapping.getRealName("#SAL_PERSON_BILL#"),billID,
								"TONEXT",moduleIds[1]);
					}
				}

				// Salary bills in states 0, 3 or 4 are eligible for sending; bills already at 1 or
				// at other states are left out.
				sql = new StringBuffer()
						.append(
								"select sal.* "
										+ "from sal_salary_bill  sal "
										+ "where 1=1 and (sal.audit_flag=0 or sal.audit_flag=4 or sal.audit_flag=3)"
										+ " "
										+ "and sal.en_code in (").append(vlaues)
						.append(")").toString();
				// These rows are handed to sendToAudit, which raises each one to audit_flag 1 and
				// forwards them through the flow; its returned message, budget warnings or "OK",
				// is not used here.
				List salarys = dao.findBySql(sql);
				// After the salary bills move, monthBillDeal runs on the same row list with type
				// 3; the rows still hold the audit_flag values read before sendToAudit changed
				// them.
				sendToAudit(salarys,moduleIds[2]);
				
			/***
			 * 月预算处理
			 */
			monthBillDeal(salarys, 3);
		} catch (Exception er) {
			er.printStackTrace();
			throw new Exception(er.getMessage());
		}
		// Success always returns true; every failure reaches the caller as an exception.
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
		// Reused for every statement built below.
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
		// Recall handles enterprise and person bills one enterprise code at a time, so a flow
		// failure for one code is printed and the loop moves on to the next code. Salary bills are
		// handled once, after the loop, for all codes together.
		try {
			/****
			 * 是否启用了送审流程
			 */
		 /**
		  * 逐个单位撤销送审流程
		  */
			int size=list.size();
			// Each pass builds a one-element IN list for the current code.
			for(int i=0;i<size;i++){
				// Single quoted literal for the current code with its quotes doubled, for example
				// " 'O''B' " for O'B.
				String value=	new StringBuffer().append(" '").append(String.valueOf(list.get(i)).replace("'", "''")).append("' ").toString();
				
			    // No audit_flag filter: every enterprise bill of this code is selected and later
			    // recalled with TORECALLNEXT.
			    sql = new StringBuffer().append(
							"select en.* " + "from  sal_enterprise_bill " + "en "
									+ "where 1=1  " + "and en.en_code in (")
									.append(value)
							.append(")").toString();
				// The hasFlow and IS_EDITORCHECK gate is checked again on every pass, so a session
				// change between passes would take effect mid-loop.
				if (hasFlow("sal_enterprise_bill")&&!isEnCheck.equals("0")) {
					List enterpises = dao.findBySql(sql);
					if(enterpises.size()>0){
						// Resets the enterprise bill to audit_flag 0, the state that
						// batchSendToAudit picks up again.
						sql = new StringBuffer().append("update sal_enterprise_bill set audit_flag = 0 where en_code in (")
						.append(value).append(")").toString();
						try {
							// goFlow runs before the flag reset; if it throws, the update is
							// skipped, the flag keeps its value, and the exception is only
							// printed.
							goFlow(enterpises,	NameMapping.getRealName("#SAL_ENTERPRISE_BILL#"),billID,
								"TORECALLNEXT",moduleIds[0]);
							dao.executeBySql(sql);
						} catch (Exception er) {
							// The failure is printed to standard output and swallowed so the other
							// codes are still recalled.
							System.out.println(er.getMessage());
						}
					}
					
				}
					
		// Although indented at method level, this block sits inside the for loop and uses the same
		// per-code value as the enterprise stage above.
		if (hasFlow("sal_person_bill")&&!isPersonCheck.equals("0")) {
			sql = new StringBuffer().append(
							"select per.* " + "from sal_person_bill  per "
									+ "where 1=1  " + "and per.en_code in (")
									.append(value)
									.append(")").toString();
					// All person bills of this code, regardless of their flag, are recalled.
					List persons = dao.findBySql(sql);
					if(persons.size()>0){
						sql =new StringBuffer().append("update sal_person_bill set audit_flag = 0 where " +
								" en_code in (").append(value).append(")").toString();
						try {
							// As above, goFlow runs first and the reset to 0 is skipped when it
							// fails.
							goFlow(persons,	NameMapping.getRealName("#SAL_PERSON_BILL#"),billID,
									"TORECALLNEXT",moduleIds[1]);
							dao.executeBySql(sql);
						} catch (Exception er) {
							// Person bill failures are likewise printed and swallowed.
							System.out.println(er.getMessage());
						}
					}
				}
			}

			
				// After the loop, salary bills of all listed codes that are at audit_flag 1 are
				// collected with the full IN list.
				sql = new StringBuffer().append(
							"select sal.* " + "from sal_salary_bill  sal "
									+ "where 1=1 and sal.audit_flag=1"
									+ " " + "and sal.en_code in (").append(vlaues)
										.append(")").toString();
				
				List salarys = dao.findBySql(sql);
				// cancelSend sets each of these bills back to 0 and recalls them with TORECALLNEXT
				// under moduleIds[2].
				cancelSend(salarys,moduleIds[2]);
		} catch (Exception er) {
			// Only failures outside the swallowed inner blocks reach this point; they are rethrown
			// as a plain Exception with the message only.
			er.printStackTrace();
			throw new Exception(er.getMessage());
		}
		return true;
	}

	// Loads enabled salary items with item_flag above 0 through the inherited getData and stores
	// each row under its lowercased field_name. The map is not cleared first, so keys missing from
	// the new result stay in the cache, and a later row with the same field name overwrites an
	// earlier one.
	public void refreshPrecionData() {
		List list = getData(" * ",
				" sal_salitem_manager ", " and enabled=1 and item_flag>0 ");

		// processNullStr's result replaces the list, and the cast requires it to be a List.
		list = (List) processNullStr(list);

		int s = list.size();
		Map map = null;

		for (int i = 0; i < s; i++) {
			map = (Map) list.get(i);
			// Every row needs a non-null field_name, or toString throws and the cache is left half
			// filled.
			precisionData.put(map.get("field_name").toString().toLowerCase(),
					map);
		}
	}

	// Runs caller-supplied SQL as given, without NameMapping translation.
	public List getListBySql(String sql) {

		return dao.findBySql(sql);

	}

	// Marks each bill as sent, forwards the whole list through the flow, generates check results,
	// then optionally compares salary with budget. It returns "OK" when there is nothing to
	// report, or the budget warnings joined with line breaks.
	public String sendToAudit(List list,String moduleId) throws AppException {
		String billId="";
		try {
			String auditFlag="TONEXT";
			String message="";
			// Per bill, the bill is refreshed first and then its audit_flag is set to 1 by bound
			// bill_id; list elements must be XMLData for the refresh cast.
			for (int i = 0; i < list.size(); i++) {
				refreshSalaryBill((XMLData)list.get(i));
				
				Map map = (Map) list.get(i);
				
				// billId only serves the per-row update; each row needs a bill_id key.
				billId = map.get("bill_id").toString();
				
				String sql = "update sal_salary_bill set audit_flag = 1 where bill_id = ? ";
				dao.executeBySql(sql, new Object[] { billId });
				
			}
			
			// goFlow receives all rows at once with the mapped bill table and key column names and
			// the TONEXT action.
			goFlow(list, billTable,billID,
					auditFlag, moduleId);
			// Check results are generated per row from en_code, year and month, after the flow
			// step.
			generateCheckResultOnlineAudit(list);
			
			// A BUDGETCONTROL value of "0" ends the method with "OK" and no budget comparison; any
			// other value compares every bill.
			String BudgetControl = getPara("BUDGETCONTROL");
			if(BudgetControl.equals("0")){
			 return "OK";
			}
			for(int i=0;i<list.size();i++){
				String enCode= ((Map)list.get(i)).get("en_code").toString();
				String enName= ((Map)list.get(i)).get("en_name").toString();
				String month = ((Map)list.get(i)).get("month").toString();
				String year = ((Map)list.get(i)).get("year").toString();
				// compareBudgetSalary returns warning text for a unit, or null or "" when there is
				// none.
				String returnStr = compareBudgetSalary(enCode,enName, month,year);
				if(returnStr!=null&&!"".equals(returnStr)){
					// Warnings are appended each with a trailing CR LF; two warnings A and B give
					// "A\r\nB\r\n".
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
			// Any failure, including a flow failure after the flags were set, becomes an
			// AppException with an empty code and the original message.
			throw new AppException("", e.getMessage());
		}
	}
	// Sets each bill's audit_flag back to 0 by bound bill_id, then recalls all of them in one
	// goFlow call with TORECALLNEXT. The flag updates run before the flow call, so a flow failure
	// leaves the flags already at 0.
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

	// Forwards bills with TONEXT and, only when goFlow returns true, runs monthBillDeal with type
	// 3. The comment block between the if and the call does not break the if: monthBillDeal is its
	// body. No audit_flag is written here.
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
			// RuntimeException is rewrapped as AppException with its message; checked exceptions
			// pass through unchanged.
			throw new AppException("", e.getMessage());
		}
	}

	// Sets audit_flag to 2 on sal_salary_bill rows for each listed en_code, with the code
	// quote-escaped before it is placed in the literal; one statement runs per row.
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
			// Failures are printed and wrapped in an AppException carrying the message.
			e.printStackTrace();
			throw new AppException(e.getMessage());
		}
	}

	// Recalls the listed bills through goFlow with TORECALLNEXT only; no audit_flag is written
	// here, and any failure becomes an AppException with the message.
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

	// Sets audit_flag to 1 on sal_salary_bill rows for each listed en_code, with the code
	// quote-escaped; one statement runs per row.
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
			// Unlike most methods here, the failure is wrapped without being printed.
			throw new AppException("", e.getMessage());
		}
	}

	// Resets audit_flag to 0 for every bill of the listed enterprises in one statement, then sends
	// the rows back one step with TOPREVIOUS.
	public void rollback(List list,String moduleId) throws Exception {
		String sql = "";
		try {

			ArrayList listData = new ArrayList();

			for (int i = 0; i < list.size(); i++) {
				XMLData map = (XMLData) list.get(i);
				// Elements must be XMLData carrying en_code; the reset filters by enterprise code,
				// so it reaches every bill of those enterprises, not only the listed rows.
				listData.add(map.get("en_code").toString());

			}
			// An empty list fails here in listToString, before any update.
			String vlaues = listToString(listData);
			sql = new StringBuffer().append("update sal_salary_bill set audit_flag = 0 where en_code in (").append(vlaues).append(")").toString();
			dao.executeBySql(sql);
			
			goFlow(list, billTable,billID,
					"TOPREVIOUS", moduleId);
		} catch (RuntimeException e) {
			e.printStackTrace();
			// RuntimeException becomes a fixed rollback-recall failure message; checked exceptions
			// pass through.
			throw new AppException("", "数据撤销退回失败！");
		}
	}

	// Undoes a rollback purely through the flow with TORECALLPREVIOUS; flags are left to the flow.
	public void cancelRollback(List list,String moduleId) throws Exception {
		goFlow(list, billTable,billID,
				"TORECALLPREVIOUS", moduleId);
	}

	// Returns bills matching a caller condition and flow status, each with a computed remain_times
	// column, or null when there are none.
	public List getSalaryBill(String condition, String tablename,
			String keyname, String flowstatus,String moduleId)
			throws AppException {

		// Session set year, used in the history sum; it is spliced into the SQL as a literal.
		String year = SessionUtil.getUserInfoContext().getSetYear();
		
		// getFlowCondition may return null, which is turned into "" so the append below is
		// harmless.
		String flowcondition = getFlowCondition(tablename, keyname,
				flowstatus,moduleId);

		flowcondition = (flowcondition == null ? "" : flowcondition);
		// remain_times = trunc(remain_money / ((this year's history salary_money sum +
		// salary_money) / month)). For remain_money 6000, history sum 8000, salary_money 2000 and
		// month 5 the average is 10000 / 5 = 2000 and remain_times is 3.
		String sql = new StringBuffer()
				.append(
						" select sal.*,trunc(( select (bill.remain_money /")
				.append(
						"(((select sum(his.salary_money) from sal_salary_bill_history his ").append(
						" where bill.en_code = his.en_code ").append(
						" and his.year = '").append(year).append("' ").append(
						"group by bill.en_code").append(
						") + bill.salary_money) / bill.month))").append(" from sal_salary_bill bill").append(
						" where bill.bill_id=sal.bill_id)) remain_times").append(
						" from ").append(billTable)
				.append(" sal ").append(" where 1=1 ").append(
						condition).append(flowcondition).append(
						" order by sal.en_code ").toString();

		// The placeholder table names in the SQL are translated by NameMapping before execution.
		List result = dao.findBySql(NameMapping
				.getRealSql(sql));
		


		// Callers must test for null rather than for an empty list.
		if (result.size() == 0)
			result = null;
		
		return result;

	}

	// Pages salary detail rows joined to active persons, adding the person-only columns. The field
	// list is rebuilt on every call from the item tables.
	public List getSalaryDetail(int pageIndex, int pageRows, String condition,
			String order) {
		System.out.print("####################################");
		String fields = "";
		// Person item fields that are not also salary item fields, through the minus operator of
		// the mode 0 dialect.
		String sql = "select  field_name from sal_peritem_manager  minus select field_name from sal_salitem_manager ";
		List result = dao.findBySql(NameMapping
				.getRealSql(sql));
		for (int i = 0; i < result.size(); i++) {
			// Fields starting with en_ are skipped; each kept field becomes "per.<name>," in the
			// select list.
			if (!(((Map) result.get(i)).get("field_name"))
					.toString().startsWith("en_")) {
				fields = new StringBuffer().append(fields).append("per.").append(
						((Map) result.get(i)).get("field_name")).append(",")
						.toString();
			}
		}
		// Cuts the last comma; when no field remains, fields is empty and substring(0, -1) throws.
		fields = fields.substring(0, fields.length() - 1);
		// The caller's order clause sorts the inner query and rownum is numbered outside it, so
		// paging follows that order. pageIndex counts from 1: pageIndex 3 with 20 rows per page
		// keeps rn 41 to 60.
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

	// Same query and paging as the four-argument getSalaryDetail, without the console marker.
	public List getSalaryDetails(int pageIndex, int pageRows, String condition,
			String order) {
		String fields = "";
		// Same field selection as in getSalaryDetail: person-only fields, en_ fields skipped.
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
		// An empty field list throws here as well.
		fields = fields.substring(0, fields.length() - 1);
		// rn is numbered after the caller's order clause; pageIndex 1-based, so rows
		// (pageIndex-1)*pageRows+1 to pageIndex*pageRows are kept.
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

	// Variant without a caller order: the page window is taken over a subquery sorted by
	// per.chr_code.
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
		// An empty field list throws here as well.
		fields = fields.substring(0, fields.length() - 1);
		// rn and the order by per.chr_code sit in the same subquery; the window is rn from
		// (pageIndex-1)*pageRows+1 to pageIndex*pageRows.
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

	// Pages active salary rows with the current value of salItem as column_historySal and the
	// value of the caller's formula updataSql as column_tempSal, so a screen can show old and new
	// side by side. isThirteen does not change the query.
	public List getSalBatchPageDataByFormula(int pageIndex, int pageRows,
			String searchSql, String updataSql, String salItem,
			boolean isThirteen) throws AppException {
		try {
			List result = new ArrayList();
			String sql = null;
			// Mode 0 pages in SQL with rownum; other modes fetch every match and page in Java.
			if (Global.loginmode == 0) {
				// searchSql is appended after "and", and updataSql and salItem are spliced as
				// expressions, so they must be valid SQL fragments for the aliases sal, en and
				// per.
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
				// All matches are loaded in one query; only the slice below is returned.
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
				// Copies indexes (pageIndex-1)*pageRows up to pageIndex*pageRows-1, stopping at
				// the list end; pageIndex 2 with 10 rows gives indexes 10 to 19.
				for (int i = (pageIndex - 1) * pageRows; i < pageIndex
						* pageRows && i < total.size(); i++) {
					Map map = (Map) total.get(i);
					result.add(map);
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including bad spliced SQL, becomes an AppException with the message.
			throw new AppException("", e.getMessage());
		}
	}

	// Pages rows whose auxiliary table holds a non-null, non-zero value for salItem, showing the
	// salary value as column_historySal and the auxiliary value as column_tempSal.
	public List getSalBatchMainPageDataByStandard(int pageIndex, int pageRows,
			String searchSql, String salItem, boolean isThirteen)
			throws AppException {
		try {

			List result = new ArrayList();
			String sql = null;
			// Mode 0 numbers rows with rownum and keeps one page window.
			if (Global.loginmode == 0) {
				sql = new StringBuffer().append("select t.* from ").append("(select rownum r,").append(
								"sal.").append(salItem).append(" as column_historySal,").append(
								"assist.").append(salItem).append(" as column_tempSal").append(" ,per.chr_id,")
						.append(" per.chr_code,").append(" per.chr_name,").append(
								" per.en_code,").append(
								" per.en_name,").append(" per.ic_id").append(
						" from sal_salary sal,sal_salaryassist assist,sal_enterprise en, sal_person per").append(
								" where sal.per_id=assist.per_id").append(
								" and per.chr_id = sal.per_id and per.en_code = en.en_code and ")
						.append(searchSql).append(" and assist.").append(
								salItem).append(" is not null and assist.")
						.append(salItem).append("<>0").append(") t").append(
								" where t.r <= ").append(pageIndex * pageRows)
						.append(" and t.r>").append((pageIndex - 1) * pageRows)
						.toString();
				// One page is read directly.
				result = dao.findBySql(sql);
			} else {
				// Other modes select the matches into a #temp table and read it back in the same
				// batch.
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

				// The select from #temp is appended to the same SQL text, so both statements run
				// as one batch.
				sql = new StringBuffer().append(sql).append(
						" select * from #temp ").toString();
				List total = dao.findBySql(sql);
				// Same in-memory slice as in getSalBatchPageDataByFormula.
				for (int i = (pageIndex - 1) * pageRows; i < pageIndex
						* pageRows && i < total.size(); i++) {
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


	// Counts rows that have a non-null, non-zero auxiliary value for salItem and whose
	// salarygr_money differs between the salary and auxiliary tables.
	public int getSalBatchTotalCountByStandard(String searchSql,
			String salItem, boolean isThirteen) throws AppException
	{
		try
		{
			List result = new ArrayList();

			String sql = new StringBuffer()
					.append(
							"select count(1) from sal_salary sal,sal_salaryassist assist,sal_enterprise en, sal_person per ")
					.append("where sal.per_id=assist.per_id ")
					.append("and per.chr_id = sal.per_id ").append(
							"and per.en_code = en.en_code ").append(
							"and sal.salarygr_money<>assist.salarygr_money  and ").append(
							searchSql).append(" and assist.").append(
							salItem).append(" is not null and assist.").append(
							salItem).append("<>0").toString();
			result = dao.findBySql(sql);
			// The count is read under the key "count(1)" from the first row; an aggregate query
			// always yields that row.
			return Integer.parseInt(((Map) result.get(0)).get("count(1)")
					.toString());

		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}

	}

	// Counts active rows where the formula value differs from the current salItem value, that is,
	// rows the formula update would change. A row where either side is null does not count,
	// because <> against null is not true in SQL.
	public int getSalBatchTotalCountByFormula(String searchSql,
			String updataSql, String salItem, boolean isThirteen)
			throws AppException
	{
		try
		{
			List result = new ArrayList();

			String sql = new StringBuffer()
					.append(
							"select count(1) from sal_salary sal,sal_enterprise en,sal_person per where 1=1 and per.chr_id=sal.per_id and "
									+ "per.en_code=en.en_code and per.logout_flag = 0 and per.inout_flag = 0 and per.gostop_flag = 0  and per.month = sal.month  and en.month = per.month  and ")
					.append(searchSql).append(" and ").append(updataSql)
					.append("<>").append(salItem).toString();

			result = dao.findBySql(sql);
			// Same lookup under the "count(1)" key.
			return Integer.parseInt(((Map) result.get(0)).get("count(1)")
					.toString());

		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}

	}

	// Writes the formula result into replaceItem for all active persons matching searchSql, stamps
	// last_ver, then recomputes every affected bill.
	public void updateSalaryBatchByFormula(String searchSql, String updataSql,
			String replaceItem, boolean isThirteen) throws AppException
	{
		try
		{

			// One timestamp from the inherited getCurData is shared by all updated rows.
			String newDate = getCurData();

			// The correlated exists clause limits the update to active persons (inout_flag,
			// logout_flag and gostop_flag all 0) of matching enterprises.
			String sql = new StringBuffer().append("update sal_salary sal set ")
					.append(replaceItem).append("= ").append(updataSql).append(
							",last_ver='").append(newDate).append("'").append(
							" where exists").append(
							"(select 1 from sal_enterprise en,sal_person per ")
							.append(
									" where per.chr_id=sal.per_id and per.en_code=en.en_code and per.inout_flag=0 and per.logout_flag=0 and per.gostop_flag=0 and ")
							.append(searchSql).append(")").toString();

			dao.executeBySql(sql);
			// Finds the distinct bill and enterprise pairs touched, so salaryReCompute runs once
			// per bill rather than once per person; this query also requires per.month =
			// sal.month.
			sql = new StringBuffer()
					.append(
							"select distinct sal.bill_id,sal.en_code from sal_salary sal,sal_person per,sal_enterprise en  where per.month=sal.month and per.chr_id=sal.per_id and ")
					.append("per.en_code=en.en_code and ").append(searchSql)
					.toString();

			List tempList = dao.findBySql(sql);

			if (tempList != null)
			{
				for (int i = 0; i < tempList.size(); i++)
				{
					// Each row must be XMLData, since salaryReCompute takes that type.
					XMLData data = (XMLData) tempList.get(i);
					salaryReCompute(data, NameMapping.getRealName("#SAL_SALARY#"));
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}

	}

	// Copies replaceItem from the auxiliary table into the salary table for persons matching
	// searchSql, then recomputes the affected bills of the current year and month, or month 13
	// when isThirteen is set.
	public void updateSalaryBatchByStandard(String searchSql,
			String replaceItem, boolean isThirteen) throws AppException
	{
		try
		{

			String newDate = getCurData();
			// yearSql and monthSql restrict only the recompute selection below, not the update.
			String yearSql = new StringBuffer()
					.append(" and sal.year=").append(
							SessionUtil.getUserInfoContext().getSetYear())
					.toString();

			String monthSql = "";
			// month 13 is used for thirteenth-month data; otherwise SAL_MONTH must be in the
			// session parameters or toString throws.
			if (isThirteen)
				monthSql = " and sal.month=13 ";
			else
				monthSql = new StringBuffer().append(" and sal.month=").append(
						SessionUtil.getParaMap().get("SAL_MONTH").toString())
						.append(" ").toString();

			// 辅助表中该项目为空或为0时保留原值，否则取辅助表中的值
			String sql = new StringBuffer()
					.append("update sal_salary sal set sal.last_ver='")
					.append(newDate).append("',").append("sal.").append(
							replaceItem).append(
							" = decode((select assist." + replaceItem).append(
							" from sal_enterprise en,sal_person per,sal_salary sal2,sal_salaryassist assist").append(
							" where sal2.per_id = assist.per_id").append(
							" and per.chr_id = sal2.per_id and per.en_code = en.en_code").append(
							" and sal.per_id = sal2.per_id").append(")").append(
							",null,sal." + replaceItem).append(",0,sal." + replaceItem).append(
							",").append("(select assist." + replaceItem).append(
							" from sal_enterprise en,sal_person per,sal_salary sal2,sal_salaryassist assist").append(
							" where sal2.per_id = assist.per_id").append(
							" and per.chr_id = sal2.per_id and per.en_code = en.en_code")
							.append(" and sal.per_id = sal2.per_id ")
							.append(")").append(")").append(" where 1 = 1 ")
							.append(" and exists ")
							.append(" (select 1 ")
							.append("         from sal_enterprise en, sal_salary sal3, sal_person per ")
							.append("        where 1=1 ").append(" and ").append(
									searchSql).append(" ").append(
									"          and per.chr_id = sal3.per_id ")
							.append(
									"          and per.en_code = en.en_code ")
							.append(
									"          and sal.per_id = sal3.per_id) ")
							.toString();
			 // The affected-row count is only printed.
			 int a = dao.executeBySql(sql);
			System.out.println("a:" + a);

			// Distinct bill and enterprise pairs of the target year and month, each recomputed
			// once.
			sql = new StringBuffer()
					.append(
							"select distinct sal.bill_id,sal.en_code from sal_enterprise en,sal_person per,sal_salary sal where per.month=sal.month and per.chr_id=sal.per_id and per.en_code=en.en_code ")
					.append(yearSql).append(monthSql).append(" and ").append(
							searchSql).toString();

			List tempList = dao.findBySql(sql);

			if (tempList != null)
			{
				for (int i = 0; i < tempList.size(); i++)
				{
					XMLData data = (XMLData) tempList.get(i);
					salaryReCompute(data, NameMapping.getRealName("#SAL_SALARY#"));
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}

	}

	// Saves one salary row from data, then recomputes, optionally refreshes the bill, and books
	// the change of the bill's salary_money against the budget. The stored row is read back into
	// data, so the caller gets computed columns.
	public XMLData updateSalary(XMLData data, boolean refreshBill,
			String tablename) throws AppException
	{
		try
		{

			String remark = "";
			// salary_money of the bill is read before anything is written, so the later difference
			// measures this save. A null data already fails inside getYfxFromData, and the failure
			// surfaces as AppException.
			double oldYfx = getYfxFromData(data);
			HashMap newdata = new HashMap();
			if (data == null)
				return data;
			else
			{
				// Works on a clone so that removing keys and filling zeros do not change the
				// caller's map; the cast requires XMLData to be a HashMap.
				newdata = (HashMap) data.clone();

				// saltype_id and saltype_code are removed so they are not written as columns.
				newdata.remove("saltype_id");
				newdata.remove("saltype_code");

				// Precision adjustment is skipped when RG_CODE starts with 4403; getPara must
				// return a value for this call.
				if (!getPara("RG_CODE").startsWith("4403"))
				{
					SalaryUtil.changeSalaryPrecision(this, (XMLData) newdata);
				}
				Map keyMap = new HashMap();

				// year and month become Integer key values, so non-numeric text throws
				// NumberFormatException.
				keyMap.put("year", new Integer(data.get("year").toString()));

				keyMap.put("month", new Integer(data.get("month").toString()));

				keyMap.put("per_id", data.get("per_id"));
				keyMap.put("bill_id", data.get("bill_id"));

				// tablename is compared in its placeholder form; remark is put on data after the
				// clone, so it does not reach the written row.
				if (tablename.equals("#SAL_SALARY#"))
				{
					remark = "";
					data.put("remark", remark);
				}
				// Existence check by per_id and bill_id literals decides between insert and
				// update.
				List l = this.getData("*", NameMapping.getRealName(tablename), new StringBuffer().append(
						" and per_id='").append(data.get("per_id")).append(
						"' and bill_id='").append(data.get("bill_id")).append(
						"'").toString());

				String sql = "";

				// 空值按0保存
				Set keyset = newdata.keySet();
				// Null values and the text "null" are stored as "0"; replacing the value of an
				// existing key does not change the key set, so the iteration stays valid.
				for (Iterator i = keyset.iterator(); i.hasNext();)
				{
					String key = i.next().toString();
					Object value = newdata.get(key);
					if (value == null || "null".equals(value))
					{
						newdata.put(key, "0");
					}
				}
				if (l.isEmpty())
				{
					// No existing row: the whole cleaned map becomes an insert.
					sql = DatabaseAccess.getInsertSql(NameMapping
									.getRealName(tablename), newdata);
				}
				else
				{
					// Existing row: the update is keyed on year, month, per_id and bill_id.
					sql = DatabaseAccess.getUpdateSql(NameMapping
									.getRealName(tablename), newdata, keyMap);
				}

				dao.executeBySql(sql);
				// Reissue rows in sal_salarybf are stored only; all other tables trigger
				// computation and budget booking.
				if (!NameMapping.getRealName(tablename)
						.equalsIgnoreCase("sal_salarybf"))
				{
					computeSalary(data, NameMapping.getRealName(tablename));
					// refreshBill lets batch callers such as fullScreenCompute refresh the bill
					// once, after the last row.
					if (refreshBill)
						refreshSalaryBill(data);

					double newYfx = getYfxFromData(data);
					// The difference of the bill totals is booked: salary_money 10000 before and
					// 10300 after adds 300 to payed_money; a fall gives a negative amount.
					budgetReduction(data, newYfx - oldYfx);
				}
				List after = this.getData("*", NameMapping.getRealName(tablename), new StringBuffer().append(
						" and per_id='").append(data.get("per_id")).append(
						"' and bill_id='").append(data.get("bill_id")).append(
						"'").toString());

				// The row is assumed to exist after the save; an empty result throws
				// IndexOutOfBoundsException.
				Map atterMap = (Map) after.get(0);

				Iterator keys = atterMap.keySet().iterator();
				while (keys.hasNext())
				{
					String key = keys.next().toString();
					// Every stored column is copied back into the caller's data, overwriting what
					// was sent.
					data.put(key, atterMap.get(key));
				}

				return data;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}

	}

	/***********************************************************************************
	 * 处理补发记录
	 * 
	 * @param itemData
	 *            Map 补发项目以及金额
	 * @param salType
	 *            String 补发类型
	 * @param year
	 *            String 补发年份
	 * @param fromMonth
	 *            String 补发开始月份
	 * @param toMonth
	 *            String 补发结束月份
	 * @param condition
	 *            String 补发人员条件
	 * @param perList
	 *            List 人员列表
	 * @param billData
	 *            Map 当前单据信息
	 * @throws AppException
	 * 
	 */

	public void saveReissureData(XMLData itemData, String salType, String year,
			String fromMonth, String toMonth, String condition, List perList,
			Map billData) throws AppException
	{
		// Local billID holds the bill id value and shadows the field of the same name, which holds
		// a column name.
		String billID = billData.get("bill_id").toString();
		// 先删除补发人员在当前单据中的补发数据
		String sql = new StringBuffer()
				.append(
						" delete from sal_salarybf where 1=1 and exists (select 1 from sal_salary sal,sal_enterprise en,sal_person per where sal.per_id=sal_salarybf.per_id")
				.append(" and per.chr_id=sal.per_id and per.en_code=en.en_code")
				.append(" and sal.bill_id=sal_salarybf.bill_id and sal.bill_id ='")
				.append(billID)
				.append("' ")
				.append(condition)
				.append(")")
				.append(" and sal_salarybf.year=")
				.append(year)
				.append(" and sal_salarybf.month=").append(
						billData.get("month").toString()).toString();
		// Existing reissue rows of the matched persons for this bill, year and bill month are
		// removed first, so a repeated save replaces rather than doubles.
		dao.executeBySql(sql);

		// 插入补发记录
		Iterator iter = perList.iterator();
		// One reissue row is written per person in perList through saveorUpdate, selected by the
		// table_name mapping key.
		while (iter.hasNext())
		{
			Map map = (Map) iter.next();
			Map data = new HashMap();
			Iterator iterator = itemData.keySet().iterator();
			while (iterator.hasNext())
			{
				String key = (String) iterator.next();
				// Item amounts that are null or "" are stored as "0".
				data.put(key, itemData.get(key) == null
						|| "".equals(itemData.get(key)) ? "0" : itemData.get(key));
			}
			data.put("bill_id", billData.get("bill_id"));
			data.put("per_id", map.get("per_id"));
			// The reissue range and year are stored on the row; the rows below are found again by
			// bfyear, bfstartmonth and bfendmonth.
			data.put("bfstartmonth", fromMonth);
			data.put("bfendmonth", toMonth);
			data.put("bfyear", year);
			// the bill's month that the rows below are read by
			data.put("year", billData.get("year"));
			data.put("month", billData.get("month"));
			data.put("en_code", billData.get("en_code"));
			data.put("en_id", "");
			data.put("last_ver", Tools.getCurrDate());
			data.put("en_name", "");
			data.put("table_name", "mappingfiles.salary.SalSalarybf");
			try
			{
				dao.saveorUpdate(data);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw new AppException("", e.getMessage());
			}
		}

		// 查询计算公式
		sql = "select * from sal_formula s where s.en_code=? and s.saltype_code=? order by s.compute_order";
		// Formulas of the enterprise and reissue type, ordered by compute_order so later items can
		// use earlier results.
		List list = dao.findBySql(sql, new Object[]
		{ billData.get("en_code"), salType });

		// 拼装公式计算项目
		StringBuffer formula = new StringBuffer();
		Iterator iter1 = list.iterator();
		while (iter1.hasNext())
		{
			Map map = (Map) iter1.next();
			// Produces ",A=f1,B=f2"; substring(1) below drops the leading comma. With no formula
			// the buffer is empty and substring(1) throws.
			formula.append(",").append(map.get("salitem_code")).append("=")
					.append(map.get("formula_code"));
		}

		// 计算补发金额
		sql = new StringBuffer().append("update sal_salarybf bf set ").append(
				formula.substring(1).toString())
				.append(" where ")
				.append(
						" exists (select 1 from sal_salary sal,sal_enterprise en,sal_person per where sal.per_id=bf.per_id")
				.append(" and per.chr_id=sal.per_id and per.en_code=en.en_code")
				.append(" and sal.bill_id=bf.bill_id and sal.bill_id ='")
				.append(billID).append("' ").append(condition).append(")")
				.append(" and bf.bfyear=").append(year).append(
						" and bf.bfstartmonth=").append(fromMonth).append(
						" and bfendmonth='").append(toMonth).append("'")
				.toString();
		// The formulas are evaluated in SQL on the new reissue rows of the range.
		dao.executeBySql(sql);

		// 查询补发记录并计算累计所得税
		sql = new StringBuffer()
				.append(
						"select * from sal_salarybf bf where  exists (select 1 from sal_salary sal,sal_enterprise en,sal_person per where sal.per_id=bf.per_id and per.chr_id=sal.per_id and per.en_code=en.en_code and sal.bill_id=bf.bill_id and sal.bill_id ='")
				.append(billID)
				.append("' ")
				.append(condition)
				.append(")")
				.append(" and bf.bfyear=")
				.append(year)
				.append(" and bf.bfstartmonth=")
				.append(fromMonth)
				.append(" and bfendmonth='")
				.append(toMonth)
				.append("'")
				.toString();
		// The reissue rows just computed, one per matched person, each carrying its ynssde.
		List personList = dao.findBySql(sql);
		Iterator iter2 = personList.iterator();
		while (iter2.hasNext())
		{
			Map person = (Map) iter2.next();
			float ksds = 0;
			// Months fromMonth to toMonth inclusive: 3 to 5 runs for 3, 4 and 5.
			for (int i = Integer.parseInt(fromMonth); i < Integer
					.parseInt(toMonth) + 1; i++)
			{
				// 逐月取所得税，然后相加得到累计所得税
				sql = "select (?+history.ynssde-lower_limit)*tax_rate/100-history.ksds ksds from sal_salary_history history,sal_tax_rate rate "
						+ " where ?+history.ynssde<=upper_limit and ?+history.ynssde>=lower_limit "
						+ "and history.per_id=? and history.month=? and history.year=?";
				// Per month, tax = (reissue ynssde + history ynssde - lower_limit) * tax_rate /
				// 100 - history ksds in the matching bracket. Reissue 500, history 3000,
				// lower_limit 1500, rate 10 and history ksds 50 give 150.
				List ksdsList = dao.findBySql(sql, new Object[]
				{ person.get("ynssde"), person.get("ynssde"),
						person.get("ynssde"), person.get("per_id"),
						String.valueOf(i), person.get("bfyear") });
				if (!ksdsList.isEmpty()) // the current month has no history row yet
					ksds += Float.parseFloat(((Map) ksdsList.get(0)).get("ksds")
							.toString());
			}
			// 更新所得税记录
			person.put("ksds", String.valueOf(ksds));
			sql = "update sal_salarybf set ksds=? where per_id=? and year=? and month=?";
			// The sum is written to the reissue row by person and by the bill's year and month.
			dao.executeBySql(sql, new Object[]
			{ String.valueOf(ksds), person.get("per_id"),
					billData.get("year"), billData.get("month") });
		}

		// 拼装补发update语句
		Iterator iter3 = personList.iterator();
		// For each person, the salary row of the bill's month grows by three times each reissue
		// amount, and ksds grows by the summed tax once: ynssde 500 adds 1500.
		while (iter3.hasNext())
		{
			Map person = (Map) iter3.next();
			List arg = new ArrayList();
			StringBuffer setStr = new StringBuffer(
					" ynssde = ynssde+?*3,ksds = ksds+?");
			arg.add(person.get("ynssde"));
			arg.add(person.get("ksds"));

			Iterator iterator = itemData.keySet().iterator();
			while (iterator.hasNext())
			{
				String key = (String) iterator.next();
				// ksds and ynssde already have fixed terms in the SET clause, so they are skipped
				// here.
				if (!key.equals("ksds") && !key.equals("ynssde"))
				{
					arg.add(person.get(key));
					setStr.append(",").append(key).append("=").append(key)
							.append("+?*3");
				}
			}
			// Target row by per_id, year and month; the bound values follow the SET arguments in
			// the same order.
			sql = new StringBuffer().append("update sal_salary set ").append(
					setStr.toString()).append(
					" where per_id =? and year=? and month=?").toString();
			arg.add(person.get("per_id"));
			arg.add(person.get("year"));
			arg.add(person.get("month"));
			// 更新工资单
			dao.executeBySql(sql, arg.toArray());
		}
	}

	// Stores the reissue or deduction amount into the detail row for the bill's month and year,
	// saves it and recomputes.
	public void refreshSalaryDetail(XMLData detailData, String kfMark,
			double kfValue, double kfTax, Map billData) throws AppException
	{

		try
		{
			// The table_name key tells saveorUpdate which mapping to use.
			detailData.put("table_name", "mappingfiles.salary.SalSalary");
			detailData.put("month", billData.get("month").toString());
			detailData.put("year", billData.get("year").toString());
			detailData.put("bill_id", billData.get("bill_id").toString());
			// kfMark "0" puts kfValue into bfgz and bfgztax; any other mark puts it into bkgz and
			// bkgztax.
			if (kfMark.equals("0"))
			{
				detailData.put("bfgz", String.valueOf(kfValue));
				detailData.put("bfgztax", String.valueOf(kfValue));
			}
			else
			{
				detailData.put("bkgz", String.valueOf(kfValue));
				detailData.put("bkgztax", String.valueOf(kfValue));
			}

			dao.saveorUpdate(detailData);
			computeSalary(detailData, "sal_salary");

		}
		catch (Exception e)
		{
			// The failure is wrapped without being printed.
			throw new AppException("", e.getMessage());
		}
	}



	/**
	 * 在线审核校验结果
	 * 
	 * @param list
	 */
	public void generateCheckResultOnlineAudit(List list){
		// Generates check results per bill through the export and import service; each row needs
		// en_code, month and year, and the call takes code, year, month in that order.
		for(int i=0;i<list.size();i++){
			Map map=(Map)list.get(i);
			String enCode=map.get("en_code").toString();
			String month=map.get("month").toString();
			String year=map.get("year").toString();
			getAppRelationCore().getExportAndImportService().generateCheckResultData(enCode,year,month);
		}
	}
	
	/**
	 * 生成代发工资帐套
	 * 
	 * @param data
	 *            XMLData 当前需要代发工资的帐套
	 * @param Month
	 *            String 代发工资的月份
	 * @throws AppException
	 */

	public void generateTFWSalary(XMLData data, String Month, String enId,
			String billName) throws AppException
	{
		// Copies a history bill and its salary rows into the current month under a new bill id and
		// the given name. A work table named lxztmp carries the rows so their bill_id and month
		// can be replaced before the insert.
		String sql = "";
		String oldBillID = data.get("bill_id").toString();
		// Fresh id for the copied bill and every copied salary row.
		String newBillID = UUIDRandom.generate();
		boolean tmpCreated = false;

		try
		{
			// SAL_MONTH must be in the session parameters; it becomes the month of the copy.
			String curMonth = SessionUtil.getParaMap().get("SAL_MONTH")
					.toString();

			// 先根据主键（企业ID,工资单名称）查询是否有重复数据
			sql = new StringBuffer().append(
					"select * from sal_salary_bill s where s.en_id=?").append(
					" and s.bill_name=?")
					.append(" and s.tf_type='002'").toString();
			// Duplicate check on enterprise, bill name and tf_type 002.
			List l = dao.findBySql(sql, new Object[]
			{ enId, billName });
			// Thrown inside the try, so the catch below rewraps it with the same message.
			if (l.size() > 0)
				throw new AppException("", "工资单名称已经存在，保存失败！");

			// 将之前的工资单复制到当前账套
			sql = new StringBuffer()
					.append(
							"insert into sal_salary_bill(bill_id,en_id,en_code,en_name,year,month,salary_money,tf_type,budget_money,remain_money,bill_name) select '")
					.append(newBillID).append("',en_id,en_code,en_name,year,")
					.append(curMonth).append(",salary_money,tf_type,").append(
							"budget_money,remain_money,?")
					.append(" from sal_salary_bill_history where bill_id='")
					.append(oldBillID).append("'").toString();
			// The copied bill keeps amounts and type but takes the new id, current month and the
			// given name.
			dao.executeBySql(sql, new Object[]
			{ billName });

			// 将历史工资记录复制到临时表lxztmp中
			sql = new StringBuffer().append(
					"create table lxztmp as select * from sal_salary_history where bill_id='")
					.append(oldBillID).append("'").toString();
			// A table with this fixed name is created, so two copies cannot run at the same time.
			dao.executeBySql(sql);
			// Set only after creation, so the finally block drops the table only when it exists.
			tmpCreated = true;

			// 替换临时表中的单据ID和月份
			sql = new StringBuffer().append("update lxztmp set bill_id='")
					.append(newBillID).append("',month=").append(curMonth)
					.toString();
			// Every row of the work table gets the new id and the current month.
			dao.executeBySql(sql);

			// 把临时表复制到工资表中
			sql = "insert into sal_salary select * from lxztmp ";
			dao.executeBySql(sql);

			// 删除临时表
			sql = "drop table lxztmp";
			dao.executeBySql(sql);
			// Cleared after the normal drop, so the finally block does not drop twice.
			tmpCreated = false;

		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
		finally
		{
			// Drops the work table when a step after its creation failed; a failure of that drop
			// is printed and does not hide the first error.
			if (tmpCreated)
			{
				try
				{
					dao.executeBySql("drop table lxztmp");
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取当前条件下的代发工资单列表
	 * 
	 * @param month
	 *            String 月份
	 * @param enID
	 *            String 企业ID
	 * @return 代发工资单列表
	 */

	public List getTFWList(String month, String enID)
	{
		// Lists history bills of the session year, the given month and enterprise with tf_type
		// 002; any failure returns null instead of throwing.
		String sql = "";
		try
		{
			String curYear = SessionUtil.getUserInfoContext().getSetYear();
			sql = new StringBuffer().append(
					"select * from sal_salary_bill_history s where s.year=?")
					.append(" and s.month=?")
					.append(" and s.en_id=?").append(
							" and s.tf_type='002'").toString();

			List dataList = dao.findBySql(sql, new Object[]
			{ curYear, month, enID });
			return dataList;
		}
		catch (Exception e)
		{
			return null;
		}

	}

	/**
	 * 获取配置人员信息需要的项目
	 * 
	 * @param tfType
	 *            String 人员类型
	 * @return 需要编辑的项目列表
	 */

	public List getSalaryDetailTitle(String salType, String tfType)
	{
		// Selected items for a tf_type and salary type; the salType argument is bound to
		// saltype_code.
		String sql = new StringBuffer()
				.append("select * from sal_salitem_select where tf_type=?")
				.append(" and saltype_code=?").toString();
		List dataList = dao.findBySql(sql, new Object[]
		{ tfType, salType });
		return dataList;

	}

	/**
	 * 获取当前条件下的工资单总数
	 * 
	 * @param conditionsql
	 *            String 查询条件
	 * @return 总共的工资单数量
	 * @throws Exception
	 */

	public int getSalaryDetailCount(String conditionsql) throws Exception
	{
		// Counts salary rows of active persons matching a caller condition; the condition is
		// appended verbatim after the fixed filters.
		int result = 0;
		List data = null;
		String sql = new StringBuffer()
				.append(
						"select count(sal.per_id) from sal_salary sal,sal_person per where 1=1 and sal.per_id=per.chr_id and per.inout_flag=0 and per.logout_flag=0 and per.gostop_flag=0 ")
				.append(conditionsql).toString();

		data = dao.findBySql(NameMapping.getRealSql(sql));

		// The count is read from the first row under the key "count(sal.per_id)".
		if (data != null)
			result = Integer.parseInt(((Map) data.get(0)).get(
					"count(sal.per_id)").toString());

		return result;

	}

	/**
	 * 根据条件查找是否有结转了工资单， 如果有并且没有结转走则不允许继续做工资
	 * 
	 * @param year
	 *            String 年
	 * @param month
	 *            String 月
	 * @param en_id
	 *            String 当前企业
	 * @param tfType
	 *            String 当前工资类型
	 * @return true:存在工资单 false:不存在工资单
	 */

	public boolean checkBillExist(String year, String month, String en_id,
			String tfType, String genType)
	{
		// Reports whether a bill exists for the enterprise and month in either the current or the
		// history bill table.
		String tfTypeSql = "";
		// Only genType "sal" adds the tf_type prefix filter.
		boolean withTfType = genType.equals("sal");
		if (withTfType)
			tfTypeSql = " and tf_type like ?";
		// year is bound as a constant in the select list of both halves; it is not used to filter.
		String sql = new StringBuffer().append("select en_code,")
				.append("?").append(",month,tf_type,times from sal_salary_bill").append(
						" where en_id=?").append(" and month=?")
				.append(tfTypeSql).append(
						" union select en_code,").append("?").append(
						",month,tf_type,times from sal_salary_bill_history")
				.append(
						" where en_id=?").append(" and month=?")
				.append(tfTypeSql).toString();
		List args = new ArrayList();
		// Two identical argument groups, one per union half, in the order year, en_id, month and,
		// when filtered, the prefix; tfType "001" binds as "001%".
		for (int k = 0; k < 2; k++)
		{
			args.add(year);
			args.add(en_id);
			args.add(month);
			if (withTfType)
				args.add(tfType + "%");
		}
		List list = dao.findBySql(sql, args.toArray());
		// Any row in either table counts as existing.
		if (list.size() < 1)
			return false;
		return true;
	}

	/**
	 * 获得薪酬项目预算信息
	 * 
	 * @param enCode
	 *            String 当前企业编码
	 * @param salTypeID
	 *            String 工资类型
	 * @return List 当前企业下薪酬项目预算信息
	 */

	public List getSalItemBudgetInfo(String enCode, String salTypeID)
	{
		// Budget lines for the enterprise's items with an available amount in the budget column
		// and the full budget_money as total.
		String sql = null;
		String payInterface = SessionUtil.getParaMap().get("BK_INTERFACESET")
				.toString();
		// BK_INTERFACESET must be in the session parameters. "0" reads the budget view and
		// subtracts minus, freezed, freezing, planned and plan amounts from budget_money.
		if (payInterface.equals("0"))
			sql = "select item.*,budget.budget_money-budget.minus_budget_money-budget.freezed_money-budget.freezing_money-budget.planned_money-budget.plan_money budget, budget.budget_money as total from sal_salitem_budget item,vw_salary_budget budget "
					+ " where item.is_deleted=0 and item.en_code=? and item.saltype_code=? " 
					+ " and item.budget_id = budget.budget_id "
					+ " order by order_num";
		else
			sql = "select item.*,(budget.budget_money+budget.init_money)-budget.freezed_money-budget.payed_money budget,budget.budget_money as total from sal_salitem_budget item,sal_budget budget "
					+ " where item.is_deleted=0 and item.en_code=? and item.saltype_code=? "
					+ " and item.budget_id = budget.budget_id "
					+ " order by order_num";

		// In the other mode, budget = budget_money + init_money - freezed_money - payed_money:
		// 10000 + 500 - 1000 - 2000 = 7500.
		return dao.findBySql(sql, new Object[]
		{ enCode, salTypeID });
	}
    
    /* (non-Javadoc)
     * @see com.milatec.salary.business.ibs.ISalaryManage#getSalaryInfo(java.lang.String, java.lang.String)
     */
    public double getSalaryInfo(String billID,String salTypeCode) {
        // Sums yfx of active persons of one salary type in a bill; nvl makes the sum 0 when
        // nothing matches, so the first row always has a money value.
        String sql="select nvl(sum(yfx),0) money " +
                        "from sal_salary salary,sal_person person " +
                        " where salary.bill_id=? and person.saltype_code=? and salary.month = person.month " +
                        "and salary.per_id = person.chr_id and person.logout_flag=0 and person.inout_flag=0 and person.gostop_flag=0";
        List list = dao.findBySql(sql, new Object[]{billID,salTypeCode});
        return Double.parseDouble(((Map)list.get(0)).get("money").toString());
    }
    /**
     * @see com.milatec.salary.business.ibs.ISalaryManage#getOffSalaryDetailCount(java.lang.String)
     */
    public int getOffSalaryDetailCount(String conditionsql)throws Exception 
    {
    	// Same count as getSalaryDetailCount; the condition is appended verbatim.
    	int result = 0;
    	List data = null;
    	String sql = new StringBuffer()
    	  .append("select count(sal.per_id) from sal_salary sal,sal_person per")
    	  .append(" where 1=1 ")
    	  .append("and sal.per_id=per.chr_id and per.inout_flag=0 and per.logout_flag=0 and per.gostop_flag=0 ")
    	  .append(conditionsql)
    	  .toString();
    	
    	data = dao.findBySql(NameMapping.getRealSql(sql));
    	if(data != null){
    		result = Integer.parseInt(((Map) data.get(0)).get("count(sal.per_id)").toString());
    	}
    	
    	return result;
    }
    // Paged detail rows with every enabled person-only field for the non-zero login modes; paging
    // is left to the inherited getPagingData.
    public List getOffSalaryDetail(int pageIndex,int pageRows,String condition,String order){
    	String fields="";
    	// Uses except, the other dialect's set difference; unlike the mode 0 queries, en_ fields
    	// are kept.
    	String sql="select field_name from sal_peritem_manager where enabled = 1 except " +
        "select field_name from sal_salitem_manager where enabled = 1";
    	List tempResult = dao.findBySql(NameMapping.getRealSql(sql));
    	for(int i=0;i<tempResult.size();i++)
    		fields += "per."+ ((Map) tempResult.get(i)).get("field_name") + ",";
    	// An empty field list makes substring(0, -1) throw.
    	fields = fields.substring(0,fields.length()-1);
    	sql = new StringBuffer()
    	  .append("select sal.*,")
    	  .append(fields)
    	  .append(",per.chr_code,per.chr_name from ")
    	  .append(detailTable)
    	  .append(" sal,sal_person per ")
    	  .append(" where 1=1 ")
    	  .append(condition)
    	  .append(" and sal.per_id=per.chr_id ")
    	  .append(" and per.inout_flag=0 and per.logout_flag=0 and per.gostop_flag=0 ")
    	  .append(order)
    	  .toString();
    	sql = NameMapping.getRealSql(sql);
        // The page is cut by getPagingData from the full translated SQL.
        return getPagingData(sql,pageIndex,pageRows);
    }

    /**
     * @see com.milatec.salary.business.ibs.ISalaryManage#getOffSalaryDetail(int, int, java.lang.String)
     */
	public List getOffSalaryDetail(int pageIndex, int pageRows,
			String condition) {
		// Same as the overload above, with a fixed order by chr_code instead of a caller order.
		String fields="";
    	String sql="select field_name from sal_peritem_manager where enabled = 1 except " +
        "select field_name from sal_salitem_manager where enabled = 1";
    	List tempResult = dao.findBySql(NameMapping.getRealSql(sql));
    	for(int i=0;i<tempResult.size();i++)
    		fields += "per."+ ((Map) tempResult.get(i)).get("field_name") + ",";
    	// An empty field list throws here too.
    	fields = fields.substring(0,fields.length()-1);
    	sql = new StringBuffer()
    	  .append("select sal.*,")
    	  .append(fields)
    	  .append(",per.chr_code,per.chr_name from ")
    	  .append(detailTable)
    	  .append(" sal,sal_person per ")
    	  .append(" where 1=1 ")
    	  .append(condition)
    	  .append(" and sal.per_id=per.chr_id ")
    	  .append(" and per.inout_flag=0 and per.logout_flag=0 and per.gostop_flag=0 order by chr_code")
    	  .toString();
    	sql = NameMapping.getRealSql(sql);
        return getPagingData(sql,pageIndex,pageRows);
	}
    
    /**
     * @see com.milatec.salary.business.ibs.ISalaryManage#getOffSalaryBill(java.lang.String, java.lang.String, java.lang.String)
     */
    public List getOffSalaryBill(String condition,String tablename,String offcondition){
        // Bills with remain_times computed in a #temp table and truncated to two places in the
        // second statement of the same batch.
        String year = SessionUtil.getUserInfoContext().getSetYear();
    	// References to sal.month are rewritten to bill.month, so the condition fits the subquery
    	// where the bill alias is in scope.
    	offcondition = offcondition.replaceAll("sal.month","bill.month");
        String sql = new StringBuffer()
               .append("select sal.*,")
               .append("( select (bill.remain_money /((select sum(his.salary_money) from sal_salary_bill_history his, sal_salary_bill bill where bill.en_code = his.en_code ")
               .append(" and his.year = '").append(year).append("'").append(offcondition).append(" group by bill.en_code + bill.salary_money) / bill.month))")
               .append(" from sal_salary_bill bill").append(" where bill.bill_id=sal.bill_id) remain_times")
               .append(" into #temp")
               .append(" from ")
               .append(billTable)
               .append(" sal ")
               .append(" where 1=1 ")
               .append(condition)
               .append(" order by sal.en_code")
               .toString();
        // The read-back statement is appended to the same text so both run as one batch.
        sql = new StringBuffer().append(sql)
        			.append(" select *,truncnum(remain_times,2) from #temp").toString();
       List total = dao.findBySql(NameMapping.getRealSql(sql));
       return total;
    }
    
    /**
     * @see com.milatec.salary.business.ibs.ISalaryManage#offrollback(java.util.List)
     */
    public void offrollback(List list) throws AppException{
    	String enCode = "";
    	String sql = "";
    	try{
    		for(int i=0;i<list.size();i++)
    		{
    			enCode = ((Map)list.get(i)).get("en_code").toString();
    			sql="update sal_salary_bill set audit_flag=3 where   " +
        		"bill_id="+this.billID+" and en_code=?";
	    		dao.executeBySql(sql,new Object[]{enCode});
    		}
    	}
    	catch(Exception e)
    	{
    		// The failure is wrapped without being printed.
    		throw new AppException(e.getMessage());
    	}
    }
    
    /**
     * @see com.milatec.salary.business.ibs.ISalaryManage#getAfterBfSalary(com.milatec.pf.util.XMLData, com.milatec.pf.util.XMLData)
     */
    public XMLData getAfterBfSalary(XMLData salaryMap,XMLData bfMap)throws AppException{
        // Computes the reissue totals for one commit from its summary row, optionally with spread
        // tax, and writes one monthly row per covered month. The totals go into result and bfMap,
        // and the monthly rows are saved through updateBfSalary.
        XMLData result=new XMLData();
        double bfgztax1 = 0.00;
    	int endMonth = Integer.parseInt(bfMap.get("bfendmonth").toString());
    	int startMonth = Integer.parseInt(bfMap.get("bfstartmonth").toString());
    	int endYear = Integer.parseInt(bfMap.get("endyear").toString());
    	int startYear = Integer.parseInt(bfMap.get("bfyear").toString());
    	// months = (endYear - startYear) * 12 + endMonth - startMonth + 1: from month 11 of year Y
    	// to month 2 of Y+1 gives 12 + 2 - 11 + 1 = 4.
    	int months = (endYear-startYear)*12+endMonth-startMonth+1;
    	// Zero or negative spans, such as an end month before the start month in the same year,
    	// are rejected.
    	if(months <= 0)
    		throw new AppException("","请确认补发年度月份是否正确！");
    	//1、根据用户设置的计算应发总额公式，获取补发的应发总额
    	String bfgzyfe = getFormulaCode("yfx",salaryMap);
    	//将变量转化为正确的“变量+变量”的形式
    	if(!"0".equals(bfgzyfe)){
    		// The yfx formula is split only on "+", and each term is wrapped so nulls count as 0:
    		// "a+b" becomes "nvl(a,0)+nvl(b,0)" in mode 0 or "isnull(a,0)+isnull(b,0)" in other
    		// modes. A formula of "0" means none and is used as is.
    		String bfgzyfeTemp = bfgzyfe;
    		bfgzyfe = "";
        	StringTokenizer tokener=new StringTokenizer(bfgzyfeTemp,"+");
        	while(tokener.hasMoreTokens()){        		
        		String col = tokener.nextToken();
        		if(Global.loginmode == 0){
        			bfgzyfe += "nvl("+col+",0)+";
        		}else{
        			bfgzyfe += "isnull("+col+",0)+";
        		}
        	}
        	// Drops the trailing "+".
        	bfgzyfe = bfgzyfe.substring(0,bfgzyfe.lastIndexOf("+"));
    	}
    	// Selects the summary reissue row of this person and commit period: bf_year and bf_month 0
    	// with gzxz 0, as opposed to the monthly rows written with gzxz 1 below.
    	String bfCondition = new StringBuffer()
    	.append(" per_id = ?")
    	.append(" and commit_year = ?")
    	.append(" and commit_month = ?")
    	.append(" and bf_year = 0 and bf_month = 0 and gzxz = 0")
    	.toString();
    	Object[] bfParams = new Object[]{
    			bfMap.get("per_id").toString(),
    			bfMap.get("commit_year").toString(),
    			bfMap.get("commit_month").toString()
    	};
    	String sql = new StringBuffer()
    		.append("select (")
    		.append(bfgzyfe)
    		.append(") as aname from sal_salarybf where ")
    		.append(bfCondition)
    		.toString();
    	// The summary row must exist, since get(0) is read without a check.
    	List bfgzyfeData = dao.findBySql(sql, bfParams);
    	String bfgzyfeValue = ((Map)bfgzyfeData.get(0)).get("aname").toString();
    	//获取实发工资及实发金额
    	String sfgz = getFormulaCode("sfgz",salaryMap);
    	sql = new StringBuffer()
			.append("select ")
			.append(sfgz)
			.append(" as aname from sal_salarybf where ")
			.append(bfCondition)
			.toString();
		// The sfgz formula is evaluated on the same summary row.
		List sfgzData = dao.findBySql(sql, bfParams);
		String bfgzValue = ((Map)sfgzData.get(0)).get("aname").toString();
		if(bfgzValue == null || "null".equals(bfgzValue))
			bfgzValue = "0";
    	//2、判断用户是否设置了补发按税负分摊
		String bfnseValue = "0.00";
		// Spread tax is on unless BF_TAXMODE is present and equals "0".
		boolean isBFTax = true;
		if(SessionUtil.getParaMap().get("BF_TAXMODE") != null){
			if("0".equals((String)SessionUtil.getParaMap().get("BF_TAXMODE")))
				isBFTax = false;
		}
		// The spread-tax branch applies only to pernature_code 001, 002 or 005 when is_tax is "1";
		// pernature_code must be present.
		if((salaryMap.get("pernature_code").equals("001") ||
				salaryMap.get("pernature_code").equals("002") ||
				salaryMap.get("pernature_code").equals("005")) && isBFTax && "1".equals(salaryMap.get("is_tax"))){
			//补发按税负分摊
			//2.1 获取补发工资收入部分所对应的计税集合(ynssde)
			String bfnse = getFormulaCode("ynssde",salaryMap);
	    	sql = new StringBuffer()
				.append("select ")
				.append(bfnse)
				.append(" as aname from sal_salarybf where ")
				.append(bfCondition)
				.toString();
			// bfnseValue is the reissue taxable amount from the ynssde formula and is stored as
			// bfnse.
			List bfnseData = dao.findBySql(sql, bfParams);
			bfnseValue = ((Map)bfnseData.get(0)).get("aname").toString();
			//补发所应扣的税：按补发月数平均后的应纳税所得额查税率表计算
			sql = new StringBuffer()
				.append("select case when ((")
				.append(bfnse)
				.append(")/")
				.append(months)
				.append("+yssepjs-(select distinct tax.basemoney from sal_tax_rate tax))<=0 ")
				.append("then 0 ")
				.append("when ((")
				.append(bfnse)
				.append(")/")
				.append(months)
				.append("+yssepjs-(select distinct tax.basemoney from sal_tax_rate tax))>0 ")
				.append("then ((")
				.append(bfnse)
				.append(")/")
				.append(months)
				.append("+yssepjs-(select distinct tax.basemoney from sal_tax_rate tax))")
				.append("* (select tax.tax_rate ")
				.append("from sal_tax_rate tax ")
				.append("where tax.upper_limit >=((")
				.append(bfnse)
				.append(")/")
				.append(months)
				.append("+yssepjs-(select distinct tax.basemoney from sal_tax_rate tax)) ")
				.append("and tax.lower_limit <((")
				.append(bfnse)
				.append(")/")
				.append(months)
				.append("+yssepjs-(select distinct tax.basemoney from sal_tax_rate tax)))*0.01 ")
				.append("- ")
				.append("(select tax.deduction ")
				.append("from sal_tax_rate tax ")
				.append("where tax.upper_limit >=((")
				.append(bfnse)
				.append(")/")
				.append(months)
				.append("+yssepjs-(select distinct tax.basemoney from sal_tax_rate tax)) ")
				.append("and tax.lower_limit <((")
				.append(bfnse)
				.append(")/")
				.append(months)
				.append("+yssepjs-(select distinct tax.basemoney from sal_tax_rate tax))) ")
				.append("end as temp ")
				.append("from sal_salarybf where ")
				.append(bfCondition)
				.toString();
			// Monthly tax on (bfnse / months + yssepjs - basemoney), 0 when not positive, else
			// amount * tax_rate * 0.01 - deduction of the bracket with lower_limit < amount <=
			// upper_limit. bfnse 1200 over 4 months, yssepjs 5000 and basemoney 3500 give 1800;
			// rate 10 and deduction 105 give 75.
			List list = dao.findBySql(sql, bfParams);
			Map map = (Map)list.get(0);
			// "#.##" keeps at most two decimals, with DecimalFormat's default half-even rounding.
			DecimalFormat df = new DecimalFormat("#.##");
			// A null result counts as 0.
			double tempTax = Double.parseDouble(map.get("temp") == null ? "0" : map.get("temp").toString());
			tempTax = Double.parseDouble(df.format(tempTax));
			// No tax: both maps get "0.00" and bfgztax1 stays 0, so bfgz below equals bfgzyfe.
			if(tempTax == 0){
				result.put("bfgztax","0.00");
				bfMap.put("bfgztax","0.00");
			}else{
				// Reissue tax = (tempTax - ystax) * months: (75 - 40) * 4 = 140.
				sql = new StringBuffer()
					.append("select (")
					.append(tempTax)
					.append("-ystax)*")
					.append(months)
					.append(" as bfgztax from sal_salarybf where ")
					.append(bfCondition)
					.toString();
				List bfgztaxList = dao.findBySql(sql, bfParams);
				Map bfgztaxMap = (Map)bfgztaxList.get(0);
				//按计税比例（百分比）折算
				double jsbl = Double.parseDouble(salaryMap.get("jsbl").toString())/100;
				// Scaled by the person's jsbl percentage: 140 with jsbl 60 gives 84.
				bfgztax1 = Double.parseDouble(bfgztaxMap.get("bfgztax").toString())*jsbl;
				
				// A negative result means ystax exceeds the recomputed monthly tax, and it is
				// rejected.
				if(bfgztax1 < 0)
					throw new AppException("","请确认已纳税平均额是否正确！");
				String bfgztax = String.valueOf(bfgztax1);
				result.put("bfgztax",bfgztax);
				bfMap.put("bfgztax",bfgztax);
			}
			// bfgz = bfgzyfe - tax; 4000 - 84 gives 3916.
			result.put("bfgz", String.valueOf(Double.parseDouble(bfgzyfeValue) - bfgztax1) );
			result.put("bfgzyfe", bfgzyfeValue);
			bfMap.put("bfgz", String.valueOf(Double.parseDouble(bfgzyfeValue) - bfgztax1) );
			bfMap.put("bfgzyfe",bfgzyfeValue);
			bfMap.put("bfnse",bfnseValue);
		}else{
			//其他计算方式
			result.put("bfgztax","0.00");
			// Without spread tax, the whole yfx amount is paid as bfgz with zero tax.
			result.put("bfgz",bfgzyfeValue);			
			result.put("bfgzyfe",bfgzyfeValue);
			bfMap.put("bfgztax","0.00");
			bfMap.put("bfgz",bfgzyfeValue);			
			bfMap.put("bfgzyfe",bfgzyfeValue);
			// bfnseValue is still "0.00" on this path.
			bfMap.put("bfnse",bfnseValue);
		}
		//3、按月均分
		double averageYFE = Double.parseDouble(bfMap.get("bfgzyfe").toString())/months;
		// Each total is divided evenly over the months: bfgzyfe 4000 over 4 months gives 1000 per
		// month.
		double averageBFGZ = Double.parseDouble(bfMap.get("bfgz").toString())/months;
		double averageBFNSE = Double.parseDouble(bfMap.get("bfnse").toString())/months;
		double averageBFTAX = Double.parseDouble(bfMap.get("bfgztax").toString())/months;
		// Month walk starts at the reissue start.
		int bYear = startYear;
		int bMonth = startMonth;
		//先删除原有的逐月补发数据
		sql = "delete from sal_salarybf where per_id =? and commit_year =? and commit_month =? and gzxz = 1";
		// Existing monthly rows of this commit are removed first, so a rerun over a different span
		// leaves no stale months.
		dao.executeBySql(sql,new Object[]{
				bfMap.get("per_id"),
				bfMap.get("commit_year"),
				bfMap.get("commit_month")
		});
		// bfMap is reused and changed on every pass; after the loop it holds the last month's
		// averages, not the totals, while result still holds the totals.
		for(int i=0;i<months;i++){
			bfMap.put("bf_year",String.valueOf(bYear));
			bfMap.put("bf_month",String.valueOf(bMonth));
			bfMap.put("bfgzyfe", String.valueOf(averageYFE));
			bfMap.put("bfgz", String.valueOf(averageBFGZ));
			bfMap.put("bfnse", String.valueOf(averageBFNSE));
			bfMap.put("bfgztax", String.valueOf(averageBFTAX));
			bfMap.put("gzxz","1");
			// Each month is saved with gzxz "1", so updateBfSalary stores without recomputing.
			updateBfSalary(bfMap,"sal_salarybf","1");
			//计算补发月和年
			++bMonth;
			// Month 12 rolls over to month 1 of the next year.
			if(bMonth == 13){
				bMonth = 1;
				++bYear;
			}
		}
		// result holds bfgztax, bfgz and bfgzyfe as totals over the whole span.
		return result;
    }
    
    /* (non-Javadoc)
     * @see com.milatec.salary.business.ibs.ISalaryManage#updateBfSalary(com.milatec.pf.util.XMLData, java.lang.String, java.lang.String)
     */
    @SuppressWarnings("unchecked")
	public void updateBfSalary(XMLData data,String tableName,String businessFlag){
		// Inserts or updates one reissue row keyed by commit period, person, reissue month and the
		// business flag, starting from setSalaryDefault values overlaid with data. Only flag "0"
		// triggers computeSalary, so monthly rows are stored as given.
		try {
			HashMap newdata=new HashMap();	
			// A null data returns silently.
			if(data==null) {
				return;
			}
			newdata = (HashMap)data.clone();	
			Map keyMap = new HashMap();
			// keyMap is the key used by the update statement below.
			keyMap.put("commit_year", newdata.get("commit_year"));
			keyMap.put("commit_month", newdata.get("commit_month"));
			keyMap.put("per_id", newdata.get("per_id"));
			keyMap.put("bill_id",newdata.get("bill_id"));
			keyMap.put("gzxz",businessFlag);
			keyMap.put("bf_year",newdata.get("bf_year"));
			keyMap.put("bf_month",newdata.get("bf_month"));
			// The existence condition parses commit and reissue years and months as integers, so
			// non-numeric or missing values throw; per_id is quote-escaped.
			String condition = new StringBuffer()
			.append(" and per_id = '")
			.append(newdata.get("per_id").toString().replace("'", "''"))
			.append("'")
			.append(" and commit_year = ")
			.append(Integer.parseInt(newdata.get("commit_year").toString().trim()))
			.append(" and commit_month = ")
			.append(Integer.parseInt(String.valueOf(newdata.get("commit_month")).trim()))
			.append(" and bf_year = ")
			.append(Integer.parseInt(String.valueOf(newdata.get("bf_year")).trim()))
			.append(" and bf_month = ")
			.append(Integer.parseInt(newdata.get("bf_month").toString().trim()))
			.append(" and gzxz = ")
			.append(Integer.parseInt(businessFlag.trim()))
			.toString();
			List list = this.getData("*",NameMapping.getRealName(tableName),condition);
			String sql = "";
			XMLData temp = new XMLData();
			// Default column values are set first, and the provided keys then overwrite them.
			setSalaryDefault(temp);
			Iterator iter = newdata.keySet().iterator();
			while(iter.hasNext()){
				String item = iter.next().toString();
				temp.put(item, newdata.get(item));
			}
			// No row found: insert; otherwise update by keyMap.
			if(list.isEmpty()){
				sql = DatabaseAccess.getInsertSql(NameMapping.getRealName(tableName), temp);
				dao.executeBySql(sql);
			}else{			
				sql = DatabaseAccess.getUpdateSql(NameMapping.getRealName(tableName), temp,keyMap);
				dao.executeBySql(sql);
			}
			if(businessFlag.equals("0"))
				computeSalary(temp,NameMapping.getRealName(tableName));
		} catch (Exception e) {
			e.printStackTrace();
			// Failures leave as RuntimeException with the cause attached, since the method
			// declares no checked exception.
			throw new RuntimeException(e.getMessage(), e);
		}
	}
	
	// Builds a printable summary for one month: a field table of decimal salary items and rows of
	// per-salary-type sums, with an enterprise total first. The result list is [String[][] fields,
	// List rows].
	public List getPrintData1(String sal_month, String en_code, String en_name,String type) {
        String sql1 = new StringBuffer()
                .append("select distinct a.field_name,a.field_cname,a.order_num "
                		+ " from  sal_salitem_select a, sal_salitem_manager b "
                		+ " where 1=1 "
                		+ "and a.field_name=b.field_name "
                		+ " and a.is_delete=0 "
                		+ "and a.en_code=?")
                		 .append(" and b.enabled=1  and b.field_disptype='decimal' ")
                        .append(" and b.item_flag>0 order by a.order_num").toString();
        // Items selected for the enterprise, limited to enabled decimal items with item_flag above
        // 0, in order_num order.
        List itemList = dao.findBySql(NameMapping.getRealSql(sql1), new Object[]{en_code});
        Map fieldMap = new HashMap();
        List newItemlist = new ArrayList();
        for(int i=0;i<itemList.size();i++){
        	String field_name = ((Map)itemList.get(i)).get("field_name").toString().toLowerCase();
        	// Keeps the first row of each lowercased field name, so a field selected twice appears
        	// once.
        	if(fieldMap.get(field_name) == null){
        		fieldMap.put(field_name, "");
        		newItemlist.add(itemList.get(i));
        	}
        }
        // field[i][0] is the column name and field[i][1] the display name.
        String[][] field = new String[(newItemlist.size())][2];
        for (int i = 0; i < newItemlist.size(); i++) {
        	String field_name = ((Map)newItemlist.get(i)).get("field_name").toString().toLowerCase();
            field[i][0] =  field_name;
            field[i][1] = ((Map)newItemlist.get(i)).get("field_cname").toString();
        }
        StringBuffer sql = new StringBuffer("select person.saltype_name as type,count(1) as cou,person.saltype_code");
        for (int i = 0; i < field.length; i++) {
            // Each column is summed after rounding every value to two places.
            sql.append(",sum(round(salary.").append(field[i][0]).append(",2)) as ").append(field[i][0]);
        }
        sql
                .append(new StringBuffer(" from sal_salary salary,sal_person person where  person.logout_flag=0 and person.inout_flag=0 and person.gostop_flag=0 and person.chr_id = salary.per_id")
                        .append(" and  person.en_code=? and salary.month=?")
                        .append(" group by person.saltype_name ,person.saltype_code").toString());
        // Groups are sorted by saltype_code in the outer query.
        List list = dao.findBySql(new StringBuffer("select * from (").append(sql.toString()).append(") person order by person.saltype_code").toString(),
                new Object[]{en_code, sal_month});
        // The enterprise name is written as a string literal for the type column, with quotes
        // doubled.
        sql = new StringBuffer(new StringBuffer("select '").append(String.valueOf(en_name).replace("'", "''")).append("'").append(" as type, count(1) as cou").toString());
        for (int i = 0; i < field.length; i++) {
            sql.append(",sum(round(salary.").append(field[i][0]).append(",2)) as ").append(field[i][0]);
        }
        sql.append(new StringBuffer(" from sal_salary salary,sal_person person where person.chr_id= " +
        		"salary.per_id and person.logout_flag=0 and person.inout_flag=0 and person.gostop_flag=0 and salary.en_code=? and salary.month=?").toString());

        List sum = dao.findBySql(sql.toString(), new Object[]{en_code, sal_month});
        if(!sum.isEmpty()){
            // The total row goes first: two salary types give three rows, the total at index 0.
            list.add(0,sum.get(0));
        }
        List resultList = new ArrayList();
        resultList.add(field);
        resultList.add(list);
        return resultList;
    }

	// Same layout as getPrintData1, but with a fixed set of eight columns and no month filter.
	public List getPrintData(String en_code, String en_name) {
		// Pairs of column name and display label; the order of this array is the order of the
		// printed columns.
		String[][] field = new String[][] { { "yfx", "应发工资" }, { "sfgz", "实发工资" },
				{ "kfxj", "扣发小计" }, { "kzfgjj", "扣公积金" }, { "ksds", "扣个人所得税" },
				{ "salhold21", "其他扣款" }, { "kyanglaobx", "养老保险" },
				{ "kyiliaobx", "医疗保险" } };
		StringBuffer sql = new StringBuffer(
				"select person.saltype_name as type,count(1) as cou,person.saltype_code");
		for (int i = 0; i < field.length; i++) {
			sql.append(",sum(round(salary.").append(field[i][0]).append(",2)) as ").append(field[i][0]);
		}
		sql.append(" from sal_salary salary,sal_person person where  person.logout_flag=0 and person.inout_flag=0 and person.gostop_flag=0 and person.chr_id = salary.per_id and  person.en_code=? group by person.saltype_name ,person.saltype_code");
		// Per-type sums of active persons of the enterprise, sorted by saltype_code.
		List list = dao.findBySql(new StringBuffer().append("select * from (").append(sql.toString()).append(") person order by person.saltype_code").toString(), new Object[]{en_code});

		// 单位名称作为字符串常量写入，单引号需转义
		sql = new StringBuffer(new StringBuffer().append("select '")
				.append(String.valueOf(en_name).replace("'", "''")).append("' as type, count(1) as cou").toString());
		for (int i = 0; i < field.length; i++) {
			sql.append(",sum(round(salary.").append(field[i][0]).append(",2)) as ").append(field[i][0]);
		}
		sql.append(" from sal_salary salary,sal_person person where person.chr_id= salary.per_id and person.logout_flag=0 and person.inout_flag=0 and person.gostop_flag=0 and salary.en_code=?");
		List sum = dao.findBySql(sql.toString(), new Object[]{en_code});
		// The enterprise total is put first when the query returns a row.
		if (!sum.isEmpty()) {
			list.add(0, sum.get(0));
		}
		List resultList = new ArrayList();
		resultList.add(field);
		resultList.add(list);

		return resultList;

	}

	
	// Builds a tree-like list of budget use per leaf salary type and salary item for one bill: a
	// header row per type, then each item's budget rows with spent and remaining money. remainMap
	// carries each budget's remaining amount across items and types, so a budget shared by several
	// items is consumed cumulatively.
	public List getAllSalTypeBudget(Map salaryMap) {
		// "#.#" rounds remaining amounts to one decimal.
		DecimalFormat df = new DecimalFormat("#.#");
		
		List resultList = new ArrayList();
		List salTypeList = this.getAppRelationCore().getBaseDataService().getLeafSalType();

		String enCode = salaryMap.get("en_code").toString();
		String billId = salaryMap.get("bill_id").toString();
		Map remainMap = new HashMap();
		String lastBsCode = null;
		double lastYfMoney = 0;
		for (int t = 0; t < salTypeList.size(); t++) {
			// Header level is 100000 + t: the first type is "100000", the second "100001".
			String currentLevel = String.valueOf(100000 + t);
			String salTypeCode = ((Map) salTypeList.get(t)).get("chr_code").toString();
			String salTypeName = ((Map) salTypeList.get(t)).get("chr_name").toString();
			Map map = new HashMap();
			map.put("saltype_name", salTypeName);
			map.put("salitem_name", "总计:");
			map.put("salitem_money", "");
			map.put("remain_budget", "");
			map.put("stat", "      -");
			map.put("level", currentLevel);
			resultList.add(map);
            List salaryItemList = this
                    .getSalItemBySaltypeCode(enCode, salTypeCode);
			for (int i = 0; i < salaryItemList.size(); i++) {
				Map itemMap =(Map)(salaryItemList.get(i));
				String itemCode = itemMap.get("salitem_code").toString();
				// Item total for this bill and type, over active persons.
				double itemMoney = this.getTotalItemMoney(billId, itemCode,salTypeCode);
				// Budget lines linked to the item and type, each with its available amount in
				// budget.
				List list = this.getBudgetByItemAndType(enCode, itemCode, salTypeCode);
				boolean flag = false;
				for (int j = 0; j < list.size(); j++) {
					Map row = (Map)(list.get(j));
					String bsCode = String.valueOf(row.get("bs_code"));
					String budgetId = row.get("budget_id").toString();
					row.put("saltype_name", "");
					// A budget already used by an earlier item starts from its remembered
					// remainder instead of its full amount.
					String budgetString = (String)remainMap.get(budgetId);
					double budget = 0;
					if (budgetString == null) {
						budget = Double.parseDouble(row.get("budget").toString());
					} else {
						budget = Double.parseDouble(remainMap.get(budgetId).toString());
					}
					// Child level appends 100000 + j + 1 to the type level: first type, first line
					// gives "100000100001".
					row.put("level", new StringBuffer().append(currentLevel).append(String.valueOf(100000 + (j + 1))).toString());
					// Not covered: a non-negative budget is taken off itemMoney; only the last
					// line shows the shortfall as remaining and the rest as spent, earlier lines
					// show 0 remaining and their budget as spent.
					if (itemMoney > budget) {
						if (budget >= 0) {
							itemMoney = itemMoney - budget;
						}
						row.put("remain_budget", (j == (list.size() - 1) ? String.valueOf(df.format(budget - itemMoney)) : "0"));// 余额
						row.put("salitem_money", (j == (list.size() - 1) ? String.valueOf(itemMoney) : String.valueOf(budget)));// 费用
						remainMap.put(budgetId, String.valueOf(df.format(budget - itemMoney)));
						
                        if (bsCode != null && bsCode.equals(lastBsCode)) {
							lastBsCode = bsCode;
						}
						lastYfMoney = itemMoney;
					} else {
						row.put("remain_budget", (flag ? String.valueOf(df.format(budget)) : String.valueOf(df.format(budget - itemMoney))));// 余额
						row.put("salitem_money", String.valueOf(itemMoney));// 费用
						remainMap.put(budgetId, (flag ? String.valueOf(df.format(budget)) : String.valueOf(df.format(budget - itemMoney))));
						// For items other than yfx or salhold25, or when the bs_code repeats, flag
						// is set, so later lines of the same item keep their full budget as
						// remaining.
						if (!(itemCode.equalsIgnoreCase("yfx") || itemCode.equalsIgnoreCase("salhold25")) || bsCode.equals(lastBsCode)) {
							flag = true;
							lastBsCode = bsCode;
							lastYfMoney = 0;
						}
					}
				}
				// Budget rows are emitted after the header and in query order.
				for (int k = 0; k < list.size(); k++) {
					Map itemMap1 = (Map)(list.get(k));
					resultList.add(itemMap1);
				}
			}
		}
		return resultList;
	}
	
	// Summarises budget use per leaf salary type and item for a bill. Each budget line shows
	// spent, remaining, available and total, and each type gets a total row ahead of its lines.
	// Remaining money per budget is carried across all items and types, and leftover item money
	// per bs_code is carried within one item.
	public List getAllBudgetInfoBySalTypeForNB(String enCode,String billId) throws AppException {
		List resultList = new ArrayList();
		DecimalFormat df = new DecimalFormat("#.##");
		// budget_id to remaining budget, shared over all types so a budget used twice starts from
		// what is left.
		HashMap budgetIdToMoneyMap = new HashMap();
		try {
			List salTypeList = this.getAppRelationCore().getBaseDataService().getLeafSalType();
			for (int t = 0; t < salTypeList.size(); t++) {
				double salitem_money = 0.0D;
				double remain_budget = 0.0D;
				double budget_money = 0.0D;
				double total_money = 0.0D;
				
				String salTypeCode = ((Map) salTypeList.get(t)).get("chr_code").toString();
				String salTypeName = ((Map) salTypeList.get(t)).get("chr_name").toString();
				Map mapForSalType = new HashMap();
				List budgetsListMX = new ArrayList();
				String salaryItemsSql = new StringBuffer()
							 .append("select distinct  saltype_code,salitem_code,salitem_name from ")
							 .append(" sal_salitem_budget t ")
							 .append("where t.saltype_code=?")
							 .append(" and t.en_code=?")
							 .append("  order by salitem_code").toString();
				// Distinct items configured for the type and enterprise; types without items add
				// nothing to the result.
				List salaryItems = dao.findBySql(salaryItemsSql, new Object[]{salTypeCode, enCode});
				if(salaryItems != null && salaryItems.size() >= 1) {
					for(Iterator it = salaryItems.iterator();it.hasNext();) {
						Map salaryItem = (Map) it.next();
						String salItemCode = (String) salaryItem.get("salitem_code");
						String salitemName = (String) salaryItem.get("salitem_name");
						
						List budgetsList = this.getBudgetsBySalTypeAndItem(salTypeCode, salItemCode, enCode);
						
						if(budgetsList != null && budgetsList.size() >= 1) {
							// bs_code to item money not yet covered, reset for each item.
							Map bscodeToBudgetMap = new HashMap();
							int i = 0;
							for(Iterator iter = budgetsList.iterator();iter.hasNext();) {
								double remainMoneyForBudget = 0.0D;
								double remainSalItemMoney = 0.0D;
								
								Map budgetMap = (Map)iter.next();
								
								String bs_code = (String) budgetMap.get("bs_code");
								
								double salItemMoneyForOne;
								// A repeated bs_code continues with the money left over from its
								// previous line instead of the full total.
								if(bscodeToBudgetMap.get(bs_code) != null) {
									salItemMoneyForOne = ((Double)bscodeToBudgetMap.get(bs_code)).doubleValue();
								}else {
									// yfx and salhold25 totals are split by bs_code through
									// bsi_code; other items use the type total for the bill.
									if((salItemCode.equalsIgnoreCase("yfx") || salItemCode.equalsIgnoreCase("salhold25"))) {
										salItemMoneyForOne = this.getTotalItemMoneyByBs(billId, salItemCode, salTypeCode,bs_code);
									}else {
										salItemMoneyForOne = this.getTotalItemMoney(billId, salItemCode, salTypeCode);
									}
									// An item's money counts toward the type total only the first
									// time its bs_code appears.
									salitem_money += salItemMoneyForOne;
								}
								
								//设置取余下的工资项的费用
								if(i == 0) {
									remainSalItemMoney = salItemMoneyForOne;
								}
								
								// budget and total must be String values for these casts.
								double totalMoneyForBudget = Double.parseDouble((String) budgetMap.get("total"));
								
								
								String budgetId = (String) budgetMap.get("budget_id");
								
								double budgetMoneyForBudget;
								// A budget already seen continues with its remembered remainder,
								// and counts toward the type totals only the first time.
								if(budgetIdToMoneyMap.get(budgetId) != null) {
									budgetMoneyForBudget = ((Double)budgetIdToMoneyMap.get(budgetId)).doubleValue();
								}else {
									budgetMoneyForBudget = Double.parseDouble((String) budgetMap.get("budget"));
									
									budget_money += budgetMoneyForBudget;
									total_money += totalMoneyForBudget;
								}
								
								// Covered: remaining = budget - money and nothing is carried.
								// Money 500 against budget 700 leaves 200.
								if(budgetMoneyForBudget - salItemMoneyForOne >= 0) {
									remainMoneyForBudget = budgetMoneyForBudget - salItemMoneyForOne;
									remainSalItemMoney = 0.0D;
								}else if(budgetMoneyForBudget - salItemMoneyForOne < 0) {
									// Not covered and no later line with the same bs_code: the
									// negative remainder is shown. Otherwise the line is used up
									// and the gap is carried: 500 against 300 shows 0 and carries
									// 200 to the next line with that bs_code.
									if(!this.isHavingBscodeBudgetAfterIndex(budgetsList,bs_code,i)){
										remainMoneyForBudget = budgetMoneyForBudget - salItemMoneyForOne;
										remainSalItemMoney = 0.0D;
									}else {
										remainMoneyForBudget = 0.0D;
										remainSalItemMoney = salItemMoneyForOne - budgetMoneyForBudget;
									}
								}
								
								
								// Both carry maps are updated after every line.
								budgetIdToMoneyMap.put(budgetId,new Double(remainMoneyForBudget));
								bscodeToBudgetMap.put(bs_code,new Double(remainSalItemMoney));
								
								String salItemMoneyForOneStr		= df.format(salItemMoneyForOne);
								String budgetMoneyForBudgetStr		= df.format(budgetMoneyForBudget);
								String totalMoneyForBudgetStr		= df.format(totalMoneyForBudget);
								String remainMoneyForBudgetStr		= df.format(remainMoneyForBudget);
								
								
								// Detail lines blank the type columns, so only the total row shows
								// the type.
								budgetMap.put("saltype_code","");
								budgetMap.put("saltype_name","");
								budgetMap.put("salitem_name",salitemName);
								budgetMap.put("salitem_money",salItemMoneyForOneStr);
								budgetMap.put("remain_budget",remainMoneyForBudgetStr);
								budgetMap.put("budget",budgetMoneyForBudgetStr);
								budgetMap.put("total",totalMoneyForBudgetStr);
								
								budgetsListMX.add(budgetMap);
								
								i++;
							}
						}
					}
					
					// Type remaining = budget_money - salitem_money over the distinct budgets and
					// bs_codes seen.
					remain_budget = budget_money - salitem_money;
					
					String salitem_moneyStr 		= df.format(salitem_money);		//费用
					String remain_budgetStr 		= df.format(remain_budget);		//余额
					String budget_moneyStr 			= df.format(budget_money);		//预算
					String total_moneyStr			= df.format(total_money);
					
					mapForSalType.put("saltype_code",salTypeCode);
					mapForSalType.put("saltype_name",salTypeName);
					mapForSalType.put("salitem_name","总计:");
					mapForSalType.put("salitem_money",salitem_moneyStr);
					mapForSalType.put("remain_budget",remain_budgetStr);
					mapForSalType.put("stat","      -");
					mapForSalType.put("budget",budget_moneyStr);
					mapForSalType.put("total",total_moneyStr);
					
					// The total row goes ahead of its detail lines.
					resultList.add(mapForSalType);
					resultList.addAll(budgetsListMX);
				}
			}
			return resultList;
		}catch(Exception e) {
			e.printStackTrace();
			// Failures become AppException with the message.
			throw new AppException("",e.getMessage());
		}
	}
	
	//判断指定位置之后是否还有相同的Bscode
	public boolean isHavingBscodeBudgetAfterIndex(List list,String bs_code,int i) {
		// True when any row after index i has the same bs_code; the last index, or beyond, gives
		// false. Each later row needs a non-null bs_code, since equals is called on it.
		if((list.size() - 1) > i) {
			for(++i;i<list.size();i++) {
				if(((Map)list.get(i)).get("bs_code").equals(bs_code)) {
					return true;
				}
			}
		}
		return false;
	}
	
	
	// Collects budget lines for a salary type and item. Fixed links without rule_sql come first in
	// order_num order. Then, for each configured rule_sql, view rows matching that rule follow in
	// odd_money descending order.
	public List getBudgetsBySalTypeAndItem(String saltype_code,String salitem_code,String enCode) {
		String budgetSQL1 = new StringBuffer()
		.append("select t.budget_id,t.odd_money as budget,t.budget_money as total,t.bs_code,t.bs_name,t.pk_name,t.file_name,t.mk_name,t.bi_name,t.bis_name ")
		.append("from sal_salitem_budget sal, vw_salary_budget t ")
		.append("where  sal.budget_id = t.BUDGET_ID and  sal.saltype_code=?")
		.append(" and sal.salitem_code=?")
		.append(" and  t.en_code=?")
		.append(" and sal.is_deleted=0 and sal.rule_sql is null order by sal.order_num")
		.toString();

		// odd_money is returned as budget, the available amount, and budget_money as total.
		List budgetList = dao.findBySql(budgetSQL1, new Object[]{saltype_code, salitem_code, enCode});
		
		String salaryItemSql = new StringBuffer()
							 .append("select   saltype_code,salitem_code,salitem_name,rule_sql from  sal_salitem_budget t ")
							 .append("where t.saltype_code=?")
							 .append(" and t.salitem_code=?")
							 .append(" and t.en_code=?")
							 .append(" and t.is_deleted=0 and t.rule_sql is not null order by order_num")
							 .toString();
		
		// Rule configurations of the same type and item.
		List listRuleSql  = dao.findBySql(salaryItemSql, new Object[]{saltype_code, salitem_code, enCode});
		// 排除已按非规则方式配置给该工资项的科目
		String exceptBudgetSql = new StringBuffer()
		.append(" and not exists(select t.budget_id from sal_salitem_budget sal ")
		.append(" where  sal.budget_id = t.BUDGET_ID and sal.saltype_code=?")
		.append(" and   sal.salitem_code=?")
		.append(" and  sal.en_code=?")
		.append(" and rule_sql is null and is_deleted = 0)")
		.toString();
		
		// One query per rule, so a budget matched by two rules appears twice.
		for(int i = 0;i<listRuleSql.size();i++) {
			String ruleSql = (String) ((Map) listRuleSql.get(i)).get("rule_sql");
			// The rule text is spliced after "and" as an SQL condition on alias t of
			// vw_salary_budget.
			ruleSql = new StringBuffer()
				 .append("select t.budget_id,t.odd_money as budget,t.budget_money as total,t.bs_code,t.bs_name,t.pk_name,t.file_name,t.mk_name,t.bi_name,t.bis_name from ")
				 .append(" vw_salary_budget t ")
				 .append(" where 1=1 and  en_code=?")
				 .append(" ")
				 .append("  and ")
				 .append(ruleSql)
				 .append(exceptBudgetSql)
				 .append(" order by t.odd_money desc")
				 .toString();
			// Bound values follow their placeholders: enCode for the outer filter, then saltype,
			// item and enCode for the not exists clause.
			List budgetListByRuleSql = dao.findBySql(ruleSql, new Object[]{enCode, saltype_code, salitem_code, enCode});
			budgetList.addAll(budgetListByRuleSql);
		}
		return budgetList;
	}
	
	
	
	public List getAllSubjectssByEncode(String enCode) {
		// Distinct bs_code values of active YFX or SALHOLD25 links of an enterprise.
		String sql = "select distinct bs_code from sal_salitem_budget where en_code = ? and is_deleted = 0 and (salitem_code = 'YFX' or salitem_code = 'SALHOLD25')";
		List list = dao.findBySql(sql,new Object[]{enCode});
		return list;
	}
	
	// Budget lines of an enterprise, optionally for one salary type, followed by lines matched by
	// any configured rule_sql. An empty saltype_code means all types.
	public List getBudgetsBySalType(String saltype_code,String enCode) {
		String budgetSQL1 = null;
		Object[] budgetParams = null;
		if ("".equals(saltype_code)) {
			budgetSQL1 = new StringBuffer()
			.append("select distinct t.budget_id,t.odd_money as budget,t.budget_money as total,t.bs_code,t.bs_name,t.pk_name,t.file_name,t.mk_name,t.bi_name,t.bis_name " )
			.append("from sal_salitem_budget sal, vw_salary_budget t ")
			.append("where  sal.budget_id = t.BUDGET_ID") 
			.append("  and  t.en_code=?")
			.append(" order by sal.order_num")
			.toString();
			budgetParams = new Object[]{enCode};
		} else {
			budgetSQL1 = new StringBuffer()
			.append("select distinct t.budget_id,t.odd_money as budget,t.budget_money as total,t.bs_code,t.bs_name,t.pk_name,t.file_name,t.mk_name,t.bi_name,t.bis_name  ")
			.append("from sal_salitem_budget sal, vw_salary_budget t ")
			.append("where  sal.budget_id = t.BUDGET_ID and  t.saltype_code=?")
			.append(" and  t.en_code=?")
			.append(" order by sal.order_num")
			.toString();
			budgetParams = new Object[]{saltype_code, enCode};
		}
		// Fixed links first, ordered by order_num.
		List budgetList = dao.findBySql(budgetSQL1, budgetParams);
		
		String salaryItemSql = null;
		Object[] itemParams = null;
		if ("".equals(saltype_code)) {
			salaryItemSql = new StringBuffer()
			.append("select  distinct rule_sql from  sal_salitem_budget t ")	
			.append("where   t.en_code=?")
			.toString();
			itemParams = new Object[]{enCode};
		} else {
			salaryItemSql = new StringBuffer()
			.append("select  distinct rule_sql from  sal_salitem_budget t ")
			.append("where t.saltype_code=?")
			.append(" and t.en_code=?")
			.toString();
			itemParams = new Object[]{saltype_code, enCode};
		}
		// Distinct rule_sql values, merged into one OR condition by getRuleSqlString.
		List listRuleSql = dao.findBySql(salaryItemSql, itemParams);
		
		String rule_sql = this.getRuleSqlString(listRuleSql);
		// When no rule exists, the rule string is "" and the second query is limited only by
		// en_code and the not exists clause.
		rule_sql = new StringBuffer()
				.append("select t.budget_id,t.odd_money as budget,t.budget_money as total,t.bs_code,t.bs_name,t.pk_name,t.file_name,t.mk_name,t.bi_name,t.bis_name from ")
				.append(" vw_salary_budget t ")
				.append(" where 1=1 and  en_code=?")
				.append(rule_sql).append(" and not exists(")
				.append(budgetSQL1)
				.append(")  order by t.odd_money desc")
				.toString();
		// 外层单位编码参数在前，子查询参数在后
		Object[] ruleParams = new Object[budgetParams.length + 1];
		ruleParams[0] = enCode;
		System.arraycopy(budgetParams, 0, ruleParams, 1, budgetParams.length);
		List budgetListByRuleSql = dao.findBySql(rule_sql, ruleParams);
		budgetList.addAll(budgetListByRuleSql);
		return budgetList;
	}

	// Joins the rule_sql values into one condition: a single value gives " and (r)", and three
	// give " and ((a) or (b) or (c))". A null list gives "", and null rule values are skipped.
	public String getRuleSqlString(List list) {
		String ruleSqlString = "";
		if(list == null) {
			return ruleSqlString;
		}
		int i = 1;
		for(Iterator it = list.iterator();it.hasNext();) {
			String ruleSqlItem = (String) ((Map)it.next()).get("rule_sql");
			if(ruleSqlItem == null) {
				continue;
			}
			// A list of exactly one row returns at once, with single parentheses.
			if(list.size() == 1) {
				ruleSqlString = new StringBuffer().append(ruleSqlString).append(" and (").append(ruleSqlItem).append(")").toString();
				return ruleSqlString;
			}
			
			// First value opens the double parenthesis, middle values add " or (...)", and the
			// value at position list.size() closes it.
			if(i == 1) {
				ruleSqlString = new StringBuffer().append(ruleSqlString).append(" and ((").append(ruleSqlItem).append(")").toString();
			}else if(i < list.size()) {
				ruleSqlString = new StringBuffer().append(ruleSqlString).append(" or (").append(ruleSqlItem).append(")").toString();
			}else if(i == list.size()) {
				ruleSqlString = new StringBuffer().append(ruleSqlString).append(" or (").append(ruleSqlItem).append("))").toString();
			}
			
			i++;
		}
		return ruleSqlString;
	}

    //获取所有基金种类的预算信息
    public List nbgetAllSalTypeBudget(Map salaryMap) {
        // Budget use per leaf salary type and item for a bill, using cumulative coverage: budget
        // lines are added up until they cover the item total. With several types, the remainder of
        // each budget is carried to later types by budget_id.
        DecimalFormat df = new DecimalFormat("#.##");
        List resultList = new ArrayList();
        //剩余额度的map用于再次计算预算剩余额度
        Map remBgMap = new HashMap();
        //得到所有基金种类(不包括汇总项)
        List salTypeList = this.getAppRelationCore().getBaseDataService().getLeafSalType();
        //单位编码
        String enCode = salaryMap.get("en_code").toString();
        //单据ID
        String billId = salaryMap.get("bill_id").toString();
        // pk_id of the enterprise's reform kind, or "" when none; a non-empty value limits every
        // budget query below to that pk_id.
        String pkId = getPkId(enCode);
        String psql = "";
        if (!pkId.equals("")) {
            psql = new StringBuffer().append(" and budget.pk_id='").append(pkId).append("'").toString();
        }
        for (int t = 0; t < salTypeList.size(); t++) {
            //层级号
            String currentLevel = String.valueOf(100000 + t);
            //基金种类分组
            String salTypeCode = ((Map) salTypeList.get(t)).get("chr_code").toString();
            String salTypeName = ((Map) salTypeList.get(t)).get("chr_name").toString();

            //每个基金种类先放一个分组项
            //起层级号作用
            Map map = new HashMap();
            map.put("saltype_name", salTypeName);
            map.put("salitem_name", "总计:");
            map.put("salitem_money", "");
            map.put("remain_budget", "");
            map.put("stat", "      -");
            map.put("level", currentLevel);
            resultList.add(map);

            //基金类型里包含的工资项目
            List salaryItemList = getSalItemBySaltypeCode(enCode, salTypeCode);
            for (int i = 0; i < salaryItemList.size(); i++) {
                Map itemMap = (Map) salaryItemList.get(i);
                String itemCode = itemMap.get("salitem_code").toString();
                // SALHOLD110 is not listed on its own; its money is folded into SALHOLD103 below.
                if (itemCode.equals("SALHOLD110")) {
                    continue;
                } else {
                    //工资项目的总额计算一次
                    double itemMoney = 0;
                    // Each item row needs a non-null bs_code.
                    String bsCode = itemMap.get("bs_code").toString();
                    // yfx and salhold25 totals are split by bs_code through bsi_code; other items
                    // use the type total for the bill.
                    if (itemCode.equalsIgnoreCase("yfx") || itemCode.equalsIgnoreCase("salhold25")) {
                        itemMoney = this.getTotalItemMoneyByBs(billId, itemCode, salTypeCode, bsCode);
                    } else {
                        itemMoney = this.getTotalItemMoney(billId, itemCode, salTypeCode);
                    }
                    //当工资项目为补缴税额时，需要加上工资项目为补发个人所得税的金额
                    if (itemCode.equals("SALHOLD103")) {
                        // SALHOLD103 also counts SALHOLD110 money of the same type.
                        itemMoney += this.getTotalItemMoney(billId, "SALHOLD110", salTypeCode);
                    }
                    //取数规则sql语句
                    String ruleSql = itemMap.get("rule_sql") == null ? "" : new StringBuffer().append(" and (").append(itemMap.get("rule_sql")).append(")").toString();
                    //得到所有预算额度
                    List list = getBudgetByItemAndType(enCode, itemCode, salTypeCode, bsCode, psql, ruleSql);
                    //多个基金 下的剩余预算额度再次计算
                    if (salTypeList.size() > 1 && remBgMap.size() > 0) {
                        updateRemainBudget(list, remBgMap);
                    }
                    double budget = 0;    //预算额度
                    double allBudget = 0; //总的预算金额 = 所有预算额度
                    double reMoney = 0; //预算额度减去工资项目总额 可能会为负数
                    double reBudt = 0;  //剩下的预算额度
                    boolean flag = false;
                    int n = 0;
                    if (!list.isEmpty()) {

                        for (int j = 0; j < list.size(); j++) {
                            Map m = (Map) list.get(j);
                            String itm = "";
                            m.put("saltype_name", "");
                            m.put("salitem_name", itemMap.get("salitem_name"));
                            budget = Double.parseDouble(m.get("budget").toString());
                            //添加层级号
                            m.put("level", new StringBuffer().append(currentLevel).append(String
                                    .valueOf(100000 + (n + 1))).toString());
                            n++;
                            allBudget += budget;
                            // reMoney is cumulative coverage minus the item total, negative until
                            // enough budget lines are added.
                            reMoney = allBudget - itemMoney;

                            if (list.size() > 1) {
                                //不止一个预算
                                if (!flag) {
                                    if (reMoney >= 0) {
                                        m.put("remain_budget", String.valueOf(df.format(reMoney)));
                                        m.put("salitem_money", String.valueOf(itemMoney));
                                        reBudt = reMoney;
                                        flag = true;
                                    } else {
                                        //已到最后一个预算仍不足时
                                        if (j == list.size() - 1) {
                                            m.put("remain_budget", String.valueOf(df.format(reMoney)));
                                            m.put("salitem_money", "");
                                            reBudt = reMoney;
                                        } else {
                                            m.put("remain_budget", "0.0");
                                            // Spent is shown only on the first line of a shortfall
                                            // chain.
                                            if (j == 0) {
                                                itm = String.valueOf(itemMoney);
                                            }
                                            m.put("salitem_money", itm);
                                            reBudt = 0;
                                        }
                                    }
                                } else {
                                    // Lines after coverage stay untouched: remaining is their own
                                    // budget and spent "0.0".
                                    m.put("remain_budget", String.valueOf(df.format(budget)));
                                    m.put("salitem_money", "0.0");
                                    reBudt = budget;
                                }
                            } else {
                                // A single line shows budget minus item total, negative when
                                // short.
                                m.put("remain_budget", String.valueOf(df.format(reMoney)));
                                m.put("salitem_money", String.valueOf(itemMoney));
                                reBudt = reMoney;
                            }
                            if (salTypeList.size() > 1) {
                                // Remainders are remembered only when more than one type exists,
                                // as text values.
                                remBgMap.put(m.get("budget_id"), String.valueOf(reBudt));
                            }
                        }
                    }
                    for (int k = 0; k < list.size(); k++) {
                        Map itemMap1 = (Map) list.get(k);
                        resultList.add(itemMap1);
                    }
                }
            }
        }
        return resultList;
    }

    // Replaces the budget value of each row whose budget_id has a remembered remainder, so later
    // types start from what is left.
    private void updateRemainBudget(List list, Map remBgMap) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Map m = (Map) it.next();
            if (remBgMap.get(m.get("budget_id")) != null) {
                m.put("budget", remBgMap.get(m.get("budget_id")));
            }
        }
    }

    /**
     * 根据单位编码判断单位是原有性质还是改革性质，返回pk_id
     *
     * @param enCode 单位编码
     */
    private String getPkId(String enCode) {
        // First pk_id linked to the enterprise's is_reform value, or "" when none.
        String pkid = "";
        String sql = "select t.pk_id from budget_reform_pk t, ele_enterprise e, ele_payoff_kind p "
                + "where t.reform_id=e.is_reform and p.chr_id=t.pk_id and e.chr_code=?";
        List list = dao.findBySql(sql, new Object[] { enCode });
        if (!list.isEmpty()) {
            pkid = ((Map) list.get(0)).get("pk_id").toString();
        }
        return pkid;
    }

    //通过保存的取数规则sql语句提取每个预算额度
    private List getBudgetByItemAndType(String enCode, String itemCode,
                                        String saltypeCode, String bsCode, String psql, String ruleSql) {
        // Budget lines for an item, limited by pk_id and rule conditions.
        String sql = null;
        String payInterface = SessionUtil.getParaMap().get("BK_INTERFACESET").toString();
        // "0" reads the view for the enterprise, ordered by available amount descending; here
        // itemCode, saltypeCode and bsCode take no part and ruleSql narrows the rows.
        if (payInterface.equals("0")) {
            sql = new StringBuffer()
                    .append(
                            "select budget.bs_name,budget.pk_name,budget.file_name,budget.mk_name,"
                                    +
                                    "budget.bis_name,budget.bi_name,budget.bs_code,budget.rg_code,budget.budget_id,odd_money as budget,budget_money as total from vw_salary_budget budget where en_code=?")
                    .append(psql).append(ruleSql).append(" order by budget desc").toString();
            return dao.findBySql(sql, new Object[] { enCode });
        } else {
            // Other modes read configured links with psql appended; psql refers to the alias
            // budget, and ruleSql is not applied on this path.
            sql = new StringBuffer().append("select item.*,(budget.budget_money+budget.init_money)-budget.freezed_money-budget.payed_money budget,budget.budget_money as total from sal_salitem_budget item,sal_budget budget  where item.budget_id = budget.budget_id and item.is_deleted=0 and item.en_code=? and item.saltype_code=? ")
                    .append(" and item.salitem_code = ?").append(psql).append(" order by order_num").toString();
            return dao.findBySql(sql, new Object[] { enCode, saltypeCode,
                    itemCode });
        }
    }

    //直接通过在工资中查询数据
    public List getSalaryListByCondition(String filter, int pageIndex,
                                         int pageRows) {
        // Combines current and history salary rows of the session year with person columns,
        // filtered by a caller fragment on the union alias salary, and sorted by year, month, code
        // and name.
        String sql = new StringBuffer()
                .append(
                        "select * from (select person.dept_id,person.dept_code,person.dept_name,person.bsi_id,person.bsi_code,person.bsi_name,person.chr_code,person.pertype_code,person.pertype_name,person.pertype_id,person.pernature_code,person.chr_name,person.logout_flag,person.inout_flag,person.gostop_flag,person.saltype_code,salary.* from sal_person person ,sal_salary salary where person.chr_id =salary.per_id and person.year = salary.year and person.month = salary.month and salary.year=? ")
                .append(
                        " \tunion all    select person.dept_id,person.dept_code,person.dept_name,person.bsi_id,person.bsi_code,person.bsi_name,person.chr_code,person.pertype_code,person.pertype_name,person.pertype_id,person.pernature_code,person.chr_name,person.logout_flag,person.inout_flag,person.gostop_flag,person.saltype_code,salary.* from sal_person_history person ,sal_salary_history salary where person.chr_id = salary.per_id and person.year = salary.year and person.month = salary.month and salary.year=?   ) salary where 1=1 ")
                .append(filter).append(" order by year,month,chr_code,chr_name")
                .toString();
        // The year is bound twice, once per union half.
        List list = dao.findBySql(sql, new Object[] {
                SessionUtil.getUserInfoContext().getSetYear(),
                SessionUtil.getUserInfoContext().getSetYear() });
        List result = new ArrayList();
        // In-memory page: pageIndex 2 with 10 rows copies indexes 10 to 19.
        for (int i = (pageIndex - 1) * pageRows; (i < pageIndex * pageRows)
                && (i < list.size()); i++) {
            Map map = (Map) list.get(i);
            result.add(map);
        }
        return result;
    }

    public int getSalaryListCountByCondition(String filter) {
        // Count over the same union, with the same filter appended.
        String sql = new StringBuffer()
                .append(
                        "select count(1) from  (select person.chr_code,person.pernature_code,person.pertype_code,person.chr_name,person.logout_flag,person.inout_flag,person.gostop_flag,person.saltype_code,person.dept_code,salary.* from sal_person person ,sal_salary salary where person.chr_id =salary.per_id and person.year = salary.year and person.month = salary.month and salary.year=? ")
                .append(
                        " union all select person.chr_code,person.pernature_code,person.pertype_code,person.chr_name,person.logout_flag,person.inout_flag,person.gostop_flag,person.saltype_code,person.dept_code,salary.* from sal_person_history person ,sal_salary_history salary where person.chr_id = salary.per_id and person.year = salary.year and person.month = salary.month and salary.year=?   ) ")
                .append("salary where 1=1 ").append(filter)
                .toString();
        List data = dao.findBySql(sql, new Object[] { SessionUtil
                .getUserInfoContext().getSetYear(),
                SessionUtil.getUserInfoContext().getSetYear() });
        int result = 0;
        if (data != null) {
            // The first row is read under the key "count(1)".
            result = Integer.parseInt(((Map) data.get(0)).get("count(1)")
                    .toString());
        }
        return result;
    }

    /**
     * 得到字段的显示方式
     *
     * @param viewName 界面编码
     */
    public Map getUiFieldDisp(String viewName) {
        // Maps each uidetail id of the given ui_code to its disp_mode; returns an empty map when
        // nothing matches.
        Map result = new HashMap();
        String sql = new StringBuffer()
                .append(
                        "select id,disp_mode from sys_uidetail d where exists (select 1 from sys_uimanager m")
                .append(" where m.ui_id = d.ui_id and m.ui_code = ?)").toString();
        List list = dao.findBySql(sql, new Object[] { viewName });
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Map map = (Map) list.get(i);
                result.put(map.get("id"), map.get("disp_mode"));
            }
        }
        return result;
    }

    /**
     * 采集应发合计
     *
     * @param data
     */
    private double getYfxFromData(XMLData data) {
        // Reads the bill's salary_money for its bill_id, year and month; no row, null or "" gives
        // 0. data must carry year, month and bill_id.
        double result = 0;
        String year = data.get("year").toString();
        String month = data.get("month").toString();
        String billId = data.get("bill_id").toString();
        String sql = "select salary_money from sal_salary_bill where bill_id = ? and year = ? and month = ?";
        List list = dao.findBySql(sql, new Object[] { billId, year, month });
        if (list != null && list.size() > 0) {
            Map map = (Map) list.get(0);
            String money = "0";
            //数据为空时，返回0
            if (map.get("salary_money") != null && !"".equals(map.get("salary_money").toString())) {
                money = map.get("salary_money").toString();
            }
            result = Double.parseDouble(money);
        }
        return result;
    }

    /**
     * 修改预算数据，已支付金额加上应发合计
     */
    private void budgetReduction(XMLData data, double yfx) {
        // Adds yfx to payed_money of the enterprise's budgets for the year that are linked through
        // sal_salitem_budget. The value read from the first matching row plus yfx is written back
        // with the same filter: payed 2000 and yfx 300 give 2300.
        String enCode = data.get("en_code").toString();
        String year = data.get("year").toString();
        String sql = new StringBuffer()
                .append("select payed_money from sal_budget b where b.set_year = ?")
                .append(" and b.en_code = ? ").append("and exists ").append(
                        "(select 1 from sal_salitem_budget s ").append(
                        "where s.set_year = ?").append(
                        " and s.en_code = ? and s.budget_id = b.budget_id) ").toString();

        List list = dao.findBySql(sql, new Object[] { year, enCode, year, enCode });
        if (list != null && list.size() > 0) {
            Map map = (Map) list.get(0);
            String payedMoney = map.get("payed_money").toString();
            double newPayedMoney = Double.parseDouble(payedMoney);
            newPayedMoney += yfx;
            // The sum is placed as a number literal, and year and code are quote-escaped literals.
            sql = new StringBuffer().append(
                    "update sal_budget b set b.payed_money = ").append(
                    newPayedMoney).append(" where b.set_year = '")
                    .append(escapeLiteral(year)).append("' and b.en_code = '")
                    .append(escapeLiteral(enCode))
                    .append("' ").append("and exists ").append(
                            "(select 1 from sal_salitem_budget s ").append(
                            "where s.set_year = '").append(escapeLiteral(year)).append(
                            "' and s.en_code = '").append(escapeLiteral(enCode)).append(
                            "' and s.budget_id = b.budget_id) ").toString();
            dao.executeBySql(sql);
        }
    }

    // Doubles single quotes for string literals and keeps null as null.
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 此方法用于补发时计算补发个人所得税时的月平均额.
     *
     * @param person    补发人员的基本参数信息.
     * @param startYear 补发起期年
     * @param endYear   补发止期年
     * @param startMonth 补发起期月
     * @param endMonth  补发止期月
     * @return 返回计算后的月平均额
     */
    public String getAverageToPayedTax(XMLData person, String startYear,
                                       String endYear, String startMonth, String endMonth) {
        // Average monthly taxable income for a reissue span: history ynssde in the span plus bfnse
        // of other commits' monthly reissue rows, divided by the number of history months found.
        // The result has at most two decimals.
        String result = null;
        // Months are padded to two digits by prefixing "0" and keeping the last two characters:
        // "3" gives "03", "11" gives "11".
        String qstartMonth = new StringBuffer().append("0").append(startMonth).toString();
        qstartMonth = qstartMonth.substring(qstartMonth.length() - 2, qstartMonth.length());
        String qendMonth = new StringBuffer().append("0").append(endMonth).toString();
        qendMonth = qendMonth.substring(qendMonth.length() - 2, qendMonth.length());

        DecimalFormat df = new DecimalFormat("#.##");
        double temp = 0;

        //查询出人员在起止日期间的工资历史记录条数
        int months = getMonthsOfReissue(person, startYear, endYear, startMonth, endMonth);

        // year || substr(month+100, 2) yields year and two-digit month: month 3 becomes "103" and
        // then "03", so the range compares as text.
        String sql = "select sum(ynssde) as total from sal_salary_history where per_id = ? and year||  substr(month+100,2)  >=? and year|| substr(month+100,2)  <=? ";

        List ynssdeData = dao.findBySql(sql, new Object[] { person.get("per_id"), new StringBuffer().append(startYear).append(qstartMonth).toString(),
                new StringBuffer().append(endYear).append(qendMonth).toString() });
        if (ynssdeData != null && ynssdeData.size() != 0) {
            String total = (String) ((Map) ynssdeData.get(0)).get("total");
            if (total == null || total.equals("null")) {
                total = "0.00";
            }
            temp = Double.parseDouble(total);
        } else {
            temp = 0;
        }
        // Only monthly rows (gzxz = 1) count, and the commit matching the person's year and month
        // is left out, so the reissue being computed is not counted twice.
        sql = "select sum(bfnse) as total from sal_salarybf where per_id =? and bf_year||  substr(bf_month+100,2)  >=? "
                + "and bf_year|| substr(bf_month+100,2)  <=? and gzxz = 1 and  commit_year||commit_month <>? ";

        List bfnseData = dao.findBySql(sql, new Object[] {
                person.get("per_id"),
                new StringBuffer().append(startYear).append(qstartMonth).toString(),
                new StringBuffer().append(endYear).append(qendMonth).toString(),
                new StringBuffer().append(person.get("year").toString()).append(person.get("month").toString()).toString()
        });
        if (bfnseData != null && bfnseData.size() != 0) {
            String total = (String) ((Map) bfnseData.get(0)).get("total");
            if (total == null || total.equals("null")) {
                total = "0.00";
            }
            temp += Double.parseDouble(total);
        } else {
            temp += 0;
        }
        // With no history month the sum is returned undivided: 9000 ynssde plus 3000 bfnse over 4
        // months gives 3000.
        if (months > 0) {
            temp = temp / months;
        }
        result = String.valueOf(df.format(temp));
        return result;
    }

    /**
     * 此方法用于查询一个人员在起止期间的工资历史记录条数.
     *
     * @param person    补发人员的基本参数信息.
     * @param startYear 补发起期年
     * @param endYear   补发止期年
     * @param startMonth 补发起期月
     * @param endMonth  补发止期月
     * @return 返回工资历史记录的条数
     */
    private int getMonthsOfReissue(XMLData person, String startYear,
                                   String endYear, String startMonth, String endMonth) {
        // Counts history salary rows of the person within the span, so missing months lower the
        // count.
        int result = 0;
        // Same two-digit padding as in getAverageToPayedTax.
        startMonth = new StringBuffer().append("0").append(startMonth)
                .toString();
        startMonth = startMonth.substring(startMonth.length() - 2, startMonth
                .length());
        endMonth = new StringBuffer().append("0").append(endMonth).toString();
        endMonth = endMonth.substring(endMonth.length() - 2, endMonth.length());
        String sql = "select year,month from sal_salary_history where per_id=? and year||  substr(month+100,2)  >=? and year|| substr(month+100,2)  <=? ";

        List list = dao.findBySql(sql, new Object[] {
                person.get("per_id"),
                new StringBuffer().append(startYear).append(startMonth)
                        .toString(),
                new StringBuffer().append(endYear).append(endMonth)
                        .toString() });
        if (list != null) {
            result = list.size();
        }
        return result;
    }

    /**
     * 获取工资项目公式,用于补发时界面的取数.
     *
     * @param salItemCode 工资项目编码
     * @param personInfo  人员信息数据
     * @return 返回对应工资项目的公式编码
     */
    public String getFormulaCode(String salItemCode, XMLData personInfo) {
        // First formula of the item for the person's enterprise and salary type, with the item
        // code upper-cased; "0" when none is configured.
        String result = null;
        String sql = "select formula_code from sal_formula where en_code = ? and saltype_code = "
                + "? and salitem_code = ?";
        List list = dao.findBySql(sql, new Object[] { personInfo.get("en_code"), personInfo.get("saltype_code"), salItemCode.toUpperCase() });
        if (list != null && list.size() > 0) {
            Map map = (Map) list.get(0);
            result = map.get("formula_code").toString();
        } else {
            result = "0";
        }
        return result;
    }

    /**
     * 生成十三月工资
     */
    public boolean produceThirteenSalary(List selectEnList, String produceYear)
            throws AppException {
        // Creates thirteenth-month data for each selected enterprise from a model month of 11, 12,
        // 1 or 2. The steps run in this order: enterprise and enterprise bill, salary bill and
        // details, flow entry, zeroing of cleared items, then person bill and persons. A failing
        // element stops the loop, and earlier enterprises stay created.
        String curDate = Tools.getCurrDate();
        XMLData modelEnData = null;
        XMLData thirteenEnData = null;
        for (int i = 0; i < selectEnList.size(); i++) {
            modelEnData = (XMLData) selectEnList.get(i);
            // The same timestamp is stamped on every element, and the copy below inherits it.
            modelEnData.put("last_ver", curDate);
            thirteenEnData = (XMLData) modelEnData.clone();
            String newEnBillID = UUIDRandom.generate();

            // Existing month 13 data of the same year and enterprise, current or history, aborts.
            if (existThirtennSalary(modelEnData))
                throw new AppException("已经存在相应数据!");
            // Months are compared as the strings "1", "2", "11" and "12".
            if (modelEnData.get("month") != null
                    && !modelEnData.get("month").equals("1")
                    && !modelEnData.get("month").equals("2")
                    && !modelEnData.get("month").equals("11")
                    && !modelEnData.get("month").equals("12"))
                throw new AppException("参考数据过期，请在11，12，1，2月中选择!");

            if (modelEnData.get("month") != null
                    && (modelEnData.get("month").equals("1") || modelEnData
                    .get("month").equals("2"))) {
                // Model months 1 and 2 belong to the previous year's thirteenth month, so the
                // enterprise copy's year is lowered by one.
                thirteenEnData.put("month", "13");
                //13月使用新的bill_id
                thirteenEnData.put("bill_id", newEnBillID);
                thirteenEnData.put("year", String.valueOf(Integer
                        .parseInt(modelEnData.get("year").toString()) - 1));
            } else if (modelEnData.get("month") != null
                    && (modelEnData.get("month").equals("11") || modelEnData
                    .get("month").equals("12"))) {
                thirteenEnData.put("month", "13");
                //13月使用新的bill_id
                thirteenEnData.put("bill_id", newEnBillID);
            }
            // Enterprise and enterprise bill copies are saved through saveorUpdate with the month
            // 13 values.
            updateEnterprise(thirteenEnData);
            updateEnterpriseBill(thirteenEnData);
            // The salary bill must be copied before the details, because the details take its new
            // id.
            String newSalBillID = updateSalaryBill(modelEnData, produceYear);
            updateSalaryDetail(modelEnData, newSalBillID, produceYear);
            try {
                // The new bill enters the flow before the zeroing step refreshes it.
                inputFlow(dao.findBySql("select * from sal_salary_bill where bill_id = ?", new Object[] { newSalBillID }),
                        "SAL_SALARY_BILL", "BILL_ID");
            } catch (Exception e) {
                throw new AppException("", e.getMessage());
            }
            // Items flagged month13_clean are reset and rows recomputed.
            thirteenSalaryZero(thirteenEnData, produceYear);
            String newPerBillID = updatePersonBill(modelEnData, produceYear);
            updatePersonDetail(modelEnData, newPerBillID, produceYear);
        }
        return true;
    }

    /**
     * 十三月工资置初值
     */
    public void thirteenSalaryZero(XMLData curEnData, String produceYear) {
        // Sets every item flagged month13_clean = "1" to 0 in the enterprise's month 13 salary
        // rows of produceYear, then recomputes and refreshes each row.
        String curEnCode = curEnData.get("en_code").toString();

        String sql = "";
        List titleItemList = getSelectSalItem(new StringBuffer().append(
                " and (is_sum=0 or is_sum is null) and a.en_code='").append(
                escapeLiteral(curEnCode)).append("'").append(" and b.enabled=1 ").append(
                " and b.item_flag>0 order by b.gzxxz,a.order_num").toString());
        String updateField = "";
        Map map = new HashMap();
        // A field selected under several rows is set to 0 once: fields a and b give "a=0,b=0".
        for (int i = 0; i < titleItemList.size(); i++) {
            if (String.valueOf(((Map) titleItemList.get(i)).get("month13_clean"))
                    .equals("1")
                    && !map.containsKey(((Map) titleItemList.get(i)).get(
                    "field_name").toString())) {
                updateField = new StringBuffer().append(updateField).append(",")
                        .append(
                                ((Map) titleItemList.get(i)).get("field_name")
                                        .toString()).append("=0").toString();
                map.put(((Map) titleItemList.get(i)).get("field_name")
                        .toString(), "1");
            }
        }
        String condition = "";
        // Nothing flagged means no update and no recomputation.
        if (!"".equals(updateField)) {
            condition = new StringBuffer().append("and year='").append(
                    escapeLiteral(produceYear)).append("' and month='13' and en_code='")
                    .append(escapeLiteral(curEnCode)).append("'").toString();
            sql = new StringBuffer().append("update sal_salary set ").append(
                    updateField.substring(1, updateField.length())).append(
                    " where 1=1 ").append(condition).toString();
            dao.executeBySql(sql);
            List salaryData = this.getData("*", "sal_salary", condition);
            if (salaryData != null) {
                for (int j = 0; j < salaryData.size(); j++) {
                    XMLData data = (XMLData) salaryData.get(j);
                    try {
                        this.computeSalary(data, "SAL_SALARY");
                        this.refreshSalaryBill(data);
                    } catch (AppException e) {
                        // A failure for one row is printed and the loop continues.
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * 按照指定条件删除已经生成好的13月工资
     */
    public boolean deleteThirteenSalary(List selectEnData) throws AppException {
        // Deletes the month 13 rows of each selected enterprise and year from six tables, salary
        // details first and the enterprise bill last. String.valueOf turns a missing year or code
        // into "null".
        String sql = "";
        String condition = "";
        for (int i = 0; i < selectEnData.size(); i++) {
            XMLData curEnData = (XMLData) selectEnData.get(i);
            condition = new StringBuffer().append(" and year='").append(
                    escapeLiteral(String.valueOf(curEnData.get("year")))).append("' and month='13'").append(
                    " and en_code='").append(escapeLiteral(String.valueOf(curEnData.get("en_code"))))
                    .append("'").toString();
            sql = new StringBuffer().append("delete from sal_salary where 1=1")
                    .append(condition).toString();
            dao.executeBySql(sql);
            sql = new StringBuffer().append(
                    "delete from sal_salary_bill where 1=1").append(condition)
                    .toString();
            dao.executeBySql(sql);
            sql = new StringBuffer().append("delete from sal_person where 1=1")
                    .append(condition).toString();
            dao.executeBySql(sql);
            sql = new StringBuffer().append(
                    "delete from sal_person_bill where 1=1").append(condition)
                    .toString();
            dao.executeBySql(sql);
            sql = new StringBuffer().append(
                    "delete from sal_enterprise where 1=1").append(condition)
                    .toString();
            dao.executeBySql(sql);
            sql = new StringBuffer().append(
                    "delete from sal_enterprise_bill where 1=1").append(
                    condition).toString();
            dao.executeBySql(sql);
        }
        return true;
    }


    /**
     * 功能Describe:更改单位信息
     *
     * @param data
     * @throws AppException
     */
    public void updateEnterprise(final XMLData data) throws AppException {
        try {
            // The table_name key selects the mapping used by saveorUpdate; the caller's map gains
            // this key.
            data.put("table_name", "mappingfiles.salary.SalEnterprise");
            dao.saveorUpdate(data);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException("", e.getMessage());
        }
    }

    public void updateEnterpriseBill(XMLData data) throws AppException {
        try {
            // Same pattern with the enterprise bill mapping.
            data.put("table_name", "mappingfiles.salary.SalEnterpriseBill");
            dao.saveorUpdate(data);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException("", e.getMessage());
        }
    }

    // Copies the model month's salary bills into month 13 of produceYear under one new bill id.
    // The column list comes from the user_tab_columns data dictionary view, so the copy follows
    // the live table shape.
    public String updateSalaryBill(XMLData newEnData, String produceYear) throws AppException {
        try {
            String newBillID = UUIDRandom.generate();
            String sql = "";
            sql = "select column_name from user_tab_columns where table_name='SAL_SALARY_BILL'";
            List l = this.dao.findBySql(sql);
            String modelField = "";
            String produceField = "";
            for (int i = 0; i < l.size(); i++) {
                Map map = (Map) l.get(i);
                produceField = produceField + "," + map.get("column_name");
                // Column names are matched case-insensitively: month becomes '13', bill_id the new
                // id, year produceYear and last_ver the stamp; every other column is copied.
                if (map.get("column_name").toString().equalsIgnoreCase("month")) {
                    modelField = modelField + ",'13' as month";
                } else if (map.get("column_name").toString().equalsIgnoreCase("bill_id")) {
                    modelField = modelField + ",'" + escapeLiteral(newBillID) + "' as bill_id";
                } else if (map.get("column_name").toString().equalsIgnoreCase("year")) {
                    modelField = modelField + ",'" + escapeLiteral(produceYear) + "' as year";
                } else if (map.get("column_name").toString().equalsIgnoreCase("last_ver")) {
                    modelField = modelField + ",'" + escapeLiteral(newEnData.get("last_ver")) + "' as last_ver";
                } else {
                    modelField = modelField + "," + map.get("column_name");
                }
            }
            // No columns found returns null with no insert.
            if ("".equals(modelField)) {
                return null;
            }
            // Only bills of the first batch (times 1, 0 or null) of the model month are copied;
            // several such rows would all receive the same new id.
            sql = "insert into sal_salary_bill (" + produceField.substring(1, produceField.length()) + ")"
                    + " select " + modelField.substring(1, modelField.length()) + "  from sal_salary_bill "
                    + "where en_code='" + escapeLiteral(newEnData.get("en_code")) + "' and year='" + escapeLiteral(newEnData.get("year")) + "' and month='"
                    + escapeLiteral(newEnData.get("month")) + "'" + " and (times=1 or times is null or times =0)";
            this.dao.executeBySql(sql);
            return newBillID;
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException("", e.getMessage());
        }
    }

    // Copies the model month's salary rows into month 13 under the given bill id, with the same
    // column rewriting as updateSalaryBill and the same first-batch filter.
    public void updateSalaryDetail(XMLData modelEnData, String billID, String produceYear) throws AppException {
        try {
            String modelYear = modelEnData.get("year").toString();
            String sql = "";
            sql = "select column_name from user_tab_columns where table_name='SAL_SALARY'";
            List l = this.dao.findBySql(sql);
            String modelField = "";
            String produceField = "";
            for (int i = 0; i < l.size(); i++) {
                Map map = (Map) l.get(i);
                produceField = produceField + "," + map.get("column_name");
                if (map.get("column_name").toString().equalsIgnoreCase("month")) {
                    modelField = modelField + ",'13' as month";
                } else if (map.get("column_name").toString().equalsIgnoreCase("bill_id")) {
                    modelField = modelField + ",'" + escapeLiteral(billID) + "' as bill_id";
                } else if (map.get("column_name").toString().equalsIgnoreCase("year")) {
                    modelField = modelField + ",'" + escapeLiteral(produceYear) + "' as year";
                } else if (map.get("column_name").toString().equalsIgnoreCase("last_ver")) {
                    modelField = modelField + ",'" + escapeLiteral(modelEnData.get("last_ver")) + "' as last_ver";
                } else {
                    modelField = modelField + "," + map.get("column_name");
                }
            }
            // The source rows are taken from the model year, and the copies get produceYear.
            sql = "insert into sal_salary (" + produceField.substring(1, produceField.length()) + ")"
                    + "select " + modelField.substring(1, modelField.length()) + "  from sal_salary"
                    + " where en_code='" + escapeLiteral(modelEnData.get("en_code")) + "' and year='" + escapeLiteral(modelYear)
                    + "' and month='" + escapeLiteral(modelEnData.get("month")) + "'" + " and (times=1 or times is null or times=0)";
            this.dao.executeBySql(sql);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException("", e.getMessage());
        }
    }

    // Copies the model month's person bills into month 13 under a new id, the same way
    // updateSalaryBill copies salary bills.
    public String updatePersonBill(XMLData newEnData, String produceYear) throws AppException {
        try {
            String newBillID = UUIDRandom.generate();
            String sql = "";
            sql = "select column_name from user_tab_columns where table_name='SAL_PERSON_BILL'";
            List l = this.dao.findBySql(sql);
            String modelFiled = "";
            String produceField = "";
            for (int i = 0; i < l.size(); i++) {
                Map map = (Map) l.get(i);
                produceField = produceField + "," + map.get("column_name");
                if (map.get("column_name").toString().equalsIgnoreCase("month")) {
                    modelFiled = modelFiled + ",'13' as month";
                } else if (map.get("column_name").toString().equalsIgnoreCase("bill_id")) {
                    modelFiled = modelFiled + ",'" + escapeLiteral(newBillID) + "' as bill_id";
                } else if (map.get("column_name").toString().equalsIgnoreCase("year")) {
                    modelFiled = modelFiled + ",'" + escapeLiteral(produceYear) + "' as year";
                } else if (map.get("column_name").toString().equalsIgnoreCase("last_ver")) {
                    modelFiled = modelFiled + ",'" + escapeLiteral(newEnData.get("last_ver")) + "' as last_ver";
                } else {
                    modelFiled = modelFiled + "," + map.get("column_name");
                }
            }
            if ("".equals(modelFiled)) {
                return null;
            }
            sql = "insert into sal_person_bill (" + produceField.substring(1, produceField.length()) + ")"
                    + " select " + modelFiled.substring(1, modelFiled.length()) + "  from sal_person_bill "
                    + "where en_code='" + escapeLiteral(newEnData.get("en_code")) + "' and year='" + escapeLiteral(newEnData.get("year")) + "' and month='"
                    + escapeLiteral(newEnData.get("month")) + "'" + " and (times=1 or times is null or times=0)";
            this.dao.executeBySql(sql);
            return newBillID;
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException("", e.getMessage());
        }
    }

    // Copies the model month's persons into month 13 under the given bill id; last_ver is copied
    // unchanged here.
    public void updatePersonDetail(XMLData curEnData, String billID, String produceYear) throws AppException {
        try {
            String year = produceYear;
            String sql = "";
            sql = "select column_name from user_tab_columns where table_name='SAL_PERSON'";
            List l = this.dao.findBySql(sql);
            String file = "";
            String file2 = "";
            for (int i = 0; i < l.size(); i++) {
                Map map = (Map) l.get(i);
                file2 = file2 + "," + map.get("column_name");
                if (map.get("column_name").toString().equalsIgnoreCase("month")) {
                    file = file + ",'13' as month";
                } else if (map.get("column_name").toString().equalsIgnoreCase("bill_id")) {
                    file = file + ",'" + escapeLiteral(billID) + "' as bill_id";
                } else if (map.get("column_name").toString().equalsIgnoreCase("year")) {
                    file = file + ",'" + escapeLiteral(year) + "' as year";
                } else {
                    file = file + "," + map.get("column_name");
                }
            }
            sql = "insert into sal_person (" + file2.substring(1, file2.length()) + ")"
                    + "select " + file.substring(1, file.length()) + "  from sal_person"
                    + " where en_code='" + escapeLiteral(curEnData.get("en_code")) + "' and year='" + escapeLiteral(curEnData.get("year"))
                    + "' and month='" + escapeLiteral(curEnData.get("month")) + "'" + " and (times=1 or times is null or times=0)";
            this.dao.executeBySql(sql);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException("", e.getMessage());
        }
    }

    // 判断十三月份是否存在的方法
    public boolean existThirtennSalary(XMLData curEnData) {
        // True when an enterprise bill for month 13 of that year and enterprise exists in either
        // the current or the history table.
        if (this.getData("1", "sal_enterprise_bill", "and month='13' and year='" + escapeLiteral(curEnData.get("year").toString())
                + "'" + " and en_code='" + escapeLiteral(curEnData.get("en_code").toString()) + "'").size() > 0
                || this.getData("1", "sal_enterprise_bill_history", "and month='13' and year='" + escapeLiteral(curEnData.get("year").toString())
                + "'" + " and en_code='" + escapeLiteral(curEnData.get("en_code").toString()) + "'").size() > 0) {
            return true;
        } else {
            return false;
        }

    }

    // Compares the first row's grant_money with sfgz of the stored "all" check total for the same
    // month, year and enterprise. Returns "" on a match, otherwise a mismatch message naming the
    // unit and month.
    public String getCompare(List list) {
        String result = "";
        Map map = (Map) list.get(0);
        String year = map.get("year").toString();
        String month = map.get("month").toString();
        String enCode = map.get("en_code").toString();
        String enName = map.get("en_name").toString();
        String grantMoney = map.get("grant_money").toString();
        // The category literal, trailing spaces included, must equal the stored text exactly.
        String sql = "select * from  sal_salarycheckresult where type = 'all' and category = '本月总计：          '" +
                " and sfgz = ? and month = ? and year = ? and en_code = ?";
        List resultData = this.dao.findBySql(sql, new Object[]{grantMoney, month, year, enCode});
        if (resultData == null || resultData.size() == 0) {
            result = enName + "上传的" + month + "月份数据与审核数据不符，请确认是否上传正确！";
        }
        return result;
    }

    @Override
    public List getBankByEnandDkx(String enCode, String dkx) {
        // Banks registered for a deduction item among enterprises whose code starts with enCode.
        String sql = "select distinct dkdj.bank_code,dkdj.bank_name from sal_dkdj dkdj,sal_enterprise enterprise where enterprise.en_id=dkdj.en_id and enterprise.en_code like ?||'%' and dkdj.dk_item_code=?";
        return this.dao.findBySql(sql, new Object[]{enCode, dkx});
    }

    @Override
    public List getDKDataWithMoney(String month, String bank, String enCode, String dkx, int pageIndex, int pageRows) {
        // dkx is used twice: spliced as the sal_salary column holding the amount and bound as
        // dk_item_code, so the item code must also be a column name.
        String sql = "select person.chr_code,person.chr_name, dkdj.dk_item_name as dk_item_code," + dkx + " as dk_item_money from sal_salary salary " +
                " ,sal_person person,sal_dkdj dkdj " +
                " where dkdj.per_id = salary.per_id and person.chr_id = salary.per_id and person.month = salary.month and dkdj.en_id = salary.en_id " +
                "and dkdj.dk_type=2 and dkdj.dk_item_code=? and dkdj.bank_code=? and salary.en_code=? and salary.month=? ";
        List list = this.dao.findBySql(sql, new Object[]{dkx, bank, enCode, month});
        List result = new ArrayList();
        // In-memory page of the full result.
        for (int k = (pageIndex - 1) * pageRows; k < pageIndex * pageRows && k < list.size(); k++) {
            result.add(list.get(k));
        }
        return result;
    }

    @Override
    public int getDKDataCount(String month, String bank, String enCode, String dkx) {
        // Count of matching deduction rows; it has no person join, unlike the page query.
        String sql = "select count(1) as cou from sal_salary salary," +
                "sal_dkdj dkdj  where dkdj.per_id = salary.per_id and dkdj.en_id = salary.en_id and " +
                "dkdj.dk_type=2 and dkdj.dk_item_code=? and dkdj.bank_code=? and salary.en_code=? and salary.month=? ";
        List list = this.dao.findBySql(sql, new Object[]{dkx, bank, enCode, month});
        return Integer.parseInt(((Map) list.get(0)).get("cou").toString());
    }

    // dklb 为 2 时按人员导出，否则按单位汇总导出
    @Override
    public List getDKAllData(String month, String bank, String enCode, String dklb, String dkx) {

        String sql;
        // "2" lists persons with dk_type 2; any other value sums per enterprise and account with
        // dk_type 1.
        if (dklb.equals("2")) {
            // 按人导出
            sql = "select person.ic_id,dkdj.dk_account  as account,person.en_code as chr_code,person.chr_name, dkdj.dk_item_name as dk_item_code," + dkx + " as dk_item_money from sal_salary salary" +
                    ",sal_person person,sal_dkdj dkdj " +
                    " where dkdj.per_id = salary.per_id and person.chr_id = salary.per_id and person.month=salary.month and dkdj.en_id = salary.en_id and dkdj.dk_type=2 and dkdj.dk_item_code=? and dkdj.bank_code=? and salary.en_code like ?||'%' and salary.month=?";
        } else {


            sql = "select  dkdj.dk_account as account, salary.en_code as chr_code,salary.en_name as chr_name,dkdj.dk_item_name as dk_item_code,sum(" + dkx + ") as dk_item_money from sal_salary salary,sal_dkdj dkdj " +
                    " where  dkdj.en_id =  salary.en_id and dkdj.dk_type=1 and dkdj.dk_item_code=? and dkdj.bank_code=? and salary.en_code like ?||'%' and salary.month=?" +
                    " group  by dkdj.dk_account, salary.en_code,salary.en_name,dkdj.dk_item_name ";
        }
        // Both shapes bind item, bank, code prefix and month in the same order.
        return this.dao.findBySql(sql, new Object[]{dkx, bank, enCode, month});
    }

    @Override
    public void insertNewDescRecord(String chr_name, String chr_code) {
        // Failures are only printed; the caller is not told.
        try {
            String guid = UUIDRandom.generate();
            String sql = "insert into sal_userpara (chr_id,chr_name,chr_code) values('" + escapeLiteral(guid) + "','" + escapeLiteral(chr_name) + "','" + escapeLiteral(chr_code) + "')";
            this.dao.executeBySql(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteDescRecord(String chr_id) {
        try {
            // Failures are only printed.
            String sql = "delete sal_userpara where chr_id='" + escapeLiteral(chr_id) + "'";
            this.dao.executeBySql(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDescRecord(String chr_id, String desc) {
        try {
            // Failures are only printed.
            String sql = "update sal_userpara set chr_desc='" + escapeLiteral(desc) + "' where chr_id='" + escapeLiteral(chr_id) + "'";
            this.dao.executeBySql(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Object overload: String.valueOf turns null into "null"; calls with an Object argument, such
    // as a map value, pick this one, while String arguments pick the null-keeping version.
    private static String escapeLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 根据条件及数据过滤类型统计符合条件的工资单数量
     *
     * @param condition    条件
     * @param chanageState 数据过滤类型（1：全部；2：存在审核结果的数据；3：不存在审核结果的数据）
     * @return 符合条件的工资单数量
     */
    @Override
    public int getSalaryBatchAuditCount(String condition, int chanageState, String auditStat, String moduleId) throws AppException {
        // Counts bills for the batch audit screen by filter type: 1 all, 2 with detailed check
        // results (lev at least 9 characters), 3 without.
        int result = 0;
        List data = null;
        String flowcondition = getFlowCondition("SAL_SALARY_BILL", "BILL_ID", auditStat, moduleId);
        String sql = "";
        // condition follows the where clause or the exists subquery directly, so it must start
        // with "and"; any other chanageState leaves sql empty and the query fails as AppException.
        if (chanageState == 1) {
            sql = "select count(1) from SAL_SALARY_BILL sal where  1=1 " + condition + flowcondition;
        } else if (chanageState == 2) {
            sql = "select count(1) from SAL_SALARY_BILL sal  where exists ( select 1 from  sal_salarycheckresult re" +
                    " where sal.en_code=re.en_code and sal.month=re.month  and sal.year=re.year and length(trim(re.lev))>=9)" +
                    condition + flowcondition;
        } else if (chanageState == 3) {
            sql = "select count(1) from SAL_SALARY_BILL sal  where not exists ( select 1 from  sal_salarycheckresult re" +
                    " where sal.en_code=re.en_code and sal.month=re.month  and sal.year=re.year and length(trim(re.lev))>=9)" +
                    condition + flowcondition;
        }
        try {
            data = this.dao.findBySql(NameMapping.getRealSql(sql));
            if (data != null) {

                // The first row is read under the key "count(1)".
                result = Integer.parseInt(((Map) data.get(0)).get("count(1)").toString());
            }
        } catch (Exception er) {
            throw new AppException(er.getMessage());
        }
        return result;
    }


    /**
     * 分页获取工资量批量审核数据
     *
     * @param enCondition 表达审核范围的条件，如：and audit_flag=1
     * @throws AppException
     */
    @Override
    public List getSalaryBatchAuditDatas(String enCondition, int chanageState, String auditStat, int pageIndex, int pageRows, String moduleId) throws AppException {

        // Batch audit page with budget remainder and gap per bill; the budget source depends on
        // BK_INTERFACESET 0, 1 or 2.
        String interfaceType = SessionUtil.getParaMap().get("BK_INTERFACESET").toString().trim();
        String flowcondition = getFlowCondition("SAL_SALARY_BILL", "BILL_ID", auditStat, moduleId);
        // space_money = nvl(remain_money, 0) - salary_money - dwdkxj: 10000 - 7000 - 500 gives
        // 2500.
        String sql = "select sal.bill_id,sal.tf_type,sal.year,sal.en_id,sal.budget_change,sal.salary_change,sal.audit_flag,sal.times,sal.bill_name,sal.last_ver,sal.en_code,sal.en_name,sal.month,sal.salary_money,sal.grant_money,sal.dwdkxj,(sal.salary_money+sal.dwdkxj) as total_money,budget.remain_money,(nvl(budget.remain_money,0)-sal.salary_money-sal.dwdkxj) as space_money,en.xyrs,en.LXR,en.DWDZ,en.DWDH,en.FRDB  from sal_enterprise en,SAL_SALARY_BILL sal ";
        if (interfaceType.equalsIgnoreCase("0")) {
            sql += " left outer join (select en_code,sum(odd_money) as remain_money from vw_salary_budget group by en_code ) budget on sal.en_code=budget.en_code ";
        } else if (interfaceType.equalsIgnoreCase("1")) {
            sql += " left outer join (select en_disp_code,sum(budget_balance) as remain_money from sal_budget group by en_disp_code ) budget on sal.en_code=budget.en_disp_code ";
        } else if (interfaceType.equalsIgnoreCase("2")) {
            sql += " left outer join (select en_code,sum(budget_balance) as remain_money from sal_budget group by en_code ) budget on sal.en_code=budget.en_code ";
        }
        sql += "  where sal.en_code = en.en_code and sal.year= en.year ";

        if (chanageState == 1) {
            sql += flowcondition;
        } else if (chanageState == 2) {
            sql += "and exists ( select 1 from  sal_salarycheckresult re" +
                    " where sal.en_code=re.en_code and sal.month=re.month  and sal.year=re.year and length(trim(re.lev))>=9)";
        } else if (chanageState == 3) {
            sql += "and not exists ( select 1 from  sal_salarycheckresult re " +
                    "where sal.en_code=re.en_code and sal.month=re.month  and sal.year=re.year and length(trim(re.lev))>=9)";
        }
        // Rows are sorted by enterprise code before paging.
        sql += enCondition + flowcondition + " order by en.en_code";

        try {
            List result = getPagingData(sql, pageIndex, pageRows);
            return result;
        } catch (Exception er) {
            throw new AppException(er.getMessage());
        }
    }


    @Override
    public int getSalaryAuditDataCountForOff(String enCondition, String state, int chanageState) {

        // Counts bills by state: the digits from index 2 onward select audit_flag, so "001" means
        // 1, and state must have at least three characters. chanageState takes no part.
        int result = 0;
        //拼接条件
        String auditCondition = " and audit_flag=" + state.substring(2);
        // 状态 1 同时包含 audit_flag=8
        if ("1".equals(state.substring(2))) {
            // State 1 also counts audit_flag 8.
            auditCondition = " and (audit_flag=" + state.substring(2) + " or audit_flag=8)";
        }
        // 状态 2 同时包含 audit_flag=7 和 audit_flag=4
        if ("2".equals(state.substring(2))) {
            // State 2 also counts audit_flags 7 and 4.
            auditCondition = " and (audit_flag=" + state.substring(2) + " or audit_flag=7 or audit_flag=4)";
        }

        String sql = "select count(1) as cou from SAL_SALARY_BILL sal where 1=1 " + enCondition + auditCondition;

        List data = this.dao.findBySql(sql);
        if (data != null) {
            result = Integer.parseInt(((Map) data.get(0)).get("cou").toString());
        }
        return result;
    }
	public List getSalaryAuditDataForOff(String enCondition,
			String state, int chanageState,
			int pageIndex,int pageRows) {
		
        // Same state mapping as the count, with the state value bound as a parameter.
        String auditCondition = " and audit_flag=?";
        if ("1".equals(state.substring(2))) {
            auditCondition = " and (audit_flag=? or audit_flag=8)";
        }
        if ("2".equals(state.substring(2))) {
            auditCondition = " and (audit_flag=? or audit_flag=7 or audit_flag=4)";
        }
		
		String sql = "select sal.bill_id,sal.tf_type,sal.year,sal.en_id,sal.budget_change,sal.salary_change,sal.audit_flag"
		+ ",sal.times,sal.bill_name,sal.last_ver,sal.en_code,sal.en_name,sal.month,sal.salary_money,sal.grant_money,"
		+ "sal.dwdkxj,(sal.salary_money+sal.dwdkxj) as total_money,en.LXR,en.DWDZ,en.DWDH,en.FRDB "
		+" from SAL_SALARY_BILL sal,sal_enterprise en ";
		sql = sql+"  where sal.en_code = en.en_code and sal.year= en.year and sal.month = en.month"+enCondition+auditCondition;
		// The bound value is state.substring(2), as text.
		return this.getPagingData(sql, new Object[] {state.substring(2)}, pageIndex, pageRows);
	}
	/**
     * 按单位编码和审核状态分页查询工资单
     */
	public List getBudgetCheckData(String enCode,String flowstatus,int pageIndex,int pageRows,String moduleId) throws AppException{
		// Bills of enterprises whose code starts with enCode, paged. Mode 0 filters by the flow
		// status; other modes map flowstatus from index 2 onward to audit_flag values.
		List result = null;
		String sql = "";
		Object[] params = new Object[] {enCode + "%"};
		if(Global.loginmode == 0){
			String flowcondition =this.getFlowCondition("SAL_SALARY_BILL", "BILL_ID", flowstatus, moduleId);
	  	sql = "select sal.* from sal_salary_bill sal where sal.en_code like ? "
	  		+ flowcondition + "order by sal.en_code";
		}else {
			String flowcondition =" and audit_flag=?";
			if ("1".equals(flowstatus.substring(2))) {
				// Here state 1 adds audit_flag 7 and state 2 adds 8 and 4, a different grouping
				// from getSalaryAuditDataCountForOff.
				flowcondition = " and (audit_flag=? or audit_flag=7)";
			}
			if ("2".equals(flowstatus.substring(2))) {
				flowcondition = " and (audit_flag=? or audit_flag=8 or audit_flag=4)";
			}
			params = new Object[] {enCode + "%", flowstatus.substring(2)};
			sql = "select sal.*,en.LXR,en.DWDZ,en.DWDH,en.FRDB from sal_salary_bill sal,sal_enterprise en where en.en_code = sal.en_code " +
			" and en.en_code like ?" +
			" and en.year = sal.year " +
			"and en.month = sal.month  "
			+ flowcondition;
		}
		 result = this.getPagingData(sql, params, pageIndex, pageRows);
		return result;
	}
	   /*刷新工资单.*/
	 public void refreshBillList(List list)
	{
		// Refreshes each bill in order; the first failure ends the loop and is only printed.
		try{
			for(int i = 0; i < list.size(); i ++){
				XMLData obj = (XMLData)list.get(i);
				this.refreshSalaryBill(obj);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	 
	 
	 
	 // Formulas of an enterprise and salary type, optionally narrowed to one item code in upper
	 // case.
	 public List getFormula(String enCode,String saltype,String salItemCode,boolean isByItemCode)
	 {
	   /* 根据条件返回特定工资项公式*/
	   String byItemCodeCondition = "";
	   List params = new ArrayList();
	   params.add(enCode);
	   params.add(saltype);
	   if(isByItemCode) {
		   byItemCodeCondition = " and salitem_code=?";
		   params.add(salItemCode.toUpperCase());
	   }
	    
	   String sql="select * from sal_formula where en_code=? and saltype_code=? "+byItemCodeCondition;
	   List result = dao.findBySql(sql, params.toArray());
	   return result;
	 }
	 // Returns the tax expression for a person: the ynssde formula name inserted into the matching
	 // bracket, for example "((X-3500)*10/100-105)". Returns a prompt text when no formula exists,
	 // "" when the person has no value, and "0" when no bracket matches.
	 public String getKSDSFormula(String enCode,String salType,String perID,String year,String month)
	 {
		 String nvl = " nvl ";
		 if(Global.loginmode == 1)
			 nvl = " isnull "; 
		 String sql="";
		 List l = this.getFormula(enCode, salType, "ynssde", true);
		 if(l==null||l.size()<1)return "请配置应纳税所得额公式！";
		 String formula_name= ((Map)l.get(0)).get("formula_name").toString();
		 String formula_code= ((Map)l.get(0)).get("formula_code").toString();
 
		 
		 // The formula is evaluated on the person's salary row, with null counted as 0.
		 sql="select "+nvl+"("+formula_code+",0) formula_code from sal_salary where per_id=? and year=? and month=?";
		 List ksdsValueList = dao.findBySql(sql, new Object[] {perID, year, month});
		 if(ksdsValueList==null||ksdsValueList.size()<1||((Map)ksdsValueList.get(0)).get("formula_code")==null)return "";
		 double ksdsValueInt = Double.parseDouble(((Map)ksdsValueList.get(0)).get("formula_code").toString());
		 
		 // Brackets use strict bounds on both sides: lower_limit < value - basemoney <
		 // upper_limit.
		 sql="select *  from sal_tax_rate where upper_limit>("+ksdsValueInt+"-basemoney) and ("+ksdsValueInt+"-basemoney)>lower_limit";
		 ksdsValueList = dao.findBySql(sql);
		 if(ksdsValueList==null||ksdsValueList.size()<1)return "0";
		 
		 Map map = (Map)ksdsValueList.get(0);
		 String basemoney = map.get("basemoney").toString();
		 String tax_rate = map.get("tax_rate").toString();
		 String deduction = map.get("deduction").toString();
		 
		 return "(("+formula_name+"-"+basemoney+")*"+tax_rate+"/100-"+deduction+")";
	 }
	
    // Largest number of check result rows sharing one seven-character lev prefix for a bill,
    // optionally for one type. Check results are generated first when the bill has none.
    public int getSalChDetailCount(String enCode, String year, String month,
            String propertycode,String billId) {
        List list = null;
        int iCheckReult = 0;
        iCheckReult = this.isSalaryCheckOutResults(billId);

        if (Global.loginmode == 0) {
            // 0 means no results yet; -1, a query error, does not trigger generation.
            if (iCheckReult == 0) {
                this.createSalaryCheckOutResults(enCode, year, month);
            }

            if (propertycode.equals("all")) {
                // Mode 0 lets SQL pick the maximum over the group counts.
                list = dao
                        .findBySql(
                                "select max(count(substr(lev ,0,7))) as cou from sal_salarycheckresult salary " +
                        		"left join sal_person person on person.chr_id = salary.per_id " +
                        		"where salary.bill_id=?  and salary.type='all' group by substr(lev ,0,7)",
                                new Object[] {billId});
            } else {
                list = dao
                        .findBySql(
                                "select max(count(substr(lev ,0,7))) as cou from sal_salarycheckresult salary " +
                                "left join sal_person person on person.chr_id = salary.per_id where salary.bill_id=? and salary.type=? group by substr(lev ,0,7)",
                                new Object[] {billId, propertycode });
            }
 
        } else {
            List l = getDao().findBySql("select * from sal_salary_bill spb where spb.bill_id =?", new Object[] {billId});
            Map map = (Map) l.get(0);
            if (iCheckReult == 0) {
                this.createSalaryCheckOutForOffResults(enCode, year, month);
            }

            if (propertycode.equals("all")) {
                list = dao
                        .findBySql(
                                "select (count(substring(lev ,0,7))) as cou from sal_salarycheckresult salary , sal_person person where person.chr_id = salary.per_id and salary.bill_id=?  and salary.type='all' group by substring(lev ,0,7)",
                                new Object[] {billId });

            } else {
                list = dao
                        .findBySql(
                                "select (count(substring(lev ,0,7))) as cou from sal_salarycheckresult salary , sal_person person where person.chr_id = salary.per_id and salary.bill_id=? and  person.saltype_code=? group by substring(lev ,0,7)",
                                new Object[] {billId, propertycode });

            }

            //脱机找出数量最多的数量
            Map _map = null;
            // Other modes count per group and take the maximum in Java; an empty result yields max
            // 0.
            if (list != null) {
                int max = 0;
                int value = 0;
                for (int i = 0; i < list.size(); i++) {
                    _map = (Map) list.get(i);
                    value = Integer.parseInt((String) _map.get("cou"));
                    if (value > max) {
                        max = value;
                    }
                }
                list = new ArrayList();
                _map = new HashMap();
                _map.put("cou", max + "");
                list.add(_map);
            }

        }
        int cou = 0;
        if (!list.isEmpty()) {
            try {
                // A value that fails to parse gives 0.
                cou = Integer.parseInt((String) ((Map) list.get(0)).get("cou"));
            } catch (Exception e) {
                cou = 0;
            }

        }

        return cou;
    }
 
    /**
     * 统计实际人数与编制人数之差
     */
    public int getCbNumber(String enId,String year,String month,String propertycode){
    	// Sums actual headcount minus authorised count over staffing types. "all" walks each
    	// level-1 type, reading the authorised count from the enterprise column that
    	// sal_enitem_manager maps to it. A type given as propertycode counts persons by prefix and
    	// subtracts each mapped column.
    	int total = 0;
    	int fact = 0; 
    	int bznum = 0;
    	String sql = "";
        if (propertycode.equals("all")){
           sql = "select chr_code  from  sal_bzlx where level_num=1";  	
           List list = dao.findBySql(sql);
           for(int i =0;i<list.size();i++){
              Map mymap = (Map)list.get(i);
              String chr_code  = mymap.get("chr_code").toString();
              // Example: types A and B with 10 and 5 persons against 8 and 6 authorised give 2 +
              // (-1) = 1.
              List list1 = dao.findBySql("select count(*) as fact from sal_person where bzlx_code=? and en_code=? and month=?"
              		+" and year=?", new Object[] {chr_code, enId, month, year});
              try{
              fact = Integer.parseInt(((Map)list1.get(0)).get("fact").toString());
              }catch(Exception e){
            	  fact = 0;
              }
              List list2 = dao.findBySql("select field_name from sal_enitem_manager where mapping_field=?",
              		new Object[] {chr_code});
            try{
              String mapping_field = ((Map)list2.get(0)).get("field_name").toString();
              List list3 = dao.findBySql("select "+mapping_field
              		+" as bznum from sal_enterprise where en_code=? and month=? and year=?", new Object[] {enId, month, year});
              bznum = Integer.parseInt(((Map)list3.get(0)).get("bznum").toString());
            }catch(Exception e){
            	// A missing mapping sets both values to 0, so that type adds nothing.
            	fact=0;
            	bznum = 0;
            	System.out.println("在表sal_enitem_manager中没有维护"+chr_code+"的记录");
            }
             total = total+fact-bznum;
           }
        }else{
              // Persons are counted once for the prefix.
              List list1 = dao.findBySql("select count(*) as fact " +
              		"from sal_person where bzlx_code like ? and en_code=? and month=? and year=?",
              		new Object[] {propertycode + "%", enId, month, year});
              try{
               fact = Integer.parseInt(((Map)list1.get(0)).get("fact").toString());
              }catch(Exception e){
         	      fact = 0;
              }	
             
             try{
                 List list2 = dao.findBySql("select field_name from sal_enitem_manager where mapping_field like ?",
                 		new Object[] {propertycode + "%"});
                 for(int i =0;i<list2.size();i++){
                    String mapping_field = ((Map)list2.get(i)).get("field_name").toString();
                    List list3 = dao.findBySql("select "+mapping_field
                       		+" as bznum from sal_enterprise where en_code=? and month=? and year=?", new Object[] {enId, month, year});
                    bznum = Integer.parseInt(((Map)list3.get(0)).get("bznum").toString());
                    // fact is subtracted against each mapped field in turn, so each field adds
                    // fact - bznum.
                    total =  total+fact-bznum;
                }
             }catch(Exception e){
         	    // Any failure resets the total to 0.
         	    total = 0;
              System.out.println("在表sal_enitem_manager中没有维护"+propertycode+"的记录");
             }
        }
       return  total;
    }
	/**
	 * 封装人员检错详细查询的主方法实现
	 */
	public List getEditCheckDetailList(int pageIndex,int pageRows,String enId,String year,String month,String propertycode){
    	// Person check details of one month: level-6 rows plus, in mode 0, paged groups for three
    	// lev prefixes. months is matched as "year-month".
    	String mymonths="";
    	List itemList=null;
    	mymonths=year+"-"+month;
    	
    	// Audit items for persons; each distinct field is added as a person column.
    	itemList = this.getAuditItem("person", "");
     		StringBuffer fieldStr = new StringBuffer();
    	
        //去除重复的字段
    	List  _itemList = new ArrayList();
    	Map map = null;
    	String _field ="";
    	Map _map = null;
    	for (Iterator iter = itemList.iterator(); iter.hasNext();) {
				map = (Map) iter.next();
				 _field = map.get("field_code").toString().toLowerCase();
				 boolean found = false;
				 for (int i = 0; i < _itemList.size(); i++) {
					 _map = (Map)_itemList.get(i);
					// Duplicates are found by value among the kept maps, so each lowercased field
					// code appears once.
					if (_map.containsValue(_field)) {
						found = true;
						break;
					}
				 }
				 if (!found) {
					
					_map = new HashMap();
					_map.put("field_code",_field);
					_itemList.add(_map);
				
				 }
			}
    	
    	String field;
    	for(Iterator iter = _itemList.iterator(); iter.hasNext();)
    	{
    		map = (Map)iter.next();
    		field = map.get("field_code").toString().toLowerCase();
    		fieldStr.append(",person.").append(field);
    	}
    	List list = null;
    	String sql = null;
        
    	
    	
if(Global.loginmode == 0){
	
    	String typeValue;
    	if (propertycode.equals("all"))
    	{
    		// For "all" the type must match exactly; otherwise it matches as a prefix.
    		sql
        	= "select myperson.*"+fieldStr.toString()+
            " from sal_personcheckresult myperson left join sal_person person on person.chr_id = myperson.chr_id  " 
            +"where length(trim(lev))= 6 and myperson.en_code=? " 
            +"and  myperson.months=? "
            +"and (myperson.type=?"+")"
             +" order by myperson.lev,myperson.chr_id,months";
    		typeValue = propertycode;
    	}else{
    		sql
        	= "select myperson.*"+fieldStr.toString()+
            " from sal_personcheckresult myperson left join sal_person person on person.chr_id = myperson.chr_id  " 
            +"where length(trim(lev))= 6 and myperson.en_code=? " 
            +"and  myperson.months=? "
            +"and ("+" myperson.type like ?)"
             +" order by myperson.lev,myperson.chr_id,months";
    		typeValue = propertycode + "%";
    	}

    	
    	// Level-6 rows are not paged.
    	list = dao.findBySql(sql, new Object[]{enId, mymonths, typeValue});
    	//加离退休正常信息
    	if (propertycode.equals("all"))
    	{
    			sql
    	    	= "select myperson.*"+fieldStr.toString()+
    	        " from sal_personcheckresult myperson left join sal_person person on person.chr_id = myperson.chr_id  " 
	        	+"where  substr(lev ,0,7)=? and myperson.en_code=? "
	            +"and  myperson.months=? "
	            +"and (myperson.type=? ) order by myperson.lev,myperson.chr_id,months";
    	}else{
    			sql
    	    	= "select myperson.*"+fieldStr.toString()+
    	        " from sal_personcheckresult myperson left join sal_person person on person.chr_id = myperson.chr_id  " 
    			+"where  substr(lev ,0,7)=? and myperson.en_code=? "
        		+"and  myperson.months=? "
        		+"and (myperson.type like ?) order by myperson.lev,myperson.chr_id,months";
    	}

    	
    	// Each prefix group is paged on its own and appended, so one page can hold up to pageRows
    	// rows from each group.
    	List temp = getPagingData(sql,new Object[]{"1000031",enId,mymonths,typeValue},pageIndex,pageRows);
    	list.addAll(temp);
    	temp = getPagingData(sql,new Object[]{"1000041",enId,mymonths,typeValue},pageIndex,pageRows);
    	list.addAll(temp);
    	temp = getPagingData(sql,new Object[]{"1000051",enId,mymonths,typeValue},pageIndex,pageRows);
    	list.addAll(temp);
    	
}else
{
    	    // Other modes generate person check results first.
    	    new GenerateCheckResultData("","","",this.getDao()).personcheckForOff(enId,year,month);
    		sql = "select myperson.*"+fieldStr.toString()+
            " from sal_personcheckresult myperson left join sal_person person on person.chr_id = myperson.chr_id  " 
            +"where length(trim(lev))= 6 and myperson.en_code=? " 
            +"and  myperson.months=? "
            +"and (myperson.type=?"+ " or person.PERNATURE_CODE=?)"
        	 +" order by myperson.lev,myperson.chr_id,months";
    	    
    	    list = dao.findBySql(sql, new Object[]{enId, mymonths, propertycode, propertycode});
    	    
    	    //离退休正常信息
    	    String idSql = " select person.chr_id from sal_personcheckresult salary left join sal_person person " +
    	    		"on person.chr_id = salary.chr_id  where  substring(lev ,1,7)=? and salary.bill_id=?  ";
    	    
    			List id_list = dao.findBySql(idSql,new Object[]{"1000031",enId});
    			Map id_map = null;
    			// The IN list starts with '-1' so it stays valid when no id is found.
    			StringBuffer sb = new StringBuffer("'-1'");
    			for(int i = 0;i<id_list.size();i++){
    				id_map = (Map)id_list.get(i);
    				sb.append(" ,'").append(id_map.get("chr_id")).append("'");
    			}
    			
    			  		
    		sql = "select salary.stat,salary.lev,salary.months,salary.category,salary.amount"+fieldStr.toString()+
    	        " from sal_personcheckresult salary left join sal_person person on person.chr_id = salary.chr_id  " 
    	    	+"where person.chr_id in("+sb.toString()+
    	        ")  order by salary.lev,salary.chr_id,salary.months";
    				
    			// Each group's page is appended after the level-6 rows.
    			List temp = getPagingData(sql,pageIndex,pageRows);
    			list.addAll(temp);
    			
    			//离休信息
    			
    	id_list = dao.findBySql(idSql,new Object[]{"1000041",enId});
    		 id_map = null;
    		 sb = new StringBuffer("'-1'");
    		for(int i = 0;i<id_list.size();i++){
    				id_map = (Map)id_list.get(i);
    				sb.append(" ,'").append(id_map.get("chr_id")).append("'");
    			}
    			
    			  		
    	 sql = "select salary.stat,salary.lev,salary.months,salary.category,salary.amount"+fieldStr.toString()+
    	        " from sal_personcheckresult salary left join sal_person person on person.chr_id = salary.chr_id  " 
    	    	+"where person.chr_id in("+sb.toString()+
    	        ")  order by salary.lev,salary.chr_id,months";
    		temp = getPagingData(sql,pageIndex,pageRows);
    		
    	list.addAll(temp);
    	//退休信息
    	
    		id_list = dao.findBySql(idSql,new Object[]{"1000051",enId});
    		 id_map = null;
    		 sb = new StringBuffer("'-1'");
    		for(int i = 0;i<id_list.size();i++){
    				id_map = (Map)id_list.get(i);
    				sb.append(" ,'").append(id_map.get("chr_id")).append("'");
    			}
    			
    			  		
    	 sql = "select salary.stat,salary.lev,salary.months,salary.category,salary.amount"+fieldStr.toString()+
    	        " from sal_personcheckresult salary left join sal_person person on person.chr_id = salary.chr_id  " 
    	    	+"where person.chr_id in("+sb.toString()+
    	        ")  order by salary.lev,salary.chr_id,months";
    		temp = getPagingData(sql,pageIndex,pageRows);
    		list.addAll(temp);

}
    	return list;
    }

	public List getSalaryCheckDetailList(int pageIndex, int pageRows,
			String propertycode, String billId, String order) {
		// Salary check details for a bill: level-6 rows unpaged, then three paged groups by lev
		// prefix. Item columns come from person fields when item_flag is "1", otherwise from
		// salary fields.
		List itemList = this.getAuditItem("salary_audit",
				propertycode.equals("all") ? ""
						: " and sal.feature_code  like '" + propertycode.replaceAll("'", "''")
								+ "%' ");
		StringBuffer fieldStr = new StringBuffer();
		Iterator iter = itemList.iterator();
		while (iter.hasNext()) {
			Map map = (Map) iter.next();
			String field = map.get("field_code").toString().toLowerCase();
			if (map.get("item_flag").toString().equals("1")) {
				fieldStr.append(",person.").append(field).append(" as ").append(
						field);
			} else
				fieldStr.append(",salary.").append(field).append(" as  ")
						.append(field);

		}
		List list = null;
		String sql = null;
		if (Global.loginmode == 0) {

			// 层次编码为六位的审核结果
			sql = new StringBuffer()
					.append(
							"select salary.stat,salary.lev,salary.months,salary.category,salary.amount")
					.append(fieldStr
							.toString())
					.append(
							" from sal_salarycheckresult salary left join sal_person person on person.chr_id = salary.per_id "
									+ " where length(trim(lev))= 6 and salary.bill_id=?")
					.append(" and salary.type=?")
					.append(" order by salary.lev,months ").append(order)
					.toString();
			// Level-6 rows for the type, sorted by lev and month before the caller's order text.
			list = dao.findBySql(sql, new Object[]{billId, propertycode.trim()});

			// 按层次编码前七位分组分页查询
			sql = new StringBuffer()
					.append(
							"select salary.stat,salary.lev,salary.months,salary.category,salary.amount")
					.append(fieldStr.toString()).
					append(
							" from sal_salarycheckresult salary left join sal_person person on person.chr_id = salary.per_id " +
									" where  substr(lev ,0,7)=? ").
							append("and salary.bill_id=?").
							append(" and salary.type=? order by person.chr_code desc,months ").append(order).
							toString();
			// The three prefix groups bind the prefix value in mode 0, and each page is cut
			// separately.
			List temp = getPagingData(sql,new Object[]{"1000031", billId.trim(), propertycode.trim()},pageIndex,pageRows);
			list.addAll(temp);
			temp = getPagingData(sql,new Object[]{"1000041", billId.trim(), propertycode.trim()},pageIndex,pageRows);
			list.addAll(temp);
			temp = getPagingData(sql,new Object[]{"1000051", billId.trim(), propertycode.trim()},pageIndex,pageRows);
			list.addAll(temp);
		} else {
			// 层次编码为六位的审核结果
			sql = new StringBuffer()
					.append(
							"select salary.stat,salary.lev,salary.months,salary.category,salary.amount")
					.append(fieldStr
							.toString())
					.append(
							" from sal_salarycheckresult salary left join sal_person person on person.chr_id = salary.per_id "
									+ " where length(trim(lev))= 6 and salary.bill_id=?")
					.append(" and salary.type=?")
					.append(" order by salary.lev,months ").append(order)
					.toString();
			// The other mode runs the same level-6 query.
			list = dao.findBySql(sql, new Object[]{billId, propertycode.trim()});
			
			// 按层次编码前七位分组分页查询
			sql = new StringBuffer()
					.append(
							"select salary.stat,salary.lev,salary.months,salary.category,salary.amount")
					.append(fieldStr.toString()).
					append(
							" from sal_salarycheckresult salary left join sal_person person on person.chr_id = salary.per_id " +
									" where  substr(lev ,0,7)=").
							append("'").append(1000031).append("'").
							append(" and salary.bill_id=?").
							append(" and salary.type=? order by person.chr_code desc,months ").append(order).
							toString();
			// Here the prefix is written into the SQL text and only bill and type are bound.
			List temp  = this.getPagingData(sql,new Object[]{billId.trim(), propertycode.trim()},pageIndex,pageRows);
			list.addAll(temp);
			sql = new StringBuffer()
					.append(
							"select salary.stat,salary.lev,salary.months,salary.category,salary.amount")
					.append(fieldStr.toString()).
					append(
							" from sal_salarycheckresult salary left join sal_person person on person.chr_id = salary.per_id " +
									" where  substr(lev ,0,7)=").
							append("'").append(1000041).append("'").
							append(" and salary.bill_id=?").
							append(" and salary.type=? order by person.chr_code desc,months ").append(order).
							toString();
			temp = this.getPagingData(sql,new Object[]{billId.trim(), propertycode.trim()},pageIndex,pageRows);
			list.addAll(temp);
			sql = new StringBuffer()
					.append(
							"select salary.stat,salary.lev,salary.months,salary.category,salary.amount")
					.append(fieldStr.toString()).
					append(
							" from sal_salarycheckresult salary left join sal_person person on person.chr_id = salary.per_id " +
									" where  substr(lev ,0,7)=").
							append("'").append(1000051).append("'").
							append(" and salary.bill_id=?").
							append(" and salary.type=? order by person.chr_code desc,months ").append(order).
							toString();
			temp = this.getPagingData(sql,new Object[]{billId.trim(), propertycode.trim()},pageIndex,pageRows);
			list.addAll(temp);
			
		}
		return list;
	}

	public List getCheckSalaryCheckDetailList(int pageIndex, int pageRows,
			String propertycode, String resultPropertyCode, String billId,
			String order) {
		// Salary rows of a bill for the check screen: "0" lists every row and "1" only persons
		// with no check result at all. An optional salary-type filter follows, then the caller's
		// order, and the page is cut by getPagingData.
		String sql = "";
		List params = new ArrayList();
		if (Global.loginmode == 0) {
			if (resultPropertyCode.equals("0")) {// 已审
				sql = new StringBuffer()
				.append(
						"select person.chr_id,person.chr_code,person.chr_name,person.gzkh2,salary.* from sal_salary salary, "
								+ " sal_person person where person.chr_id = salary.per_id and salary.bill_id=?")
								.toString();
				params.add(billId);

			} else if (resultPropertyCode.equals("1")) {// 未审
				sql = new StringBuffer()
				.append(
						"select person.chr_id,person.chr_code,person.chr_name, '' as stat,'1' as lev,'' as months,'' as category,'' as amount,salary.* from sal_salary salary, "
								+ " sal_person person where person.chr_id = salary.per_id and salary.bill_id=?")
								.append(" and salary.per_id not in (select per_id from sal_salarycheckresult) ")
						.toString();
				params.add(billId);
			}
		} else {
			if (resultPropertyCode.equals("0")) {// 已审
				sql = new StringBuffer()
				.append(
						"select  salary.* ,person.chr_id,person.chr_code,person.chr_name  from sal_salary salary, "
								+ " sal_person person where person.chr_id = salary.per_id and salary.bill_id=?")
								.append(" ").toString();
				params.add(billId);

			} else if (resultPropertyCode.equals("1")) {// 未审
				// Other modes build a literal NOT IN list from every check result person, starting
				// with '-1' so it stays valid when empty.
				String s = "select per_id from sal_salarycheckresult";
				List id_list = dao.findBySql(s);
				Map id_map = null;
				StringBuffer sb = new StringBuffer("'-1'");
				for (int i = 0; i < id_list.size(); i++) {
					id_map = (Map) id_list.get(i);
					sb
							.append(" ,'").append(id_map.get("per_id"))
							.append("'");
				}
				sql = new StringBuffer()
					.append(
							"select salary.* ,person.chr_id,person.chr_code,person.chr_name  from sal_salary salary, "
									+ " sal_person person where person.chr_id = salary.per_id and salary.bill_id=?")
					.append(" and salary.per_id not in (")
					.append(sb.toString()).append(") ").
					toString();
				params.add(billId);
			}
		}
		if (!propertycode.equals("all")) {
			// The type filter depends on RG_CODE: containing 4403 matches saltype_code exactly,
			// equal to 500112 matches bzlx_code, and otherwise the first three characters are used
			// as a prefix, so "001002" binds "001%".
			if (this.getPara("RG_CODE").indexOf("4403") > -1){
				sql = new StringBuffer().append(sql).append(
						" and  person.saltype_code=?").toString();
				params.add(propertycode);
			}
			else if (this.getPara("RG_CODE").equals("500112")){
				sql = new StringBuffer().append(sql).append(
						" and  person.bzlx_code=?").toString();
				params.add(propertycode);
			}
			else{
				sql = new StringBuffer().append(sql).append(
						" and  person.saltype_code like ?").toString();
				params.add(propertycode.substring(0, 3) + "%");
			}
		}
		sql = new StringBuffer().append(sql).append(" ").append(order)
				.toString();
		List result = this.getPagingData(sql, params.toArray(), pageIndex, pageRows);
		return result;
	}

	public int getCheckSalaryCheckDetailCount(String propertycode,
			String resultPropertyCode, String billId) {
		// Counts the rows getCheckSalaryCheckDetailList would list, generating check results first
		// when the bill has none. The type filter here always uses the whole propertycode as a
		// prefix.
		String sql = "";
		List params = new ArrayList();
		int iCheckResult = 0;
		iCheckResult = isSalaryCheckOutResults(billId);
		if (Global.loginmode == 0) {
			if (iCheckResult == 0) {
				List l = this
						.getDao()
						.findBySql(
								new StringBuffer()
										.append(
												"select * from sal_salary_bill spb "
														+ "\t\t\t\t\t\twhere spb.bill_id =?")
										.toString(), new Object[]{billId});
				// Generation needs the bill row; a missing bill skips it.
				if (l != null && !l.isEmpty()) {
					Map map = (Map) l.get(0);
					createSalaryCheckOutResults((String) map.get("en_code"),
							(String) map.get("year"), (String) map.get("month"));
				}
			}
			if (resultPropertyCode.equals("0")) {// 已审
				sql = new StringBuffer()
						.append(
								"select count(*) as cou from sal_salary salary, "
										+ " sal_person person where person.chr_id = salary.per_id and salary.bill_id=?")
						.toString();
				params.add(billId);

			} else if (resultPropertyCode.equals("1")) {// 未审
				sql = new StringBuffer()
						.append(
								"select count(*) as cou from sal_salary salary, "
										+ " sal_person person where person.chr_id = salary.per_id and salary.bill_id=?")
						.append(" and salary.per_id not in (select per_id from sal_salarycheckresult) ")
						.toString();
				params.add(billId);
			}
		} else {
			if (iCheckResult == 0) {
				List l = this
						.getDao()
						.findBySql(
								new StringBuffer()
										.append(
												"select * from sal_salary_bill spb "
														+ "\t\t\t\t\t\twhere spb.bill_id =?")
										.toString(), new Object[]{billId});
				if (l != null && !l.isEmpty()) {
					Map map = (Map) l.get(0);
					createSalaryCheckOutForOffResults((String) map
							.get("en_code"), (String) map.get("year"),
							(String) map.get("month"));
				}
			}
			if (resultPropertyCode.equals("0")) {// 已审
				sql = new StringBuffer()
						.append(
								"select count(*) as cou from sal_salary salary, "
										+ " sal_person person where person.chr_id = salary.per_id and salary.bill_id=?")
						.toString();
				params.add(billId);
			} else if (resultPropertyCode.equals("1")) {// 未审
				String s = "select per_id from sal_salarycheckresult";
				List id_list = dao.findBySql(s);
				Map id_map = null;
				StringBuffer sb = new StringBuffer("'-1'");
				for (int i = 0; i < id_list.size(); i++) {
					id_map = (Map) id_list.get(i);
					sb
							.append(" ,'").append(id_map.get("per_id"))
							.append("'");
				}
				sql = new StringBuffer()
						.append(
								"select count(*) as cou from sal_salary salary, "
										+ " sal_person person where person.chr_id = salary.per_id and salary.bill_id=?")
					.append(" and salary.per_id not in (")
					.append(sb).append(") ")
					.toString();
				params.add(billId);
			}
		}
		if (!propertycode.equals("all")) {
			sql = new StringBuffer().append(sql).append(
					" and  person.saltype_code like ?").toString();
			params.add(propertycode + "%");
		}
		List list = dao.findBySql(sql, params.toArray());
		int cou = 0;
		if (!list.isEmpty()) {
			// An empty result gives 0.
			cou = Integer.parseInt((String) ((Map) list.get(0)).get("cou"));
		}
		return cou;
	}

	// Pass-through query of caller SQL.
	public List getTaxInfoOff(String sql) {
		return dao.findBySql(sql);
	}

	// Pass-through execution of caller SQL.
	public void execute(String sql) {
		dao.executeBySql(sql);
	}

	public String getEnBudgetAuditInfo(String en_code, String month,
			String year) {
		// Warns when the enterprise's funds cover fewer months than FORECASTALERTMONTH + 1.
		// Returns "" when there is no warning, and a fixed text when the parameter or the bill is
		// missing.
		String nvl = "";
		String alertInfo = "";
		int forecastAlertMonth = 0;
		if (SessionUtil.getParaMap().get("FORECASTALERTMONTH") != null) {
			// A parameter of 2 sets the threshold to 3 months.
			forecastAlertMonth = 1 + Integer.parseInt(SessionUtil.getParaMap()
					.get("FORECASTALERTMONTH").toString());
			if (Global.loginmode == 0) {
				nvl = "nvl";
			} else {
				nvl = "isnull";
			}
			// remain_times = (budget_money - remain_money) / salary_money, with nulls counted as
			// 0: 10000 - 4000 over 3000 gives 2.
			String sql = new StringBuffer().append("select " + nvl + "(((")
					.append(nvl).append(
							"(budget_money,0)-" + nvl
									+ "(remain_money,0))/salary_money),0) remain_times ")
					.append(" from sal_salary_bill")
					.append(" where 1=1 and en_code=?")
					.append(" and month = ? and year =?")
					.toString();
			List l = dao.findBySql(sql, new Object[]{en_code, month, year});
			Map map = new HashMap();
			if ((l != null) && l.size() > 0) {
				map = (Map) l.get(0);
				double remain_times_double = Double.parseDouble(map.get(
				"remain_times").toString());
				// Truncated toward zero before the comparison, so 2.9 counts as 2.
				int remain_times = (int) remain_times_double;
				if (remain_times < forecastAlertMonth) {
					alertInfo = new StringBuffer("单位剩余资金已小于"
									+ "预警月份").append(forecastAlertMonth).append(
							"个月!").toString();
				}
			
			
			} else {
				return "没有检索到本单位的指标数据！";
			}
		} else {
			return "没有检索到本单位的预警月份！";
		}
		return alertInfo;
	}
	
	public List getSalFullData(String itemSql,String condition,String exCondition){
		List result = null;
		// itemSql is spliced right after the fixed person columns, so it must start with a comma.
		String sql = new StringBuffer()
				.append("select per.chr_code,per.chr_name,per.saltype_code,per.xmszm").
				append(itemSql).
				append(" from sal_salary sal,sal_person per")
				.append("  where 1=1 and per.chr_id=sal.per_id and" +
						" per.inout_flag=0 and per.gostop_flag=0 and per.logout_flag=0 ")
				.append(condition)
				.append(" order by per.chr_code").toString();
		// A non-empty exCondition routes the query to getExSalDataByConditon instead of running it
		// directly.
		if (!"".equals(exCondition)) {
			result = getExSalDataByConditon(sql, exCondition);
		}else{
			result = this.dao.findBySql(NameMapping.getRealSql(sql));
		}
		return result;
	}
	
	// Month before the first bill found: month 5 gives "4", and month 1 gives "0". "1" is returned
	// when no bill exists.
	public String getReissuePreMonth(){
		String result = "1";
		String sql = "select month from sal_salary_bill ";
		List list = dao.findBySql(sql);
		if (list != null && list.size() > 0) {
			Map map = (Map) list.get(0);
			String month = map.get("month").toString();
			int lastMonth = Integer.parseInt(month) - 1;
			result =  String.valueOf(lastMonth);
		}
		return result;
	}
	
	// Returns a clone of data overlaid with the person's salary row for the current year and
	// data's month, with keys lowercased; without a row the plain clone comes back. data must
	// carry chr_id and month.
	public XMLData getSalaryInfoByPerId(XMLData data){
		XMLData salaryData =  (XMLData) data.clone();
		XMLData resultData = null;
		String per_id = String.valueOf(data.get("chr_id"));
		String year = getCurYear();
		Object month = data.get("month");
		
		String sql = "select * from sal_salary where per_id = ? and year = ? and month = ?";
		List resultList = dao.findBySql(sql,new Object[]{per_id,year,month.toString()});
		if(resultList != null && resultList.size() > 0){
			resultData = (XMLData) resultList.get(0);
			Set tempSet = resultData.keySet();
			Iterator itera = tempSet.iterator();
			while(itera.hasNext()){
				String key = String.valueOf(itera.next());
				salaryData.put(key.toLowerCase(), resultData.get(key));
			}
		}
		return salaryData;
		
	}
	

	
	// Person by ic_id with one salary card column chosen by selectCard "1", "2" or "3".
	public List getPerInfoByIcId(String ic_id,String selectCard){
		List resultList = null;
		StringBuffer sql = new StringBuffer();
		sql.append("select per.chr_id, ");
		sql.append("       per.en_id, ");
		sql.append("       per.chr_code, ");
		sql.append("       per.chr_name, ");
		sql.append("       per.en_code, ");
		sql.append("       per.en_name, ");
		if(selectCard.equals("1")){
			sql.append("   per.gzkh1 ");
		}else if(selectCard.equals("2")){
			sql.append("   per.gzkh2 ");
		}else if(selectCard.equals("3")){
			sql.append("   per.gzkh3 ");
		}
		sql.append("  from sal_person per ");
		sql.append(" where per.ic_id = ? ");
		resultList = dao.findBySql(sql.toString(),new Object[]{ic_id});
		return resultList;
	}
	
	// Runs salarycheck2 per row with a new checker for each; rows need en_code, year and month as
	// Strings.
	public void executeProcedure(List list){
		List execList = list;
		if(execList != null && execList.size() > 0){
			for(int i = 0; i < execList.size();i++){
				Map map = (Map) execList.get(i);
				
				GenerateCheckResultData generateCheckResultData = new GenerateCheckResultData("","","",getDao());
				generateCheckResultData.salarycheck2((String) map.get("en_code"),(String) map.get("year"),(String) map.get("month"));
			}
		}
	}
	
	// Reissue row count for a caller condition; the first row is read under the alias "count".
	public int getSalaryBFCount(String condition){
		int totalCount = 0;
		String sql = new StringBuffer().append("select count(1) count from sal_person per,sal_salarybf salbf where per.chr_id=salbf.per_id ").append(condition).toString();
		List tempList = dao.findBySql(sql);
		Map map = (Map) tempList.get(0);
		totalCount = Integer.parseInt(String.valueOf(map.get("count")));
		return totalCount;
	}
	
	// Paged reissue rows with person name and code; null values or the text "null" are replaced by
	// "0" in place.
	public List getSalaryBFList(int pageIndex, int pageRows,String condition){
		List resultList = null;
		String sql = new StringBuffer().append("select per.chr_name,per.chr_code,salbf.*  from sal_person per,sal_salarybf salbf where per.chr_id=salbf.per_id ").append(condition).toString();
		
		resultList = getPagingData(sql, pageIndex, pageRows);

		for (int i = 0; resultList != null && i < resultList.size(); i++) {
			Map tempMap = (Map) resultList.get(i);
			if(tempMap != null){
				Iterator iterator = null;
				Set titleSet = tempMap.keySet();
				if(titleSet != null){
					iterator = titleSet.iterator();
				
					while(iterator.hasNext()){
						String key = String.valueOf(iterator.next());
						// Replacing values of existing keys during keySet iteration does not
						// change the set, so the loop stays valid.
						if(tempMap.get(key) == null || String.valueOf(tempMap.get(key)).equalsIgnoreCase("null")){
							tempMap.put(key, "0");
						}
					}
				}
			}
		}
		return resultList;
	}
	/**
	 * 获取某单位特定类别人员的工资项目预算配置
	 * 
	 * @param enCode 单位编码
	 * @param salTypeCode 人员类别编码
	 * 
	 * @return List
	 */
	private List getSalItemBySaltypeCode(String enCode,String salTypeCode){
		// Budget link rows of a type, ordered by bs_code, with item code, bs_code, rule_sql, name
		// and region.
		List result = null;
		String sql = "select salitem_code,b.bs_code,b.rule_sql,b.salitem_name,b.rg_code from sal_salitem_budget b where b.en_code = ? and b.saltype_code = ? order by b.bs_code";		
		result = dao.findBySql(sql,new Object[]{enCode,salTypeCode});
		return result;
	}
	/**
	 * 根据单位编码、人员类别、工资项目编码（YFX、SALHOLD25 另按 bs_code）取出sal_salitem_budget表中互不重复的rule_sql
	 * 如果单个，则用 and (rule_sql)
	 * 如果多个，则用 and ((rule_sql) or (rule_sql) or (rule_sql))
	 */
	public String getDistinctRuleSqlString(String enCode,String salTypeId,String salitemCode,String bsCode){
		// Joins distinct rule_sql values into one condition. YFX and SALHOLD25, compared
		// case-sensitively, are also filtered by bs_code. One value gives " and (r)", and several
		// give " and ((a) or (b))".
		String sql = null;
		List list = null;
		String ruleSqlString = "";
		if(salitemCode.equals("YFX") ||salitemCode.equals("SALHOLD25")){
			sql = "select distinct rule_sql from sal_salitem_budget where en_code = ? and is_deleted = 0 and rule_sql is not null and salitem_code = ? and saltype_id = ? and bs_code = ? ";
			list = dao.findBySql(sql,new Object[]{enCode,salitemCode,salTypeId,bsCode});
		}else{
			sql = "select distinct rule_sql from sal_salitem_budget where en_code = ? and is_deleted = 0 and rule_sql is not null and salitem_code = ? and saltype_id = ? ";
			list= dao.findBySql(sql,new Object[]{enCode,salitemCode,salTypeId});
		}	
		if(list != null && list.size()>0){
			int i = 1;			
			int length = list.size();
			for(Iterator it = list.iterator(); it.hasNext();){
				String ruleSqlItem = (String)((Map)it.next()).get("rule_sql");
				// A single value returns at once.
				if(length == 1){
					ruleSqlString = new StringBuffer().append(ruleSqlString).append(" and (").append(ruleSqlItem).append(")").toString();
					return ruleSqlString;
				}
				if(i==1){
					ruleSqlString = new StringBuffer().append(ruleSqlString).append(" and ((").append(ruleSqlItem).append(")").toString();
				}else if(i < length){
					ruleSqlString = new StringBuffer().append(ruleSqlString).append(" or (").append(ruleSqlItem).append(")").toString();
				}else if(i==length){
					ruleSqlString = new StringBuffer().append(ruleSqlString).append(" or (").append(ruleSqlItem).append("))").toString();
				}	
				i++;
			}
		}
		return ruleSqlString;
	}
	/**
	 * 根据传进来的billID,item,salTypeCode获得特定类别人员特定项目所有人的工资总和
	 * @param billID 工资单编号
	 * @param item 工资项目字段
	 * @param salTypeCode 人员类别编码
	 * 
	 * @return double
	 */	
	private double getTotalItemMoney(String billID,String item,String salTypeCode){
		// Sum of one item column over active persons of a type in a bill, with null counted as 0;
		// item is spliced as the column name.
		String sql = new StringBuffer().append("select nvl(sum(").append(item).append("),0) money from sal_salary salary,sal_person person ")
		.append(" where salary.bill_id=? and person.saltype_code=? and salary.month = person.month and salary.per_id = person.chr_id ")
		.append("and person.logout_flag=0 and person.inout_flag=0 and person.gostop_flag=0").toString();
		// Other login modes use isnull in place of nvl.
		if(Global.loginmode != 0){
			sql = new StringBuffer().append("select isnull(sum(").append(item).append("),0) money from sal_salary salary,sal_person person ")
			.append(" where salary.bill_id=? and person.saltype_code=? and salary.month = person.month and salary.per_id = person.chr_id ")
			.append("and person.logout_flag=0 and person.inout_flag=0 and person.gostop_flag=0").toString();
		}

		List  list = dao.findBySql(sql,new Object[]{billID,salTypeCode});
		return  Double.parseDouble(((Map)list.get(0)).get("money").toString());
		
	}
	// Highest batch number of 50 or above; a stored text of "null" maps to "50".
	public String getBatchMaxTimesByEnCode(String enCode){
		String result = "0";
		String sql = "select max(times) as maxtimes from sal_salary_bill where en_code = ? and times >= 50";
		List list = dao.findBySql(sql, new Object[]{enCode});
		if(list != null && list.size() > 0){
			result = ((Map)list.get(0)).get("maxtimes").toString();
		}
		return "null".equals(result)?"50":result;
	}

	/**
	 * 根据工资项和薪资方案，获取挂接的指标及其可用金额
	 */
	private List getBudgetByItemAndType(String enCode, String itemCode, String saltypeCode) {
		// Budget lines linked to one item and type, with the available amount computed the same
		// way as in getSalItemBudgetInfo for each interface mode.
		String sql = null;
		String payInterface = SessionUtil.getParaMap().get("BK_INTERFACESET").toString();
		if (payInterface.equals("0")) {
			sql = "select item.*,budget.budget_money-budget.minus_budget_money-budget.freezed_money-budget.freezing_money-budget.planned_money-budget.plan_money budget, budget.budget_money as total from sal_salitem_budget item,vw_salary_budget budget  where item.is_deleted=0 and item.en_code=? and item.saltype_code=?  and item.salitem_code = ? and item.budget_id = budget.budget_id  order by order_num";
		} else {
			sql = "select item.*,(budget.budget_money+budget.init_money)-budget.freezed_money-budget.payed_money budget,budget.budget_money as total from sal_salitem_budget item,sal_budget budget  where item.is_deleted=0 and item.en_code=? and item.saltype_code=?  and item.salitem_code = ? and item.budget_id = budget.budget_id  order by order_num";
		}
		return dao.findBySql(sql, new Object[]{enCode, saltypeCode, itemCode});
	}

	// Like getTotalItemMoney, but also filtered by person.bsi_code, and it always uses nvl.
	private double getTotalItemMoneyByBs(String billID, String item, String salTypeCode, String bsCode) {
		String sql = "select nvl(sum(" + item + "),0) money from sal_salary salary,sal_person person  where salary.bill_id=? and person.saltype_code=?" + " and salary.month = person.month and salary.per_id = person.chr_id and person.logout_flag=0 and person.inout_flag=0 and person.gostop_flag=0 and person.bsi_code = ?";
		List list = dao.findBySql(sql, new Object[]{billID, salTypeCode, bsCode});
		return Double.parseDouble(((Map) list.get(0)).get("money").toString());
	}

	/**
	 * @功能： 按税率表计算应纳税额，并乘以人员的计税比例
	 */
	public String getAveragePayedTaxUserNse(String averageYnssde, Map person) {
		// Tax for an average taxable amount from the bracket table, scaled by the person's jsbl
		// percentage and rounded to two places. Average 5300 with basemoney 3500 gives 1800, rate
		// 10 and deduction 105 give 75, and jsbl 80 gives 60.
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
		// The amount is bound seven times, once per placeholder, and jsbl last.
		List list = dao.findBySql(sql, new Object[]{averageYnssde, averageYnssde, averageYnssde, averageYnssde,
				averageYnssde, averageYnssde, averageYnssde, jsbl});
		// The query returns one row per rate row; only the first is read, and "0" is returned when
		// there is none.
		if (list != null && list.size() > 0) {
			Map map = (Map) list.get(0);
			temp = Double.parseDouble(map.get("temp").toString());
		}
		result = String.valueOf(df.format(temp));
		return result;
	}

	// Saves every row through updateSalary and refreshes the bill only with the last row, so the
	// refresh runs once per batch. Per-row failures are printed and the last one is rethrown after
	// all rows were tried.
	public void fullScreenCompute(List list) {
		Exception failure = null;
		try {

			for (int i = 0; i < list.size(); i++) {
				XMLData map = (XMLData) list.get(i);
				try {
					if (i == list.size() - 1) {
						updateSalary(map, true, "#SAL_SALARY#");
					} else {
						updateSalary(map, false, "#SAL_SALARY#");
					}
				} catch (Exception e) {
					e.printStackTrace();
					failure = e;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Earlier failures are only printed; only the last reaches the caller.
		if (failure != null)
			throw new RuntimeException(failure.getMessage(), failure);
	}

	public String getTimesByEnCode(String enCode) {
		String result = null;

		// Unsent bills (audit_flag 0), newest first, as "id#name+id#name"; "#" when none.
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
		// Maps status 002 to audit_flag 1, 004 and 005 to 2, and anything else to 0, then lists
		// the bills the same way as getTimesByEnCode.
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

	// Highest batch number below 50 as text.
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
		// Creates a new batch bill for an enterprise and fills it either from persons of a
		// tf_type, with zeroed amounts, or from the rows of an existing bill. selectValue "001" or
		// "002" picks the person path; any other value is treated as a bill id.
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

			// Both source checks bind the same six values in the same order.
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
			// The new bill's columns come from one person bill row of the enterprise, with amounts
			// at 0.00, tf_type 0010 and audit_flag 0.
			sql += " from sal_person_bill where en_code = ? and rownum = 1";
			dao.executeBySql(sql, new Object[]{newMonth, remark, times, enCode});
			//input flow
			List flowList = new ArrayList();
			XMLData flowMap = new XMLData();
			flowMap.put("bill_id", billId);
			flowMap.put("en_code", enCode);
			flowMap.put("tf_type", SalaryConst.TFTYPE_ONLINE);
			flowList.add(flowMap);
			// The new bill enters the flow right after the insert.
			inputFlow(flowList, "SAL_SALARY_BILL", "BILL_ID");

			if (selectValue.equals("001") || selectValue.equals("002")) {
				// One empty salary row per person from both the current and the history person
				// tables; the new month goes into create_date.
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

				// The setsalaryzero procedure is then called on the new bill.
				dao.executeBySql("call setsalaryzero('"+billId+"') ");
			} else {
				// The existing bill's rows are staged in sal_salary_temp.
				sql = "insert into sal_salary_temp select * from sal_salary sal where exists(select 1 from sal_salary_bill bill where bill.bill_id = sal.bill_id and en_code = ? and bill.bill_id = ? and bill.month = ?)";
				dao.executeBySql(sql, new Object[]{enCode, selectValue, month});
				sql = "insert into sal_salary_temp select * from sal_salary_history sal where exists(select 1 from sal_salary_bill_history bill where bill.bill_id = sal.bill_id and en_code = ? and bill.bill_id = ? and bill.month = ?)";
				dao.executeBySql(sql, new Object[]{enCode, selectValue, month});

				// This update and the final delete act on every temp row of the enterprise, not
				// only the rows just staged.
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
		// Batches numbered 50 or above as "id#name+id#name"; null when none, unlike the "#" of the
		// other lists.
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
		// Counts bills by flow status; times takes no part in the count.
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

		// Per bill, sums of yfx and sfgz over active persons, paged by getPagingData.
		String flowcondition = getFlowCondition("SAL_SALARY_BILL", "BILL_ID", stat, moduleId);
		String sql = "select sal.bill_id,sal.en_code, sal.en_name,sal.bill_name,sal.year,sal.month,sal.tf_type,sum(salary.yfx) as sjyfx,sum(salary.sfgz) as sjsfgz " +
				" from SAL_SALARY_BILL sal,sal_salary salary  where  sal.bill_id = salary.bill_id and sal.en_code = salary.en_code and exists" +
				" (select 1  from sal_person per where per.chr_id = salary.per_id and per.logout_flag = 0 and per.inout_flag = 0  and per.gostop_flag = 0) " +
				enCondition + flowcondition +
				" group by sal.bill_id,sal.en_code,sal.en_name,sal.bill_name,sal.tf_type,sal.year,sal.month order by sal.en_code";

		List result = this.getPagingData(sql, pageIndex, pageRows);
		return result;
	}

	// Forwards batches with TONEXT; RuntimeException is rewrapped as AppException.
	public void auditByTimes(List list, String moduleId) throws Exception {
		try {
			goFlow(list, billTable, billID, "TONEXT", moduleId);
		} catch (RuntimeException e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}

	}

	// times is the bill id: detail rows go first, then the bill.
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

	// Months of current and history bills as "m#m月+" items; the trailing "+" is kept, so months 3
	// and 4 give "3#3月+4#4月+".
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

	// Bills of the month with batch number below 50 from both tables; null when none.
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

	// Forwards with TONEXT; a failure is only printed.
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
		// Counts salary rows of the enterprise with sfgz above the SALARYMAX user parameter,
		// 1000000 when absent, or below 0; any failure returns 0.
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

			// The limit is written into the SQL as a number literal.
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
				billName = (String) map.get("bill_name");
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
		// Splits bills into [same, different] by whether salary_money minus the summed yfx of
		// active persons is exactly 0. A bill with no rows keeps s = -1 and lands in the different
		// group.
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

	/**
	 * 获取可退补的工资单据列表对象
	 * 
	 * @param condition
	 *            查询条件
	 * @return
	 * @throws AppException
	 */

	public List getRefundSalaryBill(String condition) throws AppException {
		// Bills matching a caller condition, appended verbatim.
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
		// Counts active persons' salary rows with pay_flag 8 for a caller condition.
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
		// Paged salary rows with pay_flag 8 and all enabled person-only fields.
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
		// An empty field list makes substring(0, -1) throw.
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
		// Bills that contain at least one pay_flag 8 row, newest first, as "id#name+id#name"; "#"
		// when none.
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
		// Update-only save of one salary row keyed by year, month, per_id and bill_id, followed by
		// the sal_computesalaryforsz procedure and a reread by pk_salary. Unlike updateSalary, no
		// insert, precision change or budget booking happens.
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

			// import_type "0011" passes 1 to the procedure, and any other value passes 2;
			// pk_salary, saltype_code, en_code and import_type must be present.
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
			// A message containing the negative-pay text is reduced to exactly that text; other
			// messages pass through.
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
		// Arguments are placed in the call text: three quoted strings and the integer import type.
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
		// For each enterprise, the list of active persons with sfgz above the limit or below 0;
		// enterprises without such rows are left out, so the result holds one list per offending
		// enterprise.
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
		// Removes the budget link of one salary row.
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
		// Deletes the bill only when it has no salary rows.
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
		// Returns the bills whose enterprise budget falls short of salary_money, summing
		// budget_balance over distinct linked budgets with a positive balance: 3000 + 4000 against
		// 8000 is short.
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
		// Returns the bills that cannot be un-audited because compareBudgetSalary reports text for
		// them; salaryManage takes no part. Each bill must be XMLData with code, name, month and
		// year.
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
		// Calendar months count from 0, hence the + 1.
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
		// Current month and the next one as "m#m月+n#n月", for example "5#5月+6#6月"; December returns
		// only "12#12月".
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
		// Restores replaceItem from the previous month's history row for active persons matching
		// searchSql, then recomputes the enterprise's first bill. Month and year come from that
		// bill, or from the clock when there is none.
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
		// January rolls back to December of the previous year: month 1 of year Y gives 12 of Y-1.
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
		// Only rows that have a history row for that month are touched, because of the final
		// exists clause.
		this.dao.executeBySql(sql, new Object[] { en_code });
		// 恢复之后重新核算
		if (perBill != null && perBill.size() > 0)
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
		// Bills of an enterprise with their salary_money and grant_money recomputed as sums of yfx
		// and sfgz of active persons. "002" keeps audit_flag 4, "001" excludes it, and any other
		// value keeps all bills.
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
						"select bill_id,en_code,en_name,year,month,tf_type,budget_money,remain_money,bill_name, ")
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
		// Bills matching a condition and flow status, or null when none; any failure becomes a
		// fixed error message.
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
		// basemoney of the first tax rate row; any failure, including an empty table, becomes a
		// fixed message.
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
			// Writes the same basemoney into every tax rate row.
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

	// Generates check results with the checker set used by the other login modes.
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
		// Returns 1 when check results exist for the bill, 0 when none exist, and -1 when a
		// HibernateException occurs; other exceptions propagate.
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

		// Counts salary rows of a bill, optionally for a salary type prefix; resultPropertyCode
		// takes no part.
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
						"select person.chr_id,person.chr_code,person.chr_name,person.gzkh2,salary.* from sal_salary salary, sal_person person where person.chr_id = salary.per_id and salary.bill_id=?")
				.toString();
		// The type filter binds the prefix and the caller's order text is appended before paging.
		Object[] params = new Object[] { billId };
		if (!saltypeCode.equals("all")) {
			sql = new StringBuffer().append(sql).append(
					" and person.saltype_code like ?").toString();
			params = new Object[] { billId, saltypeCode + "%" };
		}
		sql = new StringBuffer().append(sql).append(" ").append(order)
				.toString();
		List result = this.getPagingData(sql, params, pageIndex, pageRows);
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

		// True when this bill's batch number equals the highest batch of its enterprise, year and
		// month.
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
		// Saves rows one by one through szUpdateSalary; the first failure stops the loop, and
		// earlier rows stay saved.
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
			// Collects names of persons with yfx 0 or null across the listed bills as "a,b
			// 应发工资为0或为空！"; "" when none.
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
		// Recalls with TORECALLNEXT using the literal table and key names rather than the mapped
		// fields.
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
		// Month of the enterprise's first bill; "" for a null or empty code, and an AppException
		// when no bill exists.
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
