/*
 * Edit panel for one person's salary record within a salary category, built on InputPanel with one
 * of two XML layouts chosen in initialize from the RG_CODE parameter. Three paths save: the save
 * button, focus leaving an editable decimal field, and okAction after the back-pay dialog. Each
 * runs the same chain: read the panel, checkData (base checks plus a no-negatives rule), copy into
 * the shared data map, processData, save through the salary service, then refill the panel with
 * the person's row reloaded by per_id. Every saved result is appended to modifyList, which refresh
 * uses to replace matching table rows, and MoveNextPrev keeps the list panel's selection on the
 * current record.
 */
package com.milatec.salary.util.commonui;

import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.dto.FControlDTO;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ListSelectionModel;

public class SalaryModify extends InputPanel
{
	private static final long serialVersionUID = 1L;
	
	//业务接口
	private ISalaryManage salaryManage = null;
	//工资类别
	private String saltype = null;
	//列表
	private FTable table;
	//修改的人员列表
	private List modifyList;
	//工资业务的最近一次更新时间
	private String billLastVer = null;
	/**
	 * List panel whose selection MoveNextPrev changes; it is used without a null check, so
	 * setListPanel must be called before that method runs.
	 */
	private FListPanel listPanel = null;	
	
	/**
	 * 录入模式，2 时按当前索引直接选中列表行
	 */
	private int flag=1;
	private String moduleFlag = "PersonInfoMain";
	
	public FTable getTable() {
		return table;
	}
	
	public void setListPanel(FListPanel listPanel) {
		this.listPanel = listPanel;
	}
	
	public void setTable(FTable table) {
		this.table = table;
	}

	
	public com.milatec.salary.business.ibs.ISalaryManage getSalaryManage() {
		return salaryManage;
	}

	
	public void setSalaryManage(
			com.milatec.salary.business.ibs.ISalaryManage salaryManage) {
		this.salaryManage = salaryManage;
	}

	
	public String getSaltype() {
		return saltype;
	}

	
	public void setSaltype(String saltype) {
		this.saltype = saltype;
	}

	
	public void setBillLastVer(String billLastVer) {
		this.billLastVer = billLastVer;
	}

	
	public String getBillLastVer() {
		return billLastVer;
	}
	
	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setModuleFlag(String moduleFlag)
	{
		this.moduleFlag = moduleFlag;
	}

	public SalaryModify(Frame owner)
	{
		super(owner,"121001004");
	}

	public SalaryModify(Frame owner, boolean isPrevNext) {
		super(owner, "121001004", "MODIFY", false, isPrevNext);
	}

	public SalaryModify(Frame owner, boolean isPrevNext, int index) {
		super(owner, "121001004", "MODIFY", false, isPrevNext, index);
	}

	/**
	 * Must run before save or refresh, because modifyList is created here. The service comes from
	 * the local factory when Global.loginmode is 0 and from the session's off-server bean
	 * otherwise. The layout file is set before super.initialize() runs.
	 */
	public void initialize() throws Exception 
	{
		modifyList = new ArrayList();
		if (Global.loginmode == 0) {
			this.salaryManage = ServiceFactory.getSalaryManageService();
		}
		else {
			this.salaryManage = (ISalaryManage) SessionUtil.getOffServerBean("sal.salaryManageService");
		}
		// The substring match means a parameter containing 4403 anywhere, not only as a prefix,
		// selects the alternative layout.
		if(this.salaryManage.getPara("RG_CODE").indexOf("4403")>-1){
			this.setXml("com/milatec/salary/util/commonxml/SZSalaryModify.xml");
		}else{			
			this.setXml("com/milatec/salary/util/commonxml/salarymodify.xml");
		}
		
		super.initialize();
	}
	/**
	 * Walks only the direct children of inputpanel, so nested components get no listener.
	 * Visibility and editability are read once, at the time of this call, so a field made editable
	 * later is not hooked.
	 */
	void addListeners(){		
		for(int i=0;i<this.inputpanel.getComponentCount();i++){
			Component thisCom=this.inputpanel.getComponent(i);
			if(thisCom instanceof FDecimalField){
				if(((((FDecimalField)thisCom).isVisible())&&(((FDecimalField)thisCom).isEditable()))){
					final com.milatec.pf.control.FDecimalField fDecimalField=(com.milatec.pf.control.FDecimalField)thisCom;
					//失去焦点时保存当前录入的数据并刷新界面
					fDecimalField.getEditor().addFocusListener(new FocusListener(){
						public void focusGained(FocusEvent e) {
							
						}
						// Leaving the field saves at once with EDIT_FLAG forced to INPUT, whereas
						// the save button uses the panel's editFlag. Only AppException is caught
						// and shown; other exceptions, such as a NullPointerException from a
						// missing per_id, are not shown in a message box.
						public void focusLost(FocusEvent e) {
							data.put("EDIT_FLAG", "INPUT");
							try {	                	
							    //获取当前录入界面的数据
				                XMLData resourceData = inputpanel.getData();
				                //检测数据
				                checkData(resourceData);
				                copyNewDatatoData(data, resourceData);
				                //处理数据
				                processData(data);
				                //保存数据
				                save(data);
				        		// The panel is refilled from the server's current copy of the
				        		// person's row, with chr_code and chr_name taken from data and put
				        		// on it before setData.
				        		String perID=data.get("per_id").toString();
								XMLData newData = salaryManage.getNewData(perID);
								newData.put("chr_code", data.get("chr_code").toString());
								newData.put("chr_name", data.get("chr_name").toString());
								inputpanel.setData(newData);
				        		
							} catch (AppException e1) {
								MessageBox.msgBox(Global.mainFrame,e1.getMessage(), 1);
							}
						}
			         });
					fDecimalField.addValueChangeListener(new ValueChangeListener() {
						public void valueChanged(ValueChangeEvent ve) {
						}
					});				
				}
			}			
		}		
	}
	
	/**
	 * 保存到数据库
	 * @param data
	 * @throws AppException
	 */
	public void save(XMLData data) throws AppException
	{
		// last_ver in the caller's map is overwritten with the local time, so the passed map
		// changes as a side effect. The map returned by updateSalary, not the input, is what goes
		// into modifyList. The elapsed milliseconds are printed to standard output.
		long sTime = System.currentTimeMillis();
		
		// 更新最后时间
		data.put("last_ver",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		XMLData modifydata =salaryManage.updateSalary(data, true, "#SAL_SALARY#");
		//将更新数据加到更新列表中
		modifyList.add(modifydata);
	    long eTime = System.currentTimeMillis();
	    System.out.println("*********************保存工资数据****   "+(eTime-sTime)+"************");
	}
	
	/**
	 * 用修改后的数据更新编辑表界面
	 */
	public void refresh(List list)
	{
		// For each record in modifyList, in save order, the first matching table row is replaced
		// in place, and a record with no match changes nothing. modifyList is never cleared here,
		// so if person A was saved twice, A's row is first replaced by the older copy and then by
		// the newer one, and the latest save wins.
		List datalist = table.getData();
		String [] chr_id = new String[modifyList.size()];
		
		for (int i = 0; i < modifyList.size(); i++) {
			
			
			Map modifymap = (Map)modifyList.get(i);
			//修改的人员ID
			chr_id[i]= modifymap.get("chr_id").toString();
			
			//查找此人在编辑表中的位置
			for (int k = 0;  k < datalist.size(); k++) {
				Map map = (Map)datalist.get(k);
				// Matching is by value across all columns of the row, not by the chr_id key alone.
				if(map.containsValue(chr_id[i])){
					datalist.remove(k);//删除数据
					datalist.add(k,modifymap);//加入修改后的数据
					break;
				}
			}
		}
		
		table.setData(datalist);//更新编辑表
	}
	//SQL 字符串常量中的单引号转义
	private static String quote(String text){
		// Doubles each single quote so the value can sit inside a '...' SQL literal, e.g. a'b
		// becomes a''b. Null passes through, and string concatenation then renders it as the text
		// null.
		return text == null ? null : text.replace("'", "''");
	}
	
	/**
	 * 按钮点击：补发工资录入或保存
	 */
	public void mouseClicked(MouseEvent e)	
	{
		// The base handler runs first for every click; this method then acts only on the btn_bf
		// and btn_save ids.
		super.mouseClicked(e);
		String id = SalaryUtil.getButtonId(e);
		
		// The back-pay dialog is given this panel, the service and the current data map.
		if(id.equalsIgnoreCase("btn_bf")){
				//单人录入补发工资界面
				SalaryBfInput ci=new SalaryBfInput(Global.mainFrame,this,salaryManage,data);
				//工资项目集合，除人员代码，姓名，补发工资，补发扣税额，补发应发额，扣收调整
				String  en_code=data.get("en_code").toString();
				// Selects the enabled items with item_flag above 0 and gzxxz of 1 or 3 for the
				// current en_code and salary category. It excludes the fields BFGZ, KSDS, BKGZ and
				// BKGZTAX and orders by gzxxz, then order_num. Both inserted values pass through
				// quote.
				List itemList=salaryManage.getSelectSalItem("  and a.en_code= '"+quote(en_code)+"'"+" and b.enabled=1 and a.saltype_code='"+quote(this.saltype)+"'"+
		         " and b.item_flag>0 "+
				 " and ((b.gzxxz=1 or b.gzxxz=3) and "+
				 " upper(b.field_name)<>'BFGZ' and upper(b.field_name)<>'KSDS' "+
				 " and upper(b.field_name)<>'BKGZ' and upper(b.field_name)<>'BKGZTAX') order by b.gzxxz,a.order_num");
				List v_List=new ArrayList();
				// The last four items of the ordered list are left out, and chr_code and chr_name
				// are skipped; each remaining field name becomes a lower-case control id. With 10
				// items, indexes 0 to 5 are considered; with four or fewer, none are.
				for(int i=0;i<itemList.size()-4;i++){
					FControlDTO dto=new FControlDTO();
					Map map=(Map)itemList.get(i);
					if(!map.get("field_name").toString().toLowerCase().equals("chr_code")&&!map.get("field_name").toString().toLowerCase().equals("chr_name")){
						dto.setId(map.get("field_name").toString().toLowerCase());
						v_List.add(dto);
					}
				}
				ci.setViewList(v_List);
				// The dialog starts from the defaults the service fills into an empty map, not
				// from the person's current values.
				XMLData detailData=new XMLData();
				detailData=salaryManage.setSalaryDefault(detailData);			
				ci.setData(detailData);
				try {
					ci.initialize();
					ci.setVisible(true);
				} catch (Exception e1) {
					e1.printStackTrace();
					MessageBox.msgBox(Global.mainFrame,e1.getMessage(), 1);
				}	
				
				}else if(id.equalsIgnoreCase("btn_save")){					
					// Uses the panel's editFlag; the rest of the sequence matches the focus-lost
					// path.
					data.put("EDIT_FLAG", editFlag);
					try {					
		                //获取当前录入界面的数据
		                XMLData resourceData = inputpanel.getData();
		                //检测数据
		                checkData(resourceData);
		                copyNewDatatoData(data, resourceData);
		                //处理数据
		                processData(data);
		                //保存数据
		                save(data);
						String perID=data.get("per_id").toString();
						XMLData newData = salaryManage.getNewData(perID);
						newData.put("chr_name", data.get("chr_name").toString());
						newData.put("chr_code", data.get("chr_code").toString());
						inputpanel.setData(newData);
						
					} catch (com.milatec.pf.util.exception.AppException e1) {
						MessageBox.msgBox(Global.mainFrame,e1.getMessage(), 1);
					}					
				}			
	}
	
	/**
	 * 单人录入补发工资确认后，合并补发结果并保存
	 * @param resultData
	 */
	public void okAction(XMLData resultData){
		//只处理补发工资,补发扣税,补发应发
		try {
			// Only bfgztax, bfgz and bfgzyfe are taken from the dialog result. They are matched
			// case-insensitively and stored under the result's own key spelling. All other result
			// values are ignored, and the panel's other current input is kept.
			XMLData resourceData=inputpanel.getData();
			String strKey;
			for(Iterator iter = resultData.keySet().iterator(); iter.hasNext();)
	        {
	            strKey = iter.next().toString();
	            if(strKey.equalsIgnoreCase("bfgztax")||strKey.equalsIgnoreCase("bfgz")||strKey.equalsIgnoreCase("bfgzyfe")){
	            	resourceData.put(strKey, resultData.get(strKey));
	            }
	        }
			//检测数据
            checkData(resourceData);
            copyNewDatatoData(data, resourceData);
            //处理数据
            processData(data);
            //保存数据
            save(data);
            String perID=data.get("per_id").toString();
			XMLData newData = salaryManage.getNewData(perID);
			newData.put("chr_name", data.get("chr_name").toString());
			newData.put("chr_code", data.get("chr_code").toString());
			inputpanel.setData(newData);
			MessageBox.msgBox(Global.mainFrame,"补发工资与税额计算成功！", 2);
		} catch (Exception e) {
			// Any failure, including a check failure, is shown with message type 2, the same type
			// used for the success message.
			e.printStackTrace();
			MessageBox.msgBox(Global.mainFrame,e.getMessage(),2);
		}
	
	}
	/**
     * 在人员列表中选中当前索引对应的行
     * @param currentIndex 当前索引
     */
    public void MoveNextPrev(int currentIndex){
    		
    	// Unless flag is 2, currentIndex indexes the selected rows, not all rows. The record at
    	// that position is found by chr_id in the full data, and that row alone is selected.
    	// Example: the selected rows are full rows 3 and 7, so currentIndex 1 takes row 7's chr_id
    	// and selects row 7. If nothing matches, the selection is left unchanged.
    	if(flag != 2){    		
    		// The selected data is read before clearSelection, which would otherwise empty it.
    		List list = listPanel.getSelectedData();
    		List all_list = listPanel.getData();
    		
    		Map data = (Map)list.get(currentIndex);
    		String chr_id = (String)data.get("chr_id");
    		
    		int i = 0;
    		boolean finded = false;
    		while( i < all_list.size())
       		{
    			Map _data = (Map)all_list.get(i);
    			String _chr_id = _data.get("chr_id").toString();
    			if (chr_id.equals(_chr_id))
    			{
    				finded = true;
    				break;
    			}
    			i++;
       		}
    		
    		if (finded ==true)
    		{	   			
    			listPanel.clearSelection();
    			ListSelectionModel model = listPanel.getSelectionModel();
    			model.addSelectionInterval( i, i);
    			listPanel.setSelectionModel(model);
    		}
    		else
    			return;
    		
    	}
    	else
    	{
    		// With flag 2, currentIndex is used directly as the row in the full list.
    		listPanel.clearSelection();
			ListSelectionModel model = listPanel.getSelectionModel();
			model.addSelectionInterval( currentIndex, currentIndex);
			listPanel.setSelectionModel(model);
    	}
    }

	/**
	 * 检查数据是否正确
	 */
	public void checkData(XMLData data) throws AppException
	{
		// Any base-check failure, checked or not, is rethrown as AppException carrying only its
		// message, so callers that catch AppException can show it. The negative check runs only if
		// the base check passes.
		try
		{
			super.checkData(data);
		}
		catch(Exception e)
		{
			throw new AppException("",e.getMessage());
		}
		checkNegativeData(data);
	}
	/**
	 * 检测不能输入负数的数据
	 * @param data
	 * @throws AppException
	 */
	protected void checkNegativeData(XMLData data) throws AppException
	{
		try
		{
			// Display types come from the service for the same form id given to the superclass
			// constructor. For each input field shown as decimal, except ynssde, a non-null value
			// below zero stops the check with that field's title in the message, and the first
			// such field wins. A field missing from dispMap, or a value that is not a number, also
			// ends in AppException, because every exception here is rethrown with its message.
			Map dispMap = salaryManage.getUiFieldDisp("121001004");
			// 获得输入界面内的控件列表
			List list = inputpanel.getAllInputFields();
			String fieldName;
			String cnName;
			String display;
			for (int i =0; i<list.size();i++)
			{	
				fieldName = ((FControlDTO)list.get(i)).toXMLData().get("id").toString();
				cnName = ((FControlDTO)list.get(i)).toXMLData().get("title").toString();
				display = dispMap.get(fieldName).toString();
				// 数值型字段（ynssde 除外）不能为负数
				if (display.equalsIgnoreCase("decimal"))
				{
					if(!fieldName.equalsIgnoreCase("ynssde"))
						if((data.get(fieldName)!=null)&&(Double.parseDouble(data.get(fieldName).toString())<0))
						{
							throw new AppException("",cnName+"的值不能为负数！");
						}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new AppException("",e.getMessage());
		}
	}
	
	    /**
     * 检测两个XMLData的差别
     * @param oldData 旧的数据
     * @param newData 更新后的数据
     * @return newData中任意一个键的值在oldData中没有或者不相同，则返回false
     */
    public boolean checkNewData(XMLData oldData, XMLData newData)
    {
        // Only keys present in newData are compared, and null counts as an empty string. Values
        // that differ only in letter case are equal, and so are differing strings that parse to
        // the same double, e.g. 100 and 100.00. Any other difference, including a non-numeric
        // side, stops the loop and returns false; keys found only in oldData are ignored.
        Iterator keyIterator = newData.keySet().iterator();
        boolean flag = true;
        while(keyIterator.hasNext()){
            String key = (String)keyIterator.next();
            String oldValue = "";
            String newValue = "";
            if(oldData.get(key) != null)
                oldValue = oldData.get(key).toString();
            if(newData.get(key) != null)
                newValue = (newData.get(key)).toString();
            if(!oldValue.equalsIgnoreCase(newValue) ){
                try{
                    double _old = Double.parseDouble(oldValue);
                    double _new = Double.parseDouble(newValue);
                    if(_old == _new)
                        continue;
                    flag = false;
                    break;
                }catch(Exception e){
                    flag = false;
                    break;
                }
            }
        }
        return flag;
    }
}
