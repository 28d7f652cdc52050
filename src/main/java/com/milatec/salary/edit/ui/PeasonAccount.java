/*
 * Shows per-person withholding account rows for the enterprise picked in the tree and the
 * withholding item picked in a combo, paged through a roller, and saves rows the user edits. A
 * row-selection listener keeps a cloned snapshot of the current row and, when the selection moves,
 * compares the previous row's live data with its snapshot and saves it if they differ. jump saves
 * the current row before loading a page, so moving pages does not lose an edit. Choosing a bank
 * stamps the bank, enterprise and item into every loaded row; clicking the tree rebuilds the item
 * combo and reloads the first page.
 */
package com.milatec.salary.edit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PeasonAccount extends FModulePanel implements Rollable {

	private static final long serialVersionUID = 1L;

	private FListPanel listPanel_detail = null;

	private FTable table_main = null;

	private FTree tree_en = null;

	private FComboBox combo_bank = null;

	private List enList = null;

	private FPageRoller page_main = null;

	private FComboBox combo_dkitem = null;

	private IPersonManage personManage = null;

	/**
	 * Live data of the previously selected row, read back from the table when the selection moves.
	 */
	private XMLData hisLineModedData = null;

	/**
	 * Snapshot of the previously selected row as it was when selected.
	 */
	private XMLData hisLineUnModData = null;

	/**
	 * Clone of the currently selected row taken at selection time; the clone keeps later in-cell
	 * edits from changing it.
	 */
	private XMLData curLineData = null;

	/**
	 * Index of the row selected before the current one; hisLineModedData is read at this index.
	 */
	private int hisIndex = 0;

	private int curIndex = 0;

	private int runTimes = 0;

	public PeasonAccount() {
	}

	public void initize() {
		this.setLayout(new BorderLayout());
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/edit/xml/PeasonAccount.xml");
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			this.add(panel);
			combo_bank = (FComboBox) panel.getSubControl("combo_bank");
			combo_dkitem = (FComboBox) panel.getSubControl("combo_dkitem");
			tree_en = (FTree) panel.getSubControl("tree_en");
			page_main = (FPageRoller) panel.getSubControl("page_main");
			table_main = (FTable) panel.getSubControl("table_main");
			// The same table object is used through the FListPanel type for export and print.
			listPanel_detail = (FListPanel) table_main;
			// loginmode 0 takes the service from ServiceFactory; other values fetch
			// sal.personManageService through SessionUtil.
			if (Global.loginmode == 0) {
				personManage = ServiceFactory.getPersonManageService();
			} else {
				personManage = (IPersonManage) SessionUtil
						.getOffServerBean("sal.personManageService");
			}
			List list = UITools.getControlByType(this, "button");
			// One RefMouseAdapter bound to this panel is shared by all buttons and the enterprise
			// tree.
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(rma);
			}
			table_main.addListSelectionListener(new ListSelectionListener() {

				public void valueChanged(ListSelectionEvent arg0) {
					try {
						// only the final selection event of a change is handled; the
						// previously selected row is saved if it was edited
						if (!arg0.getValueIsAdjusting() && table_main.getCurrentRow() != null) {
							// Example: select row 0 (snapshot S), edit it, select row 2; hisIndex
							// becomes 0 and row 0's live data is compared with S, and if they
							// differ it is saved with the bank combo's display name as bankname.
							// On the first selection there is no earlier snapshot, so nothing is
							// saved.
							runTimes = 0;
							hisLineUnModData = curLineData;
							curLineData = (XMLData) table_main
									.getCurrentRow().clone();
							hisIndex = curIndex;
							curIndex = table_main.getCurrentRowIndex();
							hisLineModedData = (XMLData) table_main
									.getDataByIndex(hisIndex);
							if (!(hisLineModedData.equals(hisLineUnModData))
									&& hisLineUnModData != null) {
								hisLineModedData.put("bankname",
										combo_bank.getRefModel()
												.getNameByValue(
														combo_bank.getValue()));
								personManage.savaDKData(hisLineModedData, "per");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						MessageBox.msgBox(Global.mainFrame, "保存失败！", 0);
					}

				}

			});
			table_main.getColumnById("dk_account").getCellEditor()
					.addCellEditorListener(new CellEditorListener() {

						public void editingStopped(ChangeEvent e) {

						}
						public void editingCanceled(ChangeEvent e) {

						}
					});

			// The bank model starts with "#" and adds "+code#name" per bank, e.g. banks 01/A and
			// 02/B give "#+01#A+02#B"; no banks leaves "#".
			List bankList = personManage.getBankInfo();
			String bankRefModel = "#";
			if (bankList.size() < 1) {
				bankRefModel = "#";
			}
			for (int i = 0; i < bankList.size(); i++) {
				Map map = (Map) bankList.get(i);
				bankRefModel = bankRefModel + "+"
						+ map.get("chr_code").toString() + "#"
						+ map.get("chr_name").toString();
			}
			combo_bank.setRefModel(bankRefModel);
			enList = personManage.getEnterpriseInfo();
			combo_dkitem.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent arg0) {
					page_main.onFirst();
				}
			});
			combo_bank.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent arg0) {
					refreshDKDataWithBank();
				}
			});
			// The tree gets a root labelled for all enterprises above the returned list.
			tree_en.setData(enList, "全部");
			tree_en.addMouseListener(rma);
			SalaryUtil.autoHideSelectTree(tree_en);
			SalaryUtil.locateTreeInfo(tree_en);
			page_main.setRollable(this);
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		this.setVisible(true);
	}

	public void mouseClicked(MouseEvent e) {
		String id = SalaryUtil.getButtonId(e);
		if (e.getSource() instanceof FButton) {
			FButton button = (FButton) e.getSource();
			if (!button.isEnabled()) {
				return;
			}
		}
		// A single click on the tree rebuilds the item combo for the chosen enterprise and reloads
		// from page one.
		if (id.equalsIgnoreCase("tree_en")) {
			if (e.getClickCount() == 1) {
				refreshDkCombo();
				page_main.onFirst();
			}
		} else if (id.equalsIgnoreCase("btn_export")) {
			// Export requires at least one selected row.
			if (listPanel_detail.getSelectedData().size() > 0) {
				FTableExcelExport export = new FTableExcelExport(page_main,
						listPanel_detail);
				export.ftableExportWithView();
			} else {
				MessageBox.msgBox(Global.mainFrame, "请选择您要导出的数据！",
						0);
			}
		} else if (id.equalsIgnoreCase("btn_print")) {
			if (listPanel_detail.getData() != null) {
				PrintUtil.printMenu(listPanel_detail, this.getMenuID(),
						"PeasonAccount");
			}
		}
	}

	/**
	 * Edits the loaded row maps in place and pushes them back. Bank code and name are set only
	 * when the bank combo holds a non-empty value; enterprise chr_id, item code and name, and
	 * dk_type "2" are set on every row. jump calls this only after an enterprise is selected.
	 */
	public void refreshDKDataWithBank() {
		List dkList = table_main.getData();
		if (dkList == null) {
			return;
		}
		for (int i = 0; i < dkList.size(); i++) {
			Map map = (Map) dkList.get(i);
			if (combo_bank.getValue() != null && !combo_bank.getValue().equals("")) {
				map.put("bank_name", combo_bank.getRefModel().getNameByValue(
						combo_bank.getValue()).toString());
				map.put("bank_code", combo_bank.getValue().toString());
			}
			map.put("en_id", tree_en.getSelectedData().get("chr_id").toString());
			map.put("dk_item_code", combo_dkitem.getValue().toString());
			map.put("dk_item_name", combo_dkitem.getRefModel().getNameByValue(
					combo_dkitem.getValue().toString()));
			map.put("dk_type", "2");
		}
		table_main.setData(dkList);
	}

	/**
	 * stopEditing commits any open cell edit first, so the row at curIndex is saved with its
	 * latest value before the page is replaced.
	 */
	public int jump(int pageIndex, int pageRows) {
		table_main.stopEditing();
		if (table_main.getSelectedData().size() > 0) {
			hisLineModedData = (XMLData) table_main.getDataByIndex(curIndex);

			hisLineModedData.put("bankname",
					combo_bank.getRefModel().getNameByValue(
							combo_bank.getValue()));
			personManage.savaDKData(hisLineModedData, "per");
		}
		int totalCount = 0;
		try {
			XMLData selectedEn = tree_en.getSelectedData();
			List dkList = null;
			if (selectedEn == null || combo_dkitem.getValue() == null
					|| combo_dkitem.getValue().equals("")) {
				// With no enterprise or no item chosen the table is cleared and the count stays 0.
				List listNull = null;
				table_main.setData(listNull);
			} else {
				dkList = personManage.getDKData("per", tree_en.getSelectedData()
						.get("chr_code").toString(), combo_dkitem.getValue()
						.toString(), pageIndex, pageRows);
				// The total is found by fetching every row from page 1 with a page size of
				// Integer.MAX_VALUE and counting them.
				totalCount = personManage.getDKData("per", tree_en.getSelectedData()
						.get("chr_code").toString(), combo_dkitem.getValue()
						.toString(), 1, Integer.MAX_VALUE).size();
				table_main.setData(dkList);

			}

			// 未选银行时也要带上代扣项目
			if (dkList != null && dkList.size() > 0) {

				refreshDKDataWithBank();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			MessageBox.msgBox(Global.mainFrame, "加载数据失败：" + ex.getMessage(), 0);
		}
		return totalCount;
	}

	/**
	 * Rebuilds the item combo from the items of the selected enterprise; with no enterprise or no
	 * chr_code the model becomes "#". Only consecutive rows with the same field_name are merged,
	 * e.g. f1/A, f1/A, f2/B gives "+f1#A+f2#B"; an empty list gives "#".
	 */
	public void refreshDkCombo() {
		XMLData selectedEn = tree_en.getSelectedData();
		if (selectedEn == null || selectedEn.get("chr_code") == null) {
			combo_dkitem.setRefModel("#");
			return;
		}
		List dkItemList = personManage
				.getSelectSalItem(" and b.dkfs='2' and b.gzxxz='3' and a.en_code='"
						+ tree_en.getSelectedData().get("chr_code").toString()
						+ "' order by b.gzxxz,a.order_num");
		String conditionRefModel = "";
		if (dkItemList.size() < 1) {
			conditionRefModel = "#";
		}
		String fieldName = "";
		for (int i = 0; i < dkItemList.size(); i++) {
			Map map = (Map) dkItemList.get(i);
			if (!fieldName.equals(map.get("field_name"))) {
				fieldName = (String) map.get("field_name");
				conditionRefModel = conditionRefModel + "+"
						+ map.get("field_name").toString() + "#"
						+ map.get("field_cname").toString();
			}
		}
		combo_dkitem.setRefModel(conditionRefModel);

	}

}
