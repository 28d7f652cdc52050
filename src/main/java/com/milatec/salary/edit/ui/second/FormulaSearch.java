/*
 * Shows a dialog for looking up the formula of a salary item. On setup it asks the salary service
 * for the items of the given unit and salary type. It loads them into a combo box, together with a
 * fixed income-tax entry. Choosing an entry fills the text area: the tax entry uses the person,
 * year and month passed to the constructor, and any other entry uses the item's stored formula.
 * The ok button closes the dialog.
 */
package com.milatec.salary.edit.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.ServiceFactory;

import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class FormulaSearch extends JDialog {

    private static final long serialVersionUID = 502683803200488786L;
    private ISalaryManage salaryManage = null;
    private FTextArea textarea_formula = null;
    private FComboBox combo_formulaitem = null;
    private String enCode = null;
    private String salType = null;
    private String perID = null;
    private String year = null;
    private String month = null;

    public FormulaSearch(JFrame owner, String enCode, String salType, String perID,
            String year, String month) {
        // init catches its own exceptions and only logs them, so this outer catch only sees what
        // escapes that handler.
        super(owner);
        this.enCode = enCode;
        this.salType = salType;
        this.perID = perID;
        this.year = year;
        this.month = month;
        try {
            init();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void init() throws Exception {
        try {
            UIControlFactory uicontrolfactory = new UIControlFactory(
                    "com/milatec/salary/edit/xml/second/FormulaSearch.xml");
            FPanel fpanel = (FPanel) uicontrolfactory
                    .createControlById("panel_main");
            getContentPane().add(fpanel);
            salaryManage = ServiceFactory.getSalaryManageService();
            List list = UITools.getControlByType(this, "button");
            for (int i = 0; list != null && i < list.size(); i++) {
                FButton fbutton = (FButton) list.get(i);
                fbutton.addMouseListener(new RefMouseAdapter(this));
            }
            textarea_formula = (FTextArea) fpanel.getSubControl("textarea_formula");
            combo_formulaitem = (FComboBox) fpanel.getSubControl("combo_formulaitem");
            // An empty code with false appears to request every item of the type, while the
            // listener later passes one code with true.
            List conditonList = salaryManage.getFormula(enCode, salType, "", false);
            String conditionRefModel = "#";
            if (conditonList.size() < 1) {
                conditionRefModel = "#";
            }
            // Build the combo box model as "+code#name" entries
            for (int i = 0; conditonList != null && i < conditonList.size(); i++) {
                Map map = (Map) conditonList.get(i);
                conditionRefModel = conditionRefModel + "+"
                        + map.get("salitem_code").toString() + "#"
                        + map.get("salitem_name").toString();
            }
            combo_formulaitem.setRefModel(conditionRefModel
                    + "+KSDS#所得税");
            combo_formulaitem.addValueChangeListener(new ValueChangeListener() {

                public void valueChanged(ValueChangeEvent event) {
                    // The new value is the code part of the chosen entry, so the appended "KSDS"
                    // entry matches here regardless of letter case.
                    String salItemCode = event.getNewValue().toString();
                    if ("ksds".equalsIgnoreCase(salItemCode)) {
                        textarea_formula.setValue(salaryManage.getKSDSFormula(
                                enCode, salType, perID, year, month));
                    } else {
                        List conditonList = salaryManage.getFormula(enCode, salType,
                                salItemCode, true);
                        // Only the first returned row's formula_name is shown, even if the service
                        // returns more than one.
                        textarea_formula.setValue(((Map) conditonList.get(0)).get(
                                "formula_name").toString());
                    }
                }
            });
            setSize(300, 360);
            setTitle("公式查询");
            setLocation(362, 202);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogClient.error(ex.getMessage());
        }
    }

    public void mouseClicked(MouseEvent e) {
        String id = "";
        // Only a left click looks up the source's id, through a reflective call to getId. Other
        // buttons leave id empty, so no branch below matches.
        if (e.getButton() == MouseEvent.BUTTON1) {
            try {
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception ex) {
                LogClient.error(ex.getMessage());
                return;
            }
        }
        // btn_ok is the only id handled, and it just closes the dialog.
        if (id.equalsIgnoreCase("btn_ok")) {
            this.dispose();
        }
    }
}
