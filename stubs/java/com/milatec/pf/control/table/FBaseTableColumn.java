// Stand-in for the platform's table column (com.milatec.pf.control.table.FBaseTableColumn): a Swing
// TableColumn of an FTable with an id (the row map key), a title, visibility, editability, a total flag
// for the sum row and an optional editor data field.
package com.milatec.pf.control.table;

import java.awt.Component;
import java.awt.Font;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.Control;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.AbstractAssistInput;

public class FBaseTableColumn extends TableColumn implements Control {
	private String id;
	private String title;
	private boolean visible = true;
	private boolean editable = true;
	private boolean total;
	private AbstractDataField editDataField;
	FTable table;

	public FBaseTableColumn() {
		super(0, 100);
		setCellEditor(new DefaultCellEditor(new JTextField()));
		setCellRenderer(new Renderer());
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id == null ? null : id.toLowerCase();
		setIdentifier(this.id);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		setHeaderValue(title);
	}

	/** Sets the width the grid keeps (its preferred width too, as the grid lays out by preferred widths). */
	public void setWidth(int width) {
		super.setWidth(width);
		setPreferredWidth(width);
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		if (table != null) {
			table.columnsChanged();
		}
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/** Whether the sum row shows this column's total. */
	public boolean isTotal() {
		return total;
	}

	public void setIsTotal(boolean total) {
		this.total = total;
		if (table != null) {
			table.repaint();
		}
	}

	/** "left", "center" or "right". */
	public void setAlignment(String alignment) {
		if (getCellRenderer() instanceof Renderer) {
			((Renderer) getCellRenderer()).setHorizontalAlignment("right".equalsIgnoreCase(alignment) ? SwingConstants.RIGHT
					: "center".equalsIgnoreCase(alignment) ? SwingConstants.CENTER : SwingConstants.LEFT);
		}
	}

	/** Makes the field this column's cell editor. */
	public void addControl(AbstractDataField field) {
		editDataField = field;
		setCellEditor(new FieldEditor(field));
	}

	/** Used by the layout reader for a data field nested in a column element. */
	public void addSubControl(Control control) {
		addControl((AbstractDataField) control);
	}

	public AbstractDataField getEditDataField() {
		return editDataField;
	}

	/** The text shown for a cell value: a combo box column shows the item's name, a tree choice its code and name. */
	public String getDisplayValue(Object value) {
		if (value == null) {
			return "";
		}
		if (editDataField instanceof AbstractAssistInput) {
			String name = ((AbstractAssistInput) editDataField).getRefModel().getNameByValue(value.toString());
			if (name != null) {
				return name;
			}
		}
		if (editDataField instanceof FComboBox && !(value instanceof SumRowValueTypes)) {
			try {
				Object name = ((FComboBox) editDataField).getRefModel().getNameByValue(value.toString());
				if (name != null) {
					return name.toString();
				}
			} catch (RuntimeException e) {
				// no item for this value: the value is shown as it is
			}
		}
		return value.toString();
	}

	private class Renderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			JLabel label = (JLabel) super.getTableCellRendererComponent(t, getDisplayValue(value), isSelected,
					hasFocus, row, column);
			label.setFont(value instanceof SumRowValueTypes ? t.getFont().deriveFont(Font.BOLD) : t.getFont());
			return label;
		}
	}

	/** Edits a cell with a data field: the field gets the cell's value and gives back its own. */
	private static class FieldEditor extends AbstractCellEditor implements TableCellEditor {
		private final AbstractDataField field;
		private boolean active;

		FieldEditor(AbstractDataField field) {
			this.field = field;
			if (field instanceof FComboBox) {
				field.addValueChangeListener(new ValueChangeListener() {
					public void valueChanged(ValueChangeEvent e) {
						if (active) {
							stopCellEditing();
						}
					}
				});
			}
		}

		public Component getTableCellEditorComponent(JTable t, Object value, boolean isSelected, int row, int column) {
			active = false;
			field.setValue(value);
			active = true;
			return field;
		}

		public Object getCellEditorValue() {
			return field.getValue();
		}

		public boolean isCellEditable(EventObject e) {
			return !(e instanceof java.awt.event.MouseEvent) || ((java.awt.event.MouseEvent) e).getClickCount() >= 2;
		}

		public boolean stopCellEditing() {
			active = false;
			return super.stopCellEditing();
		}

		public void cancelCellEditing() {
			active = false;
			super.cancelCellEditing();
		}
	}
}
