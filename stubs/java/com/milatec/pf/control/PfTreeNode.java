// Stands in for the platform's PfTreeNode: the user object of each FTree node; it carries the node's
// data row (the customer object, a Map) and shows "code name".
package com.milatec.pf.control;

import java.util.Map;

public class PfTreeNode {
	private String text;
	private Object customerObject;

	public PfTreeNode(String text, Object customerObject) {
		this.text = text;
		this.customerObject = customerObject;
	}

	/** A node for a data row: shown as "chr_code chr_name" (or the name alone when there is no code). */
	public PfTreeNode(Map row) {
		this(textOf(row), row);
	}

	public static String textOf(Map row) {
		Object code = row.get("chr_code"), name = row.get("chr_name");
		if (code == null)
			return name == null ? "" : name.toString();
		return name == null ? code.toString() : code + " " + name;
	}

	public Object getCustomerObject() {
		return customerObject;
	}

	public String toString() {
		return text;
	}
}
