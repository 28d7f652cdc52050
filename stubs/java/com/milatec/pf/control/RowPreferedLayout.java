// Stands in for the platform's RowPreferedLayout: controls fill rows of n equal columns, left to right;
// each row is as high as its highest control wants, each control as wide as its columns; given less height than the
// rows want, every row shrinks alike, so that all of them show.
package com.milatec.pf.control;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

public class RowPreferedLayout implements LayoutManager2 {
	private static final int GAP = 4;
	private final int columns;
	private final Map spans = new HashMap();

	public RowPreferedLayout(int columns) {
		this.columns = Math.max(1, columns);
	}

	public void addLayoutComponent(Component comp, Object constraints) {
		if (constraints instanceof TableConstraints)
			spans.put(comp, new Integer(Math.min(columns, ((TableConstraints) constraints).colSpan)));
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
		spans.remove(comp);
	}

	private int span(Component c) {
		Integer s = (Integer) spans.get(c);
		return s == null ? 1 : s.intValue();
	}

	/** Lays out (when doIt) and gives the size wanted: width of the widest column unit times columns. */
	private Dimension arrange(Container parent, boolean doIt, float scale) {
		Insets in = parent.getInsets();
		Component[] cs = parent.getComponents();
		int unit = 0;
		for (int i = 0; i < cs.length; i++)
			if (cs[i].isVisible())
				unit = Math.max(unit, (cs[i].getPreferredSize().width - GAP * (span(cs[i]) - 1)) / span(cs[i]));
		if (doIt)
			unit = (parent.getWidth() - in.left - in.right - GAP * (columns - 1)) / columns;
		int y = in.top, col = 0, rowH = 0;
		for (int i = 0; i < cs.length; i++) {
			if (!cs[i].isVisible())
				continue;
			int s = span(cs[i]);
			if (col + s > columns) {
				y += rowH + GAP;
				col = 0;
				rowH = 0;
			}
			int h = cs[i].getPreferredSize().height;
			if (doIt)
				cs[i].setBounds(in.left + col * (unit + GAP), in.top + (int) ((y - in.top) * scale), s * unit + (s - 1) * GAP,
						(int) (h * scale));
			rowH = Math.max(rowH, h);
			col += s;
		}
		return new Dimension(in.left + in.right + columns * unit + (columns - 1) * GAP, y + rowH + in.bottom);
	}

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int want = arrange(parent, false, 1).height - in.top - in.bottom, given = parent.getHeight() - in.top - in.bottom;
		arrange(parent, true, given < want && given > 0 ? (float) given / want : 1);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return arrange(parent, false, 1);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return arrange(parent, false, 1);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	public void invalidateLayout(Container target) {
	}
}
