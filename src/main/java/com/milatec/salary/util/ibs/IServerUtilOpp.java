/*
 * Declares a service for counting matching table rows and loading enterprise information by user
 * code.
 */
package com.milatec.salary.util.ibs;

import java.util.List;

public interface IServerUtilOpp {
	
	public int getTotalCount(String tableName,String where,String dataSource) throws Exception;
	
	/**
	 * 获取企业信息
	 * @param usercode
	 * @throws Exception
	 */
	public List getEnterpriseInfo(String usercode) throws Exception;
}
