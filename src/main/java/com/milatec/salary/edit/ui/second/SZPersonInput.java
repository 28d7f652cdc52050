/*
 * Provides the dialog form that enters or edits one salary-system person record, on top of
 * CommonInput. initialize loads the stored record when the form opens in MODIFY mode without data,
 * lets the superclass build the form, then fetches the panel's sub-controls by id and wires them
 * together. The wiring narrows each child picker's search condition to the code prefix of its
 * parent's selection, warns when a child is clicked before its parent is set, and fills the birth
 * date from the ID number. checkData runs before saving. It checks required fields, that the
 * employee code is unique within en_code, the ID number's length, format and birth date, and that
 * no other person in en_code has the same ID number. Both methods use the shared inputpanel, data
 * and personManage, so initialize must run before checkData.
 */
package com.milatec.salary.edit.ui.second;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.dto.FControlDTO;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.util.ServiceFactory;
import com.milatec.salary.util.commonui.CommonInput;

import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Picker fields stay null until initialize looks them up, and optional ones stay null when the
 * view lacks that control.
 */
public class SZPersonInput extends CommonInput {

	private static final long serialVersionUID = 1L;
	/**
	 * Used as CHR_ID to fetch the record when the form opens in MODIFY mode with no data, so it
	 * must be set before initialize.
	 */
	private String perID = null;
	/**
	 * Used both for the MODIFY fetch and for checkData's SQL lookups; initialize replaces any
	 * service given through setPersonManage with the one from ServiceFactory.
	 */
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

	private FTreeAssistInput tra_dept = null;

	/**
	 * These four are optional controls looked up under try/catch; pos_id reads the same "pos_id"
	 * control that tra_pos reads.
	 */
	private FTreeAssistInput pos_id = null;
	private FTreeAssistInput posgr_name = null;
	private FTreeAssistInput posgr_id = null;
	private FTreeAssistInput posgr_code = null;
	private FTextField ic_id = null;
	/**
	 * Birth date chooser; checkData compares its value with the date inside the ID number.
	 */
	private FTimeChooser tra_csrq = null;
	/**
	 * Years-of-service field; values above 100 trigger a warning.
	 */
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
	public SZPersonInput(){

	}
	public SZPersonInput(Frame owner, Object adaptee) {
		super(owner,adaptee);
	}
	/**
	 * Order matters: the record is loaded into data before super.initialize(), and sub-controls
	 * are read from inputpanel only after it.
	 */
	public void initialize() throws Exception{
		//界面初始化
		this.setViewName("121001001");
		personManage = ServiceFactory.getPersonManageService();
		//如果是修改则获取当前人员的数据
		if(editFlag.equals("MODIFY") && data == null){
			if(personManage != null){
				//查找当前变动的人员信息
				List dataList=personManage.getData("*", "#SAL_PERSON#",
						new StringBuffer().append(" and #CHR_ID#='")
								.append(perID == null ? null : perID.replaceAll("'", "''"))
								.append("'").toString());
				data = (XMLData)dataList.get(0);
			}
		}
		super.initialize();
		// Each optional lookup is wrapped so that a missing control or a failed cast leaves the
		// field null, and the related wiring below is then skipped.
		try {
			pos_id = (FTreeAssistInput) inputpanel.getSubControl("pos_id");
		} catch (Exception e) {
			pos_id = null;
		}
		try {
			posgr_name = (FTreeAssistInput) inputpanel.getSubControl("posgr_name");
		} catch (Exception e) {
			posgr_name = null;
		}
		try {
			posgr_id = (FTreeAssistInput) inputpanel.getSubControl("posgr_id");
		} catch (Exception e) {
			posgr_id = null;
		}
		try {
			posgr_code = (FTreeAssistInput) inputpanel.getSubControl("posgr_code");
		} catch (Exception e) {
			posgr_code = null;
		}

		// Unlike the optional controls above, these lookups are not wrapped in try/catch.
		ic_id = (FTextField) inputpanel.getSubControl("ic_id");

		//平台控件初始化
		tra_perNature = (FTreeAssistInput) inputpanel.getSubControl("pernature_id");
		tra_salNature = (FTreeAssistInput) inputpanel.getSubControl("salnature_id");
		tra_salType = (FTreeAssistInput) inputpanel.getSubControl("saltype_id");
		tra_perType = (FTreeAssistInput) inputpanel.getSubControl("pertype_id");
		tra_pos = (FTreeAssistInput) inputpanel.getSubControl("pos_id");
		tra_posSalGr = (FTreeAssistInput) inputpanel.getSubControl("possalgr_id");
		tra_ptPosGr = (FTreeAssistInput) inputpanel.getSubControl("ptposgr_id");
		tra_ptPos = (FTreeAssistInput) inputpanel.getSubControl("ptpos_id");
		tra_ptPosType = (FTreeAssistInput) inputpanel.getSubControl("ptpostype_id");
		tra_salaryGr = (FTreeAssistInput) inputpanel.getSubControl("salarygr_id");
		tra_salaryGrLevel = (FTreeAssistInput) inputpanel.getSubControl("salarygrlevel_id");
		tra_dept=(FTreeAssistInput) inputpanel.getSubControl("dept_id");
		tra_csrq=(FTimeChooser) inputpanel.getSubControl("csrq");
		try {
			gl = (FIntegerField) inputpanel.getSubControl("gl");
		} catch (Exception e) {
			gl = null;
		}
		// Reading en_code needs data to be non-null here, either passed in by the caller or
		// fetched above; an absent en_code becomes "".
		String en_code = "";
		if (data.get("en_code") != null) {
			en_code = data.get("en_code").toString();
		}
		// The warning does not clear or reject the value; checkData does not check years of
		// service again.
		if (gl != null) {
			gl.addValueChangeListener(new ValueChangeListener() {
				@Override
				public void valueChanged(ValueChangeEvent vce) {
					if (gl.getValue() != null
							&& Integer.parseInt(gl.getValue().toString().trim()) > 100) {
						MessageBox.msgBox(Global.mainFrame,
								"请录入正确的工龄，工龄不能太大！",
								0);
					}
				}
			});
		}
		// The position-group picker is limited to children of the chosen position through
		// parent_id; for a position whose chr_id is P1 the condition is " and parent_id='P1'". It
		// is set once from the current selection and again on every change.
		if (pos_id != null && posgr_name != null) {
			if (pos_id.getSelectedData() != null) {
				posgr_name.setSearchCondition(new StringBuffer().append(" and parent_id='")
						.append(pos_id.getSelectedData().get("chr_id")).append("'")
						.toString());
			}
			pos_id.addValueChangeListener(new ValueChangeListener() {
				@Override
				public void valueChanged(ValueChangeEvent vce) {
					// Clearing the position keeps the previous condition instead of removing the
					// filter.
					if (pos_id.getSelectedData() == null) return;
					posgr_name
							.setSearchCondition(new StringBuffer()
									.append(" and parent_id='")
									.append(pos_id.getSelectedData().get("chr_id"))
									.append("'").toString());
				}
			});
		}
		// Same narrowing for posgr_id; each of these blocks adds its own listener to pos_id.
		if (pos_id != null && posgr_id != null) {
			if (pos_id.getSelectedData() != null) {
				posgr_id.setSearchCondition(new StringBuffer().append(" and parent_id='")
						.append(pos_id.getSelectedData().get("chr_id")).append("'")
						.toString());
			}
			pos_id.addValueChangeListener(new ValueChangeListener() {
				@Override
				public void valueChanged(ValueChangeEvent vce) {
					if (pos_id.getSelectedData() == null) return;
					posgr_id
							.setSearchCondition(new StringBuffer()
									.append(" and parent_id='")
									.append(pos_id.getSelectedData().get("chr_id"))
									.append("'").toString());
				}
			});
		}
		if (pos_id != null && posgr_code != null) {
			if (pos_id.getSelectedData() != null) {
				posgr_code
						.setSearchCondition(new StringBuffer()
								.append(" and parent_id='")
								.append(pos_id.getSelectedData().get("chr_id"))
								.append("'").toString());
			}
			pos_id.addValueChangeListener(new ValueChangeListener() {
				@Override
				public void valueChanged(ValueChangeEvent vce) {
					if (pos_id.getSelectedData() == null) return;
					posgr_code
							.setSearchCondition(new StringBuffer()
									.append(" and parent_id='")
									.append(pos_id.getSelectedData().get("chr_id"))
									.append("'").toString());
				}
			});
		}

		// Departments are limited to the record's en_code, with quotes doubled as in the MODIFY
		// query.
		if(tra_dept!=null)
			tra_dept.setSearchCondition(" and en_code = '"+en_code.replaceAll("'", "''")+"'");
		//人事性质/工资性质 只能录入一级
		if(tra_perNature!=null)
			tra_perNature.setSearchCondition("  and level_num=1 ");
		if(tra_salNature!=null)
			tra_salNature.setSearchCondition("  and level_num=1 ");
		// 人事/工资性质与 对应的二级性质不能录入不相关的值
		if(tra_perNature!=null && tra_perType!=null){
			if(tra_perNature.getSelectedData()!=null)
				tra_perType
				.setSearchCondition(
						new StringBuffer().append(" and chr_code like '")
						.append(tra_perNature.getSelectedData()
								.get("chr_code")).append("%' and level_num=2 ")
								.toString());
			tra_perNature
					.addValueChangeListener(new ValueChangeListener() {
						public void valueChanged(ValueChangeEvent vce) {
							if (tra_perNature.getSelectedData() == null) return;
							tra_perType
									.setSearchCondition(new StringBuffer()
											.append(" and chr_code like '")
											.append(tra_perNature.getSelectedData()
													.get("chr_code"))
											.append("%' and level_num=2 ")
											.toString());
							// After narrowing, a nature code of 003 or 004 forces the is_tax combo
							// to "0" when that combo exists; other codes leave it unchanged.
							String perNature_code = tra_perNature.getSelectedData().get("chr_code").toString().trim();
							FComboBox fComboBox = (FComboBox) inputpanel.getSubControl("is_tax");
							if (("003".equals(perNature_code) || "004".equals(perNature_code)) && fComboBox != null) {
								fComboBox.setValue("0");
							}
						}
					});

		}

		// Derives the birth date from the ID number each time it changes. For 15 characters the
		// date is "19" plus the digits at index 6–11, so 800101 becomes 1980-01-01. For 18
		// characters it is the digits at index 6–13, so 19800101 becomes 1980-01-01.
		if (ic_id != null && tra_csrq != null) {
			ic_id.addValueChangeListener(new ValueChangeListener() {
				@Override
				public void valueChanged(ValueChangeEvent vce) {
					final String icID_value = ic_id.getValue().toString();
					String _value = "";
					FTimeChooser _csrq = (FTimeChooser) inputpanel.getSubControl("csrq");
					if (icID_value.length() == 15) {
						_value = new StringBuffer().append("19")
								.append(icID_value.substring(6, 8)).append("-")
								.append(icID_value.substring(8, 10)).append("-")
								.append(icID_value.substring(10, 12)).toString();
					} else if (icID_value.length() == 18) {
						_value = new StringBuffer().append(icID_value.substring(6, 10))
								.append("-").append(icID_value.substring(10, 12))
								.append("-").append(icID_value.substring(12, 14)).toString();
					}
					// Any other length sets an empty string, and the length test comes before
					// substring so short input cannot throw here. The chooser is fetched from the
					// panel again rather than taken from tra_csrq.
					_csrq.setValue(_value);
				}
			});
		}

		// Salary type follows salary nature with the same level-2 prefix rule as personnel type.
		if(tra_salNature!=null && tra_salType!=null){
			if(tra_salNature.getSelectedData()!=null)
				tra_salType
				.setSearchCondition(
						new StringBuffer().append(" and chr_code like '")
						.append(tra_salNature.getSelectedData()
								.get("chr_code")).append("%' and level_num=2 ")
								.toString());
			tra_salNature
					.addValueChangeListener(new ValueChangeListener() {
						public void valueChanged(ValueChangeEvent vce) {
							if (tra_salNature.getSelectedData() == null) return;
							tra_salType
									.setSearchCondition(new StringBuffer()
											.append(" and chr_code like '")
											.append(tra_salNature.getSelectedData()
													.get("chr_code"))
											.append("%' and level_num=2 ")
											.toString());
						}
					});

		}
		// These click handlers only show a message; they do not stop the user from opening the
		// child picker.
		if(tra_perType!=null)
			tra_perType
					.addMouseListener(new MouseAdapter() {
						public void mouseClicked(MouseEvent e) {
							if(tra_perNature.getValue()==null){
								MessageBox.msgBox(Global.mainFrame,"请先录入人事性质！",0);
							}
						}
					});
		if(tra_salType!=null)
			tra_salType
					.addMouseListener(new MouseAdapter() {
						public void mouseClicked(MouseEvent e) {
							if(tra_salNature.getValue()==null){
								MessageBox.msgBox(Global.mainFrame,"请先录入工资性质！",0);
							}
						}
					});
		// 主岗位/工资岗位与 对应的二级性质不能录入不相关的值
		if(tra_pos!=null && tra_posSalGr!=null){
			if(tra_pos.getSelectedData()!=null)
				tra_posSalGr
				.setSearchCondition(
						new StringBuffer().append(" and chr_code like '")
						.append(tra_pos.getSelectedData()
								.get("chr_code")).append("%' and level_num=2 ")
								.toString());
			tra_pos
					.addValueChangeListener(new ValueChangeListener() {
						public void valueChanged(ValueChangeEvent vce) {
							if (tra_pos.getSelectedData() == null) return;
							tra_posSalGr
									.setSearchCondition(new StringBuffer()
											.append(" and chr_code like '")
											.append(tra_pos.getSelectedData()
													.get("chr_code"))
											.append("%' and level_num=2 ")
											.toString());
						}
					});

		}
		if(tra_posSalGr!=null)
			tra_posSalGr
					.addMouseListener(new MouseAdapter() {
						public void mouseClicked(MouseEvent e) {
							if(tra_pos.getValue()==null){
								MessageBox.msgBox(Global.mainFrame,"请先录入职务！",0);
							}
						}
					});
		//人员类别/职种 与 对应的二级性质不能录入不相关的值
		if (tra_ptPosType != null) {
			if (tra_ptPosType.getSelectedData() != null)
				tra_ptPos
						.setSearchCondition(
								new StringBuffer().append(" and chr_code like '")
										.append(tra_ptPosType.getSelectedData()
												.get("chr_code")).append("%' and level_num=2 ")
										.toString());
			tra_ptPosType
					.addValueChangeListener(new ValueChangeListener() {
						public void valueChanged(ValueChangeEvent vce) {
							if (tra_ptPosType.getSelectedData() == null) return;
							tra_ptPos
									.setSearchCondition(new StringBuffer()
											.append(" and chr_code like '")
											.append(tra_ptPosType.getSelectedData()
													.get("chr_code"))
											.append("%' and level_num=2 ")
											.toString());
						}
					});

		}
		//人员类别/职种 与 三级职种不能录入不相关的值

		if(tra_ptPos!=null){
			if(tra_ptPos.getSelectedData()!=null)
				tra_ptPosGr
				.setSearchCondition(
						new StringBuffer().append(" and chr_code like '")
						.append(tra_ptPos.getSelectedData()
								.get("chr_code")).append("%' and level_num=3 ")
								.toString());
			tra_ptPos
					.addValueChangeListener(new ValueChangeListener() {
						public void valueChanged(ValueChangeEvent vce) {
							if (tra_ptPos.getSelectedData() == null) return;
							tra_ptPosGr
									.setSearchCondition(new StringBuffer()
											.append(" and chr_code like '")
											.append(tra_ptPos.getSelectedData()
													.get("chr_code"))
											.append("%' and level_num=3 ")
											.toString());
						}
					});

		}
		if(tra_ptPosGr!=null)
			tra_ptPosGr
					.addMouseListener(new MouseAdapter() {
						public void mouseClicked(MouseEvent e) {
							if(tra_ptPos.getValue()==null){
								MessageBox.msgBox(Global.mainFrame,"请先录入职称！",0);
							}
						}
					});
		// Clicking the post picker warns when the post type has no value yet.
		if(tra_ptPos!=null)
			tra_ptPos
					.addMouseListener(new MouseAdapter() {
						public void mouseClicked(MouseEvent e) {
							if(tra_ptPosType.getValue()==null){
								MessageBox.msgBox(Global.mainFrame,"请先录入职称类别！",0);
							}
						}
					});

		//工资组/级别 与 对应的二级级别不能录入不相关的值
		if(tra_salaryGr!=null && tra_salaryGrLevel!=null){
			if(tra_salaryGr.getSelectedData()!=null && tra_salaryGrLevel!=null)
				tra_salaryGrLevel
				 .setSearchCondition(
						 new StringBuffer().append(" and chr_code like '")
						 .append(tra_salaryGr.getSelectedData()
								 .get("chr_code")).append("%' and level_num=2 ")
								 .toString());
			tra_salaryGr
					.addValueChangeListener(new ValueChangeListener() {
						public void valueChanged(ValueChangeEvent vce) {
							if (tra_salaryGr.getSelectedData() == null) return;
							tra_salaryGrLevel
									.setSearchCondition(new StringBuffer()
											.append(" and chr_code like '")
											.append(tra_salaryGr.getSelectedData()
													.get("chr_code"))
											.append("%' and level_num=2 ")
											.toString());
						}
					});

		}
		if(tra_salaryGrLevel!=null)
			tra_salaryGrLevel
					.addMouseListener(new MouseAdapter() {
						public void mouseClicked(MouseEvent e) {
							if(tra_salaryGr.getValue()==null){
								MessageBox.msgBox(Global.mainFrame,"请先录入级别！",0);
							}
						}
					});
	}

	/**
	 * Every failure, including the AppExceptions raised inside, passes through the final catch,
	 * which prints the stack and rethrows an AppException carrying the same message.
	 */
	protected void checkData(XMLData data) throws AppException {
		String en_code = (data.get("en_code") == null) ? ""
				: data.get("en_code").toString();
		try {

			// Each must-input field's id and title are read from its DTO's XML; a null or empty
			// value fails with the title in the message.
			List<?> l = inputpanel.getMustInputFields();

			for (int i = 0; i < l.size(); i++) {
				String fieldName = ((FControlDTO) l.get(i)).toXMLData().get("id").toString();
				String cnName = ((FControlDTO) l.get(i)).toXMLData().get("title").toString();
				if (data.get(fieldName) == null || "".equals(data.get(fieldName))) {
					throw new AppException("", (cnName + "的值不能为空！"));
				}
			}
			//检查编码是否重复
			String chr_code = (String) data.get("chr_code");
			if (this.data != null) {
				String chr_code1 = openChrCode;
				if ((chr_code != null) && (chr_code.length() > 0)) {
					String sql = null;
					// The code is checked for duplicates only when it differs from the stored
					// person's code the dialog opened with (none on 录入), so saving an unchanged
					// record never conflicts with itself.
					if (!chr_code.equals(chr_code1)) {
						// Counts sal_person rows with the same en_code and code, both with quotes
						// doubled; any count above 0 rejects the save.
						sql = new StringBuffer()
								.append(" select count(1) as count").append(" from ")
								.append("sal_person").append(" p").append(" where ")
								.append(" p.en_code").append("='").append(en_code.replaceAll("'", "''"))
								.append("' and ").append("p.").append("CHR_CODE")
								.append(" ='").append(chr_code.replaceAll("'", "''")).append("'")
								.toString();
						List<?> l_code = personManage.findBysql(sql);
						if (Integer.parseInt(((Map<?, ?>) l_code.get(0)).get("count").toString()) > 0) {
							throw new AppException("", "员工编号不能重复！");
						}
					}
				}
			}
			// The birth date is read from the panel's current data, while the ID number comes from
			// the data passed in.
			XMLData date = inputpanel.getData();
			String born = (date.get("csrq") == null) ? null
					: date.get("csrq").toString();
			String ic_value = (data.get("ic_id") == null) ? null
					: data.get("ic_id").toString();

			if (ic_value != null) {
				// Accepts 15 digits, or 17 digits followed by one letter or digit, so an
				// 18-character number ending in X passes.
				String regexp = "^\\d{15}(\\d{2}[A-Za-z0-9])?$"; // 15位 or 18位
				Pattern p = Pattern.compile(regexp);
				String value = ic_value.trim();
				// Length is checked before the pattern so a wrong length gets its own message.
				if (value.length() != 15 && value.length() != 18) {
					throw new AppException("", "身份证位数不对！");
				}
				Matcher m = p.matcher(value);
				if (!m.find()) {
					throw new AppException("", "身份证格式不正确！");
				}
				// Builds yyyyMMdd from the ID number: 15 characters give "19" plus digits 6–11,
				// and 18 characters give digits 6–13.
				String _value = "";
				if (value.length() == 15) {
					_value = new StringBuffer().append("19")
							.append(value.substring(6, 12)).toString();
				} else {
					_value = value.substring(6, 14);
				}
				// The birth date's dashes are removed before comparing, so 1980-01-01 becomes
				// 19800101; an empty date skips this check.
				if (!(born == null || born.replaceAll("-", "").equals(_value))) {
					throw new AppException("", "身份证日期与出生日期不符！");
				}

				// Loads every person under the same en_code and rejects the save when another
				// chr_id already holds this ID number.
				String chr_id = data.get("chr_id").toString();
				String sql_findAllPerson = new StringBuffer().append(
						"select ic_id,chr_id,chr_name from ").append("sal_person")
						.append(" where ").append("en_code").append(" = '")
						.append(en_code.replaceAll("'", "''")).append("'").toString();
				List<?> allPersonList = personManage.findBysql(sql_findAllPerson);
				String each_ic_id = "";
				String each_chr_id = "";
				for(int i =0;i<allPersonList.size();i++){
					XMLData xMLData = (XMLData)allPersonList.get(i);
					// Rows with no ID number compare as "". The match uses the untrimmed ic_value,
					// not the trimmed value checked above.
					each_ic_id = (xMLData.get("ic_id") == null) ? "" : xMLData.get("ic_id").toString();
					each_chr_id = xMLData.get("chr_id").toString();
					if( ic_value.equals(each_ic_id) &&  !chr_id.equals(each_chr_id)){
						String each_chr_name =  xMLData.get("chr_name").toString();
						// Before failing, the ID field's text is selected and focused so the user
						// can retype it; the message names the other person.
						FTextField fTextField = (FTextField)inputpanel.getSubControl("ic_id");
						fTextField.selectAll();
						fTextField.requestFocus();
						throw new AppException("", new StringBuffer().append("录入的身份证号码与'").append(each_chr_name).append("'的重复,请重新录入!").toString());
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException("", e.getMessage());
		}

	}
}
