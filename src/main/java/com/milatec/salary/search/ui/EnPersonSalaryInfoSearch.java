/*
 * Builds a salary query screen for selected units over a year-month range and shows the result
 * page by page in a table. initize assembles the controls from an XML layout and loads the unit
 * tree and the user's saved conditions and formats. mouseClicked dispatches button clicks. Search
 * registers the panel with the page roller, whose Rollable callback jump runs TableDataRun either
 * inline during export or inside a modal progress dialog. TableDataRun builds SQL select, where
 * and order-by fragments from the combos and format items, fetches a row count and one page,
 * rebuilds the table columns and stores totalCount, which jump returns.
 */
package com.milatec.salary.search.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.excelexport.FTableExcelExport;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.agentbank.ibs.IPrintSalary;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.edit.ui.second.SalaryConditionSet;
import com.milatec.salary.search.ibs.ISearchManage;
import com.milatec.salary.search.ui.second.SalaryFormatSet;
import com.milatec.salary.sysmanage.ibs.IFormatSetManage;
import com.milatec.salary.util.ClientUtil;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

/**
 * 单位工资信息查询
 */
public class EnPersonSalaryInfoSearch extends FModulePanel implements
        Rollable
{
    private static final long serialVersionUID = 10000000000l;

    private IPersonManage personManage = null;

    private IFormatSetManage formatSetManage = null;

    /**
     * Key under which the user's saved query conditions are stored and read back, both here and in
     * SalaryConditionSet.
     */
    private static final String CONDITIONFLAG = "EnPersonSalaryInfoSearch";

    /**
     * Key for the user's saved display formats; it has the same text as CONDITIONFLAG but goes to
     * the format calls.
     */
    private static final String FORMATFLAG = "EnPersonSalaryInfoSearch";

    // 查询目标标志，传递给格式设置窗口和查询服务
    private static final int FIELD_FLAG = 5;

    private FListPanel tabPane = null;

    private FPageRoller roller = null;

    private FComboBox comSelectTerm;

    private FComboBox comSelectFormat;

    /**
     * Code of the unit last picked in the tree, taken when a settings dialog opens; it stays empty
     * if nothing was ever selected.
     */
    String enCode = "";

    private FTreeAssistInput trEnterprise;

    private FTable fTable;

    private FComboBox comSelectYear1;

    private FComboBox comSelectMonth1;

    private FComboBox comSelectYear2;

    private FComboBox comSelectMonth2;

    /**
     * Nature code of the selected unit, passed to the format dialog; a fixed fallback code is used
     * when the unit lookup returns nothing.
     */
    private String enNatureCode;

    private ISearchManage searchManage;

    private String userID;

    /**
     * Total matching rows from the last query, written by TableDataRun and returned by jump; reset
     * to 0 when a query throws.
     */
    int totalCount;

    /**
     * Progress percentage pushed to the bar at fixed checkpoints: 5, 33, 66, then 100.
     */
    private int count;

    /**
     * True only while an Excel export runs, so that jump fetches pages on the calling thread
     * without showing a progress dialog.
     */
    private boolean expFlag = false;

    public void initize()
    {
        try
        {
            // Controls are created from the XML layout, so the ids looked up below must match the
            // ids in that file.
            UIControlFactory uiControlFactory = new UIControlFactory("com/milatec/salary/search/xml/EnPersonSalaryInfoSearch.xml");
            FPanel rootPanel = (FPanel) uiControlFactory.createControlById("panel_main");
            this.add(rootPanel);
            // Every button in the panel gets a RefMouseAdapter back to this panel, so its clicks
            // reach mouseClicked and are told apart by button id.
            java.util.List btns = UITools.getControlByType(this, "button");
            for (int i = 0; btns != null && i < btns.size(); i++)
            {
                ((FButton) btns.get(i)).addMouseListener(new RefMouseAdapter(this));
            }

            // The user id scopes the saved conditions, formats and query titles fetched later.
            userID = (String) Global.clientContext.getAttribute("user_id");
            this.personManage = ServiceFactory.getPersonManageService();
            this.formatSetManage = ServiceFactory.getFormatSetManageService();
            this.searchManage = ServiceFactory.getSearchManageService();

            // 初始化工资信息列表
            FPanel panel_detail = (FPanel) UITools.getFirstControlById(this, "panel_detail");
            tabPane = new FListPanel();

            fTable = new FTable();
            panel_detail.addControl(fTable);

            // 单位
            trEnterprise = (FTreeAssistInput) rootPanel.getSubControl("trEnterprise");
            trEnterprise.setIsCheck(true);
            IPrintSalary printSalaryBean = ServiceFactory.getPrintSalaryService();
            // The unit list is turned into XML data for the tree; setIsCheck allows several units
            // to be ticked at once.
            java.util.List enList = printSalaryBean.getEnterpriseInfo();
            trEnterprise.setData(new ClientUtil().listToXmlData(enList));

            comSelectTerm = (FComboBox) rootPanel.getSubControl("comSelectTerm");
            comSelectFormat = (FComboBox) rootPanel.getSubControl("comSelectFormat");

            // 年月
            comSelectYear1 = (FComboBox) rootPanel.getSubControl("comYear1");
            comSelectMonth1 = (FComboBox) rootPanel.getSubControl("comMonth1");
            comSelectYear2 = (FComboBox) rootPanel.getSubControl("comYear2");
            comSelectMonth2 = (FComboBox) rootPanel.getSubControl("comMonth2");
            // 默认套账日期为当前日期
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so one is added to get 1 to 12 for the month combo.
            int month = calendar.get(Calendar.MONTH) + 1;

            // The combos hold value/name pairs, so the current year and month are looked up by
            // display name; the default is applied only when a match exists.
            Object[] yearValue = comSelectYear1.getRefModel().getValueByName(String.valueOf(year));
            Object[] monthValue = comSelectMonth1.getRefModel().getValueByName(String.valueOf(month));

            if (yearValue != null && yearValue.length > 0)
            {
                // Both start and end combos get the current year, so the default range covers just
                // the current month.
                comSelectYear1.setValue(yearValue[0]);
                comSelectYear2.setValue(yearValue[0]);
            }

            if (monthValue != null && monthValue.length > 0)
            {
                comSelectMonth1.setValue(monthValue[0]);
                comSelectMonth2.setValue(monthValue[0]);
            }

            roller = (FPageRoller) rootPanel.getSubControl("roller");

            trEnterprise.setValue(" 全部");

            // Fills the condition and format combos from what this user saved earlier under the
            // flags above.
            SalaryUtil.exeQueryConditionByUserID(comSelectTerm, CONDITIONFLAG,
                    userID);
            SalaryUtil.exeQueryFormatByUserID(comSelectFormat, FORMATFLAG,
                    FIELD_FLAG, userID);
        }
        catch (Exception ex)
        {
            // Any setup failure is printed and logged but not rethrown, so the panel still opens,
            // possibly half-built.
            ex.printStackTrace();
            LogClient.error(ex.getMessage());
        }
        // Sizing runs outside the try, so it happens even after a setup failure.
        this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
    }

    public void mouseClicked(MouseEvent e)
    {
        // The button id decides the action; comparisons ignore case.
        String id = SalaryUtil.getButtonId(e);
        if (id.equalsIgnoreCase("btn_termset"))
        {

            if (null != trEnterprise.getSelectedData())
            {
                // The unit code comes from the chr_code entry of the selected tree node's map.
                enCode = ((Map) trEnterprise.getSelectedData()).get("chr_code")
                        .toString();
            }
            SalaryConditionSet scs = new SalaryConditionSet(Global.mainFrame,
                    personManage);
            scs.setConditionFlag(CONDITIONFLAG);
            scs.setEnCode(enCode);
            scs.setUserID(userID);

            // initialize runs before setVisible; the combo is rebuilt afterwards from the stored
            // list, picking up whatever the dialog saved.
            scs.initialize();
            scs.setVisible(true);

            // The ref model is a string of "value#name" pairs joined by "+", starting with an
            // entry whose value is empty. Two saved conditions give "#全部+v1#n1+v2#n2".
            String selectTermeRefModel = "#全部";
            java.util.List conditionList = personManage.getConditionListByUserID(
                    CONDITIONFLAG, userID);

            // With no saved conditions only the leading empty-valued entry remains.
            if (conditionList.size() < 1)
            {
                selectTermeRefModel = "#全部";
                comSelectTerm.setRefModel(selectTermeRefModel);
                return;
            }

            for (int i = 0; i < conditionList.size(); i++)
            {
                Map map = (Map) conditionList.get(i);
                selectTermeRefModel = selectTermeRefModel + "+"
                        + map.get("condition_value").toString() + "#"
                        + map.get("condition_name").toString();
            }
            comSelectTerm.setRefModel(selectTermeRefModel);

        }
        else if (id.equalsIgnoreCase("btn_formatset"))
        {
            if (null != trEnterprise.getSelectedData())
            {
                enCode = ((Map) trEnterprise.getSelectedData()).get("chr_code")
                        .toString();
            }
            SalaryFormatSet sfs = new SalaryFormatSet(Global.mainFrame,
                    personManage, enCode);
            // The unit's nature code is read from the first row of the lookup for the format
            // dialog.
            java.util.List enData = searchManage.getEnListByEncode(enCode);

            if (enData != null && enData.size() != 0)
            {
                enNatureCode = (String) ((Map) enData.get(0))
                        .get("ennature_code");
            }
            else
            {
                enNatureCode = "000";
            }
            sfs.setFlag(FIELD_FLAG);
            sfs.setFormat_flag(FORMATFLAG);
            sfs.setEnNatureCode(enNatureCode);
            sfs.setUserID(userID);

            sfs.initize();

            // Format entries use their array index as value, for example "#默认+0#fmtA+1#fmtB";
            // TableDataRun later maps the chosen value back to its name.
            String selectFormatRefModel = "#默认";
            String[] formatArray = formatSetManage.getFormatBill(FORMATFLAG,
                    FIELD_FLAG, userID);
            // A null array and an empty one both reset the combo to the single default entry.
            if (formatArray == null)
            {

                selectFormatRefModel = "#默认";
                comSelectFormat.setRefModel(selectFormatRefModel);
                return;
            }
            if (formatArray.length < 1)
            {

                selectFormatRefModel = "#默认";
                comSelectFormat.setRefModel(selectFormatRefModel);
                return;
            }

            for (int i = 0; i < formatArray.length; i++)
            {
                selectFormatRefModel = selectFormatRefModel + "+" + i + "#"
                        + formatArray[i];
            }
            comSelectFormat.setRefModel(selectFormatRefModel);

        }

        else if (id.equalsIgnoreCase("butSearch"))
        {

            // The wait cursor is restored in finally, so it returns even if registering with the
            // roller throws.
            Global.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try
            {
                // Clearing expFlag makes jump use the progress dialog for this interactive search.
                expFlag = false;
                // Hands this panel to the roller as its Rollable; jump is the callback that
                // fetches a page.
                roller.setRollable(this);
            }
            catch (Exception ex1)
            {
                ex1.printStackTrace();
            }
            finally
            {
                Global.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
        else if (id.equalsIgnoreCase("btn_print"))
        {

            // Printing is offered only when the table already holds data.
            if (fTable.getData() != null)
            {
                PrintUtil.printMenu(fTable, "单位工资信息", this.getMenuID(), FORMATFLAG);
            }
        }
        else if (id.equalsIgnoreCase("btn_export"))
        {
            if (fTable == null || fTable.getData() == null
                    || fTable.getData().size() < 1)
            {
                MessageBox.msgBox(Global.mainFrame, "没有数据要导出！",
                        0);
                return;
            }
            else
            {
                try
                {
                    // expFlag is set around the export so pages it requests through jump load
                    // synchronously; it is cleared on success and on failure.
                    expFlag = true;

                    FTableExcelExport tableExport = new FTableExcelExport(
                            roller, fTable);
                    tableExport.ftableExportWithView();
                    expFlag = false;
                }
                catch (Exception e1)
                {
                    expFlag = false;
                    // An export failure is rethrown unchecked after the flag is cleared.
                    throw new RuntimeException(e1);
                }
            }
        }
    }

    /**
     * Runs one query for a page: checks input, builds the SQL fragments, fetches the count and
     * rows, and fills the table. Each early return disposes the dialog itself before showing its
     * message.
     */
    class TableDataRun implements Runnable
    {

        /**
         * dialog and bar are null when run inline for export; every use checks for null first.
         */
        JDialog dialog;

        int pageIndex;

        int pageRows;

        JProgressBar bar;

        public TableDataRun(JDialog dialog, JProgressBar bar, int pageIndex,
                int pageRows)
        {
            this.dialog = dialog;
            this.bar = bar;
            this.pageIndex = pageIndex;
            this.pageRows = pageRows;
        }

        public void run()
        {
            try
            {
                // A condition and a format must both be chosen before anything is queried.
                if (comSelectTerm.getValue() == null
                        || comSelectTerm.getValue() == "")
                {
                    if (dialog != null)
                        dialog.dispose();
                    MessageBox.msgBox(Global.mainFrame, "请选择查询条件！",
                            0);
                    return;
                }
                if (comSelectFormat.getValue() == null
                        || comSelectFormat.getValue() == "")
                {
                    if (dialog != null)
                        dialog.dispose();
                    MessageBox.msgBox(Global.mainFrame, "请选择查询格式！",
                            0);
                    return;
                }

                // 判断月份范围
                Object year1 = comSelectYear1.getRefModel().getNameByValue(
                        comSelectYear1.getValue());
                Object month1 = comSelectMonth1.getValue();

                Object year2 = comSelectYear2.getRefModel().getNameByValue(
                        comSelectYear2.getValue());
                Object month2 = comSelectMonth2.getValue();

                if (year1 == null || "".equals(year1) || year2 == null
                        || "".equals(year2) || month1 == null
                        || "".equals(month1) || month2 == null
                        || "".equals(month2))
                {
                    if (dialog != null)
                        dialog.dispose();
                    MessageBox.msgBox(Global.mainFrame, "请选择年月！",
                            0);
                    return;
                }

                // Text is parsed to ints only for the range check; the string forms are used to
                // build the SQL.
                int year1Int = Integer.parseInt((String) year1);
                int month1Int = Integer.parseInt((String) month1);
                int year2Int = Integer.parseInt((String) year2);
                int month2Int = Integer.parseInt((String) month2);

                // The range is compared year first, then month within the same year, so start must
                // not come after end.
                if (year1Int > year2Int
                        || (year1Int == year2Int && month1Int > month2Int))
                {
                    if (dialog != null)
                        dialog.dispose();
                    MessageBox.msgBox(Global.mainFrame, "起始日期不能大于终止日期！",
                            0);
                    return;
                }
                count = 5;
                System.out.println(count);
                if (bar != null)
                    bar.setValue(count);
                // 组合删选条件
                String conditionValue = (String) comSelectTerm.getValue();
                String dateConditon = null;
                String monthArg1, monthArg2;
                // Single-digit months get a leading zero so that "year-month" strings compare in
                // order as text; month "3" becomes "03", giving bounds such as "<year>-03".
                if (((String) month1).length() < 2)
                    monthArg1 = "0" + ((String) month1);
                else
                    monthArg1 = (String) month1;
                if (((String) month2).length() < 2)
                    monthArg2 = "0" + ((String) month2);
                else
                    monthArg2 = (String) month2;
                // Global.loginmode selects the SQL dialect: mode 0 uses to_char and decode, any
                // other mode uses convert and case. Both pad per.month to two digits to match the
                // bounds.
                if (0 == Global.loginmode)
                {
                    dateConditon = " and to_char(per.year)||+'-'||decode(sign(per.month-10),-1,'0'||to_char(per.month),to_char(per.month))>='"
                            + ((String) year1)
                            + "-"
                            + monthArg1
                            + "' and to_char(per.year)||+'-'||decode(sign(per.month-10),-1,'0'||to_char(per.month),to_char(per.month))<='"
                            + ((String) year2) + "-" + monthArg2 + "'";
                }
                else
                {
                    dateConditon = " and convert(varchar,per.year)||+'-'||(case when per.month<10 then '0'||convert(varchar,per.month) else convert(varchar,per.month) end )>='"
                            + ((String) year1)
                            + "-"
                            + monthArg1
                            + "' and convert(varchar,per.year)||+'-'||(case when per.month<10 then '0'||convert(varchar,per.month) else convert(varchar,per.month) end )<='"
                            + ((String) year2) + "-" + monthArg2 + "'";
                }
                // "where 1=1" lets the saved condition text and the date clause be appended as
                // plain " and ..." fragments.
                conditionValue = "where 1=1" + conditionValue + dateConditon;
                // 判断并获得当前选择的格式
                String formatName = comSelectFormat.getRefModel()
                        .getNameByValue(comSelectFormat.getValue());

                // 组合成最后的SQL语句
                java.util.List itemList = searchManage.getEnPersonSalaryQueryTitle(
                        formatName, FIELD_FLAG, userID);
                if (itemList == null || itemList.size() == 0)
                {
                    if (dialog != null)
                        dialog.dispose();
                    MessageBox.msgBox(Global.mainFrame, "系统错误！",
                            0);
                    return;
                }
                String formatString = "";
                String orderString = "";
                String[] orderStr = new String[3];
                // The select list is the items' item_itemsql values joined by commas; an item's
                // sort entry goes into the slot for its rank.
                for (int i = 0; i < itemList.size(); i++)
                {
                    Map map = (Map) itemList.get(i);
                    formatString += map.get("item_itemsql") + ",";
                    if (map.get("sorted").equals("1"))
                        orderStr[0] = map.get("field_code")
                                + " "
                                + ((map.get("sorttype").equals("0")) ? "desc"
                                        : "asc") + ",";
                    else if (map.get("sorted").equals("2"))
                        orderStr[1] = map.get("field_code")
                                + " "
                                + ((map.get("sorttype").equals("0")) ? "desc"
                                        : "asc") + ",";
                    else if (map.get("sorted").equals("3"))
                        orderStr[2] = map.get("field_code")
                                + " "
                                + ((map.get("sorttype").equals("0")) ? "desc"
                                        : "asc") + ",";
                }

                // Sort slots are joined in rank order and the loop stops at the first empty slot.
                // Rank 1 "a desc" and rank 2 "b asc" give "order by a desc,b asc"; with no rank 2,
                // a rank 3 item is dropped.
                for (int i = 0; i < orderStr.length; i++)
                {
                    if (orderStr[i] == null)
                        break;
                    orderString += orderStr[i];
                }

                // Drops the trailing comma left by the join loop; itemList is non-empty here, so
                // at least one comma exists.
                formatString = formatString.substring(0,
                        formatString.length() - 1);
                if (!"".equals(orderString))
                    orderString = "order by "
                            + orderString.substring(0, orderString.length() - 1);
                System.out.println(formatString);
                System.out.println(conditionValue);
                System.out.println(orderString);

                // 追加单位条件
                if ((trEnterprise.getValue() != null)
                        && !"".equals(trEnterprise.getValue()))
                {
                    StringBuffer enCodeStringBuffer = new StringBuffer("");
                    java.util.List enCodeList = trEnterprise.getAllSelectedDatas();
                    Iterator it = enCodeList.iterator();
                    while (it.hasNext())
                    {
                        Map map = (Map) it.next();
                        enCodeStringBuffer.append("'"
                                + (String) map.get("chr_code") + "',");
                    }
                    String enCodeString = enCodeStringBuffer.toString();
                    enCodeString = enCodeString.substring(0,
                            enCodeString.length() - 1);
                    // Both branches add the same joins, matching person, salary and unit rows on
                    // unit code, person id, year and month.
                    conditionValue = conditionValue
                            + "  and en.en_code=per.en_code and sal.en_code = per.en_code and per.chr_id=sal.per_id and per.year=sal.year and per.month=sal.month and  per.year=en.year and per.month=en.month and en.en_code in ("
                            + enCodeString + ") ";
                }
                else
                {
                    StringBuffer encon = new StringBuffer();
                    // Without a unit value, every unit from personManage is allowed through an OR
                    // chain; an empty list stops the query with an error message.
                    java.util.List enList = personManage.getEnterpriseInfo();
                    if (enList == null || enList.size() <= 0)
                    {
                        if (dialog != null)
                            dialog.dispose();
                        MessageBox.msgBox(Global.mainFrame, "无法获得单位信息！",
                                2);
                        return;
                    }
                    for (int i = 0; i < enList.size(); i++)
                    {
                        Map enmap = (Map) enList.get(i);
                        String enstr = enmap.get("chr_code").toString();
                        encon.append(" en.en_code='" + enstr + "' or ");
                    }
                    String constr = encon.toString();
                    // Cutting the last four characters removes the trailing " or " of the chain
                    // before it is wrapped in parentheses.
                    constr = " and ("
                            + constr.substring(0, constr.length() - 4) + ") ";
                    conditionValue = conditionValue
                            + "  and en.en_code=per.en_code and sal.en_code = per.en_code and per.chr_id=sal.per_id and per.year=sal.year and per.month=sal.month and  per.year=en.year and per.month=en.month  "
                            + constr;
                }
                // Only persons whose inout, gostop and logout flags are all 0 are counted and
                // listed.
                conditionValue = conditionValue
                        + " and per.inout_flag=0 and per.gostop_flag=0 and per.logout_flag=0 ";
                // The count uses the same select list and where clause as the page fetch, so
                // totalCount matches the rows the roller can page through.
                totalCount = searchManage.getListCountByCondition(formatString,
                        conditionValue, FIELD_FLAG);
                count = 33;

                System.out.println(count);
                if (bar != null)
                    bar.setValue(count);

                // Only the requested page is fetched, using pageIndex and pageRows as given by the
                // roller.
                java.util.List contentList = searchManage.getEnPeronSalaryInfoByCondition(
                        formatString, conditionValue, orderString, pageIndex,
                        pageRows, FIELD_FLAG);
                count = 66;

                System.out.println(count);
                if (bar != null)
                    bar.setValue(count);
                // The short sleeps leave the progress bar visible at 66 and 100 before the dialog
                // closes.
                Thread.sleep(400);
                // 动态设置fTable
                if (fTable.getColumnCount() > 0)
                    fTable.removeAllSubControls();

                SalaryUtil.createTableColumn(fTable, itemList);
                fTable.setData(contentList);
                count = 100;
                System.out.println(count);
                if (bar != null)
                    bar.setValue(count);
                Thread.sleep(500);
            }
            catch (Exception ex)
            {
                // On any failure the dialog closes, totalCount drops to 0 and the table is emptied
                // before the message appears.
                if (dialog != null)
                    dialog.dispose();
                ex.printStackTrace();
                totalCount = 0;
                fTable.setData(new java.util.ArrayList());
                MessageBox.msgBox(Global.mainFrame, "查询失败！",
                        0);
            }
            // Disposes the dialog on normal completion; after the catch path it has already been
            // disposed once.
            if (dialog != null)
                dialog.dispose();
        }
    }

    /**
     * Rollable callback for the roller. During export it runs the query on the calling thread;
     * otherwise SalaryUtil.showWindow runs it with a modal dialog and progress bar.
     */
    public int jump(int pageIndex, int pageRows)
    {
        if (expFlag)
        {
            Runnable run = new TableDataRun(null, null, pageIndex, pageRows);
            run.run();
        }
        else
        {
            JProgressBar bar = new JProgressBar(0, 100);
            JDialog dialog = new JDialog(Global.mainFrame, true);
            dialog.setTitle("正在查询,请稍候...");
            Runnable run = new TableDataRun(dialog, bar, pageIndex, pageRows);
            SalaryUtil.showWindow(bar, dialog, run);
        }

        // Returns whatever totalCount holds when control comes back here, which is the value the
        // query just set if it has finished by then.
        return totalCount;
    }
}
