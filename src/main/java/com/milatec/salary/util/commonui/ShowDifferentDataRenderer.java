/*
 * Renders every table cell as a new red, opaque label with the trimmed value, whatever the
 * selection or focus.
 */
package com.milatec.salary.util.commonui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ShowDifferentDataRenderer implements TableCellRenderer {
	private static final long serialVersionUID = 1L;

	public Component getTableCellRendererComponent(JTable table1,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int columnNum) {
		
		JLabel label = new JLabel();
		String valueStr = "";
		// A null value, or the text null in any case, shows as an empty cell.
		if(value != null && !"null".equalsIgnoreCase(value.toString().trim())){
			valueStr = value.toString().trim();
		}
		label.setText(valueStr);
		// 标签默认透明，需设为不透明背景色才会显示
		label.setOpaque(true);
		label.setBackground(Color.RED);
		return label;
	}
}
