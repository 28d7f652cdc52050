// Stands in for the platform's FTableAssistInput: an assist input whose chooser is a table (code, name) of
// its rows, read from a dictionary element (setSource) or given (setData).
package com.milatec.pf.dictionary.control;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class FTableAssistInput extends AbstractAssistInput {

	protected List chooseRows(List rows) {
		DefaultTableModel model = new DefaultTableModel(new Object[] { "编码", "名称" }, 0) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		for (int i = 0; i < rows.size(); i++) {
			Map row = (Map) rows.get(i);
			model.addRow(new Object[] { row.get("chr_code"), row.get("chr_name") });
		}
		JTable table = new JTable(model);
		table.setSelectionMode(isCheck ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
				: ListSelectionModel.SINGLE_SELECTION);
		for (int i = 0; i < rows.size(); i++)
			if (selected.contains(rows.get(i)))
				table.addRowSelectionInterval(i, i);
		int r = showDialog(table);
		if (r == 0)
			return null;
		List chosen = new ArrayList();
		int[] sel = table.getSelectedRows();
		for (int i = 0; r == 1 && i < sel.length; i++)
			chosen.add(rows.get(sel[i]));
		return chosen;
	}
}
