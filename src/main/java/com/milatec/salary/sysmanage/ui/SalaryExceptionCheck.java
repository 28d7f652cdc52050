/*
 * Shows, in a paged table, the salary records that the export/import service returns for an upper
 * limit entered by the user. initize builds the screen from an XML layout and routes every button
 * click to mouseClicked through one shared RefMouseAdapter. The check button sends the pager back
 * to its first page. modulePanelActived registers this panel as the pager's Rollable, so page
 * changes call jump. jump reads the limit field, asks the service for the total count and the full
 * list, and cuts out the current page. It relies on the controls and service that initize sets up.
 */
package com.milatec.salary.sysmanage.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class SalaryExceptionCheck extends FModulePanel implements Rollable {

	private static final long serialVersionUID = 1L;

	private FPageRoller page_roller = null;

	private FTable table_main = null;
	private FTextField text_money = null;

	/**
	 * Fetched once in initize; every page change makes two calls on it, one for the count and one
	 * for the rows.
	 */
	private IExportAndImport exportAndImportManage = null;

	public void initize() {

		setLayout(new BorderLayout());
		try {

			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/sysmanage/xml/SalaryExceptionCheck.xml");

			FPanel panel = (FPanel) factory.createControlById("panel_main");
			add(panel);
			// 数据分页组件
			page_roller = (FPageRoller) panel.getSubControl("page_roller");
			table_main = (FTable) panel.getSubControl("table_main");

			text_money = (FTextField) panel.getSubControl("text_yfx");

			// 为工具条中的所有按钮添加 鼠标事件监听器，以便于按钮被单击时，
			// RefMouseAdapter类 会调用本界面的mouseClicked（MouseEvent e），处理单击事件。
			List list = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(this);

			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(rma);
			}

			exportAndImportManage = ServiceFactory.getExportAndImportService();

		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

		// Sizing runs after the try block, so the panel still fills the screen when layout or
		// service setup fails.
		setSize(Toolkit.getDefaultToolkit().getScreenSize());
		setVisible(true);

	}

	public void mouseClicked(MouseEvent e) {

		String id = SalaryUtil.getButtonId(e);

		if (e.getSource() instanceof FButton) {

			FButton button = (FButton) e.getSource();

			// Clicks on disabled buttons are dropped before the id is checked.
			if (!button.isEnabled())
				return;

		}
		if (id.equalsIgnoreCase("btn_check"))
			{
			page_roller.onFirst();
		}
	}

	// 工具栏中的翻页组件触发本函数，用户须在本函数中提供数据，其中:
	// 参数pageIndex 表示 用户单击了第几页，
	// 参数pageRows 表示 每页须显示的行数，
	// 返回值为数据总行数
	public int jump(int pageIndex, int pageRows) {

		int totalRows = 0;
		// 未输入上限时使用默认值
		String upLimit = (String) text_money.getValue();
		if (null==upLimit||upLimit.equals("")) {
			upLimit = "1000000";
		}

		totalRows = exportAndImportManage.getExceptionSalaryCount(upLimit);

		List salaryList;
		salaryList = exportAndImportManage
				.getExceptionSalary(upLimit);
		// 只取当前页的数据
		if (salaryList != null && pageRows > 0) {
			// Pages are 1-based. pageIndex 3 with 20 rows over 45 records gives from 40 and to 45,
			// which is five rows. A pageIndex of 0 or below clamps from to 0, and a page past the
			// end yields an empty list.
			int from = Math.min(Math.max(0, (pageIndex - 1) * pageRows), salaryList.size());
			int to = Math.min(from + pageRows, salaryList.size());
			salaryList = new ArrayList(salaryList.subList(from, to));
		}
		// 把获得的数据设置到控件上
		table_main.setData(salaryList);

		return totalRows;

	}

	public void modulePanelActived() {
		super.modulePanelActived();
		page_roller.setRollable(this);

	}

}
