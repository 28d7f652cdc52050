/*
 * Shows a modal dialog that generates a salary bill from a reference bill chosen by month and
 * enterprise. initialize builds the controls from an XML layout, fills the enterprise selector
 * from enList and the month list from the service's current month, and wires both selectors to
 * refreshData, which reloads the table of reference bills. OK passes the selected row, month,
 * enterprise and entered bill name to generateTFWSalary. setEnList and the two-argument
 * constructor must both come before initialize.
 */
package com.milatec.salary.edit.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.ClientUtil;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JDialog;

public class SalaryInfoMainGenerate extends JDialog {

	private static final long serialVersionUID = 1L;
	// 确定按钮对象
	private FButton btn_ok = null;
	// 取消按钮对象
	private FButton btn_cancel = null;
	// 月份
	private FComboBox combo_month = null;
	// 编辑界面
	private FTable table_01 = null;
	// 企业选择
	private FTreeAssistInput treeassist_en = null;
	// 名称
	private FTextField text_billName = null;
	// 窗口所用XML文件
	private String xml = null;
	// 该表单所属企业ID
	private String enID = null;
	// 该表单所属企业编码
	private String enCode = null;
	// 该表单所属企业名称
	private String enName = null;
	// 单据Bill信息
	private List updatedData = null;
	// 企业数据
	private List enList = null;
	
	// 获得企业数据
	public List getEnList() {
		return enList;
	}
	// 设置企业数据
	public void setEnList(List enList) {
		this.enList = enList;
	}
	// 单据Bill信息
	public List getUpdatedData() {
		return updatedData;
	}
	// 单据Bill信息
	public void setUpdatedData(List updatedData) {
		this.updatedData = updatedData;
	}
	// 获得企业ID
	public String getEnID() {
		return enID;
	}
	// 设置企业ID
	public void setEnID(String enID) {
		this.enID = enID;
	}
	// 获取企业名称
	public String getEnName() {
		return enName;
	}
	//设置企业名称
	public void setEnName(String enName) {
		this.enName = enName;
	}
	// 获取企业编码
	public String getEnCode() {
		return enCode;
	}
	//设置企业编码
	public void setEnCode(String enCode) {
		this.enCode = enCode;
	}
	
	// 远程调用接口
	ISalaryManage salaryManage;
	
	/**
	 * Leaves salaryManage null, yet initialize, refreshData and the OK handler all call it.
	 */
	public SalaryInfoMainGenerate() {
	
	}
	
    public SalaryInfoMainGenerate(Frame owner,ISalaryManage salaryManage) {
        super(owner);
		this.salaryManage=salaryManage;
    }	
	/**
	 * 功能描述:初始化界面
	 * @throws Exception 
	 */	
	public void initialize() throws Exception {
        // Every exception in this body is printed and logged, not rethrown, so callers get no
        // exception from here despite the throws clause; a failure part-way leaves later controls
        // unwired.
        try {
        	xml = "com/milatec/salary/edit/xml/second/SalaryInfoMainGenerate.xml";
            //填充控件容器
            UIControlFactory factory = new UIControlFactory(xml.toString().trim());
            FPanel panel = (FPanel) factory.createControlById("panel_main");
            getContentPane().add(panel);
            
          //获得控件对象
            btn_ok = (FButton) panel.getSubControl("btn_ok");
            btn_cancel = (FButton) panel.getSubControl("btn_cancel");
            combo_month =(FComboBox)panel.getSubControl("combo_month");
            table_01 =(FTable)panel.getSubControl("table_01");
            text_billName =(FTextField)panel.getSubControl("text_billName");
            treeassist_en =(FTreeAssistInput)panel.getSubControl("treeassist_en");
            
           // 设置输入控件 
            treeassist_en.setData(new ClientUtil().listToXmlData(enList));
            // enList has already been converted into the selector's data by this point, and the
            // listener is added after setData, so that initial load cannot reach refreshData
            // through it.
            treeassist_en.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent vce) {
                   refreshData();
                }
            });
            

    		//添加按钮监听
    		RefMouseAdapter rma = new RefMouseAdapter(this);
    		btn_ok.addMouseListener(rma);
    		btn_cancel.addMouseListener(rma);

    		String refModel = "";
    		//自动构建月份参照（1至13月）
    		int curMonth = Integer.parseInt(salaryManage.getCurMonth());
    		// Builds "+1#1月+2#2月…+13#13月", one "+value#label" entry for each month from 1 to 13.
    		for(int i=1; i<=13; i++) {
    			refModel += "+" + String.valueOf(i) + "#" + String.valueOf(i) + "月";
    		}
    		combo_month.setRefModel(refModel);
    		// With zero-based indexes, a service month of "5" gives index 4, the fifth entry,
    		// value 5.
    		combo_month.setSelectedIndex(curMonth - 1);
    		// Added after the initial selection, so only later month changes reload the table.
    		combo_month.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent arg0) {
                	refreshData();
                }
            });

            
            //设置窗口名称及属性
            this.setTitle("统发外工资生成");
            this.setResizable(false);
			this.setLocation(280, 200);
			this.setSize(400, 320);
            this.setModal(true);
       
        } catch (Exception e) {
        	e.printStackTrace();
			LogClient.error(e.getMessage());
        }      
	}
	
	/**
	 * 功能描述: 鼠标单击事件
	 */
	public void mouseClicked(MouseEvent e) {
		// id stays empty unless the left button was used, so other buttons match no branch below.
		String id = "";
		//获得所点击控件的id值
        if (e.getButton() == MouseEvent.BUTTON1) {
        	try {
            	// Reads the clicked control's id by calling its public no-argument getId through
            	// reflection; if that fails, the error is logged and the click ignored.
            	Method m =e.getSource().getClass().getMethod("getId",null);
            	id=(String)m.invoke(e.getSource(), null);
            } catch (Exception e1) {
            	LogClient.error(e1.getMessage());
	            return;
            }
        }

        //根据不同的id值，进行相应的处理
        if(id.equalsIgnoreCase("btn_ok")) {            
				try {
				if ((text_billName.getValue()==null)||(text_billName.getValue().equals("")) ){
					MessageBox.msgBox(Global.mainFrame,"请输入单据名称！",0);
					} else {
				 // A negative current row index means no reference bill is selected.
				 if(table_01.getCurrentRowIndex()>=0){
						try {
							// The dialog stays open after success.
							salaryManage.generateTFWSalary(table_01.getCurrentRow(), combo_month.getValue().toString(), treeassist_en.getValue().toString(),text_billName.getValue().toString());		 
							MessageBox.msgBox(Global.mainFrame, "数据生成成功！", 2);
						} catch (AppException e1) {
							// Service business errors show their own message; any other exception,
							// such as a null month or enterprise value reaching toString, goes to
							// the outer catch and shows the generic failure text.
							MessageBox.msgBox(Global.mainFrame, e1.getMessage(),1);
						}
			
			       }else {MessageBox.msgBox(Global.mainFrame, "请选择参照单据",0);}
			   }	
				} catch (Exception ex) {
					LogClient.error(ex.getMessage());
					MessageBox.msgBox(Global.mainFrame, "数据生成失败！", 1);
				}
         }                          
       else if(id.equalsIgnoreCase("btn_cancel")) { 
            this.dispose();
        } 
	}
	
	public void refreshData(){
		// Both listeners call this, and either may fire first, so it waits until both a month and
		// an enterprise are chosen.
		if (combo_month.getValue()==""||combo_month.getValue()==null||treeassist_en.getValue()==""||treeassist_en.getValue()==null)
			return;
		//根据月份和企业的值，自动参照列表信息
		List dataList = salaryManage.getTFWList(combo_month.getValue().toString(),treeassist_en.getValue().toString());
		table_01.setData(dataList);
	      
	}
	
}
