/*
 * A Swing module panel for reviewing enterprise salary bills. initize builds its controls from an
 * XML layout. It gets an IEnterpriseManage service, chosen by Global.loginmode, and fills the
 * enterprise tree and the enterprise-nature combo from it. After any filter change or successful
 * action, the code calls page_bill.onFirst(). jump is the Rollable method that modulePanelActived
 * hands to page_bill. It rebuilds the columns, turns the tree node, nature and state into SQL
 * fragments, fetches a total count and one page, and adds an "ifcb" flag to each row. Button
 * clicks reach mouseClicked through RefMouseAdapter and are dispatched by control id.
 */
package com.milatec.salary.audit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IEnterpriseManage;
import com.milatec.salary.util.Location;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Title:编辑录入界面 </p>
 * <p>Description: 审核注销工资套中信息</p>
 */
public class CopyOfEditAuditingInfo extends FModulePanel implements Rollable {

	private static final long serialVersionUID = 10000000000L;
	private FPanel panel_detail = null; // 详细信息
	private FListPanel listPanel_detail = null; //详细信息的listpanel
	FPageRoller page_bill = null; // 分页的滚动条
	private FComboBox combo_state = null; // 状态选择列表
	/** 企业性质 */
	FComboBox combo_enterpriseNature = null;

	IEnterpriseManage enterpriseManage = null;//企业管理服务
	/** 改企业性质的参照串 */
	private String refModel = "";

	/** 当前企业的编码 */
	String enCode = "";
	/** 当前企业性质的编码 */
	private String enNatureCode = null;

	String enSql = "";
	String monthSql = "";

	/**
	 * Starts at 10 and is replaced by page_bill.getPageRows() at the end of initize; jump uses its
	 * own pageRows argument, not this field.
	 */
	int pageRows = 10;

	FButton btn_back = null;
	FButton btn_audit = null;
	FButton btn_repeal = null;
	FButton btn_seek = null;//审核注销查询
	FButton btn_location = null;//定位
	/**
	 * Raw rows from the last jump; makeList adds "ifcb" to these same map objects, so Location in
	 * btn_location sees that key as well; it is null until jump first succeeds.
	 */
	List dataList = null;//所有数据的集合
	String enID = "";

	FTree tree_en = null;

	public void initize() {
		this.setLayout(new BorderLayout());

		//创建表格
		try {
			UIControlFactory factory = new UIControlFactory(
			"com/milatec/salary/audit/xml/EditAuditingInfo.xml");
			// Every later lookup of buttons, combos, the tree and the pager goes through this
			// panel, so their ids must match the XML layout.
			FPanel panel = (FPanel) factory.createControlById("panel_coderulemain");
			this.add(panel);

			// Every button found under this panel sends its mouse events to mouseClicked; the null
			// check tolerates a layout with no buttons.
			List list = UITools.getControlByType(this, "button");

			for (int i = 0; list != null && i < list.size(); i++)
				((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
						this));

			//详细信息
			panel_detail = (FPanel) UITools.getFirstControlById(this,
			"panel_detail");
			listPanel_detail = new FListPanel();
			panel_detail.addControl(listPanel_detail);
			listPanel_detail.setIsCheckBoxAffectedByClickRow(false);
			btn_back = (FButton) panel.getSubControl("btn_back");
			btn_audit = (FButton) panel.getSubControl("btn_audit");
			btn_repeal = (FButton) panel.getSubControl("btn_repeal");
			btn_seek = (FButton)panel.getSubControl("btn_seek");
			btn_location = (FButton)panel.getSubControl("btn_location");
			// This starting state matches the "001" branch of comboChange: audit and back are
			// enabled, repeal is disabled.
			btn_audit.setEnabled(true);
			btn_back.setEnabled(true);
			btn_seek.setEnabled(true);
			btn_repeal.setEnabled(false);

			/** 状态列表选中 */
			combo_state = (FComboBox) panel.getSubControl("combo_state");

			page_bill = (FPageRoller) panel.getSubControl("page_bill");

			combo_state.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent arg0) {
					comboChange(arg0);
				}
			});
			/** 企业性质的状态项改变 */
			combo_enterpriseNature = (FComboBox)panel.getSubControl("combo_enterpriseNature");

			// Mode 0 uses the service from ServiceFactory; any other mode uses a bean looked up by
			// name. The same split decides which audit, repeal, rollback and query calls are made
			// later.
			if (Global.loginmode==0) {
				enterpriseManage = ServiceFactory.getEnterpriseManageService();
			}
			else {
				enterpriseManage = (IEnterpriseManage) SessionUtil.
				getOffServerBean("sal.enterpriseManageService");
			}

			/** 给企业性质项赋值 */
			refModel = enterpriseManage.getEnNature();
			combo_enterpriseNature.setRefModel(refModel);

			//设置默认的企业性质
			//获取登陆的帐套所选择的会计信息账套的编号
			List enList = enterpriseManage.getEnterpriseInfo();
			// A default enterprise code is taken only when the service returns exactly one
			// enterprise; otherwise en_code stays "", so the lookup below filters on en_code=''.
			String en_code = "";
			if (enList!=null&&enList.size()==1){
				en_code = ((Map)enList.get(0)).get("chr_code").toString();
			}
			List enterprise_list = enterpriseManage.getData("ennature_code","sal_enterprise"," and en_code='" +en_code+"'");
			if (enterprise_list!=null&&enterprise_list.size()>0){
				java.util.Map map = (java.util.Map)enterprise_list.get(0);
				if(map!=null) combo_enterpriseNature.setValue(map.get("ennature_code"));
			}
			combo_enterpriseNature.addValueChangeListener(
					new ValueChangeListener() {
						public void valueChanged(ValueChangeEvent arg0) {
							page_bill.onFirst();
						}
					});

			/** 部门树 */
			tree_en = (FTree)panel.getSubControl("tree_en");

			/** 部门树 */
			tree_en.setData(enList, "全部");

			// Row 0 is the "全部" root created by setData, so jump first runs with no enterprise
			// filter.
			tree_en.setSelectionInterval(0, 0);

            // On press, a node that carries a map supplies chr_code, and its nature becomes the
            // combo value; the root has no map, so the code and filter are cleared. Example: code
            // "01" gives " and sal.#EN_CODE# like '01%' ", which matches that code and every code
            // that begins with it.
            tree_en.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					if (tree_en.getSelectedPfTreeNode() == null) return;
					if (tree_en.getSelectedPfTreeNode().getCustomerObject() != null) {
						java.util.Map map = (java.util.Map)tree_en.getSelectedPfTreeNode().
                        getCustomerObject();
                        enCode = (String)map.get("chr_code");

                        List list = enterpriseManage.getData("ennature_code","sal_enterprise"," and en_code='" +enCode+"'");

						if (list!=null&&list.size()>0){
							java.util.Map _map = (java.util.Map)list.get(0);
							if(_map!=null) combo_enterpriseNature.setValue(_map.get("ennature_code"));
						}

						enSql = " and sal.#EN_CODE# like '" + enCode + "%' ";
					}
					else {
						// jump rebuilds enSql and enCode from the tree selection itself, so the
						// values set here are overwritten on every refresh.
						enSql = "";
						enCode = "";
					}
					page_bill.onFirst();
				}
            });
			SalaryUtil.autoHideSelectTree(tree_en);
			//定位到上次浏览的企业信息
			SalaryUtil.locateTreeInfo(tree_en);

			pageRows = page_bill.getPageRows();
		}
		catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		// The panel is sized to the full screen even when initialisation failed and only the catch
		// block ran.
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		this.setVisible(true);
	}

	/**
	 * 根据单位性质显示表头
	 */
	private void showTableColumn() {
		// Columns are rebuilt on every jump because the audit item list depends on the selected
		// nature; a null combo value or a null field_code throws and is reported in a message box.
		try {
			String formatSql = " and sal.#FEATURE_CODE# = '" +
 			combo_enterpriseNature.getValue().toString() + "' ";

			List itemList = enterpriseManage.getAuditItem("edit", formatSql);

				List viewList = new ArrayList();

			Map map = new HashMap();
			//插入不在过滤语句里的域
			com.milatec.pf.control.dto.FControlDTO dto1 = new com.milatec.pf.control.dto.FControlDTO();
			dto1.setId("ifcb");
			dto1.setTitle("是否超编");
  			// One column per audit item, its id being field_code in lower case; the "ifcb" column
  			// and then "remark" follow, so they are always last.
  			for (int i = 0; i < itemList.size(); i++) {
  				com.milatec.pf.control.dto.FControlDTO dto = new com.milatec.pf.control.dto.FControlDTO();
  				map = (Map)itemList.get(i);

  				dto.setId(map.get("field_code").toString().toLowerCase());

  				viewList.add(dto);
  			}
  			viewList.add(dto1);
				com.milatec.pf.control.dto.FControlDTO dto = new com.milatec.pf.control.dto.FControlDTO();
				dto.setId("remark");
				viewList.add(dto);
				// Counts the leading items whose column_fix is "1" and stops at the first that
				// isn't. Example: flags 1,1,0,1 give i=2, so 2 columns are locked; if the first
				// flag isn't "1", nothing is locked.
				int i = 0;
				for (i = 0;i<itemList.size();i++){
					map = (Map)itemList.get(i);
					if(!map.get("column_fix").toString().equals("1")) break;
				}
			  listPanel_detail.removeAllSubControls();
			  listPanel_detail.create("121001009", viewList);
			  if(i!=0) listPanel_detail.lockColumns(i);
		} catch (Exception ex) {
			ex.printStackTrace();
			MessageBox msg = new MessageBox("设置表格列时出错！", 1, 1);
			msg.setVisible(true);
		}
	}

	public void mouseClicked(MouseEvent e) {
		String id = "";

		// Clicks on disabled buttons are ignored, so the enabled state set by comboChange also
		// guards the actions.
		if (e.getSource() instanceof FButton) {
			FButton button = (FButton) e.getSource();
			if (!button.isEnabled()) return;
		}

		// The id comes from a reflective getId call. A click with any other button leaves id as
		// "", which matches no branch; a source without getId logs the error and returns.
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				java.lang.reflect.Method m =
				e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			}
			catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		// 审核
		if (id.equalsIgnoreCase("btn_audit")) {
			// Every selected row is sent to the service, not only the first.
			if (listPanel_detail.getSelectedData().size() < 1) {
				MessageBox msg = new MessageBox("请选择您要操作的数据！", 2, 1);
				msg.setVisible(true);
				return;
			}

			try {
				//审核方法
				if (Global.loginmode==0) enterpriseManage.audit(listPanel_detail.
				getSelectedData(),"#SAL_ENTERPRISE_BILL#","#BILL_ID#",this.getModuleID());
				else enterpriseManage.offAudit(listPanel_detail.getSelectedData(),
				"#SAL_ENTERPRISE_BILL#", "#BILL_ID#");
				MessageBox msg = new MessageBox("审核成功！", 2, 1);
				msg.setVisible(true);

				// Reloads from the first page, so rows whose state changed drop out of the current
				// state filter.
				page_bill.onFirst();
			}
			catch (Exception ex) {
				MessageBox msg = new MessageBox("数据审核失败！", ex.getMessage(),
				1, 1);
				msg.setVisible(true);
			}
		}

		// 撤消审核
		else if (id.equalsIgnoreCase("btn_repeal")) {
			if (listPanel_detail.getSelectedData().size() < 1) {
				MessageBox msg = new MessageBox("请选择您要操作的数据！", 2, 1);
				msg.setVisible(true);
				return;
			}

			try {
				//撤消审核方法
				if (Global.loginmode==0) enterpriseManage.cancelAudit(listPanel_detail.
				getSelectedData(),"#SAL_ENTERPRISE_BILL#","#BILL_ID#",this.getModuleID());
				else enterpriseManage.offCancelAudit(listPanel_detail.getSelectedData(),
				"#SAL_ENTERPRISE_BILL#","#BILL_ID#");
				MessageBox msg = new MessageBox("撤消审核成功！", 2, 1);
				msg.setVisible(true);

				page_bill.onFirst();
			}
			catch (Exception ex) {
				MessageBox msg = new MessageBox("撤消审核失败," + ex.getMessage(),
				ex.getMessage(), 1, 1);
				msg.setVisible(true);
			}
		}

		else if (id.equalsIgnoreCase("tree_en")){
            // Only a single click acts; with the root selected, the code stays "", and the nature
            // lookup runs with en_code=''.
            if(e.getClickCount() == 1){
               //如果选中“全部”，则企业编码传空
               String en_code="";
               if(tree_en.getSelectedData()!=null) {
                   if(((Map)tree_en.getSelectedData()).get("chr_code")!=null)
                   en_code= ((Map)tree_en.getSelectedData()).get("chr_code").toString();
               }
               List list = enterpriseManage.getData("ennature_code","sal_enterprise",
				" and en_code='" +en_code+"'");
				if (list!=null&&list.size()>0){
					java.util.Map  map = (java.util.Map)list.get(0);
					if(map!=null) combo_enterpriseNature.setValue(map.get("ennature_code"));
				}
			   page_bill.onFirst();
			}
		}

		else if (id.equalsIgnoreCase("btn_print")) {
			// Printing is skipped when the panel holds no data.
			if(listPanel_detail.getData()!=null) PrintUtil.printMenu(listPanel_detail, getMenuID(), "CopyOfEditAuditingInfo");
	    }

	    //复核撤销明细信息
        else if (id.equalsIgnoreCase("btn_seek")) {
        	// Only the first selected row is used, even when several are checked.
        	if (listPanel_detail.getSelectedData().size() < 1) {
				MessageBox msg = new MessageBox("请选择您要操作的数据！", 2, 1);
				msg.setVisible(true);
				return;
			}
        	//获取所选数据中的企业编码、名称及年月
        	Map map = (Map)listPanel_detail.getSelectedData().get(0);
        	// This local enCode hides the field, so the tree filter used by jump is not changed.
        	String enCode = String.valueOf(map.get("en_code"));
        	String enName = String.valueOf(map.get("en_name"));
        	String year = String.valueOf(map.get("year"));
        	String month = String.valueOf(map.get("month"));

        	// The bill id is looked up by enterprise code alone and passed, with the row's name,
        	// year and month, to the detail dialog.
        	String Sal_person_bill_id = enterpriseManage.getSal_person_bill_idByEn_code(enCode);

        	AuditingEditDetailInfo_new detail = new AuditingEditDetailInfo_new(
					Global.mainFrame, Sal_person_bill_id,enCode,enName,year,month);

			detail.setVisible(true);
		}

        else if (id.equalsIgnoreCase("btn_search")) {
	        page_bill.onFirst();
		}

		//返回
		else if (id.equalsIgnoreCase("btn_back")) {
			if (listPanel_detail.getSelectedData().size() < 1) {
				MessageBox msg = new MessageBox("请选择您要操作的数据！", 2, 1);
				msg.setVisible(true);
				return;
			}
			try {
				//退回方法
				if (Global.loginmode==0) enterpriseManage.rollback(listPanel_detail.getSelectedData(),"#SAL_ENTERPRISE_BILL#","#BILL_ID#",this.getModuleID());
				else enterpriseManage.offRollback(listPanel_detail.getSelectedData(),"SAL_ENTERPRISE_BILL","BILL_ID");

				MessageBox msg = new MessageBox("退回成功！", 2, 1);
				msg.setVisible(true);

				page_bill.onFirst();
			}
			catch (Exception ex) {
				MessageBox msg = new MessageBox("退回失败！", ex.getMessage(),
				1, 1);
				msg.setVisible(true);
			}
		}
		//导出Excel表
		else if (id.equalsIgnoreCase("btn_export")) {
			    // The export is given both the pager and the table.
			    FTableExcelExport export = new FTableExcelExport(page_bill,listPanel_detail);
			    export.ftableExportWithView();
		}

		//定位
        else if (id.equalsIgnoreCase("btn_location")) {
        	// Location searches the rows kept in dataList and acts on the table.
        	Location lc = new Location(dataList,listPanel_detail);
            lc.location();
        }
		return;
	}

	/**
	 * Returns the total row count for the pager. With no tree node selected it returns 0 after
	 * rebuilding the columns but leaves the old rows shown.
	 */
	public int jump(int pageIndex, int pageRows) {
		showTableColumn();
		if (tree_en.getSelectedPfTreeNode() == null) return 0;
		int totalCount = 0;
		Map map = (Map)tree_en.getSelectedPfTreeNode().getCustomerObject();
		// The root node has no map, or a map with no chr_code, so enCode becomes "" and the like
		// pattern '%' matches every enterprise.
		if (map == null || (map != null && map.get("chr_code") == null)) enCode = "";
		else enCode = (String) map.get("chr_code");

		enSql = " and sal." + "#EN_CODE#" + " like '" + enCode + "%' ";
		try
		{
			//企业性质
			enNatureCode = combo_enterpriseNature.getValue().toString();
			//企业性质的条件sql
			String natureSql = " and sal." + "#ENNATURE_CODE#" + " = '" + combo_enterpriseNature.getValue().toString() + "' ";
			//企业类型
			String enFeatureSql = " and sal." + "#FEATURE_CODE#" + " = '" + combo_enterpriseNature.getValue().toString() + "' ";
			//审核状态
			String status = combo_state.getValue().toString();
			// Example: enCode "0102" with nature "N1" gives " and sal.#EN_CODE# like '0102%'  and
			// sal.#ENNATURE_CODE# = 'N1' ".
			String sql = enSql + natureSql;

			if (Global.loginmode==0) {
				// Online, the count uses the SQL fragment, but the data call receives enCode and
				// the nature code directly; both pass the status and the module id.
				totalCount = enterpriseManage.getCurrentMonthCount2("#SAL_ENTERPRISE_BILL#", "sal",sql,"#BILL_ID#", status, this.getModuleID());
				//显示数据
				dataList = enterpriseManage.getEnterpriseCheckData(enCode,enNatureCode, status,pageIndex,pageRows, this.getModuleID());
			}
			else
			{
				totalCount = enterpriseManage.getOffEnCurrentMonthCount2("#SAL_ENTERPRISE_BILL#","sal",sql,"#BILL_ID#",status);
				//显示数据
				dataList = enterpriseManage.getOffEnCurrentMonthData3( pageIndex,
                pageRows, sql, "#SAL_ENTERPRISE_BILL#","#BILL_ID#",status);
			}
			listPanel_detail.setData(makeList(dataList));
		}catch(Exception ex)
		{
		// Any failure empties the table and reports a count of 0, so the pager shows no pages.
		ex.printStackTrace();
		totalCount = 0;
		listPanel_detail.setData(new ArrayList());
		MessageBox msg = new MessageBox("查询数据失败！", ex.getMessage(), 1, 1);
		msg.setVisible(true);
		}
		return totalCount;
	}


	//为显示而整理数据
	private List makeList(List myList) {
		List myList1 = new ArrayList();
		// A null list throws here; jump catches it. Every element must be a HashMap with non-null
		// year, month and en_code, or the cast or toString throws.
		int length = myList.size();
		for (int i=0;i<length;i++)
		{
			HashMap myMap = (HashMap)myList.get(i);
			// One judgecb service call is made per row, and the result is written into the row map
			// itself.
			myMap.put("ifcb",judgecb(
                        myMap.get("year").toString(),
                        myMap.get("month").toString(),
                        myMap.get("en_code").toString()));

			myList1.add(myMap);
		}
		return myList1;
	}
	//判断该企业在指定年月是否超编，出错时返回“否”
	private String judgecb(String year,String month,String enCode)
	{
		// "否" is returned only when the service throws; otherwise the service's value is returned
		// as it is.
		String flag = "否";
		try
		{
	      flag = enterpriseManage.judgeCb(year,month,enCode);
		}
		catch(Exception e)
		{
				System.out.println(e.getMessage());
		}
		return flag;
	}

	/**
	 * Combo的状态改变
	 */
	public void comboChange(ValueChangeEvent arg0) {
		String name = ((FComboBox)arg0.getSource()).getValue().toString();
        // "001" and "004" enable audit and back, "002" enables only repeal, "003" disables all
        // three, and "101" keeps the current buttons; each of these reloads page one, while any
        // other value changes nothing.
        if (name.equalsIgnoreCase("001")) {
            btn_audit.setEnabled(true);
			btn_back.setEnabled(true);
			btn_repeal.setEnabled(false);
			page_bill.onFirst();
        }
        else if (name.equalsIgnoreCase("002")) {
        	btn_audit.setEnabled(false);
			btn_back.setEnabled(false);
			btn_repeal.setEnabled(true);
			page_bill.onFirst();
        }
        else if (name.equalsIgnoreCase("003")) {
        	btn_audit.setEnabled(false);
			btn_back.setEnabled(false);
			btn_repeal.setEnabled(false);
            page_bill.onFirst();
        }
        else if (name.equalsIgnoreCase("004")) {
        	btn_audit.setEnabled(true);
			btn_back.setEnabled(true);
			btn_repeal.setEnabled(false);
            page_bill.onFirst();
        }
        else if (name.equalsIgnoreCase("101")) {
            page_bill.onFirst();
        }
    }


	public void modulePanelActived() {
		super.modulePanelActived();
		// Runs on each activation, so jump becomes page_bill's Rollable callback only once this
		// panel has been activated.
		page_bill.setRollable(this);
	}
}
