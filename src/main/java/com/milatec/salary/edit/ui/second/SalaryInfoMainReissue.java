/*
 * Shows a modal dialog that saves a salary reissue or a deduction, chosen by the constructor's
 * flag, for the persons of one bill. Callers set viewName, itemList, data and billData before
 * initialize. initialize builds the controls from an XML layout, puts an input panel for those
 * items in the scroll pane, fills the year and saved-condition lists, and wires the salary-type
 * selector. Picking a salary type rebuilds the input panel from that type's salary items for the
 * bill's enterprise. OK passes the panel's values, year, month range, selected condition and the
 * bill's person list to saveReissureData; the settings button edits saved conditions and reloads
 * them.
 */
package com.milatec.salary.edit.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.dto.FControlDTO;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

public class SalaryInfoMainReissue extends JDialog {

	  	private static final long serialVersionUID = 1L;
		//录入界面容器
		protected FInputPanel inputpanel = null;
		protected FScrollPane scrollpane =null;
		// 取消按钮对象
		private FButton btn_cancel = null;
		// 确定按钮对象
		private FButton btn_ok = null;
		// 条件设置按钮对象
		private FButton btn_conditionSet = null;
		// 年份
		private FComboBox combo_year = null;
		// 起始月份
		private FComboBox combo_startmonth = null;
		// 终止月份
		private FComboBox combo_endmonth = null;
		// 条件选择
		private FComboBox combo_condition = null;
		// 类型
		private FTreeAssistInput treeassist_salType = null;
		// 窗口所用XML文件
		private String xml = null;
		// 标识补发/补扣
		private String flag=null;
		// 该表单所属企业ID
		private String enID = null;
		// 该表单所属企业编码
		private String enCode = null;
		// 该表单所属企业名称
		private String enName = null;
		// 人员数据
		private List detailData = null;
		// 表单数据
		private Map billData = null;
		//录入界面data数据
		protected XMLData data = null;
		//接口
		private ISalaryManage salaryManage = null;
		// 窗口名称
		protected String viewName = null;
		// 添加控件项
		protected List itemList = null;
		List detailList = new ArrayList();
	
		
		public String getViewName() {
			return viewName;
		}

		public void setViewName(String viewName) {
			this.viewName = viewName;
		}
		
		public List getItemList() {
			return itemList;
		}

		public void setItemList(List itemList) {
			this.itemList = itemList;
		}
		
		// 表单数据
		public Map getBillData() {
			return billData;
		}
		//表单数据
		public void setBillData(Map billData) {
			this.billData = billData;
		}
		public void setData(XMLData data){this.data=data;};
		public XMLData getData(){return this.data;};
		// 人员数据
		public List getDetailData() {
			return detailData;
		}
		// 人员数据
		public void setDetailData(List detailData) {
			this.detailData = detailData;
		}
		// 获得企业ID
		public String getEnID() {
			return enID;
		}
		// 设置企业ID
		public void setEnID(String enID) {
			this.enID = enID;
		}
		// 获取企业名称
		public String getEnName() {
			return enName;
		}
		//设置企业名称
		public void setEnName(String enName) {
			this.enName = enName;
		}
		// 获取企业编码
		public String getEnCode() {
			return enCode;
		}
		//设置企业编码
		public void setEnCode(String enCode) {
			this.enCode = enCode;
		}

		

		public SalaryInfoMainReissue() {
					
		}
		
		/**
		 * flag picks the title in initialize: REISSUE or DEDUCT; any other value leaves the title
		 * unset.
		 */
		public SalaryInfoMainReissue(Frame owner,ISalaryManage salaryManage,String flag) {
	        super(owner);
			this.salaryManage=salaryManage;
			this.flag=flag;
	    }	
		/**
		 * 功能描述:初始化界面
		 * @throws Exception 
		 */	
		public void initialize() throws Exception {
	        // Exceptions are printed and logged, not rethrown; a failure part-way leaves the
	        // remaining controls unwired and the window size unset.
	        try {
	        	this.xml = "com/milatec/salary/edit/xml/second/SalaryInfoMainReissue.xml";
	            //填充控件容器
	            UIControlFactory factory = new UIControlFactory(xml.toString().trim());
	            FPanel panel = (FPanel) factory.createControlById("panel_main");
	            getContentPane().add(panel);
	            
	          //获得控件对象
	            btn_ok = (FButton) panel.getSubControl("btn_ok");
	            btn_cancel = (FButton) panel.getSubControl("btn_cancel");
	            btn_conditionSet = (FButton) panel.getSubControl("btn_setting");
	            combo_year =(FComboBox)panel.getSubControl("combo_year");
	            combo_startmonth =(FComboBox)panel.getSubControl("combo_startmonth");
	            combo_endmonth =(FComboBox)panel.getSubControl("combo_endmonth");
	            combo_condition =(FComboBox)panel.getSubControl("combo_condition");
	            treeassist_salType =(FTreeAssistInput)panel.getSubControl("treeassist_salType");
	            scrollpane=(FScrollPane)panel.getSubControl("scrollpane");
	             
	            
	            //载入录入界面
	    		inputpanel = new FInputPanel();
	    		// The first input panel comes from viewName and itemList and is filled with data;
	    		// refreshDetailPanel later replaces this field with a new panel.
	    		inputpanel.removeAllSubControls();
	    		inputpanel.create(viewName, null, null, itemList);
	    		inputpanel.setData(this.data);
	    		scrollpane.addControl(inputpanel);
	    		
	    		RefMouseAdapter rma = new RefMouseAdapter(this);
	    		//添加按钮监听
	    		btn_ok.addMouseListener(rma);
	    		btn_cancel.addMouseListener(rma);
	    		btn_conditionSet.addMouseListener(rma);

	        	//自动构建年份参照
	    		int hisYear = Integer.parseInt(salaryManage.getCurYear());
	    		String refModel = "";
	    		int selectedIndex = 0;
	    		// The year list holds the current service year and the five before it, six entries
	    		// in ascending order. selectedIndex is set to -1 on the first pass and incremented
	    		// on every pass, so it ends at 5: for year Y the entries are Y-5 to Y, and Y is
	    		// selected.
	    		for(int i=hisYear-5; i<=hisYear; i++) {
	    			refModel += "+" + String.valueOf(i) + "#" + String.valueOf(i);
	    			if(i == hisYear-5) {
	    				selectedIndex = -1;
	    			}
	    			selectedIndex++;
	    		}
	    		combo_year.setRefModel(refModel);
	    		combo_year.setSelectedIndex(selectedIndex);
	    		// Runs after combo_condition is obtained; the settings button reloads the list
	    		// again later.
	    		refreshConditions();
	            
	     // 类别对象类型
	    		treeassist_salType.setSource("SALTYPE");
	    			// Every salary-type change rebuilds the input panel; refreshDetailPanel
	    			// reports its own failures in a message box.
	    			treeassist_salType.addValueChangeListener(new ValueChangeListener() {
	    				public void valueChanged(ValueChangeEvent arg0) {
	    					try {
	    						refreshDetailPanel();
	    					} catch (Exception ex) {
	    					}
	    				}
	    			});	 
	            // 设置窗口名称及属性
	               if(flag.equals("REISSUE"))
	            	   this.setTitle("工资补发");
	               else if(flag.equals("DEDUCT"))
	            	   this.setTitle("工资补扣");
	            this.setResizable(false);
				this.setLocation(500, 100);
				this.setSize(400, 530);
	            this.setModal(true);
	       
	        } catch (Exception e) {
	        	e.printStackTrace();
				LogClient.error(e.getMessage());
	        }      
		}
		
		/**
		 * 功能描述: 鼠标单击事件
		 */
		public void mouseClicked(MouseEvent e) {
			String id = "";
			//获得所点击控件的id值
	        if (e.getButton() == MouseEvent.BUTTON1) {
	        	try {
	            	Method m =e.getSource().getClass().getMethod("getId",null); 
	            	id=(String)m.invoke(e.getSource(), null);
	            } catch (Exception e1) {
	            	LogClient.error(e1.getMessage());
		            return;
	            }
	        }

	        //根据不同的id值，进行相应的处理
	        if(id.equalsIgnoreCase("btn_ok")) {            
					try {
					//生成表单数据 
                    XMLData data=inputpanel.getData();
                    // Gets the service again before saving: login mode 0 uses ServiceFactory, any
                    // other mode uses a session server bean. This replaces the constructor's
                    // service for later calls too.
                    if (Global.loginmode == 0)
						salaryManage = ServiceFactory.getSalaryManageService();
					else {
						salaryManage = (ISalaryManage)SessionUtil.getOffServerBean("sal.salaryManageService");
					}
		    		// Collects per_id for the bill's persons of the selected salary type, ordered
		    		// by person name; the selected condition value is appended to the query text
		    		// as it stands.
		    		List detailList = salaryManage.getData("per_id",
							"sal_salary sal,sal_enterprise en,sal_person per", " and per.chr_id=sal.per_id and per.en_code=en.en_code and per.saltype_code='"
									+ treeassist_salType.getSelectedData().get("chr_code").toString()+ "'" + " and sal.bill_id='" + billData.get("bill_id") +"'"
									+combo_condition.getValue().toString()
									+" order by per.chr_name ");    				   
				// The where clause sets the range: with start month 3, end month 5 and year Y it
				// holds " and sal.month>=3  and sal.month<=5 and sal.year=Y", followed by the
				// condition value. Any exception here, including a missing salary-type selection,
				// is reported as a save failure.
				salaryManage.saveReissureData(data,treeassist_salType.getSelectedData().get("chr_code").toString(),
					combo_year.getValue().toString(), combo_startmonth.getValue().toString(), combo_endmonth.getValue().toString(),
					" and per.chr_id=sal.per_id and per.en_code=en.en_code and per.saltype_code='"
					+ treeassist_salType.getSelectedData().get("chr_code").toString()+ "'"
					+ " and sal.month>=" + combo_startmonth.getValue().toString()+"  and sal.month<=" + combo_endmonth.getValue().toString()
					+ " and sal.year=" + combo_year.getValue().toString()+combo_condition.getValue().toString(),
					detailList,billData);
	    	        MessageBox.msgBox(Global.mainFrame, "数据保存成功！", 2);		      			
					} catch (Exception ex) {
						ex.printStackTrace();
						LogClient.error(ex.getMessage());
						MessageBox.msgBox(Global.mainFrame, "数据保存失败！", 1);
						// Returning keeps the dialog open after a failed save; only a successful
						// save reaches dispose.
						return;
						}
					this.dispose();
	         }                          
	       else if(id.equalsIgnoreCase("btn_setting")) { 
	        	// Opens the condition editor with the SALARYREISSUE flag and the current user,
	        	// then reloads the condition list so saved changes are offered here.
	        	SalaryConditionSet scs = new SalaryConditionSet(Global.mainFrame, salaryManage);
	        	scs.setConditionFlag("SALARYREISSUE");
	        	scs.setUserID(SessionUtil.getUserInfoContext().getUserID());
	        	scs.initialize();
	        	scs.setVisible(true);
	        	refreshConditions();
	        } 
	       else if(id.equalsIgnoreCase("btn_clear")) { 
	        	//清空按钮不做处理
	        } 
	       else if(id.equalsIgnoreCase("btn_cancel")) { 
	            this.dispose();
	        } 
		}
		
		/**
		 * 功能描述: 自动构建条件参照（条件设置保存的补扣条件）
		 */
		private void refreshConditions() {
	            // Builds one "+value#name" entry per saved SALARYREISSUE condition from
	            // condition_value and condition_name; with no saved conditions the model is empty.
	            List dataList = salaryManage.getConditionList("SALARYREISSUE");
	            String refModel1 = "";
	            for(int i=0;i<dataList.size();i++){
	            	Map map = (Map)dataList.get(i);
	            	refModel1 += "+" + map.get("condition_value").toString() + "#" + map.get("condition_name");
	            }
	            combo_condition.setRefModel(refModel1);
		}

		/**
		 * 功能描述: 是否通过校验
		 */
		private boolean checkValid() {	
			return true;
		}
		
		private void refreshDetailPanel() throws Exception {
			try {
				this.enCode = billData.get("en_code").toString();
				// Needs billData with en_code and a selected salary type. It picks enabled items
				// of that type for the bill's enterprise with item_flag above 0 and gzxxz 1 or 3,
				// leaves out fields BFGZ, KSDS, BKGZ and BKGZTAX whatever their case, and orders
				// by gzxxz, then order_num.
				List itemList = this.salaryManage.getSelectSalItem("  and a.en_code='"+enCode+"'"
						+ " and b.enabled=1 and a.saltype_code='"
						+ treeassist_salType.getSelectedData().get("chr_code").toString()+"'"
						+ " and b.item_flag>0 and ((b.gzxxz=1 or b.gzxxz=3) and "
						+ " upper(b.field_name)<>'BFGZ' and upper(b.field_name)<>'KSDS' "
						+" and upper(b.field_name)<>'BKGZ' and upper(b.field_name)<>'BKGZTAX') order by b.gzxxz,a.order_num");
		    	List v_List = new ArrayList();
				// Each remaining item becomes a control DTO whose id is its lower-cased field
				// name; chr_code and chr_name items are skipped.
				for (int i = 0; i < itemList.size(); i++) {
					FControlDTO dto = new FControlDTO();
					Map map1 = (Map) itemList.get(i);
					if ((map1.get("field_name").toString().toLowerCase().equals("chr_code"))||(map1.get("field_name").toString().toLowerCase().equals("chr_name")))
					{ continue;}
					else
					{
					dto.setId(map1.get("field_name").toString().toLowerCase());
					v_List.add(dto);
					}
					
				}
                 	
					

				// The new panel replaces the inputpanel field, so the OK handler reads values from
				// it.
				inputpanel = new FInputPanel();
				inputpanel.removeAllSubControls();
				inputpanel.create(viewName, null, null, v_List);
				scrollpane.addControl(inputpanel);		    			
		   	  					
			} catch (Exception ex) {
				ex.printStackTrace();
				LogClient.error(ex.getMessage());
				MessageBox.msgBox(Global.mainFrame, "明细加载失败！", 1);
			}
		}
		
}
