/*
 * Shows a dialog that sends a prepared list of records to audit or to payment, as chosen in a
 * radio group. initialize builds the controls from an XML layout, routes every button's clicks
 * through one shared RefMouseAdapter to mouseClicked, and gets the pay service. setDataList and
 * setModuleId supply the records and the module id that the OK handler passes on.
 */
package com.milatec.salary.edit.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.framework.systemmanager.FModuleDialog;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.IPayManage;
import com.milatec.salary.util.ServiceFactory;

import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

public class SelectWfNode extends FModuleDialog {

	private static final long serialVersionUID = 1L;

	// 对象选择
	private FRadioGroup radio_input = null;
	
	// 窗口传入的参数值
	private List dataList = null;
	
	// 窗口工资薪金的远程调用接口
	private IPayManage payManage = null;
	
	private String moduleId = null;

	// 构造方法
	public SelectWfNode() {
		// 构建一个对话框
		super(Global.mainFrame, "", true);
	}
	
	public void setDataList(List selectDataList) {
		this.dataList = selectDataList;
	}
	
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	// 初始化窗口
	public void initialize() throws Exception {
		try {

			// 加载部件图例
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/edit/xml/second/SelectWfNode.xml");

			// 获得界面的容器
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			getContentPane().add(panel);

			// 获取控件容器中panel面板上的所有按钮
			List list1 = UITools.getControlByType(this, "button");
			// 给当前都按钮都设置鼠标事件
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for(int i=0; list1!=null&&i<list1.size(); i++) {
				((FButton)list1.get(i)).addMouseListener(rma);
			}
			
			// 获取控件容器中panel面板上的选择框
			radio_input = (FRadioGroup)panel.getSubControl("radio_input");
			
			// 获取工资薪金的远程调用接口
			payManage = ServiceFactory.getPayManageService();

		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
			// Rethrown after logging, so a failed load reaches the caller and skips the size,
			// position and title below.
			throw e;
		}
		
		// 设置对话框的宽度、高度及标题
		this.setSize(250, 150);
		this.setLocation(350, 300);
		this.setTitle("选择配置流程");
	}
	
	/**
	 * 功能描述: 鼠标单击事件
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		// 获得所点击控件的id值
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				// Only left clicks read the control id by reflection; other buttons leave it empty
				// and match nothing.
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		// 根据不同的id值，进行相应的处理
		// 如果触发确定按钮
		if (id.equalsIgnoreCase("btn_ok")) {
			// Radio value 0 sends the records to audit with moduleId, and value 1 sends them to
			// payment. Any other value does nothing and leaves the dialog open.
			String selectNodeValue = radio_input.getValue().toString().trim();
			// 如果是生成到审核
			if("0".equals(selectNodeValue)) {
				try {
					payManage.goToAudit(dataList, moduleId);
					MessageBox.msgBox(Global.mainFrame, "生成到审核成功！", 2);
				} catch (Exception e1) {
					e1.printStackTrace();
					// The exception message is shown, and the dialog is still disposed, so a
					// failed send also closes it.
					MessageBox.msgBox(Global.mainFrame, e1.getMessage(), 2);
				}
				this.dispose();
			} else if("1".equals(selectNodeValue)) {
				try {
					payManage.goToPay(dataList);
					MessageBox.msgBox(Global.mainFrame, "生成到支付成功！", 2);
				} catch (Exception e1) {
					e1.printStackTrace();
					MessageBox.msgBox(Global.mainFrame, e1.getMessage(), 2);
				}
				this.dispose();
			}
			
		}
		// 如果触发退出按钮，窗口dispose()
		else if (id.equalsIgnoreCase("btn_exit")) {
			this.dispose();
		}
	}
	
}
