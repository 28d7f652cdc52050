/*
 * Provides a tax inquiry panel over the VW_QUERY_TAXLIST3 database view. initize loads the layout
 * from an XML description, attaches a mouse adapter to the buttons, picks a salary service by
 * login mode and builds the view. search stores a SQL filter in condition and gives this panel to
 * the page roller as its Rollable. jump builds a select from the table's column ids plus that
 * filter, relabels the tax flag, fills the table and returns the total row count. Print and export
 * act on whatever the table holds, and two nested threads offer a similar query and a centered
 * waiting dialog.
 */
package com.milatec.salary.search.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.FontUIResource;

import org.springframework.jdbc.BadSqlGrammarException;

/**
 * 
 * <p>Description: 税务查询</p>
 */
public class TaxInfoSearch extends FModulePanel implements Rollable {
	private static final long serialVersionUID = 10000000000L;
	private FTable table = null;
	private FPageRoller roller = null;
	private FPanel panel = null;
	private FButton btn_search = null;
	private FButton btn_print = null;
	private FButton btn_out = null;
	private FToolBar toolbar_bill = null;
	/**
	 * SQL fragment appended right after "where 1=1 ", so it must be empty (no filter) or start
	 * with a connective such as "and"; jump and QueryThread both read it.
	 */
	private String condition = "";
	/**
	 * Chosen in initize by Global.loginmode and used for every paging, count, view and drop
	 * statement, so it must be set before createView or jump runs.
	 */
	private ISalaryManage salaryManage = null;

	/* Initialize module */
	public void initize() {
		// 创建界面控件
		UIControlFactory factory = new UIControlFactory(
				"com/milatec/salary/search/xml/TaxInfoSearch.xml");

		// 创建要使用的控件
		try {
			// Every later lookup goes through this panel's sub-controls, so a failure here stops
			// initialization entirely.
			panel = (FPanel) factory.createControlById("panel_main");
		} catch (ControlException e) {
			// Returning early leaves every control field and salaryManage null, so no later step
			// of initize runs.
			MessageBox.msgBox(Global.mainFrame, "没有找到对应的文件初始化!", 1);
			return;
		}

		// 添加到主界面
		this.add(panel);
		// One adapter built on this panel is shared by every control of type "button" found under
		// it; the loop tolerates a null list.
		List list = UITools.getControlByType(this, "button");
		RefMouseAdapter rma = new RefMouseAdapter(this);
		for (int i = 0; list != null && i < list.size(); i++) {
			((FButton) list.get(i)).addMouseListener(rma);
		}
		toolbar_bill = (FToolBar) panel.getSubControl("toolbar_main");
		btn_search = (FButton) toolbar_bill.getSubControl("btn_search");
		btn_print = (FButton) toolbar_bill.getSubControl("btn_print");
		btn_out = (FButton) toolbar_bill.getSubControl("btn_out");
		table = (FTable) panel.getSubControl("tax_table");
		roller = (FPageRoller) panel.getSubControl("roller");
		// Mode 0 takes the service from ServiceFactory; any other mode looks up the named bean
		// through SessionUtil. The same flag also picks the view DDL style in createView.
		if (Global.loginmode == 0) {
			salaryManage = ServiceFactory
					.getSalaryManageService();
		} else {
			salaryManage = (ISalaryManage) SessionUtil
					.getOffServerBean("sal.salaryManageService");
		}
		// setBtnEnable needs the toolbar and button fields assigned above, and createView needs
		// salaryManage, so these two calls must stay after the lookups.
		this.setBtnEnable();
		createView();
		setSize(Toolkit.getDefaultToolkit().getScreenSize());
		setVisible(true);
	}

	/* Implementation of mouse events */
	public void mouseClicked(MouseEvent e) throws AppException {
		// Only a button-1 click fills ID; clicks with any other button leave it empty, so none of
		// the three branches below match.
		String ID = "";
		if (e.getButton() == 1) {
			try {
				// The control id is read reflectively through a public no-arg getId on the event
				// source; if the source lacks it or the call throws, the error is logged and the
				// click is ignored.
				Method m = e.getSource().getClass().getMethod("getId", null);
				ID = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}

		}

		if (e.getSource() instanceof FButton) {
			FButton button = (FButton) e.getSource();
			// Disabled buttons still deliver mouse events, so this check keeps them from acting.
			if (!button.isEnabled())
				return;
		}
		if (ID.equalsIgnoreCase("btn_search")) {
			// The dialog receives this panel as its owner; if initialize throws, the dialog is
			// disposed and an error box is shown instead.
			SearchCondition search = new SearchCondition(Global.mainFrame, this);
			try {
				search.initialize();
				search.setVisible(true);
			} catch (Exception ex) {
				ex.printStackTrace();
				MessageBox.msgBox(Global.mainFrame, "初始化界面失败！", 0);
				search.dispose();
			}
		}
		if (ID.equalsIgnoreCase("btn_print")) {
			// Print and export only test for a non-null data list, so an empty page still goes
			// through.
			if (table.getData() != null) {
				PrintUtil.printMenu(table, getMenuID(), "TaxInfoSearch");
			} else {
				MessageBox.msgBox(Global.mainFrame, "没有数据！", 0);
			}

		}
		if (ID.equalsIgnoreCase("btn_out")) {
			if (table.getData() != null) {
				FTableExcelExport export = new FTableExcelExport(roller, table);
				export.ftableExportWithView();
			} else {
				MessageBox.msgBox(Global.mainFrame, "没有要导出的数据！", 0);
			}
		}
	}

	/* Implementation of the turning pages
	 * 
	 * @see com.milatec.pf.control.Rollable#jump(int, int)
	 */
	public int jump(int PageIndex, int PageRows) {
		// A one-element array holds the total; it stays 0 when the count query returns null.
		int count[] = new int[1];
		// 拼sql语句
		FBaseTableColumn[] column = table.getAllColumns();
		String[] field = new String[column.length];
		for (int i = 0; i < column.length; i++) {
			FBaseTableColumn col = column[i];
			field[i] = col.getId();
		}
		StringBuffer sb = new StringBuffer("select ");
		for (int i = 0; i < field.length; i++) {
			String field_value = field[i];
			// Only the musttax column is cast to numeric(13,2) and aliased back to its own name,
			// so the row keys still match the column ids.
			if (field_value.equals("musttax")) {
				sb.append(" cast(").append(field_value)
						.append(" as numeric(13,2)) ").append(field_value).append(" ,");
			} else {
				sb.append(field_value).append(" ,");
			}
		}
		// Drops the trailing comma left by the loop; with columns en_code and musttax the list
		// ends "en_code , cast(musttax as numeric(13,2)) musttax " before " from ...".
		String field_str = sb.substring(0, sb.length() - 1);
		String sql = field_str + " from VW_QUERY_TAXLIST3 where 1=1 "
				+ condition;
		System.out.println("sql=" + sql);

		List list = salaryManage.getPagingData(sql, PageIndex, PageRows);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				XMLData map = (XMLData) list.get(i);
				// Only the exact string "0" counts as not taxed and shows "否"; any other value,
				// including null, shows "是".
				boolean isTax = "0".equals(map.get("is_tax"));
				String tax = "";
				if (isTax) {
					tax = "否";
				} else {
					tax = "是";
				}
				map.put("is_tax", tax);
				// For untaxed rows the base, deduction, rate and tax are overwritten with zero
				// text, whatever the view computed.
				if (isTax) {
					map.put("basemoney", "0.00");
					map.put("deduction", "0.00");
					map.put("tax_rate", "0.00%");
					map.put("musttax", "0.00");
				}
			}
		}

		// The count uses the same filter, so the roller's page total matches the filtered rows
		// rather than the page just loaded.
		List result = salaryManage
				.getTaxInfoOff("select count(1) from VW_QUERY_TAXLIST3 where 1=1 "
						+ condition);
		if (result != null) {
			// Takes the first row's "count(1)" entry and parses its text as an int.
			count[0] = Integer.parseInt(((Map) result.get(0)).get("count(1)")
					.toString());
		}
		// The table gets the list even when it is null, which clears it.
		table.setData(list);

		return count[0];
	}

	/**
	 * <p>
	 * Title: 服务器查询之查询线程
	 * </p>
	 */
	public static class QueryThread extends Thread {
		/**
		 * Caller-owned list that receives the page rows; the caller reads it and count[0] once the
		 * thread ends.
		 */
		private List returnResult;

		private int pageIndex;

		private int pageRows;

		private int[] count;

		private final TaxInfoSearch outer;

		public QueryThread(TaxInfoSearch outer, List returnResult, int[] count,
				int pageIndex, int pageRows) {
			this.outer = outer;
			this.returnResult = returnResult;
			this.pageIndex = pageIndex;
			this.pageRows = pageRows;
			this.count = count;
		}

		/**
		 * Runs the same select as jump but, unlike jump, maps is_tax "1" to "是" and everything
		 * else to "否", and does not zero the tax columns. It reads the outer table, condition and
		 * service from this worker thread.
		 */
		public void run() {
			FBaseTableColumn[] column = outer.table.getAllColumns();
			String[] field = new String[column.length];
			for (int i = 0; i < column.length; i++) {
				FBaseTableColumn col = column[i];
				field[i] = col.getId();
			}
			StringBuffer sb = new StringBuffer("select ");
			for (int i = 0; i < field.length; i++) {
				String field_value = field[i];
				if (field_value.equals("musttax")) {
					sb.append(" cast(").append(field_value)
							.append(" as numeric(13,2)) ").append(field_value).append(" ,");
				} else {
					sb.append(field_value).append(" ,");
				}
			}
			String field_str = sb.substring(0, sb.length() - 1);
			String sql = field_str + " from VW_QUERY_TAXLIST3 where 1=1 "
					+ outer.condition;
			System.out.println("sql=" + sql);
			List list = outer.salaryManage.getPagingData(sql, pageIndex, pageRows);
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					XMLData map = (XMLData) list.get(i);
					String isTax = "1".equals(map.get("is_tax")) ? "是" : "否";
					map.put("is_tax", isTax);
				}
			}
			// Rows are appended, so results from earlier runs remain in the shared list.
			if (list != null) returnResult.addAll(list);
			List result = outer.salaryManage
					.getTaxInfoOff("select count(1) from VW_QUERY_TAXLIST3 where 1=1 "
							+ outer.condition);
			if (result != null) {
				// Writes the total into the caller's array, the only way this thread returns it.
				count[0] = Integer.parseInt(((Map) result.get(0)).get(
						"count(1)").toString());
			}
		}
	}

	/**
	 * <p>
	 * Title: 等待结果
	 * </p>
	 */
	public static class ThreadDiag extends Thread {
		private String messages;

		private JDialog clueDiag;

		private Dimension dimensions;

		private int width;

		private int height;

		private JPanel testPanel;

		private final TaxInfoSearch outer;

		/**
		 * Builds a borderless dialog with a wait cursor and a single bold 14-point label docked at
		 * the top; the constructor calls it once, before run sizes and shows the dialog.
		 */
		protected void initDiag() {
			clueDiag.setUndecorated(true);
			clueDiag.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			testPanel = new JPanel();
			JLabel testLabel = new JLabel(messages);
			int uiFontSize = 14;

			Font nbDialogPlain = new FontUIResource("Dialog", Font.BOLD,
					uiFontSize);
			testLabel.setFont(nbDialogPlain);

			testPanel.add(testLabel);

			clueDiag.getContentPane().setLayout(new BorderLayout());
			clueDiag.getContentPane().add(testPanel, BorderLayout.NORTH);

		}

		public void run() {

			// Centers the dialog on the screen; on a 1920x1080 screen it is 480 by 60, placed at
			// left 720 and top 510.
			int left = (dimensions.width - width) / 2;
			int top = (dimensions.height - height) / 2;
			clueDiag.setSize(new Dimension(width, height));
			clueDiag.setLocation(left, top);
			clueDiag.show();

		}

		/**
		 * The size is fixed here: a quarter of the screen width by 60 pixels high. The
		 * currentThread argument is not kept.
		 */
		public ThreadDiag(TaxInfoSearch outer, JDialog clueDiag,
				Thread currentThread, String messages) {
			this.outer = outer;
			testPanel = null;
			this.clueDiag = clueDiag;
			dimensions = Toolkit.getDefaultToolkit().getScreenSize();
			width = dimensions.width / 4;
			height = 60;
			this.messages = messages;
			this.initDiag();
		}
	}

	/**
	 * 只启用查询、打印、导出按钮
	 */
	private void setBtnEnable() {
		// Every toolbar sub-control is cast to FButton and disabled, then only search, print and
		// export are enabled again.
		List btnList = toolbar_bill.getSubControls();
		for (int i = 0; i < btnList.size(); i++) {
			((FButton) btnList.get(i)).setEnabled(false);
		}
		btn_search.setEnabled(true);
		btn_print.setEnabled(true);
		btn_out.setEnabled(true);
	}

	/**
	 * <p>
	 * Title: 直接查询方式查询
	 * </p>
	 * 
	 * @param condition
	 */
	public void search(String condition) {
		// The filter is kept for later page turns, so paging through the roller reuses it until
		// search is called again.
		this.condition = condition;
		roller.setRollable(this);
		// The roller now holds this panel as its Rollable, whose jump runs the query and fills the
		// table.
		roller.onFirst();

	}

	/**
	 * 创建个人税务查询视图（离线模式先删除已有视图）
	 */
	public void createView() {
		// The view is a union all of the current tables and their history copies, with one
		// identical select for each. AfterTax is YFX minus KZFGJJ, KYANGLAOBX and KYILIAOBX. When
		// AfterTax is at or below basemoney, tax_rate is "0%" and MustTax is 0. Above it, MustTax
		// is (AfterTax - basemoney) * tax_rate * 0.01 - DEDUCTION. For example, AfterTax 5000,
		// basemoney 3500, rate 10 and deduction 105 give 1500 * 0.1 - 105 = 45.
		String createString = "";

		if (Global.loginmode == 0) {
			createString = "CREATE OR REPLACE ";
		} else {
			// In the non-zero login mode the old view is dropped through a SYSOBJECTS check; a
			// grammar error is only printed, and plain CREATE follows.
			String dropViewIfExists = "IF EXISTS (SELECT * FROM SYSOBJECTS WHERE NAME = 'VW_QUERY_TAXLIST3') "
					+ "\tDROP VIEW VW_QUERY_TAXLIST3";
			try {
				salaryManage.execute(dropViewIfExists);
			} catch (BadSqlGrammarException ex) {
				ex.printStackTrace();
				System.out.println("离线删除视图出错!");
			}
			// Plain CREATE fails if the drop above did not remove the view; that failure is caught
			// in the same way below.
			createString = "CREATE ";
		}
		// 创建个人税务数据视图
		String view = ""
				+ ""
				+ createString
				+ " VIEW VW_QUERY_TAXLIST3( EN_CODE, "
				+ "EN_NAME, MONTH, YEAR, DEPT_CODE,DEPT_NAME, "
				+ "IS_TAX, CHR_NAME, SEX_NAME, AFTERTAX, "
				+ "BASEMONEY, TAX_RATE, DEDUCTION, MUSTTAX"
				+ " ) AS select a.en_code,"
				+ "       a.en_name,"
				+ "       a.month,"
				+ "       a.year,"
				+ "       b.dept_code,"
				+ "       b.dept_name,"
				+ "       b.is_tax,"
				+ "       b.chr_name,"
				+ "       b.sex_name,"
				+ "       (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX) as AfterTax,"
				+ "       e.basemoney,"
				+ "\t\tcase\t\t\t\t\t"
				+ "\t\twhen"
				+ "\t\t(d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX) <=e.basemoney then 0||'%'"
				+ "\t\twhen (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX)>e.basemoney then"
				+ "\t\te.tax_rate||'%' " + "\t\tend as tax_rate, "
				+ "       e.DEDUCTION,"
				+ "       case"
				+ "       when"
				+ "       (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX)<=e.basemoney then 0"
				+ "       when (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX)>e.basemoney then"
				+ "       ((d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX - e.basemoney) *"
				+ "       e.tax_rate*0.01 - e.DEDUCTION)"
				+ "      end as MustTax"
				+ "  from  sal_salary  d left join sal_person b on  b.chr_id = d.per_id and b.month=d.month"
				+ "        left join SAL_ENTERPRISE a on a.en_id = b.en_id and a.month=b.month"
				+ "        left join SAL_TAX_RATE e on"
				+ "    e.level_num="
				+ "  case"
				+ " when (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney)<=(select  upper_limit from sal_tax_rate  str where str.level_num=1) then 1 "
				+ "\twhen  (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney)<=(select  upper_limit from sal_tax_rate  str where str.level_num=2) and (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney) >(select  lower_limit from sal_tax_rate  str where str.level_num=2) then 2  "
				+ "\t\twhen  (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney)<=(select  upper_limit from sal_tax_rate  str where str.level_num=3) and (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney) >(select  lower_limit from sal_tax_rate  str where str.level_num=3) then 3  "
				+ "\t\t\twhen  (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney)<=(select  upper_limit from sal_tax_rate  str where str.level_num=4) and (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney) >(select  lower_limit from sal_tax_rate  str where str.level_num=4) then 4  "
				+ "\t\t\t\twhen  (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney)<=(select  upper_limit from sal_tax_rate  str where str.level_num=5) and (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney) >(select  lower_limit from sal_tax_rate  str where str.level_num=5) then 5  "
				+ "\t\t\t\t\twhen  (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney)<=(select  upper_limit from sal_tax_rate  str where str.level_num=6) and (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney) >(select  lower_limit from sal_tax_rate  str where str.level_num=6) then 6  "
				+ "\t\t\t\t\t\twhen  (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney)<=(select  upper_limit from sal_tax_rate  str where str.level_num=7) and (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney) >(select  lower_limit from sal_tax_rate  str where str.level_num=7) then 7  "
				+ "\t\t\t\t\t\t\twhen  (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney)<=(select  upper_limit from sal_tax_rate  str where str.level_num=8) and (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney) >(select  lower_limit from sal_tax_rate  str where str.level_num=8) then 8  "
				+ "\t\t\t\t\t\t\t\twhen  (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney)<=(select  upper_limit from sal_tax_rate  str where str.level_num=9) and (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney) >(select  lower_limit from sal_tax_rate  str where str.level_num=9) then 9  "
				+ " end"
				+ "   union all"
				+ "  select a.en_code,"
				+ "       a.en_name,"
				+ "       a.month,"
				+ "       a.year,"
				+ "       b.dept_code,"
				+ "       b.dept_name,"
				+ "       b.is_tax,"
				+ "       b.chr_name,"
				+ "       b.sex_name,"
				+ "       (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX) as AfterTax,"
				+ "       e.basemoney,"
				+ "\t\tcase\t\t\t\t\t"
				+ "\t\twhen"
				+ "\t\t(d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX) <=e.basemoney then 0||'%'"
				+ "\t\twhen (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX)>e.basemoney then"
				+ "\t\te.tax_rate||'%' " + "\t\tend as tax_rate, "
				+ "       e.DEDUCTION,"
				+ "      case"
				+ "       when"
				+ "       (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX)<=e.basemoney then 0"
				+ "       when (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX)>e.basemoney then"
				+ "       ((d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX - e.basemoney) *"
				+ "       e.tax_rate*0.01 - e.DEDUCTION)"
				+ "       end as MustTax"
				+ "  from  sal_salary_history  d left join sal_person_history b on  b.chr_id = d.per_id and b.month=d.month"
				+ "        left join SAL_ENTERPRISE_history a on a.en_id = b.en_id and a.month=b.month"
				+ "        left join SAL_TAX_RATE e on"
				+ "    e.level_num="
				+ "  case"
				+ " when (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney)<=(select  upper_limit from sal_tax_rate  str where str.level_num=1) then 1 "
				+ "\twhen  (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney)<=(select  upper_limit from sal_tax_rate  str where str.level_num=2) and (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney) >(select  lower_limit from sal_tax_rate  str where str.level_num=2) then 2  "
				+ "\t\twhen  (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney)<=(select  upper_limit from sal_tax_rate  str where str.level_num=3) and (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney) >(select  lower_limit from sal_tax_rate  str where str.level_num=3) then 3  "
				+ "\t\t\twhen  (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney)<=(select  upper_limit from sal_tax_rate  str where str.level_num=4) and (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney) >(select  lower_limit from sal_tax_rate  str where str.level_num=4) then 4  "
				+ "\t\t\t\twhen  (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney)<=(select  upper_limit from sal_tax_rate  str where str.level_num=5) and (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney) >(select  lower_limit from sal_tax_rate  str where str.level_num=5) then 5  "
				+ "\t\t\t\t\twhen  (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney)<=(select  upper_limit from sal_tax_rate  str where str.level_num=6) and (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney) >(select  lower_limit from sal_tax_rate  str where str.level_num=6) then 6  "
				+ "\t\t\t\t\t\twhen  (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney)<=(select  upper_limit from sal_tax_rate  str where str.level_num=7) and (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney) >(select  lower_limit from sal_tax_rate  str where str.level_num=7) then 7  "
				+ "\t\t\t\t\t\t\twhen  (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney)<=(select  upper_limit from sal_tax_rate  str where str.level_num=8) and (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney) >(select  lower_limit from sal_tax_rate  str where str.level_num=8) then 8  "
				+ "\t\t\t\t\t\t\t\twhen  (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney)<=(select  upper_limit from sal_tax_rate  str where str.level_num=9) and (d.YFX - d.KZFGJJ - d.KYANGLAOBX - d.KYILIAOBX-e.basemoney) >(select  lower_limit from sal_tax_rate  str where str.level_num=9) then 9  "
				+ " end";
		// The tax-rate join matches on a level computed from AfterTax minus basemoney. Level 1
		// applies at or below the level-1 upper_limit. Level n, for 2 to 9, applies above that
		// level's lower_limit and at or below its upper_limit. When no level matches, the left
		// join leaves the rate columns null.
		try {
			salaryManage.execute(view);
		} catch (BadSqlGrammarException ex) {
			ex.printStackTrace();
			// A grammar error from the DDL is printed as "already created" and does not stop
			// initialization.
			System.out.println("视图已经创建!");
		}

	}
}
