/*
 * Dialog panel for editing one person record. It extends InputPanel and works on the inherited
 * inputpanel, data and oldData. initialize looks up the form's lookup controls and chains them:
 * choosing a parent value narrows the search condition of its child control, and clicking a child
 * before its parent only shows a warning. It also picks the person service that save and checkData
 * use, so it must run before either of them. checkData rejects a duplicate person code and an
 * identity number that is badly formed or disagrees with the birth date. save flags changes
 * against oldData before updating, and refresh swaps edited rows into the table given by setTable.
 */
package com.milatec.salary.util.commonui;

import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.util.GetCh2Spell;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SZPersonModify extends InputPanel {

	private static final long serialVersionUID = 1L;

	private FTreeAssistInput tra_dept = null;

	private IPersonManage personManage = null;

	FTreeAssistInput tra_perNature = null;

	private FTreeAssistInput tra_perType = null;

	FTreeAssistInput tra_salNature = null;

	private FTreeAssistInput tra_salType = null;

	FTreeAssistInput tra_pos = null;

	private FTreeAssistInput tra_posSalGr = null;

	private FTreeAssistInput tra_ptPosGr = null;

	FTreeAssistInput tra_ptPos = null;

	FTreeAssistInput tra_ptPosType = null;

	FTreeAssistInput tra_salaryGr = null;

	private FTreeAssistInput tra_salaryGrLevel = null;

	private FTreeAssistInput posgr_name = null;

	private FTreeAssistInput posgr_id = null;

	private FTreeAssistInput posgr_code = null;

	private FTreeAssistInput pos_id = null;

	private FTable table;

	private FIntegerField gl = null;

	public FTable getTable() {
		return table;
	}

	public void setTable(FTable table) {
		this.table = table;
	}

	public SZPersonModify(Frame owner) {
		super(owner, "121001001");
	}

	public SZPersonModify(Frame owner, boolean isPrevNext) {
		super(owner, "121001001", "MODIFY", false, isPrevNext);
	}

	public void initialize() throws Exception {
		super.initialize();

		setViewName("121001001");

		// These four controls are optional: if the lookup or cast fails, the field stays null, and
		// each wiring block below skips it through its null check.
		try {
			pos_id = (FTreeAssistInput) this.inputpanel.getSubControl("pos_id");
		} catch (Exception ex) {
			pos_id = null;
		}

		try {
			posgr_name = (FTreeAssistInput) this.inputpanel
					.getSubControl("posgr_name");
		} catch (Exception ex) {
			posgr_name = null;
		}

		try {
			gl = (FIntegerField) this.inputpanel.getSubControl("gl");
		} catch (Exception ex) {
			gl = null;
		}

		try {
			posgr_id = (FTreeAssistInput) this.inputpanel
					.getSubControl("posgr_id");
		} catch (Exception ex) {
			posgr_id = null;
		}

		try {
			posgr_code = (FTreeAssistInput) this.inputpanel
					.getSubControl("posgr_code");
		} catch (Exception ex) {
			posgr_code = null;
		}

		// Unlike the optional controls above, these lookups have no guard.
		tra_perNature = (FTreeAssistInput) this.inputpanel
				.getSubControl("pernature_id");
		tra_salNature = (FTreeAssistInput) this.inputpanel
				.getSubControl("salnature_id");
		tra_salType = (FTreeAssistInput) this.inputpanel
				.getSubControl("saltype_id");
		tra_perType = (FTreeAssistInput) this.inputpanel
				.getSubControl("pertype_id");
		tra_pos = (FTreeAssistInput) this.inputpanel.getSubControl("pos_id");
		tra_posSalGr = (FTreeAssistInput) this.inputpanel
				.getSubControl("possalgr_id");
		tra_ptPosGr = (FTreeAssistInput) this.inputpanel
				.getSubControl("ptposgr_id");
		tra_ptPos = (FTreeAssistInput) this.inputpanel.getSubControl("ptpos_id");
		tra_ptPosType = (FTreeAssistInput) this.inputpanel
				.getSubControl("ptpostype_id");
		tra_salaryGr = (FTreeAssistInput) this.inputpanel
				.getSubControl("salarygr_id");
		tra_salaryGrLevel = (FTreeAssistInput) this.inputpanel
				.getSubControl("salarygrlevel_id");
		tra_dept = (FTreeAssistInput) this.inputpanel.getSubControl("dept_id");

		String en_code = ((Map) getList().get(0)).get("en_code").toString();

		if (gl != null) {
			// Values above 100 only show a message box; the value is neither cleared nor rejected.
			gl.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					if (gl.getValue() != null
							&& Integer.parseInt(gl.getValue().toString().trim()) > 100) {
						MessageBox.msgBox(Global.mainFrame, "请录入正确的工龄，工龄不能太大！",
								0);
					}

				}
			});
		}
		if (data.get("en_code") != null) {
			en_code = data.get("en_code").toString();
		}

		// Limits the department lookup to entries whose en_code equals the resolved value.
		if (tra_dept != null) {
			tra_dept.setSearchCondition(new StringBuffer(" and en_code = '")
					.append(en_code).append("'").toString());
		}

		// Each of these three blocks sets the child condition once for the current pos_id
		// selection, then adds its own listener to keep it current, so pos_id can end up with
		// three listeners. If the selection is cleared, the listener returns early and the
		// previous condition stays in force.
		if (pos_id != null && posgr_name != null) {
			if (pos_id.getSelectedData() != null)
				posgr_name
						.setSearchCondition(new StringBuffer(" and parent_id='")
								.append(pos_id.getSelectedData().get("chr_id"))
								.append("'").toString());
			pos_id.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					if (pos_id.getSelectedData() == null) return;
					posgr_name
							.setSearchCondition(new StringBuffer(
									" and parent_id='").append(
									pos_id.getSelectedData().get("chr_id"))
									.append("'").toString());
				}
			});
		}

		if (pos_id != null && posgr_id != null) {
			if (pos_id.getSelectedData() != null)
				posgr_id.setSearchCondition(new StringBuffer(" and parent_id='")
						.append(pos_id.getSelectedData().get("chr_id"))
						.append("'").toString());
			pos_id.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					if (pos_id.getSelectedData() == null) return;
					posgr_id.setSearchCondition(new StringBuffer(
							" and parent_id='").append(
							pos_id.getSelectedData().get("chr_id")).append("'")
							.toString());
				}
			});
		}

		if (pos_id != null && posgr_code != null) {
			if (pos_id.getSelectedData() != null)
				posgr_code
						.setSearchCondition(new StringBuffer(
								" and parent_id='").append(
								pos_id.getSelectedData().get("chr_id")).append(
								"'").toString());
			pos_id.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					if (pos_id.getSelectedData() == null) return;
					posgr_code
							.setSearchCondition(new StringBuffer(
									" and parent_id='").append(
									pos_id.getSelectedData().get("chr_id"))
									.append("'").toString());
				}
			});
		}

		// Login mode 0 takes the service from ServiceFactory; any other mode looks it up through
		// SessionUtil by bean name. save and checkData call this service, so it must be set before
		// they run.
		if (Global.loginmode == 0) {
			personManage = ServiceFactory.getPersonManageService();
		} else {
			personManage = (IPersonManage) SessionUtil
					.getOffServerBean("sal.personManageService");
		}

		if (tra_perNature != null) {
			// Only level 1 entries are offered for the nature control; its children are picked at
			// level 2 below.
			tra_perNature.setSearchCondition("  and level_num=1 ");
		}

		// Children are matched by code prefix. For example, a selected nature with chr_code "01"
		// gives the condition " and chr_code like '01%' and level_num=2 ".
		if (tra_perNature != null && tra_perType != null) {
			if (tra_perNature.getSelectedData() != null)
				tra_perType.setSearchCondition(new StringBuffer(
						" and chr_code like '").append(
						tra_perNature.getSelectedData().get("chr_code"))
						.append("%' and level_num=2 ").toString());
			tra_perNature.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					if (tra_perNature.getSelectedData() == null) return;
					tra_perType.setSearchCondition(new StringBuffer(
							" and chr_code like '").append(
							tra_perNature.getSelectedData().get("chr_code"))
							.append("%' and level_num=2 ").toString());
				}
			});
		}

		if (tra_salNature != null) {

			if (tra_salNature.getSelectedData() != null)
				tra_salType.setSearchCondition(new StringBuffer(
						" and chr_code like '").append(
						tra_salNature.getSelectedData().get("chr_code"))
						.append("%' and level_num=2 ").toString());
			tra_salNature.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					if (tra_salNature.getSelectedData() == null) return;
					tra_salType.setSearchCondition(new StringBuffer(
							" and chr_code like '").append(
							tra_salNature.getSelectedData().get("chr_code"))
							.append("%' and level_num=2 ").toString());
				}
			});
		}

		// The mouse listeners here and below only warn when the parent control is empty; they
		// don't stop the child list from opening.
		if (tra_perType != null) {
			tra_perType.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if ((tra_perNature.getValue()) == null) {
						MessageBox.msgBox(Global.mainFrame, "请先录入人事性质！",
								0);
					}
				}
			});
		}

		if (tra_salType != null) {
			tra_salType.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if ((tra_salNature.getValue()) == null) {
						MessageBox.msgBox(Global.mainFrame, "请先录入工资性质！",
								0);
					}
				}
			});
		}

		// Uses the same control as pos_id (both are fetched as "pos_id"), but filters by code
		// prefix at level 2 rather than by parent_id.
		if (tra_pos != null && tra_posSalGr != null) {
			if (tra_pos.getSelectedData() != null)
				tra_posSalGr.setSearchCondition(new StringBuffer(
						" and chr_code like '").append(
						tra_pos.getSelectedData().get("chr_code")).append(
						"%' and level_num=2 ").toString());
			tra_pos.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					if (tra_pos.getSelectedData() == null) return;
					tra_posSalGr.setSearchCondition(new StringBuffer(
							" and chr_code like '")
							.append(
									tra_pos.getSelectedData().get("chr_code"))
							.append("%' and level_num=2 ").toString());
				}
			});

		}

		if (tra_posSalGr != null) {
			tra_posSalGr.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if ((tra_pos.getValue()) == null) {
						MessageBox.msgBox(Global.mainFrame, "请先录入职务！",
								0);
					}
				}
			});
		}

		if (tra_ptPosType != null) {
			if (tra_ptPosType.getSelectedData() != null)
				tra_ptPos.setSearchCondition(new StringBuffer(
						" and chr_code like '").append(
						tra_ptPosType.getSelectedData().get("chr_code"))
						.append("%' and level_num=2 ").toString());
			tra_ptPosType.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					if (tra_ptPosType.getSelectedData() == null) return;
					tra_ptPos.setSearchCondition(new StringBuffer(
							" and chr_code like '").append(
							tra_ptPosType.getSelectedData().get("chr_code"))
							.append("%' and level_num=2 ").toString());
				}
			});

		}

		// This is the third level of the chain ptPosType, ptPos, ptPosGr, so the prefix match here
		// asks for level_num=3.
		if (tra_ptPos != null) {
			if (tra_ptPos.getSelectedData() != null)
				tra_ptPosGr.setSearchCondition(new StringBuffer(
						" and chr_code like '").append(
						tra_ptPos.getSelectedData().get("chr_code")).append(
						"%' and level_num=3 ").toString());
			tra_ptPos.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					if (tra_ptPos.getSelectedData() == null) return;
					tra_ptPosGr.setSearchCondition(new StringBuffer(
							" and chr_code like '").append(
							tra_ptPos.getSelectedData().get("chr_code"))
							.append("%' and level_num=3 ").toString());
				}
			});

		}

		if (tra_ptPosGr != null) {
			tra_ptPosGr.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if ((tra_ptPos.getValue()) == null) {
						MessageBox.msgBox(Global.mainFrame, "请先录入职称！",
								0);
					}
				}
			});
		}

		if (tra_ptPos != null) {
			tra_ptPos.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if ((tra_ptPosType.getValue()) == null) {
						MessageBox.msgBox(Global.mainFrame, "请先录入职称类别！",
								0);
					}
				}
			});
		}

		if (tra_salaryGr != null) {
		}

		if (tra_salaryGrLevel != null) {
			tra_salaryGrLevel.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if ((tra_salaryGr.getValue()) == null) {
						MessageBox.msgBox(Global.mainFrame, "请先录入级别！",
								0);
					}
				}
			});
		}
	}

	/**
	 * 保存修改后的数据，并标记工资类型、人事性质是否改变
	 * 
	 * @throws AppException
	 */
	public void save(XMLData data) throws AppException {
		// Sets the flag to "0" only when both the new and the old value are present and equal as
		// strings. Any null on either side, even both, sets it to "1".
		if (data.get("saltype_id") != null
				&& oldData.get("saltype_id") != null
				&& data.get("saltype_id").toString().equals(
				oldData.get("saltype_id").toString())) {
			data.put("salTypeChange", "0");
		} else {
			data.put("salTypeChange", "1");
		}

		// 人事性质是否改变
		if (data.get("pernature_id") != null
				&& oldData.get("pernature_id") != null
				&& data.get("pernature_id").toString().equals(
						oldData.get("pernature_id").toString())) {
			data.put("perNatureChange", "0");
		} else {
			data.put("perNatureChange", "1");
		}

		// An empty or absent gzkh1 is stored as the four-letter string "null", not as a Java null.
		String gzkh1 = (String) data.get("gzkh1");
		if (gzkh1 == null || gzkh1.equals("")) {
			data.put("gzkh1", "null");
		}

		// 首字母
		String name = (String) data.get("chr_name");

		if (name != null) {
			// Stores the result of GetCh2Spell.String2Alpha for the trimmed name under xmszm; no
			// value is written when chr_name is absent.
			data.put("xmszm", GetCh2Spell.String2Alpha(name.trim()));
		}
		personManage.updatePerson(data);
	}

	/**
	 * 修改刷新,修改后在表格上表现出来
	 * 
	 * @param list
	 */
	public void refresh(List list) {
		// For each edited record, finds the first table row with the same chr_id and replaces it
		// at the same index, so the row order is kept. An edited record with no matching row is
		// not added. Every edited record must carry a non-null chr_id, or toString throws.
		List datalist = this.table.getData();
		String[] chr_id = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			Map modifymap = (Map) list.get(i); // 含有修改后数据的一条记录
			chr_id[i] = modifymap.get("chr_id").toString();
			for (int k = 0; k < datalist.size(); k++) {
				Map map = (Map) datalist.get(k);
				if (map.get("chr_id") != null
						&& chr_id[i].equals(map.get("chr_id").toString())) {
					datalist.remove(k);
					datalist.add(k, modifymap);
					break;
				}
			}
		}

		// Hands the changed list back so the table shows the replaced rows.
		this.table.setData(datalist);
	}

	/**
	 * 保存数据检查
	 * 
	 * @param data
	 *            XMLData
	 * @throws AppException
	 */
	public void checkData(XMLData data) throws AppException {
		try {
			super.checkData(data);
			String chr_code = (String) data.get("chr_code");
			// this.data is the record loaded for editing. Its code is compared with the entered
			// one, so saving with an unchanged code skips the uniqueness query.
			if (this.data != null) {
				String storedChrCode = (String) this.data.get("chr_code");

				if (chr_code != null && chr_code.length() > 0) {
					String sql = null;
					if (!chr_code.equals(storedChrCode)) {
						sql = new StringBuffer()
								.append(
										" select count(1) as count  from sal_person p where p.CHR_CODE ='")
								.append(chr_code.replace("'", "''")).append("'").toString();

						List l_code = personManage.findBysql(sql);

						// Reads the count column from the first result row; any value above zero
						// means another person already has this code.
						if (Integer.parseInt(((Map) l_code.get(0)).get("count")
								.toString()) > 0) {
							throw new AppException("", "员工编号不能重复！");
						}

					}
				}
			}

			// The birth date is read from the form through inputpanel.getData(), not from the data
			// argument; hyphens are removed before it is compared.
			XMLData date = inputpanel.getData();

			String born = date.get("perhold12") == null ? null : date.get(
					"perhold12").toString();
			String ic_value = data.get("ic_id") == null ? null : data.get(
					"ic_id").toString();

			// 身份证判断
			if (ic_value != null) {
				// Matches 15 digits, optionally followed by two digits and one letter or digit, so
				// only 15 or 18 characters can pass. The length check below runs first, and any
				// other length gets its own message.
				String regexp = "^\\d{15}(\\d{2}[A-Za-z0-9])?$";
				Pattern p = java.util.regex.Pattern.compile(regexp);

				String value = ic_value.trim();

				if (value.length() == 15 || value.length() == 18) {

					Matcher m = p.matcher(value);

					if (!m.find()) {
						throw new AppException("", "身份证格式不正确！");
					}

					// 与出生日期比较
					String _value = "";
					// A 15-character number keeps the six characters from index 6 and adds the
					// prefix "19". An 18-character number keeps the eight characters from index 6.
					// For example, 18 characters with "19850312" at indexes 6 to 13 match a birth
					// date of "1985-03-12".
					if (value.length() == 15) {
						_value = new StringBuffer("19").append(
								value.substring(6, 12)).toString();
					} else {
						_value = value.substring(6, 14);
					}
					// When there is no birth date on the form, this comparison is skipped.
					if (born != null && !born.replaceAll("-", "").equals(_value)) {
						throw new AppException("", "身份证日期与出生日期不符！");
					}

				} else {
					throw new AppException("", "身份证位数不对！");
				}
			}

		} catch (Exception e) {
			// Every exception, including the AppExceptions thrown above, is printed and rethrown
			// as a new AppException carrying only its message. A parse failure or null access
			// therefore also reaches the caller as an AppException, and its message may be null.
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}
	}

}
