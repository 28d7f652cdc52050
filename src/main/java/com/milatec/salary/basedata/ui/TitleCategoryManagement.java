/*
 * Builds a panel from its XML layout: a main table plus buttons whose clicks RefMouseAdapter
 * routes back to mouseClicked. Of the button ids, only btn_print acts; it hands the table to
 * PrintUtil when the table has data. jump fills the table from an XML string built inside the
 * method and passes the total row count to the page roller when one is set.
 */
package com.milatec.salary.basedata.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.RefMouseAdapter;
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

public class TitleCategoryManagement extends JPanel {
	private FLabel label = null;
	private static final long serialVersionUID = 10000000000L;

	private FTable table = null;

	private FPageRoller pageRoller = null;
	private XMLData xml = null;
	private XMLData new_xml = null;

	private DMOperation ui = null;
	private String condition = "1=1";
	private String columnXml = "";

	/**
	 * An exception during layout creation or button wiring is printed and logged; the panel is
	 * still sized to 800 by 600 and made visible.
	 */
	public TitleCategoryManagement() {

		try {
			// 初始化整个界面
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/basedata/xml/TitleCategoryManagement.xml");
			this.setLayout(new BorderLayout());
			this.add((FPanel) factory.createControlById("panel_main"));
			table = (FTable) UITools.getFirstControlById(this, "table_main");
			// 增加按钮的mouseClick事件
			List list = UITools.getControlByType(this, "button");
			for (int i = 0; (list != null) && (i < list.size()); i++) {
				((FButton) list.get(i))
						.addMouseListener(new RefMouseAdapter(this));
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setSize(800,600);
		this.setVisible(true);
	}

	public void mouseClicked(MouseEvent e) {
		String id = "";

		try {
			// The id is read through the source's public no-argument getId whatever mouse button
			// was pressed; if the lookup fails, the error is logged and the click is dropped.
			Method m = e.getSource().getClass().getMethod("getId", null);
			id = ((String) m.invoke(e.getSource(), null));
		} catch (Exception e1) {
			LogClient.error(e1.getMessage());
			return;
		}

		if (id.equalsIgnoreCase("btn_add")) { // 添加
			;
		} else if (id.equalsIgnoreCase("btn_modify")) // 修改
		{
			;
		} else if (id.equalsIgnoreCase("btn_search")) { // 查询
			;
		} else if (id.equalsIgnoreCase("btn_delete")) { // 删除
			;
		} else if (id.equalsIgnoreCase("btn_print")) { // 打印
			// The class name serves as both the menu id and the report name passed to PrintUtil.
			if (table.getData() != null) {
				PrintUtil.printMenu(table, "TitleCategoryManagement",
						"TitleCategoryManagement");
			}
		}
	}

	/**
	 * Parses a fixed string with total_count '1' and two rows, independent of pageIndex and
	 * pageRows, and returns 1 once it completes.
	 */
	public int jump(int pageIndex, int pageRows) {
		String strXml = "<data total_count='1' >" +
				"<row field_name='基本工资' field_code='B01' />" +
				"<row field_name='基本工资' field_code='B01' />" +
			"</data>";
		try {
			xml = ParseXML.convertXmlToObj(strXml);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String totalCount = (String) xml.getSubObject("total_count");
		// total_count must be a decimal integer string; here it parses to 1, which becomes the
		// page roller's total row count.
		int ret = Integer.valueOf(totalCount).intValue();
		if (pageRoller != null) {
			pageRoller.setTotalRows(ret);
		}
		// An empty parse result calls removeAll on the table; otherwise the parsed XMLData becomes
		// the table data.
		if ((xml == null) || (xml.size() < 1))
			table.removeAll();
		else {
			table.setData(xml);
		}
		return 1;
	}

}
