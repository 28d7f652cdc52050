/*
 * Shows a modal form for one view of person or salary data and hands the confirmed values to a
 * caller-supplied object. The caller sets the view name, item list, edit mode, data and flags
 * through the setters, then calls initialize(). initialize() loads an XML layout, builds the
 * FInputPanel and fills it for the chosen mode, registers mouse adapters on the buttons and looks
 * up the person and salary services. mouseClicked reads the clicked control's id: the confirm path
 * runs processData (which first calls checkData), runs checkNegativeData for salary input, merges
 * the result into the opening data and calls the adaptee's okAction. In continuous mode the form
 * is then refilled for the next person instead of being closed.
 */
package com.milatec.salary.util.commonui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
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
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.CheckDataUtil;
import com.milatec.salary.util.ReturnMessage;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;

/**
 * Form state lives in fields that the setters fill before initialize() and that the click handler
 * reads afterwards, so initialize() must run before any click is handled.
 */
public class CommonInput extends JDialog {
    protected final static long serialVersionUID = 1;
    /**
     * Stays null until initialize() picks a service by login mode; the tax parameter lookup, the
     * negative-value check and the reissue item query all call it.
     */
    private ISalaryManage salaryManage = null;

    /**
     * Leaves owner and adaptee unset, so the confirm path has no object on which to find okAction.
     */
    public CommonInput() {
    }

    /**
     * Built anew by each initialize() call and placed in the scroll pane; every later read of the
     * entered values comes from here.
     */
    protected FInputPanel inputpanel = null;
    protected FScrollPane scrollpane = null;
    protected FButton btn_ok = null;
    protected FButton btn_cancel = null;
    protected FButton btn_bf = null; //补发

    /**
     * Looked up only in INPUT mode; its value-change listener flips the continuous field.
     */
    private FCheckBox continuebox = null; //连续录入标志

    private List selectChrIdList = null; //用户选择人员的chr_id列表

    /**
     * Must expose a public okAction(XMLData, String, String), because the method is found with
     * getMethod on its class.
     */
    protected Object adaptee = null; //回调okAction的对象

    protected String funcName = "";

    /**
     * Not copied. In INPUT mode the panel defaults are merged into this map, and on confirm the
     * entered values overwrite its entries before this same object is passed to okAction.
     */
    protected XMLData data = null; //打开界面时传入的数据
    /**
     * Taken fresh from the panel on each confirm click; processData adds tree-assist and combobox
     * values to it.
     */
    protected XMLData resultData = null;

    private List itemList = null;

    /**
     * Stays null in INPUT mode, so checkData runs the duplicate-code query for every code entered
     * there.
     */
    protected String openChrCode = null; //打开界面时已存人员的员工编码

    /**
     * "0" means itemList holds maps with a field_name entry; any other value makes initialize()
     * pass itemList to the panel unchanged as its DTO list.
     */
    protected String flag = "0"; //传入list时的标志,0表示为键名列表，1表示为vewList

    /**
     * Chooses layout 03 when continuous is false, and decides whether btn_bf is looked up and
     * wired.
     */
    boolean BFflag = false; //是否是工资补发标志

    /**
     * Used only as the saltype_code filter of the reissue item query.
     */
    String saltype = "";

    protected String xml = null;
    protected String viewName = null;
    /**
     * Defaults to true, so layout 01 is used unless the caller sets it false before initialize();
     * after a confirm it decides between closing and refilling.
     */
    protected boolean continuous = true;

    //扣税大月
    protected FDecimalField txt_ksds = null;

    /**
     * Expected values are INPUT, MODIFY, REISSUE, DEDUCT and ZERO. These set the title and the
     * data handling, and the value is passed to okAction as its second argument. Any other value
     * gets no title and no data.
     */
    protected String editFlag = "INPUT";

    public String getEditFlag() {
        return editFlag;
    }

    public void setEditFlag(String editFlag) {
        this.editFlag = editFlag;
    }

    public boolean isContinuous() {
        return continuous;
    }

    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    /**
     * The owner goes to JDialog. The adaptee is the object whose okAction receives the confirmed
     * data.
     */
    public CommonInput(Frame owner, Object adaptee) {
        super(owner);
        this.adaptee = adaptee;
    }

    public List getItemList() {
        return itemList;
    }

    public void setItemList(List itemList) {
        this.itemList = itemList;
    }

    public void setListFlag(String flag) {
        this.flag = flag;
    }

    public void setSalaryBf(boolean flag) {
        BFflag = flag;
    }

    public void setSaltype(String saltype) {
        this.saltype = saltype;
    }

    public void setData(XMLData data) {
        this.data = data;
    }

    public XMLData getData() {
        return data;
    }

    /**
     * 如果要将person录入和salary录入区别对待，需定义此属性
     */
    private String types = null;

    public void setTypes(String types) {
        this.types = types;
    }

    public String getTypes() {
        return types;
    }

    /**
     * 界面初始化时调用
     *
     * @throws Exception
     */
    public void initialize() throws Exception {
        try {
            // Precedence is continuous first, then BFflag. For example, continuous true with
            // BFflag true still loads layout 01.
            if (continuous) //连续录入，连续录入没有将复选框置为没选中的地方，即连续录入只在增加的时候有用
                xml = "com/milatec/salary/util/commonxml/CommonInput01.xml";
            else if (BFflag) {
                xml = "com/milatec/salary/util/commonxml/CommonInput03.xml";
            } else {
                xml = "com/milatec/salary/util/commonxml/CommonInput02.xml";
            }

            // The factory builds the control tree from the layout resource; "panel_main" becomes
            // the content and its "scrollpane" later receives the input panel.
            UIControlFactory factory = new UIControlFactory(xml.toString().
                    trim());
            FPanel panel = (FPanel) factory.createControlById("panel_main");
            getContentPane().add(panel);
            scrollpane = (FScrollPane) panel.getSubControl(
                    "scrollpane");

            inputpanel = new FInputPanel();

            List viewList = new ArrayList();
            // rma serves the buttons; the checkbox gets its own adapter rma2 further down.
            RefMouseAdapter rma = new RefMouseAdapter(this);

            if (itemList != null) {
                // Each map's field_name is lowercased into a DTO id in list order. For example,
                // FIELD_NAME "CHR_NAME" gives the control id "chr_name".
                if (flag.equals("0")) {
                    for (int i = 0; i < itemList.size(); i++) {
                        FControlDTO dto = new FControlDTO();
                        Map map = (Map) itemList.get(i);
                        dto.setId(map.get("field_name").toString().
                                  toLowerCase());
                        viewList.add(dto);
                    }
                }
                else
                    viewList = itemList;

                // Existing subcontrols are cleared before the panel is built for viewName from the
                // prepared list.
                inputpanel.removeAllSubControls();

                inputpanel.create(viewName, null, null, viewList);

            }
            else { //缺省一个
                // Without an item list the panel is built from viewName alone.
                inputpanel.removeAllSubControls();
                inputpanel.create(viewName);
            }

            if (editFlag.equals("INPUT")) {
                this.setTitle("增加");
                if (data != null) {
                    String fieldName = "";
                    // A panel default is copied into data only when the default is non-blank and
                    // data's value is null or blank. For example, a default en_code "001" fills an
                    // empty en_code but not one already holding "002".
                    XMLData defaultData = inputpanel.getData();
                    for (Iterator keyIt = defaultData.keySet().iterator();
                         keyIt.hasNext(); ) {
                        fieldName = keyIt.next().toString();
                        Object obj = defaultData.get(fieldName);
                        if (obj != null &&
                            !obj.toString().trim().equals("") &&
                            (data.get(fieldName) == null ||
                             data.get(fieldName).toString().trim().equals(""))) {
                            data.put(fieldName, obj);
                        }
                    }

                    //传过来的单位code为显示值，存入bs_code
                    //判断bs_disp_code的值是否为空
                    if (data.get("bs_disp_code") != null &&
                        data.get("bs_disp_code").toString().length() > 0) {
                        data.put("bs_code", data.get("bs_disp_code"));
                    }
                    //传过来的项目code为显示值，存入bsi_code
                    //判断bsi_disp_code的值是否为空
                    if (data.get("bsi_disp_code") != null &&
                        data.get("bsi_disp_code").toString().length() > 0) {
                        data.put("bsi_code", data.get("bsi_disp_code"));
                    }
                    // Set after the merge so the panel shows the caller's values plus the
                    // filled-in defaults.
                    inputpanel.setData(data);
                }

                continuebox = (FCheckBox) panel.getSubControl(
                        "is_continue");

                if (continuebox != null) {
                    continuebox.addValueChangeListener(new ValueChangeListener() {
                        public void valueChanged(ValueChangeEvent e) {
                            // Flips the flag on every change event instead of reading the box's
                            // state.
                            continuous = ! (continuous);
                        }
                    });
                }
            }
            else if (editFlag.equals("MODIFY")) {
                this.setTitle("修改");
                if (data != null) {
                    inputpanel.setData(data);
                }
            }
            else if (editFlag.equals("REISSUE")) {
                this.setTitle("补发");
                if (data != null) {
                    inputpanel.setData(data);
                }
            }
            else if (editFlag.equals("DEDUCT")) {
                this.setTitle("补扣");
                if (data != null)
                    inputpanel.setData(data);
            }
            else if (editFlag.equals("ZERO")) {
                this.setTitle("清零");
                if (data != null)
                    inputpanel.setData(data);
            }
            // 录入时打开界面的员工编码尚非已存人员的编码
            openChrCode = data == null || editFlag.equals("INPUT") ? null
                    : (String) data.get("chr_code");
            // Added only after the data is set, for every edit mode.
            scrollpane.addControl(inputpanel);
            btn_ok = (FButton) panel.getSubControl(
                    "btn_ok");
            btn_cancel = (FButton) panel.getSubControl(
                    "btn_cancel");
            // btn_bf is fetched and wired only when BFflag is true.
            if (BFflag) {
                btn_bf = (FButton) panel.getSubControl(
                        "btn_bf");
            }

            RefMouseAdapter rma2 = new RefMouseAdapter(this);
            if (continuebox != null)
                continuebox.addMouseListener(rma2);
            btn_ok.addMouseListener(rma);
            btn_cancel.addMouseListener(rma);
            if (BFflag) {
                btn_bf.addMouseListener(rma);
            }

            // With login mode 0 the services come from ServiceFactory; otherwise they are session
            // beans fetched by name. checkData and the confirm path need both.
            if (Global.loginmode == 0) {
                personManage = ServiceFactory.getPersonManageService();
                salaryManage = ServiceFactory.getSalaryManageService();
            }
            else {
                personManage = (IPersonManage) SessionUtil.getOffServerBean(
                        "sal.personManageService");
                salaryManage = (ISalaryManage) SessionUtil.getOffServerBean(
                        "sal.salaryManageService");
            }

            //第十三个月的扣税大月
            Object object = inputpanel.getSubControl("ksds");
            if (object instanceof FDecimalField) {
                txt_ksds = (FDecimalField) object;
            }
            if (txt_ksds != null) {
                // The "ksds" field becomes editable only when THIRTEENMONTH_TAXMODE is "2" and
                // SAL_MONTH is "13". In every other case its editability is left as built. Calling
                // equals on the literal keeps a null parameter from throwing.
                if ("2".equals(salaryManage.
                        getPara("THIRTEENMONTH_TAXMODE"))) {
                    //扣税模式参数为2时
                    if ("13".equals(salaryManage.
                            getPara("SAL_MONTH"))) {
                        //在第13个月时 扣税大月编辑框可编辑
                        txt_ksds.setEditable(true);
                    }
                }
            }

            // Being modal, a caller's setVisible(true) blocks until dispose() is called.
            this.setModal(true);
            this.setResizable(false);
            this.setLocation(400, 100);
            this.setSize(400, 570);
        }
        catch (Exception e) {
            // Failures are logged, shown and passed on to the caller, which then shows no dialog.
            e.printStackTrace();
            LogClient.error(e.getMessage());
            MessageBox.msgBox(Global.mainFrame, e.getMessage(), 1);
            throw e;
        }
    }

    private IPersonManage personManage = null;

    /**
     * 鼠标点击events
     *
     * @param e MouseEvent
     */
    public void mouseClicked(MouseEvent e) {
        // id stays "" for any button other than the first, so no branch matches and nothing
        // happens.
        String id = "";
        if (e.getButton() == 1) {
            try {
                // The source's getId is called reflectively because clicks come from several
                // control types. A source without a public getId is logged and ignored.
                Method m = e.getSource().getClass().getMethod(
                        "getId", null);
                id = (String) m.invoke(e.getSource(), null);
            }
            catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
        }

        if (id.equalsIgnoreCase("btn_ok")) { //确定按钮，进行修改操作

            try {
                // okAction is looked up on each click; if it is missing, the exception is caught
                // below and shown, and the dialog stays open.
                Class[] param = new Class[3];
                param[0] = Class.forName("com.milatec.pf.util.XMLData");
                param[1] = Class.forName("java.lang.String");
                param[2] = Class.forName("java.lang.String");
                funcName = "okAction";
                Method m = adaptee.getClass().getMethod(
                        funcName, param);

                Object[] args = new Object[3];
                resultData = inputpanel.getData();
                // Cloned before processData, so a refill uses the panel's raw values without the
                // tree and combobox additions.
                XMLData nextData = (XMLData) resultData.clone();
                // A validation failure throws here, which skips the callback and leaves the dialog
                // open with a message box.
                processData(resultData);
                //判断：工资录入界面
                if ("salary".equals(types)) {
                    //检查负数
                    checkNegativeData(resultData);
                    // data must be non-null on this path, since pernature_code is read from it.
                    resultData.put("pernature_code",
                                   data.get("pernature_code"));
                }

                if ("person".equals(types) &&
                    editFlag.equals("MODIFY")) {
                    // Compares string forms of the ids. For example, an opening saltype_id 3
                    // against an entered 5 gives salTypeChange "1"; equal ids give "0".
                    if (resultData.get("saltype_id").toString().
                        equals(data.get("saltype_id").toString())) {
                        resultData.put("salTypeChange", "0");
                    }
                    else {
                        resultData.put("salTypeChange", "1");
                    }
                    if (resultData.get("pernature_id").toString().
                        equals(data.get("pernature_id").toString())) {
                        resultData.put("perNatureChange", "0");
                    }
                    else {
                        resultData.put("perNatureChange", "1");
                    }
                }

                // With no opening data a new XMLData receives the values; otherwise the entered
                // keys overwrite the caller's own map.
                Map tempMap = data == null ? new XMLData() : data;

                for (Iterator keys = resultData.keySet().iterator();
                     keys.hasNext(); ) {
                    String key = keys.next().toString();
                    tempMap.put(key, resultData.get(key));
                }
                args[0] = tempMap;
                args[1] = editFlag;
                args[2] = viewName;
                m.invoke(adaptee, args);

                // A non-continuous confirm closes the dialog; a continuous one keeps it open for
                // the next entry.
                if (continuous == false)
                    this.dispose(); //非连续录入时关闭窗口
                else {
                    //满足连续录入时则对界面上显示的数据进行修改

                    nextData.put("chr_name", null);
                    nextData.put("ic_id", null);
                    nextData.put("gzkh1", null);
                    String enCode = nextData.get("en_code").toString();
                    String chrCode = personManage.
                                     getMaxChrCode(enCode);
                    nextData.remove("chr_code");
                    nextData.put("chr_code", chrCode);

                    inputpanel.setData(nextData);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                MessageBox.msgBox(Global.mainFrame, ex.getMessage(), 1);
            }
        }
        else if (id.equalsIgnoreCase("btn_cancel")) { //取消按钮

            // Closes without calling the adaptee, so nothing is saved.
            this.dispose();
        }
        else if (id.equalsIgnoreCase("btn_bf")) {
            // The reissue dialog receives this dialog, the salary service and the opening data;
            // data must hold en_code.
            SalaryBfInput ci = new SalaryBfInput(Global.mainFrame, this,
                    salaryManage,
                    data);
            String en_code = data.get("en_code").toString();

            // Selects the enabled items of this unit and salary type with item_flag above 0 and
            // gzxxz 1 or 3. The BFGZ, KSDS, BKGZ and BKGZTAX fields are excluded, and results are
            // ordered by gzxxz then order_num. Quotes are doubled, so an en_code like 0'1 is sent
            // as 0''1.
            List itemList = salaryManage.getSelectSalItem(
                    new StringBuffer().append("  and a.en_code= '")
                    .append(en_code.replace("'", "''"))
                    .append("'")
                    .append(" and b.enabled=1")
                    .append(" and a.saltype_code='")
                    .append(saltype.replace("'", "''"))
                    .append("'")
                    .append(" and b.item_flag>0")
                    .append(" and ((b.gzxxz=1 or b.gzxxz=3)")
                    .append(" and ")
                    .append(" upper(b.field_name)<>'BFGZ'")
                    .append(" and upper(b.field_name)<>'KSDS' ")
                    .append(" and upper(b.field_name)<>'BKGZ'")
                    .append(" and upper(b.field_name)<>'BKGZTAX')")
                    .append(" order by b.gzxxz,a.order_num")
                    .toString());

            List v_List = new ArrayList();

            // chr_code and chr_name are left out; every other field_name becomes a lowercased DTO
            // id.
            for (int i = 0; i < itemList.size(); i++) {
                FControlDTO dto = new FControlDTO();
                Map map = (Map) itemList.get(i);
                if (map.get("field_name").toString().toLowerCase().
                    equals("chr_code") ||
                    map.get("field_name").toString().toLowerCase().equals(
                            "chr_name")) {
                } else {
                    dto.setId(map.get("field_name").toString().toLowerCase());
                    v_List.add(dto);
                }

            }
            ci.setViewList(v_List);
            XMLData detailData = new XMLData();
            // The reissue form starts from the service's salary defaults, not from the entered
            // values.
            detailData = salaryManage.setSalaryDefault(detailData);
            ci.setData(detailData);

            // Errors while building the reissue dialog are printed and shown to the user, and it is not shown.
            try {
                ci.initialize();
                ci.setVisible(true);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                MessageBox.msgBox(Global.mainFrame, ex.getMessage(), 1);
            }
        }
        else if (id.equalsIgnoreCase("is_continue")) {
            // Only prints the flag; the toggling itself is done by the value-change listener.
            System.out.println("continuous=" + continuous);
        }
        return;
    }

    /**
     * 校验录入数据
     *
     * @throws AppException
     */
    protected void checkData(XMLData data) throws AppException {
        // A missing en_code becomes "", which is what the unit filters of the queries below then
        // use.
        String en_code = (data.get("en_code") == null) ? "" : data.get(
                "en_code").toString();
        try {
            // A required field fails only when its value is null or exactly "". A value of spaces
            // passes, and the error names the field by its title.
            List l = inputpanel.getMustInputFields();
            for (int i = 0; i < l.size(); i++) {
                String fieldName = ((FControlDTO) l.get(i)).toXMLData().get("id").
                                   toString();
                String cnName = ((FControlDTO) l.get(i)).toXMLData().get(
                        "title").toString();
                if (data.get(fieldName) == null ||
                    "".equals(data.get(fieldName)))
                    throw new AppException("", cnName + "的值不能为空！");
            }
            String gzkh1 = (String) data.get("gzkh1");
            // The card-number check runs only when the dialog was opened with data; the
            // conflicting match text from the check goes into the error.
            if (this.data != null) {

                ReturnMessage rm = CheckDataUtil.isNotRepeatCardNo(personManage,
                        data);
                if (rm.isTrue() == false) {
                    throw new AppException("", "工资卡号同" + rm.getMessage() + "重复！");
                }
            }
            //员工编码重复检查
            String chr_code = (String) data.get("chr_code");
            if (this.data != null) {
                String storedChrCode = openChrCode;
                if (chr_code != null && chr_code.length() > 0) {
                    String sql = null;
                    // The count query runs only when the code differs from the stored person's code
                    // the dialog opened with (none on 录入), so saving an unchanged code is not
                    // reported as a duplicate.
                    if (!chr_code.equals(storedChrCode)) {
                        sql = new StringBuffer().append(
                                " select count(1) as count ").append(
                                " from sal_person p").append(" where p.en_code='").append(en_code.replace("'", "''")).
                                append("' and p.CHR_CODE ='").append(chr_code.replace("'", "''")).
                                append("'").toString();
                        List l_code = personManage.
                                      findBysql(sql);

                        // Reads the count column of the first row. For example, entering 0005 when
                        // the unit already has that code gives count 1 and the error. Reopening a
                        // stored 0005 and keeping it never runs the query.
                        if (Integer.parseInt(
                                ( (Map) l_code.get(0)).get("count").toString()) >
                            0) {
                            throw new AppException("", "员工编号不能重复！");
                        }
                    }
                }
            }
            //对身份证号的判断
            XMLData date = inputpanel.getData();
            String born = date.get("csrq") == null ? null : date.get("csrq").
                          toString();
            String ic_value = data.get("ic_id") == null ? null : data.get(
                    "ic_id").toString();
            if (ic_value != null) {
                // The length test runs first so it gets its own message. A 16-character value
                // fails there, while an 18-character value whose first 17 characters are not all
                // digits fails the pattern.
                String regexp = "^\\d{15}(\\d{2}[A-Za-z0-9])?$";
                Pattern p = Pattern.compile(regexp);
                String value = ic_value.trim();
                if (!(value.length() == 15 || value.length() == 18)) {
                    throw new AppException("", "身份证位数不对！");
                }
                Matcher m = p.matcher(value);
                if (!m.find()) {
                    throw new AppException("", "身份证格式不正确！");
                }
                // For 15 characters, positions 7–12 are prefixed with "19"; for 18, positions 7–14
                // are taken. For example, 850312 gives 19850312, which matches a csrq of
                // 1985-03-12 once the dashes are removed. An empty csrq never matches.
                String _value = "";
                if (value.length() == 15) {
                    _value = "19" + value.substring(6, 12);
                }
                else {
                    _value = value.substring(6, 14);
                }
                if (born != null && !born.replaceAll("-", "").equals(_value)) {
                    throw new AppException("", "身份证日期与出生日期不符！");
                }
                // chr_id must be present; it keeps the person's own stored row from counting as a
                // duplicate.
                String chr_id = data.get("chr_id").toString();
                //查找所有员工身份信息与录入的数据对比
                String sql_findAllPerson =
                        "select ic_id,chr_id,chr_name from sal_person where en_code = '" +
                        en_code.replace("'", "''") + "'";
                List allPersonList = personManage.
                                     findBysql(sql_findAllPerson);
                String each_ic_id = "";
                String each_chr_id = "";
                // Any other person of the unit with the same ID number stops the save. The ic_id
                // field is selected and focused so the user can retype it.
                for (int i = 0; i < allPersonList.size(); i++) {
                    XMLData xMLData = (XMLData) allPersonList.get(i);
                    each_ic_id = (xMLData.get("ic_id") == null) ? "" : xMLData.get("ic_id").toString();
                    each_chr_id = xMLData.get("chr_id").toString();
                    if (ic_value.equals(each_ic_id) && !chr_id.equals(each_chr_id)) {
                        String each_chr_name = xMLData.get("chr_name").
                                               toString();
                        FTextField fTextField = (FTextField) inputpanel.
                                                getSubControl("ic_id");
                        fTextField.selectAll();
                        fTextField.requestFocus();
                        throw new AppException("",
                                               "录入的身份证号码与'" + each_chr_name + "'的重复,请重新录入!");
                    }
                }

            }
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new AppException("", e.getMessage());
        }
    }

    /**
     * Validation comes first, so nothing is added to resultData when checkData throws. The
     * additions go into resultData whatever map is passed in.
     */
    protected void processData(XMLData data) throws AppException {
        /* 校验数据是否合法 */
        this.checkData(data);

        /* 将 树状录入 中的值写入到传回的XMLData */
        String fieldID = null;
        String fieldCode = null;
        String fieldName = null;
        List list = UITools.getControlByType(inputpanel, "treeassist");
        for (int i = 0; i < list.size(); i++) {
            // Every "id" in the control id is replaced to derive the keys. For example, dept_id
            // yields dept_code and dept_name, filled from the selection's chr_id, chr_code and
            // chr_name. A tree with no selection adds nothing.
            fieldID = ( (FTreeAssistInput) list.get(i)).getId();
            fieldCode = fieldID.replaceAll("id", "code");
            fieldName = fieldID.replaceAll("id", "name");
            XMLData selectData = ( (FTreeAssistInput) list.get(i)).
                                 getSelectedData();
            if (selectData != null) {
                resultData.put(fieldID, selectData.get("chr_id"));
                resultData.put(fieldCode, selectData.get("chr_code"));
                resultData.put(fieldName, selectData.get("chr_name"));
            }
        }
        /* 将 Combobox 的值写入到传回的XMLData中 */
        list = UITools.getControlByType(inputpanel, "combobox");
        // Empty comboboxes are skipped. For an id containing "code" after its first character,
        // such as sex_code, the display name goes under sex_name and the code key is not written
        // here. Any other id gets the raw value as a string.
        for (int i = 0; i < list.size(); i++) {
            if ( ( (FComboBox) list.get(i)).getValue() != null &&
                ( (FComboBox) list.get(i)).getValue().toString().length() >= 1) {
                fieldCode = ( (FComboBox) list.get(i)).getId();
                if (fieldCode.lastIndexOf("code") > 0) {
                    fieldName = fieldCode.replaceAll("code", "name");
                    resultData.put(fieldName,
                                   ( (FComboBox) list.get(i)).getRefModel().
                                   getNameByValue( ( (FComboBox) list.get(i)).
                                                  getValue().toString()));
                }
                else
                    resultData.put(fieldCode,
                                   ( (FComboBox) list.get(i)).getValue().
                                   toString());
            }
        }

    }

    /**
     * 检查数值型字段的值不能为负数
     *
     * @throws AppException
     */
    protected void checkNegativeData(XMLData data) throws AppException {

        try {
            // Each input field's display type comes from the view's UI field map. Only fields
            // marked "decimal" (in any case) with a non-null value are parsed.
            Map dispMap = salaryManage.getUiFieldDisp(viewName);
            List list = inputpanel.getAllInputFields();
            for (int i = 0; i < list.size(); i++) {
                String fieldName = ( (FControlDTO) list.get(i)).toXMLData().
                                   get("id").toString();
                String cnName = ( (FControlDTO) list.get(i)).toXMLData().get(
                        "title").toString();
                String display = dispMap.get(fieldName).toString();
                if (display.equalsIgnoreCase("decimal")) {
                    if (data.get(fieldName) != null) {
                        // A value such as -0.5 fails with the field's title. A non-numeric value
                        // throws while parsing, and the catch below rewraps that failure.
                        if (Double.parseDouble(data.get(fieldName).toString()) < 0) {
                            throw new AppException("", cnName + "的值不能为负数！");
                        }
                    }
                }

            }
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new AppException("", e.getMessage());
        }
    }

    /**
     * Returns true only when every character is an ASCII digit. An empty string also gives true,
     * because the loop never runs.
     */
    private boolean digitCheck(String input) {
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

}
