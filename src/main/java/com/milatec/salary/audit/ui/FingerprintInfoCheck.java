/*
 * Builds a modal dialog listing, for a set of unit codes, the employee rows the audit service
 * returns for the fingerprint check, with a header showing a total count next to the number of
 * rows found. The caller must call setData with the unit codes before init, because init ends by
 * calling setTableData. setTableData turns the codes into an OR-joined SQL condition, queries the
 * service twice, builds six fixed read-only columns and fills the table. If no codes are present
 * or a query throws, setTableData sets loadFailed and disposes the dialog, so init never shows it.
 */
package com.milatec.salary.audit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.salary.audit.ibs.IAuditManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 指纹无效员工查询界面
 */
@SuppressWarnings({ "unchecked", "unused" })
public class FingerprintInfoCheck extends JDialog {
    private JLabel count_label = null;
    private FTable table_data = null;
    private FButton btn_print = null;
    private FButton btn_export = null;
    private FButton btn_exit = null;
    //传递单位数据
    private List datalist = null;
    //审核管理层服务
    private IAuditManage auditManage = null;
    //数据加载失败时为true，此时不显示对话框
    private boolean loadFailed = false;
    /**
     * 构造方法
     * @param owner
     */
    public FingerprintInfoCheck(Frame owner) {
        super(owner);
    }

    public void init() {
        // One adapter instance is shared by all three buttons; mouseClicked tells them apart by
        // comparing the event source with each button field.
        RefMouseAdapter rma = new RefMouseAdapter(this);

        count_label = new JLabel();
        table_data = new FTable();
        // Adds a check-box column; the next call keeps a click on a row from toggling that row's
        // box.
        table_data.setIsCheck(true);
        table_data.setCheckBoxAffectedByClickRow(false);

        btn_print = new FButton();
        btn_print.setText("打印");
        btn_export = new FButton();
        btn_export.setText("导出");
        btn_exit = new FButton();
        btn_exit.setText("退出");

        btn_print.addMouseListener(rma);
        btn_export.addMouseListener(rma);
        btn_exit.addMouseListener(rma);
        JPanel btnpanel = new JPanel();
        btnpanel.add(btn_print);
        btnpanel.add(btn_export);
        btnpanel.add(btn_exit);

        getContentPane().add(count_label,BorderLayout.NORTH);
        getContentPane().add(table_data);
        getContentPane().add(btnpanel,BorderLayout.SOUTH);
        setSize(693, 650);
        // Centres the window using 350 as roughly half of the 693 width and 650/2 for the height;
        // on a 1920x1080 screen this gives x = 960 - 350 = 610 and y = 540 - 325 = 215.
        setLocation((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 2 - 350,
               (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight() / 2 - 650 / 2);
        setTitle("指纹检查");
        setModal(true);
        // Data is loaded before the dialog is shown, so a load failure is reported and the dialog
        // is disposed without ever appearing; because the dialog is modal, setVisible blocks until
        // it is closed.
        setTableData();
        if(!loadFailed){
            setVisible(true);
        }
    }
    /**
     * 按钮的触发事件
     */
    public void mouseClicked(MouseEvent e){
        if(e.getSource().equals(btn_print)){
            if(table_data.getData()!=null){
                PrintUtil.printMenu(table_data, "指纹检查", "","FingerprintInfoCheck");
            }
        }else if(e.getSource().equals(btn_export)){
        	// Export is refused when there are no rows, so the exporter is never handed an empty
        	// table.
        	if(table_data==null||table_data.getData()==null || table_data.getData().size()<1){
        		MessageBox.msgBox(Global.mainFrame, "没有数据要导出！",0);
        		return;
        	}
        	try{
            	FTableExcelExport export = new FTableExcelExport(null, table_data);
            	export.ftableExportWithView();
            }
        	catch(Exception ex)
        	{
        		ex.printStackTrace();
        		MessageBox msg = null;
        		msg = new MessageBox("导出失败！", 1, 1);
             	msg.setVisible(true);
        	}

        }else if(e.getSource().equals(btn_exit)){
            this.dispose();
        }
    }
    /**
     * 设置显示的内容数据
     * @param data
     */
    public void setData(List data){
        //数据为单位编码
        datalist = data;
    }
    /**
     * 动态创建表格列
     * @param fTable
     * @param itemList
     */
    public static void createTableColumn(FTable fTable, List itemList) {
        try {
            // In each map, item_title holds the data key used as the column id and field_name
            // holds the caption; for example, en_code becomes the id and 单位编码 becomes the title.
            List titleList = itemList;
            for (int i = 0; i < titleList.size(); i++) {
                FBaseTableColumn ftCol = new FBaseTableColumn();
                Map map = (Map)titleList.get(i);
                ftCol.setId((String)map.get("item_title"));
                ftCol.setTitle((String)map.get("field_name"));
                // Only columns whose field_disptype is "decimal" get a numeric editor; the maps
                // built in setTableData carry no field_disptype, so their columns stay plain.
                if ("decimal".equalsIgnoreCase((String) map.get("field_disptype"))) {
                    //数字
                	FDecimalField fd = new FDecimalField();
                	ftCol.addControl(fd);
                }
                ftCol.setEditable(false);
                fTable.addControl(ftCol);
            }
       } catch (Exception ex) {
        	// Columns added before the failure stay on the table.
        	ex.printStackTrace();
        	MessageBox.msgBox(Global.mainFrame, "创建表格列时出错！", 2);
       }
    }

    public void setTableData(){
    	StringBuffer condition = new StringBuffer();
    	// Both queries below rely on the per alias for the person table; this part keeps only rows
    	// with all three flags equal to 0.
    	String sql = " and per.logout_flag = 0 and per.gostop_flag = 0" +
		" and per.inout_flag = 0 ";//查询未注销以及停缴未进入人员

    	if(datalist != null && datalist.size()>0){
    		for(int i=0;i<datalist.size();i++){
    			// 单引号转义，防止拼接进条件时破坏语句
    			condition = condition.append(" per.en_code='").append(datalist.get(i).toString().replace("'", "''")).append("' or ");
    		}
    	}else{
    		MessageBox.msgBox(Global.mainFrame, "无法获得单位信息！", 2);
    		loadFailed = true;
    		this.dispose();
    		return;
    	}
    	String constr = condition.toString();
    	// Drops the trailing " or " (4 characters) and wraps the rest; codes A and B give "and (
    	// per.en_code='A' or  per.en_code='B')".
    	constr = "and (" + constr.substring(0, constr.length()-4) + ")";
    	String flagconstr = sql + constr;
    	//查询信息
    	int totalcount=0;//总人数
    	List detailinfo = null;
    	auditManage = ServiceFactory.getAuditManageService();

    	try {
			//获取指纹无效员工的信息列表
			totalcount = auditManage.getOffTotalCount("sal_person", "per", constr);
    		detailinfo = auditManage.getFingerprintInfo(flagconstr);
    		String countinfo = "总人数：" + totalcount + "  无效人数：" + detailinfo.size();
    		count_label.setText(countinfo);
    		List column = new ArrayList();
    		// These two arrays are paired by index and must keep the same length, since each key
    		// is matched with the caption at the same position.
    		String[] field_name = {"en_code","en_name","chr_name","ic_id","saltype_name","kqgostop_flag"};
    		String[] field_cname = {"单位编码","单位名称","姓名","身份证号","工资类别","指纹状态"};
    		for(int i=0;i<field_name.length;i++){
    			Map map = new HashMap();
    			map.put("item_title", field_name[i]);
    			map.put("field_name", field_cname[i]);
    			column.add(map);
    		}
    		// Columns must exist before setData, so that the row values can be matched to them by
    		// id.
    		createTableColumn(table_data,column);
            table_data.setData(detailinfo);
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.msgBox(Global.mainFrame, "查询指纹无效人员信息出错！", 2);
			loadFailed = true;
			this.dispose();
		}
    }
}
