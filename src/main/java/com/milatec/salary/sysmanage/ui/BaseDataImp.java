/*
 * A modal dialog that imports system base data for one unit from a chosen file, running the import
 * on a background thread behind a progress dialog. The unit picker's value-change listener caches
 * the selected rows in enData. The import button checks the login mode, the unit and the path,
 * then copies the first selected row's chr_code into enCode. It then starts MyProgressBar, whose
 * run method passes enCode and the path text to the export/import service and reports the outcome
 * in a message box. Cancel only disposes the dialog.
 */
package com.milatec.salary.sysmanage.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.util.ProgressBar;
import com.milatec.salary.util.ReturnMessage;
import com.milatec.salary.util.SalFileFilter;
import com.milatec.salary.util.ServiceFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BaseDataImp extends JDialog {
	private FTextField txt_Path = null; // 导入文件路径
	private JLabel lbl_UnitCode = null; // 单位
	/**
	 * Holds the unit picker's selected rows, replaced on every value change; the import handler
	 * reads chr_code from the first row.
	 */
	private List enData = null;
	private JLabel lbl_FilePath = null; // 导入路径
	private FButton btn_OpenFile = null; // 浏览按钮
	private JPanel j_Panel = null;
	private FButton btn_Ok = null; // 导入系统数据
	private FButton btn_Cancel = null;
	private FTreeAssistInput assistEn = null; // 单位参照
	private IExportAndImport exportManage = null;

	/**
	 * Written on the event thread just before the worker starts, and read by the worker in run.
	 */
	private String enCode = "";

	public BaseDataImp() {
		super(Global.mainFrame);
		initialize();
	}

	public void initialize() {
		this.setModal(true);
		this.setTitle("导入工资统发系统基础数据");

		j_Panel = new JPanel();
		j_Panel.setLayout(null);

		lbl_UnitCode = new JLabel("单位名称");
		lbl_FilePath = new JLabel("导入路径");

		exportManage = ServiceFactory.getExportAndImportService();
		assistEn = new FTreeAssistInput();
		assistEn.setSource("en");
		// Limits the unit reference to units that have an enabled row in sal_ele_enterprise.
		assistEn
				.setSearchCondition("and exists (select 1 from sal_ele_enterprise sen where sen.chr_id=en.chr_id  and enabled='1')");
		assistEn.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent event) {
				enData = assistEn.getAllSelectedDatas();
			}
		});

		lbl_UnitCode.setBounds(30, 30, 120, 20);
		assistEn.setBounds(30, 30, 250, 20);

		txt_Path = new FTextField("");
		txt_Path.setBounds(30, 55, 250, 20);
		lbl_FilePath.setBounds(30, 55, 250, 20);

		btn_OpenFile = new FButton();
		btn_OpenFile.setIcon("tree.gif");
		btn_OpenFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 打开上传文件对话框
				JFileChooser c = new JFileChooser();
				// Adds a zip choice to the chooser; the chooser's standard all-files filter is
				// still offered.
				SalFileFilter zip = new SalFileFilter("zip");
				c.addChoosableFileFilter(zip);
				c.setDialogTitle("选择");
				int rVal = c.showOpenDialog(Global.mainFrame);

				// On cancel or error the path field keeps its previous value.
				if (rVal == JFileChooser.APPROVE_OPTION) {
					String filename = c.getSelectedFile().getAbsolutePath();
					txt_Path.setValue(filename);
				}

			}
		});

		btn_OpenFile.setBounds(280, 55, 18, 18);
		btn_Ok = new FButton();
		btn_Ok.setTitle("导入");
		btn_Ok.setBounds(70, 140, 90, 30);
		btn_Ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Login mode 0 refuses the import, with a message that the feature works only in
				// the offline unit edition.
				if(Global.loginmode == 0)
				{
					MessageBox.msgBox(Global.mainFrame,"导入功能只能在离线单位版中使用！",2);
					return;
				}
				if (assistEn.getValue() == null
						|| "".equals(assistEn.getValue())) {
					MessageBox.msgBox(Global.mainFrame, "请选择要导出数据的单位！",
							2);
					return;
				} else {
					// 判断路径
					if (txt_Path.getValue().equals("")) {
						MessageBox.msgBox(Global.mainFrame, "选择文件存放文件路径！",
								2);
						return;
					}
					// Only the first selected unit is imported, even when several rows are
					// selected.
					enCode = ((Map) enData.get(0)).get("chr_code").toString();

					// The service call runs on its own thread, so this handler returns while the
					// import is still in progress.
					MyProgressBar myProgressBar = new MyProgressBar();
					myProgressBar.display();
				}
			}
		});
		btn_Cancel = new FButton();
		btn_Cancel.setTitle("取消");
		btn_Cancel.setBounds(180, 140, 90, 30);
		j_Panel.add(lbl_UnitCode);
		j_Panel.add(assistEn);
		j_Panel.add(lbl_FilePath);
		j_Panel.add(txt_Path);
		j_Panel.add(btn_OpenFile);
		j_Panel.add(btn_Ok);
		j_Panel.add(btn_Cancel);

		btn_Cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BaseDataImp.this.dispose();
			}
		});
		this.getContentPane().add(j_Panel);
		setSize(350, 220);
		this.setLocation(400, 100);
		setResizable(false);
	}

	private class MyProgressBar implements Runnable {
		public MyProgressBar() {

		}

		public void display() {
			Thread myThread = new Thread(this);
			myThread.start();
		}

		public void run() {
			ProgressBar pf = new ProgressBar(Global.mainFrame,
					"正在处理数据，请稍候······", false);
			ReturnMessage rm = null;
			// Each outcome disposes the progress dialog before showing its message, so it never
			// stays open behind the result box.
			try {
				rm = exportManage.impEnBaseData(enCode, (String) txt_Path.getValue());
			} catch (Exception ex) {
				pf.dispose();
				MessageBox.msgBox(Global.mainFrame, "系统基础数据导入失败,失败原因:"
						+ ex.getMessage() + "", 1);
				return;
			}
			if (rm.isTrue()) {
				pf.dispose();
				MessageBox.msgBox(Global.mainFrame, "导入成功！", 2);
			} else {
				pf.dispose();
				MessageBox.msgBox(Global.mainFrame, "系统基础数据导入失败,失败原因:"
						+ rm.getMessage() + "", 1);
				return;
			}
		}
	}
}
