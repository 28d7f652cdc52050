/*
 * Module panel for editing salary items in a list panel built from an XML layout. initize creates
 * the list and the service, so it must run before refreshData or a click. refreshData loads every
 * item whose ITEM_FLAG is not 0 and swaps a bzlb of "1" for the row's std_id. When an item is set
 * to "0", the service is asked whether it is used, and if so the row goes back to "1". Save fills
 * the module code and name from the selected mk_id and sends every row to saveAllSalItem. Each
 * activation of the module reloads the list.
 */
package com.milatec.salary.sysmanage.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.sysmanage.ibs.ISalItemManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: 薪资项管理模块
 * </p>
 * 
 * <p>
 * Description: 负责管理薪资项及其启用状态
 * </p>
 * 
 */
public class SalItemManage extends FModulePanel {
	private static final long serialVersionUID = 10000000000L;
	private ISalItemManage salItemBean = null;
	private FPanel panel_01 = null;
	private FListPanel listPanel = null;
	/**
	 * Overwritten with the same filter on every refreshData call.
	 */
	private String condition = "";

	public SalItemManage() {
	}

	public void initize() {
		this.setLayout(new BorderLayout());
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/sysmanage/xml/SalItemManage.xml");
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			this.add(panel);
			panel_01 = (FPanel) panel.getSubControl("panel_01");
			salItemBean = ServiceFactory
					.getSalItemManageService();
			List list = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(rma);
			}
			this.listPanel = new FListPanel();
			panel_01.addControl(listPanel);
			this.listPanel.create("121003005");
			((FComboBox) this.listPanel.getSubControl("enabled_sub"))
					.addValueChangeListener(new ValueChangeListener() {
						// Acts on the row being edited, the lead row of the selection.
						// When the item is set to "0" but is already collected or used in a format
						// with ITEM_FLAG 4, it is set back to "1" and a message is shown.
						public void valueChanged(ValueChangeEvent event) {
							// Editing is stopped first so the row map holds the value just picked.
							listPanel.stopEditing();
							Map map = (Map) listPanel.getDataByIndex(listPanel
									.getSelectionModel().getLeadSelectionIndex());
							// 根据状态值来判断，是否可直接修改
							String isEabled = map.get("enabled").toString();
							if (isEabled.equals("0")) {
								// The field name's single quotes are doubled before it is put into
								// the condition, so a'b is sent as 'a''b'.
								if (salItemBean.isUsed("#SAL_SALITEM_SELECT#",
										"and #FIELD_NAME# = '"
												+ quoteLiteral(map.get("field_name")) + "'")) {
									MessageBox.msgBox(Global.mainFrame,
											map.get("field_cname")
													+ " 已经被采集，不能被禁用！",
											2);
									map.put("enabled", "1");
									return;
								} else if (salItemBean.isUsed(
										"#SAL_FORMAT_INFO#",
										"and #FIELD_CODE# = '"
												+ quoteLiteral(map.get("field_name"))
												+ "' and " + "#ITEM_FLAG#"
												+ " = 4")) {
									MessageBox.msgBox(Global.mainFrame,
											map.get("field_cname")
													+ " 已经在设置格式时被使用，不能被禁用！",
											2);
									map.put("enabled", "1");
								}
							}
						}
					});
			// 读取数据
			refreshData();
		} catch (ControlException e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setSize(800, 600);
		this.setVisible(true);
	}

	/**
	 * The control id is read by calling getId through reflection. If the source has no such method
	 * or the call fails, the error is logged and the click is ignored.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		try {
			Method m = e.getSource().getClass().getMethod("getId", null);
			id = (String) m.invoke(e.getSource(), null);
		} catch (Exception e1) {
			// 出错
			LogClient.error(e1.getMessage());
			return;
		}
		if (id.equalsIgnoreCase("btn_save")) {
			// 保存
			this.listPanel.stopEditing();
			// save 数据
			try {
				List saveData = listPanel.getData();
				// For each row, when the mk_id column is visible and the row has an mk_id, the
				// reference display name is split on spaces: "001 Finance" gives mk_code "001" and
				// mk_name "Finance". Otherwise all three keys are set to null.
				for (int i = 0; i < saveData.size(); i++) {
					Map map = (Map) saveData.get(i);
					String mkCode = null;
					String mkName = null;
					String mkID = null;
					if (listPanel.getColumnById("mk_id").isVisible()) {
						mkID = (String) map.get("mk_id");
						if (mkID != null) {
							String nameValue = ((FTreeAssistInput) listPanel
									.getSubControl("mk_id_sub"))
									.getRefModel().getNameByValue(mkID);
							String[] result = nameValue.split(" ");
							mkCode = result[0];
							mkName = result[1];
						}
					}
					map.put("mk_id", mkID);
					map.put("mk_code", mkCode);
					map.put("mk_name", mkName);
				}
				// 检查数据的合法性
				this.checkData(saveData);
				// Every row is sent, not only changed ones. An AppException message is shown to
				// the user instead of the success message.
				salItemBean.saveAllSalItem(saveData);
				MessageBox.msgBox(Global.mainFrame, "数据保存成功！",
						2);
			} catch (AppException e1) {
				MessageBox.msgBox(Global.mainFrame, e1.getMessage(),
						1);
			}
		} else if (id.equalsIgnoreCase("btn_print")) {
			// Printing goes through PrintUtil with this module's menu id and the "SalItemManage"
			// key.
			if (listPanel.getData() != null) {
				// 打印
				PrintUtil.printMenu(listPanel,
						this.getMenuID(), "SalItemManage");
			}
		}
	}

	public void refreshData() {
		// Excludes items whose ITEM_FLAG is 0, and orders by GZXXZ, ITEM_FLAG, ENABLED descending,
		// then FIELD_CNAME.
		this.condition = " and #ITEM_FLAG# <> 0 order by #GZXXZ#,#ITEM_FLAG#,#ENABLED# desc,#FIELD_CNAME#";
		List dataList1 = salItemBean.getAllSalItem(condition);
		for (int i = 0; i < dataList1.size(); i++) {
			Map map = (Map) dataList1.get(i);
			if (map.get("bzlb") != null) {
				String bzlb = map.get("bzlb").toString();
				// Only a bzlb of "1" is replaced, and then the row must have a std_id or toString
				// throws. Other bzlb values stay as loaded.
				if (bzlb.equals("1")) {
					String salaryStandard = map.get("std_id")
							.toString();
					map.put("bzlb", salaryStandard);
				}
			}
		}
		listPanel.setData(dataList1);
	}

	public boolean checkData(List saveData) {
		return true;
	}

	private static String quoteLiteral(Object value) {
		// String.valueOf turns null into the text "null" before the quotes are doubled.
		return String.valueOf(value).replaceAll("'", "''");
	}

	/**
	 * 当该模块被激活之后，重新读取数据
	 * 
	 * @see com.milatec.pf.framework.systemmanager.FModulePanel#modulePanelActived()
	 */
	public void modulePanelActived() {
		super.modulePanelActived();
		// Reloads after the framework's own activation handling, so the list matches the service
		// each time the module is shown.
		refreshData();
	}

}
