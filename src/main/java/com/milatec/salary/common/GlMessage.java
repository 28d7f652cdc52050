/*
 * Supplies to-do items for the workflow message client by looking up the module and menu that a
 * user's role can reach. initValue stores a module code plus parallel arrays of counts and labels.
 * findTasks then builds FTaskItemDTO objects from the first row of the role-menu-module query
 * built by createSql. The two-argument findTasks makes one item per count, while the
 * three-argument form makes a single item carrying the given text. generalDAO must be set before
 * either findTasks runs, and sysId is copied only into items of the three-argument form.
 */
package com.milatec.salary.common;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.workflow.dto.FTaskItemDTO;
import com.milatec.pf.workflow.interfaces.IMessageClient;
import com.milatec.salary.common.constant.MessageMacro;
import java.util.ArrayList;
import java.util.List;

public class GlMessage implements IMessageClient{
    private GeneralDAO generalDAO;
    
    private String sysId;
    
	public void setSysId(String sysId) {
		this.sysId = sysId;
	}

	public String getSysId() {
		return sysId;
	}
    
    private String moduleCode = ""; // 应用模块编码
    /**
     * Parallel to dataName: findTasks reads dataName at every index of dataSize, so dataName must
     * be at least as long.
     */
    private int[] dataSize = new int[0];
    private String[] dataName = new String[0];

    public GlMessage() {

    }

    public GeneralDAO getGeneralDAO() {
        return this.generalDAO;
    }

    public void setGeneralDAO(GeneralDAO generalDAO) {
        this.generalDAO = generalDAO;
    }

    public void initValue(String moduleCode, int[] dataSize,
                          String[] dataName) {
        this.moduleCode = moduleCode;
        this.dataSize = dataSize;
        this.dataName = dataName;
    }

    public List findTasks(String userId, String roleId) throws Exception {
        List taskList = new ArrayList();

        // Each item reruns the same query, since the SQL depends only on user, role and
        // moduleCode.
        for (int i = 0; i < dataSize.length; i++) {
            taskList.add(createTaskDTO(userId, roleId, dataSize[i],
                                       dataName[i]));
        }

        return taskList;
    }

    public List findTasks(String userId, String roleId, String taskContent) throws
        Exception {
      // With no counts set by initValue, con is 0, and the item keeps only module_id and sysapp.
      int con = dataSize.length;
      List taskList = new ArrayList();
      FTaskItemDTO dto = new FTaskItemDTO();

      String sql = createSql(userId, roleId, moduleCode);

      XMLData module = new XMLData();
      List resultList = generalDAO.findBySql(sql);
      if (resultList.size() > 0) {
        module = (XMLData) resultList.get(0);

        if(module!=null){
          dto.setMenu_id(con > 0 ? (String) module.get("menu_id") : null);
          dto.setModule_id((String) module.get("module_id"));
          dto.setMenu_name(con > 0 ? (String) module.get("module_name") : null);
          dto.setRole_id(con > 0 ? roleId : null);
          dto.setMsg_type_code(con > 0 ? MessageMacro.MSG_TYPE_CODE_VALUE : null);
          dto.setMsg_type_name(con > 0 ? MessageMacro.MSG_TYPE_NAME_VALUE : null);
          dto.setMsg_type_name_local(con > 0 ?
                                     (String) module.get("module_name") :
                                   null);
          dto.setTask_content(con > 0 ? taskContent :
                              null);
          dto.setSysapp(this.sysId);
        }

        taskList.add(dto);
        return taskList;
      }
        // No matching module row gives an empty list instead of an item.
        return new ArrayList();
    }

    /**
     * 用于取单项的待办事宜，也有可能是0，此时设为空
     *
     * @param userId String
     * @param roleId String
     * @param dataSize int
     * @param dataName String
     * @return FTaskItemDTO
     */

      private FTaskItemDTO createTaskDTO(String userId, String roleId,
                                       int dataSize, String dataName) {
      FTaskItemDTO dto=new FTaskItemDTO();

      String sql = createSql(userId, roleId, moduleCode);

      XMLData module = new XMLData();
      List resultList = generalDAO.findBySql(sql);
      if (resultList.size() > 0) {
        module = (XMLData) resultList.get(0);

        if (module != null) {
          dto.setMenu_id((String) module.get("menu_id"));
          dto.setModule_id((String) module.get("module_id"));
          dto.setRole_id(roleId);
          dto.setMsg_type_code(MessageMacro.MSG_TYPE_CODE_VALUE);
          dto.setMsg_type_name(MessageMacro.MSG_TYPE_NAME_VALUE);
          dto.setMsg_type_name_local((String) module.get("module_name")
              );
          // Example: dataName 工资 with dataSize 5 gives 工资：5条； followed by a space; a count of 0
          // leaves the content null.
          if(dataSize==0)
            dto.setTask_content(null);
          else
            dto.setTask_content( new StringBuffer().append(dataName).
                                 append("：").append(dataSize).append("条； ").toString());
        }
        return dto;

      }else{
        // With no module row, this method still returns an item, with only its content set to
        // null.
        dto.setTask_content(null);
        return dto;
      }
    }

private String createSql(String userId, String roleId, String moduleCode) {
  StringBuffer sql = new StringBuffer();
  // Joins the user's role to its menus and those menus to their modules, keeping modules whose
  // code is listed in moduleCode; callers use only the first row.
  sql.append(
      "select c.module_code,c.module_id,c.module_name,c.param,b.menu_id from sys_user_role_rule a, ");
  sql.append(
      "sys_menu_module b, sys_module c, sys_role_menu d where a.user_id = '");
  sql.append(escapeLiteral(userId));
  sql.append("' and a.role_id = '");
  sql.append(escapeLiteral(roleId));
  sql.append(
      "' and a.role_id = d.role_id and d.menu_id = b.menu_id and c.module_code in ('");
  sql.append(moduleCode);
  sql.append("') and c.module_id = b.module_id");

  return sql.toString();
}

/**
 * Doubles single quotes so a value stays inside its quoted literal, e.g. a'b becomes a''b; null
 * stays null.
 */
private static String escapeLiteral(String value) {
  return value == null ? null : value.replace("'", "''");
}
}
