/*
 * A Swing module panel that decides which salary items are collected for the selected
 * enterprise(s) and salary type(s). The left table (table_salstd) holds candidate items and the
 * right table (table_salact) holds collected items. Rows move between them by double-click, arrow
 * buttons or move-all, and can be reordered with up/down. refreshData reloads both tables whenever
 * the enterprise picker, the salary-type picker or the radio group changes. It also fills enCode,
 * value, enSelectList and saltypeSelectList, which the removal checks and the service calls reuse
 * later. The selection listeners keep salstdRow, salactRow, actMap and itemFlag current, and the
 * button handlers and select read them. initize must run first, because it builds the controls and
 * obtains the service bean.
 */
package com.milatec.salary.sysmanage.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.sysmanage.ibs.ISalItemManage;
import com.milatec.salary.sysmanage.ui.second.SalFormulaSet;
import com.milatec.salary.util.ClientUtil;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <p>
 * Title: 工资信息项采集
 * </p>
 * <p>
 * Description: 根据企业代码和工资类别采集及配置人员的相应信息
 * </p>
 */

public class SalaryItemCollect extends FModulePanel {

	private static final long serialVersionUID = 1L;

	// 标准子类表
	FTable table_salstd = null;

	// 实际子类表
	FTable table_salact = null;

	/**
	 * Service bean, assigned in initize from ServiceFactory. The lookups, usage checks, deletes
	 * and saves made by this panel all go through it.
	 */
	ISalItemManage salItemSelectBean = null;

	/**
	 * Right-table rows loaded when more than one enterprise or salary type is selected, with their
	 * clear and transfer settings reset to "0".
	 */
	private List fixList = null;

	/**
	 * Right-table rows loaded by getCollectSalItem when exactly one enterprise and one salary type
	 * are selected.
	 */
	private List collectList = null;

	/**
	 * Candidate items for the left table, after getLeftData has removed any item already present
	 * in the right table.
	 */
	private List stdList = null;

	// 工资项查询条件
	private String condition = "";

	// 企业
	private FTreeAssistInput assist_en = null;

	// 工资类别
	private FTreeAssistInput assist_saltype = null;

	// mk_id列的编辑控件
	private FTreeAssistInput assist_mk = new FTreeAssistInput();

	// 选择模块
	private FRadioGroup radio_select = null;

	// 工资项公式设置按钮
	private FButton btn_config = null;

	// 保存
	private FButton btn_save = null;

	// 复制
	private FButton btn_copy = null;

	// 工资类别列表
	private List saltypeList = null;

	// 企业列表
	private List enList = null;

	// 所选企业信息
	List enSelectList = null;

	// 所选工资信息
	List saltypeSelectList = null;

	// 采集列字段名称
	String fieldCnameAct = "";

	// 当前所选取工资项类别值（多选时为以 "', '" 相连的各编码）
	String value = "";

	// 当前所选取工资项类型中文名称
	private String displayValue = "";

	// 工资项是否必选
	String itemFlag = null;

	// 取工资数据记录时的条件
	String selectCondition = null;

	// 所选中的企业
	private Map enInfo = null;

	// 所选中的工资类别
	private Map saltypeInfo = null;

	// 企业代码和名称（多选时代码为以 "', '" 相连的各编码）
	String enCode = "";

	/**
	 * Name of the single selected enterprise. It is only passed to getCollectSalItem and is not
	 * updated on the multi-selection path.
	 */
	private String enName = "";

	// 记录采集项和可选项表中被选中行的位置
	int salactRow = 0;

	/**
	 * The left-table row last selected. It keeps its old value when the selection clears to -1,
	 * and it is reset to 0 after a move-all or when the candidate list is empty.
	 */
	int salstdRow = 0;

	// 当前所选采集项
	Map actMap = null;

	// 追加按钮
	private FButton btn_addOne = null;

	/**
	 * 重写initize方法
	 */
	public void initize() {

		// The layout is set before the XML-built panel is added, so the panel fills the module
		// area.
		setLayout(new BorderLayout());

		try {
			// Controls come from the XML layout, and each id passed to getSubControl below must
			// exist there with the cast type. A mismatch throws and lands in the catch at the end,
			// which shows the init-failure message and skips sizing.
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/sysmanage/xml/SalaryItemCollect.xml");
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			this.add(panel);

			// 标准表和实际表
			table_salstd = (FTable) panel.getSubControl("table_01");
			table_salact = (FTable) panel.getSubControl("table_02");
			assist_saltype = (FTreeAssistInput) panel
					.getSubControl("salary_type");
			assist_en = (FTreeAssistInput) panel.getSubControl("en_code");
			btn_config = (FButton) panel.getSubControl("btn_config");
			btn_save = (FButton) panel.getSubControl("btn_save");
			btn_copy = (FButton) panel.getSubControl("btn_copy");
			radio_select = (FRadioGroup) panel.getSubControl("radio_select");
			// The formula button starts disabled. refreshData and select enable it only once the
			// right table can hold rows.
			btn_config.setEnabled(false);

			// btn_addOne is toggled by the left-table selection listener and by refreshData. It is
			// enabled only while exactly one candidate row is selected.
			btn_addOne = (FButton) panel.getSubControl("btn_addOne");

			// 禁止表格排序
			table_salstd.setSortable(false);
			table_salact.setSortable(false);

			// Every button found under this panel gets the same RefMouseAdapter built with this
			// panel. mouseClicked below dispatches button actions on the control id.
			List list = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(SalaryItemCollect.this);
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(rma);
			}

			// table_salstd的行选择事件
			table_salstd.addListSelectionListener(new ListSelectionListener() {

				public void valueChanged(ListSelectionEvent e) {
					// Deselection reports -1. The last valid row is kept so that a double-click or
					// btn_right still has a row to move.
					if (table_salstd.getCurrentRowIndex() != -1) {
						salstdRow = table_salstd.getCurrentRowIndex();
					}
					List selectedList = table_salstd.getSelectedData();
					// Appending a single item needs exactly one selected candidate. Zero or
					// several selected rows disable the button.
					if (selectedList != null && selectedList.size() == 1) {
						btn_addOne.setEnabled(true);
					} else {
						btn_addOne.setEnabled(false);
					}
				}
			});

			// table_salstd的鼠标点击事件
			table_salstd.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// A left-button double-click moves the current candidate row into the right
					// table. The target position is chosen from the gzxxz codes of both rows.
					if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
						Map fromMap = (Map) (table_salstd.getData()
								.get(salstdRow));

						Map toMap = null;
						if (table_salact.getData() == null
								|| table_salact.getData().size() == 0) {
							toMap = new HashMap();
						} else {
							toMap = (Map) table_salact.getData().get(salactRow);
						}
						// Placement rule: a gzxxz "1" item going next to a non-"1" row is placed
						// at the first row whose gzxxz is "2", and a "3" item at the first "4"
						// row. Otherwise it goes at the current right row. Example: right gzxxz
						// [1,1,2,4] with the current row at index 3 and a "1" item gives target 2.
						String fromGZXXZ = (String) fromMap.get("gzxxz");
						String toGZXXZ = (String) toMap.get("gzxxz");

						if (fromGZXXZ.equals("1")
								&& (toGZXXZ == null || !toGZXXZ.equals("1"))) {
							int toRow = getIndex(table_salact.getData(), "2");
							select(table_salstd, salstdRow, table_salact,
									toRow);
						} else if (fromGZXXZ.equals("3")
								&& (toGZXXZ == null || !toGZXXZ.equals("3"))) {
							int toRow = getIndex(table_salact.getData(), "4");
							select(table_salstd, salstdRow, table_salact,
									toRow);
						} else {
							select(table_salstd, salstdRow, table_salact,
									salactRow);
						}
					}
				}

				/**
				 * 获得指定的列在列表中的索引
				 * 
				 * @param list
				 * @param value
				 * @return
				 */
				private int getIndex(List list, String value) {
					// If the list is null or nothing matches, the method returns 0, so the item
					// goes to the first position. Only the first match counts: for [1,2,2] and "2"
					// the result is 1.
					int index = 0;
					for (int i = 0; list != null && i < list.size(); i++) {
						Map map = (Map) (list.get(i));
						String fieldCode = map.get("gzxxz").toString();
						if (fieldCode.equals(value)) {
							index = i;
							break;
						}
					}
					return index;
				}
			});

			// table_salact的行选择事件
			table_salact.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// Selection clears are ignored. Otherwise the row, its map, item_flag and
					// field_name are cached for the double-click and btn_left removal handlers.
					if (table_salact.getCurrentRowIndex() == -1)
						return;
					salactRow = table_salact.getCurrentRowIndex();
					actMap = (Map) (table_salact.getData().get(salactRow));
					itemFlag = actMap.get("item_flag").toString();
					fieldCnameAct = (String) actMap.get("field_name");
				}
			});

			// table_salact的鼠标点击事件
			table_salact.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
						if (table_salact.getData() == null)
							return;
						// item_flag "1" marks an item that must be collected, so it can never be
						// moved back to the candidate table.
						if (itemFlag.equals("1")) {
							MessageBox.msgBox(
									Global.mainFrame,
									actMap.get("field_cname").toString()
											+ "  为必选项，不能放弃采集！",
									0);
							return;
						} else {
							// The #...# tokens are placeholders passed unchanged to isUsed. value
							// and enCode may hold several codes joined by joinCodes, so with
							// enCode "A', 'B" the clause reads in ('A', 'B').
							selectCondition = " and sal."
									+ fieldCnameAct
									+ " is not null and per."
									+ "#SALTYPE_CODE#" + " in ('"
									+ value + "') and per."
									+ "#EN_CODE#" + " in ('" + enCode
									+ "') and sal." + "#PER_ID#"
									+ " = per." + "#CHR_ID#"
									+ " and per." + "#EN_CODE#"
									+ " = en." + "#EN_CODE#";

							// Filter for formula records that belong to this item under the
							// selected enterprises and salary types.
							String scondition = " and "
									+ "#SALTYPE_CODE#" + " in ('"
									+ value + "') and " + "#EN_CODE#"
									+ " in ('" + enCode + "') and "
									+ "#SALITEM_CODE#" + "= '"
									+ fieldCnameAct + "'";

							// Salary, person and enterprise tables joined by aliases sal, per and
							// en, which selectCondition above refers to.
							String tableName = "#SAL_SALARY#"
									+ " sal,"
									+ "#SAL_PERSON#"
									+ " per,"
									+ "#SAL_ENTERPRISE#"
									+ " en ";

							// 工资数据已有数据
							if (salItemSelectBean.isUsed(tableName,
									selectCondition)) {
								MessageBox msg = new MessageBox("表中已有数据，"
										+ "是否放弃采集？",
										2, 3);
								msg.setVisible(true);
								// The flow continues only when the dialog result is 1. Any other
								// answer leaves the row in the collected table.
								if (msg.result == 1) {
									// 检查工资项是否已设置公式
									if (salItemSelectBean.isUsed(
											"#SAL_FORMULA#", scondition)) {
										MessageBox msg1 = new MessageBox(
												"采集项已设置公式，是否放弃采集？",
												2,
												3);
										msg1.setVisible(true);
										if (msg1.result == 1) {
											try {
												// Formulas are deleted before the row moves back. If
												// the delete throws, the row stays collected and a
												// failure message is shown.
												salItemSelectBean
														.deleteFormulaList(
																enSelectList,
																saltypeSelectList,
																fieldCnameAct);
												select(table_salact, salactRow,
														table_salstd, salstdRow);
											} catch (AppException e1) {
												e1.printStackTrace();
												MessageBox.msgBox(
														Global.mainFrame,
														"放弃采集失败！",
														1);
											}
										}
									} else {
										select(table_salact, salactRow,
												table_salstd, salstdRow);
									}
								}
								// 工资数据没有数据
							} else
							// 工资数据不存在并且工资项已设置公式
							if (!salItemSelectBean.isUsed(tableName,
									selectCondition)
									&& salItemSelectBean.isUsed(
											"#SAL_FORMULA#",
											scondition)) {
								MessageBox msg1 = new MessageBox(
										"采集项已设置公式，是否放弃采集？",
										2, 3);
								msg1.setVisible(true);
								if (msg1.result == 1) {
									try {
										salItemSelectBean.deleteFormulaList(
												enSelectList, saltypeSelectList,
												fieldCnameAct);
										select(table_salact, salactRow,
												table_salstd, salstdRow);
									} catch (AppException e1) {
										MessageBox.msgBox(Global.mainFrame,
												"放弃采集失败！",
												1);
									}
								}
							} else {
								// With no salary data and no formulas, the item moves back to the
								// candidates without any prompt.
								select(table_salact, salactRow, table_salstd,
										salstdRow);
							}
						}
					}
				}
			});

			// Radio value "0" puts the panel in removal mode, where refreshData clears both
			// tables. Any other value loads items.
			radio_select.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent e) {
					refreshData();
				}
			});

			// The bean is obtained after the listeners are wired but before the pickers are
			// filled. The handlers and refreshData depend on it.
			salItemSelectBean = ServiceFactory.getSalItemManageService();

			/*************************************************************************
			 * 取企业信息
			 ***********************************************************************/
			enList = salItemSelectBean.getEnterpriseInfo();
			assist_en.setData(enList);

			/*************************************************************************
			 * 取工资类别信息
			 ***********************************************************************/
			saltypeList = salItemSelectBean.getSalType();
			// Enterprises are passed to their picker as the raw list, while salary types are first
			// converted to XML data by ClientUtil.
			assist_saltype.setData(new ClientUtil()
					.listToXmlData(saltypeList));

			// Each change in either picker reloads both tables through refreshData.
			assist_en.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent arg0) {
					refreshData();
				}
			});
			assist_saltype.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent arg0) {
					refreshData();
				}
			});

			// Columns 1, 3 and 4 of the right table get combo editors and column 2 gets the mk_id
			// picker. These indexes depend on the column order defined in the XML.
			addCombobox("0#0:不清零+1#1:清零", 1);
			table_salact.getColumnModel().getColumn(2).addControl(assist_mk);
			addCombobox("0#0:统发内+1#1:统发外+2#2:不区分", 3);
			addCombobox("0#0:不清零+1#1:清零", 4);

			// The flag is set only on successful initialisation. A failure returns from the catch
			// before this point.
			isDataSaved = true;

		} catch (Exception e) {
			// On failure the error is logged and shown, and the method returns before the panel is
			// sized and shown.
			e.printStackTrace();
			LogClient.error(e.getMessage());
			MessageBox.msgBox(Global.mainFrame, "工资信息项采集界面初始化失败！", 1);
			return;
		}
		// 自动取全屏
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		this.setVisible(true);
	}

	/**
	 * 重写鼠标点击事件。
	 * 
	 * @param e
	 *            MouseEvent
	 */
	public void mouseClicked(final MouseEvent e) {
		// id stays empty for buttons other than the left mouse button, so no branch below matches
		// and the click does nothing.
		String id = "";
		Method m;
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				// The id is read through reflection. A source without a public getId throws, is
				// logged, and ends the handler.
				m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		// Clicks on disabled buttons are ignored, so enablement set elsewhere gates every action.
		if (e.getSource() instanceof FButton) {
			FButton button = (FButton) e.getSource();
			if (!button.isEnabled()) {
				return;
			}
		}

		Map actMapDown = null;

		// Moves the selected collected row one place up by re-adding its upper neighbour and
		// deleting the neighbour's old copy. The final selection keeps the moved row highlighted.
		if (id.equalsIgnoreCase("btn_up")) {
			if (table_salact.getData() == null)
				return;
			// The first row cannot move up.
			if (salactRow == 0)
				return;
			actMapDown = (Map) (table_salact.getData().get(salactRow - 1));
			String downGZXXZ = (String) actMapDown.get("gzxxz");
			table_salact.addRow(actMapDown, salactRow + 1);
			table_salact.setRowSelectionInterval(salactRow, salactRow);
			table_salact.deleteRow(salactRow - 1);
			table_salact.setRowSelectionInterval(salactRow - 1, salactRow - 1);
		} else if (id.equalsIgnoreCase("btn_down")) {
			if (table_salact.getData() == null)
				return;
			// The last row cannot move down.
			if (salactRow == table_salact.getData().size() - 1)
				return;
			actMapDown = (Map) (table_salact.getData().get(salactRow + 1));
			Map actMap = (Map) (table_salact.getData().get(salactRow));
			String downGZXXZ = (String) actMap.get("gzxxz");
			table_salact.addRow(actMapDown, salactRow);
			table_salact.setRowSelectionInterval(salactRow + 1, salactRow + 1);
			table_salact.deleteRow(salactRow + 1);
			table_salact.setRowSelectionInterval(salactRow, salactRow);
		} else if (id.equalsIgnoreCase("btn_right")) {

			// Uses the same gzxxz placement rule as the left-table double-click.
			if (table_salstd.getData() == null
					|| table_salstd.getData().size() == 0)
				return;
			Map fromMap = (Map) (table_salstd.getData().get(salstdRow));
			Map toMap = table_salact.getData().size() == 0 ? new HashMap()
					: (Map) (table_salact.getData().get(salactRow));
			String fromGZXXZ = (String) fromMap.get("gzxxz");
			String toGZXXZ = (String) toMap.get("gzxxz");

			if (fromGZXXZ.equals("1")
					&& (toGZXXZ == null || !toGZXXZ.equals("1"))) {
				int toRow = getIndex(table_salact.getData(), "2");
				select(table_salstd, salstdRow, table_salact, toRow);
			} else if (fromGZXXZ.equals("3")
					&& (toGZXXZ == null || !toGZXXZ.equals("3"))) {
				int toRow = getIndex(table_salact.getData(), "4");
				select(table_salstd, salstdRow, table_salact, toRow);
			} else {
				select(table_salstd, salstdRow, table_salact, salactRow);
			}
		} else if (id.equalsIgnoreCase("btn_left")) {
			// itemFlag stays null until a right-table row has been selected, so removal needs a
			// prior selection.
			if (table_salact.getData() == null || itemFlag == null)
				return;
			if (itemFlag.equals("1")) {
				MessageBox.msgBox(Global.mainFrame, actMap.get("field_cname")
						.toString()
						+ "  为必选项，不能放弃采集！", 0);
				return;
			} else {
				// Same removal checks as the right-table double-click: mandatory items are
				// refused, existing salary data and formulas are confirmed, and formulas are
				// deleted before the row moves back.
				selectCondition = " and sal."
						+ fieldCnameAct
						+ " is not null and per."
						+ "#SALTYPE_CODE#"
						+ " in ('"
						+ value
						+ "') and per."
						+ "#EN_CODE#"
						+ " in ('"
						+ enCode
						+ "') and sal."
						+ "#PER_ID#"
						+ " = per."
						+ "#CHR_ID#"
						+ " and per."
						+ "#EN_CODE#"
						+ " = en."
						+ "#EN_CODE#";
				String scondition = " and " + "#SALTYPE_CODE#"
						+ " in ('" + value + "') and " + "#EN_CODE#"
						+ " in ('" + enCode + "') and "
						+ "#SALITEM_CODE#" + "= '" + fieldCnameAct
						+ "'";

				String tableName = "#SAL_SALARY#" + " sal,"
						+ "#SAL_PERSON#" + " per,"
						+ "#SAL_ENTERPRISE#" + " en ";

				// 工资数据已有数据
				if (salItemSelectBean.isUsed(tableName, selectCondition)) {
					MessageBox msg = new MessageBox("表中已有数据，是否放弃采集？",
							2, 3);
					msg.setVisible(true);
					if (msg.result == 1) {
						// 检查工资项是否已设置公式
						if (salItemSelectBean.isUsed(
								"#SAL_FORMULA#", scondition)) {
							MessageBox msg1 = new MessageBox("采集项已设置公式，是否放弃采集？",
									2, 3);
							msg1.setVisible(true);
							if (msg1.result == 1) {
								try {
									salItemSelectBean.deleteFormulaList(
											enSelectList, saltypeSelectList,
											fieldCnameAct);
									select(table_salact, salactRow,
											table_salstd, salstdRow);
								} catch (AppException e1) {
									e1.printStackTrace();
									MessageBox.msgBox(Global.mainFrame, "放弃采集失败！",
											1);
								}
							}
						} else {
							select(table_salact, salactRow, table_salstd,
									salstdRow);
						}
					}
					// 工资数据没有数据
				} else
				// 工资数据不存在并且工资项已设置公式
				if (!salItemSelectBean.isUsed(tableName, selectCondition)
						&& salItemSelectBean.isUsed(
								"#SAL_FORMULA#", scondition)) {
					MessageBox msg1 = new MessageBox("采集项已设置公式，是否放弃采集？",
							2, 3);
					msg1.setVisible(true);
					if (msg1.result == 1) {
						try {
							salItemSelectBean.deleteFormulaList(enSelectList,
									saltypeSelectList, fieldCnameAct);
							select(table_salact, salactRow, table_salstd,
									salstdRow);
						} catch (AppException e1) {
							MessageBox.msgBox(Global.mainFrame, "放弃采集失败！",
									1);
						}
					}
				} else {
					select(table_salact, salactRow, table_salstd, salstdRow);
				}
			}

		} else if (id.equalsIgnoreCase("btn_allright")) {
			if (table_salstd.getData() == null)
				return;
			// Both row indexes are reset afterwards because the moved rows no longer sit at the
			// old positions.
			selectAll(table_salstd, table_salact, salactRow);
			salactRow = 0;
			salstdRow = 0;
		} else if (id.equalsIgnoreCase("btn_allleft")) {
			if (table_salact.getData() == null)
				return;
			selectAll(table_salact, table_salstd, salstdRow);
			salstdRow = 0;
			salactRow = 0;

		} else if (id.equalsIgnoreCase("btn_save")) {
			// In removal mode, saving deletes the salary data of the selected enterprises and
			// salary types instead of saving rows.
			if (radio_select.getValue().toString().equals("0")) {
				try {
					salItemSelectBean.deleteBatchSalaryData(enSelectList,
							saltypeSelectList);
					MessageBox.msgBox(Global.mainFrame, "移除工资信息项成功！",
							2);
				} catch (AppException e1) {
					MessageBox.msgBox(Global.mainFrame, e1.getMessage(),
							1);
				}
			} else {
				// Any cell edit in progress is committed first, so the values in the combo and
				// picker columns are in the row maps read below.
				table_salact.stopEditing();
				Map tempMap = new HashMap();
				List list = new ArrayList();
				if (table_salact.getData() != null
						&& table_salact.getData().size() > 0) {
					for (int i = 0; i < table_salact.getData().size(); i++) {
						tempMap = (Map) (table_salact.getData().get(i));
						// col_order records each row's current display position, so the saved
						// order follows the up/down moves.
						tempMap.put("col_order", new Integer(i));
						list.add(tempMap);
					}
				}
				if (list.size() > 0) {
					try {
						// getFinalList expands tree and combo items into extra code and name
						// entries before the save.
						List finalList = getFinalList(list);
						salItemSelectBean.saveSalaryData(enSelectList,
								saltypeSelectList, finalList);
						MessageBox.msgBox(Global.mainFrame, "工资信息项采集成功！",
								2);
					} catch (AppException e1) {
						MessageBox.msgBox(Global.mainFrame, e1.getMessage(),
								1);
					}

				} else
					MessageBox.msgBox(Global.mainFrame, "没有实际项 ！",
							2);
			}
		} else if (id.equalsIgnoreCase("btn_config")) {
			// Opens the formula dialog over all collected rows for the current selections.
			List list = table_salact.getData();
			String xml = "com/milatec/salary/sysmanage/xml/second/SalaryItemCollectFormulaSet.xml";
			SalFormulaSet sf = new SalFormulaSet(Global.mainFrame, xml, list,
					enSelectList, saltypeSelectList);
			sf.setVisible(true);
		} else if ("btn_copy".equalsIgnoreCase(id)) {
			// Opens the batch-copy dialog, then reloads the tables for the current selections.
			SalaryItemBatchCollect sc = new SalaryItemBatchCollect();
			sc.setLocation(300, 300);
			sc.setVisible(true);
			refreshData();
		} else if (id.equalsIgnoreCase("btn_print")) {
			if (table_salact.getData() != null) {
				PrintUtil.printMenu(table_salact, this.getMenuID(),
						"SalaryItemCollect");
			}
		} else
		// 单项追加工资项
		if (id.equalsIgnoreCase("btn_addOne")) {
			// Appends the selected candidate straight to the stored data without a full save. An
			// optional formula dialog, flagged "1", is offered first.
			try {
				List selectedList = table_salstd.getSelectedData();
				List finalList = getFinalList(selectedList);

				MessageBox msg1 = new MessageBox("工资项是否设置公式？",
						2, 3);
				msg1.setVisible(true);

				if (msg1.result == 1) {
					try {
						List list = table_salact.getData();
						String xml = "com/milatec/salary/sysmanage/xml/second/SalaryItemCollectFormulaSet.xml";
						SalFormulaSet sf = new SalFormulaSet(Global.mainFrame,
								xml, list, enSelectList, saltypeSelectList,finalList,"1");
						sf.setVisible(true);
					} catch (Exception e1) {
						MessageBox.msgBox(Global.mainFrame, "设置公式失败！",
								1);
					}
				}
				// The append runs only for exactly one selected item. Its expanded entries, up to
				// three for tree types, all get default settings before addSalaryData.
				if(selectedList != null && selectedList.size() == 1){
					Map fromMap = (Map)(finalList.get(0));
					fromMap.put("month_clean","0" );
					fromMap.put("mk_id",null);
					fromMap.put("tf_type","0");
					fromMap.put("month13_clean", "0");
					fromMap.put("is_sum", "0");
					fromMap.put("is_delete", "0");
					
					List addList = new ArrayList();
					addList.add(fromMap);
					for (int k = 1; k < finalList.size(); k++) {
						Map itemMap = (Map)(finalList.get(k));
						itemMap.put("month_clean", "0");
						itemMap.put("mk_id", null);
						itemMap.put("tf_type", "0");
						itemMap.put("month13_clean", "0");
						itemMap.put("is_sum", "0");
						itemMap.put("is_delete", "0");
						addList.add(itemMap);
					}
					
					salItemSelectBean.addSalaryData(enSelectList, saltypeSelectList, addList);
					
					MessageBox.msgBox(Global.mainFrame, "工资信息项追加成功！",
								2);
					refreshData();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				MessageBox.msgBox(Global.mainFrame, "工资信息项追加失败！",
						1);
				refreshData();
			}
		}

	}

	/**
	 * 企业和工资类别更改事件。
	 */
	public void refreshData() {
		//先判断输入企业和工资类别是否为空 如果不为空执行以下逻辑
		if (assist_en.getSelectTree() == null
				|| assist_saltype.getSelectTree() == null) {
			//按钮不可用
			btn_save.setEnabled(false);
			// Saving and appending stay disabled until both an enterprise and a salary type are
			// chosen.
			btn_addOne.setEnabled(false);
		} else {
			//判断所选企业与工资类别是单个还是多个
			if (assist_en.getAllSelectedDatas().size() <= 1
					&& assist_saltype.getAllSelectedDatas().size() <= 1) {
				//取得所选的企业和工资类别信息
				enSelectList = assist_en.getAllSelectedDatas();
				// Single-selection path. The first selected entry of each picker supplies the code
				// and name used below.
				saltypeSelectList = assist_saltype.getAllSelectedDatas();

				//取企业信息
				enInfo = (Map) (enSelectList.get(0));
				enCode = enInfo.get("chr_code").toString();
				enName = enInfo.get("chr_name").toString();
				//取工资类别信息
				saltypeInfo = (Map) (saltypeSelectList.get(0));
				value = saltypeInfo.get("chr_code").toString();
				displayValue = saltypeInfo.get("chr_name")
						.toString();
				//按sal_salitem表order_num字段排序
				condition = "and "
						+ "#SALTYPE_CODE#"
						+ " = '"
						+ value
						+ "' and "
						+ "#EN_CODE#"
						+ " = '"
						+ enCode
						+ "' and "
						+ "#ITEM_FLAG#"
						+ " <>0 and "
						+ "#ENABLED#"
						+ " = 1 and is_delete=0 order by order_num";
				// Removal mode: both tables are emptied and formulas cannot be set.
				if (radio_select.getValue().toString().equals("0")) {
					//采集项列表删除所有数据
					if (table_salact.getData() != null) {
						table_salact.deleteAllRows();
					}
					//源项列表删除所有数据
					if (table_salstd.getData() != null) {
						table_salstd.deleteAllRows();
					}
					//公式设置按钮不可用
					btn_config.setEnabled(false);
				} else {

					// Loads the items already collected for this enterprise and salary type into
					// the right table.
					collectList = salItemSelectBean.getCollectSalItem(
							condition, enCode, enName, value, displayValue);

					//采集项列表
					table_salact.setData(collectList);

					//查询工资项（此工资项必选状态为 选填 并且 状态为可用--即情况1）
					stdList = salItemSelectBean
							.getAllSalItem("and "
									+ "#ITEM_FLAG#"
									+ " =2  and "
									+ "#ENABLED#"
									+ " = '1' ");
					// Candidates are items with item flag 2 that are enabled, minus the items
					// already collected.
					stdList = getLeftData(stdList, collectList);
					//源项列表
					table_salstd.setData(stdList);

					//采集项列表选中第一行
					if (collectList.size() > 0) {
						// Selecting row 0 fires the right-table listener, which fills salactRow,
						// actMap and itemFlag. With no rows the index is reset instead.
						table_salact.setRowSelectionInterval(0, 0);
					} else {
						salactRow = 0;
					}
					btn_config.setEnabled(true);
					//源项列表选中第一行
					if (stdList.size() > 0) {
						table_salstd.setRowSelectionInterval(0, 0);
					} else {
						salstdRow = 0;
					}
				}
			} else {
				//取得所选的企业和工资类别信息
				enSelectList = assist_en.getAllSelectedDatas();
				saltypeSelectList = assist_saltype.getAllSelectedDatas();
				//放弃采集时按所选的全部企业和工资类别检查
				enCode = joinCodes(enSelectList);
				// With several selections, the codes are joined so that the removal checks cover
				// every selected enterprise and salary type.
				value = joinCodes(saltypeSelectList);

				//按模块进行查询
				if (radio_select.getValue().toString().equals("0")) {
					//采集项列表删除所有数据
					if (table_salact.getData() != null) {
						table_salact.deleteAllRows();
					}
					//源项列表删除所有数据
					if (table_salstd.getData() != null) {
						table_salstd.deleteAllRows();
					}
					//公式设置按钮不可用
					btn_config.setEnabled(false);
				} else {
					//查询固定工资信息
					fixList = salItemSelectBean.getFixedInfoByencodeAndtype(
							enSelectList, saltypeSelectList);
					// Fixed items for the combined selection get their clearing and transfer
					// settings reset to "0" before display.
					for (int i = 0; i < fixList.size(); i++) {
						final Map map = (Map) fixList.get(i);
						//把月清零、统发转变等信息置为默认值
						map.put("month_clean", "0");
						//统发转变类型
						map.put("tf_type", "0");
						//13月发清零
						map.put("month13_clean", "0");
					}
					//采集项列表
					table_salact.setData(fixList);
					//设置为可用状态
					btn_config.setEnabled(true);
					//取所有标准子类
					stdList = salItemSelectBean
							.getAllSalItem("and "
									+ "#ITEM_FLAG#"
									+ " = 2 and "
									+ "#ENABLED#"
									+ " = '1' and "
									+ "#INPUT_FLAG#"
									+ " = 1");

					stdList = getLeftData(stdList, fixList);
					//源项列表
					table_salstd.setData(stdList);
				}
			}
			//准备工作结束后按钮置为可用
			btn_save.setEnabled(true);
			// Whether appending is allowed is recomputed from the left-table selection after the
			// reload.
			List selectedList = table_salstd.getSelectedData();
			if (selectedList != null && selectedList.size() == 1) {
				btn_addOne.setEnabled(true);
			} else {
				btn_addOne.setEnabled(false);
			}
		}
	}

	/**
	 * @param allData --取得的工资项
	 * @param rightData
	 * @return result--剩余的工资相
	 */
	private List getLeftData(List allData, List rightData) {
		// Returns clones of the allData rows whose trimmed field_name is absent from rightData, so
		// the left table holds separate maps. Example: [A,B,C] against [b] gives [A,C]. Each row
		// must be a HashMap for the clone cast.
		List result = new ArrayList();
		for (int i = 0; i < allData.size(); i++) {
			Map map = (Map) allData.get(i);
			String fieldName = map.get("field_name").toString().trim();
			if (!fieldExist(fieldName, rightData)) {
				result.add(((HashMap) map).clone());
			}
		}
		return result;
	}

	/**
	 * 所选各行的编码，以 "', '" 相连，供 in ('...') 条件使用
	 * 
	 * @param list
	 *            所选的企业或工资类别
	 * @return 相连的编码
	 */
	private String joinCodes(List list) {
		// Example: codes "01" and "02" give 01', '02, which callers wrap in in ('...') to get
		// ('01', '02'). One entry gives the code alone, and an empty list gives an empty string.
		String codes = "";
		for (int i = 0; i < list.size(); i++) {
			codes = codes + (i > 0 ? "', '" : "")
					+ ((Map) list.get(i)).get("chr_code").toString();
		}
		return codes;
	}

	/**
	 * 判断字段是否存在
	 * 
	 * @param fieldName
	 *            要判断的字段
	 * @param list
	 *            已有的字段列表
	 * @return 存在返回true， 否则返回false
	 */
	private boolean fieldExist(String fieldName, List list) {
		// Matching ignores case but does not trim the names stored in the list. Only the caller's
		// value is trimmed.
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			if (map.get("field_name").toString().equalsIgnoreCase(fieldName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 将一行从一个表移到另一个表
	 * 
	 * @param fromTable
	 *            拾出项所在表
	 * @param fromRow
	 *            拾出项的行号
	 * @param toTable
	 *            拾入项所在表
	 * @param toRow
	 *            拾入项的行号
	 */
	public void select(FTable fromTable, int fromRow, FTable toTable, int toRow) {

		// Moving a row resets its clearing, transfer, module and sum settings, so values set in
		// the right table are lost when an item goes back.
		Map fromMap = (Map) (fromTable.getData().get(fromRow));

		fromMap.put("month_clean", "0");
		fromMap.put("mk_id", null);
		fromMap.put("tf_type", "0");
		fromMap.put("month13_clean", "0");
		fromMap.put("is_sum", "0");

		// The row is added to the target before it is deleted from the source, so fromRow still
		// points at the moved map.
		toTable.addRow(fromMap, toRow);

		List list = toTable.getData();
		// Target selection: a single row selects row 0, a target at the last index selects toRow,
		// and otherwise toRow + 1. Example: size 5 and toRow 2 select row 3.
		if (list.size() == 1) {
			toTable.setRowSelectionInterval(0, 0);
		} else if (list.size() > 1 && toRow == list.size() - 1) {
			toTable.setRowSelectionInterval(toRow, toRow);
		} else {
			toTable.setRowSelectionInterval(toRow + 1, toRow + 1);
		}

		fromTable.deleteRow(fromRow);

		List list1 = fromTable.getData();
		// Source selection: after removing row 0, the new first row is selected if any remain.
		// Otherwise the row before the removed one is selected.
		if (list1 != null && list1.size() >= 1 && fromRow == 0) {
			fromTable.setRowSelectionInterval(0, 0);
		} else if (list1 != null && list1.size() >= 0 && fromRow > 0) {
			fromTable.setRowSelectionInterval(fromRow - 1, fromRow - 1);
		}

		// The formula button follows whether the right table has any rows.
		if (table_salact.getData().size() > 0) {
			btn_config.setEnabled(true);
		} else {
			btn_config.setEnabled(false);
		}
	}

	/**
	 * 将左表中的所有字段拾入到右表或将右表中的所有字段拾入到左表
	 */
	public void selectAll(FTable fromTable, FTable toTable, int toRow) {

		List list = fromTable.getData();
		// 拾出项在可选项表中
		if (fromTable.equals(table_salstd)) {
			// The loop runs once per candidate present at the start. Each pass moves whichever row
			// select has just selected, with the same gzxxz placement, and the loop stops early
			// once the left table is empty.
			for (int i = list.size() - 1; i >= 0; i--) {
				if (table_salstd.getData().size() == 0)
					return;
				Map fromMaps = null;
				fromMaps = (Map) (table_salstd.getData().get(salstdRow));
				Map toMap = table_salact.getData().size() == 0 ? new HashMap()
						: (Map) (table_salact.getData().get(salactRow));
				String fromGZXXZ = (String) fromMaps.get("gzxxz");
				String toGZXXZ = (String) toMap.get("gzxxz");
				if (fromGZXXZ.equals("1")
						&& (toGZXXZ == null || !toGZXXZ.equals("1"))) {
					int toRows = getIndex(table_salact.getData(), "2");
					select(table_salstd, salstdRow, table_salact, toRows);
				} else if (fromGZXXZ.equals("3")
						&& (toGZXXZ == null || !toGZXXZ.equals("3"))) {
					int toRows = getIndex(table_salact.getData(), "4");
					select(table_salstd, salstdRow, table_salact, toRows);
				} else {
					select(table_salstd, salstdRow, table_salact, salactRow);
				}
			}
			table_salact.removeRowSelectionInterval(0, table_salact.getData()
					.size() - 1);
		} else {
			// Walking backwards means deleting row i never shifts rows not yet visited. Each moved
			// row is added at the same toRow.
			for (int i = list.size() - 1; i >= 0; i--) {

				Map map = (Map) (fromTable.getData().get(i));

				// 把月清零、统发转变等信息置为默认值
				map.put("month_clean", "0");
				// 统发转变类型
				map.put("tf_type", "0");
				map.put("mk_id", null);
				// 13月发清零
				map.put("month13_clean", "0");
				map.put("is_sum", "0");
				// 必选项不能选入可选项
				if (!map.get("item_flag").toString().equals("1")) {
					toTable.addRow(map, toRow);

					fromTable.deleteRow(i);

				}
			}
		}
	}

	/**
	 * Attaches a new combo box with the given reference model as the editor for the given
	 * right-table column index.
	 */
	public void addCombobox(String refModel, int columnNum) {
		FComboBox combo_mark = new FComboBox();
		combo_mark.setRefModel(refModel);
		// 获得指定列
		table_salact.getColumnModel().getColumn(columnNum).addControl(
				combo_mark);
	}

	private List getFinalList(List data) {
		List finalList = new ArrayList();
		for (int i = 0; i < data.size(); i++) {
			Map map = (Map) (data.get(i));
			// order_num is the position in the input list. Entries generated for the same item
			// share that number.
			map.put("order_num", new Integer(i));
			String disptype = (String) map.get("field_disptype");

			String mkCode = null;
			String mkName = null;
			String mkID = null;

			// mk values are looked up only while the mk_id column is visible. The picker's display
			// text is split on spaces and its first two parts are taken as code and name.
			if (table_salact.getColumnModel().getColumn("mk_id").isVisible()) {
				mkID = (String) map.get("mk_id");
				if (mkID != null) {
					String nameValue = assist_mk.getRefModel().getNameByValue(
							mkID);
					String[] result = nameValue.split(" ");
					mkCode = result[0];
					mkName = result[1];
				}
			}

			map.put("mk_id", mkID);
			map.put("mk_code", mkCode);
			map.put("mk_name", mkName);

			if (disptype == null) {
				finalList.add(map);
			} else if (disptype.equals("treeassist") || disptype.equals("tree")
					|| disptype.equals("assistcombobox")) {
				// Tree-style items get two extra entries, produced by replacing every "ID" in
				// field_name with "CODE" and with "NAME". Example: DEPT_ID at position 2 gives
				// DEPT_ID, DEPT_CODE and DEPT_NAME, all with order_num 2.
				String fieldID = map.get("field_name").toString();
				String fieldIDName = map.get("field_cname").toString();

				String fieldCode = fieldID.replaceAll("ID", "CODE");
				String fieldCodeName = fieldIDName + "编码";
				Map codeMap = new HashMap();
				codeMap.put("field_name", fieldCode);
				codeMap.put("field_cname", fieldCodeName);
				codeMap.put("month_clean", map.get("month_clean"));
				codeMap.put("tf_type", map.get("tf_type"));
				codeMap.put("month13_clean", map.get("month13_clean"));
				codeMap.put("is_sum", map.get("is_sum"));
				codeMap.put("order_num", new Integer(i));

				String fieldName = fieldID.replaceAll("ID", "NAME");
				String fieldNameName = fieldIDName + "名称";
				Map nameMap = new HashMap();
				nameMap.put("field_name", fieldName);
				nameMap.put("field_cname", fieldNameName);
				nameMap.put("month_clean", map.get("month_clean"));
				nameMap.put("tf_type", map.get("tf_type"));
				nameMap.put("month13_clean", map.get("month13_clean"));
				nameMap.put("is_sum", map.get("is_sum"));
				nameMap.put("order_num", new Integer(i));

				codeMap.put("mk_id", mkID);
				codeMap.put("mk_code", mkCode);
				codeMap.put("mk_name", mkName);
				nameMap.put("mk_id", mkID);
				nameMap.put("mk_code", mkCode);
				nameMap.put("mk_name", mkName);
				finalList.add(map);
				finalList.add(codeMap);
				finalList.add(nameMap);
			} else if (disptype.equals("combobox")) {
				// Combo items get one extra entry, produced by replacing every "CODE" in
				// field_name with "NAME". It keeps the same display name and copies the settings.
				String fieldCode = map.get("field_name").toString();
				String fieldCodeName = map.get("field_cname").toString();

				String fieldName = fieldCode.replaceAll("CODE", "NAME");
				String fieldNameName = fieldCodeName;

				Map nameMap = new HashMap();
				nameMap.put("field_name", fieldName);
				nameMap.put("field_cname", fieldNameName);
				nameMap.put("month_clean", map.get("month_clean"));
				nameMap.put("tf_type", map.get("tf_type"));
				nameMap.put("month13_clean", map.get("month13_clean"));
				nameMap.put("is_sum", map.get("is_sum"));

				nameMap.put("mk_id", mkID);
				nameMap.put("mk_code", mkCode);
				nameMap.put("mk_name", mkName);
				nameMap.put("order_num", new Integer(i));

				finalList.add(map);
				finalList.add(nameMap);
			} else {
				finalList.add(map);
			}
		}
		return finalList;
	}

	/**
	 * 获得指定的列在列表中的索引
	 * 
	 * @param list
	 * @param value
	 * @return
	 */
	private int getIndex(List list, String value) {
		// Same lookup as the one inside the left-table mouse listener but without a null guard, so
		// list must not be null. It returns 0 when no row has the code.
		int index = 0;
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			String fieldCode = map.get("gzxxz").toString();
			if (fieldCode.equals(value)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Each activation of the module runs the superclass handling first and then reloads both
	 * tables for the current picker and radio values.
	 */
	public void modulePanelActived() {
		super.modulePanelActived();
		this.refreshData();
	}
}
