/*
 * Shows a paged table of changed bank account details for one month and a set of units chosen in a
 * tree. initize builds the controls from an XML layout and picks the person service by login mode.
 * It fills the month combo and the unit tree, and routes button and tree clicks to mouseClicked
 * through one shared adapter. Clicking search hands this panel to the pager. jump then rebuilds
 * the filter from the tree and month, fetches the total count and one page, and fills the table.
 */
package com.milatec.salary.edit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.systemmanager.metadata.operation.DMOperation;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 变动银行帐号明细界面主类
 */
public class ChangedBankAccountMain extends FModulePanel implements Rollable{

	private FLabel label = null;
	private static final long serialVersionUID = 10000000000L;
	private FTable table = null; //明细表格
	private FPageRoller pageRoller = null; //分页控件
	private XMLData xml = null;
	private XMLData new_xml = null;
	private DMOperation ui = null; //分页控件的matadata

	private String condition = "1=1";
	private String columnXml = "";

	private IPersonManage personManage = null;

	private FTree tree = null;
	
	//分页查询
	private FPageRoller page_detail = null;
	/**
	 * Holds the rows of the page most recently loaded by jump and is replaced on every query.
	 */
	private List pageDetailList = new ArrayList();

    private FComboBox combo_month = null; //月份combo
    
	public ChangedBankAccountMain() {
	}

	public void initize() {
		try {
			UIControlFactory uiFactory = new UIControlFactory("com/milatec/salary/edit/xml/ChangedBankAccountMain.xml");
			FPanel panel = (FPanel) uiFactory.createControlById("panel_main");
			add(panel);
			List list = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(this);
			// The null check in the loop condition lets a layout with no buttons pass without
			// error.
			for (int i = 0; list!=null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(rma);
			}
			table = (FTable)panel.getSubControl("table_01");
			tree = (FTree)panel.getSubControl("tree1"); //EN_TREE
			// In login mode 0 the tree shows checkboxes so several units can be queried at once,
			// and jump reads those checked leaves.
			if(Global.loginmode == 0)
				tree.setIsCheck(true);
			
			//分页查询
			page_detail = (FPageRoller)panel.getSubControl("page_detail");
			
			if(Global.loginmode == 0)
				personManage = ServiceFactory.getPersonManageService();
			else
				personManage = (IPersonManage) SessionUtil.getOffServerBean("sal.personManageService");
			

		    combo_month = (FComboBox) panel.getSubControl("combo_month");
	        // Parsing throws on a non-numeric month. The catch below then skips the combo
	        // selection and the tree setup, but the panel is still sized and shown.
	        int curMonth = Integer.parseInt(personManage.getCurMonth());
	        String refModel = "";
	        // Builds thirteen entries of the form "+value#label", for example "+1#1月+2#2月" for the
	        // first two. The value is the bare number later used in the month filter.
	        for (int i = 1; i <= 13; i++)
	            refModel += "+" + String.valueOf(i) + "#" + String.valueOf(i) + "月";
	        combo_month.setRefModel(refModel);
	        // The index is zero-based, so current month 3 selects index 2, whose value is 3.
	        combo_month.setSelectedIndex(curMonth -1);
			
			tree = (FTree)panel.getSubControl("tree1"); //EN_TREE
			tree.addMouseListener(rma);
			tree.setData(personManage.getEnterpriseInfo(), "全部");
			//重要：当树展开时，屏蔽组件上所有的鼠标事件
			SalaryUtil.autoHideSelectTree(tree);
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		setSize(800, 600);
		setVisible(true);
	}

	/**
	 * mouseClicked
	 *
	 * @param e MouseEvent
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		try {
			// The id is read by reflection so any control with a public getId method can share
			// this handler. A source without one is logged and the click is ignored.
			Method m = e.getSource().getClass().getMethod("getId", null);
			id = (String) m.invoke(e.getSource(), null);
		} catch (Exception e1) {
			LogClient.error(e1.getMessage());
            return;
		}
		if(id.equalsIgnoreCase("btn_search")) {
        	// Search runs no query here. It registers this panel as the pager's Rollable, and rows
        	// are loaded only in jump.
        	page_detail.setRollable(this);
        }else if(id.equalsIgnoreCase("btn_print")){
			if(table.getData() != null){
				PrintUtil.printMenu(table, getMenuID(), "ChangedBankAccountMain");
			}
		}
	}
	
	public int jump(int pageIndex, int pageRows) {
        int totalCount = 0;
        try {
        	// The filter is rebuilt from empty on each call, so the initial "1=1" value is never
        	// used, and every clause starts with " and".
        	condition = "";
        	
        	if(Global.loginmode == 0) {
	        	List list = null;
	        	// A tree holding a single data node means there is only one unit, and it is used
	        	// without having to be checked.
	        	if (tree.getData().size() == 1)//是否按单位选择
					list = tree.getData();
				else
					list = tree.getAllLeafSelectedDatas();
	        	condition += " and a.month='" + combo_month.getValue().toString() + "'";
				// With no unit chosen the query is skipped and the table keeps its previous rows.
				if(list == null || list.size() <= 0){
					MessageBox.msgBox(Global.mainFrame, "请选择查询单位！", 0);
					return 0;
				}else{
					condition += " and a.en_code in(";
					for(int i=0;i<list.size();i++){
						String en_code = (String) ((Map) list.get(i)).get("chr_code");
						condition += "'" + en_code + "' ,";
					}
					// Drops the trailing comma, so codes 001 and 002 give " and a.en_code in('001'
					// ,'002'  ) ".
					condition = condition.substring(0,condition.length()-1);
					condition += " ) ";
				}
			}else{
				// Outside mode 0 a single tree node is used and matched by code prefix, which
				// includes its sub-units. With no node selected only the month filter applies.
				XMLData selectedData = tree.getSelectedData();
				if(selectedData != null){
					String en_code = (String)selectedData.getSubObject("chr_code");
					
					condition += " and a.en_code like  '" + en_code + "%'";
				}
				condition += " and a.month='" + combo_month.getValue().toString() + "'";
			}
				
			// Count and page use the same filter, so the pager's total matches the rows it can
			// page through.
			if(Global.loginmode == 0){
		    	totalCount = personManage.getChangeBankAccountDetailCount("gzkh1", condition);
		    	pageDetailList = personManage.getChangeBankAccountDetail(pageIndex, pageRows, "gzkh1", condition);
			}else{
				totalCount = personManage.getOffChangeBankAccountDetailCount("gzkh1", condition);
		    	pageDetailList = personManage.getOffChangeBankAccountDetail(pageIndex, pageRows, "gzkh1", condition);
			}
			
			// A null or empty result clears the table and returns 0, so the pager has no pages.
			if(pageDetailList == null || pageDetailList!=null && pageDetailList.size()<1){
				table.setData(new ArrayList());
				MessageBox.msgBox(Global.mainFrame, "没有查询到信息！", 0);
				return 0;
			}
			table.setData(pageDetailList);
        } catch (Exception ex) {
            ex.printStackTrace();
            table.setData(new ArrayList());
            MessageBox.msgBox(Global.mainFrame, "查询失败！", 0);
            return 0;
        }
        return totalCount;
	}
	
	public void modulePanelActived() {
        super.modulePanelActived();
    }
}
