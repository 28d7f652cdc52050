/*
 * Edits personnel information in a sortable list inside panel_detail, beside a tree of
 * enterprises. initize loads the XML layout, picks the online service or an offline session bean
 * by login mode, fills the tree from the service's enterprise list, and wires buttons and tree to
 * one shared adapter. modulePanelActived registers this panel with the page roller. A single click
 * on the tree sends the roller to its first page, and jump is the Rollable paging callback.
 */
package com.milatec.salary.sysmanage.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.util.Import;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 进行人事信息修改
 */
public class PersonInfoInput extends FModulePanel implements Rollable{
	
	private static final long serialVersionUID = 1L;

	private FListPanel listPanel_detail = null; //薪资记录

	private FPanel panel_detail = null;
	
	private FTree tree_en = null;	//树形下拉框
	
	/**
	 * Enterprise codes fetched once in initize and handed to the tree; later activations do not
	 * refetch them.
	 */
	private List enList = null;
	
	private FPageRoller page_detail = null;
	
	private FToolBar toolbar_frame = null;
	
	private FButton btn_export = null;
	private FButton btn_print = null;
	private FButton btn_commit = null;

	private IPersonManage personManage = null;
	
	//初始化面板
	public void initize() {
		// 布局面板
		this.setLayout(new BorderLayout());
		// 根据xml文件加载界面
		try {
			UIControlFactory uicf = new UIControlFactory("com/milatec/salary/sysmanage/xml/InfoInput.xml");
			FPanel panel = (FPanel) uicf.createControlById("panel_main");
			this.add(panel);
			
			tree_en = (FTree) panel.getSubControl("tree_en");
			page_detail = (FPageRoller)panel.getSubControl("page_detail");
			toolbar_frame = (FToolBar)panel.getSubControl("toolbar_frame");
			btn_export = (FButton)panel.getSubControl("btn_export");
			btn_print = (FButton)panel.getSubControl("btn_print");
			panel_detail = (FPanel) panel.getSubControl("panel_detail");
			btn_commit = (FButton)panel.getSubControl("btn_commit");
			
			// 为所有的FButton添加监听器
	        List btnlist = UITools.getControlByType(this,"button");
	        // The same adapter is later added to the tree, so tree clicks also reach mouseClicked,
	        // with the tree's id.
	        RefMouseAdapter rma = new RefMouseAdapter(this);
	        

	        for (int i = 0; btnlist!= null && i<btnlist.size(); i++) {
	            ((FButton)btnlist.get(i)).addMouseListener(rma);
	        }		
	     // 根据当前的登录方式(0：联网；　1：脱机) 来获取相应的远程服务对象
			if (Global.loginmode == 0) { // 联网
				personManage = ServiceFactory.getPersonManageService();
			} else {//脱机
				// Any login mode other than 0 takes this offline branch.
				personManage = (IPersonManage) SessionUtil
						.getOffServerBean("sal.personManageService");
			}
	       
			//获取所有企业信息代码
			enList = personManage.getEnterpriseInfo();
			//初始化FListPanel
			listPanel_detail = new FListPanel();
			listPanel_detail.create("121001009");
			listPanel_detail.setSortable(true);
			//将列表添加到panel_detail中
			panel_detail.addControl(listPanel_detail);
            //设定企业信息树，默认载入全部的数据信息
            tree_en.setData(enList, "全部");
    		tree_en.addMouseListener(rma);
    		
    		SalaryUtil.autoHideSelectTree(tree_en);
    		SalaryUtil.locateTreeInfo(tree_en);
		} catch (Exception ex) {
			ex.printStackTrace();
			LogClient.error(ex.getMessage());
		}
		// Reached even when a step above threw; fields assigned after the failing step stay null.
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		this.setVisible(true);
	}
	
	//按钮点击事件
	public void mouseClicked(MouseEvent e) {
		// Only left clicks resolve the id; other buttons keep the empty id and match no branch.
		String id = "";
		//左键点击时通过反射找到source的对应的id名
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String)m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		
		// The enabled check runs after the reflective lookup, so a disabled button still needs a
		// working getId and then does nothing.
		if(e.getSource() instanceof FButton){
			FButton button = (FButton)e.getSource();
			if(!button.isEnabled())
				return;
		}
		
		if(id.equalsIgnoreCase("btn_commit")){ //提交修改数据
			
		}else if(id.equalsIgnoreCase("btn_import")) { //导入
			Import im = new Import();
			im.importData(panel_detail,listPanel_detail); 
		} else if(id.equalsIgnoreCase("tree_en")){ //点击树形选择控件
			// A double click delivers one event with count 1 and another with count 2; only the
			// count-1 event resets paging.
			if(e.getClickCount() == 1){
				page_detail.onFirst();
			}
		} else if (id.equalsIgnoreCase("btn_export")) { //导出Execl
			// Export needs at least one selected row and is given the roller as well as the list.
			if (listPanel_detail.getSelectedData().size() > 0) {
				FTableExcelExport export = new FTableExcelExport(page_detail,listPanel_detail);
				export.ftableExportWithView();
			} else {
				MessageBox.msgBox(Global.mainFrame, "请选择您要导出的数据！",0);
			}
		}
	}
	
	//翻页控制方法
	public int jump(int pageIndex, int pageRows) {
		int totalCount = 0;
		// Ignores pageIndex and pageRows, hands the list a null data list and reports a total of
		// 0.
		try {
			List dataList = null;
			listPanel_detail.setData(dataList);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return totalCount;
	}
	
	/**
	 * Registers the roller on every activation. It must follow initize, which assigns page_detail.
	 */
	public void modulePanelActived() {
		super.modulePanelActived();
		//翻页控制
        page_detail.setRollable(this);
	}
	
}
