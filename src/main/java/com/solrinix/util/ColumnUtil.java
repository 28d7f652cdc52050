/*
 * Stores and reads column captions and widths for named tables in an XML file whose root "tables"
 * holds one "table" element per name. saveTable rewrites the whole file, keeping the other tables
 * and replacing the named one. getTableElement finds a table by name in a parsed document, and
 * getColumnsByElement turns that table back into a caption-to-width map. getColumnWidth then reads
 * an integer from that map, and since widths are stored as text, the map read back holds Strings.
 */
package com.solrinix.util;

import com.milatec.salary.util.XmlUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ColumnUtil {
    public ColumnUtil() {
    }


    /**
     * A fresh document is built and written over the file, so the named table is replaced, not
     * merged. Keys must be Strings, and each value's toString() becomes the width. Any exception,
     * including one from a null width, is printed and yields false.
     */
    public static boolean saveTable(Map map, String tableName, String filepath) {
        Document document = DocumentHelper.createDocument();

        Element rootElement = document.addElement("tables");

        Element tableElement = DocumentHelper.createElement("table");
        tableElement.addAttribute("name", tableName);

        Element columns = tableElement.addElement("columns"); //columns元素

        // Columns are written in the map's iteration order.
        Iterator itor = map.keySet().iterator();

        while (itor.hasNext()) {
            Element column = DocumentHelper.createElement("column"); //column元素

            String key = (String) itor.next();
            String width = map.get(key).toString();

            Element element1 = DocumentHelper.createElement("caption"); //caption元素
            element1.addCDATA(key);
            column.add(element1);

            element1 = DocumentHelper.createElement("width"); //width元素
            element1.addCDATA(width);
            column.add(element1);

            columns.add(column);
        }
        File file = new File(filepath);
        try {
            if (!file.exists()) {
                file.createNewFile();
            } else {

                // Existing tables are copied into the new root, so after the rewrite they come
                // first and the saved table is appended last. If the file can't be parsed (null),
                // only the new table is written.
                Document doc = XmlUtil.getDocument(filepath);
                if (doc != null) {

                    Element table = getTableElement(doc, tableName);
                    if (null != table) {
                        doc.getRootElement().remove(table);
                    }
                    //keep the other tables of the file
                    List tables = doc.getRootElement().selectNodes("table");
                    Iterator itor1 = tables.iterator();
                    while (itor1.hasNext()) {
                        // Each table is reparsed from its XML text so that it is added as a new
                        // element rather than one still attached to the old document.
                        Document docTable = XmlUtil.getDocument( ( (Element) itor1.
                                next()).asXML(), true);
                        rootElement.add(docTable.getRootElement());
                    }
                }

            }
            rootElement.add(tableElement);
            OutputStream fout = new FileOutputStream(file);
            XmlUtil.WriteXmlDoc(document, fout);

            return true;

        } catch (Exception er) {
            er.printStackTrace();
            return false;
        }

    }


    public static Map getColumnsByElement(Element element) {
        String xPath = "/table/columns/column";
        // The element's XML is reparsed so the absolute XPath starts from it as root, which means
        // it must be a table element for the path to match.
        List nodes = XmlUtil.getDocument(element.asXML(), true).selectNodes(xPath);
        System.out.println(nodes.size());
        Map map = new HashMap();
        for (int i = 0; i < nodes.size(); i++) {
            Element node = (Element) nodes.get(i);
            try {
                Document doc = DocumentHelper.parseText(node.asXML());
                String key = doc.selectSingleNode("//column/caption").getText();
                String width = doc.selectSingleNode("//column/width").getText();
                // A later column with the same caption overwrites the earlier width. A column
                // lacking a caption or width throws inside the try and is skipped.
                map.put(key, width); // key 为名称 width 为宽度
            } catch (Exception er) {
                er.printStackTrace();
            }
        }

        return map;
    }


    public static Element getTableElement(Document document, String tableName) {
        String xPath = "/tables/table";
        if (document == null) {
            return null;
        }
        List nodes = document.selectNodes(xPath);
        if (nodes == null) {
            return null;
        }
        //the name is compared as plain text, not as part of the XPath expression
        for (int i = 0; i < nodes.size(); i++) {
            Element table = (Element) nodes.get(i);
            // String.valueOf turns a null name into the text "null", so a null name matches only a
            // table with that name. The first match wins.
            if (String.valueOf(tableName).equals(table.attributeValue("name"))) {
                return table;
            }
        }
        return null;
    }

    public static boolean isFileExist(String filepath) {
        if (StringUtils.isBlank(filepath)) {
            return false;
        }
        File file = new File(filepath);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    public static int getColumnWidth(Map map,String key) {
        Object width = map.get(key);
        // The value is cast to String, so a non-String width throws ClassCastException. A missing
        // or blank entry gives 0; for example, "120" gives 120, while non-numeric text throws
        // NumberFormatException.
        if (StringUtils.isBlank((String)width)) {
            return 0;
        }
        return Integer.parseInt(width.toString());
    }

    public static void main(String[] args) {
    }
}
