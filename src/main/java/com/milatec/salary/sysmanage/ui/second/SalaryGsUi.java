/*
 * A frame that lists the saved salary-item formulas and deletes the selected ones. initize builds
 * the panel from XML, attaches a RefMouseAdapter built on this frame to each button, loads the
 * table through refresh and shows the frame. In mouseClicked, btn_dele sends the selected rows to
 * the service and reloads the table on success, and btn_exit closes the frame.
 */
package com.milatec.salary.sysmanage.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JFrame;

/**
 * 
 * 工资项公式显示
 * 
 */
public class SalaryGsUi extends JFrame {

	private static final long serialVersionUID = 1L;

	private FTable table_main = null;
	private IExportAndImport importManage = null;

	/**
	 * The mainFrame argument is not used.
	 */
	public SalaryGsUi(JFrame mainFrame) {
		initize(); // 初始化
	}

	public void initize() {
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/sysmanage/xml/second/SalaryGsUi.xml");
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			getContentPane().add(panel);
			setTitle("查工资项公式");

			// 事件处理
			List list = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(rma);
			}

			table_main = (FTable) panel.getSubControl("table_main");
			importManage = ServiceFactory
					.getExportAndImportService();

			// The load runs inside the try block, so if the service fails, the error is logged and
			// the frame still opens with an empty table.
			refresh();
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setBounds(250, 120, 700, 600); // 设置窗体的大小
		this.setVisible(true);
	}

	public void mouseClicked(MouseEvent e) throws AppException {
		String id = SalaryUtil.getButtonId(e);

		if (e.getSource() instanceof FButton) {
			FButton button = (FButton) e.getSource();
			if (!button.isEnabled())
				return;
		}

		if (id.equalsIgnoreCase("btn_dele")) {
			List list = table_main.getSelectedData();
			// Nothing is sent to the service when no row is selected.
			if (list == null || list.size() == 0) {
				return;
			}

			String msg = importManage.delSalaryGsData(list);
			// A reply longer than one character is shown as an error, and the table is reloaded
			// only after a successful delete.
			if (msg.length() > 1) {
				MessageBox.msgBox(Global.mainFrame, msg, 3);
			} else {
				MessageBox.msgBox(Global.mainFrame, "公式删除成功", 3);
				refresh();
			}
		} else if (id.equalsIgnoreCase("btn_exit")) {
			this.dispose();
		}
	}

	public void refresh() {
		List list = importManage.getSalaryGsData();
		table_main.setData(list);
	}
}
