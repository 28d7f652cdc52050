// Stand-in for the platform's export range dialog (com.milatec.pf.control.excelexport.ExportExcelDialog):
// asks for the first and last page to export to Excel.
package com.milatec.pf.control.excelexport;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class ExportExcelDialog extends JDialog {
	private final JSpinner fromPage;
	private final JSpinner endPage;
	private boolean ok;

	public ExportExcelDialog(JFrame owner, String title, boolean modal, int pageCount) {
		super((Frame) owner, title, modal);
		int pages = Math.max(1, pageCount);
		fromPage = new JSpinner(new SpinnerNumberModel(1, 1, pages, 1));
		endPage = new JSpinner(new SpinnerNumberModel(pages, 1, pages, 1));
		build(pages);
	}

	public ExportExcelDialog(JDialog owner, String title, boolean modal, int pageCount) {
		super((Dialog) owner, title, modal);
		int pages = Math.max(1, pageCount);
		fromPage = new JSpinner(new SpinnerNumberModel(1, 1, pages, 1));
		endPage = new JSpinner(new SpinnerNumberModel(pages, 1, pages, 1));
		build(pages);
	}

	private void build(int pages) {
		JPanel range = new JPanel(new FlowLayout());
		range.add(new JLabel("从第"));
		range.add(fromPage);
		range.add(new JLabel("页到第"));
		range.add(endPage);
		range.add(new JLabel("页 (共 " + pages + " 页)"));
		JPanel buttons = new JPanel(new FlowLayout());
		JButton btnOk = new JButton("确定");
		JButton btnCancel = new JButton("取消");
		buttons.add(btnOk);
		buttons.add(btnCancel);
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (getFromPageNum() <= getEndPageNum()) {
					ok = true;
					dispose();
				}
			}
		});
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok = false;
				dispose();
			}
		});
		getContentPane().add(range, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	/** Whether the dialog was closed with OK (a first page not after the last). */
	public boolean isOk() {
		return ok;
	}

	public int getFromPageNum() {
		return ((Number) fromPage.getValue()).intValue();
	}

	public int getEndPageNum() {
		return ((Number) endPage.getValue()).intValue();
	}
}
