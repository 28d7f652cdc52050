/*
 * Shows a table with a page roller built from an XML layout, with clicks on its buttons dispatched
 * by id. jump fills the table from a fixed inline XML string instead of a query, so every page
 * shows the same two rows and reports a total of 1.
 */
package com.milatec.salary.edit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.systemmanager.metadata.operation.DMOperation;
import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.util.PrintUtil;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JPanel;

public class GeneratePaySet extends JPanel implements Rollable {
	private FLabel label = null;
	private static final long serialVersionUID = 10000000000L;

	private FTable table = null;
	private FPageRoller pageRoller = null;

	/**
	 * Holds the data parsed by the last jump.
	 */
	private XMLData xml = null;
	private XMLData new_xml = null;
	private DMOperation ui = null;
	private String condition = "1=1";
	private String columnXml = "";

	public GeneratePaySet() {

		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/edit/xml/GeneratePaySet.xml");

			this.setLayout(new BorderLayout());

			FPanel panel = (FPanel) factory.createControlById("panel_main");
			this.add(panel);
			table = (FTable) panel.getSubControl("table");
			pageRoller = (FPageRoller) panel.getSubControl("pageRoller");
			pageRoller.setRollable(this);

			List list = UITools.getControlByType(this, "button");
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			LogClient.error(ex.getMessage());
		}

		// Fixed size, unlike the main panel, which takes the screen size.
		this.setSize(800, 600);

		this.setVisible(true);

	}

	/**
	 * Handles clicks on the panel's buttons, identified by their id.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		try {
			Method m = e.getSource().getClass().getMethod("getId", null);
			id = (String) m.invoke(e.getSource(), null);
		} catch (Exception e1) {
			LogClient.error(e1.getMessage());
			return;
		}
		// New, modify and search have no action.
		if (id.equalsIgnoreCase("btn_new") || id.equalsIgnoreCase("btn_modify")
				|| id.equalsIgnoreCase("btn_search")) {

		} else if (id.equalsIgnoreCase("btn_delete")) {
			MessageBox msg = new MessageBox("确定要删除？",
					2, 3);
			msg.setVisible(true);

		} else if (id.equalsIgnoreCase("btn_print")) {
			if (table.getData() != null)
				PrintUtil.printMenu(table, "GeneratePaySet", "GeneratePaySet");
		}

	}

	/**
	 * pageRoller跳页处理过程
	 */
	public int jump(int pageIndex, int pageRows) {
		int ret = 0;

		String strXml = "";

		// total_count is an attribute of the root element; each row element supplies a field_name
		// and field_code.
		strXml = "<data total_count='1' >"
				+ "<row field_name='基本工资' field_code='B01' />"
				+ "<row field_name='基本工资' field_code='B01' />" + "</data>";

		try {
			xml = ParseXML.convertXmlToObj(strXml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// total_count comes back as a String. Integer.valueOf throws NumberFormatException if it
		// is not numeric.
		String totalCountStr = (String) xml.getSubObject("total_count");
		ret = Integer.valueOf(totalCountStr).intValue();
		pageRoller.setTotalRows(ret);
		if (xml == null && xml.size() < 1) {
			table.removeAll();

		} else {
			table.setData(xml);

		}

		// Returns 1 whatever the count; the roller already received the real total through
		// setTotalRows.
		return 1;
	}
}
