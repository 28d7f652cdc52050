/*
 * Module panel that synchronizes data through the pay service and pages through the rows it
 * reports, filtered by a state combo. initize loads the XML layout and caches its controls and the
 * service. modulePanelActived then registers this panel as the page roller's Rollable, and jump
 * fills the table one page at a time. mouseClicked handles the two refresh buttons, which both
 * return the pager to its first page when they finish. display runs the synchronization on a
 * background thread through run.
 */
package com.milatec.salary.sysmanage.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FToolBar;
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
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.IPayManage;
import com.milatec.salary.util.ProgressBar;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.UpdateOrNot;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class DactylogramSynchr extends FModulePanel implements Rollable,
		Runnable {

	private static final long serialVersionUID = 1L;

	/**
	 * Set in initize and used by jump, by run and by both button actions, so each of them depends
	 * on initize having run first.
	 */
	private IPayManage payManage = null;
	private boolean reusltFlag = true;
	private FButton btn_update1 = null;
	private FButton btn_update2 = null;
	private FTable table_bill = null;
	/**
	 * Assigned in initize; modulePanelActived dereferences it, so activation has to come after
	 * initize.
	 */
	private FPageRoller page_bill = null;
	private FToolBar toolbar_frame = null;
	private FComboBox combo_state = null;
	public DactylogramSynchr() {
	}

	public void initize() {
		this.setLayout(new BorderLayout());
		try {
			UIControlFactory uiFactory = new UIControlFactory(
					"com/milatec/salary/sysmanage/xml/DactylogramSynchr.xml");
			FPanel panel = (FPanel) uiFactory.createControlById("panel_main");
			this.add(panel);
			payManage = ServiceFactory.getPayManageService();
			btn_update1 = (FButton) panel.getSubControl("btn_update1");
			btn_update2 = (FButton) panel.getSubControl("btn_update2");
			table_bill = (FTable) panel.getSubControl("table_bill");
			// Clicking a row does not toggle that row's checkbox.
			table_bill.setIsCheckBoxAffectedByClickRow(false);
			page_bill = (FPageRoller) panel.getSubControl("page_bill");
			toolbar_frame = (FToolBar) panel.getSubControl("toolbar_frame");
			
			combo_state = (FComboBox) panel.getSubControl("combo_state");
			// Changing the state filter sends the pager back to its first page, so paging restarts
			// under the new filter.
			combo_state.addValueChangeListener(new ValueChangeListener(){
				public void valueChanged(ValueChangeEvent event) {
					page_bill.onFirst();
				}			
			});
			java.util.List list = UITools.getControlByType(this, "button");
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}
		} catch (Exception e2) {
			// Layout errors are only printed, and any controls not reached yet stay null.
			e2.printStackTrace();
		}
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		this.setVisible(true);
	}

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
		// 合法性检查
		 if (e.getSource() instanceof FButton) {
		      FButton button = (FButton) e.getSource();
		      // A click on a disabled button is ignored.
		      if(!button.isEnabled()){
		    	  return;
		      }
		 }
		if(id.equalsIgnoreCase("btn_update1")){
			
			// The progress bar is created before the selection check, so it is disposed on every
			// exit path below, including the empty-selection return.
			ProgressBar pf = new ProgressBar(Global.mainFrame,"正在更新数据，请稍候······",false);
			java.util.List selectedList = table_bill.getSelectedData();
			java.util.List needUpdateList = new ArrayList();
			Map map = null;
			if (selectedList == null || selectedList.size() <= 0)
			{
				pf.dispose();
				MessageBox.msgBox(Global.mainFrame, "请选择要更新的记录！",0);
				return;
			}
			for (int i = 0;i < selectedList.size();i++)
			{
				map = (Map) selectedList.get(i);
				// Only the chr_id1 value of each selected row is sent, so selecting two rows gives
				// a two-element list.
				needUpdateList.add(map.get("chr_id1"));
				
			}
			
		try
		{
			payManage.freshSalPersonTable2(needUpdateList);
			pf.dispose();
			// Both success and failure return the pager to its first page before showing their
			// message.
			page_bill.onFirst();
			MessageBox.msgBox(Global.mainFrame, "更新成功", 2);
			
		}
		catch (Exception ex)
		{
			pf.dispose();
			page_bill.onFirst();
			MessageBox.msgBox(Global.mainFrame, "更新失败", 2);
			ex.printStackTrace();
		}
		}else if(id.equalsIgnoreCase("btn_update2")){
			// 刷新接口代码，使用ProgressBar
			ProgressBar pf = null;
			try {
				// There are three cases. If sal_interface has no data, callProcedure runs.
				// Otherwise, if getIntefMinusPer returns rows, the UpdateOrNot dialog opens
				// instead of any refresh. With no such rows, freshSalInterfaceTable runs.
				if(!payManage.isHaveData("sal_interface")){
					pf = new ProgressBar(Global.mainFrame,"正在更新数据，请稍候······",false);
					payManage.callProcedure();
					pf.dispose();
					page_bill.onFirst();
					MessageBox.msgBox(Global.mainFrame, "更新成功", 2);
				}else{
					java.util.List totalList = payManage.getIntefMinusPer();
					if(totalList!=null && totalList.size()>0){
						UpdateOrNot upOrnot=  new UpdateOrNot();
						upOrnot.initialize();
					}else{
						pf = new ProgressBar(Global.mainFrame,"正在更新数据，请稍候······",false);
						payManage.freshSalInterfaceTable();
						pf.dispose();
						page_bill.onFirst();
						MessageBox.msgBox(Global.mainFrame, "更新成功", 2);
					}
					page_bill.onFirst();
				}
			} catch (Exception ex) {
				// pf is still null when the failure came before a progress bar was shown, for
				// example from isHaveData or on the dialog branch.
				if (pf != null)
					pf.dispose();
				page_bill.onFirst();
				MessageBox.msgBox(Global.mainFrame, "更新失败", 2);
				ex.printStackTrace();
			}
		}
		
	}

	public void display() {
		// The synchronization runs off the calling thread, and run shows and disposes its own
		// progress bar and messages.
		Thread myThread = new Thread(this);
		myThread.start(); // 启动线程
	}

	public void run() {
		ProgressBar pf = new ProgressBar(Global.mainFrame,"正在同步数据，请稍候······",false);
		try {
			// The service's result is kept in reusltFlag; if the call throws, the progress bar is
			// closed and the failure message is shown instead.
			reusltFlag = payManage.updateDactylogramSynchrData();
			pf.dispose();
			MessageBox.msgBox(Global.mainFrame, "同步成功",
					2);
		} catch (Exception e) {
			e.printStackTrace();
			pf.dispose();

			MessageBox.msgBox(Global.mainFrame, "同步失败",
					2);
		}
	}

	public void modulePanelActived() {
		super.modulePanelActived();
		page_bill.setRollable(this);
		// Sets the page size to 2000 rows.
		page_bill.setPageRows(2000);
	}
	
	/**
	 * Rollable callback that returns the total row count for the current filter and loads one page
	 * of rows into the table. The total is the size of the full getIntefMinusPerShow list; the
	 * page comes from getIntefMinusPer2Show using the same filter.
	 */
	public int jump(int pageIndex, int pageRows) {
		int totalCount = 0;
		java.util.List dataList = new ArrayList();
		try {
			java.util.List totalList = new ArrayList();
			// A null combo value becomes the text "null" and is passed on as the filter.
			String comBoStabeValue = String.valueOf(combo_state.getValue());
			totalList = payManage.getIntefMinusPerShow(comBoStabeValue);
			if(totalList!=null && totalList.size()>0){
				totalCount = totalList.size();
			}
			java.util.List tempList = payManage.getIntefMinusPer2Show(pageIndex,pageRows,comBoStabeValue);
			Map map = null;
			if(tempList!=null && tempList.size()>0){
				for(int i=0;i<tempList.size();i++){
					map = (Map)tempList.get(i);
					// Codes get display labels stored under new keys: kq_flag 0, 1 and 2 become
					// 未变化, 变化 and 新增, so a row with kq_flag "1" gets isUpdate 变化. A missing value
					// reads as "null" and gets no label.
					if(String.valueOf(map.get("kq_flag")).equalsIgnoreCase("0")){
						map.put("isUpdate", "未变化");
					}else if(String.valueOf(map.get("kq_flag")).equalsIgnoreCase("1")){
						map.put("isUpdate", "变化");
					}else if(String.valueOf(map.get("kq_flag")).equalsIgnoreCase("2")){
						map.put("isUpdate", "新增");
					}
					// kqper_status 0 to 3 maps to kqPerStatus 正常, 调入, 调出 and 注销, and kqgostop_flag
					// 0 and 1 maps to kqGostopFlag 正常 and 停发; any other code leaves that key
					// unset.
					if(String.valueOf(map.get("kqper_status")).equalsIgnoreCase("0")){
						map.put("kqPerStatus", "正常");
					}else if(String.valueOf(map.get("kqper_status")).equalsIgnoreCase("1")){
						map.put("kqPerStatus", "调入");
					}else if(String.valueOf(map.get("kqper_status")).equalsIgnoreCase("2")){
						map.put("kqPerStatus", "调出");
					}else if(String.valueOf(map.get("kqper_status")).equalsIgnoreCase("3")){
						map.put("kqPerStatus", "注销");
					}
					if(String.valueOf(map.get("kqgostop_flag")).equalsIgnoreCase("0")){
						map.put("kqGostopFlag", "正常");
					}else if(String.valueOf(map.get("kqgostop_flag")).equalsIgnoreCase("1")){
						map.put("kqGostopFlag", "停发");
					}
					dataList.add(map);
				}
			}
			// The table is replaced with the page's rows, so an empty page clears it.
			table_bill.setData(dataList);
		} catch (Exception e) {
			// On failure the table keeps its previous rows, and the count computed so far is
			// returned, which is zero if the first service call failed.
			e.printStackTrace();
		}
		return totalCount;
	}
}
