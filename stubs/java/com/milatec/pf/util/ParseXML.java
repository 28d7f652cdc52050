// Stand-in for the platform's XML reader: turns XML text into an XMLData tree (dom4j underneath).
package com.milatec.pf.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ParseXML {

	/**
	 * The root element as XMLData: its attributes as text under their lower-case names, and the child
	 * elements of each name as a List of XMLData under that name (the root's "row" elements are the rows).
	 */
	public static XMLData convertXmlToObj(String xml) throws Exception {
		Document doc = DocumentHelper.parseText(xml);
		return toData(doc.getRootElement());
	}

	private static XMLData toData(Element e) {
		XMLData data = new XMLData();
		for (Iterator it = e.attributeIterator(); it.hasNext();) {
			Attribute a = (Attribute) it.next();
			data.put(a.getName().toLowerCase(), a.getValue());
		}
		for (Iterator it = e.elementIterator(); it.hasNext();) {
			Element child = (Element) it.next();
			String name = child.getName().toLowerCase();
			List list = (List) data.get(name);
			if (list == null) {
				list = new ArrayList();
				data.put(name, list);
			}
			list.add(toData(child));
		}
		return data;
	}
}
