/*
 * Presents a modal dialog that copies an existing format to a new name typed by the user. The
 * constructor builds its panel from an XML layout, attaches one shared mouse adapter to each
 * button and looks up the format service. On the OK button, mouseClicked checks the name, asks the
 * parent dialog by reflection whether it already exists, asks to confirm an overwrite if so, saves
 * the copy through the service and tells the parent to add the name to its combo box. flag,
 * formatFlag and userID are passed to the save as they stand, so callers set them before the
 * dialog is shown.
 */
package com.milatec.salary.search.ui.second.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.sysmanage.ibs.IFormatSetManage;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JDialog;

public class SalaryFormatSetCopy extends JDialog {

	private static final long serialVersionUID = 1L;
	private FTextField format_copy = null;
	private FPanel panel = null;
	private IFormatSetManage formatSetManage = null;

	private int flag; //栏目标志

	private String formatFlag; //格式标志
	private String oldFormatName; //复制前的名字
	private String newFormatName; //复制后的名字
	private String enCode; //格式编码
	private JDialog parentDialog; //调用该对话框的父窗口
	private String[] data; //存放格式名称的数组

	private String userID;
	/**
	 * Builds no controls, so format_copy stays null and the OK button only reports a copy failure.
	 */
	public SalaryFormatSetCopy() {
	}

	public SalaryFormatSetCopy(JDialog owner, String oldFormatName,String[] data) {
		super(owner);
		this.oldFormatName = oldFormatName;
		this.parentDialog = owner;
		this.data = data;

		// Any failure here is only logged, leaving format_copy or formatSetManage possibly null;
		// the OK handler checks both before use.
		try {
			// 生成界面
			this.getContentPane().setLayout(new BorderLayout());
			UIControlFactory factory = new
					UIControlFactory(
									"com/milatec/salary/search/xml/second/second/SalaryFormatSetCopy.xml");
			panel = (FPanel) factory.createControlById("panel_main");
			getContentPane().add(panel);

			// 增加响应事件
			List list = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(rma);
			}

			formatSetManage = ServiceFactory.getFormatSetManageService();

			format_copy = (FTextField) panel.getSubControl("format_copy");
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		setTitle("复制");
		setModal(true);
		this.setSize(350, 170);
		this.setLocation(300, 200);
	}

	public void mouseClicked(java.awt.event.MouseEvent e) throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {

		String id = ""; // 该事件源的ID

		try {
			// Controls are told apart by calling their getId method reflectively; a source without
			// it ends the handler after logging.
			Method m = e.getSource().getClass().getMethod("getId", null);
			id = (String) m.invoke(e.getSource(), null);
		} catch (Exception e1) {
			LogClient.error(e1.getMessage());
			return;

		}
		if (id.equalsIgnoreCase("btn_ok")) {
			if (format_copy == null || formatSetManage == null) {
				MessageBox.msgBox(Global.mainFrame,"复制失败！",2);
				return;
			}
			//判断输入的名字是否合法
			newFormatName = (String) format_copy.getValue();
			if(newFormatName == null||"".equals(newFormatName)){
				MessageBox.msgBox(Global.mainFrame,"请输入新格式名称！",2);
				return;
			}else if(oldFormatName.equals(newFormatName)){
				MessageBox.msgBox(Global.mainFrame,"新格式名称不能与被复制的格式名称一样！",2);
				return;
			}
			// The parent must declare a public getExist(String, String[]) method; its result is
			// compared with Boolean.TRUE below.
			Method method1 =parentDialog.getClass().getMethod("getExist",new Class[]{String.class,String[].class});
			Object obj = method1.invoke(parentDialog,new Object[]{newFormatName,data});

			MessageBox mes = null;
			//已经有了这个名字，是否要覆盖
			if(obj.equals(true)){
				mes = new MessageBox("已经有这个格式名称了，是否要覆盖？",3,3);
				mes.setVisible(true);
				//未选择Yes则不复制
				if(mes.getResult()!=1){
					return;
				}
			}
			try {
				// Runs only after the name checks pass and, for a name that already exists, after
				// the overwrite is confirmed.
				formatSetManage.saveFormatInfoByCopy(oldFormatName,newFormatName,flag,formatFlag,userID);
				//提示复制成功
				MessageBox.msgBox(Global.mainFrame,"复制成功！",2);
				this.dispose();
				//如果原来的名字不在，要在combox里加入新的名字
				if(mes == null){
					//调用父窗口中的addItemToComboBox
					Method method2 = parentDialog.getClass().getMethod("addItemToComboBox",new Class[]{String.class});
					method2.invoke(parentDialog,new Object[]{newFormatName});
				}
			} catch (Exception e1) {
				MessageBox box = new MessageBox("复制失败！",e1.getMessage(),2,1);
				box.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_cancel")) {
			// Cancel closes the dialog without saving; any other id does nothing.
			this.dispose();
		}
	}

	public int getFlag() {

		return flag;
	}

	public void setFlag(int flag) {

		this.flag = flag;
	}

	public String getFormatFlag() {
		return formatFlag;
	}

	public void setFormatFlag(String formatFlag) {
		this.formatFlag = formatFlag;
	}

	public String getEnCode() {
		return enCode;
	}

	public void setEnCode(String enCode) {
		this.enCode = enCode;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

}
