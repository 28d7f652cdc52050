/*
 * Builds print previews of payroll tables with a report library. Each print method fills a
 * ReportModel with a header row of column titles, one line per data row, fixed page settings and
 * header and footer labels. It then opens a PrintPreview bound to "<menuId>.xml" in the working
 * directory and to the given table name. getColumn and getData pull titles and rows out of an
 * FTable, using getClomnData, isDoubleNull and getConvertColumnData to keep headers and cells
 * aligned. printTentWitness adds a totals row and a remark row, and the replace helpers rewrite
 * row maps in place before printing.
 */
package com.milatec.salary.util;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.solrinix.tools.sreport.data.BodyTitle;
import com.solrinix.tools.sreport.data.RDataItem;
import com.solrinix.tools.sreport.data.ReportModel;
import com.solrinix.tools.sreport.data.ReportPageConfig;
import com.solrinix.tools.sreport.print.PrintPreview;
import com.solrinix.util.ColumnUtil;

import java.awt.Font;
import java.awt.Point;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * The class has no fields, so no state carries over between calls and each print call builds its
 * own ReportModel from scratch.
 */
public class PrintUtil {

    public PrintUtil() {

    }

    /**
     * The empty title counts the same as no title later on, so no title label is added.
     */
    public static void printMenu(FTable ftable, String menuId, String tableName){
        printMenu(ftable, "", menuId, tableName);
    }

    public static void printMenu(FTable ftable, String title, String menuId, String tableName){
        // Columns are computed before rows, but both walk getAllColumns in the same order with the
        // same filters, so header i labels cell i of every row.
        List columns = getColumn(ftable);
        List data = getData(ftable);
        printMenu(data, columns, ftable, title, menuId, tableName);
    }

    /**
     * Fills a ReportModel from data (a list of row lists) and columns (header strings), then shows
     * it. When the template file has an entry for tableName, its body font is used. The model must
     * be filled before the PrintPreview is built, because the preview is handed the finished
     * model.
     */
    public static void printMenu(List data, List columns, JPanel panel, String title, String menuId, String tableName){
        // The path depends on the process working directory: menuId "m01" gives
        // "<user.dir>/m01.xml". That file is read here for the font and then given to both the
        // model and the preview.
        String fileName = System.getProperty("user.dir") + "/" + menuId + ".xml";
        ReportModel rm = new ReportModel();
        rm.setFileName(fileName);                           // 绑定打印模型到模板文件
        rm.setTableName(tableName);
        Document document = XmlUtil.getDocument(fileName);
        Element node = ColumnUtil.getTableElement(document, tableName);
        // Without a matching table element the report keeps its default body font.
        if(node != null){
            String fontName = node.valueOf("@fontName");
            // A fontSize attribute whose text is not an integer makes this throw
            // NumberFormatException, which ends the call before any preview opens.
            int fontSize = new Integer(node.valueOf("@fontSize")).intValue();//字体大小
            rm.setReportBodyFont(new Font(fontName, Font.PLAIN, fontSize));      //表体文字
        }
        print(data, columns, panel, title, rm);
        PrintPreview preview = new PrintPreview(panel, rm);
        preview.setFileName(fileName);                      // 绑定打印模型到模板文件
        preview.setTableName(tableName);
        preview.show();
    }

    private static void print(FTable ftable){
        print(ftable, "");
    }

    /**
     * Builds a fresh model with no template file from the table's own columns and rows; nothing
     * here opens a preview.
     */
    private static void print(FTable ftable, String title){
        ReportModel rm = new ReportModel();
        print(getData(ftable), getColumn(ftable), ftable, title, rm);
    }

    /**
     * Shared fill step: header titles, one line per row with every cell as text, fixed page
     * settings and an optional title label. It adds no unit or signature labels and does not call
     * autoAdjust.
     */
    private static void print(List data, List columns, JPanel panel,
            String title, ReportModel rm) {
        // Each column entry is cast to String, so a header of another type throws
        // ClassCastException out of the method.
        List<BodyTitle> bodyTitle = new ArrayList<BodyTitle>();
        for(Object c : columns){
            bodyTitle.add(new BodyTitle((String) c));
        }
        rm.addReportBodyTitle(bodyTitle);
        // Each data entry must be a List. Cells are matched to headers only by position, not by
        // name.
        for(Object r : data){
            List row = (List) r;
            List itemrow = new ArrayList();
            for(Object d : row){
                String obj = "";
                try{
                    Object objTemp = d;
                    if (objTemp instanceof Double && objTemp == null){
                        System.out.println("小数数据为空");
                    }
                    // A null cell prints as an empty string; any other value prints through
                    // toString, so numbers are not reformatted here.
                    if (objTemp == null){
                        objTemp = "";
                    }
                    obj = objTemp.toString();
                }catch(Exception e) {
                    continue;
                }
                itemrow.add(new RDataItem(obj));
            }
            rm.addLine(itemrow);
        }
        rm.setPageConfig(new ReportPageConfig(1, 36, 36)); // 页面设置
        // A null or empty title adds no title label. The bold 20-point font comes from Font.PLAIN
        // (0) plus Font.BOLD (1).
        if(title != null && !title.equals("")){
            rm.addLabel(0, title,
                    new Font("黑体", Font.PLAIN + Font.BOLD, 20), new Point(20, 20),
                    1);
        }
    }

    /**
     * 打印功能
     * @param data     所显示数据源（即table所对应的数据）
     * @param column   所显示列（即table所对列的中文标签）
     * @param panel    JPanel
     * @param title    标题 String
     * @param en_code  单位编码
     * @param en_name  单位名称
     * @param date     期间
     * @param menuId   菜单
     * @param tableName 表名
     */
    public static void printSalFullTab(List data, List column, JPanel panel,
              String title, String en_code, String en_name, String date, String menuId, String tableName){
        // Same template-path rule as printMenu, but here no font is read from the file.
        String fileName = System.getProperty("user.dir") + "/" + menuId + ".xml";
        ReportModel rm = new ReportModel();
        rm.setFileName(fileName);                           // 绑定打印模型到模板文件
        rm.setTableName(tableName);
        // 添加表头
        List<BodyTitle> bodyTitle = new ArrayList<BodyTitle>();
        for(Object c : column){
            bodyTitle.add(new BodyTitle((String) c));
        }
        rm.addReportBodyTitle(bodyTitle);
        // 添加数据行
        for(Object r : data){
            List row = (List) r;
            List itemrow = new ArrayList();
            for(Object d : row){
                String obj = "";
                try{
                    // String concatenation turns any non-null cell into its toString text, so a
                    // cell that is not a String is still printed here.
                    obj = (d == null) ? "" : d + "";
                }catch(Exception e) {
                    continue;
                }
                if(obj == null)
                    obj = "";
                itemrow.add(new RDataItem(obj));
            }
            rm.addLine(itemrow);
        }
        rm.setPageConfig(new ReportPageConfig(1, 36, 36)); // 页面设置
        // 添加标题
        if(title != null && !title.equals("")){
            rm.addLabel(0, title,
                    new Font("黑体", Font.PLAIN + Font.BOLD, 20), new Point(20, 20),
                    1);
        }
        // The three labels with first argument 0 share one Point and differ only in their last
        // argument; the three with first argument 1 follow the same pattern. Trailing spaces pad
        // the signature captions.
        rm.addLabel(0, "单位编码:" + en_code, null, new Point(20, 40), 2);
        rm.addLabel(0, date, null, new Point(20, 40), 1);
        rm.addLabel(0, "单位:元(人)", null, new Point(20, 40), 3);

        rm.addLabel(1, "负责人:", null, new Point(20, 40), 2);
        rm.addLabel(1, "审核人:                  ",null, new Point(20, 40), 1);
        rm.addLabel(1, "制表人:                  ",null, new Point(20, 40), 3);
        // autoAdjust runs after every line and label is in, so it sees the finished model.
        rm.autoAdjust();
        PrintPreview preview = new PrintPreview(panel, rm);
        preview.setFileName(fileName);                      // 绑定打印模型到模板文件
        preview.setTableName(tableName);
        preview.show();
    }


    /**
     * 将列数据转换为打印文本,小数列格式化为两位小数
     * @param column
     * @param obj
     * @return
     */
    public static String getConvertColumnData(FBaseTableColumn column, Object obj){
        // Decimal-field columns always give two decimal places; every other column gives the raw
        // toString text.
        String result = "";
        // Rounding is half-up on the exact decimal value: 0.125 prints as "0.13".
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        if(column.getEditDataField() instanceof FDecimalField){
            // Both null and the text "null" print as "0.00"; "12.345" prints "12.35" and "7"
            // prints "7.00". Text that BigDecimal cannot parse, such as "abc", throws
            // NumberFormatException to the caller.
            result = df.format(new BigDecimal((obj == null || obj.toString().equals("null")) ? "0.00" : obj.toString())).toString();
        }else{
            result = (obj == null) ? "" : obj.toString();
        }

        return result;
    }

    /**
     * Returns true when the column has at least one value that is not zero. Values are the strings
     * from getClomnData, and null, "0" and "0.00" count as zero. Example: ["0.00","0.00"] gives
     * false; ["0.00","3.50"] returns true at the second entry.
     */
    public static boolean isDoubleNull(FBaseTableColumn column, List data){
        int iCount = 0;
        for(Object str:data){
            // Zeros are only counted for a visible decimal column; for any other column the loop
            // counts nothing.
            if(column.isVisible() && column.getEditDataField() instanceof FDecimalField){
                String value = (String)str;
                if(!(value == null || value.equals("0") || value.equals("0.00"))){
                    return true;
                }else{
                    iCount++;
                }
            }
        }
        // An empty list gives iCount 0 equal to size 0 and returns false. A non-empty list for a
        // column that is not a visible decimal column counts nothing and returns true.
        if(iCount == data.size()){
            return false;
        }else{
            return true;
        }
    }

    /**
     * 根据传入的列判断,只显示在传入列表中显示的数据项
     * @param column
     * @param data
     * @return
     */
    public static List getClomnData(FBaseTableColumn column, List data){
        // Works on shallow clones of the row maps. Each row must be a HashMap or the cast throws
        // ClassCastException, and nothing in this method writes to the caller's maps.
        List printData = new ArrayList();	//存放数据备份
        for (int i = 0; i < data.size(); i++) {
            HashMap map = (HashMap) data.get(i);
            HashMap printMap = (HashMap)map.clone();
            printData.add(printMap);
        }

        // The result holds one entry per row for a visible column. For a hidden column nothing
        // matches below, so the list comes back empty.
        List result = new ArrayList();
        for(Object str:printData){
            HashMap map = (HashMap) str;
            Map nmap = (Map) map.clone();
            // For combo columns a null value under the column id prints as an empty cell.
            if(column.isVisible() && column.getEditDataField() instanceof FComboBox){
                if(nmap == null || nmap.get(column.getId()) == null){
                    result.add("");
                }else{
                    // For an id such as "dept_code" the printed text comes from "dept_name". The
                    // null check above tests the code key, so a present code with a missing name
                    // still reaches getConvertColumnData with null. replaceAll treats "_code" as a
                    // regular expression and replaces every occurrence, not only the suffix.
                    if(column.getId().endsWith("_code")){
                        String name = column.getId().replaceAll("_code", "_name");
                        result.add(getConvertColumnData(column, nmap.get(name)));
                    }else{
                        result.add(getConvertColumnData(column, nmap.get(column.getId())));
                    }
                }
                continue;
            }
            if(column.isVisible() && column.getEditDataField() instanceof FTreeAssistInput){
                if(nmap == null || nmap.get(column.getId()) == null){
                    result.add("");
                }else{
                    // For an id such as "org_id", the value under "org_name" is added as it is,
                    // without getConvertColumnData, so it may be null or an object that is not a
                    // String.
                    if(column.getId().endsWith("_id")){
                        String name = column.getId().replaceAll("_id", "_name");
                        result.add(nmap.get(name));
                    }else{
                        result.add(getConvertColumnData(column, nmap.get(column.getId())));
                    }
                }
                continue;
            }
            // Every other visible column, decimal ones included, goes through
            // getConvertColumnData.
            if(column.isVisible()){
                result.add(getConvertColumnData(column, nmap.get(column.getId())));
            }
        }

        return result;
    }

    /**
     *
     * @Title: getColumn
     * @Description: 根据传入的FTable对象返回可见列的标题,小数列的数据全为空或0时不添加此列
     * @param ftable     传入的表对象
     * @return           列标题列表
     */
    public static List getColumn(FTable ftable){
        // Columns are taken in getAllColumns order, and getData relies on the same order to keep
        // cells under their titles.
        List columnList = Arrays.asList(ftable.getAllColumns());
        List data = ftable.getData();
        List titleVec = new ArrayList();
        List values = null;
        for(Object o : columnList){
            FBaseTableColumn column = (FBaseTableColumn) o;
            // Hidden columns and columns with a null title are left out of the header.
            if(column.isVisible() && column.getTitle() != null){
                if(column.isVisible() && column.getEditDataField() instanceof FDecimalField ){
                    values = getClomnData(column, data);
                    // A decimal column is dropped when every row's formatted value is null, "0" or
                    // "0.00"; getData drops the matching cells. Example: a column whose values all
                    // format to "0.00" gets no header and no cells.
                    if(isDoubleNull(column, values)){
                        titleVec.add(column.getTitle());
                    }
                }else{
                    titleVec.add(column.getTitle());
                }
            }
        }
        return titleVec;
    }

    /**
     *
     * @Title: getData
     * @Description: 根据传入的FTable对象根据其数据对象和列对象,返回处理过的数据框数据对象
     * @param ftable      传入的表对象
     * @return            处理过的数据框数据对象
     */
    public static List getData(FTable ftable){
        // Produces one List per table row, holding the printable text of exactly the columns
        // getColumn keeps, in the same order.
        List columnList = Arrays.asList(ftable.getAllColumns());
        List data = ftable.getData();
        List printData = new ArrayList();	//存放数据备份
        // Same shallow HashMap copy as getClomnData; rows must be HashMaps.
        for (int i = 0; i < data.size(); i++) {
            HashMap map = (HashMap) data.get(i);
            HashMap printMap = (HashMap)map.clone();
            printData.add(printMap);
        }

        List result = new ArrayList();
        List row = new ArrayList();
        int rowCount = 0,colCount;
        List values = null;
        for(Object str : printData){
            HashMap map = (HashMap) str;
            Map nmap = (Map) map.clone();
            row = new ArrayList();
            colCount = 0;
            for(Object o : columnList){
                FBaseTableColumn column = (FBaseTableColumn) o;
                // Like getColumn, a column with a null title gets no cell.
                if(column.getTitle() == null){
                    continue;
                }
                // Combo and tree-assist columns are resolved by the same rules as getClomnData, so
                // their cells match what the header check saw.
                if(column.isVisible() && column.getEditDataField() instanceof FComboBox){
                    if(nmap == null || nmap.get(column.getId()) == null){
                        row.add("");
                    }else{
                        if(column.getId().endsWith("_code")){
                            String name = column.getId().replaceAll("_code", "_name");
                            row.add(getConvertColumnData(column, nmap.get(name)));
                        }else{
                            row.add(getConvertColumnData(column, nmap.get(column.getId())));
                        }

                    }
                }else if(column.isVisible() && column.getEditDataField() instanceof FTreeAssistInput){
                    if(nmap == null || nmap.get(column.getId()) == null){
                        row.add("");
                    }else{
                        if(column.getId().endsWith("_id")){
                            String name = column.getId().replaceAll("_id", "_name");
                            // The "_name" value is added without conversion, so it may be null or
                            // an object that is not a String.
                            row.add(nmap.get(name));
                        }else{
                            row.add(getConvertColumnData(column, nmap.get(column.getId())));
                        }
                    }
                }else if(column.isVisible()){
                    // The all-zero check scans the whole column on every row, so it gives the same
                    // answer for each row. A dropped decimal column therefore leaves no cell in
                    // any row.
                    if(column.isVisible() && column.getEditDataField() instanceof FDecimalField ){
                        values = getClomnData(column, data);
                        if(isDoubleNull(column, values)){
                            row.add(getConvertColumnData(column, nmap.get(column.getId())));
                        }
                    }else{
                        row.add(getConvertColumnData(column, nmap.get(column.getId())));
                    }
                }
                colCount ++;
            }
            result.add(row);
            rowCount ++;
        }

        return result;
    }

    /**
     * 打印带合计行和备注行的报表
     * @param data     所显示数据源（即table所对应的数据）
     * @param column   所显示列（即table所对列的中文标签）
     * @param panel    JPanel
     * @param title    标题 String
     * @param en_name  单位名称
     * @param en_code  单位编码
     * @param date     期间
     * @param desc     末行说明
     * @param menuId   菜单
     * @param tableName 表名
     */
    public static void printTentWitness(List data, List column, JPanel panel,
        String title, String en_name, String en_code, String date, String desc,
        String menuId, String tableName){
        // Same template-path rule as printMenu.
        String fileName = System.getProperty("user.dir") + "/" + menuId + ".xml";
        ReportModel rm = new ReportModel();
        rm.setFileName(fileName);                           // 绑定打印模型到模板文件
        rm.setTableName(tableName);
        // 添加表头
        List<BodyTitle> bodyTitle = new ArrayList<BodyTitle>();
        for(Object c : column){
            bodyTitle.add(new BodyTitle((String) c));
        }
        rm.addReportBodyTitle(bodyTitle);
        // 添加数据行
        int j = 0;
        // The iterator is only used to size the grid. The loop below reads data again from the
        // start, so the first row is still printed and counted.
        Iterator it = data.iterator();
        // The first row fixes the width of the totals grid; with no rows, the header list does.
        // Every row is assumed to be no wider than the first.
        List l = it.hasNext() ? (List)it.next() : column;
        // sal[j][i] holds the numeric value of row j, cell i. Entries left null are skipped when
        // totals are summed.
        Double sal[][] = new Double[data.size()][l.size()];
        for(Object r : data){
            List row = (List) r;
            List itemrow = new ArrayList();
            // i counts every cell, including ones that fail, so cell indexes stay matched to grid
            // columns.
            int i = 0;
            for(Object d : row){
                String obj = "";
                try{
                    // Cells are cast to String; any other type falls into the catch and prints as
                    // an empty cell.
                    obj = (String)d;
                    // Only cells after index 2 are recorded as numbers. A non-numeric string there
                    // throws, and the catch below prints it without counting it in the totals.
                    if(i > 2 && obj != null){
                        // Example: cell "1200.50" at index 3 of row 0 stores 1200.5 in sal[0][3].
                        sal[j][i] = Double.valueOf(obj).doubleValue();
                    }else if(i > 2 && (obj == null || obj.equals("false") && obj == null)){
                        sal[j][i] = Double.valueOf("0").doubleValue();
                    }
                }catch(Exception e) {
                    // 出错的单元格按原文加入行,不计入合计
                    itemrow.add(new RDataItem(obj == null ? "" : obj));
                    // The index still advances on failure so later cells keep their columns.
                    i++;
                    continue;
                }
                if(obj == null)
                    obj = "";
                itemrow.add(new RDataItem(obj));
                i++;
            }
            rm.addLine(itemrow);
            j++;
        }
        //统计行
        List itemrow = new ArrayList();
        // The caption cell spans two columns, covering indexes 0 and 1, so the totals that follow
        // start at index 2 and line up with the body columns from there on.
        RDataItem itemSum = new RDataItem("合计", 0);
            itemSum.setColSpan(2);
        itemrow.add(itemSum);
        for(int i = 2; i < l.size(); i ++){
            BigDecimal itemCount = BigDecimal.ZERO;
            for(int k = 0; k < data.size(); k ++){
                // Null entries are skipped. Example: values 100 and 250.5 in column 3 across two
                // rows give "350.50" under that column.
                if(sal[k][i] != null){
                    itemCount = itemCount.add(BigDecimal.valueOf(sal[k][i].doubleValue()));
                }
            }
            // Totals are summed as decimals and print with two places: 1000.5 and 499.5 print as
            // "1500.00".
            itemrow.add(new RDataItem(itemCount.setScale(2, RoundingMode.HALF_UP).toPlainString()));
        }
        rm.addLine(itemrow);
        //备注行
        itemrow = new ArrayList();
        // The remark row holds the desc cell spanning 4 columns and the caption cell spanning
        // l.size() - 4. Together they cover l.size() columns; with 10 columns the spans are 4 and
        // 6.
        RDataItem itemEndDesc = new RDataItem(desc, 2);
            itemEndDesc.setColSpan(4);
        RDataItem itemEnd = new RDataItem("备注:", 2);
            itemEnd.setColSpan(l.size() - 4);
        itemrow.add(itemEndDesc);
        itemrow.add(itemEnd);
        rm.addLine(itemrow);

        rm.setPageConfig(new ReportPageConfig(1, 36, 36)); // 页面设置

        // 添加标题
        if(title != null && !title.equals("")){
            rm.addLabel(0, title,
                    new Font("黑体", Font.PLAIN + Font.BOLD, 20), new Point(20, 20),
                    1);
        }
        // Unit name and unit code share one label separated by padding spaces, and the period
        // label is shifted by leading spaces.
        rm.addLabel(0, "单位名称:" + en_name + "                                " + "单位编码:" + en_code, null, new Point(20, 40), 2);
        rm.addLabel(0, "                                              " + date, null, new Point(20, 40), 1);
        rm.addLabel(0, "单位:元(人)", null, new Point(20, 40), 3);

        rm.addLabel(1, "负责人:", null, new Point(20, 40), 2);
        rm.addLabel(1, "审核人:                  ",null, new Point(20, 40), 1);
        rm.addLabel(1, "制表人:                  ",null, new Point(20, 40), 3);
        // autoAdjust runs after the totals and remark rows, so they are included in the
        // adjustment.
        rm.autoAdjust();
        PrintPreview preview = new PrintPreview(panel, rm);
        preview.setFileName(fileName);                      // 绑定打印模型到模板文件
        preview.setTableName(tableName);
        preview.show();
    }

    /**
     * 打印功能
     * @param data     所显示数据源（即table所对应的数据）
     * @param column   所显示列（即table所对列的中文标签）
     * @param panel    JPanel
     * @param title    标题 String
     * @param en_name  单位名称
     * @param en_code  单位编码
     * @param date     期间
     * @param menuId   菜单
     * @param tableName 表名
     */
    public static void printSalTab(List data, List column, JPanel panel,
        String title, String en_name, String en_code, String date, String menuId,
        String tableName){
        // Same template-path rule as printMenu. This overload opens the preview without calling
        // autoAdjust.
        String fileName = System.getProperty("user.dir") + "/" + menuId + ".xml";
        ReportModel rm = new ReportModel();
        rm.setFileName(fileName);                           // 绑定打印模型到模板文件
        rm.setTableName(tableName);
        // 添加表头
        List<BodyTitle> bodyTitle = new ArrayList<BodyTitle>();
        for(Object c : column){
            bodyTitle.add(new BodyTitle((String) c));
        }
        rm.addReportBodyTitle(bodyTitle);
        // 添加数据行
        for(Object r : data){
            List row = (List) r;
            List itemrow = new ArrayList();
            for(Object d : row){
                String obj = "";
                try{
                    // A cell that is not a String throws ClassCastException here. The continue
                    // then skips that cell entirely, so later cells in the row move one column
                    // left.
                    obj = (String) d;
                }catch(Exception e) {
                    continue;
                }
                if(obj == null)
                    obj = "";
                itemrow.add(new RDataItem(obj));
            }
            rm.addLine(itemrow);
        }
        rm.setPageConfig(new ReportPageConfig(1, 36, 36)); // 页面设置
        // 添加标题
        if(title != null && !title.equals("")){
            rm.addLabel(0, title,
                    new Font("黑体", Font.PLAIN + Font.BOLD, 20), new Point(20, 20),
                    1);
        }
        rm.addLabel(0, "单位编码:" + en_code, null, new Point(20, 40), 2);
        rm.addLabel(0, date, null, new Point(20, 40), 1);
        rm.addLabel(0, "单位:元(人)", null, new Point(20, 40), 3);

        rm.addLabel(1, "负责人:", null, new Point(20, 40), 2);
        rm.addLabel(1, "审核人:                  ",null, new Point(20, 40), 1);
        rm.addLabel(1, "制表人:                  ",null, new Point(20, 40), 3);
        PrintPreview preview = new PrintPreview(panel, rm);
        preview.setFileName(fileName);                      // 绑定打印模型到模板文件
        preview.setTableName(tableName);
        preview.show();
    }

    /**
     * 打印功能
     * @param data     所显示数据源（即table所对应的数据）
     * @param column   所显示列（即table所对列的中文标签）
     * @param panel    JPanel
     * @param title    标题 String
     * @param en_name  单位名称
     * @param type_name  人事性质或工资类别名称
     * @param type     1人事性质,其他为工资类别
     * @param date     期间
     * @param menuId   菜单
     * @param tableName 表名
     */
    public static void printSalTab(List data, List column, JPanel panel,
        String title, String en_name, String type_name, int type, String date, String menuId,
        String tableName){
        // Same fill as the other printSalTab, but the first header label shows a category chosen
        // by type instead of the unit code.
        String fileName = System.getProperty("user.dir") + "/" + menuId + ".xml";
        ReportModel rm = new ReportModel();
        rm.setFileName(fileName);                           // 绑定打印模型到模板文件
        rm.setTableName(tableName);
        // 添加表头
        List<BodyTitle> bodyTitle = new ArrayList<BodyTitle>();
        for(Object c : column){
            bodyTitle.add(new BodyTitle((String) c));
        }
        rm.addReportBodyTitle(bodyTitle);
        // 添加数据行
        List row = null;
        List itemrow = null;
        for(Object r : data){
            row = (List) r;
            itemrow = new ArrayList();
            for(Object d : row){
                String obj = "";
                // Any object prints through toString with surrounding spaces trimmed, so numbers
                // are kept; null prints as an empty cell.
                if(d == null)
                    obj = "";
                else
                    obj = d.toString().trim();
                itemrow.add(new RDataItem(obj));
            }
            rm.addLine(itemrow);
        }
        rm.setPageConfig(new ReportPageConfig(1, 36, 36)); // 页面设置
        // 添加标题
        if(title != null && !title.equals("")){
            rm.addLabel(0, title,
                    new Font("黑体", Font.PLAIN + Font.BOLD, 20), new Point(20, 20),
                    1);
        }
        // type 1 selects the 人事性质 caption; any other value selects 工资类别.
        rm.addLabel(0, (type == 1) ? "人事性质:" + type_name : "工资类别:" + type_name, null, new Point(20, 40), 2);
        rm.addLabel(0, date, null, new Point(20, 40), 1);
        rm.addLabel(0, "单位:元(人)", null, new Point(20, 40), 3);

        rm.addLabel(1, "负责人:", null, new Point(20, 40), 2);
        rm.addLabel(1, "审核人:                  ",null, new Point(20, 40), 1);
        rm.addLabel(1, "制表人:                  ",null, new Point(20, 40), 3);
        rm.autoAdjust();
        PrintPreview preview = new PrintPreview(panel, rm);
        preview.setFileName(fileName);                      // 绑定打印模型到模板文件
        preview.setTableName(tableName);
        preview.show();
    }


    /**
     * 打印功能 --详细审核信息查询
     * @param data     所显示数据源：“列List column，页头数据title，单位编码en_code，单位名称en_name，数据salData” 列表
     * @param panel    JPanel
     * @param date     期间
     * @param menuId   菜单
     * @param tableName 表名
     */
    public static void printSalAuditTab(List data, JPanel panel, String date,  String menuId,
        String tableName){
        // Each element of data is a map for one unit. All units go into one ReportModel, so the
        // preview shows them in sequence, each with its own header row and labels.
        String fileName = System.getProperty("user.dir") + "/" + menuId + ".xml";
        ReportModel rm = new ReportModel();
        rm.setFileName(fileName);                           // 绑定打印模型到模板文件
        rm.setTableName(tableName);

        // With null data nothing is added and the preview still opens on an empty model.
        for(int i=0;(data!=null && i < data.size());i++){
            Map curEnData = (Map)data.get(i);
            List column = (List)curEnData.get("column");
            // The title, en_code and en_name keys must be present and non-null, or toString throws
            // NullPointerException. The column and salData entries must be lists.
            String title = curEnData.get("title").toString();
            String en_code = curEnData.get("en_code").toString();
            String en_name = curEnData.get("en_name").toString();
            List salData = (List)curEnData.get("salData");
            // 添加表头
            List<BodyTitle> bodyTitle = new ArrayList<BodyTitle>();
            for(Object c : column){
                bodyTitle.add(new BodyTitle((String) c));
            }
            rm.addReportBodyTitle(bodyTitle);
            // 添加数据行
            for(Object r : salData){
                List row = (List) r;
                List itemrow = new ArrayList();
                for(Object d : row){
                    String obj = "";
                    try{
                        obj = (String) d;
                    }catch(Exception e) {
                        continue;
                    }
                    if(obj == null)
                        obj = "";
                    itemrow.add(new RDataItem(obj));
                }
                rm.addLine(itemrow);
            }
            // Page settings are set again on each pass with the same values.
            rm.setPageConfig(new ReportPageConfig(1, 36, 36)); // 页面设置
            // 添加标题
            if(title != null && !title.equals("")){
                rm.addLabel(0, title,
                        new Font("黑体", Font.PLAIN + Font.BOLD, 20), new Point(20, 20),
                        1);
            }
            rm.addLabel(0, "单位编码:" + en_code, null, new Point(20, 40), 2);
            rm.addLabel(0, date, null, new Point(20, 40), 1);
            rm.addLabel(0, "单位:元(人)", null, new Point(20, 40), 3);

            rm.addLabel(1, "负责人:", null, new Point(20, 40), 2);
            rm.addLabel(1, "审核人:                  ",null, new Point(20, 40), 1);
            rm.addLabel(1, "制表人:                  ",null, new Point(20, 40), 3);
        }
        // autoAdjust runs once, after every unit has been added.
        rm.autoAdjust();                                    //自动调整报表
        PrintPreview preview = new PrintPreview(panel, rm);
        preview.setFileName(fileName);                      // 绑定打印模型到模板文件
        preview.setTableName(tableName);
        preview.show();
    }

    /**
     * 功能；将数据中的id替换为对应的name或code
     */
    public static void replaceIDToNameOrCode(List list){
        // Rewrites each row map in place; every element must be a Map.
        for(int i = 0; i < list.size(); i ++){
            Map curMap = (Map)list.get(i);
            // The key set is copied to an array first, so the puts below change values while the
            // loop reads the copy, not the live key set.
            Object[] keyset = curMap.keySet().toArray();
            for(int j = 0; j < keyset.length; j ++){
                if(keyset[j].toString().endsWith("_id")){
                    // The prefix is the text before the last "_id": "dept_id" gives "dept".
                    // "dept_name" is preferred, then "dept_code"; a present but null source sets
                    // "". When neither key exists the value stays unchanged.
                    String str = keyset[j].toString().subSequence(0,keyset[j].toString().lastIndexOf("_id")).toString();
                    if(curMap.keySet().contains(str + "_name")){
                        if(curMap.get(str + "_name") != null)
                            curMap.put(keyset[j].toString(), curMap.get(str + "_name").toString());
                        else
                            curMap.put(keyset[j].toString(), "");
                    }
                    else if(curMap.keySet().contains(str + "_code")){
                        if(curMap.get(str + "_code") != null)
                            curMap.put(keyset[j].toString(), curMap.get(str + "_code").toString());
                        else
                            curMap.put(keyset[j].toString(), "");
                    }
                }else if("is_tax".equalsIgnoreCase(keyset[j].toString())){//是否纳入税
                    // An is_tax value of "1" becomes 是 and any other non-null value becomes 否; a
                    // null value is left as it is.
                    if(curMap.get("is_tax") != null)
                    curMap.put("is_tax", (curMap.get("is_tax").toString().equals("1") ? "是" : "否"));
                }
            }
        }
    }

    /**
     * 功能；将数据中的code替换为对应的name
     */
    public static void replaceCodeToName(List list){
        // Rewrites each row map in place, reading keys from a copied array as
        // replaceIDToNameOrCode does.
        for(int i = 0; i < list.size(); i ++){
            Map curMap = (Map)list.get(i);
            Object[] keyset = curMap.keySet().toArray();
            for(int j = 0; j < keyset.length; j ++){
                // chr_code, matched in any letter case, keeps its value; every other key ending in
                // "_code" is a candidate for replacement.
                if(keyset[j].toString().endsWith("_code") && !"chr_code".equalsIgnoreCase(keyset[j].toString())){
                    String str = keyset[j].toString().subSequence(0,keyset[j].toString().lastIndexOf("_code")).toString();
                    // Example: "unit_code" takes the value of "unit_name" when that key exists and
                    // is non-null; otherwise the code stays as it was.
                    if(curMap.keySet().contains(str + "_name")){
                        if(curMap.get(str + "_name") != null)
                            curMap.put(keyset[j].toString(), curMap.get(str + "_name").toString());
                    }
                }
            }
        }
    }
 
    /**
     * 功能：输出菜单对应的properties文件路径,返回空的列长度数组
     **/
    public static String[] getColumnsLength(String menuId, List columns){
        // The path is built like the report templates but with a .properties suffix, and it is
        // printed to standard output.
        String fileName = System.getProperty("user.dir") + "/" + menuId + ".properties";
        System.out.println(fileName);
        // A zero-length array is returned whatever the arguments, so a loop over the result runs
        // zero times.
        String[] columnsLength = new String[]{};

        return columnsLength;
    }

}
