/*
 * Contract for running the enterprise salary data procedure under a query id, and for deleting
 * that query's temporary rows afterwards.
 */
package com.milatec.salary.serverreport;

import java.sql.SQLException;

public interface IQueryForEnterprseBO {

//	 连接存储过程，传递条件
	public abstract void executeProc(Integer month, Integer year,
			String en_code, String tfTypeStr, String pici,String queryID) throws SQLException;

	//  删除临时表中查询数据
	public abstract void delData(String queryID);

}
