/*
 * Shows a modal dialog with the personnel audit detail rows of one bill as a paged, tree-like
 * table, filtered by the personnel-nature combo box. The pager calls jump, which loads one page
 * into tableData, and setTableData then shows only the top-level rows. Clicking a row that has a
 * stat marker expands or collapses its direct children, which are matched by the digits of their
 * lev code. A cell renderer colours "本月" cells green when they differ from the row above, and
 * negative numbers red. Buttons export the visible rows to Excel, print them with headcounts, or
 * close the dialog.
 */
package com.milatec.salary.audit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.dto.FControlDTO;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.audit.ibs.IAuditManage;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Rows come from tableData, the current page as loaded from the service, while listPanel_detail
 * holds only the rows now shown, a subset of tableData in tree order.
 */
public class AuditingEditDetailInfo_new extends JDialog
		implements
			Rollable {

	private static final long serialVersionUID = 10000000000L;
	
	private FPanel panel_detail = null;
	
	FListPanel listPanel_detail = null;

	private FPageRoller page_detail = null;

	private ISalaryManage salaryManage = null;
	private IAuditManage auditManage = null;

	
	/**
	 * Holds the column definitions last passed to listPanel_detail.create by showTableColumn.
	 */
	private List resultviewList = new ArrayList();
	private IPersonManage personManage=null;
	
	// 页面上的各控件
	FComboBox property = null;
	FTextField cb_label=null;
	private String enCode="";
	private String enName="";
	String enId;
	private String year="";
	private String month="";
	String billId;
	List tableData;
	List itemList;

	/**
	 * enId is set to the same value as enCode, and jump passes it to getCbNumber as the unit key.
	 */
	public AuditingEditDetailInfo_new(JFrame owner, String billId,
			String enCode, String enName,String year,String month) {
		super(owner);

		this.billId = billId;
		this.enCode = enCode;
		this.enName = enName;
		this.enId = enCode;
		this.year = year;
		this.month = month;
		initize();
	}
	
	/**
	 * Only billId is set here, so enCode, year and month stay empty strings and enId stays null
	 * for the later service calls in jump.
	 */
	public AuditingEditDetailInfo_new(Frame owner,String billId){
		super(owner);
		this.billId = billId;
		initize();
	}

	/**
	 * Any exception while building the dialog is printed and logged, and the window is still sized
	 * and made modal, so a failed service lookup leaves a partly built dialog.
	 */
	public void initize() {

		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/salary/audit/xml/second/AuditingEditDetailInfo_new.xml");
			FPanel panel = (FPanel) factory
					.createControlById("panel_main");
			this.getContentPane().add(panel);
			this.setTitle("单位审核明细");
			// Every button sends its clicks to mouseClicked through RefMouseAdapter.
			List list = UITools.getControlByType(this, "button");
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i))
						.addMouseListener(new RefMouseAdapter(this));
			}
			panel_detail = (FPanel) UITools.getFirstControlById(
					this, "panel_detail");

			// Login mode 0 takes the services from ServiceFactory; any other mode looks them up as
			// off-server session beans by name.
			if(Global.loginmode==0){
				personManage=ServiceFactory.getPersonManageService();
				salaryManage = ServiceFactory.getSalaryManageService();
				auditManage = ServiceFactory.getAuditManageService();
			}else{
				personManage = (IPersonManage)SessionUtil
						.getOffServerBean("sal.personManageService");
				salaryManage = (ISalaryManage) SessionUtil
						.getOffServerBean("sal.salaryManageService");
				auditManage = (IAuditManage) SessionUtil
						.getOffServerBean("sal.auditManageService");
			}
			
			listPanel_detail = new FListPanel();
			property = (FComboBox)panel.getSubControl("combo_salNature");
			cb_label=(FTextField)panel.getSubControl("cb_label");
			
			List listNature = auditManage.getPerNature();
			
			//将人员性质数据填入下拉控件的list中
			getComboData(listNature);

			// "2" keeps the status, month, category and count columns visible.
			showTableColumn("2");
			panel_detail.addControl(listPanel_detail);

			// A new personnel nature rebuilds the columns and moves the pager back to the first
			// page.
			property.addValueChangeListener(new ValueChangeListener(){
				public void valueChanged(ValueChangeEvent arg0) {
					showTableColumn("2");
					// 当点击员工性质下拉框后，数据发生变化，页码移到首页去
					page_detail.onFirst();
					
				}
					}
				);

			page_detail = (FPageRoller) panel.getSubControl("page_detail");
			// Makes this dialog the pager's Rollable, whose jump method returns the total row
			// count for the pager.
			page_detail.setRollable(this);  
			
			try{
				// Tries to expand the row at index 3 of the shown data; if there is no such row or
				// expanding fails, the exception is ignored.
				this.setTableData((Map)this.listPanel_detail.getData().get(3), 3);
			}catch(Exception e){
			}

			listPanel_detail.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e) {
					// Only rows with a non-null stat value are branch rows that can be expanded or
					// collapsed.
					if(listPanel_detail.getSelectedRowModelIndex() == -1) return;
					if(((Map)listPanel_detail.getData().get(listPanel_detail.getSelectedRowModelIndex())).get("stat")!=null){
						int rowNum = listPanel_detail.getSelectedRowModelIndex();
						setTableData((Map)listPanel_detail.getData().get(rowNum), rowNum);
						
					}
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

		this.setBounds(5, 5, 1010, 700);
		this.setResizable(false);
		this.setModal(true);
	}

	/**
	 * The button id is read by reflection from the event source's getId method, and only for
	 * button 1. Other buttons leave id empty, so no branch matches.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		if (e.getButton() == 1) {
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		if (id.equalsIgnoreCase("btn_exit")) { // 退出
			this.dispose();

		} else if (id.equalsIgnoreCase("btn_export")) { // 导出
			if(listPanel_detail.getData().size()>0){
				FTableExcelExport export=new FTableExcelExport(null,listPanel_detail);
	        	export.ftableExportWithView();
			}else{
				MessageBox.msgBox(Global.mainFrame, "请选择您要导出的数据！",0);
			}
		}else if (id.equalsIgnoreCase("btn_print")) {
			String _id = billId;
			String en_code="";
			String en_name="";
			
			// Unit code and name come from the bill record, not from the constructor fields, and
			// stay empty if the bill is not found.
			List list = personManage.findBysql("select en_name,en_code from sal_person_bill where bill_id='" + _id + "'");
			if (list != null && !list.isEmpty()){ 
				Map map = (Map)list.get(0);
				en_code = (String) map.get("en_code");
				en_name = (String) map.get("en_name");
			}
			
			// Maps nature codes to names so the print header can show the combo's current nature,
			// with "all" mapped to "全部".
			List pertype=personManage.findBysql("select chr_name,chr_code from ele_pertype");
			Map pertype_map=new HashMap();
			pertype_map.put("all", "全部");
			for(int i=0;i<pertype.size();i++){
				Map map = (Map)pertype.get(i);
				pertype_map.put(map.get("chr_code"), map.get("chr_name"));
			}
			// Builds a header such as " 合计:12  A:8  B:4  " from the unit's total and one
			// "name:count" entry per personnel nature.
			List count_pernature=personManage.findBysql("select " +
					" pernature_name ||':'||count(*) as count"+
					" from sal_person where en_code='"+en_code+"'"+
					" group by pernature_name");
			List count_all=personManage.findBysql("select  count(*)  from sal_person where en_code='"+en_code+"' ");
			String pernatureCount = " 合计:"+((Map)count_all.get(0)).get("count(*)") + "  ";  
			for(int i=0;count_pernature!=null&&i<count_pernature.size();i++){
				Map map = (Map)count_pernature.get(i);
				pernatureCount = pernatureCount + "" + map.get("count") + "  ";
			}

			if(listPanel_detail.getData() != null)
				PrintUtil.printSalTab(PrintUtil.getData(listPanel_detail),
						PrintUtil.getColumn(listPanel_detail),
						listPanel_detail, en_name + "人事审核变动明细表",en_name, pertype_map.get((property.getValue().toString())) == null ? "全部" : pertype_map.get((property.getValue().toString())).toString(),1,pernatureCount,	"人事审核变动明细表",	"人事审核变动明细表");
		}
	}

	
	/**
	 * 显示表格中的字段
	 * 
	 */
	@SuppressWarnings("unchecked")
	private void showTableColumn(String resultProperty) {
		// Builds the fixed leading columns of the table and locks the left-most ones. The salary
		// items read here are only used to count how many leading items have column_fix "1". Any
		// exception is printed, and the table keeps its earlier columns.
		try {
			String peosonProperty = property.getValue().toString();
			String condition = "";

			// 获取表格中的字段数据。
			// 判断是否为全部人员性质。
			if (peosonProperty.equals("all")) {
				// 人员性质为全部时与其他的不同，得到所有人员性质中公共的工资项
				condition = "and substr(sal.feature_code,0,2)='00' " +
					"and sec.field_name=sal.field_code ";
			} else {
				condition = " and sal.feature_code = '" + peosonProperty + "'"
						 + " and sec.field_name=sal.field_code"
						 + " and sec.pernature_code='" + peosonProperty + "'";
			}

			this.itemList = this.personManage.getAuditItem("person_audit_select", condition);

			// 所有属性数据
			List viewList = new ArrayList();

			FControlDTO dto = new FControlDTO();
			dto.setId("stat");
			dto.setTitle("状态");
			viewList.add(dto);
			dto = new FControlDTO();
			dto.setId("months");
			dto.setTitle("月份");
			viewList.add(dto);
			dto = new FControlDTO();
			dto.setId("category");
			dto.setTitle("分类汇总");
			viewList.add(dto);
			dto = new FControlDTO();
			dto.setId("amount");
			dto.setTitle("人数");
			viewList.add(dto);
			dto = new FControlDTO();
			dto.setId("chr_code");
			dto.setTitle("*人员编码");
			viewList.add(dto);
			dto = new FControlDTO();
			dto.setId("chr_name");
			dto.setTitle("*姓名");
			viewList.add(dto);
			dto = new FControlDTO();
			dto.setId("bzlx_name");
			dto.setTitle("编制类型");
			viewList.add(dto);
			dto = new FControlDTO();
			dto.setId("pernature_name");
			dto.setTitle("*人事性质");
			viewList.add(dto);

			int fixIndex = 0;
			for( fixIndex = 0; fixIndex < itemList.size(); fixIndex++) {
				Map map = (Map) itemList.get(fixIndex);
				if (!map.get("column_fix").toString().equals("1")) {
					break;
				}
			}
			// Example: if the first 3 items have column_fix "1", the loop stops at 3, and 5
			// columns are locked.
			fixIndex+=2; // 需要把状态和月份也要固定.
			
			// Locks are cleared before the sub-controls are removed and the table is rebuilt, and
			// they are set again at the end.
			listPanel_detail.unLockColumns();
			listPanel_detail.removeAllSubControls();
			
			listPanel_detail.create("121001020", viewList);
			
			resultviewList = viewList;
			
			if(resultProperty.equals("2")){
				
			}else{
				FBaseTableColumn [] columns = listPanel_detail.getAllColumns();
				for(int i = 0;columns!=null&&i<columns.length;i++){
					FBaseTableColumn col = columns[i];
					if(col.getId().equals("amount") || col.getId().equals("stat") || col.getId().equals("months") || col.getId().equals("category")){
						col.setVisible(false);
					}
				}
			}
			
			if(fixIndex!=0)
				listPanel_detail.lockColumns(fixIndex);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Loads one page for the pager and returns the total count. The sort clause always begins with
	 * PERHOLD50 ascending, followed by the enabled sort items of the chosen nature, or of nature
	 * "001" when "all" is selected. resultPropertyCode is set to "2", so the count and rows come
	 * from the person-check-detail queries, and setTableData(null, -1) then shows the top-level
	 * rows.
	 */
	@SuppressWarnings("unchecked")
	public int jump(int pageIndex, int pageRows) {
		String resultPropertyCode="2";
		
		String propertycode = property.getValue().toString();
		resultPropertyCode = "2";

		int cb_number = 0;
		int totalCount = 0;
		
		//人员性质
		String p_code = "";
		if(propertycode != null && !propertycode.equals("all")){
			p_code = propertycode;
		}else{
			p_code = "001";
		}
			
		
		String order = "   order by person.PERHOLD50 asc ";
		//读取排序项
		List item = personManage.getSelectPerItem(" and b.enabled=1 and a.pernature_code='" + p_code + "' order by a.order_num asc");
		Map map ;
		String field_name;
		String sorttype_array[]={" desc"," asc"};
		
		List list=SalaryUtil.getPerSelectOrder(item);
		for(int i=0;i<list.size();i++)
		{
			map=(Map)list.get(i);
			order=order+" ,";
			field_name="person."+((String)map.get("field_name")).toLowerCase();
			// sorttype indexes sorttype_array, so "0" gives desc and "1" gives asc. For example,
			// field PERHOLD3 with sorttype "0" appends " ,person.perhold3 desc". Any other value
			// throws.
			order=order+field_name+sorttype_array[new Integer((String)map.get("sorttype")).intValue()];
		}
		        
				 
		//页码移到指定页，做完数据处理后返回。
		try {
			if(resultPropertyCode.equals("2")){
				totalCount = personManage.getPerChDetailCount(enCode, year, month, propertycode, billId);
				// "order by" is replaced with a comma, so the service receives only a list of sort
				// terms starting with ",".
				tableData = personManage.getPersonCheckDetailList(pageIndex,pageRows,propertycode,billId,order.replaceAll("order by", ","));
				this.setTableData(null, -1);
			}
			else{
				totalCount = personManage.getCheckPersonCheckDetailCount(propertycode, resultPropertyCode, billId);
				tableData = personManage.getCheckPersonCheckDetailList(pageIndex, pageRows, propertycode, resultPropertyCode, billId, order);
				listPanel_detail.setData(tableData);
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
			listPanel_detail.setData(new ArrayList());
			MessageBox.msgBox(Global.mainFrame, "加载数据失败！", 0);
		}
		//统养倾向
		try {
			// The count for cb_label is read separately, so a failure here is only printed and
			// does not affect the table.
			cb_number = salaryManage.getCbNumber(enId, year, month,propertycode);
			cb_label.setValue(String.valueOf(cb_number));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return totalCount;
	}
	
	
	/**
	 * values and display share indexes: index 0 is "all"/"全部", and data row i goes to index i+1. A
	 * row without chr_name throws.
	 */
	private void getComboData(List data) {
		Vector values=new Vector();
		String display[] = new String[data.size()+1];
		Map map;
		
		values.add("all");
		display[0]="全部";
		for(int i=0;i<data.size();i++)
		{
			map=(Map)data.get(i);
			values.add(map.get("chr_code"));
			display[i + 1] = ((Map)data.get(i)).get("chr_name").toString();
		}
        property.removeAllItems();
        property.setRefModel(values,display);
	}
	
	/**
	 * 根据选择行设置表格中的数据
	 */
	final void setTableData(Map row,int rowNum){
		
		// With row null, the shown data is rebuilt from tableData, keeping rows whose lev is
		// 100000 to 199999, the six-digit top level. Otherwise the clicked row at rowNum is
		// toggled. A stat of lev-length spaces followed by "-" means expanded; any other non-blank
		// stat means collapsed. The renderer is replaced on every call so that it reads the new
		// row list.
		List data = listPanel_detail.getData();
		if(row == null){
			data = new ArrayList();
			Iterator iter = tableData.iterator();
			while (iter.hasNext()) {
				Map map = (Map) iter.next();
				if(Long.parseLong(map.get("lev").toString().trim()) >= 100000 && Long.parseLong(map.get("lev").toString().trim()) <= 199999){
					data.add(map);
				}
			}
		}else{
				
			if(row.get("stat").toString().equals(getSpaceStr(row.get("lev").toString().trim().length())+"-")){
				
				row.put("stat",getSpaceStr(row.get("lev").toString().trim().length())+"+");

				// Removing from the end towards rowNum keeps the lower indexes valid. Every
				// following row whose lev starts with the clicked row's lev is removed, which
				// covers deeper levels too.
				for(int i = data.size() - 1 ;i > rowNum ;i--){
					Map map = (Map)data.get(i);
					if(map.get("lev").toString().trim().startsWith(row.get("lev").toString().trim())){
						data.remove(i);
					}
				}
				
			}else{
				if(row.get("stat") != null && !((String)row.get("stat")).trim().equals("")){
			
					long level = 0;
					// Children carry six more lev digits. For example, lev 100001 matches
					// 100001100000 to 100001999999, and grandchildren with 18 digits fall outside
					// this range. A lev long enough to push the result beyond the long range makes
					// parseLong throw.
					long begin = Long.parseLong(row.get("lev").toString().trim() + "100000");
					long end = Long.parseLong(row.get("lev").toString().trim() + "999999");
					
					row.put("stat",getSpaceStr(row.get("lev").toString().trim().length())+"-");
					
					int j=0;
	
					for(int i = 0 ; i <this.tableData.size();i++){
						Map map = (Map)tableData.get(i);
					
					level = Long.parseLong(map.get("lev").toString().trim());
					if (level >= begin && level <= end) {
						j++;
						// Expanded children that are branches themselves get a "+" marker, so they
						// start collapsed.
						if(map.get("stat") != null && !map.get("stat").toString().trim().equals("")){
							map.put("stat",getSpaceStr(map.get("lev").toString().trim().length())+"+");
						}
						// Children are inserted right after the clicked row, in the same order as
						// in tableData.
						data.add(rowNum + j,map);
						}
					}
				}
			}
		}
		this.listPanel_detail.setData(data);
		ShowDifferentDataRenderer renderer = new ShowDifferentDataRenderer(data);

		for (int i = 0; i < this.listPanel_detail.getColumnModel()
				.getColumnCount(); i++) {
			this.listPanel_detail.getColumnModel().getColumn(i)
					.setCellRenderer(renderer);
		}
	}

	/**
	 * Each cell is drawn as a new JLabel from the row list given at construction. That list must
	 * match the table's row order, and its rows must be XMLData.
	 */
	class ShowDifferentDataRenderer implements TableCellRenderer {

		private static final long serialVersionUID = 1L;

		@SuppressWarnings("unchecked")
		List tableData = null;

		@SuppressWarnings("unchecked")
		private ShowDifferentDataRenderer(List tableData) {
			this.tableData = tableData;
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			JLabel label = new JLabel();
			XMLData rowData = (XMLData) this.tableData.get(row);
			String valueStr = (value == null ? "" : value.toString().trim());
			// Text holding "+" or "-" keeps its leading spaces, so the stat markers stay indented
			// by level.
			if((valueStr.indexOf("+")!=-1) || (valueStr.indexOf("-")!=-1))
				valueStr = value.toString();
			if (null != rowData.get("amount")
					&& "本月".equals(rowData.get("amount").toString().trim())) {
				try {
					// For row 0 the row above does not exist; the exception is ignored and no
					// green is applied.
					String anotherValue = (table.getValueAt(row - 1, column) == null ? ""
							: table.getValueAt(row - 1, column).toString()
									.trim());

					if (!valueStr.equals(anotherValue)) {
						label.setForeground(Color.GREEN); //将前后不同的变为绿色
					}
				} catch (Exception e) {
				}
			}
			try {
				// Non-numeric text throws NumberFormatException and keeps the default colour; a
				// negative number turns red, which overrides green.
				BigDecimal temp = new BigDecimal(valueStr);
				if (temp.doubleValue() < 0) {
					label.setForeground(Color.RED); //将负数变为红色
				}
			} catch (NumberFormatException e) {
			}
			label.setText(valueStr);

			return label;
		}
	}
	

	public String getEnCode() {
		return enCode;
	}

	public void setEnCode(String enCode) {
		this.enCode = enCode;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}
	
	/**
	 * Returns len spaces. The stat markers use the lev length as their width, so marker
	 * comparisons in setTableData must build the prefix the same way.
	 */
	private String getSpaceStr(int len){
		StringBuffer result=new StringBuffer();
	    for (int i = 0; i < len; i++) {
                 result.append(" ");
	    }
			return result.toString();
	}
}
