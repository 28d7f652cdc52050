/*
 * A frame for building a salary-item formula from the fields of an import file. The radio group
 * picks one of two text files under path, choosing jgdwgzb.txt when its value is 001001. getfield
 * reads that file's header line into str, and refreshData turns str into a query that fills the
 * table and the target combo. Table rows and operator buttons append text to the formula area. On
 * save, checkSetGs validates the text, getGsFields rewrites the display names as field codes, and
 * saveSetGs sends the result to the service. setPath and setSplitSymbol must be called before the
 * radio value changes, since getfield uses both.
 */
package com.milatec.salary.sysmanage.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextArea;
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
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 工资项公式设置
 * 
 */
public class SalaryGs extends JFrame {

	private static final long serialVersionUID = 1L;

	private IExportAndImport importManage = null;
	private FRadioGroup radio_select = null;
	private FComboBox entype = null;
	private FTable table_01 = null;
	private FTextArea setgs = null;
	/**
	 * The directory that holds the import files; getfield joins it to a file name with a
	 * backslash.
	 */
	private String path;
	private String jggzTxtName = "jgdwgzb.txt"; // 导入文件名字
	private String sygzTxtName = "sydwgzb.txt"; // 导入文件名字
	/**
	 * Used as a regular expression in replaceAll, so any regex metacharacter in the separator
	 * needs escaping.
	 */
	private String splitSymbol; // 分隔符
	/**
	 * Starts as the comma-joined header fields; refreshData rewrites it in place into quoted form,
	 * and checkSetGs later searches that form for item names.
	 */
	private String str = null; // 工资项字段
	/**
	 * The last selected table row, or -1 when none; it is reset on a radio change and is not
	 * cleared when the table selection goes empty.
	 */
	private int enstdRow = -1;
	/**
	 * Item maps holding field_name and field_cname, as returned by the service; getGsFields looks
	 * names up here.
	 */
	private List list = new ArrayList(); // 工资项集合

	/**
	 * The mainFrame argument is not used; initize builds the frame and shows it at once.
	 */
	public SalaryGs(JFrame mainFrame) {
		initize(); // 初始化
	}

	public void setPath(String str) {
		this.path = str;
	}

	public String getPath() {
		return path;
	}

	public void setSplitSymbol(String str) {
		this.splitSymbol = str;
	}

	public String getSplitSymbol() {
		return splitSymbol;
	}

	public void initize() {
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/sysmanage/xml/second/SalaryGs.xml");
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			getContentPane().add(panel);
			setTitle("设置工资项公式");

			radio_select = (FRadioGroup) panel.getSubControl("radio_select"); // 单位工资标记
			entype = (FComboBox) panel.getSubControl("entype");
			table_01 = (FTable) panel.getSubControl("table_01"); // 单位工资表
			setgs = (FTextArea) panel.getSubControl("setgs"); // 公式设置

			// 事件处理
			List list = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(rma);
			}

			importManage = ServiceFactory
					.getExportAndImportService();

			radio_select.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent arg0) {
					if (radio_select.getValue().toString().equals("001001")) {
						// The file path is built from path, so a null path gives a literal
						// "null\\..." file that fails to open and leaves str null.
						str = getfield(getPath() + "\\" + jggzTxtName);
					} else {
						str = getfield(getPath() + "\\" + sygzTxtName);
					}
					setgs.setValue(""); // 切换时把公式清空
					enstdRow = -1;
					// Loads the items for the newly chosen file; it runs after enstdRow is reset,
					// so a row from the old table is never used.
					refreshData("0");
				}
			});
			table_01.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					if (table_01.getCurrentRowIndex() != -1) {
						enstdRow = table_01.getCurrentRowIndex();
					}
				}
			});

			entype.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent e) {
					setgs.setValue(""); // 切换时把公式清空
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setBounds(250, 120, 580, 600); // 设置窗体的大小
		this.setVisible(true);
	}

	public void mouseClicked(MouseEvent e) throws AppException {
		String id = SalaryUtil.getButtonId(e);

		if (e.getSource() instanceof FButton) {
			FButton button = (FButton) e.getSource();
			// Clicks on disabled buttons are dropped before any id is handled.
			if (!button.isEnabled())
				return;
		}

		if (id.equalsIgnoreCase("btn_right")) {
			if (table_01.getData() == null || table_01.getData().size() == 0)
				return;
			// A row must have been clicked since the last radio change.
			if (enstdRow == -1)
				return;
			toRightData(table_01, enstdRow, setgs);
		} else if (id.equalsIgnoreCase("+") || id.equalsIgnoreCase("-")
				|| id.equalsIgnoreCase("*") || id.equalsIgnoreCase("/")
				|| id.equalsIgnoreCase("(") || id.equalsIgnoreCase(")")) {
			if (table_01.getData() == null || table_01.getData().size() == 0)
				return;
			// Each operator button's id is the symbol itself, and it is appended to the formula as
			// typed.
			gsToRightData(id, setgs);
		} else if (id.equalsIgnoreCase("btn_save")) {
			String msg = "";
			String fieldNames = setgs.getValue() == null ? "" : setgs
					.getValue().toString();
			if (fieldNames.length() > 0) {

				msg = checkSetGs(fieldNames);

				// checkSetGs returns "" on success, and every error text is longer than one
				// character.
				if (msg.length() > 1) {
					MessageBox.msgBox(Global.mainFrame, msg, 3);
					return;
				}

				String field = entype.getValue().toString(); // 工资项字段
				String fieldName = entype.getRefModel().getNameByValue(field); // 工资项字段名
				String gsFields = getGsFields(fieldNames);
				msg = saveSetGs(field, fieldName, gsFields, fieldNames,
						radio_select.getValue().toString());

				// The service's reply is treated as an error message when it is longer than one
				// character.
				if (msg.length() > 1) {
					MessageBox.msgBox(Global.mainFrame, msg, 3);
				} else {
					MessageBox.msgBox(Global.mainFrame, "公式保存成功", 3);
				}
			}
		} else if (id.equalsIgnoreCase("btn_look")) {
			SalaryGsUi sa = new SalaryGsUi(Global.mainFrame);
			sa.setVisible(true);
		} else if (id.equalsIgnoreCase("btn_exit")) {
			this.dispose();
		}
	}

	/**
	 * 
	 * @param filePath
	 *            导入文件路径
	 * @return 单位工资标准表字段
	 */
	public String getfield(String filePath) {
		// Only the first line is read, and the separator is replaced with commas; for example,
		// with a tab separator "单位编码\t基本工资\t应发工资" becomes "单位编码,基本工资,应发工资". The method returns
		// null when the path is empty or the file can't be read. If replaceAll throws, the raw
		// line is returned unchanged.
		String str = null;
		if (filePath == null || filePath.equals("")) {
			return str;
		}

		InputStream is = null;
		try {
			is = new FileInputStream(filePath);
			InputStreamReader reader = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(reader);
			str = br.readLine();
			str = str.replaceAll(splitSymbol, ",");
		} catch (Exception e) {
			System.out.println("设置公式,获得工资项字段出错:" + e.toString());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					System.out.println("设置公式,获得工资项字段出错:" + e.toString());
				}
			}
		}

		return str;
	}

	public void refreshData(String flag) {

		// With no field list, the table is cleared and the combo keeps its old entries.
		if (str == null) {
			list = new ArrayList();
			table_01.setData(list);
			return;
		}
		if (str.indexOf("单位编码") != -1) {
			// The example header becomes "基本工资,应发工资", then "基本工资,应发项" after the next line, and
			// finally "基本工资','应发项" for the service query.
			str = str.replaceAll("单位编码,", "");
		}
		str = str.replaceAll("应发工资", "应发项");
		str = str.replaceAll(",", "','");
		list = importManage.getFieldValueAndName(str);
		table_01.setData(list);

		// The display names and the field codes come from the same list in the same order, so
		// index i of each refers to the same item.
		String[] displayValues = getFieldNames(list);
		Vector v = getFields(list);
		entype.setRefModel(v, displayValues);

	}

	public Vector getFields(List list) {
		Vector v = new Vector();
		Iterator it = list.iterator();
		while (it.hasNext()) {
			Map m = (Map) it.next();
			v.add(m.get("field_name"));
		}
		return v;
	}

	public String[] getFieldNames(List list) {
		String[] names = new String[list.size()];

		for (int i = 0; i < list.size(); i++) {
			Map m = (Map) list.get(i);
			names[i] = m.get("field_cname").toString();
		}

		return names;
	}

	public void toRightData(FTable fromTable, int fromRow, FTextArea setgs) {
		Map fromMap = (Map) fromTable.getData().get(fromRow);
		String gsValues = setgs.getValue() == null ? "" : setgs.getValue()
				.toString();
		String fieldCname = fromMap.get("field_cname").toString();
		// This is a substring test, so a name already contained in the formula, even inside a
		// longer name, is not added again.
		if (gsValues.indexOf(fieldCname) == -1) {
			gsValues = gsValues + fieldCname;
		}
		setgs.setValue(gsValues);
	}

	public void gsToRightData(String str, FTextArea setgs) {
		String gsValues = setgs.getValue() == null ? "" : setgs.getValue()
				.toString();
		gsValues = gsValues + str;
		setgs.setValue(gsValues);
	}

	public String checkSetGs(String fNames) {
		// Checks run in order and return the first error found: no + - * / at the first or last
		// position, no ")" at the start, no "(" at the end, no operator followed by an operator or
		// ")", no "(" followed by an operator or ")", and no ")(".
		String msg = "公式错误:";

		String[] s = { "+", "-", "*", "/" };
		for (int i = 0; i < s.length; i++) {
			if (fNames.indexOf(s[i]) == 0
					|| fNames.lastIndexOf(s[i]) == fNames.length() - 1) {
				return msg + "[" + s[i] + "]不能出现在首尾处";
			}
		}
		if (fNames.indexOf(")") == 0) {
			return msg + "[)]不能出现在开始处";
		}
		if (fNames.lastIndexOf("(") == fNames.length() - 1) {
			return msg + "[(]不能出现在结尾处";
		}

		String[] s1 = { "+", "-", "*", "/", ")" };
		String ss = "";
		for (int i = 0; i < s.length; i++) {
			for (int j = 0; j < s1.length; j++) {
				ss = s[i] + s1[j];
				if (fNames.indexOf(ss) != -1) {
					return msg + "[" + ss + "]";
				}
			}
		}
		for (int i = 0; i < s1.length; i++) {
			ss = "(" + s1[i];
			if (fNames.indexOf(ss) != -1) {
				return msg + "[" + ss + "]";
			}
		}
		if (fNames.indexOf(")(") != -1) {
			return msg + "[)(]";
		}

		String field = entype.getValue().toString(); // 工资项字段
		String fieldName = entype.getRefModel().getNameByValue(field); // 工资项字段名
		// The item whose formula is being set may not appear in its own formula.
		if (fNames.indexOf(fieldName) != -1) {
			return msg + "工资项[" + fieldName + "]不能作为公式项";
		}

		// The character class also splits on "|", and the negative limit keeps empty pieces. For
		// "(基本工资+津贴)" the pieces are "", "基本工资", "津贴" and "". Empty pieces always pass, because
		// indexOf("") is 0, and each name needs only to occur somewhere in str.
		String[] fms = fNames.split("[/||+||\\-||*||(||)]", -2);
		for (int i = 0; i < fms.length; i++) {
			if (str.indexOf(fms[i]) == -1) {
				return msg + "工资项[" + fms[i] + "]不存在";
			}
		}

		return "";
	}

	public String saveSetGs(String field, String cname, String fieldsGs,
			String namesGs, String gsType) {

		String msg = "";
		msg = importManage.saveSetGs(field, cname, fieldsGs, namesGs, gsType);
		return msg;
	}

	/**
	 * 
	 * @param fieldNames
	 * @return 返回工资项与符号的结构
	 */
	public String getGsFields(String fieldNames) {
		String str = "";
		String fCname = "";
		String s = "+-*/()";
		boolean isSt = false;
		// Groups consecutive operator characters into runs, each ended by "@". For "(A+B)*C", the
		// runs are "(", "+" and ")*", which gives "(@+@)*@".
		for (int i = 0; i < fieldNames.length(); i++) {
			char c = fieldNames.charAt(i);

			if (s.indexOf(c) != -1) {
				fCname = fCname + c;
				isSt = true;
			}

			if (s.indexOf(c) == -1 && isSt) {
				str = str + fCname + "@";
				isSt = false;
				fCname = "";
			}

			if (i == fieldNames.length() - 1 && isSt) {
				str = str + fCname + "@";
			}
		}

		String[] st = str.split("@");
		boolean isYunS = false; // 第一个是否为运算符号
		// When the formula starts with an operator, run i comes before item i. Otherwise run i
		// comes after item i, as in "A+B": A then "+" then B.
		if (s.indexOf(fieldNames.charAt(0)) != -1) {
			isYunS = true;
		}

		String[] fms = fieldNames.split("[/||+||\\-||*||(||)]", -2);

		List fm = new ArrayList();
		for (int i = 0; i < fms.length; i++) {
			if (!fms[i].equals("")) {
				fm.add(fms[i]);
			}
		}

		// Continuing the example, each name is replaced by its field_name in turn, giving
		// "(a+b)*c". A name not found in list adds nothing.
		String GsFields = "";
		for (int i = 0; i < fm.size(); i++) {

			Iterator it = list.iterator();
			while (it.hasNext()) {
				Map m = (Map) it.next();
				if (fm.get(i).equals(m.get("field_cname").toString())) {
					if (isYunS) {
						GsFields = GsFields + st[i] + m.get("field_name");
					} else {
						GsFields = GsFields + m.get("field_name");
						if (i < st.length) {
							GsFields = GsFields + st[i];
						}
					}
					break;
				}
			}
		}
		// 以符号开头时，末尾的符号组也要补上
		if (isYunS && fm.size() < st.length) {
			GsFields = GsFields + st[fm.size()];
		}

		return GsFields;
	}

}
