/*
 * Modal dialog that edits an existing department row. setXmlData must supply the selected row
 * before init. init builds the same layout the add dialog uses, hides the continue box, locks the
 * enterprise and department codes and loads the row into the card. A left click on btn_ok checks
 * the name and code length, copies chr_id, is_leaf and parent_id from the original row into the
 * card data, and calls modifyDeptInfo; btn_cancel closes the dialog.
 */
package com.milatec.salary.edit.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IEnterpriseManage;
import com.milatec.salary.util.ServiceFactory;

import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class DeptInfoMainModify extends JDialog {

	private static final long serialVersionUID = 502683803200488786L;
	private String xmlAddr = null;

	private IEnterpriseManage enterpriseManage = null;
	private XMLData selectXML = null; // 需修改的节点对应的XMLData
	private FCard card_input = null;
	private FTextField text_enCode = null;
	private FTextField text_enName = null;
	private FTextField text_deptCode = null;

	private FTextField text_deptName = null;
	private FCheckBox check_continue = null;

	public void setXmlData(XMLData selectXML) {
		this.selectXML = selectXML;
	}

	public DeptInfoMainModify(JFrame owner) {
		super(owner);
		setSize(280, 300);
		setLocation(300, 200);
		setTitle("修改");
		setModal(true);
	}

	public void init() throws Exception {
		try {
				// Shares the add dialog's layout, which is why check_continue exists here and is
				// hidden below.
				xmlAddr = "com/milatec/salary/edit/xml/second/DeptInfoMainAdd.xml";
				System.out.print("当前调用的二级页面是："+ xmlAddr);
			UIControlFactory factory = new UIControlFactory(xmlAddr.toString()
					.trim());

			FPanel panel = (FPanel) factory.createControlById("panel_main");
			getContentPane().add(panel);

			// Login mode 0 uses the in-process service; any other mode fetches the remote bean by
			// name.
			if (Global.loginmode == 0) {
				enterpriseManage = ServiceFactory
						.getEnterpriseManageService();
			} else {
				enterpriseManage = (IEnterpriseManage) SessionUtil
						.getOffServerBean("sal.enterpriseManageService");
			}

            List list = UITools.getControlByType(this, "button");
            for(int i=0; list != null && i<list.size(); i++){
                ((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this));
            }

			card_input = (FCard) panel.getSubControl("card_input");
			text_enCode = (FTextField) panel.getSubControl("en_code");
			text_enName = (FTextField) panel.getSubControl("en_name");
			text_deptCode = (FTextField) panel.getSubControl("chr_code");
			text_deptName = (FTextField) panel.getSubControl("chr_name");
			check_continue = (FCheckBox) panel.getSubControl("check_continue");
			check_continue.setVisible( false);
			text_enCode.setEditable(false);
			text_enName.setEditable(false);
			// The department code is locked, so the length check in mouseClicked sees only the
			// loaded code.
			text_deptCode.setEditable(false);

			// selectXML is whatever setXmlData set before this call.
			card_input.setData(selectXML);
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

	}

    /**
     * For clicks other than the left button, id stays "" and nothing happens; a failed reflective
     * getId call is logged and the click ignored.
     */
    public void mouseClicked(MouseEvent e) {
    	String id = "";
        if(e.getButton() == MouseEvent.BUTTON1){
            // 通过反射取得被点击按钮的id
            try{
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String)m.invoke(e.getSource(), null);
            }
            catch(Exception e1){
                LogClient.error(e1.getMessage());
                return;
            }
        }
		if (id.equalsIgnoreCase("btn_ok")) {

			// Because the code field is read-only, this check rejects only stored codes whose
			// length is not 2, 4 or 6.
			int codeLength = this.text_deptCode.getValue().toString().length();
			if (this.text_deptName.getValue().toString().equals("")) {
				MessageBox.msgBox( Global.mainFrame,  "请输入[内设处(科)室名称]", 0);
			}else if(codeLength!=2&&codeLength!=4&&codeLength!=6){
			//判断所输入的部门位数是否合法
				MessageBox.msgBox( Global.mainFrame,  "部门位数不合法,合法位数2,4,6！", 0);
			}else{

				String patID = "";

				Map map = card_input.getData();
				// chr_id and is_leaf come from the original row, not the form, so an edit keeps
				// the row's identity and leaf status; both must be non-null or toString throws.
				map.put("chr_id", selectXML.get("chr_id").toString());
				map.put("is_leaf", selectXML.get("is_leaf").toString());

				// A row without a parent is saved with an empty parent_id.
				if (selectXML.get("parent_id") == null) {
					patID = "";
				} else {
					patID = selectXML.get("parent_id").toString();
				}

				map.put("parent_id", patID);

				try {
					enterpriseManage.modifyDeptInfo(map);
					MessageBox.msgBox( Global.mainFrame, "修改成功！", 2);
				} catch (AppException e1) {
					MessageBox box = new MessageBox("修改失败！", e1.getMessage(), 1, 1);
					box.setVisible(true);
				}
				// Reached after both success and an AppException; only the validation messages
				// above keep the dialog open.
				this.dispose();
			}
		} else if (id.equalsIgnoreCase("btn_cancel")) {
			this.dispose();
		}
	}

}
