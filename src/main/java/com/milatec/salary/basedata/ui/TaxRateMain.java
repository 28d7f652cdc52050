/*
 * Loads tax bracket rows from the base-data service into a table and lets the user add, delete,
 * print, export and save them. A single base amount is kept in a separate integer field. initize
 * builds the panel from its XML layout, routes every button to mouseClicked through
 * RefMouseAdapter, and fills the table and the field. It must run before any click, because the
 * handlers use the table, field and service that it assigns. Adding or deleting rows renumbers
 * level_num from 1, and saving copies the base amount into every row, validates each row and sends
 * the whole list back to the service.
 */
package com.milatec.salary.basedata.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.basedata.ibs.IBaseData;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TaxRateMain extends FModulePanel {
	/**
	 * Bracket rows; each row is a Map that the handlers read and rewrite in place.
	 */
	private FTable table_tax = null;
	private IBaseData baseDataManage = null;
	private FIntegerField integerField_tax_basemoney = null;

	/**
	 * The base amount comes from the first row, in table order, whose basemoney is not null; if no
	 * row has one, the field stays empty. Any setup failure, such as a non-numeric basemoney in
	 * new Integer, is logged, and the panel is still sized to the screen and shown.
	 */
	public void initize() {
		setLayout(new BorderLayout());
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/basedata/xml/TaxRateMain.xml");

			FPanel panel = (FPanel) factory.createControlById("panel_main");
			this.add(panel);

			List list = UITools.getControlByType(this, "button");
			for (int i = 0; (list != null) && (i < list.size()); i++) {
				((FButton) list.get(i))
						.addMouseListener(new RefMouseAdapter(this));
			}
			integerField_tax_basemoney = (FIntegerField) UITools
					.getFirstControlById(this, "tax_basemoney");
			table_tax = (FTable) UITools.getFirstControlById(this, "table_tax");
			table_tax.setIsCheckBoxAffectedByClickRow(false);
			baseDataManage = ServiceFactory.getBaseDataService();
			List data = baseDataManage.getTaxData();
			table_tax.setData(data);

			String sMoney = "";
			for (int i = 0; i < data.size(); i++) {
				if (((Map) data.get(i)).get("basemoney") != null) {
					sMoney = ((Map) data.get(i)).get("basemoney").toString();
					break;
				}
			}
			if (sMoney.length() > 0) {
				integerField_tax_basemoney.setValue(new Integer(sMoney));
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		this.setVisible(true);
	}

	public void mouseClicked(MouseEvent e) {
		String id = "";
		// Only mouse button 1 reads the source id; any other button leaves id empty, so no branch
		// matches.
		if (e.getButton() == 1) {
			try {
				// The id comes from a public no-argument getId on the clicked control, found by
				// reflection; if the lookup fails, the error is logged and the click is dropped.
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = ((String) m.invoke(e.getSource(), null));
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		if (id.equalsIgnoreCase("btn_add")) {
			// stopEditing commits any open cell edit so that the model data read below is current.
			table_tax.stopEditing();
			int index = table_tax.getSelectedRowModelIndex();
			// With row 2 selected, the blank row goes in at index 3 and row 2 stays selected
			// afterwards; with nothing selected, the row is appended and the new last row is
			// selected.
			if (index != -1) {
				table_tax.addBlankRow(index + 1);
			} else {
				table_tax.addBlankRow();
				index = table_tax.getData().size() - 1;
			}

			List data = table_tax.getData();
			Map map = null;
			for (int i = 0; i < data.size(); i++) {
				map = (Map) data.get(i);
				map.put("level_num", String.valueOf(i + 1));
			}
			table_tax.setData(data);
			table_tax.setRowSelectionInterval(index, index);

		} else if (id.equalsIgnoreCase("btn_print")) {
			if (table_tax.getData() != null)
				PrintUtil.printMenu(table_tax, getMenuID(), "TaxRateMain");

		} else if (id.equalsIgnoreCase("btn_delete")) {
			table_tax.stopEditing();
			int index = table_tax.getSelectedRowModelIndex();
			if (index != -1) {
				MessageBox msg = new MessageBox("您是否要删除选中的数据？",
						3, 3);
				msg.setVisible(true);
				// The row is deleted only when the confirmation dialog reports result 1.
				if (msg.getResult() == 1) {

					table_tax.deleteRow(index);
					List data = table_tax.getData();
					Map map = null;
					for (int i = 0; i < data.size(); i++) {
						map = (Map) data.get(i);
						map.put("level_num", String.valueOf(i + 1));
					}
					// Deleting row 3 moves the selection to row 2; deleting row 0 gives -1, so
					// nothing is selected.
					index = index - 1;
					table_tax.setData(data);
					if (index >= 0) {
						table_tax.setRowSelectionInterval(index, index);
					}
				}
			}
		} else if (id.equalsIgnoreCase("btn_export")) {
			if (table_tax.getData() != null) {
				FTableExcelExport export = new FTableExcelExport(null,
						table_tax);
				export.ftableExportWithView();
			} else {
				MessageBox.msgBox(Global.mainFrame, "没有要导出的数据！", 0);
			}
		} else if (id.equalsIgnoreCase("btn_save")) {
			try {
				table_tax.stopEditing();
				List list = table_tax.getData();

				// Each row loses last_ver and gets basemoney from the field, or "0" when the field
				// is empty, before it is checked; rows already visited keep these changes if a
				// later row fails.
				for (int i = 0; i < list.size(); i++) {
					Map map = (Map) list.get(i);
					map.remove("last_ver");
					if (integerField_tax_basemoney.getValue() != null) {
						map.put("basemoney", integerField_tax_basemoney
								.getValue().toString());
					} else {
						map.put("basemoney", "0");
					}

					Iterator it = map.keySet().iterator();
					for (; it.hasNext();) {

						String key = it.next().toString();

						// A null or empty value under any key stops the save, selects that row and
						// returns without calling the service.
						if (map.get(key) == null
								|| map.get(key).toString().length() < 1) {
							MessageBox msg = new MessageBox("请将数据输入完整！",
									2, 1);
							msg.setVisible(true);
							table_tax.setRowSelectionInterval(i, i);
							return;
						}
					}

					// A missing or non-numeric limit or rate throws here and lands in the catch,
					// which shows the save-failed message.
					int upperValue = Integer.parseInt(map.get("upper_limit")
							.toString());
					int lowerValue = Integer.parseInt(map.get("lower_limit")
							.toString());

					// Equal limits pass; lower 5000 with upper 3000 is rejected.
					if (upperValue < lowerValue) {
						MessageBox msg = new MessageBox("上限值不能低于下限值！",
								2, 1);
						msg.setVisible(true);
						table_tax.setRowSelectionInterval(i, i);
						return;
					}

					int taxRate = Integer.parseInt(map.get("tax_rate")
							.toString());
					// Accepted rates are 1 through 100 inclusive, so 0 is rejected.
					if (!(taxRate <= 100 && taxRate > 0)) {
						MessageBox msg = new MessageBox("税率应输入0到100之间的值",
								2, 1);
						msg.setVisible(true);
						table_tax.setRowSelectionInterval(i, i);
						return;
					}
				}

				baseDataManage.saveTaxData(list);
				MessageBox msg = new MessageBox("保存成功！", 2,
						1);
				msg.setVisible(true);
				table_tax.setData(list);
			} catch (Exception ex) {
				ex.printStackTrace();
				MessageBox msg = new MessageBox("保存失败", 2,
						1);
				msg.setVisible(true);
			}
		}
	}

}
