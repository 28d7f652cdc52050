package com.milatec.salary.util;

import java.io.File;
import java.io.OutputStream;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * Reading and writing XML documents with dom4j.
 */
public class XmlUtil {

	/**
	 * Reads an XML file. A null name, a missing file or one that does not parse gives null.
	 */
	public static Document getDocument(String fileName) {
		if (fileName == null) {
			return null;
		}
		File file = new File(fileName);
		if (!file.isFile()) {
			return null;
		}
		try {
			return new SAXReader().read(file);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * With isText true the string is the XML text itself, otherwise a file name. Text that does
	 * not parse gives null.
	 */
	public static Document getDocument(String xml, boolean isText) {
		if (!isText) {
			return getDocument(xml);
		}
		try {
			return DocumentHelper.parseText(xml);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Writes the document indented in UTF-8 and closes the stream.
	 */
	public static void WriteXmlDoc(Document document, OutputStream out) throws Exception {
		OutputFormat format = OutputFormat.createPrettyPrint();
		format.setEncoding("UTF-8");
		XMLWriter writer = new XMLWriter(out, format);
		try {
			writer.write(document);
			writer.flush();
		} finally {
			writer.close();
		}
	}
}
