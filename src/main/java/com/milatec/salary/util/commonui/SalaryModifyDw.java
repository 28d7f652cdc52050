/*
 * Moves the selected people and their salary rows from their current unit to a unit chosen in a
 * tree input. The caller sets the rows with setModifyList and then calls initialize. initialize
 * shows the first row's en_code as the old unit and loads the unit list. On OK, mouseClicked finds
 * or creates a bill of the same name under the new unit and repoints each person's sal_salary and
 * sal_person rows to it. It then recomputes salary_money on both bills and refreshes the parent
 * page. Every SQL value goes through sqlText before it is spliced into a statement.
 */
package com.milatec.salary.util.commonui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.sysmanage.ibs.IExportAndImport;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class SalaryModifyDw extends JDialog {
	private ISalaryManage salaryManage = null;
	private String saltype = null;
	public ISalaryManage getSalaryManage() {
		return salaryManage;
	}

	public void setSalaryManage(ISalaryManage salaryManage) {
		this.salaryManage = salaryManage;
	}

	private IExportAndImport exportManage = null;

	private IExportAndImport importManage = null;

	private FTreeAssistInput assist_en = null;
	private FTextField old_en_code = null;
	private List enData = null;

	private List modifyList;
	private String billLastVer = null;
	private FPageRoller page_detail = null;// 主界面单据明细账页

	public SalaryModifyDw(JFrame mainFrame, FPageRoller myParentContainer) {
		super(mainFrame);
		page_detail = myParentContainer;
	}

	FButton btn_ok = new FButton();

	FButton btn_cancel = new FButton();

	/**
	 * Index of the modifyList row whose en_code initialize shows as the old unit; nothing shown
	 * here changes it from 0.
	 */
	int indexFlag = 0;

	/**
	 * setModifyList must be called first: setValue reads modifyList.size(), so a null list throws
	 * here before the unit list is loaded.
	 */
	public void initialize() {
		salaryManage = ServiceFactory.getSalaryManageService();
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEtchedBorder());
		// With a null layout the two fields appear only because each has explicit bounds, so any
		// control added here needs setBounds too.
		panel.setLayout(null);
		RefMouseAdapter rma = new RefMouseAdapter(this);
		importManage = ServiceFactory.getExportAndImportService();
		old_en_code = new FTextField();
		exportManage = ServiceFactory.getExportAndImportService();
		old_en_code.setTitle("旧单位编码：");
		old_en_code.setTitleAdapting(true);
		old_en_code.setEditable(false);
		old_en_code.setBounds(30, 20, 320, 22);
		assist_en = new FTreeAssistInput();
		assist_en.setTitle("新单位编码：");
		assist_en.setBounds(30, 50, 320, 22);
		assist_en.setIsCheck(false);
		panel.add(old_en_code);
		panel.add(assist_en);
		btn_ok.setText("确定");
		btn_cancel.setText("退出");
		btn_ok.addMouseListener(rma);
		btn_cancel.addMouseListener(rma);
		JPanel btnPanel = new JPanel();
		btnPanel.add(btn_ok);
		btnPanel.add(btn_cancel);
		getContentPane().add(panel);
		getContentPane().add(btnPanel, BorderLayout.SOUTH);
		setSize(400, 200);
		setLocation(300, 200);
		setTitle("工资卡号修改");
		setValue(modifyList, indexFlag);
		// Loads only units whose chr_code is longer than three characters, in code order;
		// mouseClicked treats the value picked from these rows as a chr_id.
		List enList = exportManage
				.getPublicQuery("select * from sal_ele_enterprise where length(chr_code)>3 order by chr_code asc");
		assist_en.setData(enList);
		assist_en.addValueChangeListener(new ValueChangeListener() {

			public void valueChanged(ValueChangeEvent event) {
				enData = assist_en.getAllSelectedDatas();

			}

		});
	}

	public FTable getTable() {
		return table;
	}

	public void setListPanel(FListPanel listPanel) {
		this.listPanel = listPanel;
	}

	public void setTable(FTable table) {
		this.table = table;
	}

	private FTable table;

	/**
	 * Both buttons share one RefMouseAdapter built on this dialog, and this method tells them
	 * apart by event source; cancel only disposes.
	 */
	public void mouseClicked(MouseEvent e) {
		if (e.getSource().equals(btn_ok)) {
			// 校验，保存修改
			String old_en_code_value = old_en_code.getValue().toString();
			String new_chr_id = ""; // 新单位ID
			String new_bill_id = ""; // 新单据ID
			String sql = "";
			List list;
			Object new_en_code_value = assist_en.getValue();
			if (new_en_code_value == null || "".equals(new_en_code_value)) {
				MessageBox.msgBox(Global.mainFrame, "请输入要修改的单位编码！", 2);
				return;
			} else {
				// 根据单位ID查询单位编码
				new_chr_id = assist_en.getValue().toString();
				// The chosen chr_id is turned into the unit's chr_code from the first matching
				// row. This lookup runs outside the try, so its exceptions do not produce the
				// failure message.
				list = salaryManage.getListBySql("select chr_code from sal_ele_enterprise where chr_id='" + sqlText(new_chr_id) + "'");
				new_en_code_value = ((Map) list.get(0)).get("chr_code").toString();
				try {
					// The bill being left comes from the first selected row, and every sal_salary
					// update below filters on this one bill_id.
					Map myMap = (Map) modifyList.get(0);
					String bill_id = myMap.get("bill_id").toString();
					// 根据单据编码查询单据名称
					list = salaryManage.getListBySql("select bill_name from sal_salary_bill where bill_id='" + sqlText(bill_id)
							+ "'");
					myMap = (Map) list.get(0);
					String bill_name = myMap.get("bill_name").toString();
					// If a bill with the same name already exists under the new unit, the creation
					// branch is skipped and people join that bill.
					list = salaryManage.getListBySql("select 1 from sal_salary_bill where bill_name='" + sqlText(bill_name)
							+ "' and en_code='" + sqlText(new_en_code_value) + "'");
					//在新单位没有保存此次修改过的＇单据名称＇
					if (list.size() == 0) {
						list = salaryManage.getListBySql(
								"select 1 from sal_ele_enterprise where chr_code='" + sqlText(new_en_code_value) + "' and enabled = '1'");
						if (list.size() == 0) { // 系统没有
							MessageBox.msgBox(Global.mainFrame, "新的单位没在统发编制中！请与系统管理员联系", 2);
							return;
						}
						// 新的单据编码
						list = salaryManage.getListBySql("select newid from dual");
						new_bill_id = ((Map) list.get(0)).get("newid").toString();
						// 复制原单据，插入新单位的单据
						sql = "insert into sal_salary_bill(bill_id,en_code,en_name,month,year,tf_type,salary_money,bill_name,en_id,times,last_ver) ";
						// Copies the old bill with a fresh bill_id and the new en_code, taking
						// en_name and en_id as max(chr_name) and max(chr_id) over that unit's
						// rows; the other columns are kept.
						sql += " select  '" + sqlText(new_bill_id) + "','" + sqlText(new_en_code_value)
								+ "',(select max(chr_name) from sal_ele_enterprise where chr_code='" + sqlText(new_en_code_value)
								+ "'),month,year,tf_type,salary_money,bill_name,(select max(chr_id) from sal_ele_enterprise where chr_code='"
								+ sqlText(new_en_code_value) + "'),times,last_ver" + " from sal_salary_bill where bill_id='"
								+ sqlText(bill_id) + "'";
						salaryManage.execute(sql);

						// 查询新的单据编码

						sql = "select * from sal_salary_bill where en_code='" + sqlText(new_en_code_value) + "' and bill_name='" + sqlText(bill_name)  +"'";
						// Every bill of this name under the new unit, including the one just
						// inserted, goes to inputFlow one row per call.
						list = salaryManage.getListBySql(sql);

						Iterator itr = null;
						Map map = null;
						if (list != null && list.size() > 0) {
							itr = list.iterator();
							while (itr.hasNext()) {
								List flow = new ArrayList();
								map = (Map) itr.next();
								flow.add(map);
								importManage.inputFlow(flow, "SAL_SALARY_BILL", "BILL_ID");
							}
						}
					}
					// 查询新单位的单据编码
					list = salaryManage.getListBySql("select bill_id from sal_salary_bill where en_code='"
							+ sqlText(new_en_code_value) + "' and bill_name='" + sqlText(bill_name) + "' and tf_type='0011'");
					new_bill_id = ((Map) list.get(0)).get("bill_id").toString();

					// 更新工资表和人员数据
					for (int i = 0; i < (modifyList.size()); i++) {
						myMap = (Map) modifyList.get(i);
						String per_id = myMap.get("per_id").toString();
						// 人员转单位，该人员在并在同种单据名称况下，该人员和工资表数据全部重新转帐
						sql = "update sal_salary set en_code='" + sqlText(new_en_code_value) + "',bill_id='" + sqlText(new_bill_id) +
								"',en_id='"+sqlText(new_chr_id) + "' where en_code='" + sqlText(old_en_code_value) + "' and per_id='" + sqlText(per_id) + "' and bill_id='" + sqlText(bill_id) + "'";
						salaryManage.execute(sql);
						// 人员转档
						sql = "update sal_person set en_code='" + sqlText(new_en_code_value) + "',en_id=(select max(chr_id) from sal_ele_enterprise where chr_code='"+sqlText(new_en_code_value)+"'),bill_id='" + sqlText(new_bill_id)
								+ "' where en_code='" + sqlText(old_en_code_value) + "' and chr_id='" + sqlText(per_id) + "'";
						salaryManage.execute(sql);
					}

					// 修改表头数据
					sql = "update sal_salary_bill a set salary_money=(select sum(yfx) from sal_salary b where a.bill_id=b.bill_id and b.bill_id='"
							+ sqlText(bill_id) + "') where a.bill_id='" + sqlText(bill_id) + "'";
					salaryManage.execute(sql);
					sql = "update sal_salary_bill a set salary_money=(select sum(yfx) from sal_salary b where a.bill_id=b.bill_id and b.bill_id='"
							+ sqlText(new_bill_id) + "') where a.bill_id='" + sqlText(new_bill_id) + "'";
					salaryManage.execute(sql);
					MessageBox.msgBox(Global.mainFrame, "修改成功！", 2);

					// Success resets the parent page to its first page; any exception inside the
					// try keeps the dialog open.
					page_detail.onFirst();
					// 修改完毕之后关闭当前对话框
					this.dispose();
				} catch (Exception e1) {
					MessageBox.msgBox(Global.mainFrame, "修改失败！", 2);
					return;
				}
			}
		} else if (e.getSource().equals(btn_cancel)) {
			this.dispose();
		}
	}

	// 将值作为SQL字符串常量内容，单引号成对书写
	private static String sqlText(Object value) {
		// Example: O'Brien becomes O''Brien, so the quote stays inside the literal; null becomes
		// the text null.
		return String.valueOf(value).replaceAll("'", "''");
	}

	// 设置旧单位编码
	public void setValue(List myList, int index) {
		// An index past the end leaves the field unchanged; a row without en_code shows an error
		// text instead of throwing.
		if (index < myList.size()) {
			Map myMap = (Map) myList.get(index);
			try {
				String chr_value = myMap.get("en_code").toString();
				old_en_code.setValue(chr_value);
			} catch (Exception e) {
				old_en_code.setValue("系统取值错误！");
			}
		}
	}

	/**
	 * @return Returns the modifyList.
	 */
	public List getModifyList() {
		return modifyList;
	}

	/**
	 * @param modifyList
	 *            The modifyList to set.
	 */
	public void setModifyList(List modifyList) {
		this.modifyList = modifyList;
	}

	public void setSaltype(String saltype) {
		this.saltype = saltype;
	}

	public String getSaltype() {
		return saltype;
	}

	public void setBillLastVer(String billLastVer) {
		this.billLastVer = billLastVer;
	}

	public String getBillLastVer() {
		return billLastVer;
	}

	private int flag = 1;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	private FListPanel listPanel = null;
}
