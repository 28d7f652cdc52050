/*
 * A full-screen dialog that shows personnel, establishment or salary rows in an editable
 * FListPanel, built from an XML layout and a named list view, and pushes edited rows back to a
 * callback object. The caller sets the properties first (item list, view name, edit flag, data,
 * SQL parts), then calls initialize, which builds the controls and wires the listeners. When the
 * selection moves off a changed row, that row is checked, given codes and names, stamped with
 * last_ver and passed to the adaptee's lineUpdataAction by reflection; closing the dialog does the
 * same for the current row. The curLineData and curIndex snapshots link the selection listener,
 * the person-nature listener, the refresh methods and exitAndCompute, and each reload clears them.
 */
package com.milatec.salary.edit.ui.second;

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
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.CommonLocal;
import com.milatec.salary.util.commonui.DimLocal;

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

/**
 * Implementing Rollable lets the page roller call jump to load each page of up to 1000 rows.
 */
public class SZCommonFullSrcEdit extends JDialog implements Rollable {
	private static final long serialVersionUID = 1L;
	// 全编列表
	private FListPanel listPanel = null;

	// 列表滚动条
	private FScrollPane scrollpane = null;

	// 确定按钮
	private FButton btn_ok = null;

	// 打印按钮
	private FButton btn_dayin = null;

	// 重算按钮
	private FButton btn_refresh = null;

	/**
	 * Set to 1000 rows per page in initialize, with this dialog registered as its Rollable.
	 */
	private FPageRoller page_roller = null;

	/**
	 * Reused by the person-nature listener and by the "per" setup in initialize, which both read
	 * the pernature_id editor.
	 */
	private FTreeAssistInput tra_perNature = null;
	
	/**
	 * Its listener hides all-empty columns when checked and shows them again when unchecked.
	 */
	private FCheckBox is_hidden = null;

	// 显示项目
	private List itemList = null;

	// 人员(0)/工资(1)标识
	private String flag = "0";

	// 部门列表
	private List deptList = null;

	// 查询条件
	private String condition = "";

	/**
	 * Passed as the first argument to getSalFullData and getPerFullData on refresh.
	 */
	private String itemSql = "";

	private String qqLastVer = null;

	// 用于当前修改行的判断
	private int curIndex = 0;

	/**
	 * Index and clone of the row last handled by the person-nature listener; used as the fallback
	 * row when the list has no current row.
	 */
	private int curIndex_zhuht = 0;

	/**
	 * Index of the row being left, used to fetch that row's live data after the selection moves.
	 */
	private int hisIndex = 0;

	private int runTimes = 0;

	// 用于列表数据当前修改行保存
	private XMLData curLineData = null;

	// 用于列表数据当前修改行保存
	private XMLData curLineData_zhuht = null;

	// 用于列表数据修改前一行保存
	private XMLData hisLineUnModData = null;

	// 用于列表数据修改前一行保存
	private XMLData hisLineModedData = null;

	/**
	 * Obtained from ServiceFactory in initialize; jump also calls its processNullStr in "per"
	 * mode.
	 */
	private ISalaryManage salaryManage = null;

	// 修改以后回调的对象
	private Object adaptee = null;

	/**
	 * Always set to "lineUpdataAction" before the reflective lookup on adaptee.
	 */
	private String funcName = "";

	// 业务处理类数据
	private List data = null;

	// 查询条件结果
	private List resultData = null;

	private String xml = null;

	/**
	 * Passed to listPanel.create to choose the list layout.
	 */
	private String viewName = null;

	/**
	 * "per", "en" or "sal"; it chooses the title, whether data is shown in initialize, which
	 * service jump and okLocal use, and whether salTypeChange is set on exit.
	 */
	private String editFlag = "";

	/**
	 * Where clause for the row count in jump; in "per" mode it is also the condition of the page
	 * query.
	 */
	public void setcountCondition(String countCondition) {
		this.countCondition = countCondition;
	}

	public String getCountCondition() {
		return countCondition;
	}

	/**
	 * Column list selected by the paged query in jump.
	 */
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

	/**
	 * Page-query condition in "sal" mode only; order is appended to it.
	 */
	public void setConditionOfGetData(String conditionOfGetData) {
		this.conditionOfGetData = conditionOfGetData;
	}

	public String getConditionOfGetData() {
		return conditionOfGetData;
	}

	/**
	 * Written into every row as import_type before the batch recompute.
	 */
	public void setImportType(String importType) {
		this.importType = importType;
	}

	/**
	 * Also limits the dept_id_sub reference to rows with this en_code, and is passed to the salary
	 * print.
	 */
	private String encode;
	/**
	 * Used at the start of the salary print title.
	 */
	private String enName;

	// 显示列
	private List viewList = new ArrayList();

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

	public SZCommonFullSrcEdit() {
		super();
	}

	/**
	 * The adaptee must have a public lineUpdataAction(XMLData, String, Boolean), because both save
	 * paths look it up with exactly these types.
	 */
	public SZCommonFullSrcEdit(Frame owner, Object adaptee) {
		super(owner);
		this.adaptee = adaptee;
	}

	/**
	 * In "per" mode this list is shown by initialize; hiddenColumn scans this list, not the
	 * panel's rows, and jump replaces it with each page.
	 */
	public void setData(List data) {
		this.data = data;
	}

	public List getData() {
		return data;
	}

	/**
	 * Must be set before initialize; with flag "0" each map needs a field_name, otherwise the list
	 * is used as the view list unchanged.
	 */
	public void setItemList(List list) {
		itemList = list;
	}

	public void setListFlag(String flag) {
		this.flag = flag;
	}

	public void setDeptList(List list) {
		deptList = list;
	}

	public void setCondtion(String condition) {
		this.condition = condition;
	}

	public String getConditon() {
		return condition;
	}

	/**
	 * Must match the condition and locate condition that the refresh queries pair it with.
	 */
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

	/**
	 * Appended straight after the condition in jump's page queries, so it should start with a
	 * space, as the default " " does.
	 */
	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	/**
	 * Reads flag, itemList, viewName, encode, editFlag and data, so every setter must be called
	 * first. Any exception is printed and logged rather than thrown, so a failure leaves the
	 * dialog partly built.
	 */
	public void initialize() throws Exception {
		try {

			// 创建UIControlFactory类的实例对象factory
			// 并载入xml配置文件
			xml = "com/milatec/salary/util/commonxml/CommonFullSrcEdit.xml";
			UIControlFactory factory = new UIControlFactory(xml.toString()
					.trim());

			// Closing the window saves the current row through exitAndCompute, which then disposes
			// the dialog.
			this.addWindowListener(
			// 定义关闭窗体动作
					new WindowAdapter() {

						public void windowClosing(WindowEvent e) {
							exitAndCompute();
						}
					});

			// 取得引用
			salaryManage = ServiceFactory
					.getSalaryManageService();
			personManage = ServiceFactory
					.getPersonManageService();

			// 从指定的资源文件中读取界面
			// 并赋值给panel
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			// 将要显示的panel放到JDialog窗体上
			getContentPane().add(panel);

			scrollpane = (FScrollPane) panel.getSubControl("scrollpane");

			page_roller = (FPageRoller) panel.getSubControl("page_roller");
			
			is_hidden = (FCheckBox) panel.getSubControl("is_hidden");
			// Any value other than "true" counts as unchecked and restores the columns.
			is_hidden.addValueChangeListener(new ValueChangeListener(){

				@Override
				public void valueChanged(ValueChangeEvent arg0) {
					if (is_hidden.getValue().toString().equals("true")){
						hiddenColumn(true);
					}else{
						hiddenColumn(false);
					}
				}
				
			});

			// 创建FListPanel类的实例对象listPanel
			// 并载入列表资源文件
			listPanel = new FListPanel();

			// 根据数据的列显示对应的列
			if (flag.equals("0"))// 人员
			{
				// A map without field_name throws here; the outer catch logs it and the rest of
				// the setup is skipped.
				for (int i = 0; i < itemList.size(); i++) {
					FControlDTO dto = new FControlDTO();
					Map map = (Map) itemList.get(i);
					dto.setId(map.get("field_name").toString().toLowerCase());
					viewList.add(dto);
				}
			} else
				// 工资
				viewList = itemList;

			listPanel.create(viewName);

			FTreeAssistInput control = (FTreeAssistInput) listPanel
					.getSubControl("dept_id_sub");
			// Without a dept_id_sub column nothing is restricted.
			if (control != null)
				control.setSearchCondition(new StringBuffer().append(
						" and en_code = '").append(encode).append("'")
						.toString());

			// The selection listener finds the previous row by its index, so the row order has to
			// stay the same between selections.
			listPanel.setSortable(false);

			if (editFlag.equals("per"))
				setTitle("人事");
			else if (editFlag.equals("en"))
				setTitle("编制");
			else if (editFlag.equals("sal"))
				setTitle("工资");
			// Only "per" mode fills the list here; a gl value that is the string "null" becomes
			// "", so {gl:"null"} shows as an empty cell, while a real null is left as it is.
			if (data != null && editFlag.equals("per")) {
				for (int i = 0; i < data.size(); i++) {
					Map gl_list = (Map) data.get(i);
					if (gl_list.get("gl") != null
							&& "null".equals(gl_list.get("gl").toString()))
						gl_list.put("gl", "");
				}
				listPanel.setData(data);
			}

			// 人员性质为003/004时设为不计税
			if (listPanel.getColumnById("pernature_id") != null)
				listPanel.getColumnById("pernature_id").getEditDataField()
						.addValueChangeListener(new ValueChangeListener() {
							// Codes 003 and 004 set is_tax to "0"; any other code leaves is_tax as
							// it was rather than setting it back.
							public void valueChanged(ValueChangeEvent arg0) {
								List listData = listPanel.getData();
								if (listData != null && listData.size() > 0) {
									// The row is found by equality with a clone of the current
									// row, or with the row kept from the last change when there is
									// no current row, so only a row whose values all match gets
									// is_tax changed.
									if (listPanel.getCurrentRow() != null) {
										curLineData_zhuht = (XMLData) (listPanel
												.getCurrentRow()).clone();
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
													.getSelectedData()
													.get("chr_code").toString();
											if ("003".equals(perNature_code)
													|| "004"
															.equals(perNature_code))
												xMLData.put("is_tax", "0");

											// Editing stops and the data is set again so the grid
											// redraws with the new is_tax.
											listPanel.stopEditing();
											listPanel.setData(listData);

											// Keeps a clone of the changed row, so the next change
											// made while no row is current still matches it.
											curLineData_zhuht = (XMLData) xMLData.clone();
											curIndex_zhuht = listPanel
													.getCurrentRowIndex();
											return;
										}
									}
								}
							}
						});

			listPanel.addListSelectionListener(new ListSelectionListener() {

				// When the selection moves, the snapshot of the previous row is compared with that
				// row's present data at hisIndex. Only if they differ is it validated, resolved to
				// codes and names, stamped with last_ver and passed to adaptee. On an exception
				// the message is shown and that save stops, as with a duplicate card number.
				public void valueChanged(ListSelectionEvent arg0) {
					try {
						// runTimes goes back to 0 on every pass, so each selection event runs the
						// body.
						runTimes = runTimes + 1;
						if ((runTimes == 2) || (runTimes == 1)) {
							runTimes = 0;

							// 用于地址传递的数据对象保存的是当前数据
							hisLineUnModData = curLineData;
							// 用于地址传递的数据对象保存的是当前数据
							hisIndex = curIndex;

							if (listPanel.getCurrentRow() != null) {
								// 用于保存当前数据对前数据的修改
								curLineData = (XMLData) (listPanel
										.getCurrentRow()).clone();
								// 用于数据索引保存
								curIndex = listPanel.getCurrentRowIndex();
							} else if (curLineData_zhuht != null) {
								curLineData = curLineData_zhuht;
								curIndex = curIndex_zhuht;
							}

							// 取出前一行修改后的数据
							hisLineModedData = (XMLData) listPanel
									.getDataByIndex(hisIndex);

							// 如果前一行数据已被修改,则调用回调方法保存
							if ((hisLineUnModData != null)
									&& !hisLineModedData
											.equals(hisLineUnModData)) {
								// checkData runs first, so a duplicate card number throws before
								// processData and before the callback.
								checkData(hisLineModedData);
								Class[] param = new Class[3];
								param[0] = Class
										.forName("com.milatec.pf.util.XMLData");
								param[1] = Class.forName("java.lang.String");
								param[2] = Class.forName("java.lang.Boolean");
								funcName = "lineUpdataAction";
								Method m = adaptee.getClass().getMethod(
										funcName, param);
								// processData returns a copy, so the added code, name and last_ver
								// fields are sent to the adaptee without being written into the
								// list row.
								hisLineModedData = processData(hisLineModedData);
								hisLineModedData
										.put(
												"last_ver",
												new SimpleDateFormat(
														"yyyy-MM-dd HH:mm:ss")
														.format(new Date()));
								Object[] args = new Object[3];
								args[0] = hisLineModedData;
								args[1] = editFlag;
								// FALSE marks a save made while editing; exitAndCompute passes
								// TRUE for the save made on exit.
								args[2] = Boolean.FALSE;
								m.invoke(adaptee, args);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						MessageBox.msgBox(Global.mainFrame, e.getMessage(), 1);
					}
				}

			});

			// 将listPanel加载到scrollpane上
			scrollpane.addControl(listPanel);

			// In "per" mode the person-nature reference is limited to level_num=1 and its query is
			// run again.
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

			// Every button gets a RefMouseAdapter built with this dialog; mouseClicked below
			// dispatches on the clicked control's id.
			List list = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(rma);
			}

			// Fills the screen from the top-left corner at a fixed size.
			setSize(Toolkit.getDefaultToolkit().getScreenSize());
			setResizable(false);
			setLocation(0, 0);
			page_roller.setPageRows(1000);

			page_roller.setRollable(this);

		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

	}

	// 响应鼠标
	public void mouseClicked(MouseEvent e) {
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				Method m = null;
				m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		if (id.equalsIgnoreCase("btn_compute")) {
			exitAndCompute(); // 数据改变，退出时要重算
		} else if (id.equalsIgnoreCase("btn_print")) {
			if (flag.equals("0")) {
				PrintUtil.printMenu(listPanel, "单位人事明细表",
						"SZCommonFullSrcEdit", "SZCommonFullSrcEdit");
			} else {
				// Builds a total row for the salary print. cou counts the hidden columns seen so
				// far, because print rows hold only visible columns. Example: A visible and
				// totalled, B hidden, C visible and totalled; for C, i=2 and cou=1, so r.get(1) is
				// read. Nulls count as 0 and unparsable cells are skipped, so 12.5, null and 3
				// give "15.50"; visible columns without a total get "".
				List columnList = Arrays.asList(listPanel.getAllColumns());
				List title = PrintUtil.getColumn(listPanel);
				List data = PrintUtil.getData(listPanel);
				List row = new ArrayList();
				int cou = 0;
				for (int i = 0; i < columnList.size(); i++) {
					BigDecimal num = new BigDecimal("0");
					FBaseTableColumn column = (FBaseTableColumn) columnList
							.get(i);
					if (column.isVisible()) {
						if (column.isTotal()) {
							for (int j = 0; j < data.size(); j++) {
								List r = (List) data.get(j);
								try{
									num = num.add(new BigDecimal(new StringBuffer().append("").append(r.get(i - cou) == null?"0":r.get(i - cou)).toString()));
								}catch(Exception e1){
									e1.printStackTrace();
								}
							}
							row.add(new DecimalFormat("0.00").format(num));
						} else
							row.add("");
					} else
						cou += 1;
				}
				// 汇总行插到第一行
				data.add(0, row);
				// The title is enName followed by the table name, and the period is built from the
				// service's current year and month.
				PrintUtil.printSalFullTab(data, title, listPanel,
						new StringBuffer().append(getEnName()).append("工资明细表").toString(), getEnCode(), getEnName(),
						new StringBuffer().append(salaryManage.getCurYear()).append("年").append(salaryManage.getCurMonth().toString()).append("月").toString(),
						"工资明细表", "工资明细表");
			}
		} else if (id.equalsIgnoreCase("btn_refresh")) {
			// A failed recompute shows its own message but the reload still runs; "刷新完毕！" is shown
			// only if the reload did not fail.
			reComputeSalary();
			salaryRefresh();
			if (!refreshFailed)
				MessageBox.msgBox(Global.mainFrame, "刷新完毕！", 2);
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
				// DimLocal gets the list panel as well as this dialog, but is only initialized
				// here.
				DimLocal ci = new DimLocal(Global.mainFrame, this, listPanel);
				ci.initialize();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * A card number may already exist only on this person's own record. Example: if card A1 is
	 * held by someone else, the first count is 1 and the second is 0, so the check throws; if it
	 * is this person's own card, the second count is at least 1 and the check passes. An empty or
	 * null card skips the check. chr_id falls back to per_code, and when it is null or "null" the
	 * person is matched by chr_code instead.
	 */
	public void checkData(XMLData moddata) throws AppException {
		String chr_id = (String) moddata.get("chr_id");
		String per_id = (String) moddata.get("per_code");
		String chr_code = (String) moddata.get("chr_code");
		chr_id = chr_id == null ? per_id : chr_id;
		
		String gzkh1 = (String) moddata.get("gzkh1");
		// 检查工资卡号是否重复
		if (gzkh1 != null && gzkh1.length() > 0) {
			String sql=null;
			sql = new StringBuffer()
					.append(" select count(1) as count  from sal_person p where p.gzkh1 ='")
					.append(escapeSql(gzkh1)).append("' ").toString();
			// The query is expected to return one row whose "count" value parses as an int.
			List l_gzkh = personManage.findBysql(sql);

			int count = Integer
					.parseInt(((Map) l_gzkh.get(0)).get("count").toString());
			if (count > 0) {
				// 卡号已存在时,检查是否属于当前人员
				if (null == chr_id || "null".equals(chr_id))
					sql = new StringBuffer()
							.append(
									" select count(1) as count  from sal_person p where p.gzkh1 ='")
							.append(escapeSql(gzkh1)).append(
									"' and chr_code='").append(escapeSql(chr_code))
							.append("'").toString();
				else
					sql = new StringBuffer()
							.append(
									" select count(1) as count  from sal_person p where p.gzkh1 ='")
							.append(escapeSql(gzkh1)).append(
									"' and chr_id='").append(escapeSql(chr_id)).append(
									"'").toString();
				l_gzkh = personManage.findBysql(sql);
				count = Integer.parseInt(((Map) l_gzkh.get(0)).get("count")
						.toString());
				if (count < 1)
					throw new AppException("", "工资卡号不能重复！");
			}
		}
	}

	/**
	 * Returns a clone of the row with reference codes and names added for every treeassist and
	 * combobox control in the list, using each control's id with a four-character suffix removed.
	 */
	protected XMLData processData(XMLData data) throws AppException {
		XMLData result = (XMLData) data.clone();
		String fieldID = null;
		String fieldCode = null;
		String fieldName = null;
		List list = UITools.getControlByType(listPanel, "treeassist");
		for (int i = 0; i < list.size(); i++) {
			fieldID = ((FTreeAssistInput) list.get(i)).getId();
			fieldID = fieldID.substring(0, fieldID.length() - 4);
			if ((String) data.get(fieldID) == null
				|| ((String) data.get(fieldID)).equals("null"))
			continue;
				// Every "id" in the field id is replaced: "pernature_id_sub" becomes
				// "pernature_id", which gives "pernature_code" and "pernature_name"; a reference
				// text "003 Temp" stores code "003" and name "Temp".
				fieldCode = fieldID.replaceAll("id", "code");
				fieldName = fieldID.replaceAll("id", "name");

				String codeAndName = ((FTreeAssistInput) list.get(i))
				.getRefModel().getNameByValue(data.get(fieldID).toString());
				
				if (codeAndName != null) {
					// The reference text is read as "code name", split at the first space.
					String[] cn = codeAndName.split(" ", 2);
					result.put(fieldCode, cn[0]);
					if (cn.length > 1)
						result.put(fieldName, cn[1]);
				}
		}
		list = UITools.getControlByType(listPanel, "combobox");
		for (int i = 0; i < list.size(); i++) {

			// The combobox's current value is used, not the row's value; an empty value skips that
			// control.
			if (((FComboBox) list.get(i)).getValue() == null
					|| ((FComboBox) list.get(i)).getValue().toString()
							.length() < 1)
				continue;

			fieldCode = ((FComboBox) list.get(i)).getId();
			fieldCode = fieldCode.substring(0, fieldCode.length() - 4);

			// "sex_code_sub" becomes "sex_code", whose name is stored under "sex_name"; an id
			// without "code" after position 0, such as "status_sub", stores the raw value under
			// "status".
			if (fieldCode.lastIndexOf("code") > 0) {

				fieldName = fieldCode.replaceAll("code", "name");
				result.put(fieldName, (String) ((FComboBox) list.get(i))
						.getRefModel().getNameByValue(
								((FComboBox) list.get(i)).getValue()
										.toString()));
			} else
				result.put(fieldCode, ((FComboBox) list.get(i)).getValue()
						.toString());
		}

		return result;
	}

	/**
	 * Stops cell editing so the last typed value is in the data, stamps import_type on every row,
	 * and sends all rows to the batch compute; an empty list does nothing, and an error is shown
	 * but not rethrown.
	 */
	private void reComputeSalary() {
		listPanel.stopEditing();
		List fullData = listPanel.getData();
		if ((fullData == null) || (fullData.size() == 0))
			return;
		XMLData data = null;
		Iterator iter = fullData.iterator();
		while (iter.hasNext()) {
			data = (XMLData) iter.next();
			data.put("import_type", importType);
		}
		try {
			salaryManage.computeSalaryBatchForSZ(fullData);
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.msgBox(Global.mainFrame, e.getMessage(), 2);
		}
	}

	/**
	 * Reloads with itemSql, condition and the locate condition, and clears the snapshots so that
	 * rows from the old data are never compared or saved. The "no data" prompt appears only while
	 * isNeedPromptAfterDimLocal is true. The flag starts true, each refresh clears it, and okLocal
	 * sets it again after its own refresh.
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
			if (((detailList == null))
					|| ((detailList != null) && (detailList.size() < 1)))
				if (isNeedPromptAfterDimLocal)
					MessageBox.msgBox(Global.mainFrame, " 没有查询到数据！", 0);
			isNeedPromptAfterDimLocal = false;
		} catch (Exception e) {
			e.printStackTrace();
			refreshFailed = true;
			MessageBox.msgBox(Global.mainFrame, e.getMessage(), 1);
		}
	}

	/**
	 * Same as salaryRefresh but uses the person service; errors are only printed, and
	 * refreshFailed is not touched.
	 */
	private void personRefresh() {
		try {
			listPanel.stopEditing();
			List detailList = personManage.getPerFullData(itemSql, condition,
					locateConditon);
			curLineData = null;
			curLineData_zhuht = null;
			listPanel.setData(detailList);
			if (((detailList == null))
					|| ((detailList != null) && (detailList.size() < 1)))
				if (isNeedPromptAfterDimLocal)
					MessageBox.msgBox(Global.mainFrame, " 没有查询到数据！", 0);
			isNeedPromptAfterDimLocal = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set by okLocal and kept for every later refresh until the next locate.
	 */
	private String locateConditon = "";

	private boolean isNeedPromptAfterDimLocal = true;

	private boolean refreshFailed = false;

	/**
	 * "en" stores the locate condition but reloads nothing.
	 */
	public void okLocal(XMLData locationData) {
		locateConditon = locationData.get("dimLocalCondition").toString();
		if (editFlag.equals("per")) {
			personRefresh();
		} else if (editFlag.equals("en")) {

		} else if (editFlag.equals("sal")) {
			salaryRefresh();
		}
		isNeedPromptAfterDimLocal = true;
	}

	/**
	 * Saves the current row every time, without comparing it to its snapshot. If there is no
	 * current row, the fallback row or the old snapshot is used, and with no row at all the dialog
	 * just closes. If checkData or any other step throws, lineUpdataAction is not called, the
	 * message is shown, and the dialog still closes.
	 */
	public void exitAndCompute() {
		try {
			Class[] param = new Class[3];
			param[0] = Class.forName("com.milatec.pf.util.XMLData");
			param[1] = Class.forName("java.lang.String");
			param[2] = Class.forName("java.lang.Boolean");
			funcName = "lineUpdataAction";
			Method m = adaptee.getClass().getMethod(funcName, param);
			Object[] args = new Object[3];

			// Taken before curLineData is replaced, so it still holds the row as it was when
			// selected.
			XMLData unModData = curLineData;
			listPanel.stopEditing();
			if (listPanel.getCurrentRow() != null)
				curLineData = (XMLData) listPanel.getCurrentRow().clone();
			else if (curLineData_zhuht != null)
				curLineData = curLineData_zhuht;

			if (curLineData == null) {
				dispose();
				return;
			}
			curLineData = processData(curLineData);
			if (editFlag.equals("per")) {
				// salTypeChange is "1" when saltype_id differs from this row's snapshot taken when
				// it was selected.
				if (unModData == null
						|| curLineData.get("saltype_id").toString().equals(
								unModData.get("saltype_id").toString()))
					curLineData.put("salTypeChange", "0");
				else
					curLineData.put("salTypeChange", "1");
			}
			checkData(curLineData);
			curLineData.put("last_ver", new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss").format(new Date()));
			args[0] = curLineData;
			args[1] = editFlag;
			args[2] = Boolean.TRUE;
			m.invoke(adaptee, args);
			dispose();
		} catch (Exception ex) {
			ex.printStackTrace();
			MessageBox.msgBox(Global.mainFrame, ex.getMessage(), 1);
			dispose();
		}
	}

	private String querySql = null;

	public void setQuerySql(String querySql) {
		this.querySql = querySql;
	}

	public String getQuerySql() {
		return querySql;
	}

	private int totalCount = 0;

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	private int rowNum = 0;

	public void setRowNum(int rowNum) {
		this.rowNum = rowNum;
	}

	public int getRowNum() {
		return rowNum;
	}

	private List firstPageData = null;

	public void setFirstPageData(List firstPageData) {
		this.firstPageData = firstPageData;
	}

	public List getFirstPageData() {
		return firstPageData;
	}

	/**
	 * The pageRows argument is ignored and forced to 1000 to match the roller. The returned total
	 * comes from countCondition; the page uses countCondition in "per" mode but conditionOfGetData
	 * in "sal" mode. Any other flag returns 0 and shows a null list.
	 */
	public int jump(int pageIndex, int pageRows) {
		pageRows = 1000;
		int count = 0;
		List dispList = null;
		List countList = null;
		if (editFlag.equals("per")) {
			countList = personManage.getData("count(1)", tableOfGetData,
					countCondition);
			count = Integer.parseInt(((Map) countList.get(0)).get("count(1)")
					.toString());
			dispList = personManage.getDataWithPageing(fieldOfGetData,
					tableOfGetData, new StringBuffer().append(countCondition)
							.append(order).toString(), pageIndex, pageRows);
		} else if (editFlag.equals("sal")) {
			countList = salaryManage.getData("count(1)", tableOfGetData,
					countCondition);
			count = Integer.parseInt(((Map) countList.get(0)).get("count(1)")
					.toString());
			dispList = salaryManage.getDataWithPageing(fieldOfGetData,
					tableOfGetData,
					new StringBuffer().append(conditionOfGetData)
							.append(order).toString(), pageIndex, pageRows);
		}
		// The data field keeps the raw page for hiddenColumn; the panel shows the processNullStr
		// result.
		setData(dispList);
		curLineData = null;
		curLineData_zhuht = null;
		listPanel.setData((List) salaryManage
				.processNullStr(dispList));
		return count;
	}

	private IPersonManage personManage = null;

	private String fieldOfGetData = null;

	private String tableOfGetData = null;

	private String conditionOfGetData = null;

	private String countCondition = null;

	private String importType = null;

	private String order = " ";
	
	private boolean hidden = false;
	
	// 隐藏或恢复显示数据全部为空值的列
	private void hiddenColumn(boolean hidden_flag) {
		if (hidden_flag){
			boolean flag=true;
			List columnList = Arrays.asList(listPanel.getAllColumns());
			finally_column:
			for (Iterator iterator = columnList.iterator(); iterator.hasNext();) {
				FBaseTableColumn column = (FBaseTableColumn) iterator.next();
				if (column.isVisible()){
					for (Iterator iter = data.iterator(); iter.hasNext();) {
						Map map = (Map) iter.next();
						Object o=map.get(column.getId());
						String s="";
						if (o!=null)
							s=o.toString();
						if (o!=null&&!"".equals(s) && !"0.00".equals(s) && !"0.0".equals(s) && !"0".equals(s) && !"null".equals(s))
						{
							continue finally_column;
						}
						flag=false;
					}
					column.setVisible(flag);
				}
			}
		} else {
			boolean flag=false;
			List columnList = Arrays.asList(listPanel.getAllColumns());
			finally_column:
			for (Iterator iterator = columnList.iterator(); iterator.hasNext();) {
				FBaseTableColumn column = (FBaseTableColumn) iterator.next();
				if (!column.isVisible()){
					for (Iterator iter = data.iterator(); iter.hasNext();) {
						Map map = (Map) iter.next();
						Object o=map.get(column.getId());
						String s="";
						if (o!=null)
							s=o.toString();
						if (o!=null&&!"".equals(s) && !"0.00".equals(s) && !"0.0".equals(s) && !"0".equals(s) && !"null".equals(s))
						{
							continue finally_column;
						}
						flag=true;
					}
					column.setVisible(flag);
					column.setMinWidth(100);
				}
			}
		}
		
	}
}
