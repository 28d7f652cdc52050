/*
 * Asks for a stop date and a reason in a modal dialog whose controls come from an XML layout. Both
 * values are then passed as strings to the adaptee's public StopSalary(String, String) method
 * through reflection. initialize must run before the dialog is shown, because it fetches the
 * buttons, date chooser and text area that mouseClicked reads.
 */
package com.milatec.salary.util.commonui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;

import javax.swing.JDialog;

public class SalaryStopInput extends JDialog {
	protected static final long serialVersionUID = 1L;
	protected FInputPanel inputpanel = null;
    protected FScrollPane scrollpane = null;
    protected FTextArea stop_reason = null;
    protected FTimeChooser stop_time = null;
    protected FButton btn_ok = null;
    protected FButton btn_cancel = null;
    
    /**
     * Any object with a public StopSalary(String, String); its type is checked only when OK is
     * pressed.
     */
    protected Object adaptee = null;
    
    public SalaryStopInput(Frame owner, Object adaptee){
        super(owner);
        this.adaptee = adaptee;
    }
    public void initialize() throws Exception {
        UIControlFactory factory = new UIControlFactory("com/milatec/salary/util/commonxml/SalaryStopInput.xml");
        FPanel panel = (FPanel)factory.createControlById("panel_main");
        this.getContentPane().add(panel) ;
        btn_ok = (FButton)panel.getSubControl("btn_ok");
        btn_cancel = (FButton)panel.getSubControl("btn_cancel");
        stop_time = (FTimeChooser)panel.getSubControl("time_stop");
        stop_reason = (FTextArea)panel.getSubControl("txt_stop_reason");
        RefMouseAdapter rma = new RefMouseAdapter(this);
        btn_ok.addMouseListener(rma);
        btn_cancel.addMouseListener(rma);
        this.setModal(true);
        this.setResizable(false); 
        this.setLocation(400, 200);
        this.setSize(300, 200);
        this.setTitle("工资停发历史记录");
    }
    public void mouseClicked(MouseEvent e) {
        String id = "";
        // Only a left-button click reads an id; other buttons leave it empty, so neither branch
        // below runs.
        if(e.getButton() == 1){
            try {
                // Buttons are told apart by calling getId reflectively, so each source needs a
                // public no-argument getId returning a String.
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
        }
        if(id.equalsIgnoreCase("btn_ok")){
            Object time = stop_time.getValue();
            Object reason = stop_reason.getValue();
            // A missing date stops here and keeps the dialog open. The reason is not checked; a
            // null reason throws at toString inside the try and is reported there.
            if(time == null){
                MessageBox.msgBox(Global.mainFrame, "请选择停发时间", 1);
                return;
            }
            if(time != null && time.toString().length() == 0){
                
            }
            if(reason != null && reason.toString().length() == 0){
                
            }
            try {
                Class param[] = new Class[2];
                param[0] = Class.forName("java.lang.String");
                param[1] = Class.forName("java.lang.String");
                String funcName = "StopSalary";
                // getMethod finds public methods only. If the lookup or the call throws, the
                // message is shown and the dialog stays open, so dispose runs only after
                // StopSalary returns.
                Method m = adaptee.getClass().getMethod(funcName, param);
                String args[] = new String[2];
                args[0] = time.toString();
                args[1] = reason.toString();
                m.invoke(adaptee, args);
                dispose();
            } catch (Exception ex) {
                ex.printStackTrace();
                MessageBox.msgBox(Global.mainFrame, ex.getMessage(), 1);
            }
        } else if(id.equalsIgnoreCase("btn_cancel")){
            dispose();
        }
    }
}
