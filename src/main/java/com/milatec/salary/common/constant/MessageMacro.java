/*
 * Shared constants: the column keys read from module query rows, and the fixed message type code
 * and name placed on every task item. SalaryMessage implements this interface so it can use them
 * unqualified.
 */
package com.milatec.salary.common.constant;

public interface MessageMacro {
	public static final String MENU_ID = "menu_id";  // 菜单ID

	public static final String MODULE_ID = "module_id";
	
	public static final String PARAM = "param";
	
	public static final String ROLE_ID = "role_id";
	
	/**
	 * The module_name column supplies the item's local message type name.
	 */
	public static final String MSG_TYPE_NAME_LOCAL = "module_name";
	
	public static final String MSG_TYPE_CODE_VALUE = "1";  // 消息分类编码 1-日常事务
	
	public static final String MSG_TYPE_NAME_VALUE = "日常事务";  // 消息分类名称

	public static final String TASK_CONTENT_VALUE = ""; //任务内容，自定义内容

}
