/*
 * Builds a screen for generating commit data. The user picks an enterprise in the tree, a dklb
 * value, a dkx item, a bank and a month, and the page roller fills the table through jump. The
 * combos cascade: changing comDklb rebinds comDkx and then comBank, changing comDkx rebinds
 * comBank, and any change reloads page one. Export passes the current choices to ExportDkdjData,
 * and print sends the table to PrintUtil.
 */
package com.milatec.salary.edit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.edit.ui.second.ExportDkdjData;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 功能：代缴代发数据生成
 */
public class GenerateCommitData extends FModulePanel implements Rollable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * The same object as tabMain, seen as a list panel for printing.
	 */
	private FListPanel listPanel_detail = null;
	private FTable tabMain = null;
	private FTree treeEn = null;
	private FComboBox comBank = null;
	private FComboBox comMonth = null;
	private FComboBox comDklb = null;
	private FComboBox comDkx = null;
    private FPageRoller roller = null;

	private ISalaryManage salaryManage = null;
	
	/**
	 * 初始化
	 */
	public void initize() {
        this.setLayout(new BorderLayout());
        
        try{
        	UIControlFactory factory = new UIControlFactory("com/milatec/salary/edit/xml/GenerateCommitData.xml");
	        FPanel panel = (FPanel)factory.createControlById("panel_main");

	        this.add(panel);

	        // The service is fetched first because it also supplies the tree data.
	        salaryManage = ServiceFactory.getSalaryManageService();
	        
	        // 为所有Control加上事件
	        RefMouseAdapter rma = new RefMouseAdapter(this);
	        
	        treeEn = (FTree)panel.getSubControl("treeEn");
	        List enList = salaryManage.getEnterpriseInfo();
	        treeEn.setData(enList, "全部");
	        treeEn.addMouseListener(rma);
	        
	        tabMain = (FTable)panel.getSubControl("tabMain");
	        listPanel_detail = (FListPanel) tabMain;
	        tabMain.addMouseListener(rma);
	        
	        roller = (FPageRoller)panel.getSubControl("roller");
	        // The roller is registered here, so each onFirst call runs jump.
	        roller.setRollable(this);
	        
	        comMonth = (FComboBox) panel.getSubControl("comMonth");
	        comBank = (FComboBox) panel.getSubControl("comBank");
	        comDklb = (FComboBox) panel.getSubControl("comDklb");
	        comDkx = (FComboBox) panel.getSubControl("comDkx");
	        
	        // comDkx is rebound before comBank because the bank list is looked up using the
	        // selected dkx value.
	        comDklb.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent e) {
					bindComDkx();
					bindComBank() ;
					roller.onFirst();
				}
			});
	        
	        comDkx.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent e) {
					bindComBank() ;
					roller.onFirst();
				}
			});
	        
	        comBank.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent e) {
					roller.onFirst();
				}
			});
	        
	        comMonth.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent e) {
					roller.onFirst();
				}
			});
	        
	        List list=UITools.getControlByType(this, "button");

	        for(int i = 0;list!=null && i<list.size();i++)
	        {
	        	((FButton)list.get(i)).addMouseListener(rma);
	        } 
	        
	        // The service's month is treated as 1-based; for example "7" selects index 6. A
	        // non-numeric value throws into the catch below.
	        int curMonth = Integer.parseInt(salaryManage.getCurMonth());
	        comMonth.setSelectedIndex(curMonth-1);
        }
        catch(Exception e){
        	e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        
        this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
        this.setVisible(true);
	}
	
	public void mouseClicked(MouseEvent e) 
	{
		// The control id decides the action; the tree and the buttons share one adapter.
		String id=SalaryUtil.getButtonId(e);

		if(id.equalsIgnoreCase("treeEn"))
		{
			if(e.getClickCount()==1)
			{
				// Clicking without a selected node does nothing, so the dependent combos keep
				// their items.
				if(treeEn.getSelectedData()==null)
					return;
				
				bindComDkx();
				bindComBank();
				
				roller.onFirst();
			}
		}
		else if(id.equalsIgnoreCase("btnExport"))
		{
			// Export needs an enterprise, a dkx and a bank; if any is missing it returns silently.
			XMLData enMap = treeEn.getSelectedData();
			if(enMap == null)
				return;
			
			if(comDkx.getValue() == null)
				return;
			
			if(comBank.getValue() == null)
				return;
			
			String enCode = enMap.get("chr_code").toString();
			String dklb = comDklb.getValue().toString();
			String dkx = comDkx.getValue().toString();
			String bank = comBank.getValue().toString();
			String month = comMonth.getValue().toString();
			// The display name of the chosen dkx is passed along with its code.
			String dkxname = comDkx.getRefModel().getNameByValue(comDkx.getValue());
			new ExportDkdjData(enCode, month,dklb, dkx,bank,dkxname);
		}
		else if(id.equalsIgnoreCase("btnPrint"))
		{
			if(listPanel_detail.getData()!=null)
			{
				PrintUtil.printMenu(listPanel_detail, this.getMenuID(),"GenerateCommitData");
			}
		}
	}
	
	public int jump(int pageIndex, int pageRows) 
	{
		int totalCount = 0;
		try
		{
			XMLData enMap = treeEn.getSelectedData();
			// The table is cleared first, so old rows disappear even when a guard below returns 0.
			tabMain.setData(new ArrayList());
			if(enMap == null)
				return 0;
			
			if(comDkx.getValue() == null || comDkx.getValue().equals(""))
				return 0;
			
			if(comBank.getValue() == null || comBank.getValue().equals(""))
				return 0;
			
			String month = comMonth.getValue().toString();
			String bank = comBank.getValue().toString();
			String enCode = enMap.get("chr_code").toString();
			enMap.get("chr_name").toString();
			String dklb = comDklb.getValue().toString();
			String dkx = comDkx.getValue().toString();
			List list = null;
			// dklb "2" uses a counted, paged query; any other value loads every row at once,
			// ignores pageIndex and pageRows, and uses the list size as the total.
			if(dklb.equals("2"))
			{
				totalCount = salaryManage.getDKDataCount(month, bank, enCode, dkx);
				list = salaryManage.getDKDataWithMoney(month, bank, enCode, dkx, pageIndex, pageRows);
			}
			else
			{
				list = salaryManage.getDKAllData(month, bank, enCode, dklb, dkx);
				totalCount = list == null ? 0 : list.size();
			}
			tabMain.setData(list);
		}
		catch(Exception ex)
		{
			// On an error the count set so far is returned.
			ex.printStackTrace();
		}
		return totalCount;
	}
	
	private void bindComDkx()
	{
		// 未选择企业时不绑定
		if(treeEn.getSelectedData()==null)
			return;
		// Loads items for the enterprise matching the chosen dklb, with gzxxz 3, sorted by gzxxz
		// and order_num.
		List dkItemList=salaryManage.getSelectSalItem(" and b.dkfs='"+comDklb.getValue()+"' and b.gzxxz='3' and a.en_code='"+treeEn.getSelectedData().get("chr_code").toString()+"' order by b.gzxxz,a.order_num");
		List item = new ArrayList();
		String name = "";
		for(Iterator iter = dkItemList.iterator();iter.hasNext();)
		{
			Map element = (Map)iter.next();
			// A row is dropped when its field_name equals the previous row's; for example A, A, B
			// becomes A, B.
			if(name.equals(element.get("field_name")))
				continue;
			name = element.get("field_name").toString();
			item.add(element);
		}
		   
		// The field is set to whatever setComItem returns, with field_name as value and
		// field_cname as label.
		comDkx = SalaryUtil.setComItem(comDkx,item,new String[]{"field_name","field_cname"});
		
	}
	
	private void bindComBank()
	{
		// 未选择企业时不绑定
		if(treeEn.getSelectedData()==null)
			return;
		// Banks are looked up by enterprise code and the current dkx value, so comDkx must be
		// bound first.
		List dkItemList=salaryManage.getBankByEnandDkx((String)treeEn.getSelectedData().get("chr_code"),(String)comDkx.getValue());
		   
		// bank_code becomes the value and bank_name the label.
		comBank = SalaryUtil.setComItem(comBank,dkItemList,new String[]{"bank_code","bank_name"});
		
	}
	
	
}
