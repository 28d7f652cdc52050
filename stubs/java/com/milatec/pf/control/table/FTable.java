// Stand-in for the platform's grid control (com.milatec.pf.control.table.FTable): a JTable in a scroll
// pane whose rows are maps keyed by lower-case column id, with a check-box column, an optional sum row,
// sorting by header click and locked (frozen) leading columns.
package com.milatec.pf.control.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import com.milatec.pf.control.Control;
import com.milatec.pf.control.ControlException;
import com.milatec.pf.util.XMLData;

public class FTable extends JPanel implements Control {
	private String id;
	private final List columns = new ArrayList();
	private List rows = new ArrayList();
	private final Set checked = Collections.newSetFromMap(new IdentityHashMap());
	private boolean isCheck = true;
	private boolean checkBoxAffectedByClickRow = true;
	private boolean sortable;
	private boolean showSumRow;
	private boolean sumRowAtTop;
	private int lockCount;
	private FBaseTableColumn sortColumn;
	private boolean sortAscending;

	private final Model model = new Model();
	private final JTable table = new JTable(model);
	private final JTable fixedTable = new JTable(model);
	private final JScrollPane scrollPane = new JScrollPane(table);
	private final TableColumn checkColumn = new TableColumn(0, 30);

	public FTable() {
		super(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
		checkColumn.setHeaderValue("");
		checkColumn.setMaxWidth(30);
		checkColumn.setCellRenderer(new TableCellRenderer() {
			public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				// the sum row (value null) shows no check box
				TableCellRenderer box = t.getDefaultRenderer(value == null ? Object.class : Boolean.class);
				return box.getTableCellRendererComponent(t, value == null ? "" : value, isSelected, hasFocus, row, column);
			}
		});
		JTable[] tables = { table, fixedTable };
		MouseAdapter cellMouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				forward(e);
			}

			public void mouseReleased(MouseEvent e) {
				JTable t = (JTable) e.getSource();
				if (isCheck && checkBoxAffectedByClickRow && t.columnAtPoint(e.getPoint()) >= 0
						&& t.getColumnModel().getColumn(t.columnAtPoint(e.getPoint())) != checkColumn) {
					checked.clear();
					checked.addAll(getHighLightRows());
					model.refresh();
				}
				forward(e);
			}

			public void mouseClicked(MouseEvent e) {
				forward(e);
			}
		};
		MouseAdapter headerMouse = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				JTableHeader header = (JTableHeader) e.getSource();
				int index = header.columnAtPoint(e.getPoint());
				if (index < 0) {
					return;
				}
				TableColumn column = header.getColumnModel().getColumn(index);
				if (column == checkColumn) {
					boolean all = checked.size() == rows.size();
					checked.clear();
					if (!all) {
						checked.addAll(rows);
					}
					model.refresh();
				} else if (sortable) {
					sort((FBaseTableColumn) column);
				}
			}
		};
		for (int i = 0; i < tables.length; i++) {
			tables[i].setAutoCreateColumnsFromModel(false);
			tables[i].setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			tables[i].setFillsViewportHeight(true);
			tables[i].putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
			tables[i].addMouseListener(cellMouse);
			tables[i].getTableHeader().addMouseListener(headerMouse);
		}
		fixedTable.setSelectionModel(table.getSelectionModel());
		columnsChanged();
	}

	/** Hands a click on the grid to the mouse listeners of this control, with this control as source. */
	private void forward(MouseEvent e) {
		dispatchEvent(SwingUtilities.convertMouseEvent((JTable) e.getSource(), e, this));
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id == null ? null : id.toLowerCase();
	}

	// ---- data

	/** The rows shown, edits included (the row maps themselves, in table order). */
	public List getData() {
		return new ArrayList(rows);
	}

	/** Shows the rows of the list; rows that are not XMLData are copied into XMLData. */
	public void setData(List data) {
		stopEditing();
		rows = new ArrayList();
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				rows.add(toRow((Map) data.get(i)));
			}
		}
		checked.clear();
		model.fireTableDataChanged();
	}

	/** Shows the child rows of a parsed XML document (its list-valued entries, or a single child map). */
	public void setData(XMLData data) {
		List list = new ArrayList();
		if (data != null) {
			for (Iterator it = data.values().iterator(); it.hasNext();) {
				Object value = it.next();
				if (value instanceof List) {
					list.addAll((List) value);
				} else if (value instanceof Map) {
					list.add(value);
				}
			}
		}
		setData(list);
	}

	private static XMLData toRow(Map map) {
		if (map instanceof XMLData) {
			return (XMLData) map;
		}
		XMLData row = new XMLData();
		if (map != null) {
			row.putAll(map);
		}
		return row;
	}

	public Object getDataByIndex(int index) {
		return rows.get(index);
	}

	public int getRowCount() {
		return rows.size();
	}

	public void addRow(Map row) {
		addRow(row, rows.size());
	}

	public void addRow(Map row, int index) {
		stopEditing();
		rows.add(index, toRow(row));
		model.fireTableDataChanged();
	}

	public void addBlankRow() {
		addRow(new XMLData());
	}

	public void addBlankRow(int index) {
		addRow(new XMLData(), index);
	}

	public void deleteRow(int index) {
		stopEditing();
		checked.remove(rows.remove(index));
		model.fireTableDataChanged();
	}

	public void deleteAllRows() {
		setData((List) null);
	}

	public void removeData() {
		setData((List) null);
	}

	/** The column totals of the sum row, as text keyed by column id. */
	public XMLData getAllSumRowData() {
		XMLData data = new XMLData();
		for (int i = 0; i < columns.size(); i++) {
			FBaseTableColumn column = (FBaseTableColumn) columns.get(i);
			if (column.isTotal()) {
				data.put(column.getId(), sum(column).toPlainString());
			}
		}
		return data;
	}

	private BigDecimal sum(FBaseTableColumn column) {
		BigDecimal sum = new BigDecimal(0);
		for (int i = 0; i < rows.size(); i++) {
			BigDecimal value = toNumber(((Map) rows.get(i)).get(column.getId()));
			if (value != null) {
				sum = sum.add(value);
			}
		}
		return sum;
	}

	private static BigDecimal toNumber(Object value) {
		if (value == null) {
			return null;
		}
		try {
			return new BigDecimal(value.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private void sort(final FBaseTableColumn column) {
		stopEditing();
		sortAscending = column == sortColumn ? !sortAscending : true;
		sortColumn = column;
		Collections.sort(rows, new Comparator() {
			public int compare(Object a, Object b) {
				Object va = ((Map) a).get(column.getId());
				Object vb = ((Map) b).get(column.getId());
				BigDecimal na = toNumber(va);
				BigDecimal nb = toNumber(vb);
				int result = na != null && nb != null ? na.compareTo(nb)
						: (va == null ? "" : va.toString()).compareTo(vb == null ? "" : vb.toString());
				return sortAscending ? result : -result;
			}
		});
		model.fireTableDataChanged();
	}

	// ---- checked and selected rows

	/** Rows whose check box is ticked, in table order; without a check column, the selected rows. */
	public List getSelectedDataByCheckBox() {
		if (!isCheck) {
			return getHighLightRows();
		}
		List list = new ArrayList();
		for (int i = 0; i < rows.size(); i++) {
			if (checked.contains(rows.get(i))) {
				list.add(rows.get(i));
			}
		}
		return list;
	}

	/** The ticked rows if any row is ticked, else the selected rows. */
	public List getSelectedData() {
		List list = getSelectedDataByCheckBox();
		return list.isEmpty() ? getHighLightRows() : list;
	}

	/** The selected (highlighted) rows, in table order. */
	public List getHighLightRows() {
		List list = new ArrayList();
		int[] selected = table.getSelectedRows();
		for (int i = 0; i < selected.length; i++) {
			int index = toDataIndex(selected[i]);
			if (index >= 0) {
				list.add(rows.get(index));
			}
		}
		return list;
	}

	/** The index in getData() of the first selected row, -1 when none is selected. */
	public int getSelectedRowModelIndex() {
		int[] selected = table.getSelectedRows();
		for (int i = 0; i < selected.length; i++) {
			int index = toDataIndex(selected[i]);
			if (index >= 0) {
				return index;
			}
		}
		return -1;
	}

	public int getCurrentRowIndex() {
		return getSelectedRowModelIndex();
	}

	public XMLData getCurrentRow() {
		int index = getSelectedRowModelIndex();
		return index < 0 ? null : (XMLData) rows.get(index);
	}

	public void setRowSelectionInterval(int from, int to) {
		table.setRowSelectionInterval(toViewIndex(from), toViewIndex(to));
		table.scrollRectToVisible(table.getCellRect(toViewIndex(from), 0, true));
	}

	public void addRowSelectionInterval(int from, int to) {
		table.addRowSelectionInterval(toViewIndex(from), toViewIndex(to));
	}

	public void removeRowSelectionInterval(int from, int to) {
		table.removeRowSelectionInterval(toViewIndex(from), toViewIndex(to));
	}

	public void clearSelection() {
		table.clearSelection();
	}

	public ListSelectionModel getSelectionModel() {
		return table.getSelectionModel();
	}

	public void setSelectionModel(ListSelectionModel selectionModel) {
		table.setSelectionModel(selectionModel);
		fixedTable.setSelectionModel(selectionModel);
	}

	public void addListSelectionListener(ListSelectionListener listener) {
		table.getSelectionModel().addListSelectionListener(listener);
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
		columnsChanged();
	}

	/** Whether a click on a row ticks the selected rows (and only them). */
	public void setIsCheckBoxAffectedByClickRow(boolean affected) {
		checkBoxAffectedByClickRow = affected;
	}

	public void setCheckBoxAffectedByClickRow(boolean affected) {
		checkBoxAffectedByClickRow = affected;
	}

	private int sumOffset() {
		return showSumRow && sumRowAtTop ? 1 : 0;
	}

	private int toDataIndex(int viewRow) {
		int index = viewRow - sumOffset();
		return index >= 0 && index < rows.size() ? index : -1;
	}

	private int toViewIndex(int dataIndex) {
		return dataIndex + sumOffset();
	}

	// ---- sum row, sorting, editing

	public void setShowSumRow(boolean show) {
		stopEditing();
		showSumRow = show;
		model.fireTableDataChanged();
	}

	public void setSumRowAtTop(boolean atTop) {
		stopEditing();
		sumRowAtTop = atTop;
		model.fireTableDataChanged();
	}

	public void setSumRowAllAtTop(boolean atTop) {
		setSumRowAtTop(atTop);
	}

	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	/** Ends a cell edit in progress, keeping the edited value. */
	public void stopEditing() {
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		if (fixedTable.isEditing()) {
			fixedTable.getCellEditor().stopCellEditing();
		}
	}

	/** The grid's model: row 0 or the last row is the sum row when shown; column 0 is the check box. */
	public TableModel getModel() {
		return model;
	}

	// ---- columns

	public void addControl(FBaseTableColumn column) {
		column.table = this;
		columns.add(column);
		columnsChanged();
	}

	/** Adds a column (used by the layout reader). */
	public void addSubControl(Control control) {
		addControl((FBaseTableColumn) control);
	}

	/** The columns. */
	public List getSubControls() {
		return new ArrayList(columns);
	}

	/** A column, or a column's editor field, with that id. */
	public Control getSubControl(String id) {
		for (int i = 0; i < columns.size(); i++) {
			FBaseTableColumn column = (FBaseTableColumn) columns.get(i);
			if (id.equalsIgnoreCase(column.getId())) {
				return column;
			}
			if (column.getEditDataField() != null && id.equalsIgnoreCase(column.getEditDataField().getId())) {
				return column.getEditDataField();
			}
		}
		return null;
	}

	public void removeAllSubControls() {
		stopEditing();
		columns.clear();
		columnsChanged();
	}

	/** Replaces all columns. */
	public void resetHeader(FBaseTableColumn[] newColumns) {
		stopEditing();
		columns.clear();
		for (int i = 0; i < newColumns.length; i++) {
			newColumns[i].table = this;
			columns.add(newColumns[i]);
		}
		columnsChanged();
	}

	public FBaseTableColumn[] getAllColumns() {
		return (FBaseTableColumn[]) columns.toArray(new FBaseTableColumn[columns.size()]);
	}

	public FBaseTableColumn[] getShowColumns() {
		List list = new ArrayList();
		for (int i = 0; i < columns.size(); i++) {
			if (((FBaseTableColumn) columns.get(i)).isVisible()) {
				list.add(columns.get(i));
			}
		}
		return (FBaseTableColumn[]) list.toArray(new FBaseTableColumn[list.size()]);
	}

	public FBaseTableColumn getColumnById(String id) {
		int index = getColumnModelIndex(id);
		return index < 0 ? null : (FBaseTableColumn) columns.get(index);
	}

	/** The column's index in getColumnModel() and getAllColumns(), -1 if there is none. */
	public int getColumnModelIndex(String id) {
		for (int i = 0; i < columns.size(); i++) {
			if (id.equalsIgnoreCase(((FBaseTableColumn) columns.get(i)).getId())) {
				return i;
			}
		}
		return -1;
	}

	public int getColumnCount() {
		return columns.size();
	}

	public ColumnModel getColumnModel() {
		return new ColumnModel();
	}

	public void setColumnVisible(String id, boolean visible) {
		FBaseTableColumn column = getColumnById(id);
		if (column != null) {
			column.setVisible(visible);
		}
	}

	/** Keeps the first count shown columns (and the check column) in place while scrolling sideways. */
	public void lockColumns(int count) throws ControlException {
		lockCount = count;
		columnsChanged();
	}

	public void unLockColumns() {
		lockCount = 0;
		columnsChanged();
	}

	/** Puts the shown columns into the grid (and the locked ones into the row header grid). */
	void columnsChanged() {
		stopEditing();
		TableColumnModel fixed = new DefaultTableColumnModel();
		TableColumnModel main = new DefaultTableColumnModel();
		if (isCheck) {
			(lockCount > 0 ? fixed : main).addColumn(checkColumn);
		}
		int shown = 0;
		for (int i = 0; i < columns.size(); i++) {
			FBaseTableColumn column = (FBaseTableColumn) columns.get(i);
			column.setModelIndex(i + 1);
			if (column.isVisible()) {
				(shown++ < lockCount ? fixed : main).addColumn(column);
			}
		}
		table.setColumnModel(main);
		fixedTable.setColumnModel(fixed);
		if (lockCount > 0) {
			fixedTable.setPreferredScrollableViewportSize(fixedTable.getPreferredSize());
			scrollPane.setRowHeaderView(fixedTable);
			scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, fixedTable.getTableHeader());
		} else {
			scrollPane.setRowHeaderView(null);
			scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, null);
		}
		model.fireTableDataChanged();
		revalidate();
		repaint();
	}

	/** All columns of the table by position or id (hidden ones included, the check column not). */
	public class ColumnModel {
		public FBaseTableColumn getColumn(int index) {
			return (FBaseTableColumn) columns.get(index);
		}

		public FBaseTableColumn getColumn(String id) {
			return getColumnById(id);
		}

		public int getColumnCount() {
			return columns.size();
		}
	}

	private class Model extends AbstractTableModel {
		private int sumRow() {
			return !showSumRow ? -1 : sumRowAtTop ? 0 : rows.size();
		}

		public int getRowCount() {
			return rows.size() + (showSumRow ? 1 : 0);
		}

		public int getColumnCount() {
			return columns.size() + 1;
		}

		public Class getColumnClass(int column) {
			return column == 0 ? Boolean.class : Object.class;
		}

		public Object getValueAt(int row, int column) {
			if (row == sumRow()) {
				if (column == 0) {
					return null;
				}
				FBaseTableColumn c = (FBaseTableColumn) columns.get(column - 1);
				if (c.isTotal()) {
					return new SumRowValueTypes(sum(c));
				}
				FBaseTableColumn[] shown = getShowColumns();
				return new SumRowValueTypes(shown.length > 0 && shown[0] == c ? "合计" : null);
			}
			Map data = (Map) rows.get(toDataIndex(row));
			if (column == 0) {
				return Boolean.valueOf(checked.contains(data));
			}
			return data.get(key(data, ((FBaseTableColumn) columns.get(column - 1)).getId()));
		}

		/** The row's own key for a column id: column ids are lower-case, some screens' row keys are not. */
		private Object key(Map data, String id) {
			if (!data.containsKey(id))
				for (Iterator it = data.keySet().iterator(); it.hasNext();) {
					Object k = it.next();
					if (id.equalsIgnoreCase(String.valueOf(k)))
						return k;
				}
			return id;
		}

		public boolean isCellEditable(int row, int column) {
			return row != sumRow() && (column == 0 || ((FBaseTableColumn) columns.get(column - 1)).isEditable());
		}

		public void setValueAt(Object value, int row, int column) {
			if (row == sumRow()) {
				return;
			}
			Map data = (Map) rows.get(toDataIndex(row));
			if (column == 0) {
				if (Boolean.TRUE.equals(value)) {
					checked.add(data);
				} else {
					checked.remove(data);
				}
			} else {
				data.put(key(data, ((FBaseTableColumn) columns.get(column - 1)).getId()), value);
			}
			refresh();
		}

		/** Repaints all rows (the sum row included) without losing the selection. */
		void refresh() {
			if (getRowCount() > 0) {
				fireTableRowsUpdated(0, getRowCount() - 1);
			}
		}
	}
}
