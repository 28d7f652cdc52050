/*
 * Edits one salary record on an input panel and saves it through the salary service. A focus-lost
 * handler on each editable decimal field, or the save button, runs checkData, copyNewDatatoData,
 * processData and save in that order. Each record returned by the service is kept in modifyList,
 * and refresh later swaps those rows into the table. The back-pay button opens a dialog built from
 * the selected salary items, and okAction writes its three results into the panel. initialize must
 * run before save or refresh, because modifyList is created there.
 */
package com.milatec.salary.util.commonui;

import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.dto.FControlDTO;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ListSelectionModel;

public class SZSalaryModify extends InputPanel {
	private static final long serialVersionUID = 1L;
	private ISalaryManage salaryManage = null;

	private String saltype = null;
	private FTable table;
	private String importType = null;
	private List modifyList;
	private String billLastVer = null;
	private FListPanel listPanel = null;
	/**
	 * Selects how MoveNextPrev reads its index: 2 means a direct row of the list panel, and any
	 * other value means a position among the checkbox-selected rows.
	 */
	private int flag = 1;

	public FTable getTable() {
		return table;
	}

	public void setListPanel(FListPanel listPanel) {
		this.listPanel = listPanel;
	}

	public void setTable(FTable table) {
		this.table = table;
	}

	public ISalaryManage getSalaryManage() {
		return salaryManage;
	}

	public void setSalaryManage(ISalaryManage salaryManage) {
		this.salaryManage = salaryManage;
	}

	public String getSaltype() {
		return saltype;
	}

	public void setSaltype(String saltype) {
		this.saltype = saltype;
	}

	public void setBillLastVer(String billLastVer) {
		this.billLastVer = billLastVer;
	}

	public String getBillLastVer() {
		return this.billLastVer;
	}

	public void setiImportType(String importType) {
		this.importType = importType;
	}

	public String getImportType() {
		return this.importType;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public SZSalaryModify(Frame owner) {
		super(owner, "121001004");
	}

	public SZSalaryModify(Frame owner, boolean isPrevNext) {
		super(owner, "121001004", "MODIFY", false, isPrevNext);
	}

	public SZSalaryModify(Frame owner, boolean isPrevNext, int index) {
		super(owner, "121001004", "MODIFY", false, isPrevNext, index);
	}

	public void initialize() throws Exception {
		// save appends to this list, so calling save before initialize fails with a
		// NullPointerException.
		modifyList = new ArrayList();
		salaryManage = ServiceFactory.getSalaryManageService();
		setXml("com/milatec/salary/util/commonxml/SZSalaryModify.xml");
		super.initialize();
	}

	/**
	 * Only direct children of inputpanel that are FDecimalField and both visible and editable get
	 * listeners. Fields that are hidden or read-only at this moment never auto-save.
	 */
	void addListeners() {
		for (int i = 0; i < inputpanel.getComponentCount(); i++) {
			Component thisCom = inputpanel.getComponent(i);
			if ((thisCom instanceof FDecimalField)) {
				if ((((FDecimalField) thisCom).isVisible())
						&& (((FDecimalField) thisCom).isEditable())) {
					FDecimalField fDecimalField = (FDecimalField) thisCom;
					fDecimalField.getEditor().addFocusListener(
							new FocusListener() {
								public void focusGained(FocusEvent e) {

								}

								public void focusLost(FocusEvent e) {
									// 保存数据
									// 控件失去焦点后保存
									// 获得界面上新数据
									data.put("EDIT_FLAG", "INPUT");
									// The save chain runs here with EDIT_FLAG set to INPUT.
									// Afterwards the panel is reloaded from getNewData for the
									// same per_id, which replaces the record save displayed, and
									// chr_name is copied from the current data onto the reloaded
									// record.
									try {
										XMLData resourceData = inputpanel
												.getData();
										checkData(resourceData);
										copyNewDatatoData(data, resourceData);
										processData(data);
										save(data);
										// 重新查询后显示的数据
										String perID = data.get("per_id")
												.toString();
										XMLData newData = salaryManage
												.getNewData(perID);
										newData.put("chr_name", data
												.get("chr_name").toString());
										inputpanel.setData(newData);
									} catch (AppException e1) {
										// Only AppException is caught. Any other exception thrown
										// during the save leaves this listener uncaught.
										MessageBox.msgBox(Global.mainFrame,
												e1.getMessage(),
												1);
									}
								}
							});
					fDecimalField.addValueChangeListener(new ValueChangeListener() {
						public void valueChanged(ValueChangeEvent ve) {
						}
					});
				}
			}
		}
	}

	/**
	 * 保存方法，调用服务层的更新接口
	 */
	public void save(XMLData data) throws AppException {
		// The bill version and import type from the fields are stamped on every update. Each call
		// appends the returned row, so saving one person twice adds two entries to modifyList.
		data.put("last_ver", this.billLastVer);
		data.put("import_type", this.importType);
		XMLData modifydata = salaryManage.szUpdateSalary(data);
		inputpanel.setData(modifydata);
		modifyList.add(modifydata);
	}

	public void refresh(List list) {

		// Works on the table's own rows. A row matches when any of its values equals the modified
		// chr_id, and only the first match is replaced. Replaced rows still carry that id, so with
		// two entries for id A, the second replaces the first and the last save wins. Ids with no
		// matching row are not added.
		List datalist = table.getData();
		String[] chr_id = new String[modifyList.size()];
		// 替换表格的更新内容
		for (int i = 0; i < modifyList.size(); i++) {
			Map modifymap = (Map) modifyList.get(i);
			chr_id[i] = modifymap.get("chr_id").toString();
			for (int k = 0; k < datalist.size(); k++) {
				Map map = (Map) datalist.get(k);
				if (map.containsValue(chr_id[i])) {
					datalist.remove(k);
					datalist.add(k, modifymap);
					break;
				}
			}
		}
		table.setData(datalist);
	}

	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);

		String id = SalaryUtil.getButtonId(e);
		if (id.equalsIgnoreCase("btn_bf")) {
			SalaryBfInput ci = new SalaryBfInput(Global.mainFrame, this, salaryManage,
					data);
			// 获得工资项目定义数据
			String en_code = data.get("en_code").toString();

			// quoteLiteral doubles single quotes in en_code and saltype so they stay inside the
			// SQL literals. The filter keeps enabled items with item_flag > 0 and gzxxz 1 or 3,
			// minus four named fields, ordered by gzxxz then order_num.
			List itemList = salaryManage
					.getSelectSalItem("  and a.en_code= '"
							+ quoteLiteral(en_code)
							+ "' and b.enabled=1 and a.saltype_code='"
							+ quoteLiteral(saltype)
							+ "' and b.item_flag>0 and ((b.gzxxz=1 or b.gzxxz=3) and "
							+ " upper(b.field_name)<>'BFGZ' and upper(b.field_name)<>'KSDS' "
							+ " and upper(b.field_name)<>'BKGZ' and upper(b.field_name)<>'BKGZTAX'"
							+ ") order by b.gzxxz,a.order_num");
			List v_List = new ArrayList();
			// The last four items in the ordered list are never offered. With 10 items only
			// indexes 0 to 5 are read, and with four or fewer the dialog gets no fields. chr_code
			// and chr_name are also skipped.
			for (int i = 0; i < itemList.size() - 4; i++) {
				FControlDTO dto = new FControlDTO();
				Map map1 = (Map) itemList.get(i);
				// 补发工资中去掉姓名和编号

				if (map1.get("field_name").toString().toLowerCase().equals(
						"chr_code")
						|| map1.get("field_name").toString().toLowerCase()
								.equals("chr_name"))
					continue;
				dto.setId(map1.get("field_name").toString().toLowerCase());
				v_List.add(dto);
			}
			ci.setViewList(v_List);
			XMLData detailData = new XMLData();
			// 装载默认值
			detailData = salaryManage.setSalaryDefault(detailData);
			ci.setData(detailData);
			try {
				ci.initialize();
				ci.setVisible(true);
			} catch (Exception ex) {
				ex.printStackTrace();
				MessageBox.msgBox(Global.mainFrame, ex.getMessage(), 1);
			}
		}

		else if (id.equalsIgnoreCase("btn_save")) {
			// 保存修改
			data.put("EDIT_FLAG", this.editFlag);
			// The same validation and save chain as the focus handler, but with the panel's
			// current editFlag.
			try {
				XMLData resourceData = inputpanel.getData();
				checkData(resourceData);
				copyNewDatatoData(data, resourceData);
				processData(data);
				this.save(data);
			} catch (AppException e1) {
				MessageBox.msgBox(Global.mainFrame, e1.getMessage(),
						1);
			}
		}
	}

	/**
	 * Returns null for null input, which string concatenation turns into the text "null".
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Copies bfgz, bfgztax and bfgzyfe into data and into the panel's current values without
	 * saving. A missing key throws a NullPointerException, which is caught and shown in the
	 * message box.
	 */
	public void okAction(XMLData resultData) {
		try {
			XMLData resourceData = inputpanel.getData();
			// 补发事件的特殊处理
			data.put("bfgz", resultData.get("bfgz").toString());
			data.put("bfgztax", resultData.get("bfgztax").toString());
			data.put("bfgzyfe", resultData.get("bfgzyfe").toString());
			resourceData.put("bfgz", String.valueOf(data.get("bfgz")));
			resourceData.put("bfgztax", String.valueOf(data.get("bfgztax")));
			resourceData.put("bfgzyfe", String.valueOf(data.get("bfgzyfe")));
			inputpanel.setData(resourceData);
			MessageBox.msgBox(Global.mainFrame, "补发工资与税额计算成功！",
					2);
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.msgBox(Global.mainFrame, e.getMessage(), 2);
		}

	}

	/**
	 * Example with flag 1: the checked rows are the full-list rows 5 and 9, and currentIndex 1
	 * selects row 9, found by its chr_id. If no chr_id matches, the selection is left unchanged.
	 */
	public void MoveNextPrev(int currentIndex) {
		if (flag != 2) {
			List list = listPanel.getSelectedDataByCheckBox();// 某一页的所有选择数据
			List all_list = listPanel.getData();// 所有数据
			Map data = (Map) list.get(currentIndex);
			String chr_id = (String) data.get("chr_id");
			for (int i = 0; i < all_list.size(); i++) {
				String _chr_id = ((Map) all_list.get(i)).get("chr_id")
						.toString();
				if (chr_id.equals(_chr_id)) {
					listPanel.clearSelection();
					// 改变选中的记录项
					ListSelectionModel model = listPanel.getSelectionModel();
					model.addSelectionInterval(i, i);
					listPanel.setSelectionModel(model);
					return;
				}
			}
		}
		else {
			listPanel.clearSelection();
			// 改变选中的记录项
			ListSelectionModel model = listPanel.getSelectionModel();
			model.addSelectionInterval(currentIndex, currentIndex);
			listPanel.setSelectionModel(model);
		}
	}

	/**
	 * Any failure in the inherited checks is rethrown as an AppException carrying the same
	 * message, so callers only handle AppException.
	 */
	public void checkData(XMLData data) throws AppException {

		try {
			super.checkData(data);
		} catch (Exception e) {
			throw new AppException("", e.getMessage());
		}
		// 不允许输入为负数的项目
		checkNegativeData(data);
	}

	/**
	 * 不允许输入为负数的项目
	 * 
	 * @param data
	 * @throws AppException
	 */
	protected void checkNegativeData(XMLData data) throws AppException {
		try {
			// Every input field id must have a display entry for screen 121001004, or get()
			// returns null and the resulting exception becomes an AppException. Decimal fields
			// except sfgz must parse to zero or more. A value that does not parse is reported
			// through the same catch.
			Map dispMap = salaryManage.getUiFieldDisp("121001004");
			List list = inputpanel.getAllInputFields();
			for (int i = 0; i < list.size(); i++) {
				String fieldName = ((FControlDTO) list.get(i)).toXMLData()
						.get("id").toString();
				String cnName = ((FControlDTO) list.get(i)).toXMLData()
						.get("title").toString();
				String display = dispMap.get(fieldName).toString();
				if (display.equalsIgnoreCase("decimal")
						&& !"sfgz".equalsIgnoreCase(fieldName)
						&& data.get(fieldName) != null
						&& Double.parseDouble(data.get(fieldName).toString()) < 0) {
					throw new AppException("", cnName + "的值不能为负数！");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The negative-value AppException thrown above also lands here and is rethrown with
			// its message unchanged.
			throw new AppException("", e.getMessage());
		}
	}

	/**
	 * 检查新数据与老数据是否有差别
	 * 
	 */
	public boolean checkNewData(XMLData oldData, XMLData newData) {
		// Only keys of newData are compared, so keys present only in oldData are ignored, and null
		// counts as "". Case-insensitive text is compared first, then numbers, so "100" against
		// "100.00" continues. The first real difference stops the loop and returns false. This
		// local flag hides the field of the same name.
		Iterator keyIterator = newData.keySet().iterator();
		boolean flag = true;
		while (keyIterator.hasNext()) {
			String key = (String) keyIterator.next();
			String oldValue = "";
			String newValue = "";
			if (oldData.get(key) != null) {
				oldValue = oldData.get(key).toString();
			}
			if (newData.get(key) != null) {
				newValue = newData.get(key).toString();
			}
			if (!oldValue.equalsIgnoreCase(newValue)) {
				try {
					double _old = Double.parseDouble(oldValue);
					double _new = Double.parseDouble(newValue);
					if (_old == _new) {
						continue;
					} else
						flag = false;
				} catch (Exception e) {
					flag = false;
				}
				break;
			}
		}
		return flag;
	}

}
