/*
 * Builds the pending-task list a user sees for one role. getAllTasksStatInfo reads the session
 * parameter "switch_all_task". If the value is "0", it returns an empty list. Otherwise
 * getAllModuleTasksStatInfo runs a grouped SQL count of current workflow tasks for that role, user
 * and data-right clause, and turns each row into an FWFLogDTO marked "未办理". findTasks then folds
 * those records into FTaskItemDTO entries keyed by module id and menu id. The dao must be injected
 * through setDao before any call that reaches the query.
 */
package com.milatec.salary.common;

import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.exception.FAppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.dto.FTaskItemDTO;
import com.milatec.pf.workflow.dto.FWFLogDTO;
import com.milatec.pf.workflow.interfaces.IMessageClient;
import com.milatec.salary.common.constant.MessageMacro;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SalaryBussinessMessage implements IMessageClient{

	/**
	 * Read only by getAllModuleTasksStatInfo; it stays null until setDao is called.
	 */
	private GeneralDAO dao;
	
	/**
	 * <ul>
	 * <li><b>findTasks 函数功能、实现的主要功能和算法描述：</b></li>
	 * <li>继承IMessageClient接口，实现FindTasks函数；</li>
	 * </ul>
	 * @see com.milatec.pf.workflow.interfaces.IMessageClient#findTasks(java.lang.String, java.lang.String)
	 * @param 参数说明及相关要求描述:
	 * 			<li>	String userId 系统用户ID；</li>
	 * 			<li>String RoleId角色ID；</li>		
	 * @return 参数说明及相关要求描述:返回用户未办理的相关信息，列表形式
	 * @throws 若出现任何异常则统一抛出“FAppException”异常到界面。使用相应的错误编码标识异常内容。
	 */
	@Override
	public List findTasks(String userId, String roleId) throws Exception {
		// Holds one item per distinct module id and menu id pair, in the order each pair first
		// appears.
		List return_list=new ArrayList();
		try {
			List workflow_list = this.getAllTasksStatInfo(userId, roleId);
			// The null check lets a null list count as empty; each record is matched against the
			// items built so far with a linear search.
			for (int i = 0; workflow_list != null && i < workflow_list.size(); i++) {
				FWFLogDTO log = (FWFLogDTO) workflow_list.get(i);
				boolean is_have = false;
				for (int j = 0; j < return_list.size(); j++) {
					FTaskItemDTO task = (FTaskItemDTO) return_list.get(j);
					// Both ids must match to merge. For example, two records for the same module
					// and menu with counts 3 and 2 give the content "未办理：3条； 未办理：2条； ".
					if (log.getModule_id().equals(task.getModule_id())
							&& log.getMenu_id().equals(task.getMenu_id())) {
						is_have = true;
						task.setTask_content(task.getTask_content()
								+ log.getStatus_name() + "：" + log.getNum()
								+ "条； ");
						break;
					}
				}
				// The first record of a pair creates the item: ids, menu name and sys id come from
				// the record, and the message type code and name are the fixed MessageMacro
				// values.
				if (is_have == false) {
					FTaskItemDTO task = new FTaskItemDTO();
					task.setRole_id(roleId);
					task.setModule_id(log.getModule_id());
					task.setMenu_id(log.getMenu_id());
					task.setMenu_name(log.getMenu_name());
					task.setSysapp(log.getSys_id());
					task.setMsg_type_code(MessageMacro.MSG_TYPE_CODE_VALUE);
					task.setMsg_type_name(MessageMacro.MSG_TYPE_NAME_VALUE);
					task.setMsg_type_name_local(log.getModule_name());
					task.setTask_content(log.getStatus_name() + "："
							+ log.getNum() + "条； ");
					return_list.add(task);
				}
			}
			return return_list;
		} catch (FAppException fae) {
			throw fae;
		} catch (Exception e) {
			throw new FAppException("WF-000001", e.getMessage());
		}
	}

	/**
	 * <ul>
	 * <li><b>getAllTasksStatInfo 函数功能、实现的主要功能和算法描述：</b></li>
	 * 
		 <ul>
		<li>	--getAllTasksStatInfo是获得日常事务待办信息总控函数。</li>
		</ul>
	 * </ul>
	 */
	public List getAllTasksStatInfo(String UserId, String RoleId)
			throws FAppException {
		//是否使用待办事务的参数;
		//如果不使用，则返回一个空的list对象;如果使用，则调用getAllModuleTasksStatInfo。

		String switch_all_task = (String) SessionUtil.getParaMap().get("switch_all_task");
		List list = new ArrayList();
	    // The constant-first equals also handles a missing parameter: null, or any value other
	    // than "0", goes on to the query.
	    if ("0".equals(switch_all_task))
	      return list;
	    return getAllModuleTasksStatInfo(UserId, RoleId);
	}
	
	private List getAllModuleTasksStatInfo(String UserId, String RoleId)
	    throws FAppException
	  {
	    List return_list = new ArrayList();

	    //数据权限过滤
	    IDataRight dataright = (IDataRight)SessionUtil.getServerBean("sys.dataRightService");
	    String data_right_sql;
	    try
	    {
	      // The "task" data-right fragment is appended verbatim after the user condition and
	      // before the inner group by.
	      data_right_sql = dataright.getSqlBusiRightByJoin(UserId, RoleId, "task");
	    } catch (Exception e) {
	      throw new FAppException("WF-000001", e.getMessage());
	    }
	    StringBuffer return_sql = new StringBuffer();
	    return_sql.append("select count(entity_id) as num,menu_id,");
	    return_sql.append("max(menu_name) as menu_name,max(sys_id) as sys_id,max(module_id) as module_id ");
	    return_sql.append("from ");
	    // decode takes bill_id when present and entity_id otherwise, so all tasks of one bill
	    // count as a single entity.
	    return_sql.append("(select decode(task.bill_id, null, task.entity_id, task.bill_id) entity_id,");
	    return_sql.append("rmm.menu_id,max(m.menu_name) as menu_name, max(r.sys_id) as sys_id,");
	    return_sql.append("module.module_id ");
	    return_sql.append("from sys_role  r,sys_menu m,sys_wf_current_tasks task,");
	    return_sql.append("sys_wf_module_node   module,sys_wf_role_node role,");
	    return_sql.append("sys_role_menu_module rmm,");
	    return_sql.append("sys_user_role_rule  user_role ");
	    return_sql.append("where task.next_node_id = role.node_id and role.role_id = r.role_id ");
	    return_sql.append("and module.node_id = task.next_node_id ");
	    return_sql.append("and module.module_id = rmm.module_id and rmm.role_id = r.role_id and rmm.menu_id = m.menu_id ");
	    return_sql.append("and m.enabled = 1 ");
	    return_sql.append("and user_role.role_id = r.role_id ");
	    return_sql.append("and r.role_id = ? and user_role.user_id = ? ");
	    return_sql.append(data_right_sql);
	    // The inner grouping leaves one row per module, menu and entity. The outer grouping counts
	    // them per menu_id, and max() picks one module id, menu name and sys id for each menu. For
	    // example, two tasks on bill B1 and one billless task on entity E5 in one menu give num =
	    // 2.
	    return_sql.append("group by module.module_id,rmm.menu_id,decode(task.bill_id, null, task.entity_id, task.bill_id)) ");
	    return_sql.append("group by menu_id");
	    List result = null;
	    // The bind values follow the placeholder order: role id first, then user id.
	    result = dao.findBySql(return_sql.toString(), new Object[] { RoleId, 
	      UserId });
	    int size = result.size();
	    for (int i = 0; i < size; i++)
	    {
	      FWFLogDTO log = new FWFLogDTO();
	      log.setStatus_name("未办理");
	      Map data = (Map)result.get(i);
	      // Each column is read with toString, so every selected column must be non-null in every
	      // row.
	      log.setNum(data.get("num").toString());
	      log.setModule_id(data.get("module_id").toString());
	      log.setMenu_id(data.get("menu_id").toString());
	      log.setMenu_name(data.get("menu_name").toString());
	      log.setSys_id(data.get("sys_id").toString());
	      return_list.add(log);
	    }

	    return return_list;
	  }
	
	public GeneralDAO getDao() {
		return dao;
	}
	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	


}
