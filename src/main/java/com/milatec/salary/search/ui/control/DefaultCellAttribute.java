package com.milatec.salary.search.ui.control;

import java.awt.Dimension;

/**
 * The merge state of every cell of a table. span[row][column] holds {rows, columns} for a cell
 * that starts a block (1, 1 for a plain cell); a cell covered by a block holds the offsets
 * {row, column} back to the block's first cell, both zero or negative.
 */
public class DefaultCellAttribute implements CellAttribute, CellSpan {

	private int rowSize;

	private int columnSize;

	private int[][][] span;

	public DefaultCellAttribute(int numRows, int numColumns) {
		setSize(new Dimension(numColumns, numRows));
	}

	public int[] getSpan(int row, int column) {
		if (isOutOfBounds(row, column)) {
			return new int[] { 1, 1 };
		}
		return span[row][column];
	}

	public void setSpan(int[] span, int row, int column) {
		if (!isOutOfBounds(row, column)) {
			this.span[row][column] = span;
		}
	}

	public boolean isVisible(int row, int column) {
		if (isOutOfBounds(row, column)) {
			return false;
		}
		return span[row][column][ROW] > 0 && span[row][column][COLUMN] > 0;
	}

	/**
	 * Merges the block from the first to the last of the given rows and columns. A block that
	 * leaves the table or touches a cell already merged is left alone.
	 */
	public void combine(int[] rows, int[] columns) {
		if (rows == null || columns == null || rows.length == 0 || columns.length == 0) {
			return;
		}
		int startRow = rows[0];
		int startColumn = columns[0];
		int rowSpan = rows[rows.length - 1] - startRow + 1;
		int columnSpan = columns[columns.length - 1] - startColumn + 1;
		if (rowSpan < 1 || columnSpan < 1
				|| isOutOfBounds(startRow, startColumn)
				|| isOutOfBounds(startRow + rowSpan - 1, startColumn + columnSpan - 1)) {
			return;
		}
		for (int i = 0; i < rowSpan; i++) {
			for (int j = 0; j < columnSpan; j++) {
				int[] s = span[startRow + i][startColumn + j];
				if (s[ROW] != 1 || s[COLUMN] != 1) {
					return;
				}
			}
		}
		for (int i = 0; i < rowSpan; i++) {
			for (int j = 0; j < columnSpan; j++) {
				span[startRow + i][startColumn + j] = new int[] { -i, -j };
			}
		}
		span[startRow][startColumn] = new int[] { rowSpan, columnSpan };
	}

	/**
	 * Splits the block that starts at the given cell back into plain cells.
	 */
	public void split(int row, int column) {
		if (!isVisible(row, column)) {
			return;
		}
		int rowSpan = span[row][column][ROW];
		int columnSpan = span[row][column][COLUMN];
		for (int i = 0; i < rowSpan; i++) {
			for (int j = 0; j < columnSpan; j++) {
				span[row + i][column + j] = new int[] { 1, 1 };
			}
		}
	}

	public void addRow() {
		insertRow(rowSize);
	}

	/**
	 * Inserts a row of plain cells before startRow; a block running across that place is split
	 * first.
	 */
	public void insertRow(int startRow) {
		for (int j = 0; startRow < rowSize && j < columnSize; j++) {
			int[] s = span[startRow][j];
			if (s[ROW] < 0) {
				split(startRow + s[ROW], j + s[COLUMN]);
			}
		}
		int[][][] old = span;
		span = new int[rowSize + 1][][];
		for (int i = 0; i < rowSize; i++) {
			span[i < startRow ? i : i + 1] = old[i];
		}
		span[startRow] = new int[columnSize][];
		for (int j = 0; j < columnSize; j++) {
			span[startRow][j] = new int[] { 1, 1 };
		}
		rowSize++;
	}

	public void addColumn() {
		int[][][] old = span;
		span = new int[rowSize][columnSize + 1][];
		for (int i = 0; i < rowSize; i++) {
			System.arraycopy(old[i], 0, span[i], 0, columnSize);
			span[i][columnSize] = new int[] { 1, 1 };
		}
		columnSize++;
	}

	public Dimension getSize() {
		return new Dimension(columnSize, rowSize);
	}

	/**
	 * Resets every cell to a plain one; width is the column count and height the row count.
	 */
	public void setSize(Dimension size) {
		columnSize = size.width;
		rowSize = size.height;
		span = new int[rowSize][columnSize][];
		for (int i = 0; i < rowSize; i++) {
			for (int j = 0; j < columnSize; j++) {
				span[i][j] = new int[] { 1, 1 };
			}
		}
	}

	private boolean isOutOfBounds(int row, int column) {
		return row < 0 || row >= rowSize || column < 0 || column >= columnSize;
	}
}
