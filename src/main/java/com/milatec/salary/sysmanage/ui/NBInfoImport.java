/*
 * Lists import history in a paged table filtered by two combo boxes, for import result and import
 * type. Its buttons open NBInfoImportDetail or EncodeContrast, print, or clear the history.
 * initize builds the layout from NBInfoImport.xml, attaches one RefMouseAdapter to every button,
 * takes the IExportAndImport service from ServiceFactory, and resets the roller to page one
 * whenever either combo changes. jump sends both combo values as strings to the service for a
 * total and one page of rows. modulePanelActived makes this panel the roller's Rollable.
 */
package com.milatec.salary.sysmanage.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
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
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.sysmanage.ui.second.EncodeContrast;
import com.milatec.salary.sysmanage.ui.second.NBInfoImportDetail;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class NBInfoImport extends FModulePanel implements Rollable{

    private static final long serialVersionUID = 1L;

    public NBInfoImport() {
    }
 
	private FTable table_info = null;//显示表格
	private FPageRoller page_roller = null;;//翻页控件
	private FComboBox  combo_type= null;//导入类别
	private FComboBox  combo_flag= null;//导入结果
	private IExportAndImport importManage = null;

    public void initize() {
        setLayout(new BorderLayout());

        try {
            UIControlFactory factory = new UIControlFactory("com/milatec/salary/sysmanage/xml/NBInfoImport.xml");
            FPanel panel = (FPanel) factory.createControlById("panel_main");
            add(panel);

            // The search for buttons starts from this panel, so it only works after add(panel)
            // above.
            List list = UITools.getControlByType(this, "button");
            RefMouseAdapter rma = new RefMouseAdapter(this);
            for (int i = 0; list != null  &&  i < list.size(); i++)
                ((FButton) list.get(i)).addMouseListener(rma);

            table_info = (FTable) panel.getSubControl("table_info");//信息表格
            combo_flag = (FComboBox)panel.getSubControl("success_flag");//导入成功标志
            combo_type = (FComboBox)panel.getSubControl("state");//导入类别
            page_roller = (FPageRoller) panel.getSubControl("pageroller");  //翻页控件	
            
            // Taken from ServiceFactory with no check of Global.loginmode.
            importManage = ServiceFactory.getExportAndImportService();//导入查询

            // A change of either filter goes back to the first page, so the query starts fresh
            // under the new values.
            combo_flag.addValueChangeListener(new ValueChangeListener() {
    			public void valueChanged(ValueChangeEvent event) {
    				//更改导入成功标志进行翻页
    				page_roller.onFirst();
    			}
    		});
            
            combo_type.addValueChangeListener(new ValueChangeListener() {
    			public void valueChanged(ValueChangeEvent event) {
    				//更改导入类别进行翻页
    				page_roller.onFirst();
    			}
    		});
            
        }
        catch (Exception e) {
            e.printStackTrace();
    		LogClient.error(e.getMessage());
        }
        setSize(Toolkit.getDefaultToolkit().getScreenSize());
        setVisible(true);
    }

    public void mouseClicked(MouseEvent e) throws AppException {
    	String id=SalaryUtil.getButtonId(e);
        // Disabled buttons end the handling here.
        if (e.getSource() instanceof FButton) {
            FButton button = (FButton) e.getSource();
            if (!button.isEnabled())
                return;
        }
        // Printing requires data in the table. The print key passed is "NBInfoImport".
        if (id.equalsIgnoreCase("btn_print")) { // btn_print为在xml文件中定义的button的id号
        	if(table_info.getData() != null){
				PrintUtil.printMenu(table_info, getMenuID(), "NBInfoImport");
			}
        }
        else if (id.equalsIgnoreCase("btn_import")){  //btn_import为在xml文件中定义的button的id号
        	
			// Each click creates a new dialog owned by the main frame.
			NBInfoImportDetail detail = new NBInfoImportDetail(Global.mainFrame);
			detail.setVisible(true);
		}
        else if(id.equalsIgnoreCase("btn_print")){
        	PrintUtil.printMenu(table_info, getMenuID(), "NBInfoImport");
        }        
        else if(id.equalsIgnoreCase("btn_contrast")){
			EncodeContrast ec = new EncodeContrast(Global.mainFrame);
			ec.setVisible(true);
		}
        else if(id.equalsIgnoreCase("btn_delete")){
        	// Deletion goes ahead only when the confirmation result is 1. delImportInfo is called
        	// with no filter, so the combo selections do not affect what it removes.
        	MessageBox msg = new MessageBox("确定要删除导入历史信息吗?", 3, 3);
	   		msg.setVisible(true);
	   		if(msg.result == 1){
	   			try{
	   				importManage.delImportInfo();
					MessageBox.msgBox(Global.mainFrame, "数据删除成功！", 2);
					// Reloading from page one after a delete refreshes the table.
					page_roller.onFirst();
	   			}catch(Exception e1){
	   				e1.printStackTrace();
	   				// After a failed delete the error box appears and the current rows remain.
	   				MessageBox.msgBox(Global.mainFrame, "数据删除失败！",1);
	   	   			
	   			}
	   		}	
	   		
        }
    }

    /**
     * Both filter values are read before the try block, so an exception while reading them
     * bypasses the recovery below. The count and the page use the same filters, which keeps the
     * total consistent with the rows shown.
     */
    public int jump(int pageIndex, int pageRows) {
		
		int totalCount = 0;
		String isSucessful = combo_flag.getValue().toString(); // 导入成功标志
		String importType = combo_type.getValue().toString(); // 导入类别
		try {
			totalCount = importManage.getImportInfoCount(isSucessful,importType);
			List list = importManage.getImportInfoData(isSucessful,importType ,pageIndex, pageRows);
			table_info.setData(list);
		}
		catch (Exception ex) {
			// Any query failure resets the count to 0, empties the table and shows a message, so
			// no stale page stays visible.
			ex.printStackTrace();
			totalCount = 0;
			table_info.setData(new ArrayList());
			MessageBox.msgBox(Global.mainFrame, "数据查询失败！", 1);
		}
		return totalCount;
	}

    /**
     * Each activation points the page roller back at this panel.
     */
    public void modulePanelActived() {
		super.modulePanelActived();
		// 页面被激活时设置分页控件控制的对象
		page_roller.setRollable(this);
	}
}
