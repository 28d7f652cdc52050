/*
 * Shows a modal dialog in which the user changes a unit's code and name, and sends the change to
 * the base-data service. The constructor stores the parent page and the row data before initialize
 * runs, because initialize reads both to fill the fields. The row's old_code and old_name are
 * shown read-only and are also prefilled into the editable new fields. OK checks that both new
 * fields are filled, packs the old and new values into an XMLData, and passes it through
 * updateData to updateEnteripseInfo. On success the dialog closes and the parent page reloads from
 * its first page.
 */
package com.milatec.salary.basedata.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.salary.basedata.ibs.IBaseData;
import com.milatec.salary.edit.ui.VerFlowLayout;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * 
 * 变更弹出窗口.
 */
public class EnterpriseChangeInfo extends JDialog {

	private static final long serialVersionUID = 1L;

	private JPanel pane = null;

	private JPanel pane2 = null;

	private VerFlowLayout vflow = null;

	private FTextField button_1 = null;//原编码

	private FTextField button_2 = null;//原名称

	private FTextField button_3 = null;//新编码

	private FTextField button_4 = null;//新名称

	private FButton btnOk = null;

	private FButton btnCancel = null;

	private FlowLayout flow = null;

	private XMLData data = null;//数据

	private IBaseData basedata = null;//basedata实例

	private FPageRoller pagedetail = null;//父page
    /**
	 * 变更窗口的构造函数
	 * @param detail
	 * @param xData
	 */
    public EnterpriseChangeInfo(FPageRoller detail, XMLData xData) {
        super(Global.mainFrame);
        
        this.setParentPage(detail);
        this.setData(xData);
        // initialize ends with setVisible(true) on a modal dialog, so in Swing this constructor
        // does not return until the dialog has been closed.
        this.initialize();
    }

	/**
	 * @param data The data to set.
	 */
	private void setData(XMLData data) {
		this.data = data;
	}
	/**
	 * @return Returns the data.
	 */
	private XMLData getData() {
		return data;
	}
	/**
	 * @param pagedetail The pagedetail to set.
	 */
	private void setParentPage(FPageRoller pagedetail) {
		this.pagedetail = pagedetail;
	}
	/**
	 * @return Returns the pagedetail.
	 */
	private FPageRoller getParentPage() {
		return pagedetail;
	}
	/**
	 * 界面初始化
	 */
    public void initialize() {
        this.setModal(true);
        this.setTitle("变更");
        try {
            // The look and feel is set for the whole application, not just this dialog. If the
            // class cannot be loaded, the error is printed and the dialog is built with the
            // current look.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        vflow	= new VerFlowLayout(10, 5);
        flow	= new FlowLayout();
        
        pane	= new JPanel(vflow);
        pane2	= new JPanel(flow);
        
        button_1	= new FTextField("");
        button_2	= new FTextField("");
        button_3	= new FTextField("");
        button_4	= new FTextField("");
        btnOk		= new FButton();
        btnCancel	= new FButton();
        
        button_1.setTitle("原编码： ");
        button_2.setTitle("原名称： ");
        button_3.setTitle("*新编码：");
        button_4.setTitle("*新名称：");
        
        XMLData xData	= getData();
        if(getParentPage() != null) {
        	pagedetail = getParentPage();
        }
        if (xData != null) {
            button_1.setValue(xData.get("old_code"));
            button_2.setValue(xData.get("old_name"));
            // The editable fields start with the old values. A user who changes only the name
            // therefore still submits the old code as new_code, and that value passes the
            // non-empty check.
            button_3.setValue(xData.get("old_code"));
            button_4.setValue(xData.get("old_name"));
        }
        btnOk.setTitle("确定");
        btnOk.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                XMLData data = new XMLData();
                XMLData lData = getData();
                // Only old values that are present are copied; a missing old_code or old_name is
                // left out of the request.
                if (lData.get("old_code") != null) {
                    data.put("old_code", lData.get("old_code"));
                }
                if (lData.get("old_name") != null) {
                    data.put("old_name", lData.get("old_name"));
                }
                // The code is checked before the name, so with both fields empty only the new-code
                // message is shown. Nothing is sent until both fields are non-empty.
                if (button_3.getValue() != null && !"".equals(button_3.getValue())) {
                    data.put("new_code", button_3.getValue());
                    if (button_4.getValue() != null && !"".equals(button_4.getValue())) {
                        data.put("new_name", button_4.getValue());
                        try {
                            boolean blnFlag = updateData(data);
                            // A false result means the service rejected the data, and the dialog
                            // stays open for correction. An exception from the call is caught
                            // below and reported with its own message.
                            if (blnFlag) {
                                MessageBox.msgBox(Global.mainFrame, "单位数据更新成功！", 2);
                                // The dialog is disposed before the parent page reloads from its
                                // first page, so the refreshed list shows the changed unit.
                                dispose();
                                pagedetail.onFirst();
                            } else {
                                MessageBox.msgBox(Global.mainFrame, "单位数据更新失败,请检查所输入单位数据的有效性!", 2);
                            }
                        } catch (Exception ex) {
                            MessageBox.msgBox(Global.mainFrame, "系统数据更新异常！", 1);
                        }
                    } else {
                        MessageBox.msgBox(Global.mainFrame, "新名称不能为空!", 0);
                    }
                } else {
                    MessageBox.msgBox(Global.mainFrame, "新编码不能为空!", 0);
                }
            }
		});
		btnCancel.setTitle("取消");
		btnCancel.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
	            dispose();
		    }
		});
        button_1.setPreferredSize(new Dimension(150,18));
        button_1.setTitleAdapting(true);
        // The two old-value fields are read-only; only the new code and the new name can be
        // edited.
        button_1.setEditable(false);
        
        button_2.setPreferredSize(new Dimension(260,18));
        button_2.setEditable(false);
        button_2.setTitleAdapting(true);
        
        button_3.setPreferredSize(new Dimension(150,18));
        button_3.setTitleAdapting(true);
        button_3.setEditable(true);
        
        button_4.setPreferredSize(new Dimension(260,18));
        button_4.setTitleAdapting(true);
        button_4.setEditable(true);
        
        pane.add(button_1);
        pane.add(button_2);
        pane.add(button_3);
        pane.add(button_4);
        pane2.add(btnOk);
        pane2.add(btnCancel);
        
		// Added without a constraint, the field panel goes to the center of the content pane's
		// default BorderLayout, with the button row below it in the south.
		this.getContentPane().add(pane);
		this.getContentPane().add(pane2,BorderLayout.SOUTH);
		// Closing through the window button acts like Cancel and discards the edits.
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		this.setSize(350,200);
		this.setLocation(400,100);
		this.setVisible(true);
    }
	/**
	 * 整理数据，然后传递到后台更新数据.
	 */
	private boolean updateData(XMLData data) throws Exception {
	    // Copies only the four known keys into a new XMLData, so any other entries in the argument
	    // never reach the service. A null argument sends an empty XMLData.
	    boolean blnFlag	= false;
	    XMLData newdata	= new XMLData();
	    if (data != null) {
	        if (data.get("old_code") != null) {
	            newdata.put("old_code", data.get("old_code"));
	        }
	        if (data.get("old_name") != null) {
	            newdata.put("old_name", data.get("old_name"));
	        }
	        if (data.get("new_code") != null) {
	            newdata.put("new_code", data.get("new_code"));
	        }
	        if (data.get("new_name") != null) {
	            newdata.put("new_name", data.get("new_name"));
	        }
	    }
	    
	    // The service is fetched on each update and kept in the field. Its boolean result is
	    // returned as is, and any exception passes up to the OK handler.
	    basedata = ServiceFactory.getBaseDataService();//调用basedata服务
	    blnFlag = basedata.updateEnteripseInfo(newdata);// 调用单位信息更新方法
	    return blnFlag;
	}
}
