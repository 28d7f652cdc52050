/*
 * Declares per-cell foreground and background color access by row and column index, with overloads
 * that apply one color to arrays of rows and columns.
 */
package com.milatec.salary.search.ui.control;

import java.awt.Color;

public interface ColoredCell {
	
	public Color getForeground(int rowIndex, int columnIndex);
	
	public void setForeground(Color c, int rowIndex, int columnIndex);
	
	public void setForeground(Color c, int[] row, int[] column);
	
	public Color getBackground(int rowIndex, int columnIndex);
	
	public void setBackground(Color c, int rowIndex, int columnIndex);
	
	public void setBackground(Color c, int[] row, int[] column);
}
