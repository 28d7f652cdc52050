// Stands in for the platform's TreeAssistRefModel: the rows a tree assist input chooses from, either given
// as a list or read from a dictionary element (sys.dictionaryService) with an extra search condition.
package com.milatec.pf.control;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

public class TreeAssistRefModel {
	private String source;
	private String searchCondition = "";
	private List data = new ArrayList();
	private boolean loaded = true;

	/** The element code whose values are listed (e.g. "en", "SALTYPE"). */
	public void setSource(String source) {
		this.source = source;
		loaded = source == null;
	}

	/** SQL appended to the element's query, e.g. " and level_num=1"; read again on the next use. */
	public void setSearchCondition(String searchCondition) {
		this.searchCondition = searchCondition == null ? "" : searchCondition;
		loaded = source == null;
	}

	public void setData(List data) {
		this.data = data == null ? new ArrayList() : data;
		source = null;
		loaded = true;
	}

	public List getData() {
		if (!loaded)
			excuteQuery();
		return data;
	}

	/** Reads the element's rows again (nothing to read when the rows were given as a list). */
	public void excuteQuery() {
		if (source == null)
			return;
		IDictionary dic = (IDictionary) SessionUtil.getServerBean("sys.dictionaryService");
		FPaginationDTO page = new FPaginationDTO();
		page.setCurrpage(-1);
		String plus = searchCondition;
		if (plus.toLowerCase().indexOf("order by") < 0)
			plus = plus + " order by chr_code";
		data = dic.findEleValues(source, page, null, true, null, null, plus);
		loaded = true;
	}

	/** "chr_code chr_name" of the row whose chr_id (or else chr_code) is the value; null when none. */
	public String getNameByValue(String value) {
		Map row = findRow(value);
		return row == null ? null : row.get("chr_code") + " " + row.get("chr_name");
	}

	/** The row whose chr_id, chr_code or "chr_code chr_name" text equals the value. */
	public Map findRow(Object value) {
		if (value == null)
			return null;
		String v = value.toString().trim();
		List rows = getData();
		for (int pass = 0; pass < 3; pass++)
			for (int i = 0; i < rows.size(); i++) {
				Map row = (Map) rows.get(i);
				Object key = pass == 0 ? row.get("chr_id") : pass == 1 ? row.get("chr_code") : PfTreeNode.textOf(row);
				if (key != null && key.toString().equals(v))
					return row;
			}
		return null;
	}
}
