/*
 * Builds daily-task message items for a single module code set through initValue. Both findTasks
 * forms run the same query, binding user and role, and fill menu id, module id and module name
 * from the first row. The two-argument form makes one item per entry of the parallel dataSize and
 * dataName arrays and runs the query once per entry. The three-argument form makes one item
 * carrying the given text. initValue must run first: before that, the module code is empty and the
 * arrays are empty, so the two-argument form returns an empty list.
 */
package com.milatec.salary.common.business;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.workflow.dto.FTaskItemDTO;
import com.milatec.pf.workflow.interfaces.IMessageClient;
import com.milatec.salary.common.constant.MessageMacro;

import java.util.ArrayList;
import java.util.List;

public class SalaryMessage implements IMessageClient,MessageMacro{

	private GeneralDAO generalDAO;
	
	private String moduleCode = "";
	
	/**
	 * Parallel to dataName; findTasks indexes dataName by each position of this array, so dataName
	 * must be at least as long.
	 */
	private int[] dataSize=new int[]{};
	
	private String[] dataName=new String[]{};
	

	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}
	
	//初始化各变量
	public void initValue(String moduleCode,int[] dataSize, String[] dataName){
		this.moduleCode = moduleCode;
		this.dataSize = dataSize;
		this.dataName = dataName;
	}
	//返回默认文本的变量
	public List findTasks(String userId, String roleId) throws Exception {
		List taskList = new ArrayList();  
		for(int i =0;i < dataSize.length;i++){
			// An item is added even when no row matched; such an item carries only a null task
			// content.
			taskList.add(createTaskDTO(userId, roleId,dataSize[i],dataName[i]));
		}	
		return taskList;
	}
	//返回自定义文字的函数
	public List findTasks(String userId, String roleId, String taskContent) throws Exception {
		List taskList = new ArrayList();
		FTaskItemDTO dto = new FTaskItemDTO();
		String sql = createSql(this.moduleCode);
		XMLData module = new XMLData();
		List resultList = generalDAO.findBySql(sql, new Object[] { userId, roleId });
		// With no matching row, this form returns an empty list instead of an item.
		if(resultList.size() > 0){
			module = (XMLData)resultList.get(0);
			if(module != null){
				dto.setMenu_id((String)module.get(MENU_ID));
				dto.setModule_id((String)module.get(MODULE_ID));
				dto.setRole_id(roleId);
				dto.setMsg_type_code(MSG_TYPE_CODE_VALUE);
				dto.setMsg_type_name(MSG_TYPE_NAME_VALUE);
				dto.setMsg_type_name_local((String)module.get(MSG_TYPE_NAME_LOCAL));
				dto.setTask_content(taskContent);
			}
			taskList.add(dto);
			return taskList;
		}
		return new ArrayList();
	}

	private FTaskItemDTO createTaskDTO(String userId, String roleId,int dataSize,String dataName){
		FTaskItemDTO dto = new FTaskItemDTO();
		String sql = createSql(this.moduleCode);
		XMLData module = new XMLData();
		List resultList = generalDAO.findBySql(sql, new Object[] { userId, roleId });
		if(resultList.size() > 0){
			module = (XMLData)resultList.get(0);
			if(module != null){
				dto.setMenu_id((String)module.get(MENU_ID));
				dto.setModule_id((String)module.get(MODULE_ID));
				dto.setRole_id(roleId);
				dto.setMsg_type_code(MSG_TYPE_CODE_VALUE);
				dto.setMsg_type_name(MSG_TYPE_NAME_VALUE);
				dto.setMsg_type_name_local((String)module.get(MSG_TYPE_NAME_LOCAL));
				// A count of zero gives null content. Otherwise, for example, dataName "待审核" with
				// size 5 gives "待审核：5条； ".
				if(dataSize==0){
					dto.setTask_content(null);
				}else{
					dto.setTask_content(dataName+"："+dataSize+"条； ");
				}
			}
			return dto;
		}
		dto.setTask_content(null);
		return dto;
	}

	//用户ID和角色ID作为参数绑定，模块编码按配置原样拼入in子句
	private String createSql(String moduleCode){
		StringBuffer sql = new StringBuffer();
		sql.append("select c.module_code,c.module_id,c.module_name,c.param,b.menu_id");
		sql.append( " from sys_user_role_rule a, sys_menu_module b, sys_module c, sys_role_menu d");
		sql.append(" where a.user_id = ?");
		sql.append(" and a.role_id = ?");
		sql.append(" and a.role_id = d.role_id and d.menu_id = b.menu_id and c.module_code in ('");
		// Written between the quotes as is, so a value such as A','B yields in ('A','B') and
		// matches either code.
		sql.append(moduleCode);
		sql.append("')");
		sql.append(" and c.module_id = b.module_id");
		
		return sql.toString();
	}
}
