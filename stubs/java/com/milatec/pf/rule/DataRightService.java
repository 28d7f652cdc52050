// Stand-in for the platform's data-right service (bean sys.dataRightService): a user with rows in
// sys_user_org sees the units (ele_enterprise) listed there; a user without rows sees all units.
package com.milatec.pf.rule;

import java.util.List;

import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

public class DataRightService implements IDataRight {

	private GeneralDAO dao;

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	public String getSqlBusiRightByUserNoCCID(String userId, String alias) throws Exception {
		List rows = dao.findBySql("select 1 from sys_user_org where user_id = ?", new Object[] { userId });
		if (rows.isEmpty())
			return "";
		return " and exists (select 1 from sys_user_org dr_u, ele_enterprise dr_e where dr_u.org_id = dr_e.chr_id and dr_u.user_id = '"
				+ userId.replaceAll("'", "''") + "' and dr_e.chr_code = " + alias + ".en_code)";
	}

	public String getSqlBusiRightByUser(String userId, String alias) throws Exception {
		return getSqlBusiRightByUserNoCCID(userId, alias);
	}

	public String getSqlBusiRight(String userId, String roleId, String alias) throws Exception {
		return getSqlBusiRightByUserNoCCID(userId, alias);
	}

	public String getSqlBusiRightByJoin(String userId, String roleId, String alias) throws Exception {
		return getSqlBusiRightByUserNoCCID(userId, alias);
	}
}
