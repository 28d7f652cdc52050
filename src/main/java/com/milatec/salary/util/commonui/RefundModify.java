/*
 * Edits one person's salary back-pay record in a dialog built on InputPanel, with the layout set
 * in initialize. Input is checked (base checks plus a non-negative check on decimal fields),
 * merged into the shared data map and sent to the salary service by save, which shows the returned
 * record and queues it in modifyList. refresh later swaps the queued records into the table by
 * chr_id. The btn_bf button opens SalaryBfInput, which reports back through okAction, and
 * MoveNextPrev keeps the list panel's selection in step with prev/next navigation. initialize must
 * run before any save, since it creates modifyList.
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

public class RefundModify extends InputPanel {
	private static final long serialVersionUID = 1L;

	private ISalaryManage salaryManage = null;
	private String saltype = null;
	private FTable table;
	private String importType = null;
	/**
	 * Records returned by szUpdateSalary, in save order; created in initialize and read by
	 * refresh.
	 */
	private List modifyList;
	/**
	 * Written into last_ver on every save.
	 */
	private String billLastVer = null;

	private FListPanel listPanel = null;
	/**
	 * Read by MoveNextPrev: 2 means currentIndex is already a row of the full list; any other
	 * value means it indexes the selected rows.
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

	public void setiImportType(String importType){
		this.importType = importType;
	}
	
	public String getImportType(){
		return this.importType;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public RefundModify(java.awt.Frame owner) {
		super(owner, "121001040");
	}

	public RefundModify(java.awt.Frame owner, boolean isPrevNext) {
		super(owner, "121001040", "MODIFY", false, isPrevNext);
	}

	public RefundModify(java.awt.Frame owner, boolean isPrevNext,
			int currentIndex) {
		super(owner, "121001040", "MODIFY", false, isPrevNext,
				currentIndex);
	}

	/**
	 * modifyList and the service are set before super.initialize, so this replaces any service
	 * passed to setSalaryManage.
	 */
	public void initialize() throws Exception {

		modifyList = new ArrayList();

		salaryManage = ServiceFactory.getSalaryManageService();

		setXml("com/milatec/salary/util/commonxml/SZSalaryModify.xml");

		super.initialize();
	}
	
	/*
	 * 当用户如果输入完后焦点离开时保存
	 */
	void addListeners() {
		// Only direct children of inputpanel that are visible, editable FDecimalFields get
		// listeners.
		for (int i = 0; i < inputpanel.getComponentCount(); i++) {
			Component thisCom = inputpanel.getComponent(i);
			if (thisCom instanceof FDecimalField) {
				if (((FDecimalField) thisCom).isVisible()
						&& ((FDecimalField) thisCom).isEditable()) {
					FDecimalField fDecimalField = (FDecimalField) thisCom;
					fDecimalField.getEditor().addFocusListener(
							new FocusListener() {
								public void focusGained(FocusEvent e) {
								}
	
								// Leaving a field runs the same check, merge, process and save
								// steps as btn_save, but with EDIT_FLAG set to INPUT; a failed
								// check shows its message and nothing is saved.
								public void focusLost(FocusEvent e) {
									data.put("EDIT_FLAG", "INPUT");
	
									try {
										XMLData resourceData = inputpanel
												.getData();
	
										checkData(resourceData);
										copyNewDatatoData(data, resourceData);
										processData(data);
										save(data);
	
										String perID = data.get("per_id").toString();
										// The panel is then reloaded by per_id, replacing what
										// save displayed, and chr_name is carried over from the
										// current data.
										XMLData newData = salaryManage
												.getNewData(perID);
										newData.put("chr_name", data.get("chr_name").toString());
										inputpanel.setData(newData);
									} catch (AppException e1) {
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
	 * Saving the same record twice queues it twice; refresh applies both in order, so the later
	 * one wins.
	 */
	public void save(XMLData data) throws AppException {
		data.put("last_ver", billLastVer);
		data.put("import_type", importType);
		XMLData modifydata = salaryManage.szUpdateSalary(data);
		inputpanel.setData(modifydata);
		modifyList.add(modifydata);
	}

	/**
	 * A row matches when any of its values equals the chr_id, and only the first match is
	 * replaced, at the same index. modifyList is not cleared, so a later call applies the same
	 * records again.
	 */
	public void refresh(List list) {
		List datalist = table.getData();
		String[] chr_id = new String[modifyList.size()];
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

	public void mouseClicked(java.awt.event.MouseEvent e) {
		super.mouseClicked(e);

		String id = SalaryUtil.getButtonId(e);
		if (id.equalsIgnoreCase("btn_bf")) {
			SalaryBfInput ci = new SalaryBfInput(Global.mainFrame, this,
					salaryManage, data);
			String en_code = data.get("en_code").toString();
			// 单引号转义后拼入查询条件
			List itemList = salaryManage.getSelectSalItem("  and a.en_code= '"
					+ en_code.replace("'", "''") + "'"
					+ " and b.enabled=1 and a.saltype_code='"
					+ String.valueOf(saltype).replace("'", "''") + "'"
					+ " and b.item_flag>0 and ((b.gzxxz=1 or b.gzxxz=3) and "
					+ " upper(b.field_name)<>'BFGZ' and "
					+ "upper(b.field_name)<>'KSDS' "
					+ " and upper(b.field_name)<>'BKGZ' and "
					+ "upper(b.field_name)<>'BKGZTAX') order by b.gzxxz,a.order_num");

			List v_List = new ArrayList();
			// The bound stops four items short, so the last four items of the ordered query get no
			// control; for example, 10 items give indices 0 to 5. With fewer than four items no
			// control is added. chr_code and chr_name are skipped as well.
			for (int i = 0; i < itemList.size() - 4; i++) {
				com.milatec.pf.control.dto.FControlDTO dto = new FControlDTO();
				Map map1 = (Map) itemList.get(i);
				if (!map1.get("field_name").toString().toLowerCase().equals(
						"chr_code")
						&& !map1.get("field_name").toString().toLowerCase()
								.equals("chr_name")) {
					dto.setId(map1.get("field_name").toString().toLowerCase());
					v_List.add(dto);
				}
			}
			ci.setViewList(v_List);
			XMLData detailData = new XMLData();
			// The dialog starts from the service's default salary values, not from the current
			// record.
			detailData = salaryManage.setSalaryDefault(detailData);
			ci.setData(detailData);
			try {
				ci.initialize();
				ci.setVisible(true);
			} catch (Exception ex) {
				ex.printStackTrace();
				MessageBox.msgBox(Global.mainFrame, ex.getMessage(), 1);
			}
		} else if (id.equalsIgnoreCase("btn_save")) {
			// Unlike the focus-lost path, this uses the panel's own editFlag.
			data.put("EDIT_FLAG", editFlag);

			try {
				XMLData resourceData = inputpanel.getData();

				checkData(resourceData);
				copyNewDatatoData(data, resourceData);
				processData(data);
				save(data);
			} catch (AppException e1) {
				MessageBox.msgBox(Global.mainFrame, e1.getMessage(),
						1);
			}
		}
	}

	/**
	 * Callback from SalaryBfInput. The three back-pay values go into data and into the panel's
	 * current entry, so other unsaved input stays on screen; nothing is saved here. A missing key
	 * makes toString throw, and its message is shown.
	 */
	public void okAction(XMLData resultData) {
		try {
			XMLData resourceData = inputpanel.getData();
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

	public void MoveNextPrev(int currentIndex) {
		// Example for the first branch: if the selected rows are rows 3 and 7 of the full list,
		// currentIndex 1 gives the chr_id of row 7, and row 7 becomes selected. If no row matches,
		// the selection is left as it is.
		if (flag != 2) {
			// 按chr_id在全部数据中定位所选记录
			List list = listPanel.getSelectedData();
			List all_list = listPanel.getData();
			Map data = (Map) list.get(currentIndex);
			String chr_id = (String) data.get("chr_id");
			
			for (int i = 0; i < all_list.size(); i++) {
				String _chr_id = ((Map)all_list.get(i)).get("chr_id").toString();
				if(chr_id.equals(_chr_id)) {
					listPanel.clearSelection();
					ListSelectionModel model = listPanel.getSelectionModel();
					model.addSelectionInterval(i, i);
					listPanel.setSelectionModel(model);
					break;
				}
			}
		} else {
			listPanel.clearSelection();
			ListSelectionModel model = listPanel.getSelectionModel();
			model.addSelectionInterval(currentIndex, currentIndex);
			listPanel.setSelectionModel(model);
		}
	}
	
	public void checkData(XMLData data) throws AppException {
		try {
			// Any failure from the base checks is rethrown as an AppException with the same
			// message.
			super.checkData(data); 
		} catch (Exception e) {
			throw new AppException("",e.getMessage());
		}
		
		checkNegativeData(data);
	}
	
	protected void checkNegativeData(XMLData data) throws AppException {
		try {
			// Display types are looked up under UI code 121001004. A field missing from that map,
			// or a value that does not parse as a number, throws inside the try and comes out as
			// an AppException.
			Map dispMap = this.salaryManage.getUiFieldDisp("121001004");
			List list = this.inputpanel.getAllInputFields();
			for (int i=0; i<list.size(); i++) {
				String fieldName = ((FControlDTO)list.get(i)).toXMLData().get("id").toString();
				String cnName = ((FControlDTO)list.get(i)).toXMLData().get("title").toString();
				String display = dispMap.get(fieldName).toString();
				if (display.equalsIgnoreCase("decimal")) {
					// The negative-value AppException is also caught below and rethrown with the
					// same message.
					if (data.get(fieldName) != null && Double.parseDouble(data.get(fieldName).toString()) < 0)
						throw new AppException("", cnName+"的值不能为负数！");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("",e.getMessage());
		}
	}
	
	/**
	 * Returns true only when, for every key of newData, the old and new values match ignoring case
	 * or parse to equal numbers. Null counts as an empty string, and keys found only in oldData
	 * are ignored. For example, 1.50 and 1.5 match, but an empty value against 0 fails to parse
	 * and gives false.
	 */
	public boolean checkNewData(XMLData oldData, XMLData newData) {
		Iterator keyIterator = newData.keySet().iterator();
		// This local hides the field of the same name.
		boolean flag = true;
		while (keyIterator.hasNext()) {
			String key = (String) keyIterator.next();
			String oldValue = "";
			String newValue = "";
	
			if (oldData.get(key) != null)
				oldValue = oldData.get(key).toString();
			if (newData.get(key) != null)
				newValue = newData.get(key).toString();
			if (!oldValue.equalsIgnoreCase(newValue)) {
				try {
					double _old = Double.parseDouble(oldValue);
					double _new = Double.parseDouble(newValue);
					if (_old == _new) {
						continue;
					} else {
						flag = false;
						break;
					}
				} catch (Exception e) {
					flag = false;
					break;
				}
			}
		}
		return flag;
	}
}
