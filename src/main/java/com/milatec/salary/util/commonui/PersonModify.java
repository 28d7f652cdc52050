/*
 * An edit form for a person record, bound to view "121001001", that also writes the linked salary
 * record. initialize looks up the input controls and chains lookup filters between them, so that
 * choosing a parent entry narrows the child lookup by code prefix and level. It also fills the
 * birth date from the ID number and adds click warnings through the adapter classes, which read
 * the package-private fields. save writes the person record first, then loads, adjusts and writes
 * the salary record. refresh patches the edited rows back into the table. initialize must run
 * before save or checkData, because it sets personManage and tra_perNature, and save must run
 * before refresh in the salary module so that salaryBillId is filled.
 */
package com.milatec.salary.util.commonui;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.CheckDataUtil;
import com.milatec.salary.util.GetCh2Spell;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Frame;
import java.util.List;
import java.util.Map;

import javax.swing.ListSelectionModel;

public class PersonModify extends InputPanel {

    private static final long serialVersionUID = 1L;

    // 部门
    private FTreeAssistInput tra_dept = null;

    /**
     * Chosen in initialize according to Global.loginmode, and null before that; save and checkData
     * both call through it.
     */
    private IPersonManage personManage = null;

    /**
     * Looked up again on every save, the same way personManage is chosen.
     */
    private ISalaryManage salaryManage = null;

    // 人事性质
    FTreeAssistInput tra_perNature = null;

    // 人事类别
    private FTreeAssistInput tra_perType = null;

    // 工资性质
    FTreeAssistInput tra_salNature = null;

    //工资类别
    private FTreeAssistInput tra_salType = null;

    // 职务
    FTreeAssistInput tra_pos = null;

    // 岗位工资组
    private FTreeAssistInput tra_posSalGr = null;

    // 岗位津贴组
    private FTreeAssistInput tra_ptPosGr = null;

    // 职称
    FTreeAssistInput tra_ptPos = null;

    // 职称类别
    FTreeAssistInput tra_ptPosType = null;

    // 薪酬级别配置
    FTreeAssistInput tra_salaryGr = null;

    // 薪酬档次配置
    private FTreeAssistInput tra_salaryGrLevel = null;

    /**
     * The four optional controls below are null when looking them up throws, and every piece of
     * wiring that uses them is skipped in that case.
     */
    private FTreeAssistInput posgr_name = null;

    private FTreeAssistInput posgr_id = null;

    private FTreeAssistInput posgr_code;

    private FTreeAssistInput pos_id;

    private FTextField ic_id;

    private FTimeChooser tra_csrq;

    /**
     * The grid that refresh patches; it must be set through setTable before refresh is called.
     */
    private FTable table;

    // 导航栏表格
    private FListPanel listPanel = null;

    // 标志导航栏是明细还是全部
    private int flag = 1;

    public FTable getTable() {
        return table;
    }

    public void setTable(FTable table) {
        this.table = table;
    }

    /**
     * Compared case-insensitively in refresh; only "PersonInfoMain" and "SalaryInfoMain" re-insert
     * edited rows, and any other value just drops them.
     */
    private String moduleFlag = "PersonInfoMain";

    /**
     * The bill_id returned by the salary update in save; refresh stamps it onto rows in the salary
     * module.
     */
    private String salaryBillId = "";

    /**
     * The person record's bill_id, read after updatePerson; save puts it back into this.data in
     * place of the salary bill_id.
     */
    private String personBillId = "";

    public PersonModify(Frame owner) {
        super(owner, "121001001");
    }

    /**
     * Same view code as the single-argument constructor, with mode "MODIFY" and the caller's
     * prev/next flag passed on.
     */
    public PersonModify(Frame owner, boolean isPrevNext) {
        super(owner, "121001001", "MODIFY", false,isPrevNext);
    }
    
    public PersonModify(Frame owner, boolean isPrevNext, int i) {
        super(owner, "121001001", "MODIFY", false,isPrevNext, i);
    }

    public void setListPanel(FListPanel listPanel) {
        this.listPanel = listPanel;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setModuleFlag(String moduleFlag) {
        this.moduleFlag = moduleFlag;
    }

    public void initialize() throws Exception {
        // Must come first, because every getSubControl call below reads the inputpanel that the
        // parent sets up.
        super.initialize();
        this.setViewName("121001001");
        // 职务名称
        try {
            pos_id = (FTreeAssistInput) this.inputpanel
                    .getSubControl("pos_id");
        } catch (Exception e) {
            pos_id = null;
        }
        // 职务名称
        try {
            posgr_name = (FTreeAssistInput) this.inputpanel
                    .getSubControl("posgr_name");
        } catch (Exception e) {
            posgr_name = null;
        }
        // 职务代码
        try {
            posgr_id = (FTreeAssistInput) this.inputpanel
                    .getSubControl("posgr_id");
        } catch (Exception e) {
            posgr_id = null;
        }
        // 职务代码
        try {
            posgr_code = (FTreeAssistInput) this.inputpanel
                    .getSubControl("posgr_code");
        } catch (Exception e) {
            posgr_code = null;
        }
        tra_perNature = (FTreeAssistInput) this.inputpanel
                .getSubControl("pernature_id");
        tra_salNature = (FTreeAssistInput) this.inputpanel
                .getSubControl("salnature_id");
        tra_salType = (FTreeAssistInput) this.inputpanel
                .getSubControl("saltype_id");
        tra_perType = (FTreeAssistInput) this.inputpanel
                .getSubControl("pertype_id");
        // Uses the same key as pos_id, and so reads the same sub-control.
        tra_pos = (FTreeAssistInput) this.inputpanel.getSubControl("pos_id");
        tra_posSalGr = (FTreeAssistInput) this.inputpanel
                .getSubControl("possalgr_id");
        tra_ptPosGr = (FTreeAssistInput) this.inputpanel
                .getSubControl("ptposgr_id");
        tra_ptPos = (FTreeAssistInput) this.inputpanel
                .getSubControl("ptpos_id");
        tra_ptPosType = (FTreeAssistInput) this.inputpanel
                .getSubControl("ptpostype_id");
        tra_salaryGr = (FTreeAssistInput) this.inputpanel
                .getSubControl("salarygr_id");
        tra_salaryGrLevel = (FTreeAssistInput) this.inputpanel
                .getSubControl("salarygrlevel_id");
        tra_dept = (FTreeAssistInput) this.inputpanel
                .getSubControl("dept_id");
        
        ic_id = (FTextField) this.inputpanel.getSubControl("ic_id");
        tra_csrq = (FTimeChooser) this.inputpanel.getSubControl("csrq");

      
        // Takes the default en_code from the first row of getList(), so that list needs at least
        // one row with an en_code; a non-null en_code in data overrides it.
        String en_code = ((Map)getList().get(0)).get("en_code").toString();
        if (data.get("en_code") != null) {
            en_code = data.get("en_code").toString();
        }
        // Limits the department lookup to entries of that en_code, with quotes doubled by
        // escapeSql.
        if (tra_dept != null) {
            tra_dept.setSearchCondition(" and en_code = '" + escapeSql(en_code) + "'");
        }

        // Each child filter is applied once for the current selection and then kept in step by a
        // listener; an emptied parent returns early, so the last filter stays in place.
        if (pos_id != null && posgr_name != null) {
            if (pos_id.getSelectedData() != null) {
                posgr_name.setSearchCondition(" and parent_id='"
                        + escapeSql(pos_id.getSelectedData().get("chr_id")) + "'");
            }
            // pos_id gets up to three listeners, one for each of posgr_name, posgr_id and
            // posgr_code, and each one only rewrites its own child's filter.
            pos_id.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent vce) {
                    if (pos_id.getSelectedData() == null) return;
                    posgr_name.setSearchCondition(" and parent_id='"
                            + escapeSql(pos_id.getSelectedData().get("chr_id")) + "'");
                }
            });
        }

        if (pos_id != null && posgr_id != null) {
            if (pos_id.getSelectedData() != null) {
                posgr_id.setSearchCondition(" and parent_id='"
                        + escapeSql(pos_id.getSelectedData().get("chr_id")) + "'");
            }
            pos_id.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent vce) {
                    if (pos_id.getSelectedData() == null) return;
                    posgr_id.setSearchCondition(" and parent_id='"
                            + escapeSql(pos_id.getSelectedData().get("chr_id")) + "'");
                }
            });
        }

        if (pos_id != null && posgr_code != null) {
            if (pos_id.getSelectedData() != null) {
                posgr_code.setSearchCondition(" and parent_id='"
                        + escapeSql(pos_id.getSelectedData().get("chr_id")) + "'");
            }
            pos_id.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent vce) {
                    if (pos_id.getSelectedData() == null) return;
                    posgr_code.setSearchCondition(" and parent_id='"
                            + escapeSql(pos_id.getSelectedData().get("chr_id")) + "'");
                }
            });
        }

        // Loginmode 0 gets the service from the local factory; any other mode fetches the named
        // bean through SessionUtil.
        if (Global.loginmode == 0) {
            personManage = ServiceFactory.getPersonManageService();
        } else {
            personManage = (IPersonManage) SessionUtil
                    .getOffServerBean("sal.personManageService");
        }

        // Person nature and salary nature lookups only offer level-1 entries.
        if (tra_salNature != null) {
            tra_salNature.setSearchCondition("  and level_num=1 ");
        }

        if (tra_perNature != null) {
            tra_perNature.setSearchCondition("  and level_num=1 ");
        }

        // A person type must be a level-2 entry whose code starts with the chosen nature's code;
        // for example, nature "003" gives " and chr_code like '003%' and level_num=2 ", which
        // matches "003001".
        if (tra_perNature != null && tra_perType != null) {
            if (tra_perNature.getSelectedData() != null) {
                tra_perType
                        .setSearchCondition(" and chr_code like '"
                                + escapeSql(tra_perNature.getSelectedData().get(
                                        "chr_code"))
                                + "%' and level_num=2 ");
            }
            tra_perNature.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent vce) {
                    if (tra_perNature.getSelectedData() == null) return;
                    tra_perType
                            .setSearchCondition(" and chr_code like '"
                                    + escapeSql(tra_perNature.getSelectedData().get(
                                            "chr_code"))
                                    + "%' and level_num=2 ");

                    //人事性质为003或004时，是否计税默认设为否
                    String perNature_code = tra_perNature.getSelectedData().
                                            get("chr_code").toString().trim();
                    FComboBox fComboBox = (FComboBox) inputpanel.
                                            getSubControl("is_tax");
                    if (("003".equals(perNature_code)
                         || "004".equals(perNature_code))
                        && fComboBox != null) {
                        fComboBox.setValue("0");
                    }

                }
            });
        }

        // Fills csrq from the ID number on every change; it looks csrq up again from inputpanel
        // instead of using tra_csrq.
        if (ic_id != null && tra_csrq != null) {
            ic_id.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent vce) {
                    String icID_value = ic_id.getValue().toString();
                    String _value = "";
                    FTimeChooser _csrq = (FTimeChooser) inputpanel.
                                         getSubControl("csrq");
                    //截取身份证号码中的出生日期
                    if (icID_value.length() == 15) {
                        _value = "19" + icID_value.substring(6, 8) + "-"
                                 + icID_value.substring(8, 10) + "-"
                                 + icID_value.substring(10, 12);
                    }
                    else if (icID_value.length() == 18) {
                        _value = icID_value.substring(6, 10) + "-"
                                 + icID_value.substring(10, 12) + "-"
                                 + icID_value.substring(12, 14);
                    }

                    // Any other length writes an empty string into the date field.
                    _csrq.setValue(_value);
                }
            });
        }

        // Same cascade as person nature and type: a salary type must be a level-2 entry under the
        // chosen salary nature's code prefix.
        if (tra_salNature != null && tra_salType != null) {
            tra_salNature.setSearchCondition("  and level_num=1 ");

            if (tra_salNature.getSelectedData() != null) {
                tra_salType
                        .setSearchCondition(" and chr_code like '"
                                + escapeSql(tra_salNature.getSelectedData().get(
                                        "chr_code"))
                                + "%' and level_num=2 ");
            }
            tra_salNature.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent vce) {
                    if (tra_salNature.getSelectedData() == null) return;
                    tra_salType
                            .setSearchCondition(" and chr_code like '"
                                    + escapeSql(tra_salNature.getSelectedData().get(
                                            "chr_code"))
                                    + "%' and level_num=2 ");
                }
            });
        }

        // Clicking a child input whose parent is empty only shows a warning; the child filter
        // comes from the cascades above.
        if (tra_perType != null) {
            // 人事类别快捷录入
            tra_perType.addMouseListener(new PerNatureMouseAdapter(this));
        }

        if (tra_salType != null) {
            // 工资类别快捷录入
            tra_salType.addMouseListener(new SalNatureMouseAdapter(this));
        }

        // A post salary group must be a level-2 entry whose code starts with the selected post's
        // chr_code.
        if (tra_pos != null && tra_posSalGr != null) {
            if (tra_pos.getSelectedData() != null) {
                tra_posSalGr.setSearchCondition(" and chr_code like '"
                        + escapeSql(tra_pos.getSelectedData().get("chr_code"))
                        + "%' and level_num=2 ");
            }
            tra_pos.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent vce) {
                    if (tra_pos.getSelectedData() == null) return;
                    tra_posSalGr
                            .setSearchCondition(" and chr_code like '"
                                    + escapeSql(tra_pos
                                            .getSelectedData()
                                            .get("chr_code")) + "%' and level_num=2 ");
                }
            });
        }

        if (tra_posSalGr != null) {
            // 岗位工资组快捷录入
            tra_posSalGr.addMouseListener(new PosRequiredMouseAdapter(this));
        }

        // A title must be a level-2 entry under the selected title type's code prefix.
        if (tra_ptPosType != null) {
            if (tra_ptPosType.getSelectedData() != null) {
                tra_ptPos.setSearchCondition(" and chr_code like '"
                        + escapeSql(tra_ptPosType.getSelectedData().get("chr_code"))
                        + "%' and level_num=2 ");
            }
            tra_ptPosType.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent vce) {
                    if (tra_ptPosType.getSelectedData() == null) return;
                    tra_ptPos
                            .setSearchCondition(" and chr_code like '"
                                    + escapeSql(tra_ptPosType
                                            .getSelectedData()
                                            .get("chr_code")) + "%' and level_num=2 ");
                }
            });
        }
        // A post allowance group is searched one level deeper (level 3) under the selected title's
        // code prefix, and only when that input exists.
        if (tra_ptPos != null) {
            if (tra_ptPos.getSelectedData() != null && tra_ptPosGr != null) {
                tra_ptPosGr.setSearchCondition(" and chr_code like '"
                        + escapeSql(tra_ptPos.getSelectedData().get("chr_code"))
                        + "%' and level_num=3 ");
            }
            tra_ptPos.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent vce) {
                    if (tra_ptPos.getSelectedData() == null) return;
                    if (tra_ptPosGr != null) {
                        tra_ptPosGr
                                .setSearchCondition(" and chr_code like '"
                                        + escapeSql(tra_ptPos
                                                .getSelectedData()
                                                .get("chr_code")) + "%' and level_num=3 ");
                    }
                }
            });
        }
        if (tra_ptPosGr != null) {
            // 岗位津贴快捷录入
            tra_ptPosGr.addMouseListener(new PtPosMouseAdapter(this));
        }

        if (tra_ptPos != null) {
            // 职称快捷录入
            tra_ptPos.addMouseListener(new PtPosTypeMouseAdapter(this));
        }

        if (tra_salaryGr != null) {
        }

        // tra_salaryGr gets no filter of its own, but its value is what SalaryGrMouseAdapter
        // checks on each click here.
        if (tra_salaryGrLevel != null) {
            // 薪酬档次快捷录入
            tra_salaryGrLevel.addMouseListener(new SalaryGrMouseAdapter(this));
        }
        

    }

    /**
     * When flag is not 2, currentIndex picks a row among the checked rows, and the method selects
     * the single row of the full data with the same chr_id. For example, with checked rows [B, D]
     * and index 1, D is found at row 3 and row 3 is selected. If no row matches, the selection
     * stays as it was.
     */
    public void MoveNextPrev(int currentIndex) {
        int i;
        if (flag != 2) {
            List list = listPanel.getSelectedDataByCheckBox();
            List all_list = listPanel.getData();
            Map data = (Map) list.get(currentIndex);
            String chr_id = (String) data.get("chr_id");
            for (i = 0; i < all_list.size(); i++) {
                String _chr_id = ((Map) all_list.get(i)).get("chr_id")
                        .toString();
                if (chr_id.equals(_chr_id)) {
                    listPanel.clearSelection();
                    ListSelectionModel model = listPanel.getSelectionModel();
                    model.addSelectionInterval(i, i);
                    listPanel.setSelectionModel(model);
                    return;
                }

            }
            return;
        } else {
            listPanel.clearSelection();
            ListSelectionModel model = listPanel.getSelectionModel();
            model.addSelectionInterval(currentIndex, currentIndex);
            listPanel.setSelectionModel(model);
        }

    }

    public void save(XMLData data) throws AppException {
        // A single-space pos_id is stored as null.
        if (data.get("pos_id") != null && " ".equals(data.get("pos_id").toString())) {
            data.put("pos_id", null);
        }

        // "0" only when old and new saltype_id are both non-null and equal as strings. A null on
        // either side counts as a change, so both-null gives "1".
        if (data.get("saltype_id") != null
                && oldData.get("saltype_id") != null
                && data.get("saltype_id").toString().equals(
                this.oldData.get("saltype_id").toString())) {
            data.put("salTypeChange", "0");
        } else {
            data.put("salTypeChange", "1");
        }

        // Same rule for pernature_id, producing perNatureChange, which refresh reads in the
        // personnel module.
        if (data.get("pernature_id") != null
                && oldData.get("pernature_id") != null
                && data.get("pernature_id").toString().equals(
                        this.oldData.get("pernature_id").toString())) {
            data.put("perNatureChange", "0");
        } else {
            data.put("perNatureChange", "1");
        }
        String chr_name = (String) data.get("chr_name");
        if (chr_name != null) {
            // xmszm is computed from the trimmed name by GetCh2Spell.String2Alpha and is only set
            // when a name is present.
            data.put("xmszm", GetCh2Spell.String2Alpha(chr_name.trim()));
        }
        
        //人事性质为003或004时，默认不计税
        String perNature_code = tra_perNature.getSelectedData().get("chr_code").toString().trim();
        if( "003".equals(perNature_code) || "004".equals(perNature_code) ){
        	data.put("is_tax", "0");
        }
        
        
        // The person record is written before the salary record, and bill_id is read from data
        // only after this call.
        personManage.updatePerson(data);
        
        this.personBillId = (String) data.get("bill_id"); 
        

        if (Global.loginmode == 0) {
            salaryManage = ServiceFactory.getSalaryManageService();
        } else {
            this.salaryManage = (ISalaryManage) SessionUtil
                    .getOffServerBean("sal.salaryManageService");
        }
        // The salary record is fetched with the person data that has just been saved.
        XMLData salaryData = salaryManage.getSalaryInfoByPerId(data);
        // When is_tax is "0", the four items in salitem are replaced with the string "0.00" before
        // the salary update.
        if( data.get("is_tax")!=null && data.get("is_tax").toString().equals("0") ){
        	String[] salitem = {"ksds", "bfgztax", "ynssde", "bkgztax"};
        	for (int i = 0; i < salitem.length; i++) {
        		salaryData.remove(salitem[i]);
                salaryData.put(salitem[i], "0.00");
			}
        }
        
        // this.data becomes the salary update result; its bill_id is saved for refresh and then
        // replaced by the person bill_id.
        this.data = salaryManage.updateSalary(salaryData, true,"#SAL_SALARY#");

        // 保存后的bill_id，不修改原来的bill_id
        salaryBillId = (String) this.data.get("bill_id");

        // 以人事信息的bill_id 为准
        this.data.put("bill_id", personBillId);
    }

    /**
     * For each edited row, removes the first table row that holds its chr_id as any value and
     * re-inserts the edit at that index. In the personnel module this happens only when the edit
     * has no nature change. In the salary module it happens only when the edit has no salary
     * type change, and the row is stamped with the salary bill_id. Any other module just removes
     * the row.
     */
    public void refresh(List list) {
        List datalist = table.getData();
        String[] chr_id = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // The row re-inserted into the table is a clone of the edited record, not the list
            // element itself.
            Map modifymap = (XMLData) ((XMLData) list.get(i)).clone();
            chr_id[i] = modifymap.get("chr_id").toString();
            int k = 0;
            // n is taken before the loop, and the break after the first match stops the scan
            // before the removal shifts any later index.
            for (int n = datalist.size(); k < n; k++) {
                Map map = (Map) datalist.get(k);
                if (map.containsValue(chr_id[i])) {
                    datalist.remove(k);

                    if (moduleFlag.equalsIgnoreCase("PersonInfoMain")) {
                        if (modifymap.get("perNatureChange") == null
                                || modifymap.get("perNatureChange").equals("0")) {
                            datalist.add(k, modifymap);
                        }
                    } else if (moduleFlag
                            .equalsIgnoreCase("SalaryInfoMain")) {
                        modifymap.put("bill_id", salaryBillId);
                        if (modifymap.get("salTypeChange") == null
                                || modifymap.get("salTypeChange").equals("0")) {
                            datalist.add(k, modifymap);
                        }
                    }
                    break;
                }
            }
        }
        // The list is handed back to the table so the patched rows are displayed.
        table.setData(datalist);
    }

    public void checkData(XMLData data) throws AppException {
        // Null or empty data skips every check.
        if (data != null && data.size() > 0) {

            // 父类校验
            try {
                super.checkData(data);
            } catch (Exception e) {
                // Any failure from the parent check is re-thrown as an AppException with an empty
                // first argument and the original message.
                throw new AppException("", e.getMessage());
            }
            // Runs only after the parent check has passed, and uses personManage, so initialize
            // must have run.
            CheckDataUtil.CheckData(personManage, data);
        }
    }

    /**
     * Doubles each single quote so the value fits inside a quoted SQL literal, for example O'Hara
     * becomes O''Hara; String.valueOf turns a null into "null".
     */
    private static String escapeSql(Object value) {
        return String.valueOf(value).replaceAll("'", "''");
    }

}
