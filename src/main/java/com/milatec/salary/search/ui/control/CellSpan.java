package com.milatec.salary.search.ui.control;

/**
 *
 * Title: public interface used for supporting cell span table mode
 *
 */

public interface CellSpan {
	/**
	 * ROW and COLUMN are 0 and 1 and name a direction.
	 */
	public final static int ROW = 0; // used for direction
	public final static int COLUMN = 1; // used for direction

	public int[] getSpan(int rowIndex, int columnIndex);

	public void setSpan(int[] span, int rowIndex, int columnIndex);

	public boolean isVisible(int rowIndex, int columnIndex);

	public void combine(int[] rows, int[] columns);

    /**
     * split takes a single row and column, while combine takes index arrays.
     */
    public void split(int rows, int columns);
}
