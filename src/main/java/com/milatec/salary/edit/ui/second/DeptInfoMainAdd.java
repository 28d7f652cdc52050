/*
 * Modal dialog that adds a department under an enterprise chosen elsewhere. setXmlData must supply
 * the enterprise row before init. init builds the form from a layout XML, picks a local or remote
 * enterprise service by login mode and prefills the enterprise code, name and a suggested
 * department code. It also wires listeners that keep enabledFlag and continueFlag in step with the
 * form. A left click on btn_ok validates the code, derives level, leaf flag and parent ID from the
 * code length and stored rows, and saves through addDeptInfo; the form is then either reset for
 * another entry or closed.
 */
package com.milatec.salary.edit.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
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

public class DeptInfoMainAdd extends JDialog {

	private static final long serialVersionUID = 502683803200488786L;
	private String xmlAddr = null;
	/**
	 * Defaults to "1"; only the radio listener changes it, and its value is written to the
	 * "enabled" column on save.
	 */
	private String enabledFlag="1";
	private IEnterpriseManage enterpriseManage = null;
	private XMLData enTreeXMLData = null;
	/**
	 * Mirrors check_continue; when true, a successful save keeps the dialog open and resets the
	 * form for the next department.
	 */
	private boolean continueFlag=false;

	private FCard card_input = null;
	private FTextField text_enCode = null;
	private FTextField text_enName = null;
	private FTextField text_deptCode = null;
	private FTextField text_lxdh = null;
	private FTextField text_lxr = null;
	private FTextField text_remark = null;
	private FTextField text_deptName = null;
	private FCheckBox check_continue = null;
	private FRadioGroup radio_enabled=null;

	public void setXmlData(XMLData enTreeXMLData) {
		this.enTreeXMLData = enTreeXMLData;
	}

	public DeptInfoMainAdd(JFrame owner) {

		super(owner);
		setSize(280, 300);
		setTitle("增加");
		setLocation(300, 200);
		setModal(true);
	}

	public void init() throws Exception {
		try {
			xmlAddr = "com/milatec/salary/edit/xml/second/DeptInfoMainAdd.xml";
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

            // Each button gets a RefMouseAdapter built with this dialog; a null list leaves no
            // button wired.
            List list = UITools.getControlByType(this, "button");
            for(int i=0; list != null && i<list.size(); i++){
                ((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this));
            }

			card_input = (FCard) panel.getSubControl("card_input");
			text_enCode = (FTextField) panel.getSubControl("en_code");
			text_enName = (FTextField) panel.getSubControl("en_name");
			text_deptCode = (FTextField) panel.getSubControl("chr_code");
			text_deptName = (FTextField) panel.getSubControl("chr_name");
			// Any runtime failure here is ignored and leaves these fields unfilled.
			try {
				text_enCode.setValue(enTreeXMLData.get("chr_code"));
				text_enName.setValue(enTreeXMLData.get("chr_name"));

				// enTreeXMLData must already be set by setXmlData; the suggested code comes from
				// getMaxChrCode for the enterprise code.
				text_deptCode.setValue(enterpriseManage.getMaxChrCode(enTreeXMLData.get("chr_code"). toString()));
			} catch (RuntimeException e) {
			}

			text_lxr = (FTextField) panel.getSubControl("lxr");

			text_lxdh = (FTextField) panel.getSubControl("lxdh");

			text_remark = (FTextField) panel.getSubControl("remark");
			check_continue = (FCheckBox) panel.getSubControl("check_continue");
			// Enterprise code and name come from the tree row and identify the parent enterprise,
			// so they are locked.
			text_enCode.setEditable(false);
			text_enName.setEditable(false);

			radio_enabled=(FRadioGroup) panel.getSubControl("radio_enabled");
	/* 根据单选按钮记录启用标志 */
	radio_enabled.addValueChangeListener(new ValueChangeListener() {
		public void valueChanged(ValueChangeEvent event) {
			// A radio value of "1" means enabled; any other value stores "0".
			if (radio_enabled.getValue().toString().equals("1")) {
				enabledFlag = "1";
			}else {
				enabledFlag="0";
			}

		}
	});

	check_continue.addValueChangeListener(new ValueChangeListener() {
		public void valueChanged(ValueChangeEvent event) {
			if (check_continue.getValue().toString().equals("true")) {
				continueFlag=true;
			}else {
				continueFlag=false;
			}

		}
	});

		} catch (Exception e) {
			// Any exception in init is only printed and logged, so the dialog can still open with
			// some controls unwired.
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

	}
    /**
     * For clicks other than the left button, id stays "" and neither branch runs; if getId cannot
     * be called reflectively, the error is logged and the click ignored.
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
			// 新增一个部门

			//根据要新增部门的长度判断增加部门的等级（树级1,2,3）以及父节点ID号是什么
			String deptCode = this.text_deptCode.getValue().toString();
			// Code length drives both validation and tree level: 2 digits give level 1, 4 give
			// level 2, 6 give level 3.
			int codeLength = this.text_deptCode.getValue().toString().length();
			String levelNum="1";
			String parentID="";
			boolean flag=true;

			//判断所输入的部门代码至否为数字
			char[] dept_chr = deptCode.toCharArray();
			// Runs before the emptiness check, so an empty code passes this loop and reaches the
			// "please enter" message below.
			for (int i = 0; i < dept_chr.length; i++) {
				if (!Character.isDigit(dept_chr[i])) {
					MessageBox.msgBox( Global.mainFrame,  "部门代码必须为数字！", 0);
					return;
				}
			}


			//判断部门代码是否为空和判断部门名称是否为空
			if (this.text_deptCode.getValue().toString().equals("")) {
				MessageBox.msgBox( Global.mainFrame,  "请输入部门代码！", 0);
			}else if(this.text_deptName.getValue().toString().equals("")){
				MessageBox.msgBox( Global.mainFrame,  "请输入内设处(科)室名称！", 0);
			}else if(codeLength!=2&&codeLength!=4&&codeLength!=6){
			//判断所输入的部门位数是否合法
				MessageBox.msgBox( Global.mainFrame,  "部门位数不合法,合法位数2,4,6！", 0);
			}else{
				XMLData xmlData=card_input.getData();
			String curCode = xmlData.get("chr_code").toString ();
			String maxLevel="";
			// curLevel is the code length divided by 2, e.g. "0102" gives "2".
			String curLevel=String.valueOf(curCode.length()/2);
			String isLeaf="";
			String parentCodeToUpdate = null;

			// Finds the deepest level_num among rows of the same enterprise whose code starts with
			// curCode; quoteLiteral doubles single quotes inside both literals.
			List maxLevelList = enterpriseManage.getData("Max(level_num)","sal_department","and chr_code like '" + quoteLiteral(curCode) + "%'" + " and en_code='"+quoteLiteral(xmlData.get("en_code").toString())+"'");
			// No matching rows makes the new node a leaf; for a 4- or 6-digit code the parent code
			// (last two digits dropped, "0102" gives "01") is kept for updating after the save.
			if(((Map)maxLevelList.get(0)).get("max(level_num)")==null||((Map)maxLevelList.get(0)).get("max(level_num)").toString().equals("null")){
				//如果在数据库中该code不存在该level或者是null
				isLeaf="1";//该点为叶子节点
				//更新父级部门的level_num
			if (codeLength == 4 || codeLength == 6) {
				String baseCode = curCode.substring(0, curCode.length() - 2);
				parentCodeToUpdate = baseCode;
				}
			}else{
				//如果在数据库中该code存在level
				maxLevel=((Map)maxLevelList.get(0)).get("max(level_num)").toString();
				// If the deepest existing level equals this node's own level it is a leaf and its
				// parent is updated; deeper existing rows make it a non-leaf.
				if(maxLevel.equals(curLevel)){
					isLeaf="1";//该点为叶子节点
					if (codeLength == 4 || codeLength == 6) {
						//更新父级部门的level_num
						String baseCode = curCode.substring(0, curCode.length() - 2);
						parentCodeToUpdate = baseCode;
					}
				}else{
					isLeaf="0";//该点为非叶子节点
				}
			}
			// A 2-digit code keeps levelNum "1" and an empty parentID.
			if (codeLength == 4 || codeLength == 6) {

				if (codeLength == 4) {
					levelNum = "2";
				} else {
					levelNum = "3";
				}
				String baseCode = curCode.substring(0, curCode.length() - 2);
				try {
					// No parent row makes this lookup throw, so the message is shown, flag turns
					// false and nothing is saved.
					parentID = ((Map) enterpriseManage.getData("chr_id",
							"sal_department", "and en_code='"+ quoteLiteral(String.valueOf(text_enCode.getValue()))+ "' and chr_code='" + quoteLiteral(baseCode) + "'").get(0)).get("chr_id").toString();
				} catch (RuntimeException e1) {
					MessageBox.msgBox( Global.mainFrame,  "不存在父级ID！", 0);
					flag=false;
				}

			}
			if(flag){
			Map map = card_input.getData();

			// 为新增的部门生成不重复的ID
			map.put("chr_id", UUIDRandom.generate());
			map.put("level_num", levelNum);
			map.put("is_leaf", isLeaf);
			map.put("enabled", enabledFlag);
			map.put("parent_id", parentID);
			map.put("rg_code", enterpriseManage.getCurrentRegion());

			String set_year = Global.getSetYear();
			map.put("set_year", set_year);

			String last_ver = Tools.getCurrDate();
			map.put("last_ver", last_ver);

			// Any result other than "OK" is shown to the user as the error text.
			String result = enterpriseManage.addDeptInfo(map);

			if (result.equalsIgnoreCase("OK")) {
				// The parent's level flag is updated only after the new row was saved.
				if (parentCodeToUpdate != null) {
					enterpriseManage.updateLevelNumOneToZero(parentCodeToUpdate);
				}
				MessageBox.msgBox( Global.mainFrame, "保存成功！", 2);
				if(continueFlag){
					//判断是否续加
					String depCode=enterpriseManage.getMaxChrCode(this.text_enCode.getValue().toString());
					this.text_deptCode.setValue(depCode);
					this.text_deptName.setValue("");
					this.text_lxr.setValue("");
					this.text_lxdh.setValue("");
					this.text_remark.setValue("");
				}else{
				this.dispose();
				}
			} else {
				MessageBox.msgBox( Global.mainFrame,  result, 0);

			}
			}
			}
		} else if (id.equalsIgnoreCase("btn_cancel")) {
			this.dispose();
		}
	}

	/**
	 * Doubles single quotes so a value can sit inside an SQL string literal in the getData
	 * conditions; null passes through unchanged.
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replaceAll("'", "''");
	}

}
