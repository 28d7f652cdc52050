/*
 * Shows the results of importing parsed personnel-salary information, filtered by a parse-status
 * combo box and paged by a page roller. initize loads the XML layout and wires the buttons. It
 * then registers this panel as the roller's Rollable; the jump method it implements queries the
 * helper for the total and for the current page. Changing the status sends the roller back to the
 * first page. The import button opens a dialog that is given the same roller.
 */
package com.milatec.salary.sysmanage.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.sysmanage.ui.second.InfoImportHelp;
import com.milatec.salary.sysmanage.ui.second.InfoImportUi;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * 进行人事薪酬解析信息的导入
 */
public class PersonInfoImport extends FModulePanel implements Rollable{
	private static final long serialVersionUID = 1L;

	//解析状态下拉框
	private FComboBox combo_flag = null;
	
	private FPageRoller page_roller = null;
	
	private FTable table_info = null;
	
	/**
	 * Info type passed to the import dialog and to both helper queries in jump.
	 */
	protected String str = "person"; //人事薪酬解析信息类型
	
	public void initize(){
		try {
			this.setLayout(new BorderLayout());
			//根据xml文件加载界面
			UIControlFactory uicf = new UIControlFactory("com/milatec/salary/sysmanage/xml/PersonInfoImport.xml");
			FPanel panel = (FPanel)uicf.createControlById("panel_main");
			this.add(panel);			
			//为所有的FButton添加监听器
            List btnlist = UITools.getControlByType(this,"button");
            RefMouseAdapter rma = new RefMouseAdapter(this);
            for (int i = 0; btnlist!= null && i<btnlist.size(); i++) {
                ((FButton)btnlist.get(i)).addMouseListener(rma);
            }
            //获得解析状态框，解析信息表，翻页控件
            combo_flag = (FComboBox)panel.getSubControl("success_flag");
            page_roller = (FPageRoller)panel.getSubControl("pageroller");
            table_info = (FTable)panel.getSubControl("table_info");
            //解析状态框值改变事件
            combo_flag.addValueChangeListener(
            		new ValueChangeListener()
            		{
						public void valueChanged(ValueChangeEvent event) 
						{
							// Moves the roller to the first page whenever the status changes, as
							// the old page index belonged to a different result set.
							page_roller.onFirst();
						}
            		}
            		);  
            // Registered after the listener is added; the listener only fires on later changes to
            // the status.
            page_roller.setRollable(this);
       
		} catch (Exception ex)  {
			ex.printStackTrace();
			LogClient.error(ex.getMessage());
		}
		
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		this.setVisible(true);  
	}
	
	//按钮点击事件
	public void mouseClicked(MouseEvent e) throws AppException {
		// Clicks on disabled buttons are dropped before the id is resolved.
		if (e.getSource() instanceof FButton) {
			FButton button = (FButton)e.getSource();
			if (!button.isEnabled()) {
				return;
			}
		}
		// The two ids below are tested by separate ifs. btn_print is matched case-sensitively and
		// also needs non-null table data.
		String id = SalaryUtil.getButtonId(e);
		//导入事件
		if(id.equalsIgnoreCase("btn_import")){
			//调用导入事件
			InfoImportUi infoUi = new InfoImportUi(Global.mainFrame,str,page_roller);
			infoUi.setVisible(true);
		}
		//打印事件
		if (id.equals("btn_print") && table_info.getData() != null) {
			PrintUtil.printMenu(table_info, "", this.getMenuID(), "人事信息");
		}	
	}
	
	//翻页控制
	public int jump(int pageIndex, int pageRows) {
		int totalCount = 0;
		// The combo's current value, as text, selects the parse status for both queries.
		String isSuc = combo_flag.getValue().toString(); //获得解析状态
		//解析信息表
		try {
			InfoImportHelp ih = new InfoImportHelp(); //辅助类
			// The total is the size of the full matching list, while the page rows are fetched
			// separately with pageIndex and pageRows. For example, 45 matching rows give a total
			// of 45 whichever page is shown.
			totalCount = ih.getFlagData(isSuc, str, "sal_flagInfo").size();
			@SuppressWarnings("unchecked")
			List list = ih.getFlagInfo(isSuc, str, "sal_flagInfo", pageIndex, pageRows);
			// If a query throws, the table is emptied and a total of zero is returned.
			table_info.setData(list);
		} catch (Exception ex) {
			ex.printStackTrace();
			LogClient.error(ex.getMessage());
			totalCount = 0;
			table_info.setData(new ArrayList());
		}
		return totalCount;
	}
	
}
