/*
 * Salary information entry screen: an enterprise tree drives a paged, sortable list panel, and
 * toolbar buttons handle import, export and print. initize loads the layout from XML, picks the
 * salary service by login mode, fills the tree with the enterprises the service returns, and wires
 * buttons and tree to mouseClicked through one shared RefMouseAdapter. A single click on the tree
 * resets the pager. Once modulePanelActived has registered this panel as the pager's Rollable, the
 * pager then calls jump to refill the list.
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
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.Import;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.List;

public class SalaryInfoInput extends FModulePanel implements Rollable
{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Created in code rather than from the XML layout and placed into panel_detail; import,
	 * export, print and jump all act on it.
	 */
	private FListPanel listPanel_detail = null;
	
	private FPanel panel_detail = null;
	
	private FTree tree_en=null;
	
	private List enList = null;

	private FPageRoller page_detail = null;
	
	private FToolBar toolbar_frame=null;
	
	private FButton btn_export = null;
	
	private FButton btn_print = null;
	
	private FButton btn_commit = null;
	
	private ISalaryManage salaryManage = null;
	
	
	public void initize()
	{

		setLayout(new BorderLayout());
		try
		{

			UIControlFactory factory = new UIControlFactory("com/milatec/salary/sysmanage/xml/InfoInput.xml");

			FPanel panel = (FPanel) factory.createControlById("panel_main");
			add(panel);

			tree_en = (FTree)panel.getSubControl("tree_en");

			page_detail = (FPageRoller) panel.getSubControl("page_detail");
			
			toolbar_frame=(FToolBar)panel.getSubControl("toolbar_frame");
			btn_export = (FButton) panel.getSubControl("btn_export");
			btn_print = (FButton) panel.getSubControl("btn_print");
			
			panel_detail=(FPanel)panel.getSubControl("panel_detail");
			
			btn_commit=(FButton)panel.getSubControl("btn_commit");
			
			List list = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(this);
			
			for (int i = 0; list != null && i < list.size(); i++)
			{
				((FButton) list.get(i)).addMouseListener(rma);
			}
			
			// Login mode 0 takes the service from ServiceFactory; any other mode looks up an
			// off-server session bean by name.
			if(Global.loginmode==0)
				salaryManage=ServiceFactory.getSalaryManageService();
			else
				salaryManage=(ISalaryManage)SessionUtil.getOffServerBean("sal.salaryManageService");
			// If the service lookup or this call throws, the catch below skips the rest of the
			// setup, leaving listPanel_detail and the tree unset.
			enList=salaryManage.getEnterpriseInfo();
			listPanel_detail = new FListPanel();
			listPanel_detail.create("121001009");
			/*为了支持多字段排序*/
			listPanel_detail.setSortable(true);
			panel_detail.addControl(listPanel_detail);
			// The tree gets the enterprise list under a root labelled 全部, and also gets the shared
			// adapter so its clicks reach mouseClicked with its own id.
			tree_en.setData(enList,"全部");
			tree_en.addMouseListener(rma);
			SalaryUtil.autoHideSelectTree(tree_en);
			SalaryUtil.locateTreeInfo(tree_en);
								
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

		setSize(Toolkit.getDefaultToolkit().getScreenSize());
		setVisible(true);

	}

	
	public void mouseClicked(MouseEvent e)
	{
		String id="";
		// For any click other than the left button the id stays empty, so no branch below matches.
		if(e.getButton()==MouseEvent.BUTTON1)
		{
			try
			{
				java.lang.reflect.Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String)m.invoke(e.getSource(), null);
			}
			catch (Exception e1)
			{
				LogClient.error(e1.getMessage());
				return;
			}
		}
		if (e.getSource() instanceof FButton)
		{

			FButton button = (FButton) e.getSource();

			if (!button.isEnabled()) return;

		}
		
		if(id.equalsIgnoreCase("btn_commit")){
			
			// 提交按钮在此不做处理
		
		}
		else if(id.equalsIgnoreCase("btn_import")){
			
			Import im = new Import();
			
			im.importData(panel_detail,listPanel_detail);
		
		}
		else if(id.equalsIgnoreCase("tree_en")){
			
			// Only single clicks reload; a double click on a tree node does not restart paging.
			if(e.getClickCount() == 1){
				page_detail.onFirst();
			}
		}
		else if(id.equalsIgnoreCase("btn_export")){
			
			// Export needs at least one selected row; it then exports through the pager and the
			// list panel together.
			if (listPanel_detail.getSelectedData().size() > 0) {
				
				FTableExcelExport fex = new FTableExcelExport(page_detail,
						listPanel_detail);
				
				fex.ftableExportWithView();
				
				
			} else {
				
				MessageBox.msgBox(Global.mainFrame, "请选择您要导出的数据！", 0);
				
			}
			
			
		}
		else if(id.equalsIgnoreCase("btn_print")){
			// Printing is skipped when the list panel holds no data; otherwise it passes this
			// module's menu id and a fixed screen name to PrintUtil.
			if(listPanel_detail.getData() != null){
				PrintUtil.printMenu(listPanel_detail,getMenuID(),"SalaryInfoInput");
			}
		}
			
			
		
	}
	
	  //工具栏中的翻页组件触发本函数，用户须在本函数中提供数据，其中:
	  //参数pageIndex 表示 用户单击了第几页，
	  //参数pageRows 表示 每页须显示的行数，
	  //返回值为数据总行数
	  public int jump(int pageIndex, int pageRows){
	    int totalRows=0;
	    try {
	      List dataList = null; 
	      listPanel_detail.setData(dataList);

	    }
	    catch (Exception ex) {
	      ex.printStackTrace();
	    }
	    return totalRows;
	  }

	
	public void modulePanelActived(){
	    super.modulePanelActived();
	    // Registration happens on every activation, after the superclass handling, so the pager
	    // calls jump on this panel.
	    page_detail.setRollable(this);
	}
	
}
