/*
 * A fuzzy-search dialog that lets the user pick a column and type text, then turns both into an
 * SQL "and ... like" fragment. The fragment is passed as dimLocalCondition to the adaptee's
 * okLocal(XMLData) through reflection. Columns come either from an FTable's columns or from a
 * caller's list of field_name/field_cname maps. initialize builds the combo from that list and can
 * prefix names with en., per. or sal. using item lists from the salary service; it then shows the
 * modal dialog. While the user types, the first table row whose xmszm starts with the text is
 * selected. The Enter key and the OK button run the same search logic.
 */
package com.milatec.salary.util.commonui;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefKeyAdapter;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.ListSelectionModel;

/**
 * 模糊查询功能
 * 
 */
public class DimLocal extends JDialog {
	protected static final long serialVersionUID = 1L;

	protected FInputPanel inputpanel = null;

	protected FScrollPane scrollpane = null;

	protected FTextField txt_localInfo = null;

	protected FButton btn_ok = null;

	protected FButton btn_cancel = null;

	protected FComboBox combo_localItem = null;

	protected Object adaptee = null;

	/**
	 * Holds one field_name/field_cname map per combo entry; it stays null when a constructor finds
	 * none, and initialize then stops in its catch block when it reads the size.
	 */
	protected List titleList = null;

	protected String tableName = null;

	protected String condition = null;

	protected String funcName = "";

	protected boolean isPage = false;

	protected ISalaryManage salaryManage = null;

	protected List uiDetail = new ArrayList();

	List titleVec = new ArrayList();

	/**
	 * When true, initialize prefixes each field name with the alias of the item list that contains
	 * it.
	 */
	boolean isNeedAlternateName = false;
	/**
	 * Table rows as maps; addHighLight scans them by their xmszm key, and the text listener skips
	 * highlighting when this is null or empty.
	 */
	private List data = null;
	private FTable ftable;

	/**
	 * A column is offered when it is visible or is the "per_xmszm" column, and only when it has a
	 * title.
	 */
	public DimLocal(Frame owner, Object adaptee, FTable ftable) {
		super(owner);
		List columnList = ftable.getSubControls();
		data = ftable.getData();
		this.ftable = ftable;
		this.adaptee = adaptee;
		List titleVec = new ArrayList();
		XMLData xml = new XMLData();
			
		for (Iterator iter = columnList.iterator(); iter.hasNext();) {
			FBaseTableColumn column = (FBaseTableColumn) iter.next();
			if ((column.isVisible() || "per_xmszm".equals(column.getId()))	&& column.getTitle() != null) {
				AbstractDataField dataField = column.getEditDataField();
				if (dataField instanceof FTreeAssistInput) {
					FTreeAssistInput field = (FTreeAssistInput) dataField;
					xml = new XMLData();
					// Tree inputs map to their name column: "dept_code_sub" gives "dept_name" when
					// the id contains "_code", otherwise "dept_id_sub" gives "dept_name". An id
					// without either suffix is kept unchanged.
					if(field.getId().indexOf("_code")!=-1){						
						xml.put("field_name", field.getId().replaceAll(
								"_code_sub", "_name"));
						xml.put("field_cname", column.getTitle());
					}else{
						xml.put("field_name", field.getId().replaceAll(
								"_id_sub", "_name"));
						xml.put("field_cname", column.getTitle());
					}
					titleVec.add(xml);
				} else if (dataField instanceof FComboBox) {
					FComboBox field = (FComboBox) dataField;
					xml = new XMLData();
					xml.put("field_name", field.getId().replaceAll(
							"_code_sub", "_name"));
					xml.put("field_cname", column.getTitle());
					titleVec.add(xml);
				} else {
					xml = new XMLData();
					xml.put("field_name", column.getId());
					xml.put("field_cname", column.getTitle());
					titleVec.add(xml);
				}

			}

		}
		// With no usable columns a message is shown and titleList stays null.
		if (titleVec == null || (titleVec != null && titleVec.size() < 1)) {
			MessageBox.msgBox(Global.mainFrame, "没有要定位的信息项！",
					2);

		} else {
			this.titleList = titleVec;

		}
	}

	/**
	 * Takes the column maps directly and applies the same empty-list rule as the table
	 * constructor.
	 */
	public DimLocal(Frame owner, Object adaptee, List titleVec) {
		super(owner);
		this.adaptee = adaptee;
		if (titleVec == null || (titleVec != null && titleVec.size() < 1)) {
			MessageBox.msgBox(Global.mainFrame, "没有要定位的信息项！",
					2);
		} else {
			this.titleList = titleVec;

		}
	}

	/**
	 * 初始化控件及界面显示内容
	 * 
	 * @see 初始化模糊查询控件
	 */
	public void initialize() throws Exception {
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/util/commonxml/DimLocal.xml");

			FPanel panel = (FPanel) factory.createControlById("panel_main");
			getContentPane().add(panel);
			btn_ok = (FButton) (panel.getSubControl("btn_ok"));
			btn_cancel = (FButton) (panel.getSubControl("btn_cancel"));
			txt_localInfo = (FTextField) (panel
					.getSubControl("txt_localInfo"));
			combo_localItem = (FComboBox) (panel
					.getSubControl("combo_localItem"));
			// Every edit of the search text re-runs the row highlight.
			txt_localInfo
					.addValueChangeListener(new ValueChangeListener() {

						@Override
						public void valueChanged(ValueChangeEvent event) {
							String value = txt_localInfo
									.getValue().toString();
							System.out.println(value);
							if (data == null||(data!=null&&data.size()<1)) {
								return;
							}
							addHighLight(value);
						}

					});
			// keyPressed repeats the OK logic for the Enter key in this editor.
			txt_localInfo.getEditor().addKeyListener(
					new RefKeyAdapter(this));
			
			// A login mode of 0 uses the service factory; any other mode looks the service up as a
			// session bean.
			if (Global.loginmode == 0)
				salaryManage = ServiceFactory
						.getSalaryManageService();
			else
				salaryManage = (ISalaryManage) SessionUtil
						.getOffServerBean("sal.salaryManageService");
			String conditionRefModel = "";
			if (titleList.size() < 1) {
				conditionRefModel = "#";
			}
			List enItemList = salaryManage.getAllEnItem();
			// These maps act as sets of field names, but lookups use field_name.toUpperCase(), so
			// a name matches only when the service returned it in upper case.
			Map enItemMap = new HashMap();

			for (int i = 0; (enItemList != null) && (i < enItemList.size()); i++) {
				String fieldName = ((Map) enItemList.get(i)).get("field_name")
						.toString();

				enItemMap.put(fieldName, fieldName);
			}
			List salItemList = salaryManage.getAllSalItem();
			Map salItemMap = new HashMap();

			for (int i = 0; (salItemList != null) && (i < salItemList.size()); i++) {
				String fieldName = ((Map) salItemList.get(i)).get("field_name")
						.toString();

				salItemMap.put(fieldName, fieldName);
			}
			List perItemList = salaryManage.getAllPerItem();
			Map perItemMap = new HashMap();

			for (int i = 0; (perItemList != null) && (i < perItemList.size()); i++) {
				String fieldName = ((Map) perItemList.get(i)).get("field_name")
						.toString();

				perItemMap.put(fieldName, fieldName);
			}
			for (int i = 0; i < titleList.size(); i++) {
				Map map = (Map) titleList.get(i);

				String field_name = map.get("field_name").toString();
				String field_cname = map.get("field_cname").toString();
				// The item lists are checked in the order en, per, sal, and the first hit wins; a
				// name in none of them stays unprefixed.
				if (isNeedAlternateName) {
					if (enItemMap.keySet().contains(field_name.toUpperCase()))
						field_name = "en." + field_name;
					else if (perItemMap.keySet().contains(
							field_name.toUpperCase()))
						field_name = "per." + field_name;
					else if (salItemMap.keySet().contains(
							field_name.toUpperCase())) {
						field_name = "sal." + field_name;
					}
				}
				// Each entry adds "+name#title"; two entries give "+chr_name#Name+chr_code#Code",
				// and substring(1) drops the leading "+".
				conditionRefModel = conditionRefModel + "+" + field_name + "#"
						+ field_cname;
			}
			combo_localItem.setRefModel(conditionRefModel.substring(1));
			// This is a substring test on the whole model string, so any entry containing
			// "chr_name" triggers the preselection.
			if (conditionRefModel != null
					&& (conditionRefModel.indexOf("chr_name") > -1))
				combo_localItem.setValue("chr_name");

			RefMouseAdapter rma = new RefMouseAdapter(this);
			btn_ok.addMouseListener(rma);
			btn_cancel.addMouseListener(rma);
			setModal(true);
			setResizable(false);
			setLocation(400, 200);
			setSize(200, 150);
			setTitle("模糊查询");
			// Because the dialog is modal, initialize does not return until the dialog is
			// disposed.
			this.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

	}

	/**
	 * Mirrors the OK branch of mouseClicked for the Enter key; a change to one copy needs the same
	 * change in the other.
	 */
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() != e.VK_ENTER)
			return;
		try {
			String localCondition = "";
			String localItem = "";
			String localItemValue = "";

			// With no column chosen the user is asked to confirm; a result of 2 cancels, and any
			// other result sends an empty condition.
			if (combo_localItem.getValue() == null
					|| ((combo_localItem.getValue() != null) && (""
							.equals(combo_localItem.getValue())))) {
				MessageBox msg = new MessageBox(Global.mainFrame,
						"要定位的信息项为空,默认查询全部数据,是否继续！", 2, 3);
				msg.setVisible(true);
				if (msg.result == 2)
					return;
			} else if (((combo_localItem.getValue() != null) && (!""
					.equals(combo_localItem.getValue().toString())))
					&& (txt_localInfo.getValue().toString().equals(""))) {

				MessageBox.msgBox(Global.mainFrame, "请输入要定位的信息！",
						2);
				return;
			}
			if (!(combo_localItem.getValue() == null || ((combo_localItem
					.getValue() != null) && (""
					.equals(combo_localItem.getValue()))))) {
				localItem = combo_localItem.getValue().toString();
				// 单引号转义，避免拼入条件后破坏SQL
				localItemValue = txt_localInfo.getValue().toString().replace("'", "''");
				// Column "dept_name" with text "ab" gives " and dept_name like '%ab%' ". For
				// chr_name the xmszm column is OR-ed in: " and (chr_name like '%ab%' or xmszm like
				// '%ab%') ".
				localCondition = (" and " + localItem + " like '%"
						+ localItemValue + "%' ");
				if ((localItem != null) && ("chr_name".equals(localItem))) {
					localCondition = (" and (" + localItem + " like '%"
							+ localItemValue + "%' or xmszm like '%"
							+ localItemValue + "%') ");
				}

			}

			Class[] param = new Class[1];
			param[0] = Class.forName("com.milatec.pf.util.XMLData");

			funcName = "okLocal";

			Method m = adaptee.getClass().getMethod(funcName, param);

			Object[] args = new Object[1];
			XMLData locationData = new XMLData();
			locationData.put("dimLocalCondition", localCondition);
			args[0] = locationData;

			m.invoke(adaptee, args);

			// The dialog closes only after okLocal returns without throwing.
			dispose();

		} catch (Exception ex) {
			ex.printStackTrace();
			MessageBox.msgBox(Global.mainFrame, ex.getMessage(), 1);
		}
	}

	/**
	 * Only a left click resolves the button id. The OK branch repeats keyPressed line for line.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";

		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		if (id.equalsIgnoreCase("btn_ok")) {
			try {
				String localCondition = "";
				String localItem = "";
				String localItemValue = "";

				if (combo_localItem.getValue() == null
						|| ((combo_localItem.getValue() != null) && (""
								.equals(combo_localItem.getValue())))) {
					MessageBox msg = new MessageBox(Global.mainFrame,
							"要定位的信息项为空,默认查询全部数据,是否继续！", 2, 3);
					msg.setVisible(true);
					if (msg.result == 2)
						return;
				} else if (((combo_localItem.getValue() != null) && (!""
						.equals(combo_localItem.getValue().toString())))
						&& (txt_localInfo.getValue().toString().equals(""))) {

					MessageBox.msgBox(Global.mainFrame, "请输入要定位的信息！",
							2);
					return;
				}
				if (!(combo_localItem.getValue() == null || ((combo_localItem
						.getValue() != null) && (""
						.equals(combo_localItem.getValue()))))) {
					localItem = combo_localItem.getValue().toString();
					// 单引号转义，避免拼入条件后破坏SQL
					localItemValue = txt_localInfo.getValue().toString().replace("'", "''");
					localCondition = (" and " + localItem + " like '%"
							+ localItemValue + "%' ");
					if ((localItem != null) && ("chr_name".equals(localItem))) {
						localCondition = (" and (" + localItem + " like '%"
								+ localItemValue + "%' or xmszm like '%"
								+ localItemValue + "%') ");
					}

				}

				Class[] param = new Class[1];
				param[0] = Class.forName("com.milatec.pf.util.XMLData");

				funcName = "okLocal";

				Method m = adaptee.getClass().getMethod(funcName, param);

				Object[] args = new Object[1];
				XMLData locationData = new XMLData();
				locationData.put("dimLocalCondition", localCondition);
				args[0] = locationData;

				m.invoke(adaptee, args);

				this.dispose();

			} catch (Exception ex) {
				ex.printStackTrace();
				MessageBox.msgBox(Global.mainFrame, ex.getMessage(),
						1);
			}
		} else if (id.equalsIgnoreCase("btn_cancel")) {
			this.dispose();
		}
	}

	/**
	 * 高亮显示
	 * @param xmszm
	 */
	private void addHighLight(String xmszm) {
		for (int i = 0; i < data.size(); i++) {
			Map map = (Map) data.get(i);
			String value = (String) map.get("xmszm");
			if (value != null && value.toLowerCase().startsWith(xmszm.toLowerCase())) {
				ftable.clearSelection();
				ListSelectionModel model = ftable.getSelectionModel();
				model.addSelectionInterval(i, i);
				ftable.setSelectionModel(model);
				break;
			} else {
				ftable.clearSelection();
			}

		}
	}

	public boolean isNeedAlternateName() {
		return isNeedAlternateName;
	}

	public void setNeedAlternateName(boolean isNeedAlternateName) {
		this.isNeedAlternateName = isNeedAlternateName;
	}

	public List getData() {
		return data;
	}

	/**
	 * Replaces only the rows that addHighLight searches; the table is not updated.
	 */
	public void setData(List data) {
		this.data = data;
	}
}
