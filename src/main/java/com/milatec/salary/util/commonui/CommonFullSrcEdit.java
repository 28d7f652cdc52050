/*
 * Shows a full-screen dialog with an editable, paged grid of rows and writes edited rows back
 * through the adaptee; editFlag picks one of three modes, "per", "en" or "sal". Callers supply the
 * column list, mode, view name, data and query strings through the setters, then call initialize.
 * initialize builds the layout from an XML resource, picks local or remote services, wires the
 * listeners and hands the page roller this dialog, so jump loads pages of 1000 rows. On each
 * selection change, the row being left is compared with a clone taken when it was selected; if it
 * differs, it is validated, given lookup codes and names, and passed to the adaptee's
 * lineUpdataAction. Closing the dialog or pressing the compute button does the same for the
 * current row and then disposes the dialog, while the other buttons print, recompute and reload,
 * search or locate rows.
 */
package com.milatec.salary.util.commonui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.dto.FControlDTO;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CommonFullSrcEdit extends JDialog implements Rollable {
	protected static final long serialVersionUID = 1L;

	protected FListPanel listPanel = null;
	protected FScrollPane scrollpane = null;
	protected FButton btn_ok = null;
	protected FButton btn_dayin = null;
	protected FButton btn_refresh = null;
	protected FPageRoller page_roller = null;
	protected FTreeAssistInput tra_perNature = null;
	private FCheckBox is_hidden = null;

	/**
	 * Column definitions: with flag "0" each entry is a Map whose field_name becomes a lower-cased
	 * column id; with any other flag the entries are used directly as the panel's control DTOs.
	 */
	protected List itemList = null;
	protected String flag = "0";
	protected List deptList = null;
	protected String condition = "";// query condition
	protected String itemSql = "";
	protected String qqLastVer = null;

	protected int curIndex = 0;
	protected int curIndex_zhuht = 0;
	protected int hisIndex = 0;
	protected int runTimes = 0;

	/**
	 * curLineData is a clone of the row as it was when selected, so later edits to the live row
	 * show up through equals; curIndex is that row's index. The _zhuht pair is the snapshot taken
	 * by the pernature_id listener and is used when the panel reports no current row.
	 */
	protected XMLData curLineData = null;
	protected XMLData curLineData_zhuht = null;
	/**
	 * Set on each selection change: the snapshot of the row being left and the live row now at
	 * hisIndex, compared to decide whether to save.
	 */
	protected XMLData hisLineUnModData = null;
	protected XMLData hisLineModedData = null;

	protected ISalaryManage salaryManage = null;
	/**
	 * Must have a public lineUpdataAction(XMLData, String, Boolean), which is looked up by
	 * reflection on every save.
	 */
	protected Object adaptee = null;
	protected String funcName = "";

	/**
	 * Rows as received for the current page; hiddenColumn scans this list, not the panel's
	 * processed rows.
	 */
	protected List data = null;
	protected List resultData = null;
	protected String xml = null;
	protected String viewName = null;
	protected String editFlag = "";
	private String encode;
	private String enName;

	/**
	 * Column DTOs passed to listPanel.create; replaced by itemList itself when flag is not "0".
	 */
	List viewList = new ArrayList();
	private String querySql = null;
	private int totalCount = 0;
	private int rowNum = 0;
	private List firstPageData = null;

	public void setcountCondition(String countCondition) {
		this.countCondition = countCondition;
	}

	public String getCountCondition() {
		return countCondition;
	}

	public void setFieldOfGetData(String fieldOfGetData) {
		this.fieldOfGetData = fieldOfGetData;
	}

	public String getFieldOfGetData() {
		return fieldOfGetData;
	}

	public void setTableOfGetData(String tableOfGetData) {
		this.tableOfGetData = tableOfGetData;
	}

	public String getTableOfGetData() {
		return tableOfGetData;
	}

	public void setConditionOfGetData(String conditionOfGetData) {
		this.conditionOfGetData = conditionOfGetData;
	}

	public String getConditionOfGetData() {
		return conditionOfGetData;
	}

	private boolean hidden = false;

	public void setQuerySql(String querySql) {
		this.querySql = querySql;
	}

	public String getQuerySql() {
		return querySql;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setRowNum(int rowNum) {
		this.rowNum = rowNum;
	}

	public int getRowNum() {
		return rowNum;
	}

	public void setFirstPageData(List firstPageData) {
		this.firstPageData = firstPageData;
	}

	public List getFirstPageData() {
		return firstPageData;
	}

	public String getEnCode() {
		return encode;
	}

	public void setEnCode(String encode) {
		this.encode = encode;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public String getEditFlag() {
		return editFlag;
	}

	public void setEditFlag(String editFlag) {
		this.editFlag = editFlag;
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public CommonFullSrcEdit() {
	}

	public CommonFullSrcEdit(Frame owner, Object adaptee) {
		super(owner);

		this.adaptee = adaptee;
	}

	public void setData(List data) {
		this.data = data;
	}

	public List getData() {
		return data;
	}

	public void setItemList(List list) {
		this.itemList = list;
	}

	public void setListFlag(String flag) {
		this.flag = flag;
	}

	public void setDeptList(List list) {
		this.deptList = list;
	}

	public void setCondtion(String condition) {
		this.condition = condition;
	}

	public String getConditon() {
		return condition;
	}

	public void setSql(String itemSql) {
		this.itemSql = itemSql;
	}

	public String getSql() {
		return itemSql;
	}

	public void setLastVer(String qqLastVer) {
		this.qqLastVer = qqLastVer;
	}

	public String getLastVer() {
		return qqLastVer;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	/**
	 * The setters for itemList, flag, viewName, editFlag, data and encode must run before this,
	 * since their values are read here. Any exception is printed and logged rather than thrown,
	 * which can leave the dialog partly built.
	 */
	public void initialize() throws Exception {
		try {

			xml = "com/milatec/salary/util/commonxml/CommonFullSrcEdit.xml";
			UIControlFactory factory = new UIControlFactory(xml.toString()
					.trim());
			// Closing the window saves the current row through exitAndCompute, the same path as
			// the compute button.
			this.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					exitAndCompute();
				}
			});

			// loginmode 0 takes local services from ServiceFactory; any other mode asks
			// SessionUtil for the named server beans. personManage is needed later for "per"
			// paging and refresh.
			if (Global.loginmode == 0) {
				salaryManage = ServiceFactory
						.getSalaryManageService();
				personManage = ServiceFactory
						.getPersonManageService();
			} else {
				salaryManage = (ISalaryManage) SessionUtil
						.getOffServerBean("sal.salaryManageService");
				personManage = (IPersonManage) SessionUtil
						.getOffServerBean("sal.personManageService");
			}

			FPanel panel = (FPanel) factory.createControlById("panel_main");
			getContentPane().add(panel);

			this.scrollpane = (FScrollPane) panel
					.getSubControl("scrollpane");
			this.page_roller = (FPageRoller) panel
					.getSubControl("page_roller");

			is_hidden = (FCheckBox) panel.getSubControl("is_hidden");
			is_hidden.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent event) {
					// The check box value is compared as text, so only a value printing as "true"
					// hides blank columns; anything else restores them.
					if (is_hidden.getValue().toString().equals("true")) {
						hiddenColumn(true);
					} else {
						hiddenColumn(false);
					}
				}
			});

			listPanel = new FListPanel();

			if (flag.equals("0")) {
				for (int i = 0; i < itemList.size(); i++) {
					FControlDTO dto = new FControlDTO();
					Map map = (Map) itemList.get(i);
					dto.setId(map.get("field_name").toString().toLowerCase());

					viewList.add(dto);
				}
			} else {
				viewList = itemList;
			}

			listPanel.create(viewName, viewList);

			FTreeAssistInput control = (FTreeAssistInput) listPanel
					.getSubControl("dept_id_sub");
			// Limits the dept_id_sub lookup to the current encode; single quotes are doubled to
			// keep the value inside the SQL literal, so O'Neil becomes O''Neil.
			if (control != null) {
				control
						.setSearchCondition(" and en_code = '"
								+ String.valueOf(encode).replaceAll("'", "''")
								+ "'");
			}

			listPanel.setSortable(false);

			if (editFlag.equals("per")) {
				setTitle("人事");
			} else if (editFlag.equals("en")) {
				setTitle("编制");
			} else if (editFlag.equals("sal")) {
				setTitle("工资");
			}
			// Initial rows reach the panel here only for "per", after any gl value that is the
			// text "null" is blanked; other modes fill the panel through jump.
			if (data != null) {
				if (editFlag.equals("per")) {
					for (int i = 0; i < data.size(); i++) {
						Map gl_list = (Map) data.get(i);
						if (gl_list.get("gl") != null) {
							if ("null".equals(gl_list.get("gl").toString())) {
								gl_list.put("gl", "");
							}
						}
					}
					listPanel.setData(data);
				}
			}

			// When this column's edit field changes, the row is found by equals against a fresh
			// clone and is_tax is forced to "0" when the chosen chr_code is "003" or "004". The
			// panel is then reloaded.
			if (listPanel.getColumnById("pernature_id") != null) {
			listPanel.getColumnById("pernature_id").getEditDataField()
					.addValueChangeListener(new ValueChangeListener() {
								public void valueChanged(ValueChangeEvent event) {
									List listData = listPanel.getData();
									if (listData != null && listData.size() > 0) {
										if (listPanel.getCurrentRow() != null) {
											curLineData_zhuht = (XMLData) listPanel
													.getCurrentRow().clone();
											curIndex_zhuht = listPanel
													.getCurrentRowIndex();
										}

										for (int i = 0; i < listData.size(); i++) {
											XMLData xMLData = (XMLData) listData
													.get(i);
											if (xMLData
													.equals(curLineData_zhuht)) {
												tra_perNature = (FTreeAssistInput) listPanel
														.getColumnById(
																"pernature_id")
														.getEditDataField();
												String perNature_code = tra_perNature
														.getSelectedData().get(
																"chr_code")
														.toString();
												if ("003".equals(perNature_code)
														|| "004"
																.equals(perNature_code)) {
													xMLData.put("is_tax", "0");
												}
												// Editing is stopped before setData reloads the
												// list, and the row is then cloned again so
												// curLineData_zhuht matches the reloaded content;
												// return ends the scan at the first match.
												listPanel.stopEditing();
												listPanel.setData(listData);

												curLineData_zhuht = (XMLData) xMLData.clone();
												curIndex_zhuht = listPanel
														.getCurrentRowIndex();

												return;
											}
										}
									}
								}
							});
			}
			listPanel.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent event) {
					try {
						// Each event raises runTimes to one and the test resets it to zero, so the
						// body runs on every selection event.
						runTimes++;
						if (runTimes == 2 || runTimes == 1) {
							runTimes = 0;

							// The old snapshot becomes the row being left. A new snapshot is taken
							// of the selected row, or of the pernature listener's row when the
							// panel reports none.
							hisLineUnModData = curLineData;
							hisIndex = curIndex;

							if (listPanel.getCurrentRow() != null) {
								curLineData = (XMLData) listPanel
										.getCurrentRow().clone();
								curIndex = listPanel.getCurrentRowIndex();
							} else if (curLineData_zhuht != null) {
								curLineData = curLineData_zhuht;
								curIndex = curIndex_zhuht;
							}

							hisLineModedData = (XMLData) listPanel
									.getDataByIndex(hisIndex);

							// Only a row whose live content differs from its snapshot is saved,
							// and both versions must pass checkData. salTypeChange records whether
							// saltype_id changed, so "2" to "5" gives "1"; saltype_id must be
							// non-null in both versions.
							if (hisLineUnModData != null) {
								if (!hisLineModedData
										.equals(hisLineUnModData)) {
									checkData(hisLineUnModData);
									if (hisLineModedData.get("saltype_id")
											.toString()
											.equals(
													hisLineUnModData.get(
															"saltype_id")
															.toString())) {
										hisLineModedData.put("salTypeChange",
												"0");
									} else {
										hisLineModedData.put("salTypeChange",
												"1");
									}

									checkData(hisLineModedData);

									Class[] param = new Class[3];
									param[0] = Class
											.forName("com.milatec.pf.util.XMLData");
									param[1] = Class.forName("java.lang.String");
									param[2] = Class
											.forName("java.lang.Boolean");
									funcName = "lineUpdataAction";
									Method m = adaptee.getClass().getMethod(
											funcName, param);

									// processData adds code and name fields from the lookups to a
									// copy of the row, and last_ver is stamped with the local time
									// on that copy. The copy is then passed to lineUpdataAction
									// with false, while exitAndCompute passes true.
									hisLineModedData = processData(hisLineModedData);
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss");
									hisLineModedData.put("last_ver", sdf
											.format(new Date()));

									Object[] args = new Object[3];

									args[0] = hisLineModedData;
									args[1] = editFlag;
									args[2] = new Boolean(false);

									m.invoke(adaptee, args);
								}
							}
						}
					} catch (Exception e) {
						// Validation and save failures are shown to the user, but the new
						// selection still stands.
						e.printStackTrace();
						MessageBox.msgBox(Global.mainFrame, e.getMessage(), 1);
					}
				}
			});

			this.scrollpane.addControl(listPanel);

			// For "per", the pernature lookup shows only level_num=1 entries and is queried at
			// once.
			if (editFlag.equals("per")) {
				tra_perNature = (FTreeAssistInput) listPanel
						.getSubControl("pernature_id_sub");
				if (tra_perNature != null) {
					tra_perNature.setSearchCondition("  and level_num=1 ");
					((TreeAssistRefModel) tra_perNature.getRefModel())
							.excuteQuery();
				}
			}

			btn_ok = (FButton) panel.getSubControl("btn_compute");
			btn_dayin = (FButton) panel.getSubControl("btn_print");
			btn_refresh = (FButton) panel.getSubControl("btn_refresh");

			// Every button found on the dialog gets one shared RefMouseAdapter built on this
			// dialog.
			List list = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(rma);
			}

			initButton(editFlag);

			// The dialog covers the whole screen from the origin, and the roller asks jump for
			// pages of 1000 rows.
			setSize(Toolkit.getDefaultToolkit().getScreenSize());
			setResizable(false);
			this.setLocation(0, 0);
			page_roller.setPageRows(1000);
			page_roller.setRollable(this);

		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}

	public void initButton(String editFlag) {
		if (editFlag.equals("per")) {
			btn_refresh.setVisible(false);
		}
	}

	/**
	 * The control id is read through a reflective getId on the event source. A click with any
	 * other mouse button leaves id empty, so no branch matches; a source without getId is logged
	 * and ignored.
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

		if (id.equalsIgnoreCase("btn_compute")) {
			exitAndCompute();
		} else if (id.equalsIgnoreCase("btn_print")) {
			// With flag "0" the panel is printed as it is; otherwise a totals row is built and
			// printed as the first row of the salary table.
			if (flag.equals("0")) {
				PrintUtil.printMenu(this.listPanel, "单位人事明细表",
						"CommonFullSrcEdit", "CommonFullSrcEdit");
			} else {
				// The month comes from the first row of data, which must therefore be non-empty.
				String month = ((Map) this.data.get(0)).get("month").toString();
				List columnList = java.util.Arrays.asList(listPanel
						.getAllColumns());
				List title = PrintUtil.getColumn(listPanel);
				List data = PrintUtil.getData(listPanel);
				List row = new ArrayList();
				FBaseTableColumn column = null;
				// cou counts the hidden columns passed so far; because the printed rows hold only
				// visible columns, cell i - cou belongs to column i. For example, with A visible,
				// B hidden and C visible and totalled, C has i=2 and cou=1, so its cells are read
				// at index 1.
				int cou = 0;
				for (int i = 0; i < columnList.size(); i++) {
					BigDecimal num = new BigDecimal("0");
					column = (FBaseTableColumn) columnList.get(i);
					if (column.isVisible()) {
						if (column.isTotal()) {
							for (int j = 0; j < data.size(); j++) {
								List r = (List) data.get(j);
								try {
									// A null cell counts as 0, and a cell that does not parse as a
									// number is skipped after its stack trace is printed. Totals
									// use two decimals, so 10.5 and 3 give 13.50; visible columns
									// without totals get an empty cell.
									num = num.add(new BigDecimal(""
											+ ((r.get(i - cou) == null) ? "0"
													: r.get(i - cou))));
								} catch (Exception e1) {
									e1.printStackTrace();
								}
							}
							row.add(new DecimalFormat("0.00").format(num));
						} else {
							row.add("");
						}
					} else {
						cou++;
					}
				}
				data.add(0, row);
				PrintUtil.printSalFullTab(data, title, listPanel, getEnName()
						+ "工资明细表", getEnCode(), getEnName(), salaryManage
						.getCurYear()
						+ "年" + month + "月", "通用工资明细表", "工资明细表");
			}
		} else if (id.equalsIgnoreCase("btn_refresh")) {
			// The recompute runs first, then the rows are reloaded. A recompute error is reported
			// but the reload still runs, and the done message depends only on the reload.
			reComputeSalary();
			salaryRefresh();
			if (!refreshFailed) {
				MessageBox.msgBox(Global.mainFrame, "刷新完毕！",
						2);
			}
		} else if (id.equalsIgnoreCase("btn_search")) {
			CommonLocal ci = new CommonLocal(Global.mainFrame, this);
			try {
				ci.initialize();
				ci.setVisible(true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (id.equalsIgnoreCase("btn_dimlocal")) {
			try {
				String tableName = "";
				if (editFlag.equals("per")) {
					tableName = "121001003";
				} else if (editFlag.equals("en")) {
					tableName = "121001009";
				} else if (editFlag.equals("sal")) {
					tableName = "121001006";
				}				
				
				DimLocal ci = new DimLocal(Global.mainFrame, this, listPanel);
				ci.initialize();
			} catch (Exception ex) {
				ex.printStackTrace();
			}			
		}
	}

	/**
	 * Returns a clone of data filled in from the panel's lookups; both passes read the untouched
	 * data. Each treeassist id is the field name plus four characters, so dept_id_sub gives
	 * dept_id, and every "id" in it becomes "code" or "name" to give the targets dept_code and
	 * dept_name.
	 */
	protected XMLData processData(XMLData data) throws AppException {
		XMLData result = (XMLData) data.clone();

		String fieldID = null;
		String fieldCode = null;
		String fieldName = null;
		List list = UITools.getControlByType(listPanel, "treeassist");
		for (int i = 0; i < list.size(); i++) {
			fieldID = ((FTreeAssistInput) list.get(i)).getId();
			fieldID = fieldID.substring(0, fieldID.length() - 4); // control id
																	// is 4 more
																	// chars than
																	// field name
			if (data.get(fieldID) != null
					&& !((String) data.get(fieldID)).equals("null")) {
				// The value must be a String and not the text "null". The lookup's display text is
				// split at its first space into code and name, so "01 Sales East" gives code 01
				// and name "Sales East"; with no space, only the code is written.
				fieldCode = fieldID.replaceAll("id", "code");
				fieldName = fieldID.replaceAll("id", "name");
				String codeAndName = ((FTreeAssistInput) list.get(i))
						.getRefModel().getNameByValue(
								(data.get(fieldID)).toString());
				if (codeAndName != null) {
					String[] cn = codeAndName.split(" ", 2);
					result.put(fieldCode, cn[0]);
					if (cn.length > 1)
						result.put(fieldName, cn[1]);
				}
			}
		}

		// Combo ids also drop four characters. A field with "code" after its first character gets
		// its name field from the ref model, so type_code fills type_name, while any other
		// non-empty value is copied as text.
		list = UITools.getControlByType(listPanel, "combobox");
		for (int i = 0; i < list.size(); i++) {
			fieldCode = ((FComboBox) list.get(i)).getId();
			fieldCode = fieldCode.substring(0, fieldCode.length() - 4);
			if (data.get(fieldCode) != null
					&& data.get(fieldCode).toString().length() >= 1) {
				if (fieldCode.lastIndexOf("code") > 0) {// if combo is of refmodel
					fieldName = fieldCode.replaceAll("code", "name");
					result.put(fieldName,
							((FComboBox) list.get(i)).getRefModel()
									.getNameByValue(
											data.get(fieldCode).toString()));
				} else {
					result.put(fieldCode, data.get(fieldCode)
							.toString());
				}
			}
		}

		return result;
	}

	/**
	 * The service is fetched again by login mode, and editing is stopped so the cell being typed
	 * is included before the server recomputes the panel's rows. An empty panel is skipped, and
	 * errors are only shown.
	 */
	private void reComputeSalary() {
		if (Global.loginmode == 0) {
			salaryManage = ServiceFactory
					.getSalaryManageService();
		} else {
			salaryManage = (ISalaryManage) SessionUtil
					.getOffServerBean("sal.salaryManageService");
		}
		listPanel.stopEditing();
		List fullData = listPanel.getData();
		if (fullData == null || fullData.size() == 0) {
			return;
		}
		try {
			salaryManage.fullScreenCompute(fullData);
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.msgBox(Global.mainFrame, e.getMessage(),
					2);
		}
	}

	/**
	 * Reloads rows with condition plus the locate condition and drops both snapshots, so the next
	 * selection does not compare against old rows. refreshFailed lets the button handler skip its
	 * done message.
	 */
	private void salaryRefresh() {
		refreshFailed = false;
		try {
			listPanel.stopEditing();
			List detailList = salaryManage.getSalFullData(itemSql, condition,
					locateConditon);
			curLineData = null;
			curLineData_zhuht = null;
			listPanel.setData(detailList);
			// The empty-result notice appears only while isNeedPromptAfterDimLocal is true, and
			// every completed refresh clears it.
			if (detailList == null
					|| (detailList != null && detailList.size() < 1)) {
				if (isNeedPromptAfterDimLocal) {
					MessageBox.msgBox(Global.mainFrame, " 没有查询到数据！",
							0);
				}
			}
			
			isNeedPromptAfterDimLocal = false;
		} catch (Exception e) {
			e.printStackTrace();
			refreshFailed = true;
			MessageBox.msgBox(Global.mainFrame, e.getMessage(),
					1);
		}
	}

	/**
	 * Works like salaryRefresh but uses personManage and countCondition; failures are only
	 * printed, and refreshFailed is left unchanged.
	 */
	private void personRefresh() {
		try {
			listPanel.stopEditing();
			List detailList = personManage.getPerFullData(itemSql,
					countCondition, locateConditon);
			curLineData = null;
			curLineData_zhuht = null;
			listPanel.setData(detailList);
			if (detailList == null
					|| (detailList != null && detailList.size() < 1)) {
				if (isNeedPromptAfterDimLocal) {
					
					MessageBox.msgBox(Global.mainFrame, " 没有查询到数据！",
							0);
				} 
			}
			
			isNeedPromptAfterDimLocal = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String locateConditon = ""; // locate for dim
	/**
	 * Starts true, so the first empty refresh prompts; each refresh clears it, and okLocal sets it
	 * again after its own refresh, so the next refresh after a locate prompts.
	 */
	private boolean isNeedPromptAfterDimLocal = true;
	private boolean refreshFailed = false;

	/**
	 * locationData must carry dimLocalCondition. The condition is stored and the rows are reloaded
	 * for "per" or "sal"; for "en" it is only stored.
	 */
	public void okLocal(XMLData locationData) {
		locateConditon = locationData.get("dimLocalCondition").toString();
		if (editFlag.equals("per")) {
			personRefresh();
		} else if (editFlag.equals("sal")) {
			salaryRefresh();
		}
		
		isNeedPromptAfterDimLocal = true;
	}

	/**
	 * The method is looked up before anything else, so an adaptee without lineUpdataAction shows
	 * the error and the dialog closes without saving.
	 */
	public void exitAndCompute() {
		try {
			Class[] param = new Class[3];
			param[0] = Class.forName("com.milatec.pf.util.XMLData");
			param[1] = Class.forName("java.lang.String");
			param[2] = Class.forName("java.lang.Boolean");
			funcName = "lineUpdataAction";
			Method m = adaptee.getClass().getMethod(funcName, param);

			Object[] args = { null, null, null };

			// unModData is the snapshot taken at selection; the live row is cloned after
			// stopEditing so that a pending cell edit is included.
			XMLData unModData = curLineData;
			listPanel.stopEditing();
			if (listPanel.getCurrentRow() != null) {
				curLineData = (XMLData) listPanel.getCurrentRow().clone();
			} else if (curLineData_zhuht != null) {
				curLineData = curLineData_zhuht;
			}

			// With no selected row or no snapshot there is nothing to save, so the dialog just
			// closes.
			if (listPanel.getSelectedRowModelIndex() == -1 || curLineData == null) {
				this.dispose();
				return;
			}

			curLineData = processData(curLineData);
			// salTypeChange is "1" only for "per" when a snapshot exists and saltype_id differs,
			// for example snapshot "2" and current "5".
			if (editFlag.equals("per")) {
				if (unModData == null || curLineData.get("saltype_id").toString().equals(
						unModData.get("saltype_id").toString())) {
					curLineData.put("salTypeChange", "0"); // 未改
				} else {
					curLineData.put("salTypeChange", "1");
				}
			}

			// A blank required field throws here; the catch shows the message and closes the
			// dialog, so the row is not saved.
			checkData(curLineData);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			curLineData.put("last_ver", sdf.format(new Date()));

			args[0] = curLineData;
			args[1] = editFlag;
			args[2] = new Boolean(true);
			m.invoke(adaptee, args);
			this.dispose();
		} catch (Exception ex) {
			ex.printStackTrace();
			MessageBox.msgBox(Global.mainFrame, ex.getMessage(),
					1);
			this.dispose();
		}
	}

	// 选分页信息
	private String countCondition = null;

	private String fieldOfGetData = null;

	private String tableOfGetData = null;

	private String conditionOfGetData = null;

	private String order = " ";

	private IPersonManage personManage = null;

	/**
	 * Loads one page and returns the total row count. pageRows is forced to 1000 whatever is
	 * passed, and the count is read under key count(1) in the first map. order is appended to
	 * countCondition for the page query only; for any editFlag other than "per" or "sal", no query
	 * runs and 0 is returned.
	 */
	public int jump(int pageIndex, int pageRows) {
		pageRows = 1000;
		int count = 0;
		List dispList = null;
		List countList = null;
		if (editFlag.equals("per")) {
			countList = personManage.getData("count(1)", tableOfGetData,
					countCondition);
			count = Integer
					.parseInt((((Map) countList.get(0)).get("count(1)"))
							.toString());
			dispList = personManage.getDataWithPageing(fieldOfGetData,
					tableOfGetData, countCondition + order, pageIndex, pageRows);
		} else if (editFlag.equals("sal")) {
			countList = salaryManage.getData("count(1)", tableOfGetData,
					countCondition);
			count = Integer
					.parseInt((((Map) countList.get(0)).get("count(1)"))
							.toString());
			dispList = salaryManage.getDataWithPageing(fieldOfGetData,
					tableOfGetData, countCondition + order, pageIndex, pageRows);
		}
		// The raw page goes into data for hiddenColumn, while the panel gets salaryManage's
		// null-processed copy; the snapshots are dropped because the row indexes now refer to new
		// rows.
		setData(dispList);
		// 【处理NULL数据】
		curLineData = null;
		curLineData_zhuht = null;
		listPanel.setData((List) salaryManage.processNullStr(dispList));
		return count;
	}

	/**
	 * Reads the data field, which must be set. Values counted as blank are null and the texts "",
	 * "0", "0.0", "0.00" and "null"; a column holding any other value is left untouched, so one
	 * holding 0.00 and 120.00 keeps its state.
	 */
	private void hiddenColumn(boolean hidden_flag) {
		if (hidden_flag) {
			// flag is shared across columns: it starts true and turns false once a blank value is
			// seen. With an empty data list the inner loop does not run, and a column takes
			// whatever value flag holds then.
			boolean flag = true;
			List columnList = java.util.Arrays.asList(listPanel
					.getAllColumns());
			FBaseTableColumn column = null;
			// a column holding any non-empty value is left untouched
			columns: for (Iterator iterator = columnList.iterator(); iterator.hasNext();) {
				column = (FBaseTableColumn) iterator.next();
				if (column.isVisible()) {
					Map map = null;
					for (Iterator iter = data.iterator(); iter.hasNext();) {
						map = (Map) iter.next();
						Object o = map.get(column.getId());
						String s = "";
						if (o != null) {
							s = o.toString();
						}
						if (o == null || "".equals(s) || "0.00".equals(s)
								|| "0.0".equals(s) || "0".equals(s)
								|| "null".equals(s)) {
							flag = false;
						} else {
							continue columns;
						}
					}
					column.setVisible(flag);
				}
			}
		} else {
			// Restore pass: a hidden column whose values are all blank is made visible again with
			// a minimum width of 100, while hidden columns holding real values stay hidden.
			boolean flag = false;
			List columnList = java.util.Arrays.asList(listPanel
					.getAllColumns());
			FBaseTableColumn column = null;

			columns: for (Iterator iterator = columnList.iterator(); iterator.hasNext();) {
				column = (FBaseTableColumn) iterator.next();
				if (!column.isVisible()) {
					Map map = null;
					for (Iterator iter = data.iterator(); iter.hasNext();) {
						map = (Map) iter.next();
						Object o = map.get(column.getId());
						String s = "";
						if (o != null) {
							s = o.toString();
						}
						if (o == null || "".equals(s) || "0.00".equals(s)
								|| "0.0".equals(s) || "0".equals(s)
								|| "null".equals(s)) {
							flag = true;
						} else {
							continue columns;
						}
					}
					column.setVisible(flag);
					column.setMinWidth(100);
				}
			}
		}
	}

    /**
     * Reads each required field's id and title from the panel. The first field whose value in data
     * is null or an empty string throws AppException naming that title; a value of "0" or a single
     * space passes.
     */
    public void checkData(XMLData data) throws AppException, Exception {
        
        List list = this.listPanel.getMustInputFields();

       
        String fieldName = "";
        String cnName = "";
        for(int i=0;i<list.size();i++)
        {
            fieldName = ((FControlDTO)list.get(i)).toXMLData().get("id").toString();
            cnName = ((FControlDTO)list.get(i)).toXMLData().get("title").toString();
            if (data.get(fieldName) == null || "".equals(data.get(fieldName))) {
                throw new AppException("", cnName+"的值不能为空！");
            }           
        }       
    }
}
