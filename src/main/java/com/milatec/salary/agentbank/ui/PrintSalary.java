/*
 * Swing module panel where the user picks an assist_en entry, a salary type, a bank, a month and a
 * year, then loads pages of salary rows from the print-salary service and prints them. initize
 * builds the form from an XML layout, fills the selectors and wires the listeners. Choosing an
 * entry fetches item titles into detailList and rebuilds the table columns. Searching clears the
 * locate condition and asks the page roller for the first page, and jump runs TableDataRun behind
 * a modal progress dialog to fill data, listPanel and totalCount. okLocal narrows the query, and
 * hiddenColumn adjusts which columns are visible.
 */
package com.milatec.salary.agentbank.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.dto.FControlDTO;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.agentbank.ibs.IPrintSalary;
import com.milatec.salary.business.ibs.IPayManage;
import com.milatec.salary.util.ClientUtil;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.DimLocal;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

public class PrintSalary extends FModulePanel implements Rollable {
	private static final long serialVersionUID = 10000000000L;

	private IPayManage payManage = null;

	private FTreeAssistInput assist_en = null;

	private FTreeAssistInput assist_saltype = null;

	private FComboBox combo_bank = null;

	private FComboBox combo_month = null;

	private FComboBox combo_year = null;

	private FPanel panel_01 = null;

	private FPageRoller page_roller = null;

	private IPrintSalary printSalaryBean = null;

	/**
	 * Rows from getEnterpriseInfo; when it holds exactly one entry, that entry is preselected and
	 * also stands in for assist_en's selection in the salary-type listener.
	 */
	private List enList = null;

	private List bankList = null;

	private List saltypeList = null;

	/**
	 * Rows of the page last loaded by TableDataRun; hiddenColumn scans them, and they are replaced
	 * by an empty list when a query fails.
	 */
	private List data = null;

	private Vector values = null;

	private String[] displayValues = null;

	private FListPanel listPanel = new FListPanel();

	private List listNull = null;

	/**
	 * Extra filter passed to both the count query and the data query; a search clears it and
	 * okLocal sets it.
	 */
	private String locateConditon = "";

	private List detailList = new ArrayList(); // detailList 主体表头目录;

	private FCheckBox is_hidden = null; // 隐藏空白列的选择框

	/**
	 * Progress percentage written by TableDataRun, which steps it through 5, 33, 66 and 100 as a
	 * query proceeds.
	 */
	private int count;

	/**
	 * All setup sits in one try block, so any failure logs the exception and skips the remaining
	 * steps, while the panel is still sized to the screen and shown.
	 */
	public void initize() {
		setLayout(new BorderLayout());
		try {
			// 初始化UI
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/agentbank/xml/PrintSalary.xml");
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			add(panel);

			// 设置按扭
			List list = UITools.getControlByType(this, "button");
			// One adapter routes clicks from every button found on this panel to mouseClicked.
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(rma);
			}

			panel_01 = (FPanel) panel.getSubControl("panel_01");
			panel_01.addControl(listPanel);

			assist_en = (FTreeAssistInput) panel.getSubControl("assist_en");
			assist_saltype = (FTreeAssistInput) panel
					.getSubControl("assist_saltype");
			combo_bank = (FComboBox) panel.getSubControl("combo_bank");

			Calendar cal = Calendar.getInstance();
			int currentYear = cal.get(Calendar.YEAR);
			combo_month = (FComboBox) panel.getSubControl("combo_month");
			combo_year = (FComboBox) panel.getSubControl("combo_year");
			combo_year.setValue(String.valueOf(currentYear));
			page_roller = (FPageRoller) panel.getSubControl("pr_01");

			is_hidden = (FCheckBox) panel.getSubControl("is_hidden");
			// Ticking is_hidden hides the columns that are empty in every row; unticking rebuilds
			// the full column set.
			is_hidden.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent arg0) {
					if (is_hidden.getValue().toString().equals("true"))
						hiddenColumn(true);
					else
						hiddenColumn(false);
				}
			});

			printSalaryBean = ServiceFactory.getPrintSalaryService();
			payManage = ServiceFactory.getPayManageService();

			// combo月份
			int curMonth = Integer.parseInt(printSalaryBean.getCurMonth());
			String refModel = "";
			// Builds each entry as '+' value '#' label, giving '+1#1月+2#2月...' for the values 1
			// through 13.
			for (int i = 1; i <= 13; i++)
				refModel += "+" + String.valueOf(i) + "#" + String.valueOf(i)
						+ "月";
			combo_month.setRefModel(refModel);
			combo_month.setSelectedIndex(curMonth - 1);
			// 单位
			enList = printSalaryBean.getEnterpriseInfo();

			assist_en.setData(new ClientUtil().listToXmlData(enList));
			// A single entry is preselected and shown as its code and name separated by a space.
			if (enList != null && enList.size() == 1) {
				XMLData date = (XMLData) enList.get(0);
				assist_en.setValue(date.get("chr_code") + " "
						+ date.get("chr_name"));
			}
			// combo银行
			bankList = printSalaryBean.getBankInfo();
			values = new Vector();
			displayValues = new String[bankList.size() + 1];

			for (int i = 0; i < bankList.size(); i++) {
				values.add(((Map) bankList.get(i)).get("chr_code"));
				displayValues[i] = ((Map) bankList.get(i)).get("chr_name")
						.toString();
			}
			combo_bank.removeAllItems();
			combo_bank.setRefModel(values, displayValues);

			// Reloads the titles only when both selectors hold a selection; otherwise the previous
			// detailList is shown again.
			assist_en.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent event) {
					if (assist_en.getSelectTree() != null
							&& assist_saltype.getSelectTree() != null) {
						XMLData enSelect = assist_en.getSelectedData();
						XMLData saltypeSelect = assist_saltype
								.getSelectedData();
						if (enSelect != null && saltypeSelect != null) {
							String en_code = enSelect.get("chr_code").toString();
							String saltype_code = saltypeSelect.get("chr_code")
									.toString();
							detailList = payManage.getAgentSalaryTitle(en_code,
									saltype_code);
						}
					}
					showTableColumn(detailList);
				}
			});

			// Unlike the assist_en listener, this needs only a salary-type selection, and a
			// single-entry enList stands in for assist_en's selection.
			assist_saltype.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent event) {
					if (assist_saltype.getSelectTree() != null) {
						XMLData enSelect = assist_en.getSelectedData();
						if (enList != null && enList.size() == 1) {
							enSelect = (XMLData) enList.get(0);
						}
						XMLData saltypeSelect = assist_saltype
								.getSelectedData();
						if (enSelect != null && saltypeSelect != null) {
							String en_code = enSelect.get("chr_code").toString();
							String saltype_code = saltypeSelect.get("chr_code")
									.toString();
							detailList = payManage.getAgentSalaryTitle(en_code,
									saltype_code);
						}
					}
					showTableColumn(detailList);
				}
			});

			// Loads an initial title list if both selectors already hold selections, using the
			// same single-entry substitution as the salary-type listener.
			if (assist_en.getSelectTree() != null
					&& assist_saltype.getSelectTree() != null) {
				XMLData enSelect = assist_en.getSelectedData();
				if (enList != null && enList.size() == 1) {
					enSelect = (XMLData) enList.get(0);
				}
				XMLData saltypeSelect = assist_saltype.getSelectedData();
				if (enSelect != null && saltypeSelect != null) {
					String en_code = enSelect.get("chr_code").toString();
					String saltype_code = saltypeSelect.get("chr_code").toString();
					detailList = payManage.getAgentSalaryTitle(en_code, // detailList 主体表头目录
							saltype_code);
				}
			}
			// comb 类别赋值
			saltypeList = printSalaryBean.getSalType();
			assist_saltype.setData(new ClientUtil().listToXmlData(saltypeList)); 

			// Registers this panel, whose jump method loads one page, with the page roller.
			page_roller.setRollable(this);
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		// Runs even when setup fails, so the panel is always sized to the screen.
		setSize(Toolkit.getDefaultToolkit().getScreenSize());
		setVisible(true);
	}

	/**
	 * Rebuilds the table columns from a title list: the item_title of each map, lowercased,
	 * becomes a column id, so 'SAL_A' becomes 'sal_a'. Any failure shows an error dialog.
	 */
	private void showTableColumn(List detailList) {
		try {

			List itemList = detailList;
			// 设置列表单表头
			List viewList = new ArrayList();

			// A fixed per_xmszm column leads only when at least one title exists, so an empty list
			// yields no columns.
			if (itemList != null && itemList.size() > 0) {
				FControlDTO dtoXmszm = new FControlDTO();
				dtoXmszm.setId("per_xmszm");
				viewList.add(dtoXmszm);
			}

			for (int i = 0; i < itemList.size(); i++) {
				FControlDTO dto = new FControlDTO();
				Map map = (Map) itemList.get(i);
				dto.setId(map.get("item_title").toString().toLowerCase());
				viewList.add(dto);
			}
			listPanel.removeAllSubControls();
			listPanel.create("121001014", viewList);
		} catch (Exception ex) {
			ex.printStackTrace();
			MessageBox.msgBox(Global.mainFrame, "设置表格列时出错！",
					2);

			return;
		}

	}

	/**
	 * Dispatches clicks by the id of the source, read reflectively through getId; a source without
	 * that method logs the error and returns, and clicks on disabled buttons are ignored.
	 */
	@SuppressWarnings("unchecked")
	public void mouseClicked(MouseEvent e) {
		String id = "";
		try {
			Method m = e.getSource().getClass().getMethod("getId", null);
			id = (String) m.invoke(e.getSource(), null);
		} catch (Exception e1) {
			LogClient.error(e1.getMessage());
			return;
		}
		if (e.getSource() instanceof FButton) {
			FButton button = (FButton) e.getSource();
			if (!button.isEnabled())
				return;
		}

		// Search requires an assist_en selection only when enList has more than one entry, and
		// always requires a salary type. It clears any locate condition before asking for the
		// first page.
		if (id.equalsIgnoreCase("btn_search")) {
			if (enList != null && enList.size() > 1
					&& assist_en.getSelectTree() == null) {
				MessageBox.msgBox(Global.mainFrame, "请选择查询单位！",
						0);
			} else if (assist_saltype.getSelectTree() == null) {
				MessageBox.msgBox(Global.mainFrame, "请选择要查询的工资类别！",
						0);
			} else {
				locateConditon = "";
				page_roller.onFirst();
			}
		} else if (id.equalsIgnoreCase("btn_location")) {
			// Locate needs existing columns; the DimLocal dialog receives this panel and listPanel
			// and is set to use alternate names.
			try {
				List columnList = listPanel.getSubControls();
				if (columnList != null && columnList.size() > 0) {
					DimLocal ci = new DimLocal(Global.mainFrame, this,
							listPanel);
					ci.setNeedAlternateName(true);
					ci.initialize();
				} else {
					MessageBox.msgBox(Global.mainFrame, "没有信息项！",
							2);
				
					return;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (id.equalsIgnoreCase("btn_print")) {

			// Print does nothing when the table has no rows.
			List list = listPanel.getData();
			if (list == null || list.size() == 0) {

				return;
			}

			List columnList = listPanel.getSubControls();
			int columnCount = 0;
			List vec = new ArrayList();

			// Each record becomes three print lines: titles, values and a blank spacer. k numbers
			// the records from 1 in the first column.
			int k = 1;
			for (Iterator iter = list.iterator(); iter.hasNext();) {

				Map map = (Map) iter.next();
				List rowTitle = new ArrayList();
				List rowData = new ArrayList();
				List rowSpace = new ArrayList();

				rowTitle.add("序号");
				rowData.add(String.valueOf(k));

				for (Iterator iterator = columnList.iterator(); iterator
						.hasNext();) {
					FBaseTableColumn column = (FBaseTableColumn) iterator
							.next();

					// 过滤掉数值为零的列。;
					if (!column.isVisible())
						continue;
					// Only visible columns with a non-empty, non-zero value are printed, so lines
					// can differ in width; zero is matched as the string '0' or '0.00', or as a
					// Double 0.0.
					if (map.get(column.getId()) != null
							&& !map.get(column.getId()).equals("")
							&& !map.get(column.getId()).equals("0.00")
							&& !map.get(column.getId()).equals("0")
							&& !map.get(column.getId()).equals(new Double(0.0d))
							&& !map.get(column.getId()).equals(new Double(0.0d))) {
						rowTitle.add(column.getTitle());
						rowData.add(map.get(column.getId()));
						rowSpace.add("");
					}
				}

				// columnCount tracks the widest title line, serial column included; a record with
				// three printed values gives 4.
				if (rowTitle.size() > columnCount) {
					columnCount = rowTitle.size();
				}

				vec.add(rowTitle);
				vec.add(rowData);
				vec.add(rowSpace);

				k++;
			}
			// The header is a row of columnCount empty strings, matching the widest line.
			List title = new ArrayList();
			for (int i = 0; i < columnCount; i++) {
				title.add("");
			}
			PrintUtil.printMenu(vec, title, listPanel, null, getMenuID(), "工资");
		}
	}

	int totalCount;

	/**
	 * 分页控制，在进度窗口中加载指定页的数据
	 * 
	 * @param pageIndex
	 *            int
	 * @param pageRows
	 *            int
	 * @return int 总记录数
	 */
	public int jump(final int pageIndex, final int pageRows) {
		// Creates the progress bar and the modal dialog that TableDataRun updates and disposes;
		// SalaryUtil.showWindow receives both together with the task.
		final JProgressBar bar = new JProgressBar(0, 100);
		final JDialog dialog = new JDialog(Global.mainFrame, true);
		dialog.setTitle("正在查询,请稍候,...");
		Runnable run = new TableDataRun(dialog, bar, pageIndex, pageRows);
		SalaryUtil.showWindow(bar, dialog, run);
		// Returns totalCount as it stands when showWindow returns; TableDataRun sets it, and a
		// failed query leaves it at 0.
		return totalCount;
	}

	/**
	 * Runs one page query: it checks the selections, counts the matching rows, fetches the page
	 * and loads it into listPanel, moving the bar as it goes and disposing the dialog on every
	 * path.
	 */
	class TableDataRun implements Runnable {

		JDialog dialog;

		JProgressBar bar;

		int pageIndex;

		int pageRows;

		public TableDataRun(JDialog dialog, JProgressBar bar, int pageIndex,
				int pageRows) {
			this.dialog = dialog;
			this.bar = bar;
			this.pageIndex = pageIndex;
			this.pageRows = pageRows;
		}

		public void run() {
			try {
				// Without a salary-type selection nothing is queried, and the previous data and
				// totalCount stay as they were.
				if (assist_saltype.getSelectTree() != null) {
					XMLData enSelect = null;

					enSelect = assist_en.getSelectedData();

					XMLData saltypeSelect = assist_saltype.getSelectedData();
					// Here assist_en's own selection is used with no single-entry substitution; a
					// null selection closes the dialog and reports the problem.
					if (enSelect == null) {
						dialog.dispose();
						MessageBox.msgBox(Global.mainFrame, "请选择查询单位！",
								0);

						return;
					} else if (saltypeSelect == null) {
						dialog.dispose();
						MessageBox.msgBox(Global.mainFrame, "请选择工资类别！",
								0);

						return;
					}

					count = 5;
					System.out.println(count);
					bar.setValue(count);

					String bank_code = combo_bank.getValue().toString();
					String month = combo_month.getValue().toString();
					String year = combo_year.getValue().toString();
					count = 33;
					System.out.println(count);
					bar.setValue(count);
					// The count is fetched before the page, with the same filters including
					// locateConditon.
					totalCount = printSalaryBean.getPrintSalaryTotalCount(
							enSelect, saltypeSelect, bank_code, month, year,
							locateConditon);
					count = 66;
					System.out.println(count);
					bar.setValue(count);
					// Global.loginmode 0 uses getPrintSalaryData; any other mode uses
					// getOffPrintSalaryData, which declares no AppException.
					if (Global.loginmode == 0) {
						data = printSalaryBean.getPrintSalaryData(pageIndex,
								pageRows, enSelect, saltypeSelect, bank_code,
								month, year, locateConditon);
					} else {
						data = printSalaryBean.getOffPrintSalaryData(pageIndex,
								pageRows, enSelect, saltypeSelect, bank_code,
								month, year, locateConditon);
					}

					listPanel.setData(data);
					
					count = 100;
					System.out.println(count);
					bar.setValue(count);
					// Pauses half a second at 100 percent, then selects the first row if there is
					// one.
					Thread.sleep(500L);
					if (listPanel.getRowCount() > 0) {
						listPanel.setRowSelectionInterval(0, 0);
					}
				}
			} catch (Exception ex) {
				// A failure clears totalCount, data and the table before showing the error
				// message; dispose is then reached again after the catch.
				dialog.dispose();
            
				ex.printStackTrace();
				totalCount = 0;
				data = new ArrayList();
				listPanel.setData(data);
				MessageBox.msgBox(Global.mainFrame, "查询数据时出错！", 2);
			}
			dialog.dispose();
		}
	}

	/**
	 * 当换 modulePanel 的时候执行 modulePanelActived 代码
	 */
	public void modulePanelActived() {
		super.modulePanelActived();
	}

	/**
	 * Applies a locate condition: reads dimLocalCondition and turns every per_, sal_ and en_ into
	 * per., sal. and en., so 'per_name' becomes 'per.name', then reloads from the first page. The
	 * replacement applies anywhere in the string, not only at the start of a name.
	 */
	public void okLocal(XMLData locationData) {
		locateConditon = locationData.get("dimLocalCondition").toString();
		locateConditon = locateConditon.replaceAll("per_", "per.");
		locateConditon = locateConditon.replaceAll("sal_", "sal.");
		locateConditon = locateConditon.replaceAll("en_", "en.");
		page_roller.onFirst();// 跳到第一页
	}

	// 隐藏空白列
	private void hiddenColumn(boolean hidden_flag) {
		List columnList = listPanel.getSubControls();
		if (hidden_flag) {
			if (data == null)
				return;
			columns: for (Iterator iterator = columnList.iterator(); iterator.hasNext();) {

				boolean flag = true;
				FBaseTableColumn column = (FBaseTableColumn) iterator.next();
				if (!column.isVisible())
					continue;
				// Values are compared as strings: null, '', '0.00', '0', '0.0' and 'null' count as
				// empty, and any other value keeps the column as it is. A column holding only
				// '0.00' and '' is hidden; with no rows, flag stays true and the column stays
				// visible.
				for (Iterator iter = data.iterator(); iter.hasNext();) {
					Map map = (Map) iter.next();
					Object o = map.get(column.getId());
					if (o != null)
						o = o.toString();
					// 有非空值的列保持不变
					if (o != null && !"".equals(o) && !"0.00".equals(o)
							&& !"0".equals(o) && !"0.0".equals(o)
							&& !"null".equals(o)) {
						continue columns;
					}
					flag = false;
				}

				column.setVisible(flag);
			}
		} else {
			// Same title reload as the assist_en listener, after which the columns are recreated.
			try {
				if (assist_en.getSelectTree() != null
						&& assist_saltype.getSelectTree() != null) {
					XMLData enSelect = assist_en.getSelectedData();
					XMLData saltypeSelect = assist_saltype.getSelectedData();

					if (enSelect != null && saltypeSelect != null) {
						String en_code = enSelect.get("chr_code").toString();
						String saltype_code = saltypeSelect.get("chr_code")
								.toString();
						detailList = payManage.getAgentSalaryTitle(en_code,
								saltype_code);
					}
				}
				showTableColumn(detailList);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
