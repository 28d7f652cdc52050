/*
 * Lets the user pick a backup file and replace the local database file with it, doing the copy off
 * the dialog's own flow. init builds the dialog from an XML layout and sends button clicks to this
 * object. mouseClicked does one of three things: it fills the read-only path field from a file
 * chooser, it closes the dialog, or it confirms, starts a RestoreThread and disposes the dialog at
 * once. RestoreThread calls SalaryUtil.killProcess, waits, deletes the file under the user's home
 * and streams the chosen file into its place behind an indeterminate progress window. On failure
 * it calls SalaryUtil.connectLocalDB before reporting.
 */
package com.milatec.salary.sysmanage.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.util.SalFileFilter;
import com.milatec.salary.util.SalaryUtil;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.filechooser.FileFilter;

public class DataRestore extends JDialog {
    private static final long serialVersionUID = 1L;

    /**
     * Set read-only in init, so its value only comes from the btnChoose branch of mouseClicked.
     */
    private FTextField txtPath = null;

    public DataRestore() {
        super(Global.mainFrame, "", true);
        init();
    }

    private void init() {
        try {
            getContentPane().setLayout(new BorderLayout());

            UIControlFactory controlFactory = new UIControlFactory(
                    "com/milatec/salary/sysmanage/xml/DataRestore.xml");
            FPanel panel = (FPanel) controlFactory
                    .createControlById("panel_datarestore");
            getContentPane().add(panel);

            // Each button gets a RefMouseAdapter bound to this dialog; a null list is treated by
            // the loop condition as no buttons.
            List list = UITools.getControlByType(this, "button");
            for (int i = 0; list != null && i < list.size(); i++) {
                ((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
                        this));
            }

            txtPath = (FTextField) panel.getSubControl("txtPath");
            txtPath.setEditable(false);

        } catch (Exception e) {
            // A failure building the controls is only logged, and the dialog is still titled and
            // sized below.
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        
        setTitle("数据恢复");
        setSize(450, 300);
        this.setModal(true);
    }

	public void mouseClicked(MouseEvent e) {
        String id = SalaryUtil.getButtonId(e);

        if (id.equalsIgnoreCase("btnRestore")) {
            String filename = (String) txtPath.getValue();
            File file = new File(filename);
            // A missing file stops here, before the confirmation, so no process is killed and no
            // file is deleted.
            if (!file.exists()) {
                MessageBox.msgBox(this, "所选择文件不存在！", 2);
                return;
            }
            MessageBox mes = new MessageBox("还原将删除掉原来的数据库，是否继续？", "", 2,
                    3);
            mes.setVisible(true);
            // A confirmation result of 2 returns with the database left untouched.
            if (mes.getResult() == 2) {
                return;
            }
            // The copy runs on its own thread and the dialog is disposed right after start, so the
            // progress window and result messages come from RestoreThread.
            Thread t = new Thread(new DataRestore.RestoreThread(filename));
            t.start();
           
            this.dispose();
        } else if (id.equalsIgnoreCase("btnChoose")) {
            FileFilter ffilter = new SalFileFilter("db");
            JFileChooser c = new JFileChooser();
            c.setFileFilter(ffilter);
            // A save dialog filtered by SalFileFilter("db") is used for picking the file; only an
            // approved choice overwrites the path field.
            int rVal = c.showSaveDialog(this);
            if (rVal == JFileChooser.APPROVE_OPTION) {
                String filename = c.getSelectedFile().getAbsolutePath();
                txtPath.setValue(filename);
            }
        } else if (id.equalsIgnoreCase("btnClose")) {
            this.dispose();
        }
    }

    class RestoreThread implements Runnable {
        String filename;

        public RestoreThread(String fileName) {
            this.filename = fileName;
        }

        public void run() {
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            String pathName = "";
            JDialog Win = null;
            try {
                // The target is user.home followed by FDatabase\sybase.db, joined with
                // backslashes; pathName stays empty if this lookup throws.
                pathName = new StringBuffer().append(
                        System.getProperties().getProperty("user.home")).append(
                        "\\").append("FDatabase\\sybase.db").toString();

                // Called before the two-second wait, the delete and the copy below, in that order.
                SalaryUtil.killProcess("dbeng9");

                JProgressBar bar = new JProgressBar(0, 100);
                JLabel lab = new JLabel("正在还原...");
                // The progress dialog is non-modal, so showWindow returns once it is shown and the
                // copy proceeds while the bar animates.
                Win = showWindow(bar, lab);
                Thread.sleep(2000);
                File fdb = new File(pathName);
                // The result of delete is not checked; the FileOutputStream below creates or
                // truncates the file either way.
                fdb.delete();

                inputStream = new FileInputStream(filename);
                outputStream = new FileOutputStream(pathName);
                byte[] array = new byte[8192];
                // Only i bytes are written per read because the last read fills part of the
                // buffer; a 20000-byte file goes as 8192, 8192 and 3616 bytes.
                int i = inputStream.read(array);
                while (i != -1) {
                    outputStream.write(array, 0, i);
                    i = inputStream.read(array);
                }
                if (Win != null) {
                    Win.dispose();
                }
                MessageBox.msgBox(this, "还原成功，请重新登录！", 2);
            } catch (Exception ex) {
                if (Win != null) {
                    Win.dispose();
                }
                // Any failure, including one partway through the copy, disposes the progress
                // window and calls connectLocalDB before the failure message.
                SalaryUtil.connectLocalDB();
                MessageBox.msgBox(this, "还原失败！", 2);
                ex.printStackTrace();
            } finally {
                // Both streams are closed whether or not the copy succeeded, and errors on close
                // are swallowed.
                try {
                    if (outputStream != null)
                        outputStream.close();
                    if (inputStream != null)
                        inputStream.close();
                } catch (Exception e) {

                }
            }
        }

        private JDialog showWindow(JProgressBar bar, JLabel lab) {
            bar.setValue(0);
            bar.setIndeterminate(true);
            JPanel p = new JPanel(new BorderLayout());
            p.add(lab, BorderLayout.NORTH);
            p.add(bar, BorderLayout.CENTER);
            JDialog Win = new JDialog(DataRestore.this);
            Win.setContentPane(p);
            Win.pack();
            Win.setSize(500, 80);
            // Centers the 500 by 80 window by subtracting half its size from mid-screen; on a 1920
            // by 1080 screen it lands at (710, 490).
            Win.setLocation((int) Toolkit.getDefaultToolkit().getScreenSize()
                    .getWidth()
                    / 2 - 250, (int) Toolkit.getDefaultToolkit()
                    .getScreenSize().getHeight() / 2 - 50);
            Win.show();
            return Win;
        }
    }
}
