// Stands in for the platform's metadata edit dialog: shows the first selected row of the table in a card
// (one text field per shown column) and writes the changes back to sys_metadata and to the row.
package com.milatec.pf.dictionary.systemmanager.metadata.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.dictionary.systemmanager.metadata.operation.DMOperation;

public class UIDMModify extends JDialog {

	public UIDMModify(Frame owner, final FTable table) {
		super(owner, "修改", true);
		List sel = table.getSelectedData();
		if (sel == null || sel.isEmpty())
			return;
		final Map row = (Map) sel.get(0);
		final FCard card = new FCard();
		FBaseTableColumn[] columns = table.getShowColumns();
		for (int i = 0; i < columns.length; i++) {
			FTextField f = new FTextField(columns[i].getId());
			f.setTitle(columns[i].getTitle());
			card.add(f);
		}
		card.setData(row);
		JButton ok = new JButton("确定"), cancel = new JButton("取消");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Map values = card.getData();
				try {
					new DMOperation().modifyMD((String) row.get("chr_id"), values);
				} catch (RuntimeException ex) {
					MessageBox.msgBox(UIDMModify.this, "修改失败！" + ex.getMessage(), 1);
					return;
				}
				row.putAll(values);
				table.repaint();
				dispose();
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(card, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}
}
