/*
 * Shows a fixed-size modal dialog, built from an XML panel description, that asks whether to
 * refresh the salary interface data. initialize builds the panel, looks up the pay and salary
 * services, wires both buttons to a RefMouseAdapter on this dialog and then shows it. mouseClicked
 * reads the clicked control's id by reflection: OK runs the refresh behind a progress bar and
 * reports the result, and Cancel disposes the dialog.
 */
package com.milatec.salary.util.commonui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.IPayManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.ProgressBar;
import com.milatec.salary.util.ServiceFactory;

import java.awt.event.MouseEvent;
import java.lang.reflect.Method;

import javax.swing.JDialog;

public class UpdateOrNot extends JDialog{

	protected static final long serialVersionUID = 1L;
	protected FButton btn_ok=null;
	protected FButton btn_cancel=null;
	protected ISalaryManage salaryManage=null;
	protected IPayManage payManage=null;

	public void initialize() throws Exception {
        UIControlFactory factroy=new UIControlFactory("com/milatec/salary/util/commonxml/UpdateOrNot.xml");
        FPanel panel=(FPanel)factroy.createControlById("panel_main");
        salaryManage=ServiceFactory.getSalaryManageService();
        payManage=ServiceFactory.getPayManageService();
        getContentPane().add(panel);
        btn_ok=(FButton)panel.getSubControl("btn_ok");
        btn_cancel=(FButton)panel.getSubControl("btn_cancel");
        RefMouseAdapter rma=new RefMouseAdapter(this);
        btn_ok.addMouseListener(rma);
        btn_cancel.addMouseListener(rma);
        // Because the dialog is modal, the final setVisible call blocks until the dialog is
        // disposed, so all setup must come before it.
        this.setModal(true);
        this.setResizable(false);
        this.setLocation(400,200);
        this.setSize(400,250);
        this.setTitle("");
        this.setVisible(true);
    
    }

	public void mouseClicked(MouseEvent e) {
        String id = "";
        // Only a button-1 click reads the id; any other button leaves it empty, so neither branch
        // below runs.
        if (e.getButton() == 1) {
            try {
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                // A source without a usable getId is logged and the click is ignored.
                return;
            }
        }
		if(id.equalsIgnoreCase("btn_ok")){
			ProgressBar pf=null;
			try {
				pf=new ProgressBar(Global.mainFrame,"正在更新数据，请稍候······",false);
				payManage.freshSalInterfaceTable();
				pf.dispose();
				MessageBox.msgBox(Global.mainFrame, "更新成功", 2);
			} catch (Exception e2) {
				// pf is still null if building the progress bar itself failed; either way the
				// dialog stays open after OK, so the user can retry or cancel.
				if(pf!=null){
					pf.dispose();
				}
				e2.printStackTrace();
				MessageBox.msgBox(Global.mainFrame, "更新失败", 2);
			}
		
		}
		else if(id.equalsIgnoreCase("btn_cancel")){
			this.dispose();
		}
	}

}
