/*
 * Maintains monthly salary records for a chosen unit, salary type, department and calculation
 * method, and shows them one page at a time. initize builds the controls from an XML layout and
 * routes every button and the unit tree to mouseClicked, which picks an action by the clicked
 * control's id. The page roller calls jump to load each page, and filter changes reset
 * locateConditon and call onFirst to reload. jump, getBillList and refreshDetailTitle write the
 * shared fields billList, condition1, itemSql and viewList, which the edit, print and
 * recalculation actions then read. Editor dialogs call back into okAction, lineUpdataAction and
 * okLocal to save changes and refresh the list.
 */
package com.milatec.salary.edit.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FToolBar;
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
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.edit.ui.second.FormulaSearch;
import com.milatec.salary.edit.ui.second.GenerateBill;
import com.milatec.salary.edit.ui.second.ImportData;
import com.milatec.salary.edit.ui.second.SalaryInfoMainReissue;
import com.milatec.salary.util.NameMapping;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.ProgressBar;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.CommonFullSrcEdit;
import com.milatec.salary.util.commonui.DimLocal;
import com.milatec.salary.util.commonui.PersonInput;
import com.milatec.salary.util.commonui.SalaryInput;
import com.milatec.salary.util.commonui.SalaryModify;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeansException;

/**
 * 工资数据维护.
 */

public class SalarySupperMaintain extends FModulePanel implements Rollable {
	
	private static final long serialVersionUID = 1L;

    /**
     * Holds the rows of the page last loaded by jump. It starts empty so that setBtnEnable, run
     * during initize, sees zero rows and disables full-screen edit.
     */
    private List pageDetailList = new ArrayList();							//翻页列表   

    private FListPanel listPanel_detail = null;							    //工资列表
    private FPanel panel_detail = null;     							    //工资列表

    /**
     * Units returned by the salary service at start-up, used as the data of the unit tree.
     */
    private List enList = null;												//单位列表
    /**
     * Built from scratch by jump for each page and reset to empty afterwards. condition1 keeps the
     * last built value so full-screen edit can reuse the same bill, month, type and department
     * filter.
     */
    private String condition = null;										//分页条件
    private String condition1 = null;										//分页条件     
	/**
	 * Never assigned here, so jump passes null to setData before it loads a page.
	 */
	private List nullList = null;											//空列表
	/**
	 * Replaced by each getBillList call. jump, okAction and the deduct action read only element 0,
	 * and MyProgressBar takes a snapshot of it.
	 */
	private List billList = null;											//单据列表

	private ISalaryManage salaryManage = null;								//Service接口
	private IPersonManage personManage = null;								

	private FPageRoller page_detail = null;									//翻页工具箱
	private FButton btn_sendToAudit = null;									//送审
	private FButton btn_cancelSend = null;									//取消送审
	private FButton btn_modify = null;										//修改
	private FButton btn_comput = null;										//计算
	private FButton btn_tax = null;                                         //计算个人所得税
	private FButton btn_monthend = null;									//月末处理
	
	private FTree tree_en = null;											//单位树
 
	private FButton btn_reissue = null;                         //奖金补发
	private FButton btn_edit = null;                            //全屏编辑
	private FButton btn_deduct = null;                          //奖金反算
	private FButton btn_commit = null;                          //提交
	private FButton btn_person = null;							//人员编辑
	private FButton btn_bf=null;			//工资补发
	
	private FButton btn_search = null;									//分级查询
	private FButton btn_export = null;                                  //导出
	private FToolBar toolbar_main = null;									//工具条

	private FTreeAssistInput assist_saltype = null;							//工资类别辅助录入
	private FComboBox combo_flowState = null;							//高级查询组合框
	private FComboBox combo_tfType = null;							    //计算方式
	private FComboBox combo_department = null; 							//部门选择
	
	/**
	 * Extra column list for full-screen edit, such as ",sal.a,sal.b" after refreshDetailTitle. Its
	 * leading comma lets it follow a fixed field list directly.
	 */
	private String itemSql = "*"; 											//可选列明 
	/**
	 * Page index from the last jump, so okAction can reload the same page after a save.
	 */
	private int currentPage = 0;  											//当前页，用于手工编辑工资后刷新        
	private int locationPageRows = 0; 										//定位刷新后重置翻页控件
	
	/**
	 * Column descriptors built by refreshDetailTitle, with code and name first, handed to the
	 * full-screen editor.
	 */
	private List viewList = null; 											//视图列表。
	private Map perSalaryInfoMap=null;										//人员工资信息
	/**
	 * Set to true when full-screen edit opens and cleared after the first saved row.
	 */
	private boolean firstTimeLineUpdata=true;
	private List itemList;
	/**
	 * Extra SQL condition from the hierarchical search. Every filter change clears it so an old
	 * search does not narrow the new result.
	 */
	private String locateConditon="";
	private FButton btn_execProcedure=null;//执行存储过程
	
	public SalarySupperMaintain() {
		
	}
   
	/**
	 * 初始化控件
	 */
	public void initize() {

		this.setLayout(new BorderLayout());
		
		try {
			// Controls are looked up by id in the layout and cast, so a changed id or control type
			// makes a cast fail. That failure lands in the catch below, and the panel is still
			// shown.
			UIControlFactory uiFactory = new UIControlFactory("com/milatec/salary/edit/xml/SalaryInfoMain.xml");
			
			FPanel mainPanel = (FPanel) uiFactory.createControlById("panel_main");
			this.add(mainPanel);
			
			tree_en = (FTree) mainPanel.getSubControl("tree_en");	
			page_detail = (FPageRoller) mainPanel.getSubControl("page_detail");
			panel_detail = (FPanel) mainPanel.getSubControl("panel_detail");
			assist_saltype = (FTreeAssistInput) mainPanel.getSubControl("assist_saltype");
			combo_flowState = (FComboBox) mainPanel.getSubControl("combo_flowState");					//高级查询控件
			combo_tfType = (FComboBox)mainPanel.getSubControl("combo_tfType");
			combo_department = (FComboBox) mainPanel.getSubControl("combo_department");					//部门选择
			toolbar_main = (FToolBar) mainPanel.getSubControl("toolbar_main");
			btn_sendToAudit = (FButton) mainPanel.getSubControl("btn_sendToAudit");
			btn_cancelSend = (FButton) mainPanel.getSubControl("btn_cancelSend");
			btn_modify = (FButton) mainPanel.getSubControl("btn_modify");
			btn_comput = (FButton) mainPanel.getSubControl("btn_comput");
			btn_reissue = (FButton) mainPanel.getSubControl("btn_reissue");
			btn_deduct = (FButton) mainPanel.getSubControl("btn_deduct");
			btn_edit = (FButton) mainPanel.getSubControl("btn_edit");
			btn_commit = (FButton) mainPanel.getSubControl("btn_commit");
			btn_monthend = (FButton) mainPanel.getSubControl("btn_monthend");
			btn_bf=(FButton) mainPanel.getSubControl("btn_bf");
			btn_search = (FButton) mainPanel.getSubControl("btn_search");
			btn_export = (FButton) mainPanel.getSubControl("btn_export");
			btn_person = (FButton) mainPanel.getSubControl("btn_person");
			btn_tax = (FButton) mainPanel.getSubControl("btn_tax");
			btn_execProcedure = (FButton) mainPanel.getSubControl("btn_execProcedure");//执行存储过程
			// Every button in the panel shares one RefMouseAdapter, so all clicks reach
			// mouseClicked, which tells them apart by getId.
			List btnList = UITools.getControlByType(this, "button");
			RefMouseAdapter rma = new RefMouseAdapter(this);
			for (int i = 0; btnList != null && i < btnList.size(); i++) {
				((FButton) btnList.get(i)).addMouseListener(rma);
			}
			
			// Services must be obtained before enList, because the tree data comes from the salary
			// service.
			salaryManage = ServiceFactory.getSalaryManageService();
			personManage = ServiceFactory.getPersonManageService();
			enList = salaryManage.getEnterpriseInfo();
			assist_saltype.setSource("SALTYPE");
			//工资类别变化后刷新列表
			assist_saltype.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					refreshDetailTitle();
					locateConditon="";
					page_detail.onFirst();
				}
			});
			//部门选择
			combo_department.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent arg0) {
					locateConditon="";
					page_detail.onFirst();
				}
			});
			
			listPanel_detail = new FListPanel();
			listPanel_detail.setSortable(true);
			panel_detail.addControl(listPanel_detail);
			//高级查询事件
			combo_flowState.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent arg0) {
					locateConditon="";
					page_detail.onFirst();
				}
			});
			//计算方式
			combo_tfType.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent arg0) {
					locateConditon="";
					page_detail.onFirst();
				}
			});			
			// Clicks on the tree take the same route, which lets a single click reload the
			// department list in the tree_en branch.
			tree_en.addMouseListener(rma);
			tree_en.setData(enList, "全部");
			SalaryUtil.autoHideSelectTree(tree_en);
			
			// The tree is positioned first so that refreshDetailTitle sees a selected unit.
			// setBtnEnable needs combo_flowState to hold a value.
			SalaryUtil.locateTreeInfo(tree_en);
			setBtnEnable();
			setButtonVisible();
			refreshDetailTitle();
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		this.setVisible(true);		
	}
	  
	/**
	 * 事件处理
	 */
	public void mouseClicked(MouseEvent e) {
		// Only left clicks set the id. Other clicks keep it empty, so none of the named branches
		// match.
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				// Reads the id by reflection, so any control with a public getId works without a
				// shared type. If the method is missing, the error is logged and the click is
				// ignored.
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		// Disabled buttons still deliver mouse events, so they are filtered out here.
		if (e.getSource() instanceof FButton) {
			FButton button = (FButton) e.getSource();
			if (!button.isEnabled()) {
				return;
			}
		}

		// 按部门，按人员生成工资数据
		if (id.equalsIgnoreCase("btn_generate")) {
			GenerateBill genbill = new GenerateBill(Global.mainFrame);
			try {
				genbill.setGenType("sal");					//生成工资
				genbill.initialize();	
				genbill.setVisible(true);
				// Reloads from the first page once the generation dialog's setVisible call
				// returns, so new records appear.
				page_detail.onFirst();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} 
		// 分级查询
		else if (id.equalsIgnoreCase("btn_search")) {
			try {
				DimLocal ci = new DimLocal(Global.mainFrame, this,
						listPanel_detail);
				ci.initialize();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// 计算工资
		else if (id.equalsIgnoreCase("btn_comput")) {
			try {
				billList = getBillList();
			} catch (Exception e1) {
				MessageBox.msgBox(Global.mainFrame, "请选择单位！", 2);
				return;
			}
			// With no unit selected getBillList returns null, so recalculation then covers every
			// bill without a flow condition, ordered by en_code.
			if(this.billList==null){
				billList = salaryManage.getBillWithoutFlow("#SAL_SALARY_BILL#", " order by en_code");
			}						
			// Recalculation runs on its own thread with a progress dialog. MyProgressBar copies
			// billList when it is constructed.
			MyProgressBar myProgressBar = new MyProgressBar();
			myProgressBar.display();
		} 
		// 工资数据修改
		else if (id.equalsIgnoreCase("btn_modify")) {
			List datalist = listPanel_detail.getSelectedData();
			// An empty selection stops here. The unit and salary type then both go into the item
			// query below.
			if (datalist != null && datalist.size() < 1) {
				MessageBox.msgBox(Global.mainFrame, "请选择要修改的记录！",
						0);
				return;
			}

			SalaryModify ci = new SalaryModify(Global.mainFrame, true);
			ci.setListPanel(listPanel_detail);
			ci.setList(datalist);
			XMLData unitData = tree_en.getSelectedData();
			String en_code = (String) unitData.getSubObject("chr_code");

				String saltype = assist_saltype.getSelectedData().get("chr_code").toString();
				// 取输出项信息用于录入
				List itemList = salaryManage.getSelectSalItem(new StringBuffer().append(
						" and (is_sum=0 or is_sum is null) and a.en_code='").
						append(en_code).append("'").append(" and b.enabled=1 and a.saltype_code='").
						append(saltype).append("'").append(" and b.item_flag>0 order by b.gzxxz,a.order_num").toString());
				Map code = new HashMap();
				code.put("field_name", "chr_code");
				Map name = new HashMap();
				name.put("field_name", "chr_name");
				// Code and name entries are put ahead of the salary items so the editor shows
				// identity fields first.
				itemList.add(0, code);
				itemList.add(1, name);
				ci.setItemList(itemList);
				ci.setSaltype(saltype);
				ci.setTable(listPanel_detail);
				// 设置要编辑的数据
				try {
					ci.initialize();
					ci.setVisible(true);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
		} 
		else if (id.equalsIgnoreCase("btn_commit")) {
		}
		// 导入数据
		else if (id.equalsIgnoreCase("btn_import")) {
			ImportData im = new ImportData();
			try {
				im.setVisible(true);
			}catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// 月末处理
		else if (id.equalsIgnoreCase("btn_monthend")) {

		}

		else if (id.equalsIgnoreCase("btn_sendToAudit")) {

		}

		else if (id.equalsIgnoreCase("btn_cancelSend")) {

		}
		// 奖金补发
		else if (id.equalsIgnoreCase("btn_reissue")) {
			try {
				billList = getBillList();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Reissue goes on only when exactly one bill matches. Zero bills shows a message, and
			// two or more do nothing.
			if (billList == null || billList.size() == 0) {
				MessageBox.msgBox(Global.mainFrame, "请选择预算单位！",
						0);
				return;
			} else {
				if (billList.size() == 1) {
					Map billData = (Map) billList.get(0);
					SalaryInfoMainReissue simr = new SalaryInfoMainReissue(
							Global.mainFrame, salaryManage, "REISSUE");
					try {
						simr.setBillData(billData);
						String saltype = "";
						// With no salary type selected, a fixed type code is used.
						if (assist_saltype.getSelectedData() != null) {
							saltype = assist_saltype.getSelectedData().get("chr_code").toString();
						} else {
							saltype = "001001";
						}
						// The query keeps enabled items of kinds 1 or 3 for the bill's unit and
						// type and leaves out four named fields.
						List itemList = salaryManage
								.getSelectSalItem(new StringBuffer()
										.append(
												"  and a.en_code='").append(
												billData.get("en_code")
														.toString()).append(
												"'").append(
														" and b.enabled=1 and a.saltype_code='").append(saltype).append("'")
										
										.append(
												" and b.item_flag>0 and ((b.gzxxz=1 or b.gzxxz=3) and ")
										.append(
												" upper(b.field_name)<>'BFGZ' and upper(b.field_name)<>'KSDS' ")
										.append(
												" and upper(b.field_name)<>'BKGZ' and upper(b.field_name)<>'BKGZTAX') order by b.gzxxz,a.order_num")
										.toString());
						// Turns the items into descriptors with lowercased ids, skipping code and
						// name.
						List v_List = new ArrayList();
						for (int i = 0; i < itemList.size(); i++) {
							FControlDTO dto = new FControlDTO();
							Map map1 = (Map) itemList.get(i);
							if (map1.get("field_name").toString().toLowerCase()
									.equals("chr_code")
									|| map1.get("field_name").toString()
											.toLowerCase().equals("chr_name")) {
								continue;
							}
							dto.setId(map1.get("field_name").toString()
									.toLowerCase());
							v_List.add(dto);
						}
						simr.setItemList(v_List);
						simr.setViewName("121001004");
						XMLData data = null;
						simr.setData(data);
						simr.initialize();
						simr.setVisible(true);
						
					} catch (Exception ex) {
						ex.printStackTrace();
					}				
				}
			}
		}
		// 补发
		else if (id.equalsIgnoreCase("btn_bf")) {
		}
		// 扣税
		else if (id.equalsIgnoreCase("btn_deduct")) {
			// Uses billList as it was last loaded rather than querying again, so the bill matches
			// the page shown.
			List detailData = listPanel_detail.getSelectedData();
			if (billList != null && billList.size() == 1) {
				Map billData = (Map) billList.get(0);
				SalaryInfoMainReissue simr = new SalaryInfoMainReissue(
						Global.mainFrame, salaryManage, "DEDUCT");
				try {
					simr.setDetailData(detailData);
					simr.setBillData(billData);
					simr.initialize();
					simr.setVisible(true);			
				} catch (Exception ex) {
					ex.printStackTrace();
				}				
			} 
			else {
				MessageBox.msgBox(Global.mainFrame, "请选择一条单数据！",
						0);
			}
		}
		//导出EXCEL
		else if (id.equalsIgnoreCase("btn_export")) {
			// Export needs at least one selected row and uses the page roller to reach the data.
			if(listPanel_detail.getSelectedData().size()>0){
				FTableExcelExport export = new FTableExcelExport(this.page_detail,listPanel_detail);
			    export.ftableExportWithView();
			}else{
				MessageBox.msgBox(Global.mainFrame,"请选择您要导出的数据！",0);
			}
		}
		else if (id.equalsIgnoreCase("btn_person"))	{
			XMLData detailData = listPanel_detail.getCurrentRow();
	        if (detailData==null){
	            MessageBox.msgBox(Global.mainFrame,"请选择明细数据！", 0);
	        }
	        else{
	        	PersonInput ci = new PersonInput(Global.mainFrame,this);
				ci.setContinuous(false);
				ci.setPerID(detailData.get("per_id").toString());
				ci.setEditFlag("MODIFY");
				// Reads the person's pernature_code from sal_person, which then picks the person
				// item list shown in the editor.
				List perList = salaryManage.getData("pernature_code","sal_person",new StringBuffer().append("and chr_id='").append(detailData.get("per_id").toString()).append("'").toString());
				List itemList = personManage.getSelectPerItem(new StringBuffer().append(" and a.pernature_code='").append(((Map)perList.get(0)).get("pernature_code").toString()).append("' order by a.order_num").toString());
				ci.setItemList(itemList);
				ci.setData(detailData);
				try {
					ci.initialize();
					ci.setVisible(true);
					page_detail.onFirst();
				}catch (Exception ex) {
					ex.printStackTrace();
				}
	        }
		}
		// 双击明细行修改工资
		else if (id.equalsIgnoreCase(listPanel_detail.getId())) {
			// The list's own id matches here, and only a left double click opens the salary editor
			// for the current row.
			if (e.getClickCount()==2&&e.getButton()==MouseEvent.BUTTON1){
				XMLData detailData = listPanel_detail.getCurrentRow();
		        if (detailData==null){
		            MessageBox.msgBox(Global.mainFrame,"请选择您要修改的数据！", 0);
		        }
		        else{
		        	SalaryInput ci = new SalaryInput(Global.mainFrame, this);
					ci.setContinuous(false);
					ci.setPerID(detailData.get("chr_id").toString());
					ci.setEditFlag("MODIFY");
					ci.setData(detailData);
					try {
						ci.initialize();
						ci.setVisible(true);
						page_detail.onFirst();
					}catch (Exception ex) {
						ex.printStackTrace();
					}				
		        }
			}
		}
		else if (id.equalsIgnoreCase("tree_en"))	{
			// Rebuilds the department choices as "code#name" pairs joined by "+", led by "-1#全部".
			// For departments 01 A and 02 B this gives "-1#全部+01#A+02#B". The value -1 means no
			// department filter in jump and in full-screen edit.
			if (e.getClickCount()==1){
				locateConditon="";
				XMLData data = this.tree_en.getSelectedData();
				String en_code = (data == null) ? "" : (String) data.getSubObject("chr_code") ;
				List dataList = this.personManage.getDepartmentByEN(en_code);
				Map department = null;
				StringBuffer refModel = new StringBuffer("-1#全部");
				for (int i = 0; i < dataList.size(); i++)
				{
					department = (Map) dataList.get(i);
					refModel.append("+").append(department.get("chr_code")).append("#").append(department.get("chr_name"));
				}
				this.combo_department.setRefModel(refModel.toString());
				refreshDetailTitle();
				this.page_detail.onFirst();
			}
		}
		// 全屏编辑
		else if (id.equalsIgnoreCase("btn_edit")) {
			String order = this.setOrder();
			try {
				//换行后自动保存数据
				firstTimeLineUpdata=true;
				MessageBox.msgBox(Global.mainFrame, "全屏编辑数据为所选部门数据且换行会自动保存！", 2);
				CommonFullSrcEdit cfe = new CommonFullSrcEdit(Global.mainFrame,this);				
				cfe.setEditFlag("sal");
				String deptCode = combo_department.getValue().toString();
				String deptCondition = "";
				// The department "-1" adds no condition. Any other value limits rows to that
				// department.
				if (! "-1".equals(deptCode) ) {
					deptCondition = (new StringBuffer(" and per.dept_code = '").append(deptCode).append("'")).toString();
				}
				XMLData data = this.tree_en.getSelectedData();
				String en_code = (data == null) ? "" : (String) data.getSubObject("chr_code") ;
				if (Global.loginmode == 0) {
					cfe.setFieldOfGetData(new StringBuffer(" per.chr_code,per.chr_name,per.saltype_code ").append(itemSql).toString());
				}else {
					cfe.setFieldOfGetData(new StringBuffer(" per.chr_code,per.chr_name,per.saltype_code ").append(itemSql).toString());
				}
				cfe.setTableOfGetData("sal_salary sal,sal_person per");
				// Joins person and salary rows and keeps only persons whose inout, gostop and
				// logout flags are all 0. It adds condition1 from the last page load, the
				// department and unit filters, and the sort order from setOrder.
				cfe.setcountCondition((new StringBuffer(" and per.chr_id=sal.per_id and per.inout_flag=0 and per.gostop_flag=0 and per.logout_flag=0 ").
				append(condition1).append(deptCondition).
				append(" and per.en_code='").append(en_code).append("' ").append(order)).toString());
				cfe.setViewName("121001015");
				cfe.setEnCode((String)this.tree_en.getSelectedData().get("chr_code"));								
				cfe.setEnName((String)this.tree_en.getSelectedData().get("chr_name"));
				cfe.setListFlag("1");
				cfe.setCondtion(condition1);
				cfe.setSql(itemSql);
				cfe.setModal(true);
				cfe.setItemList(this.viewList);
				cfe.initialize();
				cfe.setVisible(true);	
				this.page_detail.onFirst();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		else if (id.equalsIgnoreCase("btn_print")) {
            // getPrintData returns the field pairs at index 0 (column key, title) and the summary
            // rows at index 1.
            XMLData selected = tree_en.getSelectedData();
            String en_code = (String) selected.getSubObject("chr_code");
            String en_name = (String) selected.getSubObject("chr_name");
            List data = salaryManage.getPrintData(en_code, en_name);
            String[][] fieldArray = (String[][])data.get(0);
            List title = new ArrayList();
            title.add("分类名称");
            title.add("总人数");
            
            // The header is two fixed columns plus one per field. For fields {{"F1","T1"}} the
            // title is [分类名称, 总人数, T1], and each row is [type, cou, value of "f1"].
            for (int i = 0; i < fieldArray.length; i++) {
                title.add(fieldArray[i][1]);
            }
            
            List vec = new ArrayList();
        	
        	Iterator iter = ((List)data.get(1)).iterator();
        	while (iter.hasNext()) {
        		Map element = (Map) iter.next();
        		
        		List row = new ArrayList();
                row.add(element.get("type"));
                row.add(element.get("cou"));
                
                for (int i = 0; i < fieldArray.length; i++) {
                    row.add(element.get(fieldArray[i][0].toLowerCase()));
                }
                vec.add(row);
        	}
        	// The period text is the service's current year and month, such as 2 and 3 becoming
        	// "2年3月" when those are the values.
        	PrintUtil.printSalTab(vec, title, this, 
        			new StringBuffer().append(en_name).append("工资汇总表").toString(),
        			en_name, en_code ,
        			new StringBuffer().append(salaryManage.getCurYear()).append("年").append(salaryManage.getCurMonth().toString()).append("月").toString(),
        			this.getMenuID(),"工资汇总表");            
		}
		else if (id.equalsIgnoreCase("btn_gscx")) {
			// The formula lookup needs a current row with chr_id, year and month. Each missing
			// value stops with its own message.
			if (listPanel_detail.getCurrentRow() == null) {
				MessageBox.msgBox(Global.mainFrame, "请选择查询人员！", 2);
				return;
			}
			
			XMLData unitData = tree_en.getSelectedData();
			String en_code = (String) unitData.getSubObject("chr_code");
			String saltype = assist_saltype.getSelectedData().get("chr_code").toString();
			String perID = "";
			String year = "";
			String month = "";
			if (listPanel_detail.getCurrentRow().get("chr_id") == null) {
				MessageBox.msgBox(Global.mainFrame, "选择查询人员缺乏主键！", 2);
				return;
			} else {
				perID = listPanel_detail.getCurrentRow().get("chr_id").toString();
			}
			if (listPanel_detail.getCurrentRow().get("year") == null) {
				MessageBox.msgBox(Global.mainFrame, "选择查询人员的年度信息为空！", 2);
				return;
			} else {
				year = listPanel_detail.getCurrentRow().get("year").toString();
			}
			if (listPanel_detail.getCurrentRow().get("month") == null) {
				MessageBox.msgBox(Global.mainFrame, "选择查询人员的月份信息为空！", 2);
				return;
			} else {
				month = listPanel_detail.getCurrentRow().get("month").toString();
			}
			
			FormulaSearch fs = new FormulaSearch(Global.mainFrame, en_code, saltype, perID, year, month);
			fs.setVisible(true);
		}else if(id.equalsIgnoreCase("btn_execProcedure")){
			List selectedData = listPanel_detail.getSelectedData();
			// The procedure runs only on a non-empty selection, and the list is not reloaded
			// afterwards.
			if(selectedData!=null && selectedData.size()>0){
				salaryManage.executeProcedure(selectedData);
			}
		}else if(id.equalsIgnoreCase("btn_refresh")){
			try {
				// Rebuilds columns before reloading, in case items changed, and drops any
				// hierarchical search.
				refreshDetailTitle();
				locateConditon="";
				page_detail.onFirst();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 设置按钮状态
	 */
	private void setBtnEnable() {
		// All toolbar buttons are enabled first, then switched off by rule. The flow value must
		// not be null for the comparisons.
		String value=(String)combo_flowState.getValue();
		List btnList = toolbar_main.getSubControls();
		for (int i = 0; i < btnList.size(); i++) {
			((FButton) btnList.get(i)).setEnabled(true);
		}
		// 月末处理、送审、取消送审、分级查询、奖金补发暂不可用
		btn_monthend.setEnabled(false);
		btn_cancelSend.setEnabled(false);
		btn_sendToAudit.setEnabled(false);
		btn_search.setEnabled(false);
		btn_reissue.setEnabled(false);
		
		
		// State 001 leaves the defaults unchanged.
		if (value.equals("001")) {

		} else if (value.equals("002")) {
			// 工资状态为“送审”时，计算、修改、反算不可用
			btn_comput.setEnabled(false);
			btn_modify.setEnabled(false);
			btn_deduct.setEnabled(false);
		}  else if (value.equals("004")) {
			// 工资状态为“提交”时，修改、计算可用
			btn_modify.setEnabled(true);
			btn_comput.setEnabled(true);
		}

		// This runs last, so when rows exist it enables btn_search again after the fixed disabling
		// above.
		if (pageDetailList.size() < 1) {
			// 工资人员明细无信息时，全屏编辑、分级查询不可用
			btn_edit.setEnabled(false);
			btn_search.setEnabled(false);
		} else {
			btn_edit.setEnabled(true);
			btn_search.setEnabled(true);
		}

	}

	/**
	 * 翻页
	 */
	public int jump(int pageIndex, int pageRows) {
	    // FPageRoller callback. It loads page pageIndex of pageRows rows and returns the total
	    // count so the roller can work out the pages. A null department reads as empty, which adds
	    // no filter.
	    String dep_code = combo_department.getValue()==null?"":combo_department.getValue().toString();
		locationPageRows=pageRows;
		int totalCount = 0;
		currentPage = pageIndex;
		try {
			listPanel_detail.setData(nullList);

			// Returns 0, leaving the list empty, when no salary type or no bill is selected.
			if (assist_saltype.getValue() == null) {
				return 0;
			}
			billList = getBillList();		
			if (billList == null || billList.size() == 0) {
				return 0;
			}
			
			// Only the first bill found sets the bill id and month.
			String billID = ((Map) billList.get(0)).get("bill_id").toString();
			String month = ((Map)billList.get(0)).get("month").toString();
			if (billID.equals("") || billID == null) {
				return 0;
			}
			// 单据、月份及工资类别条件
			condition = (new StringBuffer("and (sal.#BILL_ID#='").
					append(billID).append("') ")).toString();
			condition = (new StringBuffer(condition).append(" and per.month=").append(month).
					append(" and sal.month=per.month ").
					append(" and per.").append("#SALTYPE_CODE#").append(" = '").
					append(this.assist_saltype.getSelectedData().get("chr_code").toString()).append("'")).toString();
			if (! dep_code.equals("-1")  && dep_code.length() !=0) {
				condition = (new StringBuffer(condition).append(" and DEPT_CODE= '")
						.append(this.combo_department.getValue().toString()).append("'")).toString();
			}
			//如果有分级查询添加分级查询条件
			condition = (new StringBuffer(condition).append(locateConditon)).toString();
			String order = this.setOrder();
			totalCount = salaryManage.getSalaryDetailCount(condition);
			pageDetailList = salaryManage.getSalaryDetail(pageIndex, pageRows,
					condition, order);
			// Kept for full-screen edit, which needs the filter of the page on screen.
			condition1 = condition;
			condition = "";
			
			listPanel_detail.setData(pageDetailList);
			// Button states depend on pageDetailList, so they are worked out again after every
			// load.
			setBtnEnable();
			setButtonVisible();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return totalCount;
	}
	/**
	 * 修改工资信息
	 */
	public void okAction(XMLData data, String editFlag, String viewName) {
		// 修改工资信息
		if (editFlag.equals("MODIFY") && viewName.equals("121001004")) {
			try {
				String enCode = listPanel_detail.getCurrentRow().get("en_code").toString();
				String enName = listPanel_detail.getCurrentRow().get("enName").toString();				
				String bMonth = listPanel_detail.getCurrentRow().get("month").toString();
				String bYear = listPanel_detail.getCurrentRow().get("year").toString();
				
				data.put("per_id", listPanel_detail.getCurrentRow().get("per_id"));
				data.put("year", listPanel_detail.getCurrentRow().get("year"));
				data.put("month", listPanel_detail.getCurrentRow().get("month"));
				data.put("en_id", listPanel_detail.getCurrentRow().get("en_id"));
				data.put("en_code", listPanel_detail.getCurrentRow().get("en_code"));
				data.put("saltype_id", listPanel_detail.getCurrentRow().get("saltype_id"));
				data.put("saltype_code", listPanel_detail.getCurrentRow().get("saltype_code"));
				// bill_id and last_ver come from the first bill loaded by jump.
				data.put("bill_id", ((Map) billList.get(0)).get("bill_id").toString());				
				data.put("last_ver", ((Map) billList.get(0)).get("last_ver"));					
				
				// 对比项目预算数和项目实际工资数
				String budgetResult = salaryManage.compareBudgetSalary(enCode, enName, bMonth, bYear);
				// A budget comparison text longer than one character is a warning. Result 2 from
				// the confirm box cancels the save.
				if (budgetResult.length() > 1) {
					MessageBox mes = new MessageBox(new StringBuffer().append(budgetResult).append("，是否继续？").toString(), "", 2, 3);
					mes.setVisible(true);
					if (mes.getResult() == 2) {
						return;
					}
				}
				salaryManage.updateSalary(data, true, "#SAL_SALARY#");
				MessageBox.msgBox(Global.mainFrame, "数据修改成功！",2);
				page_detail.onJump(currentPage);

				return;
			} catch (AppException e) {
				MessageBox.msgBox(Global.mainFrame, e.getMessage(),
						1);
				return;
			}
		}
		//修改人员信息
		else if (editFlag.equals("MODIFY") && viewName.equals("121001001")) {
			try {
				String enCode = listPanel_detail.getCurrentRow().get("en_code").toString();
				String enName = listPanel_detail.getCurrentRow().get("en_name").toString();				
				String bMonth = listPanel_detail.getCurrentRow().get("month").toString();
				String bYear = listPanel_detail.getCurrentRow().get("year").toString();
				// Gets the person service again before use.
				personManage = ServiceFactory.getPersonManageService();
				data.put("chr_id", listPanel_detail.getCurrentRow().get("per_id"));
				data.put("year", listPanel_detail.getCurrentRow().get("year"));
				data.put("month", listPanel_detail.getCurrentRow().get("month"));				
				data.put("last_ver", ((Map) billList.get(0)).get("last_ver"));					
				
				// 对比项目预算数和项目实际工资数
				String budgetResult = salaryManage.compareBudgetSalary(enCode, enName, bMonth, bYear);
				if (budgetResult.length() > 1) {
					MessageBox mes = new MessageBox(new StringBuffer().append(budgetResult).append("，是否继续？").toString(), "", 2, 3);
					mes.setVisible(true);
					if (mes.getResult() == 2) {
						return;
					}
				}
				personManage.updatePerson(data);		
				MessageBox.msgBox(Global.mainFrame, "数据修改成功！",	2);
				page_detail.onJump(currentPage);

				return;
			} catch (BeansException e) {
				MessageBox.msgBox(Global.mainFrame, e.getMessage(), 1);
				return;
			} catch (AppException e) {
				MessageBox.msgBox(Global.mainFrame, e.getMessage(), 1);
				return;
			}
		}		
	}	


	/**
	 * Rebuilds the list columns for the selected unit and salary type. With no unit selected, or
	 * no items found, the old columns and itemSql stay as they are.
	 */
	private void refreshDetailTitle(){
		String toAddOrder;
		try {
			toAddOrder="";
			XMLData unitData = this.tree_en.getSelectedData();
			if (unitData != null)
			{
				String en_code = (String) unitData.getSubObject("chr_code");
				
				toAddOrder = (new StringBuffer(" and (a.EN_CODE='").
						append(en_code).append("')")).toString() ;
				
				XMLData salType = this.assist_saltype.getSelectedData();
				
				String salType_code = "001001";
				if (salType != null){
					salType_code = salType.get("chr_code").toString();
				}

				itemList = salaryManage.getSelectSalItem(
						new StringBuffer()
						.append( " and b.enabled=1 and a.saltype_code=")
						.append("'").append(salType_code).append("' ").append(toAddOrder)
						.append(" order by a.order_num").toString());
				if (itemList == null || itemList.size() == 0) {
					return;
				}
				this.viewList = new ArrayList(); 
				FControlDTO dto = new FControlDTO();
				dto.setId("chr_code");
				this.viewList.add(dto);
				dto = new FControlDTO();
				dto.setId("chr_name");
				this.viewList.add(dto);
				// itemSql starts as ",". For fields a and b it becomes ",,sal.a,sal.b", and the
				// substring below cuts it to ",sal.a,sal.b".
				this.itemSql = ",";
				for (int i = 0; i < itemList.size(); i++) {
					dto = new FControlDTO();
					Map map1 = (Map)itemList.get(i);
					if (map1.get("field_name").toString().toLowerCase().equals("chr_code") ||
							map1.get("field_name").toString().toLowerCase().equals("chr_name")) {
						continue;
					}
					dto.setId(map1.get("field_name").toString().toLowerCase());
					this.itemSql = (new StringBuffer(this.itemSql).append(",sal.").
							append(map1.get("field_name").toString().toLowerCase())).toString();
					// The item's is_compute flag is stored as the column value.
					dto.setValue((String) map1.get("is_compute"));
					this.viewList.add(dto);
				}
				if (itemSql.equals(""))this.itemSql = "*";
				itemSql = itemSql.substring(1,itemSql.length());			
				// Columns are unlocked before they are removed, then the first two (code and name)
				// are locked after creation so they stay visible while scrolling.
				listPanel_detail.unLockColumns();
				listPanel_detail.removeAllSubControls();
				listPanel_detail.create("121001006",this.viewList);
				listPanel_detail.lockColumns(0);
				listPanel_detail.lockColumns(1);
			}
		} catch (ControlException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 修改工资信息
	 */
	public void lineUpdataAction(XMLData lineData, String editFlag,Boolean refreshBill){
		try {
			if(editFlag.equals("sal")){
				salaryManage.updateSalary(lineData, refreshBill, "#SAL_SALARY#");
			}
			if(!refreshBill && !firstTimeLineUpdata){
			}
			firstTimeLineUpdata = false;
			page_detail.onFirst();
		} catch (AppException e) {
			e.printStackTrace();
			MessageBox.msgBox(Global.mainFrame, e.getMessage(),	2);
		}
	}

	
	/**
	 * 按照单位总核算模式进行按钮样式的设置
	 *
	 */
	public void setButtonVisible() {
		// 屏蔽提交、月末处理、送审、取消送审、补发、奖金补发等功能
		btn_commit.setVisible(false);
		btn_monthend.setVisible(false);
		btn_sendToAudit.setVisible(false);
		btn_cancelSend.setVisible(false);
		btn_monthend.setVisible(false);
		btn_bf.setVisible(false);
		btn_reissue.setVisible(false);
		btn_tax.setVisible(false); // 屏蔽个人所得税计算
		// 离线核算
		if (Global.loginmode != 0)		{
			if ("0".equals(this.salaryManage.getIsOfflineSalaryCheck())){
				this.combo_flowState.setVisible(false);
			}
			this.btn_export.setVisible(false);
			this.btn_person.setVisible(false);
			this.btn_comput.setVisible(false);
		}
	}
	/**
	 * 模块激活
	 */
	public void modulePanelActived()
	{
	    // Registers this panel as the roller's Rollable, which is how jump is called.
	    super.modulePanelActived();
	    page_detail.setRollable(this);
	}
	/**
	 * 获取所选单位的单据列表
	 * @return 单据列表
	 */
	public List getBillList(){
		try {
			String conditionSql="";
			XMLData unitData = tree_en.getSelectedData();
			if (unitData != null) {
				String en_code = (String) unitData.getSubObject("chr_code");
				//单位条件
				conditionSql=(new StringBuffer(" and #EN_CODE# like '").
						append(en_code).append("%' ")).toString();
				//计算方式
				conditionSql=(new StringBuffer(conditionSql).append(" and ").
						append("#TF_TYPE#").append(" like '").
						append(this.combo_tfType.getValue().toString()).append("%'")).toString();
				billList = salaryManage.getBillWithoutFlow("#SAL_SALARY_BILL#", conditionSql);	
				

			} else {
				billList = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return billList;
	}

	private class MyProgressBar implements Runnable {

		/**
		 * Snapshot taken at construction, so changes to billList during the run do not affect it.
		 */
		private final List bills = billList;

		public MyProgressBar() {
		}

		public void display() {
			Thread myThread = new Thread(this);
			myThread.start();
		}

		public void run() {
			ProgressBar pf = new ProgressBar(Global.mainFrame, "正在计算数据，请稍候······", false);
			XMLData data = null;
			String errorMsg = null;
			try {
				// Each bill is recalculated with its unit and bill id. A failed bill is logged and
				// skipped, and only the last error message is kept for display.
				for (int i = 0; i < bills.size(); i++) {
					data = new XMLData();
					data.put("en_code", ((Map) bills.get(i)).get("en_code"));
					data.put("bill_id", ((Map) bills.get(i)).get("bill_id"));							
					try {
						salaryManage.salaryReCompute(data,NameMapping.getRealName("#SAL_SALARY#"));
					} catch (Exception ex) {
						ex.printStackTrace();
						errorMsg = new StringBuffer().append("计算单位编码：").append(((Map) bills.get(i)).get("en_code")).append(" ").append(ex.getMessage()).toString();
						continue;
					}
					System.out.println("计算单位编码："+ ((Map)bills.get(i)).get("en_code"));
				}
			} catch (Exception ex) {
				pf.dispose();
				MessageBox.msgBox(Global.mainFrame, "没有符合的计算单位!",
						2);
				return;
			} finally {
				pf.dispose();
			}
			// Reloads the first page, then shows either the last error or a completion message.
			page_detail.onFirst();
			pf.dispose();
			if (errorMsg != null) {
				MessageBox.msgBox(Global.mainFrame, errorMsg, 1);
				return;
			}
			MessageBox.msgBox(Global.mainFrame, "计算完毕！",
					2);
		}
	}

	/**
	 * Callback from the hierarchical search dialog. Its condition is stored and the list restarts
	 * at page one.
	 */
	public void okLocal(XMLData locationData) {
		this.locateConditon=locationData.get("dimLocalCondition").toString();
		this.page_detail.onFirst();
	}
	/**
	 * Builds the ORDER BY clause: department order first, then the person sort fields of the
	 * salary type's first three characters ("001" with no type).
	 */
	private String setOrder(){
		//获得工资分组顺序
		String pernature_code="";
		if (assist_saltype.getValue()==null) pernature_code="001";
		else{
			pernature_code=assist_saltype.getSelectedData().get("chr_code").toString().substring(0,3);			
		}
		List itemList = personManage.getSelectPerItem(new StringBuffer().append(
		" and b.enabled=1 and a.pernature_code='").append(pernature_code).append("'" +
				" order by a.order_num asc").toString());
		String order = "";
		order = "   order by per.jbnpx asc ";//部门排序
		// sorttype "0" picks descending and "1" ascending. A field x with sorttype "1" gives "
		// order by per.jbnpx asc  ,per.x asc".
		String[] sorttype_array = { " desc", " asc" }; //0 降序，1 升序
		List list = SalaryUtil.getPerSelectOrder(itemList);
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			order = order + " ,";
			String field_name = ((new StringBuffer().append("per.").append(((String)map.get("field_name")).toLowerCase())).toString());
			order = order
					+ field_name
					+ sorttype_array[new Integer((String) map.get("sorttype"))
							.intValue()];
		}
		return order;
	}
}
