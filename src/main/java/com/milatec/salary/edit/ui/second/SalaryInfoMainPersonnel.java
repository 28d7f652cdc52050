/*
 * Shows one person's stored record in a table dialog. The constructor runs init at once. init
 * builds the controls from an XML layout, routes every button's clicks to mouseClicked, gets the
 * salary service from a Spring bean configuration, and queries the person table for the given
 * code. OK only disposes the dialog.
 */
package com.milatec.salary.edit.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.NameMapping;

import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JDialog;

import org.springframework.beans.factory.BeanFactory;

public class SalaryInfoMainPersonnel extends JDialog{

	private BeanFactory beanFactory = null;
	
	private ISalaryManage salaryManage = null;
	
	private List dataList = null;
	
	private String per_code = "";
	
	private static final long serialVersionUID = 8374394318527109503L;
	
	public SalaryInfoMainPersonnel(String per_code) {
		this.per_code = per_code;
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Failures are printed and logged inside init, so the constructor's catch receives nothing
	 * from this body.
	 */
	public void init() throws Exception {
		try {
			//窗口所用XML文件
			String xml = "com/milatec/salary/edit/xml/second/SalaryInfoMainPersonnelTemp.xml";
			//填充控件容器
	        UIControlFactory factory = new UIControlFactory(xml.toString().trim());
	        FPanel panel = (FPanel) factory.createControlById("panel_main");
	        this.add(panel);
	        
	        //编辑界面
	        FTable table_temp = (FTable) panel.getSubControl("table_temp");
	        
	        //获取控件容器中panel面板上所有按钮，添加鼠标事件
	        List list = UITools.getControlByType(this, "button");
			// Each button gets its own RefMouseAdapter bound to this dialog; a null control list
			// adds none.
			for(int i=0; list!=null&&i<list.size(); i++) {
				((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this));
			}
			
			//获取后台接口
			beanFactory = BeanFactoryUtil.getBeanFactory("com/milatec/salary/edit/conf/SalaryBeanConf.xml");
			salaryManage = (ISalaryManage) beanFactory.getBean("sal.salaryManageService");
			
			//获取数据
			if(per_code != null && !"".equals(per_code)) {
				// For code P01 the filter is "and " plus the column name NameMapping gives for
				// #CHR_ID# plus "='P01'".
				String condition = "and " + NameMapping.getRealName("#CHR_ID#") + "='" + per_code + "'";
				dataList = salaryManage.getData("*", "#SAL_PERSON#", condition);
			}
			// With a null or empty per_code no query runs and the table is given null.
			table_temp.setData(dataList);
			
		} catch(Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}
	
	/**
	 * 功能描述:鼠标单击事件
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		//获得所点击控件的id值
        if(e.getButton() == MouseEvent.BUTTON1) {
        	try {
        		Method m = e.getSource().getClass().getMethod("getId",null);
        		id = (String)m.invoke(e.getSource(), null);
            } catch(Exception e1) {
            	LogClient.error(e1.getMessage());
	            return;
            }
        }
        
        //根据不同的id值，进行相应的处理
        if(id.equalsIgnoreCase("btn_ok")) {
        	this.dispose();
        }
	}
	
}
