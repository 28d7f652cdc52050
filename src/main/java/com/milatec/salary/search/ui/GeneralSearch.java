/*
 * Searches payroll records for the chosen units over a start and end year-month, using a per-user
 * saved query condition and column format. initize builds the controls from an XML layout, hands
 * every button control a click adapter bound to this panel, loads the unit tree and sets both date
 * ranges to the current month. The search button registers the panel with the page roller, and its
 * page requests reach jump, which runs a TableDataRun either directly or behind a modal progress
 * dialog. Each run checks the inputs and derives SQL column, order, group and total lists from the
 * format. It then builds the WHERE clause, fetches grand totals, the row count and one page, and
 * lays the page out with summary rows, merged group cells and a custom renderer. The last run's
 * columns, condition, titles and totals stay in fields so that print and export can reuse them.
 */
package com.milatec.salary.search.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.agentbank.ibs.IPrintSalary;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.edit.ui.second.SalaryConditionSet;
import com.milatec.salary.search.ibs.ISearchManage;
import com.milatec.salary.search.ui.control.AttributiveCellTableModel;
import com.milatec.salary.search.ui.control.CellSpan;
import com.milatec.salary.search.ui.second.GeneralFormatSet;
import com.milatec.salary.search.vo.CombineMessage;
import com.milatec.salary.sysmanage.ibs.IFormatSetManage;
import com.milatec.salary.util.ClientUtil;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.ReturnMessage;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Implements Rollable so the page roller can ask this panel for a given page through
 * jump(pageIndex, pageRows).
 */
public class GeneralSearch extends FModulePanel implements Rollable

{
    private static final long serialVersionUID = 10000000000L;

    /**
     * 人员管理BO
     */
    private IPersonManage personManage = null;

    /**
     * 薪资项目设置BO
     */
    private IFormatSetManage formatSetManage = null;

    /**
     * 薪资查询条件标识
     */
    private static final String CONDITIONFLAG = "GeneralSearch";

    /**
     * 薪资查询格式标识
     */
    private static final String FORMATFLAG = "GeneralSearch";

    /**
     * 业务模块标识:单位工资信息查询模块
     */
    private static final int FIELD_FLAG = 8;

    /**
     * Page roller taken from the XML layout; initize sets it to 500 rows per page, and export
     * pages through it again.
     */
    private FPageRoller roller = null;
    private FComboBox comSelectTerm; // 查询条件下拉框
    private FComboBox comSelectFormat; // 查询格式下拉框
    /**
     * Code of the unit picked in the tree, refreshed before the condition and format dialogs open;
     * it stays empty if nothing has been picked yet.
     */
    String enCode = ""; // 单位编码
    private FTreeAssistInput trEnterprise; // 选择单位树
    private FTable fTable; // 查询结果列表

    /**
     * Result grid; each successful page load replaces its whole model and renderers.
     */
    private MTable mTable;

    private FComboBox comSelectYear1; // 开始年
    private FComboBox comSelectMonth1; // 开始月
    private FComboBox comSelectYear2; // 截止年
    private FComboBox comSelectMonth2; // 截止月

    /**
     * Nature code of the unit passed to the format dialog; it falls back to "000" when the server
     * returns no record for the unit.
     */
    private String enNatureCode; // 单位性质编码
    private ISearchManage searchManage; // 业务逻辑bo
    private String userID; // 当前用户ID
    /**
     * Record count from the last completed query; jump returns it to the roller, and it keeps its
     * old value when validation stops a run.
     */
    int totalCount;
    /**
     * Progress percentage of the current run, stepped through 5, 33, 66 and 100.
     */
    private int count;
    /**
     * When true, jump loads the page on the calling thread with no progress dialog; the search
     * button resets it to false.
     */
    private boolean expFlag = false;
    private FPanel pane;
    /**
     * Column descriptors of the selected format (maps with item_title, item_flag, is_group,
     * sorted, sorttype, field_code, field_disptype); their order fixes the table's column order.
     */
    private List columnList;
    /**
     * WHERE clause built by the last run, kept so export can repeat the same query.
     */
    private String conditionValue;
    /**
     * Four SQL fragments from getFormatAndOrderTitle: select list, order-by clause, group column
     * list and total column list.
     */
    private String[] formatAndOrderTitle;
    /**
     * Grand totals over the whole condition, keyed by column title; they fill the first summary
     * row on page 1 and go to the export.
     */
    private Map countAndTitleTotal;

    private static final int ROWHEIGHT = 22;

    /**
     * Builds the panel once: it assembles the controls, binds services and sets defaults, and only
     * then loads the saved conditions and formats, because those fill combo boxes created earlier
     * in the method.
     */
    public void initize()
    {
        try
        {
            UIControlFactory factory = new UIControlFactory(
                    "com/milatec/salary/search/xml/GeneralSearch.xml");
            FPanel panel = (FPanel) factory.createControlById("panel_main");
            this.add(panel);
            // Each button control found in the panel gets a RefMouseAdapter bound to this panel,
            // which is how clicks get to mouseClicked and its id dispatch.
            List list = UITools.getControlByType(this, "button");
            for (int i = 0; list != null && i < list.size(); i++)
            {
                ((FButton) list.get(i))
                        .addMouseListener(new RefMouseAdapter(this));
            }

            // 获得操作员id
            userID = (String) Global.clientContext.getAttribute("user_id");

            personManage = ServiceFactory.getPersonManageService();

            formatSetManage = ServiceFactory.getFormatSetManageService();

            searchManage = ServiceFactory.getSearchManageService();

            pane = (FPanel) UITools.getFirstControlById(this, "panel_detail");

            // The grid starts with no model; auto-resize is off so wide formats scroll sideways
            // instead of squeezing columns.
            mTable = new MTable(null);
            mTable.setRowHeight(ROWHEIGHT);
            mTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            mTable.setColumnSelectionAllowed(true);

            JScrollPane js = new JScrollPane(mTable);
            FScrollPane scroll = new FScrollPane(js);

            pane.setLayout(new BorderLayout());
            pane.add(scroll, BorderLayout.CENTER);

            // 单位树
            trEnterprise = (FTreeAssistInput) panel
                    .getSubControl("trEnterprise");
            // Check mode lets several units be ticked; getCondition later reads all ticked entries
            // to build the IN list.
            trEnterprise.setIsCheck(true);
            IPrintSalary printSalaryBean = ServiceFactory
                    .getPrintSalaryService();
            List enList = printSalaryBean.getEnterpriseInfo();
            trEnterprise.setData(new ClientUtil().listToXmlData(enList));

            comSelectTerm = (FComboBox) panel.getSubControl("comSelectTerm");
            comSelectFormat = (FComboBox) panel
                    .getSubControl("comSelectFormat");
            comSelectYear1 = (FComboBox) panel.getSubControl("comYear1");
            comSelectMonth1 = (FComboBox) panel.getSubControl("comMonth1");
            comSelectYear2 = (FComboBox) panel.getSubControl("comYear2");
            comSelectMonth2 = (FComboBox) panel.getSubControl("comMonth2");

            // 获得当前系统日期年月
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so the third month reads 2 and becomes 3 here to
            // match the month combo names.
            int month = calendar.get(Calendar.MONTH) + 1;

            // 获得当前年月在下拉框中对应的取值
            Object[] yearValue = comSelectYear1.getRefModel().getValueByName(
                    String.valueOf(year));
            Object[] monthValue = comSelectMonth1.getRefModel()
                    .getValueByName(String.valueOf(month));

            // 设置缺省值
            if (yearValue != null && yearValue.length > 0)
            {
                comSelectYear1.setValue(yearValue[0]);
                comSelectYear2.setValue(yearValue[0]);
            }
            if (monthValue != null && monthValue.length > 0)
            {
                comSelectMonth1.setValue(monthValue[0]);
                comSelectMonth2.setValue(monthValue[0]);
            }

            roller = (FPageRoller) panel.getSubControl("roller");
            // Page size for every query; TableDataRun receives it as pageRows through jump.
            roller.setPageRows(500);

            // With exactly one unit available, that unit is preselected in the tree as "code name"
            // so a search can run without picking.
            if (enList != null && enList.size() == 1)
            {
                XMLData enterprise = (XMLData) enList.get(0);
                trEnterprise.setValue("1 1");
                trEnterprise.setValue(enterprise.get("chr_code") + " "
                        + enterprise.get("chr_name"));
            }
            // The condition and format combos are filled from this user's saved entries, using the
            // same flags the dialogs save under.
            SalaryUtil.exeQueryConditionByUserID(comSelectTerm, CONDITIONFLAG,
                    userID);
            SalaryUtil.exeQueryFormatByUserID(comSelectFormat, FORMATFLAG,
                    FIELD_FLAG, userID);
        }
        catch (Exception e)
        {
            // Setup errors are only printed and logged, so the panel still opens, possibly with
            // some controls unset.
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
    }

    /**
     * Dispatches on the clicked button's id: condition setup, format setup, search, print and
     * export.
     */
    public void mouseClicked(MouseEvent e)
    {

        String id = SalaryUtil.getButtonId(e);
        if (id.equalsIgnoreCase("btn_termset"))
        {

            // The selected unit code is refreshed before the dialog opens, so the dialog works on
            // the unit currently highlighted in the tree.
            if (trEnterprise.getSelectedData() != null)
            {
                enCode = ((Map) trEnterprise.getSelectedData()).get("chr_code")
                        .toString();
            }
            // 查询条件设置
            SalaryConditionSet scs = new SalaryConditionSet(Global.mainFrame,
                    personManage);
            scs.setConditionFlag(CONDITIONFLAG);
            scs.setEnCode(enCode);
            scs.setUserID(userID);
            scs.initialize();
            scs.setVisible(true);
            // The combo model is a '+'-separated list of value#name entries that starts with the
            // 全部 entry; for example two saved conditions give "#全部+v1#n1+v2#n2".
            String selectTermeRefModel = "#全部";
            // 加入新建条件下拉框中
            List conditionList = personManage.getConditionListByUserID(
                    CONDITIONFLAG, userID);
            // With no saved conditions, the combo is reset to just the 全部 entry and the method
            // returns.
            if (conditionList.size() < 1)
            {
                // 作如有为空的处理
                selectTermeRefModel = "#" + "全部";
                comSelectTerm.setRefModel(selectTermeRefModel);
                return;
            }
            else
            {
                for (int i = 0; i < conditionList.size(); i++)
                {
                    Map map = (Map) conditionList.get(i);
                    selectTermeRefModel += ("+" + map.get("condition_value")
                            .toString() + "#" + map.get("condition_name")
                            .toString());
                }
            }
            comSelectTerm.setRefModel(selectTermeRefModel);
        }
        else if (id.equalsIgnoreCase("btn_formatset"))
        {
            if (trEnterprise.getSelectedData() != null)
            {
                enCode = ((Map) trEnterprise.getSelectedData()).get("chr_code")
                        .toString();
            }

            // 查询格式设置
            GeneralFormatSet gfs = new GeneralFormatSet(Global.mainFrame,
                    enCode);
            // The unit's nature code comes from the first record the server returns for enCode,
            // and is used only to set up the format dialog.
            List enData = searchManage.getEnListByEncode(enCode);
            if (enData == null || enData.size() == 0)
            {
                enNatureCode = "000";
            }
            else
            {
                enNatureCode = (String) ((Map) enData.get(0)).get("ennature_code");
            }
            gfs.setFlag(FIELD_FLAG);
            gfs.setFormat_flag(FORMATFLAG);
            gfs.setEnNatureCode(enNatureCode);
            gfs.setUserID(userID);
            gfs.initize();
            // Rebuilds the format combo with the array index as value and the format name as name,
            // e.g. two formats give "#默认+0#A+1#B"; run later turns the selected value back into
            // its name.
            String selectFormatRefModel = "#默认";
            String[] formatArray = formatSetManage.getFormatBill(FORMATFLAG,
                    FIELD_FLAG, userID);
            // A null or empty format array both leave only the 默认 entry.
            if (formatArray == null)
            {
                selectFormatRefModel = "#默认";
                comSelectFormat.setRefModel(selectFormatRefModel);
                return;
            }
            else if (formatArray.length < 1)
            {
                selectFormatRefModel = "#默认";
                comSelectFormat.setRefModel(selectFormatRefModel);
                return;
            }
            for (int i = 0; i < formatArray.length; i++)
            {
                selectFormatRefModel += ("+" + i + "#" + formatArray[i]);
            }
            comSelectFormat.setRefModel(selectFormatRefModel);

        }
        else if (id.equalsIgnoreCase("butSearch"))
        {
            // 查询
            Global.mainFrame.setCursor(Cursor
                    .getPredefinedCursor(Cursor.WAIT_CURSOR));
            try
            {
                // expFlag is cleared first so the page load triggered from here shows the progress
                // dialog.
                expFlag = false;
                roller.setRollable(this);
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
            finally
            {
                Global.mainFrame.setCursor(Cursor
                        .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        } // 打印功能
        else if (id.equalsIgnoreCase("btn_print"))
        {
            // Printing goes ahead only when the grid has rows; the data vector passed includes the
            // total and subtotal rows at the top.
            if (mTable.getRowCount() > 0)
            {
                // 打印: the rows and column titles that the result table shows
                List titles = new ArrayList();
                for (int i = 0; i < mTable.getColumnCount(); i++)
                {
                    titles.add(mTable.getColumnName(i));
                }
                PrintUtil.printMenu(((DefaultTableModel) mTable.getModel())
                        .getDataVector(), titles, pane, "单位工资信息",
                        this.getMenuID(), "EnPersonSalaryInfoSearch");
            }
        }
        else if (id.equalsIgnoreCase("btn_export"))
        {
            // Export needs a grid model; it reuses the column list, grand totals, condition and
            // titles saved by the last search run.
            if (mTable == null || mTable.getModel() == null)
            {
                MessageBox.msgBox(Global.mainFrame, "请先查出数据后再导出！",
                        0);
                return;
            }
            try
            {
                GeneralExcelExport gee = new GeneralExcelExport(
                        Global.mainFrame, roller, this.columnList);
                gee.setTotalrowData(this.countAndTitleTotal);
                gee.setSearchBO(this.searchManage);
                gee.setConditionValue(conditionValue);
                gee.setFormatAndOrderTitle(this.formatAndOrderTitle);
                gee.exportByPageIndex();
                MessageBox.msgBox(Global.mainFrame, "导出完成！",
                        0);
            }
            catch (RuntimeException e1)
            {
                MessageBox.msgBox(Global.mainFrame, "导出失败，遇到不可预测的异常，请重新导出！",
                        0);
                e1.printStackTrace();
            }
        }

    }

    /**
     * Called for each page request; with expFlag set the work runs here and now, otherwise
     * SalaryUtil.showWindow gets the bar, modal dialog and job. It returns totalCount as the last
     * completed run left it.
     */
    public int jump(int pageIndex, int pageRows)
    {
        if (this.expFlag)
        {
            Runnable run = new TableDataRun(null, null, pageIndex, pageRows);
            run.run();
        }
        else
        {
            final JProgressBar bar = new JProgressBar(0, 100);
            final JDialog dialog = new JDialog(Global.mainFrame, true);
            dialog.setTitle("正在查询,请稍候...");

            Runnable run = new TableDataRun(dialog, bar, pageIndex, pageRows);
            SalaryUtil.showWindow(bar, dialog, run);
        }
        return totalCount;
    }

    /**
     * One page load job; dialog and bar may be null, and every use of them is guarded, so the same
     * code serves both the dialog and the no-dialog path.
     */
    class TableDataRun implements Runnable
    {
        JDialog dialog;

        int pageIndex;

        int pageRows;

        JProgressBar bar;

        public TableDataRun(JDialog dialog, JProgressBar bar, int pageIndex,
                int pageRows)
        {
            super();
            this.dialog = dialog;
            this.bar = bar;
            this.pageIndex = pageIndex;
            this.pageRows = pageRows;
        }

        /**
         * Steps run in a fixed order: validate, fetch format columns, derive SQL fragments, build
         * the condition, grand totals, record count, page rows, page subtotal, then build the
         * table. Any exception stops the run and leaves the previous grid in place.
         */
        public void run()
        {
            try
            {
                // 查询条件校验
                ReturnMessage rm = checkData();
                if (!rm.isTrue())
                {
                    MessageBox.msgBox(Global.mainFrame, rm.getMessage(),
                            0);
                    return;
                }
                count = 5;
                if (bar != null)
                {
                    bar.setValue(count);
                }
                // 格式名称
                String formatName = GeneralSearch.this.comSelectFormat
                        .getRefModel().getNameByValue(
                                GeneralSearch.this.comSelectFormat.getValue());

                // 查出所选择格式所有的列
                GeneralSearch.this.columnList = GeneralSearch.this.searchManage
                        .getGeneralQueryTitle(formatName, FIELD_FLAG, userID);
                formatAndOrderTitle = getFormatAndOrderTitle(GeneralSearch.this.columnList);
                String allColumnStr = formatAndOrderTitle[0];
                String orderStr = formatAndOrderTitle[1];
                String groupColumn = formatAndOrderTitle[2];
                String totalColumn = formatAndOrderTitle[3];
                // Stored in the outer field, so a later export repeats exactly this WHERE clause.
                conditionValue = getCondition();
                countAndTitleTotal = GeneralSearch.this.searchManage
                        .getGeneralCountByCondition(totalColumn, conditionValue);

                count = 33;
                if (bar != null)
                {
                    bar.setValue(count);
                }

                // 获得要分组的字段名
                List groupList = new ArrayList();
                // Splits the group list on commas; the trailing comma produces no empty token, so
                // "en.a,per.b," gives two entries and its size is the number of group levels.
                StringTokenizer token = new StringTokenizer(groupColumn, ",");
                while (token.hasMoreTokens())
                {
                    groupList.add(token.nextToken());
                }

                // The row count arrives as a map entry named totalcount and is parsed from its
                // string form.
                totalCount = Integer.parseInt(GeneralSearch.this.searchManage
                        .getGeneralTotalPageCount(allColumnStr, conditionValue,
                                orderStr, groupList, GeneralSearch.this.columnList)
                        .get("totalcount").toString());

                List resultList = GeneralSearch.this.searchManage
                        .getGeneralAllDataByCondition(allColumnStr,
                                conditionValue, orderStr, groupList, pageIndex,
                                pageRows, GeneralSearch.this.columnList);
                // Page subtotal adds up only detail records (isGroup == 0), so server-side group
                // subtotal rows are not counted twice.
                Map curPageCount = getGeneralCurPageCount(resultList,
                        totalColumn, groupList.size());
                count = 66;
                if (bar != null)
                {
                    bar.setValue(count);
                }

                createTable(resultList, groupList.size(), countAndTitleTotal,
                        curPageCount, groupColumn);

                count = 100;
                System.out.println(count);
                if (bar != null)
                {
                    bar.setValue(count);
                }
            }
            catch (Exception ex)
            {
                if (dialog != null)
                {
                    dialog.dispose();
                }
                ex.printStackTrace();
            }
            if (dialog != null)
            {
                dialog.dispose();
            }
        }

        /**
         * Lays out the grid: page 1 has a total row and a page-subtotal row, later pages have only
         * the subtotal row, and records follow from row countRows. With an empty result nothing is
         * rebuilt and the old grid stays.
         */
        private void createTable(List resultList, int groupCount,
                Map allCount, Map curPageCount, String groupColumn)
        {
            List[] combineMessages = new List[2];
            AttributiveCellTableModel tableModel = new AttributiveCellTableModel();
            // Number of summary rows at the top: 2 on the first page (总计 and 页面小计), 1 on later
            // pages.
            int countRows = pageIndex == 1 ? 2 : 1;
            if (resultList.size() > 0)
            {

                Vector pageData = createPageData(countRows, resultList,
                        allCount, curPageCount);
                tableModel.setDataVector(pageData, SalaryUtil
                        .createMTableColumn(columnList));

                // Later pages: row 0 spans the group columns, e.g. groupCount 2 merges columns
                // {0,1} of row 0 under the 页面小计 label; with no groups getPaintData gives just
                // column 0.
                if (pageIndex > 1)
                {
                    CellSpan cellName = (CellSpan) tableModel.getCellAttribute();
                    int[] row = getPaintData(0, 0);
                    int[] col = getPaintData(0, groupCount);

                    cellName.combine(row, col);
                    tableModel.setValueAt("页面小计", 0, 0);

                }
                else
                {
                    CellSpan cellName = (CellSpan) tableModel.getCellAttribute();
                    int[] row = new int[]
                    { 0 };
                    int[] col = getPaintData(0, groupCount);

                    cellName.combine(row, col);
                    tableModel.setValueAt("总计", 0, 0);

                    // The same row array is reused for row 1, the page subtotal on the first page,
                    // merged over the same group columns.
                    row[0] = 1;
                    col = getPaintData(0, groupCount);
                    cellName = (CellSpan) tableModel.getCellAttribute();
                    cellName.combine(row, col);
                    tableModel.setValueAt("页面小计", 1, 0);
                }

                // Counts summary rows too, so a first page with 10 records gives 12; later checks
                // compare table row indexes against this.
                int curPageRecordCount = pageData.size();
                // 有分组的情况
                if (groupCount > 0)
                {
                    // Element 0 holds one list of vertical spans per group level, element 1 the
                    // horizontal spans of the subtotal rows in record order.
                    combineMessages = getCombineData(resultList, groupCount,
                            countRows, groupColumn);
                    List groups = combineMessages[0];
                    // Horizontal spans are taken one by one, one per vertical span, across all
                    // levels in order.
                    Iterator colIt = combineMessages[1].iterator();
                    boolean lastRowIsGroup = false;
                    int g = groups.size();
                    for (int k = 0; k < g; k++)
                    {
                        List group = (List) groups.get(k);
                        int row[], col[];
                        CellSpan cellName;

                        // A level with no subtotal rows on this page has its whole column merged
                        // from the first record row to the end, labeled with the first record's
                        // value in that column.
                        if (group.size() == 0)
                        {
                            row = getPaintData(countRows, curPageRecordCount);
                            col = new int[]
                            { k };
                            cellName = (CellSpan) tableModel.getCellAttribute();

                            Map data = (Map) resultList.get(0);
                            String colCountName = columnDataAdapter(columnList,
                                    data).get(k).toString();
                            tableModel.setValueAt(colCountName, countRows, k);
                            cellName.combine(row, col);
                        }
                        else
                        {
                            cellName = (CellSpan) tableModel.getCellAttribute();
                            int j = group.size();
                            for (int i = 0; i < j; i++)
                            {
                                CombineMessage cm = (CombineMessage) colIt
                                        .next();
                                // Each horizontal span merges the group columns of a subtotal row
                                // and relabels its first cell as "[value]小计", e.g. "[A]小计" when
                                // that cell holds A.
                                row = getPaintData(cm.getBeginRow(), cm
                                        .getEndRow());
                                col = getPaintData(cm.getBeginCol(), cm
                                        .getEndCol());
                                cellName = (CellSpan) tableModel
                                        .getCellAttribute();
                                String colCountName = "";
                                Vector tempData = (Vector) pageData.get(cm
                                        .getBeginRow());
                                colCountName += ("[" + tempData.get(
                                        cm.getBeginCol()).toString() + "]" + "小计");
                                tableModel.setValueAt(colCountName, cm
                                        .getBeginRow(), cm.getBeginCol());
                                cellName.combine(row, col);
                                // The vertical span of this level takes the place of the
                                // horizontal one for the merge that follows.
                                cm = (CombineMessage) group.get(i);
                                // A span that starts inside the page merges down to its end row,
                                // or to the page end when still open (end 0), minus one row if an
                                // earlier span already ran past the page.
                                if (cm.getBeginRow() < curPageRecordCount)
                                {
                                    int temp = curPageRecordCount;
                                    if (lastRowIsGroup)
                                    {
                                        temp -= 1;
                                    }
                                    row = getPaintData(
                                            cm.getBeginRow(),
                                            cm.getEndRow() == 0 ? temp : cm
                                                    .getEndRow());
                                    col = getPaintData(cm.getBeginCol(), cm
                                            .getEndCol());
                                    Vector data = (Vector) pageData.get(cm
                                            .getBeginRow());
                                    colCountName = data.get(cm.getBeginCol())
                                            .toString();
                                    tableModel.setValueAt(colCountName, cm
                                            .getBeginRow(), cm.getBeginCol());
                                    cellName.combine(row, col);
                                    // 处理开头
                                    if (i == 0)
                                    {
                                        if (cm.getBeginRow() > countRows
                                                + cm.getBeginCol() + 1)
                                        {
                                            row = getPaintData(
                                                    countRows,
                                                    cm.getBeginRow()
                                                            - (cm.getBeginCol() + 1));
                                            cellName.combine(row, col);
                                        }
                                    }
                                }
                                else
                                {
                                    lastRowIsGroup = true;
                                }
                            }
                        }
                    }
                }
                mTable.setModel(tableModel);
                mTable.revalidate();
                mTable.repaint();
                // Empty maps are inserted in front so the renderer's row index matches the table,
                // with summary rows first; this changes the caller's list.
                resultList.add(0, new HashMap());
                if (countRows > 1)
                {
                    resultList.add(1, new HashMap());
                }
                // One renderer is shared by all columns and holds the record list to style group
                // cells.
                MTableRender mr = new MTableRender(columnList, resultList,
                        groupCount);
                for (int i = 0; i < mTable.getColumnCount(); i++)
                {
                    mTable.getColumnModel().getColumn(i).setCellRenderer(mr);
                }
            }
        }

        /**
         * Builds rows in table order: summary rows first, then one row per record, each laid out
         * in columnList order.
         */
        private Vector createPageData(int countRows, List resultList,
                Map allCount, Map curPageCount)
        {
            Vector pageData = new Vector();
            if (pageIndex > 1)
            {
                pageData.add(columnDataAdapter(columnList, curPageCount));
            }
            else
            {
                pageData.add(columnDataAdapter(columnList, allCount));
                pageData.add(columnDataAdapter(columnList, curPageCount));
            }
            int j = resultList.size();
            for (int i = 0; i < j; i++)
            {
                Map data = (Map) resultList.get(i);
                pageData.add(columnDataAdapter(columnList, data));
            }
            return pageData;
        }

        /**
         * Walks the page's records; record i sits at table row countRows+i. A subtotal at level x
         * adds a horizontal span over columns x-1 to groupCount on its row, and opens a vertical
         * span at column x-1 starting on the next row with end 0.
         */
        private List[] getCombineData(List contentList, int groupCount,
                int countRows, String groupColumn)
        {

            // One list per group level, filled with that level's vertical spans in record order.
            List combineRowMessages = new ArrayList(); // 保存竖列合并信息对象

            List combineColMessages = new ArrayList(); // 保存横列合并信息对象

            if (combineRowMessages.size() == 0)
            {
                for (int i = 0; i < groupCount; i++)
                {

                    combineRowMessages.add(new ArrayList());
                }
            }
            int j = contentList.size();
            for (int i = 0; i < j; i++)
            {
                Map data = (Map) contentList.get(i);

                // 查找当前是什么级次的数据
                int group = isGroup(data, groupCount);
                // Only the x equal to the record's level does anything; for detail records (level
                // 0) no x matches.
                int y = groupCount;
                for (int x = 1; x <= y; x++)
                {
                    if (group == x)
                    {
                        CombineMessage row = new CombineMessage();

                        CombineMessage col = new CombineMessage();
                        row.setBeginRow(countRows + i + 1);

                        row.setEndRow(0);
                        List combineGroup = (List) combineRowMessages.get(x - 1);
                        col.setBeginCol(x - 1);
                        col.setEndCol(groupCount);
                        col.setBeginRow(countRows + i);
                        combineColMessages.add(col);

                        // Before the new span opens, the previous open span of this level and the
                        // last span of each deeper level are closed at this subtotal's row.
                        if (combineGroup.size() > 0)
                        {
                            CombineMessage temp = (CombineMessage) combineGroup
                                    .get(combineGroup.size() - 1);
                            if (temp.getEndRow() == 0)
                            {
                                temp.setEndRow(countRows + i);
                            }
                            combineGroup.remove(combineGroup.size() - 1);
                            combineGroup.add(temp);
                            int z = groupCount;
                            for (int w = x; w < z; w++)
                            {
                                List tempGroup = (List) combineRowMessages
                                        .get(w);
                                CombineMessage lastCm = (CombineMessage) tempGroup
                                        .get(tempGroup.size() - 1);
                                if (lastCm.getEndRow() == 0)
                                {
                                    lastCm.setEndRow(countRows + i);
                                }
                                tempGroup.remove(tempGroup.size() - 1);
                                tempGroup.add(lastCm);
                                combineRowMessages.remove(w);
                                combineRowMessages.add(w, tempGroup);
                            }
                        }
                        // The begin column is level minus one, so level 1 spans column 0.
                        row.setBeginCol(group - 1);
                        combineGroup.add(row);
                        combineRowMessages.remove(x - 1);
                        combineRowMessages.add(x - 1, combineGroup);
                    }
                }
            }
            List[] result = new List[]
            { combineRowMessages, combineColMessages };
            return result;
        }

        /**
         * Sums each total column over detail records only, keyed by the column name after its
         * table prefix: "sal.base,sal.bonus," gives base and bonus, and rows 100.50 and 200 give
         * "300.5". An empty list gives an empty map.
         */
        private Map getGeneralCurPageCount(List contentList, String totalName,
                int groupCount)
        {
            Map result = new HashMap();
            String[] total = totalName.length() == 0 ? new String[0]
                    : totalName.split("\\,");
            int g = total.length;
            for (int k = 0; k < g; k++)
            {
                BigDecimal a = new BigDecimal("0.00");
                int j = contentList.size();
                for (int i = 0; i < j; i++)
                {
                    Map data = (Map) contentList.get(i);
                    if (isGroup(data, groupCount) == 0)
                    {
                        // Values are parsed with BigDecimal to avoid double rounding while adding;
                        // a missing value ends the run through its exception handler.
                        BigDecimal b = new BigDecimal(data.get(
                                total[k].split("\\.")[1]).toString());
                        // 累计求和
                        a = a.add(b);
                    }
                }
                result.put(total[k].split("\\.")[1], String.valueOf(a
                        .doubleValue()));
            }
            return result;
        }

        /**
         * Returns the indexes from begin to end-1, e.g. (2,5) gives {2,3,4}; when end is 0 or
         * equals begin it returns just {begin}, so (0,0) gives {0}.
         */
        private int[] getPaintData(int begin, int end)
        {
            if (end == 0)
            {
                int[] result = new int[1];
                result[0] = begin;
                return result;
            }
            else if (begin == end)
            {
                int[] result = new int[1];
                result[0] = begin;
                return result;
            }
            else
            {
                int[] result = new int[end - begin];
                int j = result.length;
                for (int i = 0; i < j; i++)
                {
                    result[i] = begin + i;
                }
                return result;
            }
        }

        /**
         * Picks values out of a row map by each column's item_title, in column order; missing keys
         * become empty strings so every row has the full column count.
         */
        private Vector columnDataAdapter(List columnList, Map columnData)
        {
            Vector column = new Vector();
            int j = columnList.size();
            for (int i = 0; i < j; i++)
            {
                Map item = (Map) columnList.get(i);
                Object data = columnData.get(item.get("item_title").toString());
                column.add((data == null ? "" : data));
            }
            return column;
        }

        /**
         * Builds the WHERE clause: the saved condition text comes straight after "where 1=1", then
         * the year-month range, joins of en, per and sal on code, person id, year and month, the
         * IN list of ticked units and the active-person flags.
         */
        private String getCondition()
        {

            // 获得将要查询的单位的编码
            StringBuffer enCodeStringBuffer = new StringBuffer("");
            List enCodeList = trEnterprise.getAllSelectedDatas();
            Iterator it = enCodeList.iterator();
            while (it.hasNext())
            {
                Map map = (Map) it.next();
                enCodeStringBuffer.append("'" + (String) map.get("chr_code")
                        + "',");
            }
            String enCodeString = enCodeStringBuffer.toString();
            // Drops the trailing comma, e.g. "'001','002'," becomes "'001','002'"; this needs at
            // least one ticked unit.
            enCodeString = enCodeString.substring(0, enCodeString.length() - 1);

            Object year1 = comSelectYear1.getRefModel().getNameByValue(
                    comSelectYear1.getValue());
            Object month1 = comSelectMonth1.getValue();
            Object year2 = comSelectYear2.getRefModel().getNameByValue(
                    comSelectYear2.getValue());
            Object month2 = comSelectMonth2.getValue();
            String conditionValue = (String) comSelectTerm.getValue();
            String dateConditon = null;
            // Single-digit months get a leading zero, so "year-3" becomes "year-03" and sorts
            // before "year-12" as a string.
            String monthArg1 = ((String) month1).length() < 2 ? "0"
                    + (String) month1 : (String) month1;
            String monthArg2 = ((String) month2).length() < 2 ? "0"
                    + (String) month2 : (String) month2;

            // Login mode 0 uses the to_char/decode form of the year-month expression; other modes
            // use the convert/case form. Both compare zero-padded year-month strings against the
            // range.
            if (Global.loginmode == 0)
            {
                dateConditon = " and to_char(per.year)||+'-'"
                    + "||decode(sign(per.month-10),-1,'0'||to_char(per.month),"
                    + "to_char(per.month))>='" + (String) year1 + "-"
                    + monthArg1
                    + "' and to_char(per.year)||+'-'||"
                    + "decode(sign(per.month-10),-1,'0'||to_char(per.month),"
                    + "to_char(per.month))<='" + (String) year2 + "-"
                    + monthArg2 + "'";
            }
            else
            {
                dateConditon = " and convert(varchar,per.year)||+'-'"
                        + "||(case when per.month<10 then '0'||convert(varchar,per.month) else convert(varchar,per.month) end )>='"
                        + (String) year1
                        + "-"
                        + monthArg1
                        + "' and convert(varchar,per.year)||+'-'||"
                        + "(case when per.month<10 then '0'||convert(varchar,per.month) else convert(varchar,per.month) end )<='"
                        + (String) year2 + "-" + monthArg2 + "'";
            }

            conditionValue = "where 1=1" + conditionValue + dateConditon;
            conditionValue += "  and en.en_code=per.en_code"
                    + " and per.chr_id=sal.per_id"
                    + " and per.year=sal.year"
                    + " and per.month=sal.month"
                    + " and  per.year=en.year"
                    + " and per.month=en.month"
                    + " and en.en_code in (" + enCodeString + ") ";
            // 拼接在职人员条件
            conditionValue += " and per.inout_flag=0 " + "and per.gostop_flag=0 "
                    + "and per.logout_flag=0 ";
            return conditionValue;

        }

        /**
         * Goes through the format columns: item_flag 2, 3 and 4 get the en., per. and sal.
         * prefixes, only sal. columns become totals, and columns with other flags are skipped here
         * but still appear in the grid through columnList. sorted and sorttype are read with no
         * null check on these columns.
         */
        private String[] getFormatAndOrderTitle(List columnList)
        {
            StringBuffer formatName = new StringBuffer();
            StringBuffer orderStr = new StringBuffer();
            StringBuffer groupCount = new StringBuffer();
            StringBuffer totalName = new StringBuffer();

            // An empty list shows the error box; the substring at the end then throws and the run
            // stops in its handler.
            if (columnList == null || (columnList.size() == 0))
            {
                MessageBox.msgBox(Global.mainFrame, "系统错误！",
                        0);
            }

            for (int i = 0; i < columnList.size(); i++)
            {
                Map map = (Map) columnList.get(i);
                String temp = map.get("item_title").toString();
                if (map.get("item_flag") != null)
                {
                    if (map.get("item_flag").equals("2"))
                    {
                        if (map.get("is_group") != null
                                && !map.get("is_group").equals("0"))
                        {

                            groupCount.append("en.").append(temp).append(",");
                        }
                        // A sorted column orders by its field_code, descending when sorttype is
                        // "0" and ascending otherwise.
                        if (map.get("sorted").equals("1")) // sorted 为1说明该列要排序
                        {
                            orderStr.append(map.get("field_code")).append(" ").append(
                                    map.get("sorttype").equals("0") ? "desc"
                                            : "asc").append(",");
                        }
                        formatName.append("en.").append(temp).append(",");
                    }
                    if (map.get("item_flag").equals("3"))
                    {
                        if (map.get("is_group") != null
                                && !map.get("is_group").equals("0"))
                        {
                            groupCount.append("per.").append(temp).append(",");
                        }
                        if (map.get("sorted").equals("1")) // sorted 为1说明该列要排序
                        {
                            orderStr.append(map.get("field_code")).append(" ").append(
                                    map.get("sorttype").equals("0") ? "desc"
                                            : "asc").append(",");
                        }
                        formatName.append("per.").append(temp).append(",");
                    }
                    if (map.get("item_flag").equals("4"))
                    {
                        if (map.get("is_group") != null
                                && !map.get("is_group").equals("0"))
                        {

                            groupCount.append("sal.").append(temp).append(",");
                        }
                        if (map.get("sorted").equals("1")) // sorted 为1说明该列要排序
                        {
                            orderStr.append(map.get("field_code")).append(" ").append(
                                    map.get("sorttype").equals("0") ? "desc"
                                            : "asc").append(",");
                        }
                        totalName.append("sal.").append(temp).append(",");
                        formatName.append("sal.").append(temp).append(",");
                    }
                }
            }

            // The prefix goes in before trimming, and length() then already counts it, so "a
            // desc," becomes " order by a desc"; with no sorted columns the clause is empty.
            String order = orderStr.length() == 0 ? orderStr.toString()
                    : orderStr.insert(0, " order by ").toString().substring(0,
                            orderStr.length() - 1);

            // The select list has its trailing comma removed, while the group and total lists keep
            // theirs; their readers split on commas, which ignores it.
            return new String[]
            { formatName.substring(0, formatName.length() - 1).toString(),
                    order, groupCount.toString(), totalName.toString(), };
        }

        /**
         * Checks, in this order, that a unit and a format are selected, that all four year and
         * month fields are filled, and that the start is not after the end. Each failure disposes
         * the dialog and returns the message.
         */
        private ReturnMessage checkData()
        {
            ReturnMessage rm = new ReturnMessage();
            if (trEnterprise.getValue() == null
                    || "".equals(trEnterprise.getValue()))
            {
                if (dialog != null)
                {
                    dialog.dispose();
                }
                rm.setTrue(false);
                rm.setMessage("请选择查询单位！");
                return rm;
            }
            else if (comSelectFormat.getValue() == null
                    || comSelectFormat.getValue().equals(""))
            {
                if (dialog != null)
                {
                    dialog.dispose();
                }
                rm.setTrue(false);
                rm.setMessage("请选择查询格式！");
                return rm;
            }
            else
            {
                Object year1 = GeneralSearch.this.comSelectYear1.getRefModel()
                        .getNameByValue(
                                GeneralSearch.this.comSelectYear1.getValue());
                Object month1 = GeneralSearch.this.comSelectMonth1.getValue();
                Object year2 = GeneralSearch.this.comSelectYear2.getRefModel()
                        .getNameByValue(
                                GeneralSearch.this.comSelectYear2.getValue());
                Object month2 = GeneralSearch.this.comSelectMonth2.getValue();

                if (year1 == null || "".equals(year1) || year2 == null
                        || "".equals(year2) || month1 == null
                        || "".equals(month1) || month2 == null
                        || "".equals(month2))
                {
                    if (dialog != null)
                    {
                        dialog.dispose();
                    }
                    rm.setTrue(false);
                    rm.setMessage("请选择年月！");
                    return rm;
                }
                else
                {
                    // Year names and month values are parsed as integers; the start is later only
                    // when its year is larger, or the years are equal and its month is larger,
                    // e.g. same year, 5 against 3 is rejected.
                    int year1Int = Integer.parseInt((String) year1);
                    int month1Int = Integer.parseInt((String) month1);
                    int year2Int = Integer.parseInt((String) year2);
                    int month2Int = Integer.parseInt((String) month2);
                    if ((year1Int > year2Int)
                            || (year1Int == year2Int && month1Int > month2Int))
                    {
                        if (dialog != null)
                        {
                            dialog.dispose();
                        }
                        rm.setTrue(false);
                        rm.setMessage("起始日期不能大于终止日期！");
                        return rm;
                    }
                    else
                    {
                        rm.setTrue(true);
                        return rm;
                    }
                }
            }
        }
    }

    /**
     * Returns the first level k, from 1 up, whose "groupk" entry is the string "0", and 0 for
     * detail rows; e.g. with group1 "1" and group2 "0" it returns 2.
     */
    int isGroup(Map data, int groupCount)
    {
        for (int k = 1; k <= groupCount; k++)
        {
            if ("0".equals(data.get("group" + k)))
            {
                return k;
            }
        }
        return 0;
    }

    /**
     * Draws each cell as a new JLabel; the column descriptor picks decimal or text styling, and
     * the row's group level in dataList picks highlight colors.
     */
    private class MTableRender implements TableCellRenderer
    {

        private List itemList;

        private CombineMessage cm;

        private List dataList;

        private int groupColCount;

        public MTableRender()
        {

        }

        public MTableRender(List itemList, List dataList, int groupColCount)
        {
            this.itemList = itemList;
            this.dataList = dataList;
            this.groupColCount = groupColCount;

        }

        public MTableRender(List itemList, CombineMessage cm)
        {
            this.itemList = itemList;
            this.cm = cm;
        }

        /**
         * Decimal columns (when cm is unset) show two decimals, with blank as 0.00 and e.g.
         * "1234.5" as "1234.50", right-aligned except the last column, which is centered. Other
         * columns are left-aligned.
         */
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column)
        {
            JLabel label = new JLabel();
            String cellValue = "";
            Map colMap = null;
            if (itemList != null)
            {
                colMap = (Map) itemList.get(column);
            }

            // 对表格进行赋值和格式设置
            if (cm == null
                    && "decimal".equals((String) colMap.get("field_disptype")))
            {
                DecimalFormat df = new DecimalFormat("0.00");
                cellValue = value == null || "".equals(value.toString().trim()) ? "0.00"
                        : value.toString();
                cellValue = df.format(Double.parseDouble(cellValue));
                label.setVerticalAlignment(JLabel.CENTER);
                // 最后一列居中显示
                if (column == table.getColumnCount() - 1)
                {
                    label.setHorizontalAlignment(JLabel.CENTER);
                }
                else
                {
                    label.setHorizontalAlignment(JLabel.RIGHT);
                }
            }
            else
            {
                cellValue = value == null ? "" : value.toString().trim();
                label.setVerticalAlignment(JLabel.CENTER);
                label.setHorizontalAlignment(JLabel.LEFT);

                // dataList carries the inserted empty maps, so summary rows have level 0 and never
                // get red; their group columns get blue.
                Map map = (Map) dataList.get(row);
                // The cell in the column of a subtotal row's level is drawn bold red; other group
                // columns are bold blue, using the font family name 宋体 at 12 points.
                if ((isGroup(map, groupColCount) - 1 == column))
                {
                    label.setFont(new Font("宋体", Font.BOLD, 12));
                    label.setForeground(Color.red);
                }
                else if (column < groupColCount)
                {
                    label.setFont(new Font("宋体", Font.BOLD, 12));
                    label.setForeground(Color.blue);
                }
            }
            label.setText(cellValue);
            return label;
        }

        public void setItemList(List itemList)
        {
            this.itemList = itemList;
        }

        public void setCm(CombineMessage cm)
        {
            this.cm = cm;
        }

        public CombineMessage getCm()
        {
            return cm;
        }

        public List getItemList()
        {
            return itemList;
        }
    }

}
