/*
 * Modal dialog for batch-copying salary items. The user picks a template unit, one or more salary
 * types and target units, and saving sends them to the salary-item service in one call. initialize
 * builds the layout from XML, routes button clicks to mouseClicked, and loads the enterprise and
 * salary-type lists, converted to XML data, into three tree pickers. Save checks the three pickers
 * in order and stops with a message at the first empty one.
 */
package com.milatec.salary.sysmanage.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModuleDialog;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.sysmanage.ibs.ISalItemManage;
import com.milatec.salary.util.ClientUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

public class SalaryItemBatchCollect extends FModuleDialog {
	private static final long serialVersionUID = 1L;

	private FTreeAssistInput assist_templet = null;
	
	private FTreeAssistInput assist_saltype = null;

	private FTreeAssistInput assist_en = null;

	private ISalItemManage salBatchSelectBean = null;

	private List enList = null;
	
	private List salTypeList = null;
	
	
	public SalaryItemBatchCollect(){
		// Modal child of the application's main frame; the title is set at the end of initialize.
		super(Global.mainFrame,"",true);
		try
		{
			initialize();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void initialize() throws Exception{

		try
		{
			UIControlFactory factory = new UIControlFactory("com/milatec/salary/sysmanage/xml/SalaryItemBatchCollect.xml");

			FPanel panel = (FPanel) factory.createControlById("panel_main");
			this.getContentPane().add(panel);

			assist_templet = (FTreeAssistInput) panel.getSubControl("assist_templet");
			assist_en = (FTreeAssistInput) panel.getSubControl("assist_en");
			assist_saltype = (FTreeAssistInput) panel.getSubControl("assist_saltype"); 

			List list = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(this);
			
			for (int i = 0; list != null && i < list.size(); i++)
			{
				((FButton) list.get(i)).addMouseListener(rma);
			}
			
			salBatchSelectBean=ServiceFactory.getSalItemManageService();
			enList=salBatchSelectBean.getEnterpriseInfo();
			salTypeList=salBatchSelectBean.getSalType();

			assist_templet.setData(new ClientUtil().listToXmlData(enList));
			// The template and target pickers show the same enterprise list, each filled by a
			// separate conversion call.
			assist_en.setData(new ClientUtil().listToXmlData(enList));
			assist_saltype.setData(new ClientUtil().listToXmlData(salTypeList));
			
		}
		catch (Exception e){
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		
		// Size and title are applied after the try block, so the dialog still gets them if setup
		// fails.
		setSize(380, 220);
		setTitle("批量复制工资项");
		
	}
	
	public void mouseClicked(MouseEvent e) {

		String id = "";
		if(e.getButton()==MouseEvent.BUTTON1){
			try    
			{
				java.lang.reflect.Method m = e.getSource().getClass().getMethod("getId",null);
				id = (String)m.invoke(e.getSource(),null);
			}
			catch (Exception e1){
				LogClient.error(e1.getMessage());
				return;
			}
		}
		if (id.equalsIgnoreCase("btn_save")) {
			Map map = null;
			String enTempletCode = null;
			if(assist_templet.getSelectTree()==null){
				MessageBox.msgBox(Global.mainFrame,"没有选择模板单位！",2);
				return;				
			}
			else{			
				map = (Map)assist_templet.getSelectedData();
				// The template unit is identified by the chr_code entry of its single selected
				// row.
				enTempletCode = map.get("chr_code").toString();
			}
			
			if(assist_saltype.getSelectTree()==null){
				MessageBox.msgBox(Global.mainFrame,"没有选择工资类别！",2);
				return;				
			}
			

			if(assist_en.getSelectTree()==null){
				MessageBox.msgBox(Global.mainFrame,"请选择要采集的单位！",2);
				return;				
			}
			// Target units and salary types are passed as every selected entry, while the template
			// uses only one selected row.
			List selectList = assist_en.getAllSelectedDatas();
			
			List saltypeSeletList = assist_saltype.getAllSelectedDatas();
			
			String msg= salBatchSelectBean.saveBatchSalaryData(enTempletCode,saltypeSeletList,selectList);
			MessageBox.msgBox(Global.mainFrame,msg,2);
			// The dialog closes only when the service reply equals this exact success text; any
			// other reply is shown and leaves the dialog open for another try.
			if("复制成功！".equals(msg))
				dispose();
		}
		else if (id.equalsIgnoreCase("btn_exit")) {
			dispose();
		}
	}
}
