/*
 * Shows the pay rows of one batch in a modal dialog and, once the user confirms, sends them to the
 * pay-management service to generate pay. The four-argument constructor only stores the batch id,
 * name, enCode and the calling PersonToBudgetForSZ. initize must then be called: it loads the
 * layout, wires the buttons, gets the service and fills the list through loadPayData, but it does
 * not show the dialog. A successful generation closes the dialog and asks the caller to refresh
 * its data.
 */
package com.milatec.salary.sysmanage.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.IPayManageForSZ;
import com.milatec.salary.sysmanage.ui.PersonToBudgetForSZ;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JDialog;

public class SZGenerataPay extends JDialog {
	private static final long serialVersionUID = 10000000000L;
	private IPayManageForSZ payManageForSZ = null;
	private FLabel label_batch = null;
	private FPanel panel_view = null;
	private FListPanel panel_pay = null;
	/**
	 * Batch keys passed to the service query; billName is also shown in the batch label.
	 */
	private String billId = null, billName = null, enCode = null;
	private PersonToBudgetForSZ object=null;

	/**
	 * Builds the UI at once, with every batch field still null.
	 */
	public SZGenerataPay() {
		initize();
	}
	/**
	 * Only stores the arguments; no controls exist until initize runs, and mouseClicked and
	 * loadPayData rely on that call coming first.
	 */
	public SZGenerataPay(String billId,String billName,String enCode,PersonToBudgetForSZ object) {
		super(Global.mainFrame);
		this.billId=billId;
		this.billName=billName;
		this.enCode=enCode;
		this.object=object;
	}
	public void initize() {
		getContentPane().setLayout(new BorderLayout());
		try {
			// 建立界面
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/sysmanage/xml/second/SZGeneratePay.xml");
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			getContentPane().add(panel);
			// 为所有button增加事件处理
			List list = UITools.getControlByType(this, "button");
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}
			// 获得服务
			this.payManageForSZ = ServiceFactory.getPayManageForSZService();
			// 初始化listPanel
			this.label_batch=(FLabel)panel.getSubControl("label_batch");
			panel_view = (FPanel) panel.getSubControl("panel_03");
			// The list panel is created in code and placed into the panel_03 container from the
			// layout.
			panel_pay = new FListPanel();
			panel_pay.create("121003020");
			panel_view.addControl(panel_pay);
			
			label_batch.setText("批次："+billName);
			// Must run after the service and panel_pay are set, because it uses both.
			loadPayData();
			
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
			// Rethrowing makes initize fail for its caller rather than leave a half-built dialog
			// behind.
			throw new RuntimeException("初始化失败：" + e.getMessage(), e);
		}
		setSize(800, 400);
		// Because the dialog is modal, a later setVisible(true) by the caller blocks until the
		// dialog is disposed.
		this.setModal(true);
		setLocation(100, 180);
	}

	public void mouseClicked(MouseEvent e) {
		String id=SalaryUtil.getButtonId(e);
		if(e.getSource() instanceof FButton){
			FButton fbtn=(FButton)e.getSource();
			// Clicks on disabled buttons are ignored.
			if(!fbtn.isEnabled()) return;
		}
		if (id.equalsIgnoreCase("btn_ok")) {
			MessageBox msg1 = new MessageBox("此操作不可撤销！是否继续？",2,3);
			msg1.setVisible(true);
			// Only result 1 from the confirmation box goes on; any other answer leaves the dialog
			// open and sends nothing.
			if(msg1.result==1){
			// 生成
			try {
				
				// Sends whatever rows the list holds right now; if this throws, the dialog stays
				// open and shows the error message.
				payManageForSZ.SZSalaryToPay(panel_pay.getData());
				MessageBox msg = new MessageBox("生成成功！", 2,
						1);
				msg.setVisible(true);
				// The dialog is disposed before refreshData, so the caller refreshes after this
				// dialog is gone; neither step runs if the service call throws.
				dispose();
				this.object.refreshData();
			} catch (Exception ex) {
				ex.printStackTrace();
				MessageBox msg = new MessageBox("生成失败：" + ex.getMessage(),
						2, 1);
				msg.setVisible(true);
			}
		}
		} else if (id.equalsIgnoreCase("btn_cancel")) {
			dispose();
		}
	}

	// 装载数据
	private void loadPayData() {
		// Rows come from the service, keyed by enCode, billId and billName, and replace the list
		// contents.
		List payData = payManageForSZ.getGeneratePayData(enCode, billId,billName);
		panel_pay.setData(payData);
	}

}
