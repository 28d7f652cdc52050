// Stands in for the platform's dictionary service (bean sys.dictionaryService, property dao): reads the
// element tables ele_* named in sys_element, and keeps sys_metadata and sys_enumerate, by SQL on the DAO.
package com.milatec.pf.dictionary.service;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

public class DictionaryService implements IDictionary {
	private GeneralDAO dao;

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/** The table of an element code, from sys_element (codes compare without case). */
	private String getEleSource(String element) {
		List l = dao.findBySql("select ele_source from sys_element where upper(ele_code) = upper(?)",
				new Object[] { element });
		if (l.isEmpty() || ((Map) l.get(0)).get("ele_source") == null)
			throw new IllegalArgumentException("No element " + element + " in sys_element");
		return ((Map) l.get(0)).get("ele_source").toString();
	}

	// Data rights (isNeedRight) and paging are not applied: the local user sees every row.
	public List findEleValues(String element, FPaginationDTO page, String[] displayFields, boolean isNeedRight,
			String coaId, Map ctrlElementValues, String plusSQL) {
		StringBuffer cols = new StringBuffer();
		for (int i = 0; displayFields != null && i < displayFields.length; i++)
			cols.append(i > 0 ? "," : "").append(displayFields[i]);
		// The element's table goes by the element code as its alias (callers' conditions name en.chr_id ...).
		String sql = "select " + (cols.length() > 0 ? cols.toString() : "*") + " from " + getEleSource(element)
				+ " " + element + " where 1=1 " + (plusSQL == null ? "" : plusSQL);
		return dao.findBySql(sql);
	}

	private static String setYear() {
		return SessionUtil.getUserInfoContext().getSetYear();
	}

	public XMLData getMetaDataByCode(String fieldCode) {
		List l = dao.findBySql("select * from sys_metadata where field_code = ? and set_year = ? and is_deleted = 0",
				new Object[] { fieldCode, setYear() });
		return l.isEmpty() ? new XMLData() : (XMLData) l.get(0);
	}

	/** Inserts the row's keys as columns, with a new chr_id, the login year and is_deleted 0 unless given. */
	public void insertMetaData(XMLData data) {
		XMLData row = new XMLData(data);
		if (row.get("chr_id") == null)
			row.put("chr_id", UUIDRandom.generate());
		if (row.get("set_year") == null)
			row.put("set_year", setYear());
		if (row.get("is_deleted") == null)
			row.put("is_deleted", "0");
		StringBuffer cols = new StringBuffer(), marks = new StringBuffer();
		List values = new ArrayList();
		for (Iterator it = row.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			cols.append(values.isEmpty() ? "" : ",").append(e.getKey());
			marks.append(values.isEmpty() ? "?" : ",?");
			values.add(e.getValue());
		}
		dao.executeBySql("insert into sys_metadata (" + cols + ") values (" + marks + ")", values.toArray());
	}

	public void insertFieldEnumValue(String fieldCode, List values) {
		for (int i = 0; i < values.size(); i++) {
			Map v = (Map) values.get(i);
			deleteFieldEnumValue(fieldCode, (String) v.get("chr_code"));
			dao.executeBySql("insert into sys_enumerate (chr_id, field_code, enu_code, enu_name, set_year, is_deleted)"
					+ " values (?, ?, ?, ?, ?, 0)", new Object[] { UUIDRandom.generate(), fieldCode, v.get("chr_code"),
					v.get("chr_name"), setYear() });
		}
	}

	public void deleteFieldEnumValue(String fieldCode, String enuCode) {
		dao.executeBySql("delete from sys_enumerate where field_code = ? and enu_code = ? and set_year = ?",
				new Object[] { fieldCode, enuCode, setYear() });
	}
}
