/*
 * Shows the enterprise tree and a detail list panel, and routes toolbar clicks to the import,
 * export and print helpers. initize builds the layout from InfoInput.xml, attaches one
 * RefMouseAdapter to all buttons and to the tree, chooses a remote or local IEnterpriseManage
 * service, and loads the tree from it. The list panel gets no mouse listener, so clicks on it
 * never reach mouseClicked. mouseClicked dispatches on the clicked control's id. A single tree
 * click resets the page roller, which modulePanelActived binds to this panel.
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
import com.milatec.salary.business.ibs.IEnterpriseManage;
import com.milatec.salary.util.Import;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

public class EnterpriseInfoInput extends FModulePanel implements Rollable{
	
	private static final long serialVersionUID = 1L;

     private FListPanel  listPanel_detail = null;
    private FPanel panel_detail = null;
    private FTree tree_en = null; // 档案树
	private List enList = null; // 档案树数据集
    private FPageRoller page_detail = null; // 分页控件
    private FToolBar toolbar_frame = null; // 工具条
    private FButton btn_export = null; // 导出按钮
    private FButton btn_print = null; // 打印按钮
    private FButton btn_commit = null;
	/**
	 * Used only in initize, to load the tree data.
	 */
	private IEnterpriseManage enterpriseManage = null;
	
	public EnterpriseInfoInput() {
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

			
			//创建业务接口
			if (Global.loginmode == 0) {
				enterpriseManage = ServiceFactory.getEnterpriseManageService(); // 远端
			}
			else {
				enterpriseManage = (IEnterpriseManage) SessionUtil
						.getOffServerBean("sal.enterpriseManageService"); // 本地
			}
			// 为树赋值
			enList = enterpriseManage.getEnterpriseInfo();
			
			// 为明细数据面板赋值
			listPanel_detail = new FListPanel(); // 列表面板
			listPanel_detail.create("121001009");
			listPanel_detail.setSortable(true);
			panel_detail.addControl(listPanel_detail);
			
			tree_en.setData(enList, "全部");
			tree_en.addMouseListener(rma);

			// 自动隐藏选择树
			SalaryUtil.autoHideSelectTree(tree_en);

			// 定位树信息
			SalaryUtil.locateTreeInfo(tree_en);

		} catch (Exception e) {
			// A failure anywhere above leaves later fields null, but the panel is still sized and
			// shown.
			e.printStackTrace();
    		LogClient.error(e.getMessage());
		}
		setSize(Toolkit.getDefaultToolkit().getScreenSize());

		setVisible(true);
	}
    public void mouseClicked(MouseEvent e) {
		String id = "";
        // Only a left click resolves an id, by calling getId through reflection. Other mouse
        // buttons leave id empty, so nothing below matches.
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
        
        // Clicks on a disabled button stop here.
        if (e.getSource() instanceof FButton) {
            FButton button = (FButton) e.getSource();
            if (!button.isEnabled())
                return;
        }
        
        if(id.equalsIgnoreCase("btn_commit")){
        	// 提交按钮不做处理
        }
        else if(id.equalsIgnoreCase("btn_import")){
        	// A new Import helper is made for each click and given both the container panel and
        	// the list panel it fills.
        	Import im =new Import();
    		im.importData(panel_detail,listPanel_detail);
        }
        else if (id.equalsIgnoreCase("tree_en")) {
			if (e.getClickCount() == 1) { // 单击档案树，定位到分页控件的第一页
				page_detail.onFirst();
			}
		}//导出
        else if (id.equalsIgnoreCase("btn_export")) {
			// Export runs only when at least one row is selected. The exporter also gets the page
			// roller along with the list panel.
			if(listPanel_detail.getSelectedData().size()>0){
				FTableExcelExport export = new FTableExcelExport(page_detail, listPanel_detail);
				export.ftableExportWithView();
			}
			else{
				MessageBox.msgBox(Global.mainFrame, "请选择您要导出的数据！", 0);
				return;
			}
		}//列表表格数据打印
        else if(id.equalsIgnoreCase("btn_print")){
        	// Printing is skipped when the list holds no data. The menu id and the class name are
        	// passed to PrintUtil.
        	if(listPanel_detail.getData() != null){
        		PrintUtil.printMenu(listPanel_detail, getMenuID(), "EnterpriseInfoInput");
        	}
        	
        }
    }

    public int jump(int pageIndex, int pageRows) {
		List dataList = null;
		int totalCount = 0;
		try {
			 dataList = null;
			
			listPanel_detail.setData(dataList);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return totalCount;
	}

    /**
     * Makes this panel the roller's Rollable each time it is activated, so the roller's page
     * requests come to this panel's jump.
     */
    public void modulePanelActived() {
		super.modulePanelActived();
		// 页面被激活时设置分页控件控制的对象
		page_detail.setRollable(this);
	}

}
