/*
 * Builds a paged panel that lists enterprise detail records, filtered by the enterprise picked in
 * a tree, with buttons that open import and modify dialogs. initize loads the layout from XML,
 * attaches one RefMouseAdapter to every button, the tree and the list, picks a remote or local
 * IExportAndImport service, and fills the tree from it. mouseClicked dispatches on the clicked
 * control's id. Once modulePanelActived makes this panel the page roller's Rollable, jump supplies
 * each page's rows and the total count. okAction receives the result of the modify dialog.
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
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.sysmanage.ui.second.EnterpriseInfoImportDetail;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.EnterpriseInput;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnterpriseInfoImport extends FModulePanel implements Rollable{
	
	private static final long serialVersionUID = 1L;

     private FListPanel listPanel_detail = null;
     private FPanel panel_detail = null;
     private FTree tree_en = null; // 档案树
 	private List enList = null; // 档案树数据集
     private FPageRoller page_detail = null; // 分页控件
     private FToolBar toolbar_frame = null; // 工具条
     private FButton btn_export = null; // 导出按钮
     private FButton btn_print = null; // 打印按钮
     private FButton btn_commit = null;
 	private String condition = null; // 查询条件
 	private IExportAndImport importManage = null;
 	private EnterpriseInput ei = null;
 	/**
 	 * Set once in initize to the first row of the enterprise list and passed as is to every import
 	 * dialog, so the import dialog does not follow the tree selection.
 	 */
 	Map map = new HashMap();
	
	public EnterpriseInfoImport() {
	}
    public void initize() {
		setLayout(new BorderLayout());

		try { 
			UIControlFactory factory = new UIControlFactory("com/milatec/salary/sysmanage/xml/InfoInput.xml");
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			add(panel);

			tree_en = (FTree) panel.getSubControl("tree_en"); // 档案树
			page_detail = (FPageRoller) panel.getSubControl("page_detail"); // 分页
			toolbar_frame = (FToolBar) panel.getSubControl("toolbar_frame"); // 工具条

			btn_export = (FButton) panel.getSubControl("btn_export"); // 导出按钮
			btn_print = (FButton) panel.getSubControl("btn_print"); // 打印按钮
			
			panel_detail = (FPanel)panel.getSubControl("panel_detail");
			btn_commit = (FButton)panel.getSubControl("btn_commit");
    		
			// 设置监听
			List list =UITools.getControlByType(this, "button");
	        RefMouseAdapter rma = new RefMouseAdapter(this);
	        for (int i = 0; list != null  &&  i < list.size(); i++)
	            ((FButton) list.get(i)).addMouseListener(rma);
			
			// Global.loginmode 0 selects the ServiceFactory service; any other value looks the
			// bean up by name in the session.
			if (Global.loginmode == 0) {
				importManage = ServiceFactory.getExportAndImportService(); // 远端

			}
			else {
				importManage = (IExportAndImport) SessionUtil.getOffServerBean("sal.exportAndImportService"); // 本地
			}
			
			// 为树赋值
			enList = importManage.getEnterpriseInfo();
			// If getEnterpriseInfo returns an empty list, get(0) throws. The catch block below
			// logs it, and the tree and list panel are then never set up.
			map = (Map)enList.get(0);//存储一个企业信息				
			tree_en.setData(enList);
			tree_en.addMouseListener(rma);//为树添加一个鼠标监听事件
			
			// 为明细数据面板赋值
			listPanel_detail = new FListPanel(); // 列表面板
			listPanel_detail.create("121001009");
			listPanel_detail.setSortable(true);
			listPanel_detail.setIsCheck(false);	
			listPanel_detail.addMouseListener(rma);	
			panel_detail.addControl(listPanel_detail);
			
			
		}
		catch (Exception e) {
			// Any failure leaves the remaining fields null, but the panel is still sized to the
			// screen and shown.
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		setSize(Toolkit.getDefaultToolkit().getScreenSize());

		setVisible(true);
	}
    
    public void mouseClicked(MouseEvent e) throws Exception {
		String id = "";
        // Only a left click resolves an id, by calling the source's getId through reflection. For
        // other mouse buttons id stays empty, so no branch below matches. A source without getId
        // is logged and the click is dropped.
        if (e.getButton() == MouseEvent.BUTTON1) {// 左键
            try {
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            }
            catch (Exception e1) {
        		LogClient.error(e1.getMessage());
                return;
            }
        }
        
        if (e.getSource() instanceof FButton) {
            FButton button = (FButton) e.getSource();
            // A click on a disabled button is ignored before any dispatch.
            if (!button.isEnabled())
                return;
        }
        
        if (id.equalsIgnoreCase("tree_en")) {
			if (e.getClickCount() == 1) { // 单击档案树，定位到分页控件的第一页
				page_detail.onFirst();
			}
		}else if(id.equalsIgnoreCase("btn_import")){
			EnterpriseInfoImportDetail detail = new EnterpriseInfoImportDetail(Global.mainFrame,map);
			detail.setVisible(true);
		}else if(id.equalsIgnoreCase("btn_modify")){
			List detailData = listPanel_detail.getSelectedData();
        	// Exactly one selected row is required. When the selection is null, empty or has two
        	// or more rows, the warning is shown and no dialog opens.
        	if(detailData == null || detailData.size() != 1){
        		MessageBox.msgBox(Global.mainFrame, "请选择您要修改的数据,且仅能选择一条数据！", 0);
        		return ;
        	}else{
        	// A new dialog is made for each click with this panel as its owner. The MODIFY flag
        	// set here is one of the two conditions okAction checks.
        	ei =new EnterpriseInput(Global.mainFrame,this);
        	ei.setContinuous(false);
        	ei.setEditFlag("MODIFY");
        	listPanel_detail.getCurrentRow();
			ei.setData((XMLData)detailData.get(0));
			try {
				ei.initialize();
				ei.setVisible(true);
				page_detail.onFirst();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
        	}	
        	
		}
    }

    /**
     * Rebuilds the filter on every call, then asks the service for the total and for one page, and
     * loads that page into the list. With no tree node selected the condition stays empty. For
     * chr_code A01 it becomes " and chr_code = 'A01'", and a code such as O'K is written as
     * 'O''K'. If the count call fails, 0 is returned. If only the page fetch fails, the count
     * already fetched is returned.
     */
    public int jump(int pageIndex, int pageRows) {
		int totalCount = 0;
		try {
			condition = ""; // 清空条件

			// 设置档案树的过滤条件
			XMLData enData = tree_en.getSelectedData();
			if (enData != null) {
				String en_code = (String) enData.getSubObject("chr_code");
				// 转义单引号，避免破坏查询条件
				if (en_code != null) {
					en_code = en_code.replace("'", "''");
				}
				condition += " and chr_code = '" + en_code + "'";
			}
			
			// 明细数据
			totalCount = importManage.getEnterpriseCount(condition);
			List pageDetailList = importManage.getEnDetail(pageIndex, pageRows, condition);
			listPanel_detail.setData(pageDetailList);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return totalCount;
	}
    
  //(由本Panel来进行OK操作)
  //当EnterpriseInput窗口的OK按钮按下后，处理相关事件
  public void okAction(XMLData data, String editFlag, String viewName) throws AppException{
	// Acts only when editFlag is MODIFY and the view is 121001013; any other pair does nothing. A
	// failed update is shown in a MessageBox with the exception text instead of being thrown to
	// the caller.
	if(editFlag.equals("MODIFY") && viewName.equals("121001013")){
		try{
		importManage.updateEnterpise(data);
		MessageBox.msgBox(Global.mainFrame , "修改数据成功！" , 2 );
		}catch(Exception e){
		 	MessageBox msg = new MessageBox("操作失败,请检查录入信息的合理性,点击帮助获得更多信息！", e.getMessage(), 2, 1);
		 	msg.setVisible(true);
		}
	  }
    }

    /**
     * Runs on every activation, so the shared page roller is pointed back at this panel whenever
     * it becomes active.
     */
    public void modulePanelActived() {
		super.modulePanelActived();
		// 页面被激活时设置分页控件控制的对象
		page_detail.setRollable(this);
	}

}
