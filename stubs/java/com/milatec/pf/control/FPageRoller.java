// Stand-in for the platform's paging bar (com.milatec.pf.control.FPageRoller): first / previous / next /
// last / go-to-page controls that call jump(page, pageRows) on their Rollable, which shows that page and
// returns the total row count.
package com.milatec.pf.control;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FPageRoller extends JPanel implements Control {
	private String id;
	private Rollable rollable;
	private int pageRows = 20;
	private int currentPage = 1;
	private int totalRows;

	private final JButton btnFirst = new JButton("首页");
	private final JButton btnPrev = new JButton("上一页");
	private final JButton btnNext = new JButton("下一页");
	private final JButton btnLast = new JButton("末页");
	private final JTextField pageField = new JTextField(4);
	private final JButton btnGo = new JButton("跳转");
	private final JLabel info = new JLabel();

	public FPageRoller() {
		super(new FlowLayout(FlowLayout.RIGHT, 4, 2));
		add(info);
		add(btnFirst);
		add(btnPrev);
		add(btnNext);
		add(btnLast);
		add(pageField);
		add(btnGo);
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object source = e.getSource();
				if (source == btnFirst) {
					onFirst();
				} else if (source == btnPrev) {
					onJump(currentPage - 1);
				} else if (source == btnNext) {
					onJump(currentPage + 1);
				} else if (source == btnLast) {
					onJump(getPageCount());
				} else {
					try {
						onJump(Integer.parseInt(pageField.getText().trim()));
					} catch (NumberFormatException ex) {
						pageField.setText(String.valueOf(currentPage));
					}
				}
			}
		};
		btnFirst.addActionListener(listener);
		btnPrev.addActionListener(listener);
		btnNext.addActionListener(listener);
		btnLast.addActionListener(listener);
		btnGo.addActionListener(listener);
		pageField.addActionListener(listener);
		updateView();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id == null ? null : id.toLowerCase();
	}

	/** Binds the pages to the Rollable and shows the first one (a search button only binds it). */
	public void setRollable(Rollable rollable) {
		this.rollable = rollable;
		onFirst();
	}

	public void onFirst() {
		onJump(1);
	}

	/** Shows page pageIndex (from 1; past the last page, the last page) through the Rollable. */
	public void onJump(int pageIndex) {
		currentPage = Math.max(1, pageIndex);
		if (rollable != null) {
			setTotalRows(rollable.jump(currentPage, pageRows));
			// past the last page (or the last pages are gone): show the last page
			if (currentPage > 1 && currentPage > getPageCount()) {
				currentPage = Math.max(1, getPageCount());
				setTotalRows(rollable.jump(currentPage, pageRows));
			}
		}
		updateView();
	}

	public void setTotalRows(int totalRows) {
		this.totalRows = Math.max(0, totalRows);
		updateView();
	}

	public int getTotalRows() {
		return totalRows;
	}

	public int getPageRows() {
		return pageRows;
	}

	public void setPageRows(int pageRows) {
		this.pageRows = Math.max(1, pageRows);
		updateView();
	}

	/** The page shown, from 1. */
	public int getCurrentPageIndex() {
		return currentPage;
	}

	private int getPageCount() {
		return (totalRows + pageRows - 1) / pageRows;
	}

	private void updateView() {
		int pages = getPageCount();
		info.setText("第 " + (pages == 0 ? 0 : currentPage) + "/" + pages + " 页  共 " + totalRows + " 条");
		pageField.setText(String.valueOf(currentPage));
		btnFirst.setEnabled(currentPage > 1);
		btnPrev.setEnabled(currentPage > 1);
		btnNext.setEnabled(currentPage < pages);
		btnLast.setEnabled(currentPage < pages);
	}
}
