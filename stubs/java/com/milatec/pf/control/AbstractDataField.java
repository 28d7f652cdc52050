// Stands in for the platform's AbstractDataField: base of the data-entry controls
// (a title label on the left, an editor on the right, a value and value-change listeners).
package com.milatec.pf.control;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class AbstractDataField extends JPanel implements Control {
	private String id;
	protected JLabel titleLabel = new JLabel();
	protected JComponent editor;
	private JComponent view;
	protected Object value;
	private boolean editable = true;
	private boolean titleAdapting = false;
	private float proportion = 0.3f;
	private List listeners = new ArrayList();

	protected AbstractDataField() {
		setLayout(null);
		add(titleLabel);
		titleLabel.setVisible(false);
	}

	/** Puts the editor (shown inside view, which may be the editor itself) on the right of the title. */
	protected void setEditor(JComponent c, JComponent view) {
		editor = c;
		this.view = view;
		add(view);
	}

	public JComponent getEditor() {
		return editor;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id == null ? null : id.toLowerCase();
	}

	public String getTitle() {
		return titleLabel.getText();
	}

	public void setTitle(String title) {
		titleLabel.setText(title);
		titleLabel.setVisible(title != null && title.length() > 0);
		revalidate();
	}

	/** With adapting on, the title takes its own width; else the proportion of the width. */
	public void setTitleAdapting(boolean b) {
		titleAdapting = b;
		revalidate();
	}

	public void setProportion(float proportion) {
		this.proportion = proportion;
		revalidate();
	}

	public Object getValue() {
		return value;
	}

	/** Shows the value in the editor; fires a ValueChangeEvent when it differs from the old one. */
	public void setValue(Object newValue) {
		showValue(newValue);
		commit();
	}

	/** Editors override this to show a value set by code; getValue() then reads it back. */
	protected void showValue(Object v) {
		value = v;
	}

	/** Takes the editor's value as the current one, firing a ValueChangeEvent if it changed. */
	protected void commit() {
		Object old = value;
		value = getValue();
		fireValueChanged(old, value);
	}

	protected void fireValueChanged(Object oldValue, Object newValue) {
		if (oldValue == null ? newValue == null : oldValue.equals(newValue))
			return;
		ValueChangeEvent e = new ValueChangeEvent(this, oldValue, newValue);
		Object[] ls = listeners.toArray();
		for (int i = 0; i < ls.length; i++)
			((ValueChangeListener) ls[i]).valueChanged(e);
	}

	public void addValueChangeListener(ValueChangeListener l) {
		listeners.add(l);
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean b) {
		editable = b;
		if (editor != null)
			editor.setEnabled(b && isEnabled());
	}

	public void setEnabled(boolean b) {
		super.setEnabled(b);
		if (editor != null)
			editor.setEnabled(b && editable);
	}

	private int titleWidth(int width) {
		if (!titleLabel.isVisible())
			return 0;
		if (titleAdapting || proportion <= 0)
			return titleLabel.getPreferredSize().width + 4;
		return (int) (width * proportion);
	}

	public void doLayout() {
		Insets in = getInsets();
		int w = getWidth() - in.left - in.right, h = getHeight() - in.top - in.bottom;
		int lw = titleWidth(w);
		titleLabel.setBounds(in.left, in.top, lw, h);
		if (view != null) {
			int eh = view == editor ? Math.min(h, view.getPreferredSize().height) : h;
			view.setBounds(in.left + lw, in.top + (h - eh) / 2, w - lw, eh);
		}
	}

	public Dimension getPreferredSize() {
		if (isPreferredSizeSet())
			return super.getPreferredSize();
		Dimension e = view == null ? new Dimension(0, 0) : view.getPreferredSize();
		Dimension l = titleLabel.isVisible() ? titleLabel.getPreferredSize() : new Dimension(0, 0);
		Insets in = getInsets();
		int w = l.width + 4 + Math.max(e.width, 120);
		if (titleLabel.isVisible() && !titleAdapting && proportion > 0) // the editor keeps its width beside the title's share
			w = Math.max(w, (int) Math.ceil(Math.max(e.width, 120) / (1 - proportion)));
		return new Dimension(Math.max(w, 150) + in.left + in.right,
				Math.max(e.height, l.height) + in.top + in.bottom);
	}
}
