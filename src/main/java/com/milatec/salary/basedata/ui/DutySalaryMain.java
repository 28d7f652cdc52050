/*
 * Shows salary grade rows for one of three rank kinds (DUTY, TITLE or LEVEL), with a rank tree
 * whose selected node filters the table. setType must run before initize, because initize reads
 * type to choose the database table name and to load the rank list into the tree. mouseClicked
 * dispatches on the clicked control's id. Add and modify open a dialog and then reload the tree
 * and the table. Delete checks the row, asks for confirmation, deletes it and then restores a
 * selection. Export and print work on the table, and a tree click refreshes the table.
 * refreshTable turns the selected tree node into a chr_code condition for the service query, and
 * it also runs whenever the module is activated.
 */
package com.milatec.salary.basedata.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.basedata.ibs.IBaseData;
import com.milatec.salary.basedata.ui.second.DutySalaryMainAdd;
import com.milatec.salary.basedata.ui.second.DutySalaryMainModify;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class DutySalaryMain extends FModulePanel {
    private static final long serialVersionUID = 1L;

    private IBaseData baseDataManage               = null;

  /**
   * Rank rows shown in the tree, reloaded from the service after every add, delete or modify.
   */
  private List      rankList = null;

    public String getType() {
		return type;
	}

	/**
	 * levelNum is the tree depth treated as a single rank: 2 for DUTY and LEVEL, 3 for TITLE. Any
	 * other value leaves levelNum as it was, 0 at first.
	 */
	public void setType(String type) {
		this.type = type;
		if(type.equals("DUTY"))
			levelNum = 2;
		else if(type.equals("TITLE"))
			levelNum = 3;
		else if(type.equals("LEVEL"))
			levelNum = 2;
	}

	/**
	 * Stays empty unless setType is called, in which case initize picks no table and rankList
	 * stays null.
	 */
	private String    type = "";
    private int       levelNum = 0;
	/**
	 * The condition is kept between refreshes. It is only reassigned when the node's level is at
	 * or below levelNum, or when no node is selected.
	 */
	private String    condition = "";
    private String    tableName = "";
    private FTable        table_rank              = null;

    private FTree        tree_rank = null;
    
    private FBaseTableColumn column_money = null;

    /**
     * Tree row recorded on each tree click, used to restore the tree selection after a delete or a
     * modify.
     */
    private int selectedPath = 0;
    
    public void initize() {
    	
        setLayout(new BorderLayout());
        try {
            UIControlFactory factory = new UIControlFactory("com/milatec/salary/basedata/xml/DutySalaryMain.xml");

            FPanel panel = (FPanel) factory.createControlById("panel_main");

            this.add(panel);

            table_rank = (FTable) panel.getSubControl("table_duty");
            table_rank.setIsCheckBoxAffectedByClickRow(false);
            table_rank.setSortable(true);

            tree_rank = (FTree)panel.getSubControl("tree_duty");
            
            column_money = (FBaseTableColumn) panel.getSubControl("money");
            column_money.setAlignment("right");

            baseDataManage = ServiceFactory
                    .getBaseDataService();

            // 绑定鼠标事件
            List list = UITools.getControlByType(this, "button");
            // One adapter instance is shared by every button and, further down, by the tree, so
            // all of their clicks reach this panel.
            RefMouseAdapter rma = new RefMouseAdapter(this);
            for (int i = 0; list != null && i < list.size(); i++) {
            	((FButton) list.get(i)).addMouseListener(rma);
            }
            
            // The type chooses both the grade table name passed to the dialogs and the service
            // method that lists the ranks.
            if(type.equals("DUTY")){
                tableName = "SAL_POSSALGR";
                rankList = baseDataManage.getDuty("");
            }
            else if(type.equals("TITLE")){
                tableName = "SAL_PTPOSSALGR";
                rankList = baseDataManage.getTitle("");
            }
            else if(type.equals("LEVEL")){
                tableName = "SAL_SALARYGR";
                rankList = baseDataManage.getLevel("");
            }

            tree_rank.addMouseListener(rma);
            tree_rank.setData(rankList, "全部");
            // Starts with tree row 0 selected.
            tree_rank.setSelectionInterval(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
        this.setVisible(true);
    }

    /**
     * The id is only read for a left click, so other buttons leave it empty and no branch below
     * matches.
     */
    public void mouseClicked(MouseEvent e) {
        String id = "";
        // 仅左键点击时取控件ID
        if (e.getButton() == MouseEvent.BUTTON1) {
			try {
			    // getId is looked up reflectively because the source can be a button or the tree.
			    // A source without getId is logged and ignored.
			    Method m = e.getSource().getClass().getMethod("getId", null);
			    id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
			    LogClient.error(e1.getMessage());
			    return;
			}
        }
        // 判断该按钮是否可用，如果不可用，不响应，直接返回！
        if(e.getSource() instanceof FButton){
            FButton button = (FButton)e.getSource();
	        if ( ! button.isEnabled()) {
	            return;
	        }
        }
        if (id.equalsIgnoreCase("btn_add")) {
        	
        	try {
                DutySalaryMainAdd dutySalaryMainAdd = new DutySalaryMainAdd(Global.mainFrame);
                // The dialog receives the depth and the table name through two setLevelNum
                // overloads.
                dutySalaryMainAdd.setLevelNum(levelNum);
                dutySalaryMainAdd.setLevelNum(tableName);
                dutySalaryMainAdd.initialize();
                dutySalaryMainAdd.setVisible(true);

                // The reload runs after setVisible returns.
                if(type.equals("DUTY")){
                    rankList = baseDataManage.getDuty("");
                }
                else if(type.equals("TITLE")){
                    rankList = baseDataManage.getTitle("");
                }
                else if(type.equals("LEVEL")){
                    rankList = baseDataManage.getLevel("");
                }
                
                tree_rank.setData(rankList, "全部");
                refreshTable();
                tree_rank.setSelectionInterval(0, 0);

    		}catch (Exception e1) {
    			MessageBox box = new MessageBox("添加失败！", e1.getMessage(), 1, 1);
    	        box.setVisible(true);
    		}
        } else if (id.equalsIgnoreCase("btn_delete")) {
        	// Stops with a prompt when the selection list exists but is empty.
        	if(table_rank.getSelectedData() !=null && table_rank.getSelectedData().size()<1){
        		MessageBox.msgBox(Global.mainFrame, "请选择要删除的数据！", 0);
	        	return;
	        }
	        String result = "";
	        // The current row is remembered so that the row above the deleted one can be selected
	        // afterwards.
	        int tableIndex = table_rank.getCurrentRowIndex();
            try {
                // The service returns "ok" to allow the deletion. Any other string is shown as the
                // reason and the deletion stops.
                result = baseDataManage.checkDelRank((Map)table_rank.getSelectedData().get(0),tableName,levelNum);
                if(!result.equals("ok")){
                    MessageBox.msgBox(Global.mainFrame,result,0);
                    return ;
                }
            } catch (AppException e2) {
                MessageBox box = new MessageBox("检查删除项合法性失败！", e2.getMessage(), 1, 1);
                box.setVisible(true);
                return ;
            }

	        MessageBox mes = new MessageBox("是否删除？", 2, 3);
	        mes.setVisible(true);
	        // Only a result of 1 from the dialog continues to the deletion.
	        if (mes.getResult() != 1)
	        	return;

            try {
                // Deletes by the chr_id of the first selected row. On failure a message is shown,
                // but the refresh below still runs.
                baseDataManage.delRank(((Map)table_rank.getSelectedData().get(0)).get("chr_id").toString(),tableName);
            } catch (AppException e1) {
                MessageBox box = new MessageBox("删除失败！", e1.getMessage(), 1, 1);
                box.setVisible(true);
            } 

            //查找删除的位置 置选中状态
	        refreshTable();
            if(type.equals("DUTY")){
                rankList = baseDataManage.getDuty("");
            }
            else if(type.equals("TITLE")){
                rankList = baseDataManage.getTitle("");
            }
            else if(type.equals("LEVEL")){
                rankList = baseDataManage.getLevel("");
            }
            
            tree_rank.setData(rankList);
            if(table_rank.getData() == null){
                tree_rank.setSelectionInterval(0, 0);
            }else{
            	try {
            		// Deleting row 3 selects row 2. For row 0 the index is -1, and the exception
            		// is swallowed, leaving no row selected.
            		table_rank.setRowSelectionInterval(tableIndex - 1, tableIndex - 1);
				} catch (RuntimeException e1) {
				}
                tree_rank.setSelectionInterval(selectedPath, selectedPath);
            }
        } 
        else if (id.equalsIgnoreCase("btn_modify")) {
        	try {
                DutySalaryMainModify dutySalaryMainModify = new DutySalaryMainModify(Global.mainFrame);
	        	// The dialog object is built before this check, but it is only shown when a row is
	        	// selected.
	        	if(table_rank.getSelectedData() == null || table_rank.getSelectedData().size()<1){
	        		MessageBox.msgBox(Global.mainFrame, "请选择要修改的数据！", 0);
	        		return;
	        	}
                dutySalaryMainModify.setSelectMap((Map)table_rank.getSelectedData().get(0));
                dutySalaryMainModify.setLevelNum(tableName);
                dutySalaryMainModify.initialize();
                dutySalaryMainModify.setVisible(true);
                if(type.equals("DUTY")){
                    rankList = baseDataManage.getDuty("");
                }
                else if(type.equals("TITLE")){
                    rankList = baseDataManage.getTitle("");
                }
                else if(type.equals("LEVEL")){
                    rankList = baseDataManage.getLevel("");
                }
                
                tree_rank.setData(rankList, "全部");
                // The tree row from the last tree click is restored before the table is refreshed
                // for it.
                tree_rank.setSelectionInterval(selectedPath, selectedPath);
                refreshTable();

    		}catch (Exception e1) {
    			MessageBox box = new MessageBox("修改失败！", e1.getMessage(), 1, 1);
    	        box.setVisible(true);
    		}
        } else if (id.equalsIgnoreCase("btn_export")) {
			if (table_rank != null) {
				FTableExcelExport export = new FTableExcelExport(null, table_rank);
				export.ftableExportWithView();
			} else {
				MessageBox box = new MessageBox("导出数据为空！", "",
						1, 1);
				box.setVisible(true);
			}
		}else if(id.equalsIgnoreCase("tree_duty")){
            // The table is refreshed first, and then the current tree row is stored for later
            // restores.
            refreshTable();
            
            selectedPath = tree_rank.getLeadSelectionRow();
        }else if (id.equalsIgnoreCase("btn_print")) {
			// Printing only happens when the table holds data.
			if(table_rank.getData() != null)
				PrintUtil.printMenu(table_rank, "DutySalaryMain", "DutySalaryMain");
		}
    }

    /**
     * With levelNum 3 (TITLE), a node at level 2 with code 0102 gives " and chr_code like
     * '0102%'", which matches that node and the codes under it. A node at level 3 gives " and
     * chr_code = '0102'". With no node selected the condition is empty and every row is listed.
     */
    public void refreshTable(){
	    XMLData selectedNode = tree_rank.getSelectedData();
	    List rankListByChrCode = null;
	    String selectDutyCode = "";
	    try {
	    	if(selectedNode !=null) {
		        String selectLevelCode = selectedNode.get("level_num").toString();
		        selectDutyCode = (String)selectedNode.getSubObject("chr_code");
		        int selectLevelNum = Integer.parseInt(selectLevelCode);
		        // 转义单引号，防止拼接条件时被注入
		        String safeCode = selectDutyCode == null ? null : selectDutyCode.replace("'", "''");
		        
		        if (selectLevelNum < levelNum) {
		        	condition = new StringBuffer().append(" and chr_code like '").append(safeCode).append("%'").toString();
				} else if (selectLevelNum == levelNum) {
					condition = new StringBuffer().append(" and chr_code = '").append(safeCode).append("'").toString();
				} 
	    	}
	    	else
	    	{
	    		selectDutyCode = "";
	    		condition = "";
	    	}
    		if (type.equals("DUTY")) {
    			rankListByChrCode = baseDataManage.getAllDuty(condition);
    		}
    		else if (type.equals("TITLE")) {
    			rankListByChrCode = baseDataManage.getAllTitle(condition);
    		}
    		else if (type.equals("LEVEL")) {
    			rankListByChrCode = baseDataManage.getAllLevel(condition);
    		}
    		// For a type outside the three handled kinds, null is passed to the table.
    		table_rank.setData(rankListByChrCode);
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox box = new MessageBox("刷新失败！", e.getMessage(), 1, 1);
			box.setVisible(true);
		}
    }
    /**
     * Each activation reloads the table for the currently selected tree node.
     */
    public void modulePanelActived() {
        super.modulePanelActived();
        this.refreshTable();
    }
}
