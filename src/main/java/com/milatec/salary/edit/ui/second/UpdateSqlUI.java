/*
 * A modal dialog that lets the user pick a text file of SQL statements and runs them through a
 * salary-management service on a background thread, with a progress bar. init builds the content
 * from an XML layout and registers a RefMouseAdapter built on this dialog with every button;
 * mouseClicked then dispatches on the button id. btnChoose fills the read-only path field, and
 * btnRestore checks that the file exists, starts RestoreThread and closes the dialog. The thread
 * reads the file twice: once to count statements for the bar's maximum, then again to join lines
 * into statements and execute each one.
 */
package com.milatec.salary.edit.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.SalFileFilter;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.filechooser.FileFilter;

public class UpdateSqlUI extends JDialog {

	private static final long serialVersionUID = 1L;

	private FTextField		txtPath		= null;
	private Frame			owner		= null;

	public UpdateSqlUI(Frame owner) {
		super(owner);
		this.owner = owner;
	}

	public void init() {
		try {
			this.getContentPane().setLayout(new BorderLayout());
			// 加载Xml文件
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/sysmanage/xml/DataRestore.xml");
			FPanel panel = (FPanel) factory.createControlById("panel_datarestore");
			this.getContentPane().add(panel);

			List list = UITools.getControlByType(this, "button");
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(this));
			}

			txtPath = (FTextField) panel.getSubControl("txtPath");
			// Read-only, so the path is normally set through the file chooser in the btnChoose
			// branch.
			txtPath.setEditable(false);
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setTitle("数据升级");
		this.setSize(450, 300);
		// Centres roughly on screen: x = width/2 - 250 and y = height/2 - 100, so a 1920x1080
		// screen gives (710, 440).
		this.setLocation(
				(int) java.awt.Toolkit.getDefaultToolkit().getScreenSize()
						.getWidth() / 2 - 250,
				(int) java.awt.Toolkit.getDefaultToolkit().getScreenSize()
						.getHeight() / 2 - 100);
		this.setModal(true);
	}

	public void mouseClicked(MouseEvent e) {
		String id = SalaryUtil.getButtonId(e);
		if (id.equalsIgnoreCase("btnRestore")) {
			String filename = (String) txtPath.getValue();
			File file = new File(filename);
			if (!file.exists()) {
				MessageBox.msgBox(this, "所选择文件不存在！", 2);
				return;
			}
			// The statements run on their own thread and this dialog closes at once; success or
			// failure is reported later in a message box on owner.
			Thread t = new java.lang.Thread(new RestoreThread(filename));
			t.start();
			this.dispose();
		} else if (id.equalsIgnoreCase("btnChoose")) {
			FileFilter ffilter = new SalFileFilter("txt");
			JFileChooser c = new JFileChooser();
			c.setFileFilter(ffilter);
			c.setDialogTitle("选择");
			int rVal = c.showOpenDialog(UpdateSqlUI.this);
			if (rVal == JFileChooser.APPROVE_OPTION) {
				String filename = c.getSelectedFile().getAbsolutePath();
				txtPath.setValue(filename);
			}
		} else if (id.equalsIgnoreCase("btnClose")) {
			this.dispose();
		}
	}

	class RestoreThread implements Runnable {
		String	filename;

		public RestoreThread(String fileName) {
			this.filename = fileName;
		}

		public void run() {
			JDialog Win = null;
			BufferedReader reader = null;
			try {
				File file = new File(filename);
				String sql = "";
				String all = "";
				int count = 0;
				FileReader filereader = new FileReader(file);
				reader = new BufferedReader(filereader);
				// First pass: a line counts only if it is non-empty, does not start with "--",
				// "commit" or "prompt", and ends with ";". This uses the same filter as the second
				// pass, so the bar's maximum equals the number of statements executed.
				while ((sql = reader.readLine()) != null) {
					if ((!sql.startsWith("--")) && (!sql.startsWith("commit"))
							&& (!sql.startsWith("prompt")) && (!"".equals(sql))) {
						if (sql.endsWith(";"))
							count++;
					}
				}

				JProgressBar bar = new JProgressBar(0, count);
				JLabel lab = new JLabel("正在执行...");
				Win = showWindow(bar, lab);

				ISalaryManage manager = null;
				// Login mode 0 takes the service from ServiceFactory; any other mode looks up the
				// bean "sal.salaryManageService" through SessionUtil.
				if (Global.loginmode == 0)
					manager = ServiceFactory.getSalaryManageService();
				else {
					manager = (ISalaryManage) SessionUtil
							.getOffServerBean("sal.salaryManageService");
				}
				filereader.close();
				reader.close();

				// The file is reopened because the first pass has used up the previous reader.
				filereader = new FileReader(file);
				reader = new BufferedReader(filereader);
				while ((sql = reader.readLine()) != null) {
					if ((!sql.startsWith("--")) && (!sql.startsWith("commit"))
							&& (!sql.startsWith("prompt"))
							&& (!"".equals(sql))) {
						// Kept lines are appended with no separator until one ends with ";". The
						// joined text, semicolon included, goes to execute, and kept text after
						// the last such line is never sent.
						all += sql;
						if (sql.endsWith(";")) {
							System.out.println(all);
							manager.execute(all);
							bar.setValue(bar.getValue() + 1);
							all = "";
						}
					}
				}
				if (Win != null) {
					Win.dispose();
				}
				filereader.close();
				reader.close();
				MessageBox.msgBox(owner, "升级成功！", 2);
			} catch (Exception ex) {
				if (Win != null) {
					Win.dispose();
				}
				MessageBox.msgBox(owner, "升级失败！", 2);
				ex.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
					}
				}
			}
		}

		/**
		 * The JDialog is modeless by default, so show returns and run goes on executing while the
		 * progress window stays up.
		 */
		private JDialog showWindow(JProgressBar bar, JLabel lab) {
			bar.setValue(0);

			JPanel p = new JPanel(new BorderLayout());
			p.add(lab, BorderLayout.NORTH);
			p.add(bar, BorderLayout.CENTER);
			JDialog Win = new JDialog(owner);
			Win.setContentPane(p);
			Win.pack();
			Win.setSize(500, 80);

			// x = width/2 - 250 centres the 500-pixel-wide window horizontally.
			Win.setLocation(
					(int) java.awt.Toolkit.getDefaultToolkit().getScreenSize()
							.getWidth() / 2 - 250,
					(int) java.awt.Toolkit.getDefaultToolkit().getScreenSize()
							.getHeight() / 2 - 50);

			Win.show();
			return Win;
		}
	}
}
