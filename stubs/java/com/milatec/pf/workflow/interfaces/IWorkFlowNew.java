// Stand-in for the platform's workflow service: moves records between the nodes of the flows in sys_wf_*.
package com.milatec.pf.workflow.interfaces;

import java.util.List;

public interface IWorkFlowNew {

	/**
	 * Runs one action on each voucher (FVoucherDTO whose vou_id names the record): INPUT (enter the
	 * flow), NEXT (send on), BACK (send back), RECALL (take back the last send), DELETE (leave the
	 * flow). Returns the vouchers handled.
	 */
	List doBatchAllProcessReturnObj(String moduleId, String roleId, String actionType, String operationName,
			String operationDate, String operationRemark, String wfTableName, String entityTableName, List vouchers,
			boolean flag1, boolean flag2, boolean flag3) throws Exception;

	/** " and alias.idColumn in (...)": the records of the table in the given status at the module's (or else the role's) nodes. */
	String getTasksBySql(String tableName, String idColumn, String roleId, String moduleId, String status,
			String alias) throws Exception;

	/** Whether the record has come to the end of its flow. */
	boolean isEnd(String tableName, String entityId) throws Exception;

	/** FWFLogDTO lines for the node where the record stands (empty when it is not in a flow). */
	List getCurrNodeInfoDTO(String tableName, String entityId) throws Exception;
}
