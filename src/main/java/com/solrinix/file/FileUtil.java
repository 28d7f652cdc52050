/*
 * Lets the user pick a save location in a Swing file chooser and writes a string there as an .xls
 * file. If the file already exists, a message box must return 1 before it is overwritten. A second
 * message box reports success, and any exception is only printed. The main method writes a
 * tab-separated header line to a fixed path in the same way.
 */
package com.solrinix.file;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class FileUtil {

	public static void saveFile(Component parent, FileFilter ffilter, String source) {
		JFileChooser chooser = new JFileChooser();
		if (ffilter != null) {
			chooser.setFileFilter(ffilter);
		}
		int result = chooser.showSaveDialog(parent);
		if (result == JFileChooser.APPROVE_OPTION) {
			String filename = chooser.getSelectedFile().getAbsolutePath();
			try {
				// The extension check ignores letter case: choosing "report" gives "report.xls",
				// while "Report.XLS" is kept as it is.
				File file = new File(filename.toLowerCase().endsWith(".xls") ? filename : filename + ".xls");
				if (!file.exists()) {
					file.createNewFile();
				} else {
					MessageBox msg = new MessageBox("该目录下已有相同文件名的文件存在，确定要覆盖吗？", 2, 3);
					msg.setVisible(true);
					// Any result other than 1 returns without touching the existing file.
					if (msg.result != 1) return;
				}
				FileOutputStream fo = new FileOutputStream(file);
				try {
					// getBytes uses the JVM's default charset, so the bytes written depend on the
					// platform running the code.
					fo.write(source.getBytes());
				} finally {
					fo.close();
				}
				MessageBox.msgBox(Global.mainFrame, "导出数据成功！", 2);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public static void main(String[] args) {
		String header = "BUDGET_ID RG_CODE SET_YEAR EN_CODE EN_NAME MK_CODE MK_NAME BS_CODE BS_NAME BI_CODE BSI_CODE BSI_NAME PK_CODE PK_NAME BO_CODE BO_NAME BK_CODE BK_NAME MB_CODE MB_NAME FILE_CODE FILE_NAME BT_CODE BP_CODE BL_CODE HOLD1_CODE HOLD2_CODE HOLD3_CODE BIS_CODE EDITOR_CODE LATEST_OP_DATE LATEST_OP_USER";
		try {
			File file = new File("E:\\dd.xls");
			if (!file.exists()) file.createNewFile();
			FileOutputStream fo = new FileOutputStream(file);
			// Each space becomes a tab, so the header names land in separate cells when opened as
			// tab-separated text.
			fo.write(header.replace(' ', '\t').getBytes());
			fo.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
