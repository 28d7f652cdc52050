// Stands in for the platform's common part of its assist inputs (FTreeAssistInput, FTableAssistInput): a
// data field showing the chosen rows in a text box, with a button that opens a chooser over the rows of its
// reference model. Its value is the chosen row's chr_id (else chr_code), or in check mode (setIsCheck(true))
// an Object[] of them; null when nothing is chosen. Not editable, the text takes no typing (it never does here);
// the button still chooses.
package com.milatec.pf.dictionary.control;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.util.XMLData;

public abstract class AbstractAssistInput extends AbstractDataField {
	protected final TreeAssistRefModel refModel = new TreeAssistRefModel();
	protected boolean isCheck;
	/** The chosen rows (Maps). */
	protected List selected = new ArrayList();
	private final JTextField text = new JTextField();
	private final JButton button = new JButton("...");

	protected AbstractAssistInput() {
		JPanel box = new JPanel(new BorderLayout());
		text.setEditable(false);
		button.setMargin(new Insets(0, 3, 0, 3));
		box.add(text, BorderLayout.CENTER);
		box.add(button, BorderLayout.EAST);
		setEditor(box, box);
		// Clicks on the text box or the button reach the field's own mouse listeners; the button then
		// opens the chooser.
		MouseAdapter forward = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				dispatchEvent(SwingUtilities.convertMouseEvent((Component) e.getSource(), e, AbstractAssistInput.this));
				if (e.getSource() == button && button.isEnabled())
					choose();
			}
		};
		text.addMouseListener(forward);
		button.addMouseListener(forward);
	}

	/** Shows the rows in a modal chooser; returns the chosen rows, or null when cancelled. */
	protected abstract List chooseRows(List rows);

	/** Shows the view in a modal dialog with OK, clear and cancel buttons (a double-click means OK);
	 *  returns 1 for OK, 2 for clear, 0 for cancel. */
	protected int showDialog(Component view) {
		final JDialog d = new JDialog(SwingUtilities.getWindowAncestor(this), getTitle(), Dialog.ModalityType.APPLICATION_MODAL);
		final int[] result = { 0 };
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		String[] names = { "确定", "清除", "取消" };
		final int[] codes = { 1, 2, 0 };
		for (int i = 0; i < names.length; i++) {
			final int code = codes[i];
			JButton b = new JButton(names[i]);
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					result[0] = code;
					d.dispose();
				}
			});
			buttons.add(b);
		}
		view.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && !isCheck) {
					result[0] = 1;
					d.dispose();
				}
			}
		});
		d.getContentPane().add(new JScrollPane(view), BorderLayout.CENTER);
		d.getContentPane().add(buttons, BorderLayout.SOUTH);
		d.setSize(380, 440);
		d.setLocationRelativeTo(this);
		d.setVisible(true);
		return result[0];
	}

	private void choose() {
		List rows = chooseRows(refModel.getData());
		if (rows == null)
			return;
		selected = rows;
		showText(null);
		commit();
	}

	public void setSource(String source) {
		refModel.setSource(source);
		clear();
	}

	public void setData(List data) {
		refModel.setData(data);
		clear();
	}

	/** The rows under the "row" key. */
	public void setData(XMLData data) {
		setData((List) data.get("row"));
	}

	/** Forgets the choice without a value-change event (the rows were replaced). */
	private void clear() {
		selected = new ArrayList();
		showText(null);
		value = null;
	}

	public void setSearchCondition(String condition) {
		refModel.setSearchCondition(condition);
	}

	public TreeAssistRefModel getRefModel() {
		return refModel;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public Object getValue() {
		if (selected.isEmpty())
			return null;
		if (!isCheck)
			return keyOf((Map) selected.get(0));
		Object[] keys = new Object[selected.size()];
		for (int i = 0; i < keys.length; i++)
			keys[i] = keyOf((Map) selected.get(i));
		return keys;
	}

	/** Chooses the rows named by the value: chr_id, chr_code or "chr_code chr_name" text, or an array/list of them. */
	protected void showValue(Object v) {
		selected = new ArrayList();
		String unmatched = null;
		if (v instanceof Object[] || v instanceof Collection) {
			Collection c = v instanceof Collection ? (Collection) v : java.util.Arrays.asList((Object[]) v);
			for (Iterator it = c.iterator(); it.hasNext();) {
				Map row = refModel.findRow(it.next());
				if (row != null)
					selected.add(row);
			}
		} else if (v != null && v.toString().length() > 0) {
			Map row = refModel.findRow(v);
			if (row != null)
				selected.add(row);
			else
				unmatched = v.toString();
		}
		showText(unmatched);
	}

	private void showText(String unmatched) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < selected.size(); i++)
			s.append(i > 0 ? ", " : "").append(PfTreeNode.textOf((Map) selected.get(i)));
		text.setText(unmatched != null ? unmatched : s.toString());
		text.setCaretPosition(0);
	}

	public XMLData getSelectedData() {
		return selected.isEmpty() ? null : toData(selected.get(0));
	}

	public List getAllSelectedDatas() {
		List r = new ArrayList();
		for (int i = 0; i < selected.size(); i++)
			r.add(toData(selected.get(i)));
		return r;
	}

	public void setEnabled(boolean b) {
		super.setEnabled(b);
		button.setEnabled(b);
		text.setEnabled(b);
	}

	static Object keyOf(Map row) {
		return row.get("chr_id") != null ? row.get("chr_id") : row.get("chr_code");
	}

	static XMLData toData(Object row) {
		return row instanceof XMLData ? (XMLData) row : new XMLData((Map) row);
	}
}
