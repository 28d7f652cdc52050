/*
 * Writes a list of cell descriptions into a one-sheet Excel file with the JXL library. The
 * constructor keeps the list, and export walks it in order. Each label or number cell gets a
 * centred Times font of its own size and weight, its column width and an optional merged range,
 * and is then written. main builds a sample confirmation form and exports it as a demonstration.
 */
package com.milatec.salary.util.excel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class ExcelExport {

		/**
		 * export casts every element to ExcelCell, so any other element type fails there with a
		 * ClassCastException.
		 */
		private List list;
	
		
		/**
		 * 
		 * @param list List excel单元格列表 
		 */
		public ExcelExport(List list){
			this.list = list;
		}
	    
	    /**
	     * The file at fileName is created or overwritten; a cell that is neither a label nor a
	     * number is skipped without writing anything.
	     */
	    public void export(String fileName) throws Exception{
//	    	生成excel工作簿
	    	WritableWorkbook workbook = Workbook.createWorkbook(new File(fileName));
	    	try {
	    	WritableSheet sheet = workbook.createSheet("工作簿", 0);
	    	//   	填充excel数据
	    	
	    	for (int i = 0; i < list.size(); i++) {
	    		ExcelCell cell = (ExcelCell)list.get(i);
	    		if(cell.isLabel()){
	    			WritableFont font = new WritableFont(WritableFont.TIMES,cell.getSize(),cell.isBold()?WritableFont.BOLD:WritableFont.NO_BOLD);
	    			WritableCellFormat format = new WritableCellFormat(font);
	    			format.setAlignment(Alignment.CENTRE);
	    			// Column width is set for each cell, so when several cells share a column the
	    			// last such cell in the list decides its width.
	    			sheet.setColumnView(cell.getX(), cell.getWidth());
	    			if(cell.isMerge()){
	    				// The merge range comes from the cell's own m, n, p and q values and is
	    				// set separately from the x, y position that the text is written to.
	    				sheet.mergeCells(cell.getM(), cell.getN(), cell.getP(), cell.getQ());	                 //合并单元格
	    			};
	    			Label label = new Label(cell.getX(),cell.getY(),cell.getValue(),format);
	    			sheet.addCell(label);
	    		}else if(cell.isNumber()){
	    			WritableFont font = new WritableFont(WritableFont.TIMES,cell.getSize(),cell.isBold()?WritableFont.BOLD:WritableFont.NO_BOLD);
	    			WritableCellFormat format = new WritableCellFormat(font);
	    			format.setAlignment(Alignment.CENTRE);
	    			sheet.setColumnView(cell.getX(), cell.getWidth());
	    			if(cell.isMerge()){
	    				sheet.mergeCells(cell.getM(), cell.getN(), cell.getP(), cell.getQ());	                 //合并单元格
	    			};
	    			// The value is parsed as a double, so "12.5" is stored as the number 12.5,
	    			// while text such as "abc" throws NumberFormatException and aborts the export.
	    			jxl.write.Number label = new jxl.write.Number(cell.getX(),cell.getY(),Double.parseDouble(cell.getValue()),format);
	    			sheet.addCell(label);
	    		}
	    		
			}
	    	
	    	
	    	// write must run before close for the cells to reach the file; the finally block
	    	// closes the workbook even when adding a cell fails.
	    	workbook.write();
	    	} finally {
	    	workbook.close();
	    	}
	    }
	    
	    public static void main(String[] args)throws Exception{
	    	List list = new ArrayList();
	    	// Sample layout: a size-16 title, header cells, five generated item lines built in the
	    	// loop below, then a note and signature fields.
	    	ExcelCell cell = new ExcelCell("XXXX年XX月工资统发数据确认表", 0, 0, 6, 0, 0,0, true, true, false, true);
	    	cell.setSize(16);;
	    	list.add(cell);
	    	cell = new ExcelCell("单位名称：XXXXXXXX", 0, 1, 3, 1, 0,1, true, true, false, false);
	    	list.add(cell);
	    	cell = new ExcelCell("单位：人、元	", 4, 1, 6, 1,4,1, true, true, false, false);
	    	list.add(cell);
	    	cell = new ExcelCell("人员性质", 0,2, 0, 3, 0,2, true, true, false, false);
	    	list.add(cell);
	    	cell = new ExcelCell("上月", 1,2, 2, 2, 1,2, true, true, false, false);
	    	list.add(cell);
	    	cell = new ExcelCell("本月	", 3,2, 4, 2, 3,2, true, true, false, false);
	    	list.add(cell);
	    	cell = new ExcelCell("增减", 5,2, 6, 2, 5,2, true, true, false, false);
	    	list.add(cell);
	    	cell = new ExcelCell("实发人数", 1,3);
	    	list.add(cell);
	    	cell = new ExcelCell("应发金额", 2,3);
	    	list.add(cell);
	    	cell = new ExcelCell("实发人数", 3,3);
	    	list.add(cell);
	    	cell = new ExcelCell("应发金额", 4,3);
	    	list.add(cell);
	    	cell = new ExcelCell("实发人数", 5,3);
	    	list.add(cell);
	    	cell = new ExcelCell("应发金额", 6,3);
	    	list.add(cell);
	    	for (int i = 0; i < 5; i++) {
	    		cell = new ExcelCell("项"+i+"[0]", 0,4+i);
		    	list.add(cell);
		    	cell = new ExcelCell("项"+i, 1,4+i);
		    	list.add(cell);
		    	cell = new ExcelCell("项"+i, 2,4+i);
		    	list.add(cell);
		    	cell = new ExcelCell("项"+i, 3,4+i);
		    	list.add(cell);
		    	cell = new ExcelCell("项"+i, 4,4+i);
		    	list.add(cell);
		    	cell = new ExcelCell("项"+i, 5,4+i);
		    	list.add(cell);
		    	cell = new ExcelCell("项"+i, 6,4+i);
		    	list.add(cell);
			}
	    	
	    	cell = new ExcelCell("注：凡有变动的，务必附送《国家机关事业单位工作人员工资变动审批表》" +
	    			"或《国家机关事业单位工作人员工资变动审批花名册》。", 
	    			0,9, 6, 9, 0,9, true, true, false, false);
	    	list.add(cell);
	    	cell = new ExcelCell("单位盖章：", 0,10, 1, 10, 0,10, true, true, false, false);
	    	list.add(cell);
	    	cell = new ExcelCell("单位负责人（签章）：", 2,10, 4, 10, 2,10, true, true, false, false);
	    	list.add(cell);
	    	cell = new ExcelCell("经办人（签章）：", 5,10, 6, 10,5, 10, true, true, false, false);
	    	list.add(cell);
	    	
	    	// Writes to a fixed path on the C drive, so this demonstration runs only where that
	    	// location is writable.
	    	new ExcelExport(list).export("c:\\test.xls");
	    }

}
