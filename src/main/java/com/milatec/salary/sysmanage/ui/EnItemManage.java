/*
 * Maintains a list of item definitions in an editable, sortable FListPanel. It loads the list on
 * each activation, saves the whole list back, and prints a labelled copy. initize builds the
 * layout from XML, wires all buttons to one RefMouseAdapter and watches the enabled_sub combo.
 * Through that combo, disabling an item that is already used elsewhere is refused and reverted.
 * mouseClicked finds the button id by reflection. btn_save sends listPanel's data to
 * enItemBean.saveAllEnItem, and btn_print maps coded columns to display text before handing a
 * second list to PrintUtil.
 */
package com.milatec.salary.sysmanage.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.sysmanage.ibs.IEnItemManage;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnItemManage extends FModulePanel {
    private static final long serialVersionUID = 10000000000L;

    private IEnItemManage enItemBean = null;

    private FPanel panel_01 = null;
    private FListPanel listPanel = null;

    /**
     * Holds the filter and ordering passed to getAllEnItem; refreshData reassigns it on each call.
     */
    private String condition = "";

    public void initize() {
        setLayout(new BorderLayout());
        try {
            UIControlFactory controlFactory = new UIControlFactory(
                    "com/milatec/salary/sysmanage/xml/EnItemManage.xml");
            FPanel panel_main = (FPanel) controlFactory
                    .createControlById("panel_main");
            add(panel_main);

            panel_01 = (FPanel) panel_main.getSubControl("panel_01");

            enItemBean = ServiceFactory
                    .getEnItemManageService();

            List list = UITools.getControlByType(this, "button");
            // One adapter instance serves every button, and mouseClicked tells the clicks apart by
            // id.
            RefMouseAdapter rma = new RefMouseAdapter(this);
            for (int i = 0; list != null && i < list.size(); i++) {
                ((FButton) list.get(i)).addMouseListener(rma);
            }

            listPanel = new FListPanel();
            // The same definition id is used again for the print copy in mouseClicked.
            listPanel.create("121003002");
            listPanel.setSortable(true);
            panel_01.addControl(listPanel);

            FComboBox enabled = (FComboBox) listPanel
                    .getSubControl("enabled_sub");

            enabled.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent event) {
                	listPanel.stopEditing();
                    // Works on the row being edited, the lead row of the selection.
                    Map map = (Map) listPanel.getDataByIndex(listPanel
                            .getSelectionModel().getLeadSelectionIndex());
                   
                    String isEabled = map.get("enabled")
                            .toString();
                    // Only a change to "0" is checked; any other value is accepted without a
                    // lookup.
                    if (isEabled.equals("0")) {
                        // The first check looks for the field name in SAL_ENITEM_SELECT. On a hit
                        // the row is set back to "1" and the second check, in the else branch, is
                        // skipped.
                        if (enItemBean.isUsed("#SAL_ENITEM_SELECT#",
                                "and #FIELD_NAME# = '"
                                        + quoteLiteral(map.get("field_name")) + "'")) {
                            MessageBox.msgBox(Global.mainFrame, map.get("field_cname")+" "+"已经被采集，不能被禁用！",
                                    2);
                            map.put("enabled", "1");
                            return;
                        } else if (enItemBean.isUsed(
                                "#SAL_FORMAT_INFO#",
                                "and #FIELD_CODE# = '"
                                        + quoteLiteral(map.get("field_name"))
                                        + "' and "
                                        + "#ITEM_FLAG#"
                                        + " = "
                                        + "2")) {
                            // A hit in the second check (field code with ITEM_FLAG 2 in
                            // SAL_FORMAT_INFO) also reverts the row's enabled value to "1".
                            MessageBox.msgBox(Global.mainFrame, map.get("field_cname")+" "+"已经在设置格式时被使用，不能被禁用！", 2);
                            map.put("enabled", "1");
                            
                            return;
                        }
                    }
                }
            });

        } catch (ControlException e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        this.setSize(800, 600);
        this.setVisible(true);
    }

    /**
     * Returns true for any list without inspecting it.
     */
    public boolean checkData(List saveData) {
        return true;
    }

    /**
     * Doubles each single quote so the value stays inside the quoted literal of the isUsed
     * condition; it's becomes it''s, and a null value becomes the text "null".
     */
    private static String quoteLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    public void mouseClicked(MouseEvent e) {
        String id = "";
        try {
            // A source without a public no-argument getId, or any failure invoking it, is logged
            // and the click is ignored.
            Method m = e.getSource().getClass().getMethod("getId", null);
            id = (String) m.invoke(e.getSource(), null);
        } catch (Exception ex) {
            LogClient.error(ex.getMessage());
            return;
        }

        if (id.equalsIgnoreCase("btn_save")) {
        	// Ends the open cell edit before getData is called, so the saved list is read after
        	// the edit.
        	listPanel.stopEditing();
        	try {
	            List saveData = listPanel.getData();
	            checkData(saveData);
	            enItemBean.saveAllEnItem(saveData);
	            MessageBox.msgBox(Global.mainFrame, "数据保存成功！",
	                    2);
        	} catch (AppException ex) {
        		// A failure from saveAllEnItem shows the exception text instead of the success
        		// message.
        		MessageBox.msgBox(Global.mainFrame, ex.getMessage(),
                        1);
			}

        } else if (id.equalsIgnoreCase("btn_print")) {
            if (listPanel.getData() != null) {

                // A separate panel is used so that relabelling never touches the rows on screen; a
                // failure in create is ignored.
                FListPanel list = new FListPanel();
                try {
                    list.create("121003002");
                } catch (Exception ex) {
                }
                List view_list = new ArrayList();

                List _list = listPanel.getData();
                for (int i = 0; i < _list.size(); i++) {
                    Map _map = (Map) _list.get(i);
                    Map map = new HashMap();
                    // Shallow copy of the row: the replacements below change only the copy's
                    // values.
                    map.putAll(_map);

                    String[][] editor = { { "0", "编委" },
                    		{ "1", "单位" },
                    		{ "2", "自动产生" }};
                    String value = (String) map.get("editor_flag");
                    // Null or the text "null" prints as empty; a code outside 0, 1 and 2 is left
                    // as it is, so "5" stays "5".
                    if (value!=null && !"null".equals(value)) {
                    	for (int k = 0; k < editor.length; k++) {
                            if (editor[k][0].equals(value)) {
                                map.put("editor_flag", editor[k][1]);
                                break;
                            }
                        }
                    } else {
                    	map.put("editor_flag", "");
                    }

                    // Shared by input_flag and enabled: "1" and "0" get labels, and any other
                    // value passes through unchanged.
                    String[][] flag = { { "1", "是" }, { "0", "否" } };
                    value = (String) map.get("input_flag");
                    for (int k = 0; k < flag.length; k++) {
                        if (flag[k][0].equals(value)) {
                            map.put("input_flag", flag[k][1]);
                            break;
                        }
                    }
                    value = (String) map.get("enabled");
                    for (int k = 0; k < flag.length; k++) {
                        if (flag[k][0].equals(value)) {
                            map.put("enabled", flag[k][1]);
                            break;
                        }
                    }

                    value = (String) map.get("field_disptype");
                    String[][] disptype = { { "treeassist", "辅助录入树" },
                            { "text", "文本框" }, { "int", "整数框" },
                            { "combobox", "组合框" }, { "decimal", "小数框" },
                            { "textarea", "多行文本框" }, { "checkbox", "选择框" },
                            { "radio", "单选框" },
                            { "datetime", "日期控件" }, { "tree", "树形控件" },
                            { "assistcombobox", "辅助录入下拉框" },
                            { "tableassist", "表格辅助录入" },
                            { "usertreeassist", "用户树形辅助录入" },
                            { "line", "分割线控件" }, { "view", "复合文本框" },
                            { "column", "列表的列" } };
                    // The first matching display type replaces the code; an unknown type prints
                    // its raw code.
                    for (int k = 0; k < disptype.length; k++) {
                        if (disptype[k][0].equals(value)) {
                            map.put("field_disptype", disptype[k][1]);
                            break;
                        }
                    }
                    view_list.add(map);
                }
                list.setData(view_list);
                // Passes the module's menu id and the fixed name EnItemManage along with the
                // relabelled list.
                PrintUtil.printMenu(list, this.getMenuID(), "EnItemManage");
            }
        }
    }

    public void refreshData() {
        // Excludes rows whose ITEM_FLAG is 0, and orders by ITEM_FLAG, then by descending ENABLED,
        // then by FIELD_CNAME.
        condition = " and #ITEM_FLAG#<> 0 order by #ITEM_FLAG#,#ENABLED# desc, #FIELD_CNAME#";
        List dataList = enItemBean.getAllEnItem(condition);

        listPanel.setData(dataList);
    }

    public void modulePanelActived() {
        super.modulePanelActived();
        // Reloads from the service every time the panel is activated, so the list is rebuilt from
        // stored data each time.
        refreshData();
    }

}
