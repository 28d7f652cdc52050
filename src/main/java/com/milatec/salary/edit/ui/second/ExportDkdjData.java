/*
 * Shows a modal dialog that exports withholding records for one month, bank and unit to a
 * delimited text file. The layout comes from an XML description, and mouseClicked branches on the
 * clicked button's id. The choose button proposes a file name built by getFileName. The export
 * button starts a BakThread, which fetches the rows from the salary service and appends one line
 * per row while showing a progress window. The thread reads the separator kept up to date by the
 * combo box listener, and the digit count from txtDigit, at the moment it starts.
 */
package com.milatec.salary.edit.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.SalFileFilter;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.filechooser.FileFilter;

public class ExportDkdjData extends javax.swing.JDialog {
	private static final long serialVersionUID = 1L;

	private FTextField txtPath = null;

	private FIntegerField txtDigit = null;

	String enCode;

	String month;

	String dklb;

	String dkx;

	String bank;

	String dkxName;

	private FComboBox text_listSeparator = null;

	/**
	 * Defaults to "^", which matches combo option "1", so an export without touching the combo box
	 * uses it.
	 */
	private String listSeparator = "^";

	public ExportDkdjData(String enCode, String month, String dklb, String dkx,
			String bank, String dkxName) {
		super(Global.mainFrame);
		this.enCode = enCode;
		this.month = month;
		this.dklb = dklb;
		this.dkx = dkx;
		this.bank = bank;
		this.dkxName = dkxName;
		init();
	}

	private void init() {
		try {
			this.getContentPane().setLayout(new BorderLayout());
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/edit/xml/second/ExportDkdjData.xml");
			FPanel panel = (FPanel) factory.createControlById("panel_databak");
			this.getContentPane().add(panel);
			List list = UITools.getControlByType(this, "button");
			for (int i = 0; list != null && i < list.size(); i++) {
				FButton fbutton = (FButton) list.get(i);
				fbutton.addMouseListener(new RefMouseAdapter(this));
			}
			txtDigit = (FIntegerField) panel.getSubControl("txtDigit");
			txtPath = (FTextField) panel.getSubControl("txtPath");
			text_listSeparator = (FComboBox) panel
					.getSubControl("text_listSeparator");
			txtPath.setEditable(false);
			// Maps the combo box choice to the column separator used in the export file
			text_listSeparator.addValueChangeListener(new ValueChangeListener() {

				public void valueChanged(ValueChangeEvent event) {
					if (text_listSeparator.getValue().equals("1")) {
						listSeparator = "^";
					} else if (text_listSeparator.getValue().equals("2")) {
						listSeparator = ",";
					} else if (text_listSeparator.getValue().equals("3")) {
						listSeparator = "|";
					} else if (text_listSeparator.getValue().equals("4")) {
						listSeparator = ";";
					} else if (text_listSeparator.getValue().equals("5")) {
						listSeparator = "\t";
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
			LogClient.error(ex.getMessage());
		}
		this.setTitle("代扣代缴数据导出");
		this.setSize(450, 300);
		// Offsets the top-left corner from the screen middle by 250 and 150 pixels, a little more
		// than half the 450x300 size.
		this.setLocation((int) Toolkit.getDefaultToolkit().getScreenSize()
				.getWidth()
				/ 2 - 250, (int) Toolkit.getDefaultToolkit().getScreenSize()
				.getHeight()
				/ 2 - 150);
		// Because the dialog is modal, setVisible blocks, so the constructor does not return until
		// the dialog is closed.
		this.setModal(true);
		this.setVisible(true);
	}

	public void mouseClicked(MouseEvent e) {
		String id = SalaryUtil.getButtonId(e);
		if (id.equalsIgnoreCase("btnBak")) {
			// Both checks must pass before the thread starts, because BakThread parses txtDigit
			// and opens the path without further checks.
			if (txtDigit.getValue() == null) {
				MessageBox.msgBox(this, "请输入导出单位代码位数！", 2);
				return;
			}
			if (txtPath.getValue() == null || txtPath.getValue().equals("")) {
				MessageBox.msgBox(this, "请选择文件！", 2);
				return;
			}
			Thread t = new Thread(new BakThread((String) txtPath.getValue()));
			t.start();
		} else if (id.equalsIgnoreCase("btnChoose")) {
			FileFilter ffilter = new SalFileFilter("txt");
			JFileChooser c = new JFileChooser();
			c.setFileFilter(ffilter);
			// Proposes a default name. The chooser only fills the field on approval, so cancelling
			// keeps the previous path.
			c.setSelectedFile(new File(getFileName()));
			int rVal = c.showSaveDialog(this);
			if (rVal == JFileChooser.APPROVE_OPTION) {
				String filename = c.getSelectedFile().getAbsolutePath();
				txtPath.setValue(filename);
			}
		} else if (id.equalsIgnoreCase("btnClose")) {
			this.dispose();
		}
	}

	/**
	 * Builds a name from month, item name and kind. For example, month "05", dkxName "X", dklb "2"
	 * and 6 digits give "05月X个人(6位)". When the digit field is empty or 0, the bracketed part is
	 * dropped.
	 */
	private String getFileName() {
		String digit = txtDigit.getValue() == null
				|| "0".equals(txtDigit.getValue().toString()) ? ""
				: ("(" + txtDigit.getValue() + "位" + ")");
		return month + "月" + dkxName + (dklb.equals("2") ? "个人" : "单位") + ""
				+ digit;
	}

	class BakThread implements Runnable {
		String filename;

		public BakThread(String fileName) {
			filename = fileName;
		}

		public void run() {
			BufferedWriter writer = null;
			JDialog Win = null;
			try {
				// Adds ".txt" unless the name already ends with it in any letter case. "A.TXT"
				// stays as it is, and "a" becomes "a.txt".
				filename = filename.toLowerCase().endsWith(".txt") ? filename
						: (filename + ".txt");
				File file = new File(filename);
				if (!file.exists())
					file.createNewFile();
				ISalaryManage salaryManage = ServiceFactory
						.getSalaryManageService();
				List list = salaryManage.getDKAllData(month, bank, enCode,
						dklb, dkx);
				JProgressBar bar = new JProgressBar(0, list.size());
				JLabel lab = new JLabel("正在导出...");
				Win = showWindow(bar, lab);
				// The writer opens in append mode, so rows are added after any existing content
				// rather than replacing it.
				writer = new BufferedWriter(new FileWriter(file, true));
				if (list.isEmpty()) {
					return;
				}
				String blank = listSeparator;
				// Number of leading characters of the unit code to export; 0 keeps the full code
				int digit = Integer.parseInt(txtDigit.getValue().toString());
				for (Iterator iter = list.iterator(); iter.hasNext();) {
					Map map = (Map) iter.next();
					lab.setText("正在导出 " + map.get("chr_name") + " ...");
					bar.setValue(bar.getValue() + 1);
					StringBuffer rowStr = new StringBuffer();
					// Cuts the unit code to its first digit characters. Math.min avoids an
					// out-of-range error on short codes: with digit 4, "123456" becomes "1234" and
					// "12" stays "12".
					rowStr.append(
							(digit == 0 ? map.get("chr_code")
									: ((String) map.get("chr_code"))
											.subSequence(0, Math.min(digit, ((String) map.get("chr_code")).length())))).append(
							blank);
					rowStr.append(map.get("chr_name")).append(blank);
					// The ID-card column is written only for dklb "2", the case getFileName labels
					// as personal. So personal rows have five fields and unit rows four.
					if (dklb.equals("2"))
						rowStr.append(map.get("ic_id")).append(blank);
					rowStr.append(map.get("account")).append(blank);
					rowStr.append(map.get("dk_item_money")).append(blank);
					// Every field, including the last, is followed by the separator, so each line
					// ends with one before the newline.
					writer.write(rowStr.toString());
					writer.flush();
					writer.newLine();
				}
				writer.close();
				if (Win != null)
					Win.dispose();
				ExportDkdjData.this.dispose();
				MessageBox.msgBox(this, "导出成功！", 2);
			} catch (Exception ex) {
				ex.printStackTrace();
				LogClient.error(ex.getMessage());
				MessageBox.msgBox(ExportDkdjData.this, "导出失败！" + ex.getMessage(), 2);
			} finally {
				try {
					if (writer != null)
						writer.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (Win != null)
					Win.dispose();
			}
		}

		private JDialog showWindow(JProgressBar bar, JLabel lab) {
			// The bar's range is 0 to the row count set by the caller, and run() advances it by
			// one per row.
			bar.setValue(0);
			JPanel p = new JPanel(new BorderLayout());
			p.add(lab, BorderLayout.NORTH);
			p.add(bar, BorderLayout.CENTER);
			JDialog Win = new JDialog(ExportDkdjData.this);
			Win.setContentPane(p);
			Win.pack();
			Win.setSize(500, 80);
			Win.setLocation((int) Toolkit.getDefaultToolkit().getScreenSize()
					.getWidth()
					/ 2 - 250, (int) Toolkit.getDefaultToolkit().getScreenSize()
					.getHeight()
					/ 2 - 50);
			Win.show();
			return Win;
		}
	}
}
