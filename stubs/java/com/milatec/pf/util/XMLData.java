// Stand-in for the platform's data row: a map keyed by lower-case names (rows from the DAO, parsed XML).
package com.milatec.pf.util;

import java.util.HashMap;
import java.util.Map;

public class XMLData extends HashMap {

	public XMLData() {
	}

	public XMLData(Map m) {
		super(m);
	}

	/** The value under a key: an attribute's text, or for parsed XML the List of child elements of that name. */
	public Object getSubObject(String key) {
		return get(key);
	}
}
