/*
 * Shows a modal dialog where the user picks a back-pay range (start and end year and month) for
 * one person's salary, shows an average amount the salary service computes for that range, and on
 * OK saves a back-pay record and passes the recalculated salary to the caller. initialize builds
 * the controls from an XML layout. It fills the range from the person's latest stored back-pay
 * row, or else from the month before the pay month, and makes both month combos recompute through
 * refreshReissue. mouseClicked handles OK and Cancel: OK runs processData, which calls checkData
 * first, then calls okAction(XMLData) on the adaptee by reflection. setData and setViewList must
 * be called before initialize, which reads both.
 */
package com.milatec.salary.util.commonui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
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
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.ISalaryManage;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;

public class SalaryBfInput extends JDialog {
	
    protected static final long serialVersionUID = 1L;

    protected FInputPanel inputpanel;
    protected FScrollPane scrollpane;

    protected FButton btn_ok;
    protected FTextField txt_bfyear;
    protected FTextField txt_endyear;
    private FComboBox comb_startmonth;
    private FComboBox comb_endmonth;
    protected FTextField txt_ytotal;
    protected FTextField txt_ytax;
    protected FButton btn_cancel;

    protected ISalaryManage salaryManage;
    protected Map perSalaryInfoMap;

    /**
     * The range currently in effect, stored as strings. initialize and the month listeners refresh
     * it, and checkData passes it to checkMonths.
     */
    private String startYear;
    private String endYear;
    private String startMonth;
    private String endMonth;

    protected Object adaptee;
    protected String funcName;
    protected XMLData data;
    protected XMLData resultData;
    /**
     * Created in the constructor, so it is never null. On OK it gathers the range, the total and
     * the tax, which are then copied into the saved record.
     */
    protected XMLData resultTax;
    private List itemList;
    private List viewList;
    
    protected String flag = "0";
    protected String xml;
    protected String viewName;
    
    String curYear;
    
    protected boolean continuous = true;//是否支持连录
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
	
	public String getCurrentYear() {
		return curYear;
	}
	public void setCurrentYear(String year) {
		this.curYear = year;
	}
    
    /**
     * Resets every field, then keeps the three arguments. initialize and mouseClicked cast
     * perSalaryInfoMap to XMLData and read month, chr_id and bfgzyfe from it. OK also reads
     * per_id, year, en_id, en_code, bill_id and saltype_code, so all of these must be present.
     */
    public SalaryBfInput(Frame owner, Object adaptee,
            ISalaryManage salaryManage, Map perSalaryInfoMap) {
        super(owner);
        inputpanel = null;
        scrollpane = null;
        btn_ok = null;
        txt_bfyear = null;
        txt_endyear = null;
        comb_startmonth = null;
        comb_endmonth = null;
        txt_ytotal = null;
        txt_ytax = null;
        btn_cancel = null;
        this.salaryManage = null;
        this.perSalaryInfoMap = null;
        startYear = null;
        endYear = null;
        startMonth = null;
        endMonth = null;
        this.adaptee = null;
        this.funcName = "";
        data = null;
        resultData = null;
        resultTax = new XMLData();
        itemList = null;
        viewList = null;
        flag = "0";
        xml = null;
        viewName = null;
        curYear = null;
        
        this.adaptee = adaptee;
        this.salaryManage = salaryManage;
        this.perSalaryInfoMap = perSalaryInfoMap;
    }

    public List getItemList() {
        return itemList;
    }

    public void setItemList(List itemList) {
        this.itemList = itemList;
    }

    public void setData(XMLData data) {
        this.data = data;
    }

    public XMLData getData() {
        return data;
    }

    public void setViewList(List viewList) {
        this.viewList = viewList;
    }

    public List getViewList() {
        return viewList;
    }

    public void initialize() throws Exception {
        xml = "com/milatec/salary/edit/xml/second/SalaryBfInput.xml";
        String _thisXML = xml ;
        UIControlFactory factory = new UIControlFactory(_thisXML.toString()
                .trim());
        FPanel panel = (FPanel) factory.createControlById("panel_main");
        getContentPane().add(panel);
        btn_ok = (FButton) panel.getSubControl("btn_ok");
        btn_cancel = (FButton) panel.getSubControl("btn_cancel");
        txt_bfyear = (FTextField) panel.getSubControl("text_year");
        txt_endyear = (FTextField) panel.getSubControl("text_endyear");
        comb_startmonth = (FComboBox) panel.getSubControl("combo_startmonth");
        comb_endmonth = (FComboBox) panel.getSubControl("combo_endmonth");
        txt_ytotal = (FTextField) panel.getSubControl("text_total");
        txt_ytax = (FTextField) panel.getSubControl("text_tax");
        txt_ytax.setVisible(false);
        scrollpane = (FScrollPane) panel.getSubControl("scrollpane");
        inputpanel = new FInputPanel();
        inputpanel.removeAllSubControls();
        // Builds the entry fields from viewList, so viewList must already be set.
        inputpanel.create("121001004", null, null, viewList);
        // Builds an aggregate select list from the keys of data, in the form "sum(k)  k ," for
        // each key k. For keys a and b this gives "sum(a)  a ,sum(b)  b ,", and the substring at
        // the later query drops the final comma. A null data throws here.
        StringBuffer sb = new StringBuffer();
        Set set = data.keySet();
        for (Iterator iterator = set.iterator(); iterator.hasNext();) {
            String key = (String) iterator.next();
            sb.append((new StringBuffer()).append("sum(").append(key).append(
                    ")  ").append(key).append(" ,").toString());
        }

        String field = sb.toString();
        String startValue = perSalaryInfoMap.get("month").toString();
        // A local variable. It is separate from the curYear field that setCurrentYear sets.
        String curYear = salaryManage.getCurYear();        
        
        //发放月份设为默认月份
        if (startValue.equals("1")) {
            startValue = "12";
            curYear = String.valueOf(Integer.parseInt(curYear) - 1);//获取年度,根据当前发放年度来取值
        } else {
            startValue = String.valueOf(Integer.parseInt(startValue) - 1);
        }
        // Reads this person's back-pay rows committed in the current year and pay month, newest
        // last_ver first, so list.get(0) is the most recent one.
        List list = salaryManage.getData("*", "sal_salarybf", (new StringBuffer())
                .append("and commit_year='").append(salaryManage.getCurYear())
                .append("'and commit_month='")
                .append(perSalaryInfoMap.get("month")).append("'and per_id='")
                .append(perSalaryInfoMap.get("chr_id")).append("'").append("order by last_ver desc").toString());

        String bfStartMonth = "";
        String bfEndMonth = "";
        String bfYear = "";
        String endYear = "";
        //获取最近的一条数据,把这个最近的补发年月赋予默认值.
        if (list != null && list.size() > 0) {
        	// For each stored field: if the key is present and not empty, its value sets the
        	// control. If the key is present but empty, the default is used. If the key is
        	// missing, the control is left untouched.
        	Map map = (Map)list.get(0);
        	if(map.get("bfyear")!=null){
        		bfYear = map.get("bfyear").toString();
        		if(!"".equalsIgnoreCase(bfYear))
                	txt_bfyear.setValue(bfYear);
                else
                	txt_bfyear.setValue(curYear);
        	}
        	if(map.get("endyear")!=null){
        		endYear = map.get("endyear").toString();
        		if(!"".equalsIgnoreCase(endYear))
                	txt_endyear.setValue(endYear);
                else
                	txt_endyear.setValue(curYear);
        	}
        	
        	if(map.get("bfstartmonth")!=null){
        		bfStartMonth = map.get("bfstartmonth").toString();
        		if(!"".equalsIgnoreCase(bfStartMonth))
                	comb_startmonth.setValue(bfStartMonth);
                else
                	comb_startmonth.setValue(startValue);
        	}
        	
        	if(map.get("bfendmonth")!=null){
        		bfEndMonth = map.get("bfendmonth").toString();
        		if(!"".equalsIgnoreCase(bfEndMonth))
                	comb_endmonth.setValue(bfEndMonth);
                else
                	comb_endmonth.setValue(startValue);
        	}
        	if(!"".equalsIgnoreCase(bfEndMonth))
        		comb_endmonth.setValue(bfEndMonth);
        	
            // Sums every data field over the stored rows that match the latest row's range and
            // this person. The summed result replaces list.
            list = salaryManage.getData(field.substring(0, field.length() - 1),"sal_salarybf",
                    (new StringBuffer()).append(" and bfstartmonth=").append(bfStartMonth)
                    .append(" and bfendmonth=").append(bfEndMonth).append("  and bf_year=")
                    .append(bfYear).append(" and per_id='")
                    .append(perSalaryInfoMap.get("chr_id")).append("'")
                    .toString());
            // Copies the latest row's non-blank values into data, so the panel opens with them.
            // The row must be an XMLData at runtime.
            copyNewDatatoData(data, (XMLData)map);       	
        }
        else
        {         
            // There is no stored row, so both months and both years take the default previous
            // period.
            comb_startmonth.setValue(startValue);
            comb_endmonth.setValue(startValue);
            txt_bfyear.setValue(curYear);
            txt_endyear.setValue(curYear);           
        }
        
        // Takes a snapshot of the range. Every control must hold a value by now, or toString
        // throws.
        this.startYear = txt_bfyear.getValue().toString();
        this.endYear = txt_endyear.getValue().toString();

        this.startMonth = comb_startmonth.getValue().toString();
        this.endMonth = comb_endmonth.getValue().toString();

        refreshReissue((XMLData) perSalaryInfoMap, this.startYear, this.endYear, this.startMonth, this.endMonth );

        // When the start month changes, both years are read again from the text fields and the
        // total is recomputed. Only the month combos have listeners, so an edited year takes
        // effect at the next month change or at OK.
        comb_startmonth.addValueChangeListener(new ValueChangeListener() {

            public void valueChanged(ValueChangeEvent arg0) {
                startMonth = comb_startmonth.getValue().toString();
                startYear = txt_bfyear.getValue().toString();
                SalaryBfInput.this.endYear = txt_endyear.getValue().toString();

                refreshReissue((XMLData) perSalaryInfoMap, startYear, SalaryBfInput.this.endYear, startMonth, endMonth );
            }
        });
        comb_endmonth.addValueChangeListener(new ValueChangeListener() {

            public void valueChanged(ValueChangeEvent arg0) {
                endMonth = comb_endmonth.getValue().toString();
                startYear = txt_bfyear.getValue().toString();
                SalaryBfInput.this.endYear = txt_endyear.getValue().toString();

                refreshReissue((XMLData) perSalaryInfoMap, startYear, SalaryBfInput.this.endYear, startMonth, endMonth );
            }
        });

        // Replaces bfgzyfe in data with the person's current value before the panel is filled.
        data.remove("bfgzyfe");
        data.put("bfgzyfe", perSalaryInfoMap.get("bfgzyfe"));
        inputpanel.setData(data);
        scrollpane.addControl(inputpanel);
        // The adapter is built with this dialog. mouseClicked below tells the two buttons apart by
        // their ids.
        RefMouseAdapter ma = new RefMouseAdapter(this);
        btn_ok.addMouseListener(ma);
        btn_cancel.addMouseListener(ma);
        setResizable(false);
        setLocation(400, 100);
        setSize(400, 530);
        // Because the dialog is modal, showing it blocks the caller until dispose is called.
        setModal(true);
    }

    /**
     * The id is resolved only for button 1, by calling getId through reflection. For any other
     * button the id stays empty, so nothing happens. If the lookup fails, the error is logged and
     * the click is ignored.
     */
    public void mouseClicked(MouseEvent e) {
        String id = "";
        if (e.getButton() == 1)
            try {
                java.lang.reflect.Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception e2) {
                LogClient.error(e2.getMessage());
                return;
            }
        if (id.equalsIgnoreCase("btn_ok")) {
            try {
                int endMonth = Integer.parseInt(this.comb_endmonth.getValue().toString());//结束月份
                int currentMonth = Integer.parseInt(this.perSalaryInfoMap.get("month").toString());//当前工资发放月份
                int _endYear = Integer.parseInt(this.txt_endyear.getValue().toString());//结束年度
                int currentYear = Integer.parseInt(Global.getSetYear());//当前工资发放年度
                // Accepts the range only if the end period is strictly before the pay period. With
                // a pay period of year Y, month 6: Y/5 passes, Y/6 fails, and (Y-1)/12 passes.
                // Here the year comes from Global.getSetYear, while initialize uses
                // salaryManage.getCurYear.
                if (_endYear < currentYear || (_endYear == currentYear && endMonth < currentMonth)) {
                    resultData = inputpanel.getData();
                    // Validation failures raise AppException, which the outer catch shows as a
                    // message.
                    processData(resultData);
                    resultTax.put("bfyear", txt_bfyear.getValue().toString());
                    resultTax.put("endyear", txt_endyear.getValue().toString());
                    resultTax.put("bfstartmonth", comb_startmonth.getValue().toString());
                    resultTax.put("bfendmonth", comb_endmonth.getValue().toString());
                    resultTax.put("yssepjs", txt_ytotal.getValue().toString());
                    // The tax is computed from the total text as it stands at the moment of the
                    // click.
                    String yTax = salaryManage.getAveragePayedTaxUserNse(txt_ytotal.getValue().toString(), perSalaryInfoMap );
                    resultTax.put("ystax", yTax);
                    System.out.println(resultTax.get("ystax"));
                    resultTax.put("last_ver", Tools.getCurrDate());
                    // The record is built in layers: first the person and period keys, then the
                    // panel values, then resultTax, then fixed zero values. Each later put
                    // overrides any earlier put with the same key, so changing this order changes
                    // what gets saved.
                    XMLData bfdata = new XMLData();
                    String fieldName = "";
                    bfdata.put("per_id", perSalaryInfoMap.get("per_id").toString());
                    bfdata.put("year", perSalaryInfoMap.get("year").toString());
                    bfdata.put("month", perSalaryInfoMap.get("month").toString());
                    bfdata.put("en_id", perSalaryInfoMap.get("en_id").toString());
                    bfdata.put("en_code", perSalaryInfoMap.get("en_code").toString());
                    // The commit year and month come from the pay period, which matches the lookup
                    // initialize uses to find the latest row.
                    bfdata.put("commit_year", perSalaryInfoMap.get("year").toString());
                    bfdata.put("commit_month", perSalaryInfoMap.get("month").toString());
                    bfdata.put("bill_id", perSalaryInfoMap.get("bill_id").toString());
                    bfdata.put("saltype_code", perSalaryInfoMap.get("saltype_code").toString());
                    for (Iterator iter = resultData.keySet().iterator(); iter.hasNext();) {
                    	fieldName = iter.next().toString();
                        bfdata.put(fieldName, resultData.get(fieldName).toString());
                    }

                    for (Iterator iter = resultTax.keySet().iterator(); iter.hasNext();) {
                        fieldName = iter.next().toString();
                        bfdata.put(fieldName, resultTax.get(fieldName).toString());
                    }

                    // These go in last so that zero values replace any same-named values from the
                    // panel or from resultTax.
                    bfdata.put("bf_year", "0");
                    bfdata.put("bf_month", "0");
                    bfdata.put("gzxz", "0");
                    bfdata.put("bfgz", "0.00");
                    bfdata.put("bfgzyfe", "0.00");
                    bfdata.put("ksds", "0.00");
                    bfdata.put("kfxj", "0.00");
                    // Saves the record, then asks the service for the person's salary recalculated
                    // with this back pay.
                    salaryManage.updateBfSalary(bfdata, "#SAL_SALARYBF#", "0");
                    XMLData personSalary = salaryManage.getAfterBfSalary(
                            (XMLData) perSalaryInfoMap, bfdata);
                    try {
                        // Looks up a public okAction(XMLData) on the adaptee. If it is missing or
                        // throws, the stack trace is printed and the dialog stays open.
                        Class param[] = new Class[1];
                        param[0] = Class.forName("com.milatec.pf.util.XMLData");
                        funcName = "okAction";
                        java.lang.reflect.Method m = adaptee.getClass().getMethod(funcName, param);
                        Object args[] = new Object[1];
                        args[0] = personSalary;
                        m.invoke(adaptee, args);
                        // The dialog closes only after okAction returns normally.
                        dispose();
                    } catch (Exception e1) {
                    	e1.printStackTrace();
                    }
                } else {
                    // Shown when the end period is not before the pay period.
                    MessageBox.msgBox(Global.mainFrame, "\u7ed3\u675f\u6708\u4efd\u4e0d\u80fd\u5927\u4e8e\u5f53\u524d\u6708\u4efd\uff01", 2);
                }
            } catch (Exception appe) {
                // Also catches NumberFormatException from non-numeric year or month values.
                MessageBox.msgBox(Global.mainFrame, appe.getMessage(), 1);
            }
        } else if (id.equalsIgnoreCase("btn_cancel"))
            dispose();
    }

    /**
     * Calls checkMonths, which only shows a warning. It then recomputes the month count from the
     * controls and throws if the count is not positive. Finally, every input field of the panel
     * must have a non-null value in data. Any exception is rethrown as an AppException that keeps
     * the same message.
     */
    protected void checkData(XMLData data) throws AppException {
        try {
            checkMonths(startYear, endYear, startMonth, endMonth);
            // Years Y to Y+1 with months 11 to 2 give 12 + 2 - 11 + 1 = 4 months. The same year
            // with months 2 to 1 gives 0, which is rejected.
            int months = (Integer.parseInt(txt_endyear.getValue().toString()) - Integer.parseInt(txt_bfyear.getValue().toString())) * 12
                    + Integer.parseInt(comb_endmonth.getValue().toString()) - Integer.parseInt(comb_startmonth.getValue().toString()) + 1;
            if (months <= 0)
                throw new AppException("", "\u8bf7\u786e\u8ba4\u8865\u53d1\u5e74\u5ea6\u6708\u4efd\u662f\u5426\u6b63\u786e\uff01");
            List l = inputpanel.getAllInputFields();
            for (int i = 0; i < l.size(); i++) {
                String fieldName = ((FControlDTO) l.get(i)).toXMLData().get(
                        "id").toString();
                String cnName = ((FControlDTO) l.get(i)).toXMLData().get(
                        "title").toString();
                if (data.get(fieldName) == null)
                    throw new AppException("", (new StringBuffer()).append(
                            cnName).append("\u7684\u503c\u4e0d\u80fd\u4e3a\u7a7a\uff01").toString());
            }

        } catch (Exception e) {
        	e.printStackTrace();
            throw new AppException("", e.getMessage());
        }
    }

    /**
     * Runs checkData, then writes the derived values into resultData rather than into the
     * parameter. In mouseClicked the two are the same object.
     */
    protected void processData(XMLData data) throws AppException {
        checkData(data);
        String fieldID = null;
        String fieldCode = null;
        String fieldName = null;
        List list = UITools.getControlByType(inputpanel, "treeassist");
        for (int i = 0; i < list.size(); i++) {
            fieldID = ((FTreeAssistInput) list.get(i)).getId();
            // replaceAll swaps every "id" in the id. For example, "dept_id" gives "dept_code" and
            // "dept_name", and the selection's chr_id, chr_code and chr_name are stored under
            // them. A null selection writes nothing.
            fieldCode = fieldID.replaceAll("id", "code");
            fieldName = fieldID.replaceAll("id", "name");
            XMLData selectData = ((FTreeAssistInput) list.get(i))
                    .getSelectedData();
            if (selectData != null) {
                resultData.put(fieldID, selectData.get("chr_id"));
                resultData.put(fieldCode, selectData.get("chr_code"));
                resultData.put(fieldName, selectData.get("chr_name"));
            }
        }

        // Combos with an empty value are skipped. If an id contains "code" after position 0, such
        // as "type_code", the display name is stored under "type_name". Otherwise the raw value is
        // stored under the combo's own id.
        list = UITools.getControlByType(inputpanel, "combobox");
        for (int i = 0; i < list.size(); i++) {
            if (((FComboBox) list.get(i)).getValue() == null
                    || ((FComboBox) list.get(i)).getValue().toString().length() < 1)
                continue;
            fieldCode = ((FComboBox) list.get(i)).getId();
            if (fieldCode.lastIndexOf("code") > 0) {
                fieldName = fieldCode.replaceAll("code", "name");
                resultData.put(fieldName, ((FComboBox) list.get(i))
                        .getRefModel().getNameByValue(
                                ((FComboBox) list.get(i)).getValue()
                                        .toString()));
            } else {
                resultData.put(fieldCode, ((FComboBox) list.get(i)).getValue()
                        .toString());
            }
        }
    }

    /**
     * Asks the service for the average amount over the range, then for the tax on that amount. The
     * amount is shown in the total field and the tax goes into the hidden tax field.
     */
    private void refreshReissue(XMLData person, String startYear, String endYear, String startMonth, String endMonth) {
        checkMonths(startYear, endYear, startMonth, endMonth);
        String averageYnssde = salaryManage.getAverageToPayedTax(person, startYear, endYear, startMonth, endMonth );
        String averageYns = salaryManage.getAveragePayedTaxUserNse(averageYnssde, perSalaryInfoMap);
        txt_ytotal.setValue(averageYnssde);
        txt_ytax.setValue(averageYns);
    }

    /**
     * Counts the months in the range. For example, year Y month 3 to year Y month 5 gives 3. A
     * count of zero or less shows a warning, but the method returns normally in every case.
     * Non-numeric input throws NumberFormatException to the caller.
     */
    private void checkMonths(String startYear, String endYear, String startMonth, String endMonth ) {
        int start_year = Integer.parseInt(startYear);
        int end_year = Integer.parseInt(endYear);
        int start_month = Integer.parseInt(startMonth);
        int end_month = Integer.parseInt(endMonth);
        int months = (end_year - start_year) * 12 + end_month - start_month + 1;
        if (months <= 0) {
            MessageBox.msgBox(Global.mainFrame, "\u8bf7\u68c0\u67e5\u8865\u53d1\u5e74\u5ea6\u6708\u4efd\u662f\u5426\u6b63\u786e\uff01", 2);
            return;
        } else {
            return;
        }
    }

    /**
     * Skips values that are null, the text "null", or blank, so stored gaps never erase existing
     * entries. Every other key is removed and put again with the new value.
     */
    private void copyNewDatatoData(XMLData data, XMLData newData) {
        Object value;

        for (Iterator keyIterator = newData.keySet().iterator(); keyIterator.hasNext(); ) {
            String key = (String) keyIterator.next();

            value = newData.get(key);
            if (value == null || value.toString().equals("null") || value.toString().trim().length() <= 0) {
                continue;
            }
            data.remove(key);
            data.put(key, value);
        }
    }
}
