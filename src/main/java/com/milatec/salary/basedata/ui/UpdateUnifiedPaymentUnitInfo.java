/*
 * Shows a modal dialog for editing one unit record, the first XMLData in the list given to the
 * constructor. initialize fills three combo boxes and two text fields from that record, wires OK
 * and Cancel, and makes the dialog visible. Because the dialog is modal, the constructor returns
 * only after it closes, and the caller can then read getBlnFlag to learn whether the update
 * succeeded. OK collects the non-empty values, checks that both counts are digit-only, adds the
 * current year, en_code and chr_id, and sends the record to the base-data service.
 */
package com.milatec.salary.basedata.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.salary.basedata.ibs.IBaseData;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.edit.ui.VerFlowLayout;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class UpdateUnifiedPaymentUnitInfo extends JDialog {
	private static final long serialVersionUID = 1L;
	private JPanel pane = null;
	private JPanel pane2 = null;

	private VerFlowLayout vflow = null;
	private FComboBox button_1 = null;
	private FComboBox button_2 = null;
	private FComboBox button_3 = null;

	private FButton btnOk = null;
	private FButton btnCancel = null;
	private FlowLayout flow = null;
	private ISalaryManage salaryManage = null;
	/**
	 * Only element 0 is read, so the list must hold at least one XMLData.
	 */
	private List selectedList = null;
	private IBaseData basedata = null;
	private FTextField btnText1=null;
	private FTextField btnText2=null;
	/**
	 * Becomes true only after the service update succeeds; it stays false on cancel, on a
	 * validation failure or on an error.
	 */
	private boolean blnFlag = false;
	
	/**
	 * The list is stored before initialize because initialize reads element 0 at once and then
	 * blocks in setVisible until the dialog closes.
	 */
	public UpdateUnifiedPaymentUnitInfo(List selectedList) {
		super(Global.mainFrame);
		setSelectedList(selectedList);
		initialize();
	}
    
	public void setSelectedList(List selectedList) {
		this.selectedList = selectedList;
	}
	public List getSelectedList() {
		return this.selectedList;
	}
	public void setBlnFlag(boolean blnFlag){
		this.blnFlag = blnFlag;
	}
	public boolean getBlnFlag(){
		return blnFlag;
	}
	
	public void initialize() {
		setModal(true);
		setTitle("修改");
		try {
			// Sets the look and feel for the whole application before the controls are created; if
			// the class cannot be loaded, the stack trace is printed and the current look stays.
			UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		vflow = new VerFlowLayout(55, 14);
		flow = new FlowLayout();
		pane = new JPanel(vflow);
		pane2 = new JPanel(flow);
		btnText1 = new FTextField();
		btnText2 = new FTextField();
		button_1 = new FComboBox("");
		button_2 = new FComboBox("");
		button_3 = new FComboBox("");
		btnOk = new FButton();
		btnCancel = new FButton();

		button_1.setTitle("使用版本：     ");
		button_1.setRefModel("0#财政版+1#单位版");
		button_2.setTitle("单位性质编码： ");
		button_2.setRefModel("001#行政+002#事业+003#其它");
		btnText1.setTitle("事业编制数：");
		btnText2.setTitle("行政编制数：");
		button_3.setTitle("统发类型：     ");
		button_3.setRefModel("0#统发内+1#统发外");

		btnOk.setTitle("确定");
		button_1.setValue((String) ((XMLData) selectedList.get(0))
				.get("deploymode_code"));
		button_2.setValue((String) ((XMLData) selectedList.get(0))
				.get("ennature_code"));
		if(!"null".equals(((XMLData) selectedList.get(0))
				.get("tf_type_code"))){
			button_3.setValue((String) ((XMLData) selectedList.get(0))
					.get("tf_type_code"));
		}	
        
		// Absent values (NULL, or the text "null") are not shown.
		if(!"null".equals(((XMLData) selectedList.get(0))
				.get("sybzs"))){
			btnText1.setValue((String)((XMLData) selectedList.get(0)).get("sybzs"));
		}	
		if(!"null".equals(((XMLData) selectedList.get(0))
				.get("xzbzs"))){
			btnText2.setValue((String)((XMLData) selectedList.get(0)).get("xzbzs"));
		}
		
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				XMLData data = new XMLData();
				// Each combo contributes its code only when a value is chosen, plus the display
				// name from its reference model when that model exists; an empty combo leaves both
				// keys out of the update.
				if (button_1.getValue() != null
						&& !"".equals(button_1.getValue())) {
					data.put("deploymode_code", button_1.getValue());

					if (button_1.getRefModel() != null)
						data.put("deploymode_name", button_1.getRefModel().getNameByValue(button_1.getValue()));

				}
				if (button_3.getValue() != null
						&& !"".equals(button_3.getValue())) {
					data.put("tf_type_code", button_3.getValue());

					if (button_3.getRefModel() != null)
						data.put("tf_type_name", button_3.getRefModel().getNameByValue(button_3.getValue()));

				}
				if (button_2.getValue() != null
						&& !"".equals(button_2.getValue())) {
					data.put("ennature_code", button_2.getValue());
					if (button_2.getRefModel() != null)
						data.put("ennature_name", button_2.getRefModel().getNameByValue(button_2.getValue()));
				}
				if(btnText1.getValue()!=null&&!"".equals(btnText1.getValue())){
			        // "12" passes, while "-3" or "1.5" shows an error and returns, leaving the
			        // dialog open with nothing sent.
			        if(!isCheckNumber(btnText1.getValue().toString())){
			        	MessageBox.msgBox(Global.mainFrame, "事业编制数为非法数字！", 1);
						return;
			        }
					data.put("sybzs", btnText1.getValue().toString());
				}
				if(btnText2.getValue()!=null&&!"".equals(btnText2.getValue())){
					if(!isCheckNumber(btnText2.getValue().toString())){
						MessageBox.msgBox(Global.mainFrame, "行政编制数为非法数字！", 1);
						return;
					}
					data.put("xzbzs", btnText2.getValue().toString());
				}
					
				salaryManage = ServiceFactory
						.getSalaryManageService();
				// processNullStr runs after set_year is added but before en_code and chr_id, so it
				// does not see those two keys.
				data.put("set_year", salaryManage.getCurYear());
				salaryManage.processNullStr(data);
				data.put("en_code", ((XMLData) selectedList.get(0))
						.get("en_code"));
				// en_code and chr_id are copied unchanged from the selected record.
				data.put("chr_id", ((XMLData) selectedList.get(0))
						.get("chr_id"));
				try {
					basedata = ServiceFactory
							.getBaseDataService();
					// On failure the user is told so. The dialog stays open and the flag stays
					// false.
					basedata.updateEnterpiseBasicInfo(data);
					MessageBox.msgBox(Global.mainFrame, "单位信息修改成功！", 2);
					setBlnFlag(true);
					dispose();
				} catch (Exception ex) {
					ex.printStackTrace();
					MessageBox.msgBox(Global.mainFrame, "单位信息修改失败！", 1);
				}
			}
		});
		btnCancel.setTitle("取消");
		// Cancel disposes without touching blnFlag, so the caller reads false.
		btnCancel.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
			
		});
		button_1.setPreferredSize(new Dimension(300, 18));
		button_1.setTitleAdapting(true);
		button_1.setEditable(false);
		button_2.setPreferredSize(new Dimension(300, 18));
		button_2.setEditable(false);
		button_2.setTitleAdapting(true);
		button_3.setPreferredSize(new Dimension(300, 18));
		button_3.setEditable(false);
		button_3.setTitleAdapting(true);
		btnText1.setPreferredSize(new Dimension(300, 18));
		// The counts are set again here, this time also skipping a Java null.
		if (((XMLData) selectedList.get(0)).get("sybzs") != null
				&& !"null".equals(((XMLData) selectedList.get(0)).get("sybzs"))) {
			btnText1
					.setValue(((XMLData) selectedList.get(0)).get("sybzs"));
		}
		btnText2.setPreferredSize(new Dimension(300, 18));
		if (((XMLData) selectedList.get(0)).get("xzbzs") != null
				&& !"null".equals(((XMLData) selectedList.get(0)).get("xzbzs"))) {
			btnText2
					.setValue(((XMLData) selectedList.get(0)).get("xzbzs"));
		}
		pane.add(button_1);
		pane.add(button_2);
		pane.add(btnText1);
		pane.add(btnText2);
		pane.add(button_3);
		pane2.add(btnOk);
		pane2.add(btnCancel);
		getContentPane().add(pane);
		getContentPane().add(pane2,BorderLayout.SOUTH);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setSize(400, 240);
		this.setLocation(400, 120);
		// For this modal dialog, setVisible blocks until OK, Cancel or the window close disposes
		// it.
		this.setVisible(true);
	}
	
	/**
	 * Returns true only when every character is an ASCII digit (48 to 57, '0' to '9'). "007"
	 * passes, "12a" fails at index 2, and an empty string returns true, though the OK handler
	 * calls this only on non-empty values.
	 */
	public boolean isCheckNumber(String s) {
		boolean blnResult = true;
		int iSize = s.length();
		for (int j = 0; j < iSize; j++) {
			if (s.charAt(j) < 48 || s.charAt(j) > 57) {
				blnResult = false;
				break;
			}
		}
		return blnResult;
	}
}
