/*
 * Maintains enterprise base records for payroll: it builds its screen from an XML layout, fills a
 * tree with all enterprises under an added "全部" root, and shows a paged, filterable detail list.
 * Each filter change (status combo, deploy-mode combo, tree press) calls page_detail.onFirst(),
 * and jump rebuilds the SQL condition and fetches that page. Button clicks reach mouseClicked,
 * which dispatches on the clicked control's id. modulePanelActived registers this panel as the
 * roller's Rollable, so page loads depend on the panel having been activated.
 */
package com.milatec.salary.basedata.ui;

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
import com.milatec.pf.control.dto.FControlDTO;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.basedata.ibs.IBaseData;
import com.milatec.salary.basedata.ui.second.EnterpriseBaseInfoBatchModifyMain;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.ExportData;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.EnterpriseBasicInfoInput;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <p>Package: com.milatec.salary.basedata.ui</p>
 * 功   能: 单位基础信息维护
 */
public class EnterpriseBasicInfo extends FModulePanel implements Rollable {
	private static final long serialVersionUID = 1L;

	private FListPanel listPanel_detail = null;

	private FPanel panel_detail = null;

	FTree tree_en = null;

	private List enList = null;

	FPageRoller page_detail = null;

	/**
	 * Rebuilt from scratch on every jump call, so filters from an earlier query never accumulate.
	 */
	private String condition = ""; // 查询条件

	/**
	 * Rows of the page currently shown in listPanel_detail.
	 */
	private List pageDetailList = new ArrayList();

	private EnterpriseBasicInfoInput ebii = null;

	private IBaseData basedata = null;

	private ISalaryManage salaryManage = null;

	/**
	 * Column metadata maps, each keyed by "field_name"; extra columns are appended to the database
	 * rows in initize.
	 */
	List titleList = new ArrayList(); // ListPanel标题列表

	public int pageIndex = 1; // 期望跳转的页索引

	public FPageRoller pageRoller;

	public int pageRows = 0; // 每页行数

	private FTreeAssistInput treeEn = null;

	private String rgCode = null;

	private FComboBox combo_perState = null;

	private FComboBox combo_perVersion = null;

	private FButton btn_Open = null;

	private FButton btn_Close = null;

	private FButton btn_Change = null;

	private FButton btn_Modify = null;

	/**
	 * Set by the tree's mouse listener from the pressed node's chr_code; enSql holds a matching
	 * LIKE fragment with a #EN_CODE# placeholder, and both are cleared for a node without a
	 * customer object.
	 */
	String enCode = "";

	String enSql = "";

	public void initize() {
		setLayout(new BorderLayout());
		try {
			// Every control comes from this XML layout, and later lookups use ids defined there,
			// so renaming an id in the XML breaks the matching getSubControl call.
			UIControlFactory uif = new UIControlFactory(
					"com/milatec/salary/basedata/xml/EnterpriseBasicInfo.xml");
			FPanel panel = (FPanel) uif.createControlById("panel_main");
			add(panel);
			tree_en = (FTree) panel.getSubControl("tree_en");
			
			page_detail=(FPageRoller) panel.getSubControl("page_detail");
			panel_detail = (FPanel) panel.getSubControl("panel_detail");
			// All button controls share one RefMouseAdapter built on this panel; the same adapter
			// is added to the detail list further down.
			List list = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(rma);
			}

			basedata = ServiceFactory.getBaseDataService();
			enList = basedata.getAllEnterprise();
			listPanel_detail = new FListPanel();

			// 从数据库中获取
			titleList = basedata.getData("*", "sal_enitem_manager",
					"and editor_flag=0  or field_name = 'MONTH'");
			// Used as a reusable template: each add stores a clone, so a later put changes only
			// the template. For example, after adding the clone with deploymode_code, putting
			// enabled leaves that stored entry unchanged.
			HashMap item_E_code = new HashMap();
			item_E_code.put("field_name", "deploymode_code");
			titleList.add(item_E_code.clone());
			item_E_code.put("field_name", "enabled");
			titleList.add(item_E_code.clone());
			
			boolean findTfTypeItem = false;
			
			// The case-insensitive check ensures tf_type is added only when the database rows lack
			// it, so the column appears once.
			for(Object item: titleList.toArray()){
				if("tf_type".equalsIgnoreCase(String.valueOf(((Map)item).get("field_name")))){
					findTfTypeItem = true;
					break;
				}
			}
				
			if(!findTfTypeItem) {
				item_E_code.put("field_name", "tf_type");
				titleList.add(item_E_code.clone());
			}

			// 如果titleList中已包含chr_id了，就不再重复添加
			boolean findEnID = false;
			// Only the flag is computed here; chr_id is appended later, after the combo listeners
			// are set up.
			for (Object item : titleList.toArray()) {
				if  ("chr_id".equalsIgnoreCase(String.valueOf(((Map) item).get("field_name")))) {
					findEnID = true;
				}
			}
			
			// The button fields map to XML ids: btn_Open is btn_add, btn_Close is btn_stop, and
			// btn_Change is btn_rename.
			combo_perState = (FComboBox) panel.getSubControl("combo_perState");
			btn_Open = (FButton) panel.getSubControl("btn_add");
			btn_Close = (FButton) panel.getSubControl("btn_stop");
			btn_Change = (FButton) panel.getSubControl("btn_rename");
			btn_Modify = (FButton) panel.getSubControl("btn_modify");
			// 初始不能点击 启用按钮 基础数据默认为全部启用
			btn_Open.setEnabled(false);
			// When the status name is "已启用", stop, rename and modify are enabled, add is disabled
			// and the deploy-mode column is shown; any other status does the reverse and hides
			// that column. Both paths reset the version combo to "0" and reload from page one. The
			// listener reads combo_perVersion, which is assigned only a few lines below, so the
			// status value must not change before that assignment.
			combo_perState.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent event) {
					String sStatusName = combo_perState.getRefModel()
							.getNameByValue(combo_perState.getValue());
					if ("已启用".equals(sStatusName)) {
						btn_Close.setEnabled(true);
						btn_Change.setEnabled(true);
						btn_Modify.setEnabled(true);
						btn_Open.setEnabled(false);
						combo_perVersion.setVisible(true);
						// The column lookup works only after listPanel_detail.create has run
						// further down.
						listPanel_detail.getColumnById("deploymode_name").setVisible(true);
						combo_perVersion.setValue("0");
					} else {
						btn_Open.setEnabled(true);
						btn_Close.setEnabled(false);
						btn_Change.setEnabled(false);
						btn_Modify.setEnabled(false);
						combo_perVersion.setVisible(true);
						combo_perVersion.setValue("0");
						listPanel_detail.getColumnById("deploymode_name").setVisible(false);
					}
					page_detail.onFirst();
				}
			});
			combo_perVersion = (FComboBox) panel.getSubControl("combo_perVersion");
			
			combo_perVersion.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent event) {
					page_detail.onFirst();
				}
			});
			if (!findEnID) {
				item_E_code.put("field_name", "chr_id");
				titleList.add(item_E_code.clone());
			}
			
			
			
			List viewList = new ArrayList();
			for (int i = 0; i < titleList.size(); i++) {
				FControlDTO FVtemp = new FControlDTO();
				Map tableItemMap = (Map) titleList.get(i);
				FVtemp.setId(tableItemMap.get("field_name").toString()
						.toLowerCase());
				viewList.add(FVtemp);
			}

			// Existing sub-controls are cleared before the list is created from the layout id, so
			// columns are not doubled.
			listPanel_detail.removeAllSubControls();
			listPanel_detail.setSortable(true);
			listPanel_detail.setIsCheck(false);
			listPanel_detail.create("121002003");
			listPanel_detail.addMouseListener(rma);
			panel_detail.addControl(listPanel_detail);

			salaryManage = ServiceFactory.getSalaryManageService();
			// If RG_CODE comes back null, toString throws, and the catch below skips the tree
			// setup.
			rgCode = salaryManage.getPara("RG_CODE").toString();

			// 设置树，增加一级“全部”
			tree_en.setData(enList, "全部");
			// 设置树框根 节点 默认为选择第一个根节点
			tree_en.setSelectionInterval(0, 0);
			// Listens for mouse presses, not clicks, and reloads page one whenever a node is
			// pressed. It returns early when nothing is selected.
			tree_en.addMouseListener(new MouseAdapter(){
				@Override
				public void mousePressed(MouseEvent e) {
					if ( tree_en.getSelectedPfTreeNode() == null )
						return;
					if ( tree_en.getSelectedPfTreeNode().getCustomerObject() != null )
					{
						Map nodeData = (Map) tree_en.getSelectedPfTreeNode().getCustomerObject();
						enCode = (String) nodeData.get("chr_code");
						enSql = new StringBuffer(" and sal.#EN_CODE# like '")
						.append(enCode).append("%' ")
						.toString();
					} else {
						enSql = "";
						enCode = "";
					}
					page_detail.onFirst();
				}
			});
			SalaryUtil.autoHideSelectTree(tree_en);
			SalaryUtil.locateTreeInfo(tree_en);
		} catch (Exception ex) {
			ex.printStackTrace();
			LogClient.error(ex.getMessage());
		}

		// The panel takes the full screen size.
		setSize(Toolkit.getDefaultToolkit().getScreenSize());
		setVisible(true);
	}

	public void mouseClicked(MouseEvent e) throws Exception {
		String id = "";
		// Only a left click resolves the id; for other buttons id stays empty, and no branch below
		// matches.
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				// The id is read by reflection, so any source with a public no-argument getId
				// works. A source without one is logged and ignored.
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception ex) {
				LogClient.error(ex.getMessage());
				return;
			}
		}
		
		// 不可用的按钮不响应点击
		if(e.getSource() instanceof FButton){
			FButton btn = (FButton)e.getSource();
			if(!btn.isEnabled()){
				return;
			}
		}
		
		if (id.equalsIgnoreCase("tree_en")) {
			if (e.getClickCount() == 1)
			page_detail.onFirst();
		} else if (id.equalsIgnoreCase("btn_add")) { // 启用
			// 打开统发单位
			List detailData = listPanel_detail.getSelectedData();
			// An empty selection stops here with a prompt. On a true getBlnFlag result the list
			// reloads from page one.
			if (detailData != null && detailData.size() == 0) {
				MessageBox.msgBox(Global.mainFrame, "请选择您要启用的单位！",
						2);
				return;
			}

			OpenUnifiedPaymentUnit openUinfiedPaymentUnit = new OpenUnifiedPaymentUnit(
					detailData);
			try{
				if(openUinfiedPaymentUnit.getBlnFlag()){
					page_detail.onFirst();
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		
				
		} else if (id.equalsIgnoreCase("btn_modify")) { // 修改
			List detailData = listPanel_detail.getSelectedData();
			// Exactly one row must be selected: none gives a prompt, and more than one is refused
			// because batch editing is not allowed here.
			if (detailData != null && detailData.size() == 0) {
				MessageBox.msgBox(Global.mainFrame, "请选择您要修改的单位！",
						2);
				return;
			} else if (detailData != null && detailData.size() > 1) {
				MessageBox.msgBox(Global.mainFrame, "不允许批量修改！",
						0);
				return;
			}
			UpdateUnifiedPaymentUnitInfo updateUinfiedPaymentUnitInfo = new UpdateUnifiedPaymentUnitInfo(
					detailData);
			try{
				if(updateUinfiedPaymentUnitInfo.getBlnFlag()){
					page_detail.onFirst();
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		} else if (id.equalsIgnoreCase("btn_stop")) { // 停用
			List detailData = listPanel_detail.getSelectedData();
			String chrID = "";
			// This local enCode shadows the field of the same name. Within this branch, only the
			// selected rows' codes are used.
			String enCode = "";
			XMLData xd = new XMLData();
			if (detailData != null && detailData.size() == 0) {
				MessageBox.msgBox(Global.mainFrame, "请选择您要停用的单位！",
						1);
				return;
			}
			MessageBox msg = new MessageBox(Global.mainFrame,
					"如果开启停用，那么所有流程数据及业务数据将清空且不可恢复！",
					2, 3);
			msg.setVisible(true);
			// A dialog result of 2 aborts before anything is built or sent.
			if (msg.result == 2)
				return;
			// Builds a comma-led list of quoted codes and skips rows without en_code. For example,
			// rows 001 and 002 give ",'001','002'", and the substring below trims that to
			// "'001','002'".
			for (int i = 0; i < detailData.size(); i++) {
				if (((XMLData) detailData.get(i)).get("en_code") != null) {
					String temp = "";
					String chrIDTemp = "";
					temp = new StringBuffer("'").append(
							((XMLData) detailData.get(i)).get("en_code")
									.toString()).append("'").toString();
					chrIDTemp = new StringBuffer("'").append(
							((XMLData) detailData.get(i)).get("chr_id")
									.toString()).append("'").toString();

					enCode = new StringBuffer(enCode).append(",").append(temp)
							.toString();
					chrID = new StringBuffer(chrID).append(",")
							.append(chrIDTemp).toString();
				}
			}

			// If no selected row had an en_code, the service is never called.
			if (enCode == null || "".equals(enCode)) {
				return;
			}

			enCode = enCode.substring(1, enCode.length());
			// 去除‘，’
			chrID = chrID.substring(1, chrID.length());
			// Only the quoted enterprise codes are passed. The success message and reload happen
			// only when the service returns true.
			boolean blnFlag = basedata.stopEnteripseBasicInfo(enCode);
			if (blnFlag) {
				MessageBox.msgBox(Global.mainFrame, "停用统发单位成功！",
						2);
			    page_detail.onFirst();
			}
		} else if (id.equalsIgnoreCase("btn_rename")) { // 变更
			List detailData = listPanel_detail.getSelectedData();
			XMLData xdata = new XMLData();
			// Exactly one row is required. Its code and name are copied as old_code and old_name
			// into the data handed to the change window along with the page roller.
			if (detailData != null && detailData.size() == 0) {
				MessageBox.msgBox(Global.mainFrame, "请选择您要变更的单位！",
						2);
				return;
			} else if (detailData != null && detailData.size() > 1) {
				MessageBox.msgBox(Global.mainFrame, "选择的单位有且仅能为一个单位！",
						0);
				return;
			}

			if (((XMLData) detailData.get(0)).get("en_code") != null)
				xdata.put("old_code", ((XMLData) detailData.get(0)).get("en_code"));
			if (((XMLData) detailData.get(0)).get("en_name") != null)
				xdata.put("old_name", ((XMLData) detailData.get(0)).get("en_name"));

			EnterpriseChangeInfo eci = new EnterpriseChangeInfo(page_detail,xdata);
		} else if (id.equalsIgnoreCase("btn_print")) { // 打印
			// Printing is offered only when the list holds data.
			if (listPanel_detail.getData() != null) {
				PrintUtil.printMenu(listPanel_detail, "EnterpriseBasicInfo","EnterpriseBasicInfo");
			}
		} else if (id.equalsIgnoreCase("btn_batch_modify")) { // 批量维护 批量修改单位信息
			EnterpriseBaseInfoBatchModifyMain bm = new EnterpriseBaseInfoBatchModifyMain(Global.mainFrame);
			// initize builds the batch window's content, and it must run before setVisible.
			bm.initize();
			bm.setVisible(true);
		}else if (id.equalsIgnoreCase("btn_export")) { // 导出
			// The exporter gets both the roller and the list, so it can export using the list's
			// current view.
			FTableExcelExport export = new FTableExcelExport(page_detail,listPanel_detail);
			export.ftableExportWithView();
		}
	}

	/**
	 * Returns the total matching count to the page roller. On any failure the list is emptied, an
	 * error box is shown, and 0 is returned.
	 */
	public int jump(int pageIndex, int pageRows) {
		int totalCount = 0;
		try {
			// define where condition:
			condition = "";

			// 按启用状态查询
			if ( combo_perState.getValue() != null )
			{
				String s = combo_perState.getValue().toString();
				if ( s != null )
				{
					// A non-numeric status value throws here and ends in the catch block. Value 0
					// keeps rows whose chr_id has an enabled record in sal_ele_enterprise, value 1
					// keeps rows with none, and any other value adds no filter.
					int iFlag = (Integer.parseInt(s));
					switch (iFlag) {
					case 0 :
						condition = new StringBuffer(condition).append(" and a.chr_id in ").append(" (select chr_id from").append(" sal_ele_enterprise c where c.enabled=1) ").toString();
						break;
					case 1 :
						condition = new StringBuffer(condition).append(" and  not exists( select 1 ").append(" from sal_ele_enterprise c ").append(" where a.chr_id=c.chr_id ").append(" and c.enabled=1) ").toString();
						break;
					default :
						break;
					}
				}
			}
			
			// 按统发部署模式查询
			if ( combo_perVersion.getValue() != null && !"".equals(combo_perVersion.getValue()) ){
				// Rows with no deploy mode always pass. For example, "0" adds " and
				// (b.deploymode_code='0' or b.deploymode_code is null)".
				String s = combo_perVersion.getValue().toString();
				condition = new StringBuffer(condition)
							.append(" and (b.deploymode_code='").append(s).append("'")
							.append(" or b.deploymode_code is null)")
							.toString();
			}
			
			XMLData enData = tree_en.getSelectedData();
			if (enData != null) {
				// Prefix match on the selected node's code: "101" adds " and a.chr_code like
				// '101%'", which matches 101 and 10101.
				String en_code = (String) enData.getSubObject("chr_code");
				// 按单位编码查询
				condition = new StringBuffer(condition).append(
						" and a.chr_code like '").append(en_code).append(
						"%'").toString();
			}

			// select detail data
			totalCount = this.basedata.getEnterpriseDetailCount(condition);
			pageDetailList = basedata.getEnterpriseDetail(pageIndex,pageRows,condition);
			listPanel_detail.setData(pageDetailList);
		} catch (Exception ex) {
			ex.printStackTrace();
			LogClient.error(ex.getMessage());
			totalCount = 0;
			pageDetailList = new ArrayList();
			listPanel_detail.setData(pageDetailList);
			MessageBox.msgBox(Global.mainFrame, "查询单位信息失败：" + ex.getMessage(), 0);
		}
		return totalCount;
	}

	public void modulePanelActived() {
		super.modulePanelActived();
		// Registration happens on each activation, so the roller calls back into this panel.
		page_detail.setRollable(this);
	}

	/**
	 * 方法功能描述:根据单位编码定位到该单位
	 * 
	 * @param enCd
	 * @return void
	 */
	private void findIt(String enCd) {
		// Selects tree row i + 1 because the added root takes row 0. This assumes enList order
		// matches the visible tree rows, and it stops at the first exact code match.
		for(int i = 0; i < enList.size();i++){
			Map m = (Map)enList.get(i);
			String chrCode = m.get("chr_code").toString();
			if (chrCode.equals(enCd)) {
				tree_en.setSelectionRow(i + 1);
				break;
			}
		}
	}


	/**
	 * 方法功能描述:导出数据
	 * 
	 * @return void
	 */
	private void ExportData() {
		ExportData export = new ExportData();
		// Column ids and titles are parallel arrays, so their order must stay aligned; the export
		// covers the whole enList, not the filtered page.
		String[] colID = { "chr_code", "chr_name" };
		String[] colName = { "单位编码", "单位名称" };
		export.addColumnTitles(colName);
		export.addColumnId(colID);
		export.setData(enList);
		export.export();
	}
}
