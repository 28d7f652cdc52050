/*
 * Shows a table panel built from an XML layout and reacts to clicks on its buttons. The
 * constructor creates the layout, finds the table and attaches a RefMouseAdapter bound to this
 * panel to each button. mouseClicked reads the clicked control's id through reflection and, of the
 * five ids it tests, acts only on the print id. jump fills the table from a fixed inline XML
 * string and reports the parsed total to the page roller when one is set.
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

public class BSIMain extends JPanel {
	private FLabel label = null;
	private static final long serialVersionUID = 10000000000L;
	private FTable table = null;

	private FPageRoller pageRoller = null;

	private XMLData xml = null;

	private XMLData new_xml = null;

	private DMOperation ui = null;
	private String condition = "1=1";
    private String columnXml = "";

	public BSIMain() {

		try {
			// The layout is read from this classpath resource, and the ids used below must exist
			// in it.
			UIControlFactory factory = new UIControlFactory(
                    "com/milatec/salary/basedata/xml/BSIMain.xml");
			this.setLayout(new BorderLayout());
			this.add((FPanel) factory.createControlById("panel_main"));
			// The lookup uses this panel as its root, so it must come after the add above.
			table = (FTable) UITools.getFirstControlById(this, "table_main");
			List list = UITools.getControlByType(this, "button");
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i))
						.addMouseListener(new RefMouseAdapter(this));
			}

		} catch (Exception e) {
			// Failures are only logged, so the panel is still sized and shown, possibly without
			// its table.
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
			// getId is found by name, so any source type with a public no-argument getId works; a
			// source without one is logged and the click is ignored.
			Method m = e.getSource().getClass().getMethod("getId", null);

			id = (String) m.invoke(e.getSource(), null);
		} catch (Exception e1) {
			LogClient.error(e1.getMessage());
			return;
		}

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
				// Printing is skipped when the table holds no data, and the class name is passed
				// as both string arguments.
				PrintUtil.printMenu(table, "BSIMain", "BSIMain");
			}
		}
	}

	public int jump(int pageIndex, int pageRows) {
		int ret = 0;
		// The string holds two rows with the same field code, while the root's total_count
		// attribute says 1.
		String strXml = "<data total_count='1' ><row field_name='基本工资' field_code='B01' /><row field_name='基本工资' field_code='B01' /></data>";
		try {
			xml = ParseXML.convertXmlToObj(strXml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String totalCount = (String) xml.getSubObject("total_count");
		// The attribute comes back as a String and is parsed as an int, which gives 1 for this
		// string.
		ret = Integer.valueOf(totalCount).intValue();
		if (pageRoller != null) {
			pageRoller.setTotalRows(ret);
		}
		if (xml == null && xml.size() < 1) {
			table.removeAll();
		} else {
			table.setData(xml);
		}
		// The method returns 1 whatever count was parsed.
		return 1;
	}
}
