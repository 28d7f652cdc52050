/*
 * A modal dialog for building, saving, loading and deleting named filter conditions, kept per user
 * and per conditionFlag. initialize builds the UI from an XML descriptor and fills three field
 * combos from IBusinessManage.getData: organization fields, person fields and salary items. Each
 * field combo change calls refreshControlInfo, which creates an input control matching the row's
 * field_disptype and stores it in enControl, perControl or salControl. mouseClicked dispatches on
 * the clicked control's id: a group's OK button runs verifyConrol, which fills the shared value
 * field, and then setConditonData, which appends an SQL fragment to conditionValue and readable
 * text to conditionDispValue. Save sends both strings to IBusinessManage, and clicking a saved row
 * reloads them through refreshTxtArea.
 */
package com.milatec.salary.edit.ui.second;

import com.milatec.pf.control.Control;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.IBusinessManage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class SalaryConditionSet extends JDialog {

	/**
	 * Backend for every read and write here: the field metadata queries, the saved condition list,
	 * and the add, update and delete calls.
	 */
	private IBusinessManage businessManage = null;
	/**
	 * Rows from the last refreshConditonList. Each is a Map read for condition_name,
	 * condition_disp_value and condition_value, and save checks new names against it for
	 * duplicates.
	 */
	private List conditionList;
	private String enCode = "";
	private String conditionRefModel = null; // 查询条件中人员编号后的参照统一

	/**
	 * Passed to every IBusinessManage condition call, so each screen's saved conditions stay
	 * separate. initialize also reads it to decide which group of controls to remove.
	 */
	private String conditionFlag = ""; // 传入查询条件区分标识 PERSONBATCH-人员维护
										// EnPersonInfoSearch-机构下人员信息查询
										// PersonTaxInfoSearch-个人所得税查询

	private String conditionDispValue = ""; // 界面上条件值
	/**
	 * SQL text built up by appending one fragment per OK click. It is what getCondition_value
	 * returns, and it is saved as condition_value.
	 */
	private String conditionValue = ""; // 查询条件
	/**
	 * Name of the row last loaded by refreshTxtArea, offered as the default in the save name
	 * prompt.
	 */
	private String curConditionName = "";

	private FComboBox combo_enInfo = null; // 机构信息
	private FComboBox combo_enInfoCondition = null; // 条件
	/**
	 * Each group uses three combos: the field combo, whose value is a row Map; the operator combo,
	 * whose code goes through switchSymbol; and the connector combo, whose value starts each
	 * fragment.
	 */
	private FComboBox combo_enInfoAddOr = null;

	private FComboBox combo_perInfo = null; // 人员信息
	private FComboBox combo_perInfoCondition = null; // 条件
	private FComboBox combo_perInfoAddOr = null;

	private FComboBox combo_salInfo = null; // 薪资项目
	private FComboBox combo_salInfoCondition = null; // 条件
	private FComboBox combo_salInfoAddOr = null;

	private FTable table_condition = null; // 查询条件 存在的查询条件列表
	private FTextArea tarea_condition = null; // 查询条件 拼凑的查询内容

	/**
	 * Each of these panels holds only the single input control that refreshControlInfo puts into
	 * it.
	 */
	private FPanel panel_enInfoCondition = null;
	private FPanel panel_perInfoCondition = null;
	private FPanel panel_salInfoCondition = null;
	private FPanel panel_salItem = null;

	/**
	 * The input control currently shown for each group. It is replaced whenever that group's field
	 * combo changes, and the OK handlers read it through verifyConrol and setConditonData.
	 */
	private Control enControl = null;
	private Control perControl = null;
	private Control salControl = null;

	/**
	 * When this is checked at save time, " and sal.month=13 " is put in front of the SQL string.
	 * refreshTxtArea sets it from whether a loaded condition contains that text.
	 */
	private FCheckBox check_isThirteen = null; // 第13月

	private FPanel panel = null;

	/**
	 * After a delete and reload, these two fields pick which row gets selected.
	 */
	private int selectTableIndex = 0; // 记录选中整个的index;
	private boolean isLastIndex = false; // 是否是最后一行

	/**
	 * Used in every condition call and in the DEPT_ID tree filter. initialize reads it, so set it
	 * before calling initialize.
	 */
	private String userID;

	private static final long serialVersionUID = 8374394318527109503L;

	/**
	 * Leaves businessManage null, so the first getData call in initialize throws; the exception is
	 * caught there and only logged.
	 */
	public SalaryConditionSet() {

	}

	/**
	 * @param owner 父窗口
	 * @param businessManage
	 */
	public SalaryConditionSet(JFrame owner, IBusinessManage businessManage) {
		super(owner);
		this.businessManage = businessManage;
	}

	/**
	 * Must run after setUserID and setConditionFlag, because both the field loading and
	 * refreshConditonList read those values.
	 */
	public void initialize() {
		try {
			String xml = "com/milatec/salary/edit/xml/second/SalaryConditionSet.xml";
			UIControlFactory factory = new UIControlFactory(xml.toString()
					.trim());
			// Every getSubControl id below has to exist in this descriptor, or the cast or a later
			// call fails and the whole setup stops in the catch block.
			panel = (FPanel) factory.createControlById("panel_main");

			this.getContentPane().add(panel);

			combo_enInfo = (FComboBox) panel
					.getSubControl("combo_enInfo");

			combo_enInfoCondition = (FComboBox) panel
					.getSubControl("combo_enInfoCondition");

			combo_enInfoAddOr = (FComboBox) panel
					.getSubControl("combo_enInfoAddOr");

			combo_perInfo = (FComboBox) panel
					.getSubControl("combo_perInfo");
			combo_perInfoCondition = (FComboBox) panel
					.getSubControl("combo_perInfoCondition");
			combo_perInfoAddOr = (FComboBox) panel
					.getSubControl("combo_perInfoAddOr");

			combo_salInfo = (FComboBox) panel
					.getSubControl("combo_salInfo");
			combo_salInfoCondition = (FComboBox) panel
					.getSubControl("combo_salInfoCondition");
			combo_salInfoAddOr = (FComboBox) panel
					.getSubControl("combo_salInfoAddOr");

			table_condition = (FTable) panel
					.getSubControl("table_condition");
			tarea_condition = (FTextArea) panel
					.getSubControl("tarea_condition");

			panel_enInfoCondition = (FPanel) panel
					.getSubControl("panel_enInfoCondition");
			panel_perInfoCondition = (FPanel) panel
					.getSubControl("panel_perInfoCondition");
			panel_salInfoCondition = (FPanel) panel
					.getSubControl("panel_salInfoCondition");
			// Kept local because it is only needed for the PersonTaxInfoSearch removal further
			// down.
			FPanel panel_enItem = (FPanel) panel
					.getSubControl("panel_enItem");
			panel_salItem = (FPanel) panel
					.getSubControl("panel_salItem");

			check_isThirteen = (FCheckBox) panel
					.getSubControl("check_isThirteen");

			// Read-only, so its text changes only through the OK buttons, clean, or loading a row,
			// which keeps it in step with conditionDispValue.
			tarea_condition.setEditable(false);

			// Every control of type "button" gets a RefMouseAdapter bound to this dialog; the
			// button actions themselves are in mouseClicked, keyed by getId.
			List list = UITools.getControlByType(this, "button");
			FButton button;
			for (int i = 0; list != null && i < list.size(); i++) {
				button = (FButton) list.get(i);
				button.addMouseListener(new RefMouseAdapter(this));
			}

			// 根据字段，加载机构条件select
			// 取出sys_uidetail,与系统设置关联，职务，岗位，部门都是树形结构
			List enInfoList = businessManage.getData(
					" en.*  ,d.ref_model as ref,d.source as source",
					" sal_enitem_manager en, sys_uidetail d, sys_uimanager m ",
					" and en.field_name =upper(d.field_name)" +
							" and is_enabled=1" +
							" and visible='true' and d.ui_id=m.ui_id and m.ui_code='121001013'  ");
			// Display names and row maps are added together, so their indexes stay aligned, and
			// the bank skip applies to both lists.
			List disp_list = new ArrayList();
			Vector enInfoVector = new Vector();
			for (int i = 0; i < enInfoList.size(); i++) {
				// 银行不加入选择框中
				Map map = (Map) enInfoList.get(i);
				if (map.get("field_cname").toString().equals("银行")) {
					continue;
				}
				disp_list.add(map.get("field_cname").toString());
				enInfoVector.add(map);
			}
			// The entries are the row maps themselves; refreshControlInfo and setConditonData cast
			// getValue() to Map and read field_disptype, field_name, ref and enu_field from it.
			combo_enInfo.setRefModel(enInfoVector,
					(String[]) disp_list.toArray(new String[] {}));

			// 下拉框变动，自动变化后面控制
			combo_enInfo.addValueChangeListener(new ValueChangeListener() {
				// Any value typed for the previous field is discarded, because a new control
				// replaces it.
				public void valueChanged(ValueChangeEvent event) {
					refreshControlInfo(combo_enInfo, panel_enInfoCondition,
							"en");
				}
			});

			// 显示后面控件
			refreshControlInfo(combo_enInfo, panel_enInfoCondition, "en");

			// 取出sal_peritem_man,与系统设置关联
			List perInfoList = businessManage.getData(
					" en.* ,d.ref_model as ref,d.source as source ",
					" sal_peritem_manager en, sys_uidetail d, sys_uimanager m ",
					" and en.field_name =upper(d.field_name)" +
							" and is_enabled=1" +
							" and visible='true' and d.ui_id=m.ui_id and m.ui_code='121001001'  ");
			// Same pattern as the organization group, with no rows skipped.
			disp_list = new ArrayList();
			Vector perInfoVector = new Vector();
			for (int i = 0; i < perInfoList.size(); i++) {
				Map map = (Map) perInfoList.get(i);
				disp_list.add(map.get("field_cname").toString());
				perInfoVector.add(map);
			}
			combo_perInfo.setRefModel(perInfoVector, (String[]) disp_list
					.toArray(new String[] {}));

			// 下拉框变动，自动变化后面控制
			combo_perInfo.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent event) {
					refreshControlInfo(combo_perInfo, panel_perInfoCondition,
							"per");
				}
			});

			// 显示后面控件
			refreshControlInfo(combo_perInfo, panel_perInfoCondition, "per");

			// 取出sal_salItem_man
			List salInfoList = businessManage.getData(" en.*  ",
					" sal_salitem_manager en, sys_uidetail d, sys_uimanager m "
					, " and en.field_name =upper(d.field_name)" +
							" and is_enabled=1" +
							" and visible='true' and d.ui_id=m.ui_id and m.ui_code='121001004'  ");

			String refModelSalInfo = "";
			if (salInfoList.size() < 1) {
				refModelSalInfo = "#";
			}
			// The salary query selects only en.*, so these maps have no ref key, and a combobox
			// salary field gets an empty ref model.
			disp_list = new ArrayList();
			Vector salInfoVector = new Vector();
			for (int i = 0; i < salInfoList.size(); i++) {
				Map map = (Map) salInfoList.get(i);
				refModelSalInfo += "+" + map.get("field_name").toString() + "#"
						+ map.get("field_cname");
				disp_list.add(map.get("field_cname").toString());
				salInfoVector.add(map);
			}
			combo_salInfo.setRefModel(salInfoVector, (String[]) disp_list
					.toArray(new String[] {}));

			// 下拉框变动，自动变化后面控制
			combo_salInfo.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent event) {
					refreshControlInfo(combo_salInfo, panel_salInfoCondition,
							"sal");
				}
			});

			// 显示后面控件
			refreshControlInfo(combo_salInfo, panel_salInfoCondition, "sal");
			// 选择现用查询条件，拼接字符串
			table_condition.addMouseListener(new MouseAdapter() {
				// Any click on the table loads the highlighted saved condition, replacing whatever
				// had been built so far.
				public void mouseClicked(MouseEvent e) {
					refreshTxtArea();
				}
			});

			// For these flags the sub controls of panel_salItem are removed, and for
			// PersonTaxInfoSearch those of panel_enItem. The combos above are still loaded either
			// way.
			if (conditionFlag.equals("PERSONBATCH")
					|| conditionFlag.equals("EnPersonInfoSearch")
					|| conditionFlag.equals("PERSONBATCH")) {
				// 如果是批量维护，则只有人员信息和机构信息
				panel_salItem.removeAllSubControls();
			}

			if (conditionFlag.equals("PersonTaxInfoSearch")) {
				panel_enItem.removeAllSubControls();
			}

			// If the user has no saved conditions, this also clears the three state strings,
			// including any value set earlier through setCondition_value.
			refreshConditonList();

			this.setTitle("条件设置");
			this.setSize(600, 500);
			// With the dialog modal, setVisible(true) blocks the caller until dispose, and only
			// after that can getCondition_value be read.
			this.setModal(true);
			this.setLocation(195, 100);
		} catch (Exception e) {
			// Setup failures are printed and logged but not rethrown, so the dialog can open only
			// partly built.
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}

	// 重新加载list
	public void refreshConditonList() {
		// The table shows the rows for conditionFlag and userID. When a non-empty list comes back,
		// the state strings are left as they were.
		conditionList = businessManage.getConditionListByUserID(conditionFlag,
				userID);
		table_condition.setData(conditionList);
		if (conditionList.size() < 1) {
			tarea_condition.setValue("");
			conditionValue = "";
			conditionDispValue = "";
			curConditionName = "";
		}
	}

	// 把条件编号转换成SQL比较符
	public String switchSymbol(String sign) {
		// Maps operator codes to SQL: "0" gives >, "1" <, "2" =, "3" <=, "4" >=, "5" <>, and "6"
		// to "8" all give like. Any other code returns "".
		String symbol = "";
		if (sign.equals("0")) {
			symbol = ">";
		} else if (sign.equals("1")) {
			symbol = "<";
		} else if (sign.equals("2")) {
			symbol = "=";
		} else if (sign.equals("3")) {
			symbol = "<=";
		} else if (sign.equals("4")) {
			symbol = ">=";
		} else if (sign.equals("5")) {
			symbol = "<>";
		} else if (sign.equals("6") || sign.equals("7") || sign.equals("8")) {
			symbol = "like";
		}

		return symbol;
	}

	// 根据符号返回后面的值
	public String getSwitchedValue(String sign, String value) {
		// 开始\结尾\包含
		if (sign.equals("6")) {
			// Wildcards for the like codes: with "Li", code "6" gives "Li%", "7" gives "%Li" and
			// "8" gives "%Li%". All other codes return the value unchanged.
			value = value + "%";
		} else if (sign.equals("7")) {
			value = "%" + value;
		} else if (sign.equals("8")) {
			value = "%" + value + "%";
		}
		return value;
	}

	public void mouseClicked(MouseEvent e) {
		// Only a left-button click reads the id. Any other button leaves id as "", which matches
		// no branch, so nothing happens.
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				// The source's getId is called by reflection; a source without that method is
				// logged and ignored.
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);

			} catch (Exception ex) {
				LogClient.error(ex.getMessage());
				return;
			}
		}
		if (id.equalsIgnoreCase("btn_exit")) {
			this.dispose();
		} else if (id.equalsIgnoreCase("btn_clean")) {

			// 清空条件框
			check_isThirteen.setValue(new Boolean("false"));
			// Clears the built strings but not curConditionName or the table selection, so the
			// next OK click starts a new condition.
			tarea_condition.setValue("");
			conditionValue = "";
			conditionDispValue = "";
		} else if (id.equalsIgnoreCase("btn_delete")) {
			// 删除方案名称
			if (table_condition.getHighLightRows().size() == 0) {
				MessageBox.msgBox(Global.mainFrame, "请选择要删除的条件!", 0);
				return;
			}
			// Only the first highlighted row is deleted, found by its condition_name.
			Map map = (Map) table_condition.getHighLightRows().get(0);
			String name = map.get("condition_name").toString();

			try {
				// Example with rows 0 to 4: deleting row 4 selects the new last row, 3; deleting
				// row 2 selects index 2 again, which now holds the row that followed it.
				selectTableIndex = table_condition.getSelectedRowModelIndex();
				if (selectTableIndex == table_condition.getRowCount() - 1) {
					isLastIndex = true;
				} else {
					isLastIndex = false;
				}
				MessageBox mes = new MessageBox("是否删除？", 2, 3);
				mes.setVisible(true);

				// A result of 1 is treated as confirmation; anything else leaves the row in place.
				if (mes.getResult() == 1) {
					businessManage.delConditionByUserID(name, conditionFlag,
							userID);
					refreshConditonList();
					// If the table is now empty nothing is selected, because refreshConditonList
					// has already cleared the state.
					if (table_condition.getRowCount() != 0) {
						if (isLastIndex) {
							table_condition.setRowSelectionInterval(table_condition
									.getRowCount() - 1,
									table_condition.getRowCount() - 1);

							refreshTxtArea();
						} else {
							table_condition.setRowSelectionInterval(
									selectTableIndex, selectTableIndex);

							refreshTxtArea();
						}
					}
				}

			} catch (AppException ex) {
				MessageBox box = new MessageBox("删除失败！", ex.getMessage(),
						1, 1);
				box.setVisible(true);
				return;
			}

		} else if (id.equalsIgnoreCase("btn_enInfoOK")) {
			// verifyConrol must run before setConditonData, because it writes the entered text
			// into value, which setConditonData then reads.
			if (!verifyConrol(enControl)) {
				MessageBox.msgBox(Global.mainFrame, "请输入值!", 0);
				return;
			}
			// 机构信息
			setConditonData(this.enControl, "en", combo_enInfoAddOr,
					combo_enInfo, combo_enInfoCondition);
		} else if (id.equalsIgnoreCase("btn_perInfoOK")) {
			if (!verifyConrol(perControl)) {
				MessageBox.msgBox(Global.mainFrame, "请输入值!", 0);
				return;
			}
			// 人员信息
			setConditonData(this.perControl, "per", combo_perInfoAddOr,
					combo_perInfo, combo_perInfoCondition);
		} else if (id.equalsIgnoreCase("btn_salInfoOK")) {
			if (!verifyConrol(salControl)) {
				MessageBox.msgBox(Global.mainFrame, "请输入值!", 0);
				return;
			}
			// 工资项
			setConditonData(this.salControl, "sal", combo_salInfoAddOr,
					combo_salInfo, combo_salInfoCondition);
		} else if (id.equalsIgnoreCase("btn_save")) {
			// The text area holds conditionDispValue, so an empty area means no condition has been
			// built or loaded.
			if (tarea_condition.getValue().toString().equals("")) {
				MessageBox.msgBox(Global.mainFrame, "请输入条件内容！", 0);
				return;
			}
			boolean flag = true;
			if (flag) {
				// 如果输入名称不重复，直接存入
				String conditionName = JOptionPane.showInputDialog(
						SalaryConditionSet.this, "条件名称", curConditionName);

				// 取消输入时不保存
				if (conditionName == null) {
					// Cancelling the name prompt returns null, and nothing is saved.
					return;
				}

				// Names are compared exactly, with no trimming, so "A " and "A" count as different
				// names.
				if (conditionName.equals("")) {
					MessageBox.msgBox(Global.mainFrame, "请输入条件名称！", 0);
					return;
				}

				boolean exist = false; // 不存在

				// The checkbox value is compared as the string "true". When unchecked, everything
				// up to and including the marker is dropped: " and sal.month=13  and en.X = '1'"
				// becomes "  and en.X = '1'". Only the SQL string is changed; the display text is
				// saved without the marker.
				if (check_isThirteen.getValue().toString().equals("true")) {
					// 如果选中，并且不存在，才加入第十三月

					if (conditionValue.indexOf("sal.month=13") < 0) {// 不存在
						// 插入第十三月。
						conditionValue = " and sal.month=13 " + conditionValue;
					}
				} else {
					// 如果取消选中，并且存在，就去掉，如果不存在，返回
					if (conditionValue.indexOf("sal.month=13") >= 0) {
						// 去掉第十三月
						conditionValue = conditionValue.substring(conditionValue
								.indexOf("sal.month=13") + 12, conditionValue.length());
					}
				}

				// 如果输入的是存在名称，跳到判断是否重复
				for (int i = 0; i < conditionList.size(); i++) {
					// Checks against the list as last loaded, not by asking the backend again.
					Map map = (Map) conditionList.get(i);
					if (map.get("condition_name").toString().equals(
							conditionName)) {
						// 如果有存在的
						exist = true;
					}
				}
				// Declining to overwrite returns without saving and without asking for another
				// name.
				if (exist) {
					// 如果存在重名则提示
					MessageBox mes = new MessageBox("条件名称重复，是否覆盖？",
							3, 3);
					mes.setVisible(true);
					if (mes.getResult() == 1) {
						// 覆盖已存在的条件
						try {
							// Argument order is display text, name, SQL, flag, user;
							// addConditionNewByUserID below takes the same order.
							businessManage.updateConditionByUserID(
									conditionDispValue, conditionName,
									conditionValue, conditionFlag, userID);
							refreshConditonList();
							MessageBox.msgBox(Global.mainFrame, "保存成功!", 2);
							return;
						} catch (AppException ex) {
							MessageBox box = new MessageBox("保存失败！", ex
									.getMessage(), 1, 1);
							box.setVisible(true);
							return;
						}

					}
					// 如果放弃，返回,不保存这条数据。
					return;
				} else {
					// 不存在重名，直接保存
					try {
						businessManage.addConditionNewByUserID(
								conditionDispValue, conditionName,
								conditionValue, conditionFlag, userID);
						MessageBox.msgBox(Global.mainFrame, "保存成功！", 2);
						refreshConditonList();
						return;
					} catch (AppException ex) {
						MessageBox box = new MessageBox("保存失败！", ex
								.getMessage(), 1, 1);
						box.setVisible(true);
						return;
					}
				}
			}
		}
	}

	/**
	 * Scratch value shared by verifyConrol, which sets it from the control, and setConditonData,
	 * which escapes it and may replace it with a value that depends on the field type.
	 */
	private String value;

	// 值中的单引号按 SQL 字符串转义
	private String escapeQuotes(String text) {
		// Doubles each single quote, so "O'Neil" becomes "O''Neil"; null is returned as null.
		return text == null ? null : text.replaceAll("'", "''");
	}

	/**
	 * Calls the control's getValue by reflection. A null or "" result returns false and leaves
	 * value as "". A reflection exception is printed and the method still returns true with value
	 * "".
	 */
	private boolean verifyConrol(Control control) {
		boolean flag = true;
		value = "";
		try {
			Method m = control.getClass().getMethod("getValue");
			Object obj = m.invoke(control);
			if (obj != null && !"".equals(obj)) {
				value = obj.toString();
			} else {
				flag = false;
			}
		} catch (SecurityException ex) {
			ex.printStackTrace();
		} catch (NoSuchMethodException ex) {
			ex.printStackTrace();
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		} catch (InvocationTargetException ex) {
			ex.printStackTrace();
		}

		return flag;

	}

	/**
	 * 根据选中的值拼凑conditionValue和conditionDispValue
	 * 
	 * @param tableFlag
	 *            判断哪个表 "en"-机构信息 "per"-人员信息 "sal"-工资
	 */
	private void setConditonData(Control control, String tableFlag,
			FComboBox combo_infoAddOr, FComboBox combo_info,
			FComboBox combo_infoCondition) {

		String condition = "";
		// The verified text is escaped once here. Branches that pick a different value escape it
		// again after choosing.
		value = escapeQuotes(value);
		// A row without field_disptype goes to the final else branch, which reads the control as
		// an FTextField.
		if (((Map) combo_info.getValue()).get("field_disptype") != null) {
			String combo_value = ((Map) combo_info.getValue()).get(
					"field_disptype").toString();

			if (combo_value.equals("combobox")) {
				String field_name = ((Map) combo_info.getValue()).get(
						"field_name").toString().toLowerCase();
				// Fields ending in _code, and is_tax, compare the combo's stored value; other
				// fields compare its display name from the ref model. The display text always
				// shows the display name.
				if (field_name.endsWith("_code") || "is_tax".equals(field_name)) {
					value = ((FComboBox) control).getValue().toString();
				} else {
					value = ((FComboBox) control).getRefModel().getNameByValue(
							((FComboBox) control).getValue().toString());
				}
				value = escapeQuotes(value);
				// Example: connector value "and", tableFlag "per", field "NAME", operator "8" and
				// value "Li" give "and per.NAME like '%Li%'". Every fragment uses tableFlag as the
				// table alias.
				condition = combo_infoAddOr.getValue().toString()
						+ " "
						+ tableFlag
						+ "."
						+ ((Map) combo_info.getValue()).get("field_name")
								.toString()
						+ " "
						+ switchSymbol(combo_infoCondition.getValue().toString())
						+ " '"
						+ getSwitchedValue(combo_infoCondition.getValue()
								.toString(), value) + "'";
				// Fragments keep adding up across OK clicks until clean, a row load, or an empty
				// list reload resets them.
				conditionValue = conditionValue + " " + condition;

				// The readable text uses the ref model names of the connector, field and operator,
				// and then the control's own display value.
				conditionDispValue = conditionDispValue
						+ " "
						+ combo_infoAddOr.getRefModel().getNameByValue(
								(Object) combo_infoAddOr.getValue())
						+ " "
						+ combo_info.getRefModel().getNameByValue(
								combo_info.getValue())
						+ " "
						+ combo_infoCondition.getRefModel()
								.getNameByValue(combo_infoCondition.getValue())
						+ " "
						+ ((FComboBox) control).getRefModel().getNameByValue(
								((FComboBox) control).getValue().toString())
						+ " ";

			} else if (combo_value.equals("treeassist")) {

				// For tree input, fields ending in _id use the control's value, _code uses
				// chr_code from the selected node, and all others use chr_name. The display text
				// always shows chr_name.
				XMLData data = ((FTreeAssistInput) control).getSelectedData();
				String field_name = ((Map) combo_info.getValue()).get(
						"field_name").toString().toLowerCase();
				if (field_name.endsWith("_id")) {
					value = ((FTreeAssistInput) control).getValue().toString();
				} else if (field_name.endsWith("_code")) {
					value = (String) data.get("chr_code");
				} else {
					value = (String) data.get("chr_name");
				}
				value = escapeQuotes(value);

				condition = combo_infoAddOr.getValue().toString()
						+ " "
						+ tableFlag
						+ "."
						+ ((Map) combo_info.getValue()).get("field_name")
								.toString()
						+ " "
						+ switchSymbol(combo_infoCondition.getValue().toString())
						+ " '"
						+ getSwitchedValue(combo_infoCondition.getValue()
								.toString(), value) + "'";

				conditionValue = conditionValue + " " + condition;

				conditionDispValue = conditionDispValue
						+ " "
						+ combo_infoAddOr.getRefModel().getNameByValue(
								(Object) combo_infoAddOr.getValue())
						+ " "
						+ combo_info.getRefModel().getNameByValue(
								combo_info.getValue())
						+ " "
						+ combo_infoCondition.getRefModel()
								.getNameByValue(combo_infoCondition.getValue())
						+ " "
						+ ((FTreeAssistInput) control).getSelectedData().get(
								"chr_name").toString() + " ";

			} else if (combo_value.equals("text")) {

				// Plain text is used as verified and escaped, inside quotes. The display text
				// shows the control's value without the escaping.
				condition = combo_infoAddOr.getValue().toString()
						+ " "
						+ tableFlag
						+ "."
						+ ((Map) combo_info.getValue()).get("field_name")
								.toString()
						+ " "
						+ switchSymbol(combo_infoCondition.getValue().toString())
						+ " '"
						+ getSwitchedValue(combo_infoCondition.getValue()
								.toString(), value) + "'";
				conditionValue = conditionValue + " " + condition;

				conditionDispValue = conditionDispValue
						+ " "
						+ combo_infoAddOr.getRefModel().getNameByValue(
								(Object) combo_infoAddOr.getValue())
						+ " "
						+ combo_info.getRefModel().getNameByValue(
								combo_info.getValue())
						+ " "
						+ combo_infoCondition.getRefModel()
								.getNameByValue(combo_infoCondition.getValue())
						+ " "
						+ ((FTextField) control).getValue().toString() + " ";

			} else if (combo_value.equals("integer")
					|| combo_value.equals("int")) {

				// Numbers are quoted only when the operator is like: code "4" with 100 gives
				// "sal.X >= 100", while code "8" with 10 gives "sal.X like '%10%'".
				condition = combo_infoAddOr.getValue().toString()
						+ " "
						+ tableFlag
						+ "."
						+ ((Map) combo_info.getValue()).get("field_name")
								.toString()
						+ " "
						+ switchSymbol(combo_infoCondition.getValue().toString())
						+ " "
						+ ("like".equals(switchSymbol(combo_infoCondition.getValue().toString()))
								? "'" + getSwitchedValue(combo_infoCondition.getValue()
										.toString(), value) + "'"
								: getSwitchedValue(combo_infoCondition.getValue()
										.toString(), value));

				conditionValue = conditionValue + " " + condition;

				conditionDispValue = conditionDispValue
						+ " "
						+ combo_infoAddOr.getRefModel().getNameByValue(
								(Object) combo_infoAddOr.getValue())
						+ " "
						+ combo_info.getRefModel().getNameByValue(
								combo_info.getValue())
						+ " "
						+ combo_infoCondition.getRefModel()
								.getNameByValue(combo_infoCondition.getValue())
						+ " "
						+ ((FIntegerField) control).getValue().toString()
						+ " ";

			} else if (combo_value.equals("decimal")) {

				// Same quoting rule as the integer branch.
				condition = combo_infoAddOr.getValue().toString()
						+ " "
						+ tableFlag
						+ "."
						+ ((Map) combo_info.getValue()).get("field_name")
								.toString()
						+ " "
						+ switchSymbol(combo_infoCondition.getValue().toString())
						+ " "
						+ ("like".equals(switchSymbol(combo_infoCondition.getValue().toString()))
								? "'" + getSwitchedValue(combo_infoCondition.getValue()
										.toString(), value) + "'"
								: getSwitchedValue(combo_infoCondition.getValue()
										.toString(), value));

				conditionValue = conditionValue + " " + condition;

				conditionDispValue = conditionDispValue
						+ " "
						+ combo_infoAddOr.getRefModel().getNameByValue(
								(Object) combo_infoAddOr.getValue())
						+ " "
						+ combo_info.getRefModel().getNameByValue(
								combo_info.getValue())
						+ " "
						+ combo_infoCondition.getRefModel()
								.getNameByValue(combo_infoCondition.getValue())
						+ " "
						+ ((FDecimalField) control).getValue().toString()
						+ " ";

			} else if (combo_value.equals("datetime")) {

				// Date values are quoted like text, using the chooser's value as verifyConrol
				// turned it into a string.
				condition = combo_infoAddOr.getValue().toString()
						+ " "
						+ tableFlag
						+ "."
						+ ((Map) combo_info.getValue()).get("field_name")
								.toString()
						+ " "
						+ switchSymbol(combo_infoCondition.getValue().toString())
						+ " '"
						+ getSwitchedValue(combo_infoCondition.getValue()
								.toString(), value) + "'";

				conditionValue = conditionValue + " " + condition;

				conditionDispValue = conditionDispValue
						+ " "
						+ combo_infoAddOr.getRefModel().getNameByValue(
								(Object) combo_infoAddOr.getValue())
						+ " "
						+ combo_info.getRefModel().getNameByValue(
								combo_info.getValue())
						+ " "
						+ combo_infoCondition.getRefModel()
								.getNameByValue(combo_infoCondition.getValue())
						+ " "
						+ ((FTimeChooser) control).getValue().toString() + " ";

			} else {

				// Any other disptype is quoted as text, and its display text reads the control as
				// an FTextField.
				condition = combo_infoAddOr.getValue().toString()
						+ " "
						+ tableFlag
						+ "."
						+ ((Map) combo_info.getValue()).get("field_name")
								.toString()
						+ " "
						+ switchSymbol(combo_infoCondition.getValue().toString())
						+ " '"
						+ getSwitchedValue(combo_infoCondition.getValue()
								.toString(), value) + "'";
				conditionValue = conditionValue + " " + condition;

				conditionDispValue = conditionDispValue
						+ " "
						+ combo_infoAddOr.getRefModel().getNameByValue(
								(Object) combo_infoAddOr.getValue())
						+ " "
						+ combo_info.getRefModel().getNameByValue(
								combo_info.getValue())
						+ " "
						+ combo_infoCondition.getRefModel()
								.getNameByValue(combo_infoCondition.getValue())
						+ " "
						+ ((FTextField) control).getValue().toString() + " ";

			}
		} else {
			// Matches refreshControlInfo, which builds an FTextField when a row has no
			// field_disptype.
			condition = combo_infoAddOr.getValue().toString()
					+ " "
					+ tableFlag
					+ "."
					+ ((Map) combo_info.getValue()).get("field_name")
							.toString()
					+ " "
					+ switchSymbol(combo_infoCondition.getValue().toString())
					+ " '"
					+ getSwitchedValue(combo_infoCondition.getValue()
							.toString(), value) + "'";
			conditionValue = conditionValue + " " + condition;
			conditionDispValue = conditionDispValue
					+ " "
					+ combo_infoAddOr.getRefModel().getNameByValue(
							(Object) combo_infoAddOr.getValue())
					+ " "
					+ combo_info.getRefModel().getNameByValue(
							combo_info.getValue())
					+ " "
					+ combo_infoCondition.getRefModel().getNameByValue(
							combo_infoCondition.getValue())
					+ " "
					+ ((FTextField) control).getValue().toString() + " ";

		}

		// Shows the whole accumulated display string, not just the fragment added by this click.
		tarea_condition.setValue(conditionDispValue);
	}

	/**
	 * @param flagName
	 *            表示哪一组显示区 机构信息<code>en</code>,人员信息<code>per</code>,工资项<code>sal</code>
	 */
	private void refreshControlInfo(FComboBox combo_info,
			FPanel panel_infoCondition, String flagName) {
		// combobox and assistcombobox build an FComboBox whose ref model comes from the row's ref
		// ("" when missing). treeassist builds a tree input sourced from enu_field, and text,
		// integer or int, decimal and datetime build matching fields. A row with no disptype gets
		// a text field, and any other disptype leaves control null.
		Control control = null;
		if (((Map) combo_info.getValue()).get("field_disptype") != null) {
			if (((Map) combo_info.getValue()).get("field_disptype").toString()
					.equals("combobox")
					|| ((Map) combo_info.getValue()).get("field_disptype")
							.toString().equals("assistcombobox")) {
				control = new FComboBox();
				((FComboBox) control).setTitleAdapting(true);
				((FComboBox) control).setRefModel(((Map) combo_info.getValue())
						.get("ref") == null ? "" : ((Map) combo_info.getValue())
						.get("ref").toString());
			} else if (((Map) combo_info.getValue()).get("field_disptype")
					.toString().equals("treeassist")) {
				control = new FTreeAssistInput();
				// 将枚举数据源加进来
				((FTreeAssistInput) control).setTitleAdapting(true);
				((FTreeAssistInput) control)
						.setSource(((Map) combo_info.getValue()).get("enu_field") == null ? ""
								: ((Map) combo_info.getValue()).get("enu_field")
										.toString());
				// For DEPT_ID the tree is limited to rows whose en_code matches an enterprise
				// chr_code linked to userID through sys_user_org.
				if("DEPT_ID".equals(((Map) combo_info.getValue()).get("field_name").toString().trim())){
				 	String conditionString = "";
				    // 权限控制
				    conditionString = " and exists (select 1 from sys_user_org a,ele_enterprise b " +
				    		"where a.org_id=b.chr_id and b.chr_code=en_code and a.user_id='"+userID+"' )";
				    ((FTreeAssistInput)control).setSearchCondition(conditionString);
				}
			} else if (((Map) combo_info.getValue()).get("field_disptype")
					.toString().equals("text")) {
				control = new FTextField();
				((FTextField) control).setProportion(0.01f);
			} else if (((Map) combo_info.getValue()).get("field_disptype")
					.toString().equals("integer")
					|| ((Map) combo_info.getValue()).get("field_disptype")
							.toString().equals("int")) {
				control = new FIntegerField();
				((FIntegerField) control).setTitleAdapting(true);
			} else if (((Map) combo_info.getValue()).get("field_disptype")
					.toString().equals("decimal")) {
				control = new FDecimalField();
				((FDecimalField) control).setTitleAdapting(true);
			} else if (((Map) combo_info.getValue()).get("field_disptype")
					.toString().equals("datetime")) {
				control = new FTimeChooser();
				((FTimeChooser) control).setTitleAdapting(true);

			}
		} else {
			control = new FTextField();
			((FTextField) control).setProportion(0.01f);
		}

		// The group flag picks which field receives the control, so the matching OK handler reads
		// the control now on screen.
		if ("en".equals(flagName)) {
			this.enControl = control;
		} else if ("per".equals(flagName)) {
			this.perControl = control;
		} else if ("sal".equals(flagName)) {
			this.salControl = control;
		}

		// The panel is emptied and given a one-cell layout, so only the new control shows;
		// updateUI then refreshes its display.
		panel_infoCondition.removeAll();
		RowPreferedLayout layout = new RowPreferedLayout(1);
		panel_infoCondition.setLayout(layout);
		TableConstraints constraints = new TableConstraints(1, 1);
		panel_infoCondition.addControl(control, constraints);
		panel_infoCondition.updateUI();

	}

	/**
	 * Copies the first highlighted row into the three state strings. With no highlighted row
	 * nothing changes.
	 */
	public void refreshTxtArea() {
		List list = table_condition.getHighLightRows();
		if (list.size() == 0) {
			return;
		}
		Map map = (Map) list.get(0);
		conditionDispValue = map.get("condition_disp_value").toString();
		conditionValue = map.get("condition_value").toString();
		curConditionName = map.get("condition_name").toString();
		tarea_condition.setValue(conditionDispValue);
		// The checkbox is set only from the SQL string, since the display text never contains the
		// month marker.
		if (this.conditionValue.indexOf("sal.month=13") >= 0) {
			check_isThirteen.setValue(new Boolean(true));
		} else {
			check_isThirteen.setValue(new Boolean(false));
		}

	}

	public String getEnCode() {
		return enCode;
	}

	public void setEnCode(String enCode) {
		this.enCode = enCode;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * Built fragments each start with a space and the connector value, for example " and en.X =
	 * '1'".
	 */
	public String getCondition_value() {
		return conditionValue;
	}

	/**
	 * A value set before initialize is cleared there if the user has no saved conditions for this
	 * flag.
	 */
	public void setCondition_value(String condition_value) {
		this.conditionValue = condition_value;
	}

	public String getCondition_disp_value() {
		return conditionDispValue;
	}

	public void setCondition_disp_value(String condition_disp_value) {
		this.conditionDispValue = condition_disp_value;
	}

	public String getConditionFlag() {
		return conditionFlag;
	}

	public void setConditionFlag(String conditionFlag) {
		this.conditionFlag = conditionFlag;
	}

	public String getConditionRefModel() {
		return conditionRefModel;
	}
}
