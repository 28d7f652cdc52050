// Stand-in for the platform's workflow engine (bean sys.workFlowService). A flow (sys_wf_flows, one per
// table) is a line of nodes (sys_wf_nodes by node_order: type 001 input, 002 step, 003 end). A record in a
// flow has one row in sys_wf_current_tasks, or in sys_wf_end_tasks once it has reached the end node:
// current_node_id = the node that acted last, next_node_id = the node where it waits, action_type_code =
// INPUT / NEXT / BACK / RECALL. Every action is also logged in sys_wf_complete_tasks. A module works at
// the nodes sys_wf_module_node gives it (else the role at those of sys_wf_role_node); the view
// vw_sys_wf_tasks_all says per node whether a record is 001 waiting, 002 passed on, 003 sent back from
// there or 004 sent back to there.
package com.milatec.pf.workflow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.dto.FWFLogDTO;
import com.milatec.pf.workflow.interfaces.IWorkFlowNew;

public class WorkFlowService implements IWorkFlowNew {

	private static final String TASK_COLUMNS = "task_id, wf_id, wf_table_name, entity_id, bill_id, en_code, current_node_id,"
			+ " next_node_id, action_type_code, module_id, role_id, create_user, create_date, remark";

	private GeneralDAO dao;

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	public List doBatchAllProcessReturnObj(String moduleId, String roleId, String actionType, String operationName,
			String operationDate, String operationRemark, String wfTableName, String entityTableName, List vouchers,
			boolean flag1, boolean flag2, boolean flag3) throws Exception {
		Map flow = flow(wfTableName);
		if (flow == null)
			throw new AppException("", "表" + wfTableName + "没有定义工作流！");
		String wfId = (String) flow.get("wf_id");
		List nodes = dao.findBySql("select node_id, node_type from sys_wf_nodes where wf_id = ? order by node_order",
				new Object[] { wfId });
		List mine = myNodes(wfId, moduleId, roleId);
		// First work out every move, so that a record that may not move stops the whole batch.
		List moves = new ArrayList();
		for (Iterator it = vouchers.iterator(); it.hasNext();) {
			FVoucherDTO v = (FVoucherDTO) it.next();
			String id = (String) (v.get("vou_id") != null ? v.get("vou_id") : v.get("entityid"));
			List found = dao.findBySql("select * from vw_sys_wf_current_end_tasks where entity_id = ? and wf_id = ?",
					new Object[] { id, wfId });
			Map t = found.isEmpty() ? null : (Map) found.get(0);
			if (t == null && "NEXT".equals(actionType) && !nodes.isEmpty()) {
				// A record never entered stands at the input node.
				String first = (String) ((Map) nodes.get(0)).get("node_id");
				t = new HashMap();
				t.put("current_node_id", first);
				t.put("next_node_id", first);
				t.put("action_type_code", "INPUT");
			}
			String[] move = move(actionType, t, nodes, mine, id);
			if (move != null)
				moves.add(new Object[] { v, id, move });
		}
		for (Iterator it = moves.iterator(); it.hasNext();) {
			Object[] m = (Object[]) it.next();
			FVoucherDTO v = (FVoucherDTO) m[0];
			String id = (String) m[1];
			String[] move = (String[]) m[2];
			dao.executeBySql("delete from sys_wf_current_tasks where entity_id = ? and wf_id = ?", new Object[] { id, wfId });
			dao.executeBySql("delete from sys_wf_end_tasks where entity_id = ? and wf_id = ?", new Object[] { id, wfId });
			if ("DELETE".equals(actionType))
				continue;
			Object enCode = v.get("en_code") != null ? v.get("en_code") : v.get("en_id");
			Object remark = operationRemark != null && operationRemark.length() > 0 ? operationRemark : v.get("remark");
			Object[] row = { null, wfId, flow.get("wf_table_name"), id, v.get("bill_id"), enCode, move[0], move[1],
					actionType, moduleId, roleId, SessionUtil.getUserInfoContext().getUserID(), Tools.getCurrDate(), remark };
			String values = " (" + TASK_COLUMNS + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			row[0] = UUIDRandom.generate();
			dao.executeBySql("insert into " + ("003".equals(move[2]) ? "sys_wf_end_tasks" : "sys_wf_current_tasks") + values, row);
			row[0] = UUIDRandom.generate();
			dao.executeBySql("insert into sys_wf_complete_tasks" + values, row);
		}
		return vouchers;
	}

	/**
	 * The record's new place as { current_node_id, next_node_id, type of next node }, null when nothing is to
	 * be done (INPUT of a record already in the flow, DELETE of one not in it).
	 */
	private String[] move(String action, Map t, List nodes, List mine, String id) throws AppException {
		if ("INPUT".equals(action)) {
			if (t != null || nodes.isEmpty())
				return null;
			Map first = (Map) nodes.get(0);
			return new String[] { (String) first.get("node_id"), (String) first.get("node_id"), (String) first.get("node_type") };
		}
		if ("DELETE".equals(action))
			return t == null ? null : new String[0];
		if (t == null)
			throw new AppException("", "数据" + id + "不在工作流中！");
		String cur = (String) t.get("current_node_id");
		String next = (String) t.get("next_node_id");
		String done = (String) t.get("action_type_code");
		int at = indexOf(nodes, next);
		if ("NEXT".equals(action) || "BACK".equals(action)) {
			int to = "NEXT".equals(action) ? at + 1 : at - 1;
			if (!mine.contains(next) || to < 0 || to >= nodes.size() || "003".equals(((Map) nodes.get(at)).get("node_type")))
				throw new AppException("", "用户没有此权限或找不到" + ("NEXT".equals(action) ? "下一" : "上一") + "流程节点！");
			Map target = (Map) nodes.get(to);
			return new String[] { next, (String) target.get("node_id"), (String) target.get("node_type") };
		}
		if ("RECALL".equals(action)) {
			if (!mine.contains(cur) || cur.equals(next) || !("NEXT".equals(done) || "BACK".equals(done)))
				throw new AppException("", "数据已被下一环节处理或不是本环节送出的，不能撤销！");
			return new String[] { next, cur, (String) ((Map) nodes.get(indexOf(nodes, cur))).get("node_type") };
		}
		throw new AppException("", "不支持的工作流操作：" + action);
	}

	private static int indexOf(List nodes, String nodeId) {
		for (int i = 0; i < nodes.size(); i++)
			if (((Map) nodes.get(i)).get("node_id").equals(nodeId))
				return i;
		return -1;
	}

	public String getTasksBySql(String tableName, String idColumn, String roleId, String moduleId, String status,
			String alias) throws Exception {
		Map flow = flow(tableName);
		if (flow == null)
			return "";
		List mine = myNodes((String) flow.get("wf_id"), moduleId, roleId);
		if (mine.isEmpty())
			return " and 1=0 ";
		StringBuffer in = new StringBuffer();
		for (Iterator it = mine.iterator(); it.hasNext();)
			in.append(in.length() > 0 ? "," : "").append("'").append(((String) it.next()).replaceAll("'", "''")).append("'");
		String statusCondition = "001".equals(status) || "002".equals(status) || "003".equals(status) || "004".equals(status)
				? " and wf_v.status_code = '" + status + "'" : "";
		return " and " + alias + "." + idColumn + " in (select wf_v.entity_id from vw_sys_wf_tasks_all wf_v where wf_v.node_id in ("
				+ in + ")" + statusCondition + ")";
	}

	public boolean isEnd(String tableName, String entityId) throws Exception {
		return !dao.findBySql("select 1 from sys_wf_end_tasks where wf_table_name = ? and entity_id = ?",
				new Object[] { tableName.toUpperCase(), entityId }).isEmpty();
	}

	public List getCurrNodeInfoDTO(String tableName, String entityId) throws Exception {
		List rows = dao.findBySql("select n.node_type, t.action_type_code from vw_sys_wf_current_end_tasks t, sys_wf_nodes n"
				+ " where n.node_id = t.next_node_id and t.wf_table_name = ? and t.entity_id = ?",
				new Object[] { tableName.toUpperCase(), entityId });
		List result = new ArrayList();
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Map row = (Map) it.next();
			boolean back = "BACK".equals(row.get("action_type_code"));
			FWFLogDTO dto = new FWFLogDTO();
			dto.setNode_type((String) row.get("node_type"));
			dto.setStatus_code(back ? "004" : "001");
			dto.setStatus_name(back ? "被退回" : "未办理");
			result.add(dto);
		}
		return result;
	}

	private Map flow(String tableName) {
		List rows = dao.findBySql("select wf_id, wf_table_name from sys_wf_flows where wf_table_name = ? order by wf_code",
				new Object[] { tableName.toUpperCase() });
		return rows.isEmpty() ? null : (Map) rows.get(0);
	}

	/** The nodes of the flow where the module works, else those of the role. */
	private List myNodes(String wfId, String moduleId, String roleId) {
		List rows = dao.findBySql("select n.node_id from sys_wf_nodes n, sys_wf_module_node m"
				+ " where n.wf_id = ? and m.node_id = n.node_id and m.module_id = ?", new Object[] { wfId, moduleId });
		if (rows.isEmpty())
			rows = dao.findBySql("select n.node_id from sys_wf_nodes n, sys_wf_role_node r"
					+ " where n.wf_id = ? and r.node_id = n.node_id and r.role_id = ?", new Object[] { wfId, roleId });
		List ids = new ArrayList();
		for (Iterator it = rows.iterator(); it.hasNext();)
			ids.add(((Map) it.next()).get("node_id"));
		return ids;
	}
}
