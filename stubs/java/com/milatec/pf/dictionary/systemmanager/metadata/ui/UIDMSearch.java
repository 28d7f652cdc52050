// Stands in for the platform's metadata search dialog: asks for a field code and name (parts of them) and
// gives the SQL condition for DMOperation.getMD; getCheck() is 1 when confirmed, 0 when cancelled.
package com.milatec.pf.dictionary.systemmanager.metadata.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import com.milatec.pf.control.FTextField;
import com.milatec.pf.dictionary.control.FCard;

public class UIDMSearch extends JDialog {
	public FCard card = new FCard();
	public String str_field_code = "";
	public String str_field_name = "";
	private int check;
	private String condition = "1=1";

	public UIDMSearch(Frame owner) {
		super(owner, "查询", true);
		final FTextField code = new FTextField("field_code");
		code.setTitle("字段编码");
		final FTextField name = new FTextField("field_name");
		name.setTitle("字段名称");
		card.add(code);
		card.add(name);
		JButton ok = new JButton("确定"), cancel = new JButton("取消");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				str_field_code = String.valueOf(code.getValue()).trim();
				str_field_name = String.valueOf(name.getValue()).trim();
				condition = "1=1";
				if (str_field_code.length() > 0)
					condition += " and field_code like '%" + str_field_code.replaceAll("'", "''") + "%'";
				if (str_field_name.length() > 0)
					condition += " and field_name like '%" + str_field_name.replaceAll("'", "''") + "%'";
				check = 1;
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
	}

	public void setVisible(boolean b) {
		if (b)
			check = 0;
		super.setVisible(b);
	}

	public int getCheck() {
		return check;
	}

	public String getConditon() {
		return condition;
	}
}
