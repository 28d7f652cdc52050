/*
 * Edits the rows of a chosen multi-dimension standard in a table whose columns are built at run
 * time. jbInit builds the layout, loads the person field list once for column titles, fills the
 * combo with the standards, and builds the table for the first one. Every later combo change calls
 * refreshTable again. refreshTable stores the chosen standard's chr_id in currentComboValue, and
 * the save button uses that value, so rows are saved under the standard whose columns are shown.
 * Buttons add and delete rows, print, export to Excel, and save.
 */
package com.milatec.salary.basedata.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.basedata.ibs.IBaseData;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;

public class MultiDMMain extends JPanel {

	private FComboBox combo_stdName = null;

	private FTable table = null;

	private IBaseData baseDataManage = null;

	private Vector values = null;

	private List personListAll = null;

	private List multiDMData = null;

	private String[] displayValues = null;

	private String currentComboValue = "";

	public MultiDMMain() {

		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	public void jbInit() throws Exception {

		this.setLayout(new BorderLayout());

		try {

			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/basedata/xml/MultiDMMain.xml");

			FPanel panel = (FPanel) factory.createControlById("panel_main");

			this.add(panel);

			List list = UITools.getControlByType(this, "button");

			for (int i = 0; list != null && i < list.size(); i++) {
				FButton button = (FButton) list.get(i);

				// Each button gets its own RefMouseAdapter pointing at this panel, so its clicks
				// are routed to mouseClicked.
				button.addMouseListener(new RefMouseAdapter(this));
			}

			combo_stdName = (FComboBox) panel.getSubControl("combo_stdname");

			table = (FTable) panel.getSubControl("table_std");

			baseDataManage = ServiceFactory.getBaseDataService();

			// Person field metadata is loaded once and reused by every table rebuild to turn logic
			// fields into display titles.
			personListAll = baseDataManage.getPersonData();

			// The combo must be filled before its value is read on the next line.
			getComboData();

			currentComboValue = combo_stdName.getValue().toString();

			refreshTable();

			combo_stdName.addValueChangeListener(new ValueChangeListener() {

				public void valueChanged(ValueChangeEvent event) {

					// Each selection change rebuilds the columns and replaces the table's rows
					// with those of the new standard.
					refreshTable();

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		this.setVisible(true);
	}

	public void mouseClicked(MouseEvent e) {

		String id = "";

		if (e.getButton() == MouseEvent.BUTTON1) {

			try {
				// Any click other than the left button leaves id empty, so no branch runs. A
				// source without getId is logged and ignored.
				Method m = e.getSource().getClass().getMethod("getId", null);

				id = (String) m.invoke(e.getSource(), null);

			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		if (id.equalsIgnoreCase("btn_add")) {

			// Any pending cell edit is committed before rows are inserted, deleted or saved, so a
			// value still being typed is kept in the data.
			table.stopEditing();

			int index = table.getSelectedRowModelIndex();

			if (index != -1) {

				// The blank row goes after the selected row. With no selection, a row is added at
				// the end and selected.
				table.addBlankRow(index + 1);

			} else {

				table.addBlankRow();

				index = table.getData().size() - 1;
			}

			// With a selection, index is unchanged, so the row that was selected stays selected.
			// With no selection, the appended last row is selected.
			table.setRowSelectionInterval(index, index);

		} else if (id.equalsIgnoreCase("btn_print")) {

			if (table.getData() != null) {
				PrintUtil.printMenu(table, "MultiDMMain", "MultiDMMain");
			}

		} else if (id.equalsIgnoreCase("btn_delete")) {

			table.stopEditing();

			int index = table.getSelectedRowModelIndex();

			if (index != -1) {

				table.deleteRow(index);

				// Example: with five rows, deleting index 4 leaves four rows and the selection
				// moves to index 3. Deleting the only row leaves index -1, and nothing is
				// selected.
				if (index >= table.getRowCount()) {
					index = table.getRowCount() - 1;
				}

				// The same index is reselected after deletion, which now points at the following
				// row, or at the new last row when the last row was deleted.
				if (index >= 0) {
					table.setRowSelectionInterval(index, index);
				}

			}

		} else if (id.equalsIgnoreCase("btn_export")) {
			if (table.getData() != null) {

				FTableExcelExport export = new FTableExcelExport(null, table);
				export.ftableExportWithView();
			} else {
				MessageBox.msgBox(Global.mainFrame, "没有要导出的数据！",
						0);
			}
		} else if (id.equalsIgnoreCase("btn_save")) {

			table.stopEditing();

			List list = table.getData();

			// A table with no data is saved as an empty list for the current standard.
			if (list == null) {

				list = new ArrayList();

			}

			// After a successful save, the table is set to the list just saved. On failure, the
			// table keeps its rows.
			if (baseDataManage.saveStdData(currentComboValue, list)) {
				MessageBox msg = new MessageBox("保存成功！",
						2, 1);

				msg.setVisible(true);
				table.setData(list);
			} else {

				MessageBox msg = new MessageBox("保存失败",
						2, 1);

				msg.setVisible(true);
			}

		}
	}

	private void getComboData() {

		multiDMData = baseDataManage.getMultiDMData();

		values = new Vector();

		// values and displayValues are parallel by index: each position pairs a standard's chr_id
		// with its std_name.
		displayValues = new String[multiDMData.size()];
		for (int i = 0; i < multiDMData.size(); i++) {
			values.add(((Map) multiDMData.get(i)).get("chr_id"));
			displayValues[i] = ((Map) multiDMData.get(i)).get("std_name")
					.toString();
		}
		// Old items are removed first, so a repeated call does not leave earlier standards in the
		// combo.
		combo_stdName.removeAllItems();
		combo_stdName.setRefModel(values, displayValues);
	}

	private void refreshTable() {

		currentComboValue = combo_stdName.getValue().toString();

		List mappingList = baseDataManage.getMultiMapping(currentComboValue);

		// With no mappings, the table's controls and rows are cleared and no data is loaded.
		if (mappingList.size() < 1) {
			table.removeAllSubControls();
			table.setData(new ArrayList());
			return;
		}

		// One column per mapping, plus one trailing slot for the fixed money column.
		FBaseTableColumn[] columns = new FBaseTableColumn[mappingList.size() + 1];

		int i = 0;

		for (i = 0; i < mappingList.size(); i++) {

			columns[i] = new FBaseTableColumn();

			Map map = (Map) mappingList.get(i);

			String cnName = "";
			String nameEnd = "";

			String logicField = map.get("logic_field").toString();

			// A range field's suffix is cut off to find its base field. For example, age_begin
			// drops six characters to become age with the title suffix 下限, and age_end drops four
			// characters with 上限.
			if (logicField.endsWith("_begin")) {

				nameEnd = "下限";

				logicField = logicField.substring(0, logicField.length() - 6);

			} else if (logicField.endsWith("_end")) {

				nameEnd = "上限";

				logicField = logicField.substring(0, logicField.length() - 4);
			}

			// The base field is matched case-insensitively against field_name. Without a match,
			// the title stays empty.
			for (int k = 0; k < personListAll.size(); k++) {

				Map personMap = (Map) personListAll.get(k);

				if (logicField.equalsIgnoreCase(personMap.get("field_name")
						.toString())) {

					cnName = personMap.get("field_cname").toString() + nameEnd;
					break;

				}
			}

			columns[i].setId(map.get("physical_field").toString()
					.toLowerCase());

			columns[i].setTitle(cnName);

			// 确定可控编辑采用何种方式

			Map itemMap = baseDataManage.getItemTypeAndValue(
					"sal_peritem_manager", logicField);

			// Only the treeassist and combobox types get an editor control, fed with the item's
			// value. Any other type, or a null result, leaves a plain editable cell.
			if (itemMap != null) {

				String type = itemMap.get("type").toString();

				if (type.equalsIgnoreCase("treeassist")) {

					FTreeAssistInput treeAssist = new FTreeAssistInput();

					treeAssist.setSource(itemMap.get("value").toString());

					columns[i].addControl(treeAssist);

				} else if (type.equalsIgnoreCase("combobox")) {

					FComboBox comboBox = new FComboBox();

					comboBox.setRefModel(itemMap.get("value").toString());

					columns[i].addControl(comboBox);

				}
			}

			// Both suffixes are two characters long, so range columns are 180 wide and all other
			// columns 100.
			if (nameEnd.length() > 1) {
				columns[i].setWidth(180);
			} else {
				columns[i].setWidth(100);
			}

			columns[i].setEditable(true);

		}

		// After the loop, i equals the mapping count, which is the last slot of the array.
		columns[i] = new FBaseTableColumn();
		columns[i].setId("money");
		columns[i].setTitle("金额");
		columns[i].setWidth(100);
		columns[i].setEditable(true);

		// Controls from the previous header are cleared before the new columns are applied. The
		// stored rows for this standard are then loaded into those columns.
		table.removeAllSubControls();
		table.resetHeader(columns);

		// 填充数据

		List data = baseDataManage.getStdData(currentComboValue);

		table.setData(data);
	}

}
