/*
 * A modal import dialog: the user picks a file type (0 for txt, otherwise xls), a separator and a
 * file. Restore then hands these, with the str given by the caller, to
 * InfoImportHelp.importInfoData on a new thread. The dialog closes as soon as that thread starts.
 * The thread disposes the progress bar on every path, reports the result in a message box and,
 * only on success, calls onFirst on the page roller passed in.
 */
package com.milatec.salary.sysmanage.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.util.ProgressBar;
import com.milatec.salary.util.SalFileFilter;
import com.milatec.salary.util.SalaryUtil;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class InfoImportUi extends JDialog {

	private static final long serialVersionUID = 1L;
	
	private FTextField txtPath = null;
	
	private FComboBox fileType = null;
	
	private FComboBox splitSymbol = null;
	
	private String str = null;
	FPageRoller page_roller = null;

	
	/**
	 * page_roller is assigned after initize, which does not use it; only RestoreThread reads it,
	 * after the import.
	 */
	public InfoImportUi(JFrame parent, String str,FPageRoller page_roller) {
		super(parent);
		this.str = str;
		initize();
		this.page_roller=page_roller;
	}

	
	public void initize() {
		try {
			this.setModal(true);
			this.getContentPane().setLayout(new BorderLayout());
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/sysmanage/xml/second/InfoImportUi.xml");
			
			FPanel panel = (FPanel) factory.createControlById("panel_datarestore");
			getContentPane().add(panel);
			List list = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; list != null && i < list.size(); i++) {
				FButton button = (FButton) list.get(i);
				button.addMouseListener(rma);
			}
			fileType = (FComboBox) panel.getSubControl("file_type");
			splitSymbol = (FComboBox) panel.getSubControl("split_symbol");
			txtPath = (FTextField) panel.getSubControl("txt_path");
			// Four separator choices in the same "+"-joined, "#"-paired reference string form used
			// for combo boxes elsewhere.
			splitSymbol.setRefModel(",#,+'#'+^#^+ # ");
			splitSymbol.setEnabled(true);
			fileType.addValueChangeListener(new ValueChangeListener(){
				public void valueChanged(ValueChangeEvent event) {
					// File type "1" turns the separator off; any other value turns it back on.
					// Restore still reads and passes the separator value either way.
					if(fileType.getValue().toString().equals("1")){
						splitSymbol.setEnabled(false);
					}else{
						splitSymbol.setEnabled(true);
					}
				}
			});
			this.setTitle("导入");
			this.setBounds(340, 200, 300, 250);
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}
	
	public void mouseClicked(MouseEvent e) throws AppException {
		if (e.getSource() instanceof FButton) {
			FButton button = (FButton) e.getSource();
			if (!button.isEnabled()) {
				return;
			}
		}
		String id = SalaryUtil.getButtonId(e);
		
		if (id.equalsIgnoreCase("btnChoose")) { // 选择
			JFileChooser c = new JFileChooser();
			SalFileFilter xls = new SalFileFilter("xls");
			SalFileFilter txt = new SalFileFilter("txt");
			c.setFileFilter(txt);
			c.setFileFilter(xls);
			// The type value picks which of the two filters is added as a choosable filter: "0"
			// adds txt, anything else adds xls.
			String fp = this.fileType.getValue().toString();
			if(fp.equals("0")){
				c.addChoosableFileFilter(txt);
			}else{
				c.addChoosableFileFilter(xls);
			}
			c.setDialogTitle("选择");
			int rVal = c.showOpenDialog(this);
			if (rVal == JFileChooser.APPROVE_OPTION) {
				String filename = c.getSelectedFile().getAbsolutePath();
				txtPath.setValue(filename);
			}
		}else if (id.equalsIgnoreCase("btnRestore")) {// 恢复
			String filename = txtPath.getValue().toString();
			File file = new File(filename);
			if(!file.exists()){
				MessageBox.msgBox(this, "您选择的文件不存在！",2);
				return;
			}
			String fp = fileType.getValue().toString();
			// The extension check is exact and case-sensitive: "data.XLS" fails for type xls. A
			// name with no dot gives lastIndexOf -1, so the whole name is compared, and "data"
			// fails too.
			fp = fp.equals("0")?"txt":"xls";
			int lDot = filename.lastIndexOf('.');
			String ets = filename.substring(lDot+1, filename.length());
			if(!fp.equals(ets)){
				MessageBox.msgBox(this, "选择的文件类型和导入的文件类型不匹配！",2);
				return;
			}
			String spm = splitSymbol.getValue().toString();
			// Paths go through str as given by the constructor; the dialog is disposed right after
			// the thread starts, so results come only from the thread's message boxes.
			Thread t = new Thread(new RestoreThread(fp,spm,file,str));
			t.start();
			this.dispose();
		}else if (id.equalsIgnoreCase("btnClose")) {// 关闭
			this.dispose();
		}
	}

	/**
	 * Inner, not static, so it reaches the enclosing dialog's page_roller after that dialog has
	 * been disposed.
	 */
	class RestoreThread implements Runnable {

		String fp;
		String spm;
		String str;
		File file;
		public RestoreThread(String fp, String spm, File file, String str) {
			this.fp = fp;
			this.spm = spm;
			this.file = file;
			this.str = str;
		}

		public void run() {
			ProgressBar pf = new ProgressBar(Global.mainFrame,
					"正在导入数据······", false);
			try {
				InfoImportHelp ih = new InfoImportHelp();
				ih.importInfoData(fp,spm,file,str);
				pf.dispose();
				MessageBox.msgBox(this, "导入完毕！",2);
				// Runs only after a successful import; both failure branches return before it.
				page_roller.onFirst();
			} catch (AppException ex) {
				pf.dispose();
				MessageBox.msgBox(this, ex.getMessage(), 2);
				return;
			} catch (RuntimeException ex) {
				pf.dispose();
				LogClient.error(ex.getMessage());
				MessageBox.msgBox(this, ex.toString(), 2);
				return;
			}
		}
	}
}
