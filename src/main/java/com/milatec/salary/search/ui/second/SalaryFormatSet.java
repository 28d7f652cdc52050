package com.milatec.salary.search.ui.second;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.search.ui.second.second.SalaryFormatSetCopy;
import com.milatec.salary.sysmanage.ibs.IFormatSetManage;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Modal dialog that defines the query formats of a search screen: a named list of the columns to
 * show, in order, with their sorting. A format is kept per user in sal_format_bill and
 * sal_format_info under the screen's format flag and field flag; the screen lists the formats
 * again after initize() returns. "默认" is the screen's built-in format and is not stored.
 */
public class SalaryFormatSet extends JDialog {

	private static final long serialVersionUID = 1L;

	private static final String DEFAULT_FORMAT = "默认";

	/** columns of the item table */
	protected static final int COL_SHOW = 0, COL_NAME = 1, COL_SORTED = 2, COL_DESC = 3, COL_GROUP = 4;

	protected IFormatSetManage formatSetManage;

	private int flag; // 栏目标志 (field_flag)

	private String format_flag; // 格式标志，即查询界面

	private String enNatureCode;

	private String userID;

	/** every item the screen can show, as maps with field_code, field_name, item_flag */
	private List items = new ArrayList();

	/** the item shown in each table row */
	private List rowItems = new ArrayList();

	private JComboBox comFormat;

	private DefaultTableModel model;

	private JTable table;

	public SalaryFormatSet(JFrame owner, IPersonManage personManage, String enCode) {
		super(owner, "格式设置", true);
		formatSetManage = ServiceFactory.getFormatSetManageService();
	}

	/**
	 * Loads the items and the stored format names and shows the dialog; returns when it closes.
	 */
	public void initize() {
		items = loadItems();
		model = new DefaultTableModel(new Object[] { "显示", "项目名称", "排序", "降序", "分组" }, 0) {
			private static final long serialVersionUID = 1L;

			public Class getColumnClass(int column) {
				return column == COL_SHOW || column == COL_DESC || column == COL_GROUP ? Boolean.class
						: String.class;
			}

			public boolean isCellEditable(int row, int column) {
				return column != COL_NAME;
			}
		};
		table = new JTable(model);
		table.getColumnModel().getColumn(COL_SORTED).setCellEditor(
				new DefaultCellEditor(new JComboBox(getSortChoices())));
		if (!isGroupable()) {
			table.removeColumn(table.getColumnModel().getColumn(COL_GROUP));
		}
		comFormat = new JComboBox();
		comFormat.setEditable(true);
		String[] names = formatSetManage.getFormatBill(format_flag, flag, userID);
		for (int i = 0; names != null && i < names.length; i++) {
			comFormat.addItem(names[i]);
		}
		comFormat.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// a newly typed name keeps the columns chosen so far
				if (getExist(getFormatName(), getFormatNames())) {
					showFormat(getFormatName());
				}
			}
		});
		showFormat(getFormatName());

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("格式名称"));
		top.add(comFormat);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		addButton(buttons, "上移", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveRow(-1);
			}
		});
		addButton(buttons, "下移", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveRow(1);
			}
		});
		addButton(buttons, "保存", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
		addButton(buttons, "复制", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				copy();
			}
		});
		addButton(buttons, "删除", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delete();
			}
		});
		addButton(buttons, "关闭", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(560, 480);
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	/**
	 * The columns the screen shows by default are the ones it can show at all.
	 */
	protected List loadItems() {
		return ServiceFactory.getSearchManageService().getEnPersonSalaryQueryTitle(DEFAULT_FORMAT,
				flag, userID);
	}

	/** whether a column can be marked as a group column */
	protected boolean isGroupable() {
		return false;
	}

	/** the sorted values: 0 none, else the sort priority */
	protected String[] getSortChoices() {
		return new String[] { "0", "1", "2", "3" };
	}

	private void addButton(JPanel panel, String text, ActionListener listener) {
		JButton button = new JButton(text);
		button.addActionListener(listener);
		panel.add(button);
	}

	private String getFormatName() {
		Object name = comFormat.getSelectedItem();
		return name == null ? "" : name.toString().trim();
	}

	/**
	 * Lists the format's columns first, checked and in their order, then the other items. Without
	 * a stored format every item is checked, as in the default format.
	 */
	private void showFormat(String formatName) {
		List format = formatName.length() == 0 ? new ArrayList() : formatSetManage.getFormatInfo1(
				formatName, flag, format_flag, userID);
		model.setRowCount(0);
		List shown = new ArrayList();
		for (int i = 0; format != null && i < format.size(); i++) {
			Map map = (Map) format.get(i);
			Map item = findItem(String.valueOf(map.get("field_code")));
			if (item != null) {
				shown.add(item);
				model.addRow(new Object[] { Boolean.TRUE, item.get("field_name"),
						map.get("sorted") == null ? "0" : map.get("sorted").toString(), Boolean.valueOf("0".equals(String.valueOf(map.get("sorttype")))),
						Boolean.valueOf("1".equals(String.valueOf(map.get("is_group")))) });
			}
		}
		Boolean checked = Boolean.valueOf(shown.size() == 0);
		for (int i = 0; i < items.size(); i++) {
			Map item = (Map) items.get(i);
			if (!shown.contains(item)) {
				shown.add(item);
				model.addRow(new Object[] { checked, item.get("field_name"), "0", Boolean.FALSE,
						Boolean.FALSE });
			}
		}
		rowItems = shown;
	}

	private Map findItem(String fieldCode) {
		for (int i = 0; i < items.size(); i++) {
			Map item = (Map) items.get(i);
			if (String.valueOf(item.get("field_code")).equalsIgnoreCase(fieldCode)) {
				return item;
			}
		}
		return null;
	}

	private void moveRow(int step) {
		int row = table.getSelectedRow();
		int to = row + step;
		if (row < 0 || to < 0 || to >= model.getRowCount()) {
			return;
		}
		model.moveRow(row, row, to);
		rowItems.add(to, rowItems.remove(row));
		table.setRowSelectionInterval(to, to);
	}

	private void save() {
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		String formatName = getFormatName();
		if (formatName.length() == 0 || DEFAULT_FORMAT.equals(formatName)) {
			MessageBox.msgBox(Global.mainFrame, "请输入格式名称（不能为“默认”）！", 2);
			return;
		}
		List list = new ArrayList();
		for (int i = 0; i < model.getRowCount(); i++) {
			if (!Boolean.TRUE.equals(model.getValueAt(i, COL_SHOW))) {
				continue;
			}
			Map item = (Map) rowItems.get(i);
			String itemFlag = String.valueOf(item.get("item_flag"));
			Map map = new HashMap();
			map.put("field_code", item.get("field_code"));
			map.put("field_name", item.get("field_name"));
			map.put("item_flag", itemFlag);
			map.put("printed", "1");
			map.put("sorted", model.getValueAt(i, COL_SORTED));
			map.put("sorttype", Boolean.TRUE.equals(model.getValueAt(i, COL_DESC)) ? "0" : "1");
			map.put("column_fix", "0");
			map.put("field_disptype", "4".equals(itemFlag) ? "decimal" : "text");
			map.put("is_group", Boolean.TRUE.equals(model.getValueAt(i, COL_GROUP)) ? "1" : "0");
			list.add(map);
		}
		if (list.size() == 0) {
			MessageBox.msgBox(Global.mainFrame, "请选择要显示的项目！", 2);
			return;
		}
		try {
			formatSetManage.saveSearchFormatInfo(formatName, list, flag, userID, format_flag);
			addItemToComboBox(formatName);
			MessageBox.msgBox(Global.mainFrame, "保存成功！", 2);
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.msgBox(Global.mainFrame, "保存失败！" + e.getMessage(), 0);
		}
	}

	private void delete() {
		String formatName = getFormatName();
		if (formatName.length() == 0 || !getExist(formatName, getFormatNames())) {
			return;
		}
		MessageBox box = new MessageBox("确定要删除格式“" + formatName + "”吗？", 3, 3);
		box.setVisible(true);
		if (box.getResult() != 1) {
			return;
		}
		try {
			formatSetManage.delFormat(formatName, flag, userID, format_flag);
			comFormat.removeItem(formatName);
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.msgBox(Global.mainFrame, "删除失败！" + e.getMessage(), 0);
		}
	}

	private void copy() {
		String formatName = getFormatName();
		if (!getExist(formatName, getFormatNames())) {
			MessageBox.msgBox(Global.mainFrame, "请先选择一个已保存的格式！", 2);
			return;
		}
		SalaryFormatSetCopy copy = new SalaryFormatSetCopy(this, formatName, getFormatNames());
		copy.setFlag(flag);
		copy.setFormatFlag(format_flag);
		copy.setUserID(userID);
		copy.setVisible(true);
	}

	private String[] getFormatNames() {
		String[] names = new String[comFormat.getItemCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = String.valueOf(comFormat.getItemAt(i));
		}
		return names;
	}

	/**
	 * Whether the name is one of the given format names; the copy dialog asks this.
	 */
	public boolean getExist(String name, String[] names) {
		for (int i = 0; names != null && i < names.length; i++) {
			if (names[i].equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds a format name to the list unless it is there; the copy dialog calls this for a new copy.
	 */
	public void addItemToComboBox(String name) {
		if (!getExist(name, getFormatNames())) {
			comFormat.addItem(name);
		}
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setFormat_flag(String format_flag) {
		this.format_flag = format_flag;
	}

	public void setEnNatureCode(String enNatureCode) {
		this.enNatureCode = enNatureCode;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
