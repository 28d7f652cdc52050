/*
 * A modal copy dialog whose combo offers the nature codes returned by the format service, minus
 * the one passed in as comboSelect. OK saves the given data under the chosen code through
 * saveFormatInfo, and cancel closes the dialog. The three-argument constructor builds the panel,
 * the listeners and the service. mouseClicked dispatches on the id of the clicked button.
 */
package com.milatec.salary.sysmanage.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.framework.systemmanager.FModuleDialog;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.sysmanage.ibs.IFormatSetManage;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JFrame;

public class VoucherFormatSetCopy extends FModuleDialog {
	private static final long serialVersionUID = 1L;

	private FComboBox combo_copy = null;

	private FPanel panel = null;
	
	private List data = null;
	
	private IFormatSetManage formatSetManage = null;

	/**
	 * Leaves the panel, combo, data and service null; only the three-argument constructor builds
	 * the dialog.
	 */
	public VoucherFormatSetCopy() {
		
	}

	public VoucherFormatSetCopy(JFrame owner,String comboSelect,List data)  {
		
		try {
			
		
				getContentPane().setLayout(new BorderLayout());
				// Kept so that OK can save it under the target code.
				this.data = data;
				
				UIControlFactory factory = new UIControlFactory(
						"com/milatec/salary/sysmanage/xml/second/VoucherFormatSetCopy.xml");
				panel = (FPanel) factory.createControlById("panel_main");
				getContentPane().add(panel);
				
				List list = UITools.getControlByType(this, "button");

				RefMouseAdapter rma = new RefMouseAdapter(this);
				
				for (int i = 0; list != null && i < list.size(); i++) {
					FButton button = (FButton) list.get(i);
					button.addMouseListener(rma);			
				}
				
				formatSetManage = ServiceFactory.getFormatSetManageService();
				
				combo_copy = (FComboBox)panel.getSubControl("combo_copy");
				String property = formatSetManage.getEnNature();
				// drop the currently selected nature (first three chars of each "+"-separated entry)
				StringTokenizer st = new StringTokenizer(property,"+");
				property = "";
				while(st.hasMoreElements()){
					String str = st.nextToken();
					// Example: for "001a+002b+003c" with comboSelect "002", the result is
					// "+001a+003c". A token shorter than three characters makes substring throw;
					// the outer catch logs it, and the combo gets no model.
					if(!str.substring(0,3).equals(comboSelect))
					property = property +"+"+str;
				}
				// The rebuilt string keeps its leading "+" and is passed on as it is.
				combo_copy.setRefModel(property);

		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		// These lines run after the catch, so the title, modality and size apply even when
		// building failed.
		this.setTitle("\u590d\u5236");
		this.setModal(true);
		setSize(350, 170);
		setLocation(300, 200);
	}

	public void mouseClicked(MouseEvent e) {
		String id = "";

		try {
			// Clicks with any mouse button are handled; an id that cannot be read is logged and
			// the click is ignored.
			Method m = e.getSource().getClass().getMethod("getId", null);

			id = (String) m.invoke(e.getSource(), null);
		} catch (Exception e1) {
			LogClient.error(e1.getMessage());
			return;
		}
		if (id.equalsIgnoreCase("btn_ok")) {
			try {
				// The chosen code comes from the combo value's toString. On an AppException a
				// message box is shown and the dialog stays open.
				formatSetManage.saveFormatInfo(combo_copy.getValue().toString(),
						data,3);
				MessageBox.msgBox(Global.mainFrame, "\u4fdd\u5b58\u6210\u529f\uff01", 2);
				dispose();
			} catch (AppException e1) {
				MessageBox box = new MessageBox("\u4fdd\u5b58\u5931\u8d25\uff01", e1.getMessage(),
						1, 1);
				box.setVisible(true);
			}
			
		} else if (id.equalsIgnoreCase("btn_cancel")) {
			dispose();
		}
	}
}
