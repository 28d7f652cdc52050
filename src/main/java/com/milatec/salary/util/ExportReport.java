/*
 * Exports a WorkSheet to an .xls file chosen in a Swing save dialog filtered with SalFileFilter. A
 * name without any dot gets ".xls" appended, and an existing file is overwritten only after the
 * MessageBox prompt returns 1. The workbook is written with FineReport's ExcelExporter. Any
 * exception is caught here, printed, and reported in a message box, so callers never see a
 * failure.
 */
package com.milatec.salary.util;

import com.milatec.pf.control.MessageBox;
import com.fr.report.WorkSheet;
import com.fr.report.io.ExcelExporter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
* 导出EXCEL
 */
public class ExportReport {
	/**
	 * 导出EXCEL的工作簿
	 * @param workSheet 工作簿
	 */
	public static void export(WorkSheet workSheet) {
		JDialog frame = new JDialog();
		Date today = new Date(System.currentTimeMillis());
		JFileChooser jFileChooser = new JFileChooser();
		SalFileFilter xls = new SalFileFilter("xls");
		jFileChooser.addChoosableFileFilter(xls);
		jFileChooser.setDialogTitle("选择导出");
		try {
			// If the dialog is cancelled or closed, nothing else happens.
			int returnVal = jFileChooser.showSaveDialog(frame);
			File file = null;
			String name = "";
			String path = "";
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				file = jFileChooser.getSelectedFile();
				name = file.getName();
				path = file.getPath();
				// Only the last dot in the file name is checked, so "out.txt" keeps its extension
				// and is written as is.
				int index = name.lastIndexOf(".");
				if (index == -1) {
					path += ".xls";
				}
				File fileName = new File(path);
				int flag = 0;
				if (fileName.exists()) {
					MessageBox box = new MessageBox("原件已经存在，是否覆盖？",
							2, 3);
					box.show();
					flag = box.result;
				} else {
					// A file that does not exist yet is created and written without a prompt.
					fileName.createNewFile();
					flag = 1;
				}
				// Writing happens only when the flag is 1, whether it came from the overwrite
				// prompt or from creating a new file.
				if (flag == 1) {
					System.out.println("导出前时间:" + today);
					FileOutputStream outputStream = new FileOutputStream(
							fileName);
					try {
						ExcelExporter excelExporter = new ExcelExporter(
								outputStream);
						excelExporter.exportReport(workSheet);
					} finally {
						outputStream.close();
					}
					Date today1 = new Date(System.currentTimeMillis());
					System.out.println("导出EXCEL完成时间:" + today1);
					MessageBox msgbox = new MessageBox("导出成功!",
							2, 1);
					msgbox.setVisible(true);
				}
			}
		} catch (Exception e1) {
			System.out.println("导出出错！");
			MessageBox msgbox = new MessageBox("导出时出错!",
					2, 1);
			msgbox.setVisible(true);
			e1.printStackTrace();
		}

	}

}
