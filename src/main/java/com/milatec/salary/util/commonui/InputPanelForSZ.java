/*
 * A modal Swing dialog that edits one set of field values and writes them into every record of a
 * list. initialize builds a button panel from an XML layout and an FInputPanel for the view, fills
 * the panel with the first list record or with data given through setData, and keeps a clone in
 * oldData. On OK, the panel values are checked for required fields and copied into each record
 * with the edit flag. Each record is then completed from tree-assist and combo-box selections,
 * stripped of null entries, and passed to the subclass save and refresh. Cancel only calls refresh
 * and closes, and all setters must be called before initialize.
 */
package com.milatec.salary.util.commonui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.dto.FControlDTO;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

public abstract class InputPanelForSZ extends JDialog {

	protected static final long serialVersionUID = 1L;
	
	protected FInputPanel inputpanel = null;
	protected XMLData data = null;//新增的数据
	protected XMLData oldData = null;//原始数据，可用于检验，与data的值是相同的。
	
	/**
	 * Each entry is a Map whose "field_name" value, lowercased, becomes a control id; when null,
	 * the panel is built from the view name alone.
	 */
	private List itemList = null; //编辑或新建时要显示的列信息，每项以field_name给出字段名

	protected String viewName = null;
	private int width = 0; //输入面板对话框的宽
	private int height = 0;//输入面板对话框的高
	
	/**
	 * Records that the OK button updates; when set, its first element replaces data in initialize.
	 */
	private List list = null; //存放的编辑后的列表数据
	
	private boolean isPrevNext = false;//是否显示上一个下一个
	
	/**
	 * Id of the control that the XML layout must define, with btn_ok and btn_cancel as
	 * sub-controls.
	 */
	private String panel_id = "panel_main";//面板的名称
	
	/**
	 * Written under the key EDIT_FLAG into every record on OK.
	 */
	protected String editFlag = "INPUT";
	
	protected String xml = "com/milatec/salary/util/commonxml/CommonInput05.xml";//要显示的输入界面的xml文件
	
	public InputPanelForSZ(Frame owner,String viewName)
	{
		super(owner);
		this.width = 300;
		this.height = 150;
		this.isPrevNext = false;
		this.viewName = viewName;
	}
	
	public void initialize() throws Exception 
	{
		try
		{
			UIControlFactory factory = new UIControlFactory(xml.toString().trim());
			FPanel panel = (FPanel)factory.createControlById(panel_id);
			
			
			// A set list takes priority over setData, and it must then hold at least one record
			// for get(0).
			if (list != null){
				data = (XMLData) list.get(0);
			}
				

			inputpanel = new FInputPanel();	
			inputpanel.removeAllSubControls();
			
			if (itemList != null)
			{
				List viewList=new ArrayList();
				for (int i = 0; i < itemList.size(); i++) 
				{
					FControlDTO dto = new FControlDTO();			
					Map map1 = (Map)itemList.get(i);
					// Only the id is filled, e.g. field_name "DEPT_ID" gives control id "dept_id".
					dto.setId((map1.get("field_name")).toString().toLowerCase());
					viewList.add(dto);	
				}
				inputpanel.create(viewName,null,null,viewList);
			}else
			{
				inputpanel.create(viewName);
			}
			
		
			setTitle("添加要素");

			// data must be non-null here, because it is cloned next into oldData.
			inputpanel.setData(data);
			//保存原始数据
			oldData=(XMLData) data.clone();

			inputpanel.setPreferredSize(new Dimension(50,20));
			inputpanel.setBounds(10,10,260, 25);
			panel.setBounds(10, 50, 260, 30);

			
			// With no layout manager, the bounds above put the input row at y=10 and the buttons
			// at y=50 inside the default 300x150 dialog.
			getContentPane().setLayout(null);

			getContentPane().add(inputpanel);
			getContentPane().add(panel);
			
			FButton btn_ok = (FButton)panel.getSubControl("btn_ok");
			
			btn_ok.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e) 
						{
							try 
							{
								// Panel values are read fresh on each click; this local hides the
								// data field.
								XMLData data = inputpanel.getData();
								
								checkData(data);

								// For each record, the flag is set, then the panel values
								// overwrite matching keys, then processData adds derived code and
								// name values on top and drops null entries.
								for (int i=0;i<list.size();i++)
								{
									
									((XMLData)list.get(i)).put("EDIT_FLAG",editFlag);
									copyNewDatatoData((XMLData)list.get(i),data);
									processData((XMLData)list.get(i));
								}
								
								//保存数据
								save(list);
								
								MessageBox.msgBox(Global.mainFrame,"保存成功！",3);
								
								// The dialog closes only when the list has records; with an empty
								// list it stays open after the success message.
								if (list.size() > 0)
								{
									refresh(list);
									
									dispose();//使该对话框不可见，并且它使用的所有本机屏幕资源会被释放掉，也不能再显示这个对话框。在这样的一个对话框上调用 show 或者 setVisible() 将会无效。释放该对话框时会产生 WindowClosed 事件。
								}
							}
							catch (Exception ex)
							{
								// A missing required field, a save error or any other failure is
								// shown here, and the dialog stays open.
								MessageBox.msgBox(Global.mainFrame,ex.getMessage(),1);
							}
						}
					});
			
			FButton btn_cancel = (FButton)panel.getSubControl("btn_cancel");
			
			btn_cancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Cancel calls refresh with the list as it stands, without calling save.
					refresh(list);
					
					dispose();
				}
			});
			
			// initialize only configures the dialog; making it visible is left to the caller.
			this.setModal(true);// 这样就可以阻止用户对主窗口操作。直到模式对话框关闭，用户才能对主窗口操作。
			this.setResizable(false);//不能改变窗口大小
			this.setLocation(300,200);
			this.setSize(width, height);
		}
		catch (Exception e)
		{
			// Build errors are printed and rethrown to the caller.
			e.printStackTrace();
			throw e;
		}
		
	}
	
	
	/**
	 * Receives the whole list after every record has been processed; an AppException is shown by
	 * the OK handler.
	 */
	protected abstract void save(final List xmls) throws AppException;
	protected abstract void refresh(List list);
	
	
	/**
	 * Puts every key of newData into data, replacing existing values; keys found only in data are
	 * kept.
	 */
	private void copyNewDatatoData(XMLData data, XMLData newData) {
		Iterator newIterator =  newData.keySet().iterator() ;
		while (newIterator.hasNext()) {
			String key = (String)newIterator.next();
			Object value = newData.get(key) ;
			data.remove(key) ;
			data.put(key, value) ;
		}
	}
	
	/*检查输入的值是否符合要求*/
	public void checkData(XMLData data) throws Exception 
	{
		// A required field counts as missing only when its value is null, so an empty string
		// passes.
		List l = inputpanel.getMustInputFields();  
		
		//l中存放是所有不为空的字段，判断是否为空，如果为空抛出异常
        for(int i=0;i<l.size();i++)
        {
            String fieldName =((FControlDTO)l.get(i)).toXMLData().get("id").toString(); 
            String cnName = ((FControlDTO)l.get(i)).toXMLData().get("title").toString();
            if (data.get(fieldName)==null)
            {
            	throw new AppException("",cnName+"的值不能为空！");
            }
        }
	}

	//根据树形辅助录入和下拉框的选择补全id、code、name字段
	protected void processData(XMLData data)
    {
    	String fieldID = null;
    	String fieldCode = null;
    	String fieldName = null;
    	List list = UITools.getControlByType(inputpanel,"treeassist");
    	for (int i=0;i<list.size();i++)
    	{
    		fieldID = ((FTreeAssistInput)list.get(i)).getId();
    		fieldCode = null;
    		fieldName = null;
    		// Sibling fields are derived by text replacement, e.g. "dept_id" gives "dept_code" and
    		// "dept_name"; for an "id" suffix only the suffix is replaced.
    		if (fieldID.endsWith("id")) 
    		{
    			fieldCode=fieldID.substring(0,fieldID.length()-2)+"code";
    			fieldName=fieldID.substring(0,fieldID.length()-2)+"name";
			}
    		else if (fieldID.endsWith("code")) 
    		{
    			fieldCode = fieldID;
    			fieldName = fieldID.replaceAll("code","name");
    			// An id ending in neither "id" nor "code" leaves fieldCode null, so only chr_id is
    			// written, under the id itself.
    			fieldID = fieldID.replaceAll("code","id");
    		}
    		
    		
    		XMLData selectData = ((FTreeAssistInput)list.get(i)).getSelectedData();
    		if(selectData!=null)
    		{
    			// The selection's chr_id, chr_code and chr_name fill the id, code and name fields.
    			data.put(fieldID,selectData.get("chr_id"));
    			if (fieldCode != null)
    			{
    				data.put(fieldCode,selectData.get("chr_code"));
    				data.put(fieldName,selectData.get("chr_name"));
    			}
    		}
    	
    	}
    	
    	list = UITools.getControlByType(inputpanel,"combobox");
    	for (int i=0;i<list.size();i++)
    	{
    		// Combo boxes with a null or empty value are skipped, and the copied value is left as
    		// it is.
    		if( ((FComboBox)list.get(i)).getValue() !=null && ((FComboBox)list.get(i)).getValue().toString().length()>=1 )
    		{
        		fieldCode = ((FComboBox)list.get(i)).getId();
        		// "code" must appear after the first character; e.g. "sex_code" stores the display
        		// name under "sex_name", while an id such as "code" or "type" stores the raw value
        		// under the id.
        		if(fieldCode.lastIndexOf("code")>0)
        		{
        			fieldName = fieldCode.replaceAll("code", "name");
        			data.put(fieldName,( (FComboBox)list.get(i)).getRefModel().getNameByValue(((FComboBox)list.get(i)).getValue().toString()));
        		}
        		else
        			data.put(fieldCode, ((FComboBox)list.get(i)).getValue().toString());
    		}
    	}
    	
    	//去掉空值
    	Iterator iterator = ((XMLData)data.clone()).keySet().iterator();
    	// Removes every entry whose value is null or the text "null"; keys are taken from a clone
    	// of data, and removal is done on data itself.
    	while(iterator.hasNext())
		{
			String key = (String)iterator.next();

			if (data.get(key)!=null && data.get(key).equals("null")==false)
				continue;
			
			data.remove(key);
		}
    	
    }

	public List getItemList() {
		return itemList;
	}

	public void setItemList(List itemList) {
		this.itemList = itemList;
	}

	public void setData(XMLData data) {
		this.data = data;
	}

	public XMLData getData() {
		return data;
	}

	public String getEditFlag() {
		return editFlag;
	}

	public void setEditFlag(String editFlag) {
		this.editFlag = editFlag;
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	/**
	 * Overrides Component.getHeight, so it returns the configured height used by initialize, not
	 * the dialog's current height.
	 */
	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public FInputPanel getInputpanel() {
		return inputpanel;
	}

	public void setInputpanel(FInputPanel inputpanel) {
		this.inputpanel = inputpanel;
	}

	public boolean isPrevNext() {
		return isPrevNext;
	}

	public void setPrevNext(boolean isPrevNext) {
		this.isPrevNext = isPrevNext;
	}

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}

	/**
	 * Overrides Component.getWidth in the same way, returning the configured width.
	 */
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

}
