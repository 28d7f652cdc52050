/*
 * A modal dialog for changing several enterprises at once. initize builds the controls from an XML
 * layout, loads the platform enterprise list into a tree input, and routes every button's mouse
 * events through a RefMouseAdapter bound to this dialog. mouseClicked then acts on the clicked
 * control's id. On OK it writes the chosen enabled flag and type onto each selected enterprise
 * record and saves each record through the base-data service. On cancel it closes the dialog
 * without saving.
 */
package com.milatec.salary.basedata.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.basedata.ibs.IBaseData;
import com.milatec.salary.business.ibs.IPayManage;
import com.milatec.salary.util.ServiceFactory;

import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class EnterpriseBaseInfoBatchModifyMain extends JDialog {

	private static final long serialVersionUID = 10000000000L;
	
	private FTreeAssistInput assist_en=null;
	private FComboBox combo_istf=null;
	private FComboBox combo_enable=null;
	private FPanel panel_main=null;
	
	/**
	 * Holds the enterprise list loaded in initize to fill the tree input; mouseClicked uses its
	 * own local list of selections instead.
	 */
	private List enList=null;
	
	private IPayManage payManage = null;
	private IBaseData basedata = null;
	
	/**
	 * The dialog is modal, so making it visible blocks the caller until dispose; initize must run
	 * first, because the controls are created there.
	 */
	public EnterpriseBaseInfoBatchModifyMain(JFrame owner) {
		super(owner);
		this.setTitle("批量修改");
		this.setSize(240, 200);
		this.setLocation(300, 200);
		this.setModal(true);
	}
	
	/**
	 * 初始化
	 *
	 */
	public void initize() {
		try {
			// Controls are looked up by id in the XML layout; a missing id or a wrong type fails
			// in the cast and is only logged below.
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/basedata/ui/second/EnterpriseBaseInfoBatchModify.xml");
			FPanel panel = (FPanel) factory.createControlById("panel_main");
			this.getContentPane().add(panel);
			
			payManage = ServiceFactory.getPayManageService();
			basedata = ServiceFactory.getBaseDataService();
			
			panel_main = (FPanel)panel.getSubControl("panel_main");
			
			assist_en = (FTreeAssistInput)panel.getSubControl("assist_en");
			combo_istf = (FComboBox)panel.getSubControl("combo_istf");
			combo_enable = (FComboBox)panel.getSubControl("combo_enable");
			
			// The same adapter is attached to every button found by type; a null list leaves the
			// loop with nothing to do.
			List list = UITools.getControlByType(this, "button");
			
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; (list != null && i < list.size()); i++) {
				((FButton) list.get(i)).addMouseListener(rma);
			}
			
			basedata=ServiceFactory.getBaseDataService();
			enList=basedata.getPlatFormEnterprise();
			assist_en.setData(new com.milatec.salary.util.ClientUtil().listToXmlData(enList));
			
		}catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}
	
	/**
	 * 处理鼠标事件
	 *
	 * @param e MouseEvent
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		try {			
			// The id is read by reflection, so any event source with a getId method works; a
			// source without one is logged and the click is ignored.
			Method m = e.getSource().getClass().getMethod("getId", null);
			id = (String) m.invoke(e.getSource(), null);
		}catch (Exception e1) {
			LogClient.error(e1.getMessage());
			return;
		}
		
		if (e.getSource() instanceof FButton) {
			FButton _btn = (FButton) e.getSource();

			if (!_btn.isEnabled())
				return;
		}
		
		if (id.equalsIgnoreCase("btn_ok")) {

			MessageBox msg;
			
			try{
				String tf_type=this.combo_istf.getValue().toString();
				String enable=this.combo_enable.getValue().toString();
				
				// Choosing "0" for enabled asks for confirmation first; a result of 0 cancels the
				// whole batch.
				if(enable.equals("0")){
					msg=new MessageBox(Global.mainFrame,"如果设置开启状态为否，那么所有流程数据及业务数据将清空且不可恢复！",2);
					if(msg.result==0){
						return;
					}	
				}
				List enList=assist_en.getAllSelectedDatas();
				if(enList.size()>=1){
					XMLData enMap=null;
					
					for(int i=0;i<enList.size();i++){
						enMap=(XMLData)enList.get(i);
						
						// tf_type_code and deploymode_code both take the same combo value. Each
						// record is saved separately, so a failure partway through keeps the
						// earlier updates and shows the failure message.
						enMap.put("enabled",enable);
						enMap.put("tf_type_code",tf_type);
						enMap.put("deploymode_code",tf_type);
						basedata.updateEnterpiseBasicInfo(enMap);
					}
					
					MessageBox.msgBox(Global.mainFrame,"修改数据成功！",2);
				}else{
					MessageBox.msgBox(Global.mainFrame,"请选择单位！",2);
					return;
				}
			}catch(Exception ex){
				ex.printStackTrace();
				LogClient.error(ex.getMessage());
				MessageBox.msgBox(Global.mainFrame,"修改数据失败！"+ex.getMessage(),2);
			}
		} else if (id.equalsIgnoreCase("btn_cancel")) {
			this.dispose();
		} 
	}
}
