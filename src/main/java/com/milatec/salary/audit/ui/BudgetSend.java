/*
 * Lists budget indicator send records filtered by a status combo box and sends the rows the user
 * checks. The page roller is attached in modulePanelActived and loads data through jump, which
 * also enables or disables the send button for the current status. Changing the status and
 * finishing a successful send both return the roller to its first page. initize must run before
 * any of this, because it looks up the controls and the audit service.
 */
package com.milatec.salary.audit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.audit.ibs.IAuditManage;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.List;

/**
 *@类型: Class
 *@名称: BudgetSend
 *@功能描述：预算指标发送处理
 */
public class BudgetSend extends FModulePanel implements Rollable {

	private static final long serialVersionUID = 1L;
	private FComboBox combo_status = null;
	private FPageRoller page_roller = null;
	private FTable table_main = null;
	private FButton btn_send = null;
	/**
	 * Assigned in initize. Both jump and mouseClicked call it without a null check.
	 */
	private IAuditManage auditManage = null;

	/**
	 * 初始化
	 */
	public void initize() {
		setLayout(new BorderLayout());
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/audit/xml/BudgetSend.xml");
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			add(panel);

			combo_status = (FComboBox) panel.getSubControl("combo_state");
			page_roller = (FPageRoller) panel.getSubControl("page_roller");
			table_main = (FTable) panel.getSubControl("table_main");
			btn_send = (FButton) panel.getSubControl("btn_send");

			// 注册按钮
			List buttonList = UITools.getControlByType(this, "button");
			RefMouseAdapter ref_button = new RefMouseAdapter(this);
			for (int i = 0; buttonList != null && i < buttonList.size(); i++) {
				FButton btn = (FButton) buttonList.get(i);
				btn.addMouseListener(ref_button);
			}

			auditManage = ServiceFactory.getAuditManageService();

			// Moving the roller back to its first page after a status change keeps the table in
			// step with the newly chosen status.
			combo_status.addValueChangeListener(new ValueChangeListener() {

				public void valueChanged(ValueChangeEvent e) {
					page_roller.onFirst();
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

		// The panel is sized to the whole screen.
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		this.setVisible(true);

	}

	/**
	 * 处理各个按钮的事件
	 * 
	 * @param e
	 */
	public void mouseClicked(MouseEvent e)  {
		String btnID = SalaryUtil.getButtonId(e);

		Object obj = e.getSource();
		if (obj instanceof FButton) {
			FButton btc = (FButton) obj;
			// Clicks on a disabled send button are ignored.
			if (!btc.isEnabled()) {
				return;
			}
		}

		if (btnID.equalsIgnoreCase("btn_send")) {
			// Only checkbox-ticked rows are sent. An empty selection shows a notice and sends
			// nothing.
			List data = table_main.getSelectedDataByCheckBox();
			if (data == null || data.size() == 0) {
				MessageBox.msgBox(Global.mainFrame, "请选择要发送的数据！", 2);
				return;
			}
			try {
				auditManage.sendData(data, this.getModuleID());
			} catch (RuntimeException ex) {
				ex.printStackTrace();
				MessageBox.msgBox(Global.mainFrame, "发送失败！" + ex.getMessage(), 2);
				return;
			}
			MessageBox.msgBox(Global.mainFrame, "发送完毕！", 2);
			// After a successful send, the list is reloaded from the first page so it reflects the
			// records just sent.
			page_roller.onFirst();
		}
	}

	/**
	 * pageIndex and pageRows are not used. The count and the row list come from the service for
	 * the current status only, and the count is returned to the roller.
	 */
	public int jump(int pageIndex, int pageRows) {
		setButtonEnable();
		int count = 0;
		String sendStatus = combo_status.getValue().toString();
		count = auditManage.getBudgetSendCount(sendStatus);
		List data = auditManage.getBudgetSendData(sendStatus);
		table_main.setData(data);
		return count;
	}

	private void setButtonEnable() {
		String sendStatus = combo_status.getValue().toString();
		// The send button is enabled only when the selected status code is "001".
		if (sendStatus.equals("001")) {
			btn_send.setEnabled(true);
		} else {
			btn_send.setEnabled(false);
		}
	}

	public void modulePanelActived() {
		// The superclass activation runs first, then this panel is registered as the roller's data
		// source.
		super.modulePanelActived();
		page_roller.setRollable(this);
	}

}
