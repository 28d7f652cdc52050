/*
 * Provides a modal dialog that builds a batch-salary filter expression from enterprise, personnel
 * and salary items, and saves, loads and deletes named conditions through the salary service. Each
 * item button appends two things at once: a readable phrase to the read-only text area and an
 * expression fragment to finalCondition, so the two strings grow in step in click order. The
 * thirteenth-month checkbox adds or removes a matching prefix on both strings. Saving closes the
 * expression with a neutral term, and loading a saved row strips that term again. Exiting rebuilds
 * conditionRefModel from the stored conditions for the caller to read.
 */
package com.milatec.salary.edit.ui.second;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.ServiceFactory;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class SalaryBatchMainTermSet extends JDialog {
    /**
     * Obtained in init and used for every read and write of saved conditions; it stays null if
     * init fails before that step.
     */
    private ISalaryManage salaryManage = null;

    /**
     * Grows across every enterprise-item click and is never trimmed back to the start; only the
     * newly added tail is copied into finalCondition.
     */
    private String enCondition = "";     // 企业项目相关的条件表达式
    /**
     * Passed when saved conditions are listed and when new ones are added. setEnCode does not
     * reload the table, so the first load in init uses the initial value.
     */
    private String enCode = "";

    private String perCondition = "";    // 个人项目相关的条件表达式
    private String salCondition = "";    // 薪资项目相关的条件表达式

    String condition = "";   // 条件显示，只显示中文，没有字段名
    private String conditionRefModel = "";   // 由已保存条件的条件表达式和条件名称组成的ref model

    /**
     * Tag passed to every service call, so this dialog only sees and changes conditions stored
     * under it.
     */
    private String conditionFlag = "SALARYBATCH";

    /**
     * Map keys used to read a saved-condition row: the display text and the stored expression.
     */
    String condition_disp_value = "condition_disp_value";
    String condition_value = "condition_value";

    /**
     * Expression in click order, such as "EN.a > 5 and PER.b = 3". During editing it has no
     * closing term, and btn_save adds one.
     */
    String finalCondition = ""; //最终的保存至数据表的判断条件

    private FComboBox combo_enInfo = null;       // 企业项目选择combo box
    private FComboBox combo_enInfoCondition = null;     // 企业项目相关的条件选择combo box
    private FComboBox combo_enInfoAddOr = null;         // 与下一个条件相关 and or

    private FComboBox combo_perInfo = null;       // 人员项目选择combo box
    private FComboBox combo_perInfoCondition = null;     // 人员项目相关的条件选择combo box
    private FComboBox combo_perInfoAddOr = null;         // 与下一个条件相关 and or

    private FComboBox combo_salInfo = null;       // 薪资项目选择combo box
    private FComboBox combo_salInfoCondition = null;     // 薪资项目相关的条件选择combo box
    private FComboBox combo_salInfoAddOr = null;         // 与下一个条件相关 and or

    private FPanel panel_perItem = null;

    FTable table_condition = null;   // 已保存条件table

    private FTextArea tarea_term = null;                // 条件显示的tarea

    private FTextField text_enInfoCondition = null;     // 企业项目相关条件的输入text field
    private FTextField text_perInfoCondition = null;    // 人员项目相关条件的输入text field
    private FTextField text_salInfoCondition = null;    // 薪资项目相关条件的输入text field

    private FCheckBox check_isThirteen = null;
    private static final long serialVersionUID = 8374394318527109503L;

    /**
     * Filled only when btn_exit is pressed, as "+expression#name" pairs. Before that it returns
     * the empty initial value.
     */
    public String getConditionRefModel() {
        return conditionRefModel;
    }

    /**
     * Any exception from init is printed here and the dialog is still returned. init also catches
     * its own errors, so a failed build only shows up as a dialog with controls missing.
     */
    public SalaryBatchMainTermSet(JFrame f) {

        super(f);
        try {
            init();
            this.setModal(true);
            this.setSize(650, 450);
            this.setLocation(200, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init() throws Exception {
        try {
            String xml = "com/milatec/salary/edit/xml/second/SalaryBatchMainTermSet.xml";
            // The layout and its sub-controls come from this XML resource. Each getSubControl cast
            // below depends on the id and control type declared there.
            UIControlFactory factory = new UIControlFactory(xml.toString().trim());
            FPanel panel = (FPanel) factory.createControlById("panel_main");
            this.getContentPane().add(panel);

            combo_enInfo = (FComboBox) panel.getSubControl("combo_enInfo");
            combo_enInfoCondition = (FComboBox) panel.getSubControl("combo_enInfoCondition");
            combo_enInfoAddOr = (FComboBox) panel.getSubControl("combo_enInfoAddOr");

            combo_perInfo = (FComboBox) panel.getSubControl("combo_perInfo");
            combo_perInfoCondition = (FComboBox) panel.getSubControl("combo_perInfoCondition");
            combo_perInfoAddOr = (FComboBox) panel.getSubControl("combo_perInfoAddOr");

            combo_salInfo = (FComboBox) panel.getSubControl("combo_salInfo");
            combo_salInfoCondition = (FComboBox) panel.getSubControl("combo_salInfoCondition");
            combo_salInfoAddOr = (FComboBox) panel.getSubControl("combo_salInfoAddOr");

            panel_perItem = (FPanel) panel.getSubControl("panel_perItem");

            table_condition = (FTable) panel.getSubControl("table_condition");

            tarea_term = (FTextArea) panel.getSubControl("tarea_term");
            text_enInfoCondition = (FTextField) panel.getSubControl("text_enInfoCondition");
            text_perInfoCondition = (FTextField) panel.getSubControl("text_perInfoCondition");
            text_salInfoCondition = (FTextField) panel.getSubControl("text_salInfoCondition");

            check_isThirteen = (FCheckBox) panel.getSubControl("check_isThirteen");

            // The text area only shows the readable phrases. Users change it through the buttons,
            // which keeps it aligned with finalCondition.
            tarea_term.setEditable(false);
            panel_perItem.removeAll();

            // Every button found on the dialog gets a RefMouseAdapter bound to this dialog. The
            // public mouseClicked below handles the button ids.
            List list = UITools.getControlByType(this, "button");
            for (int i = 0; list != null && i < list.size(); i++) {
                ((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(this));
            }

            salaryManage = ServiceFactory.getSalaryManageService();

            /**
             * 企业项目ref_model
             */
            List enInfoList = salaryManage.getAllEnItem();
            // Builds a ref model of "+field_name#field_cname" entries, so two items a/A and b/B
            // give "+a#A+b#B". An empty list gives "#" instead. The personnel and salary models
            // below are built the same way.
            String refModelEnInfo = "";
            if (enInfoList.size() < 1) {
                refModelEnInfo = "#";
            }
            for (int i = 0; i < enInfoList.size(); ++i) {
                Map map = (Map) enInfoList.get(i);
                refModelEnInfo = refModelEnInfo + "+" + map.get("field_name").toString() + "#" + map.get("field_cname");
            }
            combo_enInfo.setRefModel(refModelEnInfo);

            /**
             * 人员项目ref_model
             */
            List perInfoList = salaryManage.getAllPerItem();
            String refModelPerInfo = "";
            if (perInfoList.size() < 1) {
                refModelPerInfo = "#";
            }
            for (int i = 0; i < perInfoList.size(); ++i) {
                Map map = (Map) perInfoList.get(i);
                refModelPerInfo = refModelPerInfo + "+" + map.get("field_name").toString() + "#" + map.get("field_cname");
            }
            combo_perInfo.setRefModel(refModelPerInfo);

            /**
             * 薪资项目ref_model
             */
            List salItemList = salaryManage.getAllSalItem();
            String salItemRefModel = "";
            if (salItemList.size() < 1) {
                salItemRefModel = "#";
            }
            for (int i = 0; i < salItemList.size(); ++i) {
                Map map = (Map) salItemList.get(i);
                salItemRefModel = salItemRefModel + "+" + map.get("field_name").toString() + "#" + map.get("field_cname");
            }
            combo_salInfo.setRefModel(salItemRefModel);


            // Keeps the display marker and the "sal.month = 13 and " prefix of finalCondition
            // together. The marker in the text area decides whether the prefix is already present,
            // so the two are only added or removed as a pair.
            check_isThirteen.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent arg0) {
                    String text = "";
                    String token = "";
                    String firstToken = "";
                    // The checkbox value is compared as the text "true" or "false". Any other
                    // value changes nothing.
                    if (check_isThirteen.getValue().toString().equals("true")) {
                        text = "";
                        text = tarea_term.getValue().toString();
                        StringTokenizer tokens = new StringTokenizer(text, " ");
                        if (tokens.hasMoreTokens()) {
                            firstToken = tokens.nextElement().toString();
                            // The marker is already there, so the text is set back unchanged and
                            // the prefix is not added a second time.
                            if (firstToken.equals("替换第十三月工资:")) {
                                tarea_term.setValue(text);
                            } else {
                                text = " " + "替换第十三月工资:" + " " + text;
                                // With the prefix added, "EN.a > 5 and " becomes "sal.month = 13
                                // and EN.a > 5 and ", so only month-13 rows match.
                                finalCondition = "sal.month = 13 and " + finalCondition;
                                tarea_term.setValue(text);
                            }
                        } else {
                            // Empty text has no tokens, so the marker and the prefix are added the
                            // same way as for text without the marker.
                            text = " " + "替换第十三月工资:" + " " + text;
                            finalCondition = "sal.month = 13 and " + finalCondition;
                            tarea_term.setValue(text);
                        }
                    } else if (check_isThirteen.getValue().toString().equals("false")) {
                        text = tarea_term.getValue().toString();
                        StringTokenizer tokens2 = new StringTokenizer(text, " ");
                        if (tokens2.hasMoreTokens()) {
                            firstToken = tokens2.nextElement().toString();
                        }
                        if (!text.equals("")) {
                            if (firstToken.equals("替换第十三月工资:")) {
                                // Rebuilds the display from the tokens after the marker. Each
                                // token gets a leading single space, so runs of spaces collapse to
                                // one.
                                StringTokenizer tokens = new StringTokenizer(text, " ");
                                tokens.nextElement();
                                text = "";
                                while (tokens.hasMoreTokens()) {
                                    token = tokens.nextElement().toString();
                                    text = text + " " + token;
                                }
                                tarea_term.setValue(text);
                                text = finalCondition;
                                // 去掉开头的 "sal.month = 13 and"
                                StringTokenizer finalTokens = new StringTokenizer(text, " ");
                                text = "";
                                // Skips the four prefix tokens "sal.month", "=", "13" and "and",
                                // then rejoins the rest with leading spaces. "sal.month = 13 and
                                // EN.a > 5 and " becomes " EN.a > 5 and", which loses the trailing
                                // space.
                                if (finalTokens.countTokens() >= 4) {
                                    finalTokens.nextElement();
                                    finalTokens.nextElement();
                                    finalTokens.nextElement();
                                    finalTokens.nextElement();
                                }
                                while (finalTokens.hasMoreTokens()) {
                                    token = finalTokens.nextElement().toString();
                                    text = text + " " + token;
                                }
                                finalCondition = text;
                            }
                        }
                    }
                }
            });

            /**
             * 已保存条件table的事件监听
             */
            table_condition.addMouseListener(new MouseAdapter() {
                // Loads the first selected row into both the display text and finalCondition. The
                // enCondition, perCondition and salCondition fields are left as they are.
                public void mouseClicked(MouseEvent e) {
                    List list = table_condition.getSelectedData();
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    Map map = (Map) list.get(0);

                    condition = map.get(condition_disp_value).toString();
                    finalCondition = map.get(condition_value).toString();
                    // Strips the closing term that btn_save appended. A value ending in "1=1"
                    // loses four characters (" 1=1"), and one ending in "!=1" loses five ("
                    // 1!=1"). So "EN.a > 5 and  1=1" becomes "EN.a > 5 and ".
                    if (finalCondition.substring(finalCondition.length() - 3, finalCondition.length()).equals("1=1")) {
                        finalCondition = finalCondition.substring(0, finalCondition.length() - 4);
                    } else if (finalCondition.substring(finalCondition.length() - 3, finalCondition.length()).equals("!=1")) {
                        finalCondition = finalCondition.substring(0, finalCondition.length() - 5);
                    }
                    refreshConditonTArea();
                }
            });

            /**
             * 1.该模块界面启动时，刷新一次已保存的条件表格
             */
            refreshConditonTable();

        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
    }

    /**
     * 1.该模块界面启动时，刷新一次已保存条件的表格
     * 2.已保存条件保存或者删除后，刷新一次已保存条件的表格
     */
    public void refreshConditonTable() {
        // Loads the conditions stored under conditionFlag and enCode into the table. It is called
        // at startup and after each delete or save attempt.
        List conditonTableList = salaryManage.getConditionListByEncode(conditionFlag, enCode);
        table_condition.setData(conditonTableList);
    }

    /**
     * 已保存条件的表格点击后，刷新条件显示
     */
    public void refreshConditonTArea() {
        // Shows only the display text of the loaded condition. finalCondition is set by the caller
        // before this runs.
        tarea_term.setValue(condition);
    }


    /**
     * Maps the operator combo's code to a comparison sign: "0" gives ">", "1" "<", "2" "=", "3"
     * "<=" and "4" ">=". Any other code gives an empty string.
     */
    public String switchSymbol(String sign) {

        String str = "";

        if (sign.equals("0")) {
            str = ">";
        } else if (sign.equals("1")) {
            str = "<";
        } else if (sign.equals("2")) {
            str = "=";
        } else if (sign.equals("3")) {
            str = "<=";
        } else if (sign.equals("4")) {
            str = ">=";
        }
        return str;
    }

    /**
     * Handles button clicks by id. Only a left click reads the id, so any other button leaves id
     * empty and no branch runs.
     */
    public void mouseClicked(MouseEvent e) {
        String id = "";
        if (e.getButton() == MouseEvent.BUTTON1) {
            try {
                // The source's getId method is called by reflection. If the lookup or call fails,
                // the error is logged and the click is ignored.
                Class cls = e.getSource().getClass();
                Method method = cls.getMethod("getId", null);
                id = (String) method.invoke(e.getSource(), null);
            } catch (Exception ex) {
                LogClient.error(ex.getMessage());
                return;
            }
        }

        if (id.equalsIgnoreCase("btn_exit")) {
            List conditonList = salaryManage.getConditionListByEncode(conditionFlag, enCode);
            // Rebuilds the ref model as "+condition_value#condition_name" for each saved
            // condition, so the caller can offer them after the dialog closes. This local variable
            // shadows the field until it is assigned below.
            String conditionRefModel = "";
            for (int i = 0; i < conditonList.size(); ++i) {
                Map map = (Map) conditonList.get(i);
                conditionRefModel = conditionRefModel + "+" + map.get(condition_value).toString() + "#" + map.get("condition_name").toString();
            }
            this.conditionRefModel = conditionRefModel;
            dispose();
        } else if (id.equalsIgnoreCase("btn_clean")) {
            // Resets the display and all four expression strings together, so a new condition
            // starts from nothing.
            tarea_term.setValue("");
            finalCondition = "";
            enCondition = "";
            perCondition = "";
            salCondition = "";
        } else if (id.equalsIgnoreCase("btn_delete")) {
            // Deletes by the selected row's name under conditionFlag. On failure the table is not
            // refreshed.
            List selected = table_condition.getSelectedData();
            if (selected == null || selected.isEmpty()) {
                return;
            }
            Map map = (Map) selected.get(0);
            String str = map.get("condition_name").toString();
            try {
                salaryManage.delCondition(str, conditionFlag);
                MessageBox.msgBox(Global.mainFrame, "删除成功！", 2);
                refreshConditonTable();
            } catch (AppException ex) {
                MessageBox box = new MessageBox("删除失败！", ex.getMessage(), 2, 1);
                box.setVisible(true);
            }
        } else if (id.equalsIgnoreCase("btn_enInfoOK")) {
            // Records the old length so that only this click's fragment, after trimming, is
            // appended to finalCondition.
            int start = enCondition.length();
            // Fragment layout is "EN.<field> <sign> <value> <connector> ". The display line below
            // adds the matching readable names in the same order.
            enCondition = enCondition + "EN." + combo_enInfo.getValue().toString() + " " + switchSymbol(combo_enInfoCondition.getValue().toString())
                    + " " + text_enInfoCondition.getValue().toString() + " " + combo_enInfoAddOr.getValue().toString() + " ";
            tarea_term.setValue(tarea_term.getValue() + " "
                    + combo_enInfo.getRefModel().getNameByValue(combo_enInfo.getValue()) + " "
                    + combo_enInfoCondition.getRefModel().getNameByValue(combo_enInfoCondition.getValue())
                    + " " + text_enInfoCondition.getValue().toString() + " "
                    + combo_enInfoAddOr.getRefModel().getNameByValue(combo_enInfoAddOr.getValue()) + " ");
            // A connector value ending in "1=1" or "!=1" is cut off together with the spaces
            // around it. With "1=1", "EN.a > 5 1=1 " loses five characters and becomes "EN.a > 5".
            // With "1!=1", the six characters " 1!=1 " are removed.
            if (enCondition.substring(enCondition.length() - 4, enCondition.length()).equals("1=1 ")) {
                enCondition = enCondition.substring(0, enCondition.length() - 5);
            } else if (enCondition.substring(enCondition.length() - 4, enCondition.length()).equals("!=1 ")) {
                enCondition = enCondition.substring(0, enCondition.length() - 6);
            }
            // Appending only the new tail keeps finalCondition in click order across all three
            // groups. For example, "EN.a > 5 and " followed by "PER.b = 3" gives "EN.a > 5 and
            // PER.b = 3".
            finalCondition = finalCondition + enCondition.substring(start);
        } else if (id.equalsIgnoreCase("btn_perInfoOK")) {
            int start = perCondition.length();
            // Same steps as the enterprise branch, using the "PER." prefix and the personnel
            // controls.
            perCondition = perCondition + "PER." + combo_perInfo.getValue().toString() + " " + switchSymbol(combo_perInfoCondition.getValue().toString())
                    + " " + text_perInfoCondition.getValue().toString() + " " + combo_perInfoAddOr.getValue().toString() + " ";
            tarea_term.setValue(tarea_term.getValue() + " "
                    + combo_perInfo.getRefModel().getNameByValue(combo_perInfo.getValue()) + " "
                    + combo_perInfoCondition.getRefModel().getNameByValue(combo_perInfoCondition.getValue())
                    + " " + text_perInfoCondition.getValue().toString() + " "
                    + combo_perInfoAddOr.getRefModel().getNameByValue(combo_perInfoAddOr.getValue()) + " ");
            if (perCondition.substring(perCondition.length() - 4, perCondition.length()).equals("1=1 ")) {
                perCondition = perCondition.substring(0, perCondition.length() - 5);
            } else if (perCondition.substring(perCondition.length() - 4, perCondition.length()).equals("!=1 ")) {
                perCondition = perCondition.substring(0, perCondition.length() - 6);
            }
            finalCondition = finalCondition + perCondition.substring(start);
        } else if (id.equalsIgnoreCase("btn_salInfoOK")) {
            int start = salCondition.length();
            // Same steps as the enterprise branch, using the "SAL." prefix and the salary
            // controls.
            salCondition = salCondition + "SAL." + combo_salInfo.getValue().toString() + " " + switchSymbol(combo_salInfoCondition.getValue().toString())
                    + " " + text_salInfoCondition.getValue().toString() + " " + combo_salInfoAddOr.getValue().toString() + " ";
            tarea_term.setValue(tarea_term.getValue() + " "
                    + combo_salInfo.getRefModel().getNameByValue(combo_salInfo.getValue()) + " "
                    + combo_salInfoCondition.getRefModel().getNameByValue(combo_salInfoCondition.getValue())
                    + " " + text_salInfoCondition.getValue().toString() + " "
                    + combo_salInfoAddOr.getRefModel().getNameByValue(combo_salInfoAddOr.getValue()) + " ");
            if (salCondition.substring(salCondition.length() - 4, salCondition.length()).equals("1=1 ")) {
                salCondition = salCondition.substring(0, salCondition.length() - 5);
            } else if (salCondition.substring(salCondition.length() - 4, salCondition.length()).equals("!=1 ")) {
                salCondition = salCondition.substring(0, salCondition.length() - 6);
            }
            finalCondition = finalCondition + salCondition.substring(start);
        } else if (id.equalsIgnoreCase("btn_save")) {
            // The check looks at the display text, not at finalCondition.
            if (tarea_term.getValue().toString().equals("")) {
                MessageBox.msgBox(Global.mainFrame, "请输入条件内容！", 0);
            } else {
                boolean flag = true;
                // Asks again until a save succeeds or the input dialog is cancelled. A refused
                // overwrite, an empty name or a failed save all lead back to the prompt.
                while (flag) {
                    String conditionName = JOptionPane.showInputDialog(this, "条件名称", "添加条件");
                    if (conditionName == null) {
                        // 取消输入
                        break;
                    }
                    if (conditionName.equals("")) {
                        MessageBox.msgBox(Global.mainFrame, "请输入条件名称！", 0);
                    } else {
                        boolean exist = false;
                        // A name counts as a duplicate only among the conditions listed for
                        // conditionFlag and enCode.
                        List conditonList = salaryManage.getConditionListByEncode(conditionFlag, enCode);
                        for (int i = 0; i < conditonList.size(); ++i) {
                            Map map = (Map) conditonList.get(i);
                            if (map.get("condition_name").toString().equals(conditionName)) {
                                exist = true;
                            }
                        }

                        if (exist) {
                            MessageBox mes = new MessageBox("条件名称重复，是否覆盖？", 2, 3);
                            mes.setVisible(true);
                            // A result of 1 from the three-option box is taken as consent to
                            // overwrite.
                            if (mes.getResult() == 1) {

                                // When the expression does not already end in "1", a neutral term
                                // is added after the trailing connector. The choice compares the
                                // last 'd' and the last 'r' anywhere in the string. "x or" gets "
                                // 1!=1", which still evaluates as x, and "x and" gets " 1=1",
                                // which also evaluates as x.
                                if (!finalCondition.substring(finalCondition.length() - 1).equals("1")) {
                                    if (finalCondition.lastIndexOf("d") < finalCondition.lastIndexOf("r")) {
                                        finalCondition = finalCondition + " 1!=1";
                                    } else if (finalCondition.lastIndexOf("d") > finalCondition.lastIndexOf("r")) {
                                        finalCondition = finalCondition + " 1=1";
                                    }
                                }
                                try {
                                    // The update passes the display text, the name, the closed
                                    // expression and conditionFlag. finalCondition keeps its
                                    // closing term afterwards.
                                    salaryManage.updateCondition(tarea_term.getValue().toString(),
                                            conditionName, finalCondition, conditionFlag);
                                    MessageBox.msgBox(Global.mainFrame, "更新成功！", 2);
                                    flag = false;
                                } catch (AppException ex) {
                                    MessageBox box = new MessageBox("更新失败！", ex.getMessage(), 1, 1);
                                    box.setVisible(true);
                                }
                            }

                        } else {
                            // Same closing-term rule as the overwrite branch, applied before a new
                            // condition is added.
                            if (!finalCondition.substring(finalCondition.length() - 1).equals("1")) {
                                if (finalCondition.lastIndexOf("d") < finalCondition.lastIndexOf("r")) {
                                    finalCondition = finalCondition + " 1!=1";
                                } else if (finalCondition.lastIndexOf("d") > finalCondition.lastIndexOf("r")) {
                                    finalCondition = finalCondition + " 1=1";
                                }
                            }
                            try {
                                // A new condition is stored with enCode as well, so it shows up in
                                // listings for the same enCode.
                                salaryManage.addConditionNew(tarea_term.getValue().toString(),
                                        conditionName, finalCondition, conditionFlag, enCode);
                                MessageBox.msgBox(Global.mainFrame, "添加成功！", 2);
                                flag = false;
                            } catch (AppException ex) {
                                MessageBox box = new MessageBox("更新失败！", ex.getMessage(), 2, 1);
                                box.setVisible(true);
                            }
                        }
                        // Runs after every named attempt, whether it succeeded, failed or was
                        // refused, so the table matches what is stored.
                        refreshConditonTable();
                    }
                }
            }
        }
    }

    public String getEnCode() {
        return enCode;
    }

    /**
     * Only stores the value. Call refreshConditonTable afterwards to list conditions for the new
     * code.
     */
    public void setEnCode(String enCode) {
        this.enCode = enCode;
    }
}
