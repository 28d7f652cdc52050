/*
 * Small dialog for editing the name, salary card number and paying bank of the people in
 * modifyList, one record at a time. initialize builds the fields, fills the bank drop-down from
 * ele_hold3 through setRefValue and shows the record at indexFlag. The next and previous buttons
 * move indexFlag and reload the fields through setValue. Confirming writes the card and bank to
 * sal_salary for the current record's bill, person, month and year, writes the name to sal_person,
 * then calls onFirst on the page roller given at construction. setModifyList must be called before
 * initialize, which reads the list's size.
 */
package com.milatec.salary.util.commonui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class SalaryModifyCard extends JDialog

{
	private static final long serialVersionUID = 1L;
	
	//业务接口
	private ISalaryManage salaryManage = null;
	
	//工资类别
	private String saltype = null;
	private FTextField chr_name = null;
	private FTextField card = null;

	//银行名称 -> 下拉框索引
	private Map MapValue = new HashMap();
	//列表
	private FTable table;
	private FComboBox bank = null;
	
	private FPageRoller page_detail = null;
	//修改的人员列表
	private List modifyList;
	
	//工资业务的最近一次更新时间
	private String billLastVer = null;
	
	private FListPanel listPanel = null;
	
	/**
	 * 录入模式
	 */
	private int flag=1;
	
	
	public FTable getTable() {
		return table;
	}
	
	public void setListPanel(FListPanel listPanel) {
		this.listPanel = listPanel;
	}	
	public void setTable(FTable table) {
		this.table = table;
	}
	
	public com.milatec.salary.business.ibs.ISalaryManage getSalaryManage() {
		return salaryManage;
	}

	
	public void setSalaryManage(
			com.milatec.salary.business.ibs.ISalaryManage salaryManage) {
		this.salaryManage = salaryManage;
	}

	
	public String getSaltype() {
		return saltype;
	}

	
	public void setSaltype(String saltype) {
		this.saltype = saltype;
	}

	
	public void setBillLastVer(String billLastVer) {
		this.billLastVer = billLastVer;
	}

	
	public String getBillLastVer() {
		return billLastVer;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public SalaryModifyCard(JFrame mainFrame,FPageRoller myParentContainer)
	{
		super(mainFrame);
		page_detail = myParentContainer;
	}	
	
	FButton btn_ok=new FButton();
	FButton btn_cancel=new FButton();
	FButton btn_next=new FButton();
	FButton btn_previous=new FButton();
	
	/**
	 * Position of the shown record in modifyList; it starts at 0 and the navigation buttons keep
	 * it within 0 to size-1.
	 */
	int indexFlag = 0;
	
	public void initialize() 
	{		
		// Here the service always comes from the local factory, whatever the login mode. The panel
		// has a null layout, so each field is placed by absolute bounds.
		this.salaryManage = ServiceFactory.getSalaryManageService();
		JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEtchedBorder());
        panel.setLayout(null);			
		
		RefMouseAdapter rma = new RefMouseAdapter(this);	
	
		chr_name = new FTextField();
		card = new FTextField();
		
		chr_name.setTitle("人员姓名：");
		chr_name.setTitleAdapting(true);		
		chr_name.setBounds(30, 20, 320, 22);
		
		card.setTitle("工资卡号：");
		card.setTitleAdapting(true);
		card.setPreferredSize(new Dimension(220, 22));
		card.setBounds(30, 50, 320, 22);
		
		bank = new FComboBox();
		bank.setTitle("银行名称: ");
		bank.setTitleAdapting(true);
		bank.setPreferredSize(new Dimension(220, 22));
		bank.setBounds(30, 80, 320, 22);
		
		// Needs both salaryManage and bank, so it must come after both are assigned.
		setRefValue();
		
		panel.add(chr_name);
		panel.add(card);
		panel.add(bank);
		
		btn_ok.setText("确定");
		btn_cancel.setText("退出");
		btn_next.setText("下一条");
		btn_previous.setText("上一条");
		
		btn_ok.addMouseListener(rma);
		btn_cancel.addMouseListener(rma);
		btn_next.addMouseListener(rma);
		btn_previous.addMouseListener(rma);
		
		JPanel btnPanel = new JPanel();
		btnPanel.add(btn_ok);
		btnPanel.add(btn_cancel);
		btnPanel.add(btn_previous);
		btnPanel.add(btn_next);
		
		this.getContentPane().add(panel); 
        this.getContentPane().add(btnPanel,BorderLayout.SOUTH);
        
        this.setSize(400,200);
		this.setLocation(300,200);
		
		// With one record both navigation buttons are disabled; at index 0 only previous is.
		if(modifyList.size()==1){
			btn_previous.setEnabled(false);
			btn_next.setEnabled(false);
		}
		if(indexFlag==0){
			btn_previous.setEnabled(false);
		}
		
		this.setTitle("工资卡号修改");
		
		setValue(modifyList,indexFlag);
	}
	
	public void setRefValue(){
		// Builds the model as name#name pairs joined by +, e.g. names A and B give A#A+B#B, and
		// the trailing + is then cut off. On an empty query result the substring call throws
		// StringIndexOutOfBoundsException.
		List list = this.salaryManage.getListBySql("select chr_code,chr_name from ele_hold3");
		String value = "";
		for(int i=0;i<list.size();i++)
		{
			Map myMap = (Map)list.get(i);
			MapValue.put((String)myMap.get("chr_name"), String.valueOf(i));
			value += (String)myMap.get("chr_name") + "#" + (String)myMap.get("chr_name")+"+";
		}
		value = value.substring(0,value.length()-1);
		bank.setRefModel(value);
	}
	
	//SQL 字符串常量中的单引号转义
	private static String quote(String text){
		// Doubles single quotes for use inside a SQL literal; a null argument throws
		// NullPointerException.
		return text.replace("'", "''");
	}
	
	public void mouseClicked(MouseEvent e)	
	{
		if(e.getSource().equals(btn_ok)){
			// Values come from the fields and keys from the current record. month and year go into
			// the SQL unquoted as numbers, while the other values are escaped. Any exception in
			// the block shows the generic failure message.
			String chr_value = chr_name.getValue().toString();
			String card_value = card.getValue().toString();
			String mybank = bank.getValue().toString();
			try{
				Map myMap = (Map)this.modifyList.get(indexFlag);
				String per_id = myMap.get("per_id").toString();
				String bill_id = myMap.get("bill_id").toString();
				String month = myMap.get("month").toString();
				String year = myMap.get("year").toString();
				this.salaryManage.execute("update sal_salary set gzkh='"+quote(card_value)+"',pay_bank_name='"+quote(mybank)+"' where bill_id='"+quote(bill_id)+"' and per_id='"+quote(per_id)+"' and month="+month+" and year="+year);
				this.salaryManage.execute("update sal_person set chr_name='"+quote(chr_value)+"' where chr_id='"+quote(per_id)+"'");
				MessageBox.msgBox(Global.mainFrame,"修改成功！", 2);
				page_detail.onFirst();
			}catch(Exception ex){
				MessageBox.msgBox(Global.mainFrame,"修改失败！", 2);
			}
		}else if(e.getSource().equals(btn_cancel)){
			this.dispose();
		}else if(e.getSource().equals(btn_next)){
			// The index only advances while a next record exists, so a click on the last record
			// reloads that same record. The buttons are then set to match the new position.
			if(indexFlag+1<this.modifyList.size()){
				indexFlag++;
			}
			setValue(this.modifyList,indexFlag);
			if(indexFlag+1==this.modifyList.size()){
				this.btn_next.setEnabled(false);
			}
			if(indexFlag>0){
				this.btn_previous.setEnabled(true);
			}
			
		}else if(e.getSource().equals(btn_previous)){
			// Mirrors next: at index 0 the same record is reloaded and previous is disabled.
			if(indexFlag-1>=0){
				indexFlag--;
			}
			setValue(this.modifyList,indexFlag);			
			if(indexFlag==0){
				this.btn_previous.setEnabled(false);
			}			
			if(indexFlag+1<this.modifyList.size()){
				this.btn_next.setEnabled(true);
			}
		}
		
	}
	
	/**
	 * Does nothing for an index past the list end. Each field is filled in its own try block, so a
	 * missing value affects only that field. A missing name shows an error text, a missing card
	 * shows empty, and a bank name that is missing or not in MapValue selects the first bank.
	 */
	public void setValue(List myList,int index){
		String bankName = "";
		String bill_id = "";
		if(index < myList.size()){
			Map myMap = (Map)myList.get(index);
			
			try{
				bill_id = myMap.get("bill_id").toString();
			}catch(Exception ex){
				bill_id = "";
			}
			
			try{
				String chr_value = myMap.get("chr_name").toString();
				this.chr_name.setValue(chr_value);
			}catch(Exception ex){
				this.chr_name.setValue("系统取值错误！");
			}
			
			try{
				String card_value = myMap.get("gzkh").toString();
				this.card.setValue(card_value);
			}catch(Exception ex){
				this.card.setValue("");
			}
			
			try{
				bankName = myMap.get("pay_bank_name").toString();
				int i = Integer.parseInt(MapValue.get(bankName).toString());
				this.bank.setSelectedIndex(i);
			}catch(Exception ex){
				bankName = "";
				this.bank.setSelectedIndex(0);
			}
		}	
	}
	
	   
	public List getModifyList(){
		return modifyList;
	}

	
	public void setModifyList(List modifyList){
		this.modifyList = modifyList;
	}

	 
}
