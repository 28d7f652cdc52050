/*
 * Lets the user review and edit salary item definitions in a sortable list and save them through
 * the IPerItemManage service. initize loads the XML layout, fetches the service, wires the
 * buttons, creates the list inside panel_01 and hooks the enabled column's combo box.
 * modulePanelActived then reloads the rows on each activation, so initize must run first.
 * Disabling an item is refused, by setting its row back to enabled, when the item is already used
 * in collected data or in a format setting.
 */
package com.milatec.salary.sysmanage.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.sysmanage.ibs.IPerItemManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class PerItemManage extends FModulePanel {

	private static final long serialVersionUID = 10000000000L;
	
	//业务类
	private IPerItemManage perItemManage = null;
	//基本薪资项目panel
	private FPanel panel_01 = null;
	//人员附加信息panel
	private FListPanel listPanel = null;
	/**
	 * Holds the query filter last built by refreshData.
	 */
	private String condition = "";
	
	//初始化方法
	public void initize() { 
		//布局界面
		this.setLayout(new BorderLayout());
		
		try {
			//根据xml文件加载界面
			UIControlFactory uicf = new UIControlFactory("com/milatec/salary/sysmanage/xml/PerItemManage.xml");
			FPanel panel = (FPanel)uicf.createControlById("panel_main");
			this.add(panel);
			//获取子对象
			panel_01 = (FPanel) panel.getSubControl("panel_01");
			
			//获取业务类
			perItemManage = ServiceFactory.getPerItemManageService();
	        
	        //为所有的FButton添加监听器
	        List btnlist = UITools.getControlByType(this,"button");
	        // One adapter is shared by every button.
	        RefMouseAdapter rma = new RefMouseAdapter(this);
	        for (int i = 0; btnlist!= null && i<btnlist.size(); i++) {
	            ((FButton)btnlist.get(i)).addMouseListener(rma);
	        }
	        
	        //动态创建FListPanel
			listPanel = new FListPanel();
			//设置控制类型，创建控制
			listPanel.create("121003004");
			//设置列表可排序
			listPanel.setSortable(true);
			//将附加信息panel添加到基本薪资上
			panel_01.addControl(listPanel);
			
			((FComboBox)listPanel.getSubControl("enabled_sub")).addValueChangeListener(
					new ValueChangeListener() {
						// Acts on the row being edited, the lead row of the selection.
						public void valueChanged(ValueChangeEvent event) {
							// Ending the edit first commits the combo's new value into the row
							// data, so the map read next holds the change.
							listPanel.stopEditing();
							//获取已经编辑的数据的集合
							Map map = (Map) listPanel.getDataByIndex(listPanel
									.getSelectionModel().getLeadSelectionIndex());
							// "0" means the user has just disabled the item; any other value needs
							// no usage check.
							String isEabled = map.get("enabled").toString();
							if (isEabled.equals("0")) {
								String fieldName = quoteLiteral(map.get("field_name"));
								// The field name is quoted first, so a name such as O'Brien
								// becomes 'O''Brien' in the condition and cannot close the literal
								// early.
								if (perItemManage.isUsed("#SAL_PERITEM_SELECT#", "and #FIELD_NAME# = " + fieldName)) {
									MessageBox.msgBox(Global.mainFrame, map.get("field_cname")+" 已经被采集，不能被禁用！", 2);
									// Writing "1" back into the row map restores the enabled state
									// the user tried to clear.
									map.put("enabled", "1");
									return;
								} else if(perItemManage.isUsed("#SAL_FORMAT_INFO#", "and #FIELD_CODE# = " + fieldName + " and "+"#ITEM_FLAG#"+" = 3")) {
									MessageBox.msgBox(Global.mainFrame, map.get("field_cname")+" 已经在设置格式时被使用，不能被禁用！", 2);
									map.put("enabled", "1");
								}
							}
							
						}
					}
			);
		} catch (ControlException cex) {
			cex.printStackTrace();
			LogClient.error(cex.getMessage());
		}
		// Runs even when the layout or list creation failed and was logged.
		this.setSize(800, 600);
		this.setVisible(true);
	}
	
	//按钮处理方法
    public void mouseClicked(MouseEvent e) {
    	String id = "";
		//通过反射找到source的对应的id名
		try {
			Method m = e.getSource().getClass().getMethod("getId", null);
			id = (String)m.invoke(e.getSource(), null);
		} catch (Exception e1) { 
			LogClient.error(e1.getMessage());
			return;
		}
		
    	
    	if(id.equalsIgnoreCase("btn_save")) { //点击保存按钮
    		//先结束Table组件的当前单元格编辑状态
    		listPanel.stopEditing();
    		
    		// The edit was ended above so the last typed cell is included. An AppException from
    		// saving shows its message in a type 1 box instead of the success box.
    		try {
    			@SuppressWarnings("unchecked")
				List saveData = listPanel.getData();
    			//检查数据正确性
    			checkData(saveData);
    			
    			perItemManage.saveAllPerItem(saveData);
    			MessageBox.msgBox(Global.mainFrame, "数据保存成功！", 2);
    		} catch (AppException ex) {
    			MessageBox.msgBox(Global.mainFrame, ex.getMessage(), 1);
    		}
    	} else if(id.equalsIgnoreCase("btn_print")) { //打印
    		@SuppressWarnings("unchecked")
			List list = listPanel.getData();
    		// Printing goes ahead only when the list returns a non-null data list.
    		if (list != null) {
    			PrintUtil.printMenu(listPanel, this.getMenuID(), "PerItemManage");
    		}
    	}
    }

    //刷新预处理方法
	public void refreshData() {
		// Keeps only items whose flag is not 0. Orders them by flag, then by ENABLED descending,
		// so "1" rows come before "0" rows, then by FIELD_CNAME.
		condition = "and #ITEM_FLAG#"+"<> 0 order by #ITEM_FLAG#,#ENABLED# desc,#FIELD_CNAME#";
		List dataList1 = perItemManage.getAllPerItem(condition);
		listPanel.setData(dataList1);
	}

	//检查数据正确性
	@SuppressWarnings("unchecked")
	public boolean checkData(List saveData) {
		// Accepts every list as it stands, so saving goes ahead whatever the rows contain.
		return true;
	}
	
	//将值转换为SQL字符串常量
	private static String quoteLiteral(Object value) {
		// Doubles each single quote and wraps the text in quotes; a null value becomes 'null',
		// because String.valueOf renders it as that word.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
	
	//实现父类的方法
	public void modulePanelActived() { 
		super.modulePanelActived();
	    // Reloads the rows from the service on every activation, after the parent's own activation
	    // handling.
	    refreshData();
	} 
}
