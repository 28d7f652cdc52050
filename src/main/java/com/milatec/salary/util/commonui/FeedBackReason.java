/*
 * Modal dialog that collects a feedback reason and the person it applies to, then passes the
 * combined data to the object that opened it. Typing an ID-card number longer than ten characters
 * queries salaryManage and loads the matching people into the name combo as "+id#name" entries. On
 * OK, mouseClicked requires a non-blank reason and fetches feedback details for the chosen id from
 * payManage. It adds per_id, per_code, per_name and feedBackReason, then calls the caller's public
 * feedBackReason(XMLData) method by reflection. Both services are looked up in initialize, which
 * must run before any button is clicked.
 */
package com.milatec.salary.util.commonui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.IPayManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

public class FeedBackReason extends JDialog {

    protected static final long serialVersionUID = 1L;
    
    // 页面的inputPanel
    protected FInputPanel inputpanel = null;
    
    //页面的scrollPane
    protected FScrollPane scrollpane = null;
    
    //反馈原因
    protected FTextArea feedBackReason = null;

    //停止时间
    protected FTimeChooser stop_time = null;

    //保存，取消
    protected FButton btn_ok = null, btn_cancel = null;

    //调用的类
    protected Object adaptee = null;
    
    //身份证号
    protected FTextField ic_id = null;
    
    //反馈修改的数据
    protected XMLData feedBackMap = null;
    
    //姓名
    protected FComboBox combo_chrName = null;
    
    //feedBack逻辑层的方法实现者
    protected IPayManage payManage = null;
    
    //查询符合身份证号的人员列表
    protected ISalaryManage salaryManage = null;
    
    // 默认员工列表为本月员工
    protected String selected = "1";
    
    //查询出来的符合的人员列表
    protected List perList = null;
    
    //反馈的Model
    protected String refModel = "";
    
    /**
     * The map given here does not reach the caller: mouseClicked replaces feedBackMap with freshly
     * fetched data before the callback.
     */
    public FeedBackReason(Frame owner,Object adaptee,XMLData feedBackMap){
    	super(owner);    	
    	this.adaptee = adaptee;
    	this.feedBackMap = feedBackMap;
    }
	public FeedBackReason(Frame owner, Object adaptee) {
       super(owner);
       this.adaptee = adaptee;
	}
	public FeedBackReason(Frame owner, Object adaptee, String selected) {
	       super(owner);
	       this.adaptee = adaptee;
	       this.selected = selected;
	}
	/**
	 * Builds the layout from the XML resource, wires the listeners, then shows the dialog. Because
	 * the dialog is modal, setVisible(true) blocks until it is disposed, so every listener must be
	 * attached before that call.
	 */
	public void initialize() throws Exception {
        UIControlFactory factory = new UIControlFactory("com/milatec/salary/util/commonxml/FeedBackReason.xml");
        FPanel panel = (FPanel) factory.createControlById("panel_main");
        // Unlike EnterpriseInput, both services always come from ServiceFactory, whatever the
        // login mode.
        salaryManage = ServiceFactory.getSalaryManageService();
        payManage = ServiceFactory.getPayManageService();
        getContentPane().add(panel);

        
        btn_ok = (FButton) panel.getSubControl("btn_ok");
        btn_cancel = (FButton) panel.getSubControl("btn_cancel");
        combo_chrName = (FComboBox) panel.getSubControl("combo_chrName");
        ic_id = (FTextField) panel.getSubControl("ic_id");
        
        ic_id.setEditable(true);
        ic_id.addValueChangeListener(new ValueChangeListener(){

			public void valueChanged(ValueChangeEvent arg0) {
				// String.valueOf turns a null value into "null", whose four characters stay below
				// the lookup threshold.
				String icValue = String.valueOf(ic_id.getValue()).trim();
				// Only input longer than ten characters triggers a query, so 11 characters query
				// and 10 do not.
				if (icValue.length() > 10) {
					perList = salaryManage.getPerInfoByIcId(icValue,selected);
					// Reset so entries from an earlier lookup do not pile up.
					refModel = "";
					// A null or empty result leaves the combo's previous model in place.
					if (perList != null && perList.size() >= 1) {
						for (int i = 0; i < perList.size(); i++)
						{
							Map tempMap = (Map) perList.get(i);
							// Two matches give "+p1#n1+p2#n2", one "+chr_id#chr_name" segment per
							// person.
							refModel = refModel + "+" + tempMap.get("chr_id") + "#" + tempMap.get("chr_name");
						}
						combo_chrName.setRefModel(refModel);
					}					
				}
			}});
        
        feedBackReason = (FTextArea) panel.getSubControl("feedBackReason");
        
        // One adapter built on this dialog serves both buttons. mouseClicked tells them apart by
        // the id each one reports.
        RefMouseAdapter rma = new RefMouseAdapter(this);
        btn_ok.addMouseListener(rma);
        btn_cancel.addMouseListener(rma);

        setModal(true);
        setResizable(false);
        setLocation(400, 200);
        setSize(400, 250);
        setTitle("代发工资明细回馈");
        setVisible(true);
    }

    /**
     * Only a left click reads the source's id, through a reflective getId call. Other clicks keep
     * id as "" and fall through both branches doing nothing. A failed reflective call is logged
     * and the click is ignored.
     */
    public void mouseClicked(MouseEvent e) {
        String id = "";
        if (e.getButton() == MouseEvent.BUTTON1) {
            try {
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                
                return;
            }
        }
        if (id.equalsIgnoreCase("btn_ok")) {
        	Object reason = feedBackReason.getValue();
        	// A null or whitespace-only reason shows a message and keeps the dialog open.
        	if ((reason == null) || (reason.toString().trim().length() == 0)) {
        		MessageBox.msgBox(Global.mainFrame, "请输入反馈原因!", 1);
        		return;
			}
            try {
                // 通过反射调用adaptee的feedBackReason方法
                Class param[] = new Class[1];// 声明参数
                // getMethod finds only a public method whose single parameter type is exactly
                // XMLData. Any other signature throws NoSuchMethodException, which the catch below
                // reports.
                param[0] = Class.forName("com.milatec.pf.util.XMLData");

                String funcName = "feedBackReason";

                Method m = adaptee.getClass().getMethod(funcName, param);
                //正确选中的chr_id
                String chr_Id = String.valueOf(combo_chrName.getValue());
                
                // The fetched map replaces any map passed to the constructor. Missing chr_code or
                // chr_name values become the string "null" through String.valueOf.
                feedBackMap = payManage.getFeedBackInfoByChrId(chr_Id,selected);
				feedBackMap.put("per_id", chr_Id);
				feedBackMap.put("per_code", String.valueOf(feedBackMap.get("chr_code")));
				feedBackMap.put("per_name", String.valueOf(feedBackMap.get("chr_name")));
                feedBackMap.put("feedBackReason", reason.toString().trim());
                
                Object[] args = new Object[1];
                args[0] = feedBackMap;

                m.invoke(adaptee, args);
                // Reached only when the callback returns normally. Any exception leaves the dialog
                // open with its message shown.
                dispose();
            } catch (Exception ex) {
                ex.printStackTrace();
                MessageBox.msgBox(Global.mainFrame, ex.getMessage(),
                                1);
            }
        } else if (id.equalsIgnoreCase("btn_cancel")) {
            dispose();
        }
	}
}
