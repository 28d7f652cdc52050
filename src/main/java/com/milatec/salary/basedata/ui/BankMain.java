/*
 * Presents a table panel for a dictionary and routes its button clicks. The constructor
 * instantiates the layout, locates the table by id and gives each button a RefMouseAdapter bound
 * to this panel. mouseClicked identifies the clicked control by calling getId through reflection,
 * and only the print id triggers work. jump parses a hard-coded XML string into the table and
 * passes its total_count to the page roller when that field is set.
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

/**
 * 描述：管理银行接口方面的字典
 */

public class BankMain extends JPanel {
	private FLabel label = null;
	private static final long serialVersionUID = 10000000000L;
	private FTable table = null;

	private FPageRoller pageRoller = null;

	private XMLData xml = null;

	private XMLData new_xml = null;

	private DMOperation ui = null;
	private String condition = "1=1";
    private String columnXml = "";

	public BankMain() {

		try {
			// The layout resource must define panel_main and table_main, because both are looked
			// up by id.
			UIControlFactory factory = new UIControlFactory(
                    "com/milatec/salary/basedata/xml/BankMain.xml");
			this.setLayout(new BorderLayout());
			this.add((FPanel) factory.createControlById("panel_main"));
			// The lookup is rooted at this panel, which is why it follows the add.
			table = (FTable) UITools.getFirstControlById(this, "table_main");
			List list = UITools.getControlByType(this, "button");
			// Every button found by type gets its own adapter; a null list skips the loop.
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i))
						.addMouseListener(new RefMouseAdapter(this));
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Only logging happens here, so a broken layout still yields a visible, sized panel.
			LogClient.error(e.getMessage());
		}

		this.setSize(800, 600);
		this.setVisible(true);
	}

	// mouseClicked事件处理
	public void mouseClicked(MouseEvent e) {
		String id = "";// 控件ID号

		try { // 获取控件ID号
			// Looking up getId by name accepts any control class that has it; otherwise the
			// exception is logged and the click is dropped.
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
				// Printing requires non-null table data and uses the class name for both
				// arguments.
				PrintUtil.printMenu(table, "BankMain", "BankMain");
			}
		}
	}

	public int jump(int pageIndex, int pageRows) {
		int ret = 0;
		// The inline string has two identical rows and declares total_count as 1.
		String strXml = "<data total_count='1' ><row field_name='基本工资' field_code='B01' /><row field_name='基本工资' field_code='B01' /></data>";
		try {
			xml = ParseXML.convertXmlToObj(strXml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String totalCount = (String) xml.getSubObject("total_count");
		// total_count is parsed from its String attribute, giving 1 here.
		ret = Integer.valueOf(totalCount).intValue();
		if (pageRoller != null) {
			pageRoller.setTotalRows(ret);
		}
		if (xml == null && xml.size() < 1) {
			table.removeAll();
		} else {
			table.setData(xml);
		}
		// Returns 1 no matter what total was parsed.
		return 1;
	}
}
