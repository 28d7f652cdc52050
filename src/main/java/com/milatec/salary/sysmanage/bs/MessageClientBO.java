/*
 * Builds the workflow message lists for the salary module. findTasks reads the current month from
 * the session. It counts four kinds of bills whose change flag is '0' in that month and returns
 * one task item for each nonzero count. getAllTasksStatInfo counts a role's workflow tasks by
 * status and module. To do this, getModuleTasksStatInfo builds a base query over the task view. It
 * then adds one union branch for each configured workflow node that points at an outer table.
 * Finally it groups the combined rows and joins the module names. All queries go through the
 * inherited dao and return rows as maps.
 */
package com.milatec.salary.sysmanage.bs;

import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.dto.FTaskItemDTO;
import com.milatec.pf.workflow.dto.FWFLogDTO;
import com.milatec.pf.workflow.interfaces.IMessageClient;
import com.milatec.salary.business.bs.BusinessManageBO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能：消息客户端
 */
public class MessageClientBO extends BusinessManageBO implements IMessageClient {

	/**
	 * Items are added in a fixed order: enterprise, personnel, salary, budget. A kind is skipped
	 * when its count string is exactly "0". Every item carries the given role id and message type
	 * code "1". The displayed count comes from a second call to the same count method.
	 */
	public List findTasks(String UserId, String RoleId) throws Exception {
		// When the session map has no SAL_MONTH entry, String.valueOf yields the text "null", and
		// every count query compares the month to that text.
		String month = getCurMonth();
		List resultList = new ArrayList();

		if (!getAutoPassCountForEn_Bill(month).equals("0")) {
			FTaskItemDTO ftaskEN = new FTaskItemDTO();
			ftaskEN.setRole_id(RoleId);
			ftaskEN.setModule_id("{01B4A0F5-EA36-11DB-8479-E6C3C7E497E8}");
			ftaskEN.setMsg_type_code("1");
			ftaskEN.setMsg_type_name("自动通过审核");
			ftaskEN.setMsg_type_name_local("单位信息审核");
			ftaskEN.setTask_content("自动通过的有"
					+ getAutoPassCountForEn_Bill(month) + "条");
			resultList.add(ftaskEN);
		}

		if (!getAutoPassCountForPer_Bill(month).equals("0")) {
			FTaskItemDTO ftaskPER = new FTaskItemDTO();
			ftaskPER.setRole_id(RoleId);
			ftaskPER.setModule_id("{36605CE6-EA36-11DB-8479-E6C3C7E497E8}");
			ftaskPER.setMsg_type_code("1");
			ftaskPER.setMsg_type_name("自动通过审核");
			ftaskPER.setMsg_type_name_local("人事信息审核");
			ftaskPER.setTask_content("自动通过的有"
					+ getAutoPassCountForPer_Bill(month) + "条");
			resultList.add(ftaskPER);
		}

		if (!getAutoPassCountForSal_Bill(month).equals("0")) {
			FTaskItemDTO ftaskSAL = new FTaskItemDTO();
			ftaskSAL.setRole_id(RoleId);
			ftaskSAL.setModule_id("{58D46697-EA36-11DB-8479-E6C3C7E497E8}");
			ftaskSAL.setMsg_type_code("1");
			ftaskSAL.setMsg_type_name("自动通过审核");
			ftaskSAL.setMsg_type_name_local("工资信息审核");
			ftaskSAL.setTask_content("自动通过的有"
					+ getAutoPassCountForSal_Bill(month) + "条");
			resultList.add(ftaskSAL);
		}
		
//		 增加预算信息自动审核任务
		if (!getAutoPassCountBudGetForSal_Bill(month).equals("0")) {
			FTaskItemDTO ftaskBudGet = new FTaskItemDTO();
			ftaskBudGet.setRole_id(RoleId);
			ftaskBudGet.setModule_id("{9C4DD2F4-EDB9-11DB-A02F-EEA80DFCFEFB}");
			ftaskBudGet.setMsg_type_code("1");
			ftaskBudGet.setMsg_type_name("自动通过审核");
			ftaskBudGet.setMsg_type_name_local("预算信息审核");
			ftaskBudGet.setTask_content("自动通过的有"
					+ getAutoPassCountBudGetForSal_Bill(month) + "条");
			resultList.add(ftaskBudGet);
		}
		

		return resultList;
	}

	/**
	 * Counts enterprise bills with en_change '0' in the given month, which is spliced into the SQL
	 * as a quoted literal. The value is read from the "count" column of the first row and turned
	 * into a string. It stays "0" when the dao returns null or no rows.
	 */
	public String getAutoPassCountForEn_Bill(String month) {
		String count = "0";
		StringBuffer sql = new StringBuffer();
		sql.append("select count(1) count");
		sql.append("  from sal_enterprise_bill en_bill ");
		sql.append(" where en_bill.en_change = '0' ");
		sql.append("   and en_bill.month = '" + month + "'");
		List list = dao.findBySql(sql.toString());
		if (list != null && list.size() > 0) {
			Map map = (Map) list.get(0);
			count = String.valueOf(map.get("count"));
		}
		return count;
	}

	/**
	 * Same pattern as the enterprise count, over personnel bills and per_change.
	 */
	public String getAutoPassCountForPer_Bill(String month) {
		String count = "0";
		StringBuffer sql = new StringBuffer();
		sql.append("select count(1) count");
		sql.append("  from sal_person_bill per_bill ");
		sql.append(" where per_bill.per_change = '0' ");
		sql.append("   and per_bill.month = '" + month + "'");
		List list = dao.findBySql(sql.toString());
		if (list != null && list.size() > 0) {
			Map map = (Map) list.get(0);
			count = String.valueOf(map.get("count"));
		}
		return count;
	}

	/**
	 * Same pattern, over salary bills and salary_change.
	 */
	public String getAutoPassCountForSal_Bill(String month) {
		String count = "0";
		StringBuffer sql = new StringBuffer();
		sql.append("select count(1) count");
		sql.append("  from sal_salary_bill sal_bill ");
		sql.append(" where sal_bill.salary_change = '0' ");
		sql.append("   and sal_bill.month = '" + month + "'");
		List list = dao.findBySql(sql.toString());
		if (list != null && list.size() > 0) {
			Map map = (Map) list.get(0);
			count = String.valueOf(map.get("count"));
		}
		return count;
	}
	// 审核自动通过的预算信息个数
	public String getAutoPassCountBudGetForSal_Bill(String month) {
		String count = "0";
		StringBuffer sql = new StringBuffer();
		sql.append("select count(1) count");
		sql.append("  from sal_salary_bill sal_bill ");
		sql.append(" where sal_bill.BUDGET_CHANGE = '0' ");
		sql.append("   and sal_bill.month = '" + month + "'");
		List list = dao.findBySql(sql.toString());
		if (list != null && list.size() > 0) {
			Map map = (Map) list.get(0);
			count = String.valueOf(map.get("count"));
		}
		return count;
	}

	public String getCurMonth() {
		java.util.Map map = SessionUtil.getParaMap();
		return String.valueOf(map.get("SAL_MONTH"));
	}

	/**
	 * Passes no module, which means all modules, and the status codes "001" and "004" as a
	 * pipe-separated list.
	 */
	public List getAllTasksStatInfo(String UserId, String RoleId)
			throws Exception {
		return this.getModuleTasksStatInfo(UserId, RoleId, null, "001|004");
	}

	private List getModuleTasksStatInfo(String UserId, String RoleId,
			String ModuleId, String OperateType) throws Exception {

		List return_list = new ArrayList();
		IDataRight dataright = (IDataRight) SessionUtil
				.getServerBean("sys.dataRightService");
		// The data-right SQL fragment is appended as-is to the task filter of the base branch and
		// of every union branch, so it must start with its own connective.
		String data_right_sql = dataright.getSqlBusiRight(UserId, RoleId,
				"task");
		String module_sql = "";
		String module_return_sql = "";
		String operate_type_sql = "";
		String remaining = "", code = "";
		StringBuffer return_sql;

		// Two module filters are built because the node query uses alias a while the task queries
		// use alias task.
		if (ModuleId != null && !ModuleId.equals("")) {
			module_sql = " and a.module_id='" + ModuleId + "'";
			module_return_sql = " and task.module_id='" + ModuleId + "'";
		}
		// The pipe list becomes an IN clause, and blank codes are skipped. For example, "001|004"
		// yields code "001" and leaves "004", then takes "004" as the last code. That gives " and
		// task.status_code in ('001','004') " once the trailing comma is cut.
		if (OperateType != null && !OperateType.equals("")) {
			// 将以"|"分隔的状态编码拼成 in 条件
			remaining = OperateType;
			code = "";
			operate_type_sql = " and task.status_code in (";
			while (remaining.length() > 0) {
				if (remaining.indexOf("|") >= 0) {
					code = remaining.substring(0, remaining.indexOf("|"));
					remaining = remaining.substring(remaining.indexOf("|") + 1, remaining.length());
					if (code.trim().length() > 0)
						operate_type_sql += "'" + code.trim() + "',";
				} else {
					code = remaining;
					if (code.trim().length() > 0)
						operate_type_sql += "'" + code.trim() + "',";
					remaining = "";
				}
			}
			operate_type_sql = operate_type_sql.substring(0, operate_type_sql
					.length() - 1)
					+ ") ";
		}

		return_sql = new StringBuffer();

		// The outer query counts entity ids for each status and module over derived table t. It
		// takes the module name with max() so that it can stay outside the group by.
		return_sql
				.append("select count(t.entity_id) as num, t.status_code, t.status_name,  t.module_id,max(a.module_name) as module_name from (");

		// The base branch holds the role's tasks that have no outer table and so are counted under
		// their own entity ids.
		return_sql
				.append(" select task.entity_id, task.status_code, task.status_name, task.module_id")
				.append(" from vw_sys_wf_tasks_all" + Tools.addDbLink())
				.append(" task where task.role_id='" + RoleId + "' ")
				.append(module_return_sql).append(data_right_sql).append(
						operate_type_sql).append(
						" and  task.outer_table_name is null ");
		;

		StringBuffer sql = new StringBuffer();
		// Finds distinct node configurations for the role, optionally limited to the module, whose
		// nodes name an outer table. Each configuration becomes one union branch below.
		sql
				.append(
						"select distinct c.wf_table_name,c.id_column_name,c.outer_table_name,")
				.append(
						"c.outer_column_name,c.relation_column_name,c.gather_flag ").append(
						" from sys_wf_module_node" + Tools.addDbLink()).append(
						" a,sys_wf_role_node" + Tools.addDbLink()).append(
						" b ,sys_wf_nodes" + Tools.addDbLink()).append(" c")
				.append(
						" where a.node_id=b.node_id and b.node_id=c.node_id and c.outer_table_name is not null ")
				.append(" and b.role_id='" + RoleId + "' ").append(module_sql);
		List result = new ArrayList();
		result = dao.findBySql(sql.toString());

		// A configuration is skipped unless all five table and column names are non-blank.
		for (int i = 0; i < result.size(); i++) {
			String tmp_outer_table_name = (String) ((Map) result.get(i))
					.get("outer_table_name");
			if (tmp_outer_table_name == null
					|| tmp_outer_table_name.trim().equals(""))
				continue;
			String tmp_outer_table_id = (String) ((Map) result.get(i))
					.get("outer_column_name");
			if (tmp_outer_table_id == null
					|| tmp_outer_table_id.trim().equals(""))
				continue;
			String tmp_relation_table_id = (String) ((Map) result.get(i))
					.get("relation_column_name");
			if (tmp_relation_table_id == null
					|| tmp_relation_table_id.trim().equals(""))
				continue;
			String tmp_inner_table_name = (String) ((Map) result.get(i))
					.get("wf_table_name");
			if (tmp_inner_table_name == null
					|| tmp_inner_table_name.trim().equals(""))
				continue;
			String tmp_inner_table_id = (String) ((Map) result.get(i))
					.get("id_column_name");
			if (tmp_inner_table_id == null
					|| tmp_inner_table_id.trim().equals(""))
				continue;
			String gather_flag = ((Map) result.get(i)).get("gather_flag")
					.toString();
			// gather_flag "0" selects the task view with suffix "_tb"; any other value selects
			// "_yb".
			String table_add = "";
			if (gather_flag.equals("0"))
				table_add = "_tb";
			else
				table_add = "_yb";

			// Each branch maps tasks on inner-table records to their outer-table entities, so
			// those tasks are counted under the outer entity's id. The join runs c.entity_id =
			// b.inner id, then b.relation column = a.outer id. The task filters match the base
			// branch, limited to this outer table. Plain union drops duplicate rows across
			// branches.
			return_sql
					.append(" union select distinct a." + tmp_outer_table_id
							+ " as entity_id, c.status_code, c.status_name,  c.module_id  from ")
					.append(tmp_outer_table_name + " a,").append(
							tmp_inner_table_name)
					.append(
							" b,(select *  from vw_sys_wf_tasks_all"
									+ table_add)
							.append(Tools.addDbLink()).append(
									" task where task.role_id='" + RoleId
											+ "' ")
							.append(module_return_sql).append(data_right_sql)
							.append(operate_type_sql).append(
									" and  task.outer_table_name ='"
											+ tmp_outer_table_name)
							
					
					.append("') c where a." + tmp_outer_table_id + " = b.")
					.append(tmp_relation_table_id + " and b.")
					.append(tmp_inner_table_id + "=c.entity_id ");
		}
		// Closes the derived table, joins sys_module for the name and groups by status and module,
		// which matches the select list above.
		return_sql
				.append(") t,sys_module" + Tools.addDbLink())
				.append(" a where t.module_id=a.module_id ")
				.append(
						"  group by t.status_code, t.status_name,  t.module_id");
		result = dao.findBySql(return_sql.toString());
		System.out.println("return_sql:" + return_sql.toString());

		// Each column is converted with toString, so every returned row must have non-null status,
		// count and module values.
		for (int i = 0; i < result.size(); i++) {
			FWFLogDTO log = new FWFLogDTO();
			log.setStatus_code(((Map) result.get(i)).get("status_code")
					.toString());
			log.setStatus_name(((Map) result.get(i)).get("status_name")
					.toString());
			log.setNum((((Map) result.get(i)).get("num")).toString());
			log.setModule_id((((Map) result.get(i)).get("module_id"))
					.toString());
			log.setModule_name((((Map) result.get(i)).get("module_name"))
					.toString());
			return_list.add(log);
		}
		return return_list;
	}
}
