/*
 * Builds a FineReport WorkSheet for Excel export: addColumnTitles writes the header into row 0 and
 * sets column widths, addColumnId stores the keys used to read each XMLData, and setData writes
 * one worksheet row per list item starting at row 1. addColumnId must come before setData, because
 * setData indexes ids. export hands the worksheet to ExportReport.export, which asks for the file
 * name and writes the worksheet.
 */
package com.milatec.salary.util;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.XMLData;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;

import java.util.List;

/**
 *导出Excel
 */
public class ExportData {
	String[] titles;//列名
	String[] ids;//列id
	/**
	 * One worksheet is shared by all calls, so titles and data accumulate in it until export.
	 */
	WorkSheet worksheet = new WorkSheet();
	Report report;
	/**
	 * The total width is divided evenly among the title columns.
	 */
	int paperWidth=650;   //excel的宽度  
	Style headStyle = new Style(); //表头的样式
	Style commonStyle = new Style();//普通行的样式
	CellElement headCellElement = new CellElement();
	CellElement commonCellElement = new CellElement();
	/**
	 *添加导出列表的标题行
	 *@param titles 列名 
	 */
	public void addColumnTitles(String[] titles) {
		this.titles=titles;
		// The division is integer division, e.g. 650 / 4 gives 162 per column; an empty titles
		// array throws ArithmeticException.
		int columnWidth = new Double(paperWidth / titles.length).intValue();
		for (int i = 0; i < titles.length; i++) {		
			headCellElement = new CellElement(i, 0, this.titles[i]);			
			worksheet.addCellElement(headCellElement);
			worksheet.setColumnWidth(i, columnWidth);
			// Every header cell receives the same shared headStyle object, which
			// getDefaultHeadStyle reconfigures on each call.
			headCellElement.setStyle(getDefaultHeadStyle());
		}
	}
	/**
	 * 添加数据的列Id
	 * @param ids
	 */
	public void addColumnId(String[] ids){
		this.ids=ids;
	}
	/**
	 * 添加所需要导出的数据
	 * @param list
	 */
	public void setData(List list) {
		XMLData data = null;
		if (list!= null&&!list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				data = new XMLData();
				data=(XMLData)list.get(i);
				// ids must already be set; columns follow the order of ids, not the order of the
				// titles.
				for (int j = 0; j < ids.length; j++) {
					// The data row index is offset by one so row 0 stays the header.
					commonCellElement = new CellElement(j, i + 1, data.get(ids[j]));
					worksheet.addCellElement(commonCellElement);
					commonCellElement.setStyle(getDefaultCommonStyle());
				}
			}
			report=worksheet;
		}
		else
		{
			// For a null or empty list nothing is written and the user only sees a message box.
			MessageBox box = new MessageBox("需要导出的数据为空！",2,1);
			box.show();
		
		}
	}
	/**
	 * 导出数据
	 *@see ExportReport#export(com.fr.report.WorkSheet)
	 */
	public void export()
	{
		ExportReport.export(worksheet);
	}
	
	public Style getDefaultHeadStyle()
	{
		headStyle.setFRFont(new FRFont("宋体",FRFont.BOLD,16));
		headStyle.setBorderBottom(1);
		headStyle.setBorderLeft(1);
		headStyle.setBorderRight(1);
		headStyle.setBorderTop(1);
		headStyle.setHorizontalAlignment(0);		
		return headStyle;
	}
	/**
	 * Each call resets and returns the single commonStyle field, which is shared by all data
	 * cells.
	 */
	public Style getDefaultCommonStyle()
	{
		commonStyle.setFRFont(new FRFont("宋体",FRFont.PLAIN,14));
		commonStyle.setBorderBottom(1);
		commonStyle.setBorderLeft(1);
		commonStyle.setBorderRight(1);
		commonStyle.setBorderTop(1);		
		return commonStyle;
	}

}
