// Stands in for the platform's metadata operations: pages of the field metadata (sys_metadata) of the login
// year, their change and deletion, by SQL on the platform DAO (bean sys.generalDAO).
package com.milatec.pf.dictionary.systemmanager.metadata.operation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

public class DMOperation {

	private static GeneralDAO dao() {
		return (GeneralDAO) SessionUtil.getServerBean("sys.generalDAO");
	}

	/**
	 * Page pageIndex (from 1; pageRows 0 = all) of the rows matching the condition (SQL), with the given
	 * columns: the rows as a List under "row", the number of all matching rows as text under "total_count".
	 */
	public XMLData getMD(int pageIndex, int pageRows, String condition, String[] fields) {
		String from = " from sys_metadata where is_deleted = 0 and set_year = ? and (" + condition + ")";
		Object[] year = new Object[] { SessionUtil.getUserInfoContext().getSetYear() };
		StringBuffer cols = new StringBuffer();
		for (int i = 0; fields != null && i < fields.length; i++)
			cols.append(i > 0 ? "," : "").append(fields[i]);
		List all = dao().findBySql("select " + (cols.length() > 0 ? cols.toString() : "*") + from
				+ " order by field_code", year);
		int first = pageRows > 0 ? Math.max(0, (pageIndex - 1) * pageRows) : 0;
		int end = pageRows > 0 ? Math.min(all.size(), first + pageRows) : all.size();
		XMLData result = new XMLData();
		result.put("total_count", String.valueOf(all.size()));
		result.put("row", new ArrayList(all.subList(Math.min(first, end), end)));
		return result;
	}

	/** Marks the row deleted; true when there was such a row. */
	public boolean deleteMDById(String id) {
		return dao().executeBySql("update sys_metadata set is_deleted = 1 where chr_id = ?", new Object[] { id }) > 0;
	}

	/** Writes the values (column -> value) into the row of that chr_id. */
	public void modifyMD(String id, Map values) {
		StringBuffer set = new StringBuffer();
		List params = new ArrayList();
		for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if ("chr_id".equals(e.getKey()))
				continue;
			set.append(params.isEmpty() ? "" : ",").append(e.getKey()).append(" = ?");
			params.add(e.getValue());
		}
		if (params.isEmpty())
			return;
		params.add(id);
		dao().executeBySql("update sys_metadata set " + set + " where chr_id = ?", params.toArray());
	}
}
