/*
 * Lists records from DMOperation in a paged table and lets the user search, delete, export and
 * double-click a row to edit it. Initialize builds the panel from its XML layout, sends button and
 * table clicks to mouseClicked, derives the field list to fetch, and registers this panel with the
 * page roller as its Rollable, whose jump loads pages. The search branch stores the chosen
 * condition before asking the roller for its first page, because jump reads that condition.
 * Deleting uses the row stack in xmlStack and t, which jump resets.
 */
package com.milatec.salary.basedata.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.systemmanager.metadata.operation.DMOperation;
import com.milatec.pf.dictionary.systemmanager.metadata.ui.UIDMModify;
import com.milatec.pf.dictionary.systemmanager.metadata.ui.UIDMSearch;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.service.Log;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class CodeRuleMain extends JPanel implements Rollable {

	private static final long serialVersionUID = 10000000000L;

	/**
	 * Stack of rows used to refill the table after a delete; t is its depth, and jump clears both.
	 */
	public List xmlStack = null;
	public int t = 0;

	private FTable table = null;
	private FPageRoller pageRoller = null;

	private XMLData xml = null;

	private DMOperation dm = null;
	private String DMId = null;
	private String condition = "1=1";
	private UIDMSearch search = null;
	private int pageRows = 0;
	/**
	 * Fields requested from getMD: chr_id first, then the id of each shown column.
	 */
	String[] displayField=null;
	public CodeRuleMain() {
		try {
			// Any exception from Initialize is logged, leaving the panel partly built.
			this.Initialize();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	public void Initialize() throws Exception {
		this.setLayout(new BorderLayout());
		dm = new DMOperation();
		xmlStack = new ArrayList();
		try {

			UIControlFactory factory = new UIControlFactory(
                    "com/milatec/salary/basedata/xml/CodeRuleMain.xml");
			this.add((FPanel) factory.createControlById("panel_coderulemain"));
			List list = UITools.getControlByType(this, "button");
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i))
						.addMouseListener(new RefMouseAdapter(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

		// An empty result from this lookup makes get(0) throw, ending Initialize.
		List list_panel = UITools.getControlById(this, "panel_coderulemain");
		FPanel panel = (FPanel) list_panel.get(0);
		table = (FTable) panel.getSubControl("table_01");
		// Registering the table itself lets its clicks reach mouseClicked under the id table_01,
		// which is what enables double-click editing.
		table.addMouseListener(new RefMouseAdapter(this));
		FBaseTableColumn[] column = table.getShowColumns();
		// The array has one slot more than the shown columns to hold chr_id; with three shown
		// columns it has four entries, with chr_id at index 0.
		displayField = new String[column.length+1];
		displayField[0] = "chr_id";
		for ( int i=0; i<column.length; i++) {
			displayField[i+1] = column[i].getId();
		}
		pageRoller = (FPageRoller) panel.getSubControl("pr_01");
		pageRoller.setRollable(this);
		search = new UIDMSearch(Global.mainFrame);

		this.setVisible(true);
	}

	// mouseClicked事件处理
	public void mouseClicked(MouseEvent e) {
		String id = "";// 控件ID号

		// Only a left click (button 1) resolves the id; other buttons leave it empty, so no branch
		// matches.
		if (e.getButton() == 1) {
			try { // 获取控件ID号
				Method m = e.getSource().getClass().getMethod("getId", null);

				id = (String) m.invoke(e.getSource(), null);

			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		if (id.equalsIgnoreCase("btn_add")) {
		} else if (id.equalsIgnoreCase("btn_modify")) {
		} else if (id.equalsIgnoreCase("btn_search")) {
			// The dialog is prefilled from the first selected row only while its field code and
			// name are both empty, so an earlier choice is kept.
			if (this.table.getSelectedData().size() > 0
					&& (search.str_field_code.equalsIgnoreCase(""))
					&& (search.str_field_name.equalsIgnoreCase(""))) {
				search.card.setData((XMLData) this.table.getSelectedData()
						.get(0));
			}
			search.setVisible(true);
			// A check value of 1 applies the new condition and goes to the first page; any other
			// value keeps the old filter.
			if (search.getCheck() == 1) {
				condition = search.getConditon();
				this.pageRoller.onFirst();
			}

		} else if (id.equalsIgnoreCase("btn_delete")) {

			if (this.table.getSelectedData().size() > 0) {
				// The model index is taken before the confirmation so that the same row is removed
				// after the delete.
				int row = this.table.getSelectedRowModelIndex();
				MessageBox msg = new MessageBox("确定删除数据？", 2, 3);
				msg.setVisible(true);
				if (msg.result == 1) {
					// The chr_id of the first selected row is the key passed to deleteMDById.
					String dmid = ((XMLData) this.table.getSelectedData()
							.get(0)).getSubObject("chr_id").toString();
					if (dmid != null) {
						DMId = dmid;
					}
					try {
						if (dm.deleteMDById(DMId)) {
							// 提示删除数据成功
		         			MessageBox msg1 = new MessageBox("删除数据成功！", 2, 1);
		         			msg1.setVisible(true);
		         			// With stacked rows, the deleted row is replaced by the top of the
		         			// stack and t drops by one; with none, the current page is reloaded.
		         			if(t > 0) {
		         				this.table.deleteRow(row);
		         		        this.table.addRow((XMLData) xmlStack.get(--t));
		         		        xmlStack.remove(t);
		         			}
		         				else {
								jump(pageRoller.getCurrentPageIndex(),pageRoller.getPageRows());
		         			}
						}

					} catch (Exception e1) {
						// The default text is replaced by the exception message, which is logged
						// and shown in the failure box.
						String message = "未知异常！";
						Log.error(message = e1.getMessage());
		         			MessageBox msg1 = new MessageBox("删除数据失败！",
		         					message, 2, 1);
		         			msg1.setVisible(true);
					}
				}

			} else {
     			MessageBox msg = new MessageBox("请选择您要删除的数据！", 2, 1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_export")) {
			// 导出
			FTableExcelExport export = new FTableExcelExport(pageRoller, table);
			export.ftableExportWithView();
		}
		else if (id.equalsIgnoreCase("table_01")){
			// Only a left double-click opens the edit dialog, which is given the whole table.
			if (e.getClickCount() == 2 && e.getButton() == 1) {//双击鼠标进行修改操作
				new UIDMModify(Global.mainFrame,this.table);
			}
		}

	}

	//jump函数，实现了翻页的功能
	public int jump(int pageIndex, int pageRows) {
		System.out.println(displayField.toString());
		// Fetches one page filtered by condition, returning the displayField columns.
		xml = dm.getMD(pageIndex, pageRows, condition,displayField);
		// A null result clears the table, sets the roller's total to 0 and returns 0.
		if (xml == null) {
			table.removeAll();
			pageRoller.setTotalRows(0);
			return 0;
		}
		String totalCount = (String) xml.getSubObject("total_count");
		// For example, total_count '37' gives ret 37, which becomes the roller's row total and the
		// return value.
		int ret = Integer.valueOf(totalCount).intValue();
		pageRoller.setTotalRows(ret);
		// The stack is reset only when rows arrive, so an empty page leaves any stacked rows in
		// place.
		if (xml == null || xml.size() < 1) {
			table.removeAll();
		} else {
			table.setData(xml);
			// set t = 0
			t = 0;
			xmlStack.clear();
		}
		return ret;

	}
	/**
	 * Constructs the panel outside any window; nothing here places it in a frame.
	 */
	public static void main(String[] args) {
		CodeRuleMain test = new CodeRuleMain();
		test.setVisible(true);
	}
}
