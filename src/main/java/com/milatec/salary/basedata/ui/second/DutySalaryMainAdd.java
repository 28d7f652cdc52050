/*
 * A modal dialog that proposes the code, level and display name for a new salary-grade row under a
 * chosen parent, then saves it through the base-data service. The table name (setLevelNum(String))
 * and the level count (setLevelNum(int)) must be set before initialize, because every query and
 * every level comparison uses them. Choosing a parent runs the code-generation listener, while
 * setDefaultCardData resets the form to a new top-level row and reloads the parent tree. A
 * RefMouseAdapter bound to this dialog is attached to each button, and mouseClicked validates and
 * writes the row, then either resets the form or closes.
 */
package com.milatec.salary.basedata.ui.second;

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
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.basedata.ibs.IBaseData;
import com.milatec.salary.util.ClientUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class DutySalaryMainAdd extends JDialog{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Kept in step with radio_enabled by its listener and saved as the "enabled" column.
	 */
	private String enabledFlag = "1";	//是否启用标志

	/**
	 * "0" marks a row that can have children and "1" a leaf; set by the parent listener branches
	 * and reset to "0" by setDefaultCardData.
	 */
	private String leafFlag = "";	//是否叶级
	
	/**
	 * chr_id saved as parent_id; empty for a top-level row.
	 */
	private String parentID = "";
	
	private IBaseData baseDataManage = null;
	
	private FCheckBox check_continue = null;	//继续增加复选框
	
	private FTreeAssistInput assist_parent = null;	//上级
	
	private FRadioGroup radio_enabled = null;	//是否启用
	
	private FTextField text_code = null;	//代码
	
	private FTextField text_name = null;	//显示名
	
	private FTextField text_level = null;	//级数
	
	private FTextField text_standard = null;	//标准工资
	
	private FCard card_input = null;
	
	/**
	 * Rows last loaded into the parent tree by setDefaultCardData.
	 */
	private List listDuty = null;
	
	/**
	 * When true, a successful save resets the form for another entry instead of closing.
	 */
	private boolean continueFlag = false;
	
	/**
	 * Depth of the hierarchy; the parent listener compares the selected level with levelNum-2,
	 * levelNum-1 and levelNum to pick how the new code is built.
	 */
	private int levelNum = 1;			//级数
	
	/**
	 * Table that every query reads and whose name picks the save method.
	 */
	private String tableName = "";	//数据库表名

	
	public int getLevelNum() {
		return levelNum;
	}

	public void setLevelNum(int levelNum) {
		this.levelNum = levelNum;
	}

	/**
	 * Despite sharing the int setter's name, this stores the table name, and it must be called
	 * before initialize.
	 */
	public void setLevelNum(String tableName) {
		this.tableName = tableName;
	}

	public DutySalaryMainAdd(JFrame owner) {
		super(owner);
		setTitle("增加");
		setSize(300, 260);
		setLocation(300, 200);
		setModal(true);
	}
	
	public void initialize()throws Exception {
		try {
			UIControlFactory factory = new UIControlFactory("com/milatec/salary/basedata/xml/second/DutySalaryMainAdd.xml");
			FPanel panel = (FPanel)factory.createControlById("panel_main");
			getContentPane().add(panel);
			
			 //初始化服务接口
			baseDataManage = ServiceFactory.getBaseDataService();
			
			check_continue = (FCheckBox)panel.getSubControl("check_continue");
			assist_parent = (FTreeAssistInput)panel.getSubControl("assist_parent");
			assist_parent.setEditable(false);
			radio_enabled = (FRadioGroup)panel.getSubControl("radio_enabled");
			
			text_code = (FTextField)panel.getSubControl("text_code");
			text_name = (FTextField)panel.getSubControl("text_name");
			text_name.setEditable(true);
			text_level = (FTextField)panel.getSubControl("text_level");
			text_level.setEditable(false);
			text_standard = (FTextField)panel.getSubControl("text_standard");
			card_input = (FCard)panel.getSubControl("card_input");
			
			List list = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; list != null && i < list.size(); i++) {
			    ((FButton) list.get(i)).addMouseListener(rma);
			}
			
			//继续增加
			check_continue.addValueChangeListener(new ValueChangeListener(){
			    public void valueChanged(ValueChangeEvent e){
			    	// The checkbox value is compared as the string "true".
			    	if(check_continue.getValue().toString().equals("true"))
			    		continueFlag = true;
			    	else
			    		continueFlag = false;
				   }
			});
			//是否启用
			radio_enabled.addValueChangeListener(new ValueChangeListener(){
			    public void valueChanged(ValueChangeEvent e){
			    	if(radio_enabled.getValue().toString().equals("1"))
			    		enabledFlag = "1";
			    	else
			    		enabledFlag = "0";
				   }
			});
			//上级
			assist_parent.addValueChangeListener(new ValueChangeListener(){
			    // Builds the proposed code from the selected parent's level; codes hold three
			    // digits per level, so a level-n prefix is n*3 characters long.
			    public void valueChanged(ValueChangeEvent e){
			    	radio_enabled.setEditable(true);
			    	radio_enabled.setValue("1");
			    	
			    	String chrCode = "";			//代码
			    	String chrName = "";			//显示名
			    	String maxCode = "";			//最大代码值(来自数据库)
			    	String sign = "";				//显示名后面的级数的符号
			    	String selectCode = "";
			    	int selectLevelNum = 0;
			    	if(assist_parent.getSelectedData() != null){
			    		selectCode = assist_parent.getSelectedData().get("chr_code").toString();
			    		selectLevelNum = Integer.parseInt(assist_parent.getSelectedData().get("level_num").toString());
			    	}
			    	
			    	// A cleared parent falls back to a new top-level row.
			    	if(assist_parent.getValue() == null){
					    setDefaultCardData();
			    	}
			    	else if(assist_parent.getSelectedData() == null){
			    		return;
			    	}
			    	else if(selectLevelNum <= levelNum - 2){
			    		leafFlag = "0";
			    		text_level.setValue(String.valueOf(selectLevelNum+1));
			    		parentID = assist_parent.getSelectedData().get("chr_id").toString();
			    		isParentEnable(parentID);
			    		text_level.setValue(String.valueOf(selectLevelNum+1));
			    		//查询数据库表内的最大代码值max(chr_code)及最大级数max(level_num)
					    List listMax = baseDataManage.getData("max(chr_code),max(level_num)", tableName, 
					    		"and is_leaf=0 and level_num<="+(selectLevelNum+1)+" and chr_code like '"+escapeLiteral(selectCode)+"%'");
					    Map map = (Map) listMax.get(0);
				   		int maxLevelNum = Integer.parseInt(map.get("max(level_num)").toString());
				   		maxCode = map.get("max(chr_code)").toString();
				   		if(maxLevelNum == selectLevelNum){	//如果在所选上级的下面没有下级，则显示新增的代码为 原来的代码加"001"
				   			chrCode = selectCode + "001";
				   			chrName = "";
				   		}
				   		else{	//如果有下级，则取的最大代码值再加一，然后组成代码值
				   			// parseInt drops leading zeros, so only the last three digits are kept
				   			// and the parent prefix is put back in front.
				   			chrCode = String.valueOf(Integer.parseInt(maxCode) + 1);
				   			chrCode = selectCode.substring(0, selectLevelNum * 3) + chrCode.substring(chrCode.length()-3, chrCode.length());
				   			chrName = "";
				   		}
				   		text_standard.setValue("0");
						text_code.setValue(chrCode);
						text_name.setValue(chrName);
			    	}
			    	else if(selectLevelNum == (levelNum - 1)){
			    		leafFlag = "1";
			    		text_level.setValue(String.valueOf(selectLevelNum+1));
			    		parentID = assist_parent.getSelectedData().get("chr_id").toString();
			    		isParentEnable(parentID);
			    		//查询数据库表内的最大代码值max(chr_code)及最大级数max(level_num)
					    List listMax = baseDataManage.getData("max(chr_code),max(level_num)", tableName, 
					    		" and (is_leaf=0 or substr(chr_code,length(chr_code),1)='0') and level_num<="+(selectLevelNum+1)+" and chr_code like '"+escapeLiteral(selectCode)+"%'");
						
					    Map map = (Map) listMax.get(0);
				   		int maxLevelNum = Integer.parseInt(map.get("max(level_num)").toString());
				   		maxCode = map.get("max(chr_code)").toString();
				   		// With parent "002004" and no children, the code becomes "002004010" with
				   		// the name "01级".
				   		if(maxLevelNum == selectLevelNum){	//如果在所选上级的下面没有下级，则显示新增的代码为 原来的代码加"010"
				   			chrCode = selectCode + "010";
				   			chrName = "01级";
				   		}
				   		else{
				   			//如果有下级，则取最大代码倒数第三位和倒数第二位的值,若全为9，则不能再增加
				   			String coderule = maxCode.substring(maxCode.length()-3, maxCode.length()-1);
				   			if(coderule.equals("99")){
				   		    	MessageBox msg = new MessageBox("要添加到指定父级的级数不能超过99级！",2,1);
					    		text_code.setValue("");
				   				text_name.setValue("");
				   				text_level.setValue("");
								msg.setVisible(true);
								setDefaultCardData();
				   				return;
				   			}
				   			else if(maxLevelNum > selectLevelNum){	//如果不是全为9，则取的最大代码值再加十，然后组成代码值
					   			chrCode = String.valueOf(Integer.parseInt(maxCode) + 10);
					   			chrCode = selectCode.substring(0, selectLevelNum * 3) + chrCode.substring(chrCode.length()-3, chrCode.length());
					   			chrName = chrCode.substring(chrCode.length()-3, chrCode.length()-1) + "级";
				   			}
				   		}
				   		text_standard.setValue("");
						text_code.setValue(chrCode);
						text_name.setValue(chrName);
					    }else if(selectLevelNum == levelNum){
					    	leafFlag = "1";
					    	text_level.setValue(String.valueOf(selectLevelNum));
				    		parentID = assist_parent.getSelectedData().get("parent_id").toString();
				    		isParentEnable(parentID);
				    		
					    	String lastCodeValue = "";		
					    	// Drops the final digit, so for "002004030" the search prefix is
					    	// "00200403".
					    	String selectBaseCode = selectCode.substring(0, selectCode.length()-1);
					    	
					    	List listMax = baseDataManage.getData("max(chr_code)", tableName, "and chr_code like '"+escapeLiteral(selectBaseCode)+"%'");
				    		maxCode = ((Map)listMax.get(0)).get("max(chr_code)").toString();
				    		
				    		// A max of "002004031" becomes 2004032, so the final digit is "2". If
				    		// the max ends in 9, the final digit rolls over to "0" and the add is
				    		// refused.
				    		maxCode = String.valueOf(Integer.parseInt(maxCode) + 1);
							lastCodeValue = maxCode.charAt(maxCode.length()-1) + "";
							if(lastCodeValue.equals("0")){
					    		MessageBox.msgBox(Global.mainFrame,"要添加到指定父级的级差数已经达到9级,不能超过9级！",
								     		  1);
					    		text_code.setValue("");
				   				text_name.setValue("");
				   				text_level.setValue("");
								return;
							}
							
				    		// One "$" per unit of the final digit; "2" gives "$$" and the name
				    		// "03$$".
				    		for(int i = 0; i < Integer.parseInt(lastCodeValue); i++){
				    			sign = sign + "$";
				    		}
				    		chrCode = selectBaseCode + lastCodeValue;
				    		chrName = selectBaseCode.substring(selectBaseCode.length()-2, selectBaseCode.length()) + sign;		
					    	text_standard.setValue("");
					    	text_standard.setEditable(true);
							text_code.setValue(chrCode);
							text_name.setValue(chrName);
					    }
				}
		});
		
		// Code and level are always filled in by the listener or setDefaultCardData, never typed
		// by the user.
		text_code.setEditable(false);
		text_level.setEditable(false);
		setDefaultCardData();
		
		} catch (Exception e) {
			 e.printStackTrace();
			 // The error is logged and rethrown so the caller knows the dialog did not build.
			 LogClient.error(e.getMessage());
			 throw e;
		}
	}
	
	/**
	 * 描述：判断父级是否启用
	 */
	public void isParentEnable(String parentID){
		// Reads the parent's enabled value and expects at least one row. If the parent is
		// disabled, the radio is locked at "0" so the new child starts disabled too.
		List listEnable = baseDataManage.getData("enabled", tableName, " and chr_id='"+escapeLiteral(parentID)+"'");
		Map mapEnable = (Map) listEnable.get(0);
		if(mapEnable.get("enabled").toString().equals("0")){
			radio_enabled.setEditable(false);
			radio_enabled.setValue("0");
		}
	}
	
	/**
	 * Doubles single quotes so that values placed inside the quoted SQL literals stay inside them;
	 * null passes through unchanged.
	 */
	private static String escapeLiteral(String value){
		return value == null ? null : value.replaceAll("'", "''");
	}
	
	/**
	 * Resets the form to a new top-level row whose code is the largest level-1 code plus one,
	 * left-padded to three digits. "007" gives "008", and an empty table (null max) gives "001".
	 */
	public void setDefaultCardData(){
		String maxCode = "";	//最大代码值(来自数据库)
		String chrCode = "";
		//默认值：父节点为空；代码为最大值加1；是否启用为是；是否叶级为否；显示名为空，且可手动录入

		radio_enabled.setEditable(true);
		radio_enabled.setValue("1");
		
		//查询数据库表内的最大代码值max(chr_code)
		List listMax = baseDataManage.getData("max(chr_code)", tableName, "and level_num=1");
		Map map = (Map) listMax.get(0);
		if(map.get("max(chr_code)") == null)
			chrCode = "001";
		else{
			maxCode = map.get("max(chr_code)").toString();
			chrCode = String.valueOf(Integer.parseInt(maxCode)+1);
			while(chrCode.length() < 3){	//保证显示为3位代码数
				chrCode = "0" + chrCode;
			}
		}
		leafFlag = "0";
		parentID = "";
		text_code.setValue(chrCode);
		text_level.setValue("1");
		text_name.setEditable(true);
		text_name.setValue("");
		text_standard.setValue("0");

		assist_parent.setValue("");
		
		// Only rows that can be parents are loaded into the tree: non-leaf rows and rows whose
		// code ends in '0'. A bottom-level row ending in '0' can therefore be picked, which leads
		// to the sibling branch.
		listDuty = baseDataManage.getData("*", tableName, 
				"and (is_leaf=0 or substr(chr_code,length(chr_code),1)='0') order by chr_code");
		assist_parent.setData(new ClientUtil().listToXmlData(listDuty));
	}
	
	/**
	 * The control id is read reflectively through getId, but only for the left button. Any other
	 * button leaves id empty, so neither branch matches.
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
	    if (e.getSource() instanceof FButton) {
		    FButton button = (FButton) e.getSource();
		    if (!button.isEnabled())
		    	return;
	    }
	    
		if(id.equalsIgnoreCase("btn_save")){
			// Checks run in order: the standard salary first, then the display name; the first
			// failure shows a message and nothing is saved.
			if(text_standard.getValue().equals("")){
				MessageBox.msgBox(Global.mainFrame,"请输入标准工资！",0);
			}else if(text_name.getValue().equals("")){
				MessageBox.msgBox(Global.mainFrame,"显示名不能为空！",0);
			}else{
			    List list = new ArrayList();
			    Map map = new HashMap();
				// Code, name and money come from the card data keyed by control id, while the
				// level is read from the text field directly.
				XMLData xmlData = card_input.getData();
		    	map.put("chr_code", xmlData.get("text_code"));
			    map.put("chr_name", xmlData.get("text_name"));
			    // Each saved row gets a freshly generated chr_id.
			    map.put("chr_id", UUIDRandom.generate());
			    map.put("level_num", text_level.getValue());
			    map.put("enabled", enabledFlag);
			    map.put("is_leaf", leafFlag);
			    map.put("parent_id", parentID);
			    map.put("money", xmlData.get("text_standard"));
		    	
			    list.add(map);
		    	try{
		    		// The table name picks the service method. No branch matches any other name,
		    		// yet the form still resets or closes afterwards.
		    		if(tableName.equals("SAL_POSSALGR"))	//职务
		    			baseDataManage.addDutyData(list);
		    		else if(tableName.equals("SAL_PTPOSSALGR"))	//职称
						baseDataManage.addTitleData(list);
				    else if(tableName.equals("SAL_SALARYGR"))	//工资级别
				    	baseDataManage.addLevelData(list);
			    	
			    	if(continueFlag)
					     setDefaultCardData();	//如果是连续增加，则调用setDefaultCardData()方法每次默认初始化数据
			    	else
			    		this.dispose();
		    	}catch(AppException e1){
		    		// On failure the dialog stays open with the entered values.
		    		MessageBox box = new MessageBox("保存失败！", e1.getMessage(), 1, 1);
	    			box.setVisible(true);
		    	}
			}
		}
		else if(id.equalsIgnoreCase("btn_cancel")){
			this.dispose();
		}
	}
}
