/*
 * Builds a table panel from its XML layout and handles button clicks. The constructor loads the
 * layout, picks out the table by id and attaches a RefMouseAdapter bound to this panel to each
 * button. mouseClicked resolves the source's id by reflection, and only the print id leads to any
 * action. jump loads a fixed XML string into the table and, if a page roller is present, gives it
 * the total taken from that string.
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

public class BSMain extends JPanel {
	private FLabel label = null;
	private static final long serialVersionUID = 10000000000L;
	private FTable table = null;

	private FPageRoller pageRoller = null;

	private XMLData xml = null;

	private XMLData new_xml = null;

	private DMOperation ui = null;
	private String condition = "1=1";
    private String columnXml = "";

	public BSMain() {

		try {
			// Layout comes from this classpath resource; panel_main and table_main must be defined
			// there.
			UIControlFactory factory = new UIControlFactory(
                    "com/milatec/salary/basedata/xml/BSMain.xml");
			this.setLayout(new BorderLayout());
			this.add((FPanel) factory.createControlById("panel_main"));
			// The search starts from this panel, so the panel has to be added first.
			table = (FTable) UITools.getFirstControlById(this, "table_main");
			List list = UITools.getControlByType(this, "button");
			// The null check lets a layout without buttons skip wiring entirely.
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i))
						.addMouseListener(new RefMouseAdapter(this));
			}

		} catch (Exception e) {
			// The exception is logged and construction continues, so the table field can remain
			// null.
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

		this.setSize(800, 600);
		this.setVisible(true);
	}

	// mouseClicked事件处理
	public void mouseClicked(MouseEvent e) {
		String id = "";// 控件ID号

		try { // 获取控件ID号
			// Reflection lets any control exposing a public getId be handled; if the call fails,
			// the error is logged and the method returns.
			Method m = e.getSource().getClass().getMethod("getId", null);

			id = (String) m.invoke(e.getSource(), null);
		} catch (Exception e1) {
			LogClient.error(e1.getMessage());
			return;
		}

		// Ids are compared ignoring case, and the add, modify, search and delete branches do
		// nothing.
		if (id.equalsIgnoreCase("btn_add")) {
			// 添加方法

		} else if (id.equalsIgnoreCase("btn_modify")) {
			// 修改方法

		} else if (id.equalsIgnoreCase("btn_search")) {
			// 查询方法

		} else if (id.equalsIgnoreCase("btn_delete")) {
			// 刪除方法

		} else if (id.equalsIgnoreCase("btn_print")) {
			// 打印方法
			if (table.getData() != null) {
				// Runs only when the table has data; the class name fills both text arguments.
				PrintUtil.printMenu(table, "BSMain", "BSMain");
			}
		}
	}

	public int jump(int pageIndex, int pageRows) {
		int ret = 0;
		String strXml = "<data total_count='1' ><row field_name='基本工资' field_code='B01' /><row field_name='基本工资' field_code='B01' /></data>";
		try {
			xml = ParseXML.convertXmlToObj(strXml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String totalCount = (String) xml.getSubObject("total_count");
		// With total_count='1' in the string above, ret becomes 1.
		ret = Integer.valueOf(totalCount).intValue();
		if (pageRoller != null) {
			pageRoller.setTotalRows(ret);
		}
		if (xml == null && xml.size() < 1) {
			table.removeAll();
		} else {
			table.setData(xml);
		}
		// The method reports 1 regardless of ret.
		return 1;
	}
}
