/*
 * Swing module panel for browsing and editing per-enterprise DK records in a paged table, with its
 * layout built from an XML description. A click on the enterprise tree rebuilds the DK item combo
 * for that enterprise and restarts paging, and the page roller then calls jump. jump saves the row
 * being edited, loads one page of records and returns the total count. The table selection
 * listener keeps a snapshot of each selected row and saves the previous row when its data differs
 * from that snapshot. Choosing a bank copies the bank and DK item fields into every loaded row.
 */
package com.milatec.salary.edit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Implements Rollable so that page_main, once given this panel in initize, can ask jump for each
 * page.
 */
public class EnterpriseAccount extends FModulePanel implements Rollable {

	private static final long serialVersionUID = 1L;

	private FListPanel listPanel_detail = null;
	
	private FTable table_main = null;
	private FTree tree_en = null;
	private FComboBox combo_bank = null;
	private List enList = null;
	private FPageRoller page_main = null;
	private FComboBox combo_dkitem = null;
	private String condition = "";//条件
	private String enNature = "";// 企业类型
	private IPersonManage personManage = null;
	private FToolBar toolbar_frame = null;
	private String enCode = null;
	private String refModel = "";

	private FButton btn_sendToAudit = null;
	private FButton btn_cancelSend = null;
	private FButton btn_modify = null;
	private FButton btn_export = null;
	private FButton btn_print = null;
	private FButton btn_generate = null;
	
	/**
	 * Compared with hisLineUnModData, the snapshot taken when that row was selected, to decide
	 * whether the row needs saving.
	 */
	private XMLData hisLineModedData = null;//上一行编辑之后的数据
	private XMLData hisLineUnModData = null;//上一行编辑之前的数据
	/**
	 * A clone of the row taken at selection time, so later edits in the table do not change this
	 * snapshot.
	 */
	private XMLData curLineData = null;
	/**
	 * Both indexes start at 0, so the first selection treats row 0 as the previous row.
	 */
	private int hisIndex = 0;
	private int curIndex = 0;
	private int runTimes = 0;
	
	public void initize() {
		this.setLayout(new BorderLayout());
		try {
			
			// 构建界面
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/edit/xml/EnterpriseAccount.xml");
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			this.add(panel);

			this.combo_bank = (FComboBox) panel.getSubControl("combo_bank");
			this.combo_dkitem=(FComboBox) panel.getSubControl("combo_dkitem");
			this.tree_en=(FTree) panel.getSubControl("tree_en");
			this.page_main = (FPageRoller) panel.getSubControl("page_main");
			this.toolbar_frame = (FToolBar) panel.getSubControl("toolbar_frame");
			this.btn_modify = (FButton) panel.getSubControl("btn_modify");
			this.btn_export = (FButton) panel.getSubControl("btn_export");
			this.btn_print = (FButton) panel.getSubControl("btn_print");
			this.table_main = (FTable)panel.getSubControl("table_main");
			this.listPanel_detail = (FListPanel) this.table_main;
			this.btn_generate = (FButton)panel.getSubControl("btn_generate");
			
            //遵循浏览器模式和客户机模式 调用不同的方法
			if(Global.loginmode==0)
			{
				personManage= ServiceFactory.getPersonManageService();
			}else{
				 personManage = (IPersonManage) SessionUtil.getOffServerBean("sal.personManageService");
			}
			List list=UITools.getControlByType(this,"button");
			// One adapter built with this panel is shared by every button and by the tree, so
			// their clicks come to mouseClicked.
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for(int i = 0;(list!=null)&&i < list.size();i++){
				((FButton)list.get(i)).addMouseListener(rma);
			}
			this.table_main.addListSelectionListener(new ListSelectionListener(){
				public void valueChanged(ListSelectionEvent e) {
					try {
						//选择结束时处理一次：记录当前行，并保存上一行的修改
						if(!e.getValueIsAdjusting()&&table_main.getCurrentRow()!=null){
							runTimes = 0;
							hisLineUnModData = curLineData;
							curLineData = (XMLData)table_main.getCurrentRow().clone();
							
							hisIndex = curIndex;
							curIndex = table_main.getCurrentRowIndex();
							
							hisLineModedData = (XMLData)table_main.getDataByIndex(hisIndex);
							// Nothing is saved on the first selection, because the previous
							// snapshot is still null. For example, after selecting row 0 and then
							// row 2, the table's row 0 is compared with the clone taken when row 0
							// was selected.
							if(!hisLineModedData.equals(hisLineUnModData)&&hisLineUnModData!=null){
								// Before the row is saved in "en" scope, the name of the bank
								// currently chosen in the combo is stored under "bankname".
								hisLineModedData.put("bankname", combo_bank.getRefModel().getNameByValue(combo_bank.getValue()));
								personManage.savaDKData(hisLineModedData,"en");
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						MessageBox.msgBox(Global.mainFrame,"保存数据失败：" + ex.getMessage(),0);
					}	
				}
			});
			//银行列表数据
			List list_bank=personManage.getBankInfo();
			
			// The reference model string starts with "#" and gets "+code#name" for each bank. For
			// example, banks 01/A and 02/B give "#+01#A+02#B".
			String refModel = "#";
			if (list_bank.size() < 1) {
				refModel = "#";
			}
			// 从List结构中取得代码和名称
			for (int i = 0; i < list_bank.size(); i++) {
				Map map = (Map) list_bank.get(i);
				refModel += ("+" + map.get("chr_code").toString()
						+ "#" + map.get("chr_name").toString());
			}
			combo_bank.setRefModel(refModel);
			//企业列表数据
			enList=personManage.getEnterpriseInfo();

			// Changing the DK item sends the roller back to the first page, so the table reloads
			// for the new item.
			combo_dkitem.addValueChangeListener(new ValueChangeListener(){
				public void valueChanged(ValueChangeEvent e) {
					page_main.onFirst();
				}
			});
			
			combo_bank.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent e) {
					refreshDKDataWithBank();
				}
			});
			this.tree_en.setData(enList,"全部");
			tree_en.addMouseListener(rma);
			//自动隐藏选择树
			SalaryUtil.autoHideSelectTree(tree_en);
			//自动定位入上次选中的位置
			SalaryUtil.locateTreeInfo(tree_en);
			//初始化传入翻页
			page_main.setRollable(this);
			
		}catch(Exception e){
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		this.setVisible(true);
	}
	/**
	 * 处理按钮和企业树的鼠标点击事件
	 */
	public void mouseClicked(MouseEvent e){
		String id = "";
		// Only a left click reads the source id through its getId method. Other clicks leave id
		// empty, so no branch below matches. If the reflective call fails, the error is logged and
		// the click is dropped.
		if(e.getButton() == MouseEvent.BUTTON1){
			try{
				Method m = e.getSource().getClass().getMethod("getId",null);
				id = (String)m.invoke(e.getSource(),null);
			}catch(Exception e2){
				LogClient.error(e2.getMessage());
				return;
			}
		}
		if(e.getSource() instanceof FButton){
			FButton button = (FButton)e.getSource();			
			// Clicks on disabled buttons are ignored.
			if(!button.isEnabled()){
				return;
			}
		}
		if(id.equalsIgnoreCase("tree_en")){
			// A single click on the tree first rebuilds the DK item list for the selected
			// enterprise and then reloads from page one.
			if(e.getClickCount() == 1){
				refreshDkCombo();
				page_main.onFirst();
			}
		} else if (id.equalsIgnoreCase("btn_export")) {
			// Export runs only when at least one row is selected.
			if (this.listPanel_detail.getSelectedData().size() > 0) {
				FTableExcelExport tabEx = new FTableExcelExport(this.page_main, this.listPanel_detail);
				tabEx.ftableExportWithView();
			} else {
				MessageBox.msgBox(Global.mainFrame,"请选择您要导出的数据！",0);	
			}
		} else if (id.equalsIgnoreCase("btn_print")) {
			if (this.listPanel_detail.getData() != null) {
				PrintUtil.printMenu(this.listPanel_detail, this.getMenuID(),"EnterpriseAccount");
			}
		}
	}
	
	public void refreshDKDataWithBank(){
		//从table_main中取得数据，更新相关字段
		Map map = null;
		List dkList = this.table_main.getData();
		if(dkList == null) return;
		for(int i = 0;i < dkList.size();i++){
			map = (Map)dkList.get(i);
			// The bank fields are written only when a bank is chosen. The DK item fields and
			// dk_type "1" are written to every row either way.
			if(this.combo_bank.getValue()!=null&&!this.combo_bank.getValue().equals("")){
				map.put("bank_name",this.combo_bank.getRefModel().getNameByValue(this.combo_bank.getValue()).toString());
				map.put("bank_code",this.combo_bank.getValue().toString());
			}
			map.put("dk_item_code",this.combo_dkitem.getValue().toString());
			map.put("dk_item_name",this.combo_dkitem.getRefModel().getNameByValue(this.combo_dkitem.getValue().toString()));
			map.put("dk_type","1");
		}
		// Setting the same list back makes the table show the changed values.
		this.table_main.setData(dkList);
	}

	public int jump(int pageIndex, int pageRows) {
		// Ends any cell edit in progress so that the row saved below includes it.
		table_main.stopEditing();
		// When any row is selected, the row at curIndex is saved whether or not it changed.
		if (this.table_main.getSelectedData().size() > 0) { // 保存上一人编辑的数据
			hisLineModedData = (XMLData)this.table_main.getDataByIndex(curIndex);
			hisLineModedData.put("bankname", this.combo_bank.getRefModel().getNameByValue(this.combo_bank.getValue()));
			personManage.savaDKData(hisLineModedData,"en");
		} 
		int totalCount = 0;
		try {
			XMLData treeData = this.tree_en.getSelectedData();
			List dkList = null;
			// Without a selected enterprise or DK item, the table is cleared and 0 is returned as
			// the total.
			if(treeData==null||this.combo_dkitem.getValue()==null||this.combo_dkitem.getValue().equals("")){
				List listNull = null;
				this.table_main.setData(listNull);
			}else{
				dkList = personManage.getDKData("en",this.tree_en.getSelectedData().get("chr_code").toString(),this.combo_dkitem.getValue().toString(),pageIndex,pageRows);
				// The total count comes from fetching page 1 with Integer.MAX_VALUE rows and
				// counting the result.
				totalCount = personManage.getDKData("en",this.tree_en.getSelectedData().get("chr_code").toString(),this.combo_dkitem.getValue().toString(),1,Integer.MAX_VALUE).size();
				table_main.setData(dkList);
			}
			if(dkList!=null&&dkList.size()>0){
				//绑定银行参照数据与代扣项目（未选银行时也要带上代扣项目）
				refreshDKDataWithBank();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			MessageBox.msgBox(Global.mainFrame,"加载数据失败：" + ex.getMessage(),0);
		}
		return totalCount;
	}
	
	public void refreshDkCombo(){
		// Does nothing when no enterprise is selected in the tree.
		if(this.tree_en.getSelectedData()==null){
			return;
		}
		List dkItemList=personManage.getSelectSalItem( 
				new StringBuffer().append(" and b.dkfs='1' and b.gzxxz='3' and a.en_code='").append(this.tree_en.getSelectedData().get("chr_code").toString()).append("' order by b.gzxxz,a.order_num").toString());
		String conditionRefModel="";
		// An empty result gives the model "#". A non-empty result starts from an empty string
		// instead.
		if (dkItemList.size() < 1) {
			conditionRefModel = "#";
		}
		Map map = null;
		String fieldName="";
		for (int i = 0; i < dkItemList.size(); i++) {
			map = (Map) dkItemList.get(i);
			// Adjacent rows with the same field_name add only one entry. For example, F1, F1, F2
			// gives "+F1#…+F2#…".
			if(!fieldName.equals(map.get("field_name"))){
				fieldName=(String) map.get("field_name");
				conditionRefModel += ("+" + map.get("field_name").toString()
						+ "#" + map.get("field_cname").toString());
			}
		}
		this.combo_dkitem.setRefModel(conditionRefModel);
	}	
	
}
