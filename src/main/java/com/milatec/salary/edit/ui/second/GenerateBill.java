/*
 * A modal Swing dialog that generates a bill for a selected unit, either from default data or from
 * an existing reference bill picked in a list. `setGenType` must be called before `initialize`,
 * because `initialize` reads `genType` to choose the title and list layout. `initialize` builds
 * the controls from an XML layout, loads the unit tree from the salary service, fills the year and
 * month combos, and wires listeners that call `refreshData` when the unit, period or type changes.
 * The category radio group sets `isCompGenCat`, which decides what `refreshData` loads and which
 * service call the OK button makes in `mouseClicked`.
 */
package com.milatec.salary.edit.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.ClientUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JDialog;

public class GenerateBill extends JDialog {
	private static final long serialVersionUID = 1L;
	private FButton btn_ok = null;

	private FButton btn_cancel = null;

	private FComboBox combo_compMonth = null;

	private FComboBox combo_genMonth = null;

	private FComboBox combo_compYear = null;

	private FComboBox combo_tfType = null;

	private FRadioGroup radio_genCategory = null;

	private FListPanel listPanel_bill = null;

	private FTreeAssistInput tree_en = null;

	private FTextField text_billName = null;

	private ISalaryManage salaryManage = null;

	protected Object adaptee = null;

	private String xml = null;

	private String enID = null;

	private String enCode = null;

	private String enName = null;

	/**
	 * Suffix-tested kind of generation: values ending in "per", "en" or "sal" pick the title and
	 * list layout. It is also passed to every service call.
	 */
	private String genType = null;

	/**
	 * True while the radio group holds any value other than "0" (reference-bill mode). False
	 * selects default generation.
	 */
	private boolean isCompGenCat = false;

	private List updatedData = null;

	public List getUpdatedData() {
		return updatedData;
	}

	public void setUpdatedData(List updatedData) {
		this.updatedData = updatedData;
	}

	public String getEnID() {
		return enID;
	}

	public void setEnID(String enID) {
		this.enID = enID;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public String getEnCode() {
		return enCode;
	}

	public void setEnCode(String enCode) {
		this.enCode = enCode;
	}

	public GenerateBill() {
	}

	public GenerateBill(Frame owner) {
		super(owner);
	}

	public void setGenType(String genType) {
		this.genType = genType;
	}

	public void initialize() throws Exception {
		try {
			xml = "com/milatec/salary/edit/xml/second/GenerateBill.xml";
			UIControlFactory factory = new UIControlFactory(xml.toString()
					.trim());

			FPanel panel = (FPanel) factory.createControlById("panel_main");
			this.getContentPane().add(panel);
			this.btn_ok = (FButton) panel.getSubControl("btn_ok");
			this.btn_cancel = (FButton) panel.getSubControl("btn_cancel");
			this.combo_compMonth = (FComboBox) panel
					.getSubControl("combo_compMonth");
			this.combo_genMonth = (FComboBox) panel
					.getSubControl("combo_genMonth");

			this.combo_tfType = (FComboBox) panel
					.getSubControl("combo_tfType");
			this.combo_compYear = (FComboBox) panel
					.getSubControl("combo_compYear");

			FPanel panel_compBill = (FPanel) panel
					.getSubControl("panel_compBill");

			this.text_billName = (FTextField) panel.getSubControl("text_billName");

			this.tree_en = (FTreeAssistInput) panel
					.getSubControl("tree_en");

			this.radio_genCategory = (FRadioGroup) panel
					.getSubControl("radio_genCategory");

			// A login mode of 0 takes the service from `ServiceFactory`. Any other mode looks up
			// the "sal.salaryManageService" bean through `SessionUtil`.
			if (Global.loginmode == 0)
				salaryManage = ServiceFactory
						.getSalaryManageService();
			else {
				salaryManage = (ISalaryManage) SessionUtil
						.getOffServerBean("sal.salaryManageService");
			}

			// 加载单位名称树
			List enList = salaryManage.getEnterpriseInfo();
			
			this.tree_en.setData(new ClientUtil().listToXmlData(enList));
			// Both buttons share one adapter bound to this dialog. `mouseClicked` tells them apart
			// by the source control's id.
			RefMouseAdapter rma = new RefMouseAdapter(this);
			this.btn_ok.addMouseListener(rma);
			this.btn_cancel.addMouseListener(rma);

			// 近六年，默认选中当前年度
			int year = Integer.parseInt(salaryManage.getCurYear());
			// Builds six year items from the current year Y back to Y-5, each appended as "+i#i".
			// `selectedIndex` is reset to -1 on the first pass and then incremented once per pass,
			// so it ends at 5, the last item, which is the current year.
			String refModel = "";
			int selectedIndex = 0;
			for (int i = year - 5; i <= year; i++) {
				refModel = refModel + "+" + String.valueOf(i) + "#"
						+ String.valueOf(i);
				if (i == (year - 5))
					selectedIndex = -1;
				selectedIndex++;
			}
			this.combo_compYear.setRefModel(refModel);
			this.combo_compYear.setSelectedIndex(selectedIndex);

			refModel = "";

			// Thirteen entries, 1 through 13, in the same "+i#i" form. The one model string is
			// shared by the comparison and generation month combos.
			for (int i = 1; i <= 13; i++) {
				refModel = refModel + "+" + String.valueOf(i) + "#"
						+ String.valueOf(i);
			}
			this.combo_compMonth.setRefModel(refModel);
			this.combo_genMonth.setRefModel(refModel);

			// The unit, comparison month, comparison year and type combos all reload the reference
			// list. The generation month has no listener, since it only feeds the generate call.
			this.tree_en.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent event) {
					refreshData();
				}
			});
			this.combo_compMonth.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent event) {
					refreshData();
				}
			});
			this.combo_compYear.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent event) {
					refreshData();
				}
			});
			this.combo_tfType.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent event) {
					refreshData();
				}
			});
			this.radio_genCategory
					.addValueChangeListener(new ValueChangeListener() {
						public void valueChanged(ValueChangeEvent event) {

							// Value "0" clears and disables the comparison year and month and
							// leaves reference mode. Any other value rebuilds both models with the
							// leading "+" cut off by `substring(1)`, re-enables them, reselects
							// the current year and enters reference mode.
							if (radio_genCategory.getValue().toString().equals(
									"0")) {
								combo_compYear.setValue("");
								combo_compMonth.setValue("");
								combo_compYear.setEnabled(false);
								combo_compMonth.setEnabled(false);
								isCompGenCat = false;
							} else {
								int year = Integer.parseInt(salaryManage
										.getCurYear());
								String refModel = "";
								int selectedIndex = 0;
								for (int i = year - 5; i <= year; i++) {
									refModel = refModel + "+" + String.valueOf(i) + "#"
											+ String.valueOf(i);
									if (i == (year - 5))
										selectedIndex = -1;
									selectedIndex++;
								}
								combo_compYear
										.setRefModel(refModel.substring(1));
								combo_compYear.setEnabled(true);
								combo_compMonth.setEnabled(true);
								combo_compYear.setSelectedIndex(selectedIndex);

								refModel = "";

								for (int i = 1; i <= 13; i++) {
									refModel = refModel + "+" + String.valueOf(i) + "#"
											+ String.valueOf(i);
								}
								combo_compMonth.setRefModel(refModel.substring(1));
								isCompGenCat = true;
							}
						}
					});

			listPanel_bill = new FListPanel();
			// A `genType` ending in "per" or "en" also disables the type combo. A `genType`
			// matching none of the three suffixes leaves the title unset and never calls `create`
			// on the list panel.
			if (genType.endsWith("per")) {
				this.setTitle("人事生成");
				this.combo_tfType.setEnabled(false);
				listPanel_bill.create("121001002");

			} else if (genType.endsWith("en")) {
				this.setTitle("单位生成");
				this.combo_tfType.setEnabled(false);
				listPanel_bill.create("121001008");
			} else if (genType.endsWith("sal")) {
				this.setTitle("工资生成");
				listPanel_bill.create("121001005");
			}
			listPanel_bill.setSortable(true);
			panel_compBill.addControl(listPanel_bill);

			this.setResizable(false);
			this.setLocation(110, 200);
			this.setSize(780, 350);
			this.setModal(true);
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
			throw e;
		}
	}

	/**
	 * Only a left click reads the source's id, through a reflective `getId` call. For other
	 * buttons the id stays "", so neither branch below runs. If the reflective call fails, the
	 * error is logged and the method returns.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1) // 左键
		{
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		if (id.equalsIgnoreCase("btn_ok")) {
			try {
				// A bill name is required before either generation path is tried.
				if (text_billName.getValue() == null || text_billName.getValue().equals("")) {
					MessageBox.msgBox(Global.mainFrame, "请输入单名称！",
							0);
				} else {
					// The reference path needs both a selected row in the list and reference mode.
					// It sends the list's current row, the generation month, the unit's "chr_id"
					// and the bill name.
					if (listPanel_bill.getSelectedData().size() > 0&& isCompGenCat) {
						if (tree_en.getSelectedData() == null) {
							MessageBox.msgBox(Global.mainFrame, "请选择单位！",
									0);
							return;
						}
						try {
							salaryManage.generateTFNCompBill(genType,
											listPanel_bill.getCurrentRow(),
											combo_genMonth.getValue().toString(),
											tree_en.getSelectedData().get("chr_id")
													.toString(),
											text_billName.getValue().toString());
							MessageBox.msgBox(Global.mainFrame, "数据生成成功！",
									2);
						} catch (AppException e1) {
							MessageBox.msgBox(Global.mainFrame, e1.getMessage(),
									1);
						}
					} else {
						// Default generation sends the whole selected unit record. The service
						// answers with a status string: "true" for success, "no_en" or "no_per"
						// when a prerequisite unit or personnel bill is missing, and "same_data"
						// when the month already has data. Any other string shows no message. The
						// dialog stays open in every case.
						if (!isCompGenCat) {
							try {
								String result = salaryManage.generateTFNDefBill(tree_en
										.getSelectedData(),
										combo_tfType.getValue().toString(), genType, text_billName.getValue().toString(),
										combo_genMonth.getValue().toString());
								if (result.equals("true")) {
									MessageBox.msgBox(Global.mainFrame, "数据生成成功！",
											2);
								} else if (result.equals("no_en"))
									MessageBox.msgBox(Global.mainFrame,
											"请先生成单位单据",
											0);
								else if (result.equals("no_per"))
									MessageBox.msgBox(Global.mainFrame,
											"请先生成人事单据",
											0);
								else if (result.equals("same_data"))
									MessageBox.msgBox(Global.mainFrame,
											"已有本月数据，请重新生成其他月份数据",
											2);
								return;
							} catch (AppException e1) {
								MessageBox.msgBox(Global.mainFrame, e1.getMessage(),
										1);
							}
						} else {
							// Reference mode is on but no row is selected, so the user is asked to
							// choose a reference bill.
							MessageBox.msgBox(Global.mainFrame,
									"请选择参照单据",
									0);
						}
					}
				}

			} catch (Exception ex) {
				// Any other exception from either path ends here, shown with the exception's
				// message.
				MessageBox msg = new MessageBox("数据生失败！", ex.getMessage(),
						2, 1);
				msg.setVisible(true);
			}
		}
		// Cancel is the only action that closes the dialog.
		if (id.equalsIgnoreCase("btn_cancel")) {
			try {
				this.dispose();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

	}

	/**
	 * `refreshData` reloads the reference-bill list. In reference mode it first asks the service
	 * whether a bill exists for the chosen year, month, unit and type, then fetches the matching
	 * rows. In default mode it only resets the list.
	 */
	public void refreshData() {
		if (this.isCompGenCat) {
			// The method returns quietly until month, year, unit "chr_id" and type are all
			// non-empty. Partial selections made while the user is still choosing therefore
			// trigger no service calls.
			if (combo_compMonth.getValue() == null || combo_compMonth.getValue().equals("") || combo_compYear.getValue() == null || combo_compYear.getValue().equals("")
					|| tree_en.getSelectedData() == null
					|| tree_en.getSelectedData().get("chr_id").toString().equals("")
					|| combo_tfType.getValue() == null || combo_tfType.getValue().equals("")) {
				return;
			}
			boolean isBillExist = salaryManage.checkBillExist(combo_compYear
					.getValue().toString(), combo_compMonth.getValue()
					.toString(), tree_en.getSelectedData().get(
					"chr_id").toString(), combo_tfType.getValue()
					.toString(), this.genType);

			// A missing reference bill both warns and removes all rows, so no row left from a
			// previous query can be sent by the OK button.
			if (!isBillExist) {
				MessageBox.msgBox(Global.mainFrame, "不存在参照单据", 0);
				listPanel_bill.deleteAllRows();
				return;
			}

			// The arguments follow the same year, month, unit and type order as `checkBillExist`,
			// but `genType` is moved to the first position.
			List dataList = salaryManage.getTFNList(this.genType,
					combo_compYear.getValue().toString(), combo_compMonth
							.getValue().toString(), tree_en.getSelectedData()
							.get("chr_id").toString(), combo_tfType.getValue()
							.toString());
			listPanel_bill.setData(dataList);
		} else {
			// Without a unit with a non-empty "chr_id", default mode leaves the list untouched.
			// Otherwise the list is given a null data list.
			if ((tree_en.getSelectedData() == null)||tree_en.getSelectedData().get("chr_id").toString().equals("")){
				return;
			}
			List nullList = null;
			listPanel_bill.setData(nullList);
		}

	}

}
