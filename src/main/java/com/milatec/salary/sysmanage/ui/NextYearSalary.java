/*
 * Builds a full-screen panel from an XML layout and sends clicks on its buttons to mouseClicked.
 * mouseClicked finds the clicked control's id by reflection and branches on it. The constructor
 * runs jbInit once, and jump answers the Rollable paging contract with a fixed zero.
 */
package com.milatec.salary.sysmanage.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JPanel;

public class NextYearSalary extends JPanel implements Rollable {
    public NextYearSalary() {
        try {
        	jbInit();
        } catch (Exception ex) {
        	LogClient.error(ex.getMessage());

        }
    }
    /**
     * If loading the XML layout or wiring the buttons throws, the error is printed and logged, but
     * the panel is still sized to the screen and shown, possibly empty.
     */
    public void jbInit() throws Exception {
        this.setLayout(new BorderLayout());

        try
        {
        	UIControlFactory uicf = new UIControlFactory("com/milatec/salary/sysmanage/xml/NextYearSalary.xml");
            this.add((FPanel)uicf.createControlById("panel_nextyearsalary"));
            //为所有的FButton添加监听器
            List btnlist = UITools.getControlByType(this,"button");
            // The null check lets the loop run zero times when no button control is found; each
            // button gets its own adapter built around this panel.
            for (int i = 0; btnlist!= null && i<btnlist.size(); i++) {
                ((FButton)btnlist.get(i)).addMouseListener(new RefMouseAdapter(this));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }

        this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
        this.setVisible(true);
    }

    //按钮处理方法
    public void mouseClicked(MouseEvent e) {
    	// Starts empty, so right or middle clicks, which skip the lookup, fall through to the
    	// empty-id branch.
    	String id = "";
    	//左键点击时通过反射找到source的对应的id名
    	if (e.getButton() == MouseEvent.BUTTON1) {
    		try {
				// Passing null as the parameter types looks up a no-argument getId; a source
				// without one throws, the error is logged and the click is ignored.
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String)m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
    	}
    	
    	if (id.equalsIgnoreCase("btn_new")) { //新建
    		
    	} else if(id.equalsIgnoreCase("btn_modify")) { //修改
    		
    	} else if(id.equalsIgnoreCase("btn_search")) { //搜索
    		
    	} else if(id.equalsIgnoreCase("btn_delete")) { //删除
    		
    	} else if(id.equalsIgnoreCase("btn_export")) { //导出
    		
    	} else if (id.equalsIgnoreCase("")) {
    		
    	}
    }

    /**
     * Returns 0 whatever page index and row count are asked for.
     */
    public int jump(int pageIndex, int pageRows) {
        return 0;
    }
}
