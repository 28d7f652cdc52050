package com.milatec.salary.util;

import com.milatec.pf.util.XMLData;

import java.util.List;

/**
 * Client-side helpers for handing data to the platform controls.
 */
public class ClientUtil {

	/**
	 * Wraps a list of rows as the XMLData that the assist inputs take: the rows stand under the
	 * key "row".
	 */
	public XMLData listToXmlData(List list) {
		XMLData data = new XMLData();
		data.put("row", list);
		return data;
	}
}
