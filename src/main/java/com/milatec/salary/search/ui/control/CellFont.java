package com.milatec.salary.search.ui.control;

import java.awt.Font;

/**
 *
 * Title:设置表格字体属性
 *
 */
public interface CellFont {

	/**
	 * 得到指定单元格的字体属性
	 *
	 * @param row int
	 * @param column int
	 * @return Font
	 */
	public Font getFont(int row, int column);

	public void setFont(Font font, int row, int column);

	/**
	 * Bulk form that applies one font to the cells named by the index arrays.
	 */
	public void setFont(Font font, int[] rows, int[] columns);

}
