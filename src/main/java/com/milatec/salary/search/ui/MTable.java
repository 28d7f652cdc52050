package com.milatec.salary.search.ui;

import com.milatec.salary.search.ui.control.AttributiveCellTableModel;
import com.milatec.salary.search.ui.control.CellSpan;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableModel;

/**
 * A table that shows the merged cells of an AttributiveCellTableModel: a merged block is drawn as
 * one cell with the value of its first cell. Columns can't be moved, so view and model columns
 * stay the same.
 */
public class MTable extends JTable {

	private static final long serialVersionUID = 1L;

	public MTable(TableModel model) {
		super(model);
		getTableHeader().setReorderingAllowed(false);
	}

	public void updateUI() {
		super.updateUI();
		setUI(new MTableUI());
	}

	/**
	 * The merge state of the model, or null when the model has none.
	 */
	private CellSpan getCellSpan() {
		TableModel model = getModel();
		if (model instanceof AttributiveCellTableModel) {
			return (CellSpan) ((AttributiveCellTableModel) model).getCellAttribute();
		}
		return null;
	}

	/**
	 * The first cell of the block that holds the given cell, as {row, column}.
	 */
	private int[] getAnchor(int row, int column) {
		CellSpan span = getCellSpan();
		if (span != null && !span.isVisible(row, column)) {
			int[] offset = span.getSpan(row, column);
			return new int[] { row + offset[CellSpan.ROW], column + offset[CellSpan.COLUMN] };
		}
		return new int[] { row, column };
	}

	/**
	 * For a merged block, the area of the whole block.
	 */
	public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
		CellSpan span = getCellSpan();
		if (span == null || row < 0 || column < 0 || row >= getRowCount()
				|| column >= getColumnCount()) {
			return super.getCellRect(row, column, includeSpacing);
		}
		int[] anchor = getAnchor(row, column);
		int[] size = span.getSpan(anchor[0], anchor[1]);
		Rectangle first = super.getCellRect(anchor[0], anchor[1], includeSpacing);
		int lastRow = Math.min(anchor[0] + size[CellSpan.ROW], getRowCount()) - 1;
		int lastColumn = Math.min(anchor[1] + size[CellSpan.COLUMN], getColumnCount()) - 1;
		return first.union(super.getCellRect(lastRow, lastColumn, includeSpacing));
	}

	/**
	 * Paints each cell or merged block once, with its grid lines on the right and at the bottom.
	 */
	class MTableUI extends BasicTableUI {

		public void paint(Graphics g, JComponent c) {
			Rectangle clip = g.getClipBounds();
			int rows = table.getRowCount();
			int columns = table.getColumnCount();
			if (rows == 0 || columns == 0) {
				return;
			}
			int rMin = table.rowAtPoint(clip.getLocation());
			int rMax = table.rowAtPoint(new Point(clip.x, clip.y + clip.height - 1));
			int cMin = table.columnAtPoint(clip.getLocation());
			int cMax = table.columnAtPoint(new Point(clip.x + clip.width - 1, clip.y));
			rMin = rMin == -1 ? 0 : rMin;
			rMax = rMax == -1 ? rows - 1 : rMax;
			cMin = cMin == -1 ? 0 : cMin;
			cMax = cMax == -1 ? columns - 1 : cMax;
			for (int row = rMin; row <= rMax; row++) {
				for (int column = cMin; column <= cMax; column++) {
					int[] anchor = getAnchor(row, column);
					// a block whose first cell lies outside the clip is painted from the first
					// of its cells inside it
					if (row == Math.max(anchor[0], rMin) && column == Math.max(anchor[1], cMin)) {
						paintCell(g, anchor[0], anchor[1]);
					}
				}
			}
		}

		private void paintCell(Graphics g, int row, int column) {
			Rectangle area = table.getCellRect(row, column, true);
			if (table.getShowHorizontalLines() || table.getShowVerticalLines()) {
				Color old = g.getColor();
				g.setColor(table.getGridColor());
				int right = area.x + area.width - 1;
				int bottom = area.y + area.height - 1;
				if (table.getShowHorizontalLines()) {
					g.drawLine(area.x, bottom, right, bottom);
				}
				if (table.getShowVerticalLines()) {
					g.drawLine(right, area.y, right, bottom);
				}
				g.setColor(old);
			}
			if (table.isEditing() && table.getEditingRow() == row
					&& table.getEditingColumn() == column) {
				return;
			}
			Rectangle content = table.getCellRect(row, column, false);
			Component comp = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
			rendererPane.paintComponent(g, comp, table, content.x, content.y,
					content.width, content.height, true);
		}
	}
}
