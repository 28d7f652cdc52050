/*
 * Sets up the person-entry form on top of CommonInput and links its dictionary fields so each
 * child field only offers entries that belong to the parent's current choice. In MODIFY mode with
 * no preloaded data, initialize first fetches the person row by perID. It then lets the superclass
 * build inputpanel and looks up each control by field name. Each parent control sets its child's
 * search condition once from its current selection and again on every value change. Mouse clicks
 * on a child warn while its parent is empty, an ID number fills the date control, and a large gl
 * value triggers a warning.
 */
package com.milatec.salary.util.commonui;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.util.List;

/**
 * 人员信息录入类
 * 实现人员信息各字段关系联动
 */
public class PersonInput extends CommonInput {
	private static final long serialVersionUID = 1L;
	/**
	 * chr_id of the person to load; it must be set before initialize when editing without
	 * preloaded data.
	 */
	private String perID = null;
	/**
	 * When left null, initialize picks the service by login mode; a value set through the setter
	 * is used as is.
	 */
	private IPersonManage personManage = null;

	// 录入框中显示三种级别的关系控制
	FTreeAssistInput tra_perNature = null; // 人事性质
	// 二级别
	private FTreeAssistInput tra_perType = null; // 人员类别

	FTreeAssistInput tra_salNature = null; // 工资性质
	// 二级别
	private FTreeAssistInput tra_salType = null; // 工资类别

	FTreeAssistInput tra_pos = null; // 职务
	private FTreeAssistInput tra_posSalGr = null; // 职务工资组

	private FTreeAssistInput tra_ptPosGr = null; // 职称职务关联
	// 三级别
	FTreeAssistInput tra_ptPos = null; // 职称

	// 一级别
	FTreeAssistInput tra_ptPosType = null; // 职称类别

	// 二级别
	FTreeAssistInput tra_salaryGr = null; // 工资组
	// 三级别
	private FTreeAssistInput tra_salaryGrLevel = null; // 工资组级别

	private FTreeAssistInput tra_dept = null; // 行政部门

	/**
	 * pos_id and tra_pos are both read from the "pos_id" control, so they are the same component.
	 * pos_id filters the posgr_* controls by parent_id, and tra_pos filters possalgr_id by code
	 * prefix.
	 */
	private FTreeAssistInput pos_id = null;
	private FTreeAssistInput posgr_name = null;
	private FTreeAssistInput posgr_id = null;
	private FTreeAssistInput posgr_code = null;
	private FTextField ic_id = null;
	private FTimeChooser tra_csrq = null;
	private FIntegerField gl = null;

	public IPersonManage getPersonManage() {
		return personManage;
	}

	public void setPersonManage(IPersonManage personManage) {
		this.personManage = personManage;
	}

	public String getPerID() {
		return perID;
	}

	public void setPerID(String perID) {
		this.perID = perID;
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. O'Neil
	 * becomes O''Neil; String.valueOf turns a null argument into the text "null".
	 */
	private static String escapeSql(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	public PersonInput() {
	}

	public PersonInput(Frame owner, Object adaptee) {
		super(owner, adaptee);
	}

	/**
	 * Needs editFlag and either data or perID set beforehand; all controls and listeners are wired
	 * here, after super.initialize() has built inputpanel.
	 */
	public void initialize() throws Exception {

		this.setViewName("121001001");
		this.setTypes("person");
		// The row is loaded only when no data was supplied and no service was injected; in every
		// other case data is left as given.
		if (editFlag.equals("MODIFY") && this.data == null && this.personManage == null) {
			// Login mode 0 takes the service from ServiceFactory; any other mode looks up the bean
			// "sal.personManageService" through SessionUtil.
			if (Global.loginmode == 0) {
				personManage = ServiceFactory.getPersonManageService();
			} else {
				personManage = (IPersonManage) SessionUtil.getOffServerBean("sal.personManageService");
			}
			// Selects all columns of the person table where CHR_ID equals the escaped perID, e.g.
			// perID a'b gives #CHR_ID#='a''b'. Only the first row is kept, and an empty result
			// makes get(0) throw.
			List dataList = personManage.getData("*", "#SAL_PERSON#", " and #CHR_ID#='" + escapeSql(perID) + "'");
			this.data = (XMLData) dataList.get(0);
		}
		// Must run after data is in place, because every getSubControl call below reads the
		// inputpanel it creates.
		super.initialize();

		// These optional controls are fetched inside try/catch, so a failed lookup or cast leaves
		// the field null and its wiring below is skipped.
		try {
			pos_id = (FTreeAssistInput) this.inputpanel.getSubControl("pos_id");
		} catch (Exception e) {
			pos_id = null;
		}
		try {
			posgr_name = (FTreeAssistInput) this.inputpanel.getSubControl("posgr_name");
		} catch (Exception e) {
			posgr_name = null;
		}
		try {
			posgr_id = (FTreeAssistInput) this.inputpanel.getSubControl("posgr_id");
		} catch (Exception e) {
			posgr_id = null;
		}
		try {
			posgr_code = (FTreeAssistInput) this.inputpanel.getSubControl("posgr_code");
		} catch (Exception e) {
			posgr_code = null;
		}
		// Unlike the optional controls above, these lookups are not guarded, so a failed cast here
		// ends initialize with an exception.
		ic_id = (FTextField) this.inputpanel.getSubControl("ic_id");
		tra_perNature = (FTreeAssistInput) this.inputpanel.getSubControl("pernature_id");
		tra_salNature = (FTreeAssistInput) this.inputpanel.getSubControl("salnature_id");
		tra_salType = (FTreeAssistInput) this.inputpanel.getSubControl("saltype_id");

		tra_perType = (FTreeAssistInput) this.inputpanel.getSubControl("pertype_id");
		tra_pos = (FTreeAssistInput) this.inputpanel.getSubControl("pos_id");
		tra_posSalGr = (FTreeAssistInput) this.inputpanel.getSubControl("possalgr_id");
		tra_ptPosGr = (FTreeAssistInput) this.inputpanel.getSubControl("ptposgr_id");
		tra_ptPos = (FTreeAssistInput) this.inputpanel.getSubControl("ptpos_id");
		tra_ptPosType = (FTreeAssistInput) this.inputpanel.getSubControl("ptpostype_id");
		tra_salaryGr = (FTreeAssistInput) this.inputpanel.getSubControl("salarygr_id");
		tra_salaryGrLevel = (FTreeAssistInput) this.inputpanel.getSubControl("salarygrlevel_id");
		tra_dept = (FTreeAssistInput) this.inputpanel.getSubControl("dept_id");
		// 出生日期
		tra_csrq = (FTimeChooser) this.inputpanel.getSubControl("csrq");
		// 工龄
		try {
			gl = (FIntegerField) this.inputpanel.getSubControl("gl");
		} catch (Exception e) {
			gl = null;
		}

		// 行政部门按企业号过滤
		String en_code = "";
		// data must be non-null here. A missing en_code leaves the empty default in place.
		if (this.data.get("en_code") != null)
			en_code = this.data.get("en_code").toString();

		// 工龄合理性控制
		if (gl != null) {
			// Only warns for values above 100; the entered value is kept.
			gl.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					if (gl.getValue() != null) {
						// Non-numeric text makes parseInt throw inside the listener instead of
						// showing the message.
						if (Integer.parseInt(gl.getValue().toString().trim()) > 100)
							MessageBox.msgBox(Global.mainFrame, "请录入正确的工龄，工龄不能太大！", 0);
					}
				}
			});
		}

		// 岗位设置控制
		if (pos_id != null && posgr_name != null) {

			// 初始化时执行一次监听逻辑
			if (pos_id.getSelectedData() != null)
				posgr_name.setSearchCondition(" and parent_id='" + escapeSql(pos_id.getSelectedData().get("chr_id")) + "'");
			// Three separate listeners end up on pos_id, one per posgr control, each limiting its
			// control to rows whose parent_id is the selected chr_id, e.g. chr_id P01 gives " and
			// parent_id='P01'". A cleared selection returns early and leaves the previous filter.
			pos_id.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					if (pos_id.getSelectedData() == null) return;
					posgr_name.setSearchCondition(" and parent_id='"
							+ escapeSql(pos_id.getSelectedData().get("chr_id")) + "'");
				}
			});
		}
		if (pos_id != null && posgr_id != null) {
			// 执行监听一次
			if (pos_id.getSelectedData() != null)
				posgr_id.setSearchCondition(" and parent_id='" + escapeSql(pos_id.getSelectedData().get("chr_id")) + "'");
			pos_id.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					if (pos_id.getSelectedData() == null) return;
					posgr_id.setSearchCondition(" and parent_id='"
							+ escapeSql(pos_id.getSelectedData().get("chr_id")) + "'");
				}
			});
		}
		if (pos_id != null && posgr_code != null) {
			// 初始化时执行一次监听逻辑
			if (pos_id.getSelectedData() != null)
				posgr_code.setSearchCondition(" and parent_id='" + escapeSql(pos_id.getSelectedData().get("chr_id")) + "'");
			pos_id.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					if (pos_id.getSelectedData() == null) return;
					posgr_code.setSearchCondition(" and parent_id='"
							+ escapeSql(pos_id.getSelectedData().get("chr_id")) + "'");
				}
			});
		}
		if (tra_dept != null) {
			// Limits department choices to the enterprise code taken from the loaded record.
			tra_dept.setSearchCondition(" and en_code = '" + escapeSql(en_code) + "'");
		}

		// 人事性质在录入时只能从一级中选，不能从二级中选
		if (tra_perNature != null) {
			// Both nature fields offer only level-1 entries; their level-2 children are chosen in
			// the type fields.
			tra_perNature.setSearchCondition("  and level_num=1 ");
		}
		if (tra_salNature != null) {
			tra_salNature.setSearchCondition("  and level_num=1 ");
		}

		// 级联功能：人员性质-----------人员类别
		if (tra_perNature != null && tra_perType != null) {
			// 初始化时执行一次监听逻辑
			if (tra_perNature.getSelectedData() != null) {
				// Prefix cascade: a parent chr_code of 01 gives " and chr_code like '01%' and
				// level_num=2 ", so only level-2 codes under that parent are offered.
				tra_perType.setSearchCondition(" and chr_code like '"
						+ escapeSql(tra_perNature.getSelectedData().get("chr_code")) + "%' and level_num=2 ");
			}
			tra_perNature.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					if (tra_perNature.getSelectedData() == null) return;
					tra_perType.setSearchCondition(" and chr_code like '"
							+ escapeSql(tra_perNature.getSelectedData().get("chr_code")) + "%' and level_num=2 ");
					// 人事性质编码为003或004时，纳税否设为否
					String perNature_code = tra_perNature.getSelectedData().get("chr_code")
							.toString().trim();
					// is_tax is looked up on each change and set to "0" only when the trimmed code
					// is exactly 003 or 004; any other code leaves it unchanged.
					FComboBox fComboBox = (FComboBox) inputpanel.getSubControl("is_tax");
					if (("003".equals(perNature_code) || "004".equals(perNature_code))
							&& fComboBox != null) {
						fComboBox.setValue("0");
					}

				}
			});
		}
		// 根据15位或18位身份证号填写出生日期
		if (ic_id != null & tra_csrq != null) {
			// A 15-character value yields "19" plus positions 6–8, then month 8–10 and day 10–12.
			// An 18-character value yields year 6–10, month 10–12 and day 12–14, e.g. characters
			// 6–13 of 19850312 become 1985-03-12.
			ic_id.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					String icID_value = ic_id.getValue().toString();
					String _value = "";
					// Fetched again from inputpanel on each change rather than taken from
					// tra_csrq.
					FTimeChooser _csrq = (FTimeChooser) inputpanel.getSubControl("csrq");
					if (icID_value.length() == 15) {
						_value = new StringBuffer().append("19").append(
								icID_value.substring(6, 8)).append("-").append(
								icID_value.substring(8, 10)).append("-")
								.append(icID_value.substring(10, 12)).toString();
					} else if (icID_value.length() == 18) {
						_value = new StringBuffer().append(icID_value.substring(6, 10)).append("-")
								.append(icID_value.substring(10, 12)).append("-").append(
										icID_value.substring(12, 14)).toString();
					}
					// For any length other than 15 or 18, _value stays empty and is written
					// anyway, clearing the date.
					_csrq.setValue(_value);
				}
			});
		}
		// 级联功能：工资性质-----------工资类别
		if (tra_salNature != null && tra_salType != null) {
			// 初始化时执行一次监听逻辑
			if (tra_salNature.getSelectedData() != null) {
				// Same prefix rule as the person cascade, applied to the wage type under the
				// chosen wage nature.
				tra_salType.setSearchCondition(" and chr_code like '"
						+ escapeSql(tra_salNature.getSelectedData().get("chr_code")) + "%' and level_num=2 ");
			}
			tra_salNature.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					if (tra_salNature.getSelectedData() == null) return;
					tra_salType.setSearchCondition(" and chr_code like '"
							+ escapeSql(tra_salNature.getSelectedData().get("chr_code")) + "%' and level_num=2 ");
				}
			});
		}

		// 人事性质为空时，提示先录入人事性质
		if (tra_perType != null) {
			// The click only warns; it does not stop the user from opening or choosing from the
			// child control.
			tra_perType.addMouseListener(new MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					if (tra_perNature.getValue() == null) {
						MessageBox.msgBox(Global.mainFrame, "请先录入人事性质！",
								0);
					}
				}
			});
		}

		// 工资性质为空时，提示先录入工资性质
		if (tra_salType != null) {
			tra_salType.addMouseListener(new MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					if (tra_salNature.getValue() == null) {
						MessageBox.msgBox(Global.mainFrame, "请先录入工资性质！",
								0);
					}
				}
			});
		}

		// 级联功能：职务 ----------------职务工资组
		if (tra_pos != null && tra_posSalGr != null) {
			// 初始化时执行一次监听逻辑
			if (tra_pos.getSelectedData() != null) {
				// The position wage group is restricted to level-2 codes under the selected
				// position's code.
				tra_posSalGr.setSearchCondition(" and chr_code like '"
						+ escapeSql(tra_pos.getSelectedData().get("chr_code")) + "%' and level_num=2 ");
			}
			tra_pos.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					if (tra_pos.getSelectedData() == null) return;
					tra_posSalGr.setSearchCondition(" and chr_code like '"
							+ escapeSql(tra_pos.getSelectedData().get("chr_code")) + "%' and level_num=2 ");
				}
			});
		}

		// 职务为空时，提示先录入职务
		if (tra_posSalGr != null) {
			tra_posSalGr.addMouseListener(new MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					if (tra_pos.getValue() == null) {
						MessageBox.msgBox(Global.mainFrame, "请先录入职务！",
								0);
					}
				}
			});
		}

		// 级联功能：职称类别 -------------职称
		if (tra_ptPosType != null && tra_ptPos != null) {
			// 初始化时执行一次监听逻辑
			if (tra_ptPosType.getSelectedData() != null) {
				// First step of a three-tier chain: the type limits the title field to level-2
				// codes, and the title in turn limits the link field below.
				tra_ptPos.setSearchCondition(" and chr_code like '"
						+ escapeSql(tra_ptPosType.getSelectedData().get("chr_code")) + "%' and level_num=2 ");
			}
			tra_ptPosType.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					if (tra_ptPosType.getSelectedData() == null) return;
					tra_ptPos.setSearchCondition(" and chr_code like '"
							+ escapeSql(tra_ptPosType.getSelectedData().get("chr_code")) + "%' and level_num=2 ");
				}
			});
		}

		// 级联功能：职称-------------职称职务关联
		if (tra_ptPos != null && tra_ptPosGr != null) {
			// 初始化时执行一次监听逻辑
			if (tra_ptPos.getSelectedData() != null) {
				// This step filters on level_num=3, so only third-tier codes under the chosen
				// title's code are offered.
				tra_ptPosGr.setSearchCondition(" and chr_code like '"
						+ escapeSql(tra_ptPos.getSelectedData().get("chr_code")) + "%' and level_num=3 ");
			}
			tra_ptPos.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					if (tra_ptPos.getSelectedData() == null) return;
					tra_ptPosGr.setSearchCondition(" and chr_code like '"
							+ escapeSql(tra_ptPos.getSelectedData().get("chr_code")) + "%' and level_num=3 ");
				}
			});
		}

		// 职称为空时，提示先录入职称
		if (tra_ptPosGr != null && tra_ptPos != null) {
			// Warns when the link field is clicked before a title is entered.
			tra_ptPosGr.addMouseListener(new MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					if (tra_ptPos.getValue() == null) {
						MessageBox.msgBox(Global.mainFrame, "请先录入职称！",
								0);
					}
				}
			});
		}

		// 职称类别为空时，提示先录入职称类别
		if (tra_ptPos != null && tra_ptPosType != null) {
			// Warns when the title field is clicked before its type is entered.
			tra_ptPos.addMouseListener(new MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					if (tra_ptPosType.getValue() == null) {
						MessageBox.msgBox(Global.mainFrame, "请先录入职称类别！",
								0);
					}
				}
			});
		}

		// 级联功能：工资组-------------工资组级别
		if (tra_salaryGr != null && tra_salaryGrLevel != null) {

			// 初始化时执行一次监听逻辑
			if (tra_salaryGr.getSelectedData() != null) {
				// Levels are restricted to level-2 codes under the selected salary group's code.
				tra_salaryGrLevel.setSearchCondition(" and chr_code like '"
						+ escapeSql(tra_salaryGr.getSelectedData().get("chr_code")) + "%' and level_num=2 ");
			}

			tra_salaryGr.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					if (tra_salaryGr.getSelectedData() == null) return;
					tra_salaryGrLevel.setSearchCondition(" and chr_code like '"
							+ escapeSql(tra_salaryGr.getSelectedData().get("chr_code")) + "%' and level_num=2 ");
				}
			});
		}

		// 工资组为空时，提示先录入级别
		if (tra_salaryGrLevel != null && tra_salaryGr != null) {
			// The check is on the salary group, although the message asks for the level.
			tra_salaryGrLevel.addMouseListener(new MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					if (tra_salaryGr.getValue() == null) {
						MessageBox.msgBox(Global.mainFrame, "请先录入级别！",
								0);
					}
				}
			});
		}
	}

}
