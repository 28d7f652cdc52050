/*
 * Finds the rows of a list whose text fields contain a typed string and selects them in the FTable
 * or FListPanel that shows the rows. location asks for the text and clears the selection over all
 * list rows. It then adds each matching row to the selection, so every match ends up selected, and
 * a message appears when nothing matches.
 */
package com.milatec.salary.util;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class Location
{
	private List toLocateList = null;
	private Object object = null;
	/**
	 * Set to the last row that matched.
	 */
	private int index = 0;
	
	public Location(List toLocateList, Object object)
	{
		this.toLocateList = toLocateList;
		this.object = object;
	}
	
	public void location()
	{
		boolean in = false;
		String locateContent = JOptionPane.showInputDialog("定位内容：");
		
		// 取消输入框时不做定位
		if(locateContent == null){
			return;
		}
		if("".equals(locateContent)){
			MessageBox.msgBox(Global.mainFrame, "请输入要定位的内容！", 0);
			return;
		}
		if(toLocateList == null){
			MessageBox.msgBox(Global.mainFrame, "没有要定位的数据！", 0);
			return;
		}
		// Clears every row before matching, so only this search's hits stay selected.
		if(object instanceof FTable){
			((FTable)object).removeRowSelectionInterval(0, toLocateList.size() - 1);
		}else if(object instanceof FListPanel){
			((FListPanel)object).removeRowSelectionInterval(0, toLocateList.size() - 1);
		}
		for (int i = 0; i < toLocateList.size(); i++)
		{
		    Map map = (Map) toLocateList.get(i);
		    Iterator keys = map.keySet().iterator();
		    while(keys.hasNext())
		    {
		        String fieldName = keys.next().toString();
		        String content = "";
		        // The skip ignores case; every other value is cast to String and matched as a
		        // case-sensitive substring, and null values are passed over.
		        if(!"isCheck".equalsIgnoreCase(fieldName)){//跳过 isCheck 字段
		        	content = (String) map.get(fieldName);
		        }
			    if (content != null && content.indexOf(locateContent) != -1)
			    {
					index = i;
			        in = true;
			        if(object instanceof FTable){
			        	((FTable)object).addRowSelectionInterval(index, index);
			        }else if(object instanceof FListPanel){
			        	((FListPanel)object).addRowSelectionInterval(index, index);
			        }
			    }
		    }
		}
		if (in == false)
		{
		    MessageBox.msgBox(Global.mainFrame, "未找到定位内容！", 0);
		}
	}
}
