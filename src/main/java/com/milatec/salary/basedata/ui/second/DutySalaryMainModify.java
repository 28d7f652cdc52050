/*
 * A modal dialog that edits an existing salary-grade row: the selected row is loaded into the
 * form, edited, and saved through modifyRankData. setSelectMap and setLevelNum(String) must come
 * before initialize, because initialize fills the form from the map and the enable checks query
 * the table. Before values are copied on save, the enable checks may warn and reset the status
 * radio.
 */
package com.milatec.salary.basedata.ui.second;

import com.milatec.pf.control.FButton;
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
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.basedata.ibs.IBaseData;
import com.milatec.salary.util.ServiceFactory;

import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class DutySalaryMainModify extends JDialog{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Seeded from the loaded row in initialize and then kept in step by the radio listener.
	 */
	private String enabledFlag = "";	//是否启用标志
	
	private IBaseData baseDataManage = null;
	
	private FRadioGroup radio_enabled = null;	//是否启用
	
	private FTextField text_code = null;	//代码
	
	private FTextField text_name = null;	//显示名
	
	private FTextField text_level = null;	//级数
	
	private FTextField text_standard = null;	//标准工资
	
	private FCard card_input = null;
	
	/**
	 * The row being edited; it is updated in place on save.
	 */
	private Map selectMap = null;
	
	private String tableName = "";	//数据库表名

	
	public void setSelectMap(Map selectMap){
		this.selectMap = selectMap;
	}

	/**
	 * Stores the table name, not a level, and it must be called before initialize.
	 */
	public void setLevelNum(String tableName) {
		this.tableName = tableName;
	}

	public DutySalaryMainModify(JFrame owner) {
		super(owner);
		setTitle("修改");
		setSize(300, 260);
		setLocation(300, 200);
		setModal(true);
	}
	
	public void initialize()throws Exception {
		try {
			UIControlFactory factory = new UIControlFactory("com/milatec/salary/basedata/xml/second/DutySalaryMainModify.xml");
			FPanel panel = (FPanel)factory.createControlById("panel_main");
			getContentPane().add(panel);
			
			 //初始化服务接口
			baseDataManage = ServiceFactory.getBaseDataService();
			
			radio_enabled = (FRadioGroup)panel.getSubControl("enabled");
			text_code = (FTextField)panel.getSubControl("chr_code");
			text_name = (FTextField)panel.getSubControl("chr_name");
			text_name.setEditable(true);
			text_level = (FTextField)panel.getSubControl("level_num");
			text_level.setEditable(false);
			text_standard = (FTextField)panel.getSubControl("money");
			card_input = (FCard)panel.getSubControl("card_input");
			
			// selectMap must actually be an XMLData, or this cast throws and initialize fails.
			card_input.setData((XMLData)selectMap);
			// Seeding from the loaded value means that an untouched radio saves the row's existing
			// status.
			enabledFlag = radio_enabled.getValue().toString();
			
			List list = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; list != null && i < list.size(); i++) {
			    ((FButton) list.get(i)).addMouseListener(rma);
			}
			
			//是否启用
			radio_enabled.addValueChangeListener(new ValueChangeListener(){
			    public void valueChanged(ValueChangeEvent e){
			    	if(radio_enabled.getValue().toString().equals("1"))
			    		enabledFlag = "1";
			    	else
			    		enabledFlag = "0";
				   }
			});
		
		text_code.setEditable(false);
		text_level.setEditable(false);
		} catch (Exception e) {
			 e.printStackTrace();
			 LogClient.error(e.getMessage());
			 throw e;
		}
	}
	
	/**
	 * 描述：判断父级是否启用
	 */
	public void isParentEnable(String parentID){
		// Expects the parent row to exist. If the parent is disabled, it warns and forces the
		// radio back to "0".
		List listEnable = baseDataManage.getData("enabled", tableName, " and chr_id='"+escapeLiteral(parentID)+"'");
		Map mapEnable = (Map) listEnable.get(0);
		if(mapEnable.get("enabled").toString().equals("0")){
			MessageBox.msgBox(Global.mainFrame, "父级已停用,请先开启父级！", 0);
			radio_enabled.setEditable(false);
			radio_enabled.setValue("0");
			return;
		}
	}
	
	/**
	 * 描述：判断子级是否启用
	 */
	public void isChildEnable(String chrID){
		// Counts this row's enabled children. If there is at least one, it warns and forces the
		// radio back to "1".
		List listEnable = baseDataManage.getData("count(1)", tableName, " and parent_id='"+escapeLiteral(chrID)+"' and enabled in ('1')");
		Map mapEnable = (Map) listEnable.get(0);
		if(Integer.parseInt(mapEnable.get("count(1)").toString()) > 0){
			MessageBox.msgBox(Global.mainFrame, "本级下有启用的子级,请先停用子级！", 0);
			radio_enabled.setEditable(false);
			radio_enabled.setValue("1");
			return;
		}
	}
	
	private static String escapeLiteral(String value){
		return value == null ? null : value.replaceAll("'", "''");
	}
	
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
	    if (e.getSource() instanceof FButton) {
		    FButton button = (FButton) e.getSource();
		    if (!button.isEnabled())
		    	return;
	    }
	    
		if(id.equalsIgnoreCase("btn_save")){
			if(text_standard.getValue().equals("")){
				MessageBox.msgBox(Global.mainFrame,"请输入标准工资！",0);
			}else if(text_name.getValue().equals("")){
				MessageBox.msgBox(Global.mainFrame,"显示名不能为空！",0);
			}else{
				List list = new ArrayList();
				Map map = new HashMap();
				XMLData xmlData = card_input.getData();
				
				//判断父级是否已启用
				if( selectMap.get("parent_id") != null && xmlData.get("enabled").toString().equals("1")){
					isParentEnable(selectMap.get("parent_id").toString());
				}
				//判断子级是否已停用
				if(selectMap.get("chr_id") != null && xmlData.get("enabled").toString().equals("0")){
					isChildEnable(selectMap.get("chr_id").toString());
				}
				
				// The fresh HashMap is replaced by the caller's own map, so the edited values are
				// written into selectMap before the save is attempted, even if it then fails.
				map = selectMap;
				map.put("chr_code",xmlData.get("chr_code"));
				map.put("chr_name", xmlData.get("chr_name"));
				map.put("level_num", text_level.getValue());
				map.put("enabled", enabledFlag);
				map.put("money", xmlData.get("money"));
				list.add(map);

				try {
					// The dialog closes only after a successful save; on AppException it stays
					// open.
					baseDataManage.modifyRankData(map, tableName);
					dispose();
				} catch (AppException e1) {
					MessageBox box = new MessageBox("保存失败！", e1.getMessage(), 2, 1);
					box.setVisible(true);
				}
			}
		}
		else if(id.equalsIgnoreCase("btn_cancel")){
			this.dispose();
		}
	}
}
