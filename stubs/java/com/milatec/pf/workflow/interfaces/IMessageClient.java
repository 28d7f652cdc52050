// Stand-in for the platform's message-centre client: a module's to-do items for a user and role.
package com.milatec.pf.workflow.interfaces;

import java.util.List;

public interface IMessageClient {

	/** FTaskItemDTO items. */
	List findTasks(String userId, String roleId) throws Exception;
}
