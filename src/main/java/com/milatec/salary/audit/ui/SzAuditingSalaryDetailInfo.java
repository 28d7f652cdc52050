/*
 * Shows the salary audit detail for one bill in a full-screen dialog built from an XML layout. The
 * salary type selector and the result mode selector both rebuild the table columns through
 * showTableColumn and reload from the first page, where the pager calls jump to fetch one page
 * into tableData. setTableData arranges rows as an expandable tree keyed by their lev codes; it
 * runs on row clicks and when the hide box is unticked in mode "2". A checkbox hides columns whose
 * rows hold no values, and the print button sends the current table to PrintUtil with unit name,
 * type and head counts. en_code and en_name are shared state, refreshed from the bill on every
 * column rebuild and every print.
 */
package com.milatec.salary.audit.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.dto.FControlDTO;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.audit.ibs.IAuditManage;
import com.milatec.salary.business.ibs.IPersonManage;
import com.milatec.salary.business.ibs.ISalaryManage;
import com.milatec.salary.util.ClientUtil;
import com.milatec.salary.util.PrintUtil;
import com.milatec.salary.util.SalaryUtil;
import com.milatec.salary.util.ServiceFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 *
 * <p>
 * Title:工资审核明细信息
 * </p>
 * <p>
 * Description:工资审核明细信息
 * </p>
 */
public class SzAuditingSalaryDetailInfo extends JDialog implements Rollable {
    private static final long serialVersionUID = 10000000000L;

    /**
     * Container panel that receives the detail table once, during initize.
     */
    private FPanel panel_detail = null;

    /**
     * Detail table; showTableColumn rebuilds its columns, while jump, setTableData and
     * hiddenColumn replace its rows.
     */
    FListPanel listPanel_detail = null;

    /**
     * Pager with 20 rows per page that calls back into jump; the listeners registered in initize
     * use it, so it must be assigned before any value-change event fires.
     */
    private FPageRoller page_detail = null;

    private ISalaryManage salaryManage = null;

    private IAuditManage auditManage = null;

    private IPersonManage personManage = null;

    /**
     * Audit result mode selector; the value "2" shows the four summary columns, selects the tree
     * reload in hiddenColumn and switches the print title.
     */
    FComboBox resultProperty = null;

    /**
     * Salary type selector; the chr_code of its selected entry filters columns and rows, and any
     * failure reading it is treated as "all".
     */
    FTreeAssistInput property = null;

    private String enCode = "";

    /**
     * Bill whose unit code and name are looked up before columns are built and before printing.
     */
    String billId;

    /**
     * Rows of the last page fetched by jump, as returned before processNullStr; setTableData and
     * hiddenColumn read it, and setTableData's null branch writes "0" into its null values.
     */
    List tableData;

    /**
     * Audit item rows from the last showTableColumn call, each read for field_code and column_fix.
     */
    List itemList;

    /**
     * Overwritten from sal_salary_bill on every column rebuild and print, then used as a query
     * filter.
     */
    private String en_code = "";

    private String en_name = "";

    private FCheckBox is_hidden = null;

    /**
     * billId is stored before initize because building the columns already queries by it.
     */
    public SzAuditingSalaryDetailInfo(Frame owner, String billId) {
        super(owner);
        this.billId = billId;
        initize();
    }

    /**
     * Builds the dialog from its XML layout, wires the controls, then sizes it; any setup
     * exception is printed and logged, and the sizing still runs because it sits after the try
     * block.
     */
    public void initize() {

        try {
            UIControlFactory factory = new UIControlFactory(
                    "com/milatec/salary/audit/xml/second/AuditingSalaryDetailInfo.xml");
            FPanel panel = (FPanel) factory.createControlById("panel_main");
            getContentPane().add(panel);

            this.setTitle("工资审核明细");

            // Every button gets a RefMouseAdapter bound to this dialog; the exit and print ids are
            // handled in mouseClicked.
            List list = UITools.getControlByType(this, "button");
            for (int i = 0; ((list != null) && (i < list.size())); i++) {
                ((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
                        this));
            }

            panel_detail = (FPanel) UITools.getFirstControlById(this,
                    "panel_detail");

            salaryManage = ServiceFactory.getSalaryManageService();
            auditManage = ServiceFactory.getAuditManageService();
            personManage = ServiceFactory.getPersonManageService();

            // 创建
            listPanel_detail = new FListPanel();
            property = (FTreeAssistInput) panel.getSubControl("combo_salNature");
            resultProperty = (FComboBox) panel
                    .getSubControl("combo_resultRound");
            resultProperty.setRefModel("0#全部");

            List listNature = auditManage.getGzlb();
            property.setData((new ClientUtil()).listToXmlData(listNature));

            // Columns are built once before the table is placed in the panel; page_detail is still
            // null here and showTableColumn does not use it.
            showTableColumn(resultProperty.getValue().toString());
            panel_detail.addControl(listPanel_detail);

            // Both listeners call page_detail and is_hidden, which are assigned further down; they
            // rely on both fields being set before the first value change arrives.
            resultProperty.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent arg0) {
                    showTableColumn(resultProperty.getValue().toString());
                    page_detail.onFirst();
                }
            });
            // A new salary type rebuilds columns and reloads from the first page, then reapplies
            // column hiding when the checkbox is ticked, since hiding is not part of the column
            // rebuild.
            property.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent arg0) {
                    showTableColumn(resultProperty.getValue().toString());
                    if (is_hidden.getValue().toString().equals("true")) {
                        page_detail.onFirst();
                        hiddenColumn(true);
                    } else {
                        page_detail.onFirst();
                    }
                }
            });

            page_detail = (FPageRoller) panel.getSubControl("page_detail");
            page_detail.setPageRows(20);
            page_detail.setRollable(this);
            // Tries to expand the fourth row; get(3) throws when fewer than four rows are loaded,
            // and that exception is dropped so setup continues.
            try{
                this.setTableData((Map)listPanel_detail.getData().get(3),3);
            }catch (Exception e){

            }
            listPanel_detail.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    // -1 means no row is selected; only rows with a stat value can be opened or
                    // closed.
                    if (listPanel_detail.getSelectedRowModelIndex() == -1) {
                        return;
                    }
                    if (((Map) listPanel_detail.getData().get(listPanel_detail.getSelectedRowModelIndex())).get("stat") != null) {
                        int rowNum = listPanel_detail.getSelectedRowModelIndex();
                        setTableData((Map) listPanel_detail.getData().get(
                                rowNum), rowNum);                        
                    }
                }
            });

			// 勾选后把发生额为空或0的列设为隐藏
			is_hidden = (FCheckBox) panel.getSubControl("is_hidden");
			// Ticking hides columns with no data in any row; unticking rebuilds the columns and
			// reloads tableData.
			is_hidden.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent arg0) {
				    if (is_hidden.getValue().toString().equals("true")) {
                        hiddenColumn(true);
				    } else {
                        hiddenColumn(false);
				    }
				}
			});						

        } catch (Exception e) {
            e.printStackTrace();
            LogClient.error(e.getMessage());
        }
        setSize(Toolkit.getDefaultToolkit().getScreenSize());
        setResizable(false);
    }

    /**
     * Handles a left click (button 1) by reading the source's id through a reflective getId call;
     * a source without that method is logged and ignored. "btn_exit" closes the dialog and
     * "btn_print" prints the table.
     */
    public void mouseClicked(MouseEvent e) {
        String id = "";
        if (e.getButton() == 1) // 鼠标左键点击
        {
            try {
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
            if (id.equalsIgnoreCase("btn_exit")) {
                dispose();
            } else if (id.equalsIgnoreCase("btn_print")) {

                String _id = billId;
                List _list = personManage
                        .findBysql("select en_name,en_code from sal_salary_bill where bill_id='"
                                + _id + "'");
                // Only the first result row is used; en_code and en_name keep their previous
                // values when the query returns null.
                if (_list != null) {
                    Map map = (Map) _list.get(0);
                    en_code = (String) map.get("en_code");
                    en_name = (String) map.get("en_name");
                }
                List saltype = personManage
                        .findBysql("select chr_name,chr_code from ele_saltype");
                // Maps salary type codes to names, with "all" mapped to 全部 so that label is
                // printed when no type is chosen.
                Map salype_map = new HashMap();
                salype_map.put("all", "全部");
                for (int i = 0; i < saltype.size(); i++) {
                    Map map = (Map) saltype.get(i);
                    salype_map.put(map.get("chr_code"), map.get("chr_name"));
                }

                // A missing selection, a null code or an empty code all fall back to "all".
                Object property_value = this.property.getSelectedData() == null ? "all"
                        : this.property.getSelectedData().get("chr_code");
                if (property_value == null || "".equals(property_value)) {
                    property_value = "all";
                }

                List count_pernature = personManage
                        .findBysql("select  saltype_name ||':'||count(*) as count from sal_person where en_code='"
                                + en_code + "' group by saltype_name");
                List count_all = personManage
                        .findBysql("select  count(*)  from sal_person where en_code='"
                                + en_code + "' ");
                // Builds the head count line from the total followed by one "name:count" entry per
                // salary type name, each followed by two spaces; a total of 12 with types X:5 and
                // Y:7 gives " 合计:12  X:5  Y:7  ".
                String pernatureCount = " 合计:" + ((Map) count_all.get(0)).get("count(*)") + "  ";
                for (int i = 0; count_pernature != null
                        && i < count_pernature.size(); i++) {
                    Map map = (Map) count_pernature.get(i);
                    pernatureCount = pernatureCount + map.get("count") + "  ";
                }
                
                String title = "工资审核明细表";
                if("2".equalsIgnoreCase((String) resultProperty.getValue())){
                    title = "工资审核变动明细表";
                }
               
                // Prints only when the table's data list is not null; the unit name prefixes the
                // title, and the chosen type's name, or 全部 when its code is not in the map, is
                // passed as a header value.
                if (listPanel_detail.getData() != null) {
                    PrintUtil.printSalTab(PrintUtil
                            .getData(listPanel_detail), PrintUtil
                            .getColumn(listPanel_detail), listPanel_detail,
                            en_name + title, en_name, (salype_map
                                    .get(property_value) == null ? "全部"
                                    : (salype_map.get(property_value))
                                            .toString()), 2, pernatureCount
                                    ,title,title);
                }

            }
        }
    }

    /**
     * Makes every column of the given table visible.
     */
    public static void setVisible(FTable ftable, String id) {
        List columnList = ftable.getSubControls();
        ArrayList hideCol = new ArrayList();
        for (Iterator iter = columnList.iterator(); iter.hasNext();) {
            FBaseTableColumn column = (FBaseTableColumn) iter.next();
            column.setVisible(true);
        }
    }

    /**
     * 工资审核设置表头
     * 
     * @param resultProperty
     *            审核结果
     */
    private void showTableColumn(String resultProperty)
    {
        // The String parameter resultProperty shadows the combo box field, so the equals("2") test
        // below compares the mode code itself.
        try {
            // 处理个人属性
            String peosonProperty = "";
            // No selection or a missing chr_code throws, which is caught and treated as "all".
            try {
                peosonProperty = property.getSelectedData().get("chr_code")
                        .toString();
            } catch (Exception e) {
                peosonProperty = "all";
            }

            // For a specific type both the sal.feature_code and the sec.saltype_code filters are
            // added; for "all" neither is.
            String condition = "";
            if (!"all".equals(peosonProperty)) {
                condition = " and sal.feature_code='" + peosonProperty + "' ";
            }

            String _id = billId;
            List _list = personManage
                    .findBysql("select en_name,en_code from sal_salary_bill where bill_id='"
                            + _id + "'");
            if (_list != null) {
                Map map = (Map) _list.get(0);
                en_code = (String) map.get("en_code");
                en_name = (String) map.get("en_name");
            }

            // Fetches the audit items for this unit and type; the sec.field_name=sal.field_code
            // term joins the two sources.
            itemList = salaryManage
                    .getAuditItem(
                            "salary_audit_select",
                            new StringBuffer()
                                    .append(condition)
                                    .append(" and sec.en_code='")
                                    .append(en_code)
                                    .append("' ")
                                    .append(
                                            "all".equals(peosonProperty) ? ""
                                                    : new StringBuffer()
                                                            .append(
                                                                    "and sec.saltype_code='")
                                                            .append(
                                                                    peosonProperty)
                                                            .append("'")
                                                            .toString())
                                    .append(
                                            " and sec.field_name=sal.field_code ")
                                    .toString());

            List sum_lst = salaryManage
                    .getAuditItem(
                            "salary_audit_select",
                            new StringBuffer()
                                    .append(condition)
                                    .append(" and sec.en_code='")
                                    .append(en_code)
                                    .append("' ")
                                    .append(
                                            "all".equals(peosonProperty) ? ""
                                                    : new StringBuffer()
                                                            .append(
                                                                    "and sec.saltype_code='")
                                                            .append(
                                                                    peosonProperty)
                                                            .append("'")
                                                            .toString())
                                    .append(
                                            " and sec.field_name=sal.field_code ")
                                    .toString());

            // Column order: stat, months, category and amount first, then the card number and the
            // four columns sfgz, yfx, kfxj and salhold199 inserted at index 4, then every other
            // item in query order.
            List viewList = new ArrayList();
            FControlDTO dto = new FControlDTO();
            dto.setId("stat");
            dto.setTitle("状态");
            viewList.add(dto);

            dto = new FControlDTO();
            dto.setId("months");
            dto.setTitle("月份");
            viewList.add(dto);

            dto = new FControlDTO();
            dto.setId("category");
            dto.setTitle("分类汇总");
            viewList.add(dto);

            dto = new FControlDTO();
            dto.setId("amount");
            dto.setTitle("人数");
            viewList.add(dto);

            List divdList = new ArrayList(); // 存放分割线列
            dto = new FControlDTO();
            dto.setId("gzkh");
            dto.setTitle("卡号");
            divdList.add(dto);
            for (int i = 0; i < itemList.size(); i++) {
                dto = new FControlDTO();
                Map map = (Map) itemList.get(i);
                // Field codes are lowercased so they match the lowercase ids compared below.
                String id = (map.get("field_code")).toString().toLowerCase();
                dto.setId(id);
                if (id.equals("sfgz") || id.equals("yfx") || id.equals("kfxj")
                        || id.equals("salhold199")) {
                    // 这四列放到分割线列后面
                    divdList.add(dto);
                } else {
                    viewList.add(dto);
                }

            }
            viewList.addAll(4, divdList);
            // Counts the leading items whose column_fix is "1", stopping at the first that is not,
            // then adds two; three leading fixed items give 5 locked columns, and if every item is
            // fixed the count is itemList.size() plus two.
            int fixIndex = 0;
            for (fixIndex = 0; fixIndex < itemList.size(); fixIndex++) {
                Map map = (Map) itemList.get(fixIndex);
                if (!map.get("column_fix").toString().equals("1")) {
                    break;
                }
            }
            fixIndex += 2;

            // Unlocking and clearing first keeps the previous layout's locked or stale columns
            // from carrying over.
            listPanel_detail.unLockColumns();
            listPanel_detail.removeAllSubControls();
            FBaseTableColumn _columns[] = listPanel_detail.getAllColumns();
            if (_columns != null) {
                for (int i = 0; _columns != null && i < _columns.length; i++) {
                    FBaseTableColumn col = _columns[i];
                    if (col.getId().equals("amount")
                            || col.getId().equals("stat")
                            || col.getId().equals("months")
                            || col.getId().equals("category")) {
                        col.setVisible(false);
                    }
                }
            }
            // create rebuilds the columns from a template id; the four summary columns are then
            // hidden unless the mode is "2".
            listPanel_detail.create("121001006");
            if (!resultProperty.equals("2")) {
                FBaseTableColumn[] columns = listPanel_detail.getAllColumns();
                for (int i = 0; i < columns.length; i++) {
                    FBaseTableColumn col = columns[i];
                    if (col.getId().equals("amount")
                            || col.getId().equals("stat")
                            || col.getId().equals("months")
                            || col.getId().equals("category")) {
                        col.setVisible(false);
                    }
                }

            }
            if (fixIndex != 0) {
                listPanel_detail.lockColumns(fixIndex);
            }
        } catch (Exception ex) {
            // Any failure here shows an error dialog and leaves the table as far as it was built.
            ex.printStackTrace();
            MessageBox msg = new MessageBox("设置表格列时出错！",
                    1, 1);
            msg.setVisible(true);
        }

    }

    /**
     * Page callback from page_detail: loads one page of detail rows for the bill, selected type
     * and result mode into the table and returns the total row count, or 0 when the count query
     * fails.
     */
    public int jump(int pageIndex, int pageRows) {
        int totalCount = 0;
        String resultPropertyCode = "2";
        String propertycode = "";
        try {
            propertycode = property.getSelectedData().get("chr_code")
            .toString();
        } catch (Exception e) {
            propertycode = "all";
        }
        String p_code = "";
        // When no specific type is chosen, the sort fields of type 001 are used, while the data
        // queries below still receive "all".
        if (propertycode != null && !propertycode.equals("all")) {// 未选择具体性质时默认为001
            p_code = propertycode;
        } else {
            p_code = "001";
        }

        // 查询专用
        String order = "   order by person.PERHOLD50 asc ";
        List item = personManage.getSelectPerItem(" and b.enabled=1 and a.pernature_code='" + p_code + "' order by a.order_num asc");
        String[] sorttype_array = { " desc", " asc" };
        List list = SalaryUtil.getPerSelectOrder(item);
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            order = order + " ,";
            String field_name = "person." + ((String) map.get("field_name")).toLowerCase();
            order = order + field_name
                    + sorttype_array[(new Integer((String) map.get("sorttype")))
                            .intValue()];
        }
        try {
            // tableData keeps the rows as returned while the table receives the result of
            // processNullStr; an exception here is printed and the count set so far is returned.
            resultPropertyCode = resultProperty.getValue().toString();
            totalCount = salaryManage.getSalaryCheckDetailCountForSZ(
                    propertycode, resultPropertyCode, billId);
            tableData = salaryManage.getSalaryCheckDetailListForSZ(pageIndex,
                    pageRows, propertycode, resultPropertyCode, billId, order);
            listPanel_detail.setData((List) salaryManage
                    .processNullStr(tableData));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return totalCount;
    }

    /**
     * Rebuilds the tree view of rows. A null row makes every tableData row with lev 100000 to
     * 199999 a top-level row; a row whose stat is spaces plus "-" is collapsed, any other stat
     * expands it. Markers are padded with one space per lev character, so lev "100001" gives six
     * spaces then "-".
     */
    final void setTableData(Map row, int rowNum) {
        List data = listPanel_detail.getData();

        if (row == null) {
            data = new ArrayList();
            for (Iterator iter = tableData.iterator(); iter.hasNext();) {
                Map map = (Map) iter.next();
                Set setMap = map.keySet();
                Iterator iteratorMap = setMap.iterator();
                while (iteratorMap.hasNext()) {
                    String value = String.valueOf(iteratorMap.next());
                    // Every key except stat whose value is null or the text "null" is set to "0"
                    // in the tableData map itself.
                    if (!value.equalsIgnoreCase("stat")) {
                        if (map.get(value) == null
                                || map.get(value).equals("null")) {
                            map.put(value, "0");
                        }
                    }
                }
                // lev is trimmed and parsed as a long; only values from 100000 to 199999 inclusive
                // are kept.
                if (Long
                        .parseLong(((map.get("lev")).toString()).trim()) >= 100000L
                        && Long.parseLong(((map.get("lev")).toString()).trim()) <= 199999L) {
                    data.add(map);
                }
            }
        } else if (row.get("stat").toString().equals(
                getSpaceStr(row.get("lev").toString().trim().length()) + "-")) {
            row.put("stat", getSpaceStr(row.get("lev").toString().trim()
                    .length())
                    + "+");
            // Walks backwards from the end so removals don't shift rows still to be checked; every
            // later row whose lev starts with this row's lev is removed, deeper levels included.
            for (int i = data.size() - 1; i > rowNum; i--) {
                Map map = (Map) data.get(i);
                if (map.get("lev").toString().trim().startsWith(
                        row.get("lev").toString().trim())) {
                    data.remove(i);
                }
            }

        } else {
            // Children are lev followed by six more digits from 100000 to 999999; for lev 100001
            // that is 100001100000 to 100001999999.
            long level = 0;
            long begin = Long.parseLong((row.get("lev")).toString().trim()
                    + "100000");
            long end = Long.parseLong((row.get("lev")).toString().trim()
                    + "999999");

            row.put("stat", getSpaceStr(row.get("lev").toString().trim()
                    .length())
                    + "-");
            // Iterating tableData backwards while inserting each match at rowNum + 1 keeps the
            // children in their tableData order right under the parent; matched rows with a stat
            // get a blank marker padded to their own lev length.
            for (int i = tableData.size() - 1; i >= 0; i--) {
                Map map = (Map) tableData.get(i);
                level = Long.parseLong((map.get("lev")).toString().trim());
                if (level >= begin && level <= end) {
                    if (map.get("stat") != null) {
                        map.put("stat", getSpaceStr((map.get("lev")).toString()
                                .trim().length())
                                + " ");
                    }
                    data.add(rowNum + 1, map);
                }
            }
        }
        listPanel_detail.setData(data);

        // A new renderer bound to the current data list goes on every column so the renderer's row
        // indexes match this list.
        ShowDifferentDataRenderer renderer = new ShowDifferentDataRenderer(data);
        for (int i = 0; i < listPanel_detail.getColumnModel().getColumnCount(); i++) {
            listPanel_detail.getColumnModel().getColumn(i)
                    .setCellRenderer(renderer);
        }
    }

    /**
     * Returns len spaces, used to indent the stat markers by lev length.
     */
    private String getSpaceStr(int len) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < len; i++) {
            result.append(" ");
        }
        return result.toString();
    }

    /**
     * Renders each cell as a JLabel, comparing rows whose amount is 上月 with the row below and
     * colouring values.
     */
    class ShowDifferentDataRenderer implements TableCellRenderer {

        private static final long serialVersionUID = 1L;
        List tableData = null;

        private ShowDifferentDataRenderer(List tableData) {
            this.tableData = tableData;
        }

        public Component getTableCellRendererComponent(
                JTable table1, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            JLabel label = new JLabel();
            // row is used directly as an index into the list given at construction, and every
            // entry there is cast to XMLData.
            XMLData rowData = (XMLData) tableData.get(row);
            String valueStr = (value == null ? "" : value.toString().trim());
            // Values containing + or - keep their leading spaces so the stat markers stay
            // indented; all others are trimmed.
            if (valueStr.indexOf("+") != -1 || valueStr.indexOf("-") != -1) {
                valueStr = value.toString();
            }
            // For a 上月 row, a cell that differs from the one in the next row turns green; if it is
            // a positive number, the difference is appended after a slash with at most two
            // decimals, so 120.5 against 100 shows "120.5/20.5". Non-numeric values or a missing
            // next row end this step through the ignored exception.
            if ("上月".equals(rowData.get("amount").toString().trim())) {
                try {
                    String anotherValue = (table1
                            .getValueAt(row + 1, column) == null ? ""
                            : table1.getValueAt(row + 1, column).toString()
                                    .trim());
                    if (!valueStr.equals(anotherValue)) {
                        DecimalFormat df = new DecimalFormat("#.##");
                        if (new BigDecimal(valueStr).doubleValue() > 0.00) {
                            valueStr = valueStr
                                    + "/"
                                    + String
                                            .valueOf(df
                                                    .format((new BigDecimal(
                                                            valueStr)
                                                            .doubleValue() - new BigDecimal(
                                                            anotherValue)
                                                            .doubleValue())));
                        }
                        label.setForeground(Color.GREEN);
                    }
                } catch (Exception e) {
                }
            }
            // Any value parsing to a negative number is shown red, replacing green; non-numeric
            // text keeps the default colour.
            try {
                if (new BigDecimal((value == null ? "" : value.toString()
                        .trim())).doubleValue() < 0.00) {
                    label.setForeground(Color.RED);
                }
            } catch (NumberFormatException e) {
            }
            label.setText(valueStr);
            return label;
        }
    }

    /**
     * When hidden_flag is true, each visible column is kept only if some tableData row holds a
     * value other than null, "", "0.00", "0" or "null" under its id, otherwise it is hidden. When
     * false, the columns are rebuilt and the data reloaded, as tree rows in mode "2" and as
     * tableData otherwise.
     */
    private void hiddenColumn(boolean hidden_flag) {
        List columnList = listPanel_detail.getSubControls();
        if (hidden_flag) { // 选择了隐藏按钮
            boolean flag = true;
            columns: for (Iterator iterator = columnList.iterator(); iterator.hasNext();) { // 遍历所有列
                FBaseTableColumn column = (FBaseTableColumn) iterator.next();
                if (column.isVisible()) {
                    for (Iterator iter = tableData.iterator(); iter.hasNext();) { // 遍历所有数据，判断列是否有数据
                        Map map = (Map) iter.next();
                        // The labelled continue moves to the next column as soon as one row has
                        // data, skipping the setVisible call.
                        Object o = map.get(column.getId());
                        if (o != null && !"".equals(o) && !"0.00".equals(o)
                                && !"0".equals(o) && !"null".equals(o)) {
                            // 有数据的列保持原样
                            continue columns;
                        }
                        flag = false;
                    }
                    column.setVisible(flag);
                }
            }
        } else { // 隐藏按钮为空
            // Exceptions during the rebuild are only printed.
            try {
                showTableColumn(resultProperty.getValue().toString());
                if (resultProperty.getValue().toString().equals("2")) {
                    setTableData(null, -1);
                } else {
                    listPanel_detail.setData(tableData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
