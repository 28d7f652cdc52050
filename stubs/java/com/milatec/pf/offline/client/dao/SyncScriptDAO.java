// Stands in for the offline client's local script DAO (bean offline.syncScriptDAO, property dataSource):
// the general DAO (its bathExcute runs scripts) plus the local data version of a system (sys_sync_version).
package com.milatec.pf.offline.client.dao;

import java.util.List;
import java.util.Map;

import com.milatec.pf.util.dao.springdao.GeneralDAO;

public class SyncScriptDAO extends GeneralDAO {

	/** The version the local data of the system was last synchronized to; 0 when never. */
	public long getCurrentVersion(String sysId) {
		List l = findBySql("select version from sys_sync_version where sys_id = ?", new Object[] { sysId });
		Object v = l.isEmpty() ? null : ((Map) l.get(0)).get("version");
		return v == null ? 0 : Long.parseLong(v.toString());
	}
}
