// Stand-in for the platform's data-right service: SQL conditions limiting rows to what the user may see.
package com.milatec.pf.rule.interfaces;

public interface IDataRight {

	/** " and ..." on the alias's en_code, or "" when the user may see every unit. */
	String getSqlBusiRightByUserNoCCID(String userId, String alias) throws Exception;

	String getSqlBusiRightByUser(String userId, String alias) throws Exception;

	String getSqlBusiRight(String userId, String roleId, String alias) throws Exception;

	String getSqlBusiRightByJoin(String userId, String roleId, String alias) throws Exception;
}
