/*
 * A dialog for choosing the text files of a later import: an enterprise file, a person file and a
 * withholding (dkdj) file, plus a field separator. Each browse button opens a chooser, and a
 * picked path goes into both its text field and a fixed slot of filePath (0, 1 or 2). OK closes
 * the dialog only once at least one file has been picked and the separator is not empty. The
 * caller then reads getFilePath and getSplitSymbol.
 */
package com.milatec.salary.sysmanage.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.framework.systemmanager.FModuleDialog;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.util.SalFileFilter;
import com.milatec.salary.util.SalaryUtil;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;

public class ImportTxtChoose extends FModuleDialog {

	private static final long serialVersionUID = 1L;

	// 导入单位信息文件

	private FTextField text_enterprise = null;

	// 导入人员信息文件

	private FTextField text_person = null;

	// 导入工资数据文件

	private FTextField text_salary = null;

	// 导入代扣代缴文件

	private FTextField text_dkdj = null;

	// 导入文件分隔符
	private FTextField text_split = null;

	/**
	 * Slot order is fixed: 0 enterprise, 1 person, 2 dkdj. A slot with no pick stays null.
	 */
	private String[] filePath=new String[3];

	/**
	 * Set when OK is pressed, before it is checked. A failed OK followed by exit leaves "" here,
	 * while exit with no OK pressed leaves null.
	 */
	private String splitSymbol = null;
	
	/**
	 * Turns true on the first approved pick and never goes back, even if that path is later
	 * ignored.
	 */
	private boolean choose = false;

	public ImportTxtChoose() {

		super(Global.mainFrame, "", true);

		initize();
	}

	public void initize() {

		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/sysmanage/xml/second/ImportTxtChoose.xml");

			FPanel panel = (FPanel) factory.createControlById("panel_main");
			getContentPane().add(panel);

			List list = UITools.getControlByType(this, "button");

			RefMouseAdapter rma = new RefMouseAdapter(this);

			for (int i = 0; list != null && i < list.size(); i++) {
				FButton button = (FButton) list.get(i);
				// One shared adapter serves every button found in the built panel.
				button.addMouseListener(rma);
			}
			text_enterprise = (FTextField) panel.getSubControl("text_enterprise");
			text_person = (FTextField) panel.getSubControl("text_person");
			text_salary = (FTextField) panel.getSubControl("text_salary");
			// Only enterprise, person and dkdj have browse buttons here. text_salary is looked up
			// but no branch fills it, and it has no filePath slot.
			text_dkdj = (FTextField) panel.getSubControl("text_dkdj");
			text_split = (FTextField) panel.getSubControl("text_split");
		} catch (Exception e) {
			e.printStackTrace();

			LogClient.error(e.getMessage());
		}

		setViewProporty();

	}

	public void mouseClicked(MouseEvent e) throws AppException {

		String id = SalaryUtil.getButtonId(e);

		if (e.getSource() instanceof FButton) {
			FButton button = (FButton) e.getSource();
			if (!button.isEnabled()) {
				return;
			}
		}
		if (id.equalsIgnoreCase("btn_enteprise")) {
			// 单位档案选择
			String picked = getTextSetFilePath(text_enterprise);
			if (picked != null) {
				this.filePath[0]=picked;
			}
		} else if (id.equalsIgnoreCase("btn_person")) {
			// 人员档案选择
			String picked = getTextSetFilePath(text_person);
			if (picked != null) {
				this.filePath[1]=picked;
			}
		} else if (id.equalsIgnoreCase("btn_dkdj")) {
			// 代扣代缴记录选择
			String picked = getTextSetFilePath(text_dkdj);
			if (picked != null) {
				this.filePath[2]=picked;
			}
		} else if (id.equalsIgnoreCase("btn_ok")) {
			
			if(!choose){
				MessageBox.msgBox(Global.mainFrame,
						"请选择至少一个文件！",
						2);
				return;
			}
			
			//获取分隔符
			splitSymbol = text_split.getValue().toString();
			// The empty-string check is what stops OK when the separator field is blank.
			if(splitSymbol==null||splitSymbol.equals("")){
				MessageBox.msgBox(Global.mainFrame,
						"分隔符不能为空！",
						2);
				return;
			}
			dispose();

		} else if (id.equalsIgnoreCase("btn_exit")) {

			// Exit closes without clearing filePath, so paths already picked can still be read
			// through getFilePath.
			dispose();
		}

	}

	public void setViewProporty() {

		this.setSize(600, 300);
		this.setResizable(false);
		this.setLocation(220, 200);
		this.setTitle("导入文件选择");
	}
	
	/**
	 * Returns null on cancel; the caller then keeps the slot's previous path, matching the text field.
	 */
	public String getTextSetFilePath(FTextField text_field){
		
		String path = null;

		JFileChooser jfc = new JFileChooser();
		
		// A SalFileFilter built with "txt" is added to a new chooser each time, so no directory or
		// earlier selection carries over between picks.
		SalFileFilter sff = new SalFileFilter("txt");
		jfc.addChoosableFileFilter(sff);

		int result = jfc.showOpenDialog(Global.mainFrame);

		if (result == JFileChooser.APPROVE_OPTION) {
			
			File file = jfc.getSelectedFile();
			
			path = file.getAbsolutePath();
			
			text_field.setValue(path);
			choose = true;
		}
		return path;
	}

	/**
	 * Replaces the whole array. mouseClicked writes slots 0 to 2, so a replacement shorter than
	 * three can throw on a later pick.
	 */
	public void setFilePath(String[] filePath) {
		this.filePath = filePath;
	}

	public String[] getFilePath() {
		return filePath;
	}

	public void setSplitSymbol(String splitSymbol) {
		this.splitSymbol = splitSymbol;
	}

	public String getSplitSymbol() {
		return splitSymbol;
	}
}
