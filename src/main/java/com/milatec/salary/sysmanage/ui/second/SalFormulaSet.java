/*
 * Lets the user edit, save or delete the calculation formula of one salary item for the selected
 * units and salary types. jbInit builds the dialog from the given XML layout, fills the item
 * combo's reference model and attaches listeners. Every combo change runs refresh, which lists the
 * other items as clickable operands and loads any stored formula. Operator buttons and table
 * clicks insert text at the caret, and saving checks the order number and the formula through
 * FormulaParser before calling the ISalItemManage service. comboboxData is the same list object as
 * collectList, so the is_sum flag set after a save ends up in the caller's data.
 */
package com.milatec.salary.sysmanage.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.sysmanage.ibs.ISalItemManage;
import com.milatec.salary.util.FormulaParser;
import com.milatec.salary.util.ServiceFactory;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.springframework.beans.factory.BeanFactory;

public class SalFormulaSet extends JDialog {
	private static final long serialVersionUID = 1L;
	// 所有的字段（包括自定义项目，公式，即收集表中的项目）
	private String xml_addr = null;
	/**
	 * Item rows as maps holding at least field_name and field_cname; the caller's list is used
	 * directly, not copied.
	 */
	private List collectList = null;
	private List selectedList = null;
	/**
	 * Selected units and salary types as maps with chr_code; refresh reads the first entry of
	 * each, so both lists need at least one entry.
	 */
	private List enSelectList = null;
	private List saltypeSelectList = null;
	/**
	 * Must be an ArrayList, because refresh clones it through that type.
	 */
	private List comboboxData = new ArrayList(); // 字段数组，包括在collectList
													// 中的字段和公式字段

	private BeanFactory beanFactory = null;
	FTable table_salitem = null; // 工资项列表
	private FComboBox combo_salitem = null; // 已定义项目列表
	FTextArea tarea_formula = null; // 公式文本域
	private FTextField tfield_order = null; // 公式计算顺序

	// 已定义项目下拉框的引用模型串
	private String refmodel = "";
	// 点击工资项时插入公式的中文名
	String fieldCname = "";
	// 已定义项目中的代码，名称
	private String salItemCode = null, salItemName = null;
	private String formulaCode = ""; // 公式编码
	private String condition = null; // 传参数使用

	int itemRow = 0;

	/**
	 * Last compute order parsed during a save.
	 */
	private int intText = 0;

	private ISalItemManage salItemBean = null;
	/**
	 * "1" makes the combo offer only the items in selectedList instead of all collected items.
	 */
	private String flag = "0";

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 *
	 * @param xml_addr
	 *            主界面文件地址
	 * @param collectList
	 *            定义项目
	 * @param enSelectList
	 *            选择单位列表
	 * @param saltypeSelectList
	 *            选择薪资类别
	 */
	public SalFormulaSet(JFrame owner, String xml_addr, List collectList,
			List enSelectList, List saltypeSelectList) {
		this(owner, xml_addr, collectList, enSelectList, saltypeSelectList,
				null, "0");
	}

	/**
	 * Any exception from jbInit is only logged, so the dialog can come back partly built.
	 */
	public SalFormulaSet(JFrame owner, String xml_addr, List collectList,
			List enSelectList, List saltypeSelectList, List selectedList,
			String flag) {
		super(owner);
		this.collectList = collectList;
		this.xml_addr = xml_addr;
		this.enSelectList = enSelectList;
		this.saltypeSelectList = saltypeSelectList;
		this.selectedList = selectedList;
		this.flag = flag;
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * Leaves the item and selection lists null.
	 */
	public SalFormulaSet(String xml_addr) {

		this.xml_addr = xml_addr;
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * 画面初始化
	 *
	 * @throws Exception
	 */
	public void jbInit() throws Exception {
		try {
			// 初始化界面
			UIControlFactory factory = new UIControlFactory(xml_addr.toString()
					.trim());
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			getContentPane().add(panel);

			List list1 = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; list1 != null && i < list1.size(); i++)
				((FButton) list1.get(i)).addMouseListener(rma);

			table_salitem = (FTable) panel.getSubControl("table_01");
			combo_salitem = (FComboBox) panel.getSubControl("combo_salitem");
			tarea_formula = (FTextArea) panel.getSubControl("tarea_formula");
			tfield_order = (FTextField) panel.getSubControl("tfield_order");

			// Returns collectList itself, so comboboxData and collectList share one list.
			comboboxData = getComboboxData(collectList);

			for (int i = 0; i < comboboxData.size(); i++) {
				Map inf = (Map) comboboxData.get(i);
				String str_code = inf.get("field_name").toString();

				if ("YFX".equalsIgnoreCase(str_code)
						|| "KFXJ".equalsIgnoreCase(str_code)
						|| "SFGZ".equalsIgnoreCase(str_code)
						|| "DWDKXJ".equalsIgnoreCase(str_code)) {
					continue;
				} else {
					String str_name = inf.get("field_cname").toString();
					// Example: an item with field_name A01 and field_cname Base adds "A01#Base+";
					// the trailing + stays after the last segment.
					refmodel = refmodel + str_code + "#" + str_name + "+";
				}

			}

			// With flag "1", selectedList must be non-null because it is iterated here, and the
			// refmodel built above is not given to the combo.
			if ("1".equals(this.flag)) {
				String refmode = "";
				for (int i = 0; i < selectedList.size(); i++) {
					Map inf = (Map) selectedList.get(i);
					String str_code = inf.get("field_name").toString();
					String str_name = inf.get("field_cname").toString();
					refmode = refmode + str_code + "#" + str_name + "+";
				}
				combo_salitem.setRefModel(refmode);
			} else {
				combo_salitem.setRefModel(refmodel);
			}

			// Every change of selection reloads the operand table and the stored formula.
			combo_salitem.addValueChangeListener(new ValueChangeListener() {

				public void valueChanged(ValueChangeEvent arg0) {
					refresh();
				}

			});

			salItemBean = ServiceFactory.getSalItemManageService();

			table_salitem.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// A clicked row's field_cname is inserted at the formula caret, so the formula
					// text is written in display names; comboboxData is handed to FormulaParser
					// with that text when saving.
					itemRow = table_salitem.getCurrentRowIndex();
					Map map = (Map) table_salitem.getData().get(itemRow);
					fieldCname = (String) map.get("field_cname");
					int pos = ((JTextArea) tarea_formula.getEditor())
							.getCaretPosition();
					((JTextArea) tarea_formula.getEditor()).insert(fieldCname,
							pos);
				}

			});
			// Runs once so the table and formula match the combo's first value before any change
			// event.
			refresh();
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

		this.setResizable(false);
		this.setLocation(120, 90);
		this.setSize(800, 550);
		this.setTitle("公式设置");

		this.setModal(true);
	}

	/**
	 * 为按钮增加事件
	 *
	 * @param e
	 *            MouseEvent
	 */
	public void mouseClicked(MouseEvent e) {
		String id="";
		// Only a left-button click reads the source's getId through reflection; any other button
		// leaves id empty, which matches no branch.
		if(e.getButton()==MouseEvent.BUTTON1){
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		if (id.equalsIgnoreCase("btn_add")) {
			// Each operator button inserts its symbol at the caret instead of appending it.
			int pos = ((JTextArea) tarea_formula.getEditor()).getCaretPosition();
			((JTextArea) tarea_formula.getEditor()).insert("+", pos);
		} else if (id.equalsIgnoreCase("btn_sub")) {
			int pos = ((JTextArea) tarea_formula.getEditor()).getCaretPosition();
			((JTextArea) tarea_formula.getEditor()).insert("-", pos);
		} else if (id.equalsIgnoreCase("btn_mul")) {
			int pos = ((JTextArea) tarea_formula.getEditor()).getCaretPosition();
			((JTextArea) tarea_formula.getEditor()).insert("*", pos);
		} else if (id.equalsIgnoreCase("btn_dev")) {
			int pos = ((JTextArea) tarea_formula.getEditor()).getCaretPosition();
			((JTextArea) tarea_formula.getEditor()).insert("/", pos);
		} else if (id.equalsIgnoreCase("btn_left")) {
			int pos = ((JTextArea) tarea_formula.getEditor()).getCaretPosition();
			((JTextArea) tarea_formula.getEditor()).insert("(", pos);
		} else if (id.equalsIgnoreCase("btn_right")) {
			int pos = ((JTextArea) tarea_formula.getEditor()).getCaretPosition();
			((JTextArea) tarea_formula.getEditor()).insert(")", pos);
		} else if (id.equalsIgnoreCase("btn_delete")) {
			// Confirmation is offered only when the text area is not empty; the delete then
			// targets salItemCode for all selected units and salary types.
			if (tarea_formula.getValue().toString().equals("")) {
				MessageBox.msgBox(Global.mainFrame, "公式为空　！",
						2);
			} else {
				MessageBox msg = new MessageBox("是否删除公式？", 2,
						3);
				msg.setVisible(true);
				if (msg.result == 1) {
					try {
						salItemBean.deleteFormulaList(enSelectList,
								saltypeSelectList, salItemCode);
						MessageBox.msgBox(Global.mainFrame, "删除公式成功！",
								2);
						// Only the text area is cleared; the order field keeps its value.
						tarea_formula.setValue("");
					} catch (AppException e1) {
						MessageBox.msgBox(Global.mainFrame, e1.getMessage(),
								1);
					}

				}
			}
		}
		else if (id.equalsIgnoreCase("btn_save")) {
			String str1 = tarea_formula.getValue().toString();
			String str2 = tfield_order.getValue().toString();
			if (str1.equals("")) {
				MessageBox.msgBox(Global.mainFrame, "公式内容不能为空！",
						2);
				return;
			}
			if (str2.equals("")) {
				MessageBox.msgBox(Global.mainFrame, "工资项公式序号不能为空！",
						2);
				return;
			} else {
				try {
					// Non-numeric text such as "a1" ends the save here with a notice.
					intText = Integer.parseInt(str2);
				} catch (Exception e1) {
					MessageBox.msgBox(Global.mainFrame, "工资项计算顺序必须为数字!",
							2);
					return;
				}
				// Accepted orders are 1 to 79: 0, negatives and, for example, 80 are refused,
				// while 79 passes.
				if (intText == 0 || intText > 79 || intText < 0) {
					MessageBox.msgBox(Global.mainFrame,
							"工资项公式序号必须满足大于1小于79!", 2);
					return;
				}

				FormulaParser fp = new FormulaParser(tarea_formula.getValue()
						.toString(), comboboxData);
				// An invalid formula ends the save here, and this method shows no message for it.
				if (fp.checkValid()) {
					List computeOrder;
					try {
						computeOrder = salItemBean.getQuerySortNum(enSelectList,
								saltypeSelectList, salItemCode, intText);
						// Any row returned for this order counts as the order already being in
						// use, so the save is refused.
						if (computeOrder != null && computeOrder.size() > 0) {
							MessageBox.msgBox(Global.mainFrame,
									"工资项公式序号已使用,请更换序号！",
									2);
							return;
						}
						// Stores both the parser's coded form and the displayed text, together
						// with the compute order.
						salItemBean.savaFormulaData(enSelectList,
								saltypeSelectList,
								salItemCode, salItemName,
								fp.getFormulaCode(), tarea_formula.getValue()
										.toString(), intText);
						MessageBox.msgBox(Global.mainFrame, "保存公式成功！",
								2);

						// Marks the saved item's entry in the shared collectList with is_sum "1".
						putIsSum(collectList, salItemCode);

					} catch (AppException e1) {
						MessageBox.msgBox(Global.mainFrame, e1.getMessage(),
								1);
					}
				}
			}
		}

		else if (id.equalsIgnoreCase("exit")) {
			this.dispose();
		}

	}

	/**
	 * 刷新，主要是刷新公式列表，和公式设置（部分项目不能做为公式）
	 */
	public void refresh() {
		int index = -1;
		// A shallow copy, so removing the current item from the table does not remove it from
		// comboboxData, while the row maps stay shared.
		ArrayList listClone = (ArrayList) ((ArrayList) comboboxData).clone();
		salItemCode = combo_salitem.getValue().toString();
		salItemName = combo_salitem.getRefModel().getNameByValue(
				combo_salitem.getValue());
		for (int i = 0; i < listClone.size(); i++) {
			Map map1 = (Map) listClone.get(i);
			// If several rows share the code, the last one is the one removed.
			if (map1.get("field_name").toString().equals(salItemCode))
				index = i;
		}
		if (index >= 0)
			listClone.remove(index);

		table_salitem.setData(listClone);
		// With more than one unit or salary type there is no single stored formula to show, so the
		// text is cleared and the order field is left as it was.
		if (enSelectList.size() > 1 || saltypeSelectList.size() > 1) {
			tarea_formula.setValue("");
			return;
		}
		Map enMap = (Map) enSelectList.get(0);
		String enCode = enMap.get("chr_code").toString();
		Map saltypeMap = (Map) saltypeSelectList.get(0);
		String salTypeCode = saltypeMap.get("chr_code").toString();
		// The #...# placeholders are passed to the service as written; example: salary type 01,
		// enCode 001 and item A01 give " and #SALTYPE_CODE# = '01' and #EN_CODE# = '001' and
		// #SALITEM_CODE# = 'A01'".
		condition = " and #SALTYPE_CODE# = '"+salTypeCode+"' and "+"#EN_CODE#" + " = '" + enCode + "' and "
				+ "#SALITEM_CODE#" + " = '" + salItemCode + "'";
		List tareaList = salItemBean.getData("#SAL_FORMULA#", condition);
		// Only the first matching row is used; a null formula_name or formula_code becomes an
		// empty string.
		if (tareaList.size() > 0) {
			Map map = (Map) tareaList.get(0);
			String gs = (String) map.get("formula_name");
			if (gs == null)
				gs = "";
			this.formulaCode = (String) map.get("formula_code");
			if (this.formulaCode == null)
				this.formulaCode = "";
			tarea_formula.setValue(gs);
			tfield_order.setValue((String) map.get("compute_order"));
		} else {
			tarea_formula.setValue("");
			tfield_order.setValue("");
		}

	}

	/**
	 * 获得combobox中的数据
	 *
	 * @return
	 */
	private List getComboboxData(List collectData) {
		return collectData;
	}

	/**
	 * 启用该工资项计算汇总
	 * @param collectList 工资项列表数据
	 * @param salItemCode 工资项编码
	 */
	private void putIsSum(List collectList, String salItemCode) {
		// Every entry whose field_name equals salItemCode is flagged, not just the first.
		for (int i = 0; i < collectList.size(); i++) {
			Map map = (Map) collectList.get(i);
			String fieldName = map.get("field_name").toString();
			if (fieldName.equals(salItemCode)) {
				map.put("is_sum", "1");
			}
		}
	}

	public List getSelectedList() {
		return selectedList;
	}

	public void setSelectedList(List selectedList) {
		this.selectedList = selectedList;
	}

}
