/*
 * Modal dialog that copies the local database file to a .db file chosen by the user. The path
 * field is read-only and filled only through the chooser opened by btnChoose. btnBak starts
 * BakThread with that path and closes the dialog. The thread stops the database process, copies
 * the file while a progress window is shown, then reconnects the local database and reports the
 * result.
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
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.filechooser.FileFilter;

public class DataBak extends JDialog
{
	private static final long serialVersionUID =1L;
	
	private FTextField txtPath = null;
	
	public DataBak()
	{
		super(Global.mainFrame,"",true);
		init();
	}
	
	private void init()
	{
		try
		{		
			getContentPane().setLayout(new BorderLayout());

			// 加载界面主面板
			UIControlFactory uiFactory = new UIControlFactory("com/milatec/salary/sysmanage/xml/DataBak.xml");

			FPanel panel = (FPanel) uiFactory.createControlById("panel_databak");
			getContentPane().add(panel);
			
			java.util.List list = UITools.getControlByType(this, "button");			
			for (int i = 0; list != null && i < list.size(); i++) 			
				((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this));
			
			txtPath = (FTextField)panel.getSubControl("txtPath");
			txtPath.setEditable(false);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		
		setTitle("数据备份");
		setSize(450,300);
		setModal(true);
	}
	
	public void mouseClicked(MouseEvent e)
	{
		String id = SalaryUtil.getButtonId(e);
		if(id.equalsIgnoreCase("btnBak"))
		{
			// Without a chosen path the backup does not start.
			if(txtPath.getValue() == null || txtPath.getValue().equals(""))
			{
				MessageBox.msgBox(this,"请选择文件！",2);
				return;
			}
			Thread t = new Thread(new BakThread((String)txtPath.getValue()));
			t.start();
			// The dialog closes at once, while the copy and its result message continue on the
			// background thread.
			this.dispose();
		}
		else if(id.equalsIgnoreCase("btnChoose"))
		{
			FileFilter ffilter = new SalFileFilter("db");
			JFileChooser c = new JFileChooser();
			c.setFileFilter(ffilter);
			// The chooser opens with sybase as the suggested name and a filter built from "db";
			// BakThread adds the extension later if it is missing.
			c.setSelectedFile(new File("sybase"));
			int rVal = c.showSaveDialog(this);
			if (rVal==JFileChooser.APPROVE_OPTION)  		   
			{
			   String filename = c.getSelectedFile().getAbsolutePath(); 
			   txtPath.setValue(filename);
			}
		}
		else if(id.equalsIgnoreCase("btnClose"))
			this.dispose();				
	}
	
	/**
	 * Runnable that holds the target path; run does the copy, with showWindow and
	 * exportDatatoExcel as helpers.
	 */
	class BakThread implements Runnable
	{	
		String filename;
		
		public BakThread(String fileName)
		{
			this.filename = fileName;
		}
		public void run()
		{
			InputStream inputStream = null;
			FileOutputStream outputStream = null;
			String pathName = "";
			JDialog Win = null;
			
			try
			{
				// The extension check ignores case, so backup.DB is kept as it is while backup
				// becomes backup.db.
				filename = filename.toLowerCase().endsWith(".db")?filename:filename + ".db";
				// The source is FDatabase\sybase.db under the user's home directory, joined with
				// backslashes.
				pathName = System.getProperties().getProperty( "user.home") + "\\" + "FDatabase\\sybase.db";
				// the local database engine must be stopped before its file can be copied
				SalaryUtil.killProcess("dbeng9");
				JProgressBar bar = new JProgressBar(0,100);
				JLabel lab = new JLabel("正在备份...");
				Win = showWindow(bar,lab);
				// Pauses two seconds after stopping the process, before the source file is opened.
				Thread.sleep(2000);
				
				inputStream = new FileInputStream(pathName);
				outputStream = new FileOutputStream(filename); 
				
				// Uses an 8 KB buffer and writes only the count returned by each read, so a short
				// final read copies just its own bytes and -1 ends the loop.
				byte[] array = new byte[8 * 1024];
				int i = inputStream.read(array);
				while (i != -1) {
					outputStream.write(array, 0, i);
				    i = inputStream.read(array);
				}
				if (Win != null)
					Win.dispose();
			
					
				// The local database is reconnected after a complete copy, and also when the backup fails.
				SalaryUtil.connectLocalDB();
				
				MessageBox.msgBox(DataBak.this,"备份成功！",2);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if (Win != null)
					Win.dispose();
				SalaryUtil.connectLocalDB();
				MessageBox.msgBox(DataBak.this,"备份失败！",2);
			}
			finally
			{
				// Both streams are closed whether or not the copy succeeded, and errors while
				// closing them are ignored.
				try
				{
					if(outputStream != null)
						outputStream.close();
					if(inputStream != null)
						inputStream.close();
				}
				catch (Exception e)
				{				
				}
			}
		}
		
		/**
		 * Writes one table as lines split by double backticks: a tableName line, a title line
		 * built from the first row's keys, then one row line per map, with null values written as
		 * null; an empty list writes nothing. Columns follow each map's own key iteration order,
		 * so a map {a=1, b=null} that iterates a and then b gives row``1``null.
		 */
		private void exportDatatoExcel(String tableName,
				java.util.List tabledata, BufferedWriter writer)
				throws IOException {
			
			if(tabledata.isEmpty())
				return;
			
			writer.write("tableName``" + tableName);
			writer.newLine();

			Map map = (Map) tabledata.get(0);
			StringBuffer rowStr = new StringBuffer();
			rowStr.append("title");
			for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
				String element = (String) iter.next();
				
				rowStr.append("``" + element);
			}
			writer.write(rowStr.toString());
			writer.newLine();

			for (Iterator iter = tabledata.iterator(); iter.hasNext();) {
				map = (Map) iter.next();
				rowStr = new StringBuffer("row");
				for (Iterator rowiter = map.keySet().iterator(); rowiter
				.hasNext();) {
					String element = (String) rowiter.next();				
					rowStr.append("``" + (map.get(element) == null?"null":map.get(element).toString()));
				}
				writer.write(rowStr.toString());
				writer.newLine();
			}
			writer.flush();
		}	
	
		/**
		 * Builds and shows a 500 by 80 window with an indeterminate bar, centered by offsetting
		 * half its size from the middle of the screen; on a screen 1920 wide, x is 960 - 250 =
		 * 710.
		 */
		private JDialog showWindow(JProgressBar bar,JLabel lab)
		{
			bar.setValue(0);
			bar.setIndeterminate(true);
			JPanel p = new JPanel(new BorderLayout());
			p.add(lab,"North");
			p.add(bar,"Center");
			JDialog Win = new JDialog(DataBak.this);
			Win.setContentPane(p);
			Win.pack();
			Win.setSize(500,80);
			Win.setLocation( (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2 - 250,(int)Toolkit.getDefaultToolkit().getScreenSize().getHeight()/2 - 50);
			Win.show();
			return Win;
		}	
	}
}
