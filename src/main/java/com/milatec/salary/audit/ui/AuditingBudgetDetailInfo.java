/*
 * Dialog that shows one enterprise's budget audit detail in a table and prints it. The constructor
 * stores the enterprise map and calls initize, which builds the UI from XML, wires the buttons and
 * loads rows from getAllSalTypeBudget. tableData keeps the full list while the table holds a copy
 * of it; setTableData expands or collapses rows in that copy by matching numeric level codes
 * against tableData.
 */
package com.milatec.salary.audit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class AuditingBudgetDetailInfo extends JDialog {
	private static final long serialVersionUID = 10000000000L;

	private FTable table_salitem = null; // 预算明细表格

	private ISalaryManage salaryManage = null;

	/**
	 * Full row list from the service; the table's list is a separate copy, so rows removed from
	 * view stay here.
	 */
	List tableData = null;
	/**
	 * Holds en_code and en_name; a null map yields an empty table and blank print headers.
	 */
	Map enMap;

	public AuditingBudgetDetailInfo(JFrame owner, Map enMap) {
		super(owner);
		this.enMap = enMap;
		initize();
	}

	/**
	 * 界面及各元素初始化
	 */
	public void initize() {
		try {

			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/audit/xml/second/AuditingBudgetDetailInfo.xml");
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			this.getContentPane().add(panel);
			this.setTitle("预算审核明细");

			List list = UITools.getControlByType(this, "button");
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i))
						.addMouseListener(new RefMouseAdapter(this));
			}

			table_salitem = (FTable) UITools.getFirstControlById(this,
					"table_salitem");
			table_salitem.setIsCheckBoxAffectedByClickRow(false); // 则点击列表行时，其前面的复选框不会被选中
			salaryManage = ServiceFactory.getSalaryManageService();

			refreshSalItemData(); // 初始化部分工资项内容

		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

		// 窗口大小调整
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
	}

	/**
	 * 按钮点击处理：打印或关闭
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";

		// Only the left button reads the id; other buttons leave it empty, so nothing happens.
		if (e.getButton() == 1) {
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		if (id.equalsIgnoreCase("btn_print")) { // 打印当前表格

			String en_code = "";
			String en_name = "";

			if (enMap != null) {
				en_code = (String) enMap.get("en_code");
				en_name = (String) enMap.get("en_name");
			}

			// Prints only when the table has data, titled with the enterprise name and the
			// service's current year and month.
			if (table_salitem.getData() != null) {
				PrintUtil.printSalTab(PrintUtil.getData(table_salitem),
						PrintUtil.getColumn(table_salitem), table_salitem,
						en_name + "预算审核变动明细表", en_name, en_code,
						salaryManage.getCurYear() + "年"
								+ salaryManage.getCurMonth().toString() + "月",
						"预算审核变动明细表", "预算审核变动明细表");
			}

		} else if (id.equalsIgnoreCase("btn_exit")) { // 关闭退出
			this.dispose();
		}
	}

	/**
	 * 刷新表格已显示的内容 必须通过获得数据源来进行表格重绘
	 */
	public void refreshSalItemData() {

		if(enMap == null){
			List list = null;
			// Passing a typed null List selects setData's List overload and clears the table.
			table_salitem.setData(list);
			return ;
		}

		tableData = salaryManage.getAllSalTypeBudget(enMap);

		// Requires the service to return an ArrayList. The clone is shallow: the lists differ but
		// share row maps, so stat changes made in setTableData also show in tableData.
		List temp = (List) ((ArrayList) tableData).clone();

		table_salitem.setData(temp);
	}

	// 展开或折叠某一行的下级行
	private void setTableData(Map row, int rowNum) {

		List data = table_salitem.getData();

		// stat holds as many spaces as the level code has digits, then "-" when expanded or "+"
		// when collapsed; for level "101" an expanded row has stat "   -".
		if (row.get("stat").toString()
				.equals(getSpaceStr(row.get("level").toString().length()) + "-")) {
			row.put("stat", getSpaceStr(row.get("level").toString().length())
					+ "+");
			// Walks backward so removals don't shift rows not yet visited, dropping every later
			// row whose level starts with this one's, e.g. "101100001" under "101".
			for (int i = data.size() - 1; i > rowNum; i--) {
				Map map = (Map) data.get(i);
				if (map.get("level").toString()
						.startsWith(row.get("level").toString())) {
					data.remove(i);
				}
			}
		} else {
			long level = 0;
			// Child levels are the parent code plus six digits: level 101 gives the range
			// 101100000 to 101999999. Levels must be numeric or parseLong throws.
			long begin = Long.parseLong(row.get("level").toString() + "100000");
			long end = Long.parseLong(row.get("level").toString() + "999999");

			row.put("stat", getSpaceStr(row.get("level").toString().length())
					+ "-");

			// Iterating tableData from the end while inserting each match at rowNum + 1 leaves the
			// children in their original order.
			for (int i = tableData.size() - 1; i >= 0; i--) {
				Map map = (Map) tableData.get(i);
				level = Long.parseLong(map.get("level").toString());
				if (level >= begin && level <= end) {
					// Children that carry a stat start collapsed.
					if (map.get("stat") != null) {
						map.put("stat", getSpaceStr(map.get("level").toString()
								.length())
								+ "+");
					}
					data.add(rowNum + 1, map);
				}
			}
		}
		table_salitem.setData(data);

	}

	/**
	 * Returns len spaces, or an empty string when len is zero.
	 */
	private String getSpaceStr(int len) {
		StringBuffer result = new StringBuffer();

		for (int i = 0; i < len; i++) {
			result.append(" ");
		}
		return result.toString();
	}
}
