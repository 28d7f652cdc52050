/*
 * A modal dialog that copies the format records passed in as data onto other banks picked from a
 * tree assist input. The constructor builds its panel from an XML layout and attaches a
 * RefMouseAdapter built on this dialog to each button. It then loads the bank list from the
 * format-set service, drops the caller's own bank and fills the tree input with the rest. In
 * mouseClicked, btn_ok saves the selected banks together with data and btn_cancel closes the
 * dialog.
 */
package com.milatec.salary.sysmanage.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.sysmanage.ibs.IFormatSetManage;
import com.milatec.salary.util.ClientUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.springframework.beans.factory.BeanFactory;

public class SalaryFormatSetCopy extends JDialog {

	private static final long serialVersionUID = 1L;

	private FTreeAssistInput assist_copy = null; // 复制到哪家银行
	private FPanel panel = null;
	private BeanFactory beanFactory = null;

	/**
	 * The records to copy, kept from the caller and handed to saveFormatInfo2 on OK.
	 */
	private List data = null;
	private List bankList = null;

	private IFormatSetManage formatSetManage = null;

	/**
	 * Builds no controls, so assist_copy and formatSetManage stay null.
	 */
	public SalaryFormatSetCopy() {
	}

	public SalaryFormatSetCopy(JFrame owner, String value, List data) {
		super(owner);
		// Any setup failure is printed and logged, and the title, modality, size and position
		// below are still applied, so the dialog can open with half-built controls.
		try {
			getContentPane().setLayout(new BorderLayout());
			this.data = data;
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/sysmanage/xml/second/SalaryFormatSetCopy.xml");
			panel = (FPanel) factory.createControlById("panel_main");
			getContentPane().add(panel);

			// 事件处理
			List list = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(rma);
			}

			formatSetManage = ServiceFactory
					.getFormatSetManageService();

			assist_copy = (FTreeAssistInput) this.panel
					.getSubControl("assist_copy");

			// A list of maps, each of which must hold a chr_code that getIndex can read.
			bankList = formatSetManage.getBankInfo();
			int index = getIndex(bankList, value);
			// Takes the bank whose chr_code equals value out of the choices, so a format is not
			// copied onto its own bank. getIndex gives -1 when nothing matches, and then nothing is removed.
			if (index >= 0)
				bankList.remove(index);
			// Only the remaining banks are turned into XML data for the tree, so the removal above
			// must come first.
			assist_copy.setData(new ClientUtil().listToXmlData(bankList));
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

		this.setTitle("复制");
		// Because the dialog is modal, a later setVisible(true) blocks the caller until dispose is
		// called from mouseClicked.
		this.setModal(true);
		this.setSize(350, 170);
		this.setLocation(300, 200);
	}

	public void mouseClicked(MouseEvent e) {

		String id = "";
		try {
			// The button id is read by calling getId through reflection; if the source has no such
			// method, the error is logged and the click is ignored.
			Method m = e.getSource().getClass().getMethod("getId", null);
			id = (String) m.invoke(e.getSource(), null);
		} catch (Exception e1) {
			LogClient.error(e1.getMessage());
			return;
		}

		if (id.equalsIgnoreCase("btn_ok")) {
			// A null selection tree means no target bank has been chosen, so the user is asked to
			// pick one.
			if (assist_copy.getSelectTree() != null) {
				try {
					List selectData = assist_copy.getAllSelectedDatas();
					// The selected bank rows and the original records are sent together; the
					// dialog closes only if this call does not throw, and on a failure it stays
					// open and shows the error text.
					formatSetManage.saveFormatInfo2(selectData, data, 2);
					MessageBox.msgBox(Global.mainFrame, "复制成功！", 2);
					this.dispose();
				} catch (Exception e1) {
					MessageBox box = new MessageBox("复制失败！", e1.getMessage(),
							2, 1);
					box.setVisible(true);
				}
			} else
				MessageBox.msgBox(Global.mainFrame, "请选择要复制到的银行！", 2);

		} else if (id.equalsIgnoreCase("btn_cancel")) {
			this.dispose();
		}

	}

	/**
	 * Position of the first map whose chr_code equals value, or -1 when no entry matches.
	 */
	private int getIndex(List list, String value) {
		int index = -1;
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			String fieldCode = map.get("chr_code").toString();
			if (fieldCode.equals(value)) {
				index = i;
				break;
			}
		}

		return index;

	}

}
