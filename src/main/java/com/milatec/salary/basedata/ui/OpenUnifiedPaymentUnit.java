/*
 * Runs a modal dialog that turns on unified payment for the rows in selectedList, each an XMLData
 * carrying chr_id, en_code and en_name. Four combo boxes offer the deploy mode, the month, the
 * unit nature code and the payment type, with the month preset from the salary service. On 启用, the
 * listener copies each chosen code and its label into one XMLData. It adds enabled, set_year and
 * parallel arrays of the rows' ids, codes and names, then passes the data to the base data
 * service. Because initialize ends with setVisible(true) on a modal dialog, the constructor
 * returns only after the dialog closes, and callers then read getBlnFlag.
 */
package com.milatec.salary.basedata.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.salary.basedata.ibs.IBaseData;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.edit.ui.VerFlowLayout;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * 开启统发单位
 */
public class OpenUnifiedPaymentUnit extends JDialog
{
	
	
	private static final long serialVersionUID = 1L;
	/**启用统发单位:panel**/
	private JPanel pane = null;
	/**按钮到panel**/
	private JPanel pane2 = null;
	/**主panelVer布局**/
	private VerFlowLayout vflow = null;
	private FComboBox button_1 = null;
	private FComboBox button_2 = null;
	private FComboBox button_3 = null;
	private FComboBox button_4 = null;
	/**启用按钮**/
	private FButton btnOk= null;
	/**取消按钮**/
	private FButton btnCancel=null;
	/**按钮布局**/
	private FlowLayout flow = null;

    private ISalaryManage salaryManage = null;
    private List selectedList = null;
    private IBaseData basedata = null;
    //用于记录是否成功向数据库里插入单位信息
    private boolean blnFlag = false;  
	
	public OpenUnifiedPaymentUnit(List selectedList) {
		super(Global.mainFrame);
        // The list is set before initialize because initialize blocks while the dialog is open,
        // and the OK listener reads the list.
        setSelectedList(selectedList);
        this.initialize();
	}

    public void setSelectedList(List selectedList) {
        this.selectedList = selectedList;
    }

    public List getSelectedList() {
        return this.selectedList;
    }

    public void setBlnFlag(boolean blnFlag) {
        this.blnFlag = blnFlag;
    }

    /**
     * True only after addEnterpiseBasicInfo returned without an exception; cancelling or closing
     * the window leaves it false.
     */
    public boolean getBlnFlag() {
        return blnFlag;
    }

    public void initialize() 
    {
		this.setModal(true);
		this.setTitle("启用");
		
		try
		{
			// This changes the look-and-feel for every component created afterwards, not just this
			// dialog; if the class cannot be loaded, the error is printed and the current look
			// stays.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

        vflow = new VerFlowLayout(70, 10 );
        flow=new FlowLayout();

		pane = new JPanel(vflow);
		pane2 = new JPanel(flow);
	
		button_1 = new FComboBox("");       //使用版本
		button_2 = new FComboBox("" );   //月份
		button_3 = new FComboBox("");  //单位性质编码
        button_4 = new FComboBox("");  //统发类型

		btnOk = new FButton();
		btnCancel = new FButton();
        // The service is fetched before the month box is filled because the preset month comes
        // from getCurMonth.
        salaryManage = ServiceFactory.getSalaryManageService();

		button_1.setTitle("使用版本：     ");
        // Each entry is written as value#label, with entries joined by +; the OK listener later
        // maps a chosen value back to its label with getNameByValue.
        button_1.setRefModel("0#财政版+1#单位版");
		

		button_2.setTitle("月份：         ");
		// Months 1 to 12 sit at indexes 0 to 11, so a current month of 3 selects index 2; a
		// non-numeric month throws NumberFormatException out of initialize.
		button_2.setRefModel("1#一月+2#二月+3#三月+4#四月+5#五月+6#六月+7#七月+8#八月+9#九月+10#十月+11#十一月+12#十二月");
		// The business month (SAL_MONTH) is proposed: entry index is the month minus one.
		button_2.setSelectedIndex(Integer.parseInt(salaryManage.getCurMonth()) -1);

		
		
		button_3.setTitle("单位性质编码： ");
		button_3.setRefModel("001#行政+002#事业+003#其它");
		
		button_4.setTitle("统发类型    ： ");
		button_4.setRefModel("0#统发内+1#统发外");
		
        
		btnOk.setTitle("启用");
		btnOk.addActionListener( new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{
                XMLData data = new XMLData();


                //使用版本
                if(button_1.getValue() != null && !"".equals(button_1.getValue())){
                    // A blank choice adds neither key, and the label is added only when a ref
                    // model is set.
                    data.put("deploymode_code",button_1.getValue());
                    if (button_1.getRefModel() != null)
                        data.put("deploymode_name",button_1.getRefModel().getNameByValue(button_1.getValue()));
                }

                //月份
                if (button_2.getValue() != null && !"".equals(button_2.getValue())){
                    data.put("month",button_2.getValue());
                }

                //单位性质编码
                if (button_3.getValue() != null && !"".equals(button_3.getValue())){
                    data.put("ennature_code",button_3.getValue());
                    if (button_3.getRefModel() != null)
                        data.put("ennature_name",button_3.getRefModel().getNameByValue(button_3.getValue()));
                }

                //统发类型
                if(button_4.getValue() != null && !"".equals(button_4.getValue())) {
                    data.put("tf_type_code",button_4.getValue());
                    if (button_4.getRefModel() != null)
                        data.put("tf_type_name",button_4.getRefModel().getNameByValue(button_4.getValue()));
                } 

                //状态
                data.put("enabled","1");
                
                //当前年度
                data.put("set_year",salaryManage.getCurYear());

                salaryManage.processNullStr(data);

				//获得选中记录的chr_id
				int iCount = selectedList.size();
				// The three arrays are parallel: index i of each comes from the same selected row,
				// and an empty list gives zero-length arrays.
				Object[] chrIds = new Object[iCount];
				Object[] oCode = new Object[iCount];
				Object[] oName = new Object[iCount];
			
				for(int i = 0;i<selectedList.size();i++){
					chrIds[i] = ((XMLData)selectedList.get(i)).get("chr_id");
					oCode[i] = ((XMLData)selectedList.get(i)).get("en_code");
					oName[i] = ((XMLData)selectedList.get(i)).get("en_name");
				}
				data.put("chr_id",chrIds);
				data.put("en_code",oCode);
				data.put("en_name",oName);
			
                
				try {
					// Any exception from the service call or from the success box lands in the
					// catch, which leaves the dialog open and blnFlag false.
					basedata = ServiceFactory .getBaseDataService();
					basedata.addEnterpiseBasicInfo(data);
					MessageBox.msgBox(Global.mainFrame,"单位统发启用成功！",
							2);
	                //记录单位信息是否插入数据库成功
					setBlnFlag(true);
					// The flag is set before dispose so that a caller waiting on the modal dialog
					// sees true.
					dispose();
				}catch (Exception exception) {
					// Returning keeps the dialog open so the user can try again or cancel.
					MessageBox.msgBox(Global.mainFrame,"启用统发单位失败！",1);
					return;
				}
				
			}
		} );

		btnCancel.setTitle("取消");
		btnCancel.addActionListener( new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{		
				dispose();  //取消不启用。
				
			}
		} );

		button_1.setPreferredSize(new Dimension(200, 18));
		button_1.setTitleAdapting(true);
		button_1.setEditable(false);
		button_2.setPreferredSize(new Dimension(200, 18));
		button_2.setEditable(false);
		button_2.setTitleAdapting(true);
		
		button_3.setPreferredSize(new Dimension(200, 18));
		button_3.setTitleAdapting(true);
		button_3.setEditable(true);
		
		button_4.setPreferredSize(new Dimension(200, 18));
		button_4.setTitleAdapting(true);
		button_4.setEditable(true);

				
		pane.add(button_1);
		pane.add(button_2);
		pane.add(button_3);
		pane.add(button_4);
			
		
		pane2.add(btnOk);
		pane2.add(btnCancel);
			
			
		getContentPane().add(pane);
		// pane is added without a constraint, so it takes the centre of the content pane's default
		// BorderLayout, with the buttons below it.
		getContentPane().add(pane2,"South");

		// Closing the window acts like cancel: the dialog is disposed and blnFlag stays false.
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);


		this.setSize(350,200);
		this.setLocation(400, 100);

		this.setVisible(true);
		   
	}
	
}
