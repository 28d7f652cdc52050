/*
 * A modal dialog for building a salary formula: clicking operator buttons or a row of the
 * salary-item table inserts text at the caret of the formula area. The constructor fetches the
 * usable salary items from the service, and initize must run next to build the panel from XML and
 * register one mouse adapter on every button and the table. mouseClicked identifies the clicked
 * control by its id, and on save checks the text with FormulaParser against the same item list.
 * Callers read the result through getFormulaText once the dialog closes.
 */
package com.milatec.salary.edit.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.FormulaParser;
import com.milatec.salary.util.ServiceFactory;

import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextArea;

/**
 * 公式设置对话框：通过按钮和薪资项目表格拼写公式。
 */
public class SalaryBatchMainFomulaSet extends JDialog {
	private static final long serialVersionUID = 7163199328755342520L;

	/**
	 * 对应的 XML 文件路径
	 */
	private String xml_addr = null;

	/**
	 * 生成的公式
	 */
	private String formulaText = null;

	/**
	 * Stays null unless a save passed validation; closing through btn_exit leaves it unchanged.
	 */
	public String getFormulaText() {
		return formulaText;
	}

	/**
	 * 公式中能用到的薪资项目List
	 */
	private List salItemList = null;

	private FTable table_salItem = null;

	private FTextArea tarea_formula = null;

	/**
	 * Holds the name inserted by the latest table click; it is not read anywhere else.
	 */
	private String fieldCname = "";

	// 获取数据的接口
	private ISalaryManage salaryManage = null;

	/**
	 * The item list is loaded here, before initize, so it can fill the table and also serve as the
	 * validation list on save.
	 */
	public SalaryBatchMainFomulaSet(JFrame owner) {
		super(owner);

		salaryManage = ServiceFactory.getSalaryManageService();
		salItemList = salaryManage.getControlSalItem();
	}

	public void initize() {
		try {
			xml_addr = "com/milatec/salary/edit/xml/second/SalaryBatchMainFormulaSet.xml";
			
			System.out.println("当前调用的二级页面是:" + xml_addr);
			System.out.print("当前调用的二级页面是：" + xml_addr);
			UIControlFactory uc = new UIControlFactory(xml_addr.toString()
					.trim());
			FPanel panelAll = (FPanel) uc.createControlById("panel_main");

			getContentPane().add(panelAll);
			// Buttons are found by type rather than by id, so every button in the XML panel gets
			// the same adapter that the table gets below.
			List list1 = UITools.getControlByType(this, "button");
			RefMouseAdapter mouseAdapter = new RefMouseAdapter(this);
			for (int i = 0; ((list1 != null) && (i < list1.size())); i++) {
				((FButton) list1.get(i)).addMouseListener(mouseAdapter);
			}

			table_salItem = (FTable) panelAll.getSubControl("table_salItem");
			tarea_formula = (FTextArea) panelAll.getSubControl("tarea_formula");
			
			// The table receives the list once; a later setSalItemList does not refresh these
			// rows.
			table_salItem.setData(salItemList);
			table_salItem.addMouseListener(mouseAdapter);
			
			this.setModal(true);
			this.setTitle("公式设置");
			this.setSize(650, 550);
			this.setLocation(200, 100);
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * The id is read by calling getId reflectively on the event source, so any control exposing
	 * getId can be dispatched. Clicks with buttons other than the left one leave id empty.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				Method m = e.getSource().getClass().getMethod("getId",
						new Class[] {});
				id = (String) m.invoke(e.getSource(), new Object[] {});

			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		if (id.equalsIgnoreCase("btn_add")) {
			// Each operator is inserted at the caret. For example, text "AB" with the caret at 1
			// becomes "A*B" after btn_mul.
			int pos = ((JTextArea) tarea_formula.getEditor()).getCaretPosition();
			((JTextArea) tarea_formula.getEditor()).insert("+", pos);
		} else if (id.equalsIgnoreCase("btn_sub")) {
			int pos = ((JTextArea) tarea_formula.getEditor()).getCaretPosition();
			((JTextArea) tarea_formula.getEditor()).insert("-", pos);
		} else if (id.equalsIgnoreCase("btn_exit")) {
			this.dispose();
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
		} else if (id.equalsIgnoreCase("btn_save")) {
			String formulaStr = tarea_formula.getValue().toString();

			FormulaParser fp = new FormulaParser(formulaStr, salItemList);
			// If validation fails, the dialog stays open and formulaText keeps its old value.
			if (fp.checkValid()) {
				formulaText = tarea_formula.getValue().toString();
				this.dispose();
			}
		} else if (id.equals(table_salItem.getId())) {
			List rows = table_salItem.getHighLightRows();
			// A click that leaves no row highlighted inserts nothing.
			if (rows.isEmpty()) {
				return;
			}
			// Only the first highlighted row is used. Its field_cname is inserted, which is the
			// name form the parser is given the list to check.
			Map map = (Map) rows.get(0);
			fieldCname = (String) map.get("field_cname");
			int pos = ((JTextArea) tarea_formula.getEditor()).getCaretPosition();
			((JTextArea) tarea_formula.getEditor()).insert(fieldCname, pos);
		}
	}

	/**
	 * @return 返回 xml_addr。
	 */
	public String getXml_addr() {
		return xml_addr;
	}

	/**
	 * @param xml_addr
	 *            要设置的 xml_addr。
	 */
	public void setXml_addr(String xml_addr) {
		this.xml_addr = xml_addr;
	}

	/**
	 * @return 返回 salItemList。
	 */
	public List getSalItemList() {
		return salItemList;
	}

	/**
	 * @param salItemList
	 *            要设置的 salItemList。
	 */
	public void setSalItemList(List salItemList) {
		// Replacing the list changes what save validates against, but not the table rows shown
		// after initize.
		this.salItemList = salItemList;
	}
	
}
